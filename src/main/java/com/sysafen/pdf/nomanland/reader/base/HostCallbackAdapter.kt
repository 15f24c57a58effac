/*
 * Each override first checks classId and returns quietly for any role it doesn't serve, then casts
 * owner to that role's type. An owner of the wrong type for the id throws ClassCastException. Both
 * remote-config answers lead to startSplashFlow, which launches SplashAct.startFlow in the
 * activity's lifecycleScope, so the flow is cancelled along with the activity.
 */
package com.sysafen.pdf.nomanland.reader.base

import androidx.lifecycle.lifecycleScope
import com.dortalor.android.sdk.data.dto.pub.IKError
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.view.home.BaseHomeFragment
import com.sysafen.pdf.nomanland.reader.view.splash.SplashAct
import kotlinx.coroutines.launch

/**
 * Callback object whose classId picks its role:
 * 5 = SplashAct's remote-config callback: either answer starts the splash flow;
 * 2 = the file list's ItemClickListener in a home tab: open, favourite, file options.
 */
class HostCallbackAdapter(private val owner: Any, private val classId: Int) :
    IKNewRemoteConfigCallback, ItemClickListener<FileDocDto> {

    override fun onSuccess(data: HashMap<String, Any?>?) {
        startSplashFlow()
    }

    override fun onFail(error: IKError?) {
        startSplashFlow()
    }

    private fun startSplashFlow() {
        if (classId != 5) return
        val splash = owner as SplashAct
        splash.lifecycleScope.launch { splash.startFlow() }
    }

    override fun onClick(item: FileDocDto?, position: Int) {
        // A null item is dropped before the role check.
        val file = item ?: return
        if (classId != 2) return
        val fragment = owner as BaseHomeFragment
        // The file is recorded as recent before it is opened. A missing view model skips only the
        // recording, not the open.
        fragment.mViewModel?.setRecentFile(file)
        fragment.openFileDocument(file.path)
    }

    override fun onFavoriteClick(item: FileDocDto?, position: Int) {
        val file = item ?: return
        if (classId != 2) return
        (owner as BaseHomeFragment).mViewModel?.setFavoriteFile(file)
    }

    override fun onMoreOptionClick(item: FileDocDto?, position: Int) {
        val file = item ?: return
        if (classId != 2) return
        (owner as BaseHomeFragment).mParentFm?.fileOption(file, null)
    }
}
