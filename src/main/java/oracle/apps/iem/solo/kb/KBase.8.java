package oracle.apps.iem.solo.kb;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.amv.ReturnResult;
import oracle.apps.amv.category.AmvCategoryGrp;
import oracle.apps.amv.category.AmvCategoryObjType;
import oracle.apps.amv.category.AmvCategoryPvt;
import oracle.apps.amv.category.AmvRequestObjType;
import oracle.apps.amv.category.AmvReturnObjType;
import oracle.apps.amv.item.AmvAreaObjType;
import oracle.apps.amv.item.AmvItemObjType;
import oracle.apps.amv.item.AmvItemPub;
import oracle.apps.iem.solo.exception.KBItemException;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.amv.ServletDownloader;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.infrastructure.SecurityUtil;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.apps.jtf.util.FndConstant;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.Datum;

/**
 * Connects to the Knowledge Base and mantains the category Folder structure
 *
 */
public class KBase {

    public boolean DEBUG = false;
    private String m_itemName = "";


    public Vector getFilesList(String itemID,
                       String repositoryPath) throws Exception
    {
        OracleConnection conn = null;
        Vector vFiles = new Vector();
        try{

            // Get an OracleConnection to KBase(AMV)
            conn = (OracleConnection) TransactionScope.getConnection();
            // Make call to KBase and get the details of the item.
            AmvItemPub kb = new AmvItemPub();
            AmvItemObjType aItems[]  = new AmvItemObjType[1];
            AmvAreaObjType[][] aAreasItem      = new AmvAreaObjType[1][];
            ARRAY aAreaItem[]     = new ARRAY[1];
            ARRAY      aImages[]        = new ARRAY[1];
            ARRAY      aFiles[]         = new ARRAY[1];

            BigDecimal itemIDNo = new BigDecimal(itemID);
            BigDecimal access_level= new BigDecimal("1.0");
            String        return_details_flag = "T";
            String[]   return_status      = new String[1];
            BigDecimal[]      return_total_count = new BigDecimal[1];
            String[]   return_msg_data          = new String[1];

         AmvItemPub.getItem(conn, //OracleConnection
                        access_level,
                        return_details_flag, /* return_details_flag */
                        return_status, /* return_status */
                        return_total_count, /* return_total_count */
                        return_msg_data, /* return_msg_data */
                        "F",
                        itemIDNo, /* item identfier */
                        aItems, /* item_details */
                        aFiles,                   /* file_details */
                        aAreasItem,
                        aAreaItem,
                        aImages
                      );


        if (!return_status[0].toString().equalsIgnoreCase("S") &&
              return_msg_data[0] != null ){
            throw new SQLException(return_msg_data[0].toString());
        }

            AmvItemObjType item = aItems[0];
            if (item != null) {
                String type = item.item_type;
                String name = item.item_name;
                if (name != null && name.length() > 0) m_itemName = name;
                if (type != null && type.equals("FILE_ITEM")) {
                    Hashtable attr = new Hashtable();
                    //Get the File list of this item.
                    Datum[] tArray = aFiles[0].getOracleArray();
                    String itemID2;
                    for (int i = 0; i < tArray.length; i++) {
                        itemID2  = (String) tArray[i].stringValue();
                        ServletDownloader downloader = new ServletDownloader();
                        downloader.downloadSecuredFile(conn,SecurityUtil.encrypt(itemID2));
                        vFiles.addElement(downloader.getFileName());
                    }
                } //end if (type)
            } // end if (item != null);
        }
        catch (Exception e) {
            EMCLogger.out("Failed to getFilesList, itemID = "+itemID+" Repository = "+repositoryPath+"\n"+ e.toString(),
                          EMCLogger.ERROR,
                          "oracle.apps.iem.solo.kb.KBase --> getFilesList");
           throw e;
        }
        finally {
            if (conn != null) {
                TransactionScope.releaseConnection(conn);
                conn = null;
            }
        }
        return vFiles;
    }


   /*
    * Returns the ID of the category that holds the name specified.
    */
   public String findCategory(String categoryName) throws Exception {
      return findCategoryID(categoryName, "-1");
   }

   /**
    * Returns the ID of the category that holds the category name specified.
    */
   private String findCategoryID(String categoryName, String categoryID) throws Exception {
      Integer category = null;
      Hashtable folderList = null;
      Enumeration eList    = null;
      boolean found = false;
      Integer key = null;

      folderList = getCategoryList(categoryID);
      if (folderList.isEmpty()) return null;

      eList = folderList.keys();
      //1st Chance: Try to find the category within list
      while (eList.hasMoreElements()) {
         key = (Integer)eList.nextElement();
         String value = (String)folderList.get(key);
         if (value.equals(categoryName)) {
            category = key;
            found = true;
            break;
         }
      }
      if (found) return category.toString();

      //2nd Chance: Try to find the category in Sub-Folders
      String subCategory = null;
      eList = folderList.keys();  //reset enumeration
      while (eList.hasMoreElements()) {
         key = (Integer)eList.nextElement();
         subCategory = findCategoryID(categoryName, key.toString());
         if (subCategory != null) break;
      }
      return subCategory; //Not Found return null
   }


    /**
     * Returns A Vector with all the entries we can find in the category "EMC Templates"
     */
    public Vector getTemplateList() throws Exception{
        OracleConnection conn = null;
        try{
            conn = (OracleConnection) TransactionScope.getConnection();

      /*******************************************************
       * First find the category called "EMC Templates"
       *******************************************************/
      String categoryName = "EMC Templates";
      String categoryID   = findCategory(categoryName);
      Vector v = getItemList(categoryID);
      if (v == null) {
         v = new Vector();
      }
      return v;
        }catch(Exception e) {
          throw new KBItemException("Template List is not available");
        }
        finally {
            if (conn != null) {
                TransactionScope.releaseConnection(conn);
                conn = null;
            }
        }
    }

    /**
     * returns a Vector of AmvCategoryObjType objects
     *  that matches this searchString.
     *
     */
    public ReturnResult findCategories(String searchString)
    {

	OracleConnection conn = null;
        Vector vCategories = new Vector();

        // searchString may not refer to any matching Categories
        boolean filterCategories = false; //no search
        String foundCategoryIDs  = "";    // comma separated list of matching category IDs
        if (notEmpty(searchString)) {
           //search was requested
           foundCategoryIDs = searchCategories(searchString);
           if (isEmpty(foundCategoryIDs)) {
              //Was a search requested yet no match was found?
              //Exit early, return empty vector of AmvCategoryObjType 
              return new ReturnResult(true, new Vector());
           }
           filterCategories = true;
        }
        try {

            conn = (OracleConnection) TransactionScope.getConnection(); 

           String pData_A1string = "%"; // search for all categories

            String pvt_start_record_position = "T";
            BigDecimal pvt_records_requested_per_page = FndConstant.getGMissNum();
            AmvCategoryObjType aCategories[][] = new AmvCategoryObjType[1][];
            AmvCategoryGrp kb = new AmvCategoryGrp();

            // How many Categories already exist
            int categoryCount = getNumberOfCategories();
            // request 50 more than that
            int reqCount = categoryCount + 50;

            // *** REQUEST STRUCT  ***
            AmvRequestObjType pvt_request_array = new AmvRequestObjType();
            pvt_request_array.records_requested          = new BigDecimal((double) reqCount);
            pvt_request_array.start_record_position      = new BigDecimal("1"); 
            pvt_request_array.return_total_count_flag    = "T";
            AmvReturnObjType  xReturnobj[] = new AmvReturnObjType[1]; 

            String[]   return_status      = new String[1];
            BigDecimal[]      return_total_count = new BigDecimal[1];
            String[]   return_msg_data          = new String[1];

            // Get all of the AMV Category Objects
            AmvCategoryGrp.findCategories(conn,         // Connection
               new BigDecimal("1.0"),
               "T",
               new BigDecimal("100"),
               return_status,      // Return Status 
               return_total_count,      // Return Total Count
               return_msg_data,       // Return Message Data
               "F",
               new BigDecimal("520"),
               pData_A1string,                // get all categories
               pvt_records_requested_per_page,
               pvt_start_record_position,
               pvt_request_array,  // REQUEST STRUCT
               xReturnobj,
               aCategories
            );             

	        // Check for any errors
            if (return_status[0].toString().equalsIgnoreCase("S")) {
                //SUCCESS
                myLogger("findCategories S U C C E S S...implementing search...");
                AmvCategoryObjType[] tempResult = aCategories[0];
                myLogger("findCategories result length = "+tempResult.length);
                for(int i=0; i<tempResult.length; i++) {
                    String categoryID = nullFix( tempResult[i].category_id );
                    if (filterCategories==false) {
                        vCategories.addElement(tempResult[i]);
                        myLogger("Adding catList["+i+"] = "+tempResult[i].category_name);
                    }
                    else {
                        // match whole IDs within the comma separated list
                        if ((","+foundCategoryIDs+",").indexOf(","+categoryID+",")>-1) { 
                            vCategories.addElement(tempResult[i]); // category match, add to our results
                            myLogger("Adding catList["+i+"] = "+tempResult[i].category_name);
                        }
                    }
                }
                myLogger("R E T U R N I N G   \"O K\" (m_result=true) ");
                return new ReturnResult(true, vCategories);
            }
            else {
                // FAILURE
                Vector vErrors = new Vector();
                int error_count = return_total_count[0].intValue();
                myLogger("Number of Error Msgs "+error_count);
                if( error_count == 1 )
                  vErrors.addElement( return_msg_data[0].toString() );
                else
                  {
                    try{
                        ErrorStackUtil.fillDBErrorStack( error_count );
                        for (int i=0; i<error_count; i++) {
                          try {
                            vErrors.addElement( ErrorStackUtil.nextMessage() );
                          }catch( EmptyStackException ess ) {
                            /* Empty Stack */
                          }
                        }
                    }
                    catch(Exception e) {}
                   }
                myLogger("Returning F A L S E");
                return new ReturnResult(false, vErrors);
             }

       }catch(Exception e) {
          myLogger("Java/SQL Error in findCategories  = "+e.toString() );
          Vector v = new Vector();v.addElement(e.toString());
          return new ReturnResult(false, v);
       } finally {
           if (conn != null) {
               TransactionScope.releaseConnection(conn);
               conn = null;
           }
       }

    }



   public String searchCategories(String searchString) {
      StringBuffer sb = new StringBuffer();
      SearchTokenizer searchTokenizer = new SearchTokenizer(searchString, DEBUG);
      if (!searchTokenizer.hasTokens()) return sb.toString(); //[]

      //construct findCategories sql stmt and bind values
      OracleConnection conn = null;
      OraclePreparedStatement stmt = null;
      OracleResultSet rset = null;
      int bindSeq = 1;
      int tokenCount = 0;
      Vector exactTokens, wildcardTokens;
      String tk = null;

      try {
         conn = (OracleConnection) TransactionScope.getConnection();
         StringBuffer x = new StringBuffer();
         x.append("SELECT channel_category_id ");
         x.append("FROM   amv_c_categories_vl ");
         x.append("WHERE   ");
         boolean hasPreviousWhereGroup = false;

         if (searchTokenizer.hasExactTokens()) {
            tokenCount = searchTokenizer.getExactTokens().size();
            x.append("LOWER(channel_category_name) IN (");
            for( int bs=0; bs<tokenCount; bs++ ) {
                if (bs>0) {
                   x.append(", ");
                }
                x.append(":" + (bs + bindSeq));
                bindSeq++;
            }
            x.append(") "); // IN list has all the exact tokens
            hasPreviousWhereGroup = true;
         }

         if (searchTokenizer.hasWildCardTokens()) {
            if (hasPreviousWhereGroup) {
               x.append("OR   ");
            }
            tokenCount = searchTokenizer.getWildCardTokens().size();
            x.append("LOWER(channel_category_name) LIKE ");
            for( int bs=0; bs<tokenCount; bs++ ) {
                if (bs>0) {
                   x.append("OR LOWER(channel_category_name) LIKE ");
                }
                x.append(":" + (bs + bindSeq));
                bindSeq++;
            }
         }
         myLogger("searchCategories SQL stmt = "+x.toString());
         stmt = (OraclePreparedStatement) conn.prepareStatement(x.toString());

         //apply EXACT then WILDCARD token values to the binds
         exactTokens = searchTokenizer.getExactTokens();
         wildcardTokens = searchTokenizer.getWildCardTokens();
         bindSeq = 1;

         for (int i=0; i<exactTokens.size(); i++) {
            tk = (String) exactTokens.elementAt(i);
            stmt.setString(bindSeq,tk.toLowerCase());
            myLogger("setting bind "+bindSeq+" = " + tk.toLowerCase());
            bindSeq++;
         }
         for (int i=0; i<wildcardTokens.size(); i++) {
            tk = "%" + (String) wildcardTokens.elementAt(i);
            stmt.setString(bindSeq, tk.toLowerCase());
            myLogger("setting bind "+bindSeq+" = " + tk.toLowerCase());
            bindSeq++;
         }

      /* GSCC COMPLIANCE CHECK:  DefineColumnType */
         myLogger("doing defineColumnType per GSCC requirement");
         stmt.defineColumnType(1, java.sql.Types.NUMERIC);

         myLogger("E X E C U T I N G....");
         rset = (OracleResultSet) stmt.executeQuery();

         tokenCount = 0;
         while (rset.next()) {
            if (tokenCount > 0) {
               sb.append(',');
            }
            sb.append ( nullFix(rset.getString(1)) );
            tokenCount++;
         }
         myLogger("searchCategories returned "+tokenCount+" categories");
      } catch (Exception e) {
         EMCLogger.out("searchCategories failed, searchString = " + searchString);
         EMCLogger.out(e);
      } finally {
         //release all jdbc resources, conn, stmt, rset
         try {
            if( conn!=null ) {
               TransactionScope.releaseConnection(conn);
               conn = null;
            }
            if( stmt!=null ) {stmt.close();stmt=null;}
            if( rset!=null ) {rset.close(); rset=null; }
         }
         catch (Exception e) {
            EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n"+e.toString()+"\nThis may cause cursor leak.  ");
            EMCLogger.out("(oracle.apps.iem.solo.kb.KBase.searchCategories....)");
         }
      }
      return sb.toString(); //cslist of categoryIDs in form 7777,8888,0000
   }



    /* 
     * Returns a Vector of String[5]'s where
     * 0 = Category ID
     * 1 = Category Name
     * 2 = Categpry Description
     * 3 = Category Object Version Number
     * 4 = Category Parent ID
     */
    public Vector getCategoryList() throws Exception {      
       Vector vResults          = new Vector();
       OracleConnection conn = null;

       try 
       {
          String pData_A1string = "%";
          String pvt_start_record_position   = "T";
          BigDecimal pvt_records_requested_per_page = FndConstant.getGMissNum();

          AmvCategoryObjType aCategories[][] = new AmvCategoryObjType[1][];

          conn = (OracleConnection) TransactionScope.getConnection();

          AmvCategoryGrp kb = new AmvCategoryGrp();

          // How many Categories already exist
          int categoryCount = getNumberOfCategories();
          // request 50 more than that
          int reqCount = categoryCount + 50;

          // *** REQUEST STRUCT  ***
          AmvRequestObjType pvt_request_array = new AmvRequestObjType();
          pvt_request_array.records_requested          = new BigDecimal((double) reqCount);
          pvt_request_array.start_record_position      = new BigDecimal("1");

          pvt_request_array.return_total_count_flag    = "T";
          AmvReturnObjType  xReturnobj[] = new AmvReturnObjType[1];

          String[]   return_status      = new String[1];
          BigDecimal[]      return_total_count = new BigDecimal[1];
          String[]   return_msg_data          = new String[1];

          // Get all of the AMV Category Objects
          AmvCategoryGrp.findCategories(conn,         // Connection
                    new BigDecimal("1.0"),
                              "T",
                    new BigDecimal("100"),
                              return_status,      // Return Status
                              return_total_count,      // Return Total Count
                              return_msg_data,       // Return Message Data
                              "F",
                    new BigDecimal("520"),
                              pData_A1string,                // get all categories
                              pvt_records_requested_per_page,
                              pvt_start_record_position,
                              pvt_request_array,  // REQUEST STRUCT
                              xReturnobj,
                              aCategories                  // amv category object
          );

          if (!return_status[0].toString().equalsIgnoreCase("S") &&
              return_msg_data[0] != null ){
             throw new SQLException(return_msg_data[0].toString());
          }

          AmvCategoryObjType[] temp = aCategories[0];

          for(int i=0; i<temp.length; i++) {
              AmvCategoryObjType cat = temp[i];
              // we need only the 5 data fields below:
              String[] saFileCat = new String[5];
              saFileCat[0] = String.valueOf( cat.category_id.intValue() );
              saFileCat[1] = cat.category_name.trim();
              if( cat.description != null )
                saFileCat[2] = cat.description.trim();
              else
                saFileCat[2] = "";
              saFileCat[3] = String.valueOf( cat.object_version_number.intValue() );
              BigDecimal temp_cat_parent_id = cat.parent_category_id;
              String     real_cat_parent_id  = "";
              if( temp_cat_parent_id != null )
                  real_cat_parent_id = String.valueOf( temp_cat_parent_id.intValue() );
              saFileCat[4] = real_cat_parent_id ;
              if( saFileCat[0]==null ) saFileCat[0] = "";
              if( saFileCat[1]==null ) saFileCat[1] = "" ;
              if( saFileCat[2]==null ) saFileCat[2] = "";
              if( saFileCat[3]==null ) saFileCat[3] = "" ;
              if( saFileCat[4]==null ) saFileCat[4] = "" ;
              vResults.addElement(saFileCat);
         }
      }
      finally {
         if (conn != null) {
            TransactionScope.releaseConnection(conn);
            conn = null;
         }
      }

      return vResults;

    }



    /**
     * Returns the complete SQL by replacing the Bind variables with the actual values
     * The params is a String With the Format
     *  name1=value1&name2=value2&name3=value3&...
     */
    public String completeSQL(String sql,
    String params) throws Exception {
        Hashtable          ht = new Hashtable();
        StringTokenizer    st = new StringTokenizer(params,"&");

        //parse a String with this format: name1=value1&name2=value2
        //and return each [name, value] entry in a hashtable
        String name, value;
        int equalSign;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            equalSign    = token.indexOf("=");
            name         = token.substring(0,equalSign);
            value        = token.substring(equalSign+1);
            ht.put(name,value);
        }

        //Replace each bind variable with the correct value.
        if (sql != null) {
            Vector vBindVariables = new Vector();
            vBindVariables = getbindVarList( sql );
            for (int i=0; i<vBindVariables.size(); i++) {
                //Take Bind Name ex "PARAM1" and replace ":PARAM1" with actual value ex 'Hello World'
                name = (String)vBindVariables.elementAt(i);
                value = (String)ht.get(name);
                // quotes inside the value are doubled so it stays a single literal
                if (value != null) value = value.replace("'", "''");
                sql = replaceString(sql, ":" + name, "'"+ value + "'");
            } 
        }

        return sql;
    }



    public ReturnResult createCategory(String category_name,
                                       String category_description)
    {
      String[]   categoryTypeCode  = null; //FND_CATEGORY_TYPE
      String[]   return_status      = new String[1];
      BigDecimal[]      return_total_count = new BigDecimal[1];
      String[]   return_msg_data          = new String[1];
      OracleConnection conn = null;
      BigDecimal[] category_id = new BigDecimal[1];

      BigDecimal pvt_access_level   = new BigDecimal("1.0");
      BigDecimal pvt_org_id		 = new BigDecimal("100");
      String pvt_root_flag		 = "F";
      BigDecimal         pvt_type	         = new BigDecimal("520");

      try{
         conn = (OracleConnection) TransactionScope.getConnection();
          AmvCategoryPvt.addCategory (
                                    conn,
                                    pvt_access_level, 
                                    new String("T"), 
                                    new String("T"), 
                                    pvt_org_id,
                                    return_status,
                                    return_total_count,
    	      		                return_msg_data,
    	      		                pvt_root_flag,
    	      		                pvt_type,
                                    category_name,
                                    category_description,        /* input string, category description*/
                                    FndConstant.getGMissNum(),
                                    FndConstant.getGMissChar(),
                                    FndConstant.getGMissNum(),
                                    category_id                /* new category_id */
                                   );

         if (return_status[0].toString().equalsIgnoreCase("S")) {
            //Success
            return new ReturnResult(true, null);
         }
         else {
            //Some kind of error happened
            int error_count = return_total_count[0].intValue();
            Vector vAll = new Vector(error_count);
            if( error_count == 1 ) {
               vAll.addElement( return_msg_data[0].toString() );
               return new ReturnResult(false, vAll);
            } else {
               return new ReturnResult(false, null);
            }
         }
      }catch(Exception e) {
         return new ReturnResult(false, null);
      }finally{
         if (conn != null) {
            TransactionScope.releaseConnection(conn);
            conn = null;
         }
      }
    } // end createCtegory()





    //-------------------------------
    //   U T I L S
    //-------------------------------

    private void myLogger(String msg) {
        if(DEBUG)
            EMCLogger.out("<<< IEM KBASE mid tier business logic DEBUG >>>  "+msg);
    }

    /**
      * Returns true if keyword is empty, contains only whitespace, or is null
      * else returns false.
      *
      */
     private boolean isEmpty(String keyword) {
        if (keyword==null) return true;
        if (keyword.trim().length()==0) return true;
        return false;
     }

     private boolean notEmpty(String keyword) {
        if (isEmpty(keyword)) {return false;}
        else return true;
     }


     /*
      * null returns "", blank returns "", else .toString() .trim()
      */
     private String nullFix(Object o) {
        if (o==null) return "";
        if (isEmpty(o.toString())) return "";
        else return o.toString().trim();
     }

    public static void main(String[] args)
    {
    }
}
