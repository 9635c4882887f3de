// Stand-in for the host's framework session: the user's application context (and a stand-alone session's attributes).
package oracle.apps.jtf.base.session;

import java.util.Hashtable;

public class FWSession
{
  private final FWAppsContext _context;
  final Hashtable attributes = new Hashtable();

  public FWSession(FWAppsContext context)
  {
    _context = context;
  }

  public FWAppsContext getFWAppsContext()
  {
    return _context;
  }
}
