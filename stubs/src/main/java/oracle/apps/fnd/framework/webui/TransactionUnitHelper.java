/*
 * Stand-in for oracle.apps.fnd.framework.webui.TransactionUnitHelper: marks a named unit of work
 * (a create or update flow over several requests) as begun or ended: a transaction value of the
 * unit's name (the pages also read and remove that value themselves).
 */
package oracle.apps.fnd.framework.webui;

public class TransactionUnitHelper {
    private TransactionUnitHelper() {
    }

    public static void startTransactionUnit(OAPageContext pageContext, String unitName) {
        pageContext.putTransactionValue(unitName, "Y");
    }

    public static void endTransactionUnit(OAPageContext pageContext, String unitName) {
        pageContext.removeTransactionValue(unitName);
    }

    /** Whether the unit was started and not ended (checkAM: the host also checks the module; one module here). */
    public static boolean isTransactionUnitInProgress(OAPageContext pageContext, String unitName, boolean checkAM) {
        return pageContext.getTransactionValue(unitName) != null;
    }
}
