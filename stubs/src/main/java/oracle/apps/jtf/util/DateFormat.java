/*
 * Stand-in for the host's date helpers. Masks are in the database's notation (DD-MON-YYYY,
 * YYYYMMDD, HH24:MI, ...; letter case aside) and are turned into Java patterns.
 */
package oracle.apps.jtf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat extends SimpleDateFormat {
    private static final String[][] TOKENS = {
        { "HH24", "HH" }, { "HH12", "hh" }, { "YYYY", "yyyy" }, { "RRRR", "yyyy" }, { "MONTH", "MMMM" },
        { "MON", "MMM" }, { "DAY", "EEEE" }, { "YY", "yy" }, { "RR", "yy" }, { "MM", "MM" }, { "DD", "dd" },
        { "DY", "EEE" }, { "HH", "hh" }, { "MI", "mm" }, { "SS", "ss" }, { "AM", "a" }, { "PM", "a" },
    };

    /** The Java pattern for a mask. */
    public static String convertOracleDateFormat(String mask) {
        StringBuffer b = new StringBuffer();
        String up = mask.toUpperCase();
        int i = 0;
        outer:
        while (i < up.length()) {
            char c = up.charAt(i);
            if (c == '"') {
                int end = up.indexOf('"', i + 1);
                end = end < 0 ? up.length() : end;
                b.append('\'').append(mask, i + 1, end).append('\'');
                i = end + 1;
                continue;
            }
            for (int t = 0; t < TOKENS.length; t++) {
                if (up.startsWith(TOKENS[t][0], i)) {
                    b.append(TOKENS[t][1]);
                    i += TOKENS[t][0].length();
                    continue outer;
                }
            }
            if (Character.isLetter(c))
                b.append('\'').append(mask.charAt(i)).append('\'');
            else
                b.append(c);
            i++;
        }
        return b.toString();
    }

    public static Date parseJavaDate(String value, String mask) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(convertOracleDateFormat(mask));
        f.setLenient(false);
        return f.parse(value);
    }

    public static String formatDate(Date date, String mask) {
        return new SimpleDateFormat(convertOracleDateFormat(mask)).format(date);
    }

    public static String formatOracleDate(Date date, String mask) {
        return formatDate(date, mask);
    }
}
