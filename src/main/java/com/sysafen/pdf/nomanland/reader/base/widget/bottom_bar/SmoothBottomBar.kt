/*
 * Builds one equal-width TextView per menu item and restyles them all in refresh whenever the
 * active index or a style setter changes. Icons and titles come from setItemMenuRes, active icons
 * from setItemMenuResSelected, matched by position. onDraw paints the indicator behind the active
 * child and a thin line along the top; the children are drawn over both. Taps go through
 * setActiveItem with notify set, so the listener hears them, while calls from code may stay
 * silent.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.bottom_bar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

/**
 * The home screen's bottom bar: one item per entry of a menu resource, the active one drawn with
 * the selected menu's icon, the active tint and an indicator behind it.
 */
class SmoothBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class LabelMode { ALWAYS_SHOW, SHOW_ON_ACTIVE }

    private var itemIcons = emptyList<Drawable?>()
    private var itemIconsSelected = emptyList<Drawable?>()
    private var itemTitles = emptyList<CharSequence>()
    private var labelMode = LabelMode.ALWAYS_SHOW
    private var itemTextColor = 0xFF000000.toInt()
    private var itemIconTint = 0xFF888888.toInt()
    private var itemIconTintActive = 0xFF000000.toInt()
    /**
     * Zero keeps the TextView's own text size.
     */
    private var itemTextSize = 0f
    /**
     * Zero means each icon uses its intrinsic width.
     */
    private var itemIconSize = 0f
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint()
    private var onItemSelected: ((Int) -> Unit)? = null

    /**
     * Kept across rebuilds; an index past the last child marks no item active and draws no
     * indicator.
     */
    var itemActiveIndex = 0
        private set

    init {
        orientation = HORIZONTAL
        // A ViewGroup skips onDraw by default; without this the indicator and top line never
        // appear.
        setWillNotDraw(false)
        // Colour 0 is transparent, so neither the indicator nor the line shows until its setter is
        // called.
        indicatorPaint.color = 0
        linePaint.color = 0
    }

    fun setItemMenuRes(menuRes: Int) {
        val menu = readMenu(menuRes)
        // A missing title becomes an empty string so titles stay aligned with positions.
        itemTitles = (0 until menu.size()).map { menu.getItem(it).title ?: "" }
        itemIcons = (0 until menu.size()).map { menu.getItem(it).icon }
        rebuild()
    }

    fun setItemMenuResSelected(menuRes: Int) {
        val menu = readMenu(menuRes)
        // Only icons are read from this menu; the titles and the item count come from
        // setItemMenuRes.
        itemIconsSelected = (0 until menu.size()).map { menu.getItem(it).icon }
        rebuild()
    }

    private fun readMenu(menuRes: Int): Menu {
        // The PopupMenu only supplies a Menu to inflate into; it is never shown.
        val menu = PopupMenu(context, this).menu
        MenuInflater(context).inflate(menuRes, menu)
        return menu
    }

    /**
     * Style setters reapply to the existing items at once; the two paint colours only need a
     * redraw.
     */
    fun setItemLabelMode(mode: LabelMode) { labelMode = mode; refresh() }
    fun setItemTextColor(color: Int) { itemTextColor = color; refresh() }
    fun setItemIconTint(color: Int) { itemIconTint = color; refresh() }
    fun setItemIconTintActive(color: Int) { itemIconTintActive = color; refresh() }
    fun setItemTextSize(size: Float) { itemTextSize = size; refresh() }
    fun setItemIconSize(size: Float) { itemIconSize = size; refresh() }
    fun setBarIndicatorColor(color: Int) { indicatorPaint.color = color; invalidate() }
    fun setLineTopColor(color: Int) { linePaint.color = color; invalidate() }
    fun setOnItemSelected(listener: (Int) -> Unit) { onItemSelected = listener }

    /** Marks [index] active; [notify] also tells the listener, as a tap does. */
    fun setActiveItem(index: Int, notify: Boolean) {
        // Out-of-range indices are ignored, including every index before a menu is set.
        if (index !in itemTitles.indices) return
        itemActiveIndex = index
        refresh()
        if (notify) onItemSelected?.invoke(index)
    }

    private fun rebuild() {
        removeAllViews()
        // Zero width with weight 1 shares the bar equally among the items.
        itemTitles.forEachIndexed { index, title ->
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                // A tap notifies the listener even when the item was already active.
                setOnClickListener { setActiveItem(index, true) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        refresh()
    }

    private fun refresh() {
        for (index in 0 until childCount) {
            val item = getChildAt(index) as TextView
            val active = index == itemActiveIndex
            // The active item prefers its selected icon and falls back to the normal one: with
            // index 1 active and no selected menu, itemIcons[1] is shown.
            val icon = (if (active) itemIconsSelected.getOrNull(index) else null) ?: itemIcons.getOrNull(index)
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables from the same resource.
            icon?.mutate()?.let {
                it.setTint(if (active) itemIconTintActive else itemIconTint)
                // Icons are square, sized from itemIconSize or else the intrinsic width.
                val size = if (itemIconSize > 0) itemIconSize.toInt() else it.intrinsicWidth
                it.setBounds(0, 0, size, size)
            }
            item.setCompoundDrawables(null, icon, null, null)
            // Inactive labels take the icon tint, not the text colour.
            item.setTextColor(if (active) itemTextColor else itemIconTint)
            // Size is in pixels.
            if (itemTextSize > 0) item.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
            // With SHOW_ON_ACTIVE only the active item keeps its label.
            item.text = if (labelMode == LabelMode.ALWAYS_SHOW || active) itemTitles[index] else ""
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Children are drawn after onDraw, so both rectangles sit behind the items.
        getChildAt(itemActiveIndex)?.let {
            canvas.drawRect(it.left.toFloat(), 0f, it.right.toFloat(), height.toFloat(), indicatorPaint)
        }
        // The top line is one dp tall: 3 px at density 3.
        canvas.drawRect(0f, 0f, width.toFloat(), 1f * resources.displayMetrics.density, linePaint)
        super.onDraw(canvas)
    }
}
