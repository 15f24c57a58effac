/*
 * Finds the latest screenshot with detectScreenShoot, passing the repository's putScreenShot as
 * its callback. It then compares that screenshot's timestamp with the pair saved as JSON under
 * suggest_screen_shoot. The LiveData gets the screenshot only if it is newer and its path is not
 * blank; otherwise it gets an empty pair.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.repository.ScreenshotRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeViewModel.loadSuggestScreenShootFile(context: Context, result: MutableLiveData<Pair<String, Long>>) {
    val dataRepository = ScreenshotRepository.getInstance(context)
    val lastFileScreenShoot = withContext(Dispatchers.Default) {
        detectScreenShoot(context, dataRepository::putScreenShot)
    }
    val result2 = withContext(Dispatchers.Default) {
        val lastFolderScreen = CommonSharedPreferences.getInstance().getString("suggest_screen_shoot")
        // Gson reads the stored number as a Number, so it is converted back to Long. Missing or
        // malformed JSON falls back to an empty pair with time 0.
        val lastScrenFolderSaved = try {
            (Gson().fromJson(lastFolderScreen, Pair::class.java) as Pair<*, *>?)?.let { Pair(it.first as String, (it.second as Number).toLong()) } ?: Pair("", 0L)
        } catch (e: java.lang.Exception) {
            Pair("", 0L)
        }
        // Only suggest a screenshot newer than the one already stored
        if (lastFileScreenShoot.second > lastScrenFolderSaved.second && lastFileScreenShoot.first.isNotBlank()) {
            lastFileScreenShoot
        } else {
            Pair("", 0L)
        }

    }
    // This uses setValue rather than postValue, so the caller must resume on the main thread.
    result.value = result2
}
