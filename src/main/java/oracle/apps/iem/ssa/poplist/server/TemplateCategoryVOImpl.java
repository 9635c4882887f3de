/*
 * Fills the template category poplist with rows built in memory from IemAmvPvt.getCategories
 * rather than from the view's own query. initQuery gets the JDBC connection from the transaction
 * and passes one-element arrays for getCategories to fill. It then clears the cache and inserts
 * one row per returned category. Exceptions from the connection step and from the row build are
 * logged at level 5 and not rethrown.
 */
package oracle.apps.iem.ssa.poplist.server;

import java.math.BigDecimal;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.apps.iem.ssa.dbbase.IemAmvPvt;
import oracle.jbo.Row;
import oracle.jdbc.OracleConnection;

/**Pop List VO class
 */
public class TemplateCategoryVOImpl extends OAViewObjectImpl
{
  public static final String RCS_ID = "$Header: TemplateCategoryVOImpl.java 120.1 2007/12/19 20:27:23 dev_three ship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**This is the default constructor (do not remove)
   */
  public TemplateCategoryVOImpl()
  {
  }

  public void initQuery()
  {
    String eventSource = "EMC#TemplateCategoryVOImpl";
    if (isLoggingEnabled(1))
        writeDiagnostics(eventSource, "Enter initQuery", 1);
    
    OracleConnection jdbcCon = null;
    try
    {
        // On failure jdbcCon stays null and is still passed to getCategories below.
        jdbcCon = (OracleConnection)((OADBTransaction)getDBTransaction()).getJdbcConnection();    
    }
    catch(Exception e)
    {
        if (isLoggingEnabled(5))
            writeDiagnostics(eventSource, "Connection Exception : "+e.toString(), 5);
    }
    
    try
    {
        BigDecimal organizationId = new BigDecimal("1.0");
        String childToLeafFlag = "F";
        String startNodeFlag = "F";    
        // One-element arrays receive results from getCategories; only category[0] is read
        // afterwards, and if it is left null the length read below throws and lands in the catch.
        IemAmvPvt.CategoryType[] category[]= new IemAmvPvt.CategoryType[1][];
        String errorString[]= new String[1];          
        BigDecimal categoryId[] = new BigDecimal[1];
        String categoryName[] = new String[1];
      
        IemAmvPvt.getCategories(jdbcCon,organizationId,childToLeafFlag,startNodeFlag,category,errorString,categoryId,categoryName);
        
        IemAmvPvt.CategoryType[] categoryArray = category[0];
        
        int no_of_rows = categoryArray.length;
        // Fetch size 0 keeps the view from querying the database, so only the rows built here are
        // shown; the rows built on the page's last showing go first.
        clearCache();
        setMaxFetchSize(0);
        // Range size equals the row count so every row fits in one range; with 3 categories, rows
        // go to range indexes 0, 1 and 2.
        setRangeSize(no_of_rows);
              
        for (int i = 0; i < no_of_rows; i++)
        {
            // Null IDs and names become empty strings; a non-null ID is stored in its toString
            // form because the row attributes are strings.
            String categoryID = categoryArray[i].category_id == null ? "" : categoryArray[i].category_id.toString();
            String categoryName_rs = categoryArray[i].category_name == null ? "" : categoryArray[i].category_name;

            Row row = createRow();
            row.setAttribute("CategoryId", categoryID);
            row.setAttribute("CategoryName", categoryName_rs);
            insertRowAtRangeIndex(i, row);            
        }
    }
    catch(Exception e)
    {
        if (isLoggingEnabled(5))
            writeDiagnostics(eventSource, "Exception : "+e.toString(), 5);
    }
    if (isLoggingEnabled(1))
        writeDiagnostics(eventSource, "Exit initQuery",1);
  }
}
