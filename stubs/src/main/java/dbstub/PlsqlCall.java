/*
 * Part of the database stand-in: the callable statement. It parses a one-call PL/SQL block,
 * "begin [:r :=] pkg.proc(arg, ...); end;" or "{[? =] call pkg.proc(arg, ...)}", binds IN and
 * OUT values by position, and answers the call from the stand-in class for the PL/SQL package
 * (dbstub.proc.<PackageNameInCamelCase>), whose static method of the procedure's name (case
 * and underscores aside) takes a Call. A plain COMMIT or ROLLBACK is run on the connection.
 */
package dbstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.BLOB;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.NUMBER;
import oracle.sql.STRUCT;

public final class PlsqlCall implements InvocationHandler {
    /** Package constants that blocks pass as literals. */
    private static final Map CONSTANTS = new HashMap();
    static {
        CONSTANTS.put("FND_API.G_TRUE", "T");
        CONSTANTS.put("FND_API.G_FALSE", "F");
        CONSTANTS.put("FND_API.G_VALID_LEVEL_FULL", new BigDecimal(100));
        CONSTANTS.put("FND_GLOBAL.CONC_LOGIN_ID", new BigDecimal(-1));
        CONSTANTS.put("TRUE", Boolean.TRUE);
        CONSTANTS.put("FALSE", Boolean.FALSE);
    }

    /** An argument that is a bind placeholder; index is its bind position. */
    static final class Bind {
        final int index;

        Bind(int index) {
            this.index = index;
        }
    }

    private final OracleConnection conn;
    private final String sql;
    private final String pkg;
    private final String proc;
    private final Object[] args;
    private final Map in = new HashMap();
    private final Map out = new HashMap();
    private final Map outTypes = new HashMap();
    private final Map outTypeNames = new HashMap();
    private boolean wasNull;
    private boolean closed;

    private PlsqlCall(OracleConnection conn, String sql) throws SQLException {
        this.conn = conn;
        this.sql = sql;
        String s = sql.trim();
        String low = s.toLowerCase();
        if (low.matches("(commit|rollback)\\s*;?")) {
            pkg = "";
            proc = low.startsWith("commit") ? "commit" : "rollback";
            args = new Object[1];
            return;
        }
        if (s.startsWith("{") && s.endsWith("}")) {
            s = s.substring(1, s.length() - 1).trim();
        } else if (low.startsWith("begin") && low.replaceAll("\\s+", "").endsWith("end;")) {
            s = s.substring(5, low.lastIndexOf("end")).trim();
            if (s.endsWith(";"))
                s = s.substring(0, s.length() - 1).trim();
        } else {
            // Only a single procedure or function call, a COMMIT or a ROLLBACK is accepted here.
            // Oracle runs any anonymous PL/SQL block, including declarations, loops and several
            // statements.
            throw new SQLException("ORA-06550: not a one-call PL/SQL block: " + sql);
        }
        int binds = 0;
        Object result = null;
        int assign = s.indexOf(":=");
        int eq = s.indexOf('=');
        if (assign > 0 && s.substring(0, assign).trim().matches("(:\\w+|\\?)")) {
            result = new Bind(++binds);
            s = s.substring(assign + 2).trim();
        } else if (eq > 0 && s.substring(0, eq).trim().equals("?")) {
            result = new Bind(++binds);
            s = s.substring(eq + 1).trim();
        }
        if (s.toLowerCase().startsWith("call "))
            s = s.substring(5).trim();
        int paren = s.indexOf('(');
        String qualified = (paren < 0 ? s : s.substring(0, paren)).trim();
        int dot = qualified.lastIndexOf('.');
        pkg = dot < 0 ? "" : qualified.substring(0, dot);
        proc = qualified.substring(dot + 1);
        List list = new ArrayList();
        list.add(result);
        if (paren >= 0) {
            String inner = s.substring(paren + 1, s.lastIndexOf(')'));
            List parts = splitArgs(inner);
            for (int i = 0; i < parts.size(); i++) {
                String a = ((String) parts.get(i)).trim();
                if (a.length() == 0 && parts.size() == 1)
                    break;
                if (a.matches(":\\w+|\\?"))
                    list.add(new Bind(++binds));
                else
                    list.add(literal(a));
            }
        }
        args = list.toArray();
    }

    public static OracleCallableStatement prepare(OracleConnection conn, String sql) throws SQLException {
        return (OracleCallableStatement) Proxy.newProxyInstance(PlsqlCall.class.getClassLoader(),
            new Class[] { OracleCallableStatement.class }, new PlsqlCall(conn, sql));
    }

    private static List splitArgs(String s) {
        List out = new ArrayList();
        int depth = 0;
        int last = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') {
                i = s.indexOf('\'', i + 1);
                while (i + 1 < s.length() && s.charAt(i + 1) == '\'')
                    i = s.indexOf('\'', i + 2);
            } else if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                out.add(s.substring(last, i));
                last = i + 1;
            }
        }
        out.add(s.substring(last));
        return out;
    }

    private Object literal(String a) throws SQLException {
        if (a.startsWith("'") && a.endsWith("'"))
            return a.substring(1, a.length() - 1).replace("''", "'");
        if (a.equalsIgnoreCase("null"))
            return null;
        if (a.matches("-?\\d+(\\.\\d+)?"))
            return new BigDecimal(a);
        // SYSDATE and the FND_GLOBAL ids below are fixed when the statement is prepared, using the
        // JVM clock and the thread's session. In Oracle they are evaluated by the database each
        // time the block runs.
        if (a.equalsIgnoreCase("sysdate"))
            return new Timestamp(System.currentTimeMillis());
        if (a.equalsIgnoreCase("FND_GLOBAL.USER_ID"))
            return Call.userId();
        if (a.equalsIgnoreCase("FND_GLOBAL.LOGIN_ID"))
            return Call.loginId();
        Object c = CONSTANTS.get(a.toUpperCase());
        if (c != null)
            return c;
        // Any other argument expression, such as a function call, arithmetic or concatenation, is
        // refused here. Oracle would evaluate it.
        throw new SQLException("ORA-06550: argument not understood by the stand-in: " + a + " in " + sql);
    }

    Object inValue(int index) {
        return in.get(new Integer(index));
    }

    void outValue(int index, Object value) {
        out.put(new Integer(index), value);
    }

    private void run() throws SQLException {
        if (pkg.length() == 0 && proc.equals("commit")) {
            conn.commit();
            return;
        }
        if (pkg.length() == 0 && proc.equals("rollback")) {
            conn.rollback();
            return;
        }
        String cls = "dbstub.proc." + camel(pkg);
        Class c;
        try {
            c = Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new SQLException("ORA-06550: PLS-00201: identifier '" + pkg + "." + proc + "' must be declared");
        }
        String want = proc.replace("_", "").toLowerCase();
        Method[] ms = c.getMethods();
        for (int i = 0; i < ms.length; i++) {
            if (ms[i].getName().replace("_", "").toLowerCase().equals(want)) {
                out.clear();
                // Each call starts the session's message stack afresh, as the APIs' initialisation
                // of the message list does: what a caller reads after it is that call's.
                List stack = Database.messages(conn);
                synchronized (stack) {
                    stack.clear();
                }
                try {
                    ms[i].invoke(null, new Object[] { new Call(conn, pkg + "." + proc, args, this) });
                } catch (InvocationTargetException e) {
                    Throwable t = e.getCause();
                    if (t instanceof SQLException)
                        throw (SQLException) t;
                    SQLException s = new SQLException("ORA-06510: " + pkg + "." + proc + ": " + t);
                    s.initCause(t);
                    throw s;
                } catch (IllegalAccessException e) {
                    throw new SQLException(e.toString());
                }
                return;
            }
        }
        throw new SQLException("ORA-06550: PLS-00302: component '" + proc.toUpperCase() + "' must be declared");
    }

    static String camel(String name) {
        StringBuffer b = new StringBuffer();
        String[] parts = name.toLowerCase().split("[_.]");
        for (int i = 0; i < parts.length; i++)
            if (parts[i].length() > 0)
                b.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
        return b.toString();
    }

    private Object outRaw(Object index) throws SQLException {
        if (closed)
            throw new SQLException("statement is closed");
        Object v = out.get(index);
        wasNull = v == null;
        return v;
    }

    private static BigDecimal toNumber(Object v) throws SQLException {
        if (v == null || v instanceof BigDecimal)
            return (BigDecimal) v;
        if (v instanceof Datum)
            return ((Datum) v).bigDecimalValue();
        return new BigDecimal(v.toString().trim());
    }

    private ARRAY toArray(Object index, Object v) throws SQLException {
        if (v == null || v instanceof ARRAY)
            return (ARRAY) v;
        String type = (String) outTypeNames.get(index);
        return new ARRAY(ArrayDescriptor.createDescriptor(type == null ? "ARRAY" : type, conn), conn, v);
    }

    public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
        String name = m.getName();
        if (name.equals("registerOutParameter")) {
            outTypes.put(a[0], a[1]);
            if (a.length == 3 && a[2] instanceof String)
                outTypeNames.put(a[0], a[2]);
            return null;
        }
        if (name.startsWith("set") && a != null && a.length >= 2 && a[0] instanceof Integer) {
            Object v = name.equals("setNull") ? null : a[1];
            if (v instanceof NUMBER)
                v = ((NUMBER) v).bigDecimalValue();
            else if (v instanceof DATE)
                v = ((DATE) v).timestampValue();
            in.put(a[0], v);
            return null;
        }
        if (name.equals("execute") || name.equals("executeUpdate")) {
            run();
            return name.equals("execute") ? (Object) Boolean.FALSE : (Object) new Integer(0);
        }
        if (name.startsWith("get") && a != null && a.length >= 1 && a[0] instanceof Integer) {
            Object v = outRaw(a[0]);
            if (name.equals("getString"))
                return v == null ? null : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString()
                    : v instanceof Datum ? ((Datum) v).stringValue() : v.toString();
            if (name.equals("getBigDecimal"))
                return toNumber(v);
            if (name.equals("getInt"))
                return new Integer(v == null ? 0 : toNumber(v).intValue());
            if (name.equals("getLong"))
                return new Long(v == null ? 0 : toNumber(v).longValue());
            if (name.equals("getDouble"))
                return new Double(v == null ? 0 : toNumber(v).doubleValue());
            if (name.equals("getNUMBER"))
                return v == null ? null : new NUMBER(toNumber(v));
            if (name.equals("getARRAY") || name.equals("getArray"))
                return toArray(a[0], v);
            if (name.equals("getDATE"))
                return v == null ? null : new DATE(v instanceof Datum ? ((Datum) v).timestampValue()
                    : new Timestamp(((java.util.Date) v).getTime()));
            if (name.equals("getTimestamp") || name.equals("getDate")) {
                Timestamp t = v == null ? null : v instanceof Datum ? ((Datum) v).timestampValue()
                    : new Timestamp(((java.util.Date) v).getTime());
                return t == null || name.equals("getTimestamp") ? (Object) t : new java.sql.Date(t.getTime());
            }
            if (name.equals("getCursor"))
                return Database.wrapResultSet((ResultSet) v);
            if (name.equals("getSTRUCT"))
                return (STRUCT) v;
            if (name.equals("getBLOB") || name.equals("getBlob"))
                return v == null || v instanceof BLOB ? v : new BLOB((byte[]) v);
            if (name.equals("getObject")) {
                Object type = outTypes.get(a[0]);
                if (type != null && ((Integer) type).intValue() == OracleTypes.ARRAY)
                    return toArray(a[0], v);
                return v;
            }
        }
        if (name.equals("wasNull"))
            return Boolean.valueOf(wasNull);
        // Closing only sets a flag. Later set, execute and clearParameters calls still work here,
        // and only the OUT getters fail. JDBC makes most calls on a closed statement throw
        // SQLException.
        if (name.equals("close")) {
            closed = true;
            return null;
        }
        if (name.equals("isClosed"))
            return Boolean.valueOf(closed);
        if (name.equals("getConnection"))
            return conn;
        if (name.equals("clearParameters")) {
            in.clear();
            return null;
        }
        // The timeout, escape processing and fetch settings are accepted and ignored. The driver
        // would apply them.
        if (name.equals("setQueryTimeout") || name.equals("setEscapeProcessing")
            || name.equals("defineColumnType") || name.equals("setRowPrefetch") || name.equals("setFetchSize"))
            return null;
        if (name.equals("toString"))
            return "OracleCallableStatement(" + sql + ")";
        if (name.equals("hashCode"))
            return new Integer(System.identityHashCode(proxy));
        if (name.equals("equals"))
            return Boolean.valueOf(proxy == a[0]);
        // Any other method throws here, including getters and setters addressed by parameter name
        // (a String rather than an index), which the Oracle driver supports.
        throw new SQLException("not supported by the callable statement stand-in: " + name);
    }
}
