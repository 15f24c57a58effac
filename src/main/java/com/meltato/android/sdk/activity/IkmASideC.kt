/*
 * Shows a bottom-aligned, notification-style card built from a string map passed in the intent,
 * then sends the user on to a target activity. onCreate reads the map and fills in the title,
 * description, image, action text and colours. Each step sits in its own try block, so a missing
 * key or a bad colour leaves only that part at its layout default. The target class comes from
 * another intent extra and falls back to AppHandler.defaultActivityClass. The card container and
 * the close button share the same click behaviour.
 */
package com.meltato.android.sdk.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.meltato.android.sdk.R
import com.meltato.android.sdk.core.SDKDataHolder.FFun
import com.meltato.android.sdk.tracking.SDKTrackingController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.sdk_bmik.AppHandler
import com.google.sdk_bmik.SdkBaseActivity

class IkmASideC : SdkBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window attributes are copied, changed and then reassigned, because the gravity
        // change only takes effect when the attributes are set again.
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
        setContentView(R.layout.ikm_at_nf)
        SDKTrackingController.customizeTracking(
            this, "ikn_sdk_fcm_track", "action" to "done_mid"
        )
        // API 33 uses the typed getSerializableExtra overload; older versions use the untyped call
        // with a safe cast. If anything fails, extraData is null, every extraData?.get below
        // yields null, and all customizations are skipped.
        val extraData: HashMap<String, String>? = if (intent != null) {
            try {
                if (Build.VERSION.SDK_INT >= 33) intent.getSerializableExtra(
                    "ikn_mby",
                    HashMap::class.java
                ) as HashMap<String, String>
                else intent.getSerializableExtra("ikn_mby") as? HashMap<String, String>
            } catch (ignored: Throwable) {
                null
            }
        } else null
        try {
            // The app's own icon is shown circle-cropped; if the lookup or load throws, the
            // layout's image stays.
            val appIcon: Drawable? = packageManager?.getApplicationIcon(packageName)

            val icon = findViewById<ImageView>(R.id.icon)
            Glide.with(this).load(appIcon).circleCrop().into(icon)
        } catch (ignored: Throwable) {
        }
        val keyC = FFun.keyTargetActivity()
        val nameActivity = if (intent != null) intent.getStringExtra(keyC) else null
        // A missing extra becomes Class.forName(""), which throws. The throw is caught, and
        // activityClass is null, so the default activity is used.
        val activityClass: Class<*>? = try {
            Class.forName(nameActivity ?: "")
        } catch (ignored: Throwable) {
            null
        }
        val endpointC = activityClass ?: AppHandler.defaultActivityClass
        try {
            // The value must be non-blank (isNullOrBlank already covers empty); otherwise the
            // layout's text stays.
            if (!extraData?.get(FFun.keyTitle()).isNullOrEmpty() && !extraData?.get(FFun.keyTitle())
                    .isNullOrBlank()
            ) {
                val tvTl: TextView? = findViewById(R.id.title)
                tvTl?.text = extraData?.get(FFun.keyTitle())
            }
        } catch (ignored: Throwable) {
        }
        try {
            if (!extraData?.get(FFun.keyDescription()).isNullOrEmpty() && !extraData?.get(FFun.keyDescription())
                    .isNullOrBlank()
            ) {
                val tvDes: TextView? = findViewById(R.id.description)
                tvDes?.text = extraData?.get(FFun.keyDescription())
            }
        } catch (ignored: Throwable) {
        }
        try {
            val imgNf: ImageView = findViewById(R.id.image)
            if (!extraData?.get(FFun.keyImage()).isNullOrEmpty() && !extraData?.get(FFun.keyImage())
                    .isNullOrBlank()
            ) {
                val urlImg = extraData?.get(FFun.keyImage())
                // The corner radius for the remote image comes from a dimension resource, in
                // pixels.
                val cornerRadius = resources.getDimensionPixelSize(R.dimen.ads_margin_gone)
                Glide.with(this).load(urlImg).transform(RoundedCorners(cornerRadius)).into(imgNf)
            } else {
                // Without an image URL, the bundled default drawable is shown instead.
                Glide.with(this).load(R.drawable.img_ikm_nf_default).into(imgNf)
            }
        } catch (ignored: Throwable) {
        }
        val tv = findViewById<TextView>(R.id.tvAction)
        try {
            if (!extraData?.get(FFun.keyActionText()).isNullOrEmpty() && !extraData?.get(FFun.keyActionText())
                    .isNullOrBlank()
            ) {
                tv?.text = extraData?.get(FFun.keyActionText())
            }
        } catch (ignored: Throwable) {
        }
        try {
            // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException
            // for anything it cannot parse. The catch then leaves the tint unchanged.
            if (!extraData?.get(FFun.keyActionBackground()).isNullOrEmpty() && !extraData?.get(FFun.keyActionBackground())
                    .isNullOrBlank() && tv != null
            ) {
                tv.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor(extraData?.get(FFun.keyActionBackground())))
            }
        } catch (ignored: Throwable) {
        }
        try {
            if (!extraData?.get(FFun.keyContentBackground()).isNullOrEmpty() && !extraData?.get(FFun.keyContentBackground())
                    .isNullOrBlank()
            ) {
                val container: View? = findViewById(R.id.containerContent)
                container?.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor(extraData?.get(FFun.keyContentBackground())))
            }
        } catch (ignored: Throwable) {
        }
        try {
            if (!extraData?.get(FFun.keyTextColor()).isNullOrEmpty() && !extraData?.get(FFun.keyTextColor())
                    .isNullOrBlank()
            ) {
                // One parsed colour is applied to the action, description and title texts alike.
                val colorC: Int = Color.parseColor(extraData?.get(FFun.keyTextColor()))
                tv?.setTextColor(colorC)
                val tvDes: TextView? = findViewById(R.id.description)
                tvDes?.setTextColor(colorC)
                val tvTl: TextView? = findViewById(R.id.title)
                tvTl?.setTextColor(colorC)
            }
        } catch (ignored: Throwable) {
        }
        // Computed once and captured by both click listeners below; true is passed to
        // FFun.parseFlag as its second argument.
        val isReLaunch = FFun.parseFlag(intent.getStringExtra(FFun.keyReLaunch()), true)
        findViewById<View>(R.id.container)?.setOnClickListener {
            // When set, the activity only finishes itself and starts nothing.
            if (isReLaunch) {
                finish()
            } else {
                try {
                    val intentAct =
                        Intent(
                            this@IkmASideC,
                            endpointC
                        )
                    // NEW_TASK allows the start from this context. CLEAR_TOP removes any
                    // activities above an existing instance of the target in its task.
                    intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intentAct.putExtra("ikn_f_from", "ikn_sdk")
                    intentAct.putExtra("ikn_fx", "ikn_vx")
                    startActivity(intentAct)
                    finish()
                } catch (ignored: Throwable) {
                    finish()
                }
            }
        }
        // Mirrors the container handler exactly, so closing the card also opens the target unless
        // isReLaunch is set.
        findViewById<View>(R.id.close)?.setOnClickListener {
            if (isReLaunch) {
                finish()
            } else {
                try {
                    val intentAct =
                        Intent(
                            this@IkmASideC,
                            endpointC
                        )
                    intentAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intentAct.putExtra("ikn_f_from", "ikn_sdk")
                    intentAct.putExtra("ikn_fx", "ikn_vx")
                    startActivity(intentAct)
                    finish()
                } catch (ignored: Throwable) {
                    finish()
                }
            }
        }
    }
}
