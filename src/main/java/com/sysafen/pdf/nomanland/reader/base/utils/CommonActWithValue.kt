package com.sysafen.pdf.nomanland.reader.base.utils

/**
 * Like [CommonAction], for an action that receives a value (a page text, a checkbox state).
 */
class CommonActWithValue(
    var title: String? = null,
    var action: ((String) -> Unit)? = null
)
