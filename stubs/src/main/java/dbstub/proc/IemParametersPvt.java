/*
 * Stand-in for the PL/SQL package IEM_PARAMETERS_PVT: reads and sets site-level profile values
 * in FND_PROFILE_OPTION_VALUES.
 */
package dbstub.proc;

import java.sql.SQLException;

import dbstub.Call;

public class IemParametersPvt {
    /** (api, init_msg_list, commit, name, OUT value, OUT status, OUT count, OUT data) */
    public static void selectProfile(Call c) throws SQLException {
        c.set(5, c.value("SELECT PROFILE_OPTION_VALUE FROM FND_PROFILE_OPTION_VALUES"
                         + " WHERE PROFILE_OPTION_NAME = ? AND LEVEL_ID = 10001", new Object[] { c.string(4) }));
        c.ok(6);
    }

    /** (api, init_msg_list, commit, name, value, OUT status, OUT count, OUT data) */
    public static void updateProfile(Call c) throws SQLException {
        put(c, c.string(4), c.string(5));
        c.commitIf(3);
        c.ok(6);
    }

    /** (op, type, list, names[], values[], OUT status, OUT count, OUT data) */
    public static void updateProfileWrap(Call c) throws SQLException {
        Object[] names = c.array(4);
        Object[] values = c.array(5);
        for (int i = 0; i < names.length; i++)
            put(c, (String) names[i], i < values.length ? (String) values[i] : null);
        c.ok(6);
    }

    private static void put(Call c, String name, String value) throws SQLException {
        c.update("MERGE INTO FND_PROFILE_OPTION_VALUES (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE,"
                 + " PROFILE_OPTION_VALUE) KEY (PROFILE_OPTION_NAME, LEVEL_ID, LEVEL_VALUE) VALUES (?, 10001, 0, ?)",
                 new Object[] { name, value });
    }
}
