/*
 * Stand-in for the diagnostics framework's runner: creates each test named on the command line
 * by class name, runs it, and prints its report, error, fix information and whether a failure
 * is fatal. The database is the one of the DBC file named by the system property dbcfile.
 * Exits 1 when a test fails.
 */
package oracle.apps.jtf.regress.qatool;

public class QATestRunner {
    public static void main(String[] args) throws Exception {
        boolean allPassed = true;
        for (int i = 0; i < args.length; i++) {
            QATestImpl test = (QATestImpl) Class.forName(args[i]).newInstance();
            boolean passed = test.runTest();
            allPassed &= passed;
            System.out.println("== " + test.getTestName() + " [" + test.version + "]: " + (passed ? "PASSED" : "FAILED"));
            System.out.println("report:   " + test.getReport());
            System.out.println("error:    " + test.getError());
            System.out.println("fix info: " + test.getFixInfo());
            System.out.println("fatal:    " + test.isFatal());
            System.out.println();
        }
        System.exit(allPassed ? 0 : 1);
    }
}
