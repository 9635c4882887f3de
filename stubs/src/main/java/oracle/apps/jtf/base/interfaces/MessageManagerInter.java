/*
 * Stand-in for the host's message manager interface: message text by message name.
 */
package oracle.apps.jtf.base.interfaces;

public interface MessageManagerInter {
    String getMessage(String name);
}
