/*
 * Keeps checkedRadioButtonId in step with RadioButtons nested at any depth. Each added child's
 * buttons share one listener, and a check from a button or from code unchecks the rest and then
 * tells the group listener. The updating flag stops check from re-entering itself while it toggles
 * buttons.
 */
package com.sysafen.pdf.nomanland.reader.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A RadioGroup laid out as a ConstraintLayout: of the RadioButtons inside it (at any depth) one is
 * checked at a time.
 */
class ConstraintRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(group: ConstraintRadioGroup, checkedId: Int)
    }

    var checkedRadioButtonId = View.NO_ID
        private set
    private var listener: OnCheckedChangeListener? = null
    private var updating = false
    private val childListener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
        if (isChecked && !updating) check(button.id)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    fun check(id: Int) {
        // Checking the current id again does nothing and sends no callback.
        if (id == checkedRadioButtonId) return
        checkedRadioButtonId = id
        updating = true
        // Any button with a different id is unchecked; an id that matches no button unchecks them
        // all.
        radioButtons(this).forEach { it.isChecked = it.id == id }
        updating = false
        listener?.onCheckedChanged(this, id)
    }

    override fun onViewAdded(view: View?) {
        super.onViewAdded(view)
        // Only buttons inside the view at the moment it is added are wired; buttons added later
        // inside a nested group are not.
        view?.let { radioButtons(it).forEach { button -> button.setOnCheckedChangeListener(childListener) } }
    }

    /**
     * Depth-first walk that collects every RadioButton, including the view itself.
     */
    private fun radioButtons(view: View): List<RadioButton> = when (view) {
        is RadioButton -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { radioButtons(view.getChildAt(it)) }
        else -> emptyList()
    }
}
