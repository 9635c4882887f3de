/*
 * Stand-in for oracle.apps.fnd.framework.server.OAEntityExpert: an entity's helper for checks
 * that query the database. Its validation view objects are named in the entity's definition.
 */
package oracle.apps.fnd.framework.server;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.server.EntityDefImpl;

public class OAEntityExpert {
    private OADBTransaction transaction;
    private EntityDefImpl entityDef;
    private final Map views = new HashMap();

    public OAEntityExpert() {
    }

    void init(OADBTransaction transaction, EntityDefImpl entityDef) {
        this.transaction = transaction;
        this.entityDef = entityDef;
    }

    public OADBTransaction getOADBTransaction() {
        return transaction;
    }

    /** The validation view object of that instance name (made on first use). */
    public OAViewObjectImpl findValidationViewObject(String name) {
        OAViewObjectImpl vo = (OAViewObjectImpl) views.get(name);
        if (vo == null) {
            String def = entityDef.getValidationViewDef(name);
            if (def == null)
                return null;
            vo = OAViewObjectImpl.create(name, def, transaction);
            views.put(name, vo);
        }
        return vo;
    }
}
