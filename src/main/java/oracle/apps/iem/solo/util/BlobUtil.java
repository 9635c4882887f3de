package oracle.apps.iem.solo.util;

import java.sql.SQLException;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * Keeps one blob per key in the cache table IEM_BLOB_CACHE: a saved draft under its message key,
 * a merged document under the agent's resource id. store replaces what the key held.
 */
public class BlobUtil
{
  private static final String SQL_SELECT = "SELECT DATA FROM IEM_BLOB_CACHE WHERE KEY_ID = ?";
  private static final String SQL_UPDATE = "UPDATE IEM_BLOB_CACHE SET DATA = ?, LAST_UPDATE_DATE = SYSDATE WHERE KEY_ID = ?";
  private static final String SQL_INSERT = "INSERT INTO IEM_BLOB_CACHE (KEY_ID, DATA, LAST_UPDATE_DATE) VALUES (?, ?, SYSDATE)";

  public BlobUtil()
  {
  }

  /**
   * @return the bytes stored under key, or null when nothing is stored
   */
  public byte[] retrieve(OracleConnection conn, long key) throws SQLException
  {
    OraclePreparedStatement pst = (OraclePreparedStatement) conn.prepareStatement(SQL_SELECT);
    try
    {
      pst.setLong(1, key);
      OracleResultSet rs = (OracleResultSet) pst.executeQuery();
      // Only the first row counts. The result is null when no row has the key, or when DATA is SQL
      // NULL.
      byte[] data = rs.next() ? rs.getBytes(1) : null;
      rs.close();
      return data;
    }
    finally
    {
      pst.close();
    }
  }

  public void store(OracleConnection conn, long key, byte[] data) throws SQLException
  {
    OraclePreparedStatement pst = (OraclePreparedStatement) conn.prepareStatement(SQL_UPDATE);
    try
    {
      pst.setBytes(1, data);
      pst.setLong(2, key);
      // No row updated means the key is new, so the blob is inserted instead.
      if (pst.executeUpdate() == 0)
      {
        // The update statement is closed here because finally closes only the statement pst refers
        // to.
        pst.close();
        pst = (OraclePreparedStatement) conn.prepareStatement(SQL_INSERT);
        pst.setLong(1, key);
        pst.setBytes(2, data);
        pst.executeUpdate();
      }
    }
    finally
    {
      pst.close();
    }
  }
}
