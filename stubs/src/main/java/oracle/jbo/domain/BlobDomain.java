/*
 * Stand-in for oracle.jbo.domain.BlobDomain: the bytes of a BLOB attribute.
 */
package oracle.jbo.domain;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class BlobDomain {
    private final byte[] bytes;

    public BlobDomain() {
        this(new byte[0]);
    }

    public BlobDomain(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] toByteArray() {
        return bytes;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(bytes);
    }
}
