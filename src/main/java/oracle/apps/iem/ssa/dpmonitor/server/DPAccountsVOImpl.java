/*
 * View object for the account rows of DPAccountsVORowImpl; it adds no behavior of its own beyond
 * what OAViewObjectImpl provides.
 */
package oracle.apps.iem.ssa.dpmonitor.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class DPAccountsVOImpl extends OAViewObjectImpl
{
    public static final String    RCS_ID = "$Header: DPAccountsVOImpl.java 120.0 2005/06/28 15:58 liangxia noship $";
    public static final boolean   RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");


/**This is the default constructor (do not remove)
 */
    public DPAccountsVOImpl()
    {
    }

}
