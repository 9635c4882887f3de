/*
 * The database stand-in: H2 in Oracle compatibility mode. It opens connections, loads the
 * schema (src/main/resources/db/schema.sql and the parts' db/<part>.sql) into a new database, and wraps each connection so
 * that it answers as an Oracle JDBC connection: SQL is translated at the boundary (Sql) and
 * PL/SQL blocks are answered by the procedure stand-ins (PlsqlCall).
 */
package dbstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.BLOB;
import oracle.sql.DATE;
import oracle.sql.NUMBER;

public final class Database {
    /** The host's tables, then each part's tables where that part ships them. */
    private static final String[] SCHEMA = { "schema", "emta", "solo", "sss", "spv", "ssa", "diag" };
    private static final Set loaded = new HashSet();
    private static final Map messages = new WeakHashMap();

    private Database() {
    }

    /** Opens a connection to the database at url, loading the schema into it when it is new. */
    public static OracleConnection connect(String url, String user, String password) throws SQLException {
        try {
            Class.forName("org.h2.Driver");
        } catch (ClassNotFoundException e) {
            throw new SQLException("H2 driver not on the class path");
        }
        Connection c = DriverManager.getConnection(url, user, password);
        Statement set = c.createStatement();
        try {
            // The given SQL names columns VALUE and KEY, which H2 would read as keywords.
            set.execute("SET NON_KEYWORDS VALUE, KEY");
            // H2 would hand a repeated query its last result when it saw no change, and a
            // commit made by another process in between can go unseen.
            set.execute("SET OPTIMIZE_REUSE_RESULTS 0");
        } finally {
            set.close();
        }
        synchronized (loaded) {
            if (!loaded.contains(url)) {
                loadSchema(c);
                loaded.add(url);
            }
        }
        return wrap(c);
    }

    /**
     * Opens the database of a DBC file (loading the schema when the database is new) and runs
     * the given SQL scripts on it: java dbstub.Database <dbc file> [script ...]
     */
    public static void main(String[] args) throws Exception {
        java.util.Properties dbc = new java.util.Properties();
        java.io.FileInputStream in = new java.io.FileInputStream(args[0]);
        try {
            dbc.load(in);
        } finally {
            in.close();
        }
        Connection c = unwrap(connect(dbc.getProperty("APPS_JDBC_URL"), dbc.getProperty("APPS_JDBC_USER", ""),
                                      dbc.getProperty("APPS_JDBC_PASSWORD", "")));
        try {
            for (int i = 1; i < args.length; i++) {
                PreparedStatement ps = c.prepareStatement("RUNSCRIPT FROM ?");
                ps.setString(1, args[i]);
                ps.execute();
                ps.close();
            }
        } finally {
            c.close();
        }
    }

    private static void loadSchema(Connection c) throws SQLException {
        ResultSet rs = c.getMetaData().getTables(null, null, "IEM_MSTEMAIL_ACCOUNTS", null);
        boolean present = rs.next();
        rs.close();
        if (present)
            return;
        Statement st = c.createStatement();
        try {
            for (int i = 0; i < SCHEMA.length; i++)
                if (Database.class.getResource("/db/" + SCHEMA[i] + ".sql") != null)
                    st.execute("RUNSCRIPT FROM 'classpath:/db/" + SCHEMA[i] + ".sql'");
        } finally {
            st.close();
        }
        if (!c.getAutoCommit())
            c.commit();
    }

    /**
     * The message stack of a connection's session: the messages that procedures put there for
     * the caller to read after an error status.
     */
    public static List messages(Connection c) {
        c = unwrap(c);
        synchronized (messages) {
            List l = (List) messages.get(c);
            if (l == null)
                messages.put(c, l = new ArrayList());
            return l;
        }
    }

    /** The H2 connection behind a connection this class handed out. */
    public static Connection unwrap(Connection c) {
        if (Proxy.isProxyClass(c.getClass()) && Proxy.getInvocationHandler(c) instanceof ConnectionHandler)
            return ((ConnectionHandler) Proxy.getInvocationHandler(c)).real;
        return c;
    }

    public static OracleConnection wrap(Connection c) {
        if (c instanceof OracleConnection)
            return (OracleConnection) c;
        return (OracleConnection) Proxy.newProxyInstance(Database.class.getClassLoader(),
            new Class[] { OracleConnection.class }, new ConnectionHandler(c));
    }

    static Object pass(Object target, Method m, Object[] args) throws Throwable {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    static OracleResultSet wrapResultSet(ResultSet rs) {
        if (rs == null || rs instanceof OracleResultSet)
            return (OracleResultSet) rs;
        return (OracleResultSet) Proxy.newProxyInstance(Database.class.getClassLoader(),
            new Class[] { OracleResultSet.class }, new ResultSetHandler(rs));
    }

    private static final class ConnectionHandler implements InvocationHandler {
        final Connection real;

        ConnectionHandler(Connection real) {
            this.real = real;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            if (name.equals("prepareStatement")) {
                args[0] = Sql.translate((String) args[0]);
                PreparedStatement ps = (PreparedStatement) pass(real, m, args);
                StatementHandler h = new StatementHandler(ps, (OracleConnection) proxy);
                Matcher lock = LOCKED_LOB.matcher((String) args[0]);
                if (lock.matches() && (lock.group(4) != null || !real.getAutoCommit()))
                    h.lock = new String[] { lock.group(1), lock.group(2), lock.group(3) };
                return Proxy.newProxyInstance(Database.class.getClassLoader(),
                    new Class[] { OraclePreparedStatement.class }, h);
            }
            if (name.equals("prepareCall"))
                return PlsqlCall.prepare((OracleConnection) proxy, (String) args[0]);
            if (name.equals("createStatement")) {
                Statement st = (Statement) pass(real, m, args);
                return Proxy.newProxyInstance(Database.class.getClassLoader(),
                    new Class[] { Statement.class }, new StatementHandler(st, (OracleConnection) proxy));
            }
            if (name.equals("equals"))
                return Boolean.valueOf(proxy == args[0]);
            if (name.equals("hashCode"))
                return Integer.valueOf(System.identityHashCode(proxy));
            if (name.equals("toString"))
                return "OracleConnection(" + real + ")";
            return pass(real, m, args);
        }
    }

    /**
     * SELECT col FROM table WHERE ... FOR UPDATE: the LOB it gives is a locator. So is one selected
     * inside a transaction, as of a row the transaction inserted (and so holds locked).
     */
    private static final Pattern LOCKED_LOB =
        Pattern.compile("(?is)\\s*select\\s+(\\w+)\\s+from\\s+(\\w+)\\s+where\\s+(.*?)(\\s+for\\s+update(\\s+nowait)?)?\\s*");

    private static final class StatementHandler implements InvocationHandler {
        final Statement real;
        final OracleConnection conn;
        /** Column, table and condition of a SELECT ... FOR UPDATE of one LOB column. */
        String[] lock;
        final Map params = new HashMap();

        StatementHandler(Statement real, OracleConnection conn) {
            this.real = real;
            this.conn = conn;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            PreparedStatement ps = real instanceof PreparedStatement ? (PreparedStatement) real : null;
            if (name.equals("setARRAY")) {
                ARRAY a = (ARRAY) args[1];
                ps.setObject(((Integer) args[0]).intValue(), a == null ? null : a.getArray());
                return null;
            }
            if (name.equals("setBLOB")) {
                BLOB b = (BLOB) args[1];
                ps.setBytes(((Integer) args[0]).intValue(), b == null ? null : b.getBytes());
                return null;
            }
            if (name.equals("setNUMBER")) {
                NUMBER n = (NUMBER) args[1];
                ps.setBigDecimal(((Integer) args[0]).intValue(), n == null ? null : n.bigDecimalValue());
                return null;
            }
            if (name.equals("setDATE")) {
                DATE d = (DATE) args[1];
                ps.setTimestamp(((Integer) args[0]).intValue(), d == null ? null : d.timestampValue());
                return null;
            }
            // Column type hints and the row prefetch count are dropped. H2 picks the column types
            // and fetch size itself, where the Oracle driver honours both.
            if (name.equals("defineColumnType") || name.equals("setRowPrefetch"))
                return null;
            if (name.equals("getConnection"))
                return conn;
            if (lock != null && name.startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer)
                params.put(args[0], args[1]);
            if (lock != null && name.equals("executeQuery") && (args == null || args.length == 0))
                return Proxy.newProxyInstance(Database.class.getClassLoader(), new Class[] { OracleResultSet.class },
                    new ResultSetHandler(ps.executeQuery(), this));
            if (args != null && args.length > 0 && args[0] instanceof String
                && (name.startsWith("execute") || name.equals("addBatch")))
                args[0] = Sql.translate((String) args[0]);
            Object out;
            try {
                out = pass(real, m, args);
            } catch (SQLException e) {
                // The Oracle driver runs an UPDATE or DELETE given to executeQuery and hands back
                // an empty result; H2 refuses it (90002).
                if (!name.equals("executeQuery") || e.getErrorCode() != 90002)
                    throw e;
                if (ps != null)
                    ps.execute();
                else
                    real.execute((String) args[0]);
                out = new org.h2.tools.SimpleResultSet();
            }
            if (out instanceof ResultSet)
                return wrapResultSet((ResultSet) out);
            return out;
        }
    }

    /**
     * A number as the Oracle driver gives it: H2 keeps an unsized NUMBER as DECFLOAT, which
     * gives 1000 back as 1E+3.
     */
    public static Object plain(Object v) {
        if (v instanceof java.math.BigDecimal && ((java.math.BigDecimal) v).scale() < 0)
            return ((java.math.BigDecimal) v).setScale(0);
        return v;
    }

    private static final class ResultSetHandler implements InvocationHandler {
        final ResultSet real;
        final StatementHandler locked;

        ResultSetHandler(ResultSet real) {
            this(real, null);
        }

        ResultSetHandler(ResultSet real, StatementHandler locked) {
            this.real = real;
            this.locked = locked;
        }

        /**
         * A LOB of a row locked FOR UPDATE: like the Oracle locator, each write goes into the
         * row at once.
         */
        private BLOB locator(byte[] b) {
            final StatementHandler h = locked;
            return new BLOB(b) {
                public int setBytes(long pos, byte[] bytes, int offset, int len) {
                    int n = super.setBytes(pos, bytes, offset, len);
                    try {
                        PreparedStatement up = unwrap(h.conn).prepareStatement(
                            "UPDATE " + h.lock[1] + " SET " + h.lock[0] + " = ? WHERE " + h.lock[2]);
                        try {
                            up.setBytes(1, getBytes());
                            // Each write stores the whole column value again, unlike an Oracle
                            // locator, which writes only the given bytes. The condition's binds
                            // are copied from position 1 up to the first unset position.
                            for (int i = 1; h.params.containsKey(new Integer(i)); i++)
                                up.setObject(i + 1, h.params.get(new Integer(i)));
                            up.executeUpdate();
                        } finally {
                            up.close();
                        }
                    } catch (SQLException e) {
                        // A failed write surfaces as an unchecked IllegalStateException, where the
                        // Oracle driver's BLOB.setBytes throws SQLException.
                        throw new IllegalStateException("LOB write failed: " + e.getMessage());
                    }
                    return n;
                }
            };
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            if (name.equals("getBLOB") || name.equals("getBlob")) {
                byte[] b = args[0] instanceof String ? real.getBytes((String) args[0])
                    : real.getBytes(((Integer) args[0]).intValue());
                if (b != null && locked != null)
                    return locator(b);
                return b == null ? null : new BLOB(b);
            }
            if (name.equals("getNUMBER")) {
                java.math.BigDecimal n = real.getBigDecimal(((Integer) args[0]).intValue());
                return n == null ? null : new NUMBER(n);
            }
            if (name.equals("getARRAY")) {
                java.sql.Array a = real.getArray(((Integer) args[0]).intValue());
                return a == null ? null : new ARRAY(new oracle.sql.ArrayDescriptor("ARRAY"), null, a.getArray());
            }
            if (name.equals("getString") || name.equals("getBigDecimal") || name.equals("getObject")) {
                Object v = args.length == 1 ? (args[0] instanceof String ? real.getObject((String) args[0])
                    : real.getObject(((Integer) args[0]).intValue())) : null;
                if (v instanceof java.math.BigDecimal) {
                    v = plain(v);
                    return name.equals("getString") ? ((java.math.BigDecimal) v).toPlainString() : v;
                }
                // The column was read once already; a text or empty value is given as it is.
                if (args.length == 1 && (v == null || v instanceof String) && !name.equals("getBigDecimal"))
                    return v;
            }
            return pass(real, m, args);
        }
    }
}
