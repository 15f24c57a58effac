/*
 * Shows text cut to a line limit and ending in an ellipsis, with the truncation done by this view
 * instead of the framework's ellipsize. The untruncated text lives in fullText. Changes to text or
 * max lines, and size or padding changes when the limit is Int.MAX_VALUE, set isStale, and the
 * next onDraw runs resetText. resetText lays fullText out with a StaticLayout sized to the text
 * area, trims it, and sets the result under the programmaticChange guard. It notifies listeners
 * when isEllipsized flips.
 */
package com.sysafen.pdf.nomanland.reader.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.sysafen.pdf.nomanland.reader.R

import java.util.regex.Pattern

/**
 * TextView that supports ellipsizing last visible line when a max number of lines has been set.
 */
class CustomEllipsizeTextView : AppCompatTextView {
    private var mLineSpacingMultiplier = 1.0f
    private var lineAdditionalVerticalPadding = 0f
    private var endPunctuationPattern: Pattern? = null
    private val ellipsizeListeners = ArrayList<EllipsizeListener>()
    private var fullText: CharSequence? = null
    private var maxLines = 0
    /**
     * Returns true if the last visible line is ellipsized. Else, returns false
     * if the full text is completely visible.
     */
    var isEllipsized = false
        private set
    private var isStale = false
    /**
     * True only while resetText calls setText, so onTextChanged can tell the trimmed text from a
     * new full text.
     */
    private var programmaticChange = false

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Turns off the framework's own ellipsizing; the override below makes any later call do
        // nothing.
        super.setEllipsize(null)
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(R.attr.maxLines))
        // The line limit defaults to 2 when the maxLines attribute is absent.
        setMaxLines(typedArray.getInt(0, 2))
        typedArray.recycle()
        setEndPunctuationPattern(DEFAULT_END_PUNCTUATION)
    }

    interface EllipsizeListener {
        /**
         * This method is called when the ellipsize status of TextView has changed.
         *
         * @param ellipsized Ellipsized status: true means the last visible line is
         * ellipsized. Else, returns false.
         */
        fun ellipsizeStateChanged(ellipsized: Boolean)
    }

    /**
     * This method does nothing; ellipsizing is always applied at the end of the last
     * visible line of text.
     */
    override fun setEllipsize(where: TextUtils.TruncateAt) {
        // Ellipsizing has been disabled for this class.
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        // Stored so createWorkingLayout measures with the same spacing as the displayed text.
        lineAdditionalVerticalPadding = add
        mLineSpacingMultiplier = mult
        super.setLineSpacing(add, mult)
    }

    fun addEllipsizeListener(listener: EllipsizeListener) {
        ellipsizeListeners.add(listener)
    }

    fun removeEllipsizeListener(listener: EllipsizeListener) {
        ellipsizeListeners.remove(listener)
    }

    fun setEndPunctuationPattern(endPunctuationPattern: Pattern?) {
        this.endPunctuationPattern = endPunctuationPattern
    }

    @SuppressLint("Override")
    override fun getMaxLines(): Int {
        return maxLines
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        this.maxLines = maxLines
        // Makes the next onDraw truncate again against the new limit.
        isStale = true
    }

    fun ellipsizingLastFullyVisibleLine(): Boolean {
        // Int.MAX_VALUE means the limit is how many whole lines fit in the view's height, which is
        // why size and padding changes also mark the text stale.
        return maxLines == Int.MAX_VALUE
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        if (!programmaticChange) {
            // A user DID change the TextView - the full text should reflect that value.
            fullText = text
            isStale = true
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (ellipsizingLastFullyVisibleLine()) {
            isStale = true
        }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        if (ellipsizingLastFullyVisibleLine()) {
            isStale = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (isStale) {
            // Truncation runs before drawing, so the frame shows the trimmed text.
            resetText()
        }
        super.onDraw(canvas)
    }

    private fun getFullyVisibleLinesCount(): Int {
        var fullyVisibleLinesCount = -1
        // Laying out an empty string gives one line, whose bottom is the line height.
        val layout = createWorkingLayout("")
        val height = height - paddingTop - paddingBottom
        val lineHeight = layout.getLineBottom(0)
        // Integer division: an inner height of 80 with a line height of 24 gives 3, and a view
        // shorter than one line gives 0.
        fullyVisibleLinesCount = height / lineHeight
        return fullyVisibleLinesCount
    }

    private fun resetText() {
        val maxLines = linesCount
        var workingText = fullText
        var ellipsized = false
        val layout = createWorkingLayout(workingText)
        if (layout.lineCount > maxLines) {
            // Keeps exactly the characters of the first maxLines lines.
            workingText = fullText?.subSequence(0, layout.getLineEnd(maxLines - 1))
            // Shorten the text until it fits together with the ellipsis
            while (createWorkingLayout("$workingText$ELLIPSIS").lineCount > maxLines) {
                // Each pass drops three characters, since subSequence(0, length - 3) keeps the
                // rest, e.g. "abcdef" becomes "abc"; the loop stops once fewer than three remain.
                val endIndex = workingText.toString().lastIndex - 2
                if (endIndex < 0) {
                    break
                }
                workingText = workingText?.subSequence(0, endIndex)
            }

            // Replace trailing punctuation with the ellipsis
            if (workingText is Spannable) {
                // Copying into a SpannableStringBuilder keeps the spans while the tail is
                // replaced.
                val spannable = SpannableStringBuilder(workingText)
                val matcher = if (endPunctuationPattern == null) null else endPunctuationPattern!!.matcher(workingText)
                if (matcher != null) {
                    // With the default pattern, find always succeeds, at worst with an empty match
                    // at the end, so the ellipsis is always inserted.
                    if (matcher.find()) {
                        spannable.replace(matcher.start(), workingText.length, ELLIPSIS)
                    }
                }
                workingText = spannable
            } else {
                val matcher = if (endPunctuationPattern == null) null else endPunctuationPattern!!.matcher(workingText ?: "")
                if (matcher != null) {
                    // Strips the trailing punctuation run before the ellipsis is appended, e.g.
                    // "Read more, " becomes "Read more…".
                    workingText = matcher.replaceFirst("")
                }
                workingText = "$workingText$ELLIPSIS"
            }
            ellipsized = true
        }
        // Skips setText, and so onTextChanged, when the shown text is already right.
        if (workingText != text) {
            programmaticChange = true
            // finally resets the guard even if setText throws, so later user edits still update
            // fullText.
            try {
                setText(workingText)
            } finally {
                programmaticChange = false
            }
        }
        isStale = false
        // Listeners hear only real changes of the ellipsized state.
        if (ellipsized != isEllipsized) {
            isEllipsized = ellipsized
            for (listener in ellipsizeListeners) {
                listener.ellipsizeStateChanged(ellipsized)
            }
        }
    }

    private val linesCount: Int
        private get() {
            val lines: Int
            lines = if (ellipsizingLastFullyVisibleLine()) {
                val fullyVisibleLinesCount = getFullyVisibleLinesCount()
                if (fullyVisibleLinesCount == -1) 1 else fullyVisibleLinesCount
            } else {
                maxLines
            }
            return lines
        }

    private fun createWorkingLayout(workingText: CharSequence?): Layout {
        // Width is the inner width minus another half of the right padding, e.g. width 300 with
        // 16px side padding gives 300 - 16 - 16 - 8 = 260, so text is measured narrower than it is
        // drawn.
        return StaticLayout(
            workingText, paint,
            width - paddingLeft - paddingRight - ( /*right padding for width*/paddingRight  / 2 ),
            Layout.Alignment.ALIGN_NORMAL, mLineSpacingMultiplier, lineAdditionalVerticalPadding,  /*include padding*/false
        )
    }

    companion object {
        private const val ELLIPSIS = "\u2026"
        /**
         * Matches the run of dots, commas, ellipses, semicolons, colons and whitespace at the very
         * end of the text, possibly empty.
         */
        private val DEFAULT_END_PUNCTUATION = Pattern.compile("[.,\u2026;:\\s]*\$", Pattern.DOTALL)
    }
}
