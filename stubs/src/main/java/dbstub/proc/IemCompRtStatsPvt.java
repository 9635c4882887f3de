/*
 * Stand-in for the PL/SQL package IEM_COMP_RT_STATS_PVT: the change records of the setup
 * (IEM_COMP_RT_STATS) that tell the desk's caches to reload. delete_item_for_cache deletes those
 * every cache has seen: older than the window the caches look back over (the profile
 * IEM_CACHE_UPDATE_FREQ in minutes, 20 without it, and five minutes more).
 */
package dbstub.proc;

import java.sql.SQLException;
import java.sql.Timestamp;

import dbstub.Call;
import dbstub.Functions;

public class IemCompRtStatsPvt {
    /** (api, init, commit, OUT status, count, data) */
    public static void deleteItemForCache(Call c) throws SQLException {
        String freq = Functions.profileValue(c.db, "IEM_CACHE_UPDATE_FREQ");
        long minutes = (freq == null ? 20 : Long.parseLong(freq.trim())) + 5;
        c.update("DELETE FROM IEM_COMP_RT_STATS WHERE LAST_UPDATE_DATE < ?",
                 new Object[] { new Timestamp(System.currentTimeMillis() - minutes * 60000) });
        c.commitIf(3);
        c.ok(4);
    }
}
