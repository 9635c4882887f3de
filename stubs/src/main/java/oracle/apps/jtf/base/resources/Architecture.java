/*
 * Stand-in for the host framework's service registry; it gives the message manager, which reads
 * message text from FND_NEW_MESSAGES through MessageDictionary.
 */
package oracle.apps.jtf.base.resources;

import oracle.apps.jtf.base.interfaces.MessageManagerInter;

public class Architecture {
    /** The message manager's type as the framework names it. */
    public interface MessageManager extends MessageManagerInter {
    }

    private static final MessageManager MESSAGES = new MessageManager() {
        public String getMessage(String name) {
            return MessageDictionary.getMessage(null, null, name);
        }

        public String getMessage(String application, String name) {
            return MessageDictionary.getMessage(null, application, name);
        }

        public String getMessage(String name, java.util.Hashtable tokens) {
            return MessageDictionary.getMessage(null, null, name, tokens, false);
        }
    };

    public static MessageManager getMessageManagerInstance() {
        return MESSAGES;
    }
}
