/*
 * Fills the side-lock screen's views from the launching intent and hands three results back to the
 * caller through shared Ref holders: the feature name, the target class and the wait-unlock flag.
 * Each data read runs on Dispatchers.Default, while view updates stay on the caller's context, so
 * load must be called from the main thread. The steps run in a fixed order: extras map, feature,
 * icon, target class, title, description, image, action label, wait flag. Lookup and image-loading
 * failures are swallowed by runCatching, which leaves the defaults in place.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.activity.IkmASideLock
import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.sdk.ik_sdk.coroutines.FcmFeatureFlag
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InterAdContentLoader(
    private val featureRef: Ref.ObjectRef<String>,
    private val activity: IkmASideLock,
    private val targetClassRef: Ref.ObjectRef<Class<*>?>,
    private val waitUnlockRef: Ref.BooleanRef
) {
    suspend fun load(scope: CoroutineScope) {
        // Use dispatchers.Default to load configuration on a background thread.
        val map = withContext(Dispatchers.Default) { IntentExtrasReader(activity).read() }
        // A missing map, a missing key or a non-string value all leave the feature empty.
        featureRef.element = runCatching { map?.get("feature") as? String }.getOrNull() ?: ""

        // Use dispatchers.Default to load icon on a background thread.
        val icon = withContext(Dispatchers.Default) { SideLockAppIconLoader(activity).load() }
        runCatching {
            val iconView = activity.findViewById<ImageView>(R.id.ikAsIcon)
            Glide.with(activity)
                .load(icon)
                .circleCrop()
                .set(DownsampleStrategy.OPTION, DownsampleStrategy.AT_MOST)
                .into(iconView)
        }

        val className = activity.intent
            ?.getStringExtra(runCatching { SDKDataHolder.FFun.getCActCLNKey() }.getOrNull() ?: "")
        runCatching {
            // Class.forName throws for an unknown name, and that exception is swallowed, so the
            // Ref keeps whatever it held before.
            targetClassRef.element = Class.forName(className ?: "")
        }
        // serviceClass is used only when no class has been resolved at this point.
        if (targetClassRef.element == null) {
            targetClassRef.element = FcmFeatureFlag.serviceClass
        }

        activity.findViewById<TextView?>(R.id.ikAsTitle)?.let { tv ->
            tv.text = withContext(Dispatchers.Default) { NotificationTitleLoader2(map).load() } ?: ""
        }
        activity.findViewById<TextView?>(R.id.ikAsDescription)?.let { tv ->
            tv.text = withContext(Dispatchers.Default) { NotificationDescLoader(map).load() } ?: ""
        }

        val imageView = activity.findViewById<ImageView>(R.id.ikAsImage)
        val imageUrl = withContext(Dispatchers.Default) { NotificationImageReader(map).read() } ?: ""
        // A blank or missing URL shows the bundled default drawable instead.
        if (imageUrl.isBlank()) {
            runCatching {
                Glide.with(activity)
                    .load(R.drawable.img_ikm_nf_default)
                    .set(DownsampleStrategy.OPTION, DownsampleStrategy.AT_MOST)
                    .into(imageView)
            }
        } else {
            runCatching {
                Glide.with(activity)
                    .load(imageUrl)
                    .set(DownsampleStrategy.OPTION, DownsampleStrategy.AT_MOST)
                    .into(imageView)
            }
        }

        activity.findViewById<TextView?>(R.id.ikAsTvAction)?.let { tv ->
            val actionText = withContext(Dispatchers.Default) { ExtraKeyLoader(map).load() } ?: ""
            // Blank or missing action text falls back to the label Open.
            tv.text = actionText.ifBlank { "Open" }
        }

        // Only the exact value "yes" enables waiting; any other value, a missing key or a missing
        // map gives false.
        waitUnlockRef.element = runCatching { map?.get("wait_unlock") }.getOrNull() == "yes"
    }
}
