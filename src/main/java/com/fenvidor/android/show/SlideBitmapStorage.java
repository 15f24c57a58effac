/*
 * Keeps a process-wide singleton with two pools sized from the first slide snapshot: bitmaps
 * handed out by obtainBitmap, and ShowSlidePicture objects handed out by acquire and returned by
 * release. When a pool is empty, the caller evicts pictures from the activity's picture cache and
 * retries recursively. The slides to evict are chosen by distance from the current slide or by the
 * visible flow and preview ranges. acquire, release and obtainBitmap lock the list they use, and
 * releaseMemory lets a memory controller trigger the same far-slide eviction.
 */
package com.fenvidor.android.show;

import android.graphics.Bitmap;
import android.view.View;

import com.tf.base.TFLog;
import com.tf.show.common.PageSizes;
import com.tf.show.util.MemoryController;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.show.common.view.PreviewSlideView;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;
import com.fenvidor.android.show.doc.SlideDocument;
import com.fenvidor.android.show.view.ShowSlidePicture;
import com.rensanor.android.replay2d.RecordingSession;

import java.util.ArrayList;

import juvu.awt.Dimension;

public final class SlideBitmapStorage implements MemoryController
{
  ShowActivity activity;

  private static SlideBitmapStorage instance;
  private int missCount = 0;
  public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
  public int preloadCount = 3;

  public ArrayList<Bitmap> bitmapPool;
  public Dimension bitmapSize;
  public float scale;
  public Dimension slideSize;
  /**
   * Pictures free for reuse; twelve are created up front, and holders give them back through
   * release.
   */
  private ArrayList<ShowSlidePicture> slidePool;
  boolean hasSize = false;

  public final ShowSlidePicture acquire (String message)
  {
    ShowSlidePicture retSlidePicture;
    synchronized (slidePool)
    {
      int size = slidePool.size ();
      // On an empty pool it evicts one cached slide and retries; the retry only finds a picture
      // once one has come back through release.
      if (size <= 0)
      {
        releaseFarthestSlide ();
        return acquire (message);
      }

      retSlidePicture = slidePool.remove (0);
      retSlidePicture.load (message);
    }
    return retSlidePicture;
  }

  public final static SlideBitmapStorage getInstance ()
  {
    return instance;
  }
  
  public static void initBitmapStorage (ShowActivity showActivity)
  {
    DebugLog.checkTime ("[SlideBitmapStorage] initBitmapStorage start");
    // A new instance replaces the old one when none exists or a different non-null activity is
    // passed, and a null activity keeps the current instance. The old pool's bitmaps are recycled
    // before it is dropped.
    if (instance == null || (showActivity != null && showActivity != instance.activity))
    {
      if (instance != null)
      {
        instance.recycleBitmaps ();
      }
      instance = new SlideBitmapStorage (showActivity);
    }
  }
  
  public final void release (ShowSlidePicture slidePicture)
  {
    synchronized (slidePool)
    {
      // Returning a picture twice is ignored, so the pool never holds duplicates.
      if (slidePool.contains (slidePicture))
      {
        return;
      }

      RecordingSession recordingSession = slidePicture.replay;
      if (recordingSession != null)
      {
        recordingSession.finish ();
        slidePicture.replay = null;
      }

      slidePool.add (slidePicture);
    }
  }

  /**
   * Appends twelve bitmaps of slideSize; BitmapStorageThread runs this on a separate thread.
   */
  public final static void fillBitmapPool (SlideBitmapStorage bitmapStorage)
  {
    for (int i = 0; i < 12; i++)
    {
      bitmapStorage.bitmapPool.add (ShowAndroidMemoryManager.createBitmap (bitmapStorage.slideSize.width, bitmapStorage.slideSize.height, BITMAP_CONFIG));
    }
  }

  /**
   * slideSize comes from snapshot 0 and bitmapSize from the document size in twips, converted to
   * px. preloadCount is the slide count capped at 3, and 0 sets snapshotPending.
   */
  private SlideBitmapStorage (ShowActivity a)
  {
    activity = a;
    ShowActivity.prepareDisplay ();
    bitmapPool = new ArrayList<Bitmap> ();
    slidePool = new ArrayList<ShowSlidePicture> ();
    SlideSnapshotManager sBitmapManager = SlideSnapshotManager.getInstance ();
    int usablePreloadedCount = 0;
    Bitmap sBitmap = sBitmapManager.getSnapshot (0);
    if (sBitmap != null)
    {
      slideSize = new Dimension (sBitmap.getWidth (), sBitmap.getHeight ());
      DocumentInfo docInfo = sBitmapManager.getDocumentInfo ();
      int textWidth = docInfo == null ? PageSizes.pageSizes[0][0] : docInfo.width;
      textWidth = Math.round (ShowUtils.twipsToPx (textWidth));

      docInfo = sBitmapManager.getDocumentInfo ();
      int textHeight = docInfo == null ? PageSizes.pageSizes[0][1] : docInfo.height;
      textHeight = Math.round (ShowUtils.twipsToPx (textHeight));
      bitmapSize = new Dimension (textWidth, textHeight);

      // Ratio of snapshot pixels to page pixels: a 960-pixel-wide snapshot of a 1920-pixel page
      // gives 0.5.
      scale = (float) slideSize.width / bitmapSize.width;
      hasSize = true;
    }

    DocumentInfo docInfo = sBitmapManager.getDocumentInfo ();

    usablePreloadedCount = docInfo == null ? 0 : docInfo.slideCount;
    if (3 < usablePreloadedCount)
    {
      usablePreloadedCount = 3;
    }

    preloadCount = usablePreloadedCount;

    activity.snapshotPending = usablePreloadedCount == 0;

    if (!hasSize)
    {
      // Without a snapshot, the page is taken as 3200 × 2400 and fitted into the smaller display
      // side, capped at 800. A 1080 × 1920 display gives basicSize 800, scale 800 / 3200 = 0.25
      // and slideSize 800 × 600.
      float[] displaySize = DeviceUtils.getDisplaySize (activity);
      int basicSize = (int) Math.min (Math.min (displaySize[0], displaySize[1]), 800);
      bitmapSize = new Dimension (3200, 2400);
      scale = basicSize / (float) (bitmapSize.width > bitmapSize.height ? bitmapSize.width : bitmapSize.height);
      slideSize = new Dimension (Math.round (bitmapSize.width * scale), Math.round (bitmapSize.height * scale));
    }
    initSlidePool ();
  }

  private void initSlidePool ()
  {
    for (int i = 0; i < 12; i++)
    {
      ShowSlidePicture slidePicture = new ShowSlidePicture (slideSize);
      slidePool.add (slidePicture);
    }
  }

  /**
   * Evicts at most one cached slide lying outside a window of 2 × cachedCount slides around the
   * current one, and reports whether it did. cachedCount is min(5, count / 2 − 1) / 2 in integer
   * arithmetic, at least 1, so 20 slides give 2 and a four-slide window. When scrollLocked, the
   * first visible flow slide counts as current.
   */
  private boolean releaseFarSlides ()
  {
    SlideDocument slideDocument = activity.getSlideController().getDocument().slideDocument;
    int currentSlideIndex = 0;

    if (activity.getZoomController ().scrollLocked)
    {
      FlowSlideView flowView = activity.getFlowSlideView();
      currentSlideIndex = flowView.firstVisible;
    }
    else
    {
      int currentSlideId = activity.getCurrentSlide ().getSlideId ();
      currentSlideIndex = slideDocument.getSlideIndex (currentSlideId);
    }

    final int SlideCount = activity.getSlideController ().getDocument ().slideDocument.getSlideCount ();
    int cachedCount = Math.min (5, SlideCount / 2 - 1) / 2;
    if (cachedCount < 1)
    {
      cachedCount = 1;
    }

    int firstCachedSlideIndex = Math.max (currentSlideIndex - cachedCount, 0);
    int lastCachedSlideIndex = Math.min (firstCachedSlideIndex + cachedCount * 2 - 1, SlideCount - 1);
    // Pulls the window start back when the end was cut off: with 20 slides and current index 19,
    // the window becomes 16 to 19 instead of 17 to 19.
    firstCachedSlideIndex = Math.max (firstCachedSlideIndex - (firstCachedSlideIndex + cachedCount * 2 - 1 - lastCachedSlideIndex), 0);

    int farthestIndex = -1;
    for (int ii = 0; ii < SlideCount; ii++)
    {
      if (ii < firstCachedSlideIndex || lastCachedSlideIndex < ii)
      {
        final int slideId = slideDocument.getSlideId (ii);
        if (activity.getSlideViewManager ().pictureCache.isCached (slideId))
        {
          // Later matches overwrite earlier ones, so the highest-index cached slide outside the
          // window is chosen.
          farthestIndex = ii;
        }
      }
    }

    if (farthestIndex != -1)
    {
      final int currentSlideId = slideDocument.getSlideId (farthestIndex);
      activity.getSlideViewManager ().pictureCache.removeCached (currentSlideId, false);
      return true;
    }

    return false;
  }

  /**
   * Hands out a pooled bitmap, evicting cached slides whenever the pool is empty and retrying
   * until one is free.
   */
  public final Bitmap obtainBitmap ()
  {
    synchronized (bitmapPool)
    {
      int bitmapPoolSize = bitmapPool.size ();

      if (bitmapPoolSize <= 0)
      {
        if (!releaseFarSlides ())
        {
          // When no far slide could be released, every slide outside the flow range (when
          // scroll-locked) and the preview range (when shown) is evicted, and a miss is counted.
          // If neither view supplies a range, firstSlideIndex stays at the slide count and
          // lastSlideIndex at 0, so every slide is evicted.
          int lastSlideIndex = 0;

          SlideDocument slideDocument = activity.getSlideController().getDocument().slideDocument;

          PreviewSlideView slidePreviewView = activity.getPreviewSlideView();

          int SlideCount = slideDocument.showDoc.getSlideCount ();
          int firstSlideIndex = SlideCount;
          if (activity.getZoomController ().scrollLocked)
          {
            FlowSlideView flowView = activity.getFlowSlideView();
            if (flowView != null)
            {
              firstSlideIndex = flowView.firstVisible;
              lastSlideIndex = flowView.lastVisible;
            }
          }

          if (slidePreviewView != null && slidePreviewView.getVisibility () == View.VISIBLE)
          {
            firstSlideIndex = Math.min (firstSlideIndex, slidePreviewView.firstVisible);
            lastSlideIndex = Math.max (lastSlideIndex, slidePreviewView.lastVisible);
          }

          for (int ii = 0; ii < SlideCount; ii++)
          {
            if (ii < firstSlideIndex || lastSlideIndex < ii)
            {
              final int slideId = slideDocument.getSlideId (ii);
              activity.getSlideViewManager ().pictureCache.removeCached (slideId, false);
            }
          }
          missCount++;
        }
        // After ten misses the pool grows by four bitmaps and the counter restarts; a successful
        // take also resets it.
        if (missCount == 10)
        {
          TFLog.debug (TFLog.Category.SHOW, "SlideBitmapStorage Fullllllllll increase SlideBitmapPool");
          int countTemp = 4;
          for (int i = 0; i < countTemp; i++)
          {
            bitmapPool.add (ShowAndroidMemoryManager.createBitmap (slideSize.width, slideSize.height, BITMAP_CONFIG));
          }
          missCount = 0;
        }

        // Retries under the same lock, which a Java monitor allows the holding thread to re-enter.
        return obtainBitmap ();
      }
      missCount = 0;
      return bitmapPool.remove (0);
    }
  }

  /**
   * Only bitmaps still in the pool are recycled; ones already handed out are untouched.
   */
  public final void recycleBitmaps ()
  {
    if (bitmapPool != null)
    {
      for (int i = 0; i < bitmapPool.size (); i++)
      {
        bitmapPool.get (i).recycle ();
      }
      bitmapPool.clear ();
    }
  }

  /**
   * Evicts the cached slide farthest from the current one, skipping the current slide and, when
   * the preview strip is shown, its visible range. Ties keep the lower index because the
   * comparison is strict: with current 5 and slides 1 and 9 cached, slide 1 goes.
   */
  public final void releaseFarthestSlide ()
  {
    SlideDocument slideDocument = activity.getSlideController().getDocument().slideDocument;
    int currentSlideIndex = 0;
    if (activity.getZoomController ().scrollLocked)
    {
      FlowSlideView flowView = (FlowSlideView) activity.findViewById (com.fenvidor.android.show.R.id.show_ui_flow);
      if (flowView != null)
      {
        currentSlideIndex = flowView.firstVisible;
      }
    }
    else
    {
      int currentSlideId = activity.getCurrentSlide ().getSlideId ();
      currentSlideIndex = slideDocument.getSlideIndex (currentSlideId);
    }

    PreviewSlideView slidePreviewView = activity.getPreviewSlideView();
    boolean isPreviewVisible = slidePreviewView.getVisibility () == View.VISIBLE;

    int slideCount = activity.getSlideController ().getDocument ().slideDocument.getSlideCount ();
    int maxDistance = 0;
    int farthestIndex = -1;
    for (int ii = 0, iiEnd = slideCount; ii < iiEnd; ii++)
    {
      if (ii == currentSlideIndex)
      {
        continue;
      }

      if (isPreviewVisible && (isPreviewVisible && slidePreviewView.firstVisible <= ii && ii <= slidePreviewView.lastVisible))
      {
        continue;
      }

      final int slideId = slideDocument.getSlideId (ii);
      if (activity.getSlideViewManager ().pictureCache.isCached (slideId))
      {
        int distance = Math.abs (ii - currentSlideIndex);
        if (distance > maxDistance)
        {
          maxDistance = distance;
          farthestIndex = ii;
        }
      }
    }

    // If every cached slide was skipped, the highest-index cached slide is evicted instead, which
    // may be the current or a previewed one.
    if (farthestIndex == -1)
    {
      for (int ii = slideCount - 1; ii >= 0; ii--)
      {
        final int slideId = slideDocument.getSlideId (ii);
        if (activity.getSlideViewManager ().pictureCache.isCached (slideId))
        {
          activity.getSlideViewManager ().pictureCache.removeCached (slideId, true);
          return;
        }
      }
    }
    else
    {
      final int currentSlideId = slideDocument.getSlideId (farthestIndex);
      activity.getSlideViewManager ().pictureCache.removeCached (currentSlideId, true);
    }
  }

  @Override
  public void releaseMemory ()
  {
    // Evicts at most one slide per call.
    releaseFarSlides ();
  }

}
