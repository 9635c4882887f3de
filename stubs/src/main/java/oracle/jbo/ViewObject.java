/*
 * Stand-in for oracle.jbo.ViewObject: a query and the rows it brought back.
 */
package oracle.jbo;

public interface ViewObject extends RowSetIterator {
    String getName();

    void executeQuery();

    void setWhereClause(String where);

    void setOrderByClause(String orderBy);

    void setWhereClauseParam(int index, Object value);

    void setWhereClauseParams(Object[] values);

    RowSetIterator createRowSetIterator(String name);

    RowSetIterator findRowSetIterator(String name);

    void setMaxFetchSize(int size);

    void clearCache();

    int getFetchedRowCount();

    void remove();
}
