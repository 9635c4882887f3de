package oracle.apps.iem.solo.kb;

import java.io.BufferedReader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.EmptyStackException;
import java.util.Vector;

import oracle.apps.amv.ReturnResult;
import oracle.apps.amv.XHierScreen;
import oracle.apps.amv.category.AmvCategoryPvt;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.apps.jtf.util.FndConstant;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * Data access for knowledge-base queries and categories. Each method takes its own connection from
 * TransactionScope and releases it in a finally block, so no connection is held between calls.
 */
public class KBase
{

/********************************************************************/
/* The getQueryDetails() method returns the details of a query.  The
/* details are fetched from table JTF_FM_QUERY.  QUERY_NAME,
/* QUERY_DESC and QUERY_STRING are VARCHAR2 columns.
/********************************************************************/
  public Vector getQueryDetails(int queryID) throws Exception
  {
    Vector resultsVect = new Vector();
    OracleConnection conn = null;
    OraclePreparedStatement pStmt = null;
    OracleResultSet rs = null;
    try
    {
      conn = (OracleConnection)TransactionScope.getConnection();
      StringBuffer sql = new StringBuffer();
      sql.append("select QUERY_ID, ");
      sql.append("QUERY_NAME, ");
      sql.append("QUERY_DESC, ");
      sql.append("QUERY_STRING ");
      sql.append("from jtf_fm_query ");
	  sql.append("where QUERY_ID = :1");
      pStmt = (OraclePreparedStatement)conn.prepareStatement(sql.toString());

      pStmt.setInt(1, queryID);

      // The declared widths (50, 255, 4000) are the column sizes the fetch expects. Widen them
      // here if the table columns grow.
      pStmt.defineColumnType(1, Types.NUMERIC );
      pStmt.defineColumnType(2, Types.VARCHAR, 50 );
      pStmt.defineColumnType(3, Types.VARCHAR, 255 );
      pStmt.defineColumnType(4, Types.VARCHAR, 4000 );

      rs = (OracleResultSet)pStmt.executeQuery();
      while (rs.next())
      {
        String [] resultsArr = new String[4];
        resultsArr[0] = rs.getString(1);
        resultsArr[1] = rs.getString(2);
        resultsArr[2] = rs.getString(3);
        resultsArr[3] = rs.getString(4);

        // Null columns become "" so callers always get four non-null strings per row.
        if(resultsArr[0] == null) resultsArr[0] = "";
        if(resultsArr[1] == null) resultsArr[1] = "";
        if(resultsArr[2] == null) resultsArr[2] = "";
        if(resultsArr[3] == null) resultsArr[3] = "";

        resultsVect.addElement(resultsArr);
      }
    }
    catch(Exception e)
    {
      EMCLogger.out("Failed to getQueryDetails queryID = "+queryID+"\n"+
                    e.toString(), EMCLogger.ERROR,
                    "oracle.apps.iem.solo.kb.KBase --> getQueryDetails");
      throw e;
    }
    finally
    {
      try
      {
        // The connection is handed back to the pool before the statement and result set are
        // closed. Any error here is only logged at INFORMATION level and never replaces the
        // exception from the try block.
        if (conn != null)
        {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
        if (pStmt != null)
        {
          pStmt.close();
          pStmt = null;
        }
        if (rs != null)
        {
          rs.close();
          rs = null;
        }
      }
      catch (Exception e)
      {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n"+
                      e.toString()+"\nThis may cause cursor leak.  "+
                      "Call System Administrator.",
                      EMCLogger.INFORMATION,
                      "oracle.apps.iem.solo.kb.KBase --> getQueryDetails");
      }
    }


    return resultsVect;
  }
/********************************************************************/
/* The getMESDocumentList() method returns list of MES doc Ids for
/* a query id.
/********************************************************************/
  public Vector getMESDocumentList(int queryID) throws Exception
  {
    Vector resultsVect = new Vector();
    OracleConnection conn = null;
    OraclePreparedStatement pStmt = null;
    OracleResultSet rs = null;
    try
    {
      conn = (OracleConnection)TransactionScope.getConnection();

      StringBuffer sql = new StringBuffer();
      sql.append("select MES_DOC_ID ");
      sql.append("from JTF_FM_QUERY_MES ");
      sql.append("where QUERY_ID = :1");

      pStmt = (OraclePreparedStatement)conn.prepareStatement(sql.toString());

      pStmt.setInt(1,queryID);

      pStmt.defineColumnType(1, Types.NUMERIC );

      rs = (OracleResultSet)pStmt.executeQuery();
      while (rs.next())
      {
        // getInt gives 0 for a NULL column, so a NULL id appears as "0".
        String mesId = String.valueOf(rs.getInt(1));
        resultsVect.addElement(mesId);
      }
    }
    catch(Exception e)
    {
      EMCLogger.out("Failed to get MES docs list for queryID = "+queryID+"\n"+
                    e.toString(), EMCLogger.ERROR,
                    "oracle.apps.iem.solo.kb.KBase --> getMESDocumentList");
      throw e;
    }
    finally
    {
      try
      {
        if (conn != null)
        {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
        if (pStmt != null)
        {
          pStmt.close();
          pStmt = null;
        }
        if (rs != null)
          {
          rs.close();
          rs = null;
        }
      }
      catch (Exception e)
      {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n"+
                      e.toString()+"\nThis may cause cursor leak.  "+
                      "Call System Administrator.",
                      EMCLogger.INFORMATION,
                      "oracle.apps.iem.solo.kb.KBase --> getMESDocumentsList");
      }
    }


    return resultsVect;
  }

/********************************************************************/
/* The getMESDocumentDetails() method returns list of MES doc
/* info for a query id.
/********************************************************************/
  public Vector getMESDocumentDetails(int queryID) throws Exception
  {
    Vector resultsVect = new Vector();
    OracleConnection conn = null;
    OraclePreparedStatement pStmt = null;
    OracleResultSet rs = null;
    try
    {
      conn = (OracleConnection)TransactionScope.getConnection();

      StringBuffer sql = new StringBuffer();
      sql.append("SELECT i.item_id, ");
      sql.append("       i.item_name, ");
      sql.append("       i.description, ");
      sql.append("       i.created_by ");
      sql.append("FROM   jtf_amv_items_vl i,");
      sql.append("       jtf_amv_attachments_v a ");
      sql.append("WHERE  i.item_id = a.attachment_used_by_id (+) ");
      sql.append("AND    i.item_id IN (");

      // The id list must be known before the IN clause can be finished. An empty list returns at
      // once, because "IN ()" would not parse.
      Vector mesVect = getMESDocumentList(queryID);
      if (mesVect.size() == 0)
      {
        return new Vector();
      }

      // Writes one numbered placeholder per id. For three ids the clause reads "IN (:1, :2, :3) ".
      for(int i=0; i<mesVect.size(); i++)
      {
        if (i > 0)
        {
          sql.append(", ");
        }
        sql.append(":"+(i+1));
      }
      sql.append(") ");
      sql.append("GROUP BY i.item_id, ");
      sql.append("         i.item_name, ");
      sql.append("         i.description, ");
      sql.append("         i.created_by ");

      sql.append("ORDER BY UPPER(i.item_name)");

      pStmt = (OraclePreparedStatement)conn.prepareStatement(sql.toString());

      // Binds in the same order the placeholders were written. The ids are bound as strings,
      // exactly as getMESDocumentList returned them.
      for(int i=0; i<mesVect.size(); i++)
      {
        pStmt.setString(i+1, (String)mesVect.elementAt(i));
      }

      pStmt.defineColumnType(1, Types.NUMERIC );
      pStmt.defineColumnType(2, Types.VARCHAR, 240 );
      pStmt.defineColumnType(3, Types.VARCHAR, 2000 );
      pStmt.defineColumnType(4, Types.NUMERIC );

      rs = (OracleResultSet)pStmt.executeQuery();
      while (rs.next())
      {
        String [] resultsArr = new String[4];
        resultsArr[0] = rs.getString(1);
        resultsArr[1] = rs.getString(2);
        resultsArr[2] = rs.getString(3);
        // The creator id is fetched as text and then parsed. A NULL or non-integer value throws
        // here, and that exception is logged and rethrown by the catch below.
        resultsArr[3] = getUserName(Integer.parseInt(rs.getString(4)));

        if(resultsArr[0] == null) resultsArr[0] = "";
        if(resultsArr[1] == null) resultsArr[1] = "";
        if(resultsArr[2] == null) resultsArr[2] = "";
        if(resultsArr[3] == null) resultsArr[3] = "";

        resultsVect.addElement(resultsArr);
      }
    }
    catch(Exception e)
    {
      EMCLogger.out("Failed to get MES docs list for queryID = "+queryID+"\n"+
                    e.toString(), EMCLogger.ERROR,
                    "oracle.apps.iem.solo.kb.KBase --> getMESDocumentDetails");
      throw e;
    }
    finally
    {
      try
      {
        if (conn != null)
        {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
        if (pStmt != null)
        {
          pStmt.close();
          pStmt = null;
        }
        if (rs != null)
          {
          rs.close();
          rs = null;
        }
      }
      catch (Exception e)
      {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n"+
                      e.toString()+"\nThis may cause cursor leak.  "+
                      "Call System Administrator.",
                      EMCLogger.INFORMATION,
                      "oracle.apps.iem.solo.kb.KBase --> getMESDocumentDetails");
      }
    }


    return resultsVect;
  }

  /**
   * Returns the token after every ':' in the text, line by line. Each token stops at the next
   * space only. For "a = :1 and b = :name)" the result is "1" and "name)". A ':' at the end of a
   * line yields "". Null input gives an empty Vector.
   */
  public Vector getbindVarList(String vString)  throws Exception
  {
    Vector resultsVect = new Vector();

    if (vString == null)
      return resultsVect;

    BufferedReader  bufReader=new BufferedReader(new StringReader(vString));

    String vStr="";
    String line="";

    while( (line=bufReader.readLine() ) != null)
    {
      // collect every name that follows a ':' up to the next space
      int pointer=line.indexOf(':');
      while (pointer != -1 )
      {
        int next_pointer =  pointer +1;
        vStr =line.substring(next_pointer);
        int nextSpace = vStr.indexOf(" ");
        if (nextSpace != -1 )
          vStr = vStr.substring(0,nextSpace);
        resultsVect.addElement(vStr);
        // The search restarts just past the current ':', so "::x" yields both "" and ":x".
        pointer=line.indexOf(':', next_pointer);
      }

    } //main while

    return resultsVect;
  }

/********************************************************************/
/* insertQuery() - Inserts a query into jtf_fm_query table and
/* returns the query ID of the inserted query.
/********************************************************************/
  public String insertQuery(String qName, String iUserID, String qString, String qDesc) throws Exception
  {
    String idStr = "";
    OracleConnection conn = null;

    // Only an empty string triggers the default. A null user id throws here instead.
    if (iUserID.length() == 0)
    {
      iUserID = "1000"; // default when no user ID is passed in
    }

    String idSeqSql = "select JTF_FM_QUERY_S.nextval from dual";

    String insertSQL = "INSERT INTO JTF_FM_QUERY " +
      "(QUERY_ID, QUERY_STRING, " +
      "LAST_UPDATE_DATE,LAST_UPDATED_BY," +
      "CREATION_DATE,CREATED_BY, LAST_UPDATE_LOGIN, " +
      "QUERY_NAME,QUERY_DESC) " +
      "VALUES " +
      "(:1,:2,sysdate,:3,sysdate,:4,:5,:6,:7)";

    OraclePreparedStatement gIdPStmt = null;
    OraclePreparedStatement rStmt = null;
    OracleResultSet rs = null;

    try
    {

      //get a connection from the connection pool
      conn = (OracleConnection)TransactionScope.getConnection();
      // Auto-commit is switched off so the insert takes effect only at the explicit commit below.
      // The caller never sees a half-finished write.
      conn.setAutoCommit(false);

      //create a new statement
      gIdPStmt = (OraclePreparedStatement)conn.prepareStatement(idSeqSql);

      gIdPStmt.defineColumnType(1, Types.NUMERIC);
      //execute the sql statement
      rs = (OracleResultSet)gIdPStmt.executeQuery();
      // If the sequence returns no row, idStr stays "" and is bound as the key.
      if ( rs.next() )
      {
        idStr = rs.getString(1);
        if (idStr == null) idStr = "";
      }

      rStmt = (OraclePreparedStatement)conn.prepareStatement(insertSQL);
      rStmt.setString(1, idStr);        //QUERY_ID
      rStmt.setString(2, qString);    //QUERY_STRING
      rStmt.setString(3, iUserID);  //LAST_UPDATED_BY
      rStmt.setString(4, iUserID);  //CREATED_BY
      rStmt.setString(5, iUserID);  //LAST_UPDATE_LOGIN
      rStmt.setString(6, qName);    //QUERY_NAME
      rStmt.setString(7, qDesc);    //QUERY_DESC

      rStmt.defineColumnType(1, Types.NUMERIC );
      rStmt.defineColumnType(2, Types.VARCHAR, 4000 );
      rStmt.defineColumnType(3, Types.DATE );
      rStmt.defineColumnType(4, Types.NUMERIC );
      rStmt.defineColumnType(5, Types.DATE );
      rStmt.defineColumnType(6, Types.NUMERIC );
      rStmt.defineColumnType(7, Types.NUMERIC );
      rStmt.defineColumnType(8, Types.VARCHAR, 50 );
      rStmt.defineColumnType(9, Types.VARCHAR, 255 );


      //execute the statement
      rStmt.executeUpdate();
      conn.commit();

    }
    catch(Exception e)
    {
      EMCLogger.out("Failed to insert query = \n"+
                    qName+"\n( "+qDesc+" )\n"+qString+"\n"+
                    e.toString(), EMCLogger.ERROR,
                    "oracle.apps.iem.solo.kb.KBase --> insertQuery");
      throw e;
    }
    finally
    {
      try
      {
        if (conn != null)
        {
          TransactionScope.releaseConnection(conn);
          conn = null;
        }
        if (gIdPStmt != null)
        {
          gIdPStmt.close();
          gIdPStmt = null;
        }
        if (rStmt != null)
        {
          rStmt.close();
          rStmt = null;
        }
        if (rs != null)
        {
          rs.close();
          rs = null;
        }
      }
      catch (Exception e)
      {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n"+
                      e.toString()+"\nThis may cause cursor leak.  "+
                      "Call System Administrator.",
                      EMCLogger.INFORMATION,
                      "oracle.apps.iem.solo.kb.KBase --> insertQuery");
      }
    }

    return idStr;
  }

/********************************************************************/
/* replaceString() - Replaces every occurrence of what by with
/********************************************************************/
private String replaceString (String origString, String what,
			      String with )
  {
    int pointer;
    int newStart = 0;
    StringBuffer stringBuf = new StringBuffer();
    while((pointer = origString.indexOf(what, newStart)) != -1)
      { //while
	stringBuf.append( origString.substring(newStart,
					       pointer) ).append(with);
	// search again after the replaced part
	newStart = pointer + what.length();
      } //while

    stringBuf.append(origString.substring(newStart));

    return stringBuf.toString();
  }

/********************************************************************/
/* createCategoryAndReturnID() - Adds a category and returns its ID
/********************************************************************/
  public ReturnResult createCategoryAndReturnID(String name, String description)
  {
    //initialize parameters for the actual call
    Long ts  = null;
    BigDecimal ot  = new BigDecimal("1.0"); // API version
    String it = new String("T"); // Init Msg List?
    String cm = new String("T"); // Commit?
    BigDecimal vl  = new BigDecimal("100"); // Validation level
    String[] rs    = new String[1]; // Return status.
    BigDecimal[] mc  = new BigDecimal[1]; // Message count
    String[]     mt  = new String[1]; // Message Text
    OracleConnection c = null;
    String lngCode = "F";
    String sourceId = "520";

    BigDecimal[] cid = new BigDecimal[1];

    try
    {

      // get a connection from the connection pool
      c = (OracleConnection)TransactionScope.getConnection();

      //call the amv package
      AmvCategoryPvt.addCategory(c,
                          ot,     //api version
                          it,     //Init msg list
                          cm,     //Commit
                          vl,     //Validation level.
                          rs,     //Return Status - errbuf
                          mc,     //Count of messages on the stack...
                          mt,     //messages text.
                          lngCode,      //lang code
                          new BigDecimal(sourceId),    //source Id
                          name, //name
                          description, //description
                          FndConstant.getGMissNum(),
                          FndConstant.getGMissChar(),
                          FndConstant.getGMissNum(),
                          cid); //Category Id return value

      //parse the results
	   // rs is the return status.  If only one error occurred,
	   // the message is returned in mt.
      if ( !rs[0].toString().equalsIgnoreCase(new String("S") ) )
       {
           ///if the error count is 1 then add the error message to the list
           Vector messages;
           int rCount = mc[0].intValue();
           messages = new Vector( rCount );
	   if (rCount == 1)
            messages.addElement( mt[0].toString() );
           else
           {
            return (new ReturnResult(false, null));
           }

           return new ReturnResult(false, messages);

       }
       else
       {
        ///succeeded: return the new category ID
	   Vector vct = new Vector(1);
	   vct.addElement(cid[0].toString());
	   return new ReturnResult(true, vct);

	   }

    }
    catch( Exception e )
    {
      return (new ReturnResult(false, null));
    }
    finally
    {
      if ( c != null )
      {
        TransactionScope.releaseConnection( c ); //RETURN THE CONNECTION
                                                 //TO THE CONNECTION POOL.
        c = null;
      }
    }

  } //createCat


/********************************************************************/
/* deleteCategory() - Deletes a category from the Knowledge Base
/********************************************************************/
  public ReturnResult deleteCategory(Integer i, String catName)
  {
    //initialize parameters for the actual call
    OracleConnection c  = null;
    BigDecimal ot  = new BigDecimal(1.0); // API version
    String it = new String("T"); // Init Msg List?
    String cm = new String("T"); // Commit?
    BigDecimal vl  = new BigDecimal("100"); // Validation level
    String[] rs    = new String[1]; // Return status.
    BigDecimal[] mc  = new BigDecimal[1]; // Message count
    String[]     mt  = new String[1]; // Message Text

    BigDecimal categoryID = FndConstant.getGMissNum();
    String catalogCatName = FndConstant.getGMissChar();
    if (i != null)
    {
	  categoryID = new BigDecimal(i.intValue());
    }
    else
    {
	  catalogCatName = new String(catName);
    }
    String lngCode = "F";
    BigDecimal sourceID = new BigDecimal("520");
    Vector messages = new Vector();

    try
    {
      // refuse to delete a category that still has items in it
      Vector catItemsVctr = getCategoryItems(i.toString());

      if (catItemsVctr.size() > 0)
      {
          String EMErrMsg = "Knowledge Base (KBASE) deleteCategory exception: Will not delete "
                              + catName + " because it has "
                               + catItemsVctr.size() + " items in it.  Remove items first.";

          throw new Exception(EMErrMsg);
      }


      // get a connection from the connection pool
      c = (OracleConnection)TransactionScope.getConnection();

      //call the amv package
      AmvCategoryPvt.deleteCategory(c,
                          ot,     // api version
                          it,     // initmsglist
                          cm,     // commit
                          vl,     // validation level
                          rs,     // return status
                          mc,     // message count
                          mt,     // message text
                          lngCode,     // Lang Code
                          sourceID,     // Source ID
                          categoryID,     // Category ID
                          catalogCatName, // Category Name
                          FndConstant.getGMissNum(),
                          FndConstant.getGMissChar() );

      //parse the results
      if (rs[0].toString().equalsIgnoreCase("S") )
      {
        return (new ReturnResult(true, null));
      }
      else
      {
        int rCount = mc[0].intValue();

        if (rCount == 1)
	      {
          messages.addElement(mt[0].toString());
	      }
        else
        {
          // With several messages they are read from the database error stack. An exhausted stack
          // or any other error is skipped, so the list can hold fewer than rCount entries.
          try
          {
	        ErrorStackUtil.fillDBErrorStack(rCount);
	        for (int p = 0; p < rCount; p++)
            {
  	          try
              {
          	    messages.addElement(ErrorStackUtil.nextMessage());
              }
		          catch(EmptyStackException ex)
		          {
		          }
        	}
          }
          catch(Exception ex)
          {
          }
        }
       	return (new ReturnResult(false , messages));
      }
    }
    catch(Exception e)
    {
      messages.addElement(e.toString());
      return (new ReturnResult(false , messages));
    }
    finally
    {
      if ( c != null )
      {
        TransactionScope.releaseConnection( c ); //RETURN THE CONNECTION
                                                 //TO THE CONNECTION POOL.
        c = null;
      }
    }
  } // deleteCategory



/********************************************************************/
/* updateCategory() - Updates a category in the Knowledge Base
/********************************************************************/
public ReturnResult updateCategory(Integer i, Integer parId, String catName, String newCatName, String catDesc, String newCatDesc)
{
    //initialize parameters for the actual call
	  OracleConnection c  = null;
    String[] rs    = new String[1]; // Return status.
    BigDecimal[] mc  = new BigDecimal[1]; // Message count
    String[]     mt  = new String[1]; // Message Text

    BigDecimal categoryID = FndConstant.getGMissNum();
    String catName1 = FndConstant.getGMissChar();
    String newName1 = FndConstant.getGMissChar();
    String catDesc1 = FndConstant.getGMissChar();

    BigDecimal vl  = new BigDecimal("100"); // Validation level
    String lngCode = "F";
    BigDecimal sourceID = new BigDecimal("520");

    Vector messages = new Vector();


    try
    {
    if (i != null)
    {
	categoryID = new BigDecimal(i.intValue());
    }
    else
    {
      catName1 = new String(catName);
    }

    // update only what needs to get changed..

    if ( false == catName.equals(newCatName))
	newName1 = new String(newCatName);

    if (false == catDesc.equals(newCatDesc))
	catDesc1 = new String(newCatDesc);

       // get a connection from the connection pool
       c = (OracleConnection)TransactionScope.getConnection();

    // A null parId throws here. That exception is caught and returned as a failed result.
    BigDecimal ctI = new BigDecimal(parId.intValue());

       //call the amv package
	AmvCategoryPvt.updateCategory(c,
				      new BigDecimal(1.0),     // api version
				      new String("T"),     // initmsglist
				      new String("T"),     // commit
				      vl,     // validation level
				      rs,     // return status
				      mc,     // message count
				      mt,     // message text
				      lngCode,
				      ctI,
				      sourceID,
				      categoryID, // Category ID
				      catName1, // Category Name
				      FndConstant.getGMissNum(),
				      FndConstant.getGMissChar(),
				      FndConstant.getGMissNum(),
				      newName1,
				      catDesc1);

       //parse the results
       if (rs[0].toString().equalsIgnoreCase("S") )
       {
         return (new ReturnResult(true, null));
       }
       else
       {

         int rCount = mc[0].intValue();

	       if (rCount == 1)
	       {
          	messages.addElement(mt[0].toString());
	       }
         else
         {
           try
           {
        	 ErrorStackUtil.fillDBErrorStack(rCount);

        	 for (int p = 0; p < rCount; p++)
             {
  	        	try
                {
          	      messages.addElement(ErrorStackUtil.nextMessage());
                }
		          catch(EmptyStackException ex)
		          {
		          }
          	 }
           }
           catch(Exception ex)
           {
           }
         }
        return (new ReturnResult(false , messages));
       }
    }
    catch(Exception e)
    {
      messages.addElement(e.toString());
      return (new ReturnResult(false , messages));
    }
    finally
    {
      if ( c != null )
      {
        TransactionScope.releaseConnection( c ); //RETURN THE CONNECTION
                                                 //TO THE CONNECTION POOL.
        c = null;
      }

    }

  } // updateCategory

  /********************************************************************/
  /* updateCatHierarchy()
  /********************************************************************/
 public Vector updateCatHierarchy(String[] catIds, String[] sibOrd,
         		           String[] parentCatIds, String[] parentCatNames
)
 	    throws Exception
 {
  OracleConnection cn = null;
  Vector vResult = new Vector();
  try
  {
	//get a connection from the connection pool
	 cn = (OracleConnection)TransactionScope.getConnection();
	 XHierScreen xs = new XHierScreen();

	 // sibOrd is passed in two argument positions of updateHierarchy.
	 vResult = xs.updateHierarchy(cn, catIds, sibOrd, parentCatIds,
              		  parentCatNames, sibOrd);


	 // A null result is turned into an error entry so callers can treat "non-empty" as failure.
	 if (vResult == null)
		 {
			 vResult = new Vector();
			 vResult.addElement("Knowledge Base (KBASE) Java Error: xs.updateHierarchyreturned NULL instead of vector of size zero");
		 }
  }
  catch (Exception e)
  {
      if (vResult == null)
		 {
			 vResult = new Vector();
			 vResult.addElement("Knowledge Base (KBASE) Java Error: xs.updateHierarchyreturned NULL instead of vector of size zero");
		 }

    vResult.addElement("Knowledge Base (KBASE) Java Error:" + e.toString());

     return vResult;
  }
  finally
  {
          if (cn != null)
          {
        	 TransactionScope.releaseConnection(cn);
        	 cn = null;
          }
  }

  return vResult;
 }

/********************************************************************/
/* updateHierarchy()
/********************************************************************/
 public ReturnResult updateHierarchy(String[] catIds, String[] sibOrd,
         		           String[] parentCatIds, String[] parentCatNames
)
 	    throws Exception
 {
  Vector vResult = updateCatHierarchy(catIds, sibOrd,
         		  parentCatIds, parentCatNames);

  if(vResult.size() > 0 )
    return new ReturnResult(false, vResult);
  else
  {

     // refresh HierTree JS tree
     for (int xI=0; xI < sibOrd.length; xI++)
     {
	if (!(catIds[xI].trim()).equals(parentCatNames[xI].trim()))
	{
	  vResult.addElement(getHierarchyHTML(sibOrd[xI]));
	}
     }

    return new ReturnResult(true, vResult);
  }
 }
}//eof
