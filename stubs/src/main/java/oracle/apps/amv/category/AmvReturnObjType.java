/*
 * Stand-in for the knowledge-base paging answer: records returned, next position, total.
 */
package oracle.apps.amv.category;

import java.math.BigDecimal;

public class AmvReturnObjType {
    public BigDecimal returned_record_count;
    public BigDecimal next_record_position;
    public BigDecimal total_record_count;
}
