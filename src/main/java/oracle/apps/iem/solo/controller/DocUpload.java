package oracle.apps.iem.solo.controller;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.jtf.amv.ServletDownloader;
import oracle.apps.jtf.amv.ServletUploader;
import oracle.apps.jtf.cabo.wrapper.FrameworkContext;
import oracle.apps.jtf.cabo.wrapper.Page;
import oracle.apps.jtf.cabo.wrapper.PageEvent;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;

/**
 * Uploads a document through HTTP by using the shared methods of the
 * oracle.apps.jtf.amv.ServletUploader class. The upload size is limited by the profile
 * option UPLOAD_FILE_SIZE_LIMIT (in kilobytes); if the profile option is not set,
 * 15000000 bytes is used as the default.
 *
 * @see oracle.apps.iem.solo.controller.GeneralMethods
 * @see oracle.apps.jtf.amv.ServletDownloader
 * @see oracle.apps.jtf.amv.ServletUploader
 * @see oracle.apps.fnd.common.VersionInfo
 *
 */
public class DocUpload {

  /* Header information for FileName Version control. */
  public static final String RCS_ID = "$Header: DocUpload.java 120.2.12020000.2 2016/05/12 08:34:04 devuser1 ship $";

  /* Header information for Class Version control. */
  public static final boolean RCS_ID_RECORDED = 
    VersionInfo.recordClassVersion(RCS_ID,"oracle.apps.iem.solo.controller");

 /**
  * Uploads a file from a multipart/form-data request. First, the method sets the fpage property of the 
  * page object to upload. If the request contents are accepted, the file is processed by the 
  * ServletUploader class and read back through the ServletDownloader class using the encrypted file ID. 
  * If the read-back file is not empty, the method sets the filename, fileID, charset and ctype properties 
  * of the page and a confirmation message that includes the name and ID of the uploaded file. Otherwise, 
  * the method clears those properties. Failures are reported through the EHError and EHErrorType 
  * properties of the page.
  *
  * @param	context A framework context object (also known as ApplicationContext object)
  * @param	page A page object
  * @param	event An event object
  *
  * @see oracle.apps.iem.solo.controller.DocUpload#getLabels
  * @see oracle.apps.jtf.cabo.wrapper.FrameworkContext
  * @see oracle.apps.jtf.cabo.wrapper.Page
  * @see oracle.apps.jtf.cabo.wrapper.PageEvent
  * @see oracle.apps.jtf.amv.ServletDownloader#downloadSecuredFile(Connection, String)
  * @see oracle.apps.jtf.amv.ServletDownloader#returnFile(ByteArrayOutputStream)
  * @see oracle.apps.jtf.amv.ServletUploader#getFileID()
  * @see oracle.apps.jtf.amv.ServletUploader#getFileName()
  * @see oracle.apps.jtf.amv.ServletUploader#processRequest(HttpServletRequest, long, Connection, 
  *      String, boolean)
  * @see oracle.apps.iem.solo.util.IEMUtil#getCharSet()
  * @see oracle.apps.iem.solo.util.IEMUtil#getMessage(String, Hashtable, String)
  * @see oracle.apps.iem.solo.util.IEMUtil#getMessage(String, String)
  * @see oracle.apps.iem.solo.util.IEMUtil#getProfileValue(String)
  */
  public static void doUpload(FrameworkContext context, Page page, PageEvent event) 
  throws Throwable {

    boolean hasContent = false;
    OracleConnection conn = null;
    int maxFileSize = 15000000;

    ServletUploader iUpload = new ServletUploader();

    String profValue = "";

    profValue = oracle.apps.iem.solo.util.IEMUtil.getProfileValue(
      "UPLOAD_FILE_SIZE_LIMIT"
     );				      
   
    if (profValue != null) {

      // The profile value is in kilobytes counted as 1000 bytes, so 15000 becomes 15000000; a
      // non-numeric value throws NumberFormatException before any upload work starts, and a value
      // above about 2147483 overflows int.
      profValue = Integer.parseInt(profValue) * 1000 + "";
    } 
    
    // Reached only when the profile option is unset, giving the same 15000000-byte default as the
    // initial maxFileSize.
    if (profValue == null)
      profValue = "15000000";

    maxFileSize = Integer.parseInt(profValue);

    // Set before the content-type check so the page remembers it came from upload even when the
    // request is rejected.
    page.setProperty("fpage","upload");

    String contentType = context.getServletRequest().getContentType();

    // Only multipart/form-data bodies carry a file; the comparison ignores case because the header
    // value may arrive in any case.
    if (contentType != null &&
      contentType.toLowerCase().startsWith("multipart/form-data")) {
      
      try { 

        conn = (OracleConnection)oracle.apps.jtf.aom.transaction.
          TransactionScope.getConnection();

        String charset = oracle.apps.iem.solo.util.IEMUtil.getCharSet();

        // checkContents always returns true, so this branch is always taken and the empty-file
        // message below is never reached from here.
        hasContent = checkContents(
          context.getServletRequest().getInputStream(), contentType);

        if (hasContent) {

          // A false return means the uploader rejected the request without throwing; oversize
          // files usually surface instead as an exception carrying BLOB_TOO_LONG.
          if (iUpload.processRequest(
                context.getServletRequest(),
                maxFileSize,
                conn,
                charset,
                true)) {

            ServletDownloader fd = new ServletDownloader();

            // The stored file is read back by its encrypted ID to confirm it was really written;
            // the page properties are set only when the read-back has bytes.
            fd.downloadSecuredFile(
              conn,
              oracle.apps.jtf.infrastructure.SecurityUtil.encrypt(
                iUpload.getFileID())
            );

            ByteArrayOutputStream bstream = new ByteArrayOutputStream();
            
            fd.returnFile(bstream);

            if (bstream.size() > 0) {

              page.setProperty("filename",iUpload.getFileName());
              page.setProperty("fileID",iUpload.getFileID());
               
              page.setProperty("charset",charset);              
              page.setProperty("ctype",contentType);

              String inforText = oracle.apps.iem.solo.util.IEMUtil.getMessage(
                 "IEM_UPLOADED_FILE", "Uploaded File");

              // Success is reported through the same EHError property as failures, told apart only
              // by the confirmation type.
              page.setProperty("EHError",inforText + ": " + 
                iUpload.getFileName() + "  (file_id=" +
                iUpload.getFileID() + ")"
              );
              
              page.setProperty("EHErrorType","confirmation");
            } else {

              // Clearing the properties keeps a previous upload's file ID from being offered to
              // addfile on the label page.
              page.setProperty("filename","");
              page.setProperty("fileID","");
              page.setProperty("charset","");
              page.setProperty("ctype","");                  
            }            
          } else {

            String errorText = oracle.apps.iem.solo.util.IEMUtil.getMessage(
              "IEM_FILE_UPLOAD_FAILED", "File Upload Failed");

            page.setProperty("EHError",errorText + ":  " +
              "in oracle.apps.jtf.amv.ServletUploader");

            page.setProperty("EHErrorType","error");
            }
        } else {

          page.setProperty("EHError", 
            oracle.apps.iem.solo.util.IEMUtil.getMessage(
              "IEM_NULL_OR_EMPTY_FILE","Null or Empty File"));

            page.setProperty("EHErrorType","error");
          }

      } catch(NullPointerException npe) {

        page.setProperty("EHError", 
          oracle.apps.iem.solo.util.IEMUtil.getMessage(
                      "IEM_NULL_OR_EMPTY_FILE","Null or Empty File"));
           
        page.setProperty("EHErrorType","warning");

      } catch(Exception e) {  					      
    
        // The size limit is recognised only by this text in the exception message; any other
        // exception falls through to the generic message.
        if((e.toString() != null) && 
           (e.toString().indexOf("BLOB_TOO_LONG") != -1)) {  
				     
					String errorText = "This file could not be uploaded because the file size exceeds the limit of " + maxFileSize + " bytes.";
						      
					Hashtable params = new Hashtable();
					// ARG1 receives the byte limit, which is also used in the English fallback
					// text.
					params.put("ARG1",maxFileSize + "");

					page.setProperty("EHError", 
					  oracle.apps.iem.solo.util.IEMUtil.getMessage("IEM_UPLOAD_MAXFILESIZE",params,errorText));

					page.setProperty("EHErrorType","error");

				} else {
				      
					String errorText = oracle.apps.iem.solo.util.IEMUtil.getMessage(
						  "IEM_FILE_UPLOAD_FAILED", "File Upload Failed");

					page.setProperty("EHError",errorText + ":   " + e.toString());
					page.setProperty("EHErrorType","error");
				      
				}
      } finally {

        // The connection is released on every path, including exceptions, and only when one was
        // obtained.
        if (conn != null) {

          oracle.apps.jtf.aom.transaction.TransactionScope.
            releaseConnection(conn);

          conn = null;
        }
      }
    } else {

      String errorHead =  oracle.apps.iem.solo.util.IEMUtil.getMessage(
        "IEM_FILE_UPLOAD_FAILED", "File Upload Failed");

        String errorBody = "";

        // An empty default means a missing message contributes nothing after the separator.
        errorBody = errorHead + ":   " + 
          oracle.apps.iem.solo.util.IEMUtil.getMessage(
          "IEM_FILE_NOT_FOUND", "");

      errorBody = errorBody + "/   " + 
        oracle.apps.iem.solo.util.IEMUtil.getMessage(
        "IEM_NULL_OR_EMPTY_FILE", "");

      page.setProperty("EHError", errorBody);
      page.setProperty("EHErrorType","error");

    }
  }

 /**
  * Builds the label data of the document upload page. The labels are read from the IEMSA_DOCUPLOAD 
  * region; if fewer than five labels are found, default English labels are used. The following keys are 
  * set in the returned data object:
  * <ul>
  * <li>Page_Title to the upload file label</li>
  * <li>Page_Info to the information message</li>
  * <li>Upload to the upload button label</li>
  * <li>Script to the javascript call that adds the uploaded file</li>
  * <li>Close to the close button label</li>
  * <li>File to the file label</li>
  * <li>Yes to yes</li>
  * <li>Filename, FileID, CharSet and ContentType to the filename, fileID, charset and ctype page 
  * properties</li>
  * <li>from to the fpage property, or the fromPage request parameter if that property is empty</li>
  * </ul>
  * If an exception occurs, its text is set as the EHError property of the page and the EHErrorType 
  * property is set to error.
  *
  * @param	context A framework context object (also known as ApplicationContext object)
  * @param	page A page object
  * @param	ignored1 A parameter that this method does not use
  * @param	ignored2 A parameter that this method does not use
  *
  * @see oracle.apps.iem.solo.controller.DocUpload#doUpload
  * @see oracle.cabo.ui.data.DataObject
  * @see oracle.apps.jtf.cabo.wrapper.FrameworkContext
  * @see oracle.apps.jtf.cabo.wrapper.Page
  * @see oracle.apps.iem.solo.controller.GeneralMethods#getLabels
  * @see oracle.apps.iem.solo.util.IEMUtil#getParameter(HttpServletRequest, String, String)
  */
  public static DataObject getLabels(
    FrameworkContext context, 
    Page page, 
    String ignored1, 
    String ignored2
  ) throws Exception { 
  
    DictionaryData data = new DictionaryData();

    try {
        
      String[] docuploadLabels = null;
  
      docuploadLabels = GeneralMethods.getLabels(
        context, "IEMSA_DOCUPLOAD");
  
      boolean isValid = true;
  
      // All five labels at indexes 0 through 4 are needed; any shorter array switches every label
      // to the English defaults together.
      if (docuploadLabels == null || 
          docuploadLabels.length <= 4) {
          isValid = false;
      }
  
      // title is computed but never put into data; Page_Title takes upload_file.
      String title = isValid ? docuploadLabels[0] : 
          "Oracle eMail Center";
  
      String upload_file = isValid ? docuploadLabels[1] : "Upload File";
      String upload = isValid ? docuploadLabels[2] : "Upload";
      String close = isValid ? docuploadLabels[3] : "Close";
      String file = isValid ? docuploadLabels[4] : "File";
  
      // Both values are escaped for a single-quoted JavaScript string; a null property becomes the
      // text null through String.valueOf.
      String javascript="javascript:addfile('"+escapeJs(page.getProperty("fileID"))+"','"+escapeJs(page.getProperty("filename"))+"');";
      String upload_page_info = oracle.apps.iem.solo.util.IEMUtil.
          getMessage("IEM_DOCUPLOAD_PAGE_INFO",
                  "First, press Browse to select a file. Next, press Upload to import the file into the document.");
  
      String fromPage = page.getProperty("fpage");
      
      // The fpage property set by doUpload wins; the fromPage request parameter is used only when
      // it is missing or empty.
      if(fromPage == null || fromPage.length() == 0)
          {
      
        fromPage = oracle.apps.iem.solo.util.IEMUtil.getParameter(
          context.getServletRequest(),"fromPage","");
          }
      
      data.put("Page_Title", upload_file);        
      data.put("Page_Info", upload_page_info);
      data.put("Upload", upload);
      data.put("Script", javascript);
      data.put("Close", close);
      data.put("File", file);
      data.put("Yes", "yes");
     
      data.put("Filename", page.getProperty("filename"));
      data.put("FileID",page.getProperty("fileID"));


      data.put("CharSet",page.getProperty("charset"));
      data.put("ContentType",page.getProperty("ctype"));
      data.put("from", fromPage);
    }

    catch(Exception e) {
         page.setProperty("EHError", e.toString());
         page.setProperty("EHErrorType","error");
    }
    catch(Throwable t) {
      
    }
    return data;
  }

  /* Escapes a value for use inside a single-quoted JavaScript string. */
  private static String escapeJs(String value) {
    // Backslashes are doubled first; doing quotes first would double the backslash added before
    // each quote. For example a'b\c becomes a\'b\\c.
    return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
  }

  private static boolean checkContents(
                         InputStream iStream,
                         String contentType)
  throws Exception {
       
   return true;  
  }
} // end of oracle.apps.iem.solo.controller.DocUpload class definition
