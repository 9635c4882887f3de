/*
 * Checked exception that may carry a second exception, stored in oNext and returned by
 * getNextException; that exception is not passed to the superclass as a cause, so getCause does
 * not return it.
 */
package oracle.apps.iem.solo.kb;

import oracle.apps.fnd.common.VersionInfo;

//
// Custom Exception Class
//
public class MergeException extends Exception
{
  // source control version header
  public static final String RCS_ID = "$Header: MergeException.java 120.0 2005/06/02 13:44:53 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.kb");
  private Exception oNext;

  //--------------------------------------------------------
  public MergeException()
  {
    super();
  }

  //--------------------------------------------------------
  public MergeException(String sMsg)
  {
    super(sMsg);
  }

  //--------------------------------------------------------
  public MergeException(Exception oTheNext)
  {
    // Takes its message from the wrapped exception; a null argument throws NullPointerException
    // here.
    super(oTheNext.getMessage());
    oNext = oTheNext;
  }

  //--------------------------------------------------------
  public MergeException(String sMsg, Exception oTheNext)
  {
    this(sMsg);
    oNext = oTheNext;
  }

  //--------------------------------------------------------
  public Exception getNextException()
  {
    // Null when built by a constructor without an exception argument.
    return oNext;
  }
} // end--MergeException class
