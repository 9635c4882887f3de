package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * Oracle OAViewobject for inserting, delete and query data from Intent Documents.
 */
public class IntentDocVOImpl extends OAViewObjectImpl 
{
    public static final String RCS_ID = 
        "$Header: IntentDocVOImpl.java 120.3 2005/06/16 14:22:18 appldev  $";
    /**
     * Registered at class load; the view adds no custom query logic.
     */
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");


}
