/*
 * Stand-in for the knowledge-base paging request: how many records from which position.
 */
package oracle.apps.amv.category;

import java.math.BigDecimal;

public class AmvRequestObjType {
    public BigDecimal records_requested;
    public BigDecimal start_record_position;
    public String return_total_count_flag;
}
