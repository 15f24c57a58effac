/*
 * Handles the outcome of a file operation on one FileDocDto, with classId choosing the step. Id 0
 * receives an AsyncTaskResultKotlin from a share preparation. It opens ShareFileFragment for the
 * file's path when a Uri came back, and shows an error otherwise. Any other id starts deleting the
 * file and routes the view model's result to HomeFragmentValueHandler id 7.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.net.Uri
import android.os.Bundle
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.AsyncTaskResultKotlin
import com.sysafen.pdf.nomanland.reader.view.custom_share.ShareFileFragment
import kotlin.jvm.functions.Function1

class HomeFragmentFileCallback(
    private val fragment: HomeFragment,
    private val dto: FileDocDto,
    private val classId: Int
) : Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        when (classId) {
            0 -> {
                val dto = dto
                fragment.hideLoading()
                // The payload must be a Pair whose second element is a Uri; only its presence is
                // checked, and the Uri itself is not passed on.
                val taskResult = result as AsyncTaskResultKotlin<*>
                val data = taskResult.result as Pair<*, *>?
                if ((data?.second as Uri?) == null) {
                    val msg = taskResult.exception?.message
                    // The task's exception message is preferred; without one the generic
                    // unknown-error string is shown.
                    fragment.showDialogError(msg ?: fragment.getStringRes(R.string.unknown_error))
                } else {
                    val path = dto.path
                    fragment.pushScreen(ShareFileFragment().apply {
                        arguments = Bundle().apply {
                            putString("path", path)
                        }
                        // No preview image is supplied; ShareFileFragment receives only the path
                        // argument.
                        previewBitmap = null
                    }, ShareFileFragment::class.java.name)
                }
            }
            else -> {
                // Loading is shown first. If the fragment has lost its context, the method returns
                // before starting the delete.
                fragment.showLoading()
                val mContext = fragment.context ?: return
                (fragment.mViewModel?.deleteFile(mContext, dto, {})
                    ?.observe(fragment, FunctionObserver(HomeFragmentValueHandler(fragment, 7))))
            }
        }
    }
}
