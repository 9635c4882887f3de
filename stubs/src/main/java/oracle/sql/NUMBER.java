/*
 * Stand-in for oracle.sql.NUMBER: an exact number.
 */
package oracle.sql;

import java.math.BigDecimal;

public class NUMBER extends Datum {
    /**
     * Keeps the full BigDecimal, unlike Oracle's NUMBER, which holds a limited number of digits.
     */
    private final BigDecimal value;

    public NUMBER(int value) {
        this.value = BigDecimal.valueOf(value);
    }

    public NUMBER(long value) {
        this.value = BigDecimal.valueOf(value);
    }

    public NUMBER(double value) {
        this.value = BigDecimal.valueOf(value);
    }

    public NUMBER(BigDecimal value) {
        this.value = value;
    }

    public NUMBER(String value) {
        this.value = new BigDecimal(value.trim());
    }

    public Object toJdbc() {
        return value;
    }

    public boolean isZero() {
        return value.signum() == 0;
    }

    public BigDecimal bigDecimalValue() {
        return value;
    }
}
