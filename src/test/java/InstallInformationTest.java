/*
 * Checks InstallInformation against a registry read from the uninstall.reg test resource. Before
 * each test os.arch is forced to amd64; after it, os.arch is restored and the group list cleared,
 * so no test leaks properties into the next.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Reads uninstall.reg through the WinRegistry stand-in, as a 64-bit JVM on Windows would. */
class InstallInformationTest {
    /**
     * Captured at class load, before any test overrides it.
     */
    static final String ARCH = System.getProperty("os.arch");

    @BeforeEach
    void amd64Registry() throws Exception {
        System.setProperty("os.arch", "amd64");
        System.setProperty("winregistry.file", new File(getClass().getResource("uninstall.reg").toURI()).getPath());
    }

    @AfterEach
    void restore() {
        System.setProperty("os.arch", ARCH);
        System.clearProperty("ntsystem.groups");
    }

    @Test
    void uninstallLocationFollowsTheJvmArchitecture() {
        // amd64 maps to the Wow6432Node path, x86 to the plain path, and any other architecture to
        // an empty string.
        assertEquals("SOFTWARE\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\", InstallInformation.getUninstallRegistryLocation());
        System.setProperty("os.arch", "x86");
        assertEquals("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\", InstallInformation.getUninstallRegistryLocation());
        System.setProperty("os.arch", "aarch64");
        assertEquals("", InstallInformation.getUninstallRegistryLocation());
    }

    @Test
    void displayNameOfTheFirstDirectSubkeyMatchingTheWholeRegex() throws Exception {
        // The regex must match the whole subkey name: a bare prefix matches nothing and yields an
        // empty string, not null.
        assertEquals("PJe Portable 2.1", InstallInformation.getDisplayName("PJe.*"));
        assertEquals("", InstallInformation.getDisplayName("PJe"));
    }

    @Test
    void installLocationOnlyFromThePJeSubkey() throws Exception {
        assertEquals("C:\\Program Files\\PJe Portable\\", InstallInformation.getInstallLocation("PJe Portable.*"));
        assertEquals("", InstallInformation.getInstallLocation("Mozilla.*"));
    }

    @Test
    void adminOnlyInTheAdministratorsGroup() {
        // With no groups property NTSystem reports no groups, so isAdmin is false until
        // S-1-5-32-544 joins the list.
        assertFalse(InstallInformation.isAdmin());
        System.setProperty("ntsystem.groups", "S-1-1-0,S-1-5-32-544");
        assertTrue(InstallInformation.isAdmin());
    }
}
