package oracle.apps.iem.solo.spell;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Simple data structure used to store information about a text token and
 * its position in the HTML.  Convenience constructor sets the begin positions
 * and the end of the token text.
 */
public class HTMLStringToken
{
  public static final String RCS_ID = "$Header: HTMLStringToken.java 120.0 2005/06/02 13:37:30 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: HTMLStringToken.java 120.0 2005/06/02 13:37:30 appldev noship $",
          "oracle.apps.iem.solo.spell");
  /**
   * Fields are public and set by the parser callback; eh is not set by this constructor and stays
   * -1 until assigned.
   */
  public String str = "";  /* the string token */
  public int bh = -1; /* begin_html */
  public int bt = -1; /* begin_token */
  public int eh = -1; /* end_html */
  public int et = -1; /* end_token */

  public HTMLStringToken(String t, int b1, int b2)
  {
    str = t;
    bh = b1;
    bt = b2;
    // et is one past the token's last character in the joined text, e.g. bt 10 and "word" give et
    // 14.
    et = bt + t.length();
  }

  public String toString()
  {
    return "HTMLStringToken:  bh = " + bh + ", eh = " + eh + ", bt = " + bt + ", et = " + et + ", hlen = " + (eh - bh) + ", tlen = " + (et - bt) + "\n" + str;
  }
}
