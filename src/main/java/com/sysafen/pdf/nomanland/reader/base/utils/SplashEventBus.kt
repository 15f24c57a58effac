package com.sysafen.pdf.nomanland.reader.base.utils

import kotlinx.coroutines.channels.Channel

object SplashEventBus {
    /**
     * Unbuffered rendezvous channels: send suspends until a receiver takes the item, and each item
     * goes to one receiver only.
     */
    private val permissionChannel = Channel<Any>()
    private val premiumChannel = Channel<Any>()
    private val languageChannel = Channel<Any>()
    private val interAdsLanguageChannel = Channel<Any>()

    fun getPermissionChannel(): Channel<Any> = permissionChannel
    fun getPremiumChannel(): Channel<Any> = premiumChannel
    fun getLanguageChannel(): Channel<Any> = languageChannel
    fun getInterAdsLanguageChannel(): Channel<Any> = interAdsLanguageChannel
}
