/*
 * Failure type built on FrameworkException that accepts the parent's message, argument,
 * application-ID and cause forms, and also carries two optional string parameters that are set and
 * read through accessors after construction.
 */
package oracle.apps.iem.solo.exception;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.base.resources.FrameworkException;

/**
*
* Thrown when a mail action fails.
*
**/
public class MailActionException extends
    FrameworkException {
  public static final String RCS_ID =
    "$Header: MailActionException.java 120.0 2005/06/02 14:09:46 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID,
                                   "oracle.apps.iem.solo.exception");
  public MailActionException() {
    super();
  }
  public MailActionException(String p_message) {
    super(p_message);
  }

  public MailActionException(int p_appID, String p_message) {
    super(p_appID, p_message);
  }
  public MailActionException(String p_mesg, String param1) {
    super(p_mesg, param1);
  }
  public MailActionException(String p_mesg, String param1, String param2) {
    super(p_mesg, param1, param2);
  }

  public MailActionException(String p_message, Object[] p_args) {
    super(p_message, p_args);
  }
  /**
   * Hands both the causing exception e and the message to FrameworkException.
   */
  public MailActionException(Exception e, String p_message) {
    super(e, p_message);
  }


  /**
   * Both fields start as null and change only through setParam1 and setParam2; the constructors
   * that take param1 or param2 pass them to the parent and leave these fields unset, so getParam1
   * returns null until setParam1 is called.
   */
  private String m_param1 = null;
  private String m_param2 = null;

  public void setParam1(String s1) {
    m_param1 = s1;
  }

  public void setParam2(String s2) {
    m_param2 = s2;
  }

  public String getParam1() {
    return m_param1;
  }

  public String getParam2() {
    return m_param2;
  }
}
