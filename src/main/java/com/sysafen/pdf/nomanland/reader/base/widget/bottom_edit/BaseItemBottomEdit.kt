/*
 * Builds one bottom-editor entry, an icon and a description, that can show either a normal look or
 * a selected look. The looks come from XML attributes during construction, or from setData at run
 * time. They are held in the m-prefixed fields, where -1 means unset. The init path and
 * setSelectedMode both read those fields to choose the icon and text color. Callers of setData
 * should call setSelectedMode afterwards, because setData stores the selected look without drawing
 * it.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.databinding.ItemBottomEditorBinding

class BaseItemBottomEdit @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Binding for the inflated item_bottom_editor child. It is assigned during init, so the safe
     * calls below normally find it present.
     */
    var mBinding: ItemBottomEditorBinding? = null

    var mIsSelectedMode = false
    /**
     * Icon fields hold drawable resource ids and color fields hold resolved ARGB ints. A value of
     * -1 in any of them means not set, and the matching view update is skipped.
     */
    var mIconNormal : Int = -1
    var mColorNormal : Int = -1
    var mIconSelected : Int = -1
    var mColorSelected : Int = -1
    var mColorTintSelected : Int = -1

    init {
        initViews(context, attrs)
    }
    private fun initViews(context: Context, attrs: AttributeSet?) {
        val layout = R.layout.item_bottom_editor
        // The layout is inflated with attachToRoot false and then added by hand, so its root
        // becomes a single child of this ConstraintLayout.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(layout, this, false)
        addView(view)
        mBinding = ItemBottomEditorBinding.bind(view)
        // An exception while reading attributes is caught here, and the fields keep whatever
        // values were set before it.
        try {
            // Indices into R.styleable.BaseItemBottomEdit
            context.obtainStyledAttributes(attrs, R.styleable.BaseItemBottomEdit).run {
                // A missing attribute returns the -1 default, and the field keeps its previous
                // value.
                mIsSelectedMode = getBoolean(R.styleable.BaseItemBottomEdit_bieIsSelectedMode, false)
                getResourceId(R.styleable.BaseItemBottomEdit_bieIconNormal, -1).let {
                    if (it != -1) {
                        mIconNormal = it
                    }
                }
                getResourceId(R.styleable.BaseItemBottomEdit_bieIconSelected, -1).let {
                    if (it != -1) {
                        mIconSelected = it
                    }
                }
                getColor(R.styleable.BaseItemBottomEdit_bieColorTintSelected, -1).let {
                    if (it != -1) {
                        mColorTintSelected = it
                    }
                }

                // A dedicated selected icon wins. Otherwise, if a tint and a normal icon are both
                // set, the normal icon is shown tinted. With neither, the icon keeps what the
                // layout declared.
                if (mIsSelectedMode) {
                    if (mIconSelected != -1) {
                        mBinding?.itemBottomEditIcon?.setImageResource(mIconSelected)
                    } else if (mColorTintSelected != -1) {
                        if (mIconNormal != -1) {
                            mBinding?.itemBottomEditIcon?.let { btnEntrance ->
                                ContextCompat.getDrawable(context, mIconNormal)?.let {drawable ->
                                    DrawableCompat.setTint(drawable, mColorTintSelected)
                                    btnEntrance.setImageDrawable(drawable)
                                }
                            }
                        }
                    }
                } else {
                    if (mIconNormal != -1) {
                        mBinding?.itemBottomEditIcon?.setImageResource(mIconNormal)
                    }
                }
                // A null or blank description leaves the layout's own text in place.
                getString(R.styleable.BaseItemBottomEdit_bieDescription).let { strTitle ->
                    if (!strTitle.isNullOrBlank()) {
                        mBinding?.itemBottomEditDes?.text = strTitle
                    }
                }
                getColor(R.styleable.BaseItemBottomEdit_bieTextColorNormal, -1).let {
                    if (it != -1) {
                        mColorNormal = it
                    }
                }
                getColor(R.styleable.BaseItemBottomEdit_bieTextColorSelected, -1).let {
                    if (it != -1) {
                        mColorSelected = it
                    }
                }
                // The text color follows the mode as well, but it has no fallback. In selected
                // mode with no selected color, the layout's default color stays.
                if (mIsSelectedMode) {
                    if (mColorSelected != -1) {
                        mBinding?.itemBottomEditDes?.setTextColor(mColorSelected)
                    }
                } else {
                    if (mColorNormal != -1) {
                        mBinding?.itemBottomEditDes?.setTextColor(mColorNormal)
                    }
                }
                // Returns the TypedArray to the framework once all attributes have been read.
                recycle()
            }
        } catch (e: Exception) {
        }
    }
    /**
     * normalColorId and selectedColorId are color resource ids resolved through
     * ContextCompat.getColor, while colorTint is stored as a raw color int and selectedIcon as a
     * drawable id. A normalIcon or normalColorId of -1 keeps the previous icon or color. The three
     * selected values are always overwritten, so passing -1 clears them.
     */
    fun setData(title: String, normalIcon: Int, normalColorId : Int,
                selectedIcon : Int = -1, selectedColorId : Int = -1,
                colorTint : Int = -1) {
        mBinding?.itemBottomEditDes?.text = title
        if (normalIcon != -1) {
            mIconNormal = normalIcon
            mBinding?.itemBottomEditIcon?.setImageResource(normalIcon)
        }
        if (normalColorId != -1) {
            mColorNormal = ContextCompat.getColor(context, normalColorId)
            mBinding?.itemBottomEditDes?.setTextColor(mColorNormal)
        }
        mIconSelected = selectedIcon
        mColorSelected = if (selectedColorId != -1) ContextCompat.getColor(context, selectedColorId) else -1
        mColorTintSelected = colorTint
    }

    /**
     * Example: with mIconSelected -1, a red mColorTintSelected and mIconNormal set, selecting
     * shows the normal icon tinted red. Deselecting reloads the normal icon from its resource,
     * which replaces any tinted drawable.
     */
    fun setSelectedMode(selected : Boolean) {
        mIsSelectedMode = selected
        if (mIsSelectedMode) {
            if (mIconSelected != -1) {
                mBinding?.itemBottomEditIcon?.setImageResource(mIconSelected)
            } else if (mColorTintSelected != -1) {
                if (mIconNormal != -1) {
                    mBinding?.itemBottomEditIcon?.let { btnEntrance ->
                        ContextCompat.getDrawable(context, mIconNormal)?.let {drawable ->
                            DrawableCompat.setTint(drawable, mColorTintSelected)
                            btnEntrance.setImageDrawable(drawable)
                        }
                    }
                }
            }
            if (mColorSelected != -1) {
                mBinding?.itemBottomEditDes?.setTextColor(mColorSelected)
            }
        } else {
            if (mIconNormal != -1) {
                mBinding?.itemBottomEditIcon?.setImageResource(mIconNormal)
            }
            if (mColorNormal != -1) {
                mBinding?.itemBottomEditDes?.setTextColor(mColorNormal)
            }
        }
    }

}
