/*
 * Stand-in for the diagnostics framework's test interface: what the framework calls on a
 * diagnostic test after creating it by class name.
 */
package oracle.apps.jtf.regress.qatool;

public interface QATestInterface {
    /** The test may run both from the batch runner and interactively. */
    int BOTH_MODE = 3;

    String getTestName();

    boolean runTest();

    String getReport();

    String getError();

    String getFixInfo();

    boolean isFatal();
}
