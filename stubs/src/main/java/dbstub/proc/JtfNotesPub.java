/*
 * Stand-in for the PL/SQL package JTF_NOTES_PUB: notes on a business object (the agent desk
 * notes interaction-history media items), kept in JTF_NOTES_B and read through JTF_NOTES_VL.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;

import dbstub.Call;

public class JtfNotesPub {
    /**
     * (parent note, note id, api, init, commit, validation level, OUT status, count, data, org,
     * source object id, source object code, notes, notes detail, note status, entered by, entered
     * date, OUT note id, last update date, last updated by, creation date, created by, login,
     * ..., note type); a note with no text is refused.
     */
    public static void createNote(Call c) throws SQLException {
        if (c.string(13) == null || c.string(13).trim().length() == 0) {
            c.status(7, "E", "A note needs its text.");
            return;
        }
        BigDecimal id = c.nextval("JTF_NOTES_S");
        c.update("INSERT INTO JTF_NOTES_B (JTF_NOTE_ID, SOURCE_OBJECT_ID, SOURCE_OBJECT_CODE, NOTES, NOTES_DETAIL, NOTE_STATUS,"
                 + " NOTE_TYPE, ENTERED_BY, ENTERED_DATE, CREATED_BY, CREATION_DATE, LAST_UPDATED_BY, LAST_UPDATE_DATE)"
                 + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, SYSDATE, ?, SYSDATE, ?, SYSDATE)",
                 new Object[] { id, c.number(11), c.string(12), c.string(13), c.string(14), c.string(15), c.string(c.size()),
                                c.number(16), c.number(22), c.number(20) });
        c.set(18, id);
        c.commitIf(5);
        c.ok(7);
    }
}
