/*
 * Reads nothing back; it writes isEnable under the same "PRE_KEY_MENU_SERVICE" key that
 * loadMenuServiceState reads, which falls back to true when unset.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences

/** Lưu trạng thái menu service. */
suspend fun saveMenuServiceState(isEnable: Boolean) {
    CommonSharedPreferences.getInstance()
        .putBoolean("PRE_KEY_MENU_SERVICE", isEnable)
}
