/*
 * Stand-in for oracle.apps.fnd.cp.viewreq.server.RequestSummaryVOImpl: a view object of a list of concurrent requests.
 * Its query comes from its definition; no member of its own is called.
 */
package oracle.apps.fnd.cp.viewreq.server;

import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class RequestSummaryVOImpl extends OAViewObjectImpl {
    public RequestSummaryVOImpl() {
    }
}
