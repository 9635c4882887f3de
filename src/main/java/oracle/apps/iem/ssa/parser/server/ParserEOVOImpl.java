package oracle.apps.iem.ssa.parser.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * This class is used to implement / overide methods in Parser viewObject. The viewObject is
 * used to perform query on the Parser EO.
 */
public class ParserEOVOImpl extends OAViewObjectImpl
{

  public static final String RCS_ID = "$Header: ParserEOVOImpl.java 120.0 2009/07/10 11:10:52 devuser noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.parser.server");

  /**
   * Create ParserEOVOImpl instance.
   */
  public ParserEOVOImpl()
  {
    // No added state; the view object keeps all its behaviour from OAViewObjectImpl.
    super();
  }


  /**
* This method is used to remove the previous
* querys bind param values and add the current query bind param value.
* @param queryString
*/
  public void initQuery(String queryString)
  {
    // Clears every earlier bind value first, so no stale parameter from a previous query is left
    // behind.
    setWhereClauseParams(null);
    // Binds the string to the first where-clause parameter; the query's where clause must have
    // exactly this one parameter.
    setWhereClauseParam(0, queryString);
    // Runs the query right away, so rows reflect the new binding as soon as this method returns.
    executeQuery();
  }

}
