/*
 * Stand-in for the PL/SQL package IEM_REROUTE_PUB: moves queued messages to another group.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;

import dbstub.Call;

public class IemReroutePub {
    /**
     * (api, assign type, target type, message ids[], group id, OUT moved count, OUT count not
     * moved, OUT status, OUT data): messages still in the queue (RESOURCE_ID 0 or none) go to the group.
     */
    public static void iemUpdGrpQuemsg(Call c) throws SQLException {
        Object[] ids = c.array(4);
        int moved = 0;
        for (int i = 0; i < ids.length; i++)
            moved += c.update("UPDATE IEM_RT_PROC_EMAILS SET GROUP_ID = ? WHERE MESSAGE_ID = ? AND NVL(RESOURCE_ID, 0) = 0",
                              new Object[] { c.number(5), ids[i] });
        c.set(6, new BigDecimal(moved));
        c.set(7, new BigDecimal(ids.length - moved));
        c.set(8, "S");
        c.set(9, null);
    }
}
