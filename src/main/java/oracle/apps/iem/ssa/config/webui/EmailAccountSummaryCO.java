/*
 * Runs the email account summary page, which lists accounts in a table and shows one account's
 * details in a header region. processRequest first rolls back and closes a create or update
 * transaction unit left open by the create or update page. It then has the root application module
 * initialise itself for the EmailAccountId parameter. processFormRequest dispatches on the
 * submitted event or button: row selection, navigation to the create, duplicate and update pages,
 * and a two-step delete. In the delete, a warning dialog posts back a DeleteYesButton submission
 * that performs the deletion.
 */
package oracle.apps.iem.ssa.config.webui;

import com.sun.java.util.collections.HashMap;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADataBoundValueViewObject;
import oracle.apps.fnd.framework.webui.OADialogPage;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAWebBeanConstants;
import oracle.apps.fnd.framework.webui.TransactionUnitHelper;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAHeaderBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;

/*
 * Controller of the Email Account Summary Page.
 */
public class EmailAccountSummaryCO extends OAControllerImpl
{
  public static final String RCS_ID =
        "$Header: EmailAccountSummaryCO.java 120.5 2009/07/10 19:03:09 appdev ship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * Procedure the handle layout and page setup logic for the
   * current page.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the layout/page
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
    {
      pageContext.startTimedProcedure("EMC#EmailAccountSummaryCO","processRequest");
    }
    super.processRequest(pageContext, webBean);
    // The root application module is used here and in the updateAccountDetails branch; the
    // duplicate and delete branches ask for the region's module through
    // getApplicationModule(webBean).
    OAApplicationModule am = pageContext.getRootApplicationModule();

    String emailAccountId = pageContext.getParameter("EmailAccountId");
    
    // The id arrives from several paths: the create page's Apply sends "-1" or "0", its Cancel
    // sends the previously selected id, and both delete paths send "0".
    Serializable[] parameters = {emailAccountId};
    //make sure the transaction is stopped
    if (TransactionUnitHelper.isTransactionUnitInProgress(pageContext, "emailAccountCreateTxn", false))
    {
      // An open create unit is checked first. Because of the else-if, only the first open unit
      // found is rolled back and ended during one request.
      am.invokeMethod("rollbackEmailAccount");
      TransactionUnitHelper.endTransactionUnit(pageContext, "emailAccountCreateTxn");
    }
    else if(TransactionUnitHelper.isTransactionUnitInProgress(pageContext, "emailAccountUpdateTxn", false))
    {
       am.invokeMethod("rollbackEmailAccount");
       TransactionUnitHelper.endTransactionUnit(pageContext, "emailAccountUpdateTxn");
    }
    
    am.invokeMethod("initApplicationProperties");
    // init receives the single EmailAccountId value, which is null when the request carries no
    // such parameter.
    am.invokeMethod("init",parameters);
    OAHeaderBean headerBean = (OAHeaderBean) webBean.findIndexedChildRecursive("EmailAccountDetailsRN");
    // The header title is bound to the DetailHeaderText attribute of the EmailAccountPVO1 view
    // object, so it shows whatever that object holds when the page renders instead of a fixed
    // string.
    OADataBoundValueViewObject valueObject = new OADataBoundValueViewObject(headerBean, "DetailHeaderText", "EmailAccountPVO1");
    headerBean.setAttributeValue(OAWebBeanConstants.TEXT_ATTR,valueObject);
    
    //Default table selection message set on table bean
    String message = pageContext.getMessage("IEM", "IEM_ACCOUNT_TABLE_SELECT", null);
    // The IEM_ACCOUNT_TABLE_SELECT message becomes the table's selection prompt.
    OATableBean table = (OATableBean) webBean.findIndexedChildRecursive("EmailAccountSummaryTable");
    table.setTableSelectionText(message);
    if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
    {
      pageContext.endTimedProcedure("EMC#EmailAccountSummaryCO","processRequest");
    }
  }
  
  /**
   * Procedure to handle form submissions for form elements in
   * a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
    {
      pageContext.startTimedProcedure("EMC#EmailAccountSummaryCO","processFormRequest");
    }

    super.processFormRequest(pageContext, webBean);
    // Branches are tested in order: row event, create button, duplicate event, update event,
    // delete event, then the dialog's DeleteYesButton. Only the first match runs.
    if("updateAccountDetails".equals(pageContext.getParameter("event")))
    {
      if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
      {
        pageContext.writeDiagnostics("EMC#EmailAccountSummaryCO","Enter EmailAccountSummaryCO processFormRequest updateAccountDetails",OAFwkConstants.STATEMENT);
      }
      // evtSrcRowRef identifies the table row that raised the event; the same reference is passed
      // to both module methods in turn.
      String rowRef = pageContext.getParameter("evtSrcRowRef");
      Serializable parameters[] =  { rowRef };
      
      OAApplicationModule am = pageContext.getRootApplicationModule();
      am.invokeMethod("initEmailAccountSummarySelectFlag",parameters);
      am.invokeMethod("initEmailAccountDetailsByRowRef",parameters);
    }
    else if(pageContext.getParameter("AccountCreate") != null)
    {
      if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
      {
        pageContext.writeDiagnostics("EMC#EmailAccountSummaryCO","Enter EmailAccountSummaryCO processFormRequest AccountCreate",OAFwkConstants.STATEMENT);
      }
      // A plain create adds no buttonType, so the create controller fills ports 143 and 25 and its
      // default choices instead of copied values.
      pageContext.setForwardURL("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/config/webui/EmailAccountPG"
        ,null
        ,OAWebBeanConstants.KEEP_MENU_CONTEXT
        ,null
        ,null
        ,true
        ,OAWebBeanConstants.ADD_BREAD_CRUMB_YES
        ,OAWebBeanConstants.IGNORE_MESSAGES );
    }
    // The following code is to duplicate an existing email account
    //===================== Start For Duplicate Function Part ============================
    else if("duplicateAccount".equals(pageContext.getParameter("event")))
    {
      if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
      {
        pageContext.writeDiagnostics("EMC#EmailAccountSummaryCO","Enter EmailAccountSummaryCO processFormRequest duplicateAccount",OAFwkConstants.STATEMENT);
      }
    
      OAApplicationModule am = pageContext.getApplicationModule(webBean);
      //Keep Old Data
      String inHost = pageContext.getParameter("HidInHost");
      // The Hid* values hold the selected account's settings; the create controller's Duplicate
      // branch reads request parameters with these same names.
      String inPort = pageContext.getParameter("HidInPort");
      String outHost = pageContext.getParameter("HidOutHost");
      String outPort = pageContext.getParameter("HidOutPort");
      String accountLanuage = pageContext.getParameter("HidAccountLanguage");
      String kemFlag = pageContext.getParameter("HidKemFlag");
      String scLang = pageContext.getParameter("HidScLang");
      String customEnabled = pageContext.getParameter("HidCustomEnabled");
      String templateCategory = pageContext.getParameter("HidTemplateCategory");
      String senderFlag = pageContext.getParameter("HidSenderFlag");
      String selectAccountId = pageContext.getParameter("HidSelectAccountId");
      String cherryPickFlag = pageContext.getParameter("HidCherryPickFlag");
      String sslConnectionFlag = pageContext.getParameter("HidSslConnectionFlag");
      
      // The capacity of 13 matches the thirteen entries put below.
      HashMap preservedParameters = new HashMap(13);
      preservedParameters.put("HidInHost", inHost);
      preservedParameters.put("HidInPort", inPort);
      preservedParameters.put("HidOutHost", outHost);
      preservedParameters.put("HidOutPort", outPort);
      preservedParameters.put("HidAccountLanguage", accountLanuage);
      preservedParameters.put("HidKemFlag", kemFlag);
      preservedParameters.put("HidScLang", scLang);
      preservedParameters.put("HidCustomEnabled", customEnabled);
      preservedParameters.put("HidTemplateCategory", templateCategory);
      preservedParameters.put("HidSenderFlag", senderFlag);
      preservedParameters.put("HidSelectAccountId",selectAccountId);
      preservedParameters.put("HidCherryPickFlag",cherryPickFlag);
      preservedParameters.put("HidSslConnectionFlag",sslConnectionFlag);
      // buttonType=Duplicate makes the create page's processRequest take its copy branch.
      // setForwardURL forwards once this method returns, whereas forwardImmediately stops
      // processing at once.
      pageContext.setForwardURL("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/config/webui/EmailAccountPG&buttonType=Duplicate"
                                ,null
                                ,OAWebBeanConstants.KEEP_MENU_CONTEXT
                                ,null
                                ,null
                                ,true
                                ,OAWebBeanConstants.ADD_BREAD_CRUMB_YES
                                ,OAWebBeanConstants.IGNORE_MESSAGES);
    }
    //========================= End For Duplicate Function Part ===========================
    else if("updateEmailAccount".equals(pageContext.getParameter("event")))
    {
      if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
      {
        pageContext.writeDiagnostics("EMC#EmailAccountSummaryCO","Enter EmailAccountSummaryCO processFormRequest updateEmailAccount",OAFwkConstants.STATEMENT);
      }
      // Update opens a separate page; its transaction unit, "emailAccountUpdateTxn", is the second
      // one processRequest closes on return.
      pageContext.setForwardURL("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/config/webui/EmailAccountUpdatePG"
        ,null
        ,OAWebBeanConstants.KEEP_MENU_CONTEXT
        ,null
        ,null
        ,true
        ,OAWebBeanConstants.ADD_BREAD_CRUMB_YES
        ,OAWebBeanConstants.IGNORE_MESSAGES );
    }
    else if("deleteEmailAccount".equals(pageContext.getParameter("event")))
    {
      if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
      {
        pageContext.writeDiagnostics("EMC#EmailAccountSummaryCO","Enter EmailAccountSummaryCO processFormRequest deleteEmailAccount",OAFwkConstants.STATEMENT);
      }
      // This branch only asks for confirmation. The deletion itself happens in the DeleteYesButton
      // branch when the dialog posts back with these three values.
      String emailAccountId = pageContext.getParameter("emailAccountId");
      String emailAddress = pageContext.getParameter("accountDisplayName");
      String accountStatus = pageContext.getParameter("accountStatus");
          
      MessageToken[] param = { new MessageToken("ACCOUNT_NAME", emailAddress)};
      
      OAException warningMessage = new OAException("IEM",
        "IEM_ACCOUNT_DELETE_WARN",
        param
                                                  );
      // The last argument is the No button's target: it reloads the summary with EmailAccountId=0
      // and retainAM=Y, so no deletion takes place.
      OADialogPage okDialogPage = new OADialogPage(
        OAException.WARNING,
        warningMessage,
        null,
        "",
        "/OA_HTML/iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/config/webui/EmailAccountSummaryPG&EmailAccountId=0&retainAM=Y" );
          
      // The Yes and No labels come from AK messages rather than being hard-coded.
      String yes = pageContext.getMessage("AK",
        "FWK_TBX_T_YES",
        null);
      String no = pageContext.getMessage("AK",
        "FWK_TBX_T_NO",
        null);
          
      // Naming the OK button DeleteYesButton and posting it to the calling page means the next
      // processFormRequest enters the DeleteYesButton branch, where the form parameters set below
      // carry id, display name and status.
      okDialogPage.setOkButtonItemName("DeleteYesButton");
      okDialogPage.setOkButtonToPost(true);
      okDialogPage.setPostToCallingPage(true);
          
      okDialogPage.setOkButtonLabel(yes);
      okDialogPage.setNoButtonLabel(no);
          
      Hashtable formParams = new Hashtable(1);
      formParams.put("emailAccountId", emailAccountId);
      formParams.put("accountDisplayName", emailAddress);
      formParams.put("accountStatus", accountStatus);
          
      okDialogPage.setFormParameters(formParams);
      OAApplicationModule am = pageContext.getApplicationModule(webBean);
      String partnerAppId = emailAccountId;
          
      // The account's update details are loaded by id before the dialog replaces the page.
      am.invokeMethod("initEmailAccountUpdateDetails",
        new Serializable[] {partnerAppId});
      
      pageContext.redirectToDialogPage(okDialogPage);
    }
    else if(pageContext.getParameter("DeleteYesButton") != null)
    {
      if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
      {
        pageContext.writeDiagnostics("EMC#EmailAccountSummaryCO","Enter EmailAccountSummaryCO processFormRequest DeleteYesButton",OAFwkConstants.STATEMENT);
      }
      OAApplicationModule am = pageContext.getApplicationModule(webBean);                                                                           
      String emailAccountId   = pageContext.getParameter("emailAccountId");
      String emailAddress     = pageContext.getParameter("accountDisplayName");
      String accountStatus    = pageContext.getParameter("accountStatus");
                                                                                 
      Serializable[] parameter = {emailAccountId,accountStatus,emailAddress};
      // The id, status and display name are passed in that order. The returned Boolean picks the
      // message: true gives IEM_ACCOUNT_DELETE_CONFIRM as a confirmation, false gives
      // IEM_ACCOUNT_DELETE_ERROR as an error, and both name the account.
      boolean deleteResult = ((Boolean)am.invokeMethod("deleteEmailAccount",parameter)).booleanValue();
     
      MessageToken[] param = { new MessageToken("ACCOUNT_NAME", emailAddress)};                                                                                    
      OAException confirmMessage;
                                                                                 
      // check if the account was deleted
      if (deleteResult)
      {
        confirmMessage = new OAException("IEM",
                                         "IEM_ACCOUNT_DELETE_CONFIRM",
                                         param,
                                         OAException.CONFIRMATION,
                                         null);
      }                                                        
      else
      {
        confirmMessage = new OAException("IEM",
                                         "IEM_ACCOUNT_DELETE_ERROR",
                                         param,
                                         OAException.ERROR,
                                         null);
      }
                                                                                  
      pageContext.putDialogMessage(confirmMessage);
                                                                                 
      // EmailAccountId=0 is sent whatever the outcome, the same value the dialog's No target uses.
      pageContext.forwardImmediately(
        "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/config/webui/EmailAccountSummaryPG"+
        "&EmailAccountId=0"
        ,null
        ,OAWebBeanConstants.KEEP_MENU_CONTEXT
        ,null
        ,null
        ,true
        ,OAWebBeanConstants.ADD_BREAD_CRUMB_NO);
    }
    // This closing timing call is reached only on paths that did not call forwardImmediately.
    if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
    {
      pageContext.endTimedProcedure("EMC#EmailAccountSummaryCO","processFormRequest");
    }
                                                                                 
  }
}
