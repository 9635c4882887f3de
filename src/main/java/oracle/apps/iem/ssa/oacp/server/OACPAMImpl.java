package oracle.apps.iem.ssa.oacp.server;

import oracle.apps.fnd.cp.viewreq.server.RequestDetailNotifyVOImpl;
import oracle.apps.fnd.cp.viewreq.server.RequestDetailPrintVOImpl;
import oracle.apps.fnd.cp.viewreq.server.RequestDetailsVOImpl;
import oracle.apps.fnd.cp.viewreq.server.RequestSummaryVOImpl;
import oracle.apps.fnd.cp.viewreq.server.SearchTypeVOImpl;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;

/**
 * Application module exposing concurrent request view objects from the standard request viewer
 * package under their instance names.
 */
public class OACPAMImpl extends OAApplicationModuleImpl
{
    public static final String RCS_ID="$Header: OACPAMImpl.java 120.1 2005/07/25 14:38:50 kbeagle noship $";

    /**This is the default constructor (do not remove)
     */
    public OACPAMImpl()
    {
    }

    /**Container's getter for SearchTypeVO1
     */
    public SearchTypeVOImpl getSearchTypeVO1()
    {
        // Returns the instance named SearchTypeVO1, cast to its implementation class; the cast
        // fails if the instance is of another type.
        return (SearchTypeVOImpl)findViewObject("SearchTypeVO1");
    }

    /**Container's getter for RequestDetailPrintVO1
     */
    public RequestDetailPrintVOImpl getRequestDetailPrintVO1()
    {
        return (RequestDetailPrintVOImpl)findViewObject("RequestDetailPrintVO1");
    }

    /**Container's getter for RequestDetailsVO1
     */
    public RequestDetailsVOImpl getRequestDetailsVO1()
    {
        return (RequestDetailsVOImpl)findViewObject("RequestDetailsVO1");
    }

    /**Container's getter for RequestDetailNotifyVO1
     */
    public RequestDetailNotifyVOImpl getRequestDetailNotifyVO1()
    {
        return (RequestDetailNotifyVOImpl)findViewObject("RequestDetailNotifyVO1");
    }

    /**Container's getter for RequestSummaryVO1
     */
    public RequestSummaryVOImpl getRequestSummaryVO1()
    {
        return (RequestSummaryVOImpl)findViewObject("RequestSummaryVO1");
    }

  /**
   * Sample main for debugging OA Framework modules using the tester.
   */
  public static void main(String[] args)
  {
    // Starts the business components tester for the ServerModuleLocal configuration.
    launchTester("oracle.apps.iem.ssa.oacp.server", 
      "ServerModuleLocal");
  }
}
