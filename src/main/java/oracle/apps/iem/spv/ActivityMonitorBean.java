/*
 * Builds two display trees for a monitoring screen: one of e-mail accounts with their
 * classifications, and one of agents with their accounts. Each public getter makes a labelled root
 * node and passes it to a private builder. The builder gets a connection from TransactionScope,
 * calls IemSpvMonitoringPvt, and walks the flat result array; a row whose marker id is -1 starts a
 * new parent node, and the rows after it become that node's children. Every node carries a
 * DictionaryData of counts, minute values shown as day:hour:minute text, links derived from menu
 * locations, and switch values. The connection is released in a finally block.
 */
package oracle.apps.iem.spv;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.ui.model.JTFTreeNode;
import oracle.apps.jtf.admin.adminconsole.MenuLocation;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.Utils;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;

/**
 * Has only static members and no state, so each request builds its trees from scratch with its own
 * local variables.
 */
public class ActivityMonitorBean
{
  static public final String RCS_ID="$Header: ActivityMonitorBean.java 120.1 2007/12/19 19:38:30 devuser ship $";
  /**
   * Runs during static initialization, so the header string is recorded as soon as the class is
   * loaded; the field keeps the call's result.
   */
  static public final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.spv");
   
  /**
   * Returns the root of the e-mail activity tree, with one child per account and grandchildren per
   * classification; any exception from the message lookup or the tree build reaches the caller
   * unchanged.
   */
  static public JTFTreeNode getEmailActivity(FrameworkContext context)
                         throws Exception
  {
    DictionaryData accountData     = new DictionaryData();
    String              lastLoginTime       = "";
    JTFTreeNode         returnTreeNode      = null;
    try
    {  
      // The root label comes from the message manager by key, so it follows the message text
      // rather than a fixed string.
      String accountRootName = Architecture.getMessageManagerInstance().
                                         getMessage("IEM_SPV_ALL_ACCOUNTS");
  
      // The label is stored both in the node's data under accountName and as its text.
      accountData.put("accountName", accountRootName);
      returnTreeNode = new JTFTreeNode(accountData);
      returnTreeNode.setText(accountRootName);
      buildTree(returnTreeNode);
    }
    catch (Exception e)
    {
      throw e;
    }
    return returnTreeNode;
  }

  /**
   * Fills parent with one node per account row and, under each, one node per classification row
   * that follows it. It relies on the row order returned by IemSpvMonitoringPvt.getEmailActivity:
   * an account row first, then its classification rows, until the next row whose classification_id
   * is -1. The first row is always treated as an account row, whatever its id.
   */
  private static void buildTree(JTFTreeNode parent)
               throws Exception
  {
    EMCLogger.out("buildTree Enter... ", EMCLogger.DEBUG, "ActivityMonitorBean.buildTree");
    JTFTreeNode actNode                  = null;
    JTFTreeNode classificationNode        = null;
    DictionaryData accountData            = null;
    int index                            = 0;
    // One-slot holder that the procedure call fills; activity[0] holds the result rows after the
    // call.
    IemSpvMonitoringPvt.EmailActivity activity[][]           = new IemSpvMonitoringPvt.EmailActivity[1][];
    OracleConnection con                 = null;
    BigDecimal         lastUpdateDate       = new BigDecimal("1.0");
    String             language             = "F";
    // Single-element arrays in the same holder style as activity, passed to the procedure as its
    // last three arguments.
    String []          msg                  = new String[1];
    BigDecimal []      iReturnCode          = new BigDecimal[1];
    String []          errMsgBuffer         = new String[1];
    long               totalDifMinutes      = 0;
    int                dayDiff              = 0;
    int                hoursDiff            = 0;
    int                minuteDiff           = 0;
    String             dayDiffStr           = "";
    String             hoursDiffStr         = "";
    String             minuteDiffStr        = "";
    String             classificationName   = "";
    String             accountName          = "";
    String             classificationDest   = "";
    String             agentCountDest       = "";
    String             queueCountDest       = "";
    String             inboxCountDest       = "";
    String             switcher             = "";
    long               queueMinuteDiffA     = 0;
    int                queueDiffDayA        = 0;
    int                queueDiffHoursA      = 0;
    int                queueDiffMinuteA     = 0;
    String             queueDiffDayStrA     = "";
    String             queueDiffHoursStrA   = "";
    String             queueDiffMinuteStrA  = "";
    long               inboxMinuteDiffA      = 0;
    int                inboxDiffDayA         = 0;
    int                inboxDiffHoursA       = 0;
    int                inboxDiffMinuteA      = 0;
    String             inboxDiffDayStrA      = "";
    String             inboxDiffHoursStrA    = "";
    String             inboxDiffMinuteStrA   = "";
    
    MenuLocation       menuLocation1         = null;
    MenuLocation       menuLocation2         = null;
    MenuLocation       menuLocation3         = null;
    MenuLocation       menuLocation4         = null;
    
    String    inboxDiffDayStrH, inboxDiffHoursStrH, inboxDiffMinuteStrH ;
    
    MenuLocation menuLocation             = null;
    
    // Both ids are parsed before the try block; a non-numeric preference throws
    // NumberFormatException before any connection is taken, so there is nothing to release.
    int fndAppId         = Integer.parseInt(GeneralPreference.getCurrentApplicationIDForCurrentUser());
    int fndRespId        = Integer.parseInt(GeneralPreference.getCurrentResponsibilityIDForCurrentUser());
    String localLang     = GeneralPreference.getDefaultLanguage();
    // Menu lookups below need a language, so a missing or empty default becomes US.
    if (localLang == null || localLang.equals("")) localLang = "US";
    EMCLogger.out("Language : " + localLang, EMCLogger.DEBUG, "ActivityMonitorBean.buildTree");

    try
    {
      con = (OracleConnection)TransactionScope.getConnection();
      // Fills activity[0] with the flat account/classification rows that the loop below turns into
      // nodes.
      IemSpvMonitoringPvt.getEmailActivity(con, lastUpdateDate, language, // input parameters
                            "F", activity, msg, iReturnCode,  errMsgBuffer);
      IemSpvMonitoringPvt.EmailActivity [] userTreeArr = activity[0];
      int resultSetSize = userTreeArr.length;

      // index is also advanced inside the body and inner loop, so this increment is not the only
      // step; see the step-back at the end of the body.
      for (; index < resultSetSize; index++)
      {    
        // Converts a minute count into day, hour and minute parts. For example, 1505 minutes gives
        // 1505/1440 = 1 day, 1505%1440 = 65 so 65/60 = 1 hour, and 1505%60 = 5 minutes.
        totalDifMinutes = (userTreeArr[index].queue_wait_time).longValue();
        dayDiff         = (int)totalDifMinutes/(24*60);
        hoursDiff       = (int)(totalDifMinutes%(24*60))/60;
        minuteDiff      = (int)totalDifMinutes%60;

        dayDiffStr      = Integer.toString(dayDiff);
        hoursDiffStr    = Integer.toString(hoursDiff);
        minuteDiffStr   = Integer.toString(minuteDiff);

        // hours / minute : if 0, then .. set to 00
        if (hoursDiff == 0)
          hoursDiffStr  = "00";
        // Only an exact zero is padded, so 60 minutes shows as 0:1:00, while 65 minutes shows as
        // 0:1:5, with no padding on single digits.
        if (minuteDiff == 0)
          minuteDiffStr = "00";

        // Same day:hour:minute breakdown, applied to the queue average.
        queueMinuteDiffA     = (userTreeArr[index].queue_average_time).longValue();
        queueDiffDayA        = (int)queueMinuteDiffA/(24*60);
        queueDiffHoursA      = (int)(queueMinuteDiffA%(24*60))/60;
        queueDiffMinuteA     = (int)queueMinuteDiffA%60;

        queueDiffDayStrA     = Integer.toString(queueDiffDayA);
        queueDiffHoursStrA   = Integer.toString(queueDiffHoursA);
        queueDiffMinuteStrA  = Integer.toString(queueDiffMinuteA);

        if (queueDiffHoursA == 0)
          queueDiffHoursStrA  = "00";
        if (queueDiffMinuteA == 0)
          queueDiffMinuteStrA = "00";

        // Same breakdown for the inbox wait time.
        inboxMinuteDiffA     = (userTreeArr[index].inbox_wait_time).longValue();
        inboxDiffDayA        = (int)inboxMinuteDiffA/(24*60);
        inboxDiffHoursA      = (int)(inboxMinuteDiffA%(24*60))/60;
        inboxDiffMinuteA     = (int)inboxMinuteDiffA%60;

        inboxDiffDayStrA     = Integer.toString(inboxDiffDayA);
        inboxDiffHoursStrA   = Integer.toString(inboxDiffHoursA);
        inboxDiffMinuteStrA  = Integer.toString(inboxDiffMinuteA);

        if (inboxDiffHoursA == 0)
          inboxDiffHoursStrA  = "00";
        if (inboxDiffMinuteA == 0)
          inboxDiffMinuteStrA = "00";  
  
        // Same breakdown for the inbox average; the ternaries below pad zeros in the same way as
        // the if statements above.
        long inboxMinuteDiffHist = (userTreeArr[index].inbox_average_time).longValue();
        int  inboxDiffDayHist    = (int)inboxMinuteDiffHist/(24*60);
        int  inboxDiffHoursHist  = (int)(inboxMinuteDiffHist%(24*60))/60;
        int  inboxDiffMinuteHist = (int)inboxMinuteDiffHist%60;

        inboxDiffDayStrH         = Integer.toString(inboxDiffDayHist);
        inboxDiffHoursStrH       = (inboxDiffHoursHist == 0)? "00":Integer.toString(inboxDiffHoursHist);
        inboxDiffMinuteStrH      = (inboxDiffMinuteHist == 0)?"00":Integer.toString(inboxDiffMinuteHist);

        menuLocation1      = null;
        menuLocation2      = null;
        menuLocation3      = null;
        menuLocation4      = null;
        
        // None of the lookup arguments depend on the current row. A lookup that returns null
        // leaves the matching link variable as it was.
        menuLocation1 = MenuLocation.search("iemagntasss.jsp", fndRespId, fndAppId , localLang);
        menuLocation2 = MenuLocation.search("iemspv_queuesearch.jsp", fndRespId, fndAppId , localLang);
        menuLocation3 = MenuLocation.search("iemspv_inboxsearch.jsp", fndRespId, fndAppId , localLang);
        EMCLogger.out("Menu Location1 : " + menuLocation1, EMCLogger.INFORMATION, "ActivityMonitorBean.buildTree");
        EMCLogger.out("Menu Location2 : " + menuLocation2, EMCLogger.INFORMATION, "ActivityMonitorBean.buildTree");
        EMCLogger.out("Menu Location4 : " + menuLocation3, EMCLogger.INFORMATION, "ActivityMonitorBean.buildTree");
        
        // Account-level links are the menu URLs with this account's email_account_id appended as a
        // further query parameter.
        if ( menuLocation1 != null )
          agentCountDest = menuLocation1.getURL()+"&hidEmailAccountId="+userTreeArr[index].email_account_id;
        if ( menuLocation2 != null )
          queueCountDest = menuLocation2.getURL()+"&hidEmailAccountId="+userTreeArr[index].email_account_id;
        if ( menuLocation3 != null )
          inboxCountDest = menuLocation3.getURL()+"&hidEmailAccountId="+userTreeArr[index].email_account_id;
        // A new dictionary is created for each node, so values put here belong to this account
        // node only.
        accountData = new DictionaryData();
        
        accountData.put("queueCount",       userTreeArr[index].queue_count);      
        accountData.put("inboxCount",       userTreeArr[index].inbox_count);
        accountData.put("queueWaitTime",    dayDiffStr+":"+hoursDiffStr+":"+minuteDiffStr);             
        accountData.put("queueAverageTime", queueDiffDayStrA+":"+queueDiffHoursStrA+":"+queueDiffMinuteStrA);
        accountData.put("inboxWaitTime",    inboxDiffDayStrA+":"+inboxDiffHoursStrA+":"+inboxDiffMinuteStrA);
        accountData.put("inboxAverageTime", inboxDiffDayStrH+":"+inboxDiffHoursStrH+":"+inboxDiffMinuteStrH);
        accountData.put("agentCount",       userTreeArr[index].agent_count);
        accountData.put("agentCountDest",   agentCountDest);
        accountData.put("queueCountDest",   queueCountDest);
        accountData.put("inboxCountDest",   inboxCountDest);
        
        // Comparing the literal to the field means a null flag counts as nonzero, just like any
        // value other than true.
        if ( "true".equals(userTreeArr[index].queue_zero_flag) )
          accountData.put("queueCountSwitcher",  "zero");
        else
          accountData.put("queueCountSwitcher" , "nonzero");
        if ( "true".equals(userTreeArr[index].inbox_zero_flag) )
          accountData.put("inboxCountSwitcher",  "zero");
        else
          accountData.put("inboxCountSwitcher" , "nonzero");
       
        // account_classification_name is the text shown for both account rows and classification
        // rows.
        accountName = userTreeArr[index].account_classification_name;  
        actNode     = new JTFTreeNode(accountData);
        actNode.setText(accountName);

        // Account nodes start collapsed, with their classification children hidden.
        actNode.setExpandable("collapsed");
        
        // Moves past the account row so the inner loop starts at its first classification row, if
        // there is one.
        ++ index;

        // following rows up to the next account row (classification_id == -1) are its classifications
        while ( (index < resultSetSize )  && (userTreeArr[index].classification_id).intValue() != -1)
        {
          // Each classification row gets the same four duration conversions as its account row,
          // with the shared variables overwritten.
          totalDifMinutes= (userTreeArr[index].queue_wait_time).longValue();
          dayDiff        = (int)totalDifMinutes/(24*60);
          hoursDiff      = (int)(totalDifMinutes%(24*60))/60;
          minuteDiff     = (int)totalDifMinutes%60;

          dayDiffStr     = Integer.toString(dayDiff);
          hoursDiffStr   = Integer.toString(hoursDiff);
          minuteDiffStr  = Integer.toString(minuteDiff);

          // hours / minute : if 0, then .. set to 00
          if (hoursDiff == 0)
            hoursDiffStr  = "00";
          if (minuteDiff == 0)
            minuteDiffStr = "00";
          
          queueMinuteDiffA     = (userTreeArr[index].queue_average_time).longValue();
          queueDiffDayA        = (int)queueMinuteDiffA/(24*60);
          queueDiffHoursA      = (int)(queueMinuteDiffA%(24*60))/60;
          queueDiffMinuteA     = (int)queueMinuteDiffA%60;

          queueDiffDayStrA     = Integer.toString(queueDiffDayA);
          queueDiffHoursStrA   = Integer.toString(queueDiffHoursA);
          queueDiffMinuteStrA  = Integer.toString(queueDiffMinuteA);

          if (queueDiffHoursA == 0)
            queueDiffHoursStrA  = "00";
          if (queueDiffMinuteA == 0)
            queueDiffMinuteStrA = "00";

          inboxMinuteDiffA     = (userTreeArr[index].inbox_wait_time).longValue();
          inboxDiffDayA        = (int)inboxMinuteDiffA/(24*60);
          inboxDiffHoursA      = (int)(inboxMinuteDiffA%(24*60))/60;
          inboxDiffMinuteA     = (int)inboxMinuteDiffA%60;

          inboxDiffDayStrA     = Integer.toString(inboxDiffDayA);
          inboxDiffHoursStrA   = Integer.toString(inboxDiffHoursA);
          inboxDiffMinuteStrA  = Integer.toString(inboxDiffMinuteA);

          if (inboxDiffHoursA == 0)
            inboxDiffHoursStrA  = "00";
          if (inboxDiffMinuteA == 0)
            inboxDiffMinuteStrA = "00";  
      
          inboxMinuteDiffHist   = (userTreeArr[index].inbox_average_time).longValue();
          inboxDiffDayHist      = (int)inboxMinuteDiffHist/(24*60);
          inboxDiffHoursHist    = (int)(inboxMinuteDiffHist%(24*60))/60;
          inboxDiffMinuteHist   = (int)inboxMinuteDiffHist%60;

          inboxDiffDayStrH      = Integer.toString(inboxDiffDayHist);
          inboxDiffHoursStrH    = (inboxDiffHoursHist == 0)? "00":Integer.toString(inboxDiffHoursHist);
          inboxDiffMinuteStrH   = (inboxDiffMinuteHist == 0)?"00":Integer.toString(inboxDiffMinuteHist);
          
              
          // Classification links keep the menu URL from .jsp onward and put the advanced-search
          // page name in front. For example, a URL such as iemspv_queuesearch.jsp?a=1 becomes
          // iemspv_queueadvancesearch.jsp?a=1, followed by the account and classification ids.
          // indexOf returning -1 would make substring throw.
          if (menuLocation2 != null)
          {
            String loc;
            loc = menuLocation2.getURL();
            loc = loc.substring(loc.indexOf(".jsp"));
            queueCountDest = "iemspv_queueadvancesearch"+loc+"&hidEmailAccountId="+userTreeArr[index].email_account_id+"&hidClassificationId="+userTreeArr[index].classification_id;
          }
          // Same rewrite for the inbox link, using the inbox advanced-search page name.
          if (menuLocation3 != null)
          {
            String loc;
            loc = menuLocation3.getURL();
            loc = loc.substring(loc.indexOf(".jsp"));         
            inboxCountDest = "iemspv_inboxadvancesearch"+loc+"&hidEmailAccountId="+userTreeArr[index].email_account_id+"&hidClassificationId="+userTreeArr[index].classification_id;
          }
          
          accountData = new DictionaryData();
          accountData.put("queueCount",       userTreeArr[index].queue_count);      
          accountData.put("inboxCount",       userTreeArr[index].inbox_count);
          accountData.put("queueWaitTime",    dayDiffStr+":"+hoursDiffStr+":"+minuteDiffStr);             
          accountData.put("queueAverageTime", queueDiffDayStrA+":"+queueDiffHoursStrA+":"+queueDiffMinuteStrA);
          accountData.put("inboxWaitTime",    inboxDiffDayStrA+":"+inboxDiffHoursStrA+":"+inboxDiffMinuteStrA);
          accountData.put("inboxAverageTime", inboxDiffDayStrH+":"+inboxDiffHoursStrH+":"+inboxDiffMinuteStrH);
          // Classification nodes show no agent count and no agent link; only account rows fill
          // these keys.
          accountData.put("agentCount",       "");
          accountData.put("agentCountDest",   "");
          accountData.put("queueCountDest",   queueCountDest);
          accountData.put("inboxCountDest",   inboxCountDest);
          
          if ( "true".equals(userTreeArr[index].queue_zero_flag) )
            accountData.put("queueCountSwitcher",  "zero");
          else
            accountData.put("queueCountSwitcher" , "nonzero");
          if ( "true".equals(userTreeArr[index].inbox_zero_flag) )
            accountData.put("inboxCountSwitcher",  "zero");
          else
            accountData.put("inboxCountSwitcher" , "nonzero");
            
          classificationName = userTreeArr[index].account_classification_name;           
          classificationNode = new JTFTreeNode(accountData);
          classificationNode.setText(classificationName);
          
          // Children are attached in result order, so classifications appear in the order the
          // procedure returned them.
          actNode.add(classificationNode);
          index++;
        }
        // The account node joins the root only after all its classification rows have been
        // consumed.
        parent.add(actNode);
        // step back so the loop increment lands on the next account row
        if (index < resultSetSize)
          index --;
      }

    }
    catch (Exception e)
    {
      throw e;
    }
    finally
    {
      try
      {
        // Runs on both success and failure. A failure while releasing is swallowed, so it cannot
        // replace an exception already thrown from the try block.
        if (con != null) TransactionScope.releaseConnection(con);
      }
      catch (Exception inE)
      {
        // ignored
      }
    }
    // Reached only when the build succeeds; exceptions leave before this log line.
    EMCLogger.out("buildTree Exit... ", EMCLogger.DEBUG, "ActivityMonitorBean.buildTree");
    return;
  }



  /**
   * Returns the root of the agent activity tree, with one child per agent row and grandchildren
   * per account row. The filter and tree-state values come from the current servlet request.
   */
  static public JTFTreeNode getAgentActivity(FrameworkContext context)
                         throws Exception
  {
    DictionaryData accountData     = new DictionaryData();
    String              lastLoginTime       = "";
    JTFTreeNode         returnTreeNode      = null;
    // The hg* values and maintainState are read as raw request parameters and passed on, later
    // encoded, into the requeue and transfer links.
    String              searchAgentRole     = context.getServletRequest().getParameter("hidMonitorAgentRole");
    String              searchAgent         = context.getServletRequest().getParameter("hidMonitorSearchAgent");
    String              hgEvent             = context.getServletRequest().getParameter("event");
    String              hgSource            = context.getServletRequest().getParameter("source");
    String              hgState             = context.getServletRequest().getParameter("state");
    String              hgRoot              = context.getServletRequest().getParameter("root");
    String              hgNode              = context.getServletRequest().getParameter("node");    
    String              maintainState       = context.getServletRequest().getParameter("maintainState");
    
    // Trimming only non-null values keeps null as null, so the checks below can tell a missing
    // parameter from an empty one.
    searchAgentRole= (searchAgentRole==null)?searchAgentRole:searchAgentRole.trim();
    searchAgent    = (searchAgent==null)?searchAgent:searchAgent.trim();
    
    if (searchAgent != null && !searchAgent.equals(""))
    {
      searchAgent = searchAgent.trim();
      // Turns the agent filter into a prefix match: smi becomes smi%, while smi% is left as is.
      // Null or empty filters skip this step.
      if (searchAgent.charAt(searchAgent.length()-1) != '%') searchAgent = searchAgent+"%";
    }
    // Defaulting to 0 matters because buildAgentTree passes the role to new BigDecimal, which
    // would throw on null or an empty string; a non-numeric role still throws there.
    if (searchAgentRole == null || "".equals(searchAgentRole))
      searchAgentRole = "0";

    try
    {  
      String actName = Architecture.getMessageManagerInstance().getMessage("IEM_SPV_AGENTS");
  
      accountData.put("accountName", actName);
      returnTreeNode = new JTFTreeNode(accountData);
      returnTreeNode.setText(actName);
      // Passes the adjusted filter and role plus the raw tree-state parameters; encoding happens
      // inside the builder.
      buildAgentTree(returnTreeNode, searchAgentRole, searchAgent, hgEvent, hgSource, hgState, hgRoot, hgNode, maintainState); 
    }
    catch (Exception e)
    {
      throw e;
    }
    return returnTreeNode;
  }

  /**
   * Fills parent from IemSpvMonitoringPvt.getAgentActivity rows in the order the procedure returns
   * them: an agent row, then its account rows, until the next row whose email_account_id is -1.
   * The first row is always treated as an agent row. With no rows at all, the root's text becomes
   * the no-data message and no child nodes are added.
   */
  private static void buildAgentTree(JTFTreeNode parent, String searchAgentRole, String searchAgent, String hgEvent, String hgSource, String hgState, String hgRoot, String hgNode, String maintainState)
               throws Exception
  {
    EMCLogger.out("buildAgentTree Enter... ", EMCLogger.DEBUG, "ActivityMonitorBean.buildAgentTree");
    JTFTreeNode actNode                  = null;
    JTFTreeNode agnNode                  = null;
    DictionaryData accountData           = null;
    int index                            = 0;
    IemSpvMonitoringPvt.AgentActivity activity[][]           = new IemSpvMonitoringPvt.AgentActivity[1][];
    OracleConnection con                 = null;
    BigDecimal         lastUpdateDate       = new BigDecimal("1.0");
    String             language             = "F";
    String []          msg                  = new String[1];
    BigDecimal []      iReturnCode          = new BigDecimal[1];
    String []          errMsgBuffer         = new String[1];
    long               totalAverageMinutes  = 0;
    long               totalOldestMinutes   = 0;
    int                day                  = 0;
    int                hours                = 0;
    int                minute               = 0;
    String             day_a                = "";
    String             hours_a              = "";
    String             minute_a             = "";
    String             day_o                = "";
    String             hours_o              = "";
    String             minute_o             = "";
    String             lastLoginDate        = "";
    String             accountName          = "";
    String             resSvrName           = "";
    String             classificationDest   = "";
    String             agentCountDest       = "";
    String             emailCountDest       = "";
    String             requeueAllDest       = "";
    String             transferAllDest      = "";
    String             switcher             = "";
    String             requeueAllImage      = "";
    String             menuLocation         = "";
    String             escapedAgent         = "";
    int                idx                  = 0;
    
    MenuLocation   menuLocation1 = null;
    MenuLocation   menuLocation2 = null;
    MenuLocation   menuLocation3 = null;
    
    // escapedAgent stays empty when there is no filter; otherwise it is the wildcarded filter,
    // including any trailing %, passed through Utils.encode.
    if (searchAgent != null)
    escapedAgent = Utils.encode(searchAgent);

    // encodeParam passes null through, and string concatenation then writes such a value into the
    // URLs below as the text null.
    String escapedRole = encodeParam(searchAgentRole);
    hgEvent       = encodeParam(hgEvent);
    hgSource      = encodeParam(hgSource);
    hgState       = encodeParam(hgState);
    hgRoot        = encodeParam(hgRoot);
    hgNode        = encodeParam(hgNode);
    maintainState = encodeParam(maintainState);

    // As in buildTree, the ids are parsed before any connection is taken.
    int fndAppId         = Integer.parseInt(GeneralPreference.getCurrentApplicationIDForCurrentUser());
    int fndRespId        = Integer.parseInt(GeneralPreference.getCurrentResponsibilityIDForCurrentUser());
    String localLang     = GeneralPreference.getDefaultLanguage();
    if (localLang == null || localLang.equals("")) localLang = "US";
    EMCLogger.out("Language : " + localLang, EMCLogger.DEBUG, "ActivityMonitorBean.buildAgentTree");
    
    try
    {
      con = (OracleConnection)TransactionScope.getConnection();

      // The role is sent as a number and the agent filter as a prefix pattern; activity[0]
      // receives the rows.
      IemSpvMonitoringPvt.getAgentActivity(con, lastUpdateDate, language, // input parameters
                            "F", new BigDecimal(searchAgentRole), searchAgent, activity, msg, iReturnCode,  errMsgBuffer);
      IemSpvMonitoringPvt.AgentActivity [] resultsetArr = activity[0];
      
      int resultSetSize = resultsetArr.length;
      // The message is looked up on every call, but it is used only when the result is empty.
      String noData = Architecture.getMessageManagerInstance().getMessage("IEM_NO_DATA");
      if (resultSetSize == 0)
        parent.setText(noData);
       
      for (; index < resultSetSize; index++)
      {
        // Same minute breakdown as in buildTree, done twice per row, for the average and the
        // oldest age, reusing day, hours and minute. For example, 2880 minutes gives 2:00:00.
        totalAverageMinutes = (resultsetArr[index].average_age).longValue();
        day                 = (int)totalAverageMinutes/(24*60);
        hours               = (int)(totalAverageMinutes%(24*60))/60;
        minute              = (int)totalAverageMinutes%60;

        day_a               = Integer.toString(day);
        hours_a             = (hours == 0)?"00":Integer.toString(hours);
        minute_a            = (minute == 0)?"00":Integer.toString(minute);

        totalOldestMinutes  = (resultsetArr[index].oldest_age).longValue();
        day                 = (int)totalOldestMinutes/(24*60);
        hours               = (int)(totalOldestMinutes%(24*60))/60;
        minute              = (int)totalOldestMinutes%60;

        day_o               = Integer.toString(day);
        hours_o             = (hours == 0)?"00":Integer.toString(hours);
        minute_o            = (minute == 0)?"00":Integer.toString(minute);

        // The three lookups use fixed page names, not row data, and are repeated for every agent
        // row.
        menuLocation1 = MenuLocation.search("iemagntshsss.jsp", fndRespId, fndAppId, localLang);
        menuLocation2 = MenuLocation.search("iemspv_emcagentsearch.jsp", fndRespId, fndAppId , localLang);
        menuLocation3 = MenuLocation.search("iemspv_agentactivitymonitor.jsp", fndRespId, fndAppId , localLang);
        
        EMCLogger.out("Menu Location1 : " + menuLocation1, EMCLogger.DEBUG, "ActivityMonitorBean.buildTree");
        EMCLogger.out("Menu Location2 : " + menuLocation2, EMCLogger.DEBUG, "ActivityMonitorBean.buildTree");
        EMCLogger.out("Menu Location4 : " + menuLocation3, EMCLogger.DEBUG, "ActivityMonitorBean.buildTree");
        
        if ( menuLocation1 != null )
        {
          menuLocation = menuLocation1.getURL();
          // The first nine characters of the URL are replaced with iemaccta and the rest is kept;
          // a URL shorter than nine characters would make substring throw. The agent's resource_id
          // is then appended.
          menuLocation = "iemaccta" + menuLocation.substring(9); 
          agentCountDest = menuLocation+"&resourceId="+resultsetArr[index].resource_id;

        }

        if ( menuLocation3 != null )
        {
         menuLocation = menuLocation3.getURL();
         // The requeue page name replaces the first 27 characters of the URL. At agent level,
         // messageSelected carries assigned_email_count, and the search and tree-state parameters
         // are echoed so the target page can return to this view.
         menuLocation = "iemspv_inboxrequeue" + menuLocation.substring(27); 
         requeueAllDest =     menuLocation+"&messageSelected="+resultsetArr[index].assigned_email_count+"&resourceId="+resultsetArr[index].resource_id + "&spvPageType=agentactivity" + 
                         "&hidMonitorSearchAgent="+escapedAgent+"&hidMonitorAgentRole="+escapedRole +
                         "&hgEvent="+hgEvent+"&hgSource="+hgSource+"&hgState="+hgState+
                         "&hgRoot="+hgRoot+"&hgNode="+hgNode+"&hgMaintainState="+maintainState;
        } 
        
        accountData     = new DictionaryData();
        // A null login time is treated as empty, so the date formatting below is skipped for it.
        lastLoginDate   = resultsetArr[index].last_login_time;
        if (lastLoginDate == null) lastLoginDate = "";
        
        SimpleDateFormat formatter = SPVUtils.getAgentDateFormat();
        SimpleDateFormat serverFormatter = SPVUtils.getDBServerDateFormat();
        String dateS = lastLoginDate;
        // Non-empty values are reformatted by SPVUtils.formatDate using the agent display format
        // and the database server format.
        if ( !dateS.equals("") ) {
          dateS = SPVUtils.formatDate( dateS, formatter, serverFormatter );
        }
        
        accountData.put("emailCount",       resultsetArr[index].email_count);
        accountData.put("averageAge",       day_a+":"+hours_a+":"+minute_a);
        accountData.put("oldestAge",        day_o+":"+hours_o+":"+minute_o);
        accountData.put("lastLoginTime",    dateS);
        accountData.put("accountCount",     resultsetArr[index].account_count);
        accountData.put("agentCountDest",   agentCountDest);
        accountData.put("requeueAllDest",   requeueAllDest);
        // Agent rows always start with the requeue action shown and the transfer action hidden;
        // transfer is offered only on account rows below.
        accountData.put("countSwitcher",    "agent");   
        accountData.put("requeueAllSwitcher",  "show");
        accountData.put("transferAllSwitcher", "noshow");
        accountData.put("requeueAllImage" , "/OA_MEDIA/run_bidi_enabled.gif");
        accountData.put("transferAllImage" , "/OA_MEDIA/run_bidi_disabled.gif");
        
        // Only an exact false hides requeue; a null or any other flag value leaves it shown.
        if (   "false".equals(resultsetArr[index].requeue_all_flag)   )
        {
           accountData.put("requeueAllSwitcher", "noshow");
           accountData.put("requeueAllImage", "/OA_MEDIA/run_bidi_disabled.gif");
        }
        actNode     = new JTFTreeNode(accountData);
        
        actNode.setText(resultsetArr[index].resource_account_name);

        actNode.setExpandable("collapsed");
        
        // Steps onto the first account row of this agent before the inner loop.
        ++ index;
        
        // following rows up to the next agent row (email_account_id == -1) are its accounts
        while ( (index < resultSetSize )  && (resultsetArr[index].email_account_id).intValue() != -1)
        {
          // Account rows reuse the same average and oldest conversions, overwriting the agent's
          // values.
          totalAverageMinutes = (resultsetArr[index].average_age).longValue();
          day                 = (int)totalAverageMinutes/(24*60);
          hours               = (int)(totalAverageMinutes%(24*60))/60;
          minute              = (int)totalAverageMinutes%60;

          day_a               = Integer.toString(day);
          hours_a             = (hours == 0)?"00":Integer.toString(hours);
          minute_a            = (minute == 0)?"00":Integer.toString(minute);

          totalOldestMinutes  = (resultsetArr[index].oldest_age).longValue();
          day                 = (int)totalOldestMinutes/(24*60);
          hours               = (int)(totalOldestMinutes%(24*60))/60;
          minute              = (int)totalOldestMinutes%60;

          day_o               = Integer.toString(day);
          hours_o             = (hours == 0)?"00":Integer.toString(hours);
          minute_o            = (minute == 0)?"00":Integer.toString(minute);
        
          // The link keeps the menu URL from .jsp onward behind the agent inbox search page name,
          // and adds agentSummaryFlag plus the account and resource ids.
          if ( menuLocation2 != null)
          {
            String loc;
            loc = menuLocation2.getURL();
            loc = "iemspv_agentinboxsearch"+loc.substring(loc.indexOf(".jsp"));
            emailCountDest = loc+"&agentSummaryFlag=true"+"&hidEmailAccountId="+resultsetArr[index].email_account_id+"&resourceId="+resultsetArr[index].resource_id;
          }

          // At account level, messageSelected carries email_count, not assigned_email_count, and
          // the account id is added. spvPageType marks the link as coming from an account row.
          if ( menuLocation3 != null )
          {
            menuLocation        = menuLocation3.getURL();
          menuLocation = "iemspv_inboxrequeue" + menuLocation.substring(27); 
        requeueAllDest =     menuLocation+"&messageSelected="+resultsetArr[index].email_count+"&hidEmailAccountId="+
                                resultsetArr[index].email_account_id+
                             "&resourceId="+resultsetArr[index].resource_id + 
                             "&spvPageType=agentaccountactivity" + 
                             "&hidMonitorSearchAgent="+escapedAgent+"&hidMonitorAgentRole="+escapedRole+
                         "&hgEvent="+hgEvent+"&hgSource="+hgSource+"&hgState="+hgState+
                         "&hgRoot="+hgRoot+"&hgNode="+hgNode+"&hgMaintainState="+maintainState;

             //transfer
             menuLocation = menuLocation3.getURL();
             // The transfer link starts again from the same URL with a different page name, and
             // carries the same parameters as the requeue link.
             menuLocation = "iemspv_inboxtransfer" + menuLocation.substring(27);

             transferAllDest = menuLocation+"&messageSelected="+resultsetArr[index].email_count+"&hidEmailAccountId="+
                                         resultsetArr[index].email_account_id +
                                         "&resourceId="+resultsetArr[index].resource_id +
                                         "&spvPageType=agentaccountactivity" +
                                         "&hidMonitorSearchAgent="+escapedAgent+"&hidMonitorAgentRole="+escapedRole+
                             "&hgEvent="+hgEvent+"&hgSource="+hgSource+"&hgState="+hgState+
                             "&hgRoot="+hgRoot+"&hgNode="+hgNode+"&hgMaintainState="+maintainState;
          }
          accountData = new DictionaryData();
          accountData.put("emailCount",       resultsetArr[index].email_count);
          accountData.put("averageAge",       day_a+":"+hours_a+":"+minute_a);
          accountData.put("oldestAge",        day_o+":"+hours_o+":"+minute_o);
          // Account rows leave login time, account count and agent link empty; only agent rows
          // fill them.
          accountData.put("lastLoginTime",    "");
          accountData.put("accountCount",     "");
          accountData.put("agentCountDest",   "");
          accountData.put("requeueAllDest",   requeueAllDest);
          accountData.put("transferAllDest",  transferAllDest);
          accountData.put("emailCountDest",   emailCountDest);
          // Both actions start shown on account rows; the check below can hide them.
          accountData.put("transferAllSwitcher", "show");
          accountData.put("requeueAllSwitcher",  "show");
          accountData.put("requeueAllImage" , "/OA_MEDIA/run_bidi_enabled.gif");
          accountData.put("transferAllImage", "/OA_MEDIA/run_bidi_enabled.gif");
          accountData.put("countSwitcher",    "account");   
          
          // Either a true zero_flag or an email_count of 0 hides both actions and swaps in the
          // disabled images. email_count must not be null here, or longValue throws.
          if (   "true".equals(resultsetArr[index].zero_flag) ||
                 (resultsetArr[index].email_count.longValue() == 0)               )
           {
              accountData.put("transferAllSwitcher", "noshow");
              accountData.put("requeueAllSwitcher" , "noshow");
              accountData.put("requeueAllImage" , "/OA_MEDIA/run_bidi_disabled.gif");
              accountData.put("transferAllImage" , "/OA_MEDIA/run_bidi_disabled.gif");
           }
           // A true zero_flag also switches the count display to its agent form; an email_count of
           // 0 alone does not.
           if (   "true".equals(resultsetArr[index].zero_flag)  )
           {
              accountData.put("countSwitcher",  "agent");
           }
          agnNode = new JTFTreeNode(accountData);
          agnNode.setText(resultsetArr[index].resource_account_name);
        
          actNode.add(agnNode);
          index++;
        }
        // The agent node joins the root only after all its account rows have been attached.
        parent.add(actNode);
        // step back so the loop increment lands on the next agent row
        if (index < resultSetSize)
          index --;
      }

    }
    catch (Exception e)
    {
      throw e;
    }
    finally
    {
      try
      {
        // Release failures are ignored, so an exception from the main block is not replaced.
        if (con != null) TransactionScope.releaseConnection(con);
      }
      catch (Exception inE)
      {
        // ignored
      }
    }
    EMCLogger.out("buildAgentTree Exit... ", EMCLogger.DEBUG, "ActivityMonitorBean.buildAgentTree");
    return;
  }

  /**
   * Returns null for null and otherwise the Utils.encode form of the value, so callers can encode
   * optional request parameters without checking each one.
   */
  private static String encodeParam(String value)
  {
    return (value == null) ? null : Utils.encode(value);
  }

}
