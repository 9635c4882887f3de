/*
 * Static helpers that split text with StringTokenizer. One pulls messages out of list-item markup;
 * the other splits on any delimiter set into an array.
 */
package oracle.apps.iem.sss;

import java.util.StringTokenizer;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;

public class Utils
{
  public static final String RCS_ID="$Header: Utils.java 120.0 2005/06/02 14:08:09 appldev noship $" ;
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID , "oracle.apps.iem.sss");

  private Utils (){ }

  /**
   * Each of the characters <, / and > separates tokens, and bare li tokens are dropped. For
   * example, <li>Bad name</li><li>Too long</li> yields Bad name and Too long.
   */
  public static Vector getMultipleErrors(String  errorMessage)
  {
    String errString = "";
    Vector errVector = new Vector();
        StringTokenizer aTokenizer = new StringTokenizer(errorMessage,"</>");

      while(aTokenizer.hasMoreTokens()) {

        String errMsg = aTokenizer.nextToken();

        if( !((errMsg.equals("")) || (errMsg.equals("li")) ) )
           errVector.addElement(errMsg);
      }

      return errVector;
  } // getMultipleErrors


  /**
   * Every character of delim separates tokens, and runs of delimiters give no empty tokens:
   * a;b;;c; with ";" yields a, b and c. A null aString throws NullPointerException.
   */
  public static String[] getTokens(String aString, String delim)
  {
    StringTokenizer aToken = new StringTokenizer(aString,delim);
    int tot = aToken.countTokens();
    String[] values = new String[tot];


    for(int i=0; i < tot; i++)
    {
      String aTok = aToken.nextToken();
      if(!aTok.equals(""))
	      values[i] = aTok;
		}

    return values;
  }

	public static void main(String[] args)
	{
		// The trailing semicolon adds no token, so this yields three values.
		String abc = "helllo;yes;blah;";
		String[] toks = getTokens(abc, ";");
	}
}
