/*
 * Adds no query logic beyond recording its version at class load; querying rests on the
 * OAViewObjectImpl base and the view definition.
 */
package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/* 
 * @version $Header: CompRtStatsDetailsVOImpl.java 120.0 2005/06/02 13:50:29 appldev noship $
 */ 
public class CompRtStatsDetailsVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID="$Header: CompRtStatsDetailsVOImpl.java 120.0 2005/06/02 13:50:29 appldev noship $";
  /**
   * Initialized at class load, which records RCS_ID with VersionInfo.
   */
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * This is the default constructor
   */
  public CompRtStatsDetailsVOImpl()
  {
  }
}
