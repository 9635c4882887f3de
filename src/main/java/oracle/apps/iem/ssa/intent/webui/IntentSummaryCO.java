/*
 * Controls the intent summary page: each render discards create, update or duplicate work left in
 * progress and reinitialises the page data, and each submit routes a button or event to another
 * intent page or to an application module method. Association changes go through assignIntent with
 * an action code, "A" for apply and "R" for revert. Deleting takes two requests: the deleteIntent
 * event lists the accounts using the intent in a Yes/No dialog that posts back here, and the
 * DeleteYesButton branch then calls removeIntent and reports the result. Submits use the root
 * application module, while rendering uses the region's module.
 */
package oracle.apps.iem.ssa.intent.webui;

import java.io.Serializable;
import java.util.Hashtable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OARow;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADialogPage;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.TransactionUnitHelper;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OADefaultListBean;
import oracle.apps.fnd.framework.webui.beans.form.OADefaultShuttleBean;
import oracle.jbo.Row;
import oracle.jbo.domain.Number;

public class IntentSummaryCO extends OAControllerImpl {
  public static final String RCS_ID = "$Header: IntentSummaryCO.java 120.4 2006/01/06 16:26:17 sboorela noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean) {
    super.processRequest(pageContext, webBean);
    OAApplicationModule am = pageContext.getApplicationModule(webBean);
    
     
    // Each of the three transaction names is checked separately; any found in progress is rolled
    // back and its transaction value removed, so returning here from an abandoned create, update
    // or duplicate flow leaves no pending changes.
    if (TransactionUnitHelper.isTransactionUnitInProgress(pageContext,"intentCreateTxn", false)) 
                                  {
                                    am.invokeMethod("rollbackIntent");
                                    pageContext.removeTransactionValue("intentCreateTxn");
                                  }
    
        
       if (TransactionUnitHelper.isTransactionUnitInProgress(pageContext,"intentUpdateTxn", false)) 
       {
         am.invokeMethod("rollbackIntent");
         pageContext.removeTransactionValue("intentUpdateTxn");
       }
  
        if (TransactionUnitHelper.isTransactionUnitInProgress(pageContext,"intentDupTxn", false))
         {
             am.invokeMethod("rollbackIntent");
             pageContext.removeTransactionValue("intentDupTxn");
         }
        
        // With list caching off, both account lists rebuild their options on every render.
        OADefaultListBean avAccountListBean = (OADefaultListBean) webBean.findChildRecursive("AvAccountList");
          if (avAccountListBean != null)
            avAccountListBean.setListCacheEnabled(false);

            OADefaultListBean asAccountListBean = (OADefaultListBean) webBean.findChildRecursive("AsAccountList");
            if (asAccountListBean != null)
              asAccountListBean.setListCacheEnabled(false);
  
       
        
    // initDetails runs before init, and both run after the rollbacks above.
    am.invokeMethod("initDetails");
     am.invokeMethod("init");
  }

  /**
   * 
   * Procedure to handle form submissions for form elements in
   * a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
 
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean) {
    super.processFormRequest(pageContext, webBean);
    
    OAApplicationModule rAm = pageContext.getRootApplicationModule();

    // Branches are tested in this order and only the first match runs; buttons are detected by
    // their own parameter, events through the event parameter.
    if (pageContext.getParameter("CreateIntent") != null) {
      pageContext.setForwardURL("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentPG",
                                null, (byte) 0, null, null, true,
                                "N", (byte) 99);
    }
    else if ("viewDocument".equals(pageContext.getParameter("event"))) {

      // The viewDocument and viewDocuments events both forward to this same document page.
      pageContext.setForwardURL("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentDocumentPG",
                                null, (byte) 0, null, null, true,
                                "N", (byte) 99);
    }
    else if ("updateIntent".equals(pageContext.getParameter("event"))) {

      pageContext.setForwardURL("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentUpdatePG",
                                null, (byte) 0, null, null, true,
                                "N", (byte) 99);
    }

    else if ("viewDocuments".equals(pageContext.getParameter("event"))) {

      pageContext.setForwardURL("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentDocumentPG",
                                null, (byte) 0, null, null, true,
                                "N", (byte) 99);
    }

    else if (pageContext.getParameter("apply") != null) {
      OADefaultShuttleBean intentShuttle =
        (OADefaultShuttleBean)webBean.findIndexedChildRecursive("IntentAscRN");
      // Option values of the shuttle's trailing list are the intent ids passed to assignIntent
      // with action "A".
      String[] intentId = intentShuttle.getTrailingListOptionValues(pageContext,
                                                                         intentShuttle);
      // isDuplicate and action also supply their classes, String[] and String, as the parameter
      // types invokeMethod needs for assignIntent.
      String[] isDuplicate = { "no" };
      String action = "A";
      rAm.invokeMethod("assignIntent",new Serializable[] 
      {intentId, action},new Class[] { isDuplicate.getClass(),action.getClass()
      });

     // Only apply queues a confirmation message; revert below makes the same call with "R" and
     // shows none.
     pageContext.putDialogMessage(new OAException("IEM","IEM_INTENT_ASOC_CONFIRM"
                                              ,null,(byte) 3,null));
      
    }


    else if (pageContext.getParameter("revert") != null) {
      OADefaultShuttleBean intentShuttle =
        (OADefaultShuttleBean)webBean.findIndexedChildRecursive("IntentAscRN");
      String[] intentId = intentShuttle.getTrailingListOptionValues(pageContext,
                                                                         intentShuttle);
      String[] isDuplicate = { "no" };
      String action = "R";

      rAm.invokeMethod("assignIntent",new Serializable[] 
                                    {intentId, action},
                                    new Class[] 
                                      {isDuplicate.getClass(),
                                       action.getClass()});
   
    }

    else if (pageContext.getParameter("DupIntent") != null) {
      
      OAViewObject vo = (OAViewObject)rAm.findViewObject("IntentSummaryVO1");
      // get the original intent data
      Row intentRow = (Row)vo.getFirstFilteredRow("Selection", "Y");
      if (intentRow == null)
        throw new OAException("Select an intent to duplicate.", OAException.ERROR);
      
      String intentId = (Number)intentRow.getAttribute("IntentId") + "";
      String intentName = (String)intentRow.getAttribute("Intent");
      String language = (String)intentRow.getAttribute("IntentLang");
      String language1 = (String)intentRow.getAttribute("Language");
      String themeEnable = (String)intentRow.getAttribute("ThemeEnabled");
    
      Serializable[] intentParameters = { intentId, language,themeEnable };
  
      // processRequest looks up this same name and, when it reports in progress, rolls back and
      // removes it.
      pageContext.putTransactionValue("intentCreateTxn", "Y");

      pageContext.forwardImmediately("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/DupIntentPG",
                                     null, (byte) 0, null, null, true,
                                     "N");
    
    }
    else if ("refreshAccountList".equals(pageContext.getParameter("event"))) {
          
    // The reference of the row that raised the event is passed unchanged to
    // refreshAccountsByRowRef.
    String rowRef = pageContext.getParameter("evtSrcRowRef");
          
    rAm.invokeMethod("refreshAccountsByRowRef",new Serializable[] 
                                 {
                                   rowRef
                                 });
          
         }
    else if ("deleteIntent".equals(pageContext.getParameter("event"))) 
    {
              
     if (pageContext.isLoggingEnabled(1)) 
          {
             pageContext.writeDiagnostics("EMC#IntentSummaryCO", "Enter IntentSummaryprocessFormRequest deleteIntent", 1);
            }
    // intentNum and intentName are carried through the dialog as form parameters so the
    // DeleteYesButton branch can read them again.
    String intNum = pageContext.getParameter("intentNum");
     String intentName = pageContext.getParameter("intentName");
     
     OAViewObject vo = (OAViewObject) rAm.findViewObject("AccountIntentsVO1");
             
      String accountList = "<p>";
      OAException exception = null;
      // Clearing all bind values before setting index 0 keeps values from an earlier query from
      // lingering; the rows returned are listed as accounts in the warning.
      vo.setWhereClauseParams(null);
      vo.setWhereClauseParam(0,intNum);
      vo.executeQuery(); 
    
     // Each row adds a list item with its FromName inside paragraph tags; rows named A and B give
     // "<p><li>A<li>B<p>", which fills the ACT_LIST token.
     while(vo.hasNext()) 
           {
                  OARow accountRow = (OARow)vo.next();
         accountList = accountList + "<li>" + accountRow.getAttribute("FromName");
                                  
        }
      accountList = accountList + "<p>";
      
      // A fetched count above zero picks the warning that names the accounts; zero rows picks the
      // one that names only the intent.
      if(vo.getFetchedRowCount()>0) 
      exception = new OAException("IEM","IEM_INTENT_DELETE_WARN",
                               new MessageToken[]
                               {
                               new MessageToken("INTENT_NAME", intentName),
                               new MessageToken("ACT_LIST",accountList)
                               });  
               
       else 
        exception = new OAException("IEM","IEM_INTENT_NOASOC_DEL_WARN",
                                                        new MessageToken[]
                                                        {
                                                        new MessageToken("INTENT_NAME", intentName)    
                                                          });
     
     
             // The OK button, named DeleteYesButton and labelled Yes, posts back to the calling
             // page, so the next request enters the DeleteYesButton branch; the summary URL given
             // carries retainAM=Y to keep the application module.
             OADialogPage dialogPage =
          new OADialogPage((byte) 1, exception, null, "",
                          "/OA_HTML/iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentSummaryPG&retainAM=Y");
              
      // Yes and No labels are read from the AK message set rather than written as fixed strings.
      String yes = pageContext.getMessage("AK",
                                          "FWK_TBX_T_YES",
                                          null);
      String no = pageContext.getMessage("AK",
                                         "FWK_TBX_T_NO",
                                         null);
             
      dialogPage.setOkButtonItemName("DeleteYesButton");
      dialogPage.setOkButtonToPost(true);
      dialogPage.setPostToCallingPage(true);
      dialogPage.setOkButtonLabel(yes);
      dialogPage.setNoButtonLabel(no);
      Hashtable params = new Hashtable(1);
      params.put("intentNum", intNum);
      params.put("intentName", intentName);
      dialogPage.setFormParameters(params);
      pageContext.redirectToDialogPage(dialogPage);
    }
    
    else if (pageContext.getParameter("DeleteYesButton") != null) {
         
   if (pageContext.isLoggingEnabled(1))
         
   {
           pageContext.writeDiagnostics("EMC#EmailAccountSummaryCO", "Enter EmailAccountSummaryCO processFormRequest DeleteYesButton",1);
         }
    
         String intNum = pageContext.getParameter("intentNum");
          String intentName = pageContext.getParameter("intentName");
       
         OAException exception = null; 
       
           // removeIntent answers with a Boolean: true queues the delete confirmation, false
           // queues an error message whose token carries the intent name.
           Boolean result =
              (Boolean)rAm.invokeMethod("removeIntent", new Serializable[]
                                     {intNum});
       
           if (result.booleanValue())
           
          exception = new OAException("IEM","IEM_INTENT_DELETE_CONFIRM",null,(byte) 3,null);
        else 
          exception = new OAException("IEM","IEM_ACCOUNT_DELETE_ERROR",
                                       new MessageToken[]
                                       {
                                     new MessageToken("ACCOUNT_NAME", intentName)
                                         }, (byte) 0, null);
        
              pageContext.putDialogMessage(exception);
     
        // Both outcomes return to the summary page, where processRequest reloads the data and the
        // queued message is shown.
        pageContext.forwardImmediately("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentSummaryPG",
                                       null, (byte) 0, null, null, true,
                                       "N");
       
      }
  }


}
