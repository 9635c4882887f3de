/*
 * Stand-in for the Oracle JDBC callable statement extension. dbstub.PlsqlCall parses the
 * PL/SQL block and answers it from the procedure stand-ins in dbstub.proc.
 */
package oracle.jdbc;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.DATE;
import oracle.sql.NUMBER;
import oracle.sql.STRUCT;

public interface OracleCallableStatement extends OraclePreparedStatement, CallableStatement {
    ARRAY getARRAY(int index) throws SQLException;
    NUMBER getNUMBER(int index) throws SQLException;
    DATE getDATE(int index) throws SQLException;
    STRUCT getSTRUCT(int index) throws SQLException;
    ResultSet getCursor(int index) throws SQLException;
    void registerOutParameter(int index, int sqlType, int scale, int maxLength) throws SQLException;
}
