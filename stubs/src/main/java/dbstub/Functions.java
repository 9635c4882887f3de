/*
 * Part of the database stand-in: the Oracle SQL functions that the given SQL calls and H2 lacks,
 * registered as aliases in db/schema.sql.
 */
package dbstub;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class Functions {
    private Functions() {
    }

    /** EMPTY_BLOB(): an empty LOB value. */
    public static byte[] emptyBlob() {
        return new byte[0];
    }

    /** USERENV(parameter): the session's language ('LANG') is the one of the seed rows. */
    public static String userenv(String parameter) {
        return "LANG".equalsIgnoreCase(parameter) ? "US" : null;
    }

    /** FND_PROFILE.VALUE(name): the profile's site-level value. */
    public static String profileValue(Connection conn, String name) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(
            "SELECT PROFILE_OPTION_VALUE FROM FND_PROFILE_OPTION_VALUES WHERE PROFILE_OPTION_NAME = ? AND LEVEL_ID = 10001");
        try {
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            ps.close();
        }
    }
}
