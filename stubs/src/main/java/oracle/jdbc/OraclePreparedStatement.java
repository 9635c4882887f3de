/*
 * Stand-in for the Oracle JDBC prepared statement extension, over an H2 statement.
 */
package oracle.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.BLOB;
import oracle.sql.DATE;
import oracle.sql.NUMBER;

public interface OraclePreparedStatement extends PreparedStatement {
    void setARRAY(int index, ARRAY value) throws SQLException;
    void setBLOB(int index, BLOB value) throws SQLException;
    void setNUMBER(int index, NUMBER value) throws SQLException;
    void setDATE(int index, DATE value) throws SQLException;
    /** A fetch hint to the Oracle driver; H2 reads the declared column type itself. */
    void defineColumnType(int column, int type) throws SQLException;
    void defineColumnType(int column, int type, int size) throws SQLException;
    void setRowPrefetch(int rows) throws SQLException;
}
