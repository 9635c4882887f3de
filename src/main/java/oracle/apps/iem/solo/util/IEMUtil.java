package oracle.apps.iem.solo.util;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.fnd.common.AppsProfileStore;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.base.resources.MessageDictionary;
import oracle.apps.jtf.base.session.ServletSessionManager;

/**
 * This class contains a set of public static methods useful to AOLJ/JSP users. <P>
 */                   
public class IEMUtil {

  public static final String RCS_ID="$Header: IEMUtil.java 120.5 2006/07/28 19:18:35 asmith noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util" );

  /**
   * This method returns the specified string with each single-quote escaped
   * by a backslash.  If input contains no single-quote, input is returned
   * without modification.
   * @param input    input string.
   * @return input string with escaped single-quotes.
   */
  public static String escapeSingleQuote(String input)
  {
    int i_SingleQuotePos = input.indexOf("'");
    
    if ( i_SingleQuotePos == -1 )
      return input;
               
    // Returning the delimiters as tokens lets each quote be replaced while the text between is
    // kept.
    StringTokenizer st = new StringTokenizer(input, "'", true);
    StringBuffer stringBuffer = new StringBuffer();

    while ( st.hasMoreTokens() )
    {
     String token = st.nextToken();
     
     if ( "'".equals(token) )
       token = "\\\'";
     stringBuffer.append( token );
   }

   return stringBuffer.toString();
  }

  public static String escapeBackslash(String input)
  {
    int i_BackslashPos = input.indexOf("\\");
    
    if ( i_BackslashPos == -1 )
      return input;
               
    // Each backslash is doubled: "a\b" gives "a\\b".
    StringTokenizer st = new StringTokenizer(input, "\\", true);
    StringBuffer stringBuffer = new StringBuffer();

    while ( st.hasMoreTokens() ) {
      String token = st.nextToken();

      if ( "\\".equals(token) )
        stringBuffer.append("\\\\");
      else
        stringBuffer.append( token );
    }

    return stringBuffer.toString();
  }

  public static String escapeDoubleQuote(String input)
  {
    int i_DoubleQuotePos = input.indexOf("\"");

    if ( i_DoubleQuotePos == -1 )
      return input;

    StringTokenizer st = new StringTokenizer(input, "\"", true);
    StringBuffer stringBuffer = new StringBuffer();

    while ( st.hasMoreTokens() )
    {
     String token = st.nextToken();

     if ( "\"".equals(token))
       token = "&quot;";
     stringBuffer.append( token );
   }

   return stringBuffer.toString();
  }

  public static String htmlDoubleQuote(String input)
  {
    int i_DoubleQuotePos = input.indexOf("\"");

    if ( i_DoubleQuotePos == -1 )
      return input;

    StringTokenizer st = new StringTokenizer(input, "\"", true);
    StringBuffer stringBuffer = new StringBuffer();

    while ( st.hasMoreTokens() )
    {
     String token = st.nextToken();

     if ( "\"".equals(token))
       token = "&amp;quot;";
     stringBuffer.append( token );
   }

   return stringBuffer.toString();
  }

  /**
   * Escape single and double quotes in input string.
   * @param input    input string.
   * @return input string with escaped quotes.
   */
  public static String dealWithQuotes(String input)
  {
    // Single quotes are escaped first; the double-quote pass adds no single quotes, so the order
    // leaves no quote unescaped.
    return IEMUtil.escapeDoubleQuote(IEMUtil.escapeSingleQuote(input));
  }

  /**
  * Returns a url with a refKey parameter appended to a URL
  * @param url
  * @param refKey
  * @return String
  */
  public static String getURL(String url, String refKey){

    String strURL=url;
    if ( refKey!=null ){
      // A "?" already in the URL means a query exists, so refKey is joined with "&".
      if ( strURL.indexOf('?')==-1 )
      strURL = strURL+'?';
      else
      strURL = strURL+'&';
      strURL = strURL+"refKey="+refKey;
    }
    return ServletSessionManager.getURL(strURL);
  }

  /**
   * Returns a HTML-escaped string of input string.
   * @param str    input string
   * @return HTML-escaped string.
   */
  public static String escapeHTML(String str) {
    // A null input gives an empty string; single quotes are left unchanged.
    if (str == null) {
      return "";
    }
    StringBuffer strbuf = new StringBuffer();
    int j = str.length();
    for (int i = 0; i < j; i++) {
      char c = str.charAt(i);
      switch (c) {
        case '<':
          strbuf.append("&lt;");
          break;
        case '>':
          strbuf.append("&gt;");
          break;
        case '&':
          strbuf.append("&amp;");
          break;
        case '"':
          strbuf.append("&quot;");
          break;
        default:
          strbuf.append(c);
          break;
      }
    }
    return strbuf.toString();
  }

  /**
   * Retrieves the IEM message with the specified name, or the
   * default value if the message is not found.
   * @param key the name of the message
   * @param default_val the value used when the message is not found
   */
  public static String getMessage(String key, String default_val) {

    String val = "";
    try {
      val = MessageDictionary.getMessage(
          ServletSessionManager.getSession().getFWAppsContext(), "IEM", key);

      // The dictionary returns the key itself when no message exists; that case uses the default.
      if (val.equals(key))
        val = default_val;
    }
    catch (Exception e) {
      val = default_val;
    }
    catch (Throwable e) {
      val = "";
    }
    return val;
  }

  public static String getMessage(String key, Hashtable params,
                                  String default_val) {

    String val = "";
    try {
      val = MessageDictionary.getMessage(
          ServletSessionManager.getSession().getFWAppsContext(), "IEM", key,
          params, false);

      // With tokens substituted, an unfound message still begins with the key, so a prefix test is
      // used.
      if (val.startsWith(key))
        val = default_val;
    }
    catch (Exception e) {
      val = default_val;
    }
    catch (Throwable e) {
      val = "";
    }
    return val;
  }

  /**
   * Get the named parameter from the HttpServletRequest object.
   * If the parameter doesn't exist, return the supplied default value.
   *
   * @param request the HttpServletRequest object
   * @param name the name of the command parameter
   * @param defaultvalue a default value for the parameter
   * @return parameter value
   */
  public static String getParameter(HttpServletRequest request,
                                    String name, String defaultvalue) {
    String result = request.getParameter(name);
    // An empty parameter counts as absent; a value of only spaces is not, and returns "".
    if (result == null || result.length() == 0) {
      return defaultvalue;
    }
    return result.trim();
  }

  /**
  * Returns a char set
  * @return String
  */
  public static String getCharSet() throws Exception {

    return ServletSessionManager.getCharSet();
  }

  /**
  *
  * @return true if the string is null or blank
  */
  private boolean isEmpty(String pStr) {

    if (pStr == null)
      return true;
    if (pStr.trim().length() == 0)
      return true;
    return false;
  }

  /**
  *
  * @return true if the string is neither null nor blank
  */
  private boolean notEmpty(String pStr) {

    if (isEmpty(pStr))
      return false;
    return true;
  }

  /**
   * Returns the trimmed string form of the object, or an empty
   * string if the object is null or blank.
   * @return String
   */
  private String nullFix(Object o) {

    if (o == null) {
      return "";
    }
    else if (isEmpty(o.toString())) {
      return "";
    }

    return o.toString().trim();
  }

  /**
   * Retrieves a specific value of the named 
   * profile.  This value reflects the value
   * specific to the current user, responsibility, and
   * application.
   */
  public static String getProfileValue(String name)
    throws Exception {

    AppsProfileStore profileStore =
            (AppsProfileStore)ServletSessionManager.getSession().
            getFWAppsContext().getProfileStore();
    String profileValue = profileStore.getProfile(name);

    return profileValue;
  }

  /**
   * Returns a decoded HTML string
   * @return String
   */
  public static String getDecodedString(boolean isTextContent, String str) {

    StringBuffer sb = new StringBuffer(str.length());
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i) ;
      switch(c) {
      case '%':
        if (i + 1 < str.length() && str.charAt(i + 1) == 'u') {
          try{
              // "%uXXXX" takes four hex digits as one char: "%u00e9" gives 'é' and skips five more
              // chars. A bad or short sequence is dropped without advancing, so its remaining
              // chars are copied as text.
              sb.append("" + (char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
              i += 5;
          } catch (Exception e) {
          }
        } else {
          try {
            sb.append((char)Integer.parseInt(str.substring(i + 1, i + 3), 16));
          } catch (Exception e) {
          }
          // Plain "%XX" always skips two chars even when parsing fails, so "%zz" is dropped
          // entirely; a "%" within the last two chars ends the input.
          i += 2;
        }
        break;
      case ' ':
        // Spaces become '+', matching URL form encoding.
        sb.append('+');
        break;
      case	'\\':
        // A backslash before a single quote is removed, undoing escapeSingleQuote.
        if (i != str.length()-1 && str.charAt(i+1) == '\'') {
          sb.append('\'');
          i++;
        } else
          sb.append(c);
        break;
      default:
        sb.append(c);
      }
    }
    String ret = null;
    try {
      String sRet = sb.toString();
      if (isTextContent) {
        return sRet;
      } else {
        // For non-text content, chars taken as ISO-8859-1 bytes are re-decoded in the session
        // charset; any failure leaves the result null.
        byte[] bytes = sRet.getBytes("8859_1");
        ret = new String(bytes, ServletSessionManager.getCharSet());
      }
    } catch (Exception e) {
    }
    return ret;
  }
  /**
   * This method converts text to HTML. Each line is HTML-escaped and
   * followed by a line break.
   */
  public static String convertTextToHTML(String s) throws Exception {
  
    String newHTMLString = "<html><body>";
    BufferedReader br = new BufferedReader(new StringReader(s));
    String line;
    while ( ( line = br.readLine() ) != null )
    {
      line = escapeHTML( line );
      // Each line ends with BR, so the result closes with a trailing break and empty input gives
      // an empty body.
      newHTMLString += line + "<br>\n";
    }
    newHTMLString += "</body></html>";
      
    return newHTMLString;
  }
  
}
