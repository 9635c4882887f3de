/*
 * Holds one organization party's ID, number, name, email and status as public strings, set once by
 * the constructor.
 */
package oracle.apps.iem.solo.customer;

import oracle.apps.fnd.common.VersionInfo;

public class OrganizationInfo {
    
    public final static String RCS_ID="$Header: OrganizationInfo.java 120.0 2005/06/02 14:01:36 devbuild noship $";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");

    public String partyID    = "";
    public String partyNumber    = "";
    public String partyName  = "";
    public String partyEmail = "";
    public String partyStatus = "";
    
    /**
     * Arguments fill the fields in declared order, replacing the empty-string defaults, so a null
     * argument leaves that field null.
     */
    public OrganizationInfo(String pi, String pnum, String pa, String pe, String ps) {
	partyID = pi;
	partyNumber = pnum;
	partyName = pa;
	partyEmail = pe;
	partyStatus = ps;
    }
}
