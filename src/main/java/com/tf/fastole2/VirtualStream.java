package com.tf.fastole2;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.collection.IntArrayList;

import java.io.EOFException;
import java.util.Vector;

/**
 * A stream read from the blocks of an OLE compound file.
 * <p>
 * Reads go through a per-thread buffer that caches a run of contiguous blocks.
 */
public final class VirtualStream {

	// The count of single-byte reads
	static int byteReadCount;

	static int sharedCount;
	
	/** The stream size
	 */
	int size;

	private static int readCount;

	private static int loadCount;

	private static TimeMeasure readMeasure = TimeMeasure.create("VirtualStream/internalReadBytes");

	private String streamName;
	
	private static Vector<VirtualStream> instances = new Vector<VirtualStream>();

	/** the source of the per-thread read buffers */
	private FileAccessPool threadDataSource;

	private IntArrayList blockTable;
	
	/** one-byte buffer for single-byte reads */
	byte[] buffer;

	private final int blockSize;

	private final int maxBlockSpan;

	private int initialState;
	
	public static void clearCaches() {
	}

	/**
	 * Returns the last block of the run that starts at startBlock and whose file offsets each
	 * follow the previous one by blockSize. The run is capped at maxBlockSpan + 1 blocks.
	 */
	private int findBlockEnd(int startBlock) {
		int end = startBlock;
		int blockCount = this.blockTable.size;
		int blockStart = this.blockTable.get(startBlock);
		while (end + 1 < blockCount) {
			int nextBlockStart = this.blockTable.get(end + 1);
			if (blockStart + this.blockSize != nextBlockStart || this.maxBlockSpan <= end - startBlock) {
				break;
			}
			end++;
			blockStart = nextBlockStart;
		}
		return end;
	}

	/**
	 * Create a VirtualStream instance.
	 * 
	 * @param pool the source of the per-thread read buffers.
	 * @param blockSize the block size.
	 * @param blockTable the block index table for this stream.
	 * @param initialState not used; the state always starts as 2.
	 * @param streamName the stream name.
	 * @param size the stream size.
	 */
	public VirtualStream(final FileAccessPool pool, final int blockSize, IntArrayList blockTable, final int initialState, final String streamName,int size) {
		this.blockSize = blockSize;
		// Caps one cached run at 32 KB: blockSize 512 gives 63, so a run holds at most 64 blocks.
		// A blockSize over 32768 makes this negative and limits each run to one block.
		this.maxBlockSpan = ((32 * 1024) / blockSize) -1;
		this.threadDataSource = pool;
		this.blockTable = blockTable;
		this.initialState = 2;
		this.streamName = streamName;
		this.size = size;
		// This is the one-byte buffer used by TFRoBinary.byteAt.
		buffer = new byte[1];
	}

	/**
	 * @param offset
	 *            Offset of the next byte to read.
	 * @param length
	 *            length of the buffer.
	 * @return Number of bytes read, or -1 if the end of the stream has been reached.
	 */
	public int readBytes(int offset, byte[] buffer, int bufferOffset, int length) {
		++readCount;
		return readBytesInternal(offset, buffer, bufferOffset, length);
	}

	public int readBytesInternal(int offset, byte[] buffer, int bufferOffset, int length) {
		if (readMeasure != null) {
			readMeasure.start();
		}
		try {
			// An offset beyond size gives -1. An offset equal to size also gives -1 below, because
			// the length clamps to zero.
			if (size < offset) {
				if (DebugLog.isDebugEnabled()) {
					DebugLog.log("[VirtualStream.internalReadBytes]Stream name: " + streamName + ", size: " + size
							+ ", request offset: " + offset);
				}
				return -1;
			}

			length = Math.min(size - offset, length);
			if (length == 0) {
				return -1;
			}
			int bytesInBuffer = 0;
			int remaining = length;
			ReaderHandle perThreadData = threadDataSource.acquireHandle();
			while (remaining > 0) {
				try {
					// With blockSize 512, offset 1300 falls in block 2 at position 276.
					final int blockNumber = offset == 0 ? 0 : offset / this.blockSize;
					// reload the cache when it belongs to another stream or misses the block.
					if ((perThreadData.owner != this) || (blockNumber < perThreadData.firstBlock)
							|| (perThreadData.lastBlock < blockNumber)) {
						perThreadData.owner = null;
						perThreadData.firstBlock = blockNumber;
						perThreadData.lastBlock = findBlockEnd(blockNumber);
						// the length of the contiguous run of blocks.
						int newBufferLength = (perThreadData.lastBlock - perThreadData.firstBlock + 1) * this.blockSize;
						perThreadData.bufferLength = newBufferLength;

						// The read below fills perThreadData.buffer, so this relies on
						// acquireHandle returning the same per-thread object both times.
						ReaderHandle handle = threadDataSource.acquireHandle();
						byte[] buf = handle.buffer;
						// The buffer only grows. Smaller runs reuse it, and bufferLength marks the
						// valid part.
						if (buf == null || buf.length < newBufferLength) {
							if (DebugLog.isDebugEnabled()) {
								TFLog.debug(TFLog.Category.COMMON, "[PerThreadData] allocating " + newBufferLength
										+ " bytes");
							}
							handle.buffer = new byte[newBufferLength];
						}
						int blockStart = this.blockTable.get(blockNumber);
						// fill the bytes to the buffer.
						int reads = LittleEndianIo.readAt(perThreadData.file, blockStart,
								perThreadData.buffer, 0, perThreadData.bufferLength);
						if (reads == -1) {
							throw new EOFException("there is no more data because the end of the file has been reached");
						}
						handle.owner = this;
						loadCount++;
					}

					final int pos = (offset == 0) ? 0 : (offset % this.blockSize);
					// This is the index within the cached run. A run starting at block 2 with
					// offset 1300 gives 0 * 512 + 276 = 276. The copy takes the rest of the run or
					// the remaining bytes, whichever is smaller, and later bytes reload the next
					// run.
					final int lengthCache = (blockNumber - perThreadData.firstBlock) * blockSize + pos;
					final int sizeBuffer = (perThreadData.bufferLength - lengthCache < remaining) ? (perThreadData.bufferLength - lengthCache)
							: remaining;
					System.arraycopy(perThreadData.buffer, lengthCache, buffer, bufferOffset + bytesInBuffer, sizeBuffer);
					bytesInBuffer += sizeBuffer;
					remaining -= sizeBuffer;
					offset += sizeBuffer;
				} catch (Throwable e) {
					e.printStackTrace();
					return -1;
				}
			}
			return bytesInBuffer;
		} finally {
			if (readMeasure != null) {
				readMeasure.stop();
			}
		}
	}

}
