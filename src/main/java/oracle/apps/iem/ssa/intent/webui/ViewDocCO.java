/*
 * Shows the documents linked to an intent in one of two tables and links to knowledge solutions.
 * processRequest reads IntentId, IntentName and ReposId, keeps the id and name in hidden fields,
 * runs generateDoc on first entry, then runs initDoc and makes visible either MesDocTable
 * (repository "1") or IntentDocTable (repository "2"). processFormRequest handles Go by working
 * out the intent id and name and reloading this page with those values as parameters, which
 * processRequest reads again. The showKmSolution event forwards to a solution view function with
 * return parameters.
 */
package oracle.apps.iem.ssa.intent.webui;

import com.sun.java.util.collections.HashMap;

import java.io.Serializable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAApplicationModule;
import oracle.apps.fnd.framework.OARow;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.webui.OAControllerImpl;
import oracle.apps.fnd.framework.webui.OADataBoundValueViewObject;
import oracle.apps.fnd.framework.webui.OAPageContext;
import oracle.apps.fnd.framework.webui.beans.OAWebBean;
import oracle.apps.fnd.framework.webui.beans.form.OAFormValueBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageDownloadBean;
import oracle.apps.fnd.framework.webui.beans.message.OAMessageStyledTextBean;
import oracle.apps.fnd.framework.webui.beans.table.OAAdvancedTableBean;

import oracle.jbo.domain.Number;

public class ViewDocCO extends OAControllerImpl
{
  public static final String RCS_ID="$Header: ViewDocCO.java 120.17 2005/09/21 15:06:33 appldev noship $";
  public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  /**
   * Layout and page setup logic for a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processRequest(pageContext, webBean);
    OAApplicationModule am=pageContext.getApplicationModule(webBean);
    // Visibility is set on one path at a time: with an id and a ReposId other than "1" or "2",
    // neither table's rendered flag is changed.
    OAAdvancedTableBean ADT=(OAAdvancedTableBean)webBean.findIndexedChildRecursive("IntentDocTable");
    OAAdvancedTableBean AT=(OAAdvancedTableBean)webBean.findIndexedChildRecursive("MesDocTable");
    
    String reposFlag=pageContext.getParameter("ReposId");
    String intentName=pageContext.getParameter("IntentName");
    String intentId=pageContext.getParameter("IntentId");
    
     if(intentId!=null){
      // The hidden fields keep id and name in the form, so Go can fall back to them when no view
      // object supplies them.
      OAFormValueBean FVBean=(OAFormValueBean)webBean.findIndexedChildRecursive("hidIntentId");
      FVBean.setValue(intentId);
      FVBean=(OAFormValueBean)webBean.findIndexedChildRecursive("hidIntentName");
      FVBean.setValue(intentName);
      Serializable []params={intentId};
      // A missing ReposId marks first entry: generateDoc runs once and the page is treated as
      // repository "1"; later reloads from Go carry ReposId, so generateDoc is skipped.
      if(reposFlag==null){
        reposFlag="1";
        am.invokeMethod("generateDoc",params);
      }

      OAMessageStyledTextBean headerBeanName=
      (OAMessageStyledTextBean)webBean.findIndexedChildRecursive("IntentName");
      headerBeanName.setText(pageContext,intentName);

      if(reposFlag.equals("1")){
       am.invokeMethod("initDoc",new Serializable[]{intentId,reposFlag});

       OAMessageDownloadBean DB=(OAMessageDownloadBean)webBean.findIndexedChildRecursive("MesName");
       ADT.setRendered(false);
       AT.setRendered(true);
       // The download bean's content type and file name are bound to the view attributes
       // FileContentType and FileName, not set as fixed strings.
       OADataBoundValueViewObject DVO=new OADataBoundValueViewObject(DB, "FileContentType");

       DB.setAttributeValue(FILE_CONTENT_TYPE, DVO);
         
       DVO=new OADataBoundValueViewObject(DB, "FileName");
       DB.setAttributeValue(DOWNLOAD_FILE_NAME, DVO);
      }
      else if(reposFlag.equals("2")){
       am.invokeMethod("initDoc",new Serializable[]{intentId,reposFlag});
       ADT.setRendered(true);
       AT.setRendered(false);
      }

    }
     else
     {
       // Without an intent id only the intent document table is shown.
       ADT.setRendered(true);
       AT.setRendered(false);
       OAFormValueBean FVBean=(OAFormValueBean)webBean.findIndexedChildRecursive(
                             "hidIntentName");
       FVBean.setValue(FVBean.getValue());
   
     }
    
    
  }

  /**
   * Procedure to handle form submissions for form elements in
   * a region.
   * @param pageContext the current OA page context
   * @param webBean the web bean corresponding to the region
   */
  public void processFormRequest(OAPageContext pageContext, OAWebBean webBean)
  {
    super.processFormRequest(pageContext, webBean);
    if (pageContext.getParameter("Go") != null)
    {
      OAApplicationModule am=pageContext.getApplicationModule(webBean);
      // This value comes from ReposFlag but is passed on below as ReposId, the name processRequest
      // reads.
      String reposFlag=pageContext.getParameter("ReposFlag");
      OAViewObject vo=(OAViewObject)am.findViewObject("IntentDocVO1");
      OAViewObject kmVO=(OAViewObject)am.findViewObject("KmSolutionsVO1");
      OAViewObject intentVo=(OAViewObject)am.findViewObject("IntentVO1");
      String intentId=null;
      String intentName=null;
  
      // The id comes from the first source that has rows: the current IntentDocVO1 row, then the
      // first KmSolutionsVO1 row, then the hidden field.
      if (vo.getFetchedRowCount()>0) {                    
            OARow r=(OARow)vo.getCurrentRow();
            if(r!=null){
              Number id=(Number)r.getAttribute("Intentid");

              intentId=id+"";
            }    
      } 
      else if ( kmVO.getFetchedRowCount()>0) {                    
              kmVO.first() ;              
              OARow kmOuterRow = (OARow) kmVO.getCurrentRow();
              if(kmOuterRow!=null){
                Number id=(Number)kmOuterRow.getAttribute("IntentId");
                intentId=id+"";
              }    
      }
      
      if(intentId==null){
       OAFormValueBean FVBean=(OAFormValueBean)webBean.findIndexedChildRecursive(
                                "hidIntentId");
            intentId=FVBean.getValue();
       
      }
        
      // Earlier bind values are cleared before the id is bound at index 0, and the query runs
      // again to fetch the intent name.
      intentVo.setWhereClauseParams(null);
      intentVo.setWhereClauseParam(0,intentId);
      intentVo.executeQuery();
      if (intentVo.getFetchedRowCount()>0) {                    
        intentVo.first() ;
        OARow r=(OARow)intentVo.getCurrentRow();
        intentName=(String)r.getAttribute("Intent");
      }    
      // If the query returns no row, the name kept in the hidden field is used.
      if(intentName==null){
       OAFormValueBean FVBean=(OAFormValueBean)webBean.findIndexedChildRecursive(
                                "hidIntentName");
            intentName=FVBean.getValue();
       
      } 

      HashMap params = new HashMap(3);
      params.put("ReposId", reposFlag);
      params.put("IntentName", intentName);
      params.put("IntentId",intentId); 
      // Reloading the current page with these three parameters runs processRequest again with
      // ReposId set, so the chosen repository's table is shown.
      pageContext.setForwardURLToCurrentPage(params,true,  
                                    "N",  
                                    (byte)99);
		
		}
    else if("showKmSolution".equals(pageContext.getParameter("event")))
    {
      String masterSolutionId = pageContext.getParameter("solutionid"); 
      String functionName = "IEM_KB_AUTH_SOLN_VIEW_FN";
      String returnLabelParam = "kmViewReturnLabel";
      String returnFunctionParam = "kmViewReturnFunc";
      String solutionNumParam = "cskSolNum";
      String bredCrumb = "kmViewReturnBreadCrumb";
      String initString = pageContext.getMessage("IEM","IEM_KM_RETURN_LABEL",null);
      // These request parameters travel with the forward and tell the solution page which solution
      // to open and which function, label and breadcrumb setting to use on return.
      pageContext.putParameter(solutionNumParam,masterSolutionId);
      pageContext.putParameter(returnFunctionParam,"IEM_DOCUMENT_LIST_FN");
      pageContext.putParameter(bredCrumb,"N");
      pageContext.putParameter(returnLabelParam,initString);
      pageContext.forwardImmediately(functionName, 
                               (byte)0 , 
                               null,
                               null,
                               true,
                               "Y");
    }
    
  } 

}
