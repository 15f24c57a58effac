/*
 * Receives crop results for PreviewImageFragment. Failures are tracked under fm_edit_image,
 * logged, reported to onCrop as an empty string, and end by hiding the loading indicator.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.graphics.Bitmap
import android.util.Log
import com.isseiaoki.simplecropview.callback.CropCallback
import com.sysafen.pdf.nomanland.reader.base.TrackingCustom

class PreviewImageStopCropCallback(
    private val fragment: PreviewImageFragment,
    private val onCrop: (String) -> Unit
) : CropCallback {
    private val from = "fm_edit_image"
    /**
     * This method is empty, so onCrop is called only from onError.
     */
    override fun onSuccess(cropped: Bitmap?) {
    }

    override fun onError(e: Throwable?) {
        TrackingCustom.trackingAction(fragment.context, from, "crop_fail")
        Log.e(fragment.TAG, "onError: ${e!!.localizedMessage}")
        onCrop("")
        fragment.hideLoading()
    }

}
