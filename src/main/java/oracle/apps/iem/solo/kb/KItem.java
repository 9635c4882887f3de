/*
 * Wraps a knowledge-base item as MIME content for previewing, inserting or sending. A constructor
 * fills m_bodyPart, and sometimes m_imageList with image parts, from file data, an HTML string, a
 * page URL or an event listing. The read methods rewrite img src values in one of two ways: to
 * viewer JSP links indexed into the session's "cidListSession" list, or to cid: references that
 * match the Content-ID headers of the image parts they attach. Merging needs a fixed order:
 * setContent supplies the template text, prepareTemplate collects merge fields, SQL and bind
 * variables, then a mergeWithData overload fills m_result. Later content and MIME calls prefer
 * m_result over the original body.
 */
package oracle.apps.iem.solo.kb;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.MimetypesFileTypeMap;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import oracle.apps.amv.item.AmvItemObjType;
import oracle.apps.fnd.common.EnvironmentStore;
import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.fnd.util.dateFormat.OracleDateFormat;
import oracle.apps.iem.solo.agent.HomePageBean;
import oracle.apps.iem.solo.util.BlobUtil;
import oracle.apps.iem.solo.util.ByteArrayDataSource;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.iem.solo.util.IEMUtil;
import oracle.apps.iem.solo.util.MimeUtil;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.session.ServletSessionManager;
import oracle.apps.jtf.util.GeneralPreference;
import oracle.jdbc.OracleConnection;

/**
 * Class KItem <br>
 * Represents a knowledge item retrieved from the Knowledge base.  Secondary attachments pulled from
 * the item are converted to image MimeBodyParts and added to the imageList Vector.
 */
public class KItem
{
  /**
   * Version header string; RCS_ID_RECORDED registers it with VersionInfo when the class
   * initializes.
   */
  public static final String RCS_ID="$Header: KItem.java 120.3.12020000.5 2015/11/30 08:23:00 jdoe ship $";
  public static final boolean RCS_ID_RECORDED =
            VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.kb");

	

  private MimeMultipart                                   m_multiPart = null;
  /**
   * Main content part. It stays null for search-result items and for the empty constructors, and
   * several methods return "" or the stored filename in that case.
   */
  private MimeBodyPart                                    m_bodyPart = null;
  /**
   * Image parts to show or attach with the body. Null means no images; hasImages tests null, not
   * emptiness.
   */
  private Vector                                          m_imageList = null;
  /**
   * Returned by getOriginalCharset only when there is no body part.
   */
  private String                                          m_charset = null;
  private String                                          m_itemID = "";
  private String                                          m_repository = "";
  private String                                          m_filename = "";
  /**
   * True once a constructor gives the body a real or generated filename; the HTML-string and URL
   * constructors leave it false.
   */
  private boolean                                         m_hasFileName = false;
  private String                                          m_itemName = "";
  private String                                          m_itemDesc = "";
  private String                                          m_ownerID = "";
  private String                                          m_lastUpdateDate = "";
  private String                                          m_score = null;
  private String                                          m_category = "";
  private String                                          m_url = null;
  /**
   * "FILE_ITEM", "URL_ITEM" or empty. getContentType, getContent and the template checks branch on
   * "FILE_ITEM", which routes them through m_files instead of m_bodyPart.
   */
  private String                                          m_itemType = "";
  /**
   * Template text given through setContent. It is scanned for merge fields and is the input to
   * both merge methods, so it must be set before prepareTemplate and mergeWithData.
   */
  private String                                          m_content = null;  

	  // Merge fields
  private String                                          m_result = null;
  /**
   * Template query loaded by retrieveSQL; null when the item has none, which skips every SQL step
   * of a merge.
   */
  private String                                          m_sql = null;
  /**
   * Field names the page must supply before a merge is allowed; built by setRequiredDataList.
   */
  private Vector                                          m_requiredDataList = null;
  private Vector                                          m_optionalDataList = null;
  /**
   * Field names found in the SQL text; merge fields listed here are expected from query columns,
   * not from the page.
   */
  private Vector                                          m_SQLFieldList = null;
  /**
   * Names written after ':' in the SQL, in order of appearance, duplicates kept.
   */
  private Vector                                          m_bindVarList = null;  
  /**
   * Values for the '?' markers produced by completeSQL, in marker order; prepareQuery binds them
   * by position.
   */
  private Vector                                          m_bindValues = null;

  private Vector                                          m_mergeFieldList = null;
  /**
   * Page data keyed by field name. completeSQL reads bind values from it, and the Hashtable form
   * of executeSQL adds query columns to it.
   */
  private Hashtable                                       m_inputDataList = null;
  /**
   * Set by setMergeSuccess or the Hashtable merge; makes getContent return the merge result.
   */
  private boolean                                         m_mergeSuccess = false;  

  /**
   * FileItem entries of a file item. It starts empty so that loops over it in getContent,
   * getFileIDs and the wrappers do nothing for other items.
   */
  private Vector                                          m_files = new Vector();
	  

  /**
   *  Constructor 1
   *  Url item
   */
  public KItem(String itemID, String itemName, String score, 
               String repository, String category, String url) throws Exception
  {
    // Holds search-result metadata only. With no body part and an empty item type, getContent
    // falls through to getContent(itemID, repository), which returns the document-view URL because
    // the content type is "".
    m_itemID = itemID;
    m_itemName = itemName;
    m_score = score;
    m_repository = repository;
    m_category = category;
    m_url = url;
  }
  /**
   *  Constructor 2
   *  If there are multiple files, the files will be unrelated, such as docs or independent images
   */
  public KItem(AmvItemObjType item, Vector files) throws Exception
  {
    // Null attributes become "" so the getters return non-null strings.
    m_itemID = (item.item_id == null) ? "" : item.item_id.toString().trim();
    m_repository = "MES";
    // Marking the item as a file item makes getContentType join the types of all files instead of
    // asking the body part.
    m_itemType = "FILE_ITEM";
    m_itemName = (item.item_name == null) ? "" : item.item_name.trim();
    m_itemDesc = (item.description == null) ? "" : item.description.trim();
    m_ownerID = (item.owner_id == null) ? "" : item.owner_id.toString().trim();
    if (item.last_update_date != null) {
      m_lastUpdateDate = KItem.formatDate(item.last_update_date);
    }

    // Keeps the caller's Vector itself, so later changes to it are seen by getContent, getFileIDs
    // and the wrappers.
    m_files = files;

    // Fills in a missing content type from the file name's extension; JAF's map answers
    // application/octet-stream for extensions it does not know.
    MimetypesFileTypeMap fileTypes = new MimetypesFileTypeMap();
    if (files.size() == 1) {       // just one file
      FileItem fileItem = (FileItem)files.elementAt(0);
      String name = fileItem.m_name;
      String contentType = fileItem.m_contentType;
      // An empty stored type triggers the lookup; m_contentType must not be null.
      if (contentType.length() == 0) {
        contentType = fileTypes.getContentType(name);
      }
      byte[] fileData = fileItem.m_data;
      ByteArrayDataSource dataSource = new ByteArrayDataSource(contentType, fileData);
      // A lone image becomes an image part, and createImagesWrapper builds an HTML body that shows
      // it, so the item still has a text/html body part.
      if (contentType.startsWith("image")) {      // then create imagelist for resulting wrapper 
        m_imageList = new Vector();
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(dataSource));
	      part.setHeader("Content-Type", contentType);
        part.setFileName(name);
	      // Removes Content-Disposition so the part carries no inline or attachment marking.
	      part.setDisposition(null);
        m_imageList.addElement(part);
        createImagesWrapper();
      }
      else {                                         // text or other
        // A lone non-image file becomes the body itself; a stored charset is added as a
        // Content-Type parameter so getOriginalCharset can read it back.
        m_bodyPart = new MimeBodyPart();
        m_bodyPart.setDataHandler(new DataHandler(dataSource));
        if (fileItem.m_charSet != null && fileItem.m_charSet.length() > 0) {
          StringBuffer header = new StringBuffer(contentType);
          header.append("; charset=").append(fileItem.m_charSet);
          m_bodyPart.setHeader("Content-Type", header.toString());
        }
        else {
          m_bodyPart.setHeader("Content-Type", contentType);
        }
        m_bodyPart.setFileName(name);               
        m_bodyPart.setDisposition(null);
        m_filename = name;
        m_hasFileName = true;
      }
    }  // exit with just one file
    else {                               // more than one file 
      // With several files the body is chosen by type. Each text file replaces the body, so the
      // last one wins. Images go to m_imageList. Any other file replaces the body only while no
      // text file has been seen.
      boolean hasTextFile = false;

      for (int i=0; i<files.size(); i++) {
        FileItem fileItem = (FileItem)files.elementAt(i);
        String name = fileItem.m_name;
        String contentType = fileItem.m_contentType;
        if (contentType.length() == 0) {
          contentType = fileTypes.getContentType(name);
        }
        byte[] fileData = fileItem.m_data;
        ByteArrayDataSource dataSource = new ByteArrayDataSource(contentType, fileData);
	
        // startsWith is used here, but getContent tests indexOf("text"), so a type with "text"
        // elsewhere in it can be treated differently by the two.
        if (contentType.startsWith("text")) {
          hasTextFile = true;
          m_bodyPart = new MimeBodyPart();
          m_bodyPart.setDataHandler(new DataHandler(dataSource));
	        m_bodyPart.setHeader("Content-Type", contentType);
          if (fileItem.m_charSet != null && fileItem.m_charSet.length() > 0) {
            StringBuffer header = new StringBuffer(contentType);
            header.append("; charset=").append(fileItem.m_charSet);
            m_bodyPart.setHeader("Content-Type", header.toString());
          }
          else {
            m_bodyPart.setHeader("Content-Type", contentType);
          }
	        m_bodyPart.setDisposition(null);
          m_bodyPart.setFileName(name);
          m_filename = name;
          m_hasFileName = true;
        }
        else if (contentType.startsWith("image")) {
          if (m_imageList == null) {
            m_imageList = new Vector();
          }
          MimeBodyPart part = new MimeBodyPart();
          part.setDataHandler(new DataHandler(dataSource));
	        part.setHeader("Content-Type", contentType);
          part.setFileName(name);
	        part.setDisposition(null);
          m_imageList.addElement(part);
        }
        else {
          // Example: for a.pdf, b.doc and c.txt in that order, the body is a.pdf, then b.doc, then
          // c.txt; a later d.pdf would leave c.txt as the body.
          if (hasTextFile == false) {        // choose next file as text
            m_bodyPart = new MimeBodyPart();
            m_bodyPart.setDataHandler(new DataHandler(dataSource));
            if (fileItem.m_charSet != null && fileItem.m_charSet.length() > 0) {
              StringBuffer header = new StringBuffer(contentType);
              header.append("; charset=").append(fileItem.m_charSet);
              m_bodyPart.setHeader("Content-Type", header.toString());
            }
            else {
              m_bodyPart.setHeader("Content-Type", contentType);
            }
            m_bodyPart.setFileName(name);               
            m_bodyPart.setDisposition(null);
            m_filename = name;
            m_hasFileName = true;
	        
          }
        }
      }

      // With no text file but some images, the chosen body is replaced by a wrapper. Example:
      // three GIFs give sizes 3 and 3 and an images wrapper; one GIF and one PDF give 1 and 2 and
      // a links wrapper.
      if (hasTextFile == false && m_imageList != null) {   // must create wrapper for attachment
        if (m_imageList.size() == m_files.size()) {
          createImagesWrapper();    // wrapper satisfies all images
        }
        else {                      // wrapper satisfies images and docs
          createLinksWrapper();
        }
      }  // exit with all files converted into one attachment
    }    // exit with only one text attachment  
	
  } 

  /**
   *  Constructor 3
   *  Leaves the item empty.
   */
  public KItem(Hashtable files) throws Exception
  {
  	
  }
  
  /**
   *  Constructor 4
   *  Creates an Html item from the given html code
   */
  public KItem(String htmlCode, boolean html) throws Exception
  {   
    // Wraps the given HTML as a text/html body with no filename, so getFileName returns whatever
    // the part reports.
    ByteArrayDataSource dataSource = new ByteArrayDataSource("text/html", htmlCode);

    m_bodyPart = new MimeBodyPart();
    m_bodyPart.setDataHandler(new DataHandler(dataSource));
    m_bodyPart.setDisposition(null);
    m_bodyPart.setHeader("Content-Type", "text/html");
    m_hasFileName = false;

  }

  /**
   *  Constructor 5
   *  Creates Html item from public page 
   */
  public KItem(String url) throws Exception
  {  
    URL target = new URL(url);
    // Opens the page with the default URL handler and hands the stream to ByteArrayDataSource as
    // text/html.
    InputStream is = target.openStream();

    ByteArrayDataSource dataSource = new ByteArrayDataSource("text/html", is);

    m_bodyPart = new MimeBodyPart();
    m_bodyPart.setDataHandler(new DataHandler(dataSource));
    m_bodyPart.setDisposition(null);
    m_bodyPart.setHeader("Content-Type", "text/html");
    m_hasFileName = false;
    // As a URL item, getContent sends this through getContent(itemID, repository) rather than the
    // file-item branch.
    m_itemType = "URL_ITEM";
  }

  /**
   *  Constructor 6
   *  Creates a wrapper Html item from the public page
   *  listing.
   */
  public KItem(String title, String[] listElements) throws Exception
  {	
    // Builds a simple page: the title in bold, then each list element, each followed by a line
    // break and paragraph tag.
    StringBuffer htmlCode = new StringBuffer();
    String htmlb = "<b>";
    String htmle = "</b>";
    String brp = "<br>\n<p>\n";

    htmlCode.append("<html><body>");
    htmlCode.append(htmlb + title + htmle + brp);

    for (int i=0; i<listElements.length; i++) {
      htmlCode.append(listElements[i] + brp);
    }

    htmlCode.append("</body></html>\n");

    ByteArrayDataSource dataSource = new ByteArrayDataSource("text/html", htmlCode.toString());

    m_bodyPart = new MimeBodyPart();
    m_bodyPart.setDataHandler(new DataHandler(dataSource));
    m_bodyPart.setHeader("Content-Type", "text/html");
    // Generated part name: "att" plus up to the first five characters of the title. Example:
    // "Holiday Events" gives "attHolid.html"; a two-letter title "Q3" gives "attQ3.html".
    String fakeName = "att" + title.substring(0, Math.min(5, title.length())) + ".html";
    m_bodyPart.setFileName(fakeName);
    m_bodyPart.setDisposition(null);
    // m_filename keeps the full title; getMimeMessage passes it along when building the message.
    m_filename = title;
    m_hasFileName = true;
  }

  /**
   *  Constructor 7
   *  Creates a wrapper Html item from the public page
   *  listing, loading the referenced images into the image list.
   */
  public KItem(String title, Vector listElements) throws Exception
  {	
    // Like the array version, but every list element is a String pair and the images in its
    // description are downloaded into m_imageList.
    StringBuffer htmlCode = new StringBuffer();
    String htmlb = "<b>", htmle = "</b>", brp = "<br>\n<p>\n";
    String htmlbody;

    htmlCode.append("<html><body>");
    htmlCode.append(htmlb + title + htmle + brp);

    // fix urls for downloading and saving images;
    for (int i=0; i<listElements.size(); i++) {

      // event info, description
      String eventInfo[] = (String[])listElements.elementAt(i);     
      // Index 0 is the event name and index 1 its HTML description, which may be null.
      String eventName = eventInfo[0];
      String eventDescription = eventInfo[1];

      // A description starts an <li> item after the name; otherwise only the separator follows.
      if (eventDescription != null && eventDescription.length() > 0) {
        eventName += brp + "<li>";
      } 
      else {	
        eventName += brp;
      }	
      htmlCode.append(eventName);

      int location = -1;
      int searchFrom = 0;
      htmlbody = (eventDescription == null) ? "" : eventDescription;

      // Used to derive each downloaded image's content type from its name.
      MimetypesFileTypeMap fileTypes = new MimetypesFileTypeMap();

      // Finds each "<img" case-insensitively, starting after the previous image so rewritten tags
      // are not found again.
      while ((location = htmlbody.toLowerCase().indexOf("<img", searchFrom)) != -1) {        
        // The list is created as soon as a tag is found, before the source is known to load, so it
        // can end up empty and hasImages still returns true.
        if (m_imageList == null) {
          m_imageList = new Vector(); 
        } 

        // Expects a double-quoted src after the tag; cut1 is the start of src=" and cut2 the quote
        // that closes the value.
        int cut1 = htmlbody.toLowerCase().indexOf("src=\"", location);
        int cut2 = htmlbody.indexOf("\"", cut1+5);
        String imageSource = htmlbody.substring(cut1+5, cut2);

	      InputStream iStream = null;
        byte[] bytes = null;
        String imageName = "";

        if (imageSource.startsWith("http://") || imageSource.startsWith("https://")) {
          int index = imageSource.lastIndexOf("/");
          imageName = imageSource.substring(index+1);
          URL url = new URL(imageSource);
          URLConnection urlConnection = url.openConnection();	
          iStream = urlConnection.getInputStream();
          if(!urlConnection.getDoInput()) {
            urlConnection.setDoInput(true);
          }
        }
        else if (imageSource.toLowerCase().startsWith("/oa_media/")) {
	        imageName = imageSource.substring(10);
          String oaMediaDirectory = getEnvDir("OA_MEDIA");
          iStream = new FileInputStream(oaMediaDirectory+imageName);
        }
        // Any other source, such as a relative path, is not loaded; the search moves past its
        // closing quote and the tag stays unchanged.
        if (iStream == null) {          // source cannot be loaded, leave it as is
          searchFrom = cut2;
          continue;
        }

        // Reads the whole image into memory in 1 KB chunks.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte [] byteBuffer = new byte[1024];  
        int realBytes = 0;

        while ((realBytes = iStream.read(byteBuffer)) != -1) {
          baos.write(byteBuffer, 0, realBytes);
        }
 
        iStream.close(); 
        baos.close();

        bytes = baos.toByteArray();
        String contentType = fileTypes.getContentType(imageName);        

        ByteArrayDataSource dataSource = new ByteArrayDataSource(contentType, bytes);
      
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(dataSource));
        part.setHeader("Content-Type", contentType);
        part.setFileName(imageName);
        part.setDisposition(null);   	
        m_imageList.addElement(part);
  
        // The src value becomes the bare image name, which is also the part's filename, so cid:
        // rewriting and Content-ID headers later match it.
        String temp1 = htmlbody.substring(0, cut1);   // substring(before source)        
        String temp2 = htmlbody.substring(cut2);      // substring(after source)
        htmlbody = temp1 + "src=\"" + imageName + temp2;
        // The new src ends before the old one, so the search resumes at the first '>' after the
        // tag start, past the rewritten tag.
        searchFrom = htmlbody.indexOf(">", location);     // go past last image
      }   // end-while image
     
      htmlCode.append(htmlbody + brp);

    }    // end-for Element
  
    htmlCode.append("</body></html>\n");

    ByteArrayDataSource dataSource = new ByteArrayDataSource("text/html", htmlCode.toString()); 

    m_bodyPart = new MimeBodyPart();
    m_bodyPart.setDataHandler(new DataHandler(dataSource));        
    m_bodyPart.setHeader("Content-Type", "text/html");
    // Same generated name and stored title as the array version.
    String fakeName = "att" + title.substring(0, Math.min(5, title.length())) + ".html";
    m_bodyPart.setFileName(fakeName);
    m_bodyPart.setDisposition(null);
    m_filename = title;
    m_hasFileName = true;
  }

  /**
   * Returns the named environment value from the current session's apps context, or "" when there
   * is no environment store.
   */
  private String getEnvDir(String key) throws Exception
  {
    String dirName = "";  
    EnvironmentStore envStore = ServletSessionManager.getSession().getFWAppsContext().getEnvStore();  
    if (envStore != null) { 
      dirName = envStore.getEnv(key); 
    }

    return dirName;
  } 

  /**
   * Empty item; every field keeps its default and m_files stays empty.
   */
  public KItem()
  {
  }

  /**
   * Sets the filename of the KItem.  If the <code>filename</code> is
   * not encoded in the correct character set then the <code>charset</code>
   * parameter should be set appropriately.  If the <code>filename</code>
   * parameter is null, "kbitem.html" is used.
   * @param filename String
   * @param charset The character set, e.g. "UTF-8"
   */
  public void setFileName(String filename, String charset) throws Exception
  {
    // Set only when the default name is used; only then is the disposition removed after naming.
    boolean is28591 = false;
    if (filename == null)
    {
      is28591 = true;
      filename = "kbitem.html";
    }
    String encodedFilename = null;
    try
    {
      // MimeUtility.encodeText returns ASCII text unchanged and RFC 2047-encodes anything else in
      // the given charset; a null charset uses the platform default.
      encodedFilename = MimeUtility.encodeText(filename, charset, null);
    }
    catch (UnsupportedEncodingException e)
    {
      // An unknown charset falls back to the raw name instead of failing.
      encodedFilename = filename;
    }
    // With no body part the name is kept in m_filename, which getFileName returns in that case.
    if (m_bodyPart == null)
      {m_filename = encodedFilename;}
    else
    {
      m_bodyPart.setFileName(encodedFilename);
      if (is28591)
        {m_bodyPart.setDisposition(null);}
    }
  }

  /**
   * Indicates whether or not this item has a filename set
   * @return boolean
   */
  public boolean hasFileName()
  {
    return m_hasFileName;
  }

  public String getContentType() throws Exception
  {
    // For file items the file types are joined with no separator. Example: a text file and a GIF
    // give "text/htmlimage/gif". Callers only test it with indexOf("text") or indexOf("image"), so
    // joining works for them.
    if (m_itemType.equals("FILE_ITEM")) {          // m_bodyPart may be null
      StringBuffer contentType = new StringBuffer();
      for (int i=0; i<m_files.size(); i++) {
        FileItem fileItem = (FileItem)m_files.elementAt(i);
        contentType.append(fileItem.m_contentType);
      }
      return contentType.toString();
    } 

    // Items with no body and no files report "", which fails every "text" check.
    if (m_bodyPart == null) {
      return "";
    }

    return m_bodyPart.getContentType();
  }

  /**
   * Returns the name of the original file.
   * @return String
   */
  public String getFileName() throws Exception
  {
    // Without a body part this is the stored name; otherwise the part's own filename.
    if (m_bodyPart == null)
    {return m_filename;}
    return m_bodyPart.getFileName();
  }

  /**
  * Returns the filename associated with fileId.
  * @return String
  */
  public String getFileName(String fileId)
  {
    String filename = "";
    if (m_itemType.equals("FILE_ITEM")) {
      for (int i=0; i<m_files.size(); i++) {	
       FileItem fileItem = (FileItem)m_files.elementAt(i);
       // The id is trimmed but each stored id is not. There is no break, so the last matching
       // file's name is returned, or "" when none match.
       if (fileId.trim().equals(fileItem.m_ID))
         filename = fileItem.m_name;
      }

    }
    return filename;
  }

  /**
   * Returns the content of this item and provides links to any contained images.
   * @return String
   */
  public String getContent() throws Exception
  {
    // Priority order: a successful merge result, then file-item handling, then the URL built by
    // getContent(itemID, repository).
    String content = "";
    if (m_mergeSuccess)  // use the merge result
    { 
      // A successful merge with a null result gives "".
      if (m_result != null) {
        content = codeEmbeddedImages(m_result);
      }
    }
    else   // merging with fields will not occur
    {
      if (m_itemType.equals("FILE_ITEM")) {
	
        boolean foundTextFile = false;

        // Find text file, maybe will be the only one
        for (int i=0; i<m_files.size(); i++) {
          FileItem fileItem = (FileItem)m_files.elementAt(i);

          // Extract content from first text file
          if (fileItem.m_contentType.indexOf("text") > -1) {  
            foundTextFile = true;
            if (fileItem.m_charSet != null && fileItem.m_charSet.length() > 0) {
              content = new String(fileItem.m_data, fileItem.m_charSet);
            }
            else {
              content = new String(fileItem.m_data);
            }		    
            content = codeEmbeddedImages(content);
            break;
	        }
        }

        if (foundTextFile == false)  // build a html page linking to all images
        {
          // just one file and its not a text item opens in a new window 
          if (m_files.size() == 1) {
             ArrayList cidListSession = new ArrayList();
             ServletSessionManager.setAttribute("cidListSession", cidListSession);
             int i = 0;

             StringBuffer htmlCode = new StringBuffer();
             htmlCode.append("<HTML>");

             FileItem fileItem = (FileItem)m_files.elementAt(0);
             String imageName = fileItem.m_name;
             String imageId = fileItem.m_ID;
             cidListSession.add(imageId);

             if (fileItem.m_contentType.indexOf("image") > -1) {
               String linkURL = IEMUtil.getURL("iemsa_docshowimage.jsp?cidListCount=" + i,null);
               htmlCode.append("<IMG src=");
               htmlCode.append(linkURL);
               htmlCode.append(" alt=\"" + imageName + "\"><BR>");
             }
             else {
               // Any other single file produces a script that submits the host page's form
               // "myForm" to the viewer; that page must have this form with a cidListCount field.
               String formname = "myForm";
               htmlCode.append("<SCRIPT LANGUAGE=\"Javascript\">");
               htmlCode.append("document.forms['" + formname + "'].elements['cidListCount'].value='0';");
               htmlCode.append("document.forms['" + formname + "'].action='" + 
                                IEMUtil.getURL("iemsa_docshowimage.jsp",null) + "';");
               htmlCode.append("document.forms['" + formname + "'].submit();");
               htmlCode.append("</SCRIPT>");
             }

             htmlCode.append("</HTML>");
             content = htmlCode.toString();
	           ServletSessionManager.setAttribute("cidListSession", cidListSession);
          }
          else {     
            // content the same of the original file
            String charsetOript = getOriginalCharset();
            if (charsetOript != null && charsetOript.length() > 0) { 
              content = new String(getOriginalContent(), charsetOript);
            }
            else { 
              content = new String(getOriginalContent());
            }

	          // Only an all-images wrapper has its img sources recoded; the links wrapper already
	          // holds viewer links.
	          if (m_imageList != null && m_imageList.size() == m_files.size())  { 
		          // wrap images
              content = codeEmbeddedImages(content);   
            }    // images/docs no wrapping needed
          }      // multiple images
        }        // more than one file for display on the wrapper
      }          // file item
      else  
        {content = getContent(m_itemID, m_repository);}
    }
    return content;
  }

  /**
   * Replaces every src="name" with a viewer URL carrying cidListCount=i and stores the matching
   * file ID at index i of a new session list. Example: sources a.gif then b.gif get cidListCount=0
   * and 1, with the IDs of a.gif and b.gif at those indexes. Each src must sit inside a tag found
   * by searching for "img ".
   */
  private String codeEmbeddedImages(String htmlbody) throws Exception
  {
    if (m_imageList == null) {
      return htmlbody;
    }

    int cut1 = htmlbody.toLowerCase().indexOf("src=\"");
    int img1 = htmlbody.toLowerCase().indexOf("img ");
    // img1 and img2 bound the current img tag so its text can be checked for an alt attribute.
    int img2 = -1;  

    if (img1 > -1) { 
      img2 = htmlbody.indexOf('>', img1); 
    }

    ArrayList cidListSession = new ArrayList();
    ServletSessionManager.setAttribute("cidListSession", cidListSession);
    int i = 0;

    while (cut1 > -1) {
      int cut2 = htmlbody.indexOf('\"', cut1+5);
      String imageName = htmlbody.substring(cut1+5, cut2).trim();    // imageName is not necessarily the imageID
      // The src value is a file name; it is mapped to the file ID, or "" when no file has that
      // name.
      String imageId = new String(getfileID(imageName));
      String linkURL = IEMUtil.getURL("iemsa_docshowimage.jsp?cidListCount=" + i,null);
      i += 1;  
      cidListSession.add(imageId);
      String before = "src=\"";
      int increment = 5;

      // When the tag has no alt, alt="" is inserted. The increment is the inserted prefix length
      // (12 instead of 5), so the next search starts past this src=" and does not match it again.
      if (htmlbody.substring(img1, img2).toLowerCase().indexOf("alt") == -1) { 
        before = "alt=\"\" src=\"";
        increment = 12;
      }
      String temp1 = htmlbody.substring(0, cut1);	// substring(before cut)
      String temp2 = htmlbody.substring(cut2);	// substring(after cut)
      htmlbody = temp1 + before + linkURL + temp2;
		
      // Both searches restart from the same point so the next src and its enclosing tag stay
      // paired.
      img1 = htmlbody.toLowerCase().indexOf("img ", cut1+increment);
      cut1 = htmlbody.toLowerCase().indexOf("src=\"", cut1+increment);
      img2 = -1;

      if (img1 > -1) { 
        img2 = htmlbody.indexOf('>', img1); 
      }
    }	 

    // Stores the list again after it has been filled.
    ServletSessionManager.setAttribute("cidListSession", cidListSession);
    return htmlbody;
  }
 
  /*
  Unlike codeEmbeddedImages, this method does not use a base url for the images, but instead
  points the image sources at "cid:" references to images attached within the body of the
  email message.
  */
  private String codeEmbeddedImagesForAttach(String htmlbody) throws Exception
  {
    // Same walk as codeEmbeddedImages, but each source becomes "cid:" plus its name and no session
    // list is kept. Example: <IMG src="logo.gif"> becomes <IMG alt="logo.gif" src="cid:logo.gif">,
    // matching the Content-ID <logo.gif> that getMimeMessage gives the image part.
    if (m_imageList == null) {
      return htmlbody;
    }

    int cut1 = htmlbody.toLowerCase().indexOf("src=\"");
    int img1 = htmlbody.toLowerCase().indexOf("img ");
    int img2 = -1;

    if (img1 > -1) {
      img2 = htmlbody.indexOf('>', img1);
    }    
 
    while (cut1 > -1) {
      int cut2 = htmlbody.indexOf('\"', cut1+5);
      String imageName = htmlbody.substring(cut1+5, cut2).trim();   
      String linkURL = "cid:" + imageName;
      String before = "src=\"";
      int increment = 5;

      if (htmlbody.substring(img1, img2).toLowerCase().indexOf("alt") == -1) { 
        before = "alt=" + '\"' + imageName + '\"' + " src=\"";
        // The increment grows with the inserted alt text, so the search resumes past this
        // attribute.
        increment = before.length();
      }
      String temp1 = htmlbody.substring(0, cut1);	// substring(before cut)
      String temp2 = htmlbody.substring(cut2);	// substring(after cut)
      htmlbody = temp1 + before + linkURL + temp2;	
      img1 = htmlbody.toLowerCase().indexOf("img ", cut1+increment);
      cut1 = htmlbody.toLowerCase().indexOf("src=\"", cut1+increment);
      img2 = -1;

    if (img1 > -1) {
      img2 = htmlbody.indexOf('>', img1);
    }

    }

    return htmlbody;
  }

  /*
  Returns the original content, or, when the item has images, the html with
  its image sources pointed at imageUrlPrefix.
  */
  public byte[] getContent(String imageUrlPrefix) throws Exception
  {
    // With no images the raw body bytes are returned; otherwise the HTML is rewritten so each src
    // points at imageUrlPrefix, then encoded with the platform default charset.
    byte[] content = null;
    if (m_imageList == null)
    {
      content = getOriginalContent();
    }
    else
    {
      String html = modifyHTML(imageUrlPrefix);
      content = html.getBytes();
    }
    return content;
  }

  /*
  Construct the url for the imageUrlPrefix parameter with all the parameters needed to
  fetch the contents of this KBItem 
  */
  public String getContent(String itemID, String repository) throws Exception
  {
    // Builds two viewer URLs for the item. Example: with no query in the base URL and repository
    // MES, item 42 gives "iemsa_kbshowimage.jsp?&repository=MES&itemID=42".
    String imageUrlPrefix = IEMUtil.getURL("iemsa_kbshowimage.jsp",null);
    String imageUrl = "";
    if (imageUrlPrefix.indexOf('?') == -1)
      imageUrl = imageUrlPrefix + '?';
    else
      imageUrl = imageUrlPrefix + '&';

    imageUrl += "&repository=" + repository + "&itemID=" + itemID;

    String docUrlPrefix = IEMUtil.getURL("iemsa_kbshowdocument.jsp",null);
    String docUrl = "";
    if (docUrlPrefix.indexOf('?') == -1)
      docUrl = docUrlPrefix + '?';
    else
      docUrl = docUrlPrefix + '&';

    docUrl += "&repository=" + repository + "&itemID=" + itemID;

    boolean isText = false;
    // The check uses this object's content type, not the item named by the arguments.
    if (this.getContentType().indexOf("text") != -1)
      isText = true;

    String result = "";
    if (isText)
    {
      
      // The extra '&' lets modifyHTML append "filename=name", giving for example
      // "...&itemID=42&filename=logo.gif".
      imageUrl += '&';
      result = new String(this.getContent(imageUrl));
    }
    else
    {
      // Non-text items return the document URL itself instead of content.
      result = docUrl;
    }
    return result;
  }

  public void setContent(String content)
  {
    m_content = content;
  }

  /**
   * Turns merge-field delimiters into guillemets for display: "-*{" and "-?{" become «, "}*-" and
   * "}?-" become ». Example: "Dear -*{NAME}*-" gives "Dear «NAME»". Null or empty text gives "".
   * Each loop searches again from the start after every replacement.
   */
  public String getModifiedContent(String text)
  {
  
    String content = "";

    if (text != null && text.length() > 0) {

     content = text;
     int index = content.indexOf("-*{");

     // replace non-edit merge-field delimiters with custom shapes
     while (index != -1) {
       content = content.substring(0,index) + '\u00ab' + content.substring(index+3);
       index = content.indexOf("-*{");
     }
     index = content.indexOf("}*-");
     while (index != -1) {
       content = content.substring(0,index) + '\u00bb' + content.substring(index+3);
       index = content.indexOf("}*-");
     }

     index = content.indexOf("-?{");
     while (index != -1) {
       content = content.substring(0,index) + '\u00ab' + content.substring(index+3);
       index = content.indexOf("-?{");
     }
     index = content.indexOf("}?-");
     while (index != -1) {
       content = content.substring(0,index) + '\u00bb' + content.substring(index+3);
       index = content.indexOf("}?-");
     }
    }

    return content;

  }

  public byte[] getOriginalContent() throws Exception
  {
    // An item without a body yields an empty array; otherwise the part's decoded content is copied
    // out in 1 KB chunks.
    if (m_bodyPart == null)
      return "".getBytes();
    InputStream in = m_bodyPart.getInputStream();
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte [] byteBuffer = new byte[1024]; 
    int realBytes = 0;
    while ((realBytes = in.read(byteBuffer)) != -1)
    {
      baos.write(byteBuffer, 0, realBytes);
    }
    in.close(); 
    baos.close();
    return baos.toByteArray();
  }

  public Vector getImageList()
  {
    // Returns the internal Vector itself, or null when there are no images.
    return m_imageList;
  }

  public MimeMultipart getMimeMultipart() throws Exception
  {
    // Builds a default multipart with the body first, then a copy of each image.
    MimeMultipart multipart = new MimeMultipart();
    if (m_result == null)  // a merge did not occur
    {
      if (m_bodyPart != null)
        {multipart.addBodyPart(m_bodyPart);}
    }
    else  // a merge has occurred 
    {
      // A merge result becomes a new text/html part encoded in the body's original charset, with
      // the charset added to the header when known.
      MimeBodyPart part = new MimeBodyPart();
      ByteArrayDataSource dataSource = 
            new ByteArrayDataSource("text/html", m_result, getOriginalCharset());
      part.setDataHandler(new DataHandler(dataSource));
      part.setDisposition(null);
      String charsetOript = getOriginalCharset();

      if (charsetOript != null && charsetOript.length() > 0) {
        StringBuffer header = new StringBuffer("text/html");
        header.append("; charset=").append(charsetOript);
        part.setHeader("Content-Type", header.toString());
      }
      else {
        part.setHeader("Content-Type", "text/html");
      }

      // Uses m_bodyPart's filename, so the body part must exist whenever m_result is set.
      if (m_bodyPart.getFileName() != null)
        {part.setFileName(m_bodyPart.getFileName());}
      multipart.addBodyPart(part);
    }
    if (m_imageList != null)
    {
      MimetypesFileTypeMap fileTypes = new MimetypesFileTypeMap();
      for (int i = 0; i < m_imageList.size(); i++)
      {
        // Each copy shares the original's DataHandler; the parts in m_imageList are left
        // unchanged.
        MimeBodyPart part1 = (MimeBodyPart) m_imageList.elementAt(i);
        MimeBodyPart part2 = new MimeBodyPart();
        part2.setDataHandler(part1.getDataHandler());
        String contentID = part1.getContentID();
        // if contentId is null use fileName for both instead
        if (contentID == null)
        {contentID = part1.getFileName();}
        if (contentID != null)
        {
          part2.setFileName(contentID);
          part2.setHeader("Content-Type", fileTypes.getContentType(contentID));
          part2.setHeader("Content-ID", "<" + contentID + ">");
        }
        part2.setDisposition(null);
        multipart.addBodyPart(part2);
      }
    }
    return multipart;
  }

  public MimeMessage getMimeMessage() throws Exception
  {
    MimeMultipart multipart;
    // "related" makes the cid: references in the HTML point at the attached images.
    if (m_imageList == null)
      {multipart = new MimeMultipart();}
    else
      {multipart = new MimeMultipart("related");}
    MimeBodyPart part = null;
    String html = "";

    String charsetOript = getOriginalCharset();

    if (m_result == null)  // no merge result, extract content from m_bodyPart
    {
      // The body bytes are decoded with the charset in its Content-Type, or the platform default
      // when none is given.
      if (charsetOript != null && charsetOript.length() != 0) {
        html = new String(getOriginalContent(), charsetOript);
      }
      else { 
        html = new String(getOriginalContent());
      }           
    }
    else  // a merge has occurred 
    {       
      html = m_result;      
    }
    
    // Rewrites sources to cid:name for the Content-IDs set below; they match only when the src
    // values equal the image filenames, as the wrappers and the listing constructor produce.
    html = codeEmbeddedImagesForAttach(html);

    part = new MimeBodyPart();
    ByteArrayDataSource dataSource;
    // The charset goes only into the data source; the header below is plain text/html in both
    // cases.
    if(charsetOript == null)
      dataSource = new ByteArrayDataSource("text/html", html);
    else
      dataSource = new ByteArrayDataSource("text/html",html, charsetOript);

    part.setDataHandler(new DataHandler(dataSource));
    part.setDisposition(null);
    part.setHeader("Content-Type", "text/html");
    multipart.addBodyPart(part);
    if (m_imageList != null)
    {
      MimetypesFileTypeMap fileTypes = new MimetypesFileTypeMap();
      for (int i = 0; i < m_imageList.size(); i++)
      {
        MimeBodyPart part1 = (MimeBodyPart) m_imageList.elementAt(i);
        MimeBodyPart part2 = new MimeBodyPart();
        part2.setDataHandler(part1.getDataHandler());
        String fileName = part1.getFileName();
        part2.setFileName(fileName);
        part2.setHeader("Content-Type", fileTypes.getContentType(fileName));
        // Content-ID and filename both come from the part's filename, which matches the cid: names
        // written into the HTML.
        part2.setHeader("Content-ID", "<" + fileName + ">");
        part2.setDisposition(null);
        multipart.addBodyPart(part2);
      }
    }
    // The named multipart becomes a message; saveChanges updates its headers before it is
    // returned.
    MimeMessage msg = MimeUtil.convertMultipartToMessage(m_filename, multipart);
    msg.saveChanges();
    return msg;
  }

  /**
   * Gets the MimeBodyPart associated with a fileName.
   * @param fileName
   * @return MimeBodyPart
   */
  public MimeBodyPart getImagePart(String fileName) throws Exception
  {
    // Linear search by exact filename; returns the first match or null. m_imageList must not be
    // null.
    MimeBodyPart part = null;
    for (int i = 0; i < m_imageList.size(); i++)
    {
      MimeBodyPart temp = (MimeBodyPart) m_imageList.elementAt(i);
      if (temp.getFileName().equals(fileName))
      {
        part = temp;
        break;
      }
    }
    return part;
  }

  /**
   * Indicates whether or not this item contains any images.
   * @return boolean
   */
  public boolean hasImages()
  {
    // True whenever the list exists, even if it is empty.
    if (m_imageList != null)
    {
      return true;
    }
    else
    {return false;}
  }

  /**
   * Reads the body line by line with the platform default charset and points every src at the
   * prefix. Example: with prefix "x.jsp?&", <img src="a.gif"> becomes <img alt=""
   * src="x.jsp?&filename=a.gif">. Lines are joined again with "\n".
   */
  private String modifyHTML(String imageUrlPrefix) throws Exception
  {
    if (m_bodyPart == null)
      {return "";}
    String prefix = imageUrlPrefix + "filename=";
    BufferedReader in = new BufferedReader(new InputStreamReader(m_bodyPart.getInputStream()));
    String html = "";
    String temp;
    while ((temp = in.readLine()) != null)
    {
      int index1 = temp.toLowerCase().indexOf("src=\"", 0);
      while (index1 != -1)
      {
        temp = temp.substring(0,index1) + "alt=\"\" src=\"" + prefix + temp.substring(index1+5);
        // Skips the 12-character alt="" src=" just inserted so the same attribute is not matched
        // again.
        index1 = temp.toLowerCase().indexOf("src=\"", index1+12);
      }
      html += temp + "\n";
    }
    in.close();
    return html;
  }

  /**
   * Sets the item id.
   * @param s
   */
  public void setItemID(String s)
  {
    m_itemID = s;
  }

  /**
   * Returns the item id.
   * @return String
   */
  public String getItemID()
  {
    return m_itemID;
  }

  /**
   * Sets the repository id.
   * @param s
   */
  public void setRepository(String s)
  {
    m_repository = s;
  }

  /**
   * Gets the list of files.
   * @return 
   */
  public Vector getFiles()
  {
    return m_files;
  }

  public void setMergeSuccess()
  {
    // Makes getContent return m_result instead of the original content.
    m_mergeSuccess = true;
  }

  public boolean getMergeSuccess()
  {
    return m_mergeSuccess;
  }
	  
  /**
   * Does the item have merge fields?
   * @return 
   */
  public boolean hasMergeFields() throws Exception
  {
    // Only text items can have merge fields. The lists are null until prepareTemplate runs, so
    // before that the answer is false.
    if (getContentType().indexOf("text") == -1)
    {return false;}  
    
    if((m_requiredDataList != null) && (m_requiredDataList.size() > 0))
    {
      return true;
    }
    if((m_optionalDataList != null) && (m_optionalDataList.size() > 0))
    {
      return true;
    }
    if((m_SQLFieldList != null) && (m_SQLFieldList.size() > 0))
    {
      return true;
    }
    return false;
  }

  /**
   * Does the item have multiple unrelated (non-image) files?
   * No such if the item contains a single  text/other file or,
   * multiple image files or multiple related files in the form
   * of text and images.
   * @return 
   */
  public boolean isNormalTemplate() throws Exception
  {
    // False only for a file item with several files, not all of them images, and no text type.
    // Example: a PDF and a GIF give counts 2 and 1 and the type "application/pdfimage/gif", so the
    // answer is false.
    boolean yep = true;
    if (m_itemType.equals("FILE_ITEM")) {
      int count = 0;
      if (m_files != null) {
        count = m_files.size();	      
      }
      int count2 = 0;
      if (m_imageList != null) {
        count2 = m_imageList.size();	      
      }
      String type = getContentType();

      if (count > 1 && count != count2 && type.indexOf("text") == -1) { 
         yep = false;	        
      }
    }  
    return yep; 
  }
  
/**
   * Are all of the item's files images?
   * @return 
   */
  public boolean isAllImages() throws Exception
  { 
    boolean yep = false;
    if (m_itemType.equals("FILE_ITEM")) {	

      int count = 0;
      if (m_files != null) {
        count = m_files.size();	   
      }
      int count2 = 0;
      if (m_imageList != null) {  
        count2 = m_imageList.size();
      }

      // Equal counts include a file item with no files and no images, where both are 0.
      if (count == count2) {
         yep = true;
      }
      else if (count == 1 && getContentType().indexOf("image") > -1) {
             yep = true;
      } 
    }  
    return yep; 
  }

  public Vector getRequiredMergeFields()
  {
    return m_requiredDataList;
  }
  	  
  /**
   * Gets the list of optional merge fields.
   * @return 
   */
  public Vector getOptionalMergeFields()
  {
    return m_optionalDataList;
  }
	  
  /**
   * Returns the merge result with its image sources pointed at the given prefix.
   * @return String
   */
  public String getMergeResult(String imageUrlPrefix) throws Exception
  {
    // Returns m_result unchanged when there are no images, including when it is still null.
    return modifiedHTML(m_result, imageUrlPrefix);
  }

  /**
   * Merges the page data, plus any data found by the item's SQL, into the content.
   * @return String 
   */
  public String mergeWithData(String pageData) throws Exception
  { 
    // The page data must be a query string. When the item has SQL, the data is parsed first
    // because completeSQL reads bind values from it; the query columns are then appended as more
    // pairs.
    OracleConnection connection = null;
    String sql = null;
    
    try
    {  
      // Handle the SQL retrieved from the content item
      if (m_sql != null) {   
        m_inputDataList = buildHashtable(pageData);
        sql = completeSQL();
        connection = (OracleConnection) TransactionScope.getConnection();
        String data = executeSQL(connection, sql, "Data not found");  
        // Example: "NAME=Ann" and query data "ORDER=7" give "NAME=Ann&ORDER=7" for the merge.
        pageData = pageData + '&' + data;
      }  
    }
    finally
    {
      if (connection != null)
      {
        // The connection is released even when the query throws.
        TransactionScope.releaseConnection(connection);
        connection = null;
      }
    }

    // Stores the result but does not set m_mergeSuccess, so getContent keeps returning the
    // original content.
    m_result = merge(pageData);
    return m_result; 
  }

  /**
   * Merges data with fields.
   * @return 
   */
  public boolean mergeWithData(Connection connection, String pageData, String pageParam, 
                               String pageError) throws Exception
  {
    // Parses "a=1&b=2" style page data into m_inputDataList before the shared merge step.
    this.m_inputDataList = buildHashtable(pageData);
    return mergeWithData(connection, pageParam, pageError);
  }

  public boolean mergeWithData(Connection connection, Hashtable inputDataList, 
                               String pageParam, String pageError) throws Exception
  {
    this.m_inputDataList = inputDataList;
    return mergeWithData(connection, pageParam, pageError);
  }

  public boolean mergeWithData(Connection connection, String pageParam, String pageError) throws Exception
  {
    // "undo" stops the merge with no change to m_result.
    if (pageParam != null && pageParam.equals("undo")) { 
        return false;
    }

    // Part 1, data collected from page cannot be used unless it satisifies all merge fields
        
    Vector pageDataName = new Vector();
    Enumeration elements = this.m_inputDataList.keys();

    while (elements.hasMoreElements()) { 
      pageDataName.addElement((String) elements.nextElement());
    }

    // test for required fields
    for (int i = 0; i < m_requiredDataList.size(); i++)
    {
      String required = ((String) m_requiredDataList.elementAt(i)).trim();
      boolean found = false;
      for (int j = 0; j < pageDataName.size(); j++)
      {
        String pageName = ((String) pageDataName.elementAt(j)).trim();
        if (pageName.equalsIgnoreCase(required))   
        {
          found = true;
        }
      }

      if (found == false) {
        return false;
      } 
    }

    // Part 2, run the item's SQL if any; pageError is the message thrown when it finds no data

    Hashtable pageData = this.m_inputDataList ;

    // Table look up/columns retrieval/data transfer if needed
    String sql = null;
   
    // Handle the SQL retrieved from the content item
    if (m_sql != null) {   
      sql = completeSQL();
      pageData = executeSQL(connection, sql, this.m_inputDataList, pageError);  
    }

    // Procedure handling data found
    m_result = merge(pageData);

    return true;
  }

  public boolean mergeWithData(String pageData, String pageParam, String pageError) throws Exception
  {  
    OracleConnection connection = null;
    try
    {
      connection = (OracleConnection) TransactionScope.getConnection();

      if(mergeWithData(connection, pageData, pageParam, pageError))
      {
        // A successful merge is also stored as bytes against the home page's resource id.
        // m_mergeSuccess is not set here.
        long resId = HomePageBean.getResourceID();  

        BlobUtil util = new BlobUtil();
        util.store(connection, resId, m_result.getBytes());
        return true;
      }
      else
      {
        return false;
      }
    }
    finally
    {
      if (connection != null)
      {
        TransactionScope.releaseConnection(connection);
        connection = null;
      }
    }
  }

  public boolean mergeWithData(Hashtable pageData, String pageParam, String pageError) throws Exception
  {    
    OracleConnection connection = null;
    try
    {
      connection = (OracleConnection) TransactionScope.getConnection();
      if(mergeWithData(connection, pageData, pageParam, pageError))
      {
        // Unlike the String version, success here makes getContent return the merge result.
        m_mergeSuccess = true;
        return true;
      }
      else
      {
        return false;
      }
    }
    finally
    {
      if (connection != null)
      {
        TransactionScope.releaseConnection(connection);
        connection = null;
      }
    }
  }

  /**
   * Gets the fileIDs with this KItem.
   * @return 
   */
  public String[] getFileIDs()
  { 
    // Gives a one-element array holding "" when there are no files, so callers never get an empty
    // array.
    int size = m_files.size();
    if (size == 0) {
      return new String[]{""};
    }
    String[] array = new String[size];
    for (int i=0; i<size; i++) {
      FileItem fileItem = (FileItem)m_files.elementAt(i);  
      array[i] = fileItem.m_ID;     
    }
    return array;
  }

  /**
   * Returns the fileID associated with fileName.
   * @return String
   */
  public String getfileID(String fileName)  
  {
    // Returns the ID of the first file whose name equals the trimmed name, or "".
    String fileID = "";
    for (int i=0; i<m_files.size(); i++) {
      FileItem fileItem = (FileItem)m_files.elementAt(i);
      String name = fileItem.m_name;  
      String id = fileItem.m_ID;

      if (fileName.trim().equals(name))   {
       fileID = id;
       break;
      }
    }
    return fileID;
  }

  // Private methods

  private Hashtable buildHashtable(String fieldValues)
  {
    // Splits "a=1&b=2" into {a=1, b=2}. Keys are trimmed, values are not, and a value keeps any
    // later '=' ("q=a=b" gives q mapped to "a=b"). Empty tokens are skipped, a repeated key keeps
    // its last value, and a token without '=' throws StringIndexOutOfBoundsException.
    Hashtable dataTable = new Hashtable();
    // Tokenize data field
    StringTokenizer st = new StringTokenizer(fieldValues, "&");

    while (st.hasMoreTokens())
    {
      String pair = st.nextToken();
      int index = pair.indexOf("=");
      dataTable.put(pair.substring(0, index).trim(), pair.substring(index+1));
    }

    return dataTable;
  }

  public void prepareTemplate() throws Exception
  {
    // Non-text items keep null field lists.
    if (getContentType().indexOf("text") <= -1) { 
      return;  
    }

    // Raise merge fields, sql, and data lists
    retrieveSQL();
    setMergeFieldList();
    setSQLFieldList();
    setBindVarList();
    setRequiredDataList();
  }

  private void retrieveSQL() throws Exception
  {
    // Perform a query 
    KBase base = new KBase();
    // Loads the item's template query through KBase; null means the template has no SQL.
    m_sql = base.getTemplateQuery(m_itemID);
  }
  
  private void setMergeFieldList()
  {
    // Merge-fields.  KMergeFieldList instantiated.
    m_mergeFieldList = new Vector();
    // Both lists are reset even when there is no usable content, so hasMergeFields sees empty
    // lists instead of null.
    m_optionalDataList = new Vector();
    if (m_content != null && m_content.length() > 2) { 
      MergeFieldList mfl = new MergeFieldList(m_content);
      // Fields in both the ((* *)) and the guillemet style go into one list, duplicates included.
      m_mergeFieldList = mfl.getMergeFieldList(m_mergeFieldList, "((*", "*))");

      // Remaining for backwards compatibility, combines fields into a single X set
      m_mergeFieldList = mfl.getMergeFieldList(m_mergeFieldList, '\u00AB', '\u00BB');

      // Optional
      m_optionalDataList = mfl.getMergeFieldList(m_optionalDataList, "((?", "?))");

      // Optional names are deduplicated through Hashtable keys, so their order is not kept.
      Hashtable ht = new Hashtable();
      
      for (int i = 0; i < m_optionalDataList.size(); i++) {
        ht.put((String) m_optionalDataList.elementAt(i), "");
      }
      
      m_optionalDataList = new Vector();
      Enumeration elements = ht.keys();
      
      while (elements.hasMoreElements()) {
        m_optionalDataList.addElement((String) elements.nextElement());
      }
    }  
  }
  
  private void setSQLFieldList()
  {
    // SQL-fields
    m_SQLFieldList = new Vector();
    // All three delimiter styles are collected into one list of names expected from query columns.
    if (m_sql != null && m_sql.length() > 2) {
      MergeFieldList sfl = new MergeFieldList(m_sql);
      m_SQLFieldList = sfl.getMergeFieldList(m_SQLFieldList, "((*", "*))");

      // Remaining for backwards compatibility, combines fields into a single X set
      m_SQLFieldList = sfl.getMergeFieldList(m_SQLFieldList, '\u00AB', '\u00BB');

      // Optional
      m_SQLFieldList = sfl.getMergeFieldList(m_SQLFieldList, "((?", "?))");
    }
  }

  private void setBindVarList() throws Exception
  {
    // Bind Variables, records for sql input 
    m_bindVarList = new Vector();
    // Each ':' starts a name made of the characters KBase.isBindChar accepts. Example: with such
    // names, "where id = :ID and t = :T" gives ID then T. A ':' with no name after it adds
    // nothing.
    if (m_sql != null) { 
      BufferedReader in = null;
      int p1;
      String temp = null;
      in = new BufferedReader(new StringReader(m_sql));
      while ((temp = in.readLine()) != null)   {
        p1 = temp.indexOf(':');
        while(p1 != -1) {
          int p2 = p1+1;
          while (p2 < temp.length() && KBase.isBindChar(temp.charAt(p2))) {
            p2++;
          }
          String bindvar = temp.substring(p1+1, p2);
          if (bindvar.length() > 0) {
            m_bindVarList.addElement(bindvar);
          }
          p1 = temp.indexOf(':', p1+1);
        }
      }
    } 
  }

  private void setRequiredDataList()
  {
    // Required data elements calculated, those cannot be processed by sql or text parameters
    m_requiredDataList = new Vector();   
    // Step one keeps merge fields that are not SQL fields, ignoring case. Example: merge fields
    // NAME and ORDER with SQL field ORDER leave NAME.
    for (int i = 0; i < m_mergeFieldList.size(); i++) {
      boolean found = false;
      String mergefield = (String) m_mergeFieldList.elementAt(i);
      for (int j = 0; j < m_SQLFieldList.size(); j++)   {
        if (((String) m_SQLFieldList.elementAt(j)).trim().equalsIgnoreCase(mergefield)) {
          found = true;
        }
      }
      if (found == false) {
        m_requiredDataList.addElement(mergefield);
      }
    }

    // Step two drops fields that are also bind variables, because step three adds every bind
    // variable anyway. Example: with bind variable ID the list becomes NAME, then NAME and ID.
    Vector requiredList = new Vector();
    for (int i = 0; i < m_requiredDataList.size(); i++) {
      boolean found = false;
      String requiredField = (String) m_requiredDataList.elementAt(i);
      for (int j = 0; j < m_bindVarList.size(); j++)   {
        if (((String) m_bindVarList.elementAt(j)).trim().equalsIgnoreCase(requiredField)) {
          found = true;           
        }
      }
      if (found == false) {
        requiredList.addElement(requiredField); 
      }
    }

    m_requiredDataList = requiredList;
    for (int i = 0; i < m_bindVarList.size(); i++)   {
      m_requiredDataList.addElement((String) m_bindVarList.elementAt(i)); 
    }

    // Filter out any duplicate elements
    Hashtable ht = new Hashtable();
    for (int i = 0; i < m_requiredDataList.size(); i++)   {
      ht.put((String) m_requiredDataList.elementAt(i), "");
    }
    m_requiredDataList = new Vector();

    Enumeration elements = ht.keys();
    while (elements.hasMoreElements()) {
      m_requiredDataList.addElement((String) elements.nextElement());
    }
  }

  private String completeSQL()
  {
    // The bind values are rebuilt on each call, so they always match the SQL this returns.
    m_bindValues = new Vector();
    if (m_sql == null) {
      return null;
    }

    // Replace all pre-set and field variables with bind markers, collecting their values in order
    StringBuffer newSql = new StringBuffer();
    int p = 0;
    while (p < m_sql.length()) {
      String match = null;
      // At each ':' the first bind name, in list order, that the SQL continues with is taken; its
      // text and the ':' are replaced by '?'.
      if (m_sql.charAt(p) == ':') {
        for (int i = 0; i < m_bindVarList.size() && match == null; i++) {
          String var = ((String) m_bindVarList.elementAt(i)).trim();
          if (m_sql.startsWith(var, p + 1)) {
            match = var;
          }
        }
      }
      if (match != null) {
        newSql.append('?');
        // Example: ":ID" with page data ID=42 gives '?' and the value "42". A name missing from
        // the page data is bound as the text "null".
        m_bindValues.addElement(String.valueOf(m_inputDataList.get(match)));
        p += match.length() + 1;
      }
      else {
        newSql.append(m_sql.charAt(p));
        p++;
      }
    }

    return newSql.toString();
  }

  private PreparedStatement prepareQuery(Connection connection, String sql) throws Exception
  {
    // Binds every value as a string at positions 1, 2, … in the order completeSQL recorded them.
    PreparedStatement stmt = connection.prepareStatement(sql);
    if (m_bindValues != null) {
      for (int i = 0; i < m_bindValues.size(); i++) {
        stmt.setString(i + 1, (String) m_bindValues.elementAt(i));
      }
    }
    return stmt;
  }

  private Hashtable executeSQL(Connection connection, String sql, Hashtable ht, String pageError)
          throws Exception
  {
    PreparedStatement stmt = null;
    ResultSet rset = null;
    
    // Initial size of list
    int initSize = ht.size();

    try {

      // Add the data found by the sql query onto the hashtable "ht" parameter
      stmt = prepareQuery(connection, sql);
      rset = stmt.executeQuery();
      ResultSetMetaData rsmd = rset.getMetaData();
      int colCount = rsmd.getColumnCount();
      while (rset.next()) {
        for (int i = 1; i <= colCount; i++) {
          String type = rsmd.getColumnTypeName(i);
          String name = rsmd.getColumnName(i);
          String val = null;
          
          // Values by column type: NUMBER is read with getLong, so fractions are cut off and SQL
          // NULL gives "0"; DATE gives yyyy-mm-dd; VARCHAR2 and CLOB give their text. Any other
          // type gives "".
          if (type.equals("NUMBER"))
          {val = new Long(rset.getLong(name)).toString();}
          else if (type.equals("DATE"))
          {java.sql.Date date = rset.getDate(name); val = (date == null) ? null : date.toString();}
          else if (type.equals("VARCHAR2"))
          {val = rset.getString(name);}
          else if (type.equals("CLOB"))
          {java.sql.Clob clob = rset.getClob(name); val = (clob == null) ? null : clob.getSubString(1, (int) clob.length());}
          
          if (val == null)
          {val = "";}
          
          // Strip the delimiters from the column name
          name = name.trim();

          // Column aliases carry the field delimiters. «NAME» loses one character at each end; any
          // other name loses three, so "((*ORDER*))" gives ORDER. Later rows overwrite earlier
          // values for the same name.
          if (name.indexOf('\u00AB') > -1 && name.indexOf('\u00BB') > -1)   {
            ht.put(name.substring(1, name.length()-1), val);
          }
          else {
            ht.put(name.substring(3, name.length()-3), val);
          }
        }
      }
      stmt.close();
      
    } catch (Exception sqe)  {
      
      EMCLogger.out("Failed to execute SQL within KItem " + getItemName()
            + "\n" + sqe.toString(), EMCLogger.ERROR,
                    "oracle.apps.iem.solo.kb.KItem --> executeSQL");
      // The failure is logged with the item name, then rethrown unchanged.
      throw sqe;

    } finally {
      if (null != stmt)
      {
        stmt.close();
        stmt = null;
      }
      if (null != rset)
      {
        rset.close();
        rset = null;
      }
    }

    // Succeed only if the query added new variables
    if (ht.size() > initSize) { 
      return ht;
    }
    else  {
      throw new Exception(pageError);
    }
  }

  /**
   * Same query handling, but the results become "name=value&" pairs. This version reads no CLOB,
   * so CLOB and other column types, and null values, are written as "null".
   */
  private String executeSQL(Connection connection, String sql, String pageError)
          throws Exception
  {
    PreparedStatement stmt = null;
    ResultSet rset = null;
    
    // Collected name=value pairs
    StringBuffer bf2 = null;
    
    try {
      bf2 = new StringBuffer();

      // Collect the data found by the sql query as name=value pairs joined by '&'
      stmt = prepareQuery(connection, sql);
      rset = stmt.executeQuery();
      ResultSetMetaData rsmd = rset.getMetaData();
      int colCount = rsmd.getColumnCount();
      while (rset.next()) {
        for (int i = 1; i <= colCount; i++) {
          String type = rsmd.getColumnTypeName(i);
          String name = rsmd.getColumnName(i);
          String val = null;
          
          if (type.equals("NUMBER"))
          {val = new Long(rset.getLong(name)).toString();}
          else if (type.equals("DATE"))
          {java.sql.Date date = rset.getDate(name); val = (date == null) ? null : date.toString();}
          else if (type.equals("VARCHAR2"))
          {val = rset.getString(name);}

          name = name.trim();

          // Example: a row with ((*A*))=1 and «B»=x adds "A=1&B=x&".
          if (name.indexOf('\u00AB') > -1 && name.indexOf('\u00BB') > -1)
          {bf2.append(name.substring(1, name.length()-1) + '=' + val + '&');}
          else
          {bf2.append(name.substring(3, name.length()-3) + '=' + val + '&');}
        }
      }
      stmt.close();
      
    } catch (Exception sqe)  {
      
      EMCLogger.out("Failed to execute SQL within KItem " + getItemName()
            + "\n" + sqe.toString(), EMCLogger.ERROR,
                    "oracle.apps.iem.solo.kb.KItem --> executeSQL");
      throw sqe;

    } finally {
      if (null != stmt)
      {
        stmt.close();
        stmt = null;
      }
      if (null != rset)
      {
        rset.close();
        rset = null;
      }
    }

    // Drop the trailing '&'
    String s = bf2.toString();
    // The trailing '&' is removed. No rows, and so an empty buffer, throws pageError.
    if (s.length() > 1) { 
      s = s.substring(0, s.length()-1);	
      return s;
    }
    else  {
      throw new Exception(pageError);
    }
  }

  private String merge(Hashtable data) throws Exception

  {
    // Guillemet fields are first rewritten to ((* *)), so one pass covers both styles, and the
    // optional ((? ?)) pass runs on its output. m_content must not be null.
    String newContent = convertOldDelimiters(m_content);

    // Case normal template
    HtmlDataMerge dataMerge = new HtmlDataMerge(newContent, new Hashtable[]{data}, "((*", "*))");

    String html = dataMerge.getTextHtml();

    // Optional types
    dataMerge = new HtmlDataMerge(html, new Hashtable[]{data}, "((?", "?))");
    
    return dataMerge.getTextHtml();
  }

  private String merge(String param) throws Exception
  {
    // The query string is parsed, then three passes fill guillemet fields, ((* *)) fields and
    // optional ((? ?)) fields, each on the previous pass's output.
    Hashtable data = buildHashtable(param);

    // Combine fields
    HtmlDataMerge dataMerge = new HtmlDataMerge(m_content.toCharArray(), 
            new Hashtable[]{data}, '\u00AB', '\u00BB');
    String html = dataMerge.getTextHtml();

    // Case normal template
    dataMerge = new HtmlDataMerge(html, new Hashtable[]{data}, "((*", "*))");
    html = dataMerge.getTextHtml();

    // Optional
    dataMerge = new HtmlDataMerge(html, new Hashtable[]{data}, "((?", "?))");
    
    return dataMerge.getTextHtml();

  }
  
  private String convertOldDelimiters(String newContent)
  {
    // Replace the old delimiters with new style
    int index = 0;
    // 171 and 187 are the code points of « and ». Each « becomes "((*" and each » becomes "*))".
    // Example: "«NAME»" gives "((*NAME*))".
    while (newContent.indexOf(171, index) > -1) {
      index = newContent.indexOf(171, index);
      int size = newContent.length();
      newContent = newContent.substring(0, index) + '(' + '(' + '*' + newContent.substring(index+1, size);
      index++;
    }
    
    index = 0; 
    while (newContent.indexOf(187, index) > -1) { 
        index = newContent.indexOf(187, index);
        int size = newContent.length();
        newContent = newContent.substring(0, index) + '*' + ')' + ')' + 
                                                      newContent.substring(index+1, size);
        index++;
    }
    
    return newContent;
  }

  private String replaceString(String bigString, String targetString, String replaceString)
  {
    // Replaces every literal, non-overlapping match from left to right. Example: ("a-b-c", "-",
    // "+") gives "a+b+c".
    StringBuffer newString = new StringBuffer();
    int p = 0;
    
    int p2 = bigString.indexOf(targetString, p);
    while (p2 != -1)  {
      newString.append(bigString.substring(p, p2));
      newString.append(replaceString);
      p = p2 + targetString.length();
      p2 = bigString.indexOf(targetString, p);
    }
    newString.append(bigString.substring(p));
    return newString.toString();
  }
  
  private String modifiedHTML(String temp, String imageUrlPrefix) throws Exception
  {
    
    // Same rewriting as modifyHTML, but on a given string; without images the input is returned
    // unchanged.
    if (m_imageList == null)
    {
      return temp;
    }

    String prefix = imageUrlPrefix + "filename=";
    BufferedReader in = new BufferedReader(new StringReader(temp));

    String html = "";

    while ((temp = in.readLine()) != null)
    {
      int index1 = temp.toLowerCase().indexOf("src=\"", 0);

      while (index1 != -1)
      {
        temp = temp.substring(0,index1) + "alt=\"\" src=\"" + prefix + temp.substring(index1+5);
        index1 = temp.toLowerCase().indexOf("src=\"", index1+12);
      }
      html += temp + "\n";
    }
    in.close();
    return html;
  }

  static public String modifyHTMLtoAttach(String temp) throws Exception
  {

    // Prefixes every src with cid: and adds an empty alt, line by line. Example: src="a.gif"
    // becomes alt="" src="cid:a.gif". It works without an item and keeps no session state.
    String prefix = "cid:";
    BufferedReader in = new BufferedReader(new StringReader(temp));
    String html = "";

    while ((temp = in.readLine()) != null)
    {
      int index1 = temp.toLowerCase().indexOf("src=\"", 0);

      while (index1 != -1)
      {
        temp = temp.substring(0,index1) + "alt=\"\" src=\"" + prefix + temp.substring(index1+5);
        index1 = temp.toLowerCase().indexOf("src=\"", index1+12);
      }
      html += temp + "\n";
    }
    in.close();
    return html;
  }
  
  private void createLinksWrapper() throws Exception
  {
    // This is routine is performed at construction,
    // therefore it is not known if this is an email attachment or not
    // and that we have already determined that we do not have an all-image file composition

    String message = "This document has been created as a list of unrelated files.  " + 
           "This item can neither be inserted nor attached to an email message.  " + 
           " You may preview or download the files by clicking on the links provided.";

    // Runs only from the file constructor, when there is no text file and the files are not all
    // images. The page lists every file, images included, as a link.
    StringBuffer htmlCode = new StringBuffer();
    htmlCode.append("<HTML>");
    // The localized IEM_KB_PREVIEW_FILE_LIST message is used, with the English text as the
    // default.
    htmlCode.append(IEMUtil.getMessage("IEM_KB_PREVIEW_FILE_LIST", message));
    htmlCode.append("<BR><BR>");

    ArrayList cidListSession = new ArrayList();
    ServletSessionManager.setAttribute("cidListSession", cidListSession);

    for (int i=0; i<m_files.size(); i++) {
       FileItem fileItem = (FileItem)m_files.elementAt(i);
       // File i opens the viewer with cidListCount=i, and index i of the session list holds its
       // ID, so position alone identifies the file.
       String linkURL = IEMUtil.getURL("iemsa_docshowimage.jsp?cidListCount=" + i,null);
       cidListSession.add(fileItem.m_ID);

       // Each link opens its own window named ShowDoc plus the index, then calls
       // multipleFilesPopUpFollowUp, which the host page must define.
       String onclick = "\"javascript:window.open('" + linkURL +
                       "','ShowDoc" + i + "'," +
                       "'width=600,height=550,menubar=yes,scrollbars=yes,resizable=yes');" +
                       " multipleFilesPopUpFollowUp();\"";
       htmlCode.append("<A CLASS=\"smallLink\" HREF="); 
       htmlCode.append(onclick);
       htmlCode.append(">");
       htmlCode.append(fileItem.m_name);
       htmlCode.append("</A><BR><BR>");
    }
    ServletSessionManager.setAttribute("cidListSession", cidListSession);
    
    htmlCode.append("</HTML>");

    // Save to m_bodyPart
    byte[] bytes = htmlCode.toString().getBytes();
    String contentType = "text/html";
    ByteArrayDataSource dataSource = new ByteArrayDataSource(contentType, bytes);

    m_bodyPart = new MimeBodyPart();
    m_bodyPart.setDataHandler(new DataHandler(dataSource));
    m_bodyPart.setHeader("Content-Type", contentType);
    // The wrapper takes the item name as its filename, for the part and for m_filename.
    m_bodyPart.setFileName(m_itemName);
    m_bodyPart.setDisposition(null);
    m_filename = m_itemName;
    m_hasFileName = true;
  }

  private void createImagesWrapper() throws Exception
  { 
      // Runs only when every file is an image. One img tag per file uses the file name for both
      // src and alt, so codeEmbeddedImages can map it to a file ID and codeEmbeddedImagesForAttach
      // to a Content-ID.
      StringBuffer htmlCode = new StringBuffer();
      htmlCode.append("<HTML>");

      for (int i=0; i<m_files.size(); i++) {
        FileItem fileItem = (FileItem)m_files.elementAt(i);	
        htmlCode.append("<IMG src=\"");
        String imageName = fileItem.m_name;   
        htmlCode.append(imageName);
        htmlCode.append("\" alt=\"");
        htmlCode.append(imageName);
        htmlCode.append("\"><BR>");
      }
      htmlCode.append("</HTML>");

      // Save to m_bodyPart
      byte[] bytes = htmlCode.toString().getBytes();
      String contentType = "text/html";
      ByteArrayDataSource dataSource = new ByteArrayDataSource(contentType, bytes);

      m_bodyPart = new MimeBodyPart();
      m_bodyPart.setDataHandler(new DataHandler(dataSource));
      m_bodyPart.setHeader("Content-Type", contentType);
      m_bodyPart.setFileName(m_itemName);
      m_bodyPart.setDisposition(null);
      m_filename = m_itemName;
      m_hasFileName = true;
  }

  public static String formatDate(Timestamp date) throws Exception
  {
    String datetime = "";
    OracleDateFormat fmt = null; 

    try {
      // Uses the user's default date format preference, and falls back to "DD-MON-RRRR" if reading
      // it throws.
      fmt = new OracleDateFormat(GeneralPreference.getDefaultDateFormat());
    }
    catch (Exception e) {
      fmt = new OracleDateFormat("DD-MON-RRRR");
    }
 
    try {
      // A formatting failure gives "" instead of an exception.
      datetime = fmt.format(date);
    }
    catch (Exception e) { } 

    return datetime;
  }  	

  /*
   * Methods that access private variables
   */

  public String getRepository()
  {
    return m_repository;
  }

  public String getItemName()
  {
    return m_itemName;
  }

  public String getItemDesc()
  {
    return m_itemDesc;
  }

  public String getScore()
  {
    return m_score;
  }

  public String getCategory()
  {
    return m_category;
  }
  
  public String getUrl()
  {
    return m_url;
  }
  
  public String getSQL()
  {
    return m_sql; 
  }

  public String getOwnerID()
  {
    return m_ownerID;  
  }

  public String getLastUpdateDate()
  {
    return m_lastUpdateDate; 
  }

  public Vector getBindVarList()
  {
    return m_bindVarList; 
  }

  public String getOriginalCharset() throws Exception
  {
      // Reads the charset parameter from the body's Content-Type, or returns m_charset when there
      // is no body.
      if (m_bodyPart == null) {
        return m_charset;
      }
      String charset = null;
      String contentType = m_bodyPart.getContentType();
      int cutPoint = -1;
      int begin = -1;
      if (contentType != null && (begin = contentType.indexOf("charset=")) >= 0) {
        // begin is moved to the '=' and the value starts one character later. Example: "text/html;
        // charset=UTF-8" has no ';' or space after it and gives "UTF-8"; "…charset=ISO-8859-1; x"
        // stops at the ';'. Quotes around the value are kept.
        begin += 7;
        int end = contentType.indexOf(";", begin);
        if (end < 0) {
          end = contentType.indexOf(" ", begin);
        }
        if (end < 0) {
          charset = contentType.substring(begin+1);
        }
        else {
          charset = contentType.substring(begin+1, end);
        }
      }
      return charset;
  }

  public static void main(String[] args)
  {
  }
}
