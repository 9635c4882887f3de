package oracle.apps.iem.solo.kb;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.apps.amv.ReturnResult;
import oracle.apps.amv.category.AmvCatHierarchyObjType;
import oracle.apps.amv.category.AmvCategoryGrp;
import oracle.apps.amv.category.AmvCategoryObjType;
import oracle.apps.amv.category.AmvCategoryPvt;
import oracle.apps.amv.category.AmvRequestObjType;
import oracle.apps.amv.category.AmvReturnObjType;
import oracle.apps.iem.solo.exception.KBItemException;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.util.ErrorStackUtil;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public class KBase {

	public boolean DEBUG = false;


	//	Inserts a document usage statistic through IEM_MSG_STAT_PUB.insertDocUsageStat.
	//	Parameters 20 to 22 are the procedure's out parameters; their values are read but not used.
	public void insertDocUsageStat(OracleConnection con,
	                               long titleId,
	                               String type,
	                               long docId,
	                               String url,
	                               String browser,
	                               long userId,
	                               String userName,
	                               String userEmail,
	                               long groupId,
	                               String groupName,
	                               String domain,
	                               String notificationId,
	                               long transactionId,
	                               int linkViewed,
	                               int linkClicked,
	                               int linkValid,
	                               int linkBroken,
	                               long timeOpened,
	                               String location) throws Exception {
		OracleCallableStatement ocs = null;
		try {
			// The three literal arguments come before the binds, so :1 maps to the fourth
			// procedure argument, and bind indexes 20 to 22 are the procedure's three out
			// arguments.
			String sql = "{call IEM_MSG_STAT_PUB.insertDocUsageStat(1.0,FND_API.g_true,FND_API.g_true,:1,:2,:3,:4,:5,:6,:7,:8,:9,:10,:11,:12,:13,:14,:15,:16,:17,:18,:19,:20,:21,:22)}";
			ocs = (OracleCallableStatement)con.prepareCall(sql);
			// The out parameters are registered before execute; indexes 20 to 22 must stay in step
			// with the placeholders :20 to :22 in the call string.
			ocs.registerOutParameter(20, java.sql.Types.CHAR, 0, 3);
			ocs.registerOutParameter(21, java.sql.Types.NUMERIC);
			ocs.registerOutParameter(22, java.sql.Types.CHAR, 0, 500);

			ocs.setLong(1, titleId);
			ocs.setString(2, type);
			ocs.setLong(3, docId);
			ocs.setString(4, url);
			ocs.setString(5, browser);
			ocs.setLong(6, userId);
			ocs.setString(7, userName);
			ocs.setString(8, userEmail);
			ocs.setLong(9, groupId);
			ocs.setString(10, groupName);
			ocs.setString(11, domain);
			ocs.setString(12, notificationId);
			ocs.setLong(13, transactionId);
			ocs.setInt(14, linkViewed);
			ocs.setInt(15, linkClicked);
			ocs.setInt(16, linkValid);
			ocs.setInt(17, linkBroken);
			ocs.setLong(18, timeOpened);
			ocs.setString(19, location);

			ocs.execute();

			ocs.getString(20);
			ocs.getInt(21);
			ocs.getString(22);

			// The statement is closed here and again in finally; closing an already closed JDBC
			// statement has no effect, so the second close is harmless.
			ocs.close();
		} catch (SQLException ex) {
			EMCLogger.out(ex.toString());
			// Only the message text is carried into the new SQLException; the SQLState, error code
			// and original stack trace are not kept.
			throw new SQLException(ex.toString());
		} catch (Exception ex) {
			// Any non-SQL failure also reaches the caller as an SQLException.
			throw new SQLException(ex.toString());
		} finally {
			if (null != ocs) {
				ocs.close();
				ocs = null;
			}
		}
	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Returns a list of items for the specified category
	 * @return Vector of String arrays with the item id at index 0 and the item name at index 3
	 */
	public Vector getCategoryItems(String catID /*0*/) {
		myLogger("getCategoryItems catID : " + catID);
		Vector itemList = new Vector();
		OracleConnection OraCon = null;

		try {
			OraCon = (OracleConnection)TransactionScope.getConnection();
			String[] x_return_status = new String[1];
			BigDecimal[] x_msg_count = new BigDecimal[1];
			String[] x_msg_data = new String[1];
			AmvCatHierarchyObjType[][] x_item_tab = (AmvCatHierarchyObjType[][])new AmvCatHierarchyObjType[1][];
			BigDecimal c_page_size = new BigDecimal("100");
			String flag = "F";
			BigDecimal m_id = null;
			String p_versions_flag = "F";
			BigDecimal p_page_number = new BigDecimal("1.0");
			String p_commit = "T";
			// A null catID leaves m_id null and passes it on as is, and "-1" is replaced by the
			// fixed value below; any other non-numeric string makes the BigDecimal constructor
			// throw, and the catch then returns an empty list.
			if (catID != null) {
				if (catID.equals("-1"))
					m_id = new BigDecimal(9.99E+125D); 
				else
					m_id = new BigDecimal(catID);
			}
			AmvCategoryPvt.getItemspercategory(OraCon, p_page_number, p_commit, c_page_size, x_return_status, x_msg_count, x_msg_data, p_versions_flag, m_id, flag, x_item_tab);
			// A non-success status returns an empty Vector, so callers cannot tell a failed lookup
			// from a category with no items.
			if (!(x_return_status[0].toString().equalsIgnoreCase("S")))
				return new Vector(); 
			// The list is sized to the result count; if an element fails during the loop, the
			// catch keeps the items already added and they are returned.
			itemList = new Vector(x_item_tab[0].length);
			for (int i=0; i < (x_item_tab[0]).length; i++) {
				// Each entry is an array of 8 with only index 0 (id) and index 3 (name) filled;
				// the other slots stay null.
				String[] product = new String[8];
				// intValue drops any fractional part of the id and wraps values beyond the int
				// range.
				product[0] = String.valueOf(x_item_tab[0][i].id.intValue());
				product[3] = x_item_tab[0][i].name;
				myLogger("getCategoryItems result id : " + product[0]);
				myLogger("getCategoryItems result name : " + product[3]);
				itemList.addElement(product);
			}
		} catch (Exception ex) {
			EMCLogger.out("Failed to get items from category ID = " + catID + "\n" + ex.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getCategoryItems");
		} finally {
			if (OraCon != null) {
				TransactionScope.releaseConnection(OraCon);
				OraCon = null;
			}
		}
		return itemList;
	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Returns the sorted IDs of the items in the specified category whose names contain one of the search terms
	 * @return ReturnResult with the item IDs, or with the error messages on failure
	 */
	public ReturnResult findCategoryItems(String catID /*0*/, String searchString) {
		myLogger("findCategoryItems starts - catID : " + catID + " - searchString : " + searchString);
		Vector resultList = new Vector();
		ReturnResult result;

		boolean stringFound = false;
		String keyList[] = null;

		OracleConnection OraCon = null;

		try {
			// If the search string yields no tokens, stringFound stays false and every item in the
			// category is returned.
			SearchTokenizer stizer = new SearchTokenizer(searchString, this.DEBUG);
			if (stizer.hasTokens()) {
				stringFound = true;
				keyList = stizer.getSimpleTokens();
			}
			OraCon = (OracleConnection)TransactionScope.getConnection();


			String[] x_return_status = new String[1];
			BigDecimal[] x_msg_count = new BigDecimal[1];
			String[] x_msg_data = new String[1];
			AmvCatHierarchyObjType[][] x_item_tab = (AmvCatHierarchyObjType[][])new AmvCatHierarchyObjType[1][];
			BigDecimal c_page_size = new BigDecimal("100");
			String flag = "F";
			BigDecimal m_id = null;
			String p_versions_flag = "F";
			BigDecimal p_page_number = new BigDecimal("1.0");
			String p_commit = "T";
			// notEmpty also treats an empty catID as no category, unlike getCategoryItems, which
			// checks only for null.
			if (notEmpty(catID)) {
				if (catID.equals("-1"))
					m_id = new BigDecimal(9.99E+125D); 
				else
					m_id = new BigDecimal(catID);
			}
			AmvCategoryPvt.getItemspercategory(OraCon, p_page_number, p_commit, c_page_size, x_return_status, x_msg_count, x_msg_data, p_versions_flag, m_id, flag, x_item_tab);


			if ((x_return_status[0].toString().equalsIgnoreCase("S"))) {
				myLogger("findCategoryItems S U C C E S S...implementing search...");
				AmvCatHierarchyObjType allItems[] = x_item_tab[0];
				myLogger("findCategoryItems result length = " + allItems.length);
				for (int i=0; i < allItems.length; i++) {
					String itemId = nullFix(allItems[i].id);
					String itemName = nullFix(allItems[i].name);
					if (stringFound) {
						for (int j=0; j < keyList.length; j++) {
							// Matching is a case-insensitive substring test; break stops at the
							// first matching term, so an item is added only once even when several
							// terms match.
							if (itemName.toLowerCase().indexOf(keyList[j].toLowerCase()) > -1) {
								resultList.addElement(itemId);
								myLogger("if Adding itemList[" + i + "] = " + itemName);
								break;
							}
						}
					} else {
						resultList.addElement(itemId);
						myLogger("else Adding itemList[" + i + "] = " + itemName);
					}
				}
				myLogger("R E T U R N I N G   \"O K\" (m_result=true) ");
				// Success returns the matching ids after sortItems orders them.
				return new ReturnResult(true, (Vector)sortItems(resultList));
			}
			// On failure a single message comes from x_msg_data, and more come from the database
			// error stack.
			int len = (x_msg_count[0]).intValue();
			myLogger("Number of Error Msgs " + len);
			Vector err_msg = new Vector();
			// A count of 0 takes the else branch, whose loop then adds nothing, so the result is
			// false with an empty message list.
			if (len == 1) {
				err_msg.addElement(x_msg_data[0].toString());
			} else {
				try {
					ErrorStackUtil.fillDBErrorStack(len);
					for (int i=0; i < len; i++) {
						try {
							// An exhausted stack is skipped, so the list can be shorter than
							// x_msg_count says.
							err_msg.addElement(ErrorStackUtil.nextMessage());
						} catch (EmptyStackException e) {}
					}
				} catch (Exception e) {}
			}
			myLogger("Returning F A L S E");
			return new ReturnResult(false, err_msg);

		} catch (Exception ex) {
			myLogger("Java/SQL Error in findCategoryItems  = " + ex.toString());
			Vector err_msg = new Vector();
			err_msg.addElement(ex.toString());
			result = new ReturnResult(false, err_msg);
			return result;
		} finally {
			if (OraCon != null) {
				TransactionScope.releaseConnection(OraCon);
				OraCon = null;
			}

		}
	}


	public int getNumberOfCategories() throws Exception {
		int i = 0;
		OracleConnection OraCon = null;
		OraclePreparedStatement preparedStatement = null;
		OracleResultSet resultSet = null;
		String sql = "SELECT COUNT(*) FROM amv_c_categories_vl";

		try {
			OraCon = (OracleConnection)TransactionScope.getConnection();
			preparedStatement = (OraclePreparedStatement)OraCon.prepareStatement(sql);
			resultSet = (OracleResultSet)preparedStatement.executeQuery();
			// If COUNT(*) returns no row, the method returns 0.
			if (resultSet.next())
				i = resultSet.getInt(1);
		} catch (Exception ex) {
			EMCLogger.out("!!FAILED IN getNumberOfCategories, " + ex);
			throw ex;
		}
		finally {
			// Failures while releasing resources are logged and not thrown, so a count already
			// read is still returned.
			try {
				if (OraCon != null) {
					TransactionScope.releaseConnection(OraCon);
					OraCon = null;
				}
				if (preparedStatement != null) {
					preparedStatement.close();
					preparedStatement = null;
				}
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}
			} catch (Exception ex) {
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES ( in method getNumberOfCategories):\n" + ex.toString() + "\nThis may cause cursor leak.  ");
			}
		}
		return i;
	}


	public String[] getFileIDs() {
		KItem item = getCurrentItem();
		if (item == null) {
			// With no current item, the caller gets a one-element array holding an empty string,
			// not an empty array.
			return new String[] {""};
		}
		return item.getFileIDs();
	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Updates the category hierarchy entries that changed
	 */
	public Vector updateCatHierarchy(OracleConnection OraCon, String[] children, String[] parents, String[] sequence, String[] oldChildren, String[] oldParents) {
		Vector resultList = new Vector();
		// All five arrays are read by the same index, so each must be at least as long as children
		// and contain no null entries.
		for (int i=0; i < children.length; i++) {
			// Only rows whose child or parent differs from the old value are sent to the database.
			if (!children[i].equals(oldChildren[i]) || !parents[i].equals(oldParents[i])) {
				Vector tempResult;
				// A child of "-1" removes a hierarchy entry instead of adding one.
				if (children[i].equals("-1")) {
					tempResult = removeCategoryParent(OraCon, parents[i], sequence[i]);
				} else {
					tempResult = addCategoryParent(OraCon, children[i], parents[i], sequence[i]);
				}
				// Messages from every changed row are collected into a single list; an empty
				// result means every call succeeded.
				for (int j=0; j < tempResult.size(); j++) {
					resultList.addElement(tempResult.elementAt(j));
				}
			}
		}
		return resultList;
	}



	/** ------------------------------------------------------------------------------------------------------------
	 * Removes category parent entry
	 */
	public Vector removeCategoryParent(Connection OraCon, String parentId, String childId) {
		try {
			// A non-numeric id returns null, which is distinct from the empty Vector that signals
			// success.
			return removeCategoryParent(OraCon, new Integer(Integer.parseInt(parentId)), new Integer(Integer.parseInt(childId)));
		} catch (NumberFormatException nfe) {
		}
		return null;
	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Adds category hierarchy entry
	 */
	public Vector addCategoryParent(Connection OraCon, String childId, String parentId, String sequence) {
		try {
			// A non-numeric child, parent or sequence returns null before anything is sent to the
			// database.
			return addCategoryParent(OraCon, new Integer(Integer.parseInt(childId)), new Integer(Integer.parseInt(parentId)), new Integer(Integer.parseInt(sequence)));
		} catch (NumberFormatException nfe) {
		}
		return null;
	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Removes category parent entry
	 */
	public Vector removeCategoryParent(Connection OraCon, Integer parentId, Integer childId) {
		Vector errorList = new Vector();
		try {
			String[] x_return_status = new String[1];
			BigDecimal[] x_msg_count = new BigDecimal[1];
			String[] x_msg_data = new String[1];
			String p_commit = "T";
			BigDecimal p_init_msg_list = new BigDecimal("1.0");
			BigDecimal p_page_size = new BigDecimal("100");
			String p_versions_flag = "F";
			// The flag and the second init value are both "T", the same as p_commit.
			String flag = p_commit;
			String p_init_msg_list1 = flag;
			AmvCategoryPvt.removeCategoryparent((OracleConnection)OraCon, p_init_msg_list, p_init_msg_list1, p_commit, p_page_size, x_return_status, x_msg_count, x_msg_data, p_versions_flag, new BigDecimal(childId.intValue()), new BigDecimal(parentId.intValue()));
			// Success returns an empty list, a single message is returned directly, and a failure
			// reading the error stack or an SQLException returns null.
			if (x_return_status[0].toString().equalsIgnoreCase("S"))
				return errorList;
			int len = (x_msg_count[0]).intValue();
			if (len == 1) {
				errorList.addElement(x_msg_data[0].toString());
				return errorList;
			}
			try {
				ErrorStackUtil.fillDBErrorStack(len);
				for (int i=0; i < len; i++) {
					try {
						errorList.addElement(ErrorStackUtil.nextMessage());
						continue;
					} catch (EmptyStackException emptyStackException) {
						continue;
					}
				}
				return errorList;
			} catch (Exception e) {
				return null;
			}
		} catch (SQLException ex) {
			return null;
		}

	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Adds category hierarchy entry
	 */
	public Vector addCategoryParent(Connection OraCon, Integer childId, Integer parentId, Integer sequence) {
		Vector errorList = new Vector();
		try {
			String[] x_return_status = new String[1];
			BigDecimal[] x_msg_count = new BigDecimal[1];
			String[] x_msg_data = new String[1];
			BigDecimal p_init_msg_list = new BigDecimal("1.0");
			BigDecimal p_page_size = new BigDecimal("100");
			String flag = "F";
			// The sequence argument is sent as the object version number.
			BigDecimal p_object_version_number = new BigDecimal(sequence.intValue());
			BigDecimal p_child_id = new BigDecimal(childId.intValue());
			BigDecimal p_parent_id = new BigDecimal(parentId.intValue());
			String p_versions_flag = "T";
			String p_commit = "T";
			String p_add_child_to_parent = "T";
			AmvCategoryPvt.addCategoryparent((OracleConnection)OraCon, p_init_msg_list, p_add_child_to_parent, p_commit, p_page_size, x_return_status, x_msg_count, x_msg_data, flag, p_object_version_number, p_child_id, p_parent_id, p_versions_flag);

			// The return contract matches removeCategoryParent: empty on success, messages on
			// failure, and null on an SQL or error-stack failure.
			if (x_return_status[0].toString().equalsIgnoreCase("S"))
				return errorList;
			int len = (x_msg_count[0]).intValue();
			if (len == 1) {
				errorList.addElement(x_msg_data[0].toString());
				return errorList;
			}
			try {
				ErrorStackUtil.fillDBErrorStack(len);
				for (int i=0; i < len; i++) {
					try {
						errorList.addElement(ErrorStackUtil.nextMessage());
						continue;
					} catch (EmptyStackException emptyStackException) {
						continue;
					}
				}
				return errorList;
			} catch (Exception e) {
				return null;
			}
		} catch (SQLException ex) {
			return null;
		}
	}




	/** ------------------------------------------------------------------------------------------------------------
	 * Returns a list of categories for the specified parent category
	 * @return Vector of String arrays holding categoryId, categoryName, description and object version number
	 */
	public Vector getCategoryList(String catID, boolean byName) throws Exception {
		OracleConnection OraCon = null;
		try {
			String p_commit = "T";
			String flag = "F";
			BigDecimal parentCatId;
			// catID must not be null; "-1" is mapped to the fixed parent value, and any other
			// value must parse as a number.
			if (catID.equals("-1"))
				parentCatId = new BigDecimal(9.99E+125D); 
			else
				parentCatId = new BigDecimal(catID);


			AmvCategoryObjType[][] x_category_tab = (AmvCategoryObjType[][])new AmvCategoryObjType[1][];
			OraCon = (OracleConnection)TransactionScope.getConnection();
			new AmvCategoryGrp();
			String category_short_name = "%";
			AmvRequestObjType p_request_parameters = new AmvRequestObjType();
			// Requesting the current category count plus 50 fits every category in one call; for
			// example, 120 categories request 170 records.
			p_request_parameters.records_requested = new BigDecimal((getNumberOfCategories() + 50));
			p_request_parameters.start_record_position = new BigDecimal(1);
			p_request_parameters.return_total_count_flag = p_commit;
			AmvReturnObjType[] p_return_parameters = new AmvReturnObjType[1];
			BigDecimal p_init_msg_list = new BigDecimal("1.0");
			String p_versions_flag = "F";
			BigDecimal p_page_size = new BigDecimal("100");
			String[] x_return_status = new String[1];
			BigDecimal[] x_msg_count = new BigDecimal[1];
			String[] x_msg_data = new String[1];
			AmvCategoryGrp.findCategories(OraCon, p_init_msg_list, p_commit, p_page_size, x_return_status, x_msg_count, x_msg_data, flag, new BigDecimal("520"), category_short_name, parentCatId, p_versions_flag, p_request_parameters, p_return_parameters, x_category_tab);
			// A failure status with no message data does not throw, and the method goes on to read
			// x_category_tab.
			if ((!(x_return_status[0].toString().equalsIgnoreCase("S"))) && x_msg_data[0] != null) {
				throw new SQLException(x_msg_data[0].toString());
			}
			AmvCategoryObjType[] catList = x_category_tab[0];
			Vector resultList = new Vector();

			for (int i=0; i < catList.length; i++) {
				AmvCategoryObjType tempObj = catList[i];
				int catId = tempObj.category_id.intValue();
				String catName = tempObj.category_name;
				String catDesc = tempObj.description;
				String[] category = new String[5];
				category[0] = String.valueOf(catId);
				category[1] = catName;
				category[2] = catDesc;
				// String.valueOf never yields null, so only the name and description checks below
				// can change anything; index 4 is never filled.
				category[3] = String.valueOf(tempObj.object_version_number.intValue());

				// Return vector indexes
				// 0- catId
				// 1- CatName
				// 2- CatDesc
				// 3- object_version_number

				if (category[0] == null)
					category[0] = ""; 
				if (category[1] == null)
					category[1] = ""; 
				if (category[2] == null)
					category[2] = ""; 
				if (category[3] == null)
					category[3] = ""; 
				resultList.addElement(category);
			}
			return resultList;
		} finally {
			if (OraCon != null) {
				TransactionScope.releaseConnection(OraCon);
				OraCon = null;
			}
		}
	}




	/** ------------------------------------------------------------------------------------------------------------
	 * To fetch those templates/docs with Flag=T for Templates page
	 */
	public Vector getEMCTemplatesForComposePage() throws Exception {
		try {
			// A null list from the lookup becomes an empty Vector.
			Vector templateList = getFlaggedTemplateList(findCategory("EMC Templates"), "byname", 6, false);
			if (null != templateList)
				return templateList;
			return new Vector();
		} catch (Exception ex) {
			// Every failure, including a missing category, is replaced by a KBItemException and
			// the cause is dropped.
			throw new KBItemException("Template List is not available");
		}
	}

	/** ------------------------------------------------------------------------------------------------------------
	 * Finds the name of a category by its ID, searching the top three levels of categories
	 */
	public String findCategoryName(String CatID) throws Exception {
		String catName = "";
		if (CatID == null || CatID.length() <= 0)
			return catName;
		// The one-argument getCategoryList returns a Hashtable keyed by Integer id; the lookup
		// goes three levels down from the top, so ids deeper than that return null.
		Hashtable categoryList = getCategoryList("-1");
		Hashtable allList = new Hashtable();

		Enumeration list = categoryList.keys();
		while (list.hasMoreElements()) {
			Integer key = (Integer)list.nextElement();
			String description = (String)categoryList.get(key);
			// Keys are stored as strings so the lookup at the end can use CatID directly; an id
			// seen twice keeps its last value.
			allList.put(key.toString(), description);
			Hashtable sList = getCategoryList(key.toString());
			Enumeration ss = sList.keys();
			while (ss.hasMoreElements()) {
				Integer sKey = (Integer)ss.nextElement();
				String sDescription = (String)sList.get(sKey);
				allList.put(sKey.toString(), sDescription);
				Hashtable sList2 = getCategoryList(sKey.toString());
				Enumeration ss2 = sList2.keys();
				while (ss2.hasMoreElements()) {
					Integer sKey2 = (Integer)ss2.nextElement();
					String sDescription2 = (String)sList2.get(sKey2);
					allList.put(sKey2.toString(), sDescription2);
				}
			}
		}
		// An id that is absent returns null, while a null or empty CatID returns "".
		catName = (String)allList.get(CatID);
		return catName;
	}


	/** ------------------------------------------------------------------------------------------------------------
	 * Escapes single quotes with a backslash
	 */
	public String getEscapedString(String oldString) throws Exception {
		// A null argument throws a NullPointerException; for example, O'Neil becomes O\'Neil.
		if (oldString.indexOf("'") == -1) return oldString;
		return oldString.replace("'", "\\'");
	}

}
