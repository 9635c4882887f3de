// Stand-in for the host UI framework's DictionaryData: a DataObject over a key/value table.
package oracle.cabo.ui.data;

import java.util.Hashtable;
import oracle.cabo.ui.RenderingContext;

public class DictionaryData implements DataObject
{
  private final Hashtable _values = new Hashtable();

  public DictionaryData()
  {
  }

  public DictionaryData(Object key, Object value)
  {
    put(key, value);
  }

  /** A null value removes the key. */
  public void put(Object key, Object value)
  {
    if (value == null)
      _values.remove(key);
    else
      _values.put(key, value);
  }

  public Object selectValue(RenderingContext context, Object key)
  {
    return key == null ? null : _values.get(key);
  }
}
