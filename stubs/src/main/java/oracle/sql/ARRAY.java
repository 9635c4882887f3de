/*
 * Stand-in for oracle.sql.ARRAY: a collection value with its type name. It holds a Java array
 * whose element type follows the collection type (BigDecimal, String or Timestamp).
 */
package oracle.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;

public class ARRAY implements java.sql.Array {
    private final ArrayDescriptor descriptor;
    private final Object[] elements;

    public ARRAY(ArrayDescriptor descriptor, Connection conn, Object elements) throws SQLException {
        this.descriptor = descriptor;
        Object[] in = elements == null ? new Object[0] : toObjects(elements);
        boolean structs = in.length > 0 && in[0] instanceof STRUCT;
        this.elements = structs ? new Object[in.length] : descriptor.newArray(in.length);
        for (int i = 0; i < in.length; i++)
            this.elements[i] = structs ? in[i] : descriptor.convert(in[i]);
    }

    private static Object[] toObjects(Object elements) throws SQLException {
        if (elements instanceof Object[])
            return (Object[]) elements;
        if (elements instanceof java.util.Collection)
            return ((java.util.Collection) elements).toArray();
        if (elements.getClass().isArray()) {
            Object[] out = new Object[java.lang.reflect.Array.getLength(elements)];
            for (int i = 0; i < out.length; i++)
                out[i] = java.lang.reflect.Array.get(elements, i);
            return out;
        }
        throw new SQLException("not an array: " + elements.getClass().getName());
    }

    public ArrayDescriptor getDescriptor() {
        return descriptor;
    }

    public int length() {
        return elements.length;
    }

    /**
     * Gives the collection's own type name, the same as getSQLTypeName, whereas JDBC defines this
     * as the SQL type name of the elements.
     */
    public String getBaseTypeName() {
        return descriptor.getName();
    }

    public String getSQLTypeName() {
        return descriptor.getName();
    }

    /**
     * Returns Types.OTHER for every collection, unlike the Oracle driver, which gives the JDBC
     * type code of the elements (NUMERIC for a number table, for example).
     */
    public int getBaseType() {
        return java.sql.Types.OTHER;
    }

    public Object getArray() {
        return elements.clone();
    }

    /**
     * The type map is ignored, so elements are never mapped to custom classes as the driver would
     * do for object elements.
     */
    public Object getArray(Map map) {
        return getArray();
    }

    public Object getArray(long index, int count) {
        Object[] out = descriptor.newArray(count);
        System.arraycopy(elements, (int) index - 1, out, 0, count);
        return out;
    }

    public Object getArray(long index, int count, Map map) {
        return getArray(index, count);
    }

    /** The elements as Datums; STRUCT elements stay as they are. */
    public Datum[] getOracleArray() {
        Datum[] out = new Datum[elements.length];
        for (int i = 0; i < out.length; i++)
            out[i] = Datum.of(elements[i]);
        return out;
    }

    /**
     * None of the getResultSet forms is supported here, unlike the driver, whose result set has
     * one row per element with an index column and a value column.
     */
    public ResultSet getResultSet() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getResultSet(Map map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getResultSet(long index, int count) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public ResultSet getResultSet(long index, int count, Map map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    public void free() {
    }
}
