/*
 * Runs the page that creates an email account. processRequest opens the "emailAccountCreateTxn"
 * transaction unit and, on the first render only, has the application module create a new account
 * row. It then fills the host, port and choice fields with fixed defaults or, when buttonType is
 * "Duplicate", with the Hid* request parameters of the account being copied. processFormRequest
 * handles Apply (save through the module's apply method and return to the summary page), Cancel
 * (roll back and return) and the updateKemDropDown event. Apply and Cancel both end the
 * transaction unit before forwarding, because the summary controller rolls back any create unit it
 * still finds open.
 */
package oracle.apps.iem.ssa.config.webui;

import java.io.Serializable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADialogPage;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAWebBeanConstants;
import oracle.apps.fnd.framework.webui.TransactionUnitHelper;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OAFormValueBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageCheckBoxBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;

/*
 * Controller of the Email Account Create Page.
 */
public class EmailAccountCreateCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: EmailAccountCreateCO.java 120.7 2009/07/10 19:01:57 appdev ship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.config.webui");

  /**
   * Layout and page setup logic for a region.
   * @param pageContext - the current OA page context
   * @param webBean - the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    // Timing runs only when statement-level logging is on; the matching endTimedProcedure at the
    // end of the method uses the same test.
    if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
    {
      pageContext.startTimedProcedure("EMC#EmailAccountCreateCO","processRequest");
    }
    super.processRequest(pageContext, webBean);
    
    // The module comes from the region's web bean; every invokeMethod call in this method goes
    // through it.
    OAApplicationModule am = pageContext.getApplicationModule(webBean);
    // For a request not reached through browser Back navigation, the transaction unit is started,
    // but the account row is created only when the page is not a form submission, so a redisplay
    // after a submit does not call createEmailAccount again.
    if(!pageContext.isBackNavigationFired(false)) 
    {   
      // Start a new transaction
      TransactionUnitHelper.startTransactionUnit(pageContext, "emailAccountCreateTxn");

      if(!pageContext.isFormSubmission())
      {
        am.invokeMethod("createEmailAccount");
      }       
    }    
    else
    { // Back navigation -- check if transaction unit in progress
      // On Back navigation the unit's state shows whether the form is still live: once Apply or
      // Cancel has ended it, the user is sent to a dialog page instead of the form.
      if (!TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                              "emailAccountCreateTxn", true))
      { // Transaction already ended
        pageContext.redirectToDialogPage(
        new OADialogPage((byte) 3) );
      }
    }
    
    // Both initialisations run on every render, whichever branch above was taken, including Back
    // navigation and redisplays after a submit.
    am.invokeMethod("initTemplateCategoryChoices");
    am.invokeMethod("initEmailAccountTotal");
    
    // The following code is for Duplicate Function Part. 
    //============= Start For Duplicate Function part ===================
    String country = "GB";
    String buttonType = pageContext.getParameter("buttonType");
    // Defaults for a fresh create: account language "GB", inbound port "143", outbound port "25",
    // and "N", "0" or "999" for the choice lists. The Duplicate branch replaces every value the
    // choice block below uses, except active.
    String accountType="E";
    String kemFlag="N";
    String scLang="999";
    String customEnabled="N";
    String templateCategory="";
    String senderFlag="0";
    String sslFlag = "";
    String inPort="143";
    String inProtocol="";
    String outPort="25";
    String active="0";
    String cherryPickFlag="N";
    String sslConnectionFlag="N";
    // The summary controller's duplicateAccount event forwards here with buttonType=Duplicate;
    // only then are the copied account's values taken from the Hid* parameters.
    if("Duplicate".equals(buttonType))
    {
      if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
      {
        pageContext.writeDiagnostics("EMC#EmailAccountCreateCO","Enter EmailAccountCreateCO processRequest Duplicate",OAFwkConstants.STATEMENT);
      }
      String inHost = pageContext.getParameter("HidInHost");
      String inPortNumber = pageContext.getParameter("HidInPort");
      String outHost = pageContext.getParameter("HidOutHost");
      String outPortNumber = pageContext.getParameter("HidOutPort");
      OAMessageTextInputBean inHostBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("InHost");
      OAMessageTextInputBean inPortBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("InPort");
      OAMessageTextInputBean outHostBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("OutHost");
      OAMessageTextInputBean outPortBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("OutPort");
      // Hosts and ports are written straight into the text input beans, so a duplicate shows the
      // copied server settings rather than the default ports.
      inHostBean.setText(pageContext,inHost);
      inPortBean.setText(pageContext,inPortNumber);
      outHostBean.setText(pageContext,outHost);
      outPortBean.setText(pageContext,outPortNumber);
      
      //Get all choices item to keep values when error occured.
      country = pageContext.getParameter("HidAccountLanguage");
      // These assignments replace the defaults so that the shared choice-setting block after the
      // if/else applies the copied values; a missing parameter yields null here.
      accountType = pageContext.getParameter("HidAccountType");
      kemFlag = pageContext.getParameter("HidKemFlag");
      scLang = pageContext.getParameter("HidScLang");
      customEnabled = pageContext.getParameter("HidCustomEnabled");
      templateCategory = pageContext.getParameter("HidTemplateCategory");
      senderFlag = pageContext.getParameter("HidSenderFlag");
      cherryPickFlag = pageContext.getParameter("HidCherryPickFlag");
      sslConnectionFlag = pageContext.getParameter("HidSslConnectionFlag");
    }
    else
    {
        // A fresh create only presets the two port fields, 143 inbound and 25 outbound; the host
        // fields are left untouched.
        OAMessageTextInputBean inPortBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("InPort");
        OAMessageTextInputBean outPortBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("OutPort");
        inPortBean.setText(pageContext,inPort);
        outPortBean.setText(pageContext,outPort);
    }
    //============ End For Duplicate Function Part =====================
    
    // To navigate from Account Summary to Create page.
    // Need to keep default valued for each choices, if they are not given.
    OAMessageChoiceBean activeBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("ActiveFlag");
    OAMessageChoiceBean acountLanguageBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("AccountLanguage");
    OAMessageChoiceBean accountTypeBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("AccountType");
    OAMessageChoiceBean kemFlagBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("KemFlag");
    OAMessageChoiceBean scLangBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("ScLang");
    OAMessageChoiceBean customEnabledBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("CustomEnabled");
    OAMessageChoiceBean templateCategoryBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("TemplateCategory");
    OAMessageChoiceBean senderFlagBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("SenderFlag");
    OAMessageChoiceBean cherryPickFlagBean = (OAMessageChoiceBean)webBean.findIndexedChildRecursive("CherryPickFlag");
    OAMessageCheckBoxBean sslConnectionFlagBean = (OAMessageCheckBoxBean)webBean.findIndexedChildRecursive("SslConnectionFlag");
    // ActiveFlag is always preset to "N", even for a duplicate; the copied account's own flag is
    // not carried over.
    activeBean.setSelectionValue(pageContext,"N");
    acountLanguageBean.setSelectionValue(pageContext,country);
    accountTypeBean.setSelectionValue(pageContext,accountType);
    kemFlagBean.setSelectionValue(pageContext,kemFlag);
    scLangBean.setSelectionValue(pageContext,scLang);
    customEnabledBean.setSelectionValue(pageContext,customEnabled);
    templateCategoryBean.setSelectionValue(pageContext,templateCategory);
    senderFlagBean.setSelectionValue(pageContext,senderFlag);
    cherryPickFlagBean.setSelectionValue(pageContext,cherryPickFlag);
    // The checkbox is ticked only for an exact "Y"; the default "N" or any other string leaves it
    // cleared.
    if(sslConnectionFlag.equals("Y"))
    {
      sslConnectionFlagBean.setChecked(true);
    }
    else
    {
      sslConnectionFlagBean.setChecked(false);
    }
    // The incoming selected account id is copied into the hidden form field, so it is posted back
    // with the form and Cancel can send the summary page back to that same account.
    String selectAccountId = pageContext.getParameter("HidSelectAccountId");
    OAFormValueBean hidAccountId = (OAFormValueBean)webBean.findIndexedChildRecursive("HidSelectAccountId");
    hidAccountId.setText(pageContext, selectAccountId);   
    
    if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
    {
      pageContext.endTimedProcedure("EMC#EmailAccountCreateCO","processRequest");
    }
  }
  
  /**
   * Procedure to handle form submissions for form elements in
   * a region.
   * @param pageContext - the current OA page context
   * @param webBean - the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
    {
      pageContext.startTimedProcedure("EMC#EmailAccountCreateCO","processFormRequest");
    }
    super.processFormRequest(pageContext, webBean);
    
    OAApplicationModule am = pageContext.getApplicationModule(webBean);
    String email_acccount_id_hid ;
    String determine_active_hid ;    
    String username_hid ;
    String password_hid ;
    String host_hid ;    
    String port_hid ;    
    String user_defined_from_name_hid;
    String email_account_total;
   
    // At most one branch runs per submission, checked in the order Apply button, Cancel button,
    // then the updateKemDropDown event.
    if (pageContext.getParameter("Apply") != null)
    {
      if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
      {
        pageContext.writeDiagnostics("EMC#EmailAccountCreateCO","Enter EmailAccountCreateCO processFormRequest Apply",OAFwkConstants.STATEMENT);
      }
      // Only ActiveFlag comes from a choice list; user name, password, inbound host and port come
      // from the text inputs, and the account id from a hidden field.
      email_acccount_id_hid = pageContext.getParameter("HidEmailAccountId");
      determine_active_hid = pageContext.getParameter("ActiveFlag");
      
      username_hid = pageContext.getParameter("UserName");
      password_hid = pageContext.getParameter("UserPassword");
      host_hid = pageContext.getParameter("InHost");
      port_hid = pageContext.getParameter("InPort");
      
      user_defined_from_name_hid = pageContext.getParameter("FromName");
      // Pass -1 as the account id to the summary page if the email account total is 0.
      email_account_total = pageContext.getParameter("HidEmailAccountTotal");
      // createdId chooses what the summary page loads. It is "-1" when HidEmailAccountTotal equals
      // "0", otherwise "0", including when the parameter is missing. For example, a total of "0"
      // gives EmailAccountId=-1 and a total of "3" gives EmailAccountId=0.
      String createdId = "0";
      if("0".equals(email_account_total))
      {
        createdId="-1";
      }

      // These are positional arguments to the module's apply method: account id, the mode string
      // "create", active flag, user name, password, inbound host and inbound port. FromName is not
      // passed and serves only the confirmation message.
      am.invokeMethod("apply",
        new Serializable[] {email_acccount_id_hid
          , "create"
          , determine_active_hid
          , username_hid
          , password_hid
          , host_hid
          , port_hid
                     });
                     
      //end the transaction
      TransactionUnitHelper.endTransactionUnit(pageContext,"emailAccountCreateTxn");
      
      // The unit is ended just above, after apply, so the summary page's processRequest finds no
      // open create unit and does not roll back the saved row. The IEM_CACHE_UPDATE_FREQ profile
      // value fills the CACHE_UPDATE token.
      String cacheTime = pageContext.getProfile("IEM_CACHE_UPDATE_FREQ");
      
      MessageToken[] param = {new MessageToken("ACCOUNT_NAME", user_defined_from_name_hid),
        new MessageToken("CACHE_UPDATE", cacheTime)
                             };
      OAException saveMessage = new OAException("IEM","IEM_ACCOUNT_CREATE_CONFIRM", param, OAException.CONFIRMATION, null);
      
      // The confirmation is queued and shown on the summary page after the forward.
      // forwardImmediately ends this request's processing, so the closing timing call is not
      // reached on this path.
      pageContext.putDialogMessage(saveMessage);
      pageContext.forwardImmediately(
        "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/config/webui/EmailAccountSummaryPG"+
        "&EmailAccountId="+createdId,
        null,
        OAWebBeanConstants.KEEP_MENU_CONTEXT,
        null,
        null,
        true, // Retain AM
        OAWebBeanConstants.ADD_BREAD_CRUMB_NO);
    }
    else if (pageContext.getParameter("Cancel") != null)
    {
      if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
      {
        pageContext.writeDiagnostics("EMC#EmailAccountCreateCO","Enter EmailAccountCreateCO processFormRequest Cancel",OAFwkConstants.STATEMENT);
      }
      
      //end the transaction
      am.invokeMethod("rollbackEmailAccount");
      // The rollback comes before the unit is closed, so the row made by createEmailAccount is
      // discarded first and the summary page then finds nothing left to roll back.
      TransactionUnitHelper.endTransactionUnit(pageContext,"emailAccountCreateTxn");
      // This is the value processRequest placed in the hidden field, so the summary reopens on the
      // account that was selected before the create page was entered.
      String selectAccountId = pageContext.getParameter("HidSelectAccountId");
      pageContext.forwardImmediately(
        "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/config/webui/EmailAccountSummaryPG"+
        "&EmailAccountId="+selectAccountId,
        null,
        OAWebBeanConstants.KEEP_MENU_CONTEXT,
        null,
        null,
        true, // Retain AM
        OAWebBeanConstants.ADD_BREAD_CRUMB_NO);
    }
    else if("updateKemDropDown".equals(pageContext.getParameter("event")))
    {
      if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
      {
        pageContext.writeDiagnostics("EMC#EmailAccountCreateCO","Enter EmailAccountCreateCO processFormRequest updateKemDropDown",OAFwkConstants.STATEMENT);
      }
      String  selectedCountry = pageContext.getParameter("AccountLanguage");
      String themeTokenFlag;
      // The chosen account language decides the KEM choice list: "GB" passes "theme" to
      // initKemChoices and any other value passes "token".
      if(selectedCountry.equals("GB"))
      {
        themeTokenFlag = "theme";
      }
      else
      {
        themeTokenFlag = "token";
      }
      am.invokeMethod("initKemChoices",
        new Serializable[] { themeTokenFlag});    
    }
    if(pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
    {
      pageContext.endTimedProcedure("EMC#EmailAccountCreateCO","processFormRequest");
    }
  }
  
}
