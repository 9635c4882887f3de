/*
 * Stand-in for oracle.apps.fnd.framework.server.OAEntityImpl: an entity of the host's tables. It
 * fills the "who" attributes (CreatedBy, CreationDate, LastUpdatedBy, LastUpdateDate,
 * LastUpdateLogin) where the entity has them: all on create, the last-update ones on update, with
 * the signed-in user and login (as FND_GLOBAL gives them; -1 for a process with no one signed in).
 */
package oracle.apps.fnd.framework.server;

import dbstub.Call;
import oracle.jbo.AttributeList;
import oracle.jbo.domain.Date;
import oracle.jbo.domain.Number;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.TransactionEvent;

public class OAEntityImpl extends EntityImpl {
    public OAEntityImpl() {
    }

    public OADBTransaction getOADBTransaction() {
        return (OADBTransaction) getDBTransaction();
    }

    public void create(AttributeList attributeList) {
        super.create(attributeList);
        Date now = new Date();
        who("CreatedBy", user());
        who("CreationDate", now);
        who("LastUpdatedBy", user());
        who("LastUpdateDate", now);
        who("LastUpdateLogin", login());
    }

    protected void prepareForDML(int operation, TransactionEvent e) {
        super.prepareForDML(operation, e);
        if (operation == DML_UPDATE) {
            who("LastUpdatedBy", user());
            who("LastUpdateDate", new Date());
            who("LastUpdateLogin", login());
        }
    }

    private static Number user() {
        return new Number(Call.userId());
    }

    private static Number login() {
        return new Number(Call.loginId());
    }

    private void who(String name, Object value) {
        int i = getAttributeIndexOf(name);
        if (i >= 0 && (name.startsWith("Last") || getAttributeInternal(i) == null))
            setAttributeInternal(i, value);
    }
}
