/*
 * Stand-in for the host's message token: a name and the value put in place of &NAME.
 */
package oracle.apps.fnd.common;

public class MessageToken {
    private final String name;
    private final String value;

    public MessageToken(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
