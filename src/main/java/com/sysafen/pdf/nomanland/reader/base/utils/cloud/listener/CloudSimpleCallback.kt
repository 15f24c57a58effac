/*
 * Reports one outcome: success with optional data, or an error message.
 */
package com.sysafen.pdf.nomanland.reader.base.utils.cloud.listener

interface CloudSimpleCallback<in T> {

    fun onSuccess(data: T? = null)

    fun onError(message: String?)
}
