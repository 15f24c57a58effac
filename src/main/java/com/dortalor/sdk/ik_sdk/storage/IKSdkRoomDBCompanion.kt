package com.dortalor.sdk.ik_sdk.storage

/**
 * The SDK database's companion: the lock under which AdConfigRepository builds the one database instance.
 */
class IKSdkRoomDBCompanion
