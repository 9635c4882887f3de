/*
 * A view object class with no logic of its own, relying entirely on inherited view object
 * behavior.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class KmSolutionsVOImpl extends OAViewObjectImpl
{

  public static final String RCS_ID =
    "$Header: KmSolutionsVOImpl.java 120.0 2005/07/13 17:59:52 devuser noship $";
  
  /**
   * Being a static initializer, this registration runs once when the class loads.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "%packagename%");  
  

  /**This is the default constructor
   */
  public KmSolutionsVOImpl()
  {
  }
}
