/*
 * Checks that FileService lists a directory's files and subfolders from a fresh temporary folder,
 * and returns null when given a regular file's path.
 */
package eu.evmevan.filetagger.test;

import eu.evmevan.filetagger.FileService;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestFileService {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public final void testGetDirectoryContents() throws IOException {
		File file = folder.newFile("a.txt");
		File sub = folder.newFolder("sub");
		FileService service = new FileService();
		File[] files = service.getDirectoryContents(folder.getRoot().getPath());
		// The rule gives each test an empty folder, so exactly these two entries are expected.
		Assert.assertEquals(2, files.length);
		Assert.assertTrue(Arrays.asList(files).containsAll(Arrays.asList(file, sub)));
		Assert.assertNull(service.getDirectoryContents(file.getPath()));
	}
}
