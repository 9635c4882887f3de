/*
 * Backs a page that assigns tags to an email account, using JDBC on connections borrowed from
 * TransactionScope and released in finally blocks. getDropDownData builds an account picker from
 * getAcctDict. getShuttleData fills the assigned and available tag lists for the accountId request
 * parameter. doUpdate sends the shuttle's leading and trailing item strings to a PL/SQL procedure.
 * Handlers pass errors and confirmations to the renderers through the page properties EHError and
 * EHErrorType, which getErrorData and getUpdateData read back.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;

public class AcctTagCabo
{

    public static final String RCS_ID = "$Header: AcctTagCabo.java 120.2 2007/12/20 03:42:12 jdoe ship $";
 
    /**
     * Exposes a window of a DataObjectList as a DataSet. Rows begin at the 1-based _start and at
     * most _blocksize are shown, while selectValue answers keys for the table itself and its
     * paging values.
     */
    static class myTable implements DataSet
	{
		private DataObjectList _list;

		/**
		 * 1-based position in _list of the first visible row; 1 shows from the first item.
		 */
		private int _start = 1; 

		/**
		 * Rows per page; zero or a negative value means no cap, as getLength shows.
		 */
		private int _blocksize;

		public myTable(DataObjectList list, int i)
 
		{
			_list = list;
			_blocksize = i;
		}

		public void setStart(int i)
		{
			_start = i;
		}

		/**
		 * The key is cast to String, so any other type throws ClassCastException. "max" reports
		 * the whole list length, while "size" reports the page size.
		 */
		public Object selectValue(RenderingContext rendercontext,
				Object obj) 
		{
			String s = (String) obj;
			if (s.equals("data"))
			{
				return this;
			}

			if (s.equals("all")) 
			{
				return _list;
			}

			if (s.equals("start"))
			{
				return new Integer(_start);
			}

			if (s.equals("max"))
			{
				return _list == null ? new Integer(0) : new Integer(_list
						.getLength());
			}

			if (s.equals("size"))
			{
				return new Integer(_blocksize);
			}

			// A key such as "item3" parses the suffix as a window-relative index. Any exception
			// from parsing or from getItem turns into null.
			if (s.startsWith("item"))
			{
				try {
					int i = Integer.parseInt(s.substring(4));
					return getItem(i);
				} catch (Exception exception) 
				{
					return null;
				}
			} else
			 
			{
				return null;
			}
 
		}

		/**
		 * Converts a window-relative index to a list index: with _start 11, item 0 is list item
		 * 10.
		 */
		public DataObject getItem(int i)
		{
			return _list.getItem((i + _start) - 1);
		}

		/**
		 * Rows left from _start, capped at _blocksize. A 25-item list with _start 21 and block
		 * size 10 gives 25 - 21 + 1 = 5 rows; with _start 1 the cap gives 10.
		 */
		public int getLength()
		{
			if (_list == null)
			{
				return 0;
			}
			int i = _list.getLength() - _start + 1;
			if (_blocksize > 0)
			{
				return _blocksize >= i ? i : _blocksize;
			} else
			{
				return i;
			}
		}
	}
 
    
    /**
     * Reads parameters named s:l for each l from i inclusive to j exclusive and skips missing or
     * empty ones, so the array can be shorter than j - i. With s "tag", i 0 and j 3, where only
     * tag:0 and tag:2 are set, it returns those two values in that order.
     */
    public static String[] getParameterValues(FrameworkContext context, String s, int i, int j)
    {
    	ServletRequest pr = context.getServletRequest();
    	Vector v = new Vector();
        Object obj = null;
        for(int l = i; l < j; l++)
        {
        	String s1 = pr.getParameter(s + ":" + (new Integer(l)).toString());
            if(s1 != null && !s1.equals(""))
                v.addElement(s1);
        }

        String s2[] = new String[v.size()];
        for(int i1 = 0; i1 < v.size(); i1++)
            s2[i1] = (String)v.elementAt(i1);

        return s2;
    }
	
    
	/**
	 * Stores the event's "value" unparsed as the page property tablestart. A missing value leaves
	 * the property as it was, but the result text still contains "null".
	 */
	public static EventResult doGoto(FrameworkContext frameworkcontext,
			Page page, PageEvent pageevent) throws Throwable 
	{
		EventResult eventresult = new EventResult();

		String pagen = pageevent.getParameter("value");
		if (pagen != null) 
		{
			page.setProperty("tablestart", pagen);
		}
		eventresult.setResult("event: move to row " + pagen);
		return eventresult;
	}

	
	/**
	 * Selects the account named by the accountId parameter, or the blank entry when it is absent.
	 * If getAcctDict throws, its message goes to EHError and dd stays null. dd is also null when
	 * getAcctDict finds no active account.
	 */
	public static DataObject getDropDownData(FrameworkContext c, Page p,
			String s, String s1) throws Exception 
	{
		String result = "";
		String a = null;
		DictionaryData[] dd = null;

		// get account id
		if (c.getServletRequest().getParameter("accountId") != null)
			a = c.getServletRequest().getParameter("accountId");

		
		try
		{
			dd = getAcctDict(a);
		}
		catch (Exception e)
		{
			result = e.getMessage();
			if (result != null && !result.equals(""))
			{
				p.setProperty("EHError", result);
				p.setProperty("EHErrorType", "error");
			}
		}

		
		// The options are exposed to the page under the key "data".
		ArrayDataSet ads = new ArrayDataSet(dd);
		DictionaryData dd1 = new DictionaryData("data", ads);
		return dd1;
	}

	
	/**
	 * Reads the account id and the shuttle's two item strings, then calls update_acct_tag_wrap.
	 * The call takes six inputs and returns a status, a message count and a message text. Status
	 * "S" leads to a confirmation message; any other status copies the database error messages
	 * into EHError.
	 */
	public static EventResult doUpdate(FrameworkContext context, Page page,
			PageEvent pageevent) throws Throwable 
	{
		
		EventResult eventresult = new EventResult();
		
		String t = null;
		String s1 = null;
		long accountid = 0;
		String emailaccountid = "";
		Object jtfexception = null;
		Object installexception = null;
		int i = 1;
		String s4 = "T";
		String s5 = "T";
		String x = "";
		int k = 0;
		String string = "";
		String s7 = "";
		String s8 = "";
		String s9 = "";
		OracleConnection oracleconnection = null;
		OracleCallableStatement oraclecallablestatement = null;

		// get account id
		if (context.getServletRequest().getParameter("accountId") != null)
			emailaccountid = context.getServletRequest().getParameter("accountId");
		// This parse runs outside the try, so a non-numeric accountId escapes as
		// NumberFormatException instead of becoming a page error. A missing or empty accountId
		// leaves 0.
		if (!emailaccountid.equals(""))
			accountid = Long.parseLong(emailaccountid);

		if (context.getServletRequest().getParameter(
				"tagShuttle" + ":leading:items") != null)
			s1 = context.getServletRequest().getParameter(
					"tagShuttle" + ":leading:items");
		if (context.getServletRequest().getParameter(
				"tagShuttle" + ":trailing:items") != null)
			t = context.getServletRequest().getParameter(
					"tagShuttle" + ":trailing:items");
		try
		{

			oracleconnection = (OracleConnection) TransactionScope
					.getConnection();
			oraclecallablestatement = (OracleCallableStatement) oracleconnection
					.prepareCall("BEGIN " + "iem_tag_key_pvt.update_acct_tag_wrap"
							+ "(" + ":1" + "," + ":2" + "," + ":3" + "," + ":4"
							+ "," + ":5" + "," + ":6" + "," + ":7" + "," + ":8"
							+ "," + ":9" + "); " + "END;");

			// The first three inputs are always 1, "T" and "T". The trailing items bind to
			// position 5 and the leading items to position 6, and either may be null when the
			// request lacks it.
			oraclecallablestatement.setInt(1, i);
			oraclecallablestatement.setString(2, s4);
			oraclecallablestatement.setString(3, s5);
			oraclecallablestatement.setLong(4, accountid);
			oraclecallablestatement.setString(5, t);
			oraclecallablestatement.setString(6, s1);

			// Status out parameter with a declared size of 1; only "S" is treated as success
			// below.
			oraclecallablestatement.registerOutParameter(7, OracleTypes.VARCHAR,
					0, 1);
			// Number of messages the procedure left on the database error stack; it decides how
			// many messages are pulled.
			oraclecallablestatement.registerOutParameter(8, OracleTypes.NUMBER);
			oraclecallablestatement.registerOutParameter(9, OracleTypes.VARCHAR,
					0, 2000);

			oraclecallablestatement.execute();
			string = oraclecallablestatement.getString(7);
			k = oraclecallablestatement.getInt(8);
			// The message text in position 9 is read but not used.
			oraclecallablestatement.getString(9);
			if (!string.equals("S"))
			{
				// Loads the stack so that nextMessage returns one message per call. s8 and s9 are
				// empty, so messages are joined with no separator: for k of 3, the three texts are
				// concatenated. For k of 0, x stays empty, and getErrorData then reports no error.
				ErrorStackUtil.fillDBErrorStack(oracleconnection, k);
				if (k == 1)
				{
					page.setProperty("EHError", s8 + ErrorStackUtil.nextMessage() + s9);
					page.setProperty("EHErrorType", "error");
				} 
				else

				{
					for (int i1 = 0; i1 < k; i1++)
						x += s8 + ErrorStackUtil.nextMessage() + s9;

					page.setProperty("EHError", x);
					page.setProperty("EHErrorType", "error");
				}
			}
			else

			{
				// On success EHError carries confirmation text, and the type "confirmation" tells
				// the renderer it is not an error.
				page.setProperty("EHError", Architecture
						.getMessageManagerInstance().getMessage(
								"IEM_ADM_TAG_UPDATE_CONFIRM"));
				page.setProperty("EHErrorType", "confirmation");
			}
		} catch (SQLException sqlexception) 
		{

			// Each catch returns early, but finally still closes the statement and releases the
			// connection first.
			page.setProperty("EHError", sqlexception.getMessage());
			page.setProperty("EHErrorType", "error");
			return eventresult;
		} catch (Exception exception)
		{

			page.setProperty("EHError", exception.getMessage());
			page.setProperty("EHErrorType", "error");
			return eventresult;
		} finally
		{
			// The statement is closed before the connection goes back to TransactionScope. An
			// exception from close escapes, since the method declares Throwable.
			if (oraclecallablestatement != null)
				oraclecallablestatement.close();
			if (oracleconnection != null)
				TransactionScope.releaseConnection(oracleconnection);
		}

		return eventresult;
	
	}

	
	/**
	 * A non-empty EHError alone sets "error" to TRUE. errorType then tells "error" apart from
	 * "confirmation", so a success message also yields error TRUE.
	 */
	public static DataObject getErrorData(FrameworkContext f, Page p,
			String s, String s1) 
	{
		String s2 = p.getProperty("EHError");
		String s3 = p.getProperty("EHErrorType");
		
		DictionaryData dictionarydata = new DictionaryData();
		
		if (s2 != null && !s2.equals(""))
		{
			dictionarydata.put("error", Boolean.TRUE);
			dictionarydata.put("errorType", s3);
			dictionarydata.put("errorMessage", s2);
		} 
		else

		{
			dictionarydata.put("error", Boolean.FALSE);
		}
		return dictionarydata;
	}

	
	/**
	 * Counts active accounts (deleted_flag other than Y), then loads their id and from_name into
	 * an array of count + 1 entries, with slot 0 a blank choice. With s null the blank entry is
	 * selected. Otherwise the first row whose id text equals s is selected: for s "101" and rows
	 * 100 then 101, entry 2 is selected.
	 */
	public static DictionaryData[] getAcctDict(String s)
			throws FrameworkException, SQLException 
	{

		OracleConnection oracleconnection = null;
		OraclePreparedStatement oraclepreparedstatement = null;
		OracleResultSet oracleresultset = null;
		
		DictionaryData dictionarydata[] = null;
		int k = 0;
		boolean b = false;
		boolean b1 = false;
		try
		{
			oracleconnection = (OracleConnection) TransactionScope
					.getConnection();
			oraclepreparedstatement = (OraclePreparedStatement) oracleconnection
					.prepareStatement("select count(*) from iem_mstemail_accounts where deleted_flag<>'Y' ");

			oraclepreparedstatement.defineColumnType(1, OracleTypes.BIGINT);
			oracleresultset = (OracleResultSet) oraclepreparedstatement
					.executeQuery();
			oracleresultset.next();

			int length = oracleresultset.getInt(1);
			// With no active accounts the method returns null, not a one-entry array with only the
			// blank choice.
			if(length == 0)
			{
				oracleresultset.close();
				oraclepreparedstatement.close();
				TransactionScope.releaseConnection(oracleconnection);
				
				return dictionarydata;
			}
			
			oracleresultset.close();
			oraclepreparedstatement.close();
			// One extra slot holds the blank choice at index 0.
			dictionarydata = new DictionaryData[length + 1];
			oraclepreparedstatement = (OraclePreparedStatement) oracleconnection
					.prepareStatement("select email_account_id, from_name from iem_mstemail_accounts  where deleted_flag<>'Y'");
			oraclepreparedstatement.defineColumnType(1, OracleTypes.BIGINT);
			oraclepreparedstatement.defineColumnType(2, OracleTypes.VARCHAR, 256);
			oracleresultset = (OracleResultSet) oraclepreparedstatement
					.executeQuery();

			String s3 = "";
			
			dictionarydata[0] = new DictionaryData();
			dictionarydata[0].put("value", new String(""));
			dictionarydata[0].put("text", new String("              "));

			// The loop is bounded by the earlier count. If the second query yields fewer rows, the
			// loop runs on and leaves the trailing slots null; rows beyond the count are ignored.
			for (int j = 0; j < length; j++)
			{
				if (!oracleresultset.next())
					continue;
				
				dictionarydata[j + 1] = new DictionaryData();
				// The id is read as an int and rendered in decimal, so s must match that form
				// exactly; "0101" does not match "101".
				s3 = (new Integer(oracleresultset.getInt(1))).toString();
				dictionarydata[j + 1].put("value", s3);
				dictionarydata[j + 1].put("text", oracleresultset.getString(2));

				// b1 stops the search after the first selection, so at most one entry is marked.
				if (b1)
					continue;
				
				if (s == null)
				{
					dictionarydata[0].put("selected", Boolean.TRUE);
					b1 = true;
				}
				else
				if (s.equals(s3))
				{
					dictionarydata[j + 1].put("selected", Boolean.TRUE);
					b1 = true;
				}
			}
		}
		catch (FrameworkException frameworkexception)
		{
			throw frameworkexception;
		}
		catch (SQLException sqlexception)
		{
			throw sqlexception;
		}
		catch (Exception exception)
		{
			throw new FrameworkException(exception, "IEM_ADMIN_UNEXP_ERROR");
		}
		finally
		{
			if(oracleresultset != null)
				oracleresultset.close();
			if(oraclepreparedstatement != null)
				oraclepreparedstatement.close();
			if(oracleconnection != null)
				TransactionScope.releaseConnection(oracleconnection);
		} 
		
		return dictionarydata;
	}

	/**
	 * Builds value/text pairs from parallel vectors: value is av's element as a string, text is
	 * av1's element unchanged. av1 needs at least as many elements as av, or elementAt throws.
	 */
	private static ArrayDataSet getDropDown(Vector av, Vector av1)
	{
		int l = 0;
		DictionaryData dd[] = null;
		int k = av.size();
		dd = new DictionaryData[k];
		String s1 = "";
		while (l < k) 
		{

			dd[l] = new DictionaryData();

			String s3 = av.elementAt(l).toString();
			dd[l].put("value", s3);
			dd[l].put("text", av1.elementAt(l));
			l++;
		}
		ArrayDataSet ads = new ArrayDataSet(dd);
		return ads;
	}

	/**
	 * For a non-zero account, one query lists the tags linked to the account ("assigned"). A
	 * second lists tags whose key is not linked to it ("available"). A missing, empty or zero
	 * accountId yields two empty lists. A failure records EHError, and any array not yet built
	 * stays null.
	 */
	public static DataObject getShuttleData(FrameworkContext c, Page p,
			String s, String s1) throws Exception 
	{

		long accountid = 0;
		int i = 0;
		String emailaccountid = "";
		Object jtfexception = null;
		Object installexception = null;
		DictionaryData dd[] = null;
		DictionaryData dd1[] = null;
		OracleConnection cn = null;
		OraclePreparedStatement pst = null;
		OracleResultSet rs = null;
		OraclePreparedStatement pstm = null;
		OracleResultSet rst = null;
		String credstr = "select a.tag_id, a.tag_name from iem_account_tag_keys b, iem_tag_keys a where b.tag_key_id=a.tag_key_id and b.email_account_id= :1";
		String leadstr = "select a.tag_id, a.tag_name from  iem_tag_keys a where a.tag_key_id not in (select b.tag_key_id from iem_account_tag_keys b where b.email_account_id= :1)";
		DictionaryData dd2 = new DictionaryData();
		
		// get account id
		if (c.getServletRequest().getParameter("accountId") != null)
			emailaccountid = c.getServletRequest().getParameter("accountId");
		
		// A non-numeric accountId throws NumberFormatException here, before any catch applies.
		if (!emailaccountid.equals(""))
			accountid = Long.parseLong(emailaccountid);

		if (accountid != 0)
		{
			Vector credvec = new Vector();
			Vector credname = new Vector();
			Vector leadvec = new Vector();
			Vector leadname = new Vector();
			
			try
			{
				cn = (OracleConnection) TransactionScope.getConnection();
				pst = (OraclePreparedStatement) cn.prepareStatement(credstr);
				pst.setLong(1, accountid);
				// Both columns are fetched as strings, so each option's value is the tag_id text.
				pst.defineColumnType(1, OracleTypes.VARCHAR, 30);
				pst.defineColumnType(2, OracleTypes.VARCHAR, 256);

				rs = (OracleResultSet) pst.executeQuery();
				while (rs.next())
				{
					credvec.addElement(rs.getString(1));
					credname.addElement(rs.getString(2));
				}
				dd1 = new DictionaryData[credvec.size()];
				for (int j = 0; j < credvec.size(); j++)
				{
					dd1[j] = new DictionaryData();
					dd1[j]
							.put("text", (String) credname
									.elementAt(j));
					dd1[j].put("value", (String) credvec
							.elementAt(j));
				}
				pstm = (OraclePreparedStatement) cn.prepareStatement(leadstr);
				pstm.setLong(1, accountid);
				pstm.defineColumnType(1, OracleTypes.VARCHAR, 30);
				pstm.defineColumnType(2, OracleTypes.VARCHAR, 256);
				rst = (OracleResultSet) pstm.executeQuery();
				while (rst.next())
				{
					leadvec.addElement(rst.getString(1));
					leadname.addElement(rst.getString(2));
				}
				dd = new DictionaryData[leadvec.size()];
				for (int k = 0; k < leadvec.size(); k++) 
				{
					dd[k] = new DictionaryData();
					dd[k].put("text", (String) leadname.elementAt(k));
					dd[k]
								.put("value", (String) leadvec.elementAt(k));
				}
			} 
			catch (FrameworkException f1) 
			{
				p.setProperty("EHError", f1.getMessage());
				p.setProperty("EHErrorType", "error");
			} 
			catch (SQLException f2) 
			{
				p.setProperty("EHError", f2.getMessage());
				p.setProperty("EHErrorType", "error");
			} 
			catch (Exception f3) 
			{
				// Unexpected exceptions store the key IEM_ADMIN_UNEXP_ERROR itself as the message,
				// not a looked-up text.
				p.setProperty("EHError",
						"IEM_ADMIN_UNEXP_ERROR");
				p.setProperty("EHErrorType", "error");

			} 
			finally 
			{
				// Each close is guarded on its own, so one failure does not skip the remaining
				// closes or the connection release.
				if (rs != null)
					try {
						rs.close();
					} catch (SQLException ignored) {
					}
				if (pst != null)
					try {
						pst.close();
					} catch (SQLException ignored) {
					}
				if (rst != null)
					try {
						rst.close();
					} catch (SQLException ignored) {
					}
				if (pstm != null)
					try {
						pstm.close();
					} catch (SQLException ignored) {
					}
				if (cn != null)
					TransactionScope.releaseConnection(cn);
			}
		} 
		else 
		{
			dd1 = new DictionaryData[0];
			dd = new DictionaryData[0];
		}

		// The result holds two lists, under the keys "assigned" and "available".
		DictionaryData dd3 = new DictionaryData("assigned",
				new ArrayDataSet(dd1));
		dd3.put("available", new ArrayDataSet(dd));
		return dd3;

	}

	/**
	 * Builds the page header from the IEM_ADMIN_TAG_ASSO message plus ", " and the account name.
	 * If that message lookup fails, s6 stays null and the header begins with "null, ". After a
	 * recorded EHError, the name comes from the emailAccountName parameter with no query.
	 * Otherwise from_name is read for accountId.
	 */
	public static DataObject getUpdateData(FrameworkContext c, Page p,
			String s, String s1) 
	{
		String s2 = c.getServletRequest().getParameter("accountId");
		String s3 = c.getServletRequest().getParameter("emailAccountName");
		String s4 = "";
		String s5 = p.getProperty("EHError");
		String is = "select from_name from iem_mstemail_accounts where deleted_flag<>'Y' and email_account_id=:1 ";

		OracleConnection oracleconnection = null;
		OraclePreparedStatement in = null;
		OracleResultSet os = null;

		DictionaryData dictionarydata = new DictionaryData();
		Object jtfexception = null;
		Object installexception = null;
		
		String s6 = null;
		try
		{
			s6 = Architecture.getMessageManagerInstance().getMessage("IEM_ADMIN_TAG_ASSO");
		} 
		catch (Exception exception) 
		{
		}
		
		if (s5 != null && !s5.equals(""))
		{
			dictionarydata.put("EMAILACCOUNTNAME", s3);
			s6 = s6 + ", " + s3;
		} 
		else
		{
			try
			{
				oracleconnection = (OracleConnection) TransactionScope
						.getConnection();
				in = (OraclePreparedStatement) oracleconnection
						.prepareStatement(is);
				in.setString(1, s2);
				in.defineColumnType(1, OracleTypes.VARCHAR, 201);
				os = (OracleResultSet) in.executeQuery();
				// When no active account matches, s3 keeps the emailAccountName parameter, but the
				// header gets no name.
				if (os.next())
				{
					s3 = os.getString(1);
					s6 = s6 + ", " + s3;
				}
				dictionarydata.put("EMAILACCOUNTNAME", s3);
			}
			catch (Exception x)
			{
				s5 = x.getMessage();
				// Only non-empty exception messages are recorded on the page.
				if (s5 != null && !s5.equals(""))
				{
					p.setProperty("EHError", s5);
					p.setProperty("EHErrorType", "error");
				}
			} 
			finally
			{
				// Errors during cleanup are swallowed, so they cannot replace the data being
				// returned.
				try
				{
					if (os != null)
						os.close();
					if (in != null)
						in.close();
					if (oracleconnection != null)
						TransactionScope.releaseConnection(oracleconnection);
				}
				catch (Exception exception)
				{
				}
			}
		}

		// HIDEMAILACCOUNTID carries the account id forward, set to an empty string when the
		// parameter is absent.
		if (s2 != null)
			dictionarydata.put("HIDEMAILACCOUNTID", s2);
		else
			dictionarydata.put("HIDEMAILACCOUNTID", "");
		dictionarydata.put("HEADER", s6);
		return dictionarydata;
	}

}
