/*
 * Stand-in for the PL/SQL package IEM_OP_ADMIN_PUB: the administration of the outbox. An outbox
 * item is an RT interaction (IEM_RT_INTERACTIONS, its STATUS the queued action) named by its prime
 * key, the id of its first media item (IEM_RT_MEDIA_ITEMS); EXPIRE 'Q' is queued, 'P' in process,
 * 'G' erred. Erred items keep their errors in IEM_OUTBOX_ERRORS until they are reprocessed (the
 * errors are cleared and the processor retries them), pushed back to the agent, or purged.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

import dbstub.Call;

public class IemOpAdminPub {
    static final String ITEM = "(SELECT RT_INTERACTION_ID FROM IEM_RT_MEDIA_ITEMS WHERE RT_MEDIA_ITEM_ID = ?)";

    /**
     * (api, init, commit, page number from 1, page size, order by column [ASC|DESC], 1 for the
     * latest error of each item or 0 for all, OUT status, count, data, OUT total, OUT errors[] of
     * SYSTEM.IEM_OP_ERR_OBJ (prime key, action, agent name, summary, detail, error id, date)).
     */
    public static void getItemError(Call c) throws SQLException {
        String from = " FROM IEM_OUTBOX_ERRORS E JOIN IEM_RT_MEDIA_ITEMS M ON M.RT_MEDIA_ITEM_ID = E.RT_MEDIA_ITEM_ID"
            + " JOIN IEM_RT_INTERACTIONS I ON I.RT_INTERACTION_ID = M.RT_INTERACTION_ID"
            + " LEFT JOIN JTF_RS_RESOURCE_EXTNS R ON R.RESOURCE_ID = E.RESOURCE_ID"
            + (c.number(7) != null && c.number(7).intValue() == 1 ? " WHERE E.OUTBOX_ERROR_ID = (SELECT MAX(X.OUTBOX_ERROR_ID)"
               + " FROM IEM_OUTBOX_ERRORS X WHERE X.RT_MEDIA_ITEM_ID = E.RT_MEDIA_ITEM_ID)" : "");
        String order = c.string(6);
        if (order == null || !order.trim().matches("(?i)(prime_key|action|name|summary|create_date)(\\s+(asc|desc))?"))
            order = "CREATE_DATE DESC";
        int size = c.number(5) == null ? 10 : c.number(5).intValue();
        int page = c.number(4) == null ? 1 : Math.max(1, c.number(4).intValue());
        List rows = c.rows("SELECT * FROM (SELECT E.RT_MEDIA_ITEM_ID PRIME_KEY, I.STATUS ACTION,"
                           + " NVL(R.RESOURCE_NAME, R.USER_NAME) NAME, E.ERROR_SUMMARY SUMMARY, E.ERROR_MESSAGE DETAIL,"
                           + " E.OUTBOX_ERROR_ID ERROR_ID, E.CREATE_DATE, TO_CHAR(E.CREATE_DATE, 'MM/DD/RRRR HH24:MI:SS') CREATED"
                           + from + ") ORDER BY " + order + ", ERROR_ID DESC OFFSET ? ROWS FETCH NEXT ? ROWS ONLY",
                           new Object[] { new Integer((page - 1) * size), new Integer(size) });
        StructDescriptor type = StructDescriptor.createDescriptor("SYSTEM.IEM_OP_ERR_OBJ", c.conn);
        STRUCT[] errors = new STRUCT[rows.size()];
        for (int i = 0; i < errors.length; i++) {
            Object[] r = (Object[]) rows.get(i);
            errors[i] = new STRUCT(type, c.conn, new Object[] { r[0], r[1], r[2], r[3], r[4], r[5], r[7] });
        }
        c.ok(8);
        c.set(11, c.value("SELECT COUNT(*)" + from, null));
        c.set(12, errors);
    }

    /**
     * (api, init, commit, prime key, OUT status, count, data, OUT SYSTEM.IEM_OP_ITEM: inbound and
     * outbound media item ids, message id, RT interaction id, interaction id, media id, MC
     * parameter id, agent, (master) account, target account, target agent, target group, expire,
     * media status, date, sender, subject, action, account name)
     */
    public static void getOpItem(Call c) throws SQLException {
        List rows = c.rows("SELECT (SELECT MIN(X.RT_MEDIA_ITEM_ID) FROM IEM_RT_MEDIA_ITEMS X"
                           + " WHERE X.RT_INTERACTION_ID = I.RT_INTERACTION_ID AND X.EMAIL_TYPE = 'I'),"
                           + " (SELECT MAX(X.RT_MEDIA_ITEM_ID) FROM IEM_RT_MEDIA_ITEMS X"
                           + " WHERE X.RT_INTERACTION_ID = I.RT_INTERACTION_ID AND X.EMAIL_TYPE = 'O'),"
                           + " M.MESSAGE_ID, I.RT_INTERACTION_ID, I.INTERACTION_ID, M.MEDIA_ID, I.MC_PARAMETER_ID,"
                           + " I.RESOURCE_ID, A.EMAIL_ACCOUNT_ID, NULL, I.TO_RESOURCE_ID, NULL, I.EXPIRE, M.STATUS,"
                           + " TO_CHAR(I.LAST_UPDATE_DATE, 'MM/DD/RRRR HH24:MI:SS'), H.FROM_STR, H.SUBJECT, I.STATUS,"
                           + " A.ACCOUNT_NAME FROM IEM_RT_MEDIA_ITEMS M"
                           + " JOIN IEM_RT_INTERACTIONS I ON I.RT_INTERACTION_ID = M.RT_INTERACTION_ID"
                           + " LEFT JOIN IEM_MS_BASE_HEADERS H ON H.MESSAGE_ID = M.MESSAGE_ID"
                           + " LEFT JOIN IEM_MSTEMAIL_ACCOUNTS A ON A.EMAIL_ACCOUNT_ID = CASE WHEN M.ACCOUNT_TYPE = 'A' THEN"
                           + " (SELECT G.EMAIL_ACCOUNT_ID FROM IEM_AGENTS G WHERE G.AGENT_ID = M.EMAIL_ACCOUNT_ID) ELSE M.EMAIL_ACCOUNT_ID END"
                           + " WHERE M.RT_MEDIA_ITEM_ID = ?", new Object[] { c.number(4) });
        if (rows.isEmpty()) {
            c.status(5, "E", "IEM_OP_NO_ITEM: no outbox item " + c.string(4));
            return;
        }
        c.ok(5);
        c.set(8, new STRUCT(StructDescriptor.createDescriptor("SYSTEM.IEM_OP_ITEM", c.conn), c.conn, (Object[]) rows.get(0)));
    }

    /** (api, init, commit, prime keys[] of SYSTEM.IEM_NUMBER, OUT status, count, data): reprocess. */
    public static void clearOutboxErrors(Call c) throws SQLException {
        Object[] keys = keys(c);
        for (int i = 0; i < keys.length; i++)
            c.update("DELETE FROM IEM_OUTBOX_ERRORS WHERE RT_MEDIA_ITEM_ID = ?", new Object[] { keys[i] });
        c.commitIf(3);
        c.ok(5);
    }

    /**
     * (api, init, commit, media item ids[], OUT status, count, data): a prime key takes its whole
     * item out of the outbox, another media item id (an outbound draft) only that media item.
     */
    public static void purgeOutboxItems(Call c) throws SQLException {
        Object[] keys = keys(c);
        for (int i = 0; i < keys.length; i++) {
            Object[] key = new Object[] { keys[i] };
            c.update("DELETE FROM IEM_OUTBOX_ERRORS WHERE RT_MEDIA_ITEM_ID = ?", key);
            if (c.update("UPDATE IEM_RT_INTERACTIONS SET EXPIRE = 'Y', LAST_UPDATE_DATE = SYSDATE WHERE RT_INTERACTION_ID = "
                         + ITEM + " AND ? = (SELECT MIN(RT_MEDIA_ITEM_ID) FROM IEM_RT_MEDIA_ITEMS M"
                         + " WHERE M.RT_INTERACTION_ID = IEM_RT_INTERACTIONS.RT_INTERACTION_ID)",
                         new Object[] { keys[i], keys[i] }) > 0)
                c.update("UPDATE IEM_RT_MEDIA_ITEMS SET EXPIRE = 'Y' WHERE RT_INTERACTION_ID = " + ITEM, key);
            else
                c.update("UPDATE IEM_RT_MEDIA_ITEMS SET EXPIRE = 'Y' WHERE RT_MEDIA_ITEM_ID = ?", key);
        }
        c.commitIf(3);
        c.ok(5);
    }

    /**
     * (api, init, commit, prime keys[], OUT status, count, data): the items go back to their
     * agents to be worked on again (open, EXPIRE and STATUS 'N'), their errors dropped.
     */
    public static void pushbackToRework(Call c) throws SQLException {
        Object[] keys = keys(c);
        for (int i = 0; i < keys.length; i++) {
            Object[] key = new Object[] { keys[i] };
            c.update("DELETE FROM IEM_OUTBOX_ERRORS WHERE RT_MEDIA_ITEM_ID IN (SELECT RT_MEDIA_ITEM_ID"
                     + " FROM IEM_RT_MEDIA_ITEMS WHERE RT_INTERACTION_ID = " + ITEM + ")", key);
            c.update("UPDATE IEM_RT_INTERACTIONS SET EXPIRE = 'N', STATUS = 'N', LAST_UPDATE_DATE = SYSDATE"
                     + " WHERE RT_INTERACTION_ID = " + ITEM, key);
        }
        c.commitIf(3);
        c.ok(5);
    }

    /** The keys of a collection of SYSTEM.IEM_NUMBER objects. */
    static Object[] keys(Call c) throws SQLException {
        Object[] in = c.array(4);
        Object[] out = new Object[in.length];
        for (int i = 0; i < in.length; i++) {
            Object k = in[i] instanceof STRUCT ? ((STRUCT) in[i]).getAttributes()[0] : in[i];
            out[i] = k == null ? null : new BigDecimal(k.toString().trim());
        }
        return out;
    }
}
