/*
 * Represents one mail search hit, adding the agent and master account ids, folder, UID,
 * recipients, SMTP id and a partial flag to the MessageHeader fields. sortSearchResult sorts a
 * whole result array in place with a recursive quicksort on date, subject, sender or recipients,
 * then copies out one page of it. Recipients are never null because both constructors replace a
 * null value with an empty string.
 */
package oracle.apps.iem.solo.mail;

import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.exception.InvalidDataException;

public class MsgSearchRes extends MessageHeader {

  public static final String RCS_ID = "$Header: MsgSearchRes.java 120.0.12020000.2 2015/04/02 09:58:38 devuser2 ship $";
  public static final boolean RCS_ID_RECORDED =
      VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.mail");

  /**
   * Sort keys accepted by compareTo, matched case-insensitively; they are instance fields, but
   * each object holds the same values.
   */
  public final String SORTBY_DATE="D";
  public final String SORTBY_SUBJECT="S";
  public final String SORTBY_FROM="F";
  public final String SORTBY_TO="T";
  
  public long m_agentAcctID;
  public long m_bigAcctID;
  public String m_folderName;
  public long m_uid;
  public String m_recipients;
  public String m_smtpID;
  public boolean m_partial = false;

  public MsgSearchRes(Date date, String subject, String sender, String to,
                      long agentAcctID, long bigAcctID, String folderName, long uid, String smtpID, int type, boolean isPartial, SimpleDateFormat sdf) {
    super(date, subject, sender, type, sdf);

    m_agentAcctID = agentAcctID;
    m_bigAcctID = bigAcctID;
    m_folderName = folderName;
    m_uid = uid;
    // Stored as empty text so that sorting by recipients can call compareTo on it without a null
    // check.
    if (to==null) to ="";
    m_recipients = to;
    m_smtpID = smtpID;
    m_partial = isPartial;
  }

  public MsgSearchRes(Date date, String subject, String sender, String to,
                      long agentAcctID, long bigAcctID, String folderName, long uid, String smtpID, int type, boolean isPartial, SimpleDateFormat sdf, String sender_name, String received_host) {
    super(date, subject, sender, type, sdf, sender_name, received_host);

    m_agentAcctID = agentAcctID;
    m_bigAcctID = bigAcctID;
    m_folderName = folderName;
    m_uid = uid;
    if (to==null) to ="";
    m_recipients = to;
    m_smtpID = smtpID;
    m_partial = isPartial;
  }

  /**
   * Sorts the inclusive range left_param..right_param. The middle element is moved to left and
   * used as the pivot; each element ordered before it (less for ascending, greater for descending)
   * is swapped to just after marker, so marker ends on the last such element. Elements equal to
   * the pivot stay on the right. The pivot is then swapped to marker, its final position, and both
   * sides are sorted recursively.
   */
  private static void q_sort(MsgSearchRes[] arrayToSort, int left_param, int right_param, String sortBy, boolean ascending) throws InvalidDataException {

    int scan; //scan variable
    int marker; //marker

    int left = left_param;
    int right = right_param;

    // Ranges of zero or one element are already sorted; this also ends the recursion when marker
    // sits at either end of the range.
    if ( left >= right)
      return;

    // change the partitioning element with the 1st
    swap(arrayToSort, left, (left+right)/2);
    marker = left;

    // group all dup with partitioning element
    for (scan=left+1; scan<=right; scan++) {
      if (ascending)
      {
          if ( arrayToSort[scan].compareTo(arrayToSort[left], sortBy) < 0)
          {
            marker++;
            swap(arrayToSort, marker, scan);
          }
      }
      else // descending
      {
          if ( arrayToSort[scan].compareTo(arrayToSort[left], sortBy) > 0)
          {
            marker++;
            swap(arrayToSort, marker, scan);
          }
      }
    }

    // swap back marker with the partitioning element
    swap(arrayToSort, left, marker);

    q_sort(arrayToSort, left, marker-1, sortBy, ascending);
    q_sort(arrayToSort, marker+1, right, sortBy, ascending);
  }

  private static void swap(MsgSearchRes[] arrayToSort, int swap1, int swap2)
  {
    MsgSearchRes swapper;
    swapper = arrayToSort[swap1];
    arrayToSort[swap1] = arrayToSort[swap2];
    arrayToSort[swap2] = swapper;
  }

  /** compare two search results based on the sortBy parameter.
   *  The parameter string can be one of the following;
   *  D) date
   *  S) subject
   *  F) sender
   *  T) recipients
   *
   *  @param sortBy the string that represents which field to sort by
   *  @return the result as to which should comes first
   */
  private int compareTo(MsgSearchRes item, String sortBy) throws InvalidDataException
  {
    // Two results where either date is null compare as equal, so they stay wherever partitioning
    // leaves them.
    if (this.SORTBY_DATE.equalsIgnoreCase(sortBy))
    {
      if (this.m_date == null || item.m_date == null) return 0;

      if (this.m_date.before(item.m_date) == true)
        return -1;
      else if (this.m_date.after(item.m_date) == true)
        return 1;
      else
        return 0;
    }
      else if (this.SORTBY_SUBJECT.equalsIgnoreCase(sortBy))
    {
      return this.m_subject.compareTo(item.m_subject);
    }
      else if (this.SORTBY_FROM.equalsIgnoreCase(sortBy))
    {
      return this.m_sender.compareTo(item.m_sender);
    }
      else if (this.SORTBY_TO.equalsIgnoreCase(sortBy))
    {
      return this.m_recipients.compareTo(item.m_recipients);
    }
    else
    {
      // Only reached when a comparison is made, so an array with fewer than two elements comes
      // back without sortBy ever being checked.
      throw new InvalidDataException("Invalid sort by parameter: " + sortBy);
    }
  }

  /**
   * Returns page number page (1-based) of size results after sorting the entire input array in
   * place, so the caller's array is reordered too. For 25 results, page 3 and size 10: start_idx
   * is 20, end_idx is clamped from 29 to 24, and the 5 results at positions 20 to 24 are returned.
   */
  public static MsgSearchRes[] sortSearchResult(MsgSearchRes[] array_ress, int page, int size, String sortBy, boolean ascending)
  throws InvalidDataException
  {
    int start_idx = (page -1)* size;
    
    // An empty input, a page below 1 or a page that starts past the last element gives an empty
    // array without sorting anything.
    if (array_ress.length==0 || page<1 || start_idx >= (array_ress.length))
    {
        return new MsgSearchRes[0];
    }
    else
    {
      MsgSearchRes[] result_array;

      q_sort(array_ress,0, array_ress.length-1, sortBy, ascending);

      int end_idx = page*size - 1;
      // clamp the page end to the last element
      if ((page * size - 1) < (array_ress.length - 1)) {
        end_idx = page * size - 1;
      }

      else {
        end_idx = array_ress.length - 1;
      }

      // With size 0, page 1 passes the checks with start_idx 0 and end_idx -1, so this allocates
      // an empty array.
      result_array = new MsgSearchRes[end_idx - start_idx + 1];

      for (int i=start_idx, j=0; i<=end_idx; i++, j++) {
       result_array[j] = array_ress[i];
     }

    return result_array;
    }
  }
}
