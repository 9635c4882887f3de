/*
 * Supplies data objects for a knowledge-base category browse page rendered as an HGrid.
 * getHGridProxy keeps the grid's expand, focus and expand-all state across requests: it copies
 * request parameters into session attributes and reads them back when a request carries none.
 * getHgridData builds a tree of KBase categories starting from category -1, with a document count
 * on each node and, where documents exist, a link to a results page. getLabels gathers page labels
 * and messages, falling back to built-in English text. Tree errors reach the page as properties,
 * and label errors as entries in the returned dictionary.
 */
package oracle.apps.iem.solo.controller;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.amv.ReturnResult;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;

public
class DocBrowse 
{      
public static final String RCS_ID = "$Header: DocBrowse.java 120.1 2005/06/27 10:28:36 builduser ship $";
public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller");

		/**
		 * Gates the output of myLogger.
		 */
		private static boolean m_debug = false;

		public static DataObject getHGridProxy( FrameworkContext context, Page page, String event, String parameters )
		{
				HttpServletRequest request = context.getServletRequest();

				// The HGrid request carries event, source, state, root and node; a non-blank
				// source marks a request that brings grid state.
				String from_event = request.getParameter("event");
				String from_source = request.getParameter("source");
				String from_state = request.getParameter("state");
				String from_root = request.getParameter("root");
				String from_node = request.getParameter("node");
				String event_str = "";
				String source_str = "";
				String state_str = "";
				String root_str = "";
				String node_str = "";

				if( notEmpty( from_source ) )
				{
						event_str = from_event;
					 	source_str = from_source;
						state_str = from_state;
						root_str = from_root;
				   	node_str = from_node;

						// Saved in the session so that later requests without grid parameters
						// restore the same tree state.
						ServletSessionManager.setAttribute( "KB_SSA_DB_EVENT", event_str );
						ServletSessionManager.setAttribute( "KB_SSA_DB_SOURCE", source_str );
						ServletSessionManager.setAttribute( "KB_SSA_DB_STATE", state_str );
						ServletSessionManager.setAttribute( "KB_SSA_DB_ROOT", root_str );
						ServletSessionManager.setAttribute( "KB_SSA_DB_NODE", node_str );
				}
				else	
				{
						// get from session
						event_str = (String)ServletSessionManager.getAttribute( "KB_SSA_DB_EVENT" );
						source_str = (String)ServletSessionManager.getAttribute( "KB_SSA_DB_SOURCE" );
						state_str = (String)ServletSessionManager.getAttribute( "KB_SSA_DB_STATE" );
						root_str = (String)ServletSessionManager.getAttribute( "KB_SSA_DB_ROOT" );
						node_str = (String)ServletSessionManager.getAttribute( "KB_SSA_DB_NODE" );
				}

				// nullFix turns a missing or blank flag into an empty string, so only an explicit
				// Y clears the saved state; the flag is then set to N, so the clearing happens
				// once.
				String clearkey = nullFix( (String)ServletSessionManager.getAttribute("KB_SSA_DB_CHANGE"));

				if( clearkey.equals("Y") )  // clear out session vars
				{
						event_str = "";
						source_str = "";
						state_str = "";
						root_str = "";
						node_str = "";

						ServletSessionManager.setAttribute( "KB_SSA_DB_EVENT", event_str );
						ServletSessionManager.setAttribute( "KB_SSA_DB_SOURCE", source_str );
						ServletSessionManager.setAttribute( "KB_SSA_DB_STATE", state_str );
						ServletSessionManager.setAttribute( "KB_SSA_DB_ROOT", root_str );
						ServletSessionManager.setAttribute( "KB_SSA_DB_NODE", node_str );
						ServletSessionManager.setAttribute( "KB_SSA_DB_CHANGE","N");
				}

				// The event is compared with equals on the literal, so a null event from an empty
				// session falls through to the no-argument proxy.
				ClientStateHGridDataProxy proxy = null;

				// Now set up the ClientStateHGridDataProxy
				// based on the info
				if ( "expand".equals(event_str) )
				{
						// expand passes the node to open; focus passes only state and root;
						// expandAll and collapseAll pass true or false.
						proxy = new ClientStateHGridDataProxy(
							state_str, root_str, node_str);
				}
				else if ( "focus".equals(event_str) )
				{
								proxy = new ClientStateHGridDataProxy(
									state_str, root_str);
				}
				else if ( "expandAll".equals(event_str) )
				{
						proxy = new ClientStateHGridDataProxy(
							state_str, root_str, true);
				}
				else if ( "collapseAll".equals(event_str) )
				{
						proxy = new ClientStateHGridDataProxy(
							state_str, root_str, false);
				}
				else
				{
						proxy = new ClientStateHGridDataProxy();
				}

				return new DictionaryData( "proxy", proxy);
		}


		public static DataObject getHgridData( FrameworkContext context, Page page, String event, String Msg )
		{
				JTFTreeNode theTree = null;

				try
				{
						theTree = getTree();
				}
				catch( Exception e )
				{
						// When the message is non-empty it goes to the page as EHError of type
						// error, and null is returned instead of a data object.
						String errString = e.getMessage();
							
						if ( errString != null && !errString.equals("") )
						{
								page.setProperty("EHError", errString);											
								page.setProperty("EHErrorType", "error");
						}

						return(null);
				}
		
				// The tree is exposed under the key data.
				return new DictionaryData("data", theTree);
		}


		/**
		 * Errors from the knowledge base are thrown to the caller.
		 */
		private static JTFTreeNode getTree() throws Exception
		{
				String defaultStr = "All Categories";
				JTFTreeNode result = null;

				KBase myKBase = null;

				// Base URL for every category's View link; buildTree appends the category id to
				// it.
				String pageURL = IEMUtil.getURL("iemsa_docbrowseresults.jsp?fromPage=browse", null);

				try
				{
						myKBase = new KBase();

						// Create the root Node
						DictionaryData rowDict = new DictionaryData();
						// The root stands for all categories and is marked disabled, with no view
						// link.
						rowDict.put("disabled", Boolean.TRUE);
						rowDict.put("able","nothing");
							
						result = new JTFTreeNode(rowDict);
							
						String labelStr = IEMUtil.getMessage("IEM_SSA_ALL_CATEGORIES", defaultStr);
							
						result.setText(labelStr);

						// Top-level children are those returned for category id -1.
						buildTree(myKBase, pageURL, result, "-1");
				}
				catch( Throwable e )
				{
						// Exceptions are rethrown unchanged; Errors and other Throwables are
						// wrapped in an Exception that carries only their toString text.
						if ( e instanceof Exception )
								throw (Exception) e;
						throw new Exception( e.toString() );
				}

				return result;
		}

		/**
		 * Recursively adds a child node for each category under catID and returns whether any were
		 * added. A failure part way is thrown to the caller.
		 */
		private static boolean buildTree( KBase myKBase, String pageURL, JTFTreeNode doc_view, String catID ) throws Exception
		{
				String text = "";
				Object data = null;
				String msg = "";
				boolean hasChild= false;
				int ct=1;
				try
				{
						// Keys are Integer category ids and values are display names; the
						// Hashtable's enumeration order sets the order of sibling nodes.
						Hashtable categList = myKBase.getCategoryList( catID );

						Enumeration e = categList.keys();
					
						while ( e.hasMoreElements())
				 				{
										hasChild = true;

										int cnt = 0;

										Integer tempInt = (Integer) e.nextElement();
										String keywords = (String) categList.get( tempInt );
										String categStr = tempInt.toString();
										// Each category costs one findCategoryItems call here and
										// one getCategoryList call in the recursion below, so N
										// categories take N item lookups and N+1 list lookups.
										ReturnResult rr = myKBase.findCategoryItems( categStr, "" );
										// When the lookup reports failure the count stays 0, so
										// the node gets no link.
										if( rr.m_result)
										{
				  						cnt = rr.m_messages.size();
										}

										// assemble the information
										DictionaryData rowDict_doc = new DictionaryData();

										rowDict_doc.put("catId",categStr);
										rowDict_doc.put("numofdocs", ""+cnt);

										// link to the document list only when the category has documents
										if ( cnt > 0 )
										{
												rowDict_doc.put("able","enabled");
									  		// For example, category 42 links to the results URL
									  		// with &catID=42 appended.
									  		rowDict_doc.put("view", pageURL + "&catID=" + categStr);
										}
										else
										{
												rowDict_doc.put("able", "disabled");
										}

										JTFTreeNode tree_doc1 = new JTFTreeNode(rowDict_doc);
										tree_doc1.setText(keywords);
										doc_view.add(tree_doc1);
										// Recursion follows the category hierarchy down; the child
										// is marked expandable only when its own call found
										// sub-categories.
										if ( buildTree(myKBase, pageURL, tree_doc1, categStr) )
										{
												tree_doc1.setExpandable("collapsed");
										}
										else
										{
												tree_doc1.setExpandable("no");
										}
							      } //end while
				} // end try
				catch( Throwable e )
				{
						if ( e instanceof Exception )
								throw (Exception) e;
						throw new Exception( e.toString() );
				}
				return hasChild;  
		}

		public static DataObject getLabels(FrameworkContext context, Page page, String arg1, String arg2) throws Exception
		{
				// now get labels

				DictionaryData result = new DictionaryData();
				// error starts FALSE and becomes TRUE either for the refresh notice or for a
				// failure while gathering labels.
				result.put("error", Boolean.FALSE);

				String reload = IEMUtil.getParameter(context.getServletRequest(),"changed","");

				boolean reload_flag = false;

				// Only the request value yes for changed adds the refresh notice as an information
				// message.
				if ( reload.equals("yes") )
				{
						reload_flag = true;
				}

				try
				{
						try
						{
								String[] generalLabels = GeneralMethods.getLabels(context, "IEMSA_DOCBROWSE");

								String pageTitle = "Oracle eMail Center";
								String pageName = "Browse Documents";
								String pageInfo = "Find documents by browsing the MES category hierarchy.  " +
										"Click under the View column to get the complete list of documents within the category shown.";
								String MCat = "MES Category";
								String nodocs = "No Documents";
								String DocNum = "Number of Documents";
								String View = "View";
								String NoCats = "There are no categories in the Knowledge Base.";
								String Copyright = "Copyright 2002, Oracle Corporation. All rights reserved.";
										
								boolean haddata = false;

								String message = "";

								// A null or empty label array keeps the built-in defaults.
								// Otherwise indices 0 to 5 are read, so an array with fewer than
								// six entries throws and ends in the warning branch.
								if ( generalLabels != null && generalLabels.length > 0 )
								{
										haddata = true;
								}

								pageTitle = ( haddata == true ? generalLabels[0] : pageTitle );
								pageName = ( haddata == true ? generalLabels[1] : pageName );
								MCat = ( haddata == true ? generalLabels[2] : MCat );
								DocNum = ( haddata == true ? generalLabels[3] : DocNum );
								View = ( haddata == true ? generalLabels[4] : View );
								nodocs = ( haddata == true ? generalLabels[5] : nodocs );
										
								String defaultStr = "Find documents by browsing the MES category hierarchy.  Click under the View column to get the complete list of documents within the category shown.";
								// These texts come from message lookups, each given its English
								// default, rather than from the label array.
								pageInfo = IEMUtil.getMessage("IEM_KB_BROWSE_DOCS", defaultStr);

								defaultStr = "Copyright 2002, Oracle Corporation. All rights reserved.";
								Copyright = IEMUtil.getMessage("IEM_COPYRIGHT", defaultStr);

								defaultStr = "There are no categories in the Knowledge Base.";
								NoCats = IEMUtil.getMessage("IEM_NO_CATEGORIES_FOUND", defaultStr);

								defaultStr = "The data in this page was refreshed after the delete operation.";
								message = IEMUtil.getMessage( "IEM_REFRESH_AFTER_DELETE", defaultStr);
									
								// Page_Title is filled from the page name label.
								result.put("Page_Title", pageName);
								result.put("Page_Info", pageInfo);
								result.put("MCat", MCat);
								result.put("NoDocs", nodocs);
								result.put("View", View);
								result.put("DocNum", DocNum);
								result.put("NoCats", NoCats);
								result.put("Copyright", Copyright);

								if ( reload_flag )
								{
										result.put("error", Boolean.TRUE);
										result.put("errorType","information");
										result.put("errorMessage", message );
								}
						}
						catch(Exception exx)
						{
								// The error text is the prefix DocBROWSE.GETLABELS plus the
								// exception's toString; entries already put stay in the result.
								result.put("error", Boolean.TRUE);
								result.put("errorType","warning");
								String exxString = "DocBROWSE.GETLABELS " + exx.toString();
								result.put("errorMessage", exxString );
						}
				}
				catch( Throwable t )
				{
				}
						
				// A Throwable that is not an Exception is dropped by the outer catch, and the
				// result is returned as far as it was filled.
				return result;
		}

		
		/*
		**
		**
		** Miscellaneous methods
		**
		**
		*/

    	private static boolean isEmpty(String input)
    	{
     			 // null and whitespace-only strings count as empty.
     			 if (input == null)
          		return true;

     			 if (input.trim().length() == 0)
          		return true;

     			 return false;
    	}

    	private static boolean notEmpty(String input)
    	{
     			if (isEmpty(input))
       			return false;

    			return true;
    	} 

    	private static String nullFix(Object thisStr)
    	{
        		// Works on any object through toString; the result is trimmed, and null or blank
        		// input gives an empty string.
        		if (thisStr == null)
              return "";

        		if (isEmpty(thisStr.toString()))
              return "";

						return thisStr.toString().trim();
    	}
              
		  private static void myLogger(String message)
		  {
		 			// Writes only while m_debug is true, with a fixed DocBrowse prefix.
		 			if (m_debug)
			    {
						EMCLogger.out("<<< DocBrowse DEBUG >>>  " + message);
					}
			}
}
