package oracle.apps.iem.solo.kb;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import oracle.apps.fnd.common.LookupObject;
import oracle.apps.fnd.common.Lookups;
import oracle.apps.iem.solo.agent.AccountProfile;
import oracle.apps.iem.solo.agent.Agent;
import oracle.apps.iem.solo.agent.AgentSession;
import oracle.apps.iem.solo.agent.HomePageBean;
import oracle.apps.iem.solo.customer.CustomerDetail;
import oracle.apps.iem.solo.customer.CustomerInfo;
import oracle.apps.iem.solo.dbbase.IemEClassificationPub;
import oracle.apps.iem.solo.dbbase.IemKnowledgebasePub;
import oracle.apps.iem.solo.mail.BasicMessage;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.iem.solo.util.MCParameters;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.session.FWAppsContext;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;

public class KBase
{
	/**
	 * getClassificationList sets this flag. It selects which getSuggresponseDtl overload is used.
	 */
	public    boolean	  m_listAlternateSuggestedResponses = false;

 


	/**
	 * This is an out parameter for getclassification. It is a one-element array so the called
	 * procedure can write a value back into it. It keeps the last value written between calls.
	 */
	private   BigDecimal[]    m_class_category_id      = { null };
 
	private   Hashtable	  m_mergeFieldValueList     = new Hashtable();
	private   Hashtable	  m_lookupObjects           = new Hashtable();

 

	//===========================================================
	//	METHOD
	//
	//	getSuggestedResponseList	(Connection aConn, 
	//						int itemType, 
	//						int messageID, 
	//						int contentItemID)
	//
	//===========================================================

	/**
	 * Return a Vector containing objects of class
	 * oracle.apps.iem.solo.kb.KItem
	 */
	public Vector getSuggestedResponseList	(Connection aConn, 
							int itemType, 
							int messageID, 
							int contentItemID)
		throws Exception
	{
		// These placeholders are out parameters for the procedure call. The error values written
		// into them are not read afterwards.
		String[]		out_error_message = { "Empty" };
	      	BigDecimal[]		out_error_code = { new BigDecimal(0.0) };
	      	String[]		out_error_text = { "Empty" };
        	BigDecimal		lValidate = new BigDecimal (1.0);
        	// messageID is passed to the procedure as a category id string, and contentItemID as
        	// the maximum record count.
        	BigDecimal 		categoryId = new BigDecimal (messageID);
	      	BigDecimal 		maxRecords = new BigDecimal (contentItemID);

		IemKnowledgebasePub.EmsgrespRec[][] mhaccRecArrs = 
			new IemKnowledgebasePub.EmsgrespRec[1][];
		
		// This takes the overload without an item type when a prior getClassificationList call set
		// the flag; otherwise itemType is passed as well. Both calls fill mhaccRecArrs[0] through
		// the one-element out array.
		if (m_listAlternateSuggestedResponses)
		{
			IemKnowledgebasePub.getSuggresponseDtl ((OracleConnection)aConn, lValidate,
							             "F",
							             "F", 
							             maxRecords,
							             categoryId .toString(),
							             out_error_message, 
							             out_error_code, 
							             out_error_text, 
							             mhaccRecArrs);
		}
		else
		{
			IemKnowledgebasePub.getSuggresponseDtl ((OracleConnection)aConn, lValidate,
							             "F",
							             "F", 
							             maxRecords,
							             categoryId .toString(),
							             new BigDecimal (itemType),
							             out_error_message, 
							             out_error_code, 
							             out_error_text, 
							             mhaccRecArrs);
		}
   
		// must sort the suggested responses
		// by highest score first
		IemKnowledgebasePub.EmsgrespRec[] mhaccRecs = mhaccRecArrs[0];
		// This is a selection-style exchange sort, descending by score, done in place on
		// mhaccRecArrs[0]. The loop below reads that same array, so it sees the sorted order. Each
		// score string is parsed with Float, so a null or non-numeric score throws out of this
		// method. Equal scores are not swapped.
		for(int i = 0; i < mhaccRecs.length; i++)
		{
			for(int j = i + 1; j < mhaccRecs.length; j++)
			{
				if ((new Float(mhaccRecs[i].score)).floatValue() < (new Float(mhaccRecs[j].score)).floatValue())
				{
					IemKnowledgebasePub.EmsgrespRec temp = mhaccRecs[i];
					mhaccRecs[i] = mhaccRecs[j];
					mhaccRecs[j] = temp;
				}
			}
		}
    
		Vector resVector = new Vector();
     
		for (int j = 0; j < mhaccRecs.length; j++)
		{
			String docID = mhaccRecArrs[0][j].document_id;
			String title = mhaccRecArrs[0][j].document_title;
			String score = mhaccRecArrs[0][j].score;
			String repos = mhaccRecArrs[0][j].kb_repository_name;
			String categ = mhaccRecArrs[0][j].kb_category_name;
			String link = mhaccRecArrs[0][j].url;

			// Titles are HTML-escaped because they are displayed on an HTML page.
			title = IEMUtil.escapeHTML (title);

			KItem aKey = new KItem (docID, title, score, repos, categ, link);
			resVector.addElement(aKey);
    		}

    		return (resVector);

	} //getSuggestedResponseList

 
	  //=========================================================
	  //  METHOD
	  //    getClassificationList (String agntClassif, 
	  //			 String classMaxRecordsProp)
	  // Purpose:
	  //   Return a Vector containing objects of class
	  //   oracle.apps.iem.solo.kb.Classification
	  //=========================================================
	public Vector getClassificationList (String agntClassif,
	String classMaxRecordsProp)
		throws Exception
	{
		Connection aConn = null;
		Vector resVector = null;

		try
		{
			aConn = (OracleConnection) TransactionScope.getConnection();
			// Both strings must parse as ints, or NumberFormatException is thrown before the query
			// runs. The connection is still released in the finally block.
			resVector = getClassificationList (aConn,
							Integer.parseInt(agntClassif),
							Integer.parseInt(classMaxRecordsProp));
		}
		finally
		{
			// The connection is returned to the TransactionScope whether or not the lookup throws.
			if (aConn != null)
			{
				TransactionScope.releaseConnection(aConn);
				aConn = null;
			}
		}

		return (resVector);

	} //getClassificationList
   
 
	//=========================================================
	//	METHOD
	//		getClassificationList(Connection aConn, 
	//					int agntClassif,
	//					int classMaxRecordsProp)
	//
	// Purpose:
	//	Return a Vector containing objects of class
	//	oracle.apps.iem.solo.kb.Classification
	//=========================================================

	public Vector getClassificationList (Connection aConn, 
	                                     int agntClassif, 
					     int classMaxRecordsProp) 
		throws SQLException
	{

		Vector resVector = null;
		String[]    out_error_message = { "Empty" };
      		BigDecimal[]   out_error_code = { new BigDecimal(0.0) };
      		String[]    out_error_text = { "Empty" };
        	BigDecimal  lValidate = new BigDecimal(1.0);
 		BigDecimal  classMaxRecords = new BigDecimal (classMaxRecordsProp);
      		BigDecimal  lClassCategID = new BigDecimal (agntClassif);

		IemEClassificationPub.EmclassRecTyp[][] mhaccRecArrs =
	     		new IemEClassificationPub.EmclassRecTyp[1][];

		IemEClassificationPub.getclassification ((OracleConnection)aConn,
						  lValidate,
			                          "F",
			                          "F",
			                          classMaxRecords,
			                          lClassCategID,
			                          m_class_category_id,
			                          mhaccRecArrs,
			                          out_error_message,
			                          out_error_code,
			                          out_error_text);

 
		// A non-null category id coming back means the classification was resolved by category
		// rather than by scored matches. The flag switches later getSuggestedResponseList calls to
		// the overload without an item type, and the caller gets an empty list. The flag is never
		// reset here, so it stays set for the life of this object.
		if (m_class_category_id[0] != null)
		{
			m_listAlternateSuggestedResponses = true;
	   		resVector = new Vector();
			return (resVector);
		}
	   
		// must sort the list of classifications
		// by highest score first
		IemEClassificationPub.EmclassRecTyp[] mhaccRecs = mhaccRecArrs[0];
		for(int i = 0; i < mhaccRecs.length; i++)
		{
			for(int j = i + 1; j < mhaccRecs.length; j++)
			{
				// Scores are compared by their integer part only, so 87.9 and 87.2 count as equal
				// and keep their relative position.
				if ((new Float(mhaccRecs[i].score.intValue())).floatValue() < (new Float(mhaccRecs[j].score.intValue())).floatValue())
				{
					IemEClassificationPub.EmclassRecTyp temp = mhaccRecs[i];
					mhaccRecs[i] = mhaccRecs[j];
					mhaccRecs[j] = temp;
				}
			}
		}

 
		resVector = new Vector();
 
		for (int i = 0; i < mhaccRecs.length; i++)
		{
			String classID = mhaccRecArrs[0][i].classification_id.toString();
			String classVal = mhaccRecArrs[0][i].classification;
			// The score is rounded up to a whole number and capped at 100, and the decimal part is
			// removed from the text. For example, 42.3 becomes ceil 43.0, which becomes "43.0" and
			// then "43"; 130.2 becomes 100.
			double scoreFloat = Math.ceil((new Double(mhaccRecArrs[0][i].score.floatValue())).doubleValue());
                        if (scoreFloat > 100) scoreFloat = 100; // scores are capped at 100
			String scoreStr = String.valueOf(scoreFloat);
			int dotIndex = scoreStr.indexOf(".");
			if (dotIndex != -1) scoreStr = scoreStr.substring(0, dotIndex);
		 
			// Classification names are HTML-escaped for the same reason.
			classVal = IEMUtil.escapeHTML (classVal);
		 
			Classification aKey = new Classification (classID, classVal, scoreStr);
			resVector.addElement(aKey);
		}

		return (resVector);

	}  // getClassificationList
 


      public void setMergeFieldValueList(AgentSession lAgentSession)
      {
	

        // Without a session there is nothing to merge, and the existing values are left as they
        // are.
        if (lAgentSession == null) return;
	   
        // Any exception stops filling at that point and is only logged. Fields put in before the
        // failure stay in the map.
        try
	{
		BasicMessage inbMsg = null;
		
	     String imMsgId = "";

	    String res = HomePageBean.getUserFullName();
        // Hashtable rejects null values, so each value is checked before put. Where no check is
        // done below, a null getter result throws NullPointerException and ends the filling
        // through the outer catch.
        if (res != null) m_mergeFieldValueList.put ("AD_USER_FULL_NAME", res);

        res = HomePageBean.getUserName();
        if (res != null) m_mergeFieldValueList.put ("AD_USER_NAME", res);

        res = lAgentSession.getSrNumber();
        // The SR number is always present as a key, with an empty string when the session has
        // none.
        if (res == null) res = "";
        m_mergeFieldValueList.put ("SR_NUMBER", res);
        
        String cusId = lAgentSession.getCustomerID();
        String conId = lAgentSession.getContactID();
        // "-1" is the value passed when there is no customer or contact id.
        if (cusId == null) cusId = "-1";
        if (conId == null) conId = "-1";
	    
        CustomerDetail custDetail = new CustomerDetail ();
        CustomerInfo custInfo = new CustomerInfo ();
        custInfo = custDetail.getCustomerInfo(cusId, conId);
        if (custInfo != null)
        {
            // Several tokens are aliases of each other, with and without an underscore, so
            // templates written with either spelling resolve.
            m_mergeFieldValueList.put ("CP_FIRST_NAME", custInfo.getFirstName());
            m_mergeFieldValueList.put ("CP_FIRSTNAME", custInfo.getFirstName());
            m_mergeFieldValueList.put ("CP_LAST_NAME", custInfo.getLastName());
            m_mergeFieldValueList.put ("CP_LASTNAME", custInfo.getLastName());
            m_mergeFieldValueList.put ("CP_MIDDLE_NAME", custInfo.getMiddleName());
            m_mergeFieldValueList.put ("CP_MIDDLENAME", custInfo.getMiddleName());
            m_mergeFieldValueList.put ("CP_PREFERRED_NAME", custInfo.getPreferredName());
            m_mergeFieldValueList.put ("CP_TITLE", custInfo.getTitle());
            m_mergeFieldValueList.put ("CP_2ND_TITLE", custInfo.getSecondTitle());
            m_mergeFieldValueList.put ("CP_SUFFIX", custInfo.getSuffix());
            m_mergeFieldValueList.put ("CP_ADDR_LINE1", custInfo.getAddress1());
            m_mergeFieldValueList.put ("CP_ADDRESS_LINE1", custInfo.getAddress1());
            m_mergeFieldValueList.put ("CP_CITY", custInfo.getCity());
            m_mergeFieldValueList.put ("CP_STATE", custInfo.getState());
            m_mergeFieldValueList.put ("CP_PROVINCE", custInfo.getProvince());
            m_mergeFieldValueList.put ("CP_POSTAL_CODE", custInfo.getPostalCode());
            m_mergeFieldValueList.put ("CP_COUNTY", custInfo.getCounty());
            m_mergeFieldValueList.put ("CP_COUNTRY", custInfo.getCountry());
            res = custInfo.getEmailAddress();
            m_mergeFieldValueList.put ("CP_PRIMARY_EMAIL", res);
            m_mergeFieldValueList.put ("CP_EMAIL_ADDRESS", res);
            m_mergeFieldValueList.put ("CP_ADDRESS", custInfo.getAddress());
            res = custInfo.getPhone();
            m_mergeFieldValueList.put ("CP_PRIMARY_PHONE", res);
            m_mergeFieldValueList.put ("CP_PHONE", res);
            m_mergeFieldValueList.put ("CP_ORGANIZATION", custInfo.getOrganization());
            res = custInfo.getPartyID();
            // A party id of "-1" is shown as empty.
            if (res == null || res.equals("-1")) res = "";
            m_mergeFieldValueList.put ("CP_PARTY_ID", res);
            m_mergeFieldValueList.put ("CP_PARTY_NUMBER", custInfo.getPartyNumber());
	 }
   

        CustomerDetail conDetail = new CustomerDetail ();
        CustomerInfo conInfo = new CustomerInfo ();
        // The contact is looked up on its own, by contact id only.
        conInfo = conDetail.getCustomerInfo(conId);
        if (conInfo != null)
        {
            m_mergeFieldValueList.put ("CON_FIRST_NAME", conInfo.getFirstName());
            m_mergeFieldValueList.put ("CON_FIRSTNAME", conInfo.getFirstName());
            m_mergeFieldValueList.put ("CON_LAST_NAME", conInfo.getLastName());
            m_mergeFieldValueList.put ("CON_LASTNAME", conInfo.getLastName());
            m_mergeFieldValueList.put ("CON_MIDDLE_NAME", conInfo.getMiddleName());
            m_mergeFieldValueList.put ("CON_MIDDLENAME", conInfo.getMiddleName());
            m_mergeFieldValueList.put ("CON_PREFERRED_NAME", conInfo.getPreferredName());
            m_mergeFieldValueList.put ("CON_TITLE", conInfo.getTitle());
            m_mergeFieldValueList.put ("CON_2ND_TITLE", conInfo.getSecondTitle());
            m_mergeFieldValueList.put ("CON_SUFFIX", conInfo.getSuffix());
            m_mergeFieldValueList.put ("CON_ADDR_LINE1", conInfo.getAddress1());
            m_mergeFieldValueList.put ("CON_ADDRESS_LINE1", conInfo.getAddress1());
            m_mergeFieldValueList.put ("CON_CITY", conInfo.getCity());
            m_mergeFieldValueList.put ("CON_STATE", conInfo.getState());
            m_mergeFieldValueList.put ("CON_PROVINCE", conInfo.getProvince());
            m_mergeFieldValueList.put ("CON_POSTAL_CODE", conInfo.getPostalCode());
            m_mergeFieldValueList.put ("CON_COUNTY", conInfo.getCounty());
            m_mergeFieldValueList.put ("CON_COUNTRY", conInfo.getCountry());
            res = conInfo.getEmailAddress();
            m_mergeFieldValueList.put ("CON_PRIMARY_EMAIL", res);
            m_mergeFieldValueList.put ("CON_EMAIL_ADDRESS", res);
            m_mergeFieldValueList.put ("CON_ADDRESS", conInfo.getAddress());
            res = conInfo.getPhone();
            m_mergeFieldValueList.put ("CON_PRIMARY_PHONE", res);
            m_mergeFieldValueList.put ("CON_PHONE", res);
            m_mergeFieldValueList.put ("CON_ORGANIZATION", conInfo.getOrganization());
            res = conInfo.getPartyID();
            if (res == null || res.equals("-1")) res = "";
            m_mergeFieldValueList.put ("CON_PARTY_ID", res);
            m_mergeFieldValueList.put ("CON_PARTY_NUMBER", conInfo.getPartyNumber());
	 }

        res = String.valueOf(System.currentTimeMillis());
        String currTime = res.substring 	((int)0 , (int)4 );
        currTime += " ms";
    
        m_mergeFieldValueList.put ("MD_CURR_TIME", currTime);
        m_mergeFieldValueList.put ("MD_CURR_DATE", (new Date()).toString());

        res = lAgentSession.getClassification();
        if(res != null) m_mergeFieldValueList.put ("INB_CLASSIFICATION", res);
    
        inbMsg = null;
      
	// Failure to read the inbound message is ignored, so the INB_ fields are simply left out.
	try 
	{
		inbMsg = lAgentSession.getInboundMessage();
	} catch (Exception excp)
	{
	}

        if(inbMsg != null)
        {
          m_mergeFieldValueList.put ("INB_EMAIL_ADDRESS", inbMsg.getFrom());
          m_mergeFieldValueList.put ("INB_SUBJECT", inbMsg.getSubject());
          m_mergeFieldValueList.put ("INB_TO", inbMsg.getTo());
          m_mergeFieldValueList.put ("INB_CC", inbMsg.getCC());
          m_mergeFieldValueList.put ("INB_SENT_DATE", inbMsg.getDate());

        }
	    
        res = lAgentSession.getAccountID();
        if (res != null)
        {
          long resID = 0;
          resID = HomePageBean.getResourceID();
          Agent aAgent = new Agent(resID);
          // This check always succeeds after new, so only the profile lookup can skip the ACCT_
          // fields.
          if(aAgent != null)
          {
            AccountProfile aProf = aAgent.getAccountProfile(res);
            if(aProf != null)
            {
              m_mergeFieldValueList.put ("ACCT_REPLY_TO", aProf.m_replyTo);
              m_mergeFieldValueList.put ("ACCT_FROM_NAME", aProf.m_fromName);
              m_mergeFieldValueList.put ("ACCT_FROM_ADDRESS", aProf.m_fromAddress);
              m_mergeFieldValueList.put ("ACCT_SIG", aProf.m_signature);
             
	    }
          }
        }
	
	String mcpId = lAgentSession.getMCPID ( );
	if (null != mcpId)
	{
		// The merge fields are filled from the MCP parameters last. A parameter whose name matches
		// an earlier key replaces that earlier value.
		MCParameters mcParams = new MCParameters(mcpId);
		Hashtable nvPairs = mcParams.nvHash;
		Enumeration nvKeys = nvPairs.keys();
		while (nvKeys.hasMoreElements())
		{
			String nvKey = (String) nvKeys.nextElement();
			String nvVal = (String) nvPairs.get (nvKey);
			m_mergeFieldValueList.put (nvKey, nvVal);
			 
		}
    	}
		
		if (lAgentSession != null)
	      	{
			imMsgId = lAgentSession.getImMsgID () ;
	      	}
		
		// The acknowledgement merge values are added only when the session has a non-empty IM
		// message id.
		if(imMsgId != null && imMsgId.length() > 0)
		{
			setACKMergeFieldValues(imMsgId);
		}   
        } 
        catch (Exception ex)
        {
          EMCLogger.out ("Failed to setMergeFieldValueList for the Agent Session\n" +  ex.toString(),
		           EMCLogger.ERROR,
	                   "oracle.apps.iem.solo.kb.KBase --> setMergeFieldValueList");
        }              
    
      }
    
   

	//===========================================================
	//	METHOD
	//		getMergeFieldValue ( String aName )
	//
	// Purpose: Return the value of the KBase merge field.
	// If the field value is null, then an empty string is 
	// returned. 
	//===========================================================


    public String getMergeFieldValue (String aName)
    {
      String res = "";
      if (aName == null) return res;
      // Lookup is by the upper-cased, trimmed name, so keys must be stored in upper case to be
      // found. A missing or null value gives "".
      Object aVal = m_mergeFieldValueList.get (aName.toUpperCase().trim());
      if (aVal != null) res = (String) aVal;
      return res;
    }
 
	//===========================================================
	//	METHOD
	//		setLookupObjects ( String typ )
	//
	// Purpose: Populate the lookup object list with lookup codes
	// and their meanings.  This is to facilitate displaying
	// the meanings of lookup types instead of their internal
	// codes on the HTML page
	//===========================================================


    public void setLookupObjects(String typ)
    {
      // This needs a current servlet session. Codes loaded by earlier calls are kept; a repeated
      // code takes the latest meaning.
      FWAppsContext lCtx = ServletSessionManager.getSession().getFWAppsContext();
      Lookups aLookup = new Lookups (lCtx);
      Hashtable lObjs = new Hashtable();
      lObjs = aLookup.getLookupObjects(typ);
      if (lObjs != null)
      {
        Enumeration enum2 = lObjs.elements();
        while (enum2.hasMoreElements())
       {
        LookupObject lObj = (LookupObject) enum2.nextElement();
        m_lookupObjects.put (lObj.getLookupCode(), lObj.getMeaning());
       }
      }
    }
 
	//===========================================================
	//	METHOD
	//		getLookupObjectvalue ( String lookup_code )
	//
	// Purpose: Return the value of a lookup type, given
	// its lookup code.
	//===========================================================

    public String getLookupObjectvalue(String code)
    {
      if (code == null) return "";

      String resStr = (String) m_lookupObjects.get(code);
      // An unknown code is returned as it is, so the page shows the raw code instead of nothing.
      if (resStr == null) resStr = code;
      return resStr;
    }

	//===========================================================
	//	METHOD
	//		getFileContentType ( String fileID )
	//
	// Purpose: Not implemented; always returns an empty string.
	//===========================================================

    public String getFileContentType(String fileID)
    throws Exception
    {
      return "";
    }

	//===========================================================
	//	METHOD
	//		getFileContentTypes ( String itemID )
	//
	// Purpose: Return the content types of the item's
	// attachments, keyed by file name, with a single query.
	//===========================================================
 
	public Hashtable getFileContentTypes(String itemID)
	{
		Hashtable contentTypes = new Hashtable ();
		OracleConnection aConn = null;
		OraclePreparedStatement pstmt = null;
		OracleResultSet rset = null;
    
		// The item id is bound as :1 rather than joined into the SQL text. Only attachments used
		// by an 'ITEM' are selected.
		StringBuffer sql = new StringBuffer (200);
		sql.append("SELECT ");
		sql.append(" a.file_name, ");
		sql.append(" l.file_content_type ");
		sql.append("FROM ");
		sql.append(" jtf_amv_attachments_v a, ");
		sql.append(" fnd_lobs l ");
		sql.append("WHERE a.file_id  = l.file_id ");
		sql.append("AND a.attachment_used_by_id = :1 ");
		sql.append("AND a.attachment_used_by = ");
		sql.append("'ITEM' ");
    
		try
		{
			aConn = (OracleConnection) TransactionScope.getConnection();
			pstmt = (OraclePreparedStatement) aConn.prepareStatement(sql.toString());
      
			// A non-numeric itemID throws here. It is logged by the catch below, and an empty
			// table is returned.
			pstmt.setInt (1, Integer.parseInt(itemID));
      
			// Both columns are fetched as VARCHAR with a declared maximum length of 240 and 256
			// characters.
			pstmt.defineColumnType (1, OracleTypes.VARCHAR, 240);
			pstmt.defineColumnType (2, OracleTypes.VARCHAR, 256);

			rset = (OracleResultSet) pstmt.executeQuery();
      
			while (rset.next())
			{
				String fileName = rset.getString(1);
				// Rows with a null file name are skipped. Keys are the trimmed names, so names
				// differing only in surrounding blanks collapse into one key, and the later row
				// wins.
				if (fileName == null) continue;
				String contentType = rset.getString(2);
				// A null content type is stored as "", because Hashtable does not accept null.
				if (contentType == null) contentType = "";
				contentTypes.put (fileName.trim(), contentType);
			}
		}
		catch (Exception ex)
		{
			EMCLogger.out ("Failed getFileContentTypes, itemID = " + itemID + "\n" + ex.toString ());
		}
		finally 
		{
			// Release or close failures are logged only, and the method still returns what was
			// collected.
			try 
			{
				if (aConn != null)
				{
					TransactionScope.releaseConnection(aConn);
					aConn = null;
				}
				if (pstmt != null) { pstmt.close(); pstmt = null; }
				if (rset != null)  { rset.close();  rset  = null; }
			} 
			catch (Exception ex_doc) 
			{
				EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" +
			              ex_doc.toString() +
			              "\nThis may cause cursor leak.  " +
			              "Call System Administrator.", 
			              EMCLogger.INFORMATION,
		         	      "oracle.apps.iem.solo.kb.KBase --> getFileContentTypes");
			}
		}

		// Errors are not thrown, so callers see a partial or empty table.
		return contentTypes;
	}

  
} // Class
