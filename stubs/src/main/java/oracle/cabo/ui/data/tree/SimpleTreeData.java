// Stand-in for the host UI framework's SimpleTreeData: a tree node with text, destination, expandable state and children.
package oracle.cabo.ui.data.tree;

import java.util.Vector;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;

public class SimpleTreeData implements DataObject
{
  private String _text;
  private String _destination;
  private String _expandable;
  private final Vector _children = new Vector();

  public void setText(String text)
  {
    _text = text;
  }

  public void setDestination(String destination)
  {
    _destination = destination;
  }

  /** "expanded", "collapsed" or "no". */
  public void setExpandable(String expandable)
  {
    _expandable = expandable;
  }

  public void addChild(DataObject child)
  {
    _children.addElement(child);
  }

  /** The children, or null for a leaf. */
  public DataObjectList getChildren()
  {
    if (_children.isEmpty())
      return null;
    DataObject[] rows = new DataObject[_children.size()];
    _children.copyInto(rows);
    return new ArrayDataSet(rows);
  }

  public Object selectValue(RenderingContext context, Object key)
  {
    if ("text".equals(key))
      return _text;
    if ("destination".equals(key))
      return _destination;
    if ("expandable".equals(key))
      return _expandable;
    if ("children".equals(key))
      return getChildren();
    return null;
  }
}
