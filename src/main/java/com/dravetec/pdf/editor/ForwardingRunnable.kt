/*
 * Runnable wrapper whose run simply delegates to the wrapped runnable.
 */
package com.dravetec.pdf.editor

class ForwardingRunnable(private val runnable: Runnable, private val classId: Int): Runnable {
    override fun run() {
        runnable.run()
    }

}
