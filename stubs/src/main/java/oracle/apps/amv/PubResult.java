/*
 * Stand-in for the knowledge-base module's publish result: success flag, the item id published,
 * and messages.
 */
package oracle.apps.amv;

import java.math.BigDecimal;
import java.util.Vector;

public class PubResult {
    public boolean m_result;
    public BigDecimal m_itemID;
    public String m_message;
    public Vector m_messages;

    public PubResult(boolean result, Number itemID, String message, Vector messages) {
        m_result = result;
        m_itemID = itemID == null ? null : new BigDecimal(itemID.toString());
        m_message = message;
        m_messages = messages;
    }
}
