/*
 * Edits one email account through the page's application module, inside a transaction unit named
 * "emailAccountUpdateTxn" that both methods share. A normal request starts the unit and loads the
 * account given by the emailAccountId parameter. On back navigation nothing new is loaded, and the
 * user is redirected to a dialog page if the unit has already ended. Apply saves the form values
 * and Cancel rolls back; each then ends the unit and forwards to the summary page, while the
 * updateKemDropDown event only refreshes a choice list and leaves the unit open.
 */
package oracle.apps.iem.ssa.config.webui;

import java.io.Serializable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADialogPage;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.TransactionUnitHelper;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OAFormValueBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;

public class EmailAccountUpdateCO extends OAControllerImpl
{
  public static final String  RCS_ID = "$Header: EmailAccountUpdateCO.java 120.4 2005/11/08 10:28:42 chtang noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    if(pageContext.isLoggingEnabled(1))
      pageContext.startTimedProcedure("EMC#EmailAccountUpdateCO", "processRequest") ;

    super.processRequest(pageContext, webBean);
    String emailAccountId = pageContext.getParameter("emailAccountId");
    // The same one-element argument array is passed to both updateEmailAccount and
    // initEmailAccountUpdateDetails, so both act on the account id from the request.
    Serializable[] args = { emailAccountId };
    String resourceBundleConstant = "0";
    //on back navigation the transaction must still be in progress
    OAApplicationModule am = pageContext.getApplicationModule(webBean);
    if(!pageContext.isBackNavigationFired(false)){
        // Starting the unit here is what lets a later back navigation pass the in-progress check
        // below; Apply and Cancel end it.
        TransactionUnitHelper.startTransactionUnit(pageContext,"emailAccountUpdateTxn");
        am.invokeMethod("updateEmailAccount", args);
    }
    else{

        //check if transaction is in progress
        if (!TransactionUnitHelper.isTransactionUnitInProgress(pageContext,"emailAccountUpdateTxn",true))
         pageContext.redirectToDialogPage(new OADialogPage((byte) 0));
    }

    //add the accountDisplayName to pageContext's transactionScope. 
    String accountDisplayName = pageContext.getParameter("accountDisplayName");
    pageContext.putTransactionValue("accountDisplayName", accountDisplayName);  

    // Runs on both paths, so the details and template category choices are set up again even after
    // back navigation.
    am.invokeMethod("initEmailAccountUpdateDetails", args);
    am.invokeMethod("initTemplateCategoryChoices");

    OAMessageTextInputBean userPasswordBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("UserPassword");
    // Both password fields are blanked on every render; whatever the user types into UserPassword
    // is what Apply sends.
    userPasswordBean.setText(pageContext,"");
    OAMessageTextInputBean reenterUserPasswordBean = (OAMessageTextInputBean)webBean.findIndexedChildRecursive("ReenterUserPassword");
    reenterUserPasswordBean.setText(pageContext,"");

    String hidSelectAccountId = pageContext.getParameter("HidSelectAccountId");  
    OAFormValueBean hidSelectAccountIdBean = (OAFormValueBean)webBean.findIndexedChildRecursive("HidSelectAccountId");
    // Carries the account selected on the summary page through this page so that Cancel can return
    // to it.
    hidSelectAccountIdBean.setText(pageContext,hidSelectAccountId);
    String accountLanguage = pageContext.getParameter("accountLanguage");  
    if(pageContext.isLoggingEnabled(1)) 
      pageContext.endTimedProcedure("EMC#EmailAccountUpdateCO", "processRequest") ;
  }


  /**
   * Procedure to handle form submissions for form elements in
   * a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    if(pageContext.isLoggingEnabled(1))
     pageContext.startTimedProcedure("EMC#EmailAccountUpdateCO", "processFormRequest") ;
    
    super.processFormRequest(pageContext, webBean) ;
    OAApplicationModule am = pageContext.getApplicationModule(webBean);

    // Apply is tested first, then Cancel, then the updateKemDropDown event, so at most one branch
    // runs for a request.
    if (pageContext.getParameter("Apply") != null )
    {
        if(pageContext.isLoggingEnabled(1))
            pageContext.writeDiagnostics("EMC#EmailAccountUpdateCO", "Enter EmailAccountUpdateCO processFormRequest Apply", 1);         

      // The id now comes from the hidden HidEmailAccountId field, not from the emailAccountId
      // request parameter read when the page was set up.
      String emailAccountId = pageContext.getParameter("HidEmailAccountId");      
      String status = pageContext.getParameter("ActiveFlag");  
      String userName = pageContext.getParameter("UserName");  
      String userPassword = pageContext.getParameter("UserPassword");
      String inHost = pageContext.getParameter("InHost");  
      String inPort = pageContext.getParameter("InPort");  
     
      String accountDisplayName = pageContext.getParameter("FromName");  

      // The values are positional: apply receives them in this order, with the literal "update" as
      // the second value.
      Serializable[] args = { emailAccountId, "update", status, userName, userPassword, inHost, inPort};

      am.invokeMethod("apply", args); 
      // The unit is ended only after apply returns; if apply throws, the unit stays open and no
      // forward happens.
      TransactionUnitHelper.endTransactionUnit(pageContext,"emailAccountUpdateTxn");

      //get the CACHE_UPDATE_FREQUENCY value
      String cacheUpdateFrequency = pageContext.getProfile("IEM_CACHE_UPDATE_FREQ");  

      //generate success message
      MessageToken[] tok = { new MessageToken("ACCOUNT_NAME", accountDisplayName), new MessageToken("CACHE_UPDATE", cacheUpdateFrequency) };
      // Queued as a dialog message so it shows on the summary page reached by the forward;
      // ACCOUNT_NAME comes from the FromName field and CACHE_UPDATE from the IEM_CACHE_UPDATE_FREQ
      // profile.
      pageContext.putDialogMessage(new OAException("IEM", "IEM_ACCOUNT_UPDATE_CONFIRM", tok, (byte) 3,null));
      pageContext.forwardImmediately(
                "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/config/webui/EmailAccountSummaryPG&EmailAccountId=0",
                    null,
                    (byte) 0, null, 
                    null,
                    true, "N");


    }    
    else if (pageContext.getParameter("Cancel") != null )
    {
        if(pageContext.isLoggingEnabled(1))
             pageContext.writeDiagnostics("EMC#EmailAccountUpdateCO", "Enter EmailAccountUpdateCO processFormRequest Cancel", 1);         
        // Changes held in the application module are discarded before the unit is ended.
        am.invokeMethod("rollbackEmailAccount"); 
        TransactionUnitHelper.endTransactionUnit(pageContext,"emailAccountUpdateTxn");
        String hidSelectAccountId = pageContext.getParameter("HidSelectAccountId");  
        // Returns to the summary page with the id carried in HidSelectAccountId, whereas Apply
        // opens it with EmailAccountId=0.
        pageContext.forwardImmediately(
                "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/config/webui/EmailAccountSummaryPG&EmailAccountId="+hidSelectAccountId,
                    null,
                    (byte) 0, null, 
                    null,
                    true, "N");

    }
    else if("updateKemDropDown".equals(pageContext.getParameter("event"))){
        if(pageContext.isLoggingEnabled(1))
            pageContext.writeDiagnostics("EMC#EmailAccountUpdateCO", "Enter EmailAccountUpdateCO processFormRequest updateKemDropDown", 1);         
        //get the account's language
        String accountLanguageName = pageContext.getParameter("AccountLanguage");
        String keyElemOrTheme = "token";
        // Only the exact value "GB" selects "theme"; any other language, for example "US", keeps
        // "token".
        if(accountLanguageName.equals("GB"))
            keyElemOrTheme = "theme";
        am.invokeMethod("initKemChoices", new Serializable[] {keyElemOrTheme});   
    }
    if(pageContext.isLoggingEnabled(1)) 
     pageContext.endTimedProcedure("EMC#EmailAccountUpdateCO", "processFormRequest") ;
  }
}
