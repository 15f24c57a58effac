/*
 * Adapts a (Any?) -> Unit lambda into a lifecycle Observer: each onChanged value goes straight to
 * the lambda, and the adapter's identity comes from that lambda.
 */
package com.sysafen.pdf.nomanland.reader.view.home

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: (Any?)->Unit): Observer<Any?>, FunctionAdapter {

    override fun onChanged(any: Any?) {
        function(any)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return this.functionDelegate == other.functionDelegate
    }

    /**
     * Hashing the wrapped lambda keeps hashCode consistent with equals, which compares the same
     * delegate.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
