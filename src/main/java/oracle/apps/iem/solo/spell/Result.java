/*
 * Collects misspelled words found during a spell check and turns them into either a comma-joined
 * string or a sorted Correction array. Both outputs first number repeated words by their order in
 * the list, so each word's occ says which occurrence of that text it is.
 */
package oracle.apps.iem.solo.spell;

import java.io.Serializable;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

/**
 *  Class that serves as a container for all the data we assemble during a spell check.
 *  It is serializable.
 */
public class Result implements Serializable
{
  public static final String RCS_ID = "$Header: Result.java 120.0 2005/06/02 14:19:34 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion("$Header: Result.java 120.0 2005/06/02 14:19:34 appldev noship $",
          "oracle.apps.iem.solo.spell");
  public Vector errWords = new Vector();
  
  public Result()
  {   
  }
  
  public String toString()
  {
    String result = new String();
    if (errWords != null && errWords.size() > 0)
    {
      recordOccurrences();
      for (int i=0; i < errWords.size(); i++)
      {
        ErrWord err = (ErrWord) errWords.elementAt(i);
        result += err.toString();
        if (i < errWords.size()-1)
          result += ",";
      }
    }    
    return result;
  }

  public Correction[] toArray()
  {
    Correction[] result = new Correction[errWords.size()];
    recordOccurrences();
    for (int i=0; i < errWords.size(); i++)
    {
      ErrWord err = (ErrWord) errWords.elementAt(i);
      result[i] = err.toCorrection();
    }
    Arrays.sort(result, new CorrectionComparator());
    return result;
  }

  /**
   * For each word still at occ 0, numbers every entry with the same text 1, 2, 3 in list order,
   * overwriting earlier numbers; e.g. teh, cat, teh gives the two teh entries occ 1 and 2.
   */
  private void recordOccurrences()
  {
    for (int i=0; i < errWords.size(); i++)
    {
      ErrWord err1 = (ErrWord) errWords.elementAt(i);
      int occ = 0;
      // number the occurances of words not numbered yet
      if (err1.occ == 0)
      {
        for (int j=0; j < errWords.size(); j++)
        {
          ErrWord err2 = (ErrWord) errWords.elementAt(j);
          if (err2.word.equals(err1.word))
          {
            occ++;
            err2.occ = occ;
          }
        }
      }
    }    
  }

  public void addWord(Object e)
  {
    // Recreates the list if the public field was set to null, so adding still works.
    if (errWords == null)
    {
      errWords = new Vector();
    }
    errWords.addElement(e);
  }
}
