/*
 * Receives the user's choice from the permission bottom sheet: deny or allow.
 */
package com.sysafen.pdf.nomanland.reader.view.home

interface RequestPmsCallback {
    fun onDeny()
    fun onAllow()
}
