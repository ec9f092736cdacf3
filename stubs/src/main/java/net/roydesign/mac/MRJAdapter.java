/*
 * Stand-in for the Mac-only MRJAdapter library, which no registry serves.
 * Only the member the program calls; it opens the address in the system browser
 * through java.awt.Desktop and reports every failure as IOException, as the caller expects.
 */
package net.roydesign.mac;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public final class MRJAdapter {

    private MRJAdapter() {
    }

    public static void openURL(String url) throws IOException {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
    }
}
