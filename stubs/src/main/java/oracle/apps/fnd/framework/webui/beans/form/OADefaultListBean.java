/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.form.OADefaultListBean: a list of a view
 * object's rows (one side of a shuttle).
 */
package oracle.apps.fnd.framework.webui.beans.form;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OADefaultListBean extends OAWebBean {
    private boolean listCacheEnabled = true;

    public OADefaultListBean() {
    }

    /** Whether the list's rows may be kept between requests (false: read them again each time). */
    public void setListCacheEnabled(boolean enabled) {
        listCacheEnabled = enabled;
    }

    public boolean isListCacheEnabled() {
        return listCacheEnabled;
    }
}
