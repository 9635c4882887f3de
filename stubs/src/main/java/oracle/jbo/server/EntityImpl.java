/*
 * Stand-in for oracle.jbo.server.EntityImpl: one row of an entity's table, held in memory. Its
 * attribute values go through the generated accessors; the transaction posts it with plain
 * INSERT, UPDATE or DELETE statements on its definition's table and columns.
 */
package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.Row;

public class EntityImpl implements AttributeList {
    public static final int DML_INSERT = 1;
    public static final int DML_UPDATE = 2;
    public static final int DML_DELETE = 3;

    EntityDefImpl def;
    DBTransactionImpl txn;
    Object[] values;
    /** The values as last read or posted; restored by a rollback. */
    Object[] saved;
    boolean[] changed;
    byte state = Row.STATUS_UNMODIFIED;
    boolean valid = true;

    public EntityImpl() {
    }

    /** Sets up a new entity; the given values (by attribute name) are set first. */
    protected void create(AttributeList attributeList) {
        if (attributeList == null)
            return;
        String[] names = attributeList.getAttributeNames();
        for (int i = 0; i < names.length; i++) {
            int j = def.getAttributeIndexOf(names[i]);
            if (j >= 0 && attributeList.getAttribute(names[i]) != null)
                setAttribute(j, attributeList.getAttribute(names[i]));
        }
    }

    public EntityDefImpl getEntityDef() {
        return def;
    }

    public DBTransaction getDBTransaction() {
        return txn;
    }

    public byte getEntityState() {
        return state;
    }

    /** Sets the state of a new entity: STATUS_INITIALIZED keeps it from being posted until it is changed. */
    public void setNewRowState(byte newState) {
        if (state == Row.STATUS_NEW || state == Row.STATUS_INITIALIZED)
            state = newState;
    }

    protected Object getAttributeInternal(int index) {
        return values[index];
    }

    protected Object getAttributeInternal(String name) {
        return values[index(name)];
    }

    protected void setAttributeInternal(int index, Object value) {
        if (state == Row.STATUS_DEAD || state == Row.STATUS_DELETED)
            throw new IllegalStateException(def.getName() + ": the row was removed");
        txn.pending(this);
        if (changed == null)
            changed = new boolean[values.length];
        changed[index] = true;
        values[index] = value;
        valid = false;
        if (state == Row.STATUS_INITIALIZED)
            state = Row.STATUS_NEW;
        else if (state == Row.STATUS_UNMODIFIED)
            state = Row.STATUS_MODIFIED;
    }

    /** Sets a value as read, not as a change. */
    public void populateAttribute(int index, Object value) {
        values[index] = value;
    }

    protected void setAttributeInternal(String name, Object value) {
        setAttributeInternal(index(name), value);
    }

    /** Calls the getter of the attribute at index; subclasses switch to their typed getters. */
    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        return getAttributeInternal(index);
    }

    /** Calls the setter of the attribute at index; subclasses switch to their typed setters. */
    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        setAttributeInternal(index, value);
    }

    public Object getAttribute(int index) {
        try {
            return getAttrInvokeAccessor(index, def.attrs[index]);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public Object getAttribute(String name) {
        return getAttribute(index(name));
    }

    public void setAttribute(int index, Object value) {
        try {
            setAttrInvokeAccessor(index, def.attrs[index].convert(value), def.attrs[index]);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public void setAttribute(String name, Object value) {
        setAttribute(index(name), value);
    }

    public int getAttributeCount() {
        return values.length;
    }

    public int getAttributeIndexOf(String name) {
        return def.getAttributeIndexOf(name);
    }

    public String[] getAttributeNames() {
        String[] n = new String[def.attrs.length];
        for (int i = 0; i < n.length; i++)
            n[i] = def.attrs[i].name;
        return n;
    }

    private int index(String name) {
        int i = def.getAttributeIndexOf(name);
        if (i < 0)
            throw new IllegalArgumentException(def.getName() + " has no attribute " + name);
        return i;
    }

    public Key getPrimaryKey() {
        Object[] k = new Object[def.keys.length];
        for (int i = 0; i < k.length; i++)
            k[i] = values[def.keys[i]];
        return new Key(k);
    }

    /** Marks the entity removed; the transaction deletes its row when it posts. */
    public void remove() {
        if (state == Row.STATUS_NEW || state == Row.STATUS_INITIALIZED) {
            state = Row.STATUS_DEAD;
            txn.forget(this);
            return;
        }
        txn.pending(this);
        state = Row.STATUS_DELETED;
    }

    /** Validates the entity when it changed since it was last validated. */
    public void validate() {
        if (!valid && (state == Row.STATUS_NEW || state == Row.STATUS_MODIFIED)) {
            // The base validateEntity in this stub is empty, so only subclass rules run, while the
            // real EntityImpl also runs the validators declared on the entity definition.
            validateEntity();
            valid = true;
        }
    }

    /** Entity-level rules; subclasses add theirs. */
    protected void validateEntity() {
    }

    /** Called just before the entity's row is written. */
    protected void prepareForDML(int operation, TransactionEvent e) {
    }

    /** Writes the entity's row: an INSERT, an UPDATE of the changed columns, or a DELETE. */
    protected void doDML(int operation, TransactionEvent e) {
        StringBuffer sql = new StringBuffer();
        java.util.List params = new java.util.ArrayList();
        AttributeDefImpl[] a = def.attrs;
        if (operation == DML_INSERT) {
            StringBuffer v = new StringBuffer();
            for (int i = 0; i < a.length; i++) {
                if (a[i].column == null)
                    continue;
                sql.append(sql.length() == 0 ? "" : ", ").append(a[i].column);
                v.append(v.length() == 0 ? "?" : ", ?");
                params.add(AttributeDefImpl.toJdbc(values[i]));
            }
            sql.insert(0, "INSERT INTO " + def.table + " (").append(") VALUES (").append(v).append(")");
        } else if (operation == DML_UPDATE) {
            for (int i = 0; i < a.length; i++) {
                if (a[i].column == null || changed == null || !changed[i])
                    continue;
                sql.append(sql.length() == 0 ? "UPDATE " + def.table + " SET " : ", ").append(a[i].column).append(" = ?");
                params.add(AttributeDefImpl.toJdbc(values[i]));
            }
            if (sql.length() == 0)
                return;
            keyCondition(sql, params);
        } else {
            sql.append("DELETE FROM ").append(def.table);
            keyCondition(sql, params);
        }
        try {
            PreparedStatement ps = txn.getJdbcConnection().prepareStatement(sql.toString());
            try {
                for (int i = 0; i < params.size(); i++)
                    ps.setObject(i + 1, params.get(i));
                ps.executeUpdate();
            } finally {
                ps.close();
            }
        } catch (SQLException x) {
            throw new IllegalStateException(def.getName() + ": " + x.getMessage() + " in " + sql);
        }
    }

    private void keyCondition(StringBuffer sql, java.util.List params) {
        if (def.keys.length == 0)
            throw new IllegalStateException(def.getName() + " has no key attribute");
        for (int i = 0; i < def.keys.length; i++) {
            AttributeDefImpl k = def.attrs[def.keys[i]];
            Object v = saved != null && saved[k.index] != null ? saved[k.index] : values[k.index];
            sql.append(i == 0 ? " WHERE " : " AND ").append(k.column).append(" = ?");
            params.add(AttributeDefImpl.toJdbc(v));
        }
    }
}
