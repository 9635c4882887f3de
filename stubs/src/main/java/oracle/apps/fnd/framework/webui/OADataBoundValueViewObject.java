/*
 * Stand-in for oracle.apps.fnd.framework.webui.OADataBoundValueViewObject: a bean value taken,
 * when the page is rendered, from an attribute of the current row of a view object (the one
 * named, or the bean's view usage); in a table, of the row being rendered.
 */
package oracle.apps.fnd.framework.webui;

import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.BoundValue;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

public class OADataBoundValueViewObject implements BoundValue {
    private final OAWebBean bean;
    private final String attrName;
    private final String viewName;

    public OADataBoundValueViewObject(OAWebBean bean, String attrName) {
        this(bean, attrName, null);
    }

    public OADataBoundValueViewObject(OAWebBean bean, String attrName, String viewName) {
        this.bean = bean;
        this.attrName = attrName;
        this.viewName = viewName;
    }

    /** The value, for a page context (as rendering context); null when there is no current row. */
    public Object getValue(RenderingContext context) {
        if (!(context instanceof OAPageContext))
            return null;
        String vo = viewName != null ? viewName : bean.getViewUsageName();
        ViewObject v = vo == null ? null : ((OAPageContext) context).getApplicationModule(bean).findViewObject(vo);
        Row r = ((OAPageContext) context).getRenderingRow(vo);
        if (r == null)
            r = v == null ? null : v.getCurrentRow();
        return r == null ? null : r.getAttribute(attrName);
    }
}
