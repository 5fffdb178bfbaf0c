/*
 * Looks up Windows uninstall entries under HKEY_LOCAL_MACHINE through WinRegistry and tests the
 * current user's group IDs. Each lookup first picks the uninstall root from os.arch, then reads
 * DisplayName values and compares them with a regex using String.matches, which must match the
 * whole name.
 */
import com.sun.security.auth.module.NTSystem;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Retorna informações de instalação de acordo com a chave de registro
 */
public class InstallInformation {

    public static String getUninstallRegistryLocation(){
        String path = "";
        String amd64 = "SOFTWARE\\Wow6432Node\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\";
        String x86 = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\";
        // amd64 selects the Wow6432Node uninstall root and x86 the plain one; any other
        // architecture yields an empty path.
        if (System.getProperty("os.arch").equals("amd64")) {
            path = amd64;
        } else if (System.getProperty("os.arch").equals("x86")) {
            path = x86;
        } else {
            path = "";
        }
        return path;
    }


    /**
     * Chama o método acima, para descobrir o diretório uninstall, depois procura o local da instalação do programa
     */
    public static String getInstallLocation(String regex) throws InvocationTargetException, IllegalAccessException {
        String path = getUninstallRegistryLocation();
        String installLocation = "";

        WinRegistry.readStringSubKeys(
                WinRegistry.HKEY_LOCAL_MACHINE,
                path);

        // subchave de desinstalação fixa
        String uninstallSubKey = "{9F264EB1-5F2B-4D09-81DA-CE429C87AA0A}_is1";
        // Only this one fixed subkey is checked; a missing or non-matching DisplayName leaves the
        // result empty.
        String displayName = WinRegistry.readString(WinRegistry.HKEY_LOCAL_MACHINE, path + uninstallSubKey + "\\", "DisplayName");
        if (displayName!=null && displayName.matches(regex)){
            installLocation = WinRegistry.readString(WinRegistry.HKEY_LOCAL_MACHINE, path + uninstallSubKey + "\\", "InstallLocation");
            System.err.println(installLocation);
            return installLocation;
        }
        return installLocation;
    }

    public static String getDisplayName(String regex) throws InvocationTargetException, IllegalAccessException {
        String path = getUninstallRegistryLocation();
        String displayName = "";
        List<String> subKeys = WinRegistry.readStringSubKeys(
                WinRegistry.HKEY_LOCAL_MACHINE,
                path);
        // Subkeys are tried in the order WinRegistry returns them and the first matching
        // DisplayName wins; with no match the result is the empty string.
        for (String subKey : subKeys) {
            displayName = WinRegistry.readString(WinRegistry.HKEY_LOCAL_MACHINE, path + subKey + "\\", "DisplayName");
            if (displayName!=null && displayName.matches(regex)){
                System.err.println(displayName);
                return displayName;
            }
        }
        return "";
    }

    public static boolean isAdmin() {
        NTSystem ntSystem = new NTSystem();
        String[] groups =  ntSystem.getGroupIDs();
        // True only when one of the group IDs reported by NTSystem equals this fixed SID string
        // exactly.
        for (String group: groups) {
            if (group.equals("S-1-5-32-544"))
                return true;
        }
        return false;
    }
}
