/*
 * A view object class that adds no behavior of its own; its constructor only defers to the
 * superclass.
 */
package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class ThemeEnableVVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID =
    "$Header: ThemeEnableVVOImpl.java 120.0 2005/06/02 14:15:15 appldev noship $";
  
  /**
   * Evaluated once, when the class is loaded.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "%packagename%");  
  
  public ThemeEnableVVOImpl() 
  {
    super();
  }
}
