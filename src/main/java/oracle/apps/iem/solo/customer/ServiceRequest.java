/*
 * Declares only the header string and its VersionInfo registration; it has no other members.
 */
package oracle.apps.iem.solo.customer;

import oracle.apps.fnd.common.VersionInfo;

public class ServiceRequest
{
	public final static String RCS_ID="$Header: ServiceRequest.java 120.4 2005/10/06 06:50:27 bjones noship $";
	public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");
	
}
