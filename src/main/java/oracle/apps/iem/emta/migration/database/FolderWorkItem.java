/*
 * Holds the settings for migrating one mail folder: the migration run and email account it belongs
 * to, the folder's type and name, and the user name, password, server name and port used to reach
 * it. The constructor routes every argument through the matching setter, so any check later added
 * to a setter also applies at construction. MigMsgItemManager reads the account and migration IDs
 * from it when dequeuing.
 */
package oracle.apps.iem.emta.migration.database;

import oracle.apps.fnd.common.VersionInfo;

public class FolderWorkItem {
	// For version control
	public static final String RCS_ID = "$Header: FolderWorkItem.java 120.0 2005/09/05 12:17:06 devuser1 noship $";

	/**
	 * Evaluated once when the class loads, so the header string is registered with VersionInfo
	 * under the given package name before any instance is built.
	 */
	public static final boolean RCS_ID_RECORDED = VersionInfo
			.recordClassVersion(RCS_ID, "oracle.apps.iem.emta.database");

	private long _migrationID;

	private long _acctID;

	private String _folderType;

	private String _folderName;

	private String _userName;

	private String _password;

	private String _serverName;

	private long _port;

	/**
	 * Constructor.
	 */
	public FolderWorkItem(long migrationID, long acctID, String folderType,
			String folderName, String userName, String password,
			String serverName, long port) {
		setMigrationID(migrationID);
		setAcctID(acctID);
		setFolderType(folderType);
		setFolderName(folderName);
		setUserName(userName);
		setPassword(password);
		setServerName(serverName);
		setPort(port);
	}
	
	public void setMigrationID(long migrationID) {
		_migrationID =  migrationID;
	}
	
	public long getMigrationID() {
		return _migrationID;
	}
	
	public void setPort(long port) {
		_port =  port;
	}
	
	public long getPort() {
		return _port;
	}

	public void setFolderType(String folderType) {
		_folderType =  folderType;
	}
	
	public String getFolderType() {
		return _folderType;
	}
	public void setFolderName(String folderName) {
		_folderName =  folderName;
	}
	
	public String getFolderName() {
		return _folderName;
	}

	public void setAcctID(long acctID) {
		_acctID =  acctID;
	}
	
	public long getAcctID() {
		return _acctID;
	}
	
	public void setUserName(String userName) {
		_userName =  userName;
	}
	
	public String getUserName() {
		return _userName;
	}
	
	public void setPassword(String password) {
		_password =  password;
	}
	
	public String getPassword() {
		return _password;
	}

	public void setServerName(String serverName) {
		_serverName =  serverName;
	}
	
	public String getServerName() {
		return _serverName;
	}

}
