package oracle.apps.iem.solo.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A DataSource over bytes held in memory, built from a content type followed by the data
 * (bytes, a stream or a string). A string is encoded with the charset named in the content type
 * (else ISO-8859-1), or with the charset given as third argument (the platform's when empty).
 */
public class ByteArrayDataSource extends javax.mail.util.ByteArrayDataSource
{
  public ByteArrayDataSource(String type, byte[] data)
  {
    // The arguments are passed in the superclass's order, data before type.
    super(data, type);
  }

  public ByteArrayDataSource(String type, InputStream is) throws IOException
  {
    super(is, type);
  }

  public ByteArrayDataSource(String type, String data) throws IOException
  {
    super(data, type);
  }

  public ByteArrayDataSource(String type, String data, String charset) throws IOException
  {
    super(encode(data, charset), type);
  }

  private static byte[] encode(String data, String charset) throws UnsupportedEncodingException
  {
    if (charset == null || charset.length() == 0)
      return data.getBytes();
    return data.getBytes(charset);
  }
}
