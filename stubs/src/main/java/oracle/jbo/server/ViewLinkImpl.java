/*
 * Stand-in for oracle.jbo.server.ViewLinkImpl: a link of a detail view object to the current row
 * of a master view object through pairs of attributes (the detail follows the master; see
 * OAViewObjectImpl).
 */
package oracle.jbo.server;

public class ViewLinkImpl {
    private final String name;
    private final Object master;
    private final Object detail;

    public ViewLinkImpl(String name, Object master, Object detail) {
        this.name = name;
        this.master = master;
        this.detail = detail;
    }

    public String toString() {
        return name + ": " + master + " -> " + detail;
    }
}
