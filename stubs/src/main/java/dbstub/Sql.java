/*
 * Part of the database stand-in: turns the Oracle forms that the given SQL uses and that H2
 * lacks into forms H2 runs. Placeholders :1 or :name become ?, SELECT UNIQUE becomes
 * SELECT DISTINCT, SYSDATE - ? casts its value to a number, SYSDATE - a date column is a number
 * of days, HR_GENERAL.GET_BUSINESS_GROUP_ID is the profile PER_BUSINESS_GROUP_ID,
 * FND_PROFILE.VALUE( becomes the FND_PROFILE_VALUE( function and USERENV( takes the session's
 * language, both as this thread's session has them (see Functions), the (+) outer-join mark
 * becomes a LEFT OUTER JOIN (with SYSDATE as LOCALTIMESTAMP(0), which H2 finds in a join
 * condition), and the ORDER BY of a SELECT of one aggregate is dropped. Quoted literals are left
 * as they are.
 */
package dbstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.apps.jtf.util.GeneralPreference;

public final class Sql {
    private static final Pattern PROFILE = Pattern.compile("(?i)\\bfnd_profile\\s*\\.\\s*value\\s*\\(");
    private static final Pattern USERENV = Pattern.compile("(?i)\\buserenv\\s*\\(");
    private static final Pattern UNIQUE = Pattern.compile("(?i)\\bselect(\\s+)unique\\b");
    /** SYSDATE - :n: H2 needs to be told the bound value is a number of days. */
    private static final Pattern DATE_ARITHMETIC = Pattern.compile("(?i)\\b(sysdate\\s*[-+]\\s*)\\?");
    /** SYSDATE - a date column (not a function's call): Oracle gives days, as a number. */
    private static final Pattern DAYS = Pattern.compile("(?i)\\bsysdate\\s*-\\s*([a-z]\\w*(\\s*\\.\\s*\\w+)?)\\b(?!\\s*\\()");
    /** HR_GENERAL.GET_BUSINESS_GROUP_ID, called without parentheses: the profile PER_BUSINESS_GROUP_ID. */
    private static final Pattern BUSINESS_GROUP =
        Pattern.compile("(?i)\\bhr_general\\s*\\.\\s*get_business_group_id\\b(?!\\s*\\()");
    /** SYSDATE, which H2 does not find in the ON condition of a join within a derived table. */
    private static final Pattern SYSDATE = Pattern.compile("(?i)\\bsysdate\\b");
    private static final Pattern MARKED = Pattern.compile("(\\w+)\\s*\\.\\s*\\w+\\s*\\(\\+\\)");
    /** A SELECT whose only column is an aggregate (parentheses' insides masked), with no GROUP BY. */
    private static final Pattern AGGREGATE =
        Pattern.compile("(?is)\\s*select\\s+(count|sum|min|max|avg)\\s*\\(_*\\)\\s+from\\b(?!.*\\bgroup\\s+by\\b).*");
    private static final Pattern ORDER_BY = Pattern.compile("(?i)\\border\\s+by\\b");
    private static final Pattern KEYWORD = Pattern.compile("(?i)\\b(from|where|group\\s+by|order\\s+by|having|union|minus|intersect|connect\\s+by|start\\s+with|for\\s+update)\\b");

    private Sql() {
    }

    public static String translate(String sql) {
        if (sql == null)
            return null;
        StringBuffer out = new StringBuffer(sql.length());
        int n = sql.length();
        for (int i = 0; i < n; i++) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"') {
                int end = closing(sql, i);
                out.append(sql, i, end + 1);
                i = end;
            } else if (c == ':' && i + 1 < n && Character.isJavaIdentifierPart(sql.charAt(i + 1))
                       && (i == 0 || sql.charAt(i - 1) != ':')) {
                int j = i + 1;
                while (j < n && Character.isJavaIdentifierPart(sql.charAt(j)))
                    j++;
                out.append('?');
                i = j - 1;
            } else {
                out.append(c);
            }
        }
        String s = out.toString();
        s = replace(s, UNIQUE, "select$1distinct");
        s = replace(s, DATE_ARITHMETIC, "$1CAST(? AS NUMBER)");
        s = replace(s, DAYS, "(DATEDIFF('SECOND', $1, SYSDATE) / 86400.0)");
        s = replace(s, BUSINESS_GROUP, "fnd_profile.value('PER_BUSINESS_GROUP_ID')");
        int[] id = Functions.session();
        // The ids are written into the text at translation, from the translating thread's session.
        // Oracle's FND_PROFILE.VALUE reads the session when the statement runs, so a statement
        // reused under another session gives that first session's values here.
        s = replace(s, PROFILE, "FND_PROFILE_VALUE(" + id[0] + ", " + id[1] + ", " + id[2] + ", ");
        if (USERENV.matcher(mask(s, false)).find())
            s = replace(s, USERENV, "USERENV('" + GeneralPreference.getDefaultLanguage().replace("'", "''") + "', ");
        if (mask(s, false).indexOf("(+)") >= 0)
            s = replace(outerJoins(s), SYSDATE, "LOCALTIMESTAMP(0)");
        return aggregateOrder(s);
    }

    /**
     * A SELECT of one aggregate and no GROUP BY gives one row, so its ORDER BY changes nothing;
     * H2 refuses one that orders by a plain column, so it is dropped.
     */
    private static String aggregateOrder(String s) {
        String flat = mask(s, true);
        if (!AGGREGATE.matcher(flat).matches())
            return s;
        Matcher m = ORDER_BY.matcher(flat);
        return m.find() ? s.substring(0, m.start()) : s;
    }

    /** Replaces each match outside quoted literals; $1 in the replacement is the first group. */
    private static String replace(String s, Pattern p, String with) {
        Matcher m = p.matcher(mask(s, false));
        StringBuffer b = new StringBuffer(s);
        int shift = 0;
        while (m.find()) {
            String r = m.groupCount() > 0 ? with.replace("$1", m.group(1)) : with;
            b.replace(m.start() + shift, m.end() + shift, r);
            shift += r.length() - (m.end() - m.start());
        }
        return b.toString();
    }

    /** Index of the quote that closes the one at start. */
    private static int closing(String s, int start) {
        char q = s.charAt(start);
        int i = start + 1;
        while (i < s.length()) {
            if (s.charAt(i) == q) {
                if (i + 1 < s.length() && s.charAt(i + 1) == q) {
                    i += 2;
                    continue;
                }
                return i;
            }
            i++;
        }
        return s.length() - 1;
    }

    /**
     * The text with quoted literals blanked out, and with what lies inside parentheses blanked
     * too when deep is set (the (+) marks stay), so that positions stay the same.
     */
    private static String mask(String s, boolean deep) {
        char[] c = s.toCharArray();
        int depth = 0;
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\'' || c[i] == '"') {
                int end = closing(s, i);
                for (int j = i; j <= end; j++)
                    c[j] = '_';
                i = end;
            } else if (deep && s.startsWith("(+)", i)) {
                i += 2;
            } else if (deep && c[i] == '(') {
                if (depth++ > 0)
                    c[i] = '_';
            } else if (deep && c[i] == ')') {
                if (--depth > 0)
                    c[i] = '_';
            } else if (deep && depth > 0) {
                c[i] = '_';
            }
        }
        return new String(c);
    }

    /** Rewrites the (+) joins of every query block, innermost first. */
    private static String outerJoins(String s) {
        // Fix the blocks inside parentheses first.
        String m = mask(s, false);
        StringBuffer b = new StringBuffer();
        int last = 0;
        int depth = 0;
        int open = -1;
        for (int i = 0; i < m.length(); i++) {
            if (m.startsWith("(+)", i)) {
                i += 2;
            } else if (m.charAt(i) == '(') {
                if (depth++ == 0)
                    open = i;
            } else if (m.charAt(i) == ')' && depth > 0 && --depth == 0) {
                b.append(s, last, open + 1);
                b.append(outerJoins(s.substring(open + 1, i)));
                last = i;
            }
        }
        b.append(s.substring(last));
        s = b.toString();
        return outerJoinBlock(s);
    }

    private static String outerJoinBlock(String s) {
        String flat = mask(s, true);
        Matcher k = KEYWORD.matcher(flat);
        int from = -1, where = -1, end = s.length();
        while (k.find()) {
            String w = k.group(1).toLowerCase();
            if (w.equals("from") && from < 0)
                from = k.start();
            else if (w.equals("where") && from >= 0 && where < 0)
                where = k.start();
            else if (where >= 0 && !w.equals("from") && !w.equals("where")) {
                end = k.start();
                break;
            }
        }
        if (from < 0 || where < 0 || flat.substring(where, end).indexOf("(+)") < 0)
            return s;
        List items = split(s, flat, from + 4, where, ",");
        List conds = splitConjuncts(s, flat, where + 5, end);
        Map aliases = new LinkedHashMap();
        for (int i = 0; i < items.size(); i++) {
            String item = ((String) items.get(i)).trim();
            String[] words = item.split("\\s+");
            aliases.put(words[words.length - 1].toLowerCase(), item);
        }
        Map joins = new LinkedHashMap();
        List rest = new ArrayList();
        for (int i = 0; i < conds.size(); i++) {
            String cond = (String) conds.get(i);
            Matcher mk = MARKED.matcher(mask(cond, false));
            if (mk.find()) {
                String alias = mk.group(1).toLowerCase();
                String plain = cond.replaceAll("\\s*\\(\\+\\)", "");
                List l = (List) joins.get(alias);
                if (l == null)
                    joins.put(alias, l = new ArrayList());
                l.add(plain.trim());
            } else {
                rest.add(cond.trim());
            }
        }
        StringBuffer f = new StringBuffer();
        for (java.util.Iterator it = aliases.keySet().iterator(); it.hasNext();) {
            Object alias = it.next();
            if (joins.containsKey(alias))
                continue;
            f.append(f.length() == 0 ? " " : " CROSS JOIN ").append(aliases.get(alias));
        }
        for (java.util.Iterator it = aliases.keySet().iterator(); it.hasNext();) {
            Object alias = it.next();
            List l = (List) joins.get(alias);
            if (l == null)
                continue;
            f.append(" LEFT OUTER JOIN ").append(aliases.get(alias)).append(" ON ");
            for (int i = 0; i < l.size(); i++)
                f.append(i > 0 ? " AND " : "").append("(").append(l.get(i)).append(")");
        }
        StringBuffer w = new StringBuffer(" WHERE ");
        for (int i = 0; i < rest.size(); i++)
            w.append(i > 0 ? " AND " : "").append(rest.get(i));
        if (rest.isEmpty())
            w.append("1=1");
        // Tables without a (+) condition come first, then the outer-joined ones. SELECT * can
        // therefore list columns in another order than Oracle, which keeps the order of the FROM
        // list.
        return s.substring(0, from + 4) + f + w + " " + s.substring(end);
    }

    private static List split(String s, String flat, int start, int end, String sep) {
        List out = new ArrayList();
        int last = start;
        for (int i = start; i < end; i++) {
            if (flat.startsWith(sep, i)) {
                out.add(s.substring(last, i));
                last = i + sep.length();
            }
        }
        out.add(s.substring(last, end));
        return out;
    }

    /** Splits on top-level AND, keeping BETWEEN x AND y whole. */
    private static List splitConjuncts(String s, String flat, int start, int end) {
        List out = new ArrayList();
        Matcher a = Pattern.compile("(?i)\\b(and|between)\\b").matcher(flat.substring(0, end));
        a.region(start, end);
        int last = start;
        boolean between = false;
        while (a.find()) {
            if (a.group(1).equalsIgnoreCase("between")) {
                between = true;
            } else if (between) {
                between = false;
            } else {
                out.add(s.substring(last, a.start()));
                last = a.end();
            }
        }
        out.add(s.substring(last, end));
        return out;
    }
}
