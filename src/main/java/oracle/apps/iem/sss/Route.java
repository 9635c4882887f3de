/*
 * Reads and writes routes and their rules: a Route instance carries one route's header fields and
 * rule vectors, and the static methods move it to and from the database. retrieve returns one page
 * of the route list and stores the total count in a static field; load reads one route with its
 * rules, showing date values in the user's date format. insert, update and delete call the
 * iem_route_pvt PL/SQL API, passing rules as index-aligned string arrays whose date values
 * toCanonicalDate first rewrites to yyyyMMdd. Every method takes its connection from
 * TransactionScope and releases it in a finally block. Dynamic routes also store a procedure name
 * through saveProcName, and loadDynRoute reads it back with the rules exactly as stored.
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

public class Route
{
  // Package Version Information
  public static final String RCS_ID= "$Header: Route.java 120.2 2007/12/20 03:30:19 devuser ship $";
  /**
   * Evaluated once when the class is initialized, so loading Route records its version as a side
   * effect; nothing in this class reads the boolean.
   */
  public static final boolean   RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.admin" );

  // member variables
  private long        routeId                   = 0;
  private String      routeName                 = null;
  private String      description               = null;
  private String      booleanTypeCode           = null;
  /**
   * Rules already stored for the route. load and loadDynRoute fill it, and update and insert turn
   * it into parallel arrays element by element, so it must be non-null and hold only Rule objects
   * before those calls.
   */
  private Vector      rulesVec                  = null;
  /**
   * Rules that update creates. update reads its size, so it must be non-null there; an empty
   * vector sends empty arrays and creates nothing.
   */
  private Vector      newRulesVec               = null;
  private String      ruleKey                   = null;
  private String      ruleOperator              = null;
  private String      ruleValue                 = null;
  /**
   * Rule ids that update passes unchanged as its delete array; insert ignores this field.
   */
  private String[]    deleteRuleIds             = null;

  private String      user                      = null;

  private long               dbId                      = 0;
  private String             dbName                    = null;

  private String      createdBy                 = null;
  private java.sql.Date    createDate             = null;

  private long        srvGroupId                = 0;
  private String      srvGroupName              = null;
  private String      accountProfile            = null;
  private long        emailAccountId            = 0;
  private String      domain                    = null;
  private String    AccountName      = null;
  private String    accountName    = null;
  private String      allEmail                  = null;
  /**
   * Procedure name of a dynamic route. update writes it after a successful API call only when it
   * is non-null, and loadDynRoute reads it back.
   */
  private String      procName                  = null;

  /**
   * Static, so every caller sees one shared value. Each retrieve call overwrites it with the total
   * route count, letting callers learn the total beyond the single page they received.
   */
  private static int   numberOfRows  = 0;

  // member methods
  public static void   setnumberOfRows    (int             nor    ) {      numberOfRows    = nor;                          }
  public static int    getnumberOfRows    (                      ) { return numberOfRows;                                 }

  public        void   setRouteId         (long             rti    ) {      routeId   = rti;                             }
  public        long   getRouteId         (                      ) { return routeId;                                   }

  public        void   setName            (String           rn     ) {      routeName   = rn;                            }
  public        String getName            (                      ) { return routeName;                                 }

  public        void   setDescription     (String           desc   ) {      description   = desc;                        }
  public        String getDescription     (                      ) { return description;                               }

  public        void   setAllEmail        (String           ae     ) {      allEmail   = ae;                              }
  public        String getAllEmail        (                      ) { return allEmail;                                  }

  public        void   setProcName        (String           pn     ) {      procName   = pn;                              }
  public        String getProcName        (                      ) { return procName;                                  }

  /**
   * Turns each Rule's numeric id into its decimal string, so 1042 becomes "1042", because the ids
   * are bound as a table of strings. An empty vector gives an empty array, a null vector throws
   * NullPointerException and a non-Rule element throws ClassCastException.
   */
  public        String[]  getStringFromVectorRuleId (Vector rulesVec){
    int length = rulesVec.size();
    String[] ruleIds = new String[length];
    for (int i=0; i<length; i++) {
        ruleIds[i] = (new Long((((Rule) rulesVec.elementAt(i)).getruleId()))).toString();
    }
    return ruleIds;
  }

  /**
   * Same walk as getStringFromVectorRuleId, reading key type codes. All four extractors keep
   * vector order, so index i of each array describes the same rule.
   */
  public        String[]  getStringFromVectorKey (Vector rulesVec) {
    int length = rulesVec.size();
    String[] keys = new String[length];
    for (int i=0; i<length; i++) {
      keys[i] = (String) (((Rule) rulesVec.elementAt(i)).getKeyTypeCode());
    }
    return keys;
  }

  /**
   * Operator codes in vector order, aligned with the key array built from the same vector.
   */
  public        String[]  getStringFromVectorOperator (Vector rulesVec) {
    int length = rulesVec.size();
    String[] operators = new String[length];
    for (int i=0; i<length; i++) {
      operators[i] = (String) (((Rule) rulesVec.elementAt(i)).getoperatorTypeCode());
    }
    return operators;
  }

  /**
   * Values come out as held in each Rule; insert and update then pass this array through
   * toCanonicalDate, which rewrites date values in place.
   */
  public        String[]  getStringFromVectorValue (Vector rulesVec) {
    int length = rulesVec.size();
    String[] values = new String[length];
    for (int i=0; i<length; i++) {
      values[i] = (String) (((Rule) rulesVec.elementAt(i)).getvalue());
    }
    return values;
  }



  public        String[]  getDeleteRuleIds              ()                       { return deleteRuleIds;                  }
  public        void      setDeleteRuleIds              (String[] delRId)        { deleteRuleIds = delRId;   }


  public        void      setbooleanTypeCode            (String btc )            { booleanTypeCode   = btc;        }
  public        String    getbooleanTypeCode            ()                       { return booleanTypeCode;         }

  public        void      setrulesVec                   (Vector rulesVec   )     { this.rulesVec   = rulesVec;     }
  public        Vector    getrulesVec                   ()                       { return rulesVec;                }

  public        void      setnewRulesVec                (Vector newRulesVec )    { this.newRulesVec   = newRulesVec; }
  public        Vector    getnewRulesVec                ()                       { return newRulesVec;             }

   public       String    getruleKey                 ()                       { return ruleKey;                   }
  public        void      setruleKey                 (String rK )             { ruleKey= rK;           }

   public       String    getruleOperator            ()                       { return ruleOperator;              }
  public        void      setruleOperator            (String rO )             { ruleOperator= rO;      }

   public       String    getruleValue               ()                       { return ruleValue;                 }
  public        void      setruleValue               (String rV )             { ruleValue= rV;         }




  public        void   setcreatedBy           ( String t ) {      createdBy   = t;                                 }
  public        String getcreatedBy           (          ) { return createdBy;                                      }

  public        void    setcreateDate          ( java.sql.Date t ) {      createDate   = t;                                 }
  public        java.sql.Date getcreateDate          (          ) { return createDate;                                      }

  // Static methods

  /*
   * Retrieves one page of routes from the database
   */
  public static Vector retrieve(int pStart, int pCount, String key, String order)
  throws  FrameworkException, SQLException
  {

    //
    // Local variables
    //
    OracleConnection   conn = null;
    OraclePreparedStatement  stmt = null;
    OracleResultSet rset  = null;

    Route    mt        = null;
    Vector routeVec  = null;
    int startRow =0;
    int counter =0;
    int number_of_Rows = 0;
    int headInt        = 0;

    try{
      // Obtain a database connection
      conn = (OracleConnection) TransactionScope.getConnection();

      // get total number of rows
      stmt = (OraclePreparedStatement)
             conn.prepareStatement(  "Select count(*) from iem_routes" );

       // Declares the count column's type before execution, as the later queries do for their
       // columns.
       stmt.defineColumnType(1, Types.BIGINT);

       rset = (OracleResultSet) stmt.executeQuery();
       rset.next();
       number_of_Rows =  rset.getInt(1);

       // The count is stored before any paging, so it is set even when the table is empty.
       setnumberOfRows(number_of_Rows);
       // no qualified rows: nothing to return
       if (number_of_Rows == 0)
       {
        // With no rows the method returns null, not an empty vector, so callers must test for
        // null; the finally block still runs after this return.
        rset.close();
        stmt.close();
        TransactionScope.releaseConnection(conn);
        return routeVec;
       }

       // A pStart of -1 asks for the last page. With 23 rows and pCount 10, startRow is 20 and
       // headInt is 23, so rows 20 to 22 come back. When the count is an exact multiple, say 20
       // rows with pCount 10, startRow is 10 and rows 10 to 19 come back. A pCount of 0 here divides by
       // zero, and the resulting ArithmeticException reaches the caller wrapped as
       // IEM_ADMIN_UNEXP_ERROR.
       if (pStart == -1)  // -1 means last page which starts a (number_of_Rows - ((number_of_Rows - 1) % pCount + 1))
       {
         headInt =  number_of_Rows; // last row
         startRow =  headInt - ((number_of_Rows - 1) % pCount + 1);

       }
       else {

         // For an explicit start, pStart is a zero-based row offset and headInt the exclusive end.
         // pStart 0 with pCount 10 yields rows 0 to 9, and a start at or past the row count yields
         // an empty vector.
         startRow =  pStart;
         headInt = startRow + pCount;

       }


        // The count cursor is closed here because stmt is reused, and the finally block only
        // closes the statement stmt holds last.
        rset.close();
        stmt.close();
        stmt = (OraclePreparedStatement)
                     conn.prepareStatement(   "select rt.route_id, rt.name, rt.description, fu.user_name, rt.creation_date "
                                            + " from iem_routes rt, fnd_user fu "
                                            + " where fu.user_id = rt.created_by"
                                            + " order by name, creation_date asc" );
        // The loop below reads at most headInt + 1 rows, counting the one extra next() made when
        // counter reaches headInt, so prefetching that many lets the driver bring the whole range
        // in one round trip.
        stmt.setRowPrefetch( headInt + 1 );

        // Column types and maximum lengths follow the order of the select list above.
        stmt.defineColumnType(1, Types.BIGINT);
        stmt.defineColumnType(2, Types.VARCHAR, 256);
        stmt.defineColumnType(3, Types.VARCHAR, 256);
        stmt.defineColumnType(4, Types.VARCHAR, 100);
        stmt.defineColumnType(5, Types.DATE);

        rset = (OracleResultSet) stmt.executeQuery();
        routeVec  = new Vector();


        // Paging happens in Java: rows are read from the first one and counted, and only those
        // whose index falls in [startRow, headInt) become Route objects. next() runs before the
        // counter test, so one row past the page is fetched and dropped.
        while ( (rset.next()) && (counter < headInt) )
        {
            // skip the rows before the requested page
            if (counter < startRow )
               {
               counter++;
               continue;
               }

          // Only id, name, description, creator user name and creation date are set; boolean type
          // code and rules stay null until load is called.
          mt = new Route();
          mt.setRouteId( rset.getLong(1) );
          mt.setName( rset.getString(2) );
          mt.setDescription( rset.getString(3) );
          mt.setcreatedBy( rset.getString(4) );
          mt.setcreateDate( rset.getDate(5) );
          routeVec.addElement(mt);
          counter++;
        }


      }
    catch( FrameworkException fe ){
      // FrameworkException and SQLException pass through unchanged; only other exceptions get the
      // IEM_ADMIN_UNEXP_ERROR wrapper.
      throw  fe;
    }catch( SQLException se ){
      throw  se;
    }catch( Exception e ){
      throw  new FrameworkException( e, "IEM_ADMIN_UNEXP_ERROR");
    }
    finally{
      // Cleanup errors are swallowed so they cannot hide the returned page or the exception
      // already thrown.
      try{
        //
        // Clean up
        //
        if( rset  != null ){ rset.close(); }
        if( stmt != null ){ stmt.close();}
        if( conn  != null ){ TransactionScope.releaseConnection( conn ); }
      }catch( Exception e ){
      }
    }

    return routeVec;
  }


  /*
   ** Delete the selected routes from db. Throws Exception on error
   */
  public static void delete(String[] routeIdArray)
  throws  Exception, SQLException
  {
     // input parameters for API
     int             pAPIVersion     = 1;
     // Both flags are sent to the API as "T"; the same values are used by insert and update.
     String          pInitMsgList    = "T";
     String          pCommit         = "T";

     // output parameters for API
     int             pMsgCount       = 0;
     String          pMsgData        = "";
     String          pReturnStatus   = "";

     String          message         = "";
     // Each API message is wrapped in list-item tags, so two messages become
     // "<li>first</li><li>second</li>" in the thrown text.
     String          startLi         = "<li>";
     String          endLi           = "</li>";

     // database objects
     OracleConnection           conn  = null;
     OracleCallableStatement    stmt  = null;

     try{
        conn = (OracleConnection) TransactionScope.getConnection();

        stmt =
         (OracleCallableStatement) conn.prepareCall(

                           "BEGIN iem_route_pvt.delete_item_batch("
                         + ":1,:2,:3,:4,"
                         + ":5,:6,:7); "
                         + "END;" );

        // All selected ids go as one JTF_VARCHAR2_TABLE_100 collection, so the routes are deleted
        // in a single API call; the type descriptor is looked up on this connection.
        ARRAY rtIdArray =
            new ARRAY(
                GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),
                conn,
                routeIdArray
            );


        // Out parameters: 5 is the one-character return status, 6 the message count, 7 message
        // data of up to 2000 characters.
        stmt.registerOutParameter( 5, Types.VARCHAR, 0, 1 );
        stmt.registerOutParameter( 6, Types.NUMERIC );
        stmt.registerOutParameter( 7, Types.VARCHAR, 0, 2000 );


        stmt.setInt ( 1,    pAPIVersion );
        stmt.setString( 2,  pInitMsgList );
        stmt.setString( 3,  pCommit );
        stmt.setARRAY ( 4,  rtIdArray );

        stmt.execute();

        // Read after execute, in the order the out parameters were registered.
        pReturnStatus  = stmt.getString( 5 );
        pMsgCount    = stmt.getInt( 6 );
        pMsgData       = stmt.getString( 7 );

        // Only status "S" counts as success; any other status turns the API's message stack into
        // the thrown exception.
        if( !pReturnStatus.equals( "S" ) ){

          // Loads pMsgCount messages from the database message stack, which nextMessage then hands
          // back one at a time.
          ErrorStackUtil.fillDBErrorStack( conn, pMsgCount );

          if( pMsgCount == 1 )
            throw new Exception( startLi + ErrorStackUtil.nextMessage() + endLi );
          else{
            // With a count of 3 the loop builds three list items; with a count of 0 the text stays
            // empty and an Exception with an empty message is thrown.
            for( int counter = 0; counter < pMsgCount; counter++ ){
              message = message + startLi + ErrorStackUtil.nextMessage() + endLi;
            }
            throw new Exception( message );
          }
        }
     }
     catch( SQLException se ){
         throw se;
     }
     catch( Exception e ){
         throw e;
     }
     finally{
        try{
            if( conn != null )
              TransactionScope.releaseConnection( conn );

            if( stmt != null )
              stmt.close();
        }catch( Exception e ){
        }
     }
  }

  /**
  * Checks whether rules are using date keys and if so converts date
  * format to be consistent with canonical date format used in database.
  *
  * @exception FrameworkException, if user specified date format is not
  *            valid.
  */
  public static String[] toCanonicalDate(String[] keys, String[] values)
      throws FrameworkException
  {

      // Target format for stored date values: four-digit year, month and day with no separators.
      String canonicalDateFormat = "yyyyMMdd";
      // Fallback source format, kept when the user's preference cannot be read because the empty
      // catch below ignores that failure.
      String sourceDateFormat =  "DD-MON-YYYY";
      try {

        sourceDateFormat = GeneralPreference.getDefaultDateFormat();

      } catch( Exception e ){}

      try {

        // keys and values must be index-aligned with values at least as long as keys. values is
        // rewritten in place and the same array is returned.
        for (int i=0; i < keys.length; i++) {
            // A key whose fourth character is 'D' marks a date rule. A key shorter than four
            // characters throws StringIndexOutOfBoundsException, which surfaces as
            // IEM_INVALID_DATE_FORMAT just like a bad date.
            if (keys[i].charAt(3) == 'D') {
                // Parses with the user's format and reformats as yyyyMMdd; load applies the
                // reverse conversion when reading rules.
                values[i] = DateFormat.formatDate(DateFormat.parseJavaDate(values[i], sourceDateFormat), canonicalDateFormat);
            }
       }

      }
      catch( Exception e ) {
        // Any failure, including a null value, stops the loop; entries before the failing one are
        // already converted in the caller's array.
        throw new FrameworkException( e, "IEM_INVALID_DATE_FORMAT");
      }

      return values;
  }


  /*
  * Loads a single route into memory
  */
  public static Route load(String routeId)
  throws  FrameworkException, SQLException
  {
    //
    // Local variables
    //
    OracleConnection    conn   = null;
    OraclePreparedStatement   stmt1  = null;
    OraclePreparedStatement   stmt2  = null;
    OraclePreparedStatement   stmt3  = null;
    OraclePreparedStatement   stmt4  = null;
    OracleResultSet     rset1  = null;
    OracleResultSet     rset2  = null;
    OracleResultSet     rset3  = null;
    OracleResultSet     rset4  = null;

    Route     rt        = null;

    Rule    ru    = null;
    Vector rulesVec = null;

    String keyType = null;
    String value = null;

    // Values are parsed from toFormat, the stored yyyyMMdd form, and written in fromFormat, the
    // user's format.
    String toFormat =  "yyyyMMdd";
    String fromFormat =  "DD-MON-YYYY";

    try {

        // A failed preference lookup keeps DD-MON-YYYY as the display format.
        fromFormat = GeneralPreference.getDefaultDateFormat();
      } catch( Exception e ){}



    // sql statements
    String sql1 = "select rt.route_id, rt.name, rt.description, rt.boolean_type_code "
                + "from iem_routes rt where rt.route_id = :1";

    // Standard rules: key codes joined to FND_LOOKUPS by lookup code. distinct collapses repeated
    // rows the join gives when a code appears in several lookup rows, and the fifth column only
    // feeds the ordering.
    String sql3 = "select distinct rl.route_rule_id, rl.key_type_code, rl.operator_type_code, rl.value, b.meaning from iem_route_rules rl, FND_LOOKUPS b "
                + "where rl.route_id = :1 "
                + "and rl.key_type_code=b.lookup_code "
                ;

    // Tag rules: the key code is 'IEMS' followed by the tag id, so tag id 7 matches key code
    // IEMS7.
    String sql4 = "select distinct rl.route_rule_id, rl.key_type_code, rl.operator_type_code, rl.value, b.tag_name from iem_route_rules rl, iem_tag_keys b "
                + "where rl.route_id = :1 "
                + "and rl.key_type_code= 'IEMS'||b.tag_id "
                ;

    // order by
    sql3 += "order by b.meaning";
    // Appended after the where clauses, so lookup rules come sorted by meaning and tag rules by
    // tag name, with tag rules following the lookup rules in rulesVec.
    sql4 += "order by b.tag_name";


    // Counts every rule of the route, whatever kind its key is.
    String sql5 = "Select count(*) from iem_route_rules where route_id = :1";






    try{
      conn = (OracleConnection) TransactionScope.getConnection();


      stmt1  = (OraclePreparedStatement) conn.prepareStatement(  sql1 );

      // routeId is bound as a string here and in the two rule queries.
      stmt1.setString( 1, routeId );
      stmt1.defineColumnType(1, Types.BIGINT);
      stmt1.defineColumnType(2, Types.VARCHAR, 256);
      stmt1.defineColumnType(3, Types.VARCHAR, 256);
      stmt1.defineColumnType(4, Types.VARCHAR, 30);

      rset1         =  (OracleResultSet) stmt1.executeQuery();

      // Only the first row is used; no row means the id does not exist.
      if ( rset1.next() ) {
          rt = new Route();
          rt.setRouteId(  rset1.getLong(1) );
          rt.setName(  rset1.getString(2) );
          rt.setDescription(  rset1.getString(3) );
          rt.setbooleanTypeCode(  rset1.getString(4) );

      }
      else {
          throw  new FrameworkException( "IEM_ADMIN_NO_DATA_FOUND");
      }

      // First check if the route has any rules.
        stmt3 = (OraclePreparedStatement) conn.prepareStatement(  sql5 );
        stmt3.setString( 1, routeId );
        stmt3.defineColumnType(1, Types.BIGINT);
        rset3 = (OracleResultSet) stmt3.executeQuery();
        rset3.next();
       // A route with no rules at all gets the same IEM_ADMIN_NO_DATA_FOUND code as a missing
       // route, so callers cannot tell the two apart by code.
       if ( rset3.getInt(1)  < 1)
       {
          throw new FrameworkException( "IEM_ADMIN_NO_DATA_FOUND");

       }
      // retrieve the rules, with meaning
      stmt2  = (OraclePreparedStatement) conn.prepareStatement(  sql3 );
      stmt2.setString( 1, routeId );
      stmt2.defineColumnType(1, Types.BIGINT);
      stmt2.defineColumnType(2, Types.VARCHAR, 30);
      stmt2.defineColumnType(3, Types.VARCHAR, 30);
      stmt2.defineColumnType(4, Types.VARCHAR, 256);


      rset2   =  (OracleResultSet) stmt2.executeQuery();

      //  Create a vector for all rules
      rulesVec  = new Vector();

      // Rules whose keys match neither a lookup code nor a tag are not returned by either query,
      // so rulesVec can end up empty even when the count was positive.
      while ( rset2.next() ) {
          ru = new Rule();

          keyType = rset2.getString(2);
          value =  rset2.getString(4);

          ru.setruleId(  rset2.getLong(1) );
          ru.setKeyTypeCode( keyType );
          ru.setoperatorTypeCode(  rset2.getString(3) );

          // check to see if the ruleKey is a "date" key;
          try {
            // Date keys are found as in toCanonicalDate; the stored yyyyMMdd value is reshown in
            // the user's format.
            if (keyType.charAt(3) == 'D') {
                ru.setvalue(DateFormat.formatOracleDate(DateFormat.parseJavaDate(value, toFormat), fromFormat));
            }
            else
                ru.setvalue(value);
           }

            catch( Exception e ){
              // The value is set, but the Rule is never added: the whole load fails with
              // IEM_INVALID_DATE_FORMAT, and the new exception does not carry the cause.
              ru.setvalue( value );
              throw new FrameworkException( "IEM_INVALID_DATE_FORMAT");
            }

          rulesVec.addElement(ru);
      }

            //  Adding tag rules, if any, to be displayed in the rules table
            stmt4  = (OraclePreparedStatement) conn.prepareStatement(  sql4 );
            stmt4.setString( 1, routeId );
            stmt4.defineColumnType(1, Types.BIGINT);
            stmt4.defineColumnType(2, Types.VARCHAR, 30);
            stmt4.defineColumnType(3, Types.VARCHAR, 30);
            stmt4.defineColumnType(4, Types.VARCHAR, 256);


            rset4 =  (OracleResultSet) stmt4.executeQuery();


            // Tag rules get the same mapping and date handling and are appended after the lookup
            // rules.
            while ( rset4.next() ) {
                ru = new Rule();

                keyType = rset4.getString(2);
                value =  rset4.getString(4);

                ru.setruleId(  rset4.getLong(1) );
                ru.setKeyTypeCode( keyType );
                ru.setoperatorTypeCode(  rset4.getString(3) );

                // check to see if the ruleKey is a "date" key;
                try {
                  if (keyType.charAt(3) == 'D') {
                      ru.setvalue(DateFormat.formatOracleDate(DateFormat.parseJavaDate(value, toFormat), fromFormat));
                  }
                  else
                      ru.setvalue(value);
                 }

                  catch( Exception e ){
                    ru.setvalue( value );
                    throw new FrameworkException( "IEM_INVALID_DATE_FORMAT");
                  }

                rulesVec.addElement(ru);
            }

      // add the rules vector to the route
      rt.setrulesVec(rulesVec);

      }


    catch( FrameworkException fe ){
      throw fe;
    }
    catch( SQLException se ){
        throw se;
    }
    catch( Exception e ){
        throw new FrameworkException(e, "IEM_ADMIN_UNEXP_ERROR");
    }
    finally{
      // Each result set is closed before its statement, and the connection is released last.
      try{
        //
        // Clean up
        //
        if( rset1  != null ){ rset1.close(); }
        if( stmt1     != null ){ stmt1.close();    }

        if( rset2  != null ){ rset2.close(); }
        if( stmt2     != null ){ stmt2.close();    }


        if( rset4  != null ){ rset4.close(); }
        if( stmt4     != null ){ stmt4.close();    }


        if( rset3  != null ){ rset3.close(); }
        if( stmt3     != null ){ stmt3.close();    }
        if( conn  != null ){ TransactionScope.releaseConnection( conn ); }
      }catch( Exception e ){
      }
    }

    // Reached only on success, so callers get a non-null Route whose rulesVec holds both kinds of
    // rules.
    return rt;

  }




  /**
   * Requires rulesVec and newRulesVec to be non-null. deleteRuleIds goes to the API unchanged, and
   * procName is saved only after the API reports success.
   */
  public static void update(Route rt)
  throws  Exception, SQLException
  {

     // input parameters for API
     int             pAPIVersion     = 1;
     String          pInitMsgList    = "T";
     String          pCommit         = "T";

     // output parameters for API
     int             pMsgCount       = 0;
     String          pMsgData        = "";
     String          pReturnStatus   = "";

     String          message         = "";
     String          startLi         = "<li>";
     String          endLi           = "</li>";

     // input parameters for route generic attributes
     long             pRouteId        = 0L ;
     String           pName           = null ;
     String           pBooleanTypeCode   = null ;
     String           pDescription       = null ;


      // input parameters for existing rule arrays
      String[] pRuleIds     = rt.getStringFromVectorRuleId(rt.getrulesVec()) ;
      String[] pKeyTypeCode = rt.getStringFromVectorKey(rt.getrulesVec()) ;
      String[] pOperatorTypeCode = rt.getStringFromVectorOperator(rt.getrulesVec()) ;
      // Dates are converted before any connection is taken, so a bad date fails with
      // IEM_INVALID_DATE_FORMAT before the database is touched.
      String[] pValue            = toCanonicalDate(pKeyTypeCode, rt.getStringFromVectorValue(rt.getrulesVec())) ;

      // input parameters for new rule arrays
      String[] pNewKeyTypeCode     = rt.getStringFromVectorKey(rt.getnewRulesVec()) ;
      String[] pNewOperatorTypeCode = rt.getStringFromVectorOperator(rt.getnewRulesVec()) ;
      // New rule values get the same yyyyMMdd conversion, keyed by their own key codes.
      String[] pNewValue            = toCanonicalDate(pNewKeyTypeCode, rt.getStringFromVectorValue(rt.getnewRulesVec())) ;

      // input parameters for rule delete array
      String[] pDeleteRuleId   =  rt.getDeleteRuleIds();


     // database objects
     OracleConnection           conn  = null;
     OracleCallableStatement    stmt  = null;

     try{


        conn = (OracleConnection) TransactionScope.getConnection();


        // Eighteen binds: 1 to 3 control the API, 4 to 7 carry the route header, 8 to 11 the
        // existing rules, 12 to 14 the new rules, 15 the ids to delete, and 16 to 18 the outputs.
        stmt =
                (OracleCallableStatement) conn.prepareCall(

                               "BEGIN iem_route_pvt.update_item_wrap("
                             + ":1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18); "

                             + "END;" );





           // make ruleId array
           ARRAY ruleIdArray =
            new ARRAY(
                GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),
                conn,
                pRuleIds
            );


            // make keyTypeCode array
            ARRAY keyTypeCodeArray =
                new ARRAY(
                    GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),
                    conn,
                    pKeyTypeCode
                );

             // make operatorTypeCode array
            ARRAY operatorTypeCodeArray =
                new ARRAY(
                    GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),
                    conn,
                    pOperatorTypeCode
                );

             //make value array
            ARRAY valueArray       =
                new ARRAY(
                    GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),
                    conn,
                    pValue
                );

             //make newKeyTypeCode array
            ARRAY newKeyTypeCodeArray =
                new ARRAY(
                    GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),
                    conn,
                    pNewKeyTypeCode
                );

             //make new operatorTypeCode array
            ARRAY newOperatorTypeCodeArray =
                new ARRAY(
                    GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),
                    conn,
                    pNewOperatorTypeCode
                );

             //make new value array
            ARRAY newValueArray       =
                new ARRAY(
                    GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),
                    conn,
                    pNewValue
                );

             //make delete ruleId array
            ARRAY deleteRuleIdArray       =
                new ARRAY(
                    GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),
                    conn,
                    pDeleteRuleId
                );

            // read route attributes
            pRouteId = rt.getRouteId() ;
            pName   = rt.getName();
            pBooleanTypeCode = rt.getbooleanTypeCode();
            pDescription  = rt.getDescription();


        stmt.setInt ( 1, pAPIVersion );
        stmt.setString( 2, pInitMsgList);
        stmt.setString( 3, pCommit );


        // route generic attributes
         stmt.setLong(4, pRouteId);
         stmt.setString(5, pName);
         stmt.setString(6, pBooleanTypeCode);
         stmt.setString(7, pDescription);

         //set rule arrays
         stmt.setARRAY (8,  ruleIdArray);
         // Arrays 8 to 11 share indexes, so position i of each describes one existing rule; values
         // use JTF_VARCHAR2_TABLE_300 and the ids and codes use JTF_VARCHAR2_TABLE_100.
         stmt.setARRAY (9,  keyTypeCodeArray);
         stmt.setARRAY (10, operatorTypeCodeArray);
         stmt.setARRAY (11, valueArray);

         //set new rule arrays
         stmt.setARRAY (12, newKeyTypeCodeArray);
         // New rules carry no ids; the API assigns them.
         stmt.setARRAY (13, newOperatorTypeCodeArray);
         stmt.setARRAY (14, newValueArray);

         //set delete rule array
         stmt.setARRAY (15, deleteRuleIdArray);



         // register back output parameters
         stmt.registerOutParameter( 16, Types.VARCHAR, 0, 1 );
         stmt.registerOutParameter( 17, Types.NUMERIC );
         stmt.registerOutParameter( 18, Types.VARCHAR, 0, 2000 );

            // execute API
        stmt.execute();

        //get back output parameters
        pReturnStatus  = stmt.getString( 16 );
        pMsgCount    = stmt.getInt( 17 );
        pMsgData       = stmt.getString( 18 );


        // Same error handling as delete: any status other than "S" becomes an Exception of list
        // items built from the message stack.
        if( !pReturnStatus.equals( "S" ) ){

          ErrorStackUtil.fillDBErrorStack( conn, pMsgCount );

          if( pMsgCount == 1 )
            throw new Exception( startLi + ErrorStackUtil.nextMessage() + endLi );
          else{
            for( int counter = 0; counter < pMsgCount; counter++ ){
              message = message + startLi + ErrorStackUtil.nextMessage() + endLi;
            }
            throw new Exception( message );
          }
        }
        // Runs only after the API call succeeded and on a connection of its own, so a failure here
        // throws after the route change has already been made.
        if( rt.getProcName() != null )
          saveProcName("ROUTE_ID", String.valueOf(rt.getRouteId()), rt.getProcName());
     }
     catch( SQLException se ){
         throw se;
     }
     catch( Exception e ){
         throw e;
     }
     finally{
        try{
            if( stmt != null )
              stmt.close();

            if( conn != null )
              TransactionScope.releaseConnection( conn );

        }catch( Exception e ){
        }
     }

  }

  /**
   * Requires a non-null rulesVec. The new route's id is not sent and not read back, and
   * newRulesVec, deleteRuleIds and procName are not used here.
   */
  public static void insert(Route rt)
  throws  Exception, SQLException
  {

     // input parameters
     int             pAPIVersion     = 1;
     String          pInitMsgList    = "T";
     String          pCommit         = "T";

     // output parameters
     int             pMsgCount       = 0;
     String          pMsgData        = "";
     String          pReturnStatus   = "";

     // error message
     String          message         = "";
     String          startLi         = "<li>";
     String          endLi           = "</li>";

     // input parameters for route generic attributes
     String           pName           = null ;
     String           pBooleanTypeCode   = null ;
     String           pDescription       = null ;

     // database variables
     OracleConnection           conn   = null;
     OracleCallableStatement   stmt   = null;

     // input parameters for rule arrays
      String[] pKeyTypeCode = rt.getStringFromVectorKey(rt.getrulesVec()) ;

      String[] pOperatorTypeCode = rt.getStringFromVectorOperator(rt.getrulesVec()) ;

      // As in update, date values are converted before the connection is taken.
      String[] pValue            = toCanonicalDate(pKeyTypeCode, rt.getStringFromVectorValue(rt.getrulesVec())) ;





     try{
        conn = (OracleConnection) TransactionScope.getConnection();



        // Twelve binds: 1 to 3 control the API, 4 to 6 carry the route header, 7 to 9 the rules,
        // and 10 to 12 the outputs.
        stmt =
                (OracleCallableStatement) conn.prepareCall(

                               "BEGIN iem_route_pvt.create_item_wrap("
                             + ":1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12); "

                             + "END;" );





            // create arrays
    ARRAY keyTypeCodeArray =
            new ARRAY(
                GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),
                conn,
                pKeyTypeCode
            );


    ARRAY operatorTypeCodeArray =
            new ARRAY(
                GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_100", conn),
                conn,
                pOperatorTypeCode
            );


    ARRAY valueArray       =
            new ARRAY(
                GeneralUtil.getArrayDescriptor("JTF_VARCHAR2_TABLE_300", conn),
                conn,
                pValue
            );

        pName            = rt.getName();
        pDescription     = rt.getDescription();
        pBooleanTypeCode = rt.getbooleanTypeCode();





        //set parameters
        stmt.setInt ( 1, pAPIVersion );
        stmt.setString( 2, pInitMsgList);
        stmt.setString( 3, pCommit );

        // route generic attributes
         stmt.setString(4, pName);
         // Description comes before the boolean type code here, the reverse of update's binds 6
         // and 7; each order follows its own procedure's parameter list.
         stmt.setString(5, pDescription);
         stmt.setString(6, pBooleanTypeCode);

         //set rule arrays
        stmt.setARRAY (7, keyTypeCodeArray);
        stmt.setARRAY (8, operatorTypeCodeArray);
        stmt.setARRAY (9, valueArray);

         // register back output parameters
         stmt.registerOutParameter( 10, Types.VARCHAR, 0, 1 );
         stmt.registerOutParameter( 11, Types.NUMERIC );
         stmt.registerOutParameter( 12, Types.VARCHAR, 0, 2000 );

            // execute API
        stmt.execute();


        //get back output parameters
        pReturnStatus  = stmt.getString( 10 );
        pMsgCount    = stmt.getInt( 11 );
        pMsgData       = stmt.getString( 12 );



        // Same status check and list-item message building as delete and update.
        if( !pReturnStatus.equals( "S" ) ){

          ErrorStackUtil.fillDBErrorStack( conn, pMsgCount );

          if( pMsgCount == 1 )
            throw new Exception( startLi + ErrorStackUtil.nextMessage() + endLi );
          else{
            for( int counter = 0; counter < pMsgCount; counter++ ){
              message = message + startLi + ErrorStackUtil.nextMessage() + endLi;
            }
            throw new Exception( message );
          }
        }
     }
    catch( SQLException se ){
      throw se;
    }
    catch( Exception e ){
        throw e;
    }
    finally{
      try{
        if( stmt != null )
          stmt.close();

        if( conn != null )
          TransactionScope.releaseConnection( conn );

      }catch( Exception e ){
      }
    }
  }

  /*
   * A dynamic route: the route, then its procedure name, which the route API does not take.
   * Route names are unique, so the new route is found by its name.
   */
  public static void insert(Route rt, String dynProc)
  throws  Exception, SQLException
  {
    // insert completes its API call first, so the row exists when the procedure name is saved.
    insert(rt);
    // If this fails, the route stays created without a procedure name.
    saveProcName("NAME", rt.getName(), dynProc);
  }

  /*
   * Stores the procedure name of the route whose column (ROUTE_ID or NAME) has the given value.
   */
  private static void saveProcName(String column, String value, String procName)
  throws  Exception, SQLException
  {
    OracleConnection  conn = null;
    OraclePreparedStatement  stmt = null;
    try{
      conn = (OracleConnection) TransactionScope.getConnection();
      // The column name is joined into the SQL text, while procName and value are bound; the
      // callers in this class pass only ROUTE_ID or NAME.
      stmt = (OraclePreparedStatement) conn.prepareStatement(
          "update iem_routes set procedure_name = :1 where " + column + " = :2" );
      stmt.setString( 1, procName );
      stmt.setString( 2, value );
      // The update count is not checked, so a value that matches no route changes nothing and
      // raises no error.
      stmt.executeUpdate();
    }
    finally{
      // There is no catch block, so any exception reaches the caller after the statement and
      // connection are given back.
      if( stmt != null ) stmt.close();
      if( conn != null ) TransactionScope.releaseConnection( conn );
    }
  }

  /*
   * Loads a dynamic route with its procedure name and its rules as stored: no join to lookups or
   * tags and no date conversion. Like load, a route without rules is IEM_ADMIN_NO_DATA_FOUND.
   */
  public static Route loadDynRoute(String routeId)
  throws  FrameworkException, SQLException
  {
    OracleConnection    conn   = null;
    OraclePreparedStatement   stmt1  = null;
    OraclePreparedStatement   stmt2  = null;
    OracleResultSet     rset1  = null;
    OracleResultSet     rset2  = null;
    Route     rt        = null;
    Rule    ru    = null;
    Vector rulesVec = new Vector();

    try{
      conn = (OracleConnection) TransactionScope.getConnection();

      stmt1  = (OraclePreparedStatement) conn.prepareStatement(
          "select rt.route_id, rt.name, rt.description, rt.boolean_type_code, rt.procedure_name "
        + "from iem_routes rt where rt.route_id = :1" );
      stmt1.setString( 1, routeId );
      // No column types are declared ahead here, unlike load.
      rset1  =  (OracleResultSet) stmt1.executeQuery();
      if ( !rset1.next() )
          throw  new FrameworkException( "IEM_ADMIN_NO_DATA_FOUND");
      rt = new Route();
      rt.setRouteId(  rset1.getLong(1) );
      rt.setName(  rset1.getString(2) );
      rt.setDescription(  rset1.getString(3) );
      rt.setbooleanTypeCode(  rset1.getString(4) );
      rt.setProcName(  rset1.getString(5) );

      // No ordering and no join, so every rule comes back in the order the database returns it,
      // and date values stay in stored yyyyMMdd form.
      stmt2  = (OraclePreparedStatement) conn.prepareStatement(
          "select rl.route_rule_id, rl.key_type_code, rl.operator_type_code, rl.value "
        + "from iem_route_rules rl where rl.route_id = :1" );
      stmt2.setString( 1, routeId );
      rset2   =  (OracleResultSet) stmt2.executeQuery();
      while ( rset2.next() ) {
          ru = new Rule();
          ru.setruleId(  rset2.getLong(1) );
          ru.setKeyTypeCode(  rset2.getString(2) );
          ru.setoperatorTypeCode(  rset2.getString(3) );
          ru.setvalue(  rset2.getString(4) );
          rulesVec.addElement(ru);
      }
      // Checked after reading instead of with a count query; an empty result gives the same
      // IEM_ADMIN_NO_DATA_FOUND code as a missing route.
      if ( rulesVec.size() < 1 )
          throw new FrameworkException( "IEM_ADMIN_NO_DATA_FOUND");
      rt.setrulesVec(rulesVec);
    }
    catch( FrameworkException fe ){
      throw fe;
    }
    catch( SQLException se ){
        throw se;
    }
    catch( Exception e ){
        throw new FrameworkException(e, "IEM_ADMIN_UNEXP_ERROR");
    }
    finally{
      try{
        if( rset1  != null ){ rset1.close(); }
        if( stmt1     != null ){ stmt1.close();    }
        if( rset2  != null ){ rset2.close(); }
        if( stmt2     != null ){ stmt2.close();    }
        if( conn  != null ){ TransactionScope.releaseConnection( conn ); }
      }catch( Exception e ){
      }
    }
    // Returned only on success, with procName and the raw rules filled in.
    return rt;
  }
}
