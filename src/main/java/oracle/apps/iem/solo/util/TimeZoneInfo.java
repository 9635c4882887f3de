/*
 * Contains no behavior beyond registering its version string with VersionInfo during static
 * initialization, and declares nothing else.
 */
package oracle.apps.iem.solo.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * @version $Header: TimeZoneInfo.java 120.1 2005/06/27 08:27:56 appldev ship $
 */
public class TimeZoneInfo {
    // Logging variables
    static public final String RCS_ID = "$Header: TimeZoneInfo.java 120.1 2005/06/27 08:27:56 appldev ship $";
    static public final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");
}
