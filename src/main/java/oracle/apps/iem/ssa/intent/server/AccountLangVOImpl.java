/*
 * Adds no behaviour to OAViewObjectImpl; querying and rows come from the inherited view object,
 * and loading the class records its header string.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class AccountLangVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: AccountLangVOImpl.java 120.0 2005/06/02 13:56:45 builder noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,  "%packagename%");

  public AccountLangVOImpl()
  {
  }
}
