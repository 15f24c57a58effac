/*
 * Lists full-screen ad screens as fully qualified class-name strings: the SDK's own come from
 * class literals, and two network screens are fixed strings.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.android.sdk.activity.IKInterAdH5Activity
import com.dortalor.android.sdk.activity.IkmInterAdActivity
import com.dortalor.android.sdk.activity.IkmInterBackUpAdActivity
import com.dortalor.android.sdk.activity.IkmOpenAdActivity
import com.dortalor.android.sdk.activity.IkmOpenBackUpAdActivity
import com.dortalor.android.sdk.ads.view.DortaLorAdActivity

/** The screens that show a full-screen ad (FullScreenAdCheck): the SDK's own and the networks' (AdMob, AppLovin). */
internal object FullScreenActivityNames {
    /**
     * Builds a new list on each call: the six SDK names in the order listed, then the two network
     * names, for eight entries in all.
     */
    fun getNames(): List<String> = listOf(
        IkmOpenAdActivity::class.java, IkmOpenBackUpAdActivity::class.java, IkmInterAdActivity::class.java,
        IKInterAdH5Activity::class.java, IkmInterBackUpAdActivity::class.java, DortaLorAdActivity::class.java,
    ).map { it.name } + listOf("com.google.android.gms.ads.AdActivity", "com.applovin.adview.AppLovinFullscreenActivity")
}
