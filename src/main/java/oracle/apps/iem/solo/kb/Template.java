/*
 * Keeps an editor's working state for an email template and writes templates, images and queries
 * to database tables. That state covers images parsed from multipart uploads, saved content,
 * sample queries, merge-field lookups and the edit mode. insertImage fills m_imageList;
 * verifyImages later rewrites cid= references in the HTML and cuts that list down to the images
 * the HTML still names, and InsertImage can store any such part in fnd_lobs. SQL text with :name
 * bind variables is completed textually: getbindVarList finds the names and replaceString
 * substitutes the values. Each database method takes a connection from TransactionScope, commits
 * its own writes, and releases the connection in a finally block. convertTextToHTML reads
 * m_editMode, which getEditMode refreshes from the current agent's profile.
 */
package oracle.apps.iem.solo.kb;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import oracle.apps.fnd.common.LookupObject;
import oracle.apps.fnd.common.Lookups;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.agent.Agent;
import oracle.apps.iem.solo.agent.AgentProfile;
import oracle.apps.iem.solo.agent.HomePageBean;
import oracle.apps.iem.solo.util.ByteArrayDataSource;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.jtf.admin.adminconsole.HtmlWriter;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.session.FWAppsContext;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.base.util.NLSConverter;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;

public class Template
{
    public static final  String RCS_ID="$Header: Template.java 120.2.12020000.2 2017/06/09 14:24:23 devuser ship $";
    /**
     * Registers the header string with VersionInfo while the class is being initialized; the
     * stored flag is only the result of that call.
     */
    public static final  boolean RCS_ID_RECORDED =  VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.kb");

    /**
     * The two values m_editMode can hold; convertTextToHTML escapes HTML only in EDIT_TEXT mode.
     */
    public static final String EDIT_TEXT = "text";
    public static final String EDIT_HTML = "html";
    /**
     * Image file name mapped to its MimeBodyPart; insertImage fills it, and verifyImages may
     * replace it with a smaller table.
     */
    public Hashtable m_imageList;
    public Hashtable m_contentsList;
    public Hashtable m_queryList;
    /**
     * Accumulates name/value pairs across every buildHashtable call; later pairs overwrite earlier
     * ones with the same name.
     */
    public Hashtable m_SQLFieldList;
    public Vector	 m_bindVarList;
    public Hashtable m_finalList;
    /**
     * Lookup code mapped to the meaning returned for it, recorded by getLookupObjectvalue.
     */
    public Hashtable m_mergeFieldList;
    public Hashtable m_lookupObjects;
    public Vector 	 m_mergeList;

    /**
     * Set to true by insertImage and never reset in this class.
     */
    public boolean  m_imageAdded = false;


    public String 	m_editMode   = null;

    /**
     * The rewritten HTML, set by verifyImages only when at least one cid= reference was found.
     */
    public String   m_htmlText   = null;
    /**
     * Last non-empty query given to setModifiedQuery.
     */
    public String   m_sql        = null;

	private String   m_queryname   = null;
	private String   m_querydesc   = null;

    public Template() throws Exception
    {
        m_imageList = new Hashtable();
        m_contentsList = new Hashtable();
        m_queryList = new Hashtable();
        m_SQLFieldList = new Hashtable();
        m_bindVarList = new Vector();
        m_finalList = new Hashtable();
        m_mergeFieldList = new Hashtable();
        m_lookupObjects = new Hashtable();
        m_mergeList = new Vector();
    }

    /*****************************************************************************
     * Method to insert the image to the hashtable
     *
     * @param contentType String : content type of the multipart data
     * @param stream InputStream : multipart data holding the image
     * @return the file name the image is stored under
     * @exception Exception: parsing errors
     *
     *
     ***************************************************************************/
    public String insertImage(String contentType, InputStream stream) throws Exception {
        // The whole upload is wrapped as a data source so MimeMultipart can split it into body
        // parts.
        ByteArrayDataSource dataSource = new ByteArrayDataSource(contentType, stream);
        MimeMultipart mimeMultipart = new MimeMultipart(dataSource);
        MimeBodyPart impart = null;
        String name = "";
        int count = mimeMultipart.getCount();

        // Walks the parts in order and stops at the first one that yields a non-empty name; if
        // none does, the last part is stored under an empty name.
        for (int i = 0; i < count; i++) {
            impart = (MimeBodyPart) mimeMultipart.getBodyPart(i);

            //
            // Take the name from the part itself, or from the filename in the
            // Content-Disposition header when that one is present.
            //
            if (impart.getFileName() != null)
                name = impart.getFileName();

            // For a header such as attachment; filename="C:\img\logo.gif" the text between the
            // quotes is C:\img\logo.gif, and the path strip below leaves logo.gif.
            String possibleName = impart.getHeader("Content-Disposition", ";");
            int si = possibleName.indexOf("filename=\"");
            // The offset 10 is the length of filename=" so the search for the closing quote starts
            // just past the opening one.
            int ei = possibleName.indexOf("\"", si + 10);
            if (si != -1 && ei != -1) {
                name = possibleName.substring(si + 10, ei);
                // Both slash kinds are checked so that Windows and Unix client paths are both
                // reduced to the bare file name.
                int slashIndex = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
                if (slashIndex  > -1)
                    name = name.substring(slashIndex + 1);
            }

            if (!name.equals("")) {
                // Writing the cleaned name back onto the part keeps the part's own file name equal
                // to its key in m_imageList.
                impart.setFileName(name);
                break;
            }
        }
        // A later upload with the same name replaces the earlier part.
        m_imageList.put(name, impart);
        m_imageAdded = true;
        return name;
    }

    /*****************************************************************************
     * Method to get the image from the hashtable
     *
     * @param fileName    String  : fileName: name of the image file
     * @return MimeBodyPart of the image
     *
     *
     ***************************************************************************/
    public MimeBodyPart getImage(String fileName){

        MimeBodyPart impart = ((MimeBodyPart)m_imageList.get(fileName));

        return impart;
    }

    /********************************************************************
   * Method to return the hashtable
   *
   * @return the hashtable
   *
   *******************************************************************/

    public Hashtable getImageList()
    {
        return m_imageList;
    }

    /********************************************************************
   * Method to save the temporary content along with its filename
   *
   * @param str : filename to be saved
   * @param contents : contents that will be saved
   * @return nothing
   *******************************************************************/
    public void saveTempContent(String str, String contents)
    {
        // Null names or contents are ignored silently, so an earlier entry under the same name is
        // kept.
        if(contents == null || str == null)
        {
            return;
        }
        m_contentsList.put(str, contents);
    }
    /********************************************************************
   * Method to save the a sample query corresponding to the template
   * (the content was generated from this query)
   *
   * @param id     : unique id of the sample query
   * @param query  : query to be saved
   * @return nothing
   *******************************************************************/
    public void saveQuery(String id, String query)
    {
        // Null ids or queries are ignored, leaving any earlier query under that id in place.
        if (id == null || query == null)
        {
            return;
        }
        m_queryList.put(id, query);
    }
    /********************************************************************
   * Method to get the contents of a particular template
   *
   * @param  contentId  : ID of the content
   * @return the saved contents
   *******************************************************************/
    public String getTempContent(String contentId)
    {
        return (String)m_contentsList.get(contentId);
    }
    /********************************************************************
   * Method to get a saved sample query
   *
   * @param  queryId  : ID of the query
   * @return the saved query
   *******************************************************************/
    public String getQuery(String queryId)
    {
        return (String)m_queryList.get(queryId);
    }
    /********************************************************************
   * Method to build a Hashtable of name/content from a querystring.
   * The query string should be in the format name1=content1&name2=content2
   *
   * @param query  : QueryString to convert to a hashtable
   * @return Hashtable mapping string values to string values
   *******************************************************************/
    public Hashtable buildHashtable(String query)
    {
        // Splits on & and then on the first = in each pair; a pair with no = makes substring
        // throw. For "a=1&b=x=y" the entries are a→1 and b→x=y.
        StringTokenizer strtok = new StringTokenizer(query,"&");
        while(strtok.hasMoreTokens())
        {
            String token = strtok.nextToken();
            int index = token.indexOf("=");
            String key = token.substring(0, index);
            String value = token.substring(index + 1);
			m_SQLFieldList.put(key, value);
        }
		return m_SQLFieldList;
    }

    /**
     * Builds a table from an a=1&b=2 style string, then replaces each :name found in the SQL with
     * its value as a quoted literal. For "where id = :ID and x = 1" with "ID=O'Brien" the result
     * is "where id = 'O''Brien' and x = 1".
     */
    public String completeSQL(String selectSQL, String paramValues) throws Exception
    {
		Hashtable paramValuesTable = new Hashtable();
		StringTokenizer strtok = new StringTokenizer(paramValues,"&");
		while(strtok.hasMoreTokens())
        {
            String token = strtok.nextToken();
            int index = token.indexOf("=");
            String key = token.substring(0, index);
            String value = token.substring(index + 1);
			paramValuesTable.put(key, value);
        }
		if(selectSQL!=null)
		{
		  Vector bindVarList = new Vector();
		  bindVarList=getbindVarList(selectSQL);

		  for(int i=0; i<bindVarList.size(); i++)
		  {
			String temp = (String)bindVarList.elementAt(i);
			// A bind variable with no entry in the parameters gives null here, which quoteLiteral
			// turns into 'null'.
			String temp1 = (String) paramValuesTable.get(temp);
			selectSQL = replaceString(selectSQL, ":" + temp, quoteLiteral(temp1));
		  }
		}

		return selectSQL;
	}

	/**
	 * Same substitution as the overload above, but values come from the caller's table and are
	 * inserted exactly as given, with no quoting or escaping.
	 */
	public String completeSQL(String selectSQL, Hashtable ht) throws Exception
    {
		if(selectSQL!=null)
		{
		  Vector bindVarList = new Vector();
		  bindVarList= getbindVarList(selectSQL);

		  for(int i=0; i<bindVarList.size(); i++)
		  {
			String temp = (String)bindVarList.elementAt(i);
			String temp1 = (String) ht.get(temp);
			selectSQL = replaceString(selectSQL, ":" + temp, temp1);
		  }
		}

		return selectSQL;
	}


	/**
	 * Doubles each single quote and wraps the result in quotes, so O'Brien becomes 'O''Brien'.
	 */
	private String quoteLiteral(String value)
	{
		return "'" + replaceString(String.valueOf(value), "'", "''") + "'";
	}

	/**
	 * Replaces every occurrence of fPart, scanning left to right and resuming after each match, so
	 * replaced text is never rescanned. For master "a:Xb:X", fPart ":X" and sPart "1" the result
	 * is "a1b1".
	 */
	private String replaceString(String master, String fPart, String sPart)
	{
		StringBuffer strb = new StringBuffer();
		int start = 0;
		int index;
		while ((index = master.indexOf(fPart, start)) != -1)
		{
			strb.append(master.substring(start, index));
			strb.append(sPart);
			start = index + fPart.length();
		}
		strb.append(master.substring(start));
		return strb.toString();
	}


	/**
	 * Runs the query only to see whether it executes; the rows are discarded, and the method
	 * returns true or rethrows the exception after logging it.
	 */
	public boolean executeSQL(String sql) throws Exception
    {
		PreparedStatement ps = null;
        ResultSet rs = null;
        OracleConnection conn = null;
		int index  = 0;
        try
        {
            conn = (OracleConnection)TransactionScope.getConnection();
            ps = conn.prepareStatement(sql);

            rs = ps.executeQuery();

			return true;

		} catch (Exception e)
        {
            EMCLogger.out("Failed to EXECUTE  " + sql + "\n" + e.toString(), EMCLogger.INFORMATION, "oracle.apps.iem.solo.kb.KBase --> getAuthor");
            throw e;
		} finally
        {
            if(ps != null) { ps.close();  ps = null; }
            if(rs != null) { rs.close();  rs = null; }
  			if (conn != null) { TransactionScope.releaseConnection(conn); conn = null; }
        }
    }

	/**
	 * Reads the SQL line by line and, for each colon, takes the text after it up to the next space
	 * or the end of the line. For "where a = :A and b = :B" the list is A, B.
	 */
	public Vector getbindVarList(String selectSQL) throws Exception
	{

		Vector bindVarList =  new Vector();
		if(selectSQL != null)
		{
			BufferedReader input = new BufferedReader(new StringReader(selectSQL));

			String line = null;
			String s = "";
			while (( line = input.readLine()) != null)
			{
				int first = line.indexOf(':');
				while (first != -1)
				{
					String remainder = line.substring(first + 1);
					int space = remainder.indexOf(" ");
					s = "";
					if(space != -1)
					{
					   s = remainder.substring(0, space);
					   bindVarList.addElement(s);
					}
					else
					{
						s = remainder;
						bindVarList.addElement(s);
					}
					// Every colon is handled, so a variable used twice appears twice;
					// completeSQL's second pass then finds nothing left to replace because
					// replaceString already replaced all occurrences.
					first = line.indexOf(':', first + 1);

				}
			}
		}

		return bindVarList;
	}

	public Vector getbindVarList()
    {
	  return m_bindVarList;
	}


    /**
     * Passes one vector through three MergeFieldList scans, each with its own pair of delimiters,
     * and returns what they collected. A null query or one shorter than three characters gives an
     * empty vector.
     */
    public Vector getSQLFieldList(String query)
    {

		  Vector fieldList=new Vector();
		  String actualQuery="";
		  if((query!=null) && (query.length() > 2))
		  {
			MergeFieldList mf = new MergeFieldList(query);
			fieldList=mf.getMergeFieldList(fieldList,"((*","*))");
			fieldList=mf.getMergeFieldList(fieldList,'\u00ab','\u00bb');
			fieldList=mf.getMergeFieldList(fieldList,"((?","?))");
		 }
		 return fieldList;
    }

public void setEditMode(String editMode) throws Exception
{
	m_editMode = editMode;
}

/**
 * The value from setEditMode does not survive this call, because resetEditMode first reloads the
 * mode from the agent profile.
 */
public String getEditMode() throws Exception
{
	resetEditMode();
	return m_editMode;
}

/**
 * Null or empty input is ignored, so the previous query is kept.
 */
public void setModifiedQuery(String query)
{
	if(query != null && query.length() > 0)
	{
		m_sql = query;
	}
}

public String getModifiedQuery()
{
	if(m_sql != null && m_sql.length() > 0)
	{
		return m_sql;
	}
	else
	{
		return "";
	}
}

/**
 * Profile value P or a missing value selects text mode, and R selects HTML mode; any other value
 * leaves m_editMode as it was.
 */
private void resetEditMode() throws Exception
{
	//The edit mode follows the editor mode in the current agent's profile.

	String resourceID = new Long(HomePageBean.getResourceID()).toString();

	Agent curAgent = new Agent(resourceID);

	AgentProfile ap = new AgentProfile();

	String editorMode = ap.getEditorMode(curAgent.getAgentID());
	if(editorMode == null)
	{
		m_editMode = EDIT_TEXT;
	}
	else if(editorMode != null && editorMode.equals("P"))
	{
		m_editMode = EDIT_TEXT;
	}
	else if(editorMode != null && editorMode.equals("R"))
	{
		m_editMode = EDIT_HTML;
	}
}

 /**
  * Rewrites each src="...cid=name..." reference to src="cid:name..." and, when at least one was
  * found, keeps only the images those references name. Example: <img src="cid=logo.gif"> becomes
  * <img src="cid:logo.gif">, and logo.gif is kept if m_imageList holds it.
  */
 public Hashtable verifyImages(String contents) throws Exception
 {
		BufferedReader input = new BufferedReader(new StringReader(contents));
		String line = "";
		String html = "";
		boolean modifyHTML = true;
		Vector images = new Vector();
		while ((line = input.readLine()) != null)
		{
			int cid_index = -1;
			int src_index = 0;

			// The src=" search ignores case, but the cid= search is case-sensitive and always
			// starts at the beginning of the line, so each pass handles the first cid= still left
			// in it.
			while (line.toLowerCase().indexOf("src=\"", src_index) != -1)
		    {
				src_index = line.toLowerCase().indexOf("src=\"", src_index);
				cid_index = line.indexOf("cid=");
				if(cid_index != -1)
				{
					modifyHTML = false;
					int endCID = line.indexOf("\"",cid_index);
					// The file name runs from just after cid= up to the next double quote.
					String filename = line.substring(cid_index + 4, endCID);
					images.addElement(filename);
					//add cid: after src=
					String startLine = line.substring(0, src_index + 5);
					// The line is rebuilt as everything through src=" plus cid: plus everything
					// after cid=, which removes any text that sat between the two.
					line = startLine + "cid:" + line.substring(cid_index + 4);
				}

				// Moving past the src=" just handled makes the next search find a later occurrence
				// and lets the loop end.
				src_index += 5;
			}
			// Every line is re-joined with a line feed, so the output always ends with one even
			// when the input did not.
			html += (line + "\n");
		}//end while

		input.close();
		if(modifyHTML==false)
		{
			m_htmlText = html;
			Hashtable newImages = new Hashtable();
			for(int i=0; i<images.size(); i++)
			{
				String imageName = (String) images.elementAt(i);
				MimeBodyPart image = (MimeBodyPart) m_imageList.get(imageName);
				if(image != null)
				{
					newImages.put(imageName, image);
				}
			}
			// Images uploaded but not referenced are dropped here; a name that is referenced but
			// never uploaded is left out as well.
			m_imageList = newImages;
		}

		return m_imageList;
}


  /******************************************************************
   * Stores the template content in fnd_lobs and returns its file id
   */
  public String InsertTemplate(String filename, String content, String charset)throws Exception
  {
		int file_id = 0;

		OracleConnection conn = null;
		boolean addCharset = false;
		String oracleCharset=null;
		// With a charset, the Oracle name for it goes into ORACLE_CHARSET and the content is
		// encoded with it; without one, the column is left out and the platform default encoding
		// is used.
		if(charset != null && charset.length()>0 ) {
			addCharset = true;
			oracleCharset = NLSConverter.convertHTTPCharsetToOracleCharset(charset);
		}
		String dbStr = "INSERT INTO fnd_lobs(" + "file_id," + "file_name," +
										"file_content_type," + "file_data," + "upload_date,"+"file_format";
		String selectSQL = "select fnd_lobs_s.nextval from dual";
		String sql = "";
		if(addCharset) {
			// Binds 1 to 5 are file id, file name, content type, file format and, when present,
			// the Oracle charset.
			sql = dbStr  + ",ORACLE_CHARSET) " +  "VALUES (:1,:2,:3,empty_blob(),sysdate,:4,:5)";
		} else {
			sql = dbStr  + ") " +  "VALUES (:1,:2,:3,empty_blob(),sysdate,:4)";
		}

		String sql_x =  "select file_data " +
											"from fnd_lobs " +
											"where file_id = :1";
		String lStatementST = sql_x;

		OraclePreparedStatement ps = null;
		OraclePreparedStatement ps1 = null;
		OraclePreparedStatement ps2 = null;
		ResultSet rs = null;
		OracleResultSet rs1 = null;
		BLOB blobd=null;

		try {

			 conn = (OracleConnection)TransactionScope.getConnection();
			 conn.setAutoCommit(false);

			//Insert into fnd_lobs
			//Step - 1: Get the document id
			ps = (OraclePreparedStatement)conn.prepareStatement(selectSQL);
			ps.defineColumnType(1, Types.NUMERIC);

			rs = ps.executeQuery();
			if(rs.next()){
				file_id = rs.getInt(1);
			}
			//Get preparedstatement for inserting into fnd_lobs

			ps1 = (OraclePreparedStatement)conn.prepareStatement(sql);
			 // Set the field values

			ps1.setInt(1, file_id);
			ps1.setString(2, filename);
			ps1.setString(3, "text/html");
			ps1.setString(4, "binary");
			if(addCharset)
				ps1.setString(5, oracleCharset);
			ps1.defineColumnType(1, Types.NUMERIC);
			ps1.defineColumnType(2, Types.VARCHAR, 256);
			ps1.defineColumnType(3, Types.VARCHAR, 256);
			ps1.defineColumnType(4, Types.BLOB);
			ps1.defineColumnType(5, Types.DATE);
			ps1.defineColumnType(6, Types.VARCHAR, 10);

			if(addCharset)
				ps1.defineColumnType(7, Types.VARCHAR, 30);


			ps1.executeUpdate();

			// Updating BLOB
			byte [] b = addCharset ? content.getBytes(charset) : content.getBytes();

			ps2 =(OraclePreparedStatement) conn.prepareStatement(lStatementST);

			ps2.setInt(1, file_id);

			ps2.defineColumnType(1, Types.BLOB);

			rs1 = (OracleResultSet)ps2.executeQuery();

			if(rs1.next()) {
				blobd= rs1.getBLOB(1);
			}
			//################################################
			// Update the database table with the stream of bytes
			//################################################
			blobd.putBytes(1,b);
			conn.commit();
			return String.valueOf(file_id);
		}
		catch(Exception e)
		{
			EMCLogger.out("Failed InsertTemplate= "  + filename + "\n" + e.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.Template --> InsertTemplate");
			throw e;
		}
		finally
		{
			 if(ps != null) { ps.close();  ps = null; }
			 if(ps1 != null) { ps1.close();  ps1 = null; }
			 if(ps2 != null) { ps2.close(); ps2 = null; }
			 if(rs != null) { rs.close();  rs = null; }
			 if(rs1 != null) { rs1.close(); rs1 = null; }
			if (conn != null) { TransactionScope.releaseConnection(conn); conn = null; }
		}

	}
/**
 * This method inserts the image to the FND_LOBS table
 * and returns the document id
 */
  public String InsertImage(String filename, MimeBodyPart image, String language)throws Exception
  {
	int file_id = 0;

	OracleConnection conn = null;

	ResultSet rs = null;
	OracleResultSet rs1 = null;

	String selectSQL = "select fnd_lobs_s.nextval from dual";

	String sql1 = "select file_data " +
		"from fnd_lobs " +
		"where file_id=:1";

	// Binds 1 to 5 are file id, file name, content type, language and the file format "binary".
	String insertSQL = "INSERT INTO fnd_lobs (" + "file_id," + "file_name," + "file_content_type, " +
	  "file_data," + "upload_date,"+"language,file_format"+")" +
	  "VALUES (:1, :2, :3, empty_blob(), sysdate, :4, :5)";
	BLOB blob = null;

	OraclePreparedStatement ps = null;
	OraclePreparedStatement ps1 = null;
	OraclePreparedStatement ps2 = null;

	try
	{
		conn = (OracleConnection)TransactionScope.getConnection();
		conn.setAutoCommit(false);

		/*******************Insertion into fnd_lobs****************************/
		ps = (OraclePreparedStatement)conn.prepareStatement(selectSQL);

		ps.defineColumnType(1, Types.NUMERIC);

		rs = ps.executeQuery();

		if(rs.next())
		{
			file_id = rs.getInt(1);
		}
		ps1 = (OraclePreparedStatement)conn.prepareStatement(insertSQL);
		// Set the field values
		ps1.setInt(1, file_id);
		ps1.setString(2, filename);
		String contentType = "text/html";
		if(image.getContentType() != null)
		{
			contentType = image.getContentType();
		}

		ps1.setString(3, contentType);

		ps1.setString(4, language);
		ps1.setString(5, "binary");
		ps1.defineColumnType(1, Types.NUMERIC);
		ps1.defineColumnType(2, Types.VARCHAR, 256);
		ps1.defineColumnType(3, Types.VARCHAR, 256);
		ps1.defineColumnType(4, Types.BLOB);
		ps1.defineColumnType(5, Types.DATE);
		ps1.defineColumnType(6, Types.VARCHAR, 10);

		ps1.executeUpdate();

		//############################
		// UPDATING THE BLOB
		//############################

		ps2 = (OraclePreparedStatement)conn.prepareStatement(sql1);

		ps2.setInt(1, file_id);

		ps2.defineColumnType(1, Types.BLOB);

		rs1 = (OracleResultSet) ps2.executeQuery();

		if (rs1.next())
			{
				blob = rs1.getBLOB(1);
				InputStream in = image.getInputStream();
				ByteArrayOutputStream tempOut = new ByteArrayOutputStream();

				// Read all bytes and load them into a ByteArrayOutputStream.
				byte[] buffer = new byte[1024];
				int read;
				// Copies the part's decoded content in chunks of up to 1024 bytes into memory so
				// it can be written to the BLOB in one call.
				while((read = in.read(buffer)) != -1)
				{
					tempOut.write(buffer, 0, read);
				}
				// Close InputStream and OutputStream.
				in.close();
				tempOut.close();
				// Convert the ByteArrayOutputStream to a byte[].
				byte[] tempBytes = tempOut.toByteArray();
				//################################################
				// Update the database table with the stream of bytes
				//################################################
				blob.putBytes(1, tempBytes);

				// The commit is reached only when the row just inserted is found again; otherwise
				// the id is returned without a commit here.
				conn.commit();
			}

		return String.valueOf(file_id);

	}
	catch(Exception e)
	{
		EMCLogger.out("Failed Insert Image= "  + filename + "\n" + e.toString(),
			  EMCLogger.ERROR, "oracle.apps.iem.solo.kb.Template --> InsertImage");
		throw e;
	}
	  finally
	  {
		if(ps != null) { ps.close();  ps = null; }
		if(ps1 != null) { ps1.close();  ps1 = null; }
		if(ps2 != null) { ps2.close(); ps2 = null; }
		if(rs != null) { rs.close();  rs = null; }
		if(rs1 != null) { rs1.close(); rs1 = null; }
		if (conn != null) { TransactionScope.releaseConnection(conn); conn = null; }
	  }
	}


   public void setFinalList(Hashtable list)
   {
	m_finalList =list;
   }


	public Hashtable getFinalList()
    {
	  return m_finalList;
	}


	/**
	 * With key "file_id" the table's keys are joined with commas; with "file_name" its values are
	 * joined; any other key or an empty table gives "". Order follows the Hashtable's enumeration,
	 * so {101→a.gif, 102→b.gif} may give a.gif,b.gif or b.gif,a.gif.
	 */
	public String getResultString(Hashtable finalList, String key)
	{
		String returnString="";
		Vector files = new Vector();
		if(finalList != null && finalList.size() > 0)
		{
			Enumeration e = finalList.keys();

			while(e.hasMoreElements()) {
				String name = (String) e.nextElement();
				String val = (String) finalList.get(name);
				if(key !=null && key.equals("file_id"))
				{
					files.addElement(name);
				}
				else if(key !=null && key.equals("file_name"))
				{
					files.addElement(val);
				}
			}
		}
		for(int i=0; i<files.size(); i++)
		{
			if(i > 0)
			{
				returnString = returnString +",";
			}

			String file= (String) files.elementAt(i);
			returnString = returnString +file;
		}
		return returnString;
	}

/**
 * Uses the same scan as verifyImages but simply removes cid= from each reference, so <img
 * src="cid=logo.gif"> becomes <img src="logo.gif">. Text with no cid= is returned unchanged.
 */
public String modifyHTML(String contents) throws Exception
 {
		BufferedReader input = new BufferedReader(new StringReader(contents));
		String line = "";
		String htmlText = contents;
		String html = "";
		boolean modifyHTML = true;
		while ((line = input.readLine()) != null)
		{
			int cid_index = -1;
			int src_index =0;

			while(line.toLowerCase().indexOf("src=\"", src_index) != -1)
			{
				src_index = line.toLowerCase().indexOf("src=\"", src_index);
				cid_index = line.indexOf("cid=");

				if (cid_index != -1)
				{
				modifyHTML = false;

				int endCID = line.indexOf("\"",cid_index);
				String filename = line.substring(cid_index + 4, endCID);
				String startLine = line.substring(0, src_index + 5);
				//drop cid:
				line = startLine + line.substring(cid_index + 4);
				}
				src_index += 5;
			}
			html += (line + "\n");
		 }
			input.close();
		if(modifyHTML == false)
		{
			htmlText = html;
		}
		return htmlText;
 }

 /**
  * Wraps the text in html and body tags and ends each line with <br>. In text mode each line is
  * escaped first. m_editMode must already be set, through setEditMode or getEditMode. For "a\nb"
  * the result is <html><body>a<br>b</body></html>.
  */
 public String convertTextToHTML(String text) throws Exception {

	BufferedReader reader = new BufferedReader(new StringReader(text));
	StringBuilder sb = new StringBuilder("<html><body>");
	String currentLine = "";

	while((currentLine = reader.readLine()) != null){
		if ( m_editMode.equals(EDIT_TEXT) )
		  sb.append(IEMUtil.escapeHTML(currentLine)).append("<br>");
		else
		  sb.append(currentLine).append("<br>");
	}
	if(sb.length() > 5) {
	  // Removes the last four characters, which is the <br> after the final line.
	  sb.delete(sb.length() - 4, sb.length());
	}
	sb.append("</body></html>");
	return sb.toString();
  }

  /**
   * Despite the name, returns a new vector and leaves m_bindVarList unchanged. Each entry is
   * everything after a colon up to the end of its line, so "a = :X and b = :Y" gives "X and b =
   * :Y" and "Y".
   */
  public Vector setBindVarList(String queryStr) throws Exception
  {
	  Vector bindVarList =  new Vector();
	  if(queryStr != null){
		 BufferedReader bf = new BufferedReader(
								new StringReader(queryStr));
		 String currentLine = null;
		 while(( currentLine = bf.readLine()) != null){
			int first = currentLine.indexOf(':');
			while (first != -1){
				String remainder = currentLine.substring(first + 1);
				bindVarList.addElement(remainder);
				first = currentLine.indexOf(':', first + 1);
			 }
		 }
	  }
	  return bindVarList;
   }

  /**
   * Puts a backslash before each single quote. For "a'b" the tokens a and b build a\'b\', and
   * since the query does not end with a quote the trailing \' is cut, giving a\'b. Runs of quotes
   * count as one separator.
   */
  public String getEscapedQuery(String query) throws Exception
  {

	   String strWithoutSub = "";
		if (query.indexOf("'") == -1)
			return query;

		StringTokenizer strTok = new StringTokenizer(query, "'");
		while (strTok.hasMoreTokens())
		{
			strWithoutSub = strWithoutSub + strTok.nextToken() + "\\'";
		}
		if (strWithoutSub.length() > 0 && !query.endsWith("'"))
			return strWithoutSub.substring(0, strWithoutSub.length() - 2);
		else
			return strWithoutSub;
  }


  /**
   * Each line feed is replaced with the two characters backslash and n, and substring(0, index-1)
   * also drops the character just before it, so a CR LF pair becomes \n.
   */
  public String convertSQL(String query) throws Exception
  {

	  int index = query.indexOf('\012');
	  while (index != -1)
	  {
		  String start = query.substring(0,index-1);
		  String finish = query.substring(index+1);
		  query = start + "\\n" + finish;
		  index = query.indexOf('\012', index + 1);
	  }
	  return query;
  }

  /**
   * Like convertSQL, but a line feed and the character before it become one space, so a CR LF pair
   * turns into a single space.
   */
  public String removenewlineSQL(String query) throws Exception
  {

	  int index = query.indexOf('\012');
	  while (index != -1)
	  {
		  String start = query.substring(0,index-1);
		  String finish = query.substring(index+1);
		  query = start + " " + finish;
		  index = query.indexOf('\012', index + 1);
	  }

	  return query;
  }

  /**
   * Like getEscapedQuery, but always cuts the last two characters, so "a'b" gives a\'b.
   */
  public String getEscapedString(String query) throws Exception
  {

	String strWithoutSub = "";
	if (query.indexOf("'") == -1)
		return query;

	StringTokenizer strTok = new StringTokenizer(query, "'");
	while (strTok.hasMoreTokens())
	{
		strWithoutSub = strWithoutSub + strTok.nextToken() + "\\'";
	}
	return strWithoutSub.substring(0, strWithoutSub.length() - 2);
 }

 public String getModifiedString(String inQuery) throws Exception
 {

	if(inQuery.indexOf("'") == -1)
	{
		return inQuery;
	}
	else
	{
		return inQuery;
	}
}

/**
 * Returns the meaning mapped to the code in m_lookupObjects, or the code itself when none is
 * mapped, and records the pair in m_mergeFieldList.
 */
public String getLookupObjectvalue(String lookupCode)
{

	String lookupMeaning = new String();

	lookupMeaning = (String)m_lookupObjects.get(lookupCode);
	if(lookupMeaning == null ) lookupMeaning = lookupCode;
	m_mergeFieldList.put(lookupCode, lookupMeaning) ;
	return lookupMeaning;
}

public String getLookupCode(String lookupMeaning)
{
	String lookupCode =  (String)m_mergeFieldList.get(lookupMeaning);
	return lookupCode;
}


/**
 * Reads the IEM_MERGE_FIELDS lookup through the current session's context and returns one
 * three-slot array per entry, holding the code, the meaning and an unset third slot. The id is
 * used only in the log message.
 */
public Vector getLookupObjects(String id) throws Exception
{


    Vector lookupObjects = new Vector();


	FWAppsContext ctx = null;
	Lookups lookups = null;
	LookupObject temp = null;
	LookupObject[] lookupObjectArray;

	try
	{


		ctx = ServletSessionManager.getSession().getFWAppsContext();
		lookups = new Lookups(ctx);
		temp = null;
		lookupObjectArray = (LookupObject[]) lookups.getLookupObjectArray("IEM_MERGE_FIELDS");

		for (int j = 0; j < lookupObjectArray.length; j++)
		{
			String currentCode = lookupObjectArray[j].getLookupCode();
			String meaning = lookupObjectArray[j].getMeaning();

			String mobjects[] = new String[3];

			mobjects[0] = currentCode;
			mobjects[1] = meaning;

			lookupObjects.addElement(mobjects);
		}


	return lookupObjects;

	}
	catch(Exception e)
	{
		EMCLogger.out("Failed getLookupObjects for  " + id + "\n" + e.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.Template --> getLookupObjects");
		throw e;
    }
}
	/**
	 * Counts saved queries whose upper-cased name equals the given name after upper-casing and
	 * trimming, so "  Sales " is checked as SALES. Returns true only when the count is zero.
	 */
	public boolean checkUniqueName (String name) throws Exception
	{
		// A null or empty name is never reported as unique.
		if (name == null || name.equals ("")) return false;

		String template = "SELECT COUNT(*) FROM jtf_fm_query WHERE UPPER(query_name) = :1";
		OracleConnection conn = null;
		OracleResultSet orsSet = null;
		boolean result = false;
		OraclePreparedStatement ops = null;

		try {
			conn = (OracleConnection) TransactionScope.getConnection();
			ops = (OraclePreparedStatement) conn.prepareStatement(template);
			ops.setString(1, name.toUpperCase().trim());
			ops.defineColumnType(1, Types.INTEGER);
			orsSet = (OracleResultSet) ops.executeQuery();
			if (orsSet.next()) {
				long temp = orsSet.getLong(1);
				if (temp == 0) {
					result = true;
				}
			}
		}
		catch (Throwable t) {
			// a failed lookup returns the result gathered so far
		}
		finally {
			if (ops != null) {
				ops.close ();
				ops = null;
			}
			if (orsSet != null) {
				orsSet.close ();
				orsSet = null;
			}
			if (conn != null) {
				TransactionScope.releaseConnection(conn);
				conn = null;
			}
		}
		return result;
	}

	/**
	 * Takes the next JTF_FM_QUERY_S value as the new query id, inserts the row and commits, then
	 * returns the id as a string. An empty author is stored as 1000 in all three who-columns.
	 */
	public String insertQuery(String name, String author, String queryStr, String desc, int versionNumber) throws Exception {
		String retVal = "";
		OraclePreparedStatement ps = null;
		OraclePreparedStatement ps1 = null;
		ResultSet rs = null;
		OracleConnection conn = null;

		String lc_author = author;
		if(lc_author.length() == 0)
			lc_author = "1000";
		String atuSql = "select JTF_FM_QUERY_S.nextval from dual";
		String insertSql = "INSERT INTO JTF_FM_QUERY " +
							"(QUERY_ID, QUERY_STRING, " +
								"LAST_UPDATE_DATE, LAST_UPDATED_BY, " +
								"CREATION_DATE, CREATED_BY, LAST_UPDATE_LOGIN, " +
								"QUERY_NAME, QUERY_DESC, OBJECT_VERSION_NUMBER) " +
							"VALUES (:1, :2, sysdate, :3, sysdate, :4, :5, :6, :7, :8)";
		try {
			conn = (OracleConnection)TransactionScope.getConnection();
			conn.setAutoCommit(false);

			ps = (OraclePreparedStatement)conn.prepareStatement(atuSql);
			ps.defineColumnType(1, Types.NUMERIC);
			rs = ps.executeQuery();
			if(rs.next())
				retVal = rs.getString(1);

			ps1 = (OraclePreparedStatement)conn.prepareStatement(insertSql);
			// Binds 1 to 8 are id, query text, last updated by, created by, last update login,
			// name, description and version number.
			ps1.setString(1, retVal);
			ps1.setString(2, queryStr);
			ps1.setString(3, lc_author);
			ps1.setString(4, lc_author);
			ps1.setString(5, lc_author);
			ps1.setString(6, name);
			ps1.setString(7, desc);
			ps1.setInt(8, versionNumber);
			ps1.defineColumnType(1, Types.NUMERIC);
			ps1.defineColumnType(2, Types.VARCHAR, 4000);
			ps1.defineColumnType(3, Types.DATE);
			ps1.defineColumnType(4, Types.NUMERIC);
			ps1.defineColumnType(5, Types.DATE);
			ps1.defineColumnType(6, Types.NUMERIC);
			ps1.defineColumnType(7, Types.NUMERIC);
			ps1.defineColumnType(8, Types.VARCHAR, 50);
			ps1.defineColumnType(9, Types.VARCHAR, 255);
			ps1.defineColumnType(10, Types.NUMERIC);
			ps1.executeUpdate();
			conn.commit();
		}
		catch(Exception se) {
		EMCLogger.out("Failed insertQuery  " + name + "\n" + se.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.Template --> insertQuery");
		  throw se;
		}
		finally {
			if(ps != null)
			{
				ps.close();
				ps = null;
			}
			if(ps1 != null)
			{
				ps1.close();
				ps1 = null;
			}
			if(rs != null)
			{
				rs.close();
				rs = null;
			}
			if (conn != null)
			{
				TransactionScope.releaseConnection(conn);
				conn = null;
			}
		}

		return retVal;
	}
	/**
	 * Saves the query with object version number 0.
	 */
	public String insertQuery(String name, String author, String queryStr, String desc) throws Exception {
      return insertQuery(name, author, queryStr, desc, 0);
	}


/**
 * Finds the item with this name in JTF_AMV_ITEMS_TL and links it to the query in JTF_FM_QUERY_MES,
 * using the item's creator as both who-columns. Nothing runs when either argument is null or
 * empty.
 */
public void addMesTempQuery (String temp_name, String queryId) throws Exception
{
	OracleConnection conn = null;
	int item_id = 0;
	int created_by = 0;
	OraclePreparedStatement ps = null;
	OraclePreparedStatement ps1 = null;
	OracleResultSet rs = null;

	if (queryId != null && queryId.length() >0 && temp_name != null && temp_name.length() >0)
	{
		try
		{
			//Get the item id and created_by value corresponding to the document name
			conn = (OracleConnection)TransactionScope.getConnection();
			ps = (OraclePreparedStatement)conn.prepareStatement("SELECT ITEM_ID, CREATED_BY FROM JTF_AMV_ITEMS_TL WHERE ITEM_NAME = :1");
			ps.setString(1, temp_name);
			ps.defineColumnType(1, Types.NUMERIC);
			ps.defineColumnType(2, Types.NUMERIC);
			rs =(OracleResultSet)ps.executeQuery();
			// Only the first matching row is read.
			if(rs.next())
			{
				item_id = rs.getInt("ITEM_ID");
				created_by = rs.getInt("CREATED_BY");
			}

			//Associate the document with the selected query
			ps1 = (OraclePreparedStatement)conn.prepareStatement("INSERT INTO JTF_FM_QUERY_MES " +
            "(MES_DOC_ID, QUERY_ID, " +
            "LAST_UPDATE_DATE, LAST_UPDATED_BY, " +
            "CREATION_DATE, CREATED_BY) " +
			"VALUES (:1, :2, sysdate, :3, sysdate,:4)");
			ps1.setInt(1, item_id);
			ps1.setString(2, queryId);
			ps1.setInt(3, created_by);
			ps1.setInt(4, created_by);
			ps1.defineColumnType(1, Types.NUMERIC);
			ps1.defineColumnType(2, Types.NUMERIC);
			ps1.defineColumnType(3, Types.DATE);
			ps1.defineColumnType(4, Types.NUMERIC);
			ps1.defineColumnType(5, Types.DATE);
			ps1.defineColumnType(6, Types.NUMERIC);
			ps1.executeUpdate();
			conn.commit();
		}
		catch (Exception se)
		{
			EMCLogger.out("Failed to Template Query to Document " + temp_name + "\n" + se.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.Template --> addMesTempQuery");
			throw se;
		}
		finally
		{
			// Errors while closing are swallowed so they cannot hide an exception thrown from the
			// try block.
			try
			{
				if (ps1!= null ){ps1.close(); ps1 = null;}
				if (ps!= null ){ps.close(); ps = null;}
				if (rs!= null ){rs.close(); rs = null;}
				if (conn!= null ){TransactionScope.releaseConnection(conn); conn = null;}
			} catch (Exception e)
			{
			}
		}
	}
}


/**
 * Links a document id to a query id directly. docId and userId must be decimal integers; otherwise
 * parseInt throws, and the error is logged and rethrown. Nothing runs unless all three arguments
 * are non-empty.
 */
public void associateQuery (String docId, String queryId, String userId) throws Exception
{
	OracleConnection conn = null;
	OraclePreparedStatement ps = null;

	if (queryId != null && queryId.length() >0 && docId != null && docId.length() >0 && userId != null && userId.length() >0)
	{
		try
		{
			conn = (OracleConnection)TransactionScope.getConnection();
			ps = (OraclePreparedStatement)conn.prepareStatement("INSERT INTO JTF_FM_QUERY_MES " +
            "(MES_DOC_ID, QUERY_ID, " +
            "LAST_UPDATE_DATE, LAST_UPDATED_BY, " +
            "CREATION_DATE, CREATED_BY) " +
			"VALUES (:1, :2, sysdate, :3, sysdate,:4)");
			ps.setInt(1, Integer.parseInt(docId));
			ps.setString(2, queryId);
			ps.setInt(3, Integer.parseInt(userId));
			ps.setInt(4, Integer.parseInt(userId));
			ps.defineColumnType(1, Types.NUMERIC);
			ps.defineColumnType(2, Types.NUMERIC);
			ps.defineColumnType(3, Types.DATE);
			ps.defineColumnType(4, Types.NUMERIC);
			ps.defineColumnType(5, Types.DATE);
			ps.defineColumnType(6, Types.NUMERIC);
			ps.executeUpdate();
			conn.commit();
		}
		catch (Exception se)
		{
			EMCLogger.out("Failed to associateQuery with item(ID) = " + docId + "\n" + se.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.Template --> associateQuery");
			throw se;
		}
		finally
		{
			if (ps != null)
			{
				ps.close();
				ps = null;
			}
			if (conn != null)
			{
				TransactionScope.releaseConnection(conn);
				conn = null;
			}
		}
	}
}






   private Vector setRequiredDataList()
   {
    boolean required = false;
	Vector requiredList = new Vector();
	Vector myDataList = new Vector();
	Vector existingList = new Vector();
	for(int i=0; i< myDataList.size(); i++)
	{
		String myDatakey = (String)myDataList.elementAt(i);
		required = false;
		for(int ii=0; ii<existingList.size(); ii++)
		{
			String existingKey = ((String)existingList.elementAt(ii)).trim();
			if(existingKey.equalsIgnoreCase(myDatakey))
			{
				required = true;
			}
		}
		if(required == false)
		{
			requiredList.addElement(myDatakey);
		}
	}

	return requiredList;
   }

	public void setVector(String specifications)
	{

		Vector valueVector = new Vector();
		StringTokenizer strtok = new StringTokenizer(specifications," ");

		while(strtok.hasMoreTokens()){
				String temp = strtok.nextToken();
				valueVector.addElement(temp);
		}

    }

	public String getString(String search)
	{
		String start="0", str;
		int end=search.length();

		Vector suggestions=new Vector();
		suggestions.addElement("World1");
		suggestions.addElement("World2");
		suggestions.addElement("World3");

		str= "{start:"+start+","+"end:"+end+","+
				"suggestions:"+"["+"";

		for(int i=0;i<suggestions.size();i++)
		{
				str= str+"\""+suggestions.elementAt(i)+"\"";
				if(i<suggestions.size()-1)
					str= str+",";
		}
		str=str+ "]"+ "}";
		return str;
	}

	public String convertToHTML(String s) throws Exception
	{
		String outString = "";
		outString = HtmlWriter.preformat(s);
		return outString;
	}
	/**
	 * A null name is ignored, but an empty one replaces the stored name.
	 */
	public void setQueryName(String queryname){
	  if(null!=queryname)
		this.m_queryname = queryname;
	}

	public void setQueryDescription(String querydesc){
	  if(null!=querydesc)
		this.m_querydesc = querydesc;
	}
    /**
     * Returns "" instead of null when no name, or an empty one, is stored.
     */
    public String getQueryName() {
		if(this.m_queryname !=null && m_queryname.length() >0)
		{
		 return this.m_queryname;
		}
		else
		{
		 return "";
		}
	}
	public String getQueryDescription() {
		if(this.m_querydesc !=null && m_querydesc.length() >0)
		{
		  return this.m_querydesc ;
		}
		else
		{
			return "";
		}
	}

public static void main(String[] args)
{

}
}
