package com.meltato.android.sdk.model.dto

/**
 * The older SDK's mediation settings, stored as JSON by SdkMediationDetailConverter. Written from that caller, which
 * reads no field of it.
 */
class SdkMediationDetail
