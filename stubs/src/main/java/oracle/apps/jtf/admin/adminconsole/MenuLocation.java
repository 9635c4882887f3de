// Stand-in for the host admin console's MenuLocation: where a page sits in the menu of a responsibility.
package oracle.apps.jtf.admin.adminconsole;

public class MenuLocation
{
  private final String _url;

  private MenuLocation(String url)
  {
    _url = url;
  }

  /** Every page is on the stand-in host's menu; its URL names the responsibility, application and language. */
  public static MenuLocation search(String page, int respId, int appId, String language)
  {
    return new MenuLocation(page + "?respId=" + respId + "&appId=" + appId + "&lang=" + language);
  }

  /** The page followed by its query string, to which callers append "&name=value" pairs. */
  public String getURL()
  {
    return _url;
  }
}
