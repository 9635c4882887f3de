package oracle.apps.iem.ssa.intent.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * OracleOAViewobject for load and query data from all intents which are available for selection.
 */

public class AvailIntentVOImpl extends OAViewObjectImpl
{
    public static final String RCS_ID = 
        "$Header: AvailIntentVOImpl.java 120.0 2005/06/02 13:50:47 appldev noship $";
    /**
     * Evaluated once at class load to register the header string; the class adds no behaviour
     * beyond its superclass.
     */
    public static final boolean RCS_ID_RECORDED = 
        VersionInfo.recordClassVersion(RCS_ID, "%packagename%");


}
