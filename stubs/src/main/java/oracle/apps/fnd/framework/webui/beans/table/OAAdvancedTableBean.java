/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.table.OAAdvancedTableBean: a table of a view
 * object's rows with column groups.
 */
package oracle.apps.fnd.framework.webui.beans.table;

public class OAAdvancedTableBean extends OATableBean {
    public OAAdvancedTableBean() {
    }
}
