/*
 * Stand-in for the PL/SQL package IEM_TAG_KEY_PVT: tags (IEM_TAG_KEYS) and the tags each email
 * account uses (IEM_ACCOUNT_TAG_KEYS).
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;

import dbstub.Call;

public class IemTagKeyPvt {
    /** (api, init, commit, tag id, tag name, tag type, value, OUT status, count, data). Keys are unique. */
    public static void createItemTag(Call c) throws SQLException {
        if (!"0".equals(c.value("SELECT COUNT(*) FROM IEM_TAG_KEYS WHERE UPPER(TAG_ID) = UPPER(?)",
                                new Object[] { c.string(4) }).toString())) {
            c.status(8, "E", "IEM_ADMIN_TAG_DUP_KEY: a tag with the key " + c.string(4) + " exists");
            return;
        }
        c.update("INSERT INTO IEM_TAG_KEYS (TAG_KEY_ID, TAG_ID, TAG_NAME, TAG_TYPE_CODE, VALUE, CREATED_BY)"
                 + " VALUES (?, ?, ?, ?, ?, ?)",
                 new Object[] { c.nextval("IEM_TAG_KEYS_S1"), c.string(4), c.string(5), c.string(6), c.string(7),
                                IemRoutePvt.user(c) });
        c.commitIf(3);
        c.ok(8);
    }

    /** (api, init, commit, tag key id, tag id, tag name, tag type, value, OUT status, count, data) */
    public static void updateItemTagKey(Call c) throws SQLException {
        c.update("UPDATE IEM_TAG_KEYS SET TAG_ID = ?, TAG_NAME = ?, TAG_TYPE_CODE = ?, VALUE = ? WHERE TAG_KEY_ID = ?",
                 new Object[] { c.string(5), c.string(6), c.string(7), c.string(8), c.number(4) });
        c.commitIf(3);
        c.ok(9);
    }

    /** (api, init, commit, tag key ids[], OUT status, count, data) */
    public static void deleteItemBatch(Call c) throws SQLException {
        Object[] ids = c.array(4);
        for (int i = 0; i < ids.length; i++) {
            c.update("DELETE FROM IEM_ACCOUNT_TAG_KEYS WHERE TAG_KEY_ID = ?", new Object[] { ids[i] });
            c.update("DELETE FROM IEM_TAG_KEYS WHERE TAG_KEY_ID = ?", new Object[] { ids[i] });
        }
        c.commitIf(3);
        c.ok(5);
    }

    /**
     * (api, init, commit, account id, tag ids the account uses, tag ids it does not use, OUT
     * status, count, data); the tag id lists are ';'-separated.
     */
    public static void updateAcctTagWrap(Call c) throws SQLException {
        BigDecimal account = c.number(4);
        c.update("DELETE FROM IEM_ACCOUNT_TAG_KEYS WHERE EMAIL_ACCOUNT_ID = ?", new Object[] { account });
        String used = c.string(5);
        String[] tags = used == null ? new String[0] : used.split(";");
        for (int i = 0; i < tags.length; i++)
            if (tags[i].trim().length() > 0)
                c.update("INSERT INTO IEM_ACCOUNT_TAG_KEYS (EMAIL_ACCOUNT_ID, TAG_KEY_ID)"
                         + " SELECT ?, TAG_KEY_ID FROM IEM_TAG_KEYS WHERE TAG_ID = ?",
                         new Object[] { account, tags[i].trim() });
        c.commitIf(3);
        c.ok(7);
    }
}
