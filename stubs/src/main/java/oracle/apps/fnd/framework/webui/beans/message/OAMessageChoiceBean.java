/*
 * Stand-in for oracle.apps.fnd.framework.webui.beans.message.OAMessageChoiceBean: a drop-down
 * list of a view object's rows: the value of each is one attribute, its text another.
 */
package oracle.apps.fnd.framework.webui.beans.message;

import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

public class OAMessageChoiceBean extends OAWebBean {
    private String pickListViewName;
    private String valueAttr;
    private String textAttr;
    private String selectionValue;

    public OAMessageChoiceBean() {
    }

    /** The list's view object instance and the attributes of its values and texts. */
    public void setPickList(String viewName, String valueAttr, String textAttr) {
        this.pickListViewName = viewName;
        this.valueAttr = valueAttr;
        this.textAttr = textAttr;
    }

    public void setSelectionValue(OAPageContext pageContext, String value) {
        selectionValue = value;
    }

    /** The chosen value: the posted one, else the one set. */
    public String getSelectionValue(OAPageContext pageContext) {
        String posted = getID() == null ? null : pageContext.getParameter(getID());
        return posted != null ? posted : selectionValue;
    }

    /** The text of the chosen entry, or null. */
    public String getSelectionText(OAPageContext pageContext) {
        String value = getSelectionValue(pageContext);
        ViewObject vo = pickListViewName == null ? null
            : pageContext.getApplicationModule(this).findViewObject(pickListViewName);
        if (value == null || vo == null)
            return null;
        for (Row r = vo.first(); r != null; r = vo.next()) {
            Object v = r.getAttribute(valueAttr);
            if (v != null && value.equals(v.toString())) {
                Object t = r.getAttribute(textAttr);
                return t == null ? null : t.toString();
            }
        }
        return null;
    }
}
