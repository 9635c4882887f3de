package oracle.apps.iem.solo.util;

import java.io.StringReader;

import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class uses HTML parser callback, to strip out HTML tags while extracting HTML
 * Text. <P>
 */
public class HTMLConverter {

  public static final String RCS_ID="$Header: HTMLConverter.java 120.0 2005/06/02 13:40:12 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util" );

  /**
   * Input HTML string to convert to String without HTML tags.
   */
  public String convertHTMLToText(String html) throws Exception {
    ParserDelegator delegator = new ParserDelegator();
    IEMParserCallback callback = new IEMParserCallback();
    // The third argument makes the parser ignore the charset declared in a META tag, so a document
    // naming a different encoding does not abort the parse of an already decoded string.
    delegator.parse(new StringReader(html), callback, true);
    return callback.getResult();
  }

  /**
   * Parser callback that collects the text outside the HEAD element,
   * turning BR into one line break and P into two.<p>
   */
  class IEMParserCallback extends HTMLEditorKit.ParserCallback {
    private StringBuffer buffer = new StringBuffer();
    private boolean m_insideHead = false;
    private final HTML.Tag EndOfLineTag = new HTML.UnknownTag("__EndOfLineTag__");

    public String getResult() {
      return buffer.toString();
    }

    public void flush() throws BadLocationException {
    }

    public void handleText(char[] data, int pos) {
      // Text inside HEAD, such as the TITLE, is dropped until the HEAD end tag arrives.
      if (!m_insideHead)
        buffer.append(data);
    }

    public void handleStartTag(HTML.Tag tag, MutableAttributeSet a, int pos)
    {
      // Only the opening P adds the blank line; a closing P adds nothing, so "<p>a</p><p>b" yields
      // "\n\na\n\nb".
      if (tag == HTML.Tag.HEAD)
        m_insideHead = true;
      else if (tag == HTML.Tag.BR)
        buffer.append("\n");
      else if (tag == HTML.Tag.P)
        buffer.append("\n\n");
    }

    public void handleEndTag(HTML.Tag tag, int pos)
    {
      if (tag == HTML.Tag.HEAD)
        m_insideHead = false;
    }

    public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet a, int pos) {
      // The Swing parser reports tags without content, such as BR, and stray end tags like a lone
      // </p> through this method; the ENDTAG attribute marks the latter, so they are routed to
      // end-tag handling.
      if (a.containsAttribute(HTML.Attribute.ENDTAG,"true"))
        handleEndTag(tag, pos);
      else
        handleStartTag(tag, a, pos);
    }

    public void handleComment(char[] data, int pos) {
    }

    public void handleError(String errorMsg, int pos) {
    }
  }
}
