// Stand-in for the host UI framework's EncoderUtils: URL-encodes a value in the given character set.
package oracle.cabo.share.url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncoderUtils
{
  public static String encodeString(String value, String charset) throws UnsupportedEncodingException
  {
    if (value == null)
      return null;
    return URLEncoder.encode(value, charset == null ? "UTF-8" : charset);
  }
}
