/*
 * Keeps an in-memory map from file path strings to tag lists, plus a list of every tag ever added,
 * and notifies registered listeners when a file gains or loses a tag. Both collections are saved
 * to and loaded from one JSON object in tags.txt in the working directory.
 */
package eu.evmevan.filetagger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class TagService {
	private static final int EVENT_ADD = 1;
	private static final int EVENT_REMOVE = 0;
	/**
	 * Keys are the exact path strings callers pass, so two spellings of one file are tracked
	 * separately.
	 */
	private HashMap<String, ArrayList<String>> tagsbyFile = new HashMap<String, ArrayList<String>>();
	/**
	 * Grows on each new tag and never shrinks; removing a tag from files leaves it here.
	 */
	private ArrayList<String> tags = new ArrayList<String>();
	private JSONParser jsonParser = new JSONParser();
	private Vector<ITagServiceListener> listeners = new Vector<ITagServiceListener>();
	
	/**
	 * A name not seen before gets an empty list stored, so even a read adds a map entry that save
	 * will write out.
	 */
	public ArrayList<String> getTagsbyFileName(String filename){
		if (!tagsbyFile.containsKey(filename)){
			tagsbyFile.put(filename, new ArrayList<String>());
		}
		
		return tagsbyFile.get(filename);
	}
	
	public ArrayList<String> getTags(){
		return tags;
	}	
	
	public void addTagToFile(String filename, String tag){
		ArrayList<String> tags = null;
		if (tagsbyFile.containsKey(filename)){
			tags = tagsbyFile.get(filename);
		}
		else{
			tags = new ArrayList<String>();
		}
		
		if (!this.tags.contains(tag)){
			this.tags.add(tag);
		}
		
		// The event fires only on a real change; re-adding a tag the file already has does
		// nothing.
		if (!tags.contains(tag)){
			tags.add(tag);
			fireEvent(EVENT_ADD, tag);
		}
		
		tagsbyFile.put(filename, tags);
	}
	
	public void removeTagFromFile(String filename, String tag){
		ArrayList<String> tags = null;
		if (tagsbyFile.containsKey(filename)){
			tags = tagsbyFile.get(filename);
		}
		else{
			tags = new ArrayList<String>();
		}
		
		if (tags.contains(tag)){
			tags.remove(tag);
			fireEvent(EVENT_REMOVE, tag);
		}
		
		tagsbyFile.put(filename, tags);
	}
	
	/**
	 * Goes through getTagsbyFileName, so checking an unknown file registers it with an empty list.
	 */
	public boolean hasFileTag(String filename, String tag) {
		return getTagsbyFileName(filename).contains(tag);
	}
	
	@SuppressWarnings("unchecked")
	public boolean load() throws FileNotFoundException, IOException, ParseException{
		
		File tagsFile = new File("tags.txt");
		if (tagsFile.exists()){
			try (FileReader reader = new FileReader(tagsFile)){
				JSONObject obj = (JSONObject)jsonParser.parse(reader);
		 		 
				// json-simple parses arrays as JSONArray and objects as JSONObject, subclasses of
				// ArrayList and HashMap, which is why these casts hold; an absent key leaves the
				// field null.
				tags = (ArrayList<String>)obj.get("Tags");
				tagsbyFile = (HashMap<String, ArrayList<String>>) obj.get("TagsByFile");
			}
		}
				
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public boolean save() throws IOException{
		FileWriter writer = new FileWriter("tags.txt");
		toJson().writeJSONString(writer);
		writer.flush();
		writer.close();
		
		return true;
	}
	
	@SuppressWarnings("unchecked")
	private JSONObject toJson(){
		JSONObject obj = new JSONObject();
	
		obj.put("Tags", tags);
		obj.put("TagsByFile", tagsbyFile);
		
		return obj;
	}

	/**
	 * A file matches if it has any of the given tags; with tags {a, b}, a file tagged [b] is
	 * returned and one tagged [c] is not.
	 */
	public ArrayList<File> searchTag(String[] tags) {
		// The TreeSet keeps a file matched by several tags only once and orders results by path.
		Set<File> files = new TreeSet<File>();
		for (Iterator<String> keys = tagsbyFile.keySet().iterator(); keys.hasNext(); ) {
			String fileName = keys.next();
			ArrayList<String> tagList = tagsbyFile.get(fileName);
			for (String t : tags) {
				if (tagList.contains(t)) {
					files.add(new File(fileName));
				}
			}
		}
		
		return new ArrayList<File>(files);
	}
	
	public void addListener(ITagServiceListener listener){
		listeners.add(listener);
	}
	
	public void removeListener(ITagServiceListener listener){
		listeners.remove(listener);
	}
	
	private void fireEvent(int event, String tag){
		for (ITagServiceListener listener : listeners) {
			if (event == EVENT_ADD){
				listener.tagAdded(tag);
			}
			else if (event == EVENT_REMOVE){
				listener.tagRemoved(tag);
			}
		}
	}
}
