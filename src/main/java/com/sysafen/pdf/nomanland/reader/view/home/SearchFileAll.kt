/*
 * Searches files and favorites, flags each search result whose path matches a favorite, and saves
 * the path of the largest result to shared preferences. Each async is awaited at once, so the two
 * loads run one after the other, and the lists reach the model only after the marking pass ends.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp.pMap
import android.content.Context
import android.content.SharedPreferences
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.utils.LoadFilesList
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.searchFileAll(model: HomeViewModel,context: Context,searchString : String){
    val listAll = async(Dispatchers.IO) {
        LoadFilesList(context).searchFile(searchString)
    }.await()
    val listFavorite = async(Dispatchers.IO) {
        val arr :ArrayList<FileDocDto> = ArrayList()
        arr.addAll(model.dataRepository.getAllFavoriteNormal())
        arr.onEach { it.isFavorite =true }
        arr
    }.await()
    withContext(Dispatchers.Default) {
        var largeFileSize = 0L
        var largeFilePath = ""
        // Each entry of listAll is a pair whose second part holds the files; the largest-file
        // tracking runs across all pairs, not per pair.
        for (i in listAll) {
            i.second.pMap({ item ->
                try {
                    if(largeFileSize < item.longSize){
                        largeFileSize = item.longSize
                        largeFilePath = item.path
                    }
                    // This check passes for every item once any positive size has been seen, so
                    // the saved path is rewritten with the current maximum: sizes 10, 50, 20 save
                    // the 10 path, then the 50 path twice.
                    if(largeFilePath != "" && largeFileSize > 0){
                        val sharedPreferences: SharedPreferences = context.getSharedPreferences("PDFSharedPreferences", Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putString("largeFile", largeFilePath)
                        editor.apply()
                    }
                    item.isFavorite = listFavorite.any { item.path == it.path }
                } catch (e : Exception){
                    // a file that fails is skipped
                }
            })
        }
    }
    model.mFilesList.value = listAll
    model.mFavoriteList.value = listFavorite

}
