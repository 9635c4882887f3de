/*
 * Controls the intent creation page. A normal render starts the intentCreateTxn unit. On a request
 * that is not a form submission, it seeds a new intent through createIntent with the IntentID
 * parameter (or "-1") and calls init. Back navigation is accepted only while that unit is still in
 * progress; otherwise an error dialog is shown. On submit, continue rejects a name already used in
 * the chosen language, calls createIntent with the partial flag, language, question and response,
 * and forwards to KeywordReviewPG. Cancel rolls back and forwards at once to the summary page, and
 * a language dropdown event goes to handleLanguageChangeEvent.
 */
package oracle.apps.iem.ssa.intent.webui;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.OARow;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADialogPage;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAWebBeanConstants;
import oracle.apps.fnd.framework.webui.TransactionUnitHelper;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean;
import oracle.jbo.domain.Number;

public class CreateIntentCO extends OAControllerImpl {
    public static final String RCS_ID = "$Header: CreateIntentCO.java 120.3 2006/01/25 12:07:01 jdoe noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

    /**
     * Layout and page setup logic for a region.
     *
     * @param pageContext the current OA page context
     * @param webBean     the web bean corresponding to the region
     */
    public void processRequest(OAPageContext pageContext, OAWebBean webBean) {
        super.processRequest(pageContext, webBean);

        OAApplicationModule am = pageContext.getApplicationModule(webBean);


        // The unit is started on every forward render, including re-renders after a submit. The
        // intent itself is only seeded when the request is not a form submission, so a re-render
        // does not seed it again.
        if (!(pageContext.isBackNavigationFired(false))) {

            TransactionUnitHelper.startTransactionUnit(pageContext,
                                                       "intentCreateTxn");
            if (!pageContext.isFormSubmission()) {
                String id = pageContext.getParameter("IntentID");
                // Default when no IntentID parameter is passed.
                if (id == null) {
                    id = "-1";
                }
                am.invokeMethod("createIntent", new Serializable[] { id });
                am.invokeMethod("init");

            }
            String buttonFlag = "GB";

            String buttonType = pageContext.getParameter("buttonType");
            OAMessageChoiceBean buttonLang = (OAMessageChoiceBean) webBean.findIndexedChildRecursive("IntentLang");
            // Only an empty selection is defaulted to "GB", so a language the user already picked
            // is kept across re-renders such as the dropdown change event.
            if (buttonLang.getSelectionValue(pageContext) == null) {
                buttonLang.setSelectionValue(pageContext, buttonFlag);
            }
        } else {
            if (!(TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                                    "intentCreateTxn",
                                                                    true))) {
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

        String event = pageContext.getParameter("event");

        if (pageContext.getParameter("continue") != null) {
            String language = pageContext.getParameter("IntentLang");
            String partialFlag = "N";
            String question = pageContext.getParameter("QuestionText");
            String response = pageContext.getParameter("ResponseText");
            String intent = pageContext.getParameter("IntentName");
            // checkDuplicateIntent fills CheckDupIntentPVO1. Any non-null Count1 on its first row
            // is treated as an existing intent with that name and language, and the thrown message
            // stops the submit before createIntent is called.
            am.invokeMethod("checkDuplicateIntent",
                            new Serializable[] { intent, language });
            OAViewObject checkDupIntentPvo =
                (OAViewObject) am.findViewObject("CheckDupIntentPVO1");
            OARow checkDupRow = (OARow) checkDupIntentPvo.first();
            Number count1 = (Number) checkDupRow.getAttribute("Count1");
            if (count1 != null) {
                throw new OAException("IEM", "IEM_INTENT_EXIST");
            }

            // The flag is Y whenever a ThemeEnable parameter is submitted at all, whatever its
            // value.
            if (pageContext.getParameter("ThemeEnable") != null) {
                partialFlag = "Y";
            }
            Serializable[] parms = { partialFlag, language, question, response };
            OAViewObject intentVO = (OAViewObject) am.findViewObject("IntentVO1");
            // This four-argument createIntent call is separate from the single-id call made at
            // render time; the new row is read from IntentVO1's current row afterwards.
            am.invokeMethod("createIntent", parms);
            OARow intentVORow = (OARow) intentVO.getCurrentRow();
            Number intentId = (Number) intentVORow.getAttribute("IntentId");

            String targetURL =
                "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/KeywordReviewPG&IntentId=";
            pageContext.setForwardURL(targetURL, null,
                                      OAWebBeanConstants.KEEP_MENU_CONTEXT,
                                      null, null, true,
                                      OAWebBeanConstants.ADD_BREAD_CRUMB_NO,
                                      OAWebBeanConstants.IGNORE_MESSAGES);

        } else if (pageContext.getParameter("cancel") != null) {

            if (pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
                pageContext.writeDiagnostics("EMC#CreateIntentCO",
                                             "Enter CreateIntentCO processFormRequest Cancel",
                                             OAFwkConstants.STATEMENT);
            }
            am.invokeMethod("rollbackIntent");
            pageContext.removeTransactionValue("intentCreateTxn");
            String targetURL =
                "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentSummaryPG";
            // forwardImmediately ends request processing at once, unlike the continue branch's
            // setForwardURL.
            pageContext.forwardImmediately(targetURL, null,
                                           OAWebBeanConstants.KEEP_MENU_CONTEXT,
                                           null, null, true,
                                           OAWebBeanConstants.ADD_BREAD_CRUMB_NO);

        } else if ("updateIntentLangDropDown".equals(pageContext.getParameter("event"))) {
          // This is reached only when neither continue nor cancel was pressed.
          am.invokeMethod("handleLanguageChangeEvent");
        }

    }

}
