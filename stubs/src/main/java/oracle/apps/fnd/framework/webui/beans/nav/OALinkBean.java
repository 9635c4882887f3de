/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.nav.OALinkBean: a link to a destination.
 */
package oracle.apps.fnd.framework.webui.beans.nav;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OALinkBean extends OAWebBean {
    private String destination;

    public OALinkBean() {
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestination() {
        return destination;
    }
}
