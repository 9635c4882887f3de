/*
 * Runs a category-management page through static event handlers that delete selected categories,
 * move the table's start row, run a search and save edited or new rows, plus data providers that
 * build the parent choice list, the paged table rows and the page labels. Results pass between
 * calls in two ways: doFilter stores its search list in the context's EventResult for getTableData
 * to read, and doGoto stores the start row in the page property tablestart. A parent value of -1
 * means no parent in the choice list, in the table rows and in the update code. The static debug
 * flag, once a request turns it on, gates every log line in the class.
 */
package oracle.apps.iem.solo.controller;

import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.amv.ReturnResult;
import oracle.apps.amv.category.AmvCategoryObjType;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.kb.KBase;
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

public class Categories
{
    /**
     * Header string kept with the class; it is passed to VersionInfo in the next field's
     * initialiser.
     */
    public static final String RCS_ID = "$Header: Categories.java 120.1 2005/06/28 12:13:49 appldev ship $";
    /**
     * Initialised once when the class loads, so the recording call runs before any handler; the
     * field keeps the boolean that call returns.
     */
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller");

    /**
     * Static, so every request shares it; the shown code only ever sets it to true, from the
     * mylogger request parameter in doFilter and getTableData, and it gates both myLogger and the
     * per-category logTheCat dump.
     */
    private static boolean m_debug = false;


    //***************************************************************************************************************************
    //***************************************************************************************************************************
    //*******************************************************   TABLE ACTION BUTTONS ********************************************
    //***************************************************************************************************************************
    //***************************************************************************************************************************
    public static EventResult doDelete( FrameworkContext ctx, Page pg, PageEvent evt )
        throws Throwable
    {
        // Deletes each category whose row is ticked in the submitted categoriesTable, adds info or
        // error lines for each row to a MessageData stored under errorMessage, and finishes with a
        // summary; the EventResult is only returned, not placed in the context as doFilter does.
        EventResult eventResult = new EventResult();    
        HttpServletRequest request = ctx.getServletRequest();

        // Put the DATA into the eventResult
        MessageData errorMessage = new MessageData();
        // The MessageData is registered before the loop, so every addInfo and addError call below
        // ends up in the returned result.
        eventResult.setProperty("errorMessage", errorMessage);

        // Rebuilds the submitted table rows from the request; SelectionUtils then gives the
        // indices of the ticked rows, which index back into this list.
        DataObjectList list = new ServletRequestDataSet( request,  "categoriesTable" );      
        int[] selectedRows = SelectionUtils.getSelectedIndices(list);

        // With no rows selected the loop never runs, allDeletesOK stays true and the confirmation
        // summary is still shown.
        int num = selectedRows.length;
      
        String catIDString, catNameString;
        // English fallbacks; each is replaced by the translated message the first time a failure
        // or success happens, and later rows reuse the translated text.
        String deleteError = "Could NOT Delete!";
        String deleteSuccess = "Deleted";
        
        KBase kb = new KBase();
        ReturnResult rr = new ReturnResult(false, null);
        // Cleared by any false result or exception; it alone chooses between the confirmation and
        // error summaries.
        boolean allDeletesOK = true;
        // Counts failed rows, both false results and exceptions; the error summary appends it, and
        // the exception branch uses it in its message keys.
        int errorMsgNumber = 0;        // 0 means an error has not been detected
        int infoMsgNumber = 0;         // 0 means that a delete has not been completed
        
        int one = 1;                   // marks the first occurrence of a success or an error

        for (int i = 0; i < num; i++) {  
              
          // A missing ID becomes "0" and a missing name becomes an empty string, so the delete
          // call and the message keys never see null.
          catIDString = (String)(list.getItem( selectedRows[i] ).selectValue(null, "catID"));
          if (catIDString == null) { catIDString = "0"; }
          catNameString = (String)(list.getItem( selectedRows[i] ).selectValue(null, "catName"));
          if (catNameString == null) { catNameString = ""; }
          
          try {
             // parseInt throws NumberFormatException for a non-numeric ID; that lands in the catch
             // below and is reported like any other failed delete.
             rr = kb.deleteCategory(new Integer(Integer.parseInt(catIDString)), catNameString);

             if (rr.m_result) {   // deleteCategory returned true
                 infoMsgNumber ++;    // successful delete
                 // Only on the first success is the session attribute KB_SSA_DB_CHANGE set to Y
                 // and the success text translated; later successes skip both.
                 if (infoMsgNumber == one) {
                     // Mark the database as having been changed
                     ServletSessionManager.setAttribute("KB_SSA_DB_CHANGE", "Y");
                     deleteSuccess = IEMUtil.getMessage("IEM_DELETED", deleteSuccess);
                 }                   
                 // Message keys are the category ID plus a suffix, e.g. ID 42 gives 42msg0, so the
                 // lines of different rows stay apart.
                 errorMessage.addInfo(null, catIDString + "msg" + 0, null, deleteSuccess, catNameString);
             }
             else {  // deleteCategory returned false
                 allDeletesOK = false;
                 errorMsgNumber ++;    
                 if (errorMsgNumber == one) {
                     deleteError = IEMUtil.getMessage("IEM_COULD_NOT_DELETE", deleteError);
                 }
                 // The headline error for a row uses suffix 0 and each reason from m_messages
                 // follows with suffixes 1, 2 and so on, e.g. two reasons for ID 42 give 42msg1
                 // and 42msg2, each labelled with the name and its error number.
                 errorMessage.addError(null, catIDString + "msg" + 0, null, deleteError, catNameString);
                 Vector reasons = rr.m_messages;
                 // A null reason list simply adds no detail lines beyond the headline error.
                 if (reasons != null) {
                     for (int j = 0; j < reasons.size(); j++) {
                         errorMessage.addError(null, catIDString + "msg" + (j+1), null, 
                                                 catNameString + "(Error " + (j+1) + ")",
                                                 (String)reasons.elementAt(j));
                     }
                 }
             }              
          }                // if exception occurred, will have to do the error handling
          catch (Exception e) {
              // Exception lines use the a and b prefixes with the running failure count, e.g. a
              // second failure for ID 7 gives 7amsg2 with the translated text and 7bmsg2 with the
              // exception's toString.
              allDeletesOK = false;
              errorMsgNumber ++;   // error has been detected
              if (errorMsgNumber == one) {
                  deleteError = IEMUtil.getMessage("IEM_COULD_NOT_DELETE", deleteError);
              }
              errorMessage.addError(null, catIDString + "amsg" + errorMsgNumber, null, deleteError, catNameString);
              errorMessage.addError(null, catIDString + "bmsg" + errorMsgNumber, null, "JAVA ERROR", e.toString());           
          }
        }

        //
        // After having attempted DELETES, we need to determine what was done and provide feedback
        //
        if (allDeletesOK) { 
            // Confirmation only when no selected row failed; in a batch with failures the rows
            // that succeeded still keep their info lines.
            String deleteOK = IEMUtil.getMessage("IEM_CATEGORY_DELETE_CONFIRM", "The selected categories were deleted successfully.");
            errorMessage.put( "messageType", "confirmation");
            errorMessage.setMessage(deleteOK);
        }
        else {  // Some deletes FAILED !!!!
            errorMessage.put( "messageType", "error");
            // The error summary carries the failure count in brackets, e.g. three failed rows give
            // the error text followed by (3).
            errorMessage.setMessage( deleteError + "  (" + errorMsgNumber + ")");  
        }
        return eventResult;
    }
   
         
    //***************************************************************************************************************************
    // Navigation Buttons First/Prev/Next/Last and GOTO
    //***************************************************************************************************************************
   

    // Navigation button first/prev/next/last and GO
    public static void doGoto( FrameworkContext ctx, Page pg, PageEvent evt )
        throws Throwable
    {
        // Copies the navigation target from the event's value parameter into the page property
        // tablestart, which getTableData reads as the first row to show; a blank value leaves the
        // property as it was and is only logged.
        String newStart = evt.getParameter("value");
        if (isEmpty(newStart)) { 
            myLogger("Navigation GOTO  \"value\" param = NULL");
            myLogger("Page GOTO F A I L E D....................!!!!!!!!!!!!!!!!!!!");
        }          
        else {
            myLogger("Navigation GOTO  \"value\" param = " + newStart);
            // nullFix trims the value; getTableData later parses it and falls back to row 1 if it
            // is not a number.
            pg.setProperty("tablestart", nullFix(newStart));
        }
    }
 
  
    //***************************************************************************************************************************
    //************************************************   TOP ROW FILTER BUTTON **************************************************
    //***************************************************************************************************************************

    public static EventResult doFilter( FrameworkContext ctx, Page pg, PageEvent evt )
        throws Throwable
    {
        // Runs the category search for the srchfld request parameter and puts the matches into the
        // context's EventResult under categoriesList, where getTableData picks them up instead of
        // searching again.
        EventResult eventResult = new EventResult();
        MessageData errorMessage = new MessageData();
        eventResult.setProperty("errorMessage", errorMessage);    
        HttpServletRequest request = ctx.getServletRequest();
        
        // Get the Debug Mylogger Flag from the URL (mylogger=y) 
        String tempDebug = IEMUtil.getParameter(request, "mylogger", "N");
        // Only Y or YES, in any case, turns debugging on; any other value leaves the shared flag
        // as it already is.
        if (tempDebug.equalsIgnoreCase("Y")  || tempDebug.equalsIgnoreCase("YES")) {
            m_debug = true;
        }
        
        // A new KBase for each call, with the debug flag copied onto it before the search.
        KBase kb = new KBase();
        // Copy debug flag to KBase
        kb.DEBUG = m_debug;

        String searchFilter = IEMUtil.getParameter( request, "srchfld", "");
        if (isEmpty(searchFilter))  {
            myLogger("NO Search Filter Applied (E M P T Y)");
        }
        else {
            myLogger("Search Filter = " + searchFilter);
        }
          
        // An empty filter is passed through unchanged; the messages below treat an empty filter as
        // a request for all categories.
        ReturnResult rr = kb.findCategories(searchFilter);
        myLogger("returned back to doFilter from API KBase.findCategories( " + searchFilter + ")"); 
        
        // rr.m_result is true when successful..so check out the return results .....

        if (rr.m_result) {      // SUCCESSFUL CALL TO API
            myLogger("ReturnResult boolean m_result = T R U E ");
            // On success m_messages holds the matching category objects, which getTableData later
            // casts to AmvCategoryObjType.
            int resultsSize = rr.m_messages.size();
            myLogger("S E A R C H   R E S U L T S   S I Z E  = " + resultsSize);
            if (resultsSize > 0) {
                String debugCodeFlag;
                debugCodeFlag = "used EventResult.setProperty putting search result in";
                // Only a non-empty list is stored, so an empty result leaves categoriesList unset
                // and getTableData returns no table.
                eventResult.setProperty("categoriesList", rr.m_messages);           
                myLogger(debugCodeFlag);   
            }
            else {   // No matching categories found on the search criteria
                // An empty result is a warning, not an error; the text depends on whether a filter
                // was given, and the filter is appended, e.g. the no-items text followed by "...
                // abc" for filter abc.
                errorMessage.put( "messageType", "warning");
                if (isEmpty(searchFilter))  {
                    String info = IEMUtil.getMessage("IEM_NO_CATEGORIES_FOUND", "Did not find any categories");
                    errorMessage.setMessage(info);                     
                }
                else {
                    String info = IEMUtil.getMessage("IEM_NO_ITEMS_FOUND", "No items found matching search criteria");
                    errorMessage.setMessage(info + "...  " + searchFilter);
                }
            }
        }
        else {   
            myLogger("ReturnResult boolean m_result = F A L S E ");
            // On failure m_messages holds error strings, each added as its own error line keyed
            // msg0, msg1 and so on; the loop relies on that list not being null.
            errorMessage.put( "messageType", "error");
            if (isEmpty(searchFilter))  {
                String noCategories = IEMUtil.getMessage("IEM_NO_CATEGORIES_FOUND", "Did not find any categories");
                errorMessage.setMessage(noCategories);
            }
            else {
                String noItems = IEMUtil.getMessage("IEM_NO_ITEMS_FOUND", "No items found matching search criteria");
                errorMessage.setMessage(noItems + "...  " + searchFilter);
            }
            for (int i = 0; i < rr.m_messages.size(); i++) {
               String info = (String)(rr.m_messages.elementAt(i));
               errorMessage.addError(null, "msg" + i , null, "findCategories ERROR", info); 
            }
        }
          
        //  Put the eventResults in the screen context
        EventResult.setEventResult(ctx, eventResult);  
        // The result was stored in the context just above, which is how getTableData, reading
        // EventResult.getEventResult on the same context, finds categoriesList.
        return eventResult;
    }    

    
    //***************************************************************************************************************************
    //***************************************************   UPDATE BUTTON *******************************************************
    //***************************************************************************************************************************
    public static EventResult doUpdate( FrameworkContext ctx, Page pg, PageEvent evt )
        throws Throwable
    {
          
        // Saves the whole submitted categoriesTable: rows with no ID are created, rows whose name
        // or description differ from their hidden old values are updated, and parent changes for
        // all rows go to a single updateHierarchy call after the loop, with per-row lines and a
        // summary in errorMessage.
        KBase kb = new KBase();        
        EventResult eventResult = new EventResult();
        MessageData errorMessage = new MessageData();
        eventResult.setProperty("errorMessage", errorMessage);
        HttpServletRequest request = ctx.getServletRequest();
       
        // Get the TABLE DATA
        DataObjectList list = new ServletRequestDataSet( request,  "categoriesTable" );
        // Every row is read, not only ticked ones, because changes are found by comparing each row
        // with its old values.
        int length = list.getLength();
        String updateErrorMessage = "";
        ReturnResult rr = new ReturnResult(false, null);

        // An empty submission gets an info message and no KBase call is made.
        if (length <= 0) {    
            // Table was empty !!!!!!!!!!!!!!!!
            String info = IEMUtil.getMessage("IEM_NO_CATEGORIES_FOUND", "There are no categories in the Knowledge Base.");
            errorMessage.setMessage( info + "....THIS SHOULD NEVER HAPPEN(!)");
            errorMessage.put( "messageType", "info"); 
        }   
        else {     
          
            // Retrieved TABLE DATA, pull out the values ..........
            try {  
              
              // Decides the summary: it stays true unless a create, text update or parent change
              // happens, and a failed hierarchy call sets it back to true.
              boolean areNoUpdatesNeeded = true;   // starts true, cleared once an update is made
              boolean isTextModified = false;      // starts false, detect TRUE
              boolean isHierarchyModified = false; // starts false, detect TRUE
              boolean categoryWasAdded = false;    // starts false, detect TRUE
              // Parallel arrays indexed by table row; four of them go whole to updateHierarchy, so
              // their positions must stay aligned with one another.
              String catNameVal[] = new String[length];
              String catDesc[] = new String[length];
              String catPrntVal[] = new String[length];
              String catIDVal[] = new String[length];
              String catVersVal[] = new String[length];            
              String oldcatNameVal[] = new String[length];
              String oldcatDesc[] = new String[length];
              String oldcatPrntVal[] = new String[length];         
             

              //***************************************************************************************
              // Pull out data from validated table (note the table itself is validated by JAVASCRIPT)
              //***************************************************************************************
              
              for (int i = 0; i < length; i++) {
                  // Missing fields become empty strings, except the version, which defaults to
                  // "1"; this keeps the equals comparisons below free of null.
                  catNameVal[i] = (String)(list.getItem(i).selectValue(null, "catName"));
                  if (catNameVal[i] == null) {catNameVal[i] = "";}
                  catDesc[i] = (String)(list.getItem(i).selectValue(null, "catDesc"));
                  if (catDesc[i] == null) {catDesc[i] = "";}                  
                  catPrntVal[i] = (String)(list.getItem(i).selectValue(null, "parentList"));
                  if (catPrntVal[i] == null) { catPrntVal[i] = ""; }
                  catIDVal[i] = (String)(list.getItem(i).selectValue(null, "catID"));
                  if (catIDVal[i] == null) { catIDVal[i] = ""; }                  
                  catVersVal[i] = (String)(list.getItem(i).selectValue(null, "catVersion"));
                  if (catVersVal[i] == null) { catVersVal[i] = "1"; }
                  oldcatNameVal[i] = (String)(list.getItem(i).selectValue(null, "oldName"));
                  if (oldcatNameVal[i] == null) {oldcatNameVal[i] = "";}
                  oldcatDesc[i] = (String)(list.getItem(i).selectValue(null, "oldDesc"));
                  if (oldcatDesc[i] == null) {oldcatDesc[i] = "";}
                  oldcatPrntVal[i] = (String)(list.getItem(i).selectValue(null, "oldParent"));
                  if (oldcatPrntVal[i] == null) { oldcatPrntVal[i] = ""; }

                  // LOG the fields, TO SEE WHAT CAME BACK from submit
                  String logit = " catName[" + i + "] =" + catNameVal[i] +
                                 " catDesc[" + i + "] =" + catDesc[i] +
                                 " catPrnt[" + i + "] =" + catPrntVal[i] +
                                 " catID[" + i + "] =" + catIDVal[i] +
                                 " catVer[" + i + "] =" + catVersVal[i] +
                                 " oldName[" + i + "] =" + oldcatNameVal[i] +
                                 " oldDesc[" + i + "] =" + oldcatDesc[i] +
                                 " oldPrnt[" + i + "] =" + oldcatPrntVal[i];
                  // Logged per row only in debug mode, showing every value read back from the
                  // form.
                  myLogger("Categories.java, update data ======================");
                  myLogger(logit);                               
                  
              }
              
              
              //****************************************************************************************
              // With data pulled out of DataObject and put into String Arrays.......begin UPDATES !!!!!!
              //****************************************************************************************
              for (int i = 0; i < length; i++) {
                                 
                myLogger("Categories UPDATE OPERATION BEGINS ======== #" + i);
                
                // A row with no ID is a new category; the else-if further down then skips the text
                // update for it in this pass, but the parent check after that still runs.
                if (isEmpty(catIDVal[i])) {       // New Category Row
                  myLogger("New Category Row Detected !!!! index = " + i);
                  // A new row needs both a name and a description; with either one missing no
                  // create is attempted.
                  if ( catNameVal[i] == null || catNameVal[i].length() <= 0 ||
                       catDesc[i] == null || catDesc[i].length() <= 0) {
                      //==================================
                      // For some REASON.......EMPTY ROW 
                      //==================================
                      myLogger("New Category Row was EMPTY index = " + i);
                      myLogger("JAVASCRIPT ERROR: SHOULD HAVE BLOCKED THIS ");
                      oldcatPrntVal[i] = catPrntVal[i];
                      catVersVal[i] = catPrntVal[i];
                      catIDVal[i] = catPrntVal[i];
                  }                         
                  else {       // CatNameVal and CatDescVal not empty
                    //*****************************************
                    //******   Try adding a row  ******
                    //*****************************************
                    rr = kb.createCategoryAndReturnID(catNameVal[i], catDesc[i]);
                    if (rr.m_result) {   // API returned TRUE, add went thru OK
                        categoryWasAdded = true;      // added a category
                        areNoUpdatesNeeded = false;   // --> Updates WERE needed
                        ServletSessionManager.setAttribute("KB_SSA_DB_CHANGE", "Y");  // Mark the database as having been changed
                        String debugId0 = "IEM_ADDED";
                        String debugFlag0 = "Successfully Added";
                        debugFlag0 = IEMUtil.getMessage(debugId0, debugFlag0);
                        errorMessage.addInfo( null, "message" + i, 
                             null, debugFlag0, catNameVal[i] );
                        
                        // Update local arrays so the new row now carries its ID and version
                        
                        catIDVal[i] = (String)rr.m_messages.elementAt(0);   // element(0) is the ID of the new category
                        // A new category starts at version 1, which is what the hierarchy call
                        // receives for this row.
                        catVersVal[i] = "1";             
                        // Parent -1 is the None choice from getParentChoiceList; for any other
                        // parent the old parent is set to the new ID, which differs from the
                        // chosen parent, so the parent check below counts the row as changed, e.g.
                        // new ID 57 with parent 12 gives old 57 and new 12.
                        if(catPrntVal[i].equals("-1")) {          // parent of created cat was put as (none)
                           oldcatPrntVal[i] = catPrntVal[i];      // no change in HIER
                        }
                        else {                                    // added row PARENT was NOT "-NONE-"
                           oldcatPrntVal[i] = catIDVal[i];        // differs from the chosen parent, so the hierarchy gets updated
                           isHierarchyModified = true;            // a parent was chosen, the hierarchy needs updating
                        }                        
                      }   // END New Row TRUE API rr.m_result
                      else {  // API returned false, for some reason the new row Was NOT added
                          //*********************************
                          // New Row was NOT Added CAUSE FAIL
                          //*********************************
                          if (!(rr.m_messages == null)) {
                              // Setting the old parent equal to the chosen parent keeps this
                              // failed row out of the parent check below.
                              oldcatPrntVal[i] = catPrntVal[i];           // no hierarchy change if not added
                              String debugId0 = "IEM_COULD_NOT_ADD";
                              String debugFlag0 = "Could NOT Add!";
                              debugFlag0 = IEMUtil.getMessage(debugId0, debugFlag0);
                              debugFlag0 = debugFlag0 + "  " + catNameVal[i];                              
                              // Each failure message becomes its own error line keyed by row and
                              // message index, e.g. the first message for row 2 is 2message0.
                              for (int j = 0; j < rr.m_messages.size(); j++) {
                                  errorMessage.addError( null, i + "message" + j, 
                                      null, debugFlag0, (String)rr.m_messages.elementAt(j) );
                              }
                          }
                          else { // no messages
                              String debugId = "IEM_COULD_NOT_ADD";
                              String debugFlag = "Could Not Add...";
                              debugFlag = IEMUtil.getMessage(debugId, debugFlag);
                              // With no messages from the API a single error line carries the
                              // category name.
                              errorMessage.addError( null, "message" + i, 
                                                 null, debugFlag, catNameVal[i] ); 
                          }
                      }  // API returned false operation failed      
                  }      // CatNameVal and CatDescVal not empty
              }   // end the  if catIDVal == null
                  
              // *****************************************************
              // ***    Try to update the Categories TABLE 
              // *****************************************************
              
              else if ( !catNameVal[i].equals(oldcatNameVal[i]) ||
                        !catDesc[i].equals(oldcatDesc[i])) {   // category name and/or description need to be updated !
                  
                // A non-numeric ID or version throws here and is handled by the outer catch, which
                // ends the loop and turns the summary into an error.
                Integer iID = new Integer(Integer.parseInt(catIDVal[i]));    
                Integer iVer = new Integer(Integer.parseInt(catVersVal[i]));
                // Both old and new name and description are sent, together with the version read
                // from the form.
                rr = kb.updateCategory(iID, iVer, oldcatNameVal[i], catNameVal[i], oldcatDesc[i], catDesc[i]);
                  
                // Any non-null message list is treated as failure, whatever m_result says.
                if (!(rr.m_messages == null)) {    // error exists, no update made
                    String debugId0 = "IEM_COULD_NOT_UPDATE";
                    String debugFlag0 = "Could Not Update!";
                    debugFlag0 = IEMUtil.getMessage(debugId0, debugFlag0);
                    debugFlag0 = debugFlag0 + "  " + catNameVal[i];
                    for (int j = 0; j < rr.m_messages.size(); j++) {
                        errorMessage.addError( null, catIDVal[i] + "message" + j, 
                        null, debugFlag0, (String)rr.m_messages.elementAt(j) ); 
                    }
                }
                else {                            // no messages, check the result
                    if (rr.m_result) {   // TRUE from successful API Update
                        isTextModified = true;             // category name and/or description WAS modified
                        areNoUpdatesNeeded = false;    // --> Updates WERE needed !
                        // The local version is bumped so the hierarchy call later in this request
                        // sends the version after this update, e.g. 3 becomes 4.
                        catVersVal[i] = (new Integer(iVer.intValue()+1)).toString();   // update version locally !
                        String debugId0 = "IEM_CATEGORY_UPDATED_TITLES";
                        String debugFlag0 = "Updated name and/or description for category.";
                        debugFlag0 = IEMUtil.getMessage(debugId0, debugFlag0);
                        // Here the category name is the message text and the translated notice is
                        // the detail, the reverse of the order used in the error lines.
                        errorMessage.addInfo( null, catIDVal[i] + "message", 
                                               null, catNameVal[i], debugFlag0);
                    }            // OTHERWISE THE UPDATE FAILED
                    else {
                        String debugId0 = "IEM_COULD_NOT_UPDATE";
                        String debugFlag0 = "Could Not Update!";
                        debugFlag0 = IEMUtil.getMessage(debugId0, debugFlag0);              
                        // A false result with no messages gives a single error line keyed with
                        // suffix 0.
                        errorMessage.addError( null, catIDVal[i] + "message" + 0, 
                                                null, debugFlag0, catNameVal[i]);
                    }
                }   // END display no messages
              }   // END IF name/description changed
              
               
              // *****************************************************************************************
              // ***    update Categories for NEW parent value if needed
              // *****************************************************************************************
              if (catPrntVal[i].equals(oldcatPrntVal[i])) {            // parents are the same, no change to HIER 
                // no action required
              }       // end no change in HIERARCHY
              else {
                  //*********************************************************
                  // NOT EQUAL hierarchy needs to be modified !!
                  //*********************************************************
                  myLogger("HIERARCHY CHANGE WILL BE TRIGGERED FOR catName[" + i + "] = " + catNameVal[i]
                        + ",  catParent[" + i + "] = " + catPrntVal[i]
                        + ",  oldParent[" + i + "] = " + oldcatPrntVal[i]);   
                  // Runs for every row, new or existing; a changed parent only sets flags here,
                  // because the hierarchy is saved once after the loop.
                  isHierarchyModified = true;  // Force the execution of the update API block               
                  areNoUpdatesNeeded = false;   //  HIER changed, THEREFORE UPDATE(s) WERE NEEDED !
               }     // end change HIERARCHY
            }        // END Loop for arrays for length
                             
            // One call covers all rows: it receives the chosen parents, IDs, versions and old
            // parents, including rows whose parent did not change.
            if (isHierarchyModified) {
               myLogger("Calling updateHierarchy API ");
               rr = kb.updateHierarchy(catPrntVal, catIDVal, catVersVal, oldcatPrntVal);
               // Success adds one info line per returned message, keyed pmessage0, pmessage1 and
               // so on.
               if (rr.m_result) {    // label the success
                   for (int i = 0; i < rr.m_messages.size(); i++) {
                       String text = (String)rr.m_messages.elementAt(i);
                       String debugId0 = "IEM_CATEGORY_UPDATED_HIERARCHY";
                       String debugFlag0 = "Updated category parent hierarchy.";
                       debugFlag0 = IEMUtil.getMessage(debugId0, debugFlag0);        
                       errorMessage.addInfo( null, "pmessage" + i, 
                                           null, debugFlag0, text );
                   }
               }
               else {  // FAILURE
                   // A failed hierarchy call makes the summary a warning even when creates or text
                   // updates in the loop succeeded; those earlier changes are not undone here.
                   areNoUpdatesNeeded = true;   // no updates were done
                   String debugId0 = "IEM_COULD_NOT_UPDATE";
                   String debugFlag0 = "Could Not Update!";
                   debugFlag0 = IEMUtil.getMessage(debugId0, debugFlag0);
                   for (int i = 0; i < rr.m_messages.size(); i++) {
                       errorMessage.addError( null, "pmessage" + i, 
                           null, debugFlag0, (String)rr.m_messages.elementAt(i) ); 
                   }
               }
              }           

              //****************************************************************
              // Set the summary message
              //****************************************************************
              if (areNoUpdatesNeeded) {
                  // Warning when nothing was saved or the hierarchy call failed, confirmation
                  // otherwise; the row-level lines added above stay in either case.
                  String debugId0 = "IEM_CATEGORY_UPDATE_FAIL";
                  String debugFlag0 = "Failed to update category(s).";
                  debugFlag0 = IEMUtil.getMessage(debugId0, debugFlag0);
                  errorMessage.setMessage(debugFlag0);
                  errorMessage.put( "messageType", "warning");
              } 
              else {
                  String debugId0 = "IEM_CATEGORY_UPDATE_CONFIRM";
                  String debugFlag0 = "Category data successfully updated.";
                  debugFlag0 = IEMUtil.getMessage(debugId0, debugFlag0);
                  errorMessage.setMessage(debugFlag0);     
                  errorMessage.put( "messageType", "confirmation"); 
              }
              
              //*************************************
              // LOG the RESULTS OF THE BOOLEANS SET
              //*************************************              

              String logit = " No Updates Required (True/False) = " + areNoUpdatesNeeded
               + " \n Text Modified (True/False) = " + isTextModified 
               + "\n Hierarchy modified (True/False) = " + isHierarchyModified
               + "\n Category Added (True/False) = " + categoryWasAdded;
              // Logged only in debug mode, like every myLogger call, showing the four flags that
              // decided the outcome.
              myLogger("Category Update BOOLEAN CONTROLLERS >>>>>>>>>>>>>>>>>>>>>>>>");
              myLogger(logit);
          }     // end of try loop
          catch (Exception e) {
              // Any exception while reading or saving ends the loop; calls made before it keep
              // their effect and their lines, and the summary becomes an error with the exception
              // text added.
              String debugId0 = "IEM_CATEGORY_UPDATE_FAIL";
              String debugFlag0 = "Failed to update category(s).";
              debugFlag0 = IEMUtil.getMessage(debugId0, debugFlag0);
              errorMessage.setMessage(debugFlag0);
              errorMessage.put( "messageType", "error");
              errorMessage.addError( null, "msg" , null, "Java Exception", e.toString());
          } 
      }    // END ELSE table NOT EMPTY 
      return eventResult;   
    }


    //*********************************************************************************************************************
    //                             Categories Creator and Parents Choice List Controller    (DIV TEMPLATE PAGE)
    //*********************************************************************************************************************
                                                                                                                      
    public static DataObject getParentChoiceList(FrameworkContext ctx, Page pg, String controller, String action)
        throws Exception        // NEEDS to be ( String, String ) to keep component happy
    {
                    
       // This getCategoryList takes no search filter, so all categories are in the result
       
       Vector categoryList = new KBase().getCategoryList();
       
       // Builds the parent drop-down: entry 0 is the translated None with value -1, followed by
       // one entry per category from getCategoryList, each element a String array with the ID at
       // index 0 and the name at index 1.
       int qty = categoryList.size();   
       int n = 0;
       String catName, catID;
       String parentNone = IEMUtil.getMessage("IEM_NONE", "None");

       // One slot more than the category count for the None entry, e.g. three categories give four
       // entries, with indices 1 to 3 holding them in list order.
       DictionaryData[] data = new DictionaryData[qty + 1];

       String[] challenger = null;
       
       data[0] = new DictionaryData();
       data[0].put("text", parentNone);
       // -1 is the no-parent value that doUpdate and getTableData also use.
       data[0].put("value", "-1");
     
       for (int i = 0; i < qty; i++) {
           challenger = new String[6];
           challenger = (String[])categoryList.elementAt(i);   // cast Vector Element to String[]
           catID = challenger[0];
           catName = challenger[1];
           data[i+1] = new DictionaryData();
           data[i+1].put("text", catName);
           data[i+1].put("value", catID);
       }
      ArrayDataSet pca = new ArrayDataSet(data);
      
      // The options are returned as an ArrayDataSet under the key data.
      return new DictionaryData("data", pca);
    }
         
       


    //**************************************
    //******** GET TABLE DATA ******************
    //**************************************  
    
    public static DataObject getTableData( FrameworkContext ctx, Page pg, String s, String s1)
    {
        // Supplies the rows of categoriesTable: it takes the list doFilter left in the context, or
        // runs the search itself when there is no EventResult, then fills only the rows of the
        // current page and wraps them in a TableDataSet.
        KBase kb = new KBase();
        Vector allCats = new Vector();
        Vector mesCats;
        TableDataSet table = null;
        HttpServletRequest request = ctx.getServletRequest();

        // Get the Debug Mylogger Flag from the URL (iemsa_categories.jsp?mylogger=y) 
        String tempDebug = IEMUtil.getParameter(request, "mylogger", "N");
        // Same Y or YES check as doFilter, so this page load can also turn on the shared debug
        // flag.
        if (tempDebug.equalsIgnoreCase("Y") || tempDebug.equalsIgnoreCase("YES")) {
            m_debug = true;
        }
        // Set Debug on KBase = Categories Java Debug Flag
        kb.DEBUG = m_debug;
        
        EventResult evt = new EventResult();
        // The new EventResult made above is replaced; what matters is whether the context already
        // holds one.
        evt = EventResult.getEventResult(ctx);
        ReturnResult rr;
        
        if (evt == null) {  // no EventResult in the context, run the search here
                   // No stored result, so the search uses the srchfld request parameter directly;
                   // a failed search returns no table at all.
                   rr = kb.findCategories(IEMUtil.getParameter(request, "srchfld", ""));
                   if (rr.m_result) {
                       mesCats = rr.m_messages;
                   }
                   else { // API call FAILED, NO QUESTION ABOUT IT....
                       myLogger("KBASE findCategories Failed !!!!!!   Therefore, no result");
                       return null;
                   }
        }                    // otherwise use the list stored by doFilter
        else {         
                  // When doFilter found nothing it never set categoriesList, so this is null and
                  // the check below ends the call.
                  mesCats = (Vector)evt.getProperty("categoriesList");
        }
        
        // A null or empty list returns null rather than an empty table.
        if (mesCats == null) {
            myLogger("Categories List N U L L !!!!!!!!!!!!!   Therefore, no result");
            return null;
        }
        if (mesCats.size() == 0) {       // NO hits on the search
            myLogger("Categories List IS E M P T Y.......Therefore, no result.....");
            return null;
        }
        
        myLogger("Categories list in NON-NULL, SIZE = " + mesCats.size());

        try
        {
          // The logged-in user's ID as a string, compared with each category's owner to decide
          // whether the row may be deleted.
          String user = GeneralUtil.getUserID().toString();     
          int size = mesCats.size();
          AmvCategoryObjType cat;
          // Sized to the whole list so the table can page through it; rows off the current page
          // stay as empty DictionaryData objects.
          DictionaryData[] data = new DictionaryData[size];          
          List catDependsList;
          
          //******************************************************************
          //   Default to 10 per page...try to get it from system preferences
          //******************************************************************
          int rowsPerPage = 10;
          try {
              // The preference is parsed as an integer; any failure, including a non-numeric
              // value, keeps 10.
              rowsPerPage = Integer.parseInt( GeneralPreference.getDefaultNumRows() );
          }
          catch (Exception e) {
              rowsPerPage = 10;
          }
          // The page property set by doGoto wins, then the start request parameter, and finally 1.
          String startStr  = pg.getProperty("tablestart");
          if (isEmpty(startStr)){ 
              startStr = IEMUtil.getParameter( request, "start", "1" );
          }

          int startInt = 1;
          try {
              startInt = Integer.parseInt(startStr);
              // A start beyond the list moves back one page at a time, e.g. 23 categories, 10 per
              // page and start 31 give 21; a non-numeric start falls back to 1.
              while( startInt > size )
                   startInt -= rowsPerPage;
          }
          catch( Exception e) {
              startInt = 1;
          } 

          // The last row is clamped to the list size, e.g. 23 categories with start 21 give a page
          // of rows 21 to 23.
          int endInt = startInt + rowsPerPage - 1;
          if(endInt > size)
            endInt = size;      

          for (int i = 0; i < size; i++) {
            data[i] = new DictionaryData();

            // Start and end are 1-based while i is 0-based, so start 11 and end 20 fill indices 10
            // to 19.
            if ( i >= startInt-1 && i <= endInt-1) { // only rows on the current page get filled
                  
              cat = (AmvCategoryObjType)mesCats.elementAt(i);
              if (m_debug) { 
                  // Debug mode dumps each shown category, at the cost of extra KBase lookups per
                  // row.
                  logTheCat(cat); 
              }
              
              String catID = nullFix(cat.category_id);
              String catName = nullFix(cat.category_name);
              String catDesc = nullFix(cat.description);
              String catObjVer = nullFix(cat.object_version_number);
              String parentID = nullFix(cat.parent_category_id);
              // An empty parent becomes -1 so the row's parent choice matches the None entry of
              // getParentChoiceList.
              if (isEmpty(parentID)) {
                  parentID = "-1";      // use -1 to denote NO PARENT in the html combo box
              }
              
              // Get the hierarchy string or rather the HTML that generates it
              String hierMetrix = nullFix(kb.getHierarchyHTML(catID));
              
              // A row is deletable only with no sub-categories, no attached items and the current
              // user as owner; each check can only clear isCatOK, never set it back.
              boolean isCatOK = true;
              boolean isCatPOK = true;
              String ownerID = "";
              String ownerName = "";
              int iDocCount = 0;

              // If any lookup in this block throws, the values reached so far are kept and the
              // failure is logged, so later checks, the item count and the owner name are skipped
              // for that row.
              try {
                  // There could be SUB-CATS in the DB, if so the category can't be deleted
                  catDependsList = kb.getCategoryList(catID, false);
                  
                  if ( catDependsList.size() > 0) {
                      isCatOK = false;        // catOk is now false !!!
                  }
                  // Documents attached to this category also block its deletion
                  
                  ReturnResult r = kb.findCategoryItems(catID, "");            // pass empty string, returns ALL ITEMS
                  // An empty search string asks for all items in the category; a failed lookup
                  // counts as zero items.
                  if (r.m_result){
                    iDocCount = r.m_messages.size();
                  }
                  else {    //FAILED from database
                      iDocCount = 0;           // set to 0 !
                  }

                  if (iDocCount > 0 ) {
                      isCatOK = false;
                  }      

                  // Deletion can't occur if the owner is anyone other than the logged in user 
                  ownerID = nullFix(kb.getCategoryOwner(catID));
                  if (ownerID.equals(user) ) {
                      // Leaves isCatOK as it was; only a different owner clears it.
                      isCatOK = isCatOK & true;
                  }
                  else {
                      isCatOK = false;      // another USER owns this category
                  }
                  // An empty owner is recorded as 0 and no name lookup is made; a non-numeric
                  // owner ID throws into the catch below.
                  if ( isEmpty(ownerID) ) {   // no owner recorded
                      ownerID = "0";
                  } 
                  else {       // owner ID exists, look up the name
                      ownerName = nullFix(kb.getUserName(Integer.parseInt(ownerID)));
                  }
              }      // end of the try block
              catch (Exception e) {
                  EMCLogger.out("CATEGORY " + catName + " UNCONFIRMED ...\"DELETABILITY\"...SETTING..." + e.toString());
              }
              
              // Keys the table reads for each shown row; rows off the current page carry none of
              // them.
              data[i].put("id", catID);                           // stg Hidden field
              data[i].put("name",catName);
              data[i].put("desc", catDesc);
              data[i].put("index", parentID);                   
              data[i].put("hier", hierMetrix);
              data[i].put("ver", catObjVer);                      // stg Hidden field
              data[i].put("creator", ownerName);                  // stg Hidden field
              data[i].put("docs", ("" + iDocCount) );             // stg Hidden field
              
              // The disabled flag is set on every filled row, true when any deletability check
              // failed.
              if(!isCatOK) {
                  data[i].put("disabled", Boolean.TRUE);  // DISABLE the checkbox !
              }
              else {
                  data[i].put("disabled", Boolean.FALSE);
              }
            }
          }
          
          ArrayDataSet ds = new ArrayDataSet(data);
          // The TableDataSet receives the full row array, the page size and the 1-based start row.
          table = new TableDataSet(ds, rowsPerPage );
          table.setStart(startInt);
          // The page property newRows is passed straight to setNewRow, even when it is null.
          String debugflag = pg.getProperty("newRows");
          myLogger("Adding " + debugflag + " rows");
          table.setNewRow(debugflag); 
          
        }
        catch(Exception e)
        {
            // If anything before the TableDataSet is built throws, table is still null and null is
            // returned.
            EMCLogger.out("Categories get table error: " + e.toString());
        }
        return table;
    }
   
    //*********************************************************************************************************************
    //***************************************    Get Page Labels Controller   *********************************************
    //*********************************************************************************************************************
   
    public static DataObject getLabels(FrameworkContext ctx, Page pg, String controller, String action)
        throws Exception
    {
        // Fills the page's text: labels from GeneralMethods.getLabels for IEMSA_CATEGORIES when
        // enough are returned, English defaults otherwise, plus translated hint messages and
        // values echoed from the request.
        DictionaryData result = new DictionaryData();
        HttpServletRequest request = ctx.getServletRequest();
        
        try
        {
            String[] labels = GeneralMethods.getLabels(ctx, "IEMSA_CATEGORIES");
            
            // Indices 0 to 18 are used below, so a null array or one with fewer than 19 entries
            // switches every label to its default at once rather than mixing the two.
            boolean dictionaryWasRead = (labels != null && labels.length > 18);

                     
            String title            = dictionaryWasRead ? labels[0] : "Oracle eMail Center";
            String pagetitle         = dictionaryWasRead ? labels[1] : "Category Manager";
            String tabletitle         = dictionaryWasRead ? labels[2] : "Select Category and...";
            String updlbl           = dictionaryWasRead ? labels[3] : "Update";
            String restorelbl       = dictionaryWasRead ? labels[4] : "Restore";
            String deletelbl        = dictionaryWasRead ? labels[5] : "Delete";
            String addnewrowlbl     = dictionaryWasRead ? labels[6] : "Add Another Row";
            String selectlbl        = dictionaryWasRead ? labels[7] : "Select";
            String catnamelbl       = dictionaryWasRead ? labels[8] : "Category Name";
            String catdesclbl       = dictionaryWasRead ? labels[9] : "Category Description";
            String parentlbl        = dictionaryWasRead ? labels[10] : "Parent Category";
            String hierlbl          = dictionaryWasRead ? labels[11] : "Hierarchy";
            String addrowslbl       = dictionaryWasRead ? labels[12] : "Add Row(s)";
            String toolong          = dictionaryWasRead ? labels[13] : "is too long";
            String max              = dictionaryWasRead ? labels[14] : "Maximum";
            String searchlbl        = dictionaryWasRead ? labels[15] : "Search";
            String gotosrch         = dictionaryWasRead ? labels[16] : "Enter Search Criteria";
            String golbl            = dictionaryWasRead ? labels[17] : "Go";
            String createdby        = dictionaryWasRead ? labels[18] : "Created By";

            // FWK messages
            String infohinttext = "Add new categories or update existing ones.  You can also maintain the MES category hierarchy by assigning parent categories to existing categories.";
            String tiphinttext = "If the category is at the highest level of the hierarchy, choose \"None\" for the parent.";
            String nocatfoundtext = "There are no categories in the Knowledge Base.";
            
            // Each hint is looked up by message name with the English text as fallback.
            String infohint = IEMUtil.getMessage("IEMSA_CATEGORIES_PAGE_INFO", infohinttext );
            String tiphint = IEMUtil.getMessage("IEMSA_CATEGORIES_PAGE_TIP", tiphinttext );
            String nocatfnd = IEMUtil.getMessage("IEM_NO_CATEGORIES_FOUND", nocatfoundtext );
            
            result.put("Page_Title", pagetitle );
            result.put("Page_Info", infohint);
            result.put("Page_Tip", tiphint);
            result.put("Table_Title", tabletitle);
            result.put("AddRow", addnewrowlbl);
            result.put("AddRows", addrowslbl);
            result.put("Restore", restorelbl);
            result.put("Delete", deletelbl);
            result.put("Update", updlbl);
            result.put("Search", searchlbl);
            result.put("Go", golbl);
            // Echoes the current search text so the search field keeps it after a submit.
            result.put("ss", IEMUtil.getParameter(request, "srchfld", ""));
            // The category name label is stored with trailing spaces added.
            result.put("catName", catnamelbl+"      ");
            result.put("dest", IEMUtil.getURL("iemsa_categories.jsp", null));
            result.put("NF", nocatfnd);
            //****************************************************************
            //  mylogger debug encoder, puts mylogger=Y into the form submit
            //****************************************************************
            result.put("debug", IEMUtil.getParameter(request, "mylogger", "N"));            
        }
        catch(Exception n)
        {
             // A failure keeps whatever entries were already added and the partly filled result is
             // still returned.
             EMCLogger.out("Error getting labels...Categories controller");
        }
        return result;
    }

        //***************************************************************************************************************************
        //****************************************  LOCAL UTILITY METHODS ***********************************************************
        //***************************************************************************************************************************
   

    // True for null or for strings made only of whitespace
    private static boolean isEmpty(String s) {
          // Whitespace-only strings count as empty, e.g. "  " is empty while " a " is not.
          if (s == null) {
             return true;
          }
          if (s.trim().length() == 0) {
              return true;
          }
          return false;
    }
    
    // Returns the trimmed string form, or an empty string for null/blank values
    private static String nullFix(Object o)
    {
      // Works through toString, so any object is accepted, e.g. an Integer 42 becomes "42" and "
      // x " becomes "x".
      if (o == null )  { 
        return ("");
      }
      else if (isEmpty( o.toString())) { 
        return ("");
      }
      return (o.toString().trim());
   }
    
    
    // Logs only when debug is on
    private static void myLogger(String s) {   
      // Output depends on the shared static flag, so once a request turns debugging on, later
      // calls log as well.
      if (m_debug){
          EMCLogger.out("<<< Categories Controller DEBUG >>>  " + s);
      }
    }
    
    /**
     * Debug dump of one category: counts its sub-categories and items, finds its owner and the
     * owner's name, then logs these with the object's own fields in one myLogger call.
     */
    private static void logTheCat(AmvCategoryObjType catObj) {
        String catID = nullFix(catObj.category_id);
        String theCreator = "";
        String theCreatorName = "";
        int nSubCats = 0;
        int nDocCount = 0;
        
        // A separate KBase instance, so these lookups do not touch the caller's instance.
        KBase mini = new KBase();         // need an instance to count subcats, docs and owner
        try {
            nSubCats = mini.getCategoryList(catID).size();
            nDocCount = mini.getCategoryItems(catID).size();
            theCreator = nullFix(mini.getCategoryOwner(catID));
            // As in getTableData, an empty owner is shown as 0 and only a non-empty one is looked
            // up by name.
            if (isEmpty(theCreator)) {
                theCreator = "0";
            }
            else {    // look up the owner's name
                theCreatorName = nullFix(mini.getUserName(Integer.parseInt(theCreator)));
            }
            
        }
        catch (Exception e) {
            // A failed lookup leaves the counts at 0 and the owner fields at whatever they had
            // reached in the log line.
            myLogger("CATEGORY " + nullFix(catObj.category_name) + "..." + "COULD NOT DETERMINE..." + 
                "..DELETABILITY..." + e.toString());           
        }
        String logIt1 = nullFix(catObj.category_name) + ", " + nullFix(catObj.description) +
            ",\n>>>  ID = " + catID + ", order = " + nullFix(catObj.category_order) + ", CHANNEL count = " + 
             nullFix(catObj.channel_count) + ", count = " + nullFix(catObj.count) + ", objver = " + 
             nullFix(catObj.object_version_number) + ", parentID = " + nullFix(catObj.parent_category_id) + 
             ",\n>>>  # of sub cats = " + nSubCats + ",  # of MES docs = " + nDocCount + ", created_by ID = " + theCreator + 
             ", owner name = " + theCreatorName;
        
        // Ends the dump with the AmvCategoryObjType header string and a separator line.
        String logIt2 =     ",\n>>>  RCSID = " + nullFix(AmvCategoryObjType.RCS_ID) + "\n" +
        ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>";
        myLogger(logIt1+logIt2);

    }
}
