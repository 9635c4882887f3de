/*
 * Stand-in for oracle.jbo.server.DBTransaction: a transaction over one JDBC connection.
 */
package oracle.jbo.server;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;

import oracle.jbo.Transaction;

public interface DBTransaction extends Transaction {
    CallableStatement createCallableStatement(String sql, int noRowsPrefetch);

    PreparedStatement createPreparedStatement(String sql, int noRowsPrefetch);
}
