/*
 * Stand-in for the host's environment store: a setting from a system property of that name,
 * else from the process environment.
 */
package oracle.apps.fnd.common;

public class EnvironmentStore {
    public String getEnv(String name) {
        String v = System.getProperty(name);
        return v != null ? v : System.getenv(name);
    }
}
