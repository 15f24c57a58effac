package com.sysafen.pdf.nomanland.reader.repository

// Shared path callback; tag selects which repository handler receives the path.
class DataRepositoryCallback(private val callback: ((String) -> Unit)?, private val tag: Int) :
    (Any?) -> Unit {
    /**
     * value must be a String or the cast throws; any tag besides 0 and 1 means scan.
     */
    override fun invoke(value: Any?) =
        when (tag) {
            0 -> DataRepository.onPathRenamed(callback, value as String)
            1 -> notifyDeleteResult(callback, value as String)
            else -> DataRepository.onPathScanned(callback, value as String)
        }
}
