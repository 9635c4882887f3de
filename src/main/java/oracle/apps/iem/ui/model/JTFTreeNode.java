/*
 * Answers UIX tree property lookups first from an optional wrapped DataObject, then from the
 * SimpleTreeData base, and finally derives "expandable" from the child count. The node also
 * presents itself as a one-item DataObjectList.
 */
package oracle.apps.iem.ui.model;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.tree.SimpleTreeData;

public class JTFTreeNode extends SimpleTreeData
    implements DataObjectList
{
    static public final String RCS_ID = "$Header: JTFTreeNode.java 120.0 2005/06/02 14:02:34 appldev noship $";
	private DataObject _data;

  public JTFTreeNode(
     String text,
     String destination
   )
  {
    super.setText(text);
    super.setDestination(destination);
  }
  
  public JTFTreeNode(
	 DataObject data
   )
  {
    // This constructor sets no text or destination, so those keys resolve only through _data or
    // the base defaults.
    _data = data;
  }
  
  public void add (JTFTreeNode node)
  {
    super.addChild(node);
  }
  
  public Object selectValue(
      RenderingContext rc,
      Object selector
    )
  {
	Object result;

    if (_data != null)
    {
      result = _data.selectValue(rc, selector);

      if (result != null)
      {
        return result;          
      }
    }
        
    result = super.selectValue(rc, selector);

    if (result != null)
    {
      return result;          
    }
    
    // Reached only when neither source answered; for example, a node with two children returns
    // "expanded" and one with none returns "no".
    if (selector.equals("expandable"))
    {
      if (  (getChildren() != null) &&
            (getChildren().getLength() > 0)         
         )
      {
        return "expanded";  
      }
      else
      {
        return "no";
      }
    }
    
    return null;
  }
  
  // The node acts as a list holding only itself
  public int getLength()
  {
    return 1;
  }
   
  public DataObject getItem(int i)
  {
    // The index is ignored, so any i returns this node.
    return this;
  }
}
