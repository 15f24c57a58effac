/*
 * Coordinates slide views, their rendered pictures and the bitmaps drawn from those pictures, all
 * keyed by slide id. requestSlide decides whether a slide first needs its data through slideCache
 * (SlideProvider, SlideLoadListener) or can go straight to pictureCache (PictureProvider,
 * PictureLoadListener), which renders through renderSlideTo. Both listeners report back as
 * drawable-change events, which this manager also receives as its own listener and turns into
 * refreshes or invalidations of the current slide view. Document-change events trigger
 * re-rendering, while preloadSlides and preloadNeighbors keep pictures near the current slide and
 * recycle the others back into the shared bitmap pool.
 */
package com.fenvidor.android.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.view.View;

import com.tf.base.TFLog;
import android.util.SparseArray;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.MemoryController;
import com.fenvidor.android.print.CanvasRegistry;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.SlideBitmapStorage;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.common.concurrent.CachingLoader;
import com.fenvidor.android.show.common.concurrent.DefaultLoader;
import com.fenvidor.android.show.common.view.PreviewSlideView;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.event.DocumentChangeEvent;
import com.fenvidor.android.show.event.DocumentChangeListener;
import com.fenvidor.android.show.graphics.ShowShapeRenderer;
import com.fenvidor.android.show.widget.SlideView;
import com.fenvidor.android.show.widget.adapter.DrawableChangeEvent;
import com.fenvidor.android.show.widget.adapter.DrawableChangeListener;
import com.rensanor.android.excanvas.ExCanvas;
import com.rensanor.android.replay2d.RecordingSession;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Class SlideViewManager.
 * 
 * SlideView 를 관리한다.
 */
public final class SlideViewManager implements MemoryController, DocumentChangeListener, DrawableChangeListener {

    /**
     * White fill that drawPlaceholderBox paints over the whole bounds before any text.
     */
    private static Paint backgroundPaint = null;
    
    /**
     * Its size is replaced in updateTextMetrics by one twenty-fifth of the slide width, so the
     * default of 20 only holds until that runs.
     */
    private static Paint textPaint = null;

    /**
     * Static and shared by every instance; each constructor measures the loading text with it into
     * smallTextBounds, smallAscent and smallDescent.
     */
    public static Paint smallTextPaint = null;

    public static Paint largeTextPaint = null;

    /**
     * Set at the start of each renderSlide and subtracted from the clock afterwards to log the
     * render time in milliseconds.
     */
    protected static long lastRenderTime = 0;
    
    /**
     * Rendered pictures keyed by slide id; PictureLoadListener puts finished pictures into its
     * cache after recycling any older one.
     */
    public final CachingLoader<ShowSlidePicture> pictureCache;
    
    public final DefaultLoader<Slide> slideCache;//slide data loader
    
    static {
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE);
        
        final int color = Color.rgb(55, 55, 55);
        
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(20);
        textPaint.setColor(color);
        
        smallTextPaint = new Paint();
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setTextSize(15);
        smallTextPaint.setColor(color);

        largeTextPaint = new Paint();
        largeTextPaint.setAntiAlias(true);
        largeTextPaint.setTextSize(30);
        largeTextPaint.setColor(color);
    }
    
    /**
     * Source of the slide controller, document, resources and UI-thread posting used throughout.
     */
    protected final ShowActivity activity;
    
    /**
     * Slide id to view map, filled lazily by getOrCreateSlideView; refresh empties it and destroy
     * empties and nulls it.
     */
    protected ConcurrentHashMap<Integer, SlideView> slideViews;

    /**
     * Bitmaps drawn from cached pictures, created on demand by getSlideBitmap and handed back to
     * the shared pool by recycleBitmap.
     */
    protected ConcurrentHashMap<Integer/* slide id */, Bitmap> bitmaps;

    /**
     * Includes this manager itself, added at the end of the constructor; every access locks on the
     * list.
     */
    private ArrayList<DrawableChangeListener> listeners = new ArrayList<DrawableChangeListener>();

    /**
     * Bounds of the loading text under textPaint, refreshed by updateTextMetrics and used to
     * center the placeholder text.
     */
    private Rect textBounds = new Rect();
    
    public Rect smallTextBounds = new Rect();

    public Rect largeTextBounds = new Rect();
    
    private final String loadingText;

    /**
     * Metrics for textPaint; ascent is stored as a positive number so the placeholder baseline can
     * add it.
     */
    private float ascent, descent;

    public float smallAscent, smallDescent;

    public float largeAscent, largeDescent;

    /**
     * Instantiates a new slide view manager.
     * 
     * @param activity the activity
     */
    public SlideViewManager(ShowActivity activity) {
        // The views and bitmaps maps must exist before the loaders are built, because the
        // providers read them from worker threads.
        this.activity = activity;
        slideViews = new ConcurrentHashMap<Integer, SlideView>();
        bitmaps = new ConcurrentHashMap<Integer, Bitmap>();
        
        PictureProvider source = new PictureProvider(this);
        PictureLoadListener listener = new PictureLoadListener(this);
        // Both loaders share this same limit of 19.
        final int maxPoolSize = 19;
        pictureCache = new CachingLoader<ShowSlidePicture>(activity, source, listener, maxPoolSize);
        
        SlideProvider dataSource = new SlideProvider(this);
        SlideLoadListener loadListener = new SlideLoadListener(this);
        slideCache = new DefaultLoader<Slide>(activity, dataSource, loadListener, maxPoolSize);
        
        // From here on onDocumentChanged is called for edits to the document.
        activity.getSlideController().getDocument().addDocumentChangeListener(this);
        
        loadingText = activity.getResources().getText(R.string.msg_loading_asis).toString();
        smallTextPaint.getTextBounds(loadingText, 0, loadingText.length(), smallTextBounds);
        
        // FontMetrics reports ascent as negative, so its absolute value is kept.
        Paint.FontMetrics metrics = smallTextPaint.getFontMetrics();
        smallAscent = Math.abs(metrics.ascent);
        smallDescent = metrics.descent;
        
        largeTextPaint.getTextBounds(loadingText, 0, loadingText.length(), largeTextBounds);
        
        metrics = largeTextPaint.getFontMetrics();
        largeAscent = Math.abs(metrics.ascent);
        largeDescent = metrics.descent;
        
        // Registering itself lets onDrawableChange react to the events the load listeners post.
        addListener(this);
    }

    /**
     * picture 캐시를 반환한다.
     */
    public static CachingLoader getPictureCache(SlideViewManager manager) {
        // Static accessor through which PictureLoadListener and PictureProvider reach the picture
        // cache.
        return manager.pictureCache;
    }

    /**
     * activity 에 설정된 SlideDocument 를 반환한다.
     * 
     * @return
     */
    private SlideDocument getDocument() {
        return activity.getSlideController().getDocument().slideDocument;
    }
    
    /**
     * 슬라이드 id 에 해당하는 문서상의 위치를 반환한다.
     */
    public final int getSlideId(int slideId) {
        // Passes the id to SlideDocument.getSlideIndex without a null check, so the document must
        // already be set.
        return activity.getSlideController().getDocument().slideDocument.getSlideIndex(slideId);
    }

	/**
     * 문서중 slidePosition 번째에 있는 슬라이드의 id 를 반환한다.
     */
    public final int getSlideIndex(int slidePosition) {
        // Passes the position to SlideDocument.getSlideId, the opposite lookup of getSlideId
        // above.
        return activity.getSlideController().getDocument().slideDocument.getSlideId(slidePosition);
    }
    
    /**
     * Clear caches.
     * 대기중인 로딩을 취소한다.
     */
    public final void clearCaches() {
        // Only queued work is cancelled; pictures already in the cache stay there.
        slideCache.cancelPending();
        pictureCache.cancelPending();
    }
    
    /**
     * 캐시된 슬라이드 picture 를 반환한다.
     * 캐시된 데이터가 없으면 null 을 반환한다.
     */
    public final ShowSlidePicture getCachedPicture(int slideId) {
    	return pictureCache.getCached(slideId);
    }
    
    /**
     * Takes the id at position 0 and, when the first slide is missing or empty, loads its data,
     * otherwise requests its picture; both paths do nothing when that id is 0 or -1.
     */
    public final void loadFirstSlide() {
        int index = getSlideIndex(0);
        Slide firstSlide = getDocument().getSlide(0);
        if (firstSlide == null || firstSlide.empty) {
            loadSlide(index, false);
        } else {
            requestSlide(index, false);
        }
    }
    
    /**
     * Preload slides.
     * 슬라이드들을 미리 가져온다.
     * 1. 현재 보고 있는 슬라이드를 다시 요청한다.
     * 2. 현재 페이지 - 2 부터 현재 페이지 + 5까지 캐시된 슬라이드를 다시 요청한다.
     * 3. 위 두개 제외한 나머지 캐시된 페이지는 recycle 한다.
     */
    public final void preloadSlides() {
        // Example: currentSlide 3 in 10 slides gives start 1 and end 8, so positions 1 to 7 are
        // re-requested and positions 0, 8 and 9 are recycled.
        ShowDoc document = activity.getSlideController().getDocument().slideDocument.showDoc;
        
        int slideIndex = activity.getSlideController().currentSlide;
        
        // preload the current slide
        int position = getSlideIndex(activity.getSlideController().currentSlide);
        SlideView slideView = getSlideView(position);
        
        // The cached picture is given to the view before recycleSlide removes it from the cache.
        ShowSlidePicture picture = pictureCache.getCached(position);
        if (picture != null) {
            slideView.setBeforeSlidesPicture(picture);
        }
        // The current slide is re-requested as critical, while the others in range are requested
        // as non-critical.
        recycleSlide(position, false);
        requestSlide(position, true);
        
        int count = document.getSlideCount();
        int start = Math.max(0, slideIndex - 2);
        int end = Math.min(slideIndex + 5, count);
        
        // reload the cached slides in the preload range
        for (int index = start; index < end; index++) {
            Slide slide = document.getSlideAt(index);
            int slideId = slide.getSlideId();
            // The current slide was already handled above, so it is skipped here.
            if (slideId != position) {
                slideView = getSlideView(slideId);
                // Only slides that already hold a cached picture are re-rendered; slides in range
                // without one are left alone.
                if (slideView != null && pictureCache.isCached(slideId)) {
                    ShowSlidePicture picture1 = pictureCache.getCached(slideId);
                    if (picture1 != null) {
                        slideView.setBeforeSlidesPicture(picture1);
                    }
                    recycleSlide(slideId, false);
                    requestSlide(slideId, false);
                }
            }
        }
        
        // recycle the cached slides outside the preload range
        for (int i = 0; i < count; i++) {
            // Positions outside the half-open range from start to end.
            if (i < start || end <= i) {
                Slide slide = document.getSlideAt(i);
                int slideId = slide.getSlideId();
                slideView = getSlideView(slideId);
                if (slideView != null && pictureCache.isCached(slideId)) {
                    recycleSlide(slideId, false);
                }
            }
        }
    }
    
    /**
     * Gets the current index.
     * 
     * @return the current index
     */
    public final int getCurrentIndex() {
        // Returns the document's loaded-slide count, or 0 when no document is set.
        int index = 0;
        SlideDocument doc = getDocument();
        if (doc != null) {
            index = doc.getLoadedSlideCount();
        }
        return index;
    }
    
    /**
     * view 아이디에 해당하는 slideView 를 반환한다.
     * 
     * @return id 에 해당하는 slideView
     */
    public final SlideView getSlideView(int id) {
        // Reads under the same lock that getOrCreateSlideView holds while creating views.
        synchronized (slideViews) {
            return slideViews.get(id);
        }
    }
    
    /**
     * view 아이디에 해당하는 slideView 를 반환하고, 없으면 생성한다.
     * 
     * @param id
     * @return
     */
    public final SlideView getOrCreateSlideView(int id) {
        SlideView slideView;
        // The check and the creation happen under one lock, so two threads asking for the same id
        // get the same view.
        synchronized (slideViews) {
            slideView = slideViews.get(id);
            if (slideView == null) {
                slideView = new SlideView(activity, id, this);
                slideViews.putIfAbsent(id, slideView);
            }
        }
        return slideView;
    }

    /**
     * Creates the renderer.
     * 
     * @param context
     *            the context
     * @return the shape renderer
     */
    public static ShowShapeRenderer createRenderer(Context context) {
        ShowShapeRenderer renderer = new ShowShapeRenderer(context);
        return renderer;
    }
    
    /**
     * 슬라이드 데이터를 로딩한다.
     * -1, 0 이거나 preload 인 경우에는 로딩하지 않는다.
     */
    private void loadSlide(int slideIndex, boolean preload) {
        // hasPending keeps a slide from being queued twice while its data is still loading.
        if (slideIndex != -1 && slideIndex != 0 && !preload && !slideCache.hasPending(slideIndex)) {
            slideCache.load(slideIndex, preload);
        }
    }
    
    /**
     * 해당 페이지의 picture 와 bitmap을 회수한다.
     * 
     * @param recycle
     */
    public final void recycleSlide(int slideId, boolean recycle) {
        // Drops the cached picture, then returns the slide's bitmap to the pool; the lock on
        // bitmaps is taken again inside recycleBitmap, which is allowed because Java monitors are
        // reentrant.
        pictureCache.removeCached(slideId, recycle);
        synchronized (bitmaps) {
			recycleBitmap(slideId);
		}
    }
    
    /**
     * Destroy.
     */
    public final void destroy() {
        // Releases both loaders and drops all views; any exception is only logged.
        try {
            if (pictureCache != null) {
            	pictureCache.release();
            }
            if (slideCache != null) {
                slideCache.release();
            }
            if (slideViews != null) {
                slideViews.clear();
                slideViews = null;
            }
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, "Destroy failed! ignore." + e.toString());
        }
    }
    
    @Override
    public final void releaseMemory() {
    }

    /**
     * 해당 페이지의 bitmap을 회수한다.
     */
    public final void recycleBitmap(int slideId) {
        // Removing from the map and returning to the pool happen under the bitmaps lock, so the
        // same bitmap cannot be pooled twice from here.
        synchronized (bitmaps) {
            Bitmap bitmap = bitmaps.remove(slideId);
            if (bitmap != null) {
            	SlideBitmapStorage storage = SlideBitmapStorage.getInstance();
            	// return the bitmap to the shared pool for reuse
            	synchronized (storage.bitmapPool) {
            		// The contains check avoids a duplicate in the pool, and only mutable bitmaps
            		// are reused because eraseColor needs one.
            		if (!storage.bitmapPool.contains(bitmap) && bitmap.isMutable()) {
            			// Cleared to white so the next user starts from a blank page.
            			bitmap.eraseColor(Color.WHITE);
            			storage.bitmapPool.add(bitmap);
            		}
            	}
            }
        }
    }

    /**
     * 해당 페이지의 bitmap을 반환한다.
     */
    public final Bitmap getSlideBitmap(int slideId) {
        // Builds the bitmap lazily: on a miss it draws the cached Picture onto a pooled bitmap and
        // remembers it; it returns null when there is no cached picture or it has no Picture.
        Bitmap bitmap = bitmaps.get(slideId);
        if (bitmap == null) {
            ShowSlidePicture picture = getCachedPicture(slideId);
            if (picture != null) {
            	Picture pictureSrc = picture.getPicture();
            	if (pictureSrc != null) {
            		bitmap = SlideBitmapStorage.getInstance().obtainBitmap();
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawPicture(pictureSrc);
                    synchronized (bitmaps) {
                        bitmaps.put(slideId, bitmap);
                    }
            	}
            }
        }
        return bitmap;
    }

    /**
     * Refresh.
     * 모든 slideView 의 캐시를 지우고 화면을 갱신한다.
     */
    /** Whether the current slide's picture is still being loaded. */
    public final boolean isBusy() {
        // Checks pending work in the picture cache for the id of the controller's current slide.
        return pictureCache.hasPending(getSlideIndex(activity.getSlideController().currentSlide));
    }

    public final void refresh() {
    	// Every view's picture and bitmap is recycled with the flag set before the views are
    	// dropped.
    	Enumeration<Integer> keys = slideViews.keys();
    	while(keys.hasMoreElements()) {
    		recycleSlide(keys.nextElement(), true);
    	}
    	
        slideViews.clear();

        // Re-showing the current view and invalidating the preview run on the UI thread; the
        // preview is only redrawn while it is visible.
        activity.postOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SlideView slideView = activity.getCurrentSlideView();
                activity.showSlideView(slideView, true);
                
                PreviewSlideView previewSlideView = activity.getPreviewSlideView();
                if (previewSlideView.getVisibility() == View.VISIBLE) {
                    previewSlideView.invalidate();
                }
            }
        });
    }
    
    /**
     * 글꼴 사이즈, 슬라이드 사이즈에 따른 ascent, descent를 다시 계산한다.
     */
    public final void updateTextMetrics() {
        // Example: a slide width of 1000 gives a text size of 40.
        final int width = SlideBitmapStorage.getInstance().slideSize.width / 25;
        textPaint.setTextSize(width);
        textPaint.getTextBounds(loadingText, 0, loadingText.length(), textBounds);
        
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        //ascent 는 음수이므로 절대값으로 사용함
        ascent = Math.abs(metrics.ascent);
        descent = metrics.descent;
        // Layout is only requested when a document is loaded.
        if (activity.getSlideController().getDocument().slideDocument != null) {
            activity.getCurrentSlideView().requestLayout();
        }
    }

    /**
     * Reload slide.
     * 
     * @param slideId the slide id
     */
    public final void reloadSlide(int slideId) {
        // Recycles without the flag and then asks for a critical re-render.
        recycleSlide(slideId, false);
        requestSlide(slideId, true);
    }
    
    /**
     * 캐시된 picture 가 있으면 반환한다.
     * 없으면 로딩을 요청하고 null 을 반환한다.
     */
    public final ShowSlidePicture getOrLoadPicture(int slideId, boolean critical) {
        // On a miss it returns null after queuing the work; the picture arrives later with a
        // type-1 drawable-change event from PictureLoadListener.
        ShowSlidePicture picture = pictureCache.getCached(slideId);
        if (picture == null) {
            getOrCreateSlideView(slideId);
            requestSlide(slideId, critical);
        }
        return picture;
    }
    
    /**
     * 그려진 픽처객체가 있는지를 리턴한다.
     */
    public final boolean hasPicture(int slideId) {
        return pictureCache.getCached(slideId) != null;
    }
    
    /**
     * Reload picture. recycle the picture and request it again
     */
    public final void reloadPicture(int slideId, boolean critical) {
        // critical is passed on as the recycle flag, while the new request is always critical.
        recycleSlide(slideId, critical);
        requestSlide(slideId, true);
    }

    /**
     * Refresh slide.
     * 
     * @param slideId the slide id
     * @param critical if true, urgent loading.
     */
    public final void requestSlide(int slideId, boolean critical) {
        // Ids -1 and 0 are ignored. An empty slide first gets its data through slideCache, whose
        // listener later posts type 4; a slide with data is queued for rendering unless a render
        // is already pending; a view without a slide does nothing.
        if (slideId != -1 && slideId != 0) {
            SlideView view = getOrCreateSlideView(slideId);
            Slide slide = view.getSlide();
            if (slide != null) {
                if (slide.empty) {
                    loadSlide(slideId, critical);
                } else if (!pictureCache.hasPending(slideId)) {
                    pictureCache.loadMessage(slideId, critical, false);
                }
            }
        }
    }
    
    /**
     * 비트맵이 캐시에 들어있는지 리턴한다.
     */
    public final boolean hasBitmap(int slideId) {
        return bitmaps.containsKey(slideId);
    }

    /**
     * position 번째 페이지의 SlideView 객체 반환.
     */
    public final SlideView getSlideViewAt(int slidePosition) {
    	// Maps the position to an id and creates the view if needed.
    	return getOrCreateSlideView(getDocument().getSlideId(slidePosition));
    }
    
    /**
     * Gets the slide views.
     * @return the slide views
     */
    public final ConcurrentHashMap<Integer, SlideView> getSlideViews() {
        synchronized (this) {
            return slideViews;
        }
    }
    
    /**
     * Notify drawable changed.
     * 
     * @param eventType the event type
     * @param slideId the slide id
     */
    public final void notifyDrawableChanged(int eventType, int slideId) {
        // Listeners run on the calling thread while the list lock is held, which is why
        // PictureLoadListener and SlideLoadListener post to the UI thread before calling here.
        synchronized (listeners) {
            DrawableChangeEvent event = new DrawableChangeEvent(this, eventType, slideId);

            for (DrawableChangeListener listener : listeners) {
                listener.onDrawableChange(event);
            }
        }
    }
    
    /**
     * 인접 페이지를 미리 요청한다.
     */
    public final void preloadNeighbors(int slide, boolean forward, int length) {
        // Steps one position per recursive call, for length steps, and stops at either end of the
        // document. Example: slide 4, forward, length 2 visits positions 5 and 6. Slides that
        // already have a picture are skipped, but the walk goes on past them.
        synchronized (this) {
            if (length != 0) {
                if (forward) {
                    slide++;
                    if (slide == getDocument().getSlideCount()) {
                        return;
                    }
                } else {
                    slide--;
                    if (slide == -1) {
                        return;
                    }
                }
                int slideId = getDocument().getSlideId(slide);
                if (slideId != -1 && !hasPicture(slideId)) {
                    SlideView slideView = getOrCreateSlideView(slideId);
                    // An empty slide gets its data load directly; any other slide goes through
                    // requestSlide.
                    if (slideView.getSlide() != null && slideView.getSlide().empty) {
                        loadSlide(slideId, false);
                    } else {
                        requestSlide(slideId, false);
                    }
                }
                preloadNeighbors(slide, forward, length - 1);
            }
        }
    }
    
    /**
     * 로딩중 PlaceHolder 를 그린다.
     */
    public final void drawPlaceholder(Canvas canvas, Rect bounds, int index, boolean isLoading) {
        drawPlaceholderBox(canvas, bounds, textBounds, textPaint, ascent, descent, index, isLoading);
    }
    
    /**
     * Draw placeholder box.
     * 로딩중 PlaceHolder 를 그린다
     * index 가 -1 이나 9999 이면 텍스트를 그리지 않는다.
     */
    public void drawPlaceholderBox(Canvas canvas, Rect bounds, Rect textBounds, Paint textPaint, float ascent, float descent, int index, boolean isLoading) {
        
        // The background is painted even when the text is skipped below.
        canvas.drawRect(bounds, backgroundPaint);
        
        if (index == -1 || index == 9999) {
            return;
        }
        
        if (!isLoading) {//로딩이 아닌경우 텍스트를 그리지않는다.
            return;
        }
        
        // Centers the text. Example: bounds 400 by 300 at the origin, text 100 by 20, ascent 18
        // and descent 5 give x = 150 and y = 140 + 18 - 5 = 153.
        final int x = bounds.left + (bounds.width() - textBounds.width()) / 2;
        final int y = (int) ((bounds.height() - textBounds.height()) / 2 + bounds.top + ascent - descent);

        canvas.drawText(loadingText, x, y, textPaint);
    }
    
    @Override
    public final void onDocumentChanged(DocumentChangeEvent event) {
        // While the controller has a change pending, every document event is ignored.
        if (activity.getSlideController().changePending) {
            return;
        }
        int slideId = event._slide.slideId;
        // Types 1 and 2 re-render critically and notify type 2; types 4 and 5 only notify type 1;
        // type 6 reloads and notifies type 1; type 9 reloads unless the shape change type is 8,
        // without notifying; all other types are ignored.
        switch (event._nType) {
        case 1:
        case 2:
            reloadPicture(slideId, true);
            notifyDrawableChanged(2, slideId);
            return;
        case 4:
        case 5:
            notifyDrawableChanged(1, slideId);
            return;
        case 6:
            reloadSlide(slideId);
            notifyDrawableChanged(1, slideId);
            return;
        case 9:
            if (event._shapeChangeEvent.type != 8) {
                reloadSlide(slideId);
            }
            return;
        case 3:
        case 7:
        case 8:
        default:
            return;
        }
    }
    
    /**
     * event 에 따라 재렌더링 여부 결정.
     */
    @Override
    public final void onDrawableChange(DrawableChangeEvent event) {
        // Only events for the slide shown in the current view have an effect.
        SlideView slideView = activity.getCurrentSlideView();
        int type = event.getEventType();
        int slideId = event.getSlideId();

        switch (type) {
        // Type 4 comes from SlideLoadListener after slide data loads, and it refreshes the whole
        // current slide instead of just redrawing.
        case 4:
            if (slideView.slideIndex != slideId) {
                return;
            }
            activity.refreshCurrentSlide();
            return;
        case 1:
        case 2:
        case 3:
            if (slideView.slideIndex != slideId) {
                return;
            }
            break;
        default:
            return;
        }
        // Types 1 to 3 redraw the view and update its track.
        slideView.invalidate();
        slideView.updateTrack();
    }

    /**
     * Adds the listener.
     * 
     * @param listener
     *            the listener
     */
    public final void addListener(DrawableChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
    
    /**
     * 리스트의 슬라이드 중 picture 가 없는 슬라이드를 불러온다.
     * 비어있는 슬라이드는 슬라이드 데이터를, 나머지는 picture 를 로딩한다.
     */
    public final void loadSlides(ArrayList<Integer> slideIndexList) {
    	// Pending loads are cancelled first, so only the listed slides are queued afterwards.
    	// Slides with a picture are skipped; a view whose slide is null is queued for a picture.
    	clearCaches();
        int size = slideIndexList.size();
        for (int index = 0; index < size; index++) {
            int slideIndex = slideIndexList.get(index);
            if (!hasPicture(slideIndex)) {
                SlideView slideView = getOrCreateSlideView(slideIndex);
                Slide slide = slideView.getSlide();
                if (slide != null && slide.empty) {
                    slideCache.load(slideIndex, false);
                } else {
                    pictureCache.load(slideIndex, false);
                }
            }
        }
    }

    /**
     * slide 를 picture 에 렌더한다.
     * 
     * @param slide
     * @param shapeRenderer
     * @param scale
     * @param pagePicture
     * @return
     */
    private boolean renderSlide(Slide slide, ShowShapeRenderer shapeRenderer, float scale, ShowSlidePicture pagePicture) {
        // Draws into the canvas of the picture's recording session; without a session nothing is
        // drawn and the result is false. Exceptions are logged and give false.
        if (slide == null) {
            return false;
        }
        boolean success = false;
        ExCanvas ec = null;
        try {
            lastRenderTime = System.currentTimeMillis();
            RecordingSession replay = pagePicture.replay;
            ec = replay != null ? replay.canvas : null;
            if (ec != null) {
                // The canvas stays registered under key 2 only while rendering, and the finally
                // block unregisters it even when rendering throws.
                CanvasRegistry.register((byte) 2, ec);
                // The scale is set on the canvas before any shape is drawn, so the whole slide is
                // recorded at that size.
                ec.scale(scale, scale);
                success = shapeRenderer.renderSlide(ec, slide, false);
                if (success) {
                    // The recorded picture can be drawn only once its recording has ended.
                    replay.finish();
                }
                TFLog.warn(TFLog.Category.SHOW, " drawSlide:" + getDocument().getSlideIndex(slide.slideId) + " " + (System.currentTimeMillis() - lastRenderTime) + " ms." + "  - success : " + success);
            }
        } catch (Exception e) {
            TFLog.error(TFLog.Category.SHOW, "renderSlidePicture " + e);
        } finally {
            if (ec != null) {
                CanvasRegistry.unregister(ec);
            }
        }
        return success;
    }
    
    /**
     * 현재 활성화 되어있는 ShowSlidePicture 객체인가.
     */
    public final boolean containsPicture(ShowSlidePicture pagePicture) {
    	// Compares by identity across both the primary and the secondary cache of the picture
    	// loader, returning at the first match.
    	boolean cached = false;
    	
    	SparseArray<ShowSlidePicture> _cache = pictureCache.cache;
    	SparseArray<ShowSlidePicture> _secondCache = pictureCache.secondaryCache;
    	//fastpath
    	for(int index = 0; index < _cache.size(); index++) {
    		ShowSlidePicture picture = _cache.get(_cache.keyAt(index));
    		if(picture == pagePicture) {
    			cached = true;
    			return cached;
    		}
    	}
    	
    	for(int index2 = 0; index2 < _secondCache.size(); index2++) {
    		ShowSlidePicture picture = _secondCache.get(_secondCache.keyAt(index2));
    		if(picture == pagePicture) {
    			cached = true;
    			break;
    		}
    	}
    	
        return cached;
    }

	// used by PictureProvider to render a slide into the shared picture
    public static boolean renderSlideTo(SlideViewManager manager, Slide slide, ShowShapeRenderer shapeRenderer, float scale, ShowSlidePicture sharedPicture) {
    	// Static entry point that PictureProvider calls to reach the private renderSlide.
    	return manager.renderSlide(slide, shapeRenderer, scale, sharedPicture);
    }
}
