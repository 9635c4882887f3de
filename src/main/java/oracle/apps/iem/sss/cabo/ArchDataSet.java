/*
 * Presents a list of ArchType groups as one flat DataSet whose rows run through each group in the
 * order the groups were added. Rows are found by walking the groups on every call; nothing is
 * cached, so groups added later show up at once.
 */
package oracle.apps.iem.sss.cabo;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Iterator;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataSet;

/**
 * This class is a dataset for all the archive folder/document types
 */
public class ArchDataSet implements DataSet
{

  public static final String RCS_ID = "$Header: ArchDataSet.java 120.0 2005/06/02 14:08:11 appldev noship $";
  ArrayList _data;

  public ArchDataSet()
  {
    _data = new ArrayList();
  }

  public void addArchType(ArchType node)
  {
     _data.add(node);
  }


  public Object selectValue(RenderingContext context, Object key)
  {
    String sKey = (String) key;

    if (sKey.equals("data"))
    {
      return this;
    }
    return null;
  }

  /**
   * Subtracts each group's length until the index falls inside one: with groups of 3 and 4 rows,
   * index 5 skips the first (k becomes 2) and returns item 2 of the second. An index at or past
   * the total gives null.
   */
  public DataObject getItem(int i)
  {
    Iterator it = _data.iterator();
    int k = i;
    while (it.hasNext())
    {
      ArchType node = (ArchType) it.next();
      int foo = node.getLength();
      if (foo > k)
      {
        return node.getItem(k);
      }
      else
      {
        k -= foo;
      }
    }
    return null;
  }

  public int getLength()
  {
    Iterator it = _data.iterator();
    int k = 0;
    while (it.hasNext())
    {
      ArchType node = (ArchType) it.next();
      int foo = node.getLength();
      k += foo;
    }
    return k;
  }


}
