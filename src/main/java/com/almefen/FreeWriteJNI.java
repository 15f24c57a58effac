package com.almefen;

import java.io.FileDescriptor;

/**
 * JNI side of the FreeWrite handwriting recognition engine (a native library that is not in the
 * tree). The engine reads its licence and dictionary data from asset file descriptors and reports
 * recognized candidates through the jtFWResultCB given to jtFW_Init.
 */
public final class FreeWriteJNI {

    private FreeWriteJNI() {
    }

    public static native int jtFW_Init(FileDescriptor licence, int licenceOffset, int licenceLength,
            FileDescriptor data, int dataOffset, int dataLength,
            FileDescriptor userData, long userDataOffset, long userDataLength, int maxCandidates,
            jtFWResultCB callback);

    public static native int jtFW_SetParam(int param, int value);

    public static native int jtFW_Recognize(short[] points, int count);

    public static native int jtFW_Uninit();
}
