package oracle.apps.iem.ssa.parser.webui;

import com.sun.java.util.collections.HashMap;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.iem.ssa.parser.server.ParserAMImpl;

/**
 * Controller Class for Parser Summary Page.
 */
public class ParserSummaryCO extends OAControllerImpl
{
  public static final String RCS_ID = "$Header: ParserSummaryCO.java 120.2 2009/07/21 07:24:28 dev_one noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.parser.webui");

  /**
   * Method calls the Application Module to Initialize the Parsers
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);
    // The module is cast to ParserAMImpl but only called through invokeMethod.
    ParserAMImpl pAm = (ParserAMImpl)pageContext.getApplicationModule(webBean);
	  // Runs on every render, so the summary list is refreshed each time the page is shown.
	  pAm.invokeMethod("initParsers");
  }

  /**
   * Method handles the Event on this page
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);
    OAApplicationModule am = pageContext.getRootApplicationModule();

    //Redirect to the 'Create Parser' page when the user clicks the 'Create Parser' button
    if ((pageContext.getParameter("createParser")) != null)
    {
      // Forwards with no parameters, so the target page sees no "action" and sets up a new parser.
      pageContext.forwardImmediately("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/parser/webui/ParserCreateUpdatePG", null, (byte) 0, 
                                     null, null, false, "N");
    }
    //Redirect to the 'Update Parser' page when the user clicks the 'UpdateParser' link on the table
    else if ("UpdateParser".equals(pageContext.getParameter("event")))
    {
      // The keys must match the names ParserCO reads: "parserID" and "action" with the value
      // "UpdateParser".
      HashMap hashMap = new HashMap(2);
      hashMap.put("parserID",pageContext.getParameter("parserID"));
      hashMap.put("action","UpdateParser");
      pageContext.forwardImmediately("iemcrmchrome.jsp?page=/oracle/apps/iem/ssa/parser/webui/ParserCreateUpdatePG", null, (byte) 0, 
                                     null, hashMap, false, "N");
    }
    //DeleteParser action is performed
    else if("deleteParser".equals(pageContext.getParameter("event")))
    {
      // This reads "parserId" with a lower-case d, unlike the "parserID" read by the update
      // branch, so the two link parameters must stay as spelled.
      String parserId = pageContext.getParameter("parserId");
	  // The delete goes through the root application module; there is no commit or forward in this
	  // branch.
	  am.invokeMethod("deleteParser",new Serializable[]{parserId});
    }
    
  }
}
