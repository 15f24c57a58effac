package com.sysafen.pdf.nomanland.reader.base.utils

import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

object UtilsApp {

    /**
     * Returns newName unchanged when targetPath is not a listable directory. On any exception it
     * returns the name as set so far.
     */
    suspend fun findPerfectConflictRename(targetPath:String, currentName: String, newName: String): String {
        var newName = newName
        return coroutineScope {
            try {
                // Every file in the folder is checked in parallel; a match updates the resulting name
                File(targetPath).listFiles()?.map {
                    async {
                        if(findPerfectConflictRenameItem(currentName, it, targetPath, newName)){
                            newName = it.name
                        }
                    }
                }?.awaitAll()
                newName
            }catch (ex: Exception){
                newName
            }
        }
    }

    /**
     * Runs f on every element concurrently. The results keep the source order.
     */
    suspend fun <T, R> Iterable<T>.pMap(f: suspend (T) -> R): List<R> = coroutineScope {
        map { async { f(it) } }.awaitAll()
    }
}
