/*
 * Stand-in for oracle.apps.fnd.framework.OAViewObject: a view object of an application module.
 */
package oracle.apps.fnd.framework;

import oracle.jbo.Row;
import oracle.jbo.ViewObject;

public interface OAViewObject extends ViewObject {
    Row[] getFilteredRows(String attrName, Object attrValue);

    Row getFirstFilteredRow(String attrName, Object attrValue);

    void setPreparedForExecution(boolean prepared);
}
