/*
 * Holds four process-wide mutable string lists that start empty; any code may add to them or read
 * them.
 */
package com.sysafen.pdf.nomanland.reader

object AdsConstant {
    val LIST_CONFIG_SUB = arrayListOf<String>()
    val LIST_CONFIG_CLOSE = ArrayList<String>()
    val LIST_CONFIG_SHOW_ADS_WHEEL = ArrayList<String>()
    val LIST_CONFIG_BUY_PREMIUM = ArrayList<String>()
}
