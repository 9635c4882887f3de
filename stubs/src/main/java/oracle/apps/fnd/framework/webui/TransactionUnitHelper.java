/*
 * Stand-in for oracle.apps.fnd.framework.webui.TransactionUnitHelper: marks a named unit of work
 * (a create or update flow over several requests) as begun or ended, in the page context's
 * transaction values.
 */
package oracle.apps.fnd.framework.webui;

public class TransactionUnitHelper {
    private static final String PREFIX = "TransactionUnit:";

    private TransactionUnitHelper() {
    }

    public static void startTransactionUnit(OAPageContext pageContext, String unitName) {
        pageContext.putTransactionValue(PREFIX + unitName, "Y");
    }

    public static void endTransactionUnit(OAPageContext pageContext, String unitName) {
        pageContext.removeTransactionValue(PREFIX + unitName);
    }

    /** Whether the unit was started and not ended (checkAM: the host also checks the module; one module here). */
    public static boolean isTransactionUnitInProgress(OAPageContext pageContext, String unitName, boolean checkAM) {
        return pageContext.getTransactionValue(PREFIX + unitName) != null;
    }
}
