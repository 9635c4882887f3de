/*
 * Stand-in for oracle.sql.CHAR: a character value.
 */
package oracle.sql;

public class CHAR extends Datum {
    private final String value;

    /**
     * The character set is ignored here.
     */
    public CHAR(String value, Object charSet) {
        this.value = value;
    }

    public Object toJdbc() {
        return value;
    }
}
