package oracle.apps.iem.ssa.schema.server;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;

/**
 * View object that looks up an email account by email address.
 */
public class AccountNameVVOImpl extends OAViewObjectImpl 
{

  public static final String RCS_ID="$Header: AccountNameVVOImpl.java 120.0 2005/06/02 13:59:59 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");
  /**
   * This is the default constructor.
   */
  public AccountNameVVOImpl()
  {
  }

  /**
   * initializes the query
   */
  public void initQuery(String emailAddress)
  {
    // Clearing first keeps bind values from an earlier call from being reused.
    setWhereClauseParams(null); // clear any earlier bind values
    // The address binds to the first parameter of the where clause. A null address is bound as is.
    setWhereClauseParam(0,emailAddress);

    //  now run the query
    executeQuery();

  }
}
