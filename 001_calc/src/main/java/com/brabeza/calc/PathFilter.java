package com.brabeza.calc;

import java.io.File;
import java.io.FilenameFilter;

class PathFilter implements FilenameFilter
{
	final OpenFileTask owner;

	PathFilter(OpenFileTask this$0)
	{
		owner = this$0;
	}

	public boolean accept(File directory, String fileName)
	{
		File file = new File(directory, fileName);
		boolean directoryFlag = file.isDirectory();
		if (directoryFlag)
			return true;

		String extension;
		try
		{
			extension = file.getCanonicalPath();
		}
		catch (Exception e)
		{
			return false;
		}

		boolean addFileName = MainFrame.getFileFilter(owner.app)
				.matchesExtension(extension);
		return addFileName;
	}
}
