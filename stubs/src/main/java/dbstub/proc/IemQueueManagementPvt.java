/*
 * Stand-in for the PL/SQL package IEM_QUEUE_MANAGEMENT_PVT: counts an account's queued messages.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import dbstub.Call;

public class IemQueueManagementPvt {
    /**
     * (page, fetch marker, marker, account id, classification id, subject, customer name, sender
     * name, received from, received to, date format, group id, OUT count, OUT group names, OUT
     * count notified, OUT account name): the number of queued messages the search finds.
     */
    public static void getTotalCountInQueue(Call c) throws SQLException {
        List args = new ArrayList();
        String where = IemQueueManagementPvtW.filter(c, args);
        Object n = c.value("SELECT COUNT(*)" + IemQueueManagementPvtW.FROM + where, args.toArray());
        c.set(13, n);
        c.set(14, IemQueueManagementPvtW.groupName(c, c.number(12)));
        c.set(15, n);
        c.set(16, c.value("SELECT FROM_NAME FROM IEM_MSTEMAIL_ACCOUNTS WHERE EMAIL_ACCOUNT_ID = ?",
                          new Object[] { c.number(4) }));
    }
}
