/*
 * Fills the splash screen of an IkmASideC activity from its intent extras and resolves which
 * activity class to open next, writing that class into the shared result reference. Map reads and
 * loaders run on Dispatchers.Default or IO, while view updates happen in the caller's context, so
 * load should be called on the main thread. The target class comes from an intent string extra,
 * then the "splash_name_shf" lookup, then the package launch intent, with
 * FcmFeatureFlag.serviceClass as the last fallback. Each view step swallows its own errors, so a
 * missing view or a bad image never stops the remaining steps.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.activity.IkmASideC
import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.sdk.ik_sdk.coroutines.FcmFeatureFlag
import com.dortalor.sdk.ik_sdk.io.GetStringAsync
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplashViewLoader(
    private val activity: IkmASideC,
    private val result: Ref.ObjectRef<Class<*>?>
) {
    suspend fun load() {
        val extraMap = withContext(Dispatchers.Default) {
            IntentMapLoader(activity).load()
        }
        val activityIcon = withContext(Dispatchers.Default) {
            AppIconLoader(activity).loadIcon()
        }
        try {
            val appIcon = activity.findViewById<ImageView>(R.id.ikAsIcon)
            Glide.with(activity).load(activityIcon)
                .transform(CircleCrop())
                .downsample(DownsampleStrategy.AT_MOST)
                .into(appIcon)
        } catch (_: Throwable) { }
        val mlName = Ref.ObjectRef<String?>()
        // A failing key lookup is caught and replaced by "", so getStringExtra never receives a
        // null key.
        mlName.element = activity.intent?.getStringExtra(
            try {
                SDKDataHolder.FFun.getCActCLNKey()
            } catch (_: Throwable) {
                null
            } ?: ""
        )
        if (mlName.element == null || mlName.element!!.isBlank()) {
            try {
                val serviceName = withContext(Dispatchers.IO) {
                    GetStringAsync("splash_name_shf")
                }
                // Any failure here, including a null name or an unknown class, sends control to
                // the launcher-activity fallback below.
                val serviceClass = Class.forName(serviceName as String)
                FcmFeatureFlag.serviceClass = serviceClass
                mlName.element = serviceClass.name
                Intent(activity, serviceClass)
            } catch (_: Exception) {
                // if cant open in app activity , get it from app package
                val pm = activity.packageManager
                val intent = pm.getLaunchIntentForPackage(activity.packageName)
                try {
                    FcmFeatureFlag.serviceClass = Class.forName(intent?.component?.className ?: "")
                    mlName.element = intent?.component?.className ?: ""
                } catch (_: Throwable) { }
            }
        }
        try {
            // A failed lookup leaves result.element unchanged, so the null check below can fall
            // back to FcmFeatureFlag.serviceClass.
            result.element = Class.forName(mlName.element ?: "")
        } catch (_: Throwable) { }
        if (result.element == null) {
            result.element = FcmFeatureFlag.serviceClass
        }
        val txtAppName: TextView? = activity.findViewById(R.id.ikAsTitle)
        txtAppName?.text = withContext(Dispatchers.Default) {
            NotificationTitleLoader2(extraMap).load()
        } ?: ""
        val txtAppDesc: TextView? = activity.findViewById(R.id.ikAsDescription)
        txtAppDesc?.text = withContext(Dispatchers.Default) {
            NotificationDescLoader(extraMap).load()
        } ?: ""
        val img = activity.findViewById<ImageView>(R.id.ikAsImage)
        val imageUrl = withContext(Dispatchers.Default) {
            @Suppress("UNCHECKED_CAST")
            NotificationImageLoader(extraMap as HashMap<String, Any>?).load(this)
        } ?: ""
        try {
            // A blank or missing URL shows the bundled default drawable, and a real URL gets
            // rounded corners sized by R.dimen.ads_margin_gone.
            if (imageUrl.isBlank()) {
                Glide.with(activity)
                    .load(R.drawable.img_ikm_nf_default)
                    .downsample(DownsampleStrategy.AT_MOST)
                    .into(img)
            } else {
                Glide.with(activity)
                    .load(imageUrl)
                    .transform(
                        RoundedCorners(
                            activity.resources.getDimensionPixelSize(R.dimen.ads_margin_gone)
                        )
                    )
                    .downsample(DownsampleStrategy.AT_MOST)
                    .into(img)
            }
        } catch (_: Throwable) { }
        // Without an action view the method ends here; otherwise a blank or missing label defaults
        // to "Open".
        val txtAction = activity.findViewById<TextView?>(R.id.ikAsTvAction) ?: return
        txtAction.text = withContext(Dispatchers.Default) { ExtraKeyLoader(extraMap).load() }
            .let { if (it.isNullOrBlank()) "Open" else it }
    }
}
