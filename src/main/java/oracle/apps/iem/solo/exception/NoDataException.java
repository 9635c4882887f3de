/*
 * A checked exception that extends Exception directly; its two constructors take either no
 * argument or one message string.
 */
package oracle.apps.iem.solo.exception;

import oracle.apps.fnd.common.VersionInfo;

/**
*
* Thrown when no data is found.
*
**/
public class NoDataException extends Exception {
	/**
	 * VersionInfo records this header string once, during static initialization.
	 */
	public static final String RCS_ID =
		"$Header: NoDataException.java 120.0 2005/06/02 13:48:45 appldev noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.exception");
	public NoDataException() {
		super();
	}
	public NoDataException(String p_message) {
		super(p_message);
	}
}
