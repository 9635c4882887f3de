/*
 * Two static wrappers call the PL/SQL package iem_utility_pvt_w through an Oracle callable
 * statement. Each binds the caller's resource id, context string and encoding, plus a parent id
 * for class lists. Each reads back two parallel collections, one of numbers and one of strings,
 * and three error-stack values. Results go back through single-element holder arrays that the
 * caller passes in, and a null holder skips that value. The statement is closed before the
 * parallel collections are zipped into record arrays, one record per number.
 */
package oracle.apps.iem.solo.dbbase;

import java.sql.SQLException;
import java.sql.Types;

import oracle.apps.fnd.common.VersionInfo;
import oracle.sql.ARRAY;

public class IemUtilityPvt{
public static final String RCS_ID="$Header: IemUtilityPvt.java 120.1 2007/12/20 17:15:47 devuser ship $";
public static final boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.dbbase");


/**
 * Results come back through element 0 of each holder argument. For example, passing new String[1]
 * as errstackmsg and reading errstackmsg[0] afterwards gives the message, while passing null skips
 * it.
 */
public static void getemailaccountlist(oracle.jdbc.OracleConnection  conn,java.math.BigDecimal              resourceid,java.lang.String                contextstring,java.lang.String                msgencoding,oracle.apps.iem.solo.dbbase.IemUtilityPvt.EmailAccountRec[][]  emailaccountlist,java.lang.String[]                 errstackmsg,java.math.BigDecimal[]              errstackcode,java.lang.String[]                 errstackdetails) throws java.sql.SQLException
{
      java.math.BigDecimal id_emailaccountlist[]=null;
      java.lang.String name_emailaccountlist[]=null;
      oracle.jdbc.OracleCallableStatement cstmt=null;
      ARRAY array_emailaccountlist_id=null;
      ARRAY array_emailaccountlist_name=null;
	  
      try
      {
            // Placeholders 1 to 3 are inputs, 4 and 5 are the id and name collections, and 6 to 8
            // are the error-stack message, code and details.
            cstmt  = (oracle.jdbc.OracleCallableStatement) conn.prepareCall( "begin "
+ "iem_utility_pvt_w.getemailaccountlist("
+ ":1, :2, :3, "
+ ":4, :5, :6, :7, :8); end;");

            // Collection OUT parameters must be registered with their database type names, or
            // getARRAY cannot map the returned values.
            cstmt.registerOutParameter(4,
               oracle.jdbc.OracleTypes.ARRAY,"JTF_NUMBER_TABLE");
            cstmt.registerOutParameter(5,
               oracle.jdbc.OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_300");
            // This four-argument Oracle overload takes a scale and then a maximum length, so this
            // value is limited to 1 character and the details value at 8 to 2000.
            cstmt.registerOutParameter(6,
               Types.VARCHAR, 0, 1);
            cstmt.registerOutParameter(7,
               Types.NUMERIC);
            cstmt.registerOutParameter(8,
               Types.VARCHAR, 0, 2000);

            cstmt.setBigDecimal(1,
               resourceid);
            cstmt.setString(2,
               contextstring);
            cstmt.setString(3,
               msgencoding);

            cstmt.execute();


            array_emailaccountlist_id = cstmt.getARRAY(4);
            array_emailaccountlist_name = cstmt.getARRAY(5);

            if (errstackmsg != null)
               errstackmsg[0] = cstmt.getString(6);

            // The two-argument getBigDecimal returns the number with scale 5, so a returned code
            // of 0 reads as 0.00000.
            if (errstackcode != null)
               errstackcode[0] = cstmt.getBigDecimal(7,5);

            if (errstackdetails != null)
               errstackdetails[0] = cstmt.getString(8);

      }
      catch(SQLException e)
      {
         // The exception is rethrown unchanged, so the only effect of this block is that the
         // finally still closes the statement.
         throw e;
      }
      finally
      {
         if (cstmt != null)
            cstmt.close();
      }
      // Three cases are kept apart: a null id collection gives a null result, an empty one gives a
      // zero-length array, and otherwise there is one record per id.
      if (emailaccountlist != null)
      {
         if (array_emailaccountlist_id == null)
            emailaccountlist[0] = null;
         else if (array_emailaccountlist_id.length() == 0)
            emailaccountlist[0] = new EmailAccountRec[0];
         else
         {
            id_emailaccountlist  = (java.math.BigDecimal[])array_emailaccountlist_id.getArray();
            // The name collection may be shorter than the id collection. With 3 ids and 2 names,
            // the third record keeps a null account_name, and any extra names are ignored.
            name_emailaccountlist  = (java.lang.String[])array_emailaccountlist_name.getArray();
            EmailAccountRec [] emailaccountlist1 = new EmailAccountRec[id_emailaccountlist.length];
            emailaccountlist[0]=emailaccountlist1;
            for(int i = 0; i < id_emailaccountlist.length; i++)
            {
               emailaccountlist1[i] = new EmailAccountRec();
               emailaccountlist1[i].email_account_id =
                  id_emailaccountlist[i];
               if (i < name_emailaccountlist.length)
               {
                  emailaccountlist1[i].account_name =
                     name_emailaccountlist[i];
               }
            }
         }
      }
}

/**
 * This follows the same pattern as getemailaccountlist, but parentid is bound at position 4, so
 * every OUT position moves up by one, to 5 through 9.
 */
public static void getclasslists(
   oracle.jdbc.OracleConnection                             conn,
   java.math.BigDecimal                                     resourceid,
   java.lang.String                                         contextstring,
   java.lang.String                                         msgencoding,
   java.math.BigDecimal                                     parentid,
   oracle.apps.iem.solo.dbbase.IemUtilityPvt.EmailClassRec[][] classlists,
   java.lang.String[]                                       errstackmsg,
   java.math.BigDecimal[]                                   errstackcode,
   java.lang.String[]                                       errstackdetails)
   throws java.sql.SQLException
{
   java.math.BigDecimal id_classlists[] = null;
   java.lang.String name_classlists[] = null;
   oracle.jdbc.OracleCallableStatement cstmt = null;
   ARRAY array_classlists_id = null;
   ARRAY array_classlists_name = null;

   try
   {
      cstmt  = (oracle.jdbc.OracleCallableStatement)
      conn.prepareCall(
         "begin "
         + "iem_utility_pvt_w.getclasslists("
         + ":1, :2, :3, "
         + ":4, :5, :6, :7, :8, :9); end;");
      cstmt.registerOutParameter(
         5, oracle.jdbc.OracleTypes.ARRAY,"JTF_NUMBER_TABLE");
      // Names are read from a collection typed JTF_VARCHAR2_TABLE_100, not the 300-wide type used
      // for account names.
      cstmt.registerOutParameter(
         6, oracle.jdbc.OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(
         7, Types.VARCHAR, 0, 1);
      cstmt.registerOutParameter(
         8, Types.NUMERIC);
      cstmt.registerOutParameter(
         9, Types.VARCHAR, 0, 2000);

      cstmt.setBigDecimal(
         1, resourceid);
      cstmt.setString(
         2, contextstring);
      cstmt.setString(
         3, msgencoding);
      cstmt.setBigDecimal(
         4, parentid);

      cstmt.execute();
      array_classlists_id = cstmt.getARRAY( 5 );
      array_classlists_name = cstmt.getARRAY( 6 );
      if (errstackmsg != null)
         errstackmsg[0] = cstmt.getString( 7 );
      if (errstackcode != null)
         errstackcode[0] = cstmt.getBigDecimal( 8,5 );
      if (errstackdetails != null)
         errstackdetails[0] = cstmt.getString( 9 );
   }
   catch(SQLException e)
   {
      throw e;
   }
   finally
   {
      if (cstmt != null)
         cstmt.close();
   }
   // The record array is built only when the caller supplied a holder, and the records follow the
   // id collection's order.
   if( classlists != null)
   {
      if (array_classlists_id == null)
         classlists[0] = null;
      else if (array_classlists_id.length() == 0)
         classlists[0] = new EmailClassRec[0];
      else
      {
         id_classlists  = (java.math.BigDecimal [] )array_classlists_id.getArray();
         name_classlists  = (java.lang.String [] )array_classlists_name.getArray();
         EmailClassRec [] classlists1 = new EmailClassRec[id_classlists.length];
         classlists[0]=classlists1;
         for(int i = 0;i < id_classlists.length; i++)
         {
            classlists1[i] = new EmailClassRec();
            classlists1[i].rt_classification_id = id_classlists[i];
            // Records past the end of the name collection keep a null name, and the id is still
            // set.
            if (i < name_classlists.length)
               classlists1[i].name = name_classlists[i];
         }
      }
   }
}




   /**
    * Each record holds one account, and the wrapper fills both fields from the same index of the
    * two parallel collections.
    */
   public static class EmailAccountRec
   {
      public java.math.BigDecimal email_account_id;
      public java.lang.String account_name;

   }




   /**
    * Each record holds one classification, and getclasslists fills both fields from matching
    * positions.
    */
   public static class EmailClassRec
   {
      public java.math.BigDecimal rt_classification_id;
      public java.lang.String name;

   }



}
