/*
 * Fixes two memory thresholds at class load from MemoryManager.maxMemory, a high mark at 95% and a
 * low mark at 90%. It also creates an empty per-thread byte buffer slot.
 */
package com.fenvidor.android.common.util;

public final class BufferPool extends MemoryManager
{
    protected static final double highWaterMark;
    protected static final double lowWaterMark = MemoryManager.maxMemory * 0.9;
    private static double unusedScale;
    private static ThreadLocal<byte[]> bufferHolder;
    
    static {
        highWaterMark = MemoryManager.maxMemory * 0.95;
        BufferPool.bufferHolder = new ThreadLocal<byte[]>();
    }
}
