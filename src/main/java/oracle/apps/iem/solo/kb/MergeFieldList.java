/*
 * Splits a string into the pieces enclosed between a left and a right delimiter, in order,
 * skipping text outside them and empty pieces. The stored delimiters, set by a constructor or
 * replaced by a getMergeFieldList overload, feed parse, which takes one delimited piece per pass
 * and uses adjustleft to start each piece after the last left delimiter before the closing one.
 */
package oracle.apps.iem.solo.kb;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

//
// Utility class for parsing into list, a concatenated merge field string of the form [[MergeField1]][[MFMergeField2]]...
//
public class MergeFieldList {
  // source control version header
  public static final String RCS_ID = "$Header: MergeFieldList.java 120.0 2005/06/02 14:21:38 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.kb");

  private String m_parseinput = "";
  private String m_leftdelimiter = "";
  private String m_rightdelimiter = "";

  /**
   * Leaves both delimiters "", and with empty delimiters parse finds nothing, so they must come
   * through a getMergeFieldList overload.
   */
  public MergeFieldList(String parseinput) {
    m_parseinput = parseinput;
  }

  public MergeFieldList(String parseinput, String leftdelimiter, String rightdelimiter) {
    m_parseinput = parseinput;
    m_leftdelimiter = leftdelimiter;
    m_rightdelimiter = rightdelimiter;
  }

  public MergeFieldList(String parseinput, char leftdelimiter, char rightdelimiter) {
    char[] leftChars = { leftdelimiter };
    char[] rightChars = { rightdelimiter };
    m_parseinput = parseinput;
    m_leftdelimiter = new String(leftChars);
    m_rightdelimiter = new String(rightChars);
  }

  /**
   * Appends to the caller's vector and returns that same vector; with "[[" and "]]", "[[A]][[B]]"
   * adds "A" then "B".
   */
  public Vector getMergeFieldList(Vector list) {
    Vector tmpList = parse(m_parseinput, m_leftdelimiter, m_rightdelimiter);
    for (int i=0; i < tmpList.size(); i++) {
      list.addElement(tmpList.elementAt(i));
    }
    return list;
  }

  public Vector getMergeFieldList(Vector list, char leftdelimiter, char rightdelimiter) {
    char[] leftChars = { leftdelimiter };
    char[] rightChars = { rightdelimiter };
    // The new delimiters are stored and stay in effect for later calls.
    m_leftdelimiter = new String(leftChars);
    m_rightdelimiter = new String(rightChars);
    return getMergeFieldList(list);
  }

  public Vector getMergeFieldList(Vector list, String leftdelimiter, String rightdelimiter) {
    m_leftdelimiter = leftdelimiter;
    m_rightdelimiter = rightdelimiter;
    return getMergeFieldList(list);
  }

  private Vector parse(String src, String l, String r) {
    Vector vect = new Vector();

    // Inputs shorter than three characters yield an empty list.
    if (null == src || src.length() < 3) return vect;
    String tmpStr = src;
    int scindex = 0;
    while (tmpStr.length() > 0) {
      scindex = tmpStr.indexOf(l) + l.length();
      int ecindex = tmpStr.indexOf(r);

      String insideStr = "";
      scindex = adjustleft(tmpStr, l, scindex, ecindex);
      // Fails when no left delimiter remains (indexOf gives -1, leaving scindex at l.length() - 1)
      // or no right delimiter follows the start, which ends parsing and drops the rest.
      if (scindex > l.length() - 1 && ecindex > scindex) {
        insideStr = tmpStr.substring(scindex, ecindex);
        // Moves past the right delimiter so the next pass sees only the remainder.
        tmpStr = tmpStr.substring(ecindex + r.length());
        if (insideStr.length() > 0) vect.addElement(insideStr);
      } else {
        break;
      }
    }
    return vect;
  } // end--parse()

  // Adjusts the starting left delimiter if there are any nest left delimiters.
  private int adjustleft(String src, String l, int scindex, int ecindex) {
    int begin = scindex;
    int last = scindex;
    int newleftindex = -1;
    if (src.length() > scindex) newleftindex = (src.substring(scindex)).indexOf(l);
    int current;
    // step past further left delimiters as long as they start before the right delimiter
    do {
      current = begin;
      if (src.length() > current && newleftindex > 0) {
        begin = current + newleftindex + l.length();
        newleftindex = (src.substring(begin)).indexOf(l);
      } else {
        begin = ecindex;
      }
    } while (begin < ecindex);
    // Returns the index just after the last left delimiter that begins before ecindex: for
    // "[[x[[A]]" the start moves from 2 to 5, giving "A".
    return current;
  } // end-- adjustleft()
} // end-- MergeFieldList Class
