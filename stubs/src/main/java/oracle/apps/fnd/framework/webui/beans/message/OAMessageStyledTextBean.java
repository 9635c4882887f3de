/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean: a read-only
 * text with a prompt.
 */
package oracle.apps.fnd.framework.webui.beans.message;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OAMessageStyledTextBean extends OAWebBean {
    public OAMessageStyledTextBean() {
    }
}
