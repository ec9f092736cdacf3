package com.brabeza.calc;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * An entry of the results view's context menu: opens the file a report line names.
 */
class ContextAction extends AbstractAction {
    private final String path;

    ContextAction(String name, String path, String key) {
        super(name);
        this.path = path;
        putValue(ACTION_COMMAND_KEY, key);
    }

    public void actionPerformed(ActionEvent e) {
        // Builds a file URL path: separators become '/' and a leading '/' is added, so C:\a b
        // becomes /C:/a b before its spaces are encoded.
        String location = path.replace(File.separatorChar, '/');
        if (!location.startsWith("/")) {
            location = "/" + location;
        }
        AppEnvironment.openUrl("file://" + AppEnvironment.encodeSpaces(location));
    }
}
