/*
 * Builds a bottom editing bar: a row of main actions plus three option rows for highlight colour,
 * line colour and line width. A click on a main action updates the selection flags in mDataList
 * and reports the action and a state flag to mCallback. It then shows or hides the option rows for
 * the first selected action and rebinds the list. Each option row clicks to a single selected
 * entry in its own list, rebinds that row and reports the entry type and position to mCallbackTop.
 * The main row stays empty until setupBotSheetData is called, and both callbacks are read at click
 * time, so they can be set after construction.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.sysafen.pdf.nomanland.reader.base.extension.gone
import com.sysafen.pdf.nomanland.reader.base.extension.visible

import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.ItemClickListener
import com.sysafen.pdf.nomanland.reader.base.SimpleClickListener
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditDto
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTopDto
import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTypeDto
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.top.BottomTopEditItemAdapter
import com.sysafen.pdf.nomanland.reader.databinding.LayoutBottomEditorBinding

class BaseBottomEdit : ConstraintLayout {

    /**
     * Set once in initViews; every later view access goes through safe calls, so a missing view in
     * the layout is skipped rather than failing.
     */
    var mBinding: LayoutBottomEditorBinding? = null

    private var mAdapter: BottomEditItemAdapter? = null
    private var mHighlightColorAdapter: BottomTopEditItemAdapter? = null
    private var mLineColorAdapter: BottomTopEditItemAdapter? = null
    private var mLineAdapter: BottomTopEditItemAdapter? = null
    /**
     * Null callbacks are allowed: clicks still change selection and visibility here but report
     * nothing outward.
     */
    var mCallback: BottomItemClickListener? = null
    var mCallbackTop: BottomTopItemClickListener? = null

    /**
     * setupBotSheetData replaces this reference without copying it, so the click handler's changes
     * to isSelected land on the caller's objects.
     */
    private var mDataList = arrayListOf<BottomListEditDto>()

    private var mDataListTop = arrayListOf<BottomListEditTopDto>()

    /**
     * Public and changed in place by the option-row click handlers, so outside readers see the
     * current selection flags.
     */
    val listColor: ArrayList<BottomListEditTopDto> = arrayListOf<BottomListEditTopDto>()
    val listLine: ArrayList<BottomListEditTopDto> = arrayListOf<BottomListEditTopDto>()
    /**
     * Holds separate objects copied from listColor, so picking a line colour never changes the
     * highlight colour selection, and the reverse.
     */
    private val listLineColor: ArrayList<BottomListEditTopDto> = arrayListOf<BottomListEditTopDto>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors delegate here, so initViews runs once per instance whichever
     * constructor the inflater uses.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated layout becomes this view's child and the binding
        // points at those children.
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.layout_bottom_editor,
            this,
            true
        )

        listColor.clear()
        listLine.clear()
        // Red is the only colour that starts selected. The line-colour row gets its own copy of
        // these entries.
        listColor.add(
            BottomListEditTopDto(
                R.color.color_brush_red,
                BottomListEditTypeDto.COLOR,
                true
            )
        )
        listColor.add(
            BottomListEditTopDto(
                R.color.color_brush_yellow,
                BottomListEditTypeDto.COLOR,
                false
            )
        )
        listColor.add(
            BottomListEditTopDto(
                R.color.color_brush_blue,
                BottomListEditTypeDto.COLOR,
                false
            )
        )
        listColor.add(
            BottomListEditTopDto(
                R.color.color_brush_orange,
                BottomListEditTypeDto.COLOR,
                false
            )
        )
        listColor.add(
            BottomListEditTopDto(
                R.color.color_brush_green,
                BottomListEditTypeDto.COLOR,
                false
            )
        )
        listColor.add(
            BottomListEditTopDto(
                R.color.color_brush_purple,
                BottomListEditTypeDto.COLOR,
                false
            )
        )
        listColor.add(
            BottomListEditTopDto(
                R.color.color_brush_blue2,
                BottomListEditTypeDto.COLOR,
                false
            )
        )
        listColor.add(
            BottomListEditTopDto(
                R.color.color_brush_black,
                BottomListEditTypeDto.COLOR,
                false
            )
        )

        // Line entries carry color 0 because the width row matches clicks by value, not by colour;
        // 2f is the width that starts selected.
        listLine.add(0.5f.let {
            BottomListEditTopDto(
                color = 0,
                type = BottomListEditTypeDto.LINE,
                isSelected = false,
                value = it
            )
        })
        listLine.add(1f.let {
            BottomListEditTopDto(
                color = 0,
                type = BottomListEditTypeDto.LINE,
                isSelected = false,
                value = it
            )
        })
        listLine.add(1.5f.let {
            BottomListEditTopDto(
                color = 0,
                type = BottomListEditTypeDto.LINE,
                isSelected = false,
                value = it
            )
        })
        listLine.add(2f.let {
            BottomListEditTopDto(
                color = 0,
                type = BottomListEditTypeDto.LINE,
                isSelected = true,
                value = it
            )
        })
        listLine.add(3f.let {
            BottomListEditTopDto(
                color = 0,
                type = BottomListEditTypeDto.LINE,
                isSelected = false,
                value = it
            )
        })
        listLine.add(4f.let {
            BottomListEditTopDto(
                color = 0,
                type = BottomListEditTypeDto.LINE,
                isSelected = false,
                value = it
            )
        })
        listLine.add(5f.let {
            BottomListEditTopDto(
                color = 0,
                type = BottomListEditTypeDto.LINE,
                isSelected = false,
                value = it
            )
        })
        listLine.add(7f.let {
            BottomListEditTopDto(
                color = 0,
                type = BottomListEditTypeDto.LINE,
                isSelected = false,
                value = it
            )
        })
        listLine.add(10f.let {
            BottomListEditTopDto(
                color = 0,
                type = BottomListEditTypeDto.LINE,
                isSelected = false,
                value = it
            )
        })

        // Starts with no items; setupBotSheetData supplies the actions later.
        mAdapter = BottomEditItemAdapter(listData = arrayListOf(), callback = object :
            SimpleClickListener<BottomListEditDto> {
            override fun onClick(list: BottomListEditDto?, position: Int) {
                if (list == null) return
                // Starts from the clicked item's current flag; whichever branch runs below may
                // overwrite it before it is reported.
                var isSelected = list.isSelected
                // COMMENT flips only its own flag and leaves the other actions alone, so a comment
                // can stay on while another action is selected.
                if (list.typeAction == BottomListEditTypeDto.COMMENT) {
                    isSelected = !list.isSelected
                    list.isSelected = !list.isSelected
                } else if (list.typeAction == BottomListEditTypeDto.DELETE ||
                    list.typeAction == BottomListEditTypeDto.HIGHLIGHT
                ) {
                    // Only the clicked action stays selected
                    for (item in mDataList) {
                        // Items are matched by title, so two actions with the same title would
                        // both end up selected.
                        if (item.title == list.title) {
                            item.isSelected = true;
                            isSelected = true
                        } else {
                            item.isSelected = false;
                        }
                    }
                } else {
                    // Clear any selected action, toggle the clicked one
                    for (item in mDataList) {
                        // Every selected item is cleared, and an unselected item whose title
                        // matches is flipped on. Example: with Brush selected, clicking Color
                        // clears Brush, sets Color to true and reports true.
                        if (item.isSelected) {
                            item.isSelected = false
                            continue
                        }
                        if (item.title == list.title) {
                            item.isSelected = !item.isSelected
                            isSelected = item.isSelected
                            continue
                        }
                    }
                }


                // Called before the option rows change and before the list is rebound, with the
                // flag worked out above.
                mCallback?.onClick(list.typeAction, isSelected)

                // find returns the first selected item in list order, so if a comment is on
                // together with another action, whichever comes first decides which rows show.
                var mItem = mDataList.find {
                    it.isSelected
                }

                // Show the option rows that belong to the selected action
                if (mItem != null) {
                    if (mItem.isSelected) {
                        when (mItem.typeAction) {
                            BottomListEditTypeDto.COMMENT -> {
                                mBinding?.baseDocumentBottomListTopAction?.gone()
                                mBinding?.rvLineHeightPdf?.gone()
                                mBinding?.rvLineColorPdf?.gone()
                            }

                            BottomListEditTypeDto.HIGHLIGHT -> {
                                mBinding?.baseDocumentBottomListTopAction?.visible()
                                mBinding?.rvLineHeightPdf?.gone()
                                mBinding?.rvLineColorPdf?.gone()
                            }

                            BottomListEditTypeDto.DELETE -> {
                                mBinding?.baseDocumentBottomListTopAction?.gone()
                                mBinding?.rvLineHeightPdf?.gone()
                                mBinding?.rvLineColorPdf?.gone()
                            }

                            BottomListEditTypeDto.BRUSH -> {
                                mBinding?.baseDocumentBottomListTopAction?.gone()
                                mBinding?.rvLineHeightPdf?.visible()
                                mBinding?.rvLineColorPdf?.visible()
                            }

                            // Leaves the highlight row as it is, unlike the other branches.
                            BottomListEditTypeDto.COLOR -> {
                                mBinding?.rvLineHeightPdf?.visible()
                                mBinding?.rvLineColorPdf?.visible()
                            }

                            BottomListEditTypeDto.LINE -> {}
                        }
                    } else {
                        mBinding?.baseDocumentBottomListTopAction?.gone()
                        mBinding?.baseDocumentSelectedContainer?.gone()
                        mBinding?.rvLineHeightPdf?.gone()
                        mBinding?.rvLineColorPdf?.gone()
                    }
                } else {
                    // Nothing selected: every option row and the selected container are hidden.
                    mBinding?.baseDocumentBottomListTopAction?.gone()
                    mBinding?.baseDocumentSelectedContainer?.gone()
                    mBinding?.rvLineHeightPdf?.gone()
                    mBinding?.rvLineColorPdf?.gone()
                }
                // Rebinds the same list so the adapter draws the new flags.
                setupBotSheetData(mDataList)
            }

        })
        mBinding?.baseDocumentBottomListAction?.adapter = mAdapter

        mHighlightColorAdapter = BottomTopEditItemAdapter(
            arrayListOf(),
            object : ItemClickListener<BottomListEditTopDto> {
                override fun onClick(list: BottomListEditTopDto?, position: Int) {
                    if (list == null) return

                    // Clears every flag, then sets the entries whose colour resource id equals the
                    // clicked one, so there is normally one selection.
                    listColor.forEach {
                        it.isSelected = false
                        if (it.color == list.color) {
                            it.isSelected = true
                        }
                    }

                    // The line-colour row keeps its own list, so only the highlight adapter is
                    // refreshed here.
                    updateDataTop(listColor)
                    // The flag sent is always true; the position is the row position passed in by
                    // the adapter.
                    mCallbackTop?.onClick(list.type, true, position)
                }

                override fun onFavoriteClick(item: BottomListEditTopDto?, position: Int) {
                }

                override fun onMoreOptionClick(item: BottomListEditTopDto?, position: Int) {
                }

            })
        // The row starts hidden and is shown only when a HIGHLIGHT action becomes the first
        // selected item.
        mBinding?.baseDocumentBottomListTopAction?.adapter = mHighlightColorAdapter
        mHighlightColorAdapter?.updateData(listColor)
        mBinding?.baseDocumentBottomListTopAction?.gone()



        // Must run after listColor is filled; the copies keep red as the starting selection.
        listColor.mapTo(listLineColor) {
            BottomListEditTopDto(
                color = it.color,
                type = it.type,
                isSelected = it.isSelected,
                value = it.value
            )
        }
        mLineColorAdapter = BottomTopEditItemAdapter(
            arrayListOf(),
            object : ItemClickListener<BottomListEditTopDto> {
                override fun onClick(list: BottomListEditTopDto?, position: Int) {
                    if (list == null) return

                    // This changes only the line-colour row's own flags and refreshes its adapter.
                    listLineColor.forEach {
                        it.isSelected = false
                        if (it.color == list.color) {
                            it.isSelected = true
                        }
                    }

                    // Refreshes only the line-colour row; the highlight row keeps its own
                    // selection.
                    updateLineColor(listLineColor)
                    mCallbackTop?.onClick(list.type, true, position)
                }

                override fun onFavoriteClick(item: BottomListEditTopDto?, position: Int) {
                }

                override fun onMoreOptionClick(item: BottomListEditTopDto?, position: Int) {
                }

            })
        mBinding?.rvLineColorPdf?.adapter = mLineColorAdapter
        mLineColorAdapter?.updateData(listLineColor)
        mBinding?.rvLineColorPdf?.gone()


        mLineAdapter = BottomTopEditItemAdapter(
            arrayListOf(),
            object : ItemClickListener<BottomListEditTopDto> {
                override fun onClick(list: BottomListEditTopDto?, position: Int) {
                    if (list == null) return

                    // Width entries are matched by exact float equality of value, so each of the
                    // widths above selects only itself.
                    listLine.forEach {
                        it.isSelected = false
                        if (it.value == list.value) {
                            it.isSelected = true
                        }
                    }

                    updateLineData(listLine)
                    mCallbackTop?.onClick(list.type, true, position)
                }

                override fun onFavoriteClick(item: BottomListEditTopDto?, position: Int) {
                }

                override fun onMoreOptionClick(item: BottomListEditTopDto?, position: Int) {
                }

            })
        mBinding?.rvLineHeightPdf?.adapter = mLineAdapter
        // The width row starts hidden; a BRUSH or COLOR selection or showLineWidthOption makes it
        // visible.
        mLineAdapter?.updateData(listLine)
        mBinding?.rvLineHeightPdf?.gone()
    }

    /**
     * Stores the reference only; unlike updateDataTop it does not refresh the highlight adapter.
     */
    fun setUpDataTop(list: ArrayList<BottomListEditTopDto>) {
        mDataListTop = list
    }

    /**
     * Called after every main-row click, with mDataList itself, to redraw the flags.
     */
    fun setupBotSheetData(list: ArrayList<BottomListEditDto>) {
        mDataList = list
        mAdapter?.updateData(list)
    }

    /**
     * Shows the line-colour row; the next main-row click can hide it again, depending on the
     * selected action.
     */
    fun showColorOption() {
        mBinding?.rvLineColorPdf?.visible()

    }

    /**
     * Same as showColorOption, but for the width row.
     */
    fun showLineWidthOption() {
        mBinding?.rvLineHeightPdf?.visible()
    }

    /**
     * The highlight click handler always passes listColor here, so a different list passed by a
     * caller is replaced on the next highlight click.
     */
    fun updateDataTop(list: ArrayList<BottomListEditTopDto>): Unit {
        mDataListTop = list
        mHighlightColorAdapter?.updateData(list)
    }

    /**
     * Rebinds only; the line-colour click handler still edits listLineColor, whatever list is
     * shown.
     */
    fun updateLineColor(data: ArrayList<BottomListEditTopDto>) {
        mLineColorAdapter?.updateData(data)
    }

    /**
     * Rebinds only; width clicks still change the flags in listLine and pass that list back here.
     */
    fun updateLineData(data: ArrayList<BottomListEditTopDto>) {
        mLineAdapter?.updateData(data)
    }
}
