/*
 * Reads the codes and meanings of one lookup type from FND_LOOKUPS that are enabled and active
 * today, and returns them as LookupObject entries sorted by meaning.
 */
package oracle.apps.iem.sss;

import java.sql.SQLException;
import java.util.Vector;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;

public class Lookups {

  public static final String RCS_ID = "$Header: Lookups.java 120.1 2007/12/20 03:28:59 appuser ship $";
  public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.admin");
  
  
  /**
   * The constructor ignores its argument; lookups are read only through the static method.
   */
  public Lookups(String lookupType) {}

  public static LookupObject[] getLookupObjects(String lookupType)
    throws FrameworkException, SQLException {

   // A null start or end date is replaced by SYSDATE, so that comparison holds and the row counts
   // as open on that side.
   String select_stmt = "SELECT lookup_code, meaning from FND_LOOKUPS "
		        + "WHERE enabled_flag = 'Y' "
                        + "AND NVL(start_date_active, SYSDATE) <= SYSDATE "
                        + "AND NVL(end_date_active, SYSDATE)   >= SYSDATE "
                        + " AND lookup_type = :1 ORDER BY  meaning";
                
  
    LookupObject lookupObjArr[] = null;
    OracleConnection conn = null;
    OraclePreparedStatement stmt = null;
    OracleResultSet rs = null;

    String tmp = "";
    LookupObject lObj;
   
    conn = (OracleConnection)TransactionScope.getConnection();
    stmt = (OraclePreparedStatement) conn.prepareStatement(select_stmt);
    stmt.setString(1,lookupType);
    // Codes are fetched as up to 30 characters and meanings as up to 80.
    stmt.defineColumnType(1, OracleTypes.VARCHAR,30);
    stmt.defineColumnType(2, OracleTypes.VARCHAR,80);

    try {
      
      rs = (OracleResultSet)stmt.executeQuery();
  
      Vector lookupObjVec = new Vector();

      lObj = null;
      while (rs.next()) {
        lObj = new LookupObject();
        lObj.setLookupCode(rs.getString(1));
        lObj.setMeaning(rs.getString(2));
        lookupObjVec.addElement(lObj);
      }
      int cnt = lookupObjVec.size();
      // null is returned when no lookups match
      if (cnt>0) {
        lookupObjArr = new LookupObject[cnt];
        // Entries are copied in query order, so the array stays sorted by meaning.
        for (int i=0; i<cnt; i++) {
          lookupObjArr[i] = (LookupObject)lookupObjVec.elementAt(i);
        }
      }
    } catch (SQLException e) {
      throw e;
    } catch (Exception e) {
      // SQLException passes through; any other exception is wrapped with the message key
      // IEM_ADMIN_UNEXP_ERROR.
      throw new FrameworkException(e, "IEM_ADMIN_UNEXP_ERROR" );
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (stmt != null) {
        stmt.close();
      }
      TransactionScope.releaseConnection(conn);
    }
    return lookupObjArr;
  }
}
