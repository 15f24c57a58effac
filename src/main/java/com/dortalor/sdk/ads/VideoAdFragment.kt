package com.dortalor.sdk.ads

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.dortalor.android.sdk.ads.view.DortaLorAdActivity

/**
 * Plays a VIDEO house ad (its content is the video's address) on the house-ad screen; when it ends the close
 * unlocks and shows. Written from its callers.
 */
class VideoAdFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activity = requireActivity() as DortaLorAdActivity
        val video = VideoView(requireContext())
        video.setOnCompletionListener {
            activity.closeBlocked = false
            activity.binding.interIKAdCloseContainer.visibility = View.VISIBLE
            activity.binding.interIKAdCloseContainer.setOnClickListener { DortaLorAdActivity.onCloseClicked(activity, it) }
        }
        activity.adData?.content?.let { video.setVideoURI(Uri.parse(it)) }
        video.start()
        return video
    }
}
