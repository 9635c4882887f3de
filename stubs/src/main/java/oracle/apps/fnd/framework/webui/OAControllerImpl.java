/*
 * Stand-in for oracle.apps.fnd.framework.webui.OAControllerImpl: a page region's controller.
 * The host calls processRequest when the page is shown and processFormRequest when it is
 * posted; the base versions do nothing.
 */
package oracle.apps.fnd.framework.webui;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OAControllerImpl implements OAWebBeanConstants {
    public OAControllerImpl() {
    }

    public void processRequest(OAPageContext pageContext, OAWebBean webBean) {
    }

    public void processFormRequest(OAPageContext pageContext, OAWebBean webBean) {
    }
}
