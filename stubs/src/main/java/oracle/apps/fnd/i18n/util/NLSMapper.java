/*
 * Stand-in for the host's character-set name mapper. It maps between the MIME (IANA) names
 * (kind 12), the database's names (kind 10) and Java's names (kind 11); an unknown name gives null.
 */
package oracle.apps.fnd.i18n.util;

import java.nio.charset.Charset;

public class NLSMapper {
    public static final int ORACLE = 10;
    public static final int JAVA = 11;
    public static final int IANA = 12;

    private static final String[][] NAMES = {
        { "US-ASCII", "US7ASCII" }, { "ISO-8859-1", "WE8ISO8859P1" }, { "ISO-8859-2", "EE8ISO8859P2" },
        { "ISO-8859-5", "CL8ISO8859P5" }, { "ISO-8859-7", "EL8ISO8859P7" }, { "ISO-8859-9", "WE8ISO8859P9" },
        { "ISO-8859-15", "WE8ISO8859P15" }, { "UTF-8", "UTF8" }, { "windows-1250", "EE8MSWIN1250" },
        { "windows-1251", "CL8MSWIN1251" }, { "windows-1252", "WE8MSWIN1252" }, { "KOI8-R", "CL8KOI8R" },
        { "Shift_JIS", "JA16SJIS" }, { "EUC-JP", "JA16EUC" }, { "ISO-2022-JP", "ISO2022-JP" },
        { "GB2312", "ZHS16CGB231280" }, { "GBK", "ZHS16GBK" }, { "Big5", "ZHT16BIG5" }, { "EUC-KR", "KO16KSC5601" },
    };

    public static String getCharset(int from, int to, String name) {
        if (name == null)
            return null;
        String iana = null;
        for (int i = 0; i < NAMES.length && iana == null; i++)
            if (NAMES[i][from == ORACLE ? 1 : 0].equalsIgnoreCase(name))
                iana = NAMES[i][0];
        if (iana == null && from != ORACLE && Charset.isSupported(name))
            iana = Charset.forName(name).name();
        if (iana == null)
            return null;
        if (to == JAVA || to == IANA)
            return Charset.isSupported(iana) ? Charset.forName(iana).name() : null;
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i][0].equalsIgnoreCase(iana))
                return NAMES[i][1];
        return null;
    }
}
