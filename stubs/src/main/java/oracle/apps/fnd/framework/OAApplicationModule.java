/*
 * Stand-in for oracle.apps.fnd.framework.OAApplicationModule: the application module as a page
 * sees it: it finds its view objects and runs its methods by name.
 */
package oracle.apps.fnd.framework;

import java.io.Serializable;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Transaction;
import oracle.jbo.ViewObject;

public interface OAApplicationModule extends ApplicationModule {
    Serializable invokeMethod(String methodName);

    Serializable invokeMethod(String methodName, Serializable[] params);

    Serializable invokeMethod(String methodName, Serializable[] params, Class[] paramTypes);

    ViewObject findViewObject(String name);

    Transaction getTransaction();

    String getName();
}
