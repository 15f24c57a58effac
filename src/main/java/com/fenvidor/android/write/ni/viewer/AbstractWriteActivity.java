package com.fenvidor.android.write.ni.viewer;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysafen.clientlib.NetfficeConnect;
import com.tf.base.DebugLog;
import com.tf.base.FeatureFlags;
import com.tf.common.api.ApiBase;
import com.tf.common.awt.GraphicsToolkit;
import com.tf.common.font.AndroidFontExtracter;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.ApplicationContext;
import com.tf.common.framework.context.ContextData;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.util.DocumentUtil;
import com.tf.ni.Bounds;
import com.tf.ni.NativeInterface;
import com.tf.ni.Position;
import com.fenvidor.android.common.app.ActionBarVisibilityController;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.app.ActionState;
import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.common.app.Marker;
import com.fenvidor.android.common.app.ThumbnailProvider;
import com.fenvidor.android.common.document.DrmDocumentStatus;
import com.fenvidor.android.common.font.InitializeFontActivity;
import com.fenvidor.android.common.helper.AbstractActivityHelper;
import com.fenvidor.android.common.helper.HelperProvider;
import com.fenvidor.android.common.helper.SBeamModeObserver;
import com.fenvidor.android.common.helper.SBeamUrisCallback;
import com.fenvidor.android.common.helper.SbeamHelper;
import com.fenvidor.android.common.sensor.RearGestureDetector;
import com.fenvidor.android.common.spopup.SpopupActionHandler;
import com.fenvidor.android.common.util.ActionUtils;
import com.fenvidor.android.common.util.CustomToast;
import com.fenvidor.android.common.util.DeviceModelChecker;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.util.KeyboardUtils;
import com.fenvidor.android.common.util.MediaScanner;
import com.fenvidor.android.common.util.MediaTarget;
import com.fenvidor.android.common.util.ProductUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.common.util.ThumbnailUtils;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.common.widget.IActionbarManager;
import com.fenvidor.android.common.widget.OnPrepareOptionsMenuListener;
import com.fenvidor.android.common.widget.actionbar.ActivityDestroyChecker;
import com.fenvidor.android.sdk.receiver.OfficeSDKBroadCastUtil;
import com.fenvidor.android.scribblepad.PathMarker;
import com.fenvidor.android.write.ni.ActionModeChangeListener;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteEventHandler;
import com.fenvidor.android.write.ni.WriteFilterListener;
import com.fenvidor.android.write.ni.WriteInterface;
import com.fenvidor.android.write.ni.action.IWriteActionManager;
import com.fenvidor.android.write.ni.action.TtsHelper;
import com.fenvidor.android.write.ni.ui.IDocPassword;
import com.fenvidor.android.write.ni.ui.IWriteContextMenuHandler;
import com.fenvidor.android.write.ni.ui.IWriteStatusManager;
import com.fenvidor.android.write.ni.ui.IWriteUIManager;
import com.fenvidor.android.write.ni.ui.PasswordDialog;
import com.fenvidor.android.write.ni.ui.SelectionHandler;
import com.fenvidor.android.write.ni.util.WriteMaintainEncodingUtils;
import com.fenvidor.android.write.ni.util.WriteMemoryMonitor;
import com.fenvidor.android.write.ni.view.WritePreviewView;
import com.fenvidor.android.write.ni.view.WriteScrollView;
import com.fenvidor.android.write.ni.view.WriteView;
import com.fenvidor.android.write.ni.widget.ViewerShapeSelectionHandler;
import com.fenvidor.android.write.ni.widget.WriteTextEncodingDialog;
import com.fenvidor.android.write.ni.widget.WriteViewerShapeSelectionHandler;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.FileRoBinary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Subclasses supply the UI, action, status and event managers, the action performer, the menu id
 * and preferences. createWriteAcionManager and createUIManager are called from onCreate, while
 * createWriteStatusManager and createEventHandler are first called from onResume, so those two
 * objects are null until the first resume.
 */
public abstract class AbstractWriteActivity extends ActionFrameWorkActivity implements ApiBase, ThumbnailProvider, SBeamUrisCallback, RearGestureDetector.OnFlingListener,
		OnPrepareOptionsMenuListener, WriteDocument, WriteMemoryMonitor.MemoryMonitorListener {
	/**
	 * MIME type handed to SbeamHelper when it is created in onCreate on Samsung devices.
	 */
	private static final String TFM_MIMETYPE_FOR_SBEAM = "text/DirectSharePolarisViewer";
	private static final String TAG = "AbstractWriteActivity";
	private static final boolean DEBUG = false;

	/**
	 * Values stored in mStatus. onFilterStarted sets 2 while a document loads and 1 while it
	 * saves, onLayoutStarted sets 3, and the filter and layout end callbacks reset it to 1.
	 * onPause and onLowNativeMemory read it to decide whether to close the document or only stop
	 * background work.
	 */
	protected static final int STATE_NONE = 0;
	protected static final int STATE_DEFAULT = 1;
	protected static final int STATE_FILTERING = 2;
	protected static final int STATE_LAYOUTING = 3;

	/**
	 * Static, so every instance in the process reads and writes the same keyboard-visible flag
	 * through isShowingKeyboard and setShowingKeyboard.
	 */
	protected static boolean mShowingKeyboard;

	/**
	 * Values for mActivationStatus. onResume moves 0 to 2, and a result for request 9999065 in
	 * onActivityResult also sets 2.
	 */
	public static final int ACTIVATION_NEEDED = 0;
	public static final int ACTIVATION_WAITING = 1;
	public static final int ACTIVATION_PASSED = 2;

	/**
	 * What onSizeChanged sends with a 400 ms delay. It removes any pending copy first, so a burst
	 * of size changes produces one message, which AbstractWriteActivity$MessageCallback handles.
	 */
	public static final int MESSAGE_ON_SIZE_CHANGED = 218742;

	/**
	 * Static and set by the first initContentView in the process, so initStatically runs once per
	 * process rather than once per activity.
	 */
	public static boolean init;
	/**
	 * Dialog ids handled by onCreateDialog. Each builder is created on the first request and
	 * reused afterwards.
	 */
	public static final int DIALOG_ZOOM_LIST = 257;
	public static final int DIALOG_GOTO = 258;

	/**
	 * Thumbnails are always this many pixels wide. Their height follows the first page's aspect
	 * ratio.
	 */
	private static final int DEFAULT_THUMBNAIL_WIDTH = 400;

	/**
	 * Static: true once the engine has loaded in initDelay, which lets onResume load only once per
	 * process. initDelayUI below is per instance and guards the one-time UI setup in onResume.
	 */
	private static boolean initDelay;
	private boolean initDelayUI = false;
	private boolean mIsLowMemory;
	/**
	 * Engine document id. It is -1 until onFilterStarted or onDocumentCreated stores an id, and
	 * openNewDocument resets it to -1 before each new open.
	 */
	private int docId = -1;
	private boolean isLayouting;
	private boolean isFiltering;
	/**
	 * 0 means no document is loaded, so openNewDocument starts one. openNewDocument sets 1, a
	 * successful load in onFilterEnded sets 2, and a load interrupted by onPause goes back to 0.
	 */
	private int loadState;
	private ActivityDestroyChecker mDestroyChecker;
	/**
	 * Set when the user chooses to save on exit. onPostSave reads it to finish the activity once
	 * the save completes, and cancelFinishing clears it.
	 */
	protected boolean finishing = false;

	/**
	 * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
	 * onSizeChanged uses it to collapse bursts of size changes.
	 */
	Handler mMessageHandler = new Handler(Looper.getMainLooper(), new AbstractWriteActivity$MessageCallback(this));
	/**
	 * One-shot job that onPostSave runs on the UI thread and then clears.
	 */
	private Runnable mAfterSaveJob;
	/**
	 * Stays -1 until setTotalPageCount is called. onFlingUp compares the current page against it,
	 * so with -1 the page-forward gesture never moves.
	 */
	private int mTotalPageCount = -1;
	/**
	 * Guards the single thumbnail save triggered by the first onLayoutEnded. onCreate resets it to
	 * false.
	 */
	private boolean mIsCreateThumbnail;
	private float mHoverX;
	private float mHoverY;
	protected WriteScrollView writeScrollView;
	protected WriteView writeView;
	protected WritePreviewView writePreviewView;
	protected DocumentSessionManager documentSessionManager;
	protected Menu actionBarMenu;
	private Menu mActiveActionMenu;
	private RearGestureDetector rearGD = null;
	
	protected String encoding;
	protected AbstractActivityHelper mALCHelper = null;
	private int mActivationStatus = 0;
	
	protected int mStatus = 0;
	private int mActionMode;
	protected boolean isLayoutStopped = false;
	protected boolean mChangeBluetoothState = false;
	protected boolean mDocOpened;
	
	/**
	 * Three states for isPreviewMode: null until first asked, then fixed for the life of the
	 * activity even if the intent is replaced later.
	 */
	private Boolean isPreviewMode = null;
	protected boolean mInitFont;
	protected boolean mActivityHided;
	boolean mIsDrawFindArea = false;
	protected View mActivityRootView;

	protected boolean mExistsTargetPath;

	private boolean mIsOpenFlag = false;
	private boolean mIsFittedZoom;
	protected boolean mIsLockSizeChanged;
	protected boolean mIsStopDrawingView;
	/**
	 * Set by saveBackupThumbnail so that the next getThumbnail returns mBackupBitmap once instead
	 * of drawing again.
	 */
	private boolean mIsCreateBackupBitmap;
	private Bitmap mBackupBitmap;
	/**
	 * Guards the one handleFindKey post that is made after the first layout ends.
	 */
	private boolean mIsInitUI;
	protected boolean mIsShowZoomToast;
	protected int mOrientation;
	protected String mFindKey;
	private boolean mSyncExportMode;
	private boolean mReadyNativeView;

	protected boolean isShowKeyboardonShape = false;
	public boolean isPrintPreviewMode = false;
	protected boolean dragNDrop;
	private ArrayList<ActionModeChangeListener> actionModeChangeListeners = new ArrayList<>();
	private CustomToast mToast;
	public AbstractWriteActivity.IWriteErrorListener mErrorListener;
	private SbeamHelper mSbeamHelper = null;
	protected SBeamModeObserver mSbeamObserver = null;
	private ViewGroup rootView;
	/**
	 * Buffer that onDocumentModified has the engine fill with the changed area. It is reused, so
	 * no Bounds is allocated per edit.
	 */
	private Bounds modifiedBounds = new Bounds();
	protected boolean isSdkErrorHandling = false;
	private WriteFilterListener filterListener;
	protected WriteInterface writeInterface;
	protected DocumentSession session;
	protected WriteMemoryMonitor mMemoryMonitor;
	protected String mTargetPath;
	protected String mTempSaveFilePath = null;
	private boolean saveForPrint = false;
	protected boolean onReplace = false;
	private MotionEvent mMouseRightEvent;
	private boolean mMouseRightPressed;
	private WriteEventHandler eventHandler;
	/**
	 * Counts live instances in the process. onCreate increments it, and killProcess decrements it
	 * only for an activity that is finishing, then exits the process once it reaches zero.
	 */
	private static int INSTANCE_COUNT;
	private AbstractWriteActivity$Goto gotoDialogBuilder;
	private AbstractWriteActivity$ZoomList zoomListDialogBuilder;
	protected Dialog finishSaveDialog;
	/**
	 * finish sets this false when a save prompt is needed, and the save buttons set it true.
	 */
	protected boolean mSaved;

	/**
	 * Holds both BroadcastReceivers and InputManager.InputDeviceListeners, so unregisterReceivers
	 * has to check the type of each entry.
	 */
	private ArrayList<Object> mReceivers;
	/**
	 * One-shot bypass for finish: when true, finish clears it and ends the activity without asking
	 * to save.
	 */
	protected boolean callSuper = false;
	
	protected IWriteUIManager mWriteUIManager;
	protected IWriteActionManager mWriteActionManager;
	protected IWriteStatusManager mWriteStatusManager;
	
	/**
	 * Weak references, so a listener that nothing else references drops out. The notify methods
	 * remove cleared entries as they go.
	 */
	private ArrayList<WeakReference<AbstractWriteActivity$ExternalKeyboardConnectionListener>> mExternalKeyboardListeners;
	AbstractWriteActivity$ExternalKeyboardState mExternalKeyboardState;
	
	/**
	 * Modes stored by setActionMode. Listeners hear about a change only when the new value differs
	 * from the old one.
	 */
	public static final int ACTION_MODE_VIEWER_DEFAULT = 0;
	public static final int ACTION_MODE_VIEWER_SELECTION = 1;
	public static final int ACTION_MODE_VIEWER_FIND = 2;
	
	/**
	 * Only leaves full-screen mode; it never enters it.
	 */
	public void handleFullScreenMode(){
		if(isFullScreenMode()){
			setFullScreenMode(false);
		}
	}
	
	public SelectionHandler createSelectionHandler() {
		return new SelectionHandler(this, getWriteView());
	}
	
	public ViewerShapeSelectionHandler createViewerShapeSelectionHandler() {
		return new WriteViewerShapeSelectionHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// A window feature has to be requested before any content is set. initContentView sets the
		// content below, so this call must come first.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);

		this.mDestroyChecker = new ActivityDestroyChecker(this);

		// Sets the layout and binds writeInterface to the views before any manager is created, so
		// getWriteView and getWriteInterface already return them when the managers are built.
		this.initContentView();
		INSTANCE_COUNT++;
		Log.d("AbstractWriteActivity", "onCreate - INSTANCE_COUNT = " + INSTANCE_COUNT);

		// The action manager must exist before the TTS helper's initUI call below. The UI manager
		// must exist before the first onResume calls initializeUI.
		this.mWriteActionManager = this.createWriteAcionManager();
		this.mWriteUIManager = this.createUIManager();
		this.setActionPerformer(this.createActionPerformer());
		this.rearGD = new RearGestureDetector(this, (RearGestureDetector.OnFlingListener)this);
		this.mALCHelper = HelperProvider.getHelper(this);
		this.mALCHelper.onCreate(savedInstanceState);
		if(DeviceModelChecker.isSamsungDevice()) {
			this.mSbeamHelper = new SbeamHelper(this, TFM_MIMETYPE_FOR_SBEAM);
			this.mSbeamObserver = new SBeamModeObserver(new Handler(), this);
			// Reads documentSessionManager each time it is called, so both checks report false
			// until a session exists. needSaved is true for modified, new or template files, or
			// while the view is in free-draw mode. isDRMFile is true for file type 15.
			DrmDocumentStatus documentContext = new DrmDocumentStatus() {
				@Override
				public boolean needSaved() {
					return documentSessionManager == null?false:documentSessionManager.isModified() || documentSessionManager.isNewFile() || documentSessionManager.isTemplateFile() || AbstractWriteActivity.this.writeView.isFreedrawMode();
				}

				@Override
				public boolean isDRMFile() {
					return documentSessionManager == null?false:documentSessionManager.getFileType() == 15;
				}
			};
			this.mSbeamHelper.document = documentContext;
		}

		this.mWriteActionManager.getTtsHelper().initUI();
		this.mReceivers = new ArrayList<>();
		// isUsedMemoryMonitor returns false here, so the monitor runs only when that method is
		// overridden. onResume, onPause and onDestroy each check it for null.
		if(isUsedMemoryMonitor()){
			this.mMemoryMonitor = new WriteMemoryMonitor(this);
			this.mMemoryMonitor.start();
		}
		
		this.mIsCreateThumbnail = false;
		this.initDelayUI = false;
		// Search text from the launching intent. handleFindKey runs it once after the first layout
		// ends.
		this.mFindKey = this.getIntent().getStringExtra("search-key");
		this.mOrientation = this.getResources().getConfiguration().orientation;
		this.mReadyNativeView = false;
		ApplicationContext.createContext(this);
		// The write view is looked up again to reach the window's root view. onSizeChanged later
		// compares that root view's size with the display.
		View rootView = this.findViewById(R.id.write_view);
		if(rootView != null) {
			this.mActivityRootView = rootView.getRootView();
			SamsungUtils.checkWindowState(this, rootView);
		}
		
		this.mIsLowMemory = false;
	}
	
	public void initContentView() {
		// The process shares one WriteInterface through NativeInterface. It is created only if
		// none exists, and each activity then registers itself as the active document.
		this.writeInterface = (WriteInterface)NativeInterface.getInstance();
		if(this.writeInterface == null) {
			this.writeInterface = new WriteInterface();
			NativeInterface.setInstance(this.writeInterface);
		}

		this.writeInterface.setActiveDocument(this);

		if(!init) {
			init = true;
			this.initStatically();
		}

		this.setContentView(this.getLayoutID());
		// android.R.id.content is the frame that holds the inflated layout. Its background is
		// painted with the document background color.
		rootView = (ViewGroup) findViewById(android.R.id.content);
		this.rootView.setBackgroundColor(this.getResources().getColor(R.color.write_document_background));
		this.initWriteView();
	}


	public AbstractActivityHelper getALCHelper() {
	    return mALCHelper;
	}

	public ActivityDestroyChecker getDestroyChecker() {
		return this.mDestroyChecker;
	}

	/**
	 * True only while the activity is neither finishing nor marked destroyed by mDestroyChecker.
	 */
	public boolean available() {
		return !this.isFinishing() && !this.getDestroyChecker().isActivityDestroyed();
	}
	
	public void initWriteView() {
		this.writeView = (WriteView)findViewById(R.id.write_view);
		this.writeView.setFocusable(true);
		this.writeView.setVisibility(View.INVISIBLE);
		this.writeView.setFocusableInTouchMode(true);
		this.writeView.setWriteInterface(this.writeInterface);
		this.writeView.setDocument(this);
		this.writeScrollView = (WriteScrollView)findViewById(R.id.write_scroll_view);
		this.writeScrollView.setWriteInterface(this.writeInterface);
		this.writeScrollView.setDocument(this);
		this.writePreviewView = (WritePreviewView)findViewById(R.id.write_preview_view);
		this.writePreviewView.writeInterface = this.writeInterface;
		this.writePreviewView.document = this;
		this.writePreviewView.initViews();
		
	}

	/**
	 * Runs on every return to the foreground, so each step below is guarded to run once or only
	 * when it is needed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(mMemoryMonitor != null){mMemoryMonitor.onResume();}
		
		// initDelay is static and set once the native load succeeds, so the load runs once per
		// process and is tried again on the next resume after a failure. On later resumes the
		// extracted font archive must still exist. If it is missing, the user is told to reopen
		// and the OK button ends the process.
		if(!initDelay) {
			this.initDelay();
		} else {
			StringBuilder tfont = new StringBuilder(StorageFileUtils.getFilesDirPath(this) + "/").append("tfont.zip");
			File tfontfile = new File(tfont.toString());
			if(!tfontfile.exists()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final AlertDialog dialogAlert = builder.create();
				dialogAlert.setMessage(this.getResources().getString(R.string.open_document_again));
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        System.exit(0);
                    }
                };
				dialogAlert.setButton(-1, this.getString(R.string.ok), listener);
				dialogAlert.show();
				return;
			}

			// Fonts are reapplied only when the engine reports that they were updated.
			if(!this.writeInterface.isFontUpdated()) {
			} else {
				this.writeInterface.updateFont();
			}
		}

		// One-time setup on the first resume. The status manager and event handler are created
		// here, so getWriteStatusManager and getEventHandler return null until then.
		if(!this.initDelayUI) {
			this.initDelayUI = true;
			this.mWriteUIManager.initializeUI();
			this.mWriteStatusManager = this.createWriteStatusManager();
			this.eventHandler = this.createEventHandler(this.writeInterface);
			this.updatePreferences();
			
		}

		if(this.mActivationStatus == 0) {
			this.mActivationStatus = 2;
		}
		
		// A layout stopped by onPause is run again once the activity is visible. Otherwise a
		// restore or openNewDocument runs; openNewDocument opens a file only when loadState is 0
		// and otherwise just makes this the active document. If both return false, the activity
		// finishes.
		if(!this.mActivityHided && this.isLayoutStopped) {
			this.isLayoutStopped = false;
			this.writeInterface.layout(this, true, 0);
		} else if(this.checkRestoreFile() || this.openNewDocument()) {
		} else {
			this.finish();
			return;
		}
		this.mActivityHided = false;
		this.mALCHelper.onResume();
	    // When the intent resolves to an existing local path, that file is passed to SbeamHelper
	    // as the single beam URI.
	    if (mSbeamHelper != null) {
	            Intent intent = this.getIntent();
	            String localFilePath = IntentUtils.getContentPath(this.getContentResolver(), intent);
	            if (!(localFilePath == null)) {
	                File localFile = new File(localFilePath);
	                if (localFile.exists()) {
	                    Uri[] localFileUri = new Uri[1];
	                    localFileUri[0] = Uri.fromFile(localFile);
	                    this.mSbeamHelper.setBeamUris(localFileUri, this);
	                }
	            }
	    }				
	    // Registers again the observer that onPause unregistered. If the helper's cached
	    // beamEnabled differs from the live setting, onChange is forced so the two agree.
	    if (DeviceModelChecker.isSamsungDevice()) {
	            this.mSbeamObserver.registerObserver();
	            if(this.mSbeamHelper.beamEnabled != this.mSbeamHelper.isSbeamOn()){
	        		this.mSbeamObserver.onChange(true);
	            }	            
	    }
	}

	public boolean openNewDocument() {
		// Only a load state of 0 starts an open. It moves to 1 at once, so a second resume before
		// the load ends takes the else branch and only reactivates this document.
		if(this.getLoadState() == 0) {
			this.setDocId(-1);
			this.setLoadState(1);
			Intent intent = this.getIntent();
			if(intent == null) {
				this.finish();
				return false;
			}

			String scheme = intent.getScheme();
			String fileName = IntentUtils.getFileNameFromResolver(this.getContentResolver(), intent);
			this.session = new com.fenvidor.android.common.app.DocumentSession(this, intent.getDataString());
			// Only file URIs are accepted. The session is already built at this point, so any
			// other scheme closes it and finishes the activity before it is started.
			if(!"file".equals(scheme)) {
				this.session.close();
				this.session = null;
				this.finish();
				return false;
			}

			String path = intent.getData().getPath();
			// For board files the display name comes from an intent extra instead of the content
			// resolver.
			boolean isBoardFile = intent.getBooleanExtra("isBoardFile", false);
			if(isBoardFile) {
				fileName = intent.getStringExtra("file_display_name");
			}

			if(fileName == null) {
				this.finish();
				return false;
			}

			boolean isNewFile = intent.getBooleanExtra("newfile", false);
			// Only a new-file request whose path does not exist gets a blank copy. The path is
			// replaced by one in the files directory, named after the display name.
			if(isNewFile && !new File(path).exists()) {
				// a new document starts as a copy of the bundled blank document
				String filesDirPath = StorageFileUtils.getFilesDirPath(this);
				path = filesDirPath + "/" + fileName;
				File file = new File(path);
				// A display name containing separators or '..' that would resolve outside the
				// files directory ends the activity instead.
				if(!isInsideDirectory(filesDirPath, file)) {
					this.finish();
					return false;
				}
				InputStream in = null;
				FileOutputStream out = null;
				try {
					file.createNewFile();
					in = this.getResources().openRawResource(R.raw.blank_docx);
					out = new FileOutputStream(file);
					byte[] buffer = new byte[40960];
					int read;
					while((read = in.read(buffer)) >= 0) {
						out.write(buffer, 0, read);
					}
				} catch (IOException e) {
					e.printStackTrace();
					if(file.exists()) {
						file.delete();
					}
				} finally {
					if(in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if(out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// rawFilePath keeps the plain filesystem path for later reopen calls, such as the open
			// action in the encoding dialog.
			this.session.setAttribute((Object) "rawFilePath", (Object) path);
			this.session.start();
			// The manager is built only after the session has started. SDK error handling and its
			// listener are passed on only when they were enabled before this open.
			DocumentSessionManager manager = this.documentSessionManager = new DocumentSessionManager(this, this.writeInterface, this, this.session, new Handler());
			if(this.isSdkErrorHandling) {
				manager.setErrorHandling(this.isSdkErrorHandling);
				this.documentSessionManager.setErrorListener(this.mErrorListener);
			}

			// The extension is everything after the last dot; for example, report.hwdt gives hwdt,
			// which marks the file as a template.
			String extension = fileName.substring(fileName.lastIndexOf('.') + 1);
			boolean isTemplateFile = intent.getBooleanExtra("templatefile", false) || extension.equals("hwdt");
			if(isNewFile || isTemplateFile) {
				// checkNewFileNumber returns null here, so new and template names stay as given
				// unless the method is overridden. A non-null value is inserted before the
				// extension: report.docx with 1 becomes report1.docx.
				String fileNumber = this.checkNewFileNumber();
				if(fileNumber != null) {
					fileName = fileName.substring(0, fileName.lastIndexOf('.')) + fileNumber + "." + extension;
				}
			}

			// Session flags are reset on every open: not modified, not saving, and no chart
			// loading.
			this.documentSessionManager.setFileName(fileName);
			this.documentSessionManager.setNewFile(isNewFile);
			this.documentSessionManager.setModified(false);
			this.documentSessionManager.setChartLoading(false);
			this.documentSessionManager.setSaving(false);
			this.documentSessionManager.setEncoding(this.encoding);
			this.documentSessionManager.setOnlineFile(intent.getBooleanExtra("isOnlineFile", false));
			this.documentSessionManager.setTemplateFile(isTemplateFile);
			this.documentSessionManager.setBoardFile(isBoardFile);
			String cachedRealPath = this.getIntent().getStringExtra("local_contenturi_realpath");
			this.documentSessionManager.setCachedFileRealpath(cachedRealPath);
			BaseBundle extras = this.getIntent().getExtras();
			Uri originalUri;
			// A file counts as cached only when the originaluri extra is a content URI whose path
			// does not contain "file".
			boolean isCachedFile = extras != null && (originalUri = (Uri)extras.get("originaluri")) != null
					&& "content".equals(originalUri.getScheme()) && !originalUri.getPath().contains("file");
			this.documentSessionManager.setCachedFile(isCachedFile);
			String backupExtension = DocumentUtil.getBackupExtension(2);
			// Case-insensitive suffix match on the full name. A null backup extension means no
			// file is treated as a backup.
			boolean isBackupFile = backupExtension != null ? fileName.toLowerCase().endsWith(backupExtension.toLowerCase()) : false;
			this.documentSessionManager.setBackupFile(isBackupFile);
			this.setTitle(fileName);
			// Document info loads on a background thread. The field is read when the thread runs,
			// so a session closed in the meantime is skipped.
			new Thread(new Runnable() {
				public void run() {
					DocumentSessionManager manager = AbstractWriteActivity.this.documentSessionManager;
					if(manager != null) {
						manager.loadAndCacheDocumentInfo();
					}
				}
			}).start();
		} else {
			// A document is already loading or loaded, so this activity only registers itself
			// again as the active document with the shared interface.
			NativeInterface instance = NativeInterface.getInstance();
			if(instance != null) {
				instance.setActiveDocument(this);
			}
		}
		return true;
	}

	/**
	 * Compares canonical paths, which resolve '..' and symbolic links. The base must be followed
	 * by a separator, so a sibling that shares the prefix fails: for base /data/files,
	 * /data/files/a.docx passes but /data/files2/a.docx does not. Any IOException counts as
	 * outside.
	 */
	private static boolean isInsideDirectory(String baseDir, File file) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public void hideSoftKeyboard() {
		this.hideSoftKeyboard(null);
	}

	/**
	 * Runs on the UI thread. If the keyboard was showing, postJob runs after the hide result
	 * arrives, queued behind WriteView's scroll through postScroll. If nothing was hidden, the
	 * pending scroll job is cleared and postJob runs at once.
	 */
	public void hideSoftKeyboard(final Runnable postJob) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob job = new AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob() {
					public void run(int resultCode, Bundle resultData) {
						if(postJob != null) {
							WriteView view = AbstractWriteActivity.this.writeView;
							if(view != null) {
								view.postScroll(postJob);
							}
						}
					}
				};
				if(AbstractWriteActivity.this.writeView != null) {
					boolean hidden = ((InputMethodManager)AbstractWriteActivity.this.getSystemService("input_method"))
							.hideSoftInputFromWindow(AbstractWriteActivity.this.writeView.getWindowToken(), 0,
							new AbstractWriteActivity$SoftKeyboardResultReceiver(AbstractWriteActivity.this.writeView.getHandler(), job));
					// The flag is cleared whether or not the keyboard was actually showing.
					AbstractWriteActivity.this.setShowingKeyboard(false);
					if(!hidden && postJob != null) {
						AbstractWriteActivity.this.writeView.postScroll(null);
						postJob.run();
					}
				}
			}
		});
	}

	public void showSoftKeyboard() {
		this.showSoftKeyboard(null);
	}

	/**
	 * With a hardware keyboard attached, the soft keyboard is skipped, but postJob still runs,
	 * posted to the UI thread.
	 */
	public void showSoftKeyboard(final Runnable postJob) {
		if(!this.softKeyboardAvailable()) {
			if(postJob != null) {
				this.runOnUiThread(postJob);
			}
			return;
		}

		final WriteView view = this.writeView;
		final InputMethodManager imm = (InputMethodManager)this.getSystemService("input_method");
		this.runOnUiThread(new Runnable() {
			public void run() {
				AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob job = new AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob() {
					public void run(int resultCode, Bundle resultData) {
						Runnable moveToCaret = new Runnable() {
							public void run() {
								view.stopScroll();
								AbstractWriteActivity.this.writeInterface.moveToDotOrMark(AbstractWriteActivity.this.getDocId(), true);
								view.postInvalidate();
								if(postJob != null) {
									postJob.run();
								}
							}
						};
						// Result 0 restarts input and moves to the caret at once. Result 2 delays
						// the caret move until WriteView's scroll ends. Any other result does
						// nothing, so postJob does not run either.
						if(resultCode == 0) {
							imm.restartInput(view);
							moveToCaret.run();
						} else if(resultCode == 2) {
							view.postScroll(moveToCaret);
						}
					}
				};
				KeyboardUtils.showKeyboard(imm, view, 0, new AbstractWriteActivity$SoftKeyboardResultReceiver(AbstractWriteActivity.this.getHandler(), job));
			}
		});
	}

	/**
	 * hideSoftInputFromWindow returns true only when it hid something, so a false result means the
	 * keyboard was down and it is shown instead.
	 */
	public void toggleSoftInput() {
		if(!((InputMethodManager)this.getSystemService("input_method")).hideSoftInputFromWindow(this.writeView.getWindowToken(), 0)) {
			this.showSoftKeyboard();
		}
	}

	/**
	 * Any external keyboard that mExternalKeyboardState reports turns the soft keyboard off.
	 */
	public boolean softKeyboardAvailable() {
		return !this.hasAttachedKeyboardDevice();
	}

	public void cancelFinishing() {
		this.finishing = false;
	}

	public void cancelToast() {
		if(this.mWriteUIManager != null) {
			this.mWriteUIManager.cancelToast();
		}
	}

	/**
	 * Closes the engine document, then clears a session of the app's own DocumentSession type or
	 * closes any other session. encoding is reset only when a session existed.
	 * documentSessionManager is always set to null, which makes a following finish skip the save
	 * prompt.
	 */
	public void closeCurrentDocument() {
		this.writeInterface.close(this);
		if(this.session != null){
			if( session instanceof com.fenvidor.android.common.app.DocumentSession){
				((com.fenvidor.android.common.app.DocumentSession)session).clearSession(true);
			}else{
				this.session.close();
			}
			this.session = null;
			this.encoding = null;
        }
		this.documentSessionManager = null;
	}

	public String checkNewFileNumber() {
		return null;
	}
	
	public boolean checkRestoreFile() {
		return false;
	}

	/**
	 * A missing color extra passes -1 as the value.
	 */
	public void changeColor(int actionId, int checkedId, Intent data) {
		int color = data.getIntExtra("color", -1);
		this.mWriteActionManager.performAction(actionId, Integer.valueOf(color));
	}


	public ActionState createActionController() {
		return new ActionBarVisibilityController(this.mActionbarManager);
	}

	@Override
	public Marker createStateUpdater() {
		return null;
	}

	public ClipboardManager getClipboardManager() {
		return (ClipboardManager)this.getSystemService("clipboard");
	}

	@Override
	public void performAction(int actionId, Object value) {
		this.mWriteActionManager.performAction(actionId, value);
	}

	public int getDocId() {
		return this.docId;
	}

	public int getDocType() {
		return 0;
	}

	public InputMethodManager getInputMethodManager() {
		return (InputMethodManager)this.getSystemService("input_method");
	}

	/**
	 * Performs the action with no value and always returns null; no ActionItem is built.
	 */
	public ActionItem getAction(int id) {
		this.mWriteActionManager.performAction(id);
		return null;
	}

	public int getActionMode() {
		return this.mActionMode;
	}

	public Menu getActionbarMenu() {
		return this.actionBarMenu;
	}

	public Menu getActiveActionMenu() {
		return this.mActiveActionMenu;
	}

	public WriteInterface getWriteInterface() {
		return this.writeInterface;
	}

	public IWriteActionManager getWriteActionManager() {
		return this.mWriteActionManager;
	}

	public IWriteStatusManager getWriteStatusManager() {
		return this.mWriteStatusManager;
	}

	public IWriteUIManager getWriteUIManager() {
		return this.mWriteUIManager;
	}

	public WriteView getWriteView() {
		return this.writeView;
	}

	public String getApplicationName() {
		return this.getString(R.string.tfwrite);
	}

	/**
	 * Reads the theme's text selection handle drawable, then recycles the TypedArray once the
	 * drawable has been taken from it.
	 */
	public Drawable getCaretHandlerImage() {
		TypedArray attrs = this.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textSelectHandle});
		Drawable handle = attrs.getDrawable(0);
		attrs.recycle();
		return handle;
	}

	public DocumentSessionManager getDocumentSessionManager() {
		return this.documentSessionManager;
	}

	public String getEncoding() {
		return this.encoding;
	}

	public WriteEventHandler getEventHandler() {
		return this.eventHandler;
	}

	/**
	 * Returns an empty string, not null, when there is no document session.
	 */
	public String getFileName() {
		if(this.documentSessionManager == null) {
			return "";
		} else {
			return this.documentSessionManager.getFilename();
		}
	}

	/**
	 * The FeatureFlags switch chooses the app files directory or the cache directory. Temporary
	 * save files and copies of content URIs are both written here.
	 */
	public String getFileStoragePath() {
		return FeatureFlags.isActive()?StorageFileUtils.getFilesDirPath(this):StorageFileUtils.getCacheDirPath();
	}

	public String getClipboardPath() {
		return StorageFileUtils.getProviderFilesDirPath(this);
	}

	public int getLoadState() {
		return this.loadState;
	}

	public WriteMemoryMonitor getMemoryMonitor() {
		return this.mMemoryMonitor;
	}

	public boolean getOpenFlag() {
		return this.mIsOpenFlag;
	}

	public int getOrientation() {
		return this.mOrientation;
	}

	public IDocPassword getPasswordDialog() {
		return new PasswordDialog(this);
	}

	public Position getPosition() {
		return null;
	}

	public ViewGroup getRootView() {
		return this.rootView;
	}

	public PathMarker getScribblePadHandler() {
		return null;
	}

	public int getScribblePadLineColor() {
		return -16777216;
	}

	public boolean getShowingKeyboardonShape() {
		return this.isShowKeyboardonShape;
	}

	public int getStatus() {
		return this.mStatus;
	}

	public String getTargetPath() {
		return this.mTargetPath;
	}

	public String getTempSaveFilePath() {
		return this.mTempSaveFilePath;
	}

	/**
	 * A stopped view yields null. After saveBackupThumbnail, the cached copy is returned once and
	 * the flag is cleared. Otherwise page 0 is drawn into a new ARGB bitmap of the requested size,
	 * and a copy is kept in mBackupBitmap. A width or height of 0 or less skips drawing and
	 * returns null. File type 0 also returns null, even after the page has been drawn and cached.
	 */
	@Override
	public Bitmap getThumbnail(int width, int height) {
		if(this.mIsStopDrawingView) {
			return null;
		}

		if(this.mIsCreateBackupBitmap && this.mBackupBitmap != null) {
			this.mIsCreateBackupBitmap = false;
			return this.mBackupBitmap;
		}

		Bitmap bitmap = null;
		if(width > 0 && height > 0) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			this.writeInterface.drawPage(this.getDocId(), bitmap, 0, width, height);
			this.mBackupBitmap = Bitmap.createBitmap(bitmap);
		}

		if(this.documentSessionManager.getFileType() == 0) {
			return null;
		}
		return bitmap;
	}

	public int getTotalPageCount() {
		return this.mTotalPageCount;
	}


	/**
	 * Loads the engine with the DPI rounded to the nearest integer (159.6 plus 0.5 truncates to
	 * 160), the display's pixel size, and the default locale's language, country and variant.
	 */
	public void initDelay() {

		try {
			DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
			this.writeInterface.load((int)(GraphicsToolkit.getValue() + 0.5F), displayMetrics.widthPixels, displayMetrics.heightPixels, LocaleDefaults.getLocale().getLanguage(), LocaleDefaults.getLocale().getCountry(), LocaleDefaults.getLocale().getVariant(), true);
			initDelay = true;
		} catch (Throwable e) {
			Log.e("AbstractWriteActivity", "onResume()", e);
		}

	}

	public void initSoftKeyboardListener() {
	}

	/**
	 * Runs once per process from initContentView. It applies any fixed DPI, gives the interface
	 * its storage and clipboard paths, and installs the font extracter and font manager
	 * singletons.
	 */
	public void initStatically() {
		this.setCommonConfigurations();
		String fileStoragePath = this.getFileStoragePath();
		this.writeInterface.setFileStoragePath(fileStoragePath);
		String clipboardPath = this.getClipboardPath();
		this.writeInterface.setClipboardPath(clipboardPath);
		AndroidFontExtracter.setInstance(new AndroidFontExtracter(this.getApplicationContext()));
		FontManager.setFontManager(new AndroidFontManager());
	}

	public void setCommonConfigurations() {
		// A fixed_dpi of 0 leaves GraphicsToolkit's value unchanged.
		int fixedDpi = this.getResources().getInteger(R.integer.fixed_dpi);
		if(fixedDpi != 0) {
			GraphicsToolkit.setValue(fixedDpi);
		}
	}

	/**
	 * Copies font data into the files directory and initializes fonts from there. On failure the
	 * activity finishes and starts initFontCls, with the calling class, the document path and the
	 * storage path as extras. The return value tells the caller which of the two happened, and
	 * mInitFont keeps it.
	 */
	public boolean initializeFont(Class initFontCls, Class mainCls, String path) {
		if(AndroidFontExtracter.getInstance() == null) {
			AndroidFontExtracter.setInstance(new AndroidFontExtracter(this));
		}

		String str = StorageFileUtils.getFilesDirPath(this) + "/";
		// The engine's font archive goes where onResume looks for it.
		AndroidFontExtracter.getInstance().copyFontInfo(str);
		Log.d("AbstractWriteActivity", "initializeForWrite(str) start.. with str: " + str);
		boolean fontInit = AndroidFontManager.initialize(str);
		Log.d("AbstractWriteActivity", "initializeForWrite(str) finished.. with: " + fontInit);
		this.mInitFont = fontInit;
		if(!fontInit) {
			Intent intent = new Intent(this, initFontCls);
			intent.putExtra("callback_package_name", mainCls);
			intent.putExtra("callback_filePath", path);
			intent.putExtra("storage_path", str);

			try {
				this.finish();
				this.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return fontInit;
	}

	public boolean useSPopup() {
		return true;
	}

	/**
	 * Font setup runs after the wrapped creation. It uses the path from getCallbackPath so the
	 * font activity can hand that document back.
	 */
	public void onCreateBeWraped(Bundle savedInstanceState){
		super.onCreateBeWraped(savedInstanceState);
		
		this.initializeFont(InitializeFontActivity.class, this.getClass(), this.getCallbackPath());
	}

	/**
	 * Turns the intent data into a filesystem path. A content URI with the media authority is
	 * looked up through its _data column, any other content URI is copied to a temp file, and any
	 * other scheme uses the URI's path. No intent or no data gives null.
	 */
	private String getCallbackPath() {
		Intent intent = this.getIntent();
		String path = null;
		if(intent != null) {
			Uri data = intent.getData();
			if(data != null) {
				if(data.getScheme().contentEquals("content")) {
					if(data.getAuthority().equals("media")) {
						Cursor cursor = this.getContentResolver().query(data, null, null, null, null);
						if(cursor != null) {
							try {
								if(cursor.getCount() > 0) {
									cursor.moveToNext();
									path = cursor.getString(cursor.getColumnIndex("_data"));
									cursor.close();
								}
							} catch (Throwable e) {
								cursor.close();
								throw e;
							}
						}
						if(cursor != null) {
							cursor.close();
						}
					} else {
						path = this.saveFileFromContentProvider(data, this.getIntent().getType());
					}
				} else {
					path = data.getPath();
				}
			}
		}
		return path;
	}

	/**
	 * Chooses a temp-file suffix by substring checks, and the first match wins; for example,
	 * application/msword gives .doc. Null or no match gives .word.
	 */
	private String getSuffixFromMimeType(String mimeType) {
		if(mimeType == null) {
			return ".word";
		}
		if(mimeType.contains("openxmlformats-officedocument.wordprocessingml.document")) {
			return ".docx";
		}
		if(mimeType.contains("openxmlformats-officedocument.wordprocessingml.template")) {
			return ".dotx";
		}
		if(mimeType.contains("text/plain")) {
			return ".txt";
		}
		if(mimeType.contains("rtf")) {
			return ".rtf";
		}
		if(mimeType.contains("msword")) {
			return ".doc";
		}
		if(mimeType.contains("vnd.ms-word")) {
			return ".dot";
		}
		mimeType.contains("application/hword");
		return ".word";
	}

	private String saveFileFromContentProvider(Uri uri, String mimeType) {
		File tmpDir = new File(this.getFileStoragePath(), "tmp");
		tmpDir.mkdir();
		String prefix = uri.toString().replace('/', '_');
		String suffix = this.getSuffixFromMimeType(mimeType);
		try {
			File tmpFile = File.createTempFile(prefix, suffix, tmpDir);
			InputStream in = this.getContentResolver().openInputStream(uri);
			try {
				OutputStream out = new FileOutputStream(tmpFile);
				try {
					byte[] buffer = new byte[8192];
					int read;
					while((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return tmpFile.getAbsolutePath();
		} catch (IOException e) {
			Log.e("AbstractWriteActivity", "saveFileFromContentProvider()", e);
		}
		return null;
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		// Ids 0 to 3 match no dialog and return null. The zoom list and goto builders are created
		// on first use and reused after that.
		switch(id) {
		case 0:
		case 1:
		case 2:
		case 3:
			return null;
		case DIALOG_ZOOM_LIST:
			if(this.zoomListDialogBuilder == null) {
				this.zoomListDialogBuilder = new AbstractWriteActivity$ZoomList(this, this);
			}

			return this.zoomListDialogBuilder.getDialog();
		case DIALOG_GOTO:
			if(this.gotoDialogBuilder == null) {
				this.gotoDialogBuilder = new AbstractWriteActivity$Goto(this, this);
			}

			return this.gotoDialogBuilder.getDialog();
		default:
			return null;
		}
	}

	/**
	 * Asks to save only when the document is modified. A new but unmodified document, or no
	 * session at all, finishes directly. requestRelaunch, the encoding dialog's cancel and the
	 * 4097 activity result all pass through this check.
	 */
	@Override
	public void finish() {
		if(this.callSuper) {
			this.callSuper = false;
			this.finishImpl();
			return;
		}

		if(this.documentSessionManager != null && (this.documentSessionManager.isModified() || this.documentSessionManager.isNewFile())) {
			this.mSaved = false;
			if(!this.documentSessionManager.isModified()) {
				this.finishImpl();
				return;
			}
			this.handleFinishDialog();
		} else {
			this.finishImpl();
		}
	}

	/**
	 * Calls the platform finish directly, skipping the save check in finish().
	 */
	private void finishImpl() {
		super.finish();
	}

	/**
	 * In SDK mode with the save action hidden, the activity finishes without asking. Otherwise the
	 * dialog offers yes, no and cancel. Yes sets finishing, so onPostSave ends the activity after
	 * action 9999014 saves. No finishes without saving. Cancel only closes the dialog.
	 */
	private void handleFinishDialog() {
		if(this.isSDKMode() && !this.getActionController().isSaveVisible()) {
			this.finishImpl();
			return;
		}

		final IWriteActionManager actionManager = this.mWriteActionManager;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(R.string.exit));
		String filename;
		if(this.documentSessionManager != null) {
			filename = this.documentSessionManager.getFilename();
			// Template names ending in hwdt are shown with a .word extension, so letter.hwdt
			// appears as letter.word.
			if(this.documentSessionManager.isTemplateFile()) {
				int extensionPoint = filename.lastIndexOf(".");
				if(filename.substring(extensionPoint + 1).equalsIgnoreCase("hwdt")) {
					filename = filename.substring(0, extensionPoint) + ".word";
				}
			}
		} else {
			filename = "";
		}
		builder.setMessage(this.getString(R.string.msg_ask_to_save, filename));
		builder.setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AbstractWriteActivity.this.finishing = true;
				AbstractWriteActivity.this.mSaved = true;
				actionManager.performAction(9999014);
			}
		});
		builder.setNeutralButton(this.getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AbstractWriteActivity.this.finishImpl();
			}
		});
		builder.setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		this.finishSaveDialog = builder.create();
		// finishSaveDialog refers only to a dialog that is showing; dismissal by any button clears
		// it.
		this.finishSaveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				AbstractWriteActivity.this.finishSaveDialog = null;
			}
		});
		this.finishSaveDialog.show();
	}

	/**
	 * Four-button exit prompt. Cancel only dismisses. Discard finishes without saving. Save and
	 * auto-save both set finishing and perform action 9999014, and auto-save passes Boolean.TRUE
	 * as the value. Template hwdt names appear with .docx here.
	 */
	private void handleFinishDiglogWithSeSameSave() {
		final Dialog exitDialog = new Dialog(this);
		View view = this.getLayoutInflater().inflate(R.layout.dialog_4_buttons, null);
		View cancelButton = view.findViewById(R.id.btn_dialog_4_buttons_left_1);
		View discardButton = view.findViewById(R.id.btn_dialog_4_buttons_left_2);
		View saveButton = view.findViewById(R.id.btn_dialog_4_buttons_left_3);
		Button autoSaveButton = (Button)view.findViewById(R.id.btn_dialog_4_buttons_left_4);
		autoSaveButton.setText(R.string.auto_save);
		TextView message = (TextView)view.findViewById(R.id.id_msg_dialog_4buttons);
		String filename;
		if(this.documentSessionManager != null) {
			filename = this.documentSessionManager.getFilename();
			if(this.documentSessionManager.isTemplateFile()) {
				int extensionPoint = filename.lastIndexOf(".");
				if(filename.substring(extensionPoint + 1).equalsIgnoreCase("hwdt")) {
					filename = filename.substring(0, extensionPoint) + ".docx";
				}
			}
		} else {
			filename = "";
		}
		message.setText(this.getString(R.string.msg_ask_to_save, filename));
		final IWriteActionManager actionManager = this.mWriteActionManager;
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});
		discardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitDialog.dismiss();
				AbstractWriteActivity.this.finishImpl();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitDialog.dismiss();
				AbstractWriteActivity.this.finishing = true;
				AbstractWriteActivity.this.mSaved = true;
				actionManager.performAction(9999014);
			}
		});
		autoSaveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitDialog.dismiss();
				AbstractWriteActivity.this.finishing = true;
				AbstractWriteActivity.this.mSaved = true;
				actionManager.performAction(9999014, Boolean.TRUE);
			}
		});
		exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				AbstractWriteActivity.this.finishSaveDialog = null;
			}
		});
		exitDialog.setContentView(view);
		exitDialog.setTitle(R.string.exit);
		this.finishSaveDialog = exitDialog;
		exitDialog.show();
	}

	/**
	 * Nothing is stopped while the activity is hidden behind another one or while a save runs. A
	 * load still filtering (status 2) is closed and loadState goes back to 0, so the next onResume
	 * opens the file again. A layout in progress (status 3) is stopped and flagged for onResume to
	 * run again.
	 */
	private void handleNativeBackgroundJobOnPaused() {
		if(this.mActivityHided) {
			return;
		}

		if(this.documentSessionManager == null || !this.documentSessionManager.isSaving()) {
			int status = this.mStatus;
			if(status == 2) {
				this.writeInterface.close(this.getDocType(), this.getDocId());
				this.mStatus = 0;
				this.setLoadState(0);
				return;
			}
			if(status == 3) {
				this.writeInterface.stopBackgroundJob(this);
				this.isLayoutStopped = true;
				this.mStatus = 1;
			}
		}
	}

	/**
	 * Only a finishing activity decrements the count, in a post to the current looper. When the
	 * count reaches 0 or below, the whole process exits. An activity destroyed without finishing
	 * leaves the count unchanged.
	 */
	private void killProcess() {
		if(this.isFinishing()) {
			new Handler().post(new Runnable() {
				public void run() {
					AbstractWriteActivity.INSTANCE_COUNT--;
					Log.d("AbstractWriteActivity", "onDestory - Handler - INSTANCE_COUNT = " + AbstractWriteActivity.INSTANCE_COUNT);
					if(AbstractWriteActivity.INSTANCE_COUNT <= 0) {
						Log.d("AbstractWriteActivity", "onDestory - Handler - INSTANCE_COUNT is 0. System.exit()");
						System.exit(0);
					}
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		// The views and helpers are torn down only when a document session exists. The memory
		// monitor and receivers are released, and killProcess runs, in both cases.
		if(this.documentSessionManager == null) {
		    if (mMemoryMonitor != null) {
		        mMemoryMonitor.onDestroy();
		        mMemoryMonitor = null;
		    }
		    super.onDestroy();
		    this.unregisterReceivers();
		} else {
            // The thumbnail is saved first, while the views and the session still exist.
            this.saveThumbnail();
            IWriteActionManager ttsHelper1 = this.mWriteActionManager;
            if (ttsHelper1 != null) {
                TtsHelper ttsHelper = ttsHelper1.getTtsHelper();
                if (ttsHelper != null) {
                    ttsHelper.destroy();
                }
            }

            if (this.writeView != null) {
                this.writeView.destory();
                this.writeView = null;
            }

            if (this.writeScrollView != null) {
                this.writeScrollView.destory();
                this.writeScrollView = null;
            }
            if (this.writePreviewView != null) {
                this.writePreviewView.destory();
                this.writePreviewView = null;
            }

            if (mMemoryMonitor != null) {
                mMemoryMonitor.onDestroy();
                mMemoryMonitor = null;
            }

            super.onDestroy();
            if (this.mALCHelper != null) {
                this.mALCHelper.onDestory();
                this.mALCHelper = null;
            }
            this.clearActionModeChangeListeners();
            this.unregisterReceivers();
            mWriteActionManager = null;
		}
		killProcess();
	}

	/**
	 * Each entry is unregistered according to its type; entries of any other type are ignored.
	 */
	private void unregisterReceivers() {
		if (this.mReceivers != null) {
			for (Object o : this.mReceivers) {
				if (o instanceof BroadcastReceiver) {
					BroadcastReceiver receiver = (BroadcastReceiver) o;
					this.unregisterReceiver(receiver);
				} else if (o instanceof InputManager.InputDeviceListener) {
					InputManager im = (InputManager) this.getSystemService("input");
					InputManager.InputDeviceListener listener = (InputManager.InputDeviceListener) o;
					im.unregisterInputDeviceListener(listener);
				}
			}
		}
	}

	/**
	 * There is no duplicate check, so a listener added twice is notified twice.
	 */
	public void addActionModeChangeListener(ActionModeChangeListener listener) {
		this.actionModeChangeListeners.add(listener);
	}

	public void clearActionModeChangeListeners() {
		if(this.actionModeChangeListeners != null) {
			this.actionModeChangeListeners.clear();
		}
	}

	/**
	 * Called by the engine with the new document's id.
	 */
	public void onDocumentCreated(int docId) {
		this.docId = docId;
	}

	/**
	 * Marks the session modified, then has the engine report the changed area. A width of 0 means
	 * there is no area, so no invalid rectangle is set, but the view is still invalidated through
	 * postInvalidate, which works from any thread.
	 */
	public void onDocumentModified() {
		this.documentSessionManager.setModified(true);
		this.writeInterface.getModifiedBounds(this.getDocType(), this.getDocId(), this.modifiedBounds);
		if(this.modifiedBounds.getWidth() != 0) {
			this.writeView.setInvalidRect(this.modifiedBounds.getLeft(), this.modifiedBounds.getTop(), this.modifiedBounds.getRight(), this.modifiedBounds.getBottom());
		}

		this.writeView.postInvalidate();
		this.eventHandler.onDocumentModified();
	}

	public void onDrawingCached() {
		this.eventHandler.onDrawingCached();
	}

	/**
	 * Engine callback after a load (state 0) or a save (state 1). The status always returns to 1,
	 * and the filter listener is told first. In sync export mode only the saving flag is cleared.
	 */
	public void onFilterEnded(int state, int docType, int docID, int result) {

		this.mStatus = 1;
		if(this.filterListener != null) {
			this.filterListener.onFilterEnded(state);
		}

		if(this.isSyncExportMode()) {
			this.documentSessionManager.setSaving(false);
		} else {

			// Result 0 is a successful load: loadState becomes 2, the UI manager and event handler
			// are told, and the author is set. Results 1 to 6 and 8 open an error screen, which
			// finishes the activity through request 4097 in onActivityResult, and they return
			// before the UI update below. Other results fall through.
			if(state == 0) {
				switch(result) {
				case 0:
					this.setLoadState(2);
					this.mWriteUIManager.handleAfterDocumentLoaded();
					this.eventHandler.onFilterEnded(state);
					this.AddAuthor();
					break;
				case 1:
					this.showFinishMsgDialog(this.getApplicationName(), this.getString(R.string.msg_file_not_found));
					return;
				case 2:
					this.showFinishMsgDialog(this.getApplicationName(), this.getString(R.string.msg_failed_to_open));
					return;
				case 3:
					this.showFinishMsgDialog(this.getApplicationName(), this.getString(R.string.msg_encryped_file));
					return;
				case 4:
				case 5:
					this.showFinishMsgDialog(this.getApplicationName(), this.getString(R.string.password_Incorrect));
					return;
				case 6:
					this.showFinishMsgDialog(this.getApplicationName(), this.getString(R.string.msg_failed_to_open));
					return;
				case 8:
					this.showFinishMsgDialog(this.getApplicationName(), this.getString(R.string.msg_invalid_version));
					return;
				default:
					break;
				}
			} else if(state == 1) {
				// Result 9 and print saves skip the copy. Otherwise the temp file from onPreSave
				// is copied to mTargetPath and is always deleted afterwards. A failed copy clears
				// saving, reports the failure, deletes the target if it is empty (under 1 byte),
				// and returns.
				if(result != 9 && !this.saveForPrint) {
					File src = new File(this.mTempSaveFilePath);
					boolean copied = false;
					try {
						StorageFileUtils.copyFile(src, new File(this.mTargetPath));
						copied = true;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if(!src.delete()) {
							Log.w("AbstractWriteActivity", "Failed to delete temporary file for save.");
						}

						this.mTempSaveFilePath = null;
					}

					if(!copied) {
						this.documentSessionManager.setSaving(false);
						this.eventHandler.onFilterEnded(1);
						this.getWriteUIManager().showToastMessage(String.format(this.getString(R.string.msg_failed_to_save), new Object[]{this.mTargetPath}));
						File createdFile = new File(this.mTargetPath);
						if(createdFile.length() < 1L) {
							createdFile.delete();
						}

						return;
					}
				}

				this.documentSessionManager.setSaving(false);
				// onPostSave receives true only for results 10 and 11.
				this.onPostSave(result == 10 || result == 11);
			}

			// Posted so the status manager refreshes on the UI thread after every save or
			// successful load.
			this.getHandler().post(new Runnable() {
				public void run() {
					AbstractWriteActivity.this.mWriteStatusManager.updateDefaultUI();
				}
			});
		}
	}

	/**
	 * Stores the engine's document id. mStatus becomes 2 for a load and 1 for a save, so onPause
	 * does not close a document that is being saved. A save also marks the session as saving.
	 */
	public void onFilterStarted(int state, int docType, int docID, int fileType) {
		this.setDocId(docID);
		this.mStatus = 2;
		if(state == 1) {
			this.mStatus = 1;
			if(this.documentSessionManager != null) {
				this.documentSessionManager.setSaving(true);
			}
		}

		if(this.filterListener != null) {
			this.filterListener.onFilterStarted(state, fileType);
		}

		if(this.eventHandler != null) {
			this.eventHandler.onFilterStarted(state, fileType);
		}

		this.isFiltering = true;
	}

	public void onFiltering(int state, int layoutMode, int leftpages, int fileType) {
		if(this.filterListener != null) {
			this.filterListener.onFiltering(state, fileType);
		}

		this.eventHandler.onFiltering(state, fileType);
	}

	/**
	 * Runs as a post after the engine finishes searching. The view jumps to the found range and
	 * draws match highlights only when total is above 0. It is skipped once onDestroy has released
	 * the view.
	 */
	public void onFindFinished(final int order, final int total) {
		this.getHandler().post(new Runnable() {
			public void run() {
				if(AbstractWriteActivity.this.writeView != null) {
					AbstractWriteActivity.this.writeInterface.goToFindRange(AbstractWriteActivity.this.getDocId());
					AbstractWriteActivity.this.writeView.setDrawFindArea(total > 0);
					AbstractWriteActivity.this.eventHandler.onFindFinished(order, total);
				}
			}
		});
	}

	/**
	 * Stores whether find areas were being drawn in mIsDrawFindArea, then hides them while the
	 * search runs.
	 */
	public void onFindStarted(final int count) {
		this.getHandler().post(new Runnable() {
			public void run() {
				AbstractWriteActivity.this.mIsDrawFindArea = AbstractWriteActivity.this.writeView.isDrawFineArea();
				AbstractWriteActivity.this.writeView.setDrawFindArea(false);
				AbstractWriteActivity.this.eventHandler.onFindStarted(count);
			}
		});
	}

	public void onHyperlinkRemoved() {
		this.eventHandler.onHyperlinkRemoved();
	}

	/**
	 * The status returns to 1. Only the first layout end triggers a thumbnail save on the UI
	 * thread and posts handleFindKey; the two flags keep later layouts from repeating either step.
	 */
	public void onLayoutEnded(int type, int docID) {
		this.mStatus = 1;
		this.eventHandler.onLayoutEnded(type, docID);
		if(!this.mIsCreateThumbnail) {
			this.mIsCreateThumbnail = true;
			this.runOnUiThread(new Runnable() {
				public void run() {
					AbstractWriteActivity.this.saveThumbnail();
				}
			});
		}

		if(!this.mIsInitUI) {
			this.mIsInitUI = true;
			this.getHandler().post(new Runnable() {
				public void run() {

					AbstractWriteActivity.this.handleFindKey();
				}
			});
		}

	}

	public boolean isLayouting() {
		return this.isLayouting;
	}

	/**
	 * Sets isLayouting; only setLayouting turns it off again.
	 */
	public void onLayoutStarted(int docID) {
		this.isLayouting = true;
		this.mStatus = 3;
		this.eventHandler.onLayoutStarted(docID);
	}

	public void onLayouting(int docID, boolean needPostWork) {
		this.eventHandler.onLayouting(docID, needPostWork);
	}

	/**
	 * Engine callbacks can arrive off the UI thread, where invalidate is not allowed, so
	 * postInvalidate is used there. onMovedBy below does the same and ignores its offsets.
	 */
	public void onMoved() {
		if(this.isUiThread()) {
			this.writeView.invalidate();
		} else {
			this.writeView.postInvalidate();
		}
	}

	public void onMovedBy(float x, float y) {
		if(this.isUiThread()) {
			this.writeView.invalidate();
		} else {
			this.writeView.postInvalidate();
		}
	}

	public void onNextTextSearchItem(boolean isFound) {
	}

	public void onPageChanged(int pageNum) {
		this.eventHandler.onPageChanged(pageNum);
	}

	public void onPasted() {
		this.eventHandler.onPasted();
	}

	/**
	 * A finishing activity skips all pause work. Otherwise engine work is stopped before the
	 * platform pause, and then the helper is paused, speech is stopped, the Samsung observer is
	 * unregistered and any toast is cancelled.
	 */
	@Override
	public void onPause() {
		if(this.isFinishing()) {
			super.onPause();
		} else {
			if(mMemoryMonitor != null){ mMemoryMonitor.onPause();}
			this.handleNativeBackgroundJobOnPaused();
			super.onPause();
			this.mALCHelper.onPause();
			this.mWriteActionManager.getTtsHelper().stop();
			if(DeviceModelChecker.isSamsungDevice()) {
				this.mSbeamObserver.unregisterObserver();
			}

			this.cancelToast();
		}

	}

	public void onPositionSelected() {
		this.eventHandler.onPositionSelected();
	}

	/**
	 * Pairs with onPostFilterStarted: the action bar items come back and the progress indicator is
	 * hidden.
	 */
	public void onPostFilterEnded() {
		this.setActionBarProgressIndicator(false);
		this.getActionbarManager().showActionbarItems();
	}

	public void onPostFilterStarted() {
		this.getActionbarManager().hideActionbarItems();
		this.setActionBarProgressIndicator(true);
	}

	/**
	 * Runs after the copy step of a save. The event handler is told, and any after-save job runs
	 * once on the UI thread. With true, the target is announced, scanned and added to recent files
	 * unless the save was for printing, which only clears saveForPrint. With false, the session
	 * may move to the new path, the session flags are cleared, and the UI work below runs.
	 */
	public void onPostSave(boolean isSucceed) {
		this.eventHandler.onFilterEnded(1);
		DocumentSessionManager documentContext = this.getDocumentSessionManager();
		final String targetPath = this.mTargetPath;
		if(this.mAfterSaveJob != null) {
			this.runOnUiThread(this.mAfterSaveJob);
			this.mAfterSaveJob = null;
		}

		if(isSucceed) {
			if(!saveForPrint) {
				this.runOnUiThread(new Runnable() {
					public void run() {
						AbstractWriteActivity.this.getWriteUIManager().showToastMessage(String.format(AbstractWriteActivity.this.getString(R.string.msg_saved_to), new Object[]{AbstractWriteActivity.this.mTargetPath}));
						MediaScanner.scanPath(AbstractWriteActivity.this, targetPath);
						if(ProductUtils.isAmDrive(AbstractWriteActivity.this)) {
							NetfficeConnect.notifySaveCompleted(AbstractWriteActivity.this, targetPath);
						}

						// In SDK interface mode the save is broadcast with the target as both the
						// old and the new path.
						if(LordedorActivity.mSdkConfig.isSDKInterface){
							OfficeSDKBroadCastUtil.onSaved(AbstractWriteActivity.this, targetPath, targetPath);
						}
					}
				});
				ActionUtils.addToRecent(this, targetPath);
			} else {
				saveForPrint = false;
			}

		} else {
			final String originalPath = documentContext.getFilePath();
			String filename = StorageFileUtils.getLastPathSegment(targetPath);
			boolean changed = !targetPath.equals(originalPath);
			boolean isBoardFile = documentContext.isBoardFile();
			Intent intent = this.getIntent();
			// A target different from the opened file moves the session to it. A board save hands
			// the intent to a service under the new display name and removes the board extras, so
			// the next save is an ordinary one. Any other save is added to recent files and stops
			// being a board file.
			if(changed) {
				String convertedPath;
				if(intent.getBooleanExtra("is_save_to_board", false)) {
					isBoardFile = true;
					Intent convertedURI = new Intent();
					// When debug logging is off, the service intent is limited to this package.
					if(!DebugLog.isDebugEnabled()) {
						String uri = this.getPackageName();
						convertedURI.setPackage(uri);
					}

					filename = intent.getStringExtra("saveas_new_name");
					intent.putExtra("file_display_name", filename);
					convertedURI.setAction("com.tf.intent.action.ADDTO_BOARD");
					convertedURI.putExtras(intent);
					this.startService(convertedURI);
					intent.removeExtra("saveas_new_name");
					intent.removeExtra("is_save_to_board");
				} else {
					ActionUtils.addToRecent(this, targetPath);
					isBoardFile = false;
				}

				convertedPath = targetPath.replace("%", "%25");
				com.fenvidor.android.common.app.DocumentSession newSession = new com.fenvidor.android.common.app.DocumentSession(this, "file://" + convertedPath);
				newSession.setAttribute((Object) "rawFilePath", (Object) targetPath);
				newSession.start();
				documentContext.setNewDocumentSession(newSession);
				documentContext.setFileName(filename);
				documentContext.setBoardFile(isBoardFile);
				documentContext.setFileType(this.writeInterface.getFileType(this, targetPath));
				this.setSBeamUris();
				final String convertedPath1 = filename;
				this.runOnUiThread(new Runnable() {
					public void run() {
						AbstractWriteActivity.this.setTitle(convertedPath1);
					}
				});
			} else if(isBoardFile) {
				filename = intent.getStringExtra("file_display_name");
			}

			// After this kind of save the document is no longer new, a template or modified, so
			// finish() does not ask again.
			documentContext.setTemplateFile(false);
			documentContext.setNewFile(false);
			documentContext.setModified(false);
			final boolean isBoardFile2 = isBoardFile;
			final String fileName2 = filename;
			final String targetPath2 = targetPath;
			final String originalPath2 = originalPath;
			MediaScanner.scanPath(this, targetPath);
			final AbstractWriteActivity activity = this;
            this.runOnUiThread(new Runnable() {
				public void run() {
				    AbstractWriteActivity.this.saveThumbnail();
					DocumentSessionManager manager = AbstractWriteActivity.this.documentSessionManager;
					// Online saves skip the toast and notifications. Board files are shown by
					// display name rather than by path.
					if(manager != null && !manager.isSaveOnline()) {
						activity.getWriteUIManager().showToastMessage(String.format(activity.getString(R.string.msg_saved_to), new Object[]{isBoardFile2?fileName2:targetPath2}));
						AbstractWriteActivity.this.getActionbarManager().setActionbarTitle(AbstractWriteActivity.this.getDocumentSessionManager().getFilename());
						final ApplicationContext appContext = ApplicationContext.getContext(activity);
						// The save-and-send flag sends the original document one second later, and
						// the flag is then reset to false in the application context.
						if(appContext.getBoolean("action.save.send")) {
							activity.getHandler().postDelayed(new Runnable() {
								public void run() {
									if(AbstractWriteActivity.this.mWriteActionManager != null) {
										AbstractWriteActivity.this.mWriteActionManager.sendOriginalDocument();
									}

									appContext.putData("action.save.send", new ContextData(Boolean.FALSE));
								}
							}, 1000L);
						}

						if(ProductUtils.isAmDrive(activity)) {
							NetfficeConnect.notifySaveCompleted(activity, targetPath2);
						}

						if(LordedorActivity.mSdkConfig.isSDKInterface){
							OfficeSDKBroadCastUtil.onSaved(activity, originalPath2, targetPath2);
						}
					}

					// When the exit prompt started this save, the activity finishes now that the
					// save is done. finishImpl avoids a second prompt.
					if(AbstractWriteActivity.this.finishing) {
						AbstractWriteActivity.this.finishImpl();
					}
				}
			});
		}

	}

	/**
	 * Records the target, whether it already existed, and a temp path made of the file storage
	 * path plus the target's last segment, so /sdcard/Docs/a.docx gives that storage path plus
	 * /a.docx. onFilterEnded later copies this temp file to the target.
	 */
	public void onPreSave(String targetPath) {
		this.mTargetPath = targetPath;
		File targetFile = new File(targetPath);
		this.mExistsTargetPath = targetFile.exists();
		this.mTempSaveFilePath = this.getFileStoragePath() + "/" + StorageFileUtils.getLastPathSegment(targetPath);
		if(LordedorActivity.mSdkConfig.isSDKInterface) {
			OfficeSDKBroadCastUtil.onSaveing(this);
		}

	}

	public boolean onPrepareOptionsMenu(IActionbarManager manager) {
		return this.mWriteUIManager.onPrepareOptionsMenu(manager);
	}

	public void onPreviousTextSearchItem(boolean isFound) {
	}

	public void onRendered() {
	}

	/**
	 * onReplace is cleared on the calling thread right away, before the posted UI update runs.
	 */
	public void onReplaceFinished(final int order, final int total) {
		this.getHandler().post(new Runnable() {
			public void run() {
				if(AbstractWriteActivity.this.writeView != null) {
					AbstractWriteActivity.this.writeView.setDrawFindArea(total > 0);
					AbstractWriteActivity.this.eventHandler.onReplaceFinished(order, total);
				}
			}
		});
		this.onReplace = false;
	}

	public void onReplaceStarted() {
		this.eventHandler.onReplaceStarted();
		this.onReplace = true;
	}

	/**
	 * When the window is not in its normal state and the root view measures exactly the display
	 * size, the window state is checked again. The message is then removed and sent again 400 ms
	 * later, so calls at 0, 100 and 300 ms produce one message at 700 ms.
	 */
	public void onSizeChanged() {
		if(this.mActivityRootView != null && !SamsungUtils.isNormalWindow()) {
			float[] deviceDisplaySize = DeviceUtils.getDisplaySize(this);
			if(this.mActivityRootView.getMeasuredWidth() == deviceDisplaySize[0] && this.mActivityRootView.getMeasuredHeight() == deviceDisplaySize[1]) {
				View rootView = this.findViewById(R.id.write_view);
				if(rootView != null) {
					SamsungUtils.checkWindowState(this, rootView);
				}
			}
		}

		this.mMessageHandler.removeMessages(218742);
		this.mMessageHandler.sendEmptyMessageDelayed(218742, 400L);
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}

	public void onTextSearchFailed() {
	}

	public void onTextSearchSucessed() {
	}

	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Log.d("PH", "Called onTrimMemory(" + level + ")");
	}
	public void onUndoRedo(boolean isUndo, int result) {
		this.eventHandler.onUndoRedo(isUndo, result);
	}

	/**
	 * The helper sees the focus change before the platform does.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		this.mALCHelper.onWindowFocusChanged(hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	public void onZoomChanged() {
		this.writeView.onZoomChanged();
	}

	public void onShapeChanged(int docID, int shapeID) {
		this.eventHandler.onShapeChanged(docID, shapeID);
	}

	public void onShapeGrouped(int docID, int shapeID) {
		this.eventHandler.onShapeGrouped(docID, shapeID);
	}

	public void onShapeInserted(int docID, int shapeID) {
		this.eventHandler.onShapeInserted(docID, shapeID);
	}

	public void onShapeUngrouped(int docID, int shapeID) {
		this.eventHandler.onShapeUngrouped(docID, shapeID);
	}

	public void onShapeSelected(int docID, int shapeID) {
		this.eventHandler.onShapeSelected(docID, shapeID);
	}

	public void onChartCloned(int docID, int imageID) {
		this.eventHandler.onChartCloned(docID, imageID);
	}

	public void onChartInserted(int docID, int chartID) {
		this.eventHandler.onChartInserted(docID, chartID);
	}

	public void onChartLoaded() {
		this.documentSessionManager.setChartLoading(false);
	}

	public void onChartLoading() {
		this.documentSessionManager.setChartLoading(true);
	}

	/**
	 * A new intent always relaunches the activity. The current document is closed first, which
	 * sets documentSessionManager to null, so the finish inside requestRelaunch ends without a
	 * save prompt. The process then exits, and the alarm starts the activity again with the new
	 * intent.
	 */
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.closeCurrentDocument();
		this.setIntent(intent);
		this.requestRelaunch(intent, 0);
	}

	@Override
	public boolean onFlingLeft(MotionEvent e1, MotionEvent e2, float velocityX) {
		Log.e("RearGesture", "onFlingLeft");
		return false;
	}


	@Override
	public boolean onFlingRight(MotionEvent e1, MotionEvent e2, float velocityX) {
		Log.e("RearGesture", "onFlingRight");
		return false;
	}

	/**
	 * moves to the previous page.
	 */
	@Override
	public boolean onFlingDown(MotionEvent e1, MotionEvent e2, float velocityX) {
		int docId = this.getDocId();
		int page = this.writeInterface.getCurrentPage(docId);
		// Pages are numbered from zero, so page 0 stays where it is.
		if(page > 0) {
			this.writeInterface.changePage(docId, page - 1);
			this.onPageChanged(page - 1);
		}
		Log.e("RearGesture", "onFlingDown");
		return false;
	}

	/**
	 * moves to the next page.
	 */
	@Override
	public boolean onFlingUp(MotionEvent e1, MotionEvent e2, float velocityX) {
		int docId = this.getDocId();
		int page = this.writeInterface.getCurrentPage(docId);
		// Needs the total from setTotalPageCount. With 10 pages, page 9 is the last one and does
		// not move; with the default of -1, no page moves.
		if(page < this.mTotalPageCount - 1) {
			this.writeInterface.changePage(docId, page + 1);
			this.onPageChanged(page + 1);
		}
		Log.e("RearGesture", "onFlingUp");
		return false;
	}

	/**
	 * The state object must exist before any detector runs, because all of them write into it.
	 * hasAttachedKeyboardDevice reads false until this runs.
	 */
	public void prepareExternalKeyboard() {
		this.mExternalKeyboardState = new AbstractWriteActivity$ExternalKeyboardState();
		this.prepareForSamsung();
		this.prepareUSBKeyboard();
		this.prepareBluetoothKeyboard();
	}

	/**
	 * Registers for device changes on the activity's handler, then scans the current devices and
	 * stops at the first hardware keyboard. Listeners are notified only when the combined attached
	 * state flips. The listener is added to mReceivers so unregisterReceivers can remove it.
	 */
	private void prepareUSBKeyboard() {
		final InputManager inputManager = (InputManager)this.getSystemService("input");
		android.hardware.input.InputManager.InputDeviceListener listener = new android.hardware.input.InputManager.InputDeviceListener() {
			public void onInputDeviceAdded(int deviceId) {
				InputDevice device = inputManager.getInputDevice(deviceId);
				if(AbstractWriteActivity.checkHardKeyboard(device)) {
					boolean wasAttachedKeyboardDevice = AbstractWriteActivity.this.hasAttachedKeyboardDevice();
					AbstractWriteActivity.this.mExternalKeyboardState.mUsbKeyboardAttached = true;
					AbstractWriteActivity.this.mExternalKeyboardState.mUsbKeyboardId = deviceId;
					if(wasAttachedKeyboardDevice != AbstractWriteActivity.this.hasAttachedKeyboardDevice()) {
						AbstractWriteActivity.this.notifyHardKeyboardChange();
					}

				}
			}

			public void onInputDeviceChanged(int deviceId) {
			}

			// Only the id last recorded in onInputDeviceAdded or the initial scan clears the USB
			// flag.
			public void onInputDeviceRemoved(int deviceId) {
				if(deviceId == AbstractWriteActivity.this.mExternalKeyboardState.mUsbKeyboardId) {
					boolean wasAttachedKeyboardDevice = AbstractWriteActivity.this.hasAttachedKeyboardDevice();
					AbstractWriteActivity.this.mExternalKeyboardState.mUsbKeyboardAttached = false;
					AbstractWriteActivity.this.mExternalKeyboardState.mUsbKeyboardId = -1;
					if(wasAttachedKeyboardDevice != AbstractWriteActivity.this.hasAttachedKeyboardDevice()) {
						AbstractWriteActivity.this.notifyHardKeyboardChange();
					}

				}
			}
		};
		inputManager.registerInputDeviceListener(listener, this.getHandler());

		int[] deviceIds = inputManager.getInputDeviceIds();
		int count = deviceIds.length;

		for(int i = 0; i < count; ++i) {
			int deviceId = deviceIds[i];
			InputDevice device = inputManager.getInputDevice(deviceId);
			if(checkHardKeyboard(device)) {
				boolean wasAttachedKeyboardDevice = this.hasAttachedKeyboardDevice();
				this.mExternalKeyboardState.mUsbKeyboardAttached = true;
				this.mExternalKeyboardState.mUsbKeyboardId = deviceId;
				if(wasAttachedKeyboardDevice != this.hasAttachedKeyboardDevice()) {
					this.notifyHardKeyboardChange();
				}
				break;
			}
		}

		this.mReceivers.add(listener);
	}

	/**
	 * A hardware keyboard must have all bits of 257 set in its sources, keyboard type 2, and must
	 * not be virtual. A null device never qualifies.
	 */
	private static boolean checkHardKeyboard(InputDevice device) {
		if(device == null) {
			return false;
		} else {
			boolean correctKeyboardSourceType = (device.getSources() & 257) == 257 && device.getKeyboardType() == 2;
			return !device.isVirtual() && correctKeyboardSourceType;
		}
	}

	/**
	 * Looks up isFullKeyboard by reflection. When the method does not exist, the exception is
	 * logged and null is returned.
	 */
	private static Method getInputDeviceIsFullKeyboardMethod() {
		Method method = null;

		try {
			method = InputDevice.class.getMethod("isFullKeyboard", new Class[0]);
		} catch (Exception e) {
			Log.d("AbstractWriteActivity", "", e);
		}

		return method;
	}

	/**
	 * Checks once now, then checks again on every connect, disconnect and bond change broadcast.
	 * Any received broadcast sets mChangeBluetoothState.
	 */
	@SuppressWarnings("deprecation")
	private void prepareBluetoothKeyboard() {
		this.checkConnectionBluetoothKeyboard();
		BroadcastReceiver receiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if("android.bluetooth.device.action.ACL_CONNECTED".equals(action) || "android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action) || "android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
					AbstractWriteActivity.this.checkConnectionBluetoothKeyboard();
				}

				AbstractWriteActivity.this.mChangeBluetoothState = true;
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
		filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
		filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		this.registerReceiver(receiver, filter);

		this.mReceivers.add(receiver);
	}

	private void checkConnectionBluetoothKeyboard() {
		final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if(btAdapter != null && btAdapter.isEnabled()) {
			BluetoothProfile.ServiceListener connectionListener = new BluetoothProfile.ServiceListener() {
				public void onServiceConnected(int i, final BluetoothProfile proxy) {
					if(i == 4) {
						AbstractWriteActivity.this.getHandler().postDelayed(new Runnable() {
							public void run() {
								boolean wasAttachedKeyboardDevice = AbstractWriteActivity.this.hasAttachedKeyboardDevice();
								AbstractWriteActivity.this.mExternalKeyboardState.mBluetoothKeyboardAttached = false;
								List<BluetoothDevice> connectedDevices = proxy.getDevicesMatchingConnectionStates(new int[]{1, 2});

								for(int i = 0; i < connectedDevices.size(); ++i) {
									BluetoothDevice connectedDevice = connectedDevices.get(i);
									if(connectedDevice.getBluetoothClass().getDeviceClass() == '\u0540') {
										AbstractWriteActivity.this.mExternalKeyboardState.mBluetoothKeyboardAttached = true;
										break;
									}
								}

								if(wasAttachedKeyboardDevice != AbstractWriteActivity.this.hasAttachedKeyboardDevice()) {
									AbstractWriteActivity.this.notifyHardKeyboardChange();
								}

								btAdapter.closeProfileProxy(4, proxy);
							}
						}, TimeUnit.SECONDS.toMillis(1L));
					}

				}

				public void onServiceDisconnected(int i) {
				}
			};
			btAdapter.getProfileProxy(this.getApplicationContext(), connectionListener, 4);
		} else {
			this.mExternalKeyboardState.mBluetoothKeyboardAttached = false;
		}

	}

	/**
	 * Skipped while finishing. Otherwise the attached or detached listeners are told, based on the
	 * current combined state.
	 */
	final void notifyHardKeyboardChange() {
		if(!this.isFinishing()) {
			if(this.hasAttachedKeyboardDevice()) {
				this.notifyHardKeyboardAttached();
			} else {
				this.notifyHardKeyboardDetached();
			}

		}
	}

	/**
	 * Listeners are held weakly, so callers must keep their own reference for as long as they want
	 * events.
	 */
	public void addExternalKeyboardListener(AbstractWriteActivity$ExternalKeyboardConnectionListener listener) {
		if(this.mExternalKeyboardListeners == null) {
			this.mExternalKeyboardListeners = new ArrayList<>();
		}
		this.mExternalKeyboardListeners.add(new WeakReference<>(listener));
	}

	public void notifyHardKeyboardAttached() {
		if(this.mExternalKeyboardListeners != null) {
			for(int i = 0; i < this.mExternalKeyboardListeners.size(); ++i) {
				AbstractWriteActivity$ExternalKeyboardConnectionListener listener = this.mExternalKeyboardListeners.get(i).get();
				if(listener == null) {
					// remove(i--) keeps the index on the element that slid into the removed slot.
					// With [cleared, live], index 0 is removed, i drops to -1, and ++i then visits
					// the live listener at 0.
					this.mExternalKeyboardListeners.remove(i--);
				} else {
					listener.onKeyboardAttached(this);
				}
			}

		}
	}

	public void notifyHardKeyboardDetached() {
		if(this.mExternalKeyboardListeners != null) {
			for(int i = 0; i < this.mExternalKeyboardListeners.size(); ++i) {
				AbstractWriteActivity$ExternalKeyboardConnectionListener listener = this.mExternalKeyboardListeners.get(i).get();
				if(listener == null) {
					this.mExternalKeyboardListeners.remove(i--);
				} else {
					listener.onKeyboardDetached(this);
				}
			}

		}
	}

	/**
	 * False until prepareExternalKeyboard creates the state.
	 */
	public boolean hasAttachedKeyboardDevice() {
		return this.mExternalKeyboardState != null?this.mExternalKeyboardState.hasExternalKeyboard():false;
	}

	/**
	 * Each receiver reads its action and extra names from Intent fields by reflection. If a field
	 * is missing, the exception is swallowed and that receiver is not registered. The two try
	 * blocks are separate, so the dock receiver can still register when the USB fields are
	 * missing. Neither receiver notifies keyboard listeners; both only update the state.
	 */
	private void prepareForSamsung() {
		try {
			Class<?> intentClass = Class.forName("android.content.Intent");
			Field field = intentClass.getField("ACTION_USBHID_KEYBOARD_EVENT");
			Field intent_extra_action = intentClass.getField("EXTRA_USB_HID_DEVICE_STATE");
			Field intent_state_dattached = intentClass.getField("EXTRA_USB_HID_STATE_DETTACHED");
			Field intent_state_attached = intentClass.getField("EXTRA_USB_HID_STATE_ATTACHED");
			String ACTION_USBHID_KEYBOARD_EVENT = (String)field.get((Object)null);
			final String EXTRA_USB_HID_DEVICE_STATE = (String)intent_extra_action.get((Object)null);
			final Integer EXTRA_USB_HID_STATE_ATTACHED = (Integer)intent_state_attached.get((Object)null);
			final Integer EXTRA_USB_HID_STATE_DETTACHED = (Integer)intent_state_dattached.get((Object)null);
			BroadcastReceiver receiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					int state = intent.getIntExtra(EXTRA_USB_HID_DEVICE_STATE, -1);
					if(state == EXTRA_USB_HID_STATE_ATTACHED.intValue()) {
						AbstractWriteActivity.this.mExternalKeyboardState.mUsbKeyboardAttached = true;
					} else if(state == EXTRA_USB_HID_STATE_DETTACHED.intValue()) {
						AbstractWriteActivity.this.mExternalKeyboardState.mUsbKeyboardAttached = false;
					}

				}
			};
			this.registerReceiver(receiver, new IntentFilter(ACTION_USBHID_KEYBOARD_EVENT));
			this.mReceivers.add(receiver);
		} catch (Exception ignored) {
		}

		try {
			Class<?> intentClass1 = Class.forName("android.content.Intent");
			Field field1 = intentClass1.getField("ACTION_DOCK_EVENT");
			Field intent_extra_action1 = intentClass1.getField("EXTRA_DOCK_STATE");
			Field intent_state_dattached1 = intentClass1.getField("EXTRA_DOCK_STATE_KEYBOARD");
			Field intent_state_attached1 = intentClass1.getField("EXTRA_DOCK_STATE_KEYBOARD_UNDOCKED");
			Field intent_state_undocked = intentClass1.getField("EXTRA_DOCK_STATE_UNDOCKED");
			String ACTION_DOCK_EVENT = (String)field1.get((Object)null);
			final String EXTRA_DOCK_STATE = (String)intent_extra_action1.get((Object)null);
			final Integer EXTRA_DOCK_STATE_KEYBOARD = (Integer)intent_state_dattached1.get((Object)null);
			final Integer EXTRA_DOCK_STATE_KEYBOARD_UNDOCKED = (Integer)intent_state_attached1.get((Object)null);
			final Integer EXTRA_DOCK_STATE_UNDOCKED = (Integer)intent_state_undocked.get((Object)null);
			BroadcastReceiver receiver1 = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					// A missing state extra defaults to the value of the keyboard-undocked field.
					// Only the undocked and keyboard values change the flag.
					int state = intent.getIntExtra(EXTRA_DOCK_STATE, EXTRA_DOCK_STATE_KEYBOARD_UNDOCKED.intValue());
					if(state == EXTRA_DOCK_STATE_UNDOCKED.intValue()) {
						AbstractWriteActivity.this.mExternalKeyboardState.mDockKeyboardAttacked = false;
					} else if(state == EXTRA_DOCK_STATE_KEYBOARD.intValue()) {
						AbstractWriteActivity.this.mExternalKeyboardState.mDockKeyboardAttacked = true;
					}

				}
			};
			this.registerReceiver(receiver1, new IntentFilter(ACTION_DOCK_EVENT));
			this.mReceivers.add(receiver1);
		} catch (Exception ignored) {
		}

	}

	public abstract SpopupActionHandler createActionPerformer();

	public void setSdkErrorListener(AbstractWriteActivity.IWriteErrorListener listener) {
		this.mErrorListener = listener;
	}

	/**
	 * While marked hidden, onPause leaves engine work running and onResume does not restart a
	 * stopped layout. onResume and onActivityResult clear the mark.
	 */
	public void SetActivityHided(boolean hided) {
		this.mActivityHided = hided;
	}

	public boolean isDocOpened() {
		return this.mDocOpened;
	}

	public boolean isDragNDropEnabled() {
		return true;
	}

	public boolean isEditor() {
		return false;
	}

	/**
	 * Substring match on two path fragments anywhere in the path. A null path is never external.
	 */
	public boolean isExternalSdPath(String path) {
		if(path == null) {
			return false;
		}
		return path.contains("/extSdCard") || path.contains("/external_SD");
	}

	public boolean isFiltering() {
		return this.isFiltering;
	}

	public boolean isFittedZoom() {
		return this.mIsFittedZoom;
	}

	public boolean isLowMemory() {
		return this.mIsLowMemory;
	}

	public boolean isOldPasswordDialogWay() {
		return true;
	}

	public boolean isOnPause() {
		return this.isPauseState;
	}

	/**
	 * True only when the launching action is com.tf.intent.action.PREVIEW. The answer is computed
	 * on the first call and cached.
	 */
	public boolean isPreviewMode() {
		if(null == this.isPreviewMode) {
			Intent intent = this.getIntent();
			if(intent != null) {
				String action = intent.getAction();
				if(action != null && action.equals("com.tf.intent.action.PREVIEW")) {
					this.isPreviewMode = Boolean.TRUE;
				}
			}
		}

		if(null == this.isPreviewMode) {
			this.isPreviewMode = Boolean.FALSE;
		}

		return this.isPreviewMode.booleanValue();
	}

	public boolean isReadyNativeView() {
		return this.mReadyNativeView;
	}

	public boolean isSdkErrorHandling() {
		return this.isSdkErrorHandling;
	}

	public boolean isShowingKeyboard() {
		return mShowingKeyboard;
	}

	public boolean isStopDrawingView() {
		return this.mIsStopDrawingView;
	}

	public boolean isSyncExportMode() {
		return this.mSyncExportMode;
	}

	public boolean isToggleFullScreenByBackKey() {
		return true;
	}

	public boolean isUseAutoFit() {
		return true;
	}

	public boolean isUseSingleHandler() {
		return true;
	}
	
	public boolean isUsedMemoryMonitor(){
		return false;
	}

	/**
	 * Request 4097 is the error screen from showFinishMsgDialog and ends the activity through
	 * finish. Request 9999065 marks activation as passed. Any other request goes to the action
	 * manager.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		this.mActivityHided = false;
		switch(requestCode) {
		case 4097:
			this.finish();
			break;
		case 9999065:
			this.mActivationStatus = 2;
			break;
		default:
			this.mWriteActionManager.onActivityResult(requestCode, resultCode, intent);
		}

	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.writeView.setContentDrawMode(1);
	}

	/**
	 * A load in progress (status 2) is asked to stop, the status drops to 0, the temp save file is
	 * deleted, and the method returns there. A layout (status 3) is stopped and flagged to run
	 * again. Both paths request garbage collection and post a check on the destroy checker.
	 */
	public void onLowNativeMemory() {
		int status = this.mStatus;
		this.mIsLowMemory = true;
		if(status == 2) {
			this.writeInterface.requestStopFiltering(this.getDocType(), this.getDocId());
			this.mStatus = 0;
			System.gc();
			this.getHandler().post(new Runnable() {
				public void run() {
					if(!AbstractWriteActivity.this.isFinishing()) {
						AbstractWriteActivity.this.getDestroyChecker().isActivityDestroyed();
					}

				}
			});
			if(this.mTempSaveFilePath != null) {
				File f = new File(this.mTempSaveFilePath);
				f.delete();
			}
			return;
		} else if(status == 3) {
			this.writeInterface.stopBackgroundJob(this);
			this.isLayoutStopped = true;
			this.mStatus = 1;
		}

		System.gc();
		this.getHandler().post(new Runnable() {
			public void run() {
				if(!AbstractWriteActivity.this.isFinishing()) {
					AbstractWriteActivity.this.getDestroyChecker().isActivityDestroyed();
				}

			}
		});
	}

	public void onLowMemory() {
		super.onLowMemory();
		this.onLowNativeMemory();
		Log.d("PH", "Called onLowMemory()");
	}

	/**
	 * The helper gets the first chance at each touch; the platform sees the touch only when the
	 * helper declines it.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if(this.mALCHelper.onTouchEvent(event)) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * On key-down with only Alt held and key code 29, focus toggles: to the write view when it
	 * lacks focus, otherwise to the action bar's home item. Key code 61 outside the write view
	 * moves focus forward to the next view other than the write view; failing that, to the speech
	 * stop button while speech plays, then to the home item. Events not consumed go to the
	 * platform.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getAction() == 0) {
			if(!event.isCtrlPressed() && !event.isShiftPressed() && event.isAltPressed() && event.getKeyCode() == 29) {
				View resumeKeyListener;
				if(!this.writeView.isFocused()) {
					resumeKeyListener = this.writeView;
				} else {
					resumeKeyListener = this.getActionbarManager().findActionbarHomeItem();
					if(resumeKeyListener == null) {
						return true;
					}
				}

				resumeKeyListener.requestFocus();
				return true;
			}

			if(event.getKeyCode() == 61 && !this.writeView.hasFocus()) {
				View resumeKeyListener1 = this.getCurrentFocus() == null ? null : this.getCurrentFocus().focusSearch(2);
				View stopTTSButtonInITSControler = this.findViewById(R.id.write_text_to_speech_stop_button);
				if(resumeKeyListener1 != null && !resumeKeyListener1.equals(this.writeView)) {
					if(stopTTSButtonInITSControler != null && stopTTSButtonInITSControler.isHovered()) {
						stopTTSButtonInITSControler.setHovered(false);
					}

					resumeKeyListener1.setFocusable(true);
					resumeKeyListener1.setFocusableInTouchMode(true);
					resumeKeyListener1.requestFocus();
					return true;
				}

				resumeKeyListener1 = this.getActionbarManager().findActionbarHomeItem();
				if(stopTTSButtonInITSControler != null && this.mWriteActionManager.getTtsHelper().isSpeaking()) {
					stopTTSButtonInITSControler.requestFocus();
					stopTTSButtonInITSControler.setHovered(true);
					return true;
				}

				if(resumeKeyListener1 != null) {
					resumeKeyListener1.requestFocus();
					return true;
				}
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Stores the pointer position of every generic motion event, hovers included, before normal
	 * dispatch.
	 */
	public boolean dispatchGenericMotionEvent(MotionEvent ev) {
		this.mHoverX = ev.getX();
		this.mHoverY = ev.getY();
		return super.dispatchGenericMotionEvent(ev);
	}

	/**
	 * False when there is no session, for new files, for intents flagged is_cache_file, and for
	 * file types 6 and 7. Template files qualify only with an hwdt extension, so memo.hwdt
	 * qualifies and memo.dotx does not. Every other file qualifies.
	 */
	public boolean canMakeThumbnail() {
		return this.documentSessionManager == null ?false:(this.documentSessionManager.isNewFile()?false: (this.getIntent().getBooleanExtra("is_cache_file", false)?false: (this.documentSessionManager.getFileType() == 6?false: (this.documentSessionManager.getFileType() == 7?false:(this.documentSessionManager.isTemplateFile()?this.documentSessionManager.getFilename().substring(this.documentSessionManager.getFilename().lastIndexOf('.') + 1).equals("hwdt"):true)))));
	}

	/**
	 * Needs only a session and a file that is not new.
	 */
	public boolean canMakeThumbnailOnDestory() {
		return this.documentSessionManager == null?false:!this.documentSessionManager.isNewFile();
	}

	public void setShowZoomToastState(boolean isShow) {
		this.mIsShowZoomToast = isShow;
	}

	/**
	 * Passes a one-element URI array for the current path when the file exists, and null
	 * otherwise. Exceptions are printed and ignored.
	 */
	public void setSBeamUris() {
		if(DebugLog.isDebugEnabled()) {
			Log.d("AbstractWriteActivity", "SbeamHelper setSBeamUris start");
		}

		if(this.documentSessionManager != null) {
			try {
				String filePath = this.documentSessionManager.getFilePath();
				File f = null;
				Uri[] localFileUri = null;
				if(filePath != null) {
					f = new File(filePath);
					if(f.exists()) {
						localFileUri = new Uri[]{Uri.fromFile(f)};
					}
				}

				if(DebugLog.isDebugEnabled()) {
					Log.d("AbstractWriteActivity", "setBeamUris before");
				}

				this.mSbeamHelper.setBeamUris(localFileUri, this);
				if(DebugLog.isDebugEnabled()) {
					Log.d("AbstractWriteActivity", "setBeamUris after");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(DebugLog.isDebugEnabled()) {
			Log.d("AbstractWriteActivity", "SBeam Error : documentContext = null");
		}

		if(DebugLog.isDebugEnabled()) {
			Log.d("AbstractWriteActivity", "SbeamHelper setSBeamUris end");
		}

	}

	@Deprecated
	public boolean quit(int code) {
		return false;
	}

	public IWriteUIManager reCreateUIManager() {
		return this.createUIManager();
	}

	/**
	 * Schedules the intent 500 ms ahead through the alarm service and then posts a process exit.
	 * The pending alarm is what brings the activity back after System.exit.
	 */
	public void requestRelaunch(Intent intent, int reqCode) {
		this.finish();
		this.redirectIntent(intent, 500L, reqCode);
		this.getHandler().post(new Runnable() {
			public void run() {
				Log.d("AbstractWriteActivity", "requestRelaunch. system.exit", new Throwable());
				System.exit(0);
			}
		});
	}

	/**
	 * The alarm time is wall-clock time: now plus delay in milliseconds. reqCode becomes the
	 * pending intent's request code.
	 */
	public void redirectIntent(Intent intent, final long delay, final int reqCode) {
		AlarmManager alrm = (AlarmManager)this.getSystemService("alarm");
		final PendingIntent pintent = PendingIntent.getActivity(this, reqCode, intent, 134217728);
		alrm.set(0, System.currentTimeMillis() + delay, pintent);
	}

	public boolean saveForPrint() {
		return this.saveForPrint;
	}

	public void saveThumbnail() {
		// Runs only when canMakeThumbnail allows it. The first page's bounds set the size, and
		// ThumbnailUtils does the drawing.
		if(this.canMakeThumbnail()) {
			if(this.writeInterface != null) {
				Bounds pageSizeFirstPage = new Bounds();
				this.writeInterface.getPageBounds(this.getDocId(), 0, pageSizeFirstPage);
				int width = pageSizeFirstPage.getWidth();
				int height = pageSizeFirstPage.getHeight();
				int thumb_height = DEFAULT_THUMBNAIL_WIDTH;
				if(width < height) {
					// The thumbnail is always 400 wide, and its height keeps the page's aspect
					// ratio: height over width times 400. For example, an 800-tall, 600-wide page
					// gives 400 × 1.333 = 533.
					float ratio = (float)height / width;
					thumb_height = (int)(DEFAULT_THUMBNAIL_WIDTH * ratio);
				} else {
					float ratio = (float)height / width;
					thumb_height = (int)(DEFAULT_THUMBNAIL_WIDTH * ratio);
				}
				ThumbnailUtils.saveThumbnail(this, this, DEFAULT_THUMBNAIL_WIDTH, thumb_height);
			}
		}
	}

	/**
	 * Uses the same size rule as saveThumbnail, but stores the thumbnail for a backup path next to
	 * the document and adds that path to recent files. mIsCreateBackupBitmap is set before saving,
	 * so the next getThumbnail hands back the bitmap kept from the last draw.
	 */
	public void saveBackupThumbnail() {
		if(this.canMakeThumbnail()) {
			if(this.writeInterface != null) {
				Bounds pageSizeFirstPage = new Bounds();
				this.writeInterface.getPageBounds(this.getDocId(), 0, pageSizeFirstPage);
				int width = pageSizeFirstPage.getWidth();
				int height = pageSizeFirstPage.getHeight();
				int thumb_height = DEFAULT_THUMBNAIL_WIDTH;
				if(width < height) {
					float ratio = (float)height / width;
					thumb_height = (int)(DEFAULT_THUMBNAIL_WIDTH * ratio);
				} else {
					float ratio = (float)height / width;
					thumb_height = (int)(DEFAULT_THUMBNAIL_WIDTH * ratio);
				}

				// The backup name drops the extension and adds a prefix: /docs/report.docx gives
				// /docs/Backup of report.wbk. When the last dot comes before the last slash, as in
				// /my.dir/notes, the whole name is kept: /my.dir/Backup of notes.wbk.
				String filePath = this.documentSessionManager.getFilePath();
				int extensionPoint = filePath.lastIndexOf(".");
				int nameStart = filePath.lastIndexOf("/") + 1;
				if(nameStart < 0) {
					throw new IllegalArgumentException("invalid path : ".concat(filePath));
				}
				if(extensionPoint < nameStart) {
					extensionPoint = filePath.length();
				}
				String fileName = filePath.substring(nameStart, extensionPoint);

				StringBuilder destPath = new StringBuilder();
				destPath.append(filePath.substring(0, nameStart));
				destPath.append("Backup of ").append(fileName).append(".wbk");
				this.mIsCreateBackupBitmap = true;
				ActionUtils.addToRecent(this, destPath.toString());
				ThumbnailUtils.saveThumbnailForPath(this, this, destPath.toString(), DEFAULT_THUMBNAIL_WIDTH, thumb_height);
			}
		}
	}

	/**
	 * Writes sourcePath to targetPath through the media content provider. An existing file or
	 * empty directory target first has its media rows deleted; if the file is still there, it is
	 * inserted as an image row and deleted again. A directory target then throws. A new files row
	 * is inserted and the source is copied into its output stream in 16 KB chunks. A null insert
	 * throws, and any exception is printed and rethrown after all four streams are closed.
	 */
	public void handleAfterSaveExternalSdPath(String targetPath, String sourcePath) throws IOException {
		BufferedInputStream in = null;
		FileInputStream fileIn = null;
		OutputStream out = null;
		BufferedOutputStream bufferedOut = null;
		try {
			File file = new File(targetPath);
			MediaTarget target = new MediaTarget(this.getContentResolver(), file);
			String[] children;
			if(file.exists() && target.file.exists()
					&& (!target.file.isDirectory() || (children = target.file.list()) == null || children.length <= 0)) {
				String[] selectionArgs = {target.file.getAbsolutePath()};
				target.resolver.delete(target.filesUri, "_data=?", selectionArgs);
				if(target.file.exists()) {
					ContentValues values = new ContentValues();
					values.put("_data", target.file.getAbsolutePath());
					target.resolver.insert(target.imagesUri, values);
					target.resolver.delete(target.filesUri, "_data=?", selectionArgs);
				}
				target.file.exists();
			}
			if(target.file.exists() && target.file.isDirectory()) {
				throw new IOException("File exists and is a directory.");
			}
			String[] selectionArgs = {target.file.getAbsolutePath()};
			target.resolver.delete(target.filesUri, "_data=?", selectionArgs);
			ContentValues values = new ContentValues();
			values.put("_data", target.file.getAbsolutePath());
			Uri uri = target.resolver.insert(target.filesUri, values);
			if(uri == null) {
				throw new IOException("Internal error.");
			}
			out = target.resolver.openOutputStream(uri);
			bufferedOut = new BufferedOutputStream(out);
			fileIn = new FileInputStream(sourcePath);
			in = new BufferedInputStream(fileIn);
			byte[] buffer = new byte[16384];
			int read;
			while((read = in.read(buffer, 0, 16384)) != -1) {
				bufferedOut.write(buffer, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if(fileIn != null) {
				try {
					fileIn.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if(bufferedOut != null) {
				try {
					bufferedOut.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if(out != null) {
				try {
					out.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setAfterSaveJob(Runnable job) {
		this.mAfterSaveJob = job;
	}

	public void setActionBarProgressIndicator(boolean visible) {
		this.getActionbarManager().setProgressIndicatorVisibility(visible, this.getResources().getConfiguration().orientation);
	}

	/**
	 * Listeners get the old and the new mode before the field changes, so getActionMode called
	 * inside a listener still returns the old mode.
	 */
	public void setActionMode(int actionMode) {
		if(this.mActionMode != actionMode) {
			for(int i = 0; i < this.actionModeChangeListeners.size(); ++i) {
				this.actionModeChangeListeners.get(i).onActionModeChanged(this.mActionMode, actionMode);
			}
		}
		this.mActionMode = actionMode;
	}

	public void setActiveActionMenu(Menu activeActionMenu) {
		this.mActiveActionMenu = activeActionMenu;
	}

	public void setDocOpened(boolean opened) {
		this.mDocOpened = opened;
	}

	public void setDragNDrop(boolean flag) {
		this.dragNDrop = flag;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setErrorHandling(boolean isSdkErrorHandling) {
		this.isSdkErrorHandling = isSdkErrorHandling;
	}

	public void setFilterListener(WriteFilterListener listener) {
		this.filterListener = listener;
	}

	public void setFiltering(boolean isFiltering) {
		this.isFiltering = isFiltering;
	}

	public void setFittedZoomStatus(boolean isFitted) {
		this.mIsFittedZoom = isFitted;
	}

	public void setLayouting(boolean isLayouting) {
		this.isLayouting = isLayouting;
	}

	public void setDocId(int documentId) {
		this.docId = documentId;
	}

	public void setLoadState(int loadState) {
		this.loadState = loadState;
	}

	public void setOpenFlag(boolean isOpened) {
		this.mIsOpenFlag = isOpened;
	}

	public void setPosition(Position pos) {
	}

	public void setReadyNativeView(boolean isReady) {
		this.mReadyNativeView = isReady;
	}

	public void setSaveForPrint(boolean saveForPrint) {
		this.saveForPrint = saveForPrint;
	}

	public void setShowUiMainLayoutMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)((FrameLayout)this.findViewById(R.id.write_main_ui)).getLayoutParams();
		layoutParams.leftMargin = leftMargin;
		layoutParams.topMargin = topMargin;
		layoutParams.rightMargin = rightMargin;
		layoutParams.bottomMargin = bottomMargin;
	}

	public void setShowingKeyboard(boolean showingKeyboard) {
		AbstractWriteActivity.mShowingKeyboard = showingKeyboard;
	}

	public void setShowingKeyboardonShape(boolean isShowKeyboardonShape) {
		this.isShowKeyboardonShape = isShowKeyboardonShape;
	}

	public void setSyncExportMode(boolean syncExportMode) {
		this.mSyncExportMode = syncExportMode;
	}

	public void setTempSaveFilePath(String tempSaveFilePath) {
		this.mTempSaveFilePath = tempSaveFilePath;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.mTotalPageCount = totalPageCount;
	}

	/**
	 * Starts the error screen on the UI thread with request code 4097. When it returns,
	 * onActivityResult finishes the activity.
	 */
	public void showFinishMsgDialog(String title, String message) {
		final String title1 = title;
		final String message1 = message;
		this.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = IntentUtils.createErrorIntent(title1, message1, (Throwable)null, AbstractWriteActivity.this);
				IntentUtils.startActivityForResultSafely(AbstractWriteActivity.this, intent, 4097);
			}
		});
	}

	public void showInvalidHyperlinkMsg(String address) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getString(R.string.write_mas_invalid_hyperlink_address));
		builder.setPositiveButton(this.getString(R.string.ok), (DialogInterface.OnClickListener)null);
		builder.create().show();
	}

	public void showLowMemoryDlg() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getResources().getString(R.string.msg_out_of_memory));
		builder.setPositiveButton(this.getString(R.string.ok), (DialogInterface.OnClickListener)null);
		this.runOnUiThread(new Runnable() {
			public void run() {
				builder.create().show();
			}
		});
	}

	/**
	 * Cancel drops the read-only binary if one was given, deletes the document cache and finishes.
	 * Open stores the chosen encoding, reopens the session's raw file path with it, and writes the
	 * document info. The encoding file is always written, and when isSave is false it is then
	 * initialized as well. Both do nothing once the session manager is gone.
	 */
	public void showTextEncodingDialog(final FileRoBinary roBinary, final WriteDocument document) {
		WriteTextEncodingDialog.show(this, roBinary, false, new WriteTextEncodingDialog.Callback() {
			public void cancel() {
				if(documentSessionManager == null) {
					return;
				}

				if(roBinary != null) {
					documentSessionManager.resetRoBinary();
				}

				AbstractWriteActivity.this.documentSessionManager.deleteDocumentCache();
				AbstractWriteActivity.this.finish();
			}

			public void open(final String enc, final boolean isSave) {
				if(documentSessionManager == null) {
					return;
				}

				if(roBinary != null) {
					documentSessionManager.resetRoBinary();
				}

				AbstractWriteActivity.this.encoding = enc;
				String filePath = (String)AbstractWriteActivity.this.session.getAttribute((Object) "rawFilePath");
				AbstractWriteActivity.this.writeInterface.open(document, filePath, (String)null, AbstractWriteActivity.this.documentSessionManager.getFileType(), AbstractWriteActivity.this.encoding, AbstractWriteActivity.this.session.getRootPath() + "/", true);
				AbstractWriteActivity.this.documentSessionManager.writeDocumentInfo();
				if(isSave) {
					WriteMaintainEncodingUtils.writeEncodingFile(AbstractWriteActivity.this.session, enc);
				} else {
					WriteMaintainEncodingUtils.writeEncodingFile(AbstractWriteActivity.this.session, enc);
					WriteMaintainEncodingUtils.initEncodingFile(AbstractWriteActivity.this.session);
				}
			}
		});
	}

	/**
	 * Runs on the UI thread either way and cancels the toast it showed last, so a new message
	 * replaces the old one instead of queuing behind it.
	 */
	public void showToastMessage(final String message) {
		if(this.isUiThread()) {
			if(this.mToast != null) {
				this.mToast.toast.cancel();
			}

			this.mToast = CustomToast.make(this, message, 0);
			this.mToast.show();
		} else {
			this.getHandler().post(new Runnable() {
				public void run() {
					if(AbstractWriteActivity.this.mToast != null) {
						AbstractWriteActivity.this.mToast.toast.cancel();
					}

					AbstractWriteActivity.this.mToast = CustomToast.make(AbstractWriteActivity.this, message, 0);
					AbstractWriteActivity.this.mToast.show();
				}
			});
		}

	}

	public void startActionMode() {
	}

	public boolean useActionbarManager() {
		return true;
	}

	public boolean useCustomProgressDialog() {
		return false;
	}

	/**
	 * A null or empty key does nothing. Otherwise the key is searched for, the engine is told to
	 * change to the page it now reports as current, and the view redraws.
	 */
	public void handleFindKey() {
		if(this.mFindKey != null && !this.mFindKey.isEmpty()) {
			this.writeInterface.find(this.getDocId(), this.mFindKey, false, false, 3);
			int page = this.writeInterface.getCurrentPage(this.getDocId());
			this.writeInterface.changePage(this.getDocId(), page);
			this.writeView.invalidate();
		}

	}

	public void handleFinderViewEditTextFocusChanged(boolean hasFocus) {
	}

	public void handleOpenPasswordDocument(WriteDocument document, String filePath, int fileType, String password) {
	}

	@Override
	public void hanldeSoftKeyboard(boolean show) {
		this.hideSoftKeyboard();
	}

	public boolean useCaretView() {
		return false;
	}

	public abstract IWriteUIManager createUIManager();

	public abstract IWriteActionManager createWriteAcionManager();

	public abstract IWriteStatusManager createWriteStatusManager();

	public abstract WriteEventHandler createEventHandler(WriteInterface writeInterface);

	public abstract IWriteContextMenuHandler createContextMenuHandler();

	public abstract int getMenuId();

	@Override
	public MenuItem.OnMenuItemClickListener getMenuClickListener(int id) {
		return this.mWriteActionManager;
	}

	public abstract void updatePreferences();

	public boolean useFormatToolbar() {
		return true;
	}
	
	/**
	 * Author fallback chain: the device name; document info field 0 when that name is empty; the
	 * device model when that is also empty; and finally the literal User. Runs after each
	 * successful load.
	 */
	private void AddAuthor(){
		
		String deviceName = DeviceUtils.getDeviceName(this);
		
        if(deviceName.equals("")) {
        	String documentUserName = this.writeInterface.getDocInfo(this.getDocId(), 0);
            deviceName = documentUserName;
        }
    	
    	if(deviceName.isEmpty()){
			deviceName = Build.MODEL;
		}
		
		if(deviceName != null){
			if(deviceName.equals("")) {
				deviceName = "User";
			}
		}
		
		this.writeInterface.setAuthor(this.getDocId(), deviceName);
	}

    /**
     * Receives an integer error code. It is set through setSdkErrorListener and handed to the
     * session manager when SDK error handling is on.
     */
    public interface IWriteErrorListener
    {
      public abstract void onErrorCode(int paramInt);
    }
}
