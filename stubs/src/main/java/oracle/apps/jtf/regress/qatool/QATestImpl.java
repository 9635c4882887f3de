/*
 * Stand-in for the diagnostics framework's test base class: the name, description, component,
 * run mode and class version that a test sets in its constructor.
 */
package oracle.apps.jtf.regress.qatool;

public abstract class QATestImpl implements QATestInterface {
    protected String testName;
    protected String testDesc;
    protected String componentName;
    protected int mode;
    protected Version version = new Version();

    public String getTestName() {
        return testName;
    }

    /** The version of a test: its class and the class's RCS_ID header, if it has one. */
    public static class Version {
        private String text = "";

        public void setClass(Object test) {
            Class c = test.getClass();
            text = c.getName();
            try {
                text = text + " " + c.getField("RCS_ID").get(null);
            } catch (Exception e) {
                // a test without a header is known by its class name
            }
        }

        public String toString() {
            return text;
        }
    }
}
