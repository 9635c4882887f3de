/*
 * Sorts an array of corrections in place with a bubble sort, repeating full passes until a pass
 * makes no swap.
 */
package oracle.apps.iem.solo.spell;

import oracle.apps.fnd.common.VersionInfo;

public class Arrays {

  public static final String RCS_ID="$Header: Arrays.java 120.0 2005/06/02 14:17:46 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.spell");

  public static void sort(Correction[] list, CorrectionComparator comparator) {
    boolean done = false;
    while(!done) {
      done = true;
      for(int i=0; i<list.length-1; i++) {
        // Only strictly greater pairs swap, so corrections with equal keys keep their order.
        if(comparator.compare(list[i], list[i+1])>0) {
          Correction tmpObj = list[i];
          list[i]=list[i+1];
          list[i+1]=tmpObj;
          done = false;
        }
      }
    }
  }
}
