/*
 * Stand-in for oracle.jbo.RowSetIterator: a named cursor over a view object's rows.
 */
package oracle.jbo;

public interface RowSetIterator extends RowIterator {
    void closeRowSetIterator();
}
