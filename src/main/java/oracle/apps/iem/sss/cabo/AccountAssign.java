/*
 * Backs an agent-to-email-account assignment page. Static data providers build a dropdown, the
 * agent's name and user name, and the shuttle's assigned and available account lists from the
 * database. Event handlers save the shuttle through a PL/SQL wrapper and pass a page switch on.
 * The database methods find the agent through the resourceId request parameter. Failures inside
 * their try blocks are caught and written to the page properties EHError and EHErrorType, which
 * getErrorData turns into the error, errorType and errorMessage fields.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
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
import oracle.apps.jtf.util.GeneralUtil;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

public class AccountAssign
{
   public static final String RCS_ID = "$Header: AccountAssign.java 120.2 2007/12/20 03:31:37 devuser ship $";
   /**
    * Evaluated when the class initializes, so the header string is registered as soon as the class
    * loads.
    */
   public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion( RCS_ID , "oracle.apps.iem.sss.cabo" );

   /**
    * Collects the request parameters named name:i for i from start up to but excluding end, in
    * index order, skipping absent or empty ones. For name acct, start 0 and end 3, with acct:1
    * empty, the result holds the values of acct:0 and acct:2.
    */
   public static String[] getParameterValues(FrameworkContext fc,
                                              String name,
                                              int start, int end)
   {
      ServletRequest req = fc.getServletRequest();// returns ServletRequest

      Vector vec = new Vector();
      String nms = null;
      for (int i = start; i < end; i++)
      {
         nms = req.getParameter(name + ":" + (new Integer(i)) .toString());
         if (nms != null && !nms.equals("")) {vec.addElement(nms);}
      }
      // The array is sized to the kept values, so its length can be less than end minus start, and
      // zero when none are set.
      String[] params = new String[vec.size()];

      for (int j=0; j<vec.size(); j++)
      {
         params[j] = (String)vec.elementAt(j);
      }

      return params;
   }
  /**
   * Turns the EHError and EHErrorType page properties, set by the other methods here, into the
   * error data the page renders. An absent or empty message yields only error=false. doUpdate
   * stores a single space for database errors, which counts as non-empty and so reports
   * error=true.
   */
  public static DataObject getErrorData( FrameworkContext fc, Page pg,
                                         String regionCode, String regionApplication )
  {
    String errorMessage = pg.getProperty("EHError");
    String errorType    = pg.getProperty("EHErrorType");


   DictionaryData myData = new DictionaryData();

    if(errorMessage == null || errorMessage.equals("") )
    {
      myData.put("error", Boolean.FALSE);
    }
    else
    {
      myData.put("error", Boolean.TRUE);
      myData.put("errorType", errorType);
      myData.put("errorMessage", errorMessage);
    }

    return myData;
  }


  /** A method for getting Dropdown
   * @param fc -- The Framework context of this request
   * @param regionCode - method parameter region code
   * @param regionApplication - method parameter region application
   * @return DataObject
   **/
  public static DataObject getDropDownDataForPages(FrameworkContext fc, Page pg, String regionCode, String regionApplication)
    throws Exception
  {
    DictionaryData[] ddd = null;

    LookupObject [] lkObjs = null;
    DictionaryData [] objs = null;

    String selectedValue = "ACCOUNT";
    // Lookup codes are upper-cased before this comparison, so account or Account is marked
    // selected too. Every other option gets selected=false.
    String strSelVal  = "ACCOUNT" ;

    try
    {
       // Each lookup entry of IEM_AGENT_ASSIGN_PAGE becomes one option, with its meaning as the
       // text and its code as the value.
       lkObjs = Lookups.getLookupObjects("IEM_AGENT_ASSIGN_PAGE");

       ddd = new DictionaryData[lkObjs.length];

	String lCode;

	for(int i=0; i < lkObjs.length; i++)
	{
	    lCode = lkObjs[i].getLookupCode();

	    ddd[i] = new DictionaryData();
	    ddd[i].put("text", lkObjs[i].getMeaning());
	    ddd[i].put("value", lCode);

	    if(lCode.toUpperCase().equals( strSelVal))
	       ddd[i].put("selected", Boolean.TRUE);
	    else
	       ddd[i].put("selected", Boolean.FALSE);

	}  // for-loop
    }
    catch (Exception e)
    {
	// A lookup failure is not rethrown. A non-empty message goes to the page, and the finally
	// block still returns a data set.
	String errorMessage = e.getMessage();
	if((errorMessage != null) && !errorMessage.equals(""))
	{
	   pg.setProperty("EHError", errorMessage);
	   pg.setProperty("EHErrorType", "error");
	}
    }
    finally
    {
       // Returning from finally makes the method complete normally whatever was thrown, so callers
       // never see the declared Exception. If the lookup failed before the array was made, ddd is
       // still null here.
       ArrayDataSet ds = new ArrayDataSet(ddd);

       return (new DictionaryData("data", ds));
    }
  }

  /**
   * Looks up the agent named by the resourceId request parameter and returns its ID, NAME and
   * USER, using empty strings for null columns. startIndex and endIndex are not read.
   */
  public static DataObject getUpdateData(FrameworkContext fc, Page pg, String startIndex, String endIndex)
      throws Exception
  {
	 OracleConnection conn = null;
	 OraclePreparedStatement ps = null;
	 OracleResultSet rs = null;
	 DictionaryData ddd   = null;

	 String resourceId    = "";
	 String resourceName  = "";
	 String userName      = "";

	 resourceId = fc.getServletRequest().getParameter("resourceId") ;

	 try
	 {
	   conn = (OracleConnection) TransactionScope.getConnection();
	   ps = (OraclePreparedStatement)
			 conn.prepareStatement("select resource_name, user_name from jtf_rs_resource_extns_vl where resource_id=:1");

	   ps.setString(1,resourceId);
	   // Gives the Oracle driver the type and maximum length of each column before execution: 360
	   // and 100 characters.
	   ps.defineColumnType(1,Types.VARCHAR,360);
	   ps.defineColumnType(2,Types.VARCHAR,100);

	   rs = (OracleResultSet)ps.executeQuery();

	   // Only the first row is read. When none matches, an unexpected-error message goes on the
	   // page and ddd stays null.
	   if(! (rs.next()) )
	   {
		    String getErrorMsg = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_UNEXP_ERROR");
			   pg.setProperty("EHError", getErrorMsg );
			   pg.setProperty("EHErrorType", "error");
	   }
	   else
	   {
		   if(rs.getString(1) != null )
			     resourceName = rs.getString(1) ;

		   if(rs.getString(2) != null )
			     userName     = rs.getString(2) ;

       ddd = new DictionaryData();
       ddd.put( "ID" , resourceId );
       ddd.put( "NAME" , resourceName );
       ddd.put( "USER" , userName );
	   }
   }
   catch (Exception e)
   {
       // A failure before the dictionary is built also leaves ddd null, so the caller gets null
       // with the message on the page.
       String errorMessage = e.getMessage();
       if((errorMessage != null) && !errorMessage.equals(""))
       {
          pg.setProperty("EHError", errorMessage);
          pg.setProperty("EHErrorType", "error");
       }
   }
   finally
   {
       // Closes the result set, then the statement, then releases the connection. Close errors are
       // ignored, and the return inside finally discards any pending exception.
       try{
            if(rs != null)
                rs.close();
			 if(ps != null)
				  ps.close();
			 if(conn != null)
				  TransactionScope.releaseConnection(conn);
	   }catch(Exception e){ }
       return ddd ;
     }
   }

    /**
   * A method for getting Accounts(shuttle) Data
   * @param fc -- The Framework context of this request
   * @param startIndex - method parameter start index
   * @param endIndex - method parameter end index
   * @return Data Object
   */

  public static DataObject  getShuttleData ( FrameworkContext fc , Page pg , String startIndex, String endIndex  )throws Exception
  {
    EMCLogger.out("AccountAssign.getShuttleData Enter ",EMCLogger.DEBUG, "AccountAssign.getShuttleData");
    OracleConnection conn = null;
	OraclePreparedStatement ps = null;
	OracleResultSet rs   = null;

    OraclePreparedStatement pc3 = null;
    OracleResultSet rs3   = null;

    OraclePreparedStatement ps2 = null;
	OracleResultSet rs2   = null;

	OraclePreparedStatement ps3 = null;
	OracleResultSet rs3_1   = null;

	int numRows = 0;
    int numRows2 = 0;
    int fetchedEmails = 0;
	DictionaryData assignedObjs[] = null;
	DictionaryData notAssignedObjs[] = null;
	// Available accounts are those whose active_flag is not M, that are not deleted, and that have
	// no iem_agents row for this resource. The count query and the list query use the same filter
	// so that the count can size the array.
	String rec_id_sql = "select count(*) from iem_mstemail_accounts where active_flag<>'M' and deleted_flag='N' and email_account_id not in (select email_account_id from iem_agents where resource_id=:1)";
	String rec_list_sql = "select email_account_id, from_name from iem_mstemail_accounts where active_flag<>'M' and deleted_flag='N' and email_account_id not in (select email_account_id from iem_agents where resource_id=:1) order by UPPER(from_name) asc";
	String selrec_id_sql = "select count(*) from iem_agents where resource_id=:1" ;
	// The two halves are joined by union all. The first gives accounts with rows in
	// iem_rt_proc_emails for this resource whose queue_status is null, with that row count. The
	// second gives the agent's remaining accounts with 0. All three placeholders take the same
	// resourceId.
	String selrec_id2_sql = " select from_name, email_account_id, fetched_emails, agent_id from " +
				"(SELECT acct.from_name, agact.email_account_id, count(*) fetched_emails, agact.agent_id " +
				"from IEM_AGENTS agact, iem_mstemail_accounts acct, iem_rt_proc_emails pm " +
				"WHERE acct.email_account_id=agact.email_account_id " +
				"and pm.email_account_id=agact.email_account_id " +
				"and pm.resource_id=agact.resource_id " +
				"and agact.resource_id=:1 " +
				"and pm.queue_status is null " +
				"group by acct.from_name, agact.email_account_id, agact.agent_id " +
				"union all " +
				"SELECT acct.from_name, agact.email_account_id, 0, agact.agent_id from IEM_AGENTS agact, iem_mstemail_accounts acct " +
				"WHERE acct.email_account_id=agact.email_account_id " +
				"and agact.resource_id=:2 " +
				"and agact.email_account_id not in " +
				"(select pm.email_account_id " +
				"from IEM_AGENTS agact, iem_mstemail_accounts acct, iem_rt_proc_emails pm " +
				"WHERE acct.email_account_id=agact.email_account_id " +
				"and pm.email_account_id=agact.email_account_id " +
				"and pm.resource_id=agact.resource_id " +
				"and agact.resource_id=:3 " +
				"and pm.queue_status is null)) " +
				"order by UPPER(from_name) asc";

	String resourceId       ;
	resourceId = fc.getServletRequest().getParameter("resourceId") ;
    String message = "";

	// With no resourceId, both lists are returned empty and no query runs.
	if( (resourceId != null) && !(resourceId.equals("")) )
	{
	    try
		{
            conn =  (OracleConnection)TransactionScope.getConnection();

            //We get the count of all Accounts that are not assigned to this agent
            ps = (OraclePreparedStatement)conn.prepareStatement(rec_id_sql);
            ps.setString(1, resourceId);
            ps.defineColumnType(1, Types.BIGINT);

            rs = (OracleResultSet)ps.executeQuery();
            if( rs.next() )
		    {
                numRows = rs.getInt(1) ;
            }

            ps3 = (OraclePreparedStatement)conn.prepareStatement(rec_list_sql);
            ps3.setString(1, resourceId);
            ps3.defineColumnType(1, Types.BIGINT);
            ps3.defineColumnType(2, Types.VARCHAR, 100);

            rs3_1 = (OracleResultSet)ps3.executeQuery();
            // The length comes from the count query, not from the list. If the list yields fewer
            // rows, the extra entries stay empty dictionaries; if it yields more, the extras are
            // not read.
            notAssignedObjs = new DictionaryData[numRows];

	        for(int i=0; i < numRows; i++)
            {
                notAssignedObjs[i] = new DictionaryData();
	        if( rs3_1.next() )
                {
                  notAssignedObjs[i].put("text", rs3_1.getString(2) );
                  // The option value is the account id as a decimal string, so 42 becomes "42".
                  notAssignedObjs[i].put("value", ((new Integer(rs3_1.getInt(1))).toString()));
                }

            }

            //get the count of Accounts assigned to this agent
            pc3 = (OraclePreparedStatement)conn.prepareStatement(selrec_id_sql);
            pc3.setString(1, resourceId);
            pc3.defineColumnType(1, Types.BIGINT);

            rs3 = (OracleResultSet)pc3.executeQuery();

            if( rs3.next() )
		    {
                numRows2 = rs3.getInt(1) ;
            }

            //get all Accounts that are assigned to this Agent
            ps2 = (OraclePreparedStatement)conn.prepareStatement(selrec_id2_sql);
            ps2.setString(1, resourceId);
            ps2.setString(2, resourceId);
            ps2.setString(3, resourceId);
            ps2.defineColumnType(1, Types.VARCHAR, 100);
            ps2.defineColumnType(2, Types.BIGINT);
            ps2.defineColumnType(3, Types.BIGINT);
            ps2.defineColumnType(4, Types.BIGINT);

            rs2 = (OracleResultSet)ps2.executeQuery();

            // Sized by the count of all iem_agents rows for the resource. As with the available
            // list, surplus slots stay empty and surplus rows are skipped.
            assignedObjs = new DictionaryData[numRows2];
            for( int i=0; i < numRows2; i++ )
           	{
                assignedObjs[i] = new DictionaryData();

                if( rs2.next() )
                {
           		   fetchedEmails = rs2.getInt(3);
                   // The label shows the pending email count in brackets, so an account named
                   // Support with 3 such emails reads Support[3].
                   assignedObjs[i].put("text", rs2.getString(1) + "[" + ((new Integer(fetchedEmails)).toString()) + "]");
                   assignedObjs[i].put("value", ((new Integer(rs2.getInt(2))).toString()));

           	   }
            }

	    } catch(Exception e)
	    {
	       // On failure the arrays keep whatever was filled so far. An array not yet allocated
	       // stays null and is passed to ArrayDataSet as it is.
	       message = e.getMessage();
	       if( (message != null) && !message.equals("") )
	       {
	          pg.setProperty("EHError",  message);
	          pg.setProperty("EHErrorType", "error");
	       }
        } finally
	    {
	       try
           {
                // Each result set is closed before its statement, and the connection is released
                // last. Any close error is swallowed.
                if( rs != null )
                   rs.close();
                if( ps != null )
                   ps.close();
                if( rs3 != null )
                   rs3.close();
                if( pc3 != null )
                   pc3.close();
                if(rs3_1 != null )
                   rs3_1.close();
                if(ps3 != null )
                   ps3.close();
                if(rs2 != null )
                   rs2.close();
                if(ps2 != null )
                   ps2.close();
                if(conn != null)
                   TransactionScope.releaseConnection(conn);

       	   } catch(Exception e)
           {
           }
        }
	    } else
		{
            notAssignedObjs = new DictionaryData[0];
            assignedObjs = new DictionaryData[0];

        }
     // The page reads the two lists under the keys assigned and available.
     DictionaryData  data = new  DictionaryData( "assigned" , new ArrayDataSet( assignedObjs ) ) ;
     data.put("available", new ArrayDataSet( notAssignedObjs ) );

     return data;
	}


   /***
   *
   * Event Models : Url base
   */


   public static EventResult doUpdate ( FrameworkContext fc, Page page, PageEvent event )throws Throwable
   {
	  // Fixed inputs to the PL/SQL wrapper: shuttle mode 1 and the two T flags fill its first
	  // three parameters.
	  int isShuttle = 1;
	  String fulfillFlag  = "T";
	  String acctlistFlag = "T";

	  String bwnodesStrSQL  = "";
	  int num_nodes = 0;
	  String color = "";

	  OracleCallableStatement cstmt = null;
	  OracleConnection  conn = null;
	  EventResult errObj = new EventResult() ;

      String eventMessage = null;
      String eventErrorType = null;
      String confMessage = null;

	  String resourceId     = fc.getServletRequest().getParameter("resourceId");
	  MessageManagerInter imm = Architecture.getMessageManagerInstance();
	  // The dataValidationError parameter names a message. When the message manager resolves it to
	  // non-empty text, the save is skipped and that text is shown as an error. A missing
	  // parameter makes trim throw NullPointerException, which leaves through the declared
	  // Throwable.
	  String errMessage = imm.getMessage(fc.getServletRequest().getParameter("dataValidationError").trim());

      if(!errMessage.equals(""))
      {
		   page.setProperty("EHError", errMessage);
		   page.setProperty("EHErrorType", "error");
      } else
      {
	     String leading = "";
	     String trailing = "";

	     // Each shuttle side arrives as one semicolon-separated parameter; getTokens turns 12;15;
	     // into {"12","15"}.
	     leading  = fc.getServletRequest().getParameter("accountShuttle:leading:items") ;
	     trailing  = fc.getServletRequest().getParameter("accountShuttle:trailing:items") ;
	     String[] values1 = Utils.getTokens(leading, ";");
	     String[] values2 = Utils.getTokens(trailing, ";");

		 int errCounts;
		 String status = "";
		 String mess = "";

	     try
	     {
	       // Set before the database call, so the session flag is true even when the update later
	       // fails.
	       ServletSessionManager.setAttribute("AGENTASSIGNFLAG", "true");
		   conn = (OracleConnection) TransactionScope.getConnection();
		   cstmt = (OracleCallableStatement)conn.prepareCall(

						"BEGIN iem_agent_act_pvt.update_agntacct_by_acct_wrap(:1,:2,:3,:4,:5,:6,:7,:8,:9); END;");

			// Both lists are passed as JTF_VARCHAR2_TABLE_100 collections built on this
			// connection.
			ARRAY ln_side = new ARRAY(GeneralUtil.getArrayDescriptor(
						"JTF_VARCHAR2_TABLE_100", conn), conn, values1);

		   ARRAY ln_side1 = new ARRAY(GeneralUtil.getArrayDescriptor(
						"JTF_VARCHAR2_TABLE_100", conn), conn, values2);

			cstmt.setInt(1, isShuttle );
			cstmt.setString(2, fulfillFlag );
			cstmt.setString(3, acctlistFlag);
			// The trailing list binds to parameter 4 and the leading list to parameter 5, the
			// reverse of the order they were tokenized in.
			cstmt.setARRAY(4, ln_side1);
			cstmt.setARRAY(5, ln_side);
			// A non-numeric resourceId throws NumberFormatException, which the general catch below
			// turns into a page error.
			cstmt.setLong(6, Long.parseLong(resourceId));

		   	// The last argument caps the status at one character.
		   	cstmt.registerOutParameter(7, java.sql.Types.VARCHAR,0, 1 );   // return status
		   	cstmt.registerOutParameter(8, java.sql.Types.NUMERIC);         // message count
		   	cstmt.registerOutParameter(9, java.sql.Types.VARCHAR,0, 2000);  // message data
 			cstmt.execute();

 			status  = cstmt.getString(7);
		   	errCounts = cstmt.getInt(8);
 			mess = cstmt.getString(9);

		   	// Status S shows the confirmation message, and N sets nothing on the page. Any other
		   	// status reads errCounts messages from the database error stack into the returned
		   	// result.
		   	if(!status.equals("S"))
		   {
			if(!status.equals("N"))
			{
			   ErrorStackUtil.fillDBErrorStack(conn, errCounts);
			   // A single space keeps EHError non-empty, so the page reports an error while the
			   // actual messages travel in the SQLJAVAERROR property.
			   page.setProperty("EHError", " ");
			   page.setProperty("EHErrorType", "error");

			   Vector errorVec = new Vector();
			   for(int i = 0; i < errCounts; i++)
			   {
				errorVec.addElement(ErrorStackUtil.nextMessage());
				}

		           errObj.setProperty(new String("SQLJAVAERROR"),
			   errorVec );
			}
		   	} else
		   	{
                confMessage = imm.getMessage("IEM_SSS_AGENT_UPDATE_CONFIRM2");
		            page.setProperty("EHError", confMessage );
		            page.setProperty("EHErrorType", "confirmation");

        	}
        }
        catch(java.sql.SQLException e)
        {
           String errorMessage = e.getMessage();
           // Only exceptions that carry a message reach the page; one without a message leaves the
           // page unchanged.
           if((errorMessage != null) && !errorMessage.equals(""))
           {
              page.setProperty("EHError", e.getMessage());
              page.setProperty("EHErrorType", "error");
           }
        } catch(Exception e)
		{
                   String errorMessage = e.getMessage();
                   if((errorMessage != null) && !errorMessage.equals(""))
                   {
                      page.setProperty("EHError", e.getMessage());
                      page.setProperty("EHErrorType", "error");
                   }
		}
        finally
        {
           try
               {
                    if(cstmt != null)
                       cstmt.close();
                    if(conn != null)
                       TransactionScope.releaseConnection(conn);
                } catch(Exception e)
                {
                }
            }
        }
        // The result carries SQLJAVAERROR only for a status other than S or N. Otherwise it is
        // empty and the outcome is on the page.
        return errObj;

	}

  public static EventResult doSwitchPage ( FrameworkContext fc, Page page,
    PageEvent event )throws Throwable
  {
	EventResult errObj = new EventResult() ;

   	// Copies the agentPage request parameter, possibly null, into the AGENTPAGE property of the
   	// result.
   	errObj.setProperty( "AGENTPAGE", fc.getServletRequest().getParameter("agentPage") );
	return errObj;
  }



}
