/*
 * Handles events and data for a document search page. doSearch reads the search text and
 * repository from the request, runs the knowledge base search, drops MES results that
 * checkExistence no longer finds in the database, and stores the surviving list under "itemList"
 * in the EventResult saved on the context, with a MessageData under "errorMessage". doGoto checks
 * a requested start row, stores it as the page's "tablestart" property and then reruns doSearch.
 * getTableData later reads that saved EventResult and builds one dictionary row per item, but
 * fills only the rows inside the current page window. getLabels and getRepositories supply label
 * text and the MES/SMS choices, falling back to built-in defaults when the seeded labels are
 * missing or too few.
 */
package oracle.apps.iem.solo.controller;

import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.amv.ReturnResult;
import oracle.apps.cs.knowledge.bean.CskResultObjType;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.util.dateFormat.OracleDateFormat;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class DocSearch {
  /***************************************************************
   This class is for handling events and data of the document
   search JSP page.
  ***************************************************************/

    /*===============
      | Version Table: data members depend on the version of this class
      |================*/
      public final static String RCS_ID =
        "$Header: DocSearch.java 120.1 2007/12/19 05:25:36 jdoe ship $";
      /**
       * Evaluated when the class is initialized, so the header string is registered with
       * VersionInfo as a side effect of loading the class.
       */
      public final static boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller");

  /**
   * Static, so it is shared by every request; set to true by a "mylogger" value of Y or YES, and
   * read by myLogger and passed on to each new KBase.
   */
  private static boolean m_debug = false;

  /**
   * Runs the search, filters the results and saves everything on the context through
   * EventResult.setEventResult, which is where getTableData later looks for "itemList".
   */
  public static EventResult doSearch (FrameworkContext context,
                                      Page            page,
                                      PageEvent       pageEvent)
                                   throws Throwable {

    KBase dbContent = new KBase();
    EventResult result = new EventResult();
    MessageData messageData = new MessageData();
    // Attached before any branch runs, so the page always gets an "errorMessage" object, even when
    // no message is set.
    result.setProperty ("errorMessage", messageData);

      HttpServletRequest request = context.getServletRequest();

      String debugSetting = IEMUtil.getParameter(request, "mylogger", "N");
      if (debugSetting.equalsIgnoreCase("Y") ||
          debugSetting.equalsIgnoreCase("YES") ) { m_debug = true; }

      // Copies the current flag into this call's KBase so its own logging follows the same switch.
      dbContent.DEBUG = m_debug;

      String srchfld = IEMUtil.getParameter (request, "srchfld", "");

      // Starts as a failed result; on empty search text it stays failed, so the error branch below
      // adds the "please enter" text as an error entry alongside the general error message.
      ReturnResult rs = new ReturnResult(false,new Vector());


      /*+
       *   If the Search field is empty...show message
       *+*/
      if (isEmpty(srchfld)) {

          myLogger("<<<doSearch>>> NO Search Filter Applied (E M P T Y)");
          myLogger("<<<doSearch>>> Javascript should never have allowed this...");
          String msg = IEMUtil.getMessage("IEM_PLEASE_ENTER_SEARCH_TEXT",
	    			   "Please enter search criteria.");
          rs.m_messages.addElement(msg);

      }


      /*+
       *   If the Search field is NOT empty...search
       *+*/
      else {

          myLogger("<<<doSearch>>> Search String = "+srchfld);
	  // Defaults to MES, the repository that needs the database existence check below.
	  String repository = IEMUtil.getParameter(request,"repository","MES");
	  myLogger("<<<doSearch>>> Repository = "+repository);
          rs = dbContent.searchSpecific(srchfld,repository);

      }


      /*+
        rs should hold a vector of CskResultObjType objects
      +*/
      if (rs.m_result == true) {

          // A true result means m_messages holds CskResultObjType objects rather than message
          // strings.
          myLogger("<<<doSearch>>> ReturnResult.m_result = T R U E ");
	  int resultSize = rs.m_messages.size();
          myLogger("S E A R C H   R E S U L T S   S I Z E  = "+resultSize);

          if (resultSize > 0) {

	    // Set when at least one MES hit is missing from the database, so the warning text is added
	    // once after the loop, not once per item.
	    boolean badItemExists = false;
	    Vector templist = new Vector();
	    for(int i=0;i<resultSize;i++) {

		CskResultObjType obj = (CskResultObjType)rs.m_messages.elementAt(i);

		// Items whose repository is neither SMS nor MES match no branch below and are left out of
		// the list without a warning.
		String repository = nullFix(obj.getRepository());

		/*
		 *  For the SMS items, no need to check the DB
		 */
		if(repository.equalsIgnoreCase("SMS")) {
		    templist.addElement(obj);
		}

		/*
		 *  But, for the MES items, we do need to check
		 *  in the DB for Attachment data
		 */
		else if(repository.equalsIgnoreCase("MES")) {
		    String itemID = nullFix(obj.getId());
		    // One query per MES item; an item that fails the check is kept out of templist and
		    // listed as a warning instead.
		    if(checkExistence(itemID)) {
			templist.addElement(obj);
		    }
		    else {

			// remember that a deleted item was found and warn about it
			badItemExists = true;

			String title = nullFix(obj.getTitle());
			String desc = nullFix(obj.getDescription());
			// The key uses the original result index, so with hits 0..4 where item 3 is missing
			// the warning is keyed "message3".
			messageData.addWarning (null, "message" + i, null, title, desc);
		    }
		}

	    }//for

	    /*+
              If bad item existed, need to show..but keep the good items in the list
	      and show the good items in the list...
              it is not necessary...at the moment at least...to keep the bad ones in the list
            +*/
	    if(badItemExists) {

		/*
		 *  Set the message that there may be items deleted
		 *   from the database on the last search
		 */
		String msg = IEMUtil.getMessage("IEM_MESSEARCH_REBUILD_INDEX",
	                    "Search results shown below exclude the following MES " +
                            " items that no longer exist in the database. System Administrator: " +
			    "Please rebuild search index for MES Search, if necessary.");

                // Replaces any message type with "warning" while the good items are still returned
                // in "itemList".
                messageData.put("messageType","warning");
                messageData.setMessage(msg);

	    }

	    // Can be an empty vector when every MES hit was missing; getTableData then returns null
	    // and no table rows are shown.
	    result.setProperty("itemList",templist);
	    myLogger("used EventResult.setProperty putting search result in");
	}
	else {
            // Reached when the search succeeded but returned no hits, which is reported as
            // information, not an error.
            String msg = IEMUtil.getMessage("IEM_NO_ITEMS_FOUND",
					     "No items found matching the search criteria.");
            messageData.put("messageType","info");
            messageData.setMessage(msg);

        }
       }
       else {
	   // Reached when the search failed or the search text was empty; every string in m_messages
	   // is added as its own error entry.
	   String msg = IEMUtil.getMessage("IEM_ERROR_TEMPC",
					    "Error occured while retrieving list of templates.");
	   messageData.put("messageType","error");
	   messageData.setMessage(msg);

	   for(int i=0;i<rs.m_messages.size();i++) {
	     // On a failed result the vector holds message strings, so this cast relies on that.
	     String s = (String)rs.m_messages.elementAt(i);
	     messageData.addError(null, "msg" + i, null, "searchSpecific ERROR", s);
	   }
       }

      //==================================
      EventResult.setEventResult(context, result);
      return result;
  }

  /**
   * Validates the requested start row, stores it as the page's "tablestart" property and reruns
   * the whole search, so the item list is rebuilt before getTableData pages it.
   */
  public static EventResult doGoto (FrameworkContext context,
                               Page            page,
                               PageEvent       pageEvent) throws Throwable {

     String startString = IEMUtil.getParameter(context.getServletRequest(),
                                               "value",
                                               "1");

     myLogger("<<< doGoto >>> startString = "+startString);
     /*
      *   Check the integrity of the value, might throw exception here
      */
     try {
          // The parse only checks the value; the original string is stored. For example "21" is
          // stored as is, while "abc" falls to the catch and "1" is stored.
          Integer.parseInt(startString);
	  page.setProperty("tablestart",startString);
     }
     catch(Exception e) {
          EMCLogger.out("Could not parse startString = "+startString);
	  EMCLogger.out("Setting tablestart to one (1) ");
	  page.setProperty("tablestart","1");
     }

     return doSearch(context,page,pageEvent);

  }


  /* *********************************************************************
      Builds the table data for the search results of the page.
      @param FrameworkContext
      @param Page
      @param String text
      @param String name

      @return dataObject
   **********************************************************************/
  public static DataObject getTableData(FrameworkContext  context,
                                        Page             page,
                                        String           text,
                                        String           name)
    {
       // Builds the rows for the results table from the EventResult that doSearch saved on the
       // context, returning null when there is none or its item list is null or empty.
       KBase dbContent = new KBase();
        int i;
        int listsize;

        Vector items = null;

        TableDataSet EmailTableData = null;
    	HttpServletRequest request = context.getServletRequest();
        String debugSetting = IEMUtil.getParameter(request, "mylogger", "N");
        if (debugSetting.equalsIgnoreCase("Y") ||
            debugSetting.equalsIgnoreCase("YES") ) { m_debug = true; }

        dbContent.DEBUG = m_debug;

       	EventResult result = new EventResult();
        // The new EventResult is discarded at once; only the one saved on the context by doSearch
        // matters here.
        result = EventResult.getEventResult(context);

          if(result == null) {
    	   myLogger("Event Result N U L L !!!!!!!!!!!!!   Therefore, no result");
	       return null;
        }

        items = (Vector)result.getProperty("itemList");

        if(items == null) {
           myLogger("Items List N U L L !!!!!!!!!!!!!   Therefore, no result");
	   return null;
	    }
	    else if(items.size() == 0) {
   	     myLogger("Items List IS E M P T Y.......Therefore, no result.....");
	     return null;
	    }
	else { //this is the case where non-null non-empty items vector
            listsize = items.size();
  	    myLogger("Items list in NON-NULL, SIZE = "+listsize);
        }


        /*
	 *  Coming from the document search page, the update link,
         *  category and author are shown for each item
	 */
	 int fromDocSearch = 0;
	 String loginUserID = "";

	 // The update link, category and author columns are filled only when the request names
	 // iemsa_docsearch.jsp as fromPage.
	 if(IEMUtil.getParameter(request,"fromPage","").equals("iemsa_docsearch.jsp")) fromDocSearch = 1;

	 if(fromDocSearch == 1) {
            // The user name is only used for the log messages below; a failure to fetch it is
            // logged and the table is still built.
            try { loginUserID = nullFix(dbContent.getUserName(GeneralUtil.getUserID())); }
	    catch(Exception e) { myLogger("Error getting userName = " + e); }

	    if(notEmpty(loginUserID))
	      myLogger("L O G I N  username = " + loginUserID);
	    else
	       myLogger("L O G I N  (username) COULD NOT BE DETERMINED...WILL NOT BE ABLE TO DELETE FOR ANY ITEMS SHOWN");
         }

        // First, create a DictionaryData item for each item in the table
        int mySetStart = 0;
        int mySetFinish = 0;
        // Rows per page; stays 10 if the preference is missing or not a number.
        int blocksize = 10;

	String tableStart = "";
        try {
              DictionaryData[] userEmailData;
              userEmailData = new DictionaryData[listsize];

              try{
                   blocksize = Integer.parseInt(GeneralPreference.getDefaultNumRows());
		}
                catch (Exception nfe){}

                myLogger("blocksize = "+blocksize);
                // A start row saved by doGoto takes precedence over the request's "start"
                // parameter, which defaults to "1".
                tableStart = (String)page.getProperty("tablestart");

                if (isEmpty(tableStart)) {
                    tableStart =
	  	       IEMUtil.getParameter(request,
                                            "start",
                                            "1");
		}

		// Stays 1 if the start text is not a number.
		int pointer = 1;
		try {
                     pointer = Integer.parseInt(tableStart);
		     // Steps back a page at a time until the start lies within the list. With 25 items and
		     // blocksize 10, a start of 41 goes to 31 and then 21.
		     if( pointer > listsize ) {
		         for( ; pointer > listsize; pointer=pointer-blocksize )
                             ;
		     }
		}
		catch (Exception nfe){
		}

		myLogger("tstart = "+pointer);

		// With pointer 21, blocksize 10 and 25 items, the finish is 30, then capped to 25; it is
		// used only for logging.
		mySetStart = pointer;
		mySetFinish = mySetStart + blocksize - 1;
		if (mySetFinish > listsize) mySetFinish = listsize;

		myLogger("maxrec = "+mySetFinish);

	       // Every index gets a DictionaryData, so the data set always has listsize rows, with the
	       // ones outside the window left empty.
	       for (i = 0; i < listsize; i++) {

		      CskResultObjType obj = (CskResultObjType)items.elementAt(i);

		      // first initialize the DictionaryData, in case no value set
		      userEmailData[i] = new DictionaryData();

		/*
		*    If not in[blocksize] items to display, don't run queries..just
                *    leave the row blank... for others...
		*/
	         if( (i < (pointer - 1)) || (i > (pointer - 1 + blocksize - 1)) ) {

		 }
		 else {
		     // Only indexes pointer-1 through pointer-1+blocksize-1 reach here; with pointer 21
		     // and blocksize 10 that is 20..29, displayed as rows 21..30, and tempINT2 is the
		     // 1-based row number.
		     Integer tempINT2 = new Integer(i+1);

                     if(obj == null) {
                           myLogger("CS Search Object from event handler item list is NULL...");
	                   myLogger("Rendering blank table row at position " + tempINT2.toString());
	              }
	              else {
                         myLogger("Successfully got Search Object, itemID = "+obj.getId());

	                 String itemID = nullFix(obj.getId());
	                 String itemName = nullFix(obj.getTitle());
		         String itemDesc = nullFix(obj.getDescription());
                         // formatDate returns "" for a null date, so the column shows blank rather
                         // than failing.
                         String lastUpdateDate = nullFix(formatDate(obj.getLastUpdateDate()));
                         myLogger("creating dictionary item for row # "+tempINT2.toString());


	                 userEmailData[i].put("id", itemID);
		         myLogger("<<<getSearchData>>> itemID["+tempINT2.toString()+"]= "+itemID);

		         userEmailData[i].put("title", itemName);
			 myLogger("<<<getSearchData>>> itemName["+tempINT2.toString()+"]= "+itemName);

		         userEmailData[i].put("description", itemDesc);
			 myLogger("<<<getSearchData>>> itemDesc["+tempINT2.toString()+"]= "+itemDesc);

		         userEmailData[i].put("lastupdatedate", lastUpdateDate);
			 myLogger("<<<getSearchData>>> lastupdatedate["+tempINT2.toString()+"]= "+lastUpdateDate);

		         // The item ID is placed inside a javascript call that the page's preview link
		         // runs.
		         userEmailData[i].put("preview",
					       "javascript:previewThisItem('" + itemID +"')");

		         if(fromDocSearch == 1) {

	                 	userEmailData[i].put("update",
					       "javascript:updateThisItem('" + itemID +"')");

	                      // need to get category path from category id
	        	      String catID = dbContent.getCategoryID(itemID);
	        	      // Two queries per displayed row: the item's category ID is looked up first,
	        	      // then turned into the category path HTML.
	        	      String catPath = dbContent.getHierarchyHTML(catID);
		              userEmailData[i].put("category", catPath);
			      myLogger("<<<getSearchData>>> HierarchyHTML["+tempINT2.toString()+"]= "+catPath);

	                      // need to get the owner
	        	      String owner = dbContent.getOwner(itemID);
	                      userEmailData[i].put("author", owner);
		              myLogger("<<<getSearchData>>> author["+tempINT2.toString()+"]= "+owner);

	                      // Marks the row as enabled for the update link on the document search
	                      // page.
	                      userEmailData[i].put("disabled", Boolean.FALSE);
		              userEmailData[i].put("updatable", "enabled");
                         }

	                 myLogger("<<<getSearchData>>> All dictionary data done for row "+tempINT2.toString());
	              }
		}
              }//for

              ArrayDataSet adsEmailTableData = new ArrayDataSet(userEmailData);
              // The table pages by blocksize and starts at pointer, the same window that was
              // filled above.
              EmailTableData = new TableDataSet(adsEmailTableData, blocksize);
	      EmailTableData.setStart(pointer);
              myLogger("<<<getSearchData>>> F I N I S H E D   S E A R C H   T A B L E");

        } catch (Exception e) {
	        // Any exception is only logged; the method returns whatever EmailTableData holds,
	        // which is null if the failure came before the table was built.
	        EMCLogger.out("E X C E P T I O N    I N  DOCSEARCH getSearchData: "+e);
        }
        return EmailTableData;

    }


    /* *********************************************************************
    This is the getLabels method for the labels on the page.
    @param FrameworkContext
    @param Page
    @param String name
    @param String id

    @return dataObject
    **********************************************************************/


     public static DataObject getLabels(FrameworkContext ctx,
                                        Page             p,
                                        String           name,
                                        String           id)
                              throws Exception {

        // Create the return Dictionary Data
        DictionaryData labelData = new DictionaryData ();

        // Fills the page labels from the seeded IEMSA_DOCSEARCH labels, or from English defaults
        // when they are unavailable.
        HttpServletRequest request = ctx.getServletRequest();

        // The current search text is echoed back as "ss" and decides the "show" flag below.
        String ss = IEMUtil.getParameter (request,
                                          "srchfld",
                                          "");

	try {
             String[] labels = GeneralMethods.getLabels(ctx, "IEMSA_DOCSEARCH"  );
	     // At least 21 labels are needed because index 20 is the highest one read; with fewer,
	     // every label uses its default.
	     boolean validLabels = (labels != null) && ( labels.length > 20 );

	     String pageTitle = validLabels ? labels[0]  : "Oracle eMail Center";
	     String tableTitle = validLabels ? labels[1] : "Search Documents";
	     String tableTitleText = validLabels ? labels[2] : "Select Documents and...";
	     String emlQueryCriteriaTitle = validLabels ? labels[3] : "Document Search Criteria";
	     String emlQueryResultsTitle = validLabels ? labels[4] : "Document Search Results";
	     String queryButtonPrompt = validLabels ? labels[5] : "Search";
	     String removeButtonPrompt = validLabels ? labels[6] : "Remove";
	     String clearButtonPrompt = validLabels ? labels[7] : "Clear";
	     String selectColumnTitle = validLabels ? labels[8] : "Select";
	     String categoryColumnTitle = validLabels ? labels[9] : "Category";
	     String titleColumnTitle = validLabels ? labels[10] : "Title";
	     String descriptionColumnTitle = validLabels ? labels[11] : "Description";
	     String authorColumnTitle = validLabels ? labels[12] : "Author";
	     String lastUpdateDateColumnTitle = validLabels ? labels[13] : "Last Update Date";
	     String updateColumnTitle = validLabels ? labels[14] : "Update";
	     String previewColumnTitle = validLabels ? labels[15] : "Preview";
             String noCriteriaText = validLabels ? labels[16] : "Enter Search Criteria";
             String mesButton = validLabels ? labels[17] : "MES";
	     String smsButton =  validLabels ? labels[18] : "SMS";
	     String goButton =  validLabels ? labels[19] : "Go";
	     String srchLabel = validLabels ? labels[20] : "Knowledge Base Search";

	     String msg = IEMUtil.getMessage("IEM_NO_ITEMS_FOUND",
                                             "No items found matching the given criteria.");

	     // Page_Title takes the search label at index 20 rather than the first label.
	     labelData.put("Page_Title", srchLabel);
	     labelData.put("Table_Title", tableTitleText);
	     labelData.put("Search", queryButtonPrompt);
	     labelData.put("Remove", removeButtonPrompt);
	     labelData.put("Clear", clearButtonPrompt);
	     labelData.put("NF", msg);
	     labelData.put("Criteria", emlQueryCriteriaTitle);
	     labelData.put("Results", emlQueryResultsTitle);
	     labelData.put("ss", ss);
	     labelData.put("Update", updateColumnTitle);
	     labelData.put("EntSrchCrit", noCriteriaText);
	     // Whitespace-only search text counts as empty, so the "show" flag is false for it.
	     if(isEmpty(ss))labelData.put("show", Boolean.FALSE);
	     else labelData.put("show", Boolean.TRUE);
	     labelData.put("debug",IEMUtil.getParameter(request,"mylogger","Nope"));
	     labelData.put("Go", goButton);
	     labelData.put("MES",mesButton);
	     labelData.put("SMS",smsButton);
      }
      catch(Exception e) {
	// An exception leaves labelData holding only the entries put before the failure.
	EMCLogger.out("Error getting seeded labels for region IEMSA_DOCSEARCH");
      }

      return(labelData);


    }


    /**
     * Returns a "list" of two choices for the repository selector; each choice's text may be
     * localized, while its value stays the MES or SMS code that doSearch reads from the
     * "repository" parameter.
     */
    public static DataObject getRepositories (FrameworkContext ctx,
                                               Page p,
                                               String name,
                                               String id)
                              throws Exception {

	DictionaryData[] ddd = new DictionaryData[2];
	boolean validLabels;
	String mesDefault = "MES";
        String mes = "MES";
        String smsDefault = "SMS";
        String sms = "SMS";

	try {
             String[] labels = GeneralMethods.getLabels(ctx, "IEMSA_KBSEARCH"  );
	     // At least 14 labels are required before indexes 7 and 8 are taken from IEMSA_KBSEARCH;
	     // with fewer, the plain codes are used as text.
	     validLabels = (labels != null) && ( labels.length > 13 );

	     mes = validLabels ? labels[7] : mesDefault;
	     sms = validLabels ? labels[8] : smsDefault;

	     ddd[0] = new DictionaryData ();
             ddd[0].put("text", mes);
             ddd[0].put("value", "MES");
	     ddd[1] = new DictionaryData ();
	     ddd[1].put("text", sms);
	     ddd[1].put("value", "SMS");


           }
      catch (Exception e) {
        EMCLogger.out ("Error in DocSearch.java getRepositories "+e);
      }



	ArrayDataSet ads = new ArrayDataSet (ddd);
        // The choices are wrapped under the key "list", where the page's choice list reads them.
        DictionaryData ddo = new DictionaryData ("list", ads);
        return ddo;
      }


    /*+
      | This method checks to see if an item is really in the database,
      | the list of search results returned via the search index
      | may contain deleted items.
      +*/

    private static boolean checkExistence(String itemID) {

	// Reports whether an MES item still exists in the database; the search index can return items
	// that have since been deleted, and doSearch drops those from its results.
	int count = 0;
	StringBuffer sb = new StringBuffer();
	myLogger("<<<checkExistence>>> input MES itemID = "+itemID);
	StringBuffer sql = new StringBuffer ();

	sql.append ("SELECT    i.item_id, a.file_id ");
	sql.append ("FROM      jtf_amv_items_vl i,  jtf_amv_attachments_v a, ");
	sql.append ("          fnd_lobs f ");
	sql.append ("WHERE     i.item_id = a.attachment_used_by_id (+) ");
	// This condition has no outer-join marker, so a row appears only when the item has an
	// attachment whose file is found in fnd_lobs.
	sql.append ("AND       a.file_id = f.file_id ");
	sql.append ("AND       i.item_id = :1 ");

	myLogger("<<<checkExistence>>> SQL stmt = \n"+sql.toString());
	OracleConnection con = null;
	OraclePreparedStatement ps = null;
	OracleResultSet rs = null;

	try {
	    con = (OracleConnection)TransactionScope.getConnection();
	    ps = (OraclePreparedStatement)con.prepareStatement (sql.toString());
	    // The item ID is bound as a parameter rather than placed in the SQL text.
	    ps.setString(1, itemID);
	    // Both selected columns are defined as NUMERIC before execution; their values are never
	    // read, only the rows are counted.
	    ps.defineColumnType(1, java.sql.Types.NUMERIC);
	    ps.defineColumnType(2, java.sql.Types.NUMERIC);
  	    rs = (OracleResultSet) ps.executeQuery();
	    myLogger("<<<checkExistence>>> S U C C E S S executing the SQL query!!!");
	    // Any matching row, such as an item with two attachments giving two rows, makes the item
	    // count as existing.
	    while(rs.next()) { count++; }
          }
	  catch (Exception e) {
	      // On a query failure count stays 0, so the item is reported as missing and doSearch
	      // lists it as a warning.
	      EMCLogger.out("Error in KBSearch.checkExistence(may not be critical)" + e);
	      EMCLogger.out("Input itemID = \n"+itemID);
              EMCLogger.out("SQL stmt  = \n"+sql);
              EMCLogger.out("Returning original input string (comma separated itemList).  If there is an item in the list that does not exist, may cause the page to hang on search results table.  Except for the case of the non-existent item, the failure of checkExitence has no consequence to KBSearch..hence may not be critical..Solution: Refine Search Index");
	  }
          finally {
	   try {
	        // Each resource is closed only if it was obtained, so a failure before
	        // prepareStatement does not cause a null call here.
	        if(con != null) { TransactionScope.releaseConnection(con); con=null; }
                if(ps != null) { ps.close(); ps=null; }
                if(rs != null) { rs.close(); rs=null; }
	       }
	   catch (Exception ex) {
	       EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" +
                              ex.toString() + "\nThis may cause cursor leak.  ");
	   }
	}

	if(count > 0) {
            myLogger("<<<checkExistence>>> count > 0, returning TRUE");
            return true;
	}
	else {
            myLogger("<<<checkExistence>>> count = 0, returning FALSE");
	    return false;
        }
    }


    /**
     * Formats a date in the user's preferred date format, falling back to DD-MON-RRRR; a null date
     * or a formatting failure gives "".
     */
    public static String formatDate(Date fromDate)
        throws Exception {

        java.util.Date tempDate = null;

        if (fromDate == null) {
            return "";
        }

        /*
         *   Use the preferred date format, falling back to DD-MON-RRRR
         */
        OracleDateFormat odf = null;

        try {
            odf = new OracleDateFormat(
                GeneralPreference.getDefaultDateFormat());
        } catch (Exception e) {
            odf = new OracleDateFormat("DD-MON-RRRR");
        }

        String sdate = "";

        try {
            sdate = odf.format(fromDate);
        } catch (Exception ex) {
            ;
        }

        return sdate;
    }

  /**
   * Null, empty and whitespace-only strings all count as empty.
   */
  private static boolean isEmpty(String theString) {
	if(theString==null)return true;
	else if(theString.trim().length()==0) return true;
	else return false;
  }

    private static  boolean notEmpty(String theString) {
	if(isEmpty(theString)) return false;
	else return true;
    }

  /**
   * Returns "" for null or blank values and otherwise the trimmed toString text, so callers can
   * compare and display results without null checks.
   */
  private static String nullFix( Object obj ) {
	if(obj==null) return "";
	else if(isEmpty(obj.toString())) return "";
        else return obj.toString().trim();
  }

  /**
   * Writes only while the shared debug flag is on, each message prefixed so DocSearch output can
   * be found in the EMCLogger output.
   */
  private static void myLogger(String msg)
  {
    if (m_debug)
    {
      EMCLogger.out("<<< DocSearch DEBUG >>>  "+msg);
    }
  }


}
