/*
 * Plain view object subclass with no methods of its own; all behaviour is inherited, and the
 * static fields register its version at class load.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class AssocIntentVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: AssocIntentVOImpl.java 120.1 2005/06/10 14:48:06 builder  $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID,  "%packagename%");

  public AssocIntentVOImpl()
  {
  }
}
