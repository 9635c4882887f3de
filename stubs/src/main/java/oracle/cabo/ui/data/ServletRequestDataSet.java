// Stand-in for the host UI framework's ServletRequestDataSet: the rows of a table as posted in a request.
package oracle.cabo.ui.data;

import java.util.Enumeration;
import javax.servlet.ServletRequest;
import oracle.cabo.ui.RenderingContext;

/** A row's field posts as "<table>:<key>:<index>"; the selected rows post as "<table>:selected", one value per row. */
public class ServletRequestDataSet implements DataSet
{
  private final ServletRequest _request;
  private final String _table;
  private final int _length;

  public ServletRequestDataSet(ServletRequest request, String table)
  {
    _request = request;
    _table = table;
    _length = getDataSetLength(request, table);
  }

  /** One more than the highest row index posted for the table. */
  public static int getDataSetLength(ServletRequest request, String table)
  {
    int length = 0;
    String prefix = table + ":";
    for (Enumeration e = request.getParameterNames(); e.hasMoreElements();)
    {
      String name = (String)e.nextElement();
      int last = name.lastIndexOf(':');
      if (!name.startsWith(prefix) || last < prefix.length())
        continue;
      try
      {
        length = Math.max(length, Integer.parseInt(name.substring(last + 1)) + 1);
      }
      catch (NumberFormatException ex)
      {
      }
    }
    String[] selected = request.getParameterValues(prefix + "selected");
    for (int i = 0; selected != null && i < selected.length; i++)
    {
      try
      {
        length = Math.max(length, Integer.parseInt(selected[i].trim()) + 1);
      }
      catch (NumberFormatException ex)
      {
      }
    }
    return length;
  }

  public int getLength()
  {
    return _length;
  }

  public DataObject getItem(final int index)
  {
    return new DataObject()
    {
      public Object selectValue(RenderingContext context, Object key)
      {
        if ("selected".equals(key))
          return isSelected(index) ? Boolean.TRUE : Boolean.FALSE;
        return _request.getParameter(_table + ":" + key + ":" + index);
      }
    };
  }

  /** Table-level values, such as "selected", post as "<table>:<key>". */
  public Object selectValue(RenderingContext context, Object key)
  {
    return _request.getParameter(_table + ":" + key);
  }

  private boolean isSelected(int index)
  {
    String[] selected = _request.getParameterValues(_table + ":selected");
    for (int i = 0; selected != null && i < selected.length; i++)
      if (String.valueOf(index).equals(selected[i].trim()))
        return true;
    return false;
  }
}
