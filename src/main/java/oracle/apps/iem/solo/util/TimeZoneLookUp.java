/*
 * Abstract class with no members besides a version string, which is registered with VersionInfo at
 * class initialization.
 */
package oracle.apps.iem.solo.util;

import oracle.apps.fnd.common.VersionInfo;

public abstract class TimeZoneLookUp {
    // Logging variables
    static public final String RCS_ID = "$Header: TimeZoneLookUp.java 120.0 2005/06/27 06:28:02 devuser1 noship $";
    static public final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");

}
