/*
 * Places streams one after another in a region of fixed-size blocks. For each stream it records
 * the block range and a StreamBlock that writes the data with padding.
 */
package com.tf.fastole2;

import java.util.ArrayList;
import java.util.List;

final class StreamLayout
{
    final int blockSize;
    private final byte type;
    
    int offset;
    List<ByteIntIntRecord> blockInfos;
    List<Block> blocks;
    
    public StreamLayout(byte type, int secSize)
    {
        this.type = type;
        this.blockSize = secSize;
        this.offset = 0;
        
        this.blockInfos = new ArrayList<ByteIntIntRecord>();
        this.blocks = new ArrayList<Block>();
    }
    
    /**
     * The stream's start sector becomes the current offset in block units, then the offset moves
     * past its blocks. Streams therefore occupy consecutive, non-overlapping ranges in the order
     * they are added.
     */
    public final void addStream(OleStream oleStream)
    {
        int size = oleStream.getSize();

        oleStream.getDirEntry().startSector = this.offset;

        int count = SectorMath.ceilDiv(size,this.blockSize);
        
        ByteIntIntRecord blockInfo = new ByteIntIntRecord(this.type, this.offset, count);
        blockInfos.add(blockInfo);

        this.offset += count;
        
        StreamBlock streamBlock = new StreamBlock(oleStream,SectorMath.paddingFor(size,this.blockSize));
        blocks.add(streamBlock);
    }
}
