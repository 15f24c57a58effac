/*
 * Shows the camera permission denied message through the owning CameraPermissionHandler's activity
 * when run; both owner and its activity must be non-null.
 */
package com.dravetec.pdf.editor

import com.sysafen.pdf.nomanland.reader.R

/* reports that the user denied the camera request */
class PermissionDeniedRunnable(owner: CameraPermissionHandler?) : Runnable {
    val owner: CameraPermissionHandler?
    override fun run() {
        Utilities.showMessage(
            owner!!.mActivity,
            owner!!.mActivity!!.getString(R.string.sodk_editor_permission_denied),
            owner!!.mActivity!!.getString(R.string.sodk_editor_permission_camera)
        )
    }

    init {
        this.owner = owner
    }
}
