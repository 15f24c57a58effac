/*
 * Each finger-down starts a new stroke with its own Paint built from the current colour and width,
 * so changing either affects only later strokes. Move and up events extend the last stroke, and
 * onDraw replays every stroke in order. hasDrawn reports whether any stroke exists, clear empties
 * the list, and toBitmap renders the whole view into a new bitmap.
 */
package com.sysafen.pdf.nomanland.reader.base.widget

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The signature pad: strokes follow the finger in the current colour and width; the drawing can be
 * cleared or taken as a bitmap.
 */
class CommDrawSignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private class Stroke(val path: Path, val paint: Paint)

    private val strokes = mutableListOf<Stroke>()
    private var color = Color.BLACK
    private var lineSize = 2f

    private fun newPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        color = this@CommDrawSignatureView.color
        // Width is in dp: lineSize 2 at density 3 gives a 6 px stroke.
        strokeWidth = lineSize * resources.displayMetrics.density
    }

    val hasDrawn: Boolean
        get() = strokes.isNotEmpty()

    fun setLineWidth(width: Float) {
        lineSize = width
    }

    fun setLineColor(lineColor: Int) {
        color = lineColor
    }

    /**
     * Names and colours are matched by index; the pick applies from the next stroke on.
     */
    fun getColorDialog() {
        val names = arrayOf("Black", "Blue", "Red", "Green")
        val colors = intArrayOf(Color.BLACK, Color.BLUE, Color.RED, Color.GREEN)
        AlertDialog.Builder(context)
            .setItems(names) { _, which -> setLineColor(colors[which]) }
            .show()
    }

    fun clear() {
        strokes.clear()
        invalidate()
    }

    fun toBitmap(): Bitmap {
        // Both sizes are raised to at least 1 because createBitmap rejects zero sizes, as before
        // layout.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // draw paints the background as well as the strokes.
        draw(Canvas(bitmap))
        return bitmap
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> strokes.add(Stroke(Path().apply { moveTo(event.x, event.y) }, newPaint()))
            // With no stroke started, lastOrNull gives null and the event extends nothing.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> strokes.lastOrNull()?.path?.lineTo(event.x, event.y)
            else -> return false
        }
        invalidate()
        // Returning true for the down keeps the move and up events of that gesture coming here.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strokes.forEach { canvas.drawPath(it.path, it.paint) }
    }
}
