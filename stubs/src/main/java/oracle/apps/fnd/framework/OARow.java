/*
 * Stand-in for oracle.apps.fnd.framework.OARow: a row of a view object.
 */
package oracle.apps.fnd.framework;

import oracle.jbo.Row;

public interface OARow extends Row {
    void validate();
}
