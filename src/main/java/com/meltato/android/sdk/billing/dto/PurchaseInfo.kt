package com.meltato.android.sdk.billing.dto

/** A purchase as Play reports it: its JSON ([responseData]) and signature. */
class PurchaseInfo(val responseData: String, val signature: String)
