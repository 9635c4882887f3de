/*
 * Stand-in for oracle.apps.fnd.framework.server.OAEntityDefImpl: an entity definition (see
 * oracle.jbo.server.Definitions for where it comes from).
 */
package oracle.apps.fnd.framework.server;

import oracle.jbo.server.EntityDefImpl;

public class OAEntityDefImpl extends EntityDefImpl {
    public OAEntityDefImpl() {
    }
}
