/*
 * Stand-in for oracle.jbo.server.AttributeDefImpl: one attribute of an entity or view object
 * definition: its name, position, column and Java type. It converts a value to that type.
 */
package oracle.jbo.server;

import java.math.BigDecimal;
import java.sql.Timestamp;

import oracle.jbo.domain.BlobDomain;
import oracle.sql.Datum;

public class AttributeDefImpl {
    final String name;
    final int index;
    final String column;
    final Class type;
    final boolean key;
    /** For a view attribute: the entity usage holding its value (-1: none) and its index there. */
    int entityUsage = -1;
    int entityAttr = -1;

    AttributeDefImpl(String name, int index, String column, Class type, boolean key) {
        this.name = name;
        this.index = index;
        this.column = column;
        this.type = type;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public String getColumnName() {
        return column;
    }

    /** The value as this attribute's type (a value from JDBC, a string from a form, ...). */
    public Object convert(Object v) {
        if (v == null || type.isInstance(v))
            return v;
        try {
            if (v instanceof Datum && !(v instanceof oracle.sql.NUMBER) && !(v instanceof oracle.sql.DATE))
                v = ((Datum) v).toJdbc();
            if (type == String.class)
                return v instanceof oracle.sql.NUMBER ? ((oracle.sql.NUMBER) v).bigDecimalValue().toPlainString()
                    : v.toString();
            if (type == oracle.jbo.domain.Number.class) {
                if (v instanceof String && ((String) v).trim().length() == 0)
                    return null;
                return new oracle.jbo.domain.Number(v);
            }
            if (type == oracle.jbo.domain.Date.class) {
                if (v instanceof oracle.sql.DATE)
                    return new oracle.jbo.domain.Date((oracle.sql.DATE) v);
                if (v instanceof java.util.Date)
                    return new oracle.jbo.domain.Date(new Timestamp(((java.util.Date) v).getTime()));
                return new oracle.jbo.domain.Date(v.toString());
            }
            if (type == Boolean.class)
                return Boolean.valueOf(v.toString().trim());
            if (type == BlobDomain.class && v instanceof byte[])
                return new BlobDomain((byte[]) v);
            if (type == BlobDomain.class && v instanceof java.sql.Blob) {
                java.sql.Blob b = (java.sql.Blob) v;
                return new BlobDomain(b.getBytes(1, (int) b.length()));
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalArgumentException(name + ": " + e.getMessage());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + ": not a number: " + v);
        }
        return v;
    }

    /** The value as JDBC takes it. */
    static Object toJdbc(Object v) {
        try {
            if (v instanceof Datum)
                return ((Datum) v).toJdbc();
        } catch (java.sql.SQLException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        if (v instanceof BlobDomain)
            return ((BlobDomain) v).toByteArray();
        if (v instanceof java.lang.Number && !(v instanceof BigDecimal))
            return new BigDecimal(v.toString());
        return v;
    }
}
