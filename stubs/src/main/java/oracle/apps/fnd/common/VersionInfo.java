/*
 * Stand-in for the host's class-version registry: records the version string of each class.
 */
package oracle.apps.fnd.common;

import java.util.Hashtable;

public class VersionInfo {
    private static final Hashtable versions = new Hashtable();

    public static boolean recordClassVersion(String rcsId, String packageName) {
        versions.put(packageName + " " + rcsId, rcsId);
        return true;
    }
}
