package oracle.apps.iem.solo.controller;

import java.math.BigDecimal;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.amv.PubResult;
import oracle.apps.amv.XPubScreen;
import oracle.apps.amv.item.AmvItemPub;
import oracle.apps.amv.match.AmvMatchPvt;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.util.dateFormat.OracleDateFormat;
import oracle.apps.iem.solo.kb.FileItem;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.solo.kb.KItem;
import oracle.apps.iem.solo.kb.Template;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.FndConstant;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
** This class can be used as the main controller for Document Publish.
** It processes the Publish and Update events.
*/
public class DocPublish
{
	/* display version information */	public static final String RCS_ID = "$Header: DocPublish.java 120.2 2007/12/19 05:24:43 devuser ship $";	public static final boolean RCS_ID_RECORDED = 		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller");


    //-----------------------------------------------------------
    /** publish */
    public static void doPublish(
    	FrameworkContext context,
        Page page,
        PageEvent pageEvent)
        throws Throwable
    {
        HttpServletRequest request = context.getServletRequest();

		// get the kbase item id in the request
        // if itemid is null then a new document is published, otherwise the existing one is updated.
        String itemid 	 	= IEMUtil.getParameter(request, "itemID", null);
        String itemname 	= IEMUtil.getParameter(request, "itemName", "");
        String itemdesc 	= IEMUtil.getParameter(request, "itemDesc", "");
        String fileids  	= IEMUtil.getParameter(request, "fids", "");
        String category 	= IEMUtil.getParameter(request, "category", "");
        String strVer 	 	= IEMUtil.getParameter(request, "version", "0");

        String strEvent = pageEvent.getParameter("event");
		// The event alone decides between creating and updating. On a publish the incoming id is
		// dropped, so an existing document is copied into a new item rather than changed. doUpdate
		// comes through here with the id kept.
		if ("publish".equals(strEvent)) {
			//event is 'publish', make sure we don't treat this as an update
			itemid = null;
		}

		// this flag is set when the user edits a text plain file
        if (page.getBooleanProperty("fromEditor", false)) {
			// reset the file ids to the ids passed from the editor
   			fileids = page.getProperty("fileid");
        }

		// Parsed outside the try, so a version value that is not a number makes doPublish throw
		// before any page message is set. An absent value parses as zero.
		BigDecimal version = new BigDecimal(strVer);

		OracleConnection conn = null;
		String message = "";
		String ehmessagetype = "";

		try {
			// init the kb
			KBase kbase = new KBase();

			// init the application module
			XPubScreen appModule = new XPubScreen();

			// object used to publish match a category to the item
			AmvMatchPvt matcher = new AmvMatchPvt();

			// object used to return publication results
			PubResult result = new PubResult(false, new Integer(-1), "", null);

			// name of the selected category
			String catName = kbase.getCategoryName(category);

			//we need to know whether the item came from a publish or update action:
			//- if update, we only need to update the file associations
			//- if publish, then we need to publish a new document and associate files with it
			int bPub = 0; //assume we are publishing
			// A value of 1 marks an update, and it is set exactly when an item id survived the
			// event check.
			if (itemid != null) {
				bPub = 1; //update action, so bPub flag set
			}

			int bNewCatSelected = 0; //have we selected a new category
			String oldCategoryId = "";
			if (bPub == 1)
			{
				 //check if we are updating a document but changing the category
				oldCategoryId = kbase.getCategoryID(itemid);
				// Exact string comparison, so the same category id written differently still
				// counts as a change and moves the match.
				if (!category.equals(oldCategoryId)) {
					bNewCatSelected = 1;
				}
			}
			else
			{
				 //if using publish flow, category is always selected
				bNewCatSelected = 1;
			}

			// necessary table/object columns for creating an item.
			String table = "FILE_ITEM";
			String objFlag = "p";
			String doc_owner = kbase.getUserName(GeneralUtil.getUserID());
			// This is a millisecond count rendered as decimal digits, not a formatted date. It
			// serves as both the last update and the effective begin value.
			String effBegStr = todaysdate();
			String xpirePolicy = "P_MED";
			String dxpireLen = "1";
			String dxpireLenUnit = "DAYS";
			String objAction = "20";
			String objOwner = "";
			String xpertName = "";
			String primaryInd = "";

			String tabName = table;
			String objectFlag = objFlag;
			String objLastUpdateDateStr = effBegStr;
			String objAllEffBegDateStr = effBegStr;
			String objAllOwner	= objOwner;
			String objActionCode = objAction;
			String xpertId = xpertName;
			String primaryIndicator	= primaryInd;

			// publishFile tells these values apart only by their position in the array, so keep
			// the order fixed when adding or renaming fields.
			String[] fileItemStr = {
					tabName,
					itemname,
					doc_owner,
					itemdesc,
					objLastUpdateDateStr,
					objActionCode,
					objOwner,
					xpertId,
					primaryIndicator,
					objAllOwner,
					objectFlag,
					dxpireLen,
					dxpireLenUnit,
					xpirePolicy,
					fileids,
					objAllEffBegDateStr
					          };

			//get the OracleConnection and invoke
			conn = (OracleConnection)TransactionScope.getConnection();
			BigDecimal publishedItemId;

			// A null item id makes publishFile create a new item. Otherwise it updates the given
			// item at the given version.
			result = appModule.publishFile(conn, itemid, version, fileItemStr);
			if (result.m_result)
			{
				// Only updates replace the file links here. A new item gets its files through the
				// fileids entry in fileItemStr.
				if (bPub == 1)
				{
					//update file list for document
					updateFileList(conn, itemid, fileids);
					message = IEMUtil.getMessage("IEM_UPDATED_DOCUMENT", "Updated Document.");
					message += "  " + itemname + "  (" + catName + ")";
				}
				else
				{
					//get the newly created item id
					publishedItemId = result.m_itemID;
					// The id goes through int, so it round-trips only for ids within int range.
					// Every later step, including the category match and the template link, uses
					// this string.
					itemid = String.valueOf(publishedItemId.intValue());
					//set properties to reflect that we have just published, so that a call to getItemInfo
					//will not set the item as null (thereby showing document publish screen with no item populated)
					page.setBooleanProperty("justPublished", true);
					// getItemInfo reads this id while justPublished is set, in place of the
					// request's itemID, so the page shows the new item.
					page.setProperty("newItemID", itemid);
					message = IEMUtil.getMessage("IEM_PUBLISHED_NEW_DOCUMENT", "Published New Document.");
					message += "  " + itemname + "  (" + catName + ")";
				}
				// Set before the category step so that a category failure can overwrite it with a
				// warning while the publish itself stands.
				page.setProperty("EHError", message);
				page.setProperty("EHErrorType", "confirmation");

				//perform category assignment
				if (bNewCatSelected == 1)
				{
					// used for checking item match created
					BigDecimal itemNum = new BigDecimal( 1.0);
					String	matched = new String("F");
					String	matchItemType = new String("T");

					// used for checking category match created
		            BigDecimal adviseConfidenceScore = new BigDecimal( 100.0);
		            String	createMatch = new String("F");

					//used for creating matches
		            String[] userNames = new String[1];
		            BigDecimal[] asgnOwnerIds = new BigDecimal[1];

		            String[] objectIds = new String[1];

		            String notifyAssignOwner	= new String("F");
		            BigDecimal fromMatchId
						= new BigDecimal( 680);

					//the selected category
		            BigDecimal toMatchId = new BigDecimal(category);
					BigDecimal toMatchIdInt = FndConstant.getGMissNum();

					//used for removing old or creating new match
		            BigDecimal fromUniqueId = new BigDecimal(itemid);
		            String	fromEntityType = new String("ITEM");
					String matchBy = new String("PUSH");

					try {
						// On an update the match to the old category is removed before the new one
						// is made, so the item moves between categories instead of gaining a
						// second one. The removal passes the stored category id, not the selected
						// one.
						if (bPub == 1)
						{
							//this is an update, so delete the old match
				            BigDecimal subjectCode = FndConstant.getGMissNum();
	            			AmvMatchPvt.removeItemchannelmatch(
	             				conn,
	             				itemNum,
	             				matched,
	             				matchItemType,
	             				adviseConfidenceScore,
	             				objectIds,
	             				asgnOwnerIds,
	             				userNames,
				                notifyAssignOwner,
				                fromMatchId,
				                new BigDecimal( oldCategoryId ),
								toMatchIdInt,
								fromUniqueId,
								fromEntityType,
				                subjectCode
	             			);

						}
						AmvMatchPvt.doItemchannelmatch(
		             		conn,
		             		itemNum,
		             		createMatch,
		             		matchItemType,
		             		adviseConfidenceScore,
		             		objectIds,
		             		asgnOwnerIds,
		             		userNames,
		             		notifyAssignOwner,
		             		fromMatchId,
		             		toMatchId,		//the selected category
		             		toMatchIdInt,
		             		fromUniqueId,
		             		fromEntityType,
		             		matchBy
		             	);
					} catch (Exception ce) {
						// A category failure does not undo the publish or update. It only changes
						// the page status to warning.
						message += "Could not assign category to Item.";
						message += IEMUtil.getMessage("AMV_PUB_CAT_ERROR",message); 
						page.setProperty("EHError", message);
						page.setProperty("EHErrorType", "warning");
					}
				}
			}
			else
			{
				message = IEMUtil.getMessage("IEM_PUBLISH_FAIL", "Could not publish or update document.");
				// The returned messages are appended one after another with no separator.
				if(result.m_messages != null && result.m_messages.size() > 0) {
					for (int i = 0; i < result.m_messages.size(); i ++) {
						message += (String)result.m_messages.elementAt(i);
					}
				}
				page.setProperty("EHError", message);
				page.setProperty("EHErrorType", "error");
			}

			//associate template to publish item
			//get queryid from request
			if (bPub == 0)
			{
				String query_id = IEMUtil.getParameter(request, "queryID", "");
				String CREATED_BY = GeneralUtil.getUserID().toString();
				//get template bean
				Template tl = new Template();
				tl.associateQuery(itemid, query_id, CREATED_BY);
			}
        }
        catch (Exception ex)
        {
			// Any exception in the flow replaces whatever confirmation or warning was set earlier
			// with an error naming the exception.
			message = IEMUtil.getMessage("IEM_PUBLISH_FAIL", "Could not publish or update document.");
			page.setProperty("EHError", message + ex.toString());
			page.setProperty("EHErrorType", "error");
        }
		finally
		{
			// release the connection
			if (conn != null)
			{
				// Runs on every path, including failures, so each request gives back the
				// connection it took.
				TransactionScope.releaseConnection(conn);
				conn = null;
			}
		}
    }

    //-----------------------------------------------------------
    /** update */
    public static void doUpdate(
    	FrameworkContext context,
        Page page,
        PageEvent pageEvent)
        throws Throwable
    {
    	DocPublish.doPublish(context, page, pageEvent);
    }

	/**
	** return choice list of all categories
	*/
    public static DataObject getCategoriesChoiceList(
    	FrameworkContext context,
        Page page,
        String bcName,
        String parm)
        throws Exception
    {
		//init the kb
		KBase kbase = new KBase();
		Vector v = kbase.getCategoryList();
		DictionaryData[] listOfEndingCategories;
 		int count = v.size();
		listOfEndingCategories = new DictionaryData[count];

		//get all the categories
		String catName, catID;
		for (int i = 0; i < count; i++) {
			// Each category entry is a two-element array of id then name. An empty list gives an
			// empty choice list.
			String[] catEntry = (String[])v.elementAt(i);
			catID = catEntry[0];
			catName = catEntry[1];

			//write out the item to the list
			listOfEndingCategories[i] = new DictionaryData();
			listOfEndingCategories[i].put("text", catName);
			listOfEndingCategories[i].put("value", catID);
		}

		//return the list of categories
		DataObject listOfCategories = new ArrayDataSet(listOfEndingCategories);
        return new DictionaryData("list", listOfCategories);
    }

	/** get item info to populate page in case of update request */
	public static DataObject getItemInfo(
    	FrameworkContext context,
        Page page,
        String bcName,
        String parm
        )
        throws Exception
    {
        DictionaryData result = new DictionaryData();
		String itemname = "", itemdesc = "", catname = "", itemfiles = "", category = "", version = "";

        //get any parameters
		HttpServletRequest request = context.getServletRequest();
		// Defaults to empty rather than null, which is what the length test below relies on.
		String itemid = IEMUtil.getParameter(request, "itemID", "");

		//check if we have just published, then get the new itemid from page attributes
		if (page.getBooleanProperty("justPublished", false)) {
			itemid = page.getProperty("newItemID");
		}

		// With no id, the fields are refilled from the request, so values typed before leaving for
		// the category page survive the round trip.
		if (itemid.length() > 0)
		{
		    try {
				//get an instance of kbase
		        KBase kb = new KBase();

		        //get the kitem for this id
		        KItem ki = kb.getKItem(itemid, "MES");

		        //get kitem name and desc
		        itemname = ki.getItemName();
		        itemdesc = ki.getItemDesc();

		        //category id and name
		        category = kb.getCategoryID(itemid);
		        catname = kb.getHierarchyHTML(category);

                version = kb.getItemObjVersionNumber().toString();

		        //get the list of files associated with this kitem
		        Vector files = ki.getFiles();

				//loop through file according to item id and append all file ids
				for (int i = 0; i < files.size(); i++) {
     				FileItem fi = (FileItem)files.elementAt(i);
					// Builds the comma-joined form, for example "12,15,20", that doPublish and
					// updateFileList split on commas.
					if (i > 0) {
						itemfiles += ',';
					}
					itemfiles += fi.m_ID;
				}
			} catch (Exception ce) {
				// Fields read before the failure are still returned, alongside the error.
				page.setProperty("EHError", ce.toString());
				page.setProperty("EHErrorType", "error");
			}
		} else {
			//we got here because of automatic publish or a return from selectcategory page
			//get parameters from request object and put them into the item name and desc fields
			itemname = IEMUtil.getParameter(request, "itemName", "");
			itemdesc = IEMUtil.getParameter(request, "itemDesc", "");
			catname = IEMUtil.getParameter(request, "catName", "");
			itemfiles = IEMUtil.getParameter(request, "fids", "");
			category = IEMUtil.getParameter(request, "category", "");
		}

		//add data to result object
		result.put("id", itemid);
		result.put("name", itemname);
		result.put("desc", itemdesc);
		result.put("fids", itemfiles);
		result.put("category", category);
		result.put("version", version);
		result.put("cname", catname);

        return result;
    }

	/** get files associated with this kbase item if any */
	public static DataObject getFilesList(
    	FrameworkContext context,
        Page page,
        String bcName,
        String parm
        )
        throws Exception
    {
        //get any parameters
		HttpServletRequest request = context.getServletRequest();
		String itemid = IEMUtil.getParameter(request, "itemID", "");
		String fids = IEMUtil.getParameter(request, "fids", "");
		String[] names = null;
		String[] ids = null;
		int n = 0;

		try {
			//init the kb
			KBase kbase = new KBase();

			// A stored item's own files take precedence over any ids passed in the request.
			if (itemid.length() > 0)
			{
				//get kitem object
				KItem ki = kbase.getKItem(itemid, "MES");

				//get the list of files associated with this kitem
				Vector files = ki.getFiles();
				n = files.size();
				ids = new String[n];
				names = new String[n];


				//loop through file according to item id and append all file items names and ids
				for (int i = 0; i < n; i++) {
     				FileItem fi = (FileItem)files.elementAt(i);
					ids[i] = fi.m_ID;
					names[i] = fi.m_name;
				}
			} else if (fids.length() > 0) {
				//we have no item id so get file ids passed in URL
				StringTokenizer st = new StringTokenizer(fids,",");
				n = st.countTokens();
				ids = new String[n];
				names = new String[n];
				int j = 0;

				//fetch the file names given their ids
				while (st.hasMoreTokens()) {
					ids[j] = st.nextToken();
					names[j] = kbase.getFileName(ids[j]);
					j++;
				}
			}
		} catch (Exception ce) {
			page.setProperty("EHError", ce.toString());
			page.setProperty("EHErrorType", "error");
		}

		DictionaryData[] listOfFiles;
		//set list of files
		if (n > 0) {
			listOfFiles = new DictionaryData[n];
			for (int i = 0; i < n; i++) {
				listOfFiles[i] = new DictionaryData();
				listOfFiles[i].put("text", names[i]);
				listOfFiles[i].put("value", ids[i]);
			}
		} else {
			//if no files then create list with one entry named NO FILES
			String nofiles = IEMUtil.getMessage("IEM_NO_FILES", "No Files");
			// With no files the list still has one entry, for example "<No Files>" with value
			// "-1", so the list is never empty.
			nofiles = '<' + nofiles + '>';
			listOfFiles = new DictionaryData[1];
			listOfFiles[0] = new DictionaryData();
			listOfFiles[0].put("text", nofiles);
			listOfFiles[0].put("value", "-1");
		}

        DataObject ArrayDataSet = new ArrayDataSet(listOfFiles);
        return new DictionaryData("list", ArrayDataSet);
    }

	/** retrieves labels specific to this page and passes them to the page in a data object */
	public static DataObject getLabels(
    	FrameworkContext context,
        Page page,
        String bcName,
        String parm
        )
        throws Exception
    {
		//create the result object
		DictionaryData result = new DictionaryData();

        try {
			String[] prompts = GeneralMethods.getLabels(context, "IEMSA_DOCPUBLISH");
			boolean bPrompts = false;
			// The prompts are used all or none. Fewer than fifteen entries, with indices 0 through
			// 14 in use, means every label falls back to its default text.
			if (prompts != null && prompts.length > 14) {
				bPrompts = true;
			}

			String APP_TITLE = bPrompts ? prompts[0] : "Example Corp eMail Center";
			String PG_TITLE  = bPrompts ? prompts[1] : "Publish Document";
			String PUBLISH   = bPrompts ? prompts[2] : "Publish";
			String CLEAR     = bPrompts ? prompts[3] : "Clear";
			String UPLOAD    = bPrompts ? prompts[4] : "Upload";
			String REMOVE    = bPrompts ? prompts[5] : "Remove";
			String TITLE     = bPrompts ? prompts[6] : "Title";
			String DESC      = bPrompts ? prompts[7] : "Description";
			String CAT       = bPrompts ? prompts[8] : "Category";
			String FILES     = bPrompts ? prompts[9] : "Files";
			String NO_ATTS   = bPrompts ? prompts[10] : "No Attachments";
			String RF        = bPrompts ? prompts[11] : "Indicates required field";
			String NO_FILES  = bPrompts ? prompts[12] : "No Files";
			String UPDATE    = bPrompts ? prompts[13] : "Update";
			String SCAT      = bPrompts ? prompts[14] : "Select Category";

	    	String COPYRIGHT = "Copyright 2002, Example Corp. All rights reserved.";
	    	String copyright = IEMUtil.getMessage("IEM_COPYRIGHT", COPYRIGHT);

	    	String PG_INFO = "Modify any item information below and press Update to change existing document in the database.  Press Publish to create a new document.";
	    	String pg_info = IEMUtil.getMessage("IEM_DOCPUBLISH_PAGE_INFO", PG_INFO);

	    	String PG_TIP = "Publish retains the old document. Update replaces it.";
	    	String pg_tip = IEMUtil.getMessage("IEM_DOCPUBLISH_PAGE_TIP", PG_TIP);

			//javascript links used by the page
			String valUrl = IEMUtil.getURL("iemsa_docselectcategory.jsp", null);
			// The URL is embedded inside single quotes in a script call.
			String cdest = "javascript:selectCategoryHelper('" + valUrl + "');";
			String cval = "javascript:autoComplete_Category('" + valUrl + "');";
			String ulink = "javascript:uploadfile();";
			String rlink = "javascript:removeFileButtonPress();";
			String clink = "javascript:clearPage();";
			String plink = "javascript:publish_kbdoc('publish');";
			String ulink2 = "javascript:publish_kbdoc('update');";

			//get a list of all categories
	        Vector v = new Vector();
			KBase kb = null;
			// A failure to load categories is tolerated. v stays empty, so the loop below never
			// touches kb even if it is still null.
			try
			{
				kb = new KBase();
				v = kb.getCategoryList();
			}
			catch(Exception e)
			{
				//continue
			}

			int count = v.size();
			// The page reads the categories as ncats plus the keys catID0 to catID(n-1), catName0
			// and so on, so the count and the key suffixes must agree.
			result.put("ncats", new Integer(count).toString());
			for (int i = 0; i < count; i++) {
				String[] catEntry = (String[])v.elementAt(i);
				String catID = catEntry[0];
				String catName = catEntry[1];
				// Nulls become empty strings before they are stored and passed to
				// getHierarchyHTML.
				catID = catID == null ? "" : catID;
				catName = catName == null ? "" : catName;
				String catHier = kb.getHierarchyHTML(catID);
				result.put("catID" + i, catID);
				result.put("catName" + i, catName);
				result.put("catHier" + i, catHier);
			}

			//add items to data object
			result.put("Page_Title", PG_TITLE);
			result.put("Page_Info", pg_info);
			result.put("Page_Tip", pg_tip);
			result.put("Publish", PUBLISH);
			result.put("Update", UPDATE);
			result.put("Clear", CLEAR);
			result.put("Upload", UPLOAD);
			result.put("Remove", REMOVE);
			result.put("UploadLink", ulink);
			result.put("RemoveLink", rlink);
			result.put("ClearLink", clink);
			result.put("PublishLink", plink);
			result.put("UpdateLink", ulink2);
			result.put("Title", TITLE);
			result.put("Description", DESC);
			result.put("Category", CAT);
			result.put("Files", FILES);
			result.put("No_Files", NO_FILES);
			result.put("RF", RF);
			result.put("Copyright", copyright);
			result.put("cval", cval);
			result.put("cdest", cdest);
			result.put("SelCat", SCAT);
		} catch (Exception ce) {
			page.setProperty("EHError", ce.toString());
			page.setProperty("EHErrorType", "error");
		}

        return result;
    }

	//----------------------------------------------------------
	// these are helper methods for using arraydescriptor
	//----------------------------------------------------------
	/**
	** This method replaces file objects associated with the itemid passed in
	*/
	private static void updateFileList(OracleConnection conn, String itemid, String fids)
	throws Exception
	{
		//create list of file ids
		StringTokenizer tkn = new StringTokenizer(fids, ",");
		// Sized by the token count, so empty ids give an empty array. A token that is not a number
		// throws here and ends up in doPublish's error message.
		BigDecimal[] fileList = new BigDecimal[tkn.countTokens()];
		int i = 0;
		while (tkn.hasMoreTokens()) {
			fileList[i++] = new BigDecimal(tkn.nextToken());
		}

		//convert fileList to an array type
		ArrayDescriptor arrDes = ArrayDescriptor.createDescriptor("JTF_NUMBER_TABLE", conn);
		ARRAY tokenArry = new ARRAY(arrDes, conn, fileList);

		//default parameters to replaceItemfile API
	    BigDecimal version = new BigDecimal(1);
	    String replaceAllFlag = new String("F");
	    String children_trickle = new String("T");
	    String[] fileItemStr = new String[1];
	    BigDecimal[] fileItemNum = new BigDecimal[1];
	    String[] objectId = new String[1];
	    String commit = new String("F");
		BigDecimal itemNum = new BigDecimal(itemid);
		AmvItemPub.replaceItemfile(
			conn,
			version,
			replaceAllFlag,
			children_trickle,
			fileItemStr,
			fileItemNum,
			objectId,
			commit,
			itemNum,
			tokenArry
			);
	}

	//-----------------------------------------------------------
    /** uses preference for locale specific format
     *  returns a string representing the timestamp for today's date
     */
    private static String todaysdate()
    	throws Exception
    {
		String dateFormat = GeneralPreference.getDefaultDateFormat();
    	Date today = new Date(System.currentTimeMillis());

		// instantiate date format object
    	OracleDateFormat df;
    	try {
    		df = new OracleDateFormat(dateFormat);
    	}
    	catch (Exception e) {
    		// Used when the preferred format cannot be built.
    		df = new OracleDateFormat("DD-MON-RRRR");
    	}

		//get string representation of today's date and parse it back,
		//dropping the parts the format does not hold
    	String todayStr = df.format(today);
    	// Formatting and parsing back drops every part the format does not hold. With the fallback
    	// day-month-year format, a call at 09:00 and one at 15:42 on the same day return the same
    	// value, the start of that day.
    	Date date = df.parse(todayStr);
    	long time = date.getTime();

    	return Long.toString(time);
    }
}
