/*
 * Wraps PL/SQL tag-processing procedures as static Java methods that run on the connection of a
 * DBTransaction. Each method builds an anonymous PL/SQL block with positional binds, registers its
 * out parameters, binds its inputs and executes. It then copies each output into index 0 of a
 * one-element array supplied by the caller, and skips any holder that is null. Key/value/datatype
 * triples are KeyvalsRec objects in Java but three parallel SQL collections in the database:
 * getencryptid splits records into collections, and both gettagvalues methods rebuild records from
 * them. Every method closes its statement in finally.
 */
package oracle.apps.iem.oav.dbbase;

import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.jbo.server.DBTransaction;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.NUMBER;

public class IemTagprocessPub {
    public static final String RCS_ID =
        "$Header: IemTagprocessPub.java 120.1 2007/12/19 00:01:43 jsmith noship $";
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.oav.dbbase");
    /**
     * Numeric 1 and 0 returned by __rosettaBoolToNum for TRUE and FALSE; keeping them as constants
     * avoids allocating a new Number on each call.
     */
    private static final oracle.jbo.domain.Number __ROSETTA_NUMBER_ONE =
        new oracle.jbo.domain.Number(1);
    private static final oracle.jbo.domain.Number __ROSETTA_NUMBER_ZERO =
        new oracle.jbo.domain.Number(0);

    /**
     * Maps a Boolean to a jbo Number: null stays null so SQL NULL is kept, TRUE becomes 1 and
     * FALSE becomes 0.
     */
    private static oracle.jbo.domain.Number __rosettaBoolToNum(Boolean bool) {
        if (bool == null) {
            return null;
        } else if (bool.booleanValue()) {
            return __ROSETTA_NUMBER_ONE;
        } else {
            return __ROSETTA_NUMBER_ZERO;
        }
    }

    /**
     * Reverse mapping for NUMBER values read back from PL/SQL: null gives null, zero gives FALSE,
     * and any nonzero value, such as 1 or -5, gives TRUE.
     */
    private static Boolean __rosettaNUMToBool(NUMBER num) {
        if (num == null)
            return null;
        else if (num.isZero())
            return Boolean.FALSE;
        else
            return Boolean.TRUE;
    }

    /**
     * One key/value/datatype triple; the methods here read and write the public fields directly,
     * and the accessors only get and set those same fields.
     */
    public static class KeyvalsRec {
        public String key;
        public String value;
        public String datatype;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDatatype() {
            return datatype;
        }

        public void setDatatype(String datatype) {
            this.datatype = datatype;
        }
    }

    /**
     * Calls iem_tagprocess_pub_w.getencryptid with six scalar inputs plus the records split into
     * three parallel collections. The four outputs (label, info source id, key verify info and
     * package password) are each written to index 0 of their holder array when that holder is
     * non-null.
     */
    public static void getencryptid(DBTransaction txn,
                                    oracle.jbo.domain.Number p_party_id,
                                    String p_object_name,
                                    String p_action_type,
                                    oracle.jbo.domain.Number p_originator_id,
                                    oracle.jbo.domain.Number p_category_id,
                                    oracle.jbo.domain.Number p_agent_id,
                                    KeyvalsRec[] p_key_vals,
                                    String[] encrypt_label,
                                    oracle.jbo.domain.Number[] encrypt_info_source_id,
                                    String[] x_keyverify_info,
                                    String[] x_pkgpassword)
        throws SQLException {
        String[] x_key_names = null;
        String[] x_key_values = null;
        String[] x_datatypes = null;
        int _arr_len;
        // A null record array is sent as three SQL NULL collections, not empty ones; a non-null
        // array must contain no null elements, because each element's fields are read without a
        // check.
        if (p_key_vals == null) {
            x_key_names = null;
            x_key_values = null;
            x_datatypes = null;
        } else {
            _arr_len = p_key_vals.length;
            x_key_names = new String[_arr_len];
            x_key_values = new String[_arr_len];
            x_datatypes = new String[_arr_len];
            // Transposes records into columns, so index i of all three arrays comes from the same
            // record: records {a,1,N} and {b,2,V} become names [a,b], values [1,2] and types
            // [N,V].
            for (int i = 0; i < _arr_len; i++) {
                x_key_names[i] = p_key_vals[i].key;
                x_key_values[i] = p_key_vals[i].value;
                x_datatypes[i] = p_key_vals[i].datatype;
            }
        }

        // Declared outside try so that finally can close it; it stays null only when
        // createCallableStatement itself throws.
        OracleCallableStatement _stmt = null;
        try {
            // The block has thirteen positional placeholders, inputs one to nine and outputs ten
            // to thirteen; every index used below must keep this order and match the PL/SQL
            // signature.
            _stmt =
                    (OracleCallableStatement)txn.createCallableStatement("begin iem_tagprocess_pub_w.getencryptid(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13); end;",
                                                                         1);
            // register each out parameter
            _stmt.registerOutParameter(10, oracle.jdbc.OracleTypes.VARCHAR, 0,
                                       1000);
            // Out parameters must be registered before execute; the VARCHAR outputs are registered
            // with a maximum size of 1000.
            _stmt.registerOutParameter(11, oracle.jdbc.OracleTypes.NUMBER);
            _stmt.registerOutParameter(12, oracle.jdbc.OracleTypes.VARCHAR, 0,
                                       1000);
            _stmt.registerOutParameter(13, oracle.jdbc.OracleTypes.VARCHAR, 0,
                                       1000);

            // set the in parameters
            _stmt.setNUMBER(1, p_party_id);
            _stmt.setString(2, p_object_name);
            _stmt.setString(3, p_action_type);
            _stmt.setNUMBER(4, p_originator_id);
            _stmt.setNUMBER(5, p_category_id);
            _stmt.setNUMBER(6, p_agent_id);

            // Both branches bind the same three positions, so the call always receives all
            // thirteen binds whether or not records were given.
            if (p_key_vals == null) {
                // The SQL type name must match the one used for the non-null bind.
                _stmt.setNull(7, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
                _stmt.setNull(8, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_300");
                _stmt.setNull(9, OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_100");
            } else {
                // Each ArrayDescriptor is resolved on the statement's own connection, and the
                // named collection type must exist in the database; names and datatypes share one
                // type while values use another.
                _stmt.setARRAY(7,
                               new ARRAY(ArrayDescriptor.createDescriptor("JTF_VARCHAR2_TABLE_100",
                                                                          _stmt.getConnection()),
                                         _stmt.getConnection(), x_key_names));

                _stmt.setARRAY(8,
                               new ARRAY(ArrayDescriptor.createDescriptor("JTF_VARCHAR2_TABLE_300",
                                                                          _stmt.getConnection()),
                                         _stmt.getConnection(), x_key_values));

                _stmt.setARRAY(9,
                               new ARRAY(ArrayDescriptor.createDescriptor("JTF_VARCHAR2_TABLE_100",
                                                                          _stmt.getConnection()),
                                         _stmt.getConnection(), x_datatypes));
            }

            // execute the statement and see if we get an error back
            _stmt.execute();

            // retrieve the out parameter values from the statement
            if (encrypt_label != null)
                encrypt_label[0] = _stmt.getString(10);
            // The NUMBER output is wrapped in a jbo Number only when present, so a SQL NULL result
            // is stored as a null element.
            if (encrypt_info_source_id != null) {
                NUMBER _n =
                    (NUMBER)_stmt.getNUMBER(11);

                encrypt_info_source_id[0] =
                        null == _n ? null : new oracle.jbo.domain.Number(_n);
            }
            if (x_keyverify_info != null)
                x_keyverify_info[0] = _stmt.getString(12);
            if (x_pkgpassword != null)
                x_pkgpassword[0] = _stmt.getString(13);
        } catch (SQLException e) {
            throw e;
        } finally {
            // Closing in finally releases the statement after both success and a rethrown
            // SQLException.
            if (_stmt != null)
                _stmt.close();
        }
    }


    /**
     * Calls iem_tagprocess_pub directly, not the _w package used by the other methods, with five
     * scalar inputs and no agent id or records. It reads back the tag id, key verify info and
     * package password into their holders.
     */
    public static void iemStampEncryptedTag(DBTransaction txn,
                                            oracle.jbo.domain.Number p_party_id,
                                            String p_object_name,
                                            String p_action_type,
                                            oracle.jbo.domain.Number p_originator_id,
                                            oracle.jbo.domain.Number p_category_id,
                                            oracle.jbo.domain.Number[] x_tag_id,
                                            String[] x_encrkeyverify_info,
                                            String[] x_pkgpassword) 
        throws SQLException {
        
        OracleCallableStatement _stmt = null;
        try {
            // Binds one to five are inputs and six to eight are outputs; registration and reads
            // below depend on that order.
            _stmt =
                    (OracleCallableStatement)txn.createCallableStatement("begin iem_tagprocess_pub.iem_stamp_encrypted_tag(:1, :2, :3, :4, :5, :6, :7, :8); end;",
                                                                         1);
            _stmt.registerOutParameter(6, oracle.jdbc.OracleTypes.NUMBER);
            _stmt.registerOutParameter(7, oracle.jdbc.OracleTypes.VARCHAR, 0,
                                       1000);
            _stmt.registerOutParameter(8, oracle.jdbc.OracleTypes.VARCHAR, 0,
                                       1000);

            _stmt.setNUMBER(1, p_party_id);
            _stmt.setString(2, p_object_name);
            _stmt.setString(3, p_action_type);
            _stmt.setNUMBER(4, p_originator_id);
            _stmt.setNUMBER(5, p_category_id);

            _stmt.execute();

            // Each holder is optional: pass a one-element array to receive the value, or null to
            // skip reading that output.
            if (x_tag_id != null) {
                NUMBER _n =
                    (NUMBER)_stmt.getNUMBER(6);
                x_tag_id[0] = null == _n ? null : new oracle.jbo.domain.Number(_n);
            }
            if (x_encrkeyverify_info != null)
                x_encrkeyverify_info[0] = _stmt.getString(7);
            if (x_pkgpassword != null)
                x_pkgpassword[0] = _stmt.getString(8);
        } catch (SQLException e) {
            throw e;
        } finally {
            if (_stmt != null)
                _stmt.close();
        }
    }


    /**
     * Calls gettagvalues with five inputs. Outputs six to eight return as three parallel
     * collections that are rebuilt into KeyvalsRec objects in keyvals[0], and outputs nine to
     * eleven fill the group id, number and group name holders.
     */
    public static void gettagvalues(DBTransaction txn,
                                    oracle.jbo.domain.Number p_ia_id,
                                    String p_object_code,
                                    String p_object_value,
                                    String p_ir_flag,
                                    oracle.jbo.domain.Number p_parent_ia_id,
                                    KeyvalsRec[][] keyvals,
                                    oracle.jbo.domain.Number[] l_group_id,
                                    String[] l_number1,
                                    String[] l_group_name)
        throws SQLException {
        String[] x_key_names = null;
        String[] x_key_values = null;
        String[] x_datatypes = null;
        OracleCallableStatement _stmt = null;
        ARRAY y_key_names;
        ARRAY y_key_values;
        ARRAY y_datatypes;
        try {
            _stmt =
                    (OracleCallableStatement)txn.createCallableStatement("begin iem_tagprocess_pub_w.gettagvalues(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11); end;",
                                                                         1);
            // Collection outputs are registered with their SQL type names so that the driver
            // returns them as ARRAY objects; the names must match the types that the procedure
            // declares.
            _stmt.registerOutParameter(6, OracleTypes.ARRAY,
                                       "JTF_VARCHAR2_TABLE_100");

            _stmt.registerOutParameter(7, OracleTypes.ARRAY,
                                       "JTF_VARCHAR2_TABLE_300");

            _stmt.registerOutParameter(8, OracleTypes.ARRAY,
                                       "JTF_VARCHAR2_TABLE_100");

            _stmt.registerOutParameter(9, oracle.jdbc.OracleTypes.NUMBER);
            _stmt.registerOutParameter(10, oracle.jdbc.OracleTypes.VARCHAR, 0,
                                       1000);
            _stmt.registerOutParameter(11, oracle.jdbc.OracleTypes.VARCHAR, 0,
                                       1000);

            _stmt.setNUMBER(1, p_ia_id);
            _stmt.setString(2, p_object_code);
            _stmt.setString(3, p_object_value);
            _stmt.setString(4, p_ir_flag);
            _stmt.setNUMBER(5, p_parent_ia_id);

            _stmt.execute();

            // The collections are taken out of the statement inside try, because the statement is
            // closed before keyvals is built below.
            y_key_names = (ARRAY)_stmt.getARRAY(6);
            y_key_values =
                    (ARRAY)_stmt.getARRAY(7);
            y_datatypes =
                    (ARRAY)_stmt.getARRAY(8);
            if (l_group_id != null) {
                NUMBER _n =
                    (NUMBER)_stmt.getNUMBER(9);
                l_group_id[0] =
                        null == _n ? null : new oracle.jbo.domain.Number(_n);
            }
            if (l_number1 != null)
                l_number1[0] = _stmt.getString(10);
            if (l_group_name != null)
                l_group_name[0] = _stmt.getString(11);
        } catch (SQLException e) {
            throw e;
        } finally {
            if (_stmt != null)
                _stmt.close();
        }

        // keyvals[0] has three cases: null when the procedure returned a NULL collection, an empty
        // array for an empty collection, and otherwise one record per element.
        if (keyvals != null) {
            if (y_key_names == null) {
                keyvals[0] = null;
            } else if (y_key_names.length() == 0) {
                keyvals[0] = new KeyvalsRec[0];
            } else {
                // The length comes from the names collection alone, so the values and datatypes
                // collections must have at least as many elements.
                x_key_names = (String[])y_key_names.getArray();
                x_key_values = (String[])y_key_values.getArray();
                x_datatypes = (String[])y_datatypes.getArray();

                int _arr_len = x_key_names.length;
                KeyvalsRec[] _keyvals = new KeyvalsRec[_arr_len];
                keyvals[0] = _keyvals;

                // For example, names [k1,k2] with values [v1,v2] give two records, record 0
                // holding k1/v1 and record 1 holding k2/v2.
                for (int i = 0; i < _arr_len; i++) {
                    _keyvals[i] = new KeyvalsRec();
                    _keyvals[i].key = (String)x_key_names[i];
                    _keyvals[i].value = (String)x_key_values[i];
                    _keyvals[i].datatype = (String)x_datatypes[i];
                }
            }
        }
    }

    /**
     * Same flow as gettagvalues, but keyed by message id with four inputs, so the collections sit
     * at positions five to seven and are followed by four scalar outputs instead of three.
     */
    public static void gettagvaluesOnMsgid(DBTransaction txn,
                                           oracle.jbo.domain.Number p_message_id,
                                           String p_object_code,
                                           String p_ir_flag,
                                           oracle.jbo.domain.Number p_parent_ia_id,
                                           KeyvalsRec[][] keyvals,
                                           String[] l_group_id,
                                           oracle.jbo.domain.Number[] l_number1,
                                           String[] l_number2,
                                           String[] l_group_name)
        throws SQLException {
        String[] x_key_names = null;
        String[] x_key_values = null;
        String[] x_datatypes = null;
        OracleCallableStatement _stmt = null;
        ARRAY y_key_names;
        ARRAY y_key_values;
        ARRAY y_datatypes;
        try {
            _stmt =
                    (OracleCallableStatement)txn.createCallableStatement("begin iem_tagprocess_pub_w.gettagvalues_on_msgid(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11); end;",
                                                                         1);
            // Every collection index here is one lower than in gettagvalues; copying indexes
            // between the two methods would bind the wrong slots.
            _stmt.registerOutParameter(5, OracleTypes.ARRAY,
                                       "JTF_VARCHAR2_TABLE_100");

            _stmt.registerOutParameter(6, OracleTypes.ARRAY,
                                       "JTF_VARCHAR2_TABLE_300");

            _stmt.registerOutParameter(7, OracleTypes.ARRAY,
                                       "JTF_VARCHAR2_TABLE_100");

            _stmt.registerOutParameter(8, oracle.jdbc.OracleTypes.VARCHAR, 0,
                                       1000);
            _stmt.registerOutParameter(9, oracle.jdbc.OracleTypes.NUMBER);
            _stmt.registerOutParameter(10, oracle.jdbc.OracleTypes.VARCHAR, 0,
                                       1000);
            _stmt.registerOutParameter(11, oracle.jdbc.OracleTypes.VARCHAR, 0,
                                       1000);

            _stmt.setNUMBER(1, p_message_id);
            _stmt.setString(2, p_object_code);
            _stmt.setString(3, p_ir_flag);
            _stmt.setNUMBER(4, p_parent_ia_id);

            _stmt.execute();

            y_key_names = (ARRAY)_stmt.getARRAY(5);
            y_key_values =
                    (ARRAY)_stmt.getARRAY(6);
            y_datatypes =
                    (ARRAY)_stmt.getARRAY(7);
            // Position eight is read with getString, so here the group id arrives as text, unlike
            // the Number holder in gettagvalues.
            if (l_group_id != null)
                l_group_id[0] = _stmt.getString(8);
            if (l_number1 != null) {
                NUMBER _n =
                    (NUMBER)_stmt.getNUMBER(9);
                l_number1[0] =
                        null == _n ? null : new oracle.jbo.domain.Number(_n);
            }
            if (l_number2 != null)
                l_number2[0] = _stmt.getString(10);
            if (l_group_name != null)
                l_group_name[0] = _stmt.getString(11);
        } catch (SQLException e) {
            throw e;
        }finally {
            if (_stmt != null)
                _stmt.close();
        }
        // Rebuilds records as gettagvalues does, with the same null, empty and populated cases.
        if (keyvals != null) {
            if (y_key_names == null) {
                keyvals[0] = null;
            } else if (y_key_names.length() == 0) {
                keyvals[0] = new KeyvalsRec[0];
            } else {
                x_key_names = (String[])y_key_names.getArray();
                x_key_values = (String[])y_key_values.getArray();
                x_datatypes = (String[])y_datatypes.getArray();

                int _arr_len = x_key_names.length;
                KeyvalsRec[] _keyvals = new KeyvalsRec[_arr_len];
                keyvals[0] = _keyvals;

                for (int i = 0; i < _arr_len; i++) {
                    _keyvals[i] = new KeyvalsRec();
                    _keyvals[i].key = (String)x_key_names[i];
                    _keyvals[i].value = (String)x_key_values[i];
                    _keyvals[i].datatype = (String)x_datatypes[i];
                }
            }
        }
    }

    /**
     * Asks iem_tagprocess_pub_w.isvalidagent about the party and agent pair and turns the NUMBER
     * output into a Boolean: null when the procedure returns NULL, FALSE for zero and TRUE
     * otherwise.
     */
    public static Boolean isvalidagent(DBTransaction txn,
                                       oracle.jbo.domain.Number p_party_id,
                                       oracle.jbo.domain.Number p_agent_id)
        throws SQLException {
        OracleCallableStatement _stmt = null;
        try {
            _stmt =
                    (OracleCallableStatement)txn.createCallableStatement("begin iem_tagprocess_pub_w.isvalidagent(:1, :2, :3); end;",
                                                                         1);
            _stmt.registerOutParameter(3, oracle.jdbc.OracleTypes.NUMBER);

            _stmt.setNUMBER(1, p_party_id);
            _stmt.setNUMBER(2, p_agent_id);

            _stmt.execute();
            // The output is read and converted before finally closes the statement, so the
            // returned Boolean no longer depends on it.
            return __rosettaNUMToBool(
                                      _stmt.getNUMBER(3));
        } catch (SQLException e) {
            throw e;
        } finally {
            if (_stmt != null)
                _stmt.close();
        }
    }

}
