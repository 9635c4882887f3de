/*
 * Stand-in for the Oracle JDBC type codes: the java.sql.Types values, and Oracle's own codes.
 */
package oracle.jdbc;

import java.sql.Types;

/**
 * Only these codes are defined in this stub; the driver's class has many more, such as RAW and
 * ROWID.
 */
public class OracleTypes {
    public static final int ARRAY = Types.ARRAY;
    public static final int BIGINT = Types.BIGINT;
    public static final int BLOB = Types.BLOB;
    public static final int CHAR = Types.CHAR;
    public static final int CLOB = Types.CLOB;
    public static final int DATE = Types.DATE;
    public static final int INTEGER = Types.INTEGER;
    public static final int NUMBER = Types.NUMERIC;
    public static final int NUMERIC = Types.NUMERIC;
    public static final int STRUCT = Types.STRUCT;
    public static final int TIMESTAMP = Types.TIMESTAMP;
    public static final int VARCHAR = Types.VARCHAR;
    public static final int CURSOR = -10;
}
