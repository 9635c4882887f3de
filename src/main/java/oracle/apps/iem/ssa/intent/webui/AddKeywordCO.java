/*
 * Drives a page for adding a question and response to an intent. On render it requires the update
 * or the duplicate transaction unit to be in progress. It then takes the intent row either from
 * IntentVO1's current row or by reloading it through initIntent, and fills the name, language and
 * theme labels from view object rows. On submit, continue calls createIntent and forwards to
 * KeywordReviewPG with the id kept in the hidIntentId hidden field, and cancel rolls back and
 * returns to IntentSummaryPG. The hidden field and the rendered theme label carry state from
 * render to submit.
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
import oracle.apps.fnd.framework.webui.beans.form.OAFormValueBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean;
import oracle.jbo.domain.Number;

public class AddKeywordCO extends OAControllerImpl {
    public static final String RCS_ID = "$Header: AddKeywordCO.java 120.4 2005/09/19 10:53:18 devacct noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

    public static final Number NUMBER_1 = new Number(1);
    /**
     * Layout and page setup logic for a region.
     *
     * @param pageContext the current OA page context
     * @param webBean     the web bean corresponding to the region
     */
    public void processRequest(OAPageContext pageContext, OAWebBean webBean) {
        super.processRequest(pageContext, webBean);
        OAApplicationModule am = pageContext.getApplicationModule(webBean);

        // If neither the update nor the duplicate transaction unit is in progress, the user is
        // sent to an information dialog, so this page is only meant to be reached inside one of
        // those two flows.
        if ((!TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                           "intentUpdateTxn",
                                                           true)) &&
                (!TransactionUnitHelper.isTransactionUnitInProgress(pageContext, "intentDupTxn", true))) {
            pageContext.redirectToDialogPage(new OADialogPage(OAException.INFORMATION));
        }
        // IntentBackId is present when coming back to this page with a known intent, and it is
        // kept in hidIntentId for submit. Otherwise the id comes from Intent_Id and the question
        // and response inputs are blanked so a new pair starts empty.
        String id = pageContext.getParameter("IntentBackId");
        if (id == null) {
            id = pageContext.getParameter("Intent_Id");
            OAMessageTextInputBean questionTextField = (OAMessageTextInputBean) webBean.findIndexedChildRecursive("QuestionText");
            OAMessageTextInputBean responseTextField = (OAMessageTextInputBean) webBean.findIndexedChildRecursive("ResponseText");
            //Clear out the previously entered question and response text fields.
            questionTextField.setText(pageContext, null);
            responseTextField.setText(pageContext, null);
        } else {

            ((OAFormValueBean) webBean.findIndexedChildRecursive("hidIntentId")).setValue(id);
        }

        OARow intentVORow = null;
        OAViewObject intentVO = (OAViewObject) am.findViewObject("IntentVO1");
        
        // Null, empty or "1" means there is no specific intent to reload, so the row already
        // current in IntentVO1 is used. Any other id is loaded by initIntent and the first row is
        // read; for example, id "42" calls initIntent("42") and then reads IntentVO1's first row.
        if (id == null || "".equals(id) || "1".equals(id)) {
            intentVORow = (OARow) intentVO.getCurrentRow();
        } else {
            am.invokeMethod("initIntent", new Serializable[] { id });
            intentVORow = (OARow) intentVO.first();
            ((OAFormValueBean) webBean.findIndexedChildRecursive("hidIntentId")).setValue(id);
        }
        

        //Intent Header
        String intent = (String) intentVORow.getAttribute("Intent");
        String intentLang = (String) intentVORow.getAttribute("IntentLang");
        String themeEna = (String) intentVORow.getAttribute("ThemeEnabled");

        // This second initIntent call passes the row's language code and theme flag. It must run
        // before the first rows of IntentLangVVO1 and ThemeEnableVVO1 are read for their display
        // meanings.
        am.invokeMethod("initIntent", new Serializable[] { intentLang, themeEna });

        OAViewObject intentLangView = (OAViewObject) am.findViewObject("IntentLangVVO1");
        OARow intentLangViewRow = (OARow) intentLangView.first();
        String meaning = (String) intentLangViewRow.getAttribute("Meaning");
        OAMessageStyledTextBean language = (OAMessageStyledTextBean) webBean.findIndexedChildRecursive("Language");
        language.setText(pageContext, meaning);


        OAViewObject themeEnable = (OAViewObject) am.findViewObject("ThemeEnableVVO1");
        OARow themeRow = (OARow) themeEnable.first();
        String tenableVal = (String) themeRow.getAttribute("Meaning");
        OAMessageStyledTextBean themeEnableMTI =
            (OAMessageStyledTextBean) webBean.findIndexedChildRecursive("ThemeEnable");
        themeEnableMTI.setText(pageContext, tenableVal);


        OAMessageStyledTextBean nameStyledText =
        (OAMessageStyledTextBean) webBean.findIndexedChildRecursive("IntentName");
        nameStyledText.setText(pageContext, intent);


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
            OAMessageStyledTextBean themeStyledText =
                (OAMessageStyledTextBean) webBean.findIndexedChildRecursive("ThemeEnable");
            String yesNoTheme = themeStyledText.getText(pageContext);

            // The partial flag becomes Y only when the theme label set by processRequest reads
            // exactly "Yes"; any other text leaves it at N.
            if (yesNoTheme.equals("Yes")) {
                partialFlag = "Y";
            }

            Serializable[] parms =
            { partialFlag, language, question, response };
            am.invokeMethod("createIntent", parms);
            OAViewObject intentVO = (OAViewObject) am.findViewObject("IntentVO1");
            OARow intentVORow = (OARow) intentVO.getCurrentRow();
            OAFormValueBean hidFieldBean =
                (OAFormValueBean) webBean.findIndexedChildRecursive("hidIntentId");
            String retainId = hidFieldBean.getValue();

            String id = null;
            // An empty hidIntentId maps to "1", the same value processRequest treats as meaning
            // the current IntentVO1 row. A stored id such as "42" is passed through unchanged.
            if (retainId == null || "".equals(retainId)) {
                id = "1";
            } else {
                id = retainId;
            }

            String targetURL =
                "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/KeywordReviewPG&IntentId=" + id;
            pageContext.setForwardURL(targetURL, null, OAWebBeanConstants.KEEP_MENU_CONTEXT, null, null, true,
                                      OAWebBeanConstants.ADD_BREAD_CRUMB_NO,
                                      (byte) 99);
            // The create transaction value is removed after the forward is set, as the cancel
            // branch also does.
            pageContext.removeTransactionValue("intentCreateTxn");
        } else if (pageContext.getParameter("cancel") != null) {
            if (pageContext.isLoggingEnabled(OAFwkConstants.STATEMENT))
                    {
                pageContext.writeDiagnostics("EMC#CreateIntentCO", "Enter CreateIntentCO processFormRequest Cancel",
                                            OAFwkConstants.STATEMENT);
            }
            // Pending changes are discarded by rollbackIntent before the create transaction value
            // is cleared and the summary page is shown.
            am.invokeMethod("rollbackIntent");
           pageContext.removeTransactionValue("intentCreateTxn");
            String targetURL =
                "iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentSummaryPG";
            pageContext.setForwardURL(targetURL, null,
                                      OAWebBeanConstants.KEEP_MENU_CONTEXT,
                                      null, null, true,
                                      OAWebBeanConstants.ADD_BREAD_CRUMB_NO,
                                      OAWebBeanConstants.IGNORE_MESSAGES);

        }
    }
}
