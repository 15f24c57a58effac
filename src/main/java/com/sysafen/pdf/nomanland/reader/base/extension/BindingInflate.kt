/*
 * Inflates a data-binding layout against this ViewGroup's layout params without attaching it, so
 * the caller adds the root; T is inferred at the call site.
 */
package com.sysafen.pdf.nomanland.reader.base.extension

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

fun <T : ViewDataBinding> ViewGroup.bindingInflate(@LayoutRes layoutRes: Int): T {
    return DataBindingUtil.inflate(
        LayoutInflater.from(context), layoutRes, this, false
    )
}
