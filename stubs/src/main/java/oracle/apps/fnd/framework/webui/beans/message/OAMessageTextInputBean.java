/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.message.OAMessageTextInputBean: a text field
 * with a prompt.
 */
package oracle.apps.fnd.framework.webui.beans.message;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OAMessageTextInputBean extends OAWebBean {
    public OAMessageTextInputBean() {
    }
}
