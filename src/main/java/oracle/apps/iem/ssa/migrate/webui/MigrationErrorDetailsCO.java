/*
 * Drives the migration error details page. On render, it copies the email account and type request
 * parameters into display text and hidden form fields. It then asks the root application module to
 * load error details for that account and type, and binds the error table's columns and
 * multiple-selection to one of two view usages chosen by the type id. On post, a retry event
 * passes the type id back to the module's retry method and reloads the page.
 */
package oracle.apps.iem.ssa.migrate.webui;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OAFormValueBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean;
import oracle.apps.fnd.framework.webui.beans.nav.OALinkBean;
import oracle.apps.fnd.framework.webui.beans.table.OAMultipleSelectionBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;

public class MigrationErrorDetailsCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: MigrationErrorDetailsCO.java 120.1 2005/10/20 14:46 chtang noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.webui");

  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);
    // All four values come from the request. emailTypeId is dereferenced by the branch below, so
    // the request must carry it.
    String emailType                = pageContext.getParameter("emailType");
    String emailTypeId              = pageContext.getParameter("emailTypeId");
    String emailAccountId           = pageContext.getParameter("emailAccountId");
    String emailAccount             = pageContext.getParameter("emailAccount");
    
    OAMessageStyledTextBean accountName = (OAMessageStyledTextBean)webBean.findIndexedChildRecursive("EmailAccountText");
    accountName.setText(pageContext, emailAccount);

    OAMessageStyledTextBean typeName = (OAMessageStyledTextBean)webBean.findIndexedChildRecursive("EmailTypeText");
    typeName.setText(pageContext, emailType);

    // The hidden fields put the same values back into the posted form, which is how
    // processFormRequest can read emailTypeId again when a retry is posted.
    OAFormValueBean fTypeId = (OAFormValueBean)webBean.findIndexedChildRecursive("emailTypeId");
    fTypeId.setValue(pageContext, emailTypeId);

    OAFormValueBean fAccountId = (OAFormValueBean)webBean.findIndexedChildRecursive("emailAccountId");
    fAccountId.setValue(pageContext, emailAccountId);

    OAFormValueBean fType = (OAFormValueBean)webBean.findIndexedChildRecursive("emailType");
    fType.setValue(pageContext, emailType);

    OAFormValueBean fAccount = (OAFormValueBean)webBean.findIndexedChildRecursive("emailAccount");
    fAccount.setValue(pageContext, emailAccount);

    // Arguments are positional: account id first, then type id.
    Serializable[] parameters = { emailAccountId, emailTypeId };
    OAApplicationModule am = (OAApplicationModule)pageContext.getRootApplicationModule();
    am.invokeMethod("initErrorDetails", parameters);

    String tableSelectionText = pageContext.getMessage("IEM", "IEM_MIGRATE_TABLE_SELECT", null);
    OATableBean MigrationErrorTable = (OATableBean)webBean.findIndexedChildRecursive("MigrationErrorTable");
    MigrationErrorTable.setTableSelectionText(tableSelectionText);

    //Select handling is different based on the email type: agent or non-agent
    if (emailTypeId.equals("Q") || emailTypeId.equals("H") || emailTypeId.equals("N"))
    {
        ((OAMessageStyledTextBean)webBean.findIndexedChildRecursive("Folder")).setViewUsageName("MigrationErrorDetailsNonAgentVO1");
        ((OAMessageStyledTextBean)webBean.findIndexedChildRecursive("Subject")).setViewUsageName("MigrationErrorDetailsNonAgentVO1");
        ((OAMessageStyledTextBean)webBean.findIndexedChildRecursive("Date")).setViewUsageName("MigrationErrorDetailsNonAgentVO1");
        ((OAMessageStyledTextBean)webBean.findIndexedChildRecursive("ErrorDetails")).setViewUsageName("MigrationErrorDetailsNonAgentVO1");
        // Type ids Q, H and N bind the four columns to the non-agent view usage, and any other id
        // takes the summary usage. The selection bean is fetched after prepareForRendering and is
        // bound to the same usage as the columns, so the checkboxes act on the rows shown.
        MigrationErrorTable.prepareForRendering(pageContext);
        OAMultipleSelectionBean selections = (OAMultipleSelectionBean)MigrationErrorTable.getTableSelection();
        selections.setViewUsageName("MigrationErrorDetailsNonAgentVO1"); 
    }
    else
    {
        ((OAMessageStyledTextBean)webBean.findIndexedChildRecursive("Folder")).setViewUsageName("MigrationErrorDetailsSummaryVO1");
        ((OAMessageStyledTextBean)webBean.findIndexedChildRecursive("Subject")).setViewUsageName("MigrationErrorDetailsSummaryVO1");
        ((OAMessageStyledTextBean)webBean.findIndexedChildRecursive("Date")).setViewUsageName("MigrationErrorDetailsSummaryVO1");
        ((OAMessageStyledTextBean)webBean.findIndexedChildRecursive("ErrorDetails")).setViewUsageName("MigrationErrorDetailsSummaryVO1");
        // Same sequence as the other branch, against the summary view usage.
        MigrationErrorTable.prepareForRendering(pageContext);
        OAMultipleSelectionBean selections = (OAMultipleSelectionBean)MigrationErrorTable.getTableSelection();
        selections.setViewUsageName("MigrationErrorDetailsSummaryVO1");
    }

    // Setting up Return to Message Migration/Summary button
    OALinkBean returnButton = 
           (OALinkBean)
                   pageContext.getPageLayoutBean().getReturnNavigation();
    // The link returns to the summary page with retainAM=Y and passes the account id as
    // EmailAccountId, which is the parameter MigrationSummaryCO.processRequest reads to initialise
    // its module.
    returnButton.setDestination("OA.jsp?page=/oracle/apps/iem/ssa/migrate/webui/MigrationSummaryPG&retainAM=Y&EmailAccountId=" + emailAccountId);
  }    

  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);

    // Read from the hidden emailTypeId field that processRequest filled on render.
    String emailTypeId      = pageContext.getParameter("emailTypeId");
    
    if("retry".equals(pageContext.getParameter("event")))
    {
      if(pageContext.isLoggingEnabled(1))
        pageContext.writeDiagnostics("EMC#MigrationErrorDetailsCO", "Enter MigrationErrorDetailsCO processFormRequest retry", 1);

      // Here the module is taken from webBean, whereas processRequest uses the root application
      // module.
      OAApplicationModule am  = pageContext.getApplicationModule(webBean);
      // retry receives only the type id. Afterwards the request is forwarded to the error details
      // page so that it renders again.
      am.invokeMethod("retry", new Serializable[]{ emailTypeId });

      //Reload the error details page
      pageContext.setForwardURL("iemcrmchrome.jsp?" + "page=" + "/oracle/apps/iem/ssa/migrate/webui/MigrationErrorDetailsPG", null, (byte) 0, null, null, true, "Y", (byte) 99);     
    }
  }

}
