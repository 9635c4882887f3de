/*
 * Stand-in for oracle.sql.DATE: a point in time.
 */
package oracle.sql;

import java.sql.Timestamp;

/**
 * Keeps fractions of seconds, which Oracle's DATE, storing whole seconds, drops.
 */
public class DATE extends Datum {
    private final Timestamp value;

    public DATE() {
        this.value = new Timestamp(System.currentTimeMillis());
    }

    public DATE(Timestamp value) {
        this.value = value;
    }

    public DATE(java.sql.Date value) {
        this.value = new Timestamp(value.getTime());
    }

    public Object toJdbc() {
        return value;
    }

    public Timestamp timestampValue() {
        return value;
    }

    public java.sql.Date dateValue() {
        return new java.sql.Date(value.getTime());
    }
}
