/*
 * Stand-in for oracle.jbo.RowIterator: a cursor over rows, with a current row.
 */
package oracle.jbo;

public interface RowIterator {
    Row first();

    Row next();

    boolean hasNext();

    void reset();

    Row getCurrentRow();

    int getRowCount();

    Row createRow();

    void insertRow(Row row);

    Row getRowAtRangeIndex(int index);

    void insertRowAtRangeIndex(int index, Row row);

    int setRangeSize(int size);

    int setRangeStart(int start);
}
