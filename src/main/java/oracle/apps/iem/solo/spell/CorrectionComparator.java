/*
 * Orders corrections by ascending start position, for the bubble sort.
 */
package oracle.apps.iem.solo.spell;

import oracle.apps.fnd.common.VersionInfo;

public class CorrectionComparator {

  public static final String RCS_ID="$Header: CorrectionComparator.java 120.0 2005/06/02 14:06:46 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.spell");

  public int compare(Object o1, Object o2) {
       Correction c1 = (Correction) o1;
       Correction c2 = (Correction) o2;
       // A beg of 3 against 10 gives -7, so c1 sorts first.
       return c1.beg-c2.beg;
  }
}
