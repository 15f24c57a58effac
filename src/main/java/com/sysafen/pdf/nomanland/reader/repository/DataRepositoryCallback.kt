package com.sysafen.pdf.nomanland.reader.repository

// Shared path callback; tag selects which repository handler receives the path.
class DataRepositoryCallback(private val callback: ((String) -> Unit)?, private val tag: Int) :
    (Any?) -> Unit {
    /**
     * p1 must be a String or the cast throws; any tag besides 0 and 1 means scan.
     */
    override fun invoke(p1: Any?) =
        when (tag) {
            0 -> DataRepository.onPathRenamed(callback, p1 as String)
            1 -> notifyDeleteResult(callback, p1 as String)
            else -> DataRepository.onPathScanned(callback, p1 as String)
        }
}
