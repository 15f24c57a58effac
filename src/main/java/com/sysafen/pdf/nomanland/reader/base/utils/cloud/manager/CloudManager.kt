/*
 * Abstract base for cloud account handling. It wraps a repository for saving, deleting, listing
 * and renaming stored accounts, and it tracks folder navigation. Account lookups run the
 * repository query on Dispatchers.Default, copy any result into a new mutable list (empty when the
 * repository or result is null) and pass it to the callback. mCurrentPath and mListParentFolder
 * are shared navigation state, which setCurrentFolder keeps as a breadcrumb trail ending at the
 * current folder.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud.manager

import android.content.Context

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto
import com.sysafen.pdf.nomanland.reader.base.utils.CommonSharedPreferences
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudSimpleAction
import com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener.CloudSimpleCallback
import com.sysafen.pdf.nomanland.reader.repository.CloudDataRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class CloudManager(context: Context) : CloudSimpleAction {

    /**
     * Nullable: when null, every repository call below is skipped, but the callbacks still fire.
     */
    var dataRepository: CloudDataRepository? = CloudDataRepository.getInstance(context)
    var prefRepository: CommonSharedPreferences = CommonSharedPreferences.getInstance()

    var mCurrentPath = "root"
    var mListParentFolder = mutableListOf<String>()

    suspend fun saveAccount(account: CloudAccDto) {
        dataRepository?.saveAccount(account)
    }

    suspend fun deleteAccount(
        accounts: MutableList<CloudAccDto>,
        callback: CloudSimpleCallback<CloudAccDto>?
    ) {
        // Deletion is keyed by email. onSuccess runs after the loop even when the list is empty.
        accounts.forEach { acc -> dataRepository?.deleteAccount(acc.email) }
        callback?.onSuccess()
    }

    suspend fun getAccountByType(
        type: String,
        callback: CloudSimpleCallback<MutableList<CloudAccDto>>
    ) {
        val list = withContext(Dispatchers.Default) {
            dataRepository?.getCloudByType(type)
        }

        val accList = mutableListOf<CloudAccDto>()
        list?.let {
            accList.addAll(it)
        }

        callback.onSuccess(accList)
    }

    suspend fun getAllAccount(callback: CloudSimpleCallback<MutableList<CloudAccDto>>) {
        val list = withContext(Dispatchers.Default) {
            dataRepository?.getAllAccount()
        }

        val accList = mutableListOf<CloudAccDto>()
        list?.let {
            accList.addAll(it)
        }

        callback.onSuccess(accList)
    }

    suspend fun renameAccount(
        currentName: String,
        newName: String,
        callback: CloudSimpleCallback<CloudAccDto>
    ) {
        // updateAccount receives newName first and currentName second.
        dataRepository?.updateAccount(newName, currentName)
        callback.onSuccess()
    }

    fun setCurrentFolder(pathId: String) {
        mCurrentPath = pathId
        // Revisiting a folder already in the trail drops everything after it; for example, [root,
        // A, B] with "A" becomes [root, A]. An id that is not in the trail is appended, so no id
        // appears twice.
        if (mListParentFolder.contains(pathId)) {
            val index = mListParentFolder.indexOf(pathId)
            mListParentFolder.subList(index + 1, mListParentFolder.size).clear()
        } else {
            mListParentFolder.add(pathId)
        }
    }
}
