/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.table.OAMultipleSelectionBean: a table's
 * column of check boxes, bound to a view attribute (which holds "Y" for a checked row).
 */
package oracle.apps.fnd.framework.webui.beans.table;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OAMultipleSelectionBean extends OAWebBean {
    public OAMultipleSelectionBean() {
    }
}
