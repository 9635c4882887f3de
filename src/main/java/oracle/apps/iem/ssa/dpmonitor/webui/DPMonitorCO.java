/*
 * Drives the monitor page. Each render asks the application module for an overall status to pick
 * one of three indicator images, calls init with a view filter, and binds the row status images of
 * two tables to a fixed media prefix plus a view object attribute. On submit, a viewDetails event
 * forwards to the log page and keeps the application module, while Go re-runs init and reloads
 * this page, so processRequest runs again.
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

public class DPMonitorCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: DPMonitorCO.java 120.4 2005/08/15 17:54 jdoe noship $";
  /**
   * Evaluated once when the class loads, registering the header string with VersionInfo.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,  "%packagename%");

  public DPMonitorCO()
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
    
    // Used on a first visit or on any render without the Go button; pressing Go replaces it with
    // the submitted viewChoice, whatever that value is.
    String viewChoice = "ALL_ACCOUNTS";

    // Determine the event that caused the submittal
    if (pageContext.getParameter("GoButton") != null)
      {
        viewChoice = pageContext.getParameter("viewChoice");
      }
    
      OAApplicationModule am = pageContext.getApplicationModule(webBean);
      String dpStatus = (String)am.invokeMethod("getDPStatus");
      // Active selects the ok image, NotStarted the not-started image, and every other value,
      // including null, the critical image; each branch skips the change when no StatusImage bean
      // exists.
      if ((dpStatus!=null) && (dpStatus.equals("Active")))
      {
        OAImageBean dpStatusImage = (OAImageBean)webBean.findChildRecursive("StatusImage");
        if (dpStatusImage != null)
          dpStatusImage.setSource("/OA_MEDIA/okind_status.gif");        
      } else
      if ((dpStatus!=null) && (dpStatus.equals("NotStarted")))
      {
        OAImageBean dpStatusImage = (OAImageBean)webBean.findChildRecursive("StatusImage");
        if (dpStatusImage != null)
          dpStatusImage.setSource("/OA_MEDIA/notstartedind_active.gif");        
      } else
      {
        OAImageBean dpStatusImage = (OAImageBean)webBean.findChildRecursive("StatusImage");
        if (dpStatusImage != null)
          dpStatusImage.setSource("/OA_MEDIA/criticalind_status.gif");        
      }
      
      Serializable[] parameters = {viewChoice};
      
      am.invokeMethod("init", parameters);

      OAAdvancedTableBean tr = (OAAdvancedTableBean)webBean.findChildRecursive("accountTableRN");
      // One fixed prefix instance is the first part of both image sources below.
      FixedBoundValue fbv = new FixedBoundValue("/OA_MEDIA/");
      if (tr != null)
      {
        // A missing table region is ignored, but a table without this image child stops the page
        // with the not-found message naming Processor Status.
        OAImageBean img = (OAImageBean)tr.findIndexedChildRecursive("ProcessorStatusImage");
        if (img == null)
        {
          MessageToken[] tokens = { new MessageToken("OBJECT_NAME", "Processor Status")};
          throw new OAException("AK", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
        }
        OADataBoundValueViewObject dwv = new OADataBoundValueViewObject(img, "ProcessorStatus");
        // Each row's image source is the prefix followed by that row's ProcessorStatus value, so a
        // row holding abc.gif loads abc.gif from the media directory.
        ConcatBoundValue cbv = new ConcatBoundValue(new BoundValue[] { fbv, dwv});
        img.setAttributeValue(SOURCE_ATTR, cbv);
        img.setAttributeValue(SHORT_DESC_ATTR, "Processor Status indicator");
      }
      
      OATableBean tb = (OATableBean)webBean.findChildRecursive("ProcessesTable");
      if (tb!=null)
      {
        // Same binding as above for the processes table, driven by its Status attribute.
        OAImageBean img = (OAImageBean)tb.findIndexedChildRecursive("Status");
        if (img == null)
        {
          MessageToken[] tokens = { new MessageToken("OBJECT_NAME", "Status")};
          throw new OAException("AK", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
        }
        OADataBoundValueViewObject dwv = new OADataBoundValueViewObject(img, "Status");
        ConcatBoundValue cbv = new ConcatBoundValue(new BoundValue[] { fbv, dwv});
        img.setAttributeValue(SOURCE_ATTR, cbv);
        img.setAttributeValue(SHORT_DESC_ATTR, "Status indicator");
      }
      
  }

  /**
   * Procedure to handle form submissions for form elements in a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);

    
    // Determine the event that caused the submittal
    String event = pageContext.getParameter("event");
    
    // Calling equals on the literal keeps an absent event parameter from throwing.
    if ("viewDetails".equals(event))
    {
      // Keeping the application module lets the log page reuse the state this page built.
      pageContext.setForwardURL("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/dpmonitor/webui/DPLogPG",
          null,
          (byte) 0,
          null,
          null,
          true, // Retain AM
          "N",
          (byte) 99);
    }
    else if (pageContext.getParameter("GoButton") != null)
    {
      // Go re-runs init with the submitted filter, then reloads this page so processRequest
      // rebuilds the status image and table bindings.
      OAApplicationModule am = pageContext.getApplicationModule(webBean);
      String viewChoice = "ALL_ACCOUNTS";
      
      if (pageContext.getParameter("GoButton") != null)
      {
        viewChoice = pageContext.getParameter("viewChoice");
      }
      String dpStatus = (String)am.invokeMethod("getDPStatus");
  
      Serializable[] parameters = {viewChoice};
      
      am.invokeMethod("init", parameters);
      pageContext.forwardImmediatelyToCurrentPage(null, true, "Y");
    }
  }

}
