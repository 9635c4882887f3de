// Stand-in for the host page framework's EventResult: what an event handler returns (a result and properties).
package oracle.apps.jtf.cabo.wrapper;

import java.util.Hashtable;

public class EventResult
{
  private static final String KEY = EventResult.class.getName();

  private Object _result;
  private final Hashtable _properties = new Hashtable();

  /** Keeps the result on the request, for the data providers of the same request. */
  public static void setEventResult(FrameworkContext context, EventResult result)
  {
    context.getServletRequest().setAttribute(KEY, result);
  }

  public static EventResult getEventResult(FrameworkContext context)
  {
    return (EventResult)context.getServletRequest().getAttribute(KEY);
  }

  public Object getResult()
  {
    return _result;
  }

  public void setResult(Object result)
  {
    _result = result;
  }

  public Object getProperty(String name)
  {
    return _properties.get(name);
  }

  /** A null value removes the property. */
  public void setProperty(String name, Object value)
  {
    if (value == null)
      _properties.remove(name);
    else
      _properties.put(name, value);
  }
}
