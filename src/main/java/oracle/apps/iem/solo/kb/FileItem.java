/*
 * Carries one file's id, name, content type, character set, status and raw bytes in public fields,
 * and the constructor leaves no text field null.
 */
package oracle.apps.iem.solo.kb;

import oracle.apps.fnd.common.VersionInfo;

public class FileItem
{
    public static final String RCS_ID = "$Header: FileItem.java 120.0 2005/06/02 13:38:17 appldev noship $";
    public static final boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.kb");

    public String   m_ID = "";
    public String   m_name = "";
    public String   m_contentType = "";
    public String   m_charSet = "";
    public String   m_status = "";
    public byte[]   m_data = null;

    // ---------------------------------------------------------------------------------
    // <1>  FileItem() (CONSTRUCTOR)
    // ---------------------------------------------------------------------------------
    public FileItem(String id, String name, String ct, String cs, String ps, byte[] data)
    {
        // Null becomes an empty string and other values are trimmed, so " a.txt " is stored as
        // "a.txt".
        m_ID = (id == null) ? "" : id.trim();
        m_name = (name == null) ? "" : name.trim();
        m_contentType = (ct == null) ? "" : ct.trim();
        m_charSet = (cs == null) ? "" : cs.trim();
        // Unlike the other text fields, the status is not trimmed.
        m_status = (ps == null) ? "" : ps;
        m_data = data;
    }
};
