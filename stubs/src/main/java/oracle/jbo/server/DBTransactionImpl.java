/*
 * Stand-in for oracle.jbo.server.DBTransactionImpl: the transaction of an application module,
 * over one JDBC connection to the database stand-in. It keeps the entity rows it has read (one
 * per key and entity), the changed ones in the order they changed, and posts them, commits or
 * rolls back.
 */
package oracle.jbo.server;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.Row;

public abstract class DBTransactionImpl implements DBTransaction {
    private Connection conn;
    /** Entities changed since the last post, in the order they changed. */
    private final LinkedHashSet pending = new LinkedHashSet();
    /** Entities changed or posted since the last commit. */
    private final LinkedHashSet touched = new LinkedHashSet();
    /** Entity definition to (key to entity). */
    private final Map cache = new HashMap();

    /** Opens the connection of this transaction. */
    protected abstract Connection openConnection() throws SQLException;

    public synchronized Connection getJdbcConnection() {
        try {
            if (conn == null || conn.isClosed()) {
                conn = openConnection();
                conn.setAutoCommit(false);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("cannot connect: " + e.getMessage());
        }
        return conn;
    }

    /**
     * This stub ignores noRowsPrefetch in both create methods, unlike the real transaction, which
     * uses it as the statement's row prefetch size.
     */
    public CallableStatement createCallableStatement(String sql, int noRowsPrefetch) {
        try {
            return getJdbcConnection().prepareCall(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public PreparedStatement createPreparedStatement(String sql, int noRowsPrefetch) {
        try {
            return getJdbcConnection().prepareStatement(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /** A new entity of the definition, set up by its create method. */
    public EntityImpl createEntity(EntityDefImpl def, AttributeList defaults) {
        EntityImpl e = def.newInstance();
        e.txn = this;
        e.state = Row.STATUS_NEW;
        e.valid = false;
        pending(e);
        e.create(defaults);
        return e;
    }

    /** The entity row with these fetched values (by attribute; null where not fetched). */
    public EntityImpl findOrLoad(EntityDefImpl def, Object[] fetched) {
        Map rows = (Map) cache.get(def);
        if (rows == null)
            cache.put(def, rows = new HashMap());
        EntityImpl e = def.newInstance();
        e.txn = this;
        for (int i = 0; i < fetched.length; i++)
            e.values[i] = def.attrs[i].convert(fetched[i]);
        Key k = e.getPrimaryKey();
        EntityImpl old = def.keys.length == 0 ? null : (EntityImpl) rows.get(k);
        if (old != null && old.state != Row.STATUS_DEAD) {
            for (int i = 0; i < fetched.length; i++)
                if (e.values[i] != null && (old.changed == null || !old.changed[i]))
                    old.values[i] = e.values[i];
            return old;
        }
        if (def.keys.length > 0)
            rows.put(k, e);
        return e;
    }

    /** Registers a change about to be made (the values before the transaction's first change are kept). */
    void pending(EntityImpl e) {
        if (!touched.contains(e))
            e.saved = e.state == Row.STATUS_NEW || e.state == Row.STATUS_INITIALIZED ? null
                : (Object[]) e.values.clone();
        pending.add(e);
        touched.add(e);
    }

    void forget(EntityImpl e) {
        pending.remove(e);
        touched.remove(e);
    }

    public boolean isDirty() {
        for (Iterator i = pending.iterator(); i.hasNext();)
            if (((EntityImpl) i.next()).state != Row.STATUS_INITIALIZED)
                return true;
        return false;
    }

    /** Validates the changed entities and writes them, in the order they changed. */
    public void postChanges() {
        List l = new ArrayList(pending);
        for (int i = 0; i < l.size(); i++)
            ((EntityImpl) l.get(i)).validate();
        TransactionEvent ev = new TransactionEvent(this);
        for (int i = 0; i < l.size(); i++) {
            EntityImpl e = (EntityImpl) l.get(i);
            int op = e.state == Row.STATUS_NEW ? EntityImpl.DML_INSERT
                : e.state == Row.STATUS_MODIFIED ? EntityImpl.DML_UPDATE
                : e.state == Row.STATUS_DELETED ? EntityImpl.DML_DELETE : 0;
            if (op == 0)
                continue;
            e.prepareForDML(op, ev);
            e.doDML(op, ev);
            pending.remove(e);
            e.changed = null;
            e.state = op == EntityImpl.DML_DELETE ? Row.STATUS_DEAD : Row.STATUS_UNMODIFIED;
            Map rows = (Map) cache.get(e.def);
            if (rows == null)
                cache.put(e.def, rows = new HashMap());
            if (op == EntityImpl.DML_DELETE)
                rows.remove(e.getPrimaryKey());
            else if (e.def.keys.length > 0)
                rows.put(e.getPrimaryKey(), e);
        }
    }

    public void commit() {
        postChanges();
        try {
            getJdbcConnection().commit();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage());
        }
        for (Iterator i = touched.iterator(); i.hasNext();) {
            EntityImpl e = (EntityImpl) i.next();
            if (!pending.contains(e))
                e.saved = null;
        }
        touched.retainAll(pending);
    }

    /** Undoes the database work and puts the changed entities back as they were read. */
    public void rollback() {
        try {
            getJdbcConnection().rollback();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage());
        }
        for (Iterator i = touched.iterator(); i.hasNext();) {
            EntityImpl e = (EntityImpl) i.next();
            e.changed = null;
            if (e.saved == null) {
                e.state = Row.STATUS_DEAD;
                Map rows = (Map) cache.get(e.def);
                if (rows != null && rows.get(e.getPrimaryKey()) == e)
                    rows.remove(e.getPrimaryKey());
            } else {
                e.values = e.saved;
                e.saved = null;
                e.state = Row.STATUS_UNMODIFIED;
                e.valid = true;
            }
        }
        touched.clear();
        pending.clear();
    }
}
