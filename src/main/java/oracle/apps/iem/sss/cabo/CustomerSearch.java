/*
 * Backs a customer search page: static handlers read request parameters, run a count query and a
 * select query against hz_parties, and expose the rows as a paged data set. doSearch and
 * getTableData write error text into the page properties EHError and EHErrorType, and getErrorData
 * reads them back as an error flag, type and message. doGoto stores the requested start row in the
 * page property tablestart, which getTableData reads to position the myTable window it returns.
 * getUpdateData echoes the entered search fields so the form can show them again.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.Types;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class CustomerSearch
{
  public static final String RCS_ID = "$Header: CustomerSearch.java 120.1 2007/12/20 03:40:02 builduser ship $";
  
  /** getParameterValues
    *    START - zero based index to start looking for parameterName
    *    END - zero based index to stop looking for parameterName
    **/
  
  public static String[] getParameterValues( FrameworkContext cont , String parameterName , int Start, int End )
  {
    // Collects the values of indexed parameters named like "name:0", "name:1" and so on, for
    // indexes from Start inclusive up to End exclusive.
    ServletRequest servRequest = cont.getServletRequest();
    Vector pValues = new Vector();
    String tempValue = null;
    
    // Null or empty values are skipped, so with Start 0 and End 3, an empty "x:1" gives only the
    // values of "x:0" and "x:2".
    for( int i = Start; i < End ; i++ )
    {
      tempValue = servRequest.getParameter( parameterName + ":" + (new Integer(i)).toString() );
      if( tempValue != null && ! tempValue.equals( "" ) )
      { pValues.addElement( tempValue ); }
    } // End FOR
    
    // The result is sized to the kept values, so it is an empty array, never null, when none are
    // found.
    String[] returnValues = new String[pValues.size()];
    
    for( int i = 0; i < pValues.size(); i++ )
      returnValues[ i ] = (String)pValues.elementAt( i );
    
    return returnValues;
  } // End getParameterValues
  
  public static DataObject getErrorData( FrameworkContext cont , Page page , String parameterName , String parameterValue )
  {
    // These properties are set by doSearch or getTableData when they detect an error.
    String errorMessage = page.getProperty("EHError");
    String errorType = page.getProperty("EHErrorType");
    DictionaryData data = new DictionaryData();
    
    // A null or empty message counts as no error, and then only the error flag is put, with no
    // type or message keys.
    if( errorMessage != null && !errorMessage.equals("") )
    {
      data.put("error" , Boolean.TRUE );
      data.put("errorType" , errorType );
      data.put("errorMessage" , errorMessage );
    } // End IF
    else
    { data.put("error" , Boolean.FALSE ); }
    
    return data;
  }
  
  /**
   * The goto event: moves the table to the requested start row.
   **/
  
  public static EventResult doGoto( FrameworkContext cont , Page page , PageEvent event ) throws Throwable
  {
    EventResult result = new EventResult();
    // The "value" parameter of the event carries the 1-based row the table should start at.
    String tableStart = event.getParameter("value");
    
    // A missing value leaves any earlier tablestart in place, so the table stays where it was.
    if( tableStart != null )
    { page.setProperty( "tablestart" , tableStart ); } // End IF
        
    // Output
    result.setProperty("SEARCHSELECTION",cont.getServletRequest().getParameter("searchField"));
    // The result text is only a description; the row change takes effect when getTableData reads
    // tablestart.
    result.setResult("event: move to row " + tableStart );
    return result;
  }

  /**
   * The search event: reports a data validation error, if any, and keeps the search selection.
   **/
  public static EventResult doSearch( FrameworkContext cont , Page page , PageEvent event ) throws Throwable
  {
    EventResult result = new EventResult();
    // The chosen search field is passed back as SEARCHSELECTION so the page keeps the same radio
    // choice.
    String tempSearchValue =  cont.getServletRequest().getParameter("searchField");
    
    MessageManagerInter mm = Architecture.getMessageManagerInstance();
    // The dataValidationError parameter is trimmed and used as a message key; an empty looked-up
    // text means validation passed.
    String dataValidationError = mm.getMessage(((cont.getServletRequest().getParameter("dataValidationError")).trim()) );

    if( !dataValidationError.equals("") )
    { 
      // Recording the error here lets getErrorData show it and also makes getTableData skip the
      // query.
      page.setProperty("EHError",dataValidationError);
      page.setProperty("EHErrorType", "error"); 
    }

    result.setProperty("SEARCHSELECTION",tempSearchValue);
    
    return result;
  }

  public static DataObject getTableData( FrameworkContext cont , Page page , String parameterName , String parameterValue )
  {

    // Null parameters become "" so the equals checks below cannot fail on null.
    String searchField = cont.getServletRequest().getParameter("searchField");
    searchField = ( searchField == null )? "" : searchField;

    String isSearch = cont.getServletRequest().getParameter("isSearch");
    isSearch = ( isSearch == null )? "" : isSearch;


    OracleConnection conn = null;
    OraclePreparedStatement cStmt = null;
    OracleResultSet cRS = null;
    OraclePreparedStatement dStmt = null;
    OracleResultSet dRS = null;
    int rowCount = 0;
    String partyNumber = null;
    String partyName = null;
    String partyType = null;
    myTable tData = null;
    
    String customerName =  cont.getServletRequest().getParameter("customerName");
    String firstName =  cont.getServletRequest().getParameter("firstName");
    String lastName =  cont.getServletRequest().getParameter("lastName");
    String customerNumber =  cont.getServletRequest().getParameter("customerNumber");

    // Each entered value is trimmed and gets a trailing % for a prefix match, so " smi " becomes
    // "smi%" while "smi%" stays as it is; a value that is blank after trimming stays "".
    if( ( customerName != null ) && ( !customerName.equals("") ) )
    {
      customerName = customerName.trim();
      if( !customerName.equals("") && customerName.charAt(customerName.length() - 1) != '%' )
      { customerName += "%"; }
    }

    if( ( firstName != null ) && ( !firstName.equals("") ) )
    {
      firstName = firstName.trim();
      if( !firstName.equals("") && firstName.charAt(firstName.length() - 1) != '%' )
      { firstName += "%"; }
    }
    
    if( ( lastName != null ) && ( !lastName.equals("") ) )
    {
      lastName = lastName.trim();
      if( !lastName.equals("") && lastName.charAt(lastName.length() - 1) != '%' )
      { lastName += "%"; }
    }

    if( ( customerNumber != null ) && ( !customerNumber.equals("") ) )
    {
      customerNumber = customerNumber.trim();
      if( !customerNumber.equals("") && customerNumber.charAt(customerNumber.length() - 1) != '%' )
      { customerNumber += "%"; }
    }

    String countSQLBase =  "select count(*) from hz_parties ";
    String selectSQLBase = "select party_number, party_name, party_type from hz_parties ";
    String whereSQL = "";
    String orderSQL = "";
    StringBuffer SQLQueryBuf = new StringBuffer();
    StringBuffer SQLCountBuf = new StringBuffer();
    // The same validation key as in doSearch is looked up again, so a validation error stops the
    // query here as well.
    String dataValidationError = cont.getServletRequest().getParameter("dataValidationError");
    dataValidationError = ( dataValidationError == null )? "" : dataValidationError;
    MessageManagerInter mm = null;
    String message = "";
    try
    {
      // If the message lookup throws, the exception text is recorded as the error, but message
      // stays "" and the search still runs.
      mm = Architecture.getMessageManagerInstance();
      message = mm.getMessage( dataValidationError );      
    }
    catch( Exception e )
    {            
      String errorMessage = e.getMessage();
      
      if( ( errorMessage != null ) && !errorMessage.equals("") )
      {
          page.setProperty("EHError",errorMessage);
          page.setProperty("EHErrorType", "error"); 
      } // End If
    }
    
    // A non-empty validation message skips both queries, so the method returns null.
    if( ! message.equals("") )
    { 
        page.setProperty("EHError",message);
        page.setProperty("EHErrorType", "error"); 
    } // End If
    else
    {
      // Each branch chooses the where and order clauses, and the binding code further down must
      // set the same placeholders in the same order.
      if( searchField.equals("rCustomerName") )
      {
        whereSQL = "where UPPER(party_name) like UPPER(:1)";
        orderSQL="order by UPPER(party_name), UPPER(party_type), party_number";
      }
      else if( searchField.equals("rLastName") )
      {
        // A last name alone, or with a first name, binds the last name as :1; only when the last
        // name is empty does the first name become :1.
        if( ( lastName != null ) && ( !lastName.equals("") ) )
        { 
          if( ( firstName != null ) && ( !firstName.equals("") ) )
          { whereSQL = "where UPPER(person_last_name) like UPPER(:1)"+
                       "and UPPER(person_first_name) like UPPER(:2)"; }
          else
          { whereSQL = "where UPPER(person_last_name) like UPPER(:1)"; }
        }
        else
        { whereSQL = "where UPPER(person_first_name) like UPPER(:1)"; }
        orderSQL="order by UPPER(party_name), UPPER(party_type), party_number";
      }
      else if( searchField.equals("rCustomerNumber") || isSearch.equals("true"))
      {
        // Only the bound value is upper-cased here, so party_number is matched as stored.
        whereSQL = "where party_number like UPPER(:1)";
        orderSQL="order by party_number, UPPER(party_name), UPPER(party_type)";
      }
  
      // When no branch matched, both clauses stay empty, so the queries return every party with no
      // ordering and no values are bound.
      SQLQueryBuf.append( selectSQLBase );
      SQLQueryBuf.append( whereSQL );
      SQLQueryBuf.append( orderSQL );
  
      // The count query reuses the same where clause, so it takes the same bind values as the
      // select.
      SQLCountBuf.append( countSQLBase );
      SQLCountBuf.append( whereSQL );
  
      try
      {    
        conn = ( OracleConnection )TransactionScope.getConnection();

        String countSQL = SQLCountBuf.toString();

        String isqlQuery = SQLQueryBuf.toString();
  
        cStmt = ( OraclePreparedStatement )conn.prepareStatement( countSQL );
        
        if( searchField.equals("rCustomerName") )
        { cStmt.setString( 1 , customerName ); }
        else if( searchField.equals("rLastName") )
        {
          if( ( lastName != null ) && ( !lastName.equals("") ) )
          { 
            if( ( firstName != null ) && ( !firstName.equals("") ) )
            { cStmt.setString( 1 , lastName ); 
              cStmt.setString( 2 , firstName ); }
            else
            { cStmt.setString( 1 , lastName ); }
          }
          else
          { cStmt.setString( 1 , firstName ); }
        }
        else if( searchField.equals("rCustomerNumber") || isSearch.equals("true"))
        { cStmt.setString( 1 , customerNumber ); }
        
        // Column 1 of the count result is defined as BIGINT before execution and then read as an
        // int.
        cStmt.defineColumnType( 1 , Types.BIGINT );
        cRS = ( OracleResultSet )cStmt.executeQuery();
        // An empty result leaves rowCount at 0, which gives an empty data set.
        if ( cRS.next() )
        { rowCount = cRS.getInt( 1 ); }
        
        dStmt = ( OraclePreparedStatement )conn.prepareStatement( isqlQuery );

        if( searchField.equals("rCustomerName") )
        { dStmt.setString( 1 , customerName ); }
        else if( searchField.equals("rLastName") )
        {
          if( ( lastName != null ) && ( !lastName.equals("") ) )
          { 
            if( ( firstName != null ) && ( !firstName.equals("") ) )
            { dStmt.setString( 1 , lastName ); 
              dStmt.setString( 2 , firstName ); }
            else
            { dStmt.setString( 1 , lastName ); }
          }
          else
          { dStmt.setString( 1 , firstName ); }
        }
        else if( searchField.equals("rCustomerNumber") || isSearch.equals("true"))
        { dStmt.setString( 1 , customerNumber ); }
        
        // These Oracle-specific defines give the maximum lengths of the three fetched VARCHAR
        // columns.
        dStmt.defineColumnType( 1 , Types.VARCHAR , 30 );
        dStmt.defineColumnType( 2 , Types.VARCHAR , 360 );
        dStmt.defineColumnType( 3 , Types.VARCHAR , 30 );
        dRS = ( OracleResultSet )dStmt.executeQuery();
  
        // The array is sized by the earlier count; if the select returns fewer rows, the remaining
        // entries stay empty DictionaryData objects.
        DictionaryData[] psaArray = new DictionaryData[ rowCount ];
        
        for( int r = 0; r < rowCount; r++ )
        {
          psaArray[r] = new DictionaryData();
          if ( dRS.next() )
          {
            partyNumber = (dRS.getString(1)==null)? "" : dRS.getString(1);
            partyName = (dRS.getString(2)==null)? "" : dRS.getString(2);
            partyType = (dRS.getString(3)==null)? "" : dRS.getString(3);
  
            // Columns are stored under the keys "1", "2" and "3" in select order, and null columns
            // become "".
            psaArray[r].put( "1" , partyNumber );
            psaArray[r].put( "2" , partyName );
            psaArray[r].put( "3" , partyType );
          } //end if
        } //end for
  
        ArrayDataSet ads = new ArrayDataSet( psaArray );

        String blockValue = null;

        // The page size comes from the general preference, and 5 is used when it is missing or not
        // a number.
        int tempInt = 0;

        try
        { tempInt = Integer.parseInt(GeneralPreference.getDefaultNumRows()); }
        catch( Exception e )
        { tempInt = 5; }

        tData = new myTable( ads , tempInt );

        // tablestart is set by doGoto; without it the window starts at row 1.
        blockValue = page.getProperty("tablestart");


        if( blockValue != null )
        {
          // A tablestart that is not a number leaves the start at 1 and records the parse error
          // message.
          try
          { tData.setStart( Integer.parseInt( blockValue ) ); }
          catch( Exception e )
          { 
            String errorMessage = e.getMessage();
            
            if( ( errorMessage != null ) && !errorMessage.equals("") )
            {
              page.setProperty("EHError",errorMessage);
              page.setProperty("EHErrorType", "error"); 
            }
          }
        }
      } //end try
      catch( Exception e )
      { 
        // A database failure records its message and leaves tData null, or holding the table if
        // the failure came after it was built.
        String errorMessage = e.getMessage();
        
        if( ( errorMessage != null ) && !errorMessage.equals("") )
        {
            page.setProperty("EHError",errorMessage);
            page.setProperty("EHErrorType", "error"); 
        } //end if
      } // end catch
  
      finally
      {
        // Result sets and statements are closed and the connection is handed back to
        // TransactionScope on every path, and any error while doing so is ignored.
        try
        {
          if( cRS != null )
            cRS.close();
          if( cStmt != null )
            cStmt.close();
          if( dRS != null )
            dRS.close();
          if( dStmt != null )
            dStmt.close();
          if( conn != null )
            TransactionScope.releaseConnection( conn );
        } //end try
        catch (Exception e)
        {            
        } //end catch
      } // end finally
    } //end else of if( ! message.equals("") )
    
    // Null is returned when a validation message stopped the search or a failure happened before
    // the table was built.
    return tData;
  } //end DataObject getTableData
  
  /**
   * @param cont Framework Context (Has info about the  request)
   * @param page current Page object (for further information)
   */
  public static DataObject getUpdateData( FrameworkContext cont , Page page , String parameterName , String parameterValue )
  {
    // The raw search fields are returned untrimmed and without the % that getTableData adds.
    String customerName =  cont.getServletRequest().getParameter("customerName");
    String firstName =  cont.getServletRequest().getParameter("firstName");
    String lastName =  cont.getServletRequest().getParameter("lastName");
    String customerNumber =  cont.getServletRequest().getParameter("customerNumber");
    
    DataObject updateData = null;
    
    DictionaryData tuData = new DictionaryData();
    
    // Only null fields are left out, so an empty entry is still returned as "".
    if( customerName != null )
    { tuData.put( "CUSTOMERNAME", customerName ); }
    if( firstName != null )
    { tuData.put( "FIRSTNAME", firstName ); }
    if( lastName != null )
    { tuData.put( "LASTNAME", lastName ); }
    if( customerNumber != null )
    { tuData.put( "CUSTOMERNUMBER", customerNumber ); }
    
    updateData = tuData;
    
    return updateData;
  }
  
  /**
   * Presents one block of rows from a list as a DataSet, with a 1-based start row and a block size
   * that limits how many rows are shown.
   */
  static class myTable implements DataSet
  {
    public myTable( DataObjectList list , int blocksize ) 
    { 
      _list = list;
      _blocksize = blocksize;
    }
    
    public void setStart( int start )
    { _start = start; }
    
    // DataSet members
    public Object selectValue(RenderingContext context, Object selector)
    {
      // The selector must be a String; unknown names return null.
      String sName = (String)selector;
      
      if (sName.equals("data")) // done through getItem
        return this;
      
      if (sName.equals("all"))    // List
        return _list;
      
      if (sName.equals("start"))  // Integer
        return new Integer(_start);
      
      // "max" gives the full list length, while "size" gives the block size and getLength gives
      // the rows in the current window.
      if (sName.equals("max"))    // Integer
        return _list==null ? new Integer(0) : new Integer(_list.getLength());
      
      if (sName.equals("size"))   // Integer
        return new Integer(_blocksize);
      
      // A selector such as "item3" is passed to getItem(3), which is relative to the window; a
      // suffix that is not a number, or an out-of-range index, gives null.
      if (sName.startsWith("item"))
      {
        try 
        { return getItem(Integer.parseInt(sName.substring(4))); } 
        catch (Exception e){}
      }
      
      return null;
    }
    
    // DataObjectList members
    public DataObject getItem(int index)
    { return _list.getItem(index + _start - 1); }
    
    /**
     * The count runs from the start row to the end of the list, capped by the block size when that
     * is positive.
     */
    public int getLength()
    {
      if (_list==null)
        return 0;
      
      // With 12 rows and a block size of 5, a start of 1 gives 12 capped to 5, while a start of 11
      // gives 12 - 11 + 1 = 2.
      int cnt = _list.getLength() - _start + 1;
      if (_blocksize>0)
        return (_blocksize < cnt) ? _blocksize : cnt;
      
      return cnt;
    }
    
  // Data Members
    private DataObjectList _list;
    /**
     * Start is 1-based, which is why getItem subtracts 1 when mapping to the list's zero-based
     * index.
     */
    private int _start=1;
    private int _blocksize;
  }
  
  
  /**
   * SelectedList: A class which wraps a custom selected list.
   **/
  private static final class SelectedList 
    implements DataObjectList
  {
    /**
     * Shows only the listed indices of the wrapped list, in the order given, so item i of this
     * view is item indices[i] of the source.
     */
    public SelectedList(DataObjectList list, int[] indices) 
    { _data = list; _indices = indices; }

    public int getLength() 
    { return _indices.length; }

    public DataObject getItem(int i) 
    { return _data.getItem(_indices[i]); }

    private final DataObjectList _data;
    private final int[] _indices;
  }
  
} //end class CustomerSearch
