package oracle.apps.iem.ssa.dpmonitor.webui;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean;

/**
 * Controller for the log page. It reads the account from the request, shows its name and asks the
 * application module to load that account's log.
 */
public class DPLogCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: DPLogCO.java 120.1 2005/07/01 11:09:52 jdoe noship $";
  /**
   * This is evaluated when the class loads, so the header is recorded as soon as the controller is
   * first used.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,  "%packagename%");

  public DPLogCO()
  {
  }

  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);
    
    OAApplicationModule am = pageContext.getApplicationModule(webBean);

      // Read the account parameters
      String acctID = pageContext.getParameter("acctID");
      // Nothing here checks for null, so a missing parameter is stored and passed to InitLog as
      // null.
      String accountName = pageContext.getParameter("AccountName");
    
      // Store account name in the transaction
      pageContext.putTransactionValue("AccountName", accountName);

      // Update the Account name title
      OAMessageStyledTextBean nameBean = (OAMessageStyledTextBean)webBean.findChildRecursive("AccountName");
      // A region without an AccountName item skips the title update instead of failing.
      if (nameBean != null) 
        nameBean.setText(accountName);
      
      Serializable[] parameters = {acctID};
      
      // InitLog receives the account id as the raw request string, not as a number.
      am.invokeMethod("InitLog", parameters);
      
  }

  /**
   * Procedure to handle form submissions for form elements in a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);

    OAApplicationModule am = pageContext.getApplicationModule(webBean);

    // Determine the event that caused the submittal
    if (pageContext.getParameter("DeleteButton") != null)
    {
      // Only a DeleteButton submit does work here; any other submit gets the superclass handling
      // alone.
      am.invokeMethod("deleteLogs");
    }
  }

}
