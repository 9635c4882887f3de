/*
 * Calls the PL/SQL procedure iem_dpm_pp_queue_pvt_w.get_folder_work_list over a caller-supplied
 * Oracle connection and turns its column-wise results into an array of FolderWorklistRec rows. The
 * procedure returns one collection per field, and getFolderWorkList reads all eight collections
 * plus the status, count and message outputs. It then closes the statement and zips the
 * collections by index into records. Results go back through one-element arrays supplied by the
 * caller, each written only at index 0 and skipped when the caller passes null.
 */
package oracle.apps.iem.emta.migration.database;

import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;

// for PL/SQL API
/**
 * <p>
 * This is a utility class used to call Email Center PL/SQL
 * stored procedure/function from Java. </p>
 */
public class IemDpmPpQueuePvt {
	public static final String RCS_ID = "$Header: IemDpmPpQueuePvt.java 120.1 2007/12/18 21:42:37 devuser2 ship $";

   /**
     * Wrapper for Java Data Provider plsql procedure "iem_dpm_pp_queue_pvt_w.get_folder_work_list".
     *
     */
	public static void getFolderWorkList (
			OracleConnection _dbConn
			, java.math.BigDecimal 	p_api_version_number
			, String 	p_init_msg_list
			, String 	p_commit
			, FolderWorklistRec [][]	pxo_FolderWorklistRec
			, String []				x_return_status
			, java.math.BigDecimal []				x_msg_count
   			, String []				x_msg_data 
	)
		throws
			java.sql.SQLException
	{
   	OracleCallableStatement _stmt = null;

		oracle.sql.ARRAY	ix_migration_id = null;
		oracle.sql.ARRAY	ix_email_acct_id = null;
		oracle.sql.ARRAY	ix_folder_type = null;
		oracle.sql.ARRAY	ix_folder_name = null;
		oracle.sql.ARRAY	ix_user_name = null;
		oracle.sql.ARRAY	ix_password = null;
		oracle.sql.ARRAY	ix_server_name = null;
		oracle.sql.ARRAY	ix_port = null;
	try {

	  // Fourteen positional placeholders in this order: three inputs, eight collection outputs,
	  // then return status, message count and message data; every bind and read position below
	  // depends on this order.
	  _stmt = (OracleCallableStatement) _dbConn .prepareCall(
		"begin "+
		"iem_dpm_pp_queue_pvt_w.get_folder_work_list(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14); end;"
	  );
	int _n = 0;

     //
     // bind in args
     //
     
    _stmt .setBigDecimal(++_n, p_api_version_number);

    _stmt .setString(++_n, p_init_msg_list);

    _stmt .setString(++_n, p_commit);

    // Register out parameters.
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_NUMBER_TABLE");
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_NUMBER_TABLE");
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_300");
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_300");
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
     _stmt .registerOutParameter(++_n, OracleTypes.ARRAY,"JTF_NUMBER_TABLE");
     // Positions 12 to 14 are the status text of up to 1000 characters, a numeric count, and
     // message text of up to 1000 characters.
     _stmt .registerOutParameter(++_n, OracleTypes.VARCHAR,0,1000);
     _stmt .registerOutParameter(++_n, OracleTypes.NUMBER);
     _stmt .registerOutParameter(++_n, OracleTypes.VARCHAR,0,1000);

	// execute
	_stmt.execute();	

	 // get out parameters.

     _n	= 3;
 
     ix_migration_id = _stmt .getARRAY(++_n);
     ix_email_acct_id = _stmt .getARRAY(++_n);
     ix_folder_type = _stmt .getARRAY(++_n);
     ix_folder_name = _stmt .getARRAY(++_n);
     ix_user_name = _stmt .getARRAY(++_n);
     ix_password = _stmt .getARRAY(++_n);
     ix_server_name = _stmt .getARRAY(++_n);
     ix_port = _stmt .getARRAY(++_n);
     if(x_return_status != null)
     	x_return_status [0] = _stmt .getString(12);
     if(x_msg_count != null)
     	x_msg_count [0] = _stmt .getBigDecimal(13,5);
     if(x_msg_data != null)
     	x_msg_data [0] = _stmt .getString(14);

	} 
	catch (SQLException e) { 
	throw e;
	} 
	finally {
		// This runs on both success and failure; the ARRAY values were already fetched above, and
		// the conversion below works only on those values.
		if (_stmt != null) {
			_stmt.close(); // release all cursors
		}
	}

      //
      // convert javanized table of record contents into table of records
	if (pxo_FolderWorklistRec != null)
	{

		// A null migration_id collection makes the whole result null rather than an empty array,
		// so callers can tell the two cases apart.
		if(ix_migration_id  == null)
		{
			pxo_FolderWorklistRec [0] = null;
		}
		else
		{
	
			int				j = ix_migration_id.length();
	
			// An empty collection yields a zero-length array instead of null.
			if (j == 0) {
				pxo_FolderWorklistRec [0] = new FolderWorklistRec [0];
			}
			else
			{
	
				java.math.BigDecimal []				ix_migration_id_array = null;
				java.math.BigDecimal []				ix_email_acct_id_array = null;
				String []				ix_folder_type_array = null;
				String []				ix_folder_name_array = null;
				String []				ix_user_name_array = null;
				String []				ix_password_array = null;
				String []				ix_server_name_array = null;
				java.math.BigDecimal []				ix_port_array = null;
	
				ix_migration_id_array = (java.math.BigDecimal [])ix_migration_id.getArray();
				ix_email_acct_id_array = (java.math.BigDecimal [])ix_email_acct_id.getArray();
				ix_folder_type_array = (String [])ix_folder_type.getArray();
				ix_folder_name_array = (String [])ix_folder_name.getArray();
				ix_user_name_array = (String [])ix_user_name.getArray();
				ix_password_array = (String [])ix_password.getArray();
				ix_server_name_array = (String [])ix_server_name.getArray();
				ix_port_array = (java.math.BigDecimal [])ix_port.getArray();
	
				FolderWorklistRec []				l_rec_array = null;
	 		
				// The record count comes from the migration_id collection alone, and each other
				// collection is read at an index only where it is long enough, so a shorter one
				// leaves later fields null. For example, three migration IDs with two ports give a
				// third record whose port is null.
				l_rec_array = new FolderWorklistRec [ix_migration_id_array.length];
				pxo_FolderWorklistRec [0] = l_rec_array;
	 			
				for(int i = 0; i < ix_migration_id_array.length; i++) {
					l_rec_array [i] = new FolderWorklistRec ();
					l_rec_array [i].migration_id = ix_migration_id_array[i];
					if (i < ix_email_acct_id_array.length) {
						l_rec_array [i].email_acct_id = ix_email_acct_id_array[i];
					}
					if (i < ix_folder_type_array.length) {
						l_rec_array [i].folder_type = ix_folder_type_array[i];
					}
					if (i < ix_folder_name_array.length) {
						l_rec_array [i].folder_name = ix_folder_name_array[i];
					}
					if (i < ix_user_name_array.length) {
						l_rec_array [i].user_name = ix_user_name_array[i];
					}
					if (i < ix_password_array.length) {
						l_rec_array [i].password = ix_password_array[i];
					}
					if (i < ix_server_name_array.length) {
						l_rec_array [i].server_name = ix_server_name_array[i];
					}
					if (i < ix_port_array.length) {
						l_rec_array [i].port = ix_port_array[i];
					}
				}
			}// end else i>0
		}// end else i==null
	}
		
  }

		/**
		 * Plain row holder for one folder work item; each field stays null unless the matching
		 * collection had a value at that index.
		 */
		public static class FolderWorklistRec
		{
			public java.math.BigDecimal   migration_id                  ;
			public java.math.BigDecimal 				email_acct_id ;
			public String 				folder_type ;
			public String 				folder_name ;
			public String 				user_name ;
			public String 				password ;
			public String 				server_name ;
			public java.math.BigDecimal 				port ;
		}
}
