/*
 * Defines a view object with only a default constructor and a version header, which is recorded
 * under this package as the class loads; querying is inherited from OAViewObjectImpl.
 */
package oracle.apps.iem.ssa.migrate.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class MigrationDetailsVOImpl extends OAViewObjectImpl {
    public static final String RCS_ID = "$Header: MigrationDetailsVOImpl.java 120.0 2005/08/23 11:12:31 devuser noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");

    /**
     * This is the default constructor.
     */
    public MigrationDetailsVOImpl() {
    }
}
