/*
 * Stand-in for the knowledge-base item record (a row of JTF_AMV_ITEMS_B).
 */
package oracle.apps.amv.item;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class AmvItemObjType {
    public BigDecimal item_id;
    public BigDecimal object_version_number;
    public String item_name;
    public String description;
    /** FILE_ITEM or URL_ITEM. */
    public String item_type;
    public String url_string;
    public BigDecimal owner_id;
    public Timestamp last_update_date;
}
