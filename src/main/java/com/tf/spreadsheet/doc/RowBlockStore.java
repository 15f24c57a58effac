/*
 * Stores Row items sparsely by integer position: position p goes to block p / 128 at offset p %
 * 128. The blocks array holds block numbers firstIndex through firstIndex + blocks.length - 1,
 * with null for blocks never created. setRow grows the array through extendTo and creates blocks
 * on demand; getRow and getBlock return null outside it. The iterator factories hand this store to
 * BlockRangeIterator and RunIterator, which read blocks and firstIndex directly.
 */
package com.tf.spreadsheet.doc;

/**
 * This class contains cell blocks for one sheet row.
 * <p>
 * NOT THREAD SAFE
 */
public class RowBlockStore {
   
    /**
     * Null until the first non-null setRow; individual slots may be null.
     */
    public CellBlock[] blocks;
    public short firstIndex;
    
    /**
     * Example: column 300 goes to block 2, offset 44. Clearing with a null item never grows the
     * array or creates a block.
     */
    public final void setRow(int column, Row item) {
        short blockIndex;
        blockIndex = (short) (column / 128);
        if (item == null) {
            // Do nothing if the block is out of bounds or if the block does
            // not exist
            if (blocks == null || blockIndex < firstIndex
                    || blockIndex > lastBlockIndex()
                    || blocks[blockIndex - firstIndex] == null) {
                return;
            }
        } else {
            short lastBlockIndex = lastBlockIndex();
            if (blocks == null || blockIndex < firstIndex
                    || blockIndex > lastBlockIndex)
                extendTo(blockIndex);
            if (blocks[blockIndex - firstIndex] == null)
                blocks[blockIndex - firstIndex] = newBlock();
        }
        blocks[blockIndex - firstIndex].setItem(column - blockIndex * 128, item);
    }
    
    /**
     * A single null slot counts as empty, so -1 is returned.
     */
    public final short lastBlockIndex() {
      if (blocks == null) {
          return -1;
      } else if (blocks.length != 1 || blocks[0] != null) {
          return (short) (firstIndex + blocks.length - 1);
      } else {
          return -1;
      }
    }
    
    /**
     * Blocks receive the absolute position of their first slot, 128 times the block number.
     */
    public final int firstCellPosition() {
      if (blocks == null || (blocks.length == 1 && blocks[0] == null)) {
          return 0;
      } else {
          return blocks[0].firstPosition(128 * firstIndex);
      }
    }

    public final int lastCellPosition() {
        if (blocks == null || (blocks.length == 1 && blocks[0] == null)) {
            return -1;
        } else {
            return blocks[blocks.length - 1].lastPosition(128
                    * (firstIndex + blocks.length - 1));
        }
    }
    
    public final RunIterator createRunIterator(byte filter, int start,
            int startCol, int end, int endCol) {
        return new RunIterator(this, filter, start, (short) startCol, end,
                (short) endCol);
    }
    
    /**
     * Example: firstIndex 3 with two slots, extendTo(1) makes four slots, copies the old ones to
     * offsets 2..3 and sets firstIndex to 1. Growing at the end keeps firstIndex, and an index
     * already covered changes nothing.
     */
    public final void extendTo(short index) {
      if (blocks == null) {
          blocks = new CellBlock[1];
      } else if (index < firstIndex) {
          CellBlock blocks2[] = new CellBlock[(lastBlockIndex() - index) + 1];
          System.arraycopy(blocks, 0, blocks2, firstIndex - index,
                  blocks.length);
          blocks = blocks2;
      } else if (index > lastBlockIndex()) {
          CellBlock blocks2[] = new CellBlock[index - firstIndex + 1];
          System.arraycopy(blocks, 0, blocks2, 0, blocks.length);
          blocks = blocks2;
          return;
      } else {
          return;
      }
      firstIndex = index;
  }
    
    /** Return a block if it exists. */
    public CellBlock getBlock(int index) {
        if (index >= firstIndex && index <= lastBlockIndex())
            return blocks[index - firstIndex];
        return null;
    }
    
    /** Return an item if it exists. */
    public Row getRow(int pos) {
        short blockIndex;
        blockIndex = (short) (pos / 128);
        if (blockIndex < firstIndex || blockIndex > lastBlockIndex()
                || blocks[blockIndex - firstIndex] == null)
            return null;
        else
            return blocks[blockIndex - firstIndex].getItem(pos - blockIndex * 128);
    }
    
    public CellBlock newSharedBlock() {
        return new CellBlock(true);
    }

    public CellBlock newBlock() {
        return new CellBlock();
    }
    
    public final Cell getCellStyle(int row, int col) {
        Row cell = getRow(row);
        // Positions without a stored cell report NULL_CELL, never null.
        if (cell == null)
            return Row.NULL_CELL;
        return cell.getCell(col);
    }

    /**
     * Reuses iter instead of allocating a new one; the order of the bounds is handled by setRange.
     */
    public static RunIterator reinitRunIterator(RunIterator iter, byte filter,
            int start, int startCol, int end, int endCol) {
        iter.setRange(filter, start, (short) startCol, end, (short) endCol);
        return iter;
    }

    public final BlockRangeIterator createSimpleRangeIterator(int su, int eu) {
        return new BlockRangeIterator(this, su, eu);
    }

    public final BlockRangeIterator createRangeIterator(int su, int scol, int eu,
            int ecol) {
        return new BlockRangeIterator(this, su, (short) scol, eu, (short) ecol);
    }
}
