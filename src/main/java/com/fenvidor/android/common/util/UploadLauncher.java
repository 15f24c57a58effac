package com.fenvidor.android.common.util;

/**
 * Has no members; the launch logic is in UploadStartTask.
 */
public final class UploadLauncher
{
}
