// Stand-in for the host's per-session application context: the signed-in user's ids, profile and environment stores.
package oracle.apps.jtf.base.session;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.AppsProfileStore;
import oracle.apps.fnd.common.EnvironmentStore;

public class FWAppsContext extends AppsContext
{
  private final int _loginId;
  private final int _userId;
  private final String _userName;
  private final int _respId;
  private final int _respApplId;
  private AppsProfileStore _profiles;
  private EnvironmentStore _env;

  public FWAppsContext(String dbcFile, int loginId, int userId, String userName, int respId, int respApplId)
  {
    super(dbcFile);
    _loginId = loginId;
    _userId = userId;
    _userName = userName;
    _respId = respId;
    _respApplId = respApplId;
  }

  public int getLoginId()
  {
    return _loginId;
  }

  public int getUserId()
  {
    return _userId;
  }

  public String getUserName()
  {
    return _userName;
  }

  public int getRespId()
  {
    return _respId;
  }

  public int getRespApplId()
  {
    return _respApplId;
  }

  /** Profile values at this user's user, responsibility and application levels. */
  public synchronized AppsProfileStore getProfileStore()
  {
    if (_profiles == null)
      _profiles = new AppsProfileStore(this, _userId, _respId, _respApplId);
    return _profiles;
  }

  public synchronized EnvironmentStore getEnvStore()
  {
    if (_env == null)
      _env = new EnvironmentStore();
    return _env;
  }
}
