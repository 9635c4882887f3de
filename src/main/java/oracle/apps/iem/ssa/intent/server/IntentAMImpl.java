package oracle.apps.iem.ssa.intent.server;

import java.sql.SQLException;
import java.sql.Types;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OARow;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.Transaction;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;

public class IntentAMImpl extends OAApplicationModuleImpl 
{
  /**
   * This is the default constructor (do not remove)
   */
  public IntentAMImpl()
  {
  }
  public static final String RCS_ID=
    "$Header: IntentAMImpl.java 120.14.12020000.2 2013/03/28 07:10:19 devuser ship $";
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID, "%packagename%");

  public static final oracle.jbo.domain.Number NUMBER_1 = new oracle.jbo.domain.Number(1);
  public static final oracle.jbo.domain.Number NUMBER_0 = new oracle.jbo.domain.Number(0);

  //-----------------------------------------------------------------------------
  // Main method for running AM in stand-alone mode.
  //-----------------------------------------------------------------------------
  public static void main(String[] args) {
    oracle.apps.fnd.framework.server.OAApplicationModuleImpl.launchTester("oracle.apps.iem.ssa.intent.server","IntentAMLocal");
}

  /*
   * Selects the first intent summary row and refreshes the account lists for it.
   */
  public void initDetails() 
  {
    // executeQuery() runs before the null check below, so a missing view object fails here rather
    // than being skipped.
    oracle.apps.iem.ssa.intent.server.IntentSummaryVOImpl intentSummaryVOImpl1 = this.getIntentSummaryVO1(); 
    intentSummaryVOImpl1.executeQuery();

    // This stays null when the summary has no rows, so the "XX" fallback refreshes both lists with
    // a null intent id.
    oracle.jbo.domain.Number iIntentId = null;
    if (intentSummaryVOImpl1 != null) 
    {
      intentSummaryVOImpl1.first();
      OARow currentRow = (OARow)intentSummaryVOImpl1.getCurrentRow();
      if (currentRow != null ) 
      {
        // Marks the first row as selected; assignIntent() later finds the intent through this
        // flag.
        currentRow.setAttribute("Selection", "Y");
        iIntentId = (oracle.jbo.domain.Number)(currentRow.getAttribute("IntentId"));
        String sLang = (String)currentRow.getAttribute("IntentLang");
        refreshList(sLang, iIntentId);
      }
      else
      {
        // No rows found! 
        refreshList("XX", iIntentId); 
      } 
    }
  }

  public void refreshAccountsByRowRef(String iIntentKey) 
  {
    // Gets the handle to the database transaction.
    oracle.apps.fnd.framework.server.OADBTransaction oadbtransaction = 
             this.getOADBTransaction();

    // Starts the Timed procedure.
    if(oadbtransaction.isLoggingEnabled(1))
         oadbtransaction.startTimedProcedure("EMC#IntentAMImpl", "refreshAccountsByRowRef");

    OARow currentRow = 
              (OARow)this.findRowByRef(iIntentKey);
         
    refreshByRow (currentRow);

    // Ends the Timed procedure.
   if(oadbtransaction.isLoggingEnabled(1))
         oadbtransaction.endTimedProcedure("EMC#IntentAMImpl", 
            "refreshAccountsByRowRef");
   }

  public void refreshByRow(OARow currentRow) 
  {
    oracle.apps.iem.ssa.intent.server.AccountLangVOImpl accountLangVOImpl = this.getAccountLangVO1();

    oracle.apps.iem.ssa.intent.server.AccountIntentsVOImpl accountIntentsVOImpl = this.getAccountIntentsVO1();

    oracle.jbo.domain.Number iIntentId = null;
    if (currentRow != null ) {
      iIntentId = (oracle.jbo.domain.Number)(currentRow.getAttribute("IntentId"));
      String sLang = (String)currentRow.getAttribute("IntentLang");
      refreshList(sLang, iIntentId);
    } 
  } //refreshByRow

  public void initIntent() 
  {
    oracle.apps.fnd.framework.OAViewObject intentPVO1 = 
      (oracle.apps.fnd.framework.OAViewObject)findViewObject("IntentPVO1");
      oracle.jbo.domain.Number one = new oracle.jbo.domain.Number(1);
    if (intentPVO1 != null) 
    {
      // The placeholder row is created only once: max fetch size 0 makes the query return no rows,
      // and exactly one new row with RowKey 1 is inserted.
      if (intentPVO1.getFetchedRowCount() == 0 ) 
     {
        intentPVO1.setMaxFetchSize(0);
        intentPVO1.executeQuery();
        intentPVO1.insertRow(intentPVO1.createRow());
        OARow row = (OARow)intentPVO1.first();
        row.setAttribute("RowKey", one);
      }
    }
  }//initIntent

  // Refresh AvailIntentVO1, AssocIntentVO1  
   public void refreshIntentList(String iEmailAccId,
                                 String iAccountInfo) 
   {
    oracle.apps.iem.ssa.intent.server.AvailIntentVOImpl 
      availIntentVOImpl = this.getAvailIntentVO1();
      
    oracle.apps.iem.ssa.intent.server.AssocIntentVOImpl 
      assocIntentVOImpl = this.getAssocIntentVO1();
      
    oracle.apps.iem.ssa.intent.server.IntentPVOImpl
      intentPvoVOImpl = this.getIntentPVO1();
      
      oracle.jbo.domain.Number eaccId = null;
      String accInfo = null;
      oracle.apps.fnd.framework.OARow row = 
        (oracle.apps.fnd.framework.OARow)intentPvoVOImpl.first();
        
       if (row != null) 
       {
         row.setAttribute("AccountHeaderText", iAccountInfo);
       }

       // check for email account - if -1 then get any acccount id!
       if (iEmailAccId.equals("-1")) 
       {
        oracle.apps.iem.ssa.intent.server.AccountVOImpl 
            accountVOImpl = (AccountVOImpl)this.getAccountVO1();
        accountVOImpl.executeQuery();
        row = (oracle.apps.fnd.framework.OARow)accountVOImpl.first();
        eaccId = row == null ? null : (oracle.jbo.domain.Number)
        row.getAttribute("EmailAccountId");
      }
      else
      {
        try 
        {
          // A value that cannot be parsed as a number is reported as the invalid-number message
          // and does not reach the queries below.
          eaccId = new oracle.jbo.domain.Number (iEmailAccId);
        } 
        catch (Exception e)
      {
          throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }
      }
      
       
      // Refresh AvailIntentVO1 with the new account id
      // but reset the clause params array first
      availIntentVOImpl.clearCache();    
      // The parameter array is cleared before binding, so no value left from an earlier query
      // stays bound. The same account id fills both bind positions.
      availIntentVOImpl.setWhereClauseParams(null);
      availIntentVOImpl.setWhereClauseParam(0, eaccId);
      availIntentVOImpl.setWhereClauseParam(1, eaccId);
      availIntentVOImpl.executeQuery();

      // Refresh AssocIntentVO1 with the new account id
      // but reset the clause params array first
      assocIntentVOImpl.clearCache();
      assocIntentVOImpl.setWhereClauseParams(null);
      assocIntentVOImpl.setWhereClauseParam(0, eaccId);

      assocIntentVOImpl.executeQuery();
   }
   
   // Refresh AccountLangVO1 and AccountIntentsVO1
   public void refreshList(String iLang,
                           oracle.jbo.domain.Number iId) {

    oracle.apps.iem.ssa.intent.server.AccountLangVOImpl accountLangVOImpl = this.getAccountLangVO1();
    oracle.apps.iem.ssa.intent.server.AccountIntentsVOImpl accountIntentsVOImpl = this.getAccountIntentsVO1();

      accountLangVOImpl.clearCache();
      accountLangVOImpl.setWhereClauseParams(null);
      accountLangVOImpl.setWhereClauseParam(0, iId);
      accountLangVOImpl.setWhereClauseParam(1, iLang);
      accountLangVOImpl.executeQuery();
      
      accountIntentsVOImpl.clearCache();
      accountIntentsVOImpl.setWhereClauseParams(null);
      accountIntentsVOImpl.setWhereClauseParam(0, iId);
      accountIntentsVOImpl.executeQuery();

   }
 
  // Refresh IntentDocVO1 or KmSolutionsVO1 depending on the document type
   public void refreshDoc(String DocType)
   {
    
      oracle.apps.iem.ssa.intent.server.IntentDocVOImpl 
      intentDocVOImpl = this.getIntentDocVO1();
      oracle.jbo.domain.Number iIntentId = null;
      oracle.apps.iem.ssa.intent.server.KmSolutionsVOImpl
         kmSolutionsVOImpl = this.getKmSolutionsVO1();
      oracle.apps.fnd.framework.OARow row =
      (oracle.apps.fnd.framework.OARow) intentDocVOImpl.first();

      if (row != null)
      {
        iIntentId =
        (oracle.jbo.domain.Number) row.getAttribute("Intentid");
      }

      intentDocVOImpl.setWhereClauseParams(null);
      // The where clause is cleared so that the REPOS_ID filter added for type "1" does not carry
      // over to a later type "0" query.
      intentDocVOImpl.setWhereClause(null);
      intentDocVOImpl.setWhereClauseParam(0, iIntentId);

      if (DocType.equals("0"))
      {
         intentDocVOImpl.executeQuery();
      }
      else if (DocType.equals("1"))
      {
         intentDocVOImpl.setWhereClause (" REPOS_ID = :2");
         // The intent id stays bound at index 0 and DocType is bound at index 1. Types "0" and "1"
         // query IntentDocVO1, "2" queries KmSolutionsVO1 with its current binds, and any other
         // value runs no query.
         intentDocVOImpl.setWhereClauseParam(1, DocType);
         intentDocVOImpl.executeQuery();
      }
      else if (DocType.equals("2"))
      {
         kmSolutionsVOImpl.executeQuery();
      }

   }

  public void initDoc(String iIntentId, String DocType ) 
  {
    if (DocType.equals("1"))
    {
       oracle.apps.fnd.framework.OAViewObject intentDocVO1 = 
          (oracle.apps.fnd.framework.OAViewObject)findViewObject("IntentDocVO1");
       intentDocVO1.setWhereClauseParams(null);
       intentDocVO1.setWhereClauseParam(0, iIntentId);
       intentDocVO1.executeQuery();
    }
    else if(DocType.equals("2"))
    {
       oracle.apps.fnd.framework.OAViewObject kmSolutionsVO1 = 
         (oracle.apps.fnd.framework.OAViewObject)findViewObject("KmSolutionsVO1");
       kmSolutionsVO1.setWhereClauseParams(null);
       kmSolutionsVO1.setWhereClauseParam(0, iIntentId);
       kmSolutionsVO1.executeQuery();

    }
  }//end initDoc


/*
  This method has logic to get the dup keywords for a given intent.
  1. Get the intent vo and execute query with dummy value and create a 
     row in the intent vo.
  2. Get the duplicate keyword vo, set the where clause params and execute 
     query so that we already have the first page geared up. 
  3. Also set the intentid or intent key in the where clause params for 
     the intent dup vo.
  @param iIntentId Id of the intent whose duplicate keywords are used for
         creating a duplicate intent.
*/


  public void initDupIntent(String iIntentId, String iHostAddress, String Load_tokens) 
  {
   
  oracle.apps.iem.ssa.intent.server.IntentVOImpl intentvoimpl = (oracle.apps.iem.ssa.intent.server.IntentVOImpl)this.getIntentVO1();
  intentvoimpl.setWhereClauseParams(null);
  // Querying with id 0 gives an empty result, so the new row inserted below is the only row in the
  // VO.
  intentvoimpl.setWhereClauseParam(0, NUMBER_0);
  intentvoimpl.executeQuery();
  
  // Create a row in current row.
  oracle.jbo.Row row = intentvoimpl.createRow();
  intentvoimpl.insertRow(row);
  // STATUS_INITIALIZED keeps the blank row out of the transaction until the user enters data, so
  // an untouched row is not posted.
  row.setNewRowState(oracle.jbo.Row.STATUS_INITIALIZED);
  
  /*
    Get the duplicate keyword VO from root and execute query so that
    first page of data is already there.
  */

  OAViewObjectImpl intentdupvoimpl = this.getIntentDupVO1();
        intentdupvoimpl.setWhereClauseParams(null);
        // A first query bound to 0 runs before the real id is bound; the VO is then requeried with
        // iIntentId.
        intentdupvoimpl.setWhereClauseParam(0, NUMBER_0);
        
        intentdupvoimpl.executeQuery();
       
        intentdupvoimpl.setWhereClauseParams(null);
        intentdupvoimpl.setWhereClauseParam(0, iIntentId);
        intentdupvoimpl.executeQuery(); 
  }//End of initDupIntent()

  
  public void createIntent(String sIntId) 
  {
      
    oracle.apps.iem.ssa.intent.server.IntentVOImpl
          IntentVO     = (oracle.apps.iem.ssa.intent.server.IntentVOImpl)this.getIntentVO1();

    oracle.apps.iem.ssa.intent.server.KeywordScoreVOImpl
          KwScoreVO    = (oracle.apps.iem.ssa.intent.server.KeywordScoreVOImpl)this.getKeywordScoreVO1();
      
    oracle.apps.iem.ssa.intent.server.IntentVOImpl
         intentMainVO1 = this.getintentMainVO1();


    oracle.apps.iem.ssa.intent.server.IntentDtlsVOImpl
         intentDetailsVO1 = this.getintentDtlsMainVO1();
         
    
    
    // Get the current intent row
    oracle.apps.fnd.framework.OARow intentVOrow = (oracle.apps.fnd.framework.OARow)IntentVO.getCurrentRow();

    // Requery the keyword scores.
    KwScoreVO.executeQuery();

    // Reset the intent Details query.
    intentDetailsVO1.clearCache ( );
    // "-1" resets the details query before each branch; in the "-1" branch, intentMainVO1 is reset
    // the same way and a blank initialized row is added.
    intentDetailsVO1.initQuery("-1");
      
    
    if (sIntId.equals("-1")) 
    {
      intentMainVO1.initQuery(sIntId);

      // Create a row in current row.
      oracle.jbo.Row row=IntentVO.createRow();
      IntentVO.insertRow(row);
      row.setNewRowState(oracle.jbo.Row.STATUS_INITIALIZED);
    }
    else 
     {
         // display query
         intentDetailsVO1.executeQuery();
      }
   
  } // end of createIntent 

  public void revertKeywordtypes() 
 {

 rollbackIntent();

  oracle.apps.iem.ssa.intent.server.QueryDtlVOImpl queryDtlVO1 =
     (oracle.apps.iem.ssa.intent.server.QueryDtlVOImpl)this.getQueryDtlVO1();
  queryDtlVO1.executeQuery();   
   
  oracle.apps.iem.ssa.intent.server.RespDtlVOImpl respDtlVO1 =
    (oracle.apps.iem.ssa.intent.server.RespDtlVOImpl)this.getRespDtlVO1();
  respDtlVO1.executeQuery();

  }

  public void revertKeywordtypes(String iTabStyle) 
  {
    rollbackIntent();
    if(iTabStyle.equals("Q"))
      getQueryDtlVO1().executeQuery();
    else
      getRespDtlVO1().executeQuery();
  }

  public void checkKeywordDeletionWarn() 
  {
    oracle.jbo.domain.Number lIntentId = null;
    
    oracle.apps.iem.ssa.intent.server.QueryDtlVOImpl queryDtlVO1 =
    (oracle.apps.iem.ssa.intent.server.QueryDtlVOImpl)this.getQueryDtlVO1();
    oracle.apps.iem.ssa.intent.server.RespDtlVOImpl respDtlVO1 =
      (oracle.apps.iem.ssa.intent.server.RespDtlVOImpl)this.getRespDtlVO1();
         queryDtlVO1.reset();
         respDtlVO1.reset();

      // The query list is checked before the response list, so when both are empty only the
      // query-keyword warning is raised.
      if(!queryDtlVO1.hasNext()) 
      {
        throw new OAException("IEM", "IEM_QKEYWORD_DEL_WARN", null, OAException.WARNING, null);
      }

      if(!respDtlVO1.hasNext()) 
      {
        throw new OAException("IEM", "IEM_RKEYWORD_DEL_WARN", null, OAException.WARNING, null);
      }
  }

  /**
   * Raises an error if neither query nor response keywords are left.
   */

  public void checkAllKeywordDeletion() 
  {
    oracle.jbo.domain.Number lIntentId = null;
    
    oracle.apps.iem.ssa.intent.server.QueryDtlVOImpl queryDtlVO1 =
    (oracle.apps.iem.ssa.intent.server.QueryDtlVOImpl)this.getQueryDtlVO1();
    oracle.apps.iem.ssa.intent.server.RespDtlVOImpl respDtlVO1 =
      (oracle.apps.iem.ssa.intent.server.RespDtlVOImpl)this.getRespDtlVO1();
         queryDtlVO1.reset();
         respDtlVO1.reset();
    
      if(!queryDtlVO1.hasNext() && !respDtlVO1.hasNext() ) 
      {
        throw new OAException("IEM", "IEM_KEYWORD_DELETION_ERROR");
      }
  }

  // Deletes all keywords in the table that are under the weightage region
  public void deleteAllKeywords() 
  {
    // Call delete keywords for the query and the response keywords
    oracle.apps.iem.ssa.intent.server.QueryDtlVOImpl queryDtlVO1 =
       (oracle.apps.iem.ssa.intent.server.QueryDtlVOImpl)this.getQueryDtlVO1();

    oracle.apps.iem.ssa.intent.server.RespDtlVOImpl respDtlVO1 =
    (oracle.apps.iem.ssa.intent.server.RespDtlVOImpl)this.getRespDtlVO1();

    // Both counts are taken before any row is refreshed, because the refresh loop changes what the
    // iterators see.
    int qFetchedRowCount = queryDtlVO1.getFetchedRowCount();
    int rFetchedRowCount = respDtlVO1.getFetchedRowCount();

    int index = 0;
    // Create row set iterator for Query type.
    RowSetIterator queryuser =
      queryDtlVO1.findRowSetIterator("kwQuestionIter");
    if (queryuser == null)
    {
     queryuser = queryDtlVO1.createRowSetIterator("kwQuestionIter");
    }
    if (qFetchedRowCount > 0)
    {
      queryuser.setRangeStart(0);
      // The range is widened to the fetched count so that every fetched row can be reached by
      // range index without scrolling.
      queryuser.setRangeSize(qFetchedRowCount);
      // The loop runs once for each row fetched before the call. The index only moves forward past
      // a null slot; after a successful refresh it stays on the same slot.
      for (int i = 0; i < qFetchedRowCount; i++)
      {
        QueryDtlVORowImpl currentRow =
          (QueryDtlVORowImpl)queryuser.getRowAtRangeIndex(index);
        index++;
        if (currentRow != null)
        {
          // The refresh is called with flag 16384. The slot index is decremented again right
          // after, so the loop keeps reading slot 0, which suggests each refreshed row leaves the
          // range and the next one moves up into that slot.
          currentRow.refresh(16384);
          index--;
        }

      }
    }
    queryuser.closeRowSetIterator();

    // Create row set iterator for Response type.
    RowSetIterator resp = respDtlVO1.findRowSetIterator("kwRespIter");
    if (resp == null)
    {
      resp = respDtlVO1.createRowSetIterator("kwRespIter");
    }
    if (rFetchedRowCount > 0)
    {
      resp.setRangeStart(0);
      resp.setRangeSize(rFetchedRowCount);
      index = 0;
      for (int i = 0; i < rFetchedRowCount; i++)
      {
        RespDtlVORowImpl currentRow =
          (RespDtlVORowImpl)resp.getRowAtRangeIndex(index);
        index++;
        if (currentRow != null)
        {
          String selection =
          (String)currentRow.getAttribute("Selection");

          currentRow.refresh(16384);
          index--;
        }

      }
    }
    resp.closeRowSetIterator();
  }

  public void deleteKeywordtypes(String iTabStyle) 
  {
    // 1. Get the keywords view object for which the query type parameter 
    //    is set. Type Q represents the query responses and Type R represents
    //    the response keywords.
    
    RowSetIterator rowsetiter = null; 
    
    oracle.apps.fnd.framework.OAViewObject queryDtlVO = null;
    if(iTabStyle.equals("Q"))
      queryDtlVO = (oracle.apps.fnd.framework.OAViewObject)getQueryDtlVO1();
    else
      queryDtlVO = (oracle.apps.fnd.framework.OAViewObject)getRespDtlVO1();
    
    rowsetiter = queryDtlVO.findRowSetIterator("deleteIter");
    if(rowsetiter == null)
    {
      rowsetiter = queryDtlVO.createRowSetIterator("deleteIter");
    }
    
    // Only rows with Selection "Y" are removed; "Q" picks the query keywords and any other value
    // picks the response keywords.
    Row[] selectedRows = queryDtlVO.getFilteredRows("Selection", "Y");
    
    // Remove the selected keywords.
    int noOfSelectedRows = selectedRows.length;
    if(noOfSelectedRows > 0)
    {
    for (int i=0; i<noOfSelectedRows; i++)
    {
        selectedRows[i].remove();
    }
    }
  }

  public void deleteKeywords() 
  {
    // Get the intent details view object holding the keywords.
    
    RowSetIterator rowsetiter = null; 
    
    oracle.apps.iem.ssa.intent.server.IntentDtlsVOImpl intentDetailsVO = 
      this.getintentDtlsMainVO1();
      
    
    rowsetiter = intentDetailsVO.findRowSetIterator("deleteIter");
    if(rowsetiter == null)
    {
      rowsetiter = intentDetailsVO.createRowSetIterator("deleteIter");
    }

    int totalRowsExists = intentDetailsVO.getFetchedRowCount ( );

    Row[] selectedRows = intentDetailsVO.getFilteredRows("Selection", "Y");
    
    // Remove the selected keywords.
    int noOfSelectedRows = selectedRows.length;
    if (noOfSelectedRows > 0)
    {
      for (int i = 0; i < noOfSelectedRows; i++)
       {
        selectedRows[i].remove();
       }
    }
  }

  // Initialise the intent VO for querying a particular intent
  public void initIntent(String value) 
  {
      // get handle to the VO instance
      oracle.apps.iem.ssa.intent.server.IntentVOImpl intentVOImpl = this.getintentMainVO1(); 

      // initialise VOs
      intentVOImpl.initQuery(value);
  }//initIntent(String)

  // Overloaded method. 
  // Loads the parameter languages into the Intent Languages View object
  // and also loads theme enable view object with the default theme value
  public void initIntent(String sLangCode, String sDefTheme) 
  {
    // initialise VO
    oracle.apps.iem.ssa.intent.server.IntentLangVVOImpl intentLangVVOImpl = this.getIntentLangVVO1();
    oracle.apps.iem.ssa.intent.server.ThemeEnableVVOImpl themeEnableVVOImpl = this.getThemeEnableVVO1();

    // Set the where clause parameters
    intentLangVVOImpl.setWhereClauseParams(null);
    intentLangVVOImpl.setWhereClauseParam(0, sLangCode);
    intentLangVVOImpl.executeQuery();

    themeEnableVVOImpl.setWhereClauseParams(null);
    themeEnableVVOImpl.setWhereClauseParam(0, sDefTheme);
    themeEnableVVOImpl.executeQuery();
  }

  // Load all Keywords for the selected Intent and Language
  public void initDetails(String iIntentId, String sLang) 
  {
    // get handle for the VOs
    oracle.apps.iem.ssa.intent.server.QueryDtlVOImpl queryDtlVOImpl;
    oracle.apps.iem.ssa.intent.server.RespDtlVOImpl respDtlVOImpl;
    
    oracle.apps.iem.ssa.intent.server.ThemeEnableVVOImpl themeEnableVVOImpl = 
      this.getThemeEnableVVO1();


    // If a new intent is being created then don't execute these queries
    if (!iIntentId.equals("0")) {
      // get the intent Id in number format
      oracle.jbo.domain.Number intId = null;
      try 
      {
        intId = new oracle.jbo.domain.Number(iIntentId);
      } 
      catch (Exception e) 
      {
        throw new OAException("AK", "FWK_TBX_INVALID_EMP_NUMBER");
      }
      
      // get handle for the view object
      queryDtlVOImpl = this.getQueryDtlVO1();
      // Each keyword list is capped at 1000 fetched rows.
      queryDtlVOImpl.setMaxFetchSize(1000);

      queryDtlVOImpl.setWhereClauseParams(null);
      queryDtlVOImpl.setWhereClauseParam(0, intId);
      queryDtlVOImpl.executeQuery();

      // get handle for the view object
      respDtlVOImpl = this.getRespDtlVO1();
      respDtlVOImpl.setMaxFetchSize(1000);

      respDtlVOImpl.setWhereClauseParams(null);
      respDtlVOImpl.setWhereClauseParam(0, intId);
      respDtlVOImpl.executeQuery();
    }

    themeEnableVVOImpl.setWhereClauseParams(null);
    themeEnableVVOImpl.setWhereClauseParam(0, sLang);
    themeEnableVVOImpl.executeQuery();
  }

  /**
   * init
   * Method used by the tab controller to load data
   */
  public void init() 
  {
    oracle.apps.fnd.framework.OAViewObject themeEnablePVO1 = 
      (oracle.apps.fnd.framework.OAViewObject)findViewObject("ThemeEnablePVO1");
      oracle.jbo.domain.Number one = new oracle.jbo.domain.Number(1);
      
    if (themeEnablePVO1 != null) 
    {
     // Same one-time set-up as initIntent(): an empty fetch, then a single row with RowKey 1 that
     // handleLanguageChangeEvent() reads through first().
     if (themeEnablePVO1.getFetchedRowCount() == 0 ) 
     {
        themeEnablePVO1.setMaxFetchSize(0);
        themeEnablePVO1.executeQuery();
        themeEnablePVO1.insertRow(themeEnablePVO1.createRow());
        OARow row = (OARow)themeEnablePVO1.first();
        row.setAttribute("RowKey", one);
      }
      
      handleLanguageChangeEvent();
    }

  }

  /**
   * handleLanguageChangeEvent
   * Sets the 'ThemeEnableChk' attribute from the intent language: FALSE for GB,
   * otherwise TRUE and the intent's theme is switched off.
   */
  public void handleLanguageChangeEvent() 
  {
    oracle.apps.fnd.framework.OAViewObject themeEnablePVO1 = 
      (oracle.apps.fnd.framework.OAViewObject)findViewObject("ThemeEnablePVO1");
    int noRows = themeEnablePVO1.getFetchedRowCount();
    // This assumes init() has already created the placeholder row; with no row, first() returns
    // null and the setAttribute calls below would fail.
    OARow themeEnablerow = (OARow)themeEnablePVO1.first();


    oracle.apps.fnd.framework.OAViewObject intentVO1 = 
      (oracle.apps.fnd.framework.OAViewObject)findViewObject("IntentVO1");
    OARow intentRow = (OARow)intentVO1.getCurrentRow();

    if (intentRow != null)
    {
      String languageCode = (String)intentRow.getAttribute("IntentLang");
      if (languageCode != null)
      {
        // Only "GB" disables the theme checkbox. Any other non-null language enables it and also
        // resets the intent's ThemeEnabled to "N"; a null language or no current intent leaves
        // both values unchanged.
        if (languageCode.equals("GB")) 
        {
          themeEnablerow.setAttribute("ThemeEnableChk", Boolean.FALSE ); 
        }
        else
        {
          themeEnablerow.setAttribute("ThemeEnableChk", Boolean.TRUE ); 
          intentRow.setAttribute("ThemeEnabled", "N");
        }
      }
    }

  }

  /**
   * This method commits the data.
   */
  public void apply() 
  {
    getTransaction().commit();
  }
  
  
  

   // This method retrieves the keywords of the selected intent based on
   // query and responses types and adds them to QueryDtlVO1/RespDtlVO1.
      public void createDuplicateIntent() {

      oracle.apps.fnd.framework.OAViewObject IntentVO1 = (oracle.apps.fnd.framework.OAViewObject)findViewObject("IntentVO1");
      oracle.apps.fnd.framework.OARow rowIntentVO1 = (oracle.apps.fnd.framework.OARow)IntentVO1.getCurrentRow();
      oracle.jbo.domain.Number iIntentId = (oracle.jbo.domain.Number)rowIntentVO1.getAttribute("IntentId");
      

      OAViewObjectImpl intentDupVOImpl = 
        this.getIntentDupVO1();

      // Create query instance of queryDtlVO.
      oracle.apps.fnd.framework.OAViewObject queryDtlVO = 
        (oracle.apps.fnd.framework.OAViewObject)findViewObject("QueryDtlVO1");
      // Max fetch size 0 and a bind of 0 leave both keyword VOs empty, so they hold only the rows
      // copied from the duplicate VO below.
      queryDtlVO.setMaxFetchSize(0);
      queryDtlVO.setWhereClauseParams(null);
      queryDtlVO.setWhereClauseParam(0, NUMBER_0);
      queryDtlVO.executeQuery();
      queryDtlVO.reset();
      queryDtlVO.clearCache();

      // Create response VO instance of respDtlVO.
      oracle.apps.fnd.framework.OAViewObject respDtlVO = 
        (oracle.apps.fnd.framework.OAViewObject)findViewObject("RespDtlVO1");
      respDtlVO.setMaxFetchSize(0);
      respDtlVO.setWhereClauseParams(null);
      respDtlVO.setWhereClauseParam(0, NUMBER_0);
      respDtlVO.executeQuery();
      respDtlVO.reset();
      respDtlVO.clearCache();


      intentDupVOImpl.reset();

      // Loop through all the rows of the intentDupVO.
      while (intentDupVOImpl.hasNext()) {
        IntentDupVORowImpl intentDupVORowImpl = (IntentDupVORowImpl)intentDupVOImpl.next();

        // based on the type of keywords ( response or query), create the 
        // row in respDtlVO1/queryDtlVO1 respectively.
        if (intentDupVORowImpl.getAttribute("QueryResponse").equals("Q")) 
        {

          oracle.jbo.Row r1 = queryDtlVO.createRow();
          
          r1.setAttribute("IntentId", iIntentId);
          r1.setAttribute("Keyword", 
                          intentDupVORowImpl.getAttribute("Keyword"));
          r1.setAttribute("QueryResponse", "Q");
          r1.setAttribute("Selection", "N");
          r1.setAttribute("Weight", 
                          intentDupVORowImpl.getAttribute("Weight"));

          queryDtlVO.insertRow(r1);
        } else if (intentDupVORowImpl.getAttribute("QueryResponse").equals("R")) {
          oracle.jbo.Row r2 = respDtlVO.createRow();

          r2.setAttribute("IntentId", iIntentId);
          r2.setAttribute("Keyword", 
                          intentDupVORowImpl.getAttribute("Keyword"));
          r2.setAttribute("QueryResponse", "R");
          r2.setAttribute("Selection", "N");
          r2.setAttribute("Weight", 
                          intentDupVORowImpl.getAttribute("Weight"));

          respDtlVO.insertRow(r2);
        }
      }

    } // end createDuplicateIntent()


  /*
   * This method will remove a intent record from the intent table
   * and all reference information.
  */

  public Boolean removeIntent(String value) 
  {
    Boolean retval = Boolean.FALSE; 
      
    OADBTransaction oadbtransaction = this.getOADBTransaction();
    // A value that is not an integer throws NumberFormatException before anything is removed.
    int intKey =Integer.parseInt(value);
      
    // get the intent list vo
    oracle.apps.iem.ssa.intent.server.IntentSummaryVOImpl intentSummaryVO =
                       this.getIntentSummaryVO1();     
    
    oracle.apps.iem.ssa.intent.server.IntentDtlsVOImpl intentDtlsVO = 
                       this.getintentDtlsMainVO1();
   
    oracle.apps.iem.ssa.intent.server.AccountIntentsVOImpl accountIntentsVO = 
                       this.getAccountIntentsVO1();
    
    RowSetIterator kwe_iter = null;
    RowSetIterator iai_iter = null;
    RowSetIterator sui_iter = null;
    
    
	oracle.apps.iem.ssa.intent.server.IntentSummaryVORowImpl intentSummaryVORowImpl;
    oracle.apps.iem.ssa.intent.server.IntentDtlsVORowImpl intentDtlsVORowImpl;
    oracle.apps.iem.ssa.intent.server.AccountIntentsVORowImpl accountIntentsVORowImpl;
    

    ///////////////////////////////////////
    // Delete intent keyword entries     //
    ///////////////////////////////////////

    // Initialise the intent keywords for querying a particular intent
    intentDtlsVO.initQuery(value);
       
    kwe_iter = intentDtlsVO.findRowSetIterator("kwIter");
    
    if(kwe_iter == null)
    {
      kwe_iter = intentDtlsVO.createRowSetIterator("kwIter");
    }
    
    kwe_iter.reset();
    
    while (kwe_iter.hasNext())
    {
      intentDtlsVORowImpl = (IntentDtlsVORowImpl)kwe_iter.next();
      intentDtlsVORowImpl.remove();
    }

    kwe_iter.closeRowSetIterator();
      
    ///////////////////////////////////////
    // Delete account/intent entries     //
    ///////////////////////////////////////

    // Initialise the account intents for querying a particular intent
    accountIntentsVO.initQuery(value);

    iai_iter = accountIntentsVO.findRowSetIterator("delIter");
    if(iai_iter == null)
    {
      iai_iter = accountIntentsVO.createRowSetIterator("delIter");
    }
    
    iai_iter.reset();

    while (iai_iter.hasNext())
    {
      accountIntentsVORowImpl = (AccountIntentsVORowImpl)iai_iter.next();
      accountIntentsVORowImpl.remove();
    }
    iai_iter.closeRowSetIterator();
    
    
    ///////////////////////////////////////
    // Delete intent summary entry       //
    ///////////////////////////////////////
    
    intentSummaryVO.reset();
       
    while (intentSummaryVO.hasNext())
    {
      intentSummaryVORowImpl = 
         (IntentSummaryVORowImpl)intentSummaryVO.next();
         
      // Only the first summary row whose id matches intKey is removed; then the changes are posted
      // and committed once, and the loop stops.
      if (intentSummaryVORowImpl.getIntentId().compareTo(intKey) == 0)
      {
        intentSummaryVORowImpl.remove();

        // The posts and the commit happen only when a summary row matched. If none matched, the
        // keyword and account rows removed above stay pending in the transaction, and FALSE is
        // returned.
        oadbtransaction.postChanges();
        this.apply();
        retval = Boolean.TRUE;
        break;
      }
    }
 
    return (retval);
  }//removeIntent(String)


  // Checks whether an intent exists for the specified name and locale combination.
  public void checkDuplicateIntent(String iName, String iLang) 
  {
    OAViewObjectImpl vo = this.getCheckDupIntentPVO1();
    vo.setWhereClauseParams(null);
    vo.setWhereClauseParam(0, iName);
    vo.setWhereClauseParam(1, iLang);
    vo.executeQuery();
  }

  /*
   * This method associates one or more intents to an account. 
   * Prior to making the assosiation, all previous references to an intent
   * are removed from the intent/account table. This ensures there are no duplicate
   * references
   * eaccId contains the account for the intents
   * intentIds contains the intents
   */

  public void assignIntentAccount(String[] iIntentIds) 
  {
    // get the intent list vo
    OAViewObjectImpl intentAccountsVO = 
      this.getIntentAccountsVO1();
    oracle.apps.iem.ssa.intent.server.AccountVOImpl accountVO1 = 
      this.getAccountVO1();



    oracle.jbo.domain.Number eaccId = null;
    // Associations are keyed on the current AccountVO1 row, so that VO must have a current row
    // before this is called.
    Row eaccIdRow = accountVO1.getCurrentRow();
    eaccId = 
        (oracle.jbo.domain.Number)eaccIdRow.getAttribute("EmailAccountId");


    intentAccountsVO.setWhereClauseParams(null);
    intentAccountsVO.setWhereClauseParam(0, eaccId);
    intentAccountsVO.executeQuery();

    // Removes all entries for the display account 
    RowSetIterator deleteAsoc = intentAccountsVO.findRowSetIterator("deleteAsocIter");
    if(deleteAsoc == null) 
    {
      deleteAsoc = intentAccountsVO.createRowSetIterator("deleteAsocIter");
    }
    deleteAsoc.reset();
    // Every existing link for the account is removed before the given ids are inserted, so the
    // result holds exactly iIntentIds. A null array leaves the account with no intents once
    // committed.
    while (deleteAsoc.hasNext()) 
    {
      IntentAccountsVORowImpl intentAccountsVORowImpl = (IntentAccountsVORowImpl)deleteAsoc.next();
      
      intentAccountsVORowImpl.remove();
    }
    deleteAsoc.closeRowSetIterator();


    //  add intents to the account
    if(iIntentIds != null) 
     {
        for (int i = 0; i < iIntentIds.length; i++) 
       {
         
          String iIntId = iIntentIds[i];

          Row r = intentAccountsVO.createRow();
          r.setAttribute("EmailAccountId", eaccId);
          // The id is stored as the raw String element, not converted to a Number first.
          r.setAttribute("IntentId",  iIntentIds[i]);
          intentAccountsVO.insertRow(r);
          
          
      }
    }

    // now apply the changes
    apply();

  }//assignIntentAccount


 /**
   * For the intent selected in the intent summary, replaces its account
   * associations with the given accounts when iVal is "A" and commits;
   * otherwise rolls back. The account lists are refreshed afterwards.
   */
  public void assignIntent(String[] eaccIds, String iVal) {
    // get the intent list vo
    oracle.apps.iem.ssa.intent.server.AccountIntentsVOImpl accountIntentsVO = 
      this.getAccountIntentsVO1();

    oracle.apps.iem.ssa.intent.server.AccountLangVOImpl accountLangVO = 
      this.getAccountLangVO1();
      
    oracle.apps.iem.ssa.intent.server.IntentSummaryVOImpl intentSummaryVO = 
      this.getIntentSummaryVO1();      
    oracle.apps.fnd.framework.OARow row = 
      (oracle.apps.fnd.framework.OARow)accountLangVO.first();
      
    oracle.jbo.domain.Number iIntId = null;
    String sLang = null;
    
    // This takes the summary row flagged with Selection "Y", which initDetails() sets on the first
    // row. If no row carries the flag, the next line throws NullPointerException.
    Row intentSummaryRow = 
      intentSummaryVO.getFirstFilteredRow("Selection", 
                                                           "Y");

    iIntId =  (oracle.jbo.domain.Number)intentSummaryRow.getAttribute("IntentId");
    sLang = (String)intentSummaryRow.getAttribute("IntentLang");                                                      

    // Only "A" replaces the associations and commits. Any other value rolls back pending edits,
    // and both branches then refresh the account lists for the selected intent.
    if(iVal.equals("A") )
    {
      accountIntentsVO.setWhereClauseParams(null);
      accountIntentsVO.setWhereClauseParam(0, iIntId);
      accountIntentsVO.executeQuery();
      
      // 1. Remove all intents for the account 
      RowSetIterator allRowsVOIterator = accountIntentsVO.findRowSetIterator("deleteAsocIter");
      if(allRowsVOIterator == null) 
      {
        allRowsVOIterator = accountIntentsVO.createRowSetIterator("deleteAsocIter");
      }
      allRowsVOIterator.reset();
    // Iterate through the rows in the resource table view object

      while (allRowsVOIterator.hasNext()) 
      {
        AccountIntentsVORowImpl accountIntentRow = (AccountIntentsVORowImpl)allRowsVOIterator.next();
        accountIntentRow.remove();
      }
      allRowsVOIterator.closeRowSetIterator();

      // 2. Reload the account / intent data 
      if(eaccIds != null) 
      {
        for (int i = 0; i < eaccIds.length; i++) 
        {
             String eaccId = eaccIds[i];
             Row r = accountIntentsVO.createRow();
             r.setAttribute("IntentId", iIntId);
             r.setAttribute("EmailAccountId", eaccIds[i]); 
             // The row is inserted into accountIntentsVO, which created it; the commit that
             // follows saves it.
             accountIntentsVO.insertRow(r);
       }
      }
      // now apply data
      this.apply();
      refreshList(sLang, iIntId);
    }
    else
    {
          // rollback the interactions
          this.rollbackIntent();
          refreshList(sLang, iIntId);
    }

  } // end of assignIntent()

    // Rolls back the transaction. This is used when the user cancels his edits.
    public void rollbackIntent() 
    {
        Transaction tRxn = this.getTransaction();
        // Rollback runs only when there are pending changes, so a clean transaction is left
        // untouched.
        if (tRxn.isDirty()) 
          tRxn.rollback();
    }


  public void getType(String keywordType) 
  {
    OAViewObjectImpl previewVO2 = this.getKeywordTypeVO1();
    previewVO2.setWhereClauseParams(null);
    previewVO2.setWhereClauseParam(0, keywordType);
    previewVO2.executeQuery();
  }

  // Routine to get a handle to the View object definition
   public IntentVOImpl getintentMainVO1()
  {
    // This returns the same instance as getIntentVO1().
    return (IntentVOImpl)findViewObject("IntentVO1");
  }

    // Routine to get a handle to the View object definition
   public IntentDtlsVOImpl getintentDtlsMainVO1() 
   {
    return (IntentDtlsVOImpl)findViewObject("IntentDtlsVO1");
   }

  /* 
   * Generates the keywords.
   */
  public void createIntent(String type,
                           String fstr,
                           String astr,
                           String sstr) 
  {
    //getting oradbtransaction object 
    oracle.apps.fnd.framework.server.OADBTransaction aoadbtransaction =getOADBTransaction();

        OAViewObjectImpl intentDupVOImpl = this.getIntentDupVO1();
        
        // Intent id of the duplicated intent; stays the shared NUMBER_0 when there is none
        oracle.jbo.domain.Number iDupIntentId = NUMBER_0;
        // The duplicate VO's current row is read only when it has fetched rows; otherwise keyVal
        // falls back to the IntentId of the current IntentVO1 row.
        if( intentDupVOImpl.getFetchedRowCount() > 0 )
        {
          oracle.apps.fnd.framework.OARow rowIntentDupVO1 = (oracle.apps.fnd.framework.OARow)intentDupVOImpl.getCurrentRow();
          iDupIntentId = (oracle.jbo.domain.Number)rowIntentDupVO1.getAttribute("IntentId");
        }

        oracle.apps.fnd.framework.OAViewObject IntentVO1 = (oracle.apps.fnd.framework.OAViewObject)findViewObject("IntentVO1");
        oracle.apps.fnd.framework.OARow rowIntentVO1 = (oracle.apps.fnd.framework.OARow)IntentVO1.getCurrentRow();
        oracle.jbo.domain.Number iIntentId = (oracle.jbo.domain.Number)rowIntentVO1.getAttribute("IntentId");

        int keyVal;
        // Compares references, not values: only the shared NUMBER_0 left by the default above
        // takes the current intent's id, so a duplicate row whose IntentId happens to equal zero
        // still counts as a duplicate.
        if (iDupIntentId == NUMBER_0)
          keyVal = iIntentId.intValue();
        else
          keyVal = iDupIntentId.intValue();
     
        if (aoadbtransaction.isLoggingEnabled(1))
            aoadbtransaction.startTimedProcedure("EMC#IntentAMImpl", 
                "createIntent");

        //declare vars
        String errorStatus = "";    
       
        OracleCallableStatement oraclecallablestatement = null;
        oracle.apps.fnd.framework.server.OADBTransaction oadbtransaction = 
            this.getOADBTransaction();

        try 
        {
            oraclecallablestatement = 
                    (OracleCallableStatement)oadbtransaction.createCallableStatement("BEGIN " 
                            + 
                            "IEM_TEXT_PVT.iem_get_tokens( :1, :2, :3, :4, :5, :6, :7,:8);END;", 
                                                                                     1);

            ARRAY wordtokens = null;
            ARRAY bigramtokens = null;
            int option=2;
            // Option is 1 when type is "Y" and 2 for any other value, including an empty string.
            if (type.equals("Y") ) option = 1;
            
        // set in parameters and register out parameters
      oraclecallablestatement.setInt(1,keyVal);
      oraclecallablestatement.setInt(2,option);
      oraclecallablestatement.setString(3,fstr);
      oraclecallablestatement.setString(4,astr);
      oraclecallablestatement.setString(5,sstr);
      
      oraclecallablestatement.registerOutParameter(6,oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000");
      oraclecallablestatement.registerOutParameter(7,oracle.jdbc.OracleTypes.ARRAY, "JTF_VARCHAR2_TABLE_2000");
      // The status out parameter must be registered before execute, so that its value can be read
      // back as a VARCHAR once the block has run.
      oraclecallablestatement.registerOutParameter(8, Types.VARCHAR,0,1);

      //Execute the PLSQL Block and get the output parameters
      oraclecallablestatement.execute();
            //Get the Tokens 
      wordtokens = oraclecallablestatement.getARRAY(6);
      bigramtokens = oraclecallablestatement.getARRAY(7);
      
      //Get the return Status
      errorStatus = oraclecallablestatement.getString(8);
      // Any status other than "S" aborts the generation before existing keywords are touched, so a
      // failed call leaves the current keyword lists unchanged. A null status throws
      // NullPointerException here instead.
      if (!errorStatus.equals("S")){
        throw new OAException("IEM","IEM_KEYWORD_GENERATION_ERROR"); 
      }
      
      oracle.apps.fnd.framework.OAViewObject queryDtlVOImpl = 
      (oracle.apps.fnd.framework.OAViewObject)this.findViewObject("QueryDtlVO1");

            oracle.apps.fnd.framework.OAViewObject respDtlVOImpl = 
            
      (oracle.apps.fnd.framework.OAViewObject)this.findViewObject("RespDtlVO1");


      String[] words = (String[])(String[])wordtokens.getArray();
      String[] bigramwords = (String[])(String[])bigramtokens.getArray();

      // Both token arrays empty is reported as a distinct error; deleteAllKeywords runs only after
      // this check, so nothing is cleared when the call yields no words.
      if (words.length ==0 && bigramwords.length==0){
        throw new OAException("IEM","IEM_NO_KEYWORD_GENERATED"); 
      }
      // now add all the keywords 
      // delete all keywords which are already present.
      deleteAllKeywords();
      if (queryDtlVOImpl!= null)
      {
        queryDtlVOImpl.clearCache();
      queryDtlVOImpl.setMaxFetchSize(0);
      }
      if (respDtlVOImpl!= null)
      {
        respDtlVOImpl.clearCache();
      respDtlVOImpl.setMaxFetchSize(0);
      }
            oracle.jbo.Row r ;

  // Insert Response Keywords 
    if (bigramwords.length>0){
  for(int i=0;i<bigramwords.length;i++)
  {
    r = respDtlVOImpl.createRow();
    r.setAttribute("IntentId",iIntentId);
    r.setAttribute("Keyword",bigramwords[i]);
    r.setAttribute("QueryResponse","R");
    r.setAttribute("Selection","N");
    r.setAttribute("Weight",NUMBER_1);
                respDtlVOImpl.insertRow(r);
  }
  }
    
  // Insert Query Keywords 
  if (words.length>0){
  for(int i=0;i<words.length;i++)
  {
    r = queryDtlVOImpl.createRow();
    r.setAttribute("IntentId",iIntentId);
    r.setAttribute("Keyword",words[i]);
    r.setAttribute("QueryResponse","Q");
    r.setAttribute("Selection","N");
    r.setAttribute("Weight", NUMBER_1);
                queryDtlVOImpl.insertRow(r);
  }
  }
            
        } 
        catch (SQLException sqlexception) 
        {
            if (oadbtransaction.isLoggingEnabled(5))
                oadbtransaction.writeDiagnostics("EMC#IntentAMImpl", 
                        "createIntent SQLException : " + 
                        sqlexception.toString(), 5);
            throw OAException.wrapperException(sqlexception);
        } 
        finally 
        {
            // The close runs in finally and also runs after an OAException from the status checks.
            // If createCallableStatement itself failed, the statement is still null and close
            // throws NullPointerException, which is wrapped here and hides the original error.
            try 
            {
                oraclecallablestatement.close();
            } 
            catch (Exception exception) 
            {
                throw OAException.wrapperException(exception);
            }
        }
        // The timed procedure is ended only on normal completion; any exception thrown above
        // leaves it started.
        if (aoadbtransaction.isLoggingEnabled(1))
         aoadbtransaction.endTimedProcedure("EMC#IntentAMImpl", 
                "createIntent");
                
   }
   
 
  /**
   * Retrieves the selected document.
   */
  
  public void generateDoc(String docId) 
  {
    String success = "";
    OracleCallableStatement oraclecallablestatement = null;

    oracle.apps.fnd.framework.server.OADBTransaction oadbtransaction = 
      this.getOADBTransaction();

    try 
    {
      oraclecallablestatement = 
              (OracleCallableStatement)oadbtransaction.createCallableStatement("BEGIN " + 
                      "IEM_TEXT_PVT.RETRIEVE_DOC( :1, :2);END;", 1);
      // set the document id and register the out parameter
      oraclecallablestatement.setString(1, docId);
      oraclecallablestatement.registerOutParameter(2, Types.VARCHAR, 0, 1);

      oraclecallablestatement.execute();
      // String.valueOf turns a null out value into the text "null". The result is stored only in a
      // local variable.
      success = 
              String.valueOf(oraclecallablestatement.getString(2));
    } 
    catch (SQLException sqlexception) 
    {
      if (oadbtransaction.isLoggingEnabled(5))
        oadbtransaction.writeDiagnostics("EMC#IntentAMImpl", 
                "createIntent SQLException : " + 
                sqlexception.toString(), 5);
      throw OAException.wrapperException(sqlexception);
    } 
    finally 
    {
      try 
      {
        oraclecallablestatement.close();
      } 
      catch (Exception exception) 
      {
        throw OAException.wrapperException(exception);
      }
    }
  }

  public OAViewObjectImpl getIntentLangVO1() 
    {
      return (OAViewObjectImpl)findViewObject("IntentLangVO1");
    }

  public IntentVOImpl getIntentVO1() 
    {
      return (IntentVOImpl)findViewObject("IntentVO1");
    }

  public OAViewObjectImpl getThemeEnablePVO1() 
    {
      return (OAViewObjectImpl)findViewObject("ThemeEnablePVO1");
    }

  public IntentLangVVOImpl getIntentLangVVO1() 
    {
      return (IntentLangVVOImpl)findViewObject("IntentLangVVO1");
    }

  public ThemeEnableVVOImpl getThemeEnableVVO1() 
    {
      return (ThemeEnableVVOImpl)findViewObject("ThemeEnableVVO1");
    }

  public KeywordScoreVOImpl getKeywordScoreVO1() 
    {
      return (KeywordScoreVOImpl)findViewObject("KeywordScoreVO1");
    }

  /**
   * This looks up the same AccountLangVO1 instance as getAccountLangVO1().
   */
  public AccountLangVOImpl getAccountLangMainVO1() 
    {
      return (AccountLangVOImpl)findViewObject("AccountLangVO1");
    }


  public AccountIntentsVOImpl getAccountIntentsVO1() 
    {
      return (AccountIntentsVOImpl)findViewObject("AccountIntentsVO1");
    }


    public IntentSummaryVOImpl getIntentSummaryVO1() 
    {
      return (IntentSummaryVOImpl)findViewObject("IntentSummaryVO1");
    }

    public IntentDtlsVOImpl getIntentDtlsVO1() 
    {
      return (IntentDtlsVOImpl)findViewObject("IntentDtlsVO1");
    }

    // Method used to get a handle to the Account Languages view object
    public AccountLangVOImpl getAccountLangVO1() 
    {
      return (AccountLangVOImpl)findViewObject("AccountLangVO1");
    }
    
    public OAViewObjectImpl getIemReposVO1()
    {
      return (OAViewObjectImpl)findViewObject("IemReposVO1");
    }
    
    public IntentDocVOImpl getIntentDocVO1()
    {
      return (IntentDocVOImpl)findViewObject("IntentDocVO1");
    }

    public OAViewObjectImpl getIntentDupVO1()
    {
      return (OAViewObjectImpl)findViewObject("IntentDupVO1");
    }

    public AccountVOImpl getAccountVO1() 
    {
      return (AccountVOImpl)findViewObject("AccountVO1");
    }
    
    
    public AvailIntentVOImpl getAvailIntentVO1() 
    {
      return (AvailIntentVOImpl)findViewObject("AvailIntentVO1");
    }

    public AssocIntentVOImpl getAssocIntentVO1() 
    {
      return (AssocIntentVOImpl)findViewObject("AssocIntentVO1");
    }
    public OAViewObjectImpl getKeywordTypeVO1() 
    {
      return (OAViewObjectImpl)findViewObject("KeywordTypeVO1");
    }
    
     public OAViewObjectImpl getCheckDupIntentPVO1() 
    {
       return (OAViewObjectImpl)findViewObject("CheckDupIntentPVO1");
    }
    
    public QueryDtlVOImpl getQueryDtlVO1() 
    {
       return (QueryDtlVOImpl)findViewObject("QueryDtlVO1");
    }
    
    /**
     * 
     * Container's getter for RespDtlVO1
     */
    public RespDtlVOImpl getRespDtlVO1() 
    {
      return (RespDtlVOImpl)findViewObject("RespDtlVO1");
    }

    /**
     * 
     * Container's getter for IntentPVO1
     */
    public IntentPVOImpl getIntentPVO1() 
    {
      return (IntentPVOImpl)findViewObject("IntentPVO1");
    }

    /**
     * 
     * Container's getter for IntentAccountsVO1
     */
    public OAViewObjectImpl getIntentAccountsVO1() 
    {
        return (OAViewObjectImpl)findViewObject("IntentAccountsVO1");
    }
    
    /**
     * 
     * Container's getter for KmSolutionsVO1
     */
    public KmSolutionsVOImpl getKmSolutionsVO1()
    {
      return (KmSolutionsVOImpl)findViewObject("KmSolutionsVO1");
    }
    
}
