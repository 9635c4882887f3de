/*
 * Stand-in for oracle.apps.fnd.cp.viewreq.server.SearchTypeVOImpl: a view object of the kinds of request search.
 * Its query comes from its definition; no member of its own is called.
 */
package oracle.apps.fnd.cp.viewreq.server;

import oracle.apps.fnd.framework.server.OAViewObjectImpl;

public class SearchTypeVOImpl extends OAViewObjectImpl {
    public SearchTypeVOImpl() {
    }
}
