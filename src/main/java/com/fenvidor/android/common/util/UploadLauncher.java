package com.fenvidor.android.common.util;

/**
 * Has no members; the launch logic is in UploadLauncher$1.
 */
public final class UploadLauncher
{
}
