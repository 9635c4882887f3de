/*
 * Stand-in for the knowledge-base module's result holder: success flag and message list.
 */
package oracle.apps.amv;

import java.util.Vector;

public class ReturnResult {
    public boolean m_result;
    public Vector m_messages;

    public ReturnResult(boolean result, Vector messages) {
        m_result = result;
        m_messages = messages;
    }
}
