package com.fenvidor.android.common.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.sdk.office.aidl.BitmapProvider;
import com.samsung.android.sdk.office.aidl.SofficeDocumentStub;
import com.samsung.android.sdk.office.aidl.StatusListener;
import com.samsung.android.sdk.office.aidl.StatusListenerProxy;
import com.samsung.android.sdk.office.support.DocumentAsyncTask;
import com.samsung.android.sdk.office.support.OfficeTask;
import com.samsung.android.sdk.office.support.TaskManager;

import java.io.File;
import java.util.ArrayList;

public final class SofficeDocumentManager extends SofficeDocumentStub {
	private Context context;
	private DocumentCore engine;
	private StatusListener statusListener;
	private BitmapProvider statusCallback;
	private TaskManager taskManager;
	private boolean progressEnabled = false;
	private int defaultPageCount = -1;
	private boolean documentOpened = false;
	private int width;
	private int height;

	/**
	 * Constructor
	 */
	public SofficeDocumentManager(Context context, DocumentCore engine) {
		attachInterface(this, "com.samsung.android.sdk.office.aidl.SofficeDocumentInterface");

		Log.e("SofficeSDK21Manager", " SofficeSDK21Manager : context = " + context);
		this.context = context;
		this.engine = engine;

		taskManager = new TaskManager();
		taskManager.tasks = new ArrayList<>();
	}

	/**
	 * get the total page count
	 *
	 * @return the default page count while no document is open, otherwise 0 or the total page count
	 */
	@Override
	public int getSheetCount() {
		synchronized (this) {
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: getTotalPageCount ");
			if (!documentOpened) {
				return defaultPageCount;
			} else {
				return engine == null ? 0 : engine.getTotalPageNum();
			}
		}
	}

	/**
	 * get count of sheets
	 *
	 * @return 0 or count of sheets
	 */
	@Override
	public int getPageCount() {
		synchronized (this) {
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: getSheetCount ");
			if (documentOpened)
				return engine == null ? 0 : engine.getSheetCount();
			else
				return 0;
		}
	}

	/**
	 * get a sheet name by index
	 *
	 * @param pIndex the sheet index
	 * @return the name of this sheet
	 */
	@Override
	public String getSheetName(int pIndex) {
		synchronized (this) {
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: getSheetName ");
			if (documentOpened) {
				return engine != null ? engine.getSheetNameWithIndex(pIndex) : null;
			}
			return null;
		}
	}

	/**
	 * get the slide note of a page by index
	 *
	 * @param pIndex the page index
	 * @return the slide note string of this page
	 */
	@Override
	public String getSheetPageName(int pIndex) {
		synchronized (this) {
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: getSlideNoteString ");
			if (documentOpened) {
				return engine != null ? this.engine.getSlideNoteString(pIndex) : null;
			}

			return null;
		}
	}

	/**
	 * Creates a new document with the specified page width, height and page count.
	 *
	 * @param width width of the page
	 * @param height height of the page
	 * @param index page count
	 */
	@Override
	public void resizePage(int width, int height, int index) throws RemoteException {
		synchronized (this) {
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: createNew ");
			defaultPageCount = index;
			this.width = width;
			this.height = height;

			documentOpened = false;
			if (engine != null) {
				engine.initialize(progressEnabled);
			}

			if (engine == null) {
				if (statusListener != null)
					((StatusListenerProxy) statusListener).onDocumentCreated(-1);
				return;
			}

			if (OfficeBaseService.isCreateSupportedDocument(engine.getDocumentType()) == false) {
				// the document type does not support creating a new document
				defaultPageCount = -1;

				if (statusListener != null)
					((StatusListenerProxy) statusListener).onDocumentCreated(-31);
				return;
			}

			// task type 2: create
			OfficeTask task =
					new OfficeTask(2, engine, taskManager, statusListener);
			task.progress = width;
			task.state = height;
			task.width = index;

			taskManager.executeTask(new DocumentAsyncTask(), task);
		}
	}

	/**
	 * insert an image by index, bitmap or filepath
	 *
	 * @param index the page index
	 * @param image the image bitmap, used when no path is given
	 * @param imagePath the image's filePath
	 */
	@Override
	public void insertImage(int index, Bitmap image, String imagePath) throws RemoteException {
		synchronized (this) {
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: insertImage ");

			if ((engine != null) && (documentOpened == false)
					&& (OfficeBaseService.isCreateSupportedDocument(engine.getDocumentType()) == false)) {
				if (statusListener != null) {
					((StatusListenerProxy) statusListener).onImageInserted(-1, index);
				}
				return;
			}

			if (documentOpened || defaultPageCount <= 0) {
				// without resizePage(..), images can't be inserted
				if (statusListener != null) {
					((StatusListenerProxy) statusListener).onImageInserted(-72, index);
				}
				return;
			}
			if ((image == null) && (imagePath == null)) {
				if (statusListener != null) {
					((StatusListenerProxy) statusListener).onImageInserted(-70, index);
				}
				return;
			}

			String tempImagePath = "";
			if ((image != null) && (imagePath == null))
				tempImagePath = ServiceImageUtil.makeTemporaryBitmapToImageFile(image);

			if (imagePath == null) {
				imagePath = tempImagePath;
			}

			File file = new File(imagePath);
			if (!file.exists()) {
				if (statusListener != null) {
					((StatusListenerProxy) statusListener).onImageInserted(-70, index);
				}
				return;
			}

			if (file.length() <= 0) {
				if (statusListener != null) {
					((StatusListenerProxy) statusListener).onImageInserted(-71, index);
				}
				return;
			}

			if (OfficeBaseService.checkSupportedImageType(imagePath) == false) {
				if (statusListener != null) {
					((StatusListenerProxy) statusListener).onImageInserted(-73, index);
				}
				return;
			}

			// Exception process : document is opened or document is null
			if ((engine == null) || (documentOpened == true)) {
				if (statusListener != null) {
					((StatusListenerProxy) statusListener).onImageInserted(-1, index);
				}
				return;
			}

			// task type 3: insert image
			OfficeTask task =
					new OfficeTask(3, engine, taskManager, statusListener);
			task.height = index;
			task.width = defaultPageCount;
			task.filePath = imagePath;
			task.thumbnail = image;

			taskManager.executeTask(new DocumentAsyncTask(), task);
		}
	}

	/**
	 * renders the page of document in the background
	 *
	 * @param pageIndex page index
	 * @param width width of document
	 * @param height height of document
	 * @param imageFilePath the image's filePath
	 */
	@Override
	public void renderPage(int pageIndex, int width, int height , String imageFilePath ,int surfaceColor , int resultLengthForbidCall , boolean annotationsRender) throws RemoteException {
		synchronized (this) {
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: extractPage ");

			if (engine == null) {
				// Exception process : document is null
				if (statusListener != null) {
					((StatusListenerProxy) statusListener).onPageExtracted(-1, pageIndex, null, null, null, -1, -1);
				}
				return;
			}

			if ((long) width * height > 9216000) {
				// width, height exceeded
				if (statusListener != null) {
					((StatusListenerProxy) statusListener).onPageExtracted(-42, pageIndex, null, null, null, -1, -1);
				}
				return;
			}

			// task type 1: render page
			OfficeTask task =
					new OfficeTask(1, engine, taskManager, statusListener);
			task.height = pageIndex;
			task.progress = width;
			task.state = height;
			task.filePath = imageFilePath;
			task.type = surfaceColor;
			task.count = resultLengthForbidCall;

			if (FilePathUtil.canWritePath(imageFilePath) == false)
				task.cancelled = false;
			else
				task.cancelled = annotationsRender;

			taskManager.executeTask(new DocumentAsyncTask(), task);
		}
	}

	/**
	 * set a status listener
	 *
	 * @param pStatusListener set listener
	 */
	@Override
	public void setStatusListener(StatusListener pStatusListener) {
		synchronized (this) {
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: setStatusListener ");
			statusListener = pStatusListener;
		}
	}

	/**
	 * Save the document with the specified name.
	 *
	 * @param documentPath new document path to save
	 */
	@Override
	public void saveDocument(String documentPath) throws RemoteException {
		synchronized (this) {
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: save ");
			if ((engine == null) || (documentOpened == true)) {
				if (statusListener != null) {
					((StatusListenerProxy) statusListener).onDocumentSaved(-1);
				}
				return;
			}

			if (OfficeBaseService.isCreateSupportedDocument(engine.getDocumentType()) == false) {
				// the document type does not support saving a created document
				if (statusListener != null) {
					((StatusListenerProxy) statusListener).onDocumentSaved(-1);
				}
				return;
			}

			// task type 4: save
			OfficeTask task =
					new OfficeTask(4, engine, taskManager, statusListener);
			task.filePath = documentPath;

			taskManager.executeTask(new DocumentAsyncTask(), task);
		}
	}

	/**
	 * Opens a document by the specified path.
	 *
	 * @param documentPath
	 *            document path to be opened
	 */
	@Override
	public void openDocument(String documentPath, int pageIndex, int assignLeft, float theta, String docPassword, long availableMemory) throws RemoteException {
		synchronized (this) {
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: open : max = " + availableMemory);
			progressEnabled = (availableMemory == 0) ? false : true;
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 2");
			if (engine != null) {
				Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 2.1");
				engine.initialize(progressEnabled);
			}

			if (progressEnabled) {
				File file = new File(documentPath);
				if (file.length() > availableMemory) {
					if (statusListener != null) {
						Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 2.3");
						((StatusListenerProxy) statusListener).onDocumentOpened(-13);
					}
					return;
				}
			}
			if (engine != null) {
				Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 3");
				// task type 0: open
				OfficeTask task =
						new OfficeTask(0, engine, taskManager, statusListener);
				task.filePath = documentPath;
				task.progress = pageIndex;
				task.state = assignLeft;
				task.scale = theta;
				task.fileName = docPassword;
				task.size = availableMemory;

				taskManager.executeTask(new DocumentAsyncTask(), task);
			} else {
				if (statusListener != null) {
					Log.e("SofficeSDK21Manager", " SofficeSDK21Manager:open -- 4");
					((StatusListenerProxy) statusListener).onDocumentOpened(-1);
				}
			}
			documentOpened = true;
		}
	}

	/**
	 * Close the document.
	 */
	@Override
	public void closeDocument() throws RemoteException {
		synchronized (this) {
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: close ");
			if (engine != null) {
				// task type 5: close
				OfficeTask task =
						new OfficeTask(5, engine, taskManager, statusListener);
				taskManager.executeTask(new DocumentAsyncTask(), task);

			} else {
				if (statusListener != null) {
					StatusListenerProxy listener = (StatusListenerProxy) statusListener;
					listener.onDocumentClosed(-1);
				}
			}

			defaultPageCount = -1;
			documentOpened = false;
		}
	}

	/**
	 * Cancels the operation that is currently in progress.
	 *
	 */

	@Override
	public boolean isDocumentOpen() {
		synchronized (this) {
			Log.e("SofficeSDK21Manager", " SofficeSDK21Manager: cancel ");
			boolean cancelRequested = false;
			documentOpened = false;
			if (taskManager != null) {
				Log.w("TaskManager", " cancelAll() ");
				cancelRequested = true;
				try {
					for (DocumentAsyncTask documentAsyncTask : taskManager.tasks) {
						Log.w("TaskManager", " cancelAll() task = " + documentAsyncTask);
						documentAsyncTask.cancel(true);
					}
				} catch (Exception e) {
				}
			}

			return cancelRequested;
		}
	}
}
