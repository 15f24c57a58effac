/*
 * Holds four shared rendezvous channels, each created with default capacity, where a send suspends
 * until a receiver takes the value.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import kotlinx.coroutines.channels.Channel

object SplashEventBus {
    val permissionChannel = Channel<Any>()
    val premiumChannel = Channel<Any>()
    val languageChannel = Channel<Any>()
    val interAdsLanguageChannel = Channel<Any>()
}
