/*
 * Stand-in for oracle.apps.fnd.framework.server.OADBTransaction: the transaction of an
 * application module, with the host's services: sequences, the log, message text and the
 * entity experts.
 */
package oracle.apps.fnd.framework.server;

import java.sql.Connection;

import oracle.apps.fnd.common.MessageToken;
import oracle.jbo.domain.Number;
import oracle.jbo.server.DBTransaction;
import oracle.jbo.server.EntityDefImpl;

public interface OADBTransaction extends DBTransaction {
    Number getSequenceValue(String sequenceName);

    Connection getJdbcConnection();

    boolean isLoggingEnabled(int level);

    void writeDiagnostics(Object module, String message, int level);

    void startTimedProcedure(String module, String procedure);

    void endTimedProcedure(String module, String procedure);

    String getMessage(String appShortName, String messageName, MessageToken[] tokens);

    OAEntityExpert getExpert(EntityDefImpl entityDef);
}
