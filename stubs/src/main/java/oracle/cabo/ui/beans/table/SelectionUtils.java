// Stand-in for the host UI framework's SelectionUtils: finds the rows of a table whose "selected" value is true.
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;

public class SelectionUtils
{
  public static int[] getSelectedIndices(DataObjectList rows)
  {
    int count = 0;
    int length = rows == null ? 0 : rows.getLength();
    int[] found = new int[length];
    for (int i = 0; i < length; i++)
      if (isSelected(rows.getItem(i)))
        found[count++] = i;
    int[] result = new int[count];
    System.arraycopy(found, 0, result, 0, count);
    return result;
  }

  /** The first selected row, or -1 if none is. */
  public static int getSelectedIndex(DataObjectList rows)
  {
    int[] selected = getSelectedIndices(rows);
    return selected.length == 0 ? -1 : selected[0];
  }

  private static boolean isSelected(DataObject row)
  {
    Object value = row == null ? null : row.selectValue(null, "selected");
    return value != null && "true".equalsIgnoreCase(value.toString());
  }
}
