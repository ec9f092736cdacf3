/*
 * Stand-in for the licence validation, which cannot be had here. The file work is
 * real (whether the licence file is there, and its text); the validation refuses
 * every licence, so no licence ever lets the program past the check.
 */
package com.brabeza.calc;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

class LicenseFile {

    static boolean exists(String path) {
        // False for a directory as well as for a missing path.
        return new File(path).isFile();
    }

    static String read(String path) throws Exception {
        StringBuffer text = new StringBuffer();
        // Read as UTF-8 whatever the platform's default is; a missing file throws
        // FileNotFoundException.
        Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8");
        try {
            char[] buffer = new char[4096];
            int n;
            // read gives -1 at the end and may fill only part of the buffer, so only n chars are
            // appended.
            while ((n = in.read(buffer)) != -1) {
                text.append(buffer, 0, n);
            }
        } finally {
            // Closed even when reading throws.
            in.close();
        }
        return text.toString();
    }

    /** refuses every licence */
    static boolean isValid(String licence, int minLicense) {
        return false;
    }

    /** refuses every licence */
    static boolean hasExpired(String licence) {
        return true;
    }

    /** refuses every licence */
    static boolean isOutdated(String licence) {
        return true;
    }
}
