package oracle.apps.iem.emta.exception;

import oracle.apps.fnd.common.VersionInfo;

/**
 * <p>Checked exception carrying an optional detail message.
 */
public class EMCMessageException extends Exception
{
	/**
	 * <p>Version string
	 */
    public static final String RCS_ID =
	"$Header: EMCMessageException.java 120.0 2005/06/02 13:59:41 devbuild noship $";

    public static final boolean RCS_ID_RECORDED =
	VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.exception");
	
    /**
     * <p>Constructs a <code>EMCMessageException</code> with no detail
     * message.
     */
    public EMCMessageException() {
    	// Builds the exception with a null detail message.
    	super();
    }

    /**
     * <p>Constructs an <code>EMCMessageException</code> with the
     * specified detail message.
     *
     * @param s the detail message.
     */
    public EMCMessageException(String s) {
    	// Keeps s as the detail message returned by getMessage.
    	super(s);
    }
}
