// Stand-in for the old collections package's Iterator: java.util.Iterator under the old name.
package com.sun.java.util.collections;

public interface Iterator extends java.util.Iterator
{
}
