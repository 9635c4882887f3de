// Stand-in for the host's session manager: the current request, session and user of each thread.
package oracle.apps.jtf.base.session;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The web host binds each request (and its response) to the thread that serves it; the signed-in
 * user's FWSession lives in the HttpSession. A stand-alone session (background thread) binds an
 * FWSession to the thread with no request behind it.
 */
public class ServletSessionManager
{
  private static final String SESSION_KEY = FWSession.class.getName();

  private static final class Bound
  {
    HttpServletRequest request;
    HttpServletResponse response;
    FWSession standAlone;
    final java.util.Hashtable cookies = new java.util.Hashtable();
  }

  private static final ThreadLocal bound = new ThreadLocal();

  /** The web host calls this before a request's page code runs, and unbind() after. */
  public static void bind(HttpServletRequest request, HttpServletResponse response)
  {
    Bound b = new Bound();
    b.request = request;
    b.response = response;
    bound.set(b);
  }

  public static void unbind()
  {
    bound.remove();
  }

  /** Signs the bound request's session in as the context's user. */
  public static FWSession signIn(FWAppsContext context)
  {
    FWSession session = new FWSession(context);
    httpSession(true).setAttribute(SESSION_KEY, session);
    return session;
  }

  /** A session of the application's own, with no user, for this thread; the DBC file is the system property dbcfile. */
  public static FWSession startStandAloneSession(String appShortName, boolean ignored)
  {
    Bound b = new Bound();
    b.standAlone = new FWSession(new FWAppsContext(System.getProperty("dbcfile"), -1, -1, null, -1, -1));
    bound.set(b);
    return b.standAlone;
  }

  public static void endStandAloneSession()
  {
    Bound b = (Bound)bound.get();
    if (b != null && b.standAlone != null)
      bound.remove();
  }

  /** The thread's session, or null when nobody is signed in. */
  public static FWSession getSession()
  {
    Bound b = (Bound)bound.get();
    if (b == null)
      return null;
    if (b.standAlone != null)
      return b.standAlone;
    HttpSession s = httpSession(false);
    return s == null ? null : (FWSession)s.getAttribute(SESSION_KEY);
  }

  public static Object getAttribute(String name)
  {
    HttpSession s = httpSession(false);
    if (s != null)
      return s.getAttribute(name);
    FWSession f = getSession();
    return f == null ? null : f.attributes.get(name);
  }

  /** A null value removes the attribute. */
  public static void setAttribute(String name, Object value)
  {
    HttpSession s = httpSession(true);
    if (s != null)
    {
      s.setAttribute(name, value);
      return;
    }
    FWSession f = getSession();
    if (f == null)
      throw new IllegalStateException("no session bound to this thread");
    if (value == null)
      f.attributes.remove(name);
    else
      f.attributes.put(name, value);
  }

  /** The URL with the session kept in it where the client takes no cookies. */
  public static String getURL(String url)
  {
    Bound b = (Bound)bound.get();
    return b == null || b.response == null ? url : b.response.encodeURL(url);
  }

  /** The request's character set, UTF-8 when it names none. */
  public static String getCharSet()
  {
    Bound b = (Bound)bound.get();
    String cs = b == null || b.request == null ? null : b.request.getCharacterEncoding();
    return cs == null ? "UTF-8" : cs;
  }

  /** A cookie of the request, or one set earlier in the same request. */
  public static String getCookieValue(String name)
  {
    Bound b = (Bound)bound.get();
    if (b == null)
      return null;
    if (b.cookies.containsKey(name))
      return (String)b.cookies.get(name);
    Cookie[] cookies = b.request == null ? null : b.request.getCookies();
    for (int i = 0; cookies != null && i < cookies.length; i++)
      if (cookies[i].getName().equals(name))
        return cookies[i].getValue();
    return null;
  }

  public static void setCookieValue(String name, String value)
  {
    Bound b = (Bound)bound.get();
    if (b == null)
      throw new IllegalStateException("no request bound to this thread");
    b.cookies.put(name, value);
    if (b.response != null)
      b.response.addCookie(new Cookie(name, value));
  }

  private static HttpSession httpSession(boolean create)
  {
    Bound b = (Bound)bound.get();
    return b == null || b.request == null ? null : b.request.getSession(create);
  }
}
