package oracle.apps.iem.solo.kb;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.IEMUtil;

/**
 * One instance parses one input. State and buffers are not reset, and instances are not
 * thread-safe.
 */
public class HtmlDataMerge {
    /* When merge.Validate=true, test to insure merge worked */
    private final static boolean VALIDATE =
        Boolean.getBoolean("merge.Validate");

    public static final String RCS_ID = "$Header: HtmlDataMerge.java 120.0 2005/06/02 13:46:35 appldev noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.kb");


    /* The default MERGE substitution delimiters */
    public final static String DEF_L_SDELIM = "&#171;";
    public final static String DEF_R_SDELIM = "&#187;";
    public final static char L_CDELIM = 171;
    public final static char R_CDELIM = 187;

    /* The actual MERGE substitution delimiters */
    public String L_SDELIM = "((*";
    public String R_SDELIM = "*))";
    public char[] L_SCDELIM = {L_CDELIM};
    public char[] R_SCDELIM = {R_CDELIM};
    private int niDelimPad = 0; // length of the left delimiter

    // contains hashes of <merge field> <replace data>
    private Hashtable[] oData = null;
    private Hashtable oUnMerged = null;  // contains merge fields not merged during tag processing


    // Holds the text in chunks as we parse.
    private StringBuffer oTextBuffer = new StringBuffer();
    private StringBuffer oHtmlBuffer = null;
    private StringBuffer oPlainBuffer = null;
    private StringBuffer oTagBuffer = null;

    // Text Parsing State Variables
    private boolean bInTableRow = false;
    private boolean bInTitle = false;
    private int niTableDepth = 0;
    private boolean bInTag = false;
    private StringBuffer oTableRowBuffer = null;
    private String sTag;

    /** merge field merge buffer and merge field evaluation temp buffer **/
    private StringBuffer oMergeField = null;
    private StringBuffer oTempBuf = null;
    private int[] oMergePosLeft = new int[100];
    private int[] oMergePosRight = new int[100];
    private int niLastMergeCount, niTotalMergeCount;

    /** constructor -- for parsing html file */
    public HtmlDataMerge(Reader oReader, Hashtable[] oData)
        throws IOException, MergeException {
        this(oData);
        char[] oBuffer = new char[1024];
        int niRead = 0;
        StringBuffer oValid = null;

        if (VALIDATE) oValid = new StringBuffer();

        /** read in the input in chunks, parse and transform chunks */
        while ((niRead = oReader.read(oBuffer, 0, 1024)) != -1) {
            if (VALIDATE)
                oValid.append(oBuffer, 0, niRead);
            parseChars(oBuffer, 0, niRead);
        }
        flushText();
        // The reader is closed only when every read succeeds. An IOException leaves it open.
        oReader.close();
        if (VALIDATE)
            validate(oValid.toString(), oHtmlBuffer.toString());
    }


    /** constructor -- for parsing html when in char sequences */
    public HtmlDataMerge(char[] oSrc, Hashtable[] oData) throws MergeException
    {
        this(oData);
        parseChars(oSrc, 0, oSrc.length);
        flushText();
        if (VALIDATE)
            validate(new String(oSrc), oHtmlBuffer.toString());
    }


    /** constructor -- for merging a string with the given delimiters */
    public HtmlDataMerge(String oSrc, Hashtable[] oData, String oLeftDelim,
                         String oRightDelim) throws MergeException
    {
        this(oData);
        this.L_SDELIM = oLeftDelim;
        this.R_SDELIM = oRightDelim;
        // This constructor merges the whole string against oData[0] directly, with no tag or table
        // parsing, so rows are not repeated here.
        if (checkMerge(oSrc))
            oSrc = merge(oSrc, this.oData[0]);
        if (oSrc != null)
            oHtmlBuffer.append(oSrc); 
    }


    /** constructor -- for parsing html when in char sequences */
    public HtmlDataMerge(char[] oSrc, Hashtable[] oData, char leftDelim,
                         char rightDelim) throws MergeException {
        this(oData);
        this.L_SCDELIM[0] = leftDelim;
        this.R_SCDELIM[0] = rightDelim;
        parseChars(oSrc, 0, oSrc.length);
        flushText();
        if (VALIDATE) validate(new String(oSrc), oHtmlBuffer.toString());
    }
 
 
    /** constructor */
    public HtmlDataMerge(char[] oSrc, Hashtable[] oData, String leftDelim,
                         String rightDelim) throws MergeException {
        this(oData);
        this.L_SDELIM = leftDelim;
        this.R_SDELIM = rightDelim;
        parseChars(oSrc, 0, oSrc.length);
        flushText();
        if (VALIDATE)
            validate(new String(oSrc), oHtmlBuffer.toString());
    }
     
    /** private constructor */
    private HtmlDataMerge(Hashtable[] oData)
    {
        this.oData = oData;
        this.oHtmlBuffer = new StringBuffer();
        this.oPlainBuffer = new StringBuffer();
    }


    /* returns the text html string with the tags and delimiters merged with
        the final field data */
    public String getTextHtml()
    {
        return oHtmlBuffer.toString();
    }


    /* returns the text portion of the text html string above. It does not
        contain any html tags and for all intents and purposes is a simple
        text representation. */
    public String getTextPlain()
    {
        return oPlainBuffer.toString();
    }


    /* primary method for parsing input into tags and text for output
        to the final resource string. Note anything in a <> is an html
        tag that is parsed. Single character merge delimiters are
        replaced by the string delimiters. */
    private void parseChars(char[] oSrc, int start, int length)
        throws MergeException
    {
        /** process characters from html file */
        for (int i = start; i < length; i++)
        {
            switch (oSrc[i])
            {
                case '<':       /** start of tag */
                    startTag();
                    break;

                case '>':       /** end of tag */
                    endTag();
                    break;
 
                // The single « and » characters, and the single-character delimiters given to
                // the constructor, are widened to the string delimiters, so later merge checks
                // only need to look for the string form.
                case L_CDELIM:   /** start of possible merge */
                    appendBuffer(L_SDELIM);
                    break;
 
                case R_CDELIM:  /** end possible merge field substitution */
                    appendBuffer(R_SDELIM);
                    break;
 
                default:
                    if (oSrc[i] == L_SCDELIM[0])
                        appendBuffer(L_SDELIM);
                    else if (oSrc[i] == R_SCDELIM[0])
                        appendBuffer(R_SDELIM);
                    else
                        appendBuffer(oSrc[i]);
                    break;
 
            }
        }

    }

    /** if the text buffer is pending, merge it and put it into the output */
    private void flushText() throws MergeException
    {
        if (oTextBuffer != null)
        {
            String oString = oTextBuffer.toString();
            if (checkMerge(oString))
                oString = merge(oString, this.oData[0]);
            oTextBuffer = null;
            oHtmlBuffer.append(oString);
            if (bInTitle == false)
                oPlainBuffer.append(stripSpecialChars(oString));
        }
    }

    private void appendBuffer(String text)
    {
        if (bInTag)
            oTagBuffer.append(text);
        else
            if (bInTableRow)
                oTableRowBuffer.append(text);
            else
                oTextBuffer.append(text);
    }

    /* appends a single character to whatever
       buffer type (tag, row, text) */
    private void appendBuffer(char oSrc)
    {
        if (bInTag)
            oTagBuffer.append(oSrc);
        else
            if (bInTableRow)
                oTableRowBuffer.append(oSrc);
            else
                oTextBuffer.append(oSrc);
    }


    /* found a <. Save the pending text buffer. perform merges
       if necessary and add it to the resouces string. In addition,
       strip out special html chars if it is body text. */
    private void startTag() throws MergeException
    {
        // A second '<' before a '>' is dropped, not appended, because bInTag is already true.
        if (bInTag == false)
        {
            bInTag = true;
            oTagBuffer = new StringBuffer();

            /** save pending string to html buffer (and plain buffer if not in the title) */
            // The text buffer is set to null and only recreated by endTag, so text after a final
            // unclosed '<' goes to the tag buffer and never reaches the output.
            flushText();
        }
    }

    /** utility method that looks for special chars and strips them out */
    private String stripSpecialChars(String oSource)
    {
        String oRet = oSource;

        /* look for first '&' and matching ';' if found strip out up 
           to the ';' and create a string buffer, appending the segments
           between the special chars into the new buffer */
        int niAmp = oSource.indexOf("&");
        if (niAmp != -1)
        {
            int niSemi = oSource.indexOf(";", niAmp + 1);
            if (niSemi != -1)
            {
                int niBegin = 0;
                StringBuffer oRetBuf = new StringBuffer();
                
                // Each pass drops everything from an '&' through the next ';'. Example: "a&amp;b"
                // becomes "ab". A lone '&' with no ';' after it stays in the text.
                while (niAmp != -1 && niSemi != -1)           
                {   
                    oRetBuf.append(oSource.substring(niBegin, niAmp));
                    niBegin = niSemi + 1;
                    niAmp = oSource.indexOf("&", niSemi + 1);
                    niSemi = oSource.indexOf(";", niAmp + 1);
                }

                /* the above while statement bails when there are no more
                    ampersands or no match. get the final part of the string
                    and we're done. */
                String oFinalSeg = oSource.substring(niBegin);
                // substring never returns null, so this check always passes.
                if (oFinalSeg != null)
                    oRetBuf.append(oFinalSeg);

                oRet = oRetBuf.toString();
            }
        } 
        return oRet;
    }
        

    /* found a >. Save the pending tag buffer and perform any desired
       merges. hand off the non-null tag to the next process for output. */
    private void endTag() throws MergeException
    {
        if (bInTag)
        {
            bInTag = false;
            sTag = oTagBuffer.toString();
            if (checkMerge(sTag))
                sTag = merge(sTag, this.oData[0]);
            oTagBuffer = null;
            oTextBuffer = new StringBuffer();
            if (sTag != null)
                handleTag(sTag);
        }
    }

    /** we want to strip out html from title (for subject) and
        leave it for the body. note that we search
        using startsWith -- 'bInTitle' saves
        the state of title, until we find the end. */
    private void checkForTitle(String oTag)
    {
        if (oTag.startsWith("title"))
            bInTitle = true;
        else if (oTag.startsWith("/title"))
            bInTitle = false;
    }

    /* given a tag (without the angle brackets) handle it.
        Table parsing with possible merges handled here. */
    private void handleTag(String oTmpTag)
        throws MergeException
    {
        // Tag matching is on the lower-cased copy, so "TABLE" and "table" are handled alike. The
        // original case is kept for output. startsWith also treats names like "trace" as "tr".
        String oTag = oTmpTag.toLowerCase();
 
        /** start a new table */
        if (oTag.startsWith("table"))
        {
            endTableRow();
            niTableDepth++;
            addTag(oTmpTag);
        }

        /** end table -- also stop outting table rows */
        else if (oTag.startsWith("/table"))
        {
            endTableRow();
            niTableDepth--;
            addTag(oTmpTag);
        }

        /** start row of table -- clear pending table row buffer */
        else if (oTag.startsWith("tr"))
        {
            endTableRow();
            bInTableRow = true;
            oTableRowBuffer = new StringBuffer();
            oTableRowBuffer.append("<").append(oTmpTag).append(">");
        }

        /** found end row tag in table row. save and process */
        else if (oTag.startsWith("/tr"))
        {
            // A "/tr" seen outside a row leaves oTableRowBuffer null here, which throws
            // NullPointerException.
            oTableRowBuffer.append("<").append(oTmpTag).append(">");
            endTableRow();
        }

        /** saw a tag thats not a table/row */
        else if (bInTableRow == true)
        {
            checkForTitle(oTag);
            oTableRowBuffer.append("<").append(oTmpTag).append(">");
        }
        
        else
        {
            checkForTitle(oTag);
            addTag(oTmpTag);
        }
    } 
  
    private final void addTag(String tag)
    {
        // This appends sTag, the merged tag held in the field, not the argument. The two are the
        // same text because handleTag always receives sTag.
        oHtmlBuffer.append("<").append(sTag).append(">");
    }
 
 
    private void endTableRow() throws MergeException
    {
        if (bInTableRow)
        {
            String oString = oTableRowBuffer.toString();
            // A row that holds merge fields is output once for each Hashtable in oData, in array
            // order, so a table row repeats for every data record. Text and tags outside rows
            // merge only against oData[0].
            if (checkMerge(oString))
                for (int i = 0; i < oData.length; i++)
                    oHtmlBuffer.append(merge(oString, oData[i]));
            else
                oHtmlBuffer.append(oString);
            bInTableRow = false;
        }
    }


    /* function to pre-read a buffer for merge content. it
        creates an array of offsets that is used
        later by the merge function. */
    private boolean checkMerge(String oString) throws MergeException {
        return checkMerge(oString, this.L_SDELIM, this.R_SDELIM);
    }


    /**
     * Rule: the offsets recorded here belong to this one string and are read by the next merge()
     * call, so checkMerge and merge must run as a pair on the same text. Running another check in
     * between overwrites the offsets.
     */
    private boolean checkMerge(String oString, String L_SDELIM,
                               String R_SDELIM)
        throws MergeException
    {
        /* initialize: tmp pointers and merge position arrays */
        int niPos = 0;
        int niNewPos = 0;
        niLastMergeCount = 0;

        /* merge candidate? We'll search the given string for the
           merge delimiters and set up an int array given the locations */
        while (niPos != -1)
        {
            niPos = oString.indexOf(L_SDELIM, niNewPos);
            if (niPos != -1)
            {
                /** look for 'right merge field' */
                niNewPos = oString.indexOf(R_SDELIM, niPos + L_SDELIM.length());
                if (niNewPos != -1)
                {
                    // Only 100 slots exist, so a text with more than 100 delimited fields throws
                    // ArrayIndexOutOfBoundsException rather than a MergeException.
                    oMergePosLeft[niLastMergeCount] = niPos;
                    oMergePosRight[niLastMergeCount] = niNewPos;
                    niLastMergeCount++;
                    niNewPos += R_SDELIM.length();
                }
                else 
                    throw new MergeException("left merge field occurs without a right");
            }
        }
        niTotalMergeCount += niLastMergeCount;

        /** return true if at least one merge found */
        if (niLastMergeCount > 0)
        {
            // merge() uses this pad to skip the left delimiter of every field. Example: "((*" and
            // "*))" are both 3 long, so
            // "((*x*))" gives field "x" and resumes 3 past the right delimiter's start.
            niDelimPad = L_SDELIM.length();
            return true;
        }
        else
            return false;
    }

    /* given an already parsed merge candidate, go through
        the merge field delimiters in order and replace the associated
        merge field with the appropriate bound data */
    private String merge(String oString, Hashtable oData)
    {
        /* at least one replacement occurs. merging the non-null
           strings together */
        if (niLastMergeCount > 0)
        {
            StringBuffer oReturnString = new StringBuffer();
            String oNewString = null, oField, oMergeData = null,
                   oFieldDiff = null, oUCField = null;
            String oLCField = null, oNoNullMerge = null;
            int niLower = 0;
            Object oObj = null;

            for (int i = 0; i < niLastMergeCount; i++)
            {
                oField = oString.substring(oMergePosLeft[i]+niDelimPad,
                                            oMergePosRight[i]);
                oReturnString.append(oString.substring(niLower,
                                        oMergePosLeft[i]));
 
                oLCField = oField.toLowerCase();
                oUCField = oField.toUpperCase();
 
                // The field is looked up in lower case, then upper case. A key stored in mixed
                // case never matches, and the field is recorded as unmerged.
                if (null == (oObj = oData.get(oLCField)))
                    if (null == (oObj = oData.get(oUCField)))
                    {
                        /** if we get here, we couldnt merge, so
                            record the error */
                        if (oUnMerged == null)
                            oUnMerged = new Hashtable();
                        // An unmerged field adds nothing to the output, so its delimiters and name
                        // are dropped from the text and only listed by getMergeFailureReason.
                        oUnMerged.put(oField, oField);
                    }
                    else
                        /** encode it */
                        oReturnString.append(IEMUtil.escapeHTML((String)oObj));
                else
                    /** encode it */
                    oReturnString.append(IEMUtil.escapeHTML((String)oObj));
                 // This skips past the right delimiter using the right delimiter's length.
                 niLower = oMergePosRight[i] + R_SDELIM.length();
            }
            oReturnString.append(oString.substring(niLower));
            return oReturnString.toString();
        }
        else
            return oString;
    }

    public boolean hadMergeFailure()
    {
        if (oUnMerged != null)
            return true;
        else
            return false;
    }

    public String getMergeFailureReason()
    {
        if (oUnMerged != null)
        {
            StringBuffer oBuf = new StringBuffer();

            oBuf.append("the following merge fields occured in the original text");
            oBuf.append(" but were missing bind data -- ");
            for (Enumeration<?> oFields = oUnMerged.keys(); oFields.hasMoreElements();)
                oBuf.append("'").append(oFields.nextElement()).append("' ");

            return oBuf.toString();
        }
        else
            return "no errors";
    }


    /** given a char array, determine if it contains merge fields */
    public boolean containsMergeFields(char[] oSrc)
    {
        for (int i=0; i < oSrc.length; i++)
        {
            if (oSrc[i] == L_CDELIM)
                for (int j = i + 1; j < oSrc.length; j++)
                {
                    if (oSrc[j] == R_CDELIM)
                        return true;
                }
            else
                if (oSrc[i] == L_SCDELIM[0])
                {
                    int j = 1;
                    for (; j < L_SCDELIM.length;)
                    {
                        if (oSrc[i + j] == L_SCDELIM[j])
                            j++;
                        else 
                            break;
                    }   
                
                    /* only look for the right delimiter after a full left one */
                    if (j >= L_SCDELIM.length)
                        for (int k = i + L_SCDELIM.length; k < oSrc.length; k++)
                        {
                            if (oSrc[k] == R_SCDELIM[0])
                            {
                                int m = 1;
                                for (; m < R_SCDELIM.length;)
                                {
                                    if (oSrc[k + m] == R_SCDELIM[m])
                                        m++;
                                    else
                                        break;
                                }
                                if (m >= R_SCDELIM.length)
                                    return true;
                            }
                        }
                }
        }
        return false;
    }


    public final static void main(String[] argv) {
    }

        
    /* function to insure that parsing the html strings does not mangle
       the content. The portions of the original outside the merge
       fields must appear, in order, in the changed string. */
    public void validate(String original, String changed)
        throws MergeException
    {
        int i_likey = -1, open_len=-1, close_len=-1;
        String open=null, close=null;

        /* check to see if we have merge fields,
           and, if not, exit */
        if ((i_likey = original.indexOf(L_SDELIM)) != -1)
        {
            open = L_SDELIM;
            close = R_SDELIM;
        }
        else if ((i_likey=original.indexOf(L_CDELIM)) != -1)
        {
            open = new String(new char[] {L_CDELIM});
            close = new String(new char[] {R_CDELIM});
        }
        else
            /* no delimiters, no merge fields, no problem */
            return;

        open_len = open.length();
        close_len = close.length();

        /* originals and changed should match until 1st '<VAR>' field */
        int frm = 0;

        /* the merged string must not contain delimiters any more */
        if (changed.indexOf(open) != -1 || changed.indexOf(close) != -1)
            throw new MergeException("incomplete merge");
        
        // Each stretch of the original outside a field must appear in the merged text in the same
        // order. frm moves past each match, so a later stretch cannot match text that comes before
        // it.
        String inbetween = original.substring(0, i_likey);
        for (;;)
        {
            frm = validate(changed, inbetween, frm);
            int old_pos = i_likey;
 
            if ((i_likey = original.indexOf(close, old_pos+open_len)) == -1)
                throw new MergeException("invalid merge -- unmatched delimiter");
   
            int new_pos = i_likey;
 
            old_pos = new_pos;
            if ((i_likey = original.indexOf(open, new_pos+close_len)) == -1)
            {
                inbetween = original.substring(new_pos+close_len);
                frm = validate(changed, inbetween, frm);
                return; // we're done
            }
            else
                new_pos = i_likey;
 
            inbetween = original.substring(old_pos+close_len,
                                           new_pos);
        }
    }
 
    private int validate(String many, String inbetween, int frm)
        throws MergeException
    {
        int jstart = 0;

        if ((null != inbetween) && (inbetween.length() > 0)) {
            // An empty stretch, as between two adjacent fields, is skipped and leaves the position
            // unchanged.
            if ((jstart = many.indexOf(inbetween, frm)) == -1)
                throw new MergeException(new StringBuffer()
                    .append("invalid merge -- mismatch to original '")
                    .append(inbetween).append("' ").append(inbetween.length())
                    .append(" characters; not found in merged string ")
                    .append("starting from position ").append(frm)
                    .append(" '").append(many.substring(frm)).append("' ")
                    .append(many.substring(frm).length())
                    .append(" characters").toString());
            else
                return jstart + inbetween.length();
        }
        else
            return frm;
    }
}
