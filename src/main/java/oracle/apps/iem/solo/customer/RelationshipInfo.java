/*
 * Holds one party relationship as public strings: the party's ID, number, email and status, the
 * subject and object parties' IDs and names, the relation and the relationship party ID.
 */
package oracle.apps.iem.solo.customer;

import oracle.apps.fnd.common.VersionInfo;

public class RelationshipInfo {
    
    public final static String RCS_ID="$Header: RelationshipInfo.java 120.0 2005/06/02 14:23:09 devbuild noship $";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");

    public String partyID    = "";
    public String partyNumber    = "";
    public String partyEmail = "";
    public String partyStatus = "";
    public String subPartyID    = "";
    public String subPartyName  = "";
    public String objPartyID    = "";
    public String objPartyName  = "";
    public String partyRelation = "";
    public String relationshipPartyID = "";
    
    /**
     * Arguments fill the fields strictly by position, not by parameter name: the third becomes
     * partyEmail, the fifth subPartyID and the last relationshipPartyID. There is no party-name
     * field, and a null argument replaces the empty-string default.
     */
    public RelationshipInfo(String pi, String pnum, String pa, String pe, String ps, String ssub, 
				   String sa, String os, String oa, String ra) {
	partyID = pi;
	partyNumber = pnum;
	partyEmail = pa;
	partyStatus = pe;
	subPartyID = ps;
	subPartyName = ssub;
	objPartyID = sa;
	objPartyName = os;
	partyRelation = oa;
	relationshipPartyID = ra;
    }
}
