/*
 * Backs the keyword review step of an intent create, update or duplicate flow. processRequest
 * works out which intent to show, checks that one of the three transaction units intentCreateTxn,
 * intentUpdateTxn or intentDupTxn is active, loads the intent through the application module and
 * fills the name, language and theme-enabled text beans. processFormRequest reads keyword counts
 * that earlier pages left as transaction values, then deletes question or response keywords,
 * commits on Finish, rolls back on cancel, or goes back a step. Finish and cancel close the active
 * transaction units and forward to the intent summary page.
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
import oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean;

import oracle.jbo.domain.Number;

public class KeywordReviewCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: KeywordReviewCO.java 120.7 2006/04/11 10:33:11 devuser noship $";
  /**
   * Evaluated during class initialization, so the header string is registered with VersionInfo
   * once per class load.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  
  /**
   * Compared with equals against the keyword counts in processFormRequest; NUMBER_1 is the
   * fallback for a missing count, so a missing count never runs the zero-count checks.
   */
  public static final Number NUMBER_0 = new Number( 0 );
  public static final Number NUMBER_1 = new Number( 1 );
  
  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);
    OAApplicationModule am=pageContext.getApplicationModule(webBean);
    // An IntentId that is null, empty or "1" counts as absent, and respIntentId is used instead;
    // for example IntentId "1" with respIntentId "42" loads intent 42.
    String intentId=pageContext.getParameter("IntentId");

    if((intentId==null)||"".equals(intentId)||"1".equals(intentId)){
  	  intentId=pageContext.getParameter("respIntentId");
    }

    OAViewObject VO=(OAViewObject)am.findViewObject("IntentVO1");
    OARow r=null;
    // With an id the page shows an existing intent, so an update or duplicate transaction unit
    // must be active; otherwise the user is redirected to a dialog page.
    if(!((intentId==null)||"".equals(intentId)||"1".equals(intentId))){
        if (!((TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                               "intentUpdateTxn",
                                                               true)) ||
              (TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                               "intentDupTxn",
                                                               true))))
      {
        pageContext.redirectToDialogPage(new OADialogPage((byte)3));
      }
      // The one-argument initIntent loads the intent by id, and its first row then supplies the
      // intent, language and theme-enabled values.
      am.invokeMethod("initIntent",new Serializable[]{intentId});
      r=(OARow)VO.first();
    }else{
        if (!((TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                               "intentCreateTxn",
                                                               true)) || 
              (TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                               "intentDupTxn",
                                                               true))))
      {
        pageContext.redirectToDialogPage(new OADialogPage((byte)3));
      }
      r=(OARow)VO.getCurrentRow();
    }
    
    String intent=(String)r.getAttribute("Intent");
    String lang=(String)r.getAttribute("IntentLang");
    String enable=(String)r.getAttribute("ThemeEnabled");
    // The two-argument initIntent runs before the first rows of IntentLangVVO1 and ThemeEnableVVO1
    // are read, and those rows give the Meaning values shown on the page.
    am.invokeMethod("initIntent",new Serializable[]{lang,enable});

    OAViewObject LVO=(OAViewObject)am.findViewObject("IntentLangVVO1");
    r=(OARow)LVO.first();
    // The language code read from the intent row is replaced by its display meaning before it is
    // shown.
    lang=(String)r.getAttribute("Meaning");    
    OAMessageStyledTextBean LtextBean=(OAMessageStyledTextBean)webBean.findIndexedChildRecursive("Language");
    LtextBean.setText(pageContext ,lang);
  
    LVO=(OAViewObject)am.findViewObject("ThemeEnableVVO1");
    r=(OARow)LVO.first();
    enable=(String)r.getAttribute("Meaning");    
    LtextBean=(OAMessageStyledTextBean)webBean.findIndexedChildRecursive("ThemeEnable");
    LtextBean.setText(pageContext ,enable);
    
    // intent was read from the intent row before r was reused for the lookup view objects.
    LtextBean=(OAMessageStyledTextBean)webBean.findIndexedChildRecursive("IntentName");
    LtextBean.setText(pageContext ,intent);
    
  }

  /**
   * Procedure to handle form submissions for form elements in
   * a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);
    OAApplicationModule am=pageContext.getApplicationModule(webBean);
    
    // Each count may be absent from the transaction; an absent count becomes 1, so only a stored
    // zero or a create flow makes it zero.
    Number key_Count=(Number)pageContext.getTransactionValue("keyCount"); 
    Number key_Q_Count=(Number)pageContext.getTransactionValue("keyQCount"); 
    Number key_R_Count=(Number)pageContext.getTransactionValue("keyRCount");
    
     if(key_Count==null)
      key_Count=NUMBER_1;
    if(key_Q_Count==null)
      key_Q_Count=NUMBER_1;
    if(key_R_Count==null)
      key_R_Count=NUMBER_1;
    
    // A newly created intent has no stored keywords yet
    if (TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                               "intentCreateTxn",
                                                               true))
     {
      // With every count at zero, each delete or Finish action below also runs its deletion
      // checks.
      key_Count=NUMBER_0;
      key_Q_Count=NUMBER_0;
      key_R_Count=NUMBER_0;
    }
   
    // Delete question keywords
    if (pageContext.getParameter("delqn") != null)
    {
       // Question keywords are deleted first, then the checks run: checkAllKeywordDeletion when
       // the total count is zero and checkKeywordDeletionWarn when the question count is zero, so
       // both run in a create flow.
       am.invokeMethod("deleteKeywordtypes",new Serializable[]{"Q"});
        if(key_Count.equals(NUMBER_0))
          am.invokeMethod("checkAllKeywordDeletion");
        if(key_Q_Count.equals(NUMBER_0))
         am.invokeMethod("checkKeywordDeletionWarn");      
    }
    else if (pageContext.getParameter("DelResp") != null) 
    {
      // Same order as the question case, but deletes response keywords and uses the response count
      // for the warning check.
      am.invokeMethod("deleteKeywordtypes",new Serializable[]{"R"});
      if(key_Count.equals(NUMBER_0))
       am.invokeMethod("checkAllKeywordDeletion");       
        if(key_R_Count.equals(NUMBER_0))
         am.invokeMethod("checkKeywordDeletionWarn");
    }
     else if (pageContext.getParameter("Finish") != null) 
    {
      // The all-keywords check runs before apply, so it comes before the commit.
      if(key_Count.equals(NUMBER_0))
       am.invokeMethod("checkAllKeywordDeletion");
      am.invokeMethod("apply"); 
      // The else-if chain ends only the first active unit, checked in the order create, duplicate,
      // update; update uses a different confirmation message key.
      if(TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                               "intentCreateTxn",
                                                               true))
      {
         TransactionUnitHelper.endTransactionUnit(pageContext, "intentCreateTxn");
         pageContext.putDialogMessage(new OAException("IEM","IEM_INTENT_SAVE_CONFIRM",null,(byte)3,null));        
      }     
      else if(TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                               "intentDupTxn",
                                                               true))
      {
         TransactionUnitHelper.endTransactionUnit(pageContext, "intentDupTxn");
         pageContext.putDialogMessage(new OAException("IEM","IEM_INTENT_SAVE_CONFIRM",null,(byte)3,null));        
      }
      else if(TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                               "intentUpdateTxn",
                                                               true))
      {
         TransactionUnitHelper.endTransactionUnit(pageContext, "intentUpdateTxn");
         pageContext.putDialogMessage(new OAException("IEM","IEM_INTENT_UPDATE_CONFIRM",null,(byte)3,null));        
      }

      // forwardImmediately leaves the request, so no later branch in this method runs.
      pageContext.forwardImmediately("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentSummaryPG", 
                              null,
                              (byte)0, 
                              null,
                              null,
                              true,  
                              "N");  
     }
    else if (pageContext.getParameter("cancel") != null)
    {

      // The rollback comes first, then each check is separate rather than else-if, so every active
      // unit among the three is ended before the forward.
      am.invokeMethod("rollbackIntent");
      if(TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                               "intentCreateTxn",
                                                               true))
        TransactionUnitHelper.endTransactionUnit(pageContext, "intentCreateTxn");
      if(TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                               "intentUpdateTxn",
                                                               true))
        TransactionUnitHelper.endTransactionUnit(pageContext, "intentUpdateTxn");
      if(TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                               "intentDupTxn",
                                                               true))
        TransactionUnitHelper.endTransactionUnit(pageContext, "intentDupTxn");
      pageContext.forwardImmediately("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentSummaryPG", 
                              null,
                              (byte)0, 
                              null,
                              null,
                              true,  
                              "N");

 
    }
    else if (pageContext.getParameter("Back") != null)
    {
       OAViewObject vo=(OAViewObject)am.findViewObject("IntentVO1");
       // The current IntentVO1 row gives the id for the back URL; with id 42 the URL ends in
       // "AddKeywordPG&IntentBackId=42".
       OARow outerRow=(OARow)vo.getCurrentRow();
       String intentName=(String)outerRow.getAttribute("Intent");
       Number intentId=(Number)outerRow.getAttribute("IntentId");
       String intent=intentId+"";      
         String url="iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/AddKeywordPG"+
                  "&IntentBackId="+intentId;
        // In a create flow Back goes to IntentPG, passing the id as IntentID instead.
        if (TransactionUnitHelper.isTransactionUnitInProgress(pageContext,
                                                               "intentCreateTxn",
                                                               true))
            url="iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/intent/webui/IntentPG"+
                  "&IntentID="+intentId;
        pageContext.forwardImmediately(       
            url, 
            null,
            (byte)0, 
            null,
            null,
            true, 
            "N");

  }

  }

}
