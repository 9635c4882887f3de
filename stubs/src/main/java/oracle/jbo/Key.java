/*
 * Stand-in for oracle.jbo.Key: the values of a row's key attributes.
 */
package oracle.jbo;

import java.util.Arrays;

public class Key implements java.io.Serializable {
    private final Object[] values;

    public Key(Object[] values) {
        this.values = values == null ? new Object[0] : (Object[]) values.clone();
    }

    public boolean equals(Object o) {
        return o instanceof Key && Arrays.equals(values, ((Key) o).values);
    }

    public int hashCode() {
        return Arrays.hashCode(values);
    }

    public String toString() {
        return Arrays.asList(values).toString();
    }
}
