/*
 * Callback pair that reports either a chosen managed file or a cancelled operation.
 */
package com.fenvidor.android.manager.local;

import com.fenvidor.android.manager.file.ManagedFile;

public interface FileOperationListener
{
    void onFileSelected(ManagedFile file);

    void onCancel();
}
