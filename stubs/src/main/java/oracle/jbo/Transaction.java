/*
 * Stand-in for oracle.jbo.Transaction: the unit of work of an application module.
 */
package oracle.jbo;

public interface Transaction {
    void commit();

    void rollback();

    void postChanges();

    boolean isDirty();
}
