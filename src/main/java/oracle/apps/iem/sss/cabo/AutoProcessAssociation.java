/*
 * Serves the screen that lists, for one email account, the associated rules of eight rule types,
 * with remove links, per-type expand/collapse state, priority drop-downs and an account picker.
 * Event handlers either change data (doRemove, doPriorityUpdate) or copy a "source" parameter into
 * the SOURCE page property (doHide, doShow). Data providers then read request parameters and page
 * properties to build the DataObjects the page renders. EHError and EHErrorType carry a message
 * from any handler or provider to getErrorData. Expanded state travels as eight request parameters
 * that getRuleData writes back into every remove link, and connections come from TransactionScope
 * and are released in finally blocks.
 */
package oracle.apps.iem.sss.cabo;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

import oracle.apps.iem.sss.PriorityClsUpdator;
import oracle.apps.iem.sss.PriorityUpdator;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.apps.jtf.util.FNDLookups;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

/**
 * This class is controller for
 * iemautoasss - Auto Processing Association SuperScreen
 */

public class AutoProcessAssociation
{
  public static final String RCS_ID="$Header: AutoProcessAssociation.java 120.2.12020000.2 2013/03/27 12:22:38 devuser ship $";


    /**
	 * Deletes selected rule from the account associations
	 * @param  _context     context that this method is executed in
	 * @param  _page        page that the method is executed for
	 * @param  _event       event that caused the method to be executed
	 * @return              A EventResult structure that indicates which
	 *                      action the dispatcher should take next.
	 */
  public static EventResult doRemove( FrameworkContext _context,
                                      Page _page,
                                      PageEvent _event )
    throws Throwable
 {

    // Stays empty when ruleType matches none of the branches below, for example DOCUMENTRETRIEVAL,
    // which the document-retrieval remove links send; getErrorData treats an empty EHError as no
    // message at all.
    String         confirmMsg    = "";
    // Returned unchanged on success and on failure; the outcome reaches the page only through the
    // EHError and EHErrorType properties.
    EventResult    result        = new EventResult();
    MessageManagerInter messageMgr    =null;

    // Each missing request parameter leaves its value as the empty string, so
    // AccountEmailProc.delete never receives null from here.
    String routeId="";
    String ruleType="";
    String accountId="";

    if(_context.getServletRequest().getParameter("routeId")!=null)
     routeId=_context.getServletRequest().getParameter("routeId");

    if(_context.getServletRequest().getParameter("ruleType")!=null)
      ruleType=_context.getServletRequest().getParameter("ruleType");

    if(_context.getServletRequest().getParameter("accountId")!=null)
      accountId=_context.getServletRequest().getParameter("accountId");

     try {

      // Runs before the message lookup: if it throws, no confirmation is set and control jumps to
      // the catch, which shows the exception text instead.
      AccountEmailProc.delete(routeId, ruleType, accountId);


      // retrieve the MessageManagerInter object from architecture
      messageMgr = (MessageManagerInter) Architecture.getMessageManagerInstance();

      // Picks the confirmation text for the deleted rule's type; the strings compared are the
      // ruleType values that the remove links built in getRuleData put on the URL, e.g. a link
      // with ruleType=AUTOACKNOWLEDGE gets IEM_ACCT_AUTOACK_DEL_CONFIRM.
      if(ruleType.equals("CLASSIFICATION"))
       confirmMsg = messageMgr.getMessage("IEM_ACCT_CLASS_DEL_CONFIRM");
        else if(ruleType.equals("AUTODELETE"))
          confirmMsg = messageMgr.getMessage("IEM_ACCT_AUTODELETE_DEL_CONFM");
           else if(ruleType.equals("AUTOACKNOWLEDGE"))
             confirmMsg = messageMgr.getMessage("IEM_ACCT_AUTOACK_DEL_CONFIRM");
               else if(ruleType.equals("AUTOPROCESSING"))
                 confirmMsg = messageMgr.getMessage("IEM_ACCT_AUTOPROCESS_DEL_CONFM");
                    else if(ruleType.equals("AUTOREDIRECT"))
                       confirmMsg = messageMgr.getMessage("IEM_ACCT_REDIRECT_DEL_CONFIRM");
                         else if(ruleType.equals("AUTORRRS"))
                          confirmMsg = messageMgr.getMessage("IEM_ACCT_RRRS_DEL_CONFIRM");
                          else if(ruleType.equals("ROUTE"))
                               confirmMsg = messageMgr.getMessage("IEM_ACCT_ROUT_DEL_CONFIRM");

      // set the confirmation msg as property in the page
      // this will be displayed in the UI
      _page.setProperty("EHError",confirmMsg);
      // The type "confirmation" travels with the message to getErrorData, which passes it on as
      // errorType so the page can tell it apart from "error".
      _page.setProperty("EHErrorType","confirmation");

    }
    catch (Exception e) {

      // Only a non-null, non-empty message is shown; an exception without text leaves both page
      // properties as they were, so nothing is displayed for it.
      String errMessage = e.getMessage();

      if(  (errMessage != null)
        && !(errMessage.equals(""))) {

        // set the error msg string as property in the page
        // this will be displayed in the UI
        _page.setProperty("EHError",errMessage);
        _page.setProperty("EHErrorType","error");
      }
    }
    return result;
  }



     /**
	 * Hides the details of particular rule type
	 * @param  _context     context that this method is executed in
	 * @param  _page        page that the method is executed for
	 * @param  _event       event that caused the method to be executed
	 * @return              A EventResult structure that indicates which
	 *                      action the dispatcher should take next.
	 */
  public static EventResult doHide( FrameworkContext _context,
                                      Page _page,
                                      PageEvent _event )
    throws Throwable
 {

    // doHide and doShow do the same thing: they record which rule type was clicked, and the
    // providers flip that type's expanded flag. The direction comes from the flag already in the
    // request, e.g. classification=true with source=CLASSIFICATION gives a false classification
    // flag.
    EventResult    result        = new EventResult();

    String pprocess="";

    if(_context.getServletRequest().getParameter("source")!=null)
      pprocess=_context.getServletRequest().getParameter("source");

    // An absent source parameter stores the empty string; getRuleData and getEmailProcessData only
    // use SOURCE when it is non-empty, so then no section is toggled.
    _page.setProperty("SOURCE",pprocess);

    return result;

    }



     /**
	 * Shows the details of particular rule type
	 * @param  _context     context that this method is executed in
	 * @param  _page        page that the method is executed for
	 * @param  _event       event that caused the method to be executed
	 * @return              A EventResult structure that indicates which
	 *                      action the dispatcher should take next.
	 */
  public static EventResult doShow( FrameworkContext _context,
                                      Page _page,
                                      PageEvent _event )
    throws Throwable
 {

    // Same body as doHide; the direction of the toggle is not decided here but by the current flag
    // that getRuleData and getEmailProcessData read.
    EventResult    result        = new EventResult();

    String pprocess="";

    if(_context.getServletRequest().getParameter("source")!=null)
      pprocess=_context.getServletRequest().getParameter("source");

    // The providers read SOURCE from this page property, not from the request, so they see the
    // toggle only once this handler has set it on the page.
    _page.setProperty("SOURCE",pprocess);

    return result;

    }



   /**
    * Deletes a batch of items with one call to iem_route_pvt.delete_item_batch, sending each
    * element of emailprocs as one entry of a JTF_VARCHAR2_TABLE_100 collection. A non-success
    * status is turned into an Exception whose text is built from the database message stack.
    */
   public static void delete(String emailprocs[]) throws Exception,SQLException {

     OracleConnection con=null;
     OracleCallableStatement callSt=null;
     // Binds are positional: 1 flow type, 2 commit flag, 3 delete-item flag, 4 the id collection,
     // and 5 to 7 the out values return status, message count and message data.
     String callStat="BEGIN iem_route_pvt.delete_item_batch(:1,:2,:3,:4,:5,:6,:7); END;";
     // Flow type 1 and the two "T" flags are fixed, so every call uses the same mode and only the
     // list of ids varies.
     int p_route_flow_type=1;
     String p_commit_flag = "T";
     String p_delete_item_flag = "T";
     String x_return_status;
     int x_msg_count=0;
     String x_msg_data="";
     String errMsg = "";
     String exceptOnTop="";
     try{

       con = (OracleConnection) TransactionScope.getConnection();
       callSt = (OracleCallableStatement) con.prepareCall( callStat );

       // The collection type is looked up through this connection, so the ARRAY is created after
       // getConnection and bound on a statement of the same connection.
       ARRAY p_input_array=new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",con),con,emailprocs);
       // The four-argument Oracle form sets a maximum length: one character for the status here,
       // 2000 for the message data at position 7.
       callSt.registerOutParameter(5,Types.VARCHAR,0,1);
       callSt.registerOutParameter(6,Types.NUMERIC);
       callSt.registerOutParameter(7,Types.VARCHAR,0,2000);

       callSt.setInt(1,p_route_flow_type);
       callSt.setString( 2, p_commit_flag );
       callSt.setString( 3, p_delete_item_flag );
       callSt.setARRAY(4,p_input_array);

       callSt.execute();

       // Out values are read only after execute; the count from position 6 decides how many
       // messages are pulled from the error stack below.
       x_return_status = callSt.getString( 5);
       x_msg_count = callSt.getInt( 6);
       x_msg_data = callSt.getString( 7);

       // Any status other than "S" counts as failure, and both branches below then end in a thrown
       // Exception.
       if(!x_return_status.equals("S")) {
           // errors have occurred, let's handle them
           ErrorStackUtil.fillDBErrorStack(con,x_msg_count);
           // fillDBErrorStack loads x_msg_count messages so each nextMessage call returns the next
           // one. One message becomes the exception text as is; several are joined with no
           // separator, e.g. count 2 with "A." and "B." gives "A.B."; a count of 0 skips the loop
           // and throws an Exception with empty text.
           if (x_msg_count==1) {
             exceptOnTop = errMsg + ErrorStackUtil.nextMessage();
             errMsg = exceptOnTop;
             throw new Exception(errMsg);
           }
           else {
             for(int i=0; i<x_msg_count; i++) {
               exceptOnTop = errMsg + ErrorStackUtil.nextMessage() ;
               errMsg = exceptOnTop;
             }
           throw new Exception(errMsg);
           }

         }

	}
    catch(SQLException e) {
         // Both catches rethrow unchanged; the exception leaves the method only after the finally
         // block has closed the statement and released the connection.
         throw e;
	  }
    catch(Exception e) {
      throw e;
    }
    finally{
      // The statement is closed before the connection goes back; both are null-checked because
      // getConnection or prepareCall may have failed before assignment.
      if(callSt!=null)
        callSt.close();
      if(con!=null)
        TransactionScope.releaseConnection(con);
    }

   }

    /**
     * Presents a subset of another DataObjectList: position i of this view is item selected[i] of
     * the wrapped list, and the length is the number of selected positions. With selected {2, 0},
     * getItem(0) returns item 2 and getItem(1) returns item 0.
     */
    private static final class SelectedList
    implements DataObjectList
  {

    public SelectedList(DataObjectList list,int[] selected)
    {
      // Stores both references as given, without copying, so later changes to the list or the
      // array show through this view.
      this.data = list;
      this.selected = selected;
    }

    public int getLength()
    {
      // Counts the chosen positions, not the wrapped list's items; a position listed twice in
      // selected is counted twice.
      return selected.length;
    }

    public DataObject getItem(int index)
    {
      // An index outside selected throws ArrayIndexOutOfBoundsException; each selected value is
      // passed to the wrapped list's getItem unchecked.
      return data.getItem(selected[index]);
    }

    private final DataObjectList data;
    private final int selected[];
  }


    /**
	 * This method specifies the information about
     * error messages stored on the page
	 */
  public static DataObject getErrorData
    ( FrameworkContext context
    , Page webBean
    , String selectedKey
    , String referenceKey )
  {

  	// Output depends only on the two page properties: a non-empty EHError yields error=TRUE plus
  	// errorType and errorMessage, while a null or empty one yields just error=FALSE, leaving
  	// errorType and errorMessage absent.
  	String errorMsg="";
  	String errorType="";
  	errorMsg = webBean.getProperty("EHError");
  	errorType = webBean.getProperty("EHErrorType");

  	DictionaryData data = new DictionaryData();



  	if(  (errorMsg != null) && !(errorMsg.equals("")))
  	  {
  		data.put("error", Boolean.TRUE);
  		data.put("errorType", errorType);
  		data.put("errorMessage",errorMsg);
  	  }
  	else{
  		data.put("error",Boolean.FALSE);
  	  }
  	return data;

  }


  /**
   * Builds the rule tree for one account: reads the eight expanded flags, flips the one named by
   * SOURCE, loads the account's records of all types in one IemEmailprocPvt.loadacctemailproc
   * call, and turns each record into a RuleNode under a RuleType whose label shows the record
   * count. With no accountId it skips the database and still builds eight empty types; on failure
   * it puts the message on the page and returns the set as far as it was filled.
   */
  public static DataObject getRuleData(FrameworkContext _context,
                      Page _page,
                      String _key,
                      String _ref) throws Exception
  {
    RuleDataSet ruleDataSet = new RuleDataSet();
    MessageManagerInter messageMgr=null;

    String accountId="";
    String emailAcctName="";
    if(_context.getServletRequest().getParameter("accountId")!=null)
      accountId=_context.getServletRequest().getParameter("accountId");
	if(_context.getServletRequest().getParameter("emailAccountName")!=null)
	  emailAcctName=_context.getServletRequest().getParameter("emailAccountName");

    String source="";
    // Every rule name gets two leading spaces, e.g. "Spam" becomes "  Spam"; a null name becomes
    // the empty string without the prefix.
    String inParm = "  ";  // prefix put in front of every rule name
    OracleConnection con = null;
    // API version 1.0 and init-message flag "F" go to loadacctemailproc unchanged; the three
    // one-element arrays are holders for the status, count and message values the call can write
    // back.
    BigDecimal apiVersion = new BigDecimal("1.0");
    String initMsgList = "F";
    String returnStatus[] = new String[1];
    BigDecimal msgCount[] = new BigDecimal[1];
    String msgData[] = new String[1];

    // These lookups run before the try, so a failure here propagates out of getRuleData instead of
    // being shown on the page, even when accountId is empty.
    messageMgr = Architecture.getMessageManagerInstance();
    String classDescription    = messageMgr.getMessage("IEM_AUTO_CLASS_DESCRIPTION");
    String autoDelDescription  = messageMgr.getMessage("IEM_AUTO_AUTODEL_DESCRIPTION");
    String autoAckDescription  = messageMgr.getMessage("IEM_AUTO_AUTOACK_DESCRIPTION");
    String autoProDescription  = messageMgr.getMessage("IEM_AUTO_AUTOPROC_DESCRIPTION");
    String redirectDescription = messageMgr.getMessage("IEM_AUTO_REDIRECT_DESCRIPTION");
    String rrrDescription      = messageMgr.getMessage("IEM_AUTO_AUTORRR_DESCRIPTION");
    String docDescription      = messageMgr.getMessage("IEM_AUTO_DOC_RETRV_DESCRIPTION");
    String routeDescription    = messageMgr.getMessage("IEM_AUTO_ROUTE_DESCRIPTION");

	// Only doHide and doShow in this class set SOURCE; when it is null or empty, source stays
	// empty and none of the flags below is flipped.
	if((_page.getProperty("SOURCE")!=null) && (!_page.getProperty("SOURCE").equals("")))
    {
      source = _page.getProperty("SOURCE");
    }

    // Each flag is true only for the exact text "true"; an absent parameter, "TRUE" or any other
    // value gives false, so a request without these parameters starts with all eight flags false.
    boolean showClass=false;
    boolean showAutoDel=false;
    boolean showAutoAck=false;
    boolean showAutoPro=false;
    boolean showRedirect=false;
    boolean showRrr=false;
    boolean showDoc=false;
    boolean showRoute=false;

    if(_context.getServletRequest().getParameter("classification")!=null)
      showClass=_context.getServletRequest().getParameter("classification").equals("true");

    if(_context.getServletRequest().getParameter("autodelete")!=null)
      showAutoDel=_context.getServletRequest().getParameter("autodelete").equals("true");

    if(_context.getServletRequest().getParameter("autoacknowledge")!=null)
      showAutoAck=_context.getServletRequest().getParameter("autoacknowledge").equals("true");

    if(_context.getServletRequest().getParameter("autoprocessing")!=null)
      showAutoPro=_context.getServletRequest().getParameter("autoprocessing").equals("true");

    if(_context.getServletRequest().getParameter("redirect")!=null)
      showRedirect=_context.getServletRequest().getParameter("redirect").equals("true");

    if(_context.getServletRequest().getParameter("rrr")!=null)
      showRrr=_context.getServletRequest().getParameter("rrr").equals("true");

    if(_context.getServletRequest().getParameter("document")!=null)
      showDoc=_context.getServletRequest().getParameter("document").equals("true");

    if(_context.getServletRequest().getParameter("route")!=null)
      showRoute=_context.getServletRequest().getParameter("route").equals("true");

    // toggle the rule type the hide/show event came from
    if(source.equals("CLASSIFICATION"))
      showClass = !showClass;
    else if(source.equals("AUTODELETE"))
      showAutoDel = !showAutoDel;
    else if(source.equals("AUTOACKNOWLEDGE"))
      showAutoAck = !showAutoAck;
    else if(source.equals("AUTOPROCESSING"))
      showAutoPro = !showAutoPro;
    else if(source.equals("AUTOREDIRECT"))
      showRedirect = !showRedirect;
    else if(source.equals("AUTORRRS"))
      showRrr = !showRrr;
    else if(source.equals("DOCUMENTRETRIEVAL"))
      showDoc = !showDoc;
    else if(source.equals("ROUTE"))
      showRoute = !showRoute;

    // The flags after toggling are written as text into every remove link, so the request a remove
    // link makes carries the state shown now; e.g. classification=false plus SOURCE CLASSIFICATION
    // gives classValue "true".
    String classValue    = showClass    ? "true" : "false";
    String autoDelValue  = showAutoDel  ? "true" : "false";
    String autoAckValue  = showAutoAck  ? "true" : "false";
    String autoProValue  = showAutoPro  ? "true" : "false";
    String autoReValue   = showRedirect ? "true" : "false";
    String autoRrrValue  = showRrr      ? "true" : "false";
    String autoDocValue  = showDoc      ? "true" : "false";
    String routeValue    = showRoute    ? "true" : "false";

    // Stay null when accountId is empty; the counts below turn null into 0, so every loop is then
    // skipped.
    IemEmailprocPvt.AcctemailprocRec autoprocessRecC[] = null;
    IemEmailprocPvt.AcctemailprocRec autoprocessRecAD[] = null;
    IemEmailprocPvt.AcctemailprocRec autoprocessRecAA[] = null;
    IemEmailprocPvt.AcctemailprocRec autoprocessRecP[] = null;
    IemEmailprocPvt.AcctemailprocRec autoprocessRecR[] = null;
    IemEmailprocPvt.AcctemailprocRec autoprocessRecRRR[] = null;
    IemEmailprocPvt.AcctemailprocRec autoprocessRecD[] = null;
    IemEmailprocPvt.AcctemailprocRec autoprocessRecRoute[] = null;

	try
	  {
        // An empty accountId skips the database; a non-numeric one makes new BigDecimal throw
        // NumberFormatException, which the catch below reports on the page.
        if(!accountId.equals(""))
        {
          // From here on the connection is released in the finally block on every path.
          con = (OracleConnection) TransactionScope.getConnection();

          // Each [1][] array is an out holder: the record array for that rule type is read from
          // element 0 after the call.
          IemEmailprocPvt.AcctemailprocRec classRecs[][] = new IemEmailprocPvt.AcctemailprocRec[1][];
          IemEmailprocPvt.AcctemailprocRec autoDelRecs[][] = new IemEmailprocPvt.AcctemailprocRec[1][];
          IemEmailprocPvt.AcctemailprocRec autoAckRecs[][] = new IemEmailprocPvt.AcctemailprocRec[1][];
          IemEmailprocPvt.AcctemailprocRec autoProRecs[][] = new IemEmailprocPvt.AcctemailprocRec[1][];
          IemEmailprocPvt.AcctemailprocRec redirectRecs[][] = new IemEmailprocPvt.AcctemailprocRec[1][];
          IemEmailprocPvt.AcctemailprocRec rrrRecs[][] = new IemEmailprocPvt.AcctemailprocRec[1][];
          IemEmailprocPvt.AcctemailprocRec docRecs[][] = new IemEmailprocPvt.AcctemailprocRec[1][];
          IemEmailprocPvt.AcctemailprocRec routeRecs[][] = new IemEmailprocPvt.AcctemailprocRec[1][];

          // One call fetches the records of all eight rule types; the literal "F" after
          // initMsgList is a further fixed flag passed as is.
          IemEmailprocPvt.loadacctemailproc(con, apiVersion, initMsgList, "F", new BigDecimal(accountId),
                  classRecs, autoDelRecs, autoAckRecs, autoProRecs, redirectRecs, rrrRecs, docRecs, routeRecs,
                  returnStatus, msgCount, msgData);

          autoprocessRecC     = classRecs[0];
          autoprocessRecAD    = autoDelRecs[0];
          autoprocessRecAA    = autoAckRecs[0];
          autoprocessRecP     = autoProRecs[0];
          autoprocessRecR     = redirectRecs[0];
          autoprocessRecRRR   = rrrRecs[0];
          autoprocessRecD     = docRecs[0];
          autoprocessRecRoute = routeRecs[0];
        }

        // Null means no records of that type; the count is both the loop bound and the number
        // shown in the type's label.
        int instanceCountC     = (autoprocessRecC==null)?0:autoprocessRecC.length;
        int instanceCountAD    = (autoprocessRecAD==null)?0:autoprocessRecAD.length;
        int instanceCountAA    = (autoprocessRecAA==null)?0:autoprocessRecAA.length;
        int instanceCountP     = (autoprocessRecP==null)?0:autoprocessRecP.length;
        int instanceCountR     = (autoprocessRecR==null)?0:autoprocessRecR.length;
        int instanceCountRRR   = (autoprocessRecRRR==null)?0:autoprocessRecRRR.length;
        int instanceCountDOC   = (autoprocessRecD==null)?0:autoprocessRecD.length;
        int instanceCountRoute = (autoprocessRecRoute==null)?0:autoprocessRecRoute.length;

        // classRoutedIdURL is shared by the first seven sections and reassigned only when a branch
        // matches, so a redirect, reply or document record whose action matches no branch keeps
        // the URL built for the record before it.
        String classRoutedIdURL = "";
        // Passed unchanged as the last RuleNode argument for every record of the first seven
        // sections.
        String classLongNode = "me";

        ///////////////////////////////// Classification

        String urlClass = ServletSessionManager.getURL("iemrclsasss.jsp?accountId="+accountId);
        // The type name comes from FND lookup IEM_EMAILPROC_RULE_TYPES and the label appends the
        // count, e.g. three records give the name followed by " [ 3 ]".
        String className = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES","CLASSIFICATION");
        RuleType classType = new RuleType(className+" [ "+instanceCountC+" ]","CLASSIFICATION",urlClass);
        classType.setDescription(classDescription);
        for(int i=0; i<instanceCountC; i++)
        {
          String ruleName = (autoprocessRecC[i].name==null)?"":inParm+autoprocessRecC[i].name;
          String ruleDesc = (autoprocessRecC[i].description==null)?"":autoprocessRecC[i].description;
          BigDecimal emailprocId = autoprocessRecC[i].emailproc_id;
          String ruleKind = (autoprocessRecC[i].type==null)?"":autoprocessRecC[i].type;
          // Type DYNAMIC opens iemrclscdsss.jsp keyed by routeId; any other type, including a null
          // one mapped to "", opens iemrclscsss.jsp keyed by classId.
          if(ruleKind.equals("DYNAMIC"))
            classRoutedIdURL = ServletSessionManager.getURL("iemrclscdsss.jsp?action=DETAIL&routeId="+emailprocId);
          else
            classRoutedIdURL = ServletSessionManager.getURL("iemrclscsss.jsp?action=DETAIL&classId="+emailprocId.toString());
          // The remove link targets this screen with event=remove and carries the record id as
          // routeId, the section's ruleType, all eight current flags and accountId, the parameters
          // doRemove and this method read.
          String removeUrl = ServletSessionManager.getURL("iemautoasss.jsp?event=remove&routeId="+emailprocId
                  +"&ruleType=CLASSIFICATION&classification="+classValue+"&autodelete="+autoDelValue+"&autoacknowledge="
                  +autoAckValue+"&autoprocessing="+autoProValue+"&redirect="+autoReValue+"&rrr="+autoRrrValue+"&document="+autoDocValue
                  +"&route="+routeValue+"&accountId="+accountId);
          RuleNode node = new RuleNode(ruleName, ruleDesc, classRoutedIdURL, removeUrl, classLongNode);
          // A null priority or enabled_flag raises NullPointerException here; the outer catch then
          // reports it and the set is returned before any type was added.
          node.setPriority(autoprocessRecC[i].priority.intValue());
          node.setEmailProcId(emailprocId.toString());
          // Only exactly "Y" enables the node; "y", "N" or any other value yields FALSE.
          if(autoprocessRecC[i].enabled_flag.equals("Y"))
            node.setEnabledFlag(Boolean.TRUE);
          else
            node.setEnabledFlag(Boolean.FALSE);
          // Nodes are added in the order loadacctemailproc returned the records; nothing here
          // sorts them by priority.
          classType.addRule(node);
        }

        ///////////////////////////////// Auto-Delete

        String urlAutoDel = ServletSessionManager.getURL("iemruleasss.jsp?ruleType=AUTODELETE&accountId="+accountId);
        // Auto-delete records all open the same detail page, whatever their action or type, keyed
        // by routeId.
        String autoDelName = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES","AUTODELETE");
        RuleType autoDelType = new RuleType(autoDelName+" [ "+instanceCountAD+" ]","AUTODELETE",urlAutoDel);
        autoDelType.setDescription(autoDelDescription);
        for(int i=0; i<instanceCountAD; i++)
        {
          String ruleName = (autoprocessRecAD[i].name==null)?"":inParm+autoprocessRecAD[i].name;
          String ruleDesc = (autoprocessRecAD[i].description==null)?"":autoprocessRecAD[i].description;
          BigDecimal emailprocId = autoprocessRecAD[i].emailproc_id;
          classRoutedIdURL = ServletSessionManager.getURL("iemruledelc.jsp?action=DETAIL&routeId="+emailprocId);
          // Same parameter set as the classification remove link; only ruleType and the order of
          // the flags differ, and order does not matter to request parameter lookup.
          String removeUrl = ServletSessionManager.getURL("iemautoasss.jsp?event=remove&routeId="+emailprocId
                  +"&ruleType=AUTODELETE&classification="+classValue+"&autodelete="+autoDelValue+"&autoacknowledge="
                  +autoAckValue+"&autoprocessing="+autoProValue+"&redirect="+autoReValue+"&rrr="+autoRrrValue+"&route="+routeValue
                  +"&document="+autoDocValue+"&accountId="+accountId);
          RuleNode node = new RuleNode(ruleName, ruleDesc, classRoutedIdURL, removeUrl, classLongNode);
          node.setPriority(autoprocessRecAD[i].priority.intValue());
          node.setEmailProcId(emailprocId.toString());
          if(autoprocessRecAD[i].enabled_flag.equals("Y"))
            node.setEnabledFlag(Boolean.TRUE);
          else
            node.setEnabledFlag(Boolean.FALSE);
          autoDelType.addRule(node);
        }

        ///////////////////////////////// Auto-Acknowledge

        String urlAutoAck = ServletSessionManager.getURL("iemruleasss.jsp?ruleType=AUTOACKNOWLEDGE&accountId="+accountId);
        // Like auto-delete and auto-processing, this section's header link opens iemruleasss.jsp
        // with its ruleType, while classification and route headers open their own screens.
        String autoAckName = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES","AUTOACKNOWLEDGE");
        RuleType autoAckType = new RuleType(autoAckName+" [ "+instanceCountAA+" ]","AUTOACKNOWLEDGE",urlAutoAck);
        autoAckType.setDescription(autoAckDescription);
        for(int i=0; i<instanceCountAA; i++)
        {
          String ruleName = (autoprocessRecAA[i].name==null)?"":inParm+autoprocessRecAA[i].name;
          String ruleDesc = (autoprocessRecAA[i].description==null)?"":autoprocessRecAA[i].description;
          BigDecimal emailprocId = autoprocessRecAA[i].emailproc_id;
          classRoutedIdURL = ServletSessionManager.getURL("iemruleackc.jsp?action=DETAIL&routeId="+emailprocId);
          String removeUrl = ServletSessionManager.getURL("iemautoasss.jsp?event=remove&routeId="+emailprocId
                  +"&ruleType=AUTOACKNOWLEDGE&classification="+classValue+"&autodelete="+autoDelValue+"&autoacknowledge="
                  +autoAckValue+"&autoprocessing="+autoProValue+"&redirect="+autoReValue+"&rrr="+autoRrrValue+"&route="+routeValue
                  +"&document="+autoDocValue+"&accountId="+accountId);
          RuleNode node = new RuleNode(ruleName, ruleDesc, classRoutedIdURL, removeUrl, classLongNode);
          node.setPriority(autoprocessRecAA[i].priority.intValue());
          node.setEmailProcId(emailprocId.toString());
          if(autoprocessRecAA[i].enabled_flag.equals("Y"))
            node.setEnabledFlag(Boolean.TRUE);
          else
            node.setEnabledFlag(Boolean.FALSE);
          autoAckType.addRule(node);
        }

        ///////////////////////////////// Auto-Processing

        String urlAutoPro = ServletSessionManager.getURL("iemruleasss.jsp?ruleType=AUTOPROCESSING&accountId="+accountId);
        // Built the same way as the auto-acknowledge section; only the lookup code, the detail
        // page and the ruleType in the remove link change.
        String autoProName = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES","AUTOPROCESSING");
        RuleType autoProType = new RuleType(autoProName+" [ "+instanceCountP+" ]","AUTOPROCESSING",urlAutoPro);
        autoProType.setDescription(autoProDescription);
        for(int i=0; i<instanceCountP; i++)
        {
          String ruleName = (autoprocessRecP[i].name==null)?"":inParm+autoprocessRecP[i].name;
          String ruleDesc = (autoprocessRecP[i].description==null)?"":autoprocessRecP[i].description;
          BigDecimal emailprocId = autoprocessRecP[i].emailproc_id;
          classRoutedIdURL = ServletSessionManager.getURL("iemruleprocc.jsp?action=DETAIL&routeId="+emailprocId);
          String removeUrl = ServletSessionManager.getURL("iemautoasss.jsp?event=remove&routeId="+emailprocId
                  +"&ruleType=AUTOPROCESSING&classification="+classValue+"&autodelete="+autoDelValue+"&autoacknowledge="
                  +autoAckValue+"&autoprocessing="+autoProValue+"&redirect="+autoReValue+"&rrr="+autoRrrValue+"&route="+routeValue
                  +"&document="+autoDocValue+"&accountId="+accountId);
          RuleNode node = new RuleNode(ruleName, ruleDesc, classRoutedIdURL, removeUrl, classLongNode);
          node.setPriority(autoprocessRecP[i].priority.intValue());
          node.setEmailProcId(emailprocId.toString());
          if(autoprocessRecP[i].enabled_flag.equals("Y"))
            node.setEnabledFlag(Boolean.TRUE);
          else
            node.setEnabledFlag(Boolean.FALSE);
          autoProType.addRule(node);
        }

        ///////////////////////////////// Auto-Redirect

        String urlRedirect = ServletSessionManager.getURL("iemruleasss.jsp?ruleType=AUTOREDIRECT&accountId="+accountId);
        // Redirect records choose their detail page by action: AUTOREDIRECT_INTERNAL opens
        // iemruleredirect.jsp and AUTOREDIRECT_EXTERNAL opens iemruleredirecte.jsp.
        String redirectName = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES","AUTOREDIRECT");
        RuleType redirectType = new RuleType(redirectName+" [ "+instanceCountR+" ]","AUTOREDIRECT",urlRedirect);
        redirectType.setDescription(redirectDescription);
        for(int i=0; i<instanceCountR; i++)
        {
          String ruleName = (autoprocessRecR[i].name==null)?"":inParm+autoprocessRecR[i].name;
          String ruleDesc = (autoprocessRecR[i].description==null)?"":autoprocessRecR[i].description;
          BigDecimal emailprocId = autoprocessRecR[i].emailproc_id;
          // A null action throws NullPointerException, which the outer catch reports like any
          // other failure in this block.
          if(autoprocessRecR[i].action.equals("AUTOREDIRECT_INTERNAL"))
            classRoutedIdURL = ServletSessionManager.getURL("iemruleredirect.jsp?action=DETAIL&routeId="+emailprocId);
          else if(autoprocessRecR[i].action.equals("AUTOREDIRECT_EXTERNAL"))
            classRoutedIdURL = ServletSessionManager.getURL("iemruleredirecte.jsp?action=DETAIL&routeId="+emailprocId);
          String removeUrl = ServletSessionManager.getURL("iemautoasss.jsp?event=remove&routeId="+emailprocId
                  +"&ruleType=AUTOREDIRECT&classification="+classValue+"&autodelete="+autoDelValue+"&autoacknowledge="
                  +autoAckValue+"&autoprocessing="+autoProValue+"&redirect="+autoReValue+"&rrr="+autoRrrValue+"&route="+routeValue
                  +"&document="+autoDocValue+"&accountId="+accountId);
          RuleNode node = new RuleNode(ruleName, ruleDesc, classRoutedIdURL, removeUrl, classLongNode);
          node.setPriority(autoprocessRecR[i].priority.intValue());
          node.setEmailProcId(emailprocId.toString());
          if(autoprocessRecR[i].enabled_flag.equals("Y"))
            node.setEnabledFlag(Boolean.TRUE);
          else
            node.setEnabledFlag(Boolean.FALSE);
          redirectType.addRule(node);
        }

        ///////////////////////////////// Auto-Reply

        String urlRrr = ServletSessionManager.getURL("iemruleasss.jsp?ruleType=AUTORRRS&accountId="+accountId);
        // Reply records choose between the top-response-document page and the specified-document
        // page by action, both keyed by routeId.
        String rrrName = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES","AUTORRRS");
        RuleType rrrType = new RuleType(rrrName+" [ "+instanceCountRRR+" ]","AUTORRRS",urlRrr);
        rrrType.setDescription(rrrDescription);
        for(int i=0; i<instanceCountRRR; i++)
        {
          String ruleName = (autoprocessRecRRR[i].name==null)?"":inParm+autoprocessRecRRR[i].name;
          String ruleDesc = (autoprocessRecRRR[i].description==null)?"":autoprocessRecRRR[i].description;
          BigDecimal emailprocId = autoprocessRecRRR[i].emailproc_id;
          if(autoprocessRecRRR[i].action.equals("AUTOREPLYTOPRESPONSEDOC"))
            classRoutedIdURL = ServletSessionManager.getURL("iemrulereplytopdoc.jsp?action=DETAIL&routeId="+emailprocId);
          else if(autoprocessRecRRR[i].action.equals("AUTOREPLYSPECIFIEDDOC"))
            classRoutedIdURL = ServletSessionManager.getURL("iemrulereplyspec.jsp?action=DETAIL&routeId="+emailprocId);
          String removeUrl = ServletSessionManager.getURL("iemautoasss.jsp?event=remove&routeId="+emailprocId
                  +"&ruleType=AUTORRRS&classification="+classValue+"&autodelete="+autoDelValue+"&autoacknowledge="+autoAckValue
                  +"&autoprocessing="+autoProValue+"&redirect="+autoReValue+"&rrr="+autoRrrValue+"&route="+routeValue+"&document="
                  +autoDocValue+"&accountId="+accountId);
          RuleNode node = new RuleNode(ruleName, ruleDesc, classRoutedIdURL, removeUrl, classLongNode);
          node.setPriority(autoprocessRecRRR[i].priority.intValue());
          node.setEmailProcId(emailprocId.toString());
          if(autoprocessRecRRR[i].enabled_flag.equals("Y"))
            node.setEnabledFlag(Boolean.TRUE);
          else
            node.setEnabledFlag(Boolean.FALSE);
          rrrType.addRule(node);
        }

        ///////////////////////////////// Document Retrieval

        String urlDoc = ServletSessionManager.getURL("iemruleasss.jsp?ruleType=DOCUMENTRETRIEVAL&accountId="+accountId);
        String docName = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES","DOCUMENTRETRIEVAL");
        RuleType docType = new RuleType(docName+" [ "+instanceCountDOC+" ]","DOCUMENTRETRIEVAL",urlDoc);
        docType.setDescription(docDescription);
        for(int i=0; i<instanceCountDOC; i++)
        {
          String ruleName = (autoprocessRecD[i].name==null)?"":inParm+autoprocessRecD[i].name;
          String ruleDesc = (autoprocessRecD[i].description==null)?"":autoprocessRecD[i].description;
          BigDecimal emailprocId = autoprocessRecD[i].emailproc_id;
          // The three keyword-match actions share iemruledocmes.jsp and pass the action itself as
          // the repository parameter, e.g. KEYWORD_MATCH_KM adds repository=KEYWORD_MATCH_KM;
          // MES_CATEGORY_MAPPING opens iemruledocmap.jsp instead.
          if(autoprocessRecD[i].action.equals("KEYWORD_MATCH_MES"))
            classRoutedIdURL = ServletSessionManager.getURL("iemruledocmes.jsp?action=DETAIL&repository=KEYWORD_MATCH_MES&routeId="
                    +emailprocId);
          else if(autoprocessRecD[i].action.equals("KEYWORD_MATCH_KM"))
            classRoutedIdURL = ServletSessionManager.getURL("iemruledocmes.jsp?action=DETAIL&repository=KEYWORD_MATCH_KM&routeId="
                    +emailprocId);
          else if(autoprocessRecD[i].action.equals("KEYWORD_MATCH_BOTH"))
            classRoutedIdURL = ServletSessionManager.getURL("iemruledocmes.jsp?action=DETAIL&repository=KEYWORD_MATCH_BOTH&routeId="
                    +emailprocId);
          else if(autoprocessRecD[i].action.equals("MES_CATEGORY_MAPPING"))
            classRoutedIdURL = ServletSessionManager.getURL("iemruledocmap.jsp?action=DETAIL&routeId="+emailprocId);
          String removeUrl = ServletSessionManager.getURL("iemautoasss.jsp?event=remove&routeId="+emailprocId
                  +"&ruleType=DOCUMENTRETRIEVAL&classification="+classValue+"&autodelete="+autoDelValue
                  +"&autoacknowledge="+autoAckValue+"&autoprocessing="+autoProValue+"&redirect="+autoReValue+"&rrr="+autoRrrValue
                  +"&route="+routeValue+"&document="+autoDocValue+"&accountId="+accountId);
          RuleNode node = new RuleNode(ruleName, ruleDesc, classRoutedIdURL, removeUrl, classLongNode);
          node.setPriority(autoprocessRecD[i].priority.intValue());
          node.setEmailProcId(emailprocId.toString());
          if(autoprocessRecD[i].enabled_flag.equals("Y"))
            node.setEnabledFlag(Boolean.TRUE);
          else
            node.setEnabledFlag(Boolean.FALSE);
          docType.addRule(node);
        }

        ///////////////////////////////// Route

        String urlRoute = ServletSessionManager.getURL("iemroutasss.jsp?accountId="+accountId);
        // The route section's header link opens iemroutasss.jsp for the account rather than the
        // shared rule screen.
        String routeName = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES","ROUTE");
        RuleType routeType = new RuleType(routeName+" [ "+instanceCountRoute+" ]","ROUTE",urlRoute);
        routeType.setDescription(routeDescription);
        for(int i=0; i<instanceCountRoute; i++)
        {
          String ruleName = (autoprocessRecRoute[i].name==null)?"":inParm+autoprocessRecRoute[i].name;
          String ruleDesc = (autoprocessRecRoute[i].description==null)?"":autoprocessRecRoute[i].description;
          BigDecimal emailprocId = autoprocessRecRoute[i].emailproc_id;
          // A local URL assigned by both branches below, so route nodes never inherit a URL from
          // another record or section.
          String routeRoutedIdURL;
          String ruleKind = (autoprocessRecRoute[i].type==null)?"":autoprocessRecRoute[i].type;
          // Type DYNAMIC opens iemroutcdsss.jsp, any other type iemroutcsss.jsp; both are keyed by
          // routeId.
          if(ruleKind.equals("DYNAMIC"))
            routeRoutedIdURL = ServletSessionManager.getURL("iemroutcdsss.jsp?action=DETAIL&routeId="+emailprocId);
          else
            routeRoutedIdURL = ServletSessionManager.getURL("iemroutcsss.jsp?action=DETAIL&routeId="+emailprocId);
          String removeUrl = ServletSessionManager.getURL("iemautoasss.jsp?event=remove&routeId="+emailprocId
                  +"&ruleType=ROUTE&classification="+classValue+"&autodelete="+autoDelValue+"&autoacknowledge="+autoAckValue
                  +"&autoprocessing="+autoProValue+"&redirect="+autoReValue+"&rrr="+autoRrrValue+"&route="+routeValue+"&document="
                  +autoDocValue+"&accountId="+accountId);
          RuleNode node = new RuleNode(ruleName, ruleDesc, routeRoutedIdURL, removeUrl, classLongNode);
          node.setPriority(autoprocessRecRoute[i].priority.intValue());
          node.setEmailProcId(emailprocId.toString());
          if(autoprocessRecRoute[i].enabled_flag.equals("Y"))
            node.setEnabledFlag(Boolean.TRUE);
          else
            node.setEnabledFlag(Boolean.FALSE);
          routeType.addRule(node);
        }

        // The post-toggle flags go to the RuleType objects, matching the values already embedded
        // in the remove links.
        classType.setHideShow(showClass);
        autoDelType.setHideShow(showAutoDel);
        autoAckType.setHideShow(showAutoAck);
        autoProType.setHideShow(showAutoPro);
        redirectType.setHideShow(showRedirect);
        rrrType.setHideShow(showRrr);
        docType.setHideShow(showDoc);
        routeType.setHideShow(showRoute);

        // Types are added only after all eight are built, so an exception anywhere above leaves
        // the returned set without any of them.
        ruleDataSet.addRuleType(classType);
        ruleDataSet.addRuleType(autoDelType);
        ruleDataSet.addRuleType(autoAckType);
        ruleDataSet.addRuleType(autoProType);
        ruleDataSet.addRuleType(redirectType);
        ruleDataSet.addRuleType(rrrType);
        ruleDataSet.addRuleType(docType);
        ruleDataSet.addRuleType(routeType);
	  }
    catch (Exception e)
	{
	   // The message goes on the page and the set is returned as filled so far; the finally block
	   // still releases the connection.
	   String errMessage = e.getMessage();

       if(  (errMessage != null)
          && !(errMessage.equals("")))
       {
         _page.setProperty("EHError",errMessage);
         _page.setProperty("EHErrorType","error");
       }
       return ruleDataSet;
    }
    finally
    {
      // con is null when accountId was empty, since no connection was taken then.
      if(con != null)
        TransactionScope.releaseConnection(con);
    }
    return ruleDataSet;
  }




  /**
   * Builds the section flags and the expand-all and collapse-all links. It applies the same SOURCE
   * toggle as getRuleData but keeps the flags as request text, so both methods use the same
   * parameter names and SOURCE codes to agree on the state shown.
   */
  public static DataObject getEmailProcessData( FrameworkContext _context,
                                    Page _page,
                                    String _key,
                                    String _ref) throws Exception
  {

  	 String emailAcctName = "";
  	 String accountId = "";
  	 DictionaryData data = new DictionaryData();


  	if(_context.getServletRequest().getParameter("accountId")!=null)
       accountId=_context.getServletRequest().getParameter("accountId");

     if(_context.getServletRequest().getParameter("emailAccountName")!=null)
       emailAcctName=_context.getServletRequest().getParameter("emailAccountName");

    // Each value defaults to "false" and otherwise is the parameter text exactly as sent, unlike
    // getRuleData, which reduces it to true or false; e.g. document=yes is returned as "yes".
    String hideClass="false";
    String hideAD="false";
    String hideAA="false";
    String hideAP="false";
    String hideAR="false";
    String hideAR3="false";
    String hideAR4="false";
    String hideAR5="false";
    String source="";


	// SOURCE decides which single value is flipped below: "true" becomes "false" and any other
	// text becomes "true", so document=yes with SOURCE DOCUMENTRETRIEVAL becomes "true".
	if((_page.getProperty("SOURCE")!=null) && (!_page.getProperty("SOURCE").equals("")))
      {
        source = _page.getProperty("SOURCE");
      }

	if(_context.getServletRequest().getParameter("classification")!=null)
        hideClass=_context.getServletRequest().getParameter("classification");

    if(_context.getServletRequest().getParameter("autodelete")!=null)
        hideAD=_context.getServletRequest().getParameter("autodelete");

    if(_context.getServletRequest().getParameter("autoacknowledge")!=null)
        hideAA=_context.getServletRequest().getParameter("autoacknowledge");

    if(_context.getServletRequest().getParameter("autoprocessing")!=null)
        hideAP=_context.getServletRequest().getParameter("autoprocessing");

    if(_context.getServletRequest().getParameter("redirect")!=null)
        hideAR=_context.getServletRequest().getParameter("redirect");

    if(_context.getServletRequest().getParameter("rrr")!=null)
        hideAR3=_context.getServletRequest().getParameter("rrr");

    if(_context.getServletRequest().getParameter("document")!=null)
        hideAR4=_context.getServletRequest().getParameter("document");

    if(_context.getServletRequest().getParameter("route")!=null)
        hideAR5=_context.getServletRequest().getParameter("route");

    // toggle the rule type the hide/show event came from

    if(source.equals("CLASSIFICATION"))
    	  hideClass = (hideClass.equals("true"))? "false" : "true";
    else if(source.equals("AUTODELETE"))
        hideAD = (hideAD.equals("true"))? "false" : "true";
    else if(source.equals("AUTOACKNOWLEDGE"))
	  	hideAA = (hideAA.equals("true"))? "false" : "true";
    else if(source.equals("AUTOPROCESSING"))
      hideAP = (hideAP.equals("true"))? "false" : "true";
    else if(source.equals("AUTOREDIRECT"))
	  	hideAR = (hideAR.equals("true"))? "false" : "true";
    else if(source.equals("AUTORRRS"))
      hideAR3 = (hideAR3.equals("true"))? "false" : "true";
	else if(source.equals("DOCUMENTRETRIEVAL"))
      hideAR4 = (hideAR4.equals("true"))? "false" : "true";
	else if(source.equals("ROUTE"))
      hideAR5 = (hideAR5.equals("true"))? "false" : "true";


    // Expand-all sets all eight flags true and collapse-all sets them false; both keep accountId
    // so the same account is shown again.
    String expandAll = ServletSessionManager.getURL("iemautoasss.jsp?classification=true"+"&autodelete=true"+"&autoacknowledge=true"+"&autoprocessing=true"+"&redirect=true"+"&rrr=true"+"&document=true"+"&route=true&accountId="+accountId);
    String collapseAll = ServletSessionManager.getURL("iemautoasss.jsp?classification=false"+"&autodelete=false"+"&autoacknowledge=false"+"&autoprocessing=false"+"&redirect=false"+"&rrr=false"+"&document=false"+"&route=false&accountId="+accountId);



    // Keys reuse the request parameter names, holding the post-toggle text for each section.
    data.put("classification",hideClass);
    data.put("autodelete",hideAD);
    data.put("autoacknowledge",hideAA);
    data.put("autoprocessing",hideAP);
    data.put("redirect",hideAR);
    data.put("rrr",hideAR3);
    data.put("document",hideAR4);
    data.put("route",hideAR5);

    // The key is spelled "expendAllLink", and whatever reads it must use that exact spelling.
    data.put("expendAllLink",expandAll);
    data.put("collapseAllLink",collapseAll);

  	return data;
  }

  public static DataObject getColumnFormatsData( FrameworkContext _context,
                                    Page _page,
                                    String _name,
                                    String _value) throws Exception
  {
	  // One format per column in display order; colCount must not exceed the length of formats,
	  // e.g. a colCount of 6 would throw ArrayIndexOutOfBoundsException on formats[5].
	  String formats[] = { "iconButtonFormat","textFormat","textFormat","iconButtonFormat","iconButtonFormat"};
      int colCount = 5;

      DictionaryData[] cols = new DictionaryData[colCount];

      for(int i = 0; i < colCount; i++)
      {
         cols[i] = new DictionaryData();
         cols[i].put("columnDataFormat", formats[i]);
      }
    // The column list is wrapped under the key "data", the same shape the drop-down providers
    // below return.
    ArrayDataSet colDS = new ArrayDataSet(cols);

    // send the column formats
    DictionaryData colformat = new DictionaryData();
    colformat.put("data",colDS);

    return colformat;

  }

  //**********************************************
	//	Email account drop down loading start
	//**********************************************
	public static DataObject getDropDownData( FrameworkContext _context,
                                    Page _page,
                                    String _name,
                                    String _value) throws Exception
  {

	  // accountId is null, not empty, when the parameter is absent; getAcctDict marks the blank
	  // first entry as selected only for null.
	  DictionaryData[] dicts= null;
       String accountId = null;

	  if(_context.getServletRequest().getParameter("accountId")!=null)
        accountId = _context.getServletRequest().getParameter("accountId");
	  else
        accountId=null;


       try
       {
           // dicts stays null both when no non-deleted account exists and when the lookup throws;
           // that null is passed to ArrayDataSet as is.
           dicts = getAcctDict(accountId);
       }
	   catch (Exception ex1)
       {
          // As in the other providers, only a non-empty message is put on the page.
          String errMessage = ex1.getMessage();

          if(  (errMessage != null)
             && !(errMessage.equals("")))
             {

               // set the error msg string as property in the page
               // this will be displayed in the UI


              _page.setProperty("EHError",errMessage);
              _page.setProperty("EHErrorType","error");
             }
       }

	 ArrayDataSet acctDs = new ArrayDataSet(dicts);
	 DictionaryData acctDict = new DictionaryData();
	 acctDict.put("data", acctDs);
     return acctDict;
  }




  /**
   * Returns the account drop-down entries: slot 0 is a blank choice, then one entry per
   * non-deleted account, with at most one entry marked selected. With accounts 10 and 11 and
   * accountId "11", the result is blank, 10, 11 with 11 selected; with accountId null the blank is
   * selected; with an id not in the list nothing is.
   */
  public static DictionaryData[] getAcctDict(String accountId) throws FrameworkException, SQLException
  {
      OracleConnection                     con=null;
      OraclePreparedStatement              pstmt=null;
      OracleResultSet                      rset=null;
      DictionaryData[] acctDict=null;


      // count sizes the array; k walks the slots after the blank one.
      int  count=0,k=0;
      boolean selected=false;
      try
      {
		  con = (OracleConnection) oracle.apps.jtf.aom.transaction.TransactionScope.getConnection();

		  // The count query uses the same filter as the row query below, so the array is sized for
		  // the rows that query returns.
		  pstmt = (OraclePreparedStatement)con.prepareStatement("select count(*) from iem_mstemail_accounts where deleted_flag<>'Y' ");

          // defineColumnType is an Oracle fetch hint for how the column is returned; it does not
          // change the query result.
          pstmt.defineColumnType(1,Types.BIGINT);

          rset = (OracleResultSet)pstmt.executeQuery();
		  // count(*) always returns exactly one row, so next() is called without a check.
		  rset.next();
          count = rset.getInt(1);

		  // With no accounts, everything is closed and set to null here so the finally block does
		  // not close it again, and null is returned instead of an array.
		  if(count==0)
		  {

			rset.close();
			rset=null;

			pstmt.close();
			pstmt = null;

			oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
			con = null;
			return(acctDict);
		 }


		 rset.close();
		 rset=null;
		 pstmt.close();
		 pstmt = null;

		 // One slot more than the count, for the blank entry at index 0.
		 acctDict = new DictionaryData[(count+1)];

		 // The shown name follows profile IEM_ACCOUNT_DISPLAY_NAME: the value USERNAME shows
		 // user_name, any other value shows from_name.
		 pstmt = (OraclePreparedStatement)con.prepareStatement("select email_account_id, decode(fnd_profile.VALUE('IEM_ACCOUNT_DISPLAY_NAME'),   'USERNAME',   user_name,   from_name) from iem_mstemail_accounts  where deleted_flag<>'Y'");

          pstmt.defineColumnType(1,Types.BIGINT);
          pstmt.defineColumnType(2,Types.VARCHAR,256);

		  rset = (OracleResultSet)pstmt.executeQuery();

          String value="";
          // The blank entry has value "" and a text made of spaces.
          acctDict[0] = new DictionaryData();
			acctDict[0].put("value", new String(value));
			acctDict[0].put("text", new String("              "));

          for(k=0; k<count;k++)
	      {
	        // If rows were removed between the two queries, fewer rows come back and the remaining
	        // slots stay null.
	        if(rset.next())
	        {
			 acctDict[(k+1)] = new DictionaryData();

			 // The id becomes text through an int, and the match against accountId is exact string
			 // equality, so "011" does not match "11".
			 value = new Integer(rset.getInt(1)).toString();

			 acctDict[(k+1)].put("value", value);
			 acctDict[(k+1)].put("text", rset.getString(2));

             // Once selected is set no further entry is marked; with accountId null the blank
             // entry is marked while reading the first row.
             if(!selected)
	         {
	           if(accountId == null)
	           {
                 acctDict[0].put("selected",Boolean.TRUE);
                 selected=true;
	           }
	           else if(accountId.equals(value))
	           {
		         acctDict[(k+1)].put("selected",Boolean.TRUE);
		         selected=true;
	           }
             }

	        }
	      }

       }
	  catch(FrameworkException e)       	{     	 	throw e;      	  }
      catch (SQLException ex)       	{       	throw ex;      	  }
      catch(Exception e)
	  {
	    // Framework and SQL exceptions pass through unchanged; anything else is wrapped in a
	    // FrameworkException with message key IEM_ADMIN_UNEXP_ERROR.
	    throw new FrameworkException(e, "IEM_ADMIN_UNEXP_ERROR");
      }
	  finally
	  {
	    // Closed in reverse order of opening; on the no-account path all three are already null.
	    if (rset != null)            	     rset.close();
    	if (pstmt != null)            	     pstmt.close();
        if(con != null)	oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);


      }
	  return acctDict;
  }

//**********************************************
	//	Email account drop down loading end
	//**********************************************


 public static DataObject getUpdateData( FrameworkContext _context,
                                    Page _page,
                                    String _name,
                                    String _value)
  {

     // Builds the header and the hidden account id field; the account name defaults to the request
     // parameter and is replaced by from_name when the non-deleted account is found.
     String accountId = "";
     String eAccountName = "";

	if(_context.getServletRequest().getParameter("accountId")!=null)
      accountId = _context.getServletRequest().getParameter("accountId");


    if(_context.getServletRequest().getParameter("emailAccountName")!=null)
     eAccountName = _context.getServletRequest().getParameter("emailAccountName");

	 String msgg = null;

	OracleConnection conn=null;
	String selectStmt="";
	OraclePreparedStatement statement=null;

	OracleResultSet rs=null;

	// The account id is bound to :1 as text.
	selectStmt="select from_name from iem_mstemail_accounts where deleted_flag<>'Y' and email_account_id=:1 ";

    DictionaryData data = new DictionaryData();

    		 try
             {
               // If the lookup fails, msgg stays null and the empty catch keeps it so.
               msgg = Architecture.getMessageManagerInstance().getMessage("IEM_ADM_EMAILPROC_ASSO");
            }
	  		 catch (Exception ex)
             {
               // header stays without the message text
             }


	try
     {

       // The database is queried only for a non-empty accountId.
       if (accountId!=null && (!accountId.equals("")))
       {
		  conn = (OracleConnection) oracle.apps.jtf.aom.transaction.TransactionScope.getConnection();

		  statement = (OraclePreparedStatement) conn.prepareStatement (selectStmt) ;
   	      statement.setString(1,accountId);
		  // Fetch hint: from_name is read as VARCHAR of up to 201 characters.
		  statement.defineColumnType(1,Types.VARCHAR,201);

		  rs = (OracleResultSet) statement.executeQuery();
		 // Without a matching row, eAccountName keeps the request value and the header gets no
		 // account name.
		 if (rs.next())
  		{
          eAccountName = rs.getString(1);
          msgg = msgg+", "+eAccountName;
	    }

          // Put only inside this branch, so an empty accountId yields no EMAILACCOUNTNAME key.
          data.put("EMAILACCOUNTNAME",eAccountName);

	 }

  	}
    catch (Exception xe)
	{
	   String errMessage = xe.getMessage();

       if(  (errMessage != null)
          && !(errMessage.equals("")))
       {
         _page.setProperty("EHError",errMessage);
         _page.setProperty("EHErrorType","error");
       }
    }
    finally {
             // Cleanup failures are ignored so the data built above is still returned.
             try
             {
			   if(rs != null)      rs.close();
			   if (statement != null) statement.close();
			   if (conn != null) oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(conn);
             }
             catch (Exception e)
             {
               //swallow the exception here
             }
    }


	 // set the hidden fields
	 if(accountId != null)
     {
     	// HIDEMAILACCOUNTID is always present, holding the request's accountId or "".
     	data.put("HIDEMAILACCOUNTID",accountId);
	 }
     else
     {
      data.put("HIDEMAILACCOUNTID","");
     }
	 // HEADER is the message text, followed by ", " and the account name when the row was found.
	 data.put("HEADER",msgg);
	 return data;
  }

   //**********************************************
   // get Drop down list for Route priority  starts here
   //**********************************************

   public static DataObject getDropDownPriorityRoute( FrameworkContext _context,
                                    Page _page,
                                    String _name,
                                    String _value)

   throws Exception

  {
	// Builds priority choices 1 to n, where n is the number of routes associated with the account,
	// so a route can be moved to any existing position; e.g. three routes give entries whose value
	// and text are 1, 2 and 3.
	OracleConnection                   con = null;
	OraclePreparedStatement            pst = null;
	OracleResultSet                    ors = null;
    String accountId = "";
	DictionaryData[] routeCount = null;
	int count = 0;


	if(_context.getServletRequest().getParameter("accountId")!=null)
        accountId = _context.getServletRequest().getParameter("accountId");

   // Counts rows of iem_account_routes for the account; unlike the rule-type variants below it
   // needs no join.
   String count_Query = "Select count(*) from iem_account_routes where email_account_id = :1";
    	        //Connecting to the database in oder to get count
	 try
      {
        con = (OracleConnection)TransactionScope.getConnection();
        pst=(OraclePreparedStatement)con.prepareStatement(count_Query);

	    // An absent or empty accountId makes Long.parseLong throw NumberFormatException; the catch
	    // reports it and routeCount stays null.
	    pst.setLong(1, Long.parseLong(accountId));
     	pst.defineColumnType(1, Types.BIGINT);
  	    ors = (OracleResultSet) pst.executeQuery();
        ors.next();
        count = ors.getInt(1);
        // Count of Routes for a particular account.
        routeCount = new DictionaryData[count];

	    // Value and text are the same one-based Integer, so entry i holds i+1.
	    for(int i=0;i<count;i++)
		{
               int	num =i+1;
        	   Integer intobj = new Integer(num);
               routeCount[i] = new DictionaryData();
               routeCount[i].put("value", intobj);
               routeCount[i].put("text", intobj);
	    }
    }

     catch (Exception ex1)
       {
         String errMessage = ex1.getMessage();
         if(  (errMessage != null)
            && !(errMessage.equals("")))
            {
              _page.setProperty("EHError",errMessage);
              _page.setProperty("EHErrorType","error");
            }
		   }
      finally
      {

       if(ors!=null)
          ors.close();
       if(pst!=null)
          pst.close();
       if(con!=null)
          oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
      }

     // routeCount is null after a failure and an empty array when the account has no routes; both
     // are passed to ArrayDataSet.
     ArrayDataSet clsDS=new ArrayDataSet(routeCount);
     DictionaryData clsDD = new DictionaryData();
     clsDD.put("data", clsDS);

     return clsDD;
 }

    //**********************************************
   // get Drop down list for Route priority  ends here
   //**********************************************

   //**********************************************
   // get Drop down list for Class priority  starts here
   //**********************************************

   public static DataObject getDropDownPriorityClass( FrameworkContext _context,
                                    Page _page,
                                    String _name,
                                    String _value)

   throws Exception

  {
	// Same pattern as the route list, counting the account's classification associations instead.
	OracleConnection                   con = null;
	OraclePreparedStatement            pst = null;
	OracleResultSet                    ors = null;
    String accountId = "";
	DictionaryData[] clsCount = null;
	int count = 0;


	if(_context.getServletRequest().getParameter("accountId")!=null)
        accountId = _context.getServletRequest().getParameter("accountId");

   // Rows with route_classification_id 0 are left out of the count, so they add no priority
   // position.
   String count_Query = "Select count(*) from iem_account_route_class where " +
   					    "route_classification_id<>0 and email_account_id = :1";
    	        //Connecting to the database in oder to get count
	 try
      {
        con = (OracleConnection)TransactionScope.getConnection();
        pst=(OraclePreparedStatement)con.prepareStatement(count_Query);

	    // Same parse rule as the route list: a missing accountId ends in the catch with clsCount
	    // null.
	    pst.setLong(1, Long.parseLong(accountId));
     	pst.defineColumnType(1, Types.BIGINT);
  	    ors = (OracleResultSet) pst.executeQuery();
        ors.next();
        count = ors.getInt(1);
        // Count of Classifications for a particular account.
        clsCount = new DictionaryData[count];

	    for(int i=0;i<count;i++)
		   {
              int	num =i+1;
        	  Integer intobj = new Integer(num);
              clsCount[i] = new DictionaryData();
              clsCount[i].put("value", intobj);
              clsCount[i].put("text", intobj);
	        }
       }

     catch (Exception ex1)
       {
         String errMessage = ex1.getMessage();
         if(  (errMessage != null)
            && !(errMessage.equals("")))
           {
              _page.setProperty("EHError",errMessage);
              _page.setProperty("EHErrorType","error");
            }
		   }
      finally
      {

       if(ors!=null)
          ors.close();
       if(pst!=null)
          pst.close();
       if(con!=null)
          oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
      }

     // Wrapped under "data" like every other drop-down provider in this class.
     ArrayDataSet cADS=new ArrayDataSet(clsCount);
     DictionaryData clsCD = new DictionaryData();
     clsCD.put("data", cADS);

     return clsCD;
 }


 //**********************************************
// get Drop down list for Class priority  ends here
//**********************************************

 //**********************************************
// get Drop down list for Auto Deletion rules priority  starts here
//**********************************************

 public static DataObject getDropDownPriorityAutoDel( FrameworkContext _context,
                                   Page _page,
                                   String _name,
                                   String _value)

  throws Exception

 {
	// Same pattern as the route list; here the count joins account associations to iem_emailprocs
	// and keeps rule_type AUTODELETE only, so the choices cover one rule type.
	OracleConnection                   con = null;
	OraclePreparedStatement            pst = null;
	OracleResultSet                    ors = null;
   String accountId = "";
	DictionaryData[] delCount = null;
	int count = 0;



	if(_context.getServletRequest().getParameter("accountId")!=null)
       accountId = _context.getServletRequest().getParameter("accountId");

   // The rule_type literal is the only difference between this query and those of the next four
   // methods.
   String count_Query= "select count(*) from iem_account_emailprocs a, iem_emailprocs b where " +
                    "a.emailproc_id=b.emailproc_id and a.email_account_id=:1 and " +
                    "b.rule_type = 'AUTODELETE'";

    	        //Connecting to the database in oder to get count
  try
     {
       con = (OracleConnection)TransactionScope.getConnection();
       pst=(OraclePreparedStatement)con.prepareStatement(count_Query);

	   // A missing or non-numeric accountId throws here and leaves delCount null.
	   pst.setLong(1, Long.parseLong(accountId));
    	pst.defineColumnType(1, Types.BIGINT);
 	    ors = (OracleResultSet) pst.executeQuery();
       ors.next();
       count = ors.getInt(1);
       // Count of Auto Delete Rules for a particular account.
       delCount = new DictionaryData[count];

	   for(int i=0;i<count;i++)
		 {
           int	num =i+1;
       	Integer intobj = new Integer(num);
           delCount[i] = new DictionaryData();
           delCount[i].put("value", intobj);
           delCount[i].put("text", intobj);
	     }
     }

     catch (Exception ex1)
       {
         String errMessage = ex1.getMessage();

         if(  (errMessage != null)
            && !(errMessage.equals("")))
           {
              _page.setProperty("EHError",errMessage);
              _page.setProperty("EHErrorType","error");
            }
		  }
      finally
      {

       if(ors!=null)
          ors.close();
       if(pst!=null)
          pst.close();
       if(con!=null)
          oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
      }

    // After a failure delCount is null; with no auto-delete rules it is an empty array.
    ArrayDataSet delDS=new ArrayDataSet(delCount);
    DictionaryData delDD = new DictionaryData();
    delDD.put("data", delDS);

    return delDD;
}


 //**********************************************
// get Drop down list for Auto Deletion rules priority  ends here
//**********************************************



//**********************************************
// get Drop down list for Auto Acknowledge rules priority  starts here
//**********************************************

 public static DataObject getDropDownPriorityAutoAck( FrameworkContext _context,
                                   Page _page,
                                   String _name,
                                   String _value)

  throws Exception

 {
	// Counts the account's AUTOACKNOWLEDGE rules and offers positions 1 to that count.
	OracleConnection                   con = null;
	OraclePreparedStatement            pst = null;
	OracleResultSet                    ors = null;
    String accountId = "";
	DictionaryData[] ackCount     = null;
	int count = 0;


	if(_context.getServletRequest().getParameter("accountId")!=null)
        accountId = _context.getServletRequest().getParameter("accountId");

   // Same join as the auto-delete count with rule_type AUTOACKNOWLEDGE.
   String count_Query= "select count(*) from iem_account_emailprocs a, iem_emailprocs b where " +
                    "a.emailproc_id=b.emailproc_id and a.email_account_id=:1 and " +
                    "b.rule_type = 'AUTOACKNOWLEDGE'";

    	        //Connecting to the database in oder to get count
  try
     {
       con = (OracleConnection)TransactionScope.getConnection();
       pst=(OraclePreparedStatement)con.prepareStatement(count_Query);

	   pst.setLong(1, Long.parseLong(accountId));
    	pst.defineColumnType(1, Types.BIGINT);
 	    ors = (OracleResultSet) pst.executeQuery();
       ors.next();
       count = ors.getInt(1);
       // Count of Auto Acknowledge Rules for a particular account.
       ackCount = new DictionaryData[count];

	   for(int i=0;i<count;i++)
		 {
           int	num =i+1;
       	Integer intobj = new Integer(num);
           ackCount[i] = new DictionaryData();
           ackCount[i].put("value", intobj);
           ackCount[i].put("text", intobj);
	     }
     }

     catch (Exception ex1)
       {
         String errMessage = ex1.getMessage();

         if(  (errMessage != null)
            && !(errMessage.equals("")))
           {
              _page.setProperty("EHError",errMessage);
              _page.setProperty("EHErrorType","error");
            }
		  }
      finally
      {

       if(ors!=null)
          ors.close();
       if(pst!=null)
          pst.close();
       if(con!=null)
          oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
      }

    // ackCount is null after a failure and empty when no such rule exists.
    ArrayDataSet ackDS=new ArrayDataSet(ackCount);
    DictionaryData ackDD = new DictionaryData();
    ackDD.put("data", ackDS);

    return ackDD;
}


 //**********************************************
// get Drop down list for Auto Acknowledge rules priority  ends here
//**********************************************


//**********************************************
// get Drop down list for Auto Processing rules priority  starts here
//**********************************************

 public static DataObject getDropDownPriorityAutoProc( FrameworkContext _context,
                                   Page _page,
                                   String _name,
                                   String _value)

  throws Exception

 {
	// Counts the account's AUTOPROCESSING rules and offers positions 1 to that count.
	OracleConnection                   con = null;
	OraclePreparedStatement            pst = null;
	OracleResultSet                    ors = null;
    String accountId = "";
	DictionaryData[] pCount       = null;
	int count = 0;


	if(_context.getServletRequest().getParameter("accountId")!=null)
        accountId = _context.getServletRequest().getParameter("accountId");

   // Same join as the auto-delete count with rule_type AUTOPROCESSING.
   String count_Query= "select count(*) from iem_account_emailprocs a, iem_emailprocs b where " +
                    "a.emailproc_id=b.emailproc_id and a.email_account_id=:1 and " +
                    "b.rule_type = 'AUTOPROCESSING'";

    	        //Connecting to the database in oder to get count
  try
     {
       con = (OracleConnection)TransactionScope.getConnection();
       pst=(OraclePreparedStatement)con.prepareStatement(count_Query);

	   pst.setLong(1, Long.parseLong(accountId));
    	pst.defineColumnType(1, Types.BIGINT);
 	    ors = (OracleResultSet) pst.executeQuery();
       ors.next();
       count = ors.getInt(1);
       // Count of Auto Processing Rules for a particular account.
       pCount = new DictionaryData[count];

	   for(int i=0;i<count;i++)
		 {
           int	num =i+1;
       	 Integer intobj = new Integer(num);
           pCount[i] = new DictionaryData();
           pCount[i].put("value", intobj);
           pCount[i].put("text", intobj);
	     }
     }

     catch (Exception ex1)
       {
         String errMessage = ex1.getMessage();

         if(  (errMessage != null)
            && !(errMessage.equals("")))
           {
              _page.setProperty("EHError",errMessage);
              _page.setProperty("EHErrorType","error");
           }
		  }
      finally
      {
       if(ors!=null)
          ors.close();
       if(pst!=null)
          pst.close();
       if(con!=null)
          oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
      }

     ArrayDataSet pDS=new ArrayDataSet(pCount);
     DictionaryData pDD = new DictionaryData();
     pDD.put("data", pDS);

     return pDD;
 }


//**********************************************
// get Drop down list for Auto Processing rules priority  ends here
//**********************************************



//**********************************************
// get Drop down list for Auto Reply rules priority  starts here
//**********************************************

 public static DataObject getDropDownPriorityAutoRRR( FrameworkContext _context,
                                   Page _page,
                                   String _name,
                                   String _value)

  throws Exception

 {
	// Counts the account's AUTORRRS rules and offers positions 1 to that count.
	OracleConnection                   con = null;
	OraclePreparedStatement            pst = null;
	OracleResultSet                    ors = null;
    String accountId = "";
	DictionaryData[] rrrCount     = null;
	int count = 0;


	if(_context.getServletRequest().getParameter("accountId")!=null)
        accountId = _context.getServletRequest().getParameter("accountId");

   // Same join as the auto-delete count with rule_type AUTORRRS.
   String count_Query= "select count(*) from iem_account_emailprocs a, iem_emailprocs b where " +
                    "a.emailproc_id=b.emailproc_id and a.email_account_id=:1 and " +
                    "b.rule_type = 'AUTORRRS'";

    	        //Connecting to the database in oder to get count
  try
     {
       con = (OracleConnection)TransactionScope.getConnection();
       pst=(OraclePreparedStatement)con.prepareStatement(count_Query);

	   pst.setLong(1, Long.parseLong(accountId));
    	pst.defineColumnType(1, Types.BIGINT);
 	    ors = (OracleResultSet) pst.executeQuery();
       ors.next();
       count = ors.getInt(1);
       // Count of Auto Reply Rules for a particular account.
       rrrCount = new DictionaryData[count];

	   for(int i=0;i<count;i++)
		 {
           int	num =i+1;
       	 Integer intobj = new Integer(num);
           rrrCount[i] = new DictionaryData();
           rrrCount[i].put("value", intobj);
           rrrCount[i].put("text", intobj);
	     }
     }

     catch (Exception ex1)
       {
         String errMessage = ex1.getMessage();

         if(  (errMessage != null)
            && !(errMessage.equals("")))
           {
              _page.setProperty("EHError",errMessage);
              _page.setProperty("EHErrorType","error");
            }
		  }
      finally
      {
       if(ors!=null)
          ors.close();
       if(pst!=null)
          pst.close();
       if(con!=null)
          oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
      }

     ArrayDataSet rrrDS=new ArrayDataSet(rrrCount);
     DictionaryData rrrDD = new DictionaryData();
     rrrDD.put("data", rrrDS);

     return rrrDD;
 }


//**********************************************
// get Drop down list for Auto Reply rules priority  ends here
//**********************************************


//**********************************************
// get Drop down list for Document Retrieval rules priority  starts here
//**********************************************

 public static DataObject getDropDownPriorityDocument( FrameworkContext _context,
                                   Page _page,
                                   String _name,
                                   String _value)

  throws Exception

 {
	// Counts the account's DOCUMENTRETRIEVAL rules and offers positions 1 to that count.
	OracleConnection                   con = null;
	OraclePreparedStatement            pst = null;
	OracleResultSet                    ors = null;
    String accountId = "";
	DictionaryData[] docCount     = null;
	int count = 0;


	if(_context.getServletRequest().getParameter("accountId")!=null)
        accountId = _context.getServletRequest().getParameter("accountId");

   // Same join as the auto-delete count with rule_type DOCUMENTRETRIEVAL.
   String count_Query= "select count(*) from iem_account_emailprocs a, iem_emailprocs b where " +
                    "a.emailproc_id=b.emailproc_id and a.email_account_id=:1 and " +
                    "b.rule_type = 'DOCUMENTRETRIEVAL'";

    	        //Connecting to the database in oder to get count
  try
     {
       con = (OracleConnection)TransactionScope.getConnection();
       pst=(OraclePreparedStatement)con.prepareStatement(count_Query);

	   pst.setLong(1, Long.parseLong(accountId));
    	pst.defineColumnType(1, Types.BIGINT);
 	    ors = (OracleResultSet) pst.executeQuery();
       ors.next();
       count = ors.getInt(1);
       // Count of Document Retrieval Rules for a particular account.
       docCount = new DictionaryData[count];

	   for(int i=0;i<count;i++)
		 {
           int	num =i+1;
       	 Integer intobj = new Integer(num);
           docCount[i] = new DictionaryData();
           docCount[i].put("value", intobj);
           docCount[i].put("text", intobj);
	     }
     }

     catch (Exception ex1)
       {
         String errMessage = ex1.getMessage();

         if(  (errMessage != null)
            && !(errMessage.equals("")))
           {
              _page.setProperty("EHError",errMessage);
              _page.setProperty("EHErrorType","error");
            }
		  }
      finally
      {
       if(ors!=null)
          ors.close();
       if(pst!=null)
          pst.close();
       if(con!=null)
          oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
      }

     ArrayDataSet docDS=new ArrayDataSet(docCount);
     DictionaryData docDD = new DictionaryData();
     docDD.put("data", docDS);

     return docDD;
 }


//**********************************************
// get Drop down list for Document Retrieval rules priority  ends here
//**********************************************




//**********************************************
// get Drop down list for Redirect rules priority  starts here
//**********************************************

 public static DataObject getDropDownPriorityRedirect( FrameworkContext _context,
                                   Page _page,
                                   String _name,
                                   String _value)

  throws Exception

 {
	// Counts the account's AUTOREDIRECT rules and offers positions 1 to that count.
	OracleConnection                   con = null;
	OraclePreparedStatement            pst = null;
	OracleResultSet                    ors = null;
    String accountId = "";
	DictionaryData[] redCount     = null;
	int count = 0;


	if(_context.getServletRequest().getParameter("accountId")!=null)
        accountId = _context.getServletRequest().getParameter("accountId");

   // Same join as the auto-delete count with rule_type AUTOREDIRECT.
   String count_Query= "select count(*) from iem_account_emailprocs a, iem_emailprocs b where " +
                    "a.emailproc_id=b.emailproc_id and a.email_account_id=:1 and " +
                    "b.rule_type = 'AUTOREDIRECT'";

    	        //Connecting to the database in oder to get count
  try
     {
       con = (OracleConnection)TransactionScope.getConnection();
       pst=(OraclePreparedStatement)con.prepareStatement(count_Query);

	   pst.setLong(1, Long.parseLong(accountId));
    	pst.defineColumnType(1, Types.BIGINT);
 	    ors = (OracleResultSet) pst.executeQuery();
       ors.next();
       count = ors.getInt(1);
       // Count of Redirect Rules for a particular account.
       redCount = new DictionaryData[count];

	   for(int i=0;i<count;i++)
		 {
           int	num =i+1;
       	 Integer intobj = new Integer(num);
           redCount[i] = new DictionaryData();
           redCount[i].put("value", intobj);
           redCount[i].put("text", intobj);
	     }
     }

     catch (Exception ex1)
       {
         String errMessage = ex1.getMessage();

         if(  (errMessage != null)
            && !(errMessage.equals("")))
           {
              _page.setProperty("EHError",errMessage);
              _page.setProperty("EHErrorType","error");
            }
		  }
      finally
      {
       if(ors!=null)
          ors.close();
       if(pst!=null)
          pst.close();
       if(con!=null)
          oracle.apps.jtf.aom.transaction.TransactionScope.releaseConnection(con);
      }

     ArrayDataSet redDS=new ArrayDataSet(redCount);
     DictionaryData redDD = new DictionaryData();
     redDD.put("data", redDS);

     return redDD;
 }


//**********************************************
// get Drop down list for Redirect rules priority  ends here
//**********************************************

 public static EventResult doPriorityUpdate ( FrameworkContext            _context,
                                              Page                        _page,
                                              PageEvent                   _pageEvent)
  throws Throwable
 {
 	// Moves one rule to a new priority position, dispatching on ruleTypeId: ROUTE goes to
 	// PriorityUpdator, CLASSIFICATION to PriorityClsUpdator, and every other value, including an
 	// absent one, to PriorityUpdatorEmailProc, which also receives the type.
 	EventResult result = new EventResult();

 	int n = 1;
 	String accountId = "";
 	String currPriority = "";
 	String updPriority = "";
 	String priorityRid = "";
 	String rType = "";
 	String reorderMsg = "";


 	// Missing parameters become empty strings, and all values reach the updaters as the request
 	// text.
 	if(_context.getServletRequest().getParameter("accountId")!=null)
        accountId = _context.getServletRequest().getParameter("accountId");


    if(_context.getServletRequest().getParameter("currPriority")!=null)
         currPriority = _context.getServletRequest().getParameter("currPriority");

   if(_context.getServletRequest().getParameter("updPriority")!=null)
         updPriority = _context.getServletRequest().getParameter("updPriority");

    if(_context.getServletRequest().getParameter("priorityRid")!=null)
         priorityRid = _context.getServletRequest().getParameter("priorityRid");

	 if(_context.getServletRequest().getParameter("ruleTypeId")!=null)
           rType = _context.getServletRequest().getParameter("ruleTypeId");

    try {

     // The route and classification updaters get no rule type argument; only the email-processing
     // updater is given rType.
     if(rType.equals("ROUTE")) {
         PriorityUpdator pUpurl = new PriorityUpdator();
         pUpurl.changePriority(priorityRid, accountId, currPriority, updPriority);
     }
      else if(rType.equals("CLASSIFICATION")) {
          PriorityClsUpdator pClsUp = new PriorityClsUpdator();
          pClsUp.changePriority(priorityRid, accountId, currPriority, updPriority);
      }
     else {
          PriorityUpdatorEmailProc pUpurl = new PriorityUpdatorEmailProc();
          pUpurl.changePriority(priorityRid, accountId, currPriority, updPriority,rType);
      }
   }
    catch (Exception ex1)
       {
         // Only a non-empty message is shown; the handler returns normally either way.
         String errMessage = ex1.getMessage();

         if(  (errMessage != null)
            && !(errMessage.equals("")))
           {
              _page.setProperty("EHError",errMessage);
              _page.setProperty("EHErrorType","error");
            }
			n=0;
		  }

	// The same fresh EventResult is returned whether the update succeeded or not.
	return result;

 }


}
