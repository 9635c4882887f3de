/*
 * Stand-in for the PL/SQL package IEM_EMTA_ACCT_PVT: the incoming-server login of an email
 * account, from IEM_MSTEMAIL_ACCOUNTS.
 */
package dbstub.proc;

import java.sql.SQLException;
import java.util.List;

import dbstub.Call;

public class IemEmtaAcctPvt {
    /**
     * (account type, load component, check host, account id, OUT user name, password, host, port,
     * ssl flag, ok flag, message count, message)
     */
    public static void loadAccountInfo(Call c) throws SQLException {
        List rows = c.rows("SELECT USER_NAME, PASSWORD, IN_HOST, IN_PORT, SSL_CONNECTION_FLAG FROM IEM_MSTEMAIL_ACCOUNTS"
                           + " WHERE EMAIL_ACCOUNT_ID = ?", new Object[] { c.number(4) });
        if (rows.isEmpty()) {
            c.status(10, "E", "IEM_INVALID_ACCOUNT_ID: no email account " + c.string(4));
            return;
        }
        Object[] r = (Object[]) rows.get(0);
        c.set(5, r[0]);
        c.set(6, r[1]);
        c.set(7, r[2]);
        c.set(8, r[3]);
        c.set(9, r[4] == null ? "N" : r[4]);
        c.ok(10);
    }
}
