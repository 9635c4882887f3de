/*
 * Backs the edit page for a dynamic route classification that holds one rule row. The data methods
 * read request parameters, namely action, routeId, the form fields and the rule_table:<field>:0
 * cells. They return DictionaryData or a paged table for rendering. The event methods doUpdate and
 * doGoto validate or store input and leave their results as page properties. EHError and
 * EHErrorType carry error text from any method to getErrorData, errorId marks the rule row that
 * getTableData flags, and tablestart sets the first row myTable shows. An action of DETAIL loads a
 * stored classification, while other actions echo back what was posted.
 */
package oracle.apps.iem.sss.cabo;

import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.iem.sss.Lookups;
import oracle.apps.iem.sss.RouteClassification;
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

public class RouteClsDynCabo
{
   public final static String RCS_ID = "$Header: RouteClsDynCabo.java 120.1 2007/12/20 03:32:34 builder ship $";

   /**
    * Collects the non-empty values of the indexed parameters name:begin up to name:end-1. For
    * example, begin 1, end 4 with x:1="a", x:2="" and x:3 missing gives {"a"}.
    */
   public static String[] getParameterValues(FrameworkContext fwc, String name
                                          ,int begin, int end)
   {
      ServletRequest request = fwc.getServletRequest();

      Vector vecRest = new Vector();
      String rest = null;
      for (int i=begin; i<end; i++)
      {
         // Keys follow the same name:index form that the rule table cells use, such as
         // rule_table:operator:0.
         rest = request.getParameter(name+":"+(new Integer(i)).toString());

         if (rest != null && !rest.equals(""))
         {
            vecRest.addElement(rest);
         }
      }
      // The result array is sized to the matches only, so skipped indexes leave no null gaps; no
      // matches gives an empty array.
      String[] strRest = new String[vecRest.size()];
      for (int i=0; i<vecRest.size(); i++)
      {
         strRest[i] = (String) vecRest.elementAt(i);
      }
      return strRest;
   }

   /**
    * Stores the event's value parameter as the tablestart page property, which getTableData passes
    * to myTable.setStart; a missing value leaves the previous start unchanged.
    */
   public static EventResult doGoto(FrameworkContext context, Page page
                                 , PageEvent event) throws Throwable
   {
      EventResult res = new EventResult();

      String value = event.getParameter("value");
      if (value != null)
      {
         page.setProperty ("tablestart", value);
      }
      res.setResult("event: move to row " + value);

      return res;
   }

   /**
    * Reads the posted form and rule row 0, validates them, and either saves the classification or
    * leaves an error on the page. Success is reported by STATUS set to UPDATESUCCESS or
    * CREATESUCCESS on the result. Failure is reported by EHError and EHErrorType, plus errorId
    * when a rule cell is at fault.
    */
   public static EventResult doUpdate(FrameworkContext fwc, Page page
                                   , PageEvent event) throws Throwable
   {
      EventResult result = new EventResult();

      MessageManagerInter mgr = Architecture.getMessageManagerInstance();

      String action = "";
      String id     = "";
      String type   = "DYNAMIC";
      String name   = "";
      String desc   = "";
      // Default key type for the rule, replaced by the paramType form field when it is posted.
      String paramType = "IEMNNUMBER";
      String proc   = "";

      Vector      vRules    = new Vector();
      Vector      vNewRules = new Vector();
      String[]    arDelRule = null;
      int         begin     = 1;
      Rule        rule      = new Rule();
      String      errMsg    = "";
      RouteClassification  classification = new RouteClassification();
      String      operator = "";
      int         errorId = -1;
      String      value = "";

      if (fwc.getServletRequest().getParameter("action") != null)
      {
         action = fwc.getServletRequest().getParameter ("action");
      }

      if (fwc.getServletRequest().getParameter("routeId") != null)
      {
         id     = fwc.getServletRequest().getParameter ("routeId");
      }

      //Set Form Level Params
      if (!action.equals("") && !action.equals("DETAIL"))
      {
         // UPDATE takes the name from classNameBack and CREATE takes it from className, matching
         // the fields that getRouteData echoes for each action.
         if (action.equals("UPDATE"))
         {
            if (fwc.getServletRequest().getParameter("classNameBack") != null)
            {
               name = fwc.getServletRequest().getParameter("classNameBack").trim();
            }
         }
         else if (action.equals("CREATE"))
         {
            if (fwc.getServletRequest().getParameter("className") != null)
            {
               name = fwc.getServletRequest().getParameter("className").trim();
            }
         }
         if (fwc.getServletRequest().getParameter("description") != null)
         {
            desc = fwc.getServletRequest().getParameter("description").trim();
         }
         if (fwc.getServletRequest().getParameter("procName") != null)
         {
            proc = fwc.getServletRequest().getParameter("procName").trim();
         }
         if (fwc.getServletRequest().getParameter("errorMessage") != null)
         {
            // The errorMessage parameter is a message key, resolved to text through the message
            // manager.
            errMsg = mgr.getMessage(fwc.getServletRequest().
                              getParameter("errorMessage").trim());
         }
         // A non-numeric errorId makes parseInt throw out of the method. After this, a blank name
         // and then a blank procedure overwrite any posted errorMessage text, so only the first
         // failing check is reported.
         if (fwc.getServletRequest().getParameter("errorId") != null &&
             !fwc.getServletRequest().getParameter("errorId").equals(""))
         {
            errorId = Integer.parseInt(fwc.getServletRequest().
                                          getParameter("errorId"));
         }
         //Form Level Validations
         if (name.trim().equals(""))   errMsg = mgr.getMessage("IEM_ADMIN_CLASS_NO_NAME");
         else if (proc.trim().equals("")) errMsg = mgr.getMessage("IEM_ADMIN_ROUTE_NO_PROC");
      }

      //Set Table Level Params
      for(int i=0; !action.equals("DETAIL") && i<1; i++)
      {
          // The loop runs once, for row 0, whenever action is not DETAIL, including a blank
          // action. Each field is reset so a missing cell stays empty instead of carrying an
          // earlier value.
          long    tRuleId= 0;
          value = "";
          operator = "";
          paramType = "IEMNNUMBER";

          rule = new Rule();

          if (fwc.getServletRequest().getParameter("rule_table:ruleId:" + i)
                          != null)
          {
             // A non-numeric ruleId makes parseLong throw NumberFormatException, which is not
             // caught here.
             tRuleId = Long.parseLong(fwc.getServletRequest().
                          getParameter("rule_table:ruleId:" + i));
             rule.setruleId(tRuleId);
          }

          // paramType is one form-level field, not a per-row cell, so every rule gets the same key
          // type.
          if (fwc.getServletRequest().getParameter("paramType") != null)
          {
             paramType = fwc.getServletRequest().getParameter("paramType"
                         );
             rule.setKeyTypeCode(paramType);
          }

          if (fwc.getServletRequest().getParameter("rule_table:operator:" + i)
                          != null)
          {
             operator = fwc.getServletRequest().getParameter("rule_table:operator:" + i).trim();
             rule.setoperatorTypeCode(operator);
          }

          if (fwc.getServletRequest().getParameter("rule_table:ruleValue:" + i)
                          != null)
          {
             value = fwc.getServletRequest().getParameter("rule_table:ruleValue:" + i).trim();
             rule.setvalue(value);
          }
          //Table Level validations
          if (errMsg.equals(""))
          {
             // Rule checks run only when the form checks passed. A blank value is reported before
             // a blank operator, and errorId records the row index, 0, so getTableData can flag
             // that row.
             if(value.trim().equals("")) {errMsg = mgr.getMessage("IEM_ADMIN_ROUTE_RULE_NO_VALUE");errorId=i;}
             else if (operator.trim().equals("")) {errMsg = mgr.getMessage("IEM_ADMIN_ROUTE_RULE_NO_OPRT");errorId=i;}
          }
          vRules.addElement(rule);
      }

      // The save branch runs only when no error text was gathered above.
      if (errMsg.equals(""))
      {
         if (action.equals("UPDATE"))
         {
            // With a blank routeId nothing is saved and no STATUS is set, yet no message is shown
            // either.
            if (id.trim().equals("")){begin = 0;}
            else if (name.trim().equals(""))   {begin = 0;}
            else
            {
               // A non-numeric routeId throws here, before the try block, so the error leaves the
               // method instead of reaching the page.
               classification.setClasId(Long.parseLong(id));
               classification.setName(name);
               classification.setDescription(desc);
               classification.setbooleanTypeCode(type);
               classification.setProcName(proc);


               // The rules vector holds only row 0, the new-rules vector is empty and the
               // delete-id array is null.
               classification.setrulesVec(vRules);
               classification.setnewRulesVec(vNewRules);
               classification.setDeleteRuleIds(arDelRule);
               try
               {
                  // If update throws, STATUS stays unset and the exception message becomes the
                  // page error.
                  RouteClassification.update(classification);
                  result.setProperty ("STATUS", "UPDATESUCCESS");
               }
               catch ( Exception ex )
               {
                    errMsg = ex.getMessage();
                    if (errMsg!=null && !errMsg.equals(""))
                    {
                       page.setProperty ("EHError", errMsg);
                       page.setProperty ("EHErrorType", "error");
                    }
               }
            }
         }
         else if (action.equals("CREATE"))
         {
            // CREATE puts name, description, type and rules on the classification but passes the
            // procedure name to insert as a separate argument.
            if (name.trim().equals(""))   {begin = 0;errMsg = mgr.getMessage("IEM_ADMIN_ROUTE_NO_NAME");}
            else
            {
               classification.setName(name);
               classification.setDescription(desc);
               classification.setbooleanTypeCode(type);
               classification.setrulesVec(vRules);

               try
               {
                  RouteClassification.insert(classification,proc);
                  result.setProperty ("STATUS", "CREATESUCCESS");
               }
               catch ( Exception ex )
               {
                    errMsg = ex.getMessage();
                    if (errMsg!=null && !errMsg.equals(""))
                    {
                       page.setProperty ("EHError", errMsg);
                       page.setProperty ("EHErrorType", "error");
                    }
                    begin = 0;
               }
            }
         }

         //Error Message
         if (errMsg!=null && !errMsg.equals(""))
         {
            // errMsg holds the exception text after a failed save, so this sets the same page
            // error again; after a success it is still empty and nothing is set.
            page.setProperty ("EHError", errMsg);
            page.setProperty ("EHErrorType", "error");
         }

         begin = 0;
      }
      else
      {
         // Validation failure path: errorId is set only when a rule cell failed, not when a form
         // field failed.
         if (errMsg!=null && !errMsg.equals(""))
         {
            page.setProperty ("EHError", errMsg);
            page.setProperty ("EHErrorType", "error");
         }

         if (errorId != -1)
         {
            page.setProperty ("errorId", Integer.toString(errorId));
         }
         begin = 0;
      }


      return result;
   }

   /**
    * Builds the string-operator dropdown: a blank entry followed by one value/text pair per lookup
    * row. For example, 3 lookup rows give 4 items.
    */
   public static DataObject getDropDownStrOperator(FrameworkContext fwc
                         ,Page page, String dataSourceName, String childName)
      throws Exception
   {
      //Lookup type of the string operators
      String type = "";
   
      type = "IEM_STRING_OPERATOR_TYPE_CODE";
   
      LookupObject lookupList[] = new LookupObject[0];
      // The loop body runs exactly once. If the lookup throws, lookupList stays empty, so the
      // dropdown holds only the blank entry and the error goes to the page.
      for(int i=0; i<1; i++)
      {
         try
         {
            //Create LookUpObject using Helper Class
            lookupList = Lookups.getLookupObjects(type);
         }
         catch(Exception ex)
         {
            String errMsg = ex.getMessage();
            if(errMsg!=null && !errMsg.equals(""))
            {
               page.setProperty("EHError",errMsg);
               page.setProperty("EHErrorType","error");
            }
         }
      }
   
      DictionaryData[] items
            = new DictionaryData[lookupList.length+1];
      // The blank first entry lets the user leave the operator unset, which doUpdate then reports
      // as a missing operator.
      items[0] = new DictionaryData();

      items[0].put("value",new String(""));
      items[0].put("text",new String(""));
      for(int i=0; i<lookupList.length; i++)
      {
         items[i+1] = new DictionaryData();
         items[i+1].put("value", lookupList[i].getLookupCode());
         items[i+1].put("text", lookupList[i].getMeaning());  //Translated Text for Display
      }
   
      ArrayDataSet adsDropdown = new ArrayDataSet(items);
   
      return new DictionaryData("data", adsDropdown);
   }

   /**
    * Same dropdown as getDropDownStrOperator, built from the number-operator lookup type.
    */
   public static DataObject getDropDownNumOperator(FrameworkContext fwc
                         ,Page page, String dataSourceName, String childName)
      throws Exception
   {
      //Lookup type of the number operators
      String type = "";

      type = "IEM_NUMBER_OPERATOR_TYPE_CODE";

      LookupObject lookupList[] = new LookupObject[0];
      for(int i=0; i<1; i++)
      {
         try
         {
            //Create LookUpObject using Helper Class
            lookupList = Lookups.getLookupObjects(type);
         }
         catch(Exception ex)
         {
            String errMsg = ex.getMessage();
            if(errMsg!=null && !errMsg.equals(""))
            {
               page.setProperty("EHError",errMsg);
               page.setProperty("EHErrorType","error");
            }
         }
      }

      DictionaryData[] items
            = new DictionaryData[lookupList.length+1];
      items[0] = new DictionaryData();

      items[0].put("value",new String(""));
      items[0].put("text",new String(""));
      for(int i=0; i<lookupList.length; i++)
      {
         items[i+1] = new DictionaryData();
         items[i+1].put("value", lookupList[i].getLookupCode());
         items[i+1].put("text", lookupList[i].getMeaning());  //Translated Text for Display
      }

      ArrayDataSet adsDropdown = new ArrayDataSet(items);

      return new DictionaryData("data", adsDropdown);
   }

   /**
    * The parameter-type dropdown has no blank entry, so item count equals lookup row count and a
    * failed lookup yields an empty list.
    */
   public static DataObject getDropDownParamType(FrameworkContext fwc
                         ,Page page, String dataSourceName, String childName)
      throws Exception
   {
      //Lookup type of the route parameter types
      String type = "";

      type = "IEM_ROUTE_RETURN_TYPE";

      LookupObject lookupList[] = new LookupObject[0];
      for(int i=0; i<1; i++)
      {
         try
         {
            //Create LookUpObject using Helper Class
            lookupList = Lookups.getLookupObjects(type);
         }
         catch(Exception ex)
         {
            String errMsg = ex.getMessage();
            if(errMsg!=null && !errMsg.equals(""))
            {
               page.setProperty("EHError",errMsg);
               page.setProperty("EHErrorType","error");
            }
         }
      }

      DictionaryData[] items
            = new DictionaryData[lookupList.length];

      for(int i=0; i<lookupList.length; i++)
      {
         items[i] = new DictionaryData();
         items[i].put("value", lookupList[i].getLookupCode());
         items[i].put("text", lookupList[i].getMeaning());  //Translated Text for Display
      }

      ArrayDataSet adsDropdown = new ArrayDataSet(items);

      return new DictionaryData("data", adsDropdown);
   }

   /**
    * Turns the EHError and EHErrorType page properties into an error flag plus type and text; an
    * empty or missing message gives error=false only.
    */
   public static DataObject getErrorData(FrameworkContext fwc
                         ,Page page, String dataSourceName, String childName)
   {
      String errMsg = page.getProperty ("EHError");
      String errType = page.getProperty ("EHErrorType");

      DictionaryData item = new DictionaryData();
      if (errMsg!=null && !errMsg.equals(""))
      {
         item.put ("error", Boolean.TRUE);
         item.put ("errorType", errType);
         item.put ("errorMessage", errMsg);
      }
      else
      {
         item.put ("error", Boolean.FALSE);
      }

      return item;
   }

   /**
    * Supplies the header fields routeName, description, procName, paramType and routeType. For
    * DETAIL it loads them from storage; otherwise it echoes the posted values.
    */
   public static DataObject getRouteData(FrameworkContext fwc
                           ,Page page, String dataSourceName, String childName) throws Exception
   {
      String            action = "";
      String            id     = "";
      String            name   = "";
      String            proc   = "";
      String            desc   = "";
      String            paramType = "IEMNNUMBER";
      String            type   = "";
      LookupObject      lookupList[] = null;
      RouteClassification clsf;
      Vector            vRoutes = new Vector();

      clsf = new RouteClassification();

      DictionaryData item = new DictionaryData();

      if (fwc.getServletRequest().getParameter("action") != null)
      {
         action = fwc.getServletRequest().getParameter ("action");
      }
      if (fwc.getServletRequest().getParameter("routeId") != null)
      {
         id = fwc.getServletRequest().getParameter ("routeId");
      }

      if(action.equals("DETAIL"))
      {
         for(int i=0; i<1; i++)
         {
            try
            {
               // Any exception in this block is ignored, so the fields keep their blank defaults
               // and paramType stays IEMNNUMBER.
               clsf = RouteClassification.loadDynClassification(id);
               if (clsf.getName()!=null)
               {
                  name = clsf.getName();
               }
               if (clsf.getDescription()!=null)
               {
                  desc = clsf.getDescription();
               }
               if (clsf.getProcName()!=null)
               {
                  proc = clsf.getProcName();
               }
               if (clsf.getrulesVec()!=null)
               {
                  vRoutes = clsf.getrulesVec();
                  // The key type shown for the classification is taken from its first rule.
                  paramType = ((Rule)vRoutes.elementAt(0)).getKeyTypeCode();
               }
            }
            catch(Exception ex)
            {
            }
         }
      }
      else
      {
          // A blank action is treated like CREATE, so the first page load reads className.
          if (action.equals("UPDATE"))
          {
             if (fwc.getServletRequest().getParameter("classNameBack") != null)
             {
                name = fwc.getServletRequest().getParameter("classNameBack").trim();
             }
          }
          else if (action.equals("CREATE") || action.equals(""))
          {
             if (fwc.getServletRequest().getParameter("className") != null)
             {
                name = fwc.getServletRequest().getParameter("className").trim();
             }
          }
          if (fwc.getServletRequest().getParameter("description") != null)
          {
             desc = fwc.getServletRequest().getParameter("description").trim();
          }
          if (fwc.getServletRequest().getParameter("procName") != null)
          {
             proc = fwc.getServletRequest().getParameter("procName").trim();
          }
         if (fwc.getServletRequest().getParameter("paramType") != null)
         {
            paramType = fwc.getServletRequest().getParameter("paramType").trim();
         }
      }

      for(int i=0; i<1; i++)
      {
         try
         {
            lookupList = Lookups.getLookupObjects("IEM_ROUTE_CLASS_TYPE");
         }
         catch(Exception ex)
         {
            String errMsg = ex.getMessage();
            if(errMsg!=null && !errMsg.equals(""))
            {
               page.setProperty("EHError",errMsg);
               page.setProperty("EHErrorType","error");
            }
         }
      }
      // routeType is the translated meaning of the DYNAMIC code, or "" if the lookup failed or has
      // no such code.
      type = getTranslatedLookupCode(lookupList, "DYNAMIC");

      item.put("routeName", name);
      item.put("description", desc);
      item.put("procName", proc);
      item.put("paramType", paramType);
      item.put("routeType", type);

      return item;

   }

   /**
    * Builds the one-row rule table, either loaded for DETAIL, blank for a blank action, or rebuilt
    * from the posted cells. It marks the row named by errorId and wraps the rows in a myTable that
    * starts at tablestart.
    */
   public static DataObject getTableData(FrameworkContext fwc
                         ,Page page, String dataSourceName, String childName)
      throws Exception
   {
      String action = "";
      String id     = "";
      Vector  vRules = new Vector();
      Rule rule      = new Rule();
      RouteClassification clsf   = new RouteClassification ();

      //Get Parameters from form Level ie. action and Id
      if (fwc.getServletRequest().getParameter("action") != null)
      {
         action = fwc.getServletRequest().getParameter ("action");
      }
      if (fwc.getServletRequest().getParameter("routeId") != null)
      {
         id = fwc.getServletRequest().getParameter ("routeId");
      }
      //get list of rules for classification of type dynamic
      if(action.equals("DETAIL"))
      {
         for(int i=0; i<1; i++)
         {
            try
            {
               // Rules are loaded through load, while getRouteData loads header fields through
               // loadDynClassification. A failure puts the exception text on the page and leaves
               // vRules empty.
               clsf = RouteClassification.load(id);
               if (clsf.getrulesVec()!=null)
               {
                  vRules = clsf.getrulesVec();
               }
            }
            catch(Exception ex)
            {
               String errMsg = ex.getMessage();
               if(errMsg!=null && !errMsg.equals(""))
               {
                  page.setProperty("EHError",errMsg);
                  page.setProperty("EHErrorType","error");
               }
            }
         }
      }
      else if (action.equals(""))
      {
         // First visit: one empty row so the table renders an input line.
         rule = new Rule();
         rule.setvalue("");
         rule.setoperatorTypeCode("");
         vRules.addElement(rule);
      }

      long        tRuleId = 0;
      String      operator = "";
      String      value = "";
      String      paramType = "";

      //Put Data from form Back into vRules
      for(int i=0; !action.equals("DETAIL") && i<1 && !action.equals(""); i++)
      {
          // For actions other than DETAIL and blank, row 0 is rebuilt from the posted cells so the
          // user's input survives a redisplay after errors.
          tRuleId = 0;
          value = "";
          operator = "";
          paramType = "";
          rule = new Rule();

          if (fwc.getServletRequest().getParameter("rule_table:ruleId:" + i) != null)
          {
             tRuleId = Long.parseLong(fwc.getServletRequest().getParameter("rule_table:ruleId:" + i));
             rule.setruleId(tRuleId);
          }

          if (fwc.getServletRequest().getParameter("paramType") != null)
          {
            paramType = fwc.getServletRequest().getParameter("paramType").trim();
            rule.setKeyTypeCode(paramType);
          }

          if (fwc.getServletRequest().getParameter("rule_table:operator:" + i) != null)
          {
             operator = fwc.getServletRequest().getParameter("rule_table:operator:" + i).trim();
             rule.setoperatorTypeCode(operator);
          }

          if (fwc.getServletRequest().getParameter("rule_table:ruleValue:" + i) != null)
          {
             value = fwc.getServletRequest().getParameter("rule_table:ruleValue:" + i).trim();
             rule.setvalue(value);
          }
          vRules.addElement(rule);
      }

      String    oprt = "";
      String    paramKeyType     = "N";
      String    selectedValueKey ="";
      String    selectedValueOp  ="";
      String      messageType = "none";
      DictionaryData[] items = new DictionaryData[1];
      int         errorId = -1;

      // errorId is placed on the page by doUpdate when a rule cell failed validation.
      if (page.getProperty("errorId")!=null && !page.getProperty("errorId").equals(""))
      {
         errorId = Integer.parseInt(page.getProperty("errorId"));
      }

      // Guarantees row 0 exists, so elementAt(0) below always has an element.
      if (vRules.isEmpty())
      {
         rule = new Rule();
         rule.setvalue("");
         rule.setoperatorTypeCode("");
         vRules.addElement(rule);
      }

      for(int i=0; i<1; i++)
      {
         items[i] = new DictionaryData();
         // For example, IEMNNUMBER has N at index 3, giving paramKeyType N, so the operator
         // dropdown uses the number list.
         paramType = (((Rule)vRules.elementAt(i)).getKeyTypeCode());
         if (paramType!=null && !paramType.equals(""))
         {
            // The fourth character of the key type selects the operator list
            switch(paramType.charAt(3))
            {
               case 'S': paramKeyType     = "S";
                         selectedValueKey = paramType;
                         break;
               case 'N': paramKeyType     = "N";
                         selectedValueKey = paramType;
                         break;
               case 'D': paramKeyType     = "D";
                         selectedValueKey = paramType;
                         break;
               case 'T': paramKeyType     = "T";
                         selectedValueKey = paramType;
                         break;
               // An unrecognised letter clears the selected key type and falls back to the number
               // operators.
               default : paramKeyType     = "N";
                         selectedValueKey = paramType = "";
            }
         }
         else
         {
            selectedValueKey = paramType = "";
            paramKeyType = "N";
         }

         oprt = ((Rule)vRules.elementAt(i)).getoperatorTypeCode();

         selectedValueOp = oprt;
         items[i].put("childName", "newData");
         // The operator cell's data source name ends in the key letter, for example newDataN or
         // newDataS.
         items[i].put("childNameOp", "newData" + paramKeyType);
         items[i].put("selectedValueKey", selectedValueKey);
         items[i].put("selectedValueOp", selectedValueOp);
         items[i].put("ruleValue",       ((Rule)vRules.elementAt(i)).getvalue());
         items[i].put("ruleId",          new Long(((Rule)vRules.elementAt(i)).getruleId()));
         items[i].put("dis",             Boolean.FALSE);
         // The link passes the value cell's field name, rule_table:ruleValue:0, so the opened
         // window can write back into that input.
         items[i].put("lovDest",
            "javascript:openWrap('" + "rule_table:ruleValue:" + i + "');");
         // Only the row whose index equals errorId is flagged; with the default -1 no row is
         // flagged.
         if (errorId == i) messageType="error";
         else messageType = "none";
         items[i].put("messageType",messageType);
      }
      ArrayDataSet adsTable = new ArrayDataSet(items);
      messageType = "none";

      // Rows are shown in blocks of 30.
      myTable  mTab = new myTable (adsTable, 30);
      String start = page.getProperty ("tablestart");
      if (start != null)
      {
         try
         {
            // A non-numeric tablestart is printed and ignored, leaving the start at 1.
            mTab.setStart(Integer.parseInt(start));
         }
         catch (Exception e)
         {
           e.printStackTrace();
         }
      }
      return mTab;
   }

   /**
    * Linear search returning the meaning of the first entry whose code matches; a null list or no
    * match gives "".
    */
   public static String getTranslatedLookupCode(LookupObject lookupList[], String sLookupCode)
   {
      if (lookupList!=null)
      {
         for(int i=0; i<lookupList.length; i++)
         {
            if(lookupList[i].getLookupCode().equals(sLookupCode))
            {
               return lookupList[i].getMeaning();
            }
         }
      }
      return "";
   }

   // Shows a block of rows of a list, starting at a 1-based row
   static class myTable implements DataSet
   {
     /**
      * _start is the 1-based first row shown and _blocksize is the maximum rows per block, where 0
      * or less means no limit.
      */
     private DataObjectList _list;
     private int _start = 1, _blocksize;

     public myTable (DataObjectList list, int blocksize)
     {
       _list = list;
       _blocksize = blocksize;
     }

     public void setStart(int start)
     {
       _start = start;
     }

     /**
      * Maps the names data, all, start, max, size and itemN to this table, the full list, the
      * start row, the full length, the block size and the Nth shown row; any other name gives
      * null.
      */
     public Object selectValue(RenderingContext context, Object entity)
     {
       String en = (String) entity;

       if (en.equals("data"))
         return this;
       if (en.equals("all"))
         return _list;
       if (en.equals("start"))
         return new Integer (_start);
       if (en.equals("max"))
         return (_list==null)?(new Integer (0)):(new Integer (_list.getLength()));
       if (en.equals("size"))
         return new Integer (_blocksize);
       if (en.startsWith("item"))
       {
           try
           {
               // For example, item2 calls getItem(2); a non-numeric suffix or an out-of-range
               // index returns null instead of throwing.
               return getItem(Integer.parseInt(en.substring(4)));
           }
           catch (Exception e)
           {
               return null;
           }
       }
       return null;
     }

     public DataObject getItem (int key)
     {
       // The key is 0-based within the block. With _start 31, key 0 reads list index 30.
       return _list.getItem (key+_start-1);
     }

     public int getLength ()
     {
       if (_list==null)
           return 0;
       // Rows left from the start, capped by the block size. For example, 45 rows with start 31
       // gives 15, and start 1 gives min(30, 45) = 30.
       int len = _list.getLength() - _start+1;
       if (_blocksize>0)
         return (_blocksize<len)?(_blocksize):(len);
       else
         return len;
     }
   }
}
