/*
 * Wraps one command string as the event source, so getMessage returns exactly the text given to
 * the constructor. The constants name the commands sent from IEMDPCART to DPService, and receivers
 * compare them with equals, so the text must match exactly.
 */
package oracle.apps.iem.emta.gsm;

import java.util.EventObject;

import oracle.apps.fnd.common.VersionInfo;

public class DPServiceEvent extends EventObject {

	public static final String RCS_ID = "$Header: DPServiceEvent.java 120.0 2005/07/13 11:50 devuser noship $";

	public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
			"oracle.apps.iem.emta.gsm");

	public DPServiceEvent(String theMessage) {
		super(theMessage);
	}

	public String getMessage() {
		return (String) getSource();
	}

	public final static String STOP = "STOP";

	public final static String START = "START";

	public final static String SUSPEND = "SUSPEND";

	public final static String RESUME = "RESUME";

	public final static String VERIFY = "VERIFY";

	public final static String EXPUNGE = "EXPUNGE";

	public final static String PING = "PING";

	public final static String COUNTCHANGE = "COUNTCHANGE";

}
