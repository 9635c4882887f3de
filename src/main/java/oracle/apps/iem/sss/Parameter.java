/*
 * Holds a profile name and value and reads or writes that value through the PL/SQL package
 * iem_parameters_pvt. selectProfile calls select_profile for a name and returns a new Parameter
 * carrying only the value; updateProfile sends an object's name and value to update_profile. Both
 * take a connection from TransactionScope and check the returned status. When the status is not
 * "S", they turn the database message stack into HTML list items for the thrown exception.
 */
package oracle.apps.iem.sss;

import java.sql.SQLException;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;

public class Parameter  {
  public static final String RCS_ID = "$Header: Parameter.java 120.1 2007/12/20 03:29:50 appuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.admin");
  
  
  private String profileName = null;
  private String profileValue = null;

  public Parameter() {}

  public void setProfileName(String x){
	this.profileName = x;
  }

  public String getProfileName(){
	return profileName;
  }

  public void setProfileValue(String x){
	this.profileValue = x;
  }

  public String getProfileValue(){
	return profileValue;
  }

/**
 * Returns a new Parameter whose profileValue is the value read for profileName; the name itself is
 * not copied into the result. The procedure is called with API version 1 and both flags set to
 * "T".
 */
public static Parameter selectProfile (String profileName)
        		throws FrameworkException, SQLException {
      
        int api_version = 1;
        String init_msg_list = "T";
        String commit = "T";
        String x_profile_value = null;
        String ret_status = "";
        int msg_count = 0;
        String msg_data = "";
        String newline = "";
        String prefix = "<li>";
        String suffix = "</li>";
        String exceptionError = "";
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;

        Parameter selectObj = null;

  try {
          conn = (OracleConnection)TransactionScope.getConnection();
          stmt = (OracleCallableStatement) conn.prepareCall(
                 "BEGIN iem_parameters_pvt.select_profile(:1,:2,:3,:4,:5,:6,:7,:8); END;");

          // Out parameters may be registered before the inputs are bound; position 5 receives up
          // to 240 characters of profile value, followed by the status, message count and message
          // data.
          stmt.registerOutParameter(5,OracleTypes.VARCHAR,0,240);
          stmt.registerOutParameter(6,OracleTypes.VARCHAR,0,1);
          stmt.registerOutParameter(7,OracleTypes.NUMBER);
          stmt.registerOutParameter(8,OracleTypes.VARCHAR,0,2000);

          stmt.setInt(1,api_version);
          stmt.setString(2,init_msg_list);
          stmt.setString(3,commit);
          stmt.setString(4,profileName);
          stmt.execute();

          x_profile_value = stmt.getString(5);
          ret_status = stmt.getString(6);
          msg_count = stmt.getInt(7);
          msg_data = stmt.getString(8);

          // The result is built before the status check, but a non-"S" status throws, so it is
          // returned only on success.
          selectObj = new Parameter();
          selectObj.setProfileValue(x_profile_value);
             // Each message is wrapped in <li> and </li>, so two messages m1 and m2 give
             // <li>m1</li><li>m2</li>.
             if (!ret_status.equals("S")) {
                ErrorStackUtil.fillDBErrorStack(conn,msg_count);
                if (msg_count==1) {
                   throw new Exception(prefix + ErrorStackUtil.nextMessage() + suffix );
                } else {
                       for (int i=0; i<msg_count; i++) {
                          exceptionError = exceptionError + prefix + ErrorStackUtil.nextMessage() + suffix;
                       }
                       throw new Exception(exceptionError );
                }
             }
  } catch (FrameworkException e1) {
      throw e1;
  } catch (SQLException e1) {
          throw e1;
  } catch (Exception e1) {
      // The plain Exception thrown above for a failed status also lands here, so callers receive
      // it as the cause of a FrameworkException with the key IEM_ADMIN_UNEXP_ERROR.
      throw new FrameworkException(e1, "IEM_ADMIN_UNEXP_ERROR");
  } finally {
          if (stmt != null) {
                stmt.close();
          }
          if (conn != null) {
              TransactionScope.releaseConnection(conn);
          }
  }
  return selectObj;
}

/**
 * Writes obj's profile value for obj's profile name; a non-"S" status raises a plain Exception
 * whose message is the <li>-wrapped list, rethrown to the caller unchanged.
 */
public static void updateProfile(Parameter obj)
throws Exception, SQLException {

   int api_version = 1;
   String init_msg_list = "T";
   String commit = "T";
   int msg_count = 0;
   String ret_status = "";
   String msg_data = "";
   String prefix = "<li>";
   String suffix = "</li>";
   String exceptionError = "";

   OracleConnection conn = null;
   OracleCallableStatement stmt = null;

 try {
      conn = (OracleConnection)TransactionScope.getConnection();
      stmt = (OracleCallableStatement)conn.prepareCall(
             "BEGIN iem_parameters_pvt.update_profile(:1,:2,:3,:4,:5,:6,:7,:8); END;");
      // Positions 6 to 8 return the status, the message count and up to 2000 characters of message
      // data.
      stmt.registerOutParameter(6,OracleTypes.VARCHAR,0,1);
      stmt.registerOutParameter(7,OracleTypes.NUMBER);
      stmt.registerOutParameter(8,OracleTypes.VARCHAR,0,2000);

      stmt.setInt(1,api_version);
      stmt.setString(2,init_msg_list);
      stmt.setString(3,commit);
      stmt.setString(4,obj.getProfileName());
      stmt.setString(5,obj.getProfileValue());
      stmt.execute();
      ret_status = stmt.getString(6);
      msg_count = stmt.getInt(7);
      msg_data = stmt.getString(8);

      if (!ret_status.equals("S"))
      {
              ErrorStackUtil.fillDBErrorStack(conn,msg_count);
              if (msg_count==1)
              {
                 throw new Exception(prefix + ErrorStackUtil.nextMessage() + suffix);
              } else
              {
                 for (int i=0; i<msg_count; i++)
                 {
                     exceptionError = exceptionError + prefix + ErrorStackUtil.nextMessage() + suffix;
                 }
                 throw new Exception(exceptionError );
              }
      }
} catch (SQLException e1) {
      throw e1;
      } catch (Exception e1) {
          throw e1;
      } finally {
         if (conn!=null) {
             TransactionScope.releaseConnection(conn);
         }
         if (stmt!=null) {
             stmt.close();
         }
      }
}

}
