/*
 * Stand-in for the PL/SQL package IEM_EMTA_PREPROC_PVT: the processing that follows the storing
 * of a mail. Each mail on the pre-processing list (IEM_RT_PREPROC_EMAILS) gets its
 * classification, the first of its account's enabled classifications (IEM_ACCOUNT_ROUTE_CLASS, by
 * priority) whose rules (IEM_ROUTE_CLASS_RULES on subject, sender, recipients or size; a dynamic
 * one's on the number its procedure, a database function of the message id, returns) it meets,
 * or else the unclassified folder (classification 0), and goes into its account's queue
 * (IEM_RT_PROC_EMAILS, RESOURCE_ID 0) with an interaction-history media item (JTF_IH_MEDIA_ITEMS)
 * and the sender's customer, contact and relationship, found by the address as the desk finds
 * them (HZ_CONTACT_POINTS, HZ_RELATIONSHIPS). The agent desk's procedures and the supervisor's
 * queue search call route before they read the queue, as the service's processing runs right
 * after a mail is stored.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import dbstub.Call;

public class IemEmtaPreprocPvt {
    /** (process id, no-send, no-upload, OUT status, count, data) */
    public static void preprocess(Call c) throws SQLException {
        route(c);
        c.ok(4);
    }

    static synchronized void route(Call c) throws SQLException {
        List mails = c.rows("SELECT P.MESSAGE_ID, P.EMAIL_ACCOUNT_ID, H.SUBJECT, H.FROM_STR, H.TO_STR, H.SMTP_MESSAGE_ID,"
            + " H.SENT_DATE, P.RECEIVED_DATE, H.MESSAGE_SIZE FROM IEM_RT_PREPROC_EMAILS P"
            + " JOIN IEM_MS_BASE_HEADERS H ON H.MESSAGE_ID = P.MESSAGE_ID"
            + " WHERE NOT EXISTS (SELECT 1 FROM IEM_RT_PROC_EMAILS R WHERE R.MESSAGE_ID = P.MESSAGE_ID) ORDER BY P.MESSAGE_ID", null);
        for (int i = 0; i < mails.size(); i++) {
            Object[] m = (Object[]) mails.get(i);
            String from = m[3] == null ? "" : m[3].toString();
            String address = from.indexOf('<') >= 0 ? from.substring(from.indexOf('<') + 1, from.indexOf('>', from.indexOf('<'))) : from;
            String name = from.indexOf('<') > 0 ? from.substring(0, from.indexOf('<')).replace('"', ' ').trim() : address;
            Object[] party = party(c, address);
            BigDecimal media = c.nextval("JTF_IH_MEDIA_ITEMS_S1");
            c.update("INSERT INTO JTF_IH_MEDIA_ITEMS (MEDIA_ID, MEDIA_ITEM_TYPE, MEDIA_ITEM_REF, MEDIA_DATA, SOURCE_ID, DIRECTION,"
                     + " START_DATE_TIME) VALUES (?, 'EMAIL', ?, ?, ?, 'INBOUND', SYSDATE)", new Object[] { media, m[5], m[2], m[1] });
            c.update("INSERT INTO IEM_RT_PROC_EMAILS (MESSAGE_ID, EMAIL_ACCOUNT_ID, RESOURCE_ID, GROUP_ID, RT_CLASSIFICATION_ID,"
                     + " FROM_ADDRESS, SENDER_NAME, SUBJECT, SENT_DATE, RECEIVED_DATE, CUSTOMER_ID, CONTACT_ID, RELATIONSHIP_ID,"
                     + " IH_MEDIA_ITEM_ID) VALUES (?, ?, 0, 0, ?, ?, ?, ?, TO_CHAR(?, 'MM/DD/YYYY HH24:MI:SS'), NVL(?, SYSDATE),"
                     + " ?, ?, ?, ?)", new Object[] { m[0], m[1], classify(c, m), address, name, m[2], m[6], m[7], party[0], party[1],
                     party[2], media });
        }
    }

    // The sender's customer, contact and relationship (-1 for none): the party owning the address,
    // primary first; a relationship party's subject is the contact and its object the customer.
    private static Object[] party(Call c, String address) throws SQLException {
        BigDecimal none = new BigDecimal(-1);
        List owners = c.rows("SELECT P.PARTY_ID, P.PARTY_TYPE, R.SUBJECT_ID, R.OBJECT_ID FROM HZ_CONTACT_POINTS C"
            + " JOIN HZ_PARTIES P ON P.PARTY_ID = C.OWNER_TABLE_ID LEFT JOIN HZ_RELATIONSHIPS R ON R.PARTY_ID = P.PARTY_ID"
            + " AND R.DIRECTIONAL_FLAG = 'F' WHERE C.OWNER_TABLE_NAME = 'HZ_PARTIES' AND C.CONTACT_POINT_TYPE = 'EMAIL'"
            + " AND C.STATUS = 'A' AND UPPER(C.EMAIL_ADDRESS) = UPPER(?) ORDER BY C.PRIMARY_FLAG DESC", new Object[] { address });
        if (owners.isEmpty())
            return new Object[] { none, none, none };
        Object[] o = (Object[]) owners.get(0);
        if ("PARTY_RELATIONSHIP".equals(o[1]))
            return new Object[] { o[3] == null ? none : o[3], o[2] == null ? none : o[2], o[0] };
        return new Object[] { o[0], none, none };
    }

    // The first classification of the account whose rules the mail meets; 0, the unclassified
    // folder, when none does.
    private static BigDecimal classify(Call c, Object[] mail) throws SQLException {
        List classes = c.rows("SELECT C.ROUTE_CLASSIFICATION_ID, C.BOOLEAN_TYPE_CODE, C.PROCEDURE_NAME FROM IEM_ACCOUNT_ROUTE_CLASS A"
            + " JOIN IEM_ROUTE_CLASSIFICATIONS C ON C.ROUTE_CLASSIFICATION_ID = A.ROUTE_CLASSIFICATION_ID WHERE A.EMAIL_ACCOUNT_ID = ?"
            + " AND A.ROUTE_CLASSIFICATION_ID <> 0 AND NVL(A.ENABLED_FLAG, 'Y') = 'Y' AND NVL(C.DELETED_FLAG, 'N') = 'N'"
            + " ORDER BY A.PRIORITY, C.ROUTE_CLASSIFICATION_ID",
            new Object[] { mail[1] });
        for (int i = 0; i < classes.size(); i++) {
            Object[] cl = (Object[]) classes.get(i);
            List rules = c.rows("SELECT KEY_TYPE_CODE, OPERATOR_TYPE_CODE, VALUE FROM IEM_ROUTE_CLASS_RULES"
                                + " WHERE ROUTE_CLASSIFICATION_ID = ?", new Object[] { cl[0] });
            boolean any = "OR".equals(cl[1]);
            boolean met = rules.isEmpty() || !any;
            for (int j = 0; j < rules.size(); j++) {
                Object[] r = (Object[]) rules.get(j);
                boolean m = meets(c, r[0], r[1], r[2], mail, cl[2]);
                met = any ? met || m : met && m;
            }
            if (met)
                return (BigDecimal) cl[0];
        }
        return BigDecimal.ZERO;
    }

    private static boolean meets(Call c, Object key, Object op, Object value, Object[] mail, Object proc) {
        if ("IEMNSIZE".equals(key) || "IEMNNUMBER".equals(key)) {
            Object n = "IEMNSIZE".equals(key) ? mail[8] : number(c, proc, mail[0]);
            if (n == null)
                return false;
            int cmp;
            try {
                cmp = new BigDecimal(n.toString()).compareTo(new BigDecimal(String.valueOf(value).trim()));
            } catch (NumberFormatException e) {
                return false;
            }
            return "=".equals(op) ? cmp == 0 : ">".equals(op) ? cmp > 0 : "<".equals(op) && cmp < 0;
        }
        Object field = "IEMSSUBJECT".equals(key) ? mail[2] : "IEMSFROM".equals(key) ? mail[3] : "IEMSTO".equals(key) ? mail[4] : null;
        String s = field == null ? "" : field.toString().toLowerCase();
        String v = value == null ? "" : value.toString().toLowerCase();
        if ("CONTAINS".equals(op))
            return s.indexOf(v) >= 0;
        if ("NOT_CONTAINS".equals(op))
            return s.indexOf(v) < 0;
        if ("EQUALS".equals(op))
            return s.equals(v);
        if ("BEGINS".equals(op))
            return s.startsWith(v);
        if ("ENDS".equals(op))
            return s.endsWith(v);
        return false;
    }

    // What a dynamic classification's procedure (a function of the database) returns for the
    // message; null when it has none, or the database has no such function.
    private static Object number(Call c, Object proc, Object message) {
        if (proc == null || !proc.toString().matches("[A-Za-z_][\\w$#]*(\\.[A-Za-z_][\\w$#]*)?"))
            return null;
        try {
            return c.value("SELECT " + proc + "(?) FROM DUAL", new Object[] { message });
        } catch (SQLException e) {
            return null;
        }
    }
}
