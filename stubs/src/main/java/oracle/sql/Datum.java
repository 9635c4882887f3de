/*
 * Stand-in for oracle.sql.Datum: one SQL value, with the conversions its callers use.
 */
package oracle.sql;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

public abstract class Datum {
    /** The plain Java value: a BigDecimal, String, Timestamp, byte[] or Object[]. */
    public abstract Object toJdbc() throws SQLException;

    /**
     * Each conversion here works for every kind by going through its toJdbc value, whereas
     * Oracle's Datum throws SQLException where a kind lacks that conversion.
     */
    public String stringValue() throws SQLException {
        Object v = toJdbc();
        return v == null ? null : v.toString();
    }

    public BigDecimal bigDecimalValue() throws SQLException {
        Object v = toJdbc();
        return v == null ? null : new BigDecimal(v.toString().trim());
    }

    public int intValue() throws SQLException {
        return bigDecimalValue().intValue();
    }

    public long longValue() throws SQLException {
        return bigDecimalValue().longValue();
    }

    public double doubleValue() throws SQLException {
        return bigDecimalValue().doubleValue();
    }

    public Timestamp timestampValue() throws SQLException {
        Object v = toJdbc();
        if (v == null || v instanceof Timestamp)
            return (Timestamp) v;
        if (v instanceof java.util.Date)
            return new Timestamp(((java.util.Date) v).getTime());
        return Timestamp.valueOf(v.toString());
    }

    public String toString() {
        try {
            return stringValue();
        } catch (SQLException e) {
            return super.toString();
        }
    }

    /** Wraps a plain Java value in the Datum of its kind. */
    public static Datum of(Object v) {
        if (v == null || v instanceof Datum)
            return (Datum) v;
        if (v instanceof Number)
            return new NUMBER(new BigDecimal(v.toString()));
        if (v instanceof java.util.Date)
            return new DATE(new Timestamp(((java.util.Date) v).getTime()));
        return new CHAR(v.toString(), null);
    }
}
