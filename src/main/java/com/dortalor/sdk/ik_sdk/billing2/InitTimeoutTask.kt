package com.dortalor.sdk.ik_sdk.billing2

import kotlinx.coroutines.delay

internal class InitTimeoutTask {

    // Clears the initializing flag once the timeout has passed.
    suspend fun run() {
        delay(20000L)
        // Unconditional: also runs when initialization already finished and cleared the flag.
        BillingManager2.initializing = false
    }
}
