/*
 * Inflates a full-screen native ad layout into itself and offers setters that restyle the headline
 * and call-to-action views. Each setter checks the context, finds its view by id in the inflated
 * tree, and applies a color or drawable resource. It catches every Throwable, so a missing view or
 * an unknown resource id leaves the view unchanged without an error.
 */
package com.meltato.android.sdk.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.sysafen.pdf.nomanland.reader.R
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdmobFullScreenView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var mView: View? = null

    init {
        // With a root and attachToRoot set to true, inflate returns the root, so mView is this
        // layout and later lookups search its inflated children.
        mView = LayoutInflater.from(context).inflate(R.layout.ad_mob_native_full_screen, this, true)
        if (mView != null) {
            mView!!.findViewById<NativeAdView>(R.id.nativeFullScreenAdView)
        }
    }

    fun getAdVideoController(): VideoController? {
        return null
    }

    fun setTitleTextColor(@ColorRes id: Int) {
        val context = context
        if (context != null) {
            try {
                if (mView != null) {
                    val tv = mView!!.findViewById<TextView>(R.id.nativeFullScreen_headline)
                    if (tv != null) {
                        // ContextCompat resolves the color resource id into an actual color int
                        // before it is applied.
                        tv.setTextColor(ContextCompat.getColor(getContext(), id))
                    }
                }
            } catch (e: Throwable) {
                // ignored
            }
        }
    }

    fun setActionButtonTextColor(@ColorRes id: Int) {
        val context = context
        if (context != null) {
            try {
                if (mView != null) {
                    val tv = mView!!.findViewById<TextView>(R.id.nativeFullScreen_call_to_action)
                    if (tv != null) {
                        tv.setTextColor(ContextCompat.getColor(getContext(), id))
                    }
                }
            } catch (e: Throwable) {
                // ignored
            }
        }
    }

    // If the call-to-action view is not found, tv stays null and no background is set. A resource
    // that fails to load is caught below.
    fun setActionButtonBackground(@DrawableRes id: Int) {
        val context = context
        if (context != null) {
            try {
                var tv: View? = null
                if (mView != null) {
                    tv = mView!!.findViewById<TextView>(R.id.nativeFullScreen_call_to_action)
                }
                tv?.background = ContextCompat.getDrawable(context, id)
            } catch (e: Throwable) {
                // ignored
            }
        }
    }
}
