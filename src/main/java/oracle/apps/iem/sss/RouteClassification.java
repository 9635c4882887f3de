/*
 * Lists, loads, creates, updates and deletes route classifications and their rules. Reads go
 * through prepared statements on the iem_route_classifications and iem_route_class_rules tables,
 * and writes go through PL/SQL procedures in iem_route_class_pvt. Each static operation takes a
 * connection from TransactionScope, releases it in a finally block, and passes rule lists as
 * parallel string arrays built from a Vector of Rule objects. The write calls share one status
 * protocol: a one-character status, a message count and a message buffer, and any status other
 * than S becomes an Exception built from the database error stack. Rule values whose key code
 * marks a date are stored as yyyyMMdd and shown in the default date format, so load and
 * toCanonicalDate convert in opposite directions.
 */
package oracle.apps.iem.sss;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.util.DateFormat;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.apps.jtf.util.GeneralUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

public class RouteClassification {
    public static final String RCS_ID="$Header: RouteClassification.java 120.1 2007/12/20 03:29:23 devuser ship $";
    /**
     * Evaluated once when the class is initialized, registering RCS_ID with VersionInfo under the
     * oracle.apps.iem.admin module.
     */
    public static final boolean RCS_ID_RECORDED= VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.iem.admin");

    /**
     * Zero until set. retrieve leaves the row with id 0 out of both its count and its list.
     */
    private long clasId = 0;
    private String clasName = null;
    private String description = null;
    private String procName = null;
    private String booleanTypeCode = null;
    private Vector rulesVec = null;
    private Vector newRulesVec = null;
    private String ruleKey = null;
    private String ruleOperator = null;
    private String ruleValue = null;
    private String [] deleteRuleIds = null;
    private String user = null;
    private long dbId = 0;
    private String dbName = null;
    private String createdBy = null;
    private java.sql.Date createDate = null;
    /**
     * Static, so it is shared by all instances and callers. retrieve overwrites it with the total
     * count on every call, and getnumberOfRows returns whatever the most recent call stored.
     */
    private static int numberOfRows = 0;

    public static void setnumberOfRows (int value){
        numberOfRows = value;
    }

    public static int getnumberOfRows(){
        return numberOfRows;
    }

    public void setClasId(long value){
        clasId = value;
    }

    public long getClasId(){
        return clasId;
    }

    public void setName(String value){
        clasName = value;
    }

    public String getName(){
        return clasName;
    }

    public void setDescription(String value){
        description = value;
    }

    public String getDescription(){
        return description;
    }

    public void setcreatedBy(String value){
        createdBy = value;
    }

    public String getcreatedBy(){
        return createdBy;
    }

    public void setcreateDate(java.sql.Date value){
        createDate = value;
    }

    public java.sql.Date getcreateDate(){
        return createDate;
    }

    public void setbooleanTypeCode(String value){
        booleanTypeCode = value;
    }

    public String getbooleanTypeCode(){
        return booleanTypeCode;
    }

    /**
     * Existing rules as Rule objects. load fills this vector, and insert and update read the key,
     * operator and value of each element; update also reads each rule id. Both methods require it
     * to be non-null.
     */
    public void setrulesVec(Vector value){
        rulesVec = value;
    }

    public Vector getrulesVec(){
        return rulesVec;
    }

    /**
     * Rules added during an edit, which have no ids yet. update sends them as separate key,
     * operator and value arrays, and this vector must be non-null when update runs.
     */
    public void setnewRulesVec(Vector value){
        newRulesVec = value;
    }

    public Vector getnewRulesVec(){
        return newRulesVec;
    }

    /**
     * Ids of rules to remove. update passes them unchanged as the last collection argument of the
     * update procedure.
     */
    public String[] getDeleteRuleIds(){
        return deleteRuleIds;
    }

    public void setDeleteRuleIds(String[] value){
        deleteRuleIds = value;
    }

    /**
     * Set by loadDynClassification from procedure_name and sent by update. load never sets it.
     */
    public void setProcName(String value){
        procName = value;
    }
    public String getProcName(){
        return procName;
    }

    /**
     * Turns each Rule's numeric id into a decimal string so the ids can be bound as a VARCHAR
     * collection. Output keeps vector order, so index i lines up with index i of the key, operator
     * and value arrays built from the same vector. A null vector throws NullPointerException, and
     * a non-Rule element throws ClassCastException.
     */
    public String[] getStringFromVectorRuleId(Vector vec){
        String[] ids = new String[vec.size()];

        for(int i=0; i<ids.length; i++){
            ids[i] = new Long(((Rule)vec.elementAt(i)).getruleId()).toString();
        }

        return ids;
    }

    /**
     * Returns one page of classifications, excluding id 0, ordered by name and then creation date,
     * and records the total count in numberOfRows. startIndex is the zero-based offset of the
     * first row wanted, or -1 for the last page. Returns null rather than an empty Vector when no
     * rows other than id 0 exist.
     */
    public static Vector retrieve(int startIndex,
                          int pageSize,
                          String searchTerm,
                          String sortColumn ) throws
    FrameworkException, SQLException {

        OracleConnection connecty = null;
        OraclePreparedStatement ps = null;
        OracleResultSet rset = null;

        Vector v = null;
        RouteClassification rc = null;

        int rownum = 0;
        int total = 0;
        int end = 0;

        int i = 0;

        try {
            connecty = (OracleConnection) TransactionScope.getConnection();
            // The count runs first, so the bounds of the last page and the static total are known
            // before the list query executes.
            ps = (OraclePreparedStatement) connecty.prepareStatement("Select count(*) from iem_route_classifications where route_classification_id <> 0");

            ps.defineColumnType(1,Types.BIGINT);
            rset = (OracleResultSet)ps.executeQuery();
            rset.next();

            int totNumRows = rset.getInt(1);
            // Stored before the zero check, so getnumberOfRows reports 0 when the table holds no
            // other rows.
            setnumberOfRows(totNumRows);

            if (totNumRows == 0){
                rset.close();
                ps.close();
                TransactionScope.releaseConnection(connecty);

                return v;
            }
            else{
                int startVal = 0;

                // startIndex -1 selects the last page
                if (startIndex == -1){
                    startVal = totNumRows;
                    // end is the offset of the first row of the last page: the total minus the
                    // size of that page. With 23 rows and pageSize 10, (22 % 10) + 1 = 3, so end =
                    // 20 and rows 20 to 22 are returned. With 20 rows, (19 % 10) + 1 = 10, so end
                    // = 10 and the last full page is returned instead of an empty one.
                    end = startVal - ((totNumRows - 1) % pageSize + 1);
                }
                else{
                    // end is the inclusive lower offset and startVal the exclusive upper one. For
                    // example, startIndex 10 with pageSize 10 keeps rows 10 to 19.
                    end = startIndex;
                    startVal = end + pageSize;
                }

                rset.close();
                ps.close();

                // The inner join to fnd_user supplies the creator's user name in place of the
                // created_by id.
                ps = (OraclePreparedStatement)connecty.prepareStatement("select rt.route_classification_id, rt.name, rt.description, fu.user_name, rt.creation_date  from iem_route_classifications rt, fnd_user fu  where fu.user_id = rt.created_by and rt.route_classification_id<>0 order by name, creation_date asc");

                // Prefetching startVal + 1 rows lets the driver bring back every row up to the end
                // of the page in one round trip.
                ps.setRowPrefetch(startVal + 1);
                // defineColumnType declares the result types and maximum lengths in advance, so
                // the Oracle driver does not have to describe the query first.
                ps.defineColumnType(1,Types.BIGINT);
                ps.defineColumnType(2,Types.VARCHAR,30);
                ps.defineColumnType(3,Types.VARCHAR,256);
                ps.defineColumnType(4,Types.VARCHAR,100);
                ps.defineColumnType(5,Types.DATE);
                rset = (OracleResultSet) ps.executeQuery();
                v = new Vector();

                // Paging happens on the client. Rows below end are counted and discarded, and the
                // loop stops once startVal rows have been read. A page that starts past the last
                // row therefore yields an empty Vector.
                while (rset.next()){
                    if (rownum >= startVal)
                        break;

                    if (rownum < end){
                        rownum++;
                        continue;
                    }

                    rc = new RouteClassification();
                    rc.setClasId(rset.getLong(1));
                    rc.setName(rset.getString(2));
                    rc.setDescription(rset.getString(3));
                    rc.setcreatedBy(rset.getString(4));
                    rc.setcreateDate(rset.getDate(5));

                    v.addElement(rc);
                    rownum++;
                }

                return v;
            }
        }

        catch (FrameworkException fe){
            throw fe;
        }
        catch (SQLException sqle){
            throw sqle;
        }

        catch (Exception ex){
            // Other exceptions are wrapped with the IEM_ADMIN_UNEXP_ERROR message key.
            // FrameworkException and SQLException pass through unchanged.
            throw new FrameworkException(ex, "IEM_ADMIN_UNEXP_ERROR");
        }

        finally {
            if (rset != null)
                rset.close();
            if (ps != null)
                ps.close();
            if (connecty != null)
                TransactionScope.releaseConnection(connecty);
        }
    }

    /**
     * Deletes the classifications whose ids are in IdArray with one call to delete_item_batch,
     * which receives the ids as a VARCHAR collection. Parameters 2 and 3 both send T, and
     * parameters 5 to 7 return the status, the message count and the message text. A status other
     * than S becomes an Exception whose text is built from the database error stack.
     */
    public static void delete(String[] IdArray) throws Exception, SQLException {
        int command = 1;
        int inBatchID = 0;
        String inItemID = "";
        String inItemType = "";
        String errorText = "";
        String start = "";
        String end = "";
        String status = "T";
        String endTrans = "T";
        OracleConnection connecty = null;
        OracleCallableStatement ps = null;

        try {
            connecty = (OracleConnection) TransactionScope.getConnection();
            ps = (OracleCallableStatement)connecty.prepareCall("BEGIN iem_route_class_pvt.delete_item_batch(:1,:2,:3,:4,:5, :6,:7); END;");

            // The array descriptor is looked up on this connection, so the ARRAY can only be built
            // after the connection has been obtained.
            ARRAY classIDs = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", connecty), connecty, IdArray);
            // The status out parameter is a single character, and only S is treated as success.
            ps.registerOutParameter(5,Types.VARCHAR, 0, 1);
            ps.registerOutParameter(6,Types.NUMERIC);
            ps.registerOutParameter(7,Types.VARCHAR, 0, 2000);
            ps.setInt(1,command);
            ps.setString(2,status);
            ps.setString(3,endTrans);
            ps.setARRAY(4, classIDs);
            ps.execute();

            String errorStatus = ps.getString(5);
            int numMsg = ps.getInt(6);
            String buff = ps.getString(7);

            if (!errorStatus.equals("S")){
                // Loads numMsg messages from the database error stack so that each nextMessage
                // call returns the next one.
                ErrorStackUtil.fillDBErrorStack(connecty, numMsg);

                // A single message is thrown alone. Otherwise all messages are joined with start
                // and end, which are empty, so they run together without separators. A count of
                // zero produces an Exception with an empty message.
                if (numMsg == 1)
                    throw new Exception(start + ErrorStackUtil.nextMessage() + end);
                else {
                    int j = 0;
                    while (j < numMsg){
                        errorText += start + ErrorStackUtil.nextMessage() + end;
                        j++;
                    }

                    throw new Exception(errorText);
                }

            }
        }
        catch (SQLException sqle){
            throw sqle;
        }
        catch (Exception ex){
            throw ex;
        }
        finally {
            if (connecty != null)
                TransactionScope.releaseConnection(connecty);
            if (ps != null)
                ps.close();
        }
    }

    /**
     * Loads one classification and all its rules, converting date rule values from yyyyMMdd to the
     * default display format. Throws FrameworkException with IEM_ADMIN_NO_DATA_FOUND when no row
     * has this id or when the classification has no rules. The returned rulesVec holds
     * lookup-keyed rules first, ordered by lookup meaning, followed by tag-keyed rules ordered by
     * tag name.
     */
    public static RouteClassification load(String clasId) throws
    FrameworkException, SQLException {
        OracleConnection connecty = null;

        OraclePreparedStatement ps = null;
        OraclePreparedStatement psKey = null;
        OraclePreparedStatement psTag = null;
        OraclePreparedStatement psCount = null;

        OracleResultSet rset = null;
        OracleResultSet rsetKey = null;
        OracleResultSet rsetTag = null;
        OracleResultSet rsetCount = null;

        RouteClassification rc = null;
        Rule r = null;
        Vector v = null;

        // Stored date values use this pattern, while the display pattern comes from the general
        // preference.
        String targetDateFormat = "yyyyMMdd";
        String defDateFormat = "DD-MON-YYYY";
        try {
            // If the preference lookup throws, the exception is ignored and DD-MON-YYYY stays in
            // use.
            defDateFormat = GeneralPreference.getDefaultDateFormat();
        }
        catch (Exception e){
        }

        String strVal = "";
        String dateVal = "";
        String sqlString = "select rt.route_classification_id, rt.name, rt.description, rt.boolean_type_code from iem_route_classifications rt where rt.route_classification_id = :1";

        // Joins each rule's key code to FND_LOOKUPS so rules can be ordered by their displayed
        // meaning. Rules whose key code has no lookup row do not appear in this query.
        String sqlStringKey = "select distinct rl.route_class_rule_id, rl.key_type_code, rl.operator_type_code, rl.value, b.meaning from iem_route_class_rules rl, FND_LOOKUPS b where rl.route_classification_id = :1 and rl.key_type_code=b.lookup_code order by b.meaning";

        // Tag-keyed rules store their key code as IEMS followed by the tag id, so this join
        // rebuilds that string from iem_tag_keys and orders the rules by tag name.
        String sqlStringTag = "select distinct rl.route_class_rule_id, rl.key_type_code, rl.operator_type_code, rl.value, b.tag_name from iem_route_class_rules rl, iem_tag_keys b where rl.route_classification_id = :1 and rl.key_type_code= 'IEMS'||b.tag_id order by b.tag_name";

        String sqlStringCount = "Select count(*) from iem_route_class_rules where route_classification_id = :1";

        try {
            connecty = (OracleConnection) TransactionScope.getConnection();

            ps = (OraclePreparedStatement) connecty.prepareStatement(sqlString);
            ps.setString(1,clasId);

            ps.defineColumnType(1,Types.BIGINT);
            ps.defineColumnType(2,Types.VARCHAR,30);
            ps.defineColumnType(3,Types.VARCHAR,256);
            ps.defineColumnType(4,Types.VARCHAR,30);
            rset = (OracleResultSet)ps.executeQuery();

            if (rset.next()){
                rc = new RouteClassification();
                rc.setClasId(rset.getLong(1));
                rc.setName(rset.getString(2));
                rc.setDescription(rset.getString(3));
                rc.setbooleanTypeCode(rset.getString(4));
            }
            else{
                throw new FrameworkException("IEM_ADMIN_NO_DATA_FOUND");
            }

            // Check to see if there are any rules
            // for the chosen Classification.
            psCount = (OraclePreparedStatement)connecty.prepareStatement(sqlStringCount);
            psCount.setString(1,clasId);

            psCount.defineColumnType(1,Types.BIGINT);
            rsetCount = (OracleResultSet)psCount.executeQuery();
            rsetCount.next();
            // A classification with no rules gets the same message key as a missing
            // classification.
            if (rsetCount.getInt(1) < 1){
                throw new FrameworkException("IEM_ADMIN_NO_DATA_FOUND");
            }
            // There are rules. Retrive them from the table.
            // Date values are stored in canonical format and are
            // converted to the default date format here.

            psKey = (OraclePreparedStatement)connecty.prepareStatement(sqlStringKey);
            psKey.setString(1,clasId);

            psKey.defineColumnType(1,Types.BIGINT);
            psKey.defineColumnType(2,Types.VARCHAR,30);
            psKey.defineColumnType(3,Types.VARCHAR,30);
            psKey.defineColumnType(4,Types.VARCHAR,256);

            rsetKey = (OracleResultSet)psKey.executeQuery();

            v = new Vector();

            while (rsetKey.next()){
                r = new Rule();
                String keyType = rsetKey.getString(2);
                String operatorType = rsetKey.getString(3);
                String value = rsetKey.getString(4);

                r.setruleId(rsetKey.getLong(1));
                r.setKeyTypeCode(keyType);
                r.setoperatorTypeCode(rsetKey.getString(3));

                try {
                    // A key type code whose fourth character is D marks a date rule, and its
                    // stored yyyyMMdd value is parsed and reformatted to defDateFormat. A code
                    // shorter than four characters throws inside this try.
                    if(keyType.charAt(3) == 'D')
                        r.setvalue(DateFormat.formatOracleDate(DateFormat.parseJavaDate(value, targetDateFormat ), defDateFormat));
                    else
                        r.setvalue(value);
                }
                catch (Exception fe) {
                    // Any failure in this try ends the whole load with IEM_INVALID_DATE_FORMAT;
                    // the rule is not skipped.
                    r.setvalue(value);
                    throw new FrameworkException("IEM_INVALID_DATE_FORMAT");
                }

                v.addElement(r);
            }

            // Now retrieve the rules keyed by tag.

            psTag = (OraclePreparedStatement)connecty.prepareStatement(sqlStringTag);
            psTag.setString(1,clasId);

            psTag.defineColumnType(1,Types.BIGINT);
            psTag.defineColumnType(2,Types.VARCHAR,30);
            psTag.defineColumnType(3,Types.VARCHAR,30);
            psTag.defineColumnType(4,Types.VARCHAR,256);

            rsetTag = (OracleResultSet)psTag.executeQuery();

            // Uses the same date handling as the lookup loop. These rules are appended after the
            // lookup-keyed ones in the same Vector.
            while (rsetTag.next()){
                r = new Rule();
                String keyType = rsetTag.getString(2);
                String operatorType = rsetTag.getString(3);
                String value = rsetTag.getString(4);

                r.setruleId(rsetTag.getLong(1));
                r.setKeyTypeCode(keyType);
                r.setoperatorTypeCode(rsetTag.getString(3));

                try {
                    if(keyType.charAt(3) == 'D')
                        r.setvalue(DateFormat.formatOracleDate(DateFormat.parseJavaDate(value, targetDateFormat ), defDateFormat));
                    else
                        r.setvalue(value);
                }
                catch (Exception fe){
                    r.setvalue(value);
                    throw new FrameworkException("IEM_INVALID_DATE_FORMAT");
                }
                v.addElement(r);
            } // End while loop.

            // Set the vector to the RouteClassification
            // object to be returned.

            rc.setrulesVec(v);
        } // End try block

        catch (FrameworkException fe){
            throw fe;
        }

        catch (SQLException sqle){
            throw sqle;
        }

        catch (Exception ex){
            throw new FrameworkException(ex, "IEM_ADMIN_UNEXP_ERROR");
        }

        finally {
            if (rset != null)
                rset.close();
            if (ps != null)
                ps.close();

            if (rsetKey != null)
                rsetKey.close();
            if (psKey != null)
                psKey.close();

            if (rsetTag != null)
                rsetTag.close();
            if (psTag != null)
                psTag.close();

            if (rsetCount != null)
                rsetCount.close();
            if (psCount != null)
                psCount.close();

            if (connecty != null)
                TransactionScope.releaseConnection(connecty);
        }
        return rc;
    }

    /**
     * Creates a classification with its rules in one call to create_item_wrap. It sends the name,
     * description, boolean type code, a null procedure name and the rules as three parallel
     * arrays. rulesVec must be non-null. The arrays are built before a connection is taken, so any
     * exception from building them is thrown before the database is touched. Errors from the
     * procedure are reported as in delete, through out parameters 11 to 13.
     */
    public static void insert(RouteClassification rc) throws Exception, SQLException {
        int command = 1;
        int inBatchID = 0;
        String inItemID = "";
        String inItemType = "";
        String errorText = "";
        String start = "";
        String end = "";
        String status = "T";
        String endTrans = "T";
        OracleConnection connecty = null;
        OracleCallableStatement ps = null;

        String[] keys = rc.getStringFromVectorKey(rc.getrulesVec());
        String[] operators = rc.getStringFromVectorOperator(rc.getrulesVec());
        // Values are passed with their key codes through Route.toCanonicalDate, not through this
        // class's method of the same name, before they are bound.
        String[] values = Route.toCanonicalDate(keys,rc.getStringFromVectorValue(rc.getrulesVec()));

        try {
            connecty = (OracleConnection) TransactionScope.getConnection();

            ps = (OracleCallableStatement)connecty.prepareCall("BEGIN iem_route_class_pvt.create_item_wrap(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13); END;");

            ARRAY keyArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", connecty), connecty, keys);
            ARRAY operatorArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", connecty), connecty, operators);
            // Values use the 300-length collection type, while keys and operators use the
            // 100-length one.
            ARRAY valueArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", connecty), connecty, values);

            ps.setInt(1,command);
            ps.setString(2,status);
            ps.setString(3,endTrans);
            ps.setString(4,rc.getName());
            ps.setString(5,rc.getDescription());
            ps.setString(6,rc.getbooleanTypeCode());
            // The null procedure name is the only bound difference from the two-argument insert
            // overload.
            ps.setString(7,null);
            ps.setARRAY(8, keyArray);
            ps.setARRAY(9, operatorArray);
            ps.setARRAY(10, valueArray);
            ps.registerOutParameter(11,Types.VARCHAR, 0, 1);
            ps.registerOutParameter(12,Types.NUMERIC);
            ps.registerOutParameter(13,Types.VARCHAR, 0, 2000);
            ps.execute();

            String errorStatus = ps.getString(11);
            int numMsg = ps.getInt(12);
            String buff = ps.getString(13);

            if (!errorStatus.equals("S")){
                ErrorStackUtil.fillDBErrorStack(connecty, numMsg);

                if (numMsg == 1)
                    throw new Exception(start + ErrorStackUtil.nextMessage() + end);
                else {
                    int j = 0;
                    while (j < numMsg){
                        errorText += start + ErrorStackUtil.nextMessage() + end;
                        j++;
                    }

                    throw new Exception(errorText);
                }
            }
        }
        catch (SQLException sqle) {
            throw sqle;
        }
        catch (Exception ex){
            throw ex;
        }

        finally {
            if (ps != null)
                ps.close();

            if (connecty != null)
                TransactionScope.releaseConnection(connecty);
        }
    }

    /**
     * Collects each Rule's key type code in vector order. Together with the operator and value
     * helpers, index i of each array describes the same rule.
     */
    public String[] getStringFromVectorKey(Vector vec){
        String[] keys = new String[vec.size()];

        for(int i=0; i<keys.length; i++){
            keys[i] = ((Rule)vec.elementAt(i)).getKeyTypeCode();
        }

        return keys;
    }

    public String[] getStringFromVectorOperator(Vector vec){
        String[] operators = new String[vec.size()];

        for(int i=0; i<operators.length; i++){
            operators[i] = ((Rule)vec.elementAt(i)).getoperatorTypeCode();
        }

        return operators;
    }

    /**
     * Returns a new array, which the date conversion helpers may then rewrite in place without
     * touching the Rule objects.
     */
    public String[] getStringFromVectorValue(Vector vec){
        String[] values = new String[vec.size()];
        for(int i=0; i<values.length; i++){
            values[i] = ((Rule)vec.elementAt(i)).getvalue();
        }

        return values;
    }

    /**
     * Saves edits to an existing classification in one call to update_item_wrap. It sends header
     * fields, existing rules as parallel id, key, operator and value arrays, new rules as key,
     * operator and value arrays, and the ids to delete. rulesVec and newRulesVec must both be
     * non-null because each helper calls size(). Date conversion runs before a connection is
     * taken, so an invalid date throws FrameworkException with IEM_INVALID_DATE_FORMAT and nothing
     * is sent.
     */
    public static void update(RouteClassification rc) throws Exception, SQLException {
        int command = 1;
        String status = "T";
        String endTrans = "T";
        String errorText = "";
        String start = "";
        String end = "";
        OracleConnection connecty = null;
        OracleCallableStatement ps = null;

        String[] ruleIdArray = rc.getStringFromVectorRuleId(rc.getrulesVec());
        String[] keyArray = rc.getStringFromVectorKey(rc.getrulesVec());
        String[] operatorArray = rc.getStringFromVectorOperator(rc.getrulesVec());
        // Date values entered in the display format are rewritten to yyyyMMdd, the stored form
        // that load parses back.
        String[] valueArray = toCanonicalDate(keyArray,rc.getStringFromVectorValue(rc.getrulesVec()));
        String[] newKeyArray = rc.getStringFromVectorKey(rc.getnewRulesVec());
        String[] newOperatorArray = rc.getStringFromVectorOperator(rc.getnewRulesVec());
        String[] newValueArray = toCanonicalDate(newKeyArray,rc.getStringFromVectorValue(rc.getnewRulesVec()));
        // Used exactly as set. The delete list is separate from the two rule vectors.
        String[] deleteRuleIdArray = rc.getDeleteRuleIds();

        try {
            connecty = (OracleConnection) TransactionScope.getConnection();
            // Nineteen placeholders: 1 to 3 control the call, 4 to 8 carry header fields, 9 to 16
            // carry the rule collections, and 17 to 19 return the status, message count and
            // message text.
            ps = (OracleCallableStatement)connecty.prepareCall("BEGIN iem_route_class_pvt.update_item_wrap(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,:19); END;");

            ARRAY ruleIds = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", connecty), connecty, ruleIdArray);
            ARRAY keysArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", connecty), connecty, keyArray);
            ARRAY operatorsArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", connecty), connecty, operatorArray);
            ARRAY valuesArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", connecty), connecty, valueArray);
            ARRAY newKeysArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", connecty), connecty, newKeyArray);
            ARRAY newOperatorsArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", connecty), connecty, newOperatorArray);
            ARRAY newValuesArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", connecty), connecty, newValueArray);
            ARRAY deleteRuleIds = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", connecty), connecty, deleteRuleIdArray);

            ps.setInt(1,command);
            ps.setString(2,status);
            ps.setString(3,endTrans);
            ps.setLong(4,rc.getClasId());
            ps.setString(5,rc.getName());
            ps.setString(6,rc.getbooleanTypeCode());
            ps.setString(7,rc.getDescription());
            ps.setString(8,rc.getProcName());
            ps.setARRAY(9, ruleIds);
            ps.setARRAY(10, keysArray);
            ps.setARRAY(11, operatorsArray);
            ps.setARRAY(12, valuesArray);
            ps.setARRAY(13, newKeysArray);
            ps.setARRAY(14, newOperatorsArray);
            ps.setARRAY(15, newValuesArray);
            ps.setARRAY(16, deleteRuleIds);
            ps.registerOutParameter(17,Types.VARCHAR, 0, 1);
            ps.registerOutParameter(18,Types.NUMERIC);
            ps.registerOutParameter(19,Types.VARCHAR, 0, 2000);
            ps.execute();

            String errorStatus = ps.getString(17);
            int numMsg = ps.getInt(18);
            String buff = ps.getString(19);

            // Same status check and error-stack handling as in delete and insert.
            if (!errorStatus.equals("S")){
                ErrorStackUtil.fillDBErrorStack(connecty, numMsg);

                if (numMsg == 1)
                    throw new Exception(start + ErrorStackUtil.nextMessage() + end);
                else {
                    int j = 0;
                    while (j < numMsg)  {
                        errorText += start + ErrorStackUtil.nextMessage() + end;
                        j++;
                    }
                    throw new Exception(errorText);
                }
            }
        }
        catch (SQLException sqle){
            throw sqle;
        }

        catch (Exception ex){
            throw ex;
        }
        finally {
            if (ps != null)
                ps.close();
            if (connecty != null)
                TransactionScope.releaseConnection(connecty);
        }
    }

    /**
     * Converts, in place, each value whose key code has D as its fourth character from the default
     * date format to yyyyMMdd, and returns the same oldValues array. Other values are left
     * untouched. The loop runs over the length of keyTypes, so oldValues must be at least as long.
     * Any failure, including a parse error or a key code shorter than four characters, becomes
     * FrameworkException with IEM_INVALID_DATE_FORMAT and the cause attached. Values converted
     * before the failure stay converted in the caller's array.
     */
    public static String[] toCanonicalDate(String[] keyTypes,String[] oldValues)
    throws FrameworkException {
        String targetDateFormat = "yyyyMMdd";
        String defDateFormat = "DD-MON-YYYY";
        try {
            // A failing preference lookup is ignored, and DD-MON-YYYY is used.
            defDateFormat = GeneralPreference.getDefaultDateFormat();
        }
        catch (Exception e){
        }

        try {
            // For example, with three keys where only index 1 is a date key, only oldValues[1] is
            // parsed and reformatted, and indexes 0 and 2 keep their text.
            for (int i=0; i<keyTypes.length; i++)
                if (keyTypes[i].charAt(3) == 'D')
                    oldValues[i] = DateFormat.formatDate(DateFormat.parseJavaDate(oldValues[i], defDateFormat), targetDateFormat);
            return oldValues;
        }
        catch (Exception e) {
            // the code can be used as resource Key
            throw new FrameworkException(e,"IEM_INVALID_DATE_FORMAT");
        }
    }

    /**
     * Same as the one-argument insert, except that dynProc is sent as the procedure name in
     * parameter 7. loadDynClassification reads that name back from procedure_name.
     */
    public static void insert(RouteClassification rc, String dynProc) throws Exception, SQLException {
        int command = 1;
        int inBatchID = 0;
        String inItemID = "";
        String inItemType = "";
        String errorText = "";
        String start = "";
        String end = "";
        String status = "T";
        String endTrans = "T";
        OracleConnection connecty = null;
        OracleCallableStatement ps = null;

        String[] keys = rc.getStringFromVectorKey(rc.getrulesVec());
        String[] operators = rc.getStringFromVectorOperator(rc.getrulesVec());
        String[] values = Route.toCanonicalDate(keys,rc.getStringFromVectorValue(rc.getrulesVec()));

        try {
            connecty = (OracleConnection) TransactionScope.getConnection();

            ps = (OracleCallableStatement)connecty.prepareCall("BEGIN iem_route_class_pvt.create_item_wrap(:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13); END;");

            ARRAY keyArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", connecty), connecty, keys);
            ARRAY operatorArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", connecty), connecty, operators);
            ARRAY valueArray = new ARRAY(GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", connecty), connecty, values);

            ps.setInt(1,command);
            ps.setString(2,status);
            ps.setString(3,endTrans);
            ps.setString(4,rc.getName());
            ps.setString(5,rc.getDescription());
            ps.setString(6,rc.getbooleanTypeCode());
            ps.setString(7,dynProc);
            ps.setARRAY(8, keyArray);
            ps.setARRAY(9, operatorArray);
            ps.setARRAY(10, valueArray);
            ps.registerOutParameter(11,Types.VARCHAR, 0, 1);
            ps.registerOutParameter(12,Types.NUMERIC);
            ps.registerOutParameter(13,Types.VARCHAR, 0, 2000);
            ps.execute();

            String errorStatus = ps.getString(11);
            int numMsg = ps.getInt(12);
            String buff = ps.getString(13);

            if (!errorStatus.equals("S")){
                ErrorStackUtil.fillDBErrorStack(connecty, numMsg);

                if (numMsg == 1)
                    throw new Exception(start + ErrorStackUtil.nextMessage() + end);
                else {
                    int j = 0;
                    while (j < numMsg){
                        errorText += start + ErrorStackUtil.nextMessage() + end;
                        j++;
                    }

                    throw new Exception(errorText);
                }
            }
        }
        catch (SQLException sqle) {
            throw sqle;
        }
        catch (Exception ex){
            throw ex;
        }

        finally {
            if (ps != null)
                ps.close();

            if (connecty != null)
                TransactionScope.releaseConnection(connecty);
        }
    }

    /**
     * Loads a classification and its rules like load does, with four differences. It also reads
     * procedure_name into procName. It reads rules from iem_route_class_rules alone, with no
     * lookup or tag join. It leaves their order to the database. It returns values exactly as
     * stored, with no date conversion. A missing classification, or one with no rules, throws
     * FrameworkException with IEM_ADMIN_NO_DATA_FOUND.
     */
    public static RouteClassification loadDynClassification(String clasId) throws
    FrameworkException, SQLException {
        OracleConnection connecty = null;

        OraclePreparedStatement ps = null;
        OraclePreparedStatement psKey = null;
        OraclePreparedStatement psCount = null;

        OracleResultSet rset = null;
        OracleResultSet rsetKey = null;
        OracleResultSet rsetCount = null;

        RouteClassification rc = null;
        Rule r = null;
        Vector v = null;

        String strVal = "";
        String dateVal = "";
        String sqlString = "select rt.route_classification_id, rt.name, rt.description, rt.boolean_type_code, rt.procedure_name  from iem_route_classifications rt where rt.route_classification_id = :1";

        // Without a join, rules whose key codes have no lookup or tag entry are still returned
        // here, unlike in load.
        String sqlStringKey = "select distinct rl.route_class_rule_id, rl.key_type_code, rl.operator_type_code, rl.value  from iem_route_class_rules rl where rl.route_classification_id = :1";

        String sqlStringCount = "Select count(*) from iem_route_class_rules where route_classification_id = :1";

        try {
            connecty = (OracleConnection) TransactionScope.getConnection();
            ps = (OraclePreparedStatement) connecty.prepareStatement(sqlString);
            ps.setString(1,clasId);

            ps.defineColumnType(1,Types.BIGINT);
            ps.defineColumnType(2,Types.VARCHAR,30);
            ps.defineColumnType(3,Types.VARCHAR,256);
            ps.defineColumnType(4,Types.VARCHAR,30);
            ps.defineColumnType(5,Types.VARCHAR,256);

            rset = (OracleResultSet)ps.executeQuery();

            if (rset.next()){
                rc = new RouteClassification();
                rc.setClasId(rset.getLong(1));
                rc.setName(rset.getString(2));
                rc.setDescription(rset.getString(3));
                rc.setbooleanTypeCode(rset.getString(4));
                rc.setProcName(rset.getString(5));
            }
            else{
                throw new FrameworkException("IEM_ADMIN_NO_DATA_FOUND");
            }

            // Check to see if there are any rules
            // for the chosen Classification.

            psCount = (OraclePreparedStatement)connecty.prepareStatement(sqlStringCount);
            psCount.setString(1,clasId);

            psCount.defineColumnType(1,Types.BIGINT);
            rsetCount = (OracleResultSet)psCount.executeQuery();

            rsetCount.next();

            if (rsetCount.getInt(1) < 1){
                throw new FrameworkException("IEM_ADMIN_NO_DATA_FOUND");
            }

            // There are rules. Retrive them from the table.

            psKey = (OraclePreparedStatement)connecty.prepareStatement(sqlStringKey);
            psKey.setString(1,clasId);

            psKey.defineColumnType(1,Types.BIGINT);
            psKey.defineColumnType(2,Types.VARCHAR,30);
            psKey.defineColumnType(3,Types.VARCHAR,30);
            psKey.defineColumnType(4,Types.VARCHAR,256);

            rsetKey = (OracleResultSet)psKey.executeQuery();

            v = new Vector();

            while (rsetKey.next()){
                r = new Rule();
                String keyType = rsetKey.getString(2);
                String operatorType = rsetKey.getString(3);
                String value = rsetKey.getString(4);

                r.setruleId( rsetKey.getLong(1) );
                r.setKeyTypeCode(keyType);
                r.setoperatorTypeCode( rsetKey.getString(3) );
                // The value is read straight from the result set, so date values stay in their
                // stored form.
                r.setvalue( rsetKey.getString(4) );

                v.addElement(r);
            }
            rc.setrulesVec(v);
        }

        catch (FrameworkException fe){
            throw fe;
        }
        catch (SQLException sqle){
            throw sqle;
        }

        catch (Exception ex){
            throw new FrameworkException(ex, "IEM_ADMIN_UNEXP_ERROR");
        }

        finally{
            if (rset != null)
                rset.close();
            if (ps != null)
                ps.close();
            if (rsetKey != null)
                rsetKey.close();
            if (psKey != null)
                psKey.close();
            if (rsetCount != null)
                rsetCount.close();
            if (psCount != null)
                psCount.close();
            if (connecty != null)
                TransactionScope.releaseConnection(connecty);
        }

        return rc;
    }
}
