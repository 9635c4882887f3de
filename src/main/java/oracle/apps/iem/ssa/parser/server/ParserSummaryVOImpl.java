/*
 * Declares a view object that adds no behaviour to OAViewObjectImpl and only records its version
 * header when the class loads.
 */
package oracle.apps.iem.ssa.parser.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class ParserSummaryVOImpl extends OAViewObjectImpl
{

  public static final String RCS_ID = "$Header: ParserSummaryVOImpl.java 120.0 2009/07/10 15:21:41 devuser noship $";
  /**
   * Static initialiser, so recordClassVersion runs once per class load, before any instance
   * exists.
   */
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.parser.server");

}
