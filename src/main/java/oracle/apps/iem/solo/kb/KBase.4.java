package oracle.apps.iem.solo.kb;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.amv.ReturnResult;
import oracle.apps.amv.item.AmvItemPub;
import oracle.apps.iem.solo.dbbase.IemGetmergevaluePvt;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class KBase 
{
	public  boolean DEBUG = false;
    private Hashtable m_mergeFieldValueList = new Hashtable();

    /**
    * GETS NAME FROM CATEGORIES LIST FOR GIVEN CATEGORY ID...
    */
    public String getCategoryName(String categoryID) throws Exception
    {
    	String     name        = "";
    	Vector     list        = getCategoryList();

    	// The scan stops at the first record whose id matches. If no record matches, the method
    	// returns an empty string rather than null.
    	for(int i=0; i<list.size(); i++)
    	{
    		String rec[] = new String[5];
    		// The array allocated on the line above is replaced at once. Only the element fetched
    		// from the list is used.
    		rec = (String[]) list.elementAt(i);

    		// element 0 holds the category id, element 1 its name
    		if(rec[0].equals(categoryID))
    		{
    			name = rec[1];
    			break;
    		}
    	}
    	return name;
    }

	public boolean deleteItem(BigDecimal itemID) throws Exception
	{
		String[] status    = new String[1];
        BigDecimal[] msgCount = new BigDecimal[1];
		String[] msgData     = new String[1];
		OracleConnection conn = null;
		// "F" is passed as the commit flag, so deletion is left to the surrounding transaction
		// scope to commit.
		String p_commit = "F";

		BigDecimal p_api_version = new BigDecimal("1.0");


		boolean isSuccess = false;
		try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();

			// The two "T" arguments are passed unchanged to the item API, alongside the API
			// version 1.0.
			AmvItemPub.deleteItem(conn, p_api_version, new String("T"),
						new String("T"), status, msgCount, msgData,
						p_commit, itemID);

			// Only status "S" counts as success. Any other status returns false without throwing,
			// while exceptions from the API are logged and rethrown.
			if(status[0].toString().equals("S"))
			{				
			    isSuccess = true;
			}
			else
			{
			    isSuccess = false;
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to delete Item, itemID = " + itemID.toString() + "\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> deleteItem");
			throw e;
		}
		finally
		{
			// Instead of closing connection, release it
			if(conn != null)
			{
				TransactionScope.releaseConnection(conn);
				conn = null;
			}
		}
		return isSuccess;
	}

    public void setACKMergeFieldValues(String recipientID) throws Exception
    {		
		OracleConnection 						conn = null;
		// The recipient id must be numeric text, or BigDecimal throws before any connection is
		// taken.
		BigDecimal								recipientIDBD  = new BigDecimal(recipientID);		
		Hashtable 								mergeList = new Hashtable();
		String[]								status			  = new String[1];

    	try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();
			// The outer array of length one is an out-parameter. The API fills slot 0 with the
			// merge values.
			IemGetmergevaluePvt.TemplateMergeVals[][] ackmergeVals = new IemGetmergevaluePvt.TemplateMergeVals[1][];
			IemGetmergevaluePvt.iemGetMergeValues(conn, recipientIDBD, ackmergeVals, status);
			IemGetmergevaluePvt.TemplateMergeVals[] mergevals = ackmergeVals[0];
			for(int m=0; m<mergevals.length; m++)
			{
				String name = mergevals[m].field_name;
				String value = mergevals[m].field_value;
				// Null values are stored as empty strings, since a Hashtable rejects null values.
				if(value == null) { value = ""; }
					 // Values are added to the instance map without clearing it first, so fields
					 // from earlier calls remain and a repeated name overwrites the older value.
					 m_mergeFieldValueList.put(name, value);
			}

		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to setACKMergeFieldValues\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> setACKMergeFieldValues");
			throw e;
		}
		finally
		{
			// Instead of closing connection, release it
			if(conn != null)
			{
				TransactionScope.releaseConnection(conn);
				conn = null;
			}
		}
    }

	public String getCategoryID(String itemID) throws Exception
	{
		String strCategoryID = "";
		OracleConnection conn = null;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;
	   	String queryString =
        	  "SELECT a.channel_category_id " +
              "FROM   jtf_amv_items_vl b, amv_c_chl_item_match a " +
              "WHERE  a.item_id = :1 AND    " +
                     "a.item_id = b.item_id";
		try
		{
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(queryString);
			// The item id must be a decimal integer string within int range, or parseInt throws
			// and the failure is logged and rethrown.
			stmt.setInt(1, Integer.parseInt(itemID));
			stmt.defineColumnType(1, Types.NUMERIC);
			rs = (OracleResultSet) stmt.executeQuery();
			// Only the first row is read. If the item matches several categories, which one is
			// returned depends on row order. With no row, an empty string is returned.
			if(rs.next())
			{
				strCategoryID = rs.getString(1);
				if(strCategoryID == null)
				{
					strCategoryID = "";
				}
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to get author for item ID = " + itemID + "\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getCategoryID");
			throw e;
		}
		finally
		{
			try
			{
				// The connection is released before the statement and result set are closed. Any
				// failure while releasing is only logged, so it never hides the method's result or
				// exception.
				if(conn != null)
				{
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> getCategoryID");
			}
		}
		return strCategoryID;
	}

	public String getOwner(String itemID) throws Exception
	{
		String strUserName = "";
		OracleConnection conn = null;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;
	   	String queryString =
        	  "SELECT u.user_name " +
              "FROM fnd_user u, jtf_amv_items_vl i " +
              "WHERE  u.user_id = i.created_by AND    " +
              		 "i.item_id = :1";
		try
		{
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(queryString);
			stmt.setInt(1, Integer.parseInt(itemID));
			// The user name column is declared as VARCHAR of width 100 for the Oracle driver.
			stmt.defineColumnType(1, Types.VARCHAR, 100);
			rs = (OracleResultSet) stmt.executeQuery();
			// The owner is the fnd_user row whose user_id equals the item's created_by. An empty
			// string is returned when there is no such row.
			if(rs.next())
			{
				strUserName = rs.getString(1);
				if(strUserName == null)
				{
					strUserName = "";
				}
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to get owner for item ID = " + itemID + "\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getOwner");
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> getOwner");
			}
		}
		return strUserName;
	}

	/**
    * get user name from USER ID...
    */	
	public String getUserName(int userID) throws Exception
	{
		String userName = "";
		OracleConnection conn = null;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;
	   	String stmtOut = "SELECT user_name "
           			   + "FROM   jtf_rs_resource_extns "
           			   + "WHERE  user_id = :1";
		try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(stmtOut);
			// The user name is looked up in jtf_rs_resource_extns. An empty string is returned
			// when no resource row has this user id.
			stmt.setInt(1, userID);
			stmt.defineColumnType(1, Types.VARCHAR, 100);
			rs = (OracleResultSet) stmt.executeQuery();
			if(rs.next())
			{
				userName = rs.getString(1);
				if(userName == null)
				{
					userName = "";
				}
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to get user name for user ID = " + userID + "\n" + e.toString());
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					// Instead of closing connection, release it
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> getUserName");
			}
		}
		return userName;
	}

	/**
	* This method should be used only and only for categories that are
	* template categories. DO NOT CALL FOR ANY OTHER CATEGORY.
	*/
	public String getTemplateQuery(String itemID) throws Exception
	{
		String query = null;
		OracleConnection conn = null;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;
	   	String stmtOut  = "SELECT a.query_string "
                        + "FROM  jtf_fm_query a, jtf_fm_query_mes b "
                        + "WHERE a.query_id = b.query_id AND "
                        + "  b.mes_doc_id = :1";

		try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(stmtOut);
			stmt.setInt(1, Integer.parseInt(itemID));
			// The query text may be up to 4000 characters, so the column is declared with that
			// width.
			stmt.defineColumnType(1, Types.VARCHAR, 4000);
			rs = (OracleResultSet) stmt.executeQuery();
			if(rs.next())
			{
				query = rs.getString(1);
				if(query == null)
				{
					query = "";
				}
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to get query associated with Template, itemID = " + itemID + "\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getTemplateQuery");
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					// Instead of closing connection, release it
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> getTemplateQuery");
			}
		}
		return query;
	}

	/**
    * get all queries where query NAME is searchString...
    */
    public ReturnResult getQueryList(String query)
    {
    	Vector               returnlist  = new Vector();
    	SearchTokenizer      tokens      = new SearchTokenizer(query, DEBUG);
    	OracleConnection conn = null;
    	OraclePreparedStatement stmt = null;
    	OracleResultSet rs = null;
		
		try
		{
            conn = (OracleConnection) TransactionScope.getConnection();

            //  Build the sql string based on tokens. Checks first if there is anything
            //   in the SearchTokenizer to process...
            StringBuffer   sql  = new StringBuffer();

            sql.append("SELECT query_id, query_name, query_desc, created_by ");
            sql.append("FROM jtf_fm_query ");

            // WHERE is added only when the tokenizer has tokens. With no tokens, the statement
            // selects every row of jtf_fm_query, ordered by name.
            if(tokens.hasTokens())
            {
                sql.append("WHERE ");
            }

            // Bind positions run across both token groups: exact tokens take the first positions
            // and wildcard tokens follow, so the binding loops below must keep the same order.
            int bindLoc = 1;             //  Tracks which ordinal to set
            boolean theresAnExactName = false;

            if(tokens.hasExactTokens())
            {
                int qty = tokens.getExactTokens().size();

                sql.append("LOWER(query_name) IN (");
                for(int x=0;x<qty;x++)
                {
                    if(x > 0)
                        sql.append(", ");

                    sql.append(":" + (x+bindLoc));
                    bindLoc++;
                }
                sql.append(") ");

                theresAnExactName = true;
            }
            if(tokens.hasWildCardTokens())
            {
                // Exact and wildcard matches are joined with OR, so a row matching either group is
                // returned.
                if(theresAnExactName)
                {
                    sql.append("OR   ");
                }

                int qty = tokens.getWildCardTokens().size();

                sql.append("LOWER(query_name) LIKE ");
                for(int x=0;x<qty;x++)
                {
                    if(x > 0)
                        sql.append(" OR LOWER(query_name) LIKE ");

                    sql.append(":" + (x+bindLoc));
                    bindLoc++;
                }
            }

            sql.append(" ORDER BY query_name");

            myLogger("getQueryList SQL stmt = " + sql.toString());

            stmt = (OraclePreparedStatement)conn.prepareStatement(sql.toString());
            
            //  Get the exact and wildcard search tokens and bind them to the prepared statement
            Vector v = tokens.getExactTokens();
            Vector w = tokens.getWildCardTokens();

            // This counter must advance in step with the placeholders appended above, one per
            // exact token and then one per wildcard token.
            int binds = 1;     // Next bind position to set

            for(int x=0;x<v.size();x++)
            {
                String tk = (String)v.elementAt(x);
                // The token is lowercased to match LOWER(query_name) in the SQL, which makes the
                // comparison case-insensitive.
                stmt.setString(binds,tk.toLowerCase());
                myLogger("setting bind " + binds + " = " + tk.toLowerCase());
                binds++;
            }
            for(int x=0;x<w.size();x++)
            {
                // Only a leading percent sign is added, so the stored name must end with the
                // token. For example, token "Order" becomes "%order" and matches "new order" but
                // not "order list".
                String tk = "%" + (String)w.elementAt(x);
                stmt.setString(binds,tk.toLowerCase());
                myLogger("setting bind " + binds + " = " + tk.toLowerCase());
                binds++;
            }

            //  The following is a GSCC requirement. Just do it.
            myLogger("doing defineColumnType per GSCC requirement");
            // The declared column types and widths follow the select list: id, name (50),
            // description (255), created_by.
            stmt.defineColumnType(1, Types.NUMERIC);
            stmt.defineColumnType(2, Types.VARCHAR, 50);
            stmt.defineColumnType(3, Types.VARCHAR, 255);
            stmt.defineColumnType(4, Types.NUMERIC);
         
            //  Execute...
            myLogger("E X E C U T I N G....");
            rs = (OracleResultSet)stmt.executeQuery();

            int recsReturned = 0;

            //  Loop through all returned
            while (rs.next())
            {
                int query_id = rs.getInt(1);
                String name = nullFix(rs.getString(2));
                String desc = nullFix(rs.getString(3));
                int created_by = rs.getInt(4);

                myLogger("Adding QUERY " + name + ", " + desc);
                returnlist.addElement(new KQuery (query_id,name,desc,created_by));
                recsReturned++;
            }
            myLogger("getQueryList(" + query + ") returned " + recsReturned + " queries");

		}
		catch(Exception e)
		{
			// Errors are not rethrown here. The caller gets a failed ReturnResult whose vector
			// holds the exception.
			EMCLogger.out("Failed to get Query List for searchString = " + query + "\n" + "Java/SQL ERROR = "+e);
			Vector v = new Vector();
			v.addElement(e);
			return new ReturnResult(false, v);
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
				 "\nThis may cause cursor leak.  ");
			}
		}
        // On success, the vector holds one KQuery per row, in query_name order. It is empty when
        // nothing matched.
        return new ReturnResult(true,returnlist);
    }

    /**
    * GET LIST OF ALL QUERIES...
    */
    public Vector getQueryList() throws Exception
    {
    	Vector               queries = new Vector();
    	OracleConnection conn = null;
    	OraclePreparedStatement stmt = null;
    	OracleResultSet rs = null;
    	String stmtOut = "select QUERY_ID, "
               		   + "QUERY_NAME, "
               		   + "QUERY_DESC, "
               		   + "CREATED_BY "
               		   + "from jtf_fm_query "
               		   + "order by QUERY_NAME";

		try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(stmtOut);
			stmt.defineColumnType(1, Types.NUMERIC);
			stmt.defineColumnType(2, Types.VARCHAR, 50);
			stmt.defineColumnType(3, Types.VARCHAR, 255);
			stmt.defineColumnType(4, Types.NUMERIC);

			rs = (OracleResultSet) stmt.executeQuery();
			while (rs.next())
			{
				// id, name, description, author name, category id
				String query[] = new String[5];
				query[0] = rs.getString(1);
				query[1] = rs.getString(2);
				query[2] = rs.getString(3);

				// Each row opens a separate lookup through getQueryAuthorName, so listing N
				// queries runs N more statements. The created_by column must parse as an int.
				String authorName = getQueryAuthorName(Integer.parseInt(rs.getString(4)));
				if(authorName == null)
				{
				  authorName = "";
				}
				query[3] = authorName;

				// The category id slot is always empty for queries. It is kept so the record has
				// the same five-element shape as category records.
				query[4] = "";

				// Null columns are turned into empty strings so callers can use each element
				// without checking for null.
				if(query[0] == null)
				{
				  query[0] = "";
				}   
				if(query[1] == null)
				{
				  query[1] = "";
				}
				if(query[2] == null)
				{
				  query[2] = "";
				}
				queries.addElement(query);
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to get Query List\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getQueryList");
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					// Instead of closing connection, release it
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> getQueryList");
			}
		}
		return queries;
    }

    /**
    * get query author name using author id
    */
    public String getQueryAuthorName(int userID) throws Exception
    {
		String authorName = "";
        OracleConnection conn = null;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;
    	// Author names come from jtf_fm_fnd_user_v. This differs from the table getUserName reads,
    	// so the two lookups may not agree for the same id.
    	String stmtOut = "SELECT user_name FROM jtf_fm_fnd_user_v WHERE user_id = :1";

		try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(stmtOut);
			stmt.setInt(1, userID);
			stmt.defineColumnType(1, Types.VARCHAR, 100);
			rs = (OracleResultSet) stmt.executeQuery();
			if(rs.next())
			{
				authorName = rs.getString(1);
				if(authorName == null)
				{
                    authorName = "";
				}
			}
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to getQueryAuthorName, userID = " + userID + "\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getQueryAuthorName");
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					// Instead of closing connection, release it
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> getQueryAuthorName");
			}
		}
		return authorName;
    }

    /**
     * delete specified query...
     */
    public void deleteQuery(int queryID) throws Exception
    {
        OracleConnection conn = null;
		OraclePreparedStatement stmt = null;
		OracleResultSet rs = null;
    	String stmtOut = "DELETE FROM jtf_fm_query WHERE query_id = :1";

		try
		{
			// Get connection from transaction context
			conn = (OracleConnection) TransactionScope.getConnection();
            stmt = (OraclePreparedStatement) conn.prepareStatement(stmtOut);
			stmt.setInt(1, queryID);
			// A query id with no matching row deletes nothing and raises no error.
			stmt.executeUpdate();
            // The delete is committed at once on the shared transaction connection, so any other
            // pending work on that connection is committed with it.
            conn.commit();
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed to deleteQuery, queryID = " + queryID + "\n" + e.toString()
				, EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> deleteQuery");
			throw e;
		}
		finally
		{
			try
			{
				if(conn != null)
				{
					// Instead of closing connection, release it
					TransactionScope.releaseConnection(conn);
					conn = null;
				}
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(Exception e)
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + e.toString() +
                 "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION
					, "oracle.apps.iem.solo.kb.KBase --> deleteQuery");
			}
		}
    }

}
