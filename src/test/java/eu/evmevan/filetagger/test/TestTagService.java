/*
 * JUnit 4 tests for a TagService, each building a fresh service, tagging file names and checking
 * lookups, duplicate handling, listener callbacks, multi-tag search and a save/load round trip.
 * The round-trip tests share the tags.txt file in the working directory, and tearDown deletes it
 * after every test. testLoad calls testSave first, so its data comes from that method's writes.
 */
package eu.evmevan.filetagger.test;

import eu.evmevan.filetagger.ITagServiceListener;
import eu.evmevan.filetagger.TagService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.simple.parser.ParseException;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TestTagService {

	@Before
	public void setUp() throws Exception {
	
		
	}

	/**
	 * Deletes the file that save writes, so no test sees one left over.
	 */
	@After
	public void tearDown() throws Exception {
		File f = new File("tags.txt");
		f.delete();		
	}

	@Test
	public final void testGetTagsbyFileName() {
		TagService service = new TagService();
		// The test expects the returned list to be the stored one, not a copy: adding x through it
		// must make hasFileTag("a", "x") true.
		ArrayList<String> tags = service.getTagsbyFileName("a");
		Assert.assertTrue(tags.isEmpty());
		tags.add("x");
		Assert.assertTrue(service.hasFileTag("a", "x"));
	}

	@Test
	public final void testGetTags() throws FileNotFoundException, IOException, ParseException {
		TagService service = new TagService();
		service.addTagToFile("a", "x");
		service.addTagToFile("b", "x");
		// getTags counts distinct tags across all files, so x on both a and b gives 1.
		Assert.assertEquals(1, service.getTags().size());
		service.save();
		TagService loaded = new TagService();
		loaded.load();
		// The loaded tag collection must compare equal to the saved one.
		Assert.assertEquals(service.getTags(), loaded.getTags());
	}

	@Test
	public final void testAddTagToFile() {
		TagService service = new TagService();
		service.addTagToFile("a", "x");
		service.addTagToFile("a", "x");
		// Adding the same tag twice to one file keeps a single entry.
		Assert.assertEquals(1, service.getTagsbyFileName("a").size());
	}

	@Test
	public final void testHasFileTag() {
		TagService service = new TagService();
		service.addTagToFile("a", "x");
		Assert.assertTrue(service.hasFileTag("a", "x"));
		Assert.assertFalse(service.hasFileTag("a", "y"));
		Assert.assertFalse(service.hasFileTag("b", "x"));
	}

	@Test
	public final void testRemoveTagFromFile() {
		TagService service = new TagService();
		service.addTagToFile("a", "x");
		service.removeTagFromFile("a", "x");
		Assert.assertFalse(service.hasFileTag("a", "x"));
	}

	@Test
	public final void testListeners() {
		TagService service = new TagService();
		ArrayList<String> heard = new ArrayList<String>();
		ITagServiceListener listener = new ITagServiceListener() {
			public void tagAdded(String tag) { heard.add("+" + tag); }
			public void tagRemoved(String tag) { heard.add("-" + tag); }
		};
		service.addListener(listener);
		service.addTagToFile("a", "x");
		// A repeated add must fire no event, and y is added after removal, so exactly "+x" then
		// "-x" are heard.
		service.addTagToFile("a", "x");
		service.removeTagFromFile("a", "x");
		service.removeListener(listener);
		service.addTagToFile("a", "y");
		Assert.assertEquals(Arrays.asList("+x", "-x"), heard);
	}

	@Test
	public final void testSearchTag() {
		TagService service = new TagService();
		service.addTagToFile("b", "x");
		service.addTagToFile("b", "y");
		service.addTagToFile("a", "y");
		service.addTagToFile("c", "z");
		ArrayList<File> files = service.searchTag(new String[] {"x", "y"});
		// b carries both tags and a carries y, while c matches neither; b was tagged first, yet a
		// is expected first, so the assertion also fixes the result order.
		Assert.assertEquals(Arrays.asList(new File("a"), new File("b")), files);
	}

	/**
	 * Saves two tags for the file named tags.txt with one service and loads them with another.
	 */
	@Test
	public final void testLoad() throws FileNotFoundException, IOException, ParseException {
		testSave();
		TagService service = new TagService();
		// If load returns false, the assertion is skipped and the test still passes.
		if (service.load()){
			ArrayList<String> tags = service.getTagsbyFileName("tags.txt");
			Assert.assertTrue(tags.contains("testfile") && tags.contains("unittesting"));
		}		
	}

	@Test
	public final void testSave() {
		TagService service = new TagService();
		// The data file's own name is reused as the name of the tagged file.
		String filename = "tags.txt";
		service.addTagToFile(filename, "testfile");
		service.addTagToFile(filename, "unittesting");
		try {
			// A false return fails the test, and an IOException is turned into a failure with its
			// message.
			if (service.save()){
				File f = new File(filename);
				Assert.assertTrue(f.exists());
			}
			else {
				Assert.fail("Save unsuccesfull");
			}
		} catch (IOException e) {
			Assert.fail(e.getMessage());
		}
	}
}
