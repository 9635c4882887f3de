/*
 * Stand-in for the Oracle JDBC result set extension, over an H2 result set.
 */
package oracle.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.BLOB;
import oracle.sql.NUMBER;

public interface OracleResultSet extends ResultSet {
    ARRAY getARRAY(int column) throws SQLException;
    BLOB getBLOB(int column) throws SQLException;
    BLOB getBLOB(String column) throws SQLException;
    NUMBER getNUMBER(int column) throws SQLException;
}
