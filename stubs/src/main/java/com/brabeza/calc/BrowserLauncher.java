/*
 * Stand-in for the program's bundled browser launcher, whose only called
 * method is named a(String). It opens the address in the system browser through
 * java.awt.Desktop and reports every failure as IOException, as AppEnvironment.openUrl expects.
 */
package com.brabeza.calc;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    public static void a(String url) throws IOException {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
    }
}
