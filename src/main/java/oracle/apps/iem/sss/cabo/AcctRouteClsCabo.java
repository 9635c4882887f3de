/*
 * Backs a page that links route classifications to an email account. Static data providers build
 * the account drop-down, a paged table of the account's classifications, the priority drop-downs,
 * the header and an error box. The event handlers save edits, add an association, delete the
 * ticked rows and change priorities, and every one of these ends in updateAcctRouteCls. Request
 * parameters carry accountId and per-row fields named class_table:field:row. Page properties carry
 * shared state: EHError and EHErrorType hold the last error for getErrorData, tablestart holds the
 * paging offset, and hasInput with newClassId keep a pending new classification selected. Database
 * reads take a TransactionScope connection and release it in a finally block.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.iem.sss.AcctRouteClassifications;
import oracle.apps.iem.sss.PriorityClsUpdator;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class AcctRouteClsCabo
{

  public static final String RCS_ID
    = "$Header: AcctRouteClsCabo.java 120.4.12020000.2 2013/04/08 11:57:24 jdoe ship $";

  /**
   * Collects the values of request parameters named paramName:i, for i from lowerBound up to but
   * not including upperBound, in index order. Missing or empty rows are dropped, so a position in
   * the result no longer matches a row number. For example, if only :1 and :3 are set, bounds 0
   * and 4 give a two-element array. When lowerBound is not below upperBound the result is an empty
   * array, not null.
   */
  public static String[] getParameterValues( FrameworkContext ctx, String paramName, int lowerBound, int upperBound )
  {
    ServletRequest req = ctx.getServletRequest();
    String[] ret = null;
    Vector v = new Vector();
    String chkRow = null;

    for( int i = lowerBound; i < upperBound; i++ )
    {
      chkRow = req.getParameter( paramName + ":" + new Integer(i).toString() );

      if( chkRow != null && !chkRow.equals("") )
        v.addElement( chkRow );
    }
    // The array is sized only after filtering, because the number of kept rows is known only once
    // the loop ends.
    ret = new String[ v.size() ];

    for( int i = 0; i < v.size(); i++ )
      ret[i] = (String)v.elementAt(i);

    return ret;
  }


  //myTable class to allow paging
  static class myTable implements DataSet
  {
      /**
       * Holds the whole row list and exposes one page of it. _start is a 1-based row position.
       * _blocksize is the page size, and zero or less means no limit.
       */
      private DataObjectList _list;
      /**
       * Starts at 1, which is the first row, until setStart changes it.
       */
      private int _start = 1;
      private int _blocksize;

      public myTable( DataObjectList list, int size )
      {
          _list = list;
          _blocksize = size;
      }

      /**
       * Takes the 1-based row that the page begins at; getTableData passes the tablestart property
       * here.
       */
      public void setStart( int starticon )
      {
          _start = starticon;
      }

      //implement the interface
      public Object selectValue( RenderingContext rc, Object key )
      {
          //exposed properties
          // data - myTable object
          // all - data object
          // start - starting index
          // max - max children count
          // size - data count in this page
          // item5 - data
          String sKey = (String)key;
          if( sKey.equals("data") )
              return this;
          if( sKey.equals("all") )
              return _list;
          if( sKey.equals("start") )
              return new Integer(_start);
          if( sKey.equals("max") )
              return ( _list == null ? new Integer(0) : new Integer(_list.getLength() ));
          if( sKey.equals("size") )
              return new Integer(_blocksize);
          // A key of the form itemN returns the Nth row of the current page through getItem, so
          // item0 is the row at _start. A suffix that does not parse, as in itemList, falls into
          // the catch and yields null.
          if( sKey.startsWith("item") )
          {
              try
              {
                  int index = Integer.parseInt(sKey.substring(4));
                  return getItem(index);
              }
              catch(Exception exc)
              {
                  return null; //for "itemList", etc
              }
          }
          return null;
      }

      /**
      * returns the item at the given index relative to the current start
      */
      public DataObject getItem( int index )
      {
          // _start is 1-based while the list is 0-based, hence the -1. With _start 11, index 0
          // maps to list element 10 and index 5 maps to element 15.
          return _list.getItem(index + _start - 1);
      }

      public int getLength()
      {
          if( _list == null )
              return 0;
          // Counts the rows left from _start to the end, capped at the page size. For example, 25
          // rows with start 21 and block 10 give max 5, so the length is 5. With start 1, max is
          // 25 and the length is 10.
          int max = _list.getLength() - _start + 1;
          if( _blocksize > 0 )
              return( _blocksize < max ) ? _blocksize : max;
          return max;
      }
  }



  /**
   * Navigation handler. The event's value parameter is the new 1-based start row, stored as
   * tablestart for getTableData to read on the next render. A null value leaves the previous start
   * in place, and the result text is only informational.
   */
  public static EventResult doGoto( FrameworkContext ctx, Page theDoc, PageEvent ev ) throws Throwable
  {
    EventResult result = new EventResult();

    String start = ev.getParameter( "value" );

    if( start != null )
    {
      theDoc.setProperty( "tablestart", start );
    }
    result.setResult( "event: move to row " + start );

    return result;
  }


  /**
   * Builds the account selector. getAcctDict returns a blank first entry plus one entry per
   * account, with the entry matching the accountId parameter marked selected. If that call fails,
   * its message goes to the EHError properties and acctDictArray stays null.
   */
  public static DataObject getDropDownData( FrameworkContext ctx, Page theDoc, String name, String params ) throws Exception
  {
    String error = "";
    String selectedAcctId = null;
    DictionaryData[] acctDictArray = null;
    String dpdn_name = "data";

    // With no accountId, acctId stays null and getAcctDict marks the blank entry selected instead.
    if( ctx.getServletRequest().getParameter("accountId") != null )
    {
      selectedAcctId = ctx.getServletRequest().getParameter("accountId");
    }

    try
    {
      acctDictArray = getAcctDict(selectedAcctId);
    }
     catch(Exception exc)
    {
      if( exc != null )
      {
        error = exc.getMessage();
      }
      if( error != null && !error.equals(""))
      {
        theDoc.setProperty( "EHError", error );
        theDoc.setProperty( "EHErrorType", "error" );
      }
    }

    DataSet ds = new ArrayDataSet( acctDictArray );
    // The entries are exposed under the key data, the name the page binds the drop-down to.
    DataObject o = new DictionaryData( dpdn_name, ds );

    return o;
  }


  // get the table data - the selectValue return myTable object
  // which is a paging wrapper
  public static DataObject getTableData( FrameworkContext ctx, Page theDoc, String tableName, String tableData ) throws Exception
  {
    int blocksize = 0;

    String error = "";

    Vector checkBoxVec = null;

    DictionaryData[] theClsData = null;

    int dictSize = 0;

    AcctRouteClassifications theClass = null;

    String userId = "";

    int max = 0;

    // Loads classifications only when accountId is present and non-empty. A non-numeric id makes
    // parseLong throw into the catch, which reports the message as an error. In every such case
    // theClass stays null, no rows are built and theClsData remains null.
    if( ctx.getServletRequest().getParameter("accountId") != null )
    {
      userId = ctx.getServletRequest().getParameter("accountId");
    }

    if( !userId.equals("") )
    {
      try
      {
        theClass = AcctRouteClassifications.load(Long.parseLong(userId));
      }
       catch(Exception exc)
      {
        if( exc != null )
        {
          error = exc.getMessage();
        }

        if( error != null && !error.equals(""))
        {
          theDoc.setProperty( "EHError", error );
          theDoc.setProperty( "EHErrorType", "error" );
        }
      }

    }
    if( theClass != null )
    {
      // These vectors are parallel: element i of each describes the i-th associated
      // classification, and rowSize rows are read from them. The available vectors instead list
      // the classifications not yet associated.
      Vector classIdVec = theClass.getClassIdVec();
      Vector classNameVec = theClass.getClassNameVec();
      Vector priorityVec = theClass.getpriorityVec();
      Vector enabledVec = theClass.getenabledVec();
      Vector classTypeVec = theClass.getclassTypeVec();
      Vector availableClassIdVec = theClass.getavailableClassIdVec();
      Vector availableClassNameVec = theClass.getavailableClassNameVec();
      int rowSize = theClass.getnumberOfRows();

      max = rowSize;

      // one extra row for adding a new classification
      if( availableClassIdVec.size() > 0 )
      {
        // The extra row sits at index rowSize, after all existing rows. When no unassociated
        // classification is left there is nothing to add, so the array holds the existing rows
        // only.
        theClsData = new DictionaryData[rowSize+1];
      }
      else
      {
        theClsData = new DictionaryData[rowSize];
      }

      final int read_control = 0;

      int dis_control = 0;

      if( dis_control == read_control )
      {
        for( int i=0; i< rowSize; i++ )
        {
          theClsData[i] = new DictionaryData();

          dictSize = 0;

          // childName marks this row as an existing association, as opposed to newData on the
          // extra row.
          theClsData[i].put("childName", "existData");
          theClsData[i].put("data", classNameVec.elementAt(i));

           // DYNAMIC classifications link to a detail page keyed by routeId, and every other type
           // links to one keyed by classId. Both links are passed through
           // ServletSessionManager.getURL.
           if( ((String)classTypeVec.elementAt(i)).equals("DYNAMIC"))
           {
           theClsData[i].put("classLink", ServletSessionManager.getURL("iemrclscdsss.jsp?action=DETAIL&routeId=" + classIdVec.elementAt(i).toString()));
           } else 
           {
           theClsData[i].put("classLink",ServletSessionManager.getURL("iemrclscsss.jsp?action=DETAIL&classId="+classIdVec.elementAt(i).toString()));
           }


          // Stored priorities start at 1, while the priority drop-down is indexed from 0. So
          // priority 3 selects index 2, the entry whose value is 3 in getDropDownPriorityData.
          int index = Integer.parseInt( priorityVec.elementAt(i).toString())-1;

          theClsData[i].put("selectedIndexPriority",new Integer(index));
          theClsData[i].put("classId",classIdVec.elementAt(i).toString());

          theClsData[i].put("dis",Boolean.FALSE);

          // Only the exact string Y counts as enabled; any other value leaves the box unchecked.
          if( ((String)enabledVec.elementAt(i)).equals("Y") )
          {
            theClsData[i].put("isChecked",Boolean.TRUE);

          }
          else
          {
            theClsData[i].put("isChecked",Boolean.FALSE);
          }

          // The script link carries the row's 0-based index. The priority key holds the 1-based
          // row position i+1, not the value from priorityVec.
          theClsData[i].put("changePriority","javascript:changePriority('"+i+"');");
          theClsData[i].put("priority",new Integer(i+1));
        }
      }

      int dropDownId = 0;

      Integer classIdSelectedIndex = new Integer(0);

      // createAssociation sets hasInput to true when a new classification was picked but not yet
      // inserted. Here the chosen id in newClassId becomes its drop-down position so the choice
      // survives the redisplay, and the flag is reset so it applies to one render only.
      String inputClass = theDoc.getProperty("hasInput");

       if( inputClass != null && inputClass.equals("true"))
       {
        String classListId = theDoc.getProperty("newClassId");
        // getIndex returns a 1-based position in availableClassIdVec, matching a drop-down whose
        // first entry is blank. It returns 0, the blank entry, when the id is absent.
        classIdSelectedIndex =getIndex(classListId, availableClassIdVec,"long");
        theDoc.setProperty("hasInput","false");
       }

      if ( availableClassIdVec.size() > 0 )
      {
         // Builds the new-classification row. classId is the literal true, which doUpdate looks
         // for in the last posted row to decide whether to run createAssociation. The row defaults
         // to enabled, and rowCount is the number of rows including this one.
         theClsData[rowSize] = new DictionaryData();

         theClsData[rowSize].put("childName", "newData");
         theClsData[rowSize].put("classId",new String("true"));
         theClsData[rowSize].put("selectedIndexclassName", classIdSelectedIndex);
         theClsData[rowSize].put("isChecked",Boolean.TRUE);
         theClsData[rowSize].put("rowCount",Integer.toString(max+1));
         theClsData[rowSize].put("dis",Boolean.TRUE);

      }
    }
    // dataTable holds every row, and myTable serves the page that starts at tablestart.
    DataSet dataTable = new ArrayDataSet(theClsData);

    String blockSize = null;

    int pageCtrl = 0;

    try
    {
      // Page size comes from the default-rows preference. If reading or parsing it fails, the page
      // size falls back to 10.
      pageCtrl = Integer.parseInt(GeneralPreference.getDefaultNumRows());
    }
    catch( Exception exc )
    {
      pageCtrl = 10;
    }
    myTable ml = new myTable( dataTable, pageCtrl );

    // An unparsable tablestart is printed and ignored, so the page starts at row 1.
    String tablestart = theDoc.getProperty("tablestart");

    if( tablestart != null )
    {
      try
      {
        ml.setStart(Integer.parseInt(tablestart));
      }
       catch( Exception exp )
      {
        exp.printStackTrace();
      }
    }

    return  ml;
  }



  /**
   * Adds the classification chosen in the last table row, at index rowCount-1, to the account. A
   * blank choice returns true without inserting. Otherwise the choice is recorded in hasInput and
   * newClassId, and the fields are checked in order: account, class, priority, enabled. The first
   * blank field sets a message and returns true without inserting. Only an exception returns
   * false, and that makes doUpdate skip saving the other rows.
   */
  private boolean createAssociation( FrameworkContext ctx, Page theDoc )
  {
    String acctId = "";

    String errorMsg = "";

    int rowCount = 1;

    AcctRouteClassifications theClass = null;

    MessageManagerInter msgMngr = null;

    try
    {
      msgMngr = Architecture.getMessageManagerInstance();
    }
     catch(Exception exp)
    {
      // no message manager available
      msgMngr = null;
    }

    // This parse is outside any try, so a missing or non-numeric rowCount throws out of the method
    // to the caller.
    rowCount = Integer.parseInt(ctx.getServletRequest().getParameter("rowCount"))-1;

    String classId = "";
    String className = "";
    String priority = "";
    String enable = "Y";

    AcctRouteClassifications addClass = new AcctRouteClassifications();

    if( ctx.getServletRequest().getParameter("class_table:className:"+rowCount)!= null )
    {
      className = ctx.getServletRequest().getParameter("class_table:className:"+rowCount);
    }

    if( className.trim().equals(""))
    {
      theDoc.setProperty("hasInput","false");
      return(true);
    }
    else
    {
      theDoc.setProperty("hasInput","true");
      theDoc.setProperty("newClassId",className);
    }

    if( ctx.getServletRequest().getParameter("accountId") != null )
    {
      acctId = ctx.getServletRequest().getParameter("accountId");
    }

    if( ctx.getServletRequest().getParameter("class_table:className:"+rowCount)!= null )
    {
      className = ctx.getServletRequest().getParameter("class_table:className:"+rowCount);
    }



    if( ctx.getServletRequest().getParameter("class_table:priority:"+rowCount)!= null )
    {
      priority = ctx.getServletRequest().getParameter("class_table:priority:"+rowCount);
    }
    // The enabled checkbox is posted only when ticked, so the parameter's presence, not its value,
    // decides Y or N.
    if( ctx.getServletRequest().getParameter("class_table:enabled:"+rowCount)!= null )
    {
      enable = "Y";
    }
    else
    {
      enable ="N";
    }

    try
    {
      // Only the first blank field is reported. The message text is looked up by key through the
      // message manager.
      if( acctId.trim().equals(""))
      {
        errorMsg = msgMngr.getMessage("IEM_ADMIN_ACCOUNT_NOT_EXIST");
        theDoc.setProperty( "EHError", errorMsg );
        theDoc.setProperty( "EHErrorType", "error" );
      }
      else if( className.trim().equals(""))
      {
        errorMsg = msgMngr.getMessage("IEM_ADMIN_CLASS_NOT_EXIST");
        theDoc.setProperty( "EHError", errorMsg );
        theDoc.setProperty( "EHErrorType", "error" );
      }
      else if( priority.trim().equals(""))
      {
        errorMsg = msgMngr.getMessage("IEM_ADMIN_CLASS_NO_PRIORITY");
        theDoc.setProperty( "EHError", errorMsg );
        theDoc.setProperty( "EHErrorType", "error" );
      }
      else if( enable.trim().equals(""))
      {
        errorMsg = msgMngr.getMessage("IEM_ADMIN_CLASS_NO_ENABLED");
        theDoc.setProperty( "EHError", errorMsg );
        theDoc.setProperty( "EHErrorType", "error" );
      }
      else
      {
        // The ids and the priority are parsed as long, so non-numeric text throws into the catch
        // below. After a successful insert, hasInput is cleared so the next table render starts
        // the new row at its blank entry.
        AcctRouteClassifications.insert(Long.parseLong(acctId.trim()),Long.parseLong(className.trim()),Long.parseLong(priority.trim()),enable);
        theDoc.setProperty("hasInput","false");
      }

      return(true);
    }
     catch(Exception exc)
    {
      if( exc != null )
      {
        errorMsg = exc.getMessage();
      }
      if( errorMsg != null && !errorMsg.equals(""))
      {
        theDoc.setProperty( "EHError", errorMsg );
        theDoc.setProperty( "EHErrorType", "error" );
      }

      return(false);
    }
  }



  /**
   * Builds the header data for the selected account. HEADER is the IEM_ADM_CLASS_ASSO message,
   * followed by a comma and the account's email address when the account row exists.
   * EMAILACCOUNTNAME is that address, or the emailAccountName parameter if no row matches.
   * HIDEMAILACCOUNTID echoes accountId, or an empty string when it is missing.
   */
  public static DataObject getUpdateData( FrameworkContext ctx, Page theDoc, String name, String params )
  {
    String acctId = ctx.getServletRequest().getParameter("accountId");
    String error = "";
    // Deleted accounts are excluded, so the header for one shows only the message.
    String sql = "select EMAIL_ADDRESS from iem_mstemail_accounts where email_account_id = :1 and deleted_flag<>'Y'";

    String acctName = ctx.getServletRequest().getParameter("emailAccountName");

    error = theDoc.getProperty("EHError");

    OracleConnection conn = null;

    OraclePreparedStatement pStmt = null;

    OracleResultSet rs = null;

    DictionaryData updateAcct = new DictionaryData();

    int theRow = 0;

    String header = null;

    MessageManagerInter msgMngr = null;

    try
    {
      msgMngr = Architecture.getMessageManagerInstance();

      header  = msgMngr.getMessage("IEM_ADM_CLASS_ASSO");

    }
     catch(Exception exp)
    {
      // no message manager available
      msgMngr = null;
    }

    // An empty or missing accountId skips the lookup, leaving HEADER as the bare message and
    // EMAILACCOUNTNAME unset.
    if( acctId == null || acctId.equals("") )
    {
    }
    else
    {
      try
      {
        conn = ( OracleConnection )TransactionScope.getConnection();
        pStmt = ( OraclePreparedStatement )conn.prepareStatement( sql );
        pStmt.setString( 1, acctId );
        // Declares the column's type and maximum length to the Oracle driver before the fetch.
        pStmt.defineColumnType( 1, Types.VARCHAR,256);
        rs = ( OracleResultSet )pStmt.executeQuery();
        if( rs.next() )
        {
          acctName = rs.getString(1) ;
          header = header +  ", " + acctName;

        }
        updateAcct.put("EMAILACCOUNTNAME",acctName);
      }
       catch( Exception exc )
      {
        if( exc != null )
        {
          error = exc.getMessage();
        }

        if( error != null && !error.equals(""))
        {
          theDoc.setProperty( "EHError", error );
          theDoc.setProperty( "EHErrorType", "error" );
        }
      }
        finally
       {
          // Errors while closing are swallowed, so they cannot replace an error already reported
          // in the catch.
          try
          {
             if( rs != null )
               rs.close();
             if( pStmt != null )
               pStmt.close();
             if( conn != null )
                 TransactionScope.releaseConnection( conn );
          }
           catch( Exception exc1 ) {}
        }

    }

    if( acctId != null )
    {
      updateAcct.put("HIDEMAILACCOUNTID",acctId);
    }
    else
    {
        updateAcct.put("HIDEMAILACCOUNTID","");
    }

    updateAcct.put("HEADER",header);

    return updateAcct;
  }


  /**
   * Saves edits to the account's existing rows and deletes the ticked ones. It reads rowCount and
   * reloads the account to learn whether a trailing new row exists. It then collects each row's
   * classId, priority and enabled state into parallel vectors, gathers the classId of every
   * selected row, and passes both to AcctRouteClassifications.update. It returns false when the
   * account is missing or fails to load, or when the update fails with a non-empty message.
   */
  private boolean updateAcctRouteCls(FrameworkContext ctx, Page theDoc)
  {
    String acctId = "";

    String errorMsg = "";

    int rowCount = 0;

    int pagePer =0;

    // A missing or unparsable rowCount leaves 0, so no rows are collected.
    try
    {
      if( ctx.getServletRequest().getParameter("rowCount")!= null )
      {
        rowCount = Integer.parseInt(ctx.getServletRequest().getParameter("rowCount"));
      }
    }
     catch (Exception ex) {}

    AcctRouteClassifications theClass = null;

    int row_del = 0;

    try
    {
      if( ctx.getServletRequest().getParameter("accountId") != null )
      {
        acctId = ctx.getServletRequest().getParameter("accountId");
      }
    }
     catch( Exception exc )
    {
      if( exc != null )
      {
        errorMsg = exc.getMessage();
      }
      if( errorMsg != null && !errorMsg.equals(""))
      {
        theDoc.setProperty( "EHError", errorMsg );
        theDoc.setProperty( "EHErrorType", "error" );
      }
    }

    if( !acctId.equals("") )
    {
      try
      {
        theClass = AcctRouteClassifications.load(Long.parseLong(acctId));
      }
     catch( Exception exc )
    {
      errorMsg = exc.getMessage();
      if( errorMsg != null && !errorMsg.equals(""))
      {
        theDoc.setProperty( "EHError", errorMsg );
        theDoc.setProperty( "EHErrorType", "error" );
      }
      return(false);
    }
    }

    if( theClass == null )
    {
      return(false);
    }

    try
    {
      pagePer = Integer.parseInt(GeneralPreference.getDefaultNumRows());
    }
     catch (Exception ex)
    {
      if( ex != null )
      {
        errorMsg = ex.getMessage();
      }
      if( errorMsg != null && !errorMsg.equals(""))
      {
        theDoc.setProperty( "EHError", errorMsg );
        theDoc.setProperty( "EHErrorType", "error" );
      }
    }

    // skip the trailing new-classification row
    if( (theClass.getavailableClassIdVec().size() > 0 ) && ( pagePer != rowCount  ) )
    {
      // A posted rowCount equal to the page size is kept as is. For example, with page size 10 and
      // unassociated classifications left, a rowCount of 6 reads rows 0 to 4, while a rowCount of
      // 10 reads rows 0 to 9.
      rowCount = rowCount-1;
    }

    long classId = 0;
    long priority =0;
    String enable;
    Vector classIdUpd = new Vector();

    Vector priorityUpd = new Vector();

    Vector enabledUpd = new Vector();

    Vector classTypeUpd = new Vector();

    AcctRouteClassifications updateAcct = new AcctRouteClassifications();

      try
      {

      if( ctx.getServletRequest().getParameter("accountId") != null )
        {
          acctId = ctx.getServletRequest().getParameter("accountId");
        }

      }
      catch(Exception exc)
      {
        if( exc != null )
        {
          errorMsg = exc.getMessage();
        }
        if( errorMsg != null && !errorMsg.equals(""))
        {
          theDoc.setProperty( "EHError", errorMsg );
          theDoc.setProperty( "EHErrorType", "error" );
        }
      }

    // classId and priority carry over between iterations, so a row without them reuses the
    // previous row's values, or 0 for the first row. Non-numeric values throw out of the method;
    // doUpdate catches that, while doPriorityUpdate and doDel let it propagate.
    for( int i=0; i<rowCount; i++ )
    {
      if( ctx.getServletRequest().getParameter("class_table:classId:"+i)!= null )
      {
        classId = Long.parseLong(ctx.getServletRequest().getParameter("class_table:classId:"+i));
      }

      if( ctx.getServletRequest().getParameter("class_table:priority:"+i)!= null )
      {
        priority = Long.parseLong(ctx.getServletRequest().getParameter("class_table:priority:"+i));

      }
      if( ctx.getServletRequest().getParameter("class_table:enabled:"+i)!= null )
      {
        enable = "Y";
      }
      else
      {
        enable ="N";
      }

      classIdUpd.addElement(new Long(classId));
      priorityUpd.addElement(new Long(priority));
      enabledUpd.addElement(enable);
    }

    updateAcct.setClassIdVec(classIdUpd);
    updateAcct.setpriorityVec(priorityUpd);
    updateAcct.setenabledVec(enabledUpd);
    updateAcct.setemailAccountId(Long.parseLong(acctId));

    // SelectionUtils reads from the request which class_table rows were ticked, and SelectedList
    // exposes only those rows. So classIdArrayDel holds the classId of each selected row, in the
    // order the indices come back.
    ServletRequestDataSet sds = new ServletRequestDataSet( ctx.getServletRequest(), "class_table" );

    int[] selectedIdx = SelectionUtils.getSelectedIndices( sds  );

    DataObjectList list = new SelectedList( sds, selectedIdx );

    int length = list.getLength();

    String[] classIdArrayDel = new String[length];

    for( int i=0; i < length; i++ )
    {
      DataObject dob = list.getItem( i );

     classIdArrayDel[i] = (String)dob.selectValue( null, "classId" );

    }

    try
    {
       // Edits and deletions go through one update call. A failure whose message is null or empty
       // still returns true.
       AcctRouteClassifications.update(updateAcct, classIdArrayDel);
     }
      catch( Exception exc )
    {
      if( exc != null )
      {
        errorMsg = exc.getMessage();
      }
      if( errorMsg != null && !errorMsg.equals(""))
      {
        theDoc.setProperty( "EHError", errorMsg );
        theDoc.setProperty( "EHErrorType", "error" );

        return(false);
      }
    }
    return(true);
   }


  /**
   * Save handler. When the last posted row carries classId true, createAssociation runs first, and
   * the existing rows are saved only if it returned true. Errors reach the page only through the
   * EHError properties; the returned EventResult gets no result text. Instances are created
   * because the helpers are instance methods, and the class keeps no instance state.
   */
  public static EventResult doUpdate( FrameworkContext ctx, Page theDoc, PageEvent ev ) throws Throwable
  {

    EventResult result = new EventResult();

    boolean success = true;

    int rowCount = 0;

    String selectedClass = "";

    AcctRouteClassifications theClass = null;

    // For example, a rowCount of 6 checks class_table:classId:5. Without the parameter, row 0 is
    // checked.
    if( ctx.getServletRequest().getParameter("rowCount")!= null )
      {
        rowCount = Integer.parseInt(ctx.getServletRequest().getParameter("rowCount"))-1;
      }
     if( ctx.getServletRequest().getParameter("class_table:classId:"+rowCount)!= null )
      {
        selectedClass = ctx.getServletRequest().getParameter("class_table:classId:"+rowCount);
      }

     if( selectedClass.equals("true"))
     {
       AcctRouteClsCabo assign = new AcctRouteClsCabo();
       success = assign.createAssociation(ctx,theDoc);
     }


    if( success )
    {
      try
      {
      AcctRouteClsCabo update = new AcctRouteClsCabo();
      success = update.updateAcctRouteCls(ctx,theDoc);
      }
       catch(Exception exc)
      {
        String msg = exc.getMessage();
        // Falls back to the exception's toString when it has no message, so this path always sets
        // a non-empty error.
        theDoc.setProperty( "EHError", ( msg != null && !msg.equals("") ) ? msg : exc.toString() );
        theDoc.setProperty( "EHErrorType", "error" );
      }
    }
   return result;
  }

  /**
   * Handles a per-row priority change. PriorityClsUpdator.changePriority receives the request id,
   * the account and the current and new priorities as strings. Only if that call succeeds are the
   * table's other edits and selections saved through updateAcctRouteCls, whose result is ignored.
   */
  public static EventResult doPriorityUpdate( FrameworkContext ctx, Page theDoc, PageEvent ev ) throws Throwable
  {
    EventResult result = new EventResult();

    boolean success = true;

    String acctId = "";

    String currPriority = "";
    String updPriority = "";
    String priRequestId = "";

    String msg = "";

    if( ctx.getServletRequest().getParameter("accountId") != null )
      {
        acctId = ctx.getServletRequest().getParameter("accountId");
      }
     if( ctx.getServletRequest().getParameter("currPriority") != null )
      {
       currPriority = ctx.getServletRequest().getParameter("currPriority");
      }
         if( ctx.getServletRequest().getParameter("updPriority") != null )
      {
       updPriority = ctx.getServletRequest().getParameter("updPriority");
      }
     if( ctx.getServletRequest().getParameter("priorityRid") != null )
      {
       priRequestId = ctx.getServletRequest().getParameter("priorityRid");
      }

     try
     {
        new PriorityClsUpdator().changePriority(priRequestId, acctId, currPriority, updPriority);
     }
      catch( Exception exc)
     {
           if( exc != null )
            {
              msg= exc.getMessage();
            }
            if( msg != null && !msg.equals(""))
            {
              theDoc.setProperty( "EHError", msg );
              theDoc.setProperty( "EHErrorType", "error" );
            }

            success = false;
     }

    if( success )
    {
      AcctRouteClsCabo update = new AcctRouteClsCabo();
      boolean done = update.updateAcctRouteCls(ctx,theDoc);
    }

    return result;
  }


  /**
   * Delete handler. The rows to delete are those ticked in the table selection. updateAcctRouteCls
   * removes them while also saving the other rows' edits; its result is ignored and errors show
   * through EHError.
   */
  public static EventResult doDel( FrameworkContext ctx, Page theDoc, PageEvent ev ) throws Throwable
  {
    EventResult result = new EventResult();

    int rowCount = 0;

    AcctRouteClsCabo del = new AcctRouteClsCabo();

    boolean done = del.updateAcctRouteCls(ctx,theDoc);

    return result;
  }


  /**
   * A read-only view of the chosen rows. Item i is the underlying row at indices[i], so the length
   * is the number of selected rows; for example, indices {0, 3} make item 1 the fourth row.
   */
  private static final class SelectedList implements DataObjectList
  {
    private final DataObjectList _data;
    private final int[] _indices;

    public SelectedList( DataObjectList data, int[] indices )
    {
      _data = data;
      _indices = indices;
    }

    public int getLength()
    {
      return _indices.length;
    }

    public DataObject getItem( int index )
    {
      return _data.getItem( _indices[index] );
    }
  }


  // to display the error information
  public static DataObject getErrorData( FrameworkContext ctx, Page theDoc , String name, String param )
  {
    // Reports error true only when EHError is non-empty, and only then adds errorType and
    // errorMessage. This method does not clear the properties.
    String errorMsg=theDoc.getProperty("EHError");
    String errorType = theDoc.getProperty("EHErrorType");
    DictionaryData ret = new DictionaryData();
    if (errorMsg != null && !errorMsg.equals(""))
    {
      ret.put("error", Boolean.TRUE);
      ret.put("errorType", errorType);
      ret.put("errorMessage", errorMsg);
    }
    else
        ret.put("error", Boolean.FALSE);
    return ret;
  }

  //get Account dropdown list
  public static DictionaryData[] getAcctDict(String acctId)
    throws FrameworkException, SQLException
    {
        // Builds the account drop-down: a blank first entry, then one entry per account ordered by
        // email address, leaving out the intent and acknowledgements users and deleted rows. The
        // count query sizes the array before the list query runs. The display text is user_name
        // when the IEM_ACCOUNT_DISPLAY_NAME profile is USERNAME, and from_name otherwise.
        OracleConnection conn = null;
        OraclePreparedStatement dropdownpstmt=null,pstmt=null ;
        OracleResultSet dropdownrs=null, rs=null ;
        String acctname="";
        DictionaryData[] acctDict = null;
        int acctNum = 0;
        try {

            conn = (OracleConnection) TransactionScope.getConnection();
            acctNum = 0;
            int ii = 0;
            //get the total number of accounts
            pstmt = (OraclePreparedStatement)conn.prepareStatement("Select count(*) from iem_mstemail_accounts where upper(user_name)<>upper('intent') and upper(user_name)<>upper('acknowledgements') and deleted_flag<>'Y' ");
            pstmt.defineColumnType(1, Types.BIGINT);
            rs = (OracleResultSet)pstmt.executeQuery();
            rs.next();
            // When there are no accounts, the resources are released and null is returned instead
            // of an array.
            ii = rs.getInt(1);
                         //in case that number of account is 0
            if (ii == 0){
                                // release the resource
                                rs.close();
                                pstmt.close();
                                TransactionScope.releaseConnection(conn);
                                return acctDict;
            }

            //the index 0 for the blank entry, and
            //the details are coming afterwards
            acctDict = new DictionaryData[ii+1];
            dropdownpstmt = (OraclePreparedStatement) conn.prepareStatement("select ea.email_account_id, decode(fnd_profile.VALUE('IEM_ACCOUNT_DISPLAY_NAME'),   'USERNAME',   ea.user_name,   ea.from_name) as account_name from iem_mstemail_accounts ea where upper(ea.user_name)<>upper('intent') and upper(ea.user_name)<>upper('acknowledgements') and deleted_flag<>'Y' order by UPPER(ea.email_address) asc");
            dropdownpstmt.defineColumnType(1, Types.BIGINT);
            dropdownpstmt.defineColumnType(2, Types.VARCHAR,201);
            dropdownrs = (OracleResultSet)dropdownpstmt.executeQuery();

            acctname = "";
            acctDict[0] = new DictionaryData();
            acctDict[0].put("value", new String(""));
            acctDict[0].put("text", new String("       "));

            //each account has its own dictionary
            boolean found = false;
            for (int i = 0; i < ii; i++){
                if (dropdownrs.next()) {
                    acctDict[i+1] = new DictionaryData();
                    // The id is compared as decimal text, so acctId must match it exactly, with no
                    // spaces or leading zeros, for its entry to be selected.
                    String aId = new Integer(dropdownrs.getInt(1)).toString();
                    acctDict[i+1].put("value", aId);
                    acctDict[i+1].put("text", dropdownrs.getString(2));
                    // found stops marking after the first match, so at most one entry is selected.
                    if (!found) {
                        if (acctId == null) {  // select none
                            acctDict[0].put("selected", Boolean.TRUE);
                            found = true;
                        }
                        else if (acctId.equals(aId)) {  //select the given one
                            acctDict[i+1].put("selected", Boolean.TRUE);
                            found = true;
                        }
                    }
                }
            }
            return acctDict;
        }
        catch(FrameworkException fEx){
            throw fEx;
        }
        catch(SQLException sqlEx){
            throw sqlEx;
        }
        catch(Exception e){
            // Framework and SQL exceptions pass through unchanged, and any other exception is
            // wrapped with the key IEM_ADMIN_UNEXP_ERROR.
            throw new FrameworkException(e,"IEM_ADMIN_UNEXP_ERROR");
        }
        finally
        {
            // release the resource
            if(rs!=null) rs.close();
            if(dropdownrs!=null) dropdownrs.close();
                        if(pstmt!=null) pstmt.close();
                        if(dropdownpstmt!=null) dropdownpstmt.close();

                        if(conn!=null) TransactionScope.releaseConnection(conn);
        }
    }


  //get dropdown
  private static ArrayDataSet getDropDown( Vector idS, Vector gName )
  {
        int size,ii;
    DictionaryData[] dropdown=null;
    size = idS.size();
    String clsName = "";

    for (ii = 0; ii < size; ii++)
    {
      dropdown[ii] = new DictionaryData();
      String classId = idS.elementAt(ii).toString();
      dropdown[ii].put("value", classId);
      dropdown[ii].put("text", gName.elementAt(ii));
    }
    ArrayDataSet dds = new ArrayDataSet(dropdown);

    return dds;
  }

    // get the route classifications not yet associated with the account
    public static DataObject getDropDownAvailabeClassData( FrameworkContext ctx, Page theDoc, String name, String param ) throws Exception
    {
       OracleConnection conn = null;

       OraclePreparedStatement pstmt = null;
               OracleResultSet rs = null;
               String accountId = "";
               DictionaryData[] dropdown = null;
               int size = 0;

           String clsName = "";

           int totalRouteClass = 0;

       Vector classId = new Vector();
       Vector className = new Vector();

               if( ctx.getServletRequest().getParameter("accountId") != null )
               {
                   accountId = ctx.getServletRequest().getParameter("accountId");
               }

       // Id 0 and deleted classifications are excluded, and the results are ordered by name. A
       // missing accountId fails the parse below and is reported through EHError like any other
       // error.
       String selSql = "select r.route_classification_id, r.name from iem_route_classifications r where r.route_classification_id<>0 and r.deleted_flag='N' and r.route_classification_id not in (select a.route_classification_id from iem_account_route_class a where a.email_account_id = :1) order by r.name asc";

               try{
                     conn = (OracleConnection)TransactionScope.getConnection();
                     pstmt = (OraclePreparedStatement)conn.prepareStatement(selSql);
                     pstmt.setLong(1,Long.parseLong(accountId));
                         pstmt.defineColumnType(1, Types.BIGINT);
                         pstmt.defineColumnType(2, Types.VARCHAR, 30);
                     rs = (OracleResultSet)pstmt.executeQuery();

               if(rs.next()) {
                         classId.addElement(new Long(rs.getLong(1)));
                        className.addElement(rs.getString(2));
               }
               else {
                  // When no classification is left to add, this exception lands in the catch
                  // below. Its message, if non-empty, becomes the page error, and dropdown stays
                  // null.
                  throw(new FrameworkException("IEM_RESC_GRP_NOT_ASSC_ACCT"));
               }
               while (rs.next()){
                        classId.addElement(new Long(rs.getLong(1)));
                        className.addElement(rs.getString(2));
               }
                               size = classId.size();

                               // Index 0 is a blank entry, so class i sits at position i+1, the
                               // same 1-based position getIndex returns.
                               dropdown = new DictionaryData[size+1];
               dropdown[0] = new DictionaryData();
               dropdown[0].put("value", new String(""));
               dropdown[0].put("text", new String(""));

                           //each class has its own dictionary
                       for (int i = 0; i < size; i++){
                           dropdown[i+1] = new DictionaryData();
                           dropdown[i+1].put("value", ( classId.elementAt(i)).toString());
                           dropdown[i+1].put("text", className.elementAt(i));

                       }
           }

               catch( Exception exc )
               {
                   String error = "";
                       if( exc != null )
                       {
                          error = exc.getMessage();
                       }

                       if( error != null && !error.equals(""))
                       {
                         theDoc.setProperty( "EHError", error );
                         theDoc.setProperty( "EHErrorType", "error" );
                       }
               }
               finally{
            // Release resources
                if( rs != null ) rs.close();
                       if( pstmt != null ) pstmt.close();
                   if( conn != null ) TransactionScope.releaseConnection( conn );
               }

               ArrayDataSet ds = new ArrayDataSet( dropdown );
               DataObject o = new DictionaryData( "data", ds );

               return o;

      }


   /**
    * Maps each id in values to its 0-based position in dropdownValues. An id with no match throws
    * IEM_DROPDOWN_KEY_NOT_MATCH, so a vector is returned only when every id is found. Both vectors
    * must hold Long elements.
    */
   private static Vector getIndexVec( Vector values, Vector dropdownValues, String className ) throws Exception
   {
    int size= values.size();
    int dropDownSize = dropdownValues.size();
    int actual=size;

    Vector dropdownIndex = new Vector();

        boolean match =false;

    for( int i=0; i<size; i++)
    {
        for(int j=0;j<dropDownSize;j++)
        {
           if( ((Long)values.elementAt(i)).longValue() == ((Long)dropdownValues.elementAt(j)).longValue() )
           {
            dropdownIndex.addElement(new Integer(j));
            match = true;
            break;
           }
       }

       if( !match  )
       {
        dropdownIndex.addElement(new Integer(0));
        throw(new FrameworkException("IEM_DROPDOWN_KEY_NOT_MATCH"));
       }

         match =false;
       }

    return dropdownIndex;

   }


 //get the dropdown index of a class id (0 if not found)
  private static Integer getIndex( String classId, Vector dropDownValue, String indexChose )
  {

    // Returns the 1-based position of classId in dropDownValue, leaving 0 for a blank first entry.
    // It returns 0 when classId is empty or not found; for example, id 42 at element 2 gives 3.
    // Non-numeric text throws NumberFormatException, and the vector must hold Long elements.
    int size= dropDownValue.size();
    if( classId.equals(""))
    {
      return new Integer(0);
    }
    long id = Long.parseLong(classId);
    long vec;

    for( int ii=0;ii<size;ii++)
    {
      vec =((Long) dropDownValue.elementAt(ii)).longValue();
      if( id  == vec )
        return new Integer(ii+1);
    }
    return new Integer(0);
  }

  //get Class priority dropdown list
  public static DataObject getDropDownPriorityData( FrameworkContext ctx, Page theDoc, String name, String param ) throws Exception
  {
    OracleConnection conn = null;
    OraclePreparedStatement pstmt = null;
        OracleResultSet rs = null;
        OraclePreparedStatement pstmt1 = null;
        OracleResultSet rs1 = null;
        String accountId = "";
        DictionaryData[] dropdown = null;
        int size = 0;
        int i = 0;
    String clsName = "";

    if( ctx.getServletRequest().getParameter("accountId") != null )
    {
      accountId = ctx.getServletRequest().getParameter("accountId");
    }


    // Two counts are taken, and the second one, which leaves out route_classification_id 0,
    // overwrites options and alone sizes the list.
    String selSql = "Select count(*) from iem_account_route_class where email_account_id = :1";
    try
    {
      conn = (OracleConnection)TransactionScope.getConnection();
      String selSql1 = "Select count(*) from iem_account_route_class where (route_classification_id<>0 and email_account_id = :1)";
      pstmt = (OraclePreparedStatement)conn.prepareStatement(selSql);
      pstmt.setLong(1,Long.parseLong(accountId));
          pstmt.defineColumnType(1, Types.BIGINT);
      rs = (OracleResultSet)pstmt.executeQuery();
          rs.next();
          int options = rs.getInt(1);

         pstmt1 = (OraclePreparedStatement)conn.prepareStatement(selSql1);
         pstmt1.setLong(1,Long.parseLong(accountId));
             pstmt1.defineColumnType(1, Types.BIGINT);
         rs1 = (OracleResultSet)pstmt1.executeQuery();
             rs1.next();
             options = rs1.getInt(1);

         // One entry per priority position: the entry at index i has both value and text i+1, so
         // an account with four associations offers priorities 1 to 4 (the unclassified folder,
         // id 0, is not counted).
         dropdown = new DictionaryData[options];

             for (i = 0; i< options; i++){
           dropdown[i] = new DictionaryData();
           dropdown[i].put("value", new Integer(i+1));
           dropdown[i].put("text", new Integer(i+1));
         }
    }

    catch( Exception exc )
    {
      // On any failure, including a missing accountId, dropdown stays null and the message, if
      // non-empty, is shown through EHError.
      String error = "";
          if( exc != null )
          {
             error = exc.getMessage();
          }

          if( error != null && !error.equals(""))
          {
            theDoc.setProperty( "EHError", error );
            theDoc.setProperty( "EHErrorType", "error" );
          }
    }
    finally{
        // Release resources
        if (rs!=null)
             rs.close();
            if (pstmt!=null)
             pstmt.close();
            if (rs1!=null)
             rs1.close();
            if (pstmt1!=null)
             pstmt1.close();
            if (conn!=null)
             TransactionScope.releaseConnection( conn );
    }

    ArrayDataSet ds = new ArrayDataSet( dropdown );
    DataObject o = new DictionaryData( "data", ds );

    return o;

  }

  //get the priority dropdown list for a new classification
  public static DataObject getDropDownAvailPriorityData( FrameworkContext ctx, Page theDoc, String name, String param ) throws Exception
  {
    OracleConnection conn = null;
    OraclePreparedStatement pstmt = null;
        OracleResultSet rs = null;
        String accountId = "";
        DictionaryData[] dropdown = null;
        int size = 0;
    String clsName = "";

    if( ctx.getServletRequest().getParameter("accountId") != null )
    {
      accountId = ctx.getServletRequest().getParameter("accountId");
    }


    String selSql = "Select count(*) from iem_account_route_class where email_account_id  = :1";
    try
    {
      conn = (OracleConnection)TransactionScope.getConnection();
      pstmt = (OraclePreparedStatement)conn.prepareStatement(selSql);
      pstmt.setLong(1,Long.parseLong(accountId));
          pstmt.defineColumnType(1, Types.BIGINT);
      rs = (OracleResultSet)pstmt.executeQuery();
          rs.next();
          int options = rs.getInt(1);


         // The array always has two entries: a blank one, and count+1, the next priority after all
         // current associations. Unlike getDropDownPriorityData, this count includes the id 0 row,
         // and the values are strings rather than Integers. For example, 4 associations give the
         // choices blank and 5.
         dropdown = new DictionaryData[options-options+2];
         dropdown[0] = new DictionaryData();
         dropdown[0].put("value", new String(""));
         dropdown[0].put("text", new String(""));

         dropdown[1] = new DictionaryData();
         dropdown[1].put("value", Integer.toString(options+1));
         dropdown[1].put("text", Integer.toString(options+1));


    }

    catch( Exception exc )
    {
      // On failure dropdown stays null and the data set is built from it anyway.
      String error = "";
          if( exc != null )
          {
             error = exc.getMessage();
          }

          if( error != null && !error.equals(""))
          {
            theDoc.setProperty( "EHError", error );
            theDoc.setProperty( "EHErrorType", "error" );
          }
    }
    finally{
        // Release resources
        if (rs!=null)
             rs.close();
            if (pstmt!=null)
             pstmt.close();
            if (conn!=null)
             TransactionScope.releaseConnection( conn );
    }

    ArrayDataSet ds = new ArrayDataSet( dropdown );
    DataObject o = new DictionaryData( "data", ds );

    return o;

  }

}
