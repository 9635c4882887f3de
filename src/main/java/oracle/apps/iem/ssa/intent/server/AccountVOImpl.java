/*
 * Holds no custom logic: every query and row operation is inherited from OAViewObjectImpl, and
 * class loading records its header version string.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class AccountVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: AccountVOImpl.java 120.0 2005/06/02 13:48:00 builder noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,  "%packagename%");

  public AccountVOImpl()
  {
  }
}
