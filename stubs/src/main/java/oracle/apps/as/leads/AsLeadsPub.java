/*
 * Stand-in for the sales leads API: creates a sales lead for a customer party as a row of
 * AS_SALES_LEADS and returns its id.
 */
package oracle.apps.as.leads;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.apps.amv.AmvDb;

public class AsLeadsPub {
    /** (connection, api version, init, commit, validation level, check access, salesforce member, lead, OUT status, count, data, lead id) */
    public static void createSalesLead(Connection conn, BigDecimal apiVersion, String initMsgList, String commit,
        BigDecimal validationLevel, String checkAccess, BigDecimal salesforceMember, AsLeadsPubHeaderRec lead,
        String[] status, BigDecimal[] msgCount, String[] msgData, BigDecimal[] salesLeadId) throws SQLException {
        if (lead.customer_id == null || AmvDb.value(conn, "SELECT PARTY_ID FROM HZ_PARTIES WHERE PARTY_ID = ?",
            new Object[] { lead.customer_id }) == null) {
            AmvDb.error(status, msgCount, msgData, "A lead needs a customer: no party " + lead.customer_id + ".");
            return;
        }
        lead.sales_lead_id = AmvDb.nextval(conn, "AS_SALES_LEADS_S");
        AmvDb.update(conn, "INSERT INTO AS_SALES_LEADS (SALES_LEAD_ID, CUSTOMER_ID, DESCRIPTION, STATUS_CODE, CREATION_DATE)"
            + " VALUES (?, ?, ?, 'NEW', SYSDATE)", new Object[] { lead.sales_lead_id, lead.customer_id, lead.description });
        if ("T".equals(commit))
            conn.commit();
        salesLeadId[0] = lead.sales_lead_id;
        AmvDb.ok(status, msgCount, msgData);
    }
}
