/*
 * Holds one person party's ID, number, name, email and status as public strings, set once by the
 * constructor.
 */
package oracle.apps.iem.solo.customer;

import oracle.apps.fnd.common.VersionInfo;

public class PersonInfo
{
	public final static String RCS_ID="$Header: PersonInfo.java 120.0 2005/10/12 12:10:19 asmith noship $";
	/**
	 * Calls VersionInfo.recordClassVersion with RCS_ID when the class loads and keeps the returned
	 * flag.
	 */
	public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");

    public String partyID    = "";
    public String partyNumber    = "";
    public String partyName  = "";
    public String partyEmail = "";
    public String partyStatus = "";
    
    /**
     * Arguments fill the fields in declared order, replacing the empty-string defaults, so a null
     * argument stays null.
     */
    public PersonInfo(String pi, String pnum, String pa, String pe, String ps) {
	partyID = pi;
	partyNumber = pnum;
	partyName = pa;
	partyEmail = pe;
	partyStatus = ps;
    }    
}
