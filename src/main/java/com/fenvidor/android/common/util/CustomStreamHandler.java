package com.fenvidor.android.common.util;

import com.tf.io.custom.StreamHandler;

/**
 * Declares no members. AppInitializer passes it to CustomFileSystem.setSecurityFileSystem.
 */
public final class CustomStreamHandler implements StreamHandler
{
}
