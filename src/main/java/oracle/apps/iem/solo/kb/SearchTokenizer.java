/*
 * Breaks a search string into tokens once, in the constructor: text inside matched double quotes
 * becomes exact tokens, then the rest is split on whitespace and each word becomes a wildcard
 * token ending in the SQL '%' character. Exact tokens go to m_tokens and m_etokens, wildcard ones
 * to m_tokens and m_wtokens, so m_tokens lists all exact tokens before any wildcard token. For foo
 * "bar baz" *qu% the tokens are "bar baz", "foo%" and "qu%". The getters and has-methods only read
 * these vectors.
 */
package oracle.apps.iem.solo.kb;

import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;

//
// Splits a search string into exact (quoted) and wildcard tokens.
//
public class SearchTokenizer
{
  // source control version header
  public static final String RCS_ID = "$Header: SearchTokenizer.java 120.0 2005/06/02 13:38:44 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.kb");

  ///////////////////////////////
  //                           //
  // Private Data Members      //
  //                           //
  ///////////////////////////////

  private String m_searchString = "";
  private boolean m_debug = false;

  private Vector m_tokens  = new Vector();   // holds list of all tokens
  private Vector m_etokens = new Vector(); // same as m_tokens but limited to exactquoted tokens
  private Vector m_wtokens = new Vector(); // same as m_tokens but limited to wildcard tokens

  ///////////////////////////////
  //                           //
  // Constructors              //
  //                           //
  ///////////////////////////////
  public SearchTokenizer (String searchString)
  {
    // Trimmed input, or "" for null or blank, which tokenization then skips.
    m_searchString = nullFix ( searchString );
    doTokenization();
  }

  public SearchTokenizer (String searchString, boolean debug)
  {
    // Set before tokenizing so the constructor's tokenization steps are logged.
    m_debug = debug;
    m_searchString = nullFix ( searchString );
    doTokenization();
  }

  ///////////////////////////
  //                       //
  // Public Methods        //
  //                       //
  ///////////////////////////
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    for (int i=0;i < m_tokens.size();i++)
    {
      if (i > 0) sb.append ( ',' );
      sb.append( (String) m_tokens.elementAt(i) );
    }
    myLogger ( "returng Search Tokenizer result " + sb.toString() );
    return sb.toString();
  }

  public Vector getTokens()
  {
    myLogger ( "getTokens Called...Returning vector of size " + m_tokens.size() );
    // Returns the tokenizer's own vector, so changes made by the caller show up in later calls.
    return m_tokens;
  }

  public Vector getExactTokens()
  {
    myLogger ( "getExactTokens Called...Returning vector of size " + m_etokens.size() );
    return m_etokens;
  }

  public Vector getWildCardTokens()
  {
    myLogger ( "getWildCardTokens Called...Returning vector of size " + m_wtokens.size() );
    return m_wtokens;
  }

  public boolean hasTokens()
  {
    if  ( m_tokens.size() > 0 )
        return true;
    return false;
  }

  public boolean hasExactTokens()
  {
    if  ( m_etokens.size() > 0 )
        return true;
    return false;
  }

  public boolean hasWildCardTokens()
  {
    if  ( m_wtokens.size() > 0 )
        return true;
    return false;
  }

  // The getSimpleTokens returns a String[] of all tokens with a trailing SQL
  // wildcard character removed.
  public String[] getSimpleTokens()
  {
    myLogger ( "getSimpleTokens Called...array size " + m_tokens.size() );
    String[] simpletokens = new String[m_tokens.size()];

    for (int i=0;i < m_tokens.size();i++)
    {
      String wtoken = (String) m_tokens.elementAt(i);
      int lastCharPos = wtoken.length() - 1;
      // Strips '%' only when it is both the first '%' and the last character of a token longer
      // than one: "foo%" becomes "foo" but "a%b%" stays as is, and an exact token such as "50%"
      // also loses it.
      if (wtoken.indexOf('%') == lastCharPos && lastCharPos > 0 )
      {
        wtoken = wtoken.substring(0, lastCharPos);
      }
      simpletokens[i] = nullFix ( wtoken );
      myLogger ( "adding token = " + simpletokens[i] );
    }
    return simpletokens;
  }

  public void setDebugMode (boolean debug)
  {
    // Only affects later logging, since tokenization already ran in the constructor.
    m_debug = debug;
    myLogger ( "Setting DEBUG mode to " + m_debug );
  }

  /////////////////////////////
  //                         //
  // Private Help Methods    //
  //                         //
  /////////////////////////////

  private void doTokenization()
  {
    if ( isEmpty ( m_searchString ) )
    {
      myLogger ( "Input search String WAS NULL/EMPTY" );
      return;
    }

    myLogger ( "Input search String " + m_searchString );

    // extract strings within matched double quotes as exact tokens.
    String tmp = extractQuotes ( m_searchString );
    myLogger ( "After remove Quotes, m_searchString = " + tmp );

    // tokenize on whitespace
    StringTokenizer st2 = new StringTokenizer ( tmp );
    while ( st2.hasMoreTokens() )
    {
      // StringTokenizer splits on whitespace by default, so quoted phrases were cut out beforehand
      // to keep them whole.
      String wcToken = wildcard ( st2.nextToken() );
      // Words made only of '%', '*' or spaces come back "" and are dropped.
      if ( wcToken.trim().length() > 0 )
      {
        myLogger ( "adding search token..." + wcToken );
        // add as a wildcard token
        m_tokens.addElement ( wcToken );
        m_wtokens.addElement ( wcToken );
      }
    }
  }

  private String extractQuotes ( String str )
  {
    // 1st see if we have properly terminated double quotes.
    int begquote = str.indexOf('\"', 0);
    int endquote = str.indexOf('\"', begquote + 1);
    String tok = "";
    // Each pass takes the first pair of quotes and cuts it out, so "a" "b" gives two exact tokens;
    // an empty pair is removed without adding a token.
    while (begquote > -1 && endquote > begquote )
    {
      String insideStr = str.substring(begquote + 1, endquote );
      if ( insideStr.trim().length() > 0 )
      {
        // add the quoted exact string to tokens & etokens vector.
        m_tokens.addElement ( insideStr );
        m_etokens.addElement ( insideStr );
        myLogger ( "Gotcha token from within double quotes = " + insideStr );
      } else {
        myLogger ( "Warning empty quoted token...rejecting..." );
      }

      // The text on either side is joined with nothing in between: ab"x"cd leaves abcd, one word.
      tok = str.substring(0, begquote );
      if ( str.length() > endquote + 1 )
      {
        tok = tok + str.substring(endquote + 1);
      }
      str = tok;
      begquote = str.indexOf('\"', 0);
      endquote = str.indexOf('\"', begquote + 1);
    }

    begquote = str.indexOf('\"', 0);
    // Any quote left without a partner is deleted, so a "b yields the words a and b.
    while ( begquote > -1 )
    {
      tok = str.substring(0, begquote );
      if ( str.length() > begquote + 1 )
        tok = tok + str.substring(begquote + 1);

      str = tok;
      begquote = str.indexOf('\"', 0);
    }

    myLogger ( "After removing quotes, str = " + str );
    return str;
  }

  // This method generates a wildcarded token for each simple token.
  private String wildcard ( String token )
  {
    String result = trimWild ( token );
    if ( result.length() > 0 )
    {
      // Only a non-empty trimmed word gets the suffix, so "" never becomes "%".
      result = result + '%';
    }
    return result;
  }

  private String trimWild ( String s )
  {
    int end;
    int start = 0;
    int len = 0;
    if ( s != null ) len = s.length();

    end = len - 1;
    if ( end < 0 ) return "";

    // Trims from the end first, then from the start; for "*ab%" the kept range is 1 to 2, giving
    // "ab".
    while ( hasWildAt ( s, end ) )
    {
      end--;
    }

    while ( hasWildAt ( s, start ) )
    {
      start++;
    }

    // Happens when every character is '%', '*' or space, as in "%*".
    if ( end < start ) return "";

    s = s.substring(start,end + 1);

    return s;
  }

  private boolean hasWildAt ( String s , int charpos )
  {
    // These bounds checks let both trimming loops run off either end of the string and stop
    // without an index error.
    if ( charpos < 0 ) return false;
    if (s==null) return false;
    if (s.length()==0) return false;
    if (s.length()<=charpos) return false;
    return (s.charAt(charpos)=='%' || s.charAt(charpos)=='*' || s.charAt(charpos)==' ');
  }

  private void myLogger ( String msg ) {
    if ( m_debug ) EMCLogger.out ( "<<<  SearchTokenizer DEBUG>>>  " + msg );
  }

  private boolean isEmpty (String v)
  {
    if (v == null) return true;

    if ( v.trim().length() == 0 )   return true;
    return false;
  }

  private boolean notEmpty (String v)
  {
    if ( isEmpty ( v ) )
        return false;
    return true;
  }

  private String nullFix (Object v)
  {
    if (v == null) return "";
    if (isEmpty(v.toString())) return "";
    return v.toString().trim();
  }

  public static void main(String[] args) {
    return;
  }

}   // end--SearchTokenizer class
