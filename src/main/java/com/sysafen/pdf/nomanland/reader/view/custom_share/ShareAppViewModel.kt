/*
 * Builds the list of share targets off the main thread by checking a fixed set of package names
 * against the installed apps and turning each one found into an AppShare with its label and icon.
 * Observers read the result from shareAppListLiveData after calling queryApp.
 */
package com.sysafen.pdf.nomanland.reader.view.custom_share

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShareAppViewModel(private val shareAppRepository: ShareAppRepository = ShareAppRepository()) : ViewModel() {
    val shareAppListLiveData: MutableLiveData<List<AppShare>> by lazy {
        MutableLiveData<List<AppShare>>()
    }

    fun queryApp(context: Context?) {
        // Package lookups run on a background dispatcher, so the result has to be handed over with
        // postValue rather than setValue.
        viewModelScope.launch(Dispatchers.Default) {
            val list = ArrayList<AppShare>()
            // Apps offered as share targets when installed
            val includedPkgs = ArrayList<String>()
            includedPkgs.add("com.skype.raider")
            includedPkgs.add("org.telegram.messenger")
            includedPkgs.add("com.whatsapp")
            includedPkgs.add("com.slack")
            includedPkgs.add("com.google.android.apps.docs")
            includedPkgs.add("com.google.android.gm")
            includedPkgs.add("com.dropbox.android")
            includedPkgs.add("com.microsoft.skydrive")
            includedPkgs.add("mega.privacy.android.app")
            val packageManager = context?.packageManager
            if (packageManager != null) {
                for (pkg in includedPkgs) {
                    // getApplicationInfo throws for a package that is not installed, so that entry
                    // is skipped and the loop goes on to the next package.
                    try {
                        val applicationInfo = packageManager.getApplicationInfo(pkg, 0)
                        val label = packageManager.getApplicationLabel(applicationInfo).toString()
                        val icon = packageManager.getApplicationIcon(applicationInfo)
                        list.add(AppShare(pkg, label, icon))
                    } catch (e: Exception) {
                    }
                }
            }
            // This entry with a null icon is always added last. If context is null, the posted
            // list holds only this entry.
            list.add(AppShare("more.app", "Unknown", null))
            shareAppListLiveData.postValue(list)
        }
    }
}
