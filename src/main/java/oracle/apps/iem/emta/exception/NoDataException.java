package oracle.apps.iem.emta.exception;

import oracle.apps.fnd.common.VersionInfo;

/**
 * Indicate no data is found.
 *
 *
 * THREAD SAFETY: This class is not thread-safe.
 *
 */
public class NoDataException extends Exception
{
	/**
	 * <p>Version string
	 */
    public static final String RCS_ID =
	"$Header: NoDataException.java 120.0 2005/06/02 14:14:19 devbuild noship $";

    public static final boolean RCS_ID_RECORDED =
	VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.exception");
	
    /**
     * <p>Constructs a <code>NoDataException</code> with no detail
     * message.
     */
    public NoDataException() {
    	super();
    }

    /**
     * <p>Constructs an <code>NoDataException</code> with the
     * specified detail message.
     *
     * @param s the detail message.
     */
    public NoDataException(String s) {
    	super(s);
    }
}
