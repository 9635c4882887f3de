package oracle.apps.iem.solo.spell;

import java.util.Vector;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Parser callback for the spell checker. It collects the text of the HTML (outside HEAD) as
 * HTMLStringTokens that tie each piece of text to its place in the HTML (bh..eh) and in the
 * joined text (bt..et), and the plain text, with BR as one line break and P as two.
 */
public class SpellParserCallback extends HTMLEditorKit.ParserCallback
{
  private Vector m_tokens = new Vector();
  private StringBuffer m_text = new StringBuffer();
  private int m_textLength = 0;
  private HTMLStringToken m_open = null;
  private boolean m_insideHead = false;

  public Vector getTokens()
  {
    return m_tokens;
  }

  public String getResult()
  {
    return m_text.toString();
  }

  public void handleText(char[] data, int pos)
  {
    // Any text, comment or tag first closes the open token, even inside HEAD, so the token's eh is
    // set before anything new starts.
    endToken(pos);
    if (m_insideHead)
      return;
    String str = new String(data);
    m_open = new HTMLStringToken(str, pos, m_textLength);
    m_tokens.addElement(m_open);
    // Counts only token text. BR and P breaks go into m_text but not here, so bt is an offset in
    // the joined token text, not in getResult().
    m_textLength += str.length();
    m_text.append(str);
  }

  public void handleStartTag(HTML.Tag tag, MutableAttributeSet a, int pos)
  {
    endToken(pos);
    if (tag == HTML.Tag.HEAD)
      m_insideHead = true;
    else if (tag == HTML.Tag.BR)
      m_text.append("\n");
    else if (tag == HTML.Tag.P)
      m_text.append("\n\n");
  }

  public void handleEndTag(HTML.Tag tag, int pos)
  {
    endToken(pos);
    if (tag == HTML.Tag.HEAD)
      m_insideHead = false;
  }

  public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet a, int pos)
  {
    // ENDTAG marks an end tag the parser reported as simple, so it must not add line breaks.
    if (a.containsAttribute(HTML.Attribute.ENDTAG, "true"))
      handleEndTag(tag, pos);
    else
      handleStartTag(tag, a, pos);
  }

  public void handleComment(char[] data, int pos)
  {
    endToken(pos);
  }

  public void flush()
  {
    if (m_open != null)
      m_open.eh = m_open.bh + m_open.str.length() - 1;
    m_open = null;
  }

  // The text of the open token ends in the HTML just before the next markup.
  private void endToken(int pos)
  {
    if (m_open != null)
      m_open.eh = pos - 1;
    m_open = null;
  }
}
