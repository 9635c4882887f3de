/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.form.OADefaultShuttleBean: two lists to move
 * entries between: its first OADefaultListBean child is the leading (available) list, the second
 * the trailing (chosen) one. The form posts the trailing list's values under its id.
 */
package oracle.apps.fnd.framework.webui.beans.form;

import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OADefaultShuttleBean extends OAWebBean {
    public OADefaultShuttleBean() {
    }

    /** The values of the trailing list as posted (none when it was posted empty). */
    public String[] getTrailingListOptionValues(OAPageContext pageContext, OADefaultShuttleBean shuttle) {
        int lists = 0;
        for (int i = 0; i < shuttle.getChildren().size(); i++) {
            Object c = shuttle.getChildren().get(i);
            if (c instanceof OADefaultListBean && ++lists == 2) {
                String[] v = pageContext.getParameterValues(((OAWebBean) c).getID());
                return v == null ? new String[0] : v;
            }
        }
        return new String[0];
    }
}
