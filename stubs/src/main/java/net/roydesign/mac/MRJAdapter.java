/*
 * Stand-in for the Mac-only MRJAdapter library, which no registry serves.
 * Only the member the program calls; it hands the URL on to the served
 * BrowserLauncher2 and reports its failures as IOException, as the caller expects.
 */
package net.roydesign.mac;

import java.io.IOException;

import edu.stanford.ejalbert.BrowserLauncher;

public final class MRJAdapter {

    private MRJAdapter() {
    }

    public static void openURL(String url) throws IOException {
        try {
            BrowserLauncher.openURL(url);
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
    }
}
