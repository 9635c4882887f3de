package oracle.apps.iem.ssa.config.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.domain.Number;

// ---------------------------------------------------------------------------
// ---    File:
// ---    RouteClassificationDetailsVOImpl.java
// ---
// ---    Description:
// ---      View object implementation class for the RouteClassificationDetailsVO view object.
// ---
// ---------------------------------------------------------------------------
public class RouteClassificationDetailsVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID = "$Header: RouteClassificationDetailsVOImpl.java 120.1 2005/07/22 15:01:57 appldev noship $";
  /**
   * The package argument is a literal placeholder text, so the version is recorded under that text
   * rather than this class's package.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**
   *
   * This is the default constructor (do not remove)
   */
  public RouteClassificationDetailsVOImpl()
  {
  }

  /**
   *
   * This method is used to initialize the query so that it will fetch the row that matches
   * the given route classification id.
   */

  public void initQuery(Number  routeClassId)
  {

    // Unlike the string based queries, a null id is not checked here; it is bound as given and the
    // query always runs.
    if (isLoggingEnabled(OAFwkConstants.STATEMENT))
        writeDiagnostics("EMC#RouteClassificationDetailsVOImpl", "Enter initQuery routeClassId : " + routeClassId, OAFwkConstants.STATEMENT);
        String whereClause = "ROUTE_CLASSIFICATION_ID = :1";
        setWhereClause(whereClause);
        // Earlier bind values are cleared so only the classification id is bound to the first
        // placeholder.
        setWhereClauseParams(null);
        setWhereClauseParam(0, routeClassId);
        // The where clause is replaced on every call, so a previous filter never combines with
        // this one.
        executeQuery();

    if (isLoggingEnabled(OAFwkConstants.STATEMENT))
        writeDiagnostics("EMC#RouteClassificationDetailsVOImpl", "Exit initQuery ", OAFwkConstants.STATEMENT);

        }
}
