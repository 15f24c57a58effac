package com.fenvidor.android.multidex;

/**
 * Holder filled by readEocd. Both values come from unsigned 32-bit fields, so they lie between 0
 * and 2^32-1.
 */
final class EocdRecord {

    /**
     * Number of bytes in the Central Directory
     */
    long centralDirectorySize;

    /**
     * Offset of the start of Central Directory, relative to the
     * start of the archive.
     */
    long centralDirectoryOffset;

}
