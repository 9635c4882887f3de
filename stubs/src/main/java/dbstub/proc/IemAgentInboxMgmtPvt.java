/*
 * Stand-in for the PL/SQL package IEM_AGENT_INBOX_MGMT_PVT: counts the messages in agents'
 * inboxes that a supervisor's search finds.
 */
package dbstub.proc;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import dbstub.Call;

public class IemAgentInboxMgmtPvt {
    /**
     * (api, queue check, attribute check, account id, classification id, subject, customer name,
     * sender name, received from, received to, date format, agent name, agent resource id, OUT
     * count, OUT message, OUT count, OUT message)
     */
    public static void getTotalCountInInbox(Call c) throws SQLException {
        List args = new ArrayList();
        String where = IemAgentInboxMgmtPvtW.filter(c, args);
        Object n = c.value("SELECT COUNT(*)" + IemAgentInboxMgmtPvtW.FROM + where, args.toArray());
        c.set(14, n);
        c.set(15, null);
        c.set(16, n);
        c.set(17, null);
    }
}
