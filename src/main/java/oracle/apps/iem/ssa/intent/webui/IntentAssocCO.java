/*
 * Drives a page that shows, for one email account, which intents are associated with it and which
 * are available, in two lists. On first render it binds the header text, reads the first account
 * and asks the application module to initialise and refresh the intent lists. On submit it handles
 * Go, cancel and apply. The account id last shown is kept in the transaction under "account", and
 * apply compares it with the current account before saving. Each submit branch ends by calling
 * refreshIntentList with the account id as a string and a message naming the account.
 */
package oracle.apps.iem.ssa.intent.webui;

import java.io.Serializable;
import java.util.Objects;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OARow;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADataBoundValueViewObject;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAWebBeanConstants;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OADefaultListBean;
import oracle.apps.fnd.framework.webui.beans.form.OADefaultShuttleBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAHeaderBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.jbo.domain.Number;

/**
 * Controller for associating intents with an email account.
 */

public class IntentAssocCO extends OAControllerImpl {
  public static final String RCS_ID = "$Header: IntentAssocCO.java 120.4 2006/04/04 14:56:19 rtripath noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean){
    super.processRequest(pageContext, webBean);
    OAApplicationModule am = pageContext.getApplicationModule(webBean);
   
   // Caching is turned off on both lists so their options are rebuilt on each request instead of
   // reused from an earlier render.
   OADefaultListBean avIntentListBean = (OADefaultListBean) webBean.findChildRecursive("AvIntentList");
       if (avIntentListBean != null)
         avIntentListBean.setListCacheEnabled(false);
   
       OADefaultListBean asIntentListBean = (OADefaultListBean) webBean.findChildRecursive("AsIntentList");
         if (asIntentListBean != null)
           asIntentListBean.setListCacheEnabled(false);
   
           
   // On first render the lists are refreshed with "-1" as the reference id rather than the account
   // id read below; only the submit branches pass a real id.
   String defaultRefId = "-1";
 
   // set the header text
   OAHeaderBean headerBean =
       (OAHeaderBean)webBean.findIndexedChildRecursive("AccountAsocRN");
   // The header text is not fixed here but bound to the AccountHeaderText attribute of IntentPVO1,
   // so it shows whatever that row holds at render time.
   headerBean.setAttributeValue(OAWebBeanConstants.TEXT_ATTR,
                                new OADataBoundValueViewObject(headerBean,
                                                               "AccountHeaderText",
                                                               "IntentPVO1"));

   
   OAViewObject accountVO =
       (OAViewObject)am.findViewObject("AccountVO1");
   // Re-querying positions the view object on its first row; that row supplies the account whose
   // id and name drive the page. With no accounts there is no row: no account id and an empty name.
   accountVO.executeQuery();
   OARow accountRow = (OARow)accountVO.first();
   pageContext.putTransactionValue("account", accountRow == null ? null : (Number) accountRow.getAttribute("EmailAccountId"));
   
   
   String accountName = accountRow == null ? "" : (String) accountRow.getAttribute("FromName"); 
   
   // The same message and ACCOUNT_NAME token are rebuilt in each submit branch as well, so a
   // change to the text must be made in all four places.
   String text = pageContext.getMessage("IEM","IEM_INTENT_ACCOUNT_ASSOC_TXT", new MessageToken[]{
                       new MessageToken("ACCOUNT_NAME", accountName)});
                       
   Serializable[] intentParameters = {defaultRefId,text};
   
   am.invokeMethod("initIntent");                                         
   am.invokeMethod("refreshIntentList",intentParameters);
   
  }
  /**
   * 
   * Procedure to handle form submissions for form elements in
   * a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
 public void processFormRequest(OAPageContext pageContext,
                                   OAWebBean webBean)
   {
     super.processFormRequest(pageContext, webBean);
     OAApplicationModule am = pageContext.getApplicationModule(webBean);

     // Only one branch runs per submit, chosen by which of Go, cancel or apply is present, tested
     // in that order.
     if (pageContext.getParameter("Go") != null)
     {
       // The id comes from the current row of AccountVO1, while the name comes from the selected
       // text of the AccountName choice.
       OAViewObject vo = (OAViewObject)am.findViewObject("AccountVO1");
        OARow  accountRow = (OARow)vo.getCurrentRow();
       
       OAMessageChoiceBean accountNameBean =
                 (OAMessageChoiceBean)webBean.findIndexedChildRecursive("AccountName");
      String accountName = accountNameBean.getSelectionText(pageContext);
       Number accountId = (Number) accountRow.getAttribute("EmailAccountId");
       // Storing the id records which account the lists now show; the apply branch compares
       // against it.
       pageContext.putTransactionValue("account", accountId);
       // String concatenation gives the text form refreshIntentList takes, for example an id of 42
       // becomes "42".
       String refId = accountId + "";
       
             
         String text = pageContext.getMessage("IEM","IEM_INTENT_ACCOUNT_ASSOC_TXT", new MessageToken[]{
                        new MessageToken("ACCOUNT_NAME", accountName)});
        
       am.invokeMethod("refreshIntentList",new Serializable[]{refId,text});
       
     }
     else  if (pageContext.getParameter("cancel") != null)
     {
        // Pending changes are rolled back before the lists are rebuilt, so the refresh does not
        // carry unsaved moves.
        am.invokeMethod("rollbackIntent");
       
        OAViewObject vo = (OAViewObject)am.findViewObject("AccountVO1");
         OARow  accountRow = (OARow)vo.getCurrentRow();
        
        OAMessageChoiceBean accountNameBean =
                  (OAMessageChoiceBean)webBean.findIndexedChildRecursive("AccountName");
       String accountName = accountNameBean.getSelectionText(pageContext);
        Number accountId = (Number) accountRow.getAttribute("EmailAccountId");
        pageContext.putTransactionValue("account", accountId);
        String refId = accountId + "";
         
        String text = pageContext.getMessage("IEM","IEM_INTENT_ACCOUNT_ASSOC_TXT", new MessageToken[]{
                               new MessageToken("ACCOUNT_NAME", accountName)});
               
        am.invokeMethod("refreshIntentList",new Serializable[]{refId,text});
     }
     else if (pageContext.getParameter("apply") != null)
     {
       OADefaultShuttleBean intentShuttle =
                 (OADefaultShuttleBean)webBean.findIndexedChildRecursive("IntentAscRN");
               // Option values of the shuttle's trailing list are the intent ids sent to
               // assignIntentAccount.
               String[] intentId = intentShuttle.getTrailingListOptionValues(pageContext,
                                                                                  intentShuttle);
        // isDuplicate is used only for its class, String[], which gives invokeMethod the parameter
        // type of assignIntentAccount.
        String[] isDuplicate = {"no"};
        
       OAViewObject vo = (OAViewObject)am.findViewObject("AccountVO1");
       OARow  accountRow = (OARow)vo.getCurrentRow();
       Number accountId1 = (Number) accountRow.getAttribute("EmailAccountId");
       Number accountId2 = (Number) pageContext.getTransactionValue("account");
       
       // This compares the numeric values, so assignment and apply run only when the current
       // account is the one whose lists were last shown.
       if(Objects.equals(accountId1, accountId2))
       {
        am.invokeMethod("assignIntentAccount",new Serializable[]{intentId},
                                                new Class[]{isDuplicate.getClass()});
        am.invokeMethod("apply");
       }
       
   
       // Whether or not the save ran, the lists are rebuilt for the current account and its id
       // becomes the stored value, so a second apply on the same account passes the check.
       OAMessageChoiceBean accountNameBean =
                 (OAMessageChoiceBean)webBean.findIndexedChildRecursive("AccountName");
        String accountName = accountNameBean.getSelectionText(pageContext);
       String refId = accountId1 + "";
         pageContext.putTransactionValue("account", accountId1);
       
              String  text = pageContext.getMessage("IEM","IEM_INTENT_ACCOUNT_ASSOC_TXT", new MessageToken[]{
              new MessageToken("ACCOUNT_NAME", accountName)});
              
      Serializable[] intentParameters = {refId,text};
      am.invokeMethod("initIntent");
      am.invokeMethod("refreshIntentList",intentParameters);
       
       
     }
   }    
}
