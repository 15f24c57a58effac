/*
 * Deletes a batch of documents and reports the outcome through broadcasts. doInBackground copies
 * the list into the shared files field, deletes each entry and drops its media store row, stopping
 * at the first failure or exception. onPostExecute reads that same field, so it must run
 * afterwards: it requests a list reload, reports failures and cancels notification 1111.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.widget.Toast
import com.sysafen.pdf.nomanland.reader.MyApp
import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto
import com.sysafen.pdf.nomanland.reader.base.except.SCRShellNotRunningException

class DelTaskKotlin {
    private var rootMode = false
    /**
     * Filled by doInBackground and read later by onPostExecute; it holds only the most recent
     * batch.
     */
    private var files: ArrayList<FileDocDto> = arrayListOf()

    private var appContext: Context = MyApp.context()

    /**
     * Deletes the external media store rows whose _data column equals the path, so the media index
     * stops listing the file.
     */
    private fun deleteFromMediaDatabase(context: Context, filePath: String) {
        context.contentResolver.delete(MediaStore.Files.getContentUri("external"), "_data=?", arrayOf(filePath))
    }

    @Throws(SCRShellNotRunningException::class)
    private fun doDeleteFile(context: Context, file: FileDocDto): Boolean {
        return try {
            file.delete(appContext)
        } catch (e: SCRShellNotRunningException) {
            e.printStackTrace()
            // Rethrown so the catch in doInBackground returns it as an error result instead of a
            // boolean.
            throw e
        }
    }

    fun doInBackground(context: Context, filesList: ArrayList<FileDocDto>, callbackUpdate: (name: String) -> Unit): AsyncTaskResultKotlin<Boolean> {
        this.files.clear()
        this.files.addAll(filesList)

        // Just quit if no files were given.
        if (this.files.size == 0) {
            return AsyncTaskResultKotlin(true)
        }

        var success = true
        for (file in this.files) {
            callbackUpdate(file.name)

            // Try to delete the file.
            try {
                // A false result hits the break below, so later files are left untouched and false
                // becomes the batch result.
                success = doDeleteFile(context, file)
            } catch (e: Exception) {
                LoggerUtil.e("deleteFile 1 ${e.stackTraceToString()}")
                return AsyncTaskResultKotlin(e)
            }

            if (!success) {
                break
            }
            try {
                // Runs only after a successful delete.
                deleteFromMediaDatabase(appContext, file.path)
            } catch (e: Exception) {
                LoggerUtil.e("deleteFile 2 ${e.stackTraceToString()}")
                // Just ignore this. Deletion success doesn't depend on
                // if we succeed here.
            }
        }

        return AsyncTaskResultKotlin(success)
    }

    fun onPostExecute(result: AsyncTaskResultKotlin<Boolean>) {
        val i = Intent("KEY_INTENT_LOAD_LIST")
        if (files.isNotEmpty()) {
            // Only the first file's parent folder is sent for reloading.
            i.putExtra("KEY_INTENT_LOAD_LIST_FILE", files[0].parent)
            appContext.sendBroadcast(i)
        }
        val success = result.result
        // A null or false result reports the whole batch as failed, including files already
        // deleted before the failure.
        if (success == null || !success) {
            // Send broadcast to notify of failed file ops.
            val intent: Intent = Intent("TAG_INTENT_FILTER_GENERAL").putParcelableArrayListExtra("TAG_INTENT_FILTER_FAILED_OPS", files)
            appContext.sendBroadcast(intent)
        }
        // Clean up.
        val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(1111)
    }

    fun onProgressUpdate(values: String) {
        Toast.makeText(appContext, values, Toast.LENGTH_SHORT).show()
    }
}
