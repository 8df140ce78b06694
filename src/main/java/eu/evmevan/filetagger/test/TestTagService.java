package eu.evmevan.filetagger.test;

import eu.evmevan.filetagger.TagService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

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
		Assert.fail("Not yet implemented");
	}

	@Test
	public final void testGetTags() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public final void testAddTagToFile() {
		Assert.fail("Not yet implemented");
	}

	@Test
	public final void testHasFileTag() {
		Assert.fail("Not yet implemented");
	}

	/**
	 * Expects a tags.txt whose entries hold the two tags that testSave stores under the name
	 * tags.txt.
	 */
	@Test
	public final void testLoad() throws FileNotFoundException, IOException, ParseException {
		TagService service = new TagService();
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
