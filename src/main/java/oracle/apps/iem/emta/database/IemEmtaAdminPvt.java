/*
 * Calls the PL/SQL procedure get_account_info through a JDBC callable statement, with three IN
 * values and nine OUT values. The six OUT collections are parallel: entry i of each belongs to the
 * same account. They are zipped into an array of AcctInfoRec. The scalar OUT values go back
 * through one-element holder arrays that the caller passes in. A null holder array is skipped.
 */
package oracle.apps.iem.emta.database;

import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;

// for PL/SQL API
/**
 * <p>
 * Calls the PL/SQL procedures of package iem_emta_admin_pvt from Java. </p>
 */
public class IemEmtaAdminPvt {

   /**
     * Wrapper for the Data Provider plsql procedure "iem_emta_admin_pvt.get_account_info": the
     * accounts whose settings changed since the last load, each with the action the processor
     * must take.
     */
	public static void getAccountInfo (
			OracleConnection _dbConn
			, java.math.BigDecimal 	p_api_version_number
			, String 	p_std_account_id
			, String 	p_load_account_flag
			, AcctInfoRec [][]	pxo_AcctInfoRec
			, String []				x_return_status
			, java.math.BigDecimal []				x_msg_count
   			, String []				x_msg_data
	)
		throws
			java.sql.SQLException
	{
   	// Stays null until prepareCall succeeds, so the finally block closes only a statement that was
   	// actually prepared.
   	OracleCallableStatement _stmt = null;

		// These hold the six OUT collections that are read after execute; the loop below uses them
		// after the statement is closed.
		oracle.sql.ARRAY	ix_account_id = null;
		oracle.sql.ARRAY	ix_action = null;
		oracle.sql.ARRAY	ix_update_flag = null;
		oracle.sql.ARRAY	ix_user_name = null;
		oracle.sql.ARRAY	ix_in_host = null;
		oracle.sql.ARRAY	ix_in_port = null;
	try {

	  // The placeholders :1 to :12 are bound by position, so their order must match the
	  // procedure's parameter list.
	  _stmt = (OracleCallableStatement) _dbConn .prepareCall(
		"begin "+
		"iem_emta_admin_pvt.get_account_info(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12); end;"
	  );
	// Running bind position: each ++_n moves it on, so the IN values take positions 1 to 3 and the
	// OUT values take 4 to 12.
	int _n = 0;

     //
     // bind in args
     //
    _stmt .setBigDecimal(++_n, p_api_version_number);

    _stmt .setString(++_n, p_std_account_id);

    _stmt .setString(++_n, p_load_account_flag);

    // Register out parameters.
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_NUMBER_TABLE");
     // The registration order fixes the types: position 4 holds numeric account ids, 5 to 7 and 9
     // hold strings of up to 100 characters, and 8 (the host) holds strings of up to 300.
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_300");
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
     // Positions 10 to 12 are the return status, message count and message data; the two VARCHAR
     // outputs are registered with scale 0 and a maximum length of 1000.
     _stmt .registerOutParameter(++_n, OracleTypes.VARCHAR,0,1000);
     _stmt .registerOutParameter(++_n, OracleTypes.NUMBER);
     _stmt .registerOutParameter(++_n, OracleTypes.VARCHAR,0,1000);

	// execute
	_stmt.execute();

	 // get out parameters.
     _n	= 3;
     ix_account_id = _stmt .getARRAY(++_n);
     ix_action = _stmt .getARRAY(++_n);
     ix_update_flag = _stmt .getARRAY(++_n);
     ix_user_name = _stmt .getARRAY(++_n);
     ix_in_host = _stmt .getARRAY(++_n);
     ix_in_port = _stmt .getARRAY(++_n);
     if(x_return_status != null)
     	x_return_status [0] = _stmt .getString(10);
     if(x_msg_count != null)
     	x_msg_count [0] = _stmt .getBigDecimal(11,5);
     if(x_msg_data != null)
     	x_msg_data [0] = _stmt .getString(12);

	}
	catch (SQLException e) {
	// The SQLException reaches the caller unchanged, and the finally block still closes the
	// statement.
	throw e;
	}
	finally {
		if (_stmt != null) {
			_stmt.close(); // release all cursors
		}
	}

      //
      // convert javanized table of record contents into table of records
	if (pxo_AcctInfoRec != null)
	{
		// When the account-id collection is null, the caller receives null rather than an empty
		// array.
		if(ix_account_id  == null)
		{
			pxo_AcctInfoRec [0] = null;
		}
		else
		{
			// These casts hold because the driver returns NUMBER elements as BigDecimal and
			// VARCHAR2 elements as String.
			java.math.BigDecimal []	ix_account_id_array = (java.math.BigDecimal [])ix_account_id.getArray();
			String []	ix_action_array = (String [])ix_action.getArray();
			String []	ix_update_flag_array = (String [])ix_update_flag.getArray();
			String []	ix_user_name_array = (String [])ix_user_name.getArray();
			String []	ix_in_host_array = (String [])ix_in_host.getArray();
			String []	ix_in_port_array = (String [])ix_in_port.getArray();

			// The account-id collection sets the record count; a field whose collection is shorter
			// stays null, so with 3 ids and 2 actions the third record has a null action.
			AcctInfoRec []	l_rec_array = new AcctInfoRec [ix_account_id_array.length];
			pxo_AcctInfoRec [0] = l_rec_array;

			for(int i = 0; i < ix_account_id_array.length; i++) {
				l_rec_array [i] = new AcctInfoRec ();
				l_rec_array [i].account_id = ix_account_id_array[i];
				if (i < ix_action_array.length) {
					l_rec_array [i].action = ix_action_array[i];
				}
				if (i < ix_update_flag_array.length) {
					l_rec_array [i].update_flag = ix_update_flag_array[i];
				}
				if (i < ix_user_name_array.length) {
					l_rec_array [i].user_name = ix_user_name_array[i];
				}
				if (i < ix_in_host_array.length) {
					l_rec_array [i].in_host = ix_in_host_array[i];
				}
				if (i < ix_in_port_array.length) {
					l_rec_array [i].in_port = ix_in_port_array[i];
				}
			}
		}
	}

  }

		/**
		 * One changed account: its id, the action "active" or "inactive", whether its cached
		 * connection must be renewed ("Y" or "N"), and its incoming server login.
		 */
		public static class AcctInfoRec
		{
			public java.math.BigDecimal 	account_id ;
			public String 				action ;
			public String 				update_flag ;
			public String 				user_name ;
			public String 				in_host ;
			public String 				in_port ;
		}
}
