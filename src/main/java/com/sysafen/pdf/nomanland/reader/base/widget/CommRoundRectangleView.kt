/*
 * Draws a filled round rectangle that spans the view's full width and is centred vertically, with
 * its own height kept apart from the view's height. initView reads the color and corner radius
 * from XML attributes. setDataValue later supplies a color resource and a height in dp, and onDraw
 * paints the rectangle from those fields through drawView.
 */
package com.sysafen.pdf.nomanland.reader.base.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View

import androidx.core.content.ContextCompat

import com.sysafen.pdf.nomanland.reader.R

class CommRoundRectangleView : View {
    /**
     * Stays at -1 when the view is built without attributes; otherwise initView sets it from
     * roundRadius.
     */
    private var mRadius: Float = -1F
    private var mColor = ContextCompat.getColor(context, R.color.color_circle)

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var mRecHeight = 0F

    /**
     * Scales dp by densityDpi/160 from the system resources, e.g. 4dp at 480 dpi gives 4 * 3 =
     * 12px; if reading the metrics throws, the current corner radius is returned instead.
     */
    private fun convertHeightDpToPixel(dp: Float): Float {
        return try {
            val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
            dp * (metrics.densityDpi / 160F)
        } catch (e: Exception) {
            mRadius
        }
    }

    private fun drawView(canvas: Canvas) {
        mPaint.color = mColor
        // The bar is centred on measuredHeight / 2, e.g. height 40 and mRecHeight 12 give y 14 to
        // 26; the halving is integer division, so an odd height puts the bar half a pixel high.
        canvas.drawRoundRect(
            RectF(
                0F,
                (measuredHeight / 2).toFloat() - (mRecHeight / 2F),
                (measuredWidth).toFloat(),
                (measuredHeight / 2).toFloat() + (mRecHeight / 2F)
            ), mRadius, mRadius, mPaint
        )
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonRoundRectangleView)
            mColor = typedArray.getColor(R.styleable.CommonRoundRectangleView_roundRectColor, mColor)
            // The corner radius defaults to 1px.
            mRadius = typedArray.getDimension(R.styleable.CommonRoundRectangleView_roundRadius, 1F)
            typedArray.recycle()
        }
        with(mPaint) {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = mColor
        }
        // The view has not been measured yet during construction, so this starts at 0 and the bar
        // has no height until setDataValue sets one.
        mRecHeight = measuredHeight.toFloat()
    }

    /**
     * Each constructor in the chain calls initView after delegating, so it runs more than once; it
     * only reassigns fields, so the end state is the same.
     */
    constructor(context: Context) : this(context, null) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawView(canvas)
    }

    fun setColorView(colorRes: Int) {
        this.mColor = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    /**
     * colorRes is a color resource id, not a color int; h is in dp and converted here.
     */
    fun setDataValue(colorRes: Int, h: Float) {
        this.mColor = ContextCompat.getColor(context, colorRes)
        mRecHeight = convertHeightDpToPixel(h)
        invalidate()
    }

    companion object
}
