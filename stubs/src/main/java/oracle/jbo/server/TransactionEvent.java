/*
 * Stand-in for oracle.jbo.server.TransactionEvent: what an entity is told when the transaction
 * posts it.
 */
package oracle.jbo.server;

public class TransactionEvent {
    private final DBTransaction transaction;

    public TransactionEvent(DBTransaction transaction) {
        this.transaction = transaction;
    }

    public DBTransaction getDBTransaction() {
        return transaction;
    }
}
