package com.sysafen.pdf.nomanland.reader.base.extension

/**
 * Replaces the last "." of the string with replacement: "a.pdf".replaceLast("(1).") gives
 * "a(1).pdf". A string without a dot is returned unchanged.
 */
fun String.replaceLast(replacement: String): String {
    val index = lastIndexOf('.')
    return if (index < 0) this else substring(0, index) + replacement + substring(index + 1)
}
