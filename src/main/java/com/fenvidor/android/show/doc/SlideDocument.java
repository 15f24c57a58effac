package com.fenvidor.android.show.doc;

import android.os.AsyncTask;

import com.fenvidor.android.common.concurrent.AsyncTaskBase;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.event.StateChangeEvent;
import com.fenvidor.android.show.event.StateChangeListener;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;
import com.tf.common.filter.crypto.DocumentDecryptor;
import com.tf.common.filter.crypto.OleDocumentDecryptor;
import com.tf.common.framework.context.DocumentContext;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowReaderLoader;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.event.ShowFilterEvent;

import java.util.ArrayList;
import java.util.HashMap;

import juvu.awt.Dimension;

/**
 * One opened presentation as the viewer sees it: the ShowDoc being read, the file it comes from and
 * its load state. Reading starts with {@link #notifyImported()}, which runs a ShowOpenTask; the
 * reader's events become states (the event type: 3 once the first slides are in, 5 when reading has
 * ended, -1 on a failure), which the state listeners receive. Slides are addressed by their position;
 * getSlideId/getSlideIndex convert between positions and slide ids.
 */
public class SlideDocument {

	public ShowDoc showDoc;
	public final DocumentSession documentSession;
	public final String filePath;
	/** The path a PathOpenTask is working on, null otherwise. */
	public String path;
	public final boolean isNewFile;
	public final boolean isTemplateFile;
	public int loadState;
	/** Why reading failed (state -1), or null. */
	public Throwable loadError;
	public com.fenvidor.android.common.concurrent.ExportTaskBase saveTask;
	public Object saveOptions;
	private final ShowActivity activity;
	private final HashMap<String, Object> attributes = new HashMap<String, Object>();
	private final ArrayList<StateChangeListener<Integer>> stateListeners = new ArrayList<StateChangeListener<Integer>>(2);
	/** The task reading the file; the viewer cancels it when it closes. */
	public AsyncTask backgroundTask;

	public SlideDocument(DocumentSession session, String filePath, boolean isNewFile, boolean isTemplateFile,
			ShowActivity activity, ShowDoc showDoc) {
		this.documentSession = session;
		this.filePath = filePath;
		this.isNewFile = isNewFile;
		this.isTemplateFile = isTemplateFile;
		this.activity = activity;
		this.showDoc = showDoc != null ? showDoc : new ShowDoc();
	}

	/**
	 * Starts reading the file (or building a new deck for a new file) on a background task. Called on
	 * the main thread once the importer has set up the session; a second call does nothing.
	 */
	public final void notifyImported() {
		if (backgroundTask != null) {
			return;
		}
		ShowOpenTask openTask = new ShowOpenTask(this);
		backgroundTask = openTask;
		openTask.addListener(new AsyncTaskBase<ShowFilterEvent, Object>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onProgressUpdate(ShowFilterEvent... events) {
				for (ShowFilterEvent event : events) {
					if (event.error != null) {
						loadError = event.error;
						setState(-1, -1);
						if (activity != null) {
							activity.showFilterError(event);
						}
					} else {
						setState(event.type, event.index);
					}
				}
			}

			@Override
			public void onPostExecute(Object result) {
			}

			@Override
			public void onCancelled() {
			}
		});
		openTask.addListener(new LoadStateTask(this));
		openTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				documentSession, filePath, isNewFile && !isTemplateFile, isTemplateFile, activity);
	}

	public final void addStateListener(StateChangeListener<Integer> listener) {
		synchronized (stateListeners) {
			stateListeners.add(listener);
		}
	}

	public final void removeStateListener(StateChangeListener<Integer> listener) {
		synchronized (stateListeners) {
			stateListeners.remove(listener);
		}
	}

	/**
	 * Records the new state and tells the listeners; the slide index rides along as the event's
	 * value (-1 when the state concerns no slide).
	 */
	public final void setState(int state, int slideIndex) {
		if (showDoc == null) {
			// Released by the viewer's onDestroy: the cancelled read's last state reaches no closed viewer.
			return;
		}
		int old = loadState;
		loadState = state;
		ArrayList<StateChangeListener<Integer>> copy;
		synchronized (stateListeners) {
			copy = new ArrayList<StateChangeListener<Integer>>(stateListeners);
		}
		StateChangeEvent<Integer> e = new StateChangeEvent<Integer>(this, old, state, slideIndex);
		for (StateChangeListener<Integer> l : copy) {
			l.onStateChanged(e);
		}
	}

	/** Whether a save or export of the document is running. */
	public final boolean isExportDraft() {
		return saveTask != null;
	}

	public final boolean isLoaded() {
		return loadState == 5;
	}

	public final int getSlideCount() {
		return showDoc.getSlideCount();
	}

	/** Slides read so far; while loading this grows with each slide the reader adds. */
	public final int getLoadedSlideCount() {
		return showDoc.getSlideCount();
	}

	public final int getLastSlideIndex() {
		return getLoadedSlideCount() - 1;
	}

	public final boolean hasSlide(int index) {
		return index >= 0 && index < getLoadedSlideCount();
	}

	/** The slide at the given position, or null outside the loaded slides. */
	public final Slide getSlide(int index) {
		return hasSlide(index) ? showDoc.getSlideAt(index) : null;
	}

	/** The slide view index of the slide at the given position: the position itself, or -1 outside the loaded slides. */
	public final int getViewIndex(int index) {
		// The slide views and pictures are keyed by slide id.
		return getSlideId(index);
	}

	/** The id of the slide at the given position, or -1. */
	public final int getSlideId(int index) {
		Slide slide = getSlide(index);
		return slide != null ? slide.getSlideId() : -1;
	}

	/** The position of the slide with the given id, or -1. */
	public final int getSlideIndex(int slideId) {
		int count = getLoadedSlideCount();
		for (int i = 0; i < count; i++) {
			Slide slide = showDoc.getSlideAt(i);
			if (slide != null && slide.getSlideId() == slideId) {
				return i;
			}
		}
		return -1;
	}

	/** The page size in pixels (the page setup's twips as the shapes are drawn), scaled. */
	public final Dimension getSlideSize(float scale) {
		Dimension size = showDoc.getPageSetup()._paperSize;
		return new Dimension(Math.round(ShowUtils.twipsToPx(size.width) * scale), Math.round(ShowUtils.twipsToPx(size.height) * scale));
	}

	public final boolean getBoolean(String key, boolean defaultValue) {
		Object value = attributes.get(key);
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	public final void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	/**
	 * Reads the file into showDoc on the calling thread, for callers without a viewer (the office
	 * service). An encrypted file (filter errors 1104 and 1004) is opened with the given password;
	 * a wrong or missing one fails with 1012, as in the viewer's open task. Returns the read ShowDoc.
	 */
	public final Object open(String password) throws Exception {
		if (DocumentContext.getContext(showDoc) == null) {
			DocumentContext.createWithSession(showDoc, documentSession);
		}
		DocumentContext.getContext(showDoc).setPassword(password);
		RoBinary binary = documentSession.getBinary();
		try {
			ShowReaderLoader.createReader(binary, documentSession).read(binary, showDoc);
		} catch (ShowFilterException e) {
			if (e.errorCode != 1104 && e.errorCode != 1004) {
				throw e;
			}
			DocumentDecryptor handler = new OleDocumentDecryptor(binary, documentSession, e.errorCode == 1004);
			if (password == null || !handler.open(password)) {
				throw new ShowFilterException(1012);
			}
			binary = handler.isStreamEncrypted(2) ? binary : handler.decryptPackage();
			documentSession.setAttribute("session.binary", binary);
			ShowReaderLoader.createReader(binary, documentSession).read(binary, showDoc);
		}
		return showDoc;
	}
}
