/*
 * Stand-in for the sales leads API's lead header record (the caller only declares one).
 */
package oracle.apps.as.leads;

import java.math.BigDecimal;

public class AsLeadsPubHeaderRec {
    public BigDecimal sales_lead_id;
    public BigDecimal customer_id;
    public String description;
}
