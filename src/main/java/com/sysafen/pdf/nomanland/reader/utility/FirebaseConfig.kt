/*
 * Each nested object carries one remote-config key; a when over FirebaseConfig can cover every
 * key.
 */
package com.sysafen.pdf.nomanland.reader.utility

/** Remote-config keys the host reads. */
sealed class FirebaseConfig(val key: String) {
    object CtaColorByTab : FirebaseConfig("cta_color_by_tab")
    object SetAppDefaultCount : FirebaseConfig("set_app_default_read_file_count")
}
