// Stand-in for the host page framework's Page: a page's name and its string properties.
package oracle.apps.jtf.cabo.wrapper;

import java.util.Dictionary;
import java.util.Hashtable;

public class Page
{
  private final String _name;
  private final Hashtable _properties = new Hashtable();

  public Page(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public String getProperty(String name)
  {
    return (String)_properties.get(name);
  }

  /** A null value removes the property. */
  public void setProperty(String name, String value)
  {
    if (value == null)
      _properties.remove(name);
    else
      _properties.put(name, value);
  }

  public boolean getBooleanProperty(String name, boolean defaultValue)
  {
    String value = getProperty(name);
    return value == null ? defaultValue : Boolean.valueOf(value).booleanValue();
  }

  public void setBooleanProperty(String name, boolean value)
  {
    setProperty(name, String.valueOf(value));
  }

  public Dictionary getProperties()
  {
    return _properties;
  }
}
