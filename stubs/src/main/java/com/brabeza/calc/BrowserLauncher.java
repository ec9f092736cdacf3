/*
 * Stand-in for the program's bundled browser launcher, whose only called
 * method is named a(String). It hands the address on to the MRJAdapter stand-in,
 * which opens it through java.awt.Desktop and reports every failure as IOException,
 * as AppEnvironment.openUrl expects.
 */
package com.brabeza.calc;

import java.io.IOException;

import net.roydesign.mac.MRJAdapter;

public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    public static void a(String url) throws IOException {
        MRJAdapter.openURL(url);
    }
}
