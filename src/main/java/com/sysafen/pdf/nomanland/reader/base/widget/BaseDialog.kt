/*
 * Each subclass supplies its binding and view setup, gets a string lookup that tolerates a missing
 * context, and can be shown or closed without a fragment transaction of its own.
 */
package com.sysafen.pdf.nomanland.reader.base.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Dialog whose content is the binding that initBinding makes; initView fills it once the view
 * exists.
 */
abstract class BaseDialog<VDB : ViewDataBinding> : DialogFragment() {
    /**
     * Null until onCreateView runs.
     */
    var mBinding: VDB? = null

    abstract fun initBinding(): VDB

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = initBinding()
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Gives an empty string when the dialog has no context, as before attach or after detach.
     */
    fun getStringRes(id: Int): String = context?.getString(id) ?: ""

    fun closeDialog() {
        // Dismisses even after the state was saved, where plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    open fun show(manager: FragmentManager?) {
        // A null manager shows nothing; the tag is the subclass's simple name.
        manager?.let { show(it, javaClass.simpleName) }
    }
}
