/*
 * Stand-in for the host's user preferences: the signed-in user's profile values (see
 * AppsProfileStore), or the site values for a background process, with the host's defaults.
 */
package oracle.apps.jtf.util;

import oracle.apps.fnd.common.AppsContext;
import oracle.apps.fnd.common.AppsProfileStore;
import oracle.apps.jtf.base.session.FWSession;
import oracle.apps.jtf.base.session.ServletSessionManager;

public class GeneralPreference {
    /** The site's profiles, for a process with no one signed in. */
    private static AppsProfileStore siteProfiles;

    private static synchronized AppsProfileStore siteProfiles() {
        if (siteProfiles == null && System.getProperty("dbcfile") != null)
            siteProfiles = new AppsProfileStore(new AppsContext(System.getProperty("dbcfile")), -1, -1, -1);
        return siteProfiles;
    }

    private static String profile(String name, String dflt) {
        FWSession s = ServletSessionManager.getSession();
        AppsProfileStore store = s != null ? s.getFWAppsContext().getProfileStore() : siteProfiles();
        String v = store == null ? null : store.getProfile(name);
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
