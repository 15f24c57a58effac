/*
 * Callback for picking a mode by name and for an added image's URI and path.
 */
package com.sysafen.pdf.nomanland.reader.view.scanner

import android.net.Uri

interface AddImageCallback {
    fun onSelectMode(name: String)
    fun onAddDone(uri: Uri, path: String)
}
