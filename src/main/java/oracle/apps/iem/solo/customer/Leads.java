package oracle.apps.iem.solo.customer;

import java.math.BigDecimal;

import oracle.apps.as.leads.AsLeadsPubHeaderRec;
import oracle.apps.fnd.common.VersionInfo;

/**
 * Constants for the lead header record. The string flags "T", "F" and "Y" are passed as given.
 */
public class Leads
{
  public static final String RCS_ID = "$Header: Leads.java 120.2 2007/12/20 00:10:24 msmith ship $";
  public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, 
                                                                                "oracle.apps.iem.solo.customer");

  /**
   * Built from a double; this gives an exact value only because 2.0 is exactly representable.
   */
  public static final BigDecimal API_VERSION_NUMBER = new BigDecimal(2.0);
  public static final String INIT_MSG_LIST = "T";
  public static final String COMMIT_CONSTANT = "F";
  public static final BigDecimal DEFAULT_SALESFORCE_MEMBER = new BigDecimal(0.0);
  public static final String CHECK_ACCESS_FLAG = "Y";
  public static final BigDecimal VALIDATION_LEVEL = new BigDecimal(90.0);

  /**
   * One-element array holding the created lead id.
   */
  private BigDecimal[] xSalesLeadId = new BigDecimal[1];
  
  protected AsLeadsPubHeaderRec leadRec= null;
  
  public Leads()
  {
  }
  
  /**
   * Ignores userID and always returns 0; no lead record is used here.
   */
  public long createLeads(String userID) throws Exception
  {    
    long leadID = 0;
    
    return leadID;
  }
  
  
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
