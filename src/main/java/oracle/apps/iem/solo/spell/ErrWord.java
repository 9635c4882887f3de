/*
 * Records one misspelled word: its start position, occurrence count and candidate replacements. It
 * prints itself as brace-delimited text and converts to a Correction with a placeholder
 * replacement. Its checks let a caller skip words that are HTML entities or tag names, lie inside
 * merge fields or hold non-alphanumeric characters.
 */
package oracle.apps.iem.solo.spell;

import java.io.Serializable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class ErrWord implements Serializable {
    public static final String RCS_ID = "$Header: ErrWord.java 120.1 2006/02/13 08:31:59 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.iem.solo.spell");

    public int      pos         ;
    public int      occ         = 0; // Occurrence
    public String   word        = ""; 
    public Vector   suggestions = new Vector();

    public String toString() {
      // End is pos plus the word length, e.g. pos 4 and "teh" give end 7; the suggestions part is
      // left out when the list is empty.
      String result = "{start:" + pos + "," 
      + "end:" + (pos+word.length()) + ","
      + "occ:" + occ + ",";
      if (suggestions.size() > 0) {
        result = result +  "suggestions:[";
        for (int i=0; i< suggestions.size(); i++) {
            String temp = (String)suggestions.elementAt(i);
            result = result +  "\"" + temp + "\"";
            if (i < suggestions.size() - 1) {
                result = result +  " , ";
            } 
         }
         result = result + "]";
      }
      result = result + "}";
      return result;
    }
  
    public Correction toCorrection() {
      // The occurrence 999 given to the constructor is overwritten with this word's own count just
      // below.
      Correction c = new Correction(word, "__???__", pos, 999);
      c.occ = occ;
      return c;
    }

    public Vector getSuggestions() {
      return suggestions;
    }

    public boolean isHTMLLiteral(String htmlContent) {
      boolean isHTMLLiteral = false;
      
      // Needs a character on each side of the word, so a word at position 0 or ending the content
      // is never a literal.
      if (pos>0 && pos+word.length()<htmlContent.length()) {
          if (htmlContent.charAt(pos-1)=='&' && htmlContent.charAt(pos+word.length())==';') {
              // starts with an ampersand character &
              // ends with a semicolon
              if (word.equals("quot") ||
                  word.equals("nbsp") ||
                  word.equals("lt")  ||
                  word.equals("gt") ||
                  word.equals("amp")) {
                  isHTMLLiteral = true;
              }
          } else if (htmlContent.charAt(pos-1)=='<' && htmlContent.charAt(pos+word.length())=='>'){ 
                  // <> tag words...

              isHTMLLiteral = true;       
          }
      }
      return isHTMLLiteral;        
    }

    public boolean isPartOfMergeField(String htmlContent, String mergeFieldStartDelim, String mergeFieldEndDelim) {
        boolean isPart = false;
        int mergeFieldPos = htmlContent.indexOf(mergeFieldStartDelim);
        int mergeFieldEndPos = -1;
        
        // The word is inside only when pos lies strictly between a start delimiter and the next
        // end delimiter after it; with no end delimiter the end is -1 and that start never
        // matches.
        while (mergeFieldPos > -1) {
          mergeFieldEndPos = htmlContent.indexOf(mergeFieldEndDelim, mergeFieldPos);
          if (pos > mergeFieldPos  && pos < mergeFieldEndPos) {
             isPart = true;
             break;
          }
          // Searching from one past the current start moves the loop forward until no later start
          // delimiter is found.
          mergeFieldPos = htmlContent.indexOf(mergeFieldStartDelim, mergeFieldPos+1);
        }
	    return isPart; 
    }

    public boolean containsDelimiters() {
	// checks if a word contains delimiters, e.g. <>&; etc.
        
        boolean contains = false;
        int len = word.length();
        
        for (int i=0; i<len; i++) {
          // Any non-letter, non-digit character, such as a space or hyphen, counts.
          if (Character.isLetterOrDigit(word.charAt(i)) == false)
             {contains = true; break;} 
        }
        return contains;
    }
    
    public boolean containsHTMLLiterals() {
        
        int beginAmp = word.indexOf((int)'&');
        int endSemiColon = word.indexOf((int)';');
        boolean contains = false;
        // A '&' followed by a ';' 3 to 7 characters later, e.g. "&amp;" with ';' at index 4 from
        // '&' at 0. Only the first occurrence of each character is checked.
        if (beginAmp > -1 && endSemiColon > -1 && endSemiColon > beginAmp + 2 && endSemiColon < beginAmp + 8) { 
          contains = true;
        }
        return contains;
    }
    
    
    /**
     * Returns true when at least one suggestion exists, false for a null or empty list.
     */
    public boolean noSuggestions() {
        boolean sugg = false;
        
        if (suggestions != null && suggestions.size() > 0) sugg = true;
        return sugg;
    }
    
    public void addSuggestion(Object newSugg) {
        if (suggestions == null) suggestions = new Vector();
        suggestions.addElement(newSugg);                    
    } 

}
