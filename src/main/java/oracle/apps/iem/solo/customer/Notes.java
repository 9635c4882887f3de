package oracle.apps.iem.solo.customer;

import java.sql.SQLException;
import java.sql.Types;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.resources.FrameworkException;
import oracle.apps.jtf.util.FNDLookups;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

/**
 * Gets information about the notes of a media item and creates new notes.
 */
public class Notes
{
	public final static String RCS_ID="$Header: Notes.java 120.1 2007/12/20 00:11:19 jdoe ship $";
	public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.customer");

    static final double p_api_version = 1.0;

    /**
     * Returns the notes of the given media item, each preceded by a header line
     * with its update date, user and note type meaning.
     */
    public static String getNoteInfo(String mediaId, String language)
	throws Exception
    {

		// Stays empty when the item has no notes, so callers get "" both for no notes and for a
		// failed query.
		String temp = "";
		// -1 means there is no media item.
		if(mediaId != null && Long.parseLong(mediaId) == -1)
		{
			// Returns before any connection is taken; a null mediaId skips this check and fails in
			// parseLong inside the try, which also yields "".
			return "";
		}

		// first get a datetime format for the result set.
		String dateFormat = getDateFormat(); 

		
		OracleConnection conn = null;
		// construct the SQL used to retrieve the notes.
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(" select note.JTF_NOTE_ID JTF_NOTE_ID, ");
		strBuf.append(" note.NOTES notes, ");
		strBuf.append(" note.NOTE_STATUS noteStatus, ");
		strBuf.append(" note.NOTE_TYPE noteType, ");
		// The format is spliced into the SQL text, not bound, so it must be a valid Oracle date
		// mask; getDateFormat always returns a non-null one.
		strBuf.append("TO_CHAR(note.LAST_UPDATE_DATE, '" + dateFormat + "') last_update_date, ");
		strBuf.append(" res.USER_NAME, ");
		strBuf.append(" fndlookup.MEANING ");
		strBuf.append(" from jtf_notes_vl note, JTF_RS_RESOURCE_EXTNS res, fnd_lookup_values fndlookup");
		strBuf.append(" where note.SOURCE_OBJECT_ID = :1 ");
		strBuf.append(" and res.USER_ID = note.LAST_UPDATED_BY ");
		strBuf.append(" and note.SOURCE_OBJECT_CODE = 'JTF_MEDIA_ITEM' ");
		strBuf.append(" and note.NOTE_TYPE = fndlookup.LOOKUP_CODE and fndlookup.language= :2 ");
		strBuf.append(" and fndlookup.LOOKUP_TYPE = 'JTF_NOTE_TYPE' ");
		strBuf.append(" order by note.LAST_UPDATE_DATE");
		String sqlStmt = strBuf.toString();
		
		OraclePreparedStatement pstmt = null;
		OracleResultSet rs = null;
		try
		{
			// The connection comes from the transaction scope and must go back through
			// releaseConnection, never close, in the finally block.
			conn = (OracleConnection)TransactionScope.getConnection();
			pstmt = (OraclePreparedStatement)conn.prepareStatement(sqlStmt);
			pstmt.setLong(1, Long.parseLong(mediaId));
			pstmt.setString(2, language);
			// Defined types and sizes must match the select list order; e.g. column 5 holds the
			// formatted date, limited to 25 characters.
			pstmt.defineColumnType(1, Types.NUMERIC);
			pstmt.defineColumnType(2, Types.VARCHAR, 2000); 
			pstmt.defineColumnType(3, Types.VARCHAR, 1); 
			pstmt.defineColumnType(4, Types.VARCHAR, 30); 
			pstmt.defineColumnType(5, Types.VARCHAR, 25); 
			pstmt.defineColumnType(6, Types.VARCHAR, 100);
			pstmt.defineColumnType(7, Types.VARCHAR, 80); 
			rs = (OracleResultSet) pstmt.executeQuery();
			String notes;
			String lastUpdateDate;
			String lastUpdatedBy;
			String updatedByMeaning;
			String noteHeader;

			while (rs.next())
			{
				// The id, status and type are fetched but not used in the output.
				rs.getLong(1);
				notes = rs.getString(2);
				rs.getString(3);
				rs.getString(4);
				lastUpdateDate = rs.getString(5);
				lastUpdatedBy = rs.getString(6);
				updatedByMeaning = rs.getString(7);
				// Example header: "***** 01-JAN-2020 10:00:00 SMITH -- Internal *****" followed by
				// a newline.
				noteHeader = "***** " + lastUpdateDate +" " +lastUpdatedBy+" -- "+updatedByMeaning+" *****\n";

			
				// Each note ends with a blank line, in ascending update-date order from the query.
				temp = temp+noteHeader+notes+"\n\n";
				
			}
			
			return temp;
		}
		catch(Exception e)
		{
			// Any failure, including a bad mediaId, is logged and turned into an empty result
			// rather than thrown.
			EMCLogger.out("return status :"+e.toString());
			return "";
		}
		finally
		{
			if ( null != rs ){
				rs.close();
				rs = null;
			}
			if ( null != pstmt ){
				pstmt.close();
				pstmt = null;
			}
			if ( null != conn ){
				TransactionScope.releaseConnection(conn);  // this is application method
				conn = null;
			}
		}//end of try/catch block.
		
	} // end getNoteInfo() method.

    /**
     * Creates a note on the media item serviceCode, commits it, and throws if the API status is
     * not "S"; all failures surface as SQLException.
     */
    public static void createNote(String serviceCode, String noteType, String noteStatus, String notes)
	throws Exception
    {

		OracleConnection conn = null;
		OracleCallableStatement cstmt = null;
		try
		{
			EMCLogger.out("Enter createNote [Notes]...", EMCLogger.DEBUG, "Notes");
			EMCLogger.out("mediaID = "+serviceCode, EMCLogger.DEBUG, "Notes");
			EMCLogger.out("noteType = "+ noteType, EMCLogger.DEBUG, "Notes");
			EMCLogger.out("noteStatus = "+ noteStatus, EMCLogger.DEBUG, "Notes");
			EMCLogger.out("notes = "+notes, EMCLogger.DEBUG, "Notes");
			conn = (OracleConnection)TransactionScope.getConnection();
			// Positional placeholders :1 to :11 map to the set and register calls below; adding an
			// argument shifts every later index.
			cstmt = (OracleCallableStatement)conn.prepareCall("{call JTF_NOTES_PUB.Create_note(null,null,:1,FND_API.g_true,FND_API.g_true," +
					"0,:2,:3,:4,null,:5,:6,:7,:8,:9," +
					"Fnd_GLOBAL.User_Id,SYSDATE,:10,SYSDATE,Fnd_GLOBAL.User_Id,SYSDATE," +
					"Fnd_GLOBAL.User_Id,Fnd_GLOBAL.User_Id,null,null,null,null,null,null,null," +
					"null,null,null,null,null,null,null,null,:11)}");
			// next register the output parameters and their data types.
			cstmt.registerOutParameter(2, Types.CHAR, 0, 3);
			cstmt.registerOutParameter(3, Types.NUMERIC);
			cstmt.registerOutParameter(4, Types.CHAR, 0, 500);
			cstmt.registerOutParameter(10, Types.NUMERIC); 
			
			// set the in parameters.
			cstmt.setDouble(1, p_api_version);
			// serviceCode must be numeric; otherwise NumberFormatException is rethrown as
			// SQLException.
			cstmt.setLong(5, Long.parseLong(serviceCode));
			cstmt.setString(6, "JTF_MEDIA_ITEM");
			if ( notes == null ){
				notes = "";							
			}else if ( notes != null && notes.trim().equals("") ){
				notes = "";
			}
			// The same trimmed text is passed as both the note and its detail.
			cstmt.setString(7, notes.trim());
			cstmt.setString(8, notes.trim());
			
			if( noteStatus == null ){
				// A blank status defaults to "E".
				noteStatus = "E";							
			}else if ( noteStatus != null && noteStatus.trim().equals("") ){
				noteStatus = "E";
			}
			
			cstmt.setString(9, noteStatus);
			
			if ( noteType == null ){
				// A blank type defaults to IEM_INTERNAL, matching getNoteType.
				noteType = "IEM_INTERNAL";							
			}else if ( noteType != null && noteType.trim().equals("") ){
				noteType = "IEM_INTERNAL";
			}
			
			cstmt.setString(11, noteType);
			
			// execute the update.
			cstmt.execute();

			// commit
			conn.commit();

			// retrieve output values
			String l_return_status = cstmt.getString(2);
			// The note id is read with getInt, so ids beyond the int range would not fit.
			long l_out_jtf_note_id = cstmt.getInt(10);
			long l_msg_count = cstmt.getInt(3);
			String l_msg_data = cstmt.getString(4);
			// A null status here raises NullPointerException, which the catch below rethrows as
			// SQLException.
			if (!l_return_status.equalsIgnoreCase("S"))
			{
				EMCLogger.out("l_return_status != S ", EMCLogger.DEBUG, "Notes");
				EMCLogger.out("l_msg_data = "+l_msg_data, EMCLogger.DEBUG, "Notes");
				throw new FrameworkException(l_msg_data);
			}
		}//end of try.
		catch ( SQLException e ){
			EMCLogger.out("SQLException :: "+e.toString(),EMCLogger.DEBUG, "Notes");
			// Only the message text survives; the original cause and SQL state are dropped.
			throw new SQLException(e.toString());
		}
		catch ( Exception e ){			
			EMCLogger.out("Exception :: "+e.toString(),EMCLogger.DEBUG, "Notes");
			throw new SQLException(e.toString());
		}
		finally
		{
			if ( null != cstmt ) {
				cstmt.close();
				cstmt = null;
			}
			if ( null != conn ) {
				TransactionScope.releaseConnection(conn);  // this is application method
				conn = null;
			}
		}//end of try/catch block.
		
    }

    /**
     * Takes the input string representation of the note type and converts
     * it to the database value.
     */
    public static String getNoteType(String noteType)
	throws Exception
    {
		// A null or empty type maps to the IEM_INTERNAL lookup value.
		if ( noteType == null || noteType.equals(""))
		{
			return FNDLookups.getFNDValue("JTF_NOTE_TYPE", "IEM_INTERNAL");
		}
		else
		{
			return FNDLookups.getFNDValue("JTF_NOTE_TYPE", noteType);
		}

    }
    /**
     * Returns true if the note corresponds to a referencable email;
     * otherwise returns false.
     */
    public static boolean isReferencable(String refKey)
	throws Exception
    {
		// refKey must be numeric when non-empty, else parseLong throws.
		if ( refKey == null || refKey.equals(""))
		{
			return false;
		}
		IHSearch search = new IHSearch();
		long emailInteractionID;

		emailInteractionID = search.getInteractionID(Long.parseLong(refKey));
		// Only a positive interaction id is looked up; zero or negative means none found.
		if ( emailInteractionID > 0 )
		{
			// if it has a child then it is referencable
			if ( search.getChild(emailInteractionID) > 0 )
			{
				return true;
			}
			// check if it is a child email with a parent, i.e. a reference email.
			if ( search.getParent(emailInteractionID) > 0 )
			{
				return true;
			}
		}
		return false;
    }
 
    /**
     * Returns true if the note corresponds to a referencable email;
     * otherwise returns false.
     */
    public static boolean isReferencable (String refKey,String interactionId)
      throws Exception {

   // With no interactionId, refKey is not checked at all.
   if( interactionId == null || interactionId.equals("") )
      return false;
   else{
   IHSearch search = new IHSearch();
      long ihInteractionID;
      long emailInteractionID;
      
      emailInteractionID = search.getInteractionID(Long.parseLong(interactionId));
      if ( emailInteractionID > 0 )
         { // if it has a child then it is referencable
	     if ( search.getChild(emailInteractionID) > 0 )
               {
		     return true;
		}
             // check if it is a child email with a parent, i.e. a reference email.
             if ( search.getParent(emailInteractionID) > 0 )
                {
                 return true;
                }
         
      }
      // now, check if this belongs to an interaction history that has a child or a parent.
      if( refKey == null ){
         // Reached only when the interaction itself has no child or parent.
         return false;
      }else{            
      // Falls back to the interaction history found by refKey, with the same child-then-parent
      // test.
      ihInteractionID = search.getInteractionIDByRefKey(Long.parseLong(refKey));
         if ( ihInteractionID > 0 ) {
            if ( search.getChild(ihInteractionID) > 0 ){
              return true;
            } else if ( search.getParent(ihInteractionID) > 0 ) {
              return true;
            }
         }
      }
   }
      return false;
      
}

    /**
     * Always returns a mask with a time part, falling back when the preference is missing or
     * fails.
     */
    private static String getDateFormat()
    {
      String l_date_format = null;

      try
      {
        l_date_format = GeneralPreference.getDefaultDateFormat();
      }
      catch ( Exception e ){
        // use default format if this function is not available.
      }
      if ( l_date_format == null ){
        l_date_format = "DD-MON-RRRR HH:MI:SS";
      }else if ( l_date_format.length() < 15 ){
        l_date_format = l_date_format + " HH:MI:SS";
      }//end of if-else block.
      
      return l_date_format;
    }//end of getDateFormat.
    
    public static void main(String [] args){
        new Notes();
        try{
            // With "-1" this returns at once, without a database connection.
            getNoteInfo("-1", "US");
        }catch ( Exception e ){
            // ignored
        }
    }
    
} // end class Notes.
