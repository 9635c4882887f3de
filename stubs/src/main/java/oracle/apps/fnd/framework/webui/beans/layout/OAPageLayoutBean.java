/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.layout.OAPageLayoutBean: the top region of
 * a page, with the link that returns from it.
 */
package oracle.apps.fnd.framework.webui.beans.layout;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OAPageLayoutBean extends OAWebBean {
    private OAWebBean returnNavigation;

    public OAPageLayoutBean() {
    }

    public OAWebBean getReturnNavigation() {
        return returnNavigation;
    }

    public void setReturnNavigation(OAWebBean link) {
        returnNavigation = link;
    }
}
