/*
 * Controller for the page that lists saved SQL queries, with search, removal and a paged table.
 * doFilter runs the search by title filter and stores the result list under "queriesList" in an
 * EventResult that it registers on the context. getTableData then reads that list, or fetches a
 * fresh one when no event result exists, and builds the visible page of rows. A row is disabled
 * unless the current user wrote the query and no document uses it. doRemove deletes the rows
 * selected in "queryTable" and reports a result for each one. getLabels supplies the page text,
 * the JavaScript button targets and the search field echo.
 */
package oracle.apps.iem.solo.controller;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.amv.ReturnResult;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.solo.kb.KQuery;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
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
import oracle.cabo.ui.data.MessageData;
import oracle.cabo.ui.data.ServletRequestDataSet;


public class DocQueryList
{
      // for Version Control
   public static final String RCS_ID =
      "$Header: DocQueryList.java 120.0 2005/06/02 14:03:41 appldev noship $";
   public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller");

   /**
    * Shared by every request because it is static; the request parameter mylogger set to Y or YES
    * turns it on, and nothing shown here sets it back to false.
    */
   private static boolean m_debug = false;


   /**
    * Puts a MessageData under "errorMessage" in every case, with type "warning" for no matches and
    * "error" for a failed lookup. The list itself is stored only when at least one query was
    * found.
    */
   public static EventResult doFilter(
     FrameworkContext context, Page page, PageEvent evt) throws Throwable
     {
        EventResult  v_result = new EventResult();

        MessageData v_msg = new MessageData();
        v_result.setProperty("errorMessage", v_msg);


        HttpServletRequest v_req = context.getServletRequest();

        String debugger = IEMUtil.getParameter(v_req, "mylogger","N");
        if (debugger.equalsIgnoreCase("Y") ||
            debugger.equalsIgnoreCase("YES")
            ) m_debug = true;

        // KBase receives the same debug flag, so a single request parameter switches on logging in
        // both places.
        KBase  base  = new KBase();
        base.DEBUG   = m_debug;
        String qName = IEMUtil.getParameter(v_req, "qName","");

                 //*********************************************************
                 myLogger(isEmpty(qName) ? "NO Search Filter Applied (E M P T Y)"
                                         : "Search Filter = " + qName);
                 //*********************************************************

        ReturnResult q_result = base.getQueryList( qName );

                 //*********************************************************
         myLogger("returned back to doFilter from API KBase.getQueryList( " + qName + ")");
         //*********************************************************

         String couldntfindIEM_TOP = "IEM_NO_ITEMS_FOUND";
         // When a filter was used, the filter text is appended to this message; for example,
         // filter "abc" gives "No items found matching search criteria...  abc".
         String couldntfindIEMUtil =
                    IEMUtil.getMessage(couldntfindIEM_TOP,
                       "No items found matching search criteria");

         String couldntfind_msg = couldntfindIEMUtil + "...  " + qName;

            // On success m_messages holds the query objects, which getTableData later casts to
            // KQuery; on failure it holds error strings, which are added to the message one by one
            // below.
            if (q_result.m_result)
            {
                     //*********************************************************
                     myLogger("ReturnResult boolean m_result = T R U E ");
                     //*********************************************************

                  int messages = q_result.m_messages.size();

                     //*********************************************************
                     myLogger("S E A R C H   R E S U L T S   S I Z E  = " + messages);
                     //*********************************************************

                     if (messages > 0)
                     {
                           //**********************************************************************
                           v_result.setProperty("queriesList",q_result.m_messages);
                           // Storing the Vector here is what lets getTableData page through the
                           // search result instead of querying again.
                           myLogger("used EventResult.setProperty putting search result in");
                           //**********************************************************************

                           //there was no need to run through loop, if found, and properly stored, exit.


                     } //end if messages
                     else
                     {
                        v_msg.put("messageType", "warning");

                        String no_queries_top = "IEM_NO_QUERIES";
                        String no_queries_msg = "";

                        //If the query string was empty
                        if (isEmpty(qName))
                           no_queries_msg = IEMUtil.getMessage( no_queries_top, "Did not find any any SQL queries");
                        else //query string had a value, came up no results
                           no_queries_msg = couldntfind_msg;

                        // The message is chosen by whether a filter was entered: the generic "no
                        // queries" text for a blank filter, and the not-found text with the filter
                        // for any other value.
                        v_msg.setMessage(no_queries_msg);
                     }
             }
             else
             {
                     //*********************************************************
                     myLogger("ReturnResult boolean m_result = F A L S E ");
                     //*********************************************************

                     v_msg.put("messageType", "error");

                     String no_queries_top = "IEM_NO_QUERIES";
                     String no_queries_msg = "";

                     //If the query string was empty
                     if (isEmpty(qName))
                           no_queries_msg = IEMUtil.getMessage( no_queries_top, "Did not find any SQL queries");
                     else //query string had a value, came up no results
                        no_queries_msg = couldntfind_msg;

                     v_msg.setMessage(no_queries_msg);

                     String errMsg = null;
                     // Each error string gets its own key, "msg" followed by its position, so no
                     // entry overwrites another.
                     for ( int i = 0; i < q_result.m_messages.size(); i++ )
                     {
                        errMsg = (String)q_result.m_messages.elementAt(i);
                        v_msg.addError(null, "msg"+i, null, "getQueryList ERROR", errMsg);
                     }

             }

            // Registers the result on the context; getTableData reads it back through
            // EventResult.getEventResult in the same request.
            EventResult.setEventResult(context, v_result);

            return v_result;

     } // end doFilter

   /**
    * Deletes each selected row in turn and carries on after a failure, so one bad row does not
    * stop the rest. When no row is selected the loop is skipped and the confirmation message is
    * still set.
    */
   public static EventResult doRemove( FrameworkContext context,
                                                                                        Page page, PageEvent event) throws Throwable
     {

        EventResult  v_result = new EventResult();
        HttpServletRequest v_req = context.getServletRequest();

        //setup error messaging stuff for processing in loop below
        MessageData v_msg = new MessageData();
        v_result.setProperty("errorMessage", v_msg);

        //get list of selected items
        DataObjectList dataList = new ServletRequestDataSet(v_req, "queryTable");

        // Indexes into the rows posted under the name "queryTable"; the same indices are used to
        // read each row's fields below.
        int[]  selectedItems = SelectionUtils.getSelectedIndices(dataList);

        int  length     = selectedItems.length;

        boolean allSuccess = true;

        String  alistid = "";
        String  blistname = "";

        KBase  base   = new KBase();


        String  success = IEMUtil.getMessage("IGS_GE_DELETE","Deleted");
        String  fail  = IEMUtil.getMessage("IEM_ITEM_DELETE_FAIL","Not Deleted");

           for (int i = 0; i < length; i++)
                {
                     int  table_index = selectedItems[i];

                     // queryID holds the numeric key for the delete, and qlov holds the name shown
                     // in the result message.
                     String  query_id = (String)dataList.getItem(table_index).selectValue(null, "queryID");
                     String  query_nm = (String)dataList.getItem(table_index).selectValue(null, "qlov");

                     try
                     {
                           // A queryID that is not a number throws NumberFormatException, which
                           // the catch below records as a failed row.
                           base.deleteQuery(Integer.parseInt(query_id));
                           // Message keys are built from the query ID plus a suffix ("success",
                           // "fail1", "fail2"), so each row gets separate entries.
                           v_msg.addInfo(null, query_id+"success", null, success, query_nm );
                     }
                     catch( Exception ex )
                     {
                           allSuccess =  false;
                           String  errMsg = ex.toString();

                           v_msg.addError(null, query_id+"fail1", null, fail, query_nm );
                           v_msg.addError(null, query_id+"fail2", null, "JAVA/SQL ERROR", errMsg );
                     }
                }

              // One failed row is enough to change the summary to the error message, while the
              // per-row details above stay in place.
              if (allSuccess)
              {
                 String IEM_TOP = "IEM_ITEM_DELETE_CONFIRM";
                 String resultMsg =  IEMUtil.getMessage(IEM_TOP,
                  "The selected item(s) were deleted successfully.");

                 v_msg.put("messageType", "confirmation");

                 v_msg.setMessage(resultMsg);
              }
              else
              {
                 String IEM_TOP = "IEM_ITEM_DELETE_FAIL";
                 String resultMsg =  IEMUtil.getMessage(IEM_TOP,
                  "Failed to to delete one or more item(s).");

                 v_msg.put("messageType", "error");

                 v_msg.setMessage(resultMsg);
              }


        return v_result;
     }


         /**
          * Method to provide the data in the table
          */
         public static DataObject getTableData(FrameworkContext context, Page page, String a, String b) {
                  // Returns null when there is no list, when the list is empty or when the lookup
                  // fails; otherwise it returns the TableDataSet built for the current page.
                  KBase  user_lookup = new KBase();
                  TableDataSet tables = null;
                  HttpServletRequest  v_req_ = context.getServletRequest();
                  String debugger = IEMUtil.getParameter(v_req_, "mylogger","N");
                  if (debugger.equalsIgnoreCase("Y") ||
                        debugger.equalsIgnoreCase("YES")
                        ) m_debug = true;

                  user_lookup.DEBUG  = m_debug;

                  //  use the event result to modify data from "Go," "Show All," and pagination
                  EventResult  v_result = new EventResult();

                  Vector queries;
                  // A non-null result means doFilter ran earlier in this request; otherwise the
                  // list is fetched here, filtered by the same qName parameter.
                  v_result = EventResult.getEventResult(context);

                  if (v_result == null)
                  {
                     ReturnResult q_result;

                     String v_cn_q = IEMUtil.getParameter(v_req_, "qName","");
                     q_result = user_lookup.getQueryList( v_cn_q );

                     if (q_result.m_result)
                     {
                        queries = q_result.m_messages;
                     }
                     else
                     {
                        //*********************************************************
                        myLogger("KBASE getQueryList Failed !!!!!!   Therefore, no result");
                        //*********************************************************

                        return null;
                     }
                  }
                  else
                  {
                     // No null check is needed here because the null test below covers a result
                     // that has no "queriesList" property.
                     queries = (Vector) v_result.getProperty("queriesList");
                  }

                  if (queries == null)
                  {
                     //*********************************************************
                     myLogger("Query List N U L L !!!!!!!!!!!!!   Therefore, no result");
                     //*********************************************************

                     return null;
                  }
                  else
                  {
                        if (queries.size() == 0)
                        {
                              //*****************************************************************
                              myLogger("Query List IS E M P T Y.......Therefore, no result.....");
                              //*****************************************************************

                              return null;
                        }
                        else
                              {;
                              //*****************************************************************
                              myLogger("Query list in NON-NULL, SIZE = " + queries.size());
                              //*****************************************************************
                              }

                  }

                  boolean fromSearch = false;
                  // Rows opened from the select-query or editor pages get preview links that carry
                  // the popup origin instead of the list page.
                  String fromPage = IEMUtil.getParameter(v_req_,"fromPage","");
                  if (fromPage.equals("iemsa_docselectquery.jsp") || fromPage.equals("iemsa_doceditor.jsp"))
                     fromSearch = true;

        String  owner = "";
        try
        {
           // On failure owner stays "", so a row stays enabled only if its author name is also "".
           owner = nullFix(user_lookup.getUserName( GeneralUtil.getUserID() ));
        }
        catch( Exception ex )
        {
           EMCLogger.out("Query List Data Provider...could not determine user name");
        }

                  //***************************************************************************************
                  // get results and define rows with disable control
                  //***************************************************************************************
                  try
                  {
                  int  r = 0;
                  int  rs = queries.size();
                  // One entry per query, but only the rows on the current page receive data; the
                  // others stay empty dictionaries so that row positions match the full list.
                  DictionaryData[]  ddnew = new DictionaryData[rs];

                  // Stays 10 when the preference is missing or not a number, because that
                  // exception is ignored.
                  int defaultNumRows = 10;
                  try
                  {
                     String numString = GeneralPreference.getDefaultNumRows();
                     defaultNumRows = Integer.parseInt(numString);
                  }
                  catch (Exception ex){}

                  // The page property takes priority over the request's "start" parameter, which
                  // defaults to 1.
                  String tablestart = page.getProperty("tablestart");
                  if (isEmpty(tablestart))
                           tablestart = IEMUtil.getParameter(v_req_, "start", "1");

                  int startrow = 1;

                  try
                  {
                     startrow =Integer.parseInt(tablestart);
                     // Steps back a page at a time while the start is past the end; for example,
                     // with 25 queries, 10 rows per page and start 31, startrow becomes 21.
                     while(startrow > rs)
                        startrow = startrow - defaultNumRows;
                  }
                  catch (Exception ex){}
                  // Caps the last row at the list size; in the same example endrow is 30 and is
                  // cut to 25, so positions 20 to 24 are filled.
                  int endrow = startrow + defaultNumRows - 1;
                  if (endrow > rs)
                     endrow = rs;


                  for ( r = 0; r < rs; r++ )
                  {
                     ddnew[r] = new DictionaryData();

                     // only rows on the current page get data
                     if ((r >= (startrow - 1)) && (r <= (endrow - 1)))
                     {
                        KQuery  one_table = (KQuery)queries.elementAt(r);

                        // The ID is turned into text because it is used both as the "id" value and
                        // inside the preview URL.
                        String  value_ = ""+one_table.m_ID;
                        ddnew[r].put("id",value_);
                        ddnew[r].put("title", one_table.m_name);
                        ddnew[r].put("description",one_table.m_desc);
                                //print Query Author Name instead of ID
                        String authorname = one_table.getQueryAuthorName();
                        ddnew[r].put("author",authorname);

                        String  value_LA = "";
                        String strPreview = "";

                        //the popup page gets a preview link that prevents modifying the selected query
                        if (fromSearch)
                           strPreview = getPopUpPreviewLink( value_ );
                        else
                           strPreview = getPreviewLink( value_ );

                        ddnew[r].put("preview", strPreview );

                        //a row is updatable only if the query is your own
                        //and no template is assigned to it
                        boolean  disable = false;
                        // Compared without regard to case against the user name found above.
                        if (! authorname.equalsIgnoreCase(owner))
                           disable = true;
                        else
                        {
                              //check for templates, if any assigned, set disable = true
                              int assignedTemplates = one_table.getNumberofDocs();
                              // Any document count above zero locks the row, even for its own
                              // author.
                              if (assignedTemplates > 0)
                                 disable = true;
                        }

                                 if ( disable )
                                 {
                                    ddnew[r].put("disabled", Boolean.TRUE);
                                    ddnew[r].put("updatable", "disabled");
                                 }
                                 else
                                 {
                                    ddnew[r].put("disabled", Boolean.FALSE);
                                    ddnew[r].put("updatable", "enabled");
                                 }

                        // Rebuilt for each visible row over the same array, so the final value,
                        // built after the last visible row, is the one returned. The start
                        // position lets the table show the slice that was filled.
                        ArrayDataSet appDs = new ArrayDataSet(ddnew);
                        tables = new TableDataSet(appDs,defaultNumRows);
                        tables.setStart(startrow);
                     }
                  }
                  }
                  catch ( Exception ex )
                  {
                     // Any failure while building rows is logged and leaves tables as it was,
                     // which is null if no visible row was reached.
                     EMCLogger.out("Error in getTableData for DocQueryList "+ex);
                  }

                  return tables;
         } // end getTableData

         /**
          * Turns null, or text that is blank after trimming, into "", and trims any other value,
          * so the case-insensitive owner comparison is not affected by padding.
          */
         private static String nullFix(Object obj)
         {
            String tempstr = null;

            if (obj == null) tempstr = "";
            else
                  {
               if (isEmpty(obj.toString())) tempstr = "";
                  else tempstr = obj.toString().trim();
            }

            return tempstr;
         }

         /**
          * Needs more than 20 entries, because entries 1 to 20 are read by position; a shorter
          * array switches every label to the English default. Any exception is only logged, and dd
          * is returned with whatever keys were already put.
          */
         public static DataObject getLabels(FrameworkContext context, Page page, String a, String b)
         throws Exception
         {
            DictionaryData dd = new DictionaryData();
             HttpServletRequest v_req_ = context.getServletRequest();

                  try
                  {
                        String[] labels = GeneralMethods.getLabels( context, "IEMSA_DOCQUERYLIST" );

                        boolean p_found = false;
                        if (labels != null && labels.length > 20)
                           p_found = true;
                        String  page_title_param    = (p_found ? labels[1] : "Query List");
                        String  table_title_param    = (p_found ? labels[2] : "Select Query and...");
                        String  create_param       = (p_found ? labels[3] : "Create");
                        String  remove_param       = (p_found ? labels[4] : "Remove");
                        String  clear_param       = (p_found ? labels[5] : "Clear");
                        String  qname_param       = (p_found ? labels[6] : "Query Title");
                        String  qdesc_param       = (p_found ? labels[7] : "Query Description");
                        String  created_by_param = (p_found ? labels[8] : "Created By");
                        String select_query_param = (p_found ? labels[9] : "Select Query");
                        String assign_param            = (p_found ? labels[10] : "Assign to Template");
                        String back_param            = (p_found ? labels[11] : "Back");
                        String search_param            = (p_found ? labels[12] : "Search");
                        String results_param            = (p_found ? labels[13] : "Results");
                        String asgn_param            = (p_found ? labels[14] : "Assign");
                        String cancel_param            = (p_found ? labels[15] : "Cancel");
                        String qnm_param            = (p_found ? labels[16] : "Query Name");
                        String sall_param            = (p_found ? labels[17] : "Show All");
                        String qnf_param            = (p_found ? labels[18] : "Query Not Found");
                        String esc_param            = (p_found ? labels[19] : "Enter Search Criteria");
                        String go_param             = (p_found ? labels[20] : "Go");
                        
                        // Button targets are JavaScript calls into functions that must be defined
                        // on the rendered page.
                        String sdest_param           = "javascript:doThaSearch();";
                        String adest_param            = "javascript:doThaSelect();";
                        String cdest_param            = "javascript:doThaCancel();";
                        String ldest_param            = "javascript:doThaShowAll();";
                        String rdest_param            = "javascript:doThaClear();";


             String couldntfindIEM_TOP = "IEM_NO_ITEMS_FOUND";
             String NI = IEMUtil.getMessage(couldntfindIEM_TOP,"No items found matching the given criteria.");


                        //Write Them All Out Again
                        dd.put("Page_Title", page_title_param);
                        dd.put("Remove", remove_param);
                        dd.put("Assign", assign_param);
                        dd.put("Table_Title", table_title_param);
                        dd.put("NI", NI);
                        dd.put("Search", search_param);
                        dd.put("EntSrchCrit", esc_param);
                        dd.put("Results", results_param);
                        // Writes the "Assign" key a second time, so this value replaces the one
                        // put a few lines above.
                        dd.put("Assign", asgn_param);
                        dd.put("ShowAll", sall_param);
                        dd.put("Cancel", cancel_param);
                        dd.put("Query_Name", qnm_param);
                        dd.put("Select_Query", select_query_param);

                    // Link back to this list page, built through IEMUtil.getURL.
                    dd.put("reload",IEMUtil.getURL("iemsa_docquerylist.jsp", null));

                        dd.put("sdest", sdest_param);
                        dd.put("adest", adest_param);
                        dd.put("cdest", cdest_param);
                        dd.put("ldest", ldest_param);
                        dd.put("rdest", rdest_param);

                        // Echoes the search text so that it stays in the field after a Go or
                        // pagination request.
                        dd.put("qname", IEMUtil.getParameter(v_req_,"qName", ""));  //must persist between "go" requests
                        dd.put("Go", go_param);

                  }
                  catch ( Exception ex )
                  {
                      EMCLogger.out("Exception "+ex.toString()+" DocQueryList, getLabels");
                  }

             return dd;

         } // end LABEL Method


   /**
    * Opens the query view page with fromPage set to the list page, so the view knows where it was
    * opened from.
    */
   private static String getPreviewLink(String id) throws Exception
   {
       return ServletSessionManager.getURL("iemsa_docqueryview.jsp"
                                          + "?queryID=" + id
                                          + "&fromPage=iemsa_docquerylist.jsp"
                                          );
   }

   /**
    * Same view page as getPreviewLink, but it marks the select-query popup as the origin.
    */
   private static String getPopUpPreviewLink(String id) throws Exception
   {
       return ServletSessionManager.getURL("iemsa_docqueryview.jsp?queryID="
                                           + id + "&fromPage=iemsa_docselectquery.jsp");
   }

   /**
    * Whitespace-only text counts as empty, so a filter of spaces is treated the same as no filter.
    */
   private static boolean isEmpty(String value__) { // return true if value is null or blank
     if ( value__ == null )
     {
         return true;
     }

     if ( value__.trim().length() == 0 )
     {
         return true;
     }

     return false;
   }

         /**
      * Method to handle the Logging of messages
      * @param entered the message value
    */
   private static void myLogger( String entered )
   {

                  // Only writes when the shared debug flag is set; the fixed prefix marks these
                  // lines in the EMCLogger output.
                  if (m_debug)
                     EMCLogger.out("<<< Categories Controller DEBUG >>>  " + entered);
   }

}
