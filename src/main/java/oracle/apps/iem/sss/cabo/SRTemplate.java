/*
 * Supplies data for a service request template page: category and document drop-downs, an echo of
 * the category id, a paged parameter table, and the page's error state. The document list depends
 * on the srCategoryId request parameter, and both lists mark as selected the entry whose id
 * matches a request parameter. Errors reach getErrorData through the page properties EHError and
 * EHErrorType. myTable pages through a list, and SelectedList views chosen items of one.
 */
package oracle.apps.iem.sss.cabo;

import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletRequest;

import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.base.resources.Architecture;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataSet;
import oracle.cabo.ui.data.DictionaryData;

public class SRTemplate {

	public static final String RCS_ID = "$Header: SRTemplate.java 120.1 2006/01/09 17:12:12 chtang noship $";

    /**
     * Collects the non-empty values of the parameters named key:i for i from iStart up to but not
     * including iEnd, packed in index order. For key p over 0 to 3 with p:1 empty, the result is
     * p:0 then p:2.
     */
    public static String[] getParameterValues(FrameworkContext context ,String key,int iStart,int iEnd) {
        ServletRequest request = context.getServletRequest();
        Vector vTemp = new Vector();
        String sTmp = null;
        for(int i=iStart;i<iEnd;i++){
            sTmp = request.getParameter(key + ":" + new Integer(i).toString());
            if((sTmp == null) || sTmp.equals("")){
                continue;
            } else {
                vTemp.addElement(sTmp);
            }
        }
        String[] values = new String[vTemp.size()];
        for(int i=0;i<vTemp.size();i++)
            values[i] = (String)vTemp.elementAt(i);

        return values;
    }

    /**
     * Reports error, errorType and errorMessage when EHError is non-empty, and error FALSE
     * otherwise, logging entry, exit and any message found.
     */
    public static DataObject getErrorData(FrameworkContext framework, Page page, String id, String text) {
		String methodName = "SSS.CABO.SRTemplate.getErrorData";
		EMCLogger.out("Begin...getErrorData",EMCLogger.INFORMATION,methodName);
		String errorMessage = page.getProperty("EHError");
		String errorType=page.getProperty("EHErrorType");
		DictionaryData data = new DictionaryData();
		if (errorMessage!=null && !errorMessage.equals(""))	{
			EMCLogger.out("[error="+errorMessage+"]",EMCLogger.INFORMATION,methodName);
			data.put("error", Boolean.TRUE);
			data.put("errorType", errorType);
			data.put("errorMessage", errorMessage);
		} else
			data.put("error", Boolean.FALSE);
		EMCLogger.out("End...getErrorData",EMCLogger.INFORMATION,methodName);
		return data;
	}

    /**
     * Builds the category drop-down: CategoryBean.buildTree fills parallel vectors of names and
     * ids, and each pair becomes an entry after a leading none entry with an empty value. With n
     * categories there are n+1 entries, and category i sits at position i+1.
     */
    public static DataObject getDropDownDataForCategory(FrameworkContext framework, Page page, String id, String text)
    throws Exception
    {
      EMCLogger.out("getDropDownDataForCategory Enter... ",EMCLogger.DEBUG,"SRTemplate.getDropDownDataForCategory");
      String[] aId = null;
      String[] aName= null;
      int      size=0;
      DictionaryData listItem = null;
      ServletRequest request = null;
      String srCategoryId = "";
      String message = Architecture.getMessageManagerInstance().getMessage("IEM_SSS_NONE");

      request = framework.getServletRequest();
      // Uses the srCategoryId parameter when present; the value is trimmed before matching.
      if (request.getParameter("srCategoryId") != null)
        srCategoryId = request.getParameter("srCategoryId").trim();

      Vector vName = new Vector();
      Vector vId = new Vector();

      CategoryBean.buildTree(vName,vId,"-1","");

      size = vName.size();
      DictionaryData[] data = new DictionaryData[size+1];
      data[0] = new DictionaryData();
      data[0].put("text", message);
      data[0].put("value", "");
      for (int i = 0; i < size; i++) {
          data[i + 1] = new DictionaryData();
          String lookupCode = (String)vId.elementAt(i);
          String meaning = (String)vName.elementAt(i);
          data[i + 1].put("text", meaning);
          data[i + 1].put("value", lookupCode);
          // An entry is selected when its id equals the trimmed srCategoryId; the none entry
          // carries no selected key.
          if (lookupCode.equals(srCategoryId)) {
              data[i + 1].put("selected", Boolean.TRUE);
          } else {
              data[i + 1].put("selected", Boolean.FALSE);
          }
      }
      ArrayDataSet array = new ArrayDataSet(data);
      EMCLogger.out("getDropDownDataForCategory Exit... ",EMCLogger.DEBUG,"SRTemplate.getDropDownDataForCategory");
      return new DictionaryData("data", array);
    }


    /**
     * Builds the document drop-down for srCategoryId. For a non-empty category, KBase.getItemList
     * supplies rows whose first element becomes the value and second the text, listed after a
     * leading none entry. Without a category only the none entry is returned.
     */
    public static DataObject getDropDownDataForDocument(FrameworkContext framework, Page page, String id, String text)
    throws Exception
    {
      String[] aId = null;
      String[] aName= null;
      ServletRequest request = null;
      String srTemplateId = "";
      String srCategoryId = "";
      String message = Architecture.getMessageManagerInstance().getMessage("IEM_SSS_NONE");

      request = framework.getServletRequest();

      if (request.getParameter("srTemplateId") != null)
        srTemplateId = request.getParameter("srTemplateId").trim();

      if (request.getParameter("srCategoryId") != null)
        srCategoryId =  request.getParameter("srCategoryId").trim();


      if (srCategoryId != null && !srCategoryId.equals("")) {
        Vector vRtn = new KBase().getItemList(srCategoryId);
        Enumeration es = vRtn.elements();
        String lineKey = "";
        String lineData = "";
        int iLoop = 1;

        DictionaryData[] data = new DictionaryData[vRtn.size()+1];
		data[0] = new DictionaryData();
		data[0].put("text", message);
		data[0].put("value", "");

        while(es.hasMoreElements()){
			data[iLoop] = new DictionaryData();
			String[] oneline = (String[])es.nextElement();
			lineKey = (String)oneline[0];
			lineData = (String)oneline[1];
			data[iLoop].put("text", lineData);
			data[iLoop].put("value", lineKey);
			// The row whose key equals the trimmed srTemplateId is marked selected, and every
			// other row is marked unselected.
			if (lineKey.equals(srTemplateId))
				data[iLoop].put("selected", Boolean.TRUE);
			else {
				data[iLoop].put("selected", Boolean.FALSE);
			}
			iLoop++;
        }
        ArrayDataSet array = new ArrayDataSet(data);
        return new DictionaryData("data", array);
      } else {
        DictionaryData[] data = new DictionaryData[1];
        data[0] = new DictionaryData();
        data[0].put("text", message);
        data[0].put("value", "");

        ArrayDataSet array = new ArrayDataSet(data);
        return new DictionaryData("data", array);
      }
	}


    public static DataObject getParamTableData(FrameworkContext framework,Page page, String id, String text) {
		DictionaryData[] data = null;
		ArrayDataSet array = null;

		data = new DictionaryData[1];
		data[0] = new DictionaryData();
		array = new ArrayDataSet(data);

		// show the parameter table in blocks of 5 rows
		myTable table = new myTable(array, 5);
		// The page property tablestart, when set, gives the 1-based first row shown.
		String tableStart = page.getProperty("tablestart");
		if (tableStart != null) {
			// A tablestart that is not an integer leaves the start at 1 and copies the exception's
			// non-empty message into EHError for getErrorData.
			try {
				table.setStart(Integer.parseInt(tableStart));
			} catch (Exception e) {
				String errorMessage = e.getMessage();
				if (errorMessage!=null && !errorMessage.equals(""))	{
					page.setProperty("EHError", errorMessage);
					page.setProperty("EHErrorType", "error");
				}
			}
		}
		return table;
    }


    /**
     * Echoes the untrimmed srCategoryId parameter under SRCATEGORYID, leaving the key out when the
     * parameter is missing.
     */
    public static DataObject getUpdateData(FrameworkContext framework, Page page, String id, String text){
		String srCategoryId = "";
		srCategoryId = framework.getServletRequest().getParameter("srCategoryId");
		String[] aRtn = null;
		DictionaryData dic = new DictionaryData();

		if (srCategoryId != null)
			dic.put("SRCATEGORYID", srCategoryId);

		return dic;
	}


    /**
     * Windows a list into pages: _start is the 1-based first row shown and _size the page length,
     * and a size of zero or less shows every row from _start on.
     */
    static class myTable implements DataSet {
        private DataObjectList _the_data;
        private int _start=1, _size;
        public myTable(DataObjectList theData,int size){
            _the_data = theData;
            _size = size;
        }
        public void setStart(int start){
			_start=start;
		}
        public Object selectValue(RenderingContext arg0, Object key) {
            String actionKey = (String)key;

            if(actionKey.equals("data")) return this;
            if(actionKey.equals("all")) return this._the_data;
            if(actionKey.equals("start")) return new Integer(_start);
            // max is the full list length, while getLength counts only the rows in the current
            // window.
            if(actionKey.equals("max"))
                return _the_data==null?new Integer(0):new Integer(_the_data.getLength());
            if(actionKey.equals("size")) return new Integer(_size);

            // A key such as item2 returns window row 2; a suffix that is not a number, or any
            // exception from getItem, yields null.
            if(actionKey.startsWith("item"))
                try{
                    return getItem(Integer.parseInt(actionKey.substring(4)));
                } catch(Exception e){
                    return null;
                }

            return null;
        }
        /**
         * The index is 0-based within the window, so with _start 6, getItem(0) returns underlying
         * item 5, the sixth row.
         */
        public DataObject getItem(int index) {
            return this._the_data.getItem(index+this._start-1);
        }
        public int getLength() {
            if(this._the_data==null) return 0;
            // With 12 rows, _start 6 and _size 5, max is 12-6+1 = 7 and the length is min(5, 7) =
            // 5.
            int max = this._the_data.getLength()-this._start+1;
            if(_size>0)
                return _size < max ?_size: max;
            else
                return max;
        }
    } // End of inner class

/**
 * Shows only the items of another list at the positions in indexes, in that order; indexes {4, 0}
 * give the fifth item then the first.
 */
static private final class SelectedList implements DataObjectList
    {
        public SelectedList(DataObjectList data, int[] indexes)
        {
            _data = data;
            _indexes = indexes;
        }
        public int getLength()
        {
            return _indexes.length;
        }

        public DataObject getItem(int index)
        {
            return _data.getItem(_indexes[index]);
        }
        private final DataObjectList _data;
        private final int[] _indexes;
    }
}
