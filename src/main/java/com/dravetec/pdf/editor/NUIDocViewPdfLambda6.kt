package com.dravetec.pdf.editor

/**
 * Only forwards to the wrapped runnable; classId has no effect on behaviour.
 */
class NUIDocViewPdfLambda6(private val runnable: Runnable, private val classId: Int): Runnable {
    override fun run() {
        runnable.run()
    }

}
