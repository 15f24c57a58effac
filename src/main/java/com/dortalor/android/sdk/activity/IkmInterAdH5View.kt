package com.dortalor.android.sdk.activity

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The web (H5) view of an H5 interstitial, held by IKInterstitialAd while such an ad shows. */
class IkmInterAdH5View(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr)
