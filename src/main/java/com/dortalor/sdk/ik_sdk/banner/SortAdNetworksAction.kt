/*
 * Flattens the adapters into one entry per ad unit, holding network, showPriority and the unit,
 * then orders the entries with the SecondDesc comparator pair. AdMob and Ad Manager units are
 * always kept. Units of other networks are kept only when the widget has no size, or when its size
 * type is "normal" or "adaptive".
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.ads3.SecondDescComparator
import com.dortalor.sdk.ik_sdk.ads3.SecondDescPriorityComparator

class SortAdNetworksAction(
    private val list: ArrayList<IKAdapterDto>,
    private val widgetDetail: IKSdkProdWidgetDetailDto
) {

    fun sortAdNetworks(): List<Triple<String, Int, IKAdUnitDto>> {
        // sortedWith is stable, so entries that the comparator treats as equal keep adapter order,
        // then ad unit order.
        return buildList {
            for (adapter in list) {
                // An adapter with null adData adds no entries.
                val adUnits = adapter.adData ?: continue
                for (adUnit in adUnits) {
                    if (adapter.adNetwork == AdNetwork.AD_MOB.value || adapter.adNetwork == AdNetwork.AD_MANAGER.value) {
                        // A null network is stored as an empty string and a null priority as 0.
                        add(
                            Triple(
                                adapter.adNetwork ?: "",
                                adapter.showPriority ?: 0,
                                adUnit
                            )
                        )
                        // These networks skip the size filter below.
                        continue
                    }

                    // Other networks only serve when no size is set or the size is normal or adaptive
                    if (widgetDetail.adSize == null || widgetDetail.adSize?.adType == "normal" || widgetDetail.adSize?.adType == "adaptive") {
                        // A size whose adType is null or any other value drops the unit. For
                        // example, two AdMob units and one unit from another network give three
                        // entries with no size set, but only two when the size has an unlisted
                        // type.
                        add(
                            Triple(
                                adapter.adNetwork ?: "",
                                adapter.showPriority ?: 0,
                                adUnit
                            )
                        )
                    }
                }
            }
        }
            .let { sorted ->
                sorted.sortedWith(SecondDescPriorityComparator(SecondDescComparator()))
            }
    }
}
