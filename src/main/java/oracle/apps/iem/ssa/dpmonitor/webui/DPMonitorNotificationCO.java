/*
 * Sets up an account monitor region that always loads only active accounts. It calls init with
 * that fixed filter, then binds the row status images of an advanced account table and a processes
 * table to sources made of a fixed media prefix plus a view object attribute; submits need nothing
 * beyond the base class.
 */
package oracle.apps.iem.ssa.dpmonitor.webui;

import java.io.Serializable;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADataBoundValueViewObject;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAImageBean;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.table.OAAdvancedTableBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;
import oracle.cabo.ui.data.BoundValue;
import oracle.cabo.ui.data.bind.ConcatBoundValue;
import oracle.cabo.ui.data.bind.FixedBoundValue;

public class DPMonitorNotificationCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: DPMonitorNotificationCO.java 120.0 2005/07/08 18:42:01 jdoe noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,  "%packagename%");

  public DPMonitorNotificationCO()
  {
  }

  
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);
    
    OAApplicationModule am = pageContext.getApplicationModule(webBean);
    // The filter is fixed here, unlike the monitor page, so no request parameter can widen it to
    // all accounts.
    Serializable[] parameters = {"ONLY_ACTIVE_ACCOUNTS"};    
    am.invokeMethod("init", parameters);

    OAAdvancedTableBean tr = (OAAdvancedTableBean)webBean.findChildRecursive("DPAccountAdvancedTblRN");
    FixedBoundValue fbv = new FixedBoundValue("/OA_MEDIA/");
    if (tr != null)
    {
      // Absent table regions are skipped, but a present table lacking its image child raises the
      // not-found message with the object's label as its token.
      OAImageBean img = (OAImageBean)tr.findIndexedChildRecursive("ProcessorStatusImage");
      if (img == null)
      {
        MessageToken[] tokens = { new MessageToken("OBJECT_NAME", "Processor Status")};
        throw new OAException("AK", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
      }
      OADataBoundValueViewObject dwv = new OADataBoundValueViewObject(img, "ProcessorStatus");
      // A row whose ProcessorStatus is abc.gif gets its image from that file under the media
      // prefix.
      ConcatBoundValue cbv = new ConcatBoundValue(new BoundValue[] { fbv, dwv});
      img.setAttributeValue(SOURCE_ATTR, cbv);
      img.setAttributeValue(SHORT_DESC_ATTR, "Processor Status indicator");
    }
    
    OATableBean tb = (OATableBean)webBean.findChildRecursive("ProcessesTable");
    if (tb!=null)
    {
      OAImageBean img = (OAImageBean)tb.findIndexedChildRecursive("Status");
      if (img == null)
      {
        MessageToken[] tokens = { new MessageToken("OBJECT_NAME", "Status")};
        throw new OAException("AK", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
      }
      // The processes table uses the same scheme with each row's Status value.
      OADataBoundValueViewObject dwv = new OADataBoundValueViewObject(img, "Status");
      ConcatBoundValue cbv = new ConcatBoundValue(new BoundValue[] { fbv, dwv});
      img.setAttributeValue(SOURCE_ATTR, cbv);
      img.setAttributeValue(SHORT_DESC_ATTR, "Employee status indicator");
    }
    
  }

  
  /**
   * No events are handled here; the form request only reaches the base class.
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);
    
  }

}
