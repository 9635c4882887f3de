/*
 * Stand-in for the PL/SQL package IEU_SH_PUB: an agent's work sessions (IEU_SH_SESSIONS) and the
 * activities within them (IEU_SH_ACTIVITIES), such as breaks and the mail worked on. A session
 * or activity is active (ACTIVE_FLAG 'T') from its begin to its end.
 */
package dbstub.proc;

import java.math.BigDecimal;
import java.sql.SQLException;

import dbstub.Call;

public class IeuShPub {
    /** (api, init, commit, resource, user, login, -, application, OUT session id, error code, message, status) */
    public static void uwqBeginSession(Call c) throws SQLException {
        BigDecimal id = c.nextval("IEU_SH_SESSIONS_S1");
        c.update("INSERT INTO IEU_SH_SESSIONS (SESSION_ID, RESOURCE_ID, USER_ID, LOGIN_ID, APPLICATION_ID, BEGIN_DATE_TIME,"
                 + " ACTIVE_FLAG) VALUES (?, ?, ?, ?, ?, SYSTIMESTAMP, 'T')",
                 new Object[] { id, c.number(4), c.number(5), c.number(6), c.number(8) });
        c.set(9, id);
        done(c, 10);
    }

    /** (api, init, commit, session, note, OUT error code, message, status): ends it and its activities. */
    public static void uwqEndSession(Call c) throws SQLException {
        if (c.update("UPDATE IEU_SH_SESSIONS SET END_DATE_TIME = SYSTIMESTAMP, ACTIVE_FLAG = 'F', SESSION_NOTE = ?"
                     + " WHERE SESSION_ID = ? AND ACTIVE_FLAG = 'T'", new Object[] { c.string(5), c.number(4) }) == 0) {
            fail(c, 6, "no active session " + c.string(4));
            return;
        }
        c.update("UPDATE IEU_SH_ACTIVITIES SET END_DATE_TIME = SYSTIMESTAMP, ACTIVE_FLAG = 'F' WHERE SESSION_ID = ?"
                 + " AND ACTIVE_FLAG = 'T'", new Object[] { c.number(4) });
        done(c, 6);
    }

    /**
     * (api, init, commit, resource, activity type, -, -, user, login, note, -, -, -, -, -, OUT
     * activity id, error code, message, status): an activity in the resource's latest active session.
     */
    public static void uwqBeginActivity(Call c) throws SQLException {
        Object session = c.value("SELECT MAX(SESSION_ID) FROM IEU_SH_SESSIONS WHERE RESOURCE_ID = ? AND ACTIVE_FLAG = 'T'",
                                 new Object[] { c.number(4) });
        if (session == null) {
            fail(c, 17, "resource " + c.string(4) + " has no active session");
            return;
        }
        BigDecimal id = c.nextval("IEU_SH_ACTIVITIES_S1");
        c.update("INSERT INTO IEU_SH_ACTIVITIES (ACTIVITY_ID, SESSION_ID, RESOURCE_ID, ACTIVITY_TYPE_CODE, ACTIVITY_NOTE,"
                 + " BEGIN_DATE_TIME, ACTIVE_FLAG) VALUES (?, ?, ?, ?, ?, SYSTIMESTAMP, 'T')",
                 new Object[] { id, session, c.number(4), c.string(5), c.string(10) });
        c.set(16, id);
        done(c, 17);
    }

    /** (api, init, commit, activity, note, -, -, -, OUT error code, message, status) */
    public static void uwqUpdateActivity(Call c) throws SQLException {
        if (c.update("UPDATE IEU_SH_ACTIVITIES SET ACTIVITY_NOTE = ? WHERE ACTIVITY_ID = ? AND ACTIVE_FLAG = 'T'",
                     new Object[] { c.string(5), c.number(4) }) == 0)
            fail(c, 9, "no active activity " + c.string(4));
        else
            done(c, 9);
    }

    /** (api, init, commit, activity, -, -, note, OUT error code, message, status) */
    public static void uwqEndActivity(Call c) throws SQLException {
        if (c.update("UPDATE IEU_SH_ACTIVITIES SET END_DATE_TIME = SYSTIMESTAMP, ACTIVE_FLAG = 'F',"
                     + " ACTIVITY_NOTE = NVL(?, ACTIVITY_NOTE) WHERE ACTIVITY_ID = ? AND ACTIVE_FLAG = 'T'",
                     new Object[] { c.string(7), c.number(4) }) == 0)
            fail(c, 8, "no active activity " + c.string(4));
        else
            done(c, 8);
    }

    // The error code, message and status at pos, pos+1 and pos+2.
    private static void done(Call c, int pos) throws SQLException {
        c.set(pos, BigDecimal.ZERO);
        c.set(pos + 1, null);
        c.set(pos + 2, "S");
    }

    private static void fail(Call c, int pos, String message) throws SQLException {
        c.message(message);
        c.set(pos, BigDecimal.ONE);
        c.set(pos + 1, message);
        c.set(pos + 2, "E");
    }
}
