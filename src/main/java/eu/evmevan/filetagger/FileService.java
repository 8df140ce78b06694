package eu.evmevan.filetagger;

import java.io.File;

public class FileService {
	/**
	 * Returns null when the path is not a directory or cannot be listed.
	 */
	public File[] getDirectoryContents(String f) {
		File t = new File(f);
		if (t.isDirectory()) {
			return t.listFiles();
		}
		
		return null;
	}
}
