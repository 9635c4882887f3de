/*
 * Backs a page that chooses which categories are enabled for an email account. Static data
 * providers supply the account drop-down, the error box, the category HGrid with its header and
 * column format, and the hidden fields, while doUpdate saves the checked categories through a
 * stored procedure. Selection state passes between requests as request parameters:
 * hidEmailAccountId, reloadPage, hgrid1:length with per-row hgrid1:enabled:i or hgrid1:catId:i,
 * and a semicolon-joined preCheckedIds string. When reloadPage is "true" the enabled ids are read
 * from iem_account_categories by loadEnabledCat. When it is "false" they are rebuilt from the
 * posted rows merged with preCheckedIds by filterEnabledCatId. Errors and confirmations reach
 * getErrorData through the page properties EHError and EHErrorType.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.iem.ui.model.JTFTreeNode;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

public class CategoryRespDoc {

  public static final String RCS_ID="$Header: CategoryRespDoc.java 120.1 2007/12/20 03:38:22 devuser ship $";

  /**
   * DataSet view over a DataObjectList that exposes a window of at most _blocksize rows beginning
   * at the 1-based _start. selectValue answers the property names "data", "all", "start", "max",
   * "size" and "itemN".
   */
  static class myTable implements DataSet {
    private DataObjectList _list;
    /**
     * 1-based start of the window; getItem subtracts 1, so window index 0 maps to list index
     * _start-1.
     */
    private int _start = 1;
    /**
     * Zero or negative means no limit: getLength then counts every row from _start to the end of
     * the list.
     */
    private int _blocksize;
    public myTable(DataObjectList list, int s) {
      _list = list;
      _blocksize = s;
    }
    public void setStart(int index) { 
      _start = index;
    }
    public Object selectValue(RenderingContext ctx, Object propertyName) {
      String sn = (String) propertyName;
      if ("data".equals(sn)) return this;
      if ("all".equals(sn)) return _list;
      if ("start".equals(sn)) return new Integer(_start);
      // "max" is the full list length, independent of the window; a null list reports 0.
      if ("max".equals(sn)) return _list ==  null? 
                                    new Integer(0): new Integer(_list.getLength());
      if ("size".equals(sn)) return new Integer(_blocksize);
      // For "item3" the suffix "3" is parsed and passed to getItem(3). Any exception from parsing
      // or from the lookup is swallowed, and the method falls through to return null.
      if (sn.startsWith("item")) {
        try {
          return getItem(Integer.parseInt(sn.substring(4))); 
        } catch (Exception e) { }
      }
      return null;
    }
    /**
     * Index is zero-based within the window: with _start 4, index 0 returns list item 3.
     */
    public DataObject getItem(int index) {
      return _list.getItem(index + _start - 1);
    }
    /**
     * Example: a list of 10 with _start 4 gives l = 7. With _blocksize 5 the length is 5, and with
     * _blocksize 0 it is 7.
     */
    public int getLength() {
      if (_list == null) return 0;
      int l = _list.getLength() - _start + 1;
      if (_blocksize > 0) 
        return _blocksize < l ? _blocksize : l;
      return l;
    }
  }

  /**
   * Get initial data or refresh the properties for the error messages box
   */
  public static DataObject getErrorData(FrameworkContext framework, 
    Page page, String type, String source) {

    // A missing or empty EHError means no error; EHErrorType is copied as-is and may be null.
    String errorString = page.getProperty("EHError");
    String errorType = page.getProperty("EHErrorType");

    DictionaryData initialData = new DictionaryData();

    if ((errorString != null) && (!errorString.equals(""))) 
    {
      initialData.put("error", Boolean.TRUE);
      initialData.put("errorType", errorType);
      initialData.put("errorMessage", errorString);
    }
    else
    {
      initialData.put("error", Boolean.FALSE);
    }
    return initialData;
  }

  /**
   * Get data for the Email Account drop down
   */
  public static DataObject getDropDownData(FrameworkContext framework, 
      Page page, String type, String source) throws Exception
  {
    OracleConnection con = null;
    OraclePreparedStatement getEmailAccountsCountStmt = null;
    OracleResultSet getEmailAccountsCountRs = null;

    OraclePreparedStatement getEmailAccountsStmt = null;
    OracleResultSet getEmailAccountsRs = null;
      
    int count = 0;
    int recordsRetrieved = 0;
    int optionsNative = 0;
    String selectedEmailAccountId = "";
    DictionaryData[] data = null;
    ArrayDataSet arrayDataSet = null;
    boolean selected = false;

    // May be null when the parameter is absent; null and "" both leave the blank first option
    // selected.
    selectedEmailAccountId = framework.getServletRequest().getParameter("hidEmailAccountId");

    try
    {
      // Uses the same filter as sql so that the option array can be sized before the rows are
      // read.
      String countSql  = "select count(*) from iem_email_accounts " +
                    "where upper(email_user)<>upper('intent') and " + 
                    "upper(email_user)<>upper('acknowledgements')";
      // Lists every account except the 'intent' and 'acknowledgements' users, compared
      // case-insensitively, ordered by the upper-cased address.
      String sql ="select email_account_id, email_user||'@'||domain as account_name " +
                    "from iem_email_accounts where upper(email_user)<>upper('intent') and " + 
                    "upper(email_user)<>upper('acknowledgements') " +
                    "order by upper(email_user) ||'@'||upper(domain) asc";
    
      con = (OracleConnection)TransactionScope.getConnection();
      getEmailAccountsCountStmt = (OraclePreparedStatement)con.prepareStatement(countSql);
      getEmailAccountsCountStmt.defineColumnType(1, Types.BIGINT);
      getEmailAccountsCountRs = (OracleResultSet)getEmailAccountsCountStmt.executeQuery();

      if (getEmailAccountsCountRs.next())
      {
        count = getEmailAccountsCountRs.getInt(1);
      }
      //Get data
      getEmailAccountsStmt = (OraclePreparedStatement)con.prepareStatement(sql);
      // Declaring the column types up front lets the Oracle driver fetch the id as a number and
      // the name as a string of up to 201 characters.
      getEmailAccountsStmt.defineColumnType(1, Types.BIGINT);
      getEmailAccountsStmt.defineColumnType(2, Types.VARCHAR, 201);
      getEmailAccountsRs = (OracleResultSet)getEmailAccountsStmt.executeQuery();
      //Reserve a blank line for drop down
      data = new DictionaryData[count + 1];
      // Slot 0 holds the blank option, so data has count+1 entries and the accounts fill slots 1
      // to count.
      int counter=1;
      data[0] = new DictionaryData();
      data[0].put("text", "");
      data[0].put("value", "");
      if (selectedEmailAccountId == null || selectedEmailAccountId.equals("")) 
      {
        data[0].put("selected", Boolean.TRUE);
        selected = true;
      }

      // Runs exactly count times whatever the second query returns. If fewer rows arrive than were
      // counted, the remaining slots stay as empty DictionaryData with no text or value; for
      // example, count 3 with 2 rows leaves data[3] empty.
      while ((counter < count + 1))
      {
        data[counter] = new DictionaryData();
        if (getEmailAccountsRs.next())
        {
            // The id is read as an int and turned into its decimal string so it can be compared
            // with the request parameter.
            String emailAccountId = new Integer(getEmailAccountsRs.getInt(1)).toString();
            // Skipped when the blank option already holds the selection, which happens when no
            // account id was posted.
            if (!selected && emailAccountId.equals(selectedEmailAccountId))
            {
              data[counter].put("selected", Boolean.TRUE);				    
            }
            data[counter].put("text", getEmailAccountsRs.getString(2));
            data[counter].put("value", emailAccountId);
        }
        counter++;
      }
    }
    catch(Exception e)
    {
      // Failures are not rethrown. The message is stored in EHError so the error box shows it, and
      // the method still goes on to build its result.
      String errMsg = e.getMessage();
      if ((errMsg != null) && (!errMsg.equals(""))) 
      {
        page.setProperty("EHError", errMsg);
        page.setProperty("EHErrorType", "error");
      }
    }
    finally
    {
      try
      {
          //Close all resources
          if (getEmailAccountsCountRs != null) getEmailAccountsCountRs.close();
          if (getEmailAccountsCountStmt != null) getEmailAccountsCountStmt.close();
          if (getEmailAccountsRs != null) getEmailAccountsRs.close();
          if (getEmailAccountsStmt != null) getEmailAccountsStmt.close();
          // The connection goes back to TransactionScope only if every close before it succeeded,
          // since any close error jumps to the empty catch.
          if (con != null) TransactionScope.releaseConnection(con);
      }
      catch(Exception ee)
      {
          //dont process this exception
      }
    }
    //Populate data
    arrayDataSet = new ArrayDataSet(data);
    // The options are exposed to the drop-down under the key "data".
    DictionaryData initialData = new DictionaryData("data", arrayDataSet);
    return initialData;
  }

  /**
   * Execute Apply button
   */
  public static EventResult doUpdate(FrameworkContext framework, 
      Page page, PageEvent event) throws Throwable {
    // Returned empty; the outcome reaches the user only through EHError and EHErrorType.
    EventResult result = new EventResult();
    boolean success = true;
    int i = 0;
    int length = 0;
    String selectedEmailAccountId = "";
    String errorMsg = "";
    String eventName = "";
    Vector enabledCatIds = new Vector();
    Vector disabledCatIds = new Vector();  
    String[] catIdsArray = null;
    String preCheckedIds = "";
    String[] preCheckedIdsArray = null;
    
    if (framework.getServletRequest().getParameter("hidEmailAccountId") != null) {
      selectedEmailAccountId = framework.getServletRequest().getParameter("hidEmailAccountId");
    }

    // Without a selected account nothing is saved, and the IEM_SSA_CATEGORY_NO_ACCT message is
    // posted as an error.
    if (!selectedEmailAccountId.equals("")) {
      //Get tokenized ids from page
      if (framework.getServletRequest().getParameter("hgrid1:length") != null) {
        // Number of grid rows posted. A non-numeric value throws NumberFormatException out of
        // doUpdate, because this parse sits outside the try block.
        length = Integer.parseInt(framework.getServletRequest().getParameter("hgrid1:length"));
      }
      //Get tokenized preCheckedIds from page, and tokenize it
      if (framework.getServletRequest().getParameter("preCheckedIds") != null) {
        preCheckedIds = framework.getServletRequest().getParameter("preCheckedIds");
      }
      // Example: "12;15;" gives {"12","15"}, and an empty string gives an empty array.
      preCheckedIdsArray = getTokens(preCheckedIds,";");

      // A row whose hgrid1:enabled:i parameter is present adds that value to the enabled list.
      // Otherwise the row's hgrid1:catId:i goes to the disabled list, or null if that parameter is
      // also absent.
      for (i=0;i<length;i++) {
        if (framework.getServletRequest().getParameter("hgrid1:enabled:" + i) != null) {
          enabledCatIds.addElement(framework.getServletRequest().getParameter("hgrid1:enabled:" + i));
        } else {
          disabledCatIds.addElement(framework.getServletRequest().getParameter("hgrid1:catId:" + i));
        }
      }    
      // Pre-checked ids are kept unless a posted row lists them as disabled; the result is the
      // full set sent to update.
      catIdsArray = vectorToStrArray(filterEnabledCatId(enabledCatIds, disabledCatIds, preCheckedIdsArray));
      try {
        // A non-numeric account id makes parseLong throw, and the catch below shows that message
        // as an error.
        update(Long.parseLong(selectedEmailAccountId),catIdsArray);
        // The confirmation is posted only when update returns without throwing.
        errorMsg = Architecture.getMessageManagerInstance().getMessage("IEM_SSA_CATEGORY_CONFIRM");
        page.setProperty("EHError", errorMsg);
        page.setProperty("EHErrorType", "confirmation");        
      } catch (Exception e) {
        success = false;
        errorMsg = e.getMessage();
        if ((errorMsg != null) && (!errorMsg.equals(""))) {
          page.setProperty("EHError", errorMsg);
          page.setProperty("EHErrorType", "error");
        }
      }      
    } else {
      errorMsg = Architecture.getMessageManagerInstance().getMessage("IEM_SSA_CATEGORY_NO_ACCT");
      //Return Error if account not selected
      if ((errorMsg != null) && (!errorMsg.equals(""))) {
        page.setProperty("EHError", errorMsg);
        page.setProperty("EHErrorType", "error");
      }
    }
    return result;
  }

  /**
   *  Convert a vector to a string array
   */  
  private static String[] vectorToStrArray(Vector vec) {
    String[] strArray = null;
    // Each element is cast to String, so any other element type throws ClassCastException.
    int size = vec.size();
    strArray = new String[size];
    for (int i=0;i<size;i++) {
      strArray[i] = (String)(String)vec.elementAt(i);
    }
    return strArray;
  }
  
  /**
   *  Get enabled category id in vector. 
   *  Filter disabled ids from added enabled list.
   */
  public static Vector filterEnabledCatId(Vector enabledCatIds,Vector disabledCatIds,String[] preCheckedIdsArray) {
    // Appends missing pre-checked ids to enabledCatIds in place, so the caller's vector grows. It
    // then returns a new vector holding the enabled ids that match no disabled id. Example:
    // enabled {"3"}, disabled {"5"} and pre-checked {"3","5","7"} make enabled {"3","5","7"} and
    // the result {"3","7"}.
    Vector resVec = new Vector();
    boolean found = false;
    int i = 0;
    int j = 0;
    //Add preChecked ids list to enabledCatIds
    if (preCheckedIdsArray != null) {
      // Linear search per id; duplicates already present in enabledCatIds are not removed.
      for (i=0;i<preCheckedIdsArray.length;i++) {
        found = false;
        //Check if id is alread in List
        for (j=0;j<enabledCatIds.size();j++) {
          // Ids are compared as exact text, so "07" and "7" count as different ids.
          if (preCheckedIdsArray[i].equals((String)enabledCatIds.elementAt(j))) {
            found = true;
            break;
          }
        }
        if (!found) {
          //Add id
          enabledCatIds.addElement(new String(preCheckedIdsArray[i]));
        }
      }
    }
    //Filter disabled ids from enabledCatIds
    for (i=0;i<enabledCatIds.size();i++) {
      found = false;
      // A null entry in disabledCatIds, from a row with no catId parameter, never matches any id.
      for (j=0;j<disabledCatIds.size();j++) {
        if (((String)(String)enabledCatIds.elementAt(i)).equals((String)disabledCatIds.elementAt(j))) {
          found = true;
          break;
        }
      }
      if (!found) {
        resVec.addElement((String)enabledCatIds.elementAt(i));
      }
    }
    return resVec;
  }
  /**
   * Apply Changes
   */
  public static void update(long emailAccountId, String[] catIds) throws Exception, SQLException
  {
      // Parameters 1 to 3 of create_item_wrap are fixed here: status 1, and "T" for both the
      // enabled and search-all flags.
      final int status = 1; 
      String enabledFlag = "T";
      String searchAllFlag = "T";

      String cateId = "";
      int i = 0;
      String res = "";
      String resMesg = "";
      String err = "";
      String errorStr = "";
      String prefix = "";
      String suffix = "";
      OracleConnection con = null;
      OracleCallableStatement stmt = null;
      int errorCount = 0;
      
      try
      {
        con = (OracleConnection)TransactionScope.getConnection();
        // Binds the account id to position 4 and the id collection to position 5. Positions 6 to 8
        // return the status code, the error count and a message.
        stmt = (OracleCallableStatement)con.prepareCall( "BEGIN iem_act_catg_pvt.create_item_wrap(:1,:2,:3,:4,:5,:6,:7,:8); END;" );     

        // The String[] is sent as an Oracle collection of the named SQL type; an empty array sends
        // an empty collection.
        ARRAY arrayCatIds = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",con),con,catIds);

        stmt.setInt(1, status );
        stmt.setString(2, enabledFlag);
        stmt.setString(3, searchAllFlag);
        stmt.setLong(4, emailAccountId);
        stmt.setARRAY(5, arrayCatIds);

        stmt.registerOutParameter(6, Types.VARCHAR,0,1);
        stmt.registerOutParameter(7, Types.NUMERIC);
        stmt.registerOutParameter(8, Types.VARCHAR,0,2000);

        stmt.execute(); 

        res = stmt.getString(6);
        errorCount = stmt.getInt(7);
        resMesg = stmt.getString(8);
        
        // Any status other than "S" is treated as failure.
        if (!res.equals("S"))
        {
          // Loads errorCount messages from the database error stack, which nextMessage then
          // returns one at a time.
          ErrorStackUtil.fillDBErrorStack(con,errorCount);
          if (errorCount == 1)
              throw new Exception(prefix + ErrorStackUtil.nextMessage() + suffix);
          else
          {
              // Several messages are concatenated with no separator because prefix and suffix are
              // empty; for example, "A" and "B" give "AB".
              for (i = 0; i < errorCount; i++)
                 errorStr+= (prefix + ErrorStackUtil.nextMessage() + suffix);
              throw new Exception(errorStr);
          }
        }
      }
      catch(SQLException e) 
      {
          // Both handlers rethrow a plain Exception carrying only the message, so callers show
          // getMessage and the original type is dropped.
          throw new Exception(e.getMessage());
      } 
      catch(Exception e) {
          throw new Exception(e.getMessage());
      } finally {
        // The statement is closed before the connection is released; a close failure propagates
        // and skips the release.
        if (stmt != null) stmt.close();
        if (con != null) TransactionScope.releaseConnection(con);
      }      
  }

  /**
   * Get data for the update operation
   */
  public static DataObject getUpdateData(FrameworkContext framework, 
    Page page, String type, String source) 
  {
    // Builds the page's hidden values: HIDEMAILACCOUNTID, the NOEMAILSELECTED warning text, and
    // TOKENIZEDIDS, which holds the enabled ids joined with ";".
    String selectedEmailAccountId = "";
    DictionaryData initialData = new DictionaryData();
    String reloadStr = "";
    String tokenizedIds = "";
    String noEmailAcctMsg = "";
    String tempStr = null;
    int length = 0;
    Vector enabledCatIds = new Vector();
    String preCheckedIds = "";
    String[] preCheckedIdsArray = null;
    Vector disabledCatIds = new Vector();  
    
    if (framework.getServletRequest().getParameter("hidEmailAccountId") != null) {
      selectedEmailAccountId = framework.getServletRequest().getParameter("hidEmailAccountId");
    }
  
    if (framework.getServletRequest().getParameter("reloadPage") != null) {
      reloadStr = framework.getServletRequest().getParameter("reloadPage");
    }
    //Set hidden field for email account id
    initialData.put("HIDEMAILACCOUNTID",selectedEmailAccountId);
    
    //If no email account selected, set warning message
    if (selectedEmailAccountId.equals("")) {
      try {
        // If the message lookup fails, the warning stays empty.
        noEmailAcctMsg = Architecture.getMessageManagerInstance().getMessage("IEM_SSA_CATEGORY_NO_ACCT_2");
      } catch (Exception e) {}; 
    }
    initialData.put("NOEMAILSELECTED",noEmailAcctMsg);
    
    //Get tokenized ids from page
    if (reloadStr.equals("true")) {
      // A reloadPage value other than "true" or "false", including a missing one, leaves
      // enabledCatIds empty, so TOKENIZEDIDS becomes "".
      if ((selectedEmailAccountId != null) &&
        (!selectedEmailAccountId.equals(""))) {
        try{   
          enabledCatIds = loadEnabledCat(Long.parseLong(selectedEmailAccountId));
        } catch (Exception e) {
          String errMsg = e.getMessage();
          if ((errMsg != null) && (!errMsg.equals(""))) {
            page.setProperty("EHError", errMsg);
            page.setProperty("EHErrorType", "error");
          }
          // Returning null drops the whole data object for this render, including
          // HIDEMAILACCOUNTID.
          return null;
        }         
      }
    } else if (reloadStr.equals("false")) {
      //Get tokenized ids from page
      if (framework.getServletRequest().getParameter("hgrid1:length") != null) {
        // Same row handling as doUpdate; a non-numeric length throws NumberFormatException out of
        // this method.
        length = Integer.parseInt(framework.getServletRequest().getParameter("hgrid1:length"));
      }
      //Get tokenized preCheckedIds from page, and tokenize it
      if (framework.getServletRequest().getParameter("preCheckedIds") != null) {
        preCheckedIds = framework.getServletRequest().getParameter("preCheckedIds");
      }
      preCheckedIdsArray = getTokens(preCheckedIds,";");

      for (int i=0;i<length;i++) {
        if (framework.getServletRequest().getParameter("hgrid1:enabled:" + i) != null) {
          enabledCatIds.addElement(framework.getServletRequest().getParameter("hgrid1:enabled:" + i));
        } else {
          disabledCatIds.addElement(framework.getServletRequest().getParameter("hgrid1:catId:" + i));
        }
      }    
      enabledCatIds = filterEnabledCatId(enabledCatIds,disabledCatIds,preCheckedIdsArray);      
    }
    //Convert to string token
    tokenizedIds = tokenize(enabledCatIds);
    
    // Example: {"3","7"} is stored as "3;7;".
    initialData.put("TOKENIZEDIDS", tokenizedIds);
    return initialData;
  }  
  /**
   * Get the initial data for HGrid 
   **/
   public static DataObject getHGridProxy(FrameworkContext context, Page page,
                                         String objectId, String excName)
   {

      // Chooses the ClientStateHGridDataProxy constructor from the event parameter. "expand"
      // passes state, root and node; "focus" passes state and root; "expandAll" and "collapseAll"
      // pass true or false; any other event gets a default proxy.
      final HttpServletRequest req = context.getServletRequest();

      final String event = req.getParameter("event");
      final String source = req.getParameter("source");
      final String state = req.getParameter("state");
      final String root = req.getParameter("root");
      final String node = req.getParameter("node");

      ClientStateHGridDataProxy proxy; 
      if ("expand".equals(event))
      {
        proxy = new ClientStateHGridDataProxy(state, root, node);
      }
      else if ("focus".equals(event))
      {
        proxy = new ClientStateHGridDataProxy(state, root);      
      }
      else if ("expandAll".equals(event))
      {
        proxy = new ClientStateHGridDataProxy(state, root, true);
      }
      else if ("collapseAll".equals(event))
      {
        proxy = new ClientStateHGridDataProxy(state, root, false);
      }
      else
      { 
        proxy = new ClientStateHGridDataProxy();
      }
      DictionaryData initialData = new DictionaryData("proxy", proxy);

      return initialData;
    }
    
    /**
     * Get the data for category hgrid
     **/
    public static DataObject getHgridData(FrameworkContext framework, Page page,
                                         String objectId, String excName)
    {

      // Resolves the enabled ids the same way as getUpdateData, then hands them to
      // CategoryBean.getCategory to build the tree under the key "data".
      String selectedEmailAccountId = "";
      JTFTreeNode resultData = null;
      Vector enabledCatIds = new Vector();
      String preCheckedIds = "";
      String[] preCheckedIdsArray = null;
      Vector disabledCatIds = new Vector();
      String reloadStr = "";
      int length = 0;

      // Unlike getUpdateData, this value can be null, which is why the check below tests for null
      // as well as "".
      selectedEmailAccountId = framework.getServletRequest().getParameter("hidEmailAccountId");
      
      if (framework.getServletRequest().getParameter("reloadPage") != null) {
        reloadStr = framework.getServletRequest().getParameter("reloadPage");
      }      

      // With reloadPage "true" but no account, or with any other reloadPage value, the tree is
      // built with an empty id list.
      if (reloadStr.equals("true")) {
        //Get enabled catId from selected Account.
        if ((selectedEmailAccountId != null) &&
          (!selectedEmailAccountId.equals(""))) {

          try{
             enabledCatIds = loadEnabledCat(Long.parseLong(selectedEmailAccountId));
          } catch (Exception e) {
            String errMsg = e.getMessage();
            if ((errMsg != null) && (!errMsg.equals(""))) {
              page.setProperty("EHError", errMsg);
              page.setProperty("EHErrorType", "error");
            }
            return null;
          }
        }
      } else if (reloadStr.equals("false")) {
        //Get tokenized ids from page
        if (framework.getServletRequest().getParameter("hgrid1:length") != null) {
          length = Integer.parseInt(framework.getServletRequest().getParameter("hgrid1:length"));
        }
        //Get tokenized preCheckedIds from page, and tokenize it
        if (framework.getServletRequest().getParameter("preCheckedIds") != null) {
          preCheckedIds = framework.getServletRequest().getParameter("preCheckedIds");
        }
        preCheckedIdsArray = getTokens(preCheckedIds,";");

        for (int i=0;i<length;i++) {
          if (framework.getServletRequest().getParameter("hgrid1:enabled:" + i) != null) {
            enabledCatIds.addElement(framework.getServletRequest().getParameter("hgrid1:enabled:" + i));
          } else {
            disabledCatIds.addElement(framework.getServletRequest().getParameter("hgrid1:catId:" + i));
          }
        }    
        enabledCatIds = filterEnabledCatId(enabledCatIds,disabledCatIds,preCheckedIdsArray);      
      }
      
      try{
        resultData = CategoryBean.getCategory(framework, enabledCatIds);
      } catch (Exception e) {
        String errMsg = e.getMessage();
        if ((errMsg != null) && (!errMsg.equals(""))) {
          page.setProperty("EHError", errMsg);
          page.setProperty("EHErrorType", "error");
        }
        // Any failure posts the message and returns null, so the grid gets no data for this
        // request.
        return null;
      }

      DictionaryData dictData = new DictionaryData("data", resultData);
      return dictData;
    }    
  
  /**
   *  Load category ids with enabled state for the current selected account
   */
  public static Vector loadEnabledCat(long emailAccountId) throws FrameworkException, SQLException
  {
    // Returns the account's category ids as decimal strings, so they compare as text with the
    // posted ids in filterEnabledCatId.
    OracleConnection con = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet rs = null;
    Vector resultVec = new Vector();
    
    String sql = "select category_id " +
                   "from iem_account_categories " +
                   "where email_account_id=:1 ";
    try
    {
        con = (OracleConnection)TransactionScope.getConnection();
        stmt = (OraclePreparedStatement)con.prepareStatement(sql);
        stmt.setLong(1, emailAccountId);
            
        stmt.defineColumnType(1, Types.BIGINT);
        rs = (OracleResultSet)stmt.executeQuery();
            
        // Adds one entry per row; an account with no rows gives an empty vector.
        for(; rs.next()!=false;)
        {
          resultVec.addElement(Long.toString(rs.getLong(1)));
        }  
    }
    catch (FrameworkException fe)
    {
      // FrameworkException and SQLException pass through unchanged; any other exception is wrapped
      // with the message key IEM_ADMIN_UNEXP_ERROR.
      throw fe;
    }
    catch (SQLException se)
    {
      throw se;
    }
    catch(Exception e)
    {
      throw new FrameworkException(e, "IEM_ADMIN_UNEXP_ERROR");
    }
    finally
    {
      // The result set, the statement and then the connection are closed in that order; an
      // exception from an earlier close skips the later steps.
      if(rs != null)
        rs.close();
      if(stmt != null)
        stmt.close();
      if(con != null)
        TransactionScope.releaseConnection(con);
    }
    return resultVec;
  }

  /**
   *  Tokenize a string vector to string
   */  
  public static String tokenize(Vector vec) {
    // A null vector gives "". Each id is followed by ";", including the last one, which getTokens
    // ignores when splitting.
    String resStr = "";
    
    if (vec != null) {
      for (int i=0;i<vec.size();i++) {
        resStr += (String)(String)vec.elementAt(i) + ";";
      }
    }
    return resStr;
  }

  /*
  //Convert a string to token and return as string array.
  */
  public static String[] getTokens(String str, String delim) {
    // str must not be null. StringTokenizer skips empty tokens, so ";;5;" yields {"5"} and "-1;"
    // yields {"-1"}.
    int i;
    int count = 0;
    String temp = "";
    StringTokenizer tokens = new StringTokenizer(str,delim);
    count = tokens.countTokens();
    String[] result = new String[count];
    for(i=0; i<count; i++)
    {
      temp = tokens.nextToken();
      if (!temp.equals(""))
        result[i] = temp;
    }
    return result;
  }
  /**
   * One entry per grid column; the single column uses iconButtonFormat.
   */
  public static DataObject getColumnFormatsData(FrameworkContext framework, Page page, 
       String typeId, String elementId)
       throws Exception
  {
    //Create column format
    String[] format = new String[1];
    format[0] = ("iconButtonFormat");
  
    DictionaryData[] data = new DictionaryData[1];
    for (int i = 0; i < 1; i++)
    {
      data[i] = new DictionaryData();
      data[i].put("columnDataFormat", format[i]);
    }
    ArrayDataSet arrayDataSet = new ArrayDataSet(data);
    DictionaryData finalData = new DictionaryData();
    finalData.put("data", arrayDataSet);
    return finalData;  
  }
  
  /**
   * Get the header for the table. 
   */
  public static DataObject getHeaderData(FrameworkContext framework, 
                                         Page page,
                                         String typeId, 
                                         String elementId)
  {
    ArrayDataSet arrayDataSet = null;

    // Used as the header text when the message lookup fails.
    String columnHeader = "Search Enabled";
    
    try {
      columnHeader = Architecture.getMessageManagerInstance().getMessage("IEM_SSA_CATE_SEARCH_ENABLED");
    } catch (Exception e) {};

    String header[] = {columnHeader};
    String sort[] = {"no"};
    arrayDataSet = createHeader(header, sort);     
    // A block size of 0 with start 1 makes myTable expose every header row.
    return new myTable(arrayDataSet,0);
  }
  
  /**
   * cols and sort are parallel arrays; lengths that differ throw RuntimeException before anything
   * is built.
   */
  private static ArrayDataSet createHeader(String[] cols, String[] sort)
    {
      if(cols.length != sort.length)
        throw new RuntimeException("The size of header and sort are different!");
                
      DictionaryData data[] = new DictionaryData[cols.length];
      for(int i=0;i<cols.length;i++)
      {
        data[i] = new DictionaryData();
        data[i].put("text", cols[i]);
        data[i].put("sortable", sort[i]);
      }
      ArrayDataSet arrayDataSet = new ArrayDataSet(data);
      return arrayDataSet;
    }
  /**
   * Get data for hgrid for rule detail page
   */
  public static DataObject getHgridForRuleData(FrameworkContext context, Page page,
                                       String objectId, String excName)
  {

    JTFTreeNode resultData = null;
    Vector enabledCatIdsVec = new Vector();
    
    try{
      // The ids come from getEnabledCatIdsVec, so any exception raised there, such as a bad
      // hgrid1:length, is also caught here and shown in the error box.
      resultData = CategoryBean.getCategory(context,getEnabledCatIdsVec(context, page));
    } catch (Exception e) {
      String errMsg = e.getMessage();
      if ((errMsg != null) && (!errMsg.equals(""))) {
        page.setProperty("EHError", errMsg);
        page.setProperty("EHErrorType", "error");
      }
      return null;
    }

    DictionaryData dictData = new DictionaryData("data", resultData);
    return dictData;
  }
  
  /**
   * Get vector of enabled cate ids from page. 
   */
  public static Vector getEnabledCatIdsVec(FrameworkContext context, Page page) {
    // Chooses the ids by the action parameter. "DETAIL" loads the rule's saved ids for routeId
    // through EmailProc.loadActions, a missing action gives {"-1"}, and any other action depends
    // on searchField.
    String enableStr = "";
    int length = 0;
    String currentCateId = "";
    String routeId = "";
    Vector enabledCatIds = new Vector();
    String preCheckedIds = "";
    String[] preCheckedIdsArray = null;
    Vector disabledCatIds = new Vector();    
    Vector currentCateIds = new Vector();
    
    //Get action from URL
    if (context.getServletRequest().getParameter("action") != null) {
      enableStr = context.getServletRequest().getParameter("action");
    }
    if (enableStr.equals("DETAIL")) {
      try {
        if (context.getServletRequest().getParameter("routeId") != null) {
          routeId = context.getServletRequest().getParameter("routeId");
        }
        new EmailProc();
        currentCateIds = EmailProc.loadActions(routeId).getParameter1Vec();
      } catch (Exception e) {
        page.setProperty("EHError", e.getMessage());
        page.setProperty("EHErrorType", "error");
      }
    
    } else if (enableStr.equals("") ) {
      // The marker "-1" stands alone in the list here, as it does for searchAll.
      currentCateIds.addElement("-1");
    } else {
    
      if (context.getServletRequest().getParameter("searchField") != null) {
        //Get status from url(select all categories or specify categories) 
        String searchField = context.getServletRequest().getParameter("searchField");
        //select all categories
        if (searchField.equals("searchAll")) {
          // A missing searchField, or a value other than these two, returns an empty vector.
          currentCateIds.addElement("-1");
        //specify categories
        } else if (searchField.equals("searchSpecified")) {
        
          //Get tokenized preCheckedIds from page, and tokenize it
          if (context.getServletRequest().getParameter("preCheckedIds") != null) {
            preCheckedIds = context.getServletRequest().getParameter("preCheckedIds");
          }
          //"-1;" leaves the list empty; otherwise handle posted ids by enabled or disabled state
          if (!preCheckedIds.equals("-1;")) {
        
            if (context.getServletRequest().getParameter("hgrid1:length") != null) {
              // A non-numeric value throws NumberFormatException to the caller.
              length = Integer.parseInt(context.getServletRequest().getParameter("hgrid1:length"));
            }
            preCheckedIdsArray = getTokens(preCheckedIds,";");

            for (int i=0;i<length;i++) {
              if (context.getServletRequest().getParameter("hgrid1:enabled:" + i) != null) {
                enabledCatIds.addElement(context.getServletRequest().getParameter("hgrid1:enabled:" + i));
              } else {
                disabledCatIds.addElement(context.getServletRequest().getParameter("hgrid1:catId:" + i));
              }
            }    
            // The same merge as the account page: pre-checked ids survive unless a posted row
            // lists them as disabled.
            currentCateIds = filterEnabledCatId(enabledCatIds,disabledCatIds,preCheckedIdsArray);
          } 
        }
      }   
    }
    return currentCateIds;
  }

}
