/*
 * Hosts an action-driven screen: subclasses supply the action controller and state updater, while
 * this class keeps a map of action items keyed by id, routes activity results to them, and wires
 * in the action bar manager and the full-screen helper. When the launching intent carries an SDK
 * configuration, it also registers a finish receiver and binds the SDK interface service.
 * Watermark views are laid over the content once the service connects and again on each resume.
 * The SDK configuration and SDK-mode flag are static fields of the parent class, so they are read
 * from the intent at the start of onCreate and shared with every other activity of that parent.
 */
package com.fenvidor.android.common.app;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tf.base.DebugLog;
import com.tf.base.FeatureFlags;
import com.tf.base.measure.TimeChecker;
import android.util.SparseArray;
import com.fenvidor.android.common.dex.DexInstaller;
import com.fenvidor.android.common.spopup.SpopupActionHandler;
import com.fenvidor.android.common.toolbar.ToolbarMarker;
import com.fenvidor.android.common.util.AppInitializer;
import com.fenvidor.android.common.util.BufferPool;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.common.widget.ActionbarHost;
import com.fenvidor.android.common.widget.IActionbarManager;
import com.fenvidor.android.common.widget.actionbar.ActionbarManager;
import com.fenvidor.android.sdk.TFSDKConfig;
import com.fenvidor.android.sdk.TFSafer;
import com.fenvidor.android.sdk.receiver.OfficeSDKBroadCastUtil;
import com.fenvidor.android.sdk.service.OfficeSDKInterfaceService;
import com.fenvidor.android.sdk.service.aidl.OfficeRemoteInterface;

public abstract class ActionFrameWorkActivity extends LordedorActivity implements ModeChangeListener, ActionListener, ActionbarHost {

	/**
	 * Built once in onCreate by createActionController and null until then; in SDK mode it also
	 * receives the visibility flags from the configuration.
	 */
	protected ActionState mActionController;

	/**
	 * Starts the delayed hide of the full-screen helper, but only when the helper is not set to
	 * keep its startup state and the screen is not already full screen.
	 */
	public static void addAutoHideFullScreenForHover(ActionFrameWorkActivity activity) {
		if (!activity.fullScreener.keepOnStartup && !activity.fullScreener.isFullScreen()) {
			activity.fullScreener.scheduleHide();
		}
	}

	/**
	 * Cancels a pending hide under the same two conditions as the method above.
	 */
	public static void removeAutoHideFullScreenForHover(ActionFrameWorkActivity activity) {
		if (!activity.fullScreener.keepOnStartup && !activity.fullScreener.isFullScreen()) {
			activity.fullScreener.cancelHide();
		}
	}


	/**
	 * Created in onCreate; getHandler creates one lazily if asked earlier, bound to the looper of
	 * the calling thread.
	 */
	private Handler mHandler;
	/**
	 * Captured in onCreate; isUiThread compares against it, so it answers false before onCreate
	 * has run.
	 */
	private Thread mUiThread;
	/**
	 * Created just before super.onCreate; the static hover helpers and the full-screen queries
	 * dereference it without a null check.
	 */
	public FullScreener fullScreener;

	// / 변경된 액션에 대한 UI 갱신 핸들러
	private Marker stateUpdater;

	private SpopupActionHandler mActionPerformer;

	// / 액션 핸들러등록
	private SparseArray<ActionItem> mActionMap = new SparseArray<ActionItem>();

	// / 전체 UI 담당자
	protected IActionbarManager mActionbarManager;

	protected ToolbarMarker mFormatToolbarManager;

	/**
	 * Set in onPause and cleared in onResume only after the window check there passes.
	 */
	protected boolean isPauseState = false;

	/**
	 * Set up to receive broadcast for finishing activity for SDK.
	 */
	private BroadcastReceiver mActivityFinishReceiverForSDK = new BroadcastReceiver() {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			// Only this action finishes the activity; the receiver is registered in onCreate and
			// unregistered in onDestroy, both only when the SDK interface is enabled.
			if (action.equals("com.lordedor.office.sdk.intent.action.activity.FINISH_ACTIVITY")) {
				finish();
			}
		}
	};

	/**
	 * Whether the last dispatched key event was the back key.
	 */
	public boolean mBackpressed = false;
	/**
	 * 라이센스 만료까지 남은 일 수를 넘겨받는다.
	 */
	protected int mRemainDays = -1;
	/**
	 * for SDK. the interface for preventing screen capture.
	 */
	protected TFSafer mScreenSafer = null;

	/**
	 * Service connection object for SDK service.
	 */
	private final ServiceConnection mSdkConnection = new ServiceConnection() {
		@Override
		public final void onServiceConnected(final ComponentName name,
				final IBinder service) {
			// The proxy is stored first because both watermark setters below call through it and
			// skip their work while it is null.
			mSdkRemoteInterface = OfficeRemoteInterface.Stub.asInterface(service);
			// 기기가 라이센스 만료상태인 경우 Water Mark를 셋팅해주는 부분입니다.
			setWaterMarkViewForLicenseExpire();
			// UserConfig WaterMark 셋팅
			setWaterMarkView();
		}

		@Override
		public final void onServiceDisconnected(final ComponentName name) {
			// With the proxy cleared, the watermark setters do nothing until a new connection
			// arrives.
			mSdkRemoteInterface = null;
		}
	};
	/**
	 * for SDK. the interface of SDK service.
	 */
	protected OfficeRemoteInterface mSdkRemoteInterface = null;
	/**
	 * 인터페이스로 호출받은 경우 Water Mark와 관련한 View를 위한 ViewID 설정
	 */
	private int mWaterMarkForLicenseExpireForceViewId = View.generateViewId();	//! 라이센스 만료시 강제곡 ID
	/**
	 * Ids are generated per instance; the setters look them up under the content view so that a
	 * call repeated from onResume does not add a second overlay.
	 */
	private int mWaterMarkForLicenseExpireViewId = View.generateViewId();	//! 라이센스 만료시 사용자 설정을 한 경우의 ID
	private int mWaterMarkViewId = View.generateViewId();	// 사용자 설정시 표시해주는 ID
	
	//BufferPool 설정
	public BufferPool memoryManager = null;

	/**
	 * To connectiing SDK Service.
	 * @return true, if SDK Service connecting is succeed.
	 */
	private boolean prepareSdkInterface() {
		// An existing proxy counts as success without rebinding; otherwise the result is what
		// bindService reports, and a thrown exception is logged and becomes false.
		if (mSdkRemoteInterface == null) {
			final Intent serviceIntent = new Intent();
			final ComponentName component = new ComponentName(getApplicationContext().getPackageName(), OfficeSDKInterfaceService.class.getName());
			serviceIntent.setClassName(component.getPackageName(), component.getClassName());
			try {
				return bindService(serviceIntent, mSdkConnection, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			return true;
		}
		return false;
	}

	//====================================================================

	// The license expiry is not checked here, so the forced watermark stays off.
	private boolean isWaterMarkLicenseExpired() {
		return false;
	}

	/**
	 * When the expiry check is true, this adds up to two overlays: a corner label tagged with the
	 * forced id, and, if the service is connected and the user config enables it, a bitmap
	 * background tagged with the second id.
	 */
	private void setWaterMarkViewForLicenseExpire() {
		if (isWaterMarkLicenseExpired()) {
			final ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
			boolean alreadySet = (contentView.findViewById(mWaterMarkForLicenseExpireForceViewId) == null) ? false : true;
			if (!alreadySet) {
				CornerLabelView view = new CornerLabelView(this, this,
						"Powered by Acme Office", 20);
				view.setId(mWaterMarkForLicenseExpireForceViewId);

				view.setBackgroundColor(0x0FFF0000);
				contentView.addView(view);
			}
			if (mSdkRemoteInterface != null) {
				if (!LordedorActivity.mSdkConfig.mUserConfigWaterMarkForLicenseExpire) {
					return;
				}
				try {
					// 화면 사이즈 설정
					final DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
					final int measureWidth = landscape ? displayMetrics.widthPixels : displayMetrics.heightPixels;
					final int measureHeight = landscape ? displayMetrics.heightPixels : displayMetrics.widthPixels;

					final ViewGroup decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
					final View view = decorView.findViewById(mWaterMarkForLicenseExpireViewId);
					final boolean alreadySet2 = (view == null) ? false : true;
					if (!alreadySet2) {
						// 인터페이스를 통해서 Bitmap을 얻어옵니다.
						BackgroundPlaceholderView documentView = new BackgroundPlaceholderView(this, this);
						documentView.setId(mWaterMarkForLicenseExpireViewId);
						documentView.showWatermark = false;
						Bitmap waterMarkBitmap = mSdkRemoteInterface.getWaterMarkBitmapForLicenseExpire(measureWidth, measureHeight);
						int alpha = mSdkRemoteInterface.getAlphaForLicenseExpire();
						if (waterMarkBitmap != null) {
							BitmapDrawable d = new BitmapDrawable(waterMarkBitmap);
							d.setAlpha(alpha);
							documentView.setBackground(d);
							decorView.addView(documentView);
						}
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void setWaterMarkView() {
		// Needs both a connected service and the user-config flag; onResume also checks the flag
		// but onServiceConnected does not, so this check is what guards that path.
		if (mSdkRemoteInterface != null && LordedorActivity.mSdkConfig.mUserConfigWaterMark) {
			try {
				// 화면 사이즈 설정
				final DisplayMetrics displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				final boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false;
				// The bitmap is always requested in landscape proportions: a 1080x1920 portrait
				// display asks for 1920x1080, and the same display in landscape reports 1920x1080
				// and asks for the same size.
				final int measureWidth = landscape ? displayMetrics.widthPixels : displayMetrics.heightPixels;
				final int measureHeight = landscape ? displayMetrics.heightPixels : displayMetrics.widthPixels;

				final ViewGroup decorView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
				final View view = decorView.findViewById(mWaterMarkViewId);
				// A view already carrying this instance's id means the overlay exists, so repeated
				// calls add nothing.
				final boolean alreadySet = (view == null) ? false : true;
				if (!alreadySet) {
					// 인터페이스를 통해서 Bitmap을 얻어옵니다.
					BackgroundPlaceholderView documentView = new BackgroundPlaceholderView(this, this);
					documentView.setId(mWaterMarkViewId);
					documentView.showWatermark = false;
					Bitmap waterMarkBitmap = mSdkRemoteInterface.getWaterMarkBitmap(measureWidth, measureHeight);
					int alpha = mSdkRemoteInterface.getAlpha();
					// With no bitmap nothing is added, so the next call asks the service again.
					if (waterMarkBitmap != null) {
						BitmapDrawable d = new BitmapDrawable(waterMarkBitmap);
						// The service's alpha is applied to the drawable, where 0 is fully
						// transparent and 255 fully opaque.
						d.setAlpha(alpha);
						documentView.setBackground(d);
						decorView.addView(documentView);
					}
				}
			} catch (final Exception e) {
				// Any failure, including a remote call error, is only logged, and the content view
				// is left without this overlay.
				e.printStackTrace();
			}
		}
	}
	
	//====================================================================


	public Thread getUiThread() {
		return mUiThread;
	}

	public abstract ActionState createActionController();

	/**
	 * Packs a result the same way onActivityResult does: the action registered under the id
	 * receives a two-entry bundle holding the intent and the result code, and an unknown id is
	 * ignored.
	 */
	public void changeColor(int actionId, int resultCode, Intent intent) {
		ActionItem action = getAction(actionId);
		if(action != null){
			ActionBundle data = new ActionBundle(2);
			ActionItem.setExtraIntent(data, intent);
			ActionItem.setExtraResultCode(data, resultCode);
			action.action(data);
		}
	}
	
	@Override
	public void onActivityResult(int actionId, int resultCode, Intent intent) {
		super.onActivityResult(actionId, resultCode, intent);
		ActionItem action = getAction(actionId);
		if(action != null){
			ActionBundle data = new ActionBundle(2);
			ActionItem.setExtraIntent(data, intent);
			ActionItem.setExtraResultCode(data, resultCode);
			action.action(data);
		}
	}

	public int getLayoutID() {
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// DROID DEBUG
		if (isDroidDebugSupported()) {
			DroidDebug.waitForDebuggerIfRequested();
			DroidDebug.handleAutostartMethodTrace(this);
		}
		/** INIT TIME DEBUG */
		if (DebugLog.isDebugEnabled()) {
			TimeChecker.log("INIT_OPEN", ActionFrameWorkActivity.class.getName() + ".onCreate-start");
		}
		{
			final Intent intent = this.getIntent();
			// The configuration is read before super.onCreate. If the intent or its extras are
			// null, the static configuration keeps whatever it already held. A missing
			// "sdk-config" entry resets it to a default config with SDK mode off.
			if (intent != null) {
				final Bundle extras = intent.getExtras();
				if (extras != null) {
					LordedorActivity.mSdkConfig = extras.getParcelable("sdk-config");
					// Bundle.getInt yields 0 for a missing key, so once extras exist the -1
					// default is replaced even when no day count was passed.
					this.mRemainDays = extras.getInt("netffice.remaindays");
					if (LordedorActivity.mSdkConfig == null) {
						LordedorActivity.mSDKMode = false;
						LordedorActivity.mSdkConfig = new TFSDKConfig();
					} else {
						LordedorActivity.mSDKMode = true;
					}
				}
			}
		}

		fullScreener = new FullScreener(this, this);
		super.onCreate(savedInstanceState);

		DexInstaller.install(this);

		mHandler =  new Handler();
		// onCreate runs on the main thread, so this records the UI thread for isUiThread.
		mUiThread = Thread.currentThread();
		stateUpdater = createStateUpdater();

		/** INIT TIME DEBUG */
		if (DebugLog.isDebugEnabled()) {
			TimeChecker.log("INIT_OPEN", ActionFrameWorkActivity.class.getName() + ".onCreate-end");
		}

		// The receiver registration and service bind here pair with the unregister and unbind in
		// onDestroy, which test the same flag.
		if (LordedorActivity.mSdkConfig.isSDKInterface) {
			// the initializing way for SDK mode.
			OfficeSDKBroadCastUtil.onCreate(this);
			OfficeSDKBroadCastUtil.registerReceiverOnFinish(this, mActivityFinishReceiverForSDK);
			if (LordedorActivity.mSdkConfig.bPreventScreenCapture) {
				mScreenSafer = new TFSafer(this);
			}
			prepareSdkInterface();
		}
		
		if (LordedorActivity.mSDKMode && LordedorActivity.mSdkConfig.bReadOnly) {
			FeatureFlags.suppress(false);
		}
		
		// The action bar manager is built before the action controller, and the controller exists
		// before the SDK visibility flags are pushed into it below.
		createActionbarManager();

		mActionController = createActionController();
		
		AppInitializer.ensureInit(this);
		ScreenConfig.updateDisplayMetrics(this);

		if (LordedorActivity.mSDKMode) {
			FeatureFlags.activate(true);
		}

		if (IntentUtils.fileUriFixEnabled) {
			FeatureFlags.activate(true);
		}
		
		if (LordedorActivity.mSDKMode) {
			if (mActionController != null) {
				mActionController.setReadOnlyMode(LordedorActivity.mSdkConfig.bReadOnly);
				mActionController.setShareVisible(LordedorActivity.mSdkConfig.bShare);
				mActionController.setPdfExportVisible(LordedorActivity.mSdkConfig.bExportToPdf);
				mActionController.setSaveAsVisible(LordedorActivity.mSdkConfig.bSaveAs);
				mActionController.setSaveVisible(LordedorActivity.mSdkConfig.bSave);
				mActionController.setCopyPastVisible(LordedorActivity.mSdkConfig.bCopyPaste);
				// Runs after every setter so the rebuild sees all of the configuration's flags.
				mActionController.actionStateRebuild();
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isDroidDebugSupported()) {
			DroidDebug.stopAutoTrace();
		}
		if (LordedorActivity.mSdkConfig.isSDKInterface) {
			OfficeSDKBroadCastUtil.unregisterReceiverOnFinish(this, mActivityFinishReceiverForSDK);
			try {
				// Unbinding a connection that was never bound throws IllegalArgumentException on
				// Android; the catch logs it, so a failed bind in onCreate does not break destroy.
				unbindService(mSdkConnection);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Reports each interaction to the SDK broadcast helper, only in SDK-interface mode.
		if (LordedorActivity.mSdkConfig.isSDKInterface) {
			// the Interacting way for SDK mode.
			OfficeSDKBroadCastUtil.onUserInteraction(this);
		}
	}
	
	public void onFinishHideSPopup() {

	}

	public void onPrepareShowSPopup() {

	}

	public void initializeSPopupContentsView(int viewGroupType) {

	}

	public ActionState getActionController() {
		return this.mActionController;
	}

	public void unFoldedSPopupActionbar() {

	}

	public void foldedSPopupActionbar() {

	}
	
	public boolean callbackMotionEvent(MotionEvent event) {

		return false;
	}

	public void updateSPopup() {

	}

	public abstract Marker createStateUpdater();

	public SpopupActionHandler getActionPerformer() {
		return mActionPerformer;
	}

	public void setActionPerformer(SpopupActionHandler handler) {
		mActionPerformer = handler;
	}

	public final boolean isSDKMode() {
		return LordedorActivity.mSDKMode;
	}

	public final int getRemainDays() {
		return mRemainDays;
	}

	public boolean isDroidDebugSupported() {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Without a manager the menu is accepted as it is and the parent is not consulted;
		// otherwise the manager fills the menu before the parent's result is returned.
		if (mActionbarManager == null) {
			return true;
		}
		mActionbarManager.onCreateOptionsMenu(menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (mActionbarManager == null) {
			return true;
		}
		mActionbarManager.onPrepareOptionsMenu(menu);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		/** INIT TIME DEBUG */
		if (DebugLog.isDebugEnabled()) {
			TimeChecker.printTimes("INIT_OPEN");
		}
		IActionbarManager actionbarManager =  getActionbarManager();
		if(actionbarManager != null){
			// Large screens always show the title; on other screens the manager decides from the
			// current orientation.
			if(DeviceUtils.isLargeScreen(this)){
				actionbarManager.setShowActionbarTitleOnPortrait(true);
			}else{
				actionbarManager.setActionbarTitleVisibility(this.getResources().getConfiguration().orientation);
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event, down or up, overwrites the flag, so it reflects only the most recent
		// key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.mBackpressed = true;
		} else {
			this.mBackpressed = false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void performAction(int actionId, Object data) {

	}
	public void hanldeSoftKeyboard(boolean soft) {
	}

	@Override
	public void onModeChanged(boolean local) {

	}

	/**
	 * A second item under the same id replaces the first; the item gets this activity as its
	 * listener, so its results come back through actionPerformed.
	 */
	public void putAction(int actionId, ActionItem actionItem) {
		mActionMap.put(actionId, actionItem);
		actionItem.setActionListener(this);
	}

	@Override
	public final void actionPerformed(ValueHolder holder) {
		if (stateUpdater != null) {
			if (holder.label != null) {
				getActionbarManager();
				return;
			}
			getActionbarManager();
		}
	}

	public ActionItem getAction(int callbackId) {
		return mActionMap.get(callbackId);
	}

	public MenuItem.OnMenuItemClickListener getMenuClickListener(int id) {
		// The cast requires the item registered under the id to also be a menu click listener; an
		// unregistered id yields null.
		return (MenuItem.OnMenuItemClickListener) mActionMap.get(id);
	}

	@Override
	public Handler getHandler() {
		// Lazy creation covers callers that run before onCreate has set the handler.
		if (mHandler == null) {
			mHandler = new Handler();
		}
		return mHandler;
	}

	@Override
	public IActionbarManager getActionbarManager() {
		return mActionbarManager;
	}

	public void setActionbarManager(IActionbarManager actionbarManager) {
		mActionbarManager = actionbarManager;
	}

	public void createActionbarManager() {
		setActionbarManager(ActionbarManager.create(this));
	}

	public ToolbarMarker getFormatToolbarManager() {
		return this.mFormatToolbarManager;
	}

	public void setFormatToolbarManager(ToolbarMarker mFormatToolbarManager) {
		this.mFormatToolbarManager = mFormatToolbarManager;
	}

	public Object getActionbarContainer() {
		return this;
	}

	@Override
	public boolean isUiThread() {
		return this.mUiThread == Thread.currentThread();
	}

	public boolean isNotResumeable() {
		return true;
	}

	@Override
	public ActionMode startActionMode(ActionMode.Callback callback) {
		fullScreener.isFullScreen();

		return super.startActionMode(callback);
	}

	public void toggleFullScreenMode() {
		// Passes the inverse of the helper's current state to setFullScreenMode.
		setFullScreenMode(!isFullScreenMode());
	}

	public boolean isFullScreenMode() {
		return this.fullScreener.isFullScreen();
	}

	public void setFullScreenMode(boolean mode) {

	}

	@Override
	public void onPause() {
		super.onPause();
		isPauseState = true;
		
		// Pause and resume both notify the SDK helper and the capture guard, which exists only
		// when capture prevention was requested in onCreate.
		if (LordedorActivity.mSdkConfig.isSDKInterface) {
			OfficeSDKBroadCastUtil.onPause(this);
			if (LordedorActivity.mSdkConfig.bPreventScreenCapture && (this.mScreenSafer != null)) {
				this.mScreenSafer.onPause(this);
			}
		} 
	}

	@Override
	public void onResume() {
		super.onResume();
		
		Window window = getWindow();
		// Returning here leaves isPauseState true and skips the SDK steps, watermarks included.
		if ((window == null) || (window.getDecorView() == null)) {
			return;
		}
		this.isPauseState = false;
		if (LordedorActivity.mSdkConfig.isSDKInterface) {
			OfficeSDKBroadCastUtil.onResume(this);
			if (LordedorActivity.mSdkConfig.bPreventScreenCapture && (this.mScreenSafer != null)) {
				this.mScreenSafer.onResume(this);
			}

			// 기기가 라이센스 만료상태인 경우 Water Mark를 셋팅해주는 부분입니다.
			setWaterMarkViewForLicenseExpire();

			// Watermarks are rechecked on every resume and rely on the view ids to avoid
			// duplicates; if the service has not connected yet, the setters do nothing and
			// onServiceConnected adds the overlays later.
			if (LordedorActivity.mSdkConfig.mUserConfigWaterMark) {
				setWaterMarkView();
			}
		} 
	}
	
}
