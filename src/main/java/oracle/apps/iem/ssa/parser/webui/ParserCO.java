/*
 * Drives the page that creates or updates a parser. On each render, processRequest either loads an
 * existing parser, when the request carries action UpdateParser and a parserID as ParserSummaryCO
 * forwards them, or initializes a new one, then makes the ParserTable region insertable. On
 * submit, processFormRequest checks the delete, cancel and apply buttons in separate ifs; cancel
 * and apply forward to the parser summary page, and apply first validates and commits.
 */
package oracle.apps.iem.ssa.parser.webui;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableBean;
import oracle.apps.fnd.framework.webui.beans.table.OATableUtils;
import oracle.apps.iem.ssa.parser.server.ParserAMImpl;
import oracle.apps.iem.ssa.parser.server.ParserDetailsEOVOImpl;

/**
 * CO class for Create / Update Parser.
*/
public class ParserCO extends OAControllerImpl {

  public static final String RCS_ID = "$Header: ParserCO.java 120.1 2009/07/21 06:36:00 dev_one noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.iem.ssa.parser.webui");

  /**
   * Process the request for this page
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean) {
    super.processRequest(pageContext, webBean);
    ParserAMImpl pAm = (ParserAMImpl)pageContext.getRootApplicationModule();
	
    // Load the existing parser on update, otherwise initialize a new one
    if ("UpdateParser".equals(pageContext.getParameter("action"))){
      String parserID = pageContext.getParameter("parserID");
      // The ID is the single argument of loadParserEOVO; it is passed as the raw string and is
      // null if the parameter is absent.
      pAm.invokeMethod("loadParserEOVO",new Serializable[]{parserID});
    }
    else{
      pAm.invokeMethod("initParserEOVO");
    }

    OATableBean parserTableBean = (OATableBean)webBean.findIndexedChildRecursive("ParserTable");
    if (parserTableBean != null)
    {
      parserTableBean.setInsertable(true);
      parserTableBean.setAttributeValue(OATableUtils.NEW_ROW_INITIALIZED,Boolean.TRUE);
      parserTableBean.prepareForRendering(pageContext);
    }
  }

  /**
   * Handle events on this page
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean) {
    super.processFormRequest(pageContext, webBean);
    String eventSource = "EMC#ParserCO";
    String logPrefix = "ParserCO processFormRequest";
    if(pageContext.isLoggingEnabled(1))
       pageContext.writeDiagnostics(eventSource, logPrefix, 1);
    // Unlike processRequest, which uses the root application module, this takes the module tied to
    // webBean; both are cast to ParserAMImpl.
    ParserAMImpl am = (ParserAMImpl)pageContext.getApplicationModule(webBean);
       
    //Code to handle the Delete event   
    if (pageContext.getParameter("deleteParserButton") != null)
    {
      // The view object is looked up by instance name, and the cast needs that instance to be a
      // ParserDetailsEOVOImpl.
      ParserDetailsEOVOImpl eovo = (ParserDetailsEOVOImpl) am.findViewObject("ParserDetailsEOVO1");
      eovo.deleteCheckedRows();
    }   
    //Code to handle the Cancel event
    if (pageContext.getParameter("CancelButton") != null)
    {
      pageContext.forwardImmediately("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/parser/webui/ParserSummaryPG", null, (byte) 0, 
                                     null, null, false, "N");
    }  
    //Code to handle the Apply event
    if (pageContext.getParameter("ApplyButton") != null)
    {
      // If validation throws, the commit and the forward below are skipped, so nothing is saved.
      am.invokeMethod("validateParserFields");
      am.getOADBTransaction().commit();
      pageContext.forwardImmediately("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/parser/webui/ParserSummaryPG", null, (byte) 0, 
                                     null, null, false, "N");
    }
  }

}
