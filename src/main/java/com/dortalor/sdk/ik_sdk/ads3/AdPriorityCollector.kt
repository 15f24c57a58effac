/*
 * Flattens the adapter configs into (network, showPriority, ad unit) triples, one for each entry
 * of each adapter's adData, and returns them sorted with SecondDescPriorityComparator wrapping
 * SecondDescComparator. Entries from AdMob and Ad Manager adapters are always kept. The widget's
 * adSize decides whether entries from other networks are kept.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto

internal class AdPriorityCollector(
    private val adList: ArrayList<IKAdapterDto>,
    private val widgetDetail: IKSdkProdWidgetDetailDto,
) {
    /**
     * An adapter with two adData entries yields two triples that share its network and priority.
     * An adapter with null adData adds nothing.
     */
    fun collect(): List<Triple<String, Int, IKAdUnitDto>> {
        val allNetworks = mutableListOf<Triple<String, Int, IKAdUnitDto>>()
        adList.forEach { ad ->
            ad.adData?.forEach { mediation ->
                val isManageAd =
                    ad.adNetwork == com.dortalor.android.sdk.data.dto.AdNetwork.AD_MOB.value ||
                            ad.adNetwork == com.dortalor.android.sdk.data.dto.AdNetwork.AD_MANAGER.value

                // Other networks only take part when the widget has no size or a normal/adaptive one.
                if (isManageAd || widgetDetail.adSize == null ||
                    ((widgetDetail.adSize?.adType == "normal") || (widgetDetail.adSize?.adType == "adaptive"))
                ) {
                    // A missing network name falls back to an empty name, and a missing
                    // showPriority falls back to 0.
                    allNetworks.add(
                        Triple(
                            ad.adNetwork ?: "",
                            ad.showPriority ?: 0,
                            mediation
                        )
                    )
                }
            }
        }
        return allNetworks.sortedWith(SecondDescPriorityComparator(SecondDescComparator()))
    }
}
