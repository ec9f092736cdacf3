/*
 * A filename filter for an open-file task. Directories always pass, so browsing can descend into
 * them; a file passes when its canonical path matches the extension filter that MainFrame returns
 * for the task's app. A path that can't be resolved is rejected.
 */
package com.brabeza.calc;

import java.io.File;
import java.io.FilenameFilter;

class PathFilter implements FilenameFilter
{
	final OpenFileTask owner;

	PathFilter(OpenFileTask task)
	{
		owner = task;
	}

	public boolean accept(File directory, String fileName)
	{
		File file = new File(directory, fileName);
		if (file.isDirectory())
			return true;

		String path;
		try
		{
			path = file.getCanonicalPath();
		}
		catch (Exception e)
		{
			return false;
		}

		return MainFrame.getFileFilter(owner.app)
				.matchesExtension(path);
	}
}
