/*
 * Draws a loading spinner of eight short radial spokes, 45 degrees apart. Their brightness steps
 * from spoke to spoke, and the step pattern shifts as the animator cycles a value from 0 to 255
 * every 500 ms without end. onMeasure forces a square and works out the stroke width and radius
 * that onDraw reads. The animator starts during construction, starts again on attach if it is not
 * running, and is cancelled on detach.
 */
package com.meltato.android.sdk.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.sysafen.pdf.nomanland.reader.R
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class CommonCircleLoading @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {
    /**
     * A value of -1 means not yet set, so the first onMeasure sets it to size / 8 and later
     * measures keep it.
     */
    private var strokeWidth = -1f
    private var radius = 0f
    private var centerX = 0f
    private var centerY = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Holds one (sin, cos) unit direction for each spoke, filled by init.
     */
    private val points = ArrayList<Pair<Double, Double>>()
    /**
     * Holds the animator's current value, 0 to 255, which onDraw turns into a phase shift for the
     * spoke alphas.
     */
    private var alpha = 255f
    private val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 255f)

    init {
        init(context)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init(context)
    }

    private fun init(context: Context) {
        paint.isAntiAlias = true
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(context, R.color.color_ads)

        points.clear()
        var i = 0
        // i takes the values 0, 45, … 315, which gives eight points. x uses sin and y uses cos, so
        // the 0-degree spoke points straight up.
        while (i < 360) {
            val angle = Math.toRadians(i.toDouble()).toFloat().toDouble()
            points.add(Pair(sin(angle), cos(angle)))
            i += 45
        }
        animator.duration = 500
        animator.addUpdateListener { animation ->
            alpha = animation.animatedValue as Float
            // With no context left there is nothing to redraw, so the endless animation is
            // cancelled instead.
            if (getContext() != null) {
                invalidate()
            } else {
                try {
                    animator.cancel()
                } catch (e: Exception) {
                    // ignored
                }
            }
        }
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = Animation.INFINITE
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val translate = 255 - alpha
        // i counts down from 8 to 1, so each spoke's base alpha is 255 - i·31.875. The first spoke
        // gets 0 and the last gets 223.125.
        var i = 8
        for ((first, second) in points) {
            val startX = centerX + radius * first
            // The y offset is subtracted because screen y grows downward.
            val startY = centerY - radius * second
            val endX = centerX + (radius - strokeWidth) * first
            val endY = centerY - (radius - strokeWidth) * second
            // Example: an animated value of 127.5 gives translate = 127.5. The i = 4 spoke gets
            // 127.5 + 127.5 = 255 and stays at 255. The i = 3 spoke gets 286.875, which wraps to
            // 31.875.
            val alpha = 255 - i * 255 * 0.125 + translate
            paint.alpha = (if (alpha > 255) alpha - 255 else alpha).toInt()
            canvas.drawLine(startX.toFloat(), startY.toFloat(), endX.toFloat(), endY.toFloat(), paint)
            i -= 1
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!animator.isStarted) {
            animator.start()
        }
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: a size of 80 gives strokeWidth 10 and radius 35. Each spoke then runs from 35
        // to 25 px out from the centre, and the round cap adds 5 px so it reaches the edge at 40.
        val size = min(measuredWidth, measuredHeight)
        setMeasuredDimension(size, size)
        if (strokeWidth < 0) {
            strokeWidth = (size / 8).toFloat()
        }
        radius = (size / 2).toFloat() - strokeWidth / 2
        paint.strokeWidth = strokeWidth
        centerY = size / 2f
        centerX = centerY
    }
}
