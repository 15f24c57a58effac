/*
 * Walks the rows of a RowBlockStore between two positions and, for each row, steps a CellIterator
 * (styleCursor) over columns startCol..endCol. advance() first drains that cursor, and only then
 * moves to the next row. Without the RI_STYLES bit, setRange clamps the range to stored, non-null
 * blocks as BlockRangeIterator does, and only stored rows are visited. With it, advanceCell visits
 * every position in the range, handing the cursor a null row where nothing is stored. getPosition
 * and getAttrValue read the current position and cursor value.
 */
package com.tf.spreadsheet.doc;

/**
 * Returns non empty items from multiple CellBlocks.
 */
public final class RunIterator {

    private int endPos;

    private short startCol;

    private short endCol;

    private short blockIndex;

    private short endBlock;

    /**
     * Offset of the current row in blockIndex; -1 means start at the block's first item, and -2 is
     * a temporary marker in setRange for no block found yet.
     */
    private short itemIndex;

    /**
     * Last offset to visit in endBlock; -1 in row mode means nothing is left there.
     */
    private short endOffset;

    /**
     * When true, stored rows whose isEmpty() is true are passed over; setRange leaves it
     * unchanged.
     */
    public boolean skipEmpty;

    /**
     * Bit set passed to every CellIterator; the RI_STYLES bit selects the position-by-position
     * walk.
     */
    private byte flags;

    /**
     * Reused between rows through init instead of being recreated.
     */
    public CellIterator styleCursor;

    final RowBlockStore blockStore;

    // blockIndex = -1 => empty
    public RunIterator(RowBlockStore rb, byte what, int su, short st, int eu, short et) {
        blockStore = rb;
        blockIndex = -1;
        itemIndex = -1;
        styleCursor = null;
        setRange(what, su, st, eu, et);
    }
    
    /**
     * Sets search between two points.
     * 
     * @param su
     *            start position
     * @param eu
     *            end position (may be -1)
     */
    public final void setRange(final byte what, final int su, final short st,
            final int eu, final short et) {
        // A negative end position or end column empties the range.
        if (eu < 0 || et < 0) {
            blockIndex = -1;
            return;
        }
        int start = su, end = eu;
        short firstCol = st, lastCol = et;

        // Positions and columns are each swapped so the smaller comes first; equal bounds are
        // unaffected.
        if (eu <= su) {
            start = eu;
            end = su;
        }
        if (st > et) {
            firstCol = et;
            lastCol = st;
        }
        flags = what;
        startCol = firstCol;
        endCol = lastCol;
        endPos = end;

        blockIndex = (short) (start / 128);
        endBlock = (short) (end / 128);

        
        // Positions outside stored blocks are still visited, so no clamping is done. Example:
        // start 130 gives blockIndex 1 and itemIndex 1, so the first increment in advanceCell
        // lands on offset 2, position 130.
        if ((what & RI_STYLES) == RI_STYLES) {
            // every position of the range is visited, regardless of the blocks
            itemIndex = (short) (start - blockIndex * 128 - 1);
            endOffset = (short) (end - endBlock * 128);
            return;
        }
    
        // -2 keeps "no block found yet" apart from -1, which advance reads as "begin at the
        // block's first item".
        itemIndex = -2;
        endOffset = -1;
        short lastBlock = blockStore.lastBlockIndex();
    
        // Each break out of this block falls through to blockIndex = -1, the empty marker.
        ret_empty: {
            if (lastBlock == -1)
                break ret_empty;
            if (blockStore.blocks == null || endBlock < blockStore.firstIndex
                    || blockIndex > lastBlock)
                break ret_empty;
            int endItem = end - endBlock * 128;
                
            if (blockIndex == lastBlock && endBlock == lastBlock
                    && blockStore.getBlock(lastBlock).firstItemIndex() > endItem)
                break ret_empty;
            int startItem = start - blockIndex * 128;
            if (endBlock == blockStore.firstIndex && blockIndex == blockStore.firstIndex
                    && blockStore.getBlock(blockStore.firstIndex).lastItemIndex() < startItem)
                break ret_empty;
            if (endBlock > lastBlock) {
                endBlock = lastBlock;
                endOffset = (short) blockStore.blocks[lastBlock
                        - blockStore.firstIndex].lastItemIndex();
            }
            // When clamped to the first stored block, the forward scan is skipped and the walk
            // starts at that block's first item.
            if (blockIndex < blockStore.firstIndex) {
                blockIndex = blockStore.firstIndex;
                itemIndex = (short) (blockStore.blocks[0].firstItemIndex() - 1);
            } else {
                if (itemIndex == -2)
                    for (int block = blockIndex; block <= endBlock; ++block) {
                        if (blockStore.blocks[block
                                - blockStore.firstIndex] != null) {
                            // case startBlock==block
                            if (block == blockIndex) {
                                // Check if startItem is in block's boundaries.
                                if (blockStore.blocks[block
                                        - blockStore.firstIndex].lastItemIndex() < startItem)
                                    continue;
                                blockIndex = (short) block;
                                itemIndex = (short) (Math.max(
                                    blockStore.blocks[block
                                        - blockStore.firstIndex].firstItemIndex(), startItem) - 1);
                            } else {
                                blockIndex = (short) block;
                                itemIndex = (short) (blockStore.blocks[block
                                        - blockStore.firstIndex].firstItemIndex() - 1);
                            }
                            break;
                        }
                    }
                // if only empty blocks were found
                if (itemIndex == -2) {
                    break ret_empty;
                }
            }
            // Backward scan: endOffset becomes min(lastItemIndex, endItem) in endBlock, or the
            // whole block in earlier ones; an end block whose items all lie after endItem is
            // skipped.
            if (endOffset == -1)
                for (int block = endBlock; block >= blockIndex; --block) {
                    if (blockStore.blocks[block
                            - blockStore.firstIndex] != null) {
                        if (block == endBlock) {
                            if (blockStore.blocks[block
                                    - blockStore.firstIndex].firstItemIndex() > endItem)
                                continue;
                            endBlock = (short) block;
                            endOffset = (short) Math.min(
                                blockStore.blocks[block
                                    - blockStore.firstIndex].lastItemIndex(), endItem);
                        } else {
                            endBlock = (short) block;
                            endOffset = (short) blockStore.blocks[block
                                    - blockStore.firstIndex].lastItemIndex();
                        }
                        break;
                    }
                }
            return;
        }
        blockIndex = -1;
    }

    /** Retrieves next non-empty item in range. */
    public final boolean advance() {
        if ((flags & RI_STYLES) == RI_STYLES) {
            return advanceCell();
        }

        CellBlock block;

        // Columns left in the current row's cursor are returned before moving on.
        if (styleCursor != null && styleCursor.next())
            return true;
        // blockIndex -1 (empty) sits below any non-negative firstIndex.
        if (blockIndex < blockStore.firstIndex)
            return false;
        while (true) {

            block = blockStore.blocks[blockIndex - blockStore.firstIndex];
            if (block == null) {
                if (!seekNonEmptyBlock((short) (blockIndex + 1)))
                    return false;
            } else {
                short offset;
                if (blockIndex == endBlock) {
                    if (endOffset == -1) {
                        return false;
                    }
                    offset = endOffset;
                } else {
                    offset = (short) block.lastItemIndex();
                    if (offset == -1) {
                        if (!seekNonEmptyBlock((short) (blockIndex + 1)))
                            return false;
                        continue;
                    }
                }
                if (itemIndex == offset) {
                    if (!seekNonEmptyBlock((short) (blockIndex + 1)))
                        return false;
                } else {
                    // Offset -1 after seekNonEmptyBlock starts at the block's first item;
                    // otherwise the walk steps one offset.
                    itemIndex = (short) (itemIndex < 0 ? block.firstItemIndex()
                            : itemIndex + 1);
                    Row cell = block.getItem(itemIndex);
                    // A row whose cursor yields nothing on its first next() is passed over, and
                    // the walk continues.
                    if (cell != null && (!skipEmpty || !cell.isEmpty())) {
                        if (styleCursor != null)
                            styleCursor.init(cell, flags, startCol, endCol);
                        else
                            styleCursor = new CellIterator(cell, flags,
                                    startCol, endCol);
                        if (styleCursor.next()) {
                            return true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves to the next non-null block up to endBlock with the offset reset to -1; returns false,
     * leaving the cursor in place, when there is none.
     */
    private final boolean seekNonEmptyBlock(short block1) {
        if (block1 <= blockStore.lastBlockIndex()) {
            for (int block = block1; block <= endBlock; ++block) {
                if (blockStore.blocks[block - blockStore.firstIndex] != null) {
                    blockIndex = (short) block;
                    itemIndex = -1;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the cursor of the current row, so advance must already have created it.
     */
    public final short getAttrValue() {
        return (short) styleCursor.cursor;
    }

    /** Get the item last returned by advance(). */
    public final int getPosition() {
        // Example: block 2, offset 44 gives 300.
        return blockIndex * 128 + itemIndex;
    }

    /**
     * Steps one position at a time through blockIndex..endBlock and stops at the first position,
     * unless skipEmpty is set and the stored row there is empty. That row, or null, goes to the
     * cursor, and its first next() result is returned.
     */
    private boolean advanceCell() {
        Row item = null;

        while (true) {
            if (styleCursor != null && styleCursor.next())
                return true;

            itemIndex++;

            // Blocks before endBlock run to offset 127, and endBlock stops at endOffset. Example:
            // with endBlock 2 and endOffset 5, offset 6 in block 2 wraps to block 3 and ends the
            // walk.
            if (itemIndex > (blockIndex < endBlock ? 127 : endOffset)) {
                itemIndex = 0;
                if (++blockIndex > endBlock)
                    return false;
            }
            short lastBlock = blockStore.lastBlockIndex();
            // Positions outside the stored blocks or outside the block's item span give a null row
            // rather than ending the walk.
            if (lastBlock < 0 || blockIndex > lastBlock
                    || blockIndex < blockStore.firstIndex) {
                item = null;
                break;
            }
            CellBlock block = blockStore.blocks[blockIndex
                    - blockStore.firstIndex];
            if (block == null || itemIndex < block.firstItemIndex()
                    || itemIndex > block.lastItemIndex()) {
                item = null;
                break;
            }
            item = block.getItem(itemIndex);
            if (!skipEmpty)
                break;
            if (item == null || !item.isEmpty()) {
                break;
            }
        }

        if (styleCursor == null) {
            styleCursor = new CellIterator(item, flags, startCol, endCol);
        } else {
            styleCursor.init(item, flags, startCol, endCol);
        }

        return styleCursor.next();
    }

    /**
     * Flag bit tested in setRange and advance.
     */
    private static final byte RI_STYLES = 1;
}
