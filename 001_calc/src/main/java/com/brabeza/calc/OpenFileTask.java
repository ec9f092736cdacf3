/*
 * Lets the user pick a file to open and hands the chosen path to MainFrame. With the system look
 * and feel it shows a native FileDialog and loads the file itself. Otherwise it shows a Swing
 * JFileChooser whose ChooserListener receives the outcome. Both paths start in the directory
 * stored under strings[0], when that setting is non-empty, and use strings[1], localized, as the
 * title.
 */
package com.brabeza.calc;

import java.awt.FileDialog;
import java.io.File;

import javax.swing.JFileChooser;

class OpenFileTask implements Runnable {

	final MainFrame app;
	
	OpenFileTask(MainFrame _app) {
		app = _app;
	}

	public void run() {
		
		// The native branch returns at the end, so only one of the two dialogs is ever shown per
		// run.
		if(AppEnvironment.isSystemLookAndFeel()) {
		
			FileDialog fileDialog = new FileDialog(MainFrame.instance);
			fileDialog.setFilenameFilter(new PathFilter(this));
			fileDialog.setTitle(Strings.localize(strings[1]));
		
			String lastDir = AppSettings.get(strings[0]);
			if(null != lastDir && lastDir.length() > 0) {
				fileDialog.setDirectory(lastDir);
			}

			// FileDialog is modal, so this blocks until the user picks a file or cancels.
			fileDialog.setVisible(true);
			
			// getFile is null on cancel, so nothing is loaded then.
			if(null != fileDialog.getFile()) {
				 MainFrame.setFilePath(fileDialog.getDirectory() + fileDialog.getFile());
				 app.loadFile();
				 // If loading left no document, a RefreshTask is scheduled 100 ms later on
				 // MainFrame's timer instead of showing the file now.
				 if (null == MainFrame.getDocument()) {
					 MainFrame.getTimer().schedule(new RefreshTask(app), 100);
				 } else app.showFile();
			}
			return;
		}

		// otherwise use a Swing file chooser
		JFileChooser fileDialog = new JFileChooser();
		// The filter limits which files the chooser lists; the native branch uses PathFilter
		// through setFilenameFilter instead.
		fileDialog.setFileFilter(new OptionDescriptor());

		fileDialog.setDialogTitle(Strings.localize(strings[1]));
		
		String lastDir = AppSettings.get(strings[0]);
		if(null != lastDir && lastDir.length() > 0) {
			fileDialog.setCurrentDirectory(new File(lastDir));
		}
		
		fileDialog.addActionListener(new ChooserListener(this));
		// The approve or cancel outcome reaches ChooserListener as an action event, so this method
		// does not read the chooser's result itself.
		fileDialog.showOpenDialog(MainFrame.instance);
	}

    private static String[] strings = {
            decode(""),
            decode(""),};

    // Decodes a string constant by XOR with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
 }
