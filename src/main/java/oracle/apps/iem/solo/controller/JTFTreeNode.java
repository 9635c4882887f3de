package oracle.apps.iem.solo.controller;

import oracle.apps.fnd.common.VersionInfo;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.tree.SimpleTreeData;

/**
 * A node serves as a list of length one holding itself, so it can be used where a single-item
 * DataObjectList is expected.
 */
public class JTFTreeNode extends SimpleTreeData implements DataObjectList {

    public static final String RCS_ID = "$Header: JTFTreeNode.java 120.0 2005/06/02 14:15:39 builduser noship $";

    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller"); 
    
    private DataObject _data = null; 
    
    /** Constructor
    * @param text Label text for the treenode.
    * @param destination Target or destination of the link for the treenode.
    */
    public JTFTreeNode(String text, String destination ) {
        super.setText(text);
        super.setDestination(destination);        
    } 
    /** Constructor
    * @param data Data object for the treenode.
    */
    public JTFTreeNode(DataObject data) {
        _data = data;  
    }
    
    public void add(JTFTreeNode treeNode) {
        super.addChild(treeNode);
    }    
   /**
    * Get a value for later substitution with the key specified.
    * @param context RenderingContext object for the current rendering.
    * @param key A tag name to indicate what is to be substituted.
    * @return An object which is used to substitute the tag specified by the key.    
    */   
    public Object selectValue(RenderingContext context, Object key) {

      // Values from the wrapped data object take precedence over the node's own text and
      // destination.
      if (_data != null) {
          Object val = _data.selectValue(context, key);
          if (val != null) {  
               return val;  
          }
      }    
    
      Object val = super.selectValue(context, key); 
      if (val != null) 
          return val;

      // expandable is derived only when neither source supplies it: expanded when the node has
      // children, otherwise no.
      if (key.equals("expandable")) {
          if (getChildren() != null &&
              getChildren().getLength() > 0)
               return "expanded";    
          else
               return "no";
      } else {
          return null;              
      }
    }

    public int getLength() { 
        return 1;  
    }
    public DataObject getItem(int idx) {
        return this;
    }
}
