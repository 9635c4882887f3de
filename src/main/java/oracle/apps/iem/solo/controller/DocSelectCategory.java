/*
 * Supplies the category-selection page with its table data and its labels. getTableData runs a
 * category search on the catName request parameter, but only if the framework context holds no
 * event result yet. It stores the matches under categoriesList in a new event result and then
 * hands off to Categories.getTableData. getLabels builds a dictionary of localized strings, the
 * javascript: targets of the page buttons and the current search text, falling back to English
 * defaults. Both methods decode catName the same way when fromPage is "1", passing a flag that is
 * set when the User-Agent contains both MSIE and WINDOWS.
 */
package oracle.apps.iem.solo.controller;

import javax.servlet.http.HttpServletRequest;

import oracle.apps.amv.ReturnResult;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.kb.KBase;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.cabo.wrapper.EventResult;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;

/**
 * The Manager Class for the DocSelectCategory Page.
 */
public class DocSelectCategory
{
  public static final String RCS_ID="$Header: DocSelectCategory.java 120.0 2005/06/02 14:05:52 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
          VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.controller" );

  /**
   * The getTableData method for the Data Provider of the Category Table.
   */
  public static DataObject getTableData(FrameworkContext context, Page page, String property, String dataType)
  {
    KBase kbase = new KBase();

    HttpServletRequest request = context.getServletRequest();

    EventResult eventResult = new EventResult();
    // Fetches any event result already stored on the context; the instance created on the line
    // above is only used to make this call.
    eventResult = eventResult.getEventResult(context);

    // A search runs only when no event result exists yet; otherwise the existing result is left as
    // it is and the code goes straight to the delegate.
    if(eventResult == null )
    {

      // An absent catName becomes the empty string, which is then passed to findCategories as the
      // search term.
      String catName = IEMUtil.getParameter(request, "catName", "");

      //Convert to Unicode if browser is ie windows version.
      String fromPage = IEMUtil.getParameter(request, "fromPage", "");
      // Decoding applies only when fromPage is exactly "1"; any other value leaves catName as it
      // was sent.
      if(fromPage.equals("1"))
      {
        boolean windows_ie = false;

        String userAgent = request.getHeader("User-Agent");

        if(null != userAgent)
        {
          // Upper-casing makes the match case-insensitive, so "msie" and "Windows" count too; both
          // words must appear, and a string with MSIE but no WINDOWS leaves windows_ie false.
          userAgent = userAgent.toUpperCase();

          int y = userAgent.indexOf("MSIE");
          int z = userAgent.indexOf("WINDOWS");

          if( (y != -1) && (z != -1) )
          {
            windows_ie = true;
          }
        }

        // getDecodedString is called whenever fromPage is "1"; windows_ie only tells it which kind
        // of browser sent the text, and a missing User-Agent counts as false.
        catName = IEMUtil.getDecodedString( windows_ie, catName );
      }
      //end convert unicode

      ReturnResult categoryResult = kbase.findCategories(catName);

      // A failed search makes the provider return null and skips Categories.getTableData
      // altogether.
      if(!categoryResult.m_result)
      {
          return null;
      }

      // The matches arrive in m_messages and are put on the context under categoriesList before
      // the delegate below is called.
      eventResult = new EventResult();
      eventResult.setProperty("categoriesList", categoryResult.m_messages );
      eventResult.setEventResult(context, eventResult);
    }

    return Categories.getTableData(context,page,property,dataType);

  }


  /**
   * The DataProvider for the labels.
   */
  public static DataObject getLabels(FrameworkContext context, Page pageContext,
                                    String moduleName, String instanceName)
                                    throws Exception
  {
    String pageTitle = null;
    String pageTableTitle = null;
    String message = null;
    String tableTitle = null;
    String hier = null;
    String mcatNum = null;
    String docNum = null;
    String cat = null;
    String sdest = null;
    String adest = null;
    String cdest = null;
    String ldest = null;
    String rdest = null;
    String search = null;
    String results = null;
    String cancel = null;
    String select = null;
    String returnText = null;
    String close = null;
    String all = null;
    String clear = null;
    String catname = null;

    String[] triValueArray = null;
    boolean triValueFlagSet = false;

    DictionaryData labels = new DictionaryData();

    try
    {
      // Localized texts come back as an ordered array; the index used for each entry below fixes
      // which label it fills.
      triValueArray = GeneralMethods.getLabels(context, "IEMSA_DOCSELECTCATEGORY");

      // All 17 entries, indices 0 to 16, must be present; a null or shorter array makes every
      // label use its English default rather than a mix.
      if((triValueArray != null) && (triValueArray.length > 16))
        triValueFlagSet = true;

      pageTitle = triValueFlagSet ? triValueArray[0] : "Oracle eMail Center";
      pageTableTitle = triValueFlagSet ? triValueArray[1] : "Select Category";
      tableTitle = triValueFlagSet ? triValueArray[2] : "Select Category and...";
      mcatNum = triValueFlagSet ? triValueArray[3] : "MES Category";
      docNum = triValueFlagSet ? triValueArray[4] : "Number of Documents";
      hier    = triValueFlagSet ? triValueArray[5] : "Hierarchy";
      search    = triValueFlagSet ? triValueArray[6] : "Search";
      results   = triValueFlagSet ? triValueArray[7] : "Results";
      cat       = triValueFlagSet ? triValueArray[8] : "Category";
      select    = triValueFlagSet ? triValueArray[9] : "Assign to Template";
      cancel    = triValueFlagSet ? triValueArray[10] : "Cancel";
      select   = triValueFlagSet ? triValueArray[11] : "Assign";
      returnText   = triValueFlagSet ? triValueArray[12] : "Return";
      close    = triValueFlagSet ? triValueArray[13] : "Close";
      all = triValueFlagSet ? triValueArray[14] : "Show All";
      clear    = triValueFlagSet ? triValueArray[15] : "Clear";
      catname    = triValueFlagSet ? triValueArray[16] : "Category Name";

      HttpServletRequest request = context.getServletRequest();
      String catName = IEMUtil.getParameter(request, "catName", "");

      //Convert to Unicode if browser is ie windows version.
      String fromPage = IEMUtil.getParameter(request, "fromPage", "");
      if(fromPage.equals("1"))
      {
        boolean windows_ie = false;

        String userAgent = request.getHeader("User-Agent");

        if(null != userAgent)
        {
          userAgent = userAgent.toUpperCase();

          int y = userAgent.indexOf("MSIE");
          int z = userAgent.indexOf("WINDOWS");

          if( (y != -1) && (z != -1) )
          {
            windows_ie = true;
          }
        }

        catName = IEMUtil.getDecodedString( windows_ie, catName );
      }
      //end convert unicode


      sdest = "javascript:doThaSearch();";
      // Each button destination is a javascript: URL that calls the browser function of that name.
      adest = "javascript:doThaSelect();";
      cdest = "javascript:doThaCancel();";
      ldest = "javascript:doThaShowAll();";
      rdest = "javascript:doThaClear();";

      // The no-results text is looked up under IEM_NO_ITEMS_FOUND, with an English fallback.
      message = IEMUtil.getMessage( "IEM_NO_ITEMS_FOUND", "No items found matching the given criteria." );

      labels.put("Page_Title", pageTableTitle);
      labels.put("Table_Title", tableTitle);
      labels.put("MCat", mcatNum);
      labels.put("DocNum", docNum);
      labels.put("NoCats", message);
      labels.put("Hierarchy", hier);
      labels.put("Search", search);
      labels.put("Results", results);
      labels.put("Category", cat);
      // cname carries the decoded search text back, decoded exactly as getTableData decodes it.
      labels.put("cname", catName);
      labels.put("sdest", sdest);
      labels.put("adest", adest);
      labels.put("cdest", cdest);
      labels.put("ldest", ldest);
      labels.put("rdest", rdest);
      labels.put("Cancel", cancel);
      labels.put("Assign", select);
      labels.put("Return", returnText);
      labels.put("Close", close);
      labels.put("ShowAll", all);
      labels.put("Clear", clear);
      labels.put("catname", catname);

    } // try
    catch( Exception e )
    {
      // On any failure the labels put so far are still returned, together with error, a warning
      // type and the exception text, and the exception is logged.
      labels.put( "error", Boolean.TRUE );
      labels.put( "errorType", "warning" );

      labels.put( "errorMessage", "DocBROWSE.GETLABELS " + e.toString() );

      EMCLogger.out( "DocBROWSE.GETLABELS " + e.toString() );

    } // catch

    return labels;
  }

}
