package com.dortalor.sdk.ads

import android.os.Binder

/** Hands a loaded ad to DortaLorAdActivity in its intent ("full_screen_ads"). Written from its callers. */
class AdBinder(@JvmField val data: AdData?) : Binder()
