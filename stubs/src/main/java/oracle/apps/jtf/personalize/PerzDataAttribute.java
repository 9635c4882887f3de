/*
 * Stand-in for the host's personalized data attribute: a name, a type, a value and a context.
 */
package oracle.apps.jtf.personalize;

public class PerzDataAttribute {
    public String dataAttributeName;
    public String dataAttributeType;
    public String dataAttributeValue;
    public String dataAttributeContext;
}
