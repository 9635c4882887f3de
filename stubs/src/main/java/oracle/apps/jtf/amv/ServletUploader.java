/*
 * Stand-in for the host's file uploader: takes the file of a multipart/form-data request and
 * stores it as a new row of FND_LOBS.
 */
package oracle.apps.jtf.amv;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.servlet.http.HttpServletRequest;

import oracle.apps.amv.AmvDb;
import oracle.apps.jtf.base.util.NLSConverter;

public class ServletUploader {
    private String m_fileID = null;
    private String m_fileName = null;

    /**
     * Stores the first file of the request.
     * @param maxSize the largest file accepted, in bytes; a larger one fails with BLOB_TOO_LONG
     * @return false when the request holds no file
     */
    public boolean processRequest(HttpServletRequest request, int maxSize, Connection conn, String charset,
        boolean secured) throws Exception {
        MimeMultipart form = new MimeMultipart(new ByteArrayDataSource(request.getInputStream(), request.getContentType()));
        for (int i = 0; i < form.getCount(); i++) {
            BodyPart part = form.getBodyPart(i);
            String name = part.getFileName();
            if (name == null || name.length() == 0)
                continue;
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            InputStream in = part.getInputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                data.write(buf, 0, n);
                if (data.size() > maxSize)
                    throw new Exception("BLOB_TOO_LONG: " + name + " is larger than " + maxSize + " bytes");
            }
            String type = part.getContentType();
            if (type == null || type.length() == 0)
                type = "application/octet-stream";
            BigDecimal id = AmvDb.nextval(conn, "FND_LOBS_S");
            PreparedStatement ps = conn.prepareStatement("INSERT INTO FND_LOBS (FILE_ID, FILE_NAME, FILE_CONTENT_TYPE, "
                + "FILE_DATA, UPLOAD_DATE, ORACLE_CHARSET, FILE_FORMAT) VALUES (?, ?, ?, ?, SYSDATE, ?, ?)");
            try {
                ps.setBigDecimal(1, id);
                ps.setString(2, name);
                ps.setString(3, type);
                ps.setBytes(4, data.toByteArray());
                ps.setString(5, charset == null ? null : NLSConverter.convertHTTPCharsetToOracleCharset(charset));
                ps.setString(6, type.startsWith("text") ? "text" : "binary");
                ps.executeUpdate();
            } finally {
                ps.close();
            }
            m_fileID = id.toString();
            m_fileName = name;
            return true;
        }
        return false;
    }

    public String getFileID() {
        return m_fileID;
    }

    public String getFileName() {
        return m_fileName;
    }
}
