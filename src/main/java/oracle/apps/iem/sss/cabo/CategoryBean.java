/*
 * Builds category trees and flat lists from the knowledge base, where each getCategoryList call
 * maps Integer ids to names for the children of one parent id, with "-1" as the top level.
 * getCategory and getCategoryForProfile each make a root JTFTreeNode and hand it to a recursive
 * builder. The builder adds a node per category, marks it checked when its id is in the vector of
 * selected id strings, and tells its caller whether anything at that level or below is checked.
 * getHierarchyHTML joins a category's hierarchy entries with " > ", and the public buildTree fills
 * two parallel vectors with indented names and ids.
 */
package oracle.apps.iem.sss.cabo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.ui.model.JTFTreeNode;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.cabo.ui.data.DictionaryData;

public class CategoryBean {

public final static String RCS_ID="$Header: CategoryBean.java 120.1 2006/01/09 17:15:48 devuser3 noship $";
 
   /**
    * The root is disabled, titled with the IEM_SSA_MESCATEGORIES message and given selectedIndex
    * 2; its children come from the "-1" level. Exceptions are rethrown unchanged.
    */
   public static JTFTreeNode getCategory (FrameworkContext fwc, Vector selCatList )
   throws Exception 
   {
       DictionaryData catdata=new DictionaryData();     
        
                
        try {
                 
            Architecture.MessageManager pageMsgManagerMain = Architecture.getMessageManagerInstance();
            String AllCategoriesText=
                        pageMsgManagerMain.getMessage("IEM_SSA_MESCATEGORIES");
         
                
            catdata.put("disabled", Boolean.TRUE);
            catdata.put("catName",AllCategoriesText);
            catdata.put("selectedIndex", new Integer(2));

            JTFTreeNode orgdata= new JTFTreeNode(catdata);
            orgdata.setText(AllCategoriesText);
                    
            buildTree( orgdata, "-1" , selCatList );
                        
            return orgdata;
        }
        catch (Exception e)
        {
            throw e;
        }

   }

   
   /**
    * Returns true when any category at this level or deeper is in selCatList. For each child,
    * getCategoryList is queried twice: once inside the recursive call and once more to test
    * whether the child has children.
    */
   private static boolean buildTree ( JTFTreeNode ptree, String orgId, Vector selCatList) 
   throws Exception
   {

       String categoryName="";
       Integer categoryId=null;
       boolean returnvalue=false;
       
       try {
          KBase kbObject = new KBase();
          java.util.Hashtable returnHash = kbObject.getCategoryList(orgId); 
    
          Enumeration orgEnum=returnHash.keys();
           
          // Sibling order follows Hashtable key enumeration, which is unsorted, so the order of
          // nodes on screen is not alphabetical or by id.
          while (orgEnum.hasMoreElements()) { 
              int tempSelCount = 0;
      
              categoryId = (Integer) orgEnum.nextElement();
              String catIdString = categoryId.toString();
               
              categoryName = (String) returnHash.get(categoryId);
               
              DictionaryData data = new DictionaryData();
              data.put ("catName", categoryName);
              data.put ("catId",categoryId);
      
              JTFTreeNode treeNode = new JTFTreeNode(data);
              treeNode.setText ( categoryName) ;
              
              if (isChecked(categoryId,selCatList)) {
                    data.put ("isChecked", Boolean.TRUE);
                    tempSelCount++;
              }
              else
                    data.put ("isChecked", Boolean.FALSE );
              ptree.add( treeNode );
        
              boolean selCount=buildTree ( treeNode, catIdString , selCatList);
  
              // Example: if a grandchild is checked, the child's call returns true, so this call
              // returns true and the child is left without the "collapsed" state. Otherwise a
              // child with children is collapsed, and this call still returns true if the child
              // itself was checked.
              if (selCount) 
                 returnvalue= true;
              else {
                 Hashtable temphash = kbObject.getCategoryList(catIdString);
                 Enumeration child =temphash.keys();
                 if (child.hasMoreElements()) 
                    treeNode.setExpandable("collapsed");
                 if (tempSelCount!=0) 
                    returnvalue= true;
              }
           }
           return returnvalue;
       } // try
       catch (Exception e)
       {
          throw e;
       }
  }



    /**
     * Same walk as getCategory, but the root is not rendered, carries catId "-1" and the
     * IEM_SSA_ALL_CATEGORIES text. Its nodes store a hierarchy path instead of catName.
     */
    public static JTFTreeNode getCategoryForProfile (FrameworkContext fwc, Vector selCatList )
    throws Exception 
    {
        DictionaryData catdata=new DictionaryData();     
        
                
        try { 
                 
            Architecture.MessageManager pageMsgManagerMain = Architecture.getMessageManagerInstance();
            String AllCategoriesText=
                        pageMsgManagerMain.getMessage("IEM_SSA_ALL_CATEGORIES");
         
            catdata.put("rendered", Boolean.FALSE);
            catdata.put("catId", "-1");

            JTFTreeNode orgdata= new JTFTreeNode(catdata);
            orgdata.setText(AllCategoriesText);
                    
            buildTreeForProfile( orgdata, "-1" , selCatList,"" );
                        
            return orgdata;
        }
        catch (Exception e)
        {
            throw e;
        }

    }

   
    private static boolean buildTreeForProfile ( JTFTreeNode ptree, String orgId, Vector selCatList, String hierarchy) 
    throws Exception
    {
       String categoryName="";
       Integer categoryId=null;
       boolean returnvalue=false;
       String tmpHier = "";
       
       try {
          KBase kbObject = new KBase();
          java.util.Hashtable returnHash = kbObject.getCategoryList(orgId); 
    
          Enumeration orgEnum=returnHash.keys();
           
          while (orgEnum.hasMoreElements()) { 
              int tempSelCount = 0;
      
              categoryId = (Integer) orgEnum.nextElement();
              String catIdString = categoryId.toString();
               
              categoryName = (String) returnHash.get(categoryId);
              // Example: at the top level hierarchy is "", so " > Sales" loses its leading
              // separator and becomes "Sales". A child named Leads then gets "Sales > Leads".
              tmpHier = hierarchy + " > " + categoryName;
              if (tmpHier.startsWith(" > "))
                  tmpHier = tmpHier.substring(3);
              DictionaryData data = new DictionaryData();
              data.put ("catId",categoryId);
              data.put ("hierarchy",tmpHier);
      
              JTFTreeNode treeNode = new JTFTreeNode(data);
              treeNode.setText ( categoryName) ;
              
              if (isChecked(categoryId,selCatList)) {
                    data.put ("isChecked", Boolean.TRUE);
                    tempSelCount++;
              }
              else
                    data.put ("isChecked", Boolean.FALSE );
              ptree.add( treeNode );
        
              boolean selCount=buildTreeForProfile ( treeNode, catIdString , selCatList, tmpHier);
  
              if (selCount) 
                 returnvalue= true;
              else {
                 Hashtable temphash = kbObject.getCategoryList(catIdString);
                 Enumeration child =temphash.keys();
                 if (child.hasMoreElements()) 
                    treeNode.setExpandable("collapsed");
                 if (tempSelCount!=0) 
                    returnvalue= true;
              }
           }
           return returnvalue;
       } // try
       catch (Exception e)
       {
          throw e;
       }
  }
  
   /**
    * Compares the decimal string of id with each element, so the vector must hold Strings; any
    * other element type raises ClassCastException. An empty vector returns false.
    */
   private static boolean isChecked(int id,Vector preChecked) {
       int size = preChecked.size();
         
       for ( int i=0; i < size; i++) {    
          String catId = (String)preChecked.elementAt(i);
          String tempStr= Integer.toString(id);
            
          if ( tempStr.equals(catId) ) {   
                return true;
          }
       }    
       return false;
   }




   /**
    * Returns "" for a null, empty or non-numeric catId and when the lookup throws; otherwise it
    * joins field 3 of each String[] entry from getCategoryParentHierarchy.
    */
   public static String getHierarchyHTML(String catId) throws Exception {

        KBase kbObject = new KBase();
        Vector orgName = new Vector();
        String[] temp = null;
        Integer selectedOrgId = null;
        String LEVEL_SEP = " " + ">" + " ";
                
        StringBuffer rtnHtml = new StringBuffer();

        if (catId != null &&  catId.length() > 0 ) {

            try {
                selectedOrgId = new Integer( Integer.parseInt (catId));
            } catch (NumberFormatException ne) {
                // Not a number: no hierarchy lookup.
            }

                        try {
            if (selectedOrgId != null) {
                orgName = kbObject.getCategoryParentHierarchy(selectedOrgId);
            }
            } catch ( Exception e) {
                            orgName = null;
                        }

        if (orgName != null && orgName.size() > 0 ) {       
           // The loop walks from the last entry down to index 1, and entry 0 is appended last
           // without a trailing separator. Example: entries A, B, C at indexes 0, 1, 2 give "C > B
           // > A".
           for (int i = orgName.size()-1; i >= 1; i--) {
               temp = (String[])orgName.elementAt(i);
               rtnHtml.append(temp[3] + LEVEL_SEP);
           }
           if (orgName != null)
               temp = (String[])orgName.elementAt(0);
           
       }
       // For an empty vector temp stays null, so nothing is appended and the result is "".
       if ( orgName != null && temp != null) {
           rtnHtml.append(temp[3]); 
        } else {
            rtnHtml.append("");
        }

        }

        return rtnHtml.toString();
  }
    
  // Flattens the category tree below orgId into names indented with "--" per level and their ids
  public static void buildTree(Vector list, Vector catValue, String orgId, String identationStr ) 
  throws Exception {
    String categoryName="";
    Integer categoryId=null; 

       try {
          KBase kbObject = new KBase();
          java.util.Hashtable returnHash = kbObject.getCategoryList(orgId); 
    
          Enumeration orgEnum=returnHash.keys();
          // The indent grows before the loop, so every level, including the first, gets one more
          // "--" than its caller passed. Called with "", top-level names get "--" and their
          // children get "----".
          identationStr += "--";
          while (orgEnum.hasMoreElements()) { 
            categoryId = (Integer) orgEnum.nextElement();
            String catIdString = categoryId.toString();
            categoryName = (String) returnHash.get(categoryId);
            // list and catValue grow together, so index i in both refers to the same category.
            // Because of the depth-first recursion, each category is followed directly by all of
            // its descendants.
            list.addElement(identationStr + categoryName);
            catValue.addElement(catIdString);
            buildTree(list, catValue, catIdString,identationStr);
          }
      }
      catch (Exception e)
      {
         throw e;
      }
  }    

}
