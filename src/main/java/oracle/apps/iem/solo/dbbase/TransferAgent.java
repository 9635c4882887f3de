package oracle.apps.iem.solo.dbbase;

import oracle.apps.fnd.common.VersionInfo;

/**
* The TransferAgent class encapsulates the information of an fnd user / agent
* whom the message could be transfered to.
**/
public class TransferAgent {
	public static final String RCS_ID =
		"$Header: TransferAgent.java 120.0 2005/06/02 14:07:50 appldev noship $";
	public static final boolean RCS_ID_RECORDED =
		VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.dbbase");

	/*
	* members
	*/
	public long m_agentID;
	public String m_fullName;
	public String m_userName;
	public String m_role;
	public int m_total;
	public String m_last_login_time;

	/*
	* Constructor
	*/
	public TransferAgent(long agentID, String fullName, String userName,
						String role, int total) {
		// This constructor leaves m_last_login_time null, unlike the other one.
		m_agentID = agentID;
		m_fullName = fullName;
		m_userName = userName;
		m_role = role;
		m_total = total;
	}

	/**
	* constructor with last_login_time
	**/
	public TransferAgent(long agentID, String fullName, String userName,
						String role, int total, String last_login_time) {
		m_agentID = agentID;
		m_fullName = fullName;
		m_userName = userName;
		m_role = role;
		m_total = total;
		// A null login time is stored as an empty string, so this field is never null after this
		// constructor.
		m_last_login_time = (last_login_time == null ? "" : last_login_time);
	}
}
