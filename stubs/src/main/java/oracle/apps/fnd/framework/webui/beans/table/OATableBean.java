/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.table.OATableBean: a table of a view
 * object's rows; its children are the columns. It may have a selection column (a child
 * OAMultipleSelectionBean) and may let the user add rows.
 */
package oracle.apps.fnd.framework.webui.beans.table;

import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OATableBean extends OAWebBean {
    private String tableSelectionText;
    private boolean insertable;
    private OAWebBean selection;

    public OATableBean() {
    }

    /** The text shown beside the selection controls. */
    public void setTableSelectionText(String text) {
        tableSelectionText = text;
    }

    public String getTableSelectionText() {
        return tableSelectionText;
    }

    /** Whether the table offers to add a row. */
    public void setInsertable(boolean insertable) {
        this.insertable = insertable;
    }

    public boolean isInsertable() {
        return insertable;
    }

    /** Sets up the table for this request: its selection column is its selection child, if any. */
    public void prepareForRendering(OAPageContext pageContext) {
        selection = null;
        for (int i = 0; i < getChildren().size() && selection == null; i++)
            if (getChildren().get(i) instanceof OAMultipleSelectionBean)
                selection = (OAWebBean) getChildren().get(i);
    }

    public OAWebBean getTableSelection() {
        return selection;
    }
}
