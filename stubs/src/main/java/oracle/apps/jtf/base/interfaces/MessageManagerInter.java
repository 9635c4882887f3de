/*
 * Stand-in for the host's message manager interface: message text by message name.
 */
package oracle.apps.jtf.base.interfaces;

public interface MessageManagerInter {
    String getMessage(String name);

    String getMessage(String application, String name);

    /** The text with each &KEY replaced by tokens.get(KEY). */
    String getMessage(String name, java.util.Hashtable tokens);
}
