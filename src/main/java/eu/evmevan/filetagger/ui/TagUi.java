/*
 * Builds the SWT window of the tagger: a file table on the left, the selected file's tags on the
 * right, a tag field with Add, a Save button, and a comma-separated tag search with Reset. main
 * loads saved tags, injects a TagService and FileService, then open builds the widgets and runs
 * the event loop until the window closes. Table rows carry File objects whose absolute paths key
 * every TagService call.
 */
package eu.evmevan.filetagger.ui;

import eu.evmevan.filetagger.FileService;
import eu.evmevan.filetagger.TagService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class TagUi {

	protected Shell shell;
	private Table fileList;
	private Text txtTag;
	private TagService tagService;
	private FileService fileService;
	private Text txtTagSearch;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Tags are loaded before the window opens; a load failure is printed and the window never
		// shows.
		try {
			TagService service = new TagService();
			FileService fileService = new FileService();
			service.load();
			
			TagUi ui = new TagUi();
			ui.setTagService(service);
			ui.setFileService(fileService);
			ui.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	private void setTagService(TagService service) {
		this.tagService = service;
	}

	/**
	 * Open the window.
	 */
	public void open() {
		// createContents must run first, since the code below adds widgets to the shell it
		// creates.
		createContents();
		Display display = Display.getDefault();
		shell.pack();
		
		txtTagSearch = new Text(shell, SWT.BORDER);
		txtTagSearch.setBounds(10, 10, 153, 21);
		
		Button btnSearch = new Button(shell, SWT.NONE);
		btnSearch.setBounds(169, 8, 52, 25);
		btnSearch.setText("Search");
		btnSearch.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent arg0) {}
			public void mouseDown(MouseEvent arg0) {
				if (!txtTagSearch.getText().isEmpty()){
					// Commas separate tags and nothing is trimmed, so "a, b" searches for "a" and
					// " b".
					String[] tags = txtTagSearch.getText().split(",");
					ArrayList<File> files = tagService.searchTag(tags);
					resetFileList(files.toArray(new File[files.size()]));
				}
			}
			public void mouseUp(MouseEvent arg0) {}
		});
		
		Button btnReset = new Button(shell, SWT.NONE);
		btnReset.setBounds(227, 8, 40, 25);
		btnReset.setText("Reset");
		btnReset.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent arg0) {}
			public void mouseDown(MouseEvent arg0) {
				txtTagSearch.setText("");	
				// Null makes the table show the working directory again.
				resetFileList(null);
			}
			public void mouseUp(MouseEvent arg0) {}
		});
		
		shell.open();

		// Dispatches queued events and sleeps when none are pending; returns once the window is
		// closed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * Create contents of the window.
	 */
	protected void createContents() {
		shell = new Shell();
		fileList = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION);
		TableColumn tblclmnFile = new TableColumn(fileList, SWT.NONE);
		List tagList = new List(shell, SWT.BORDER);
		
		Button btnSave = new Button(shell, SWT.NONE);
		txtTag = new Text(shell, SWT.BORDER);
		Button btnAddNewTag = new Button(shell, SWT.NONE);
		shell.setSize(477, 542);
		
		fileList.setBounds(10, 37, 257, 455);
		fileList.setHeaderVisible(true);
		fileList.setLinesVisible(true);
		// Fills the table with the working directory's files before any search.
		resetFileList(null);
		fileList.addSelectionListener(new SelectionListener() {
			// Double-click or Enter opens the file with the operating system's associated program.
			public void widgetDefaultSelected(SelectionEvent arg0) {
				File fileData = (File)arg0.item.getData();
				Program.launch(fileData.getAbsolutePath());				
			}

			public void widgetSelected(SelectionEvent arg0) {
				tagList.removeAll();
				File fileData = (File)arg0.item.getData();
				
				// File does not normalize absolute paths, so a row listed from "." is keyed like
				// "/dir/./name"; selecting a file also registers an empty tag list for it.
				ArrayList<String> tags = tagService.getTagsbyFileName(fileData.getAbsolutePath());
				if (tags != null){
					for (String tag : tags) {
						tagList.add(tag);
					}
				}
			}
		});
		tblclmnFile.setWidth(100);
		tblclmnFile.setText("File");
		
		
		btnSave.setText("Save");
		btnSave.setBounds(377, 467, 75, 25);		
		btnSave.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent arg0) {}
			public void mouseDown(MouseEvent arg0) {
				try {
					// A write error is shown in a dialog as well as printed.
					tagService.save();
				} catch (IOException e) {
					e.printStackTrace();
					MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
					box.setMessage("Tags not saved: " + e.getMessage());
					box.open();
				}
			}
			public void mouseUp(MouseEvent arg0) {}
		});
		
		
		tagList.setBounds(273, 37, 179, 424);
		
		txtTag.setBounds(273, 10, 119, 21);
		
		btnAddNewTag.addMouseListener(new MouseListener() {			
			public void mouseDoubleClick(MouseEvent arg0) {}
			public void mouseDown(MouseEvent arg0) {
				// The same tag goes to every selected file, and the tag list gains one entry per
				// selected file that lacked it.
				if (fileList.getSelectionCount() > 0){
					for (TableItem t : fileList.getSelection()) {
						File f = (File)t.getData();
						
						String fileName = f.getAbsolutePath();
						String tag = txtTag.getText();
						// An empty field adds nothing, and the hasFileTag check keeps the shown
						// list from repeating a tag the file already has.
						if (tag != null && !"".equals(tag) && !tagService.hasFileTag(fileName, tag)){
							tagService.addTagToFile(fileName, tag);
							// The shown list is updated directly instead of being reloaded from
							// the service.
							tagList.add(tag);
						}
					}
				}
			}
			public void mouseUp(MouseEvent arg0) {}
		});
		btnAddNewTag.setBounds(398, 10, 57, 21);
		btnAddNewTag.setText("Add");
	}

	/**
	 * Null means list the working directory; otherwise the given files are shown.
	 */
	private void resetFileList(File[] files) {
		fileList.removeAll();
		
		if (files == null) {
			files = fileService.getDirectoryContents(".");
		}
		
		for (File f : files) {
			// Directories are skipped; each row keeps its File as data for the selection and
			// tagging handlers.
			if (!f.isDirectory()){
				TableItem t = new TableItem(fileList, SWT.NONE);
				t.setData(f);
				t.setText(0, f.getName());
			}
		}
	}
}
