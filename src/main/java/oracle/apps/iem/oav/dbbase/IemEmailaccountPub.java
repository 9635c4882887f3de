/*
 * Wraps five stored procedures of the iem_emailaccount_pub_w database package so that framework
 * code can call them on a DBTransaction and get typed Java records back. Each method binds its
 * scalar inputs by position, registers the outputs, executes, and then copies the scalar outputs
 * into one-element holder arrays supplied by the caller. It also keeps one collection output per
 * record field. After the statement is closed, those parallel collections are joined index by
 * index into an array of a nested record class, which is stored in slot 0 of the caller's holder.
 * No state is shared between calls, and each call opens and closes its own statement.
 */
package oracle.apps.iem.oav.dbbase;

import java.sql.SQLException;
import java.sql.Types;

import oracle.apps.fnd.common.VersionInfo;
import oracle.jbo.domain.Date;
import oracle.jbo.server.DBTransaction;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.Datum;

public class IemEmailaccountPub
{
  public static final String RCS_ID = "$Header: IemEmailaccountPub.java 120.1 2007/12/18 23:59:51 devuser noship $";
  /**
   * Evaluated once, when the class initializes, so the call to VersionInfo.recordClassVersion with
   * RCS_ID and this package name runs as a side effect of the class's first use.
   */
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.oav.dbbase");

	/**
	 * Every method is static, so an instance carries no state; the public no-argument constructor
	 * only makes instantiation possible.
	 */
	public 	IemEmailaccountPub() {}

	/**
	 * Plain mutable holder for a user, password, domain and two numeric ids; the fields are
	 * public, so the accessors and direct field access are interchangeable, and neither validates
	 * or copies anything.
	 */
	public static class AccountInfoRecord {
		public 	String 	email_user;
		public 	String 	email_password;
		public 	String 	domain;
		public 	oracle.jbo.domain.Number 	db_server_id;
		public 	oracle.jbo.domain.Number 	email_account_id;

		public 	String 	getEmailUser() 	{ return email_user; }
		public 	void 	setEmailUser(String email_user)  { this.email_user = email_user; }
		public 	String 	getEmailPassword() 	{ return email_password; }
		public 	void 	setEmailPassword(String email_password)  { this.email_password = email_password; }
		public 	String 	getDomain() 	{ return domain; }
		public 	void 	setDomain(String domain)  { this.domain = domain; }
		public 	oracle.jbo.domain.Number 	getDbServerId() 	{ return db_server_id; }
		public 	void 	setDbServerId(oracle.jbo.domain.Number db_server_id)  { this.db_server_id = db_server_id; }
		public 	oracle.jbo.domain.Number 	getEmailAccountId() 	{ return email_account_id; }
		public 	void 	setEmailAccountId(oracle.jbo.domain.Number email_account_id)  { this.email_account_id = email_account_id; }

	}

	/**
	 * One message header as built by getemailheaders, which fills the twelve fields in declaration
	 * order from twelve parallel output tables; msg_id, received_date and score stay null when the
	 * matching table element is null.
	 */
	public static class MsgHeader {
		public 	oracle.jbo.domain.Number 	msg_id;
		public 	String 	smtp_msg_id;
		public 	String 	sender_name;
		public 	Date 	received_date;
		public 	String 	from_str;
		public 	String 	to_str;
		public 	String 	priority;
		public 	String 	replyto;
		public 	String 	subject;
		public 	String 	classification;
		public 	oracle.jbo.domain.Number 	score;
		public 	String 	folder_path;

		public 	oracle.jbo.domain.Number 	getMsgId() 	{ return msg_id; }
		public 	void 	setMsgId(oracle.jbo.domain.Number msg_id)  { this.msg_id = msg_id; }
		public 	String 	getSmtpMsgId() 	{ return smtp_msg_id; }
		public 	void 	setSmtpMsgId(String smtp_msg_id)  { this.smtp_msg_id = smtp_msg_id; }
		public 	String 	getSenderName() 	{ return sender_name; }
		public 	void 	setSenderName(String sender_name)  { this.sender_name = sender_name; }
		public 	Date 	getReceivedDate() 	{ return received_date; }
		public 	void 	setReceivedDate(Date received_date)  { this.received_date = received_date; }
		public 	String 	getFromStr() 	{ return from_str; }
		public 	void 	setFromStr(String from_str)  { this.from_str = from_str; }
		public 	String 	getToStr() 	{ return to_str; }
		public 	void 	setToStr(String to_str)  { this.to_str = to_str; }
		public 	String 	getPriority() 	{ return priority; }
		public 	void 	setPriority(String priority)  { this.priority = priority; }
		public 	String 	getReplyto() 	{ return replyto; }
		public 	void 	setReplyto(String replyto)  { this.replyto = replyto; }
		public 	String 	getSubject() 	{ return subject; }
		public 	void 	setSubject(String subject)  { this.subject = subject; }
		public 	String 	getClassification() 	{ return classification; }
		public 	void 	setClassification(String classification)  { this.classification = classification; }
		public 	oracle.jbo.domain.Number 	getScore() 	{ return score; }
		public 	void 	setScore(oracle.jbo.domain.Number score)  { this.score = score; }
		public 	String 	getFolderPath() 	{ return folder_path; }
		public 	void 	setFolderPath(String folder_path)  { this.folder_path = folder_path; }

	}

	/**
	 * Row built by getEmailaccountList from four parallel tables; account_id is null whenever its
	 * database element is null, while the three strings are passed through as the driver returned
	 * them.
	 */
	public static class EmacntRec {
		public 	String 	account_name;
		public 	String 	db_user;
		public 	String 	account_password;
		public 	oracle.jbo.domain.Number 	account_id;

		public 	String 	getAccountName() 	{ return account_name; }
		public 	void 	setAccountName(String account_name)  { this.account_name = account_name; }
		public 	String 	getDbUser() 	{ return db_user; }
		public 	void 	setDbUser(String db_user)  { this.db_user = db_user; }
		public 	String 	getAccountPassword() 	{ return account_password; }
		public 	void 	setAccountPassword(String account_password)  { this.account_password = account_password; }
		public 	oracle.jbo.domain.Number 	getAccountId() 	{ return account_id; }
		public 	void 	setAccountId(oracle.jbo.domain.Number account_id)  { this.account_id = account_id; }

	}

	/**
	 * Row built by listagentaccounts; the two ids come from number tables and the six strings from
	 * text tables, all read at the same index.
	 */
	public static class AgentacntRec {
		public 	oracle.jbo.domain.Number 	agent_account_id;
		public 	oracle.jbo.domain.Number 	email_account_id;
		public 	String 	account_name;
		public 	String 	reply_to_address;
		public 	String 	from_address;
		public 	String 	from_name;
		public 	String 	user_name;
		public 	String 	signature;

		public 	oracle.jbo.domain.Number 	getAgentAccountId() 	{ return agent_account_id; }
		public 	void 	setAgentAccountId(oracle.jbo.domain.Number agent_account_id)  { this.agent_account_id = agent_account_id; }
		public 	oracle.jbo.domain.Number 	getEmailAccountId() 	{ return email_account_id; }
		public 	void 	setEmailAccountId(oracle.jbo.domain.Number email_account_id)  { this.email_account_id = email_account_id; }
		public 	String 	getAccountName() 	{ return account_name; }
		public 	void 	setAccountName(String account_name)  { this.account_name = account_name; }
		public 	String 	getReplyToAddress() 	{ return reply_to_address; }
		public 	void 	setReplyToAddress(String reply_to_address)  { this.reply_to_address = reply_to_address; }
		public 	String 	getFromAddress() 	{ return from_address; }
		public 	void 	setFromAddress(String from_address)  { this.from_address = from_address; }
		public 	String 	getFromName() 	{ return from_name; }
		public 	void 	setFromName(String from_name)  { this.from_name = from_name; }
		public 	String 	getUserName() 	{ return user_name; }
		public 	void 	setUserName(String user_name)  { this.user_name = user_name; }
		public 	String 	getSignature() 	{ return signature; }
		public 	void 	setSignature(String signature)  { this.signature = signature; }

	}

	/**
	 * Row built by listagentaccountdetails; last_login_time is carried as the text the procedure
	 * returns and is not parsed into a date.
	 */
	public static class AgntacntdetailsRec {
		public 	oracle.jbo.domain.Number 	resource_id;
		public 	String 	resource_name;
		public 	String 	user_name;
		public 	String 	role;
		public 	String 	last_login_time;

		public 	oracle.jbo.domain.Number 	getResourceId() 	{ return resource_id; }
		public 	void 	setResourceId(oracle.jbo.domain.Number resource_id)  { this.resource_id = resource_id; }
		public 	String 	getResourceName() 	{ return resource_name; }
		public 	void 	setResourceName(String resource_name)  { this.resource_name = resource_name; }
		public 	String 	getUserName() 	{ return user_name; }
		public 	void 	setUserName(String user_name)  { this.user_name = user_name; }
		public 	String 	getRole() 	{ return role; }
		public 	void 	setRole(String role)  { this.role = role; }
		public 	String 	getLastLoginTime() 	{ return last_login_time; }
		public 	void 	setLastLoginTime(String last_login_time)  { this.last_login_time = last_login_time; }

	}

	/**
	 * Row built by listaccountdetails from nine parallel tables; port and the two ids are
	 * framework Numbers that stay null for null elements.
	 */
	public static class AcntdetailsRec {
		public 	String 	account_name;
		public 	String 	email_user;
		public 	String 	email_address;
		public 	String 	reply_to_address;
		public 	String 	from_name;
		public 	oracle.jbo.domain.Number 	email_account_id;
		public 	String 	smtp_server;
		public 	oracle.jbo.domain.Number 	port;
		public 	oracle.jbo.domain.Number 	template_category_id;

		public 	String 	getAccountName() 	{ return account_name; }
		public 	void 	setAccountName(String account_name)  { this.account_name = account_name; }
		public 	String 	getEmailUser() 	{ return email_user; }
		public 	void 	setEmailUser(String email_user)  { this.email_user = email_user; }
		public 	String 	getEmailAddress() 	{ return email_address; }
		public 	void 	setEmailAddress(String email_address)  { this.email_address = email_address; }
		public 	String 	getReplyToAddress() 	{ return reply_to_address; }
		public 	void 	setReplyToAddress(String reply_to_address)  { this.reply_to_address = reply_to_address; }
		public 	String 	getFromName() 	{ return from_name; }
		public 	void 	setFromName(String from_name)  { this.from_name = from_name; }
		public 	oracle.jbo.domain.Number 	getEmailAccountId() 	{ return email_account_id; }
		public 	void 	setEmailAccountId(oracle.jbo.domain.Number email_account_id)  { this.email_account_id = email_account_id; }
		public 	String 	getSmtpServer() 	{ return smtp_server; }
		public 	void 	setSmtpServer(String smtp_server)  { this.smtp_server = smtp_server; }
		public 	oracle.jbo.domain.Number 	getPort() 	{ return port; }
		public 	void 	setPort(oracle.jbo.domain.Number port)  { this.port = port; }
		public 	oracle.jbo.domain.Number 	getTemplateCategoryId() 	{ return template_category_id; }
		public 	void 	setTemplateCategoryId(oracle.jbo.domain.Number template_category_id)  { this.template_category_id = template_category_id; }

	}

/**
 * Calls get_emailaccount_list with a resource id, user, password and server id, and returns
 * status, message count, message text and the account list through one-element holders. Any holder
 * passed as null is skipped, so callers pass only the outputs they want. Example: if the procedure
 * returns tables of length 2, x_account_list[0] becomes an EmacntRec[2], and record 1 takes
 * element 1 of each of the four tables.
 */
public static void getEmailaccountList(DBTransaction txn, oracle.jbo.domain.Number 	p_resource_id, java.lang.String 	p_email_user, java.lang.String 	p_email_password, oracle.jbo.domain.Number 	p_db_server_id, java.lang.String[] 	x_return_status, oracle.jbo.domain.Number[] 	x_msg_count, java.lang.String[] 	x_msg_data, EmacntRec[][]	x_account_list) throws java.sql.SQLException {

		// Declared outside the try so they outlive the finally block; the first table also decides
		// the record count and the null and empty cases below.
		oracle.sql.ARRAY x_account_list_nocopy = null;
		oracle.sql.ARRAY temp_0 = null;
		oracle.sql.ARRAY temp_1 = null;
		oracle.sql.ARRAY temp_2 = null;
		OracleCallableStatement jskp_stmt = null;

		try {
			// Placeholders :1 to :4 are inputs and :5 to :11 are outputs; binding is purely by
			// index, so these positions must match the procedure's parameter order.
			jskp_stmt = (OracleCallableStatement) txn.createCallableStatement(
				"begin iem_emailaccount_pub_w.get_emailaccount_list(" + ":1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11); end;", 
				1);

			// Outputs have to be registered before execute; the string outputs get a maximum
			// length of 1000, and each collection output names its database collection type so the
			// driver can return it as an ARRAY.
			jskp_stmt.registerOutParameter(5, Types.VARCHAR, 0, 1000);
			jskp_stmt.registerOutParameter(6, Types.NUMERIC);
			jskp_stmt.registerOutParameter(7, Types.VARCHAR, 0, 1000);
			jskp_stmt.registerOutParameter(8, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(9, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(10, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_200");
			jskp_stmt.registerOutParameter(11, oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");

			jskp_stmt.setNUMBER(1, p_resource_id);
			jskp_stmt.setString(2, p_email_user);
			jskp_stmt.setString(3, p_email_password);
			jskp_stmt.setNUMBER(4, p_db_server_id);
			// The holders are filled only after execute returns, so if it throws, none of the
			// caller's holders are touched.
			jskp_stmt.execute();

			if ( x_return_status != null ){
				x_return_status[0] = jskp_stmt.getString(5);
			}
			if ( x_msg_count != null ){
				// A null NUMBER becomes a null Number rather than zero, so callers can tell an
				// absent count from a count of 0.
				oracle.sql.NUMBER tmp_2 = jskp_stmt.getNUMBER(6);
				x_msg_count[0] = (null==tmp_2? null : new oracle.jbo.domain.Number(tmp_2));
			}
			if ( x_msg_data != null ){
				x_msg_data[0] = jskp_stmt.getString(7);
			}
			// All collection handles are fetched while the statement is still open; turning them
			// into records happens after the finally block has closed it.
			x_account_list_nocopy = jskp_stmt.getARRAY(8);
			temp_0 = jskp_stmt.getARRAY(9);
			temp_1 = jskp_stmt.getARRAY(10);
			temp_2 = jskp_stmt.getARRAY(11);
		} catch(SQLException e) {
			// Rethrown unchanged; the finally block still closes the statement on this path.
			throw e;
		} finally {
			if (jskp_stmt != null) {
				jskp_stmt.close();
			}
		}

// Three outcomes: a null first table leaves null in the holder, an empty one yields a zero-length
// array, and otherwise one record is made per element.
if (x_account_list != null) {
	if ( x_account_list_nocopy == null ){
		x_account_list[0] = null;
	}
	else
	if (x_account_list_nocopy.length() == 0) {
		x_account_list[0] = new EmacntRec[0];
	}
	else {

// each out table holds one column of the result records
java.lang.String[] z1_0 = (java.lang.String[])(java.lang.String[]) x_account_list_nocopy.getArray();
java.lang.String[] z1_1 = (java.lang.String[])(java.lang.String[]) temp_0.getArray();
java.lang.String[] z1_2 = (java.lang.String[])(java.lang.String[]) temp_1.getArray();
// The number column is read as raw Datum values rather than through getArray, so each element can
// be wrapped in the framework Number on its own and null elements stay null.
Datum[] z0_3 = ((ARRAY) temp_2).getOracleArray();

		// Only the first table's length drives the loop, so every other table has to be at least
		// that long; a shorter one raises ArrayIndexOutOfBoundsException.
		x_account_list[0] = new EmacntRec[z1_0.length];
		for (int i=0; i<z1_0.length; i++) {
			x_account_list[0][i] = new EmacntRec();
			x_account_list[0][i].account_name = z1_0[i];
			x_account_list[0][i].db_user = z1_1[i];
			x_account_list[0][i].account_password = z1_2[i];
			// Example: a database null at index 3 gives record 3 a null account_id, not a Number
			// of zero.
			x_account_list[0][i].account_id = (null==z0_3[i]? null : new oracle.jbo.domain.Number((oracle.sql.NUMBER)(z0_3[i])));

}}}
	}

	/**
	 * Calls getemailheaders with a user, start and end numbers and a folder path, and returns
	 * MsgHeader records. Unlike the other methods it has no status, count or message outputs, so
	 * failures reach the caller only as SQLException. Each of the twelve output tables supplies
	 * one header field at the same index.
	 */
	public static void getemailheaders(DBTransaction txn, java.lang.String 	p_email_user, oracle.jbo.domain.Number 	p_start_n, oracle.jbo.domain.Number 	p_end_n, java.lang.String 	p_folder_path, MsgHeader[][]	x_header_list) throws java.sql.SQLException {

		oracle.sql.ARRAY x_header_list_nocopy = null;
		oracle.sql.ARRAY temp_0 = null;
		oracle.sql.ARRAY temp_1 = null;
		oracle.sql.ARRAY temp_2 = null;
		oracle.sql.ARRAY temp_3 = null;
		oracle.sql.ARRAY temp_4 = null;
		oracle.sql.ARRAY temp_5 = null;
		oracle.sql.ARRAY temp_6 = null;
		oracle.sql.ARRAY temp_7 = null;
		oracle.sql.ARRAY temp_8 = null;
		oracle.sql.ARRAY temp_9 = null;
		oracle.sql.ARRAY temp_10 = null;
		OracleCallableStatement jskp_stmt = null;

		try {
			jskp_stmt = (OracleCallableStatement) txn.createCallableStatement(
				"begin iem_emailaccount_pub_w.getemailheaders(" + ":1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16); end;", 
				1);

			// Outputs start at :5 because only four inputs precede them; the collection at :8 is
			// registered with a date collection type, so its elements come back as DATE values.
			jskp_stmt.registerOutParameter(5, oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			jskp_stmt.registerOutParameter(6, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(7, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_200");
			jskp_stmt.registerOutParameter(8, oracle.jdbc.OracleTypes.ARRAY, "JTF_DATE_TABLE");
			jskp_stmt.registerOutParameter(9, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
			jskp_stmt.registerOutParameter(10, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(11, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
			jskp_stmt.registerOutParameter(12, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(13, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(14, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(15, oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			jskp_stmt.registerOutParameter(16, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");

			jskp_stmt.setString(1, p_email_user);
			jskp_stmt.setNUMBER(2, p_start_n);
			jskp_stmt.setNUMBER(3, p_end_n);
			jskp_stmt.setString(4, p_folder_path);
			jskp_stmt.execute();

			x_header_list_nocopy = jskp_stmt.getARRAY(5);
			temp_0 = jskp_stmt.getARRAY(6);
			temp_1 = jskp_stmt.getARRAY(7);
			temp_2 = jskp_stmt.getARRAY(8);
			temp_3 = jskp_stmt.getARRAY(9);
			temp_4 = jskp_stmt.getARRAY(10);
			temp_5 = jskp_stmt.getARRAY(11);
			temp_6 = jskp_stmt.getARRAY(12);
			temp_7 = jskp_stmt.getARRAY(13);
			temp_8 = jskp_stmt.getARRAY(14);
			temp_9 = jskp_stmt.getARRAY(15);
			temp_10 = jskp_stmt.getARRAY(16);
		} catch(SQLException e) {
			throw e;
		} finally {
			if (jskp_stmt != null) {
				jskp_stmt.close();
			}
		}

if (x_header_list != null) {
	if ( x_header_list_nocopy == null ){
		x_header_list[0] = null;
	}
	else
	if (x_header_list_nocopy.length() == 0) {
		x_header_list[0] = new MsgHeader[0];
	}
	else {

// Here the first table is numeric, so the length of its Datum array sets the record count; message
// ids, received dates and scores are the three columns read as Datum.
Datum[] z0_0 = ((ARRAY) x_header_list_nocopy).getOracleArray();
java.lang.String[] z1_1 = (java.lang.String[])(java.lang.String[]) temp_0.getArray();
java.lang.String[] z1_2 = (java.lang.String[])(java.lang.String[]) temp_1.getArray();
Datum[] z3_3 = ((ARRAY) temp_2).getOracleArray();
java.lang.String[] z1_4 = (java.lang.String[])(java.lang.String[]) temp_3.getArray();
java.lang.String[] z1_5 = (java.lang.String[])(java.lang.String[]) temp_4.getArray();
java.lang.String[] z1_6 = (java.lang.String[])(java.lang.String[]) temp_5.getArray();
java.lang.String[] z1_7 = (java.lang.String[])(java.lang.String[]) temp_6.getArray();
java.lang.String[] z1_8 = (java.lang.String[])(java.lang.String[]) temp_7.getArray();
java.lang.String[] z1_9 = (java.lang.String[])(java.lang.String[]) temp_8.getArray();
Datum[] z0_10 = ((ARRAY) temp_9).getOracleArray();
java.lang.String[] z1_11 = (java.lang.String[])(java.lang.String[]) temp_10.getArray();

		// Example: with five headers returned, each of the twelve tables is read at indexes 0 to
		// 4, and element 0 of the score table becomes the score of the first header.
		x_header_list[0] = new MsgHeader[z0_0.length];
		for (int i=0; i<z0_0.length; i++) {
			x_header_list[0][i] = new MsgHeader();
			x_header_list[0][i].msg_id = (null==z0_0[i]? null : new oracle.jbo.domain.Number((oracle.sql.NUMBER)(z0_0[i])));
			x_header_list[0][i].smtp_msg_id = z1_1[i];
			x_header_list[0][i].sender_name = z1_2[i];
			// Each non-null DATE element is wrapped in the framework Date; a null element leaves
			// received_date null.
			x_header_list[0][i].received_date = (null==z3_3[i]? null : new Date((oracle.sql.DATE)(z3_3[i])));
			x_header_list[0][i].from_str = z1_4[i];
			x_header_list[0][i].to_str = z1_5[i];
			x_header_list[0][i].priority = z1_6[i];
			x_header_list[0][i].replyto = z1_7[i];
			x_header_list[0][i].subject = z1_8[i];
			x_header_list[0][i].classification = z1_9[i];
			x_header_list[0][i].score = (null==z0_10[i]? null : new oracle.jbo.domain.Number((oracle.sql.NUMBER)(z0_10[i])));
			x_header_list[0][i].folder_path = z1_11[i];

}}}
	}

	/**
	 * Calls listagentaccounts with a resource id, user, password and account id, and returns
	 * status, message count, message text and the agent account rows. It follows the same holder
	 * and null rules as getEmailaccountList, with eight output tables feeding the eight
	 * AgentacntRec fields.
	 */
	public static void listagentaccounts(DBTransaction txn, oracle.jbo.domain.Number 	p_resource_id, java.lang.String 	p_email_user, java.lang.String 	p_email_password, oracle.jbo.domain.Number 	p_account_id, java.lang.String[] 	x_return_status, oracle.jbo.domain.Number[] 	x_msg_count, java.lang.String[] 	x_msg_data, AgentacntRec[][]	x_account_list) throws java.sql.SQLException {

		oracle.sql.ARRAY x_account_list_nocopy = null;
		oracle.sql.ARRAY temp_0 = null;
		oracle.sql.ARRAY temp_1 = null;
		oracle.sql.ARRAY temp_2 = null;
		oracle.sql.ARRAY temp_3 = null;
		oracle.sql.ARRAY temp_4 = null;
		oracle.sql.ARRAY temp_5 = null;
		oracle.sql.ARRAY temp_6 = null;
		OracleCallableStatement jskp_stmt = null;

		try {
			jskp_stmt = (OracleCallableStatement) txn.createCallableStatement(
				"begin iem_emailaccount_pub_w.listagentaccounts(" + ":1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15); end;", 
				1);

			// Scalar outputs occupy :5 to :7 and the tables :8 to :15; the reads after execute use
			// these same positions.
			jskp_stmt.registerOutParameter(5, Types.VARCHAR, 0, 1000);
			jskp_stmt.registerOutParameter(6, Types.NUMERIC);
			jskp_stmt.registerOutParameter(7, Types.VARCHAR, 0, 1000);
			jskp_stmt.registerOutParameter(8, oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			jskp_stmt.registerOutParameter(9, oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			jskp_stmt.registerOutParameter(10, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(11, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
			jskp_stmt.registerOutParameter(12, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
			jskp_stmt.registerOutParameter(13, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(14, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(15, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.setNUMBER(1, p_resource_id);
			jskp_stmt.setString(2, p_email_user);
			jskp_stmt.setString(3, p_email_password);
			jskp_stmt.setNUMBER(4, p_account_id);
			jskp_stmt.execute();

			if ( x_return_status != null ){
				x_return_status[0] = jskp_stmt.getString(5);
			}
			if ( x_msg_count != null ){
				oracle.sql.NUMBER tmp_2 = jskp_stmt.getNUMBER(6);
				x_msg_count[0] = (null==tmp_2? null : new oracle.jbo.domain.Number(tmp_2));
			}
			if ( x_msg_data != null ){
				x_msg_data[0] = jskp_stmt.getString(7);
			}
			// The agent account id table comes first, and its length becomes the number of records
			// built below.
			x_account_list_nocopy = jskp_stmt.getARRAY(8);
			temp_0 = jskp_stmt.getARRAY(9);
			temp_1 = jskp_stmt.getARRAY(10);
			temp_2 = jskp_stmt.getARRAY(11);
			temp_3 = jskp_stmt.getARRAY(12);
			temp_4 = jskp_stmt.getARRAY(13);
			temp_5 = jskp_stmt.getARRAY(14);
			temp_6 = jskp_stmt.getARRAY(15);
		} catch(SQLException e) {
			throw e;
		} finally {
			if (jskp_stmt != null) {
				jskp_stmt.close();
			}
		}

if (x_account_list != null) {
	if ( x_account_list_nocopy == null ){
		x_account_list[0] = null;
	}
	else
	if (x_account_list_nocopy.length() == 0) {
		x_account_list[0] = new AgentacntRec[0];
	}
	else {

// Both id columns are read as Datum so that each element can be wrapped separately; the six text
// columns arrive as String arrays.
Datum[] z0_0 = ((ARRAY) x_account_list_nocopy).getOracleArray();
Datum[] z0_1 = ((ARRAY) temp_0).getOracleArray();
java.lang.String[] z1_2 = (java.lang.String[])(java.lang.String[]) temp_1.getArray();
java.lang.String[] z1_3 = (java.lang.String[])(java.lang.String[]) temp_2.getArray();
java.lang.String[] z1_4 = (java.lang.String[])(java.lang.String[]) temp_3.getArray();
java.lang.String[] z1_5 = (java.lang.String[])(java.lang.String[]) temp_4.getArray();
java.lang.String[] z1_6 = (java.lang.String[])(java.lang.String[]) temp_5.getArray();
java.lang.String[] z1_7 = (java.lang.String[])(java.lang.String[]) temp_6.getArray();

		x_account_list[0] = new AgentacntRec[z0_0.length];
		for (int i=0; i<z0_0.length; i++) {
			x_account_list[0][i] = new AgentacntRec();
			// Ids are converted with a null check per element, while text fields are copied as the
			// driver returned them.
			x_account_list[0][i].agent_account_id = (null==z0_0[i]? null : new oracle.jbo.domain.Number((oracle.sql.NUMBER)(z0_0[i])));
			x_account_list[0][i].email_account_id = (null==z0_1[i]? null : new oracle.jbo.domain.Number((oracle.sql.NUMBER)(z0_1[i])));
			x_account_list[0][i].account_name = z1_2[i];
			x_account_list[0][i].reply_to_address = z1_3[i];
			x_account_list[0][i].from_address = z1_4[i];
			x_account_list[0][i].from_name = z1_5[i];
			x_account_list[0][i].user_name = z1_6[i];
			x_account_list[0][i].signature = z1_7[i];

}}}
	}

	/**
	 * Calls listagentaccountdetails with eleven inputs: user and password, the resource to look
	 * up, a from and to position pair, a role filter, minimum and maximum conformity, a
	 * logged-after value passed as text, and an order-by number. Besides status, message count and
	 * message text, it returns x_result_list_count from its own output position and a table of
	 * agent detail rows.
	 */
	public static void listagentaccountdetails(DBTransaction txn, oracle.jbo.domain.Number 	p_resource_id, java.lang.String 	p_email_user, java.lang.String 	p_email_password, oracle.jbo.domain.Number 	p_resource_id_to_get, oracle.jbo.domain.Number 	p_from_position, oracle.jbo.domain.Number 	p_to_position, java.lang.String 	p_filter_role, oracle.jbo.domain.Number 	p_min_conformity, oracle.jbo.domain.Number 	p_max_conformity, java.lang.String 	p_logged_after_date, oracle.jbo.domain.Number 	p_order_by, java.lang.String[] 	x_return_status, oracle.jbo.domain.Number[] 	x_msg_count, oracle.jbo.domain.Number[] 	x_result_list_count, java.lang.String[] 	x_msg_data, AgntacntdetailsRec[][]	x_account_details_list) throws java.sql.SQLException {

		oracle.sql.ARRAY x_account_details_list_nocopy = null;
		oracle.sql.ARRAY temp_0 = null;
		oracle.sql.ARRAY temp_1 = null;
		oracle.sql.ARRAY temp_2 = null;
		oracle.sql.ARRAY temp_3 = null;
		OracleCallableStatement jskp_stmt = null;

		try {
			jskp_stmt = (OracleCallableStatement) txn.createCallableStatement(
				"begin iem_emailaccount_pub_w.listagentaccountdetails(" + ":1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20); end;", 
				1);

			// Inputs take :1 to :11, so the scalar outputs shift to :12 to :15; the two NUMERIC
			// outputs are the message count at :13 and the result list count at :14, in that
			// order.
			jskp_stmt.registerOutParameter(12, Types.VARCHAR, 0, 1000);
			jskp_stmt.registerOutParameter(13, Types.NUMERIC);
			jskp_stmt.registerOutParameter(14, Types.NUMERIC);
			jskp_stmt.registerOutParameter(15, Types.VARCHAR, 0, 1000);
			jskp_stmt.registerOutParameter(16, oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			jskp_stmt.registerOutParameter(17, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(18, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(19, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
			jskp_stmt.registerOutParameter(20, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.setNUMBER(1, p_resource_id);
			jskp_stmt.setString(2, p_email_user);
			jskp_stmt.setString(3, p_email_password);
			jskp_stmt.setNUMBER(4, p_resource_id_to_get);
			jskp_stmt.setNUMBER(5, p_from_position);
			jskp_stmt.setNUMBER(6, p_to_position);
			jskp_stmt.setString(7, p_filter_role);
			jskp_stmt.setNUMBER(8, p_min_conformity);
			jskp_stmt.setNUMBER(9, p_max_conformity);
			// The logged-after value is bound as a plain string, so its format is left to the
			// caller and the procedure; nothing here converts it.
			jskp_stmt.setString(10, p_logged_after_date);
			jskp_stmt.setNUMBER(11, p_order_by);
			jskp_stmt.execute();

			if ( x_return_status != null ){
				x_return_status[0] = jskp_stmt.getString(12);
			}
			if ( x_msg_count != null ){
				oracle.sql.NUMBER tmp_2 = jskp_stmt.getNUMBER(13);
				x_msg_count[0] = (null==tmp_2? null : new oracle.jbo.domain.Number(tmp_2));
			}
			// x_result_list_count is read on its own and is not compared with the number of rows
			// built below.
			if ( x_result_list_count != null ){
				oracle.sql.NUMBER tmp_3 = jskp_stmt.getNUMBER(14);
				x_result_list_count[0] = (null==tmp_3? null : new oracle.jbo.domain.Number(tmp_3));
			}
			if ( x_msg_data != null ){
				x_msg_data[0] = jskp_stmt.getString(15);
			}
			// Five tables feed five record fields, and the resource id table sets the row count.
			x_account_details_list_nocopy = jskp_stmt.getARRAY(16);
			temp_0 = jskp_stmt.getARRAY(17);
			temp_1 = jskp_stmt.getARRAY(18);
			temp_2 = jskp_stmt.getARRAY(19);
			temp_3 = jskp_stmt.getARRAY(20);
		} catch(SQLException e) {
			throw e;
		} finally {
			if (jskp_stmt != null) {
				jskp_stmt.close();
			}
		}

if (x_account_details_list != null) {
	if ( x_account_details_list_nocopy == null ){
		x_account_details_list[0] = null;
	}
	else
	if (x_account_details_list_nocopy.length() == 0) {
		x_account_details_list[0] = new AgntacntdetailsRec[0];
	}
	else {

// Only the resource ids need Datum handling; the names, role and login time are plain strings.
Datum[] z0_0 = ((ARRAY) x_account_details_list_nocopy).getOracleArray();
java.lang.String[] z1_1 = (java.lang.String[])(java.lang.String[]) temp_0.getArray();
java.lang.String[] z1_2 = (java.lang.String[])(java.lang.String[]) temp_1.getArray();
java.lang.String[] z1_3 = (java.lang.String[])(java.lang.String[]) temp_2.getArray();
java.lang.String[] z1_4 = (java.lang.String[])(java.lang.String[]) temp_3.getArray();

		x_account_details_list[0] = new AgntacntdetailsRec[z0_0.length];
		for (int i=0; i<z0_0.length; i++) {
			x_account_details_list[0][i] = new AgntacntdetailsRec();
			// Example: with ids [7, null], the second record gets a null resource_id while its
			// strings are still copied.
			x_account_details_list[0][i].resource_id = (null==z0_0[i]? null : new oracle.jbo.domain.Number((oracle.sql.NUMBER)(z0_0[i])));
			x_account_details_list[0][i].resource_name = z1_1[i];
			x_account_details_list[0][i].user_name = z1_2[i];
			x_account_details_list[0][i].role = z1_3[i];
			x_account_details_list[0][i].last_login_time = z1_4[i];
}}}
	}

	/**
	 * Calls listaccountdetails with a resource id, user, password and the resource whose accounts
	 * are wanted, and returns status, message count, message text and one AcntdetailsRec per
	 * account. Nine output tables map to the nine record fields in declaration order.
	 */
	public static void listaccountdetails(DBTransaction txn, oracle.jbo.domain.Number 	p_resource_id, java.lang.String 	p_email_user, java.lang.String 	p_email_password, oracle.jbo.domain.Number 	p_resource_id_to_get, java.lang.String[] 	x_return_status, oracle.jbo.domain.Number[] 	x_msg_count, java.lang.String[] 	x_msg_data, AcntdetailsRec[][]	x_account_details_list) throws java.sql.SQLException {

		oracle.sql.ARRAY x_account_details_list_nocopy = null;
		oracle.sql.ARRAY temp_0 = null;
		oracle.sql.ARRAY temp_1 = null;
		oracle.sql.ARRAY temp_2 = null;
		oracle.sql.ARRAY temp_3 = null;
		oracle.sql.ARRAY temp_4 = null;
		oracle.sql.ARRAY temp_5 = null;
		oracle.sql.ARRAY temp_6 = null;
		oracle.sql.ARRAY temp_7 = null;
		OracleCallableStatement jskp_stmt = null;

		try {
			jskp_stmt = (OracleCallableStatement) txn.createCallableStatement(
				"begin iem_emailaccount_pub_w.listaccountdetails(" + ":1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16); end;", 
				1);

			// Scalar outputs are :5 to :7 and the tables :8 to :16, three of which are number
			// tables.
			jskp_stmt.registerOutParameter(5, Types.VARCHAR, 0, 1000);
			jskp_stmt.registerOutParameter(6, Types.NUMERIC);
			jskp_stmt.registerOutParameter(7, Types.VARCHAR, 0, 1000);
			jskp_stmt.registerOutParameter(8, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(9, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
			jskp_stmt.registerOutParameter(10, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_200");
			jskp_stmt.registerOutParameter(11, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(12, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
			jskp_stmt.registerOutParameter(13, oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			jskp_stmt.registerOutParameter(14, oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			jskp_stmt.registerOutParameter(15, oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			jskp_stmt.registerOutParameter(16, oracle.jdbc.OracleTypes.ARRAY, "JTF_NUMBER_TABLE");

			jskp_stmt.setNUMBER(1, p_resource_id);
			jskp_stmt.setString(2, p_email_user);
			jskp_stmt.setString(3, p_email_password);
			jskp_stmt.setNUMBER(4, p_resource_id_to_get);
			jskp_stmt.execute();

			if ( x_return_status != null ){
				x_return_status[0] = jskp_stmt.getString(5);
			}
			if ( x_msg_count != null ){
				oracle.sql.NUMBER tmp_2 = jskp_stmt.getNUMBER(6);
				x_msg_count[0] = (null==tmp_2? null : new oracle.jbo.domain.Number(tmp_2));
			}
			if ( x_msg_data != null ){
				x_msg_data[0] = jskp_stmt.getString(7);
			}
			// The account-name table is fetched first; because it is text, the length of its
			// String array sets the record count below.
			x_account_details_list_nocopy = jskp_stmt.getARRAY(8);
			temp_0 = jskp_stmt.getARRAY(9);
			temp_1 = jskp_stmt.getARRAY(10);
			temp_2 = jskp_stmt.getARRAY(11);
			temp_3 = jskp_stmt.getARRAY(12);
			temp_4 = jskp_stmt.getARRAY(13);
			temp_5 = jskp_stmt.getARRAY(14);
			temp_6 = jskp_stmt.getARRAY(15);
			temp_7 = jskp_stmt.getARRAY(16);
		} catch(SQLException e) {
			throw e;
		} finally {
			if (jskp_stmt != null) {
				jskp_stmt.close();
			}
		}

if (x_account_details_list != null) {
	if ( x_account_details_list_nocopy == null ){
		x_account_details_list[0] = null;
	}
	else
	if (x_account_details_list_nocopy.length() == 0) {
		x_account_details_list[0] = new AcntdetailsRec[0];
	}
	else {

java.lang.String[] z1_0 = (java.lang.String[])(java.lang.String[]) x_account_details_list_nocopy.getArray();
java.lang.String[] z1_1 = (java.lang.String[])(java.lang.String[]) temp_0.getArray();
java.lang.String[] z1_2 = (java.lang.String[])(java.lang.String[]) temp_1.getArray();
java.lang.String[] z1_3 = (java.lang.String[])(java.lang.String[]) temp_2.getArray();
java.lang.String[] z1_4 = (java.lang.String[])(java.lang.String[]) temp_3.getArray();
// The tables for email_account_id, port and template_category_id hold numbers and are read as
// Datum, so each element can be wrapped on its own with nulls preserved.
Datum[] z0_5 = ((ARRAY) temp_4).getOracleArray();
java.lang.String[] z1_6 = (java.lang.String[])(java.lang.String[]) temp_5.getArray();
Datum[] z0_7 = ((ARRAY) temp_6).getOracleArray();
Datum[] z0_8 = ((ARRAY) temp_7).getOracleArray();

		// Example: three account names give an AcntdetailsRec[3], and the port of record 2 comes
		// from element 2 of the port table.
		x_account_details_list[0] = new AcntdetailsRec[z1_0.length];
		for (int i=0; i<z1_0.length; i++) {
			x_account_details_list[0][i] = new AcntdetailsRec();
			x_account_details_list[0][i].account_name = z1_0[i];
			x_account_details_list[0][i].email_user = z1_1[i];
			x_account_details_list[0][i].email_address = z1_2[i];
			x_account_details_list[0][i].reply_to_address = z1_3[i];
			x_account_details_list[0][i].from_name = z1_4[i];
			x_account_details_list[0][i].email_account_id = (null==z0_5[i]? null : new oracle.jbo.domain.Number((oracle.sql.NUMBER)(z0_5[i])));
			x_account_details_list[0][i].smtp_server = z1_6[i];
			// A null port element stays null instead of defaulting to any port number.
			x_account_details_list[0][i].port = (null==z0_7[i]? null : new oracle.jbo.domain.Number((oracle.sql.NUMBER)(z0_7[i])));
			x_account_details_list[0][i].template_category_id = (null==z0_8[i]? null : new oracle.jbo.domain.Number((oracle.sql.NUMBER)(z0_8[i])));

}}}
	}
}
