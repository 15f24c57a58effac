// Stand-in for com.isseiaoki:simplecropview (not served by Maven Central): an ImageView with a crop
// frame (initial scale of the image, centred) drawn over it; cropAsync cuts the shown bitmap to the
// frame off the main thread and answers on it.
package com.isseiaoki.simplecropview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.isseiaoki.simplecropview.callback.CropCallback

class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val framePaint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 3f; color = Color.WHITE }
    private val handlePaint = Paint().apply { color = Color.WHITE }
    private val overlayPaint = Paint().apply { color = 0x99000000.toInt() }
    private var handleShadowEnabled = true
    private var initialFrameScale = 1f
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setFrameColor(color: Int) { framePaint.color = color; invalidate() }
    fun setHandleColor(color: Int) { handlePaint.color = color; invalidate() }
    fun setOverlayColor(color: Int) { overlayPaint.color = color; invalidate() }
    /**
     * The flag is stored but never used in drawing here; the library draws a shadow under the
     * handles while it is on.
     */
    fun setHandleShadowEnabled(enabled: Boolean) { handleShadowEnabled = enabled; invalidate() }
    fun setInitialFrameScale(scale: Float) { initialFrameScale = scale.coerceIn(0.01f, 1f); invalidate() }

    private val bitmap: Bitmap? get() = (drawable as? BitmapDrawable)?.bitmap

    /** The frame in the image's own pixels. */
    val actualCropRect: RectF?
        get() {
            // The frame never moves in this stub: it stays centred at initialFrameScale of the
            // image, whereas the library's frame follows the user's drags of its edges and
            // handles.
            val image = bitmap ?: return null
            val w = image.width * initialFrameScale
            val h = image.height * initialFrameScale
            val left = (image.width - w) / 2
            val top = (image.height - h) / 2
            return RectF(left, top, left + w, top + h)
        }

    fun cropAsync(callback: CropCallback) {
        val image = bitmap
        val rect = actualCropRect
        Thread {
            try {
                val cropped = if (image == null || rect == null) null else Bitmap.createBitmap(
                    image, rect.left.toInt(), rect.top.toInt(),
                    rect.width().toInt().coerceAtLeast(1), rect.height().toInt().coerceAtLeast(1)
                )
                mainHandler.post { callback.onSuccess(cropped) }
            } catch (e: Throwable) {
                mainHandler.post { callback.onError(e) }
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = (1f - initialFrameScale) / 2
        val frame = RectF(width * inset, height * inset, width * (1 - inset), height * (1 - inset))
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top, overlayPaint)
        canvas.drawRect(0f, frame.bottom, width.toFloat(), height.toFloat(), overlayPaint)
        canvas.drawRect(frame, framePaint)
        val r = 6 * resources.displayMetrics.density
        listOf(frame.left to frame.top, frame.right to frame.top, frame.left to frame.bottom, frame.right to frame.bottom)
            .forEach { (x, y) -> canvas.drawCircle(x, y, r, handlePaint) }
    }
}
