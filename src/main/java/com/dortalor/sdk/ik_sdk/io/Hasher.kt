package com.dortalor.sdk.ik_sdk.io

import java.security.MessageDigest

/** Turns a cache's name into the key its data is stored under: the SHA-256 of the name, in hex. */
object Hasher {
    fun hash(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
}
