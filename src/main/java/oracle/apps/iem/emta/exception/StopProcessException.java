package oracle.apps.iem.emta.exception;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <p>Signals that processing should stop.</p>
 *
 *
 */

public class StopProcessException extends Exception
{
    public static final String RCS_ID =
	"$Header: StopProcessException.java 120.0 2005/07/13 13:48:57 builder3 noship $";
    public static final boolean RCS_ID_RECORDED =
	VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.exception");


    public StopProcessException() {
    	super();
    }

    /**
     * <p>Constructs an <code>StopProcessException</code> with the
     * specified detail message.</p>
     *
     * @param s the detail message.
     */
    public StopProcessException(String s) {
    	super(s);
    }
}
