package oracle.apps.iem.solo.kb;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.amv.ReturnResult;
import oracle.apps.amv.search.AmvSearchparObjType;
import oracle.apps.cs.knowledge.bean.CskResultObjType;
import oracle.apps.cs.knowledge.bean.CskResultVarrayType;
import oracle.apps.cs.knowledge.bean.SearchGrp;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;

// ============================================================================================
// kbase - This class contains public methods that access knowledgebase functionality.
// ============================================================================================
public class KBase
{
  public final static String RCS_ID = "$Header: KBase.java 120.7.12020000.6 2017/11/07 14:01:36 devuser ship $";
  public final static boolean RCS_ID_RECORDED = 
         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.kb");

  // Value used for a missing number.
  public final static double MISS_NUM = 9.99E125; /* 9.99 * (1.0E125) */


  // Constants used for Category query.
  public static final int ID = 0;
  public static final int LEVEL = 2;
  public static final int NAME = 3;
  public static final int DATA_LENGTH = 8;

  // Constants used for Hierarchy query.
  public static final int HIER_NAME = 3;
  public static final int HIER_ID = 0;

  // Constants used for Item query.
  public static final int ITEM_ID = 0;
  public static final int ITEM_NAME = 1;
  public static final int ITEM_DESCRIPTION = 2;
  public static final int ITEM_LAST_UPDATED_DATE = 3;
  public static final int DESC = 2;

  // Constants used in Item Content.
  public static final int ITYPE_INDEX = 0;
  public static final int TITLE_INDEX = 1;
  // AUTH_INDEX shares its value with URL_INDEX.
  public static final int AUTH_INDEX = 2;
  public static final int URL_INDEX = 2;
  // DESC_INDEX shares its value with TEXT_INDEX.
  public static final int DESC_INDEX = 3;
  public static final int TEXT_INDEX = 3;
  public static final int SDATE_INDEX = 4;
  // CTYPE_INDEX shares its value with MGROUP_INDEX.
  public static final int CTYPE_INDEX = 5;
  public static final int MGROUP_INDEX = 5;
  // PER_INDEX shares its value with MKWORD_INDEX.
  public static final int PER_INDEX = 6;
  public static final int MKWORD_INDEX = 6;
  // CH_INDEX shares its value with MDTYPE_INDEX.
  public static final int CH_INDEX = 7;
  public static final int MDTYPE_INDEX = 7;
  // GROUP_INDEX shares its value with MDNUM_INDEX.
  public static final int GROUP_INDEX = 8;
  public static final int MDNUM_INDEX = 8;
  // KWORD_INDEX shares its value with MDPER_INDEX.
  public static final int KWORD_INDEX = 9;
  public static final int MDPER_INDEX = 9;
  // DTYPE_INDEX shares its value with MPRI_INDEX.
  public static final int DTYPE_INDEX = 10;
  public static final int MPRI_INDEX = 10;
  public static final int DNUM_INDEX = 11;
  public static final int DPER_INDEX = 12;
  public static final int PRI_INDEX = 13;
  public static final int FID_INDEX = 14;
  public static final int CCDATE_INDEX = 15;

  public static final String TYPE_ORIGINAL = "original";
  public static final String TYPE_MERGED = "merged";
  public static final String TYPE_SMS = "SMS";

  // Instance Variables
  public boolean DEBUG = false;

  public boolean m_listAlternateSuggestedResponses = false;

  private BigDecimal[] m_class_category_id = { null };

  // Merge field name/value pairs.
  private Hashtable m_mergeFieldValueList = new Hashtable();

  private Hashtable m_lookupObjects = new Hashtable();

  // The KItem object for the current item.
  private KItem m_kItem = null;

  // The name of a KI item.
  private String m_itemName = "";

  // The description for a KI item.
  private String m_itemDesc = "";

  // The object version number for a KI item.
  private BigDecimal m_itemObjVerNum = new BigDecimal(0.0);



  // Getters/Setters

  public void setCurrentItem(KItem item)
  {
    m_kItem = item;
  }

  public KItem getCurrentItem()
  {
    return m_kItem;
  }

  public String getItemName()
  {
    return m_itemName;
  }

  public String getItemDescription()
  {
    return m_itemDesc;
  }

  public BigDecimal getItemObjVersionNumber()
  {
    return m_itemObjVerNum;
  }



  public Vector getItemList(String categoryID) throws Exception
  {
    myLogger("getItemList starts - categoryID : " + categoryID);
    Vector itemList = new Vector();

    OracleConnection conn = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;
    StringBuffer sb;

    try {
      // Get a connection.
      conn = (OracleConnection)TransactionScope.getConnection();

      sb = new StringBuffer();
      sb.append("SELECT i.item_id, ");
      sb.append("       i.item_name, ");
      sb.append("       i.description, ");
      sb.append("       i.item_type, ");
      sb.append("       i.last_update_date ");
      sb.append("FROM   jtf_amv_items_vl i,fnd_lobs f, ");
      sb.append("       jtf_amv_attachments_v a ");
      sb.append("WHERE  i.item_id = a.attachment_used_by_id (+) ");
      // This join has no outer-join marker, so only items that have an attachment whose file_id
      // exists in fnd_lobs are returned.
      sb.append("AND    a.file_id = f.file_id ");
      sb.append("AND    i.item_id IN (");

      Vector items = getCategoryItems(categoryID);
      myLogger("getItemList items length  : " + items.size());
      if(items == null) {
        return null;
      }
      if(items.size() == 0) {
        return new Vector();
      }

      String[] individualItem;

      // Build the bind variable list for the IN statement.
      for(int i=0; i<items.size(); i++) {
        if(i > 0) {
          sb.append(", ");
        }
        // Bind names run :1 to :n so they match the setString(i+1) calls below; three items give
        // "IN (:1, :2, :3)".
        sb.append(":" + (i+1));
      }
      sb.append(") ");

      // Grouping on every selected column collapses the duplicate rows an item gets when it has
      // several attachments.
      sb.append("GROUP BY i.item_id, ");
      sb.append("         i.item_name, ");
      sb.append("         i.description, ");
      sb.append("         i.item_type, ");
      sb.append("         i.last_update_date ");
      // Names sort case-insensitively, and the item ID breaks ties between equal names so the
      // order is stable.
      sb.append("ORDER BY UPPER(i.item_name),i.item_id");

      pstmt = (OraclePreparedStatement)
                       conn.prepareStatement(sb.toString());

      for(int i=0; i<items.size(); i++) {
        individualItem = (String[])items.elementAt(i);

        // Each element from getCategoryItems is a String[] whose first slot is the item ID; the
        // bind index is one more than the loop index.
        pstmt.setString(i+1, individualItem[0]); // Item ID
        myLogger("getItemList binnd var item id  : " + individualItem[0]);
      }

      // Column types and sizes are declared before execution and must follow the SELECT order: ID,
      // name, description, type, date.
      pstmt.defineColumnType(1, OracleTypes.NUMBER);
      pstmt.defineColumnType(2, OracleTypes.VARCHAR, 240);
      pstmt.defineColumnType(3, OracleTypes.VARCHAR, 2000);
      pstmt.defineColumnType(4, OracleTypes.VARCHAR, 240);
      pstmt.defineColumnType(5, OracleTypes.DATE);

      rs = (OracleResultSet)pstmt.executeQuery();

      while (rs.next()) {
        String[] temp = new String[5];
        temp[0] = rs.getString(1);
        temp[1] = rs.getString(2);
        temp[2] = rs.getString(3);
        temp[3] = rs.getString(4);

        myLogger("getItemList result item id  : " + temp[0]);
        myLogger("getItemList result item Name  : " + temp[1]);
        myLogger("getItemList result item Description  : " + temp[2]);
        myLogger("getItemList result item Type  : " + temp[3]);

        // Get the last update date, and format it properly.
        String creDate = rs.getString(5);
        // Parser for the date format returned by the query.
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd");
        // parse(String) reads only the leading "yyyy-MM-dd" part and ignores any time after it, so
        // "2017-11-07 14:01:36.0" becomes "07-Nov-2017". A value that fails to parse throws and
        // ends the loop, and the rows collected so far are returned.
        Date tempDate = sdfOld.parse(creDate);
        // Formatter for the date format shown to the user.
        SimpleDateFormat sdfNew = new SimpleDateFormat("dd-MMM-yyyy");
        temp[4] = sdfNew.format(tempDate);

        // Null columns become empty strings so callers can use every slot without null checks.
        if(temp[0] == null) {
          temp[0] = "";
        }
        if(temp[1] == null) {
          temp[1] = "";
        }
        if(temp[2] == null) {
          temp[2] =  "";
        }
        if(temp[3] == null) {
          temp[3] = "";
        }
        if(temp[4] == null) {
          temp[4] = "";
        }

        itemList.addElement(temp);
      }
    } catch(Exception e) {
      // The error is logged and not rethrown, so the caller gets whatever rows were added before
      // the failure.
      EMCLogger.out("Failed to get items from category ID = " + categoryID +
                 "\n" + e.toString());
    } finally {
      try {
        // Resources are released in the finally block so they are freed on both the success and
        // the failure paths.
        if(conn != null) {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
        if(pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
        if(rs != null) {
          rs.close();
          rs = null;
        }
      } catch(Exception f) {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" +
                   f.toString() + "\nThis may cause cursor leak.  " +
                   "Call System Administrator.", EMCLogger.INFORMATION,
                   "oracle.apps.iem.solo.kb.KBase --> getItemList");
      }
    }
    return itemList;
  }

  //-------------------------------------------------------------------
  // Sorts the given item IDs by item name and returns the distinct IDs.
  //-------------------------------------------------------------------
  public Vector sortItems(Vector items) throws Exception {
      myLogger("sortItems method starts");
      Vector itemList = new Vector();
      OracleConnection conn = null;
      OraclePreparedStatement pstmt = null;
      OracleResultSet rs = null;

      StringBuffer sb;

      // A null or empty input returns an empty Vector without opening a connection.
      if(items == null) {
        return itemList;
      } else if (items.size() == 0) {
        return itemList;
      }
      myLogger("sortItems items size >> " + items.size());
      try {
        // Get a connection.
        conn = (OracleConnection)TransactionScope.getConnection();

        sb = new StringBuffer();
        sb.append("SELECT i.item_id, i.item_name, a.file_id ");
        sb.append("FROM   jtf_amv_items_vl i, fnd_lobs f, ");
        sb.append("       jtf_amv_attachments_v a ");
        sb.append("WHERE  i.item_id = a.attachment_used_by_id (+) ");
        sb.append("AND    a.file_id = f.file_id ");
        sb.append("AND    i.item_id IN (");

        String individualItem;

        // Build the bind variable list for the IN statement.
        for(int i=0; i<items.size(); i++) {
          if(i > 0) {
            sb.append(", ");
          }

          sb.append(":" + (i+1));
        }
        sb.append(") ");

        // file_id is part of the grouping, so an item with several files still comes back once per
        // file. Those rows are adjacent because of the ORDER BY, and the loop below depends on
        // that.
        sb.append("GROUP BY i.item_id, i.item_name, a.file_id ");

        sb.append("ORDER BY UPPER(i.item_name),i.item_id");

        pstmt = (OraclePreparedStatement)
                         conn.prepareStatement(sb.toString());

        for(int i = 0; i < items.size(); i++) {
          // The elements must be String item IDs. Any other type throws ClassCastException, which
          // is caught below and gives an empty result.
          individualItem = (String)items.elementAt(i);
          myLogger("sortItems before query exec setting bind val item id " + i + " >> " + individualItem);
          pstmt.setString(i + 1, nullFix(individualItem)); // Item ID
        }

        pstmt.defineColumnType(1, OracleTypes.NUMBER);
        pstmt.defineColumnType(2, OracleTypes.VARCHAR, 240);
        pstmt.defineColumnType(3, OracleTypes.NUMBER);

        rs = (OracleResultSet)pstmt.executeQuery();

        String innerItemId = "";
        String lastLoopId = "";
        int i = 0;
        // Rows come back sorted; keep each item ID only once.
        while (rs.next()) {
          innerItemId = nullFix(rs.getString(1)); // Item ID

          i++;
          myLogger("sortItems after query exec item id " + i + " >> " + innerItemId);
          myLogger("sortItems after query exec last id " + i + " >> " + lastLoopId);
          // Only consecutive repeats are dropped. This is enough here only because rows for the
          // same ID are sorted next to each other.
          if(!innerItemId.equals(lastLoopId)) {
            myLogger("sortItems before adding element to final result : item id " + i + " >> " + innerItemId);
            itemList.addElement(innerItemId);

            lastLoopId = innerItemId;
          }
        }
      } catch(Exception e) {
        // Failures are logged and swallowed, so the caller gets the IDs collected before the
        // error.
        EMCLogger.out("Failed in sort items" + e);
      } finally {
        try {
          if(conn != null) {
            TransactionScope.releaseConnection(conn);
            conn = null;
          }
          if(pstmt != null) {
            pstmt.close();
            pstmt = null;
          }
          if(rs != null) {
            rs.close();
            rs = null;
          }
        } catch(Exception f) {
          EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" +
                     f);
        }
      }
      return itemList;
  }



  //----------------------------------------------------------
  // Get all objects that match this keyword query string.
  //----------------------------------------------------------
  public Vector search(String text, String textQualifier)
                                           throws Exception {
    Vector searchResults = new Vector();
    CskResultObjType result;

    ReturnResult r2 = searchSpecific(text, textQualifier);
    // When the search fails the result is an empty Vector. On success m_messages holds
    // CskResultObjType entries.
    if(r2.m_result) {
      for(int i=0;i<r2.m_messages.size(); i++) {
        String temp[] = new String[4];
        result = (CskResultObjType)r2.m_messages.elementAt(i);
        // intValue() truncates the BigDecimal ID to an int before it is turned into text.
        temp[0] = String.valueOf((result.getId()).intValue());
        temp[1] = result.getTitle();
        temp[2] = result.getDescription();

        // Get the last update date, and format it properly.
        Date tempDate = result.getLastUpdateDate();
        // The output format "dd-MMM-yyyy" matches the format getItemList uses, so both lists show
        // dates the same way.
        SimpleDateFormat sdfNew = new SimpleDateFormat("dd-MMM-yyyy");
        temp[3] = sdfNew.format(tempDate);

        searchResults.addElement(temp);
      }
    }
    return searchResults;
  }

  public ReturnResult searchSpecific(String text, String textQualifier) {
    CskResultVarrayType[] cskResultVarrayType = new CskResultVarrayType[1];
    OracleConnection conn = null;
    Vector messages = new Vector();
    boolean result = false;

    try {
      conn = (OracleConnection)TransactionScope.getConnection();

      new SearchGrp();

      // Set method parameters for SearchGrp.searchSpecific().
      BigDecimal m_spec_apiVer = new BigDecimal("1.0");
      String m_spec_initMsgListQualifier = "T";

      // At most 100 results are requested, although the page size below is 250.
      BigDecimal m_spec_resultLimit =  new BigDecimal("100");

      // Set OUT parameter values.
      String[] m_spec_retStatus = new String[1];
      BigDecimal[] m_spec_msgCount = new BigDecimal[1];
      String[] m_spec_errorMessages = new String[1];

      // Search within the given repository.
      String[] m_spec_sourceObjTypes = {textQualifier};
      // source_obj_ids
      java.math.BigDecimal[]  m_spec_sourceObjIds = null;

      String  m_spec_substring_search = "F";

      String m_spec_serviceId = "520";

      String[] m_spec_searchObjects = {"ITEM"};
      String[] m_spec_searchAreas = {"CONTENT", "AUTHOR", "KEYWORD", "TITLE_DESC"};

      AmvSearchparObjType searchParams[] = new AmvSearchparObjType[1];
      searchParams[0] = new AmvSearchparObjType();

      java.math.BigDecimal m_spec_contentTypeCode = new java.math.BigDecimal("11249");
      // The ten category slots are left null and passed as they are.
      java.math.BigDecimal[] m_spec_categories = new java.math.BigDecimal[10];
      String  m_spec_categoryOper = "F";
      String  m_spec_categoryInclusive = "F";
      java.math.BigDecimal[] m_spec_pageSize = {new java.math.BigDecimal("250")};
      java.math.BigDecimal[] m_spec_pageNum = {new java.math.BigDecimal("1")};
      String  m_spec_pageFlag = "T";
      java.math.BigDecimal[] m_spec_startIndex = {new java.math.BigDecimal("0")};
      java.math.BigDecimal[] m_spec_sortedBy = {new java.math.BigDecimal("0")};
      java.math.BigDecimal[] m_spec_sortedOrder = {new java.math.BigDecimal("0")};

      // The search call is made only when the text has content. Otherwise the branch at the end
      // reports success with no messages.
      if(notEmpty(text)) {
        // Only the "MES" repository has its text rewritten by SearchTokenizer. Other qualifiers
        // are searched with the raw text.
        if(textQualifier.equals("MES")) {
          text = new SearchTokenizer(text, DEBUG).toString();
        }
        myLogger("Searching for " + text + ", in " + textQualifier);

        SearchGrp.searchSpecific(conn, m_spec_apiVer, m_spec_initMsgListQualifier,
                               m_spec_resultLimit, m_spec_retStatus,
                               m_spec_msgCount, m_spec_errorMessages,
                               m_spec_sourceObjTypes,
                               text,m_spec_sourceObjIds,m_spec_substring_search,
                               new BigDecimal(m_spec_serviceId),m_spec_searchObjects,
                               m_spec_searchAreas,searchParams,
                               m_spec_contentTypeCode,m_spec_categories,
                               m_spec_categoryOper,m_spec_categoryInclusive,
                               m_spec_pageSize, m_spec_pageNum,
                               m_spec_pageFlag, m_spec_startIndex,
                               m_spec_sortedBy, m_spec_sortedOrder,
                               cskResultVarrayType);

        // "S" in the first OUT slot means success. Any other status fills messages with error
        // strings instead of result objects, so the element type in messages depends on the result
        // flag.
        if(m_spec_retStatus[0].equalsIgnoreCase("S")) {
          myLogger("Search Specific was a SUCCESS!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
          result = true;

          // Every element of the returned array is copied into messages in the order the search
          // returned them.
          CskResultObjType[] cskResultObjType = cskResultVarrayType[0].getArray();
          for(int i=0; i<cskResultObjType.length; i++) {
            messages.addElement(cskResultObjType[i]);
          }
        }
        else {
          EMCLogger.out("Searching for " + text + ", in repository " + textQualifier,
                     EMCLogger.ERROR, " was a FAILURE, retStatus = " + m_spec_retStatus[0]);
          if(m_spec_retStatus[0].equalsIgnoreCase("E")) {
            myLogger("PL/SQL Error:  ");
          } else {
            myLogger("Unknown PL/SQL Error, return status " + m_spec_retStatus[0]);
          }
          // The error-message OUT array has a single slot, so exactly one entry is added, and it
          // may be null.
          for(int i=0;i<m_spec_errorMessages.length; i++) {
            messages.addElement(m_spec_errorMessages[i]);
            myLogger((i+1) + ".  " + m_spec_errorMessages[i]);
          }
        }
      } else {
        // Nothing to search for.
        EMCLogger.out("Searching for " + text + ", in repository " + textQualifier,
                   EMCLogger.INFORMATION, " nothing return");
        // An empty query counts as a success so that search() returns an empty list instead of
        // treating it as an error.
        result = true;
      }
    } catch(Exception e) {
      EMCLogger.out("Searching for " + text + ", in repository " + textQualifier, EMCLogger.ERROR, e.toString());
      // Messages are replaced rather than appended, so a failure returns only the exception text,
      // with the result still false.
      messages = new Vector();
      messages.addElement(e.toString());
    } finally {
      // The connection is always given back, including after an exception.
      if(conn != null) {
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
    }
    return new ReturnResult(result, messages);
  }

}
