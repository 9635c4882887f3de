/*
 * Serves the pages that create and edit external auto-redirect routes. Its data-provider methods
 * build the DataObjects the UI renders, and its event handlers react to submitted forms.
 * getRouteData, getTableData, getParamTableData and getDropDownDataForDocument read the request's
 * "action" and "routeId" parameters. For "DETAIL" they load the stored route through EmailProc;
 * for other non-empty actions they rebuild their state from the submitted form fields. doUpdate
 * validates the form, checks the chosen document with a database procedure, and then calls
 * EmailProc update or insert. State passes between calls only through page properties:
 * "doAddRowCalled" set by doAddRow, "tablestart" set by doGoto, "errorId" set by doUpdate, and the
 * "EHError"/"EHErrorType" pair that many methods set and getErrorData reads back.
 */
package oracle.apps.iem.sss.cabo;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.sss.Lookups;
import oracle.apps.iem.sss.Rule;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.interfaces.MessageManagerInter;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.apps.jtf.util.FNDLookups;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * Handles the JSP requests for redirect rules of External Auto-Redirect
 */
public class RuleAutoRedirectEx
{
	public static final String RCS_ID="$Header: RuleAutoRedirectEx.java 120.3 2007/12/20 03:43:30 devuser ship $";

	/**
	 * Collects the request parameters named tag + ":" + i for each i from start inclusive to end
	 * exclusive. Missing and empty values are skipped, so the result can be shorter than end -
	 * start but keeps index order. For example, tag "t", start 0, end 3 with t:1 empty yields only
	 * the values of t:0 and t:2.
	 */
	public static String[] getParameterValues( FrameworkContext context, String tag, int start, int end )
	{
		ServletRequest s = context.getServletRequest();
		Vector v = new Vector();
		String temp = null;
		for ( int i = start; i < end; i++ )
		{
			temp = s.getParameter(tag + ":" + ( new Integer( i ) ).toString() );
			if ( ( temp != null ) && !temp.equals(""))
				v.addElement( temp );
		}
		// Copies the collected values into an array sized exactly to the values kept, so an empty
		// result is a zero-length array rather than null.
		String[] values = new String[v.size()];
		for ( int i = 0; i < v.size(); i++ )
			values[i] = ( String )v.elementAt( i );
		return values;
	}

	/**
	 * A DataSet window over a DataObjectList. selectValue exposes the whole list and the paging
	 * values by key, while getItem and getLength present at most _blocksize rows beginning at the
	 * one-based row _start.
	 */
	static class myTable implements DataSet
	{
		/** Creates a list
		 */
		public myTable( DataObjectList list, int max )
		{
			_list = list;
			_blocksize = max;
		}

		public void setStart( int i )
		{
			_start = i;
		}
		/**
		 * Implementation of DataObject's selectValue.
		 */
		public Object selectValue( RenderingContext context, Object key )
		{
			// The key is cast to String, so a key of any other type throws ClassCastException;
			// keys outside the handled names yield null.
			String id = ( String )key;
			if ( id.equals( "data" ) )
				return this;
			else if ( id.equals( "all" ) )
				return _list;
			else if ( id.equals( "start" ) )
				return new Integer( _start );
			else if ( id.equals( "max" ) )
			{
				// "max" reports the total row count of the underlying list, or 0 when there is
				// none, while "size" reports the configured block size rather than the rows
				// actually shown.
				return ( _list == null ) ? new Integer( 0 ) : new Integer( _list.getLength() );
			}
			else if ( id.equals( "size" ) )
				return new Integer( _blocksize );
			else if ( id.startsWith("item") )
			{
				try
				{
					// "itemN" returns the N-th row of the window; a non-numeric suffix, or an
					// index the list rejects, yields null instead of propagating the exception.
					return getItem( Integer.parseInt( id.substring( 4 ) ) );
				}
				catch ( Exception e )
				{
					return null;
				}
			}
			else
				return null;
		}

		public DataObject getItem( int index )
		{

			// Converts the zero-based window index into a list position using the one-based start:
			// with _start 4, index 0 reads list item 3.
			return _list.getItem( index + _start - 1 );
		}

		/** This method gets the length of the reference Collection **/
		public int getLength()
		{
			if ( _list == null )
				return 0;
			// Counts the rows left from _start to the end of the list. For example, a list of 10
			// with _start 4 leaves 7, which a block size of 5 trims to 5. A block size of zero or
			// less disables the cap.
			int length = _list.getLength() - _start + 1;
			if ( _blocksize > 0 )
			{
				return ( _blocksize < length ? _blocksize : length );
			}
			else
				return length;

		}
		private DataObjectList _list;
		/**
		 * Defaults to 1 so the window begins at the first row until setStart changes it.
		 */
		private int _start = 1;
		private int _blocksize;
	}
	/**
	 * Only marks the page. The next getTableData and getRouteData calls then add three blank rule
	 * rows and promote an empty or DETAIL action to CREATE or UPDATE.
	 */
	public static EventResult doAddRow( FrameworkContext context, Page page, PageEvent event ) throws Throwable
	{
		EventResult result = new EventResult();
		page.setProperty( "doAddRowCalled", String.valueOf( 1 ) );
		return result;
	}

	/**
	 * Stores the event's "value" parameter as "tablestart", which getTableData and
	 * getParamTableData later parse as the one-based first row to show. A missing value leaves any
	 * earlier start in place.
	 */
	public static EventResult doGoto( FrameworkContext context, Page page , PageEvent event ) throws Throwable
	{
		EventResult result = new EventResult();
		String index = event.getParameter( "value" );
		if ( index != null )
			page.setProperty( "tablestart", index );
		result.setResult( "event: move to row " + index );
		return result;
	}
	/**
	 * Builds the rule table. Existing rules come first, loaded for DETAIL or re-read from the
	 * form. Then come newRows editable rows, either blank or re-submitted, followed by three more
	 * blank rows when doAddRow marked the page. Each row is a DictionaryData whose keys choose the
	 * UI controls and their values, and the whole array is wrapped in a myTable window.
	 */
	public static DataObject getTableData( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{

		String query = "";
		String action = "";
		String routeId = "";
		int doAddRowCalled = 0;
		int newRows = 3;
		String altKey = "";
		String altOpStr = "";
		String type = "AND";
		String rtName = "";
		String rtDesc = "";
		Vector newRulesVec = new Vector();
		Vector rulesVec = new Vector();
		int rulesVecSize = 0;
		EmailProc p = new EmailProc();
		Rule r = new Rule();
		EmailProc rtTemp = null;
		int existRules = 0;

		// doAddRow only ever stores "1", so 1 is the only value that changes the behaviour below;
		// a non-numeric property would throw NumberFormatException.
		if( page.getProperty( "doAddRowCalled" ) != null && !page.getProperty( "doAddRowCalled" ).equals("") )
			doAddRowCalled = Integer.parseInt( page.getProperty( "doAddRowCalled" ) );

		if ( context.getServletRequest().getParameter( "action" ) != null )
			action = context.getServletRequest().getParameter( "action" );

		// On the first display or a DETAIL view, the blank-row count comes from the general
		// preference. A preference that fails to parse leaves the default of 3 and reports its
		// message through EHError.
		if ( action.equals("") || action.equals("DETAIL") )
		{
			try
			{
				newRows = Integer.parseInt( GeneralPreference.getDefaultBlankRows() );
			}
			catch ( Exception e )
			{
				String eMsg = e.getMessage();
				if( eMsg != null && !eMsg.equals("") )
				{
					page.setProperty("EHError", eMsg );
					page.setProperty("EHErrorType", "error" );
				}

			}
		}
		else
			if ( context.getServletRequest().getParameter( "newRows" ) != null && !context.getServletRequest().getParameter( "newRows" ).equals("") )
				newRows = Integer.parseInt( context.getServletRequest().getParameter( "newRows" ) );

		if ( context.getServletRequest().getParameter( "routeId" ) != null )
			routeId = context.getServletRequest().getParameter( "routeId" );

		// After an add-row event the action is promoted, so the DETAIL load below is skipped and
		// the rows come from the submitted form instead of the database.
		if ( doAddRowCalled == 1)
		{
			if ( action.equals("") )
				action = "CREATE";
			if ( action.equals("DETAIL") )
				action = "UPDATE";
		}

		if ( action.equals("DETAIL") )
		{
			try
			{
				// A load failure is reported through EHError and leaves the defaults, so the table
				// then shows no existing rules.
				rtTemp  =  p.load( routeId );
				if ( rtTemp.getName() != null )
					rtName  =  rtTemp.getName();
				if ( rtTemp.getDescription() != null )
					rtDesc  =  rtTemp.getDescription();
				if ( rtTemp.getbooleanTypeCode() != null )
					type  =  rtTemp.getbooleanTypeCode();
				if ( rtTemp.getrulesVec() != null )
					rulesVec  =  rtTemp.getrulesVec();
				if ( rulesVec != null )
					rulesVecSize = rulesVec.size();
			}
			catch ( Exception e )
			{
				String eMsg = e.getMessage();
				if( eMsg != null && !eMsg.equals("") )
				{
					page.setProperty("EHError", eMsg );
					page.setProperty("EHErrorType", "error" );
				}

			}

		}
		// Any action other than empty or DETAIL means the page was submitted, so rows are rebuilt
		// from parameters named rule_table:<field>:<row>. Existing rows occupy indexes 0 to
		// existRules-1, and new rows follow from existRules.
		if ( !action.equals("DETAIL") && !action.equals("") )
		{
			if ( context.getServletRequest().getParameter( "existRules" ) != null )
				existRules = Integer.parseInt( context.getServletRequest().getParameter( "existRules" ) );
			if ( context.getServletRequest().getParameter( "newRows" ) != null )
				newRows = Integer.parseInt( context.getServletRequest().getParameter( "newRows" ) );

			//create one rule object for each select
			for ( int i = 0; i < existRules ; i++ )
			{
				// A fresh Rule per row keeps rows independent; only existing rows carry a ruleId,
				// and a non-numeric ruleId throws.
				r = new Rule();
				if ( context.getServletRequest().getParameter( "rule_table:ruleId:" + i ) != null )
					r.setruleId( Long.parseLong( context.getServletRequest().getParameter( "rule_table:ruleId:" + i ) ) );
				if ( context.getServletRequest().getParameter( "rule_table:key:" + i ) != null )
					r.setKeyTypeCode( context.getServletRequest().getParameter( "rule_table:key:" + i ).trim() );
				if ( context.getServletRequest().getParameter( "rule_table:operator:" + i ) != null )
					r.setoperatorTypeCode( context.getServletRequest().getParameter( "rule_table:operator:" + i ).trim() );
				if ( context.getServletRequest().getParameter( "rule_table:ruleValue:" + i ) != null )
					r.setvalue( context.getServletRequest().getParameter( "rule_table:ruleValue:" + i ).trim() );

				rulesVec.addElement( r );
			}

			// Every new row is kept even when all its fields are blank, so newRulesVec holds
			// exactly newRows entries here, unlike doUpdate, which keeps only changed rows.
			for ( int i = existRules ; i < ( existRules + newRows ) ; i++ )
			{
				r = new Rule();
				if ( context.getServletRequest().getParameter( "rule_table:key:" + i ) != null )
					r.setKeyTypeCode( context.getServletRequest().getParameter( "rule_table:key:" + i ).trim() );
				if ( context.getServletRequest().getParameter( "rule_table:operator:" + i ) != null )
					r.setoperatorTypeCode( context.getServletRequest().getParameter( "rule_table:operator:" + i ).trim() );
				if ( context.getServletRequest().getParameter( "rule_table:ruleValue:" + i ) != null )
					r.setvalue( context.getServletRequest().getParameter( "rule_table:ruleValue:" + i ).trim() );

				newRulesVec.addElement( r );
			}
		}


		if (  rulesVec != null )
			rulesVecSize = rulesVec.size();

		DictionaryData[] data;
		if ( doAddRowCalled == 1)
		{
			// Adds three extra slots for the blank rows appended after an add-row event; for
			// example, 2 existing rules and 3 new rows give 8 entries.
			data = new DictionaryData[ rulesVecSize + newRows + 3 ];

		}
		else
			data = new DictionaryData[ rulesVecSize + newRows ];

		int i=0;
		int indx;
		String selectedKey="";
		int pleaseSelect = 83;
		String selectedValueOp = "";
		// errI is the row doUpdate flagged through the "errorId" page property; the default of -1
		// matches no row.
		int errI = -1;
		if( page.getProperty("errorId") != null && !page.getProperty("errorId").equals("") )
			errI = Integer.parseInt( page.getProperty("errorId") );

		String keyType;
		String keyChar;
		for( ; i < rulesVecSize; i++ ) // for existing rules
		{
			data[i] = new DictionaryData();
			// Existing rules need a key code of at least four characters, because the switch below
			// reads the fourth character; a shorter code throws StringIndexOutOfBoundsException.
			keyType = ( (Rule)rulesVec.elementAt( i ) ).getKeyTypeCode();
			// the fourth character of the key code tells the kind of value it holds
			switch ( keyType.charAt( 3 ) )
			{
				case 'S':
					keyChar = "S";
					break;
				case 'N':
					keyChar = "N";
					break;
				case 'D':
					keyChar = "D";
					break;
				case 'T':
					keyChar = "T";
					break;
				case 'U':
					keyChar = "U";
					break;
				default:
					// Any other fourth character falls back to the string kind "S".
					keyChar = "S";

			}
			String op = ( (Rule)rulesVec.elementAt( i ) ).getoperatorTypeCode();
			// childName and childNameOp select the controls that render the row. The operator
			// control name ends with the kind letter, so a key whose fourth character is 'D' gives
			// "existDataD".
			data[i].put( "childName", "existData" );
			data[i].put( "childNameOp", "existData" + keyChar );
			data[i].put( "selectedValueKey", keyType );
			data[i].put( "selectedValueOp", op );
			data[i].put( "ruleValue", ( (Rule)rulesVec.elementAt( i ) ).getvalue() );
			data[i].put( "ruleId", new Long( ( (Rule)rulesVec.elementAt( i ) ).getruleId() ) );
			// "dis" is false for existing rows and true for every new or blank row.
			data[i].put( "dis", Boolean.FALSE );
			// Each row's value-picker link names its own ruleValue field by absolute row index,
			// which matches the request parameter names read back on submit.
			data[i].put( "lovDest", "javascript:openWrap('rule_table:ruleValue:" + i + "');" );

			// Only the row whose index equals errI is marked as an error; all others get "none".
			if( errI == i )
				data[i].put( "messageType", "error");
			else
				data[i].put( "messageType", "none");
		}
		int tableIndex = 0;
		String trueValue = "";
		String newKeyType = "";
		int newRulesVecSize = newRulesVec.size();
		String newOp = "";
		for( ; i < ( rulesVecSize + newRows ) ; i++ )
		{
			// tableIndex walks newRulesVec in step with i. When fewer rules were submitted than
			// rows exist, as on a first display where none were submitted, the remaining rows are
			// blank.
			if ( tableIndex < newRulesVecSize )
			{
				keyType = ( (Rule)newRulesVec.elementAt( tableIndex ) ).getKeyTypeCode();
				newOp = ( (Rule)newRulesVec.elementAt( tableIndex ) ).getoperatorTypeCode();
				trueValue = ( (Rule)newRulesVec.elementAt( tableIndex ) ).getvalue();

				// A new row without a key gets an empty key selection and the string operator
				// controls by default.
				if ( keyType == null || keyType.equals("") )
				{
					pleaseSelect = 83;
					keyType = "";
					newKeyType = "S";
				}
				else
				{
					switch ( keyType.charAt( 3 ) )
					{
						case 'S':
							newKeyType = "S";
							break;
						case 'N':
							newKeyType = "N";
							break;
						case 'D':
							newKeyType = "D";
							break;
						case 'T':
							newKeyType = "T";
							break;
						case 'U':
							newKeyType = "U";
							break;
						default:
							newKeyType = "S";
					}
				}
			}
			else
			{
				keyType = "";
				newKeyType = "S";
				newOp = "";
				trueValue = "";
			}

			data[i] = new DictionaryData();
			data[i].put( "childName", "newData" );
			data[i].put( "childNameOp", "newData" + newKeyType );
			data[i].put( "selectedValueKey", keyType );
			data[i].put( "selectedValueOp", newOp );
			data[i].put( "ruleValue", trueValue );
			// A ruleId of 0 marks rows that have no stored rule yet.
			data[i].put( "ruleId", new Long( 0 ) );
			data[i].put( "lovDest", "javascript:openWrap('rule_table:ruleValue:" + i + "');" );
			data[i].put( "dis", Boolean.TRUE );
			if( errI == i )
				data[i].put( "messageType", "error");
			else
				data[i].put( "messageType", "none");
			tableIndex++;
		}
		// indx ends at the row count when no add-row rows follow, or at the index of the last
		// appended row otherwise.
		indx = i;
		if ( doAddRowCalled == 1)
		{
			// The three appended rows are always blank, use the string kind, and carry no
			// messageType.
			for ( int j = 0; j < 3; j++)
			{
				indx = i + j ;
				data[indx] = new DictionaryData();
				data[indx].put( "childName", "newData" );
				data[indx].put( "childNameOp", "newDataS" );
				data[indx].put( "selectedValueKey", "" );
				data[indx].put( "selectedValueOp", "" );
				data[indx].put( "ruleValue", "" );
				data[indx].put( "ruleId", new Long( 0 ) );
				data[indx].put( "dis", Boolean.TRUE );
				data[indx].put( "lovDest", "javascript:openWrap('rule_table:ruleValue:" + indx + "');" );
			}
		}

		ArrayDataSet ads = new ArrayDataSet( data );
		int tmpBlockSize=30;

		// The block size covers every row, so the table shows them all at once; for example, 5
		// rows give indx 5 and a block size of 6. Only an empty table keeps the value of 30.
		if (indx != 0)
			tmpBlockSize = indx+1;

		myTable t = new myTable( ads, tmpBlockSize );
		// A non-numeric "tablestart" is printed and ignored, which keeps the window starting at
		// row 1.
		String i2Str = ( String )page.getProperty( "tablestart" );
		if ( i2Str != null )
		{
			try
			{
				t.setStart( Integer.parseInt( i2Str ) );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
		return ( DataObject )t;

	}

	/**
	 * Validates the submitted form and then updates the route for UPDATE or inserts it for CREATE
	 * through EmailProc. Validation keeps the first message found, in this order: missing name or
	 * address, a caller-supplied errorMessage, rule rows, category and document, then the template
	 * check. Errors go to EHError, and to errorId for the flagged row, for the next render;
	 * success sets STATUS on the returned result.
	 */
	public static EventResult doUpdate( FrameworkContext context, Page page, PageEvent event ) throws Throwable
	{
		EventResult result = new EventResult();
		MessageManagerInter mmi = Architecture.getMessageManagerInstance();

		EmailProc p = new EmailProc();
		String action = "";
		String routeId = "";
		String routeName = "";
		String rtDesc = "";
		String type = "AND";
		// allEmails becomes "Y" whenever the checkbox parameter is present at all, whatever its
		// value.
		String allEmails = "N";
		Vector rulesVec = new Vector();
		Vector newRulesVec = new Vector();
		int existRules = 0;
		int newRows = 3;
		int newRowsTemp=1;
		Rule r = new Rule();
		Rule newr = new Rule();
		String errorMsg = "";
		String newRules = "";
		int errorId = -1;
		int mid2 = 0;
		String caseMsg = "";

		String emailAddress= "";

		Vector paramTagVec = new Vector();
		Vector param1Vec = new Vector();
		Vector param2Vec = new Vector();

		String categoryId = "";
		String documentId = "";

		String preOpBoo = "T";
		String postOpBoo = "T";
		String but = "";
		int i = 0;

		String caseName="";
		OracleConnection conn = null;
		OracleCallableStatement st = null;

		if ( context.getServletRequest().getParameter( "action" ) != null )
			action = context.getServletRequest().getParameter( "action" );
		if ( context.getServletRequest().getParameter( "routeId" ) != null )
			routeId =  context.getServletRequest().getParameter( "routeId" );
		if ( context.getServletRequest().getParameter( "newRows" ) != null )
			newRows = Integer.parseInt( context.getServletRequest().getParameter( "newRows" ) );

		// With an empty or DETAIL action there is no form to validate. errorMsg stays empty, and
		// since neither UPDATE nor CREATE matches below, nothing is saved.
		if ( action.equals("") || action.equals("DETAIL") )
		{
		}
		else
		{
			if ( context.getServletRequest().getParameter( "routeName" ) != null )
				routeName =  context.getServletRequest().getParameter( "routeName" ).trim();
			if ( context.getServletRequest().getParameter( "description" ) != null )
				rtDesc =  context.getServletRequest().getParameter( "description" ).trim();
			if ( context.getServletRequest().getParameter( "ruleChain" ) != null )
				type =  context.getServletRequest().getParameter( "ruleChain" ).trim();

			if ( context.getServletRequest().getParameter( "allEmails" ) != null )
				allEmails = "Y";

			if( context.getServletRequest().getParameter( "emailAddress" ) != null )
				emailAddress = context.getServletRequest().getParameter( "emailAddress" ).trim();

			if ( routeName.trim().equals("") )
			{
				errorMsg = mmi.getMessage("IEM_ADMIN_NO_NAME");
				mid2 = 0;
			}



			// This check runs after the name check, so when both are missing the address message
			// replaces the name message.
			if ( emailAddress.trim().equals("") )
			{
				errorMsg = mmi.getMessage("IEM_ADM_NO_EMAIL_ADDRESS");
				mid2 = 0;
			}

			if ( errorMsg.equals("") )
			{
				// The errorMessage parameter is treated as a message key and resolved through the
				// message manager, and only when the required fields passed.
				if ( context.getServletRequest().getParameter( "errorMessage" ) != null )
					errorMsg =  mmi.getMessage(context.getServletRequest().getParameter( "errorMessage" ).trim());

				if ( context.getServletRequest().getParameter( "errorId" ) != null && !context.getServletRequest().getParameter( "errorId" ).equals("") )
					errorId = Integer.parseInt( context.getServletRequest().getParameter( "errorId" ) );
			}


			long r_id=0l;
			String r_k="";
			String r_ok="";
			String r_v="";
			Object r_id2=null;

			if ( context.getServletRequest().getParameter( "existRules" ) != null )
				existRules = Integer.parseInt( context.getServletRequest().getParameter( "existRules" ) );
			// For existing rows only the value is checked, and errorId records the first failing
			// row; every row is still added to rulesVec.
			for ( int i2 = 0; i2 < existRules ; i2++ )
			{
				r = new Rule();
				if ( context.getServletRequest().getParameter( "rule_table:ruleId:" + i2 ) != null )
					r.setruleId( Long.parseLong( context.getServletRequest().getParameter( "rule_table:ruleId:" + i2 ) ) );
				if ( context.getServletRequest().getParameter( "rule_table:key:" + i2 ) != null )
				{
					r_k  =  context.getServletRequest().getParameter( "rule_table:key:" + i2 ).trim();
					r.setKeyTypeCode( r_k );
				}

				if ( context.getServletRequest().getParameter( "rule_table:operator:" + i2 ) != null )
				{
					r_ok  =  context.getServletRequest().getParameter( "rule_table:operator:" + i2 ).trim() ;
					r.setoperatorTypeCode( r_ok );
				}

				if ( context.getServletRequest().getParameter( "rule_table:ruleValue:" + i2 ) != null )
				{
					r_v  =  context.getServletRequest().getParameter( "rule_table:ruleValue:" + i2 ).trim();
					r.setvalue( r_v );
				}

				if ( errorMsg.equals("") )
				{
					if (  r_v.trim().equals("") )
					{
						errorMsg = mmi.getMessage( "IEM_ADMIN_ROUTE_RULE_NO_VALUE" );
						mid2 = 0;
						errorId = i2;
					}
				}
				rulesVec.addElement( (Object) r );
			}


			//create one rule object for each changed new row
			String changed = "false";
			// New rows count only when their rule_table:Changed:<row> flag is "true". Untouched
			// rows are dropped, so newRulesVec holds only the edited rows.
			for ( int i2 = existRules ; i2 < ( existRules + newRows ) ; i2++ )
			{
				changed = "false";
				if ( context.getServletRequest().getParameter( "rule_table:Changed:" + i2 ) != null )
					changed = context.getServletRequest().getParameter( "rule_table:Changed:" + i2 );
				if (changed.equals("true"))
				{
					newr = new Rule();
					if ( context.getServletRequest().getParameter( "rule_table:key:" + i2 ) != null )
					{
						r_k  =  context.getServletRequest().getParameter( "rule_table:key:" + i2 ).trim();
						newr.setKeyTypeCode( r_k );
					}

					if ( context.getServletRequest().getParameter( "rule_table:operator:" + i2 ) != null )
					{
						r_ok  =  context.getServletRequest().getParameter( "rule_table:operator:" + i2 ).trim();
						newr.setoperatorTypeCode( r_ok );
					}
					if ( context.getServletRequest().getParameter( "rule_table:ruleValue:" + i2 ) != null )
					{
						r_v  =  context.getServletRequest().getParameter( "rule_table:ruleValue:" + i2 ).trim();
						newr.setvalue( r_v );
					}

					if ( errorMsg.equals("") )
					{
						// Checks key, then operator, then value, and flags the first gap found;
						// later rows are still collected but not checked once an error exists.
						if (  r_k.trim().equals("") )
						{
							errorMsg = mmi.getMessage( "IEM_ADMIN_ROUTE_RULE_NO_KEY" );
							mid2 = 0;
							errorId = i2;
						}
						else if (  r_ok.trim().equals("") )
						{
							errorMsg = mmi.getMessage( "IEM_ADMIN_ROUTE_RULE_NO_OPRT" );
							mid2 = 0;
							errorId = i2;
						}
						else if (  r_v.trim().equals("") )
						{
							errorMsg = mmi.getMessage( "IEM_ADMIN_ROUTE_RULE_NO_VALUE" );
							mid2 = 0;
							errorId = i2;
						}
					}
					newRulesVec.addElement( (Object) newr );
				}
			}

			if ( errorMsg.equals("") )
			{
				if( context.getServletRequest().getParameter( "paramTable:categoryId:0" ) != null )
					categoryId = context.getServletRequest().getParameter( "paramTable:categoryId:0" ).trim() ;

				if( context.getServletRequest().getParameter( "paramTable:documentId:0" ) != null )
					documentId = context.getServletRequest().getParameter( "paramTable:documentId:0" ).trim() ;

				// A missing category and a missing document produce the same message key.
				if (categoryId.equals(""))
				{
					errorMsg = mmi.getMessage( "IEM_ADM_REDIRECT_SELECT_CATE" );
				}
				else if (documentId.equals(""))
				{
					errorMsg = mmi.getMessage( "IEM_ADM_REDIRECT_SELECT_CATE" );
				}

				if (errorMsg.equals(""))
				{
					try
					{
						// check that the chosen document can be used as a template
						conn = (OracleConnection) TransactionScope.getConnection();
						// The procedure returns a status in its second parameter, and only "S"
						// accepts the document. On acceptance, the address, category and document
						// are queued as the three action parameter lists, one entry each.
						st = (OracleCallableStatement) conn.prepareCall( "BEGIN iem_sendmail_pvt.iem_chk_template(:1,:2); END;" );
						// documentId must be numeric; a parse failure is caught below and its
						// message becomes errorMsg.
						st.setLong( 1, Long.parseLong( documentId ) );
						st.registerOutParameter( 2, java.sql.Types.VARCHAR, 0, 1 );
						st.execute();
						if ( !st.getString( 2 ).equals( "S" ) )
						{
							errorMsg = mmi.getMessage( "IEM_SSS_INVALID_AA_DOC" );
						}
						else
						{
							param1Vec.addElement( emailAddress );
							param2Vec.addElement( categoryId );
							paramTagVec.addElement( documentId );
						}
					}
					catch (Exception e)
					{
						errorMsg = e.getMessage();
						if( errorMsg != null && !errorMsg.equals("") )
						{
							page.setProperty("EHError", errorMsg );
							page.setProperty("EHErrorType", "error" );
						}
					}
					finally
					{

						// The statement is closed and the connection handed back whether or not
						// the check succeeded.
						if( st != null ) st.close();
						if (conn != null) TransactionScope.releaseConnection(conn);
					}
				}

			}

		}
		if ( errorMsg.equals("") )
		{
			if ( action.equals("UPDATE") )
			{
				// Collects the rule_table rows whose selection boxes were ticked; their ruleId
				// values become the rule ids to delete.
				ServletRequestDataSet requestSet = new ServletRequestDataSet(context.getServletRequest(), "rule_table" );
				int[] arr = SelectionUtils.getSelectedIndices( requestSet );
				DataObjectList selectedItems = new SelectedList( requestSet, arr );
				String[] values = new String[selectedItems.getLength()];
				DataObject item;

				for ( int i2 = 0; i2 < values.length; i2++ )
				{
					item = selectedItems.getItem( i2 );
					values[i2] = ( String )item.selectValue( null, "ruleId" );

				}
				// A blank routeId, name or chain type skips the save without setting a message.
				if ( routeId.trim().equals("") )
				{
					mid2 = 0;
				}
				else if ( routeName.trim().equals("") )
				{
					mid2 = 0;
				}
				else if ( type.trim().equals("") )
				{
					mid2 = 0;
				}
				else
				{
					// construct an emailproc object
					EmailProc np2 = new EmailProc();
					// routeId must parse as a long, or NumberFormatException leaves the method.
					np2.setRouteId( Long.parseLong( routeId ) );
					np2.setName( routeName );
					np2.setDescription( rtDesc );
					np2.setbooleanTypeCode( type );
					np2.setrulesVec( rulesVec );
					np2.setnewRulesVec( newRulesVec );
					np2.setDeleteRuleIds( values );

					np2.setAllEmail( allEmails );

					np2.setParameter1Vec( param1Vec );
					np2.setParameter2Vec( param2Vec );
					np2.setParamTagVec( paramTagVec );


					try
					{
						// STATUS is set only after update returns normally; a failure sets EHError
						// from the exception message instead.
						p.update( np2 );
						result.setProperty( "STATUS", "UPDATESUCCESS" );
					}
					catch ( Exception e )
					{
						errorMsg = e.getMessage();
						if( errorMsg != null && !errorMsg.equals("") )
						{
							page.setProperty("EHError", errorMsg );
							page.setProperty("EHErrorType", "error" );
						}

					}

				}
			}
			else if ( action.equals("CREATE") )
			{
				if ( routeName.trim().equals("") )
				{
					mid2 = 0;
				}
				else if ( type.trim().equals("") )
				{
					mid2 = 0;
				}
				else if ( newRulesVec.size() < 1 && allEmails.equals("N"))
				{
					// A new route needs at least one changed rule row unless it applies to all
					// emails.
					errorMsg = mmi.getMessage( "IEM_ADMIN_EMAILPROC_NO_RULE" ) ;
					mid2 = 0;
				}
				else
				{
					EmailProc np = new EmailProc();
					np.setName( routeName );
					np.setDescription( rtDesc );
					np.setbooleanTypeCode( type );
					np.setrulesVec( newRulesVec );
					// Only inserts set the rule type and action; the update path leaves them as
					// stored.
					np.setRuleType( "AUTOREDIRECT" );
					np.setAction( "AUTOREDIRECT_EXTERNAL" );

					np.setAllEmail( allEmails );

					np.setParameter1Vec( param1Vec );
					np.setParameter2Vec( param2Vec );
					np.setParamTagVec( paramTagVec );

					try
					{
						p.insert( np );
						result.setProperty( "STATUS", "CREATESUCCESS" );

					}
					catch ( Exception e )
					{
						// Gives the page a placeholder text when the exception has no message, and
						// the message itself otherwise.
						String emsg = e.getMessage();
						if ( emsg == null )
						{
							page.setProperty("EHError", "errorMsg is null");
							page.setProperty("EHErrorType", "error" );
						}
						else if ( emsg.equals("") )
						{
							page.setProperty("EHError", "errorMsg is empty");
							page.setProperty("EHErrorType", "error" );
						}
						if( emsg != null && !emsg.equals("") )
						{
							page.setProperty("EHError", emsg );
							page.setProperty("EHErrorType", "error" );
						}

						errorMsg = e.getMessage();
						mid2 = 0;
					}
				}
			}

			// Copies any save failure message into EHError so getErrorData shows it; on success
			// errorMsg stays empty and no error is set.
			if ( errorMsg != null && !errorMsg.equals("") )
			{
				caseMsg = errorMsg;
				page.setProperty("EHError", caseMsg );
				page.setProperty("EHErrorType", "error" );
			}
			mid2 = 0;
		}
		else
		{
			if ( errorMsg != null && !errorMsg.equals("") )
			{
				caseMsg = errorMsg;
				page.setProperty("EHError", caseMsg );
				page.setProperty("EHErrorType", "error" );
			}
			// The flagged row index is stored so getTableData marks that row with messageType
			// "error" on the re-rendered page.
			if(errorId != -1)
				page.setProperty("errorId", Integer.toString(errorId));
			mid2 = 0;

		}
		return result;
	}

	/**
	 * A read-only view exposing only the given indices of another DataObjectList, in the order
	 * given: item i is data item indices[i]. For example, indices [4, 1] give a two-item list of
	 * data items 4 and 1.
	 */
	private final static class SelectedList implements DataObjectList
	{

		public SelectedList( DataObjectList data, int[] indices )
		{
			_data = data;
			_indices = indices;

		}

		public int getLength()
		{
			return _indices.length;
		}

		public DataObject getItem( int i )
		{
			return _data.getItem( _indices[i] );
		}

		private final DataObjectList _data;
		private final int[] _indices;

	}

	/**
	 * Builds the key drop-down. It has an empty first option, then each IEM_KEY_TYPE_CODE lookup,
	 * then one option per iem_tag_keys row sorted by upper-cased name. Each tag row uses the tag
	 * id with "IEMS" prefixed as its value, and the IEM_ADM_CUSTOM_TAG_PREPENDING message prefixed
	 * to the tag name as its text.
	 */
	public static DataObject getDropDownKeys( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] keyTypes = null;
		int i = 0;
		DictionaryData[] data = null;
		OracleConnection conn = null;
		OraclePreparedStatement countSt = null;
		OracleResultSet countRs = null;
		OraclePreparedStatement tagSt = null;
		OracleResultSet tagRs = null;
		String prepend = Architecture.getMessageManagerInstance().getMessage( "IEM_ADM_CUSTOM_TAG_PREPENDING" );
		try
		{
			keyTypes = Lookups.getLookupObjects( "IEM_KEY_TYPE_CODE" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		try
		{
			conn = (OracleConnection) TransactionScope.getConnection();
			// The tag count sizes the array up front; for example, 4 lookups and 2 tags give 7
			// entries, including the empty one.
			countSt = (OraclePreparedStatement) conn.prepareStatement( "Select count(*) from iem_tag_keys" );
			countSt.defineColumnType( 1, java.sql.Types.BIGINT );
			countRs = (OracleResultSet) countSt.executeQuery();
			countRs.next();
			int tagCount = countRs.getInt( 1 );
			// an empty entry first, then the lookup keys, then the custom tags
			data = new DictionaryData[keyTypes.length + tagCount + 1];
			data[0] = new DictionaryData();
			data[0].put( "value", "" );
			data[0].put( "text", "" );
			for ( ; i < keyTypes.length; i++ )
			{
				data[i + 1] = new DictionaryData();
				data[i + 1].put( "value", keyTypes[i].getLookupCode() );
				data[i + 1].put( "text", keyTypes[i].getMeaning() );
			}
			tagSt = (OraclePreparedStatement) conn.prepareStatement( "select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc" );
			tagSt.defineColumnType( 1, java.sql.Types.VARCHAR, 20 );
			tagSt.defineColumnType( 2, java.sql.Types.VARCHAR, 256 );
			tagRs = (OracleResultSet) tagSt.executeQuery();
			// Reads at most tagCount rows; if fewer rows come back than were counted, the trailing
			// slots stay null.
			for ( int j = 0; j < tagCount; j++ )
			{
				if ( tagRs.next() )
				{
					// After the lookup loop, i equals keyTypes.length, so the tags start right
					// after the last lookup entry.
					data[i + 1 + j] = new DictionaryData();
					data[i + 1 + j].put( "value", "IEMS" + tagRs.getString( 1 ) );
					data[i + 1 + j].put( "text", prepend + tagRs.getString( 2 ) );
				}
			}
		}
		catch ( FrameworkException e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		catch ( SQLException e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		finally
		{
			// Result sets, statements and the connection are released on every path, including
			// after a caught error.
			if ( countRs != null ) countRs.close();
			if ( countSt != null ) countSt.close();
			if ( tagRs != null ) tagRs.close();
			if ( tagSt != null ) tagSt.close();
			if ( conn != null ) TransactionScope.releaseConnection( conn );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Builds the same list as getDropDownKeys without the empty leading option, so the tags start
	 * at index keyTypes.length.
	 */
	public static DataObject getDropDownKeysNoEmpt( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] keyTypes = null;
		int i = 0;
		DictionaryData[] data = null;
		String prepend = Architecture.getMessageManagerInstance().getMessage( "IEM_ADM_CUSTOM_TAG_PREPENDING" );
		try
		{
			keyTypes = Lookups.getLookupObjects( "IEM_KEY_TYPE_CODE" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		OracleConnection conn = null;
		OraclePreparedStatement countSt = null;
		OracleResultSet countRs = null;
		OraclePreparedStatement tagSt = null;
		OracleResultSet tagRs = null;
		try
		{
			conn = (OracleConnection) TransactionScope.getConnection();
			countSt = (OraclePreparedStatement) conn.prepareStatement( "Select count(*) from iem_tag_keys" );
			countSt.defineColumnType( 1, java.sql.Types.BIGINT );
			countRs = (OracleResultSet) countSt.executeQuery();
			countRs.next();
			int tagCount = countRs.getInt( 1 );
			data = new DictionaryData[keyTypes.length + tagCount];
			for ( ; i < keyTypes.length; i++ )
			{
				data[i] = new DictionaryData();
				data[i].put( "value", keyTypes[i].getLookupCode() );
				data[i].put( "text", keyTypes[i].getMeaning() );
			}
			tagSt = (OraclePreparedStatement) conn.prepareStatement( "select tag_id, tag_name from iem_tag_keys order by UPPER(tag_name) asc" );
			tagSt.defineColumnType( 1, java.sql.Types.VARCHAR, 30 );
			tagSt.defineColumnType( 2, java.sql.Types.VARCHAR, 256 );
			tagRs = (OracleResultSet) tagSt.executeQuery();
			for ( int j = 0; j < tagCount; j++ )
			{
				if ( tagRs.next() )
				{
					data[i + j] = new DictionaryData();
					data[i + j].put( "value", "IEMS" + tagRs.getString( 1 ) );
					data[i + j].put( "text", prepend + tagRs.getString( 2 ) );
				}
			}
		}
		catch ( FrameworkException e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		catch ( SQLException e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		finally
		{
			if ( countRs != null ) countRs.close();
			if ( countSt != null ) countSt.close();
			if ( tagRs != null ) tagRs.close();
			if ( tagSt != null ) tagSt.close();
			if ( conn != null ) TransactionScope.releaseConnection( conn );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Lists the string operators behind an empty option. A failed lookup leaves lo empty, so the
	 * list then holds only the blank option, and the error goes to EHError.
	 */
	public static DataObject getDropDownStrOperator( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] lo = new LookupObject[0];
		int i = 0;
		try
		{
			lo = Lookups.getLookupObjects( "IEM_STRING_OPERATOR_TYPE_CODE" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		DictionaryData[] data = new DictionaryData[lo.length + 1];
		data[0] = new DictionaryData();
		data[0].put( "value", "" );
		data[0].put( "text", "" );
		for ( ; i < lo.length; i++ )
		{
			data[i + 1] = new DictionaryData();
			data[i + 1].put( "value", lo[i].getLookupCode() );
			data[i + 1].put( "text", lo[i].getMeaning() );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Lists the number operators behind an empty option; a failed lookup leaves only the blank
	 * option.
	 */
	public static DataObject getDropDownNumOperator( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] lo = new LookupObject[0];
		int i = 0;
		try
		{
			lo = Lookups.getLookupObjects( "IEM_NUMBER_OPERATOR_TYPE_CODE" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		DictionaryData[] data = new DictionaryData[lo.length + 1];
		data[0] = new DictionaryData();
		data[0].put( "value", "" );
		data[0].put( "text", "" );
		for ( ; i < lo.length; i++ )
		{
			data[i + 1] = new DictionaryData();
			data[i + 1].put( "value", lo[i].getLookupCode() );
			data[i + 1].put( "text", lo[i].getMeaning() );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Lists the number operators without a blank option; a failed lookup yields an empty list.
	 */
	public static DataObject getDropDownNumOperatorNoEmpt( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] lo = new LookupObject[0];
		int i = 0;
		try
		{
			lo = Lookups.getLookupObjects( "IEM_NUMBER_OPERATOR_TYPE_CODE" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		DictionaryData[] data = new DictionaryData[lo.length];
		for ( ; i < lo.length; i++ )
		{
			data[i] = new DictionaryData();
			data[i].put( "value", lo[i].getLookupCode() );
			data[i].put( "text", lo[i].getMeaning() );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Lists the IEM_NOT_NULL_OPERATOR lookups behind an empty option; a failed lookup leaves only
	 * the blank option.
	 */
	public static DataObject getDropDownNotNullOperator( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] lo = new LookupObject[0];
		int i = 0;
		try
		{
			lo = Lookups.getLookupObjects( "IEM_NOT_NULL_OPERATOR" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		DictionaryData[] data = new DictionaryData[lo.length + 1];
		data[0] = new DictionaryData();
		data[0].put( "value", "" );
		data[0].put( "text", "" );
		for ( ; i < lo.length; i++ )
		{
			data[i + 1] = new DictionaryData();
			data[i + 1].put( "value", lo[i].getLookupCode() );
			data[i + 1].put( "text", lo[i].getMeaning() );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Lists the IEM_NOT_NULL_OPERATOR lookups without a blank option; a failed lookup yields an
	 * empty list.
	 */
	public static DataObject getDropDownNotNullOperatorNoEmpt( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] lo = new LookupObject[0];
		int i = 0;
		try
		{
			lo = Lookups.getLookupObjects( "IEM_NOT_NULL_OPERATOR" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		DictionaryData[] data = new DictionaryData[lo.length];
		for ( ; i < lo.length; i++ )
		{
			data[i] = new DictionaryData();
			data[i].put( "value", lo[i].getLookupCode() );
			data[i].put( "text", lo[i].getMeaning() );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Lists the time operators behind an empty option; a failed lookup leaves only the blank
	 * option.
	 */
	public static DataObject getDropDownTimeOperator( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] lo = new LookupObject[0];
		int i = 0;
		try
		{
			lo = Lookups.getLookupObjects( "IEM_TIME_OPERATOR_TYPE_CODE" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		DictionaryData[] data = new DictionaryData[lo.length + 1];
		data[0] = new DictionaryData();
		data[0].put( "value", "" );
		data[0].put( "text", "" );
		for ( ; i < lo.length; i++ )
		{
			data[i + 1] = new DictionaryData();
			data[i + 1].put( "value", lo[i].getLookupCode() );
			data[i + 1].put( "text", lo[i].getMeaning() );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Lists the time operators without a blank option; a failed lookup yields an empty list.
	 */
	public static DataObject getDropDownTimeOperatorNoEmpt( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] lo = new LookupObject[0];
		int i = 0;
		try
		{
			lo = Lookups.getLookupObjects( "IEM_TIME_OPERATOR_TYPE_CODE" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		DictionaryData[] data = new DictionaryData[lo.length];
		for ( ; i < lo.length; i++ )
		{
			data[i] = new DictionaryData();
			data[i].put( "value", lo[i].getLookupCode() );
			data[i].put( "text", lo[i].getMeaning() );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Lists the date operators behind an empty option; a failed lookup leaves only the blank
	 * option.
	 */
	public static DataObject getDropDownDateOperator( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] lo = new LookupObject[0];
		int i = 0;
		try
		{
			lo = Lookups.getLookupObjects( "IEM_DATE_OPERATOR_TYPE_CODE" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		DictionaryData[] data = new DictionaryData[lo.length + 1];
		data[0] = new DictionaryData();
		data[0].put( "value", "" );
		data[0].put( "text", "" );
		for ( ; i < lo.length; i++ )
		{
			data[i + 1] = new DictionaryData();
			data[i + 1].put( "value", lo[i].getLookupCode() );
			data[i + 1].put( "text", lo[i].getMeaning() );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Lists the date operators without a blank option; a failed lookup yields an empty list.
	 */
	public static DataObject getDropDownDateOperatorNoEmpt( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] lo = new LookupObject[0];
		int i = 0;
		try
		{
			lo = Lookups.getLookupObjects( "IEM_DATE_OPERATOR_TYPE_CODE" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		DictionaryData[] data = new DictionaryData[lo.length];
		for ( ; i < lo.length; i++ )
		{
			data[i] = new DictionaryData();
			data[i].put( "value", lo[i].getLookupCode() );
			data[i].put( "text", lo[i].getMeaning() );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Lists the string operators without a blank option; a failed lookup yields an empty list.
	 */
	public static DataObject getDropDownStrOperatorNoEmpt( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] lo = new LookupObject[0];
		int i = 0;
		try
		{
			lo = Lookups.getLookupObjects( "IEM_STRING_OPERATOR_TYPE_CODE" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		DictionaryData[] data = new DictionaryData[lo.length];
		for ( ; i < lo.length; i++ )
		{
			data[i] = new DictionaryData();
			data[i].put( "value", lo[i].getLookupCode() );
			data[i].put( "text", lo[i].getMeaning() );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Lists the IEM_BOOLEAN_TYPE_CODE choices with no blank option, since a chain type is always
	 * required; a failed lookup yields an empty list.
	 */
	public static DataObject getDropDownAndOr( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		LookupObject[] lo = new LookupObject[0];
		int i = 0;
		try
		{
			lo = Lookups.getLookupObjects( "IEM_BOOLEAN_TYPE_CODE" );
		}
		catch ( Exception e )
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}
		}
		DictionaryData[] data = new DictionaryData[lo.length];
		for ( ; i < lo.length; i++ )
		{
			data[i] = new DictionaryData();
			data[i].put( "value", lo[i].getLookupCode() );
			data[i].put( "text", lo[i].getMeaning() );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		return new DictionaryData( "data", ads );
	}

	/**
	 * Returns the position of key in vec, or 0 for an empty key. A key that is not found throws
	 * FrameworkException with IEM_DROPDOWN_KEY_NOT_MATCH.
	 */
	private static Integer getIndex( String key, Vector vec, String errorKey ) throws Exception
	{
		int s = vec.size();
		if ( key.equals("") )
			return new Integer( 0 );
		for ( int i = 0; i < s; i++ )
		{
			if ( key.equals( vec.elementAt( i ) ) )
				return new Integer( i );
		}
		throw new FrameworkException( "IEM_DROPDOWN_KEY_NOT_MATCH" );

	}
	/**
	 * For each Long in keyVec, finds the index of the first equal Long in compareVec; for example,
	 * keyVec [7, 3] against [3, 5, 7] gives [2, 0]. The first key without a match throws, and
	 * elements of any other type throw ClassCastException.
	 */
	private static Vector getIndexVec( Vector keyVec, Vector compareVec, String errorKey ) throws Exception
	{

		int s1 = keyVec.size();
		int s2 = compareVec.size();
		boolean match = false;
		Vector v = new Vector();
		for ( int i = 0; i < s1; i++ )
		{
			for ( int j = 0; j < s2; j++ )
			{
				if ( ( ( Long )keyVec.elementAt( i ) ).longValue() == ( ( Long )compareVec.elementAt( j ) ).longValue() )
				{
					v.addElement( new Integer( j ) );
					match = true;
					break;
				}
			}
			if ( !match )
			{
				v.addElement( new Integer( 0 ) );
				throw new FrameworkException( "IEM_DROPDOWN_KEY_NOT_MATCH" );
			}
			else
				match = false;
		}
		return v;
	}

	/**
	 * Returns the lookup codes in array order, so an index into the result matches an index into
	 * lo.
	 */
	private static Vector getVecFromLookupObject( LookupObject[] lo )
	{

		Vector values = new Vector();
		for ( int i = 0; i < lo.length; i++ )
		{
			values.addElement( lo[i].getLookupCode() );
		}
		return values;
	}
	/**
	 * Reads the EHError and EHErrorType page properties set by the other methods. "error" is true
	 * only when the message is non-empty, and only then are the type and message added.
	 */
	public static DataObject getErrorData( FrameworkContext context, Page page, String parent, String path )
	{

		String errorMessage = ( String )page.getProperty( "EHError" );
		String errorType = ( String )page.getProperty( "EHErrorType" );
		DictionaryData data = new DictionaryData();
		if( errorMessage != null  && !errorMessage.equals("") )
		{
			data.put( "error", Boolean.TRUE );
			data.put( "errorType", errorType );
			data.put( "errorMessage", errorMessage );
		}
		else
			data.put( "error", Boolean.FALSE );

		return ( DataObject )data;
	}

	/**
	 * Builds the route header fields: name, description, chain type, rule and row counts, type
	 * label, email address and the all-emails flag. For DETAIL these come from the stored route;
	 * for other actions they echo the submitted form.
	 */
	public static DataObject getRouteData( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{

		String action = "";
		String routeId = "";
		String key = "";
		String rtName = "";
		String rtDesc = "";
		String allEmails = "N";
		String type = "AND";
		Vector rulesVec = new Vector();
		EmailProc np = new EmailProc();
		EmailProc rt = new EmailProc();
		int existRules = 0;
		int newRows = 3;
		Vector newRulesVec = new Vector();
		String ProcessName ="";
		String emailAddress= "";
		DictionaryData data = new DictionaryData();

		int doAddRowCalled = 0;


		if( page.getProperty( "doAddRowCalled" ) != null && !page.getProperty( "doAddRowCalled" ).equals("") )
			doAddRowCalled = Integer.parseInt( page.getProperty( "doAddRowCalled" ) );

		if ( context.getServletRequest().getParameter( "action" ) != null )
			action = context.getServletRequest().getParameter( "action" );
		if ( action.equals("") || action.equals("DETAIL") )
		{
			try
			{
				newRows = Integer.parseInt( GeneralPreference.getDefaultBlankRows() );

			}
			catch ( Exception e )
			{
				String eMsg = e.getMessage();
				if( eMsg != null && !eMsg.equals("") )
				{
					page.setProperty("EHError", eMsg );
					page.setProperty("EHErrorType", "error" );
				}

			}
		}
		else
		{
			if ( context.getServletRequest().getParameter( "newRows" ) != null && !context.getServletRequest().getParameter( "newRows" ).equals("") )
			{
				newRows = Integer.parseInt( context.getServletRequest().getParameter( "newRows" ) );

			}
		}

		if ( context.getServletRequest().getParameter( "routeId" ) != null )
		{
			routeId =  context.getServletRequest().getParameter( "routeId" );
		}

		if ( doAddRowCalled == 1)
		{
			// The header reports the three add-row rows inside newRows. The count posted back on
			// the next submission therefore covers the rows getTableData appended separately.
			newRows = newRows + 3;

			if ( action.equals("") )
				action =  "CREATE";
			else if ( action.equals("DETAIL") )
				action =  "UPDATE";
		}

		if ( action.equals("DETAIL") )
		{
			// Any failure while loading the route is swallowed, and the defaults above are shown.
			try
			{
				// existRules becomes the number of stored rules, which the page posts back so
				// getTableData and doUpdate know where new rows begin.
				rt  =  np.load( routeId );
				if ( rt.getName() != null )
					rtName  =  rt.getName();
				if ( rt.getDescription() != null )
					rtDesc  =  rt.getDescription();
				if ( rt.getbooleanTypeCode() != null )
					type  =  rt.getbooleanTypeCode();
				if ( rt.getrulesVec() != null )
					rulesVec  =  rt.getrulesVec();
				if ( rulesVec != null )
					existRules = rulesVec.size();

				if( rt.getAllEmail() != null )
				{
					allEmails = rt.getAllEmail();
				}
				MessageManagerInter mmi = Architecture.getMessageManagerInstance();
				// The email address is the first entry of the first action parameter list,
				// mirroring where doUpdate queues it; when that list is empty an error is shown
				// instead.
				EmailProc np2 =  np.loadActions( routeId );
				if ( np2.getParameter1Vec().size() == 0)
				{
					page.setProperty("EHError",  mmi.getMessage("IEM_ADM_REDIRECT_EX_NO_EMAIL"));
					page.setProperty("EHErrorType", "error" );

				}
				else
					emailAddress = (String) np2.getParameter1Vec().elementAt( 0 );
			}
			catch ( Exception e )
			{
			}
		}
		// Outside DETAIL the header echoes the submitted form values, so a failed validation
		// re-renders what the user typed.
		if ( !action.equals("DETAIL") )
		{
			if ( context.getServletRequest().getParameter( "routeName" ) != null )
				rtName  =  context.getServletRequest().getParameter( "routeName" ).trim();
			if ( context.getServletRequest().getParameter( "description" ) != null )
				rtDesc  =  context.getServletRequest().getParameter( "description" ).trim();
			if ( context.getServletRequest().getParameter( "ruleChain" ) != null )
				type  =  context.getServletRequest().getParameter( "ruleChain" ).trim();
			if ( context.getServletRequest().getParameter( "existRules" ) != null )
				existRules = Integer.parseInt( context.getServletRequest().getParameter( "existRules" ) );
			if ( context.getServletRequest().getParameter( "allEmails" ) != null )
				allEmails = "Y";
			if( context.getServletRequest().getParameter( "emailAddress" ) != null )
				emailAddress = context.getServletRequest().getParameter( "emailAddress" ).trim();
		}
		String autoRedirectExStr = "Auto-Redirect";
		try
		{
			// Takes the route type label from the FND lookup, keeping the literal "Auto-Redirect"
			// when the lookup throws.
			autoRedirectExStr = FNDLookups.getFNDValue( "IEM_EMAILPROC_RULE_TYPES", "AUTOREDIRECT" );
		}
		catch(Exception e)
		{
			String eMsg = e.getMessage();
			if( eMsg != null && !eMsg.equals("") )
			{
				page.setProperty("EHError", eMsg );
				page.setProperty("EHErrorType", "error" );
			}

		}

		data.put( "routeName", rtName );
		data.put( "description", rtDesc );
		data.put( "ruleChain", type );
		data.put( "existRules", new Integer( existRules ) );
		data.put( "routeType", autoRedirectExStr );
		data.put( "emailAddress", emailAddress );

		data.put( "newRows", new Integer( newRows ) );
		if ( allEmails.equals("Y") )
			data.put( "allEmails", Boolean.TRUE );
		else
			data.put( "allEmails", Boolean.FALSE );

		return data;

	}
	/**
	 * Searches linearly for the first matching code and returns its meaning. A null array, a null
	 * code or no match returns an empty string.
	 */
	public static String getTranslatedLookupCode( LookupObject[] lookupObjs, String lookupCode )
	{

		if( lookupObjs != null )
		{
			for ( int i=0; i<lookupObjs.length; i++)
			{
				if( ( ( LookupObject )lookupObjs[i] ).getLookupCode().equals( lookupCode ) )
				{
					return ( ( LookupObject )lookupObjs[i] ).getMeaning();
				}
			}
		}
		return "";
	}
	/**
	 * Lists the categories under a leading IEM_SSS_NONE option with an empty value. buildTree
	 * fills two vectors read in step, the first as display texts and the second as values,
	 * starting from root "-1".
	 */
	public static DataObject getDropDownDataForCategory( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{
		String checkCom = null;
		String sTemp="";
		String noneStr = Architecture.getMessageManagerInstance().getMessage("IEM_SSS_NONE");

		Vector tipsToTrick = new Vector();
		Vector realItems = new Vector();
		CategoryBean.buildTree(tipsToTrick, realItems, "-1", "");

		int offset = 1;
		int candidateSize = tipsToTrick.size();

		DictionaryData[] data = new DictionaryData[candidateSize + offset];
		sTemp = "";

		data[0] = new DictionaryData();
		data[0].put( "text", noneStr );
		data[0].put( "value", "" );

		for ( int i = 0; i < candidateSize; i++ )
		{
			data[i + offset] = new DictionaryData();
			String s = ( String )realItems.elementAt( i );
			String sss = ( String )tipsToTrick.elementAt( i );
			data[i + offset].put( "text", sss );
			data[i + offset].put( "value", s );
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		data = null;
		return new DictionaryData( "data", ads );
	}

	public static DataObject getDropDownDataForDocument( FrameworkContext context, Page page, String parent, String path ) throws Exception
	{

		String checkCom = null;
		String prompt = "";
		String sTemp="";
		DictionaryData[] data ;
		MessageManagerInter mmi = Architecture.getMessageManagerInstance();
		String noneStr = mmi.getMessage("IEM_SSS_NONE");

		String categoryId = "";
		String action = "";
		String routeId = "";

		// The category is resolved in order. An empty action shows none, DETAIL reads the stored
		// category, and other actions use the submitted category.
		if ( context.getServletRequest().getParameter( "paramTable:categoryId:0" ) != null )
			categoryId = context.getServletRequest().getParameter( "paramTable:categoryId:0" ).trim() ;

		if ( context.getServletRequest().getParameter( "routeId" ) != null )
			routeId =   context.getServletRequest().getParameter( "routeId" ) ;

		if ( context.getServletRequest().getParameter( "action" ) != null )
			action =  context.getServletRequest().getParameter( "action" ) ;

		if ( action.equals("") )
			categoryId = "";
		else if ( action.equals("DETAIL") )
		{
			try
			{
				EmailProc np =  new EmailProc();
				np =  np.loadActions( routeId );
				Vector p2 = np.getParameter2Vec();
				if (p2.size() == 0)
				{
					page.setProperty("EHError", mmi.getMessage( "IEM_ADMIN_NO_ACTION_FOUND" ) );
					page.setProperty("EHErrorType", "error" );

				}
				else
				{
					categoryId =	(String ) p2.elementAt( 0 );
				}
			}
			catch ( Exception e )
			{
				page.setProperty("EHError", e.getMessage() );
				page.setProperty("EHErrorType", "error" );
			}
		}
		else if ( context.getServletRequest().getParameter( "paramTable:categoryId:0" ) != null )
			categoryId = context.getServletRequest().getParameter( "paramTable:categoryId:0" ).trim() ;



		int offset = 1;
		// With no category, only the "none" option is returned and the knowledge base is not
		// queried.
		if (categoryId == null || categoryId.equals("") )
		{
			data = new DictionaryData[offset];
			prompt = noneStr;
			data[0] = new DictionaryData();
			data[0].put( "text", prompt );
			data[0].put( "value", "" );
			ArrayDataSet ads = new ArrayDataSet( data );
			return new DictionaryData( "data", ads );
		}
		KBase kb = new KBase();
		// Each list element is read as a String array whose first entry is the option value and
		// whose second is its text, after the leading "none" option.
		Vector vec = kb.getItemList(categoryId);

		Enumeration enumeration = vec.elements();
		data = new DictionaryData[offset + vec.size()];
		data[0] = new DictionaryData();
		data[0].put( "text", noneStr );
		data[0].put( "value", "" );
		int counter = offset;

		// each item is a pair of document id and document name
		while (enumeration.hasMoreElements() )
		{
			data[counter] = new DictionaryData();
			String[] st = (String[]) enumeration.nextElement();
			String v = st[0];
			String t = st[1];
			data[counter].put( "text", t );
			data[counter].put( "value", v );
			counter ++;
		}
		ArrayDataSet ads = new ArrayDataSet( data );
		data = null;
		return new DictionaryData( "data", ads );
	}

	/**
	 * Returns a one-row table holding the category as param1 and the document as param2, wrapped
	 * in a myTable with block size 5. The values are blank for an empty action, stored for DETAIL,
	 * and submitted otherwise.
	 */
	public static DataObject getParamTableData( FrameworkContext context, Page page, String parent, String path )
	{
		String query =  "";
		String action = "";
		String routeId = "";
		Vector p1 = new Vector();
		Vector p2 = new Vector();
		String categoryId="";
		String documentId = "";
		EmailProc np = new EmailProc();

		if ( context.getServletRequest().getParameter( "routeId" ) != null )
			routeId = context.getServletRequest().getParameter( "routeId" );
		if ( context.getServletRequest().getParameter( "action" ) != null )
			action = context.getServletRequest().getParameter( "action" );
		if ( action.equals("") )
		{
			categoryId = "";
			documentId = "";

		}
		else
		{
			if ( action.equals("DETAIL") )
			{

				try
				{
					MessageManagerInter mmi = Architecture.getMessageManagerInstance();
					np =  new EmailProc();
					np =  np.loadActions( routeId );
					p2 = np.getParameter2Vec();
					p1 = np.getParamTagVec();
					if (p2.size() == 0)
					{
						page.setProperty("EHError", mmi.getMessage( "IEM_ADMIN_NO_ACTION_FOUND" ));
						page.setProperty("EHErrorType", "error" );

					}
					else
					{
						// Reads the category from the second parameter list and the document from
						// the tag list, mirroring where doUpdate queues them.
						categoryId = ((String) p2.elementAt( 0 ));
						documentId = ((String) p1.elementAt( 0 ));
					}
				}
				catch ( Exception e )
				{
					page.setProperty("EHError",  e.getMessage() );
					page.setProperty("EHErrorType", "error" );
				}

			}
			else
			{
				if ( context.getServletRequest().getParameter( "paramTable:categoryId:0" ) != null )
					categoryId = context.getServletRequest().getParameter( "paramTable:categoryId:0" ).trim() ;
				if ( context.getServletRequest().getParameter( "paramTable:documentId:0" ) != null )
					documentId = context.getServletRequest().getParameter( "paramTable:documentId:0" ).trim() ;
			}

		}
		DictionaryData[] data = new DictionaryData[1];
		data[0] = new DictionaryData();
		data[0].put( "param1", categoryId );
		data[0].put( "param2", documentId );

		ArrayDataSet ads = (ArrayDataSet) new ArrayDataSet( data );

		int tmpBlockSize = 5;
		myTable t = new myTable( (DataObjectList) ads, tmpBlockSize );
		// The same "tablestart" that doGoto sets for the rule table also shifts this one-row
		// table; a start of 2 makes getLength return 0.
		String i2Str =  ( String )page.getProperty( "tablestart" );
		if ( i2Str != null )
		{
			try
			{
				t.setStart( Integer.parseInt( i2Str ) );
			}
			catch ( Exception e )
			{
				String eMsg = e.getMessage();
				if( eMsg != null && !eMsg.equals("") )
				{
					page.setProperty("EHError", eMsg );
					page.setProperty("EHErrorType", "error" );
				}

			}
		}

		return ( DataObject )t;
	}

}
