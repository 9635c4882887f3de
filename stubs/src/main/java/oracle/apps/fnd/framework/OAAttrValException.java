/*
 * Stand-in for oracle.apps.fnd.framework.OAAttrValException: a message about one attribute
 * value of a row (entity or view row, its key, attribute name and the rejected value).
 */
package oracle.apps.fnd.framework;

import oracle.jbo.Key;

public class OAAttrValException extends OAException {
    public OAAttrValException(int typ, String objectName, Key rowKey, String attributeName, Object value,
                              String appShortName, String messageName) {
        // Only the message is kept here; the framework class also keeps the row, attribute name
        // and value.
        super(appShortName, messageName);
    }
}
