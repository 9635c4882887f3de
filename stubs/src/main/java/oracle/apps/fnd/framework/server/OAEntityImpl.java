/*
 * Stand-in for oracle.apps.fnd.framework.server.OAEntityImpl: an entity of the host's tables. It
 * fills the "who" attributes (CreatedBy, CreationDate, LastUpdatedBy, LastUpdateDate,
 * LastUpdateLogin) where the entity has them: all on create, the last-update ones on update.
 */
package oracle.apps.fnd.framework.server;

import oracle.jbo.AttributeList;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.TransactionEvent;

public class OAEntityImpl extends EntityImpl {
    /** The user and login the who attributes record (the host's FND_GLOBAL defaults). */
    private static final Number USER = new Number(-1);

    public OAEntityImpl() {
    }

    public OADBTransaction getOADBTransaction() {
        return (OADBTransaction) getDBTransaction();
    }

    public void create(AttributeList attributeList) {
        super.create(attributeList);
        Date now = new Date();
        who("CreatedBy", USER);
        who("CreationDate", now);
        who("LastUpdatedBy", USER);
        who("LastUpdateDate", now);
        who("LastUpdateLogin", USER);
    }

    protected void prepareForDML(int operation, TransactionEvent e) {
        super.prepareForDML(operation, e);
        if (operation == DML_UPDATE) {
            who("LastUpdatedBy", USER);
            who("LastUpdateDate", new Date());
        }
    }

    private void who(String name, Object value) {
        int i = getAttributeIndexOf(name);
        if (i >= 0 && (name.startsWith("Last") || getAttributeInternal(i) == null))
            setAttributeInternal(i, value);
    }
}
