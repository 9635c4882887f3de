/*
 * Stand-in for oracle.apps.fnd.cp.viewreq.server.RequestDetailPrintVOImpl: a view object of the print settings of a concurrent request.
 * Its query comes from its definition; no member of its own is called.
 */
package oracle.apps.fnd.cp.viewreq.server;

import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class RequestDetailPrintVOImpl extends OAViewObjectImpl {
    public RequestDetailPrintVOImpl() {
    }
}
