/*
 * Holds one spelling correction: the original text, its replacement, start position, occurrence
 * number and the length change the replacement causes.
 */
package oracle.apps.iem.solo.spell;

import oracle.apps.fnd.common.VersionInfo;

public class Correction {

  public static final String RCS_ID="$Header: Correction.java 120.0 2005/06/02 14:04:01 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.spell");

  public int      off   ; // Offset
  public int      beg   ;
  public int      end   ;
  public int      occ   = -1; // Occurrence
  public String   wrd   ; // Replacement
  public String   ctx   = ""; // original String
  public boolean  chg   = false; // has been changed
  public boolean  straddle = false; // word straddles window
  char[]          equiv = null; // Character equivalents

  public Correction(String o, String n, int be, int oc) {
    beg = be;
    occ = oc;
    ctx = o;
    wrd = n;
    // Positive when the replacement is longer, e.g. "teh" to "then" gives 1; a null original or
    // replacement throws here.
    off = n.length() - o.length();
  }
  
  public String toString() {return "OLD = "+ctx+", POS = "+beg+", OCC = "+occ+", NEW = "+wrd+", OFFSET = "+off+";";}
}
