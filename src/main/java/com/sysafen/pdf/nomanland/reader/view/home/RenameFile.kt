/*
 * Renames a document off the main thread. A name already used in the file's parent folder is
 * rejected; otherwise the repository renames the file to the parent path plus the new name, and
 * the outcome is posted to the given LiveData.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.dto.ResultedType
import com.sysafen.pdf.nomanland.reader.base.utils.UtilsApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun renameFile(
    result: MutableLiveData<ResultedType>,
    currentFile: FileDocDto,
    model: HomeViewModel,
    nameChange: String,
    context: Context,
) {
    val type: ResultedType = withContext(Dispatchers.IO) {
        renameResult(currentFile, model, nameChange, context)
    }
    // Set after withContext returns, so this runs on the caller's dispatcher, not IO.
    result.value = type
}

private fun renameResult(
    currentFile: FileDocDto,
    model: HomeViewModel,
    nameChange: String,
    context: Context,
): ResultedType {
    val parent = UtilsApp.getParent(currentFile.path)
    return if (model.checkConflictFile(parent, nameChange)) {
        ResultedType.EXIST_FILE
    } else {
        // Names are appended unescaped, e.g. parent /a/b and x.pdf give /a/b/x.pdf.
        val speUri = Uri.Builder().encodedPath(parent).appendEncodedPath(nameChange).build()
        val resultType: ResultedType = model.dataRepository.rename(currentFile.path, speUri.toString(), context).first
        resultType
    }
}
