/*
 * Stand-in for oracle.jbo.client.Configuration: makes a root application module of a
 * definition (a.b.SomeAM, see oracle.jbo.server.Definitions), with a new transaction on the
 * database of the DBC file named by the system property "dbcfile". A configuration name is
 * the module's name with "Local" added (SomeAMLocal).
 */
package oracle.jbo.client;

import oracle.apps.fnd.framework.server.OAApplicationModuleImpl;
import oracle.jbo.ApplicationModule;

public class Configuration {
    private Configuration() {
    }

    /**
     * The configuration name is ignored here, unlike ADF, which reads its settings.
     */
    public static ApplicationModule createRootApplicationModule(String amDefName, String configName) {
        return OAApplicationModuleImpl.createRoot(amDefName);
    }
}
