/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.OAImageBean: an image (its source may be
 * bound to a row's value).
 */
package oracle.apps.fnd.framework.webui.beans;

public class OAImageBean extends OAWebBean {
    public OAImageBean() {
    }

    public void setSource(String source) {
        setAttributeValue(SOURCE_ATTR, source);
    }
}
