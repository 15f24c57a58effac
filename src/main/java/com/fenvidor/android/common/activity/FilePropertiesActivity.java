/*
 * Shows properties of a file passed by URI, or of a document described only by intent extras.
 * onCreate settles the URI, then sets mode either from a DRM check or from an attempt to load a
 * document session. It then starts a FilePropertiesLoader. loadProperties fills the integer-keyed
 * values map (0 name, 1 location, 2 size, 3 modified time, 4 creator, 5 last modified by, 6 type),
 * or fills the customProperties list when only extras carry custom properties. Static accessors
 * take the activity as an argument to expose this state, dismiss the progress dialog and refresh
 * the visible list.
 */
package com.fenvidor.android.common.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.tf.common.drm.DrmManager;
import com.tf.io.CachedZipFile;
import kr.co.lordedor.hancomviewer.viewer.R;
import com.fenvidor.android.common.app.DocumentSession;
import com.fenvidor.android.common.dex.DexInstaller;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.SessionLoader;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.util.UriUtil;
import com.fenvidor.android.common.widget.ProgressDialogFix;
import com.rensanor.io.FileRoBinary;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FilePropertiesActivity extends PreferenceActivity {
	
	private static String logPrefix;
	File file;
	/**
	 * Only the "basic" and "extended" lists are created, and the basic one backs the adapter of
	 * listView.
	 */
	HashMap<String, ArrayList<TaggedValue>> sections;
	ListView listView;
	private TabHost tabHost;

	
	private FolderSizeThread sizeThread;
	
	/**
	 * Set to this at the end of onCreate and handed out by getOwner.
	 */
	private FilePropertiesActivity owner;
	Uri uri;

	/**
	 * 3 for a DRM file; otherwise 0, 1 or 2, derived in onCreate from the session-load result.
	 */
	int mode;

	/**
	 * Decided from the URI; when true, loadFileProperties takes the file from binary, cast to
	 * FileRoBinary.
	 */
	boolean attachment = false;
	RoBinary binary = null;
	private ProgressDialog progressDialog;

	/**
	 * Each load writes an empty string into slots it cannot fill, so every expected key has a
	 * value.
	 */
	HashMap<Integer, String> values = new HashMap<Integer, String>();

	/**
	 * Filled only by loadProperties when there is no URI and the intent carries custom_properties;
	 * hasCustomProperties is set at the same time.
	 */
	private ArrayList<TaggedValue>  customProperties;
	private ArrayList<TaggedValue>  extendedProperties;
	private boolean                  hasCustomProperties = false;
	private boolean 				 hasExtendedProperties = false;

	boolean boardFile;

	Handler handler = new Handler();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DexInstaller.install(this);
		{
			Bundle extra = getIntent().getExtras();
			// A fileUri extra replaces the intent's data, so the getData call below sees it. The
			// extras bundle is read without a null check, so it must be present.
			Uri fileUri = (Uri) extra.get("fileUri"); // URI
			if (fileUri != null) {
				getIntent().setData(fileUri);
			}
		}
		uri = getIntent().getData(); //Intent에 실려온 FileUri
		boardFile = getIntent().getBooleanExtra("isBoardFile", false);

		attachment = UriUtil.isAttachment(uri);
		String title = getIntent().getStringExtra("filename");

		if (title != null) {
			setTitle(getString(R.string.fileproperties) + " - " + title);
		}
		
		// Load properties from XML Resource.
	    this.addPreferencesFromResource(R.xml.pref_file_properties);

		//////////// Init Sections ////////////
		sections = new HashMap<String, ArrayList<TaggedValue>>();
		sections.put("basic", new ArrayList<TaggedValue>());
		sections.put("extended", new ArrayList<TaggedValue>());

		final Intent intent = getIntent();
		// Check DRM file
		// If true, set mode to DRM mode and skip the session check
		boolean drmFile = false;
		// The DRM check runs only for file-scheme intents; a DRM file gets mode 3 and skips
		// session loading altogether.
		if ("file".equals(intent.getScheme())) {
			final DrmManager dm = DrmManager.getInstance();
			final String filePath = uri.getPath();

			if (dm != null && dm.isDrmFile(filePath)) {
				mode = 3;
				drmFile = true;
			}
		}

		if (!drmFile) {
			if (uri == null) {
				binary = null;
			} else {
				// The scheme is only dereferenced; the binary is opened from the path for any scheme.
				uri.getScheme().equals("file");
				binary = RoBinary.ofFile(new File(uri.getPath()));
			}

			try {
				if (uri != null && ProductUtils.isSupportedFormat(StorageFileUtils.getFileExtension(uri.toString()))) {
					String sessionPath = uri.toString() + File.separator + "tempSession";

					// Result 1 maps to mode 0 and 2 to mode 1. Any other result, an unsupported
					// format or a thrown exception gives mode 2.
					int result = SessionLoader.loadSession(binary, sessionPath, this);
					if (result == 1)
						mode = 0;
					else if (result == 2)
						mode = 1;
					else
						mode = 2;

				} else {
					mode = 2;
				}
			} catch (Exception e) {
				mode = 2;
				e.printStackTrace();
			}
			// The binary is released once the session attempt ends, whether it returned normally
			// or threw.
			if( binary != null ) {
				binary.release();
			}
		}

		ArrayList<TaggedValue> basicItems = sections.get("basic");

		ListView basicView = new ListView(this);
		// A fully transparent cache colour hint lets the background show through while the list
		// scrolls.
		basicView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		basicView.setAdapter(new FilePropertyAdapter(this, this, basicItems, R.layout.fileprop_item));
		listView = basicView;

		// Started only after basicView's adapter is bound to the basic list.
		FilePropertiesLoader propertyLoader = new FilePropertiesLoader(this);
		propertyLoader.start();

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		owner = FilePropertiesActivity.this;

		ListView list = getListView();
		list.setSelector(R.drawable.actionbar_item_bg);

		Window local = getWindow();
		// Same window flags as other settings screens: fullscreen on, in-screen layout off.
		local.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		local.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	// Progress Dialog를 띄운다.
	@Override
	public Dialog onCreateDialog(int id) {
		// Only id 1 produces a dialog; dismissProgressDialog later cancels it and drops the
		// reference.
		switch (id) {
		case 1:
			progressDialog = new ProgressDialogFix(this);
			progressDialog.setMessage(getString(R.string.msg_loading_asis));
			return progressDialog;
		}
		return null;
	}

	/*****************************************************************************
	 * 
	 * This method is for DRM file. When a file is DRM file, in this method we
	 * create DRM file object and set these property: - File Name - Last
	 * modified date & time - File size
	 * 
	 ****************************************************************************/
	public final void initDRMFileProperties() {
		// Get DRM file path
		String filePath = uri.getPath();
		// Loading DRM file
		final DrmManager dm = DrmManager.getInstance();
		// The DRM manager opens the file before its name, time and size go into slots 0, 3 and 2.
		// Unlike loadFileProperties, slot 0 gets the real file name here.
		dm.openFile(filePath);

		File file = new File(filePath);
		// file name
		this.values.put(0, file.getName());
		// last modified date & time
		String datetime = DeviceUtils.formatDateTime(this, new Date(file.lastModified()));
		this.values.put(3, datetime);

		// file size
		this.values.put(2, Formatter.formatFileSize(this, file.length()));
	}	
	
	// get the file type label.
	public String getFileTypeLabel(String ext) {
		// Gives an empty string for unsupported extensions, and for supported ones that match none
		// of the three checks; the first matching check wins.
		String fileType = "";
		// Document, Workbook, Presentation
		if (ProductUtils.isSupportedFormat(ext)) {
			Resources res = getResources();
			if (ProductUtils.isWordType(ext))
				fileType = res.getString(R.string.tfwrite);
			else if (ProductUtils.isCellType(ext))
				fileType = res.getString(R.string.tfcalc);
			else if (ProductUtils.isShowType(ext))
				fileType = res.getString(R.string.tfshow);
		}
		return fileType;
	}

	// load file properties
	public void loadFileProperties() {
		File file;
		// For attachments, the file comes from the binary's source and is kept in this.file so
		// deleteTempFile removes it at the end. Otherwise the URI path is used and this.file stays
		// unset.
		if (attachment) {
			file = ((FileRoBinary) binary).srcFile;
			this.file = file;
		} else {
			file = new File(uri.getPath());
		}
		String ext = StorageFileUtils.getFileExtension(file.getPath());

		// file name
		this.values.put(0, "");

		// file type
		this.values.put(6, getFileTypeLabel(ext));

		// file location
		if (!boardFile) {
			// Board files get no location entry in slot 1.
			String location = getFileLocation(file);
			this.values.put(1, location);
		}

		// file size
		if (file.isDirectory()) {
			// A directory shows a "calculating" text in slot 2, and FolderSizeThread receives this
			// TaggedValue to work on. A plain file has its length formatted at once.
			TaggedValue sizeItemFile = new TaggedValue(R.string.fileprop_filesize, getString(R.string.msg_calculating));
			this.values.put(2, getString(R.string.msg_calculating));
			sizeThread = new FolderSizeThread(this, file, sizeItemFile);
			sizeThread.start();
		} else {
			this.values.put(2, Formatter.formatFileSize(this, file.length()));
		}

		// last modified date & time
		String dateTime = DeviceUtils.formatDateTime(this, new Date(file.lastModified()));
		this.values.put(3, dateTime);

		// file creator
		this.values.put(4, "");

		// last modified by
		this.values.put(5, "");

		// Runs last, so an attachment's file is still present while its size and date are read.
		deleteTempFile();
	}

	public CachedZipFile openPackage(DocumentSession session) {
		// Returns null if opening the binary as a cached zip throws IOException, so callers must
		// check for null.
		CachedZipFile tf = null;
		try {
			tf = CachedZipFile.open(binary);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tf;
	}

	// delete temp file
	public void deleteTempFile() {
		if (file != null) {
			if (file.exists()) {
				file.delete();
			}
		}
	}

	// get file location.
	public String getFileLocation(File file) {
		// Attachments show a fixed label instead of a path.
		if (attachment)
			return getString(R.string.fileprop_value_attachment);
		else {
			String location = "";
			File parent = null;
			if (file != null) {
				parent = file.getParentFile();
			}
			if (parent != null) {
				location = parent.getPath();
				// The local_contenturi_realpath extra replaces the parent path, but only when the
				// file has a parent; a file without a parent gives "".
				String local_contenturi_realpath = getIntent().getStringExtra("local_contenturi_realpath");
				if (local_contenturi_realpath != null) {
					location = local_contenturi_realpath;
				}
			}
			return location;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		progressDialog = null;
		sections = null;

		// The size thread is interrupted only when the activity is finishing, so a destroy without
		// finishing leaves it running.
		if(isFinishing() && sizeThread != null && sizeThread.isAlive()) {
			sizeThread.interrupt();
		}
	}

	public static void notifyListChanged(ListView view) {
		// A null view or a missing adapter does nothing; otherwise the adapter is assumed to be a
		// BaseAdapter.
		if (view == null)
			return;
		if (view.getAdapter() == null)
			return;
		((BaseAdapter) view.getAdapter()).notifyDataSetChanged();
	}
	
	public static boolean hasCustomProperties(FilePropertiesActivity owner) {
		return owner.hasCustomProperties;
	}

	public static boolean hasExtendedProperties(FilePropertiesActivity owner) {
		return owner.hasExtendedProperties;
	}
	
	public static FilePropertiesActivity getOwner(FilePropertiesActivity activity) {
		return activity.owner;
	}
	
	public static ArrayList getCustomProperties(FilePropertiesActivity activity) {
		return activity.customProperties;
	}

	public static ArrayList getExtendedProperties(FilePropertiesActivity activity) {
		return activity.extendedProperties;
	}

	public static HashMap getValues(FilePropertiesActivity activity) {
		return activity.values;
	}
	
	public static void dismissProgressDialog(FilePropertiesActivity activity) {
		// Cancels only a dialog that is showing, then clears the field, so a second call does
		// nothing.
		if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
			activity.progressDialog = null;
		}
	}
	
	public static void refreshList(FilePropertiesActivity activity) {
		// With no tab host, listView (the basic list built in onCreate) is refreshed; otherwise
		// the current tab's view, which must be a ListView.
		ListView list = activity.tabHost == null ? activity.listView : (ListView) activity.tabHost.getCurrentView();
		notifyListChanged(list);
	}
	
	public final void loadProperties(){
		
		// With a URI, values come from the file itself; without one, from intent extras.
		if (uri != null) {
			loadFileProperties();
			
		} else {
			Intent intent = getIntent();
			Bundle bundle = (Bundle)intent.getExtras();
			Bundle customProperties = (Bundle)bundle.getBundle("custom_properties");

			// When custom_properties is present, the method returns after building that list, and
			// the numbered slots stay unfilled.
			if(customProperties != null) {
				this.customProperties = new ArrayList<TaggedValue>();
				ArrayList<String> array = customProperties.getStringArrayList("ARRAY_LIST");

				if(array != null) {
					// ARRAY_LIST holds alternating keys and values and needs an even length. For
					// example, ["Project","Alpha","Status","Draft"] yields two entries,
					// Project=Alpha and Status=Draft.
					for(int i=0; i<array.size(); i+=2) {
						this.customProperties.add(new TaggedValue(array.get(i), array.get(i+1)));
					}
				} else {
					// Get Property Keys
					for(String key : customProperties.keySet()) {
						if(key != null) {
							String property = customProperties.getString(key);
							
							this.customProperties.add(new TaggedValue(key, property));
						}
					}
				}
				
				this.hasCustomProperties = true;
				
				return;
			}
			
			String filename = bundle.getString("filename");
			String ext = null;
			
			// With no filename, ext stays null and is passed to getFileTypeLabel as is.
			if (filename != null) {
				ext = StorageFileUtils.getFileExtension(filename);
			}
			
			// file name
			this.values.put(0, "");
			
			// file type
			this.values.put(6, getFileTypeLabel(ext));
			
			// file location
			if (!boardFile) {
				this.values.put(1, "");
			}
			
			// Missing extras become empty strings, so slots 2, 3 and 4 always hold a value.
			String filesize = bundle.getString("filesize");
			if (filesize == null) {
				filesize = "";
			}
			this.values.put(2, filesize );

			String lastmodified = bundle.getString("lastmodified");
			if (lastmodified == null) {
				lastmodified = "";
			}
			this.values.put(3, lastmodified);
			
			String authors = bundle.getString("authors");
			if (authors == null) {
				authors = "";
			}
			this.values.put(4, authors);
			
			this.values.put(5, "");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
	        // The up arrow enabled in onCreate closes this screen.
	        case android.R.id.home:
	            finish();
	            return true;

	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
