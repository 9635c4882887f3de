/*
 * Stand-in for the PL/SQL package IEM_CLIENT_PUB: the agent desk's run-time records of the mail
 * an agent works on. Taking a mail from the queue (IEM_RT_PROC_EMAILS) opens an RT interaction
 * (IEM_RT_INTERACTIONS) with an inbound media item (IEM_RT_MEDIA_ITEMS, EMAIL_TYPE 'I'); replies
 * and new mail are outbound items ('O') of an interaction. A message key is
 * RT_MEDIA_ITEM_ID.VERSION; VERSION counts the updates of the item. A wrap-up records the
 * interaction history (JTF_IH_*) and closes the interaction (EXPIRE 'Y'); a sent reply resolves
 * the inbound mail (it goes to the archive), a transfer gives the mail to the other agent, a
 * reroute puts it back in a queue. The caches' maintenance purges the outbound items of closed
 * interactions.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import dbstub.Call;

public class IemClientPub {
    private static final BigDecimal NOOP = new BigDecimal(-99);

    private static final String ITEM = "SELECT M.RT_MEDIA_ITEM_ID, M.VERSION, M.EMAIL_TYPE, M.STATUS, M.SMTP_MESSAGE_ID,"
        + " M.EMAIL_ACCOUNT_ID, M.ACCOUNT_TYPE, M.RT_INTERACTION_ID, M.FOLDER_NAME, M.MESSAGE_ID, I.CUSTOMER_ID,"
        + " I.INTERACTION_ID, I.SERVICE_REQUEST_ID, I.MC_PARAMETER_ID, I.SERVICE_REQUEST_ACTION, I.CONTACT_ID,"
        + " I.PARENT_INTERACTION_ID, M.TAG_ID, M.EDIT_MODE, I.LEAD_ID, I.RESOURCE_ID, I.RELATIONSHIP_ID, M.MEDIA_ID,"
        + " M.FOLDER_UID, M.SUBJECT FROM IEM_RT_MEDIA_ITEMS M JOIN IEM_RT_INTERACTIONS I ON I.RT_INTERACTION_ID = M.RT_INTERACTION_ID";

    /**
     * (api, init, commit, agent, account, classification (0 or less: any), OUT status, count, data,
     * prime key, account, -, folder, uid, RT interaction, customer, Message-ID, classification name,
     * message id, service request, contact, classification id, lead, relationship): the oldest mail
     * of the account's queue that the agent may take. IEM_NO_DATA when there is none.
     */
    public static void getWork(Call c) throws SQLException {
        IemEmtaPreprocPvt.route(c);
        BigDecimal agent = c.number(4);
        BigDecimal classification = c.number(6);
        List queue = c.rows("SELECT P.MESSAGE_ID FROM IEM_RT_PROC_EMAILS P WHERE P.RESOURCE_ID = 0 AND P.EMAIL_ACCOUNT_ID = ?"
            + " AND (? <= 0 OR P.RT_CLASSIFICATION_ID = ?) AND (NVL(P.GROUP_ID, 0) = 0 OR EXISTS (SELECT 1 FROM"
            + " JTF_RS_GROUP_MEMBERS G WHERE G.GROUP_ID = P.GROUP_ID AND G.RESOURCE_ID = ? AND NVL(G.DELETE_FLAG, 'N') = 'N'))"
            + " ORDER BY P.RECEIVED_DATE, P.MESSAGE_ID",
            new Object[] { c.number(5), classification, classification, agent });
        for (int i = 0; i < queue.size(); i++) {
            BigDecimal message = (BigDecimal) ((Object[]) queue.get(i))[0];
            if (c.update("UPDATE IEM_RT_PROC_EMAILS SET RESOURCE_ID = ? WHERE MESSAGE_ID = ? AND RESOURCE_ID = 0",
                         new Object[] { agent, message }) == 1) {
                work(c, message, agent);
                return;
            }
        }
        c.status(7, "E", "IEM_NO_DATA: no mail waits in the queue of account " + c.string(5));
    }

    /**
     * (api, init, commit, assigning user, agent, message id, OUT as getWork, without the
     * classification id): gives a mail of the queue to the agent.
     */
    public static void assignMsg(Call c) throws SQLException {
        IemEmtaPreprocPvt.route(c);
        if (c.update("UPDATE IEM_RT_PROC_EMAILS SET RESOURCE_ID = ? WHERE MESSAGE_ID = ? AND RESOURCE_ID = 0",
                     new Object[] { c.number(5), c.number(6) }) == 1) {
            work(c, c.number(6), c.number(5));
        } else {
            c.status(7, "E", "IEM_NO_DATA: message " + c.string(6) + " is not in a queue");
        }
    }

    private static void work(Call c, BigDecimal message, BigDecimal agent) throws SQLException {
        BigDecimal prime = open(c, message, agent);
        Object[] m = (Object[]) c.rows("SELECT P.EMAIL_ACCOUNT_ID, M.SMTP_MESSAGE_ID, C.NAME, P.CUSTOMER_ID, P.CONTACT_ID,"
            + " P.RT_CLASSIFICATION_ID, P.RELATIONSHIP_ID, M.RT_INTERACTION_ID FROM IEM_RT_PROC_EMAILS P"
            + " JOIN IEM_RT_MEDIA_ITEMS M ON M.RT_MEDIA_ITEM_ID = ?"
            + " LEFT JOIN IEM_ROUTE_CLASSIFICATIONS C ON C.ROUTE_CLASSIFICATION_ID = P.RT_CLASSIFICATION_ID"
            + " WHERE P.MESSAGE_ID = ?", new Object[] { prime, message }).get(0);
        c.set(10, prime);
        c.set(11, m[0]);
        c.set(13, "Inbox");
        c.set(14, new BigDecimal(-1));
        c.set(15, m[7]);
        c.set(16, m[3]);
        c.set(17, m[1]);
        c.set(18, m[2]);
        c.set(19, message);
        c.set(21, m[4]);
        c.set(22, m[5]);
        c.set(24, m[6]);
        c.ok(7);
    }

    // Opens an RT interaction of the agent on a mail of IEM_RT_PROC_EMAILS; returns its inbound item.
    static BigDecimal open(Call c, BigDecimal message, BigDecimal agent) throws SQLException {
        BigDecimal interaction = c.nextval("IEM_RT_INTERACTIONS_S1");
        c.update("INSERT INTO IEM_RT_INTERACTIONS (RT_INTERACTION_ID, RESOURCE_ID, CUSTOMER_ID, CONTACT_ID, RELATIONSHIP_ID,"
                 + " STATUS, TYPE, EXPIRE, CREATION_DATE, LAST_UPDATE_DATE) SELECT ?, ?, CUSTOMER_ID, CONTACT_ID, RELATIONSHIP_ID,"
                 + " 'N', 'I', 'N', SYSDATE, SYSDATE FROM IEM_RT_PROC_EMAILS WHERE MESSAGE_ID = ?",
                 new Object[] { interaction, agent, message });
        BigDecimal prime = c.nextval("IEM_RT_MEDIA_ITEMS_S1");
        c.update("INSERT INTO IEM_RT_MEDIA_ITEMS (RT_MEDIA_ITEM_ID, RT_INTERACTION_ID, RESOURCE_ID, MESSAGE_ID, EMAIL_TYPE,"
                 + " STATUS, VERSION, FOLDER_NAME, FOLDER_UID, EMAIL_ACCOUNT_ID, ACCOUNT_TYPE, SMTP_MESSAGE_ID, SUBJECT, MEDIA_ID,"
                 + " EXPIRE, CREATION_DATE, LAST_UPDATE_DATE) SELECT ?, ?, ?, P.MESSAGE_ID, 'I', 'M', 0, 'Inbox', -1,"
                 + " P.EMAIL_ACCOUNT_ID, 'M', H.SMTP_MESSAGE_ID, P.SUBJECT, P.IH_MEDIA_ITEM_ID, 'N', SYSDATE, SYSDATE"
                 + " FROM IEM_RT_PROC_EMAILS P LEFT JOIN IEM_MS_BASE_HEADERS H ON H.MESSAGE_ID = P.MESSAGE_ID"
                 + " WHERE P.MESSAGE_ID = ?", new Object[] { prime, interaction, agent, message });
        return prime;
    }

    /**
     * (api, init, commit, agent account (IEM_AGENTS), message id, folder, I or O, OUT status, count,
     * data, Message-ID, account, account type, I or O, status, sub key, prime key, RT interaction,
     * -, -, -, customer, classification name, classification id, message id, IH interaction,
     * service request, MC parameters, service request action, contact, parent IH interaction,
     * tag, lead): the mail the agent holds under the message id, in the "Inbox" folder. A mail
     * that waits in the queue of the agent account's email account is taken from it, as
     * getWork takes one. Status N when there is no such mail.
     */
    public static void getSearchDetails(Call c) throws SQLException {
        IemEmtaPreprocPvt.route(c);
        List agent = c.rows("SELECT RESOURCE_ID, EMAIL_ACCOUNT_ID FROM IEM_AGENTS WHERE AGENT_ID = ?", new Object[] { c.number(4) });
        if (agent.isEmpty() || !"INBOX".equalsIgnoreCase(c.string(6))) {
            c.status(8, "N", "IEM_NO_DATA: no mail " + c.string(5) + " in folder " + c.string(6));
            return;
        }
        Object[] a = (Object[]) agent.get(0);
        Object[] held = { c.number(5), a[0] };
        String mine = ITEM + " WHERE M.MESSAGE_ID = ? AND M.RESOURCE_ID = ? AND M.EMAIL_TYPE = 'I' AND M.EXPIRE = 'N'";
        List rows = c.rows(mine, held);
        if (rows.isEmpty()
            && c.update("UPDATE IEM_RT_PROC_EMAILS SET RESOURCE_ID = ? WHERE MESSAGE_ID = ? AND RESOURCE_ID = 0 AND EMAIL_ACCOUNT_ID = ?",
                        new Object[] { a[0], c.number(5), a[1] }) == 1) {
            open(c, c.number(5), (BigDecimal) a[0]);
            rows = c.rows(mine, held);
        }
        if (rows.isEmpty()) {
            c.status(8, "N", "IEM_NO_DATA: agent account " + c.string(4) + " holds no mail " + c.string(5));
            return;
        }
        Object[] r = (Object[]) rows.get(0);
        if ("O".equals(c.string(7))) {
            List out = c.rows(ITEM + " WHERE M.RT_INTERACTION_ID = ? AND M.EMAIL_TYPE = 'O' ORDER BY M.RT_MEDIA_ITEM_ID DESC",
                              new Object[] { r[7] });
            if (!out.isEmpty())
                r = (Object[]) out.get(0);
        }
        Object[] cl = (Object[]) c.rows("SELECT P.RT_CLASSIFICATION_ID, C.NAME FROM IEM_RT_PROC_EMAILS P LEFT JOIN"
            + " IEM_ROUTE_CLASSIFICATIONS C ON C.ROUTE_CLASSIFICATION_ID = P.RT_CLASSIFICATION_ID WHERE P.MESSAGE_ID = ?",
            new Object[] { c.number(5) }).get(0);
        Object[] out = { r[4], r[5], r[6], r[2], r[3], r[1], r[0], r[7] };
        for (int i = 0; i < out.length; i++)
            c.set(11 + i, out[i]);
        c.set(22, r[10]);
        c.set(23, cl[1]);
        c.set(24, cl[0]);
        c.set(25, c.number(5));
        for (int i = 11; i <= 17; i++)
            c.set(15 + i, r[i]);
        c.set(33, r[19]);
        c.ok(8);
    }

    /**
     * (api, init, commit, prime key, sub key, I or O, OUT status, count, data, Message-ID, account,
     * account type, I or O, status, sub key, prime key, RT interaction, -, folder, message id,
     * customer, IH interaction, service request, MC parameters, service request action, contact,
     * parent IH interaction, tag, edit mode, lead, agent, relationship, IH media item): the item of
     * the key's interaction of the type asked for, else the key's own item.
     */
    public static void getMediaDetails(Call c) throws SQLException {
        Object[] r = item(c, c.number(4));
        if (r == null) {
            c.status(7, "E", "IEM_NO_DATA: no message with key " + c.string(4) + "." + c.string(5));
            return;
        }
        List typed = c.rows(ITEM + " WHERE M.RT_INTERACTION_ID = ? AND M.EMAIL_TYPE = ? ORDER BY M.RT_MEDIA_ITEM_ID DESC",
                            new Object[] { r[7], c.string(6) });
        if (!typed.isEmpty())
            r = (Object[]) typed.get(0);
        c.set(10, r[4]);
        c.set(11, r[5]);
        c.set(12, r[6]);
        c.set(13, r[2]);
        c.set(14, r[3]);
        c.set(15, r[1]);
        c.set(16, r[0]);
        c.set(17, r[7]);
        c.set(18, r[23]);
        for (int i = 8; i <= 22; i++)
            c.set(11 + i, r[i]);
        c.ok(7);
    }

    /**
     * (api, init, commit, agent, Message-ID, folder, uid, account, account type, status, customer,
     * prime key of an item of the interaction (or -1 for a new one), subject, IH interaction,
     * service request, MC parameters, service request action, contact, lead, parent IH
     * interaction, action, relationship, OUT status, count, data, prime key, sub key, RT
     * interaction): a new outbound item.
     */
    public static void createMediaDetails(Call c) throws SQLException {
        BigDecimal interaction = null;
        if (c.number(12) != null && c.number(12).signum() > 0)
            interaction = (BigDecimal) c.value("SELECT RT_INTERACTION_ID FROM IEM_RT_MEDIA_ITEMS WHERE RT_MEDIA_ITEM_ID = ?",
                                               new Object[] { c.number(12) });
        if (interaction == null) {
            interaction = c.nextval("IEM_RT_INTERACTIONS_S1");
            c.update("INSERT INTO IEM_RT_INTERACTIONS (RT_INTERACTION_ID, RESOURCE_ID, STATUS, TYPE, EXPIRE, CREATION_DATE,"
                     + " LAST_UPDATE_DATE) VALUES (?, ?, 'N', 'O', 'N', SYSDATE, SYSDATE)", new Object[] { interaction, c.number(4) });
        }
        interaction(c, interaction, 11, 14, 15, 16, 17, 18, 20, 19, 22);
        BigDecimal prime = c.nextval("IEM_RT_MEDIA_ITEMS_S1");
        c.update("INSERT INTO IEM_RT_MEDIA_ITEMS (RT_MEDIA_ITEM_ID, RT_INTERACTION_ID, RESOURCE_ID, EMAIL_TYPE, STATUS, VERSION,"
                 + " SMTP_MESSAGE_ID, FOLDER_NAME, FOLDER_UID, EMAIL_ACCOUNT_ID, ACCOUNT_TYPE, SUBJECT, EXPIRE, CREATION_DATE,"
                 + " LAST_UPDATE_DATE) VALUES (?, ?, ?, 'O', ?, 0, ?, ?, ?, ?, ?, ?, 'N', SYSDATE, SYSDATE)",
                 new Object[] { prime, interaction, c.number(4), text(c, 10), text(c, 5), text(c, 6), c.number(7), c.number(8),
                                text(c, 9), c.string(13) });
        c.set(26, prime);
        c.set(27, BigDecimal.ZERO);
        c.set(28, interaction);
        c.ok(23);
    }

    /**
     * (api, init, commit, Message-ID, folder, uid, account, account type, status, customer, prime
     * key, sub key, IH interaction, service request, MC parameters, service request action,
     * contact, parent IH interaction, tag, edit mode, lead, relationship, OUT status, count, data,
     * new sub key): writes the values given (-99 or " " is none) and counts the version up.
     */
    public static void updateMediaDetails(Call c) throws SQLException {
        Object[] key = { c.number(11) };
        BigDecimal interaction = (BigDecimal) c.value("SELECT RT_INTERACTION_ID FROM IEM_RT_MEDIA_ITEMS WHERE RT_MEDIA_ITEM_ID = ?", key);
        if (interaction == null) {
            c.status(23, "E", "IEM_INVALID_KEY: no data for message key " + c.string(11) + "." + c.string(12));
            return;
        }
        String[] columns = { "SMTP_MESSAGE_ID", "FOLDER_NAME", "FOLDER_UID", "EMAIL_ACCOUNT_ID", "ACCOUNT_TYPE", "STATUS" };
        for (int i = 0; i < columns.length; i++)
            if (given(c, 4 + i))
                c.update("UPDATE IEM_RT_MEDIA_ITEMS SET " + columns[i] + " = ? WHERE RT_MEDIA_ITEM_ID = ?",
                         new Object[] { c.get(4 + i), c.number(11) });
        if (given(c, 19))
            c.update("UPDATE IEM_RT_MEDIA_ITEMS SET TAG_ID = ? WHERE RT_MEDIA_ITEM_ID = ?", new Object[] { c.string(19), c.number(11) });
        if (given(c, 20))
            c.update("UPDATE IEM_RT_MEDIA_ITEMS SET EDIT_MODE = ? WHERE RT_MEDIA_ITEM_ID = ?", new Object[] { c.string(20), c.number(11) });
        c.update("UPDATE IEM_RT_MEDIA_ITEMS SET VERSION = VERSION + 1, LAST_UPDATE_DATE = SYSDATE WHERE RT_MEDIA_ITEM_ID = ?", key);
        interaction(c, interaction, 10, 13, 14, 15, 16, 17, 18, 21, 22);
        c.set(26, c.value("SELECT VERSION FROM IEM_RT_MEDIA_ITEMS WHERE RT_MEDIA_ITEM_ID = ?", key));
        c.ok(23);
    }

    // Writes the interaction's values that the call gives, from the argument positions named.
    private static void interaction(Call c, BigDecimal id, int customer, int ih, int sr, int mcp, int srAction, int contact,
                                    int parent, int lead, int relationship) throws SQLException {
        String[] columns = { "CUSTOMER_ID", "INTERACTION_ID", "SERVICE_REQUEST_ID", "MC_PARAMETER_ID", "SERVICE_REQUEST_ACTION",
                             "CONTACT_ID", "PARENT_INTERACTION_ID", "LEAD_ID", "RELATIONSHIP_ID" };
        int[] pos = { customer, ih, sr, mcp, srAction, contact, parent, lead, relationship };
        for (int i = 0; i < columns.length; i++)
            if (given(c, pos[i]))
                c.update("UPDATE IEM_RT_INTERACTIONS SET " + columns[i] + " = ?, LAST_UPDATE_DATE = SYSDATE"
                         + " WHERE RT_INTERACTION_ID = ?", new Object[] { c.get(pos[i]), id });
    }

    private static boolean given(Call c, int pos) throws SQLException {
        Object v = c.get(pos);
        if (v == null)
            return false;
        if (v instanceof String)
            return ((String) v).trim().length() > 0;
        BigDecimal n = c.number(pos);
        return n != null && n.compareTo(NOOP) != 0;
    }

    private static String text(Call c, int pos) throws SQLException {
        String s = c.string(pos);
        return s == null || s.trim().length() == 0 ? null : s;
    }

    /**
     * (api, init, commit, action, action id, activity, prime key, sub key, customer, result,
     * outcome, reason, reason code, -1, OUT status, count, data, IH interaction, service request,
     * lead): the interaction-history interaction of the key's interaction, opened when it has none.
     */
    public static void getIHID(Call c) throws SQLException {
        Object[] r = item(c, c.number(6));
        if (r == null) {
            c.status(14, "E", "IEM_INVALID_KEY: no data for message key " + c.string(6) + "." + c.string(7));
            return;
        }
        c.set(17, ihInteraction(c, r, c.number(8)));
        c.set(18, r[12]);
        c.set(19, r[19]);
        c.ok(14);
    }

    private static Object[] item(Call c, BigDecimal prime) throws SQLException {
        List rows = c.rows(ITEM + " WHERE M.RT_MEDIA_ITEM_ID = ?", new Object[] { prime });
        return rows.isEmpty() ? null : (Object[]) rows.get(0);
    }

    private static BigDecimal ihInteraction(Call c, Object[] item, BigDecimal customer) throws SQLException {
        BigDecimal ih = (BigDecimal) c.value("SELECT INTERACTION_ID FROM IEM_RT_INTERACTIONS WHERE RT_INTERACTION_ID = ?"
                                             + " AND INTERACTION_ID > 0", new Object[] { item[7] });
        if (ih != null)
            return ih;
        ih = c.nextval("JTF_IH_INTERACTIONS_S1");
        c.update("INSERT INTO JTF_IH_INTERACTIONS (INTERACTION_ID, PARTY_ID, CONTACT_PARTY_ID, RESOURCE_ID, START_DATE_TIME)"
                 + " SELECT ?, ?, CONTACT_ID, RESOURCE_ID, CREATION_DATE FROM IEM_RT_INTERACTIONS WHERE RT_INTERACTION_ID = ?",
                 new Object[] { ih, customer != null && customer.signum() > 0 ? customer : item[10], item[7] });
        c.update("UPDATE IEM_RT_INTERACTIONS SET INTERACTION_ID = ? WHERE RT_INTERACTION_ID = ?", new Object[] { ih, item[7] });
        return ih;
    }

    /**
     * (api, init, commit, action (S send, D delete, T transfer, X reroute, V resolve), action id,
     * prime key, sub key, customer, activity, outcome, result, reason, user (the agent a transfer
     * goes to), subject, to address, transfer flag, reroute account, classification, reroute type,
     * OUT status, count, data): records the activity in the interaction history, closes the
     * interaction and passes the mail on as the action says.
     */
    public static void wrapUp(Call c) throws SQLException {
        Object[] r = item(c, c.number(6));
        if (r == null) {
            c.status(20, "E", "IEM_INVALID_KEY: no data for message key " + c.string(6) + "." + c.string(7));
            return;
        }
        String action = c.string(4);
        BigDecimal ih = ihInteraction(c, r, c.number(8));
        Object[] interaction = { r[7] };
        List inbound = c.rows("SELECT MESSAGE_ID, MEDIA_ID FROM IEM_RT_MEDIA_ITEMS WHERE RT_INTERACTION_ID = ? AND EMAIL_TYPE = 'I'",
                              interaction);
        Object message = inbound.isEmpty() ? null : ((Object[]) inbound.get(0))[0];
        Object media = inbound.isEmpty() ? null : ((Object[]) inbound.get(0))[1];
        if ("S".equals(action)) {
            Object out = c.value("SELECT MAX(RT_MEDIA_ITEM_ID) FROM IEM_RT_MEDIA_ITEMS WHERE RT_INTERACTION_ID = ? AND EMAIL_TYPE = 'O'",
                                 interaction);
            media = c.nextval("JTF_IH_MEDIA_ITEMS_S1");
            c.update("INSERT INTO JTF_IH_MEDIA_ITEMS (MEDIA_ID, MEDIA_ITEM_TYPE, MEDIA_ITEM_REF, MEDIA_DATA, SOURCE_ID, DIRECTION,"
                     + " START_DATE_TIME, END_DATE_TIME) SELECT ?, 'EMAIL', SMTP_MESSAGE_ID, ?, EMAIL_ACCOUNT_ID, 'OUTBOUND', SYSDATE,"
                     + " SYSDATE FROM IEM_RT_MEDIA_ITEMS WHERE RT_MEDIA_ITEM_ID = ?", new Object[] { media, c.string(14), out });
            c.update("UPDATE IEM_RT_MEDIA_ITEMS SET MEDIA_ID = ? WHERE RT_MEDIA_ITEM_ID = ?", new Object[] { media, out });
        }
        c.update("INSERT INTO JTF_IH_ACTIVITIES (ACTIVITY_ID, INTERACTION_ID, ACTION_ID, ACTION_ITEM_ID, MEDIA_ID, OUTCOME_ID,"
                 + " RESULT_ID, REASON_ID, DOC_ID, DOC_REF, START_DATE_TIME, END_DATE_TIME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'EMAIL',"
                 + " SYSDATE, SYSDATE)", new Object[] { c.nextval("JTF_IH_ACTIVITIES_S1"), ih, c.number(5), c.number(9), media,
                                                         c.number(10), c.number(11), positive(c.number(12)), message });
        c.update("UPDATE JTF_IH_INTERACTIONS SET END_DATE_TIME = SYSDATE, OUTCOME_ID = ?, RESULT_ID = ?, REASON_ID = ?"
                 + " WHERE INTERACTION_ID = ?", new Object[] { c.number(10), c.number(11), positive(c.number(12)), ih });
        c.update("UPDATE IEM_RT_INTERACTIONS SET EXPIRE = 'Y', STATUS = ?, ACTION_ID = ?, ACTIVITY_ID = ?, OUTCOME_ID = ?,"
                 + " RESULT_ID = ?, REASON_ID = ?, TO_RESOURCE_ID = ?, LAST_UPDATE_DATE = SYSDATE WHERE RT_INTERACTION_ID = ?",
                 new Object[] { action, c.number(5), c.number(9), c.number(10), c.number(11), c.number(12), c.number(13), r[7] });
        c.update("UPDATE IEM_RT_MEDIA_ITEMS SET EXPIRE = 'Y', LAST_UPDATE_DATE = SYSDATE WHERE RT_INTERACTION_ID = ?", interaction);
        if (message != null && "S".equals(action)) {
            IemLocalMessageStorePvt.archive(c, (BigDecimal) message, "R");
        } else if (message != null && "T".equals(action)) {
            c.update("UPDATE IEM_RT_PROC_EMAILS SET RESOURCE_ID = ?, QUEUE_STATUS = ? WHERE MESSAGE_ID = ?",
                     new Object[] { c.number(13), c.string(16), message });
            open(c, (BigDecimal) message, c.number(13));
        } else if (message != null && "X".equals(action)) {
            BigDecimal account = c.number(17);
            BigDecimal classification = c.number(18);
            c.update("UPDATE IEM_RT_PROC_EMAILS SET RESOURCE_ID = 0, GROUP_ID = 0, EMAIL_ACCOUNT_ID = NVL(?, EMAIL_ACCOUNT_ID),"
                     + " RT_CLASSIFICATION_ID = NVL(?, RT_CLASSIFICATION_ID) WHERE MESSAGE_ID = ?",
                     new Object[] { account != null && account.signum() > 0 ? account : null,
                                    classification != null && classification.signum() >= 0 ? classification : null, message });
        }
        c.ok(20);
    }

    /** (api, init, commit, OUT status, count, data): deletes the outbound items of closed interactions. */
    public static void purgeOutbound(Call c) throws SQLException {
        c.update("DELETE FROM IEM_RT_MEDIA_ITEMS WHERE EMAIL_TYPE = 'O' AND EXPIRE = 'Y'", null);
        c.commitIf(3);
        c.ok(4);
    }

    private static BigDecimal positive(BigDecimal n) {
        return n != null && n.signum() > 0 ? n : null;
    }

    /** (api, init, commit, prime key of the sent mail's item, its stored message id, OUT status, count, data) */
    public static void updateOutboundMessageID(Call c) throws SQLException {
        if (c.update("UPDATE IEM_RT_MEDIA_ITEMS SET MESSAGE_ID = ? WHERE RT_MEDIA_ITEM_ID = ?",
                     new Object[] { c.number(5), c.number(4) }) == 1)
            c.ok(6);
        else
            c.status(6, "E", "IEM_INVALID_KEY: no message with key " + c.string(4));
    }

    /**
     * (api, init, commit, action (S send, D delete, T transfer ...), action id, prime key, sub key,
     * account, result, outcome, reason, reason code, agent a transfer goes to, action, OUT status,
     * count, data): puts the key's interaction in the outbox (EXPIRE Q) with the action to carry out.
     */
    public static void queueToOutbox(Call c) throws SQLException {
        Object[] r = item(c, c.number(6));
        if (r == null) {
            c.status(15, "E", "IEM_INVALID_KEY: no data for message key " + c.string(6) + "." + c.string(7));
            return;
        }
        c.update("UPDATE IEM_RT_INTERACTIONS SET EXPIRE = 'Q', STATUS = ?, TYPE = CASE WHEN EXISTS (SELECT 1 FROM"
                 + " IEM_RT_MEDIA_ITEMS M WHERE M.RT_INTERACTION_ID = ? AND M.EMAIL_TYPE = 'I') THEN 'I' ELSE 'O' END,"
                 + " ACTION_ID = ?, RESULT_ID = ?, OUTCOME_ID = ?, REASON_ID = ?, TO_RESOURCE_ID = ?, LAST_UPDATE_DATE = SYSDATE"
                 + " WHERE RT_INTERACTION_ID = ?", new Object[] { c.string(4), r[7], c.number(5), c.number(9), c.number(10),
                                                                   c.number(11), c.number(13), r[7] });
        c.ok(15);
    }

    /**
     * (api, init, commit, T for a failed item to retry (EXPIRE G, its errors cleared, see
     * IemOpAdminPub.clearOutboxErrors) or F for a queued one (Q), OUT
     * status (N when there is none), count, data, Message-ID, account, account type, I or O,
     * status, sub key, prime key, RT interaction, -, folder, uid, customer, IH interaction, service
     * request, MC parameters, service request action, contact, parent IH interaction, tag, action,
     * action id, activity, result, reason, outcome, agent it goes to, agent, lead): the oldest such
     * item, now in the processor's hands (EXPIRE P); its outbound mail when it has one.
     */
    public static void getNextOutboxItem(Call c) throws SQLException {
        List items = c.rows("SELECT RT_INTERACTION_ID FROM IEM_RT_INTERACTIONS I WHERE EXPIRE = ? AND NOT EXISTS (SELECT 1 FROM"
                            + " IEM_OUTBOX_ERRORS E JOIN IEM_RT_MEDIA_ITEMS M ON M.RT_MEDIA_ITEM_ID = E.RT_MEDIA_ITEM_ID WHERE"
                            + " M.RT_INTERACTION_ID = I.RT_INTERACTION_ID) ORDER BY LAST_UPDATE_DATE, RT_INTERACTION_ID",
                            new Object[] { "T".equals(c.string(4)) ? "G" : "Q" });
        for (int i = 0; i < items.size(); i++) {
            Object id = ((Object[]) items.get(i))[0];
            if (c.update("UPDATE IEM_RT_INTERACTIONS SET EXPIRE = 'P' WHERE RT_INTERACTION_ID = ? AND EXPIRE IN ('Q', 'G')",
                         new Object[] { id }) == 0)
                continue;
            Object[] r = (Object[]) c.rows(ITEM + " WHERE M.RT_INTERACTION_ID = ? ORDER BY M.EMAIL_TYPE DESC, M.RT_MEDIA_ITEM_ID DESC",
                                           new Object[] { id }).get(0);
            Object[] a = (Object[]) c.rows("SELECT STATUS, ACTION_ID, ACTIVITY_ID, RESULT_ID, REASON_ID, OUTCOME_ID, TO_RESOURCE_ID"
                                           + " FROM IEM_RT_INTERACTIONS WHERE RT_INTERACTION_ID = ?", new Object[] { id }).get(0);
            Object[] out = { r[4], r[5], r[6], r[2], r[3], r[1], r[0], r[7], null, r[8], r[23], r[10], r[11], r[12], r[13],
                             r[14], r[15], r[16], r[17], a[0], a[1], a[2], a[3], a[4], a[5], a[6], r[20], r[19] };
            for (int j = 0; j < out.length; j++)
                c.set(8 + j, out[j]);
            c.ok(5);
            return;
        }
        c.status(5, "N", "IEM_NO_DATA: the outbox is empty");
    }
}
