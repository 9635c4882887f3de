package oracle.apps.iem.ssa.dbbase;

import java.math.BigDecimal;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;

/**
 * Holds the local java wrapper methods that call into the IEM AMV
 * database procedures.
 *
 */

public class IemAmvPvt
{
  public static final String  RCS_ID = "$Header: IemAmvPvt.java 120.1 2007/12/19 20:24:59 kgscott ship $";



/**
 * Java wrapper for a category record returned by get_categories
 *
 */
   public static class CategoryType
  {
    public BigDecimal category_id;
    public String     category_name;
  }


/**
 * Wrapper method for the Pl/SQL method <code>IEM_AMV_PVT_W.get_categories(...)</code>
 *
 * @param conn                         database connection
 * @param p_root_category              IN BigDecimal
 * @param p_get_hierarchy              IN String
 * @param p_show_counts                IN String
 * @param x_category_rec               OUT'ptr to CategoryType[1][] (java wrapper for the category records)
 * @param x_return_status              OUT'ptr to String[1]
 * @param p_count                      OUT'ptr to BigDecimal[1]
 * @param p_category_level             OUT'ptr to String[1]
 *
 */
  public static void getCategories(OracleConnection conn, BigDecimal p_root_category, String p_get_hierarchy, String p_show_counts, CategoryType[][] x_category_rec, String[]x_return_status, BigDecimal [] p_count, String[] p_category_level ) throws SQLException
  {
      // These locals stay outside the try block because the arrays are read after the statement is
      // closed.
      ARRAY arr0=null;
      ARRAY arr1=null;
      String[] ary1=null;
      BigDecimal[] ary0=null;
      oracle.jdbc.OracleCallableStatement stmt =null;
      try
      {
        stmt =
            (oracle.jdbc.OracleCallableStatement)conn.prepareCall("begin iem_amv_pvt_w.get_categories(:1, :2, :3, :4, :5, :6, :7, :8); end;");
        // Out parameters 4 and 5 are parallel collections, ids and names, that together make up
        // the category records.
        stmt.registerOutParameter(4,OracleTypes.ARRAY,"JTF_NUMBER_TABLE");
        stmt.registerOutParameter(5,OracleTypes.ARRAY,"JTF_VARCHAR2_TABLE_100");
        // Out VARCHAR values are bound with a maximum length of 1000.
        stmt.registerOutParameter(6,OracleTypes.VARCHAR, 0, 1000);
        stmt.registerOutParameter(7, OracleTypes.NUMBER);
        stmt.registerOutParameter(8,OracleTypes.VARCHAR, 0, 1000);

        stmt.setBigDecimal(1,p_root_category);
        stmt.setString(2,p_get_hierarchy);
        stmt.setString(3,p_show_counts);
        stmt.execute();
        arr0 = ( ARRAY )stmt.getARRAY(4);
        arr1 = ( ARRAY )stmt.getARRAY(5);
        if(x_return_status!= null)
        {
          x_return_status[0] = (String)stmt.getString(6);
        }
        if(p_count!= null)
        {
          // Numbers are read with a scale of 5, so 3 comes back as 3.00000.
          p_count[0] = (BigDecimal)stmt.getBigDecimal(7, 5);
        }
        if(p_category_level!= null)
        {
          p_category_level[0] = (String)stmt.getString(8);
        }
      }
      catch(SQLException e)
      {
        throw e;
      }
      finally
      {
        if ( stmt != null )
        {
          stmt.close();
        }
      }
      // The arrays are read after stmt.close(), so this relies on the returned ARRAY objects still
      // being usable after the statement is closed.
      if ( x_category_rec != null )
      {
        // A null collection gives a null result and an empty collection gives an empty array, so
        // callers can tell the two apart.
        if(arr0 == null )
        {
          x_category_rec[0] = null;
        }
        else if (arr0.length() == 0)
        {
          x_category_rec[0] = new CategoryType[0];
        }
        else
        {
           ary0 = (BigDecimal[]) (BigDecimal[])arr0.getArray();
           ary1 = (String[])arr1.getArray();
           // The id array sets the record count; if there are fewer names than ids, the extra
           // records keep a null name.
           int len=ary0.length;
           CategoryType[] data = new CategoryType[len];
           x_category_rec[0] = data;
           for ( int i = 0; i < len ; i++ )
           {
             data[i] = new CategoryType();
             data[i].category_id = (BigDecimal)ary0[i];
             if(i < ary1.length)
             {
              data[i].category_name = (String)ary1[i];
             }
           }
        }
      }
  }

/**
 * Wrapper method for the Pl/SQL method <code>IEM_AMV_PVT.get_sub_categories(...)</code>
 *
 * @param conn                         database connection
 * @param p_root_category              IN BigDecimal
 * @param p_get_hierarchy              IN String
 * @param p_show_counts                IN String
 * @param p_start_percent              IN BigDecimal
 * @param p_end_percent                IN BigDecimal
 * @param p_level                      IN String
 * @param p_count                      OUT'ptr to BigDecimal[1]
 * @param p_return_status              OUT'ptr to String[1]
 * @param p_percent_categories         OUT'ptr to BigDecimal[1]
 * @param p_percent_subcategory        OUT'ptr to String[1]
 *
 */
  public static void getSubCategories(OracleConnection conn, BigDecimal p_root_category, String p_get_hierarchy, String p_show_counts, BigDecimal p_start_percent, 
                                      BigDecimal p_end_percent, String p_level, BigDecimal [] p_count, String[] p_return_status, 
                                      BigDecimal [] p_percent_categories, String[] p_percent_subcategory ) throws SQLException
  {
     oracle.jdbc.OracleCallableStatement stmt =null;
      try
      {
        stmt =
          (oracle.jdbc.OracleCallableStatement)conn.prepareCall("begin iem_amv_pvt.get_sub_categories(:1, :2, :3, :4, :5, :6, :7, :8, :9, :10); end;");

        // Parameters 1 to 6 are inputs and 7 to 10 are outputs; the bind positions must match the
        // PL/SQL signature.
        stmt.registerOutParameter(7, OracleTypes.NUMBER);
        stmt.registerOutParameter(8,OracleTypes.VARCHAR, 0, 1000);
        stmt.registerOutParameter(9, OracleTypes.NUMBER);
        stmt.registerOutParameter(10,OracleTypes.VARCHAR, 0, 1000);

        stmt.setBigDecimal(1,p_root_category);
        stmt.setString(2,p_get_hierarchy);
        stmt.setString(3,p_show_counts);
        stmt.setBigDecimal(4,p_start_percent);
        stmt.setBigDecimal(5,p_end_percent);
        stmt.setString(6,p_level);
        stmt.execute();

        if(p_count!= null)
        {
          p_count[0] = (BigDecimal)stmt.getBigDecimal(7, 5);
        }
        if(p_return_status!= null)
        {
          p_return_status[0] = (String)stmt.getString(8);
        }
         if(p_percent_categories!= null)
        {
          // The percent of categories is read with scale 5, like the count.
          p_percent_categories[0] = (BigDecimal)stmt.getBigDecimal(9, 5);
        }
        if(p_percent_subcategory!= null)
        {
          p_percent_subcategory[0] = (String)stmt.getString(10);
        }
      }
      catch(SQLException e)
      {
        throw e;
      }
      finally
      {
        if ( stmt != null )
        {
          stmt.close();
        }
      }
  }
}
