/*
 * Overlays a document with scroll indicators, showing either thin position bars or, after a fast
 * vertical fling, a draggable thumb that moves the document. Callers must supply the
 * WriteInterface and WriteDocument through the setters before the view draws or takes touches,
 * since both helpers read them through this view's fields. Visibility is driven by delayed handler
 * messages: a fade-in shows the view, and a later fade-out animates it away and, when that
 * animation ends, returns it to bar mode. Touches go through a GestureDetector whose down and
 * scroll callbacks are passed on to the fast scroller.
 */
package com.fenvidor.android.write.ni.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.write.ni.WriteDocument;
import com.fenvidor.android.write.ni.WriteInterface;

/**
 * Text view's scroll view.
 */
public class WriteScrollView extends View implements GestureDetector.OnGestureListener {

	// ---------------------------------------------------------------------------
	// constant definition
	// ---------------------------------------------------------------------------

	public static final int DEFAULT_FADEOUT_DELAY = 200;

	/**
	 * Minimum absolute vertical fling velocity that switches to the draggable thumb; see
	 * requestFastScroller.
	 */
	private static final float THRESHOLD = 2000f;

	private static final int THUMB_DRAWABLE = 0;
	private static final int TRACK_DRAWABLE = 1;
	/**
	 * Order matters here: the fast scroller reads index 0 as the thumb and index 1 as the track,
	 * matching the two constants above.
	 */
	static final int[] ATTRS = { android.R.attr.fastScrollThumbDrawable,
	        android.R.attr.fastScrollTrackDrawable };

	static final int[] PRESSED_STATES = { android.R.attr.state_pressed };
	static final int[] DEFAULT_STATES = {};

	// Handler message constants.
	private static final int MSG_FADE_IN = 0;
	private static final int MSG_FADE_OUT = 1;

	private static boolean DEBUG = false;

	private static String TAG = "WriteScrollView"; //$NON-NLS-1$

	// ---------------------------------------------------------------------------
	// instance members
	// ---------------------------------------------------------------------------

	protected WriteScrollView$ScrollBarRenderer mScrollBarRenderer;

	private AlphaAnimation mAniFadeIn;

	private AnimationSet mAniFadeOut;

	boolean mIsRTL;

	private WriteScrollView$FastScroller mFastScroller;

	private GestureDetector mGestureDetector;

	/**
	 * Set by fadeIn and cleared by fadeOut; a queued fade-out message that finds it set does
	 * nothing, so a fade-in issued after a fade-out wins.
	 */
	private boolean mFadeOutCancelled;

	WriteInterface mWriteInterface;

	WriteDocument mDocument;

	// ---------------------------------------------------------------------------
	// Handler
	// ---------------------------------------------------------------------------

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_FADE_IN:
					// The fade-in starts only when the view is hidden, so repeated requests during
					// a drag do not restart the animation.
					if (getVisibility() != View.VISIBLE) {
						setVisibility(View.VISIBLE);
						startAnimation(mAniFadeIn);
					}
					break;
				case MSG_FADE_OUT:
					if (mFadeOutCancelled) {
						break;
					}
					if (getVisibility() == View.VISIBLE) {
						// The set holds the alpha fade and possibly a slide added by an earlier
						// fade-out; dropping that slide keeps at most one in the set.
						if (mAniFadeOut.getAnimations().size() > 1) {
							mAniFadeOut.getAnimations().remove(1);
						}
						// In thumb mode the view also slides 20dp toward its outer edge: right for
						// left-to-right layouts and left for right-to-left.
						if (mFastScroller.isEnabled()) {
							float dp_20 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
							        .getDisplayMetrics());
							float left2 = mIsRTL == true ? -dp_20 : dp_20;
							TranslateAnimation ta = new TranslateAnimation(0, left2, 0, 0);
							mAniFadeOut.addAnimation(ta);
						}
						// The view is marked invisible right after the animation starts; the end
						// listener set in init then restores bar mode.
						startAnimation(mAniFadeOut);
						setVisibility(View.INVISIBLE);
					}
					break;
			}
		}
	};

	public void requestFadeIn() {
		requestFadeIn(0);
	}

	public void requestFadeOut() {
		requestFadeOut(DEFAULT_FADEOUT_DELAY);
	}

	public void requestFadeIn(int mDelayMillis) {
		fadeIn(mDelayMillis);
	}

	/**
	 * Ignored while the thumb is held, so the view cannot fade during a drag; onTouchEvent
	 * requests the fade-out again once the thumb is released.
	 */
	public void requestFadeOut(int mDelayMillis) {
		if (mFastScroller.isPressed()) {
			return;
		}
		fadeOut(mDelayMillis);
	}

	private void fadeIn(int delayMillis) {
		if (DEBUG) {
			Log.d(TAG, "fadeIn()"); //$NON-NLS-1$
		}
		mFadeOutCancelled = true;
		// Removing queued messages means only the delay of the latest request counts.
		mHandler.removeMessages(MSG_FADE_IN);
		mHandler.sendEmptyMessageDelayed(MSG_FADE_IN, delayMillis);
	}

	private void fadeOut(int delayMillis) {
		if (DEBUG) {
			Log.d(TAG, "fadeOut()"); //$NON-NLS-1$
		}
		// Clearing the flag lets the queued message run, unless a fade-in arrives first.
		mFadeOutCancelled = false;
		mHandler.removeMessages(MSG_FADE_OUT);
		mHandler.sendEmptyMessageDelayed(MSG_FADE_OUT, delayMillis);
	}

	private void init() {
		setEnabled(true);
		setClickable(false);
		setDrawingCacheEnabled(false);
		// The view starts hidden; the first fade-in shows it.
		setVisibility(View.INVISIBLE);
		mIsRTL = LayoutDirectionUtil.isRtl(getContext());

		mGestureDetector = new GestureDetector(getContext(), this);
		// With long press off, a drag that begins after holding the thumb still reaches onScroll.
		mGestureDetector.setIsLongpressEnabled(false);

		mFastScroller = new WriteScrollView$FastScroller(this);
		// Bar mode is the default; requestFastScroller switches to the thumb.
		mFastScroller.setEnabled(false);

		mScrollBarRenderer = new WriteScrollView$ScrollBarRenderer(this);
		mScrollBarRenderer.setEnabled(true);

		AnimationSet animOut = new AnimationSet(true);
		AlphaAnimation aniFadeOut = new AlphaAnimation(1, 0);
		animOut.addAnimation(aniFadeOut);
		animOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the fade-out finishes, the view falls back to bar mode for the next time it
				// is shown.
				mScrollBarRenderer.setEnabled(true);
				mFastScroller.setEnabled(false);
			}
		});
		mAniFadeOut = animOut;

		mAniFadeIn = new AlphaAnimation(0, 1);
		mAniFadeOut.setDuration(300); // 300ms
		mAniFadeIn.setDuration(150); // 150ms
		// No fade-out is pending yet.
		mFadeOutCancelled = true;
	}

	// ---------------------------------------------------------------------------
	// constructor
	// ---------------------------------------------------------------------------

	public WriteScrollView(Context context) {
		super(context);
		init();
	}

	public WriteScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WriteScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// ---------------------------------------------------------------------------
	// instance methods
	// ---------------------------------------------------------------------------

	public void addFastScrollListener(WriteScrollView.FastScrollListener listener) {
		mFastScroller.addListener(listener);
	}

	public void destory() {
		if (DEBUG) {
			Log.d(TAG, "destory()"); //$NON-NLS-1$
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Layout direction can change with the configuration, so the side used for the thumb and
		// the vertical bar is read again.
		mIsRTL = LayoutDirectionUtil.isRtl(getContext());
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (DEBUG) {
			Log.d(TAG, "onDraw()"); //$NON-NLS-1$
		}
		// Bars are drawn first and the thumb on top; requestFastScroller turns the bars off, so
		// normally only one of them draws.
		if (mScrollBarRenderer.isEnabled()) {
			mScrollBarRenderer.draw(canvas);
		}
		if (mFastScroller.isEnabled()) {
			mFastScroller.draw(canvas);
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false when the thumb is missed makes the detector, and so onTouchEvent,
		// decline the down; the rest of that gesture then goes to other views.
		return mFastScroller.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return mFastScroller.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Release is handled before the detector sees the event, so listeners get
		// onFastScrollEnded and the fade-out is queued whether or not the detector handles the up.
		if (mFastScroller.isPressed() && (event.getAction() == MotionEvent.ACTION_UP
		        || event.getAction() == MotionEvent.ACTION_CANCEL)) {
			mFastScroller.release();
			requestFadeOut();
		}
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		}
		return false;
	}

	public void requestFastScroller(float velocityX, float velocityY) {
		// Only vertical speed counts: a velocityY of -2500 gives 2500 >= 2000 and switches to
		// thumb mode. Slower flings change nothing, and the view returns to bars only when a
		// fade-out animation ends.
		float dy = Math.abs(velocityY);
		if (dy >= THRESHOLD) {
			mFastScroller.setEnabled(true);
			mScrollBarRenderer.setEnabled(false);
		}
	}

	public void setDocument(WriteDocument mDocument) {
		// Stored for the fast scroller and the bar renderer, which read it on every draw; set it,
		// together with the interface, before the view is shown.
		this.mDocument = mDocument;
	}

	public void setWriteInterface(WriteInterface iface) {
		mWriteInterface = iface;
	}

    /**
     * Called in order: started when a touch lands on the thumb, fast scroll on each drag step, and
     * ended when the finger lifts or the gesture is cancelled.
     */
    public interface FastScrollListener {

    	void onFastScroll();

    	void onFastScrollEnded();

    	void onFastScrollStarted();
    }
}
