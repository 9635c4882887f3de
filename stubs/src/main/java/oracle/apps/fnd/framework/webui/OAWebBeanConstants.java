/*
 * Stand-in for oracle.apps.fnd.framework.webui.OAWebBeanConstants: the navigation choices a
 * page passes when it forwards, and the bean attribute keys it sets.
 */
package oracle.apps.fnd.framework.webui;

public interface OAWebBeanConstants {
    /** Keep the menu of the current page. */
    byte KEEP_MENU_CONTEXT = 0;
    /** Messages put on this page are not carried to the next. */
    byte IGNORE_MESSAGES = 99;
    String ADD_BREAD_CRUMB_YES = "Y";
    String ADD_BREAD_CRUMB_NO = "N";
    /** Keys of bean attributes: text, tip, image source, download file name and content type. */
    String TEXT_ATTR = "text";
    String SHORT_DESC_ATTR = "shortDesc";
    String SOURCE_ATTR = "source";
    String DOWNLOAD_FILE_NAME = "downloadFileName";
    String FILE_CONTENT_TYPE = "fileContentType";
}
