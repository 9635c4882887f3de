/*
 * Declares a view object that adds no behavior to its base class beyond recording its version
 * string through VersionInfo when the class loads.
 */
package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class EmailAccountPVOImpl extends OAViewObjectImpl {
    public static final String RCS_ID = 
      "$Header: EmailAccountPVOImpl.java 120.0 2005/06/02 13:51:45 builduser noship $";

    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

    /**
     * This is the default constructor (do not remove).
     */
    public EmailAccountPVOImpl() {
    }
}
