package com.brabeza.calc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Open dialog: loads the file the user approved, as the system file dialog's
 * branch of OpenFileTask does.
 */
class ChooserListener implements ActionListener {
    final OpenFileTask task;

    ChooserListener(OpenFileTask task) {
        this.task = task;
    }

    public void actionPerformed(ActionEvent e) {
        // Cancelling also fires an action; only an approved selection loads a file.
        if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
            return;
        }
        JFileChooser chooser = (JFileChooser) e.getSource();
        MainFrame.setFilePath(chooser.getSelectedFile().getPath());
        task.app.loadFile();
        // When loading leaves no document, a RefreshTask is scheduled after 100 ms instead of
        // showing the file.
        if (null == MainFrame.getDocument()) {
            MainFrame.getTimer().schedule(new RefreshTask(task.app), 100);
        } else {
            task.app.showFile();
        }
    }
}
