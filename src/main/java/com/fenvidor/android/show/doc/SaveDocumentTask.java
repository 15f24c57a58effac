/*
 * Saves a ShowDoc to a path on a background thread. doInBackground takes the document, the target
 * path and a backup flag. It optionally copies the existing file to a .bak sibling, prepares a
 * session temp file and a writer for the path's format, and moves the temp file over the target
 * only when no exception was recorded. DRM files also have the temp file passed to DrmManager
 * together with a source file. The onFinished runnable is posted to the UI thread of the context,
 * which must be an Activity, and failures are published as a ShowFilterEvent.
 */
package com.fenvidor.android.show.doc;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.UserProfile;
import com.tf.io.XFile;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFormat;
import com.tf.show.filter.ShowWriterFactory;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.util.DocumentPropertiesUpdater;
import com.fenvidor.android.common.concurrent.ExportTaskBase;
import com.tf.common.drm.DrmManager;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveDocumentTask extends ExportTaskBase {
	private DocumentSession session;
	private Runnable onFinished;
	private Context context;
	private SlideDocument callback;

	public SaveDocumentTask(DocumentSession session, Runnable onFinished, Context context, SlideDocument callback) {
		super();
		this.session = session;
		this.onFinished = onFinished;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final Object doInBackground(Object[] args) {
		ShowDoc document = null;
		Object error = null;
		String path = null;
		boolean useBackup = true;

		// Arguments are read only when more than two are given and the first is a ShowDoc.
		// Otherwise the document stays null and the else branch records an
		// IllegalArgumentException. The backup flag defaults to true.
		if (args.length > 2 && args[0] instanceof ShowDoc) {
			document = (ShowDoc) args[0];

			if (args[1] instanceof String) {
				path = (String) args[1];
			}

			if (args[2] instanceof Boolean) {
				useBackup = ((Boolean) args[2]).booleanValue();
			}
		}

		if (document != null && path != null) {

			boolean isDRMFile = false;
			if (callback != null) {
				isDRMFile = callback.getBoolean("drm_file", false);
			}

			// Document properties are refreshed only for files not flagged as DRM.
			if (isDRMFile == false) {
				DocumentPropertiesUpdater.updateProperties(document, true);
			}

			// The last author is taken from the user profile only when the document was modified
			// and a profile instance exists.
			if (DocumentContext.getContext(document).isModified()) {
				UserProfile up = UserProfile.getInstance();
				if (up != null) {
					String userName = up.getUserName();
					document.miscSettings.setLastAuthor(userName);
				}
			}

			File file = new File(path);
			File backup = null;

			if (useBackup && file.exists()) {
				try {
					// The backup name inserts .bak before the last dot: deck.pptx gives
					// deck.bak.pptx, and a path without a dot simply gets .bak appended.
					int index = path.lastIndexOf(".");
					String backupPath = index >= 0 ? path.substring(0, index) + ".bak"
							+ path.substring(index) : path + ".bak";

					backup = new File(backupPath);

					StorageFileUtils.copyFile(file, backup);

					backup.setLastModified(System.currentTimeMillis());
				} catch (IOException e) {
					e.printStackTrace();

					// A failed backup copy ends the save with null before anything is written and
					// without running onFinished.
					return null;
				}
			}

			File tempFile = session.createTempFile("exampleco", null);

			FileOutputStream out = null;
			try {
				out = new FileOutputStream(tempFile);

				int importFilter = ShowFormat.getFileTypeCodeByExtension(path);
				ShowWriterFactory.createWriter(document, session, importFilter);

				// Integer 0 marks success. A stored exception instead decides both whether the
				// move happens and what is returned.
				error = 0;
			} catch (Exception e) {
				error = e;
			} finally {

				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// For DRM files the temp file is copied by DrmManager with backup as the other file.
			// When no backup was made, the session's recorded file path is used, or failing that
			// the canonical path of the session binary's source file.
			if (isDRMFile) {
				// without a backup, the session's original file is the source for re-encryption
				if (backup == null) {
					Object source = session.getAttribute("session.filepath");

					if (source != null) {
						backup = new File((String) source);

						System.out.println(">> get DRM source path : " + source);
					} else {
						backup = new File(getSourcePath(session));
					}
				}

				DrmManager.getInstance().copyFile(tempFile, backup);
			}

			try {
				// The target is replaced only on success, and the session's file path is updated
				// to its canonical path, which a later DRM save without backup reads back.
				if (!(error instanceof Throwable)) {
					StorageFileUtils.moveFile(tempFile, file);
					session.setAttribute("session.filepath", file.getCanonicalPath());
				}
			} catch (IOException e1) {
				error = new IllegalArgumentException("Document and file path should be specified.");
			}
		} else {
			error = new IllegalArgumentException("Document and file path should be specified.");
		}

		if (onFinished != null) {
			((Activity) context).runOnUiThread(onFinished);
		}

		// Success returns 0. An error is published as a ShowFilterEvent and null is returned.
		if (error instanceof Integer) {
			return (Integer) error;
		} else if (error instanceof Throwable) {
			publishProgress(new ShowFilterEvent[]{new ShowFilterEvent((Throwable) error)});
		}

		return null;
	}

	/**
	 * Turns the session binary's source file into a file URI, decodes it back to a path and
	 * canonicalizes it. The cast requires the binary to be a FileRoBinary, and an IOException
	 * yields null.
	 */
	private static String getSourcePath(DocumentSession session) {

		FileRoBinary stream = (FileRoBinary) session.getBinary();

		XFile sourcefile = new XFile(Uri.decode(Uri.fromFile(stream.srcFile).toString()));

		String canonicalPath;
		try {
			canonicalPath = sourcefile.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
			canonicalPath = null;
		}

		return canonicalPath;
	}
}
