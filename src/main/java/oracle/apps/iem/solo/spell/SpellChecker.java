package oracle.apps.iem.solo.spell;

import com.wintertree.ssce.CompressedLexicon;
import com.wintertree.ssce.FileExistsException;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.HTMLStringWordParser;
import com.wintertree.ssce.Lexicon;
import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.MemTextLexicon;
import com.wintertree.ssce.SpellingSession;
import com.wintertree.ssce.SuggestionSet;
import com.wintertree.ssce.TypographicalComparator;

import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.Types;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.AppsProfileStore;
import oracle.apps.fnd.common.EnvironmentStore;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.admin.adminconsole.HtmlWriter;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.util.FNDLookups;
import oracle.apps.jtf.util.FNDValueObject;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class SpellChecker {

  public static final String RCS_ID="$Header: SpellChecker.java 120.11 2008/01/03 07:39:22 devuser ship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.spell");


  // Wintertree license key
  private static final int LICENSEKEY = 0;

  /**
   * The codes run contiguously from AMERICAN to SWEDISH. getLanguageLookup accepts exactly that
   * range, so a new language must keep the block contiguous or widen the range check.
   */
  private static final int AMERICAN = 1000;
  private static final int BRITISH = 1001;
  private static final int CANADIAN = 1002;
  private static final int BRAZILIAN = 1003;
  private static final int DANISH = 1004;
  private static final int DUTCH = 1005;
  private static final int FINNISH = 1006;
  private static final int FRENCH = 1007;
  private static final int GERMAN = 1008;
  private static final int ITALIAN = 1009;
  private static final int NORWEGIAN = 1010;
  private static final int PORTUGUESE = 1011;
  private static final int SPANISH = 1012;
  private static final int SWEDISH = 1013;
  
  //Attributes
  private int m_suggestSearchDepth = 5;
  private int m_language = AMERICAN; //default is American English
  private String m_directory = "";
  private String m_slash = "/";
  private String m_accountID = "";
  private boolean m_setLanguage = false;
  private String m_extLangCode = "1000";
  private boolean m_debug = false;
  private boolean m_loadAmericanFirst = false;




/**
 * Creates a SpellChecker for the given account.
 */
public SpellChecker(String id) {
  this.m_accountID = id;
}

/**
 * Creates a SpellChecker with no account set.
 */
public SpellChecker() {
}

/**
 * Given some HTML text, this method will check the spelling of all words in the text.
 * Literal words (i.e. those not in the dictionary) that are bounded by ((* *)) or ((? ?))
 * are ignored because these are used in MERGE FIELDS.  Words that are in the member-defined
 * dictionary are also ignored (i.e. they are not used).
 * @param text       The original text that we want to run spell check against.
 * @return           The misspelled words and their suggestions as text.
 */
public String doSpellCheck( String text ) throws Exception {

     Result result = new Result();
     try {
          LicenseKey.setKey( LICENSEKEY );
          SpellingSession ssce = null;
          ssce = getSpellingSession();
          boolean fUsetext = false; 
          HTMLStringWordParser parser = new HTMLStringWordParser(text, fUsetext);
          int actions;
          StringBuffer corrword = new StringBuffer();

          while (!(((actions = ssce.check(parser, corrword)) & SpellingSession.END_OF_TEXT_RSLT) != 0))
          {
            // If we have a misspelled word, collect its details in an ErrWord
            //   ...and then add that ErrWord to the Result object
            if((actions & SpellingSession.MISSPELLED_WORD_RSLT) != 0)
            {
                   myLogger(parser.getWord() + " is misspelled.  Suggestions:");
                   ErrWord errword = new ErrWord();
                   // pos is an offset into the same string given to the parser. checkWord and the
                   // ErrWord methods index into text with it, so both must refer to one string.
                   errword.pos = parser.getCursor();
                   errword.word = parser.getWord();



                  // make sure this is not a valid MERGE FIELD before adding
                  if( checkWord(errword, text) )
                  {
                       // Make sure the word is not a valid HTML character entity,
                       // 		  	such as &trade; for the tm symbol ™.
                          String theWord = errword.word;
                          boolean spellCheck = true;
                          // A word holding '&' is decoded and re-checked on its own. If the
                          // decoded form is spelled correctly, it is not reported. Otherwise the
                          // decoded form, not the raw text, is used for suggestions.
                          if( errword.containsHTMLLiterals() )
                          {    theWord = HTMLStringWordParser.decodeCharacterEntities( theWord );
                             if( (ssce.check( theWord )&SpellingSession.MISSPELLED_WORD_RSLT)==0)
                                 spellCheck = false;
                          }
                   if(spellCheck)
                   {
                        SuggestionSet sugset = new SuggestionSet(m_suggestSearchDepth);
                        ssce.suggest( theWord,
                                    m_suggestSearchDepth,
                                    new TypographicalComparator(),
                                    sugset  );
                        boolean foundIt = false;

                        for (Enumeration w = sugset.words(); w.hasMoreElements(); )
                        {
                            String word = (String) w.nextElement();
                            myLogger( "  " + word );
                            errword.addSuggestion(word);
                            foundIt = true;
                        }
                        if(errword.noSuggestions())
                       errword.addSuggestion("");                    
                        // add the word only if suggestions were found
                        if( foundIt ){
                           result.addWord( errword );
                       }
                   }//if (spellCheck)
                  } //if( checkWord(errword) )

              }//if((actions &
              // The next check() call starts from the parser cursor, so this advance is what moves
              // the loop through the text after a stop at a misspelled word.
              parser.nextWord();

            }//while (!((actions= ssce.check
     }
     catch ( Exception e ) {
           EMCLogger.out("SpellCheck Error (doSpellCheck failed) " + e );
           // The failure is logged and then rethrown unchanged, so callers still see it.
           throw e;
      }
      return result.toString();

}

/**
 * Set the language within this SpellChecker by sending in one of the language codes
 * that is assumed to be valid for SpellCheck.
 * @param lang          One of the valid, external language codes
 */
public void setLanguage( String lang ) {
  // Once set, getLanguage returns this code without any database or profile lookup. The value is
  // not validated here.
  myLogger("S E T T I N G   L A N G U A G E   C O D E = " + lang);
  m_extLangCode = lang;
  m_setLanguage = true;
}

public Vector getLanguageLookup() throws Exception{
  myLogger("ENTERING getLanguageLookup");
 
  int langID;
  Vector langList = new Vector();
  // A null lookup code becomes "0", which is outside the language range and is dropped. A
  // non-numeric code throws NumberFormatException to the caller.
  FNDValueObject[] values =  FNDLookups.getSortedFNDValueObjects(0, "IEM_SC_LEX_LANGUAGES");

  if( values != null ) {
    for (int i = 0; i < values.length; i++) {
      String[] oneRow = new String[2];
      oneRow[0] = values[i].getLookupCode();
      oneRow[1] = values[i].getMeaning();

      if( oneRow[0]==null ) oneRow[0] = "0";
      if( oneRow[1]==null ) oneRow[1] = "???";

      langID = Integer.parseInt( oneRow[0] );
      if( langID >= AMERICAN && langID <= SWEDISH ) { // only add these if in range
          langList.addElement(oneRow);
          myLogger("Added " + oneRow[0] + ", " + oneRow[1] + " to language list.");
      }
    } // end for


  }

  myLogger("EXIT getLanguageLookup (DONE, NO ERRORS)");

  return langList;

} //getLanguageLookup

/**
 * Add one or more words to the custom dictionary (iem_custom.tlx).  Each word in the
 * string word must be separated by a comma.
 * @word		The word (s) we are adding to the dictionary (each separated by a comma).
 */
public void addWords( String words ) throws Exception {

  myLogger("B E G I N   adding Words\n" + words);

  FileTextLexicon custom = null;
  try{
    // create the custom dictionary, or open it if it already exists
    custom = new FileTextLexicon(getDirectory() + "iem_custom.tlx", 30840 );
  }
  catch( FileExistsException fee ) {
    custom = new FileTextLexicon(getDirectory() + "iem_custom.tlx");
  }

  // For each token (word) in the <String> words, add them to the lexicon
  for( StringTokenizer tokenizer = new StringTokenizer( words, "," );
       tokenizer.hasMoreTokens(); ) {
    // Tokens are trimmed and empty ones skipped, so "a, ,b" adds only "a" and "b".
    String word = tokenizer.nextToken().trim();
    if( word != null && word.length() > 0 ) {
      custom.addWord( word );
      myLogger( "Added word " + word );
    }
  }

  myLogger("E N D  adding Words\n" + words);

}

/**
 * Remove the specified words from the IEM_CUSTOM (custom dictionary).
 * Each word in the string word must be separated by a comma.
 * @word              The word we are deleting.
 */
public void removeWords( String words ) throws Exception {

  myLogger("B E G I N  removeWords\n" + words);

  // The file is opened without being created, unlike in addWords.
  FileTextLexicon custom = new FileTextLexicon(getDirectory() + "iem_custom.tlx");

  // For each token (word) in the <String> words, remove them from the lexicon
  for( StringTokenizer tokenizer = new StringTokenizer( words, "," );
       tokenizer.hasMoreTokens(); ) {
    String word = tokenizer.nextToken().trim();
    if( word != null && word.length() > 0 ) {
      custom.deleteWord(word);
      myLogger( "Deleted Word " + word );
    }
  }

  myLogger("E N D  remove Words\n" + words);

} // end removeWords

/**
 * This method will get all words from the custom dictionary (iem_custom.tlx)
 * and return them in a sorted string array.  The sort strives to be case insensitive.
 * @return String[]		An array of strings, sorted
 */
public String[] getWords() throws Exception {
  myLogger("E N T E R I N G  getWords");

  // An empty dictionary yields a one-element array holding "" rather than an empty array.
  String[] list = {""};
  FileTextLexicon custom = new FileTextLexicon(getDirectory() + "iem_custom.tlx");

  Vector words = new Vector();
  Enumeration e = custom.words();
  while( e.hasMoreElements() ) {
    words.addElement( (String)(e.nextElement()) );
  }

  int size = words.size();
  if( size > 0 ) {
      list = new String[ size ];
      for( int i=0; i<list.length; i++ ) {
          list[i] = (String)(words.elementAt(i));
      }
  }

  myLogger( "Got " + size + " from the custom dictionary...now sorting..." );

  sort( list );

  myLogger("E X I T   getWords()...S U C C E S S...");

  return list;
}

/**
 * Call this method before any methods to allow this SpellChecker to know
 * who is doing the spell checking (i.e. the accountID).  The account
 * determines the spelling language.
 * @id              This is a unique identifier for the user doing the spell checking.
 */
public void setAccountID( String id ) {
  // A null id clears the account, so getLanguage falls back to the profile.
  if( id == null ) {
    m_accountID = "";
  }
  else {
    m_accountID = id;
  }
  myLogger("Set accountID = " + m_accountID);
}

/**
 * Call this method (overloaded version).
 * @param id        This is a unique identifier for the user doing the spell checking.
 */
public void setAccountID( long id ) {
  // An id of 0 is treated as no account, just as null is in the String overload.
  if( id == 0 ) {
    m_accountID = "";
  }
  else {
    try {
      m_accountID = Long.toString(id);
    }
    catch( Exception ignore ) {
      m_accountID = "";
    }
  }
  myLogger("Set accountID = " + m_accountID);
} //overloaded method

/**
 * Get the account language.
 * @param id		This is a unique identifier for the user doing the spell checking.
 * @return String	Just the language code
 */
public String getSpellingLanguage( long id ) throws Exception {
  // This overwrites the account used by later spell checks. An explicit setLanguage still takes
  // precedence over it.
  m_accountID = Long.toString(id);
  return getLanguage();
}

public String getSpellingLanguage( String id ) throws Exception {
  m_accountID = id;
  return getLanguage();
}

/**
 * Convert simple text with \r\n to HTML using HtmlWriter.preformat.
 * @param originalText
 * @return String -- the result as HTML
 * @throws Exception
 */
public String convertTextToHTML( String originalText ) throws Exception {
  String result = "";
  try {
    // ================================================================
    // Example string (called originalText):
    // Welcome,\n
    // ((*Primary Address*))\n
    // ((*Country Code*))
    // ================================================================

    if( originalText != null && originalText.length() > 0 ) {
      // Null or empty input returns "". Each line of the preformatted text gets "<br>" appended,
      // the last one included, so two lines yield two "<br>" tags.
      String htmlTxt = HtmlWriter.preformat(originalText);
      BufferedReader br = new BufferedReader( new StringReader(htmlTxt) );
      String line = null;
      String html = "";

    myLogger("S P E L L C H E C K E R  convertTextToHTML>>>>");

      while( (line = br.readLine()) != null ) {
        myLogger( "APPENDING: " + line + "<br>");
        html += (line + "<br>");
      }

    myLogger("convertTextToHTML R E S U L T>>>>");
    myLogger( html );
      result = html;
    }
  } //TRY
  catch( Exception e) {
     EMCLogger.out("Error in SpellChecker.convertTextToHTML = " + e);
     throw e;
  }
  return result;
}//convertTextToHTML

/**
 * Flags that the American dictionaries should be loaded
 * prior to the foreign language ones.
 */
public void loadAmericanFirst() {
  myLogger("Will be loading American dictionaries prior to foreign language");
  m_loadAmericanFirst = true;
}//loadAmericanFirst

//
// This is used for debugging purposes only
//
public void setDebugMode( boolean debug ) {
  myLogger("Setting DEBUG mode to " + debug);
  m_debug = debug;
}


/**
 * Return the SpellingSession for this instance of SpellChecker.  The SpellingSession
 * is initialized with one of 14 possible lexicons.  It is this method that determines
 * which lexicon needs to initialize the SpellingSession.
 */
private SpellingSession getSpellingSession() throws Exception {
       SpellingSession ssce = null;

     try
     {
       try {
         // On failure m_directory keeps its earlier value, "" for a new instance, so the lexicon
         // paths below become relative.
         m_directory = getDirectory();
         myLogger("Successfully retrieved m_directory\n" + m_directory);
       }
       catch( Exception e ) {
         EMCLogger.out("Spell Check Error getting Lexicons location\n" + e);
         EMCLogger.out( "Trying (default directory)..." + m_directory );
       }

       try {
         // If the code is not numeric, m_language keeps its current value, which is AMERICAN for a
         // new instance.
         m_language = Integer.parseInt( getLanguage() );
         myLogger("Successfully retrieved language, m_language = " + m_language);
       }
       catch( Exception e ) {
         EMCLogger.out("Error in getSpellingSession, getting Language Code " + e);
   EMCLogger.out("Setting Language to American English...");
       }

       myLogger("m_directory = " + m_directory );
       myLogger("m_language = " + m_language);

       // create the lexicon array
       // the custom dictionary plus the two language lexicons
 
       Lexicon[] lexicons = null;

       int numLex = 3;
       if( m_language > AMERICAN)
         numLex = 5;
       lexicons = new Lexicon[ numLex ];

       myLogger("B E G I N   L O A D I N G   L E X I C O N S >>>>>>>>>>>>>>>>>");

       
       try {
         // This path has no separator added, unlike the language lexicon paths, so it relies on
         // OA_HTML ending with one.
         lexicons[0] = new FileTextLexicon( m_directory + "iem_custom.tlx" );
         myLogger("Successfully loaded IEM_CUSTOM dictionary");
       }
       catch( Exception e ) {
         // If the custom dictionary cannot be opened, an empty in-memory lexicon takes its place.
         // Checking still runs, but words the user added are not recognised in this session.
         lexicons[0] = new MemTextLexicon( 30840 );
         myLogger("COULD NOT load IEM_CUSTOM dictionary\n" + e);
       }
       
       
       // create the spelling session
       ssce = new SpellingSession();

       // Always set this option
       ssce.setOption(65536,true);


       // now the one we want to use
       switch( m_language ) {

         case AMERICAN:
           {
             myLogger( "SpellCheck Lauguage: AMERICAN ");
             lexicons[1] = new FileTextLexicon( m_directory + m_slash + "ssceam.tlx" );
             lexicons[2] = new CompressedLexicon( m_directory + m_slash + "ssceam2.clx" );

           }
           break;

         case BRITISH:
           {
                myLogger("SpellCheck Language: B R I T I S H (\"INTERNATIONAL\")"); 
                lexicons[1] = new FileTextLexicon( m_directory + m_slash + "sscebr.tlx" );
                lexicons[2] = new CompressedLexicon( m_directory + m_slash + "sscebr2.clx" );
           }
           break;

         case CANADIAN:
           {
              myLogger("SpellCheck Language: C A N A D I A N   E N G L I S H");
              lexicons[1] = new FileTextLexicon( m_directory + m_slash + "ssceca.tlx" );
              lexicons[2] = new CompressedLexicon( m_directory + m_slash + "ssceca2.clx" );
           }
           break;

         case BRAZILIAN:
           {
              myLogger("SpellCheck Language: B R A Z I L I A N");
              lexicons[1] = new FileTextLexicon( m_directory + m_slash + "PTB" + m_slash + "sscepb.tlx" );
              lexicons[2] = new CompressedLexicon( m_directory + m_slash + "PTB" + m_slash + "sscepb2.clx" );
           }
           break;

         case DANISH:
           {
              myLogger("SpellCheck Language: D A N I S H");
              lexicons[1] = new FileTextLexicon( m_directory + m_slash + "DK" + m_slash + "ssceda.tlx" );
              lexicons[2] = new CompressedLexicon( m_directory + m_slash + "DK" + m_slash + "ssceda2.clx" );
           }
           break;

         case DUTCH:
           {
              myLogger("SpellCheck Language: D U T C H");
              lexicons[1] = new FileTextLexicon( m_directory + m_slash + "NL" + m_slash + "sscedu.tlx" );
              lexicons[2] = new CompressedLexicon( m_directory + m_slash + "NL" + m_slash + "sscedu2.clx" );

           }
           break;

         case FINNISH:
           {
              myLogger("SpellCheck Language: F I N N I S H");
              lexicons[1] = new FileTextLexicon( m_directory + m_slash + "SF" + m_slash + "sscefi.tlx" );
              lexicons[2] = new CompressedLexicon( m_directory + m_slash + "SF" + m_slash + "sscefi2.clx" );

              // Finnish ONLY
              ssce.setOption(8192,true);
           }
           break;

         case FRENCH:
           {
              myLogger("SpellCheck Language: F R E N C H");
              lexicons[1] = new FileTextLexicon( m_directory + m_slash + "F" + m_slash + "sscefr.tlx" );
              lexicons[2] = new CompressedLexicon( m_directory + m_slash + "F" + m_slash + "sscefr2.clx" );

              // French and Italian ONLY
              ssce.setOption(2048,true);
           }
           break;

         case GERMAN:
           {
             myLogger("SpellCheck Language: G E R M A N");
             lexicons[1] = new FileTextLexicon( m_directory + m_slash + "D" + m_slash + "sscege.tlx" );
             lexicons[2] = new CompressedLexicon( m_directory + m_slash + "D" + m_slash + "sscege2.clx" );
           }
           break;

         case ITALIAN:
           {
              myLogger("SpellCheck Language: I T A L I A N O");
              lexicons[1] = new FileTextLexicon( m_directory + m_slash + "I" + m_slash + "ssceit.tlx" );
              lexicons[2] = new CompressedLexicon( m_directory + m_slash + "I" + m_slash + "ssceit2.clx" );

              // French and Italian ONLY
              ssce.setOption(2048,true);

           }
           break;

         case NORWEGIAN:
           {
              myLogger("SpellCheck Language: N O R W E G I A N");
              lexicons[1] = new FileTextLexicon( m_directory + m_slash + "N" + m_slash + "sscenb.tlx" );
              lexicons[2] = new CompressedLexicon( m_directory + m_slash + "N" + m_slash + "sscenb2.clx" );
           }
           break;

         case PORTUGUESE:
           {
              myLogger("SpellCheck Language: P O R T U G U E S E");
              lexicons[1] = new FileTextLexicon( m_directory + m_slash + "PT" + m_slash + "sscepo.tlx" );
              lexicons[2] = new CompressedLexicon( m_directory + m_slash + "PT" + m_slash + "sscepo2.clx" );
           }
           break;

         case SPANISH:
           {
              myLogger("SpellCheck Language: S P A N I S H");
              lexicons[1] = new FileTextLexicon( m_directory + m_slash + "E" + m_slash + "sscesp.tlx" );
              lexicons[2] = new CompressedLexicon( m_directory + m_slash + "E" + m_slash + "sscesp2.clx" );
           }
           break;

         case SWEDISH:
           {
              myLogger("SpellCheck Language: S W E D I S H");
              lexicons[1] = new FileTextLexicon( m_directory + m_slash + "S" + m_slash + "sscesw.tlx" );
              lexicons[2] = new CompressedLexicon( m_directory + m_slash + "S" + m_slash + "sscesw2.clx" );
           }
           break;

         // An unknown code leaves lexicon slots 1 and 2 unassigned, so only the custom dictionary
         // has been loaded.
         default:
           {
             EMCLogger.out("Unknown language code given to spell checker.");
           }
           break;
       }// switch


       ssce.setLexicons( lexicons );
       myLogger("Successfully set lexicons...FINAL step in getSpellingSession");
     }
     catch (Exception e)
     {
           EMCLogger.out("Fatal Error creating Spelling Session " + e);
           throw e;
     }

     if(ssce!=null)
       myLogger("Returning non-null ssce...");
     else
       EMCLogger.out("Returning N U L L ssce...");

     return ssce;
}

/**
 * Return the Spelling language.
 * Call this method after calling setAccountID.
 * @return String        Currently 1 of 14 possible language codes:
 * 1000  American
 * 1001  British
 * 1002  Canadian
 * 1003  Brazilian
 * 1004  Danish
 * 1005  Dutch
 * 1006  Finnish
 * 1007  French
 * 1008  German
 * 1009  Italian
 * 1010  Norwegian
 * 1011  Portuguese
 * 1012  Spanish
 * 1013  Swedish
 */
private String getLanguage() throws Exception {
  // If the external language code was set, then
  // just return it instead of looking in database OR profile
  if( m_setLanguage ) return m_extLangCode;

  String query = null;
  String result = null;
  result = "1000";  // default to American

  if( m_accountID != null && !m_accountID.equals("") ) {
    // This parse happens outside the try block, so a non-numeric account id throws to the caller
    // instead of falling back to the profile.
    long accountID = Long.parseLong( m_accountID );
    myLogger("accountID was NOT null, using it to get spelling language...");

    query = "SELECT sc_lang " +
            "FROM iem_mstemail_accounts " +
            "WHERE email_account_id = :1 "; //return account language information


    OracleResultSet rs = null;
    OraclePreparedStatement ps = null;
    OracleConnection conn = null;
    try {
      conn = (OracleConnection)TransactionScope.getConnection();
      ps = (OraclePreparedStatement)conn.prepareStatement( query);
      ps.setLong( 1, accountID );
      // Declaring the column as VARCHAR of at most 30 characters lets the Oracle driver skip
      // describing the query before fetching.
      ps.defineColumnType(1,Types.VARCHAR,30);
      rs = (OracleResultSet)ps.executeQuery();

      // A null, empty or 999 sc_lang falls back to the profile value
      if( rs.next() ) {
        result = rs.getString(1);
        if( result == null || result.equals("") || result.equals("999") ) {
          myLogger("Database provided null or empty or 999...lookup profile");
          result = getLanguageFromProfile();
        }
      }
      else {
        myLogger("Database had nothing (no result)...lookup profile");
        result = getLanguageFromProfile();
      }
    }
    catch (Exception e) {
      // Query errors are logged and swallowed. The result keeps the last value assigned to it,
      // which is "1000" if the query failed before any row was read.
      EMCLogger.out("Error in SpellChecker getSpellingLanguage\n" + e);
  }
  finally {
      // Resources are closed in reverse order of creation, and the connection is handed back to
      // TransactionScope rather than closed.
      if (null != rs) {
        rs.close();
        rs = null;
      }
      if(null != ps) {
        ps.close();
        ps = null;
      }
      if(null != conn) {
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
  }
  }// if accountID not null
  else
  {
    myLogger("accountID was null, so...getting language from profile");
    result = getLanguageFromProfile();
  }

  myLogger("getLanguage return value (String).. " + result );

  return result;
}//getLanguage


/**
 * This method returns the path where
 * all the IEM lexicons are kept.
 */
private String getDirectory() throws Exception {
  String path = "";
  EnvironmentStore es = ServletSessionManager.getSession().getFWAppsContext().getEnvStore();
  if (es != null) {
        path = es.getEnv("OA_HTML");
  }
  // As a side effect, this picks the separator used for the language lexicon paths. If the path
  // ends with neither slash nor backslash, m_slash keeps its previous value.
  if( path!=null && path.endsWith("/") ) m_slash = "/";
  else if (path!=null && path.endsWith("\\")) m_slash = "\\";
  EMCLogger.out(path);
  return path;
}

private String getLanguageFromProfile() throws Exception {
  String language = "1000"; // default to American English
  String theUser = ServletSessionManager.getCookieValue("ji");
  String theApp = ServletSessionManager.getCookieValue("jr");
  String theResp = ServletSessionManager.getCookieValue("ju");

  // The profile is resolved for the responsibility, user and application taken from the session
  // cookies. A null result falls back to American English below.
  language = ((AppsProfileStore) ServletSessionManager.getSession().getFWAppsContext().getProfileStore()).getSpecificProfile("IEM_SC_DEFAULT_LANG",theResp , theUser, theApp);


  if( language==null ) language = "1000"; //default to American English
  return language;
  }//getLanguageFromProfile

/**
 * This is the logic as to whether a suspected misspelled word (errword) is
 * really a misspelled word or not.  We want to ignore words that are
 * wrapped in ((* *)) or ((? ?)) - they are part of MERGE FIELDS.
 * @param errword  A word that is suspected of being misspelled.
 * @param text     The original text - the word is located at position errword.pos within text.
 */
private boolean checkWord( ErrWord errword, String text) throws Exception
{

  // This overloaded isHTMLLiteral checks for two things:
  // 1. HTML literal is misspelled and in HTML syntax
  // 2. HTML literal (i.e. within < >) carries over
  //    the last word which may be misspelled
  if( errword.isHTMLLiteral(text) ) return false;

  // if this is "literal"-text that is part of a merge field,
  // then we do NOT spell check it
  if( errword.isPartOfMergeField(text, "((*", "*))") ) return false;

  if( errword.isPartOfMergeField(text, "((?", "?))") ) return false;

  //If we pass all the tests, return true
  return true;
} //checkWord

//
// Sort by Ascending Order for display...
//
private void sort(String[] sourceArray){

  boolean done=false;
  String temp ="";

  while(!done){
    done=true;
    for(int i=0;i<sourceArray.length-1;i++){
      // This is an in-place bubble sort on the lower-cased forms. Swapping only on a strict ">"
      // keeps words that differ only in case in their original order. For example, {"beta",
      // "Alpha"} becomes {"Alpha", "beta"}.
      if (sourceArray[i].toUpperCase().toLowerCase().compareTo(sourceArray[i+1].toUpperCase().toLowerCase()) > 0){
        temp=sourceArray[i];
        sourceArray[i]=sourceArray[i+1];
        sourceArray[i+1]=temp;
        done=false;
      }
    }
  }
}

private void myLogger( String msg ) {
  if( m_debug ) {
    EMCLogger.out("<<<SPELLCHECKER DEBUG>>>  " + msg);
  }
} //myLogger
public static void main(String[] args) {
}
} //SpellChecker class



class ErrWord
{
   public String word;    // Misspelled word
   public int pos;        // Position of misspelled word in the original text
   private Vector suggestions = new Vector();  // Suggested replacements

   // Default constructor
   public ErrWord() {}

   public void addSuggestion(String suggestion) {
     suggestions.addElement(suggestion);
   }

   public boolean noSuggestions() {
     return suggestions.isEmpty();
   }

   public Vector getSuggestions() {
     return suggestions;
   }

   /**
    * Return true if the word lies between the startD and endD delimiters.
    */
   public boolean isPartOfMergeField(String s, String startD, String endD ) {
     // Scans left from the word for the opening delimiter, then right from the word's last
     // character for the closing one. Both scans stop at '>' or '"', so a field inside a tag
     // attribute never matches. Spaces do not stop them, so every word of "((*Primary Address*))"
     // is skipped. Example: in "Hi ((*Name*))", with pos = 6 and "Name", endPos = 9; the left scan
     // finds "((*" at 3 and the right scan finds "*))" at 10, so it returns true. A word at pos 0
     // is never treated as part of a field.
     int endPos = (pos + word.length()) - 1;
     for( int i = pos; i>0; i-- ) {
       String sub = s.substring(i-1, i);
       if( sub.equals(">") || sub.equals("\"") || sub.getBytes()[0] == 34 ) break; // html
       if( startD.startsWith(sub) ) {
         if( i-1+startD.length() <= s.length() && s.substring(i-1, i+(startD.length()-1)).equals(startD) ) {
           for( int j=endPos; j<s.length(); j++ ) {
     sub = s.substring(j, j+1);
     if( sub.equals(">") || sub.equals("\"") || sub.getBytes()[0] == 34 ) break; // html
       if( endD.startsWith(sub) && j+endD.length() <= s.length() && s.substring(j, j+endD.length()).equals(endD) ) {
         return true;
       }
           } // j loop
         } //start delimiters
       }
     } // i loop
     return false;
   } //isPartOfMergeField

   /**
    * Return true if the word contains an HTML character entity such as &trade;.
    */
   public boolean containsHTMLLiterals(){
     int lastIndex = -1;
     if( word!=null && word.indexOf("&") != -1 ) return true;
     if( word!=null && word.lastIndexOf(";") != -1 && (lastIndex=word.lastIndexOf(";")) == word.length() ) return true;
     return false;
  }

  public boolean isHTMLLiteral( String originalText )
  {
     // See if this spell check word is preceded by the & symbol and ends with an ; symbol.
     // It could be one of the HTML character entities (HTML Literals).
     if(originalText!=null)
     {
       // Only a word immediately preceded by '&' is examined. The substring from the '&' grows one
       // character at a time. A trailing ';' before any '<', '>', space, LF or CR marks a
       // character entity; for "a &trade; b" the loop reaches "&trade;" and returns true.
       int posOfAmpx = pos-1;  // Subtracting one from cursor to get the position to the left of the word
       if(posOfAmpx >= 0 && posOfAmpx <= originalText.length()-1)
         {
         if(originalText.substring(posOfAmpx, posOfAmpx+1).equals("&"))
           {
            EMCLogger.out("&");

           // '&' was found to the left of the word...but is it really an HTML LITERAL
           //   such as &trade; for the tm symbol?  Look for the semi-colon, stopping
           //   at the next HTML tag or whitespace.
           String keepRollin = "";
           for( int a = pos; a<=originalText.length(); a++ )
             {
             keepRollin = originalText.substring(posOfAmpx, a);

             EMCLogger.out(keepRollin);

             if(keepRollin.endsWith(";"))
               {
                 // we have an html literal
                 return true;
             }
             else
               {
                 char thisChar = (char) keepRollin.getBytes() [(keepRollin.getBytes().length)-1];
                 if(thisChar=='>' || thisChar=='<' || thisChar==' ' || thisChar==10 || (thisChar==13 && a-1>posOfAmpx ))
                   return false;
               }
           }//for a
             //if we have gotten this far, then we have a
             // situation where the HTML literal (i.e. within < >) carries over
             // the last word which may be misspelled...we should NOT throw out this word
             word=keepRollin;
             return false;

           }//substring & = &...if
         }//if posOfAmpx
       }//if originalText not null
       return false; //if we get here, then we provide the word for possible suggested correction
    }

} //class ErrWord



class Result
{
   private Vector misspelledWords = new Vector();

   public void addWord(ErrWord w)
   {
      misspelledWords.addElement(w);
   }

   /**
    * Output per word is "Word = w\r\nPosition = n\r\n", then each suggestion as "  > s  ", then
    * "\r\n".
    */
   public String toString()
   {
      StringBuffer buffer = new StringBuffer();

      for (Enumeration misspelledEnum = misspelledWords.elements();
           misspelledEnum.hasMoreElements();)
      {
         ErrWord word = (ErrWord)misspelledEnum.nextElement();
         buffer.append("Word = " + word.word + "\r\n" );
         buffer.append("Position = " + word.pos + "\r\n" );

   EMCLogger.out(buffer.toString());
       EMCLogger.out("Starting Suggestions loop\r\n");

       for (Enumeration sugEnum = word.getSuggestions().elements(); sugEnum.hasMoreElements();){
         String suggestion = (String)sugEnum.nextElement();
         buffer.append("  > " + suggestion + "  " );

             EMCLogger.out( buffer.toString() );

       }
       buffer.append("\r\n");

      }
   return buffer.toString();
   }

}
