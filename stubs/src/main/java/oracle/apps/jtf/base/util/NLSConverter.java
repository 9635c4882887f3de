/*
 * Stand-in for the host's character-set name converter (over the NLSMapper stand-in).
 */
package oracle.apps.jtf.base.util;

import oracle.apps.fnd.i18n.util.NLSMapper;

public class NLSConverter {
    /** The Java name of a database character set, or null when unknown. */
    public static String convertOracleNLSLangToJavaCharset(String oracleCharset) {
        return NLSMapper.getCharset(NLSMapper.ORACLE, NLSMapper.JAVA, oracleCharset);
    }

    /** The database name of a MIME character set, or null when unknown. */
    public static String convertHTTPCharsetToOracleCharset(String httpCharset) {
        return NLSMapper.getCharset(NLSMapper.IANA, NLSMapper.ORACLE, httpCharset);
    }
}
