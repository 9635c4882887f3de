// Stand-in for the host page framework's FrameworkContext: the HTTP request and response a page handler runs in.
package oracle.apps.jtf.cabo.wrapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FrameworkContext
{
  private final HttpServletRequest _request;
  private final HttpServletResponse _response;

  public FrameworkContext(HttpServletRequest request, HttpServletResponse response)
  {
    _request = request;
    _response = response;
  }

  public HttpServletRequest getServletRequest()
  {
    return _request;
  }

  public HttpServletResponse getServletResponse()
  {
    return _response;
  }
}
