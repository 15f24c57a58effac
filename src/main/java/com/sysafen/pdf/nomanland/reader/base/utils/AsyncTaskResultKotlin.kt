/*
 * Wraps a background task's outcome as a result, an exception or a bare status.
 */
package com.sysafen.pdf.nomanland.reader.base.utils

import com.sysafen.pdf.nomanland.reader.base.dto.ResultedType

class AsyncTaskResultKotlin<T> {

    @JvmField
    val result: T?

    @JvmField
    var exception: Throwable?

    /** Extra value a task reports with its result (a delete reports the share of storage freed). */
    var params: Any? = null

    var resultType: ResultedType = ResultedType.OTHER

    /**
     * resultType stays OTHER here, even when the result passed in is null.
     */
    constructor(result: T?) {
        this.result = result
        exception = null
    }

    /**
     * The exception constructor alone sets ERROR automatically.
     */
    constructor(exception: Throwable?) {
        result = null
        this.exception = exception
        resultType = ResultedType.ERROR
    }

    constructor(resultType: ResultedType) {
        result = null
        exception = null
        this.resultType = resultType
    }

    constructor(result: T?, resultType: ResultedType) {
        this.result = result
        exception = null
        this.resultType = resultType
    }

    interface Callback<T> {
        fun onResult(result: T)
    }
}
