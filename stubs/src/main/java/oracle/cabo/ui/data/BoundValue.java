// Stand-in for the host UI framework's BoundValue: a value computed when the page is rendered.
package oracle.cabo.ui.data;

import oracle.cabo.ui.RenderingContext;

public interface BoundValue
{
  Object getValue(RenderingContext context);
}
