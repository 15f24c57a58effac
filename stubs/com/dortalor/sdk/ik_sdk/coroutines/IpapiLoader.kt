// Stand-in for the SDK's IP-geolocation lookup (the ipapi service, which the region resolver asks for the country of
// the device's IP address; not reachable here): no lookup is made and no country comes back.
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context

internal class IpapiLoader(private val context: Context) {
    fun load(): String? = null
}
