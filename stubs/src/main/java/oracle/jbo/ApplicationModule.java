/*
 * Stand-in for oracle.jbo.ApplicationModule: a container of view objects with one transaction.
 */
package oracle.jbo;

public interface ApplicationModule {
    String getName();

    ViewObject findViewObject(String name);

    Transaction getTransaction();
}
