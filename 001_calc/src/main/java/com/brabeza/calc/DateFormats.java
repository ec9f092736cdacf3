/*
 * Keeps a list of 19 FormatEntry objects, indexed 0 to 18, each holding a primary and an alternate
 * SimpleDateFormat pattern together with its own index. Entries 0, 1, 8, 9, 12, 16 and 18 are
 * built from parts in encodedStrings joined by a separator read from AppSettings, and the other
 * entries are fixed strings. The static initializer builds the list once, and reloadFormats
 * re-reads the separator and replaces only those seven entries. The other methods look up a
 * pattern by index, find an index from a pattern's text, or format a Date with a pattern chosen by
 * an AppSettings value. Every string constant passes through decodeChars and then decodeString.
 */
package com.brabeza.calc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class DateFormats {

    /**
     * Entries are added by explicit index in ascending order; ArrayList.add(index, e) requires the
     * list to already hold index elements, so the order of the adds must stay as it is.
     */
    private static ArrayList formats = new ArrayList(19);
    private static String separator;
    public static String entry0Pattern, entry0AltPattern;
    public static String entry1Pattern, entry1AltPattern;
    public static String entry2Pattern, entry2AltPattern;
    public static String entry3Pattern, entry3AltPattern;
    public static String entry4Pattern, entry4AltPattern;
    public static String entry5Pattern, entry5AltPattern;
    public static String entry6Pattern, entry6AltPattern;
    public static String entry7Pattern, entry7AltPattern;
    public static String entry8Pattern, entry8AltPattern;
    public static String entry9Pattern, entry9AltPattern;
    public static String entry10Pattern, entry10AltPattern;
    public static String entry11Pattern;
    public static String entry12Pattern, entry12AltPattern;
    public static String entry13Pattern;
    public static String entry14Pattern;
    public static String entry15Pattern, entry15AltPattern;
    public static String entry16Pattern, entry16AltPattern;
    public static String entry17Pattern;
    public static String entry18Pattern, entry18AltPattern;
    /**
     * This initializer comes before the static block in the source, so encodedStrings is already
     * filled when the block reads it; static initializers run in textual order.
     */
    private static String[] encodedStrings = {
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    static {
        // The separator is placed between the parts of every separator-dependent pattern, so
        // changing this setting changes entries 0, 1, 8, 9, 12, 16 and 18 together.
        separator = AppSettings.get(encodedStrings[4]);

        // Each alternate swaps the first two parts and keeps the rest. For example, with parts A,
        // B, C and separator "/", the primary is "A/B/C" and the alternate is "B/A/C". Entries 8,
        // 9 and 16 instead pair part 8 then 7 with part 1 then 6.
        entry0Pattern = encodedStrings[6] + separator + encodedStrings[7] + separator + encodedStrings[2];
        entry0AltPattern = encodedStrings[7] + separator + encodedStrings[6] + separator + encodedStrings[2];

        entry1Pattern = encodedStrings[6] + separator + encodedStrings[7] + separator + encodedStrings[3];
        entry1AltPattern = encodedStrings[7] + separator + encodedStrings[6] + separator + encodedStrings[3];

        entry2Pattern = decodeString(decodeChars(""));
        entry2AltPattern = decodeString(decodeChars(""));

        entry3Pattern = decodeString(decodeChars(""));
        entry3AltPattern = decodeString(decodeChars(""));

        entry4Pattern = decodeString(decodeChars(""));
        entry4AltPattern = decodeString(decodeChars(""));

        entry5Pattern = decodeString(decodeChars(""));
        entry5AltPattern = decodeString(decodeChars(""));

        entry6Pattern = decodeString(decodeChars(""));
        entry6AltPattern = decodeString(decodeChars(""));

        entry7Pattern = decodeString(decodeChars(""));
        entry7AltPattern = decodeString(decodeChars(""));

        entry8Pattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[2];
        entry8AltPattern = encodedStrings[1] + separator + encodedStrings[6] + separator + encodedStrings[2];

        entry9Pattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[3];
        entry9AltPattern = encodedStrings[1] + separator + encodedStrings[6] + separator + encodedStrings[3];

        entry10Pattern = decodeString(decodeChars(""));
        entry10AltPattern = decodeString(decodeChars(""));

        entry11Pattern = decodeString(decodeChars(""));

        entry12Pattern = encodedStrings[6] + separator + encodedStrings[7];
        entry12AltPattern = encodedStrings[7] + separator + encodedStrings[6];

        entry13Pattern = encodedStrings[6];

        entry14Pattern = decodeString(decodeChars(""));

        entry15Pattern = decodeString(decodeChars(""));
        entry15AltPattern = decodeString(decodeChars(""));

        entry16Pattern = encodedStrings[8] + separator + encodedStrings[7];
        entry16AltPattern = encodedStrings[1] + separator + encodedStrings[6];

        entry17Pattern = encodedStrings[8];

        entry18Pattern = encodedStrings[6] + separator + encodedStrings[7] + separator + encodedStrings[5];
        entry18AltPattern = encodedStrings[7] + separator + encodedStrings[6] + separator + encodedStrings[5];

        formats.add(0, new FormatEntry(entry0Pattern, entry0AltPattern, 0));
        formats.add(1, new FormatEntry(entry1Pattern, entry1AltPattern, 1));

        formats.add(2, new FormatEntry(entry2Pattern, entry2AltPattern, 2));
        formats.add(3, new FormatEntry(entry3Pattern, entry3AltPattern, 3));
        formats.add(4, new FormatEntry(entry4Pattern, entry4AltPattern, 4));
        formats.add(5, new FormatEntry(entry5Pattern, entry5AltPattern, 5));
        formats.add(6, new FormatEntry(entry6Pattern, entry6AltPattern, 6));
        formats.add(7, new FormatEntry(entry7Pattern, entry7AltPattern, 7));
        formats.add(8, new FormatEntry(entry8Pattern, entry8AltPattern, 8));
        formats.add(9, new FormatEntry(entry9Pattern, entry9AltPattern, 9));
        formats.add(10, new FormatEntry(entry10Pattern, entry10AltPattern, 10));
        // Entries 11, 13, 14 and 17 have no alternate, so the primary is passed twice and
        // getPattern returns the same text for either flag.
        formats.add(11, new FormatEntry(entry11Pattern, entry11Pattern, 11));
        formats.add(12, new FormatEntry(entry12Pattern, entry12AltPattern, 12));
        formats.add(13, new FormatEntry(entry13Pattern, entry13Pattern, 13));
        formats.add(14, new FormatEntry(entry14Pattern, entry14Pattern, 14));
        formats.add(15, new FormatEntry(entry15Pattern, entry15AltPattern, 15));
        formats.add(16, new FormatEntry(entry16Pattern, entry16AltPattern, 16));
        formats.add(17, new FormatEntry(entry17Pattern, entry17Pattern, 17));
        formats.add(18, new FormatEntry(entry18Pattern, entry18AltPattern, 18));
    }

    // Rebuilds the entries that depend on the configured separator.
    static void reloadFormats() {
        int retry = AppSettings.retryCount;

        // The separator is read again here, and set replaces entries in place, so each entry stays
        // at the index it was given.
        separator = AppSettings.get(encodedStrings[4]);

        entry0Pattern = encodedStrings[6] + separator + encodedStrings[7] + separator + encodedStrings[2];
        entry0AltPattern = encodedStrings[7] + separator + encodedStrings[6] + separator + encodedStrings[2];
        formats.set(0, new FormatEntry(entry0Pattern, entry0AltPattern, 0));

        entry1Pattern = encodedStrings[6] + separator + encodedStrings[7] + separator + encodedStrings[3];
        entry1AltPattern = encodedStrings[7] + separator + encodedStrings[6] + separator + encodedStrings[3];
        formats.set(1, new FormatEntry(entry1Pattern, entry1AltPattern, 1));

        entry8Pattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[2];
        entry8AltPattern = encodedStrings[1] + separator + encodedStrings[6] + separator + encodedStrings[2];
        formats.set(8, new FormatEntry(entry8Pattern, entry8AltPattern, 8));

        entry9Pattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[3];
        entry9AltPattern = encodedStrings[1] + separator + encodedStrings[6] + separator + encodedStrings[3];
        formats.set(9, new FormatEntry(entry9Pattern, entry9AltPattern, 9));

        entry12Pattern = encodedStrings[6] + separator + encodedStrings[7];
        entry12AltPattern = encodedStrings[7] + separator + encodedStrings[6];
        formats.set(12, new FormatEntry(entry12Pattern, entry12AltPattern, 12));

        entry16Pattern = encodedStrings[8] + separator + encodedStrings[7];
        entry16AltPattern = encodedStrings[1] + separator + encodedStrings[6];
        formats.set(16, new FormatEntry(entry16Pattern, entry16AltPattern, 16));

        entry18Pattern = encodedStrings[6] + separator + encodedStrings[7] + separator + encodedStrings[5];
        entry18AltPattern = encodedStrings[7] + separator + encodedStrings[6] + separator + encodedStrings[5];
        formats.set(18, new FormatEntry(entry18Pattern, entry18AltPattern, 18));

        if (retry != 0) {
            int nb = AppSettings.retryCount;
            nb += 1;
            AppSettings.retryCount = nb;
        }
    }

    public static String getPattern(int index, boolean alternate) {
        FormatEntry entry = (FormatEntry) formats.get(index);
        // formats.get throws IndexOutOfBoundsException for any index outside 0 to 18. The null
        // branch returns entry 1's primary pattern.
        return (null != entry) ? (entry.getPattern(alternate)) : entry1Pattern;
    }

    public static Vector formatAll(Date date, boolean alternate) {
        int retry = AppSettings.retryCount;

        // The formats are reloaded first, so a changed separator setting shows up in the output.
        reloadFormats();

        Vector v = new Vector();

        Iterator i = formats.iterator();
        while (i.hasNext()) {
            // If AppSettings.retryCount is nonzero on entry, the loop exits before adding anything
            // and the returned Vector is empty. Otherwise it returns one string per entry, in
            // index order.
            if (retry != 0) break;

            FormatEntry f = (FormatEntry) i.next();
            v.add(formatWith(date, f, alternate));

            if (retry != 0) break;
        }
        return v;
    }

    private static String formatWith(Date date, FormatEntry entry, boolean alternate) {
        // A fresh SimpleDateFormat is built for each call, so no formatter instance is shared
        // between callers. A pattern that SimpleDateFormat rejects throws
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(entry.getPattern(alternate));
        return sdf.format(date);
    }


    public static int indexOfPattern(String pattern) {
        int retry = AppSettings.retryCount;

        for (Iterator iter = formats.iterator(); iter.hasNext();) {
            FormatEntry f = (FormatEntry) iter.next();
            // pattern must not be null, since equals is called on it. The alternate is compared
            // before the primary, and when several entries match, the entry found first, which has
            // the lowest index, wins.
            boolean matchesAlternate = pattern.equals(f.getPattern(true));
            if (retry != 0) return matchesAlternate ? 1 : 0;

            if (matchesAlternate || pattern.equals(f.getPattern(false))) {
                // The entry's stored index is returned; -1 below means that no entry matched
                // either of its patterns.
                return f.getIndex();
            }

            if (retry != 0) break;
        }

        return -1;
    }

    public static String getDefaultPattern(boolean alternate) {
        // Entry 1 is the default, the same entry that formatDefault and defaultFormatter use.
        FormatEntry entry = (FormatEntry) formats.get(1);
        return entry.getPattern(alternate);
    }

    public static String formatTimestamp(Date date) {
        // The timestamp pattern comes directly from the setting stored under encodedStrings[9],
        // not from the formats list.
        String dateAndTime = AppSettings.get(encodedStrings[9]);
        SimpleDateFormat sdf = new SimpleDateFormat(dateAndTime);
        return sdf.format(date);
    }

    public static String formatDefault(Date date) {
        String alternate = AppSettings.get(encodedStrings[0]);
        // The alternate pattern is used exactly when the setting under encodedStrings[0] equals
        // the empty string; any other value selects entry 1's primary pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(getPattern(1, alternate.equals("")));
        return sdf.format(date);
    }


    public static String formatCounted(Date date) {
        int retry = AppSettings.retryCount;

        String alternate = AppSettings.get(encodedStrings[0]);
        // Works like formatDefault but uses entry 12, which is built from two parts joined by the
        // separator.
        SimpleDateFormat sdf = new SimpleDateFormat(getPattern(12, alternate.equals("")));
        String result = sdf.format(date);
        if (AppSettings.retryCount != 0) {
            retry += 1;
            AppSettings.retryCount = retry;
        }
        return result;
    }

    public static SimpleDateFormat defaultFormatter() {
        String alt = AppSettings.get(encodedStrings[0]);
        // The pattern is chosen by the same rule as formatDefault. The caller gets its own new
        // formatter instance.
        return new SimpleDateFormat(getPattern(1, alt.equals("")));
    }

    public static String formatNow(Date date) {
        SimpleDateFormat sdf = defaultFormatter();
        // Formats the Date passed in, using the formatter from defaultFormatter.
        return sdf.format(date);
    }

    // First decoding step: a single-character string gets its character masked.
    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        int len;
        do {
            len = chars.length;
            // The loop body runs once: a string of any length other than 1, including 0, is
            // returned unchanged, and only a single character is XORed with 0x30.
            if (len != 1) {
                return chars;
            }
        } while (len == 0);
        chars[0] = (char) (chars[0] ^ 0x30); // '0'
        return chars;
    }

    // Second decoding step: each character is XORed with a five-value key cycle.
    private static String decodeString(char[] chars) {
        int len = chars.length;
        int k = 0;
        while (k < len) {
            char chr = chars[k];
            int key;
            // Keys cycle by position modulo 5 through 125, 15, 65, 78 and 48; for example,
            // position 6 uses 15. The array passed in is changed in place.
            switch (k % 5) {
                case 0 :
                    key = 125; // '}'
                    break;
                case 1 :
                    key = 15;
                    break;
                case 2 :
                    key = 65; // 'A'
                    break;
                case 3 :
                    key = 78; // 'N'
                    break;
                default :
                    key = 48; // '0'
                    break;
            }
            chars[k] = (char) (chr ^ key);
            k += 1;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
