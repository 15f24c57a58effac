package com.fenvidor.android.calc.util;

import android.os.Debug;

import com.tf.spreadsheet.doc.util.SystemMemoryAdapter;

/**
 * Provides the native heap allocation size of this process.
 */
public final class NativeHeapProbe implements SystemMemoryAdapter
{
    @Override
    public final long getAllocatedSize()
    {
        // Counts native allocations only, in bytes, not Java heap memory.
        return Debug.getNativeHeapAllocatedSize();
    }
}
