/*
 * Stand-in for the spelling engine's licence key. The engine is a commercial product that no
 * registry serves; this stand-in accepts no key, so every spell check stops here.
 */
package com.wintertree.ssce;

public class LicenseKey {
    public static void setKey(int key) {
        throw new SecurityException("The spelling engine stand-in accepts no licence key.");
    }
}
