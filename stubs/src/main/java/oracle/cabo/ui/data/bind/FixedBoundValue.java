// Stand-in for the host UI framework's FixedBoundValue: a bound value that is always the same.
package oracle.cabo.ui.data.bind;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.BoundValue;

public class FixedBoundValue implements BoundValue
{
  private final Object _value;

  public FixedBoundValue(Object value)
  {
    _value = value;
  }

  public Object getValue(RenderingContext context)
  {
    return _value;
  }
}
