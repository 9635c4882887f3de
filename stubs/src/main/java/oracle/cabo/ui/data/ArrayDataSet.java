// Stand-in for the host UI framework's ArrayDataSet: a DataSet over an array of rows, with a current row.
package oracle.cabo.ui.data;

import oracle.cabo.ui.RenderingContext;

public class ArrayDataSet implements DataSet
{
  private final DataObject[] _rows;
  private int _current;

  public ArrayDataSet(DataObject[] rows)
  {
    _rows = rows == null ? new DataObject[0] : rows;
  }

  public int getLength()
  {
    return _rows.length;
  }

  public DataObject getItem(int index)
  {
    return _rows[index];
  }

  public int getCurrentIndex()
  {
    return _current;
  }

  public void setCurrentIndex(int index)
  {
    _current = index;
  }

  /** Values of the set are those of its current row. */
  public Object selectValue(RenderingContext context, Object key)
  {
    if (_current < 0 || _current >= _rows.length || _rows[_current] == null)
      return null;
    return _rows[_current].selectValue(context, key);
  }
}
