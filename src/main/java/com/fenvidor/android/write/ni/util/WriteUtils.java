/*
 * Gathers stateless helpers for the writer viewer. They classify mouse and pointer input, locate
 * views on screen and create temporary files in a per-session transient directory. Others tag and
 * recognize spans with an internal annotation, decide which shapes can take a textbox, and show
 * page and message toasts. changeZoomOnCenter is the one helper that drives the document view: it
 * reads the scroll position and zoom from the activity's write interface and moves the view so its
 * centre stays on the same document point. The rest are small conversions such as angle
 * normalization, URL completion and trimming with a chosen blank threshold.
 */
package com.fenvidor.android.write.ni.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Annotation;
import android.text.Spannable;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.base.DebugLog;
import com.tf.common.util.UnitConverter;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.ni.Position;
import com.fenvidor.android.common.util.DimensionUtils;
import com.fenvidor.android.common.util.StorageFileUtils;
import com.fenvidor.android.write.ni.R;
import com.fenvidor.android.write.ni.ui.ShapeInfo;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class WriteUtils {
   private static final String SPAN_KEY_INTERNAL = "write.native.internal.key";

   public static boolean checkMouseEvent(KeyEvent event) {
      boolean isFromSource = false;
      if (event != null) {
         // Reports whether the event came from input source 8194. A null event gives false.
         isFromSource = event.isFromSource(8194);
      }

      return isFromSource;
   }

   public static boolean checkMouseEvent(MotionEvent event) {
      boolean isFromSource = false;
      if (event != null) {
         isFromSource = event.isFromSource(8194);
      }

      return isFromSource;
   }

   public static boolean checkMouseLeftButton(MotionEvent event) {
      boolean isLeft = false;
      // The button state must equal BUTTON_PRIMARY exactly, so holding another button at the same
      // time gives false.
      if (checkMouseEvent(event) && event.getButtonState() == MotionEvent.BUTTON_PRIMARY) {
         isLeft = true;
      }

      return isLeft;
   }

   public static boolean checkMouseRightButton(MotionEvent event) {
      boolean isRight = false;
      // Besides the secondary button alone, either of two specific action values also counts, as
      // long as the event comes from source 8194.
      if (checkMouseEvent(event) && (event.getButtonState() == MotionEvent.BUTTON_SECONDARY ||
              event.getAction() == 2147483646 ||
              event.getAction() == Integer.MAX_VALUE)) {
         isRight = true;
      }

      return isRight;
   }

   public static File createTempFile(Activity activity) {
      return createTempFile(activity, (String)null);
   }

   public static File createTempFile(Activity activity, String extension) {
      return createTempFile(activity, "docview", extension);
   }

   /**
    * Creates a uniquely named file such as docview<digits>.bin in the session's transient
    * directory. A null extension becomes "bin", and an IOException is rethrown unchecked as
    * IllegalStateException.
    */
   public static File createTempFile(Activity activity, String prefix, String extension) {
      try {
         if (extension == null) {
            extension = "bin";
         }

         File tempDir = getInternalTransientDir(activity);
         File tempFile = File.createTempFile(prefix, "." + extension, tempDir);
         if (DebugLog.isDebugEnabled()) {
            DebugLog.log("[DocumentSession.createTempFile] create file: " + tempFile);
         }

         return tempFile;
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }
   }

   public static Rect getVisibleBounds(View view) {
      return getVisibleBounds(view, (Rect)null);
   }

   /**
    * Fills the given rect, or a new one when null, with the view's screen rectangle. For example,
    * a 100×50 view at screen position (10, 20) gives (10, 20, 110, 70).
    */
   public static Rect getVisibleBounds(View view, Rect rect) {
      Rect visibleBounds = rect;
      if (rect == null) {
         visibleBounds = new Rect();
      }

      int[] location = new int[2];
      view.getLocationOnScreen(location);
      int left = location[0];
      int top = location[1];
      visibleBounds.set(left, top, left + view.getWidth(), top + view.getHeight());
      return visibleBounds;
   }

   public static Rect getVisibleBounds(AbstractWriteActivity activity) {
      return getVisibleBounds(activity.getWriteView());
   }

   private static File getInternalTransientDir(Activity activity) {
      String sessionDir = getSessionDir(activity);
      File internalTransientDir = new File(sessionDir + File.separatorChar + "transient");
      // Creates the directory and any missing parents on first use and throws if that fails, so a
      // returned path either existed already or was just created.
      if (!internalTransientDir.exists() && !internalTransientDir.mkdirs()) {
         String path = internalTransientDir.getPath();
         throw new IllegalStateException("Failed to create directory : " + path);
      } else {
         return internalTransientDir;
      }
   }

   public static int getPointerIndex(MotionEvent event) {
      // Takes bits 8 to 15 of the action. For example, action 0x0105 gives pointer index 1.
      return (event.getAction() & 0xff00) >> 8;
   }

   public static String getSessionDir(Activity activity) {
      Intent intent = activity.getIntent();
      Uri intentUri = intent.getData();
      // The cache path is derived from the data URI of the intent that launched the activity.
      String sessionDir = StorageFileUtils.getAttachmentCachePath(activity, intentUri);
      return sessionDir;
   }

   public static boolean hasInternalAnnotation(CharSequence charSeq, String key) {
      boolean hasAnnotation = false;
      if (charSeq instanceof Spanned) {
         Spanned spanned = (Spanned)charSeq;
         // Only Annotation spans touching offset 0 are fetched, and only the first of them is
         // compared. This matches the zero-length span that setInternalAnnotation places at 0.
         Annotation[] annotations = spanned.getSpans(0, 0, Annotation.class);
         if (annotations != null && annotations.length > 0 && "write.native.internal.key".equals(annotations[0].getKey()) && key
                 .equals(annotations[0].getValue())) {

            hasAnnotation = true;
         }
      }

      return hasAnnotation;
   }

   public static boolean canHasTextbox(ShapeInfo shapeInfo) {
      // Differs from hasTextbox in requiring that no textbox exists yet and in also excluding
      // chart types and type 201. Both reject embedded objects and groups and require an autoshape
      // type.
      return !shapeInfo.mIsEmbeddedObject && !shapeInfo.mHasTextbox && !shapeInfo.mIsGrpSp && ShapeTypeUtil.isAutoShapeType(shapeInfo.mType) && !ShapeTypeUtil.isChartType(shapeInfo.mType) && shapeInfo.mType != 201;
   }

   public static boolean hasTextbox(ShapeInfo shapeInfo) {
      return !shapeInfo.mIsEmbeddedObject && shapeInfo.mHasTextbox && !shapeInfo.mIsGrpSp && ShapeTypeUtil.isAutoShapeType(shapeInfo.mType);
   }

   public static double normalizeAngle(double angle) {
      // The cast truncates before dividing, so mod counts whole turns toward zero. For example,
      // 370 gives mod 1 and the result 10, 720.5 gives 0.5, and -30 gives mod 0 and 330. Inputs
      // from -360 upward end in [0, 360).
      int mod = (int)angle / 360;
      if (mod == 0) {
         if (angle < 0.0D) {
            angle += 360.0D;
         }
      } else {
         angle -= (double)mod * 360.0D;
      }

      return angle;
   }

   public static void printActionName(String className, String categoryName, int action) {
      try {
         // actionToString is reached through reflection. Any failure, including a missing method,
         // logs a fixed message instead of throwing.
         String actionName = (String)Class.forName("android.view.MotionEvent").getMethod("actionToString", Integer.TYPE).invoke((Object)null, action);
         Log.d(className, categoryName + " - " + action + " - " + actionName);
      } catch (Exception e) {
         Log.d(className, "oops..., method not found. - \"android.view.MotionEvent.actionToString\"");
      }

   }

   // Zooms while keeping the point at the centre of the view in place.
   public static void changeZoomOnCenter(AbstractWriteActivity writeActivity, float changeZoom) {
      float zoom;
      // Clamps positive requests to the resource minimum and maximum divided by 100; for example,
      // a minimum of 25 turns 0.1 into 0.25. Zero and negative values such as -1 pass through
      // unchanged.
      if (changeZoom > 0.0F && changeZoom < (float)(zoom = writeActivity.getResources().getInteger(R.integer.write_zoom_min)) / 100.0F) {
         changeZoom = (float)(zoom = writeActivity.getResources().getInteger(R.integer.write_zoom_min)) / 100.0F;
      } else if (changeZoom > (float)(zoom = writeActivity.getResources().getInteger(R.integer.write_zoom_max)) / 100.0F)
         changeZoom = (float)zoom / 100.0F;

      float beforeZoom = writeActivity.getWriteInterface().getZoom(writeActivity);
      Rect bounds = new Rect();
      Position position = new Position();
      writeActivity.getWriteInterface().getPosition(writeActivity, position);
      getVisibleBounds(writeActivity.getWriteView(), bounds);

      // Finds the document point under the view's centre, unscaled: the scroll position plus half
      // the view size, divided by the current zoom.
      float beforeXTwips = UnitConverter.toTwips(position.x + writeActivity.getWriteView().getWidth() / 2) / beforeZoom;
      float beforeYTwips = UnitConverter.toTwips(position.y + writeActivity.getWriteView().getHeight() / 2) / beforeZoom;

      writeActivity.getWriteInterface().changeZoom(writeActivity, changeZoom);
      // The zoom is read back after the change, so the new offset uses the value the interface
      // applied rather than the requested one.
      float afterZoom = writeActivity.getWriteInterface().getZoom(writeActivity);
      float newXTwips = UnitConverter.toTwips(writeActivity.getWriteView().getWidth() / 2) / afterZoom;
      float newYTwips = UnitConverter.toTwips(writeActivity.getWriteView().getHeight() / 2) / afterZoom;
      // A request of -1 resets the horizontal offset to 0 instead of keeping the centre. The
      // vertical offset is recomputed in every case.
      if (changeZoom != -1.0F) {
         // Subtracts half the view in unscaled units, then scales back by the new zoom. Ignoring
         // the twips conversion: position 100, width 200 and zoom 1 give point 200. At zoom 2 half
         // the width is 50, so the position becomes 150 × 2 = 300, and 300 + 100 = 400 = 200 × 2.
         position.x = UnitConverter.fromTwips(beforeXTwips - newXTwips) * afterZoom;
      } else {
         position.x = 0.0F;
      }

      position.y = UnitConverter.fromTwips(beforeYTwips - newYTwips) * afterZoom;

      writeActivity.getWriteInterface().moveTo(writeActivity, position);
   }

   public static void setInternalAnnotation(Spannable span, String value) {
      // Sets a zero-length span at offset 0 that carries the internal key and the given value,
      // which is the form hasInternalAnnotation recognizes.
      span.setSpan(new Annotation("write.native.internal.key", value), 0, 0, 17);
   }

   public static void setShowSoftInputOnFocus(TextView textView, boolean show) {
      try {
         Class<?>[] parameterTypes = new Class[]{Boolean.TYPE};
         // Looked up by reflection, and any failure is only logged, so the call has no effect
         // where the method is absent.
         Method method = TextView.class.getMethod("setShowSoftInputOnFocus", parameterTypes);
         method.invoke(textView, show);
      } catch (Exception e) {
         Log.d("", "", e);
      }

   }

   public static void showPageToastMessage(int pageCount, int currentPage, Toast toastMessage) {
      StringBuilder sb = new StringBuilder();
      // currentPage is zero-based. For example, currentPage 3 shows "4 / 10" with 10 pages, or
      // just "4" when pageCount is 0.
      if (pageCount == 0) {
         sb.append(currentPage + 1);
      } else {
         sb.append(currentPage + 1).append(" / ").append(pageCount);
      }

      toastMessage.setText(sb.toString());
      toastMessage.show();
   }

   public static void showToastMessage(Toast toastMessage, String message, int duration, int gravity) {
      // Adds a 10 dip vertical offset when all bits of 48 are set in gravity, and a 2 dip
      // horizontal offset when all bits of 3 or all bits of 5 are set.
      int yOffset = (gravity & 48) == 48 ? (int)DimensionUtils.dipToPx(10.0F) : 0;
      int xOffset = (gravity & 3) == 3 || (gravity & 5) == 5 ? (int)DimensionUtils.dipToPx(2.0F) : 0;
      showToastMessage(toastMessage, message, duration, gravity, xOffset, yOffset);
   }

   public static void showToastMessage(Toast toastMessage, String message, int duration, int gravity, int xOffset, int yOffset) {
      View toastView = toastMessage.getView();
      if (toastView instanceof LinearLayout) {
         // Gravity 17 is applied only when the toast's view is a LinearLayout. A null view fails
         // the instanceof test and is skipped.
         LinearLayout.class.cast(toastView).setGravity(17);
      }

      toastMessage.setDuration(duration);
      toastMessage.setGravity(gravity, xOffset, yOffset);
      toastMessage.setText(message);
      toastMessage.show();
   }

   public static boolean shiftPressed(MotionEvent e) {
      // Tests bit 1 of the meta state, and ctrlPressed tests bit 4096 the same way.
      return (e.getMetaState() & 1) != 0;
   }

   public static boolean ctrlPressed(MotionEvent e) {
      return (e.getMetaState() & 4096) != 0;
   }

   public static String convertToURLString(String origin) {
      String result = origin;
      if (origin != null) {
         // The replacement runs only when two consecutive backslashes occur. The regex then turns
         // every backslash into a slash, so a\\b becomes a//b.
         if (origin.indexOf("\\\\") >= 0) {
            result = origin.replaceAll("\\\\", "/");
         }

         if (result.indexOf("://") == -1 && (!result.startsWith("mailto:") || result.indexOf("@", 6) < 0)) {
            result = "http://" + result;
         }
      }

      return result;
   }

   /**
    * Strips leading and trailing characters whose code is at most blankThreshold, like String.trim
    * with a chosen cutoff. The same instance comes back when nothing is removed, and an all-blank
    * string gives the empty string.
    */
   public static String trim(String s, char blankThreshold) {
      int st = 0;
      int len = s.length();

      char[] val;
      for(val = s.toCharArray(); st < len && val[st] <= blankThreshold; ++st) {
         ;
      }

      while(st < len && val[len - 1] <= blankThreshold) {
         --len;
      }

      return st <= 0 && len >= s.length() ? s : s.substring(st, len);
   }
}
