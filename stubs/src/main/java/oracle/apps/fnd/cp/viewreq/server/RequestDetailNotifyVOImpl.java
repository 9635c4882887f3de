/*
 * Stand-in for oracle.apps.fnd.cp.viewreq.server.RequestDetailNotifyVOImpl: a view object of the notifications of a concurrent request.
 * Its query comes from its definition; no member of its own is called.
 */
package oracle.apps.fnd.cp.viewreq.server;

import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class RequestDetailNotifyVOImpl extends OAViewObjectImpl {
    public RequestDetailNotifyVOImpl() {
    }
}
