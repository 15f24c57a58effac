/*
 * Wrappers that forward HomeViewModel work to its bodies, some as extensions and others as plain
 * functions taking the model. Several reinterpret a MutableLiveData's type argument with an
 * unchecked cast. Generics are erased at run time, so such a cast never fails here, and the body
 * posts values of its own type into the caller's LiveData. Three wrappers run their body inside
 * coroutineScope.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.ResultedType
import com.sysafen.pdf.nomanland.reader.base.dto.SortByType
import com.sysafen.pdf.nomanland.reader.base.dto.SortHomeType
import com.sysafen.pdf.nomanland.reader.base.utils.AsyncTaskResultKotlin
import kotlinx.coroutines.coroutineScope
import com.sysafen.pdf.nomanland.reader.view.home.deleteFile as deleteFileBody
import com.sysafen.pdf.nomanland.reader.view.home.getListFavorite as getListFavoriteBody
import com.sysafen.pdf.nomanland.reader.view.home.getListRecent as getListRecentBody
import com.sysafen.pdf.nomanland.reader.view.home.searchListRecent as searchListRecentBody
import com.sysafen.pdf.nomanland.reader.view.home.setFavoriteFile as setFavoriteFileBody
import com.sysafen.pdf.nomanland.reader.view.home.setRecentFile as setRecentFileBody
import com.sysafen.pdf.nomanland.reader.view.home.shareFile as shareFileBody

// The bodies of HomeViewModel's background jobs: each member launches its task here, and the task
// runs the body that the split files hold (named like the member, hence the import aliases).

@Suppress("UNCHECKED_CAST")
suspend fun deleteFileTask(result: MutableLiveData<Any?>, model: HomeViewModel, context: Context, file: FileDocDto, function: ((String) -> Unit)?) =
    model.deleteFileBody(result as MutableLiveData<AsyncTaskResultKotlin<Boolean>>, context, file) { function?.invoke(it) }

/**
 * Forwards to the aliased body with no arguments beyond the model.
 */
suspend fun getListFavoriteTask(model: HomeViewModel) = model.getListFavoriteBody()

/**
 * coroutineScope hands the body a scope tied to the caller. The call returns only when every child
 * started in it has finished, and a failing child cancels the others and rethrows.
 */
suspend fun getListRecentTask(model: HomeViewModel) = coroutineScope { model.getListRecentBody(this) }

/**
 * An extension on the model, called on it, unlike the wrappers around it that take the model as a
 * parameter.
 */
@Suppress("UNCHECKED_CAST")
fun HomeViewModel.getListScreenShotTask(context: Context, result: MutableLiveData<List<FileDocDto>>) =
    loadListScreenShot(context, result as MutableLiveData<ArrayList<String>>)

@Suppress("UNCHECKED_CAST")
suspend fun getSuggestScreenShootFileTask(context: Context, result: MutableLiveData<List<FileDocDto>>, model: HomeViewModel) =
    model.loadSuggestScreenShootFile(context, result as MutableLiveData<Pair<String, Long>>)

/**
 * Inside coroutineScope, so anything started in that scope completes before this returns.
 */
suspend fun loadFileListTask(model: HomeViewModel, context: Context) = coroutineScope { loadFileList(model, context) }

/**
 * The result LiveData is passed on typed for ResultedType values.
 */
@Suppress("UNCHECKED_CAST")
suspend fun renameFileTask(result: MutableLiveData<Any?>, currentFile: FileDocDto, model: HomeViewModel, nameChange: String, context: Context) =
    renameFile(result as MutableLiveData<ResultedType>, currentFile, model, nameChange, context)

/**
 * Not suspend: it runs synchronously on the caller's thread, as does the next wrapper.
 */
fun resetScreenShotTask(context: Context) = resetScreenShot(context)

fun searchDownloadFolderTask(context: Context) = searchDownloadFolder(context)

/**
 * The search string passes through unchanged, inside its own coroutineScope.
 */
suspend fun searchFileAllTask(model: HomeViewModel, context: Context, searchString: String) =
    coroutineScope { searchFileAll(model, context, searchString) }

suspend fun searchListFavoriteTask(model: HomeViewModel, searchString: String) = searchListFavorite(model, searchString)

suspend fun searchListRecentTask(model: HomeViewModel, searchString: String) = model.searchListRecentBody(searchString)

suspend fun setFavoriteFileTask(file: FileDocDto, model: HomeViewModel) = model.setFavoriteFileBody(file)

suspend fun setRecentFileTask(file: FileDocDto, model: HomeViewModel) = model.setRecentFileBody(file)

/**
 * Records by path and type number instead of a FileDocDto, calling the model's own method without
 * an alias.
 */
suspend fun setRecentFileTaskByPath(path: String, typeFile: Int, model: HomeViewModel) = model.setRecentFilePath(path, typeFile)

@Suppress("UNCHECKED_CAST")
suspend fun shareFileTask(result: MutableLiveData<Any?>, model: HomeViewModel, file: FileDocDto) =
    model.shareFileBody(result as MutableLiveData<AsyncTaskResultKotlin<*>>, file)

/**
 * The reverse flag, sort type and sort order go to the body in that order.
 */
suspend fun sortNormalTask(reverse: Boolean, sortType: SortHomeType, sortBy: SortByType, model: HomeViewModel) =
    model.sortNormalBody(reverse, sortType, sortBy)

/**
 * The result LiveData is passed on typed for Booleans; the flag variant below saves the given
 * value instead.
 */
@Suppress("UNCHECKED_CAST")
suspend fun turnServiceTask(result: MutableLiveData<Any?>) = loadMenuServiceState(result as MutableLiveData<Boolean>)

suspend fun turnServiceTaskWithFlag(turn: Boolean) = saveMenuServiceState(turn)

/**
 * Calls the model's update body directly, with no alias.
 */
suspend fun updateFileListTask(model: HomeViewModel) = model.updateFileListBody()
