/*
 * Builds the model data for a page that shows one query and the documents that use it, using the
 * "queryID" request parameter. getItemInfo loads the query's own fields and error flags,
 * getTableData lists the matching documents for a table with a preview link per row, and getLabels
 * supplies the page's text with English fallbacks. Failures are put into the returned data or page
 * properties rather than thrown. The shared state is the request parameter and the page properties
 * read and set here.
 */
package oracle.apps.iem.solo.controller;

import java.util.Vector;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;

/**
 * Query Details Page
 * View Query Method Class
 */


public class DocQueryView extends Object
{

  //Version String
  public static final String RCS_ID = "$Header: DocQueryView.java 120.0 2005/06/02 14:14:53 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller");

  /**
   * Gets MES documents that use a given query
   * <br>Used as Model Data for Table
   * @param CONTEXT cabo / jtf framework context
   * @param PAGE cabo / jtf page
   * @return DataObject containing data
   */
  public static DataObject getTableData(FrameworkContext CONTEXT, Page PAGE,
                                        String TABLE_NAME,String ATTRIBUTE)
  {
    // Remains null unless rows are found, so a missing ID, an empty result or any exception gives
    // the table null.
    TableDataSet tableSet = null;
    DataObject tableData = null;

    try{
      String QUERY_ID  =CONTEXT.getServletRequest().getParameter("queryID");

      if(QUERY_ID!=null&&QUERY_ID.length()!=0)
      {

        int queryID=0;
        // A non-numeric ID is ignored and the lookup runs with 0.
        try{
          queryID=Integer.parseInt(QUERY_ID);
        } catch(Exception nfe){}

        GeneralMethods.getPageState(CONTEXT,PAGE);

        DictionaryData[] selected;
        ArrayDataSet documentSet=null;
        // Each element is expected to be a String array of id, title, description and author, in
        // that order.
        Vector v = new KBase().getMESDocumentDetails(queryID);

        if(v.size()!=0)
        {
          String id,title,preview;
          int size = v.size();
          selected = new DictionaryData[size];
          String [] docList;
          for(int i=0;i<size;i++)
          {
            docList =(String[])v.elementAt(i);
            selected[i] = new DictionaryData();
            id = docList[0];
            title = docList[1];
            // The preview is built from the document ID alone, so only index 0 feeds the link.
            preview=getPreviewLink(id);

            selected[i].put("id",id);
            selected[i].put("title",title);
            selected[i].put("preview",preview);
            selected[i].put("description",docList[2]);
            selected[i].put("author",docList[3]);
          }
          documentSet = new ArrayDataSet(selected);
          tableSet = new TableDataSet(documentSet,5);
           // The page's "tablestart" property, when present, sets the table's starting row; a
           // non-numeric value throws and is reported through the catch below.
           String tablestart = PAGE.getProperty("tablestart");
          if(null!=tablestart)
          tableSet.setStart(Integer.parseInt(tablestart));
          tableData = (DataObject) tableSet;
          return tableData;
        }
        return tableData;
      }
    }
    catch (Exception e)
    {
		// Errors go to page properties instead of the returned data, so the table simply gets
		// null.
		PAGE.setProperty("EHError",e.toString());
		PAGE.setProperty("EHErrorType","error");
    }
    finally
    {
      // A return inside finally overrides the earlier returns and discards any pending exception,
      // so the caller always gets tableData.
      return tableData;
    }
  }



  /**
   * Gets information about a query and places it in a DataObject
   * Used as Model Data for fields in items region
   * @param CONTEXT cabo / jtf framework context
   * @param PAGE cabo / jtf page
   * @return DataObject containing data
   */
  public static DataObject getItemInfo(FrameworkContext CONTEXT, Page PAGE,
                                       String ITEM_NAME,String ATTRIBUTE) throws Exception
  {
    // Every key is filled even on failure, so the region can bind its fields without null checks.
    DictionaryData item = new DictionaryData();

    // Main Data Fields
    String id           = IEMUtil.getParameter(CONTEXT.getServletRequest(), "queryID","");
    String name         = "";
    String desc         = "";
    String str          = "";
    String cb           = "";
    boolean error       = false;
    String errorMsg     = "";
    String errorType    = "error";
    String defaultError = IEMUtil.getMessage("IEM_DATA_NOT_FOUND","Not Found");

    //Get Query details for given ID
    if(id.length()>0)
    {
      try
      {
          KBase kb = new KBase();
          int queryID=0;
          // A parse failure is recorded but the lookup still runs with ID 0, so its message can be
          // joined by the empty-result message below.
          try{queryID=Integer.parseInt(id);}
          catch(Exception nfe){
            error = true;
            errorMsg += nfe.toString();
          }
          Vector v = kb.getQueryDetails(queryID);

          // Only exactly one row counts as found; zero rows or duplicates both set the error.
          if(v.size()==1)
          {
            String [] dataList=(String[])v.elementAt(0);
            // Index 0 is skipped here because the ID shown comes from the request; null columns
            // become empty strings.
            name         = ((dataList[1]==null)?"":dataList[1]);
            desc         = ((dataList[2]==null)? "":dataList[2]);
            str         =  ((dataList[3]==null)? "":dataList[3]);
          }
          else
          {
            error = true;
            errorMsg += defaultError +" (Database Search Result empty)";
          }
      }
      catch(Exception e)
      {
        error = true;
        errorMsg += defaultError+e.toString();
      }
    }
    else
    {
      error = true;
      errorMsg += defaultError+" (Query ID = null or empty)";
    }

    // Adding fields to object
    item.put("id",id);
    item.put("name",name);
    item.put("desc",desc);
    item.put("str",str);
    item.put("author",cb);
    // Error details are added only on failure, and "error" is always set so the page can test it
    // either way.
    if(error)
    {
      item.put("error",Boolean.TRUE);
      item.put("errorType",errorType);
      item.put("errorMessage",errorMsg);
    }
    else
      item.put("error",Boolean.FALSE);

    return item;
  }


  /**
   * Gets the text for the display page
   * Used as Model Data for field labels
   * @param CONTEXT cabo / jtf framework context
   * @param PAGE cabo / jtf page
   * @return DataObject containing data
   */
  public static DataObject getLabels(FrameworkContext CONTEXT, Page PAGE,
                                     String ITEM_NAME,String ATTRIBUTE) throws Exception
  {
    DictionaryData labels = new DictionaryData();
    // Starts as false so a successful run needs no further flag change.
    labels.put("error",Boolean.FALSE);
    try
    {

      String [] uiLabels = GeneralMethods.getLabels(CONTEXT,"IEMSA_DOCQUERYVIEW");
      // Any non-empty array is accepted, but the reads below need 13 entries; a shorter array
      // throws and is reported as a warning.
      boolean isValid = ((uiLabels != null) && uiLabels.length > 0) ? true : false;

      // Each label falls back to a fixed English string when no labels came back.
      String brand                  =(isValid)? uiLabels[0] : "Oracle eMail Center";
      String page_title             =(isValid)? uiLabels[1] : "Query Details";
      String name                   =(isValid)? uiLabels[2] : "Query Title";
      String desc                   =(isValid)? uiLabels[3] : "Query Description";
      String str                    =(isValid)? uiLabels[4] : "Query String";
      String cb                     =(isValid)? uiLabels[5] : "Created By";
      String table_title            =(isValid)? uiLabels[6] : "Documents Using Query";
      String back                   =(isValid)? uiLabels[7] : "Back";
      String t                      =(isValid)? uiLabels[8] : "Title";
      String d                      =(isValid)? uiLabels[9] : "Description";
      String a                      =(isValid)? uiLabels[10] : "Author";
      String nf                     =(isValid)? uiLabels[11] : "Query Not Found";
      String none                   =(isValid)? uiLabels[12] : "None";


      String copyright = IEMUtil.getMessage("IEM_COPYRIGHT","Copyright 2002, Oracle Corporation. All rights reserved.");

      //Adding labels to object "labels"
      labels.put("Page_Title",page_title);
      labels.put("name",name);
      labels.put("desc",desc);
      labels.put("str",str);
      labels.put("cb",cb);
      labels.put("Table_Title",table_title);
      labels.put("Back",back);
      labels.put("T",t);
      labels.put("A",a);
      labels.put("D",d);
      labels.put("NF",nf);
      labels.put("None",none);
      labels.put("Copyright",copyright);
    }
    catch(Exception e)
    {
      // A failure here is marked as a warning, and labels set before the error stay in the object.
      labels.put("error",Boolean.TRUE);
      labels.put("errorType", "warning");
      labels.put("errorMessage", "DocQueryCreate.GETLABELS "+e.toString());
    }
    finally
    {
      // Returning from finally means the caller always receives the labels object, even after an
      // error.
      return labels;
    }
  }



 /***************************************************************************
    // INTERNAL METHODS
 ***************************************************************************/



 /**
  * Returns the link needed for the preview icon
  * @param ID  Document ID
  */

  private static String getPreviewLink(String ID) throws Exception
  {

    // For ID "42" this gives "iemsa_docpreview.jsp?itemID=42&repository=MES", which is then passed
    // through the session URL helper.
    String forwardPage = "iemsa_docpreview.jsp"
                         +"?"+"itemID"+"="+ID
                         +"&"+"repository"+"="+"MES" ;
    String url = ServletSessionManager.getURL(forwardPage);
    // The URL is wrapped as a JavaScript call to preview(), so the link runs a client-side
    // function instead of navigating directly.
    String preview = "javascript:preview('"+url+"')";

    return preview;
  }

}
