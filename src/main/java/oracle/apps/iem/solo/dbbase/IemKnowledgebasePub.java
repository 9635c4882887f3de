/*
 * Calls stored PL/SQL procedures over JDBC through Oracle callable statements and returns their
 * results to Java callers. Each method binds its scalar inputs by position, registers OUT
 * parameters for message text, message count, return status and, for most calls, several parallel
 * collections, then executes and closes the statement. Scalar results go into one-element holder
 * arrays that the caller supplies. Parallel collections are combined by index into EmsgrespRec or
 * KbcatRec rows. The class keeps no state between calls, and the connection belongs to the caller
 * and is never closed here.
 */
package oracle.apps.iem.solo.dbbase;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

public class IemKnowledgebasePub
{
  static final public String RCS_ID="$Header: IemKnowledgebasePub.java 120.1 2007/12/20 17:04:49 devuser ship $";

  /**
   * Holds one suggested-response row, built from position i of seven parallel collections returned
   * by the suggestion procedures; any field stays null when its collection is shorter than the
   * document id collection.
   */
  static public class EmsgrespRec
  {
    /**
     * Set for every row, because the length of the document id collection decides how many rows
     * exist.
     */
    public String document_id;
    /**
     * Kept as a String because it comes from a VARCHAR2 collection, not a number collection.
     */
    public String score;
    public String kb_repository_name;
    public String kb_category_name;
    public String document_title;
    public String url;
    /**
     * Filled from a JTF_DATE_TABLE element, which the driver returns as Timestamp.
     */
    public Timestamp document_last_modified_date;
  }

  /**
   * Holds one knowledge-base category row, built from position i of five parallel collections;
   * display_name is always set and the other fields stay null when their collection runs short.
   */
  static public class KbcatRec
  {
    public String display_name;
    /**
     * A String taken as returned from a VARCHAR2 collection, with no conversion.
     */
    public String is_repository;
    /**
     * These three numeric fields come from JTF_NUMBER_TABLE elements, which the driver returns as
     * BigDecimal.
     */
    public BigDecimal category_id;
    public BigDecimal parent_cat_id;
    public BigDecimal category_order;
  }


  /**
   * Runs get_suggresponse with six inputs. Each non-null holder gets its result at index 0, and a
   * null holder is skipped. x_msgresponses[0] ends as null, an empty array or one record per
   * document id.
   */
  static public void getSuggresponse(OracleConnection p_conn,BigDecimal p_email_account_id,String p_project_code,String p_persistency_option,BigDecimal p_gmt_offset,String p_character_set,BigDecimal p_max_findings,String[] p_msg_data,BigDecimal[] p_msg_count,String[] x_return_status,EmsgrespRec[][] x_msgresponses) throws SQLException
  {
    // Binds 1 to 6 are inputs, 7 to 9 are scalar outputs and 10 to 16 are collections, so the Java
    // bind positions must follow the procedure's parameter order.
    String sql_stmt="begin iem_knowledgebase_pub_w.get_suggresponse(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16); end;";
    // Starts as null so the finally block can tell whether prepareCall succeeded before it calls
    // close.
    OracleCallableStatement cstmt=null;

    // Declared outside the try so the fetched collections are still in scope for the row
    // conversion that follows it.
    ARRAY a_document_id=null;
    ARRAY a_score=null;
    ARRAY a_kb_repository_name=null;
    ARRAY a_kb_category_name=null;
    ARRAY a_document_title=null;
    ARRAY a_url=null;
    ARRAY a_document_last_modified_date=null;

    try
    {
      cstmt=(OracleCallableStatement)p_conn.prepareCall(sql_stmt);
      // The Oracle overload takes scale then maximum length, so message text may be up to 32767
      // characters, while status at 9 is limited to 8.
      cstmt.registerOutParameter(7,Types.VARCHAR,0,32767);
      cstmt.registerOutParameter(8,Types.NUMERIC);
      cstmt.registerOutParameter(9,Types.VARCHAR,0,8);
      // Collection OUT parameters must carry the database collection type name so the driver can
      // build the ARRAY; each name must match the procedure's declared type.
      cstmt.registerOutParameter(10,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(11,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(12,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(13,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(14,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(15,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_300");
      cstmt.registerOutParameter(16,OracleTypes.ARRAY,"JTF_DATE_TABLE");
      // Inputs are bound after the OUT registrations; all binds only need to be in place before
      // execute.
      cstmt.setBigDecimal(1,p_email_account_id);
      cstmt.setString(2,p_project_code);
      cstmt.setString(3,p_persistency_option);
      cstmt.setBigDecimal(4,p_gmt_offset);
      cstmt.setString(5,p_character_set);
      cstmt.setBigDecimal(6,p_max_findings);
      cstmt.execute();

      // A holder must have at least one element, because index 0 is written without a length
      // check.
      if (p_msg_data!=null) p_msg_data[0]=cstmt.getString(7);
      // The deprecated scale overload returns the count rescaled to five decimal places, so a
      // count of 2 arrives as 2.00000.
      if (p_msg_count!=null) p_msg_count[0]=cstmt.getBigDecimal(8,5);
      if (x_return_status!=null) x_return_status[0]=cstmt.getString(9);
      // getARRAY returns null when the procedure hands back a null collection, and the conversion
      // below relies on that.
      a_document_id=cstmt.getARRAY(10);
      a_score=cstmt.getARRAY(11);
      a_kb_repository_name=cstmt.getARRAY(12);
      a_kb_category_name=cstmt.getARRAY(13);
      a_document_title=cstmt.getARRAY(14);
      a_url=cstmt.getARRAY(15);
      a_document_last_modified_date=cstmt.getARRAY(16);

    }
    catch (SQLException e)
    {
      // Rethrows unchanged. Its only effect is that the finally block closes the statement before
      // the exception propagates.
      throw e;
    }
    finally
    {
      if (cstmt!=null) cstmt.close();
    }

    // The collections are turned into records only when the caller supplies a holder for them.
    if (x_msgresponses!=null)
    {
      // The document id collection picks the outcome: if it is null the result is null, if its
      // length is 0 the result is an empty array, and otherwise its length sets the row count.
      if (a_document_id==null)
        x_msgresponses[0]=null;
      else
      if (a_document_id.length()==0)
        x_msgresponses[0]=new EmsgrespRec[0];
      else
      {
        // getArray copies each collection into a Java array. The casts rely on VARCHAR2 elements
        // mapping to String and DATE elements to Timestamp.
        String[] q_document_id=(String[])a_document_id.getArray();
        String[] q_score=(String[])a_score.getArray();
        String[] q_kb_repository_name=(String[])a_kb_repository_name.getArray();
        String[] q_kb_category_name=(String[])a_kb_category_name.getArray();
        String[] q_document_title=(String[])a_document_title.getArray();
        String[] q_url=(String[])a_url.getArray();
        Timestamp[] q_document_last_modified_date=(Timestamp[])a_document_last_modified_date.getArray();

        EmsgrespRec[] a_x_msgresponses=new EmsgrespRec[q_document_id.length];
        // The array is placed in the holder before it is filled, so the caller sees the same array
        // the loop populates.
        x_msgresponses[0]=a_x_msgresponses;

        // Each shorter collection is guarded by index. For example, with 3 document ids and 2
        // urls, rows 0 and 1 get urls and row 2 keeps url null.
        for(int i=0;i<q_document_id.length;i++)
        {
          a_x_msgresponses[i]=new EmsgrespRec();
          a_x_msgresponses[i].document_id=q_document_id[i];
          if (i<q_score.length) a_x_msgresponses[i].score=q_score[i];
          if (i<q_kb_repository_name.length) a_x_msgresponses[i].kb_repository_name=q_kb_repository_name[i];
          if (i<q_kb_category_name.length) a_x_msgresponses[i].kb_category_name=q_kb_category_name[i];
          if (i<q_document_title.length) a_x_msgresponses[i].document_title=q_document_title[i];
          if (i<q_url.length) a_x_msgresponses[i].url=q_url[i];
          if (i<q_document_last_modified_date.length) a_x_msgresponses[i].document_last_modified_date=q_document_last_modified_date[i];
        }
      }
    }
  }

  /**
   * Runs get_kbcategories with five inputs (no character set) and fills x_kbcatresponses[0] with
   * null, an empty array or one KbcatRec per display name.
   */
  static public void getKbcategories(OracleConnection p_conn,BigDecimal p_email_account_id,String p_project_code,String p_persistency_option,BigDecimal p_gmt_offset,BigDecimal p_max_findings,String[] p_msg_data,BigDecimal[] p_msg_count,String[] x_return_status,KbcatRec[][] x_kbcatresponses) throws SQLException
  {
    // Only five inputs, so the scalar outputs sit at 6 to 8 and the collections at 9 to 13, one
    // position lower than in the suggestion calls.
    String sql_stmt="begin iem_knowledgebase_pub_w.get_kbcategories(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13); end;";
    OracleCallableStatement cstmt=null;

    ARRAY a_display_name=null;
    ARRAY a_is_repository=null;
    ARRAY a_category_id=null;
    ARRAY a_parent_cat_id=null;
    ARRAY a_category_order=null;

    try
    {
      cstmt=(OracleCallableStatement)p_conn.prepareCall(sql_stmt);
      // Same limits as the suggestion calls: up to 32767 characters of message text and up to 8
      // for status at 8.
      cstmt.registerOutParameter(6,Types.VARCHAR,0,32767);
      cstmt.registerOutParameter(7,Types.NUMERIC);
      cstmt.registerOutParameter(8,Types.VARCHAR,0,8);
      cstmt.registerOutParameter(9,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(10,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      // Numeric collections use JTF_NUMBER_TABLE, so the casts to BigDecimal[] below depend on
      // these three registrations.
      cstmt.registerOutParameter(11,OracleTypes.ARRAY,"JTF_NUMBER_TABLE");
      cstmt.registerOutParameter(12,OracleTypes.ARRAY,"JTF_NUMBER_TABLE");
      cstmt.registerOutParameter(13,OracleTypes.ARRAY,"JTF_NUMBER_TABLE");
      cstmt.setBigDecimal(1,p_email_account_id);
      cstmt.setString(2,p_project_code);
      cstmt.setString(3,p_persistency_option);
      cstmt.setBigDecimal(4,p_gmt_offset);
      cstmt.setBigDecimal(5,p_max_findings);
      cstmt.execute();

      if (p_msg_data!=null) p_msg_data[0]=cstmt.getString(6);
      // Returns the count with scale 5, so 7 becomes 7.00000.
      if (p_msg_count!=null) p_msg_count[0]=cstmt.getBigDecimal(7,5);
      if (x_return_status!=null) x_return_status[0]=cstmt.getString(8);
      // Index order here must match the registrations: display name 9, repository flag 10, then
      // the three number collections 11 to 13.
      a_display_name=cstmt.getARRAY(9);
      a_is_repository=cstmt.getARRAY(10);
      a_category_id=cstmt.getARRAY(11);
      a_parent_cat_id=cstmt.getARRAY(12);
      a_category_order=cstmt.getARRAY(13);

    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      if (cstmt!=null) cstmt.close();
    }

    if (x_kbcatresponses!=null)
    {
      // The display name collection alone decides null, empty or row count. The other four
      // collections only fill fields.
      if (a_display_name==null)
        x_kbcatresponses[0]=null;
      else
      if (a_display_name.length()==0)
        x_kbcatresponses[0]=new KbcatRec[0];
      else
      {
        // getArray copies each collection into a Java array, with VARCHAR2 elements mapped to
        // String and NUMBER elements to BigDecimal.
        String[] q_display_name=(String[])a_display_name.getArray();
        String[] q_is_repository=(String[])a_is_repository.getArray();
        BigDecimal[] q_category_id=(BigDecimal[])a_category_id.getArray();
        BigDecimal[] q_parent_cat_id=(BigDecimal[])a_parent_cat_id.getArray();
        BigDecimal[] q_category_order=(BigDecimal[])a_category_order.getArray();

        KbcatRec[] a_x_kbcatresponses=new KbcatRec[q_display_name.length];
        // The holder receives the array before the loop, so the rows appear in the caller's array
        // as they are built.
        x_kbcatresponses[0]=a_x_kbcatresponses;

        // For example, with 4 display names and 3 category orders, row 3 keeps category_order null
        // while rows 0 to 2 get values.
        for(int i=0;i<q_display_name.length;i++)
        {
          a_x_kbcatresponses[i]=new KbcatRec();
          a_x_kbcatresponses[i].display_name=q_display_name[i];
          if (i<q_is_repository.length) a_x_kbcatresponses[i].is_repository=q_is_repository[i];
          if (i<q_category_id.length) a_x_kbcatresponses[i].category_id=q_category_id[i];
          if (i<q_parent_cat_id.length) a_x_kbcatresponses[i].parent_cat_id=q_parent_cat_id[i];
          if (i<q_category_order.length) a_x_kbcatresponses[i].category_order=q_category_order[i];
        }
      }
    }
  }

  /**
   * Calls delete_resultscache in iem_knowledgebase_pub rather than the _w package the other
   * methods call. It returns no collections, only message text, count and status through the
   * holders.
   */
  static public void deleteResultscache(OracleConnection p_conn,BigDecimal p_email_account_id,String p_project_code,String p_password,BigDecimal p_gmt_offset,String p_character_set,String[] p_msg_data,BigDecimal[] p_msg_count,String[] x_return_status) throws SQLException
  {
    // Eight binds: five inputs at 1 to 5 and three scalar outputs at 6 to 8.
    String sql_stmt="begin iem_knowledgebase_pub.delete_resultscache(:1, :2, :3, :4, :5, :6, :7, :8); end;";
    OracleCallableStatement cstmt=null;


    try
    {
      cstmt=(OracleCallableStatement)p_conn.prepareCall(sql_stmt);
      cstmt.registerOutParameter(6,Types.VARCHAR,0,32767);
      cstmt.registerOutParameter(7,Types.NUMERIC);
      cstmt.registerOutParameter(8,Types.VARCHAR,0,8);
      cstmt.setBigDecimal(1,p_email_account_id);
      cstmt.setString(2,p_project_code);
      // The third input is bound from p_password as a plain string, in the same slot the other
      // calls use for the persistency option.
      cstmt.setString(3,p_password);
      cstmt.setBigDecimal(4,p_gmt_offset);
      cstmt.setString(5,p_character_set);
      cstmt.execute();

      // Null holders are skipped, so a caller that passes all three as null learns of failure only
      // through a thrown SQLException.
      if (p_msg_data!=null) p_msg_data[0]=cstmt.getString(6);
      if (p_msg_count!=null) p_msg_count[0]=cstmt.getBigDecimal(7,5);
      if (x_return_status!=null) x_return_status[0]=cstmt.getString(8);

    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      // The statement is closed on both the success and exception paths.
      if (cstmt!=null) cstmt.close();
    }
  }

  /**
   * Runs get_kb_suggresponse. Binding, limits and record building are identical to
   * getSuggresponse, so a change to the EmsgrespRec layout has to be repeated in each of the four
   * methods that build it.
   */
  static public void getKbSuggresponse(OracleConnection p_conn,BigDecimal p_email_account_id,String p_project_code,String p_persistency_option,BigDecimal p_gmt_offset,String p_character_set,BigDecimal p_max_findings,String[] p_msg_data,BigDecimal[] p_msg_count,String[] x_return_status,EmsgrespRec[][] x_msgresponses) throws SQLException
  {
    // Sixteen binds laid out exactly as in getSuggresponse: inputs 1 to 6, scalar outputs 7 to 9,
    // collections 10 to 16.
    String sql_stmt="begin iem_knowledgebase_pub_w.get_kb_suggresponse(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16); end;";
    OracleCallableStatement cstmt=null;

    ARRAY a_document_id=null;
    ARRAY a_score=null;
    ARRAY a_kb_repository_name=null;
    ARRAY a_kb_category_name=null;
    ARRAY a_document_title=null;
    ARRAY a_url=null;
    ARRAY a_document_last_modified_date=null;

    try
    {
      cstmt=(OracleCallableStatement)p_conn.prepareCall(sql_stmt);
      cstmt.registerOutParameter(7,Types.VARCHAR,0,32767);
      cstmt.registerOutParameter(8,Types.NUMERIC);
      cstmt.registerOutParameter(9,Types.VARCHAR,0,8);
      cstmt.registerOutParameter(10,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(11,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(12,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(13,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(14,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(15,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_300");
      cstmt.registerOutParameter(16,OracleTypes.ARRAY,"JTF_DATE_TABLE");
      cstmt.setBigDecimal(1,p_email_account_id);
      cstmt.setString(2,p_project_code);
      cstmt.setString(3,p_persistency_option);
      cstmt.setBigDecimal(4,p_gmt_offset);
      cstmt.setString(5,p_character_set);
      cstmt.setBigDecimal(6,p_max_findings);
      cstmt.execute();

      if (p_msg_data!=null) p_msg_data[0]=cstmt.getString(7);
      if (p_msg_count!=null) p_msg_count[0]=cstmt.getBigDecimal(8,5);
      if (x_return_status!=null) x_return_status[0]=cstmt.getString(9);
      // Collection positions 10 to 16 must match the registration order, or the casts during
      // conversion get the wrong element types.
      a_document_id=cstmt.getARRAY(10);
      a_score=cstmt.getARRAY(11);
      a_kb_repository_name=cstmt.getARRAY(12);
      a_kb_category_name=cstmt.getARRAY(13);
      a_document_title=cstmt.getARRAY(14);
      a_url=cstmt.getARRAY(15);
      a_document_last_modified_date=cstmt.getARRAY(16);

    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      if (cstmt!=null) cstmt.close();
    }

    // Records are built only when the caller supplies a holder for them.
    if (x_msgresponses!=null)
    {
      // A null document id collection gives a null result, a zero-length one gives an empty array,
      // and any other length sets the row count.
      if (a_document_id==null)
        x_msgresponses[0]=null;
      else
      if (a_document_id.length()==0)
        x_msgresponses[0]=new EmsgrespRec[0];
      else
      {
        String[] q_document_id=(String[])a_document_id.getArray();
        String[] q_score=(String[])a_score.getArray();
        String[] q_kb_repository_name=(String[])a_kb_repository_name.getArray();
        String[] q_kb_category_name=(String[])a_kb_category_name.getArray();
        String[] q_document_title=(String[])a_document_title.getArray();
        String[] q_url=(String[])a_url.getArray();
        Timestamp[] q_document_last_modified_date=(Timestamp[])a_document_last_modified_date.getArray();

        EmsgrespRec[] a_x_msgresponses=new EmsgrespRec[q_document_id.length];
        x_msgresponses[0]=a_x_msgresponses;

        // Companion collections shorter than the document ids leave the matching fields null
        // instead of failing.
        for(int i=0;i<q_document_id.length;i++)
        {
          a_x_msgresponses[i]=new EmsgrespRec();
          a_x_msgresponses[i].document_id=q_document_id[i];
          if (i<q_score.length) a_x_msgresponses[i].score=q_score[i];
          if (i<q_kb_repository_name.length) a_x_msgresponses[i].kb_repository_name=q_kb_repository_name[i];
          if (i<q_kb_category_name.length) a_x_msgresponses[i].kb_category_name=q_kb_category_name[i];
          if (i<q_document_title.length) a_x_msgresponses[i].document_title=q_document_title[i];
          if (i<q_url.length) a_x_msgresponses[i].url=q_url[i];
          if (i<q_document_last_modified_date.length) a_x_msgresponses[i].document_last_modified_date=q_document_last_modified_date[i];
        }
      }
    }
  }

  /**
   * Runs get_suggresponse_dtl with six inputs, including p_max_findings, and builds EmsgrespRec
   * rows the same way as the other suggestion calls.
   */
  static public void getSuggresponseDtl(OracleConnection p_conn,BigDecimal p_email_account_id,String p_project_code,String p_persistency_option,BigDecimal p_gmt_offset,String p_character_set,BigDecimal p_max_findings,String[] p_msg_data,BigDecimal[] p_msg_count,String[] x_return_status,EmsgrespRec[][] x_msgresponses) throws SQLException
  {
    // Sixteen binds, the same layout as getSuggresponse.
    String sql_stmt="begin iem_knowledgebase_pub_w.get_suggresponse_dtl(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15, :16); end;";
    OracleCallableStatement cstmt=null;

    ARRAY a_document_id=null;
    ARRAY a_score=null;
    ARRAY a_kb_repository_name=null;
    ARRAY a_kb_category_name=null;
    ARRAY a_document_title=null;
    ARRAY a_url=null;
    ARRAY a_document_last_modified_date=null;

    try
    {
      cstmt=(OracleCallableStatement)p_conn.prepareCall(sql_stmt);
      cstmt.registerOutParameter(7,Types.VARCHAR,0,32767);
      cstmt.registerOutParameter(8,Types.NUMERIC);
      cstmt.registerOutParameter(9,Types.VARCHAR,0,8);
      cstmt.registerOutParameter(10,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(11,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(12,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(13,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(14,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(15,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_300");
      cstmt.registerOutParameter(16,OracleTypes.ARRAY,"JTF_DATE_TABLE");
      cstmt.setBigDecimal(1,p_email_account_id);
      cstmt.setString(2,p_project_code);
      cstmt.setString(3,p_persistency_option);
      cstmt.setBigDecimal(4,p_gmt_offset);
      cstmt.setString(5,p_character_set);
      cstmt.setBigDecimal(6,p_max_findings);
      cstmt.execute();

      if (p_msg_data!=null) p_msg_data[0]=cstmt.getString(7);
      if (p_msg_count!=null) p_msg_count[0]=cstmt.getBigDecimal(8,5);
      if (x_return_status!=null) x_return_status[0]=cstmt.getString(9);
      // Collections are read from positions 10 to 16, in the same order as registered.
      a_document_id=cstmt.getARRAY(10);
      a_score=cstmt.getARRAY(11);
      a_kb_repository_name=cstmt.getARRAY(12);
      a_kb_category_name=cstmt.getARRAY(13);
      a_document_title=cstmt.getARRAY(14);
      a_url=cstmt.getARRAY(15);
      a_document_last_modified_date=cstmt.getARRAY(16);

    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      if (cstmt!=null) cstmt.close();
    }

    // Records are built only when the caller supplies a holder for them.
    if (x_msgresponses!=null)
    {
      if (a_document_id==null)
        x_msgresponses[0]=null;
      else
      if (a_document_id.length()==0)
        x_msgresponses[0]=new EmsgrespRec[0];
      else
      {
        String[] q_document_id=(String[])a_document_id.getArray();
        String[] q_score=(String[])a_score.getArray();
        String[] q_kb_repository_name=(String[])a_kb_repository_name.getArray();
        String[] q_kb_category_name=(String[])a_kb_category_name.getArray();
        String[] q_document_title=(String[])a_document_title.getArray();
        String[] q_url=(String[])a_url.getArray();
        Timestamp[] q_document_last_modified_date=(Timestamp[])a_document_last_modified_date.getArray();

        EmsgrespRec[] a_x_msgresponses=new EmsgrespRec[q_document_id.length];
        x_msgresponses[0]=a_x_msgresponses;

        // The row count follows the document ids, and each other field is copied only where its
        // collection reaches index i.
        for(int i=0;i<q_document_id.length;i++)
        {
          a_x_msgresponses[i]=new EmsgrespRec();
          a_x_msgresponses[i].document_id=q_document_id[i];
          if (i<q_score.length) a_x_msgresponses[i].score=q_score[i];
          if (i<q_kb_repository_name.length) a_x_msgresponses[i].kb_repository_name=q_kb_repository_name[i];
          if (i<q_kb_category_name.length) a_x_msgresponses[i].kb_category_name=q_kb_category_name[i];
          if (i<q_document_title.length) a_x_msgresponses[i].document_title=q_document_title[i];
          if (i<q_url.length) a_x_msgresponses[i].url=q_url[i];
          if (i<q_document_last_modified_date.length) a_x_msgresponses[i].document_last_modified_date=q_document_last_modified_date[i];
        }
      }
    }
  }

  /**
   * An overload of the previous method without p_max_findings. It calls get_suggresponse_dtl with
   * fifteen binds, so the database chooses the procedure version by parameter count.
   */
  static public void getSuggresponseDtl(OracleConnection p_conn,BigDecimal p_email_account_id,String p_project_code,String p_persistency_option,BigDecimal p_gmt_offset,String p_character_set,String[] p_msg_data,BigDecimal[] p_msg_count,String[] x_return_status,EmsgrespRec[][] x_msgresponses) throws SQLException
  {
    // Fifteen binds: inputs 1 to 5, scalar outputs 6 to 8 and collections 9 to 15, each one
    // position lower than in the six-input overload.
    String sql_stmt="begin iem_knowledgebase_pub_w.get_suggresponse_dtl(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13, :14, :15); end;";
    OracleCallableStatement cstmt=null;

    ARRAY a_document_id=null;
    ARRAY a_score=null;
    ARRAY a_kb_repository_name=null;
    ARRAY a_kb_category_name=null;
    ARRAY a_document_title=null;
    ARRAY a_url=null;
    ARRAY a_document_last_modified_date=null;

    try
    {
      cstmt=(OracleCallableStatement)p_conn.prepareCall(sql_stmt);
      // Message text at 6 allows up to 32767 characters. Status at 8 allows up to 8.
      cstmt.registerOutParameter(6,Types.VARCHAR,0,32767);
      cstmt.registerOutParameter(7,Types.NUMERIC);
      cstmt.registerOutParameter(8,Types.VARCHAR,0,8);
      cstmt.registerOutParameter(9,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(10,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(11,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(12,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(13,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
      cstmt.registerOutParameter(14,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_300");
      // The date collection moves to 15 here. Keeping it last lets the Timestamp cast line up with
      // the final collection.
      cstmt.registerOutParameter(15,OracleTypes.ARRAY,"JTF_DATE_TABLE");
      cstmt.setBigDecimal(1,p_email_account_id);
      cstmt.setString(2,p_project_code);
      cstmt.setString(3,p_persistency_option);
      cstmt.setBigDecimal(4,p_gmt_offset);
      cstmt.setString(5,p_character_set);
      cstmt.execute();

      if (p_msg_data!=null) p_msg_data[0]=cstmt.getString(6);
      // The count arrives with scale 5, as in the other methods.
      if (p_msg_count!=null) p_msg_count[0]=cstmt.getBigDecimal(7,5);
      if (x_return_status!=null) x_return_status[0]=cstmt.getString(8);
      // Reads positions 9 to 15, matching the shifted registrations above.
      a_document_id=cstmt.getARRAY(9);
      a_score=cstmt.getARRAY(10);
      a_kb_repository_name=cstmt.getARRAY(11);
      a_kb_category_name=cstmt.getARRAY(12);
      a_document_title=cstmt.getARRAY(13);
      a_url=cstmt.getARRAY(14);
      a_document_last_modified_date=cstmt.getARRAY(15);

    }
    catch (SQLException e)
    {
      throw e;
    }
    finally
    {
      if (cstmt!=null) cstmt.close();
    }

    if (x_msgresponses!=null)
    {
      // Same three-way outcome as the other suggestion calls, decided by the document id
      // collection.
      if (a_document_id==null)
        x_msgresponses[0]=null;
      else
      if (a_document_id.length()==0)
        x_msgresponses[0]=new EmsgrespRec[0];
      else
      {
        String[] q_document_id=(String[])a_document_id.getArray();
        String[] q_score=(String[])a_score.getArray();
        String[] q_kb_repository_name=(String[])a_kb_repository_name.getArray();
        String[] q_kb_category_name=(String[])a_kb_category_name.getArray();
        String[] q_document_title=(String[])a_document_title.getArray();
        String[] q_url=(String[])a_url.getArray();
        Timestamp[] q_document_last_modified_date=(Timestamp[])a_document_last_modified_date.getArray();

        EmsgrespRec[] a_x_msgresponses=new EmsgrespRec[q_document_id.length];
        // Holder and local variable share one array, so rows filled in the loop are visible to the
        // caller.
        x_msgresponses[0]=a_x_msgresponses;

        // For example, with 2 document ids and 1 date, row 0 gets the date and row 1 keeps
        // document_last_modified_date null.
        for(int i=0;i<q_document_id.length;i++)
        {
          a_x_msgresponses[i]=new EmsgrespRec();
          a_x_msgresponses[i].document_id=q_document_id[i];
          if (i<q_score.length) a_x_msgresponses[i].score=q_score[i];
          if (i<q_kb_repository_name.length) a_x_msgresponses[i].kb_repository_name=q_kb_repository_name[i];
          if (i<q_kb_category_name.length) a_x_msgresponses[i].kb_category_name=q_kb_category_name[i];
          if (i<q_document_title.length) a_x_msgresponses[i].document_title=q_document_title[i];
          if (i<q_url.length) a_x_msgresponses[i].url=q_url[i];
          if (i<q_document_last_modified_date.length) a_x_msgresponses[i].document_last_modified_date=q_document_last_modified_date[i];
        }
      }
    }
  }
}
