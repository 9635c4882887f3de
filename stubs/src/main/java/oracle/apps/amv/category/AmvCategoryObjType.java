/*
 * Stand-in for the knowledge-base category record (a row of AMV_C_CATEGORIES_B).
 */
package oracle.apps.amv.category;

import java.math.BigDecimal;

public class AmvCategoryObjType {
    public static final String RCS_ID = "stand-in";
    public BigDecimal category_id;
    public BigDecimal object_version_number;
    public String category_name;
    public String description;
    public BigDecimal parent_category_id;
    public BigDecimal category_order;
    /** Number of subcategories. */
    public BigDecimal channel_count;
    /** Number of items in the category. */
    public BigDecimal count;
}
