/*
 * Holds EMTA runtime settings with built-in defaults, plus static helpers that call database
 * procedures. The eight-argument constructor replaces each default with the supplied value unless
 * that value is zero. getCacheUpdateFreq reads a profile through selectProfile on every call.
 * loadUpdAccountInfo passes one-element arrays to IemEmtaAdminPvt.getAccountInfo to receive its
 * results. Database failures surface as ExceptionAdapter; selectProfile throws it without
 * declaring it, so it is unchecked.
 */
package oracle.apps.iem.emta.database;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.emta.exception.ExceptionAdapter;
import oracle.apps.iem.emta.log.DPLoggerUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class ConfEMTA {
  public static final String RCS_ID = "$Header: ConfEMTA.java 120.3 2007/12/18 20:56:42 uparthas ship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion (RCS_ID, 
                                                                                "oracle.apps.iem.emta.database");

  /**
   * Taken from the constructor unchanged, so unlike the other numeric settings a zero is stored
   * here.
   */
  private int _postProcThd   = 10;
  private int _preProcSleep  = 10;
  private int _postProcSleep = 60;
  private int _batchSize     = 500;
  private int _cacheUpdateFreq     = 5;
  private String _statusFlag       = null;
  // 1 = normal mode, 0 = migrate mode
  private int _mode          = 1;
  private int _poolSize      = 10;
  private int _poolTimeout   = 5;
  private int _maxOpenFolder = 80;

  public static final String SQL_CLEAR_CONFIG_PARAM = "DELETE IEM_EMTA_CONFIG_PARAMS WHERE FLAG='A'";

  public ConfEMTA(){}

  public ConfEMTA(int postProcThd, int preProcSleep, int postProcSleep, int batchSize, String mode, int poolSize, int poolTimeout, int maxOpenFolder) {
    _postProcThd   = postProcThd;
    // Zero means "use the default": preProcSleep 0 keeps 10, while 30 gives 30.
    _preProcSleep  = preProcSleep  == 0 ? _preProcSleep  : preProcSleep;
    _postProcSleep = postProcSleep == 0 ? _postProcSleep : postProcSleep;
    _batchSize     = batchSize     == 0 ? _batchSize     : batchSize;
    _maxOpenFolder = maxOpenFolder == 0 ? _maxOpenFolder : maxOpenFolder;
    // mode must not be null; a string other than "NORMAL" or "MIGRATE" leaves _mode at its default
    // of 1.
    if( mode.equals("NORMAL") )
      _mode = 1;
    else if( mode.equals("MIGRATE") )
       _mode = 0;
    _poolSize    = poolSize    == 0 ? _poolSize    : poolSize;
    _poolTimeout = poolTimeout == 0 ? _poolTimeout : poolTimeout;
  }

  // getters
  public int getPostProcSleep() { return _postProcSleep; }
  public int getPreProcSleep()  { return _preProcSleep;  }
  public int getPostProcThd()   { return _postProcThd;   }
  public String getStatusFlag() { return _statusFlag;    }
  public int getBatchSize()     { return _batchSize;     }
  //set by preference param
  public int getCacheUpdateFreq(OracleConnection conn)     { 
    // Looked up on each call, not cached. A non-null value must be an integer string or parseInt
    // throws NumberFormatException; a null result falls back to 5.
    String sProfileValue = selectProfile(conn, "IEM_CACHE_UPDATE_FREQ");
    if(sProfileValue != null)
    {
      return Integer.parseInt(sProfileValue);
    }
    return _cacheUpdateFreq;    
  }
  public int getMode()          { return _mode;          }
  public int getPoolSize()      { return _poolSize;      }
  public int getPoolTimeout()   { return _poolTimeout;   }
  public int getMaxOpenFolder() { return _maxOpenFolder; }

  public void loadConfig(  ) throws Exception {
  }

  /**
   * Returns the account records from getAccountInfo, or throws ExceptionAdapter if the call fails
   * or its status is not "S".
   */
  public static IemEmtaAdminPvt.AcctInfoRec[] loadUpdAccountInfo( OracleConnection conn ) throws Exception
  {
    final String err_loc = "EMTA.DATABASE.CONFEMTA.loadUpdAccountInfo";
    DPLoggerUtil.log_info( err_loc, "CONFEMTA.loadUpdAccountInfo() is called" );
    BigDecimal p_api_version   = new BigDecimal("1.0");
    String p_std_account_id    = "";
    String p_load_account_flag = "T";
    String[] x_return_status   = new String[1];
    BigDecimal[] x_msg_count   = new BigDecimal[1];
    String[] x_msg_data        = new String[1];
    IemEmtaAdminPvt.AcctInfoRec[] acctInfoRec = null;
    // The outer one-element array acts as an out parameter, and the callee places the record array
    // at index 0.
    IemEmtaAdminPvt.AcctInfoRec[][] acctInfoArrayOfRec = new IemEmtaAdminPvt.AcctInfoRec[1][];
    try{
      DPLoggerUtil.log_info( err_loc, "loadInfo ...0");
      IemEmtaAdminPvt.getAccountInfo(
                                      conn
                                      , p_api_version
                                      , p_std_account_id
                                      , p_load_account_flag
                                      , acctInfoArrayOfRec
                                      , x_return_status
                                      , x_msg_count
                                      , x_msg_data
                                    );
      DPLoggerUtil.log_info( err_loc, "loadInfo ...1.0")
;
      // x_return_status[0] must be filled by the callee, and any status other than "S" becomes an
      // exception carrying x_msg_data[0].
      if(!x_return_status[0].equals("S")){
        DPLoggerUtil.log_info( err_loc, "x_return_status[0]=" + x_return_status[0] );
        throw new ExceptionAdapter(err_loc, new Exception(x_msg_data[0]) ,
                      "IEM_DP_PLSQL_ERROR", "error when deQueue.", null);
      }
      acctInfoRec = acctInfoArrayOfRec[0];
      DPLoggerUtil.log_info( err_loc, "loadInfo ...2");
    }
    catch (SQLException e)
    {
      throw new ExceptionAdapter(err_loc, e, "IEM_SQL_EXCP",
        "error when getAccountInfo for account cache update!" , null);
    }
    catch( Exception e )
    {
      // Anything other than SQLException, including the ExceptionAdapter thrown above, propagates
      // unchanged.
      throw e;
    }
    DPLoggerUtil.log_info( err_loc, "CONFEMTA.loadUpdAccountInfo() is successfully end!" );
    return acctInfoRec;
  }

  /**
   * Deletes the configuration rows whose FLAG is 'A'. Errors are trace-logged and rethrown; close
   * failures are ignored.
   */
  public static void clearConfigParam( OracleConnection conn ) throws Exception
  {
    final String err_loc = "EMTA.DATABASE.CONFEMTA.clearConfigParam";
    DPLoggerUtil.log_info( err_loc, "ConfEMTA.clearConfigParam() is called" );
    OraclePreparedStatement o_ps = null;
    OracleResultSet    o_rs = null;

    try
    {
      o_ps = (OraclePreparedStatement)conn.prepareStatement(SQL_CLEAR_CONFIG_PARAM);
      o_rs = (OracleResultSet)o_ps.executeQuery();
    }
    catch(Exception e){
      DPLoggerUtil.log_trace( e, err_loc, "expt when ConfEMTA.clearConfigParam()");
      throw e;
    }
    finally
    {
      try
      {
        if( o_ps != null ) o_ps.close();
        if( o_rs != null ) o_rs.close();
      }
      catch(Exception e ){ }
    }
    DPLoggerUtil.log_info( err_loc, "Successfully end ConfEMTA.clearConfigParam()" );
  }

  /**
   * Calls iem_parameters_pvt.select_profile with positions 1 to 4 as inputs and 5 to 8 as outputs
   * (value up to 240 characters, one-character status, message count, message data up to 2000).
   * Returns the profile value as reported, which getCacheUpdateFreq checks for null.
   */
  public static String selectProfile(OracleConnection conn, String name)
  {
    final String err_loc = "EMTA.DATABASE.CONFEMTA.SELECTPROFILE"; 
    int x_caller_application_id = 1;
    String x_caller_operation   = "T";
    String x_caller_module      = "F";
    //not used
    String x_user_name          = "";
    int x_resp_id               = 0;
    String x_value              = "";
    OracleCallableStatement cs  = null;
    
    try
    {
      cs = (OracleCallableStatement)conn.prepareCall( "BEGIN " +
              "iem_parameters_pvt.select_profile(:1,:2,:3,:4,:5,:6,:7,:8); " + "END;" );
      
      cs.registerOutParameter( 5, oracle.jdbc.OracleTypes.VARCHAR, 0, 240 );
      cs.registerOutParameter( 6, oracle.jdbc.OracleTypes.VARCHAR, 0, 1 );
      cs.registerOutParameter( 7, oracle.jdbc.OracleTypes.NUMBER );
      cs.registerOutParameter( 8, oracle.jdbc.OracleTypes.VARCHAR, 0, 2000 );
      
      cs.setInt( 1, x_caller_application_id );
      cs.setString( 2, x_caller_operation );
      cs.setString( 3, x_caller_module  );
      cs.setString( 4, name );

      cs.execute();
      
      String sValue = cs.getString( 5 );
      String x_return_status = cs.getString( 6 );
      int x_msg_count = cs.getInt( 7 );
      String x_msg_data = cs.getString( 8 );
      
      // A non-"S" status is turned into ExceptionAdapter; being unchecked, it passes the
      // SQLException catch below and reaches the caller.
      if (!(x_return_status.equals("S"))) {
          DPLoggerUtil.log_info( err_loc, "x_return_status=" + x_return_status );
          throw new ExceptionAdapter(err_loc, new Exception(x_msg_data) ,
                                     "IEM_DP_PLSQL_ERROR", 
                                     "error when selectProfile.", null);
      }
      x_value = sValue;
      return x_value;
    }
    catch (SQLException e)
    {
      throw new ExceptionAdapter(err_loc, e, "IEM_SQL_EXCP",
        "error when getAccountInfo for account cache update!" , null);
    }
    finally
    {
      try
      {
        // Runs on success and on every throw; a close failure is trace-logged, not rethrown.
        if( cs != null ) cs.close();
      }
      catch(Exception e ){ DPLoggerUtil.log_trace( e, err_loc, ""); }
    }
  }

}
