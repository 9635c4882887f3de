package oracle.apps.iem.sss.cabo;

import com.sun.java.util.collections.ArrayList;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataSet;

/**
* <pre>
* class implementing DataSet interface and returns the list of arch type
* + arch type id's and  arch ID's, and relevant Data in Mgt Archive
* It basically defines the tree structure
*
* Define a new class Called ArchType and it implements DataSet,
* all Arch requests associated with account type will be stored in its
* arraylist _data and provide a method to add to the arraylist
* method selectValue should return the attribute name corresponding to the key.

*   <b>Input</b><br/>
          <b> type </b>-          Arch type
          <b> archTypeId </b>-    Arch type id represents the category that this node corresponds to
          <b> ArchNode </b>        object

* <b> Output</b><br/>
*  It contains an ArrayList, that contains ArchNode objects.
*      <br/> The data stored in the arraylist is retrieved and returned by selectValue method,
          on being provided a key, as part of a tree structure.
* </pre>
*
* <p>
* <b>Parameters:</b><br>
 * <br/>
* <pre>
   * type -  Arch type
    * archTypeId -    Arch type id represents the category that this node corresponds to
* </pre>
*
*/
public class ArchType implements DataSet
{

  public static final String RCS_ID="$Header: ArchType.java 120.0 2005/06/02 13:58:12 devuser2 noship $";
 /**
 * argType represents the Arch type.
 */
  String _type;
 /**
 * argArchTypeId -    Arch type id represents the category that this node corresponds to.
 */
  String _archTypeId;
 /**
 * _disabled - Boolean value indicating if this node is disabled
 */
  Boolean _disabled = Boolean.TRUE;
 /**
 * _show boolean value indicating if this node is hidden or displayed
 */
  boolean _show = true;
 /**
 * ArrayList containing the ArchNode entries of this ArchType
 */
  ArrayList _data = new ArrayList();

  /**
 * Constructor
  */

  public ArchType(String type, String archTypeId) throws Exception
  {
    _type = type;
    _archTypeId = archTypeId;
  }

  /**
 * method to set boolean value indicating whether to collapse the node or expand the node
 *@param  showNode represents whether the node should be collapsed or expanded
  */
  public void setHideShow(boolean showNode)
  {
  _show = showNode;
  }

  /**
 * method returning whether the node is expanded
  */
  public boolean getHideShow()
  {
  return _show;
  }

  /**
  * method to create an Arch node from the given request data and add it in the arraylist _data
  */
  public void addArch(String encodeName, String from, String submitDate, String examinedNum,
  String selectedNum, String archivedNum, String status)
  {
    ArchNode node = new ArchNode(encodeName, from, submitDate,  examinedNum, selectedNum,
  archivedNum, status);
    // Child nodes get "NODE" followed by the type id as their node id, so they can be told apart
    // from the type row, which reports the bare id.
    String nodeArchTypeId = "NODE" + _archTypeId;
    //current archNode is different from its parent node
    node.setNodeArchTypeId(nodeArchTypeId);
    node.setArchTypeId(_archTypeId);
    _data.add(node);
  }


  public void addArch(ArchNode vNode)
  {
    String nodeArchTypeId = "NODE" + _archTypeId;
    // A null node is still added, so lengths count it and getItem can return null for it.
    if (vNode != null)
    {
    vNode.setNodeArchTypeId(nodeArchTypeId);
    vNode.setArchTypeId(_archTypeId);
    }
    _data.add(vNode);
  }



  /**
  * method returns attribute value corresponding to the key
  *@param rc contains the name of the RenderingContext
  *@param key contains the name of the attribute, whose value is required.
  *@return corresponding value for the key.
  */
  public Object selectValue(RenderingContext rc, Object key)
  {
    String attribute = (String)key;
    if (attribute.equals("nodeType"))
    return "ArchType";
    else if(attribute.equals("archTypeId"))
    return _archTypeId;
    else if (attribute.equals("disabled"))
    return _disabled ;
    else if (attribute.equals("name"))
    return _type;
    else if (attribute.equals("disclosed"))
    {
    if(getHideShow())
    return Boolean.TRUE;
    else
    return Boolean.FALSE;
    }
    return null;
  }


  public DataObject getItem(int index)
  {
    // Position 0 is this type row itself, and child n sits at position n, which is why getItem
    // subtracts one.
    if (index == 0)
    {
    return this;
    }
    else
    return (ArchNode)(_data.get(index - 1));
  }


  /**
   * Method to get actual length of _data plus element with arch type
   * This method gives the full count even if _show is set to false,
   * as hide or show induces a change in the number of nodes retrieved by getLength();
   */
  public int getRealLength()
  {
    //add one so as to account for this arch type node
    return 1 + _data.size();
  }


  /**
   * Method to get the number of nodes for this archtype
   *@return returns the number of nodes it has
 * When collapsed, returns only 1 node, the arch type node.
 * When expanded, returns all nodes this arch type has.
   */
  public int getLength()
  {
    // When collapsed, only position 0 is reachable, which keeps the renderer from asking for
    // hidden children.
    if(getHideShow())
    return getRealLength();
    else
    return 1;
  }


}
