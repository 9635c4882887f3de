package oracle.apps.iem.solo.kb;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import oracle.apps.fnd.util.dateFormat.OracleDateFormat;
import oracle.apps.iem.solo.agent.AgentSession;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.amv.ServletDownloader;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.infrastructure.SecurityUtil;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * The KBase class houses several knowledge base utility functions.
 *
 */
public class KBase {

  /**
   * Returns the text path of a categoryID to its highest level ancestor.
   *
   * @param categoryID
   *          category ID
   * @returns string concatenation using the delimiter ">"
   */
  public String getHierarchyHTML(String categoryID) throws Exception {

    // Returns "" for a null, empty or non-numeric ID, or when no hierarchy is found; this method
    // never throws for those inputs.
    Vector parents = new Vector();
    String[] catInfo = null;
    Integer catInt = null;
    StringBuffer sb = new StringBuffer();

    if ((categoryID != null) && (categoryID.length() > 0)) {
      try {
        // A non-numeric ID leaves catInt null, which skips the hierarchy lookup below.
        catInt = new Integer(Integer.parseInt(categoryID));
      } catch (NumberFormatException nfe) {
        // just keep going...do nothing
      }

      try {
        if (catInt != null) {
          parents = (Vector) getCategoryParentHierarchy(catInt);
        }
      } catch (Exception ee) {
        // A failed lookup is treated like an empty hierarchy, so the caller gets "" and no
        // exception.
        parents = null;
      }

      if ((parents != null) && (parents.size() > 0)) {
        // Element 0 is the category itself and the last element is the top ancestor. Walking down
        // to index 1 prints the ancestors from the top first. For example, [A, B, C] gives "C > B
        // > " here, and A is appended at the end to make "C > B > A".
        for (int i = parents.size() - 1; i >= 1; i--) {
          catInfo = (String[]) parents.elementAt(i);
          sb.append(  catInfo[3] + " > ");
        } // end--for(i...

        // set catInfo to the header category
        if (parents != null) {
          catInfo = (String[]) parents.elementAt(0);
        }

      } // end - if(parents...

      if (catInfo != null) {
        sb.append(catInfo[3]);
      } else {
        sb.append("");
      }

    } // end--if ((categoryID ..

    return sb.toString();
  } // end--getHierarchyHTML() method


  /**
   * a method for downloading binary attachment files directly from the CRM
   * database
   *
   * @param fileID
   *          fileID to be downloaded
   * @param response
   *          (HttpServletResponse) sent in from the servlet calling this method
   */
  public void downloadFile(String fileID, javax.servlet.http.HttpServletResponse response) throws Exception {

    OracleConnection dbconn = null;
    ServletDownloader sDownloader = new ServletDownloader();

    try {
      dbconn = (OracleConnection) TransactionScope.getConnection();
      // The file ID is passed in encrypted form to downloadSecuredFile, not as plain text.
      sDownloader.downloadSecuredFile(dbconn, SecurityUtil.encrypt(fileID),
          response, response.getOutputStream());
    } finally {
      if (dbconn != null) {
        TransactionScope.releaseConnection(dbconn);
        dbconn = null;
      }
    }
  } // end-- downloadFile() --


  /**
   * Description:  Get content type of each file attached to an item
   *
   * @param docID
   *                       the item/document ID
   * @returns content type of each file attached to the item
   */
  public Hashtable getItemContentTypes(String docID) {

    Hashtable h = new Hashtable();

    String sqlstr = "SELECT    a.file_id, "
                  + "f.file_content_type "
                  + "FROM      jtf_amv_attachments_v a, "
                  + "fnd_lobs f "
                  + "WHERE     a.attachment_used_by_id = :1 "
                  + "AND       a.file_id = f.file_id ";

    OracleConnection dbconn = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet orset = null;

    try {
      dbconn = (OracleConnection) TransactionScope.getConnection();
      pstmt = (OraclePreparedStatement) dbconn.prepareStatement(sqlstr);
      pstmt.setInt(1, Integer.parseInt(docID));
      // 2 and 12 are the java.sql.Types codes for NUMERIC and VARCHAR; the content type is defined
      // with a maximum length of 256.
      pstmt.defineColumnType(1, 2); // FILE_ID
      pstmt.defineColumnType(2, 12, 256); // FILE_CONTENT_TYPE
      orset = (OracleResultSet) pstmt.executeQuery();
      String fileContentType = "";

      while (orset.next()) {
        fileContentType = orset.getString(2);

        // Hashtable rejects null values, so a missing content type is stored as "".
        if (fileContentType == null) {
          fileContentType = "";
        }
        // Keys are file IDs as Integer. If a file ID appears more than once, the last row read
        // wins.
        h.put(new Integer(orset.getInt(1)), fileContentType);
      }

    } catch (Exception e) {
      // Errors, including a non-numeric docID, are only logged. The caller then gets whatever rows
      // were read before the failure, possibly an empty table.
      EMCLogger.out("Failed to get file content types for itemID = " + docID + "\n" + e.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getItemContentTypes");

    } finally {
      try {
        if (dbconn != null) {
          TransactionScope.releaseConnection(dbconn);
          dbconn = null;
        }
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
        if (orset != null) {
          orset.close();
          orset = null;
        }
      } catch (Exception ec) {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + ec.toString()
            + "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION, "oracle.apps.iem.solo.kb.KBase --> getItemContentTypes");
      }
    } // end--try

    return h;
  }  // end--getItemContentTypes() method


  /**
   * Description:  Return AmvCatOwner
   *
   *
   * @param catID
   * @returns the category owner
   */
  public String getCategoryOwner(String catID) throws Exception {

    // Stays "" when no category row matches or created_by is null.
    String amvCatOwner = "";

    OracleConnection dbconn = null;
    OraclePreparedStatement pstmt = null;
    OracleResultSet orset = null;
    String usql = "SELECT created_by "
                + "FROM amv_c_categories_vl "
                + "WHERE  channel_category_id = :1 ";

    try {
      dbconn = (OracleConnection) TransactionScope.getConnection();
      // execute stmt
      pstmt = (OraclePreparedStatement) dbconn.prepareStatement(usql);
      pstmt.setInt(1, Integer.parseInt(catID));
      pstmt.defineColumnType(1, 2);
      orset = (OracleResultSet) pstmt.executeQuery();

      if (orset.next()) {
        amvCatOwner = orset.getString(1);
        if (amvCatOwner == null) {
          amvCatOwner = "";
        }
      } // end--if-then
    } catch (Exception e) {
      EMCLogger.out("!!FAILED TO GET CATEGORY OWNER FOR CATID = " + catID + "\n" + e.toString());
      // Unlike getItemContentTypes, a failure here is rethrown to the caller after logging.
      throw e;
    } finally {
      try {
        if (dbconn != null) {
          TransactionScope.releaseConnection(dbconn);
          dbconn = null;
        }
        if (pstmt != null) {
          pstmt.close();
          pstmt = null;
        }
        if (orset != null) {
          orset.close();
          orset = null;
        }
      } catch (Exception ec) {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + ec.toString()
            + "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION, "oracle.apps.iem.solo.kb.KBase --> getCategoryOwner");
      }
    } // end--try

    return amvCatOwner;
  } // end--getCategoryOwner() method


  /**
   * Reformats a date given as dd-MMM-yyyy into the default date format
   * preference; returns the input unchanged if it cannot be parsed.
   */
  public static String formatdate(String odate) throws Exception {

    String sDateFormat = GeneralPreference.getDefaultDateFormat();

    Date date = null;
    // MMM is parsed with the default locale, so month abbreviations must match that locale.
    SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy");

    try {
      date = f.parse(odate);
    } catch (Exception e) {
      // Input that does not parse, including null, is returned as given.
      return odate;
    }

    OracleDateFormat formatter;

    try {
      formatter = new OracleDateFormat(sDateFormat);
    } catch (Exception e) {
      // Used when the preferred date format cannot be built.
      formatter = new OracleDateFormat("DD-MON-RRRR");
    }

    return formatter.format(date);
  }  //end-- formatdate()


  /** this method will try to do a direct merge action if all the merge conditions are satisfied
   *  this method will
   *  - take the merge field values from the incoming request (parameters prefixed
   *    with --REQ-- or --OPT--)
   *    OR
   *  - use the agent session values
   *  - if a required field has no value, no merge is done and false is returned
   */
  public boolean directMergeAction(HttpServletRequest request,AgentSession session, KItem item) throws Exception {

    EMCLogger.out( "[KBase.java]in directMergeAction");
    boolean mergeOK = false;
    try {
      //check if the kitem or agent session is null
      if ((item == null) || (session == null)) {
        EMCLogger.out( "[KBase.java] directMergeAction returning false as kItem or agent is null");
        return false;
      }


      // check if merge has already happened
      if (item.getMergeSuccess()) {
        // A merge that already succeeded is not repeated and counts as success.
        return true;
      }


      // The item is set on the session before any early return below, so the session holds it even
      // when there is nothing to merge.
      session.setDocument(item);

      // check if this kitem does not contain any merge fields [Required or Optional]
      if (!item.hasMergeFields()) {
        // Items without merge fields need no data and always count as merged.
        return true;
      } else {
        EMCLogger.out( "[KBase.java] directMergeAction else block");
        Vector mrgFldReq = item.getRequiredMergeFields();
        if (mrgFldReq == null) {
          mrgFldReq = new Vector();
        }

        Vector mrgFldOpt = item.getOptionalMergeFields();
        if (mrgFldOpt == null) {
          mrgFldOpt = new Vector();
        }

        Vector mrgValues = new Vector();
        int mrreq = 0;
        int mropt = 0;

        EMCLogger.out( "[KBase.java] directMergeAction else block 111");
        // merge values are taken from the agent if not in the http request
        setMergeFieldValueList(session);

        {
          int fieldLength = mrgFldReq.size();
          EMCLogger.out( "[KBase.java] fieldLength ="+fieldLength);
          Hashtable tempHash = new Hashtable();

          for (int i = 0; i < fieldLength; i++) {
            String s = (String) mrgFldReq.elementAt(i);
            // The session value is the default; a request parameter named "--REQ--" plus the field
            // name overrides it.
            String fieldValue = getMergeFieldValue(s);

            if (request != null) {
              request.getParameter("--REQ--" + s);
              fieldValue = IEMUtil.getParameter(request, "--REQ--" + s, fieldValue);
            }

            // Empty values are not added. That makes mrgValues shorter than mrgFldReq, which the
            // size check below relies on.
            if ((fieldValue != null) && (fieldValue.length() > 0)) {
              mrgValues.addElement(fieldValue);
            }
          }

          // merge only if every required merge field has a value
          if (fieldLength == mrgValues.size()) {
            // create a temp hash to store MRG names and values
            for (int i = 0; i < fieldLength; i++) {
              tempHash.put((String) mrgFldReq.elementAt(i), (String) mrgValues.elementAt(i));
            }

            // now check for optional MRG fields to see if we can find some values
            int optLength = mrgFldOpt.size();

            for (int i = 0; i < optLength; i++) {
              String s = (String) mrgFldOpt.elementAt(i);
              String fieldValue = getMergeFieldValue(s);

              // Optional values follow the same rule, with the "--OPT--" prefix instead.
              if (request != null) {
                request.getParameter("--OPT--" + s);
                fieldValue = IEMUtil.getParameter(request, "--OPT--" + s, fieldValue);
              }

              // Optional fields without a value are left out of the map instead of blocking the
              // merge.
              if ((fieldValue != null) && (fieldValue.length() > 0)) {
                tempHash.put(s, fieldValue);
              }
            }

            String mrgDataNotFound = "Merge Field Data Not Found";

            // mergeWithData receives this text as the placeholder for fields not found.
            mergeOK = item.mergeWithData(tempHash, null, mrgDataNotFound);
          }
        }
      } // end - if(item.hasMergeFields...

    } catch (Exception e) {
      EMCLogger.out( "[KBase.java] catch an exception in directMergeAction");
      // this method is exception tolerant
      EMCLogger.out(  "Failed in Knowledge Base direct Merge Action ( MES Item = " +
          item.getItemName() + ")\n" + e);
      // Any failure is logged and reported as false rather than thrown. item is non-null here
      // because of the check above.
      mergeOK = false;
    }

    return mergeOK;
  }


  /**
   * Same as the three-argument form, using only agent session values.
   */
  public boolean directMergeAction(AgentSession session, KItem item) throws Exception {
    return directMergeAction(null, session, item);
  }

  public void recordMergeAction(HttpServletRequest req,
      AgentSession session, KItem item, String actionUrl) {
    OracleConnection con = null;
    // Each statistic defaults to -1 or "" and keeps that default when it cannot be computed, so
    // the usage row is still written.
    long rtMediaID = -1;

    //// Attempt to get mediaID from agent session
    try {
      rtMediaID = session.getRTmediaID();
    } catch (Exception e) {
      EMCLogger.out( "(KBase:recordMergeAction) ERROR: Agent Session could NOT provide rt_mediaID");
    }

    String workmode = "";
    long itemID = -1;
    String catMatch = "";
    String repositoryID = "";

    try {
      repositoryID = item.getRepository().trim();
    } catch (Exception e) {
      EMCLogger.out( "(KBase:recordMergeAction) ERROR: Knowledge Base Item could" + e.toString(), EMCLogger.ERROR,
          "recordMergeAction");
    }

    long amvCategoryID = -1;
    String inserted = "";
    String topRankedIntent = "";
    long topRankedIntentID = -1;
    String docSuggested = "";
    String topRankedIntentMatch = "";
    String docRankedIntent = "";
    long docRankedIntentID = -1;
    int docIntentScore = -1;
    int docIntentRanking = -1;
    int docRanking = -1;
    int docIntentDocScore = -1;
    long accountID = -1;
    // Always "N" in this method.
    String replyrespond = "N";

    try {
      con = (OracleConnection) TransactionScope.getConnection();

      // determine compose/reply from agent session
      if (session == null) {
        EMCLogger.out( "(KBase:recordMergeAction) ERROR: Agent Session is NULL");
      } else if (session.getWorkMode().equals("compose")) {
        // The workmode flag is "N" for compose and "Y" for reply. Any other mode leaves it "",
        // which also skips the suggested-document step below.
        workmode = "N";
      } else if (session.getWorkMode().equals("reply")) {
        workmode = "Y";
      } else {
        EMCLogger.out( "(KBase:recordMergeAction) ERROR: Could not determine whether compose or reply ?????????????????????????????");
      }

      String accountIDString = "";

      try {
        accountIDString = session.getBigAccountID().trim();
        accountID = Long.parseLong(accountIDString);
      } catch (Exception e) {
        EMCLogger.out( "(KBase:recordMergeAction) Error computing Account ID " + e.toString());
      }


      // Extract item id from item object
      String itemIDString = "";

      try {itemIDString = item.getItemID();} catch (Exception e) {
        // If the item cannot supply its ID, the request's itemID parameter is used, defaulting to
        // "-1".
        itemIDString = IEMUtil.getParameter(req, "itemID", "-1");}

      try {
        itemID = Long.parseLong(itemIDString);
      } catch (Exception e) {
        EMCLogger.out( "(KBase:recordMergeAction) Error computing item ID " + e.toString());
      }

      // Compute merge action
      if (actionUrl.indexOf("act=kbinsert") > -1) {
        // "Y" means the document was inserted into the message, "N" means it was attached. Other
        // URLs leave the flag "".
        inserted = "Y";
      } else if (actionUrl.indexOf("act=kbattach") > -1) {
        inserted = "N";
      } else {
        EMCLogger.out( "(KBase:recordMergeAction) Could not determine whether document was INSERTED or ATTACHED !!!!!!!!!!!!!!!!!!!!");
      }

            /* Take CategoryID from Request, only for MES items */
      if (repositoryID.equals("MES")) {
        // For MES items the category comes from the request first, then from a lookup by item ID,
        // and finally falls back to "-1".
        String catID = IEMUtil.getParameter(req, "catID", "");

        if (catID.equals("")) {
          catID = getCategoryID(itemIDString);
        }

        if (catID.equals("")) {
          catID = "-1";
          EMCLogger.out( "(KBase:recordMergeAction) Could not find category for MES item ID !!! " + itemIDString);
        }

        // catMatch records whether the document came from the session's template category.
        if (session.getTemplateCategoryID().trim().equals(catID)) {
          catMatch = "Y";
        } else {
          catMatch = "N";
        }

        try {
          amvCategoryID = Long.parseLong(catID);
        } catch (Exception e) {
          EMCLogger.out( "(KBase:recordMergeAction)Error computing category ID " + e.toString());
        }
      }

            /* ONLY COLLECT SUGGESTED DOCS AND INTENTS IF THE EMAIL IS A REPLY */

      if (workmode.equals("Y")) {
        docSuggested = "N";

        String suggestedDocs = "";

        String originalEmail = "";

        try {
          originalEmail = session.getImMsgID();
        } catch (Exception e) {
          originalEmail = IEMUtil.getParameter(req, "imMsgID", "");
        }

        // Get classifications/intents and suggestedDocs
        Vector classifications = new Vector();

        try {
          classifications = getClassificationList(originalEmail, accountIDString);
        } catch (Exception e) {
          EMCLogger.out( "(KBase:recordMergeAction) N O  CLASSIFICATIONS FOUND" + e.toString());
          EMCLogger.out("ERROR Getting classification List...imMsgID = " + originalEmail + ", accountID = " + accountIDString);
        }

        int classNum = 0;

        if (classifications != null) {
          classNum = classifications.size();
        }

        // With an empty classification list, suggestions are fetched for intent "0". A null list
        // leaves classNum at 0, so neither branch does any work.
        if ((classifications != null) && (classNum == 0)) {
          Vector suggestedDocsList = getSuggestedResponseList("0", originalEmail, accountIDString);
          int sizeList = 0;

          if (suggestedDocsList != null) {
            sizeList = suggestedDocsList.size();
          }

          for (int x = 0; x < sizeList; x++) {
            KItem docItem = (KItem) suggestedDocsList.elementAt(x);
            String contentID = docItem.getItemID();

            if (contentID.trim().equals(itemIDString)) {
              docSuggested = "Y";
              break;
            }
          }
        } else {
          for (int j = 0; j < classNum; j++)
          {
            Classification c = (Classification) classifications.elementAt(j);
            String currentIntentID = c.getID();

            String currentIntentName = c.getName();

            String currentIntentScore = c.getScore();

            // Classifications are taken as ordered by rank, so the first one is the top-ranked
            // intent.
            if (j == 0) {
              topRankedIntent = currentIntentName;

              try {
                topRankedIntentID = Long.parseLong(currentIntentID);
              } catch (Exception e) {
                EMCLogger.out( "(KBase:recordMergeAction) Error computing top ranked intent a.k.a. classification)" +
                               e.toString());
              }
            }

            Vector suggestedDocsList = getSuggestedResponseList(currentIntentID, originalEmail, accountIDString);

            int sizeList = 0;

            if (suggestedDocsList != null) {
              sizeList = suggestedDocsList.size();
            }

            for (int x = 0; x < sizeList; x++) {
              KItem docItem = (KItem) suggestedDocsList.elementAt(x);
              String contentID = docItem.getItemID();

              if (contentID.trim().equals(itemIDString)) {
                String currentDocScore = docItem.getScore();
                docSuggested = "Y";
                // Set doc ranking/intent ranking
                docIntentRanking = j + 1;
                docRanking = x + 1;
                docRankedIntent = currentIntentName;

                try {
                  docRankedIntentID = Long.parseLong(currentIntentID);
                  // If the intent ID cannot be parsed, the scores keep -1. docRankedIntentID also
                  // stays -1, which can still match a top intent ID that is also -1.
                  docIntentDocScore = Integer.parseInt(currentDocScore);
                  docIntentScore = Integer.parseInt(currentIntentScore);
                } catch (Exception e) {
                  EMCLogger.out( "(KBase:recordMergeAction) Error computing doc intent ID, intent score or document score " +
                                 e.toString());
                }

                if (topRankedIntentID == docRankedIntentID) {
                  topRankedIntentMatch = "Y";
                } else {
                  topRankedIntentMatch = "N";
                }
              }
            }
          }
        }
      }

      // A failure here or earlier is only logged, so recording never disturbs the caller.
      insertDocUsageStat(con, rtMediaID, workmode, itemID, catMatch, repositoryID, amvCategoryID, inserted, topRankedIntent, topRankedIntentID, docSuggested, topRankedIntentMatch, docRankedIntent, docRankedIntentID, docIntentScore, docIntentRanking, docRanking, docIntentDocScore, accountID, replyrespond);
    } catch (Exception e) {
      EMCLogger.out( "(KBase:recordMergeAction) E R R O R  " + e.toString());
    } finally {
      try {
        if (con != null) {
          TransactionScope.releaseConnection(con);
          con = null;
        }
      } catch (Exception ec) {
        EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + ec.toString() +
                      "\nThis may cause cursor leak.  Call System Administrator.",
                      EMCLogger.INFORMATION, "oracle.apps.iem.solo.kb.KBase --> recordMergeAction");
      }
    } // end--try
  } // end of recordMerge action
} // end of class KBase
