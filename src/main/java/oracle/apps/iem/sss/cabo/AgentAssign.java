/*
 * Builds the data and handles the events of a page that assigns agents to an email account. Static
 * data methods read servlet parameters and the database and return DictionaryData and ArrayDataSet
 * objects for an account drop-down, a page-switch list, a two-sided shuttle of available and
 * assigned agents, and a header; event methods save the assignment and switch pages. The chosen
 * account travels as the request parameter hidEmailAccountId, which the shuttle, header and save
 * code all read. Failures are mostly not thrown but stored as the page properties EHError and
 * EHErrorType, which getErrorData turns into error, errorType and errorMessage entries. Each
 * method that queries the database takes a connection from TransactionScope and releases it, with
 * its statements, in a finally block.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.sss.Lookups;
import oracle.apps.iem.sss.Utils;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

/**
 * Holds no instance state; every member is static, so callers pass in the context and page of the
 * current request.
 */
public class AgentAssign {


	public static final String RCS_ID="$Header: AgentAssign.java 120.4 2007/12/20 03:43:51 devuser ship $";
	/**
	 * Evaluated once when the class loads, so the version string is recorded with VersionInfo as a
	 * side effect of class initialization.
	 */
	public static final boolean RCS_ID_RECORDED =
	  VersionInfo.recordClassVersion (RCS_ID, "oracle.apps.iem.sss.cabo");


	/**
	 * Collects the values of the request parameters named pParameterName, a colon and an index,
	 * for indexes from inS up to but not including inE, skipping absent or empty ones. For example
	 * name q with inS 0 and inE 3 reads q:0, q:1 and q:2, and if only q:1 is set the result has
	 * one element. An empty range or no set values gives an empty array, not null.
	 */
	public static String[] getParameterValues(FrameworkContext context, String pParameterName
											  ,int inS, int inE) 
	{

		ServletRequest zRequest = context.getServletRequest();
		Vector zVcParamValues = new Vector();
		String zStrQueueId = null;
		String[] zSaParamValues =null;

		for (int i = inS; i < inE; i++) 
		{

			zStrQueueId = zRequest.getParameter(pParameterName + ":" + new Integer(i).toString());
			if (zStrQueueId != null && !zStrQueueId.equals("")) 
			{
				zVcParamValues.addElement(zStrQueueId);
			}
		}

		// The array is sized to the values actually found, so gaps in the index range leave no
		// null slots.
		zSaParamValues = new String[zVcParamValues.size()];
		for (int s = 0; s < zVcParamValues.size(); s++) 
		{
			zSaParamValues[s] = (String)zVcParamValues.elementAt(s);
		}
		return zSaParamValues;

	}



		/**
		 * Turns the error stored earlier in the page properties EHError and EHErrorType into a
		 * data object; error is TRUE only when EHError is non-empty, and only then are errorType
		 * and errorMessage set.
		 */
		public static DataObject getErrorData(FrameworkContext context, Page page, String sA, String sB)
    {

		String zStrError = page.getProperty("EHError");
		String zStrErrorType = page.getProperty("EHErrorType");
        DictionaryData zDiRet = null;
		zDiRet = new DictionaryData();
		
		if (zStrError != null && !zStrError.equals("")) {
				zDiRet.put("error", Boolean.TRUE);
				zDiRet.put("errorType", zStrErrorType);
				zDiRet.put("errorMessage", zStrError);
		   }
		else {
         // With no pending error only the flag is set, so errorType and errorMessage are absent
         // rather than empty.
         zDiRet.put("error", Boolean.FALSE);
		}
		return zDiRet;
	}


	/**
	 * Builds the account drop-down: a blank entry followed by one entry per email account whose
	 * active_flag is not M and deleted_flag is N, ordered by name ignoring case. A count query
	 * sizes the array before the rows are read. The entry whose value equals hidEmailAccountId is
	 * marked selected; when that parameter is null or empty the blank entry is selected instead. A
	 * database error is stored in EHError and EHErrorType.
	 */
	public static DataObject getDropDownData(FrameworkContext context, Page page, String sA, String sB)
			throws Exception {

		OracleConnection zOCcon = null;
		OraclePreparedStatement zOPScount = null;
		OracleResultSet zOPScount_rs = null;
		OraclePreparedStatement zOPSselect =  null;
		OracleResultSet zOPSselect_rs = null;
		int zI=0;
		DictionaryData[] zDIAdata = null;
		DictionaryData zDiRet = null;
		String zStrSelect = null;
		String zStrCount = null;
		boolean doneAlready = false;
		String zStrExistingValue = null;

		zStrExistingValue = context.getServletRequest().getParameter("hidEmailAccountId");
	

		 try  {
			 zOCcon =
	            (OracleConnection)TransactionScope.getConnection();

			// Both queries use the same filter, so the count matches the rows the select returns
			// unless the table changes between the two statements.
			zStrCount = "select count(*) from iem_mstemail_accounts where active_flag<>'M' and deleted_flag='N'";
			zStrSelect = " select email_account_id, from_name from iem_mstemail_accounts where active_flag<>'M' and deleted_flag='N' order by UPPER(from_name) asc";

			zOPScount = (OraclePreparedStatement)zOCcon.prepareStatement(zStrCount);

			// defineColumnType tells the Oracle driver which type to fetch a column as, and is
			// called before the query executes.
			zOPScount.defineColumnType(1,Types.BIGINT);
			zOPScount_rs = (OracleResultSet) zOPScount.executeQuery();
			if(zOPScount_rs.next()){
				zI = zOPScount_rs.getInt(1);
			}

			zOPSselect = (OraclePreparedStatement)zOCcon.prepareStatement(zStrSelect);


			zOPSselect.defineColumnType(1,Types.BIGINT);
			zOPSselect.defineColumnType(2,Types.VARCHAR,201);
			zOPSselect_rs = (OracleResultSet) zOPSselect.executeQuery();
			// One extra slot holds the blank entry at index 0; with 3 accounts the array has 4
			// entries and indexes 1 to 3 hold the accounts.
			zDIAdata = new DictionaryData[zI +1];
			int j=0;
			zDIAdata[j] = new DictionaryData();
			zDIAdata[j].put("text","");
			zDIAdata[j].put("value","");


			// doneAlready records that the blank entry took the selection, so no account row is
			// marked selected in the loop below.
			if( zStrExistingValue == null || 
			zStrExistingValue.equals("")){
				zDIAdata[j].put("selected",Boolean.TRUE);
				doneAlready = true;
			}
			
			

			// Every slot gets a DictionaryData even after the result set runs out, so if the
			// select returns fewer rows than counted the trailing entries are empty rather than
			// null.
			for( j=1;j<(zI+1);j++){
				zDIAdata[j] = new DictionaryData();
				if(zOPSselect_rs.next()){
					// The id is turned into a string so it can be compared with the request
					// parameter; account 1001 becomes "1001" and is selected when
					// hidEmailAccountId is "1001".
					String zStrTempKey=  new Integer (zOPSselect_rs.getInt(1)).toString();
				
					if ( !doneAlready && zStrTempKey.equals(zStrExistingValue)  ){
						zDIAdata[j].put("selected",Boolean.TRUE);
					}
					zDIAdata[j].put("text",zOPSselect_rs.getString(2));
					zDIAdata[j].put("value", zStrTempKey);
				}
			}

		} catch(Exception e)  {
		   	 String zStrError = e.getMessage();
		     if(zStrError != null && !zStrError.equals(""))  {
					page.setProperty("EHError", zStrError);
					page.setProperty("EHErrorType", "error");
	         } 
         } finally {
          // Result sets and statements are closed before the connection goes back to
          // TransactionScope; an exception while closing is ignored.
          try {
             if(zOPScount_rs != null) zOPScount_rs.close();
             if(zOPScount != null) zOPScount.close();
             if(zOPSselect_rs != null) zOPSselect_rs.close();
             if(zOPSselect != null) zOPSselect.close();
             if ( zOCcon != null ) {
			    TransactionScope.releaseConnection(zOCcon);
			 }
           } catch (Exception ignored) { }


		// The result is built and returned inside the finally block, so it is returned whether or
		// not the query succeeded, holding whatever entries were filled before a failure.
		ArrayDataSet zAdsData = new ArrayDataSet(zDIAdata);
		zDiRet = new DictionaryData("data",zAdsData);

		return zDiRet;
         }
	}


	/**
	 * Builds the page-switch drop-down from the lookup type IEM_AGENT_ASSIGN_PAGE, one entry per
	 * lookup code with its meaning as the text. A lookup failure is stored in EHError and
	 * EHErrorType, and the result is still built in the finally block.
	 */
	public static DataObject getDropDownDataForPages(
		          FrameworkContext context, 
		          Page page, 
		          String sA, 
		          String sB) throws Exception 
    {
		DictionaryData[] zDIAdata = null;
		String zStrTempKey = null;
		LookupObject zLKup_obj[] = null;
		String zStrDefaultValue = "AGENT";
		
		try  
		{
				zLKup_obj = Lookups.getLookupObjects("IEM_AGENT_ASSIGN_PAGE");
				zDIAdata = new DictionaryData[zLKup_obj.length];
				for( int k=0; k<zLKup_obj.length; k++)
				{
					zStrTempKey=zLKup_obj[k].getLookupCode();	
					zDIAdata[k] = new DictionaryData();
					zDIAdata[k].put("text", zLKup_obj[k].getMeaning());
					zDIAdata[k].put("value", zStrTempKey);
					// The code is upper-cased before the comparison, so agent or Agent also match
					// AGENT; every other entry gets an explicit FALSE.
					if (zStrTempKey.toUpperCase().equals(zStrDefaultValue))
						zDIAdata[k].put("selected", Boolean.TRUE);
					else
						zDIAdata[k].put("selected", Boolean.FALSE);
				}
		} catch(Exception e)  
		  {
		     String zStrError = e.getMessage();
		     if(zStrError != null && !zStrError.equals(""))  
		     {
   			   page.setProperty("EHError", zStrError);
			   page.setProperty("EHErrorType", "error");
		     } 	
		  }finally 
     	    {	
	            ArrayDataSet	zAdsData  = new ArrayDataSet(zDIAdata);
		        DataObject 		zDiRet    = new DictionaryData("data",zAdsData);
		        return zDiRet;
            }
	    
    }


	/**
	 * Builds the two lists of the agent shuttle for the account in hidEmailAccountId: available
	 * holds resources that pass the role, date and responsibility filters and are not yet in
	 * iem_agents for that account, and assigned holds those already in it, each shown with a count
	 * of emails. Each list comes from a count query that sizes an array and a select that fills
	 * it. When the parameter is null or empty no query runs and both lists are empty.
	 */
	public static DataObject getShuttleData(
		                         FrameworkContext context, 
	                             Page page, 
	                             String sA, 
	                             String sB)
			throws Exception 
	{
		OracleConnection zOCcon = null;
		OraclePreparedStatement zOPScount = null;
		OracleResultSet zOPScount_rs =  null;
		OraclePreparedStatement zOPSselect = null;
		OracleResultSet zOPSselect_rs = null;
		OraclePreparedStatement zOPScount_agent = null;
		OracleResultSet zOPScount_agent_rs = null;
		OraclePreparedStatement zOPSselect_agent = null;
		OracleResultSet zOPSselect_agent_rs = null;
		int zI=0,intZJ=0,intZK=0;
		DictionaryData[] zDIsaData = null;
		DictionaryData[] zDIAvaData = null;
		DictionaryData zDiRet = null;
		String zStrSelect = null;
		String zStrCount = null;
		String zStrSelect_Assi = null;
		String zStrCount_Assi = null;

		GeneralPreference.getCurrentResponsibilityIDForCurrentUser();

		
		StringBuffer zSBquery = new StringBuffer();
		
		StringBuffer zSBcount = new StringBuffer();

		String zStrExistingValue = context.getServletRequest().getParameter("hidEmailAccountId");

		// The count and select texts share the same FROM and WHERE clauses, so a change to one
		// filter must be made in both or the array size will not match the rows read.
		zSBcount.append("select count(*) from jtf_rs_role_relations rrl, jtf_rs_resource_extns res ");
		zSBcount.append("where rrl.role_id in (28,29,30) and (res.resource_id,rrl.role_id) ");
		// The pair (resource_id, role_id) must equal the highest role_id per resource among
		// current rows with those role ids, so a resource holding several of them is counted once,
		// under its highest one.
		zSBcount.append("IN (select rel.role_resource_id,max(rel.role_id) from jtf_rs_role_relations rel ");
		zSBcount.append("where rel.role_id in (28,29,30) and rel.delete_flag <> 'Y' ");
		// nvl replaces a missing start or end date with sysdate, so a null date counts as open and
		// the range test passes.
		zSBcount.append("and trunc(sysdate) between trunc(nvl(rel.start_date_active, sysdate)) ");
		zSBcount.append("and trunc(nvl(rel.end_date_active, sysdate)) ");
		zSBcount.append("group by rel.role_resource_id) and rrl.role_resource_type = 'RS_INDIVIDUAL' ");
		zSBcount.append("and res.resource_id = rrl.role_resource_id and rrl.delete_flag <> 'Y' and res.user_name is NOT NULL ");
		zSBcount.append("and trunc(sysdate) between trunc(nvl(res.start_date_active, sysdate)) ");
		zSBcount.append("and trunc(nvl(res.end_date_active, sysdate)) ");
		zSBcount.append("and trunc(sysdate) between trunc(nvl(rrl.start_date_active, sysdate)) ");
		zSBcount.append("and trunc(nvl(rrl.end_date_active, sysdate)) ");
		zSBcount.append("and res.user_id in ");
		zSBcount.append("( select unique respgrp.user_id from fnd_responsibility resp,fnd_user_resp_groups respgrp, fnd_user fu ");
		zSBcount.append("where respgrp.responsibility_id=resp.responsibility_id and  resp.application_id=680 ");
		zSBcount.append("and (resp.responsibility_key = 'EMAIL_CENTER_SUPERVISOR' or resp.responsibility_key = 'IEM_SA_AGENT') ");
		zSBcount.append("and respgrp.user_id = fu.user_id ");
		zSBcount.append("and trunc(sysdate) between trunc(nvl(respgrp.start_date, sysdate)) ");
		zSBcount.append("and trunc(nvl(respgrp.end_date, sysdate)) ");
		zSBcount.append("and trunc(sysdate) between trunc(nvl(fu.start_date, sysdate)) ");
		zSBcount.append("and trunc(nvl(fu.end_date, sysdate)) )");
		// Resources already in iem_agents for the account bound at :1 are left out, so no resource
		// appears in both the available and the assigned list.
		zSBcount.append("and res.resource_id not in (select resource_id from iem_agents where email_account_id=:1) ");
		zSBcount.append("order by UPPER(user_name) asc");	

		zSBquery.append("select res.resource_id,  res.user_name from jtf_rs_role_relations rrl, jtf_rs_resource_extns res ");
		zSBquery.append("where rrl.role_id in (28,29,30) and (res.resource_id,rrl.role_id) ");
		zSBquery.append("IN (select rel.role_resource_id,max(rel.role_id) from jtf_rs_role_relations rel ");
		zSBquery.append("where rel.role_id in (28,29,30) and rel.delete_flag <> 'Y' ");
		zSBquery.append("and trunc(sysdate) between trunc(nvl(rel.start_date_active, sysdate)) ");
		zSBquery.append("and trunc(nvl(rel.end_date_active, sysdate)) ");
		zSBquery.append("group by rel.role_resource_id) and rrl.role_resource_type = 'RS_INDIVIDUAL' ");
		zSBquery.append("and res.resource_id = rrl.role_resource_id and rrl.delete_flag <> 'Y' and res.user_name is NOT NULL ");
		zSBquery.append("and trunc(sysdate) between trunc(nvl(res.start_date_active, sysdate)) ");
		zSBquery.append("and trunc(nvl(res.end_date_active, sysdate)) ");
		zSBquery.append("and trunc(sysdate) between trunc(nvl(rrl.start_date_active, sysdate)) ");
		zSBquery.append("and trunc(nvl(rrl.end_date_active, sysdate)) ");
		zSBquery.append("and res.user_id in ");
		zSBquery.append("( select unique respgrp.user_id from fnd_responsibility resp,fnd_user_resp_groups respgrp, fnd_user fu ");
		zSBquery.append("where respgrp.responsibility_id=resp.responsibility_id and resp.application_id=680 ");
		zSBquery.append("and (resp.responsibility_key = 'EMAIL_CENTER_SUPERVISOR' or resp.responsibility_key = 'IEM_SA_AGENT') ");
		zSBquery.append("and respgrp.user_id = fu.user_id ");
		zSBquery.append("and trunc(sysdate) between trunc(nvl(respgrp.start_date, sysdate)) ");
		zSBquery.append("and trunc(nvl(respgrp.end_date, sysdate)) ");
		zSBquery.append("and trunc(sysdate) between trunc(nvl(fu.start_date, sysdate)) ");
		zSBquery.append("and trunc(nvl(fu.end_date, sysdate)) )");
		zSBquery.append("and res.resource_id not in (select resource_id from iem_agents where email_account_id=:1) ");
		zSBquery.append("order by UPPER(user_name) asc");	


		zStrCount = zSBcount.toString();
		zStrSelect = zSBquery.toString();
		
		// The assigned count reads iem_agents alone, while the select below also joins
		// jtf_rs_resource_extns, so an agent without a matching resource row is counted but not
		// returned; the trimming loop covers that case.
		zStrCount_Assi = "select count(*) from iem_agents where email_account_id=:1";
		// The union gives each assigned agent one row: the first branch counts its rows in
		// iem_rt_proc_emails with a null queue_status, and the second gives 0 to agents with no
		// such rows. An agent with 4 such emails shows as its name followed by [4], one with none
		// as [0].
		zStrSelect_Assi = "select user_name, resource_id, fetched_emails, agent_id "; 
		zStrSelect_Assi +=     "from ( ";
		zStrSelect_Assi +=     "SELECT rs.user_name, agact.resource_id, count(*) fetched_emails, agact.agent_id ";
		zStrSelect_Assi +=     "from IEM_AGENTS agact, iem_rt_proc_emails pm, jtf_rs_resource_extns rs ";
		zStrSelect_Assi +=     "WHERE pm.email_account_id=agact.email_account_id ";
		zStrSelect_Assi +=     "and pm.resource_id=agact.resource_id ";
		zStrSelect_Assi +=     "and agact.resource_id=rs.resource_id ";
		zStrSelect_Assi +=     "and agact.email_account_id=:1 ";
		zStrSelect_Assi +=     "and pm.queue_status is null ";
		zStrSelect_Assi +=     "group by agact.resource_id, rs.user_name, agact.agent_id ";
		zStrSelect_Assi +=     "union all ";
		zStrSelect_Assi +=     "SELECT rs.user_name, agact.resource_id, 0, agact.agent_id "; 
		zStrSelect_Assi +=    "from IEM_AGENTS agact, jtf_rs_resource_extns rs ";
		zStrSelect_Assi +=    "WHERE agact.email_account_id=:2 ";
		zStrSelect_Assi +=    "and agact.resource_id=rs.resource_id ";
		zStrSelect_Assi +=    "and agact.resource_id not in (select pm.resource_id "; 
        zStrSelect_Assi +=     " from IEM_AGENTS agact, iem_rt_proc_emails pm ";
		zStrSelect_Assi +=    "WHERE pm.email_account_id=agact.email_account_id";
		zStrSelect_Assi +=    " and pm.resource_id=agact.resource_id ";
		zStrSelect_Assi +=    "and agact.email_account_id=:3 ";
		zStrSelect_Assi +=    "and pm.queue_status is null) ";
		zStrSelect_Assi +=    ")";
		zStrSelect_Assi +=    " order by UPPER(user_name) asc";
		if (zStrExistingValue != null &&
		!zStrExistingValue.equals("")) {
		 try  {
			 zOCcon =
	            (OracleConnection)TransactionScope.getConnection();


				zOPScount = (OraclePreparedStatement)zOCcon.prepareStatement(zStrCount);
			    zOPScount.setString(1,zStrExistingValue);
				zOPScount.defineColumnType(1,Types.BIGINT);
				zOPScount_rs = (OracleResultSet) zOPScount.executeQuery();
				if(zOPScount_rs.next()){
					zI = zOPScount_rs.getInt(1);
				}


				zOPSselect = (OraclePreparedStatement)zOCcon.prepareStatement(zStrSelect);
				zOPSselect.setString(1,zStrExistingValue);
				zOPSselect.defineColumnType(1,Types.BIGINT);
				zOPSselect.defineColumnType(2,Types.VARCHAR,100);
				zOPSselect_rs = (OracleResultSet) zOPSselect.executeQuery();
				// The array is sized from the count, so if the select returns more rows than
				// counted the extra rows are never read.
				zDIsaData = new DictionaryData[zI];
				int j=0;
				// The loop advances j only when a row is read; if the select returns fewer rows
				// than the count, the list is cut to the rows read and the loop ends.
				for( j=0;j<zI;){
					zDIsaData[j] = new DictionaryData();
					if(zOPSselect_rs.next()){

						zDIsaData[j].put("text",zOPSselect_rs.getString(2));
						zDIsaData[j].put("value", new Integer(zOPSselect_rs.getInt(1)).toString());
						j++;
					} else {
						zDIsaData = Arrays.copyOf(zDIsaData, j);
						break;
					}
				}


                 // Agents already assigned to this account
				 zOPScount_agent = (OraclePreparedStatement)zOCcon.prepareStatement(zStrCount_Assi);
                 zOPScount_agent.setString(1,zStrExistingValue);
				 zOPScount_agent.defineColumnType(1,Types.BIGINT);
				 zOPScount_agent_rs = (OracleResultSet) zOPScount_agent.executeQuery();
				if(zOPScount_agent_rs.next()){
					// zI is reused for the second count once the available array has been filled.
					zI = zOPScount_agent_rs.getInt(1);
				}

				zOPSselect_agent = (OraclePreparedStatement)zOCcon.prepareStatement(zStrSelect_Assi);
				// The same account id is bound three times because :1, :2 and :3 are separate bind
				// positions in the union.
				zOPSselect_agent.setString(1,zStrExistingValue);
				zOPSselect_agent.setString(2,zStrExistingValue);
				zOPSselect_agent.setString(3,zStrExistingValue);
				zOPSselect_agent.defineColumnType(1,Types.VARCHAR,256);
				zOPSselect_agent.defineColumnType(2,Types.BIGINT);
				zOPSselect_agent.defineColumnType(3,Types.BIGINT);
				zOPSselect_agent.defineColumnType(4,Types.BIGINT);
				zOPSselect_agent_rs = (OracleResultSet) zOPSselect_agent.executeQuery();
				zDIAvaData = new DictionaryData[zI];
				int k=0;
				// As with the available list, k advances only on a fetched row; if the union
				// returns fewer rows than the count of iem_agents rows, the list is cut to the
				// rows read.
				for( k=0;k<zI;){
					zDIAvaData[k] = new DictionaryData();
					if(zOPSselect_agent_rs.next()){
						int intFetchedEmails= zOPSselect_agent_rs.getInt(3);
						zDIAvaData[k].put("text",zOPSselect_agent_rs.getString(1)+"["+ new Integer(intFetchedEmails).toString()+"]");
						// The value is the resource id, the same key the available list uses, so
						// an item keeps its id whichever side of the shuttle it is on.
						zDIAvaData[k].put("value", new Integer(zOPSselect_agent_rs.getInt(2)).toString());
						k++;
					} else {
						zDIAvaData = Arrays.copyOf(zDIAvaData, k);
						break;
					}
				}
                

		} catch(Exception e)  {
		   	 String zStrError = e.getMessage();
		     if(zStrError != null && !zStrError.equals(""))  {
					page.setProperty("EHError", zStrError);
					page.setProperty("EHErrorType", "error");
	         } 
         } finally {
          try {
             if(zOPScount_rs != null) zOPScount_rs.close();
             if(zOPScount != null) zOPScount.close();
             if(zOPSselect_rs != null) zOPSselect_rs.close();
             if(zOPSselect != null) zOPSselect.close();
			 if(zOPScount_agent_rs != null) zOPScount_agent_rs.close();
             if(zOPScount_agent != null) zOPScount_agent.close();
             if(zOPSselect_agent_rs != null) zOPSselect_agent_rs.close();
             if(zOPSselect_agent != null) zOPSselect_agent.close();

             if ( zOCcon != null ) {
			    TransactionScope.releaseConnection(zOCcon);
			 }
           } catch (Exception ignored) { }
         }
		} else  {
				zDIsaData = new DictionaryData[0];
				zDIAvaData = new DictionaryData[0];
		}
		zDiRet = new DictionaryData("assigned",new ArrayDataSet(zDIAvaData));
		zDiRet.put("available",new ArrayDataSet(zDIsaData));
		return zDiRet;
	}


		    public static DataObject getUpdateData(FrameworkContext context, Page page, String sA, String sB)
    {

		
		String zStrEmailAccountIdde = context.getServletRequest().getParameter("emailAccountId"); // Drop down id
		String zStrEmailAccountIde   = context.getServletRequest().getParameter("hidEmailAccountId"); // Modification on the ID
	
		// Email account name
		String zStrEmailAccount = context.getServletRequest().getParameter("emailAccountName");
		String zStrEmailPageState = "";
		String zStrError = page.getProperty("EHError");
		String zStrSql     = "select from_name from iem_mstemail_accounts where email_account_id = :1";
		
		OracleConnection zOCcon = null;
	    OraclePreparedStatement zOPSselect =  null;
	    OracleResultSet zOPSselect_rs = null;
		DictionaryData zDiRet = new DictionaryData();
		String zStrHeader = null; 
	  
		try {
			    	
			// Any exception while loading the header message is swallowed, so the rest of the data
			// is still built.
			zStrHeader = Architecture.getMessageManagerInstance().getMessage("IEM_SSS_AGENTASSIGN_HEADER1");
		    } catch (Exception e) {}
			
			// When an earlier step stored an error, the name is taken from the emailAccountName
			// parameter and no query runs.
			if (zStrError != null && !zStrError.equals(""))
			{
				zDiRet.put("EMAILACCOUNTNAME", zStrEmailAccount);
				zStrHeader += ", " + zStrEmailAccount;
			} else {
			
			
			 try  
			 {
				 zOCcon = (OracleConnection)TransactionScope.getConnection();
			     zOPSselect = (OraclePreparedStatement)zOCcon.prepareStatement(zStrSql);
				 zOPSselect.setString(1,zStrEmailAccountIde);
				 zOPSselect.defineColumnType(1,Types.VARCHAR,201);
			     zOPSselect_rs = (OracleResultSet) zOPSselect.executeQuery();
				 // If no account has that id, the header keeps only the message text and
				 // EMAILACCOUNTNAME keeps the value of the emailAccountName parameter.
				 if(zOPSselect_rs.next()){
					 zStrEmailAccount = zOPSselect_rs.getString(1);
				     zStrHeader += ", " + zStrEmailAccount;
				 }
				 
				 zDiRet.put("EMAILACCOUNTNAME", zStrEmailAccount);
				 zDiRet.put("DUMMY", "dummy");
				  
		   } catch(Exception e)  
		     {
		   	     zStrError = e.getMessage();
		         if(zStrError != null && !zStrError.equals(""))  
				 {
	   			   page.setProperty("EHError", zStrError);
				   page.setProperty("EHErrorType", "error");
		         } 
	         } finally 
    	     {	
	           try 
		      {
	               if(zOPSselect_rs != null) zOPSselect_rs.close();
	               if(zOPSselect != null) zOPSselect.close();
                   if ( zOCcon != null ) 
		          {
			        TransactionScope.releaseConnection(zOCcon);
		          }
             } catch (Exception ignored) { }
		   }
	   }
		// A missing id is stored as an empty string, so HIDEMAILACCOUNTID is always present in the
		// result.
		if ( zStrEmailAccountIde != null  ) {
						zDiRet.put("HIDEMAILACCOUNTID", zStrEmailAccountIde);
		} else {
							zDiRet.put("HIDEMAILACCOUNTID", "");
		}
	
		zDiRet.put("HEADER", zStrHeader);	

		return zDiRet;
	}


	 // Save the agent assignment of the email account
	public static EventResult doUpdate(
		                   FrameworkContext context, 
		                   Page page, 
		                   PageEvent pageEvent) throws Throwable 
    {

	      ///////////////////////////////////////////////////////
		   // Declare Local Variables
		   int intToProceed = 1;
		   // The proceed flag 1 and the fetch and commit flags T are fixed values sent on every
		   // call to the stored procedure.
		   String zStrFetch = "T";
		   String zStrCommit = "T";
		   String zStrRetVal = "";
		   int zIMessage_count = 0;
		   String zStrMsgData = "";
		   OracleCallableStatement zP_OCcon = null;

		   OracleConnection zOCcon = null;


		   EventResult zERet = new EventResult();

	
		  MessageManagerInter zMMIOiMessage = Architecture.getMessageManagerInstance();

          ///////////////////////////////////////////////////////
		  //  Validate the Data
		   String zStrValidation = context.getServletRequest().getParameter("dataValidationError");
		   // The parameter is trimmed and used as a message name; a non-empty message text blocks
		   // the save and becomes the page error, while an empty text lets the update go ahead.
		   zStrValidation = zMMIOiMessage.getMessage(zStrValidation.trim());
			if (!zStrValidation.equals(""))
			{
				page.setProperty("EHError",zStrValidation);
				page.setProperty("EHErrorType", "error");
				
		    } else 
		  //  Proceed to Update
		    {
			  // Start with retrieving the variable from the page
			  String zStrEmailAccntId=context.getServletRequest().getParameter("hidEmailAccountId");
			  // Each side of the shuttle arrives as one string of ids separated by semicolons,
			  // split into arrays by Utils.getTokens.
			  String zStrItemsFrom= context.getServletRequest().getParameter("agentShuttle:leading:items");
			  String zStrItemsTo= context.getServletRequest().getParameter("agentShuttle:trailing:items");

			  String zStrAgntIdsV[] = Utils.getTokens(zStrItemsFrom,";");
			  String zStrAgntIdsA[] = Utils.getTokens(zStrItemsTo,";");

			try {

                 // The session flag is set before the database call, so it stays set even when the
                 // call fails.
                 ServletSessionManager.setAttribute("AGENTASSIGNFLAG","true");

                      
				 // Get a connection
				 zOCcon = (OracleConnection)TransactionScope.getConnection();
				 // Prepare the call
				 String zStrSql = "BEGIN iem_agent_act_pvt.update_agntacct_by_agent_wrap(:1,:2,:3,:4,:5,:6,:7,:8,:9); END;";
				 zP_OCcon = (OracleCallableStatement)zOCcon.prepareCall(zStrSql);
				 // Both id lists are passed as Oracle collections of type JTF_VARCHAR2_TABLE_100;
				 // the trailing side goes to parameter 4 and the leading side to parameter 5.
				 ARRAY zArrAgntIdsA = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",zOCcon), zOCcon, zStrAgntIdsA);
				 ARRAY zArrAgntIdsV = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",zOCcon), zOCcon, zStrAgntIdsV);

				 zP_OCcon.setInt(1,intToProceed);
				 
				 zP_OCcon.setString(2,zStrFetch);
				 zP_OCcon.setString(3,zStrCommit);

				 zP_OCcon.setARRAY(4,zArrAgntIdsA);
				 zP_OCcon.setARRAY(5,zArrAgntIdsV);
				 // Long.parseLong throws NumberFormatException for a missing or non-numeric
				 // account id; it is caught below and its message, when non-empty, becomes the
				 // page error.
				 zP_OCcon.setLong(6,Long.parseLong(zStrEmailAccntId));
				 
				 // Register the out parameters
				 zP_OCcon.registerOutParameter(7,Types.VARCHAR,0,1);
				 // Parameters 7 to 9 return a status code, a message count and message data; the
				 // status code chooses the branch below.
				 zP_OCcon.registerOutParameter(8,Types.NUMERIC);
				 zP_OCcon.registerOutParameter(9,Types.VARCHAR,0,2000);
				 
				 // Execute 
				 zP_OCcon.execute();

				 zStrRetVal = zP_OCcon.getString(7);
				 zIMessage_count = zP_OCcon.getInt(8);
				 zStrMsgData = zP_OCcon.getString(9);
				 // Fill the error stack unless the call succeeded or did not commit
			     if ( zStrRetVal.equals("S") )
				 {
				    // Status S stores a confirmation text in EHError with type confirmation, so
				    // getErrorData reports it with error TRUE and errorType confirmation.
				    page.setProperty("EHError", zMMIOiMessage.getMessage("IEM_SSS_AGENT_UPDATE_CONFIRM1"));
					page.setProperty("EHErrorType", "confirmation");
				 } else if ( !(zStrRetVal.equals("N") ) )
				   {
				         // Reached for any status other than S and N; status N leaves the page
				         // properties as they were.
				         ErrorStackUtil.fillDBErrorStack(zOCcon,zIMessage_count); 
			             // A single space is non-empty, so getErrorData still reports error TRUE
			             // while the actual messages travel in SQLJAVAERROR.
			             page.setProperty("EHError", " ");
			             page.setProperty("EHErrorType", "error");
                         // Put the error stack in the result
			             Vector zVcErrorStack = new Vector();
				         // nextMessage is called once per counted message; with a count of 3 the
				         // vector holds three entries in the order they are returned.
				         for (int i =0; i < zIMessage_count; i++)
			                  {
            	                    zVcErrorStack.addElement(ErrorStackUtil.nextMessage());
				 	             }
            	         zERet.setProperty(new String("SQLJAVAERROR"),zVcErrorStack);

					    
				   } 
				 
   
			 } catch(SQLException ex) {
				   	 // SQLException is caught separately but handled like any other exception: a
				   	 // non-empty message becomes the page error.
				   	 String zStrError = ex.getMessage();
					 if(zStrError != null && 
					 ! zStrError.equals(""))
					 {
					      page.setProperty("EHError", ex.getMessage());
					      page.setProperty("EHErrorType", "error");
			         } 

				 
		     } catch(Exception e)  {
				   	 String zStrError = e.getMessage();
					 if(zStrError != null && 
					 ! zStrError.equals(""))
					 {
					      page.setProperty("EHError", e.getMessage());
					      page.setProperty("EHErrorType", "error");
			         } 

		    } finally  {
                  try {
					        
					        // The callable statement is closed before the connection is released
					        // to TransactionScope; a failure here is ignored.
					        if(zP_OCcon != null)
							       zP_OCcon.close();
							if(zOCcon != null) 
								   TransactionScope.releaseConnection(zOCcon);

				} catch (Exception ignored){}
		    }
    
      }
         // The event result carries only SQLJAVAERROR, and only when the procedure returned a
         // status other than S or N; every other outcome is reported through page properties.
         return zERet;
    }



	/**
	 * Sets AGENTPAGE to TRUE in the event result only when the agentPage parameter equals ACCOUNT
	 * exactly, case included; any other value returns an empty result.
	 */
	public static EventResult doSwitchPage(
		                   FrameworkContext context,
	                       Page page,
	                       PageEvent pageEvent)
	 			throws Throwable 
   {
		    EventResult zERet = new EventResult();

    		if (context.getServletRequest().getParameter("agentPage").equals("ACCOUNT") )
			{
				zERet.setProperty("AGENTPAGE", Boolean.TRUE);
				
			}
	   return zERet;
  }

}
