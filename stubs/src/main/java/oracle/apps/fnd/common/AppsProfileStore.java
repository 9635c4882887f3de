/*
 * Stand-in for the host's profile store over FND_PROFILE_OPTION_VALUES. A profile resolves at
 * the user level (LEVEL_ID 10004), then the responsibility (10003), the application (10002) and
 * the site (10001). Ids of -1 skip their level.
 */
package oracle.apps.fnd.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AppsProfileStore {
    private final AppsContext context;
    private final int userId;
    private final int respId;
    private final int appId;

    public AppsProfileStore(AppsContext context, int userId, int respId, int respApplId) {
        this.context = context;
        this.userId = userId;
        this.respId = respId;
        this.appId = respApplId;
    }

    public String getProfile(String name) {
        return resolve(name, userId, respId, appId);
    }

    /** The value for the given user, responsibility and application ids (null or "" skip a level). */
    public String getSpecificProfile(String name, String user, String resp, String app) {
        return resolve(name, toId(user), toId(resp), toId(app));
    }

    /** Saves a value at one level: "USER", "RESP", "APPL" or "SITE". */
    public boolean saveSpecificProfile(String name, String value, String level, String levelValue,
                                       String levelValueAppId) {
        int levelId = "USER".equals(level) ? 10004 : "RESP".equals(level) ? 10003 : "APPL".equals(level) ? 10002 : 10001;
        int id = levelId == 10001 ? 0 : toId(levelValue);
        try {
            PreparedStatement ps = context.getJDBCConnection().prepareStatement(
                "MERGE INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE, PROFILE_OPTION_VALUE)"
                + " KEY (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE) VALUES (?, ?, ?, ?)");
            try {
                ps.setString(1, name);
                ps.setInt(2, levelId);
                ps.setInt(3, id);
                ps.setString(4, value);
                ps.executeUpdate();
            } finally {
                ps.close();
            }
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    private static int toId(String s) {
        try {
            return s == null || s.trim().length() == 0 ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String resolve(String name, int user, int resp, int app) {
        try {
            return resolve(context.getJDBCConnection(), name, user, resp, app);
        } catch (SQLException e) {
            return null;
        }
    }

    /** The value for the given ids on a connection (dbstub.Functions answers FND_PROFILE.VALUE with it). */
    public static String resolve(Connection conn, String name, int user, int resp, int app) throws SQLException {
        int[][] levels = { { 10004, user }, { 10003, resp }, { 10002, app }, { 10001, 0 } };
        PreparedStatement ps = conn.prepareStatement("SELECT PROFILE_OPTION_VALUE FROM FND_PROFILE_OPTION_VALUES"
                                                     + " WHERE PROFILE_OPTION_NAME = ? AND LEVEL_ID = ? AND LEVEL_VALUE = ?");
        try {
            for (int i = 0; i < levels.length; i++) {
                if (levels[i][0] != 10001 && levels[i][1] == -1)
                    continue;
                ps.setString(1, name);
                ps.setInt(2, levels[i][0]);
                ps.setInt(3, levels[i][1]);
                ResultSet rs = ps.executeQuery();
                if (rs.next())
                    return rs.getString(1);
            }
        } finally {
            ps.close();
        }
        return null;
    }
}
