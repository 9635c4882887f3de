/*
 * Stand-in for the knowledge-base hierarchy record: an id, its name and its level.
 */
package oracle.apps.amv.category;

import java.math.BigDecimal;

public class AmvCatHierarchyObjType {
    public BigDecimal hierarchy_level;
    public BigDecimal id;
    public String name;

    public AmvCatHierarchyObjType(BigDecimal level, BigDecimal id, String name) {
        this.hierarchy_level = level;
        this.id = id;
        this.name = name;
    }
}
