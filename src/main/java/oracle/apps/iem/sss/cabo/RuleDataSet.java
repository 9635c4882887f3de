/*
 * Joins RuleType data sets into one flat DataSet. addRuleType appends parts in order, getLength
 * sums their lengths, and getItem walks the parts to find the one holding a global index.
 * selectValue answers only "data", returning itself.
 */
package oracle.apps.iem.sss.cabo;

import com.sun.java.util.collections.ArrayList;
import com.sun.java.util.collections.Iterator;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataSet;

public class RuleDataSet implements DataSet
{
    public static final String RCS_ID =
        "$Header: RuleDataSet.java 120.0 2005/06/02 14:07:01 builduser noship $";
    /**
     * The order in which parts are added fixes the order of the combined items.
     */
    ArrayList _data = new ArrayList();
    public RuleDataSet()
    {
    }
    public void addRuleType(RuleType ruleType)
    {
        _data.add(ruleType);
    }
    public Object selectValue(RenderingContext rc, Object o)
    {
        String sel = (String)o;
        if (sel.equals("data"))
        {
            return this;
        }
        return null;
    }
    public DataObject getItem(int index)
    {
        // Example: for parts of lengths 2 and 3, index 3 skips the first part (2 > 3 fails, index
        // becomes 1) and returns item 1 of the second part. An index past the total returns null.
        Iterator e = _data.iterator();
        while (e.hasNext())
        {
            RuleType ruleType = (RuleType)e.next();
            int l = ruleType.getLength();
            if (l > index)
            {
                return ruleType.getItem(index);
            }
            index -= l;
        }
        return null;
    }
    public int getLength()
    {
        int totalLen = 0;
        Iterator e = _data.iterator();
        while (e.hasNext())
        {
            RuleType ruleType = (RuleType)e.next();
            totalLen += ruleType.getLength();
        }
        return totalLen;
    }
}
