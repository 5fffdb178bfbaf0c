/*
 * Stand-in for the JDK's NTSystem, whose native part exists only on Windows: the account's group
 * SIDs are those listed, comma-separated, in the system property "ntsystem.groups" (none set: no
 * groups). It replaces the JDK's class through --patch-module jdk.security.auth=target/ntsystem.
 */
package com.sun.security.auth.module;

public class NTSystem {

    public String[] getGroupIDs() {
        String groups = System.getProperty("ntsystem.groups", "");
        return groups.isEmpty() ? new String[0] : groups.split(",");
    }
}
