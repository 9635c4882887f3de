/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.layout.OAHeaderBean: a region with a
 * heading (its text).
 */
package oracle.apps.fnd.framework.webui.beans.layout;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OAHeaderBean extends OAWebBean {
    public OAHeaderBean() {
    }
}
