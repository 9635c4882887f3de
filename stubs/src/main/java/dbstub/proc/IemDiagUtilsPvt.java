/*
 * Stand-in for the PL/SQL package IEM_DIAG_UTILS_PVT: setup checks that the diagnostics ask the
 * database for. check_profiles reports the two mail server response profiles that have no
 * site-level value in FND_PROFILE_OPTION_VALUES.
 */
package dbstub.proc;

import java.sql.SQLException;

import dbstub.Call;

public class IemDiagUtilsPvt {
    /** (OUT inbound, OUT outbound): "true" where IEM_IMS_INRESPONSE / IEM_IMS_OUTRESPONSE is unset. */
    public static void checkProfiles(Call c) throws SQLException {
        c.set(1, unset(c, "IEM_IMS_INRESPONSE"));
        c.set(2, unset(c, "IEM_IMS_OUTRESPONSE"));
    }

    private static String unset(Call c, String profile) throws SQLException {
        Object v = c.value("SELECT PROFILE_OPTION_VALUE FROM FND_PROFILE_OPTION_VALUES"
                           + " WHERE PROFILE_OPTION_NAME = ? AND LEVEL_ID = 10001", new Object[] { profile });
        return String.valueOf(v == null || v.toString().trim().length() == 0);
    }
}
