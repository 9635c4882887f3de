package oracle.apps.iem.solo.kb;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import oracle.apps.amv.category.AmvCatHierarchyObjType;
import oracle.apps.amv.category.AmvCategoryGrp;
import oracle.apps.amv.category.AmvCategoryObjType;
import oracle.apps.amv.category.AmvCategoryPvt;
import oracle.apps.amv.category.AmvRequestObjType;
import oracle.apps.amv.category.AmvReturnObjType;
import oracle.apps.amv.item.AmvAreaObjType;
import oracle.apps.amv.item.AmvItemObjType;
import oracle.apps.amv.item.AmvItemPub;
import oracle.apps.cs.knowledge.bean.Element;
import oracle.apps.cs.knowledge.bean.Item;
import oracle.apps.cs.knowledge.bean.Set;
import oracle.apps.cs.knowledge.bean.SetGrp;
import oracle.apps.fnd.i18n.util.NLSMapper;
import oracle.apps.iem.solo.agent.HomePageBean;
import oracle.apps.iem.solo.exception.KBItemException;
import oracle.apps.iem.solo.util.BlobUtil;
import oracle.apps.iem.solo.util.EMCLogger;
import oracle.apps.jtf.amv.ServletDownloader;
import oracle.apps.jtf.aom.transaction.TransactionScope;
import oracle.apps.jtf.base.util.NLSConverter;
import oracle.apps.jtf.infrastructure.SecurityUtil;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.Datum;

public class KBase
{

    // stores current item only
    private KItem m_kItem = null;

    /**
     * Name and description start as "" and are only overwritten by non-empty values from the
     * repository.
     */
    private String m_itemName = "";
    private String m_itemDesc = "";
    private BigDecimal m_itemObjVerNum = new BigDecimal(0);

    // MES - save file contents (or URL) in memory
    // SMS - save name and elements of set
    public KItem retrieveItem(String itemIdStr, String repositoryName) throws Exception
    {

        OracleConnection oraConnection = null;
        // m_kItem is cleared first so that a failed retrieval never leaves the previous item
        // cached.
        m_kItem = null;
        try
        {
            oraConnection = (OracleConnection) TransactionScope.getConnection();

            if (repositoryName.equals("MES"))
            {

                AmvItemObjType retrieveItemObjs[] = new AmvItemObjType[1];

                BigDecimal itemIdNum = new BigDecimal(itemIdStr);

                AmvItemPub amvItemPub = new AmvItemPub();

                ARRAY o_file_arr[] = new ARRAY[1];
                AmvAreaObjType o_area_obj_arr_arr[][] = new AmvAreaObjType[1][];
                ARRAY o_area_arr[] = new ARRAY[1];
                ARRAY o_extra_return_attrs[] = new ARRAY[1];

                BigDecimal p_api_version_no = new BigDecimal("1.0");
                String p_init_msg_list_flag = "T";
                String x_return_status[] = new String[1];
                BigDecimal x_msg_count[] = new BigDecimal[1];
                String x_msg_data[] = new String[1];
                String p_application_id = "F";

                // call getItem procedure - get file ID
                amvItemPub.getItem(oraConnection, p_api_version_no,
                                   p_init_msg_list_flag, x_return_status, x_msg_count,
                                   x_msg_data, p_application_id, itemIdNum, retrieveItemObjs,
                                   o_file_arr, o_area_obj_arr_arr, o_area_arr, o_extra_return_attrs);

                // A failed status with no message text does not throw. Execution then continues
                // and reads retrieveItemObjs[0] anyway.
                if (!(x_return_status[0].toString().equalsIgnoreCase("S")))
                {
                    if (x_msg_data[0] != null)
                        throw new SQLException(x_msg_data[0].toString());
                }

                AmvItemObjType retItemObj = retrieveItemObjs[0];
                String itemType = retItemObj.item_type;                 // FILE_ITEM or URL_ITEM
                String itemName = retItemObj.item_name;
                String itemDesc = retItemObj.description;
                m_itemObjVerNum = retItemObj.object_version_number;

                if (itemName != null && itemName.length() > 0)
                    m_itemName = itemName;
                if (itemDesc != null && itemDesc.length() > 0)
                    m_itemDesc = itemDesc;

                if (itemType.equals("FILE_ITEM"))
                {
                    Datum fileArr[] = o_file_arr[0].getOracleArray();
                    int fileArrLen = fileArr.length;

                    Vector fileVec = new Vector();
                    for (int i = 0; i < fileArrLen; i++)
                    {
                        String fileId = fileArr[i].stringValue();

                        // get file name and content
                        ServletDownloader servletDownloader = new ServletDownloader();
                        // The downloader receives the encrypted form of the file ID.
                        servletDownloader.downloadSecuredFile(oraConnection, SecurityUtil.encrypt(fileId));
                        String fileName = servletDownloader.getFileName().trim();
                        String fileType = servletDownloader.getFileType();
                        String charset = servletDownloader.getCharset();

                        // The charset is first mapped through NLSMapper. If that gives no result,
                        // it falls back to converting the value as an Oracle NLS name to a Java
                        // charset name.
                        if (charset != null)
                        {
                            String x = NLSMapper.getCharset(12,
                                                            11,
                                                            charset);
                            if (x == null)
                            {
                                x = NLSConverter.convertOracleNLSLangToJavaCharset(charset);
                            }
                            charset = x;
                        }

                        String status = servletDownloader.getStatus();

                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        servletDownloader.returnFile(byteArrayOutputStream);
                        byte[] fileBinary = byteArrayOutputStream.toByteArray();
						
                        FileItem fileItem = new FileItem(fileId, fileName, fileType,
                                                         charset, status, fileBinary);
                        fileVec.addElement(fileItem);
                    }

                    // pass the Vector of FileItems to the KItem constructor to create a KItem
                    m_kItem = new KItem(retItemObj, fileVec);
                }
                else if (itemType.equals("URL_ITEM"))
                {
                    String urlStr = retItemObj.url_string;

                    if (!(urlStr.startsWith("http://")))
                    {
                        urlStr = "http://" + urlStr;
                    }

                    m_kItem = new KItem(urlStr);
                }
            }

            else if (repositoryName.equals("SMS"))
            {
                Set set = new Set();
                set.setConnection(oraConnection);
                set.setSetId(itemIdStr);
                set.fetch();

                String name = set.getName();
                if (name != null && name.length() > 0)
                    m_itemName = name;

                // Fetches up to 30 elements of the set.
                Vector itemVec = SetGrp.getElements(itemIdStr, null, new BigDecimal("30"), null, false, null, oraConnection);

                int itemVecSize = itemVec.size();
                Vector setElementsVec = new Vector();
                for (int i = 0; i < itemVecSize; i++)
                {
                    Element element = (Element) (((Item) itemVec.elementAt(i)).getObject());

                    // Only the name and description slots are filled. Slot 2 stays null.
                    String[] elementInfoArr = new String[3];
                    elementInfoArr[0] = element.getName();
                    elementInfoArr[1] = element.getDescription();
                    setElementsVec.addElement(elementInfoArr);
                }

                // Vector is pair of Name, Description
                m_kItem = new KItem(name, setElementsVec);

            }

            // This is reached only when the repository is "MES" or "SMS" and the item type is
            // FILE_ITEM or URL_ITEM. Any other value leaves m_kItem null here.
            m_kItem.setItemID(itemIdStr);
            m_kItem.setRepository(repositoryName);

        }
        catch (Exception e)
        {
            EMCLogger.out("!!!Failed to retrieve MES or SMS item, ID = " + itemIdStr + " Repository = " + repositoryName + "\n" + e.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> retrieveItem");
            throw e;
        }
        finally
        {
            try
            {
                if (oraConnection != null)
                {
                    TransactionScope.releaseConnection(oraConnection);
                    oraConnection = null;
                }
            }
            catch (Exception e)
            {
                throw e;
            }
        }

        return m_kItem;
    }

    public String getFileName(String fileId) throws Exception
    {
        String fileName = "";
        OracleConnection oraConnection = null;
        OraclePreparedStatement ops = null;
        OracleResultSet ors = null;

        // file_id is bound as an int, so fileId must parse as an int. When no row matches, the
        // method returns "".
        String sql = "SELECT file_name FROM fnd_lobs WHERE file_id = :1";

        try
        {
            oraConnection = (OracleConnection) TransactionScope.getConnection();
            ops = (OraclePreparedStatement) oraConnection.prepareStatement(sql);
            ops.setInt(1, Integer.parseInt(fileId));
            ops.defineColumnType(1, oracle.jdbc.OracleTypes.VARCHAR, 256);
            ors = (OracleResultSet) ops.executeQuery();

            if (ors.next())
            {
                fileName = ors.getString(1);
                if (fileName == null)
                    fileName = "";
            }

        }
        catch (Exception e)
        {
            EMCLogger.out("Failed to get file name for file ID = " + fileId + "\n" +
                          e.toString(), EMCLogger.ERROR,
                          "oracle.apps.iem.solo.kb.KBase --> getFileName");
            throw e;
        }
        finally
        {
            try
            {
                if (oraConnection != null)
                {
                    TransactionScope.releaseConnection(oraConnection);
                    oraConnection = null;
                }

                if (ops != null)
                {
                    ops.close();
                    ops = null;
                }

                if (ors != null)
                {
                    ors.close();
                    ors = null;
                }
            }
            catch (Exception se)
            {
                // avoid masking exception here
                EMCLogger.out("!!FAILED TO RELEASE DATABASE RESOURCES BECAUSE:\n" + se.toString() + "\nThis may cause cursor leak.  Call System Administrator.", EMCLogger.INFORMATION, "oracle.apps.iem.solo.kb.KBase --> getFileName");
            }
        }

        return fileName;
    }

    public Hashtable getCategoryList(String categoryIdStr) throws Exception
    {
        myLogger("getCategoryList starts.. parentID : " + categoryIdStr);
        OracleConnection oraCon =null;
        Hashtable sublist = new Hashtable();
        try
        {

            String p_category_name_patern = "%";
            String p_category_name_search_flag = "F";

            BigDecimal p_top_category_id;

            // "-1" stands for "no parent given". In that case a very large number, 9.99e125, is
            // passed as the top category ID in place of a real one.
            if (categoryIdStr.equals("-1"))
                p_top_category_id = new BigDecimal(9.99e125);
            else
                p_top_category_id = new BigDecimal(categoryIdStr);

            AmvCategoryObjType o_category_obj_arr[][] = new AmvCategoryObjType[1][];

            oraCon = (OracleConnection) TransactionScope.getConnection();

            AmvCategoryGrp amvCategoryGrp = new AmvCategoryGrp();

            AmvRequestObjType p_request_info = new AmvRequestObjType();
            // Asks for 50 more records than getNumberOfCategories reports, as headroom in case the
            // count is slightly out of date.
            p_request_info.records_requested =
                    new BigDecimal((double) (getNumberOfCategories() + 50));
            p_request_info.start_record_position = new BigDecimal("1");
            p_request_info.return_total_count_flag = "T";

            AmvReturnObjType o_return_info[] = new AmvReturnObjType[1];

            String x_return_status[] = new String[1];
            BigDecimal x_msg_count[] = new BigDecimal[1];
            String x_msg_data[] = new String[1];

            // call findCategories procedure - category ID and name returned
            amvCategoryGrp.findCategories(oraCon,
                                          new BigDecimal("1.0"), "T",
                                          new BigDecimal("100"), x_return_status, x_msg_count, x_msg_data,
                                          "F", new BigDecimal("520"),
                                          p_category_name_patern, p_top_category_id,
                                          p_category_name_search_flag,
                                          p_request_info, o_return_info, o_category_obj_arr);

            if (!(x_return_status[0].toString().equalsIgnoreCase("S")))
            {
                if (x_msg_data[0] != null)
                    throw new SQLException(x_msg_data[0].toString());
            }
            AmvCategoryObjType categoryList[] = o_category_obj_arr[0];

            for (int i = 0; i < categoryList.length; i++)
            {
                AmvCategoryObjType subCategory = categoryList[i];
                // Categories are keyed by their int ID. A duplicate ID replaces the earlier name,
                // and IDs outside the int range are truncated by intValue.
                int subID = subCategory.category_id.intValue();
                String subName = subCategory.category_name;
                myLogger("getCategoryList subID : " + subID);
                myLogger("getCategoryList subName : " + subName);
                sublist.put(new Integer(subID), subName);
             }

        }
        catch (Exception e)
        {
            EMCLogger.out("Failed to get sub-categories for category ID = " + categoryIdStr + "\n" + e.toString(),
                          EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getCategoryList");
            throw e;
        }
        finally
        {
            try
            {
                if (oraCon != null)
                    TransactionScope.releaseConnection(oraCon);
            }
            catch (Exception e)
            {
                throw e;
            }
        }

        return sublist;
    }

 
    public Vector getCategoryParentHierarchy(Integer categoryIDInt) throws Exception {
        OracleConnection oracleConnection = null;
        Vector categoryHierarchyList = null;
        try {
            oracleConnection = (OracleConnection)TransactionScope.getConnection();

            String returnStatus[] = new String[1];
            BigDecimal msgCount[] = new BigDecimal[1];
            String msgData[] = new String[1];
            AmvCatHierarchyObjType categoryHierarchyArray[][] = new AmvCatHierarchyObjType[1][];

            AmvCategoryPvt.getCatparentshierarchy(oracleConnection, new BigDecimal("1.0"), new String("T"), new BigDecimal("100"), returnStatus, msgCount, msgData, "F", new BigDecimal((double)categoryIDInt.intValue()), categoryHierarchyArray);

            // A non-success status returns null, not an empty Vector. Callers must handle null
            // here.
            if (!(returnStatus[0].toString().equalsIgnoreCase("S")))
                return categoryHierarchyList;
            categoryHierarchyList = new Vector(categoryHierarchyArray[0].length);
            for (int i = 0; i < categoryHierarchyArray[0].length; i++) {
                // Only slots 0, 2 and 3 are filled (id, level, name). The other slots stay null.
                String categoryInfo[] = new String[8];

                categoryInfo[0] = String.valueOf(categoryHierarchyArray[0][i].id.intValue()); 
                categoryInfo[2] = String.valueOf(categoryHierarchyArray[0][i].hierarchy_level.intValue());
                categoryInfo[3] = categoryHierarchyArray[0][i].name;
                categoryHierarchyList.addElement(categoryInfo);
            }
        }
        catch (Exception e) {
            EMCLogger.out(
                "Failed to get parent hierarchy for , category ID = " + 
                categoryIDInt.toString() + "\n" + e.toString(), 
                EMCLogger.ERROR, 
                "oracle.apps.iem.solo.kb.KBase --> getCategoryParentHierarchy");
            throw e;
        }
        finally {
            try {
                if (oracleConnection != null) {
                    TransactionScope.releaseConnection(oracleConnection);
                    oracleConnection = null;
                }

            }

            catch (Exception se) {
                throw se;
            }
        }
        return categoryHierarchyList;
    }

    public Vector getTemplateList(String categoryID) throws Exception
    {
        // false means ascending, because getFlaggedTemplateList adds DESC only when this flag is
        // true.
        final boolean ASCENDING = false;            // sort by name ascending
        final int DEFAULT_NUMBER_OF_TEMPLATES = 6;
        try{
            Vector templateList = getFlaggedTemplateList(categoryID, "byname", DEFAULT_NUMBER_OF_TEMPLATES, ASCENDING);

            if (null != templateList)    // list of item_id, item_name, flag for a particular category
            {
                return templateList;
            }

             return new Vector();

        }
        catch(Exception e){

          throw new KBItemException("Template List is not available");

        }

    }

  
    public Vector getFlaggedTemplateList(String categoryID, String sortBy, int itemsRequested, boolean order) throws Exception
    {
        Vector itemsInCategory = getCategoryItems(categoryID);  // gets the list of items in this category

        // A null from getCategoryItems is passed on as null, and an empty category gives an empty
        // Vector without any database call.
        if (itemsInCategory == null)
        {
            return null;
        }
        else if (itemsInCategory.size() == 0)
        {
            return new Vector();
        }

        Vector templateList = new Vector();

        Vector tempList = new Vector();
        OracleConnection oraConnection = null;

        OraclePreparedStatement ops = null;
        OracleResultSet ors = null;

        String sortFlag = "i.item_name"; //default is sort by name

        if (sortBy.indexOf("id") > -1)
            sortFlag = "i.item_id";

        else if (sortBy.indexOf("content") > -1)
            sortFlag = "f.file_content_type";

        try
        {
            oraConnection = (OracleConnection) TransactionScope.getConnection();

            StringBuffer sb = new StringBuffer();

            sb.append("SELECT    i.item_id, i.item_name, f.file_content_type ");
            sb.append("FROM      jtf_amv_items_vl i,  jtf_amv_attachments_v a,");
            sb.append("          fnd_lobs f ");
            // The outer join marker is on the attachments side only. The plain equality with
            // fnd_lobs that follows still drops items that have no attachment row.
            sb.append("WHERE     i.item_id = a.attachment_used_by_id (+) ");
            sb.append("AND       a.file_id = f.file_id ");
            sb.append("AND       i.item_id IN ( ");

            for (int i = 0; i < itemsInCategory.size(); i++)
            {
                if (i > 0)
                    sb.append(", ");

                // One bind placeholder is added per category item, numbered from 1 to match the
                // setString loop below. A category with 3 items produces ":1, :2, :3".
                sb.append(":" + (i + 1));
            }

            sb.append(") ");
            // sortFlag can only be one of three fixed column names chosen above, so no caller text
            // is spliced into the SQL here. UPPER makes the sort ignore case.
            sb.append("ORDER BY UPPER(" + sortFlag + ")");

            // When order is true the sort is descending. getTemplateList passes false, which gives
            // ascending order.
            if (order)
                sb.append(" DESC");

            ops = (OraclePreparedStatement) oraConnection.prepareStatement(sb.toString());

            for (int i = 0; i < itemsInCategory.size(); i++)
            {
                // Each category item entry is a String array whose element 0 is the item ID bound
                // into the IN list.
                ops.setString(i + 1, ((String[]) itemsInCategory.elementAt(i))[0]);
            }

            ops.defineColumnType(1, oracle.jdbc.OracleTypes.NUMBER);
            ops.defineColumnType(2, oracle.jdbc.OracleTypes.VARCHAR, 240);
            ops.defineColumnType(3, oracle.jdbc.OracleTypes.VARCHAR, 256);

            ors = (OracleResultSet) ops.executeQuery();

            while (ors.next())
            {
                String[] templateInfo = new String[3];

                templateInfo[0] = ors.getString(1);
                templateInfo[1] = ors.getString(2);
                templateInfo[2] = ors.getString(3);

                // Nulls from the outer join or from missing columns are turned into "" so the
                // indexOf("text") checks further down never see null.
                if (templateInfo[0] == null)
                    templateInfo[0] = "";
                if (templateInfo[1] == null)
                    templateInfo[1] = "";
                if (templateInfo[2] == null)
                    templateInfo[2] = "";

                tempList.addElement(templateInfo);
            }

        }
        catch (Exception e)
        {
            EMCLogger.out("Failed to get Flagged Template List, category ID = " + categoryID + "\n" + e.toString(), EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getFlaggedTemplateList");
            throw e;
        }
        finally
        {
            if (ops != null)
            {
                ops.close();
                ops = null;
            }
            if (ors != null)
            {
                ors.close();
                ors = null;
            }
            if (oraConnection != null)
            {
                TransactionScope.releaseConnection(oraConnection);
                oraConnection = null;
            }
        }

        // group the rows by item: flag 0 = no text attachment, 1 = some, 2 = all text
        int i = 0;

        // Stops at whichever comes first: one row per item in the category, the requested count,
        // or the end of the fetched rows. Rows for one item must be adjacent for the grouping
        // below to work, so this relies on the query order keeping equal item IDs together.
        while (templateList.size() < itemsInCategory.size() && templateList.size() < itemsRequested &&
               i < tempList.size())
        {
            String[] templateName = (String[]) tempList.elementAt(i);
            String itemID = templateName[0];
            String itemName = templateName[1];
            String flag = "0";

            int templateCount = 1;
            int textTemplateCount = 0;

            if (templateName[2].indexOf("text") > -1)
                textTemplateCount++;

            i++;
            // Scans forward over the rows that share this item ID. On a different ID, i is left
            // pointing at that row so the outer loop starts the next group there. When the run
            // reaches the end of the rows, i is set past the last matching row. Example: IDs 5,5,7
            // give one group of two rows for item 5, and then i is 2.
            for (int j = i; j < tempList.size(); j++)
            {
                String[] newTemplateList = (String[]) tempList.elementAt(j);
                if (itemID.equals(newTemplateList[0]))
                {
                    templateCount++;
                    i = j + 1;
                    if (newTemplateList[2].indexOf("text") > -1)
                    {
                        textTemplateCount++;
                    }
                }
                else
                {
                    i = j;
                    break;
                }
            }

            // Flag rule: no text rows gives "0", every row text gives "2", and a mix gives "1".
            // Example: three attachments where two are text/plain give templateCount 3 and
            // textTemplateCount 2, so the flag is "1".
            if (textTemplateCount == 0)
            {
                flag = "0";
            }
            else if (templateCount == textTemplateCount)
            {
                flag = "2";
            }
            else
            {
                flag = "1";
            }

            String[] finalTemplates = new String[3];
            finalTemplates[0] = itemID;
            finalTemplates[1] = itemName;
            finalTemplates[2] = flag;

            templateList.addElement(finalTemplates);
        }

        return templateList;
    }

    public KItem getKItem(String itemIDStr, String repositoryStr) throws Exception
    {

        try
        {
            m_kItem = null;
            m_kItem = retrieveItem(itemIDStr, repositoryStr);

            // The raw bytes are decoded with the item's own charset when it has one, otherwise
            // with the platform default. After that the template is prepared.
            byte[] originalContent = m_kItem.getOriginalContent();
            String originalCharset = m_kItem.getOriginalCharset();

            if (originalCharset != null && originalCharset.length() > 0)
                m_kItem.setContent(new String(originalContent, originalCharset));
            else
                m_kItem.setContent(new String(originalContent));

            m_kItem.prepareTemplate();
        }
        catch (Exception e)
        {
            EMCLogger.out("!!!Failed to create KItem, itemID = " + itemIDStr +
                          " Repository = " + repositoryStr + "\n" + e.toString(),
                          EMCLogger.ERROR, "oracle.apps.iem.solo.kb.KBase --> getKItem");

            // Any failure is logged and turned into a null result; nothing is thrown here.
            return null;
        }

        return m_kItem;
    }

    public KItem getDocument(String itemID, String type) throws Exception
    {
        // ItemID used to determine if a new Item needs to be loaded or not.
        OracleConnection oraConnection = null;
        try
        {
            oraConnection = (OracleConnection) TransactionScope.getConnection();

            if (type.equals("original"))
            {
                // The cache is keyed on item ID only. A cached item of a different type that has
                // the same ID is reused as it is.
                if (m_kItem == null || !(m_kItem.getItemID().equals(itemID)))
                {
                    m_kItem = getKItem(itemID, "MES");
                }
            }

            else if (type.equals("merged"))
            {
                if (m_kItem == null || !(m_kItem.getItemID().equals(itemID)))
                {
                    long tId = HomePageBean.getResourceID();

                    // Merged content is read by the resource ID from HomePageBean, not by itemID.
                    byte[] byteContent = new BlobUtil().retrieve(oraConnection, tId);

                    m_kItem = new KItem(new String(byteContent), true);
                }
            }
            else if (type.equals("SMS"))
            {
                if (m_kItem == null || !(m_kItem.getItemID().equals(itemID)))
                {
                    m_kItem = getKItem(itemID, "SMS");
                }
            }

        }
        catch (Exception e)
        {
            throw new KBItemException("KB Document is not available");
        }
        finally
        {
            try
            {
                if (oraConnection != null)
                {
                    TransactionScope.releaseConnection(oraConnection);
                    oraConnection = null;
                }

            }
            catch (Exception se)
            {
                throw se; 
            }
        }

        return m_kItem;

    }

    /**
     * A one-element array so that the value can be filled in through an out-parameter style call.
     */
    private BigDecimal m_class_category_id[] = {null};
    public String getClassificationCategoryID()
    {
        return (nullFix(m_class_category_id[0]));
    }

    public Vector getSuggestedResponses(String itemID, String resourceType)
    {
        Vector list = new Vector();
        String categoryid = "0";
        try
        {
            Vector vc = getClassificationList(itemID, resourceType);

            int fetchedCount = vc.size();
            if (fetchedCount > 0)
            {
                // The first classification gives the category. If there is none, category "0" is
                // used.
                categoryid = ((Classification) vc.elementAt(0)).getID();
            }
            Vector templateItemsFromAgent = getSuggestedResponseList(categoryid, itemID, resourceType);

            int img;

            for (int i = 0; i < templateItemsFromAgent.size(); i++)
            {
                img = 0;
                KItem temp = (KItem) templateItemsFromAgent.elementAt(i);

                String tItemID = temp.getItemID();
                String tItemName = temp.getItemName();
                String tItemRepository = temp.getRepository();

                if (tItemRepository.equals("MES"))
                {
                    Hashtable itemContentTypes = getItemContentTypes(tItemID);

                    Enumeration keys = itemContentTypes.keys();

                    int cntAll = 0;
                    int cntFlag = 0;
                    while (keys.hasMoreElements())
                    {
                        Integer key = (Integer) keys.nextElement();
                        String val = (String) itemContentTypes.get(key);
                        cntAll++;
                        if (val.indexOf("text") > -1)
                            cntFlag++;
                    }
                    // a single text file gives 1, several files with any text file give 2
                    if (cntAll == 1)
                    {
                        if (cntFlag == 1)
                            img = 1;
                    }
                    else if (cntFlag > 0)
                        img = 2;
                }
                else      // (if it is an SMS item)
                    img = 2;

                String[] stringArr = new String[4];
                stringArr[0] = tItemID;
                stringArr[1] = tItemName;
                stringArr[2] = tItemRepository;
                stringArr[3] = String.valueOf(img);

                list.addElement(stringArr);
            }
        }
        catch (Exception e)
        {
            // Errors are logged and whatever was collected so far is returned, possibly an empty
            // list.
            EMCLogger.out("<< KBase >>> Error in getting Suggested Responses " + e);
        }

        return list;
    }

    
    public Vector getSuggestedResponseList(String categoryIDString,
                                           String itemID, String resourceType) throws Exception
    {
        OracleConnection oraConnection = null;

        try
        {
            // Category, item and resource type must all parse as ints, or NumberFormatException is
            // thrown before any connection is taken.
            int sCatId = Integer.parseInt(categoryIDString);
            oraConnection = (OracleConnection) TransactionScope.getConnection();

            return getSuggestedResponseList(oraConnection, sCatId, Integer.parseInt(itemID), Integer.parseInt(resourceType));
        }
        finally
        {
            if (oraConnection != null)
            {
                TransactionScope.releaseConnection(oraConnection);
                oraConnection = null;
            }
        }
    }

}
