/*
 * Static page-event handlers and data providers for a page that lists the knowledge-base items of
 * one category, optionally filtered by a search string, in a paged table with remove, preview and
 * update actions. doFilter runs the category search and publishes the found item IDs in an
 * EventResult under "itemList". getTableData reads that result back, or reruns the search from the
 * request parameters when no result is present, and builds one table row per ID, filling only the
 * rows of the current block. doGoto records the requested start row in the page property
 * "tablestart" that getTableData reads, and doRemove deletes the checked rows and sets
 * "itemRemoved", which getLabels turns into a different back link. The static m_debug flag,
 * switched on by the "mylogger" request parameter, gates all myLogger output.
 */
package oracle.apps.iem.solo.controller;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.amv.ReturnResult;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.solo.kb.KItem;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * The DocBrowseResults Page class for pulling up all the kb item details.
 */

public class DocBrowseResults
{

  /**
   * Version header string, registered with VersionInfo when the class loads through the next
   * field.
   */
  public static final String RCS_ID = "$Header: DocBrowseResults.java 120.2 2007/12/19 05:22:32 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
                VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller");

  /**
   * Static, so it is shared by every request; doFilter and getTableData set it to true when the
   * request carries mylogger=Y or YES, and myLogger reads it.
   */
  private static boolean m_debug = false;

  public DocBrowseResults()
  {
  }

/**
 *
 * @param context
 * @param page
 * @param pageEvent
 */
  public static EventResult doRemove (FrameworkContext context,
			   Page page,
			   PageEvent pageEvent) throws Throwable {
    // Deletes each row checked in the itemsTable selection through KBase.deleteItem. It adds one
    // info message per deleted item and error messages per failure to the MessageData returned
    // under "errorMessage". The summary message is a confirmation only when every selected item
    // was deleted.
    EventResult result = new EventResult ();

    // Get Parameter Requests
    HttpServletRequest request = context.getServletRequest ();
    // The MessageData is attached to the result before it is filled, so the messages added later
    // in this method travel with the result.
    MessageData mData = new MessageData ();
    result.setProperty ("errorMessage", mData);
    DataObjectList dataS = null;
    // Rebuilds the table rows from the posted request parameters of the "itemsTable" table, so the
    // indices from SelectionUtils map onto the posted itemID and itemName values.
    dataS = new ServletRequestDataSet (request, "itemsTable");

    // With nothing selected the loop never runs and allSuccess stays true, so the confirmation
    // message is still set.
    int [] selected = SelectionUtils.getSelectedIndices (dataS);
    int numItemsSelected = selected.length;

    String itemID = null;
    String itemName = null;

    KBase kb = new KBase ();
    boolean allSuccess = true;
    int numDeleteSuccess = 0;

    String MESSAGE_PREFIX = IEMUtil.getMessage ("IGS_GE_DELETE", "Deleted");
    String ERROR_PREFIX = IEMUtil.getMessage ("IEM_ERROR_SHOWT", "Not Deleted");

    for (int i = 0; i < numItemsSelected; i++) {
        int sRec = selected [i];
        // itemID goes into new BigDecimal below; a null or non-numeric value throws there, is
        // caught, and is reported for that row only while the loop goes on.
        itemID = (String) dataS.getItem (sRec).selectValue (null, "itemID");
        itemName = (String) dataS.getItem (sRec).selectValue (null, "itemName");
        // The name is used only in message text, so "?" keeps the message readable when the column
        // is missing.
        if (itemName == null) {
    		itemName = "?";
       	}
        try {
            if (kb.deleteItem (new BigDecimal (itemID))) {
                ++numDeleteSuccess;
                // DELETED SUCCESSFULLY
                mData.addInfo (null, itemID + " deleteSuccess", null, MESSAGE_PREFIX, itemName);
            }
            else {
                // delete failed without an exception
                allSuccess = false;
                mData.addError (null, itemID + " deleteFAIL", null, ERROR_PREFIX, itemName);
            }
        }
        catch (Exception jne2) {
            // Two error entries are added, one naming the item and one carrying the exception
            // text.
            mData.addError (null, itemID + " delete1", null, ERROR_PREFIX, itemName);
            mData.addError (null, itemID + " delete2", null, "JAVA ERROR", jne2.toString());
            allSuccess = false;
        }
    } // for (int i=0; i < numItemsSelected; i++) {

    if (allSuccess)  {
        // S U C C E S S
        String successMsg = IEMUtil.getMessage ("IEM_ITEM_DELETE_CONFIRM", "The selected item(s) were deleted successfully.");
        mData.put ("messageType", "confirmation");
        mData.setMessage (successMsg);
    } else {
        // F A I L
        String failRemedy = IEMUtil.getMessage ("IEM_ITEM_DELETE_FAIL", "Failed to to delete one or more item(s).");
        mData.put ("messageType", "error");
        mData.setMessage (failRemedy);
    }

    // A single successful delete is enough to set the flag, even if other items failed, so
    // getLabels switches the back link.
    if (numDeleteSuccess > 0)  {
        page.setBooleanProperty ("itemRemoved", true);
    }

    return (result);
  } // end of doRemove method

  /**
   *
   * @param context
 * @param page
 * @param pageEvent
   */
  public static EventResult doFilter (FrameworkContext context,
                  Page page,
                  PageEvent pageEvent) throws Throwable {

    // Runs the category search from the request's catID and srchfld parameters. It publishes the
    // outcome through EventResult.setEventResult so that getTableData can read the item list with
    // EventResult.getEventResult instead of searching again.
    EventResult result = new EventResult ();

    MessageData mData = new MessageData ();
    result.setProperty ("errorMessage", mData);

    HttpServletRequest request = context.getServletRequest ();

    String myDebugging = IEMUtil.getParameter (request, "mylogger", "N");
    if (myDebugging.equalsIgnoreCase ("Y") || myDebugging.equalsIgnoreCase ("YES")) {
        m_debug = true;
    }
    KBase kb = new KBase ();
    // KBase gets the same debug setting, so its own tracing follows the mylogger parameter.
    kb.DEBUG = m_debug;

    // A missing parameter becomes the empty string, which is logged as no filter and still passed
    // to findCategoryItems.
    String searchString = IEMUtil.getParameter (request, "srchfld", ""); // will be EMPTY if D.N.E.

    if (isEmpty (searchString)) {
        myLogger ("NO Search Filter Applied (E M P T Y)");
    } else {
        myLogger ("Search Filter = " + searchString);
    }

    String catID = IEMUtil.getParameter (request, "catID", "");

    ReturnResult rr = kb.findCategoryItems (catID, searchString);

    myLogger ("returned back to doFilter from API KBase.findCategoryItems( " + catID + ", " + searchString + ")");

    // On success m_messages holds the found item IDs; on failure the same vector holds error
    // texts, which are reported below.
    if (rr.m_result == true)  {
        myLogger ("ReturnResult boolean m_result = T R U E ");
        Vector vItems = rr.m_messages; // Vector of item IDs found
        int numItems = vItems.size ();

        myLogger ("S E A R C H   R E S U L T S   S I Z E  = " + numItems);

        // may not have found any items for the given query
        if (numItems > 0) {
            // itemList is set only when items were found; in the empty case it is left unset and
            // the page shows a warning instead.
            result.setProperty ("itemList", rr.m_messages);
            myLogger ("used EventResult.setProperty putting search result in");
        } else {
            mData.put ("messageType" , "warning");
            String noneFoundWarning = IEMUtil.getMessage ("IEM_NO_ITEMS_FOUND", "No items found matching search criteria");
            // Appends the search string to the warning; for srchfld "invoice" the text becomes the
            // looked-up message followed by "...  invoice".
            if (notEmpty (searchString)) {
                noneFoundWarning = noneFoundWarning + "...  " + searchString;
            }
            mData.setMessage (noneFoundWarning);
        }
    } else { // m_result = F A L S E ..... F A I L U R E
        myLogger ("ReturnResult boolean m_result = F A L S E ");

        mData.put ("messageType" , "error");
        // This branch uses the same message key as the empty-result case, but the message type is
        // "error".
        String searchFailedMessage = IEMUtil.getMessage ("IEM_NO_ITEMS_FOUND", "No items found matching search criteria");

            if (notEmpty (searchString)) {
                searchFailedMessage = searchFailedMessage + "...  " + searchString;
            }
            mData.setMessage (searchFailedMessage);

        // Each failure text becomes its own error entry, keyed msg0, msg1 and so on.
        for (int i=0; i < rr.m_messages.size (); i++) {
            String text = (String) rr.m_messages.elementAt (i);
            mData.addError (null, "msg" + i, null, "findCategoryItems ERROR", text);
        } // For loop
    } // m_result = F A L S E

    EventResult.setEventResult (context, result);
    return (result);
	} // end of doFilter method


  // handles events raised by the page navigation control
  /**
   *
   * @param context
 * @param page
 * @param pageEvent
 * @throws Throwable
   */
  public static void doGoto  (FrameworkContext context,
                  Page page,
                  PageEvent pageEvent) throws Throwable {

    // The navigation control's "value" parameter carries the first row number of the requested
    // block.
    String submitString = pageEvent.getParameter ("value");

    if (isEmpty (submitString)) {
        myLogger ("Navigation GOTO  \"value\" param = NULL");
        myLogger ("Page GOTO F A I L E D....................!!!!!!!!!!!!!!!!!!!");
    } else {
        myLogger ("Navigation GOTO  \"value\" param = " + submitString);

   	    // Stored trimmed in "tablestart", which getTableData prefers over the "start" request
   	    // parameter. An empty value leaves the property unchanged.
   	    page.setProperty ("tablestart", nullFix (submitString));
    }

    return;
  }

/**
 * Gets data for table
 * @param context
 * @param page
 * @param value
 * @param key
 */
  public static DataObject getTableData (FrameworkContext context,
                  Page page,
                  String value,
                  String key) {

    // Builds the paged table data from the list of item IDs. It returns null when the search fails
    // or lists nothing.
    KBase kb = new KBase ();
    Vector vItems = new Vector ();
    TableDataSet finalResult = null;
    String itemID = null;

    HttpServletRequest request = context.getServletRequest ();

    String myDebugging = IEMUtil.getParameter (request, "mylogger", "N");
    if (myDebugging.equalsIgnoreCase ("Y") || myDebugging.equalsIgnoreCase ("YES")) {
	        m_debug = true;
    }
    kb.DEBUG = m_debug;


    EventResult lastResult = new EventResult ();
    // A result published by doFilter in this cycle takes precedence; only when none exists is the
    // search rerun below.
    lastResult = EventResult.getEventResult (context);

	if (lastResult != null) {
        vItems = (Vector) lastResult.getProperty ("itemList");
	} else { // go fetch the list NOT by posting of the page w/ search string submitted to us
        // Reruns the search from the same catID and srchfld parameters that doFilter uses; a
        // failed search yields no table data.
        String searchString = IEMUtil.getParameter (request, "srchfld", ""); // will be EMPTY if D.N.E.
        ReturnResult rr = kb.findCategoryItems (IEMUtil.getParameter (request, "catID", ""), searchString);

        if (rr.m_result == false)  {
            myLogger ("KBASE findCategoryItems Failed !!!!!! Therefore, no result");
            return (null);
        }
        else {
            vItems = rr.m_messages;
        }
	}

	if (vItems == null)  {
        myLogger ("Categories List N U L L !!!!!!!!!!!!!   Therefore, no result");
        return (null);
	}

    if (vItems.size () == 0)  {
        myLogger ("Categories List IS E M P T Y.......Therefore, no result.....");
        return (null);
    }

    myLogger ("Categories list in NON-NULL, SIZE = " + vItems.size ());

    String loginOwnerName = ""; // login username

    try {
        // The current user ID is converted to BigDecimal for the fnd_user lookup in getUserName;
        // any failure only logs and leaves the name empty.
        BigDecimal userid = new BigDecimal (GeneralUtil.getUserID ().intValue ());
        loginOwnerName = getUserName (userid);
    }
    catch (Exception eui)  {
        myLogger ("Error getting userName = " + eui);
    }

    if (notEmpty (loginOwnerName)) {
        myLogger ("L O G I N  userName = " + loginOwnerName);
    }
    else {
        myLogger ("L O G I N  (userName) COULD NOT BE DETERMINED...WILL NOT BE ABLE TO DELETE FOR ANY ITEMS SHOWN");
    }

    try {
        int listSize = vItems.size ();
        // Sized to the whole list so row indices match list positions. Rows outside the current
        // block stay empty DictionaryData placeholders, letting the table count every item.
        DictionaryData[] tableData = new DictionaryData[listSize];

        // -- table block size determine -- //
        int BLOCKSIZE = 10; // user profile option will adjust this

        try {
	    		// The profile's default row count replaces 10 only when it parses as an integer;
	    		// otherwise the block size stays 10.
	    		BLOCKSIZE = Integer.parseInt (GeneralPreference.getDefaultNumRows ());
        }
        catch (Exception eblk) {
        }
	    	myLogger ("blocksize = " + BLOCKSIZE);

        // tstart - table starting row beginning
        String tstart = page.getProperty ("tablestart");

        if (isEmpty (tstart)) {
            tstart = IEMUtil.getParameter (request, "start", "1"); // 1st page default...
        }

        int  tstartint = 1;
        try {
            tstartint = Integer.parseInt (tstart);
            // Steps back one block at a time until the start falls inside the list. For example,
            // with 23 items, a block of 10 and a start of 31, the start becomes 21. A non-numeric
            // start throws and leaves tstartint at 1.
            while (tstartint > listSize) { // if the list has shrunk (grown), utilise best...
                tstartint = tstartint - BLOCKSIZE;
            }
        }
        catch (Exception e) { // tstartint = 1, 1st page of search results...
        }
	    	myLogger ("tstart = " + tstartint);

        // Last row of the block, clipped to the list size. For start 21 and block 10 this gives
        // 30, clipped to 23, so positions 20 to 22 are filled.
        int maxrecint = (tstartint + BLOCKSIZE) - 1;
        if (maxrecint > listSize) {
            maxrecint = listSize;
        }
	    	myLogger ("maxrec = " + maxrecint);

        for (int j = 0; j < listSize; j++) {
            tableData [j] = new DictionaryData ();
            // j is zero-based while tstartint and maxrecint are one-based, hence the minus one on
            // both bounds.
            if (j >= (tstartint - 1) && j <= (maxrecint - 1))  {

                myLogger ("creating dictionary item = " + j);

                itemID = (String) vItems.elementAt (j);
                KItem item = null;
                try {
                    // Exceptions here are always logged through EMCLogger, whatever the debug
                    // setting. item then stays null, and the row is left as an empty placeholder.
                    item = kb.getKItem (itemID, "MES");
                }
                catch (Exception eitem) {
                    EMCLogger.out ("KBASE getKItem JAVA/SQL Exception " + eitem);
                }
                if (item == null) {
                    myLogger ("FAILED to generated KItem for itemID = " + itemID);
                    myLogger ("Skipping this item in DocBrowseResults Page");
                } else {
                    myLogger ("Successfully generated KItem for itemID = " + itemID);
                    if (m_debug) logItem (itemID);

                    String owner = "";
                    try {
                        // A missing or failing owner lookup leaves the author column empty;
                        // nullFix also trims the value.
                        owner = nullFix (kb.getOwner (itemID));
                    }
                    catch (Exception e3) {
                        myLogger ("Error determining author of MES ITEM, " + nullFix (item.getItemName ()));
                    }

                    tableData [j].put ("id", itemID);
                    tableData [j].put ("title", item.getItemName ());
                    // The preview and update columns are javascript: links that call
                    // previewThisItem and updateThisItem on the page with the item ID.
                    tableData [j].put ("preview", "javascript:previewThisItem('" + itemID + "')");
                    tableData [j].put ("description", item.getItemDesc ());
                    tableData [j].put ("author", owner);
                    tableData [j].put ("lastupdatedate", item.getLastUpdateDate ());
                    tableData [j].put ("update", "javascript:updateThisItem('" + itemID + "')");

                    // update and delete are always enabled
                    tableData [j].put ("disabled", Boolean.FALSE);
                    tableData [j].put ("updatable", "enabled"); // default
                }
            } // if j >= tstartint-1 && j <= maxrecint-1
        } // for (int j)

        ArrayDataSet ds = new ArrayDataSet (tableData);
        // pass to table (constructor) same object for start and max row
        finalResult = new TableDataSet (ds, BLOCKSIZE);

        // The one-based start row tells the table which block to display out of the full-length
        // data set.
        finalResult.setStart (tstartint);
    }

    catch (Exception e1) {
	        // Any failure is logged and the method returns finalResult, which is still null if the
	        // failure came before it was built.
	        EMCLogger.out ("E X C E P T I O N    I N  DOCBROWSERESULTS " + e1);
    } // Exception

    return (finalResult);
  }

/**
 *
 * @param context
 * @param page
 * @param value
 * @param key
 * @throws Exception
 */
  public static DataObject getLabels (FrameworkContext context,
                  Page page,
                  String value,
                  String key) throws Exception {

    // Builds the dictionary of localized labels, links and flags that the page binds to, falling
    // back to built-in English text when the label lookup returns too few entries.
    HttpServletRequest request = context.getServletRequest ();
    DictionaryData labels = new DictionaryData ();

    labels.put ("error", Boolean.FALSE);

   String cCategory = IEMUtil.getParameter (request, "catID", "");

   // nload counts consecutive renders of this page. A request with nload=2 yields 3; a missing
   // parameter defaults to "0" and becomes 1, and a non-numeric one also becomes 1.
   String NLOAD = IEMUtil.getParameter (request, "nload", "0");
   String nload = "0"; // initially, nload is likely set to 0.

    try {
        nload = Integer.toString (Integer.parseInt (NLOAD) + 1); // this load will be this + 1
    } catch (Exception e) {
        nload = "1"; // this is load 1 (first time loaded this page)
    }

    // The return URL reloads the same category with the incremented count; catID is URL-encoded as
    // UTF-8.
    String sReturnURLd = "iemsa_docbrowseresults.jsp?catID=" + URLEncoder.encode (cCategory, "UTF-8") + "&nload=" + nload;

    sReturnURLd = IEMUtil.getURL (sReturnURLd, null);

   // ---------------------
   // determine hierarchy of view items, returned in HTML format
   // ---------------------
   String sHierarchy = "";
   KBase kb = new KBase ();
    try {
        // Any failure to build the hierarchy HTML leaves it empty, and the block below then
        // replaces it with the no-items text.
        sHierarchy = kb.getHierarchyHTML (cCategory);
    }
    catch (Exception KBase2extract)
    {sHierarchy="";}

    String strItemRemoved = IEMUtil.getParameter (request, "itemRemoved", "NO");
    // The flag comes either from the request parameter or from the page property set by doRemove;
    // only the exact lowercase "yes" switches the back link.
    if (page.getBooleanProperty ("itemRemoved", false)) {
        strItemRemoved = "yes";
    }

    // Steps back over every reload of this page. For nload 3 the link runs history.go(-1*3). After
    // a removal the page-defined goBackToBrowsePage is used instead.
    String backURL = "javascript:history.go(-1*" + nload + ");";
    if (strItemRemoved.equals ("yes")) {
        backURL = "javascript:goBackToBrowsePage();";
    }

    try {
        String []labels_ = GeneralMethods.getLabels (context, "IEMSA_DOCBROWSERESULTS");
        // The looked-up labels are used only when at least 15 are present, that is indices 0 to
        // 14; otherwise every string uses its default.
        boolean boLabels = (labels_ != null && labels_.length > 14);

        String strApp = boLabels ? labels_ [0] : "Oracle eMail Center";
        String strTitle = boLabels ? labels_ [1] : "Browse Documents";
        String strTable = boLabels ? labels_ [2] : "Select Documents and...";
        String strCategory = boLabels ? labels_ [3] : "Category";
        String strBack = boLabels ? labels_ [4] : "Back";
        String strRemove = boLabels ? labels_ [5] : "Remove";
        String strClear = boLabels ? labels_ [6] : "Clear";
        String strColTitle = boLabels ? labels_ [7] : "Title";
        String strColDesc = boLabels ? labels_ [8] : "Description";
        String strColAuthor = boLabels ? labels_ [9] : "Author";
        String strColDate = boLabels ? labels_ [10] : "Last Update Date";
        String strColUpdate = boLabels ? labels_ [11] : "Update";
        String strSearch = boLabels ? labels_ [12] : "Search";
        String strEnterCriteria = boLabels ? labels_ [13] : "Enter Search Criteria";
        String strGo = boLabels ? labels_ [14] : "Go";

        String strNoItems = "No items found matching the given criteria.";
        // The hierarchy placeholder uses the English literal, while "NF" below gets the text
        // looked up for IEM_NO_ITEMS_FOUND.
        if (sHierarchy.length() == 0) {   // if no items, no category hierarchy yet
            sHierarchy = strNoItems;
        }

        strNoItems = IEMUtil.getMessage ("IEM_NO_ITEMS_FOUND", strNoItems);

        labels.put ("Page_Title", strTitle);
        labels.put ("Table_Title", strTable);
        labels.put ("Category", strCategory);
        labels.put ("Back", strBack);
        labels.put ("Remove", strRemove);
        labels.put ("Clear", strClear);
        labels.put ("Update", strColUpdate);
        labels.put ("NF", strNoItems);
        labels.put ("backURL", backURL);
        labels.put ("hierarchy", sHierarchy);
        labels.put ("Title", strColTitle);
        labels.put ("RP", sReturnURLd); // return to this address!!!
        labels.put ("Search", strSearch);
        labels.put ("EntSrchCrit", strEnterCriteria);
        // Echoes the current search string so the search field keeps its value after a reload.
        labels.put ("ss", IEMUtil.getParameter (request, "srchfld", ""));
        labels.put ("itemRemoved", strItemRemoved);
        labels.put ("Go", strGo);

        String slogger = IEMUtil.getParameter (request, "mylogger", "N");
        labels.put ("debug", slogger);
    }
    catch (Exception d3)
    {
        // On failure the error flags are added, and labels already put before the exception stay
        // in the dictionary.
        labels.put ("error", Boolean.TRUE);
        labels.put ("errorType", "warning");
        labels.put ("errorMessage", "DocBrowseResults.GETLABELS " + d3.toString ());
    }
    return (labels);
  }

  /**
   * Treats null and whitespace-only strings as empty.
   */
  private static boolean isEmpty (String s) {
    if (s == null) {
        return (true);
    }

    if (s.trim ().length () == 0) {
        return (true);
    }

    return (false);
  }

  private static boolean notEmpty (String s)  {
    if (isEmpty (s)) {
        return (false);
    } else {
        return (true);
    }
  }

  /**
   * Returns "" for null or blank values, else the trimmed string form; for example "  abc "
   * becomes "abc".
   */
  private static String nullFix (Object ost) {
    if (ost == null) {
        return ("");
    }

    if (isEmpty (ost.toString ())) {
        return ("");
    }

    return (ost.toString ().trim ());
  }

  /**
   * Writes only when m_debug is on, with a fixed prefix that marks the line as coming from this
   * page.
   */
  private static void myLogger (String logStr)  {
    if (m_debug) {
        EMCLogger.out ("<<< DocBrowseResults DEBUG >>>  " + logStr);
    }
  }

  // this is for debugging use only ...
  private static void logItem (String itemID) {
    // Debug aid, called from getTableData only when m_debug is set. It fetches the item again with
    // its own KBase and logs each field, noting which are null.
    KBase kbBob = new KBase ();
    KItem itemBob = null;
    String bobmes = null;

    if (isEmpty (itemID)) {
        myLogger ("item ID NULL OR EMPTY ...cannot log item");
    }
    else {
        myLogger ("generating KItem for itemID = " + itemID);
        try {
            itemBob = kbBob.getKItem (itemID, "MES");
            bobmes = kbBob.getOwner (itemID);
        }
        catch (Exception eitem4) {
            myLogger ("Error generating KItem, ItemID = " + itemID);
            myLogger ("KBASE EXCEPTION = " + eitem4);
        }

        // When the fetch failed there is nothing to log beyond the error lines already written.
        if (itemBob == null) {
            return;
        }

        String itemName = itemBob.getItemName ();
        String itemDesc = itemBob.getItemDesc ();
        String lastDate = itemBob.getLastUpdateDate ();
        String ownerID = itemBob.getOwnerID ();

        if (itemName == null) {
			myLogger ("itemName was NULL");
        }
        else {
			myLogger ("itemName = " + nullFix (itemName));
        }

        if (itemDesc == null) {
			myLogger ("itemDesc was NULL");
        }
        else {
			myLogger ("itemDesc = " + nullFix (itemDesc));
        }

        if (lastDate == null) {
			myLogger ("lastDate was NULL");
        }
        else {
			myLogger ("lastDate = " + nullFix (lastDate));
        }

        if (ownerID == null) {
			myLogger ("ownerID was NULL");
        }
        else {
			myLogger ("ownerID = " + nullFix (ownerID));
        }

        if (bobmes == null) {
            myLogger ("kb.getOwner(" + itemID + ") = NULL");
        } else {
            myLogger ("kb.getOwner(" + itemID + ") = " + nullFix (bobmes));
        }

    } // else { item not null nor empty
  }

  /**
   * Looks up the login name for a user ID in fnd_user over the connection from TransactionScope. A
   * null ID or any error returns "", and no matching row returns null. If several rows matched,
   * the last one read would win.
   */
  private static String getUserName (BigDecimal userID) throws Exception {
    String userName = null;
    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet resultset = null;

    if (userID == null) {
        return ("");
    }

    try
    {
        conn = (OracleConnection) TransactionScope.getConnection ();
        String sql = "select user_name from fnd_user where user_id = :1";

        stmt = (OraclePreparedStatement) conn.prepareStatement (sql);
        stmt.setBigDecimal (1, userID);
        resultset =  (OracleResultSet) stmt.executeQuery ();

        while (resultset.next ()) {
            userName = resultset.getString (1);
        }
    }
    catch (Exception e)
    {
        EMCLogger.out ("getUserName failed !" + e.toString (), EMCLogger.ERROR, "DocBrowseResults");
        return ("");
    }
    finally
    {
        if (stmt != null) {
	        stmt.close ();
        }

        if (resultset != null) {
	        resultset.close ();
        }

        // The connection is released in finally on every path, including the early return from the
        // catch block.
        TransactionScope.releaseConnection (conn);
    }

    return (userName);
  }


}
