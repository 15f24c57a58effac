/*
 * Watches a folder and every non-hidden subdirectory below it for created, moved-in or modified
 * files, and reports each matching file's full path to one listener. startWatching walks the tree
 * once and builds one SingleFileObserver per directory. Each child filters events through
 * isDocumentFile, joins its directory with the file name and passes the result to the outer
 * onEvent, which hands it to onFileListener. mObservers is null until started and is reset to null
 * by stopWatching, so a stop must come before another start can rebuild the tree.
 */
package com.sysafen.pdf.nomanland.reader.service

import android.os.FileObserver
import com.sysafen.pdf.nomanland.reader.extension.isDocumentFile
import java.io.File
import java.util.Stack

class RecursiveFileObserver(val folder: String) : FileObserver(folder, CREATE or MOVED_TO or MODIFY) {

    var mObservers: ArrayList<SingleFileObserver>? = null
    var onFileListener: OnFileListener? = null

    override fun onEvent(event: Int, path: String?) {
        onFileListener?.onEvent(path)
    }

    override fun startWatching() {
        try {
            // A second call while observers exist returns without rescanning, so directories
            // created after the first call are not watched.
            if (mObservers != null) {
                return
            }

            mObservers = ArrayList()
            val stack = Stack<String>()
            stack.push(folder)

            // Walk the folder tree, skipping hidden directories
            while (!stack.empty()) {
                val parent = stack.pop()
                mObservers?.add(SingleFileObserver(parent))

                for (file in File(parent).list() ?: continue) {
                    val newParent = File(parent, file)
                    if (newParent.isDirectory) {
                        if (!newParent.name.startsWith(".")){
                            stack.push(newParent.path)
                        }
                    }
                }
            }

            mObservers?.forEach {
                it.startWatching()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun stopWatching() {
        mObservers?.forEach {
            it.stopWatching()
        }
        mObservers?.clear()
        mObservers = null
    }


    inner class SingleFileObserver(path: String) : FileObserver(path, CREATE or MOVED_TO or MODIFY) {
        val mPath: String = path

        override fun onEvent(event: Int, path: String?) {
            if (path != null && isDocumentFile(path, true)) {
                when (event) {
                    FileObserver.CREATE, FileObserver.MOVED_TO, FileObserver.MODIFY -> {
                        var newPath = mPath
                        // For example, mPath "/sdcard/Docs" with event path "a.pdf" gives
                        // "/sdcard/Docs/a.pdf".
                        newPath += "/" + (path ?: "")
                        this@RecursiveFileObserver.onEvent(event, newPath)
                    }
                }
            }
        }

    }

    interface OnFileListener {
        fun onEvent(event: String?)
    }

}
