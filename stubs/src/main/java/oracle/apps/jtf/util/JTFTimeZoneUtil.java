/*
 * Stand-in for the host's time-zone helper: the zone the server runs in.
 */
package oracle.apps.jtf.util;

import java.util.TimeZone;

public class JTFTimeZoneUtil {
    public String getServerTimezoneCode() {
        return TimeZone.getDefault().getID();
    }
}
