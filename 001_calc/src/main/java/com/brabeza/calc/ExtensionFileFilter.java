package com.brabeza.calc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter that checks if the filename ends with any of several extensions
 */
public abstract class ExtensionFileFilter extends FileFilter {
	
	public static String[] extensions = null;

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || matchesExtension(f.getName());
	}

	@Override
	public abstract String getDescription();

	public String primaryExtension() {
		return extensions[0];
	}
	
	public boolean matchesExtension(String path) {
		for(String ext : extensions) {
			if(path.toLowerCase().endsWith(ext)) {
				return true;
			}
		}
		return false;
	}
}
