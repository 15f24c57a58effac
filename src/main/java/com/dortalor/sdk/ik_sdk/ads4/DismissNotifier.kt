/*
 * Holds an optional listener and sends it one dismiss event; with a null listener, dismiss does
 * nothing.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.listener.pub.IKShowAdListener

class DismissNotifier(private val listener: IKShowAdListener?) {
    fun dismiss() {
        listener?.onAdsDismiss()
    }
}
