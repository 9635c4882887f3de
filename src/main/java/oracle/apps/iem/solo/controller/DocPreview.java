package oracle.apps.iem.solo.controller;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.solo.kb.KItem;
import oracle.apps.iem.solo.kb.Template;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;

/**
 * This class implements the preview for KnowledgeBase items in IEM.
 */
public class DocPreview {
	
	/** <b>RCS ID Header for the DocPreview Class</b>. 
	*	This is specified to indicate the specific release of this source file.
	*/
	public final static String RCS_ID="$Header: DocPreview.java 120.1.12020000.2 2015/11/30 08:24:07 devuser ship $";

	/** <b>VersionInfo.recordClassVersion should be called for each of the Java source files.</b>
	* In this case, the recordclassVersion Method is called for the Source File DocPreview.java in the context 
	* of the RCS Identifier Header string RCS_ID.
	*/
	public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller");
	
	/**
	* Build the Knowledge Base item to be displayed 
	*
	* @param  context  						a PEXP FrameWorkContext object
	* @param  page  						a PEXP Page object
	* @param  name  						name of method
	* @param  parameterString  				parameters used by method
	* @return  a Cabo DataObject that contains fields to parse out of KB
	* @exception  Exception  when an error occurs
	*/
	public static DataObject getItemInfo(FrameworkContext context, Page page, String name, String parameterString) throws Exception {
		DictionaryData result = new oracle.cabo.ui.data.DictionaryData();
		Template mytemplate = new Template();
		KBase mybase = new KBase();

		HttpServletRequest request = context.getServletRequest();
		String item = IEMUtil.getParameter(request, "itemID", "");
		String mode = IEMUtil.getParameter(request, "editmode", "");
				
		String contents = "";
		// Only "text" and "html" read inline content. Any other mode leaves contents empty, so the
		// itemID lookup below runs instead.
		if (mode.equals("text") ) {
			contents = IEMUtil.getParameter(request, "body", "");
		} else if (mode.equals("html") ) {
			contents = IEMUtil.getParameter(request, "html", "");
			// Scripts are removed before image tags are rewritten, and only in html mode;
			// text-mode content is not stripped.
			contents = stripScript(contents);
			contents = getImages(contents);
		}

		String errmsg = IEMUtil.getMessage("IEM_KB_DOC_DELETED", 
										   "This Knowledge Base document has been deleted from the system, therefore it is unable to be displayed.  Please contact the System Administrator if you have any questions regarding this.");
	
		String title = "";
		String type = "error";
		String align = "left";
		boolean error = false;
		boolean sec = false;
		
		// Inline content takes precedence over itemID, so the item is fetched only when no content
		// was posted.
		if ( contents.length() > 0 ) {
			// get item contents authored in IEM
			title = IEMUtil.getParameter(request, "itemName", "");
			mytemplate.setEditMode( mode );
			contents = mytemplate.convertTextToHTML(contents);
			
		} else if ( item.length() > 0 ) {
			// get item contents from Knowledge base
			try {
				KItem myitem = mybase.getKItem(item, "MES");
				title = myitem.getItemName();
				contents = myitem.getContent();
				String ctype = myitem.getContentType();
				// Only text/plain content is converted. A null or any other content type is used
				// as returned.
				if ( ctype != null && ctype.startsWith("text/plain") ) {
					contents = IEMUtil.convertTextToHTML(contents);
				}

			} catch ( Exception ex ) {
				error = true;
				// The exception text is appended to the deleted-document message, so every lookup
				// failure is shown with that wording.
				errmsg += "   (" + ex.toString() + ")";
			}

		} else {
			error = true;
			errmsg += " (ItemID null or Item empty)";
		}

		//set parameters to dictionary data and return
		result.put("name",			 	title);
		result.put("contents",			contents);
		result.put("align",			 	align);	
		
		if ( error ) {
			result.put("error", 		 	Boolean.TRUE);
			result.put("errorType",	 	type);
			result.put("errorMessage", 	errmsg);
			
		} else {
			result.put("error", 		 	Boolean.FALSE);
		}
			
		return result;		

	}

	/**
	* Get labels used on page
	*
	* @param  context  						a PEXP FrameWorkContext object
	* @param  page  						a PEXP Page object
	* @param  name  						name of method
	* @param  parameterString  				parameters used by method
	* @return Cabo DictionaryData
	* @exception  Exception  when an error occurs
	*/
    public static DataObject getLabels(FrameworkContext context, Page page, String name, String parameterString) throws Exception
    {
		// assuming default values for each label, we have no failure trying to set different labels from an XML file via GeneralMethods
		// and the defaults result;  so the user experience would still be ok
        DictionaryData result = new oracle.cabo.ui.data.DictionaryData();

		try {
			String[] labels = GeneralMethods.getLabels(context, "IEMSA_DOCPREVIEW");
			
			boolean loaded = false;
			// Index 2 is read, so at least three labels are needed. An exception is swallowed and
			// leaves "Back" unset in the result.
			if ( labels != null && labels.length > 2 ) {loaded = true;}
			
			String Back  	= (loaded)?labels[2]:"Back";			
            
			result.put("Back",            	Back);			
			
		} catch ( Exception e ) {
		}
		return result;
	}

	/**
	* Replaces each <IMGcid=...> tag with an image tag pointing to the image page,
	* and stores the cids in the session so the image page can look them up by index.
	*
	* @param  mesg  						html mesg passed in
	* @return 								html mesg with rewritten image tags
	*/
	private static String getImages(String mesg) {
		String invbr = mesg;
		String target = "";
		String x = "<IMGcid=";
		String y = ">";
		
		int loc_a;
		int loc_b = 0;
		int start = 0;

		String myimage = IEMUtil.getURL("iemsa_docshowimage.jsp", null);
		
		ArrayList cidList = new ArrayList();
		// A new empty list replaces any earlier one in the session before scanning, so indexes
		// from a previous preview are never reused.
		ServletSessionManager.setAttribute("cidListSession", cidList);
		int index = 0;
		String img = "";
		
		while ((loc_a = invbr.indexOf(x, start)) > -1) {
			loc_a = invbr.indexOf(x, start);
			loc_b = invbr.indexOf(y, loc_a);
			// 8 is the length of "<IMGcid=". For "<IMGcid=abc width=5>", img is "abc width=5",
			// which gives cid "abc" and thisRest "width=5>".
			img = invbr.substring(loc_a+8, loc_b);

			//extract cid
			String cid = "";
			String thisRest = "";
			int begCid = img.indexOf(" "); // a space separates the cid from the remaining attributes
			if ( begCid == -1 ) {
				cid = img;
				thisRest = ">";
			} else {
				cid = img.substring(0, begCid);
				thisRest = img.substring(begCid + 1, img.length()) + ">";
			}

			// store cid
			cidList.add(cid);
			int counter = index;
			
			// cidListCount is the cid's position in cidList: the first tag gets 0, the third gets
			// 2. "?" or "&" is chosen by whether the image page URL already has a query string.
			target = invbr.substring(0, loc_a) + "<IMG SRC=\"" + myimage + (myimage.indexOf('?') == -1 ? "?" : "&") + "cidListCount=" + counter + "\"" + thisRest + invbr.substring(loc_b + 1, invbr.length() );
			invbr = target;
			
			index++;
			// The rewritten tag starts with "<IMG SRC", not "<IMGcid=", so resuming the search at
			// loc_a cannot match it again.
			start = loc_a;
		}

		ServletSessionManager.setAttribute("cidListSession", cidList);
    	return invbr; 
    }
    
	/**
	* Method strips html script out
	*
	* @param  html  						html mesg passed in
	* @return 								html mesg without script or client side coding
	*/
	public static String stripScript(String html)
	{
	    String tmp = html;
	    // Matching runs on a lowercase copy so both <SCRIPT> and <script> are found. Positions
	    // from the copy are used to cut the original.
	    String lowtmp = html.toLowerCase();
	    String lowtag = "<script";
	    String end_lowtag = "</script>";
	    int beg_idx = lowtmp.indexOf(lowtag);
	    
	    while(beg_idx > -1) {
	      	beg_idx = lowtmp.indexOf(lowtag);
	      	int end_idx = lowtmp.indexOf(end_lowtag, beg_idx + lowtag.length());
	        // Removes everything from "<script" through "</script>" inclusive:
	        // "a<SCRIPT>x</script>b" becomes "ab".
	        if(beg_idx < end_idx)
	        {
	            String head = tmp.substring(0, beg_idx);
	            if(end_idx + end_lowtag.length() < tmp.length())
	                tmp = head + tmp.substring(end_idx + end_lowtag.length());
	            else
	                tmp = head;
	        } else {
	            // With no closing tag after an opening one, everything from the opening tag on is
	            // dropped: "a<script>x" becomes "a".
	            return tmp.substring(0, beg_idx);
	        }

    	    // The lowercase copy is rebuilt after each cut so its positions stay aligned with tmp.
    	    lowtmp = tmp.toLowerCase();
	    	beg_idx = lowtmp.indexOf(lowtag);
	    }

	    return tmp;
	}

}
