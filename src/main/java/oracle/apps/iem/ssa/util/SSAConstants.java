/*
 * Holds a shared JSP page name constant and records this class's version string with VersionInfo
 * when the class is initialized.
 */
package oracle.apps.iem.ssa.util;

import oracle.apps.fnd.common.VersionInfo;

public class SSAConstants
{
    public static final String RCS_ID="$Header: SSAConstants.java 120.0 2005/06/02 13:46:24 appldev noship $";
    public static final boolean RCS_ID_RECORDED =
                        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.util" );

    public static final String OAJTTInteropPage = "iemcrmchrome.jsp";
}
