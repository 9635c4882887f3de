/*
 * Stand-in for oracle.sql.BLOB: the bytes of a binary LOB. A locator selected FOR UPDATE is
 * written with putBytes and stored back by binding it with setBLOB, as its callers do.
 */
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

public class BLOB implements java.sql.Blob {
    private byte[] data;

    public BLOB(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public long length() {
        return data.length;
    }

    public byte[] getBytes(long pos, int length) {
        int from = (int) pos - 1;
        int n = Math.max(0, Math.min(length, data.length - from));
        byte[] out = new byte[n];
        System.arraycopy(data, from, out, 0, n);
        return out;
    }

    /** All the bytes. */
    public byte[] getBytes() {
        return data.clone();
    }

    public InputStream getBinaryStream() {
        return new ByteArrayInputStream(data);
    }

    public InputStream getBinaryStream(long pos, long length) {
        // ByteArrayInputStream trims a range that runs past the end, so a pos plus length beyond
        // the data gives a shorter stream rather than the SQLException that java.sql.Blob
        // specifies.
        return new ByteArrayInputStream(data, (int) pos - 1, (int) length);
    }

    public int putBytes(long pos, byte[] bytes) {
        return setBytes(pos, bytes);
    }

    public int setBytes(long pos, byte[] bytes) {
        return setBytes(pos, bytes, 0, bytes.length);
    }

    public int setBytes(long pos, byte[] bytes, int offset, int len) {
        int from = (int) pos - 1;
        if (from + len > data.length) {
            byte[] grown = new byte[from + len];
            System.arraycopy(data, 0, grown, 0, data.length);
            data = grown;
        }
        System.arraycopy(bytes, offset, data, from, len);
        return len;
    }

    /**
     * The written bytes reach this BLOB only when the stream is closed, and flush does nothing,
     * unlike the driver's stream, which writes to the LOB as its buffer is flushed.
     */
    public OutputStream setBinaryStream(final long pos) {
        return new ByteArrayOutputStream() {
            public void close() {
                setBytes(pos, toByteArray());
            }
        };
    }

    public OutputStream getBinaryOutputStream() {
        return setBinaryStream(1);
    }

    public long position(byte[] pattern, long start) throws SQLException {
        outer:
        for (int i = (int) start - 1; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i + 1;
        }
        return -1;
    }

    public long position(java.sql.Blob pattern, long start) throws SQLException {
        return position(pattern.getBytes(1, (int) pattern.length()), start);
    }

    public void truncate(long len) {
        byte[] cut = new byte[(int) len];
        System.arraycopy(data, 0, cut, 0, (int) Math.min(len, data.length));
        data = cut;
    }

    public void free() {
    }
}
