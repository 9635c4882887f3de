/*
 * Checks and saves a user-written SQL query from a create form. validateSQL reads the title,
 * description and query text from the request and rejects over-long values. It then checks that
 * the title is unique and that every bind variable has a value. Next it binds those values into
 * the SQL and runs it through Template, and for a "create" event it inserts the query. Each
 * outcome is reported only through the page properties EHError and EHErrorType. getQueryData and
 * getLabels feed the form, and bind is shared by validation.
 */
package oracle.apps.iem.solo.controller;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.kb.Template;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;

/**
 * Holds only static controller methods, so it keeps no state between requests; everything comes
 * from the request and the Page passed in.
 */
public class DocQueryCreate {
      // for Version Control
public static final String RCS_ID =
"$Header: DocQueryCreate.java 120.0 2005/06/02 14:23:01 appldev noship $";
/**
 * Evaluated once at class load, which registers the header string with VersionInfo under this
 * package name.
 */
public static final boolean RCS_ID_RECORDED =
VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller");

   /**
    * Every exit writes one message into EHError and one of "error", "information" or
    * "confirmation" into EHErrorType, and never returns a value. The order is fixed: length limits
    * first, then name uniqueness, then missing bind values, then execution, so a duplicate title
    * is reported even when bind values are also missing.
    */
   public static void validateSQL(
          FrameworkContext context, Page page, PageEvent evt) throws Throwable{
      // Reused as the message-key variable for every IEMUtil.getMessage lookup in this method.
      String IEM_TOP;
      HttpServletRequest v_req = context.getServletRequest();
      try
      {
         Template qTemp = new Template();

         String qName = IEMUtil.getParameter(v_req, "queryName", "");
         String qDesc = IEMUtil.getParameter(v_req, "queryDesc", "");
         String qStr =  IEMUtil.getParameter(v_req, "queryStr", "");
         // Collects every length violation so that one exception can report all of them at once;
         // for example, a 60-character title plus a 4100-character query yields the title message,
         // two spaces, and then the query message.
         String msg = "";

            if (qName.length() > 50)
               {
                  IEM_TOP = "IEM_QUERY_TITLE_LONG";
                  msg = msg + IEMUtil.getMessage(IEM_TOP,
                                  "Query Title should be less than 50 characters long.");
                  msg = msg + "  ";
               }
            if (qDesc.length() > 255)
               {
                  IEM_TOP = "IEM_QUERY_DESCRIPTION_LONG";
                  msg = msg + IEMUtil.getMessage(IEM_TOP,
                                  "Query Description should be less than 255 characters long.");
                  msg = msg + "  ";
               }
            if (qStr.length() > 4000)
               {
                  IEM_TOP = "IEM_QUERY_LONG";
                  msg = msg + IEMUtil.getMessage(IEM_TOP,
                                  "Query should be less than 4000 characters long.");
               }

            // The thrown exception is caught at the bottom of this method, which puts its text
            // into EHError with type "error".
            if (msg.length() > 0) throw new Exception(msg);
         // The position i of each variable in this list is matched to the request field
         // "sqlFieldValue" + i, the same naming that getQueryData uses to render the fields and
         // that bind uses to read them.
         Vector bindVarList = qTemp.getbindVarList(qStr);

         // A null list counts as zero variables, so the loop below is skipped and
         // bindValuesMissing stays false.
         int nBind = 0;
         if (bindVarList != null) nBind = bindVarList.size();
         boolean bindValuesMissing = false;
            for (int i=0; i<nBind; i++)
            {
               String bvName = "sqlFieldValue" + i;
               String paramValue = IEMUtil.getParameter(v_req, bvName, "");

               // Any empty value is enough to ask the user again, so the scan ends at the first
               // one.
               if (paramValue.equals(""))
               {
                  bindValuesMissing = true;
                  break;  //stop at the first free-value field is found
               }
            }

         boolean renderSQLFieldsForm = false;
            // Both conditions are needed: a ':' anywhere in the text with no parsed variables
            // leaves bindValuesMissing false, so execution is still attempted.
            if (
               (qStr.indexOf(      ':') > -1)
                  &&
               bindValuesMissing
               ) renderSQLFieldsForm = true;

         // Checked before anything is executed, so a name clash never reaches the database call.
         if (! qTemp.checkUniqueName(qName))
         {
            IEM_TOP = "IEM_PROVIDE_UNIQUE_QUERY_NAME";
            String s3 =
               IEMUtil.getMessage(IEM_TOP,
               "A query by that name already exists.  Please provide a distinct Query Name.");
            page.setProperty("EHError", s3);
            page.setProperty("EHErrorType", "error");
            return;
         }

         else if (renderSQLFieldsForm)
         {
            IEM_TOP = "IEM_SQLEDITOR_VALIDATE_QUERY";
            String s2 =
               IEMUtil.getMessage(IEM_TOP,
               "Please enter values in the required SQL fields and click the "
               +   "\"Validate SQL\" button below to validate your query."
               );
            page.setProperty("EHError", s2);
            page.setProperty("EHErrorType", "information");
            return;
         }

         else
         {
            // When some bind values are missing or the template call fails, bind returns the text
            // unchanged, and that unbound text is what gets executed.
            String sql = bind(qStr, v_req, page);


            // A true result means the bound statement ran; the same check serves both the Validate
            // SQL button and the Create button.
            if (qTemp.executeSQL(sql))
            {
                  // The event name, trimmed and case-insensitive, is what separates creating from
                  // only validating, since createQuery routes to this same method.
                  if (evt.getName().trim().equalsIgnoreCase("create"))
                  {
                     String newQueryID = "";
                     // The stored text is qStr with its bind placeholders, not the bound sql that
                     // was executed, together with the current user's ID as a string.
                     newQueryID =
                        qTemp.insertQuery(qName,(GeneralUtil.getUserID()).toString(),qStr,qDesc);

                     //the queryID is also set as a page property
                     page.setProperty("queryID", newQueryID);

                     IEM_TOP = "IEM_CREATED_NEW_SQL_QUERY";
                     String s =
                        IEMUtil.getMessage(IEM_TOP, "Created new SQL Query");
                     // Appends the title and the new ID to the message, for example "Created new
                     // SQL Query: My Query  (QUERY_ID = 42)".
                     s = s +
                        ": " + qName + "  (QUERY_ID = " + newQueryID + ")";
                     page.setProperty("EHError", s);
                     page.setProperty("EHErrorType", "confirmation");
                     return;
                  }

                  IEM_TOP = "IEM_SQL_VALIDATION_SUCCESS";
                  String s1 = IEMUtil.getMessage(IEM_TOP, "SQL Validation: Success!");
                  page.setProperty("EHError", s1);
                  page.setProperty("EHErrorType", "confirmation");
                  return;
            }

            IEM_TOP = "IEM_SQLEDITOR_INVALID_QUERY";
            String message = IEMUtil.getMessage(IEM_TOP,
               "The SQL query you have entered is invalid.  Please enter a valid query.");
            page.setProperty("EHError", message);
            page.setProperty("EHErrorType", "error");
            return;
         }
     }
     catch (Exception ex)
     {
        // Falls back to toString when the exception has no message, so EHError is never set to
        // null or to an empty text.
        String expString = ex.getMessage();

        if (expString != null && expString.length() > 0) page.setProperty("EHError", expString);
        else page.setProperty("EHError", ex.toString());
        page.setProperty("EHErrorType", "error");

     }


   }

   /**
    * Create and validate share one path; the "create" event name checked inside validateSQL
    * triggers the insert.
    */
   public static void createQuery(
          FrameworkContext context, Page page, PageEvent evt) throws Throwable{
      //validate SQL is actually used as createQuery

      validateSQL(context, page, evt);

      return;

   }

   /**
    * Rebuilds the form's data from the current request, so submitted values survive a round trip.
    * For each bind variable i it adds three keys: smfp i holds the variable name as a prompt, smfn
    * i holds the field name "sqlFieldValue" + i, and smfv i holds the value already entered.
    */
   public static DataObject getQueryData(
      FrameworkContext context, Page page, String a, String b)
         throws Exception
   {
      HttpServletRequest v_req = context.getServletRequest();

      String qName = IEMUtil.getParameter(v_req, "queryName", "");
      String qDesc = IEMUtil.getParameter(v_req, "queryDesc", "");
      String qSMF =  IEMUtil.getParameter(v_req, "querySMF", "");
      String qStr =  IEMUtil.getParameter(v_req, "queryStr", "");

      String tip = IEMUtil.getMessage("IEM_PUT_VARCHAR_IN_SINGLE_QUOT","Enter VARCHAR data within quotes(').");

      DictionaryData dd = new DictionaryData();
      dd.put("name", qName);
      dd.put("desc",  qDesc);
      dd.put("smf",  qSMF);
      dd.put("str", qStr);
      dd.put("tip", tip);

      int nBind = 0;

      // Stays empty when the template call fails; nBind then stays 0 and no field triples are
      // added, while the error is still shown on the page.
      Vector bindVarList = new Vector();

      try
      {
         Template qTemp = new Template();
         bindVarList = qTemp.getbindVarList(qStr);

         if (bindVarList != null) nBind = bindVarList.size();

      }
      catch (Exception ex)
      {
         page.setProperty("EHError", ex.toString());
         page.setProperty("EHErrorType", "error");
      }

         for (int i=0; i<nBind; i++)
         {
            String bindVarName = (String) (bindVarList.elementAt(i));

            String bvName = "sqlFieldValue" + i;
            String bvValue = IEMUtil.getParameter(v_req, bvName, "");

            //get all the parameters needed for l/r sql-fld
            String smfp = "smfp" + i;   //prompt
            String smfn = "smfn" + i;   //name (for binding)
            String smfv = "smfv" + i;   //value

            dd.put(smfp, bindVarName);
            dd.put(smfn, bvName);
            dd.put(smfv, bvValue);
         }

      return dd;
   }

   /**
    *Method to provide the template definition table with
    *the Static data needed for the request
    *we need to get the necessary labels and prompts from the AM
    *and pass them back to the View
    */
   public static DataObject getLabels(
            FrameworkContext context, Page page, String a, String b)
            throws Exception {
         // The "error" key starts as false and is overwritten only by the catch block, along with
         // the errorType and errorMessage keys.
         DictionaryData dd = new DictionaryData();

         boolean error = false;
         String errorType = "warning";
         String errorMessage = null;
         String[] labels = null;

         dd.put("error", Boolean.valueOf(error));
         String IEM_TOP;
         try {
            // Entries 1 to 10 of the returned array are read by position; entry 0 is not used. A
            // null or empty array switches every label to the English default.
            labels = GeneralMethods.getLabels(context, "IEMSA_DOCQUERYCREATE");

            boolean p_found = false;
            if (labels != null && labels.length > 0)
               p_found = true;
            String page_title_param = p_found ? labels[1] : "Create Query";
            String btn_validate_param = p_found ? labels[2] : "Validate SQL";
            String btn_create_param = p_found ? labels[3] : "Create";
            String btn_clear_param = p_found ? labels[4] : "Clear";
            String btn_insert_param = p_found ? labels[5] : "Insert";
            String query_lbl_param = p_found ? labels[6] : "Query Title";
            String qdesc_lbl_param = p_found ? labels[7] : "Query Description";
            String sql_fld_lbl_param = p_found ? labels[8] : "SQL Merge Field";
            String qstr_lbl_param = p_found ? labels[9] : "Query String";
            String eiirf_lbl_param = p_found ? labels[10] : "Indicates Required Field";

         IEM_TOP = "IEM_COPYRIGHT";
         String footer_txt = IEMUtil.getMessage(IEM_TOP, "Copyright 2002, Oracle Corporation. All rights reserved.");

            // These put statements are where the labels are actually being displayed on the screen
            dd.put("Page_Title", page_title_param);
            dd.put("B_Validate_SQL", btn_validate_param);
            dd.put("B_Create", btn_create_param);
            dd.put("B_Clear", btn_clear_param);
            dd.put("B_Insert", btn_insert_param);
            dd.put("F_QueryName", query_lbl_param);
            dd.put("F_QueryDesc", qdesc_lbl_param);
            dd.put("F_SQL_Merge_Field", sql_fld_lbl_param);
            dd.put("F_QueryStr", qstr_lbl_param);
            // Joins two labels with a space, giving "Insert SQL Merge Field" when the defaults are
            // used.
            dd.put("smf", btn_insert_param + " " + sql_fld_lbl_param);
            dd.put("Indicates_Required_Field", eiirf_lbl_param);
            dd.put("Copyright", footer_txt);
         } catch (Exception eg) {
            error = true;
            errorType = "warning";
            errorMessage = "DocQueryCreate.GETLABELS "+eg.toString();
            dd.put("error", Boolean.valueOf(error));
            dd.put("errorType", errorType);
            dd.put("errorMessage", errorMessage);
         } finally {
            // Returning from finally hands back dd in every case, holding either the labels or the
            // error keys.
            return dd;
         }
      }


   /**
    * Substitutes the request's bind values into sql only when every variable has a non-empty
    * value; otherwise it returns sql unchanged. Any template failure is written to the page as an
    * error, not thrown.
    */
   public static String bind(String sql, HttpServletRequest v_req, Page page)
   {
      // Text with no ':' cannot contain bind variables, so the template is not called at all.
      if (sql.indexOf(':') == -1) return sql;

         int nBind  = 0;
         Vector bindVarList = new Vector();

         try
         {
            Template qTemp = new Template();
            bindVarList = qTemp.getbindVarList(sql);
            if (bindVarList != null) nBind = bindVarList.size();
         }
         catch (Exception ex)
         {
            page.setProperty("EHError", ex.toString());
            page.setProperty("EHErrorType", "error");
            return sql;
         }


         // Also covers a null list from the template.
         if (nBind == 0) return sql;

      Hashtable hash = new Hashtable();
         for (int i=0; i<nBind; i++)
         {
            String varName = (String) (bindVarList.elementAt(i));
            String bvName = "sqlFieldValue" + i;
            String paramValue = IEMUtil.getParameter(v_req, bvName, "");

            // A name that appears twice in the list keeps only one entry in the table, so it adds
            // to nBind but not to hash.size().
            if ((! varName.equals("")) && (! paramValue.equals(""))) hash.put(varName, paramValue);

         }

      String newSql = sql;
         // Completes only when every position produced an entry, so one blank field or a repeated
         // name leaves the SQL unbound.
         if (hash.size() == nBind)
         {
            try
            {
               Template qTemp = new Template();
               newSql = qTemp.completeSQL(sql, hash);
               // Hides the bind-field inputs once all values have been applied.
               page.setBooleanProperty("bindFldsRender", false);
            }
            catch (Exception ex)
            {
               page.setProperty("EHError", ex.toString());
               page.setProperty("EHErrorType", "error");
            }
         }

      return newSql;
   }

}
