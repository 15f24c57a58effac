/*
 * Hosts a BookView on a SurfaceView so that it is drawn by a DrawThread rather than by the UI
 * thread. propertyChange copies incoming events into pendingEvents under lock and wakes any
 * waiter. For a render loop, waitForEvents blocks until events arrive, dispatchEvents merges and
 * delivers them to the BookView, and drawFrame draws it. dispatchEvents keeps only the last
 * pivot-zoom event and sums queued movedBy offsets into one event. Surface callbacks size the
 * BookView and pause or resume the thread, and stopRenderThread ends it. Touch input goes straight
 * to the BookView and also drives an FPS counter exposed through static helpers.
 */
package com.fenvidor.android.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calcchart.util.CVMutableEvent;
import com.fenvidor.android.common.util.PerformanceTracker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import juvu.awt.Point;

/**
 * SurfaceView를 사용하는 BookView의 subclass.
 */
public class SurfaceBookView extends SurfaceView implements SurfaceHolder.Callback, PropertyChangeListener
{
    /** drawThread */
    protected DrawThread renderThread = null;

    /** BookView */
    protected BookView bookView = null;

    /**
     * drawn is cleared when the surface changes and set after the next drawFrame.
     */
    private boolean drawn = false;

    // thread를 거치지 않고 BookView에 바로 전달하는 이벤트 여부.
    private boolean forwardingEvents = false;

 // 연속으로 들어오는 이벤트들을 하나로 합쳐주기 위한 collection.
    private List<Object> pendingEvents = Collections.synchronizedList(new LinkedList());
    /**
     * eventQueue holds merged events in delivery order. Events left over after an early stop in
     * dispatchEvents stay here and are delivered first on the next call.
     */
    private Queue<Object> eventQueue = new LinkedList();
    // 여기에 lock 걸고 있다가, 이벤트 들어오면 그때 그려주기.
    protected Object lock = new Object();

    /**
     * Set between pivotZoomStarted and pivotZoomAdjusted; zoom events are skipped while it is set.
     */
    protected boolean pivotZooming = false;
    // 쓰레드 돌리면서 실행해야 하는 메소드들.
    private ArrayList<Runnable> pendingRunnables = new ArrayList();

    /**
     * for FPS
     */
    private boolean touchStarted = false;
    /**
     * touchHeld is true from ACTION_DOWN to ACTION_UP, and updateFps only counts frames while it
     * is set.
     */
    private boolean touchHeld = false;
    private int frameCount = 0;
    private float elapsedSeconds = 0;
    private long lastFrameTime = -1;


    // thread 에 우선순위가 설정되었는지 여부를 가진다.
    private boolean boostPriority;


    /**
     * Constructor which is called when it's created with new.
     * 
     * @param context
     */
    public SurfaceBookView(Context context)
    {
        super(context);
        initView();
    }

    /**
     * Constructor which is called when it's created with xml.
     * 
     * @param context
     * @param attrs
     */
    public SurfaceBookView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }
    
    /**
     * Constructor
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public SurfaceBookView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onGenericMotionEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // bookView is non-null here because every constructor calls initView.
        return bookView.onGenericMotionEvent(event);
    }

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // for FPS.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch restarts FPS measurement from this moment.
            clearFpsCounter();
            touchStarted = true;
            touchHeld = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchHeld = false;
        }

        return bookView.dispatchTouchEvent(event);
    }

    /**
     * Initializes this view. 
     */
    private void initView() {
        // Drawing stays enabled and the view can take focus in touch mode.
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Generate book view.
        bookView = new BookView(getContext());

        boostPriority = true;

        // Create render thread.
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        renderThread = new DrawThread(this, holder);
        // The thread starts running but paused; surfaceCreated unpauses it once a surface exists.
        renderThread.setRunning(true);
        renderThread.setPaused(true);
        renderThread.start();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // A "cheeeeeezzzzze" event whose new value is Boolean.TRUE switches on direct forwarding;
        // any other value switches it off. When the switch turns off, that event itself is queued,
        // and dispatchEvents stops its delivery loop on it.
        if(event.getPropertyName() == "cheeeeeezzzzze") {
            forwardingEvents = event.getNewValue() == Boolean.TRUE;
        }

        if (forwardingEvents) {
            bookView.propertyChange(event);
            return;
        }

        // Recycle deliver
        synchronized (lock) {
            // The event is copied into a pooled CVMutableEvent, and dispatchEvents recycles it
            // after delivery. notifyAll wakes a thread blocked in waitForEvents.
            pendingEvents.add(CVMutableEvent.obtain(event.getSource(),
                    event.getPropertyName(),
                    event.getOldValue(),
                    event.getNewValue()));
            lock.notifyAll();
        }
    }


    /**
     * The running flag is cleared before notifyAll, so a thread woken from waitForEvents can see
     * it. join is retried after each interrupt until the thread has ended.
     */
    public final void stopRenderThread() {
        renderThread.setRunning(false);
        boolean retry = true;
        synchronized (lock) {
            lock.notifyAll();
        }
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
                // log
                TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    public final void waitForEvents() {
        synchronized (lock) {
            // The emptiness check and the wait happen under the same lock that propertyChange adds
            // under, so an event cannot slip in between them. There is a single wait, which
            // returns on any notifyAll, including those from surfaceCreated and stopRenderThread.
            if (pendingEvents.isEmpty()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // log
                    TFLog.error(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * 쌓인 이벤트들을 합쳐서 BookView에 전달한다.
     */
    public final boolean dispatchEvents() {
        // Merging happens first. Each pending event is drained, the last pivot-zoom event is kept,
        // movedBy offsets are summed, and the rest are queued in order. Delivery happens second,
        // and the book view is invalidated at most once at the end.
        PropertyChangeEvent zoomEvent = null;
        PropertyChangeEvent movedByEvent = null;
        int x = 0, y = 0;

        while (pendingEvents.size() > 0) {
            PropertyChangeEvent evt = (PropertyChangeEvent) pendingEvents.remove(0);
            String name = evt.getPropertyName();

            /*
             * pinch zoom 이벤트가 들어오면 raw queue 에서 가장 마지막 것만 처리하고, 나머지 이벤트는 무시한다.
             */
            if((name == "pivotZoomAdjusting") || (name == "pivotZoomAdjusted")) {
                zoomEvent = evt;
                continue;
            }

            // Without a moving pane, movedBy events (3,0) and (5,-2) become one event carrying
            // (8,-2), written into the last event's Point. With a moving pane, each movedBy is
            // queued on its own.
            if((name == "movedBy") && !(bookView.layout.hasMovingPane())) {
                Point curr = (Point) evt.getNewValue();

                x += curr.x;
                y += curr.y;

                movedByEvent = evt;
            } else {
                eventQueue.add(evt);
            }
        }

        /*
         * pivotZoom 관련 이벤트는 drop되므로,
         * 최종적으로 남은 것만을 큐에 다시 추가한다.
         */
        if(zoomEvent != null) {
            eventQueue.add(zoomEvent);
        }

        /*
         * movedByEvent 는 누적된 dx, dy 를 반영하여 추가한다.
         */
        if(movedByEvent != null) {
            Point curr = (Point) movedByEvent.getNewValue();
            curr.x = x;
            curr.y = y;

            eventQueue.add(movedByEvent);
        }

        boolean needsInvalidation = false;
        Queue queue = eventQueue;
        while (queue.size() > 0) {
            PropertyChangeEvent e = (PropertyChangeEvent) queue.remove();
            String name = e.getPropertyName();
            // The runnable carried by a "paintAndRun" event is stored in pendingRunnables, and the
            // event is still delivered to the book view.
            if (name == "paintAndRun") {
                Object newValue = e.getNewValue();
                pendingRunnables.add((Runnable) newValue);
            }

            dispatch: {
                try {
                    // Filter out same value
                    String propName = e.getPropertyName();
                    // A zoom event is not delivered during a pivot zoom or when its value equals
                    // the layout's current density.
                    if (propName == "zoom") {
                        if (pivotZooming) {
                            break dispatch;
                        }
                        float zoom = (Float) e.getNewValue();
                        if (bookView.layout.density == zoom) {
                            break dispatch;
                        }
                    }

                    bookView.propertyChange(e);

                    if (propName == "pivotZoomStarted") {
                        pivotZooming = true;
                    } else if (propName == "pivotZoomAdjusted") {
                        pivotZooming = false;
                    } else if (propName == "flingFinished") {
                        bookView.invalidate();
                    }

                    // Pooled events are recycled only after propertyChange has returned.
                    if (e instanceof CVMutableEvent) {
                        ((CVMutableEvent) e).recycle();
                    }
                } catch (NullPointerException npe) {
                    TFLog.trace(TFLog.Category.CALC, npe.getMessage(), npe);
                }
            }

            // Any of these property names marks the view for a single invalidate after the loop.
            if ((name == "movedBy")
                    || (name == "x")
                    || (name == "y")
                    || (name == "zoom")
                    || (name == "sheetFrozen")
                    || (name == "activeSheet")
                    || (name == "sheetListModified")
                    || (name == "cellContent")
                    || (name == "viewCurrentSheetRightToLeft")
                    || (name == "pivotZoomAdjusting")
                    || (name == "pivotZoomAdjusted")
                    || (name == "autofilterConditionChanged")
            ) {
                needsInvalidation = true;
            }

            // Delivery stops after a movedBy while a pane is moving, or after the forwarding
            // switch event. This leaves later events queued for the next call.
            if (((e.getPropertyName() == "movedBy") && bookView.layout.hasMovingPane())
                    || (e.getPropertyName() == "cheeeeeezzzzze"))
            {
                break;
            }
        }

        if (needsInvalidation) {
            try {                
                bookView.invalidate();
            } catch (NullPointerException npe) {
                TFLog.trace(TFLog.Category.CALC, npe.getMessage(), npe);
            }
        }

        return true;
    }

    /**
     * Forces to draw.
     * 
     * @param canvas    canvas
     */
    public final void drawFrame(Canvas canvas)
    {
        // On the first frame only, the drawing thread is raised to maximum priority before
        // drawing. Afterwards the UI thread is raised as well, and a ThreadForPriority is posted
        // to the activity's handler. Clearing boostPriority keeps this from repeating.
        if (boostPriority) {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        }

        Spreadsheet book = bookView.book;
        // The book is drawn only when it exists and has at least one sheet.
        if ( ( book != null ) && (book.getSheetCount() > 0) ) {
            bookView.draw(canvas);
        }

        PerformanceTracker.reportFpsForEvent(getContext(), 100);

        // 처음 그릴 때 UI thread의 우선순위를 올린다.
        if (boostPriority) {
            boostPriority = false;
            CalcViewerActivity context = (CalcViewerActivity) getContext();
            context.getHandler().post(new CalcViewerActivity.ThreadForPriority(context));

            context = (CalcViewerActivity) getContext();
            context.getUiThread().setPriority(Thread.MAX_PRIORITY);
        }

        if (!drawn) {
            drawn = true;
        }
    }

    /** Returns the BookViewwer */
    public final BookView getBookView()
    {
        return bookView;
    }

    /**
     * These static helpers let other classes read or replace the runnables and touch flag stored
     * on a given view.
     */
    public static ArrayList getPendingRunnables(SurfaceBookView view) {
        return view.pendingRunnables;
    }

    public static boolean isTouchStarted(SurfaceBookView view) {
        return view.touchStarted;
    }
    /**
     * touchStarted is cleared whatever v is, and the method returns false.
     */
    public static boolean clearTouchStarted(SurfaceBookView view, boolean v) {
        view.touchStarted = false;
        return view.touchStarted;
    }

    public static ArrayList setPendingRunnables(SurfaceBookView view, ArrayList pending) {
        view.pendingRunnables = pending;
        return view.pendingRunnables;
    }


    // FPS를 계산하기 위해서 카운터를 0으로 만듭니다.
    private void clearFpsCounter() {
        frameCount = 0;
        elapsedSeconds = 0;
        // lastFrameTime restarts from now, so the next frame's interval is measured from the
        // reset.
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * FPS 카운터를 초기화한다.
     *
     * @param view to clear
     */
    public static void resetFpsCounter(SurfaceBookView view) {
        view.clearFpsCounter();
    }


    /**
     * Each frame adds its interval to elapsedSeconds. Once half a second has built up, it logs
     * frames divided by seconds and resets the counter; 15 frames in 0.5 seconds logs 30 FPS.
     */
    public static void updateFps(SurfaceBookView view) {

        // 터치 중이 아닐 때는 FPS를 갱신하지 않는다.
        if(!view.touchHeld) {
            return;
        }

        final long currentFrameTime = System.currentTimeMillis();
        final float dt = (currentFrameTime - view.lastFrameTime);

        view.frameCount ++;

        view.elapsedSeconds += dt * 0.001f;

        // 0.5초 마다 프린트 함.
        if( view.elapsedSeconds >= 0.5f ) {
            TFLog.debug(TFLog.Category.CALC, "FPS :\t" + (view.frameCount/view.elapsedSeconds));
            // FPS카운터 에 남은 것을 모두 비웁니다.
            view.clearFpsCounter();

        } else {
            view.lastFrameTime = currentFrameTime;
        }
    }

    public void setThreadPriority(int priority) {
        renderThread.setPriority(priority);
    }

    //Implementations of SurfaceView interface.
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLog.log("SurfaceBookView.surfaceChanged()");
        // The BookView is measured exactly to the surface size and laid out at the origin. A zero
        // movedBy event then makes it reposition and redraw against the new size.
        drawn = false; bookView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        bookView.layout(0, 0, width, height);

        bookView.notifyEvent(CVMutableEvent.obtain(
                SurfaceBookView.this,
                "movedBy",
                null,
                new Point(0, 0)));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.log("SurfaceBookView.surfaceCreated()");
        // The thread is unpaused only while it is alive. notifyAll wakes it if it is blocked in
        // waitForEvents.
        if (renderThread.isAlive()) {
            renderThread.setPaused(false);

            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The thread is paused rather than stopped, so surfaceCreated can resume it later.
        renderThread.setPaused(true);
    }
}
