/*
 * Stand-in for the PL/SQL package IEM_SENDMAIL_PVT: checks that a document can serve as a reply
 * template, that is, that it is an item of the content repository (JTF_AMV_ITEMS_VL).
 */
package dbstub.proc;

import java.sql.SQLException;

import dbstub.Call;

public class IemSendmailPvt {
    /** (document id, OUT status: 'S' when the document is a repository item, else 'E') */
    public static void iemChkTemplate(Call c) throws SQLException {
        Object n = c.value("SELECT COUNT(*) FROM JTF_AMV_ITEMS_VL WHERE ITEM_ID = ?", new Object[] { c.number(1) });
        c.set(2, "0".equals(n.toString()) ? "E" : "S");
    }
}
