/*
 * Supplies the data-source callbacks and the update event for a page that edits a fixed set of
 * email-center profile values. The get methods each return a DictionaryData: either an error flag,
 * a set of field values, or an ArrayDataSet under "data" whose rows carry text, value and selected
 * keys for a drop-down. State passes between calls through Page properties. getUpdateData stores
 * current values under keys such as SCLANGUAGE, SCFLAG and THREADFLAG, which the drop-down methods
 * read to mark a selection. EHError and EHErrorType carry an error or confirmation message that
 * getErrorData exposes. doUpdate validates the submitted form and writes ten profiles in one
 * PL/SQL call; when EHError is non-empty, getUpdateData shows the submitted values instead of the
 * stored ones.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.sss.Lookups;
import oracle.apps.iem.sss.Parameter;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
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
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

/**
 * Holds only static methods and a constant; no method keeps state in fields, so every value moves
 * through the Page, the request or the database.
 */
public class Profile  {

public static final String RCS_ID="$Header: Profile.java 120.4 2009/07/10 18:14:44 jdoe ship $";

  /**
   * Turns the EHError page property into a flag the page can bind to. A non-empty message gives
   * error TRUE plus errorType and errorMessage; a null or empty message gives only error FALSE. A
   * new object is returned on every call, and context, pageItemName and itemAttribute are not
   * read.
   */
  public static DataObject getErrorData (FrameworkContext context, Page page, String pageItemName, String itemAttribute) {


    DictionaryData dd = null;
    String errorMessage = null;
    String errorType = null;
    errorMessage = (String)page.getProperty("EHError");
    errorType = (String)page.getProperty("EHErrorType");

    dd = new DictionaryData();

    if ((errorMessage != null) && (!errorMessage.equals("")))     {

      dd.put("error", Boolean.TRUE);
      dd.put("errorType", errorType);
      dd.put("errorMessage", errorMessage);
    } else {
      dd.put("error", Boolean.FALSE);
    }

   return dd;

  }


  /**
   * Builds one option per lookup of type IEM_ACCOUNT_SENDER_NAME. Each option shows the lookup
   * meaning and submits the lookup code. The option is marked selected when its upper-cased code
   * equals the SENDERNAME page property, which is compared as stored.
   */
  public static DataObject getDropDownDataForSenderName (FrameworkContext context, Page page, String s, String s1)
                                                        throws java.lang.Exception {


    ArrayDataSet retArray = null;
    DictionaryData[] ddList = null;
    DictionaryData dd = null;
    LookupObject lookupObj[] = null;
    String errorMessage = null;
    String defaultValueSelected = null;

    try
    {

    lookupObj = Lookups.getLookupObjects("IEM_ACCOUNT_SENDER_NAME");

    defaultValueSelected = (String)page.getProperty("SENDERNAME");
    // default value of its drop down item selection
    if (defaultValueSelected == null)
    {
       // With no stored choice, the option whose code upper-cases to ACCOUNT is preselected; for
       // example, a code of "Account" would match.
       defaultValueSelected = "ACCOUNT";
    }

    int dropDownListLength = lookupObj.length;
    // One row per lookup, kept in the order the lookup call returned them.
    ddList = new DictionaryData[dropDownListLength];

    for (int i = 0; i < lookupObj.length; i++)
    {
       String lookupCodeVal = lookupObj[i].getLookupCode();
       ddList[i] = new DictionaryData();

       // For displaying text in the drop down item, need to extract meaning value
       // But for dropDownListItemSelected, need the lookup code value

       ddList[i].put("text",lookupObj[i].getMeaning());
       ddList[i].put("value",lookupCodeVal);

       if (lookupCodeVal.toUpperCase().equals(defaultValueSelected))
       {
          ddList[i].put("selected",Boolean.TRUE);
       }
       else
       {
          ddList[i].put("selected",Boolean.FALSE);
       }
    }

  }

  // Catch errors if any
  catch (Exception e)
  {

     // Errors are reported, not rethrown: a non-empty message is put on the page for getErrorData,
     // and a null or empty message leaves the page's error state unchanged.
     errorMessage = e.getMessage();

     if ((errorMessage != null) && (!errorMessage.equals("")))
     {

        page.setProperty("EHError", errorMessage);
        page.setProperty("EHErrorType", "error");
     }
  }

  // Finally block, always return the data collected so far
  finally
  {
    // Runs on both the normal and the error path. If the lookup failed before ddList was
    // allocated, the ArrayDataSet is built from null. Because the return sits in finally, the
    // method always returns normally.
    retArray = new ArrayDataSet(ddList);
    dd = new DictionaryData("data",retArray);
    return dd;
  }

  } //end for getDropDownDataForSenderName



   /**
    * Builds the spell-check language options with two queries on the same lookup type: a count
    * first, then the rows ordered by lookup code. The count sizes the array, and the loop reads at
    * most that many rows. Each row shows the meaning and submits the code. The row is selected
    * when its code exactly equals the SCLANGUAGE page property.
    */
   public static DataObject getDropDownDataForSCLanguage (FrameworkContext context, Page page, String s, String s1)
                                                         throws java.lang.Exception {

    OracleConnection con=null;
    ArrayDataSet retArray=null;
    DictionaryData dd=null;
    DictionaryData[] ddList = null;

    OraclePreparedStatement stmt=null;
    OracleResultSet rs=null;
    OraclePreparedStatement stmt1=null;
    OracleResultSet rs1=null;
    String countSql=null;
    String fetchSql=null;
    int count = 0;

    String errorMessage = null;

    try
    {


        // The connection comes from TransactionScope and is handed back with releaseConnection in
        // the finally block rather than closed directly.
        con = (OracleConnection)TransactionScope.getConnection();

        // Fetch all the languages possible for sending spell check text out of database
        countSql="select count(*) from fnd_lookups where lookup_type='IEM_SC_LEX_LANGUAGES' "+
          "and lookup_code > 999";
        fetchSql="select meaning, lookup_code from fnd_lookups "+
          "where lookup_type='IEM_SC_LEX_LANGUAGES' and lookup_code > 999 order by lookup_code";
        stmt = (OraclePreparedStatement)con.prepareStatement(countSql);
        // Declaring the column type ahead of execution lets the Oracle driver skip describing the
        // result; the count is then read as an int.
        stmt.defineColumnType(1, Types.BIGINT);
        rs=(OracleResultSet)stmt.executeQuery();
        if(rs.next()){
           count=rs.getInt(1);
        }

        stmt1 = (OraclePreparedStatement)con.prepareStatement(fetchSql);
        // Meaning is defined as text of up to 80 characters and the code as up to 30, matching the
        // order of the select list.
        stmt1.defineColumnType(1,Types.VARCHAR,80);
        stmt1.defineColumnType(2, Types.VARCHAR,30);
        rs1=(OracleResultSet)stmt1.executeQuery();
        ddList = new DictionaryData[count];
        String dropDownListItemSelected = null;
        dropDownListItemSelected = (String)page.getProperty("SCLANGUAGE");
        // If the second query yields fewer rows than counted, the trailing entries stay empty
        // DictionaryData with no text, value or selected; rows beyond the count are not read.
        for(int i=0; i<count; i++) {
            ddList[i]= new DictionaryData();
            if(rs1.next())
            {
                ddList[i].put("text",rs1.getString(1)); // meaning
                ddList[i].put("value",rs1.getString(2)); // lookup code

                // The match is exact and case-sensitive. A null SCLANGUAGE property matches
                // nothing, so no row is marked.
                if (rs1.getString(2).equals(dropDownListItemSelected))
                {
                  ddList[i].put("selected",Boolean.TRUE);
                }
                else
                {
                  ddList[i].put("selected",Boolean.FALSE);
                }

            }
        }
    }

    catch(Exception e)
    {
       errorMessage = e.getMessage();

       if ((errorMessage != null) && (!errorMessage.equals("")))
       {
           page.setProperty("EHError", errorMessage);
           page.setProperty("EHErrorType", "error");
       }

    }

    // Finally block, always close/release the connection and return the data
    finally
    {
       // Result sets and statements are closed before the connection goes back to
       // TransactionScope, and any exception here is discarded so that the data below is still
       // returned.
       try
       {
         if (rs != null)
         rs.close();
         if (stmt != null)
         stmt.close();
         if (rs1 != null)
         rs1.close();
         if (stmt1 != null)
         stmt1.close();
         if (con != null)
         TransactionScope.releaseConnection(con);
       } catch (Exception xc)
       {
          // do nothing, don't want to throw this exception back to client
       }

       // On an error path ddList may be null (failure before allocation) or only partly filled.
       retArray = new ArrayDataSet(ddList);
       dd = new DictionaryData("data",retArray);
       return dd;
    }

  } // end for getDropDownDataForSCLanguage...

  /**
   * Builds a fixed two-row Yes/No list for the spell-check flag, with "Y" first and "N" second.
   * The display texts come from the YES_NO lookup, keyed by code. The SCFLAG property "Y" selects
   * Yes; null or any other value, including "y" or an empty string, selects No.
   */
  public static DataObject getDropDownDataForSCFlag (FrameworkContext context, Page page, String s, String s1)
                                                    throws java.lang.Exception {


    Hashtable ht = null;
    ArrayDataSet retArray=null;
    DictionaryData[] ddList = null;
    DictionaryData dd=null;
    String dropDownListItemSelected = null;
    // Both flags start false, and the branch below sets exactly one of them to true.
    Boolean defaultYes = new Boolean(false);
    Boolean defaultNo = new Boolean(false);

    String errorMessage = null;

    int count = 2;

    try
    {
      // int type, String lookupType
      ht = FNDLookups.getFNDValues(0,"YES_NO");
      // The array is allocated before the null check; if the lookup returns null, both slots stay
      // null and the list has two null rows.
      ddList = new DictionaryData[count];
      dropDownListItemSelected = (String)page.getProperty("SCFLAG");

      if (ht != null)
      {

         ddList[0] = new DictionaryData();
         ddList[1] = new DictionaryData();

         if(dropDownListItemSelected == null)
         {
             defaultNo = new Boolean(true);
         }
         else if (dropDownListItemSelected.equals("Y"))
         {
            defaultYes = new Boolean(true);
         }
         else
         {
            defaultNo = new Boolean(true);
         }

         // The hashtable maps each lookup code to its meaning, so a code missing from it yields a
         // null text.
         ddList[0].put("text",ht.get("Y"));
         ddList[0].put("value","Y");
         ddList[0].put("selected",defaultYes);

         ddList[1].put("text",ht.get("N"));
         ddList[1].put("value","N");
         ddList[1].put("selected",defaultNo);
      }

    }

    catch(Exception e)
    {

       errorMessage = e.getMessage();

       if ((errorMessage != null) && (!errorMessage.equals("")))
       {
           page.setProperty("EHError", errorMessage);
           page.setProperty("EHErrorType", "error");
       }

    }

    // Unlike the database-backed lists, there is no finally here; the return follows the catch, so
    // this runs on both paths.
    retArray = new ArrayDataSet(ddList);
    dd=new DictionaryData("data",retArray);
    return dd;

   } //for getDropDownDataForSCFlag


   /**
    * Same two-row Yes/No list as the spell-check flag, driven by the REPLYTOALL property; a
    * missing property selects No.
    */
   public static DataObject getDropDownDataForReplyToAll (FrameworkContext context, Page page, String s, String s1)
                                                         throws java.lang.Exception {


    Hashtable ht = null;
    ArrayDataSet retArray=null;
    DictionaryData[] ddList = null;
    DictionaryData dd=null;
    String dropDownListItemSelected = null;
    String errorMessage = null;

    Boolean defaultYes = new Boolean(false);
    Boolean defaultNo = new Boolean(false);

    int count = 2;
    try
    {
      // int type, String lookupType
      ht = FNDLookups.getFNDValues(0,"YES_NO");
      ddList = new DictionaryData[count];
      dropDownListItemSelected = (String)page.getProperty("REPLYTOALL");

      if (ht != null)
      {

         ddList[0] = new DictionaryData();
         ddList[1] = new DictionaryData();

         if(dropDownListItemSelected == null)
         {
             defaultNo = new Boolean(true);
         }
         else if (dropDownListItemSelected.equals("Y"))
         {
            defaultYes = new Boolean(true);
         }
         else
         {
            defaultNo = new Boolean(true);
         }

         ddList[0].put("text",ht.get("Y"));
         ddList[0].put("value","Y");
         ddList[0].put("selected",defaultYes);

         ddList[1].put("text",ht.get("N"));
         ddList[1].put("value","N");
         ddList[1].put("selected",defaultNo);
      }

    }

    catch(Exception e)
    {
       errorMessage = e.getMessage();

       if ((errorMessage != null) && (!errorMessage.equals("")))
       {
           page.setProperty("EHError", errorMessage);
           page.setProperty("EHErrorType", "error");
       }
    }

    retArray = new ArrayDataSet(ddList);
    dd=new DictionaryData("data",retArray);
    return dd;

  } // end for getDropDownDataForReplyToAll


   /**
    * Same two-row Yes/No list, driven by the INCLUDEATTACH property; a missing property selects
    * No.
    */
   public static DataObject getDropDownDataForIncludeAttach (FrameworkContext context, Page page, String s, String s1)
                                                            throws java.lang.Exception {


    Hashtable ht = null;
    ArrayDataSet retArray=null;
    DictionaryData[] ddList  = null;
    DictionaryData dd=null;

    String errorMessage = null;
    String dropDownListItemSelected = null;
    Boolean defaultYes = new Boolean(false);
    Boolean defaultNo = new Boolean(false);

    int count = 2;

    try
    {
      // int type, String lookupType
      ht = FNDLookups.getFNDValues(0,"YES_NO");
      ddList = new DictionaryData[count];
      dropDownListItemSelected = (String)page.getProperty("INCLUDEATTACH");

      if (ht != null)
      {

         ddList[0] = new DictionaryData();
         ddList[1] = new DictionaryData();

         if(dropDownListItemSelected == null)
         {
             defaultNo = new Boolean(true);
         }
         else if (dropDownListItemSelected.equals("Y"))
         {
            defaultYes = new Boolean(true);
         }
         else
         {
            defaultNo = new Boolean(true);
         }

         ddList[0].put("text",ht.get("Y"));
         ddList[0].put("value","Y");
         ddList[0].put("selected",defaultYes);

         ddList[1].put("text",ht.get("N"));
         ddList[1].put("value","N");
         ddList[1].put("selected",defaultNo);
      }

    }

    catch(Exception e)
    {
       errorMessage = e.getMessage();

       if ((errorMessage != null) && (!errorMessage.equals("")))
       {
           page.setProperty("EHError", errorMessage);
           page.setProperty("EHErrorType", "error");
       }
    }

    retArray = new ArrayDataSet(ddList);
    dd=new DictionaryData("data",retArray);
    return dd;

  } // end for getDropDownDataForIncludeAttach

   /**
    * Offers the numbers 1 through 10, each used as both text and value. Only the row whose string
    * equals the INTENTRESPONSENUM property gets selected TRUE; other rows carry no selected key.
    * For example, "3" marks index 2, while "03" or an empty string marks none.
    */
   public static DataObject getDropDownDataForIntentResponseNum (FrameworkContext context, Page page, String s, String s1)
                                                                throws java.lang.Exception {


    ArrayDataSet retArray=null;
    DictionaryData[] ddList  = null;
    DictionaryData dd=null;
    String dropDownListItemSelected = null;
    String errorMessage = null;

    int count = 10;
    // These two steps run outside the try, so an exception here, such as a non-String property,
    // leaves the method instead of being reported through EHError.
    ddList = new DictionaryData[count];

    dropDownListItemSelected = (String)page.getProperty("INTENTRESPONSENUM");

    try
    {
      for (int i = 0; i < count; i++)
      {

        ddList[i] = new DictionaryData();

        String selection = Integer.toString(i+1);

        if(selection.equals(dropDownListItemSelected))
        {
           ddList[i].put("selected",Boolean.TRUE);
        }

        ddList[i].put("text",selection);
        ddList[i].put("value",selection);
      }

    }

    catch(Exception e)
    {
       errorMessage = e.getMessage();

       if ((errorMessage != null) && (!errorMessage.equals("")))
       {
           page.setProperty("EHError", errorMessage);
           page.setProperty("EHErrorType", "error");
       }
    }

    retArray = new ArrayDataSet(ddList);
    dd=new DictionaryData("data",retArray);
    return dd;

  } // end getDropDownDataForIntentResponseNum


   /**
    * Same two-row Yes/No list, driven by the THREADFLAG property, but with a different default.
    */
   public static DataObject getDropDownDataForThreadFlag (FrameworkContext context, Page page, String s, String s1)
                                                         throws java.lang.Exception
   {


    Hashtable ht = null;
    ArrayDataSet retArray=null;
    DictionaryData[] ddList = null;
    DictionaryData dd=null;
    String dropDownListItemSelected = null;
    Boolean defaultYes = new Boolean(false);
    Boolean defaultNo = new Boolean(false);

    String errorMessage = null;
    int count = 2;

    try
    {
      // int type, String lookupType
      ht = FNDLookups.getFNDValues(0,"YES_NO");
      ddList = new DictionaryData[count];
      dropDownListItemSelected = (String)page.getProperty("THREADFLAG");

      if (ht != null)
      {
         ddList[0] = new DictionaryData();
         ddList[1] = new DictionaryData();

         if(dropDownListItemSelected == null)
         {
            // Unlike the other Yes/No lists, a missing THREADFLAG selects Yes. An empty string
            // still falls to the else branch and selects No.
            defaultYes = new Boolean(true);
         }
         else if (dropDownListItemSelected.equals("Y"))
         {
            defaultYes = new Boolean(true);
         }
         else
         {
            defaultNo = new Boolean(true);
         }

         ddList[0].put("text",ht.get("Y"));
         ddList[0].put("value","Y");
         ddList[0].put("selected",defaultYes);

         ddList[1].put("text",ht.get("N"));
         ddList[1].put("value","N");
         ddList[1].put("selected",defaultNo);
      }

    }

    catch(Exception e)
    {
       errorMessage = e.getMessage();

       if ((errorMessage != null) && (!errorMessage.equals("")))
       {
           page.setProperty("EHError", errorMessage);
           page.setProperty("EHErrorType", "error");
       }
    }

    retArray = new ArrayDataSet(ddList);
    dd=new DictionaryData("data",retArray);
    return dd;

  } // end for getDropDownDataForThreadFlag


  /**
   * Fills the profile form from one of two sources. Text fields go into the returned object under
   * keys such as DEFAULTCUSTNO, FREQUENCY and SRTEMPLATENAME. Values shown as drop-downs are
   * written to page properties for the drop-down callbacks to read. Any non-empty EHError takes
   * the first branch. That includes the confirmation message doUpdate sets on success, so after a
   * save the submitted values are shown rather than re-read from the profiles.
   */
  public static DataObject getUpdateData(FrameworkContext fwContext, Page page, String pageItemName, String itemAttribute) {

    DictionaryData dd=null;

    String defaultCustNo = null;
    String cacheUpdateFrequency = null;
    String defaultRestNo = null;
    String scLanguage = null;
    String scFlag = null;
    String srTemplate = null;
    String srTemplateId = null;
    String srCategoryId = null;
    String replyToAll = null;
    String includeAttach = null;
    String intentResponseNum = null;
    String threadFlag = null;

    String errorMessage = null;
    String emptyString = "";

    // Read on every call but used only in the error branch; the other branch overwrites each of
    // these from stored profiles.
    defaultCustNo = fwContext.getServletRequest().getParameter("defaultCustNo");
    cacheUpdateFrequency = fwContext.getServletRequest().getParameter("cacheUpdateFrequency");
    defaultRestNo = fwContext.getServletRequest().getParameter("defaultRestNo");
    scLanguage = fwContext.getServletRequest().getParameter("scLanguage");
    scFlag = fwContext.getServletRequest().getParameter("scFlag");
    srTemplate = fwContext.getServletRequest().getParameter("srTemplate");
    srTemplateId = fwContext.getServletRequest().getParameter("srTemplateId");
    srCategoryId = fwContext.getServletRequest().getParameter("srCategoryId");
    replyToAll = fwContext.getServletRequest().getParameter("replyToAll");
    includeAttach = fwContext.getServletRequest().getParameter("includeAttach");
    intentResponseNum = fwContext.getServletRequest().getParameter("intentResponseNum");
    threadFlag = fwContext.getServletRequest().getParameter("threadFlag");

    errorMessage = (String)page.getProperty("EHError");

    if ((errorMessage != null) && (!errorMessage.equals("")))      {

      // Errors were found, re-display the data the user submitted
      dd = new DictionaryData();

      if (defaultCustNo != null)
      {
         dd.put("DEFAULTCUSTNO",defaultCustNo);
      }

      if (cacheUpdateFrequency != null)
      {
         dd.put("FREQUENCY", cacheUpdateFrequency);
      }

      if (defaultRestNo != null)
      {
         dd.put("DEFAULTRESTNO",defaultRestNo);
      }

      // Stored as a page property rather than in dd because getDropDownDataForSCLanguage reads it
      // from the page to mark its selection.
      if (scLanguage != null)
      {
         page.setProperty("SCLANGUAGE", scLanguage);
      }

      if (scFlag != null)
      {
         page.setProperty("SCFLAG", scFlag);
      }

      // Only non-null request values are echoed, so a field absent from the submission is left
      // without a value.
      if (srTemplateId != null)
      {
         dd.put("SRTEMPLATEID", srTemplateId);
      }

      if (srTemplate != null)
      {
         dd.put("SRTEMPLATENAME", srTemplate);
      }

      if (srCategoryId != null)
      {
         dd.put("SRCATEGORYID",srCategoryId);
      }

      if (replyToAll != null)
      {
         page.setProperty("REPLYTOALL", replyToAll);
      }

      if (includeAttach != null)
      {
         page.setProperty("INCLUDEATTACH", includeAttach);
      }

      if (intentResponseNum != null)
      {
         page.setProperty("INTENTRESPONSENUM", intentResponseNum);
      }

      if (threadFlag != null)
      {
         page.setProperty("THREADFLAG", threadFlag);
      }

    } // end of page if

    else
    {

      try {
        // Setting each parameter from the DB
       Parameter defNo = Parameter.selectProfile("IEM_DEFAULT_CUSTOMER_NUMBER");
       // Each null profile value becomes an empty string, so these fields are non-null from here
       // on. An empty string matches no option: SCFLAG "" selects No, and THREADFLAG "" also
       // selects No, because only null defaults to Yes.
       defaultCustNo = (defNo.getProfileValue() != null) ? defNo.getProfileValue() : emptyString;

       Parameter freq = Parameter.selectProfile("IEM_CACHE_UPDATE_FREQ");
       cacheUpdateFrequency = (freq.getProfileValue() != null) ? freq.getProfileValue() : emptyString;

       Parameter rNo = Parameter.selectProfile("IEM_DEFAULT_RESOURCE_NUMBER");
       defaultRestNo = (rNo.getProfileValue() != null) ? rNo.getProfileValue() : emptyString;

       Parameter sl = Parameter.selectProfile("IEM_SC_DEFAULT_LANG");
       scLanguage = (sl.getProfileValue() != null) ? sl.getProfileValue() : emptyString;

       Parameter sf = Parameter.selectProfile("IEM_SPELL_CHECK_AUTO");
       scFlag = (sf.getProfileValue() != null) ? sf.getProfileValue() : emptyString;

       Parameter sTemp = Parameter.selectProfile("IEM_SR_DEFAULT_TEMPLATE_ID");
       srTemplateId = (sTemp.getProfileValue() != null) ? sTemp.getProfileValue() : emptyString;

       Parameter repToAll = Parameter.selectProfile("IEM_REPLY_TO_ALL");
       replyToAll = (repToAll.getProfileValue() != null) ? repToAll.getProfileValue() : emptyString;

       Parameter incAttach = Parameter.selectProfile("IEM_INCLUDE_ATTACHMENTS");
       includeAttach = (incAttach.getProfileValue() != null) ? incAttach.getProfileValue() : emptyString;

       Parameter intResNum = Parameter.selectProfile("IEM_INTENT_RESPONSE_NUM");
       intentResponseNum = (intResNum.getProfileValue() != null) ? intResNum.getProfileValue() : emptyString;

       Parameter threadF = Parameter.selectProfile("IEM_EXPAND_EMAILS_ON_THREAD_PAGE");
       threadFlag =(threadF.getProfileValue() != null) ? threadF.getProfileValue() : emptyString;

       // The template name and category are looked up only for a non-empty stored id. Otherwise
       // srTemplate and srCategoryId stay null, and their keys are left out of dd.
       if (srTemplateId != null && !"".equals(srTemplateId)) {
         KBase base = new KBase();

         // To present SR Template ID to Template Name
         srTemplate = base.getKItem(srTemplateId, "MES").getItemName();

         // To present SR Template ID to Category ID
         srCategoryId = base.getCategoryID(srTemplateId);
       }
       // dd is created only after every profile and knowledge-base lookup has succeeded. If any of
       // them throws, dd stays null and the error is put on the page instead.
       dd = new DictionaryData();

       if (defaultCustNo != null)
       {
         dd.put("DEFAULTCUSTNO",defaultCustNo);
       }

       if (cacheUpdateFrequency != null)
       {
         dd.put("FREQUENCY", cacheUpdateFrequency);
       }

       if (defaultRestNo != null)
       {
         dd.put("DEFAULTRESTNO",defaultRestNo);
       }

       if (scLanguage != null)
       {
         page.setProperty("SCLANGUAGE", scLanguage);
       }

       if (scFlag != null)
       {
         page.setProperty("SCFLAG", scFlag);
       }

       if (srTemplateId != null)
       {
          dd.put("SRTEMPLATEID",srTemplateId);
       }

       if (srTemplate != null)
       {
         dd.put("SRTEMPLATENAME",srTemplate);
       }

       if (srCategoryId != null)
       {
         dd.put("SRCATEGORYID",srCategoryId);
       }

       if (replyToAll != null)
       {
          page.setProperty("REPLYTOALL", replyToAll);
       }

       if (includeAttach != null)
       {
          page.setProperty("INCLUDEATTACH", includeAttach);
       }

       if (intentResponseNum != null)
       {
          page.setProperty("INTENTRESPONSENUM", intentResponseNum);
       }

       if (threadFlag != null)
       {
          page.setProperty("THREADFLAG", threadFlag);
       }

   } catch (Exception e) {
     // Lookup failures are reported on the page for getErrorData, not thrown to the framework.
     errorMessage = e.getMessage();
     if ((errorMessage != null) && (!errorMessage.equals(""))) {
        page.setProperty("EHError", errorMessage);
        page.setProperty("EHErrorType", "error");
     }
   }
 }

    // Returns null when the stored-profile branch failed; in every other case it returns the
    // filled object.
    return dd;

  } // end of get method


    /**
     * Handles the form submit in three gates. First, a client-side validation message stops
     * everything. Next, the template name must match the knowledge base. Only then are the ten
     * profile values sent in one PL/SQL call. Outcomes are reported through EHError and
     * EHErrorType on the page. The returned EventResult gains a SQLJAVAERROR vector only when the
     * PL/SQL call reports failure.
     */
    public static EventResult doUpdate(FrameworkContext fwContext, Page page,  PageEvent pe) throws Throwable
    {
      String defaultCustNo = null;
      String cacheUpdateFrequency = null;
      String defaultRestNo = null;
      String scLanguage = null;
      String scFlag = null;
      String srTemplate = null;
      String srTemplateId = null;
      String replyToAll = null;
      String includeAttach = null;
      String intentResponseNum = null;
      String threadFlag = null;

      // Passed unchanged as bind values 1 to 3 of the PL/SQL call.
      int operation = 1;
      String fileType = "T";
      String profileTypeList = "T";

      String errorMessage = null;
      boolean errorExists = false;
      OracleCallableStatement proc = null;
      OracleConnection con = null;
      EventResult er = null;
      ARRAY pNamesArr = null;
      ARRAY pValuesArr = null;
      er = new EventResult();
      MessageManagerInter mm = null;

      mm = Architecture.getMessageManagerInstance();

      // Check if there are any javascript errors and output them on the screen
      String errorMsgs = fwContext.getServletRequest().getParameter("dataValidationError");

      // The trimmed parameter is passed to the message manager, and the text it returns decides
      // the branch. Any non-empty text is shown as an error, and nothing is read or saved.
      errorMsgs = mm.getMessage(errorMsgs.trim());

      if (!errorMsgs.equals("")) {
        page.setProperty("EHError", errorMsgs);
        page.setProperty("EHErrorType", "error");
      }
      else
      {

        defaultCustNo = fwContext.getServletRequest().getParameter("defaultCustNo");
        cacheUpdateFrequency = fwContext.getServletRequest().getParameter("cacheUpdateFrequency");
        defaultRestNo = fwContext.getServletRequest().getParameter("defaultRestNo");
        scLanguage = fwContext.getServletRequest().getParameter("scLanguage");
        scFlag = fwContext.getServletRequest().getParameter("scFlag");
        replyToAll = fwContext.getServletRequest().getParameter("replyToAll");
        includeAttach = fwContext.getServletRequest().getParameter("includeAttach");
        intentResponseNum = fwContext.getServletRequest().getParameter("intentResponseNum");
        srTemplate = fwContext.getServletRequest().getParameter("srTemplate");
        srTemplateId = fwContext.getServletRequest().getParameter("srTemplateId");
        threadFlag = fwContext.getServletRequest().getParameter("threadFlag");

        try
        {
          // Rejects a template name that does not match the knowledge-base item for the submitted
          // id, using the message IEM_SSS_SRTEMPLATE_NOT_MATCH.
          if (!isTemplateMatch(srTemplateId, srTemplate)) {
              page.setProperty("EHError", mm.getMessage("IEM_SSS_SRTEMPLATE_NOT_MATCH"));
              page.setProperty("EHErrorType", "error");
              errorExists = true;
          }
        }
        catch (Exception xe) {
            errorMessage = xe.getMessage();
            if ((errorMessage != null) && (!errorMessage.equals(""))) {
               page.setProperty("EHError", errorMessage);
               page.setProperty("EHErrorType", "error");
            }
            // Any exception from the template check blocks the save, even when its message is
            // empty and nothing was put on the page.
            errorExists = true;
        }

        if (!errorExists) {
          String msgBlank = " ";

          // Names and values are paired by index, so both arrays must list the profiles in the
          // same order and hold exactly numProfiles entries.
          int numProfiles = 10;
          String[] profileNameArray;
          String[] profileValueArray;

          profileNameArray = new String[numProfiles];
          profileValueArray = new String[numProfiles];
          profileNameArray[0] = "IEM_DEFAULT_CUSTOMER_NUMBER";
          profileValueArray[0] = defaultCustNo;
          profileNameArray[1] = "IEM_CACHE_UPDATE_FREQ";
          profileValueArray[1] = cacheUpdateFrequency;
          profileNameArray[2] = "IEM_DEFAULT_RESOURCE_NUMBER";
          profileValueArray[2] = defaultRestNo;
          profileNameArray[3] = "IEM_SC_DEFAULT_LANG";
          profileValueArray[3] = scLanguage;
          profileNameArray[4] = "IEM_SPELL_CHECK_AUTO";
          profileValueArray[4] = scFlag;

          // If the user selects "none" for template name, the template id should
          // always be blank.
          if ("".equals(srTemplate)) {
            // With an empty template name, isTemplateMatch always passes, so clearing the id here
            // is what keeps a stale id from being saved.
            srTemplateId = "";
          }

          profileNameArray[5] = "IEM_SR_DEFAULT_TEMPLATE_ID";
          profileValueArray[5] = srTemplateId;
          profileNameArray[6] = "IEM_REPLY_TO_ALL";
          profileValueArray[6] = replyToAll;
          profileNameArray[7] = "IEM_INCLUDE_ATTACHMENTS";
          profileValueArray[7] = includeAttach;
          profileNameArray[8] = "IEM_INTENT_RESPONSE_NUM";
          profileValueArray[8] = intentResponseNum;
          profileNameArray[9] = "IEM_EXPAND_EMAILS_ON_THREAD_PAGE";
          profileValueArray[9] = threadFlag;

          try
          {

              con =(OracleConnection) TransactionScope.getConnection();

              // Set up Java side struct parameters before api call
              proc = (OracleCallableStatement)con.prepareCall("BEGIN iem_parameters_pvt.update_profile_wrap(" +
                                                                        ":1,:2,:3,:4,:5,:6,:7,:8); END;");

              // Both Java arrays are converted to the database collection type
              // JTF_VARCHAR2_TABLE_100 through a descriptor obtained on the same connection. A
              // null form value is sent as a null element.
              pNamesArr = new ARRAY( GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",con),
                                         con,profileNameArray);
              pValuesArr = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100",con),
                                         con,profileValueArray);

              proc.setInt(1, operation);
              proc.setString(2, fileType);
              proc.setString(3, profileTypeList);
              proc.setARRAY(4, pNamesArr);
              proc.setARRAY(5,pValuesArr);
              // Set up output parameters
              proc.registerOutParameter(6,Types.VARCHAR,0,1);
              proc.registerOutParameter(7,Types.NUMERIC);
              proc.registerOutParameter(8,Types.VARCHAR,0,2000);
              // Call the plsql api
              proc.execute();
              // Read in output parameters values
              String returnStatus = proc.getString(6);
              int errorPos = proc.getInt(7);
              proc.getString(8);

              // Any status other than "S" is treated as failure.
              if (!returnStatus.equals("S")) {
                 // There are problems to update profile

                 ErrorStackUtil.fillDBErrorStack(con, errorPos);

                 // EHError must be non-empty so that the page treats this as an error
                 page.setProperty("EHError", msgBlank);
                 page.setProperty("EHErrorType", "error");

                 Vector vec = new Vector();

                 for (int i = 0; i < errorPos; i++) {
                     vec.addElement(ErrorStackUtil.nextMessage());
                 }
                 // The detailed messages travel in the EventResult under SQLJAVAERROR, separate
                 // from the single blank page message.
                 er.setProperty(new String("SQLJAVAERROR"), vec);
              }
              else {
                // Successful at updating profile, give confirmation message
                page.setProperty("EHError", mm.getMessage("IEM_SSS_PROFILE_UPDATE_CONFIRM"));
                // On success EHError holds the confirmation text, so getErrorData still reports
                // error TRUE but with errorType confirmation, and getUpdateData takes its
                // redisplay branch.
                page.setProperty("EHErrorType", "confirmation");
              }
          } catch(SQLException sqe) {
            // generic error message
            errorMessage = sqe.getMessage();
            // Database exceptions are shown only when they carry a non-empty message; otherwise
            // the page keeps whatever EHError it already had.
            if ((errorMessage != null) && (!errorMessage.equals(""))) {
               page.setProperty("EHError", sqe.getMessage());
               page.setProperty("EHErrorType", "error");
            }
          } catch (Exception sqx) {
             errorMessage = sqx.getMessage();
             if ((errorMessage != null) && (!errorMessage.equals("")))
            {
             page.setProperty("EHError", sqx.getMessage());
             page.setProperty("EHErrorType", "error");
            }
          } // end of inner catch


      finally
      {
        // This finally belongs to the database try only: it closes the statement, then releases
        // the connection, and discards any failure so the EventResult is still returned.
        try
        {
          if (proc!= null)
          proc.close();
          if (con!=null)
          TransactionScope.releaseConnection(con);
         } catch (Exception xc1)
        {
          // do nothing, don't want to throw this exception back to client
        }

      } // finally block for inner try - catch

    } // if (!errorExists)

   } // there are error messages

   // The EventResult is always returned non-null; it carries data only after a failed PL/SQL
   // update.
   return er;

   } // end for doUpdate() method

   // Checks whether the hierarchy HTML of the category matches the given one
   public static boolean isMatch(String categoryID, String hierarchyHtml) throws Exception {
     // Gives false when the category's hierarchy HTML is null or differs from the given string;
     // equality is exact. Exceptions from the lookup are rethrown unchanged.
     String catHtml = "";
     try {
       catHtml = CategoryBean.getHierarchyHTML(categoryID);
       if (catHtml == null) {
         return false;
       }

       if (!(catHtml.equals(hierarchyHtml))) {
         return false;
       }
       else {
         return true;
       }
     }
     catch (Exception e) {
        throw e;
     }
    } // end for method


    /**
     * An empty or null template name always passes, whatever the id. A non-empty name passes only
     * when it exactly equals the item name found for the id. With an empty id, kItemName stays "",
     * so a name "X" gives false. Lookup exceptions, for example for an unknown id, propagate to
     * doUpdate, which treats them as a failed check.
     */
    public static boolean isTemplateMatch(String templateID, String templateName) throws Exception {
      String kItemName = "";
      try {

        // Without an id there is nothing to look up, and kItemName keeps its empty default.
        if (templateID != null && !"".equals(templateID)) {
          KBase base = new KBase();
          kItemName = base.getKItem(templateID, "MES").getItemName();
        }

        // If template name is not blank i.e. user did not choose "none", then
        // validate that the template name is in the Knowledge Base.

        if (templateName != null && !"".equals(templateName)) {
           // A knowledge-base item with no name cannot match a non-empty template name.
           if (kItemName == null)
           {
             return false;
           }

           if (!(kItemName.equals(templateName)))
           {
              return false;
           }

          return true;
        }

       // Reached only when the template name is null or empty, meaning the user picked no
       // template.
       return true;

      } // inner try
      catch (Exception xe) {
        throw xe;
      }

    } // end for isTemplateMatch()

} // end for top level methods
