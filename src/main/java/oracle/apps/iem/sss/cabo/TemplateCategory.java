/*
 * Supplies data to a template-category page that has a hierarchical grid named hgrid1.
 * getUpdateData and getHgridData both find the current category id and name, either from the row
 * selected in hgrid1 or, with no selection, from hidden fields. getHgridData then loads the
 * category tree for that id through CategoryBean, and getHGridProxy builds the grid's
 * expansion-state proxy from the request's event parameter. Errors are passed through the
 * "EHError" and "EHErrorType" page properties, which getErrorData turns into the error-region
 * data.
 */
package oracle.apps.iem.sss.cabo;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.iem.ui.model.JTFTreeNode;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;

public class TemplateCategory
{

  public static final String RCS_ID = "$Header: TemplateCategory.java 120.0 2006/01/19 14:50:26 builduser noship $";


	/**
	 * Reports an error only when "EHError" holds a non-empty message, returning its type and text;
	 * otherwise it sets just error=FALSE.
	 */
	public static DataObject getErrorData(FrameworkContext ctx, Page page,
                                        String qualifier, String viewUsageId)
	{
    String tempVar = page.getProperty("EHError");
    String errtype = page.getProperty("EHErrorType");

    DictionaryData dd = new DictionaryData();

		if(tempVar != null && !tempVar.equals(""))
		{
      dd.put("error", Boolean.TRUE);
      dd.put("errorType", errtype);
      dd.put("errorMessage", tempVar);
		}
  	else
		{
      dd.put("error", Boolean.FALSE);

		}

    return(dd);
  }

  public static DataObject getUpdateData(FrameworkContext ctx, Page page,
                                        String qualifier, String viewUsageId)
	{

		DictionaryData dd = new DictionaryData();

		
		String catId = "";
		String catName = "";
		
		
		// if a row is selected in the hgrid1 then ...
		if ( ctx.getServletRequest().getParameter("hgrid1:selected") != null )
		{
			// A non-numeric "hgrid1:selected" value throws NumberFormatException out of this
			// method.
			int rowSelected = Integer.parseInt(ctx.getServletRequest().getParameter("hgrid1:selected"));
			
			// Row-scoped request parameters are named hgrid1:<column>:<row>, so row 2's id comes
			// from "hgrid1:catId:2".
			if ( ctx.getServletRequest().getParameter("hgrid1:catId:" + rowSelected) != null )
				catId = ctx.getServletRequest().getParameter("hgrid1:catId:" + rowSelected);
				
			
			if ( ctx.getServletRequest().getParameter("hgrid1:catName:" + rowSelected) != null )
				catName = ctx.getServletRequest().getParameter("hgrid1:catName:" + rowSelected);
		}
		else
		{			
			// With no grid selection, the values posted back in the hidden fields are used;
			// missing ones stay as empty strings.
			if ( ctx.getServletRequest().getParameter("hidenCatId") != null )
				catId = ctx.getServletRequest().getParameter("hidenCatId");
				
			if ( ctx.getServletRequest().getParameter("hidenCatName") != null )
				catName = ctx.getServletRequest().getParameter("hidenCatName");
			
		}
		
		dd.put("HIDDENCATID", catId);
		dd.put("HIDDENCATNAME", catName);
		

    return(dd);
  }
	
	/**
	 * Chooses the proxy constructor by event: "expand" also passes the node, "focus" uses state
	 * and root only, "expandAll" and "collapseAll" pass true or false, and any other or missing
	 * event gets an empty proxy.
	 */
	public static DataObject getHGridProxy(FrameworkContext frameworkcontext, Page page, String s, String pageparams)
    {
        javax.servlet.http.HttpServletRequest request = frameworkcontext.getServletRequest();

		String event = request.getParameter("event");
        String state = request.getParameter("state");
        String root = request.getParameter("root");
        String serializedValue = request.getParameter("node");
		
        oracle.cabo.ui.data.tree.ClientStateHGridDataProxy chgridDataProxy = 
			(oracle.cabo.ui.data.tree.ClientStateHGridDataProxy)null;
        
		if("expand".equals(event))
		{
			chgridDataProxy = new oracle.cabo.ui.data.tree.ClientStateHGridDataProxy(state,root, serializedValue);
		}
		else if("focus".equals(event)) 
		{
			chgridDataProxy = new oracle.cabo.ui.data.tree.ClientStateHGridDataProxy(state,root);
		}
		else if("expandAll".equals(event)) 
		{
			chgridDataProxy = new oracle.cabo.ui.data.tree.ClientStateHGridDataProxy(state,root,true);
		}
		else if("collapseAll".equals(event)) 
		{
			chgridDataProxy = new oracle.cabo.ui.data.tree.ClientStateHGridDataProxy(state,root,false);
		}
		else
		{
			chgridDataProxy = new oracle.cabo.ui.data.tree.ClientStateHGridDataProxy();
		}

		// Returned under the key "proxy" for the grid's binding.
		return new DictionaryData("proxy", chgridDataProxy);
		
    }
	
	 // get data for the hgrid
    public static DataObject getHgridData(FrameworkContext frameworkcontext, Page page, String s, String s1)
    {
		String catId = "";
		String catName = "";
		Vector vcRootLevel = new Vector();
		JTFTreeNode rootLevel = null;
		
		// if a row is selected in the hgrid1 then ...
		if ( frameworkcontext.getServletRequest().getParameter("hgrid1:selected") != null )
		{
			// Same row selection as getUpdateData; a non-numeric selection index throws here.
			int rowSelected = Integer.parseInt(frameworkcontext.getServletRequest().getParameter("hgrid1:selected"));
			
			if ( frameworkcontext.getServletRequest().getParameter("hgrid1:catId:" + rowSelected) != null )
				catId = frameworkcontext.getServletRequest().getParameter("hgrid1:catId:" + rowSelected);
				
			
			if ( frameworkcontext.getServletRequest().getParameter("hgrid1:catName:" + rowSelected) != null )
				catName = frameworkcontext.getServletRequest().getParameter("hgrid1:catName:" + rowSelected);
		}
		else
		{			
			if ( frameworkcontext.getServletRequest().getParameter("hidenCatId") != null )
				catId = frameworkcontext.getServletRequest().getParameter("hidenCatId");
				
			if ( frameworkcontext.getServletRequest().getParameter("hidenCatId") != null )
				catName = frameworkcontext.getServletRequest().getParameter("hidenCatName");
			
		}
		
		// The chosen category id, possibly empty, is the only element of the root-level list
		// passed to CategoryBean.
		vcRootLevel.addElement(catId);
		
    	try 
    	{
			rootLevel = CategoryBean.getCategoryForProfile(frameworkcontext, vcRootLevel);	
    	} 
    	catch (Exception ex) 
    	{
    	   // Returns null whether or not the exception has a message; only a non-empty message is
    	   // recorded for the error region.
    	   String tempVar = ex.getMessage();

    	   if(tempVar != null && !tempVar.equals(""))
    	   {
    	     page.setProperty("EHError", tempVar);
    	     page.setProperty("EHErrorType", "error");
				return null;
    	   }
		   else
		   {
		   		return null;
		   }
    		
    	}	  

    // The tree root is exposed under the key "data" for the grid binding.
    return new DictionaryData("data", rootLevel);
  }  
	
	
}
