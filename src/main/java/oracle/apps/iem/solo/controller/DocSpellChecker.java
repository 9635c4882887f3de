/*
 * Serves the spell-check page: doSpell checks submitted text and reports mistakes, getLabels
 * builds the page strings and preview markup, getLanguageList fills the language choice, and
 * noSpell sets a no-errors message. In HTML edit mode doSpell turns the HTML into plain text
 * before checking it. When the request comes back from the spell-check page itself, doSpell first
 * applies the posted corrections. It leaves the corrected HTML in a request attribute that
 * getLabels reads and removes, so within one request doSpell must run before getLabels for the
 * correction to show. Debug logging is turned on by a mylogger parameter of Y or YES and held in a
 * static flag.
 */
package oracle.apps.iem.solo.controller;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.swing.text.html.parser.ParserDelegator;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.spell.HTMLEquivalence;
import oracle.apps.iem.solo.spell.SpellChecker;
import oracle.apps.iem.solo.spell.SpellParserCallback;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.HTMLConverter;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;

/**
 * The Manager Class for the DocSpellChecker Page.
 */
public class DocSpellChecker
{
  public static final String RCS_ID="$Header: DocSpellChecker.java 120.1 2005/06/28 12:22:29 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller" );

  /**
   * Read by myLogger and passed to each SpellChecker; set true by doSpell, getLabels or
   * getLanguageList when mylogger is Y or YES in any case.
   */
  private static boolean m_debug = false;
  /**
   * Holds the accountID taken in getLabels and is cleared to empty at the end of getLanguageList.
   */
  private static String m_accountID = "";
  private static boolean m_changesMade = false;
  private static String m_htmlResult = "";


  /**
   * The event handler for spell checking
   */
  public static EventResult doSpell(FrameworkContext context, Page pageContext, PageEvent pageEvent)
    throws Throwable
  {

    SpellChecker spellChecker = new SpellChecker();
    EventResult result = new EventResult();
    MessageData errorMessage = new MessageData();
    // The same MessageData is attached now and filled in later, so the returned result always
    // carries an errorMessage property, left empty when nothing was reported.
    result.setProperty("errorMessage", errorMessage);

    String body = "";
    String html = "";
    String spLang = "";

    HttpServletRequest request = context.getServletRequest();

    String mylogger = IEMUtil.getParameter(request, "mylogger", "N");
    if ( mylogger.equalsIgnoreCase("Y") || mylogger.equalsIgnoreCase("YES"))
      m_debug = true;
    spellChecker.setDebugMode(m_debug);

    myLogger("Enter SPELL CHECK Event Handler: doSpell");
    body = IEMUtil.getParameter(request, "body", "");
    // Script blocks are removed from the HTML before it is corrected or parsed.
    html = stripScript( IEMUtil.getParameter(request, "html", "" ));

    spLang = IEMUtil.getParameter(request, "spLang", "");

    // A chosen language also makes body count as HTML and reduces it to text; a whitespace-only
    // spLang counts as none.
    if(notEmpty(spLang) )
    {
      spellChecker.setLanguage( spLang );
      HTMLConverter myConverter = new HTMLConverter();
      body = myConverter.convertHTMLToText( body );
    }

    spellChecker.setAccountID( IEMUtil.getParameter(request, "accountID", "") );

    // In HTML edit mode the text to check is derived from html, and whatever body held before is
    // replaced.
    if(IEMUtil.getParameter(request, "editmode", "").equals("html"))
    {
      String form = IEMUtil.getParameter(request, "fromPage", "");
      // Corrections are applied only when the request comes back from the spell-check page itself
      // and htmlCorr is non-blank.
      if( form.equals("iemsa_docspellchecker.jsp") )
      {
        // if there are corrections
        String htmlCorr = IEMUtil.getParameter(request,"htmlCorr","");
        if( notEmpty(htmlCorr) )
        {
          try
          {
            // The corrected HTML replaces html for this check and is parked in the request for
            // getLabels; if correction throws, the error and the skipped corrections are logged
            // and the uncorrected html is checked.
            html = new HTMLEquivalence( html ).applyCorrection(htmlCorr);
            request.setAttribute("DocSpellChecker.htmlResult", html);
          }
          catch (Exception ex2)
          {
            EMCLogger.out("SPELLCHECKER RELOAD FAILED !!!!!!!!!!!!!!!!!!!\n" + ex2);
            EMCLogger.out("The following corrections were NOT applied\n" + htmlCorr);
            EMCLogger.out("LANGUAGE CODE = " + IEMUtil.getParameter(request, "spLang", "") );
          }
        }
      }

      body = convertHTMLToText(html);
    }

    String spellCheckText = body;
    myLogger("spellCheckText (PRIOR to convertTextToHTML ) = " + spellCheckText);

    String spellResult = "";

    // Text of zero or one character, such as "" or "a", is not checked and is reported as complete
    // with no errors.
    if( spellCheckText.length() > 1 )
    {
      // The text is converted into the checker's HTML form, and spellCheckText returns that
      // converted form rather than the raw body.
      body = spellChecker.convertTextToHTML(body);
      result.setProperty("spellCheckText", body);

      try
      {
        spellResult = spellChecker.doSpellCheck(body);

        // A blank or null result from doSpellCheck means no mistakes, so spellResult is set to
        // empty and an info message is shown.
        if( isEmpty( spellResult ) )
        {  // no spelling mistakes
          String msg = IEMUtil.getMessage( "IEM_SPELLCHECK_NOERR", "Spellcheck is complete.  No spelling errors found.");
          errorMessage.put("messageType", "info");
          errorMessage.setMessage(msg);
          result.setProperty("spellResult", "");
        }
        else
        {  // we have spelling mistakes
          result.setProperty("spellResult", spellResult);
        }
      }
      catch( Exception e )
      {
        String msg = IEMUtil.getMessage( "IEM_SPELLCHECK_SYSERR", "Spellcheck Error.  Please call System Administrator.");

        msg = msg + "  " + e.toString();

        // When the exception text names FileNotFoundException, a hint about the dictionary
        // location profile is added to the message.
        if( e.toString().indexOf( "FileNotFoundException" ) > 0 )
        {
          msg = msg + ".  Most Likely Error: System Profile IEM_SC_LEX_LOC is  empty or incorrect.  This value should contain the location of the root directory for the dictionary files.  Provide full pathname and filename.  Do not end this entry with a file/directory separator character (such as the forward slash in UNIX).";
        }
        // On this path spellResult is never set on the result; only the error message is reported.
        errorMessage.put("messageType", "error");
        errorMessage.setMessage(msg);
        myLogger(msg);
      }
    }
    else
    { // insufficient text
      String msg = IEMUtil.getMessage( "IEM_SPELLCHECK_NOERR", "Spellcheck is complete.  No spelling errors found.");
      errorMessage.put("messageType", "info");
      errorMessage.setMessage(msg);
      result.setProperty("spellResult", "");
      result.setProperty("spellCheckText", spellCheckText);

      myLogger(msg + "\n" + "spellCheckText TOO SMALL" );
    }
    return result;
  }


  /**
   * The event handler for no spelling errors.
   */
  public static void noSpell(FrameworkContext context, Page pageContext, PageEvent pageEvent)
    throws Throwable
  {
    String msg = IEMUtil.getMessage( "IEM_SPELLCHECK_NOERR", "Spellcheck is complete.  No spelling errors found.");
    // Reports through page properties rather than an EventResult, with noSpell set true to mark
    // the outcome.
    pageContext.setProperty("EHError", msg);
    pageContext.setProperty("EHErrorType", "information");
    pageContext.setBooleanProperty("noSpell",true);

  }


  /**
   * The DataProvider for the labels.
   */
  public static DataObject getLabels(FrameworkContext context, Page pageContext,
                                     String moduleName, String instanceName)
                                     throws Exception
  {
    String appName = null;
    String pageTitle = null;
    String done = null;
    String cancel = null;
    String change = null;
    String changeAll = null;
    String ignore = null;
    String ignoreAll = null;
    String editorTitle = null;
    String changeTo = null;
    String suggestions = null;
    String noSuggestions = null;
    String submit = null;
    String recheck = null;
    String spChkLang = null;
    String lang = null;
    String spLang = null;

    String[] triValueArray = null;
    boolean triValueFlagSet = false;

    DictionaryData labels = new DictionaryData();

    HttpServletRequest request = context.getServletRequest();

    String mylogger = IEMUtil.getParameter(request, "mylogger", "N");
    if ( mylogger.equalsIgnoreCase("Y") || mylogger.equalsIgnoreCase("YES"))
      m_debug = true;

    try
    {
      // The 15 localized entries, indices 0 to 14, must all be present; otherwise every label uses
      // its English default.
      triValueArray = GeneralMethods.getLabels(context, "IEMSA_DOCSPELLCHECKER");

      if((triValueArray != null) && (triValueArray.length > 14))
        triValueFlagSet = true;

      appName = triValueFlagSet ? triValueArray[0] : "Oracle eMail Center";
      pageTitle = triValueFlagSet ? triValueArray[1] : "Spell Check";
      done = triValueFlagSet ? triValueArray[2] : "Done";
      cancel = triValueFlagSet ? triValueArray[3] : "Cancel";
      change = triValueFlagSet ? triValueArray[4] : "Change";
      changeAll = triValueFlagSet ? triValueArray[5] : "Change All";
      ignore = triValueFlagSet ? triValueArray[6] : "Ignore";
      ignoreAll = triValueFlagSet ? triValueArray[7] : "Ignore All";
      editorTitle = triValueFlagSet ? triValueArray[8] : "Template Body";
      changeTo = triValueFlagSet ? triValueArray[9] : "Change To";
      suggestions = triValueFlagSet ? triValueArray[10] : "Suggestions";
      noSuggestions = triValueFlagSet ? triValueArray[11] : "No Suggestions";
      submit = triValueFlagSet ? triValueArray[12] : "Apply";
      recheck = triValueFlagSet ? triValueArray[13] : "Recheck With New Language";
      spChkLang = triValueFlagSet ? triValueArray[14] : "Spell Check Language";

      myLogger("done getting labels (getLabels)");

      // editor is an empty scrollable preview box whose height grows with the number of line
      // breaks in body.
      String editor = "<div id=\"preview\" class=\"OraFieldText\" style=\"width:600;height:200;border-width:2;border-style:inset;overflow:scroll\">";
      String tempString = IEMUtil.getParameter(request, "body", "");
      int pre = 0;
      boolean go = true;
      // add vertical space to the preview for each line break in the body
      while(tempString != null && go)
      {
        // The search starts one past pre, so a newline at index 0 is never counted; each newline
        // found adds three BR tags, e.g. "a\nb\nc" has newlines at 1 and 3 and gives six.
        pre = tempString.indexOf("\n", pre+1);
        if(pre > 0)
        {
          editor = editor + "<BR><BR><BR>";
        }
        else
        {
          go = false;
        }
      }
      editor = editor + "</div>";
      String hiddenEditor = null;
      hiddenEditor = "<div id=\"hiddenEditor\" style=\"display:none\"></div>";

      String spellOrg = IEMUtil.getParameter(request, "spellOrigin", "");

      myLogger("spellOrg = " + spellOrg);

      String spellDes = IEMUtil.getParameter(request, "spellDestination", "");

      myLogger("spellDes = " + spellDes);

      // The accountID is sent back under the accountID label and kept in m_accountID until
      // getLanguageList clears it.
      lang = IEMUtil.getParameter(request, "accountID", "");
      m_accountID = lang;

      myLogger("accountID = " + lang);


      String refKey = request.getParameter("refKey");
      // A blank destination falls back to the origin page, and the result is then passed with the
      // refKey parameter to IEMUtil.getURL.
      if(isEmpty(spellDes))
      {
        spellDes = spellOrg;
      }

      spellDes = IEMUtil.getURL(spellDes, refKey);

      spLang = IEMUtil.getParameter(request, "spLang", "");

      if( isEmpty(spLang) )
        myLogger("Initial Language Code is EMPTY/NULL (OK to be NULL)");
      else
        myLogger("Initial Language Code  = " + spLang);

      labels.put("Apply", submit);
      labels.put("Page_Title", pageTitle);
      labels.put("Done", done);
      labels.put("Cancel", cancel);
      labels.put("Change", change);
      labels.put("ChangeAll", changeAll);
      labels.put("Ignore", ignore);
      labels.put("IgnoreAll", ignoreAll);
      labels.put("Recheck", recheck);
      labels.put("Body", editorTitle);
      labels.put("ChangeTo", changeTo);
      labels.put("Suggestions", suggestions);
      labels.put("LangCode", spLang);
      labels.put("SpChkLang", spChkLang);
      labels.put("editor", editor);
      labels.put("hiddenEditor", hiddenEditor);
      labels.put("accountID", lang);
      labels.put("spo", spellOrg);
      labels.put("sd", spellDes);
      labels.put("showerr", Boolean.FALSE);
      labels.put("spellDestination",spellDes);
      labels.put("show", Boolean.TRUE);
      labels.put("event", IEMUtil.getParameter(request, "event", ""));
      // debug echoes the mylogger parameter, with "Nope" as the default.
      labels.put("debug", IEMUtil.getParameter(request, "mylogger", "Nope"));

      // if we made corrections using doSpell event handler, then send back
      // the newly corrected html in the return labels
      // otherwise, if we have no changes, just send back what we were sent

      String htmlResult = (String)request.getAttribute("DocSpellChecker.htmlResult");
      // Corrected HTML left by doSpell takes priority over the posted html and is removed after
      // use, so it is sent only once; otherwise the html parameter is echoed unchanged.
      if( htmlResult != null )
      {
        request.removeAttribute("DocSpellChecker.htmlResult");
        labels.put("html", htmlResult);
      }
      else
      {
        labels.put("html", IEMUtil.getParameter(request, "html", ""));
      }
    }
    catch(Exception e)
    {
      // On failure show is false and showerr is true, and only the labels put before the exception
      // remain.
      labels.put("show", Boolean.FALSE);
      labels.put("showerr", Boolean.TRUE);
      labels.put("errorMessage", e.toString());
      labels.put("errorType", "error");
    }

    return labels;
  }


  /**
   * The Data Provider for the spell check language list.
   */
  public static DataObject getLanguageList(FrameworkContext context, Page pageContext,
                                     String instance_id, String rowkey)
                                     throws Exception
  {
    HttpServletRequest request = context.getServletRequest();

    String mylogger = IEMUtil.getParameter(request, "mylogger", "N");
    if ( mylogger.equalsIgnoreCase("Y") || mylogger.equalsIgnoreCase("YES"))
      m_debug = true;

    myLogger("getLanguageList Data Provider...(E N T E R E D)...");

    SpellChecker spellChecker = new SpellChecker();
    spellChecker.setDebugMode(m_debug);
    // Each element is a String[] whose index 0 is the language code, used as the option value, and
    // whose index 1 is the display text.
    Vector languages = spellChecker.getLanguageLookup();

    DictionaryData data[] = null;
    DictionaryData languageData = null;

    String[] row = null;
    String none = "";

    String spLangCookie = IEMUtil.getParameter(request, "spLang", "");
    String spellingLanguage = "";

    // Any non-empty spLang wins, even whitespace; only an empty one falls back to the account's
    // spelling language as reported by the checker.
    if( spLangCookie.length() > 0 )
    {
      spellingLanguage = spLangCookie;
    }
    else
    {
      spellingLanguage = spellChecker.getSpellingLanguage( IEMUtil.getParameter(request, "accountID", "") );
    }


    int size = languages.size();

    data = new DictionaryData[size];

    if( size > 0 )
    {
      for(int i = 0; i < size; i++)
      {
        row = (String[])languages.elementAt(i);
        languageData = new DictionaryData();
        languageData.put("text", row[1]);
        languageData.put("value", row[0]);

        // Each row whose code equals the chosen language is marked selected; if no code matches,
        // no option is selected.
        if(row[0].equals(spellingLanguage))
        {
          languageData.put("selected", Boolean.TRUE);
        }
        else
        {
          languageData.put("selected", Boolean.FALSE);
        }

        data[i] = languageData;
      } // end for
    }

    else
    {
      // An empty lookup yields a single placeholder option, the IEM_NONE message in angle
      // brackets, with value -1.
      none = "<" + IEMUtil.getMessage("IEM_NONE","None") + ">";
      data = new DictionaryData[1];
      languageData = new DictionaryData();
      languageData.put("text", none);
      languageData.put("value","-1");
      data[0] = languageData;
    }


    ArrayDataSet arrayDataSet = new ArrayDataSet(data);

    myLogger("getLanguageList Data Provider...(E X I T)...");

    m_accountID = "";  // reset this back

    // The options are wrapped under the key list.
    return new DictionaryData("list",arrayDataSet);
  }


  /** HELPER FUNCTIONS
   **/


  /** Converts HTML to plain text using the spell parser callback.
   */
  private static String convertHTMLToText( String html )
    throws Exception
  {
    ParserDelegator htmlParser = new ParserDelegator();

    SpellParserCallback cb = new SpellParserCallback();

    try
    {
      // The true flag tells the parser to ignore charset declarations in the HTML;
      // SpellParserCallback gathers the text, and parse errors are logged and then rethrown to the
      // caller.
      htmlParser.parse( new StringReader( html ), cb, true );
    }
    catch( Exception e )
    {
      EMCLogger.out("DocSpellChecker: Could not parse HTML data" + "\n" + e.toString());
      throw e;
    }
    return removeLeadingNewLines( cb.getResult() );
  }

  /** Removes the blank lines before the first non-blank line.
   */
  private static String removeLeadingNewLines( String text )
  {
    StringBuffer output = new StringBuffer();
    try
    {
      // Null or empty text yields an empty string, not null.
      if( text != null && text.length() > 0 )
      {
        BufferedReader breader = new BufferedReader(new StringReader( text ));
        String line = "";
        boolean isReady = false;

        while( (line = breader.readLine()) != null )
        {
          // Whitespace-only lines are skipped only until the first line with content, after which
          // every line is kept, e.g. "\n  \nhi\n\nyo" becomes "hi\n\nyo\n".
          if( line.trim().length() == 0 && isReady == false )
          {
            continue;
          }
          else
          {
            isReady = true;
            output.append( line );
            // Every kept line gets a '\n', so non-empty output always ends with a newline and CR
            // LF line endings come out as LF.
            output.append('\n');
          }
        }
      }
    }
    catch( Exception e )
    {
      EMCLogger.out("Error in DocSpellChecker.removeSolitaryNewLines = " + e.toString() );

      // If reading throws, the input is returned unchanged.
      return text; // return immediately
    }

    return output.toString();
  }

  private static String removeNbsp( String str )
  {
    String output = str;
    String target = "&nbsp;";
    int nbsp = output.indexOf( target );
    String replace = " ";

    while( nbsp > 0 )
    {
      output = output.substring( 0, nbsp ) + replace + output.substring(nbsp + 6);
      nbsp = output.indexOf( target );
    }

    return output;
  }


  /**
   *  strip out  <script>   </script>  JavaScript
   */
  public static String stripScript( String q )
  {
    String html = q;
    int counter = 0;

    String startTag = "<script";
    String endTag = "</script>";

    boolean found = true;

    while( found == true )
    {
      // The search restarts from the beginning after each removal and ignores case, so <SCRIPT>
      // and <Script src=...> are caught too.
      counter = html.toLowerCase().indexOf( startTag );
      if( counter <= -1 )
      {
        found = false; // we did not find more
      }
      else if( counter > -1 )   // we found a tag to start with
      {
        int startPos = counter;

        // The close tag is searched for after the opening "<script" text, and the whole block
        // through "</script>" is cut, e.g. "a<script>x</script>b" becomes "ab".
        counter = html.toLowerCase().indexOf( endTag, startPos+startTag.length() );
        if( counter > startPos )    // good then we found the close tag
        {
          int endPos = counter + endTag.length();

          html = html.substring(0,startPos) + html.substring(endPos);
        }
        else  // we couldn't find a close tag
        {
          found = false;

          EMCLogger.out("DocEditor stripScript error : NO matching " + endTag);
          // An opening tag with no close tag returns the original input, which also undoes any
          // blocks removed in earlier passes.
          return q;  // we failed, just send back what we started with
        }
      }
    }
    return html;
  }



  /**
   * Null and whitespace-only strings both count as empty.
   */
  private static boolean isEmpty(String s)
  {
    if(s == null) return true;
    if(s.trim().length() == 0) return true;
    return false;
  }

  private static boolean notEmpty(String s)
  {
    return !isEmpty(s);
  }

  private static String nullFix(Object o)
  {
    if( o == null)
      return "";

    if( isEmpty(o.toString()) )
      return "";

    return o.toString().trim();
  }

  /**
   * Writes only while m_debug is on, adding a fixed prefix to each line.
   */
  private static void myLogger(String s)
  {
    if(m_debug)
    {
      EMCLogger.out("<<< DocSpellChecker DEBUG >>>  " + s);
    }
  }

}
