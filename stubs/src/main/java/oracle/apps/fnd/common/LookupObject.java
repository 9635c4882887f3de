/*
 * Stand-in for the host's lookup value: a code and its meaning.
 */
package oracle.apps.fnd.common;

public class LookupObject {
    private String lookupCode;
    private String meaning;

    public LookupObject() {
    }

    public LookupObject(String lookupCode, String meaning) {
        this.lookupCode = lookupCode;
        this.meaning = meaning;
    }

    public String getLookupCode() {
        return lookupCode;
    }

    public void setLookupCode(String lookupCode) {
        this.lookupCode = lookupCode;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
