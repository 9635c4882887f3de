/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.message.OAMessageCheckBoxBean: a check box
 * with a prompt.
 */
package oracle.apps.fnd.framework.webui.beans.message;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OAMessageCheckBoxBean extends OAWebBean {
    private boolean checked;

    public OAMessageCheckBoxBean() {
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
