/*
 * Callback that hands a clicked item of type T to its listener.
 */
package com.sysafen.pdf.nomanland.reader.base

interface ItemAdapterListener<T> {
    fun onClick(item: T)
}
