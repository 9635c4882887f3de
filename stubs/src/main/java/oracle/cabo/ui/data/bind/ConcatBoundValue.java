// Stand-in for the host UI framework's ConcatBoundValue: the text of several bound values joined.
package oracle.cabo.ui.data.bind;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.BoundValue;

public class ConcatBoundValue implements BoundValue
{
  private final BoundValue[] _parts;

  public ConcatBoundValue(BoundValue[] parts)
  {
    _parts = parts;
  }

  /** Null parts and null values add nothing. */
  public Object getValue(RenderingContext context)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; _parts != null && i < _parts.length; i++)
    {
      Object v = _parts[i] == null ? null : _parts[i].getValue(context);
      if (v != null)
        sb.append(v);
    }
    return sb.toString();
  }
}
