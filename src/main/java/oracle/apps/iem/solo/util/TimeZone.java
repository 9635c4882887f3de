/*
 * Declares an empty class whose only content is its version string, which is registered with
 * VersionInfo when the class is first initialized.
 */
package oracle.apps.iem.solo.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * @version $Header: TimeZone.java 120.1 2005/06/27 08:27:23 appldev ship $
 */
public class TimeZone
{
    // Logging variables
    static public final String RCS_ID = "$Header: TimeZone.java 120.1 2005/06/27 08:27:23 appldev ship $";
    static public final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");
}
