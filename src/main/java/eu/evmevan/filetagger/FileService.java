/*
 * Returns the entries of a directory path, or null when the path names no directory.
 */
package eu.evmevan.filetagger;

import java.io.File;

public class FileService {
	public File[] getDirectoryContents(String path) {
		File directory = new File(path);
		if (directory.isDirectory()) {
			return directory.listFiles();
		}
		
		return null;
	}
}
