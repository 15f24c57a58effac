/*
 * Draws a square view made of a round-capped ring around a filled inner circle, used as a
 * selectable color swatch. The ring's sweep follows mProgress out of maxProgressBar, and
 * setSelectedMode switches it between a full circle and no arc, while setColor changes the fill.
 * Defaults come from the init block, and XML attributes can then override the fill and the
 * selected state. The stroke width is worked out on the first draw, once the size is known.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.top

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.sysafen.pdf.nomanland.reader.R

class CommonCircleProgress : View {
    private var mProgress = 0f
    private var mCircleColor: Int
    private var mCircleBackgroundColor: Int
    private var mStrokeWidth: Int
    private var isFromRightToLeft = true
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mPaintBackground = Paint()
    private val mPaintCircle = Paint()
    private var maxProgressBar = 100f
    var mIsSelectedMode = false

    //constructors
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs)
    }

    private fun drawCircle(canvas: Canvas) {

        // mStrokeWidth starts at -1 and is fixed on the first draw to a sixteenth of the smaller
        // side, so a 64 px view gets a 4 px stroke; later size changes keep that width.
        if (mStrokeWidth < 0) {
            mStrokeWidth = Math.min(width, height) / ARC_WIDTH
        }

        // Draw the background
        val arcRect = RectF(
            mStrokeWidth / 2f,
            mStrokeWidth / 2f,
            width - mStrokeWidth / 2f,
            height - mStrokeWidth / 2f
        )
        mPaintCircle.color = mCircleColor
        mPaintCircle.isAntiAlias = true
        mPaintCircle.style = Paint.Style.FILL


        mPaint.strokeWidth = mStrokeWidth.toFloat()
        mPaint.color = mCircleBackgroundColor
        mPaint.isAntiAlias = true
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.style = Paint.Style.STROKE

        // Progress above 100 is clamped and stored, so the clockwise sweep never exceeds 360
        // degrees.
        if (mProgress > MAX_PERCENT) mProgress = MAX_PERCENT

        // The arc starts at 270 degrees, the top of the view. Progress 100 gives a clockwise sweep
        // of 100/100*360 = 360, a full ring, while 0 gives a zero sweep.
        if (isFromRightToLeft) {
            canvas.drawArc(
                arcRect,
                START_ANGLE_VALUE.toFloat(),
                mProgress / maxProgressBar * MAX_SWEEP_ANGLE_VALUE,
                false,
                mPaint
            )
        } else {
            // This branch draws the remaining share counterclockwise, so progress 25 sweeps -(360
            // - 90) = -270 degrees.
            canvas.drawArc(
                arcRect,
                START_ANGLE_VALUE.toFloat(),
                -(MAX_SWEEP_ANGLE_VALUE - (mProgress / maxProgressBar * MAX_SWEEP_ANGLE_VALUE)),
                false,
                mPaint
            )
        }
        // The fill radius leaves two stroke widths inside the view's half-size, so a 64 px view
        // with a 4 px stroke gets a radius of 32 - 8 = 24.
        canvas.drawCircle(
            width / 2f,
            height / 2f,
            Math.min(
                width / 2f - mStrokeWidth * 2,
                height / 2f - mStrokeWidth * 2
            ),
            mPaintCircle
        )
    }
    private fun initViews(context: Context, attrs: AttributeSet?) {
        try {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.BaseItemBottomEditCircle)
            val circleColor = typedArray.getColor(
                0, -1
            )
            // -1 is treated as the absent-attribute marker, so the init-block color stays unless
            // the XML supplies one.
            if (circleColor != -1) {
                mCircleColor = circleColor
            }
            mIsSelectedMode = typedArray.getBoolean(
                1, false)
            mProgress = if(mIsSelectedMode){
                MAX_PERCENT
            }
            else{
                0f
            }
            typedArray.recycle()
        } catch (e: Exception) {
        }
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCircle(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val min = Math.min(measuredWidth, measuredHeight)
        // Equal sides keep the arc and the fill circular rather than oval.
        setMeasuredDimension(min, min)
    }

    fun setColor(@ColorRes color: Int) {
        mCircleColor = ContextCompat.getColor(context, color)
        invalidate()
    }

    fun setSelectedMode(isSelectedMode: Boolean){
        mIsSelectedMode = isSelectedMode
        mProgress = if(isSelectedMode){
            MAX_PERCENT
        }
        else{
            0f
        }
        invalidate()
    }


    companion object {

        /** Constants */
        private const val ARC_WIDTH = 16

        private const val MAX_SWEEP_ANGLE_VALUE = 360

        private const val START_ANGLE_VALUE = 270

        const val MAX_PERCENT = 100f


    }

    /**
     * This block runs before any constructor body, so initViews sees these defaults and can
     * override them.
     */
    init {
        mCircleColor = ContextCompat.getColor(context, R.color.color_text_red)
        mCircleBackgroundColor = ContextCompat.getColor(context, R.color.color_blue_circle)
        mStrokeWidth = -1
    }
}
