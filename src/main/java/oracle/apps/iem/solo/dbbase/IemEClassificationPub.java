/*
 * Static JDBC wrappers that run anonymous PL/SQL blocks calling classification procedures on a
 * caller-supplied Oracle connection, then copy their outputs back to the caller. Each method
 * prepares a callable statement whose placeholder positions match the procedure's argument list,
 * registers the OUT positions, binds the IN values, executes, reads the outputs and closes the
 * statement in a finally block. OUT values travel back through arrays where only element 0 is
 * written, and a null array means that output is skipped. The getclassification methods also turn
 * three parallel collection outputs into an array of EmclassRecTyp records after the statement is
 * closed. No state is shared between calls, and the methods never commit, roll back or close the
 * connection.
 */
package oracle.apps.iem.solo.dbbase;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

public class IemEClassificationPub
 {
    public static final String RCS_ID = "$Header: IemEClassificationPub.java 120.1 2007/12/20 16:59:26 devuser ship $" ;


    /**
     * One decoded row of a getclassification result: element i of each of the three returned
     * collections lands in the same record, and classification or score is null when its
     * collection is shorter than the ID collection.
     */
    public static class EmclassRecTyp
    {
        public BigDecimal classification_id ;
        public String classification ;
        public BigDecimal score ;

        public EmclassRecTyp()
        {
        }
    }


    // Constructor - Null operation.
    public IemEClassificationPub()
    {
    }

    //-----------------------------------
    // Calls iem_eml_classifications_pvt_w.create_item.
    //-----------------------------------

    public static void createItem( OracleConnection that_conn,
                                   BigDecimal  p_api_version,           // IN
                                   String  p_classification_name,   // IN
                                   String  p_classification_desc,   // IN
                                   BigDecimal  p_parent_classification_id,   // IN
                                   BigDecimal  p_owner_id,               // IN
                                   BigDecimal  p_query_id,               // IN
                                   BigDecimal  p_quill_classification_id,   // IN
                                   BigDecimal  p_min_score,              // IN
                                   Timestamp p_valid_from,             // IN
                                   BigDecimal  p_relevance_flag,         // IN
                                   Timestamp p_valid_to,               // IN
                                   BigDecimal  p_priority,               // IN
                                   String[] p_classification_id,      // OUT
                                   BigDecimal[]   px_return_status,         // OUT
                                   String[]   x_return_message)        // OUT
        throws SQLException
    {
        // Declared outside the try so the finally block can close it; it stays null if prepareCall
        // throws, which the null check in finally handles.
        OracleCallableStatement that_ps = null ;

        try
        {

          // Positions 1-12 carry the inputs in argument order and 13-15 the outputs, so adding or
          // removing an argument means renumbering every register, set and get call after it.
          that_ps = (OracleCallableStatement) that_conn.prepareCall(
            "begin iem_eml_classifications_pvt_w.create_item(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15); end;" ) ;

            // register outputs

            that_ps.registerOutParameter( 13, OracleTypes.VARCHAR, 0, 8 ) ;          // px_classification_id
            // Read back with getBigDecimal(14, 5), so the number comes back with five digits after
            // the decimal point; for example, a status of 1 is returned as 1.00000.
            that_ps.registerOutParameter( 14, OracleTypes.NUMBER ) ;               // px_return_status
            // The 32767 maximum length matches the largest value a PL/SQL VARCHAR2 variable can
            // hold, so the message is not cut short on the Java side.
            that_ps.registerOutParameter( 15, OracleTypes.VARCHAR, 0, 32767 ) ;      // x_return_message

            // load inputs

            that_ps.setBigDecimal( 1, p_api_version ) ;
            that_ps.setString( 2, p_classification_name ) ;
            that_ps.setString( 3, p_classification_desc ) ;
            that_ps.setBigDecimal( 4, p_parent_classification_id ) ;
            that_ps.setBigDecimal( 5, p_owner_id ) ;
            that_ps.setBigDecimal( 6, p_query_id ) ;
            that_ps.setBigDecimal( 7, p_quill_classification_id ) ;
            that_ps.setBigDecimal( 8, p_min_score ) ;
            that_ps.setTimestamp( 9, p_valid_from ) ;
            that_ps.setBigDecimal( 10, p_relevance_flag ) ;
            that_ps.setTimestamp( 11, p_valid_to ) ;
            that_ps.setBigDecimal( 12, p_priority ) ;

            // execute sql statement

            that_ps.execute() ;

            // retrieving Outputs

            if (p_classification_id != null) {
               // Each non-null OUT array must have at least one element, because only index 0 is
               // written; the ID is returned as text from a VARCHAR output with a maximum length
               // of 8.
               p_classification_id[0] = that_ps.getString( 13 ) ;
            } ;

            if (px_return_status != null) {
               px_return_status[0] = that_ps.getBigDecimal( 14, 5 ) ;
            } ;

            if (x_return_message != null) {
               x_return_message[0] = that_ps.getString( 15 ) ;
            } ;
        }
        catch ( SQLException that_exception )
        {
            // Rethrows the same exception unchanged after the finally block closes the statement;
            // if execute fails, none of the OUT arrays are written.
            throw that_exception ;
        }
        finally
        {
            // Closes the statement on both success and failure; the connection stays open and
            // remains owned by the caller.
            if ( that_ps != null ) that_ps.close() ;
        }
    }


    //-----------------------------------
    // Calls iem_eml_classifications_pvt.delete_item.
    //-----------------------------------

    public static void deleteItem( OracleConnection that_conn,
                                   BigDecimal  p_api_version,           // IN
                                   String  p_classification_name,   // IN
                                   String  p_classification_desc,   // IN
                                   BigDecimal  p_classification_id,      // IN
                                   BigDecimal  p_parent_classification_id,   // IN
                                   BigDecimal  p_owner_id,               // IN
                                   String[] px_classification_id,    // OUT
                                   BigDecimal[]   px_return_status,         // OUT
                                   String[]   x_return_message)        // OUT
        throws SQLException
    {
        // Binds six inputs at positions 1-6 and reads three outputs from 7-9; the ID of the item
        // to delete goes in at position 4 as a number, while px_classification_id receives a text
        // value from position 7.
        OracleCallableStatement that_ps = null ;

        try
        {

            // Nine placeholders: 1-6 for inputs and 7-9 for outputs, and the register, set and get
            // indices below must stay aligned with this list.
            that_ps = (OracleCallableStatement) that_conn.prepareCall(
                                     "begin iem_eml_classifications_pvt.delete_item(:1, :2, :3, :4, :5, :6, :7, :8, :9); end;" ) ;

            // register outputs

            that_ps.registerOutParameter( 7, OracleTypes.VARCHAR, 0, 8 ) ;           // px_classification_id
            // The status here is numeric and read with scale 5, unlike getclassification, which
            // returns a text status plus a separate numeric code.
            that_ps.registerOutParameter( 8, OracleTypes.NUMBER ) ;               // px_return_status
            that_ps.registerOutParameter( 9, OracleTypes.VARCHAR, 0, 32767 ) ;      // x_return_message

            // load inputs

            that_ps.setBigDecimal( 1, p_api_version ) ;
            that_ps.setString( 2, p_classification_name ) ;
            that_ps.setString( 3, p_classification_desc ) ;
            that_ps.setBigDecimal( 4, p_classification_id ) ;
            that_ps.setBigDecimal( 5, p_parent_classification_id ) ;
            that_ps.setBigDecimal( 6, p_owner_id ) ;

            // execute sql statement
            that_ps.execute() ;

            // retrieving Outputs
            if (px_classification_id != null) {
               px_classification_id[0] = that_ps.getString( 7 ) ;
            } ;

            if (px_return_status != null) {
               px_return_status[0] = that_ps.getBigDecimal( 8, 5 ) ;
            } ;

            if (x_return_message != null) {
               x_return_message[0] = that_ps.getString( 9 ) ;
            } ;
        }
        catch ( SQLException that_exception )
        {
            throw that_exception ;
        }
        finally
        {
            if ( that_ps != null ) that_ps.close() ;
        }
    }

    // GETCLASSIFICATION with return code.
    public static void getclassification( OracleConnection that_conn,
                                   BigDecimal  i_api_version,           // IN
                                   String  i_classification_name,   // IN
                                   String  i_classification_desc,   // IN
                                   BigDecimal  i_owner_id,               // IN
                                   BigDecimal  i_parent_classification_id,   // IN
                                   EmclassRecTyp[][]   x_classifications_array, // OUT
                                   String[]   x_return_status,         // OUT
                                   BigDecimal[]   x_return_code,            // OUT
                                   String[]   x_return_message)        // OUT
        throws SQLException
    {
        // Outputs 6-8 are three parallel collections (IDs, names, scores) held in these locals
        // until the statement is closed; they are then decoded into EmclassRecTyp records, while
        // the status, code and message come from positions 9-11.
        OracleCallableStatement that_ps = null ;
        ARRAY ac_classification_id ;
        ARRAY ac_classification ;
        ARRAY ac_score ;

        try
        {

            // Eleven placeholders: inputs at 1-5, collections at 6-8 and scalar outputs at 9-11.
            that_ps = (OracleCallableStatement) that_conn.prepareCall(
                            "begin iem_eml_classifications_pvt_w.getclassification(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11); end;" ) ;

            // register outputs

            that_ps.registerOutParameter( 6, OracleTypes.ARRAY, "JTF_NUMBER_TABLE" ) ;
            // Collection outputs are registered with their database type name so the driver can
            // return them as ARRAY; JTF_VARCHAR2_TABLE_100 carries the names, and JTF_NUMBER_TABLE
            // carries the IDs and scores.
            that_ps.registerOutParameter( 7, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100" ) ;
            that_ps.registerOutParameter( 8, OracleTypes.ARRAY, "JTF_NUMBER_TABLE" ) ;
            // Text status output with a maximum length of 8.
            that_ps.registerOutParameter( 9, OracleTypes.VARCHAR, 0, 8 ) ;          // x_return_status
            that_ps.registerOutParameter( 10, OracleTypes.NUMBER ) ;               // x_return_code
            that_ps.registerOutParameter( 11, OracleTypes.VARCHAR, 0, 32767 ) ;      // x_return_message

            // load inputs

            that_ps.setBigDecimal( 1, i_api_version ) ;
            that_ps.setString( 2, i_classification_name ) ;
            that_ps.setString( 3, i_classification_desc ) ;
            that_ps.setBigDecimal( 4, i_owner_id ) ;
            that_ps.setBigDecimal( 5, i_parent_classification_id ) ;

            // execute sql statement
            that_ps.execute() ;

            // retrieving Outputs
            ac_classification_id = (ARRAY) that_ps.getARRAY( 6 ) ;
            // All three collections are fetched even when x_classifications_array is null; they
            // are kept in locals because decoding happens after the finally block.
            ac_classification = (ARRAY) that_ps.getARRAY( 7 ) ;
            ac_score = (ARRAY) that_ps.getARRAY( 8 ) ;

            if (x_return_status != null) {
               x_return_status[0] = that_ps.getString( 9 ) ;
            } ;

            if (x_return_code != null) {
               x_return_code[0] = that_ps.getBigDecimal( 10, 5 ) ;
            } ;

            if (x_return_message != null) {
               x_return_message[0] = that_ps.getString( 11 ) ;
            } ;
        }
        catch ( SQLException that_exception )
        {
            throw that_exception ;
        }
        finally
        {
            // The decoding below runs after this close and uses only the ARRAY objects already
            // fetched.
            if ( that_ps != null ) that_ps.close() ;
        }

        // Decode classifications Array to struct format conforming to pl/sql record type
        if (x_classifications_array != null) {

            // in case something unexpected happened to the server ...
            if (null == ac_classification_id) {
                // A null ID collection gives a null element 0 instead of an empty array, so
                // callers must treat null and zero rows as different results.
                x_classifications_array[0] = null ;
            }
            else
              if (ac_classification_id.length() == 0) {
                // For zero rows an empty array is returned, and the name and score collections are
                // not read at all.
                x_classifications_array[0] = new EmclassRecTyp[0] ;
              }
              else {

                // get the table values as Java arrays
                BigDecimal[] l_classification_id = (BigDecimal[]) ac_classification_id.getArray() ;
                // The casts assume that getArray yields String[] for the JTF_VARCHAR2_TABLE_100
                // collection and BigDecimal[] for the JTF_NUMBER_TABLE collections.
                String[] l_classification = (String[]) ac_classification.getArray() ;
                BigDecimal[] l_score = (BigDecimal[]) ac_score.getArray() ;

                // allocate java struct array
                x_classifications_array[0] = new EmclassRecTyp[l_classification_id.length] ;

                // The row count follows the ID collection alone; the other two collections are
                // indexed against it with bounds checks.
                for ( int i = 0 ; i < l_classification_id.length ; i++ )
                {
                    // allocate java struct
                    x_classifications_array[0][i] = new EmclassRecTyp() ;

                    // copy values from table to struct
                    x_classifications_array[0][i].classification_id = l_classification_id[i] ;

                    // For example, with 3 IDs, 2 names and 3 scores, row 2 keeps its ID and score
                    // but gets a null classification.
                    x_classifications_array[0][i].classification = i < l_classification.length ? l_classification[i] : null ;

                    // A score collection shorter than the ID collection leaves its trailing scores
                    // null, and any extra entries in a longer one are ignored.
                    x_classifications_array[0][i].score = i < l_score.length ? l_score[i] : null ;
                }
            };

        };
    }


    // GETCLASSIFICATION with an additional numeric output ahead of the classifications.
    public static void getclassification( OracleConnection that_conn,
                                   BigDecimal  i_api_version,           // IN
                                   String  i_classification_name,   // IN
                                   String  i_classification_desc,   // IN
                                   BigDecimal  i_owner_id,               // IN
                                   BigDecimal  i_parent_classification_id,   // IN
                                   BigDecimal[]   x_result_count,           // OUT
                                   EmclassRecTyp[][]   x_classifications_array, // OUT
                                   String[]   x_return_status,         // OUT
                                   BigDecimal[]   x_return_code,            // OUT
                                   String[]   x_return_message)        // OUT
        throws SQLException
    {
        // Same flow as the first getclassification, except that a NUMBER at position 6 is read
        // into x_result_count, which shifts the collections to 7-9 and the status, code and
        // message to 10-12.
        OracleCallableStatement that_ps = null ;
        ARRAY ac_classification_id ;
        ARRAY ac_classification ;
        ARRAY ac_score ;

        try
        {

            // Same procedure name as the eleven-placeholder call above; only the argument count
            // differs.
            that_ps = (OracleCallableStatement) that_conn.prepareCall(
                            "begin iem_eml_classifications_pvt_w.getclassification(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12); end;" ) ;

            // register outputs

            that_ps.registerOutParameter( 6, OracleTypes.NUMBER ) ;
            // The collections sit at 7-9 here, so these indices must stay in step with the
            // getARRAY calls below.
            that_ps.registerOutParameter( 7, OracleTypes.ARRAY, "JTF_NUMBER_TABLE" ) ;
            that_ps.registerOutParameter( 8, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100" ) ;
            that_ps.registerOutParameter( 9, OracleTypes.ARRAY, "JTF_NUMBER_TABLE" ) ;
            that_ps.registerOutParameter( 10, OracleTypes.VARCHAR, 0, 8 ) ;          // x_return_status
            that_ps.registerOutParameter( 11, OracleTypes.NUMBER ) ;               // x_return_code
            that_ps.registerOutParameter( 12, OracleTypes.VARCHAR, 0, 32767 ) ;      // x_return_message

            // load inputs

            that_ps.setBigDecimal( 1, i_api_version ) ;
            that_ps.setString( 2, i_classification_name ) ;
            that_ps.setString( 3, i_classification_desc ) ;
            that_ps.setBigDecimal( 4, i_owner_id ) ;
            that_ps.setBigDecimal( 5, i_parent_classification_id ) ;

            // execute sql statement
            that_ps.execute() ;

            // retrieving Outputs
            if (x_result_count != null) {
               // x_result_count is read from position 6 on its own; nothing here checks it against
               // the number of decoded rows.
               x_result_count[0] = that_ps.getBigDecimal( 6, 5 ) ;
            } ;

            ac_classification_id = (ARRAY) that_ps.getARRAY( 7 ) ;
            ac_classification = (ARRAY) that_ps.getARRAY( 8 ) ;
            ac_score = (ARRAY) that_ps.getARRAY( 9 ) ;

            if (x_return_status != null) {
               x_return_status[0] = that_ps.getString( 10 ) ;
            } ;

            if (x_return_code != null) {
               x_return_code[0] = that_ps.getBigDecimal( 11, 5 ) ;
            } ;

            if (x_return_message != null) {
               x_return_message[0] = that_ps.getString( 12 ) ;
            } ;
        }
        catch ( SQLException that_exception )
        {
            throw that_exception ;
        }
        finally
        {
            if ( that_ps != null ) that_ps.close() ;
        }

        // Decode classifications Array to struct format conforming to pl/sql record type
        if (x_classifications_array != null) {

            // in case something unexpected happened to the server ...
            if (null == ac_classification_id) {
                // Same distinction as the first overload: a null ID collection gives null, and an
                // empty one gives a zero-length array.
                x_classifications_array[0] = null ;
            }
            else
              if (ac_classification_id.length() == 0) {
                x_classifications_array[0] = new EmclassRecTyp[0] ;
              }
              else {

                // get the table values as Java arrays
                BigDecimal[] l_classification_id = (BigDecimal[]) ac_classification_id.getArray() ;
                String[] l_classification = (String[]) ac_classification.getArray() ;
                BigDecimal[] l_score = (BigDecimal[]) ac_score.getArray() ;

                // allocate java struct array
                x_classifications_array[0] = new EmclassRecTyp[l_classification_id.length] ;

                // Decoding matches the first overload: the rows follow the ID collection, and
                // missing names or scores become null.
                for ( int i = 0 ; i < l_classification_id.length ; i++ )
                {
                    // allocate java struct
                    x_classifications_array[0][i] = new EmclassRecTyp() ;

                    // copy values from table to struct
                    x_classifications_array[0][i].classification_id = l_classification_id[i] ;

                    x_classifications_array[0][i].classification = i < l_classification.length ? l_classification[i] : null ;

                    x_classifications_array[0][i].score = i < l_score.length ? l_score[i] : null ;
                }
            };

        };
    }


    /**
     * A createItem variant that also passes p_quill_classification_nm as a string at position 8.
     * This pushes the remaining inputs to 9-13 and the outputs to 14-16, and the outputs are
     * filled the same way as in the fifteen-placeholder version.
     */
    public static void createItem( OracleConnection that_conn,
                                   BigDecimal  p_api_version,           // IN
                                   String  p_classification_name,   // IN
                                   String  p_classification_desc,   // IN
                                   BigDecimal  p_parent_classification_id,   // IN
                                   BigDecimal  p_owner_id,               // IN
                                   BigDecimal  p_query_id,               // IN
                                   BigDecimal  p_quill_classification_id,   // IN
                                   String  p_quill_classification_nm,   // IN
                                   BigDecimal  p_min_score,              // IN
                                   Timestamp p_valid_from,             // IN
                                   BigDecimal  p_relevance_flag,         // IN
                                   Timestamp p_valid_to,               // IN
                                   BigDecimal  p_priority,               // IN
                                   String   p_classification_id[],      // OUT
                                   BigDecimal     x_return_status[],   // OUT
                                   String     x_return_message[])  // OUT
        throws SQLException
    {

         OracleCallableStatement that_ps = null ;

         try {

         // Sixteen placeholders: inputs at 1-13 and outputs at 14-16.
         that_ps = (OracleCallableStatement) that_conn.prepareCall(
            "begin iem_eml_classifications_pvt_w.create_item(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16); end;" ) ;

          // The ID output is text with a maximum length of 8, as in the other createItem.
          that_ps.registerOutParameter(14, OracleTypes.VARCHAR, 0, 8) ;
          that_ps.registerOutParameter(15, OracleTypes.NUMBER) ;
          that_ps.registerOutParameter(16, OracleTypes.VARCHAR, 0, 32767) ;

         that_ps.setBigDecimal( 1, p_api_version ) ;
         that_ps.setString( 2, p_classification_name ) ;
         that_ps.setString( 3, p_classification_desc ) ;
         that_ps.setBigDecimal( 4, p_parent_classification_id ) ;
         that_ps.setBigDecimal( 5, p_owner_id ) ;
         that_ps.setBigDecimal( 6, p_query_id ) ;
         that_ps.setBigDecimal( 7, p_quill_classification_id ) ;
         // The only binding the other createItem lacks; every index after it is one higher than in
         // that method.
         that_ps.setString( 8, p_quill_classification_nm ) ;
         that_ps.setBigDecimal( 9, p_min_score ) ;
         that_ps.setTimestamp( 10, p_valid_from ) ;
         that_ps.setBigDecimal( 11, p_relevance_flag ) ;
         that_ps.setTimestamp( 12, p_valid_to ) ;
         that_ps.setBigDecimal( 13, p_priority ) ;

         that_ps.execute() ;

         if (p_classification_id != null) {
         p_classification_id[0] = that_ps.getString( 14 ) ;
         } ;

         if (x_return_status != null) {
         // The numeric status is read with scale 5, so a status of 0 comes back as 0.00000.
         x_return_status[0] = that_ps.getBigDecimal( 15, 5 ) ;
         } ;

         if (x_return_message != null) {
         x_return_message[0] = that_ps.getString( 16 ) ;
         } ;

         } catch ( SQLException that_exception ) {
           // Propagates the failure unchanged after the finally block closes the statement.
           throw that_exception ;
         } finally {
           // Releases the statement whatever happened; the connection stays open.
           if ( that_ps != null ) that_ps.close() ;
         }

	} //createItem end

}  // end class
