/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.form.OAFormValueBean: a hidden value posted
 * with the form.
 */
package oracle.apps.fnd.framework.webui.beans.form;

import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;

public class OAFormValueBean extends OAWebBean {
    public OAFormValueBean() {
    }

    public void setValue(Object value) {
        setAttributeValue(TEXT_ATTR, value);
    }

    public void setValue(OAPageContext pageContext, Object value) {
        setValue(value);
    }

    public String getValue() {
        Object v = getAttributeValue(TEXT_ATTR);
        return v == null ? null : v.toString();
    }
}
