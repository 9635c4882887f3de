/*
 * Stand-in for the knowledge-base item's area record (areas are not used here; lists stay empty).
 */
package oracle.apps.amv.item;

import java.math.BigDecimal;

public class AmvAreaObjType {
    public BigDecimal area_id;
    public String area_code;
}
