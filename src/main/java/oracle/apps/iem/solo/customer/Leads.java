/*
 * Creates a sales lead for a customer through the AsLeadsPub API, passing fixed constants for API
 * version, message list, commit, validation level, access check and salesforce member. createLeads
 * fills a header record with only the customer id, borrows a TransactionScope connection for the
 * call, and turns the API's status and message outputs into either the new lead id or an
 * exception.
 */
package oracle.apps.iem.solo.customer;

import java.math.BigDecimal;

import oracle.apps.as.leads.AsLeadsPub;
import oracle.apps.as.leads.AsLeadsPubHeaderRec;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleConnection;

public class Leads
{
  public static final String RCS_ID = "$Header: Leads.java 120.2 2007/12/20 00:10:24 msmith ship $";
  public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, 
                                                                                "oracle.apps.iem.solo.customer");

  public static final BigDecimal API_VERSION_NUMBER = new BigDecimal(2.0);
  public static final String INIT_MSG_LIST = "T";
  public static final String COMMIT_CONSTANT = "F";
  public static final BigDecimal DEFAULT_SALESFORCE_MEMBER = new BigDecimal(0.0);
  public static final String CHECK_ACCESS_FLAG = "Y";
  public static final BigDecimal VALIDATION_LEVEL = new BigDecimal(90.0);

  /**
   * One-element out parameter that the API fills with the new lead id; as an instance field it is
   * overwritten by each call on the same Leads object.
   */
  private BigDecimal[] xSalesLeadId = new BigDecimal[1];
  
  /**
   * Header record built by the latest createLeads call; protected, so subclasses can read it.
   */
  protected AsLeadsPubHeaderRec leadRec= null;
  
  public Leads()
  {
  }
  
  /**
   * Creates a sales lead for the customer party userID and returns its id.
   */
  public long createLeads(String userID) throws Exception
  {    
    leadRec = new AsLeadsPubHeaderRec();
    // new BigDecimal(String) throws NumberFormatException for a non-numeric userID, before any
    // connection is taken.
    leadRec.customer_id = new BigDecimal(userID);
    // One-element arrays serve as out parameters for the status, message count and message text.
    String[] status = new String[1];
    BigDecimal[] count = new BigDecimal[1];
    String[] data = new String[1];
    OracleConnection conn = (OracleConnection) TransactionScope.getConnection();
    try
    {
      AsLeadsPub.createSalesLead(conn, API_VERSION_NUMBER, INIT_MSG_LIST, COMMIT_CONSTANT, VALIDATION_LEVEL,
                                 CHECK_ACCESS_FLAG, DEFAULT_SALESFORCE_MEMBER, leadRec, status, count, data, xSalesLeadId);
    }
    finally
    {
      // The connection is handed back even when the API call throws; the status is checked only
      // after that.
      TransactionScope.releaseConnection(conn);
    }
    // Any status other than "S" raises FrameworkException carrying the first returned message.
    if (!"S".equals(status[0]))
      throw new FrameworkException(data[0]);
    return xSalesLeadId[0].longValue();
  }
  
  
  /**
   * Sample run that creates a lead for a fixed customer id; exceptions are discarded.
   */
  public static void main(String[] args)
  {
    Leads lead = new Leads();    
    
    try
    {
      lead.createLeads("2441");
    } 
    catch (Exception e)
    {
    }
  }
}
