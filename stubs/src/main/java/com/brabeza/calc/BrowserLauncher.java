/*
 * Stand-in for the program's bundled browser launcher, whose only called
 * method is named a(String). It hands the URL on to the served BrowserLauncher2
 * and reports its failures as IOException, as AppEnvironment.openUrl expects.
 */
package com.brabeza.calc;

import java.io.IOException;

public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    public static void a(String url) throws IOException {
        try {
            edu.stanford.ejalbert.BrowserLauncher.openURL(url);
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
    }
}
