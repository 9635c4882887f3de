/*
 * Stand-in for the PL/SQL package IEM_MSTEMAIL_ACCOUNTS_PVT: keeps an account's mail password in
 * IEM_MSTEMAIL_ACCOUNTS.PASSWORD and gives it back. The stand-in stores it as given.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import dbstub.Call;

public class IemMstemailAccountsPvt {
    /** (op, from_type, to_type, account_id, OUT password, OUT count, OUT status, OUT data) */
    public static void decryptPassword(Call c) throws SQLException {
        List rows = c.rows("SELECT PASSWORD FROM IEM_MSTEMAIL_ACCOUNTS WHERE EMAIL_ACCOUNT_ID = ?",
                           new Object[] { c.number(4) });
        if (rows.isEmpty()) {
            fail(c, "IEM_INVALID_ACCOUNT_ID: no email account " + c.string(4));
            return;
        }
        c.set(5, ((Object[]) rows.get(0))[0]);
        done(c);
    }

    /** (init_msg_list, commit, validation_level, account_id, password, OUT count, OUT status, OUT data) */
    public static void encryptPassword(Call c) throws SQLException {
        int n = c.update("UPDATE IEM_MSTEMAIL_ACCOUNTS SET PASSWORD = ? WHERE EMAIL_ACCOUNT_ID = ?",
                         new Object[] { c.string(5), c.number(4) });
        if (n == 0) {
            fail(c, "IEM_INVALID_ACCOUNT_ID: no email account " + c.string(4));
            return;
        }
        c.commitIf(2);
        done(c);
    }

    private static void done(Call c) throws SQLException {
        c.set(6, BigDecimal.ZERO);
        c.set(7, "S");
        c.set(8, null);
    }

    private static void fail(Call c, String message) throws SQLException {
        c.set(6, BigDecimal.ONE);
        c.set(7, "E");
        c.set(8, message);
        c.message(message);
    }
}
