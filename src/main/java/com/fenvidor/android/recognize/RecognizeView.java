/*
 * Collects single-finger touch strokes, draws them as smoothed quadratic paths, and feeds every
 * sampled point to the handwriting, gesture or shape recognizer that recognizeType selects. Each
 * ACTION_DOWN cancels any pending recognition. Each ACTION_UP or ACTION_CANCEL either recognizes
 * at once (type 2) or posts recognizeRunnable after recognizeDelayTime, so strokes drawn within
 * that delay are recognized together. Results come back through the callback fields: text goes
 * into the attached EditText and the candidate TextViews, while shapes are rebuilt as paths and
 * forwarded to the external shape listener. Recognition stays inactive until setRecognizeViewType
 * runs, because recognizeType starts at -1 and the recognizers are created only there.
 */
package com.fenvidor.android.recognize;

import android.content.Context;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovan.phatpad.sdk.PhatPadSDKManager;
import com.almefen.FreeWriteJNI;
import com.jaldevex.pen.core.PenGesture;
import com.fenvidor.android.recognize.gesture.GestureCallback;
import com.fenvidor.android.recognize.gesture.GesturePointList;
import com.fenvidor.android.recognize.gesture.GestureRecognizer;
import com.fenvidor.android.recognize.gesture.HzGestureRecognizer;
import com.fenvidor.android.recognize.gesture.PenGestureManager;
import com.fenvidor.android.recognize.gesture.graphic.GesturePoint2;
import com.fenvidor.android.recognize.gesture.graphic.GestureStroke2;
import com.fenvidor.android.recognize.language.HandwritingRecognizer;
import com.fenvidor.android.recognize.language.ResultListener;
import com.fenvidor.android.recognize.shape.ShapeCallback;
import com.fenvidor.android.recognize.shape.ShapeWrapper;
import com.fenvidor.android.scribblepad.TraceablePath;

import java.util.ArrayList;
import java.util.List;

public class RecognizeView extends View implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener
{
   // drawing constants
   private static int        outlineInset    = 16;
   /**
    * ARGB value whose top byte 0xFF is the alpha, so the frame is drawn fully opaque.
    */
   private static int        outlineColor    = 0xFF949494;
   private static int        outlineWidth    = 8;
   /**
    * When false, onDraw draws strokePath and onTouchEvent takes the smoothed single-touch branch
    * instead of the per-pointer dot drawing.
    */
   static private boolean    multiTouch      = false;

   /**
    * Fill paint for the dots of the multi-touch drawing. Its color, alpha and width are set only
    * in initialize and updatePaint does not touch it, so later changes to strokeColor or
    * strokeAlpha affect only strokePaint.
    */
   private Paint             fillPaint;

   // members
   private Bitmap            bitmap          = null;
   /**
    * Draws into bitmap and stays null unless onSizeChanged ran with debugDrawPath on. While it is
    * null, the finished-stroke drawing at ACTION_UP, drawDot's fill and resetCanvas do nothing to
    * any bitmap.
    */
   private Canvas            canvas          = null;
   /**
    * Live smoothed path rendered by onDraw. It is reset at each ACTION_DOWN except in shape-note
    * modes, where it keeps growing across strokes until a new-hook shape result sets clearPending.
    */
   public TraceablePath      strokePath;
   /**
    * In shape-note modes this holds only the stroke in progress and is reset at every ACTION_DOWN;
    * at ACTION_UP a copy of it is appended to traceableStrokes and to pathStrokes.
    */
   private TraceablePath     shapeStrokePath = null;
   /**
    * Extended on MOVE only when recognizeType is 4, and cleared together with strokePath when a
    * pending clear is handled.
    */
   private TraceablePath     notePath        = null;
   // 控制笔迹对象容器
   private List<TraceablePath> traceableStrokes = new ArrayList<>();
   /**
    * Plain Path twin of strokePath, built from the same moveTo and quadTo calls; this is the path
    * handed to shapeWrapper when shape or note recognition starts.
    */
   private Path              path;
   private Path              shapePath       = null;
   /**
    * Plain-Path copies of each finished shape-note stroke, kept in step with traceableStrokes and
    * cleared at the same time.
    */
   private List<Path>        pathStrokes = new ArrayList<>();
   // 控制笔迹消失和形状识别后结束控制笔迹
   private boolean           clearPending    = false;
   private Paint             bitmapPaint;
   public Paint              strokePaint;
   /**
    * Vertex count of the current stroke: 1 at ACTION_DOWN plus one for each MOVE that passes the 4
    * px threshold.
    */
   private int               pointCount;
   /**
    * Size of the last MOVE event's batched history, or 0 when that event had none; passed to
    * shapeWrapper as the first argument when recognition starts.
    */
   private int               historyCount    = 0;
   /**
    * Besides drawing debugPath on top in onDraw, this flag decides whether onSizeChanged allocates
    * the backing bitmap at all.
    */
   private boolean           debugDrawPath   = false;
   private Path              debugPath;
   /**
    * Read by drawOutline each time the bitmap is redrawn; changing it does not trigger a redraw by
    * itself.
    */
   private boolean           outlineEnabled  = false;

   // temporary rect
   private final Rect        invalidRect     = new Rect();

   // 触摸实现接口和标识
   private TouchFilter touchListener = null;
   /**
    * Its isReady result becomes onDoubleTap's return value, which GestureDetector reports as
    * handled, so onTouchEvent drops that event.
    */
   private ReadyCheck doubleTapListener = null;

   // 形状识别回调接口
   private com.fenvidor.android.recognize.ShapeCallback recognizeListener = null;
   // 占空笔矢量笔迹识别的延迟运行
   public int                recognizeDelayTime = 300;

   // recognizer members
   // 0 language, 1 gesture, 2 shape, 3 shape note, 4 shape note with path, -1 none
   private int               recognizeType   = -1;

   /**
    * Created once by setRecognizeViewType for RECOG_LANGUAGE and reused on later switches; only
    * type 0 feeds it points.
    */
   private HandwritingRecognizer   languageRecognizer    = null;
   // 手势识别对象
   private GestureRecognizer gestureRecognizer = null;
   // 形状识别对象
   private ShapeWrapper shapeWrapper = null;

   /**
    * Posted by scheduleRecognize and removed by cancelRecognizeDelay. It clears the backing
    * bitmap, when one exists, before recognizing the batched strokes.
    */
   private Runnable          recognizeRunnable = new Runnable()
                                               {
                                                  @Override
                                                  public void run()
                                                  {
                                                     clearCanvas( RecognizeView.this );
                                                     runRecognize( RecognizeView.this );
                                                  }
                                               };

   // recognizer callbacks
   private ResultListener languageCallback = new ResultListener()
                                                 {
                                                    // When called from the PhatPad branch of
                                                    // recognizeStroke, candidates is null, so the result
                                                    // is inserted unselected and the candidate views are
                                                    // left unchanged. With a non-null list the result is
                                                    // inserted selected, so a candidate click replaces
                                                    // it through insertText. Exceptions are printed and
                                                    // swallowed so the caller continues.
                                                    @Override
                                                    public void onResult( String result, List<String> candidates )
                                                    {
                                                       try
                                                       {
                                                          boolean hasCandidates = (candidates == null ? false : true);

                                                          // Runs only when shouldMoveCursor allows it. A
                                                          // missing selection (both ends -1) puts the cursor
                                                          // at the start; otherwise the cursor goes to the
                                                          // later of the two ends, so a reversed range
                                                          // collapses at its far end.
                                                          if( shouldMoveCursor( RecognizeView.this ) && editText != null )
                                                          {
                                                             int selStart = editText.getSelectionStart();
                                                             int selEnd = editText.getSelectionEnd();
                                                             if( selStart == -1 && selEnd == -1 )
                                                             {
                                                                editText.setSelection( 0 );
                                                             }
                                                             else
                                                             {
                                                                if( selEnd < selStart )
                                                                   selEnd = selStart;

                                                                editText.setSelection( selEnd );
                                                             }
                                                          }

                                                          insertText( RecognizeView.this, result, hasCandidates );

                                                          if( hasCandidates )
                                                             setCandidateTexts( RecognizeView.this, candidates );

                                                          // In language mode the recognizer's collected
                                                          // strokes are cleared after every result, so the
                                                          // next batch starts empty.
                                                          if( getRecognizeType( RecognizeView.this ) == 0 )
                                                          {
                                                             if( getLanguageRecognizer( RecognizeView.this ) != null )
                                                                getLanguageRecognizer( RecognizeView.this ).clearStroke();
                                                          }
                                                       }
                                                       catch( Exception e )
                                                       {
                                                          e.printStackTrace();
                                                       }
                                                    }
                                                 };

   /**
    * Uses none of the recognized gesture data. It only resets the gesture recognizer's state, and
    * only while the view is still in gesture mode.
    */
   private GestureCallback gestureCallback = new GestureCallback()
                                                {
                                                   @Override
                                                   public void onGesture(String gesture, List<String> gestures,
                                                         Constants.GestureType recognizeGestureType, PointF relativeCenter, PointF noteCenter,
                                                         int id, ArrayList<PointF> vertices )
                                                   {
                                                      try
                                                      {
                                                         if( getRecognizeType( RecognizeView.this ) == 1 )
                                                         {
                                                            if( getGestureRecognizer( RecognizeView.this ) != null )
                                                               getGestureRecognizer( RecognizeView.this ).resetState();
                                                         }
                                                      }
                                                      catch( Exception e )
                                                      {
                                                         e.printStackTrace();
                                                      }
                                                   }
                                                };

   // 形状识别回调接口
   private ShapeCallback shapeCallback = new ShapeCallback()
                                              {
                                                 // Turns a shape result into a Path for circles and
                                                 // ellipses, relabels some rectangles as diamonds,
                                                 // and forwards everything to recognizeListener. That
                                                 // listener is expected to be set: if it is null the
                                                 // call throws, the trace is printed, and the
                                                 // clearing steps after it are skipped. The local
                                                 // shapePath shadows the field of the same name.
                                                 @Override
                                                 public void onShapeRecognized( String recognizedText, List<String> recognizedTextAlternatives,
                                                       Constants._ShapeType recognizedShapeType, PointF center, float height, float width,
                                                       float rotationAngle, int id, ArrayList<PointF> vertices, boolean newHook )
                                                 {
                                                    try
                                                    {
                                                       RectF rect = null;
                                                       Path shapePath = null;
                                                       Matrix matrix = new Matrix();

                                                       // Angles of 90 or more are shifted by 180 before
                                                       // they reach the listener; for example, 120 becomes
                                                       // 300. Smaller angles pass unchanged. Only
                                                       // recRotationAngle is adjusted, and the ellipse
                                                       // below is rotated by the raw angle.
                                                       float recRotationAngle = rotationAngle;
                                                       // 处理定长旋转角
                                                       if( rotationAngle >= 90 )
                                                       {
                                                          recRotationAngle = 180 + rotationAngle;
                                                       }
                                                       else if( rotationAngle < 90 )
                                                       {
                                                          recRotationAngle = rotationAngle;
                                                       }

                                                       if( recognizedShapeType == Constants._ShapeType.S_CIRCLE )
                                                       {
                                                          shapePath = new Path();
                                                          rect = new RectF();
                                                          // The rect treats width and height as half-extents
                                                          // around the center, but the circle uses height as
                                                          // its radius. For example, center (50,50), width 20
                                                          // and height 18 give rect (30,32)-(70,68) and radius
                                                          // 18.
                                                          rect.set( center.x - width, center.y - height, center.x + width, center.y + height );

                                                          shapePath.addCircle( center.x, center.y, height, Path.Direction.CW );
                                                       }
                                                       else if( recognizedShapeType == Constants._ShapeType.S_ELLIPSE )
                                                       {
                                                          shapePath = new Path();
                                                          rect = new RectF();

                                                          rect.set( center.x - width, center.y - height, center.x + width, center.y + height );
                                                          // The oval is built axis-aligned inside rect and
                                                          // then rotated about the center; rect itself stays
                                                          // unrotated when it is passed to the listener.
                                                          shapePath.addOval( rect, Path.Direction.CW );

                                                          matrix.setRotate( rotationAngle, center.x, center.y );
                                                          shapePath.transform( matrix );
                                                       }
                                                       else if( recognizedShapeType == Constants._ShapeType.S_RECTANGLE )
                                                       {
                                                          // Needs at least three vertices. If vertex 0 and
                                                          // vertex 2 share an x or a y, the diagonal between
                                                          // them is axis-aligned, as with
                                                          // (0,10),(10,0),(20,10),(10,20), so the type becomes
                                                          // S_DIAMOND. Rect and path stay null for rectangles
                                                          // and diamonds.
                                                          if( vertices.get( 0 ).x == vertices.get( 2 ).x || vertices.get( 0 ).y == vertices.get( 2 ).y )
                                                          {
                                                             recognizedShapeType = Constants._ShapeType.S_DIAMOND;
                                                          }
                                                       }

                                                       // Types other than circle and ellipse reach the
                                                       // listener with null rect and path and are described
                                                       // only by their vertices.
                                                       getRecognizeListener( RecognizeView.this ).onShape( recognizedShapeType, rect, recRotationAngle, shapePath, vertices );

                                                       // Type 2 clears the wrapper after every result. In
                                                       // modes 3 and 4 the wrapper is cleared only when
                                                       // newHook is set, which also sets clearPending, so
                                                       // the accumulated strokes are wiped at the next
                                                       // ACTION_DOWN rather than right away.
                                                       if( recognizeType == 2 )
                                                       {
                                                          if( shapePath != null )
                                                          {
                                                             shapePath.reset();
                                                          }

                                                          // 识别到结果后执行清除操作
                                                          if( shapeWrapper != null )
                                                             shapeWrapper.clearRecognize();
                                                       }

                                                       // 注意顺序
                                                       else if( recognizeType == 3 || recognizeType == 4 )
                                                       {
                                                          if( shapePath != null )
                                                          {
                                                             shapePath.reset();
                                                          }

                                                          // 识别到结果后执行清除操作
                                                          if( shapeWrapper != null )
                                                          {
                                                             if( newHook )
                                                             {
                                                                shapeWrapper.clearRecognize();
                                                                clearPending = true;
                                                             }
                                                          }
                                                       }
                                                    }
                                                    catch( RuntimeException re )
                                                    {
                                                       re.printStackTrace();
                                                    }
                                                    catch( Exception e )
                                                    {
                                                       e.printStackTrace();
                                                    }
                                                 }
                                              };

   // EditText
   EditText                  editText                = null;

   // collection of candidate text views
   private ViewGroup         candidateView           = null;
   /**
    * Direct TextView children of candidateView in child order; view i shows candidate i. Stays
    * null until setCandidateView receives a non-null group, and while it is null setCandidateTexts
    * does nothing.
    */
   private List<TextView>    candidateViews          = null;

   private GestureDetector   gestureDetector;
   private Context           context;

   /**
    * recognizeStroke checks this only for types 0 and 1; the shape modes are switched through
    * shapeWrapper.setEnableShapeRecognize instead.
    */
   private boolean           recognizeDisabled       = false;
   /**
    * Created with the looper of the thread that constructs the view, so recognizeRunnable runs on
    * that thread.
    */
   private Handler           handler                 = new Handler();

   public float              strokeWidth             = 5.0f;
   /**
    * Lower bound of the invalidation radius returned by getStrokeRadius.
    */
   private int               minRadius               = 10;
   /**
    * Holds no alpha byte, so as an ARGB int its alpha is 0. For that reason initialize and
    * updatePaint apply strokeAlpha after setColor.
    */
   public int                strokeColor             = 0xFF0000;
   public int                strokeAlpha             = 0xFF;
   /**
    * Raw points of the stroke in progress. clearPoints empties it at single-touch ACTION_DOWN, on
    * multi-touch pointer-up events and on mode switches.
    */
   private List<PointF>      pointBuffer             = new ArrayList<>();
   private List<PointF>      pointHistory            = new ArrayList<>();
   static private final Paint.Cap defaultCap = Paint.Cap.ROUND;
   /**
    * Public so callers can change it. updatePaint copies it into strokePaint on the next draw,
    * while fillPaint keeps the cap set in initialize.
    */
   public Paint.Cap          strokeCap               = defaultCap;

   // the cursor is never moved before inserting a result
   public static boolean shouldMoveCursor( RecognizeView view )
   {
      return false;
   }

   /**
    * Last raw point that was added to the paths. MOVE samples within 4 px of it on both axes do
    * not update it, so small jitter accumulates until it crosses the threshold.
    */
   private float lastX;
   private float lastY;
   /**
    * End of the last quadratic segment, the midpoint between the two latest accepted raw points;
    * the next segment starts here.
    */
   private float midX;
   private float midY;
   /**
    * True once the TouchFilter has claimed the current gesture at ACTION_DOWN. While it is true,
    * follow-up events are offered to the filter until UP or CANCEL clears it.
    */
   private boolean touchConsumed = false;

   /**
    * These static accessors let the anonymous callbacks and other classes read private state
    * through a view instance.
    */
   public static int getRecognizeType( RecognizeView view )
   {
      return view.recognizeType;
   }

   public static HandwritingRecognizer getLanguageRecognizer( RecognizeView view )
   {
      return view.languageRecognizer;
   }

   public static com.fenvidor.android.recognize.ShapeCallback getRecognizeListener( RecognizeView view )
   {
      return view.recognizeListener;
   }

   public static GestureRecognizer getGestureRecognizer( RecognizeView view )
   {
      return view.gestureRecognizer;
   }

   public static ShapeWrapper getShapeWrapper( RecognizeView view )
   {
      return view.shapeWrapper;
   }

   // always marks the strokes for clearing, whatever is passed
   public static boolean markClearPending( RecognizeView view, boolean pending )
   {
      // The return value is true in every case as well.
      view.clearPending = true;
      return true;
   }

   /**
    * Acts only in language mode with a recognizer present, and needs modes to hold at least three
    * entries. modes[0] picks base value 0x0F or 0x09, and modes[1] and modes[2] add 0x200 and
    * 0x100; for example, {false, true, false} gives 0x209, passed to FreeWriteJNI as parameter 3.
    * Setting strokeState to 0 routes the next recognizeStroke to the FreeWrite branch.
    */
   public void setRecognizeLanguage( boolean[] modes )
   {
      if( recognizeType != 0 )
         return;

      if( languageRecognizer == null )
         return;

      languageRecognizer.strokeState = 0;

      int recog_lang;
      if( modes[ 0 ] )
         recog_lang = 0x0F;
      else
         recog_lang = 0x09;
      if( modes[ 1 ] )
         recog_lang |= 0x200;
      if( modes[ 2 ] )
         recog_lang |= 0x100;

      FreeWriteJNI.jtFW_SetParam( 3, recog_lang );
   }

   public void setRecognizeListener( com.fenvidor.android.recognize.ShapeCallback recognizeListener )
   {
      this.recognizeListener = recognizeListener;
   }

   public void setRecognizeDoubleTapListener( ReadyCheck doubleTapListener )
   {
      this.doubleTapListener = doubleTapListener;
   }

   public void setRecognizeTouchListener( TouchFilter touchListener )
   {
      this.touchListener = touchListener;
   }

   /**
    * Maps the current int type back to its enum so that a repeat of the current mode returns
    * before anything is reset. Otherwise it clears all paths and buffered points, tears down the
    * old mode's engine state, and drops the bitmap and its canvas. It then creates the new mode's
    * recognizer on first use and reuses it afterwards. Unknown values map to -1, which leaves no
    * recognizer active.
    */
   public void setRecognizeViewType( Constants.RecognizeType viewType )
   {
      Constants.RecognizeType oldViewType = Constants.RecognizeType.RECOG_NONE;
      if( recognizeType == 0 )
         oldViewType = Constants.RecognizeType.RECOG_LANGUAGE;
      else if( recognizeType == 1 )
         oldViewType = Constants.RecognizeType.RECOG_GESTURE;
      else if( recognizeType == 2 )
         oldViewType = Constants.RecognizeType.RECOG_SHAPE;
      else if( recognizeType == 3 )
         oldViewType = Constants.RecognizeType.RECOG_SHAPE_NOTE;
      else if( recognizeType == 4 )
         oldViewType = Constants.RecognizeType.RECOG_SHAPE_NOTE_GPATH;

      if( oldViewType == viewType )
         return;

      if( strokePath != null )
         strokePath.reset();
      if( shapeStrokePath != null )
         shapeStrokePath.reset();
      if( path != null )
         path.reset();
      if( shapePath != null )
         shapePath.reset();
      if( notePath != null )
         notePath.reset();

      pointCount = 0;
      debugPath.reset();

      clearPoints();

      if( recognizeType == 0 )
      {
         // Teardown follows the old type. In language mode the engine is uninitialized and
         // dataInitialized is cleared, which makes recognizeStroke skip the PhatPad branch until
         // the flag is set again.
         if( languageRecognizer != null )
         {
            HandwritingRecognizer.uninitialize();
            languageRecognizer.dataInitialized = false;
         }
      }
      else if( recognizeType == 1 )
      {
         if( gestureRecognizer != null )
         {
            // Mode 0 only stops library use, mode 1 marks the shared HzGestureRecognizer singleton
            // uninitialized, and mode 2 resets and detaches the singleton manager's PenGesture and
            // clears engineReady.
            int gesMode = gestureRecognizer.mode;
            if( gesMode == 0 )
            {
               gestureRecognizer.useLibrary = false;
            }
            else if( gesMode == 1 )
            {
               HzGestureRecognizer.getInstance().initialized = false;
            }
            else if( gesMode == 2 )
            {
               PenGestureManager manager = PenGestureManager.getInstance();
               PenGesture penGesture = manager.penGesture;
               if( penGesture != null )
               {
                  penGesture.reset();
                  manager.penGesture = null;
               }
               gestureRecognizer.engineReady = false;
            }
         }
      }
      else if( recognizeType == 2 )
      {
         if( shapeWrapper != null )
         {
            shapeWrapper.destroy();
         }
      }
      else if( recognizeType == 3 || recognizeType == 4 )
      {
         if( shapeWrapper != null )
         {
            shapeWrapper.destroy();
         }
      }

      // With the bitmap gone, onDraw stops drawing it and resetCanvas does nothing. It is not
      // recreated until onSizeChanged runs again with debugDrawPath on.
      bitmap = null;
      canvas = null;

      if( viewType == Constants.RecognizeType.RECOG_LANGUAGE )
         recognizeType = 0;
      else if( viewType == Constants.RecognizeType.RECOG_GESTURE )
         recognizeType = 1;
      else if( viewType == Constants.RecognizeType.RECOG_SHAPE )
         recognizeType = 2;
      else if( viewType == Constants.RecognizeType.RECOG_SHAPE_NOTE )
      {
         recognizeType = 3;
      }
      else if( viewType == Constants.RecognizeType.RECOG_SHAPE_NOTE_GPATH )
      {
         recognizeType = 4;
      }
      else
         recognizeType = -1;

      // Each recognizer is created lazily with its callback attached. An instance left from an
      // earlier switch keeps that listener and is reused.
      if( recognizeType == 0 )
      {
         if( languageRecognizer == null )
         {
            languageRecognizer = new HandwritingRecognizer( context );
            languageRecognizer.listener = languageCallback;
         }
      }
      else if( recognizeType == 1 )
      {
         if( gestureRecognizer == null )
         {
            gestureRecognizer = new GestureRecognizer( context );
            gestureRecognizer.listener = gestureCallback;
         }
      }
      else if( recognizeType == 2 )
      {
         if( shapeWrapper == null )
         {
            shapeWrapper = new ShapeWrapper( context );
            shapeWrapper.setShapeWrapperCallback( shapeCallback );
         }
      }
      else if( recognizeType == 3 || recognizeType == 4 )
      {
         // Modes 2, 3 and 4 share one ShapeWrapper, so switching among them reuses the same
         // instance on which destroy was called above.
         if( shapeWrapper == null )
         {
            shapeWrapper = new ShapeWrapper( context );
            shapeWrapper.setShapeWrapperCallback( shapeCallback );
         }
      }
   }

   /**
    * The flag is applied at once to an existing shapeWrapper. A wrapper created later by
    * setRecognizeViewType does not receive the flag from here.
    */
   public void setDisableRecognize( boolean disableRecognize )
   {
      this.recognizeDisabled = disableRecognize;
      if( disableRecognize )
      {
         if( shapeWrapper != null )
         {
            shapeWrapper.setEnableShapeRecognize( false );
         }
      }
      else
      {
         if( shapeWrapper != null )
         {
            shapeWrapper.setEnableShapeRecognize( true );
         }
      }
   }

   public void setDebugDrawPath( boolean debugDrawPath )
   {
      this.debugDrawPath = debugDrawPath;
   }

   public void setEditText( EditText editText )
   {
      this.editText = editText;
   }

   public void setEnableOutline( boolean outlineEnabled )
   {
      this.outlineEnabled = outlineEnabled;
   }

   /**
    * Sets the delay time for handwriting to be recognized
    * 
    * @param recognizeDelayTime the delay time in milliseconds
    */
   public void setRecognizeDelayTime( int recognizeDelayTime )
   {
      this.recognizeDelayTime = recognizeDelayTime;
   }

   /**
    * Clears only the view's own buffer; points already handed to a recognizer stay where they are.
    */
   private void clearPoints()
   {
      pointBuffer.clear();
   }

   /**
    * All three constructors end in initialize, which creates the paths and paints that touch
    * handling and drawing use without null checks.
    */
   public RecognizeView( Context context )
   {
      super( context );

      initialize( context );
   }

   public RecognizeView( Context context, AttributeSet attrs )
   {
      super( context, attrs );

      initialize( context );
   }

   public RecognizeView( Context context, AttributeSet attrs, int defStyle )
   {
      super( context, attrs, defStyle );

      initialize( context );
   }

   /**
    * Returns the half-extent of the rectangles invalidated around stroke points. It is minRadius
    * for widths up to 5 and half of any extra width on top of that, truncated. For example, width
    * 9 gives 10 + 2 = 12, and width 6 gives (int) 10.5 = 10.
    */
   private int getStrokeRadius()
   {
      if( strokeWidth <= 5 )
      {
         return minRadius;
      }

      return (int) (minRadius + (strokeWidth - 5) / 2.0f);
   }

   /**
    * onDraw calls this on every frame, so changes to the public stroke fields show on the next
    * redraw. The paint object is created only if it is missing. setAlpha has to follow setColor,
    * because setColor also replaces the alpha.
    */
   public final void updatePaint()
   {
      if( strokePaint == null )
      {
         strokePaint = new Paint();
         strokePaint.setAntiAlias( true );
         strokePaint.setDither( true );

         strokePaint.setStyle( Paint.Style.STROKE );
         strokePaint.setStrokeJoin( Paint.Join.ROUND );
      }

      strokePaint.setStrokeCap( strokeCap );
      strokePaint.setColor( strokeColor );
      strokePaint.setAlpha( strokeAlpha );
      strokePaint.setStrokeWidth( strokeWidth );
   }

   /**
    * Appends each point to pointBuffer and to the current mode's recognizer. Language mode adds
    * the same PointF. Gesture mode 0 adds a GesturePoint with time 0, and modes 1 and 2 add a
    * GesturePoint2, with only mode 2 keeping the timestamp. Shape modes pass the timestamp along.
    * With type -1 or no recognizer, the point goes only to pointBuffer.
    */
   private void addPoint( float x, float y, double timestamp )
   {
      PointF newPoint = new PointF( x, y );

      pointBuffer.add( newPoint );
      if( recognizeType == 0 )
      {
         if( languageRecognizer != null )
         {
            languageRecognizer.points.add( newPoint );
         }
      }
      else if( recognizeType == 1 )
      {
         if( gestureRecognizer != null )
         {
            int gesMode = gestureRecognizer.mode;
            if( gesMode == 0 )
               gestureRecognizer.points.add( new GesturePoint( newPoint.x, newPoint.y, 0L ) );
            else if( gesMode == 1 )
               gestureRecognizer.graphicPoints.add( new GesturePoint2( newPoint.x, newPoint.y ) );
            else if( gesMode == 2 )
               gestureRecognizer.graphicPoints.add( new GesturePoint2( newPoint.x, newPoint.y, timestamp ) );
         }
      }
      else if( recognizeType == 2 )
      {
         if( shapeWrapper != null )
         {
            shapeWrapper.addStrokePoint( newPoint, timestamp );
         }
      }
      else if( recognizeType == 3 || recognizeType == 4 )
      {
         if( shapeWrapper != null )
         {
            shapeWrapper.addStrokePoint( newPoint, timestamp );
         }
      }
   }

   /**
    * Clears the bitmap to transparent with CLEAR mode, redraws the outline and invalidates the
    * whole view; does nothing when there is no bitmap canvas.
    */
   private void resetCanvas()
   {
      if( canvas != null )
      {
         canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
         drawOutline( canvas );
         invalidate();
      }
   }

   /**
    * Removes pending posts of recognizeRunnable, so a stroke started within the delay joins the
    * same recognition batch.
    */
   private void cancelRecognizeDelay()
   {
      handler.removeCallbacks( recognizeRunnable );
   }

   /**
    * Recognition runs recognizeDelayTime ms after the post; with the default, that is 300 ms after
    * the finger lifts.
    */
   private void scheduleRecognize()
   {
      handler.postDelayed( recognizeRunnable, recognizeDelayTime );
   }

   /**
    * Static entry points that let recognizeRunnable call the private reset and recognize steps.
    */
   static public void clearCanvas( RecognizeView view )
   {
      view.resetCanvas();
   }

   static public void runRecognize( RecognizeView view )
   {
      view.recognizeStroke();
   }

   /**
    * Dispatches on recognizeType. Language mode chooses between the PhatPad SDK and the FreeWrite
    * engine, gesture mode picks library, matcher or engine from the recognizer's mode, and shape
    * modes hand path and historyCount to the wrapper. recognizeDisabled stops only the language
    * and gesture branches.
    */
   private void recognizeStroke()
   {
      if( recognizeType == 0 )
      {
         if( recognizeDisabled )
            return;

         if( languageRecognizer == null )
            return;

         // A non-zero strokeState selects the PhatPad SDK. When data is initialized, it recognizes
         // strokeCount strokes, reports any text through the listener with no candidates, and then
         // clears the strokes; with data not initialized nothing happens.
         if( languageRecognizer != null && languageRecognizer.strokeState != 0 )
         {
            if( languageRecognizer.dataInitialized )
            {
               String recognizeResult = PhatPadSDKManager.recognizeInkData( languageRecognizer.strokeCount, true, false, false );
               if( recognizeResult != null )
               {
                  if( languageRecognizer.listener != null )
                     languageRecognizer.listener.onResult( recognizeResult, null );
               }

               languageRecognizer.clearStroke();
            }
         }
         else if( HandwritingRecognizer.sdkInitialized && languageRecognizer != null )
         {
            if( languageRecognizer.strokeState == 0 )
               languageRecognizer.points.add( new PointF( -1, -1 ) );
            FreeWriteJNI.jtFW_Recognize( languageRecognizer.getPointsAsShorts(), languageRecognizer.points.size() );
         }
      }
      else if( recognizeType == 1 )
      {
         if( recognizeDisabled )
            return;

         if( gestureRecognizer != null )
         {
            if( gestureRecognizer.mode == 0 )
            {
               gestureRecognizer.recognizeWithLibrary();
            }
            else if( gestureRecognizer.mode == 1 )
            {
               gestureRecognizer.recognizeWithMatcher();
            }
            else if( gestureRecognizer.mode == 2 )
            {
               gestureRecognizer.recognizeWithEngine();
            }
         }
      }
      else if( recognizeType == 2 )
      {
         if( shapeWrapper == null )
            return;

         if( shapeWrapper != null )
            shapeWrapper.startRecognize( historyCount, path );
      }
      else if( recognizeType == 3 || recognizeType == 4 )
      {
         if( shapeWrapper == null )
            return;

         // Exactly one stored stroke starts shape recognition, and any other count, including
         // zero, starts note recognition. For example, a lone circle drawn after a clear is
         // recognized as a shape, while a second stroke drawn before the next clear makes the
         // batch a note.
         if( shapeWrapper != null && path != null )
         {
            if( traceableStrokes.size() == 1 )
               shapeWrapper.startRecognize( historyCount, path );
            else
               shapeWrapper.startNote( historyCount, path );
         }
      }
   }

   /**
    * Fills the dot into the bitmap when one exists, using width as the radius, and invalidates the
    * dot's bounding square, truncated to ints, in either case.
    */
   private void drawDot( float x, float y, float width )
   {
      if( canvas != null )
         canvas.drawCircle( x, y, width, fillPaint );

      Rect rect = new Rect();
      rect.set( (int) (x - width), (int) (y - width), (int) (x + width), (int) (y + width) );
      invalidate( rect );
   }

   /**
    * One set of previous-sample fields is shared by all pointers, so with several fingers,
    * consecutive samples from different pointers are joined by dots.
    */
   private float lastPenX = 0;
   private float lastPenY = 0;
   private float lastPenDistance = 0;
   /**
    * A value below 0 means there is no previous sample. onTouchEvent restores it to -1 after each
    * pointer-up.
    */
   private float lastPenWidth = -1;

   /**
    * Maps pressure to a dot radius on a squared curve: pressure 0.3045833 gives 0.5, and pressure
    * 0.9672166 (the two constants summed) gives 0.5 + 9.5 = 10. The first sample of a stroke is
    * drawn as a single dot, and later samples fill the gap back to the previous sample.
    */
   private void processPointerEvent( int action, float x, float y, float pressure, long timestamp )
   {
      float strk = (float) Math.pow( ((pressure - 0.3045833f) / 0.6626333f), 2.0 ) * 9.5f + 0.5f;

      if( lastPenWidth < 0 )
         drawDot( x, y, strk );
      else
      {
         float dx = x - lastPenX;
         float dy = y - lastPenY;
         lastPenDistance = (float) Math.sqrt( dy * dy + dx * dx );
         float px, py;
         float len = 0.0f;
         // dots along the segment, width interpolated from the previous point
         while( len <= lastPenDistance )
         {
            // A len of 0 maps straight to f = 0, which also covers a zero-length segment where len
            // / lastPenDistance would be 0/0. Steps are capped at 1 px; for example, a 3 px
            // segment with widths of at least 1 gets dots at 0, 1, 2 and 3 px.
            float f = (len == 0.0f) ? 0.0f : len / lastPenDistance;
            float w = (strk - lastPenWidth) * f + lastPenWidth;

            px = (x - lastPenX) * f + lastPenX;
            py = (y - lastPenY) * f + lastPenY;
            drawDot( px, py, w );
            len += Math.min( w, 1.0f );
         }
      }

      lastPenX = x;
      lastPenY = y;
      lastPenWidth = strk;

      // Every sample, MOVE ones included, also reaches the active recognizer.
      addPoint( x, y, (double) timestamp );

      // Down events cancel any pending recognition and prepare the language engine. Up events
      // close a language stroke, empty the buffer and schedule recognition. MOVE falls through to
      // default.
      switch( action )
      {
         case MotionEvent.ACTION_DOWN:
         {
            cancelRecognizeDelay();
            if( recognizeType == 0 )
            {
               if( languageRecognizer != null )
               {
                  languageRecognizer.ensureInitialized();
               }
            }
            break;
         }

         case MotionEvent.ACTION_POINTER_DOWN:
         {
            cancelRecognizeDelay();
            if( recognizeType == 0 )
            {
               if( languageRecognizer != null )
               {
                  languageRecognizer.ensureInitialized();
               }
            }
            break;
         }

         case MotionEvent.ACTION_UP:
         {
            if( recognizeType == 0 )
            {
               if( languageRecognizer != null )
               {
                  languageRecognizer.addStroke();
               }
            }

            clearPoints();
            scheduleRecognize();
            break;
         }

         case MotionEvent.ACTION_POINTER_UP:
         {
            if( recognizeType == 0 )
            {
               if( languageRecognizer != null )
               {
                  languageRecognizer.addStroke();
               }
            }

            clearPoints();
            scheduleRecognize();
            break;
         }

         default:
            break;
      }
   }

   /**
    * Layers the bitmap of finished strokes, then the live stroke, then the debug path, the last
    * two with strokePaint.
    */
   @Override
   public void onDraw( Canvas canvas )
   {
      if( bitmap != null )
         canvas.drawBitmap( bitmap, 0, 0, bitmapPaint );
      if( !multiTouch )
      {
         updatePaint();
         canvas.drawPath( strokePath, strokePaint );
      }

      if( debugDrawPath )
         canvas.drawPath( debugPath, strokePaint );
   }

   /**
    * The bitmap is allocated only while debugDrawPath is on, and only once. A later size change
    * keeps the first bitmap and just wraps it in a new canvas with a fresh outline.
    */
   @Override
   public void onSizeChanged( int w, int h, int oldw, int oldh )
   {
      super.onSizeChanged( w, h, oldw, oldh );

      if( debugDrawPath )
      {
         if( bitmap == null )
            bitmap = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );

         if( bitmap != null )
         {
            canvas = new Canvas( bitmap );
            drawOutline( canvas );
         }
      }
   }

   /**
    * Draws a frame inset by outlineInset from the canvas clip, stretching each line by half the
    * line width so the corners are filled. For example, a clip 200 px wide gives vertical edges at
    * 16 and 184 and a top line from 12 to 188.
    */
   private void drawOutline( Canvas canvas )
   {
      if( !outlineEnabled )
         return;

      Paint paint = new Paint();
      paint.setColor( outlineColor );
      paint.setStrokeWidth( outlineWidth );
      paint.setStyle( Paint.Style.STROKE );

      if( canvas != null )
      {
         Rect clip = new Rect();
         canvas.getClipBounds( clip );

         clip.left += outlineInset;
         clip.top += outlineInset;
         clip.right -= outlineInset;
         clip.bottom -= outlineInset;

         canvas.drawLine( clip.left - outlineWidth / 2, clip.top, clip.right + outlineWidth / 2, clip.top, paint );
         canvas.drawLine( clip.left, clip.top - outlineWidth / 2, clip.left, clip.bottom + outlineWidth / 2, paint );
         canvas.drawLine( clip.right, clip.top - outlineWidth / 2, clip.right, clip.bottom + outlineWidth / 2, paint );
         canvas.drawLine( clip.left - outlineWidth / 2, clip.bottom, clip.right + outlineWidth / 2, clip.bottom, paint );
      }
   }

   /**
    * Replaces the EditText's selection with textResult inside a batch edit; for example, "abcd"
    * with 1..3 selected and "XY" becomes "aXYd". With selectResult, the range from the old start
    * to the editor's selection end after the replace is selected, so a later candidate click
    * replaces it.
    */
   static public void insertText( RecognizeView view, CharSequence textResult, boolean selectResult )
   {
      if( null != view.editText )
      {
         Editable curText = view.editText.getText();
         if( curText != null )
         {
            view.editText.beginBatchEdit();

            int selStart = 0;
            int selEnd = 0;

            if( null != view.editText )
               selStart = view.editText.getSelectionStart();
            if( null != view.editText )
               selEnd = view.editText.getSelectionEnd();

            // A reversed selection is swapped so that replace gets start <= end. If the view
            // reports -1, the Editable's own selection is used instead, with negative ends clamped
            // to 0.
            if( selEnd < selStart )
            {
               int temp = selEnd;
               selEnd = selStart;
               selStart = temp;
            }

            if( selStart == -1 || selEnd == -1 )
            {
               selStart = Selection.getSelectionStart( curText );
               selEnd = Selection.getSelectionEnd( curText );

               if( selStart < 0 )
                  selStart = 0;
               if( selEnd < 0 )
                  selEnd = 0;

               if( selEnd < selStart )
               {
                  int temp = selEnd;
                  selEnd = selStart;
                  selStart = temp;
               }
            }

            // The cursor is first collapsed to selEnd, capped at the text length. The selection
            // end read back after the replace therefore starts from this collapsed cursor.
            int cursor = 0;
            if( selEnd >= 0 )
               cursor = selEnd;
            if( cursor > curText.length() )
               cursor = curText.length();

            Selection.setSelection( curText, cursor );
            curText.replace( selStart, selEnd, textResult );

            selEnd = view.editText.getSelectionEnd();

            if( selectResult )
               Selection.setSelection( curText, selStart, selEnd );

            view.editText.endBatchEdit();
         }
      }
   }

   /**
    * Fills candidate view i with candidate i and blanks the rest. Extra candidates are dropped,
    * and null blanks every view. For example, three views and candidates [a, b] show a, b and an
    * empty third view.
    */
   static public void setCandidateTexts( RecognizeView view, List<String> candidates )
   {
      if( view.candidateViews == null )
         return;

      int numViews = view.candidateViews.size();

      if( candidates == null )
      {
         if( view.candidateViews != null )
         {
            for( int i = 0; i < view.candidateViews.size(); i++ )
            {
               TextView tv = view.candidateViews.get( i );
               tv.setText( "" );
            }
         }

         return;
      }

      int numCandidates = candidates.size();
      for( int i = 0; i < numViews; i++ )
      {
         TextView tv = view.candidateViews.get( i );
         if( i < numCandidates )
            tv.setText( candidates.get( i ) );
         else
            tv.setText( "" );
      }
   }

   /**
    * Inserts the tapped candidate's text over the current selection without selecting it, so a
    * selected recognition result is replaced by the chosen alternative.
    */
   private OnClickListener candidateClickListener = new OnClickListener()
                                                  {
                                                     @Override
                                                     public void onClick( View v )
                                                     {
                                                        if( v instanceof TextView )
                                                        {
                                                           TextView tv = (TextView) v;
                                                           String text = (String) tv.getText();
                                                           insertText( RecognizeView.this, text, false );
                                                        }
                                                     }
                                                  };

   /**
    * Registers the click listener on each direct TextView child and records the children in order,
    * skipping other view types and nested views. A null group leaves the earlier list and
    * listeners in place.
    */
   public void setCandidateView( ViewGroup newCandidateView )
   {
      candidateView = newCandidateView;

      if( candidateView != null )
      {
         int numChildren = candidateView.getChildCount();
         if( candidateViews != null )
            candidateViews.clear();
         else
            candidateViews = new ArrayList<TextView>();

         for( int i = 0; i < numChildren; i = i + 1 )
         {
            View v = candidateView.getChildAt( i );
            if( v instanceof TextView )
            {
               TextView tv = (TextView) v;
               tv.setOnClickListener( candidateClickListener );

               candidateViews.add( tv );
            }
         }
      }
   }

   /**
    * Events pass three stages: the GestureDetector, the optional TouchFilter, then the view's own
    * drawing. Returning false at the first two stages hands the event back to the parent. On the
    * single-touch path, DOWN starts the paths and the recognizer stroke, MOVE extends them and
    * feeds samples to the recognizer, and UP or CANCEL closes the stroke and triggers recognition.
    */
   @Override
   public boolean onTouchEvent( MotionEvent event )
   {
      // 处理Android系统手势事件
      if( gestureDetector.onTouchEvent( event ) )
         return false;

      // 处理外部实现TouchFilter接口的触摸事件
      if( touchListener != null )
      {
         // The filter decides at ACTION_DOWN. Once it claims a gesture, touchConsumed keeps
         // routing that gesture's events to it, and UP or CANCEL clear the flag before the final
         // call so the next gesture is decided afresh. An event the filter accepts is not drawn.
         if( event.getAction() == MotionEvent.ACTION_DOWN )
         {
            touchConsumed = touchListener.filterTouchEvent( event );

            if( touchConsumed )
               return false;
         }
         else if( touchConsumed == true )
         {
            if( event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP )
               touchConsumed = false;

            if( touchListener.filterTouchEvent( event ) )
               return false;
         }
      }

      // 处理RecognizeView本身的触摸事件
      if( multiTouch )
      {
         // The masked action exposes POINTER_DOWN and POINTER_UP for any finger. The touch size is
         // added to the pressure before it is mapped to a dot width.
         final int action = event.getActionMasked();
         final int size = event.getHistorySize();
         final int pointerCount = event.getPointerCount();
         final long eventTime = event.getEventTime();

         switch( action )
         {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            {
               int index = event.getActionIndex();

               float x = event.getX( index );
               float y = event.getY( index );
               float width = event.getSize( index );
               float pressure = event.getPressure( index );
               processPointerEvent( action, x, y, pressure + width, eventTime );
               // After a lift, the previous-pen state is reset so the next touch starts with a
               // single dot instead of a trail from the old position.
               if( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP )
               {
                  lastPenX = 0;
                  lastPenY = 0;
                  lastPenWidth = -1;
               }

               break;
            }

            case MotionEvent.ACTION_MOVE:
            {
               // Historical samples are replayed in time order, with every pointer handled for
               // each time step, before the current positions are drawn.
               for( int i = 0; i < size; i++ )
               {
                  for( int j = 0; j < pointerCount; j++ )
                  {
                     float x = event.getHistoricalX( j, i );
                     float y = event.getHistoricalY( j, i );
                     float width = event.getHistoricalSize( j, i );
                     float pressure = event.getHistoricalPressure( j, i );
                     processPointerEvent( action, x, y, pressure + width, event.getHistoricalEventTime( i ) );
                  }
               }
               for( int i = 0; i < pointerCount; i++ )
               {
                  float x = event.getX( i );
                  float y = event.getY( i );
                  float width = event.getSize( i );
                  float pressure = event.getPressure( i );
                  processPointerEvent( action, x, y, pressure + width, eventTime );
               }

               break;
            }

            default:
               break;
         }

         // The multi-touch path consumes every event and skips the invalidate at the end of the
         // method; drawDot invalidates each dot instead.
         return true;
      }

      float x = event.getX();
      float y = event.getY();
      double timestamp = event.getEventTime();

      switch( event.getAction() )
      {
         case MotionEvent.ACTION_DOWN:
         {
            // Shape-note modes keep strokePath, path and notePath across strokes so a note can
            // span several of them; only shapeStrokePath and shapePath restart with each stroke.
            // Other modes start every stroke on empty paths.
            if( recognizeType == 3 || recognizeType == 4 )
            {
               {
                  // clear the strokes left from a recognized shape
                  if( clearPending )
                  {
                     if( strokePath != null )
                     {
                        strokePath.reset();
                     }
                     if( path != null )
                     {
                        path.reset();
                     }
                     if( notePath != null )
                     {
                        notePath.reset();
                     }
                     traceableStrokes.clear();
                     pathStrokes.clear();
                     clearPending = false;
                  }
               }

               shapeStrokePath.reset();
               shapePath.reset();
            }
            else
            {
               if( strokePath != null )
               {
                  strokePath.reset();
               }

               if( path != null )
               {
                  path.reset();
               }
            }

            clearPoints();
            pointCount = 0;
            strokePath.moveTo( x, y );
            if( path != null )
               path.moveTo( x, y );
            if( recognizeType == 3 || recognizeType == 4 )
            {
               {
                  shapeStrokePath.moveTo( x, y );
                  if( shapePath != null )
                  {
                     shapePath.moveTo( x, y );
                  }
                  if( recognizeType == 4 )
                  {
                     if( notePath != null )
                     {
                        notePath.moveTo( x, y );
                     }
                  }
               }
            }

            pointCount += 1;

            lastX = x;
            lastY = y;

            // The down point reaches the recognizer before the shape wrapper's startStroke is
            // called below.
            addPoint( x, y, timestamp );

            // Starting a stroke cancels the pending recognition, so strokes begun within
            // recognizeDelayTime of the last lift are recognized together.
            cancelRecognizeDelay();
            if( recognizeType == 0 )
            {
               if( languageRecognizer != null )
               {
                  languageRecognizer.ensureInitialized();
               }
            }
            else if( recognizeType == 2 )
            {
               if( shapeWrapper != null )
               {
                  shapeWrapper.startStroke();
               }
            }
            else if( recognizeType == 3 || recognizeType == 4 )
            {
               if( shapeWrapper != null )
               {
                  shapeWrapper.startStroke();
               }
            }

            // The first dirty rectangle is the getStrokeRadius square around the down point, and
            // midX/midY start at that point so the first curve begins there.
            int r = getStrokeRadius();
            invalidRect.set( (int) x - r, (int) y - r, (int) x + r, (int) y + r );
            midX = x;
            midY = y;

            break;
         }

         case MotionEvent.ACTION_MOVE:
         {
            float curX = event.getX();
            float curY = event.getY();
            double curTimestamp = event.getEventTime();
            float prevX = lastX;
            float prevY = lastY;
            Rect invalid = null;

            float dx = Math.abs( curX - prevX );
            float dy = Math.abs( curY - prevY );

            // Samples closer than 4 px on both axes neither extend the paths nor move lastX/lastY,
            // though they still reach the recognizer below. For example, with prev (10,10) and cur
            // (20,14), dx is 10, the new end is (15,12), and the curve is quadTo(10,10, 15,12)
            // with the raw previous point as control.
            if( dx >= 4 || dy >= 4 )
            {
               invalid = invalidRect;
               int r = getStrokeRadius();

               // The dirty area starts around the old curve end and then grows over the control
               // point and the new end. Together these cover the new segment plus one stroke
               // radius.
               invalid.set( (int) this.midX - r, (int) this.midY - r, (int) this.midX + r, (int) this.midY + r );

               this.midX = (curX + prevX) / 2;
               this.midY = (curY + prevY) / 2;

               if( strokePath != null )
                  strokePath.quadTo( prevX, prevY, this.midX, this.midY );

               if( path != null )
                  path.quadTo( prevX, prevY, this.midX, this.midY );
               if( recognizeType == 3 || recognizeType == 4 )
               {
                  if( shapeStrokePath != null )
                  {
                     shapeStrokePath.quadTo( prevX, prevY, this.midX, this.midY );
                     if( shapePath != null )
                     {
                        shapePath.quadTo( prevX, prevY, this.midX, this.midY );
                     }
                  }
                  if( recognizeType == 4 )
                  {
                     if( notePath != null )
                     {
                        this.notePath.quadTo( prevX, prevY, this.midX, this.midY );
                     }
                  }
               }
               pointCount += 1;

               // union with the control point of the new curve
               invalid.union( (int) prevX - r, (int) prevY - r, (int) prevX + r, (int) prevY + r );

               invalid.union( (int) this.midX - r, (int) this.midY - r, (int) this.midX + r, (int) this.midY + r );

               lastX = curX;
               lastY = curY;
            }

            // With batched history, each historical sample goes to the recognizer and historyCount
            // records the batch size. The event's current position is added only when there is no
            // history.
            int historySize = event.getHistorySize();

            for( int i = 0; i < historySize; i++ )
            {
               addPoint( event.getHistoricalX( i ), event.getHistoricalY( i ), event.getHistoricalEventTime( i ) );
               historyCount = historySize;
            }
            if( historySize <= 0 )
            {
               addPoint( curX, curY, curTimestamp );
               historyCount = 0;
            }

            if( invalid != null )
               invalidate( invalid );
            // MOVE returns here, invalidating only the dirty rectangle instead of the whole view.
            return true;
         }

         case MotionEvent.ACTION_CANCEL:
         case MotionEvent.ACTION_UP:
         {

            // The finished stroke is drawn into the bitmap only when one exists, that is, after
            // onSizeChanged ran with debugDrawPath on.
            if( canvas != null )
            {
               canvas.drawPath( strokePath, strokePaint );
            }

            if( recognizeType == 0 )
            {
               if( languageRecognizer != null )
               {
                  languageRecognizer.addStroke();
               }
            }
            else if( recognizeType == 1 )
            {
               if( gestureRecognizer != null )
               {
                  // Each finished stroke becomes a stroke object, and in mode 0 also a
                  // GesturePointList. Both are built from the point list before that list is
                  // cleared for the next stroke.
                  if( gestureRecognizer.mode == 0 )
                  {
                     // 所有的手势片段在一个数组中用于生成手势
                     GestureStroke gs = new GestureStroke( gestureRecognizer.points );
                     gestureRecognizer.strokes.add( gs );
                     GesturePointList gpl = new GesturePointList( gestureRecognizer.points );
                     gestureRecognizer.pointGroups.add( gpl );
                     gestureRecognizer.points.clear();
                  }
                  else if( gestureRecognizer.mode == 1 )
                  {
                     GestureStroke2 gs2 = new GestureStroke2( gestureRecognizer.graphicPoints );
                     gestureRecognizer.graphicStrokes.add( gs2 );
                     gestureRecognizer.graphicPoints.clear();
                  }
                  else if( gestureRecognizer.mode == 2 )
                  {
                     GestureStroke2 gs2 = new GestureStroke2( gestureRecognizer.graphicPoints );
                     gestureRecognizer.graphicStrokes.add( gs2 );
                     gestureRecognizer.graphicPoints.clear();
                  }
               }
            }
            else if( recognizeType == 2 )
            {
               if( shapeWrapper != null )
               {
                  shapeWrapper.endStroke();
               }
            }
            else if( recognizeType == 3 || recognizeType == 4 )
            {
               if( shapeWrapper != null )
               {
                  // A (-1,-1) point with timestamp 0 follows the stroke's real points before the
                  // wrapper ends the stroke; it also lands in pointBuffer.
                  addPoint( -1, -1, 0 );
                  shapeWrapper.endStroke();
               }
            }

            // Gesture mode clears the live paths at once, so gesture ink disappears from the live
            // layer on lift.
            if( recognizeType == 1 )
            {
               strokePath.reset();
               path.reset();
            }

            // Shape mode 2 wipes the bitmap and recognizes at once, without the delay; every other
            // mode schedules recognizeRunnable.
            if( recognizeType == 2 )
            {
               resetCanvas();

               recognizeStroke();
            }
            else
            {
               if( recognizeType == 3 || recognizeType == 4 )
               {
                  // The current stroke is stored as copies in traceableStrokes and pathStrokes,
                  // each ending in a zero-length segment at (0,0), and mode 4 adds the same
                  // segment to notePath. recognizeStroke later uses traceableStrokes.size() to
                  // choose shape or note.
                  TraceablePath tmp = new TraceablePath( shapeStrokePath );
                  tmp.moveTo( 0, 0 );
                  tmp.lineTo( 0, 0 );
                  if( recognizeType == 4 )
                  {
                     notePath.moveTo( 0, 0 );
                     notePath.lineTo( 0, 0 );
                  }
                  traceableStrokes.add( tmp );
                  Path tmpP = new Path( shapeStrokePath );
                  tmpP.moveTo( 0, 0 );
                  tmpP.lineTo( 0, 0 );
                  pathStrokes.add( tmpP );
               }
               else if( recognizeType != 1 )
               {
                  // Language mode and type -1 wipe the bitmap immediately; gesture mode leaves it
                  // as it is.
                  resetCanvas();
               }

               scheduleRecognize();
            }

            break;
         }

         default:
            // Other actions, such as secondary-pointer events on this path, are consumed without
            // drawing.
            return true;
      }

      // DOWN, UP and CANCEL end here and redraw the whole view.
      invalidate();
      return true;
   }

   // gesture detection interfaces
   @Override
   public boolean onDown( MotionEvent e )
   {
      return false;
   }

   @Override
   public boolean onSingleTapUp( MotionEvent e )
   {
      return false;
   }

   @Override
   public void onShowPress( MotionEvent e )
   {
   }

   @Override
   public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
   {
      return false;
   }

   @Override
   public void onLongPress( MotionEvent e )
   {
   }

   @Override
   public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
   {
      return false;
   }

   @Override
   public boolean onSingleTapConfirmed( MotionEvent e )
   {
      return false;
   }

   /**
    * This is the only listener method here that can return true. When the ReadyCheck reports
    * ready, GestureDetector marks the tap as handled and onTouchEvent returns false without
    * drawing it.
    */
   @Override
   public boolean onDoubleTap( MotionEvent e )
   {
      if( doubleTapListener != null )
         return doubleTapListener.isReady();

      return false;
   }

   @Override
   public boolean onDoubleTapEvent( MotionEvent e )
   {
      return false;
   }

   /**
    * Builds both paints from the starting values of the public stroke fields and creates every
    * path, so touch handling can use them without null checks. GestureDetector also picks up this
    * view as its double-tap listener, because the view implements OnDoubleTapListener.
    */
   private void initialize( Context context )
   {
      strokePaint = new Paint();
      strokePaint.setAntiAlias( true );
      strokePaint.setDither( true );
      strokePaint.setColor( strokeColor );
      strokePaint.setAlpha( strokeAlpha );
      strokePaint.setStyle( Paint.Style.STROKE );
      strokePaint.setStrokeJoin( Paint.Join.ROUND );

      strokePaint.setStrokeCap( strokeCap );
      strokePaint.setStrokeWidth( strokeWidth );

      strokePath = new TraceablePath();
      shapeStrokePath = new TraceablePath();
      notePath = new TraceablePath();
      path = new Path();
      shapePath = new Path();
      debugPath = new Path();

      bitmapPaint = new Paint( Paint.DITHER_FLAG );

      fillPaint = new Paint();
      fillPaint.setAntiAlias( false );
      fillPaint.setDither( true );
      fillPaint.setColor( this.strokeColor );
      fillPaint.setAlpha( strokeAlpha );
      fillPaint.setStyle( Paint.Style.FILL );
      fillPaint.setStrokeCap( strokeCap );
      fillPaint.setStrokeWidth( strokeWidth );

      clearPoints();

      gestureDetector = new GestureDetector( context, this );

      // setRecognizeViewType passes this context to each recognizer it creates.
      this.context = context;
   }
}
