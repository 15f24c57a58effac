/*
 * Plain header data whose type defaults to HeaderType.TYPE_ICON_PATH's ordinal.
 */
package com.sysafen.pdf.nomanland.reader.base.dto

data class HeaderDto(
    var title: String = "",
    var icon: Int = 0,
    val path: String = "",
    var type: Int = HeaderType.TYPE_ICON_PATH.ordinal
)
