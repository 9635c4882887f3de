/*
 * Wraps two PL/SQL calls that look up merge field values for a profile ID. iemGetMergeValues
 * fetches every field name and value as two parallel collections and turns them into
 * TemplateMergeVals records, while iemGetMergeValue fetches the value of one named field. Both
 * register the outputs, bind the inputs, execute, copy results into element 0 of caller-supplied
 * arrays (skipping null arrays) and close the statement in a finally block. No state is shared
 * between calls.
 */
package oracle.apps.iem.solo.dbbase;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

public class IemGetmergevaluePvt {

public static final String RCS_ID = "$Header: IemGetmergevaluePvt.java 120.4 2007/12/20 17:03:29 devuser ship $" ;
		    /**
		     * Evaluated once, at class initialization, by passing RCS_ID and the package name to
		     * VersionInfo.recordClassVersion.
		     */
		    public static final boolean RCS_ID_RECORDED =
				VersionInfo . recordClassVersion ( RCS_ID ,
						  "oracle.apps.iem.solo.dbbase" ) ;


		    /**
		     * One name/value pair; field_value is null when the value collection has fewer entries
		     * than the name collection.
		     */
		    public static class TemplateMergeVals {
			public String field_name ;
			public String field_value ;

			public TemplateMergeVals() {
			}
		    }

	public IemGetmergevaluePvt () {
     		}

public static  void  iemGetMergeValues
		(OracleConnection that_conn ,
		BigDecimal  i_profile_id ,
		  TemplateMergeVals[][] x_merge_values ,
		 String[] x_return_status )
	throws SQLException {
		// Outputs 2 and 3 are the name and value collections, and position 4 is a status of
		// maximum length 1; the collection locals start null and are read only after the finally
		// block.
		OracleCallableStatement that_ps= null ;
		ARRAY ac_field_name = null;
		ARRAY ac_field_value = null;
		try {
	       that_ps = (OracleCallableStatement)that_conn.prepareCall
		 ( "begin iem_getmergevalue_pvt_w.iem_get_merge_values(:1, :2, :3, :4); end;" ) ;


        that_ps.registerOutParameter( 2, OracleTypes.ARRAY ,"JTF_VARCHAR2_TABLE_100" ) ;
        that_ps.registerOutParameter( 3, OracleTypes.ARRAY,  "JTF_VARCHAR2_TABLE_100") ;
        that_ps.registerOutParameter( 4, OracleTypes.VARCHAR, 0, 1 ) ;

        that_ps.setBigDecimal( 1, i_profile_id ) ;


        // execute sql statement

        that_ps.execute() ;


         // retrieving Outputs

        ac_field_name = (ARRAY ) that_ps.getARRAY( 2 ) ;
        ac_field_value = (ARRAY ) that_ps.getARRAY( 3 ) ;

        if (x_return_status != null) {
            x_return_status[0] = that_ps.getString( 4 ) ;
        } ;

        } catch ( SQLException that_exception )
        	{
	            throw that_exception ;
        	}
        finally
        	{
            		if ( that_ps != null )      that_ps.close() ;
        	}



        // Decode merge_values Array to struct format conforming to pl/sql record type

        if (x_merge_values != null)
        	{
	           	 // in case something unexpected happened to the server ...
		            if (null == ac_field_name)
		            	{
			                // A null name collection gives a null element 0 and zero names give an
			                // empty array, so callers see null and empty as different results.
			                x_merge_values[0] = null ;
		            	}
	            	else if (ac_field_name.length() == 0)
		             	{
				                x_merge_values[0] = new TemplateMergeVals[0] ;
		              	}
	              	else
		               {
                // get the table values as Java arrays
                            String[] l_field_name = (String[]) ac_field_name.getArray();
                            String[] l_field_value = (String[]) ac_field_value.getArray();
                // allocate java struct array
				              x_merge_values[0] = new TemplateMergeVals[l_field_name.length] ;

				              for ( int i = 0 ; i < l_field_name.length ; i++ )
					               {
                                   // allocate java struct
                                     x_merge_values[0][i] = new TemplateMergeVals() ;

                                   // copy values from table to struct
                                     x_merge_values[0][i].field_name = l_field_name[ i ];

                                     // The row count comes from the names; for example, 3 names
                                     // with 2 values leaves the third record's field_value null,
                                     // and any extra values are ignored.
                                     x_merge_values[0][i].field_value = i < l_field_value.length ? l_field_value[i] : null ;
						         }
          						                };

                };


	        }

public static void iemGetMergeValue
		(OracleConnection that_conn ,
		 BigDecimal  i_profile_id ,
		 String  i_field_name ,
		 String[] x_field_value ,
		 String[] x_return_status )
	throws SQLException {

		// Calls iem_getmergevalue_pvt rather than the _w package used by iemGetMergeValues, with
		// inputs at positions 1-2 and outputs at 3-4.
		OracleCallableStatement that_ps= null ;

		try {
	       that_ps = (OracleCallableStatement)that_conn.prepareCall
		 ( "begin iem_getmergevalue_pvt.iem_get_merge_value(:1, :2, :3, :4); end;" ) ;


        // The value output allows a length of up to 200, and the status allows a length of 1, as
        // in iemGetMergeValues.
        that_ps.registerOutParameter( 3, OracleTypes.VARCHAR, 0, 200 ) ;
        that_ps.registerOutParameter( 4, OracleTypes.VARCHAR, 0, 1 ) ;

        that_ps.setBigDecimal( 1, i_profile_id ) ;
        that_ps.setString( 2, i_field_name ) ;

         that_ps.execute() ;


            // retrieving Outputs
         if (x_field_value != null) {
           x_field_value[0] = that_ps.getString( 3 ) ;
         };

         if (x_return_status != null) {
           x_return_status[0] = that_ps.getString( 4 ) ;
         };
	        } catch ( SQLException that_exception )
	        	{
	  		                throw that_exception ;
		        }
        	finally
        		{
            			if ( that_ps != null )
                				that_ps.close() ;
        		}

	}

}
