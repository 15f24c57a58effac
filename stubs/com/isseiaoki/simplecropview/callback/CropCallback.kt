// Stand-in for com.isseiaoki:simplecropview (not served by Maven Central): the crop result callback.
package com.isseiaoki.simplecropview.callback

import android.graphics.Bitmap

interface CropCallback {
    fun onSuccess(cropped: Bitmap?)

    fun onError(e: Throwable?)
}
