/*
 * Stand-in for the Windows registry on a machine that has none: keys and string values are read
 * from a registry export file (the .reg text that regedit writes) whose path the system property
 * "winregistry.file" gives. With no file set there are no keys.
 */
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WinRegistry {
    public static final int HKEY_LOCAL_MACHINE = 0x80000002;
    // "name"="value", where a backslash escapes the character after it
    private static final Pattern STRING_VALUE = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"=\"((?:[^\"\\\\]|\\\\.)*)\"");

    /** The names of the key's direct subkeys, in file order. */
    public static List<String> readStringSubKeys(int hkey, String key) throws InvocationTargetException, IllegalAccessException {
        String prefix = keyName(key) + "\\";
        List<String> subKeys = new ArrayList<>();
        for (String name : load().keySet()) {
            if (name.startsWith(prefix) && name.indexOf('\\', prefix.length()) < 0) {
                subKeys.add(name.substring(prefix.length()));
            }
        }
        return subKeys;
    }

    /** The key's string value, or null when the key or the value is not there. */
    public static String readString(int hkey, String key, String valueName) throws InvocationTargetException, IllegalAccessException {
        Map<String, String> values = load().get(keyName(key));
        return values == null ? null : values.get(valueName);
    }

    // HKEY_LOCAL_MACHINE is the only root the callers use; their keys end with a backslash.
    private static String keyName(String key) {
        String name = "HKEY_LOCAL_MACHINE\\" + key;
        return name.endsWith("\\") ? name.substring(0, name.length() - 1) : name;
    }

    private static Map<String, Map<String, String>> load() throws InvocationTargetException {
        Map<String, Map<String, String>> keys = new LinkedHashMap<>();
        String file = System.getProperty("winregistry.file");
        if (file == null) {
            return keys;
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(file));
        } catch (IOException e) {
            throw new InvocationTargetException(e);
        }
        // regedit writes UTF-16LE with a byte order mark; REGEDIT4 files are 8-bit text
        boolean utf16 = bytes.length > 1 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE;
        Map<String, String> values = null;
        for (String line : new String(bytes, utf16 ? StandardCharsets.UTF_16LE : StandardCharsets.UTF_8).split("\r?\n")) {
            Matcher m = STRING_VALUE.matcher(line);
            if (line.startsWith("[") && line.endsWith("]")) {
                values = new HashMap<>();
                keys.put(line.substring(1, line.length() - 1), values);
            } else if (values != null && m.matches()) {
                values.put(unescape(m.group(1)), unescape(m.group(2)));
            }
        }
        return keys;
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }
}
