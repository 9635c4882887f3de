/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.table.OATableUtils: keys of table settings.
 */
package oracle.apps.fnd.framework.webui.beans.table;

public class OATableUtils {
    /** A table attribute: TRUE when the rows the table adds are already set up by the code. */
    public static final String NEW_ROW_INITIALIZED = "newRowInitialized";

    private OATableUtils() {
    }
}
