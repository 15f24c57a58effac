package com.dravetec.pdf.editor

import android.content.Context

/**
 * The PDF view for documents opened read-only from the all-documents list: no undo or redo.
 */
open class AllDocViewMuPdf(context: Context) : NUIDocViewPdf(context)
