/*
 * Part of the database stand-in: the Oracle SQL functions that the given SQL calls and H2 lacks,
 * registered as aliases in db/schema.sql.
 */
package dbstub;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.apps.fnd.common.AppsProfileStore;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.GeneralUtil;

public final class Functions {
    private Functions() {
    }

    /** EMPTY_BLOB(): an empty LOB value. */
    public static byte[] emptyBlob() {
        return new byte[0];
    }

    /**
     * USERENV(parameter), which Sql hands the session's language (the host's preference) first,
     * since H2 may run the function in another process.
     */
    public static String userenv(String language, String parameter) {
        // Any parameter but LANG gives null in this stub, unlike Oracle's USERENV, which also
        // answers others such as SESSIONID.
        return "LANG".equalsIgnoreCase(parameter) ? language : null;
    }

    /** The thread's session's user, responsibility and application ids (-1 for none). */
    static int[] session() {
        return new int[] { GeneralUtil.getUserID().intValue(),
                           Integer.parseInt(GeneralPreference.getCurrentResponsibilityIDForCurrentUser()),
                           GeneralUtil.getAppID().intValue() };
    }

    /**
     * FND_PROFILE.VALUE(name), which Sql hands the session's ids first: the value at the user's
     * level, then the responsibility's, the application's and the site's, as the profile store
     * resolves it.
     */
    public static String profileValue(Connection conn, int user, int resp, int app, String name) throws SQLException {
        return AppsProfileStore.resolve(conn, name, user, resp, app);
    }

    /** FND_PROFILE_VALUE(name) in the stand-ins' own SQL: for the thread's session. */
    public static String profileValue(Connection conn, String name) throws SQLException {
        int[] id = session();
        return profileValue(conn, id[0], id[1], id[2], name);
    }
}
