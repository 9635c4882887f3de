/*
 * Supplies the data objects for an agent activity monitor page built on the oracle.cabo UI
 * library. Each public static method takes the framework context, page, path and mode, and returns
 * a DataObject for the renderer to bind: grid rows, column formats, headers, a role drop-down and
 * refresh info. Errors pass between methods through the page properties EHError and EHErrorType.
 * getHgridData and getDropDownDataForRole write them and getErrorData reads them, so getErrorData
 * only reports them if it runs after those. getHGridProxy keeps the tree grid's expand and focus
 * state in session attributes between requests.
 */
package oracle.apps.iem.spv;

import java.util.Date;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.ui.model.JTFTreeNode;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.util.FNDLookups;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;

public class AgentActivityMonitor {

  static public final String RCS_ID = "$Header: AgentActivityMonitor.java 120.0 2005/06/02 14:14:40 appldev noship $";
  static public final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.spv");

    /**
     * A DataSet view over a DataObjectList that exposes a window of at most _blocksize items,
     * starting at the position _start, which counts from 1. Through selectValue it answers the
     * keys data, all, start, max, size and itemN, so bound page elements can read both the window
     * and the full list.
     */
    static class myTable implements DataSet
    {
        public myTable(DataObjectList list, int blocksize)
        {
          super();
          _list = list;
          _blocksize = blocksize;
        }

        /**
         * Set the offset into the list for calculating the item.  This is
         * how we use a single myTable for all items in the list.
         */
        public void setStart(int val)
        {
          // There is no bounds check here; the value only shifts the results of later getItem and
          // getLength calls.
          _start = val;
        }

        public Object selectValue(RenderingContext context, Object key)
        {
          String val = (String) key;
          if ("data".equals(val))
            return this;
          else if ("all".equals(val))
            return _list;
          else if ("start".equals(val))
            return new Integer(_start);
          else if ("max".equals(val))
            return _list == null ? new Integer(0) : new Integer(_list.getLength());
          else if ("size".equals(val))
            return new Integer(_blocksize);
          else if (val.startsWith("item"))
          {
            try
            {
              // For a key like item3, substring(4) yields 3 and the item comes from getItem(3); a
              // non-numeric suffix, or an index the list rejects, is caught and yields null.
              return getItem(Integer.parseInt(val.substring(4)));
            }
            catch (Exception e)
            {
              return null;
            }
          }
          else
            return null;
        }

        public DataObject getItem(int i)
        {
          // Shifts by the window start: with _start 4, getItem(0) reads list index 3 and
          // getItem(2) reads index 5.
          return _list.getItem(i + _start - 1);
        }

        public int getLength()
        {
          if (_list == null)
            return 0;
          else
          {
            // Counts the items from _start to the end: a 10-item list with _start 4 gives 7, and a
            // _blocksize of 5 then caps the result at 5; a blocksize of 0 or less means no cap.
            int len = _list.getLength() - _start + 1;
            if (_blocksize > 0)
              return (_blocksize < len) ? _blocksize : len;
            else
              return len;
          }
        }

        private DataObjectList _list;
        /**
         * Starts at 1 so that, without setStart, getItem(0) maps to the first list element and
         * getLength covers the whole list.
         */
        private int            _start = 1;
        private int            _blocksize;
      }

      /**
       * Builds the map that the page's message area reads. A stored EHError takes precedence.
       * Otherwise a non-empty msgCount request parameter turns the map into a confirmation whose
       * text depends on actionType. With neither, error is FALSE.
       */
      public static DataObject getErrorData(FrameworkContext ctx,
                                   Page page,
                                   String path,
                                   String mode)
      {
        EMCLogger.out("getErrorData Enter... ", EMCLogger.DEBUG,
                          "ActivityMonitorBean.getErrorData");

           String ehError = page.getProperty("EHError");
           String ehErrorType = page.getProperty("EHErrorType");

           MessageManagerInter mgr = null;
           String text = null;
           // Each table is sized for one message's token count; h2 serves both the same-queue
           // requeue branch and the transfer branch, and only one of the two runs.
           Hashtable h1 = new Hashtable(1);
           Hashtable h2 = new Hashtable(2);
           Hashtable h3 = new Hashtable(3);

           String countStr = ctx.getServletRequest().getParameter("msgCount");
           String agentName = ctx.getServletRequest().getParameter("agentName");
           String agentNameTo = ctx.getServletRequest().getParameter("transferAgentName");
           String accountName = ctx.getServletRequest().getParameter("accountName");
           String groupName = ctx.getServletRequest().getParameter("groupName");
           String actionType = ctx.getServletRequest().getParameter("actionType");

           DictionaryData map = new DictionaryData();

             // Error text that getHgridData or getDropDownDataForRole put on the page wins over
             // any confirmation.
             if ((ehError != null) && (!ehError.equals("")))
             {
               map.put("error", Boolean.TRUE);
               map.put("errorType", ehErrorType);
               map.put("errorMessage", ehError);
             }
             else
             {
                if ((countStr != null) && (!countStr.equals("")))
                {
                  try {
                         // error and errorType are set before the message lookup, so if anything
                         // below throws, the map still reports a confirmation but carries no
                         // errorMessage.
                         map.put("error", Boolean.TRUE);
                         map.put("errorType","confirmation");
                         mgr = Architecture.getMessageManagerInstance();

                         // A missing actionType parameter makes this comparison throw, and the
                         // empty catch absorbs it, leaving the map as set just above.
                         if(actionType.equals("AgentActivityRequeue")){

                           // Hashtable rejects null values, so a missing agentName parameter
                           // throws here and the message stays unset.
                           h1.put("AGENT", agentName);
                           map.put("errorMessage", mgr.getMessage("IEM_SPV_REQUEUE_CONFIRM3", h1));
                         }
                         else if(actionType.equals("AgentAccountActivityRequeueSameQueue")){

                           h2.put("AGENT", agentName);
                           h2.put("ACCOUNT", accountName);
                           map.put("errorMessage", mgr.getMessage("IEM_SPV_REQUEUE_CONFIRM4", h2));
                         }
                         else if(actionType.equals("AgentAccountActivityRequeue")) {

                           h3.put("AGENT", agentName);
                           h3.put("ACCOUNT", accountName);
                           h3.put("GROUP", groupName);
                           map.put("errorMessage", mgr.getMessage("IEM_SPV_REQUEUE_CONFIRM5", h3));


                         }
                         else{
                           // Any other actionType is treated as a transfer: agentName fills
                           // TOAGENT and transferAgentName fills FROMAGENT in
                           // IEM_SPV_TRANSFER_CONFIRM2.
                           h2.put("TOAGENT", agentName);
                           h2.put("FROMAGENT", agentNameTo);
                           map.put("errorMessage", mgr.getMessage("IEM_SPV_TRANSFER_CONFIRM2", h2));
                         }






                  } catch (Exception ex) {}
                }
                else
                  map.put("error", Boolean.FALSE);
             }

               EMCLogger.out("getErrorData Exit... ", EMCLogger.DEBUG,
                                    "ActivityMonitorBean.getErrorData");
              return map;
      }

      /**
       * Returns a proxy that describes how the tree grid should change for this request, keyed on
       * the event parameter, with the grid state carried across requests in the session.
       */
      public static DataObject getHGridProxy(FrameworkContext ctx,
                                                 Page page,
                                                 String path,
                                                 String mode)
      {
         EMCLogger.out("getHgridProxy Enter... ", EMCLogger.DEBUG,
                           "ActivityMonitorBean.getHgridProxy");

        HttpServletRequest req = ctx.getServletRequest();
        // Get the state of the tree grid from the current request.
        String event = req.getParameter("event");
        String source = req.getParameter("source");
        String state = req.getParameter("state");
        String root = req.getParameter("root");
        String node = req.getParameter("node");

        String maintain = req.getParameter("maintainState");

        // Missing parameters become empty strings and present ones are trimmed, so the event
        // comparisons below never see null from the request.
        event       = (event == null? "" : event.trim());
        source      = (source == null ? "" : source.trim());
        state       = (state == null ? "" : state.trim());
        root        = (root == null ? "" : root.trim());
        node        = (node == null ? "" : node.trim());

        // When the tree is expanded, collapsed, or selected
        // we want to preserve the state stored earlier in the
        // ServletSessionManager, not get it from the current
        // HttpServletRequest.  This stops us from loosing the
        // Java state of the users JTFTreeNodeList.
        // NOTE:  We are assuming that the data related
        // to the state does NOT change while the user is
        // merely expanding, collapsing, and selecting.
        if ("true".equals(maintain))
        {
          // Restores the values saved by the latest request that did not ask to maintain state;
          // the null-to-empty defaults above are not reapplied to these values.
          event     = (String)ServletSessionManager.getAttribute("AHGEVENT");
          source    = (String)ServletSessionManager.getAttribute("AHGSOURCE");
          state     = (String)ServletSessionManager.getAttribute("AHGSTATE");
          root      = (String)ServletSessionManager.getAttribute("AHGROOT");
          node      = (String)ServletSessionManager.getAttribute("AHGNODE");
        }
        else
        {
          // The values are saved already trimmed, so a later maintainState=true request replays
          // exactly these values.
          ServletSessionManager.setAttribute("AHGEVENT", event);
          ServletSessionManager.setAttribute("AHGSOURCE", source);
          ServletSessionManager.setAttribute("AHGSTATE", state);
          ServletSessionManager.setAttribute("AHGROOT", root);
          ServletSessionManager.setAttribute("AHGNODE", node);
        }

        ClientStateHGridDataProxy myProxy = null;

        // expand passes the toggled node, focus passes only state and root, and expandAll and
        // collapseAll pass true or false; any other event, including an empty one, yields a
        // default proxy.
        if ("expand".equals(event))
        {
          myProxy = new ClientStateHGridDataProxy(state,
                                                       root,
                                                       node);
        }
        else if ("focus".equals(event))
        {
          myProxy = new ClientStateHGridDataProxy(state,
                                                       root);
        }
        else if ("expandAll".equals(event))
        {
          myProxy = new ClientStateHGridDataProxy(state,
                                                       root,
                                                       true);
        }
        else if ("collapseAll".equals(event))
        {
          myProxy = new ClientStateHGridDataProxy(state,
                                                       root,
                                                       false);
        }
        else
          myProxy = new ClientStateHGridDataProxy();

        EMCLogger.out("getHgridProxy Exit... ", EMCLogger.DEBUG,
                          "ActivityMonitorBean.getHgridProxy");
        // Create new ClientStateHGridDataProxy whose type is proxy.  Framework will render it.
                 return new DictionaryData("proxy", myProxy);
      }



        /**
         * Wraps the agent activity tree from ActivityMonitorBean.getAgentActivity under the key
         * data. On any exception it returns null. Only when the exception has non-empty message
         * text does it record that text in EHError, with type error, for getErrorData to show.
         */
        public static DataObject getHgridData(FrameworkContext ctx,
                                            Page page,
                                            String path,
                                            String mode)
        {
            EMCLogger.out("getHgridData Enter... ", EMCLogger.DEBUG,
                              "ActivityMonitorBean.getHgridData");
            JTFTreeNode node      = null;
            String errorMessage    = null;


            int errorCond = -1;
            try
            {
                node = ActivityMonitorBean.getAgentActivity(ctx);
            }
            catch ( Exception ex )
            {
                // Report the error through the page and return no data
                errorMessage = ex.getMessage();
                if ( (errorMessage != null) && (!errorMessage.equals("")) )
                {
                  page.setProperty("EHError",     errorMessage);
                  page.setProperty("EHErrorType", "error");
                }

                return null;
            }

           EMCLogger.out("getHgridData Exit... ", EMCLogger.DEBUG,
                              "ActivityMonitorBean.getHgridData");
           return new DictionaryData("data", node);
        }

         /**
          * Describes the seven grid columns in order: five number columns, then two icon button
          * columns, none wrapping, each with a fixed percentage width; the fourth column is the
          * widest at 19%. dataFormat and width must each keep seven entries to match list, or the
          * loop indexes past their end.
          */
         public static DataObject getColumnFormatsData(FrameworkContext ctx,
                                               Page page,
                                               String path,
                                               String mode) throws Exception
          {

            EMCLogger.out("getColumnFormatsData Enter... ", EMCLogger.DEBUG,
                              "ActivityMonitorBean.getColumnFormatsData");

           String[] dataFormat = {"numberFormat","numberFormat",
                                  "numberFormat","numberFormat","numberFormat",
                                  "iconButtonFormat", "iconButtonFormat"};

           String[] width = {"8%", "8%", "8%", "19%", "8%", "8%", "8%"};

           DictionaryData[] list = new DictionaryData[7];

           for (int i = 0; i < list.length; i++)
           {
             DictionaryData map = new DictionaryData();
             list[i] = map;
             map.put("columnDataFormat", dataFormat[i]);
             map.put("cellNoWrapFormat", "true");
             map.put("width", width[i]);
           }
           ArrayDataSet ds = new ArrayDataSet(list);
           EMCLogger.out("getColumnFormatsData Exit... ", EMCLogger.DEBUG,
                                                                      "ActivityMonitorBean.getColumnFormatsData");
           return new DictionaryData("data", ds);
        }



    /**
     * Returns the seven column headings, in the same order as getColumnFormatsData, wrapped in a
     * myTable with blocksize 0 so that the whole header list is exposed.
     */
    public static DataObject getHeaderData(FrameworkContext ctx,
                                                        Page page,
                                                        String path,
                                                        String mode)
		{
		    EMCLogger.out("getHeaderData Enter... ", EMCLogger.DEBUG,
                              "ActivityMonitorBean.getHeaderData");

           // Globalization stuff
           MessageManagerInter mgr = null;
           String accLabel = null;
           String agentNameLabel = null;
           String availaGroupLabel = null;
           String profileLabel = null;
           String agentStateLabel = null;
           String timeLabel = null;
           String actionLabel = null;

           // Any failure while fetching messages is ignored; labels fetched before the failure
           // keep their text and the rest stay null.
           try{
           mgr   = Architecture.getMessageManagerInstance();
           accLabel = mgr.getMessage("IEM_SPV_IBMONITOR_HEADER1");
           agentNameLabel = mgr.getMessage("IEM_SPV_IBMONITOR_HEADER2");
           availaGroupLabel = mgr.getMessage("IEM_SPV_IBMONITOR_HEADER3");
           profileLabel = mgr.getMessage("IEM_SPV_ASSIGNAGENT_HEADER3");
           agentStateLabel = mgr.getMessage("IEM_SPV_IBMONITOR_HEADER4");
           timeLabel = mgr.getMessage("IEM_SPV_IBMONITOR_HEADER5");
           actionLabel = mgr.getMessage("IEM_SPV_IBMONITOR_HEADER6");
         }
           catch (Exception ex){}

           String[] labels = {accLabel,
                              agentNameLabel, availaGroupLabel,
                              profileLabel, agentStateLabel, timeLabel, actionLabel};
          // Every column starts sortable but unsorted; only the column named by sortColumn gets a
          // direction.
          String[] sortables = {"yes", "yes", "yes", "yes", "yes", "yes","yes"};



          String col = ctx.getServletRequest().getParameter("sortColumn");
          String sortState = ctx.getServletRequest().getParameter("sortState");

          col = page.getProperty("sortColumn");
          sortState = page.getProperty("sortState");

             if (col != null)
             {
               try
               {
                 // A non-numeric sortColumn, or one of 7 or more, throws and is swallowed, leaving
                 // every column as yes; negative numbers are skipped.
                 int column = Integer.parseInt(col);
                 if (column >= 0)
                 {
                   // The direction toggles: no state or descending becomes ascending, and any
                   // other state becomes descending. For example, sortColumn 2 with sortState
                   // ascending sets sortables[2] to descending.
                   if ((sortState == null) || (sortState.equals("")) ||
                       (sortState.equals("descending")))
                     sortables[column] = "ascending";
                   else
                     sortables[column] = "descending";
                 }
               } catch (Exception ex) {}
             }
             EMCLogger.out("getHeaderData Exit... ", EMCLogger.DEBUG,
                              "ActivityMonitorBean.getHeaderData");
           return new myTable(createHeader(labels, sortables), 0);
        }

        /**
         * Pairs each label with its sort setting by index, so sortable must be at least as long as
         * text.
         */
        private static ArrayDataSet createHeader(String[] text, String[] sortable)
         {
           DictionaryData[] list = new DictionaryData[text.length];

           for (int i = 0; i < text.length; i++)
           {
             DictionaryData e = new DictionaryData();
             list[i] = e;
             e.put("text", text[i]);
             e.put("sortable", sortable[i]);
           }
          return new ArrayDataSet(list);
        }

        /**
         * Supplies the refresh banner and echoes the agent search text and the role filter back to
         * the page. REFRESHTIME joins the localized label and the current time, formatted by
         * SPVUtils.getAgentDateFormat, with a colon and a space between them.
         */
        public static DataObject getUpdateData(FrameworkContext ctx,
                                                     Page page,
                                                     String path,
                                                     String mode)
        {
               EMCLogger.out("getUpdateData Enter... ", EMCLogger.DEBUG,
                                     "ActivityMonitorBean.getUpdateData");
              DictionaryData map = new DictionaryData();

               MessageManagerInter mgr  = null;
               String refreshSR = null, refreshTimeStr = null;
               Date dt          = null;
               long millis  = 0;
               String monitorValue  = null;
               String agentRole = null;

               monitorValue = ctx.getServletRequest().getParameter("hidMonitorSearchAgent");
               agentRole = ctx.getServletRequest().getParameter("hidMonitorAgentRole");

               // A failure anywhere in this block is swallowed, so the returned map may lack some
               // or all entries.
               try
               {
                  mgr = Architecture.getMessageManagerInstance();
                  refreshSR = mgr.getMessage("IEM_SPV_LAST_REFRESH_TIME");
                  millis = System.currentTimeMillis();
                  dt = new Date(millis);
                  refreshTimeStr = SPVUtils.getAgentDateFormat().format(dt);
                  map.put("REFRESHTIME", refreshSR+": "+refreshTimeStr);

                  // SEARCHAGENT is added only when the request carried a search value.
                  if(monitorValue != null)
                        map.put("SEARCHAGENT", monitorValue);



                  map.put("HIDAGENTROLE",agentRole);

                }
                catch (Exception e)
                {
               }

                EMCLogger.out("getUpdateData Exit... ", EMCLogger.DEBUG,
                                     "ActivityMonitorBean.getUpdateData");
        return map;
    }

    /**
     * Builds the three-entry agent role list: value 0 labelled with the IEM_ALL message, then
     * values 1 and 2 labelled from the IEM_AGENT_ROLE lookup. Failures are reported through
     * EHError and EHErrorType instead of being thrown.
     */
    public static DataObject getDropDownDataForRole(FrameworkContext ctx,
                                                    Page page,
                                                    String path,
                                                    String mode) throws Exception
    {
        EMCLogger.out("getDropDownDataForRole Enter... ", EMCLogger.DEBUG,
                          "ActivityMonitorBean.getDropDownDataForRole");
       // Fixed at three to match the hard-coded options below.
       int  size           = 3;
       DictionaryData[]  groups    = null;
       Hashtable fndHash   = null;
       String  agentRoleAll        = null;
       String  agent               = null;
       String  agentSuper          = null;
       String  agentActive         = null;

       String name = null, selval = null;

       MessageManagerInter mgr = null;

        /* Just show the error message thru the EH and dont throw an exception!! */
       try
       {
          fndHash = FNDLookups.getFNDValues(0, "IEM_AGENT_ROLE");
          mgr     = Architecture.getMessageManagerInstance();
          agentRoleAll  = mgr.getMessage("IEM_ALL");

          groups = new DictionaryData[size];
          selval  = ctx.getServletRequest().getParameter("hidMonitorAgentRole");
          if ( selval != null ) selval = selval.trim();

         // Without lookup values, the array keeps its three null slots.
         if ( fndHash != null )
         {
             groups[0] = new DictionaryData();
             groups[1] = new DictionaryData();
             groups[2] = new DictionaryData();
             groups[0].put("text", agentRoleAll);
             groups[0].put("value", "0" );

             groups[1].put("text", fndHash.get("1"));
             groups[1].put("value", "1" );

             groups[2].put("text", fndHash.get("2"));
             groups[2].put("value", "2" );

             // hidMonitorAgentRole picks the selection: 1 selects the second option, any other
             // non-empty value except 0 selects the third, and a missing, empty or 0 value selects
             // All. For example, 5 selects value 2.
             if ( (selval != null) && (!selval.equals("")) && (!selval.equals("0")) )
             {
               if (selval.equals("1"))
                {
                  groups[0].put("selected", Boolean.FALSE);
                  groups[1].put("selected", Boolean.TRUE);
                  groups[2].put("selected", Boolean.FALSE);
                 }
                  else
                   {
                     groups[0].put("selected", Boolean.FALSE);
                     groups[1].put("selected", Boolean.FALSE);
                     groups[2].put("selected", Boolean.TRUE);
                   }
                }
                  else
                   {
                     groups[0].put("selected", Boolean.TRUE);
                     groups[1].put("selected", Boolean.FALSE);
                     groups[2].put("selected", Boolean.FALSE);
                  }
         }
       }
       catch (Exception ex){
             // Only a non-empty message is recorded; the data set is still built from whatever
             // groups holds at this point.
             String errorMessage = ex.getMessage();
             if ( (errorMessage != null) && (!errorMessage.equals("")) ) {
                page.setProperty("EHError",     errorMessage);
                page.setProperty("EHErrorType", "error");
             }
       }

       EMCLogger.out("getDropDownDataForRole Exit... ", EMCLogger.DEBUG,
                           "ActivityMonitorBean.getDropDownDataForRole");
       ArrayDataSet ds = new ArrayDataSet(groups);
       return new DictionaryData("data", ds);
    }
}
