/*
 * Implements OnProgressUpdate with a handler that ignores every progress value.
 */
package com.sysafen.pdf.nomanland.reader.repository

import com.sysafen.pdf.nomanland.reader.base.OnProgressUpdate

class DataRepositoryDownloadSize : OnProgressUpdate {
    override fun onUpdate(progress: Any?) {

    }
}
