package oracle.apps.iem.solo.controller;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.admin.adminconsole.MenuRenderer;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.ui.metadata.ElementMetaData;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;

/**
 * Shared event handlers and data providers for the pages of this package.
 *
 * @see oracle.apps.iem.solo.controller.DocUpload
 * @see oracle.apps.jtf.admin.adminconsole.MenuRenderer
 * @see oracle.apps.jtf.cabo.wrapper.EventResult
 * @see oracle.apps.jtf.cabo.wrapper.FrameworkContext
 * @see oracle.apps.jtf.cabo.wrapper.Page
 * @see oracle.apps.jtf.cabo.wrapper.PageEvent
 * @see oracle.apps.jtf.ui.metadata.ElementMetaData
 * @see oracle.apps.fnd.common.VersionInfo
 *
 */
public class GeneralMethods {

  /* Header information for FileName Version control. */
  public static final String RCS_ID = "$Header: GeneralMethods.java 120.1 2006/01/10 11:48:39 devuser2 noship $";

  /* Header information for Class Version control. */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.iem.solo.controller");

 /**
  * Adds rows to the table on a multiple-record panel of a page. First, the method instantiates the 
  * EventResult class and, if present, sets the size parameter of the PageEvent object as the newRows 
  * property of the page object. The method then sets "event: add row " followed by the size parameter 
  * as the result before returning it.
  *
  * @param	context A framework context object (also known as ApplicationContext object)
  * @param	page A page object
  * @param	event An event object
  *
  * @see oracle.apps.jtf.cabo.wrapper.EventResult
  * @see oracle.apps.jtf.cabo.wrapper.FrameworkContext
  * @see oracle.apps.jtf.cabo.wrapper.Page
  * @see oracle.apps.jtf.cabo.wrapper.PageEvent
  */

  public static EventResult doAddRow(FrameworkContext context, Page page, PageEvent event) 
  throws Throwable {
      
      EventResult result = new EventResult();
                
      // size is passed through as a string without parsing; its numeric meaning is left to
      // whatever reads newRows.
      String size = event.getParameter("size");
  
      if (size != null) {

          page.setProperty("newRows",size);                    
      }
      
      // A missing parameter shows as the text null in the result.
      result.setResult("event: add row " + size);          

      return result;
  }

 /**
  * Sets the row that a table on a multiple-record panel starts at. First, the method sets the value 
  * parameter of the PageEvent object, if present, as the tablestart property of the page object. The 
  * method then sets "event: move to row " followed by the value parameter as the result before returning it.
  *
  * @param	context A framework context object (also known as ApplicationContext object)
  * @param	page A page object
  * @param	event An event object
  *
  * @see oracle.apps.jtf.cabo.wrapper.EventResult
  * @see oracle.apps.jtf.cabo.wrapper.FrameworkContext
  * @see oracle.apps.jtf.cabo.wrapper.Page
  * @see oracle.apps.jtf.cabo.wrapper.PageEvent
  */
  public static EventResult doGoto(FrameworkContext context, Page page, PageEvent event) 
  throws Throwable {
      
      EventResult result = new EventResult();
                
      // value is stored unparsed; TableDataSet.setStart accepts it as a string and falls back to 1
      // when it is not a number.
      String value = event.getParameter("value");
  
      if (value != null) {

        page.setProperty("tablestart",value);                    
      }
      
      result.setResult("event: move to row " + value);
      
      return result;       
  }

 /**
  * Gets the label prompts of a region. The method loads a JtfJspContext for the current request and 
  * returns the prompts of the given region, or an empty array if no region ID is given.
  *
  * @param	context A framework context object (also known as ApplicationContext object)
  * @param	regionID An ID that uniquely identifies the region of the panel that you require labels for
  *
  * @see oracle.apps.iem.solo.controller.DocUpload#getLabels
  * @see oracle.apps.jtf.admin.adminconsole.MenuRenderer.JtfJspContext
  * @see oracle.apps.jtf.cabo.wrapper.FrameworkContext
  */

  public static String[] getLabels(FrameworkContext context, 
                                     String regionID) 
  throws Exception {
 
      MenuRenderer.JtfJspContext jspContext = new MenuRenderer.
          JtfJspContext(context.getServletRequest(),context.getServletResponse());

      // The context must be loaded before getPrompts is called for a region.
      jspContext.loadContext();
      
      String[] labels = null;
      
      // A null region yields an empty array, which DocUpload.getLabels treats as invalid and
      // replaces with default labels.
      if (regionID != null) 
          labels = jspContext.getPrompts(regionID);
      else
          labels = new String[]{};
      
      return labels;
  }

 /**
  * Retrieves error information from the page argument and returns it as a data object. The method reads 
  * the EHError and EHErrorType properties of the page. If the error string is not null and not empty, 
  * the data object maps error to true, errorType to the error type and errorMessage to the error string. 
  * Otherwise, it maps error to false.
  *
  * @param	context A framework context object (also known as ApplicationContext object)
  * @param	page A page object
  * @param	ignored1 A parameter that this method does not use
  * @param	ignored2 A parameter that this method does not use
  *
  * @see oracle.apps.iem.solo.controller.DocUpload#doUpload
  * @see oracle.cabo.ui.data.DataObject
  * @see oracle.cabo.ui.data.DictionaryData
  * @see oracle.apps.jtf.cabo.wrapper.FrameworkContext
  * @see oracle.apps.jtf.cabo.wrapper.Page
  */
  public static DataObject getErrorData(FrameworkContext context, 
                                        Page page,
                                        String ignored1, 
                                        String ignored2) {

      String errorString = page.getProperty("EHError");

      String errorType = page.getProperty("EHErrorType");
      
      DictionaryData data = new DictionaryData();
       
      // An empty string counts as no error, so clearing EHError to an empty string hides the
      // message.
      if((errorString != null) && !errorString.equals("") ) {

        data.put("error", Boolean.TRUE);
        // errorType may be null when only EHError was set.
        data.put("errorType",errorType);        
        data.put("errorMessage",errorString);        
      } else {

        data.put("error",Boolean.FALSE);
      }   

      return data;
  }

 /**
  * Builds a flow layout of hidden form values, one for each entry of the page state.
  *
  * @param	context A framework context object (also known as ApplicationContext object)
  * @param	page A page object
  * @param	ignored1 A parameter that this method does not use
  * @param	ignored2 A parameter that this method does not use
  */  
  public static DataObject getPageStateData(
      FrameworkContext context, 
      Page page,                                  
      String ignored1, 
      String ignored2)
  {
      
      Hashtable pageState = getPageState(context, page);      
      ElementMetaData metadata = new ElementMetaData("flowLayout");

      String name, value;

      // Entries follow hashtable order, so the hidden fields come out in no fixed order.
      for (Enumeration e = pageState.keys(); e.hasMoreElements(); ) {

          name  = (String)e.nextElement();
          // The cast assumes every page state value is a String; a property of another type throws
          // ClassCastException here.
          value = (String)pageState.get(name);

          if (value != null) {

              ElementMetaData valuebean = 
                  new ElementMetaData("formValue name=" + name);
                
              valuebean.setAttribute("value", value);                            
              metadata.add(valuebean);              
          }
      }

      return new DictionaryData("javaNode", metadata);
  }

 /**
  * Collects the page properties; a property without a value takes the request parameter of the same name.
  *
  * @param	context A framework context object (also known as ApplicationContext object)
  * @param	page A page object
  */  
  public static Hashtable getPageState(FrameworkContext context, 
     Page page) 
  {

        Hashtable pageState = new Hashtable();

        Dictionary props = page.getProperties();
        
        String key;
        Object value;

        for (Enumeration e = props.keys(); e.hasMoreElements(); ) {
            
            key   = (String)e.nextElement();
            value = props.get(key);

            // A page property takes precedence over a request parameter of the same name; keys
            // with neither value are left out of the result.
            if (value == null)
                value = context.getServletRequest().getParameter(key);

            if (value != null) {

              // Hashtable rejects null values, so only non-null values may be put.
              pageState.put(key, value);
            }
        }
        
        return pageState;
    }

}
