package oracle.apps.iem.solo.dbbase;

import java.sql.SQLException;
import java.sql.Types;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;

/**
 * -------------------------------------------------------------------.
 * @Class      = Parameter.java
 * @Desc       = Bean used to get and update profile values for IEM
 * -------------------------------------------------------------------.
 */
public class Parameter
{
   public static final String RCS_ID="$Header: Parameter.java 120.1 2007/12/20 17:22:19 devuser ship $";
   public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.dbbase");
   private String profileName = null;
   private String profileValue = null;

   public Parameter()
   {
   }

   // End of empty constructor

   /* START Setter and Getter Methods */

   /**
    * -----------------------------------------------------------------
    * Method: setProfileName
    * Desc  : Set profile name
    * Input : Profile name
    * Return: None
    * -----------------------------------------------------------------.
    */
   public void setProfileName(String pfName)
   {
      this.profileName = pfName;
   }/* END setProfileName */

   /**
    * ----------------------------------------------------------------
    * Method: getProfileName
    * Desc  : Get profile name
    * Input : None
    * Return: profileName.
    * -----------------------------------------------------------------
    */
   public String getProfileName()
   {
      return profileName;
   }/* END getProfileName */

   /**
    * -----------------------------------------------------------------
    * Method: setProfileValue
    * Desc  : Set profile value.
    * Input : Profile value
    * Return: None
    * -----------------------------------------------------------------.
    */
   public void setProfileValue(String pValue)
   {
      this.profileValue = pValue;
   }/* END setProfileValue */

   /**
    * -----------------------------------------------------------------
    * Method: getProfileValue
    * Desc  : Get profile value
    * Input : None
    * Return: profileValue.
    * -----------------------------------------------------------------.
    */
   public String getProfileValue()
   {
      return profileValue;
   }/* END getProfileValue */

   /* END of Setter and Getter Methods */

   /**
    * -----------------------------------------------------------------
    * Method: selectProfile
    * Desc  : Get profile vlaue from the database.
    * Input : Profile name.
    * Return: Parameter bean object containing profile value.
    * -----------------------------------------------------------------.
    */
   public static Parameter selectProfile(String name)
      throws FrameworkException, SQLException
   {
      // Fixed API arguments: validation level 1, and "T" to initialise the message list and to
      // commit.
      int validation_level = 1;
      String init_msg_list = "T";
      String commit = "T";
      String return_status = "";
      int msg_count = 0;
      String msg_data = "";
      String s1 = "";
      String errorMessage = "";
      String openTag = "<li>";
      String closeTag = "</li>";

      //Connection
      OracleConnection dbconn = null;

      // The procedure call
      OracleCallableStatement cstselp = null;

      // The Parameter bean object
      Parameter param = null;

      try
      {
         // Retireve connection
         dbconn = (OracleConnection) TransactionScope.getConnection();

         // Prepare the select profile call
         cstselp = (OracleCallableStatement)
         dbconn.prepareCall( "BEGIN iem_parameters_pvt.select_profile" +
                             "(:1,:2,:3,:4,:5,:6,:7,:8); END;");
         // Register output parameters
         cstselp.registerOutParameter( 5, Types.VARCHAR, 0, 240);
         // Status is one character; only "S" counts as success below.
         cstselp.registerOutParameter( 6, Types.VARCHAR, 0, 1);
         cstselp.registerOutParameter( 7, Types.NUMERIC );
         cstselp.registerOutParameter( 8, Types.VARCHAR, 0, 2000 );

         // Pass input parameters
         cstselp.setInt( 1, validation_level );
         cstselp.setString( 2, init_msg_list );
         cstselp.setString( 3, commit );
         cstselp.setString( 4, name );

         // Execute the call
         cstselp.execute();

         // Get the profile value, return status, message count and message data
         String profile_value = cstselp.getString( 5 );
         return_status = cstselp.getString( 6 );
         msg_count = cstselp.getInt( 7 );
         msg_data = cstselp.getString( 8 );

         // Initialize the profile bean
         param = new Parameter();

         // Set the profile vlaue
         param.setProfileValue(profile_value);

         // Any non-"S" status, including an error status, loads msg_count messages from the
         // database stack and raises them as HTML list items.
         if(!return_status.equals("S"))
         {
            // If the stored procedure failed then align
            // the error message else report unexpected error.

            ErrorStackUtil.fillDBErrorStack(dbconn,msg_count);

            // With one message a single item is thrown; otherwise items are concatenated, so a
            // count of 0 throws an empty message.
            if(msg_count==1)
            {
               throw new Exception(openTag+ErrorStackUtil.nextMessage()+closeTag);
            }
            else
            {
               for(int j=0;j<msg_count;j++)
               {
                  s1 = openTag+ErrorStackUtil.nextMessage()+closeTag;
                  errorMessage = errorMessage + s1;
               }
               throw new Exception(errorMessage);
            }
         }// if(!return status
      }// End of try

      catch(FrameworkException fe)
      {
         // FrameworkException and SQLException pass through unchanged; only other exceptions,
         // including the message exceptions built above, are wrapped as IEM_ADMIN_UNEXP_ERROR.
         throw fe;
      }
      catch(SQLException sqle)
      {
         throw sqle;
      }
      catch(Exception e)
      {
         throw new FrameworkException(e,"IEM_ADMIN_UNEXP_ERROR");
      }
      finally
      {
         // The statement is closed before the connection is returned to the transaction scope.
         if( cstselp != null)
            cstselp.close();

         if( dbconn != null)
            TransactionScope.releaseConnection(dbconn);

      }// End of finally

      // Returns the bean with the profile value set; its profile name is left null.
      return(param);
   }// END selectProfile

   /**
    * -----------------------------------------------------------------
    * Method: updateProfile
    * Desc  : Update a profile value.
    * Input : Parameter bean object having profile name and value.
    * Return: None
    * -----------------------------------------------------------------.
    */
   public static void updateProfile(Parameter param) throws Exception,
      SQLException
   {
      // Same fixed arguments as selectProfile, so this procedure also commits.
      int validation_level = 1;
      String init_msg_list = "T";
      String commit = "T";
      String return_status = "";
      int msg_count = 0;
      String msg_data = "";
      String s = "";
      String errorMessage = "";
      String openTag = "<li>";
      String closeTag = "</li>";

      // Get connection
      OracleConnection dbconn = null;

      // The call object
      OracleCallableStatement cstupdp = null;

      try
      {
         // Retrieve the connection
         dbconn = (OracleConnection) TransactionScope.getConnection();

         // Prepare the update profile value call
         cstupdp = (OracleCallableStatement)
         dbconn.prepareCall( "BEGIN iem_parameters_pvt.update_profile" +
                             "(:1,:2,:3,:4,:5,:6,:7,:8); END;");

         // Register output parameters
         cstupdp.registerOutParameter( 6, Types.VARCHAR, 0, 1);
         cstupdp.registerOutParameter( 7, Types.NUMERIC );
         cstupdp.registerOutParameter( 8, Types.VARCHAR, 0, 2000);

         // Pass input parameters
         cstupdp.setInt( 1, validation_level );
         cstupdp.setString( 2, init_msg_list );
         cstupdp.setString( 3, commit );
         // param must be non-null; its name and value are sent as inputs 4 and 5.
         cstupdp.setString( 4, param.getProfileName() );
         cstupdp.setString( 5, param.getProfileValue() );

         // Execute call
         cstupdp.execute();

         // Retreive the return status, mesage count and message data
         return_status = cstupdp.getString( 6 );
         msg_count = cstupdp.getInt( 7 );
         msg_data = cstupdp.getString( 8 );

         // On failure the database messages are thrown as a plain Exception, not wrapped in
         // FrameworkException as in selectProfile.
         if(!return_status.equals("S"))
         {
            // If the stored procedure failed then align
            // the error message else report unexpected error.

            ErrorStackUtil.fillDBErrorStack(dbconn,msg_count);

            if(msg_count==1)
            {
               throw new Exception(openTag+ErrorStackUtil.nextMessage()+closeTag);
            }
            else
            {
               for(int j=0;j<msg_count;j++)
               {
                  s = openTag+ErrorStackUtil.nextMessage()+closeTag;
                  errorMessage = errorMessage + s;
               }
               throw new Exception(errorMessage);
            }
         }// if(!return status
      }// End of try

      catch(SQLException sqle)
      {
         throw sqle;
      }
      catch(Exception e)
      {
         throw e;
      }
      finally
      {
         // Here the connection is released before the statement is closed, the opposite order to
         // selectProfile.
         if( dbconn != null)
            TransactionScope.releaseConnection(dbconn);

         if( cstupdp != null)
            cstupdp.close();
      }
   }// updateProfile

}// END of class
