// Stand-in for the host admin console's MenuRenderer; only its JSP context, which gives a region's prompts, is used.
package oracle.apps.jtf.admin.adminconsole;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MenuRenderer
{
  /** A region's prompts come from the class-path resource regions/REGION_lang.txt (or regions/REGION.txt), one per line. */
  public static class JtfJspContext
  {
    private final HttpServletRequest _request;
    private String _language;

    public JtfJspContext(HttpServletRequest request, HttpServletResponse response)
    {
      _request = request;
    }

    /** Takes the user's language from the request. */
    public void loadContext()
    {
      _language = _request.getLocale() == null ? "" : _request.getLocale().getLanguage();
    }

    public String[] getPrompts(String regionId) throws IOException
    {
      InputStream in = JtfJspContext.class.getResourceAsStream("/regions/" + regionId + "_" + _language + ".txt");
      if (in == null)
        in = JtfJspContext.class.getResourceAsStream("/regions/" + regionId + ".txt");
      Vector prompts = new Vector();
      if (in != null)
      {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try
        {
          for (String line = r.readLine(); line != null; line = r.readLine())
            prompts.addElement(line);
        }
        finally
        {
          r.close();
        }
      }
      String[] result = new String[prompts.size()];
      prompts.copyInto(result);
      return result;
    }
  }
}
