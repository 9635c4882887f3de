/*
 * Stand-in for oracle.jbo.domain.Number: the exact number type of business-component
 * attributes, an oracle.sql.NUMBER that compares by value.
 */
package oracle.jbo.domain;

import java.math.BigDecimal;

import oracle.sql.NUMBER;

public class Number extends NUMBER implements Comparable {
    public Number(int value) {
        super(value);
    }

    public Number(long value) {
        super(value);
    }

    public Number(double value) {
        super(value);
    }

    public Number(BigDecimal value) {
        super(value);
    }

    public Number(String value) {
        super(value);
    }

    public Number(NUMBER value) {
        super(value.bigDecimalValue());
    }

    /** Any numeric value (a java.lang.Number, a Datum, or its text). */
    public Number(Object value) {
        super(toDecimal(value));
    }

    static BigDecimal toDecimal(Object v) {
        if (v instanceof BigDecimal)
            return (BigDecimal) v;
        if (v instanceof NUMBER)
            return ((NUMBER) v).bigDecimalValue();
        return new BigDecimal(v.toString().trim());
    }

    public int intValue() {
        return bigDecimalValue().intValue();
    }

    public long longValue() {
        return bigDecimalValue().longValue();
    }

    public String stringValue() {
        return bigDecimalValue().toPlainString();
    }

    public int compareTo(int n) {
        return bigDecimalValue().compareTo(BigDecimal.valueOf(n));
    }

    public int compareTo(Object o) {
        return bigDecimalValue().compareTo(toDecimal(o));
    }

    public boolean equals(Object o) {
        if (o instanceof NUMBER || o instanceof java.lang.Number)
            return compareTo(o) == 0;
        return false;
    }

    public int hashCode() {
        return bigDecimalValue().stripTrailingZeros().hashCode();
    }

    public String toString() {
        return stringValue();
    }
}
