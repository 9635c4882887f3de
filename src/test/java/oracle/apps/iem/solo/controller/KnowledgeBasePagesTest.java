/*
 * Drives the knowledge-base pages through HostClient over HTTP against an in-memory database,
 * reading the returned HTML and then checking the tables with SQL. start prepares the database, a
 * directory for the custom dictionary named by OA_HTML, and seed rows; stop shuts the host down.
 * The seed rows are user ADA as resource 70, category Outdoor with child Maps, and document 901 in
 * Maps with an HTML file. The tests share these rows and the host and give their own rows distinct
 * names. The last test checks that refused requests leave the seed categories and no query in
 * place.
 */
package oracle.apps.iem.solo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static webhost.HostClient.http;
import static webhost.HostClient.sql;
import static webhost.HostClient.value;

import java.io.File;
import java.net.URLEncoder;

import oracle.apps.iem.TestDbc;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import webhost.HostClient;

/** The knowledge-base pages (solo/controller) over HTTP, as the web host joins their handlers. */
public class KnowledgeBasePagesTest {
    @BeforeClass
    public static void start() throws Exception {
        // The in-memory database must exist before sql() runs the seed statements and before the
        // host starts.
        TestDbc.useMemoryDatabase("kbpages");
        File lex = new File("target/kbpages-lex");
        lex.mkdirs();
        // Deleting iem_custom.tlx makes the dictionary test start with no custom dictionary, even
        // after an earlier run left one behind.
        new File(lex, "iem_custom.tlx").delete();
        System.setProperty("OA_HTML", lex.getAbsolutePath() + "/");
        // ADA is user 7 and resource 70, Maps (902) is a child of Outdoor (901), and item 901,
        // Compass use, is matched to Maps and has file 901 attached.
        sql("INSERT INTO FND_USER (USER_ID, USER_NAME) VALUES (7, 'ADA');"
            + "INSERT INTO JTF_RS_RESOURCE_EXTNS (RESOURCE_ID, USER_ID, USER_NAME) VALUES (70, 7, 'ADA');"
            + "INSERT INTO AMV_C_CATEGORIES_B (CHANNEL_CATEGORY_ID, CHANNEL_CATEGORY_NAME, PARENT_CHANNEL_CATEGORY_ID, CREATED_BY)"
            + " VALUES (901, 'Outdoor', NULL, 7), (902, 'Maps', 901, 7);"
            + "INSERT INTO FND_LOBS (FILE_ID, FILE_NAME, FILE_CONTENT_TYPE, FILE_DATA) VALUES (901, 'c.html', 'text/html',"
            + " STRINGTOUTF8('<p>Hold the compass level.</p>'));"
            + "INSERT INTO JTF_AMV_ITEMS_B (ITEM_ID, ITEM_NAME, DESCRIPTION, OWNER_ID, CREATED_BY) VALUES (901, 'Compass use', 'How to', 7, 7);"
            + "INSERT INTO JTF_AMV_ATTACHMENTS (ATTACHMENT_ID, ATTACHMENT_USED_BY_ID, FILE_ID, FILE_NAME) VALUES (901, 901, 901, 'c.html');"
            + "INSERT INTO AMV_C_CHL_ITEM_MATCH (CHANNEL_ITEM_ID, CHANNEL_CATEGORY_ID, ITEM_ID) VALUES (901, 902, 901)");
        // Started only after the seed rows exist, with ada as the host's user.
        HostClient.start("ada");
    }

    @AfterClass
    public static void stop() {
        HostClient.stop();
    }

    private static String get(String path) throws Exception {
        return http(path, null);
    }

    /** Posts the form's pairs (name, value, name, value ...). */
    private static String post(String path, String... pairs) throws Exception {
        // Joins name=value pairs with '&', encoding only the values, so event, add, words, Bivvy,
        // Karabiner becomes event=add&words=Bivvy%2C+Karabiner. An odd number of arguments fails
        // on pairs[i + 1].
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < pairs.length; i += 2)
            b.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        return http(path, b.toString());
    }

    /**
     * Posts row 0 of the categories table as selected, with the given id, name and parents and
     * fixed version, old name and descriptions; an empty id makes the update add a category.
     */
    private static String categoryRow(String event, String id, String name, String parent, String oldParent)
        throws Exception {
        return post("iemsa_categories.jsp", "event", event, "categoriesTable:selected", "0",
                    "categoriesTable:catID:0", id, "categoriesTable:catVersion:0", "1",
                    "categoriesTable:catName:0", name, "categoriesTable:catDesc:0", "Tents and poles",
                    "categoriesTable:oldName:0", "Camping", "categoriesTable:oldDesc:0", "Tents and poles",
                    "categoriesTable:parentList:0", parent, "categoriesTable:oldParent:0", oldParent);
    }

    @Test
    public void aSearchFindsADocumentByItsFilesTextWithItsCategoryAndTheDocumentIsShown() throws Exception {
        // The word level appears only in the file's text, so this search finds the item through
        // its file; the row shows the path Outdoor > Maps and owner ADA.
        String page = get("iemsa_docsearch.jsp?event=search&srchfld=level&repository=MES&fromPage=iemsa_docsearch.jsp");
        assertTrue(page.contains("<td>Compass use</td><td>How to</td><td>Outdoor &gt; Maps</td><td>ADA</td>"));
        // kbshowdocument returns the file content on its own, while the preview embeds it in a
        // page.
        assertEquals("<p>Hold the compass level.</p>", get("iemsa_kbshowdocument.jsp?itemID=901&repository=MES"));
        assertTrue(get("iemsa_docpreview.jsp?itemID=901").contains("<p>Hold the compass level.</p>"));
    }

    @Test
    public void categoriesAreAddedRenamedMovedAndDeletedAndTheTreeShowsThem() throws Exception {
        assertTrue(categoryRow("update", "", "Camping", "-1", "-1").contains("Category data successfully updated."));
        // The new category's id is read back by name, because the page does not report it.
        String id = value("SELECT CHANNEL_CATEGORY_ID FROM AMV_C_CATEGORIES_B WHERE CHANNEL_CATEGORY_NAME = 'Camping'");
        // Renaming to Tents under parent 901 returns the path Outdoor > Tents.
        assertTrue(categoryRow("update", id, "Tents", "901", "-1").contains("Outdoor &gt; Tents"));
        assertEquals("901", value("SELECT PARENT_CHANNEL_CATEGORY_ID FROM AMV_C_CATEGORIES_B WHERE CHANNEL_CATEGORY_NAME = 'Tents'"));
        // every category is listed, not only the top ones, and can be picked by name
        assertTrue(get("iemsa_categories.jsp").contains("value=\"Maps\""));
        assertTrue(get("iemsa_docselectcategory.jsp?catName=tent").contains("<td>" + id + "</td><td>Tents</td>"));
        // a search of two words finds the categories of either
        String both = get("iemsa_docselectcategory.jsp?catName=tent+maps");
        assertTrue(both, both.contains("<td>" + id + "</td><td>Tents</td>") && both.contains("<td>902</td><td>Maps</td>"));
        // collapseAll hides the child rows, while expandAll shows Outdoor opened with Tents
        // beneath it.
        assertFalse(get("iemsa_docbrowse.jsp?source=hgrid1&state=&root=&event=collapseAll").contains("<li>Tents"));
        String tree = get("iemsa_docbrowse.jsp?source=hgrid1&state=&root=&event=expandAll");
        assertTrue(tree.contains("[-]</a> Outdoor") && tree.contains("<li>Tents"));

        // Tents has no children and no items, so it can be deleted, and its row is gone
        // afterwards.
        assertTrue(categoryRow("delete", id, "Tents", "901", "901").contains("The selected categories were deleted successfully."));
        assertEquals(null, value("SELECT CHANNEL_CATEGORY_ID FROM AMV_C_CATEGORIES_B WHERE CHANNEL_CATEGORY_ID = ?", id));
    }

    @Test
    public void anUploadedFileIsPublishedUnderACategoryDownloadedAndRemoved() throws Exception {
        // The body is a raw multipart form with boundary XX; the page reports the new file id,
        // which is read back by file name.
        String page = http("iemsa_docupload.jsp?event=upload", "--XX\r\nContent-Disposition: form-data; name=\"file\";"
                           + " filename=\"knots.txt\"\r\nContent-Type: text/plain\r\n\r\nReef knot, then bowline.\r\n--XX--\r\n");
        String file = value("SELECT FILE_ID FROM FND_LOBS WHERE FILE_NAME = 'knots.txt'");
        assertTrue(page.contains("Uploaded File: knots.txt  (file_id=" + file + ")"));

        // Publishing ties the new item to category 902 and to the uploaded file given in fids.
        page = post("iemsa_docpublish.jsp", "event", "publish", "itemName", "Knots", "itemDesc", "Two knots",
                    "category", "902", "fids", file);
        assertTrue(page.contains("Published New Document.  Knots  (Maps)"));
        String item = value("SELECT ITEM_ID FROM JTF_AMV_ITEMS_B WHERE ITEM_NAME = 'Knots'");
        assertEquals(item, value("SELECT ITEM_ID FROM AMV_C_CHL_ITEM_MATCH WHERE CHANNEL_CATEGORY_ID = 902 AND ITEM_ID = ?", item));
        // The image page by cid returns the file's content exactly as it was uploaded.
        assertEquals("Reef knot, then bowline.", get("iemsa_docshowimage.jsp?cid=" + file));
        assertTrue(get("iemsa_docpreview.jsp?itemID=" + item).contains("Reef knot, then bowline."));
        // a body being written shows its images through the image page, by their place in the list
        assertTrue(post("iemsa_docpreview.jsp", "editmode", "html", "html", "<p><IMGcid=" + file + "></p>")
                   .contains("iemsa_docshowimage.jsp?cidListCount=0"));
        // List position 0 resolves to the uploaded file, the only image in the body just
        // previewed.
        assertEquals("Reef knot, then bowline.", get("iemsa_docshowimage.jsp?cidListCount=0"));
        // a text body is shown as the text it is
        assertTrue(post("iemsa_docpreview.jsp", "editmode", "text", "body", "Pack a <rope>.").contains("Pack a &lt;rope&gt;."));
        // the editor stores its body as an HTML file and publishes it with the uploaded one
        assertTrue(post("iemsa_doceditor.jsp", "event", "publish", "itemName", "Knots 2", "category", "902", "fids", file,
                        "editmode", "text", "body", "Tie it.").contains("Published New Document.  Knots 2  (Maps)"));
        assertEquals("Knots 2.html", value("SELECT MIN(a.FILE_NAME) FROM JTF_AMV_ATTACHMENTS a, JTF_AMV_ITEMS_B i"
                                           + " WHERE a.ATTACHMENT_USED_BY_ID = i.ITEM_ID AND i.ITEM_NAME = 'Knots 2'"));
        // The browse results for Maps list Knots with its description and owner.
        assertTrue(get("iemsa_docbrowseresults.jsp?catID=902").contains("<td>Knots</td><td>Two knots</td><td>ADA</td>"));

        // Remove takes selected row 0 with its item id and drops the item's link to the category,
        // so the match count becomes 0.
        page = post("iemsa_docbrowseresults.jsp", "event", "remove", "catID", "902", "itemsTable:selected", "0",
                    "itemsTable:itemID:0", item, "itemsTable:itemName:0", "Knots");
        assertTrue(page.contains("<td>Deleted</td><td>Knots</td>"));
        assertEquals("0", value("SELECT COUNT(*) FROM AMV_C_CHL_ITEM_MATCH WHERE ITEM_ID = ?", item));
    }

    @Test
    public void aQueryIsValidatedCreatedListedViewedAndRemoved() throws Exception {
        // :USER_ID is a bind field: the first validate lists it as SQL field 1, and the second
        // supplies 7 through sqlFieldValue0 and succeeds.
        String sql = "SELECT USER_NAME FROM FND_USER WHERE USER_ID = :USER_ID";
        assertTrue(post("iemsa_docquerycreate.jsp", "event", "validate", "queryName", "Who", "queryStr", sql)
                   .contains("SQL field 1: USER_ID"));
        assertTrue(post("iemsa_docquerycreate.jsp", "event", "validate", "queryName", "Who", "queryStr", sql,
                        "sqlFieldValue0", "7").contains("SQL Validation: Success!"));
        assertTrue(post("iemsa_docquerycreate.jsp", "event", "create", "queryName", "Who", "queryDesc", "A name",
                        "queryStr", sql, "sqlFieldValue0", "7").contains("Created new SQL Query: Who"));
        String id = value("SELECT QUERY_ID FROM JTF_FM_QUERY WHERE QUERY_NAME = 'Who'");
        // The filter who matches the name Who, so the list filter ignores case.
        assertTrue(get("iemsa_docquerylist.jsp?event=filter&qName=who").contains(">Who</a></td><td>A name</td><td>ADA</td>"));
        assertTrue(get("iemsa_docqueryview.jsp?queryID=" + id).contains("Query String: " + sql));

        // The remove page itself is not checked; only the missing row is.
        post("iemsa_docquerylist.jsp", "event", "remove", "queryTable:selected", "0", "queryTable:queryID:0", id,
             "queryTable:qlov:0", "Who");
        assertEquals(null, value("SELECT QUERY_ID FROM JTF_FM_QUERY WHERE QUERY_ID = ?", id));
    }

    @Test
    public void wordsGoInAndOutOfTheCustomDictionaryAndASpellCheckEndsAtTheLicenceCheck() throws Exception {
        // No dictionary file exists yet, because start deleted it.
        assertTrue(get("iemsa_doclexicon.jsp?event=getWords").contains("No custom dictionary was found"));
        // Two words in one comma-separated field are added; removing Bivvy then leaves only
        // Karabiner listed.
        post("iemsa_doclexicon.jsp", "event", "add", "words", "Bivvy, Karabiner");
        String page = post("iemsa_doclexicon.jsp", "event", "remove", "rwords", "Bivvy");
        assertTrue(page.contains("<td>Karabiner</td>") && !page.contains("<td>Bivvy</td>"));

        // The misspelt body gets no suggestions; instead the page reports a SecurityException.
        page = post("iemsa_docspellchecker.jsp", "event", "spell", "body", "A karabinr", "spLang", "1000");
        assertTrue(page.contains("Spellcheck Error.  Please call System Administrator.  java.lang.SecurityException"));
    }

    @Test
    public void mistakesTheCodeChecksAreReportedAndChangeNothing() throws Exception {
        // An empty name makes the update fail.
        assertTrue(categoryRow("update", "", "", "-1", "-1").contains("Failed to update category(s)."));
        // Outdoor still has Maps beneath it, so its deletion is refused.
        assertTrue(categoryRow("delete", "901", "Outdoor", "-1", "-1").contains("The category has subcategories."));
        // Maps still holds Compass use, so it cannot be deleted either.
        assertTrue(categoryRow("delete", "902", "Maps", "901", "901").contains("items in it.  Remove items first."));
        // The SQL error on create is shown with the table name, and no query row is left, as the
        // last check confirms.
        assertTrue(post("iemsa_docquerycreate.jsp", "event", "create", "queryName", "Bad", "queryStr",
                        "SELECT NAME FROM NO_SUCH_TABLE").contains("NO_SUCH_TABLE"));
        assertTrue(post("iemsa_docpublish.jsp", "event", "publish", "itemName", "", "category", "902", "fids", "901")
                   .contains("Could not publish or update document.The document needs a name."));
        // An empty search field makes the page ask for criteria.
        assertTrue(get("iemsa_docsearch.jsp?event=search&srchfld=").contains("Please enter search criteria."));
        // Both seed categories survive the refused deletes.
        assertEquals("2", value("SELECT COUNT(*) FROM AMV_C_CATEGORIES_B WHERE CHANNEL_CATEGORY_ID IN (901, 902)"));
        assertEquals(null, value("SELECT QUERY_ID FROM JTF_FM_QUERY WHERE QUERY_NAME = 'Bad'"));
    }
}
