/*
 * Stand-in for the knowledge-base category API: adds, renames and deletes categories, links a
 * category under a parent, lists a category's ancestors and its items, on AMV_C_CATEGORIES_B and
 * AMV_C_CHL_ITEM_MATCH.
 */
package oracle.apps.amv.category;

import java.sql.SQLException;
import java.math.BigDecimal;
import java.util.List;

import oracle.apps.amv.AmvDb;
import oracle.jdbc.OracleConnection;

public class AmvCategoryPvt {
    private static final String TABLE = "AMV_C_CATEGORIES_B";

    /**
     * None of the five methods that take a commit argument use it, so nothing is committed in this
     * stub, unlike Oracle Applications APIs, which commit when it is FND_API.G_TRUE ('T'). The API
     * version they are given is never checked either.
     */
    public static void addCategory(OracleConnection conn, BigDecimal apiVersion, String initMsgList, String commit,
        BigDecimal validationLevel, String[] status, BigDecimal[] count, String[] data, String checkLogin,
        BigDecimal applicationId, String name, String description, BigDecimal parentId, String parentName,
        BigDecimal order, BigDecimal[] categoryId) throws SQLException {
        if (AmvDb.missing(name) || find(conn, name, parentId) != null) {
            AmvDb.error(status, count, data, "Category name missing or already used: " + name);
            return;
        }
        BigDecimal id = AmvDb.nextval(conn, "AMV_C_CATEGORIES_B_S");
        AmvDb.update(conn, "INSERT INTO " + TABLE + " (CHANNEL_CATEGORY_ID, CHANNEL_CATEGORY_NAME, DESCRIPTION, "
            + "PARENT_CHANNEL_CATEGORY_ID, CHANNEL_CATEGORY_ORDER, OBJECT_VERSION_NUMBER, APPLICATION_ID, CREATED_BY, "
            + "CREATION_DATE, LAST_UPDATE_DATE) VALUES (?, ?, ?, ?, ?, 1, ?, ?, SYSDATE, SYSDATE)",
            new Object[] { id, name, AmvDb.missing(description) ? null : description,
                AmvDb.missing(parentId) ? null : parentId, AmvDb.missing(order) ? BigDecimal.ZERO : order,
                applicationId, AmvDb.userId() });
        categoryId[0] = id;
        AmvDb.ok(status, count, data);
    }

    /** Deletes the category (by id, or by name when the id is missing) and its item links. */
    public static void deleteCategory(OracleConnection conn, BigDecimal apiVersion, String initMsgList, String commit,
        BigDecimal validationLevel, String[] status, BigDecimal[] count, String[] data, String checkLogin,
        BigDecimal applicationId, BigDecimal categoryId, String categoryName, BigDecimal parentId, String parentName)
        throws SQLException {
        BigDecimal id = AmvDb.missing(categoryId) ? find(conn, categoryName, parentId) : categoryId;
        if (id == null) {
            AmvDb.error(status, count, data, "No such category: " + categoryName);
            return;
        }
        if (AmvDb.number(AmvDb.value(conn, "SELECT COUNT(*) FROM " + TABLE + " WHERE PARENT_CHANNEL_CATEGORY_ID = ?",
            new Object[] { id })).intValue() > 0) {
            AmvDb.error(status, count, data, "The category has subcategories.");
            return;
        }
        AmvDb.update(conn, "DELETE FROM AMV_C_CHL_ITEM_MATCH WHERE CHANNEL_CATEGORY_ID = ?", new Object[] { id });
        AmvDb.update(conn, "DELETE FROM " + TABLE + " WHERE CHANNEL_CATEGORY_ID = ?", new Object[] { id });
        AmvDb.ok(status, count, data);
    }

    /** Renames the category and sets its description; missing values are left as they are. */
    public static void updateCategory(OracleConnection conn, BigDecimal apiVersion, String initMsgList, String commit,
        BigDecimal validationLevel, String[] status, BigDecimal[] count, String[] data, String checkLogin,
        BigDecimal objectVersion, BigDecimal applicationId, BigDecimal categoryId, String categoryName,
        BigDecimal parentId, String parentName, BigDecimal order, String newName, String newDescription)
        throws SQLException {
        BigDecimal id = AmvDb.missing(categoryId) ? find(conn, categoryName, parentId) : categoryId;
        if (id == null) {
            AmvDb.error(status, count, data, "No such category: " + categoryName);
            return;
        }
        if (!AmvDb.missing(newName))
            AmvDb.update(conn, "UPDATE " + TABLE + " SET CHANNEL_CATEGORY_NAME = ? WHERE CHANNEL_CATEGORY_ID = ?",
                new Object[] { newName, id });
        if (!AmvDb.missing(newDescription))
            AmvDb.update(conn, "UPDATE " + TABLE + " SET DESCRIPTION = ? WHERE CHANNEL_CATEGORY_ID = ?",
                new Object[] { newDescription, id });
        touch(conn, id);
        AmvDb.ok(status, count, data);
    }

    public static void addCategoryparent(OracleConnection conn, BigDecimal apiVersion, String initMsgList,
        String commit, BigDecimal validationLevel, String[] status, BigDecimal[] count, String[] data,
        String checkLogin, BigDecimal objectVersion, BigDecimal childId, BigDecimal parentId, String flag)
        throws SQLException {
        for (BigDecimal p = parentId; p != null; p = parentOf(conn, p)) {
            if (p.compareTo(childId) == 0) {
                AmvDb.error(status, count, data, "A category cannot be placed under itself.");
                return;
            }
        }
        AmvDb.update(conn, "UPDATE " + TABLE + " SET PARENT_CHANNEL_CATEGORY_ID = ? WHERE CHANNEL_CATEGORY_ID = ?",
            new Object[] { parentId, childId });
        touch(conn, childId);
        AmvDb.ok(status, count, data);
    }

    public static void removeCategoryparent(OracleConnection conn, BigDecimal apiVersion, String initMsgList,
        String commit, BigDecimal validationLevel, String[] status, BigDecimal[] count, String[] data,
        String checkLogin, BigDecimal childId, BigDecimal parentId) throws SQLException {
        AmvDb.update(conn, "UPDATE " + TABLE + " SET PARENT_CHANNEL_CATEGORY_ID = NULL WHERE CHANNEL_CATEGORY_ID = ? "
            + "AND PARENT_CHANNEL_CATEGORY_ID = ?", new Object[] { childId, parentId });
        touch(conn, childId);
        AmvDb.ok(status, count, data);
    }

    /** The category itself (level 0), then its parent (level 1) and so on up to the top. */
    public static void getCatparentshierarchy(OracleConnection conn, BigDecimal apiVersion, String initMsgList,
        BigDecimal validationLevel, String[] status, BigDecimal[] count, String[] data, String checkLogin,
        BigDecimal categoryId, AmvCatHierarchyObjType[][] hierarchy) throws SQLException {
        java.util.Vector chain = new java.util.Vector();
        for (BigDecimal id = categoryId; id != null && chain.size() < 100; id = parentOf(conn, id)) {
            String name = AmvDb.string(AmvDb.value(conn,
                "SELECT CHANNEL_CATEGORY_NAME FROM " + TABLE + " WHERE CHANNEL_CATEGORY_ID = ?", new Object[] { id }));
            if (name == null)
                break;
            chain.addElement(new AmvCatHierarchyObjType(new BigDecimal(chain.size()), id, name));
        }
        hierarchy[0] = (AmvCatHierarchyObjType[]) chain.toArray(new AmvCatHierarchyObjType[chain.size()]);
        AmvDb.ok(status, count, data);
    }

    /**
     * The items of the category (of every category when the id is missing), as id and name,
     * level 0; with includeSubcategories "T" also those of its subcategories, at their level.
     */
    public static void getItemspercategory(OracleConnection conn, BigDecimal apiVersion, String initMsgList,
        BigDecimal validationLevel, String[] status, BigDecimal[] count, String[] data, String checkLogin,
        BigDecimal categoryId, String includeSubcategories, AmvCatHierarchyObjType[][] items) throws SQLException {
        java.util.Vector out = new java.util.Vector();
        String sql = "SELECT DISTINCT i.ITEM_ID, i.ITEM_NAME FROM JTF_AMV_ITEMS_B i, AMV_C_CHL_ITEM_MATCH m "
            + "WHERE m.ITEM_ID = i.ITEM_ID" + (AmvDb.missing(categoryId) ? "" : " AND m.CHANNEL_CATEGORY_ID = ?")
            + " ORDER BY i.ITEM_NAME";
        addItems(conn, sql, AmvDb.missing(categoryId) ? null : categoryId, 0, "T".equals(includeSubcategories), out);
        items[0] = (AmvCatHierarchyObjType[]) out.toArray(new AmvCatHierarchyObjType[out.size()]);
        AmvDb.ok(status, count, data);
    }

    private static void addItems(OracleConnection conn, String sql, BigDecimal categoryId, int level,
        boolean deep, java.util.Vector out) throws SQLException {
        List rows = AmvDb.rows(conn, sql, categoryId == null ? null : new Object[] { categoryId });
        for (int i = 0; i < rows.size(); i++) {
            Object[] r = (Object[]) rows.get(i);
            out.addElement(new AmvCatHierarchyObjType(new BigDecimal(level), AmvDb.number(r[0]), AmvDb.string(r[1])));
        }
        if (!deep || categoryId == null || level > 50)
            return;
        List subs = AmvDb.rows(conn, "SELECT CHANNEL_CATEGORY_ID FROM " + TABLE + " WHERE PARENT_CHANNEL_CATEGORY_ID = ?",
            new Object[] { categoryId });
        for (int i = 0; i < subs.size(); i++)
            addItems(conn, sql, AmvDb.number(((Object[]) subs.get(i))[0]), level + 1, true, out);
    }

    private static BigDecimal parentOf(OracleConnection conn, BigDecimal id) throws SQLException {
        return AmvDb.number(AmvDb.value(conn,
            "SELECT PARENT_CHANNEL_CATEGORY_ID FROM " + TABLE + " WHERE CHANNEL_CATEGORY_ID = ?", new Object[] { id }));
    }

    private static BigDecimal find(OracleConnection conn, String name, BigDecimal parentId) throws SQLException {
        if (AmvDb.missing(parentId))
            return AmvDb.number(AmvDb.value(conn, "SELECT CHANNEL_CATEGORY_ID FROM " + TABLE
                + " WHERE CHANNEL_CATEGORY_NAME = ? AND PARENT_CHANNEL_CATEGORY_ID IS NULL", new Object[] { name }));
        return AmvDb.number(AmvDb.value(conn, "SELECT CHANNEL_CATEGORY_ID FROM " + TABLE
            + " WHERE CHANNEL_CATEGORY_NAME = ? AND PARENT_CHANNEL_CATEGORY_ID = ?", new Object[] { name, parentId }));
    }

    private static void touch(OracleConnection conn, BigDecimal id) throws SQLException {
        AmvDb.update(conn, "UPDATE " + TABLE + " SET OBJECT_VERSION_NUMBER = OBJECT_VERSION_NUMBER + 1, "
            + "LAST_UPDATE_DATE = SYSDATE WHERE CHANNEL_CATEGORY_ID = ?", new Object[] { id });
    }
}
