/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.message.OAMessageDownloadBean: a link that
 * downloads a row's file (its name and content type are bean attributes).
 */
package oracle.apps.fnd.framework.webui.beans.message;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OAMessageDownloadBean extends OAWebBean {
    public OAMessageDownloadBean() {
    }
}
