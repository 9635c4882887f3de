/*
 * Stand-in for oracle.sql.ArrayDescriptor: names a collection type such as JTF_NUMBER_TABLE.
 * The element kind follows from the name: NUMBER, DATE or character.
 */
package oracle.sql;

import java.sql.Connection;

public class ArrayDescriptor {
    private final String name;

    public ArrayDescriptor(String name) {
        this.name = name.toUpperCase();
    }

    public ArrayDescriptor(String name, Connection conn) {
        this(name);
    }

    /**
     * The connection is ignored, so no lookup of the type happens and no SQLException is thrown
     * for an unknown type; the driver's createDescriptor reads the type's metadata through the
     * connection.
     */
    public static ArrayDescriptor createDescriptor(String name, Connection conn) {
        return new ArrayDescriptor(name);
    }

    public String getName() {
        return name;
    }

    /** Converts one element to the Java type that getArray gives for this collection. */
    Object convert(Object v) {
        if (v instanceof Datum) {
            try {
                v = ((Datum) v).toJdbc();
            } catch (java.sql.SQLException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
        if (v == null)
            return null;
        if (name.indexOf("NUMBER") >= 0)
            return dbstub.Database.plain(v instanceof java.math.BigDecimal ? v : new java.math.BigDecimal(v.toString().trim()));
        if (name.indexOf("DATE") >= 0)
            return v instanceof java.util.Date
                ? new java.sql.Timestamp(((java.util.Date) v).getTime()) : java.sql.Timestamp.valueOf(v.toString());
        if (name.indexOf("VARCHAR") >= 0 || name.indexOf("CHAR") >= 0)
            return v.toString();
        return v;
    }

    Object[] newArray(int length) {
        if (name.indexOf("NUMBER") >= 0)
            return new java.math.BigDecimal[length];
        if (name.indexOf("DATE") >= 0)
            return new java.sql.Timestamp[length];
        if (name.indexOf("VARCHAR") >= 0 || name.indexOf("CHAR") >= 0)
            return new String[length];
        return new Object[length];
    }
}
