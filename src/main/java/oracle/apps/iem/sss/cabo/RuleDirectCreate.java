/*
 * Backs the create page for an auto-redirect rule. getDropDownType lists the auto-redirect
 * actions, getInputData echoes the submitted form fields, and doGo turns the submitted type into a
 * STATUS on the event result. Errors pass through the page properties EHError and EHErrorType:
 * getDropDownType and doGo write them and getErrorData reads them. getErrorData therefore reports
 * an error only when it runs after one of those writers on the same page.
 */
package oracle.apps.iem.sss.cabo;

import javax.servlet.ServletRequest;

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

public class RuleDirectCreate {

	public static final String RCS_ID = "$Header: RuleDirectCreate.java 120.0 2005/06/02 13:55:58 appldev noship $";

  	/**
  	 * Builds the action choice list from the IEM_AUTOREDIRECT_ACTIONS lookup, one entry per lookup
  	 * row, with the lookup code as value and its meaning as text, returned under the single key
  	 * data.
  	 */
  	public static DataObject getDropDownType(FrameworkContext framework, Page page, String id, String text)
	throws Exception
	{
		String errorMessage="";
		LookupObject[] typeArray=null;
		int      size=0;
		DictionaryData listItem = null;

		// A failing lookup only records its message on the page under EHError, and only when the
		// message is non-empty; typeArray is then left empty.
		try {
			typeArray = Lookups.getLookupObjects("IEM_AUTOREDIRECT_ACTIONS");
		} catch (Exception exception) {
			typeArray = new LookupObject[0];
			errorMessage=exception.getMessage();
			if (errorMessage!=null && !errorMessage.equals(""))		{
					page.setProperty("EHError", errorMessage);
					page.setProperty("EHErrorType", "error");
			}
		}

        // Entries keep the lookup's order; after a failed or empty lookup the array has length
        // zero and the list is empty.
        DictionaryData[] data = new DictionaryData[typeArray.length];
        while (size < typeArray.length) {
            data[size] = new DictionaryData();
            data[size].put("value", typeArray[size].getLookupCode());
            data[size].put("text", typeArray[size].getMeaning());
            size++;
        }
        ArrayDataSet array = new ArrayDataSet(data);
        return new DictionaryData("data", array);
    }

    /**
     * Turns EHError and EHErrorType into a data object: error is TRUE with errorType and
     * errorMessage when EHError is non-empty, otherwise only error is set, to FALSE.
     */
    public static DataObject getErrorData(FrameworkContext framework, Page page, String id, String text) {
		String errorMessage = page.getProperty("EHError");
		String errorType=page.getProperty("EHErrorType");
		DictionaryData data = new DictionaryData();
		if (errorMessage!=null && !errorMessage.equals(""))	{
			data.put("error", Boolean.TRUE);
			data.put("errorType", errorType);
			data.put("errorMessage", errorMessage);
		}
		else
			data.put("error", Boolean.FALSE);
		return data;
	}

	public static EventResult doGo(FrameworkContext context,Page page, PageEvent ev)  throws Throwable{
		EventResult result = new EventResult();
		String errorMessage = "";
    	String errorType = "";
		String browserAction = "";
		MessageManagerInter messageManager = Architecture.getMessageManagerInstance();
		boolean isErrorStatus=true;

        //get parameters
        if (context.getServletRequest().getParameter("type")!=null)
			browserAction = context.getServletRequest().getParameter("type").trim();
		// The errorMessage parameter holds a message name; it is trimmed and replaced by its text
		// from the message manager before the empty test below.
		if (context.getServletRequest().getParameter("errorMessage") !=null) {
			errorMessage = context.getServletRequest().getParameter("errorMessage").trim();
			errorMessage=messageManager.getMessage(errorMessage);
		}

		// With no error, STATUS is set only when type is one of the two auto-redirect actions; any
		// other type returns a result without STATUS. With an error, the text goes onto the page
		// for getErrorData and no STATUS is set.
		if (errorMessage.equals("")) {
			//no error
			if (browserAction.equals("AUTOREDIRECT_INTERNAL"))
				result.setProperty("STATUS", "AUTOREDIRECT_INTERNAL");
			else if (browserAction.equals("AUTOREDIRECT_EXTERNAL"))
				result.setProperty("STATUS", "AUTOREDIRECT_EXTERNAL");
			}
		else {
				//has error
				page.setProperty("EHError", errorMessage);
				page.setProperty("EHErrorType", "error");
			}

	return result;
	}

	/**
	 * Echoes routeName, description and type back into the form; missing routeName and description
	 * become empty strings and a missing type becomes STATIC.
	 */
	public static DataObject getInputData(FrameworkContext context, Page page, String id, String text) throws Exception {
		ServletRequest request=null;
		DictionaryData data = new DictionaryData();
		String routeName = "";
		String description = "";
		String type="STATIC";

		request=context.getServletRequest();
		if (request.getParameter("routeName") !=null)
			routeName = request.getParameter("routeName");

		if (request.getParameter("description") !=null)
			description = request.getParameter("description");

		if (request.getParameter("type") !=null)
			type = request.getParameter("type");

		// Only type is trimmed, so " STATIC " comes back as STATIC while routeName and description
		// keep any spaces.
		type=type.trim();


		data.put("routeName", routeName);
		data.put("description", description);
		data.put("type", type);

	return data;
	}
}
