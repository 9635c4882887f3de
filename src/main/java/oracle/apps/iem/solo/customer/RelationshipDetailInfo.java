/*
 * Holds one related party of a relationship: its ID, name, relationship, email, status, type and
 * relationship party ID, all as public strings set by the constructor.
 */
package oracle.apps.iem.solo.customer;

import oracle.apps.fnd.common.VersionInfo;

public class RelationshipDetailInfo {
    
    public final static String RCS_ID="$Header: RelationshipDetailInfo.java 120.0 2005/06/02 14:15:00 devbuild noship $";
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");

    public String relatedToID   = "";
    public String relatedTo = "";
    public String relationship = "";
    public String eMail     = "";
    public String status = "";
    public String relatedToType = "";
    public String relationshipPartyID = "";
    
    /**
     * Arguments fill the fields by position, from relatedToID through relationshipPartyID; each
     * replaces its empty-string default, so a null argument leaves that field null.
     */
    public RelationshipDetailInfo (String rt, String r, String u, String e, 
				   String s, String rttype, String rship) {
	relatedToID = rt;
	relatedTo = r;
	relationship = u;
	eMail = e;
	status = s;
	relatedToType = rttype;
	relationshipPartyID = rship;
    }
}
