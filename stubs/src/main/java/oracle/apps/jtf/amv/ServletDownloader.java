/*
 * Stand-in for the host's file downloader: reads a file of FND_LOBS named by its encrypted id
 * (SecurityUtil.encrypt) and hands out its name, type, character set and bytes, or writes it to
 * an HTTP response.
 */
package oracle.apps.jtf.amv;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpServletResponse;

import oracle.apps.jtf.infrastructure.SecurityUtil;

public class ServletDownloader {
    private String m_fileName = null;
    private String m_fileType = null;
    private String m_charset = null;
    private String m_status = "NOT_FOUND";
    private byte[] m_data = new byte[0];

    public void downloadSecuredFile(Connection conn, String encryptedFileId) throws Exception {
        PreparedStatement ps = conn.prepareStatement(
            "SELECT FILE_NAME, FILE_CONTENT_TYPE, ORACLE_CHARSET, FILE_DATA FROM FND_LOBS WHERE FILE_ID = ?");
        try {
            ps.setLong(1, Long.parseLong(SecurityUtil.decrypt(encryptedFileId).trim()));
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                m_fileName = rs.getString(1);
                m_fileType = rs.getString(2);
                m_charset = rs.getString(3);
                byte[] data = rs.getBytes(4);
                m_data = data == null ? new byte[0] : data;
                m_status = "OK";
            }
            rs.close();
        } finally {
            ps.close();
        }
    }

    /** Downloads the file into the response, as an attachment under its name. */
    public void downloadSecuredFile(Connection conn, String encryptedFileId, HttpServletResponse response,
        OutputStream out) throws Exception {
        downloadSecuredFile(conn, encryptedFileId);
        if (m_fileName == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        response.setContentType(m_fileType == null ? "application/octet-stream" : m_fileType);
        response.setHeader("Content-Disposition", "attachment; filename=\"" + m_fileName.replace('"', '_') + "\"");
        response.setContentLength(m_data.length);
        out.write(m_data);
        out.flush();
    }

    public String getFileName() {
        return m_fileName;
    }

    public String getFileType() {
        return m_fileType;
    }

    /** The file's character set (database name), or null. */
    public String getCharset() {
        return m_charset;
    }

    /** "OK" when the file was found, "NOT_FOUND" otherwise. */
    public String getStatus() {
        return m_status;
    }

    public void returnFile(ByteArrayOutputStream out) throws Exception {
        out.write(m_data);
    }
}
