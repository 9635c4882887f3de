/*
 * Holds one set of timing figures (a maximum, a minimum, an average and a call count) as public
 * int fields that the constructor fills and that callers may read or overwrite directly.
 */
package oracle.apps.iem.solo.util;

import oracle.apps.fnd.common.VersionInfo;

public class TestResult {

  // Logging variables
  static public final String RCS_ID = "$Header: TestResult.java 120.0 2005/06/02 13:42:42 appldev noship $";
  static public final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util");

  public int m_max 			= 0;
  public int m_min 			= 0;
  public int m_avg 			= 0;
  public int m_numOfCalls 	= 0;

  public TestResult(int max, int min, int avg, int numOfCalls){
    this.m_max =  max;
    this.m_min = min;
    this.m_avg = avg;
    this.m_numOfCalls = numOfCalls;
  }
}
