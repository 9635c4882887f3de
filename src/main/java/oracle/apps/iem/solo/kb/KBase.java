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
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import oracle.apps.amv.XHierScreen;
import oracle.apps.amv.category.AmvCatHierarchyObjType;
import oracle.apps.amv.category.AmvCategoryGrp;
import oracle.apps.amv.category.AmvCategoryObjType;
import oracle.apps.amv.category.AmvCategoryPvt;
import oracle.apps.amv.category.AmvRequestObjType;
import oracle.apps.amv.category.AmvReturnObjType;
import oracle.apps.amv.item.AmvAreaObjType;
import oracle.apps.amv.item.AmvItemObjType;
import oracle.apps.amv.item.AmvItemPub;
import oracle.apps.cs.knowledge.bean.Element;
import oracle.apps.cs.knowledge.bean.Item;
import oracle.apps.cs.knowledge.bean.Set;
import oracle.apps.cs.knowledge.bean.SetGrp;
import oracle.apps.fnd.common.LookupObject;
import oracle.apps.fnd.common.Lookups;
import oracle.apps.fnd.i18n.util.NLSMapper;
import oracle.apps.fnd.util.dateFormat.OracleDateFormat;
import oracle.apps.iem.solo.agent.AccountProfile;
import oracle.apps.iem.solo.agent.Agent;
import oracle.apps.iem.solo.agent.AgentSession;
import oracle.apps.iem.solo.agent.HomePageBean;
import oracle.apps.iem.solo.customer.CustomerDetail;
import oracle.apps.iem.solo.customer.CustomerInfo;
import oracle.apps.iem.solo.dbbase.IemEClassificationPub;
import oracle.apps.iem.solo.dbbase.IemGetmergevaluePvt;
import oracle.apps.iem.solo.dbbase.IemKnowledgebasePub;
import oracle.apps.iem.solo.exception.KBItemException;
import oracle.apps.iem.solo.mail.BasicMessage;
import oracle.apps.iem.solo.util.BlobUtil;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.iem.solo.util.MCParameters;
import oracle.apps.jtf.amv.ServletDownloader;
import oracle.apps.jtf.base.session.FWAppsContext;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.base.util.NLSConverter;
import oracle.apps.jtf.infrastructure.SecurityUtil;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.apps.jtf.util.FndConstant;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.Datum;

// ============================================================================================
// kbase - This class contains public methods that access knowledgebase functionality.
// ============================================================================================
public class KBase
{
  public final static String RCS_ID = "$Header: KBase.java 120.7.12020000.6 2017/11/07 14:01:36 devuser ship $";
  /**
   * Evaluated once when the class is loaded, so the header string is registered before any
   * instance method can run.
   */
  public final static boolean RCS_ID_RECORDED = 
         VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.kb");

  // Value used for a missing number.
  public final static double MISS_NUM = 9.99E125; /* 9.99 * (1.0E125) */


  // Constants used for Category query.
  public static final int ID = 0;
  /**
   * Positions inside the String[8] rows built by getCategoryParentHierarchy: the id goes at 0, the
   * level at 2 and the name at 3. DATA_LENGTH equals the length of those row arrays.
   */
  public static final int LEVEL = 2;
  public static final int NAME = 3;
  public static final int DATA_LENGTH = 8;

  // Constants used for Hierarchy query.
  public static final int HIER_NAME = 3;
  /**
   * Hierarchy rows use the same two positions: the id at 0 and the name at 3. getHierarchyHTML
   * reads the name back through index 3.
   */
  public static final int HIER_ID = 0;

  // Constants used for Item query.
  public static final int ITEM_ID = 0;
  /**
   * Item row positions: the id is at 0, the name at 1 and the description at 2. DESC is a second
   * name for position 2.
   */
  public static final int ITEM_NAME = 1;
  public static final int ITEM_DESCRIPTION = 2;
  public static final int ITEM_LAST_UPDATED_DATE = 3;
  public static final int DESC = 2;

  // Constants used in Item Content.
  public static final int ITYPE_INDEX = 0;
  /**
   * The content positions run from 0 to 15, so an array indexed by all of them needs at least 16
   * slots.
   */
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

  /**
   * These three strings equal the literals that getDocument tests: "original" loads the MES
   * document, "merged" reads stored content for the agent, and "SMS" loads from the SMS
   * repository.
   */
  public static final String TYPE_ORIGINAL = "original";
  public static final String TYPE_MERGED = "merged";
  public static final String TYPE_SMS = "SMS";

  // Instance Variables
  public boolean DEBUG = false;

  /**
   * Only getClassificationList sets this, to true, when the classification call fills a category
   * id. getSuggestedResponseList then calls the getSuggresponseDtl overload without the item-type
   * argument. Nothing in this class sets it back to false, so the choice lasts for the life of the
   * instance.
   */
  public boolean m_listAlternateSuggestedResponses = false;

  /**
   * One-slot out parameter filled by getclassification. A non-null value makes
   * getClassificationList return an empty list, and getClassificationCategoryID reports the value
   * as a trimmed string, or "" while it is null.
   */
  private BigDecimal[] m_class_category_id = { null };

  // Merge field name/value pairs.
  private Hashtable m_mergeFieldValueList = new Hashtable();

  /**
   * Maps lookup codes to their meanings. setLookupObjects fills it and getLookupObjectvalue reads
   * it. Entries from different lookup types build up across calls, and a later code replaces an
   * earlier entry with the same key.
   */
  private Hashtable m_lookupObjects = new Hashtable();

  // The KItem object for the current item.
  private KItem m_kItem = null;

  // The name of a KI item. Name and description start as "" and are only overwritten by
  // non-empty values from the repository.
  private String m_itemName = "";

  // The description for a KI item.
  private String m_itemDesc = "";

  // The object version number for a KI item.
  private BigDecimal m_itemObjVerNum = new BigDecimal(0.0);



  // Getters/Setters

  public void setCurrentItem(KItem item)
  {
    // Replaces the item that getDocument compares by id, so a caller can set the item that later
    // getDocument calls reuse instead of reloading.
    m_kItem = item;
  }

  public KItem getCurrentItem()
  {
    return m_kItem;
  }

  /**
   * Holds the name from the last retrieveItem or getFilesList call that found a non-empty name. A
   * call that finds no name leaves the earlier value in place.
   */
  public String getItemName()
  {
    return m_itemName;
  }

  public String getItemDescription()
  {
    return m_itemDesc;
  }

  /**
   * Only retrieveItem, on the MES path, updates this value; until then it is zero.
   */
  public BigDecimal getItemObjVersionNumber()
  {
    return m_itemObjVerNum;
  }



  /**
   * Returns one String[5] per item of the category: id, name, description, type, and the last
   * update date reformatted as dd-MMM-yyyy. The item ids come from getCategoryItems and are bound
   * into an IN list. A failure while querying is logged, and the rows built before it are
   * returned.
   */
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

      // The outer join to the attachments view is followed by a plain equality with fnd_lobs, so a
      // row survives only when the item has an attachment whose file exists in fnd_lobs. Category
      // items with no file therefore do not appear.
      sb = new StringBuffer();
      sb.append("SELECT i.item_id, ");
      sb.append("       i.item_name, ");
      sb.append("       i.description, ");
      sb.append("       i.item_type, ");
      sb.append("       i.last_update_date ");
      sb.append("FROM   jtf_amv_items_vl i,fnd_lobs f, ");
      sb.append("       jtf_amv_attachments_v a ");
      sb.append("WHERE  i.item_id = a.attachment_used_by_id (+) ");
      sb.append("AND    a.file_id = f.file_id ");
      sb.append("AND    i.item_id IN (");

      // getCategoryItems returns String[8] rows with the item id at index 0, and the binding loop
      // below reads only that slot.
      Vector items = getCategoryItems(categoryID);
      myLogger("getItemList items length  : " + items.size());
      if(items == null) {
        return null;
      }
      // An empty category returns an empty list here, before any SQL is built. This avoids
      // producing an "IN ()" clause with nothing inside.
      if(items.size() == 0) {
        return new Vector();
      }

      String[] individualItem;

      // Build the bind variable list for the IN statement.
      for(int i=0; i<items.size(); i++) {
        // Placeholders are numbered in the same order the ids are bound below; for three items the
        // clause reads ":1, :2, :3".
        if(i > 0) {
          sb.append(", ");
        }
        sb.append(":" + (i+1));
      }
      sb.append(") ");

      // Grouping on every selected column folds the one-row-per-attached-file result into a single
      // row per item.
      sb.append("GROUP BY i.item_id, ");
      sb.append("         i.item_name, ");
      sb.append("         i.description, ");
      sb.append("         i.item_type, ");
      sb.append("         i.last_update_date ");
      // Sorting on the upper-cased name gives an order that ignores case, and item_id breaks ties
      // between items with the same name so their order is repeatable.
      sb.append("ORDER BY UPPER(i.item_name),i.item_id");

      pstmt = (OraclePreparedStatement)
                       conn.prepareStatement(sb.toString());

      for(int i=0; i<items.size(); i++) {
        individualItem = (String[])items.elementAt(i);

        // Position i+1 matches placeholder :(i+1) built above. The ids are bound as strings.
        pstmt.setString(i+1, individualItem[0]); // Item ID
        myLogger("getItemList binnd var item id  : " + individualItem[0]);
      }

      // Declares the result column types and maximum sizes before execution: 240 characters for
      // name and type and 2000 for the description.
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
        // parse reads only the leading year-month-day part and ignores any time text after it. A
        // null date string makes parse throw, and the catch below then stops the loop.
        Date tempDate = sdfOld.parse(creDate);
        // Formatter for the date format shown to the user.
        SimpleDateFormat sdfNew = new SimpleDateFormat("dd-MMM-yyyy");
        // The output month abbreviation follows the JVM default locale, so the same date can print
        // differently on servers with different locales.
        temp[4] = sdfNew.format(tempDate);

        // Null columns become empty strings so callers can show any slot without null checks.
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
      // The exception is logged and not rethrown. The caller receives the rows collected before
      // the failure, which may be none.
      EMCLogger.out("Failed to get items from category ID = " + categoryID +
                 "\n" + e.toString());
    } finally {
      try {
        // Each resource is released only if it was acquired, and its reference is cleared. The
        // connection goes back to TransactionScope instead of being closed.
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
        // A release failure is logged at information level and not rethrown, so it cannot replace
        // the method's return value.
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
      // Unlike getItemList, the input here is a Vector of plain id strings, not String[] rows.
      myLogger("sortItems method starts");
      Vector itemList = new Vector();
      OracleConnection conn = null;
      OraclePreparedStatement pstmt = null;
      OracleResultSet rs = null;

      StringBuffer sb;

      // Null or empty input returns an empty list without touching the database, which also avoids
      // building an empty IN list.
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
        // file_id is selected and grouped on, so an item with several files still gives several
        // rows. Those duplicate rows are adjacent because the ordering ends with item_id, and the
        // loop below keeps only the first of each run.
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

        sb.append("GROUP BY i.item_id, i.item_name, a.file_id ");

        sb.append("ORDER BY UPPER(i.item_name),i.item_id");

        pstmt = (OraclePreparedStatement)
                         conn.prepareStatement(sb.toString());

        for(int i = 0; i < items.size(); i++) {
          // nullFix turns a null element into "" and trims the others, so " 42 " is bound as "42".
          individualItem = (String)items.elementAt(i);
          myLogger("sortItems before query exec setting bind val item id " + i + " >> " + individualItem);
          pstmt.setString(i + 1, nullFix(individualItem)); // Item ID
        }

        pstmt.defineColumnType(1, OracleTypes.NUMBER);
        pstmt.defineColumnType(2, OracleTypes.VARCHAR, 240);
        pstmt.defineColumnType(3, OracleTypes.NUMBER);

        rs = (OracleResultSet)pstmt.executeQuery();

        // Comparing each id with the one before it removes adjacent duplicates: rows with ids 7,
        // 7, 9 give the list 7, 9. lastLoopId starts as "", and that value cannot match any real
        // id.
        String innerItemId = "";
        String lastLoopId = "";
        int i = 0;
        // Rows come back sorted; keep each item ID only once.
        while (rs.next()) {
          innerItemId = nullFix(rs.getString(1)); // Item ID

          // The counter only numbers rows in the debug output.
          i++;
          myLogger("sortItems after query exec item id " + i + " >> " + innerItemId);
          myLogger("sortItems after query exec last id " + i + " >> " + lastLoopId);
          if(!innerItemId.equals(lastLoopId)) {
            myLogger("sortItems before adding element to final result : item id " + i + " >> " + innerItemId);
            itemList.addElement(innerItemId);

            lastLoopId = innerItemId;
          }
        }
      } catch(Exception e) {
        // Errors are logged and the ids gathered so far are returned, so a failure shows up to the
        // caller as a shorter list.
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
    // Turns a successful searchSpecific result into String[4] rows: id, title, description, and
    // last update date as dd-MMM-yyyy. On failure the result's messages are error strings, not
    // result objects, so the loop runs only when m_result is true.
    Vector searchResults = new Vector();
    CskResultObjType result;

    ReturnResult r2 = searchSpecific(text, textQualifier);
    if(r2.m_result) {
      for(int i=0;i<r2.m_messages.size(); i++) {
        String temp[] = new String[4];
        result = (CskResultObjType)r2.m_messages.elementAt(i);
        // intValue narrows the id, so any fractional part is dropped before it is turned into
        // text.
        temp[0] = String.valueOf((result.getId()).intValue());
        temp[1] = result.getTitle();
        temp[2] = result.getDescription();

        // Get the last update date, and format it properly.
        Date tempDate = result.getLastUpdateDate();
        SimpleDateFormat sdfNew = new SimpleDateFormat("dd-MMM-yyyy");
        temp[3] = sdfNew.format(tempDate);

        searchResults.addElement(temp);
      }
    }
    return searchResults;
  }

  /**
   * Runs a keyword search over one repository through SearchGrp.searchSpecific and wraps the
   * outcome in a ReturnResult. On success the messages are CskResultObjType objects. On a
   * non-success status they are the error strings. On an exception there is a single string with
   * the exception text. Blank text skips the search and reports success with no results.
   */
  public ReturnResult searchSpecific(String text, String textQualifier) {
    CskResultVarrayType[] cskResultVarrayType = new CskResultVarrayType[1];
    OracleConnection conn = null;
    Vector messages = new Vector();
    boolean result = false;

    try {
      conn = (OracleConnection)TransactionScope.getConnection();

      // This instance is created and not kept; the search itself is invoked through the static
      // method below.
      new SearchGrp();

      // Set method parameters for SearchGrp.searchSpecific().
      BigDecimal m_spec_apiVer = new BigDecimal("1.0");
      String m_spec_initMsgListQualifier = "T";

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
      // The four area names set where matches are looked for: content, author, keyword and
      // title/description.
      String[] m_spec_searchAreas = {"CONTENT", "AUTHOR", "KEYWORD", "TITLE_DESC"};

      AmvSearchparObjType searchParams[] = new AmvSearchparObjType[1];
      searchParams[0] = new AmvSearchparObjType();

      java.math.BigDecimal m_spec_contentTypeCode = new java.math.BigDecimal("11249");
      java.math.BigDecimal[] m_spec_categories = new java.math.BigDecimal[10];
      String  m_spec_categoryOper = "F";
      String  m_spec_categoryInclusive = "F";
      java.math.BigDecimal[] m_spec_pageSize = {new java.math.BigDecimal("250")};
      java.math.BigDecimal[] m_spec_pageNum = {new java.math.BigDecimal("1")};
      String  m_spec_pageFlag = "T";
      java.math.BigDecimal[] m_spec_startIndex = {new java.math.BigDecimal("0")};
      java.math.BigDecimal[] m_spec_sortedBy = {new java.math.BigDecimal("0")};
      java.math.BigDecimal[] m_spec_sortedOrder = {new java.math.BigDecimal("0")};

      // Null, empty or whitespace-only text skips the API call entirely, because notEmpty trims
      // before testing.
      if(notEmpty(text)) {
        // Only the MES repository has its text rewritten by SearchTokenizer before the call. Any
        // other qualifier sends the raw text.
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

        // A status of "S" in either case means success. The one-slot out array then holds the
        // result varray, whose elements are copied one by one into messages.
        if(m_spec_retStatus[0].equalsIgnoreCase("S")) {
          myLogger("Search Specific was a SUCCESS!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
          result = true;

          CskResultObjType[] cskResultObjType = cskResultVarrayType[0].getArray();
          for(int i=0; i<cskResultObjType.length; i++) {
            messages.addElement(cskResultObjType[i]);
          }
        }
        else {
          EMCLogger.out("Searching for " + text + ", in repository " + textQualifier,
                     EMCLogger.ERROR, " was a FAILURE, retStatus = " + m_spec_retStatus[0]);
          // "E" and any other status are only logged differently. Both return the error texts from
          // the one-slot message array, with result left false.
          if(m_spec_retStatus[0].equalsIgnoreCase("E")) {
            myLogger("PL/SQL Error:  ");
          } else {
            myLogger("Unknown PL/SQL Error, return status " + m_spec_retStatus[0]);
          }
          for(int i=0;i<m_spec_errorMessages.length; i++) {
            messages.addElement(m_spec_errorMessages[i]);
            myLogger((i+1) + ".  " + m_spec_errorMessages[i]);
          }
        }
      } else {
        // Nothing to search for.
        EMCLogger.out("Searching for " + text + ", in repository " + textQualifier,
                   EMCLogger.INFORMATION, " nothing return");
        // An empty query counts as a successful search with no hits, so callers see m_result true
        // and an empty message list.
        result = true;
      }
    } catch(Exception e) {
      EMCLogger.out("Searching for " + text + ", in repository " + textQualifier, EMCLogger.ERROR, e.toString());
      // A new vector replaces any results collected so far, so the caller sees only the exception
      // text.
      messages = new Vector();
      messages.addElement(e.toString());
    } finally {
      if(conn != null) {
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
    }
    return new ReturnResult(result, messages);
  }




    // MES - save file contents (or URL) in memory
    // SMS - save name and elements of set
    public KItem retrieveItem(String itemIdStr, String repositoryName) throws Exception
    {

        // Loads one item by id from the MES or SMS repository into m_kItem. MES file items are
        // downloaded in full; URL items keep only the address; SMS sets keep their element names
        // and descriptions. The id and repository are then recorded on the item. Failures are
        // logged and rethrown.
        OracleConnection oraConnection = null;
        // The current item is cleared before loading, so a failed load does not leave the previous
        // item in place.
        m_kItem = null;
        try
        {
            oraConnection = (OracleConnection) TransactionScope.getConnection();

            // The MES path calls AmvItemPub.getItem. The one-element arrays declared below are out
            // parameters that the call fills.
            if (repositoryName.equals("MES"))
            {

                AmvItemObjType retrieveItemObjs[] = new AmvItemObjType[1];

                // itemIdStr must be a decimal number; otherwise the BigDecimal constructor throws,
                // and the exception is logged and rethrown by the catch below.
                BigDecimal itemIdNum = new BigDecimal(itemIdStr);

                AmvItemPub amvItemPub = new AmvItemPub();

                ARRAY o_file_arr[] = new ARRAY[1];
                AmvAreaObjType o_area_obj_arr_arr[][] = new AmvAreaObjType[1][];
                ARRAY o_area_arr[] = new ARRAY[1];
                ARRAY o_extra_return_attrs[] = new ARRAY[1];

                BigDecimal p_api_version_no = new BigDecimal("1.0");
                String p_init_msg_list_flag = "T";
                String x_return_status[] = new String[1];
                BigDecimal x_msg_count[] = new BigDecimal[1];
                String x_msg_data[] = new String[1];
                String p_application_id = "F";

                // call getItem procedure - get file ID
                amvItemPub.getItem(oraConnection, p_api_version_no,
                                   p_init_msg_list_flag, x_return_status, x_msg_count,
                                   x_msg_data, p_application_id, itemIdNum, retrieveItemObjs,
                                   o_file_arr, o_area_obj_arr_arr, o_area_arr, o_extra_return_attrs);

                // A non-success status throws only when a message text is present. With no message
                // the code goes on and reads the returned item object.
                if (!(x_return_status[0].toString().equalsIgnoreCase("S")))
                {
                    if (x_msg_data[0] != null)
                        throw new SQLException(x_msg_data[0].toString());
                }

                AmvItemObjType retItemObj = retrieveItemObjs[0];
                String itemType = retItemObj.item_type;                 // FILE_ITEM or URL_ITEM
                String itemName = retItemObj.item_name;
                String itemDesc = retItemObj.description;
                m_itemObjVerNum = retItemObj.object_version_number;

                // Name and description keep their previous values unless the repository returns
                // non-empty ones.
                if (itemName != null && itemName.length() > 0)
                    m_itemName = itemName;
                if (itemDesc != null && itemDesc.length() > 0)
                    m_itemDesc = itemDesc;

                // FILE_ITEM loads every attached file into memory, and URL_ITEM keeps only the
                // address. No item is created for any other type here.
                if (itemType.equals("FILE_ITEM"))
                {
                    Datum fileArr[] = o_file_arr[0].getOracleArray();
                    int fileArrLen = fileArr.length;

                    Vector fileVec = new Vector();
                    for (int i = 0; i < fileArrLen; i++)
                    {
                        String fileId = fileArr[i].stringValue();

                        // get file name and content
                        ServletDownloader servletDownloader = new ServletDownloader();
                        // The file id is passed encrypted to downloadSecuredFile. Afterwards the
                        // downloader exposes that file's name, type, charset and status through
                        // its getters.
                        servletDownloader.downloadSecuredFile(oraConnection, SecurityUtil.encrypt(fileId));
                        String fileName = servletDownloader.getFileName().trim();
                        String fileType = servletDownloader.getFileType();
                        String charset = servletDownloader.getCharset();

                        // The stored character set name is mapped to a Java charset, first through
                        // NLSMapper and then through NLSConverter when the first lookup returns
                        // null. The mapped name replaces the stored one.
                        if (charset != null)
                        {
                            String x = NLSMapper.getCharset(12,
                                                            11,
                                                            charset);
                            if (x == null)
                            {
                                x = NLSConverter.convertOracleNLSLangToJavaCharset(charset);
                            }
                            charset = x;
                        }

                        String status = servletDownloader.getStatus();

                        // The whole file is copied into memory as bytes. FileItem keeps the raw
                        // bytes together with the charset, and decoding into text happens later,
                        // for example in getKItem.
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        servletDownloader.returnFile(byteArrayOutputStream);
                        byte[] fileBinary = byteArrayOutputStream.toByteArray();
						
                        FileItem fileItem = new FileItem(fileId, fileName, fileType,
                                                         charset, status, fileBinary);
                        fileVec.addElement(fileItem);
                    }

                    // pass the Vector of FileItems to the KItem constructor to create a KItem
                    m_kItem = new KItem(retItemObj, fileVec);
                }
                else if (itemType.equals("URL_ITEM"))
                {
                    String urlStr = retItemObj.url_string;

                    if (!(urlStr.startsWith("http://")) && !(urlStr.startsWith("https://")))
                    {
                        urlStr = "http://" + urlStr;
                    }

                    m_kItem = new KItem(urlStr);
                }
            }

            else if (repositoryName.equals("SMS"))
            {
                // The SMS path fetches the set through the Set bean and uses the set's name as
                // m_itemName when it is not empty.
                Set set = new Set();
                set.setConnection(oraConnection);
                set.setSetId(itemIdStr);
                set.fetch();

                String name = set.getName();
                if (name != null && name.length() > 0)
                    m_itemName = name;

                // The set's elements come from SetGrp.getElements. Only each element's name and
                // description are kept, in a three-slot array whose third slot stays null.
                Vector itemVec = SetGrp.getElements(itemIdStr, null, new BigDecimal("30"), null, false, null, oraConnection);

                int itemVecSize = itemVec.size();
                Vector setElementsVec = new Vector();
                for (int i = 0; i < itemVecSize; i++)
                {
                    Element element = (Element) (((Item) itemVec.elementAt(i)).getObject());

                    String[] elementInfoArr = new String[3];
                    elementInfoArr[0] = element.getName();
                    elementInfoArr[1] = element.getDescription();
                    setElementsVec.addElement(elementInfoArr);
                }

                // Vector is pair of Name, Description
                m_kItem = new KItem(name, setElementsVec);

            }

            // The id and repository are stored after either branch, so getDocument can later
            // compare ids to decide whether a reload is needed.
            m_kItem.setItemID(itemIdStr);
            m_kItem.setRepository(repositoryName);

        }
        catch (Exception e)
        {
            EMCLogger.out("!!!Failed to retrieve MES or SMS item, ID = " + itemIdStr + " Repository = " + repositoryName + "\n" + e.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> retrieveItem");
            // The exception is logged with the id and repository and then rethrown to the caller
            // unchanged.
            throw e;
        }
        finally
        {
            try
            {
                if (oraConnection != null)
                {
                    TransactionScope.releaseConnection(oraConnection);
                    oraConnection = null;
                }
            }
            catch (Exception e)
            {
                throw e;
            }
        }

        return m_kItem;
    }

    /**
     * Looks up the stored file name for a file id and returns "" when no row matches or the name
     * is null. The id must parse as an int; otherwise NumberFormatException is logged and
     * rethrown.
     */
    public String getFileName(String fileId) throws Exception
    {
        String fileName = "";
        OracleConnection oraConnection = null;
        OraclePreparedStatement ops = null;
        OracleResultSet ors = null;

        String sql = "SELECT file_name FROM fnd_lobs WHERE file_id = :1";

        try
        {
            oraConnection = (OracleConnection) TransactionScope.getConnection();
            ops = (OraclePreparedStatement) oraConnection.prepareStatement(sql);
            ops.setInt(1, Integer.parseInt(fileId));
            ops.defineColumnType(1, oracle.jdbc.OracleTypes.VARCHAR, 256);
            ors = (OracleResultSet) ops.executeQuery();

            // Only the first row is read; file_id is expected to pick out at most one row.
            if (ors.next())
            {
                fileName = ors.getString(1);
                if (fileName == null)
                    fileName = "";
            }

        }
        catch (Exception e)
        {
            EMCLogger.out("Failed to get file name for file ID = " + fileId + "\n" +
                          e.toString(), EMCLogger.ERROR,
                          "oracle.apps.iem.solo.kb.KBase --> getFileName");
            throw e;
        }
        finally
        {
            try
            {
                if (oraConnection != null)
                {
                    TransactionScope.releaseConnection(oraConnection);
                    oraConnection = null;
                }

                if (ops != null)
                {
                    ops.close();
                    ops = null;
                }

                if (ors != null)
                {
                    ors.close();
                    ors = null;
                }
            }
            catch (Exception se)
            {
                // avoid masking exception here
                EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + se.toString() + "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION, "oracle.apps.iem.solo.kb.KBase --> getFileName");
            }
        }

        return fileName;
    }

    /**
     * Returns a Hashtable from Integer category id to name for the categories that
     * AmvCategoryGrp.findCategories returns under the given parent id. Errors are logged and
     * rethrown, including a failure status that carries a message.
     */
    public Hashtable getCategoryList(String categoryIdStr) throws Exception
    {
        myLogger("getCategoryList starts.. parentID : " + categoryIdStr);
        OracleConnection oraCon =null;
        Hashtable sublist = new Hashtable();
        try
        {

            // The name pattern "%" matches every name, so the parent id is the only filter.
            String p_category_name_patern = "%";
            String p_category_name_search_flag = "F";

            BigDecimal p_top_category_id;

            // "-1" is sent as 9.99e125, the same value as MISS_NUM, instead of a real id.
            if (categoryIdStr.equals("-1"))
                p_top_category_id = new BigDecimal(9.99e125);
            else
                p_top_category_id = new BigDecimal(categoryIdStr);

            AmvCategoryObjType o_category_obj_arr[][] = new AmvCategoryObjType[1][];

            oraCon = (OracleConnection) TransactionScope.getConnection();

            AmvCategoryGrp amvCategoryGrp = new AmvCategoryGrp();

            AmvRequestObjType p_request_info = new AmvRequestObjType();
            // Requests the current category count plus 50 records so that one call covers every
            // existing category; with 120 categories it asks for 170. getNumberOfCategories
            // borrows a second connection while this one is held.
            p_request_info.records_requested =
                    new BigDecimal((double) (getNumberOfCategories() + 50));
            p_request_info.start_record_position = new BigDecimal("1");
            p_request_info.return_total_count_flag = "T";

            AmvReturnObjType o_return_info[] = new AmvReturnObjType[1];

            String x_return_status[] = new String[1];
            BigDecimal x_msg_count[] = new BigDecimal[1];
            String x_msg_data[] = new String[1];

            // call findCategories procedure - category ID and name returned
            amvCategoryGrp.findCategories(oraCon,
                                          new BigDecimal("1.0"), "T",
                                          new BigDecimal("100"), x_return_status, x_msg_count, x_msg_data,
                                          "F", new BigDecimal("520"),
                                          p_category_name_patern, p_top_category_id,
                                          p_category_name_search_flag,
                                          p_request_info, o_return_info, o_category_obj_arr);

            // A non-success status throws only when it comes with a message; otherwise the
            // returned category array is read anyway.
            if (!(x_return_status[0].toString().equalsIgnoreCase("S")))
            {
                if (x_msg_data[0] != null)
                    throw new SQLException(x_msg_data[0].toString());
            }
            AmvCategoryObjType categoryList[] = o_category_obj_arr[0];

            for (int i = 0; i < categoryList.length; i++)
            {
                AmvCategoryObjType subCategory = categoryList[i];
                int subID = subCategory.category_id.intValue();
                String subName = subCategory.category_name;
                myLogger("getCategoryList subID : " + subID);
                myLogger("getCategoryList subName : " + subName);
                // Keys are Integer objects, so callers such as findCategoryID and findCategoryName
                // must look up with Integer keys or convert them with toString. If an id appears
                // twice, the last name wins.
                sublist.put(new Integer(subID), subName);
             }

        }
        catch (Exception e)
        {
            EMCLogger.out("Failed to get sub-categories for category ID = " + categoryIdStr + "\n" + e.toString(),
                          EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getCategoryList");
            throw e;
        }
        finally
        {
            try
            {
                if (oraCon != null)
                    TransactionScope.releaseConnection(oraCon);
            }
            catch (Exception e)
            {
                throw e;
            }
        }

        return sublist;
    }

 
    /**
     * Returns the ancestry of a category as String[8] rows, with the id at 0, the level at 2 and
     * the name at 3. It returns null when the API status is not success. getHierarchyHTML joins
     * the names from the last row back to the first.
     */
    public Vector getCategoryParentHierarchy(Integer categoryIDInt) throws Exception {
        OracleConnection oracleConnection = null;
        Vector categoryHierarchyList = null;
        try {
            oracleConnection = (OracleConnection)TransactionScope.getConnection();

            String returnStatus[] = new String[1];
            BigDecimal msgCount[] = new BigDecimal[1];
            String msgData[] = new String[1];
            AmvCatHierarchyObjType categoryHierarchyArray[][] = new AmvCatHierarchyObjType[1][];

            AmvCategoryPvt.getCatparentshierarchy(oracleConnection, new BigDecimal("1.0"), new String("T"), new BigDecimal("100"), returnStatus, msgCount, msgData, "F", new BigDecimal((double)categoryIDInt.intValue()), categoryHierarchyArray);

            // A non-success status returns null, not an empty vector, so callers must check for
            // null.
            if (!(returnStatus[0].toString().equalsIgnoreCase("S")))
                return categoryHierarchyList;
            categoryHierarchyList = new Vector(categoryHierarchyArray[0].length);
            for (int i = 0; i < categoryHierarchyArray[0].length; i++) {
                // Slots 1 and 4 to 7 stay null; only the positions named by ID, LEVEL and NAME are
                // filled.
                String categoryInfo[] = new String[8];

                categoryInfo[0] = String.valueOf(categoryHierarchyArray[0][i].id.intValue()); 
                categoryInfo[2] = String.valueOf(categoryHierarchyArray[0][i].hierarchy_level.intValue());
                categoryInfo[3] = categoryHierarchyArray[0][i].name;
                categoryHierarchyList.addElement(categoryInfo);
            }
        }
        catch (Exception e) {
            EMCLogger.out(
                "Failed to get parent hierarchy for , category ID = " + 
                categoryIDInt.toString() + "\n" + e.toString(), 
                EMCLogger.ERROR, 
                "oracle.apps.iem.solo.kb.KBase --> getCategoryParentHierarchy");
            throw e;
        }
        finally {
            try {
                if (oracleConnection != null) {
                    TransactionScope.releaseConnection(oracleConnection);
                    oracleConnection = null;
                }

            }

            catch (Exception se) {
                throw se;
            }
        }
        return categoryHierarchyList;
    }

    /**
     * Returns up to six template rows for a category, each holding an id, a name and a text flag
     * from getFlaggedTemplateList. Any failure becomes a KBItemException with a fixed message, so
     * the underlying cause is not passed to the caller.
     */
    public Vector getTemplateList(String categoryID) throws Exception
    {
        // Passing false means getFlaggedTemplateList adds no DESC, so the rows come back in
        // ascending name order.
        final boolean ASCENDING = false;            // sort by name ascending
        final int DEFAULT_NUMBER_OF_TEMPLATES = 6;
        try{
            Vector templateList = getFlaggedTemplateList(categoryID, "byname", DEFAULT_NUMBER_OF_TEMPLATES, ASCENDING);

            // The list is null only when getCategoryItems returns null; an empty vector is
            // returned in that case.
            if (null != templateList)    // list of item_id, item_name, flag for a particular category
            {
                return templateList;
            }

             return new Vector();

        }
        catch(Exception e){

          throw new KBItemException("Template List is not available");

        }

    }

  
    /**
     * Lists the items of a category, each with a flag telling how many of its attached files have
     * a text content type, up to itemsRequested items. The query returns one row per attached
     * file. The grouping loop after it merges only consecutive rows that share an item id.
     */
    public Vector getFlaggedTemplateList(String categoryID, String sortBy, int itemsRequested, boolean order) throws Exception
    {
        Vector itemsInCategory = getCategoryItems(categoryID);  // gets the list of items in this category

        if (itemsInCategory == null)
        {
            return null;
        }
        else if (itemsInCategory.size() == 0)
        {
            return new Vector();
        }

        Vector templateList = new Vector();

        Vector tempList = new Vector();
        OracleConnection oraConnection = null;

        OraclePreparedStatement ops = null;
        OracleResultSet ors = null;

        // sortBy is matched by substring: any value containing "id" sorts by item id, otherwise
        // any value containing "content" sorts by content type, otherwise the sort is by name.
        // "byname" contains neither, so it sorts by name.
        String sortFlag = "i.item_name"; //default is sort by name

        if (sortBy.indexOf("id") > -1)
            sortFlag = "i.item_id";

        else if (sortBy.indexOf("content") > -1)
            sortFlag = "f.file_content_type";

        try
        {
            oraConnection = (OracleConnection) TransactionScope.getConnection();

            StringBuffer sb = new StringBuffer();

            sb.append("SELECT    i.item_id, i.item_name, f.file_content_type ");
            sb.append("FROM      jtf_amv_items_vl i,  jtf_amv_attachments_v a,");
            sb.append("          fnd_lobs f ");
            sb.append("WHERE     i.item_id = a.attachment_used_by_id (+) ");
            sb.append("AND       a.file_id = f.file_id ");
            // There is no GROUP BY, so each attached file is its own row. The equality with
            // fnd_lobs keeps only items that have files.
            sb.append("AND       i.item_id IN ( ");

            for (int i = 0; i < itemsInCategory.size(); i++)
            {
                if (i > 0)
                    sb.append(", ");

                sb.append(":" + (i + 1));
            }

            sb.append(") ");
            // sortFlag is always one of the three column names chosen above, never the caller's
            // sortBy text.
            sb.append("ORDER BY UPPER(" + sortFlag + ")");

            // true appends DESC; false keeps the default ascending order.
            if (order)
                sb.append(" DESC");

            ops = (OraclePreparedStatement) oraConnection.prepareStatement(sb.toString());

            for (int i = 0; i < itemsInCategory.size(); i++)
            {
                // Binds index 0 of each getCategoryItems row, which holds the item id.
                ops.setString(i + 1, ((String[]) itemsInCategory.elementAt(i))[0]);
            }

            ops.defineColumnType(1, oracle.jdbc.OracleTypes.NUMBER);
            ops.defineColumnType(2, oracle.jdbc.OracleTypes.VARCHAR, 240);
            ops.defineColumnType(3, oracle.jdbc.OracleTypes.VARCHAR, 256);

            ors = (OracleResultSet) ops.executeQuery();

            while (ors.next())
            {
                String[] templateInfo = new String[3];

                templateInfo[0] = ors.getString(1);
                templateInfo[1] = ors.getString(2);
                templateInfo[2] = ors.getString(3);

                if (templateInfo[0] == null)
                    templateInfo[0] = "";
                if (templateInfo[1] == null)
                    templateInfo[1] = "";
                if (templateInfo[2] == null)
                    templateInfo[2] = "";

                tempList.addElement(templateInfo);
            }

        }
        catch (Exception e)
        {
            EMCLogger.out("Failed to get Flagged Template List, category ID = " + categoryID + "\n" + e.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getFlaggedTemplateList");
            throw e;
        }
        finally
        {
            if (ops != null)
            {
                ops.close();
                ops = null;
            }
            if (ors != null)
            {
                ors.close();
                ors = null;
            }
            if (oraConnection != null)
            {
                TransactionScope.releaseConnection(oraConnection);
                oraConnection = null;
            }
        }

        // group the rows by item: flag 0 = no text attachment, 1 = some, 2 = all text
        int i = 0;

        // The loop stops at whichever limit comes first: the category's item count, the requested
        // count, or the end of the rows. With file rows [5 text/plain, 5 image/gif, 8 text/html]
        // it produces item 5 with flag 1, then item 8 with flag 2.
        while (templateList.size() < itemsInCategory.size() && templateList.size() < itemsRequested &&
               i < tempList.size())
        {
            String[] templateName = (String[]) tempList.elementAt(i);
            String itemID = templateName[0];
            String itemName = templateName[1];
            String flag = "0";

            int templateCount = 1;
            int textTemplateCount = 0;

            // "text" is matched anywhere in the content type, so both text/plain and text/html
            // count.
            if (templateName[2].indexOf("text") > -1)
                textTemplateCount++;

            // i moves past the first row of the group. The inner scan then moves it past each
            // later row with the same id and leaves it on the first row of the next item.
            i++;
            for (int j = i; j < tempList.size(); j++)
            {
                String[] newTemplateList = (String[]) tempList.elementAt(j);
                if (itemID.equals(newTemplateList[0]))
                {
                    templateCount++;
                    i = j + 1;
                    if (newTemplateList[2].indexOf("text") > -1)
                    {
                        textTemplateCount++;
                    }
                }
                else
                {
                    i = j;
                    break;
                }
            }

            // Flag 0 means no text files, 2 means every file of the item is text, and 1 means a
            // mix.
            if (textTemplateCount == 0)
            {
                flag = "0";
            }
            else if (templateCount == textTemplateCount)
            {
                flag = "2";
            }
            else
            {
                flag = "1";
            }

            String[] finalTemplates = new String[3];
            finalTemplates[0] = itemID;
            finalTemplates[1] = itemName;
            finalTemplates[2] = flag;

            templateList.addElement(finalTemplates);
        }

        return templateList;
    }

    /**
     * Loads an item through retrieveItem, decodes its original bytes into text with the stored
     * charset or with the platform default, and then calls prepareTemplate. Any failure, including
     * an unsupported charset name, is logged and null is returned instead of an exception.
     */
    public KItem getKItem(String itemIDStr, String repositoryStr) throws Exception
    {

        try
        {
            m_kItem = null;
            m_kItem = retrieveItem(itemIDStr, repositoryStr);

            byte[] originalContent = m_kItem.getOriginalContent();
            String originalCharset = m_kItem.getOriginalCharset();

            // An empty charset string counts as missing, so new String(bytes) decodes with the JVM
            // default charset.
            if (originalCharset != null && originalCharset.length() > 0)
                m_kItem.setContent(new String(originalContent, originalCharset));
            else
                m_kItem.setContent(new String(originalContent));

            m_kItem.prepareTemplate();
        }
        catch (Exception e)
        {
            EMCLogger.out("!!!Failed to create KItem, itemID = " + itemIDStr +
                          " Repository = " + repositoryStr + "\n" + e.toString(),
                          EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getKItem");

            return null;
        }

        return m_kItem;
    }

    /**
     * Returns the current item and reloads only when there is none or its id differs from itemID;
     * an unknown type returns m_kItem unchanged. Every failure becomes a KBItemException with a
     * fixed message.
     */
    public KItem getDocument(String itemID, String type) throws Exception
    {
        // ItemID used to determine if a new Item needs to be loaded or not.
        OracleConnection oraConnection = null;
        try
        {
            oraConnection = (OracleConnection) TransactionScope.getConnection();

            if (type.equals("original"))
            {
                if (m_kItem == null || !(m_kItem.getItemID().equals(itemID)))
                {
                    m_kItem = getKItem(itemID, "MES");
                }
            }

            else if (type.equals("merged"))
            {
                if (m_kItem == null || !(m_kItem.getItemID().equals(itemID)))
                {
                    // Merged content is read as a blob keyed by the agent's resource id from
                    // HomePageBean, not by itemID, and it is decoded with the default charset.
                    long tId = HomePageBean.getResourceID();

                    byte[] byteContent = new BlobUtil().retrieve(oraConnection, tId);

                    m_kItem = new KItem(new String(byteContent), true);
                }
            }
            else if (type.equals("SMS"))
            {
                if (m_kItem == null || !(m_kItem.getItemID().equals(itemID)))
                {
                    m_kItem = getKItem(itemID, "SMS");
                }
            }

        }
        catch (Exception e)
        {
            throw new KBItemException("KB Document is not available");
        }
        finally
        {
            try
            {
                if (oraConnection != null)
                {
                    TransactionScope.releaseConnection(oraConnection);
                    oraConnection = null;
                }

            }
            catch (Exception se)
            {
                throw se; 
            }
        }

        return m_kItem;

    }

    /**
     * Reports the category id left by the last getClassificationList call as a trimmed string, or
     * "" when there is none.
     */
    public String getClassificationCategoryID()
    {
        return (nullFix(m_class_category_id[0]));
    }

    /**
     * Builds String[4] rows (id, name, repository, icon flag) of suggested responses. It takes the
     * first classification's id as the category, or "0" when there are no classifications, and
     * passes it to getSuggestedResponseList. Any exception is logged, and the rows built so far
     * are returned.
     */
    public Vector getSuggestedResponses(String itemID, String resourceType)
    {
        Vector list = new Vector();
        String categoryid = "0";
        try
        {
            // itemID and resourceType fill the two int positions of getClassificationList, so both
            // must parse as integers.
            Vector vc = getClassificationList(itemID, resourceType);

            int fetchedCount = vc.size();
            if (fetchedCount > 0)
            {
                // Classifications come back sorted by score, highest first, so element 0 is the
                // best match.
                categoryid = ((Classification) vc.elementAt(0)).getID();
            }
            Vector templateItemsFromAgent = getSuggestedResponseList(categoryid, itemID, resourceType);

            int img;

            for (int i = 0; i < templateItemsFromAgent.size(); i++)
            {
                img = 0;
                KItem temp = (KItem) templateItemsFromAgent.elementAt(i);

                String tItemID = temp.getItemID();
                String tItemName = temp.getItemName();
                String tItemRepository = temp.getRepository();

                // For MES items the icon flag depends on the content types of the attached files;
                // every SMS item gets 2.
                if (tItemRepository.equals("MES"))
                {
                    Hashtable itemContentTypes = getItemContentTypes(tItemID);

                    Enumeration keys = itemContentTypes.keys();

                    // One file of type text/plain gives 1, and one image file gives 0. Three files
                    // with at least one text file give 2; three image files give 0.
                    int cntAll = 0;
                    int cntFlag = 0;
                    while (keys.hasMoreElements())
                    {
                        Integer key = (Integer) keys.nextElement();
                        String val = (String) itemContentTypes.get(key);
                        cntAll++;
                        if (val.indexOf("text") > -1)
                            cntFlag++;
                    }
                    // a single text file gives 1, several files with any text file give 2
                    if (cntAll == 1)
                    {
                        if (cntFlag == 1)
                            img = 1;
                    }
                    else if (cntFlag > 0)
                        img = 2;
                }
                else      // (if it is an SMS item)
                    img = 2;

                String[] stringArr = new String[4];
                stringArr[0] = tItemID;
                stringArr[1] = tItemName;
                stringArr[2] = tItemRepository;
                stringArr[3] = String.valueOf(img);

                list.addElement(stringArr);
            }
        }
        catch (Exception e)
        {
            EMCLogger.out("<< KBase >>> Error in getting Suggested Responses " + e);
        }

        return list;
    }

    
    /**
     * Parses the category string, takes a connection, parses the other two strings and delegates;
     * the connection is released in finally. A bad category string fails before any connection is
     * taken.
     */
    public Vector getSuggestedResponseList(String categoryIDString,
                                           String itemID, String resourceType) throws Exception
    {
        OracleConnection oraConnection = null;

        try
        {
            // The three values fill the itemType, messageID and contentItemID positions of the
            // overload below, in that order.
            int sCatId = Integer.parseInt(categoryIDString);
            oraConnection = (OracleConnection) TransactionScope.getConnection();

            return getSuggestedResponseList(oraConnection, sCatId, Integer.parseInt(itemID), Integer.parseInt(resourceType));
        }
        finally
        {
            if (oraConnection != null)
            {
                TransactionScope.releaseConnection(oraConnection);
                oraConnection = null;
            }
        }
    }


 

	//===========================================================
	//	METHOD
	//
	//	getSuggestedResponseList	(Connection aConn, 
	//						int itemType, 
	//						int messageID, 
	//						int contentItemID)
	//
	//===========================================================

	/**
	 * Return a Vector containing objects of class
	 * oracle.apps.iem.solo.kb.KItem
	 */
	public Vector getSuggestedResponseList	(Connection aConn, 
							int itemType, 
							int messageID, 
							int contentItemID)
		throws Exception
	{
		// messageID becomes the category string argument and contentItemID the maximum record
		// count. itemType is sent only by the second call form. The error out arrays are filled by
		// the call but not read here.
		String[]		out_error_message = { "Empty" };
	      	BigDecimal[]		out_error_code = { new BigDecimal(0.0) };
	      	String[]		out_error_text = { "Empty" };
        	BigDecimal		lValidate = new BigDecimal (1.0);
        	BigDecimal 		categoryId = new BigDecimal (messageID);
	      	BigDecimal 		maxRecords = new BigDecimal (contentItemID);

		IemKnowledgebasePub.EmsgrespRec[][] mhaccRecArrs = 
			new IemKnowledgebasePub.EmsgrespRec[1][];
		
		// After getClassificationList has received a category id, the shorter call form without
		// the item-type argument is used.
		if (m_listAlternateSuggestedResponses)
		{
			IemKnowledgebasePub.getSuggresponseDtl ((OracleConnection)aConn, lValidate,
							             "F",
							             "F", 
							             maxRecords,
							             categoryId .toString(),
							             out_error_message, 
							             out_error_code, 
							             out_error_text, 
							             mhaccRecArrs);
		}
		else
		{
			IemKnowledgebasePub.getSuggresponseDtl ((OracleConnection)aConn, lValidate,
							             "F",
							             "F", 
							             maxRecords,
							             categoryId .toString(),
							             new BigDecimal (itemType),
							             out_error_message, 
							             out_error_code, 
							             out_error_text, 
							             mhaccRecArrs);
		}
   
		// must sort the suggested responses
		// by highest score first
		IemKnowledgebasePub.EmsgrespRec[] mhaccRecs = mhaccRecArrs[0];
		// An exchange sort over all pairs puts the highest score first. Scores arrive as strings
		// and are parsed as floats, so a non-numeric score throws NumberFormatException. Scores
		// "40", "90", "70" end up ordered 90, 70, 40.
		for(int i = 0; i < mhaccRecs.length; i++)
		{
			for(int j = i + 1; j < mhaccRecs.length; j++)
			{
				if ((new Float(mhaccRecs[i].score)).floatValue() < (new Float(mhaccRecs[j].score)).floatValue())
				{
					IemKnowledgebasePub.EmsgrespRec temp = mhaccRecs[i];
					mhaccRecs[i] = mhaccRecs[j];
					mhaccRecs[j] = temp;
				}
			}
		}
    
		Vector resVector = new Vector();
     
		for (int j = 0; j < mhaccRecs.length; j++)
		{
			// mhaccRecs and mhaccRecArrs[0] are the same array object, so reading through
			// mhaccRecArrs[0] sees the sorted order.
			String docID = mhaccRecArrs[0][j].document_id;
			String title = mhaccRecArrs[0][j].document_title;
			String score = mhaccRecArrs[0][j].score;
			String repos = mhaccRecArrs[0][j].kb_repository_name;
			String categ = mhaccRecArrs[0][j].kb_category_name;
			String link = mhaccRecArrs[0][j].url;

			// The title is escaped for HTML before it goes into the KItem, because it is meant for
			// display on a page.
			title = IEMUtil.escapeHTML (title);

			KItem aKey = new KItem (docID, title, score, repos, categ, link);
			resVector.addElement(aKey);
    		}

    		return (resVector);

	} //getSuggestedResponseList

 
	  //=========================================================
	  //  METHOD
	  //    getClassificationList (String agntClassif, 
	  //			 String classMaxRecordsProp)
	  // Purpose:
	  //   Return a Vector containing objects of class
	  //   oracle.apps.iem.solo.kb.Classification
	  //=========================================================
	public Vector getClassificationList (String agntClassif,
	String classMaxRecordsProp)
		throws Exception
	{
		// Parses both arguments as ints and delegates with a borrowed connection. A parse error
		// propagates as NumberFormatException, and the connection is still released.
		Connection aConn = null;
		Vector resVector = null;

		try
		{
			aConn = (OracleConnection) TransactionScope.getConnection();
			resVector = getClassificationList (aConn,
							Integer.parseInt(agntClassif),
							Integer.parseInt(classMaxRecordsProp));
		}
		finally
		{
			if (aConn != null)
			{
				TransactionScope.releaseConnection(aConn);
				aConn = null;
			}
		}

		return (resVector);

	} //getClassificationList
   
 
	//=========================================================
	//	METHOD
	//		getClassificationList(Connection aConn, 
	//					int agntClassif,
	//					int classMaxRecordsProp)
	//
	// Purpose:
	//	Return a Vector containing objects of class
	//	oracle.apps.iem.solo.kb.Classification
	//=========================================================

	public Vector getClassificationList (Connection aConn, 
	                                     int agntClassif, 
					     int classMaxRecordsProp) 
		throws SQLException
	{

		// Calls getclassification for a message and returns Classification objects sorted by
		// score, with scores rounded up to whole numbers and capped at 100. When the call fills
		// m_class_category_id, the method instead sets the alternate-suggestion flag and returns
		// an empty list.
		Vector resVector = null;
		String[]    out_error_message = { "Empty" };
      		BigDecimal[]   out_error_code = { new BigDecimal(0.0) };
      		String[]    out_error_text = { "Empty" };
        	BigDecimal  lValidate = new BigDecimal(1.0);
 		BigDecimal  classMaxRecords = new BigDecimal (classMaxRecordsProp);
      		BigDecimal  lClassCategID = new BigDecimal (agntClassif);

		IemEClassificationPub.EmclassRecTyp[][] mhaccRecArrs =
	     		new IemEClassificationPub.EmclassRecTyp[1][];

		IemEClassificationPub.getclassification ((OracleConnection)aConn,
						  lValidate,
			                          "F",
			                          "F",
			                          classMaxRecords,
			                          lClassCategID,
			                          m_class_category_id,
			                          mhaccRecArrs,
			                          out_error_message,
			                          out_error_code,
			                          out_error_text);

 
		// This test comes before sorting. A filled category id short-circuits everything, and
		// getSuggestedResponses then falls back to category "0".
		if (m_class_category_id[0] != null)
		{
			m_listAlternateSuggestedResponses = true;
	   		resVector = new Vector();
			return (resVector);
		}
	   
		// must sort the list of classifications
		// by highest score first
		IemEClassificationPub.EmclassRecTyp[] mhaccRecs = mhaccRecArrs[0];
		for(int i = 0; i < mhaccRecs.length; i++)
		{
			for(int j = i + 1; j < mhaccRecs.length; j++)
			{
				// Scores are cut to int before comparing, so 72.9 and 72.1 count as equal and are
				// not swapped.
				if ((new Float(mhaccRecs[i].score.intValue())).floatValue() < (new Float(mhaccRecs[j].score.intValue())).floatValue())
				{
					IemEClassificationPub.EmclassRecTyp temp = mhaccRecs[i];
					mhaccRecs[i] = mhaccRecs[j];
					mhaccRecs[j] = temp;
				}
			}
		}

 
		resVector = new Vector();
 
		for (int i = 0; i < mhaccRecs.length; i++)
		{
			String classID = mhaccRecArrs[0][i].classification_id.toString();
			String classVal = mhaccRecArrs[0][i].classification;
			// Math.ceil rounds up, so 72.1 becomes 73.0 and then "73" once the text after the dot
			// is cut off. 140.2 becomes 141.0, is capped to 100, and ends as "100".
			double scoreFloat = Math.ceil((new Double(mhaccRecArrs[0][i].score.floatValue())).doubleValue());
                        if (scoreFloat > 100) scoreFloat = 100; // scores are capped at 100
			String scoreStr = String.valueOf(scoreFloat);
			int dotIndex = scoreStr.indexOf(".");
			if (dotIndex != -1) scoreStr = scoreStr.substring(0, dotIndex);
		 
			// The classification name is escaped for HTML because it is meant for display on a
			// page.
			classVal = IEMUtil.escapeHTML (classVal);
		 
			Classification aKey = new Classification (classID, classVal, scoreStr);
			resVector.addElement(aKey);
		}

		return (resVector);

	}  // getClassificationList
 


      /**
       * Fills the merge-field map from the agent session in stages: user names, service request
       * number, customer and contact details, current time and date, classification, inbound
       * message headers, account profile, MCParameters pairs, and finally acknowledgement values.
       * A later stage replaces earlier keys with the same name. Any exception stops the remaining
       * stages and is only logged. Entries already in the map stay unless a stage replaces them.
       */
      public void setMergeFieldValueList(AgentSession lAgentSession)
      {
	

        // Without a session nothing is changed, and entries from an earlier call stay in the map.
        if (lAgentSession == null) return;
	   
        try
	{
		BasicMessage inbMsg = null;
		
	     String imMsgId = "";

	    String res = HomePageBean.getUserFullName();
        // Hashtable rejects null values, so these two names are added only when present.
        if (res != null) m_mergeFieldValueList.put ("AD_USER_FULL_NAME", res);

        res = HomePageBean.getUserName();
        if (res != null) m_mergeFieldValueList.put ("AD_USER_NAME", res);

        res = lAgentSession.getSrNumber();
        // SR_NUMBER is stored even without a request number, as "".
        if (res == null) res = "";
        m_mergeFieldValueList.put ("SR_NUMBER", res);
        
        String cusId = lAgentSession.getCustomerID();
        String conId = lAgentSession.getContactID();
        // A missing customer or contact id is passed as "-1" to the customer lookup.
        if (cusId == null) cusId = "-1";
        if (conId == null) conId = "-1";
	    
        CustomerDetail custDetail = new CustomerDetail ();
        CustomerInfo custInfo = new CustomerInfo ();
        custInfo = custDetail.getCustomerInfo(cusId, conId);
        if (custInfo != null)
        {
            // Several fields are stored under two spellings, with and without an underscore, so
            // templates can use either name.
            m_mergeFieldValueList.put ("CP_FIRST_NAME", custInfo.getFirstName());
            m_mergeFieldValueList.put ("CP_FIRSTNAME", custInfo.getFirstName());
            m_mergeFieldValueList.put ("CP_LAST_NAME", custInfo.getLastName());
            m_mergeFieldValueList.put ("CP_LASTNAME", custInfo.getLastName());
            m_mergeFieldValueList.put ("CP_MIDDLE_NAME", custInfo.getMiddleName());
            m_mergeFieldValueList.put ("CP_MIDDLENAME", custInfo.getMiddleName());
            m_mergeFieldValueList.put ("CP_PREFERRED_NAME", custInfo.getPreferredName());
            m_mergeFieldValueList.put ("CP_TITLE", custInfo.getTitle());
            m_mergeFieldValueList.put ("CP_2ND_TITLE", custInfo.getSecondTitle());
            m_mergeFieldValueList.put ("CP_SUFFIX", custInfo.getSuffix());
            m_mergeFieldValueList.put ("CP_ADDR_LINE1", custInfo.getAddress1());
            m_mergeFieldValueList.put ("CP_ADDRESS_LINE1", custInfo.getAddress1());
            m_mergeFieldValueList.put ("CP_CITY", custInfo.getCity());
            m_mergeFieldValueList.put ("CP_STATE", custInfo.getState());
            m_mergeFieldValueList.put ("CP_PROVINCE", custInfo.getProvince());
            m_mergeFieldValueList.put ("CP_POSTAL_CODE", custInfo.getPostalCode());
            m_mergeFieldValueList.put ("CP_COUNTY", custInfo.getCounty());
            m_mergeFieldValueList.put ("CP_COUNTRY", custInfo.getCountry());
            res = custInfo.getEmailAddress();
            m_mergeFieldValueList.put ("CP_PRIMARY_EMAIL", res);
            m_mergeFieldValueList.put ("CP_EMAIL_ADDRESS", res);
            m_mergeFieldValueList.put ("CP_ADDRESS", custInfo.getAddress());
            res = custInfo.getPhone();
            m_mergeFieldValueList.put ("CP_PRIMARY_PHONE", res);
            m_mergeFieldValueList.put ("CP_PHONE", res);
            m_mergeFieldValueList.put ("CP_ORGANIZATION", custInfo.getOrganization());
            res = custInfo.getPartyID();
            // A party id that is null or "-1" is stored as "".
            if (res == null || res.equals("-1")) res = "";
            m_mergeFieldValueList.put ("CP_PARTY_ID", res);
            m_mergeFieldValueList.put ("CP_PARTY_NUMBER", custInfo.getPartyNumber());
	 }
   

        CustomerDetail conDetail = new CustomerDetail ();
        CustomerInfo conInfo = new CustomerInfo ();
        // The contact is looked up with the single-id overload of getCustomerInfo.
        conInfo = conDetail.getCustomerInfo(conId);
        if (conInfo != null)
        {
            m_mergeFieldValueList.put ("CON_FIRST_NAME", conInfo.getFirstName());
            m_mergeFieldValueList.put ("CON_FIRSTNAME", conInfo.getFirstName());
            m_mergeFieldValueList.put ("CON_LAST_NAME", conInfo.getLastName());
            m_mergeFieldValueList.put ("CON_LASTNAME", conInfo.getLastName());
            m_mergeFieldValueList.put ("CON_MIDDLE_NAME", conInfo.getMiddleName());
            m_mergeFieldValueList.put ("CON_MIDDLENAME", conInfo.getMiddleName());
            m_mergeFieldValueList.put ("CON_PREFERRED_NAME", conInfo.getPreferredName());
            m_mergeFieldValueList.put ("CON_TITLE", conInfo.getTitle());
            m_mergeFieldValueList.put ("CON_2ND_TITLE", conInfo.getSecondTitle());
            m_mergeFieldValueList.put ("CON_SUFFIX", conInfo.getSuffix());
            m_mergeFieldValueList.put ("CON_ADDR_LINE1", conInfo.getAddress1());
            m_mergeFieldValueList.put ("CON_ADDRESS_LINE1", conInfo.getAddress1());
            m_mergeFieldValueList.put ("CON_CITY", conInfo.getCity());
            m_mergeFieldValueList.put ("CON_STATE", conInfo.getState());
            m_mergeFieldValueList.put ("CON_PROVINCE", conInfo.getProvince());
            m_mergeFieldValueList.put ("CON_POSTAL_CODE", conInfo.getPostalCode());
            m_mergeFieldValueList.put ("CON_COUNTY", conInfo.getCounty());
            m_mergeFieldValueList.put ("CON_COUNTRY", conInfo.getCountry());
            res = conInfo.getEmailAddress();
            m_mergeFieldValueList.put ("CON_PRIMARY_EMAIL", res);
            m_mergeFieldValueList.put ("CON_EMAIL_ADDRESS", res);
            m_mergeFieldValueList.put ("CON_ADDRESS", conInfo.getAddress());
            res = conInfo.getPhone();
            m_mergeFieldValueList.put ("CON_PRIMARY_PHONE", res);
            m_mergeFieldValueList.put ("CON_PHONE", res);
            m_mergeFieldValueList.put ("CON_ORGANIZATION", conInfo.getOrganization());
            res = conInfo.getPartyID();
            if (res == null || res.equals("-1")) res = "";
            m_mergeFieldValueList.put ("CON_PARTY_ID", res);
            m_mergeFieldValueList.put ("CON_PARTY_NUMBER", conInfo.getPartyNumber());
	 }

        // MD_CURR_TIME holds the first four digits of the epoch milliseconds followed by " ms";
        // MD_CURR_DATE holds the text of Date.toString().
        res = String.valueOf(System.currentTimeMillis());
        String currTime = res.substring 	(0 , 4 );
        currTime += " ms";
    
        m_mergeFieldValueList.put ("MD_CURR_TIME", currTime);
        m_mergeFieldValueList.put ("MD_CURR_DATE", (new Date()).toString());

        res = lAgentSession.getClassification();
        if(res != null) m_mergeFieldValueList.put ("INB_CLASSIFICATION", res);
    
        inbMsg = null;
      
	try 
	{
		// A failure to read the inbound message is ignored so the later stages still run; without
		// a message the INB_ header fields are not set.
		inbMsg = lAgentSession.getInboundMessage();
	} catch (Exception excp)
	{
	}

        if(inbMsg != null)
        {
          m_mergeFieldValueList.put ("INB_EMAIL_ADDRESS", inbMsg.getFrom());
          m_mergeFieldValueList.put ("INB_SUBJECT", inbMsg.getSubject());
          m_mergeFieldValueList.put ("INB_TO", inbMsg.getTo());
          m_mergeFieldValueList.put ("INB_CC", inbMsg.getCC());
          m_mergeFieldValueList.put ("INB_SENT_DATE", inbMsg.getDate());

        }
	    
        res = lAgentSession.getAccountID();
        if (res != null)
        {
          long resID = 0;
          // The agent is built from the logged-in resource id, and the account profile is looked
          // up by the session's account id.
          resID = HomePageBean.getResourceID();
          Agent aAgent = new Agent(resID);
          if(aAgent != null)
          {
            AccountProfile aProf = aAgent.getAccountProfile(res);
            if(aProf != null)
            {
              m_mergeFieldValueList.put ("ACCT_REPLY_TO", aProf.m_replyTo);
              m_mergeFieldValueList.put ("ACCT_FROM_NAME", aProf.m_fromName);
              m_mergeFieldValueList.put ("ACCT_FROM_ADDRESS", aProf.m_fromAddress);
              m_mergeFieldValueList.put ("ACCT_SIG", aProf.m_signature);
             
	    }
          }
        }
	
	// Pairs from MCParameters are copied as they are, so they can replace any earlier key with the
	// same name.
	String mcpId = lAgentSession.getMCPID ( );
	if (null != mcpId)
	{
		MCParameters mcParams = new MCParameters(mcpId);
		Hashtable nvPairs = mcParams.nvHash;
		Enumeration nvKeys = nvPairs.keys();
		while (nvKeys.hasMoreElements())
		{
			String nvKey = (String) nvKeys.nextElement();
			String nvVal = (String) nvPairs.get (nvKey);
			m_mergeFieldValueList.put (nvKey, nvVal);
			 
		}
    	}
		
		if (lAgentSession != null)
	      	{
			imMsgId = lAgentSession.getImMsgID () ;
	      	}
		
		// Acknowledgement values load last and replace earlier entries with the same names. An
		// exception there is caught by the catch below.
		if(imMsgId != null && imMsgId.length() > 0)
		{
			setACKMergeFieldValues(imMsgId);
		}   
        } 
        catch (Exception ex)
        {
          EMCLogger.out ("Failed to setMergeFieldValueList for the Agent Session\n" +  ex.toString(),
		           EMCLogger.ERROR,
	                   "oracle.apps.iem.solo.kb.KBase --> setMergeFieldValueList");
        }              
    
      }
    
   

	//===========================================================
	//	METHOD
	//		getMergeFieldValue ( String aName )
	//
	// Purpose: Return the value of the KBase merge field.
	// If the field value is null, then an empty string is 
	// returned. 
	//===========================================================


    public String getMergeFieldValue (String aName)
    {
      // The key is upper-cased and trimmed before lookup, so " cp_city " finds CP_CITY. A null
      // name or a missing entry gives "".
      String res = "";
      if (aName == null) return res;
      Object aVal = m_mergeFieldValueList.get (aName.toUpperCase().trim());
      if (aVal != null) res = (String) aVal;
      return res;
    }
 
	//===========================================================
	//	METHOD
	//		setLookupObjects ( String typ )
	//
	// Purpose: Populate the lookup object list with lookup codes
	// and their meanings.  This is to facilitate displaying
	// the meanings of lookup types instead of their internal
	// codes on the HTML page
	//===========================================================


    public void setLookupObjects(String typ)
    {
      // Uses the servlet session's application context, so it works only while a session is active
      // on the current request.
      FWAppsContext lCtx = ServletSessionManager.getSession().getFWAppsContext();
      Lookups aLookup = new Lookups (lCtx);
      Hashtable lObjs = new Hashtable();
      lObjs = aLookup.getLookupObjects(typ);
      if (lObjs != null)
      {
        // Each LookupObject adds its code as the key and its meaning as the value.
        Enumeration enum2 = lObjs.elements();
        while (enum2.hasMoreElements())
       {
        LookupObject lObj = (LookupObject) enum2.nextElement();
        m_lookupObjects.put (lObj.getLookupCode(), lObj.getMeaning());
       }
      }
    }
 
	//===========================================================
	//	METHOD
	//		getLookupObjectvalue ( String lookup_code )
	//
	// Purpose: Return the value of a lookup type, given
	// its lookup code.
	//===========================================================

    public String getLookupObjectvalue(String code)
    {
      // An unknown code is returned as it is, so the page shows the raw code instead of nothing.
      if (code == null) return "";

      String resStr = (String) m_lookupObjects.get(code);
      if (resStr == null) resStr = code;
      return resStr;
    }

	//===========================================================
	//	METHOD
	//		getFileContentType ( String fileID )
	//
	// Purpose: Not implemented; always returns an empty string.
	//===========================================================

    public String getFileContentType(String fileID)
    throws Exception
    {
      return "";
    }

	//===========================================================
	//	METHOD
	//		getFileContentTypes ( String itemID )
	//
	// Purpose: Return the content types of the item's
	// attachments, keyed by file name, with a single query.
	//===========================================================
 
	public Hashtable getFileContentTypes(String itemID)
	{
		// Keyed by trimmed file name, so two attachments with the same name keep only the last
		// content type. Rows with a null name are skipped, and a null type becomes "".
		Hashtable contentTypes = new Hashtable ();
		OracleConnection aConn = null;
		OraclePreparedStatement pstmt = null;
		OracleResultSet rset = null;
    
		StringBuffer sql = new StringBuffer (200);
		sql.append("SELECT ");
		sql.append(" a.file_name, ");
		sql.append(" l.file_content_type ");
		sql.append("FROM ");
		sql.append(" jtf_amv_attachments_v a, ");
		sql.append(" fnd_lobs l ");
		sql.append("WHERE a.file_id  = l.file_id ");
		sql.append("AND a.attachment_used_by_id = :1 ");
		sql.append("AND a.attachment_used_by = ");
		sql.append("'ITEM' ");
    
		try
		{
			aConn = (OracleConnection) TransactionScope.getConnection();
			pstmt = (OraclePreparedStatement) aConn.prepareStatement(sql.toString());
      
			// itemID must parse as an int. A failure here or in the query is logged, and the map
			// built so far is returned.
			pstmt.setInt (1, Integer.parseInt(itemID));
      
			pstmt.defineColumnType (1, OracleTypes.VARCHAR, 240);
			pstmt.defineColumnType (2, OracleTypes.VARCHAR, 256);

			rset = (OracleResultSet) pstmt.executeQuery();
      
			while (rset.next())
			{
				String fileName = rset.getString(1);
				if (fileName == null) continue;
				String contentType = rset.getString(2);
				if (contentType == null) contentType = "";
				contentTypes.put (fileName.trim(), contentType);
			}
		}
		catch (Exception ex)
		{
			// Errors are logged and not rethrown, so callers cannot tell an error from an item
			// with no files.
			EMCLogger.out ("Failed getFileContentTypes, itemID = " + itemID + "\n" + ex.toString ());
		}
		finally 
		{
			try 
			{
				if (aConn != null)
				{
					TransactionScope.releaseConnection(aConn);
					aConn = null;
				}
				if (pstmt != null) { pstmt.close(); pstmt = null; }
				if (rset != null)  { rset.close();  rset  = null; }
			} 
			catch (Exception ex_doc) 
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" +
			              ex_doc.toString() +
			              "\nThis may cause cursor leak.  " +
			              "Call System Administrator.", 
			              EMCLogger.INFORMATION,
		         	      "oracle.apps.iem.solo.kb.KBase --> getFileContentTypes");
			}
		}

		return contentTypes;
	}

  


    /**
    * GETS NAME FROM CATEGORIES LIST FOR GIVEN CATEGORY ID...
    */
    public String getCategoryName(String categoryID) throws Exception
    {
    	// Scans the full list from getCategoryList() for a row whose id string equals categoryID
    	// and returns its name, or "" when there is none. The match is exact, so " 12" does not
    	// find id 12.
    	String     name        = "";
    	Vector     list        = getCategoryList();

    	for(int i=0; i<list.size(); i++)
    	{
    		String rec[] = new String[5];
    		rec = (String[]) list.elementAt(i);

    		// element 0 holds the category id, element 1 its name
    		if(rec[0].equals(categoryID))
    		{
    			name = rec[1];
    			break;
    		}
    	}
    	return name;
    }

	/**
	 * Deletes an item through AmvItemPub.deleteItem and returns whether the status came back as
	 * "S". Exceptions are logged and rethrown.
	 */
	public boolean deleteItem(BigDecimal itemID) throws Exception
	{
		String[] status    = new String[1];
        BigDecimal[] msgCount = new BigDecimal[1];
		String[] msgData     = new String[1];
		OracleConnection conn = null;
		String p_commit = "F";

		BigDecimal p_api_version = new BigDecimal("1.0");


		boolean isSuccess = false;
		try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();

			AmvItemPub.deleteItem(conn, p_api_version, new String("T"),
						new String("T"), status, msgCount, msgData,
						p_commit, itemID);

			// Here the status must be exactly "S"; most other methods in this class accept either
			// case.
			if(status[0].toString().equals("S"))
			{				
			    isSuccess = true;
			}
			else
			{
			    isSuccess = false;
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to delete Item, itemID = " + itemID.toString() + "\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> deleteItem");
			throw e;
		}
		finally
		{
			// Instead of closing connection, release it
			if(conn != null)
			{
				TransactionScope.releaseConnection(conn);
				conn = null;
			}
		}
		return isSuccess;
	}

    public void setACKMergeFieldValues(String recipientID) throws Exception
    {		
		// Loads merge names and values for a recipient id from IemGetmergevaluePvt and adds them
		// to the merge map, with null values stored as "". recipientID must be numeric; otherwise
		// the BigDecimal constructor throws before any connection is taken.
		OracleConnection 						conn = null;
		BigDecimal								recipientIDBD  = new BigDecimal(recipientID);		
		Hashtable 								mergeList = new Hashtable();
		String[]								status			  = new String[1];

    	try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();
			IemGetmergevaluePvt.TemplateMergeVals[][] ackmergeVals = new IemGetmergevaluePvt.TemplateMergeVals[1][];
			IemGetmergevaluePvt.iemGetMergeValues(conn, recipientIDBD, ackmergeVals, status);
			IemGetmergevaluePvt.TemplateMergeVals[] mergevals = ackmergeVals[0];
			// Field names are stored as the procedure returns them, without upper-casing.
			for(int m=0; m<mergevals.length; m++)
			{
				String name = mergevals[m].field_name;
				String value = mergevals[m].field_value;
				if(value == null) { value = ""; }
					 m_mergeFieldValueList.put(name, value);
			}

		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to setACKMergeFieldValues\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> setACKMergeFieldValues");
			throw e;
		}
		finally
		{
			// Instead of closing connection, release it
			if(conn != null)
			{
				TransactionScope.releaseConnection(conn);
				conn = null;
			}
		}
    }

	/**
	 * Returns the channel category id the item is matched to, or "" when there is no match. With
	 * several matches only the first row read is returned, and the query has no ORDER BY.
	 */
	public String getCategoryID(String itemID) throws Exception
	{
		String strCategoryID = "";
		OracleConnection conn = null;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;
	   	String queryString =
        	  "SELECT a.channel_category_id " +
              "FROM   jtf_amv_items_vl b, amv_c_chl_item_match a " +
              "WHERE  a.item_id = :1 AND    " +
                     "a.item_id = b.item_id";
		try
		{
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(queryString);
			stmt.setInt(1, Integer.parseInt(itemID));
			stmt.defineColumnType(1, Types.NUMERIC);
			rs = (OracleResultSet) stmt.executeQuery();
			if(rs.next())
			{
				strCategoryID = rs.getString(1);
				if(strCategoryID == null)
				{
					strCategoryID = "";
				}
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to get author for item ID = " + itemID + "\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getCategoryID");
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> getCategoryID");
			}
		}
		return strCategoryID;
	}

	/**
	 * Returns the user name of the item's creator by joining fnd_user on created_by, or "" when no
	 * row is found. itemID must parse as an int.
	 */
	public String getOwner(String itemID) throws Exception
	{
		String strUserName = "";
		OracleConnection conn = null;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;
	   	String queryString =
        	  "SELECT u.user_name " +
              "FROM fnd_user u, jtf_amv_items_vl i " +
              "WHERE  u.user_id = i.created_by AND    " +
              		 "i.item_id = :1";
		try
		{
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(queryString);
			stmt.setInt(1, Integer.parseInt(itemID));
			stmt.defineColumnType(1, Types.VARCHAR, 100);
			rs = (OracleResultSet) stmt.executeQuery();
			if(rs.next())
			{
				strUserName = rs.getString(1);
				if(strUserName == null)
				{
					strUserName = "";
				}
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to get owner for item ID = " + itemID + "\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getOwner");
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> getOwner");
			}
		}
		return strUserName;
	}

	/**
    * get user name from USER ID...
    */	
	public String getUserName(int userID) throws Exception
	{
		// Looks the user up in jtf_rs_resource_extns by user id and returns "" when there is no
		// row or the name is null.
		String userName = "";
		OracleConnection conn = null;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;
	   	String stmtOut = "SELECT user_name "
           			   + "FROM   jtf_rs_resource_extns "
           			   + "WHERE  user_id = :1";
		try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(stmtOut);
			stmt.setInt(1, userID);
			stmt.defineColumnType(1, Types.VARCHAR, 100);
			rs = (OracleResultSet) stmt.executeQuery();
			if(rs.next())
			{
				userName = rs.getString(1);
				if(userName == null)
				{
					userName = "";
				}
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to get user name for user ID = " + userID + "\n" + e.toString());
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					// Instead of closing connection, release it
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> getUserName");
			}
		}
		return userName;
	}

	/**
	* This method should be used only and only for categories that are
	* template categories. DO NOT CALL FOR ANY OTHER CATEGORY.
	*/
	public String getTemplateQuery(String itemID) throws Exception
	{
		// Returns the query string linked to an MES document through jtf_fm_query_mes. It returns
		// null when no link exists and "" when the linked string is null.
		String query = null;
		OracleConnection conn = null;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;
	   	String stmtOut  = "SELECT a.query_string "
                        + "FROM  jtf_fm_query a, jtf_fm_query_mes b "
                        + "WHERE a.query_id = b.query_id AND "
                        + "  b.mes_doc_id = :1";

		try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(stmtOut);
			stmt.setInt(1, Integer.parseInt(itemID));
			stmt.defineColumnType(1, Types.VARCHAR, 4000);
			rs = (OracleResultSet) stmt.executeQuery();
			if(rs.next())
			{
				query = rs.getString(1);
				if(query == null)
				{
					query = "";
				}
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to get query associated with Template, itemID = " + itemID + "\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getTemplateQuery");
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					// Instead of closing connection, release it
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> getTemplateQuery");
			}
		}
		return query;
	}

	/**
    * get all queries where query NAME is searchString...
    */
    public ReturnResult getQueryList(String query)
    {
    	// Searches saved queries by name. Exact tokens go into a lower-cased IN list and wildcard
    	// tokens into LIKE tests, all joined by OR. It returns true with KQuery objects, or false
    	// with the exception object as the only message.
    	Vector               returnlist  = new Vector();
    	SearchTokenizer      tokens      = new SearchTokenizer(query, DEBUG);
    	OracleConnection conn = null;
    	OraclePreparedStatement stmt = null;
    	OracleResultSet rs = null;
		
		try
		{
            conn = (OracleConnection) TransactionScope.getConnection();

            //  Build the sql string based on tokens. Checks first if there is anything
            //   in the SearchTokenizer to process...
            StringBuffer   sql  = new StringBuffer();

            sql.append("SELECT query_id, query_name, query_desc, created_by ");
            sql.append("FROM jtf_fm_query ");

            // With no tokens there is no WHERE clause, and every saved query is listed.
            if(tokens.hasTokens())
            {
                sql.append("WHERE ");
            }

            // Both x and bindLoc grow in the loop, so three exact tokens produce ":1, :3, :5". The
            // statement is bound by position below, 1, 2, 3 in order of appearance, so the gaps in
            // the names do not matter.
            int bindLoc = 1;             //  Tracks which ordinal to set
            boolean theresAnExactName = false;

            if(tokens.hasExactTokens())
            {
                int qty = tokens.getExactTokens().size();

                sql.append("LOWER(query_name) IN (");
                for(int x=0;x<qty;x++)
                {
                    if(x > 0)
                        sql.append(", ");

                    sql.append(":" + (x+bindLoc));
                    bindLoc++;
                }
                sql.append(") ");

                theresAnExactName = true;
            }
            if(tokens.hasWildCardTokens())
            {
                if(theresAnExactName)
                {
                    // The exact and wildcard groups are joined with OR, so a name that matches
                    // either kind qualifies.
                    sql.append("OR   ");
                }

                int qty = tokens.getWildCardTokens().size();

                sql.append("LOWER(query_name) LIKE ");
                for(int x=0;x<qty;x++)
                {
                    if(x > 0)
                        sql.append(" OR LOWER(query_name) LIKE ");

                    sql.append(":" + (x+bindLoc));
                    bindLoc++;
                }
            }

            sql.append(" ORDER BY query_name");

            myLogger("getQueryList SQL stmt = " + sql.toString());

            stmt = (OraclePreparedStatement)conn.prepareStatement(sql.toString());
            
            //  Get the exact and wildcard search tokens and bind them to the prepared statement
            Vector v = tokens.getExactTokens();
            Vector w = tokens.getWildCardTokens();

            int binds = 1;     // Next bind position to set

            for(int x=0;x<v.size();x++)
            {
                String tk = (String)v.elementAt(x);
                // Both the column and the bound token are lower-cased, so matching ignores case.
                stmt.setString(binds,tk.toLowerCase());
                myLogger("setting bind " + binds + " = " + tk.toLowerCase());
                binds++;
            }
            for(int x=0;x<w.size();x++)
            {
                // Only a leading % is added here, so a token abc with no % of its own matches
                // names ending in abc.
                String tk = "%" + (String)w.elementAt(x);
                stmt.setString(binds,tk.toLowerCase());
                myLogger("setting bind " + binds + " = " + tk.toLowerCase());
                binds++;
            }

            //  The following is a GSCC requirement. Just do it.
            myLogger("doing defineColumnType per GSCC requirement");
            stmt.defineColumnType(1, Types.NUMERIC);
            stmt.defineColumnType(2, Types.VARCHAR, 50);
            stmt.defineColumnType(3, Types.VARCHAR, 255);
            stmt.defineColumnType(4, Types.NUMERIC);
         
            //  Execute...
            myLogger("E X E C U T I N G....");
            rs = (OracleResultSet)stmt.executeQuery();

            int recsReturned = 0;

            //  Loop through all returned
            while (rs.next())
            {
                int query_id = rs.getInt(1);
                String name = nullFix(rs.getString(2));
                String desc = nullFix(rs.getString(3));
                int created_by = rs.getInt(4);

                myLogger("Adding QUERY " + name + ", " + desc);
                returnlist.addElement(new KQuery (query_id,name,desc,created_by));
                recsReturned++;
            }
            myLogger("getQueryList(" + query + ") returned " + recsReturned + " queries");

		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to get Query List for searchString = " + query + "\n" + "Java/SQL ERROR = "+e);
			Vector v = new Vector();
			// The message vector holds the exception object itself, while most other methods here
			// store its toString text.
			v.addElement(e);
			return new ReturnResult(false, v);
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
				 "\nThis may cause cursor leak.  ");
			}
		}
        return new ReturnResult(true,returnlist);
    }

    /**
    * GET LIST OF ALL QUERIES...
    */
    public Vector getQueryList() throws Exception
    {
    	// Lists every saved query as String[5]: id, name, description, author name, and an empty
    	// fifth slot. The author is looked up by a separate getQueryAuthorName call for each row,
    	// and each of those calls borrows its own connection while this one is held.
    	Vector               queries = new Vector();
    	OracleConnection conn = null;
    	OraclePreparedStatement stmt = null;
    	OracleResultSet rs = null;
    	String stmtOut = "select QUERY_ID, "
               		   + "QUERY_NAME, "
               		   + "QUERY_DESC, "
               		   + "CREATED_BY "
               		   + "from jtf_fm_query "
               		   + "order by QUERY_NAME";

		try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(stmtOut);
			stmt.defineColumnType(1, Types.NUMERIC);
			stmt.defineColumnType(2, Types.VARCHAR, 50);
			stmt.defineColumnType(3, Types.VARCHAR, 255);
			stmt.defineColumnType(4, Types.NUMERIC);

			rs = (OracleResultSet) stmt.executeQuery();
			while (rs.next())
			{
				// id, name, description, author name, category id
				String query[] = new String[5];
				query[0] = rs.getString(1);
				query[1] = rs.getString(2);
				query[2] = rs.getString(3);

				// A null created_by makes parseInt throw, which is logged and rethrown and ends
				// the whole listing.
				String authorName = getQueryAuthorName(Integer.parseInt(rs.getString(4)));
				if(authorName == null)
				{
				  authorName = "";
				}
				query[3] = authorName;

				query[4] = "";

				if(query[0] == null)
				{
				  query[0] = "";
				}   
				if(query[1] == null)
				{
				  query[1] = "";
				}
				if(query[2] == null)
				{
				  query[2] = "";
				}
				queries.addElement(query);
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to get Query List\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getQueryList");
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					// Instead of closing connection, release it
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> getQueryList");
			}
		}
		return queries;
    }

    /**
    * get query author name using author id
    */
    public String getQueryAuthorName(int userID) throws Exception
    {
		// Reads the user name from jtf_fm_fnd_user_v and returns "" when the user is missing or
		// the name is null.
		String authorName = "";
        OracleConnection conn = null;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;
    	String stmtOut = "SELECT user_name FROM jtf_fm_fnd_user_v WHERE user_id = :1";

		try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(stmtOut);
			stmt.setInt(1, userID);
			stmt.defineColumnType(1, Types.VARCHAR, 100);
			rs = (OracleResultSet) stmt.executeQuery();
			if(rs.next())
			{
				authorName = rs.getString(1);
				if(authorName == null)
				{
                    authorName = "";
				}
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to getQueryAuthorName, userID = " + userID + "\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getQueryAuthorName");
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					// Instead of closing connection, release it
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> getQueryAuthorName");
			}
		}
		return authorName;
    }

    /**
     * delete specified query...
     */
    public void deleteQuery(int queryID) throws Exception
    {
        // Deletes one saved query and commits on the borrowed connection. The commit therefore
        // covers any other uncommitted work on that connection.
        OracleConnection conn = null;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;
    	String stmtOut = "DELETE FROM jtf_fm_query WHERE query_id = :1";

		try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(stmtOut);
			stmt.setInt(1, queryID);
			stmt.executeUpdate();
            conn.commit();
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to deleteQuery, queryID = " + queryID + "\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> deleteQuery");
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					// Instead of closing connection, release it
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> deleteQuery");
			}
		}
    }



/********************************************************************/
/* The getQueryDetails() method returns the details of a query.  The
/* details are fetched from table JTF_FM_QUERY.  QUERY_NAME,
/* QUERY_DESC and QUERY_STRING are VARCHAR2 columns.
/********************************************************************/
  public Vector getQueryDetails(int queryID) throws Exception
  {
    // Returns String[4] rows of id, name, description and query text for one query id. An unknown
    // id gives an empty vector.
    Vector resultsVect = new Vector();
    OracleConnection conn = null;
    OraclePreparedStatement pStmt = null;
    OracleResultSet rs = null;
    try
    {
      conn = (OracleConnection)TransactionScope.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append("select QUERY_ID, ");
      sql.append("QUERY_NAME, ");
      sql.append("QUERY_DESC, ");
      sql.append("QUERY_STRING ");
      sql.append("from jtf_fm_query ");
	  sql.append("where QUERY_ID = :1");
      pStmt = (OraclePreparedStatement)conn.prepareStatement(sql.toString());

      pStmt.setInt(1, queryID);

      pStmt.defineColumnType(1, Types.NUMERIC );
      pStmt.defineColumnType(2, Types.VARCHAR, 50 );
      pStmt.defineColumnType(3, Types.VARCHAR, 255 );
      pStmt.defineColumnType(4, Types.VARCHAR, 4000 );

      rs = (OracleResultSet)pStmt.executeQuery();
      while (rs.next())
      {
        String [] resultsArr = new String[4];
        resultsArr[0] = rs.getString(1);
        resultsArr[1] = rs.getString(2);
        resultsArr[2] = rs.getString(3);
        resultsArr[3] = rs.getString(4);

        if(resultsArr[0] == null) resultsArr[0] = "";
        if(resultsArr[1] == null) resultsArr[1] = "";
        if(resultsArr[2] == null) resultsArr[2] = "";
        if(resultsArr[3] == null) resultsArr[3] = "";

        resultsVect.addElement(resultsArr);
      }
    }
    catch(Exception e)
    {
      EMCLogger.out("Failed to getQueryDetails queryID = "+queryID+"\n"+
                    e.toString(), EMCLogger.ERROR,
                    "oracle.apps.iem.solo.kb.KBase --> getQueryDetails");
      throw e;
    }
    finally
    {
      try
      {
        if (conn != null)
        {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
        if (pStmt != null)
        {
          pStmt.close();
          pStmt = null;
        }
        if (rs != null)
        {
          rs.close();
          rs = null;
        }
      }
      catch (Exception e)
      {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n"+
                      e.toString()+"\nThis may cause cursor leak.  "+
                      "Call System Administrator.",
                      EMCLogger.INFORMATION,
                      "oracle.apps.iem.solo.kb.KBase --> getQueryDetails");
      }
    }


    return resultsVect;
  }
/********************************************************************/
/* The getMESDocumentList() method returns list of MES doc Ids for
/* a query id.
/********************************************************************/
  public Vector getMESDocumentList(int queryID) throws Exception
  {
    // Returns the MES document ids linked to a query, as strings. getInt turns a null id into "0".
    Vector resultsVect = new Vector();
    OracleConnection conn = null;
    OraclePreparedStatement pStmt = null;
    OracleResultSet rs = null;
    try
    {
      conn = (OracleConnection)TransactionScope.getConnection();

      StringBuffer sql = new StringBuffer();
      sql.append("select MES_DOC_ID ");
      sql.append("from JTF_FM_QUERY_MES ");
      sql.append("where QUERY_ID = :1");

      pStmt = (OraclePreparedStatement)conn.prepareStatement(sql.toString());

      pStmt.setInt(1,queryID);

      pStmt.defineColumnType(1, Types.NUMERIC );

      rs = (OracleResultSet)pStmt.executeQuery();
      while (rs.next())
      {
        String mesId = String.valueOf(rs.getInt(1));
        resultsVect.addElement(mesId);
      }
    }
    catch(Exception e)
    {
      EMCLogger.out("Failed to get MES docs list for queryID = "+queryID+"\n"+
                    e.toString(), EMCLogger.ERROR,
                    "oracle.apps.iem.solo.kb.KBase --> getMESDocumentList");
      throw e;
    }
    finally
    {
      try
      {
        if (conn != null)
        {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
        if (pStmt != null)
        {
          pStmt.close();
          pStmt = null;
        }
        if (rs != null)
          {
          rs.close();
          rs = null;
        }
      }
      catch (Exception e)
      {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n"+
                      e.toString()+"\nThis may cause cursor leak.  "+
                      "Call System Administrator.",
                      EMCLogger.INFORMATION,
                      "oracle.apps.iem.solo.kb.KBase --> getMESDocumentsList");
      }
    }


    return resultsVect;
  }

/********************************************************************/
/* The getMESDocumentDetails() method returns list of MES doc
/* info for a query id.
/********************************************************************/
  public Vector getMESDocumentDetails(int queryID) throws Exception
  {
    // Returns String[4] rows (id, name, description, creator's user name) for the documents linked
    // to a query, sorted by upper-cased name.
    Vector resultsVect = new Vector();
    OracleConnection conn = null;
    OraclePreparedStatement pStmt = null;
    OracleResultSet rs = null;
    try
    {
      conn = (OracleConnection)TransactionScope.getConnection();

      StringBuffer sql = new StringBuffer();
      sql.append("SELECT i.item_id, ");
      sql.append("       i.item_name, ");
      sql.append("       i.description, ");
      sql.append("       i.created_by ");
      sql.append("FROM   jtf_amv_items_vl i,");
      sql.append("       jtf_amv_attachments_v a ");
      // This query has no fnd_lobs join, so items without files are included. GROUP BY folds the
      // rows from multiple attachments into one per item.
      sql.append("WHERE  i.item_id = a.attachment_used_by_id (+) ");
      sql.append("AND    i.item_id IN (");

      Vector mesVect = getMESDocumentList(queryID);
      // No linked documents returns early, before an empty IN list is built.
      if (mesVect.size() == 0)
      {
        return new Vector();
      }

      for(int i=0; i<mesVect.size(); i++)
      {
        if (i > 0)
        {
          sql.append(", ");
        }
        sql.append(":"+(i+1));
      }
      sql.append(") ");
      sql.append("GROUP BY i.item_id, ");
      sql.append("         i.item_name, ");
      sql.append("         i.description, ");
      sql.append("         i.created_by ");

      sql.append("ORDER BY UPPER(i.item_name)");

      pStmt = (OraclePreparedStatement)conn.prepareStatement(sql.toString());

      for(int i=0; i<mesVect.size(); i++)
      {
        pStmt.setString(i+1, (String)mesVect.elementAt(i));
      }

      pStmt.defineColumnType(1, Types.NUMERIC );
      pStmt.defineColumnType(2, Types.VARCHAR, 240 );
      pStmt.defineColumnType(3, Types.VARCHAR, 2000 );
      pStmt.defineColumnType(4, Types.NUMERIC );

      rs = (OracleResultSet)pStmt.executeQuery();
      while (rs.next())
      {
        String [] resultsArr = new String[4];
        resultsArr[0] = rs.getString(1);
        resultsArr[1] = rs.getString(2);
        resultsArr[2] = rs.getString(3);
        // Each row calls getUserName, which uses its own connection. A null created_by makes
        // parseInt throw, and the whole call fails.
        resultsArr[3] = getUserName(Integer.parseInt(rs.getString(4)));

        if(resultsArr[0] == null) resultsArr[0] = "";
        if(resultsArr[1] == null) resultsArr[1] = "";
        if(resultsArr[2] == null) resultsArr[2] = "";
        if(resultsArr[3] == null) resultsArr[3] = "";

        resultsVect.addElement(resultsArr);
      }
    }
    catch(Exception e)
    {
      EMCLogger.out("Failed to get MES docs list for queryID = "+queryID+"\n"+
                    e.toString(), EMCLogger.ERROR,
                    "oracle.apps.iem.solo.kb.KBase --> getMESDocumentDetails");
      throw e;
    }
    finally
    {
      try
      {
        if (conn != null)
        {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
        if (pStmt != null)
        {
          pStmt.close();
          pStmt = null;
        }
        if (rs != null)
          {
          rs.close();
          rs = null;
        }
      }
      catch (Exception e)
      {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n"+
                      e.toString()+"\nThis may cause cursor leak.  "+
                      "Call System Administrator.",
                      EMCLogger.INFORMATION,
                      "oracle.apps.iem.solo.kb.KBase --> getMESDocumentDetails");
      }
    }


    return resultsVect;
  }

  public Vector getbindVarList(String vString)  throws Exception
  {
    // Reads the text after each ':' up to the next space, line by line. "where a = :P1 and b =
    // :P2)" gives "P1" and "P2)". completeSQL later trims the trailing characters that are not
    // part of a name.
    Vector resultsVect = new Vector();

    if (vString == null)
      return resultsVect;

    BufferedReader  bufReader=new BufferedReader(new StringReader(vString));

    String vStr="";
    String line="";

    while( (line=bufReader.readLine() ) != null)
    {
      // collect every name that follows a ':' up to the next space
      int pointer=line.indexOf(':');
      while (pointer != -1 )
      {
        int next_pointer =  pointer +1;
        vStr =line.substring(next_pointer);
        // When no space follows, the rest of the line is taken whole. Colons inside literals also
        // produce entries.
        int nextSpace = vStr.indexOf(" ");
        if (nextSpace != -1 )
          vStr = vStr.substring(0,nextSpace);
        resultsVect.addElement(vStr);
        pointer=line.indexOf(':', next_pointer);
      }

    } //main while

    return resultsVect;
  }

/********************************************************************/
/* insertQuery() - Inserts a query into jtf_fm_query table and
/* returns the query ID of the inserted query.
/********************************************************************/
  public String insertQuery(String qName, String iUserID, String qString, String qDesc) throws Exception
  {
    // Takes the next value of JTF_FM_QUERY_S as the id and inserts the query row with sysdate
    // timestamps, putting the user id in all three audit columns. It then commits and returns the
    // id as a string.
    String idStr = "";
    OracleConnection conn = null;

    // An empty user id is replaced by "1000".
    if (iUserID.length() == 0)
    {
      iUserID = "1000"; // default when no user ID is passed in
    }

    String idSeqSql = "select JTF_FM_QUERY_S.nextval from dual";

    String insertSQL = "INSERT INTO JTF_FM_QUERY " +
      "(QUERY_ID, QUERY_STRING, " +
      "LAST_UPDATE_DATE,LAST_UPDATED_BY," +
      "CREATION_DATE,CREATED_BY, LAST_UPDATE_LOGIN, " +
      "QUERY_NAME,QUERY_DESC) " +
      "VALUES " +
      "(:1,:2,sysdate,:3,sysdate,:4,:5,:6,:7)";

    OraclePreparedStatement gIdPStmt = null;
    OraclePreparedStatement rStmt = null;
    OracleResultSet rs = null;

    try
    {

      //get a connection from the connection pool
      conn = (OracleConnection)TransactionScope.getConnection();
      // Auto-commit is turned off so that the explicit commit below ends the transaction.
      conn.setAutoCommit(false);

      //create a new statement
      gIdPStmt = (OraclePreparedStatement)conn.prepareStatement(idSeqSql);

      gIdPStmt.defineColumnType(1, Types.NUMERIC);
      //execute the sql statement
      rs = (OracleResultSet)gIdPStmt.executeQuery();
      if ( rs.next() )
      {
        idStr = rs.getString(1);
        if (idStr == null) idStr = "";
      }

      rStmt = (OraclePreparedStatement)conn.prepareStatement(insertSQL);
      rStmt.setString(1, idStr);        //QUERY_ID
      rStmt.setString(2, qString);    //QUERY_STRING
      rStmt.setString(3, iUserID);  //LAST_UPDATED_BY
      rStmt.setString(4, iUserID);  //CREATED_BY
      rStmt.setString(5, iUserID);  //LAST_UPDATE_LOGIN
      rStmt.setString(6, qName);    //QUERY_NAME
      rStmt.setString(7, qDesc);    //QUERY_DESC

      rStmt.defineColumnType(1, Types.NUMERIC );
      rStmt.defineColumnType(2, Types.VARCHAR, 4000 );
      rStmt.defineColumnType(3, Types.DATE );
      rStmt.defineColumnType(4, Types.NUMERIC );
      rStmt.defineColumnType(5, Types.DATE );
      rStmt.defineColumnType(6, Types.NUMERIC );
      rStmt.defineColumnType(7, Types.NUMERIC );
      rStmt.defineColumnType(8, Types.VARCHAR, 50 );
      rStmt.defineColumnType(9, Types.VARCHAR, 255 );


      //execute the statement
      rStmt.executeUpdate();
      // The commit happens only after the insert succeeds; a failure goes to the catch and is
      // rethrown without a commit.
      conn.commit();

    }
    catch(Exception e)
    {
      EMCLogger.out("Failed to insert query = \n"+
                    qName+"\n( "+qDesc+" )\n"+qString+"\n"+
                    e.toString(), EMCLogger.ERROR,
                    "oracle.apps.iem.solo.kb.KBase --> insertQuery");
      throw e;
    }
    finally
    {
      try
      {
        if (conn != null)
        {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
        if (gIdPStmt != null)
        {
          gIdPStmt.close();
          gIdPStmt = null;
        }
        if (rStmt != null)
        {
          rStmt.close();
          rStmt = null;
        }
        if (rs != null)
        {
          rs.close();
          rs = null;
        }
      }
      catch (Exception e)
      {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n"+
                      e.toString()+"\nThis may cause cursor leak.  "+
                      "Call System Administrator.",
                      EMCLogger.INFORMATION,
                      "oracle.apps.iem.solo.kb.KBase --> insertQuery");
      }
    }

    return idStr;
  }

/********************************************************************/
/* replaceString() - Replaces every occurrence of what by with
/********************************************************************/
private String replaceString (String origString, String what,
			      String with )
  {
    // Replaces every non-overlapping match from left to right and resumes searching after each
    // replaced part. Replacing "aa" in "aaa" with "b" gives "ba".
    int pointer;
    int newStart = 0;
    StringBuffer stringBuf = new StringBuffer();
    while((pointer = origString.indexOf(what, newStart)) != -1)
      { //while
	stringBuf.append( origString.substring(newStart,
					       pointer) ).append(with);
	// search again after the replaced part
	newStart = pointer + what.length();
      } //while

    stringBuf.append(origString.substring(newStart));

    return stringBuf.toString();
  }

  // Replaces each occurrence of what that is not followed by another bind name character.
  private String replaceBind(String origString, String what, String with)
  {
    // Works like replaceString, but a match that is followed directly by a name character is kept
    // unchanged. Replacing ":P1" in ":P1 + :P10" changes only the first occurrence.
    int pointer;
    int newStart = 0;
    StringBuffer stringBuf = new StringBuffer();
    while ((pointer = origString.indexOf(what, newStart)) != -1)
    {
      int after = pointer + what.length();
      stringBuf.append(origString.substring(newStart, pointer));
      // The test looks one character past the match, so a match at the very end of the string is
      // always replaced.
      if (after < origString.length() && isBindChar(origString.charAt(after)))
        stringBuf.append(what);
      else
        stringBuf.append(with);
      newStart = after;
    }
    stringBuf.append(origString.substring(newStart));
    return stringBuf.toString();
  }

  // A character that may stand in a bind variable name.
  static boolean isBindChar(char c)
  {
    // Letters, digits, underscore, dollar sign and hash count as characters of a bind name.
    return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
  }

/********************************************************************/
/* createCategoryAndReturnID() - Adds a category and returns its ID
/********************************************************************/
  public ReturnResult createCategoryAndReturnID(String name, String description)
  {
    //initialize parameters for the actual call
    Long ts  = null;
    // Adds a category through AmvCategoryPvt.addCategory and, on success, returns the new id as
    // the only message. On failure the messages hold the text only when there was exactly one
    // error; with any other count, or on an exception, the messages are null.
    BigDecimal ot  = new BigDecimal("1.0"); // API version
    String it = new String("T"); // Init Msg List?
    String cm = new String("T"); // Commit?
    BigDecimal vl  = new BigDecimal("100"); // Validation level
    String[] rs    = new String[1]; // Return status.
    BigDecimal[] mc  = new BigDecimal[1]; // Message count
    String[]     mt  = new String[1]; // Message Text
    OracleConnection c = null;
    String lngCode = "F";
    String sourceId = "520";

    BigDecimal[] cid = new BigDecimal[1];

    try
    {

      // get a connection from the connection pool
      c = (OracleConnection)TransactionScope.getConnection();

      //call the amv package
      AmvCategoryPvt.addCategory(c,
                          ot,     //api version
                          it,     //Init msg list
                          cm,     //Commit
                          vl,     //Validation level.
                          rs,     //Return Status - errbuf
                          mc,     //Count of messages on the stack...
                          mt,     //messages text.
                          lngCode,      //lang code
                          new BigDecimal(sourceId),    //source Id
                          name, //name
                          description, //description
                          FndConstant.getGMissNum(),
                          FndConstant.getGMissChar(),
                          FndConstant.getGMissNum(),
                          cid); //Category Id return value

      //parse the results
	   // rs is the return status.  If only one error occurred,
	   // the message is returned in mt.
      if ( !rs[0].toString().equalsIgnoreCase(new String("S") ) )
       {
           ///if the error count is 1 then add the error message to the list
           Vector messages;
           int rCount = mc[0].intValue();
           messages = new Vector( rCount );
	   // Only a single error is reported through mt; the error stack is not read here, unlike
	   // deleteCategory.
	   if (rCount == 1)
            messages.addElement( mt[0].toString() );
           else
           {
            return (new ReturnResult(false, null));
           }

           return new ReturnResult(false, messages);

       }
       else
       {
        ///succeeded: return the new category ID
	   Vector vct = new Vector(1);
	   vct.addElement(cid[0].toString());
	   return new ReturnResult(true, vct);

	   }

    }
    catch( Exception e )
    {
      return (new ReturnResult(false, null));
    }
    finally
    {
      if ( c != null )
      {
        TransactionScope.releaseConnection( c ); //RETURN THE CONNECTION
                                                 //TO THE CONNECTION POOL.
        c = null;
      }
    }

  } //createCat


/********************************************************************/
/* deleteCategory() - Deletes a category from the Knowledge Base
/********************************************************************/
  public ReturnResult deleteCategory(Integer i, String catName)
  {
    //initialize parameters for the actual call
    OracleConnection c  = null;
    // Deletes a category by id, or by name when the id is null, after checking that it holds no
    // items. It returns a ReturnResult with the error texts on failure.
    BigDecimal ot  = new BigDecimal(1.0); // API version
    String it = new String("T"); // Init Msg List?
    String cm = new String("T"); // Commit?
    BigDecimal vl  = new BigDecimal("100"); // Validation level
    String[] rs    = new String[1]; // Return status.
    BigDecimal[] mc  = new BigDecimal[1]; // Message count
    String[]     mt  = new String[1]; // Message Text

    // The identifier that is not supplied is sent as the FndConstant missing value, so the API
    // receives either the id or the name.
    BigDecimal categoryID = FndConstant.getGMissNum();
    String catalogCatName = FndConstant.getGMissChar();
    if (i != null)
    {
	  categoryID = new BigDecimal(i.intValue());
    }
    else
    {
	  catalogCatName = new String(catName);
    }
    String lngCode = "F";
    BigDecimal sourceID = new BigDecimal("520");
    Vector messages = new Vector();

    try
    {
      // refuse to delete a category that still has items in it
      String checkCatID = (i != null) ? i.toString() : findCategory(catName);
      Vector catItemsVctr = (checkCatID != null) ? getCategoryItems(checkCatID) : new Vector();

      // A category that still has items throws an exception here, and the catch below turns its
      // text into a failed result.
      if (catItemsVctr.size() > 0)
      {
          String EMErrMsg = "Knowledge Base (KBASE) deleteCategory exception: Will not delete "
                              + catName + " because it has "
                               + catItemsVctr.size() + " items in it.  Remove items first.";

          throw new Exception(EMErrMsg);
      }


      // get a connection from the connection pool
      c = (OracleConnection)TransactionScope.getConnection();

      //call the amv package
      AmvCategoryPvt.deleteCategory(c,
                          ot,     // api version
                          it,     // initmsglist
                          cm,     // commit
                          vl,     // validation level
                          rs,     // return status
                          mc,     // message count
                          mt,     // message text
                          lngCode,     // Lang Code
                          sourceID,     // Source ID
                          categoryID,     // Category ID
                          catalogCatName, // Category Name
                          FndConstant.getGMissNum(),
                          FndConstant.getGMissChar() );

      //parse the results
      if (rs[0].toString().equalsIgnoreCase("S") )
      {
        return (new ReturnResult(true, null));
      }
      else
      {
        // One error is taken from mt. Several are taken from ErrorStackUtil after
        // fillDBErrorStack; pops that find the stack empty are skipped, so fewer than rCount
        // messages may come back.
        int rCount = mc[0].intValue();

        if (rCount == 1)
	      {
          messages.addElement(mt[0].toString());
	      }
        else
        {
          try
          {
	        ErrorStackUtil.fillDBErrorStack(rCount);
	        for (int p = 0; p < rCount; p++)
            {
  	          try
              {
          	    messages.addElement(ErrorStackUtil.nextMessage());
              }
		          catch(EmptyStackException ex)
		          {
		          }
        	}
          }
          catch(Exception ex)
          {
          }
        }
       	return (new ReturnResult(false , messages));
      }
    }
    catch(Exception e)
    {
      messages.addElement(e.toString());
      return (new ReturnResult(false , messages));
    }
    finally
    {
      if ( c != null )
      {
        TransactionScope.releaseConnection( c ); //RETURN THE CONNECTION
                                                 //TO THE CONNECTION POOL.
        c = null;
      }
    }
  } // deleteCategory



/********************************************************************/
/* updateCategory() - Updates a category in the Knowledge Base
/********************************************************************/
public ReturnResult updateCategory(Integer i, Integer parId, String catName, String newCatName, String catDesc, String newCatDesc)
{
    //initialize parameters for the actual call
	  OracleConnection c  = null;
    // Updates a category's name and description, sending the missing-value constants for any field
    // that did not change; the parent id is sent as well. catName, newCatName, catDesc and parId
    // must not be null, because they are used before the call.
    String[] rs    = new String[1]; // Return status.
    BigDecimal[] mc  = new BigDecimal[1]; // Message count
    String[]     mt  = new String[1]; // Message Text

    BigDecimal categoryID = FndConstant.getGMissNum();
    String catName1 = FndConstant.getGMissChar();
    String newName1 = FndConstant.getGMissChar();
    String catDesc1 = FndConstant.getGMissChar();

    BigDecimal vl  = new BigDecimal("100"); // Validation level
    String lngCode = "F";
    BigDecimal sourceID = new BigDecimal("520");

    Vector messages = new Vector();


    try
    {
    if (i != null)
    {
	categoryID = new BigDecimal(i.intValue());
    }
    else
    {
      catName1 = new String(catName);
    }

    // update only what needs to get changed..

    if ( false == catName.equals(newCatName))
	newName1 = new String(newCatName);

    // Comparing old and new values means an unchanged name or description is sent as the missing
    // value.
    if (false == catDesc.equals(newCatDesc))
	catDesc1 = new String(newCatDesc);

       // get a connection from the connection pool
       c = (OracleConnection)TransactionScope.getConnection();

    // parId is narrowed to int and passed as the parent argument of the update.
    BigDecimal ctI = new BigDecimal(parId.intValue());

       //call the amv package
	AmvCategoryPvt.updateCategory(c,
				      new BigDecimal(1.0),     // api version
				      new String("T"),     // initmsglist
				      new String("T"),     // commit
				      vl,     // validation level
				      rs,     // return status
				      mc,     // message count
				      mt,     // message text
				      lngCode,
				      ctI,
				      sourceID,
				      categoryID, // Category ID
				      catName1, // Category Name
				      FndConstant.getGMissNum(),
				      FndConstant.getGMissChar(),
				      FndConstant.getGMissNum(),
				      newName1,
				      catDesc1);

       //parse the results
       if (rs[0].toString().equalsIgnoreCase("S") )
       {
         return (new ReturnResult(true, null));
       }
       else
       {

         int rCount = mc[0].intValue();

	       if (rCount == 1)
	       {
          	messages.addElement(mt[0].toString());
	       }
         else
         {
           try
           {
        	 ErrorStackUtil.fillDBErrorStack(rCount);

        	 for (int p = 0; p < rCount; p++)
             {
  	        	try
                {
          	      messages.addElement(ErrorStackUtil.nextMessage());
                }
		          catch(EmptyStackException ex)
		          {
		          }
          	 }
           }
           catch(Exception ex)
           {
           }
         }
        return (new ReturnResult(false , messages));
       }
    }
    catch(Exception e)
    {
      messages.addElement(e.toString());
      return (new ReturnResult(false , messages));
    }
    finally
    {
      if ( c != null )
      {
        TransactionScope.releaseConnection( c ); //RETURN THE CONNECTION
                                                 //TO THE CONNECTION POOL.
        c = null;
      }

    }

  } // updateCategory

  /********************************************************************/
  /* updateCatHierarchy()
  /********************************************************************/
 public Vector updateCatHierarchy(String[] catIds, String[] sibOrd,
         		           String[] parentCatIds, String[] parentCatNames
)
 	    throws Exception
 {
  // Passes the four arrays to XHierScreen.updateHierarchy, with sibOrd given twice, and returns
  // its vector of error texts. updateHierarchy below treats an empty vector as success.
  OracleConnection cn = null;
  Vector vResult = new Vector();
  try
  {
	//get a connection from the connection pool
	 cn = (OracleConnection)TransactionScope.getConnection();
	 XHierScreen xs = new XHierScreen();

	 vResult = xs.updateHierarchy(cn, catIds, sibOrd, parentCatIds,
              		  parentCatNames, sibOrd);


	 // A null result is replaced by a vector holding one message, so callers can always call size
	 // on the result.
	 if (vResult == null)
		 {
			 vResult = new Vector();
			 vResult.addElement("Knowledge Base (KBASE) Java Error: xs.updateHierarchyreturned NULL instead of vector of size zero");
		 }
  }
  catch (Exception e)
  {
      // An exception still returns a vector, with the error text added after whatever was already
      // collected.
      if (vResult == null)
		 {
			 vResult = new Vector();
			 vResult.addElement("Knowledge Base (KBASE) Java Error: xs.updateHierarchyreturned NULL instead of vector of size zero");
		 }

    vResult.addElement("Knowledge Base (KBASE) Java Error:" + e.toString());

     return vResult;
  }
  finally
  {
          if (cn != null)
          {
        	 TransactionScope.releaseConnection(cn);
        	 cn = null;
          }
  }

  return vResult;
 }

/********************************************************************/
/* updateHierarchy()
/********************************************************************/
 public ReturnResult updateHierarchy(String[] catIds, String[] sibOrd,
         		           String[] parentCatIds, String[] parentCatNames
)
 	    throws Exception
 {
  // Returns failure with the error texts when there are any. Otherwise it collects one hierarchy
  // path for each changed row, for refreshing a tree view.
  Vector vResult = updateCatHierarchy(catIds, sibOrd,
         		  parentCatIds, parentCatNames);

  if(vResult.size() > 0 )
    return new ReturnResult(false, vResult);
  else
  {

     // refresh HierTree JS tree
     for (int xI=0; xI < sibOrd.length; xI++)
     {
	// A path is built only where the trimmed catIds and parentCatNames entries differ, and it is
	// built for that row's sibOrd entry. catIds and parentCatNames must be at least as long as
	// sibOrd.
	if (!(catIds[xI].trim()).equals(parentCatNames[xI].trim()))
	{
	  vResult.addElement(getHierarchyHTML(sibOrd[xI]));
	}
     }

    return new ReturnResult(true, vResult);
  }
 }

  /*
   * The KBase class houses several knowledge base utility functions.
   *
   */

  /**
   * Returns the text path of a categoryID to its highest level ancestor.
   *
   * @param categoryID
   *          category ID
   * @returns string concatenation using the delimiter ">"
   */
  public String getHierarchyHTML(String categoryID) throws Exception {

    // Builds a path from the hierarchy rows: the names of rows n-1 down to 1 are joined with " >
    // ", followed by row 0's name. Rows [Leaf, Middle, Top] give "Top > Middle > Leaf".
    Vector parents = new Vector();
    String[] catInfo = null;
    Integer catInt = null;
    StringBuffer sb = new StringBuffer();

    if ((categoryID != null) && (categoryID.length() > 0)) {
      try {
        // A non-numeric id leaves catInt null, so no lookup happens and the result is "".
        catInt = new Integer(Integer.parseInt(categoryID));
      } catch (NumberFormatException nfe) {
        // just keep going...do nothing
      }

      try {
        if (catInt != null) {
          parents = (Vector) getCategoryParentHierarchy(catInt);
        }
      } catch (Exception ee) {
        // A failed lookup is treated as having no parents, and the method returns "".
        parents = null;
      }

      if ((parents != null) && (parents.size() > 0)) {
        // The loop stops at index 1 because row 0 is appended after it without a trailing
        // separator.
        for (int i = parents.size() - 1; i >= 1; i--) {
          catInfo = (String[]) parents.elementAt(i);
          sb.append(  catInfo[3] + " > ");
        } // end--for(i...

        // set catInfo to the header category
        if (parents != null) {
          catInfo = (String[]) parents.elementAt(0);
        }

      } // end - if(parents...

      if (catInfo != null) {
        sb.append(catInfo[3]);
      } else {
        sb.append("");
      }

    } // end--if ((categoryID ..

    return sb.toString();
  } // end--getHierarchyHTML() method


  /**
   * a method for downloading binary attachment files directly from the CRM
   * database
   *
   * @param fileID
   *          fileID to be downloaded
   * @param response
   *          (HttpServletResponse) sent in from the servlet calling this method
   */
  public void downloadFile(String fileID, javax.servlet.http.HttpServletResponse response) throws Exception {

    // Streams a file straight to the servlet response using the encrypted file id. Errors
    // propagate to the caller, and the connection is released in either case.
    OracleConnection dbconn = null;
    ServletDownloader sDownloader = new ServletDownloader();

    try {
      dbconn = (OracleConnection) TransactionScope.getConnection();
      sDownloader.downloadSecuredFile(dbconn, SecurityUtil.encrypt(fileID),
          response, response.getOutputStream());
    } finally {
      if (dbconn != null) {
        TransactionScope.releaseConnection(dbconn);
        dbconn = null;
      }
    }
  } // end-- downloadFile() --


  /**
   * Description:  Get content type of each file attached to an item
   *
   * @param docID
   *                       the item/document ID
   * @returns content type of each file attached to the item
   */
  public Hashtable getItemContentTypes(String docID) {

    // Maps each attached file id, as an Integer, to its content type, with "" for a null type.
    // Errors are logged, and the map built so far is returned.
    Hashtable h = new Hashtable();

    String sqlstr = "SELECT    a.file_id, "
                  + "f.file_content_type "
                  + "FROM      jtf_amv_attachments_v a, "
                  + "fnd_lobs f "
                  + "WHERE     a.attachment_used_by_id = :1 "
                  + "AND       a.file_id = f.file_id ";

    OracleConnection dbconn = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet orset = null;

    try {
      dbconn = (OracleConnection) TransactionScope.getConnection();
      pstmt = (OraclePreparedStatement) dbconn.prepareStatement(sqlstr);
      pstmt.setInt(1, Integer.parseInt(docID));
      pstmt.defineColumnType(1, 2); // FILE_ID
      pstmt.defineColumnType(2, 12, 256); // FILE_CONTENT_TYPE
      orset = (OracleResultSet) pstmt.executeQuery();
      String fileContentType = "";

      while (orset.next()) {
        fileContentType = orset.getString(2);

        if (fileContentType == null) {
          fileContentType = "";
        }
        // Keys are Integer file ids, so getSuggestedResponses only counts the values and does not
        // look up by key.
        h.put(new Integer(orset.getInt(1)), fileContentType);
      }

    } catch (Exception e) {
      EMCLogger.out("Failed to get file content types for itemID = " + docID + "\n" + e.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getItemContentTypes");

    } finally {
      try {
        if (dbconn != null) {
          TransactionScope.releaseConnection(dbconn);
          dbconn = null;
        }
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
        if (orset != null) {
          orset.close();
          orset = null;
        }
      } catch (Exception ec) {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + ec.toString()
            + "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION, "oracle.apps.iem.solo.kb.KBase --> getItemContentTypes");
      }
    } // end--try

    return h;
  }  // end--getItemContentTypes() method


  /**
   * Description:  Return AmvCatOwner
   *
   *
   * @param catID
   * @returns the category owner
   */
  public String getCategoryOwner(String catID) throws Exception {

    // Returns the category's created_by value as text, or "" when there is no row or the value is
    // null. catID must parse as an int.
    String amvCatOwner = "";

    OracleConnection dbconn = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet orset = null;
    String usql = "SELECT created_by "
                + "FROM amv_c_categories_vl "
                + "WHERE  channel_category_id = :1 ";

    try {
      dbconn = (OracleConnection) TransactionScope.getConnection();
      // execute stmt
      pstmt = (OraclePreparedStatement) dbconn.prepareStatement(usql);
      pstmt.setInt(1, Integer.parseInt(catID));
      pstmt.defineColumnType(1, 2);
      orset = (OracleResultSet) pstmt.executeQuery();

      if (orset.next()) {
        amvCatOwner = orset.getString(1);
        if (amvCatOwner == null) {
          amvCatOwner = "";
        }
      } // end--if-then
    } catch (Exception e) {
      EMCLogger.out("!!FAILED TO GET CATEGORY OWNER FOR CATID = " + catID + "\n" + e.toString());
      throw e;
    } finally {
      try {
        if (dbconn != null) {
          TransactionScope.releaseConnection(dbconn);
          dbconn = null;
        }
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
        if (orset != null) {
          orset.close();
          orset = null;
        }
      } catch (Exception ec) {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + ec.toString()
            + "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION, "oracle.apps.iem.solo.kb.KBase --> getCategoryOwner");
      }
    } // end--try

    return amvCatOwner;
  } // end--getCategoryOwner() method


  /**
   * Reformats a date given as dd-MMM-yyyy into the default date format
   * preference; returns the input unchanged if it cannot be parsed.
   */
  public static String formatdate(String odate) throws Exception {

    // Reads the user's default date format preference before parsing, so the preference is read
    // even when the input turns out not to parse.
    String sDateFormat = GeneralPreference.getDefaultDateFormat();

    Date date = null;
    SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy");

    // Parsing uses the JVM default locale for month names, so the input must use that locale's
    // abbreviations.
    try {
      date = f.parse(odate);
    } catch (Exception e) {
      return odate;
    }

    OracleDateFormat formatter;

    // An invalid format preference falls back to the fixed DD-MON-RRRR pattern instead of failing.
    try {
      formatter = new OracleDateFormat(sDateFormat);
    } catch (Exception e) {
      formatter = new OracleDateFormat("DD-MON-RRRR");
    }

    return formatter.format(date);
  }  //end-- formatdate()


  /** this method will try to do a direct merge action if all the merge conditions are satisfied
   *  this method will
   *  - take the merge field values from the incoming request (parameters prefixed
   *    with --REQ-- or --OPT--)
   *    OR
   *  - use the agent session values
   *  - if a required field has no value, no merge is done and false is returned
   */
  public boolean directMergeAction(HttpServletRequest request,AgentSession session, KItem item) throws Exception {

    // Returns true when the item has no merge fields or was already merged. Otherwise the result
    // of mergeWithData is returned, or false when a required field has no value or any exception
    // occurs.
    EMCLogger.out( "[KBase.java]in directMergeAction");
    boolean mergeOK = false;
    try {
      //check if the kitem or agent session is null
      if ((item == null) || (session == null)) {
        EMCLogger.out( "[KBase.java] directMergeAction returning false as kItem or agent is null");
        return false;
      }


      // check if merge has already happened
      if (item.getMergeSuccess()) {
        return true;
      }


      // The item is attached to the session before the merge-field checks, so even an item without
      // merge fields becomes the session's document.
      session.setDocument(item);

      // check if this kitem does not contain any merge fields [Required or Optional]
      if (!item.hasMergeFields()) {
        return true;
      } else {
        EMCLogger.out( "[KBase.java] directMergeAction else block");
        Vector mrgFldReq = item.getRequiredMergeFields();
        if (mrgFldReq == null) {
          mrgFldReq = new Vector();
        }

        Vector mrgFldOpt = item.getOptionalMergeFields();
        if (mrgFldOpt == null) {
          mrgFldOpt = new Vector();
        }

        Vector mrgValues = new Vector();
        int mrreq = 0;
        int mropt = 0;

        EMCLogger.out( "[KBase.java] directMergeAction else block 111");
        // merge values are taken from the agent if not in the http request
        setMergeFieldValueList(session);

        {
          int fieldLength = mrgFldReq.size();
          EMCLogger.out( "[KBase.java] fieldLength ="+fieldLength);
          Hashtable tempHash = new Hashtable();

          for (int i = 0; i < fieldLength; i++) {
            String s = (String) mrgFldReq.elementAt(i);
            String fieldValue = getMergeFieldValue(s);

            if (request != null) {
              // The value of the first getParameter call is not kept. IEMUtil.getParameter is
              // called with the merge-map value as its third argument.
              request.getParameter("--REQ--" + s);
              fieldValue = IEMUtil.getParameter(request, "--REQ--" + s, fieldValue);
            }

            // Only non-empty values are collected, so one missing value leaves mrgValues shorter
            // than the field list.
            if ((fieldValue != null) && (fieldValue.length() > 0)) {
              mrgValues.addElement(fieldValue);
            }
          }

          // merge only if every required merge field has a value
          if (fieldLength == mrgValues.size()) {
            // create a temp hash to store MRG names and values
            for (int i = 0; i < fieldLength; i++) {
              // Because the two sizes are equal, value i belongs to field i.
              tempHash.put((String) mrgFldReq.elementAt(i), (String) mrgValues.elementAt(i));
            }

            // now check for optional MRG fields to see if we can find some values
            int optLength = mrgFldOpt.size();

            for (int i = 0; i < optLength; i++) {
              String s = (String) mrgFldOpt.elementAt(i);
              String fieldValue = getMergeFieldValue(s);

              if (request != null) {
                request.getParameter("--OPT--" + s);
                fieldValue = IEMUtil.getParameter(request, "--OPT--" + s, fieldValue);
              }

              if ((fieldValue != null) && (fieldValue.length() > 0)) {
                tempHash.put(s, fieldValue);
              }
            }

            String mrgDataNotFound = "Merge Field Data Not Found";

            // mergeWithData receives the required and optional values found and the not-found
            // text, and its boolean becomes the method's result.
            mergeOK = item.mergeWithData(tempHash, null, mrgDataNotFound);
          }
        }
      } // end - if(item.hasMergeFields...

    } catch (Exception e) {
      EMCLogger.out( "[KBase.java] catch an exception in directMergeAction");
      // this method is exception tolerant
      EMCLogger.out(  "Failed in Knowledge Base direct Merge Action ( MES Item = " +
          item.getItemName() + ")\n" + e);
      mergeOK = false;
    }

    return mergeOK;
  }


  public boolean directMergeAction(AgentSession session, KItem item) throws Exception {
    // Without a request, values come only from the session-derived merge map.
    return directMergeAction(null, session, item);
  }

  public void recordMergeAction(HttpServletRequest req,
      AgentSession session, KItem item, String actionUrl) {
    // Gathers facts about how a knowledge item was inserted into or attached to a reply or a new
    // message, and passes them to insertDocUsageStat. Each lookup that fails is logged and keeps
    // its default value (-1, "" or "N"). Any other error is logged and not thrown.
    OracleConnection con = null;
    long rtMediaID = -1;

    //// Attempt to get mediaID from agent session
    try {
      rtMediaID = session.getRTmediaID();
    } catch (Exception e) {
      EMCLogger.out( "(KBase:recordMergeAction) ERROR: Agent Session could NOT provide rt_mediaID");
    }

    String workmode = "";
    long itemID = -1;
    String catMatch = "";
    String repositoryID = "";

    try {
      repositoryID = item.getRepository().trim();
    } catch (Exception e) {
      EMCLogger.out( "(KBase:recordMergeAction) ERROR: Knowledge Base Item could" + e.toString(), EMCLogger.ERROR,
          "recordMergeAction");
    }

    long amvCategoryID = -1;
    String inserted = "";
    String topRankedIntent = "";
    long topRankedIntentID = -1;
    String docSuggested = "";
    String topRankedIntentMatch = "";
    String docRankedIntent = "";
    long docRankedIntentID = -1;
    int docIntentScore = -1;
    int docIntentRanking = -1;
    int docRanking = -1;
    int docIntentDocScore = -1;
    long accountID = -1;
    String replyrespond = "N";

    try {
      // workmode becomes "N" for compose and "Y" for reply; any other mode, or a null session,
      // leaves it empty, which also skips the suggestion analysis below.
      con = (OracleConnection) TransactionScope.getConnection();

      // determine compose/reply from agent session
      if (session == null) {
        EMCLogger.out( "(KBase:recordMergeAction) ERROR: Agent Session is NULL");
      } else if (session.getWorkMode().equals("compose")) {
        workmode = "N";
      } else if (session.getWorkMode().equals("reply")) {
        workmode = "Y";
      } else {
        EMCLogger.out( "(KBase:recordMergeAction) ERROR: Could not determine whether compose or reply ?????????????????????????????");
      }

      String accountIDString = "";

      try {
        accountIDString = session.getBigAccountID().trim();
        accountID = Long.parseLong(accountIDString);
      } catch (Exception e) {
        EMCLogger.out( "(KBase:recordMergeAction) Error computing Account ID " + e.toString());
      }


      // Extract item id from item object
      String itemIDString = "";

      // If the item cannot supply its id, the request's itemID parameter is used, with "-1" as its
      // default.
      try {itemIDString = item.getItemID();} catch (Exception e) {
        itemIDString = IEMUtil.getParameter(req, "itemID", "-1");}

      try {
        itemID = Long.parseLong(itemIDString);
      } catch (Exception e) {
        EMCLogger.out( "(KBase:recordMergeAction) Error computing item ID " + e.toString());
      }

      // Compute merge action
      if (actionUrl.indexOf("act=kbinsert") > -1) {
        // "act=kbinsert" in the action URL records an insert (Y) and "act=kbattach" an attachment
        // (N); any other URL leaves the field empty.
        inserted = "Y";
      } else if (actionUrl.indexOf("act=kbattach") > -1) {
        inserted = "N";
      } else {
        EMCLogger.out( "(KBase:recordMergeAction) Could not determine whether document was INSERTED or ATTACHED !!!!!!!!!!!!!!!!!!!!");
      }

            /* Take CategoryID from Request, only for MES items */
      if (repositoryID.equals("MES")) {
        // The category is taken from the request's catID, then from getCategoryID, then "-1".
        // catMatch records whether it equals the session's template category.
        String catID = IEMUtil.getParameter(req, "catID", "");

        if (catID.equals("")) {
          catID = getCategoryID(itemIDString);
        }

        if (catID.equals("")) {
          catID = "-1";
          EMCLogger.out( "(KBase:recordMergeAction) Could not find category for MES item ID !!! " + itemIDString);
        }

        if (session.getTemplateCategoryID().trim().equals(catID)) {
          catMatch = "Y";
        } else {
          catMatch = "N";
        }

        try {
          amvCategoryID = Long.parseLong(catID);
        } catch (Exception e) {
          EMCLogger.out( "(KBase:recordMergeAction)Error computing category ID " + e.toString());
        }
      }

            /* ONLY COLLECT SUGGESTED DOCS AND INTENTS IF THE EMAIL IS A REPLY */

      if (workmode.equals("Y")) {
        // docSuggested starts at "N" and becomes "Y" only when the merged item appears among the
        // suggestions checked below.
        docSuggested = "N";

        String suggestedDocs = "";

        String originalEmail = "";

        try {
          originalEmail = session.getImMsgID();
        } catch (Exception e) {
          originalEmail = IEMUtil.getParameter(req, "imMsgID", "");
        }

        // Get classifications/intents and suggestedDocs
        Vector classifications = new Vector();

        try {
          // The message id and account id fill the message and max-record positions of
          // getClassificationList.
          classifications = getClassificationList(originalEmail, accountIDString);
        } catch (Exception e) {
          EMCLogger.out( "(KBase:recordMergeAction) N O  CLASSIFICATIONS FOUND" + e.toString());
          EMCLogger.out("ERROR Getting classification List...imMsgID = " + originalEmail + ", accountID = " + accountIDString);
        }

        int classNum = 0;

        if (classifications != null) {
          classNum = classifications.size();
        }

        // With no classifications, the suggestions for category "0" are searched for the item. A
        // failed classification call leaves the empty vector, so it also takes this path.
        if ((classifications != null) && (classNum == 0)) {
          Vector suggestedDocsList = getSuggestedResponseList("0", originalEmail, accountIDString);
          int sizeList = 0;

          if (suggestedDocsList != null) {
            sizeList = suggestedDocsList.size();
          }

          for (int x = 0; x < sizeList; x++) {
            KItem docItem = (KItem) suggestedDocsList.elementAt(x);
            String contentID = docItem.getItemID();

            if (contentID.trim().equals(itemIDString)) {
              docSuggested = "Y";
              break;
            }
          }
        } else {
          // Each classification, in score order, has its suggestions scanned for the merged item.
          // j == 0 records the top intent.
          for (int j = 0; j < classNum; j++)
          {
            Classification c = (Classification) classifications.elementAt(j);
            String currentIntentID = c.getID();

            String currentIntentName = c.getName();

            String currentIntentScore = c.getScore();

            if (j == 0) {
              topRankedIntent = currentIntentName;

              try {
                topRankedIntentID = Long.parseLong(currentIntentID);
              } catch (Exception e) {
                EMCLogger.out( "(KBase:recordMergeAction) Error computing top ranked intent a.k.a. classification)" +
                               e.toString());
              }
            }

            Vector suggestedDocsList = getSuggestedResponseList(currentIntentID, originalEmail, accountIDString);

            int sizeList = 0;

            if (suggestedDocsList != null) {
              sizeList = suggestedDocsList.size();
            }

            for (int x = 0; x < sizeList; x++) {
              KItem docItem = (KItem) suggestedDocsList.elementAt(x);
              String contentID = docItem.getItemID();

              if (contentID.trim().equals(itemIDString)) {
                String currentDocScore = docItem.getScore();
                docSuggested = "Y";
                // Set doc ranking/intent ranking
                docIntentRanking = j + 1;
                // Rankings count from 1: the second intent's third document gives docIntentRanking
                // 2 and docRanking 3. A later match replaces an earlier one.
                docRanking = x + 1;
                docRankedIntent = currentIntentName;

                try {
                  docRankedIntentID = Long.parseLong(currentIntentID);
                  // These parses need whole numbers. Classification scores are whole after
                  // getClassificationList, but a document score such as "87.5" throws here; the
                  // error is logged and the remaining values keep their defaults.
                  docIntentDocScore = Integer.parseInt(currentDocScore);
                  docIntentScore = Integer.parseInt(currentIntentScore);
                } catch (Exception e) {
                  EMCLogger.out( "(KBase:recordMergeAction) Error computing doc intent ID, intent score or document score " +
                                 e.toString());
                }

                if (topRankedIntentID == docRankedIntentID) {
                  topRankedIntentMatch = "Y";
                } else {
                  topRankedIntentMatch = "N";
                }
              }
            }
          }
        }
      }

      // Arguments are matched by position to insertDocUsageStat, whose parameter names differ from
      // the values passed. rtMediaID goes first and replyrespond, always "N" here, goes last.
      insertDocUsageStat(con, rtMediaID, workmode, itemID, catMatch, repositoryID, amvCategoryID, inserted, topRankedIntent, topRankedIntentID, docSuggested, topRankedIntentMatch, docRankedIntent, docRankedIntentID, docIntentScore, docIntentRanking, docRanking, docIntentDocScore, accountID, replyrespond);
    } catch (Exception e) {
      EMCLogger.out( "(KBase:recordMergeAction) E R R O R  " + e.toString());
    } finally {
      try {
        if (con != null) {
          TransactionScope.releaseConnection(con);
          con = null;
        }
      } catch (Exception ec) {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + ec.toString() +
                      "\nThis may cause cursor leak.  Call System Administrator.",
                      EMCLogger.INFORMATION, "oracle.apps.iem.solo.kb.KBase --> recordMergeAction");
      }
    } // end--try
  } // end of recordMerge action




	//	Inserts a document usage statistic through IEM_MSG_STAT_PUB.insertDocUsageStat.
	//	Parameters 20 to 22 are the procedure's out parameters; their values are read but not used.
	public void insertDocUsageStat(OracleConnection con,
	                               long titleId,
	                               String type,
	                               long docId,
	                               String url,
	                               String browser,
	                               long userId,
	                               String userName,
	                               String userEmail,
	                               long groupId,
	                               String groupName,
	                               String domain,
	                               String notificationId,
	                               long transactionId,
	                               int linkViewed,
	                               int linkClicked,
	                               int linkValid,
	                               int linkBroken,
	                               long timeOpened,
	                               String location) throws Exception {
		// Binds 19 inputs to the stored procedure and registers three outputs. The call text fixes
		// the first three procedure arguments, so :1 is the fourth actual argument. Any failure is
		// rethrown as an SQLException that carries only the original message text.
		OracleCallableStatement ocs = null;
		try {
			String sql = "{call IEM_MSG_STAT_PUB.insertDocUsageStat(1.0,FND_API.g_true,FND_API.g_true,:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22)}";
			ocs = (OracleCallableStatement)con.prepareCall(sql);
			// Output parameters must be registered before execute; the CHAR outputs have maximum
			// lengths of 3 and 500.
			ocs.registerOutParameter(20, java.sql.Types.CHAR, 0, 3);
			ocs.registerOutParameter(21, java.sql.Types.NUMERIC);
			ocs.registerOutParameter(22, java.sql.Types.CHAR, 0, 500);

			ocs.setLong(1, titleId);
			ocs.setString(2, type);
			ocs.setLong(3, docId);
			ocs.setString(4, url);
			ocs.setString(5, browser);
			ocs.setLong(6, userId);
			ocs.setString(7, userName);
			ocs.setString(8, userEmail);
			ocs.setLong(9, groupId);
			ocs.setString(10, groupName);
			ocs.setString(11, domain);
			ocs.setString(12, notificationId);
			ocs.setLong(13, transactionId);
			ocs.setInt(14, linkViewed);
			ocs.setInt(15, linkClicked);
			ocs.setInt(16, linkValid);
			ocs.setInt(17, linkBroken);
			ocs.setLong(18, timeOpened);
			ocs.setString(19, location);

			// With both commit flags set in the call text, the procedure is asked to commit its
			// own insert.
			ocs.execute();

			ocs.getString(20);
			ocs.getInt(21);
			ocs.getString(22);

			ocs.close();
		} catch (SQLException ex) {
			EMCLogger.out(ex.toString());
			throw new SQLException(ex.toString());
		} catch (Exception ex) {
			throw new SQLException(ex.toString());
		} finally {
			if (null != ocs) {
				ocs.close();
				ocs = null;
			}
		}
	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Returns a list of items for the specified category
	 * @return Vector of String arrays with the item id at index 0 and the item name at index 3
	 */
	public Vector getCategoryItems(String catID /*0*/) {
		// Lists a category's items through getItemspercategory as String[8] rows, with the id at 0
		// and the name at 3. A non-success status or any exception gives an empty vector, so this
		// method does not return null.
		myLogger("getCategoryItems catID : " + catID);
		Vector itemList = new Vector();
		OracleConnection OraCon = null;

		try {
			OraCon = (OracleConnection)TransactionScope.getConnection();
			String[] x_return_status = new String[1];
			BigDecimal[] x_msg_count = new BigDecimal[1];
			String[] x_msg_data = new String[1];
			AmvCatHierarchyObjType[][] x_item_tab = (AmvCatHierarchyObjType[][])new AmvCatHierarchyObjType[1][];
			BigDecimal c_page_size = new BigDecimal("100");
			String flag = "F";
			BigDecimal m_id = null;
			String p_versions_flag = "F";
			BigDecimal p_page_number = new BigDecimal("1.0");
			String p_commit = "T";
			// A null catID is passed as a null category id, and "-1" is passed as the MISS_NUM
			// value.
			if (catID != null) {
				if (catID.equals("-1"))
					m_id = new BigDecimal(9.99E+125D); 
				else
					m_id = new BigDecimal(catID);
			}
			AmvCategoryPvt.getItemspercategory(OraCon, p_page_number, p_commit, c_page_size, x_return_status, x_msg_count, x_msg_data, p_versions_flag, m_id, flag, x_item_tab);
			if (!(x_return_status[0].toString().equalsIgnoreCase("S")))
				return new Vector(); 
			// Slots other than 0 and 3 stay null in each row.
			itemList = new Vector(x_item_tab[0].length);
			for (int i=0; i < (x_item_tab[0]).length; i++) {
				String[] product = new String[8];
				product[0] = String.valueOf(x_item_tab[0][i].id.intValue());
				product[3] = x_item_tab[0][i].name;
				myLogger("getCategoryItems result id : " + product[0]);
				myLogger("getCategoryItems result name : " + product[3]);
				itemList.addElement(product);
			}
		} catch (Exception ex) {
			EMCLogger.out("Failed to get items from category ID = " + catID + "\n" + ex.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getCategoryItems");
		} finally {
			if (OraCon != null) {
				TransactionScope.releaseConnection(OraCon);
				OraCon = null;
			}
		}
		return itemList;
	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Returns the sorted IDs of the items in the specified category whose names contain one of the search terms
	 * @return ReturnResult with the item IDs, or with the error messages on failure
	 */
	public ReturnResult findCategoryItems(String catID /*0*/, String searchString) {
		// Keeps the category's items whose names contain any simple search token, ignoring case,
		// and then orders them through sortItems. With no tokens every item is kept. On an API
		// failure it returns false with the error texts.
		myLogger("findCategoryItems starts - catID : " + catID + " - searchString : " + searchString);
		Vector resultList = new Vector();
		ReturnResult result;

		boolean stringFound = false;
		String keyList[] = null;

		OracleConnection OraCon = null;

		try {
			SearchTokenizer stizer = new SearchTokenizer(searchString, this.DEBUG);
			// getSimpleTokens is used here, unlike the exact and wildcard split used by the SQL
			// searches.
			if (stizer.hasTokens()) {
				stringFound = true;
				keyList = stizer.getSimpleTokens();
			}
			OraCon = (OracleConnection)TransactionScope.getConnection();


			String[] x_return_status = new String[1];
			BigDecimal[] x_msg_count = new BigDecimal[1];
			String[] x_msg_data = new String[1];
			AmvCatHierarchyObjType[][] x_item_tab = (AmvCatHierarchyObjType[][])new AmvCatHierarchyObjType[1][];
			BigDecimal c_page_size = new BigDecimal("100");
			String flag = "F";
			BigDecimal m_id = null;
			String p_versions_flag = "F";
			BigDecimal p_page_number = new BigDecimal("1.0");
			String p_commit = "T";
			// A blank catID, not just a null one, leaves the category id null.
			if (notEmpty(catID)) {
				if (catID.equals("-1"))
					m_id = new BigDecimal(9.99E+125D); 
				else
					m_id = new BigDecimal(catID);
			}
			AmvCategoryPvt.getItemspercategory(OraCon, p_page_number, p_commit, c_page_size, x_return_status, x_msg_count, x_msg_data, p_versions_flag, m_id, flag, x_item_tab);


			if ((x_return_status[0].toString().equalsIgnoreCase("S"))) {
				myLogger("findCategoryItems S U C C E S S...implementing search...");
				AmvCatHierarchyObjType allItems[] = x_item_tab[0];
				myLogger("findCategoryItems result length = " + allItems.length);
				for (int i=0; i < allItems.length; i++) {
					String itemId = nullFix(allItems[i].id);
					String itemName = nullFix(allItems[i].name);
					if (stringFound) {
						for (int j=0; j < keyList.length; j++) {
							// The test is a substring match on lower-cased names: the token "pay"
							// keeps "Payment Terms" and "Repay". The break stops an item from
							// being added twice.
							if (itemName.toLowerCase().indexOf(keyList[j].toLowerCase()) > -1) {
								resultList.addElement(itemId);
								myLogger("if Adding itemList[" + i + "] = " + itemName);
								break;
							}
						}
					} else {
						resultList.addElement(itemId);
						myLogger("else Adding itemList[" + i + "] = " + itemName);
					}
				}
				myLogger("R E T U R N I N G   \"O K\" (m_result=true) ");
				// sortItems also drops items without an attached file, because its query joins
				// fnd_lobs.
				return new ReturnResult(true, (Vector)sortItems(resultList));
			}
			// Error handling matches deleteCategory: one message from x_msg_data, or several
			// popped from ErrorStackUtil.
			int len = (x_msg_count[0]).intValue();
			myLogger("Number of Error Msgs " + len);
			Vector err_msg = new Vector();
			if (len == 1) {
				err_msg.addElement(x_msg_data[0].toString());
			} else {
				try {
					ErrorStackUtil.fillDBErrorStack(len);
					for (int i=0; i < len; i++) {
						try {
							err_msg.addElement(ErrorStackUtil.nextMessage());
						} catch (EmptyStackException e) {}
					}
				} catch (Exception e) {}
			}
			myLogger("Returning F A L S E");
			return new ReturnResult(false, err_msg);

		} catch (Exception ex) {
			myLogger("Java/SQL Error in findCategoryItems  = " + ex.toString());
			Vector err_msg = new Vector();
			err_msg.addElement(ex.toString());
			result = new ReturnResult(false, err_msg);
			return result;
		} finally {
			if (OraCon != null) {
				TransactionScope.releaseConnection(OraCon);
				OraCon = null;
			}

		}
	}


	public int getNumberOfCategories() throws Exception {
		// Counts the rows of amv_c_categories_vl, which sizes the record requests of the
		// findCategories calls. It returns 0 when no row comes back, and errors are rethrown.
		int i = 0;
		OracleConnection OraCon = null;
		OraclePreparedStatement preparedStatement = null;
		OracleResultSet resultSet = null;
		String sql = "SELECT COUNT(*) FROM amv_c_categories_vl";

		try {
			OraCon = (OracleConnection)TransactionScope.getConnection();
			preparedStatement = (OraclePreparedStatement)OraCon.prepareStatement(sql);
			resultSet = (OracleResultSet)preparedStatement.executeQuery();
			if (resultSet.next())
				i = resultSet.getInt(1);
		} catch (Exception ex) {
			EMCLogger.out("!!FAILED IN getNumberOfCategories, " + ex);
			throw ex;
		}
		finally {
			try {
				if (OraCon != null) {
					TransactionScope.releaseConnection(OraCon);
					OraCon = null;
				}
				if (preparedStatement != null) {
					preparedStatement.close();
					preparedStatement = null;
				}
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}
			} catch (Exception ex) {
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES ( in method getNumberOfCategories):\n" + ex.toString() + "\nThis may cause cursor leak.  ");
			}
		}
		return i;
	}


	public String[] getFileIDs() {
		// Without a current item this returns a one-element array holding "", not an empty array.
		KItem item = getCurrentItem();
		if (item == null) {
			return new String[] {""};
		}
		return item.getFileIDs();
	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Updates the category hierarchy entries that changed
	 */
	public Vector updateCatHierarchy(OracleConnection OraCon, String[] children, String[] parents, String[] sequence, String[] oldChildren, String[] oldParents) {
		// Applies only the rows whose child or parent differs from the old values: a child of "-1"
		// removes a parent link and any other child adds one. All five arrays must be at least as
		// long as children. Error texts from each call are added in row order.
		Vector resultList = new Vector();
		for (int i=0; i < children.length; i++) {
			if (!children[i].equals(oldChildren[i]) || !parents[i].equals(oldParents[i])) {
				Vector tempResult;
				if (children[i].equals("-1")) {
					tempResult = removeCategoryParent(OraCon, parents[i], sequence[i]);
				} else {
					tempResult = addCategoryParent(OraCon, children[i], parents[i], sequence[i]);
				}
				for (int j=0; j < tempResult.size(); j++) {
					resultList.addElement(tempResult.elementAt(j));
				}
			}
		}
		return resultList;
	}



	/** ------------------------------------------------------------------------------------------------------------
	 * Removes category parent entry
	 */
	public Vector removeCategoryParent(Connection OraCon, String parentId, String childId) {
		// Non-numeric ids return null instead of an error list.
		try {
			return removeCategoryParent(OraCon, new Integer(Integer.parseInt(parentId)), new Integer(Integer.parseInt(childId)));
		} catch (NumberFormatException nfe) {
		}
		return null;
	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Adds category hierarchy entry
	 */
	public Vector addCategoryParent(Connection OraCon, String childId, String parentId, String sequence) {
		// Non-numeric ids return null instead of an error list.
		try {
			return addCategoryParent(OraCon, new Integer(Integer.parseInt(childId)), new Integer(Integer.parseInt(parentId)), new Integer(Integer.parseInt(sequence)));
		} catch (NumberFormatException nfe) {
		}
		return null;
	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Removes category parent entry
	 */
	public Vector removeCategoryParent(Connection OraCon, Integer parentId, Integer childId) {
		// Returns an empty vector on success and the error texts on failure. It returns null when
		// the call throws SQLException or the error stack cannot be read.
		Vector errorList = new Vector();
		try {
			String[] x_return_status = new String[1];
			BigDecimal[] x_msg_count = new BigDecimal[1];
			String[] x_msg_data = new String[1];
			String p_commit = "T";
			BigDecimal p_init_msg_list = new BigDecimal("1.0");
			BigDecimal p_page_size = new BigDecimal("100");
			String p_versions_flag = "F";
			// flag and p_init_msg_list1 both hold "T", the same value as p_commit.
			String flag = p_commit;
			String p_init_msg_list1 = flag;
			AmvCategoryPvt.removeCategoryparent((OracleConnection)OraCon, p_init_msg_list, p_init_msg_list1, p_commit, p_page_size, x_return_status, x_msg_count, x_msg_data, p_versions_flag, new BigDecimal(childId.intValue()), new BigDecimal(parentId.intValue()));
			if (x_return_status[0].toString().equalsIgnoreCase("S"))
				return errorList;
			int len = (x_msg_count[0]).intValue();
			if (len == 1) {
				errorList.addElement(x_msg_data[0].toString());
				return errorList;
			}
			try {
				ErrorStackUtil.fillDBErrorStack(len);
				for (int i=0; i < len; i++) {
					try {
						errorList.addElement(ErrorStackUtil.nextMessage());
						continue;
					} catch (EmptyStackException emptyStackException) {
						continue;
					}
				}
				return errorList;
			} catch (Exception e) {
				return null;
			}
		} catch (SQLException ex) {
			return null;
		}

	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Adds category hierarchy entry
	 */
	public Vector addCategoryParent(Connection OraCon, Integer childId, Integer parentId, Integer sequence) {
		// Returns an empty vector on success, the error texts on failure, and null when the call
		// or the error stack read throws.
		Vector errorList = new Vector();
		try {
			String[] x_return_status = new String[1];
			BigDecimal[] x_msg_count = new BigDecimal[1];
			String[] x_msg_data = new String[1];
			BigDecimal p_init_msg_list = new BigDecimal("1.0");
			BigDecimal p_page_size = new BigDecimal("100");
			String flag = "F";
			// sequence is sent as the object version number argument.
			BigDecimal p_object_version_number = new BigDecimal(sequence.intValue());
			BigDecimal p_child_id = new BigDecimal(childId.intValue());
			BigDecimal p_parent_id = new BigDecimal(parentId.intValue());
			String p_versions_flag = "T";
			String p_commit = "T";
			String p_add_child_to_parent = "T";
			AmvCategoryPvt.addCategoryparent((OracleConnection)OraCon, p_init_msg_list, p_add_child_to_parent, p_commit, p_page_size, x_return_status, x_msg_count, x_msg_data, flag, p_object_version_number, p_child_id, p_parent_id, p_versions_flag);

			if (x_return_status[0].toString().equalsIgnoreCase("S"))
				return errorList;
			int len = (x_msg_count[0]).intValue();
			if (len == 1) {
				errorList.addElement(x_msg_data[0].toString());
				return errorList;
			}
			try {
				ErrorStackUtil.fillDBErrorStack(len);
				for (int i=0; i < len; i++) {
					try {
						errorList.addElement(ErrorStackUtil.nextMessage());
						continue;
					} catch (EmptyStackException emptyStackException) {
						continue;
					}
				}
				return errorList;
			} catch (Exception e) {
				return null;
			}
		} catch (SQLException ex) {
			return null;
		}
	}




	/** ------------------------------------------------------------------------------------------------------------
	 * Returns a list of categories for the specified parent category
	 * @return Vector of String arrays holding categoryId, categoryName, description and object version number
	 */
	public Vector getCategoryList(String catID, boolean byName) throws Exception {
		// Returns String[5] rows of categories under catID: id, name, description and version
		// number, with the fifth slot left null. Failures propagate to the caller without being
		// logged.
		OracleConnection OraCon = null;
		try {
			String p_commit = "T";
			String flag = "F";
			BigDecimal parentCatId;
			if (catID.equals("-1"))
				parentCatId = new BigDecimal(9.99E+125D); 
			else
				parentCatId = new BigDecimal(catID);


			AmvCategoryObjType[][] x_category_tab = (AmvCategoryObjType[][])new AmvCategoryObjType[1][];
			OraCon = (OracleConnection)TransactionScope.getConnection();
			new AmvCategoryGrp();
			String category_short_name = "%";
			AmvRequestObjType p_request_parameters = new AmvRequestObjType();
			p_request_parameters.records_requested = new BigDecimal((getNumberOfCategories() + 50));
			p_request_parameters.start_record_position = new BigDecimal(1);
			p_request_parameters.return_total_count_flag = p_commit;
			AmvReturnObjType[] p_return_parameters = new AmvReturnObjType[1];
			BigDecimal p_init_msg_list = new BigDecimal("1.0");
			String p_versions_flag = "F";
			BigDecimal p_page_size = new BigDecimal("100");
			String[] x_return_status = new String[1];
			BigDecimal[] x_msg_count = new BigDecimal[1];
			String[] x_msg_data = new String[1];
			AmvCategoryGrp.findCategories(OraCon, p_init_msg_list, p_commit, p_page_size, x_return_status, x_msg_count, x_msg_data, flag, new BigDecimal("520"), category_short_name, parentCatId, p_versions_flag, p_request_parameters, p_return_parameters, x_category_tab);
			// A non-success status throws only when it comes with a message.
			if ((!(x_return_status[0].toString().equalsIgnoreCase("S"))) && x_msg_data[0] != null) {
				throw new SQLException(x_msg_data[0].toString());
			}
			AmvCategoryObjType[] catList = x_category_tab[0];
			Vector resultList = new Vector();

			for (int i=0; i < catList.length; i++) {
				AmvCategoryObjType tempObj = catList[i];
				int catId = tempObj.category_id.intValue();
				String catName = tempObj.category_name;
				String catDesc = tempObj.description;
				String[] category = new String[5];
				category[0] = String.valueOf(catId);
				category[1] = catName;
				category[2] = catDesc;
				category[3] = String.valueOf(tempObj.object_version_number.intValue());

				// Return vector indexes
				// 0- catId
				// 1- CatName
				// 2- CatDesc
				// 3- object_version_number

				if (category[0] == null)
					category[0] = ""; 
				// Null names and descriptions become "". Slots 0 and 3 come from String.valueOf
				// and cannot be null.
				if (category[1] == null)
					category[1] = ""; 
				if (category[2] == null)
					category[2] = ""; 
				if (category[3] == null)
					category[3] = ""; 
				resultList.addElement(category);
			}
			return resultList;
		} finally {
			if (OraCon != null) {
				TransactionScope.releaseConnection(OraCon);
				OraCon = null;
			}
		}
	}




	/** ------------------------------------------------------------------------------------------------------------
	 * To fetch those templates/docs with Flag=T for Templates page
	 */
	public Vector getEMCTemplatesForComposePage() throws Exception {
		// Finds the templates category by its fixed name and returns up to six flagged template
		// rows in ascending name order. Any failure becomes a KBItemException.
		try {
			Vector templateList = getFlaggedTemplateList(findCategory("EMC Templates"), "byname", 6, false);
			if (null != templateList)
				return templateList;
			return new Vector();
		} catch (Exception ex) {
			throw new KBItemException("Template List is not available");
		}
	}

	/** ------------------------------------------------------------------------------------------------------------
	 * Finds the name of a category by its ID, searching the top three levels of categories
	 */
	public String findCategoryName(String CatID) throws Exception {
		// Builds an id-to-name table of the top three levels, making one getCategoryList call for
		// each category in the first two levels, and then looks CatID up. An id deeper than three
		// levels, or unknown, returns null rather than "".
		String catName = "";
		if (CatID == null || CatID.length() <= 0)
			return catName;
		Hashtable categoryList = getCategoryList("-1");
		Hashtable allList = new Hashtable();

		Enumeration list = categoryList.keys();
		while (list.hasMoreElements()) {
			Integer key = (Integer)list.nextElement();
			String description = (String)categoryList.get(key);
			allList.put(key.toString(), description);
			Hashtable sList = getCategoryList(key.toString());
			Enumeration ss = sList.keys();
			while (ss.hasMoreElements()) {
				Integer sKey = (Integer)ss.nextElement();
				String sDescription = (String)sList.get(sKey);
				allList.put(sKey.toString(), sDescription);
				Hashtable sList2 = getCategoryList(sKey.toString());
				Enumeration ss2 = sList2.keys();
				while (ss2.hasMoreElements()) {
					Integer sKey2 = (Integer)ss2.nextElement();
					String sDescription2 = (String)sList2.get(sKey2);
					allList.put(sKey2.toString(), sDescription2);
				}
			}
		}
		// allList has String keys, so CatID is looked up as it was passed, without trimming.
		catName = (String)allList.get(CatID);
		return catName;
	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Escapes single quotes with a backslash
	 */
	public String getEscapedString(String oldString) throws Exception {
		// Puts a backslash before each single quote, so "it's" becomes "it\'s". A null argument
		// throws.
		if (oldString.indexOf("'") == -1) return oldString;
		return oldString.replace("'", "\\'");
	}


  /*
   * Connects to the Knowledge Base and mantains the category Folder structure
   *
   */



    public Vector getFilesList(String itemID,
                       String repositoryPath) throws Exception
    {
        // Returns the names of the files attached to a FILE_ITEM item, downloading each file
        // through ServletDownloader to read its name; other item types give an empty vector. It
        // also updates m_itemName. repositoryPath appears only in the error log.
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
                // A null type or any type other than FILE_ITEM adds nothing to the result.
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
      // Searches the whole tree, starting from the "-1" top-level request.
      return findCategoryID(categoryName, "-1");
   }

   /**
    * Returns the ID of the category that holds the category name specified.
    */
   private String findCategoryID(String categoryName, String categoryID) throws Exception {
      // At each level it first checks the direct children of categoryID for an exact,
      // case-sensitive name match, and only then recurses into each child in Hashtable order. The
      // first match wins, and null means not found. Each level costs a findCategories call plus a
      // count query.
      Integer category = null;
      Hashtable folderList = null;
      Enumeration eList    = null;
      boolean found = false;
      Integer key = null;

      folderList = getCategoryList(categoryID);
      // An empty level ends this branch of the recursion with null.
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
      // The enumeration of the same table starts over, and each child's subtree is searched until
      // one returns a non-null id.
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
        // Finds the templates category by name and returns getItemList rows for it. The connection
        // taken here is not passed to the helpers, which borrow their own. Any failure becomes a
        // KBItemException.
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

	// Returns AmvCategoryObjType objects for all categories, or only for those whose ids
	// searchCategories matched when searchString is not blank.
	OracleConnection conn = null;
        Vector vCategories = new Vector();

        // searchString may not refer to any matching Categories
        boolean filterCategories = false; //no search
        String foundCategoryIDs  = "";    // comma separated list of matching category IDs
        // A search that matches nothing returns success with an empty vector, without calling the
        // API.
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
                    // The filter wraps both the list and the id in commas so that only whole ids
                    // match: for the list "7,12", id 1 tests ",1," against ",7,12," and fails,
                    // while id 12 matches.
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
                // On failure the error count is read from the second out array.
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
      // Returns a comma-separated list of ids of categories whose lower-cased names equal an exact
      // token or match a wildcard token. It returns "" when there are no tokens, no matches, or an
      // error.
      StringBuffer sb = new StringBuffer();
      SearchTokenizer searchTokenizer = new SearchTokenizer(searchString, DEBUG);
      // With no tokens there is nothing to query, so no connection is taken.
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

         // Placeholder numbering grows by two per token, as in getQueryList; binding by position
         // keeps the values in step.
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
                   x.append(" OR LOWER(channel_category_name) LIKE ");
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
         // bindSeq restarts at 1 because binding is by position, one value per placeholder in
         // order of appearance.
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
       // Fetches every category and returns String[5] rows with the name and description trimmed
       // and the parent id in slot 4, or "" when the parent id is null. Errors propagate to the
       // caller.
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
              // The parent id is narrowed with intValue before it is turned into text.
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
        // Replaces the bind variables in sql with quoted literal values from params. With sql
        // "where a = :P1" and params "P1=it's", the result is "where a = 'it''s'". Names with no
        // value in params are left as they are.
        Hashtable          ht = new Hashtable();
        StringTokenizer    st = new StringTokenizer(params,"&");

        //parse a String with this format: name1=value1&name2=value2
        //and return each [name, value] entry in a hashtable
        String name, value;
        int equalSign;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // Only the first '=' splits a token, so "q=a=b" gives the name q and the value a=b. A
            // token without '=' makes substring throw.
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
                // The raw name from getbindVarList is cut at the first character that is not a
                // name character, so "P2)" becomes "P2".
                int nameEnd = 0;
                while (nameEnd < name.length() && isBindChar(name.charAt(nameEnd))) nameEnd++;
                name = name.substring(0, nameEnd);
                value = (String)ht.get(name);
                // A name missing from params keeps its placeholder in the returned SQL.
                if (value == null) continue;
                // quotes inside the value are doubled so it stays a single literal
                value = value.replace("'", "''");
                // replaceBind leaves ":P1" inside ":P10" alone. A name listed twice is replaced on
                // the first pass and is not found again.
                sql = replaceBind(sql, ":" + name, "'"+ value + "'");
            } 
        }

        return sql;
    }



    public ReturnResult createCategory(String category_name,
                                       String category_description)
    {
      // Adds a category as createCategoryAndReturnID does, but discards the new id. Success
      // returns null messages, and failure returns a text only when there was exactly one error.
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

         // Either case of "S" counts as success.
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
        // Debug output goes to EMCLogger only while this instance's DEBUG field is true.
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
        // Accepts any object through toString, so BigDecimal ids from the APIs become trimmed
        // strings.
        if (o==null) return "";
        if (isEmpty(o.toString())) return "";
        else return o.toString().trim();
     }

    /**
     * The method body is empty, so running the class directly does nothing.
     */
    public static void main(String[] args)
    {
    }
}
