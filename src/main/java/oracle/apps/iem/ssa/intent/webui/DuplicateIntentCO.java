/*
 * Controls the duplicate-intent page, which copies the intent marked as selected on the summary
 * page and lets the user delete or revert question and response keywords before saving. A forward
 * render starts intentDupTxn and reads the source row's id, language and theme flag. It then
 * initialises the copy with initDupIntent, createDuplicateIntent and initDetails, clears three
 * keyword-count transaction values, and stores the language code and theme flag in hidden fields.
 * On submit, Finish and the addKeywords event both reject a name already used in that hidden
 * language, then call apply. Finish ends the unit and returns to the summary with a confirmation,
 * while addKeywords marks which keyword lists are empty and forwards to AddKeywordPG.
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
import oracle.apps.fnd.framework.webui.OAWebBeanConstants;
import oracle.apps.fnd.framework.webui.TransactionUnitHelper;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;
import oracle.jbo.Row;
import oracle.jbo.domain.Number;

public class DuplicateIntentCO extends OAControllerImpl {
    public static final String RCS_ID = "$Header: DuplicateIntentCO.java 120.7 2006/04/10 13:24:21 asmith noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
    /**
     * Zero is stored in keyCount, keyQCount or keyRCount by the addKeywords event to mark that
     * both keyword lists, only the question list or only the response list has no rows.
     */
    public static final Number NUMBER_0 = new Number(0);

    /**
     * Initialization logic for a region.
     *
     * @param pageContext the current OA page context
     * @param webBean     the web bean corresponding to the region
     */
    public void processRequest(OAPageContext pageContext, OAWebBean webBean) {
        super.processRequest(pageContext, webBean);
        OAApplicationModule am = pageContext.getApplicationModule(webBean);
        // Only a forward render builds the copy. On back navigation the page is allowed only while
        // intentDupTxn is still in progress; otherwise an error dialog is shown.
        if  (!(pageContext.isBackNavigationFired(false))) {
            TransactionUnitHelper.startTransactionUnit(pageContext,
                                                       "intentDupTxn");
            
            // Retrieving the Intent Summary VO row which was selected.
            OAViewObject intentSummaryVO =
                (OAViewObject) am.findViewObject("IntentSummaryVO1");
            // Only the first row whose Selection attribute equals "Y" is copied; any further
            // marked rows are ignored.
            Row summaryRow =
                intentSummaryVO.getFirstFilteredRow("Selection", "Y");
            Number intentId = (Number) summaryRow.getAttribute("IntentId");
            // String concatenation turns the Number id into text for initDupIntent, so an id of 42
            // becomes "42".
            String intentId1 = "" + intentId;
            String intentName = (String) summaryRow.getAttribute("Intent");
            String intentLang = (String) summaryRow.getAttribute("IntentLang");
            String langMeaning = (String) summaryRow.getAttribute("Language");
            String enableTheme =
                (String) summaryRow.getAttribute("ThemeEnabled");
            // initDupIntent receives the source id, language and theme flag. createDuplicateIntent
            // takes no arguments, so it works from whatever state the application module holds
            // after this call.
            am.invokeMethod("initDupIntent",
                            new Serializable[] {
                                intentId1,
                                intentLang,
                                enableTheme 
                                });

            am.invokeMethod("createDuplicateIntent");

            String eventName = "0";
            String enableThemeatDetails = enableTheme;
            am.invokeMethod("initDetails",
                            new Serializable[] { eventName, enableTheme });
            OAMessageStyledTextBean language = (OAMessageStyledTextBean) webBean.findIndexedChildRecursive("Language");
            language.setText(pageContext, langMeaning);

            String nullValue = null;
            // Clearing the three counts on each forward render stops zero markers left by an
            // earlier addKeywords submit from carrying over to a new copy.
            pageContext.putTransactionValue("keyQCount",nullValue);
            pageContext.putTransactionValue("keyRCount",nullValue);
            pageContext.putTransactionValue("keyCount",nullValue);

            // The theme label comes from the first ThemeEnableVVO1 row, read after initDupIntent
            // and initDetails have received the theme flag.
            OAViewObject themeEnable = (OAViewObject) am.findViewObject("ThemeEnableVVO1");
            OARow themeRow = (OARow) themeEnable.first();
            String tenableVal = (String) themeRow.getAttribute("Meaning");
            OAMessageStyledTextBean themeEnableMTI = (OAMessageStyledTextBean) webBean.findIndexedChildRecursive("ThemeEnable");
            themeEnableMTI.setText(pageContext, tenableVal);

            //set the LangCode and ThemeEnable as hidden fields.
            ((OAMessageTextInputBean) webBean.findIndexedChildRecursive("hidLanguage")).setText(pageContext, intentLang);
            ((OAMessageTextInputBean) webBean.findIndexedChildRecursive("hidthemeEnable")).setText(pageContext, enableThemeatDetails);
        }else{
            if(!(TransactionUnitHelper.isTransactionUnitInProgress(pageContext, "intentDupTxn", true))){
                pageContext.redirectToDialogPage(new OADialogPage(OAException.ERROR));
            }
        }

    }

    /**
     * Procedure to handle form submissions for form elements in
     * a region.
     *
     * @param pageContext the current OA page context
     * @param webBean     the web bean corresponding to the region
     */
    public void processFormRequest(OAPageContext pageContext,
                                   OAWebBean webBean) {
        super.processFormRequest(pageContext, webBean);
        OAApplicationModule am = pageContext.getApplicationModule(webBean);
        
        if (pageContext.getParameter("Finish") != null) {
            String intentName = pageContext.getParameter("IntentName");
            // The language code is read from the hidden field set at render time rather than from
            // a request parameter, so the duplicate check uses the source intent's language.
            String languageCode =((OAMessageTextInputBean) webBean.findIndexedChildRecursive("hidLanguage")).getText(pageContext);
            am.invokeMethod("checkDuplicateIntent", new Serializable[] {intentName,languageCode});
            OAViewObject checkDupIntentPvo =
                (OAViewObject) am.findViewObject("CheckDupIntentPVO1");
            OARow checkDupRow = (OARow) checkDupIntentPvo.first();
            Number count1 = (Number) checkDupRow.getAttribute("Count1");
            if (count1 != null) {
                // Throwing here stops the request before checkAllKeywordDeletion and apply run, so
                // nothing is saved under a name that already exists.
                throw new OAException("IEM", "IEM_INTENT_EXIST");
            }
            am.invokeMethod("checkAllKeywordDeletion");
            
            // apply runs before the unit ends, so if it throws, intentDupTxn stays in progress and
            // no forward happens.
            am.invokeMethod("apply");
              TransactionUnitHelper.endTransactionUnit(pageContext, "intentDupTxn");

            // The confirmation is queued as a dialog message so it appears on the summary page
            // after the immediate forward.
            pageContext.putDialogMessage(new OAException("IEM",
                                                         "IEM_INTENT_SAVE_CONFIRM",
                                                         null,
                                                         OAException.INFORMATION,
                                                         null));
             String targetURL =
                              "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentSummaryPG";
                          pageContext.forwardImmediately(targetURL, null,
                                                         OAWebBeanConstants.KEEP_MENU_CONTEXT,
                                                         null, null, true,
                                                         OAWebBeanConstants.ADD_BREAD_CRUMB_NO);
        } else if (pageContext.getParameter("delqn") != null) {

            // Question keywords use type "Q" and response keywords use type "R". Each delete is
            // followed by checkKeywordDeletionWarn, while the revert branches below pass the same
            // codes without that check.
            Serializable[] parameters1 = { "Q" };
            am.invokeMethod("deleteKeywordtypes", parameters1);
            am.invokeMethod("checkKeywordDeletionWarn");

        } else if (pageContext.getParameter("DelResp") != null) {
            
            Serializable[] parameters1 = { "R" };
            am.invokeMethod("deleteKeywordtypes", parameters1);
            am.invokeMethod("checkKeywordDeletionWarn");

        } else if (pageContext.getParameter("revqn") != null) {
            Serializable[] parameters1 = { "Q" };
            am.invokeMethod("revertKeywordtypes", parameters1);

        } else if (pageContext.getParameter("revResp") != null) {
            Serializable[] parameters1 = { "R" };
            am.invokeMethod("revertKeywordtypes", parameters1);

        } else if (pageContext.getParameter("cancel") != null) {
            am.invokeMethod("rollbackIntent");
             // Ending intentDupTxn after the rollback means a later back navigation to this page
             // reaches the error dialog in processRequest.
             TransactionUnitHelper.endTransactionUnit(pageContext, "intentDupTxn");
              String targetURL = "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentSummaryPG";
              pageContext.forwardImmediately(targetURL, null,
                                   OAWebBeanConstants.KEEP_MENU_CONTEXT,
                                   null, null, true,
                                   OAWebBeanConstants.ADD_BREAD_CRUMB_NO);

        } else if ("addKeywords".equals(pageContext.getParameter("event"))) {
              String intentName = pageContext.getParameter("IntentName");
              String languageCode =(((OAMessageTextInputBean) webBean.findIndexedChildRecursive("hidLanguage")).getText(pageContext));
              // This is the same duplicate check as in Finish. Here the unit is left running after
              // apply, which AddKeywordCO's processRequest needs in order to accept the keyword
              // page.
              am.invokeMethod("checkDuplicateIntent",new Serializable[] {intentName,languageCode});
              OAViewObject checkDupIntentPvo =
                  (OAViewObject) am.findViewObject("CheckDupIntentPVO1");
              OARow checkDupRow = (OARow) checkDupIntentPvo.first();
              Number count1 = (Number) checkDupRow.getAttribute("Count1");
              if (count1 != null) {
                  throw new OAException("IEM", "IEM_INTENT_EXIST");
              }
              
            am.invokeMethod("apply");
            
            String targetURL =
                "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/AddKeywordPG";
            OAViewObject qvo = null;
            OAViewObject rvo = null;
            qvo = (OAViewObject) am.findViewObject("QueryDtlVO1");
            rvo = (OAViewObject) am.findViewObject("RespDtlVO1");
            // reset places each iterator before its first row, so hasNext then reports whether the
            // list has any rows at all.
            qvo.reset();
            rvo.reset();
            
            boolean qValue=qvo.hasNext();
            boolean rValue=rvo.hasNext();
            // At most one marker is set. If both lists are empty, keyCount is set; otherwise
            // keyQCount or keyRCount marks the single empty list. For example, no question rows
            // with some response rows stores zero in keyQCount, and two non-empty lists set
            // nothing.
            if(!qValue && !rValue){
            
                pageContext.putTransactionValue("keyCount", NUMBER_0);
            
            } else if(!qValue){
                
                pageContext.putTransactionValue("keyQCount", NUMBER_0);
                
            } else if(!rValue){
                
                pageContext.putTransactionValue("keyRCount", NUMBER_0);
            }
            

            // Unlike Finish and cancel, this branch uses setForwardURL, so the move to
            // AddKeywordPG happens once form processing ends.
            pageContext.setForwardURL(targetURL, null,
                                      OAWebBeanConstants.KEEP_MENU_CONTEXT,
                                      null, null, true,
                                      OAWebBeanConstants.ADD_BREAD_CRUMB_NO,
                                      OAWebBeanConstants.IGNORE_MESSAGES);
        }

    }

}
