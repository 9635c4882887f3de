/*
 * Extends FrameworkException and offers four constructors, each of which passes the message, its
 * arguments or nothing up to the parent.
 */
package oracle.apps.iem.solo.exception;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.base.resources.FrameworkException;

/**
*
* Draft ID does not match with the Message ID
*
**/
public class DraftUnmatchedException extends FrameworkException {
	public static final String RCS_ID =
		"$Header: DraftUnmatchedException.java 120.0 2005/06/02 13:44:36 appldev noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.exception");
	public DraftUnmatchedException() {
		super();
	}
	public DraftUnmatchedException(String p_message) {
		super(p_message);
	}
	public DraftUnmatchedException(String p_message, Object[] p_args) {
		super(p_message, p_args);
	}
	/**
	 * Only p_message goes to the parent; p_code is neither passed on nor stored, so it cannot be
	 * read back from the exception.
	 */
	public DraftUnmatchedException(int p_code, String p_message) {
		super(p_message);
	}
}
