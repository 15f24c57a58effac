/*
 * Receives progress values of type T; the argument may be omitted.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener

interface CloudProgressCallback<T> {
    fun onProcess(progress: T? = null)
}
