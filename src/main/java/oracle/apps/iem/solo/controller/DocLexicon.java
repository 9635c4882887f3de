package oracle.apps.iem.solo.controller;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.spell.SpellChecker;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;

/**
 * This class implements the spell-checker lexicon utility in IEM.
 */
public class DocLexicon {
	
	/** <b>RCS ID Header for the DocLexicon Class</b>. 
	*	This is specified to indicate the specific release of this source file.
	*/
	public final static String RCS_ID="$Header: DocLexicon.java 120.0 2005/06/02 13:59:27 builduser noship $";

	/** <b>VersionInfo.recordClassVersion should be called for each of the Java source files.</b>
	* In this case, the recordclassVersion Method is called for the Source File DocLexicon.java in the context 
	* of the RCS Identifier Header string RCS_ID.
	*/
	public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller");
	
	
	/**
	* Add a word to the spell check lexicon
	*
	* @param  context  									a PEXP FrameWorkContext object
	* @param  page  									a PEXP Page object
	* @param  pageEvent  								a Page Event
	* @exception  Throwable  when an error occurs
	*/
	public static void doAdd(FrameworkContext context, Page page, PageEvent pageEvent) throws Throwable {
		String tagname = "words";
		HttpServletRequest request = context.getServletRequest();
		
		// A missing "words" parameter yields "" rather than null, so addWords always receives a
		// string.
		String words = IEMUtil.getParameter(request, tagname, "");

		try {
			SpellChecker sc = new SpellChecker();
			sc.addWords(words);
			String msg = IEMUtil.getMessage("IEM_LEXICON_ADD_SUCCESS", "The following words were added successfully to the custom dictionary.");
			// Success and failure share the EHError property. EHErrorType tells them apart:
			// "information" here, "error" in the handlers below.
			page.setProperty("EHError", msg + "... " + words);
			page.setProperty("EHErrorType", "information" );
		} catch ( java.io.FileNotFoundException fx ) {
			// FileNotFoundException must stay caught ahead of the general Exception handler. It
			// marks a custom dictionary file that could not be created and gets its own message.
			String msg = IEMUtil.getMessage("IEM_LEXICON_CREATE_FAILURE", "Could not create custom dictionary.  System Administrator:  Please confirm the directory location for Spell Checker files is set correctly in profile and ensure that this directory has appropriate privileges, so this application may create a text file within it.");
			page.setProperty("EHError", msg + "..." + fx.toString() );
			page.setProperty("EHErrorType", "error");
			
		} catch ( Exception ex ) {
			String msg = IEMUtil.getMessage("IEM_LEXICON_ADD_FAILURE", "The following words could not be added to the custom dictionary");
			page.setProperty("EHError", msg + "... " + words + "..." + ex.toString() );
			page.setProperty("EHErrorType", "error");
		} 
		
	}

	/**
	* Remove words from the spell check lexicon
	*
	* @param  context  									a PEXP FrameWorkContext object
	* @param  page  									a PEXP Page object
	* @param  pageEvent  								a Page Event
	* @exception  Throwable  when an error occurs
	*/
	public static void doRemove(FrameworkContext context, Page page, PageEvent pageEvent) throws Throwable {
		String words = "";
		HttpServletRequest request = context.getServletRequest();

		try {
			String tagname = "rwords";
			
			// Removal reads "rwords", a different parameter from the "words" field used when
			// adding.
			words = IEMUtil.getParameter(request, tagname, "");
			SpellChecker sc = new SpellChecker();
			sc.removeWords(words);
			String msg = IEMUtil.getMessage("IEM_LEXICON_REMOVE_SUCCESS", "The following words were removed successfully from the custom dictionary");
			page.setProperty("EHError", msg + "... " + words);
			page.setProperty("EHErrorType", "information" );

		} catch ( Exception ex ) {
			String msg = IEMUtil.getMessage("IEM_LEXICON_REMOVE_FAILURE", "The following words could not be removed from the custom dictionary.");
			page.setProperty("EHError", msg + "..." + ex.toString() );
			page.setProperty("EHErrorType", "error");
		} 
	}

	/**
	* Get all user custom dictionary words from lexicon
	*
	* @param  context  									a PEXP FrameWorkContext object
	* @param  page  									a PEXP Page object
	* @param  pageEvent  								a Page Event
	* @exception  Throwable  when an error occurs
	*/
	public static void getWords(FrameworkContext context, Page page, PageEvent pageEvent) throws Throwable {

		try {
			SpellChecker sc = new SpellChecker();
			String[] words = sc.getWords();
			
			// Null, an empty array and a single empty string all count as an empty dictionary.
			// Only then is a message set; otherwise the page is left untouched.
			if ( words == null || words.length == 0 || (words.length == 1 && (words[0].length() == 0)) ) {
				page.setProperty("EHError", IEMUtil.getMessage("IEM_LEXICON_NO_CUSTOM_DATA", "There are no words in the custom dictionary.  Please add words to populate the custom dictionary."));
				page.setProperty("EHErrorType", "information" );
			}

		} catch ( java.io.FileNotFoundException fx ) {
				// A missing dictionary file is reported as information, not an error, since adding
				// words creates the file.
				page.setProperty("EHError", IEMUtil.getMessage("IEM_LEXICON_NO_CUSTOM_FILE", "No custom dictionary was found in the System.  Please  add words to create a new custom dictionary."));
				page.setProperty("EHErrorType", "information" );
			
		} catch ( Exception ex ) {
			page.setProperty("EHError", IEMUtil.getMessage("IEM_LEXICON_GETWORD_ERR", "Could not get words from custom dictionary." + "..." + ex.toString()) );
			page.setProperty("EHErrorType", "error");
		} 
	}

	/**
	* Get all user custom dictionary words from lexicon
	*
	* @param  context  						a PEXP FrameWorkContext object
	* @param  page  						a PEXP Page object
	* @param  name  						name of method
	* @param  parameterString  				parameters used by method
	* @return  a Cabo DataObject to be used to feed UIPs
	* @exception  Exception  when an error occurs
	*/
    public static DataObject getWordList(FrameworkContext context, Page page, String name, String parameterString) throws Exception
    {
	    HttpServletRequest request = context.getServletRequest();
	    	
		DictionaryData[] iteratordata = null;
		try {
			SpellChecker sc = new SpellChecker();
		  	String[] words = sc.getWords();
		  	
			// If getWords returns null, words.length throws and the catch below logs it, leaving
			// iteratordata null so the fallback applies. An empty array also leaves it null.
			if ( words.length > 0 ) {
            	iteratordata = new DictionaryData[words.length];
            	for ( int i = 0; i < words.length; i++ ){
               		iteratordata[i] = new DictionaryData();
					// Each word serves as both the displayed text and the submitted value.
					iteratordata[i].put("text", words[i]);
					iteratordata[i].put("value", words[i]);
				}  //ended for
			} //ended if
			
		} catch ( Exception e ) {
			   	EMCLogger.out("Error in DocLexicon getWordList\n" + e.toString());
		}
		
		// fall back to a single empty entry so the list is never empty
		if (iteratordata == null){
			iteratordata = new DictionaryData[1];
			iteratordata[0] = new DictionaryData();
			iteratordata[0].put("text", "");
			iteratordata[0].put("value", "");
		} //ended if
		 		
        ArrayDataSet iteratordataset = new ArrayDataSet(iteratordata);
		// The rows are published under the key "list" for the page to iterate.
		DataObject mydata = new oracle.cabo.ui.data.DictionaryData("list", iteratordataset);
		return mydata;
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
	public static DataObject getLabels(FrameworkContext context, Page page, String name, String parameterString) throws Exception {
		// assuming default values for each label, we have no failure trying to set different labels from an XML file via GeneralMethods
		// and the defaults result;  so the user experience would still be ok
        DictionaryData result = new oracle.cabo.ui.data.DictionaryData();
        HttpServletRequest request = context.getServletRequest();

		try {
			
			String[] labels = GeneralMethods.getLabels(context, "IEMSA_DOCLEXICON");
			
			boolean loaded = false;
			// Labels are read at indexes 0 to 5, so fewer than six labels means the defaults are
			// used for every label, not just the missing ones.
			if ( labels != null && labels.length > 5 ) {loaded = true;}
			
			String Manager 	= (loaded)?labels[0]:"Oracle eMail Center";
			String Title 	= (loaded)?labels[1]:"Custom Dictionary";
			String Add 		= (loaded)?labels[2]:"Add";
			String Remove 	= (loaded)?labels[3]:"Remove";			
			String HeaderA 	= (loaded)?labels[4]:"Add Words";			
			String HeaderR 	= (loaded)?labels[5]:"Remove Words";			

			String AddTip = IEMUtil.getMessage("IEM_LEXICON_ADD_TIP", 
															  "Enter words to add to the custom dictionary separated by commas.");			
			String RemoveTip = IEMUtil.getMessage("IEM_LEXICON_REMOVE_TIP", 
															  "Select one or more words to be removed from the custom dictionary.");			

			String reloadPage = IEMUtil.getURL("iemsa_doclexicon.jsp", null);
						
			result.put("Page_Title", 		Title);
			result.put("Add_Title", 		HeaderA);
			result.put("Remove_Title", 		HeaderR);
			result.put("Add", 				Add);
			// Echoes the submitted "words" back so the add field keeps its text when the page is
			// shown again.
			result.put("AddWords", 			IEMUtil.getParameter(request, "words", ""));
			result.put("Remove",			Remove);
			result.put("AddTip",			AddTip);
			result.put("RemoveTip",			RemoveTip);
			result.put("reloadPage",		reloadPage);
			// show and showerr are always set as opposites; the catch below flips both.
			result.put("showerr", 			Boolean.FALSE);
			result.put("show", 				Boolean.TRUE);
			
		} catch ( Exception e ) {
			EMCLogger.out("Error getting labels for DocLexicons Page = " + e.toString() );
			result.put("show", 			Boolean.FALSE);
			result.put("showerr",		Boolean.TRUE);
			result.put("errorMessage",	e.toString());
			result.put("errorType", 		"error");
		}
		
		return result;
	}

}
