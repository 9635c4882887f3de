// Stand-in for the old collections package's ArrayList: java.util.ArrayList whose iterator has the old type.
package com.sun.java.util.collections;

public class ArrayList extends java.util.ArrayList
{
  public Iterator iterator()
  {
    final java.util.Iterator it = super.iterator();
    return new Iterator()
    {
      public boolean hasNext()
      {
        return it.hasNext();
      }

      public Object next()
      {
        return it.next();
      }

      public void remove()
      {
        it.remove();
      }
    };
  }
}
