// Stand-in for the old collections package's HashMap: java.util.HashMap under the old name.
package com.sun.java.util.collections;

public class HashMap extends java.util.HashMap
{
  /**
   * Only this constructor is given; the old package's HashMap also has a no-argument one.
   */
  public HashMap(int initialCapacity)
  {
    super(initialCapacity);
  }
}
