/*
 * Stand-in for the host's user preferences: the signed-in user's profile values (see
 * AppsProfileStore), or the site values for a background process, with the host's defaults.
 */
package oracle.apps.jtf.util;

import oracle.apps.fnd.common.AppsProfileStore;
import oracle.apps.jtf.base.session.FWSession;
import oracle.apps.jtf.base.session.ServletSessionManager;

public class GeneralPreference {
    private static String profile(String name, String dflt) {
        FWSession s = ServletSessionManager.getSession();
        String v = null;
        if (s != null) {
            v = s.getFWAppsContext().getProfileStore().getProfile(name);
        } else if (System.getProperty("dbcfile") != null) {
            v = new AppsProfileStore(new oracle.apps.fnd.common.AppsContext(System.getProperty("dbcfile")), -1, -1, -1)
                .getProfile(name);
        }
        return v == null ? dflt : v;
    }

    public static String getDefaultNumRows() {
        return profile("JTF_PROFILE_DEFAULT_NUM_ROWS", "10");
    }

    public static String getDefaultBlankRows() {
        return profile("JTF_PROFILE_DEFAULT_BLANK_ROWS", "3");
    }

    /** The user's date mask, in the database's notation. */
    public static String getDefaultDateFormat() {
        return profile("ICX_DATE_FORMAT_MASK", "DD-MON-YYYY");
    }

    public static String getDefaultLanguage() {
        return profile("ICX_LANGUAGE", "US");
    }

    public static String getCurrentResponsibilityIDForCurrentUser() {
        FWSession s = ServletSessionManager.getSession();
        return String.valueOf(s == null ? -1 : s.getFWAppsContext().getRespId());
    }

    public static String getCurrentApplicationIDForCurrentUser() {
        FWSession s = ServletSessionManager.getSession();
        return String.valueOf(s == null ? -1 : s.getFWAppsContext().getRespApplId());
    }
}
