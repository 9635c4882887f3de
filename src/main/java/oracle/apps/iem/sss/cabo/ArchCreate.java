/*
 * Serves a page that lists email accounts with folder rows and submits archive or purge requests
 * for the selected rows through the iem_arch_pvt.submit_request database procedure. getArchData
 * counts the matching accounts, reads each account's expand state with getHideShow, queries the
 * accounts and hands them to buildNode, which calls getFolderDtl for every folder row and builds
 * the tree. doArch reads the selected rows of the "emailProc_table" request table and calls
 * submitRequest for each one. doConfirmPurge instead parks the rows in session attributes, which
 * doPurge later reads and submits with the flag "P". Errors are reported by setting the page
 * properties EHError and EHErrorType, which getErrorData hands to the page, and the session
 * attributes FIRSTTIMEARCH and FROMMENU carry state between doArch, getUpdateData and
 * getUpdateData1.
 */
package oracle.apps.iem.sss.cabo;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.base.session.ServletSessionManager;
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
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

public class ArchCreate
{
	public static final String RCS_ID = "$Header: ArchCreate.java 120.10.12020000.2 2013/04/15 10:05:41 devuser ship $";
	/**
	 * When true, error messages get a " DebugN" suffix that names the branch which produced them,
	 * so a message on screen can be traced to its catch or check in this class. The field is
	 * public, static and not final, so one assignment changes it for every later call.
	 */
	public static boolean useDebug = true;    
    
	/**
	 * hide account nodes
	 * @param ctx FrameworkContext
	 * @param page Page
	 * @param pageEvent PageEvent
	 * @return EventResult
	 */
	public static EventResult doHide(FrameworkContext ctx, 
			Page page,PageEvent pageEvent) throws  Throwable
			{
		EventResult res = new EventResult();
		String source = "";
		//retrieve source parameter from request
		if(ctx.getServletRequest().getParameter("source") !=null)
		{
			// The value is only stored here; getHideShow and getEmailProcessData later drop its
			// first 7 characters, parse the rest as a row index and flip that row's state. When
			// the parameter is absent, SOURCE is empty and no row is toggled.
			source = ctx.getServletRequest().getParameter("source");
		}
		String methodName = "ArchCreate.doHide";
		//store the source parameter in the page
		page.setProperty("SOURCE", source);
		return res;
			}

	/**
	 * show account nodes
	 * @param ctx FrameworkContext
	 * @param page Page
	 * @param pageEvent PageEvent
	 * @return EventResult
	 */
	public static EventResult doShow(FrameworkContext ctx,
			Page page,	PageEvent pageEvent) throws  Throwable
			{
		// The body is the same as doHide: the direction of the change is not chosen here, because
		// getHideShow flips whatever state the row already had.
		EventResult res = new EventResult();
		String source = "";

		//retrieve source parameter from request
		if(ctx.getServletRequest().getParameter("source") !=null)
		{
			source = ctx.getServletRequest().getParameter("source");
		}
		String methodName = "ArchCreate.doShow";
		//store the source parameter in the page
		page.setProperty("SOURCE", source);

		return res;
			}


	/*
	 *     Submits an archive request for each selected row.
	 */
	public static EventResult doArch(FrameworkContext ctx,
			Page page,	PageEvent pageEvent) throws  Throwable
			{
		EventResult res = new EventResult();

		Connection conn = null;	
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// The rows of this request table carry the columns emailProcId, folderName,
		// searchMesResults and selectedEmails, which the loop below reads by name.
		ServletRequestDataSet data = new ServletRequestDataSet(ctx.getServletRequest(), "emailProc_table");		String archOrPurge = "";
		String dateStr = "";
		// status receives outValues[0], which is the string the procedure returns in its tenth
		// parameter; only the value "S" is counted as success, and the default "E" stands for no
		// answer.
		String status = "E";
		String purgeFlag = "";
		String errBuf = "";
		String retCode = "";
		String[] outValues = new String[3];
		String mimeType = "";
		Vector menuDetails = new Vector();
		String accountName = "";
		String userName = "";
		String password = "";
		String password1 = "";
		Date date1 = new Date();
		String beforeDate = "";
		int i = 0;
		// This is the cap on message ids for one row. A row above it sets i to 1 and is not
		// submitted, so it produces the IEM_ARCH_OVER_MAX message instead.
		int max = 5000;
		// beforeDate is converted into this format before it is passed to the procedure; the
		// user's preferred format below is the one used to parse formBeforeDate.
		String PROFILE_ARCH_DATE_FORMAT = "DD-MON-YY";
		DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
		String defaultLocaleDateFormat = GeneralPreference.getDefaultDateFormat();
		String errMsg = "";
		OracleConnection oracleConn = null;
		String rootPath = "";
		String formBeforeDate ="";
		String rootPath1 = "";
		String fromMenu = "0";

		if(ctx.getServletRequest().getParameter("formBeforeDate") !=null)
		{
			formBeforeDate = ctx.getServletRequest().getParameter("formBeforeDate");
		}


		if (ctx.getServletRequest().getParameter("archOrPurge")!=null)
			archOrPurge = ctx.getServletRequest().getParameter("archOrPurge");
		// The request must carry archFirstTime. If it is missing, the equals calls below throw,
		// and the exception leaves the method.
		String archFirstTime = ctx.getServletRequest().getParameter("archFirstTime");
					
					
		// FROMMENU and FIRSTTIMEARCH live in the session, and getUpdateData1 and getUpdateData
		// echo them back to the page.
		if (oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("FROMMENU") !=null && !oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("FROMMENU").equals(""))
		{
			fromMenu = (String)oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("FROMMENU");
		}

		// An empty archFirstTime while FROMMENU is "1" clears both flags. firstTimeArch below then
		// reads as "0", so this call submits.
		if (archFirstTime.equals("") && fromMenu.equals("1")){
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("FROMMENU","");
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("FIRSTTIMEARCH","");
		}
		// A missing or empty FIRSTTIMEARCH counts as "0". At "1", the loop skips submission and
		// error reporting, yet still marks success.
		String firstTimeArch = (String)oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("FIRSTTIMEARCH");
		if (firstTimeArch == null || firstTimeArch.equals(""))
			firstTimeArch = "0";
		
		if (ctx.getServletRequest().getParameter("archFirstTime").equals("0") && !fromMenu.equals("1")){
					firstTimeArch = "0";
					oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("FROMMENU","1");
		}

		// The connection is only used for the date conversion and is released in finally before
		// any row is submitted; submitRequest gets its own connection.
		try 
		{
			oracleConn=(OracleConnection)TransactionScope.getConnection();
			// convertCriteria catches its own query failures, returning "" after setting the page
			// error. The catches here mainly see failures from getConnection or from closing
			// statements. In either case beforeDate stays "" and the rows are still processed.
			beforeDate = convertCriteria(formBeforeDate,defaultLocaleDateFormat, PROFILE_ARCH_DATE_FORMAT, oracleConn, page);
		}
		catch(SQLException sqle)
		{
			errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
			if(useDebug)
				errMsg = errMsg.concat(" Debug0") ;
			page.setProperty("EHError", errMsg);
			page.setProperty("EHErrorType", "error");


		}
		catch(Exception e)
		{
			errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
			if(useDebug)
				errMsg = errMsg.concat(" Debug1") ;
			page.setProperty("EHError", errMsg);
			page.setProperty("EHErrorType", "error");
		}
		finally
		{
			if(oracleConn != null)
				TransactionScope.releaseConnection(oracleConn);
		}


		// These are the positions of the checked rows in the request table, in table order.
		int[] selections = SelectionUtils.getSelectedIndices(data);

		// SelectedList wraps only those positions, so item j is the j-th checked row rather than
		// table row j.
		DataObjectList parents = new SelectedList(data, selections);   
		int length = parents.getLength();

		if ((length == 0) && (selections.length != 0) ){
		
			errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ARCH_TABLE_ERROR");	    
			if(useDebug)
				errMsg = errMsg.concat(" Debug2") ;
			page.setProperty("EHError", errMsg);
			page.setProperty("EHErrorType", "error");

		}else {
			for(int j=0; j<length; ++j) 
			{

				// Each value is read as a String; a missing column yields null, and the parse or
				// substring below then throws out of the method.
				String accountId = (String)(parents.getItem(j).selectValue(null,"emailProcId"));
				String folderNameStr = (String)(parents.getItem(j).selectValue(null,"folderName"));
				String searchMesResultsStr1 = (String)(parents.getItem(j).selectValue(null,"searchMesResults"));
				String selectedEmailNum1 = (String)(parents.getItem(j).selectValue(null,"selectedEmails"));


				// A non-numeric count throws NumberFormatException, which is not caught here.
				int selectedEmailCount = Integer.parseInt(selectedEmailNum1);
				i = 0;
				status = "E";
				outValues = new String[3];
				// Example: a count of 6000 sets i to 1 and sizes the array at 5000. No request is
				// sent, outValues keeps its three nulls, status stays "E", and unless
				// firstTimeArch is "1" the over-max message is shown.
				if (selectedEmailCount > max)
				{
					i = 1;
				}

				// The array is sized by the count, not by the number of ids actually present in
				// the string.
				String[] searchMesResults = new String[Math.min(selectedEmailCount, max)];

				// This drops the first character and everything from the last "]" on, so
				// "[11,12,13]" becomes "11,12,13". A string without "]" makes substring throw.
				String searchMesResultsStr11 = searchMesResultsStr1.substring(1,searchMesResultsStr1.lastIndexOf("]"));

				// Each pass cuts off the text before the next comma. With "11,12,13" and a count
				// of 3, the slots get "11", "12" and "13". Once no comma is left, each remaining
				// slot receives the same last piece, so the count must match the number of ids.
				for (int ii = 0; ii<searchMesResults.length;ii++)
				{
					if (searchMesResultsStr11.indexOf(",") !=-1)
					{
						searchMesResults[ii] = searchMesResultsStr11.substring(0,searchMesResultsStr11.indexOf(","));
						searchMesResultsStr11 = searchMesResultsStr11.substring(searchMesResultsStr11.indexOf(",")+1);
					}
					else
						searchMesResults[ii]=searchMesResultsStr11;
				}

				if (  i == 0 && firstTimeArch.equals("1") != true){

					outValues = submitRequest(folderNameStr, accountId, searchMesResults, beforeDate, archOrPurge,page);
				}		

				// Null outputs keep the defaults. Because outValues and status are reset for each
				// row, a skipped or failed row cannot inherit a previous row's "S".
				if (outValues[0] != null ){
					status = outValues[0];
				}
				if (outValues[1] != null ){
					errBuf = outValues[1];
				}
				if (outValues[2] != null ){
					retCode = outValues[2];
				}

				// Two failure messages are possible: over the cap (i != 0) or any other non-"S"
				// status. A SQL failure in submitRequest also lands here with status "E", so its
				// own message is replaced by IEM_ARCH_SUBMIT_ERROR.
				if (!status.equals("S") && firstTimeArch.equals("1") != true){  
					if (i != 0){
						errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ARCH_OVER_MAX");	    
						if(useDebug)
							errMsg = errMsg.concat(" Debug3") ;
						page.setProperty("EHError", errMsg);
						page.setProperty("EHErrorType", "error");
					}else
					{
						errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ARCH_SUBMIT_ERROR");	    
						if(useDebug)
							errMsg = errMsg.concat(" Debug4") ;
						page.setProperty("EHError", errMsg);
						page.setProperty("EHErrorType", "error");
					}
				}else  {	   
					// This branch is reached when status is "S" or when firstTimeArch is "1", so a
					// repeat pass also sets ARCHSUCCESS without sending anything.
					res.setProperty("ARCHSUCCESS", Boolean.TRUE);

				}
			}
			// Emptying ACCOUNTIDS and FOLDERNAMES means buildNode marks no rows as selected on the
			// next render, and a later doPurge finds nothing to submit.
			String[] items = new String[0];
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("ACCOUNTIDS", items );
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("FOLDERNAMES", items );					
		}
		// This runs after every call that was not already a repeat pass, whether or not rows were
		// selected or submitted.
		if (firstTimeArch.equals("1") != true)
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("FIRSTTIMEARCH", "1" );

		return res;
			}
	/*
	 *     Stores the selected rows in the session for the purge confirmation.
	 */
	public static EventResult doConfirmPurge(FrameworkContext ctx,
			Page page,	PageEvent pageEvent) throws  Throwable
			{
		EventResult res = new EventResult();

		Connection conn = null;	
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ServletRequestDataSet data = new ServletRequestDataSet(ctx.getServletRequest(), "emailProc_table");		String archOrPurge = "";
		String dateStr = "";
		String status = "";
		Vector menuDetails = null;
		String accountName = "";
		String userName = "";
		String beforeDate = "";
		int i = 0;
		int max = 5000;
		String PROFILE_ARCH_DATE_FORMAT = "DD-MON-YY";
		DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
		String defaultLocaleDateFormat = GeneralPreference.getDefaultDateFormat();
		String errMsg = "";
		OracleConnection oracleConn = null;
		String formBeforeDate ="";

		EMCLogger.out("######### in doConfirmPurge 1 ", EMCLogger.INFORMATION, "ArchCreate");

		if(ctx.getServletRequest().getParameter("formBeforeDate") !=null)
		{
			formBeforeDate = ctx.getServletRequest().getParameter("formBeforeDate");
		}

		if (ctx.getServletRequest().getParameter("archOrPurge")!=null)
			archOrPurge = ctx.getServletRequest().getParameter("archOrPurge");
		String methodName = "ArchHistory.doArch";

		try 
		{
			// Same conversion as in doArch. On failure beforeDate stays "", and that empty value
			// is what gets stored in DATESTR below.
			oracleConn=(OracleConnection)TransactionScope.getConnection();
			beforeDate = convertCriteria(formBeforeDate,defaultLocaleDateFormat, PROFILE_ARCH_DATE_FORMAT, oracleConn, page);
			
		}
		catch(SQLException sqle)
		{
			String exception = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
			page.setProperty("EHError", exception);
			if(useDebug)
				errMsg = errMsg.concat(" Debug5") ;
			page.setProperty("EHErrorType", "error");

		}
		catch(Exception e)
		{
			errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
			if(useDebug)
				errMsg = errMsg.concat(" Debug6") ;
			page.setProperty("EHError", errMsg);
			page.setProperty("EHErrorType", "error");
		}
		finally
		{
			if(oracleConn != null)
				TransactionScope.releaseConnection(oracleConn);
		}

		EMCLogger.out("######### in doConfirmPurge 2 ", EMCLogger.INFORMATION, "ArchCreate");

		// doPurge reads this back as the date for every row, in DD-MON-YY form.
		oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("DATESTR", beforeDate );

		int[] selections = SelectionUtils.getSelectedIndices(data);

		DataObjectList parents = new SelectedList(data, selections);   
		int length = parents.getLength();

		if ((length == 0)&& (selections.length != 0) ){
		
			errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ARCH_TABLE_ERROR");	    
			if(useDebug)
				errMsg = errMsg.concat(" Debug7") ;
			page.setProperty("EHError", errMsg);
			page.setProperty("EHErrorType", "error");

		}else {
			EMCLogger.out("######### in doConfirmPurge 3 ", EMCLogger.INFORMATION, "ArchCreate");
			// The five arrays are parallel: index j of each one describes the same selected row.
			// doPurge relies on that alignment.
			String[] accountIds = new String[length];
			String[] folderNames = new String[length];
			String[] searchMesResults = new String[length];
			String[] selectedEmailNums = new String[length];
			String[] totalNumEmails1 = new String[length];


			for(int j=0; j<length; ++j) 
			{
				String accountId = (String)(parents.getItem(j).selectValue(null,"emailProcId"));
				String folderNameStr = (String)(parents.getItem(j).selectValue(null,"folderName"));
				String searchMesResultsStr = (String)(parents.getItem(j).selectValue(null,"searchMesResults"));
				String selectedEmailNum = (String)(parents.getItem(j).selectValue(null,"selectedEmails"));
				String totalNumEmails = (String)(parents.getItem(j).selectValue(null,"totalNumEmails"));


				EMCLogger.out("######### in doConfirmPurge 3.5 accountId : " +  accountId, EMCLogger.INFORMATION, "ArchCreate");
				EMCLogger.out("######### in doConfirmPurge 3.5 folderName : " +  folderNameStr, EMCLogger.INFORMATION, "ArchCreate");						
				EMCLogger.out("######### in doConfirmPurge 3.5 searchMesResultsStr : " +  searchMesResultsStr, EMCLogger.INFORMATION, "ArchCreate");
				EMCLogger.out("######### in doConfirmPurge 3.5 selectedEmailNum : " +  selectedEmailNum, EMCLogger.INFORMATION, "ArchCreate");
				EMCLogger.out("######### in doConfirmPurge 3.5 totalNumEmails : " +  totalNumEmails, EMCLogger.INFORMATION, "ArchCreate");

				// Only the brackets are removed here. The ids stay as one comma-separated string,
				// and doPurge splits it later using selectedEmails as the count.
				searchMesResultsStr = searchMesResultsStr.substring(1,searchMesResultsStr.lastIndexOf("]"));								

				accountIds[j] = accountId;
				folderNames[j] = folderNameStr;
				EMCLogger.out("######### in doConfirmPurge 4 searchMesResultsStr : " +  searchMesResultsStr, EMCLogger.INFORMATION, "ArchCreate");
				searchMesResults[j] = searchMesResultsStr;
				selectedEmailNums[j] = selectedEmailNum;
				totalNumEmails1[j] = totalNumEmails;
				// Because this is set inside the loop, the redirect is requested only when at
				// least one row was selected.
				res.setProperty("PAGEREDIRECT", "purge");
			}

			EMCLogger.out("######### in doConfirmPurge 5 ", EMCLogger.INFORMATION, "ArchCreate");

			// These attributes are the only way the rows reach doPurge, and they are overwritten
			// on each confirmation. TOTALEMAILS is stored alongside them.
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("ACCOUNTIDS", accountIds );
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("FOLDERNAMES", folderNames );					
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("MESSAGEIDS", searchMesResults );
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("SELECTEDEMAILNUMS", selectedEmailNums );
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("TOTALEMAILS", totalNumEmails1 );	
		}

		return res;
			}

	/*
	 *     Submits a purge request for each row stored by doConfirmPurge.
	 */
	public static EventResult doPurge(FrameworkContext ctx,
			Page page,	PageEvent pageEvent) throws  Throwable
			{
		EventResult res = new EventResult();

		Connection conn = null;	
		ResultSet rs = null;
		ServletRequestDataSet data = new ServletRequestDataSet(ctx.getServletRequest(), "emailProc_table");		String archOrPurge = "";
		String dateStr = "";
		String status = "E";
		// This flag is passed as the procedure's eighth parameter, where doArch passes the
		// request's archOrPurge value.
		String purgeFlag = "P";
		String errBuf = "";
		String retCode = "";
		String[] outValues = new String[3];
		String mimeType = "";
		Vector menuDetails = new Vector();
		String accountName = "";
		String userName = "";
		String password = "";
		String password1 = "";
		Date date1 = new Date();
		int i = 0;
		int max = 5000;
		String PROFILE_ARCH_DATE_FORMAT = "DD-MON-YY";
		DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
		String defaultLocaleDateFormat = GeneralPreference.getDefaultDateFormat();
		String errMsg = "";
		OracleConnection oracleConn = null;
		String rootPath = "";
		String formBeforeDate ="";
		String rootPath1 = "";


		// Precondition: doConfirmPurge must have run in this session. If ACCOUNTIDS is absent,
		// accountIds.length below throws. If doArch, buildNode or a previous doPurge emptied it,
		// the loop does not run and PURGESUCCESS is not set.
		String[] accountIds = (String[])(String[]) oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("ACCOUNTIDS");
		String[] folderNames = (String[])(String[]) oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("FOLDERNAMES");
		String[] searchMesResults = (String[])(String[]) oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("MESSAGEIDS");
		String[] selectedEmailNums = (String[])(String[]) oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("SELECTEDEMAILNUMS");
		// Not passed to the procedure call
		String[] totalNumEmails = (String[])(String[]) oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("TOTALEMAILS");
		// This is the date doConfirmPurge converted and stored; an empty value there is passed on
		// unchanged.
		dateStr = (String)oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("DATESTR");

		// The loop is bounded by ACCOUNTIDS alone, so the other arrays must be at least as long,
		// which holds when all of them come from the same doConfirmPurge call.
		int length = accountIds.length;

		EMCLogger.out("######### in doPurge 1 ", EMCLogger.INFORMATION, "ArchCreate");
		EMCLogger.out("######### in doPurge 1.5 messageIDs length : " + searchMesResults.length, EMCLogger.INFORMATION, "ArchCreate");

		for (int j=0; j<length; ++j){

			String accountId = accountIds[j];								
			String folderNameStr = folderNames[j];
			String searchMesResultsStr = searchMesResults[j];
			String selectedEmailNum = selectedEmailNums[j];

			EMCLogger.out("######### in doPurge accountId : " +  accountId, EMCLogger.INFORMATION, "ArchCreate");
			EMCLogger.out("######### in doPurge folderName : " +  folderNameStr, EMCLogger.INFORMATION, "ArchCreate");						
			EMCLogger.out("######### in doPurge searchMesResultsStr : " +  searchMesResultsStr, EMCLogger.INFORMATION, "ArchCreate");
			EMCLogger.out("######### in doPurge selectedEmailsNum : " +  selectedEmailNum, EMCLogger.INFORMATION, "ArchCreate");				

			// Unlike doArch, no 5000 cap is applied here; the array is as large as the stored
			// count.
			String[] searchMesResults1 = new String[Integer.parseInt(selectedEmailNum)];
			for (int ii = 0; ii<searchMesResults1.length;ii++)
			{
				// The string was already stripped of its brackets in doConfirmPurge, so splitting
				// starts directly on the ids. After the last comma, each remaining slot gets the
				// final piece.
				if (searchMesResultsStr.indexOf(",") !=-1)
				{
					searchMesResults1[ii] = searchMesResultsStr.substring(0,searchMesResultsStr.indexOf(","));
					searchMesResultsStr = searchMesResultsStr.substring(searchMesResultsStr.indexOf(",")+1);
				}
				else
					searchMesResults1[ii]=searchMesResultsStr;
			}

			for (int k = 0; k<searchMesResults1.length;k++)
				EMCLogger.out("######### in doPurge 2 message ids : " +  searchMesResults1[k], EMCLogger.INFORMATION, "ArchCreate");		

			EMCLogger.out("######### in doPurge 3 ", EMCLogger.INFORMATION, "ArchCreate");
			// Each row gets its own procedure call and its own connection inside submitRequest, so
			// a failed row does not stop the rows after it.
			outValues = submitRequest(folderNameStr, accountId, searchMesResults1, dateStr, purgeFlag,page);

			if (outValues[0] != null ){
				status = outValues[0];
			}
			if (outValues[1] != null ){
				errBuf = outValues[1];
			}
			if (outValues[2] != null ){
				retCode = outValues[2];
			}
			// A row failing after an earlier success still sets the page error, so both
			// PURGESUCCESS and EHError can be present.
			if (status.equals("S") ){  
				res.setProperty("PURGESUCCESS", Boolean.TRUE);
			}else  {	   
				errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ARCH_SUBMIT_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug07") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");

			}
			// This runs on every pass, but the local arrays were read before the loop, so the
			// remaining rows are still submitted. Only ACCOUNTIDS and FOLDERNAMES are emptied;
			// MESSAGEIDS and the others stay in the session.
			String[] items = new String[0];
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("ACCOUNTIDS", items );
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("FOLDERNAMES", items );					
		}

		return res;
			}


	/**
	 * Read-only view of a DataObjectList limited to the given positions: getItem(j) returns the
	 * source row at indices[j]. Example: indices {2, 5} give a length of 2, and getItem(1) returns
	 * source row 5. It keeps references to both arguments and copies neither.
	 */
	private static final class SelectedList implements DataObjectList
	{
		private final DataObjectList _data;
		private final int[]          _indices;

		public SelectedList(DataObjectList data, int[] indices)
		{
			_data = data;
			_indices = indices;
		}

		public int getLength()
		{
			return _indices.length;
		}

		public DataObject getItem(int index)
		{
			return _data.getItem(_indices[index]);
		}
	}

	/**
	 * Turns the EHError and EHErrorType page properties, which every reporting branch in this
	 * class sets, into a dictionary for the page. A null or empty message yields only error =
	 * FALSE. The parameter and value arguments are not read.
	 */
	public static DataObject getErrorData(FrameworkContext ctx,
			Page page, String parameter, String value) {
		String name  = page.getProperty("EHError");
		String error = page.getProperty("EHErrorType");
		DictionaryData data = new DictionaryData();
		if ( (name == null) || name.equals("") )
		{
			data.put("error",Boolean.FALSE);
		}
		else
		{
			data.put("error",Boolean.TRUE);
			data.put("errorType",error);
			data.put("errorMessage",name);
		}
		return (data);
	}

	/**
	 * Runs iem_arch_pvt.submit_request on a connection taken here and released in finally. It
	 * returns a three-element array: [0] is the string from parameter 10, [1] the number from
	 * parameter 11 as text, and [2] the string from parameter 12. The count in parameter 9 is read
	 * but not returned. On any failure the array stays all null.
	 */
	public static String[] submitRequest(String folderNamee, String accountIds, 
			String[] searchMesResults1, String dateStr, String flags, Page page) throws Exception {

		EMCLogger.out("######### in submitRequest 1 ", EMCLogger.INFORMATION, "ArchCreate");
		for (int k = 0; k<searchMesResults1.length;k++)
			EMCLogger.out("######### in submitRequest 2 message ids : " +  searchMesResults1[k], EMCLogger.INFORMATION, "ArchCreate");		
		EMCLogger.out("######### in submitRequest 3 ", EMCLogger.INFORMATION, "ArchCreate");

		Connection conn = null;

		OracleConnection con = (OracleConnection)TransactionScope.getConnection();
		OracleCallableStatement cstmt = null;
		int enterDateFormat = 1;
		double x_admin_id = 1;
		String test = "F";
		String commit = "T";
		String folderName = folderNamee;
		String beforeDate = dateStr;
		// The account id must be numeric; a NumberFormatException propagates to the caller.
		int emailAccountId = Integer.parseInt(accountIds);
		int x_count = 0;
		String x_arch_date = "";
		int x_msgid_limit = 99999;
		String x_rowid = "";
		String[] outValues = new String[3];
		String mimeType = "";


		// The message id strings are packed into a JTF_VARCHAR2_TABLE_100 collection, using the
		// descriptor GeneralUtil looks up on this connection, so the ids reach the procedure as a
		// single array bind.
		ARRAY x_msg_id_array = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", con),con, searchMesResults1);


		try 
		{   		                                          

			cstmt = (OracleCallableStatement) 
			con.prepareCall("BEGIN iem_arch_pvt.submit_request(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12); END;");

			// The out parameters must be registered before execute. The VARCHAR ones use Oracle's
			// four-argument form, which takes a scale of 0 and a maximum length of 2000.
			cstmt.registerOutParameter(9, java.sql.Types.NUMERIC);
			cstmt.registerOutParameter(10, java.sql.Types.VARCHAR,0, 2000);
			cstmt.registerOutParameter(11, java.sql.Types.NUMERIC);
			cstmt.registerOutParameter(12, java.sql.Types.VARCHAR,0, 2000);

			// Inputs in position order: 1 the fixed id 1, 2 "F", 3 "T", 4 the id array, 5 the
			// folder, 6 the account, 7 the date string and 8 the archive or purge flag.
			cstmt.setDouble(1, x_admin_id);
			cstmt.setString(2, test);
			cstmt.setString(3,commit);
			cstmt.setARRAY(4, x_msg_id_array);
			cstmt.setString(5, folderName);
			cstmt.setInt(6, emailAccountId);
			cstmt.setString(7, beforeDate);
			cstmt.setString(8, flags);

			cstmt.execute();

			x_count = cstmt.getInt(9);
			x_arch_date = cstmt.getString(10);
			int x_ret_count = cstmt.getInt(11);  
			mimeType = cstmt.getString(12);

			outValues[0] = x_arch_date;
			outValues[1] = Integer.toString(x_ret_count);
			outValues[2] = mimeType;

		} 
		catch(SQLException e) {
			// The page error set here is usually replaced by the caller's submit error, since a
			// null outValues[0] leaves the caller's status at "E".
			String errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
			if(useDebug)
				errMsg = errMsg.concat(" Debug8") ;
			page.setProperty("EHError", errMsg);
			page.setProperty("EHErrorType", "error");
		}
		catch(Exception e) {
			String errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
			if(useDebug)
				errMsg = errMsg.concat(" Debug9") ;
			page.setProperty("EHError", errMsg);
			page.setProperty("EHErrorType", "error");
		}
		finally
		{                                                    
			// The connection comes from TransactionScope and goes back to it rather than being
			// closed, so a caller must not reuse it after this method.
			if(con!=null)
				TransactionScope.releaseConnection(con);
			if(cstmt!=null)
				cstmt.close();
		}
		return outValues;
	}


	/**
	 * Calls im_api.authenticate and then im_api.searchmessage on the caller's connection, which
	 * stays open here; only the statements are closed. It returns the message ids found as strings
	 * in a Vector, which is empty when the search fails.
	 */
	public static Vector searchMessage(String accountId, long searchStartId, 
			String searchType, String folderName, String fromDate, String toDate, String userName,
			String folder, String password, Connection conn, Page page) throws Exception {

		OracleCallableStatement cstmt = null;
		String errMsg = null;

		String dateStr = "";
		boolean ret_code = true;
		BigDecimal[] recordFetchSize = new BigDecimal[200];
		int pk =1;
		int login = 1;
		int close = 1;
		Vector searchMesResults = new Vector();

		try
		{	                                                  
			// Any failure while authenticating is swallowed, and the search below still runs.
			cstmt = (OracleCallableStatement) 
			conn.prepareCall("BEGIN :1 := im_api.authenticate(:2,:3,:4); END;");
			cstmt.setInt(1, login);
			cstmt.setString(2, userName);
			cstmt.setString(3, password);
			cstmt.setString(4, folder);
			ret_code = cstmt.execute();

		} 
		catch(SQLException e) 
		{

			if(useDebug)
				errMsg =  errMsg.concat(" Debug10") ; 
		}
		catch(Exception e) 
		{
			errMsg = e.getMessage();
			if (errMsg !=null && !errMsg.equals("")){
			}
		}
		finally
		{

			if (cstmt!=null)
				cstmt.close(); 
		}


		try
		{	                                                  
			cstmt = (OracleCallableStatement) 
			conn.prepareCall("BEGIN :1 := im_api.searchmessage(:2,:3,:4,:5); END;");


			// A fetch size of 0 is bound to parameter 4, and parameter 4 is also registered as an
			// out parameter.
			recordFetchSize[0] = BigDecimal.valueOf(0);

			// Parameter 1 takes the function result, and parameter 5 returns the id collection of
			// type API_MSG_C. Only the folder name and toDate are bound from the arguments.
			cstmt.registerOutParameter(pk, java.sql.Types.INTEGER);
			cstmt.registerOutParameter(4, java.sql.Types.INTEGER);
			cstmt.registerOutParameter(5, java.sql.Types.ARRAY, "API_MSG_C");

			cstmt.setString(2, folderName); 
			cstmt.setString(3, toDate);
			cstmt.setBigDecimal(4,recordFetchSize[0]);
			ret_code = cstmt.execute();

			java.math.BigDecimal[] searchResultset = null;
			ARRAY ariresResult = cstmt.getARRAY(5);
			// The cast assumes the collection elements map to BigDecimal, as numeric elements do.
			// Each one is turned into its decimal string before being added.
			searchResultset = (java.math.BigDecimal[])((java.math.BigDecimal[]) ariresResult.getArray());

			String[] temp = new String[searchResultset.length];
			for(int k=0;k<searchResultset.length;k++)
			{
				temp[k] = searchResultset[k].toString();
			}
			for (int l=0; l<temp.length;l++)
				searchMesResults.addElement(temp[l]);

		} 
		catch(SQLException e) 
		{
			// A page error is set only when the exception carries a non-empty message; otherwise
			// the failure leaves no trace and the Vector comes back empty.
			errMsg = e.getMessage();
			if (errMsg !=null && !errMsg.equals("")){
				errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ARCH_UNEXPECTED_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug11") ; 
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}
		}
		catch(Exception e) 
		{
			errMsg = e.getMessage();
			if (errMsg !=null && !errMsg.equals("")){
				errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ARCH_UNEXPECTED_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug12") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}
		}
		finally
		{
			if (cstmt!=null)
				cstmt.close();
		}
		return searchMesResults; 
	}


	/**
	 * Returns the count, archive date, action flag, local server flag and message id count
	 * of a folder, followed by the message ids.
	 */
	public static Vector getFolderDtl(int accountIds, String folderName, 
			String dateStr, String localeDateFormat) throws Exception {

		Connection conn = null;
		OracleCallableStatement cstmt = null;
		int enterDateFormat = 1;
		String beforeDate = "";
		int emailAccountId = accountIds;
		int x_count = 0;
		String x_arch_date = "";
		String x_rowid = "";
		String mimeType = "";
		String x_action_flg = "E";
		Vector message = null;
		String methodName = "ArchCreate.getFolderDtl";
		OracleConnection con = null;
		String errMsg ="";
		int x_msgid_limit = 0; 


		EMCLogger.out("######### in getFolderDtl 1 ", EMCLogger.INFORMATION, "ArchCreate");
		// The Vector is created before the try, so a failure returns only the entries added so
		// far, possibly none. buildNode then fails on elementAt and reports that account.
		message = new Vector();

		try 
		{   
			// Each call takes and releases its own connection. buildNode calls this once per
			// folder, up to three times per account.
			con = (OracleConnection) TransactionScope.getConnection();
			cstmt = (OracleCallableStatement) con.prepareCall("BEGIN IEM_ARCH_PVT.GET_FOLDER_DTL (:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11); END;");

			cstmt.registerOutParameter(5, java.sql.Types.NUMERIC);
			cstmt.registerOutParameter(6, java.sql.Types.ARRAY , "JTF_NUMBER_TABLE");
			cstmt.registerOutParameter(7, java.sql.Types.VARCHAR,0,100);
			cstmt.registerOutParameter(8, java.sql.Types.VARCHAR,0, 100);
			cstmt.registerOutParameter(9, java.sql.Types.VARCHAR,0, 100);
			cstmt.registerOutParameter(10, java.sql.Types.VARCHAR,0, 2000);
			cstmt.registerOutParameter(11, java.sql.Types.VARCHAR,0, 2000);
			// Inputs: 1 the account, 2 the folder, 3 the criteria date and 4 the format that date
			// is written in. Outputs: 5 the count, 6 a JTF_NUMBER_TABLE of ids, 7 to 9 strings,
			// and 10 and 11 strings that are read but not returned.
			cstmt.setInt(1, emailAccountId); 
			cstmt.setString(2,folderName);
			cstmt.setString(3, dateStr);
			cstmt.setString(4, localeDateFormat);

			EMCLogger.out("######### in getFolderDtl emailAccountId : " +  emailAccountId, EMCLogger.INFORMATION, "ArchCreate");
			EMCLogger.out("######### in getFolderDtl folder : " +  folderName, EMCLogger.INFORMATION, "ArchCreate");
			EMCLogger.out("######### in getFolderDtl criteria date : " +  dateStr, EMCLogger.INFORMATION, "ArchCreate");
			EMCLogger.out("######### in getFolderDtl criteria date format: " +  localeDateFormat, EMCLogger.INFORMATION, "ArchCreate");

			cstmt.execute();
			x_count = cstmt.getInt(5);
			ARRAY searchResultsArray = cstmt.getARRAY(6);
			x_arch_date = cstmt.getString(7);
			x_action_flg = cstmt.getString(8);
			String local_server_flg = cstmt.getString(9);
			String errBuf1 = cstmt.getString(10);
			String retCode1 = cstmt.getString(11);
			java.math.BigDecimal[] searchMesResults1 = null;
			searchMesResults1 = (java.math.BigDecimal[])((java.math.BigDecimal[])searchResultsArray.getArray());
			String[] searchMesResults = new String[searchMesResults1.length];

			// Example: a count of 3 with ids 101 and 102 yields "3", the archive date, the action
			// flag, the local flag, "2", "101", "102". buildNode relies on exactly these five
			// leading entries.
			message.addElement(String.valueOf(x_count));
			EMCLogger.out("######### in getFolderDtl 2 x_count : " +  String.valueOf(x_count), EMCLogger.INFORMATION, "ArchCreate");
			message.addElement(x_arch_date);
			EMCLogger.out("######### in getFolderDtl 3 x_arch_date : " +  x_arch_date, EMCLogger.INFORMATION, "ArchCreate");
			// A null action flag becomes "N", which buildNode treats as enabling archiving for the
			// row.
			if (x_action_flg == null)
			{
				x_action_flg = "N"; 
			}
			message.addElement(x_action_flg);
			EMCLogger.out("######### in getFolderDtl 3 x_action_flg : " +  x_action_flg, EMCLogger.INFORMATION, "ArchCreate");
			if (local_server_flg == null)
			{
				local_server_flg = "No"; 
			}

			message.addElement(local_server_flg);
			// This is the number of ids actually returned. buildNode uses it as selectedEmails, so
			// the split loops in doArch and doPurge find one id per slot.
			message.addElement(String.valueOf(searchResultsArray.length()));
			EMCLogger.out("######### in getFolderDtl 4 x_message_id_array_length : " +  String.valueOf(searchResultsArray.length()), EMCLogger.INFORMATION, "ArchCreate");

			for (int j = 0; j < searchMesResults1.length; j++)
			{
				searchMesResults[j] = searchMesResults1[j].toString(); 
				EMCLogger.out("######### in getFolderDtl 5 valueSTring : " +  searchMesResults[j], EMCLogger.INFORMATION, "ArchCreate");	  
				message.addElement(searchMesResults[j]);
			}

		}
		catch(SQLException e) {

		}
		catch(Exception e) 
		{

		}
		finally {                                                    
			if(cstmt!=null)  
			{
				cstmt.close();  
			}
			if(con!=null)
				TransactionScope.releaseConnection(con);
		}

		return message;
	}

	/**
	 * Echoes the submitted formBeforeDate back to the page as LASTDATE, or "" when the parameter
	 * is absent.
	 */
	public static DataObject getLastDateEntered(FrameworkContext ctx, Page page, String parameter, String value) throws  Exception
	{
		String formBeforeDate = "";
		DictionaryData dateObject = new DictionaryData();
		String dateString = "";

		if (ctx.getServletRequest().getParameter("formBeforeDate")!=null)
			formBeforeDate = ctx.getServletRequest().getParameter("formBeforeDate");

		dateObject.put("LASTDATE", formBeforeDate);

		return dateObject;
	}

	/**
	 * Finds the row count - the number of active email accounts, or of the given account.
	 * The connection is released before returning.
	 * @param accountId account id or "All";
	 * @param con OracleConnection;
	 * @param page Page;
	 * @return int   
	 */

	public static int findRowCount(String accountId,OracleConnection con, Page page) throws Exception {
		OraclePreparedStatement pstmt = null;
		OracleResultSet rs = null;
		int rowCount = 0;
		String sql = "";
		String errorString = "";
		DataObject datas = null;
		String errMsg = "";

		try {

			// "All" counts every account with DELETED_FLAG 'N' and active_flag other than 'M'; any
			// other value counts that single account, which gives 0 or 1.
			if (accountId.equals("All"))       
				sql = "Select count(*) from iem_mstemail_accounts where DELETED_FLAG = 'N' and active_flag <>'M'"; 
			else
				sql = "select count(*) from iem_mstemail_accounts where email_account_id= :1 and DELETED_FLAG = 'N' and active_flag <>'M'";

			if (accountId.equals("All")){
				pstmt = (OraclePreparedStatement) con.prepareStatement(sql);           
				pstmt.defineColumnType(1, java.sql.Types.BIGINT);
				rs = (OracleResultSet)pstmt.executeQuery();
				rs.next();
				rowCount = rs.getInt(1);

				if (rs!=null)
					rs.close();
				if (pstmt!=null)
					pstmt.close();

			}else {
				pstmt = (OraclePreparedStatement) con.prepareStatement(sql);
				pstmt.setLong(1, Long.parseLong(accountId));
				pstmt.defineColumnType(1, java.sql.Types.BIGINT);
				rs = (OracleResultSet)pstmt.executeQuery();
				rs.next();
				rowCount = rs.getInt(1);

				if (rs!=null)
					rs.close();
				if (pstmt!=null)
					pstmt.close();

			}        
		} catch(Exception e) {

		}

		finally {
			// The caller's connection is released here in every case, so getArchData takes a fresh
			// one right after calling this.
			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
			if (con != null)
				TransactionScope.releaseConnection(con);  
		}
		return rowCount;
	}

	public static String convertDate(String localFirstDate, OracleConnection oracleConn) throws Exception{

		String format = "DD-MON-YYYY";
		java.text.DateFormat formatter = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
		String defaultLocaleDateFormat = GeneralPreference.getDefaultDateFormat();
		String formattedDate = "";
		String errMsg = "";
		OraclePreparedStatement pstmt = null;
		OracleResultSet rs = null;

		String dateStr= "";

		// The first 11 characters are parsed as DD-MON-YYYY, the DATE is turned back into text by
		// Oracle's implicit conversion with the session's date format, and characters 12 to 20 of
		// the input are appended after a space. Any failure is swallowed and yields "".
		String sql = "select to_Date(substr(:1,1,11),:2)||' '||substr(:3,12,9) from dual";


		try
		{
			pstmt = (OraclePreparedStatement) oracleConn.prepareStatement(sql);  
			pstmt.setString(1, localFirstDate);
			pstmt.setString(2, format);
			pstmt.setString(3, localFirstDate);

			pstmt.defineColumnType(1, java.sql.Types.VARCHAR, 25);
			rs = (OracleResultSet)pstmt.executeQuery();
			rs.next();
			formattedDate = rs.getString(1);

		}
		catch(Exception e){


		}
		finally {
			if (rs!=null)
				rs.close();
			if (pstmt!=null)
				pstmt.close();   
		}

		return formattedDate;
	}	
	public static String convertCriteria(String localFirstDate, String localFormat, String format, OracleConnection oracleConn, Page page) throws Exception{

		Connection conn = null;	
		OraclePreparedStatement pstmt = null;
		OracleResultSet rs = null;
		String errMsg = "";
		String dateStr= ""; 

		// Converts a date string from one format to another in the database: the value is parsed
		// with the second bind and printed with the third. The connection is left open for the
		// caller to release.
		String sql = "select to_char(to_date(:1, :2 ), :3) from dual";

		try
		{
			pstmt = (OraclePreparedStatement) oracleConn.prepareStatement(sql);  
			pstmt.setString(1, localFirstDate);
			pstmt.setString(2, localFormat);
			pstmt.setString(3, format);

			pstmt.defineColumnType(1, java.sql.Types.VARCHAR, 25);
			rs = (OracleResultSet)pstmt.executeQuery();
			rs.next();
			dateStr = rs.getString(1);
		}
		catch(Exception e){

			// An exception without a message sets no page error; either way "" is returned.
			String exception = e.getMessage();
			if(exception !=null && !exception.equals(""))
			{	
				errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug13") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}

		}
		finally {
			if (rs!=null)
				rs.close();
			if (pstmt!=null)
				pstmt.close();   

		}

		return dateStr;
	}

	public static DataObject buildNode(FrameworkContext ctx, Page page,OracleConnection oracleConn, int rows,Vector accounts, 
			String criteriaDate, String localeDateFormat, OracleResultSet rs ) throws Exception {

		Connection conn = null;	
		OraclePreparedStatement pstmt = null;
		OracleResultSet rs1 = null;
		String accountId = "";
		int createdEmails = 0;
		String history = "ACCOUNT";
		String accountName = "";
		int i = 0; 
		String folderName = "";
		String accountIds = "";
		if (ctx.getServletRequest().getParameter("folderName") != null)
			folderName = ctx.getServletRequest().getParameter("folderName");
		if (ctx.getServletRequest().getParameter("accountId") != null)
			accountId = ctx.getServletRequest().getParameter("accountId");
		// These are the three folders an account expands to when the folderName parameter is
		// exactly "All".
		String[] folderNames = {"Deleted", "Resolved", "Sent"};
		String lastUpdateDate = "";
		String errMsg = "";
		String rootPath = "oo";
		String searchMesResultsStr = "";
		Vector searchResults = new Vector();
		String key = "";
		String selectedEmailNum = "";
		String messageCount = "";
		String archDate = "";
		String[] searchMesResults = null;
		String totalNumEmails = "";
		String errBuf1 = "";
		String retCode1 = "";

		String x_action_flg = "";
		String local_server_flg = "";
		String Email_Icon = "false";
		DataObject datas = null;  
		String selected = "false";
		int selectedAccountId = 0;
		int x_count = 0;
		ArchDataSet set = new ArchDataSet();
		String acct = "/";
		String archEnable = "";
		String resultsCount = "";
		String x_rowid ="";
		String searchMesResults1 = "";
		String space = " ";
		int id = 0;

		try {

			// i and id advance together. The loop reads one account row per pass and uses i to
			// pick that account's expand state from accounts, so rs, rows and accounts must line
			// up by position.
			for (i=0, id = 0;id<rows;i++, id++)
			{
				BigDecimal x_email_account_id = null;
				String tempFolderName = "";
				int num = 3;

				// A short result set sets the error, but the following getString then runs with no
				// current row. JDBC reports that with an SQLException, caught at the outer catch,
				// so the returned set holds only the accounts already built.
				if (!rs.next()){ 
					errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ARCH_GETACCOUNTS_RS_ERROR");	    
					if(useDebug)
						errMsg = errMsg.concat(" Debug14") ;
					page.setProperty("EHError", errMsg);
					page.setProperty("EHErrorType", "error");
				}

				accountName = rs.getString(2);
				// Node keys are "ACCOUNT" plus the position in the result set, so "ACCOUNT0",
				// "ACCOUNT1" and so on, not the account id.
				accountIds = history.concat(String.valueOf(id));
				ArchType ArchType = new ArchType(accountName,accountIds);
				String temp  = accountName; 		
				selectedAccountId = 0;

				// Any value other than "All", including the empty default when the parameter is
				// missing, is used as the single folder name.
				if (folderName.equals("All"))
					num = 3;
				else 
					num = 1;

				for (int x = 0; x<num;x++)
				{
					if (num == 1){
						tempFolderName = folderName;
					} else 		
						tempFolderName = folderNames[x];

					String[] searchMesResultsDummy = new String[6];

					// With "All" the id comes from column 1. Otherwise it comes from the request's
					// accountId, while getFolderDtl below still uses column 1. Both name the same
					// account because the single-account query filters on that id.
					if (accountId.equals("All")){
						x_email_account_id = rs.getBigDecimal(1);
					}else {
						x_email_account_id = new BigDecimal(accountId);
					}

					int x_rowid1 = 0;
					try
					{                                                                                                            
						int emailAcctId = rs.getInt(1);

						EMCLogger.out("######### in buildNode 1 ", EMCLogger.INFORMATION, "ArchCreate");
						// Each call goes to the database on its own connection; the oracleConn
						// argument of this method is not used for it.
						searchResults = getFolderDtl(emailAcctId,tempFolderName,criteriaDate,localeDateFormat );
						EMCLogger.out("######### in buildNode 2 ", EMCLogger.INFORMATION, "ArchCreate");

						messageCount = (String)searchResults.elementAt(0);
						archDate = (String)searchResults.elementAt(1);
						x_action_flg = (String)searchResults.elementAt(2);
						local_server_flg = (String)searchResults.elementAt(3);
						selectedEmailNum = (String)searchResults.elementAt(4);
						EMCLogger.out("######### in buildNode before REMOVE searchMesResults SIZE : " +  searchResults.size(), EMCLogger.INFORMATION, "ArchCreate");
						for (int sd = 0; sd<searchResults.size(); sd++)
							EMCLogger.out("######### in buildNode before REMOVE searchMesResults : " +  searchResults.elementAt(sd), EMCLogger.INFORMATION, "ArchCreate");


						// drop the five header entries, leaving only the message ids
						for (int dh = 0; dh < 5; dh++){
							searchResults.removeElementAt(0);
						}
						EMCLogger.out("######### in buildNode 3 ", EMCLogger.INFORMATION, "ArchCreate");
						EMCLogger.out("######### in buildNode after REVOVE searchMesResults SIZE : " +  searchResults.size(), EMCLogger.INFORMATION, "ArchCreate");
						for (int sd = 0; sd<searchResults.size(); sd++)
							EMCLogger.out("######### in buildNode 4 searchMesResults : " +  searchResults.elementAt(sd), EMCLogger.INFORMATION, "ArchCreate");

						EMCLogger.out("######### in buildNode 5 ", EMCLogger.INFORMATION, "ArchCreate");
						oracle.apps.jtf.base.session.ServletSessionManager.setAttribute(key, searchResults);

						// Archiving is enabled only when the action flag is "N", which includes
						// the null flag that getFolderDtl maps to "N".
						archEnable = "false";
						if (x_action_flg.equals("N")){
							archEnable = "true";
						}

						String[] accountIdsss= null;
						String[] folderNamess = null;
						if (oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("ACCOUNTIDS") != null)
						{
							accountIdsss = (String[])(String[]) oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("ACCOUNTIDS");			 
						}
						if (oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("FOLDERNAMES") != null)
						{
							folderNamess = (String[])(String[]) oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("FOLDERNAMES");
						}

						// An account id and folder name matching at the same index in ACCOUNTIDS
						// and FOLDERNAMES mark this folder row as selected. doConfirmPurge stores
						// these arrays, so confirmed rows show as checked when the page is
						// rebuilt.
						if (accountIdsss !=null)
						{
							for (int m=0;m<accountIdsss.length;m++)
							{
								if (new Integer(accountIdsss[m]).intValue() == emailAcctId && folderNamess[m].equals(tempFolderName) )						
								{
									selected = "true";
								}		        
							}			
						} 
					}                                        
					catch (Exception e) {

						// A failure in one folder is reported with the account name appended and
						// does not stop the loop. The node below is still built with whatever
						// values the fields hold.
						errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");
						errMsg = errMsg.concat(space).concat(temp);
						page.setProperty("EHError", errMsg);
						page.setProperty("EHErrorType", "error");

					} 

					// The node takes the folder's remaining id Vector, and getSearchMesResults
					// data later posts it back as the searchMesResults column that doArch and
					// doConfirmPurge parse.
					ArchNode archNode = new ArchNode(tempFolderName, messageCount, selectedEmailNum, archDate, local_server_flg, archEnable, selected);				
					archNode.setEmailProcId(x_email_account_id.toString());            
					archNode.setFolderName(tempFolderName);  
					archNode.setSearchMesResults(searchResults);
					archNode.setSelectedEmails(selectedEmailNum); 
					ArchType.addArch(archNode);

					// This resets the flag so one matched folder does not mark the next.
					selected = "false";
				}

				// The entry at the same position decides the account's hide or show state; a
				// missing entry throws and ends the build through the outer catch.
				boolean para = accounts.elementAt(i).equals("true");
				ArchType.setHideShow(para);

				set.addArchType(ArchType);  

			}

			// The selection is restored only once: the arrays are emptied after this rebuild, so
			// later renders show nothing checked.
			String[] items = new String[0];
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("ACCOUNTIDS", items );
			oracle.apps.jtf.base.session.ServletSessionManager.setAttribute("FOLDERNAMES", items );

		}
		catch(SQLException e){
			String exception = e.getMessage();
			if(exception !=null && !exception.equals(""))
			{	
				errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug17") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}
		}
		catch(Exception e){
			String exception = e.getMessage();
			if(exception !=null && !exception.equals(""))
			{	
				errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug18") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}
		}
		finally {

			// rs1 and pstmt are never assigned here. The account result set rs belongs to
			// getArchData, which closes it.
			if (rs1 !=null)
				rs1.close();
			if (pstmt !=null)
				pstmt.close();
		}

		return set;
	}

	/**
	 * Returns one "true" or "false" string per account, read from the accounts request parameter
	 * and then adjusted by the SOURCE page property. buildNode reads it by account position.
	 */
	public static Vector getHideShow(FrameworkContext ctx, Page page,int count) throws Exception { 

		String source = "";
		String accountNames = "";
		String tempString = "";
		Vector source1 = new Vector();
		String space = "";
		String errMsg = "";
		String accountId = "";

		try {

			if(ctx.getServletRequest().getParameter("accounts") !=null)
			{
				tempString = ctx.getServletRequest().getParameter("accounts");
			}

			// The special values "[]", "", "allTrue" and "allFalse" set every entry at once.
			// Anything else is parsed as a list written like "[true, false, true]".
			if (tempString !=null && !tempString.equals("[]") && !tempString.equals("") && !tempString.equals("allTrue") && !tempString.equals("allFalse") )
			{
				accountNames = tempString;				 
				// Trace: "[true, false]" with a count of 2 becomes "true, false". The first pass
				// adds "true" and skips the comma and its following space (hence +2), and the
				// second finds no comma and adds "false". A count above the number of items
				// repeats the last one.
				accountNames = accountNames.substring(1,accountNames.lastIndexOf("]"));
				for (int i1 = 0;i1<count;i1++ ){
					if (accountNames.indexOf(",") !=-1){
						source1.addElement(accountNames.substring(0,accountNames.indexOf(",")));

						accountNames = accountNames.substring(accountNames.indexOf(",")+2);
					} else {
						source1.addElement(accountNames+"" );

					}
				}


			} else  {
				Boolean state;

				// Only "allFalse" gives "false"; "allTrue", "[]" and "" all give "true".
				if (tempString.equals("allFalse"))
					state = false;			
				else
					state = true;

				for (int i1 = 0; i1<count; i1++) 
				{
					source1.addElement(state+"");
				}
			}                                                           

			// SOURCE comes from doHide or doShow. Its first 7 characters are dropped and the rest
			// must be a row index below count. That entry flips: "true" becomes "false", and any
			// other value becomes "true".
			if (page.getProperty("SOURCE") !=null && !page.getProperty("SOURCE").equals("")){
				tempString = page.getProperty("SOURCE");
				int rowid = -1;	
				tempString = tempString.substring(7);
				rowid = Integer.parseInt(tempString);
				String selected = (String)source1.elementAt(rowid);
				boolean para = false;
				if (selected.equals("true"))
					para = false;
				else 
					para = true;

				source1.setElementAt(para+"", rowid);


			} else {

				// Without SOURCE, count more "true" entries are appended after the first count.
				// buildNode reads only positions below rows, so the earlier entries are the ones
				// that take effect.
				for (int i1 = 0; i1 < count; i1++) {

					source1.addElement("true");

				}
			}
		} 
		catch(Exception e){
			// A bad index or a non-numeric SOURCE is reported here, and the Vector is returned as
			// far as it was built; buildNode may then run short of entries.
			String exception = e.getMessage();
			if(exception !=null && !exception.equals(""))
			{	
				errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ARCH_HIDESHOW_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug19") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}
		}
		return source1;
	}


	public static DataObject getArchData(FrameworkContext ctx,
			Page page, 
			String parameter,
			String value) throws Exception{
		String accountName = "";
		String accountId = "";
		OracleResultSet rs = null;
		ServletRequestDataSet data = null;
		ServletRequestDataSet data1 = null;
		OraclePreparedStatement pstmt = null;
		OracleConnection oracleConn = null;
		int rows = 0;
		ArchDataSet set = new ArchDataSet();
		Vector accounts = null;

		if (ctx.getServletRequest().getParameter("accountId")!=null)
			accountId = ctx.getServletRequest().getParameter("accountId");

		String formBeforeDate = "";
		String convArchOn = "";
		String PROFILE_ARCH_DATE_FORMAT = "DD-MON-YY";
		String defaultLocaleDateFormat = GeneralPreference.getDefaultDateFormat();

		// This first connection is released inside findRowCount, which is why a second one is
		// taken right after it.
		oracleConn=(OracleConnection)TransactionScope.getConnection();
		if(ctx.getServletRequest().getParameter("formBeforeDate") !=null)
		{
			formBeforeDate = ctx.getServletRequest().getParameter("formBeforeDate");
		}

		// Using the same filter as the account queries below keeps rows equal to the number of
		// result rows buildNode will read.
		rows = findRowCount(accountId,oracleConn,page);
		oracleConn=(OracleConnection)TransactionScope.getConnection();
		String test = "";

		try {

			accounts = new Vector();


			// The expand states are sized by the same row count, so each account has an entry at
			// its position.
			accounts = (Vector)getHideShow(ctx,page, rows);

			if (accountId.equals("All"))
			{
				// For "All" the label is FROM_NAME while the order is by USER_NAME; the
				// single-account query uses USER_NAME for both.
				pstmt = (OraclePreparedStatement) oracleConn.prepareStatement("select ea.email_account_id, ea.FROM_NAME as account_name from iem_mstemail_accounts ea where DELETED_FLAG = 'N' and active_flag <>'M' order by UPPER(ea.USER_NAME) asc");
				pstmt.defineColumnType(1, java.sql.Types.BIGINT); 
				pstmt.defineColumnType(2, java.sql.Types.VARCHAR, 201);
				rs = (OracleResultSet)pstmt.executeQuery();
				// formBeforeDate is passed unconverted, together with the user's date format, and
				// getFolderDtl hands both to the procedure; doArch and doConfirmPurge convert the
				// date first.
				set = (ArchDataSet)buildNode(ctx,page,oracleConn, rows, accounts, formBeforeDate, defaultLocaleDateFormat, rs);
				if (rs!=null)
					rs.close();
				if (pstmt!=null)
					pstmt.close();
			} else {
				// A non-numeric accountId throws at the parse below and is reported by the catch,
				// leaving the empty set.
				pstmt = (OraclePreparedStatement) oracleConn.prepareStatement("select ea.email_account_id, ea.USER_NAME as account_name from iem_mstemail_accounts ea where email_account_id= :1 and  DELETED_FLAG = 'N' and active_flag <>'M' order by UPPER(ea.USER_NAME) asc");   
				pstmt.setLong(1, Long.parseLong(accountId));
				pstmt.defineColumnType(1, java.sql.Types.BIGINT);
				pstmt.defineColumnType(2, java.sql.Types.VARCHAR, 201);
				rs = (OracleResultSet)pstmt.executeQuery();  
				set = (ArchDataSet)buildNode(ctx,page, oracleConn, rows, accounts, formBeforeDate, defaultLocaleDateFormat, rs);
				if (rs!=null)
					rs.close();
				if (pstmt!=null)
					pstmt.close();
			}

		}

		catch (SQLException e) 
		{
			// set is assigned only when buildNode returns, so on failure the page receives the
			// empty ArchDataSet created at the start.
			String errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");
			page.setProperty("EHError", errMsg);
			page.setProperty("EHErrorType", "error");
		}

		catch (Exception e) {
			String errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");
			page.setProperty("EHError", errMsg);
			page.setProperty("EHErrorType", "error");
		}

		finally {

			if (rs != null)
				rs.close();
			if (pstmt != null)
				pstmt.close();
			if(oracleConn != null)
				TransactionScope.releaseConnection(oracleConn);
		}
		return (set);
	}

	/**
	 * Builds the page's header data: the expand-state list after any SOURCE toggle, the current
	 * filter values, and two links that reopen the page with every account expanded or every
	 * account collapsed.
	 */
	public static DataObject getEmailProcessData(FrameworkContext ctx, Page page, String parameter,String value) throws Exception { 

		DataObject src = null; 
		String accountId = "";
		String tempString1 = "";
		Vector source = new Vector();
		DictionaryData data = new DictionaryData();
		String formBeforeDate = "";
		String folderName = "";
		String selected = "false";
		String space = "";
		String accounts = "";
		String methodName = "ArchCreate.getEmailProcessData";



		if (ctx.getServletRequest().getParameter("accountId")!=null)
			accountId = ctx.getServletRequest().getParameter("accountId");
		if(ctx.getServletRequest().getParameter("formBeforeDate") !=null)
		{
			formBeforeDate = ctx.getServletRequest().getParameter("formBeforeDate");
		}
		if (ctx.getServletRequest().getParameter("folderName")!=null)
			folderName = ctx.getServletRequest().getParameter("folderName");
		OraclePreparedStatement pstmt = null;    
		OracleResultSet rs = null;
		int rows = 0;
		int rows1 = 0;
		OracleConnection oracleConn = null;

		try {

			// The count is the same one findRowCount computes, but here the connection stays open
			// for the rest of the method.
			oracleConn = (OracleConnection)TransactionScope.getConnection();     
			String sql = "";                    
			if (accountId.equals("All"))       
				sql = "Select count(*) from iem_mstemail_accounts where DELETED_FLAG = 'N' and active_flag <>'M'"; 
			else
				sql = "select count(*) from iem_mstemail_accounts where email_account_id= :1 and DELETED_FLAG = 'N' and active_flag <>'M'";
			if (accountId.equals("All")){
				pstmt = (OraclePreparedStatement) oracleConn.prepareStatement(sql);           
				pstmt.defineColumnType(1, java.sql.Types.BIGINT);
				rs = (OracleResultSet)pstmt.executeQuery();
				rs.next();
				rows = rs.getInt(1);

				if (rs!=null)
					rs.close();
				if (pstmt!=null)
					pstmt.close();
			}       
			else {          
				pstmt = (OraclePreparedStatement) oracleConn.prepareStatement(sql);        
				pstmt.setLong(1, Long.parseLong(accountId));
				pstmt.defineColumnType(1, java.sql.Types.BIGINT);                   
				rs = (OracleResultSet)pstmt.executeQuery();
				rs.next();
				rows = rs.getInt(1);

				if (rs!=null)
					rs.close();
				if (pstmt!=null)
					pstmt.close();
			}    


			// With no accounts the connection is released early and set to null, so the finally
			// block does not release it a second time.
			if (rows == 0) 
			{
				if (rs !=null)
					rs.close();
				if (pstmt !=null)
					pstmt.close();

				if (oracleConn != null)
				{
					TransactionScope.releaseConnection(oracleConn);
					oracleConn = null;
				}
			}


			if(ctx.getServletRequest().getParameter("accounts") !=null)
			{
				tempString1 = ctx.getServletRequest().getParameter("accounts");
			}

			// The parsing and the defaults match getHideShow, so both methods produce the same
			// list for the same request.
			if (tempString1 !=null && !tempString1.equals("[]") && !tempString1.equals("") && !tempString1.equals("allTrue") && !tempString1.equals("allFalse") )
			{
				String accountIdss = tempString1;				 
				accountIdss = accountIdss.substring(1,accountIdss.lastIndexOf("]"));

				for (int i = 0;i<rows;i++ ){
					if (accountIdss.indexOf(",") !=-1){
						source.addElement(accountIdss.substring(0,accountIdss.indexOf(",")));
						accountIdss = accountIdss.substring(accountIdss.indexOf(",")+2);
					} else {
						source.addElement(accountIdss+"" );
					}
				}


			} else  {
				Boolean state;

				if (tempString1.equals("allFalse"))
					state = false;			
				else
					state = true;

				for (int i = 0; i<rows; i++) 
				{
					source.addElement(state+"");
				}
			}
			tempString1 = "";
			int rowid = 0;

			// The index flip is the same as in getHideShow. With zero rows, any SOURCE index is
			// out of range, and the error is reported by the catch.
			if (page.getProperty("SOURCE") !=null && !page.getProperty("SOURCE").equals("")){
				rowid = -1;	
				tempString1 = page.getProperty("SOURCE");
				tempString1 = tempString1.substring(7);
				rowid = Integer.parseInt(tempString1); 
				String selected1 = (String)source.elementAt(rowid);
				boolean para = false;
				if (selected1.equals("true"))
					para = false;
				else 
					para = true;

				source.setElementAt(para+"", rowid);
				tempString1 = source.toString();
			} 

			// The two links differ only in accounts=allTrue or allFalse, the values getHideShow
			// and the block above treat as "set every entry". getURL adds the session context to
			// each link.
			String viewDetailsLink= "iemarchcreate.jsp?accounts=allTrue&accountId="+accountId+"&formBeforeDate="+formBeforeDate +"&folderName="+folderName;
			String viewDetailsLink1 = oracle.apps.jtf.base.session.ServletSessionManager.getURL(viewDetailsLink);  

			String viewDetailsLink3= "iemarchcreate.jsp?accounts=allFalse&accountId="+accountId+"&formBeforeDate="+formBeforeDate +"&folderName="+folderName;
			String viewDetailsLink4 = oracle.apps.jtf.base.session.ServletSessionManager.getURL(viewDetailsLink3);  

			// Vector.toString writes entries as "[true, false]", the form the parsers above read
			// back on the next request, so the list survives the round trip.
			data.put("accounts", source.toString() );
			data.put("accountId", accountId );
			data.put("folderName", folderName );
			data.put("formBeforeDate", formBeforeDate );
			data.put("expendAllLink", viewDetailsLink1);
			data.put("collapseAllLink", viewDetailsLink4);

		} 
		catch(SQLException e) 
		{	    
			String exception = e.getMessage();
			if(exception !=null && !exception.equals(""))
			{	
				String errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug20") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}

		}                             
		catch(Exception e)   
		{
			String exception = e.getMessage();
			if(exception !=null && !exception.equals(""))
			{	
				String errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug21") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}

		} 
		finally{
			if (rs !=null)
				rs.close();
			if (pstmt !=null)
				pstmt.close();
			if (oracleConn != null)
				TransactionScope.releaseConnection(oracleConn);
		}

		return data;
	}

	public static DataObject getColumnFormatsData(FrameworkContext ctx, Page page, String parameter,
			String value) throws Exception {

		// Six columns, each with the format "textFormat", returned as an ArrayDataSet under
		// "data".
		String[] cellStyle = {"textFormat","textFormat","textFormat","textFormat","textFormat","textFormat"};
		DictionaryData[] dictData = new DictionaryData[6];
		for(int i=0; i<6; i++) 
		{
			dictData[i] = new DictionaryData();
			dictData[i].put("columnDataFormat", cellStyle[i]);
		}

		DataObject listDataSet = new ArrayDataSet(dictData);
		DictionaryData d = new DictionaryData();
		d.put("data", listDataSet); 
		return (d);
	}


	public static DataObject getDropDownFolderData(FrameworkContext ctx, Page page, String parameter,String value) 
	throws Exception {

		Iterator iterator = null;

		String dropDownOption = null;
		String rootPath = "";
		DataObject against = null;     
		int length = 4; 
		int selectLength = 2; 
		int anyFlag=0;  
		boolean found = false;		
		DictionaryData[] dd = null;  
		String attValue = "";

		String dropDownLabe = "";

		try {
			dropDownLabe = Architecture.getMessageManagerInstance().getMessage("IEM_ALL");

		} 
		catch(Exception e) {

		}
		finally {
			// This also runs when getMessage throws, in which case the label stays "". A message
			// manager that returns the key itself yields the fallback "All".
			if (dropDownLabe.equals("IEM_ALL"))
				dropDownLabe = "All";
		}
		try { 
			// The first option is the label and the rest are the three fixed folder names.
			// buildNode expands to all folders only for the exact value "All".
			String[] options = new String[4];
			options[0] = dropDownLabe;
			options[1] =  "Deleted";
			options[2] = "Resolved";
			options[3] = "Sent";	

			if (ctx.getServletRequest().getParameter("folderName") !=null)
			{
				dropDownOption = ctx.getServletRequest().getParameter("folderName");
			}
			String attValue11 = "";
			if (oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("ACCOUNTDROPNAME") !=null)
			{
				attValue11 = (String)oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("ACCOUNTDROPNAME");
			}


			dd = new DictionaryData[length];
			attValue = "";
			for(int i=0; i<length;i++){

				dd[i] = new DictionaryData();
				dd[i].put("value", options[i]);
				dd[i].put("text", options[i]); 
				// Without a folderName parameter the first option is selected. Otherwise the first
				// option equal to the parameter is selected, and an unknown value selects none.
				if (found == false){
					if(dropDownOption == null)
					{
						dd[0].put("selected", Boolean.TRUE);
						found = true;
					}
					else if(dropDownOption.equals(options[i]))
					{
						dd[i].put("selected", Boolean.TRUE);                                
						found = true;
					}

				}                                                
			}
		}
		catch(Exception e) {


			String exception = e.getMessage();
			if(exception !=null && !exception.equals(""))
			{	
				String errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug021") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}
		}
		DataObject listDataSet = new ArrayDataSet(dd);
		// ACCOUNTDROPNAME is reset to "" each time the folder list is built.
		ServletSessionManager.setAttribute("ACCOUNTDROPNAME", "");


		String attValue1X = "";
		attValue1X = (String)oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("ACCOUNTDROPNAME");




		DictionaryData objData = null;
		objData = new DictionaryData("data",listDataSet);
		return objData;
	}


	public static DataObject getDropDownData(FrameworkContext ctx, Page page, String parameter,String value) 
	throws Exception {

		Iterator iterator = null;
		String dropDownOption = null;
		DataObject objData = null;
		DataObject against = null;
		DictionaryData[] dictData = null;       

		if (ctx.getServletRequest().getParameter("accountId") !=null)
		{
			dropDownOption = ctx.getServletRequest().getParameter("accountId");
		}	
		try { 
			// On failure, getAcctDict returns null or a partly filled array after setting the page
			// error itself, and that result is still wrapped below.
			dictData = getAcctDict(ctx, dropDownOption,page);
		}
		catch(Exception e) {
			String exception = e.getMessage();
			if(exception !=null && !exception.equals(""))
			{	
				String errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug22") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}
		}             
		objData = new ArrayDataSet(dictData); 

		DictionaryData d = new DictionaryData();
		d.put("data", objData);  

		return (d);
	}

	private static DictionaryData[] getAcctDict(FrameworkContext ctx, String dropDownOption, Page page) 
	throws FrameworkException, SQLException {

		OracleConnection aConn = null;
		OraclePreparedStatement aStmt = null;
		OracleResultSet aRS = null;
		OraclePreparedStatement bStmt = null;
		OracleResultSet bRS = null;
		DataObject datas = null;
		String errMsg = "";
		DictionaryData[] dd = null;
		int rows = 0;
		int mm =0;
		boolean found = false;
		String attValue = null;
		String attValue11 = null;
		String dropDownLabel = "";
		try {
			dropDownLabel = Architecture.getMessageManagerInstance().getMessage("IEM_ALL");

		}catch (Exception e){
			errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
			if(useDebug)
				errMsg = errMsg.concat(" Debug23") ;
			page.setProperty("EHError", errMsg);
			page.setProperty("EHErrorType", "error");
		} finally {
			// As in getDropDownFolderData, a message that comes back as its own key is replaced by
			// "All"; if getMessage throws, the label stays "".
			if (dropDownLabel.equals("IEM_ALL"))
				dropDownLabel = "All";
		}

		try {
			aConn = (OracleConnection)TransactionScope.getConnection(); 
			// Counting first fixes the array size: one slot per active account plus slot 0 for the
			// label.
			bStmt = (OraclePreparedStatement) aConn.prepareStatement("Select count(*) from iem_mstemail_accounts where DELETED_FLAG = 'N' and active_flag <>'M'");           
			bStmt.defineColumnType(1, java.sql.Types.BIGINT);
			bRS = (OracleResultSet)bStmt.executeQuery();
			bRS.next();
			rows = bRS.getInt(1);

			if( rows == 0)
			{

				errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ARCH_DICTIONARY_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug24") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}   
			else
			{                                               
				// Slot 0 is the label and slots 1 to rows hold the accounts in query order. Fewer
				// rows returned than counted leave the trailing slots null.
				dd = new DictionaryData[rows+1];

				// The profile IEM_ACCOUNT_DISPLAY_NAME picks the display text: 'USERNAME' shows
				// user_name, and any other value shows from_name. Ordering is always by FROM_NAME.
				aStmt = (OraclePreparedStatement) aConn.prepareStatement("select ea.email_account_id, decode(fnd_profile.VALUE('IEM_ACCOUNT_DISPLAY_NAME'),   'USERNAME',   ea.user_name,   ea.from_name) as account_name from iem_mstemail_accounts ea where DELETED_FLAG = 'N' and active_flag <>'M' order by UPPER(ea.FROM_NAME) asc");
				aStmt.defineColumnType(1, java.sql.Types.BIGINT); 
				aStmt.defineColumnType(2, java.sql.Types.VARCHAR, 201);

				aRS = (OracleResultSet)aStmt.executeQuery();

				String dd0Value = new String();
				String dd0Text = new String();

				dd0Value = dropDownLabel;
				dd0Text = dropDownLabel;
				dd[0] = new DictionaryData();
				dd[0].put("value", dd0Value);
				dd[0].put("text", dd0Text);


				for(mm=0; mm<rows; mm++) {
					
					if (aRS.next()) {
						
						dd[mm+1] = new DictionaryData();

						Integer accountId1 = new Integer(aRS.getInt(1));
						String  accountId = accountId1.toString();
						dd[mm+1].put("value", accountId);
						dd[mm+1].put("text", aRS.getString(2));

						// Trace: with ids 7 and 9 and the option "9", the array is [label, 7, 9],
						// and only slot 2 is selected. A null or empty option selects nothing.
						if (dropDownOption == null || dropDownOption.equals("")) {
							

						}else if (dropDownOption !=null && !dropDownOption.equals(dropDownLabel)&& !found){ 		

							if (dropDownOption != null && dropDownOption.equals(accountId)) 
							{
						

								dd[mm+1].put("selected", Boolean.TRUE);
						

								found = true;
							} 
						} else { 
						
							// The label is matched inside the loop, so slot 0 can be selected only
							// when at least one account row was read.
							if (dropDownOption != null &&  dropDownOption.equals(dropDownLabel) && !found) 
							{
							
								dd[0].put("selected", Boolean.TRUE); 
								found = true;
							}                                                
						}                                                

					} 
				}
			}
		}
		catch(FrameworkException e){
			String exception = e.getMessage();
			if(exception !=null && !exception.equals(""))
			{	
				errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug25") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}
		}
		catch(SQLException e){
			String exception = e.getMessage();
			if(exception !=null && !exception.equals(""))
			{	
				errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug26") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}
		}
		catch(Exception e){
			String exception = e.getMessage();
			if(exception !=null && !exception.equals(""))
			{	
				errMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");	    
				if(useDebug)
					errMsg = errMsg.concat(" Debug27") ;
				page.setProperty("EHError", errMsg);
				page.setProperty("EHErrorType", "error");
			}
		}
		finally {
			// Closing errors are swallowed so that the connection release at the end is still
			// attempted.
			try {
				if (bRS !=null)
					bRS.close();
				if (bStmt !=null)
					bStmt.close();
				if (aRS != null)
					aRS.close();
				if (aStmt != null)
					aStmt.close();
				if (aConn !=null)
					TransactionScope.releaseConnection(aConn);              
			} catch (Exception e) {}		

		}
		// This is null when no accounts are found.
		return dd;
	}

	public static DataObject getUpdateData(FrameworkContext ctx, Page page, String parameter,String value) 
	throws Exception {

		String errorOccurred = "";
		DictionaryData objData = new DictionaryData();
		String firstTimeArch = "";

		// Only the exact string "1" counts. The key archFirstTime matches the request parameter
		// doArch reads, and any other stored value is reported as "".
		if ("1".equals(oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("FIRSTTIMEARCH"))){
			firstTimeArch = "1";
		} 


		objData.put("archFirstTime",firstTimeArch);       
		return objData;
	}

	public static DataObject getUpdateData1(FrameworkContext ctx, Page page, String parameter,String value) 
	throws Exception {

		String errorOccurred = "";
		DictionaryData objData = new DictionaryData();
		String fromMenu = "";

		// FROMMENU is reported as "1" or "", under the key archFirstTime1.
		if ("1".equals(oracle.apps.jtf.base.session.ServletSessionManager.getAttribute("FROMMENU"))){
			fromMenu = "1";
		}

		objData.put("archFirstTime1",fromMenu);       
		return objData;
	}



}
