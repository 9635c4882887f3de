package oracle.apps.iem.solo.util;

import oracle.apps.fnd.common.VersionInfo;

/**
 * This class is used to hold key-value pairs.<p>
 */
public class KeyValuePair {

  public static final String RCS_ID="$Header: KeyValuePair.java 120.0 2005/06/02 13:39:03 appldev noship $";
  public static final boolean RCS_ID_RECORDED =
        VersionInfo.recordClassVersion(RCS_ID, "oracle.apps.iem.solo.util" );

  /**
   * Both fields are public and mutable, and either may be null since the constructor stores its
   * arguments without checks.
   */
  public String m_key, m_value;

  /**
   * Constructor to create an object with the given key-value pairs.
   * @param key    key of the pair.
   * @param value  value of the pair.
   */
  public KeyValuePair(String key, String value) {
    m_key = key;
    m_value = value;
  }
}
