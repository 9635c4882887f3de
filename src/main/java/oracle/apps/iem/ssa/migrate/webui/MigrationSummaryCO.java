/*
 * Controls the migration summary page. On render, it has the root application module initialise
 * its properties and then load data for the EmailAccountId request parameter, and it binds the
 * details header's text to a view object attribute. On post, it checks three cases in order: a
 * row-reference event that reloads the details, an event that forwards to the error details page,
 * and a Refresh request that re-runs initialisation.
 */
package oracle.apps.iem.ssa.migrate.webui;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADataBoundValueViewObject;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.OAWebBeanConstants;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.layout.OAHeaderBean;

public class MigrationSummaryCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: MigrationSummaryCO.java 120.1 2005/10/20 14:48 chtang noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");

  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);

    OAApplicationModule am = pageContext.getRootApplicationModule();

    // EmailAccountId can arrive, for example, from the return link built by
    // MigrationErrorDetailsCO.
    String emailAccountId = pageContext.getParameter("EmailAccountId");
    Serializable[] parameters = { emailAccountId };

    am.invokeMethod("initApplicationProperties");
    am.invokeMethod("init", parameters);    
	

    //Change header to migration details
    OAHeaderBean migrationDetailsHeader = (OAHeaderBean)webBean.findIndexedChildRecursive("MigrationDetailsRN");
    // The header text is data-bound to DetailHeaderText in MigrationDetailsPVO1 rather than set
    // once, so it shows whatever that view object holds at render time, including after
    // initMigrationDetailsByRowRef has run.
    migrationDetailsHeader.setAttributeValue(OAWebBeanConstants.TEXT_ATTR, new OADataBoundValueViewObject(migrationDetailsHeader, "DetailHeaderText", "MigrationDetailsPVO1"));
  }

  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);

    if("updateMigrationDetails".equals(pageContext.getParameter("event")))
    {
      if(pageContext.isLoggingEnabled(1))
        pageContext.writeDiagnostics("EMC#MigrationSummaryCO", "Enter MigrationSummaryCO processFormRequest updateMigrationDetails", 1);

      // evtSrcRowRef is passed to the module unchanged as the only argument.
      String evtSrcRowRef = pageContext.getParameter("evtSrcRowRef");
      Serializable[] parameters = { evtSrcRowRef };
      OAApplicationModule am = pageContext.getRootApplicationModule();
      am.invokeMethod("initMigrationDetailsByRowRef", parameters);
    }
    else if("gotoErrorDetails".equals(pageContext.getParameter("event")))
    {
      if(pageContext.isLoggingEnabled(1))
        pageContext.writeDiagnostics("EMC#MigrationSummaryCO", "Enter MigrationSummaryCO processFormRequest gotoErrorDetails", 1);

      // The forward URL carries no account or type parameters.
      pageContext.setForwardURL("iemcrmchrome.jsp?" + "page=" + "/oracle/apps/iem/ssa/migrate/webui/MigrationErrorDetailsPG", null, (byte) 0, null, null, true, "Y", (byte) 99);

    }
    else if (pageContext.getParameter("Refresh") != null)
    {
      // Reached only when the event parameter matched neither event above.
      if(pageContext.isLoggingEnabled(1))
        pageContext.writeDiagnostics("EMC#MigrationSummaryCO", "Enter MigrationSummaryCO processFormRequest refresh", 1);  

      // Makes the same two calls, in the same order, as processRequest, but with an empty string
      // in place of the EmailAccountId parameter.
      Serializable[] parameters = { "" };
      OAApplicationModule am = pageContext.getRootApplicationModule();
      am.invokeMethod("initApplicationProperties");
      am.invokeMethod("init", parameters);
    }
  }

}
