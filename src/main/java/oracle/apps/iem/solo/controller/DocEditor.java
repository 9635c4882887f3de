/*
 * Backs a document editor page: it builds the data objects that fill the page's labels, choice
 * lists and editor widget, and it handles the publish event. On publish, the submitted text or
 * HTML is converted by a Template, image placeholders in HTML are resolved to stored file names,
 * the result is stored as a new .html file, and the resulting id list is placed in page properties
 * before control passes to DocPublish. On render, getLabels takes the mode and row count from the
 * request or the agent's stored profile, then embeds either a plain textarea or the script-driven
 * rich editor, whose image placeholders are rewritten to point at the image display page.
 * getItemInfo echoes submitted form fields back so the page can be refilled, and sets a session
 * flag that doPublish later removes. The editor profile values are cached in two static fields
 * that every request shares.
 */
package oracle.apps.iem.solo.controller;

import java.io.BufferedReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agent.HomePageBean;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.solo.kb.Template;
import oracle.apps.iem.solo.spell.HTMLEquivalence;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.HTMLConverter;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.admin.adminconsole.HtmlWriter;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.personalize.PerzDataAttribute;
import oracle.apps.jtf.personalize.PerzDataManager;
import oracle.apps.jtf.personalize.PerzDataObject;
import oracle.apps.jtf.personalize.Profile;
import oracle.apps.jtf.personalize.ProfileAttributes;
import oracle.apps.jtf.personalize.ProfileManager;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleConnection;

/**
 * Holds only static members, so no state is kept per instance; the only mutable state is the pair
 * of static profile fields.
 */
public class DocEditor
{

/**
 * Main method that is to publish the document.
 */
public static void doPublish( FrameworkContext fc, Page page, PageEvent pe ) throws Throwable
{
	HttpServletRequest request = fc.getServletRequest();
	
	String itemName = IEMUtil.getParameter( request, "itemName", "" );
	
	String qid = IEMUtil.getParameter( request, "queryID", "" );
	String body = IEMUtil.getParameter( request, "body", "" );
	String html = IEMUtil.getParameter( request, "html", "" );
	String mode = IEMUtil.getParameter( request, "editmode", "" );
	String fid = IEMUtil.getParameter( request, "fids", "" );
		
	boolean isHtml = false;
	
	// Any editmode other than "html", including an empty one, is treated as text, so setEditMode
	// only ever receives "text" or "html".
	if (mode.equals( "html" )) isHtml = true;
	else mode = "text";
	 
	Template t = new Template();
	String charset = IEMUtil.getCharSet();
	t.setEditMode( mode );
	// In HTML mode the "html" field is converted and then its <IMGcid=...> placeholders are
	// resolved by putImages; in text mode the "body" field is converted and no image step runs.
	String data = isHtml ? putImages( t.convertTextToHTML( html ) ) : t.convertTextToHTML( body );
	
	// The file name is the item name as transformed by getModifiedString, plus ".html"; the value
	// InsertTemplate returns heads the id list built next.
	String fid2 = t.InsertTemplate( t.getModifiedString( itemName ) + ".html", data, charset );
	
	// The new value goes first, then the earlier ones, e.g. a returned "501" and a fids parameter
	// "12,13" give "501,12,13"; an empty fids leaves just "501".
	if (fid.length() > 0) fid2 = fid2 + ',' + fid;
	page.setBooleanProperty("fromEditor",true);
	page.setProperty( "fileid",  fid2 );
	page.setProperty( "qid", qid );
	
	// Removes the session flag set by getItemInfo before handing off, with fromEditor, fileid and
	// qid already set on the page.
	request.getSession().removeAttribute( "FromEditorImageParams" );
	DocPublish.doPublish( fc, page, pe );
}

public static void doCategory( FrameworkContext fc, Page page, PageEvent pe )
throws Throwable
{
		HttpServletRequest request = fc.getServletRequest();
		
		String itemName = IEMUtil.getParameter( request, "itemName", "" );
		
		String qid = IEMUtil.getParameter( request, "queryID", "" );
		String body = IEMUtil.getParameter( request, "body", "" );
		String html = IEMUtil.getParameter( request, "html", "" );
}

public static void doQuery( FrameworkContext fc, Page page, PageEvent pe )
throws Throwable
{
		HttpServletRequest request = fc.getServletRequest();
		
		String itemName = IEMUtil.getParameter( request, "itemName", "" );
		
		String qid = IEMUtil.getParameter( request, "queryID", "" );
		String body = IEMUtil.getParameter( request, "body", "" );
		String html = IEMUtil.getParameter( request, "html", "" );
}

/**
 * Builds a choice list with a leading "None" entry of value -1, then one entry per category row,
 * whose element 0 is the id and element 1 the name; null parts become empty strings. If KBase
 * fails, the exception is swallowed and only "None" remains.
 */
public static DataObject getCategoriesChoiceList(FrameworkContext fc, Page page, String key, String selection) throws Exception
{
	String catName;
	String catID;
	Vector categoryList = new Vector();
	try {
		KBase base = new KBase();
		categoryList = base.getCategoryList();
	}
	catch (Exception e)
		{ }

	// One slot more than the category count: e.g. 3 categories give 4 entries, with category i-1
	// stored at index i for i from 1 to 3.
	int length = categoryList.size() + 1;
	DictionaryData[] data =  new DictionaryData[length];
	
	// add the "None" option
	data[0] = new DictionaryData();
	data[0].put("text", IEMUtil.getMessage("IEM_NONE","None")  );
	data[0].put("value", "-1");
	
	for (int i = 1; i < length; i++)
	{
		String val[] = (String[])categoryList.elementAt(i-1);
		catID = val[0] == null ? "" : val[0];
		catName = val[1] == null ? "" : val[1];
		
		data[i] = new DictionaryData();
		data[i].put("text", catName);
		data[i].put("value", catID);
	}	
	
	ArrayDataSet ds = new ArrayDataSet(data);
	return new DictionaryData("list", ds);
}

/**
 * Same shape as getCategoriesChoiceList, but each label is the category's hierarchy HTML from
 * KBase.getHierarchyHTML instead of its name. If new KBase() throws, base stays null but the list
 * is then empty, so the loop never uses base.
 */
public static DataObject getHierarchyChoiceList(FrameworkContext fc, Page page, String key, String selection) throws Exception
{
	String catName;
	String catID;
	String catLoc;
	Vector categoryList = new Vector();	
	KBase base = null;
	
	try {
		base = new KBase();
		categoryList = base.getCategoryList();
	}
	catch (Exception e)
		{ }

	int length = categoryList.size() + 1;
	DictionaryData[] data =  new DictionaryData[length];
	
	// add the "None" option
	data[0] = new DictionaryData();
	data[0].put("text", IEMUtil.getMessage("IEM_NONE","None")  );
	data[0].put("value", "-1");
	
	for (int i = 1; i < length; i++)
	{
		String val[] = (String[])categoryList.elementAt(i-1);
		catID = val[0] == null ? "" : val[0];
		
		catLoc = base.getHierarchyHTML( catID );
		
		data[i] = new DictionaryData();
		data[i].put("text", catLoc);
		data[i].put("value", catID);
	}	
	
	ArrayDataSet ds = new ArrayDataSet(data);
	return new DictionaryData("list", ds);
}

/**
 * Lists the IEM_MERGE_FIELDS lookup rows with element 0 as value and element 1 as text. It adds no
 * "None" entry, and unlike the category lists it does not catch failures from Template.
 */
public static DataObject getStandardMergeFields(FrameworkContext fc, Page page, String key, String selection) throws Exception
{
	String fieldName = "";
	String fieldValue = "";

	Template t = new Template();
	Vector mergeFields = t.getLookupObjects("IEM_MERGE_FIELDS");
	int length = mergeFields.size();
	
	DictionaryData[] data =  new DictionaryData[length];
	for (int i = 0 ; i < length; i++)
	{
		String val[] = (String[])mergeFields.elementAt(i);
		fieldValue = val[0];
		fieldName = val[1];

		data[i] = new DictionaryData();
		data[i].put("text", fieldName);
		data[i].put("value", fieldValue);
	}	
	
	ArrayDataSet ds = new ArrayDataSet(data);
	return new DictionaryData("list", ds);
}

/**
 * Lists saved queries as id/name pairs after a "None" entry; a KBase failure is swallowed and
 * leaves only "None".
 */
public static DataObject getQueryList(FrameworkContext fc, Page page, String key, String selection) throws Exception
{
	Vector v = new Vector();
	try {
		KBase kb = new KBase();
		v = kb.getQueryList();
	}
	catch (Exception e)
	  {}
	  
	int length = v.size() + 1;
	DictionaryData[] data =  new DictionaryData[length];
	
	// add the "None" option
	data[0] = new DictionaryData();
	data[0].put("text", IEMUtil.getMessage("IEM_NONE","None"));
	// The "None" value here is an empty string, not -1 as in the category lists.
	data[0].put("value", "");
	
	for (int i = 1;i < length;i++)
	{
		String val[] = (String[]) v.elementAt(i-1);
		String qid = val[0] == null ? "" : val[0];
		String qname = val[1] == null ? "" : val[1];

		data[i] = new DictionaryData();
		data[i].put("text", qname);
		data[i].put("value", qid);
	}	
	
	ArrayDataSet ds = new ArrayDataSet(data);
	return new DictionaryData("list", ds);
}

/**
 * Derives SQL merge fields for the query chosen on the page: the id comes from getQueryData, the
 * query's SQL text is rebuilt from its detail rows, and Template.getSQLFieldList extracts field
 * names, each used as both the label and the value.
 */
public static DataObject getSQLMergeFields(FrameworkContext fc, Page page, String key, String selection) throws Exception
{
	String qid = getQueryData( fc.getServletRequest() )[0];

	int id = -1;
	
	try
		{
		// An empty or non-numeric queryID leaves id at -1, which is still passed to
		// getQueryDetails.
		id = Integer.parseInt( qid );	
		}
	catch (Exception e)
		{ }
	
	Template t = new Template();
	KBase kBase = new KBase();
	String SQL = "";
	Vector v = kBase.getQueryDetails( id );
	for (int i = 0; i < v.size (); i++)
		{
		String f[] = (String[])v.elementAt(i);
		// Element 3 of each detail row is joined in order with no separator, so text split over
		// rows, e.g. "SELECT a " and "FROM t", comes back as "SELECT a FROM t".
		SQL += f[3];
	} 
   
	Vector sqlFieldList = t.getSQLFieldList( SQL );
	int length = sqlFieldList.size();
	
	DictionaryData[] data = new DictionaryData[length];
	for (int i = 0 ; i < length; i++)
	{
		String fieldValue = (String)sqlFieldList.elementAt(i);
		data[i] = new DictionaryData();
		data[i].put("text", fieldValue);
		data[i].put("value", fieldValue);
	}
	
	ArrayDataSet ds = new ArrayDataSet(data);
	return new DictionaryData("list", ds);
}

/**
 * Copies the submitted form fields into a DictionaryData so the page can show them again, and
 * marks the session with FromEditorImageParams = Y, which doPublish removes.
 */
public static DataObject getItemInfo( FrameworkContext fc, Page pg, String key, String selection ) throws Exception
{
	HttpServletRequest request = fc.getServletRequest();
	request.getSession().setAttribute("FromEditorImageParams", "Y");

	Enumeration en = request.getParameterNames();
	while (en.hasMoreElements()) {
		String c = (String)en.nextElement();
		String k = IEMUtil.getParameter( request, c, "" );
	}
	
	DictionaryData info = new DictionaryData();
	String itemname = IEMUtil.getParameter( request, "itemName", "" );
	String itemdesc = IEMUtil.getParameter( request, "itemDesc", "" );
	String catname = IEMUtil.getParameter( request, "catName", "" );
	String category = IEMUtil.getParameter( request, "category", "" );
	String body = IEMUtil.getParameter( request, "body", "" );
	String html = IEMUtil.getParameter( request, "html", "" );
	// Only the copy stored under "hcrap" has its script blocks removed; "rawhtml" keeps the
	// submitted HTML as it came.
	String strippedHtml = stripScript( html );
	
	String fids = IEMUtil.getParameter( request, "fids", "" );
	String editmode = IEMUtil.getParameter( request, "editmode", "" );
	
	String std = IEMUtil.getParameter( request, "stdmrgfld", "" );
	String cmf = IEMUtil.getParameter( request, "cstmrgfld", "" );
	String sql = IEMUtil.getParameter( request, "sqlmrgfld", "" );
	
	String smfreqd = IEMUtil.getParameter( request, "smfreqd", "" );
	String cmfreqd = IEMUtil.getParameter( request, "cmfreqd", "" );
	
	String queryID = IEMUtil.getParameter( request, "queryID", "" );
	String qName = IEMUtil.getParameter( request, "qName", "" );
	
	info.put( "name", itemname );
	info.put( "desc", itemdesc );
	info.put( "cname", catname );
	info.put( "category", category );
	info.put( "emode", editmode );
	info.put( "fids", fids );
	info.put( "rawbody", body );
	info.put( "rawhtml", html );
	info.put( "crap", body );
	info.put( "hcrap", strippedHtml );
	
	info.put( "std", std );
	info.put( "stdr", smfreqd );
	info.put( "cmf", cmf );
	info.put( "cmfr", cmfreqd );
	
	info.put( "sql", sql );
	info.put( "qname", qName );
	info.put( "qid", queryID );
 
 
	// "show" is true only when a queryID was submitted, e.g. "" gives false and "7" gives true.
	if (queryID.length() > 0)
		info.put( "show", Boolean.TRUE );
	else info.put( "show", Boolean.FALSE );
	
	// A merge-field checkbox counts as checked only when its value equals "yeahbaby" exactly; any
	// other value, empty included, gives false.
	if (smfreqd.equals( "yeahbaby" ))
		info.put( "smfchecked", Boolean.TRUE );
	else info.put( "smfchecked", Boolean.FALSE );
	
	if (cmfreqd.equals( "yeahbaby" ))
		info.put( "cmfchecked", Boolean.TRUE );
	else info.put( "cmfchecked", Boolean.FALSE );
	
	return info;
}

/**
 * Builds every label, link and list the editor page binds to, together with the editor markup
 * itself. Errors inside the label block are reported through page properties, and the partly
 * filled info is still returned.
 */
public static DataObject getLabels( FrameworkContext fc, Page pg, String key, String selection ) throws Exception
{
	DictionaryData info = new DictionaryData();
	HttpServletRequest request = fc.getServletRequest();
	// Element 0 is the default mode ("text" or "html") and element 1 the default row count, both
	// taken from the agent profile when it loads.
	String[] defaultAgentPref = defaultEditorData();
	String defaultMode = defaultAgentPref[0];
	String defaultRows = defaultAgentPref[1];
	String editmode =  IEMUtil.getParameter( request, "editmode", defaultMode );
	
	boolean isTextMode = false;
	
	String userAgent = request.getHeader( "User-Agent" );
	// Text mode is forced when editmode is null or empty, or when a User-Agent header is present
	// and contains neither "MSIE" nor "Trident"; a request with no User-Agent header keeps the
	// requested mode.
	if (editmode == null || editmode.length() == 0 || (userAgent != null && userAgent.indexOf( "MSIE" ) == -1 && userAgent.indexOf( "Trident" ) == -1))
		{
		editmode = "text";
		isTextMode = true;
		}
	
	try
	{
		String[] labels = GeneralMethods.getLabels( fc, "IEMSA_DOCEDITOR" );
		// Localized labels are used only when at least 35 come back (indexes 0 to 34); otherwise
		// every label falls back to its built-in English text.
		boolean areLabelsNotNull = ( labels != null && labels.length > 34);
		
		String BrowserTitle = areLabelsNotNull ? labels[0] : "Oracle eMail Center";
		String CT          =  areLabelsNotNull ? labels[1] : "Create Document";
		String ET          =  areLabelsNotNull ? labels[2] : "Edit Document";
		
		String Title = CT;
		
		String MESTitle     = areLabelsNotNull ? labels[3] : "Marketing Encyclopedia System (MES)";
		String MES         =  areLabelsNotNull ? labels[4] : "MES";
		String Section1NTH =  areLabelsNotNull ? labels[5] : "Publish Information";
		String Compose     =  areLabelsNotNull ? labels[6] : "Compose Template";
		String CTBT        =  areLabelsNotNull ? labels[7] : "Edit Template";
		
		String Section2NTH = Compose;
		String BodyNTH      = areLabelsNotNull ? labels[8] : "Template Body";
		String Preview     =  areLabelsNotNull ? labels[9] : "Preview";
		String Publish     =  areLabelsNotNull ? labels[10] : "Publish";
		String Clear       =  areLabelsNotNull ? labels[11] : "Clear";
		String Insert      =  areLabelsNotNull ? labels[12] : "Insert";
		String TitleNTH    =  areLabelsNotNull ? labels[13] : "Title";
		
		String DescNTH      = areLabelsNotNull ? labels[14] : "Description";
		String CatNTH       = areLabelsNotNull ? labels[15] : "Category";
		
		String stdMFNTH      = areLabelsNotNull ? labels[16] : "Standard Merge Field";
		String cMFNTH        = areLabelsNotNull ? labels[17] : "Custom Merge Field";
		String sqlMFNTH      = areLabelsNotNull ? labels[18] : "SQL Merge Field";
		
		String qNTH          = areLabelsNotNull ? labels[19] : "Query Title";
		String RNTH          = areLabelsNotNull ? labels[20] : "Required";
		String RFieldNTH     = areLabelsNotNull ? labels[21] : "Indicates Required Field";
		String pickNTH       = areLabelsNotNull ? labels[22] : "Pick SQL Query";
		
		
		String string1        = areLabelsNotNull ? labels[23] : "Change to Rich Text Mode";
		String string2        = areLabelsNotNull ? labels[24] : "Change to Plain Text Mode";
	    String string3        = areLabelsNotNull ? labels[25] : "Query";
	    String string4        = areLabelsNotNull ? labels[26] : "Associate Query";
	    String string5       =  areLabelsNotNull ? labels[27] : "Query Name";
	    String string6     =    areLabelsNotNull ? labels[28] : "Select Category";
	    String string7         = areLabelsNotNull ? labels[29] : "Select Query";
	    String string8      =   areLabelsNotNull ? labels[30] : "MES Publish Information";
	    String string9   =      areLabelsNotNull ? labels[31] : "Query Not Found";
	    String string10 =       areLabelsNotNull ? labels[32] : "is too long";
	    String string11 =       areLabelsNotNull ? labels[33] : "Maximum";
	    String string12 =       areLabelsNotNull ? labels[34] : "Spell Check";
		
		String copyright_text = "Copyright 2002, Oracle Corporation. All rights reserved.";
		String article_not_valid_kb = "This Knowledge Base document has been deleted from the system, therefore it is unable to be displayed.  Please contact the System Administrator if you have any questions regarding this.";
		String article_not_insertable = "The document you have selected is not in an insertable format. To view this file in a separate window, please click the link below. If you would like to be able to insert this document, please incorporate it into an HTML document and publish it. Only text and HTML documents can be inserted into outbound messages.";

		String Copyright      = IEMUtil.getMessage( "IEM_COPYRIGHT", copyright_text );
		String articleNotValid = IEMUtil.getMessage( "IEM_KB_DOC_DELETED", article_not_valid_kb );
		String articleNotInsrtbl = IEMUtil.getMessage( "IEM_NON_INSERTABLE_FILE", article_not_insertable );
		String tab          = IEMUtil.getMessage( "IEM_TAB_FOR_AUTOCOMPLETE", "Press Tab to auto complete" );
		
		String CatSelector = "iemsa_docselectcategory.jsp";
		CatSelector = IEMUtil.getURL( CatSelector, null );
		
	      String QySelector = "iemsa_docselectquery.jsp";
	      QySelector = IEMUtil.getURL( QySelector + "?fromPage=iemsa_doceditor.jsp", null );
		
		 String qDest = "javascript:selectQueryHelper('" + QySelector + "');";
		 String qVal = "javascript:autoComplete_Query('" + QySelector + "');";
	     String cDest = "javascript:selectCategoryHelper('" + CatSelector + "');";
	     String cVal = "javascript:autoComplete_Category('" + CatSelector + "');";
		
		String Preview_Link = "javascript:previewDoc('" + IEMUtil.getURL( "iemsa_docpreview.jsp", null ) + "');";
		 	
	    String AltMode = string1;
	    String MD = "html";
		String Mode = "text";
		// AltMode and MD describe the opposite mode for the toggle link: in html mode the link
		// switches to "text" and shows string2, otherwise it switches to "html" and shows string1.
		if (editmode.equals( "html" ))
			{
		 	AltMode = string2;
		 	MD = "text";
		 	Mode = "html";
		 	}
		
		Vector cats = new Vector();
		KBase base = null;
		try
		  {
		base = new KBase();
		cats = base.getCategoryList();
		}
		catch (Exception e)
		 { }
		
		// Categories are flattened into numbered keys, with the count stored as a string, e.g. two
		// categories give ncats "2" plus catID0, catName0, catHier0, catID1, catName1 and
		// catHier1.
		int c = cats.size();
		info.put( "ncats", new Integer( c ).toString() );
		
		for (int i=0;i < c;i++)
		{
				String cat[] = (String[])cats.elementAt(i);

			String id = cat[0] == null ? "" : cat[0];
				String name = cat[1] == null ? "" : cat[1];
				String hier = base.getHierarchyHTML( id );
				
			info.put( "catID" + i, id );
				info.put( "catName" + i, name );
				info.put( "catHier" + i, hier );
		}
		
		Vector qList = new Vector();
		
		// If new KBase() threw earlier, base is null here; the resulting NullPointerException is
		// caught and leaves qList empty, so nqrys becomes "0".
		try
		   	  { qList = base.getQueryList(); }
		catch (Exception e)
			  { }
		
		c = qList.size();
		info.put( "nqrys", new Integer( c ).toString() );
		for (int i=0;i < c;i++)
		{
			String qry[] = (String[])qList.elementAt(i);
			
			String id = qry[0] == null ? "" : qry[0];
			String name = qry[1] == null ? "" : qry[1];
			
			info.put( "queryID" + i, id );
			info.put( "qName" + i, name );
		}
		
		info.put( "Browser_Title", BrowserTitle );
		info.put( "Page_Title", Title );
		info.put( "Section1",  string8 );
		info.put( "Section2",  Section2NTH );
		info.put( "Body", BodyNTH );
		info.put( "Publish", Publish );
		info.put( "Preview", Preview );
		info.put( "Clear", Clear );
		info.put( "Insert",  Insert );
		info.put( "Title", TitleNTH );
		info.put( "Desc", DescNTH );
		info.put( "Category", CatNTH );
		
		info.put( "StdMF",  stdMFNTH );
		info.put( "CMF", cMFNTH );
		info.put( "SQLMF", sqlMFNTH );
		
		info.put( "QueryName", string5 );
		
		info.put( "QueryTitle", qNTH );
		info.put( "AssocQuery", string4 );
		
		info.put( "Rows", defaultRows);
		info.put( "Required", RNTH );
		info.put( "RF",  RFieldNTH );
		info.put( "Copyright", Copyright );
		
		info.put( "Pick", pickNTH );
		
		info.put( "SelCat", string6 );
		info.put( "SelQy", string7 );
		
		info.put( "CatTip", tab );
		
		info.put( "Mode", Mode );
		info.put( "TextMode", "text" );
		info.put( "HtmlMode", "html" );
		
		info.put( "SpellCheck", string12 );
		info.put( "SpellCheckFunc", "javascript:spellCheckr();" );
		
		info.put( "AltMode", AltMode );
		
		info.put( "fstd", "javascript:insert_stdmf();"           );
		info.put( "fc",   "javascript:insert_cmf();"             );
		info.put( "fsql", "javascript:insert_sqlmf();"           );
		info.put( "qdest", qDest);
		info.put( "cdest", cDest);
		info.put( "qval", qVal);
		info.put( "cval", cVal);		
		info.put( "MD",   "javascript:changemode('"+MD+"');"     );
		
		// "show" is false whenever text mode was chosen or forced above.
		if (isTextMode) info.put( "show", Boolean.FALSE );
		else info.put( "show", Boolean.TRUE );
		
		info.put( "PreviewLink", Preview_Link );
		info.put( "PublishLink", "javascript:publish_kbdoc();" );
		info.put( "ClearLink", "javascript:clear_myForm();" );
		info.put( "SubmitLink", "javascript:getEditorContentsIntoMyForm();" );
	   
	   	// The choice uses editmode after the fallback above, so any browser forced to text mode
	   	// gets the plain textarea.
	   	if (editmode.equals( "html" ))
	   		info.put( "editor", getHtmlEditorCode( request, defaultRows) );
		else info.put( "editor", getTextEditorCode( request, defaultRows) );   	 
	}
	catch (Exception e)
	{
 	   // Any exception while the labels are built is reported to the page through EHError and
 	   // EHErrorType instead of being thrown.
 	   pg.setProperty( "EHError", e.toString() );
 	   pg.setProperty("EHErrorType", "error" );
	}
	
	return info;
}

/**
 * Returns the rich editor markup with the starting message. In text mode the body is preformatted
 * and each line ends in <BR>; in html mode the html field is used, or the body converted the same
 * way when html is empty; any other editmode starts with an empty message.
 */
private static String getHtmlEditorCode( HttpServletRequest request, String nrows )
{	 
	String uploadUrl = IEMUtil.getURL( "iemsa_docupload.jsp?fromPage=editor", null );
	String showImage = IEMUtil.getURL( "iemsa_docshowimage.jsp?fromPage=editor", null );
 
	String editmode = IEMUtil.getParameter( request, "editmode", "" );
	
	String message = "";
 
	if (editmode.equals( "text" ))
		  message = replaceNewLine(HtmlWriter.preformat( IEMUtil.getParameter( request, "body", "" )) , "<BR>");
 	else if (editmode.equals( "html" ))
	{	
		message = IEMUtil.getParameter( request, "html", "" );
		if (message.length() == 0)
			message = replaceNewLine( HtmlWriter.preformat( IEMUtil.getParameter( request, "body", "" ) ), "<BR>" ); 
	}
	
	String fromPage = IEMUtil.getParameter( request, "fromPage", "" );	 
	String htmlCorr = IEMUtil.getParameter( request, "htmlCorr", "" );
	// Corrections are applied only when the request comes back from the spell checker page with a
	// non-empty htmlCorr; if that fails, the failure is logged and the uncorrected message is
	// kept.
	if (fromPage.equals( "iemsa_docspellchecker.jsp" ) && htmlCorr.length() > 0)
	{ 
	 	try
		{
			message = applySpelling( message, htmlCorr );	 
		}
		catch (Exception e)
	{
			EMCLogger.out( "SPELLCHECKER FAILED !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!\n" + e.toString() );
		}
 	 
	 }
 	
	// Placeholders are turned into IMG tags served by the image display page before the message is
	// embedded in the hidden messageContent div.
	message = getImages( message ); 
	return "<link REL=\"stylesheet\" TYPE=\"text/css\" HREF=\"iemsa_htmleditor.css\">" + 
		"<input type=\"hidden\" value=\"\" name=\"body\">" +
		"<script LANGUAGE=\"Javascript\" SRC=\"iemsa_htmleditor.js\"></script>" + 
		"<span class=\"invis\"><label id='_rich_1' for=\"ta_1\">&nbsp;</label></span>" + 
		   
		"<div style='position:relative;top=0px;left=0px;height:250' width=100%><textarea name=\"html\" id=\"ta_1\" style='visibility:hidden;position:absolute;top:0px;left:0px'></textarea>" + 
		"<div id=\"messageContent\" style='visibility:hidden;position:absolute;top:0px;left:0px'>" + message + "</div>" + 
		"<script>" +	 
		"var pickImageURL = '" + uploadUrl + "';" + 
		"var showImageURL = '" + showImage + "';" + 
		"var refKey = '0';" + 
		"var idGenerator = new IDGenerator(0);" +	
		"var editor = new Editor(idGenerator);" + 
	    "editor.Instantiate(" + nrows + ");" +	
	    "</script>" + 
		"</div>";
}    


/**
 * Returns a plain textarea holding the body. When an spLang parameter is present with any value,
 * the body is first converted from HTML to plain text, and in every case it is escaped before
 * insertion.
 */
private static String getTextEditorCode(HttpServletRequest request, String nrows) throws Exception
{
	 String message = IEMUtil.getParameter( request, "body", "" );
	 	 
	if (IEMUtil.getParameter( request, "spLang", null ) != null)
	{
		HTMLConverter htmlConverter = new HTMLConverter();
		message = htmlConverter.convertHTMLToText( message );
	}
    return "<textarea name='body' cols='70' rows='" + nrows + "' wrap='virtual' id=\"messageContent\">" + escapeText( message ) + "</textarea>" ; 
}

/**
 * Escapes the five HTML-sensitive characters and copies all others unchanged; null gives "".
 * Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
 */
private static String escapeText( String s )
{
	if (s == null) return "";
	StringBuffer sb = new StringBuffer( s.length() );
	for (int i = 0; i < s.length(); i++)
	{
		char ch = s.charAt( i );
		switch (ch)
		{
			case '&':  sb.append( "&amp;" );  break;
			case '<':  sb.append( "&lt;" );   break;
			case '>':  sb.append( "&gt;" );   break;
			case '"':  sb.append( "&quot;" ); break;
			case '\'': sb.append( "&#39;" );  break;
			default:   sb.append( ch );
		}
	}
	return sb.toString();
}

/**
 * Returns {queryID, qlov}. When the request carries rows for the queryTable data set, both come
 * from the selected row; otherwise they are read from plain request parameters, defaulting to
 * empty strings.
 */
private static String[] getQueryData( HttpServletRequest request )
{
	 String rc[] = { "", "" };
 
	if (ServletRequestDataSet.getDataSetLength( request, "queryTable" ) > 0)
	{
		   int selectedItemIndex = SelectionUtils.getSelectedIndex( new ServletRequestDataSet( request, "queryTable" ) );
			   
		   DataObjectList queryTable = new ServletRequestDataSet( request, "queryTable" );
		 
		   rc[0] = (String)queryTable.getItem( selectedItemIndex ).selectValue( null, "queryID" );	   
		   rc[1] = (String)queryTable.getItem( selectedItemIndex ).selectValue( null, "qlov" );
	}
	else
	{
 	   rc[0] = IEMUtil.getParameter( request, "queryID", ""  );
 	   rc[1] = IEMUtil.getParameter( request, "qlov", ""  );
	}
	 
	return rc;
}

// Replaces each <IMGcid=...> placeholder with an <IMG> tag pointing at the stored file name.
private static String putImages( String message ) throws Exception
{
	// Each pass restarts the search at the start of the tag just replaced; the new "<IMG src=" tag
	// no longer matches "<imgcid=", so the scan moves on. The match ignores case because it runs
	// on a lowercased copy.
	int lastPtr = 0;
	String nmessage = message;
	String Curl = "";
	String fileName = "";	 
	KBase base = new KBase();
	
	while(nmessage.toLowerCase().indexOf("<imgcid=",lastPtr) > -1)
	{
		int sptr = nmessage.toLowerCase().indexOf( "<imgcid=", lastPtr );
		// A placeholder needs a closing ">"; without one, eptr is -1 and the substring call
		// throws.
		int eptr = nmessage.indexOf( ">", sptr );
		// The offset 8 is the length of "<imgcid=". Example: "<IMGcid=42 width=10>" gives cid "42"
		// and params "width=10>", producing <IMG src="NAME"width=10>, where NAME is what
		// KBase.getFileName returns for "42".
		String chunk = nmessage.substring( sptr + 8, eptr );
		int spaceIndex = chunk.indexOf( " " );
		String cid = "";
		String params = "";	
		if (spaceIndex == -1)
		{
			cid = chunk;
			params = ">";
		}
		else
		{
			cid = chunk.substring( 0, spaceIndex );
			params = chunk.substring( spaceIndex+1, chunk.length() ) + ">";
		}
		
		fileName = base.getFileName( cid );  

		 nmessage = nmessage.substring( 0, sptr) + "<IMG src=\"" + fileName + "\"" + params + nmessage.substring( eptr + 1, nmessage.length() );
		 lastPtr = sptr;
	}
	
	return nmessage;
}

// Replaces each <IMGcid=...> placeholder with an <IMG> tag served by the image display page.
private static String getImages( String message )
{
	int lastPtr = 0;
	String nmessage = message;
	String Curl    = "";
	String CurlEnd = "";
	String Curl2    = "";
	String CurlEnd2 = "";
	
	Curl2    = "<IMGcid=";
	CurlEnd2 = ">";
	Curl    = "<IMG SRC=";
	CurlEnd = ">";

	String cid = "";
	String params = "";
	String alias = "";
	 
	String address = IEMUtil.getURL( "iemsa_docshowimage.jsp", null );
	
	// Unlike putImages, this match is case-sensitive, so only the exact spelling "<IMGcid=" is
	// rewritten.
	while (nmessage.indexOf(Curl2,lastPtr) > -1)
	{
		int sptr = nmessage.indexOf( Curl2, lastPtr );
		int eptr = nmessage.indexOf( CurlEnd2, sptr );
		String chunk = nmessage.substring( sptr + 8, eptr );
		int spaceIndex = chunk.indexOf( " " );
		if (spaceIndex == -1)
		{
			cid    = chunk;
			params = CurlEnd;
		}
		else
		{
			cid = chunk.substring( 0, spaceIndex );
			params = chunk.substring( spaceIndex+1, chunk.length() ) + CurlEnd;
		}
		
		// Example: "<IMGcid=42>" becomes <IMG SRC="ADDR&cid=42">, where ADDR is the URL that
		// IEMUtil.getURL builds for the image display page; any text after the cid is kept as
		// trailing attributes.
		nmessage = nmessage.substring( 0, sptr) +
			Curl + "\"" + address + "&" + "cid=" + cid + "\"" + params + nmessage.substring( eptr + 1, nmessage.length() );
		
		lastPtr = sptr;
	}
	 
	return nmessage;
}

private static String[] defaultEditorData()
{
	// Defaults are text mode and 16 rows; they are replaced only when the profile load reports
	// success.
	String[] pref = { "text", "16" };

	Hashtable editorModes = new Hashtable();
	editorModes.put( "P", "text"  );
	editorModes.put( "R", "html"  );

	try
	{
		 if (getAgentPersonalProfile( HomePageBean.getResourceID() ))
		 {
		 	// Mode codes "P" and "R" map to "text" and "html"; any other code yields null, which
		 	// getLabels passes on as its editmode default, and its null check then forces text
		 	// mode.
		 	pref[0] = (String)editorModes.get( m_editorMode );	
		 	pref[1] = m_numberOfEditorRow;
		 } 
	}
	
	catch (Exception e)
   	{ }
	 
	return  pref;
}

/**
 * Last values read from an agent profile; being static, they are shared by all requests and
 * agents, and they are written only by getAgentPersonalProfile.
 */
private static String m_numberOfEditorRow = "16";
private static String m_editorMode = "P";

/**
 * Reads the AGENT_EDITORROW and AGENT_EDITORMODE personalization data for profile "IEM_GENPROFILE"
 * followed by the agent id, and stores the first attribute value of each in the static fields. It
 * returns false when no connection is available.
 */
private static boolean getAgentPersonalProfile( long agentId ) throws Exception
{
	boolean success = false;
 
	OracleConnection dbConnection = null;
	
	try
	{
		// Get connection.
		dbConnection = (OracleConnection)TransactionScope.getConnection();
		if (dbConnection == null)
		{
			return false;
		}
		
		// Create oracle.apps.jtf.personalize objects.
		PerzDataManager personalProfileMgr = new PerzDataManager( dbConnection );

		// Access Profile.
		Profile profile = new Profile( null, "IEM_GENPROFILE" + agentId,
   										"PROFILE", null, new ProfileAttributes[0] );
   		ProfileManager profileMgr = new ProfileManager( dbConnection );
   		PerzDataObject profileRow = null;
   		PerzDataObject rulesRow = null;
   		profileMgr.setForceUpdateFlag( Boolean.FALSE );
   		personalProfileMgr.setForceUpdateFlag( Boolean.FALSE );

		PerzDataObject editorRow = personalProfileMgr.getPerzDataComplete( profile, 
							new BigDecimal( (double) agentId ), "AGENT_EDITORROW", "TEXT", null );
	
		PerzDataObject editorMode = personalProfileMgr.getPerzDataComplete( profile, 
							new BigDecimal( (double) agentId ), "AGENT_EDITORMODE", "TEXT", null );
	
		// Each data object must have at least one attribute; an empty array or a null object
		// raises an exception here, which marks the transaction for rollback.
		PerzDataAttribute [] editorRowAttrib = editorRow.getDataAttributes();
		PerzDataAttribute [] editorModeAttrib = editorMode.getDataAttributes(); 
		
		m_numberOfEditorRow = editorRowAttrib[0].dataAttributeValue; 
		m_editorMode = editorModeAttrib[0].dataAttributeValue;
	
		success = true;
	 }
	catch (Exception e)
	{
		// Roll-back.
		TransactionScope.setRollbackOnly();
		success = false;
		
		throw new Exception( "Unable to get profile :" + e.getMessage() );
	}		   
	finally
	{
  		// Release connection.
  		if (dbConnection != null)
  		{
  			// The connection is released on every path out of the try, including the early return
  			// when it is null.
  			TransactionScope.releaseConnection( dbConnection );
  		}
  		// Returning here discards any pending exception; callers only see the flag.
  		return success;
	}
}

/**
 * Applies the spell checker's corrections to the HTML through HTMLEquivalence; any failure is
 * passed to the caller, which logs it.
 */
private static String applySpelling( String message, String htmlCorr ) throws Exception
{
	HTMLEquivalence obj = new HTMLEquivalence( message );
	 
	return  obj.applyCorrection( htmlCorr );
}

/**
 * Appends s2 after every line, the last one included, e.g. "a\nb" with "<BR>" gives "a<BR>b<BR>";
 * "\r\n", "\r" and "\n" each count as one break, and an empty input gives an empty result.
 */
private static String replaceNewLine( String s1, String s2 )
{
	 String message = s1;
	 BufferedReader in = new BufferedReader( new StringReader( message ) );
	 String line = "";
	 String contents = "";

	 try
	 {
		 while ((line = in.readLine()) != null)
			{
 			contents += line + s2;
		 }
 				 
		 message = contents;
 	}
	 catch (Exception e)
	   { }
 
	 return message;
}
	 
// Removes <script>...</script> blocks; returns the input unchanged if a block is not closed.
public static String stripScript( String message )
{
	String nmessage = message;
	int s = 0;
	int x = 0;
	
	// The first search uses the original message; later searches use the shortened text. The
	// closing tag is looked for from s+7, just past "<script".
	s = message.toLowerCase().indexOf( "<script" );
	 
	while (s > -1)
	{
		x = nmessage.toLowerCase().indexOf( "</script>", s+7 );
		// When no closing tag follows, x is -1 and so is below s, which ends the method here.
		if (s >= x)
			return message;

		String prefix = nmessage.substring( 0,     s );

		// Example: "a<script>x</script>b" gives s=1 and x=10; x+9 is 19, which is less than the
		// length 20, so the result is "a" + "b" = "ab". A closing tag at the very end leaves only
		// the prefix.
		if (x + 9 < nmessage.length()) 
			 nmessage = prefix + nmessage.substring( x + 9 );
		else
			 nmessage = prefix;

		// The rescan starts from the beginning again because the text after the removed block has
		// moved.
		s = nmessage.toLowerCase().indexOf( "<script" );
	}
	  
	return nmessage;
}

  public static void main (String args[])
  {}
    
  public static final String RCS_ID = "$Header: DocEditor.java 120.8.12020000.6 2017/07/07 13:36:13 devuser ship $";
  /**
   * Evaluated when the class is initialized, recording RCS_ID with VersionInfo under the
   * controller package name.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion (RCS_ID, "oracle.apps.iem.solo.controller");
}
