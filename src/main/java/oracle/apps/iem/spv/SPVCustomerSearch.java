/*
 * Runs a customer search page over hz_parties. doGoto and doSearch handle page events: doGoto
 * stores the requested start row in the "tablestart" page property, and doSearch records any
 * data-validation message. getTableData reads the search criteria from the request and counts and
 * then selects the matching parties. It wraps the rows in a myTable paging window that starts at
 * the stored "tablestart" row. Failures are written to the "EHError" and "EHErrorType" page
 * properties, which getErrorData turns into a data object, while getUpdateData returns the raw
 * criteria as entered.
 */
package oracle.apps.iem.spv;

import java.sql.Types;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.fnd.common.VersionInfo;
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

public class SPVCustomerSearch {
   public final static String RCS_ID = "$Header: SPVCustomerSearch.java 120.1 2007/12/19 19:50:15 devuser ship $";
   /**
    * recordClassVersion runs once, when the class is initialised, because it is a static field
    * initialiser.
    */
   public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.spv");

    /**
     * Collects request parameters named prefix, a colon and an index, for each index from start up
     * to but not including end, skipping any that are missing or empty. The result is compacted,
     * so positions do not match indices: with prefix "row", start 0, end 3 and "row:1" empty, it
     * returns the values of "row:0" and "row:2" in a two-element array.
     */
    public static String[] getParameterValues(
                                                 FrameworkContext fwkContext,
                                                 String prefix,
                                                 int start,
                                                 int end
                                             )
    {
        ServletRequest  servletRequest;
        String          parameter;
        Vector          vector;
        String[]        values;

        servletRequest = fwkContext.getServletRequest();
        vector = new Vector();
        parameter = null;

        for (int index = start; index < end; index++)
        {
            parameter = prefix + ":" + new Integer(index).toString();
            parameter = servletRequest.getParameter(parameter);

            if ((parameter != null) && (!parameter.equals("")))
            {
                vector.addElement(parameter);
            }
        }

        // Copies the values into an array of exactly the found size, so the result is empty when
        // nothing is found, never null.
        values = new String[vector.size()];

        for (int i = 0; i < vector.size(); i++)
        {
            values[i] = (String)vector.elementAt(i);
        }

        return values;
    }

    /**
     * Read-only view exposing only the rows of another list whose positions appear in indices, in
     * the order given there. Item i is the underlying item at _indices[i], and the length is the
     * number of indices.
     */
    private static final class SelectedList implements DataObjectList {
        public SelectedList(DataObjectList data, int[] indices) {
            _data = data;
            _indices = indices;
        }

        public int getLength() {
            return _indices.length;
        }

        public DataObject getItem(int index) {
            return _data.getItem(_indices[index]);
        }

        private final DataObjectList _data;
        private final int[] _indices;
    }

  /**
   * Turns the error page properties left by doSearch or getTableData into a dictionary. "error" is
   * TRUE only for a non-empty message, and "errorType" is copied as stored, which may be null.
   */
  public static DataObject getErrorData(FrameworkContext FwkContext, Page CurrentPage, String systempWindowName, String systemName)
  {
       String sErrorMessage;
       String sErrorType;
       DictionaryData ErrorDataSet;


       sErrorMessage = CurrentPage.getProperty("EHError");
       sErrorType = CurrentPage.getProperty("EHErrorType");


      ErrorDataSet = new DictionaryData();

     if ((null != sErrorMessage) && (!sErrorMessage.equals("")))
     {

         ErrorDataSet.put("error", Boolean.TRUE);
         ErrorDataSet.put("errorType", sErrorType);
         ErrorDataSet.put("errorMessage", sErrorMessage);
     }
     else
     {

         ErrorDataSet.put("error", Boolean.FALSE);
     }

     return ErrorDataSet;

  }


    /**
     * Takes the event's "value" parameter as the new 1-based first row and stores it as
     * "tablestart", which getTableData reads when it builds the paging window. A missing value
     * leaves any earlier start in place. The current searchField request value is carried forward
     * as SEARCHSELECTION.
     */
    public static EventResult doGoto(
                                        FrameworkContext fwkContext,
                                        Page currentPage,
                                        PageEvent pageEvent
                                    ) throws Throwable
    {
        EventResult eventResult;
        String      sTableStart;

        eventResult  = new EventResult();
        sTableStart = pageEvent.getParameter("value");

        if(null != sTableStart)
           currentPage.setProperty("tablestart", sTableStart);

        String sSearchField = fwkContext.getServletRequest().getParameter("searchField");

        eventResult.setProperty("SEARCHSELECTION", sSearchField);

        eventResult.setResult("event: move to row " + sTableStart);

        return eventResult;
    }


  /**
   * Looks up the message for the dataValidationError key and records any non-empty message as a
   * page error. getTableData repeats the same lookup and skips its queries when the message is
   * non-empty.
   */
  public static EventResult doSearch(FrameworkContext FwkContext, Page CurrentPage, PageEvent PEvent) throws Throwable{
        EventResult eventResult = new EventResult();

        String sSelection = FwkContext.getServletRequest().getParameter("searchField");

        String DataValidationError = FwkContext.getServletRequest().getParameter("dataValidationError");
        MessageManagerInter messageMan = Architecture.getMessageManagerInstance();
        String sErrorMessage = messageMan.getMessage(DataValidationError);
        if(!sErrorMessage.equals("")){
          CurrentPage.setProperty("EHError", sErrorMessage);
          CurrentPage.setProperty("EHErrorType", "error");
        }


       eventResult.setProperty("SEARCHSELECTION", sSelection);

      return eventResult;
 }

 /**
  * Paging window over a DataObjectList. _start is the 1-based first visible row, and _blocksize is
  * the number of rows per page, where zero or less means no limit.
  */
 static class myTable implements DataSet{
   public myTable(DataObjectList list,int n){
     _list = list;
     _blocksize = n;
   }

   public void setStart(int i){
      _start = i;
   }

   /**
    * Resolves these keys: "data" gives this window, "all" the whole list, "start" the first row,
    * "max" the total row count (0 without a list), "size" the block size and "itemN" row N of the
    * window. Any other key gives null.
    */
   public Object selectValue(RenderingContext renderingcontext, Object obj){

     String key = (String)obj;

     if (key.equals("data"))
     {
        return this;
     }
     if (key.equals("all"))
         return _list;

     if (key.equals("start")){
        return new Integer(_start);
     }

     if (key.equals("max")){
         if(_list == null){
            return new Integer(0);
         }
         else{
            return new Integer(_list.getLength());
         }
      }

     if (key.equals("size")){
         return new Integer(_blocksize);
     }

     if (key.startsWith("item"))
     	{
     	  try {
     	    // substring(4) strips "item", so "item3" becomes getItem(3). A non-numeric suffix, or
     	    // an error from the list, is caught and gives null.
     	    return getItem(Integer.parseInt(key.substring(4)));
     	   } catch (Exception e) {}
     	  return null;
     	}
     return null;
   }

   /**
    * Maps a window-relative index to the list's 0-based index. With _start 6, getItem(0) returns
    * list item 5, which is the sixth row.
    */
   public DataObject getItem(int n){
       return _list.getItem(n + _start - 1);
   }

   /**
    * Counts the rows from _start to the end, capped at the block size. With 12 rows and a block
    * size of 5, start 1 gives min(5, 12) = 5, and start 11 gives 12 - 11 + 1 = 2.
    */
   public int getLength(){
       if(_list == null){
           return 0;
       }
       else{
          int i = _list.getLength() - _start + 1;
          if(_blocksize > 0){
            return _blocksize < i ? _blocksize: i;
          }
          else{
            return i;
          }
      }
  }

  private int _blocksize;

  /**
   * Starts at 1, so the first page begins at the first row until setStart changes it.
   */
  private int _start = 1;

  private DataObjectList _list;
  }




 /**
  * Builds the search result. It normalises the criteria, chooses the WHERE and ORDER BY clauses
  * from searchField, runs a count query and then the row query with the same binds, and fills an
  * array sized by the count. The rows are wrapped in a myTable whose block size and start come
  * from the preferences and from "tablestart".
  */
 public static DataObject getTableData(FrameworkContext FwkContext, Page CurrentPage,  String UITempEO, String systempEO)
 {
   OracleConnection pConnection  = null;
   OraclePreparedStatement cpStatement  = null;
   OracleResultSet cResultSet = null;
   int iRowCount = 0;
   String query = null;
   String sCountSQL = null;
   String sWhereClause = null;
   String sOrderClause = null;
   ArrayDataSet dataSet = null;
   myTable pTable = null;
   String sSearchField = FwkContext.getServletRequest().getParameter("searchField");
   String sSearchField1 = (sSearchField == null) ? "" : sSearchField;
   String sIsSearch = FwkContext.getServletRequest().getParameter("isSearch");
   String isSearch1 = (sIsSearch == null) ? "" : sIsSearch;
   String sCustomerName = FwkContext.getServletRequest().getParameter("customerName");
   String sFirstName = FwkContext.getServletRequest().getParameter("firstName");
   String sLastName = FwkContext.getServletRequest().getParameter("lastName");
   String sCustomerNumber = FwkContext.getServletRequest().getParameter("customerNumber");
   String sEmailAddress = FwkContext.getServletRequest().getParameter("emailAddress");

   // Each criterion is trimmed and given a trailing '%' so that LIKE matches it as a prefix: "
   // Smi" becomes "Smi%". A value already ending in '%' is kept as it is, and a value of only
   // spaces becomes "" with no '%'.
   if(sCustomerName != null && !sCustomerName.equals("")) {
	sCustomerName = sCustomerName.trim();
	if(!sCustomerName.equals("") && sCustomerName.charAt(sCustomerName.length() - 1) != '%'){
		sCustomerName = sCustomerName + '%';
		}
   }
   if(sFirstName != null && !sFirstName.equals("")) {
	sFirstName = sFirstName.trim();
	if(!sFirstName.equals("") && sFirstName.charAt(sFirstName.length() - 1) != '%'){
		sFirstName = sFirstName + '%';
		}
   }
   if(sLastName != null && !sLastName.equals("")) {
	sLastName = sLastName.trim();
	if(!sLastName.equals("") && sLastName.charAt(sLastName.length() - 1 ) != '%'){
		sLastName = sLastName + '%';
		}
   }
   if(sCustomerNumber != null && !sCustomerNumber.equals("")){
	sCustomerNumber = sCustomerNumber.trim();
	if(!sCustomerNumber.equals("") && sCustomerNumber.charAt(sCustomerNumber.length() - 1 ) != '%'){
		sCustomerNumber = sCustomerNumber + '%';
	   }
   }

   if(sEmailAddress != null && !sEmailAddress.equals("")){
	sEmailAddress = sEmailAddress.trim();
	if(!sEmailAddress.equals("") && sEmailAddress.charAt(sEmailAddress.length() - 1 ) != '%'){
		sEmailAddress = sEmailAddress + '%';
	   }
   }

   // sSearchField now holds the base select text; the request's search choice survives in
   // sSearchField1.
   sSearchField = "select party_number, party_name, party_type, email_address from hz_parties ";
   sCountSQL = "select count(*) from hz_parties ";
   sWhereClause = "";
   sOrderClause = "";
   StringBuffer selectClause = new StringBuffer();
   StringBuffer countClause = new StringBuffer();

   String sDataValidationError = FwkContext.getServletRequest().getParameter("dataValidationError");
   String sDataValidationError1 = (sDataValidationError == null) ? "" : sDataValidationError;

   String sErrorMessage = null;
   sErrorMessage = "";

   MessageManagerInter messageMan;

   // A lookup failure puts the exception message on the page, but sErrorMessage stays "", so the
   // queries still run.
   try{
       	 messageMan  = Architecture.getMessageManagerInstance();
         sErrorMessage = messageMan.getMessage(sDataValidationError1);
     }
      catch (Exception e) {
         String e1 = e.getMessage();
         if(e1 != null && !e1.equals("")) {
         		CurrentPage.setProperty("EHError", e1);
        		CurrentPage.setProperty("EHErrorType", "error");
        	}
     }


   // A non-empty validation message stops all querying, so the method returns null.
   if(!sErrorMessage.equals("")){
     CurrentPage.setProperty("EHError", sErrorMessage);
     CurrentPage.setProperty("EHErrorType", "error");
   }
   else{
    // isSearch "true" selects the customer-number search only when searchField matched none of the
    // earlier choices. If no branch matches, the WHERE and ORDER BY clauses stay empty, and both
    // queries cover every party with no binds.
    if (sSearchField1.equals("rCustomerName")){
           sWhereClause =  " where UPPER(party_name) like UPPER(:1)";

           sOrderClause = " order by UPPER(party_name), UPPER(email_address), UPPER(party_type), party_number ";

    }
    else if(sSearchField1.equals("rLastName")){

		// The name search uses :1 for the last name when one is given, adding :2 for the first
		// name when both are given. With no last name, it uses :1 for the first name.
		if(sLastName != null && !sLastName.equals("")){ // last name not empty
    		   if(sFirstName != null && !sFirstName.equals("")){ // first name not empty, both entered
	        	   sWhereClause = " where UPPER(person_last_name) like UPPER(:1)" + "and UPPER(person_first_name) like UPPER(:2)";
		   }
		   else{ // only last name entered
			   	   sWhereClause = " where UPPER(person_last_name) like UPPER(:1)" ;

		   }
		}
		else{    // last name empty
	           	   sWhereClause =  " where UPPER(person_first_name) like UPPER(:1)";
        			  }

           sOrderClause = " order by UPPER(party_name), UPPER(email_address), UPPER(party_type), party_number ";

         }

         else if(sSearchField1.equals("rEmailAddress"))
         {
           sWhereClause =  " where UPPER(email_address) like UPPER(:1)";

           sOrderClause = " order by UPPER(email_address), UPPER(party_name), UPPER(party_type), party_number ";

         }
         else if ((sSearchField1.equals("rCustomerNumber")) || (isSearch1.equals("true")))
         {
           sWhereClause =  " where UPPER(party_number) like UPPER(:1)";

           sOrderClause = " order by party_number, UPPER(party_name), UPPER(email_address), UPPER(party_type) ";
         }

         selectClause.append(sSearchField);

         selectClause.append(sWhereClause);

         selectClause.append(sOrderClause);

         // The count query reuses the same WHERE clause, so it takes the same bind values in the
         // same positions as the row query.
         countClause.append(sCountSQL);
         countClause.append(sWhereClause);


     try
     {
       pConnection = (OracleConnection)TransactionScope.getConnection();
       String sCount = countClause.toString();
       query = selectClause.toString();

       cpStatement= (OraclePreparedStatement) pConnection.prepareStatement(sCount);

       // These bind positions must mirror the placeholders chosen above. For example, a name
       // search with both names sets :1 to the last name and :2 to the first name.
       if (sSearchField1.equals("rCustomerName"))
        {
            cpStatement.setString(1, sCustomerName);
        }
        else if (sSearchField1.equals("rLastName"))
        {
		if (sLastName != null && !sLastName.equals("")){
	   		if(sFirstName != null && !sFirstName.equals("")){
				 cpStatement.setString(1, sLastName);
				 cpStatement.setString(2, sFirstName);
				}
			else{ // only last name entered
				cpStatement.setString(1, sLastName);
				}
			}
	else{ // last name empty
          	cpStatement.setString(1, sFirstName);
             	}
        }
         else if (sSearchField1.equals("rEmailAddress"))
        {
            cpStatement.setString(1, sEmailAddress);
        }
        else if ((sSearchField1.equals("rCustomerNumber")) || (isSearch1.equals("true")))
        {
            cpStatement.setString(1, sCustomerNumber);
        }

       // The count column is declared as BIGINT and then read with getInt.
       cpStatement.defineColumnType (1, Types.BIGINT);
       cResultSet = (OracleResultSet) cpStatement.executeQuery();
       if(cResultSet.next()) {
           iRowCount = cResultSet.getInt(1);
        }

        // The count statement is closed before the variable is reused for the row query, because
        // the finally block only closes whatever cpStatement holds last.
        if(cpStatement != null){
               cpStatement.close();
            }
        cpStatement= (OraclePreparedStatement) pConnection.prepareStatement(query);
      if (sSearchField1.equals("rCustomerName"))
        {
            cpStatement.setString(1, sCustomerName);
        }
        else if (sSearchField1.equals("rLastName"))
        {
		if(sLastName != null && !sLastName.equals("")){ // last name not empty
			if(sFirstName != null && !sFirstName.equals("")){
				 cpStatement.setString(1, sLastName);
				 cpStatement.setString(2, sFirstName);
			}
			else
				cpStatement.setString(1, sLastName);
		}
		else	cpStatement.setString(1, sFirstName);
	}

         else if (sSearchField1.equals("rEmailAddress"))
        {
            cpStatement.setString(1, sEmailAddress);
        }
        else if ((sSearchField1.equals("rCustomerNumber")) || (isSearch1.equals("true")))
        {
            cpStatement.setString(1, sCustomerNumber);
        }
       // Declares the types and maximum lengths of the four selected columns, in select order:
       // number, name, type and email.
       cpStatement.defineColumnType (1, Types.VARCHAR, 30);
       cpStatement.defineColumnType (2, Types.VARCHAR, 360);
       cpStatement.defineColumnType (3, Types.VARCHAR, 30);
       cpStatement.defineColumnType (4, Types.VARCHAR, 2000);
       cResultSet = (OracleResultSet) cpStatement.executeQuery();
       // The array size comes from the earlier count. Rows past the count are not read, and
       // entries left after the result set runs out stay as empty dictionaries. Each row stores
       // its columns under the keys "1" to "4", with null values turned into "".
       DictionaryData[] rowdicts = new DictionaryData[(iRowCount)];
       for(int i=0;i < iRowCount; i++)
         {
           rowdicts[i] = new DictionaryData();

           if (cResultSet.next())
               {
                String sCustomerNumber1 = cResultSet.getString(1)== null ? "" : cResultSet.getString(1);
                String sPartyName = cResultSet.getString(2) == null ? "" : cResultSet.getString(2);
                String sPartyType = cResultSet.getString(3)== null ? "" : cResultSet.getString(3);
                String sEmailAddress1  = cResultSet.getString(4)== null ? "" : cResultSet.getString(4);
               rowdicts[i].put("1", sCustomerNumber1);
               rowdicts[i].put("2", sPartyName);
               rowdicts[i].put("3", sPartyType);
               rowdicts[i].put("4", sEmailAddress1);
               }
        }
        dataSet = new ArrayDataSet(rowdicts);
        // A missing or non-numeric default-rows preference gives a block size of 5.
        int iBlockSize = 0;
       try{
                String sBlockSize = GeneralPreference.getDefaultNumRows();
       		iBlockSize = Integer.parseInt(sBlockSize);
	    }catch (Exception e) {
	     		iBlockSize = 5; // default if property value is invalid
	}
	pTable = new myTable(dataSet,iBlockSize);

        String sTableStart = null;
        sTableStart = CurrentPage.getProperty("tablestart");

        // "tablestart" comes from doGoto. A non-numeric value is reported as a page error, and the
        // window keeps starting at row 1.
        if(null != sTableStart){
                try {
                     pTable.setStart(Integer.parseInt(sTableStart));
                }
                 catch (Exception e) {
                  		String e2 = e.getMessage();
                  		if(e2 != null && !e2.equals("")) {
                        		CurrentPage.setProperty("EHError", e2);
                        		CurrentPage.setProperty("EHErrorType", "error");
                        	}
              	 }
         }

     }
     catch (Exception e)
     {
        // Database errors are reported through the page error properties. pTable stays null if the
        // failure happens before the table is built.
        String e1 = e.getMessage();
        if(e1 != null && !e1.equals("")) {
        	CurrentPage.setProperty("EHError", e1);
        	CurrentPage.setProperty("EHErrorType", "error");
        }
       }
     finally
     {
       // Closes the result set and statement, then hands the connection back through
       // TransactionScope. Errors raised while closing are ignored.
       try {
           if(cResultSet != null)
                     cResultSet.close();
            if(cpStatement != null)
        	     cpStatement.close();
            if(pConnection != null)
  	             TransactionScope.releaseConnection(pConnection);
          }
        catch (Exception e)
        {
        }
     }
     }
  // Returns null when a validation message was found or when a failure came before the table was
  // built.
  return pTable;
}


  /**
   * Returns the criteria exactly as entered, before getTableData trims them or adds '%', under the
   * keys CUSTOMERNAME, FIRSTNAME, LASTNAME, CUSTOMERNUMBER and EMAILADDRESS. A parameter that is
   * absent from the request is left out, while an empty one is kept.
   */
  public static DataObject getUpdateData(FrameworkContext FwkContext, Page CurrentPage,  String UITempEO, String systempEO) {
   String sCustomerName = FwkContext.getServletRequest().getParameter("customerName");
   String sFirstName = FwkContext.getServletRequest().getParameter("firstName");
   String sLastName = FwkContext.getServletRequest().getParameter("lastName");
   String sCustomerNumber = FwkContext.getServletRequest().getParameter("customerNumber");
   String sEmailAddress = FwkContext.getServletRequest().getParameter("emailAddress");
   DictionaryData ds = null;
   ds = new DictionaryData();
   if(sCustomerName != null){
        ds.put("CUSTOMERNAME", sCustomerName);
        }
   if(sFirstName != null){
        ds.put("FIRSTNAME", sFirstName);
        }

   if(sLastName != null){
        ds.put("LASTNAME", sLastName);
        }

   if(sCustomerNumber != null){
        ds.put("CUSTOMERNUMBER", sCustomerNumber);
        }

   if(sEmailAddress != null){
        ds.put("EMAILADDRESS", sEmailAddress);
        }

   return ds;
}

}
