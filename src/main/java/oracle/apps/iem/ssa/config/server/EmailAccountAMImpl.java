/*
 * Backs the email account setup pages. It loads the account summary list, detail, update and
 * choice-list view objects. It creates, updates and soft-deletes accounts, and commits work
 * through three apply overloads. init picks one summary row, sets a DeleteSwitcher value on every
 * row by probing four checking view objects, and then sends the chosen row through
 * initEmailAccountDetailsByRow to initEmailAccountDetails. deleteEmailAccount runs the same four
 * probes but throws on the first hit, then soft-deletes, removes child rows and commits. Password
 * encryption and the cache update each call a PL/SQL procedure on the module's own database
 * transaction.
 */
package oracle.apps.iem.ssa.config.server;

import java.sql.SQLException;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.OARow;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.apps.iem.ssa.poplist.server.KeywordExtractionMethodVOImpl;
import oracle.apps.iem.ssa.poplist.server.TemplateCategoryVOImpl;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.Transaction;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.Number;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;

/**
 * Application Module Implementation Class For Email Account configuration
 */
public class EmailAccountAMImpl extends OAApplicationModuleImpl 
{
  
    /**
     * Version header string; the next field passes it to VersionInfo.recordClassVersion, so the
     * recording happens once, when the class is initialized.
     */
    public static final String  RCS_ID="$Header: EmailAccountAMImpl.java 120.15 2009/08/17 09:53:52 devuser ship $";
    public static final boolean RCS_ID_RECORDED =
    VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.config.server");
    /**
     * Starts the framework tester for this package with the named local configuration, so the
     * module can be run outside any page.
     */
    public static void main (String[] args)
    {
        launchTester("oracle.apps.iem.ssa.config.server", "EmailAccountAMLocal");

    }


    /**
     * Picks the summary row to show and then loads its details. A null, empty or "-1" id queries
     * by email address and takes the first row. "0" picks the last row whose SelectFlag is "Y" and
     * whose FirstRowFlag is null, falling back to the first row. Any other id picks the row whose
     * EmailAccountId prints the same, and if nothing matches no row is chosen.
     */
    public void init(String emailAccountId)
    {
       
        // Here the transaction is used only for the timed-procedure logging that brackets the
        // method.
        OADBTransaction transaction = getOADBTransaction();
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
          transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "init");
        }
        // A missing instance returns null from findViewObject, so this check turns that into the
        // framework's object-not-found message naming the instance.
        EmailAccountSummaryVOImpl vo = getEmailAccountSummaryVO1();
        
        if ( vo == null ) 
        {
            MessageToken[] tokens = 
                { new MessageToken("OBJECT_NAME", "EmailAccountSummaryVO1") };
            throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
        }
        // The row set is reset before each initQuery so the scans below start from a fresh
        // position.
        vo.reset();
        
        
      OARow row1 = null ;
        
        // "-1" falls through to the else branch together with null and empty, so each of these
        // sends the caller to the first account by email address.
        if ( emailAccountId != null && !"".equals(emailAccountId) && !"-1".equals(emailAccountId))
        {
         // "0" is handled apart from real ids: it keeps whichever row an earlier request had
         // flagged as selected, instead of matching an id.
         if(!emailAccountId.equals("0") )
         {
          vo.initQuery();
            
          // A named secondary iterator walks the rows without moving the view object's own current
          // row; it is created only if an earlier call has not left one behind.
          RowSetIterator selectIter = vo.findRowSetIterator("EmailAccountSetVoIterator");

          if ( selectIter == null )
              selectIter = vo.createRowSetIterator("EmailAccountSetVoIterator");               
          
          selectIter.reset();

          while (selectIter.hasNext()) 
          {
             OARow row = (OARow)selectIter.next();
                
             // The comparison is done on strings, so id "101" matches an EmailAccountId of 101. If
             // no row matches, row1 stays null, no SelectFlag is set, and the details are loaded
             // for "-1".
             if(emailAccountId.equals(((Number)row.getAttribute("EmailAccountId")).toString()))
                 row1 = row;
          }

          // Closing the secondary iterator after each scan lets the next findRowSetIterator or
          // createRowSetIterator start cleanly.
          selectIter.closeRowSetIterator();
         }
         
         else
           { 
            vo.initQuery();
           
             RowSetIterator selectIter = vo.findRowSetIterator("EmailAccountSetVoIterator");

             if ( selectIter == null )
                 selectIter = vo.createRowSetIterator("EmailAccountSetVoIterator");               
             
             selectIter.reset();

             // flag is true only until the first row is seen, so that row becomes the fallback
             // choice.
             boolean flag = true;
             
            while (selectIter.hasNext()) 
            {
               OARow row = (OARow)selectIter.next();
               
                // Default to the first row unless a selected row is found
                if(flag)
                {
                 row1 = row;
                 flag = false;
                }
              String selFlag = (String)row.getAttribute("SelectFlag");
              String firstRowFlag = (String)row.getAttribute("FirstRowFlag");
              String selectedId = ((Number)row.getAttribute("EmailAccountId")).toString();
             
              // A row flagged "Y" that also carries FirstRowFlag is the default pick from the
              // ordered branch, so it is skipped here. For example, with A (SelectFlag Y,
              // FirstRowFlag Y) and B (SelectFlag Y), row1 ends as B. With only A, it stays A
              // through the fallback.
              if ( "Y".equals(selFlag) && firstRowFlag == null)
                row1 = row; 
            }

            selectIter.closeRowSetIterator();
            }
              
        }
        
        else
        {
            // With no usable id, the list is requeried in email-address order and its first row
            // becomes the selection.
            vo.initQueryOrderByEmailAddress();
 
            row1 = (OARow)vo.first();              
             
            if(row1 != null)
             row1.setAttribute("FirstRowFlag","Y"); 
         }

       if(row1 != null)
       {
        
          // Only the chosen row gets SelectFlag set here; other rows keep their old flags until
          // initEmailAccountSummarySelectFlag clears them.
          row1.setAttribute("SelectFlag","Y");
       }
       
        // A second pass over every summary row works out whether its delete control may be
        // enabled.
        RowSetIterator iter = vo.findRowSetIterator("EmailAccountSetVoIterator");

        if ( iter == null )
          iter = vo.createRowSetIterator("EmailAccountSetVoIterator");                            
        
        iter.reset();

        while (iter.hasNext()) 
        {
           // Starts as DeleteEnabled and turns DeleteDisabled if the account is active or any of
           // the four checks finds a row. These are the same conditions that make
           // deleteEmailAccount throw, so the page disables delete wherever that call would fail.
           String deleteFlag = "DeleteEnabled";
              
           OARow row = (OARow)iter.next();
                
           String selectedId = ((Number)row.getAttribute("EmailAccountId")).toString();
                
           String activeFlag = (String)row.getAttribute("ActiveFlag");
                
           if("Y".equals(activeFlag))
              deleteFlag = "DeleteDisabled";
                
           // The checking view objects are fetched, reset and requeried for each summary row, so
           // every row costs four queries.
           AutoRedirectCheckingVOImpl autoRedirectCheckingVO = getAutoRedirectCheckingVO1();
                
           if ( autoRedirectCheckingVO == null ) 
            {
              MessageToken[] tokens = 
              { new MessageToken("OBJECT_NAME", "AutoRedirectCheckingVO1") };
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
            }
            autoRedirectCheckingVO.reset();
                
            autoRedirectCheckingVO.initQuery(selectedId);
                
            // hasNext is true when the query for this account returned at least one row, which is
            // enough to block deletion.
            if (autoRedirectCheckingVO.hasNext()) 
             deleteFlag = "DeleteDisabled";
            
           AgentsCheckingVOImpl agentsCheckingVO = getAgentsCheckingVO1();
                
           if ( agentsCheckingVO == null ) 
           {
                MessageToken[] tokens = 
                    { new MessageToken("OBJECT_NAME", "AgentsCheckingVO1") };
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
            }
            agentsCheckingVO.reset();
                
            agentsCheckingVO.initQuery(selectedId);
                
            if (agentsCheckingVO.hasNext()) 
              deleteFlag = "DeleteDisabled";
            
            RtPreprocEmailsCheckingVOImpl rtPreprocEmailsCheckingVO = getRtPreprocEmailsCheckingVO1();
                
            if ( rtPreprocEmailsCheckingVO == null ) 
            {
                MessageToken[] tokens = 
                    { new MessageToken("OBJECT_NAME", "RtPreprocEmailsCheckingVO1") };
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
            }
            rtPreprocEmailsCheckingVO.reset();
                
            rtPreprocEmailsCheckingVO.initQuery(selectedId);
                
            if (rtPreprocEmailsCheckingVO.hasNext()) 
              deleteFlag = "DeleteDisabled";
               
            RtProcEmailsCheckingVOImpl rtProcEmailsCheckingVOImpl = getRtProcEmailsCheckingVO1();
                
            if ( rtProcEmailsCheckingVOImpl == null ) 
            {
                MessageToken[] tokens = 
                    { new MessageToken("OBJECT_NAME", "RtProcEmailsCheckingVO1") };
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
            }
            rtProcEmailsCheckingVOImpl.reset();
                
            rtProcEmailsCheckingVOImpl.initQuery(selectedId);
                
            if (rtProcEmailsCheckingVOImpl.hasNext()) 
              deleteFlag = "DeleteDisabled";
            
          // The result is stored on the row itself in DeleteSwitcher, so the page can read it per
          // row.
          row.setAttribute("DeleteSwitcher",deleteFlag);
         }
            
         iter.closeRowSetIterator();
         
         // A null row1 is accepted here; initEmailAccountDetailsByRow then loads details for "-1".
         initEmailAccountDetailsByRow(row1);
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "init");
        }
    }
    
    /**
     * Initialize select flag column in EmailAccountSummaryVO
     */
    public void initEmailAccountSummarySelectFlag(String selectedRowKey)
    {
        // Moves the selection to the row named by the posted row reference by clearing SelectFlag
        // on every other row that has one. For example, if rows 101 and 102 both carry "Y" and the
        // key resolves to 102, only 101 is cleared. The chosen row's own flag is left as it is,
        // not set to "Y".
        OADBTransaction transaction = getOADBTransaction();
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "initEmailAccountSummarySelectFlag");
        }
        // findRowByRef resolves the row reference string sent from the page back to the summary
        // row it names.
        OARow row = (OARow)findRowByRef(selectedRowKey);       
        
        String selectedId = ((Number)row.getAttribute("EmailAccountId")).toString();
      
        
        // The instance is looked up by name here rather than through getEmailAccountSummaryVO1, so
        // there is no not-found check.
        OAViewObject vo = (OAViewObject)findViewObject("EmailAccountSummaryVO1");
         
        RowSetIterator selectIter = vo.findRowSetIterator("EmailAccountSetVoIterator");
 
        if ( selectIter == null )
            selectIter = vo.createRowSetIterator("EmailAccountSetVoIterator");              
         
        selectIter.reset();

        while (selectIter.hasNext()) 
        {
            OARow row1 = (OARow)selectIter.next();
            String selFlag = (String)row1.getAttribute("SelectFlag");
            String selectedId1 = ((Number)row1.getAttribute("EmailAccountId")).toString();
            
            // Rows whose SelectFlag is already null are skipped, and the selected id is never
            // cleared.
            if ( row1 != null && selFlag != null && !selectedId1.equals(selectedId))
              row1.setAttribute("SelectFlag",null);
         }

         selectIter.closeRowSetIterator();
     
      if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
      {
            transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "initEmailAccountSummarySelectFlag");
      }
    }    

    
    /**
     * Initialize Email Account Details
     */
    public void initEmailAccountDetails(String accountId)
    {
        // Loads the read-only detail row for accountId, marks it as an Update page, writes a
        // header into the single PVO row and resolves the category into a path. When the query
        // returns no row, the header is just the message text and no category work is done.
        OADBTransaction transaction = getOADBTransaction();
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
          transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "initEmailAccountDetails");
        }
        EmailAccountViewDetailsVOImpl vo = getEmailAccountViewDetailsVO1();
        
        
        if ( vo == null ) 
        {
            MessageToken[] tokens = 
                { new MessageToken("OBJECT_NAME", "EmailAccountViewDetailsVO1") };
            throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
        }
        vo.reset();
        
        vo.initQuery(accountId);
        
        // pvoRow is null unless the PVO already holds a row, such as the one
        // initApplicationProperties inserts; in that case the header text built below is dropped.
        EmailAccountPVOImpl pvoVo = (EmailAccountPVOImpl)getEmailAccountPVO1();
        
        OARow pvoRow = (OARow)pvoVo.first();
        
        OARow row = (OARow)vo.first();
        
            if ( row != null )
            {
              // PageType "Update" is set on the fetched row so the page renders it in update mode.
              row.setAttribute("PageType","Update");
            }
        
        
        String strDetailHeader = transaction.getMessage("IEM","IEM_ACCOUNT_DETAILS_HEADER",null);
        String strDetailHeaderText = "";
        
        if ( row != null )
          strDetailHeaderText = strDetailHeader+": " + (String)row.getAttribute(11);
        else
          strDetailHeaderText = strDetailHeader;
        
        if ( pvoRow != null )
        {
         pvoRow.setAttribute("DetailHeaderText",strDetailHeaderText);
        }
        
        if ( row != null )
        {
          // Attribute 6 holds the category id. Note that the final else pairs with the null check,
          // not the -1 check: a null id gives "None", while -1 leaves CategoryName untouched.
          Number nCategoryId = (Number)row.getAttribute(6);
          
          if ( nCategoryId != null )
          {
            if ( nCategoryId.compareTo(-1) != 0 )
            {
             AmvCategoryVOImpl categoryVo = getAmvCategoryVO1();
             if ( categoryVo == null )
             {
                MessageToken[] tokens = 
                    { new MessageToken("OBJECT_NAME", "AmvCategoryVO1") };
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
             }
             categoryVo.reset();
             
             categoryVo.initQuery(nCategoryId.toString());
             
             // On a category row, attribute 0 is the name and attribute 1 is the parent id, used
             // for the walk up the tree.
             OARow categoryRow = (OARow)categoryVo.first();
             
             Number parentId = null;
             
             String categoryName = "";
             
             String delimiter = " > ";

             if ( categoryRow != null)
             {
              parentId = (Number)categoryRow.getAttribute(1);
              categoryName = (String)categoryRow.getAttribute(0);
              row.setAttribute("CategoryName",(String)categoryRow.getAttribute(0));
             }
             
             // This overwrites the value set just above with the same name, or with "" when no
             // category row was found; with "", parentId stays null and the loop does not run.
             row.setAttribute("CategoryName",categoryName);

             // Prepend parent category names to build the full category path
             while( parentId != null )
             {
              categoryVo.reset();
              categoryVo.initQuery(parentId.toString()); 
              OARow parentRow = (OARow)categoryVo.first();
              
              if(parentRow != null)
              {
                parentId = (Number)parentRow.getAttribute(1);
                categoryName = (String)parentRow.getAttribute(0)+delimiter+categoryName;
              }
              else
                parentId = null;
              // CategoryName is rewritten on every pass, so the attribute always holds the path
              // built so far.
              row.setAttribute("CategoryName",categoryName);
   
            }
         }
        else
          row.setAttribute("CategoryName","None");
        }   
     }
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "initEmailAccountDetails");
        }
    }
    
    /**
     * Initialize Email Account Details By SelectedRowRef
     */
    public void initEmailAccountDetailsByRowRef(String selectedRowKey)
    {
        // Resolves the posted row reference to a summary row and loads details through the same
        // path init uses.
        OADBTransaction transaction = getOADBTransaction();
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
          transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "initEmailAccountDetailsByRowRef");
        }
        
      
        OARow row = (OARow)findRowByRef(selectedRowKey);
        
        initEmailAccountDetailsByRow(row);
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "initEmailAccountDetailsByRowRef");
        }

    }
    
    /**
     * Initialize Email Account Details By Row
     */
    public void initEmailAccountDetailsByRow(OARow row)
    {
        // Turns a summary row into the account id its details query needs. Attribute 0 of the row
        // is used as the id, and a null row maps to "-1".
        OADBTransaction transaction = getOADBTransaction();
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
          transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "initEmailAccountDetailsByRow");
        }
        
      
        Number nCurrent = new Number(0);
        
        if ( row != null )
        {
          initEmailAccountDetails(((Number)row.getAttribute(0)).toString());
        }
        else
        {
          initEmailAccountDetails("-1");
        }
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "initEmailAccountDetailsByRow");
        }

    }
    
  /**
  *  Initialize Email Account Details for Update
  */
        public void initEmailAccountUpdateDetails(String accountId)
        {
          // Loads the editable detail row for accountId and marks it as an Update page. When no
          // row comes back, the method only writes an error diagnostic, and the page gets an empty
          // view object.
          OADBTransaction transaction = getOADBTransaction();
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
          transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "initEmailAccountUpdateDetails");
        }
        
      
        EmailAccountDetailsVOImpl vo = getEmailAccountDetailsVO1();
          
        if ( vo == null ) 
          {
            // The token names EmailAccountViewDetailsVO1 although the instance checked is
            // EmailAccountDetailsVO1.
            MessageToken[] tokens = 
                { new MessageToken("OBJECT_NAME","EmailAccountViewDetailsVO1") };
            throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
          }
          vo.reset();
         
          vo.initQuery(accountId);
            
          OARow row = (OARow)vo.first();
            
          if ( row == null )
          {
            if ( transaction.isLoggingEnabled(OAFwkConstants.ERROR) ) 
            {
              transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "initEmailAccountUpdateDetails ROW is NULL", OAFwkConstants.ERROR);
            }
          }
          
          else
          {
            row.setAttribute("PageType","Update");
          }
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "initEmailAccountUpdateDetails");
        }

    }
        
    /**
      * Initialize the Application Properties Page
      */
     public void initApplicationProperties()
     {
       // Gives the PVO exactly one transient row, keyed by RowKey 1, on the first call. Later
       // calls find a fetched row and do nothing, and if the instance is missing the method
       // returns silently.
       OADBTransaction transaction = getOADBTransaction();
         
       if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) )
       {
           transaction.startTimedProcedure("EMC#EmailAccountAMImpl",
              "initApplicationProperties");
       }
      
       OAViewObject pVo = 
           (OAViewObject)findViewObject("EmailAccountPVO1");
        
       if ( pVo != null )
       {
         if ( pVo.getFetchedRowCount() == 0 )
         {
           // A maximum fetch size of 0 makes executeQuery fetch nothing from the database, so the
           // view object is marked queried but holds only the row created next.
           pVo.setMaxFetchSize(0);
           pVo.executeQuery();
           Row row = pVo.createRow();
           pVo.insertRow(row);
           // first() makes sure the newly inserted row is the one given the key.
           row = pVo.first();
           ((OARow)row).setAttribute("RowKey",new Number(1));
         }
       }

       if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) )
       {
           transaction.endTimedProcedure("EMC#EmailAccountAMImpl",
              "initApplicationProperties");
       }
 
      }
     
     /**
      * Initialize the Template Category Choices
      */
     public void initTemplateCategoryChoices()
     {
        // Requeries the template category choice list; the query itself lives in the view object's
        // initQuery.
        OADBTransaction transaction = getOADBTransaction();
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "initTemplateCategoryChoices");
        }
        TemplateCategoryVOImpl vo = getTemplateCategoryVO1();
        
        if ( vo == null ) 
        {
            MessageToken[] tokens = 
                { new MessageToken("OBJECT_NAME", "TemplateCategoryVO1") };
            throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
        }
        vo.reset();
        
        vo.initQuery();
       
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "initTemplateCategoryChoices");
        }

     } 
     
     /**
      * Initialize the KEM Choices
      */
     public void initKemChoices(String securityGroupId)
     {
        // Requeries the keyword extraction method choices for the given security group id, passing
        // it to initQuery unchanged.
        OADBTransaction transaction = getOADBTransaction();
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "initKemChoices");
        }
        KeywordExtractionMethodVOImpl vo = getKeywordExtractionMethodVO1();
        
        if ( vo == null ) 
        {
            MessageToken[] tokens = 
                { new MessageToken("OBJECT_NAME", "KeywordExtractionMethodVO1") };
            throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
        }
        vo.reset();
        
        vo.initQuery(securityGroupId);
       
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "initKemChoices");
        }

     } 

     
    /**
      * Create the Email Account
      */
       public void createEmailAccount()
       {
        
       // Stages a new account and its companion rows in the transaction without committing. These
       // are a details row, a route-class row linked by EmailAccountId, a CREATE stats entry, and
       // the route classification with id 0 if it is not already there. A commit such as apply
       // later writes them all together.
       OADBTransaction transaction = getOADBTransaction();
        
       if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
       {
            transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "createEmailAccount");
       }      
      
       OAViewObject vo = getEmailAccountDetailsVO1();
       vo.executeQuery();       
      
       Row row = vo.createRow();
       vo.insertRow(row);
       // The row is flagged as initialized, so the framework treats it as a blank new row until it
       // is edited.
       row.setNewRowState(Row.STATUS_INITIALIZED);
       
       // The id is read straight after creation, so it is whatever the new row was given on
       // create. That value links the route-class and stats rows below to this account.
       Number emailAccountId = (Number)row.getAttribute("EmailAccountId");
         
       /**
       *  Populate Routes RouteClass Data
       */
       OAViewObject routeClassVO = getAccountRouteClassDetailsVO1();         
       routeClassVO.executeQuery();         
       row = routeClassVO.createRow();
       row.setNewRowState(Row.STATUS_INITIALIZED);
       // The account id is set on the route-class row before the row is inserted.
       row.setAttribute("EmailAccountId",emailAccountId);
       routeClassVO.insertRow(row);
      
     
     /**
      * Make an Entry in CompRtStats for the new Email Account
      */
       OAViewObject compRtStatsVO = getCompRtStatsDetailsVO1();
       compRtStatsVO.executeQuery();
      
       row = compRtStatsVO.createRow();
       row.setNewRowState(Row.STATUS_INITIALIZED);
       // Stats rows carry the account id in Value, with Type EMAIL_ACCOUNT and a Param of CREATE,
       // UPDATE or DELETE depending on the method.
       row.setAttribute("Value",emailAccountId);
       row.setAttribute("Type","EMAIL_ACCOUNT");
       row.setAttribute("Param","CREATE");
       compRtStatsVO.insertRow(row);
      
        /**
        * Populate RouteClassification Data for UNCLASSIFIED CATEGORY
        */
      
       RouteClassificationDetailsVOImpl routeClassificationVO = getRouteClassificationDetailsVO1();
   
       if ( routeClassificationVO == null ) 
       {
                MessageToken[] tokens = 
                    { new MessageToken("OBJECT_NAME", "RouteClassificationDetailsVO1") };
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
       }
       routeClassificationVO.reset();
       
        // Classification id 0 is shared across accounts, so it is created only when this lookup
        // finds no row; otherwise a diagnostic is the only effect.
        routeClassificationVO.initQuery(new Number(0));
       
       
        row = null;
       
        row = (OARow)routeClassificationVO.first();
       
       
       if ( row != null )
       {
         if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
         {
          transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "createEmailAccount Unclassified Folder Exists", OAFwkConstants.STATEMENT);
         }
       }
       
       else
       {
        routeClassificationVO = getRouteClassificationDetailsVO1();         
        routeClassificationVO.executeQuery();         
        // The name comes from a translated message, so the stored name follows the session
        // language at creation time.
        String unClassifiedStr = transaction.getMessage("IEM","IEM_UNCLASSIFIED",null);       
        row = routeClassificationVO.createRow();
        row.setNewRowState(Row.STATUS_INITIALIZED);
        row.setAttribute("RouteClassificationId", new Number(0));
        row.setAttribute("Name", unClassifiedStr);
        // The new classification uses BooleanTypeCode "AND" and DeletedFlag "N".
        row.setAttribute("BooleanTypeCode", "AND");
        row.setAttribute("DeletedFlag", "N");
        routeClassificationVO.insertRow(row);
       }
      
       if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
       {
           transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "createEmailAccount");
        }
    
       }
    
      /**
      * Update the Email Account Details
      */
       public void updateEmailAccount(String emailAccountId)
       {
           
      // Stages an UPDATE stats row for the account without committing; an apply call writes it.
      OADBTransaction transaction = getOADBTransaction();
        
     if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
     {
        transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "updateEmailAccount");
     }      
      
    
     OAViewObject compRtStatsVO = getCompRtStatsDetailsVO1();
              
     // When nothing has been fetched yet, a maximum fetch size of 0 stops the view object from
     // querying the database just to add a row.
     if ( compRtStatsVO.getFetchedRowCount() == 0 )
     {
        compRtStatsVO.setMaxFetchSize(0);
     }

     Row row = compRtStatsVO.createRow();
     row.setNewRowState(Row.STATUS_INITIALIZED);
     row.setAttribute("Value",emailAccountId);
     row.setAttribute("Type","EMAIL_ACCOUNT");
     row.setAttribute("Param","UPDATE");
     compRtStatsVO.insertRow(row);
     
      if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
      {
            transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "updateEmailAccount");
       }
    
       }
      
    /**
      * Delete the Email Account
      */        
      public Boolean deleteEmailAccount (String emailAccountId,String activeFlag,String accountName)
      {
           
     // Soft-deletes an account once every blocking check passes, and each failed check throws a
     // message carrying accountName. After marking the summary row, it calls the cache update,
     // removes rows from five child view objects, adds a DELETE stats row and commits. It returns
     // false, with no commit, when no summary row has the id.
     OADBTransaction transaction = getOADBTransaction();
        
     if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
    {
        transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "deleteEmailAccount");
    }      
     
     boolean bDeleteStatus = false;
     
     /**
     *  Check For ActiveFlag
     */
    if(activeFlag.equals("Y"))
    { 
       MessageToken[] tokens = new MessageToken[1];
       tokens[0] = new MessageToken(
                        "ACCOUNT_NAME", accountName);
       throw new OAException("IEM", "IEM_ACCOUNT_ACTIVE", tokens, (byte)0, null);
    }
      
     /**
     * Check For AutoRedirect Email Account Associated.
     */           {          
      AutoRedirectCheckingVOImpl autoRedirectCheckingVO = getAutoRedirectCheckingVO1();
      
      if ( autoRedirectCheckingVO == null ) 
      {
          MessageToken[] tokens = 
          { new MessageToken("OBJECT_NAME", "AutoRedirectCheckingVO1") };
          throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
      }
      autoRedirectCheckingVO.reset();

      autoRedirectCheckingVO.initQuery(emailAccountId);

      // Any row for the account is enough to block the delete; the check and its message match the
      // DeleteDisabled rule in init.
      if (autoRedirectCheckingVO.hasNext()) //rowset has more rows
      {
       MessageToken[] tokens = new MessageToken[1];
       tokens[0] = new MessageToken(
                        "ACCOUNT_NAME", accountName);
        throw new OAException("IEM", "IEM_AUTOREDIRECT_ACCOUNT_EXIST", tokens, (byte)0, null);

      }
    }

    
     /**
     * Check For Agent Associated.
     */                 
    AgentsCheckingVOImpl agentsCheckingVO = getAgentsCheckingVO1();
    
    if ( agentsCheckingVO == null ) 
    {
        MessageToken[] tokens = 
            { new MessageToken("OBJECT_NAME", "AgentsCheckingVO1") };
        throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
    }
    agentsCheckingVO.reset();
    
    agentsCheckingVO.initQuery(emailAccountId);
    
    if (agentsCheckingVO.hasNext()) 
    { 
     MessageToken[] tokens = new MessageToken[1];
     tokens[0] = new MessageToken(
                        "ACCOUNT_NAME", accountName);
     throw new OAException("IEM", "IEM_AGENT_ASSOC_EXIST", tokens, (byte)0, null);
    }
     
     /**
     * Check For Preproc Email Exist
     */
     RtPreprocEmailsCheckingVOImpl rtPreprocEmailsCheckingVO = getRtPreprocEmailsCheckingVO1();
          
    if ( rtPreprocEmailsCheckingVO == null ) 
    {
        MessageToken[] tokens = 
            { new MessageToken("OBJECT_NAME", "RtPreprocEmailsCheckingVO1") };
        throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
    }
    rtPreprocEmailsCheckingVO.reset();
    
    rtPreprocEmailsCheckingVO.initQuery(emailAccountId);
    
    if (rtPreprocEmailsCheckingVO.hasNext()) 
    {
     MessageToken[] tokens = new MessageToken[1];
     tokens[0] = new MessageToken(
                        "ACCOUNT_NAME", accountName);
     throw new OAException("IEM", "IEM_PREPROC_EMAILS_EXIST", tokens, (byte)0, null);
    }
    
     
     /**
     * Check For Procd Email Exist
     */
     RtProcEmailsCheckingVOImpl rtProcEmailsCheckingVO = getRtProcEmailsCheckingVO1();
          
    if ( rtProcEmailsCheckingVO == null ) 
    {
        MessageToken[] tokens = 
            { new MessageToken("OBJECT_NAME", "RtProcEmailsCheckingVO1") };
        throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
    }
    rtProcEmailsCheckingVO.reset();
    
    rtProcEmailsCheckingVO.initQuery(emailAccountId);
    
    if (rtProcEmailsCheckingVO.hasNext()) 
    {  
     MessageToken[] tokens = new MessageToken[1];
     tokens[0] = new MessageToken(
                        "ACCOUNT_NAME", accountName);
     throw new OAException("IEM", "IEM_PROC_EMAILS_EXIST", tokens, (byte)0, null);
    }
     
    // A non-numeric id throws NumberFormatException here, before any row is changed.
    int deleteAccountId = Integer.parseInt(emailAccountId);
    
    EmailAccountSummaryVOImpl summaryVO = getEmailAccountSummaryVO1();
        
    EmailAccountSummaryVORowImpl row = null;
    
    summaryVO.reset();
        
    summaryVO.initQuery();
        
    RowSetIterator deleteIter = summaryVO.findRowSetIterator("deleteIter");
     
    if ( deleteIter == null )
        deleteIter = summaryVO.createRowSetIterator("deleteIter");                       
    deleteIter.reset();
    
    while (deleteIter.hasNext()) 
    {
        row = (EmailAccountSummaryVORowImpl)deleteIter.next();

        // The matching row is flagged as DeletedFlag "Y" and ActiveFlag "N" rather than removed,
        // and the loop stops at the first match.
        if (row.getEmailAccountId().compareTo(deleteAccountId) == 0) 
        {
            row.setDeletedFlag("Y");
            row.setActiveFlag("N");   
            bDeleteStatus = true;
            break;
        }
     }

     deleteIter.closeRowSetIterator();


     if ( bDeleteStatus )
     {
       // The cache is told about the delete with only the id and action; the other five arguments
       // are passed as null.
       updateEMTACache(emailAccountId, "delete", null, null, null, null, null);
       
       /**
       * Delete Rows From Routes Route Class
       */
      
      AccountRouteClassDetailsVOImpl accountRouteClassVO = getAccountRouteClassDetailsVO1();
      AccountRouteClassDetailsVORowImpl accountRouteClassRow = null;

      accountRouteClassVO.reset();
      
      accountRouteClassVO.initQuery(emailAccountId);
      
      // The name "deleteIter" is reused for each view object, and iterator names are per view
      // object, so these do not clash.
      RowSetIterator accountRouteClassDeleteIter = accountRouteClassVO.findRowSetIterator("deleteIter");
     
      if ( accountRouteClassDeleteIter == null )
        accountRouteClassDeleteIter = accountRouteClassVO.createRowSetIterator("deleteIter");                       
      
      accountRouteClassDeleteIter.reset();
    
      while(accountRouteClassDeleteIter.hasNext())
      {
        accountRouteClassRow = (AccountRouteClassDetailsVORowImpl)accountRouteClassDeleteIter.next();
        // Each child row is removed through its own row object, so the removal is staged in the
        // transaction until the commit below.
        accountRouteClassRow.remove();
      }
      accountRouteClassDeleteIter.closeRowSetIterator();
 
      /**
      * Delete Rows From Routes Tables
      */
      AccountRoutesDetailsVOImpl accountRoutesVO = getAccountRoutesDetailsVO1();
      AccountRoutesDetailsVORowImpl accountRoutesRow = null;
      
      accountRoutesVO.reset();
      
      accountRoutesVO.initQuery(emailAccountId);
      
      RowSetIterator accountRoutesDeleteIter = accountRoutesVO.findRowSetIterator("deleteIter");
     
      if ( accountRoutesDeleteIter == null )
          accountRoutesDeleteIter = accountRoutesVO.createRowSetIterator("deleteIter");                       
      
      accountRoutesDeleteIter.reset();
     
      while(accountRoutesDeleteIter.hasNext())
      {
        accountRoutesRow = (AccountRoutesDetailsVORowImpl)accountRoutesDeleteIter.next();
        accountRoutesRow.remove();
      }
      accountRoutesDeleteIter.closeRowSetIterator();
      
      /**
      * Delete Rows From EMail Process Tables
      */
      AccountEmailprocsDetailsVOImpl accountEmailprocsVO = getAccountEmailprocsDetailsVO1();
      AccountEmailprocsDetailsVORowImpl accountEmailprocsRow = null;
      
      accountEmailprocsVO.reset();
      
      accountEmailprocsVO.initQuery(emailAccountId);
      
      RowSetIterator accountEmailprocsDeleteIter = accountEmailprocsVO.findRowSetIterator("deleteIter");
     
      if ( accountEmailprocsDeleteIter == null )
          accountEmailprocsDeleteIter = accountEmailprocsVO.createRowSetIterator("deleteIter");
      
      accountEmailprocsDeleteIter.reset();
     
      while(accountEmailprocsDeleteIter.hasNext())
      {
        accountEmailprocsRow = (AccountEmailprocsDetailsVORowImpl)accountEmailprocsDeleteIter.next();
        accountEmailprocsRow.remove();
      }
      accountEmailprocsDeleteIter.closeRowSetIterator();
      
      /**
      * Delete Rows From Tag Keys Tables
      */
      AccountTagKeysDetailsVOImpl accountTagKeysVO = getAccountTagKeysDetailsVO1();
      AccountTagKeysDetailsVORowImpl accountTagKeysRow = null;
      
      accountTagKeysVO.reset();
      
      accountTagKeysVO.initQuery(emailAccountId);
      
      RowSetIterator accountTagkeysDeleteIter = accountTagKeysVO.findRowSetIterator("deleteIter");
     
      if ( accountTagkeysDeleteIter == null )        
        accountTagkeysDeleteIter = accountTagKeysVO.createRowSetIterator("deleteIter");           
      
      accountTagkeysDeleteIter.reset();
     
      while(accountTagkeysDeleteIter.hasNext())
      {
        accountTagKeysRow = (AccountTagKeysDetailsVORowImpl)accountTagkeysDeleteIter.next();
        accountTagKeysRow.remove();
      }
      accountTagkeysDeleteIter.closeRowSetIterator();
      
      /**
      * Delete Rows From Intent Tables
      */
      AccountIntentsDetailsVOImpl accountIntentsVO = getAccountIntentsDetailsVO1();
      AccountIntentsDetailsVORowImpl accountIntentsRow = null;
      
      accountIntentsVO.reset();
      
      accountIntentsVO.initQuery(emailAccountId);
      
      RowSetIterator accountIntentsDeleteIter = accountIntentsVO.findRowSetIterator("deleteIter");
     
      if ( accountIntentsDeleteIter == null )        
        accountIntentsDeleteIter = accountIntentsVO.createRowSetIterator("deleteIter");           
      
      accountIntentsDeleteIter.reset();
     
      while(accountIntentsDeleteIter.hasNext())
      {
        accountIntentsRow = (AccountIntentsDetailsVORowImpl)accountIntentsDeleteIter.next();
        accountIntentsRow.remove();
      }
      accountIntentsDeleteIter.closeRowSetIterator();
     
     /**
      * Make an Entry in CompRtStats for the deleted Email Account
      */
       OAViewObject compRtStatsVO = getCompRtStatsDetailsVO1();
       
       // The same guard as in updateEmailAccount keeps row creation from starting a database
       // query.
       if ( compRtStatsVO.getFetchedRowCount() == 0 )
       {
        compRtStatsVO.setMaxFetchSize(0);
       }
       
       Row compRtStatsRow = compRtStatsVO.createRow();
       compRtStatsRow.setNewRowState(Row.STATUS_INITIALIZED);
       compRtStatsRow.setAttribute("Value",emailAccountId);
       compRtStatsRow.setAttribute("Type","EMAIL_ACCOUNT");
       compRtStatsRow.setAttribute("Param","DELETE");
       compRtStatsVO.insertRow(compRtStatsRow);
    
    /**
    *  Commit Transaction
    */
     Transaction txn = getTransaction();
            
     // The commit writes the soft-delete flags, the child removals, the DELETE stats row and any
     // other changes pending in this transaction.
     txn.commit();
   }
      
     if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
     {
        transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "deleteEmailAccount");
     }
        
        // The result is true only when a summary row with the id was found and the delete was
        // committed.
        return new Boolean(bDeleteStatus);
      }
      
        /**
      *
      * Roll back pending changes
      */
      public void rollbackEmailAccount()
      {
        Transaction txn = this.getTransaction();
            
             // Rollback runs only when the transaction holds pending changes, so a clean
             // transaction is left alone.
             if (txn.isDirty())
             { 
              txn.rollback();
             }
      }
     
    
   /**
    *  Apply for Email Accounts
    */
    public void apply()
    {
         Transaction txn = getTransaction();
      
         // Commits everything pending, such as the rows staged by createEmailAccount or
         // updateEmailAccount.
         txn.commit();  
    }
   

    

    /**
    *  Apply Changes with Encrypt Password
    */
    public void apply(String emailAccountId, String password) 
    {
       Transaction txn = getTransaction();
      
       // The commit runs first, so a newly created account is already in the database when the
       // procedure gets its id. A null or empty password skips encryption entirely.
       txn.commit();
      
       if (password != null && !"".equals(password)) 
        encryptAccountPassword(password, emailAccountId);
    }
   
   
    /**
    *
    * Apply changes with EMTA Cache Update
    */
    public void apply(String emailAccountId, String action, String activeFlag, String userName, String userPassword,
                      String inHost, String inPort) 
    {
        /**
        *  Disallow Cherry Pick for the EmailAccount
        */
        disallowCherryPick();
      
        // disallowCherryPick may throw before anything runs. Otherwise the cache procedure runs
        // before the commit, and then the password is encrypted after it, as in the two-argument
        // apply.
        updateEMTACache(emailAccountId, action, activeFlag, userName, userPassword,inHost, inPort);
      
        Transaction txn = getTransaction();
     
        txn.commit();
      
        if (userPassword != null && !"".equals(userPassword)) 
          encryptAccountPassword(userPassword, emailAccountId);
    }

    
   /**
    *
    * Stored Procedure call of Encryption
    */
    private void encryptAccountPassword(String userPassword, String emailAccountId) 
    {
    // Passes the account id and plain password to IEM_MSTEMAIL_ACCOUNTS_PVT.encrypt_password
    // through placeholders :1 to :8. Placeholders 6 to 8 come back as a number, a one-character
    // string and up to 2000 characters. A SQLException is logged and rethrown wrapped, and the
    // statement is closed in finally.
    OADBTransaction transaction = getOADBTransaction();
    
    if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
    {
        transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "encryptAccountPassword");
    }
    // These values are bound as given to :1, :2 and :3; validation level is "T" here but "F" in
    // updateEMTACache.
    final int p_init_msg_list = 1;
    final String p_commit = "T";
    final String p_validation_level = "T";
    final String x_return_status = "";
    final int x_msg_count = 0;
    final String x_msg_data = "";
    OracleCallableStatement callStmt = null;
    OADBTransaction txn = getOADBTransaction();
    try
    {        
     callStmt  = (OracleCallableStatement)txn.createCallableStatement(
          "BEGIN IEM_MSTEMAIL_ACCOUNTS_PVT.encrypt_password( :1, :2, :3, :4, :5, :6, :7, :8);" + "END;",
              1);
            
            callStmt.setInt(1, p_init_msg_list);
            callStmt.setString(2, p_commit);
            callStmt.setString(3, p_validation_level);          
            // new Integer parses the id string, so a non-numeric id throws NumberFormatException,
            // which this catch block does not handle.
            callStmt.setInt(4, new Integer(emailAccountId).intValue());
            callStmt.setString(5, userPassword);           
            callStmt.registerOutParameter(6, OracleTypes.NUMBER);
            // The last two arguments are scale and maximum length: 1 character for :7 and 2000 for
            // :8.
            callStmt.registerOutParameter(7, OracleTypes.VARCHAR,0,1);
            callStmt.registerOutParameter(8, OracleTypes.VARCHAR, 0,2000);
           
            callStmt.execute();
                
            
            // The output values are read into locals only and are not used later in the method.
            int returnStatus = callStmt.getInt(6);
            String retStatus = callStmt.getString(7);
            String msgData = callStmt.getString(8);
       }
            catch (SQLException sqle)
       {
            if ( transaction.isLoggingEnabled(OAFwkConstants.ERROR) ) 
            {
                transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "encryptAccountPassword SQLException : " + sqle.toString() , 
                  OAFwkConstants.ERROR);
            }
            
            throw OAException.wrapperException(sqle);
      }
       finally 
       {
            try 
            {
                callStmt.close();
            } 
            catch (Exception e) 
            {
                throw OAException.wrapperException(e);
            }
      }
      if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
      {
           transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "encryptAccountPassword");
      }
    }


   /**
    * Stored Procedure to update EMTA Cache
    */
    private void updateEMTACache(String emailAccountId, String action, String activeFlag, String userName,
                                 String userPassword, String inHost, String inPort) 
    {   
     // Sends an account change to IEM_EMTA_ADMIN_PVT.UPDATE_DP_CONFIG_DATA_WRAP with the id,
     // action, active flag, credentials, host and port in :4 to :10. The returned status, count
     // and message data in :11 to :13 are only logged. deleteEmailAccount passes "delete" with
     // nulls, while the seven-argument apply passes whatever the page supplied.
     OADBTransaction transaction = getOADBTransaction();
      
     if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
     {
       transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "updateEMTACache");

          transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "updateEMTACache emailAccountId : " + emailAccountId,
                                       OAFwkConstants.STATEMENT);
          transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "updateEMTACache action : " + action,
                                       OAFwkConstants.STATEMENT);
          transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "updateEMTACache activeFlag : " + activeFlag,
                                       OAFwkConstants.STATEMENT);
          transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "updateEMTACache userName : " + userName,
                                       OAFwkConstants.STATEMENT);
          // The password is logged only as "null" or "******", never as its value.
          transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "updateEMTACache userPassword : " + (userPassword == null ? "null" : "******"),
                                       OAFwkConstants.STATEMENT);
          transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "updateEMTACache inHost : " + inHost,
                                       OAFwkConstants.STATEMENT);
          transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "updateEMTACache inPort : " + inPort,
                                       OAFwkConstants.STATEMENT);
      
     }
        final int p_init_msg_list = 1;
        final String p_commit = "T";
        final String p_validation_level = "F";
        final String x_return_status = "";
        final int x_msg_count = 0;
        final String x_msg_data = "";
        OracleCallableStatement callStmt = null;
        OADBTransaction txn = getOADBTransaction();
        try {
            callStmt =
                    (OracleCallableStatement)txn.createCallableStatement("BEGIN IEM_EMTA_ADMIN_PVT.UPDATE_DP_CONFIG_DATA_WRAP( :1, :2, :3, :4, :5, :6, :7, :8, :9, :10, :11, :12, :13);" +
                     "END;",  1);
           callStmt.setInt(1, p_init_msg_list);
           callStmt.setString(2, p_commit);
           callStmt.setString(3, p_validation_level);
           // The id is parsed with new Integer, so it must be a plain decimal string.
           callStmt.setInt(4, new Integer(emailAccountId).intValue());
           callStmt.setString(5, action);
           callStmt.setString(6, activeFlag);
           callStmt.setString(7, userName);
           callStmt.setString(8, userPassword);
           callStmt.setString(9, inHost);
           callStmt.setString(10, inPort);
           // The output layout here is status first, then count, then data; encryptAccountPassword
           // orders them number, status, data.
           callStmt.registerOutParameter(11, OracleTypes.VARCHAR,0,1);
           callStmt.registerOutParameter(12, OracleTypes.NUMBER);
           callStmt.registerOutParameter(13, OracleTypes.VARCHAR,0,2000);
           callStmt.execute();

        String retStatus = callStmt.getString(11);
        int msgCount = callStmt.getInt(12);
        String msgData = callStmt.getString(13);
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "updateEMTACache x_return_status : " + retStatus,
                                         OAFwkConstants.STATEMENT);
            transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "updateEMTACache x_msg_count : " + msgCount,
                                         OAFwkConstants.STATEMENT);
            transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "updateEMTACache x_msg_data : " + msgData,
                                         OAFwkConstants.STATEMENT);
        }
        } catch (SQLException sqle) {
            if ( transaction.isLoggingEnabled(OAFwkConstants.ERROR) ) 
            {
                transaction.writeDiagnostics("EMC#EmailAccountAMImpl", "updateEMTACache SQLException : " + sqle.toString(),
                                         OAFwkConstants.ERROR);
            }
            // A database failure is logged at ERROR level and rethrown wrapped in an OAException.
            throw OAException.wrapperException(sqle);
        } finally {
            try {
                callStmt.close();
            } catch (Exception e) {
                throw OAException.wrapperException(e);
            }
        }
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
           transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "updateEMTACache");
        }
    }
    
    /**
    * Initialize Email Account Total Count
    */
    
    public void initEmailAccountTotal()
    {
        // Requeries the account count view object; the counting query lives in its initQuery.
        OADBTransaction transaction = getOADBTransaction();
        
        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.startTimedProcedure("EMC#EmailAccountAMImpl", "initEmailAccountTotal");
        }

        EmailAccountCountVOImpl emailAccountCountVO = getEmailAccountCountVO1();
        
        if ( emailAccountCountVO == null ) 
        {
            MessageToken[] tokens = 
                { new MessageToken("OBJECT_NAME", "EmailAccountCountVO1") };
            throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND", tokens);
        }
        emailAccountCountVO.reset();
        
        emailAccountCountVO.initQuery();

        if ( transaction.isLoggingEnabled(OAFwkConstants.STATEMENT) ) 
        {
            transaction.endTimedProcedure("EMC#EmailAccountAMImpl", "initEmailAccountTotal");
        }

    }
    


    /**Container's getter for EmailAccountSummaryVO1
     */
    public EmailAccountSummaryVOImpl getEmailAccountSummaryVO1()
    {
        // Each getter casts the named instance to its typed class and returns null when that
        // instance is missing, which is why callers check for null before use.
        return (EmailAccountSummaryVOImpl)findViewObject("EmailAccountSummaryVO1");
    }

    /**Container's getter for EmailAccountDetailsVO1
     */
    public EmailAccountDetailsVOImpl getEmailAccountDetailsVO1()
    {
        return (EmailAccountDetailsVOImpl)findViewObject("EmailAccountDetailsVO1");
    }

    /**Container's getter for EmailAccountPVO1
     */
    public EmailAccountPVOImpl getEmailAccountPVO1()
    {
        return (EmailAccountPVOImpl)findViewObject("EmailAccountPVO1");
    }

    /**Container's getter for AmvCategoryVO1
     */
    public AmvCategoryVOImpl getAmvCategoryVO1()
    {
        return (AmvCategoryVOImpl)findViewObject("AmvCategoryVO1");
    }

    /**Container's getter for AccountStatusVO1
     */
    public OAViewObjectImpl getAccountStatusVO1()
    {
        return (OAViewObjectImpl)findViewObject("AccountStatusVO1");
    }


    /**Container's getter for AccountLanguageVO1
     */
    public OAViewObjectImpl getAccountLanguageVO1()
    {
        return (OAViewObjectImpl)findViewObject("AccountLanguageVO1");
    }

    /**Container's getter for KeywordExtractionMethodVO1
     */
    public KeywordExtractionMethodVOImpl getKeywordExtractionMethodVO1()
    {
        return (KeywordExtractionMethodVOImpl)findViewObject("KeywordExtractionMethodVO1");
    }

    /**Container's getter for SpellCheckLanguageVO1
     */
    public OAViewObjectImpl getSpellCheckLanguageVO1()
    {
        return (OAViewObjectImpl)findViewObject("SpellCheckLanguageVO1");
    }

    /**Container's getter for AccountSenderFlagVO1
     */
    public OAViewObjectImpl getAccountSenderFlagVO1()
    {
        return (OAViewObjectImpl)findViewObject("AccountSenderFlagVO1");
    }


    /**Container's getter for TemplateCategoryVO1
     */
    public TemplateCategoryVOImpl getTemplateCategoryVO1()
    {
        return (TemplateCategoryVOImpl)findViewObject("TemplateCategoryVO1");
    }


    /**Container's getter for CustomEnabledVO1
     */
    public OAViewObjectImpl getCustomEnabledVO1()
    {
        return (OAViewObjectImpl)findViewObject("CustomEnabledVO1");
    }

    /**Container's getter for AccountRouteClassDetailsVO1
     */
    public AccountRouteClassDetailsVOImpl getAccountRouteClassDetailsVO1()
    {
        return (AccountRouteClassDetailsVOImpl)findViewObject("AccountRouteClassDetailsVO1");
    }
    
    
      /**Container's getter for CompRtStatsDetailsVO1
     */
    public CompRtStatsDetailsVOImpl getCompRtStatsDetailsVO1()
    {
        return (CompRtStatsDetailsVOImpl)findViewObject("CompRtStatsDetailsVO1");
    }
 

    /**Container's getter for RouteClassificationDetailsVO1
     */
    public RouteClassificationDetailsVOImpl getRouteClassificationDetailsVO1()
    {
        return (RouteClassificationDetailsVOImpl)findViewObject("RouteClassificationDetailsVO1");
    }

    /**Container's getter for EmailAccountViewDetailsVO1
     */
    public EmailAccountViewDetailsVOImpl getEmailAccountViewDetailsVO1()
    {
        return (EmailAccountViewDetailsVOImpl)findViewObject("EmailAccountViewDetailsVO1");
    }

    /**Container's getter for AccountRoutesDetailsVO1
     */
    public AccountRoutesDetailsVOImpl getAccountRoutesDetailsVO1()
    {
        return (AccountRoutesDetailsVOImpl)findViewObject("AccountRoutesDetailsVO1");
    }


    /**Container's getter for AccountEmailprocsDetailsVO1
     */
    public AccountEmailprocsDetailsVOImpl getAccountEmailprocsDetailsVO1()
    {
        return (AccountEmailprocsDetailsVOImpl)findViewObject("AccountEmailprocsDetailsVO1");
    }

    /**Container's getter for AccountTagKeysDetailsVO1
     */
    public AccountTagKeysDetailsVOImpl getAccountTagKeysDetailsVO1()
    {
        return (AccountTagKeysDetailsVOImpl)findViewObject("AccountTagKeysDetailsVO1");
    }

    /**Container's getter for AutoRedirectCheckingVO1
     */
    public AutoRedirectCheckingVOImpl getAutoRedirectCheckingVO1()
    {
        return (AutoRedirectCheckingVOImpl)findViewObject("AutoRedirectCheckingVO1");
    }

    /**Container's getter for AgentsCheckingVO1
     */
    public AgentsCheckingVOImpl getAgentsCheckingVO1()
    {
        return (AgentsCheckingVOImpl)findViewObject("AgentsCheckingVO1");
    }


    /**Container's getter for RtPreprocEmailsCheckingVO1
     */
    public RtPreprocEmailsCheckingVOImpl getRtPreprocEmailsCheckingVO1()
    {
        return (RtPreprocEmailsCheckingVOImpl)findViewObject("RtPreprocEmailsCheckingVO1");
    }


    /**Container's getter for RtProcEmailsCheckingVO1
     */
    public RtProcEmailsCheckingVOImpl getRtProcEmailsCheckingVO1()
    {
        return (RtProcEmailsCheckingVOImpl)findViewObject("RtProcEmailsCheckingVO1");
    }


    /**Container's getter for EmailAccountCountVO1
     */
    public EmailAccountCountVOImpl getEmailAccountCountVO1()
    {
        return (EmailAccountCountVOImpl)findViewObject("EmailAccountCountVO1");
    }


    /**Container's getter for AccountIntentsDetailsVO1
     */
    public AccountIntentsDetailsVOImpl getAccountIntentsDetailsVO1()
    {
        return (AccountIntentsDetailsVOImpl)findViewObject("AccountIntentsDetailsVO1");
    }
    
    /**Container's getter for AccountTypeVO1
     */
    public OAViewObjectImpl getAccountTypeVO1()
    {
        return (OAViewObjectImpl)findViewObject("AccountTypeVO1");
    }
    
    /**
     *
     * Container's getter for AllowCherryPickVO
     */
    public OAViewObjectImpl getAllowCherryPickVO()
    {
        // This instance name has no trailing "1", unlike the others, so lookups must use it
        // exactly as written.
        return (OAViewObjectImpl)findViewObject("AllowCherryPickVO");
    }


    /**
     *
     * Rejects disabling cherry pick for the account while any of its agents has it enabled
     */
    public void disallowCherryPick() 
    {
      // Only the first row of the details view object is checked. With no row, or when
      // CheckCherryPickVO already exists, the method does nothing.
      EmailAccountDetailsVORowImpl row = 
        (EmailAccountDetailsVORowImpl)getEmailAccountDetailsVO1().first();

      if (row != null && findViewObject("CheckCherryPickVO") == null) 
      {
        // A throwaway view object is built from the SQL text; setWhereClauseParam index 0 fills
        // the positional bind :1 with the account id.
        ViewObject voCheckCherry = createViewObjectFromQueryStmt("CheckCherryPickVO", "select cherry_pick_flag from iem_agents where email_account_id= :1");
        voCheckCherry.setWhereClauseParams(null);
        voCheckCherry.setWhereClauseParam(0, row.getEmailAccountId());
        
        String allowCherryPick = "N";
        
        voCheckCherry.executeQuery();

                    // The scan stops at the first agent with "Y". For flags N then Y it stops on
                    // Y; with no agents the value stays "N", and a null last flag leaves it null.
                    while (voCheckCherry.hasNext()) 
                    {
                      allowCherryPick = (String)voCheckCherry.next().getAttribute(0);
                      if ("Y".equals(allowCherryPick))
                        break;
                    }

                      // The view object is removed before the check below. Otherwise a throw would
                      // leave it in place, and the existence guard above would skip the check on
                      // every later call.
                      voCheckCherry.remove();

         // The save is rejected only when some agent has cherry pick set to "Y" while the
         // account's own flag is "N".
         if ("Y".equals(allowCherryPick) && "N".equals(row.getCherryPickFlag()))
           throw new OAException("IEM", "IEM_CHERRYPICK_DISABLED");
         }
    }

    
  }
