/*
 * Stand-in for the PL/SQL wrapper package IEM_SEARCHMESSAGE_PVT_W: searches an account's mail by
 * folder, sender, recipients, subject and date. "I" searches the mail an agent holds in the
 * inbox (IEM_RT_PROC_EMAILS with the stored headers); "S" (sent), "R" (resolved) and "D"
 * (deleted) search the archive (IEM_ARCH_MSGDTLS): sent mail is the agent's own (a reply names its
 * inbound mail, a new mail is of type C), resolved and deleted mail is inbound mail of type R or D.
 */
package dbstub.proc;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import dbstub.Call;

public class IemSearchmessagePvtW {
    private static final String ARCHIVE = "SELECT D.MESSAGE_ID, D.IH_MEDIA_ITEM_ID, D.FROM_STR, D.TO_STR, D.SUBJECT,"
        + " NVL(H.SENT_DATE, D.CREATION_DATE) SENT, R.USER_NAME, NVL(R.RESOURCE_NAME, R.SOURCE_NAME), D.CC_STR"
        + " FROM IEM_ARCH_MSGDTLS D LEFT JOIN IEM_MS_BASE_HEADERS H ON H.MESSAGE_ID = D.MESSAGE_ID"
        + " LEFT JOIN JTF_RS_RESOURCE_EXTNS R ON R.RESOURCE_ID = D.RESOURCE_ID WHERE D.EMAIL_ACCOUNT_ID = ?";
    private static final String INBOX = "SELECT P.MESSAGE_ID, P.IH_MEDIA_ITEM_ID, H.FROM_STR, H.TO_STR, H.SUBJECT,"
        + " NVL(H.SENT_DATE, P.RECEIVED_DATE) SENT, R.USER_NAME, NVL(R.RESOURCE_NAME, R.SOURCE_NAME), H.CC_STR"
        + " FROM IEM_RT_PROC_EMAILS P JOIN IEM_MS_BASE_HEADERS H ON H.MESSAGE_ID = P.MESSAGE_ID"
        + " LEFT JOIN JTF_RS_RESOURCE_EXTNS R ON R.RESOURCE_ID = P.RESOURCE_ID WHERE P.EMAIL_ACCOUNT_ID = ? AND P.RESOURCE_ID = ?";

    /**
     * (api, init, commit, account, agent (inbox only), folder I/S/R/D, from date, to date (both
     * MM-dd-yyyy HH:mm:ss, GMT), -, -, sender, recipients, Y to match Cc too, subject pattern,
     * -, -, -, -, -, OUT message ids[], IH media items[], senders[], recipients[], subjects[], sent
     * dates[] (MM/dd/yyyy HH:mm:ss, GMT), agents' user names[], agents' names[], status, count,
     * data)
     */
    public static void searchmessages(Call c) throws SQLException {
        IemEmtaPreprocPvt.route(c);
        String folder = c.string(6) == null ? "" : c.string(6);
        List args = new ArrayList();
        args.add(c.number(4));
        StringBuffer sql = new StringBuffer(folder.equals("I") ? INBOX : ARCHIVE);
        if (folder.equals("I"))
            args.add(c.number(5));
        else if (folder.equals("S"))
            sql.append(" AND (D.MESSAGE_TYPE = 'C' OR D.INBOUND_MESSAGE_ID IS NOT NULL)");
        else if (folder.equals("R") || folder.equals("D")) {
            sql.append(" AND D.INBOUND_MESSAGE_ID IS NULL AND D.MESSAGE_TYPE = ?");
            args.add(folder);
        }
        StringBuffer where = new StringBuffer("SELECT * FROM (" + sql + ") M WHERE 1 = 1");
        like(where, args, "M.FROM_STR", c.string(11));
        if (c.string(12) != null && c.string(12).length() > 0) {
            where.append(" AND (UPPER(M.TO_STR) LIKE ?" + ("Y".equals(c.string(13)) ? " OR UPPER(M.CC_STR) LIKE ?)" : ")"));
            args.add("%" + c.string(12).toUpperCase() + "%");
            if ("Y".equals(c.string(13)))
                args.add("%" + c.string(12).toUpperCase() + "%");
        }
        if (c.string(14) != null) {
            where.append(" AND UPPER(M.SUBJECT) LIKE ?");
            args.add(c.string(14).toUpperCase());
        }
        if (c.string(7) != null) {
            where.append(" AND M.SENT >= ?");
            args.add(date(c.string(7)));
        }
        if (c.string(8) != null) {
            where.append(" AND M.SENT <= ?");
            args.add(date(c.string(8)));
        }
        List rows = c.rows(where + " ORDER BY M.SENT DESC, M.MESSAGE_ID DESC", args.toArray());
        SimpleDateFormat out = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        out.setTimeZone(TimeZone.getTimeZone("GMT"));
        for (int i = 0; i < rows.size(); i++) {
            Object[] r = (Object[]) rows.get(i);
            r[5] = r[5] == null ? null : out.format((java.util.Date) r[5]);
        }
        for (int col = 0; col < 8; col++)
            c.set(20 + col, Call.column(rows, col));
        c.set(28, "S");
        c.set(29, java.math.BigDecimal.ZERO);
    }

    private static void like(StringBuffer where, List args, String column, String value) {
        if (value == null || value.length() == 0)
            return;
        where.append(" AND UPPER(" + column + ") LIKE ?");
        args.add("%" + value.toUpperCase() + "%");
    }

    private static Timestamp date(String s) throws SQLException {
        SimpleDateFormat in = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        in.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return new Timestamp(in.parse(s).getTime());
        } catch (ParseException e) {
            throw new SQLException("ORA-01861: literal does not match format string: " + s);
        }
    }
}
