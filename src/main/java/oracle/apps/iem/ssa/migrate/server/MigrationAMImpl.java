/*
 * Backs the email migration status screens: init loads two queue lists and a historical-date view,
 * then walks the per-account summary rows and fills each with status, total, migrated, error and
 * folder-error values from separate parameterised view objects. It also picks one account and
 * hands it to initMigrationDetails, which builds a transient list with one row per email type that
 * has emails. initErrorDetails runs one of two error-list queries for an account and type code,
 * and retry reads that same list's rows where SelectFlag is Y. retry passes their ids to stored
 * procedures, with folders and messages sent in separate calls. The methods share view object
 * instances looked up by name, plus the single row of MigrationDetailsPVO1 that holds the details
 * header. That row is created by initApplicationProperties and is only written when it exists.
 */
package oracle.apps.iem.ssa.migrate.server;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.apps.fnd.common.MessageToken;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.framework.OAException;
import oracle.apps.fnd.framework.OAFwkConstants;
import oracle.apps.fnd.framework.OARow;
import oracle.apps.fnd.framework.OAViewObject;
import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.apps.fnd.framework.server.OADBTransaction;
import oracle.apps.fnd.framework.server.OADBTransactionImpl;
import oracle.apps.fnd.framework.server.OAViewObjectImpl;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.domain.Number;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * This is the application module for Migration UI. It encapsulates the View Objects required for the
 * Migration screens and the retry functionality. 
 *
 *
 */
public class MigrationAMImpl extends OAApplicationModuleImpl {
    public static final String RCS_ID = "$Header: MigrationAMImpl.java 120.3 2011/03/10 08:57:17 builduser ship $";
    /**
     * Evaluated when the class is initialised, so the version string is registered with
     * VersionInfo as soon as the class loads.
     */
    public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.ssa.migrate.server");

    /** Constructor */
    public MigrationAMImpl() {
    super();
  }

    /**
     * Starts the framework's tester for this module with the given package and configuration, so
     * the module can be exercised on its own.
     */
    public static void main(String[] args) {
        launchTester("oracle.apps.iem.ssa.migrate.server", /* package name */
                     "MigrationAMLocal"); /* Configuration Name */
    }

    /** This method initialize the Migration UI
     * @param accId Account Id to be set as selected
     */
    public void init(String accId) {
        OADBTransaction txn = getOADBTransaction();
        // Timing is started only when statement-level logging is on; the logging check costs
        // nothing otherwise.
        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.startTimedProcedure("EMC#MigrationAMImpl", "init");
        }

        // Each lookup is followed by a null check that throws FWK_TBX_OBJECT_NOT_FOUND with the
        // instance name as a token. A view object instance missing from the module then surfaces
        // as a framework message rather than a NullPointerException.
        OutboxProcessorQueueVOImpl agntvo =
            (OutboxProcessorQueueVOImpl)this.getOutboxProcessorQueueVO1();
        if (agntvo == null) {
            throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
                                  new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                        "OutboxProcessorQueueVO1") });
        }

        // Clear it
        agntvo.reset();

        //query the view object
        agntvo.initQuery(); //no bind variable

        // Same lookup, check, reset and unparameterised query as the outbox queue. In this class,
        // neither queue view object is read after it is queried.
        PreProcessingQueueVOImpl preprovo =
            (PreProcessingQueueVOImpl)this.getPreProcessingQueueVO1();
        if (preprovo == null) {
            throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
                                  new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                        "PreProcessingQueueVO1") });
        }

        // Clear it
        preprovo.reset();

        //query the view object
        preprovo.initQuery(); //no bind variable
        
        // Historical emails date
        HistoricalEmailsDateVOImpl histDateVO =
            (HistoricalEmailsDateVOImpl)this.getHistoricalEmailsDateVO1();
        // The historical date view follows the same pattern and is also only queried here.
        if (histDateVO == null) {
            throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
                                  new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                        "HistoricalEmailsDateVO1") });
        }

        // Clear it
        histDateVO.reset();
        //query the view object
        histDateVO.initQuery(); //no bind variable
        
        // Summary
        MigrationSummaryVOImpl sumVO =
            (MigrationSummaryVOImpl)this.getMigrationSummaryVO1();
        // Its rows are iterated below, and each one gets extra per-account attributes set in
        // memory.
        if (sumVO == null) {
            throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
                                  new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                        "MigrationSummaryVO1") });
        }

        // Clear it
        sumVO.reset();

        //query the view object
        sumVO.initQuery(); //no bind variable

        // A named secondary iterator is reused when an earlier init call already created it,
        // otherwise it is created. Walking it leaves the view object's default row currency alone.
        RowSetIterator sumIter =
            sumVO.findRowSetIterator("MigrationSummaryVoIterator");
        if (sumIter == null) {
            sumIter =
                    sumVO.createRowSetIterator("MigrationSummaryVoIterator");
        }
        // Puts the iterator before the first row, so a second init call walks all rows again even
        // though the previous call left the iterator at the end.
        sumIter.reset();

        // init
        boolean first = true;
        // first means select the first summary row by default. It is cleared up front when a
        // specific account id is passed, so then only the matching row gets SelectFlag Y.
        boolean accIdGiven = false;
        String selAccountId = "";
        String selAccountName = "";
        // The translated labels are fetched once, before the loop, and the summary rows store this
        // text rather than a code.
        String statusCompleted =
            txn.getMessage("IEM", "IEM_COMPLETED", null);
        String statusInProgress =
            txn.getMessage("IEM", "IEM_IN_PROGRESS", null);
        String folderYes = txn.getMessage("IEM", "IEM_YES", null);
        String folderNo = txn.getMessage("IEM", "IEM_NO", null);

        // Null and empty both mean no account was requested. Example: init("") selects the first
        // row. init("1001") selects only the row whose id prints as 1001; if no row matches,
        // nothing is selected and selAccountId stays empty.
        if (accId != null && !"".equals(accId)) {
            first = false;
            accIdGiven = true;
        }

        while (sumIter.hasNext()) {
            OARow sumRow = (OARow)sumIter.next();
            // Runs at most once, on the first row, because first is cleared inside the branch.
            if (first) {
                sumRow.setAttribute("SelectFlag", "Y");
                first = false;
                // The Number id is turned into text so it can be compared with accId and passed as
                // a bind value; a row with a null id would throw here.
                selAccountId = ((Number)sumRow.getAttribute("EmailAccountId")).toString();
                selAccountName = (String)sumRow.getAttribute("EmailAccount");
            }

            String accountId =
                ((Number)sumRow.getAttribute("EmailAccountId")).toString();
            // This compares text, so the caller must pass the id in the same form that
            // Number.toString produces for that row.
            if (accIdGiven && accountId.equals(accId)) {
                sumRow.setAttribute("SelectFlag", "Y");
                selAccountId = accountId;
                selAccountName =
                        (String)sumRow.getAttribute("EmailAccount");
            }

            // run status query for in progress
            MigrationSummaryStatusVOImpl statusVO =
                (MigrationSummaryStatusVOImpl)this.getMigrationSummaryStatusVO1();
            // The lookup and null check repeat on every loop pass, so a missing instance fails on
            // the first account processed.
            if (statusVO == null) {
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
                                      new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                            "MigrationSummaryVO1") });
            }

            // Clear it
            statusVO.reset();
            // Each per-account query below reuses one shared view object instance, reset and
            // re-run with this account's id on each pass, so its rows belong only to the current
            // summary row.
            statusVO.initQuery(accountId);

            // Set the status
            if (statusVO.hasNext()) {
                // Any row from the status query marks the account in progress; an empty result
                // marks it completed.
                sumRow.setAttribute("Status", statusInProgress);
            } else {
                sumRow.setAttribute("Status", statusCompleted);
            }

            // run total query
            MigrationSummaryTotalVOImpl totalVO =
                (MigrationSummaryTotalVOImpl)this.getMigrationSummaryTotalVO1();
            if (totalVO == null) {
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
                                      new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                            "MigrationSummaryTotalVO1") });
            }

            // Clear it
            totalVO.reset();
            totalVO.initQuery(accountId);

            // Set the Total
            if (totalVO.hasNext()) {
                // Only the first row of the total query is read. If the query returns nothing,
                // TotalCount keeps whatever the summary row already held.
                OARow totalRow = (OARow)totalVO.next();
                sumRow.setAttribute("TotalCount",
                                    (Number)totalRow.getAttribute("Total"));
            }

            // run migrated query
            MigrationSummaryMigratedVOImpl migratedVO =
                (MigrationSummaryMigratedVOImpl)this.getMigrationSummaryMigratedVO1();
            if (migratedVO == null) {
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
                                      new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                            "MigrationSummaryMigratedVO1") });
            }

            // Clear it
            migratedVO.reset();
            migratedVO.initQuery(accountId);

            // Set the Migrated
            if (migratedVO.hasNext()) {
                // As with the total, only the first row is used, and an empty result leaves
                // MigratedCount unchanged.
                OARow migratedRow = (OARow)migratedVO.next();
                sumRow.setAttribute("MigratedCount",
                                    (Number)migratedRow.getAttribute("MigratedCount"));
            }

            // run Error query
            MigrationSummaryErrorVOImpl errorVO =
                (MigrationSummaryErrorVOImpl)this.getMigrationSummaryErrorVO1();
            if (errorVO == null) {
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
                                      new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                            "MigrationSummaryErrorVO1") });
            }

            // Clear it
            errorVO.reset();
            errorVO.initQuery(accountId);

            // Set the Error
            if (errorVO.hasNext()) {
                // ErrorCount is copied only when the error query returns a row.
                OARow errorRow = (OARow)errorVO.next();
                sumRow.setAttribute("ErrorCount",
                                    (Number)errorRow.getAttribute("ErrorCount"));
            }

            // run folder error query
            MigrationSummaryFolderVOImpl folderVO =
                (MigrationSummaryFolderVOImpl)this.getMigrationSummaryFolderVO1();
            if (folderVO == null) {
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
                                      new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                            "MigrationSummaryFolderVO1") });
            }

            // Clear it
            folderVO.reset();
            folderVO.initQuery(accountId);

            // Set the Folder Error
            if (folderVO.hasNext()) {
                // The yes or no label depends only on whether the folder query returns any row.
                sumRow.setAttribute("FolderError", folderYes);
            } else {
                sumRow.setAttribute("FolderError", folderNo);
            }
        }

        // Calling a sub function to init the Details for the selected row
        if (!selAccountId.equals("")) {
            // Builds the detail rows for the selected account, which is either the first summary
            // row or the requested one.
            initMigrationDetails(selAccountId, selAccountName);
        } else {
            // With no selected account (an empty summary or an unmatched accId), the detail rows
            // are left as they were and only the header is reset to the bare label, without an
            // account name.
            OAViewObjectImpl detailPVO =
                (OAViewObjectImpl)this.getMigrationDetailsPVO1();
            // first() returns null until initApplicationProperties has inserted the single row, so
            // the header is only set once that row exists.
            OARow detailPVORow = (OARow)detailPVO.first();
            String detailHeaderText2 =
                txn.getMessage("IEM", "IEM_ACCOUNT_DETAILS_HEADER2",
                               null);

            // set the header
            if (detailPVORow != null) {
                detailPVORow.setAttribute("DetailHeaderText", detailHeaderText2);
            }
        }
    }

    /**
     * Rebuilds MigrationDetailsVO1 as an in-memory list for one account. For each of the five type
     * codes it checks whether the account has emails of that type. If it does, it creates a row
     * and fills it from the status, total, migrated, error and folder queries. Types without
     * emails get no row, so an account with no emails yields an empty list.
     */
    public void initMigrationDetails(String accountId, String accountName) {
        OADBTransaction txn = getOADBTransaction();
        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.startTimedProcedure("EMC#MigrationAMImpl",
                                    "initMigrationDetails");
        }

        OAViewObjectImpl detailPVO =
            (OAViewObjectImpl)this.getMigrationDetailsPVO1();
        OARow detailPVORow = (OARow)detailPVO.first();
        String detailHeaderText2 =
            txn.getMessage("IEM", "IEM_ACCOUNT_DETAILS_HEADER2", null);
        String detailHeader = "";
        // Example: label "Details" and account "support" give "Details: support"; an empty account
        // name gives "Details: ".
        detailHeader = detailHeaderText2 + ": " + accountName;

        // set the header
        if (detailPVORow != null) {
            detailPVORow.setAttribute("DetailHeaderText", detailHeader);
        }

        // Labels for the email types

        String histStr = txn.getMessage("IEM", "IEM_HISTORICAL", null);
        String propStr = txn.getMessage("IEM", "IEM_UNPROCESSED", null);
        String queueStr = txn.getMessage("IEM", "IEM_INQUEUE", null);
        String draftStr = txn.getMessage("IEM", "IEM_DRAFTS", null);
        String inboxStr = txn.getMessage("IEM", "IEM_INBOX", null);
        String statusCompleted =
            txn.getMessage("IEM", "IEM_COMPLETED", null);
        String statusInProgress =
            txn.getMessage("IEM", "IEM_IN_PROGRESS", null);
        String folderYes = txn.getMessage("IEM", "IEM_YES", null);
        String folderNo = txn.getMessage("IEM", "IEM_NO", null);

        // The two arrays are parallel: index i pairs a translated label with the type code sent to
        // the queries, so reordering one without the other mislabels rows.
        String[] emailTypes =
        { histStr, propStr, queueStr, draftStr, inboxStr };
        String[] emailTypeIds =
        { "H", "N", "Q", "D", "I" };

        // Cast to the generic view object type, because only base row creation and cache methods
        // are used on it.
        OAViewObject detailVO =
            (OAViewObject)this.getMigrationDetailsVO1();

        // Rows are built in memory, nothing is fetched from the database.
        if (detailVO.getFetchedRowCount() == 0) {
            // Applied only while nothing has been fetched; a view object that already holds
            // fetched rows keeps its fetch size.
            detailVO.setMaxFetchSize(0);
        }

        // Clear it
        detailVO.clearCache();


        //Intialize all counts to 0
        int historicalCount = 0;
        int inProgressCount = 0;

        // Get the Migrated counts for different types of emails in the
        //particular email account
        for (int i = 0; i < 5; i++) {
            // hasError records a folder-error row and errorCount the message error count; either
            // one enables error details for the row. The loop bound of 5 matches the length of
            // both type arrays, so adding a type means changing all three.
            boolean hasError = false;
            int errorCount = 0;

            // Check whether the account has emails of this type
            MigrationDetailsCountVOImpl countVO =
                (MigrationDetailsCountVOImpl)this.getMigrationDetailsCountVO1();
            if (countVO == null) {
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
                                      new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                            "MigrationDetailsCountVO1") });
            }

            // Clear it
            countVO.reset();
            // Only the presence of a row is tested here; no values of the count query are read.
            countVO.initQuery(accountId, emailTypeIds[i]);
            if (countVO.hasNext())

            //if there are rows of a particular type of email in the account then
            //create a row and get the count of emails per message status and create a row in the view object.
            {
                //create a row
                Row detailVORow = detailVO.createRow();

                // set the email type
                detailVORow.setAttribute("EmailType", emailTypes[i]);
                // Stores the one-letter code, which initErrorDetails and retry branch on, next to
                // the translated label shown to the user.
                detailVORow.setAttribute("EmailTypeId", emailTypeIds[i]);
                // Stored as the string passed in, e.g. "-1" when called from
                // initMigrationDetailsByRow without a summary row.
                detailVORow.setAttribute("EmailAccountId", accountId);
                detailVORow.setAttribute("EmailAccount", accountName);


                //Get the message status of each type of emails
                MigrationDetailsStatusVOImpl statusVO =
                    (MigrationDetailsStatusVOImpl)this.getMigrationDetailsStatusVO1();
                if (statusVO == null) {
                    throw new OAException("ICX",
                                          "FWK_TBX_OBJECT_NOT_FOUND",
                                          new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                                "MigrationDetailsStatusVO1") });
                }

                // Clear it
                statusVO.reset();
                // Any row from the status query marks this email type in progress; an empty result
                // marks it completed.
                statusVO.initQuery(accountId, emailTypeIds[i]);

                // Set the status
                if (statusVO.hasNext()) {
                    detailVORow.setAttribute("Status", statusInProgress);
                } else {
                    detailVORow.setAttribute("Status", statusCompleted);
                }

                // run total query
                MigrationDetailsTotalVOImpl totalVO =
                    (MigrationDetailsTotalVOImpl)this.getMigrationDetailsTotalVO1();
                if (totalVO == null) {
                    throw new OAException("ICX",
                                          "FWK_TBX_OBJECT_NOT_FOUND",
                                          new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                                "MigrationDetailsTotalVO1") });
                }

                // Clear it
                totalVO.reset();
                totalVO.initQuery(accountId, emailTypeIds[i]);

                // Set the Total
                if (totalVO.hasNext()) {
                    OARow totalRow = (OARow)totalVO.next();
                    // TotalCount is set only when the total query returns a row; otherwise the new
                    // row leaves it unset.
                    detailVORow.setAttribute("TotalCount",
                                             (Number)totalRow.getAttribute("Total"));

                }

                // run migrated query
                MigrationDetailsMigratedVOImpl migratedVO =
                    (MigrationDetailsMigratedVOImpl)this.getMigrationDetailsMigratedVO1();
                if (migratedVO == null) {
                    throw new OAException("ICX",
                                          "FWK_TBX_OBJECT_NOT_FOUND",
                                          new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                                "MigrationDetailsMigratedVO1") });
                }

                // Clear it
                migratedVO.reset();
                migratedVO.initQuery(accountId, emailTypeIds[i]);

                // Set the Migrated
                if (migratedVO.hasNext()) {
                    OARow migratedRow = (OARow)migratedVO.next();
                    detailVORow.setAttribute("MigratedCount",
                                             (Number)migratedRow.getAttribute("MigratedCount"));
                }

                // run Error query
                MigrationDetailsErrorVOImpl errorVO =
                    (MigrationDetailsErrorVOImpl)this.getMigrationDetailsErrorVO1();
                if (errorVO == null) {
                    throw new OAException("ICX",
                                          "FWK_TBX_OBJECT_NOT_FOUND",
                                          new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                                "MigrationDetailsErrorVO1") });
                }

                // Clear it
                errorVO.reset();
                errorVO.initQuery(accountId, emailTypeIds[i]);

                // Set the Error
                if (errorVO.hasNext()) {
                    OARow errorRow = (OARow)errorVO.next();
                    detailVORow.setAttribute("ErrorCount",
                                             (Number)errorRow.getAttribute("ErrorCount"));
                    // The same value is kept as an int for the switcher test below; a null
                    // ErrorCount on a returned row would throw here.
                    errorCount =
                            ((Number)errorRow.getAttribute("ErrorCount")).intValue();
                }

                //insert the created row
                detailVO.insertRow(detailVORow);
                // STATUS_INITIALIZED keeps the framework from treating the inserted row as new
                // data to post, so these display rows are not written at commit and do not mark
                // the transaction as changed.
                detailVORow.setNewRowState(Row.STATUS_INITIALIZED);

                // run folder error query
                MigrationDetailsFolderVOImpl folderVO =
                    (MigrationDetailsFolderVOImpl)this.getMigrationDetailsFolderVO1();
                if (folderVO == null) {
                    throw new OAException("ICX",
                                          "FWK_TBX_OBJECT_NOT_FOUND",
                                          new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                                "MigrationDetailsFolderVO1") });
                }

                // Clear it
                folderVO.reset();
                // The folder and switcher values are set after insertRow on the same row object,
                // so they still reach the inserted row.
                folderVO.initQuery(accountId, emailTypeIds[i]);

                // Set the Folder Error
                if (folderVO.hasNext()) {
                    detailVORow.setAttribute("FolderError", folderYes);
                    hasError = true;
                } else {
                    detailVORow.setAttribute("FolderError", folderNo);
                }

                // enable the switcher
                if (hasError || errorCount > 0) {
                    // Example: no folder-error row but ErrorCount 3 gives ErrorDetailsEnabled; no
                    // folder row and an error count of 0 or no error row gives
                    // ErrorDetailsDisabled.
                    detailVORow.setAttribute("ErrorDetailsSwitcher",
                                             "ErrorDetailsEnabled");
                } else {
                    detailVORow.setAttribute("ErrorDetailsSwitcher",
                                             "ErrorDetailsDisabled");
                }
            }
        }
    }

    /**
     * Resolves a row reference string to a row through findRowByRef and passes it on. If that
     * yields null, initMigrationDetailsByRow falls back to account -1.
     */
    public void initMigrationDetailsByRowRef(String rowRef) {
        OADBTransaction txn = getOADBTransaction();
        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.startTimedProcedure("EMC#MigrationAMImpl",
                                    "initMigrationDetailsByRowRef");
        }

        // The cast assumes the reference resolves to an OARow.
        OARow summaryRow = (OARow)this.findRowByRef(rowRef);
        initMigrationDetailsByRow(summaryRow);

        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.endTimedProcedure("EMC#MigrationAMImpl",
                                  "initMigrationDetailsByRowRef");
        }
    }

    /**
     * Reads the account name and id from a summary row and delegates to initMigrationDetails, then
     * ends the timing started here.
     */
    public void initMigrationDetailsByRow(OARow selectedSummaryRow) {
        OADBTransaction txn = getOADBTransaction();
        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.startTimedProcedure("EMC#MigrationAMImpl",
                                    "initMigrationDetailsByRow");
        }

        String accountId = null;
        Number totalcount = new Number(0);
        String accName = "";
        if (selectedSummaryRow != null) {
            // Attributes are read by position, not by name: index 0 must be the account name and
            // index 1 the numeric account id. Reordering the summary view object's attributes
            // breaks this.
            accName = (String)selectedSummaryRow.getAttribute(0);
            accountId =
                    ((Number)selectedSummaryRow.getAttribute(1)).toString();
        } else {
            // Some issue with summary so no records fetched. So call detail details with -1 account
            accountId = "-1";
        }

        // With a null row, details are built for account "-1" with an empty name, so the header
        // becomes the label followed by ": ".
        initMigrationDetails(accountId, accName);

        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.endTimedProcedure("EMC#MigrationAMImpl",
                                  "initMigrationDetailsByRow");
        }
    }

    /**
     * Gives MigrationDetailsPVO1 a row that the header updates in init and initMigrationDetails
     * can write to. The row is created only when getFetchedRowCount reports zero.
     */
    public void initApplicationProperties() {
        OADBTransaction txn = getOADBTransaction();
        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.startTimedProcedure("EMC#MigrationAMImpl",
                                    "initApplicationProperties");
        }

        /* Init PVO to make sure we are always able to get data from PVO */
        OAViewObject pvo =
            (OAViewObject)findViewObject("MigrationDetailsPVO1");
        // A missing instance is skipped without error here, whereas the other methods throw.
        if (pvo != null) {
            if (pvo.getFetchedRowCount() == 0) {
                // With a fetch size of 0, executeQuery reads no database rows but still leaves the
                // view object executed before the row is inserted.
                pvo.setMaxFetchSize(0);
                pvo.executeQuery();
                Row pvoRow = pvo.createRow();
                pvo.insertRow(pvoRow);
                OARow first = (OARow)pvo.first();
                // The inserted row is read back through first() and given RowKey 1.
                first.setAttribute("RowKey", new Number(1));
            }
        }

        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.endTimedProcedure("EMC#MigrationAMImpl",
                                  "initApplicationProperties");
        }
    } // end of initApplicationProperties	


    public void initErrorDetails(String accountId, String emailType) {
        OADBTransaction txn = getOADBTransaction();
        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.startTimedProcedure("EMC#MigrationAMImpl",
                                    "initErrorDetails");
        }

        //get different views of the error details summary and mails sent by non agents and initialise them.
        if (emailType.equals("I") || emailType.equals("D")) {

            // run Error details
            MigrationErrorDetailsSummaryVOImpl emailErrorVO =
                (MigrationErrorDetailsSummaryVOImpl)this.getMigrationErrorDetailsSummaryVO1();
            if (emailErrorVO == null) {
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
                                      new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                            "MigrationErrorDetailsSummaryVO1") });
            }

            // Clear it
            emailErrorVO.reset();
            // The account id and type code are passed as the query's bind values.
            emailErrorVO.initQuery(accountId, emailType);

        } else {

            // run failed details
            MigrationErrorDetailsNonAgentVOImpl nonAgentErrorVO =
                (MigrationErrorDetailsNonAgentVOImpl)this.getMigrationErrorDetailsNonAgentVO1();
            if (nonAgentErrorVO == null) {
                throw new OAException("ICX", "FWK_TBX_OBJECT_NOT_FOUND",
                                      new MessageToken[] { new MessageToken("OBJECT_NAME",
                                                                            "MigrationErrorDetailsSummary2VO1") });
            }

            // Clear it
            nonAgentErrorVO.reset();
            // This view takes the same two bind values as the summary branch.
            nonAgentErrorVO.initQuery(accountId, emailType);

        }
        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.endTimedProcedure("EMC#MigrationAMImpl",
                                  "initErrorDetails");
        }
    }

    /**
     * Collects the rows marked with SelectFlag Y from the error view chosen by the same I/D rule
     * as initErrorDetails. It splits their MessageFolderId values into folder ids (type F) and
     * message ids (any other type). Each non-empty group is then passed to its own stored
     * procedure call; with nothing selected, no procedure is called.
     */
    public void retry(String emailType) {

        // Log the time when retry process was initiated.
        OADBTransaction txn = getOADBTransaction();
        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.startTimedProcedure("EMC#MigrationAMImpl",
                                    "retryMessages");
        }
        RowSetIterator it = null;
        Vector retryFolders = new Vector();
        Vector retryMessages = new Vector();
        String status = "";
        String desc = "";

        if (emailType.equals("I") || emailType.equals("D")) {
            //call for email details summary view object

            MigrationErrorDetailsSummaryVOImpl emailErrorVO =
                (MigrationErrorDetailsSummaryVOImpl)this.getMigrationErrorDetailsSummaryVO1();
            MigrationErrorDetailsSummaryVORowImpl oaPRowImpl = null;
            // The iterator named deleteIter is reused or created, reset, walked and then closed.
            // Each call therefore starts from the first row without moving the view's default
            // iterator.
            it = emailErrorVO.findRowSetIterator("deleteIter");
            if (it == null)
                it =
                        emailErrorVO.createRowSetIterator("deleteIter");
            it.reset();
            while (it.hasNext()) {
                oaPRowImpl =
                        (MigrationErrorDetailsSummaryVORowImpl)it.next();
                // Testing with "Y".equals treats a null SelectFlag as not selected.
                if ("Y".equals(oaPRowImpl.getSelectFlag())) {
                    Number messageFolderId =
                        oaPRowImpl.getMessageFolderId();
                    // getMessageFolderType is dereferenced directly, so a selected row with a null
                    // type would throw. F marks a folder id; any other value marks a message id.
                    if (oaPRowImpl.getMessageFolderType().equals("F")) {
                        // The Number id is narrowed to an Integer with intValue before it is
                        // collected.
                        retryFolders.add(new Integer(messageFolderId.intValue()));
                    }

                    else {
                        retryMessages.add(new Integer(messageFolderId.intValue()));
                    }
                }
            }
            it.closeRowSetIterator();
        } //end if 

        /*this view object should be executed whenever mail were sent by non-agents
          and the error details has to be viewed.
         */
        else {

            MigrationErrorDetailsNonAgentVOImpl nonAgentVO =
                (MigrationErrorDetailsNonAgentVOImpl)this.getMigrationErrorDetailsNonAgentVO1();

            MigrationErrorDetailsNonAgentVORowImpl oaPRowImpl = null;
            // The non-agent branch uses the same iterator name, the same selection test and the
            // same F split.
            it = nonAgentVO.findRowSetIterator("deleteIter");
            if (it == null)
                it =
                        nonAgentVO.createRowSetIterator("deleteIter");
            it.reset();
            while (it.hasNext()) {
                oaPRowImpl =
                        (MigrationErrorDetailsNonAgentVORowImpl)it.next();
                if ("Y".equals(oaPRowImpl.getSelectFlag())) {
                    Number messageFolderId =
                        oaPRowImpl.getMessageFolderId();
                    if (oaPRowImpl.getMessageFolderType().equals("F")) {
                        retryFolders.add(new Integer(messageFolderId.intValue()));
                    }

                    else {
                        retryMessages.add(new Integer(messageFolderId.intValue()));
                    }
                }
            }
            it.closeRowSetIterator();
        }
        // Example: selected rows (F, 10), (X, 20), (F, 30) give folderIds {10, 30} and messageIds
        // {20}, in iterator order.
        Integer folderIds[] = new Integer[retryFolders.size()];
        Integer messageIds[] = new Integer[retryMessages.size()];

        //converting vectors into arrays so that should be passed to stored procedures.
        int i = 0;
        for (i = 0; i < retryFolders.size(); i++)
            folderIds[i] = (Integer)retryFolders.elementAt(i);
        for (i = 0; i < retryMessages.size(); i++)
            messageIds[i] = (Integer)retryMessages.elementAt(i);

        // Folders are retried before messages, and an empty group skips its call, so an empty
        // array is never sent. If the folder call throws, the wrapped exception propagates and the
        // message call does not run.
        if (retryFolders.size() > 0)
            retryFolders(folderIds);
        if (retryMessages.size() > 0)
            retryMessages(messageIds);
    }


    /**
     * Calls IEM_MIGRATION_PVT.retry_folders through an anonymous PL/SQL block, passing the folder
     * ids as a JTF_NUMBER_TABLE collection. The OUT values are read into locals after execution.
     */
    private void retryFolders(Integer[] folderId) {
        OADBTransaction txn = getOADBTransaction();
        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.startTimedProcedure("EMC#MigrationAMImpl",
                                    "retryFolders");
        }
        int retryType = 1;
        String prepareFolders = "T";
        String prepareMessages = "T";
        String numMessages = "";
        String numMessagesErrored = "";
        String floodFlag = "";
        int numFolders = 0;
        String numFoldersErrored = "";
        OracleCallableStatement st = null;
        OADBTransaction oaptxn =
            (OADBTransaction)this.getOADBTransaction();

        // The JDBC connection is fetched because ArrayDescriptor and ARRAY need a
        // java.sql.Connection; the statement itself is created by the transaction.
        Connection conn =
            ((OADBTransactionImpl)getTransaction()).getAppsContext().getJDBCConnection();

        try {
            // Binds :1 to :7 map to the procedure's parameters by position. The type notes on each
            // line are what the setters and registerOutParameter calls below must match.
            st =
 (OracleCallableStatement)oaptxn.createCallableStatement("BEGIN " +
                                                         "IEM_MIGRATION_PVT.retry_folders(" +
                                                         " :1," + // IN NUMBER
                                                         " :2," + // IN VARCHAR2
                                                         " :3," + // IN VARCHAR2
                                                         " :4," +
                                                         // IN JTF_NUMBER_TABLE
                                                         " :5," + // OUT VARCHAR2
                                                         " :6," + // OUT NUMBER
                                                         " :7);" + // OUT VARCHAR2
                                                         "END;",
                                                         1);

            // The descriptor looks up the JTF_NUMBER_TABLE collection type in the database by
            // name, so that type must be visible to the connected schema. A failed lookup raises
            // SQLException, which is wrapped below.
            ArrayDescriptor descriptor_oracle_jtf_iem_JTF_NUMBER_TABLE_4 =
                new ArrayDescriptor("JTF_NUMBER_TABLE",
                                    conn);
            // The Integer array elements become the collection's entries in the same order.
            ARRAY oracle_jtf_iem_JTF_NUMBER_TABLE_4 =
                new ARRAY(descriptor_oracle_jtf_iem_JTF_NUMBER_TABLE_4,
                          conn, folderId);

            /* Set the IN arguments */
            st.setInt(1, retryType); // IN NUMBER
            // Parameter 2 gets prepareFolders and parameter 3 gets prepareMessages, both "T",
            // together with retry type 1.
            st.setString(2, prepareFolders); // IN VARCHAR2
            st.setString(3, prepareMessages); // IN VARCHAR2
            st.setARRAY(4, oracle_jtf_iem_JTF_NUMBER_TABLE_4); // IN JTF_NUMBER_TABLE

            /* Register the OUT arguments */
            st.registerOutParameter(5, Types.VARCHAR, 0, 1); // OUT VARCHAR2
            // The four-argument registrations on 5 and 7 are the driver's overload taking a scale
            // and a maximum length: 1 character for parameter 5 and 2000 for parameter 7.
            st.registerOutParameter(6, Types.NUMERIC); // OUT NUMBER
            st.registerOutParameter(7, Types.VARCHAR, 0, 2000); // OUT VARCHAR2

            // Runs the block on the transaction's statement; no commit is issued here.
            st.execute();

            // Read OUT params
            numMessages = st.getString(5);
            // OUT values can only be read after execute has completed without an exception.
            numFolders =
                    st.getInt(6);
            numFoldersErrored = st.getString(7);

        } catch (SQLException sqle) {
            // The exception text is written to diagnostics when that logging level is enabled,
            // then rethrown wrapped in an OAException.
            if (oaptxn.isLoggingEnabled(5)) {
                oaptxn.writeDiagnostics("EMC#MigrationAMImpl",
                                     "retryFolders SQLException : " +
                                     sqle.toString(), 5);
            }
            throw OAException.wrapperException(sqle);
        } finally {
            // The statement is closed whether or not execute failed. An exception thrown from
            // close is wrapped as well, and it replaces any exception already leaving the try
            // block.
            try {
                st.close();
            } catch (Exception se) {
                throw OAException.wrapperException(se);
            }
        }

        // Reached only when the call and the close both succeed, so a failed retry leaves no
        // end-of-timing entry.
        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.endTimedProcedure("EMC#MigrationAMImpl",
                                  "retryFolders");
        }
    } // end retryFolders	

    /**
     * Same sequence as retryFolders, but it calls IEM_MIGRATION_PVT.retry_messages with message
     * ids as the JTF_NUMBER_TABLE argument.
     */
    private void retryMessages(Integer[] messageId) {
        OADBTransaction txn = getOADBTransaction();
        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.startTimedProcedure("EMC#MigrationAMImpl",
                                    "retryMessages");
        }
        int retryType = 1;
        String prepareFolders = "T";
        String prepareMessages = "T";
        String numMessages = "";
        String numMessagesErrored = "";
        String floodFlag = "";
        int numFolders = 0;
        String numFoldersErrored = "";
        OracleCallableStatement st = null;
        OADBTransaction oaptxn =
            (OADBTransaction)this.getOADBTransaction();

        // As in retryFolders, the connection is used only to build the collection descriptor and
        // the array.
        Connection conn =
            ((OADBTransactionImpl)getTransaction()).getAppsContext().getJDBCConnection();

        try {
            st =
 (OracleCallableStatement)oaptxn.createCallableStatement("BEGIN " +
                                                         "IEM_MIGRATION_PVT.retry_messages(" +
                                                         " :1," + // IN NUMBER
                                                         " :2," + // IN VARCHAR2
                                                         " :3," + // IN VARCHAR2
                                                         " :4," +
                                                         // IN JTF_NUMBER_TABLE
                                                         " :5," + // OUT VARCHAR2
                                                         " :6," + // OUT NUMBER
                                                         " :7);" + // OUT VARCHAR2
                                                         "END;",
                                                         1);

            ArrayDescriptor descriptor_oracle_jtf_iem_JTF_NUMBER_TABLE_4 =
                new ArrayDescriptor("JTF_NUMBER_TABLE",
                                    conn);
            ARRAY oracle_jtf_iem_JTF_NUMBER_TABLE_4 =
                new ARRAY(descriptor_oracle_jtf_iem_JTF_NUMBER_TABLE_4,
                          conn, messageId);

            /* Set the IN arguments */
            st.setInt(1, retryType); // IN NUMBER
            // Parameters 2 and 3 receive prepareMessages and then prepareFolders, the reverse of
            // retryFolders. Both hold "T", so the values sent are the same.
            st.setString(2, prepareMessages); // IN VARCHAR2
            st.setString(3, prepareFolders); // IN VARCHAR2

            st.setARRAY(4, oracle_jtf_iem_JTF_NUMBER_TABLE_4); // IN JTF_NUMBER_TABLE

            /* Register the OUT arguments */
            st.registerOutParameter(5, Types.VARCHAR, 0, 1); // OUT VARCHAR2
            st.registerOutParameter(6, Types.NUMERIC); // OUT NUMBER
            st.registerOutParameter(7, Types.VARCHAR, 0, 2000); // OUT VARCHAR2

            // The OUT parameters are registered with the same types and lengths as in
            // retryFolders.
            st.execute();

            // Read OUT params
            numMessages = st.getString(5);
            numFolders =
                    st.getInt(6);
            numFoldersErrored = st.getString(7);

        } catch (SQLException sqle) {
            // Diagnostics and wrapping follow retryFolders, with the method name in the logged
            // text.
            if (oaptxn.isLoggingEnabled(5)) {
                oaptxn.writeDiagnostics("EMC#MigrationAMImpl",
                                     "retryMessages SQLException : " +
                                     sqle.toString(), 5);
            }
            throw OAException.wrapperException(sqle);
        } finally {
            try {
                // As in retryFolders, an exception thrown while closing replaces any earlier one.
                st.close();
            } catch (Exception se) {
                throw OAException.wrapperException(se);
            }
        }

        if (txn.isLoggingEnabled(OAFwkConstants.STATEMENT)) {
            txn.endTimedProcedure("EMC#MigrationAMImpl",
                                  "retryMessages");
        }
    } //end retryMessages()

    /**
     * Container's getter for PreProcessingQueueVO1.
     */
    public PreProcessingQueueVOImpl getPreProcessingQueueVO1() {
        // Each getter looks up the instance by name and casts it. findViewObject returns null when
        // the module has no instance of that name, and the callers' null checks catch that case.
        return (PreProcessingQueueVOImpl)findViewObject("PreProcessingQueueVO1");
    }

    /**
     * Container's getter for OutboxProcessorQueueVO1.
     */
    public OutboxProcessorQueueVOImpl getOutboxProcessorQueueVO1() {
        return (OutboxProcessorQueueVOImpl)findViewObject("OutboxProcessorQueueVO1");
    }

    /**
     * Container's getter for MigrationSummaryVO1.
     */
    public MigrationSummaryVOImpl getMigrationSummaryVO1() {
        return (MigrationSummaryVOImpl)findViewObject("MigrationSummaryVO1");
    }

    /**
     * Container's getter for MigrationSummaryStatusVO1.
     */
    public MigrationSummaryStatusVOImpl getMigrationSummaryStatusVO1() {
        return (MigrationSummaryStatusVOImpl)findViewObject("MigrationSummaryStatusVO1");
    }

    /**
     * Container's getter for MigrationSummaryTotalVO1.
     */
    public MigrationSummaryTotalVOImpl getMigrationSummaryTotalVO1() {
        return (MigrationSummaryTotalVOImpl)findViewObject("MigrationSummaryTotalVO1");
    }

    /**
     * Container's getter for MigrationSummaryMigratedVO1.
     */
    public MigrationSummaryMigratedVOImpl getMigrationSummaryMigratedVO1() {
        return (MigrationSummaryMigratedVOImpl)findViewObject("MigrationSummaryMigratedVO1");
    }

    /**
     * Container's getter for MigrationSummaryErrorVO1.
     */
    public MigrationSummaryErrorVOImpl getMigrationSummaryErrorVO1() {
        return (MigrationSummaryErrorVOImpl)findViewObject("MigrationSummaryErrorVO1");
    }

    /**
     * Container's getter for MigrationDetailsVO1.
     */
    public MigrationDetailsVOImpl getMigrationDetailsVO1() {
        // Callers in this class use this instance only through the base view object type.
        return (MigrationDetailsVOImpl)findViewObject("MigrationDetailsVO1");
    }

    /**
     * Container's getter for MigrationDetailsTotalVO1.
     */
    public MigrationDetailsTotalVOImpl getMigrationDetailsTotalVO1() {
        return (MigrationDetailsTotalVOImpl)findViewObject("MigrationDetailsTotalVO1");
    }

    /**
     * Container's getter for MigrationDetailsStatusVO1.
     */
    public MigrationDetailsStatusVOImpl getMigrationDetailsStatusVO1() {
        return (MigrationDetailsStatusVOImpl)findViewObject("MigrationDetailsStatusVO1");
    }

    /**
     * Container's getter for MigrationDetailsCountVO1.
     */
    public MigrationDetailsCountVOImpl getMigrationDetailsCountVO1() {
        return (MigrationDetailsCountVOImpl)findViewObject("MigrationDetailsCountVO1");
    }

    /**
     * Container's getter for MigrationDetailsMigratedVO1.
     */
    public MigrationDetailsMigratedVOImpl getMigrationDetailsMigratedVO1() {
        return (MigrationDetailsMigratedVOImpl)findViewObject("MigrationDetailsMigratedVO1");
    }

    /**
     * Container's getter for MigrationDetailsErrorVO1.
     */
    public MigrationDetailsErrorVOImpl getMigrationDetailsErrorVO1() {
        return (MigrationDetailsErrorVOImpl)findViewObject("MigrationDetailsErrorVO1");
    }

    /**
     * Container's getter for MigrationDetailsPVO1.
     */
    public MigrationDetailsPVOImpl getMigrationDetailsPVO1() {
        // The details methods use this instance through the base view object type and read only
        // its first row.
        return (MigrationDetailsPVOImpl)findViewObject("MigrationDetailsPVO1");
    }

    /**
     * Container's getter for MigrationErrorDetailsSummaryVO1.
     */
    public MigrationErrorDetailsSummaryVOImpl getMigrationErrorDetailsSummaryVO1() 
    {
        return (MigrationErrorDetailsSummaryVOImpl)findViewObject("MigrationErrorDetailsSummaryVO1");
    }

    /**
     * Container's getter for MigrationErrorDetailsNonAgentVO1.
     */
    public MigrationErrorDetailsNonAgentVOImpl getMigrationErrorDetailsNonAgentVO1() 
    {
        return (MigrationErrorDetailsNonAgentVOImpl)findViewObject("MigrationErrorDetailsNonAgentVO1");
    }

    /**
     * Container's getter for MigrationSummaryFolderVO1.
     */
    public MigrationSummaryFolderVOImpl getMigrationSummaryFolderVO1() {
        return (MigrationSummaryFolderVOImpl)findViewObject("MigrationSummaryFolderVO1");
    }

    /**
     * Container's getter for MigrationDetailsFolderVO1.
     */
    public MigrationDetailsFolderVOImpl getMigrationDetailsFolderVO1() {
        return (MigrationDetailsFolderVOImpl)findViewObject("MigrationDetailsFolderVO1");
    }

    /**
     * Container's getter for HistoricalEmailsDateVO1.
     */
    public HistoricalEmailsDateVOImpl getHistoricalEmailsDateVO1() {
        // Only init uses this instance, where it is reset and queried without bind values.
        return (HistoricalEmailsDateVOImpl)findViewObject("HistoricalEmailsDateVO1");
    }
}
