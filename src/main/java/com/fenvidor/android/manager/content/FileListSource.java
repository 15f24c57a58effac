/*
 * Base for background list loaders: an AsyncTask that runs the subclass's load() off the main
 * thread and reports to an optional FileLoadListener, first calling onFileListCleared before
 * loading, then onListLoaded with the result.
 */
package com.fenvidor.android.manager.content;

import android.content.Context;
import android.os.AsyncTask;

import com.fenvidor.android.manager.file.FileItem;

import java.util.ArrayList;

public abstract class FileListSource extends AsyncTask<Void, Void, ArrayList<FileItem>> {
	protected Context context;
	protected FileLoadListener listener;
	
	public final void setListener(FileLoadListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Loads the file list in the background
	 * @return the list of the loaded files 
	 */
	public abstract ArrayList<FileItem> load();
	
	/**
	 * Runs on the worker thread, so load() must not touch views.
	 */
	@Override
	protected ArrayList<FileItem> doInBackground(Void... params) {
		return load();
	}

	@Override
	protected void onPostExecute(ArrayList<FileItem> result) {
		if (this.listener != null) {
			this.listener.onListLoaded(result);
		}
	}

	@Override
	protected void onPreExecute() {
		if (this.listener != null) {
			this.listener.onFileListCleared();
		}
	}

	public FileListSource(Context context) {
		this.context = context;
	}
}
