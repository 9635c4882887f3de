/*
 * A plain checked exception that extends Exception directly, with a no-argument constructor and a
 * message-only constructor.
 */
package oracle.apps.iem.solo.exception;

import oracle.apps.fnd.common.VersionInfo;

/**
*
* Thrown when invalid data is encountered.
*
**/
public class InvalidDataException extends Exception {
	/**
	 * The static initializer registers this header string with VersionInfo once, when the class is
	 * first loaded.
	 */
	public static final String RCS_ID =
		"$Header: InvalidDataException.java 120.0 2005/06/02 13:41:29 appldev noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.exception");
	public InvalidDataException() {
		super();
	}
	public InvalidDataException(String p_message) {
		super(p_message);
	}
}
