/*
 * Manages the viewer's screen chrome: options-menu and action-bar items, the lazily built find
 * bar, a progress dialog, and several toasts for page, zoom and general messages. The activity
 * passed to the constructor supplies every resource: action bar manager, document session,
 * handler, window and write action manager. initializeUI builds the menu and action bar and then
 * takes the context menu handler from the activity. The remembered layout direction sets each
 * toast's corner, so a direction change rebuilds the message and page/zoom toasts. Progress-dialog
 * work is posted to the activity's handler, and showToast posts when called off the UI thread.
 */
package com.fenvidor.android.write.ni.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tf.ni.NativeInterface;
import com.fenvidor.android.common.app.FullScreener;
import com.fenvidor.android.common.spopup.v2.SpopupV2Marker;
import com.fenvidor.android.common.util.CustomToast;
import com.fenvidor.android.common.util.DeviceModelChecker;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.common.util.DimensionUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.common.util.PerformanceTracker;
import com.fenvidor.android.common.util.samsung.SamsungUtils;
import com.fenvidor.android.common.widget.FinderView;
import com.fenvidor.android.common.widget.IActionbarManager;
import com.fenvidor.android.common.widget.OnCheckedChangeListener;
import com.fenvidor.android.common.widget.OnCloseListener;
import com.fenvidor.android.common.widget.OnFocusChangedListener;
import com.fenvidor.android.common.widget.OnKeywordChangeListener;
import com.fenvidor.android.common.widget.OnNextListener;
import com.fenvidor.android.common.widget.OnPreviousListener;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.action.IWriteActionManager;
import com.fenvidor.android.write.ni.util.WriteMaintainEncodingUtils;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;
import com.fenvidor.android.write.ni.viewer.DocumentSessionManager;
import com.rensanor.io.DocumentSession;

/**
 * This class has implements common functions and UI process of viewer.
 */
public class WriteViewerUIManager implements IWriteUIManager
{
	// for log
	private static String TAG = "WriteViewerUIManager"; 
	/**
	 * Starts as false and no code here assigns it, so the debug log calls below run only if it is
	 * set true.
	 */
	private static boolean DEBUG;
	
	// The constant of progress.
	protected static final int PROGRESS_START = 170;
	/**
	 * The three progress codes only need to be distinct values that handleProgressDlg switches on.
	 */
	protected static final int PROGRESS = 187;
	protected static final int PROGRESS_END = 204;
	
	// Basic constructor of WriteViewerUIManager
	public WriteViewerUIManager(AbstractWriteActivity writeActivity)
	{
		if( writeActivity == null )
		{
			if( DEBUG ) Log.d(TAG, "----- AbstractWriteActivity is null in WriteViewerUIManager Constructor -----" );
		}
		
		// Every other method reads the activity through this field, so it must be set before the
		// toast setup below.
		mWriteActivity = writeActivity;
		
		// The direction is stored so onConfigurationChanged can compare it with the current one
		// and rebuild the toasts only when it flips.
		mIsRTL = LayoutDirectionUtil.isRtl(mWriteActivity);
		
		// This toast is created once with empty text and reused by showToast, which only changes
		// its duration, gravity and text.
		mToast = Toast.makeText( mWriteActivity, "", Toast.LENGTH_SHORT);
		
		// Both toasts take their corner from mIsRTL, so they are built after it is set.
		resetMessageToast();
		resetToast();
	}
	
	
	// ================================================================================
	// From IWriteUIManager
	 
	
	public boolean onPrepareOptionsMenu( IActionbarManager actionbarManager )
	{
		// The passed-in manager is replaced by the activity's own, so the argument's value is not
		// used.
		actionbarManager = mWriteActivity.getActionbarManager();
		if( actionbarManager == null )
			return false;

		// Preview mode only enables the attach button that initializeActionbar adds in that mode;
		// the document menu items are not touched.
		if(mWriteActivity.isPreviewMode() == true) 
		{
			actionbarManager.setEnabled(9999035, true);
		} 
		else 
		{
			final DocumentSessionManager docMgr = mWriteActivity.getDocumentSessionManager();
			if( docMgr == null )
				return false;
			
			// A new or template file has no saved copy, so the item gated below stays disabled for
			// it, as it does while filtering.
			final boolean isNewOrTemplateFile = (docMgr.isNewFile() || docMgr.isTemplateFile());
			
			// main menu
			actionbarManager.setEnabled(9999049, true);
			
			// menu - File.
			actionbarManager.setEnabled(9999020, !mWriteActivity.isFiltering() && !isNewOrTemplateFile);
			actionbarManager.setEnabled(9999057, true);
			actionbarManager.setEnabled(9999025, true);
			
			// menu - View
			actionbarManager.setEnabled(9999028, true);
			
			DeviceModelChecker.isSamsungDevice();
			
			// menu - Encoding
			actionbarManager.setEnabled(9999023, true);
			
			// menu - about
            actionbarManager.setEnabled(9999067, !isFinderView());

			// default Encoding.
			final DocumentSession session = docMgr.getDocumentSession();
			// The encoding-reset item is shown only when the session has an encoding file, and is
			// enabled only when that file is not in its initial state.
			if( WriteMaintainEncodingUtils.existsEncodingFile(session) == true ) {
				actionbarManager.setItemVisibility(9999070, View.VISIBLE);
				boolean isInitEncodingFile = WriteMaintainEncodingUtils.isInitEncodingFile(session);
				actionbarManager.setEnabled(9999070, !isInitEncodingFile);
			} else {
				actionbarManager.setItemVisibility(9999070, View.GONE);
			}
		}
		
		return true;
	}
	
	
	/**
	 * Any open context menu is dismissed on a configuration change; the null check covers calls
	 * made before initializeUI assigns the handler.
	 */
	public void onConfigurationChanged( Configuration newConfig ) 
	{
		IWriteContextMenuHandler menuHandler = getContextMenuHandler();
		if( menuHandler != null )
		{
			menuHandler.dismissContextMenu();
		}
		
		// Check RTL (Right to Left)
		if( mIsRTL != LayoutDirectionUtil.isRtl(mWriteActivity) )
		{
			// A change means the old and new directions are opposite, so flipping the flag matches
			// the current direction without a second lookup.
			mIsRTL = !mIsRTL;
			// The toasts' gravity and offsets are fixed when they are built, so they must be
			// rebuilt to move to the other corner.
			resetMessageToast();
			resetToast();
		}
	}
	
	
	public void initFontList()
	{
		// Nothing to do here.
	}
 
	
	public boolean isShowSPopup()
	{
		// Nothing to do here.
		return false;
	}
	
	
	public void setSupportContextMenu( boolean isSupport )
	{	
	}
	
	
	public SpopupV2Marker getSPopupManager()
	{
		// Nothing to do here.
		return null;
	}
	
	
	public void initializeSPopupContents( int depthViewId )
	{
		// Nothing to do here.
	}
	
	
	public int getSPopupDepthViewId( int viewType )
	{
		// Nothing to do here.
		return -1;
	}

	
	public IWriteContextMenuHandler getContextMenuHandler()
	{
		return mContextMenuHandler;
	}
	
	
	/**
	 * Order matters: the options menu is built before the action bar is configured, and the
	 * context menu handler is taken from the activity last, so getContextMenuHandler returns null
	 * until this method finishes.
	 */
	public void initializeUI()
	{	
		if( DEBUG ) Log.d(TAG, "----- Initialize UI -----" );
		PerformanceTracker.startLoadingTimer();
		
		// Set options menu.
		createOptionsMenu();
		
		// Initialize Actionbar.
		initializeActionbar();
		
		// default context (floating ) menu handler
		mContextMenuHandler = mWriteActivity.createContextMenuHandler();		
	}

	
	public void handleAfterDocumentLoaded()
	{
		final int docType = mWriteActivity.getDocType();
		final int docId = mWriteActivity.getDocId();
		// Once a document is loaded, the native layer gets the viewer background colour for this
		// document's type and id, and the loading timer started in initializeUI is reported.
		NativeInterface.getInstance().setDocumentViewBackgroundColor(
				docType, 
				docId, 
				mWriteActivity.getResources().getColor(R.color.write_viewer_document_background));
		
		// Loading time end.
		final Context context = mWriteActivity.getApplicationContext();
		PerformanceTracker.reportLoadingTime(context);
	}

	
	/**
	 * Builds the find bar on first call and returns the same instance afterwards; a ViewStub can
	 * be inflated only once, so the null check keeps the inflate from running twice.
	 */
	public FinderView getFinderView()
	{
		if (mFinderView == null) {
			ViewStub viewStub = (ViewStub)mWriteActivity.findViewById(R.id.write_control_find_stub);
			FinderView finderView = (FinderView)viewStub.inflate();

			finderView.setOnCloseListener(new OnCloseListener() {
				@Override
				public void onClose() {
					// Closing the bar is passed on to the action manager's find context.
					mWriteActivity.getWriteActionManager().getFindContext().onClose();
				}
			});
			View conView = (View)finderView.findViewById(R.id.findview_message);
			conView.setBackgroundColor(Color.GRAY);

			IWriteActionManager pAM = mWriteActivity.getWriteActionManager();
			finderView.setVisibility(View.GONE);
			// Keyword, previous, next and option callbacks are action objects looked up by id in
			// the write action manager and cast to the listener type each setter needs.
			finderView.setOnKeywordChangeListener((OnKeywordChangeListener)pAM.getFinderViewAction(9999054));
			finderView.setOnPreviousListener((OnPreviousListener)pAM.getFinderViewAction(9999006));
			finderView.setOnNextListener((OnNextListener)pAM.getFinderViewAction(9999005));
			finderView.setOnEditTextFocusListener(new OnFocusChangedListener() {
				@Override
				public void onFocusChanged(boolean hasFocus) {
					mWriteActivity.handleFinderViewEditTextFocusChanged(hasFocus);
				}
			});
			finderView.setOnOptionsListener((OnCheckedChangeListener)pAM.getFinderViewAction(9999058));

			mFinderView = finderView;

			// Checkbox indices 0 and 1 label the match-case and whole-word options in the bar's
			// popup.
			mFinderView.addPopupCheckBox(0, mWriteActivity.getResources().getString(R.string.match_case));
			mFinderView.addPopupCheckBox(1, mWriteActivity.getResources().getString(R.string.find_whole_word_only));

			// Edit mode is switched on and then passed to initFinderViewEidtMode, which turns it
			// off here; a subclass that overrides that method decides the final mode.
			mFinderView.setEditMode(true);
			initFinderViewEidtMode(mFinderView);
		}

		return mFinderView;
	}


	public void initFinderViewEidtMode(FinderView finderView)
	{
		finderView.setEditMode(false);
	}


	public boolean isInitFinerView()
	{
		return (mFinderView != null);
	}

	
	public boolean isFinderView()
	{
		return (mFinderView != null);
	}


	public void cancelToast()
	{
		// Only the page/zoom toast is cancelled; the message toast and mToast are left as they
		// are.
		if( mTimeToast != null ) {
			mTimeToast.toast.cancel();
		}
	}

	
	/**
	 * A one-shot switch: setting it false suppresses just the next page toast, after which
	 * showPageToastMessage sets it back to true.
	 */
	private boolean mIsShowPageToast = true;
	
	
	public void setShowPageToastState( boolean isShow )
	{
		mIsShowPageToast = isShow;
	}
	
	// ------------------------------------------------------------
	// In Activity UI
	
	
	public void handleProgressDlg(final int type, final int percent, final String taskName, final boolean bMode)
	{
		// All dialog work runs inside a Runnable posted to the activity's handler, so callers on
		// any thread can drive it and steps run in the order posted.
		mWriteActivity.getHandler().post(new Runnable() {
			public void run() {
				switch( type )
				{
					case PROGRESS_START:
					{
						// Each start call creates and shows a new dialog and stores it in
						// mProgressDialog, which the later update and end steps use.
						mProgressDialog = new ProgressDialog(mWriteActivity);
						mProgressDialog.setCanceledOnTouchOutside(false);
						mProgressDialog.setIndeterminate(true);
						mProgressDialog.setCancelable(true);
						mProgressDialog.setMessage(taskName);
						mProgressDialog.show();
					}
						break;
					
					case PROGRESS:
					{
						// Updates and end calls with no dialog open are ignored.
						if( mProgressDialog != null ) {
							mProgressDialog.setMessage( taskName );
						}
					}
						break;
						
					case PROGRESS_END:
					{
						if(mProgressDialog != null) {
							mProgressDialog.setMessage( taskName );
							mProgressDialog.cancel();
							mProgressDialog.hide();
							// Clearing the reference makes further PROGRESS or PROGRESS_END calls
							// no-ops until the next PROGRESS_START.
							mProgressDialog = null;
						}
					}
						break;
						
					default:
						break;
				}
			}
		} );
	}


	/**
	 * A null argument means enable all; with a Boolean, each item follows it, except for the extra
	 * rules on the file item, print and about.
	 */
	public void setAllOptionsMenuItemEnabled( Boolean bEnable )
	{
		IActionbarManager actionbarManager = mWriteActivity.getActionbarManager();
		if( actionbarManager == null )
			return;
			
		if(mWriteActivity.isPreviewMode() == true) 
		{
			actionbarManager.setEnabled(9999035, (bEnable == null) ? true : bEnable );
		} 
		else 
		{
			// main menu
			actionbarManager.setEnabled(9999049, (bEnable == null) ? true : bEnable );
			
			// menu - File.
			final DocumentSessionManager docMgr = mWriteActivity.getDocumentSessionManager();
			// A missing session manager counts as not new, so the item below follows bEnable
			// alone.
			final boolean isNewFile = (docMgr != null) && (docMgr.isNewFile() || docMgr.isTemplateFile());
			
			// With null the item is enabled even for a new or template file; with a value it needs
			// both bEnable and a saved file, e.g. TRUE on a new file gives false.
			actionbarManager.setEnabled(9999020, (bEnable == null) || (bEnable && !isNewFile));
			actionbarManager.setEnabled(9999057, (bEnable == null) ? true : bEnable );
			actionbarManager.setEnabled(9999025, (bEnable == null) ? true : bEnable );
			
			// menu - View
			actionbarManager.setEnabled(9999028, (bEnable == null) ? true : bEnable );
			
			// menu - Print
			final boolean printEnable = (bEnable == null) ? true : bEnable;
			// In Knox mode print is always disabled, whatever bEnable is.
			actionbarManager.setEnabled(9999068, SamsungUtils.isKnoxMode(mWriteActivity) ? false : printEnable );
			
			// menu - Encoding
			actionbarManager.setEnabled(9999023, (bEnable == null) ? true : bEnable );
			
			// menu - about
            actionbarManager.setEnabled(9999067, !isFinderView() );
		}
	}

	
	public void setAllOptionsMenuItemEnabled()
	{
		this.setAllOptionsMenuItemEnabled( null );
	}
	
	
	/**
	 * page 0 shows only pageCount + 1; otherwise LTR puts pageCount + 1 before the slash and RTL
	 * puts page first, e.g. page 3 with pageCount 9 gives "10/3" in LTR and "3/10" in RTL.
	 */
	public void showPageToastMessage( final int page, final int pageCount )
	{
		// Nothing is shown while the activity is paused; a suppressed toast still resets
		// mIsShowPageToast.
		if( mWriteActivity.isOnPause() ) 
			return;
		
		if( mIsShowPageToast == false ) {
			mIsShowPageToast = true;
			return;
		}

		if( mWriteActivity.getWriteView() != null )
		{
			int textPage = page;
			
			String pageStr = null;
			
			if( textPage == 0 ) {
				pageStr = String.valueOf( pageCount + 1 );
			} else if( mIsRTL ) { 
				pageStr = new StringBuilder().append( String.valueOf(textPage) ).append("/").append( String.valueOf( pageCount + 1 )).toString();
			} else {
				pageStr = new StringBuilder().append( String.valueOf(pageCount + 1) ).append("/").append( String.valueOf( textPage )).toString();
			}
			
			// The toast sits at the top, on the left for RTL and on the right otherwise, matching
			// the corner resetToast chose.
			int gravity = Gravity.TOP | ( (mIsRTL) ? Gravity.LEFT : Gravity.RIGHT );
			
			Rect r = new Rect();
			Window window = mWriteActivity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(r);
			
			WindowManager wm = (WindowManager) mWriteActivity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;

			int toastPositionY = 0;	
			int toastPositionX = 0;

			IActionbarManager actionbarManager = mWriteActivity.getActionbarManager();
			
			if( actionbarManager != null )
			{
				// The vertical offset starts at the action bar height so the toast appears below
				// the bar.
				toastPositionY += mWriteActivity.getActionbarManager().getActionbarHeight();
			}
			
			// If the platform has no status_bar_height dimen, the offset drops to 0, discarding
			// the action bar height added above.
			int resourceId = mWriteActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			
			if( resourceId > 0 )
			{
				int statusBarHeight = mWriteActivity.getResources().getDimensionPixelSize( resourceId );
				
				// On tablets the visible frame's top is added, and the status bar height is taken
				// back off when the content view does not start at the top of the window.
				if( FullScreener.isTablet(mWriteActivity) ) {
					// 상태바가 있다면 
					toastPositionY += r.top;
					
					View view = mWriteActivity.getWindow().findViewById(android.R.id.content);
					
					if( view.getTop() != 0 )
						toastPositionY -= statusBarHeight;

				} else {
					// Nothing to do here.
					// 멀티윈도우가 아닌경우, 즉, 어플이 풀스크린이라면 상태바에 가지않고 어플 내부에 Toast가 표시된다.
				}
			}
			else
			{
				toastPositionY = 0;
			}
			
			if( (gravity & Gravity.LEFT) == Gravity.LEFT ) {
				toastPositionX = r.left;
					
			} else if( (gravity & Gravity.RIGHT) == Gravity.RIGHT ) {
				// For right gravity the x offset is the gap between the display's right edge and
				// the visible frame's right edge, e.g. width 1080 with r.right 540 gives 540, and
				// 0 when the frame fills the width.
				toastPositionX = width - r.right;
			}
			mTimeToast.setGravity(gravity, toastPositionX, toastPositionY);
			mTimeToast.setText(pageStr);
			mTimeToast.show();
		}
	}
	
	
	/**
	 * Same placement as the page toast; the value is scaled by 100 and truncated, e.g. 1.25 gives
	 * "125%" in LTR and "%125" in RTL, and 0.999 gives 99.
	 */
	public void showZoomToast( final float zoomValue )
	{
		if( mWriteActivity.isOnPause() ) 
			return;

		// 퍼센트 계산하는 부분.
		
		StringBuilder sb = new StringBuilder();
		
		if( mIsRTL ) 
		{
			final String zoomStr = new StringBuilder().append( "%" ).append( (int) (zoomValue * 100) ).toString();
			sb.append( zoomStr );
			
		} 
		else 
		{
			final String zoomStr = new StringBuilder().append( (int) (zoomValue * 100) ).append( "%" ).toString();
			sb.append( zoomStr );
		}

		if( mWriteActivity.getWriteView() != null )
		{
			int gravity = Gravity.TOP | ( (mIsRTL) ? Gravity.LEFT : Gravity.RIGHT );
			
			Rect r = new Rect();
			Window window = mWriteActivity.getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(r);
			
			WindowManager wm = (WindowManager) mWriteActivity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;

			int toastPositionY = 0;	
			int toastPositionX = 0;

			IActionbarManager actionbarManager = mWriteActivity.getActionbarManager();
			
			if( actionbarManager != null )
			{
				toastPositionY += mWriteActivity.getActionbarManager().getActionbarHeight();
			}
			
			int resourceId = mWriteActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			
			if( resourceId > 0 )
			{
				int statusBarHeight = mWriteActivity.getResources().getDimensionPixelSize( resourceId );
				
				if( FullScreener.isTablet(mWriteActivity) ) {
					// 상태바가 있다면 
					toastPositionY += r.top;
					
					View view = mWriteActivity.getWindow().findViewById(android.R.id.content);
					
					if( view.getTop() != 0 )
						toastPositionY -= statusBarHeight;

				} else {
					// Nothing to do here.
					// 멀티윈도우가 아닌경우, 즉, 어플이 풀스크린이라면 상태바에 가지않고 어플 내부에 Toast가 표시된다.
				}
			}
			else
			{
				toastPositionY = 0;
			}
			
			if( (gravity & Gravity.LEFT) == Gravity.LEFT ) {
				toastPositionX = r.left;
					
			} else if( (gravity & Gravity.RIGHT) == Gravity.RIGHT ) {
				toastPositionX = width - r.right;
			}
			
			mTimeToast.setGravity(gravity, toastPositionX, toastPositionY);
			mTimeToast.setText(sb.toString());
			mTimeToast.show();
		}
	}
	
	/**
	 * Uses the message toast built by resetMessageToast, so its corner and padding come from the
	 * direction at that time.
	 */
	public void showCustomToastMessage( final String message )
	{
		mMessageToast.setText(message);
		mMessageToast.show();
	}
	
	
	private void showToast( final String message, final int duration, final int gravity, 
			final int xOffset, final int yOffset )
	{	
		// The shared mToast's layout is centred on every call, because mToast is never rebuilt and
		// keeps whatever was set on it last.
		final View view = mToast.getView();
		// Forcing change gravity of layout to 17.
		if( view instanceof LinearLayout ) 
		{
			((LinearLayout)view).setGravity(17);
		} 

		// Off the UI thread the same steps are posted to the activity's handler, capturing the
		// arguments as final values.
		if( mWriteActivity.isUiThread() ) 
		{
			mToast.setDuration(duration);
			// A gravity of 0 keeps the gravity and offsets mToast already has from earlier calls.
			if( gravity != 0 ) {
				mToast.setGravity(gravity, xOffset, yOffset);
			}
			mToast.setText(message);
			mToast.show();
			
		} 
		else 
		{
			final Handler handler = mWriteActivity.getHandler();
			handler.post(new Runnable(){
				@Override
				public void run() {
					mToast.setDuration(duration);
					if( gravity != 0 )
						mToast.setGravity(gravity, xOffset, yOffset);
					
					mToast.setText(message);
					mToast.show();
				}
			});
		}
	}
	
	
	/**
	 * Each call cancels the shared mToast and shows a new default short toast, so this message
	 * replaces any toast from showToast.
	 */
	public void showToastMessage( final String message )
	{
		if( mWriteActivity.isUiThread() )
		{
			if( mToast != null ) {
				mToast.cancel();
			}
			
			Toast.makeText(mWriteActivity, message, Toast.LENGTH_SHORT).show();
			
		} 
		else 
		{	
			final Handler handler = mWriteActivity.getHandler();			
			handler.post(new Runnable(){
				
				@Override
				public void run() {
					if( mToast != null )
						mToast.cancel();
					
					Toast.makeText( mWriteActivity, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
 
	}

	
	public void showToastMessage( final String message, final int gravity  )
	{
		showToastMessage( message, Toast.LENGTH_SHORT, gravity );
	}
	
	
	/**
	 * TOP adds a 10dp y offset and LEFT or RIGHT a 2dp x offset; for example Gravity.CENTER (17)
	 * matches neither mask, so both offsets stay 0.
	 */
	public void showToastMessage( final String message, final int duration, final int gravity )
	{
		int xOffset = 0;
		int yOffset = 0;
		
		if( (gravity & Gravity.TOP) == Gravity.TOP ) {
			yOffset = (int) ( DimensionUtils.dipToPx(10.0F) );
		}
		
		if( (gravity & Gravity.LEFT) == Gravity.LEFT || (gravity & Gravity.RIGHT) == Gravity.RIGHT ) {
			xOffset = (int) ( DimensionUtils.dipToPx(2.0F) );
		}
		
		this.showToast( message, duration, gravity, xOffset, yOffset );
	}
	
	
	public void showToastMessage( final String message, final int duration, final int gravity, 
			final int xOffset, final int yOffset )
	{
		showToast( message, duration, gravity, xOffset, yOffset );
	}
	
	// ================================================================================
	
	
	public boolean createOptionsMenu()
	{
		IActionbarManager actionbarManager = mWriteActivity.getActionbarManager();
		if( actionbarManager == null  )
			return false;
		
		if( mWriteActivity.isPreviewMode() == true ) 
		{
			setAllOptionsMenuItemEnabled();
			
		} 
		else 
		{
			Resources res = mWriteActivity.getResources();

			// Each item is added under the same id the enable and prepare methods use, so those
			// ids must stay in step across the three methods.
			actionbarManager.addOptionsMenuItem(9999025, res.getString(R.string.properties), res.getDrawable(R.drawable.ic_menu_properties), true);
			actionbarManager.addOptionsMenuItem(9999028, res.getString(R.string.zoom), res.getDrawable(R.drawable.ic_menu_zoom), true);
			actionbarManager.addOptionsMenuItem(9999068, res.getString(R.string.print), res.getDrawable(R.drawable.ic_menu_print), true);
			
			DeviceModelChecker.isSamsungDevice();
			
			actionbarManager.addOptionsMenuItem(9999070, res.getString(R.string.encoding_initailize), null, true);
			
			actionbarManager.addOptionsMenuItem(9999067, res.getString(R.string.about), null, true);
	
			setAllOptionsMenuItemEnabled();
			actionbarManager.setOnPrepareOptionsMenuListener( mWriteActivity );
			
			// Re-running the activity's configuration handler with the current configuration
			// applies it to the new items.
			mWriteActivity.onConfigurationChanged(mWriteActivity.getResources().getConfiguration());
			
			if( DEBUG ) Log.d( TAG, "----- Created Options Menu -----" );
		}
		
		return true;
	}
	
	
	public void initializeActionbar()
	{
		IActionbarManager actionbarManager = mWriteActivity.getActionbarManager();
		if( actionbarManager == null  )
			return;

		Resources resources = mWriteActivity.getResources();

		if(mWriteActivity.isPreviewMode() == true)
		{
			String attachBtnText = resources.getString(R.string.btn_email_attach_preview);
			Drawable attachBtnIcon = resources.getDrawable(R.drawable.btn_attach);
			// The attach icon button exists only in preview mode, which is why
			// onPrepareOptionsMenu and setAllOptionsMenuItemEnabled handle only that id there.
			actionbarManager.addIconButton(9999035, attachBtnText, attachBtnIcon, true);
		}
		// The Up button of the action bar is not clickable.
		mWriteActivity.getActionBar().setHomeButtonEnabled(false);
		
		// The action bar is redrawn after the button and home setting change.
		actionbarManager.invalidate();
		
		// apply new configuration.
		mWriteActivity.onConfigurationChanged(mWriteActivity.getResources().getConfiguration());
		
		return;
	}
	
	
	/**
	 * Rebuilds the message toast with 10dp padding in the top corner for the current direction;
	 * its layout is centred when the toast view is a LinearLayout.
	 */
	public void resetMessageToast() 
	{
		final boolean rtl = mIsRTL;
		
		mMessageToast = Toast.makeText(mWriteActivity, "", Toast.LENGTH_SHORT);
		
		final int xPadding = DeviceUtils.dipToPx(mWriteActivity, 10);
		final int yPadding = DeviceUtils.dipToPx(mWriteActivity, 10);
		int gravity = Gravity.TOP;
		gravity |= rtl ? Gravity.LEFT : Gravity.RIGHT;
		mMessageToast.setGravity( gravity, xPadding, yPadding);
		
		final View view = mMessageToast.getView();
		if( view instanceof LinearLayout ) 
		{
			((LinearLayout)view).setGravity(Gravity.CENTER);
		}
	}
	
	
	public void resetToast() {
		final boolean rtl = mIsRTL;
		
		// Replaces the page/zoom toast, so any reference to the old one, including a toast still
		// showing, is no longer reached by cancelToast.
		mTimeToast = CustomToast.make(mWriteActivity, "", 1000);
		
		final int xPadding = DeviceUtils.dipToPx(mWriteActivity, 10);
		final int yPadding = DeviceUtils.dipToPx(mWriteActivity, 10);

		int gravity = Gravity.TOP;
		gravity |= rtl ? Gravity.LEFT : Gravity.RIGHT;
		mTimeToast.setGravity( gravity, xPadding, yPadding);
		
		final View view = mTimeToast.toast.getView();
		if( view instanceof LinearLayout ) 
		{
			((LinearLayout)view).setGravity(Gravity.CENTER);
		}
	}


	/**
	 * Layout direction last seen; the constructor sets it and onConfigurationChanged flips it.
	 */
	private boolean mIsRTL;
	
	/**
	 * Reused by showToast and cancelled by showToastMessage(String).
	 */
	protected Toast mToast;
	/**
	 * Shows the page and zoom toasts; it is rebuilt on each direction change.
	 */
	protected CustomToast mTimeToast;
	protected Toast mMessageToast;
	protected AbstractWriteActivity mWriteActivity;
	protected IWriteContextMenuHandler mContextMenuHandler;
	/**
	 * Set by PROGRESS_START and cleared by PROGRESS_END, always on the handler's thread.
	 */
	private ProgressDialog mProgressDialog;		// Progress Dialog
	/**
	 * Null until getFinderView first runs; isFinderView and isInitFinerView both test this field.
	 */
	private FinderView mFinderView;
	
}
