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

/**
 * Contains CABO methods for Creating a class
 * 
 */
public class RouteClsCreateCabo {

    public static final String RCS_ID = "$Header: RouteClsCreateCabo.java 120.0 2005/06/02 14:08:38 appldev noship $";


    /**
     * Builds the class type options from the IEM_ROUTE_CLASS_TYPE lookups, with the code as the
     * value and the meaning as the text.
     */
    public static DataObject getDropDownType(FrameworkContext context, Page page, String area, String dataset) throws Exception  {

        String          strTemp;
        LookupObject[]  clsTypeLookups = new LookupObject[0];
        DictionaryData[] options = null;

        try  {
            clsTypeLookups = Lookups.getLookupObjects("IEM_ROUTE_CLASS_TYPE");
        } catch ( Exception ex ) {
            strTemp = ex.getMessage();
            if (( strTemp != null) && (!strTemp.equals(""))) {
                page.setProperty("EHError", strTemp);
                page.setProperty("EHErrorType", "error");
            }
        }

    	    // If the lookup call failed, clsTypeLookups is still empty and the list has no
    	    // options; the error property was already set.
    	    options = new DictionaryData[clsTypeLookups.length];
    	    for (int i=0; i<clsTypeLookups.length; i++) {
    	    	options[i] = new DictionaryData();
    	    	options[i].put("value",clsTypeLookups[i].getLookupCode());
    	    	options[i].put("text",clsTypeLookups[i].getMeaning());
    	    }

        	ArrayDataSet ds = new ArrayDataSet(options);

        	// return a data object that has the dataset names as the key
        	return(new DictionaryData("data", ds));
    }




    /**
     * Returns the error data for the errorArea in root area
     * @param context The Root Area context
     * @param page
     * @param area
     * @param dataset
     * @return DataObject with the error flag, type and message
     */
    public static DataObject getErrorData(FrameworkContext context, Page page, String area, String dataset) {
        String errorMessage = page.getProperty("EHError");
        String errorMessageType = page.getProperty("EHErrorType");
        DictionaryData data = new DictionaryData();

        if ((errorMessage != null) && (!errorMessage.equals(""))) {
            data.put("error",Boolean.TRUE);
            data.put("errorType",errorMessageType);
            data.put("errorMessage",errorMessage);
        }
        else {
            data.put("error",Boolean.FALSE);
        }

        return(data);

    }


    /**
    * Event handler for submitting the create form; sets the STATUS by the chosen type
    * @param context The Root Area context
    * @param page
    * @param event
    * @return EventResult object
    * @exception throws exception any unchecked exception thrown during the event handler
    */
    public static EventResult doCreateSubmit(FrameworkContext context, Page page, PageEvent event)
        throws Throwable
    {
        EventResult result = new EventResult();
        String strErrorMessage = "";
        String strStatusMessage = "";
        String strType = "";
        MessageManagerInter mgr   = Architecture.getMessageManagerInstance();

        // nSelectedItem is set here but not read.
        int nSelectedItem = 1;

        // The type is trimmed before the comparison, so surrounding spaces do not stop a match.
        if (context.getServletRequest().getParameter("type") != null) {
            strType  = (context.getServletRequest().getParameter("type")).trim();
        }

        if (context.getServletRequest().getParameter("errorMessage") != null) {
            // errorMessage in the request is a message key that is resolved through the message
            // manager, not literal text.
            strErrorMessage = mgr.getMessage((context.getServletRequest().getParameter("errorMessage")).trim());
        }

        if (strErrorMessage.equals(""))  {
            // Only DYNAMIC or STATIC set STATUS; any other type, or none, returns without STATUS
            // and without an error.
            if (strType.equals("DYNAMIC")) {
                result.setProperty("STATUS", "DYNAMICSUBMIT");
            } else if (strType.equals("STATIC")) {
                result.setProperty("STATUS", "STATICSUBMIT");
            }
        } else {
            page.setProperty("EHError", strErrorMessage);
            page.setProperty("EHErrorType", "error");
        }

        return result;
    }


    /**
    * Returns the route name, description and type from the request, for redisplay in the form
    * @param context The Root Area context
    * @param page
    * @param area
    * @param dataset
    * @return DataObject with the input values
    * @exception throws exception any unchecked exception thrown during the call
    */
    public static DataObject getInputData(FrameworkContext context, Page page, String area, String dataset)
            throws Exception
    {
        DictionaryData data = new DictionaryData();
        String strRouteName = "";
        String strDescription = "";
        // Defaults to STATIC when the request carries no type, so the form shows that type first.
        String strType = "STATIC";

        if (context.getServletRequest().getParameter("routeName") != null) {
            strRouteName  = context.getServletRequest().getParameter("routeName");
        }

        if (context.getServletRequest().getParameter("description") != null) {
            strDescription  = context.getServletRequest().getParameter("description");
        }

        if (context.getServletRequest().getParameter("type") != null) {
            strType = (context.getServletRequest().getParameter("type")).trim();
        }

        data.put("routeName",strRouteName);
        data.put("description",strDescription);
        data.put("type",strType);

        return data;
    }

}
