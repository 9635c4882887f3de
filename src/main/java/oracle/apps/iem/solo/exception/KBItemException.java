/*
 * A checked exception that extends Exception directly; it is built either with no detail or with a
 * single message string.
 */
package oracle.apps.iem.solo.exception;

import oracle.apps.fnd.common.VersionInfo;

/**
*
* KB Header being queried for does not exist
*
**/
public class KBItemException extends Exception {
	/**
	 * VersionInfo records this class's header string during static initialization.
	 */
	public static final String RCS_ID =
		"$Header: KBItemException.java 120.0 2005/06/02 13:54:49 appldev noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.exception");
	public KBItemException() {
		super();
	}
	public KBItemException(String p_message) {
		super(p_message);
	}
}
