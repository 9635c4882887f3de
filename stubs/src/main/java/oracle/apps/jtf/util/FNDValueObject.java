/*
 * Stand-in for the host's lookup value object: a code and its meaning.
 */
package oracle.apps.jtf.util;

public class FNDValueObject {
    private final String lookupCode;
    private final String meaning;

    public FNDValueObject(String lookupCode, String meaning) {
        this.lookupCode = lookupCode;
        this.meaning = meaning;
    }

    public String getLookupCode() {
        return lookupCode;
    }

    public String getMeaning() {
        return meaning;
    }
}
