package oracle.apps.iem.solo.spell;

import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.html.parser.ParserDelegator;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;

public class HTMLEquivalence
{
  public static final String RCS_ID = "$Header: HTMLEquivalence.java 120.0 2005/06/02 13:37:30 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: HTMLEquivalence.java 120.0 2005/06/02 13:37:30 appldev noship $",
          "oracle.apps.iem.solo.spell");
  Vector m_he = new Vector();
  String m_html = "";
  private boolean m_debug = false;

  /**
   ***************************************************************************
   * Constructor - accept html encoded data and try to parse it.  If parsing 
   * fails, throw an exception.
   ****************************************************************************/
  public HTMLEquivalence(String h)
    throws Exception
  {
    //Initialize instance varaibles

    m_html = h;

    // use swing's HTML parser ...

    ParserDelegator pd = new ParserDelegator();
    SpellParserCallback cb = new SpellParserCallback();
    try {
      pd.parse(new StringReader(h), cb, true);
    }
    catch (Exception e) {
      EMCLogger.out("HTMLEquivalence CONSTRUCTOR Could not parse HTML data" + e.toString());
      throw e;
    }
    m_he = cb.getTokens();
  }
  
  /**
   ***************************************************************************
   * Take a string that represents a list of semicolon separated "Correction"
   * objects (each with comma separated fields) and apply each of those
   * corrections to a copy of the html.  The corrected html is returned.
   ****************************************************************************/
  public String applyCorrection(String corrections)
    throws Exception
  {
    // Corrections are spliced into this copy; m_he and m_html keep the original positions, and
    // delta_offset maps those positions onto the copy.
    String html = m_html;

    myLogger("E N T E R   A P P L Y   C O R R E C T I O N   A P I");
    myLogger("m_html = \n" + html);
    myLogger("corrections  = \n" + corrections);
    
    //
    //  STEP 1 - create a "Correction[]" from the given "corrections" string.
    //

    StringTokenizer st = new StringTokenizer(corrections, ";");
    // countTokens is taken first so the Correction array can be sized exactly; an empty string or
    // one of only ';' gives 0 and returns the html unchanged.
    int ntokens = st.countTokens();
    if (ntokens == 0)
    {
      myLogger("There are no comma-separated correction tokens...aborting...");
      return html;
    }
    myLogger("Generating " + ntokens + " Correction Object(s)");
    Correction[] corr = new Correction[ntokens];
    int corrCount = 0;
    while (st.hasMoreTokens()) 
    {
      try
      {
        String corrStr = st.nextToken();
        StringTokenizer st2 = new StringTokenizer(corrStr, ",");
        // The first three fields are required; a missing one makes nextToken throw, and any bad
        // field aborts the whole call, not just that correction.
        String ctx = st2.nextToken();            // context = current word;
        // A non-numeric occurance or offset throws NumberFormatException, which is rethrown below.
        int occ = Integer.parseInt(st2.nextToken()); // occurance of the word
        int off = Integer.parseInt(st2.nextToken()); // offset added for the following corrections
        String  wrd = "";
        try
        {
          // A fourth field is optional, so "word,1,0" deletes the word.
          wrd = st2.nextToken();
        }
        catch(Exception e) 
        { 
          // no replacement word given; keep it empty
        }
        Correction c = new Correction(ctx, wrd, occ, off);
        myLogger(c.toString());
        corr[corrCount++] = c;
      }
      catch (Exception e)
      {
        EMCLogger.out("Could N O T import corrections from Spell Check page");
        throw e;
      }
    }
    myLogger("Done generating corrections...now sorting...");
    
    //
    // STEP 2 - sort the array of Corrections with the CorrectionComparator.
    //          Arrays.sort on objects is stable, so equal corrections keep
    //          their order.
    //

    Arrays.sort(corr, new CorrectionComparator());

    //
    // STEP 3 - locate each correction in the html and apply it.
    //

    int delta_offset = 0; 
    // Corrections run in sorted order, and each one's off is added to delta_offset only after it
    // is applied, so a later correction is shifted by the length changes of all earlier ones.
    for (int i=0; i < corr.length; i++)
    {
      String ctx = corr[i].ctx;
      int occ  = corr[i].occ;

      myLogger("CORR data: " + ctx + ", OCCURANCE = " + occ);
      int begin = -1;
      int end = -1;

      StringBuffer cbuf = new StringBuffer();
      HTMLStringToken h;
      int j;
      for (j=0; j < m_he.size(); j++)
      {
        h = (HTMLStringToken) m_he.elementAt(j);
        cbuf.append(h.str);
        myLogger(h.toString());
        int  cocc;
        int  cpos = 0;

        // a)  count the occurances of "ctx" within the text collected so far.

        cocc  = 0;
        // Occurances are counted over the text of all tokens joined so far, so a word is found in
        // the first token that completes its occ-th whole-word match.
        int  fpos = this.getNextOcc(cbuf.toString(), ctx, 0);
        while ( fpos > -1)
        {
          cocc++;
          cpos = fpos + ctx.length();
          // Stopping at the wanted occurance leaves cpos just past that match, which step b) uses
          // as its bound.
          if (cocc == occ)
            break;
          if (cpos >= cbuf.toString().length()) 
            break;
          fpos = this.getNextOcc(cbuf.toString(), ctx, cpos);
        }
        myLogger("OCC = " + cocc);
        myLogger("occurance = " + occ);

        // a)  Check if we've already found the right occurance.  If not,
        //     add the next text token.

        if (cocc != occ)
          continue;

        myLogger("h.bt = " + h.bt);
        myLogger("cpos = " + cpos);

        // b)  count how often "ctx" occurs in the current text token, up to
        //     the end of the matched occurance.

        int p_cocc = 0;
        int r_cocc =   0;
        String tmpstr = h.str;
        // The text is cut to the end of the matched occurance so later matches in the same token
        // do not raise r_cocc; if the match ends the buffer, the whole token is used.
        if (cpos < cbuf.toString().length())
           tmpstr = cbuf.toString().substring(h.bt, cpos);
        myLogger("h.str = " + h.str);
        myLogger("partToken = " + tmpstr);
        p_cocc = this.getNextOcc(tmpstr, ctx, 0);
        while ( p_cocc > -1)
        {
          r_cocc++;
          int wlen = ctx.length();
          int npos = p_cocc + wlen;
          if (npos >= tmpstr.length()) 
            break;
          p_cocc = this.getNextOcc(tmpstr, ctx, npos);
        }
        myLogger("H_OCC = " + r_cocc);
        // A positive r_cocc means the match starts inside the current token, so it can be found
        // directly in m_html from the token's html start.
        if (r_cocc > 0)
        {
          // "ctx" lies within the token "h"; find its "r_cocc"-th occurance
          // in the html starting at the token's html position.
          begin = this.getNextOcc(m_html, ctx, h.bh);
          // iterate to get the correct occurance
          while (r_cocc > 1)
          {
            begin += ctx.length();
            begin = this.getNextOcc(m_html, ctx, begin);
            r_cocc--;
          }
          break;
        }
        // A context holding a non-alphanumeric character cannot be traced across tokens by
        // delimiter walking, so it is left with begin -1 and not applied.
        if (this.containsDelimiter(corr[i].ctx))
            break;

        /*
         * c)  The word spans several text tokens.  Find where the word that
         *     contains "h" ends in the html, then walk back through the
         *     previous tokens until the word is found, to determine where it
         *     begins.
         */
        end = this.getRightDelimiterPos(m_html, h.bh);
        myLogger("E N D in html = " + end);

        // see if this is an "mixed" word or if it is really not present
        int cbw = 0;
        String cb = h.str;
        HTMLStringToken hb = null;
        int ab = j;
        int tpos = this.getNextOcc(cb, ctx, cbw);
        // Earlier tokens are prepended one at a time until the context appears at or before the
        // start of the current token, giving the first token hb of the word.
        while ((ab >= 0) && ((tpos == -1) || (tpos > cbw)))
        {
          ab--;
          HTMLStringToken tmp = (HTMLStringToken) m_he.elementAt(ab);
          hb = tmp;
          cbw += tmp.str.length();
          cb = tmp.str + cb;
          tpos = this.getNextOcc(cb, ctx, 0);
        }
        myLogger("C O A L E S C E D ... npos = " + tpos);
        // hb stays null when the loop never ran, i.e. the word was already found inside the
        // current token alone.
        if (hb == null)
        {
          begin = -1;
          EMCLogger.out("Could not find begin for MULTITEXTURED word (1):  HTMLStringToken is NULL\n" + corr[i].toString());
          break;
        }
        // Starting from the end of token hb, the walk back stops on the character before the word;
        // +1 turns that into the word's first position, so -1 becomes 0.
        begin = this.getLeftDelimiterPos(m_html, hb.eh) + 1;
        myLogger("B E G I N in html = " + begin);
        if (begin < 0)
        {
          EMCLogger.out("Could not find begin for MULTITEXTURED word (2):  LeftDelimiterPos < 0 \n" + corr[i].toString());
          break;
        }
        
        // For a word spread over several tokens, the new word is rebuilt with the markup between
        // those tokens kept, and end stays set so the whole span is replaced.
        this.modifyMixedWord(corr[i], ab, j, begin, end);
        break;
      }  // html parser token loop - j
      if (begin > -1)
      {
        try {
          // begin and end were found in m_html, so they are shifted by delta_offset to point into
          // the corrected copy.
          begin = begin + delta_offset;
          String newHtml = html.substring(0, begin);
          newHtml += corr[i].wrd;
          if (end < 0) // no end is specified, so use normal offset
            end = begin + ctx.length();
          else // end was already computed, so use that + delta_offset
            end = end + delta_offset;
          if (end < 0)
            throw new Exception("end < 0");
          // When end reaches or passes the end of the copy, nothing follows the new word.
          if (end < html.length()) 
            newHtml = newHtml + html.substring(end);
          html = newHtml;
          delta_offset += corr[i].off;
          myLogger("C O R R E C T I O N   A P P L I E D >>>>>>>>>>>>>>>>");
          myLogger("N E W   W O R D  = " + corr[i].wrd);
          myLogger("O L D   W O R D  = " + corr[i].ctx);
          myLogger("O C C U R R A N C E = " + corr[i].occ);
          myLogger("ADJUSTED OFFSET =" + delta_offset);
          myLogger("BEGIN =" + begin);
          myLogger("END =" + end);
          myLogger("CTX LENGTH =" + ctx.length());
          myLogger("HTML=" + html);
        }
        catch (Exception e)
        {
          // A failed splice only skips this correction; html keeps its state from before it and
          // delta_offset is not advanced.
          EMCLogger.out("Error Apply Correction to html at " + begin + ".\n " + corr[i].toString());
        }
      }
      else
      {
        EMCLogger.out("Did Not APPLY Correction within HTML. .\n" + corr[i].toString());
      }
    }
    myLogger("F I N I S H   W I T H   A P P L Y   C O R R E C T I O N   A P I");
    return html;
  }


  public void setDebugMode(boolean m)
  {
    m_debug = m;
  }

  ///////////////////////////////////////////////////////////////////////
  /////////////////////// P R I V A T E    M E T H O D S ////////////////
  /////////////////////////////////////////////////////////////////
  
  private int getNextOcc(String txt, String wrd, int pos)
  {
    // Returns the first match at or after pos that is a whole word, meaning neither neighbour is a
    // letter or digit, or -1.
    int len = txt.length();
    int wlen = wrd.length();
    myLogger("getNextOcc(" + txt + ", " + wrd + ", " + pos + ")");
    myLogger("len = " + len + ", wlen = " + wlen);
    if (pos >= len)
      return -1;
    // Also guards an empty txt, as pos >= len returns first.
    if (wlen > len)
      return -1;
    int wpos = txt.indexOf(wrd, pos);
    myLogger("wpos = " + wpos);
    // When the trimmed text equals the word, the first raw match is returned without the neighbour
    // test.
    if (txt.trim().equals(wrd))
      return wpos;
    while (wpos > -1)
    {
      int npos = wpos + wlen;
      myLogger("last = " + npos);
      char cc = ' ';
      char cn = ' ';
      if (wpos == 0)
      {
        // no need to get "cc"; use "cn" to determine if word found is itself
        // or is part of another word
        if (npos < len)
          cn = txt.charAt(npos);
      }
      else if (npos >= len)
      {
        // no need to get "cn".  use "cc" to determine if word found is part of
        // another word.
        if (wpos > 0)
          cc = txt.charAt(wpos-1);
      }
      else // neither at end nor at beginning of text
      {
        cc = txt.charAt(wpos-1);
        cn = txt.charAt(npos);
      }

      // A space stands in for a missing neighbour at either end, so a match at the text's edge
      // counts as whole.
      if  (Character.isLetterOrDigit(cc) || Character.isLetterOrDigit(cn))
      {
        // neighbors of word found *are* part of the word found, so keep looking for next 
        // match
        if (npos < len)
        {
          wpos = txt.indexOf(wrd, npos);
          myLogger("UPDATED wpos = " + wpos);
        }
        else // no more search
          wpos = -1;
        continue;  // optional
      }
      else
      {
        // word is found and does not appear to be part of 
        // another word
        break;
      }
    }
    myLogger("RETURING wpos = " + wpos);
    return wpos;
  }



  /**
   * Counts only whole-word matches; nth below 1 or beyond the count gives -1.
   */
  private int getNthOcc(String txt, String wrd, int pos, int nth)
  {
    int count = 0;
    int p = getNextOcc(txt, wrd, pos);
    while (p > -1)
    {
      if (++count == nth)
        return p;
      p = getNextOcc(txt, wrd, p + wrd.length());
    }
    return -1;
  }

/**
 *******************************************************************************
 * Starting at "wpos" in "txt" (limited to the last character), walk backwards
 * over letters and digits and return the position of the first character
 * that is not alphanumeric, or -1 if the beginning of "txt" is reached.
 ********************************************************************************/
  private int getLeftDelimiterPos(String txt, int wpos) 
  {
    int len = txt.length();  // length of txt

    int stop = wpos;
    if (stop > len -1)
      stop = len-1;

    // Now, walk backwards thru the context buffer until a non-alphanumeric
    // character is found, or the beginning of the buffer is reached.
    while (stop >= 0)
    {
      if (Character.isLetterOrDigit(txt.charAt(stop)))
      {
        --stop;
        continue;
      }
      break;
    }
    return stop;
  }

/**
 *******************************************************************************
 * Starting at "wpos" in "txt" (at least 0), walk forwards over letters and
 * digits and return the position of the first character that is not
 * alphanumeric, or the length of "txt" if the end is reached.
 ********************************************************************************/
  private int getRightDelimiterPos(String txt, int wpos) 
  {
    int len = txt.length();  // length of txt

    int stop = wpos;
    if (stop < 0)
      stop = 0;

    // Now, walk forwards thru the context buffer until a non-alphanumeric
    // character is found, or the end of the buffer is reached.
    while (stop < len)
    {
      if (Character.isLetterOrDigit(txt.charAt(stop)))
      {
        ++stop;
        continue;
      }
      break;
    }
    return stop;
  }

/**
 ***********************************************************************
 * @param correction The Correction object that represents the correction
 * @param st starting position in the "m_he" vector
 * @param en ending position in the "m_he" vector
 * @param bh beginning position in m_html
 * @param eh ending position in m_html
 ***********************************************************************/
  private void modifyMixedWord(Correction correction, int st, int en, int bh, int eh)
  {
    try {
      HTMLStringToken h1 = (HTMLStringToken) m_he.elementAt(st);
      // fChars is how many characters of the new word fit in the first token: from begin to the
      // token's html end, inclusive.
      int fChars = (h1.eh - bh) + 1;
      String nword = correction.wrd;
      if (fChars < correction.wrd.length())
        nword = correction.wrd.substring(0, fChars);
      myLogger(correction.wrd + " fChars = " + fChars);
      myLogger("nword = " + nword);
      int cpos = fChars;
      for (int i = st; i < en; i++)
      {
        h1 = (HTMLStringToken) m_he.elementAt(i);
        HTMLStringToken h2 = (HTMLStringToken) m_he.elementAt(i+1);
        // The markup between two tokens is copied unchanged into the new word, so tags inside the
        // word survive.
        nword += m_html.substring(h1.eh + 1, h2.bh);
        myLogger("nword AFTER HTML UPDATE = " + nword);
        int len = h2.str.length();
        myLogger("LEN = " + len);
        myLogger("h2.str = " + h2.str);
        // Each later token takes as many new characters as its own text has; the last characters
        // overflow into the final step below.
        if (cpos+len < correction.wrd.length())
        {
          nword += correction.wrd.substring(cpos, cpos+len);
          cpos += len;
        }
        else if (cpos < correction.wrd.length())
        {
          nword += correction.wrd.substring(cpos);
          cpos = correction.wrd.length();
        }
        myLogger("nword AFTER TEXT UPDATE = " + nword);
        myLogger("cpos UPDATE = " + cpos);
      }
      // Any characters left over are appended after the last token's share.
      if (cpos < correction.wrd.length())
        nword += correction.wrd.substring(cpos);
      myLogger("nword = " + nword);
      // The Correction is changed in place; its wrd now holds html, not plain text.
      correction.wrd = nword;
    }
    catch (Exception e) {
      // On failure wrd is left as it was.
      EMCLogger.out("Could not APPLY HTML correction to the Correction \n" + e.toString());
    }
  }

/**
 * Determines whether or not the given word contains a delimiter.
 * A delimiter is anything that is not alpha-numeric.
 */
  private boolean containsDelimiter(String w)
  {
    boolean retval = false;
    int len = w.length();
    for(int i=0; i < len; i++)
    {
      if (!Character.isLetterOrDigit(w.charAt(i)))
      {
        retval = true;
        break;
      }
    }
    return retval;
  }

  private void myLogger(String msg)
  {
    // Debug messages cost only the string building when m_debug is false.
    if (m_debug) {
      EMCLogger.out("<<< HTMLEquivalence DEBUG >>> " + msg);
    }
  }

  public static void main(String[] args)
  {
  }  
}
