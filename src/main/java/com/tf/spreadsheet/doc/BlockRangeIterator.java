/*
 * Walks the rows stored in a RowBlockStore between two positions, where position p sits in block p
 * / 128 at item p % 128 and the store's array slot is the block number minus firstIndex. The
 * constructors call setRange, which orders the bounds and clamps them to the stored blocks. It
 * leaves the cursor (startBlock, itemIndex) one step before the first item to visit, and
 * endBlock/endOffset on the last one; startBlock -1 marks an empty range. Each advance() call
 * moves the cursor forward, skipping null blocks through seekBlock, and publishes the row in
 * currentCell.
 */
package com.tf.spreadsheet.doc;

/**
 * Goes through all non empty cells in a range [f,l]. Use advance() to go
 * down, and currentCell to get the cell.
 */
public final class BlockRangeIterator {

    /**
     * Offset within startBlock of the last returned row; -1 means the next advance starts at the
     * block's firstItemIndex.
     */
    private short itemIndex;

    private short startBlock;

    /**
     * Last item offset to visit inside endBlock; -1 means nothing in endBlock may be returned.
     */
    private short endOffset;

    private short endBlock;

    /**
     * When true, rows whose isEmpty() is true are passed over; setRange resets it to false, so it
     * must be set after construction.
     */
    public boolean skipMatching;

    /**
     * Style value handed to matchesStyle together with startCol; -1 disables the check.
     */
    private short styleFilter;

    private short startCol;

    public Row currentCell;

    final RowBlockStore blockStore;

    /**
     * Returns false once the range is exhausted, otherwise leaves the next matching row in
     * currentCell. Each loop pass returns, moves to another block or steps one item. The stop item
     * is endOffset in endBlock and the block's lastItemIndex elsewhere. Rows that are null, fail
     * the style filter, or are empty while skipMatching is set are stepped over.
     */
    public final boolean advance() {
        // startBlock -1 from setRange marks an empty range and sits below any non-negative
        // firstIndex.
        if (startBlock < blockStore.firstIndex) {
            return false;
        }
        CellBlock cellBlock;
        while (true) {

            cellBlock = blockStore.blocks[startBlock - blockStore.firstIndex];
            if (cellBlock == null) {
                if (!seekBlock((short) (startBlock + 1)))
                    return false;
            } else {
                short last;
                if (startBlock == endBlock) {
                    if (endOffset == -1)
                        return false;
                    last = endOffset;
                } else {
                    last = (short) cellBlock.lastItemIndex();
                    if (last == -1) {
                        if (!seekBlock((short) (startBlock + 1)))
                            return false;
                        continue;
                    }
                }
                // The cursor is on the stop item, so this block is finished.
                if (itemIndex == last) {
                    if (!seekBlock((short) (startBlock + 1)))
                        return false;
                } else {
                    // Example: itemIndex 9 left by setRange for startItem 10 steps to item 10;
                    // after seekBlock, itemIndex is -1 and the walk starts at the block's first
                    // item.
                    itemIndex = (short) (itemIndex < 0 ? cellBlock.firstItemIndex()
                            : itemIndex + 1);
                    currentCell = cellBlock.getItem(itemIndex);
                    if (currentCell != null) {
                        if (styleFilter == -1
                                || currentCell.matchesStyle(startCol, styleFilter))
                            if (!currentCell.isEmpty() || !skipMatching) {
                                return true;
                            }
                    }
                }
            }
        }
    }

    /**
     * Example: block 3, item 5 gives 3 * 128 + 5 = 389.
     */
    public final int getPosition() {
        return (int) startBlock * 128 + (int) itemIndex;
    }

    /** Looks for the first non-empty block between index and endBlock. */
    private boolean seekBlock(short from) {
        int i;
        // Returns false and leaves the cursor as it is when from lies past the store's last block
        // or no non-null block exists up to endBlock; otherwise it moves to the found block with
        // itemIndex -1.
        if (from > blockStore.lastBlockIndex()) {
            return false;
        }
        for (i = from; i <= endBlock; ++i) {
            if (blockStore.blocks[i - blockStore.firstIndex] != null) {
                startBlock = (short) i;
                itemIndex = -1;
                return true;
            }
        }
        return false;
    }

    /**
     * The fourth argument becomes the style filter, not an end column for the walk.
     */
    public BlockRangeIterator(RowBlockStore blockRead, int f, short scol, int l,
            short ecol) {
        blockStore = blockRead;
        startBlock = -1;
        itemIndex = -1;
        currentCell = null;
        setRange(f, scol, l, ecol);
    }

    public BlockRangeIterator(RowBlockStore blockRead, int f, int l) {
        blockStore = blockRead;
        startBlock = -1;
        itemIndex = -1;
        currentCell = null;
        setRange(f, (short) 0, l, (short) -1);
    }

    /**
     * Every empty result sets startBlock to -1, which advance reads as no items.
     */
    private void setRange(int from, short startColumn, int to, short matchStyle) {
        if (to < 0) {
            startBlock = -1;
            return;
        }
        int from2 = from, to2 = to;
        // Bounds may come in either order; they are swapped so that from2 <= to2.
        if (from > to) {
            from2 = to;
            to2 = from;
        }
        itemIndex = -1;
        skipMatching = false;
        endOffset = -1;
        startCol = startColumn;
        styleFilter = matchStyle;

        short lastBlock = blockStore.lastBlockIndex();
        if (lastBlock == -1) {
            startBlock = -1;
            return;
        }
        // Example: from2 300 and to2 700 give startBlock 2 and endBlock 5, with startItem 44 and
        // endItem 60.
        startBlock = (short) (from2 / 128);
        endBlock = (short) (to2 / 128);

        // Empty when nothing is stored or the range misses the stored blocks entirely.
        if (blockStore.blocks == null || endBlock < blockStore.firstIndex
                || startBlock > lastBlock) {
            startBlock = -1;
            return;
        }
        int startItem, endItem = to2 - endBlock * 128;
        // Empty when the range lies inside the last block but ends before that block's first item.
        if (startBlock == lastBlock && endBlock == lastBlock
                && blockStore.getBlock(lastBlock).firstItemIndex() > endItem) {
            startBlock = -1;
            return;
        }
        startItem = from2 - startBlock * 128;
        // Empty when the range lies inside the first block but starts after its last item.
        if (endBlock == blockStore.firstIndex && startBlock == endBlock
                && blockStore.getBlock(blockStore.firstIndex).lastItemIndex() < startItem) {
            startBlock = -1;
            return;
        }
        // The range starts before the stored blocks: clamp to the first block and begin at its
        // first item.
        if (startBlock < blockStore.firstIndex) {
            startBlock = blockStore.firstIndex;
            startItem = 0;
            itemIndex = (short) (blockStore.blocks[0].firstItemIndex() - 1);
        }
        // The range ends after the stored blocks: clamp to the last block's last item, which also
        // makes the backward scan below skip.
        if (endBlock > lastBlock) {
            endBlock = lastBlock;
            endOffset = (short) blockStore.blocks[lastBlock
                    - blockStore.firstIndex].lastItemIndex();
        }

        int i;
        // Runs only while itemIndex is still -1; it moves startBlock to the first non-null block
        // and sets itemIndex one below the first item to visit, because advance pre-increments.
        if (itemIndex == -1)
            for (i = startBlock; i <= endBlock; ++i) {
                if (blockStore.blocks[i - blockStore.firstIndex] != null) {
                    // case startBlock==block
                    if (i == startBlock) {
                        // Check if startItem is in block's boundaries.
                        if (blockStore.blocks[i - blockStore.firstIndex].lastItemIndex() >= startItem) {
                            startBlock = (short) i;
                            itemIndex = (short) (Math.max(
                                blockStore.blocks[i - blockStore.firstIndex].firstItemIndex(),
                                startItem) - 1);
                            break;
                        }
                        // the start item lies behind the last item of the only block
                        if (i == endBlock) {
                            // The start lies after the last item of the only block; putting the
                            // cursor on that last item makes the first advance find the block
                            // finished.
                            startBlock = (short) i;
                            itemIndex = (short) blockStore.blocks[startBlock
                                    - blockStore.firstIndex].lastItemIndex();
                            break;
                        }
                        continue;
                    }
                    startBlock = (short) i;
                    itemIndex = (short) (blockStore.blocks[startBlock
                            - blockStore.firstIndex].firstItemIndex() - 1);
                    break;
                }
            }
        // Backward scan from endBlock for the last non-null block. endOffset becomes
        // min(lastItemIndex, endItem) in the end block, or the full lastItemIndex in earlier
        // blocks. An end block whose items all lie after endItem is skipped.
        if (endOffset == -1)
            for (i = endBlock; i >= startBlock; --i) {
                if (blockStore.blocks[i - blockStore.firstIndex] != null) {
                    if (i == endBlock) {
                        if (blockStore.blocks[i - blockStore.firstIndex].firstItemIndex() > endItem)
                            continue;
                        endBlock = (short) i;
                        endOffset = (short) Math.min(
                            blockStore.blocks[endBlock
                                - blockStore.firstIndex].lastItemIndex(), endItem);
                        break;
                    }
                    endBlock = (short) i;
                    endOffset = (short) blockStore.blocks[endBlock
                            - blockStore.firstIndex].lastItemIndex();
                    break;
                }
            }
    }
}
