/*
 * Starts the splash flow from a notification tap, choosing the route from the "from" extra when
 * the intent carries a data URI. A new-file notification opens the URI as a document, a screenshot
 * notification turns the URI into a file path and hands it to ScannerActivity, and every other
 * source, or no URI at all, falls back to openNextActivity.
 */
package com.sysafen.pdf.nomanland.reader.view.splash

import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.sysafen.pdf.nomanland.reader.view.scanner.ScannerActivity
import com.sysafen.pdf.nomanland.reader.utility.RealPathUtil.getDataColumn

class SplashNotification : SplashAct() {
    override fun selectFlowToStart() {
        val uri = intent.data
        if (uri != null){
            // A missing extra becomes "unknown", which lands in the else branch just like the two
            // messaging sources.
            val from = intent.getStringExtra("from") ?: "unknown"
            when(from) {
                "notify_new_file" -> {
                    openFileDocument(uri, 0, false, "notify_new_file", false, "", false)
                    finish()
                }
                "notify_screenshot" -> {
                    val ss = DocumentsContract.isDocumentUri(this, uri)

                    // Resolution depends on the URI kind: document URIs are split by provider
                    // authority, other content URIs go through getDataColumn, file URIs use their
                    // path, and anything else gives null.
                    val pathUri = if (ss) {
                        if ("com.android.externalstorage.documents" == uri.authority) {
                            val docId = DocumentsContract.getDocumentId(uri)
                            val split = docId.split(":".toRegex()).toTypedArray()
                            val type = split[0]

                            // Only the primary volume maps to a path, e.g.
                            // "primary:Pictures/a.png" becomes the external storage root plus
                            // "/Pictures/a.png"; other volumes give null.
                            if ("primary".equals(type, ignoreCase = true)) {
                                "${Environment.getExternalStorageDirectory()}/${split[1]}"
                            } else null
                        } else if ("com.android.providers.downloads.documents" == uri.authority) {
                            val id = DocumentsContract.getDocumentId(uri)
                            // The id is read as a number, then with non-digits stripped, then as
                            // 0; for example "a1b2" yields 12.
                            val contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                id.toLongOrNull() ?: id.filter { it.isDigit() }
                                    .toLongOrNull() ?: 0L
                            )
                            getDataColumn(this, contentUri, null, null)
                        } else if ("com.android.providers.media.documents" == uri.authority) {
                            val docId = DocumentsContract.getDocumentId(uri)
                            val split = docId.split(":".toRegex()).toTypedArray()
                            val type = split[0]

                            // A type other than image, video or audio leaves contentUri null for
                            // the lookup below.
                            var contentUri: Uri? = null
                            when (type) {
                                "image" -> {
                                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                }

                                "video" -> {
                                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                }

                                "audio" -> {
                                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                }
                            }

                            // The part after the colon is the row id matched against _id in the
                            // chosen collection.
                            val selection = "_id=?"
                            val selectionArgs = arrayOf(split[1])
                            getDataColumn(this, contentUri, selection, selectionArgs)
                        } else null
                    } else if (uri.scheme.equals("content", ignoreCase = true)) {
                        if ("com.google.android.apps.photos.content" == uri.authority) {
                            // For this authority the last path segment is used directly as the
                            // path.
                            uri.lastPathSegment
                        } else getDataColumn(this, uri, null, null)
                    } else if (uri.scheme.equals("file", ignoreCase = true)) {
                        uri.path
                    } else null

                    val intent = Intent(this, ScannerActivity::class.java)
                    intent.action = "internal_scan_pdf"
                    // An unresolved path is passed as an empty string instead of leaving the extra
                    // out.
                    intent.putExtra("file_path", pathUri ?: "")
                    startActivity(intent)
                    finish()
                }
                "notify_fcm" -> {
                    // These branches do not call finish here, unlike the two file branches above.
                    openNextActivity()
                }
                "com.google.firebase.MESSAGING_EVENT" -> {
                    openNextActivity()
                }
                else -> {
                    openNextActivity()
                }
            }
        } else {
            openNextActivity()
        }
    }
}
