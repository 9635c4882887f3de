/*
 * A checked exception that extends Exception directly and is created either with no detail or with
 * one message.
 */
package oracle.apps.iem.solo.exception;

import oracle.apps.fnd.common.VersionInfo;

/**
*
* Thrown when a merge fails.
*
**/
public class MergeException extends Exception {
	/**
	 * This header string is recorded with VersionInfo when the class loads.
	 */
	public static final String RCS_ID =
		"$Header: MergeException.java 120.0 2006/05/19 07:58:00 devuser2 noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.exception");
	public MergeException() {
		super();
	}
	public MergeException(String p_message) {
		super(p_message);
	}
}
