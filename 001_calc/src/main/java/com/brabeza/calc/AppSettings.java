/*
 * Keeps a fixed set of configuration keys in one Properties table that is read lazily from a
 * settings file in a per-user directory and rewritten after each change. Key names, default
 * values, messages and paths are masked literals that the static initializer unmasks once, through
 * decodeChars and then decode, into the strings table that every other member indexes. get and set
 * go through loadValue and storeValue, which reject keys isKnownKey does not list, read the file
 * on first use and fill missing keys from defaultValue. Storage failures reach the user as dialogs
 * rather than as exceptions. resolvePath picks the file location from ensureDirectory and falls
 * back to a default directory; getProperty and setProperty wrap system properties so that an empty
 * key is ignored.
 */
package com.brabeza.calc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class AppSettings {
    /**
     * Read from a system property when the class loads; ensureDirectory and resolvePath join path
     * parts with it.
     */
    public static final String fileSeparator;
    public static final String rootPath;
    public static final String dataPath;
    public static final String backupPath;
    /**
     * Always "0"; defaultValue returns it for one key.
     */
    public static final String zeroValue;
    /**
     * Four key names taken from the unmasked table, and isKnownKey accepts all four of them.
     */
    public static final String[] systemKeys;
    public static int retryCount;
    /**
     * Unmasked key names, defaults and messages, read only by index, with indices up to 79 in use;
     * the static initializer must fill it before any other member can work.
     */
    private static String[] strings;
    /**
     * Set after the first failed write in set, so that warning appears only once per run; save
     * does not check it.
     */
    private static boolean warned;
    /**
     * Created lazily by loadValue; null means nothing has been read or stored yet, which
     * storeValue and save both test.
     */
    private static Properties props = null;
    /**
     * Base name and suffix of the settings file; resolvePath appends the suffix to the chosen name
     * and uses both for its fallback existence check.
     */
    private static String fileBaseName;
    private static String fileSuffix;

    /**
     * Removes only the space character, so tabs and other whitespace stay; for example "my calc"
     * becomes "mycalc".
     */
    private static String stripSpaces(String s) {
        StringBuffer sb = new StringBuffer();
        int n = s.length();
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            if (c != ' ') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Joins the directory from ensureDirectory with a file name taken from a system property, or a
     * built-in name if reading the property throws; spaces are stripped from the name and
     * fileSuffix is added. With forReading true it returns "" when no file exists, so loadFile's
     * open fails with an IOException that loadValue swallows, and every key then takes its
     * default. For writing it returns the path even when the file is absent, and FileOutputStream
     * creates the file.
     */
    private static String resolvePath(boolean forReading) {
        String name = AppSettings.strings[78];
        try {
            name = getProperty(AppSettings.strings[79]);
        } catch (Exception ignored) {
        }
        String path = AppSettings.ensureDirectory();
        String defaultPath = AppSettings.strings[77] + AppSettings.fileSeparator;

        name = stripSpaces(name);
        name = name + fileSuffix;

        // If the path is blank, then use the home directory
        if (path.equals("")) {
            path = defaultPath;
        }
        path = path + name;

        // The file counts as missing only if it is in neither location
        File f = new File(path);
        if (forReading && !f.exists() && !new File(defaultPath + fileBaseName + fileSuffix).exists()) {
            return "";
        }

        return path;
    }

    /**
     * Builds the path from a system property plus a fixed subfolder and ends it with a separator,
     * so a file name can be appended directly. File.mkdir creates only the last level, so if the
     * parent is missing or creation fails the result is "" and resolvePath falls back to its
     * default directory.
     */
    public static String ensureDirectory() {
        String path = getProperty(AppSettings.strings[75]) + AppSettings.fileSeparator + AppSettings.strings[76]
                + AppSettings.fileSeparator;
        File f = new File(path);
        if (!f.exists()) {
            if (f.mkdir()) {
                return path;
            } else {
                return "";
            }
        } else {
            return path;
        }
    }

    // Single-character strings get an extra mask on their only character
    private static char[] decodeChars(String encoded) {
        char[] c = encoded.toCharArray();
        if (c.length == 1) {
            c[0] ^= 0x5d;
        }
        return c;
    }

    /**
     * Removes the mask by XOR with the key 31, 77, 125, 53, 93, chosen by position modulo 5; for
     * example index 7 uses 7 % 5 = 2, which is key 125. The array is changed in place, and the
     * result is interned so equal strings share one instance.
     */
    private static String decode(char[] encoded) {
        for (int i = 0; i < encoded.length; i++) {
            switch (i % 5) {
            case 0:
                encoded[i] ^= 31;
                break;
            case 1:
                encoded[i] ^= 77;
                break;
            case 2:
                encoded[i] ^= 125;
                break;
            case 3:
                encoded[i] ^= 53;
                break;
            default:
                encoded[i] ^= 93;
                break;
            }
        }
        return new String(encoded).intern();
    }

    static {
        // Each entry keeps its position, so an index used elsewhere always names the same slot;
        // the table must be complete before systemKeys below indexes it.
        strings = new String[] {
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars("")),
                decode(decodeChars(""))
        };
        warned = false;
        fileBaseName = decode(decodeChars(""));
        fileSuffix = decode(decodeChars(""));
        fileSeparator = getProperty(decode(decodeChars("")));
        systemKeys = new String[]
                {strings[31], strings[50], strings[37], strings[9]};
        // The three default paths go through Strings.localize, so they can differ by locale;
        // defaultValue returns them for three keys.
        rootPath = Strings.localize(decode(decodeChars("")));
        dataPath = Strings.localize(decode(decodeChars("")));
        backupPath = Strings.localize(decode(decodeChars("")));
        zeroValue = Integer.toString(0);
    }

    // System properties under a key that may be blank: a blank key has no value
    public static String getProperty(String key) {
        // Returns "" for an empty key because System.getProperty throws IllegalArgumentException
        // on an empty key; a null key throws NullPointerException from length(), and a property
        // that is not set yields null.
        return key.length() == 0 ? "" : System.getProperty(key);
    }

    /**
     * Applies the same guard as getProperty: an empty key is ignored rather than passed to
     * System.setProperty, which rejects it.
     */
    public static void setProperty(String key, String value) {
        if (key.length() != 0) {
            System.setProperty(key, value);
        }
    }

    /**
     * Any failure, an unknown key included, shows an error dialog naming the key and returns "",
     * so callers never need to catch.
     */
    public static String get(String key) {
        try {
            return loadValue(key);
        } catch (Exception e) {
            // Don't crash on errors in the storage
            MessageDialogs.showError(Strings.localize(strings[0]) + strings[2] + key);
        }

        return "";
    }

    /**
     * An IOException while writing shows a warning only once per run, gated by warned; any other
     * failure, such as an unknown key, shows the error dialog every time. storeValue puts the
     * value into props before writing, so after a failed write get still returns the new value for
     * the rest of the run.
     */
    public static void set(String key, String value) {
        try {
            storeValue(key, value);
        } catch (IOException e) {
            if (!warned) {
                MessageDialogs.showWarning(Strings.localize(strings[1]));
                warned = true;
            }
        } catch (Exception e) {
            // Don't crash on errors in the storage
            MessageDialogs.showError(Strings.localize(strings[0]) + strings[2] + key);
        }
    }

    /**
     * The steps run in order: reject an unknown key, create props and read the file once, then
     * fill a missing key from defaultValue. props is assigned before loadFile runs, so a failed
     * read leaves an empty table that is never read again, and every key falls back to its
     * default. A filled-in default stays in props, so the next saveFile writes it to disk.
     */
    private static String loadValue(String key)
            throws Exception {
        // Make sure it's a known key:
        if (!isKnownKey(key)) {
            StringBuffer msg = new StringBuffer(Strings.localize(strings[74]));
            msg.append(key);
            throw new Exception(msg.toString());
        }

        // Ensure that the configuration is loaded
        if (props == null) {
            props = new Properties();
            try {
                loadFile();
            } catch (IOException ioe) {
                // The configuration file can't be retrieved
            }
        }

        // Set default values if necessary
        if (!props.containsKey(key)) {
            applyDefault(key);
        }

        // Get the value
        return props.getProperty(key);
    }

    /**
     * Unlike loadValue, the rejection message here leaves out the key; set's handler adds the key
     * to the dialog. Each call rewrites the whole file from props.
     */
    private static void storeValue(String key, String value)
            throws Exception {
        // Make sure it's a known key
        if (!isKnownKey(key)) {
            throw new Exception(Strings.localize(strings[74]));
        }

        // Ensure that the configuration is loaded
        if (props == null) {
            // Called only for its loading side effect; it also stores this key's default, which
            // the next step overwrites.
            loadValue(key);
        }

        // Set the value
        props.setProperty(key, value);

        // Write the value out
        saveFile();
    }

    /**
     * Whitelist used by both loadValue and storeValue; matching is exact and case-sensitive, and a
     * null key throws NullPointerException.
     */
    private static boolean isKnownKey(String key) {
        return (key.equals(strings[11])
                || key.equals(strings[46])
                || key.equals(strings[19])
                || key.equals(strings[28])
                || key.equals(strings[14])
                || key.equals(strings[29])
                || key.equals(strings[48])
                || key.equals(strings[47])
                || key.equals(strings[35])
                || key.equals(strings[24])
                || key.equals(strings[56])
                || key.equals(strings[36])
                || key.equals(strings[34])
                || key.equals(strings[33])
                || key.equals(strings[21])
                || key.equals(strings[15])
                || key.equals(strings[26])
                || key.equals(strings[41])
                || key.equals(strings[57])
                || key.equals(strings[7])
                || key.equals(strings[8])
                || key.equals(strings[52])
                || key.equals(strings[31])
                || key.equals(strings[50])
                || key.equals(strings[37])
                || key.equals(strings[9])
                || key.equals(strings[10])
                || key.equals(strings[20])
                || key.equals(strings[42])
                || key.equals(strings[13])
                || key.equals(strings[16])
                || key.equals(strings[30])
                || key.equals(strings[39])
                || key.equals(strings[53])
                || key.equals(strings[27])
                || key.equals(strings[55])
                || key.equals(strings[54])
                || key.equals(strings[43])
                || key.equals(strings[5])
                || key.equals(strings[38])
                || key.equals(strings[44])
                || key.equals(strings[23])
                || key.equals(strings[18])
                || key.equals(strings[40])
                || key.equals(strings[17])
                || key.equals(strings[25])
                || key.equals(strings[22])
                || key.equals(strings[32])
                || key.equals(strings[49])
                || key.equals(strings[6])
                || key.equals(strings[12])
                || key.equals(strings[45])
                || key.equals(strings[51])
                || key.equals(strings[4]));
    }

    /**
     * Tests the key against a fixed chain of branches, and any key without a branch, known or not,
     * gets "". For example, strings[28] gives zeroValue, "0"; strings[29] gives
     * DateFormats.getDefaultPattern(false), computed on each call; strings[41], strings[8] and
     * strings[52] give dataPath, backupPath and rootPath. Several keys share a default:
     * strings[53], strings[55] and strings[43] all return strings[68].
     */
    public static String defaultValue(String key) {
        if (key.equals(strings[14])) {
            return "";
        } else if (key.equals(strings[34])) {
            return "";
        } else if (key.equals(strings[22])) {
            return strings[60];
        } else if (key.equals(strings[45])) {
            return "";
        } else if (key.equals(strings[28])) {
            return zeroValue;
        } else if (key.equals(strings[48])) {
            return "";
        } else if (key.equals(strings[29])) {
            return DateFormats.getDefaultPattern(false);
        } else if (key.equals(strings[33])) {
            return "";
        } else if (key.equals(strings[57])) {
            return "";
        } else if (key.equals(strings[51])) {
            return "";
        } else if (key.equals(strings[4])) {
            return "";
        } else if (key.equals(strings[21])) {
            return strings[73];
        } else if (key.equals(strings[41])) {
            return dataPath;
        } else if (key.equals(strings[8])) {
            return backupPath;
        } else if (key.equals(strings[15])) {
            return "";
        } else if (key.equals(strings[26])) {
            return "";
        } else if (key.equals(strings[52])) {
            return rootPath;
        } else if (key.equals(strings[53])) {
            return strings[68];
        } else if (key.equals(strings[27])) {
            return strings[71];
        } else if (key.equals(strings[55])) {
            return strings[68];
        } else if (key.equals(strings[54])) {
            return strings[71];
        } else if (key.equals(strings[43])) {
            return strings[68];
        } else if (key.equals(strings[5])) {
            return strings[71];
        } else if (key.equals(strings[10])) {
            return strings[70];
        } else if (key.equals(strings[20])) {
            return strings[63];
        } else if (key.equals(strings[42])) {
            return strings[65];
        } else if (key.equals(strings[13])) {
            return strings[65];
        } else if (key.equals(strings[16])) {
            return strings[64];
        } else if (key.equals(strings[30])) {
            return strings[66];
        } else if (key.equals(strings[39])) {
            return "";
        } else if (key.equals(strings[38])) {
            return strings[59];
        } else if (key.equals(strings[44])) {
            return strings[69];
        } else if (key.equals(strings[23])) {
            return strings[72];
        } else if (key.equals(strings[18])) {
            return strings[58];
        } else if (key.equals(strings[40])) {
            return strings[61];
        } else if (key.equals(strings[17])) {
            return strings[67];
        } else if (key.equals(strings[7])) {
            return "";
        } else if (key.equals(strings[25])) {
            return "";
        } else if (key.equals(strings[49])) {
            return strings[62];
        }

        // No default value for the key
        return "";
    }

    /**
     * props must already be non-null; loadValue calls this only after it has created the table,
     * and a call while props is null throws NullPointerException.
     */
    static void applyDefault(String key) {
        props.setProperty(key, defaultValue(key));
        return;
    }

    /**
     * Takes the read path from resolvePath(true). If the file is still missing after the rename
     * attempt, FileInputStream throws FileNotFoundException, an IOException that loadValue
     * swallows. The finally block closes the stream even when parsing fails.
     */
    private static void loadFile()
            throws IOException {
        String configPath = resolvePath(true);

        // If the config file is missing, move an older one into its place
        File configFile = new File(configPath);
        if (!configFile.exists()) {
            File oldFile = new File(strings[3]);
            if (oldFile.exists()) {
                oldFile.renameTo(configFile);
            }
        }

        FileInputStream fis = new FileInputStream(configPath);
        try {
            props.load(fis);
        } finally {
            fis.close();
        }
    }

    /**
     * Writes every entry in props to the path from resolvePath(false), replacing the file's
     * contents, with an empty comment header; props must already be non-null.
     */
    private static void saveFile()
            throws IOException {
        FileOutputStream fos = new FileOutputStream(resolvePath(false));
        try {
            props.store(fos, "");
        } finally {
            fos.close();
        }
        return;
    }

    /**
     * Unlike set, a failed write here shows the warning on every call, whatever the value of
     * warned.
     */
    public static void save() {
        // Nothing was read or set yet: nothing to write
        if (props == null) {
            return;
        }
        try {
            saveFile();
        } catch (IOException e) {
            MessageDialogs.showWarning(Strings.localize(strings[1]));
        }
    }
}
