/*
 * Part of the database stand-in: one call of a stored procedure, as a procedure stand-in in
 * dbstub.proc sees it. Arguments are addressed by their position in the procedure's argument
 * list (1 is the first); position 0 is a function's return value. An argument is either a
 * literal of the PL/SQL block or a bound value.
 */
package dbstub;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import oracle.apps.jtf.base.session.FWSession;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.Datum;

public final class Call {
    /** The caller's connection; the call runs in the caller's transaction. */
    public final OracleConnection conn;
    /** The H2 connection behind it, for the stand-in's own SQL. */
    public final Connection db;
    final String name;
    final Object[] args;
    final PlsqlCall stmt;

    Call(OracleConnection conn, String name, Object[] args, PlsqlCall stmt) {
        this.conn = conn;
        this.db = Database.unwrap(conn);
        this.name = name;
        this.args = args;
        this.stmt = stmt;
    }

    /** The number of arguments the block passes. */
    public int size() {
        return args.length - 1;
    }

    /** An IN value: a literal, a bound value, or null. */
    public Object get(int pos) {
        if (pos >= args.length)
            return null;
        Object a = args[pos];
        if (a instanceof PlsqlCall.Bind)
            return stmt.inValue(((PlsqlCall.Bind) a).index);
        return a;
    }

    public String string(int pos) throws SQLException {
        Object v = plain(get(pos));
        if (v instanceof BigDecimal)
            return ((BigDecimal) v).toPlainString();
        return v == null ? null : v.toString();
    }

    public BigDecimal number(int pos) throws SQLException {
        Object v = plain(get(pos));
        if (v == null || v instanceof BigDecimal)
            return (BigDecimal) v;
        if (v instanceof Boolean)
            return ((Boolean) v).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
        String s = v.toString().trim();
        return s.length() == 0 ? null : new BigDecimal(s);
    }

    public Timestamp date(int pos) throws SQLException {
        Object v = plain(get(pos));
        if (v == null || v instanceof Timestamp)
            return (Timestamp) v;
        if (v instanceof java.util.Date)
            return new Timestamp(((java.util.Date) v).getTime());
        return Timestamp.valueOf(v.toString());
    }

    /** The elements of a collection argument; an absent collection is empty. */
    public Object[] array(int pos) throws SQLException {
        Object v = get(pos);
        if (v == null)
            return new Object[0];
        if (v instanceof ARRAY)
            return (Object[]) ((ARRAY) v).getArray();
        if (v instanceof java.sql.Array)
            return (Object[]) ((java.sql.Array) v).getArray();
        if (v instanceof Object[])
            return (Object[]) v;
        if (v instanceof List)
            return ((List) v).toArray();
        return new Object[] { v };
    }

    private static Object plain(Object v) throws SQLException {
        if (v instanceof Datum)
            return ((Datum) v).toJdbc();
        if (v instanceof Number && !(v instanceof BigDecimal))
            return new BigDecimal(v.toString());
        return v;
    }

    /** Sets an OUT value. A collection OUT value may be a List or an array. */
    public void set(int pos, Object value) throws SQLException {
        if (pos == 0) {
            if (!(args[0] instanceof PlsqlCall.Bind))
                throw new SQLException("ORA-06550: " + name + " is called as a procedure, not a function");
        } else if (pos >= args.length || !(args[pos] instanceof PlsqlCall.Bind)) {
            // An OUT value is dropped for a position that the block passes as a literal or does
            // not pass at all. Oracle rejects a literal as an OUT argument when it compiles the
            // block.
            return;
        }
        if (value instanceof List)
            value = ((List) value).toArray();
        stmt.outValue(((PlsqlCall.Bind) args[pos]).index, value);
    }

    /** Sets the usual x_return_status, x_msg_count and x_msg_data at pos, pos+1 and pos+2. */
    public void status(int pos, String status, String message) throws SQLException {
        if (message != null)
            message(message);
        set(pos, status);
        set(pos + 1, new BigDecimal(message == null ? 0 : 1));
        set(pos + 2, message);
    }

    /** Puts a message on the session's message stack, for the caller to read after an error. */
    public void message(String message) {
        List stack = Database.messages(db);
        synchronized (stack) {
            stack.add(message);
        }
    }

    /** FND_GLOBAL.USER_ID: the signed-in or service user, as GeneralUtil.getUserID() gives it. */
    public static BigDecimal userId() {
        return new BigDecimal(GeneralUtil.getUserID().intValue());
    }

    /** FND_GLOBAL.LOGIN_ID: the session's login (-1 without one). */
    public static BigDecimal loginId() {
        FWSession s = ServletSessionManager.getSession();
        return new BigDecimal(s == null ? -1 : s.getFWAppsContext().getLoginId());
    }

    public void ok(int pos) throws SQLException {
        status(pos, "S", null);
    }

    /** Commits when the p_commit argument at pos is true ('T'). */
    public void commitIf(int pos) throws SQLException {
        if ("T".equalsIgnoreCase(string(pos)) && !db.getAutoCommit())
            db.commit();
    }

    // Helpers for the stand-in's own SQL, on the H2 connection, with ? placeholders.

    public List rows(String sql, Object[] params) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        try {
            bind(ps, params);
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            List out = new ArrayList();
            while (rs.next()) {
                Object[] row = new Object[md.getColumnCount()];
                for (int i = 0; i < row.length; i++)
                    row[i] = Database.plain(rs.getObject(i + 1));
                out.add(row);
            }
            rs.close();
            return out;
        } finally {
            ps.close();
        }
    }

    /** The first column of the first row, or null. */
    public Object value(String sql, Object[] params) throws SQLException {
        List r = rows(sql, params);
        return r.isEmpty() ? null : ((Object[]) r.get(0))[0];
    }

    public int update(String sql, Object[] params) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        try {
            bind(ps, params);
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    public BigDecimal nextval(String sequence) throws SQLException {
        return (BigDecimal) plain(value("SELECT " + sequence + ".NEXTVAL FROM DUAL", null));
    }

    /** The given column of every row, as a list (for a collection OUT value). */
    public static List column(List rows, int col) {
        List out = new ArrayList(rows.size());
        for (int i = 0; i < rows.size(); i++)
            out.add(((Object[]) rows.get(i))[col]);
        return out;
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        if (params == null)
            return;
        for (int i = 0; i < params.length; i++)
            ps.setObject(i + 1, plain(params[i]));
    }
}
