/*
 * Backs the first step of creating a route classification, where the user enters a name and
 * description and picks a type. getDropDownType fills the type list from a lookup, and
 * getInputData echoes the posted fields, defaulting the type to STATIC. doCreateSubmit turns the
 * chosen type into a STATUS on the event result, DYNAMICSUBMIT or STATICSUBMIT. It can instead
 * leave EHError on the page, which getErrorData reads back for display.
 */
package oracle.apps.iem.sss.cabo;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.iem.sss.Lookups;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;

public class RouteCreateCabo
{
   public final static String RCS_ID = "$Header: RouteCreateCabo.java 120.0 2005/06/02 13:37:35 appldev noship $";
   
   /**
    * Builds the type dropdown as one value/text pair per lookup row, with no blank entry, so one
    * type is always preselectable when the lookup succeeds.
    */
   public static DataObject getDropDownType(FrameworkContext fwc
                         ,Page page, String dataSourceName, String childName)
      throws Exception
   {
      //Lookup type of the route classification types
      String type = "";
   
      type = "IEM_ROUTE_CLASS_TYPE";
   
      LookupObject lookupList[] = new LookupObject[0];
      // The loop body runs exactly once; a lookup failure leaves lookupList empty and places the
      // exception text on the page.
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
   
      // If the lookup failed, lookupList is still empty here and the dropdown has no
      // items; the error was already placed on the page.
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
    * An empty or missing EHError gives only error=false; otherwise the type and text are passed
    * along.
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
    * Sets STATUS from the posted type when no error message key was posted. A type other than
    * DYNAMIC or STATIC sets no STATUS. A posted errorMessage is resolved as a message key and
    * shown on the page instead.
    */
   public static EventResult doCreateSubmit(FrameworkContext fwc, Page page
                                 , PageEvent event) throws Throwable
   {
      EventResult res = new EventResult();
      String errMsg = "";
      String type   = "";
   
      MessageManagerInter msgMgr = Architecture.getMessageManagerInstance();
   
      for(int i=0; i<1; i++)
      {
         if (fwc.getServletRequest().getParameter("type") != null)
         {
            type = fwc.getServletRequest().getParameter ("type").trim();
         }
         if (fwc.getServletRequest().getParameter("errorMessage") != null)
         {
            // The errorMessage parameter is a message key; its resolved text suppresses any
            // STATUS.
            errMsg = msgMgr.getMessage(fwc.getServletRequest().
                                         getParameter("errorMessage").trim());
         }
        
         if (errMsg.equals(""))
         {
            if (type.equals("DYNAMIC"))
            {
               res.setProperty ("STATUS", "DYNAMICSUBMIT");
            }
            else if(type.equals("STATIC"))
            {
               res.setProperty ("STATUS", "STATICSUBMIT");
            }
         }
         else
         {
            page.setProperty ("EHError", errMsg);
            page.setProperty ("EHErrorType", "error");
         }
      }
   
      return res;  
   }
   
   /**
    * Echoes the posted routeName, description and type so the page redisplays them; only type is
    * trimmed, and it defaults to STATIC.
    */
   public static DataObject getInputData(FrameworkContext fwc
                         ,Page page, String dataSourceName, String childName)
      throws Exception
   {
      DictionaryData item = new DictionaryData();
      String name = "";
      String desc = "";
      String type = "STATIC";
       
      if (fwc.getServletRequest().getParameter("routeName")!=null)
      {
         name = fwc.getServletRequest().getParameter("routeName");
      }
      
      if (fwc.getServletRequest().getParameter("description")!=null)
      {
         desc = fwc.getServletRequest().getParameter("description");
      }
      
      if (fwc.getServletRequest().getParameter("type")!=null)
      {
         type = fwc.getServletRequest().getParameter("type").trim();
      }
      item.put("routeName",name);
      item.put("description",desc);
      item.put("type",type);
     
      
      return item;
   }
}
