package oracle.apps.iem.solo.mail;

import oracle.apps.fnd.common.VersionInfo;
import oracle.apps.iem.solo.exception.InvalidDataException;
import oracle.apps.iem.solo.util.EMCLogger;

/**
 * Key of a message, made of a prime key and a sub key separated by a dot.
 *
 * @version  $Header: MessageKey.java 120.0 2005/06/02 14:16:59 appldev noship $
 */
public class MessageKey
{
    /** Stamps the version of source file */
    public final static String RCS_ID = "$Header: MessageKey.java 120.0 2005/06/02 14:16:59 appldev noship $";

    /** Records the fact that this file is represented in CVS */
    public final static boolean RCS_ID_RECORDED = VersionInfo.recordClassVersion(RCS_ID,
                                                                                 "oracle.apps.iem.solo.mail");

    /**
     * Only used when building a key from numbers; the String constructor splits on a literal "."
     * itself.
     */
    public final static String KEY_SEPARATOR = ".";
    
    private String m_key = null;
    
    private long m_primeKey = -1;
    
    private long m_subKey = -1;
    
    public MessageKey(String key) throws InvalidDataException
    {
        m_key = key;
        try 
        {
            // Splits at the first dot, so "12.34" gives prime 12 and sub 34; with a second dot, as
            // in "1.2.3", the sub part fails to parse.
            int idx = m_key.indexOf(".");
            if (idx < 0)
                throw new InvalidDataException("Missing key separator: key ->" + key + "<-");
            // Negative parts such as "-1.5" parse here, although the numeric constructor rejects
            // them.
            m_primeKey = Long.parseLong(m_key.substring(0, idx));
            m_subKey = Long.parseLong(m_key.substring(idx + 1));
        }
        catch (NullPointerException e)
        {
            EMCLogger.out(e);
            throw new InvalidDataException("Wrong argument: key ->" + key + "<-");
        }
        catch (NumberFormatException e)
        {
            EMCLogger.out(e);
            throw new InvalidDataException("Wrong argument: key ->" + key + "<-");
        }
    }
    
    public MessageKey(long primeKey, long subKey) throws InvalidDataException
    {
        // Zero is allowed; only negative parts are rejected.
        if (primeKey < 0 || subKey < 0)
            throw new InvalidDataException("Negative key component.");
        m_primeKey = primeKey;
        m_subKey = subKey;
        // Example: (12, 34) gives "12.34".
        m_key = String.valueOf(m_primeKey) + KEY_SEPARATOR + String.valueOf(m_subKey);
    }
    
    public boolean equals(Object other)
    {
        // Compares by string form, so a MessageKey equals a plain String with the same text; a
        // null argument returns false, and hashCode follows the string form to match.
        return other != null && m_key.equals(other.toString());
    }
    
    public int hashCode()
    {
        return m_key.hashCode();
    }
    
    public String getKey()
    {
        return toString();
    }
        
    public long getPrimeKey()
    {
        return m_primeKey;
    }
    
    public long getSubKey()
    {
        return m_subKey;
    }
    
    public String toString()
    {
        return m_key;
    }
}
