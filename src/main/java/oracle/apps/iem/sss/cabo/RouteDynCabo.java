/*
 * Drives a page for creating, viewing and updating a dynamic route. It does this through two event
 * handlers and several data providers that feed the rendered page. The request parameter "action"
 * selects the mode: empty means a new route, "DETAIL" loads a stored route by routeId, and any
 * other value redisplays and processes the submitted form. doUpdate validates the submitted fields
 * and the single rule row, then calls Route.update or Route.insert. The methods share state
 * through the page properties "EHError", "EHErrorType", "errorId" and "tablestart". Handlers and
 * lookups write these properties, and getErrorData, getTableData and myTable read them back when
 * the page is drawn.
 */
package oracle.apps.iem.sss.cabo;

import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.iem.sss.Lookups;
import oracle.apps.iem.sss.Route;
import oracle.apps.iem.sss.Rule;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;

public class RouteDynCabo
{ 
    public static final String RCS_ID = 
    "$Header: RouteDynCabo.java 120.1 2007/12/20 03:34:07 devuser ship $";  
    /**
     * Collects the values of the parameters named paramName + ":" + index, for each index from
     * start up to but not including end, and skips any that are null or empty. For example, with
     * paramName "x", start 0, end 3 and x:0="a", x:1="", x:2="b", the result is {"a","b"}. The
     * array is sized to the values kept, so it is empty when end <= start or nothing matches.
     */
    public static String[] getParameterValues(FrameworkContext context,String paramName, int start, int end)
    {
        ServletRequest request = context.getServletRequest();
        Vector v = new Vector();
        String value = null;
        String[] sA;
        for(int i = start; i < end; i++)
            {
                value = request.getParameter(paramName+":"+new Integer(i).toString());
                if ((value != null) && (!value.equals("")))
                    {
                        v.addElement(value);
                    }
            }
        sA = new String[v.size()];
        for(int i = 0; i < v.size()  ; i++)
            {
                sA[i] = (String)(v.elementAt(i));
            }
        return sA;
    }    
    /**
     * Stores the event's "value" parameter as the page property "tablestart", which getTableData
     * passes to myTable.setStart on the next render. A null value leaves the previous start in
     * place. The result text only reports the move.
     */
    public static EventResult doGoto(FrameworkContext context, Page page, PageEvent event) throws Throwable
    {
        EventResult eventResult = new EventResult();
        String s = event.getParameter("value");
        if (s != null) {
            page.setProperty("tablestart", s);
        }
        eventResult.setResult("event: move to row " + s);
        return eventResult;
    }
    /**
     * Handles the create and update submit. It reads the route header and rule row 0 from the
     * request, validates them in a fixed order, and saves through Route only when no message was
     * produced. Every problem is reported through page properties rather than thrown, except
     * number parsing, which can throw out of the method.
     */
    public static EventResult doUpdate(FrameworkContext context, Page page, PageEvent event) throws Throwable
    {        
        EventResult eventResult = new EventResult();
        MessageManagerInter mm = Architecture.getMessageManagerInstance();
        String action = "";
        String routeId = "";
        String routeType = "DYNAMIC";
        String routeName = ""; 
        String description = "";
        String paramType = "IEMNNUMBER";
        String procName = ""; 
        
        Vector rules = new Vector();
        Vector newRules = new Vector();
        String[] deleteIds = null;
        int i=1;
        Rule rule = new Rule();    
        Route route = new Route(); 
        String errMsg = "";
        String ruleValue = "";
        // The value -1 flags no row. Any other value is published as the page property "errorId",
        // and getTableData marks the row with that index as an error.
        int errorId = -1;/*default to "no error"*/
        Route existedRoute = null;
        /*Checking request parameter*/
        if(context.getServletRequest().getParameter("action")!=null)
          action = context.getServletRequest().getParameter("action");
        if(context.getServletRequest().getParameter("routeId")!=null)
          routeId  = context.getServletRequest().getParameter("routeId");
        // Header fields are read and checked only for a non-empty action other than DETAIL. An
        // "errorMessage" parameter is resolved through the message manager as a message name. The
        // name and procedure checks below replace that text when they fail.
        if ((action.equals("")==false) && (action.equals("DETAIL") == false)) {    
          /*Checking Route Name; routeName should not be null, etc.*/
          if(context.getServletRequest().getParameter("routeName")!=null)
            routeName  = ((context.getServletRequest().getParameter("routeName")).trim());
          if(context.getServletRequest().getParameter("description")!=null)
            description  = ((context.getServletRequest().getParameter("description")).trim());
          if(context.getServletRequest().getParameter("procName")!=null)
            procName  = ((context.getServletRequest().getParameter("procName")).trim());
          if(context.getServletRequest().getParameter("errorMessage")!=null)
            errMsg  = mm.getMessage(((context.getServletRequest().getParameter("errorMessage")).trim()));
         // errorId is parsed with Integer.parseInt, so a non-numeric value throws
         // NumberFormatException out of the handler.
         if((context.getServletRequest().getParameter("errorId")!=null) &&
            (!context.getServletRequest().getParameter("errorId").equals("")))
            errorId = Integer.parseInt(((context.getServletRequest().getParameter("errorId"))));

         // The name is checked before the procedure, so a form missing both reports only the
         // missing name.
         if(routeName.trim().equals("")){
            /*routeName should not be null*/
            errMsg = mm.getMessage("IEM_ADMIN_ROUTE_NO_NAME");
          }else if(procName.trim().equals("")){
            /*procName should be not null in a DynamicRoute*/
            errMsg = mm.getMessage("IEM_ADMIN_ROUTE_NO_PROC");
          }
          
          }
        /*Reading the rule of this Route*/    
        long ruleId = 0;
        String ruleName = "";
        String operatorType = "";
        ruleValue = "";
        String ruleStr = "";
        // Only index 0 of the rule table is read, so the form is handled as holding exactly one
        // rule.
        int i2 = 0; /*For Dynamic, only one Rule*/
        Rule delRule = null;
        // For every action except DETAIL, including an empty one, the rule is rebuilt from the
        // request and added as the only element of rules.
        if(action.equals("DETAIL")==false){
          rule = new Rule();              
          if(context.getServletRequest().getParameter("rule_table:ruleId:"+i2)!=null)
            rule.setruleId(Long.parseLong((context.getServletRequest().getParameter("rule_table:ruleId:"+i2))));
          if(context.getServletRequest().getParameter("paramType")!=null){
            paramType = (context.getServletRequest().getParameter("paramType"));
            rule.setKeyTypeCode(paramType);
          }
          if(context.getServletRequest().getParameter("rule_table:operator:"+i2)!=null){
            operatorType = ((context.getServletRequest().getParameter("rule_table:operator:"+i2)).trim());
            rule.setoperatorTypeCode(operatorType);
          }
          if(context.getServletRequest().getParameter("rule_table:ruleValue:"+i2)!=null){
            ruleValue = ((context.getServletRequest().getParameter("rule_table:ruleValue:"+i2)).trim());
            rule.setvalue(ruleValue);
          }           
          // The rule is checked only when the header passed, so at most one message is shown. The
          // value is checked before the operator, and errorId 0 points the table at the rule row.
          if (errMsg.equals("")) {
              if (ruleValue.trim().equals("")) {
                  errMsg = mm.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");
                  errorId = i2;
              } else if (operatorType.trim().equals("")) {
                  errMsg = mm.getMessage("IEM_ADMIN_ROUTE_RULE_NO_OPRT");
                  errorId = i2;
              }
          }
          rules.addElement(rule);
        }                        
       
        /*Finished creating Rule*/
        
        if(errMsg.equals(""))
          {
            // Only UPDATE and CREATE save anything. Any other action that passed validation falls
            // through to the error posting below, where there is nothing to post.
            if (action.equals("UPDATE")) {
                // A blank routeId or routeName skips the update without setting any message.
                if (routeId.trim().equals("")) {
                    /*When updating a route, route ID is not properly set.*/
                    i = 0;
                } else if (routeName.trim().equals("")) {    
                    i = 0;/*Nothing is done.*/
                } else {
                    route = new Route();
                    // The route ID is parsed before the try block, so a non-numeric routeId throws
                    // NumberFormatException out of the handler instead of becoming a page error.
                    route.setRouteId(Long.parseLong(routeId));
                    route.setName(routeName); 
                    route.setDescription(description);
                    route.setbooleanTypeCode(routeType);
                    route.setProcName(procName);
                    // The route carries the one submitted rule in rulesVec, an empty newRules
                    // vector and a null deleteIds array.
                    route.setrulesVec(rules);
                    route.setnewRulesVec(newRules);
                    route.setDeleteRuleIds(deleteIds);
            
                    try {

                        // On success only the STATUS property is set. On failure the exception
                        // text becomes errMsg and is posted here, and then posted again with the
                        // same text by the check after the branches.
                        Route.update(route);
                        eventResult.setProperty("STATUS","UPDATESUCCESS");
                    } catch (Exception e) {    
                        errMsg = e.getMessage();
                        if(errMsg!=null && errMsg.equals("")==false){
                            page.setProperty("EHError", errMsg);
                            page.setProperty("EHErrorType", "error");
                        }
                    }
                }
          } else if (action.equals("CREATE")) {
                // A blank name sets the no-name message, which the check after the branches posts
                // to the page.
                if (routeName.trim().equals("")) {
                    i = 0;
                    errMsg = mm.getMessage("IEM_ADMIN_ROUTE_NO_NAME");
                }                 
                else
                  {
                  
                    route = new Route();
                    route.setName(routeName); 
                    route.setDescription(description);
                    route.setbooleanTypeCode(routeType);
                    route.setrulesVec(rules);
                                   
                    try {
                        // Unlike update, insert receives the procedure name as a separate argument
                        // and the route has no ID set.
                        Route.insert(route,procName);
                        eventResult.setProperty("STATUS","CREATESUCCESS");
                    } catch (Exception e) {    
                        errMsg = e.getMessage();
                        if(errMsg!=null && errMsg.equals("")==false){
                            page.setProperty("EHError", errMsg);
                            page.setProperty("EHErrorType", "error");
                        }
                        i = 0;                                         
                    }
                }
              }
              // Posts any message left by the UPDATE or CREATE branch. A null message from an
              // exception is skipped.
              if(errMsg!= null && errMsg.equals("")==false){
                    page.setProperty("EHError", errMsg);
                    page.setProperty("EHErrorType", "error");
                  }
              i = 0;
              }
          else{            
            // Validation failed: nothing is saved. The message and the flagged row index are
            // published for getErrorData and getTableData.
            if(errMsg!= null && errMsg.equals("")==false){
                  page.setProperty("EHError", errMsg);
                  page.setProperty("EHErrorType", "error");
              }
            // errorId is published only on this path, so a row is marked in error only after a
            // failed validation.
            if (errorId != -1)
                page.setProperty("errorId", Integer.toString(errorId));
            i = 0;
          }
        return eventResult;
    }    
    /**
     * Builds the string-operator drop-down from the IEM_STRING_OPERATOR_TYPE_CODE lookup. Row 0 is
     * a blank entry so that no operator is preselected. If the lookup fails, lookups stays empty
     * and only the blank entry is listed.
     */
    public static DataObject getDropDownStrOperator(FrameworkContext context, Page page, String name, String value) throws Exception   
    {       
        String paramTypeInfo = "";
        LookupObject[] lookups= new LookupObject[0];
        int i = 0;

        try {
            lookups = Lookups.getLookupObjects("IEM_STRING_OPERATOR_TYPE_CODE");
        } catch (Exception e) {
            paramTypeInfo = e.getMessage();
            if (paramTypeInfo != null && !paramTypeInfo.equals("")) {
                page.setProperty("EHError", paramTypeInfo);
                page.setProperty("EHErrorType", "error");
            }
        }
        DictionaryData[] comboData = new DictionaryData[lookups.length + 1];
        comboData[0] = new DictionaryData();
        comboData[0].put("value", new String(""));
        comboData[0].put("text", new String(""));
        for (i = 0; i < lookups.length; i++) {
            comboData[i + 1] = new DictionaryData();
            comboData[i + 1].put(
                "value",
                lookups[i].getLookupCode());
            comboData[i + 1].put(
                "text",
                lookups[i].getMeaning());
        }
        ArrayDataSet adatObject = new ArrayDataSet(comboData);
        // The rows sit under the single key "data". Each row has a "value" holding the lookup code
        // and a "text" holding its meaning.
        return new DictionaryData("data", adatObject);
    }
    /**
     * Builds the numeric-operator drop-down from the IEM_NUMBER_OPERATOR_TYPE_CODE lookup, with a
     * blank row 0 followed by one row per lookup entry. If the lookup fails, its message is posted
     * as a page error and only the blank row is listed.
     */
    public static DataObject getDropDownNumOperator(FrameworkContext context, Page page, String name, String value) throws Exception   
    {       
        String paramTypeInfo = "";
        LookupObject[] lookups= new LookupObject[0];
        int i = 0;

        try {
            lookups = Lookups.getLookupObjects("IEM_NUMBER_OPERATOR_TYPE_CODE");
        } catch (Exception e) {
            paramTypeInfo = e.getMessage();
            if (paramTypeInfo != null && !paramTypeInfo.equals("")) {
                page.setProperty("EHError", paramTypeInfo);
                page.setProperty("EHErrorType", "error");
            }
        }
        DictionaryData[] comboData = new DictionaryData[lookups.length + 1];
        comboData[0] = new DictionaryData();
        comboData[0].put("value", new String(""));
        comboData[0].put("text", new String(""));
        for (i = 0; i < lookups.length; i++) {
            comboData[i + 1] = new DictionaryData();
            comboData[i + 1].put(
                "value",
                lookups[i].getLookupCode());
            comboData[i + 1].put(
                "text",
                lookups[i].getMeaning());
        }
        ArrayDataSet adatObject = new ArrayDataSet(comboData);
        return new DictionaryData("data", adatObject);
    }
    /**
     * Builds the parameter-type drop-down from the IEM_ROUTE_RETURN_TYPE lookup. Unlike the
     * operator lists it has no blank row, so the list has exactly one row per lookup entry and is
     * empty when the lookup fails.
     */
    public static DataObject getDropDownParamType(FrameworkContext context, Page page, String name, String value) throws Exception   
    {       
        String paramTypeInfo = "";
        LookupObject[] lookups= new LookupObject[0];
        int i = 0;

        try {
            lookups = Lookups.getLookupObjects("IEM_ROUTE_RETURN_TYPE");
        } catch (Exception e) {
            paramTypeInfo = e.getMessage();
            if (paramTypeInfo != null && !paramTypeInfo.equals("")) {
                page.setProperty("EHError", paramTypeInfo);
                page.setProperty("EHErrorType", "error");
            }
        }
        DictionaryData[] comboData = new DictionaryData[lookups.length];
        for (i = 0; i < lookups.length; i++) {
            comboData[i] = new DictionaryData();
            comboData[i].put(
                "value",
                lookups[i].getLookupCode());
            comboData[i].put(
                "text",
                lookups[i].getMeaning());
        }
        ArrayDataSet adatObject = new ArrayDataSet(comboData);
        return new DictionaryData("data", adatObject);
    }       
    
    
    /*  get error message if any */
    public static DataObject getErrorData(FrameworkContext context, Page page, String name, String value) {
        // Reads the message that handlers and lookups left on the page. "error" is FALSE when the
        // message is null or empty, and "errorType" and "errorMessage" are present only when it is
        // TRUE.
        String errorMessage = page.getProperty("EHError");
        String errorType = page.getProperty("EHErrorType");
        DictionaryData adat = new DictionaryData();
        if (errorMessage == null || errorMessage.equals("")) {
            adat.put("error", Boolean.FALSE);
        } else {
            adat.put("error", Boolean.TRUE);
            adat.put("errorType", errorType);
            adat.put("errorMessage", errorMessage);
        }
        return adat;
    }   
    /*Getting the basic route-related information*/
    public static DataObject getRouteData(FrameworkContext context, Page page, String name, String value) throws Exception   
    {       
        // For DETAIL the fields come from Route.loadDynRoute(routeId). For other actions the
        // submitted request values are echoed back, so a form rejected by doUpdate shows what was
        // typed. paramType defaults to IEMNNUMBER.
        String action = "";
        String routeId = "";
        String routeName = "";
        String procName = "";
        String description = "";
        String paramType = "IEMNNUMBER";
        String paramTypeInfo = "";
        LookupObject[] lookups= null;
        Route route = new Route();
        Vector rules = new Vector();
        String errMsg = ""; 
        DictionaryData adat = new DictionaryData();
        /*Checking request parameter*/
        if(context.getServletRequest().getParameter("action")!=null)
          action = context.getServletRequest().getParameter("action");
        if(context.getServletRequest().getParameter("routeId")!=null)
          routeId  = context.getServletRequest().getParameter("routeId");
        
        if(action.equals("DETAIL")){
          try {
            // Any exception here is swallowed, and fields copied before the failure keep their
            // loaded values. For example, if rulesVec is empty, elementAt(0) throws, so paramType
            // stays "IEMNNUMBER" while the name, description and procedure are kept.
            route = Route.loadDynRoute(routeId);
            if(route.getName()!= null)
              routeName  = route.getName();
            if(route.getDescription()!= null)
              description  = route.getDescription();
            if(route.getProcName()!= null)
              procName  = route.getProcName();
            if(route.getrulesVec() != null)
              paramType = ((Rule)(route.getrulesVec().elementAt(0))).getKeyTypeCode();
          } catch (Exception e) {
          }                    
        }
        else{
          if(context.getServletRequest().getParameter("routeName")!=null)
            routeName  = ((context.getServletRequest().getParameter("routeName")).trim());
          if(context.getServletRequest().getParameter("description")!=null)
            description  = ((context.getServletRequest().getParameter("description")).trim());
          if(context.getServletRequest().getParameter("procName")!=null)
            procName  = ((context.getServletRequest().getParameter("procName")).trim());
          if(context.getServletRequest().getParameter("paramType")!=null)
            paramType  = ((context.getServletRequest().getParameter("paramType")).trim());        
        }
        try {
            lookups = Lookups.getLookupObjects("IEM_ROUTE_CLASS_TYPE");
        } catch (Exception e) {
            paramTypeInfo = e.getMessage();
            if (paramTypeInfo != null && !paramTypeInfo.equals("")) {
                page.setProperty("EHError", paramTypeInfo);
                page.setProperty("EHErrorType", "error");
            }
        }
        // routeType is the display meaning of the DYNAMIC code in the IEM_ROUTE_CLASS_TYPE lookup.
        // If the lookup failed, lookups is null and the result is "".
        String routeType = getTranslatedLookupCode(lookups,"DYNAMIC");
      
          adat.put("routeName",routeName);
          adat.put("description",description);
          adat.put("procName",procName);
          adat.put("paramType",paramType);
          adat.put("routeType",routeType);
          return adat;
        }
    /**
     * Builds the one-row rule table. DETAIL loads rules with Route.load, an empty action starts
     * from a blank rule, and any other action rebuilds the rule from the request. Only element 0
     * of rules becomes a row. The result is wrapped in myTable with the start row taken from the
     * "tablestart" page property.
     */
    public static DataObject getTableData(FrameworkContext context, Page page, String name, String value) throws Exception
      { 
        String paramTypeInfo = "";
        String action = "";
        String routeId = "";  
        Vector rules = new Vector();
        Rule rule = new Rule();    
        Route route = new Route();          
        
       /*Checking request parameter*/
        if(context.getServletRequest().getParameter("action")!=null)
          action = context.getServletRequest().getParameter("action");
        if(context.getServletRequest().getParameter("routeId")!=null)
          routeId  = context.getServletRequest().getParameter("routeId");
        if(action.equals("DETAIL")){
           try {
              route = Route.load(routeId);
              if(route.getrulesVec() != null)
                 rules = route.getrulesVec();
           }
           catch (Exception e) {
                                      paramTypeInfo = e.getMessage();
                                      if (paramTypeInfo != null && !paramTypeInfo.equals("")) {
                                          page.setProperty("EHError", paramTypeInfo);
                                          page.setProperty("EHErrorType", "error");
                                      }
           }
           // A DETAIL view whose route has no rules, or whose load failed, still gets a blank rule
           // so that row 0 exists.
           if(rules.isEmpty())
             {
             rule = new Rule();
             rule.setvalue("");
             rule.setoperatorTypeCode("");
             rules.addElement(rule);
             }
        }
        else{
        if(action.equals(""))
          {
          /*This is Create-situation; start with one empty rule*/
            rule = new Rule();
            rule.setvalue("");
            rule.setoperatorTypeCode("");            
            rules.addElement(rule);
          }               
        }                   
        long ruleId = 0;
        String ruleValue = "";
        String oprType = "";
        /*For DETAIL and CREATE, it doesn't need to process with getParameter*/
        if((action.equals("DETAIL")==false) && action.equals("")==false){
          int i2 = 0; /*Only one Rule*/
          rule = new Rule();                         
          if(context.getServletRequest().getParameter("rule_table:ruleId:"+i2)!=null)
            rule.setruleId(Long.parseLong(context.getServletRequest().getParameter("rule_table:ruleId:"+i2)));
          if(context.getServletRequest().getParameter("paramType")!=null)
          {
            rule.setKeyTypeCode(((context.getServletRequest().getParameter("paramType")).trim()));
          }
          /*Adding for controlling the operator Lovs*/        
          if(context.getServletRequest().getParameter("rule_table:operator:"+i2)!=null)
            rule.setoperatorTypeCode(((context.getServletRequest().getParameter("rule_table:operator:"+i2)) .trim()));
          if(context.getServletRequest().getParameter("rule_table:ruleValue:"+i2)!=null)
            rule.setvalue(((context.getServletRequest().getParameter("rule_table:ruleValue:"+i2)).trim()));                   
            rules.addElement(rule);
        }     
        DictionaryData[] rows = new DictionaryData[1];      
        String oprVal = "";
        String ruleName = "";
        char lastChar = 'S'; 
        String nameStr = "";
        int errorId = -1;
        // errorId comes from doUpdate through the page property. It is parsed with
        // Integer.parseInt, so a non-numeric value throws out of the method.
        if(page.getProperty("errorId")!=null && (page.getProperty("errorId").equals("") == false))
          errorId = Integer.parseInt(page.getProperty("errorId"));
        /*Set the table's row data*/
        for (int i = 0; i < 1; i++) 
          {
          /*the fourth character of the key type selects the operator list*/
          oprVal = ((Rule)(rules.elementAt(i))).getKeyTypeCode();
          if ((oprVal != null) && (!(oprVal.equals("")))) {
            // For example, a key type of IEMNNUMBER has 'N' at index 3, so childNameOp becomes
            // newDataN. A letter other than S, D, N or T falls back to 'N' and clears the selected
            // key.
            lastChar = oprVal.charAt(3);
            switch (lastChar) {
              case 'S' :
                lastChar = 'S';
                break;
              case 'D' :
                lastChar = 'D';
                break;
              case 'N' :
                lastChar = 'N';
                break;
              case 'T' :
                lastChar = 'T';
                break;
              default :
                lastChar = 'N';
                /*this shows that it may contain some kind of exceptions*/
                oprVal = "";
                break;
            }
          } else {
            // With no key type the numeric operator list is used and nothing is preselected.
            oprVal = "";
            nameStr = "";
            lastChar = 'N';
          }
          rows[i] = new DictionaryData();        
          /*now can get the specific rule's operator type*/
          String opType = ((Rule)(rules.elementAt(i))).getoperatorTypeCode();
          rows[i].put("childName","newData"); 
          // The suffix from lastChar picks which operator data child the row's drop-down is bound
          // to.
          rows[i].put("childNameOp","newData" + lastChar);                  
          rows[i].put("selectedValueKey",oprVal);          
          rows[i].put("selectedValueOp",opType);
          
          rows[i].put("ruleValue",((Rule)(rules.elementAt(i))).getvalue());  
          rows[i].put("ruleId",new Long(((Rule)(rules.elementAt(i))).getruleId()));                  
          rows[i].put("dis",Boolean.FALSE);
          // The JavaScript link names this row's value field, rule_table:ruleValue:0, which is the
          // parameter doUpdate reads back.
          rows[i].put("lovDest","javascript:openWrap('rule_table:ruleValue:"+i+"');");
          // Only the row whose index equals errorId is marked, so with the default of -1 no row
          // shows an error.
          if (errorId == i) {
              rows[i].put("messageType", "error");
          } else {
              rows[i].put("messageType", "none");
          }
          }
        /*finished to set the table's row data*/                       
        ArrayDataSet adat = new ArrayDataSet(rows);
        int i = 0;
        // Pages the rows in blocks of 30. The start comes from "tablestart" as set by doGoto, and
        // a non-numeric value is printed and ignored, so the start stays at 1.
        myTable table = new myTable(adat, 30);
        String start = page.getProperty("tablestart");
        if (start != null) {
            try {
                table.setStart(Integer.parseInt(start));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } 
        return table;        
      }   
      
      
      /*
       * get the meaning of the lookup with the given code, or an empty string. 
       */
      public static String getTranslatedLookupCode(LookupObject[] lookups, String value) {
        // Linear search where the first matching code wins. Null lookups or no match gives "".
        String lookupStr = "";
        int i = 0;

        if (lookups != null) {
            for (i = 0; i < lookups.length; i++) {
                if (lookups[i].getLookupCode().equals(value)) {
                    lookupStr = lookups[i].getMeaning();
                    return lookupStr;
                }
            }
        }
        return lookupStr;
    }
    /**
     * Presents one page of a DataObjectList, using a 1-based start row and a block size.
     * selectValue answers "data", "all", "start", "max", "size" and "itemN" for the renderer.
     * getItem shifts a page-relative index to the list index idx + _start - 1, and getLength gives
     * the rows left from the start, capped by a positive block size. For example, with 10 rows and
     * start 3, item0 is list index 2 and the length is 8.
     */
    static class myTable implements DataSet {
        private DataObjectList _list;
        /**
         * Start is 1-based, so the default of 1 shows the list from its first row.
         */
        private int _start = 1;
        private int _blocksize;
        public myTable(DataObjectList lst, int blocksize) {
            _list = lst;
            _blocksize = blocksize;
        }
        public void setStart(int start) {
            _start = start;
        }
        /**
         * "itemN" parses the digits after "item". Any exception from parsing or fetching yields
         * null instead of propagating.
         */
        public Object selectValue(RenderingContext cntx, Object selector) {
            String selectStr = (String) selector;
            if (selectStr.equals("data")) {
                return this;
            } else if (selectStr.equals("all")) {
                return _list;
            } else if (selectStr.equals("start")) {
                return new Integer(_start);
            } else if (selectStr.equals("max")) {
                // "max" counts the whole list, not just the current block.
                return _list == null ? new Integer(0) : new Integer(_list.getLength());
            } else if (selectStr.equals("size")) {
                return new Integer(_blocksize);
            } else if (selectStr.startsWith("item")) {
                try {
                    return getItem(Integer.parseInt(selectStr.substring(4)));
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }
        }
        public DataObject getItem(int idx) {
            return _list.getItem(idx+_start - 1);
        }
        public int getLength() {
            if (_list == null)
                return 0;
            // Example: with 10 rows and start 3, len is 8. A block size of 30 returns 8, a block
            // size of 5 returns 5, and a block size of 0 or less means no cap.
            int len = _list.getLength() - _start + 1;
            if (_blocksize > 0) {
                return _blocksize < len ? _blocksize : len;
            } else {
                return len;
            }
        }
    }  
  }
