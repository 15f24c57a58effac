/*
 * Reacts to the answer to a camera permission request. When the answer is granted, it posts the
 * stored runnable on a Handler. When it is refused, it either explains the need in a yes/no dialog
 * or shows a plain denial message. The handler is read from BaseActivity.mPermissionResultHandler
 * and clears that field on the first result it sees, so it handles one answer only.
 */
package com.dravetec.pdf.editor

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Handler
import com.sysafen.pdf.nomanland.reader.R

class CameraPermissionHandler(owner: NUIDocView?, runnable: NUIDocViewRunnable?, activity: BaseActivity?) :
    BaseActivity.PermissionResultHandler {
    val owner: NUIDocView?
    val runnable: NUIDocViewRunnable?
    val mActivity: BaseActivity?
    override fun handle(requestCode: Int, grantResults: IntArray): Boolean {
        // The field is cleared before any checks, so even an unexpected request code detaches this
        // handler.
        BaseActivity.mPermissionResultHandler = null //Forget us
        // Only request code 1 is acted on; any other code still returns true.
        if (requestCode == 1) {
            if ((grantResults.size > 0)
                && (grantResults[0] == PERMISSION_GRANTED)
            ) {
                // Posting defers the runnable to a later pass of the current thread's message loop
                // instead of running it inside this callback.
                val h = Handler()
                h.post(runnable!!)
            } else {
                // Rationale is true when the user refused without choosing never to be asked
                // again. The yes button then runs DialogRunnable with key 5, and the no button
                // runs PermissionDeniedRunnable, which shows the same message as the else branch
                // below.
                if (mActivity!!.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    val title = mActivity!!.getString(R.string.sodk_editor_permission_denied)
                    val message = mActivity!!.getString(R.string.sodk_editor_permission_camera_why)
                    val yes = mActivity!!.getString(R.string.sodk_editor_yes)
                    val no = mActivity!!.getString(R.string.sodk_editor_no)

                    Utilities.yesNoMessage(mActivity, DialogRunnable(this, 5), /* action for the yes button */
                         PermissionDeniedRunnable(this), /* action for the no button */
                         title, message, yes, no
                    )
                } else {
                    Utilities.showMessage(
                        mActivity, mActivity!!.getString(
                            R.string.sodk_editor_permission_denied
                        ),
                        mActivity!!.getString(R.string.sodk_editor_permission_camera)
                    )
                }
            }
        }

        // Returns true whatever the result, reporting the result as handled.
        return true
    }

    init {
        this.owner = owner
        this.runnable = runnable
        mActivity = activity
    }
}
