/*
 * Stand-in for the PL/SQL wrapper package IEM_UTILITY_PVT_W: the lists an agent picks from when
 * rerouting a mail, the email accounts (IEM_MSTEMAIL_ACCOUNTS) and an account's classifications
 * (IEM_ACCOUNT_ROUTE_CLASS, IEM_ROUTE_CLASSIFICATIONS), as parallel OUT collections.
 */
package dbstub.proc;

import java.sql.SQLException;
import java.util.List;

import dbstub.Call;

public class IemUtilityPvtW {
    /** (resource, context, encoding, OUT account ids[], account names[], status, count, data) */
    public static void getemailaccountlist(Call c) throws SQLException {
        List rows = c.rows("SELECT EMAIL_ACCOUNT_ID, ACCOUNT_NAME FROM IEM_MSTEMAIL_ACCOUNTS WHERE NVL(ACTIVE_FLAG, 'Y') = 'Y'"
                           + " AND NVL(DELETED_FLAG, 'N') = 'N' ORDER BY ACCOUNT_NAME", null);
        c.set(4, Call.column(rows, 0));
        c.set(5, Call.column(rows, 1));
        c.ok(6);
    }

    /** (resource, context, encoding, account, OUT classification ids[], names[], status, count, data) */
    public static void getclasslists(Call c) throws SQLException {
        List rows = c.rows("SELECT C.ROUTE_CLASSIFICATION_ID, C.NAME FROM IEM_ACCOUNT_ROUTE_CLASS A JOIN IEM_ROUTE_CLASSIFICATIONS C"
                           + " ON C.ROUTE_CLASSIFICATION_ID = A.ROUTE_CLASSIFICATION_ID WHERE A.EMAIL_ACCOUNT_ID = ?"
                           + " AND NVL(A.ENABLED_FLAG, 'Y') = 'Y' AND NVL(C.DELETED_FLAG, 'N') = 'N' ORDER BY A.PRIORITY, C.NAME",
                           new Object[] { c.number(4) });
        c.set(5, Call.column(rows, 0));
        c.set(6, Call.column(rows, 1));
        c.ok(7);
    }
}
