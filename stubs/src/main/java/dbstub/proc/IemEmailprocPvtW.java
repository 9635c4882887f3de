/*
 * Stand-in for the PL/SQL wrapper package IEM_EMAILPROC_PVT_W: lists every rule by type
 * (classifications, the six email processing rule types, routes), or the rules one email account
 * runs, as parallel OUT collections of seven columns per type.
 */
package dbstub.proc;

import java.sql.SQLException;
import java.util.List;

import dbstub.Call;

public class IemEmailprocPvtW {
    /** Email processing rule types, in the order of the OUT groups between classifications and routes. */
    private static final String[] RULE_TYPES = { "AUTODELETE", "AUTOACKNOWLEDGE", "AUTOPROCESSING",
                                                 "AUTOREDIRECT", "AUTORRRS", "DOCUMENTRETRIEVAL" };
    private static final String CREATED =
        " (SELECT USER_NAME FROM FND_USER WHERE USER_ID = R.CREATED_BY),"
        + " TO_CHAR(R.CREATION_DATE, NVL(FND_PROFILE_VALUE('ICX_DATE_FORMAT_MASK'), 'DD-MON-YYYY'))";

    /** (api, init, commit, 8 x (ids[], names[], descriptions[], types[], actions[], created by[], creation dates[]), OUT status, count, data) */
    public static void loademailproc(Call c) throws SQLException {
        int pos = 4;
        pos = put(c, pos, c.rows("SELECT R.ROUTE_CLASSIFICATION_ID, R.NAME, R.DESCRIPTION, R.BOOLEAN_TYPE_CODE, NULL,"
                                 + CREATED + " FROM IEM_ROUTE_CLASSIFICATIONS R WHERE R.ROUTE_CLASSIFICATION_ID <> 0"
                                 + " AND NVL(R.DELETED_FLAG, 'N') = 'N' ORDER BY UPPER(R.NAME)", null));
        for (int t = 0; t < RULE_TYPES.length; t++)
            pos = put(c, pos, c.rows("SELECT R.EMAILPROC_ID, R.NAME, R.DESCRIPTION, R.BOOLEAN_TYPE_CODE,"
                                     + " (SELECT MAX(A.ACTION) FROM IEM_ACTIONS A WHERE A.EMAILPROC_ID = R.EMAILPROC_ID),"
                                     + CREATED + " FROM IEM_EMAILPROCS R WHERE R.RULE_TYPE = ? ORDER BY UPPER(R.NAME)",
                                     new Object[] { RULE_TYPES[t] }));
        pos = put(c, pos, c.rows("SELECT R.ROUTE_ID, R.NAME, R.DESCRIPTION, R.BOOLEAN_TYPE_CODE, NULL," + CREATED
                                 + " FROM IEM_ROUTES R ORDER BY UPPER(R.NAME)", null));
        c.ok(pos);
    }

    /** (api, init, commit, account id, 8 x (ids[], names[], descriptions[], types[], actions[], enabled flags[], priorities[]), OUT status, count, data) */
    public static void loadacctemailproc(Call c) throws SQLException {
        Object[] account = { c.number(4) };
        int pos = 5;
        pos = put(c, pos, c.rows("SELECT R.ROUTE_CLASSIFICATION_ID, R.NAME, R.DESCRIPTION, R.BOOLEAN_TYPE_CODE, NULL,"
                                 + " A.ENABLED_FLAG, A.PRIORITY FROM IEM_ACCOUNT_ROUTE_CLASS A, IEM_ROUTE_CLASSIFICATIONS R"
                                 + " WHERE A.ROUTE_CLASSIFICATION_ID = R.ROUTE_CLASSIFICATION_ID AND R.ROUTE_CLASSIFICATION_ID <> 0"
                                 + " AND A.EMAIL_ACCOUNT_ID = ? ORDER BY A.PRIORITY", account));
        for (int t = 0; t < RULE_TYPES.length; t++)
            pos = put(c, pos, c.rows("SELECT R.EMAILPROC_ID, R.NAME, R.DESCRIPTION, R.BOOLEAN_TYPE_CODE,"
                                     + " (SELECT MAX(X.ACTION) FROM IEM_ACTIONS X WHERE X.EMAILPROC_ID = R.EMAILPROC_ID),"
                                     + " A.ENABLED_FLAG, A.PRIORITY FROM IEM_ACCOUNT_EMAILPROCS A, IEM_EMAILPROCS R"
                                     + " WHERE A.EMAILPROC_ID = R.EMAILPROC_ID AND A.EMAIL_ACCOUNT_ID = ? AND R.RULE_TYPE = ?"
                                     + " ORDER BY A.PRIORITY", new Object[] { account[0], RULE_TYPES[t] }));
        pos = put(c, pos, c.rows("SELECT R.ROUTE_ID, R.NAME, R.DESCRIPTION, R.BOOLEAN_TYPE_CODE, NULL,"
                                 + " A.ENABLED_FLAG, A.PRIORITY FROM IEM_ACCOUNT_ROUTES A, IEM_ROUTES R"
                                 + " WHERE A.ROUTE_ID = R.ROUTE_ID AND A.EMAIL_ACCOUNT_ID = ? ORDER BY A.PRIORITY", account));
        c.ok(pos);
    }

    /** Sets the seven columns of rows as OUT collections from pos on; returns the next position. */
    private static int put(Call c, int pos, List rows) throws SQLException {
        for (int k = 0; k < 7; k++)
            c.set(pos + k, Call.column(rows, k));
        return pos + 7;
    }
}
