/*
 * Searches current employees by one criterion at a time and returns a page of matches as
 * EmployeeInfo objects. A caller sets one or more of the public criterion fields and a row range
 * with setRangeForEmp, then calls getEmpInfoV. getEmpInfoV borrows a connection from
 * TransactionScope, builds the SQL, binds the criterion as an upper-cased prefix pattern and walks
 * the result set. Rows inside the range go into a shared vector, and every row is counted so
 * getTotalEmpRows can report the full match count afterwards. The vector is filled once; later
 * calls return it as it is unless it is still empty.
 */
package oracle.apps.iem.solo.customer;

import java.sql.Types;
import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class EmployeeSearch
{
  public final static String RCS_ID =
    "$Header: EmployeeSearch.java 120.0.12020000.2 2013/01/22 12:03:34 jdoe noship $";
  public final static boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");

  // Use for searching in employee information

  public String empName = null;
  /**
   * Read only together with empLastName; set on its own it adds no condition to the query.
   */
  public String empFirstName = null; // Required for execution of last name first name query
  public String empLastName = null;
  public String empNumber = null;
  public String empEmailAddress = null;
  public String empPhone = null;
  public String empAddress = null;

  public String empID = null;
  /**
   * Lowest-priority criterion, applied only when every other criterion field except empFirstName
   * is null.
   */
  public String empPosition = null;

  /**
   * Filled by processEmpQuery with one EmployeeInfo per row inside the requested range; while it
   * is empty, getEmpInfoV runs the query again.
   */
  private Vector m_EmpInfoV = new Vector();  // Employee info

  // Index to collect employee information

  private int m_beginEmpIndex = -1;
  /**
   * Zero-based, inclusive bounds of the rows to collect, set by setRangeForEmp; with the default
   * -1 pair no row is skipped and none is collected, but the total is still counted.
   */
  private int m_endEmpIndex = -1;
  /**
   * Stays -1 until a result set has been read to its end; after that it holds the number of rows
   * read, including those skipped before and after the range.
   */
  private int m_totalEmpRows = -1;
  private boolean m_empQueryOnly = false;

  /**
   * Builds the SELECT over an inner view joining each employee's current primary assignment to an
   * optional work phone, location and position, then filters on the first non-null criterion in
   * the order name, email, phone, address, number, last name (plus first name), position; with no
   * criterion set the WHERE clause is omitted and every row is returned.
   */
  private String constructQueryForEmp()
  {
    EMCLogger.out("Inside EmployeeSearch. constructQueryForEmp. Before constructing the query");
      StringBuffer tmp = new StringBuffer("SELECT" +
 " party_id," +
 " party_name," +
 " last_name," +
 " first_name," +
 " employee_number," +
 " email_address," +
 " phone_number," +
 " address," +
 " position_name" +
" FROM" +
 " (SELECT hr.party_id    party_id," +
 " first_name || ' ' || last_name  party_name," +
 " last_name," +
 " first_name," +
 " employee_number," +
 " hr.email_address email_address," +
 " pho.phone_number phone_number," +
  " ad.address_line_1"+
         " ||"+
          " decode ( ad.address_line_2," +
                  " NULL," +
                  " NULL," +
                  " ';' || ad.address_line_2"+
               " ) "+
         " ||"+
          " decode ( ad.address_line_3," +
                  " NULL," +
                  " NULL," +
                  " ';' || ad.address_line_3"+
              " )"+
         " ||"+
          " decode ( ad.town_or_city," +
                  " NULL," +
                  " NULL," +
                  " ';' || ad.town_or_city"+
              " ) "+
         " ||"+
          " decode ( ad.country," +
                  " NULL," +
                  " NULL," +
                  " ';' || ad.country"+
              " ) "+
         " ||"+
         " decode ( ad.postal_code,"+
                 " NULL," +
                 " NULL," +
                 " ';' || ad.postal_code"+
               ") address,"+
 " pos.name position_name"+
 "         FROM per_workforce_current_x hr," +
            " per_phones pho," +
            " hr_locations_all ad," +
           "  per_all_assignments_f assign," +
           "  per_positions pos" +
            "  WHERE hr.person_id   = pho.parent_id(+)"+
            "  AND pho.parent_table(+) ='PER_ALL_PEOPLE_F'"+
           "  AND sysdate BETWEEN pho.date_from(+)"+
           "  AND nvl(pho.date_to(+),   sysdate)"+
           "  AND ad.location_id(+)      = hr.location_id"+
           "  AND pho.phone_type(+)='W1'"+
           "  AND nvl(ad.business_group_id(+),nvl(hr_general.get_business_group_id,-99))"+
               "     =nvl(hr_general.get_business_group_id,nvl(ad.business_group_id(+),-99))"+
           "  AND assign.person_id = hr.person_id" +
           "  AND sysdate BETWEEN assign.effective_start_date AND assign.effective_end_date" +
           "  AND assign.primary_flag='Y'" +
           "  AND assign.assignment_type='E'"+
           "  AND hr.assignment_Type='E'"+
           "  AND assign.position_id=pos.position_id(+)"+
           " )");

    if (empName != null)
    {
      // Comparing UPPER(column) with an upper-cased pattern makes the match case-insensitive;
      // whatever their numbers, the placeholders are bound by order of appearance, so empQuery
      // fills them as parameters 1 and 2.
      tmp.append(" WHERE UPPER(party_name) LIKE :1");
    }  
    else if (empEmailAddress != null)
    {
      tmp.append(" WHERE UPPER(email_address) LIKE :2");
    }  
    else if (empPhone != null)
    {
      // Phone and employee number are compared as stored, so their patterns are bound without
      // upper-casing.
      tmp.append(" WHERE phone_number LIKE :3");
    } 
    else if (empAddress != null)
    {
      tmp.append(" WHERE UPPER(address) LIKE :4");
    }
    else if (empNumber != null)
    {
      tmp.append(" WHERE employee_number LIKE :5");
    } 
    else if (empLastName != null)
    {
      tmp.append(" WHERE UPPER(last_name) LIKE :6");
      // The first-name filter is only ever added on top of a last-name filter.
      if (empFirstName != null)
      {
        tmp.append(" AND UPPER(first_name) LIKE :7");
      }  
    }
     else if (empPosition != null)
    {
      tmp.append(" WHERE UPPER(position_name) LIKE :5");
    }        
    

    // Sorting by name gives the row order that the indexes passed to setRangeForEmp count along.
    tmp.append(" ORDER BY party_name");
    
    EMCLogger.out("Inside EmployeeSearch. constructQueryForEmp. Final query = " + tmp.toString());

    return tmp.toString();
  }
  
  /**
   * Does the employee query execution and populates the data into the vector so that they
   * can be displayed on the screen. Uses JDBC for executing the query.
   */

  private boolean empQuery(OracleConnection conn) throws Exception
  {
    EMCLogger.out("Inside EmployeeSearch. empQuery.");

    // Returned to executeQuery; any exception while binding, executing or reading ends in false
    // and marks the transaction rollback-only.
    boolean bSuccess = false;

    OraclePreparedStatement pstmt = null;
    OracleResultSet rs = null;

    String sql = constructQueryForEmp();

    EMCLogger.out("Inside EmployeeSearch. empQuery. sql = " + sql);

    try
    {
      pstmt = (OraclePreparedStatement)conn.prepareStatement (sql);

      // Bind the parameters

      if (empName != null)
      {
        EMCLogger.out("Inside EmployeeSearch. empQuery. Inside empName != null");

        // A trailing % is appended when missing so the value works as a prefix: 'smi' is bound as
        // 'SMI%', while 'smi%' or 's%th%' is only upper-cased.
        if (empName.endsWith("%"))
        {
           pstmt.setString(1, empName.toUpperCase());  
        }   
        else
        {
           pstmt.setString(1, empName.toUpperCase() + "%");    
        }
      }
      else if (empLastName != null && empEmailAddress == null && empPhone == null &&
               empAddress == null && empNumber == null)
      {
        // Last name is used only when none of the email, phone, address or number criteria is set;
        // a first name, when given, fills the second placeholder.
        EMCLogger.out("Inside EmployeeSearch. empQuery. Inside empLastName != null");

        if (empLastName.endsWith("%"))
        {
           pstmt.setString(1, empLastName.toUpperCase());  
        }   
        else
        {
           pstmt.setString(1, empLastName.toUpperCase() + "%");    
        }

        if (empFirstName == null)
        {
          // No first name criterion, so the query has no second parameter to bind.
        }
        else if (empFirstName.endsWith("%"))
        {
          EMCLogger.out("Inside EmployeeSearch. empQuery. Inside empFirstName != null");

          pstmt.setString(2, empFirstName.toUpperCase());  
        }   
        else
        {
          pstmt.setString(2, empFirstName.toUpperCase() + "%");    
        }
      }
      else if (empNumber != null)
      {
        EMCLogger.out("Inside EmployeeSearch. empQuery. Inside empNumber != null");

        // Employee number keeps its case; only the trailing % is added.
        if (empNumber.endsWith("%"))
        {
           pstmt.setString(1, empNumber);  
        }   
        else
        {
           pstmt.setString(1, empNumber + "%");    
        }
        
      }
      else if (empEmailAddress != null)
      {
        EMCLogger.out("Inside EmployeeSearch. empQuery. Inside empEmailAddress != null");

        if (empEmailAddress.endsWith("%"))
        {
           pstmt.setString(1, empEmailAddress.toUpperCase());  
        }   
        else
        {
           pstmt.setString(1, empEmailAddress.toUpperCase() + "%");    
        }
        
      }
      else if (empPhone != null)
      {
        EMCLogger.out("Inside EmployeeSearch. empQuery. Inside empPhone != null");

        if (empPhone.endsWith("%"))
        {
           pstmt.setString(1, empPhone);  
        }   
        else
        {
           pstmt.setString(1, empPhone + "%");    
        }
      }
      else if (empAddress != null)
      {
        EMCLogger.out("Inside EmployeeSearch. empQuery. Inside empAddress != null");

        if (empAddress.endsWith("%"))
        {
           pstmt.setString(1, empAddress.toUpperCase());  
        }   
        else
        {
           pstmt.setString(1, empAddress.toUpperCase() + "%");    
        }
      }
      else if (empPosition != null)
      {
        EMCLogger.out("Inside EmployeeSearch. empQuery. Inside empPosition != null");

        if (empPosition.endsWith("%"))
        {
           pstmt.setString(1, empPosition.toUpperCase());  
        }   
        else
        {
           pstmt.setString(1, empPosition.toUpperCase() + "%");    
        }
      }

      // The Oracle driver is told the type and maximum length of each select-list column in order
      // (id as a number, then name, last name, first name, number, email, phone, address,
      // position), so it fetches them with those types and sizes.
      pstmt.defineColumnType(1, Types.NUMERIC);
      pstmt.defineColumnType(2, Types.VARCHAR, 300);
      pstmt.defineColumnType(3, Types.VARCHAR, 150);
      pstmt.defineColumnType(4, Types.VARCHAR, 150);
      pstmt.defineColumnType(5, Types.VARCHAR, 30);
      pstmt.defineColumnType(6, Types.VARCHAR, 240);
      pstmt.defineColumnType(7, Types.VARCHAR, 60);
      pstmt.defineColumnType(8, Types.VARCHAR, 2000);
      pstmt.defineColumnType(9, Types.VARCHAR, 240);

      rs = (OracleResultSet)pstmt.executeQuery();


      // Rows are read while the statement is still open; the finally block closes the result set
      // and statement whether or not this succeeds.
      processEmpQuery(rs, conn);

      bSuccess = true;
    } 
    catch (Exception e)
    {
      EMCLogger.out("Inside Employee Search. empQuery. Exception = " + e.getMessage());
      // Marks the surrounding TransactionScope for rollback; the exception is logged and not
      // rethrown.
      TransactionScope.setRollbackOnly();
      bSuccess = false;
    } 
    finally 
    {
      if (null != rs)
      {
         rs.close();
         rs = null;
      }

      if (null != pstmt)
      {
        pstmt.close();
        pstmt = null;
      }

      // Returning from finally means callers see a boolean rather than an exception when the query
      // fails.
      return bSuccess;
    }
  }
  
  /**
   * Processes the employee query and populates the employee data into the vector so that they can be
   * displayed on the UI.
   */
  private void processEmpQuery(OracleResultSet rs, OracleConnection conn) throws Exception
  {
    EMCLogger.out("Inside Employee Search. processEmpQuery");

    // Zero-based index of the row the next rs.next() produces; once the loop ends it equals the
    // number of rows read.
    int cntr = 0;
    String emp_ID = "";
    String emp_Name = "";
    String emp_LastName = "";
    String emp_FirstName = "";
    String emp_Number = "";
    String emp_Email = "";
    String emp_Phone = "";
    String emp_Address = "";
    String emp_Position = "";

    while (true)
    {
      EMCLogger.out("Inside Employee Search. processEmpQuery. Inside while. cntr = " + cntr);

      // On the first pass, rows before m_beginEmpIndex are read and thrown away: with range (2,
      // 4), rows 0 and 1 are skipped and cntr starts at 2.
      if (cntr == 0)
      {
        // Advance to the desired place to start collecting employee information

        for (int i = 0; i < m_beginEmpIndex; i++)
        {
          rs.next();
          cntr++;
        }
      }

      boolean hasData = rs.next();
      
      // Rows are collected while cntr is within the inclusive end, so range (2, 4) yields rows 2,
      // 3 and 4; later rows are still read, but only to count them.
      if (hasData && (cntr <= m_endEmpIndex))
      {
        try
        {
          emp_ID = rs.getLong(1) + "";
          emp_Name = rs.getString(2);
          emp_LastName = rs.getString(3);
          emp_FirstName = rs.getString(4);
          emp_Number = rs.getString(5);
          emp_Email = rs.getString(6);
          emp_Phone = rs.getString(7);
          emp_Address = rs.getString(8);
          emp_Position = rs.getString(9);

          EMCLogger.out("Inside Employee Search. processEmpQuery. empID = " + emp_ID +
                        " empName = " + emp_Name + " empLastName = " + emp_LastName + " empFirstName = " + emp_FirstName +
                        " empNumber = " + emp_Number + " empEmail = " + emp_Email + " empPhone = " + emp_Phone +
                        " empAddress = " + emp_Address + " empPosition = " + emp_Position);
        } 
        catch (Exception e)
        {
          EMCLogger.out(e);
        }

        // A null email becomes an empty string; the other columns are passed on as read, possibly
        // null.
        if (emp_Email == null)
        {
          emp_Email = "";
        }

        m_EmpInfoV.addElement(new EmployeeInfo(emp_ID, 
                                               emp_Name, emp_LastName, emp_FirstName, 
                                               emp_Number, emp_Email, emp_Phone, emp_Address, emp_Position));
      }
      else if (!hasData)
      {
        // cntr now holds the rows read, e.g. 25 for a 25-row result whatever the range.
        m_totalEmpRows = cntr;
        break;
      }

      cntr++;
    }
  }
  
  /**
   * Both indexes are zero-based and inclusive; set them before the first getEmpInfoV call, since
   * they are only read while the vector is being filled.
   */
  public void setRangeForEmp(int beginIndex, int endIndex)
  {
    m_beginEmpIndex = beginIndex;
    m_endEmpIndex = endIndex;
  }

  public int getTotalEmpRows()
  {
    return m_totalEmpRows;
  }

  /**
   * Borrows a connection from TransactionScope and hands it back in finally; empQuery's boolean is
   * ignored, and an exception here only marks the transaction rollback-only.
   */
  private void executeQuery() throws Exception
  {
    OracleConnection conn = null;

    try 
    {
      conn = (OracleConnection)TransactionScope.getConnection();
      empQuery(conn);
    }
    catch(Exception exp)
    {
      TransactionScope.setRollbackOnly();
    } 
    finally 
    {
      if (conn != null)
      {
        TransactionScope.releaseConnection(conn);
        conn = null;
      }
    }
  }

  /**
   * The query runs only while the vector is empty, so a search with no rows in range runs again on
   * every call, and criteria changed after a successful fill have no effect.
   */
  public Vector getEmpInfoV() throws Exception
  {   
    if (m_EmpInfoV.size() == 0)
    {
      executeQuery();
      return m_EmpInfoV;
    }
    else
    {
      return m_EmpInfoV;
    }
  }
  
  /**
   * Sample search for the first 11 rows (indexes 0 to 10) whose email matches the given pattern;
   * results and exceptions are discarded.
   */
  public static void main(String[] args)
  {
    EmployeeSearch employeeSearch = new EmployeeSearch();
    
    try
    {
      employeeSearch.setRangeForEmp(0, 10);      
      employeeSearch.empEmailAddress = "iyan%";
      employeeSearch.getEmpInfoV().size();      
      employeeSearch.getTotalEmpRows();      
    }
    catch (Exception e)
    {
    }
  }
}
