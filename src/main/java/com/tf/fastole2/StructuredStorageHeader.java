/*
 * Holds the header fields of a compound file in memory. FileSystemReader fills them from the first
 * 512 bytes and HeaderBlock writes them back, while createHeader gives the starting values for a
 * new file.
 */
package com.tf.fastole2;

public final class StructuredStorageHeader
{
    public com.tf.org.apache.poi.hpsf.ClassID               clsid;                      // (8) 8 -> 08
    public int                  minorVersion;               // (2) 24 -> 18
    public int                  majorVersion;               // (2) 26 -> 1A
    public int                  byteOrder;                  // (2) 28 -> 1C
    /**
     * Sizes are derived as 1 << shift: 9 gives 512-byte sectors and 12 gives 4096; a mini shift of
     * 6 gives 64-byte mini sectors.
     */
    int                  sectorShift;                // (2) 30 -> 1E
    int                  miniSectorShift;            // (2) 32 -> 20
    
    int                  dirSectorCount;             // (4) 40 -> 28
    /**
     * Number of FAT sectors; the first 109 of their numbers are kept in difArray, the rest in
     * DIFAT sectors starting at difStart.
     */
    public int                  fatCount;                   // (4) 44 -> 2c
    public int                  dirStart;                   // (4) 48 -> 30
    /**
     * Streams whose size is below this value are read from the mini stream.
     */
    public int                  miniCutoff;                 // (4) 56 -> 38
    public int                  miniFatStart;               // (4) 60 -> 3C
    public int                  miniFatCount;               // (4) 64 -> 40
    public int                  difStart;                   // (4) 68 -> 44
    public int                  difCount;                   // (4) 72 -> 48
    public int[]                difArray;                   // (4)
    
    public static StructuredStorageHeader createHeader()
    {
        StructuredStorageHeader ssHeader = new StructuredStorageHeader();
        
        ssHeader.clsid = new com.tf.org.apache.poi.hpsf.ClassID();
        ssHeader.majorVersion = 3;
        ssHeader.minorVersion = 0x3E;
        ssHeader.byteOrder = 0xFFFE;
        ssHeader.sectorShift = 9;
        ssHeader.miniSectorShift = 6;
        ssHeader.fatCount = 0;
        // -2 marks an empty chain, which readChain treats as its end.
        ssHeader.dirStart = -2;
        ssHeader.miniCutoff = 4096;
        ssHeader.miniFatStart = -2;
        ssHeader.miniFatCount = 0;
        ssHeader.difStart = -2;
        ssHeader.difCount = 0;
        
        int[] difArray = new int[109];
        
        for (int i=0; i<109; ++i)
        {
            // -1 marks an unused slot; HeaderBlock stops at the first one when looking for the
            // last FAT sector.
            difArray[i] = -1;
        }
        
        ssHeader.difArray = difArray;
        
        return ssHeader;
    }
    
    /**
     * Initialize the DIFAT array from the block Data
     */
    public static int[] readDifArray(byte[] block)
    {
        int[] diff = new int[109];
        
        // The 109 four-byte slots start at offset 76 and end exactly at byte 512, the end of the
        // header: slot 108 covers bytes 508 to 511.
        int off = 76;
        
        for (int i=0; i<109; ++i)
        {
            diff[i] = LittleEndianIo.readInt(block,off);
            
            off += 4;
        }
        
        return diff;
    }
}
