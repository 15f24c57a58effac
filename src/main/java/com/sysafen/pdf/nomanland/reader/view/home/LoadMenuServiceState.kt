package com.sysafen.pdf.nomanland.reader.view.home

import androidx.lifecycle.MutableLiveData
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences

/** Đọc trạng thái menu service đã lưu và đăng lên liveData. */
suspend fun loadMenuServiceState(liveData: MutableLiveData<Boolean>) {
    // Defaults to true when nothing has been saved yet.
    val value = CommonSharedPreferences.getInstance()
        .getBoolean("PRE_KEY_MENU_SERVICE", true)
    liveData.postValue(value)
}
