/*
 * Runs the intent update page inside the intentUpdateTxn transaction unit. A fresh render starts
 * the unit, loads the intent's details from request parameters, stores its id in a hidden field
 * and resets three keyword-count flags; a back-navigation render with no unit in progress goes to
 * a dialog instead. Submits either change keyword rows in place (delete by type, revert), commit
 * with Finish, discard with cancel, or commit and open the add-keyword page with flags saying
 * which keyword lists are empty. Finish and cancel end the unit and return to the summary page.
 */
package oracle.apps.iem.ssa.intent.webui;

import java.io.Serializable;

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
import oracle.apps.fnd.framework.webui.beans.form.OAFormValueBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean;
import oracle.jbo.domain.Number;

/**
 * Controller for the intent update page.
 */
public class IntentUpdateCO extends OAControllerImpl {
  public static final String RCS_ID = "$Header: IntentUpdateCO.java 120.5 2006/04/10 13:21:28 rtripath noship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * Zero value stored under the keyword-count keys to mark a list as empty; being final, one
   * instance is shared.
   */
  public static final Number NUMBER_0 = new Number(0);

  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean) {
    super.processRequest(pageContext, webBean);
    OAApplicationModule am = pageContext.getApplicationModule(webBean);
    // Setup runs only when the request is not a browser back navigation; otherwise the unit's
    // state decides.
    if (!pageContext.isBackNavigationFired(false)) {
      TransactionUnitHelper.startTransactionUnit(pageContext, "intentUpdateTxn");
      String intentName =
        pageContext.getParameter("IntentName");
        
      String language =
        pageContext.getParameter("IntentLanguage");
        
      String themeEnable =
        pageContext.getParameter("ThemeEnable"); 
          
        
      String leadId =
        pageContext.getParameter("IntentId"); 
      
    
      Serializable[] intentParameters = { leadId,themeEnable };
       Object resultObj = null;
       
       // initDetails receives the id and theme flag as request strings; the name and language are
       // only displayed.
       am.invokeMethod("initDetails",intentParameters);
        
      OAFormValueBean hidIntentIdBean =
        (OAFormValueBean)webBean.findIndexedChildRecursive("hidIntentId");
      // The hidden field keeps the id across submits, and the addKeywords branch reads it from
      // there rather than from the request.
      hidIntentIdBean.setValue(leadId);
      
      // resultObj is still null here, so all three count keys are reset before addKeywords may set
      // one of them to zero.
      pageContext.putTransactionValue("keyQCount", resultObj);
      pageContext.putTransactionValue("keyRCount", resultObj);
      pageContext.putTransactionValue("keyCount", resultObj);
            
      OAMessageStyledTextBean languageTextBean =
        (OAMessageStyledTextBean)webBean.findIndexedChildRecursive("Language");
      languageTextBean.setText(pageContext, language);
      

      // The theme text shown is the Meaning of the first ThemeEnableVVO1 row, not the raw
      // ThemeEnable parameter.
      OAViewObject themeEnableVO = (OAViewObject)am.findViewObject("ThemeEnableVVO1");
      OARow themeEnableRow = (OARow) themeEnableVO.first();
      String themeEnable1 =(String)themeEnableRow.getAttribute("Meaning");
     
    
      OAMessageStyledTextBean themeEnableTextBean =
        (OAMessageStyledTextBean)webBean.findIndexedChildRecursive("ThemeEnable");
      themeEnableTextBean.setText(pageContext, themeEnable1);
      
      OAMessageStyledTextBean intentNameTextBean =
       (OAMessageStyledTextBean)webBean.findIndexedChildRecursive("IntentName");
      intentNameTextBean.setText(pageContext, intentName);
       
    } else if (!TransactionUnitHelper.isTransactionUnitInProgress(pageContext,"intentUpdateTxn",
                                                   true)) {
                                                    // Back navigation after the unit has ended shows a
                                                    // dialog page instead of the form.
                                                    pageContext.redirectToDialogPage(new OADialogPage((byte) 0));
                                   
    }
  }

  /**
   * 
   * Procedure to handle form submissions for form elements in
   * a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext,
                                 OAWebBean webBean) {
    super.processFormRequest(pageContext, webBean);
    OAApplicationModule am = pageContext.getApplicationModule(webBean);
    // Only the first matching button or event runs; checkAllKeywordDeletion is called before
    // apply, and the unit ends only after apply returns.
    if (pageContext.getParameter("Finish") != null) {
      
      am.invokeMethod("checkAllKeywordDeletion");
      am.invokeMethod("apply");
       if(TransactionUnitHelper.isTransactionUnitInProgress(pageContext, "intentUpdateTxn", true))
       TransactionUnitHelper.endTransactionUnit(pageContext,"intentUpdateTxn");
        
       pageContext.putDialogMessage(new OAException("IEM","IEM_INTENT_UPDATE_CONFIRM",null,(byte) 3,null));
       pageContext.forwardImmediately("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentSummaryPG",
                                      null, (byte) 0, null, null, true,
                                      "N");
    }

    else if (pageContext.getParameter("delqn") != null) {
       
      // The type code picks which keywords are deleted, "Q" for this button and "R" for DelResp;
      // each deletion is followed by checkKeywordDeletionWarn.
      am.invokeMethod("deleteKeywordtypes",new Serializable[]{"Q"});
      am.invokeMethod("checkKeywordDeletionWarn");
         
  }

  else if (pageContext.getParameter("DelResp") != null) {
        
    am.invokeMethod("deleteKeywordtypes",new Serializable[]{"R"});
       am.invokeMethod("checkKeywordDeletionWarn");
        
   
  }
  else if (pageContext.getParameter("revert") != null) {
        
   am.invokeMethod("revertKeywordtypes");
  
  }
    
    else if (pageContext.getParameter("cancel") != null) {
      
      // Rollback comes before ending the unit, so pending keyword changes are discarded before
      // returning to the summary.
      am.invokeMethod("rollbackIntent");
     if(TransactionUnitHelper.isTransactionUnitInProgress(pageContext, "intentUpdateTxn", true))
      TransactionUnitHelper.endTransactionUnit(pageContext,"intentUpdateTxn");
        
     
       
      pageContext.forwardImmediately("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentSummaryPG",
                                     null, (byte) 0, null, null, true,
                                     "N");
    }
  
    else if ("addKeywords".equals(pageContext.getParameter("event"))) {
                                                                    
                                             // The id comes from the hidden field set in
                                             // processRequest and binds IntentVO1 at index 0 after
                                             // earlier bind values are cleared.
                                             String intentid = ((OAFormValueBean)webBean.findIndexedChildRecursive("hidIntentId")).getValue();
                                                                                   
                                             OAViewObject vo = (OAViewObject) am.findViewObject("IntentVO1");
                                        
                                               
                                               vo.setWhereClauseParams(null);
                                               vo.setWhereClauseParam(0,intentid);
                                               vo.executeQuery();
                                               OARow intentRow = (OARow) vo.first();
           
                           
                                // apply is invoked before the keyword view objects are examined
                                // below.
                                am.invokeMethod("apply");
                               Number keyQCount = null;
                             Number keyRCount = null;
                             OAViewObject qVo =
                               (OAViewObject)am.findViewObject("QueryDtlVO1");
                             OAViewObject rVo =
                               (OAViewObject)am.findViewObject("RespDtlVO1");
                                              
                             // reset puts each view object before its first row, so hasNext
                             // reports whether it has any row at all.
                             qVo.reset();
                             rVo.reset();
                                
                             // At most one flag is set: both lists empty sets keyCount, only
                             // QueryDtlVO1 empty sets keyQCount, only RespDtlVO1 empty sets
                             // keyRCount, and with rows in both none is set.
                             if (!(qVo.hasNext()) && !(rVo.hasNext())) {
                               pageContext.putTransactionValue("keyCount", NUMBER_0);

                             }
                            else if (!(qVo.hasNext())) {
                               pageContext.putTransactionValue("keyQCount", NUMBER_0);

                             }
                             else if (!(rVo.hasNext())) {
                               pageContext.putTransactionValue("keyRCount", NUMBER_0);
                             }
              
                                          
                        
                                  

                                 // The id travels to the add-keyword page as the Intent_Id URL
                                 // parameter.
                                 pageContext.setForwardURL("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/AddKeywordPG&Intent_Id="+intentid,
                                                             null, (byte) 0, null, null, true,
                                                             "N", (byte) 99);
                                   
                          
                                    }
   

  }
}
