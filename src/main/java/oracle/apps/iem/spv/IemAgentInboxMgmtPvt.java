/*
 * Java wrappers that run PL/SQL procedures for an agent email inbox over an Oracle JDBC connection
 * and copy their OUT parameters back to the caller. Each method prepares one anonymous block,
 * registers the OUT positions, binds the inputs by position, executes, and reads the status
 * message, code and detail into single-element holder arrays. The statement is closed in a finally
 * block either way. Searches and agent lists arrive as one database collection per column, and are
 * then rebuilt into arrays of row objects by matching index. Any holder the caller passes as null
 * is left unwritten.
 */
package oracle.apps.iem.spv;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

public class IemAgentInboxMgmtPvt
{

	public static final String RCS_ID = "$Header: IemAgentInboxMgmtPvt.java 120.2 2007/12/19 19:48:35 devuser ship $";



	/**
	 * Row holder with the same columns as MessageType, except that it has a String real_sent_date
	 * and no agent_account_id. No method in this class fills it.
	 */
	public static class TempMessageType 
	{	
	public java.math.BigDecimal message_id;
	public java.math.BigDecimal email_account_id;
	public String sender_name;
	public String subject;
	public String classification_name;
	public String customer_name;
	public String sent_date;
	public String real_sent_date;
	public java.math.BigDecimal message_uid;
	public String resource_name;
	public java.math.BigDecimal rt_media_item_id;
	public java.math.BigDecimal agent_id;
	}
	/**
	 * One row of showAgentList output. Each field comes from its own returned collection at the
	 * same index as resource_id.
	 */
	public static class ResourceCountType 
	{	
	public java.math.BigDecimal resource_id;
	public String resource_name;
	public java.math.BigDecimal email_count;
	public String last_login_time;
	}
	/**
	 * One row of searchMessagesInInbox output, filled from OUT positions 17 to 29 in field order.
	 * Only real_received_date comes from a date collection and is typed as a Timestamp.
	 */
	public static class MessageType 
	{	
	public java.math.BigDecimal message_id;
	public java.math.BigDecimal email_account_id;
	public String sender_name;
	public String subject;
	public String classification_name;
	public String customer_name;
	public String sent_date;
	public java.math.BigDecimal message_uid;
	public java.math.BigDecimal agent_account_id;
	public String resource_name;
	public java.math.BigDecimal rt_media_item_id;
	public java.math.BigDecimal agent_id;
	public java.sql.Timestamp real_received_date;
}



	/**
	 * Binds the sixteen inputs to positions 1 to 16, runs the wrapper procedure, then turns the
	 * thirteen returned column collections into outResult[0]. Every holder array, outResult
	 * included, must have at least one slot when it is not null.
	 */
	public static void searchMessagesInInbox(
		OracleConnection conn,
		java.math.BigDecimal pAgentId,
		String pUserName,
		String pPassword,
		java.math.BigDecimal pStartRow,
		java.math.BigDecimal pRowCount,
		String pSender,
		String pSubject,
		String pClassification,
		String pCustomer,
		String pSentDate,
		String pResource,
		String pSortOrder,
		java.math.BigDecimal pEmailAccountId,
		java.math.BigDecimal pAgentAccountId,
		java.math.BigDecimal pInitialResourceId,
		String pMessageContent,
		MessageType outResult[][],
		String[] return_message,
		java.math.BigDecimal[] return_code,
		String[] return_detail) throws SQLException
	{
		ARRAY lOutResult_MESSAGE_ID = null;
		ARRAY lOutResult_EMAIL_ACCOUNT_ID = null;
		ARRAY lOutResult_SENDER_NAME = null;
		ARRAY lOutResult_SUBJECT = null;
		ARRAY lOutResult_CLASSIFICATION_NAME = null;
		ARRAY lOutResult_CUSTOMER_NAME = null;
		ARRAY lOutResult_SENT_DATE = null;
		ARRAY lOutResult_MESSAGE_UID = null;
		ARRAY lOutResult_AGENT_ACCOUNT_ID = null;
		ARRAY lOutResult_RESOURCE_NAME = null;
		ARRAY lOutResult_RT_MEDIA_ITEM_ID = null;
		ARRAY lOutResult_AGENT_ID = null;
		ARRAY lOutResult_REAL_RECEIVED_DATE = null;

		OracleCallableStatement ocs = null;
		try 
		{
			// The block has thirty-two placeholders, and the registrations and binds below must
			// keep this exact order. Adding a parameter to the procedure means renumbering every
			// position after it.
			ocs = (OracleCallableStatement) 
			  conn.prepareCall("begin iem_agent_inbox_mgmt_pvt_w.search_messages_in_inbox(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17, :18, :19, :20, :21, :22, :23, :24, :25, :26, :27, :28, :29, :30, :31, :32); end;");
			// Each type name must match a collection type that exists in the database schema. The
			// number suffix of a VARCHAR2 table type is paired with the column it carries, for
			// example the sender name uses the _300 table and the subject the _2000 one.
			ocs.registerOutParameter(17, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			ocs.registerOutParameter(18, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			ocs.registerOutParameter(19, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
			ocs.registerOutParameter(20, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000");
			ocs.registerOutParameter(21, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
			ocs.registerOutParameter(22, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_400");
			ocs.registerOutParameter(23, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_500");
			ocs.registerOutParameter(24, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			ocs.registerOutParameter(25, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			ocs.registerOutParameter(26, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_400");
			ocs.registerOutParameter(27, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			ocs.registerOutParameter(28, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			ocs.registerOutParameter(29, OracleTypes.ARRAY, "JTF_DATE_TABLE");
			// The status strings are registered with scale 0 and a maximum length of 1000
			// characters.
			ocs.registerOutParameter(30, OracleTypes.VARCHAR, 0, 1000);
			ocs.registerOutParameter(31, OracleTypes.NUMBER);
			ocs.registerOutParameter(32, OracleTypes.VARCHAR, 0, 1000);
			ocs.setBigDecimal(1, pAgentId);
			ocs.setString(2, pUserName);
			ocs.setString(3, pPassword);
			ocs.setBigDecimal(4, pStartRow);
			ocs.setBigDecimal(5, pRowCount);
			ocs.setString(6, pSender);
			ocs.setString(7, pSubject);
			ocs.setString(8, pClassification);
			ocs.setString(9, pCustomer);
			ocs.setString(10, pSentDate);
			ocs.setString(11, pResource);
			ocs.setString(12, pSortOrder);
			ocs.setBigDecimal(13, pEmailAccountId);
			ocs.setBigDecimal(14, pAgentAccountId);
			ocs.setBigDecimal(15, pInitialResourceId);
			ocs.setString(16, pMessageContent);
			// Any SQLException from the procedure reaches the caller only after the finally block
			// has closed the statement.
			ocs.execute();

			// The collections are fetched while the statement is still open. They are unpacked
			// later, outside the try block.
			lOutResult_MESSAGE_ID=ocs.getARRAY(17);
			lOutResult_EMAIL_ACCOUNT_ID=ocs.getARRAY(18);
			lOutResult_SENDER_NAME=ocs.getARRAY(19);
			lOutResult_SUBJECT=ocs.getARRAY(20);
			lOutResult_CLASSIFICATION_NAME=ocs.getARRAY(21);
			lOutResult_CUSTOMER_NAME=ocs.getARRAY(22);
			lOutResult_SENT_DATE=ocs.getARRAY(23);
			lOutResult_MESSAGE_UID=ocs.getARRAY(24);
			lOutResult_AGENT_ACCOUNT_ID=ocs.getARRAY(25);
			lOutResult_RESOURCE_NAME=ocs.getARRAY(26);
			lOutResult_RT_MEDIA_ITEM_ID=ocs.getARRAY(27);
			lOutResult_AGENT_ID=ocs.getARRAY(28);
			lOutResult_REAL_RECEIVED_DATE=ocs.getARRAY(29);

			if ( return_message != null ) 
				return_message[0] = ocs.getString(30);
			// The deprecated scale overload returns the code with five decimal places, so a code
			// of 1 arrives as 1.00000. Callers comparing it with equals must allow for that scale.
			if ( return_code != null ) 
				return_code[0] = ocs.getBigDecimal(31, 5);
			if ( return_detail != null ) 
				return_detail[0] = ocs.getString(32);
		} 
		catch(SQLException e) 
		{
			throw e;
		} 
		finally 
		{
			// Closing here covers both the normal path and the rethrown exception, so the
			// statement is released either way.
			if ( ocs != null ) 
				ocs.close(); 
    }
		if ( outResult != null )
		{
			// A null message_id collection makes outResult[0] null, which is kept distinct from an
			// empty search result.
			if ( lOutResult_MESSAGE_ID == null )
			{
				outResult[0] = null;
			}
			else
			{
				// An empty collection yields a zero-length array, so callers can loop over it
				// without a null check.
				if ( lOutResult_MESSAGE_ID.length() == 0 )
				{
					outResult[0] = new MessageType[0];
				}
				else
				{
					// getArray turns each collection into a Java array. The casts expect number
					// tables to map to BigDecimal[], VARCHAR2 tables to String[] and the date
					// table to Timestamp[]. A different mapping throws ClassCastException.
					java.math.BigDecimal[] lEl_MESSAGE_ID = (java.math.BigDecimal[])lOutResult_MESSAGE_ID.getArray();
					java.math.BigDecimal[] lEl_EMAIL_ACCOUNT_ID = (java.math.BigDecimal[])lOutResult_EMAIL_ACCOUNT_ID.getArray();
					String[] lEl_SENDER_NAME = (String[])lOutResult_SENDER_NAME.getArray();
					String[] lEl_SUBJECT = (String[])lOutResult_SUBJECT.getArray();
					String[] lEl_CLASSIFICATION_NAME = (String[])lOutResult_CLASSIFICATION_NAME.getArray();
					String[] lEl_CUSTOMER_NAME = (String[])lOutResult_CUSTOMER_NAME.getArray();
					String[] lEl_SENT_DATE = (String[])lOutResult_SENT_DATE.getArray();
					java.math.BigDecimal[] lEl_MESSAGE_UID = (java.math.BigDecimal[])lOutResult_MESSAGE_UID.getArray();
					java.math.BigDecimal[] lEl_AGENT_ACCOUNT_ID = (java.math.BigDecimal[])lOutResult_AGENT_ACCOUNT_ID.getArray();
					String[] lEl_RESOURCE_NAME = (String[])lOutResult_RESOURCE_NAME.getArray();
					java.math.BigDecimal[] lEl_RT_MEDIA_ITEM_ID = (java.math.BigDecimal[])lOutResult_RT_MEDIA_ITEM_ID.getArray();
					java.math.BigDecimal[] lEl_AGENT_ID = (java.math.BigDecimal[])lOutResult_AGENT_ID.getArray();
					java.sql.Timestamp[] lEl_REAL_RECEIVED_DATE = (java.sql.Timestamp[])lOutResult_REAL_RECEIVED_DATE.getArray();
					// The message_id column alone sets the row count. Shorter columns leave
					// trailing fields null, and extra entries are ignored. For example, 3 ids and
					// 2 subjects give a row 2 whose subject is null.
					outResult[0] = new MessageType[lEl_MESSAGE_ID.length];
					for (int i = 0; i< lEl_MESSAGE_ID.length; i++)
					{
						outResult[0][i] = new MessageType();
						outResult[0][i].message_id = lEl_MESSAGE_ID[i];
						// This guard is repeated for every column after message_id, so a short
						// column cannot cause an ArrayIndexOutOfBoundsException.
						if (i < lEl_EMAIL_ACCOUNT_ID.length)
						{
							outResult[0][i].email_account_id = lEl_EMAIL_ACCOUNT_ID[i];
						}
						if (i < lEl_SENDER_NAME.length)
						{
							outResult[0][i].sender_name = lEl_SENDER_NAME[i];
						}
						if (i < lEl_SUBJECT.length)
						{
							outResult[0][i].subject = lEl_SUBJECT[i];
						}
						if (i < lEl_CLASSIFICATION_NAME.length)
						{
							outResult[0][i].classification_name = lEl_CLASSIFICATION_NAME[i];
						}
						if (i < lEl_CUSTOMER_NAME.length)
						{
							outResult[0][i].customer_name = lEl_CUSTOMER_NAME[i];
						}
						if (i < lEl_SENT_DATE.length)
						{
							outResult[0][i].sent_date = lEl_SENT_DATE[i];
						}
						if (i < lEl_MESSAGE_UID.length)
						{
							outResult[0][i].message_uid = lEl_MESSAGE_UID[i];
						}
						if (i < lEl_AGENT_ACCOUNT_ID.length)
						{
							outResult[0][i].agent_account_id = lEl_AGENT_ACCOUNT_ID[i];
						}
						if (i < lEl_RESOURCE_NAME.length)
						{
							outResult[0][i].resource_name = lEl_RESOURCE_NAME[i];
						}
						if (i < lEl_RT_MEDIA_ITEM_ID.length)
						{
							outResult[0][i].rt_media_item_id = lEl_RT_MEDIA_ITEM_ID[i];
						}
						if (i < lEl_AGENT_ID.length)
						{
							outResult[0][i].agent_id = lEl_AGENT_ID[i];
						}
						if (i < lEl_REAL_RECEIVED_DATE.length)
						{
							outResult[0][i].real_received_date = lEl_REAL_RECEIVED_DATE[i];
						}
					} 
				}
			}
		}
	}

	/**
	 * Returns the number of inbox messages that match the same filters as the search, minus the
	 * agent account, initial resource and content filters. Because every parameter is a scalar, it
	 * calls the base package directly and not the _w wrapper. pStartRow and pRowCount are still
	 * bound at positions 4 and 5.
	 */
	public static void getTotalCountInInbox(
		OracleConnection conn,
		java.math.BigDecimal pAgentId,
		String pUserName,
		String pPassword,
		java.math.BigDecimal pStartRow,
		java.math.BigDecimal pRowCount,
		String pSender,
		String pSubject,
		String pClassification,
		String pCustomer,
		String pSentDate,
		String pResource,
		String pSortOrder,
		java.math.BigDecimal pEmailAccountId,
		java.math.BigDecimal[] outTotalCount,
		String[] return_message,
		java.math.BigDecimal[] return_code,
		String[] return_detail) throws SQLException
	{


		OracleCallableStatement ocs = null;
		try 
		{
			// The block has seventeen placeholders: thirteen inputs, the count at 14, and the
			// status triple at 15 to 17.
			ocs = (OracleCallableStatement) 
			  conn.prepareCall("begin iem_agent_inbox_mgmt_pvt.get_total_count_in_inbox(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16, :17); end;");
			ocs.registerOutParameter(14, OracleTypes.NUMBER);
			ocs.registerOutParameter(15, OracleTypes.VARCHAR, 0, 1000);
			ocs.registerOutParameter(16, OracleTypes.NUMBER);
			ocs.registerOutParameter(17, OracleTypes.VARCHAR, 0, 1000);
			ocs.setBigDecimal(1, pAgentId);
			ocs.setString(2, pUserName);
			ocs.setString(3, pPassword);
			ocs.setBigDecimal(4, pStartRow);
			ocs.setBigDecimal(5, pRowCount);
			ocs.setString(6, pSender);
			ocs.setString(7, pSubject);
			ocs.setString(8, pClassification);
			ocs.setString(9, pCustomer);
			ocs.setString(10, pSentDate);
			ocs.setString(11, pResource);
			ocs.setString(12, pSortOrder);
			ocs.setBigDecimal(13, pEmailAccountId);
			ocs.execute();

			// The total is read with scale 5 like the return code, so a count of 42 arrives as
			// 42.00000. Use intValue or compare with compareTo.
			if ( outTotalCount != null ) 
				outTotalCount[0] = ocs.getBigDecimal(14, 5);
			if ( return_message != null ) 
				return_message[0] = ocs.getString(15);
			if ( return_code != null ) 
				return_code[0] = ocs.getBigDecimal(16, 5);
			if ( return_detail != null ) 
				return_detail[0] = ocs.getString(17);
		} 
		catch(SQLException e) 
		{
			throw e;
		} 
		finally 
		{
			if ( ocs != null ) 
				ocs.close(); 
    }
	}

	/**
	 * Pages through the resource list for an agent, filtered by resource name and pIvrId and
	 * sorted by pSortOrder. The procedure receives pShowAgents at position 9 unchanged. The four
	 * returned columns become outResourceList[0], built the same way as in searchMessagesInInbox.
	 */
	public static void showAgentList(
		OracleConnection conn,
		java.math.BigDecimal pAgentId,
		String pUserName,
		String pPassword,
		java.math.BigDecimal pStartRow,
		java.math.BigDecimal pRowCount,
		String pResourceName,
		java.math.BigDecimal pIvrId,
		String pSortOrder,
		java.math.BigDecimal pShowAgents,
		ResourceCountType outResourceList[][],
		String[] return_message,
		java.math.BigDecimal[] return_code,
		String[] return_detail) throws SQLException
	{
		ARRAY lOutResourceList_RESOURCE_ID = null;
		ARRAY lOutResourceList_RESOURCE_NAME = null;
		ARRAY lOutResourceList_EMAIL_COUNT = null;
		ARRAY lOutResourceList_LAST_LOGIN_TIME = null;

		OracleCallableStatement ocs = null;
		try 
		{
			// There are nine inputs at positions 1 to 9. The four collections sit at 10 to 13 and
			// the status triple at 14 to 16.
			ocs = (OracleCallableStatement) 
			  conn.prepareCall("begin iem_agent_inbox_mgmt_pvt_w.show_agent_list(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16); end;");
			ocs.registerOutParameter(10, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			// Resource names use the _200 string table, and last login times come back as strings
			// from the _500 table rather than as dates.
			ocs.registerOutParameter(11, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_200");
			ocs.registerOutParameter(12, OracleTypes.ARRAY, "JTF_NUMBER_TABLE");
			ocs.registerOutParameter(13, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_500");
			ocs.registerOutParameter(14, OracleTypes.VARCHAR, 0, 1000);
			ocs.registerOutParameter(15, OracleTypes.NUMBER);
			ocs.registerOutParameter(16, OracleTypes.VARCHAR, 0, 1000);
			ocs.setBigDecimal(1, pAgentId);
			ocs.setString(2, pUserName);
			ocs.setString(3, pPassword);
			ocs.setBigDecimal(4, pStartRow);
			ocs.setBigDecimal(5, pRowCount);
			ocs.setString(6, pResourceName);
			ocs.setBigDecimal(7, pIvrId);
			ocs.setString(8, pSortOrder);
			ocs.setBigDecimal(9, pShowAgents);
			ocs.execute();

			lOutResourceList_RESOURCE_ID=ocs.getARRAY(10);
			lOutResourceList_RESOURCE_NAME=ocs.getARRAY(11);
			lOutResourceList_EMAIL_COUNT=ocs.getARRAY(12);
			lOutResourceList_LAST_LOGIN_TIME=ocs.getARRAY(13);

			if ( return_message != null ) 
				return_message[0] = ocs.getString(14);
			if ( return_code != null ) 
				return_code[0] = ocs.getBigDecimal(15, 5);
			if ( return_detail != null ) 
				return_detail[0] = ocs.getString(16);
		} 
		catch(SQLException e) 
		{
			throw e;
		} 
		finally 
		{
			if ( ocs != null ) 
				ocs.close(); 
    }
		// The collections fetched inside the try block are unpacked here, after the statement has
		// been closed.
		if ( outResourceList != null )
		{
			// As with the search, a null resource_id collection makes outResourceList[0] null,
			// while an empty one makes a zero-length array.
			if ( lOutResourceList_RESOURCE_ID == null )
			{
				outResourceList[0] = null;
			}
			else
			{
				if ( lOutResourceList_RESOURCE_ID.length() == 0 )
				{
					outResourceList[0] = new ResourceCountType[0];
				}
				else
				{
					java.math.BigDecimal[] lEl_RESOURCE_ID = (java.math.BigDecimal[])lOutResourceList_RESOURCE_ID.getArray();
					String[] lEl_RESOURCE_NAME = (String[])lOutResourceList_RESOURCE_NAME.getArray();
					java.math.BigDecimal[] lEl_EMAIL_COUNT = (java.math.BigDecimal[])lOutResourceList_EMAIL_COUNT.getArray();
					// The last login time stays a String because its collection is a VARCHAR2
					// table. Any parsing into a date is left to the caller.
					String[] lEl_LAST_LOGIN_TIME = (String[])lOutResourceList_LAST_LOGIN_TIME.getArray();
					// Row count follows the resource_id column. For example, 5 ids with 4 email
					// counts leave the fifth row's email_count null.
					outResourceList[0] = new ResourceCountType[lEl_RESOURCE_ID.length];
					for (int i1 = 0; i1 < lEl_RESOURCE_ID.length; i1++)
					{
						outResourceList[0][i1] = new ResourceCountType();
						outResourceList[0][i1].resource_id = lEl_RESOURCE_ID[i1];
						if (i1 < lEl_RESOURCE_NAME.length)
						{
							outResourceList[0][i1].resource_name = lEl_RESOURCE_NAME[i1];
						}
						if (i1 < lEl_EMAIL_COUNT.length)
						{
							outResourceList[0][i1].email_count = lEl_EMAIL_COUNT[i1];
						}
						if (i1 < lEl_LAST_LOGIN_TIME.length)
						{
							outResourceList[0][i1].last_login_time = lEl_LAST_LOGIN_TIME[i1];
						}
					} 
				}
			}
		}
	}

}
