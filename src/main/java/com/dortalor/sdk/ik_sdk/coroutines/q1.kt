package com.dortalor.sdk.ik_sdk.coroutines

/** The host's app-open callback: the host sets [e] at start; ResumeAdListener reports resume-ad events through it. */
object q1 {
    @JvmField
    @Volatile
    var e: Any? = null
}
