/*
 * Stand-in for oracle.apps.fnd.framework.server.OAViewObjectImpl: a view object. It runs its
 * definition's query (wrapped as SELECT * FROM (query) QRSLT WHERE where-clause ORDER BY ...)
 * on the transaction's connection, with the where-clause parameters bound to :1, :2, ... (or ?
 * in order), and keeps the rows it brought back and the rows inserted into it. Attribute values
 * of entity usages live in the transaction's entities, so a change through one view shows in
 * every view of the same entity row. A view that is the detail of a view link follows the
 * current row of its master.
 */
package oracle.apps.fnd.framework.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.apps.fnd.framework.OAViewObject;
import oracle.jbo.NameValuePairs;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.Definitions;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * executeQuery empties the shared rows list except for new or initialized rows that still match
 * the master's current row, builds the statement and its bind list through sql and placeholders,
 * then fetch turns each result row into entity instances found or loaded through the transaction
 * plus an array of non-entity values. Readers go through live, which runs the query on first use
 * or after the master's current row changes and drops deleted or dead rows. The default cursor and
 * every named cursor index into that same list, so an insert through one shifts positions seen by
 * the others.
 */
public class OAViewObjectImpl implements OAViewObject {
    private String name;
    ViewDefImpl def;
    private OADBTransaction txn;
    private OAApplicationModuleImpl am;
    private String where;
    private String orderBy;
    private final List params = new ArrayList();
    private int maxFetch = -1;
    private boolean executed;
    private boolean prepared = true;
    final List rows = new ArrayList();
    private final Cursor cursor = new Cursor(null);
    private final Map iterators = new HashMap();
    /** When this view is the detail of a link: its master, the attribute pairs and the master row last followed. */
    private OAViewObjectImpl master;
    private String[] masterAttrs;
    private String[] detailAttrs;
    private Row followed;

    public OAViewObjectImpl() {
    }

    /** A view object instance of the named view definition. */
    static OAViewObjectImpl create(String name, String defName, OADBTransaction txn) {
        return create(name, ViewDefImpl.findDefObject(defName), txn);
    }

    static OAViewObjectImpl create(String name, ViewDefImpl def, OADBTransaction txn) {
        String cls = def.getViewObjectClass();
        OAViewObjectImpl vo = cls == null ? new OAViewObjectImpl() : (OAViewObjectImpl) Definitions.instance(cls);
        vo.name = name;
        vo.def = def;
        vo.txn = txn;
        return vo;
    }

    void setApplicationModule(OAApplicationModuleImpl am) {
        this.am = am;
    }

    void follow(OAViewObjectImpl master, String[] masterAttrs, String[] detailAttrs) {
        this.master = master;
        this.masterAttrs = masterAttrs;
        this.detailAttrs = detailAttrs;
    }

    public String getName() {
        return name;
    }

    public DBTransaction getDBTransaction() {
        return txn;
    }

    public boolean isLoggingEnabled(int level) {
        return txn.isLoggingEnabled(level);
    }

    public void writeDiagnostics(Object module, String message, int level) {
        txn.writeDiagnostics(module, message, level);
    }

    // The query.

    public void setWhereClause(String where) {
        this.where = where;
    }

    public void setOrderByClause(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setWhereClauseParam(int index, Object value) {
        while (params.size() <= index)
            params.add(null);
        params.set(index, value);
    }

    public void setWhereClauseParams(Object[] values) {
        params.clear();
        for (int i = 0; values != null && i < values.length; i++)
            params.add(values[i]);
    }

    public void setMaxFetchSize(int size) {
        maxFetch = size;
    }

    /** A view not prepared for execution brings back no rows from its query. */
    public void setPreparedForExecution(boolean prepared) {
        this.prepared = prepared;
    }

    /** Runs the query again; rows inserted and not yet saved stay. */
    public void executeQuery() {
        List kept = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            OAViewRowImpl r = (OAViewRowImpl) rows.get(i);
            byte s = r.getRowStatus();
            if ((s == Row.STATUS_NEW || s == Row.STATUS_INITIALIZED) && linked(r))
                kept.add(r);
        }
        rows.clear();
        rows.addAll(kept);
        executed = true;
        followed = master == null ? null : master.getCurrentRow();
        cursor.reset();
        resetIterators();
        if (!prepared || maxFetch == 0 || def.getQuery() == null || (master != null && followed == null))
            return;
        List binds = new ArrayList();
        String sql = sql(binds);
        try {
            PreparedStatement ps = txn.getJdbcConnection().prepareStatement(sql);
            try {
                for (int i = 0; i < binds.size(); i++)
                    ps.setObject(i + 1, toJdbc(binds.get(i)));
                ResultSet rs = ps.executeQuery();
                fetch(rs);
                rs.close();
            } finally {
                ps.close();
            }
        } catch (SQLException e) {
            throw new IllegalStateException(name + ": " + e.getMessage() + " in " + sql);
        }
    }

    private boolean linked(Row r) {
        if (master == null)
            return true;
        Row m = master.getCurrentRow();
        if (m == null)
            return false;
        for (int i = 0; i < detailAttrs.length; i++) {
            Object a = r.getAttribute(detailAttrs[i]);
            Object b = m.getAttribute(masterAttrs[i]);
            if (a == null ? b != null : !a.equals(b))
                return false;
        }
        return true;
    }

    /** The statement to run, and in binds the values for its placeholders in order. */
    private String sql(List binds) {
        String q = def.getQuery();
        StringBuffer w = new StringBuffer();
        if (where != null && where.trim().length() > 0)
            w.append("(").append(where).append(")");
        if (w.length() > 0 || orderBy != null || master != null)
            q = "SELECT * FROM (" + q + ") QRSLT";
        if (w.length() > 0)
            q += " WHERE " + w;
        placeholders(q, binds);
        if (master != null) {
            AttributeDefImpl[] a = attrs();
            for (int i = 0; i < detailAttrs.length; i++) {
                q += (i == 0 && w.length() == 0 ? " WHERE " : " AND ") + a[index(detailAttrs[i])].getColumnName() + " = ?";
                binds.add(followed.getAttribute(masterAttrs[i]));
            }
        }
        if (orderBy != null && orderBy.trim().length() > 0)
            q += " ORDER BY " + orderBy;
        return q;
    }

    /** Collects the values of the placeholders of q, in order: :n is parameter n, ? and :name the next. */
    private void placeholders(String q, List binds) {
        int next = 0;
        for (int i = 0; i < q.length(); i++) {
            char c = q.charAt(i);
            if (c == '\'') {
                i = q.indexOf('\'', i + 1);
                if (i < 0)
                    break;
            } else if (c == '?') {
                binds.add(param(next++));
            } else if (c == ':' && i + 1 < q.length() && Character.isJavaIdentifierPart(q.charAt(i + 1))) {
                int j = i + 1;
                while (j < q.length() && Character.isJavaIdentifierPart(q.charAt(j)))
                    j++;
                String n = q.substring(i + 1, j);
                if (n.matches("\\d+"))
                    binds.add(param(Integer.parseInt(n) - 1));
                else
                    binds.add(param(next++));
                i = j - 1;
            }
        }
    }

    private Object param(int i) {
        return i < params.size() ? params.get(i) : null;
    }

    private static Object toJdbc(Object v) throws SQLException {
        if (v instanceof oracle.sql.Datum)
            return ((oracle.sql.Datum) v).toJdbc();
        return v;
    }

    private void fetch(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        Map columns = new HashMap();
        String[] labels = new String[md.getColumnCount()];
        for (int i = 1; i <= labels.length; i++) {
            labels[i - 1] = md.getColumnLabel(i);
            columns.put(labels[i - 1].toUpperCase(), new Integer(i));
        }
        if (def.getAttributeDefs() == null)
            def.setColumns(labels);
        AttributeDefImpl[] a = def.getAttributeDefs();
        EntityDefImpl[] ents = def.getEntityDefs();
        while (rs.next() && (maxFetch < 0 || rows.size() < maxFetch)) {
            Object[][] ev = new Object[ents.length][];
            for (int u = 0; u < ents.length; u++)
                ev[u] = new Object[ents[u].getAttributeDefs().length];
            Object[] local = new Object[a.length];
            for (int i = 0; i < a.length; i++) {
                Integer col = a[i].getColumnName() == null ? null : (Integer) columns.get(a[i].getColumnName().toUpperCase());
                if (col == null)
                    continue;
                Object v = rs.getObject(col.intValue());
                if (v instanceof java.math.BigDecimal || v instanceof Integer || v instanceof Long)
                    v = new oracle.jbo.domain.Number(v);
                else if (v instanceof java.util.Date)
                    v = new oracle.jbo.domain.Date(new Timestamp(((java.util.Date) v).getTime()));
                else if (v instanceof java.sql.Clob)
                    v = ((java.sql.Clob) v).getSubString(1, (int) ((java.sql.Clob) v).length());
                int u = ViewDefImpl.entityUsage(a[i]);
                if (u >= 0)
                    ev[u][ViewDefImpl.entityAttr(a[i])] = v;
                else
                    local[i] = a[i].convert(v);
            }
            EntityImpl[] es = new EntityImpl[ents.length];
            for (int u = 0; u < ents.length; u++)
                es[u] = ((DBTransactionImpl) txn).findOrLoad(ents[u], ev[u]);
            OAViewRowImpl r = newRow(es, local);
            r.state = Row.STATUS_UNMODIFIED;
            rows.add(r);
        }
    }

    private OAViewRowImpl newRow(EntityImpl[] es, Object[] local) {
        String cls = def.getRowClass();
        OAViewRowImpl r = cls == null ? new OAViewRowImpl() : (OAViewRowImpl) Definitions.instance(cls);
        r.vo = this;
        r.entities = es;
        r.local = local;
        return r;
    }

    AttributeDefImpl[] attrs() {
        if (def.getAttributeDefs() == null) {
            if (!executed && def.getQuery() != null)
                executeQuery();
            if (def.getAttributeDefs() == null)
                def.setColumns(new String[0]);
        }
        return def.getAttributeDefs();
    }

    int index(String attr) {
        AttributeDefImpl[] a = attrs();
        for (int i = 0; i < a.length; i++)
            if (a[i].getName().equalsIgnoreCase(attr))
                return i;
        throw new IllegalArgumentException(name + " has no attribute " + attr);
    }

    /** Runs the query when it has not run, or when the master's current row changed. */
    void ensure() {
        if (!executed || (master != null && master.getCurrentRow() != followed))
            executeQuery();
    }

    /** The rows still alive (rows whose entity was removed elsewhere drop out). */
    List live() {
        ensure();
        for (int i = rows.size() - 1; i >= 0; i--) {
            byte s = ((OAViewRowImpl) rows.get(i)).getRowStatus();
            if (s == Row.STATUS_DEAD || s == Row.STATUS_DELETED)
                rows.remove(i);
        }
        return rows;
    }

    // Rows.

    /** A new row; its entities are created (with the link attributes of the master's current row). */
    public Row createRow() {
        ensure();
        EntityDefImpl[] ents = def.getEntityDefs();
        AttributeDefImpl[] a = attrs();
        NameValuePairs[] init = new NameValuePairs[ents.length];
        for (int u = 0; u < ents.length; u++)
            init[u] = new NameValuePairs();
        Object[] local = new Object[a.length];
        if (master != null && master.getCurrentRow() != null) {
            for (int i = 0; i < detailAttrs.length; i++) {
                int j = index(detailAttrs[i]);
                Object v = a[j].convert(master.getCurrentRow().getAttribute(masterAttrs[i]));
                int u = ViewDefImpl.entityUsage(a[j]);
                if (u >= 0)
                    init[u].setAttribute(ents[u].getAttributeDefs()[ViewDefImpl.entityAttr(a[j])].getName(), v);
                else
                    local[j] = v;
            }
        }
        EntityImpl[] es = new EntityImpl[ents.length];
        for (int u = 0; u < ents.length; u++)
            es[u] = ((DBTransactionImpl) txn).createEntity(ents[u], init[u]);
        OAViewRowImpl r = newRow(es, local);
        r.state = Row.STATUS_NEW;
        return r;
    }

    public void insertRow(Row row) {
        cursor.insertRow(row);
    }

    public void insertRowAtRangeIndex(int index, Row row) {
        cursor.insertRowAtRangeIndex(index, row);
    }

    void removed(OAViewRowImpl r) {
        rows.remove(r);
    }

    public Row[] getFilteredRows(String attrName, Object attrValue) {
        List l = live();
        List out = new ArrayList();
        for (int i = 0; i < l.size(); i++) {
            Object v = ((Row) l.get(i)).getAttribute(attrName);
            if (v == null ? attrValue == null : v.equals(attrValue))
                out.add(l.get(i));
        }
        return (Row[]) out.toArray(new Row[out.size()]);
    }

    public Row getFirstFilteredRow(String attrName, Object attrValue) {
        Row[] r = getFilteredRows(attrName, attrValue);
        return r.length == 0 ? null : r[0];
    }

    public int getFetchedRowCount() {
        return executed ? live().size() : 0;
    }

    public int getRowCount() {
        return live().size();
    }

    /** Drops the rows; the next access runs the query again. */
    public void clearCache() {
        rows.clear();
        executed = false;
        cursor.reset();
        resetIterators();
    }

    /** Removes this view object from its application module. */
    public void remove() {
        rows.clear();
        iterators.clear();
        if (am != null)
            am.removed(this);
    }

    public RowSetIterator createRowSetIterator(String name) {
        Cursor c = new Cursor(name);
        if (name != null)
            iterators.put(name, c);
        return c;
    }

    public RowSetIterator findRowSetIterator(String name) {
        return (RowSetIterator) iterators.get(name);
    }

    private void resetIterators() {
        for (java.util.Iterator i = iterators.values().iterator(); i.hasNext();)
            ((Cursor) i.next()).reset();
    }

    // The default iterator.

    public Row first() {
        return cursor.first();
    }

    public Row next() {
        return cursor.next();
    }

    public boolean hasNext() {
        return cursor.hasNext();
    }

    public void reset() {
        cursor.reset();
    }

    public Row getCurrentRow() {
        return cursor.getCurrentRow();
    }

    public Row getRowAtRangeIndex(int index) {
        return cursor.getRowAtRangeIndex(index);
    }

    public int setRangeSize(int size) {
        return cursor.setRangeSize(size);
    }

    public int setRangeStart(int start) {
        return cursor.setRangeStart(start);
    }

    public void closeRowSetIterator() {
    }

    /** A cursor over the view's rows: a current row, and a range of rows. */
    private final class Cursor implements RowSetIterator {
        private final String cursorName;
        private Row current;
        private int rangeStart;
        private int rangeSize = -1;
        /** Set when next() went past the last row. */
        private boolean after;

        Cursor(String cursorName) {
            this.cursorName = cursorName;
        }

        private int pos() {
            return current == null ? -1 : live().indexOf(current);
        }

        private Row at(int i) {
            List l = live();
            current = i >= 0 && i < l.size() ? (Row) l.get(i) : null;
            return current;
        }

        public Row first() {
            after = false;
            return at(0);
        }

        public Row next() {
            if (current == null && after)
                return null;
            int p = pos();
            Row r = at(p + 1);
            after = r == null;
            return r;
        }

        public boolean hasNext() {
            if (current == null && after)
                return false;
            return pos() + 1 < live().size();
        }

        public void reset() {
            current = null;
            after = false;
        }

        public Row getCurrentRow() {
            if (current != null && !live().contains(current))
                current = null;
            return current;
        }

        public int getRowCount() {
            return live().size();
        }

        public Row createRow() {
            return OAViewObjectImpl.this.createRow();
        }

        /** Inserts the row before the current row (at the start when there is none); it becomes current. */
        public void insertRow(Row row) {
            int p = pos();
            live().add(p < 0 ? 0 : p, row);
            current = row;
            after = false;
        }

        public void insertRowAtRangeIndex(int index, Row row) {
            List l = live();
            int i = Math.min(rangeStart + index, l.size());
            l.add(i, row);
            current = row;
            after = false;
        }

        public Row getRowAtRangeIndex(int index) {
            List l = live();
            int i = rangeStart + index;
            if (index < 0 || (rangeSize >= 0 && index >= rangeSize) || i >= l.size())
                return null;
            return (Row) l.get(i);
        }

        public int setRangeSize(int size) {
            rangeSize = size;
            return size;
        }

        public int setRangeStart(int start) {
            rangeStart = start;
            return start;
        }

        public void closeRowSetIterator() {
            if (cursorName != null)
                iterators.remove(cursorName);
        }
    }
}
