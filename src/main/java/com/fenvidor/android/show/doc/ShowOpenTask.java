/*
 * doInBackground wraps openInBackground, which unpacks a session, path, restore flag, template
 * flag and context from the arguments. It either builds a blank presentation from a default master
 * and layouts or calls openDocument to read the file. openDocument reads through readDocument. On
 * the two error codes treated as password protection it calls decryptBinary, which may block the
 * worker on a password dialog shown on the UI thread until the dialog's dismiss listener notifies
 * the task. In both paths the document being filled is callback.showDoc, and reader filter events
 * are forwarded to publishProgress.
 */
package com.fenvidor.android.show.doc;

import android.content.Context;
import android.content.DialogInterface;

import com.tf.base.measure.TimeChecker;
import com.tf.common.filter.crypto.DocumentDecryptor;
import com.tf.common.filter.crypto.OleDocumentDecryptor;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentNameGenerator;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.filter.ShowDefaults;
import com.tf.common.util.ContentFormatDetector;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowFormat;
import com.tf.show.filter.ShowReader;
import com.tf.show.filter.ShowReaderLoader;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.filter.event.ShowFilterListener;
import com.tf.show.util.SlideCopier;
import com.fenvidor.android.common.app.TFActivity;
import com.fenvidor.android.common.concurrent.ExportTaskBase;
import com.fenvidor.android.common.dialog.PasswordDialog;
import com.fenvidor.android.common.util.PerformanceTracker;
import com.fenvidor.android.show.DebugLog;
import com.fenvidor.android.show.ShowActivity;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;

/**
 * Loads a presentation on a background thread and reports progress as ShowFilterEvent values. It
 * either builds a new document from defaults or reads a file. The context comes from the task
 * arguments and is cast to ShowActivity or TFActivity wherever it is used.
 */
public class ShowOpenTask extends ExportTaskBase {
	/**
	 * Set from the fifth task argument. It is cast to ShowActivity or TFActivity for error
	 * display, the tracker and the password dialog.
	 */
	private Context context;
	/**
	 * The document being loaded. It is taken from callback.showDoc at the start of either open
	 * path, and readDocument and decryptBinary use it to find the session and document context.
	 */
	private ShowDoc document;
	SlideDocument callback;
	/**
	 * Set by markCancelled from the dialog's cancel listener. While it is set, the dismiss
	 * listener neither stores a password nor wakes the waiting worker.
	 */
	private boolean cancelled;
	/**
	 * Password used for decryption: the fixed built-in one, the one stored on the document
	 * context, or the dialog's last input. Whether it is set also changes how doInBackground
	 * reports filter errors.
	 */
	private String password;

	public ShowOpenTask(SlideDocument callback) {
		super();
		this.callback = callback;
	}

	/**
	 * Any throwable from loading becomes the result. A loaded document emits event 9 and is
	 * returned. A ShowFilterException is shown through the activity's showFilterError instead of
	 * being published, and other throwables are published as events; both of these cases return
	 * null.
	 */
	@Override
	public Object doInBackground(Object[] args) {

		Object result;
		try {
			result = openInBackground(args);
		} catch (Throwable e) {
			result = e;
		}

		if (result instanceof ShowDoc) {
			publishProgress(new ShowFilterEvent[]{new ShowFilterEvent(9, null)});
			return (ShowDoc) result;
		} else if (result instanceof ShowFilterException) {

			ShowFilterException exception = (ShowFilterException) result;
			// Error 1012, set when decryption produced no binary, is shown unchanged. Any other
			// filter error raised after a password was set is shown with code 1006.
			if (exception.errorCode == 1012) {
				((ShowActivity) context).showFilterError(new ShowFilterEvent(exception));
			} else {
				if (password != null) {
					exception.errorCode = 1006;
					((ShowActivity) context).showFilterError(new ShowFilterEvent(exception));
				} else {
					((ShowActivity) context).showFilterError(new ShowFilterEvent(exception));
				}
			}
		} else if (result instanceof Throwable) {
			publishProgress(new ShowFilterEvent[]{new ShowFilterEvent((Throwable) result)});
		}

		return null;
	}

	/**
	 * Reads the file at path into callback.showDoc and records its import filter on the document
	 * context. A missing file still gets its generated document name and file path set on the
	 * context before FileNotFoundException is thrown.
	 */
	private ShowDoc openDocument(DocumentSession session, String path, boolean isNewFromTemplate) throws Exception {
		long startTime = 0;

		if (session == null) {
			throw new NullPointerException("DocumentSession is null");
		}

		PerformanceTracker.startLoadingTimer();
		com.tf.base.DebugLog.logTagged("OpenTask", "#open ::  " + path);
		DebugLog.checkTime(" open !!! ");

		startTime = System.currentTimeMillis();
		document = callback.showDoc;

		DocumentContext context = DocumentContext.getContext(document);

		((TFActivity) this.context).tracker.beginModule(document);

		// Both the new-file flag and the template flag follow isNewFromTemplate.
		context.setNewFile(isNewFromTemplate);
		context.setTemplateFile(isNewFromTemplate);

		File file = new File(path);
		if (!file.exists()) {
			callback.showDoc = document;
			context.setDocumentName(DocumentNameGenerator.getInstance().generateName(3, path));
			context.setFilePath(path);
			throw new FileNotFoundException();
		}

		RoBinary binary = session.getBinary();

		DebugLog.checkTime(" readDocument start !!! ");
		try {
			readDocument(binary);
		} catch (Exception e) {
			// handled becomes true only if the second read, on the decrypted binary, succeeds. If
			// that read throws, the exception is only printed and the original error e is
			// rethrown. Codes 1104 and 1004 map to PPTX and PPT for decryption. In SDK mode the
			// error is shown and replaced by 1004 instead.
			boolean handled = false;
			// detect password protected file
			if (e instanceof ShowFilterException) {
				int errorCode = ((ShowFilterException) e).errorCode;
				if (errorCode == 1104 || errorCode == 1004) {
					if (((ShowActivity) this.context).isSDKMode()) {
						((ShowActivity) this.context).showFilterError(new ShowFilterEvent(
								new ShowFilterException(1004)));
						e = new ShowFilterException(1004);
					} else {
						// decrypt the doc
						ShowFormat format = null;
						if (errorCode == 1104) {
							format = ShowFormat.PPTX;
						} else if (errorCode == 1004) {
							format = ShowFormat.PPT;
						}
						// binary is replaced here, so the import filter computed after the try
						// block comes from the decrypted binary when decryption worked.
						binary = decryptBinary(format);
						if (binary != null) {
							try {
								// The import filter the importer took from the encrypted container is
								// set from the decrypted binary before reading, since the text filter
								// picked by it runs on a progress event of the read.
								context.setImportFilter(ShowFormat.getFileTypeCode(path, session, binary));
								readDocument(binary);
								handled = true;
								session.setAttribute("session.binary", binary);
								// The format is then detected on the decrypted binary, as ShowFormat
								// does for a binary that is not the session's (the session's own
								// detection saw the encrypted container).
								session.setAttribute("session.decrypted.detector", new ContentFormatDetector(binary));
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						} else {
							// decryptBinary returned null, so the error thrown becomes 1012.
							e = new ShowFilterException(1012);
						}
					}
				}
			}
			if (!handled) {
				throw e;
			}
		}

		// startTime now holds the elapsed load time in milliseconds.
		startTime = System.currentTimeMillis() - startTime;
		com.tf.base.DebugLog.logTagged("OpenTask", "#taken time to load completely ::  " + startTime);

		// This uses the binary that was actually read, which after decryption is the decrypted
		// one.
		int importFilter = ShowFormat.getFileTypeCode(path, session, binary);
		context.setImportFilter(importFilter);

		context.setClipboardEnabled(true);

		PerformanceTracker.reportLoadingTime(this.context);

		return document;
	}

	/**
	 * Creates a reader for the binary using the document's session and forwards its begin and end
	 * events to publishProgress while reading. The listener is detached even when read throws. The
	 * reader's model then replaces miscSettings; a failure there is printed and ignored, leaving
	 * the previous settings.
	 */
	private void readDocument(RoBinary binary) throws ShowFilterException,
			ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		ShowReader reader = ShowReaderLoader.createReader(binary, DocumentContext.getSessionOf(document));
		if (com.tf.base.DebugLog.isDebugEnabled()) com.tf.base.DebugLog.logTagged("OpenTask", "#reader ::  " + reader);

		ShowFilterListener listener = new ShowFilterListener() {

			@Override
			public void onFilterBegin(ShowFilterEvent filterEvent) {
				publishProgress(new ShowFilterEvent[]{filterEvent});
			}

			@Override
			public void onFilterEnd(ShowFilterEvent filterEvent) {
				publishProgress(new ShowFilterEvent[]{filterEvent});
			}

		};
		reader.addListener(listener);

		try {

			reader.read(binary, document);
		} finally {
			reader.removeListener(listener);
		}

		try {

			document.miscSettings = reader.getModel();

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds ten more layouts built on the default master, each initialized before being added in
	 * the listed order. openInBackground calls this after the first slide is added, so these
	 * layouts follow that slide.
	 */
	private static void addDefaultSlideLayouts(ShowDoc document) {
		Master master = document.getDefaultMaster();
		Slide[] layouts = new Slide[] {
				ShowDefaults.createLayout(SlideLayoutType.TITLE_AND_OBJECT, master),
				ShowDefaults.createLayout(SlideLayoutType.SECTION_HEADER, master),
				ShowDefaults.createLayout(SlideLayoutType.TWO_OBJECTS, master),
				ShowDefaults.createLayout(SlideLayoutType.TWO_TEXT_AND_TWO_OBJECTS, master),
				ShowDefaults.createLayout(SlideLayoutType.TITLE_ONLY, master),
				ShowDefaults.createLayout(SlideLayoutType.BLANK, master),
				ShowDefaults.createLayout(SlideLayoutType.TITLE_OBJECT_AND_CAPTION, master),
				ShowDefaults.createLayout(SlideLayoutType.PICTURE_AND_CAPTION, master),
				ShowDefaults.createLayout(SlideLayoutType.VERTICAL_TEXT, master),
				ShowDefaults.createLayout(SlideLayoutType.VERTICAL_TITLE_AND_TEXT, master),
		};

		for (int i = 0; i < layouts.length; i++) {
			layouts[i].initialize();
			document.addSlide(layouts[i]);
		}
	}

	/**
	 * Reads session, path, restore flag, template flag and context from args[0] to args[4]. A
	 * first argument that is not a DocumentSession becomes null, which openDocument rejects with a
	 * NullPointerException. The blank-document branch publishes events 1, 2, 3, 5 and 6 as it adds
	 * the master, the title layout, the first slide and the extra layouts. Any throwable is
	 * returned rather than thrown.
	 */
	private Object openInBackground(Object[] args) {
		DocumentSession session = null;
		String path = null;
		boolean requiredRestore = false;
		boolean isNewFromTemplate = false;
		if (args.length >= 3) {
			session = (args[0] instanceof DocumentSession) ? (DocumentSession) args[0] : null;
			path = (String) args[1];
			requiredRestore = (Boolean) args[2];
			isNewFromTemplate = (Boolean) args[3];
			context = (Context) args[4];
		}

		Object result;
		try {
			// Only a restore that is not from a template builds the document from defaults. Every
			// other flag combination reads the file.
			if (requiredRestore && !isNewFromTemplate) {
				document = callback.showDoc;

				if (com.tf.base.DebugLog.isDebugEnabled()) {
					TimeChecker.store("INIT_OPEN",
							ShowOpenTask.class.getName() + ".loadDefaultMasterAndLayout-start");
				}
				ShowDefaults.initDocument(document);

				Master master = ShowDefaults.createMaster(document);
				master.initialize();
				document.addSlide(master);

				Slide layout = ShowDefaults.createLayout(SlideLayoutType.TITLE, master);
				layout.initialize();
				document.addSlide(layout);
				if (com.tf.base.DebugLog.isDebugEnabled()) {
					TimeChecker.store("INIT_OPEN",
							ShowOpenTask.class.getName() + ".loadDefaultMasterAndLayout-end");
				}
				((TFActivity) this.context).tracker.beginModule(document);
				publishProgress(new ShowFilterEvent[]{new ShowFilterEvent(1, document)});

				ShowFilterEvent mastersLoaded = new ShowFilterEvent(2, document);
				mastersLoaded.slideCount = 1;
				publishProgress(new ShowFilterEvent[]{mastersLoaded});

				Slide slide = null;
				// The first slide is built from the layout found for the default master. The
				// isLayout check picks a Slide when the found object is a layout and a Layout
				// otherwise. slide stays null when no layout is found.
				Layout layout_at_0 = document.findLayoutByMaster(document.getDefaultMaster());

				if (layout_at_0 != null) {
					slide = (layout_at_0.isLayout() ? new Slide() : new Layout());
					SlideCopier.initSlide(slide, document, layout_at_0);
				}
				document.addSlide(slide);
				publishProgress(new ShowFilterEvent[]{new ShowFilterEvent(3, document)});

				// The slide-added event carries index 0 and the document's current slide count.
				ShowFilterEvent slideAdded = new ShowFilterEvent(5, slide, 0);
				slideAdded.slideCount = document.getSlideCount();
				publishProgress(new ShowFilterEvent[]{slideAdded});

				addDefaultSlideLayouts(document);

				ShowFilterEvent extraLayoutsLoaded = new ShowFilterEvent(6, document);
				extraLayoutsLoaded.slideCount = document.getSlideCount();
				publishProgress(new ShowFilterEvent[]{extraLayoutsLoaded});

				// A fresh DocumentProperties takes the place of the reader model that readDocument
				// supplies on the file path.
				document.miscSettings = new DocumentProperties();
				result = document;
			} else {
				result = openDocument(session, path, isNewFromTemplate);
			}
		} catch (Throwable e) {
			result = e;
		}
		return result;
	}

	/**
	 * Builds an OleDocumentDecryptor for the session binary. PPTX gets the plain constructor. PPT
	 * gets the extra flag, must have encryption info (otherwise the source is released and 1006 is
	 * thrown), and is first tried with a fixed built-in password. Any other format leaves the
	 * handler null, so null is returned.
	 */
	private RoBinary decryptBinary(ShowFormat format)
			throws ShowFilterException {
		DocumentSession session = DocumentContext.getSessionOf(document);
		DocumentContext documentContext = DocumentContext.getContext(document);
		final RoBinary source = session.getBinary();
		boolean passwordProtected = false;
		DocumentDecryptor handler = null;
		if (format == ShowFormat.PPTX) {
			handler = new OleDocumentDecryptor(source, session);
		} else if (format == ShowFormat.PPT) {
			handler = new OleDocumentDecryptor(source, session, true);
			if (!handler.hasEncryptionInfo()) {
				source.release();
				throw new ShowFilterException(1006);
			}
			if (handler.open("/01Hannes Ruescher/01")) {
				password = "/01Hannes Ruescher/01";
				passwordProtected = true;
			}
		}
		// When the built-in password did not open the file, the password stored on the document
		// context is used. If there is none, a PasswordDialog is shown on the UI thread and this
		// worker waits on the task's monitor.
		if (!passwordProtected) {
			password = documentContext.getPassword();
			final ShowActivity activity = (ShowActivity) context;
			if (password == null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PasswordDialog dialog = new PasswordDialog(activity);
						dialog.setPasswordMode(true);
						dialog.setCancelable(true);
						dialog.setOnCancelListener(new CancelFinishListener(ShowOpenTask.this));
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if (!cancelled) {
									PasswordDialog pd = (PasswordDialog) dialog;
									// The password is stored before notify, so the worker sees it
									// when it wakes. notify runs while holding the task's monitor,
									// the same one the worker waits on.
									setPassword(pd.getLastInput());
									synchronized (ShowOpenTask.this) {
										ShowOpenTask.this.notify();
									}
								}
							}
						});
						dialog.show();
					}
				});
				// block until the password dialog has been dismissed
				synchronized (this) {
					try {
						// The worker resumes on the dismiss listener's notify. An
						// InterruptedException is printed, and the method continues with whatever
						// password is currently set.
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The chosen password, possibly null, is stored on the document context, so a later
		// decryptBinary call uses it instead of prompting again.
		documentContext.setPassword(password);
		try {
			// Once the handler opens, a package whose stream 2 is not encrypted is decrypted into
			// a new binary and the source is released; otherwise the source itself is returned. A
			// failed open or any throwable releases the source and returns null.
			if (passwordProtected || (handler != null && handler.open(password))) {
				if (!handler.isStreamEncrypted(2)) {
					RoBinary decrypted = handler.decryptPackage();
					source.release();
					return decrypted;
				} else {
					return source;
				}
			} else {
				source.release();
				return null;
			}
		} catch (Throwable ex) {
			source.release();
			return null;
		}
	}

	/**
	 * Sets cancelled to true and returns true for any argument. CancelFinishListener calls it
	 * before finishing the activity.
	 */
	public boolean markCancelled(boolean flag) {
		cancelled = true;
		return true;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Called by the dismiss listener to store the dialog input for decryptBinary, and returns the
	 * same value.
	 */
	public String setPassword(String password) {
		this.password = password;
		return password;
	}
}
