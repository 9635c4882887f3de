// Stand-in for the host page framework's PageEvent: an event's name and its parameters, taken from the request.
package oracle.apps.jtf.cabo.wrapper;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import javax.servlet.ServletRequest;

public class PageEvent
{
  private final String _name;
  private final Hashtable _parameters = new Hashtable();

  /** The first value of each request parameter becomes an event parameter. */
  public PageEvent(String name, ServletRequest request)
  {
    _name = name;
    for (Iterator it = request.getParameterMap().entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry)it.next();
      String[] values = (String[])e.getValue();
      if (values != null && values.length > 0 && values[0] != null)
        _parameters.put(e.getKey(), values[0]);
    }
  }

  public String getName()
  {
    return _name;
  }

  public String getParameter(String name)
  {
    return (String)_parameters.get(name);
  }
}
