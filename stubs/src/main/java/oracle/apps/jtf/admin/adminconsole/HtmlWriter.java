// Stand-in for the host admin console's HtmlWriter: plain text made safe to show in HTML.
package oracle.apps.jtf.admin.adminconsole;

public class HtmlWriter
{
  /** Escapes &amp;, &lt;, &gt; and &quot;; line breaks stay as they are. */
  public static String preformat(String text)
  {
    if (text == null)
      return null;
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
