/*
 * Builds the data and handles the events for a page that lists email-processing rules in eight
 * collapsible groups. getRuleData loads every group's rules in one loademailproc call and turns
 * each record into a RuleNode with a view link and a remove link. Which groups are open travels in
 * eight request parameters. doHide and doShow store the clicked group's key in the page property
 * SOURCE, and getRuleData and getEmailProcessData each flip that one group's flag. doRemove
 * deletes a rule by type and leaves a confirmation or error in the page properties EHError and
 * EHErrorType, and getErrorData turns those into a dictionary for the page.
 */
package oracle.apps.iem.sss.cabo;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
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
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;

/**
 * All members are static and the class keeps no fields of its own, so event handlers and data
 * providers share state only through Page properties (EHError, EHErrorType, SOURCE) and servlet
 * request parameters.
 */
public class AutoProcessBrowse {

  /**
   * Identification header string; no method in this class reads it.
   */
  public static final String RCS_ID = "$Header: AutoProcessBrowse.java 120.1 2007/12/20 03:35:12 devuser ship $";

  /**
   * Deletes one rule named by the routeId and ruleType request parameters, then records the
   * outcome on the page. A successful delete sets EHError to the confirmation text for that rule
   * type and EHErrorType to "confirmation". A failure whose exception has a non-empty message sets
   * that message with type "error". A failure with a null or empty message is swallowed and leaves
   * the properties untouched. A new, empty EventResult is returned in every case.
   */
  public static EventResult doRemove(FrameworkContext context,
                                     Page page,
                                     PageEvent event) throws Throwable {

    String errorMessage = "";
    EventResult result = new EventResult();

    MessageManagerInter msgManager;
    DictionaryData detailsData = null;
    String routeId = "";
    String ruleType = "";

    // Both parameters default to "" when absent, so the equals checks below never see null.
    if (context.getServletRequest().getParameter("routeId") != null) {
          routeId = context.getServletRequest().getParameter("routeId");
    }

    if (context.getServletRequest().getParameter("ruleType") != null) {
          ruleType = context.getServletRequest().getParameter("ruleType");
    }

    try {
        // CLASSIFICATION and ROUTE go to their own delete helpers, each given a one-element array.
        // Every other value, including an empty ruleType, falls through to EmailProc.delete with
        // the raw id and type.
        if (ruleType.equals("CLASSIFICATION")) {
          RouteClsBrowseCabo.delete(new String[]{routeId});
        } else if (ruleType.equals("ROUTE")) {
          RouteBrowseCabo.delete(new String[]{routeId});
        }
        else {
          EmailProc.delete(routeId, ruleType);
        }

        // Reached only if the delete did not throw, so a confirmation is never shown for a failed
        // delete.
        msgManager = Architecture.getMessageManagerInstance();

        // Chooses the confirmation message key by rule type; for example "AUTODELETE" gives
        // IEM_AUTODELETE_DEL_CONFIRM. A type not listed here, such as "", leaves errorMessage as
        // "". getErrorData then reports no message even though EHErrorType is set.
        if (ruleType.equals("CLASSIFICATION")) {
          errorMessage = msgManager.getMessage("IEM_CLASS_DEL_CONFIRM");
        } else if (ruleType.equals("AUTODELETE")) {
          errorMessage = msgManager.getMessage("IEM_AUTODELETE_DEL_CONFIRM");
        } else if (ruleType.equals("AUTOACKNOWLEDGE")) {
          errorMessage = msgManager.getMessage("IEM_AUTOACK_DEL_CONFIRM");
        } else if (ruleType.equals("AUTOPROCESSING")) {
          errorMessage = msgManager.getMessage("IEM_AUTOPROCESS_DEL_CONFIRM");
        } else if (ruleType.equals("AUTOREDIRECT")) {
          errorMessage = msgManager.getMessage("IEM_DIRECT_DEL_CONFIRM");
        } else if (ruleType.equals("AUTORRRS")) {
          errorMessage = msgManager.getMessage("IEM_RRRS_DEL_CONFIRM");
        } else if (ruleType.equals("DOCUMENTRETRIEVAL")) {
          errorMessage = msgManager.getMessage("IEM_RULE_DOC_DEL_CONFIRM");
        } else if (ruleType.equals("ROUTE")) {
          errorMessage = msgManager.getMessage("IEM_ROUT_DEL_CONFIRM");
        }

        page.setProperty("EHError", errorMessage);
        page.setProperty("EHErrorType", "confirmation");

    } catch (Exception e) {
          String s = null;
           s = e.getMessage();

          if (s!=null && !s.equals(""))
          {
            page.setProperty("EHError", s);
            page.setProperty("EHErrorType", "error");
          }
    }

    return result;
  }

  /**
   * Copies the request parameter "source" (or "" when absent) into the page property SOURCE. The
   * handler changes no flag itself. getRuleData and getEmailProcessData read SOURCE afterward and
   * invert the matching group's expand flag.
   */
  public static EventResult doHide(FrameworkContext context,
                                   Page page,
                                   PageEvent event) throws Throwable {
      EventResult result = new EventResult();
      String source = "";

      if (context.getServletRequest().getParameter("source") != null)
          source = context.getServletRequest().getParameter("source");

      page.setProperty("SOURCE", source);

      return result;
  }
  /**
   * Same body as doHide. Both events store the clicked group's key, and the flip itself happens in
   * the data providers, so either event on a group inverts that group's current state.
   */
  public static EventResult doShow(FrameworkContext context,
                                   Page page,
                                   PageEvent event) throws Throwable {
      EventResult result = new EventResult();
      String source = "";

      if (context.getServletRequest().getParameter("source") != null)
          source = context.getServletRequest().getParameter("source");
      page.setProperty("SOURCE", source);

      return result;
  }

  /**
   * Removes a batch of items through the PL/SQL procedure iem_route_pvt.delete_item_batch, passing
   * the ids as one collection. It returns normally only when the procedure's status output is "S".
   * Any other status becomes an Exception whose message joins the database error messages. The
   * statement is closed and the connection returned in the finally block whether the call succeeds
   * or throws.
   */
  public static void delete(String[] items) throws Exception, SQLException {

      int                  numItems;
      String               moveApprovedEmails = "T";
      String               alsoCancelRelatedMessages = "T";
      String               status = "";
      int                  errorCount = 0;
      String               errorMsg = "";
      String               msgText = "";
      String               preMessage = "";
      String               postMessage = "";
      OracleConnection     conn = null;
      OracleCallableStatement cs = null;

      try
      {
          // The connection comes from TransactionScope and must go back through releaseConnection,
          // which the finally block does.
          conn = (OracleConnection) TransactionScope.getConnection();

          // Placeholders :1 to :7 are positional: 1 to 4 are inputs bound below and 5 to 7 are
          // outputs registered below.
          String sqlStatement =
            "BEGIN iem_route_pvt.delete_item_batch(:1,:2,:3,:4,:5,:6,:7); END;";

          cs = (OracleCallableStatement)conn.prepareCall(sqlStatement);

          // Wraps the Java string array as the database collection type JTF_VARCHAR2_TABLE_100 so
          // the procedure receives every id in a single bind.
          ARRAY itemArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",
                                            conn), conn, (Object)items);
          // The status output is a VARCHAR with scale 0 and a maximum length of 1. The error count
          // is NUMERIC, and the message text allows up to 2000 characters.
          cs.registerOutParameter(5, Types.VARCHAR, 0, 1);
          cs.registerOutParameter(6, Types.NUMERIC);
          cs.registerOutParameter(7, Types.VARCHAR, 0, 2000);

          // Input 1 is the constant 1, inputs 2 and 3 are the "T" flags declared above, and input
          // 4 is the id collection.
          cs.setInt(1, 1);
          cs.setString(2, moveApprovedEmails);
          cs.setString(3, alsoCancelRelatedMessages);
          cs.setARRAY(4, itemArray);

          cs.execute();

          // Outputs are read only after execute() returns; status is compared with equals below,
          // so a null status would throw there.
          status = cs.getString(5);
          errorCount = cs.getInt(6);
          msgText = cs.getString(7);

          // The empty branch is the success path; no post-processing is needed when the status is
          // "S".
          if (status.equals("S"))
          {
          }
          else
          {
              // fillDBErrorStack is called with the reported count before any nextMessage call,
              // and nextMessage is then read once per error.
              ErrorStackUtil.fillDBErrorStack(conn, errorCount);

              errorMsg = "";

              // One error and several errors produce the same text because preMessage and
              // postMessage are both "". For example, errorCount 3 with messages A, B and C throws
              // "ABC". With errorCount 0 the loop runs no times and the thrown message is empty.
              if (errorCount == 1)
              {
                  errorMsg = preMessage;
                  errorMsg += ErrorStackUtil.nextMessage() + postMessage;
                  throw new Exception(errorMsg);
              }
              else
              {
                  for (int i=0; i<errorCount; i++)
                  {
                      errorMsg += preMessage;
                      errorMsg += ErrorStackUtil.nextMessage() + postMessage;
                  }

                  throw new Exception(errorMsg);
              }
          }
      }
      catch (SQLException sqlExcep)
      {
          throw sqlExcep;
      }
      catch (Exception e)
      {
          throw e;
      }
      finally
      {
          // The statement is closed before its connection is released.
          if (cs != null)
              cs.close();

          if (conn != null)
              TransactionScope.releaseConnection(conn);
      }
  }

  /**
   * Turns the EHError and EHErrorType page properties into a dictionary. A non-empty message
   * yields error=TRUE together with errorType and errorMessage. A null or empty message yields
   * only error=FALSE, with no type or message keys. param1 and param2 are not read.
   */
  public static DataObject getErrorData(FrameworkContext context,
                                        Page page,
                                        String param1,
                                        String param2) {

    String errorMsg   = null;
    String errorType = null;

    errorMsg = page.getProperty("EHError");
    errorType = page.getProperty("EHErrorType");

    DictionaryData error = new DictionaryData();

    if(errorMsg!=null && !errorMsg.equals(""))
    {
      error.put("error", Boolean.TRUE);
      error.put("errorType", errorType);
      error.put("errorMessage", errorMsg);
    }
    else
    {
    error.put("error", Boolean.FALSE);
    }

    return error;
  }

  /**
   * Returns the meaning of the first entry whose lookup code equals enLookupCode, scanning in
   * array order. For entries with codes {"A","B"} and a request for "B", it returns the second
   * entry's meaning. It returns "" when the array is null or nothing matches. Every entry must
   * return a non-null code, because equals is called on it.
   */
  public static String getTranslatedLookupCode(LookupObject[] lookup, String enLookupCode) {
    int i = 0;

    if (lookup != null) {
      for (i = 0; i < lookup.length; i++) {
        if (lookup[i].getLookupCode().equals(enLookupCode)) return lookup[i].getMeaning();
      }
    }
    return "";
  }

  /**
   * Builds the RuleDataSet for the page. It first works out each group's expand flag from the
   * request, inverting the one named by SOURCE. Then it loads all eight rule lists at once and
   * builds one RuleType per group, labelled with its rule count, with one RuleNode per rule. Every
   * remove link carries all eight current flags so the page comes back with the same groups open.
   * Groups are added to the data set only at the very end, so any failure returns an empty set and
   * records the message in EHError.
   */
  public static DataObject getRuleData (FrameworkContext context,
                                        Page page,
                                        String param1,
                                        String param2) throws Exception {
    String description = "";
    RuleDataSet ruleBrowse = new RuleDataSet();

    String source="";
    // This prefix is added to each non-null rule name; a null name becomes "" with no prefix.
    String spaces="  ";
    OracleConnection conn=null;
    // Constant inputs passed unchanged to loademailproc.
    BigDecimal appsCreatedby = new BigDecimal("1.0");
    String moveApprovedEmails="F";
    String alsoCancelRelatedMessages="F";

    // One-element holders handed to loademailproc; status, propertyCount and propertyValues are
    // not read again in this method.
    String status[] = new String[1];
    BigDecimal propertyCount[] = new BigDecimal[1];
    String propertyValues[] = new String[1];

    // These message lookups run before the try, so a failure here propagates to the caller instead
    // of being recorded in EHError.
    MessageManagerInter msgManager = Architecture.getMessageManagerInstance();
    String desc4Class = msgManager.getMessage("IEM_AUTO_CLASS_DESCRIPTION");
    String desc4AutoDelete = msgManager.getMessage("IEM_AUTO_AUTODEL_DESCRIPTION");
    String desc4AutoAck = msgManager.getMessage("IEM_AUTO_AUTOACK_DESCRIPTION");
    String desc4AutoProcess = msgManager.getMessage("IEM_AUTO_AUTOPROC_DESCRIPTION");
    String desc4AutoRedirect = msgManager.getMessage("IEM_AUTO_REDIRECT_DESCRIPTION");
    String desc4RRRS = msgManager.getMessage("IEM_AUTO_AUTORRR_DESCRIPTION");
    String desc4Docs = msgManager.getMessage("IEM_AUTO_DOC_RETRV_DESCRIPTION");
    String desc4Routing = msgManager.getMessage("IEM_AUTO_ROUTE_DESCRIPTION");


    // Only a non-empty SOURCE is taken; otherwise source stays "" and no flag is flipped below.
    if (page.getProperty("SOURCE") != null && !page.getProperty("SOURCE").equals(""))
          source = page.getProperty("SOURCE");

    boolean classification = false;
    boolean autodelete = false;
    boolean autoacknowledge = false;
    boolean autoprocessing = false;
    boolean redirect = false;
    boolean rrr = false;
    boolean document = false;
    boolean route = false;

    String classificationStr = "false";
    String autodeleteStr = "false";
    String autoacknowledgeStr = "false";
    String autoprocessingStr = "false";
    String redirectStr = "false";
    String rrrStr = "false";
    String documentStr = "false";
    String routeStr = "false";

    // A flag becomes true only when its parameter is exactly "true"; an absent parameter or any
    // other value leaves it false.
    if (context.getServletRequest().getParameter("classification") != null)
        classification = (context.getServletRequest().getParameter("classification").equals("true"));
    if (context.getServletRequest().getParameter("autodelete") != null)
        autodelete = (context.getServletRequest().getParameter("autodelete").equals("true"));
    if (context.getServletRequest().getParameter("autoacknowledge") != null)
        autoacknowledge = (context.getServletRequest().getParameter("autoacknowledge").equals("true"));
    if (context.getServletRequest().getParameter("autoprocessing") != null)
        autoprocessing = (context.getServletRequest().getParameter("autoprocessing").equals("true"));
    if (context.getServletRequest().getParameter("redirect") != null)
        redirect = (context.getServletRequest().getParameter("redirect").equals("true"));
    if (context.getServletRequest().getParameter("rrr") != null)
        rrr = (context.getServletRequest().getParameter("rrr").equals("true"));
    if (context.getServletRequest().getParameter("document") != null)
        document = (context.getServletRequest().getParameter("document").equals("true"));
    if (context.getServletRequest().getParameter("route") != null)
        route = (context.getServletRequest().getParameter("route").equals("true"));

    // Inverts the clicked group's flag. For example, classification=true in the request with
    // SOURCE "CLASSIFICATION" gives false, collapsing that group. The RRRS group is matched by
    // "RRRS", the key its RuleType is built with below.
    if (source.equals("CLASSIFICATION"))
    {
      classification = !classification;
    }
    else if (source.equals("AUTODELETE")) {
      autodelete = !autodelete;
    } else if (source.equals("AUTOACKNOWLEDGE")) {
      autoacknowledge = !autoacknowledge;
    } else if (source.equals("AUTOPROCESSING")) {
      autoprocessing = !autoprocessing;
    } else if (source.equals("AUTOREDIRECT")) {
      redirect = !redirect;
    } else if (source.equals("RRRS")) {
      rrr = !rrr;
    } else if (source.equals("DOCUMENTRETRIEVAL")) {
      document = !document;
    } else if (source.equals("ROUTE")) {
      route = !route;
    }

    // The string forms are what gets embedded in every remove link, so a link reproduces the flag
    // state after the flip.
    if (classification) classificationStr = "true";
    if (autodelete) autodeleteStr = "true";
    if (autoacknowledge) autoacknowledgeStr = "true";
    if (autoprocessing) autoprocessingStr = "true";
    if (redirect) redirectStr = "true";
    if (rrr) rrrStr = "true";
    if (document) documentStr = "true";
    if (route) routeStr = "true";

    try {
      conn = (OracleConnection) TransactionScope.getConnection();

      // Each holder is an array of length one; loademailproc is passed the holders, and element 0
      // of each is read afterward as that group's record list.
      IemEmailprocPvt.EmailprocRec[][] rec_class = new IemEmailprocPvt.EmailprocRec[1][];
      IemEmailprocPvt.EmailprocRec[][] rec_autodelete = new IemEmailprocPvt.EmailprocRec[1][];
      IemEmailprocPvt.EmailprocRec[][] rec_autoack = new IemEmailprocPvt.EmailprocRec[1][];
      IemEmailprocPvt.EmailprocRec[][] rec_autoproc = new IemEmailprocPvt.EmailprocRec[1][];
      IemEmailprocPvt.EmailprocRec[][] rec_autodrect = new IemEmailprocPvt.EmailprocRec[1][];
      IemEmailprocPvt.EmailprocRec[][] rec_autorrrs = new IemEmailprocPvt.EmailprocRec[1][];
      IemEmailprocPvt.EmailprocRec[][] rec_autodocreq = new IemEmailprocPvt.EmailprocRec[1][];
      IemEmailprocPvt.EmailprocRec[][] rec_route = new IemEmailprocPvt.EmailprocRec[1][];

      int rec_class_size=0, rec_autodelete_size=0, rec_autoack_size=0, rec_autoproc_size=0,
          rec_autodrect_size=0, rec_autorrrs_size=0, rec_autodocreq_size=0, rec_route_size=0,
          rec_item=0;

      // A single database call returns the records for all eight groups; the sections below only
      // reshape them into nodes.
      IemEmailprocPvt.loademailproc(conn, appsCreatedby, moveApprovedEmails, alsoCancelRelatedMessages,
                   rec_class, rec_autodelete, rec_autoack, rec_autoproc, rec_autodrect, rec_autorrrs,
                   rec_autodocreq, rec_route, status, propertyCount, propertyValues);

      IemEmailprocPvt.EmailprocRec[] recClass_data = rec_class[0];
      IemEmailprocPvt.EmailprocRec[] recAutodelete_data = rec_autodelete[0];
      IemEmailprocPvt.EmailprocRec[] recAutoack_data = rec_autoack[0];
      IemEmailprocPvt.EmailprocRec[] recAutoproc_data = rec_autoproc[0];
      IemEmailprocPvt.EmailprocRec[] recAutodirect_data = rec_autodrect[0];
      IemEmailprocPvt.EmailprocRec[] recAutorrrs_data = rec_autorrrs[0];
      IemEmailprocPvt.EmailprocRec[] recAutodocreq_data = rec_autodocreq[0];
      IemEmailprocPvt.EmailprocRec[] recRoute_data = rec_route[0];

      // The record counts both bound each loop and appear in the group labels.
      rec_class_size=recClass_data.length;
      rec_autodelete_size=recAutodelete_data.length;
      rec_autoack_size=recAutoack_data.length;
      rec_autoproc_size=recAutoproc_data.length;
      rec_autodrect_size=recAutodirect_data.length;
      rec_autorrrs_size=recAutorrrs_data.length;
      rec_autodocreq_size=recAutodocreq_data.length;
      rec_route_size=recRoute_data.length;

      source = "";
      String description2 = "";
      String icon = "";

      String desc = "";
      int dot=1;

      // Each group's RuleType receives a details link to its own page; this is the classification
      // group's.
      String detailsLink = ServletSessionManager.getURL("iemrclscasss.jsp");
      String viewLink = "";
      String viewLinkDynamic = "";
      String removeLink = "";
      String detailProperty = "me";

      // CLASSIFICATION rules
      String getRName = "";
      Object getAction = null;
      String getDesc = "";
      String getStatus = "";
      String getCreatedBy = "";

      // The label is the lookup meaning followed by the count. For example, a meaning M with 3
      // records gives "M [ 3 ]".
      String rTypeMeaning = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES", "CLASSIFICATION");
      RuleType classRule = new RuleType(rTypeMeaning+" [ "+rec_class_size+" ]", "CLASSIFICATION", detailsLink);
      classRule.setDescription(desc4Class);

      for (dot=0; dot<rec_class_size; dot++)
      {
        getRName = recClass_data[dot].name==null ? "" : spaces+recClass_data[dot].name;
        getDesc = recClass_data[dot].description==null ? "" : recClass_data[dot].description;
        BigDecimal route_id = recClass_data[dot].emailproc_id;
        // A null type becomes "", which is not "DYNAMIC", so such a rule gets the static view
        // link.
        getAction = recClass_data[dot].type==null ? "" : recClass_data[dot].type;

        // viewLink and viewLinkDynamic persist across iterations. Each rule first overwrites the
        // one its branch will use, so the node below always gets a link built for that rule.
        if (getAction.equals("DYNAMIC"))
            viewLinkDynamic=ServletSessionManager.getURL("iemrclscdsss.jsp?action=DETAIL&routeId="+route_id);
        else
            viewLink=ServletSessionManager.getURL("iemrclscsss.jsp?action=DETAIL&classId="+route_id.toString());

        // The routeId and ruleType parameters are the ones doRemove reads. The eight flags keep
        // the current expand state after the delete.
        removeLink=ServletSessionManager.getURL("iemautobsss.jsp?event=remove&routeId="+route_id+
          "&ruleType=CLASSIFICATION"+
          "&classification="+classificationStr+
          "&autodelete="+autodeleteStr+
          "&autoacknowledge="+autoacknowledgeStr+
          "&autoprocessing="+autoprocessingStr+
          "&redirect="+redirectStr+
          "&rrr="+rrrStr+
          "&document="+documentStr+
          "&route="+routeStr);
        String create_date = recClass_data[dot].creation_date;
        getCreatedBy = recClass_data[dot].created_by;
        // The same type test as above chooses which of the two links goes into the node, keeping
        // node and link consistent.
        if (getAction.equals("DYNAMIC")) {
          RuleNode newRule = new RuleNode(getRName, getDesc, viewLinkDynamic, removeLink, getCreatedBy);
          newRule.setCreateDate(create_date);
          classRule.addRule(newRule);
        }
        else {
          RuleNode newRule = new RuleNode(getRName, getDesc, viewLink, removeLink, getCreatedBy);
          newRule.setCreateDate(create_date);
          classRule.addRule(newRule);
        }
      }

      // AUTODELETE rules
      getRName = "";
      getAction = null;
      getDesc = "";
      getStatus = "";
      getCreatedBy = "";
      dot=0;

      detailsLink = ServletSessionManager.getURL("iemruledelc.jsp");
      removeLink = "";
      rTypeMeaning = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES", "AUTODELETE");
      RuleType autoDeleteRule = new RuleType(rTypeMeaning+" [ "+rec_autodelete_size+" ]", "AUTODELETE", detailsLink);
      autoDeleteRule.setDescription(desc4AutoDelete);

      // Every auto-delete rule uses the same view page, so no type or action test is needed here.
      for (dot=0; dot<rec_autodelete_size; dot++)
      {
        getRName = recAutodelete_data[dot].name==null ? "" : spaces+recAutodelete_data[dot].name;
        getDesc = recAutodelete_data[dot].description==null ? "" : recAutodelete_data[dot].description;
        BigDecimal route_id = recAutodelete_data[dot].emailproc_id;
        viewLink=ServletSessionManager.getURL("iemruledelc.jsp?action=DETAIL&routeId="+route_id);
        removeLink=ServletSessionManager.getURL("iemautobsss.jsp?event=remove&routeId="+route_id+
          "&ruleType=AUTODELETE"+
          "&classification="+classificationStr+
          "&autodelete="+autodeleteStr+
          "&autoacknowledge="+autoacknowledgeStr+
          "&autoprocessing="+autoprocessingStr+
          "&redirect="+redirectStr+
          "&rrr="+rrrStr+
          "&document="+documentStr+
          "&route="+routeStr);
        String create_date = recAutodelete_data[dot].creation_date;
        getCreatedBy = recAutodelete_data[dot].created_by;
        RuleNode newRule = new RuleNode(getRName, getDesc, viewLink, removeLink, getCreatedBy);
        newRule.setCreateDate(create_date);
        autoDeleteRule.addRule(newRule);
      }

      // AUTOACKNOWLEDGE rules
      getRName = "";
      getAction = null;
      getDesc = "";
      getStatus = "";
      getCreatedBy = "";
      dot=0;

      // Auto-acknowledge rules also share one view page keyed only by routeId.
      detailsLink = ServletSessionManager.getURL("iemruleackc.jsp");
      removeLink = "";
      rTypeMeaning = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES", "AUTOACKNOWLEDGE");
      RuleType autoAckRule = new RuleType(rTypeMeaning+" [ "+rec_autoack_size+" ]", "AUTOACKNOWLEDGE", detailsLink);
      autoAckRule.setDescription(desc4AutoAck);

      for (dot=0; dot<rec_autoack_size; dot++)
      {
        getRName = recAutoack_data[dot].name==null ? "" : spaces+recAutoack_data[dot].name;
        getDesc = recAutoack_data[dot].description==null ? "" : recAutoack_data[dot].description;
        BigDecimal route_id = recAutoack_data[dot].emailproc_id;
        viewLink=ServletSessionManager.getURL("iemruleackc.jsp?action=DETAIL&routeId="+route_id);
        removeLink=ServletSessionManager.getURL("iemautobsss.jsp?event=remove&routeId="+route_id+
          "&ruleType=AUTOACKNOWLEDGE"+
          "&classification="+classificationStr+
          "&autodelete="+autodeleteStr+
          "&autoacknowledge="+autoacknowledgeStr+
          "&autoprocessing="+autoprocessingStr+
          "&redirect="+redirectStr+
          "&rrr="+rrrStr+
          "&document="+documentStr+
          "&route="+routeStr);
        String create_date = recAutoack_data[dot].creation_date;
        getCreatedBy = recAutoack_data[dot].created_by;

        RuleNode newRule = new RuleNode(getRName, getDesc, viewLink, removeLink, getCreatedBy);
        newRule.setCreateDate(create_date);
        autoAckRule.addRule(newRule);
      }

      // AUTOPROCESS rules
      getRName = "";
      getAction = null;
      getDesc = "";
      getStatus = "";
      getCreatedBy = "";
      dot=0;

      // Auto-processing rules follow the same single-page pattern.
      detailsLink = ServletSessionManager.getURL("iemruleprocc.jsp");
      removeLink = "";
      rTypeMeaning = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES", "AUTOPROCESSING");
      RuleType autoProcessRule = new RuleType(rTypeMeaning+" [ "+rec_autoproc_size+" ]", "AUTOPROCESSING", detailsLink);
      autoProcessRule.setDescription(desc4AutoProcess);

      for (dot=0; dot<rec_autoproc_size; dot++)
      {
        getRName = recAutoproc_data[dot].name==null ? "" : spaces+recAutoproc_data[dot].name;
        getDesc = recAutoproc_data[dot].description==null ? "" : recAutoproc_data[dot].description;
        BigDecimal route_id = recAutoproc_data[dot].emailproc_id;
        viewLink=ServletSessionManager.getURL("iemruleprocc.jsp?action=DETAIL&routeId="+route_id);
        removeLink=ServletSessionManager.getURL("iemautobsss.jsp?event=remove&routeId="+route_id+
          "&ruleType=AUTOPROCESSING"+
          "&classification="+classificationStr+
          "&autodelete="+autodeleteStr+
          "&autoacknowledge="+autoacknowledgeStr+
          "&autoprocessing="+autoprocessingStr+
          "&redirect="+redirectStr+
          "&rrr="+rrrStr+
          "&document="+documentStr+
          "&route="+routeStr);
        String create_date = recAutoproc_data[dot].creation_date;
        getCreatedBy = recAutoproc_data[dot].created_by;
        RuleNode newRule = new RuleNode(getRName, getDesc, viewLink, removeLink, getCreatedBy);
        newRule.setCreateDate(create_date);
        autoProcessRule.addRule(newRule);
      }

      // AUTOREDIRECT rules
      getRName = "";
      getAction = null;
      getDesc = "";
      getStatus = "";
      getCreatedBy = "";
      dot=0;

      detailsLink = ServletSessionManager.getURL("iemruledirectca.jsp");
      removeLink = "";
      rTypeMeaning = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES", "AUTOREDIRECT");
      RuleType autoRedirectRule = new RuleType(rTypeMeaning+" [ "+rec_autodrect_size+" ]", "AUTOREDIRECT", detailsLink);
      autoRedirectRule.setDescription(desc4AutoRedirect);

      for (dot=0; dot<rec_autodrect_size; dot++)
      {
        getRName = recAutodirect_data[dot].name==null ? "" : spaces+recAutodirect_data[dot].name;
        getDesc = recAutodirect_data[dot].description==null ? "" : recAutodirect_data[dot].description;
        BigDecimal route_id = recAutodirect_data[dot].emailproc_id;
        // For redirect rules the action, not the type, picks the view page: internal and external
        // redirects have separate pages. An action matching neither leaves viewLink as it was last
        // assigned.
        getAction = recAutodirect_data[dot].action;

        if (((String)getAction).equals("AUTOREDIRECT_INTERNAL"))
          viewLink=ServletSessionManager.getURL("iemruleredirect.jsp?action=DETAIL&routeId="+route_id);
        else if (((String)getAction).equals("AUTOREDIRECT_EXTERNAL"))
          viewLink=ServletSessionManager.getURL("iemruleredirecte.jsp?action=DETAIL&routeId="+route_id);

        removeLink=ServletSessionManager.getURL("iemautobsss.jsp?event=remove&routeId="+route_id+
          "&ruleType=AUTOREDIRECT"+
          "&classification="+classificationStr+
          "&autodelete="+autodeleteStr+
          "&autoacknowledge="+autoacknowledgeStr+
          "&autoprocessing="+autoprocessingStr+
          "&redirect="+redirectStr+
          "&redirect="+redirectStr+
          "&rrr="+rrrStr+
          "&document="+documentStr+
          "&route="+routeStr);
        String create_date = recAutodirect_data[dot].creation_date;
        getCreatedBy = recAutodirect_data[dot].created_by;
        RuleNode newRule = new RuleNode(getRName, getDesc, viewLink, removeLink, getCreatedBy);
        newRule.setCreateDate(create_date);
        autoRedirectRule.addRule(newRule);
      }

      // RRRS rules
      getRName = "";
      getAction = null;
      getDesc = "";
      getStatus = "";
      getCreatedBy = "";
      dot=0;

      // This group's details link is the same page used below for AUTOREPLYSPECIFIEDDOC rules.
      detailsLink = ServletSessionManager.getURL("iemrulereplyspec.jsp");
      removeLink = "";
      rTypeMeaning = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES", "AUTORRRS");
      // The display label uses lookup code AUTORRRS, while the group key is "RRRS", the value the
      // SOURCE toggle matches.
      RuleType autoRRRRule = new RuleType(rTypeMeaning+" [ "+rec_autorrrs_size+" ]", "RRRS", detailsLink);
      autoRRRRule.setDescription(desc4RRRS);

      for (dot=0; dot<rec_autorrrs_size; dot++)
      {
        getRName = recAutorrrs_data[dot].name==null ? "" : spaces+recAutorrrs_data[dot].name;
        getDesc = recAutorrrs_data[dot].description==null ? "" : recAutorrrs_data[dot].description;
        BigDecimal route_id = recAutorrrs_data[dot].emailproc_id;
        getAction = recAutorrrs_data[dot].action;

        // Three actions map to three view pages; the third reuses the internal redirect page.
        if (((String)getAction).equals("AUTOREPLYTOPRESPONSEDOC"))
          viewLink=ServletSessionManager.getURL("iemrulereplytopdoc.jsp?action=DETAIL&routeId="+route_id);
        else if (((String)getAction).equals("AUTOREPLYSPECIFIEDDOC"))
          viewLink=ServletSessionManager.getURL("iemrulereplyspec.jsp?action=DETAIL&routeId="+route_id);
        else if (((String)getAction).equals("AUTOREDIRECT"))
          viewLink=ServletSessionManager.getURL("iemruleredirect.jsp?action=DETAIL&routeId="+route_id);

        // The remove link sends ruleType AUTORRRS, which doRemove maps to the IEM_RRRS_DEL_CONFIRM
        // message.
        removeLink=ServletSessionManager.getURL("iemautobsss.jsp?event=remove&routeId="+route_id+
          "&ruleType=AUTORRRS"+
          "&classification="+classificationStr+
          "&autodelete="+autodeleteStr+
          "&autoacknowledge="+autoacknowledgeStr+
          "&autoprocessing="+autoprocessingStr+
          "&redirect="+redirectStr+
          "&rrr="+rrrStr+
          "&document="+documentStr+
          "&route="+routeStr);
        String create_date = recAutorrrs_data[dot].creation_date;
        getCreatedBy = recAutorrrs_data[dot].created_by;

        RuleNode newRule = new RuleNode(getRName, getDesc, viewLink, removeLink, getCreatedBy);
        newRule.setCreateDate(create_date);
        autoRRRRule.addRule(newRule);
      }

      // DOCUMENTREQUEST rules
      getRName = "";
      getAction = null;
      getDesc = "";
      getStatus = "";
      getCreatedBy = "";
      dot=0;

      detailsLink = ServletSessionManager.getURL("iemruledoccasss.jsp");
      removeLink = "";
      rTypeMeaning = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES", "DOCUMENTRETRIEVAL");
      RuleType autoDocReqRule = new RuleType(rTypeMeaning+" [ "+rec_autodocreq_size+" ]", "DOCUMENTRETRIEVAL", detailsLink);
      autoDocReqRule.setDescription(desc4Docs);

      for (dot=0; dot<rec_autodocreq_size; dot++)
      {
        getRName = recAutodocreq_data[dot].name==null ? "" : spaces+recAutodocreq_data[dot].name;
        getDesc = recAutodocreq_data[dot].description==null ? "" : recAutodocreq_data[dot].description;
        BigDecimal route_id = recAutodocreq_data[dot].emailproc_id;
        getAction = recAutodocreq_data[dot].action;

        // The three keyword-match actions share one view page and differ only in the repository
        // parameter. Category mapping uses a separate page.
        if (((String)getAction).equals("KEYWORD_MATCH_MES"))
          viewLink=ServletSessionManager.getURL("iemruledocmes.jsp?action=DETAIL&repository=KEYWORD_MATCH_MES&routeId="+route_id);
        else if (((String)getAction).equals("KEYWORD_MATCH_KM"))
          viewLink=ServletSessionManager.getURL("iemruledocmes.jsp?action=DETAIL&repository=KEYWORD_MATCH_KM&routeId="+route_id);
        else if (((String)getAction).equals("KEYWORD_MATCH_BOTH"))
          viewLink=ServletSessionManager.getURL("iemruledocmes.jsp?action=DETAIL&repository=KEYWORD_MATCH_BOTH&routeId="+route_id);
        else if (((String)getAction).equals("MES_CATEGORY_MAPPING"))
          viewLink=ServletSessionManager.getURL("iemruledocmap.jsp?action=DETAIL&routeId="+route_id);

        removeLink=ServletSessionManager.getURL("iemautobsss.jsp?event=remove&routeId="+route_id+
          "&ruleType=DOCUMENTRETRIEVAL"+
          "&classification="+classificationStr+
          "&autodelete="+autodeleteStr+
          "&autoacknowledge="+autoacknowledgeStr+
          "&autoprocessing="+autoprocessingStr+
          "&redirect="+redirectStr+
          "&rrr="+rrrStr+
          "&document="+documentStr+
          "&route="+routeStr);
        String create_date = recAutodocreq_data[dot].creation_date;
        getCreatedBy = recAutodocreq_data[dot].created_by;

        RuleNode newRule = new RuleNode(getRName, getDesc, viewLink, removeLink, getCreatedBy);
        newRule.setCreateDate(create_date);
        autoDocReqRule.addRule(newRule);
      }

      // ROUTE rules
      getRName = "";
      getAction = null;
      getDesc = "";
      getStatus = "";
      getCreatedBy = "";
      dot=0;

      detailsLink = ServletSessionManager.getURL("iemroutcasss.jsp");
      removeLink = "";
      // Cleared so the route group does not start with the classification group's last dynamic
      // link.
      viewLinkDynamic = "";
      rTypeMeaning = FNDLookups.getFNDValue("IEM_EMAILPROC_RULE_TYPES", "ROUTE");
      RuleType routeRule = new RuleType(rTypeMeaning+" [ "+rec_route_size+" ]", "ROUTE", detailsLink);
      routeRule.setDescription(desc4Routing);

      for (dot=0; dot<rec_route_size; dot++)
      {
        getRName = recRoute_data[dot].name==null ? "" : spaces+recRoute_data[dot].name;
        getDesc = recRoute_data[dot].description==null ? "" : recRoute_data[dot].description;
        BigDecimal route_id = recRoute_data[dot].emailproc_id;
        getAction = recRoute_data[dot].type==null ? "" : recRoute_data[dot].type;

        // As in the classification group, DYNAMIC routes use their own view page and every other
        // type uses the static page.
        if (getAction.equals("DYNAMIC"))
            viewLinkDynamic=ServletSessionManager.getURL("iemroutcdsss.jsp?action=DETAIL&routeId="+route_id);
        else
            viewLink=ServletSessionManager.getURL("iemroutcsss.jsp?action=DETAIL&routeId="+route_id);

        removeLink=ServletSessionManager.getURL("iemautobsss.jsp?event=remove&routeId="+route_id+
          "&ruleType=ROUTE"+
          "&classification="+classificationStr+
          "&autodelete="+autodeleteStr+
          "&autoacknowledge="+autoacknowledgeStr+
          "&autoprocessing="+autoprocessingStr+
          "&redirect="+redirectStr+
          "&rrr="+rrrStr+
          "&document="+documentStr+
          "&route="+routeStr);
        String create_date = recRoute_data[dot].creation_date;
        getCreatedBy = recRoute_data[dot].created_by;

        if (getAction.equals("DYNAMIC")) {
          RuleNode newRule = new RuleNode(getRName, getDesc, viewLinkDynamic, removeLink, getCreatedBy);
          newRule.setCreateDate(create_date);
          routeRule.addRule(newRule);
        }
        else {
          RuleNode newRule = new RuleNode(getRName, getDesc, viewLink, removeLink, getCreatedBy);
          newRule.setCreateDate(create_date);
          routeRule.addRule(newRule);
        }
      }

      // Applied after the nodes are built, using the flags as they stand after the SOURCE flip.
      classRule.setHideShow(classification);
      autoDeleteRule.setHideShow(autodelete);
      autoAckRule.setHideShow(autoacknowledge);
      autoProcessRule.setHideShow(autoprocessing);
      autoRedirectRule.setHideShow(redirect);
      autoRRRRule.setHideShow(rrr);
      autoDocReqRule.setHideShow(document);
      routeRule.setHideShow(route);


      // Groups are added in a fixed order. None of these calls run when an earlier step throws.
      ruleBrowse.addRuleType(classRule);
      ruleBrowse.addRuleType(autoDeleteRule);
      ruleBrowse.addRuleType(autoAckRule);
      ruleBrowse.addRuleType(autoProcessRule);
      ruleBrowse.addRuleType(autoRedirectRule);
      ruleBrowse.addRuleType(autoRRRRule);
      ruleBrowse.addRuleType(autoDocReqRule);
      ruleBrowse.addRuleType(routeRule);


    } catch (Exception e) {
          String s = null;
           s = e.getMessage();

          if (s!=null && !s.equals(""))
          {
            page.setProperty("EHError", s);
            page.setProperty("EHErrorType", "error");
          }
    } finally {
        // Runs on success and on failure, so the connection taken above is always returned.
        if (conn != null)
          TransactionScope.releaseConnection(conn);
    }

    return ruleBrowse;
  }

  /**
   * Supplies the page with the eight expand flags as strings, plus expand-all and collapse-all
   * links. Unlike getRuleData, a present parameter is kept verbatim rather than reduced to true or
   * false. On the group named by SOURCE, "true" becomes "false" and any other value becomes
   * "true". For example, "yes" stays "yes" on other groups but becomes "true" on the clicked one.
   */
  public static DataObject getEmailProcessData (FrameworkContext context,
                                        Page page,
                                        String param1,
                                        String param2) throws Exception {

    DictionaryData emailProcess_data = new DictionaryData();
    String classification = "false";
    String autodelete = "false";
    String autoacknowledge = "false";
    String autoprocessing = "false";
    String redirect = "false";
    String rrr = "false";
    String document = "false";
    String route = "false";
    String expendAllLink = "";
    String collapseAllLink = "";
    String source = "";

    if (page.getProperty("SOURCE") != null && !page.getProperty("SOURCE").equals(""))
        source = (String)page.getProperty("SOURCE");

    if (context.getServletRequest().getParameter("classification") != null)
        classification = context.getServletRequest().getParameter("classification");
    if (context.getServletRequest().getParameter("autodelete") != null)
        autodelete = context.getServletRequest().getParameter("autodelete");
    if (context.getServletRequest().getParameter("autoacknowledge") != null)
        autoacknowledge = context.getServletRequest().getParameter("autoacknowledge");
    if (context.getServletRequest().getParameter("autoprocessing") != null)
        autoprocessing = context.getServletRequest().getParameter("autoprocessing");
    if (context.getServletRequest().getParameter("redirect") != null)
        redirect = context.getServletRequest().getParameter("redirect");
    if (context.getServletRequest().getParameter("rrr") != null)
        rrr = context.getServletRequest().getParameter("rrr");
    if (context.getServletRequest().getParameter("document") != null)
        document = context.getServletRequest().getParameter("document");
    if (context.getServletRequest().getParameter("route") != null)
        route = context.getServletRequest().getParameter("route");

      // Uses the same keys and the same inversion as getRuleData, so for "true"/"false" parameters
      // both providers agree on which groups are open.
      if (source.equals("CLASSIFICATION"))
          classification = classification.equals("true") ? "false" : "true";
      else if (source.equals("AUTODELETE"))
          autodelete = autodelete.equals("true") ? "false" : "true";
      else if (source.equals("AUTOACKNOWLEDGE"))
          autoacknowledge = autoacknowledge.equals("true") ? "false" : "true";
      else if (source.equals("AUTOPROCESSING"))
          autoprocessing = autoprocessing.equals("true") ? "false" : "true";
      else if (source.equals("AUTOREDIRECT"))
          redirect = redirect.equals("true") ? "false" : "true";
      else if (source.equals("RRRS"))
          rrr = rrr.equals("true") ? "false" : "true";
      else if (source.equals("DOCUMENTRETRIEVAL"))
          document = document.equals("true") ? "false" : "true";
      else if (source.equals("ROUTE"))
          route = route.equals("true") ? "false" : "true";

     // These links set all eight flags to one value and carry no source, so no flip applies when
     // they are followed.
     expendAllLink = ServletSessionManager.getURL("iemautobsss.jsp?classification=true&autodelete=true&autoacknowledge=true&autoprocessing=true&redirect=true&rrr=true&document=true&route=true");
     collapseAllLink = ServletSessionManager.getURL("iemautobsss.jsp?classification=false&autodelete=false&autoacknowledge=false&autoprocessing=false&redirect=false&rrr=false&document=false&route=false");

      emailProcess_data.put("classification", classification);
      emailProcess_data.put("autodelete", autodelete);
      emailProcess_data.put("autoacknowledge", autoacknowledge);
      emailProcess_data.put("autoprocessing", autoprocessing);
      emailProcess_data.put("redirect", redirect);
      emailProcess_data.put("rrr", rrr);
      emailProcess_data.put("document", document);
      emailProcess_data.put("route", route);

      emailProcess_data.put("expendAllLink", expendAllLink);
      emailProcess_data.put("collapseAllLink", collapseAllLink);

    return emailProcess_data;
  }

  /**
   * Returns five column format entries under "data": an icon button format for the first column
   * and a text format for the other four. number_records must not exceed the length of
   * selectColumnString, or the loop indexes past its end.
   */
  public static DataObject getColumnFormatsData (FrameworkContext context,
                                          Page page,
                                          String param1,
                                          String param2) throws Exception
  {

    int number_records = 5;
    String[] selectColumnString = {"iconButtonFormat","textFormat","textFormat","textFormat","textFormat"};
    DictionaryData selectColumnDictData[] = new DictionaryData[number_records];

    for (int i=0; i<number_records; i++)
    {
      selectColumnDictData[i] = new DictionaryData();
      selectColumnDictData[i].put("columnDataFormat", selectColumnString[i]);
    }

    // Each array element becomes one row of the data set, in column order.
    ArrayDataSet selectColumnArrayDataSet = new ArrayDataSet(selectColumnDictData);

    DictionaryData dict = new DictionaryData();
    dict.put("data", selectColumnArrayDataSet);

    return dict;
  }

}
