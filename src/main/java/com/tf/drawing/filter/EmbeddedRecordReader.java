/*
 * Parses little-endian drawing records from an input stream into record objects. Each record
 * starts with an 8-byte header: two 16-bit fields and a 32-bit body length. readRecord picks a
 * per-type reader from the header. For containers it then calls readChildren, which reads child
 * records recursively until the container's declared length is used up. Blip records need the
 * stream to be a SeekableStream: they wrap a window of the shared RoBinary and skip the stream
 * past the body. Header and primitive reads throw EOFException, while most per-type readers log
 * failures and return a partly filled record.
 */
package com.tf.drawing.filter;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.filter.crypto.OleDocumentDecryptor;
import com.tf.drawing.filter.record.FileIdCluster;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtBlipMeta;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.io.SeekableStream;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.MSPartialRoBinary;
import com.rensanor.io.RoBinary;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class EmbeddedRecordReader {

	/**
	 * Passed into the OPT, ExOPT and blip record constructors.
	 */
	protected DocumentSession session;
	/**
	 * Every header and body read comes from this stream, so readers must be called in the order
	 * the bytes appear.
	 */
	protected InputStream stream;
	/**
	 * Backing data for blip bodies, addressed by the stream's current position.
	 */
	protected RoBinary binary;


	public EmbeddedRecordReader(InputStream stream, RoBinary binary, 
			DocumentSession session) {
		this.stream = stream;
		this.binary = binary;
		this.session = session;
	}

	/**
	 * Combines two bytes little-endian, masking both to unsigned, e.g. {0x0F, 0xF0} gives 0xF00F.
	 */
	private static long readUInt16At(byte[] content, int offset) {
		int byte0 = content[offset + 0];
		int byte1 = content[offset + 1] & 0xff;
		return (byte1 << 8) + (byte0 & 0xff);
	}

	/**
	 * Returns -1 on an exception as well as at end of stream, so callers treat read failures
	 * exactly like EOF.
	 */
	private int readByte() {
		try {
			return stream.read();
		} catch (Exception e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);

			return -1;
		}
	}

	/**
	 * Grows the buffer from at most 4096 bytes by doubling, so a huge declared length does not
	 * allocate up front. Example: length 10000 grows 4096, 8192, 10000. End of stream or an
	 * IOException returns the bytes read so far, trimmed to size, so the result can be shorter
	 * than asked.
	 */
	private byte[] readBytes(long length) {
		long limit = Math.min(length, Integer.MAX_VALUE - 8);
		byte[] buffer = new byte[(int) Math.max(0, Math.min(limit, 4096))];
		int count = 0;
		try {
			while (count < limit) {
				if (count == buffer.length) {
					buffer = Arrays.copyOf(buffer, (int) Math.min(limit, (long) buffer.length * 2));
				}
				int n = stream.read(buffer, count, buffer.length - count);
				if (n < 0) {
					break;
				}
				count += n;
			}
		} catch (IOException e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}
		return count == buffer.length ? buffer : Arrays.copyOf(buffer, count);
	}

	/**
	 * Widens each byte to 0..255 because the OPT parsers and atoms keep their data as int arrays.
	 */
	private int[] readUnsignedBytes(long length) {
		byte[] bytes = readBytes(length);
		int[] data = new int[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			data[i] = bytes[i] & 0xff;
		}
		return data;
	}

	public final MRecord readRecord() throws EOFException {
		return readRecord(readHeader());
	}

	public final MHeader readHeader() throws EOFException {

		// Both 16-bit fields are read before the 32-bit length, matching the on-disk header order.
		int i = readUInt16();
		int j = readUInt16();

		long recLen = readUInt32();

		return new MHeader(i, j, recLen);
	}

	/**
	 * Reads four 32-bit colors; if the stream ends early, the rest keep their defaults and the
	 * error is only logged.
	 */
	public final MsofbtSplitMenuColors readSplitMenuColors(MHeader a_mHeader) {
		MsofbtSplitMenuColors msofbtSplitMenuColors = new MsofbtSplitMenuColors(a_mHeader);
		try {
			msofbtSplitMenuColors.fillColor = readUInt32();
			msofbtSplitMenuColors.lineColor = readUInt32();
			msofbtSplitMenuColors.shadowColor = readUInt32();
			msofbtSplitMenuColors._3dColor = readUInt32();
		} catch (Exception e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}
		return msofbtSplitMenuColors;
	}

	public final int readUnsignedByte() throws EOFException {
		int i = readByte();
		if(i < 0) {
			throw new EOFException();
		} else {
			return i;
		}
	}

	/**
	 * The whole body is read into data before opt.read() parses it.
	 */
	public MsofbtOPT readOpt(MHeader a_mHeader) {

		MsofbtOPT opt = new MsofbtOPT(a_mHeader, session);

		opt.data = readUnsignedBytes(opt.getRecLen());

		opt.read();

		return opt;
	}

	/**
	 * A negative OR means one byte was -1. Example: bytes 0x0B, 0xF0 give 0xF00B.
	 */
	public final int readUInt16() throws EOFException {
		int byte0 = readByte();
		int byte1 = readByte();
		if((byte0 | byte1) < 0) {
			throw new EOFException();
		} else {
			return (byte1 << 8) + byte0;
		}
	}

	/**
	 * Signed result: byte3 << 24 can set the sign bit, so bytes FF FF FF FF give -1.
	 */
	public final int readInt32() throws EOFException {
		int byte0 = readByte();
		int byte1 = readByte();
		int byte2 = readByte();
		int byte3 = readByte();

		if((byte3 | byte2 | byte1 | byte0) < 0) {
			throw new EOFException();
		}

		return (byte3 << 24) + (byte2 << 16) + (byte1 << 8) + (byte0 << 0);
	}

	/**
	 * Bytes are widened to long before shifting, so FF FF FF FF gives 4294967295 rather than -1.
	 */
	public final long readUInt32() throws EOFException {
		long byte0 = readByte();
		long byte1 = readByte();
		long byte2 = readByte();
		long byte3 = readByte();

		if((byte3 | byte2 | byte1 | byte0) < 0) {
			throw new EOFException();
		} 

		return (byte3 << 24) + (byte2 << 16) + (byte1 << 8) + (long)(byte0 << 0);
	}

	/**
	 * Casts the stream to SeekableStream, so any other stream type throws ClassCastException,
	 * which is not caught. The body is not copied. Instead a window of binary starting at the
	 * current position for recLen bytes is handed to the blip, and the stream seeks past the body
	 * so the next header read is aligned. Position and length are narrowed to int.
	 */
	public final MsofbtBlip readBlip(MHeader a_mHeader) {

		MsofbtBlip blip = new MsofbtBlip(a_mHeader, session);

		int recLen = (int) a_mHeader.getRecLen();

		try {
			SeekableStream ss = (SeekableStream)stream;
			int offset = (int)ss.getPosition();
			MSPartialRoBinary roBinary = new MSPartialRoBinary(offset, binary, recLen);
			ss.seek(offset + recLen);
			blip.readBlip(roBinary);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return blip;
	}

	/**
	 * Same windowing and skip as readBlip, but builds the metafile record type; IOException
	 * becomes unchecked.
	 */
	public final MsofbtBlipMeta readBlipMeta(MHeader a_mHeader) {

		MsofbtBlipMeta blip = new MsofbtBlipMeta(a_mHeader, session);

		int recLen = (int) a_mHeader.getRecLen();

		try {
			SeekableStream ss = (SeekableStream)stream;
			int offset = (int) ss.getPosition();
			MSPartialRoBinary roBinary = new MSPartialRoBinary(offset, binary, recLen);
			ss.seek(offset + recLen);
			blip.readBlip(roBinary);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return blip;
	}

	/**
	 * If fewer than getRecLen bytes arrive, the EOFException is caught and logged and data is left
	 * unset. The stream has still advanced over whatever was read.
	 */
	public final MAtom readAtom(MHeader a_mHeader) {

		MAtom a = new MAtom(a_mHeader);

		try {

			long dataLength = a.getRecLen();

			// make data
			int[] data = readUnsignedBytes(dataLength);
			if (data.length < dataLength) {
				throw new EOFException();
			}

			a.data = data;

		} catch (Exception e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);

			if (DebugLog.isDebugEnabled()) {
				DebugLog.logTagged("RecordReader", "_stream is of " + stream.getClass());
				e.printStackTrace();
			}
		}

		return a;
	}

	/**
	 * Types 0xF01A–0xF01C go to the metafile reader and 0xF01D–0xF01F to the plain blip reader.
	 * 0x1000 is always treated as a container. Unknown types fall back to isContainer.
	 */
	public MRecord readRecord(MHeader mHeader)	throws EOFException {

		MRecord record;

		switch(mHeader.getRecType()) {

			case 0xF010:
				record = this.readClientAnchor(mHeader);
				break;

			case 0xF00B:
				record = this.readOpt(mHeader);
				break;

			case 0xF122:
				record = this.readExOpt(mHeader);
				break;

			case 0xF00A:
				record = this.readSp(mHeader);
				break;

			case 0xF009:
				// no-child
				record = this.readSpgr(mHeader);
				break;

			case 0xF00F:
				record = this.readChildAnchor(mHeader);
				break;

			case 0xF006:
				// no-child
				record = this.readDgg(mHeader);
				break;

			case 0xF008:
				record = this.readDg(mHeader);
				break;

			case 0xF11E:
				record = this.readSplitMenuColors(mHeader);
				break;

			case 0x1000:
				record = new MContainer(mHeader);
				break;

			case 0xF007:
				record = this.readBSE(mHeader);
				break;

			case 0xF012:
				record = this.readConnectorRule(mHeader);
				break;

			case 0xF01A:
			case 0xF01B:
			case 0xF01C:
				record = this.readBlipMeta(mHeader);
				break;

			case 0xF01D:
			case 0xF01E:
			case 0xF01F:
				record = this.readBlip(mHeader);
				break;

			default:
				if(mHeader.isContainer()) {

					record = new MContainer(mHeader);
				} else {
					record = this.readAtom(mHeader);
				}
				break;
		}

		// Children are read right after the container header, depth-first. onChildrenReady runs
		// only once they are all attached.
		if(record instanceof MContainer) {

			MContainer container = (MContainer)record;
			this.readChildren(container);
			container.onChildrenReady();
		}

		return record;

	}

	/**
	 * A 16-byte fixed part is followed by 8-byte clusters. The cluster count cidcl - 1 is clamped
	 * to what the body length can hold. Example: recLen 32, cidcl 5 gives count 4, maxCount
	 * (32-16)/8 = 2, so 2 clusters.
	 */
	public final MsofbtDgg readDgg(MHeader a_mHeader) {

		MsofbtDgg dgg = new MsofbtDgg(a_mHeader);
		try {
			dgg.spidMax = readUInt32();
			dgg.cidcl = readUInt32();
			dgg.cspSaved = readUInt32();
			dgg.cdgSaved = readUInt32();
			int count = (int)dgg.cidcl - 1;
			final long maxCount = Math.max(0L, (dgg.getRecLen() - 16) / 8);
			if (count > maxCount) {
				count = (int) maxCount;
			}
			dgg.fidcl = new FileIdCluster[count];
			for(int i_1 = 0; i_1 < count; i_1++) {
				dgg.fidcl[i_1] = new FileIdCluster();
				dgg.fidcl[i_1].drawingId = (int) readUInt32();
				dgg.fidcl[i_1].shapeIdsUsed = (int) readUInt32();
			}
		} catch(Exception ex) {
			TFLog.debug(Category.DRAWING, ex.getMessage(), ex);
		}

		return dgg;
	}

	/**
	 * Any nonzero byte is true; end of stream throws rather than returning false.
	 */
	public final boolean readBoolean() throws EOFException {
		int i = readByte();
		if(i < 0) {
			throw new EOFException();
		} else {
			return i > 0;
		}
	}

	public final MsofbtSp readSp(MHeader a_mHeader) {
		MsofbtSp msofbtSp = new MsofbtSp(a_mHeader);

		try {
			msofbtSp.spid = readUInt32();
			msofbtSp.grfPersistent = readUInt32();
		} catch (Exception e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}

		return msofbtSp;
	}

	/**
	 * The cast gives the sign, so bytes FF FF give -1.
	 */
	public final short readShort() throws EOFException {
		int byte0 = readByte();
		int byte1 = readByte();

		if((byte0 | byte1) < 0) {
			throw new EOFException();
		}

		return (short)((byte1 << 8) + byte0);
	}

	/**
	 * Same buffer-then-parse order as readOpt, for the extended option record.
	 */
	public MsofbtExOPT readExOpt(MHeader a_mHeader) {

		MsofbtExOPT opt = new MsofbtExOPT(a_mHeader, session);

		opt.data = readUnsignedBytes(opt.getRecLen());

		opt.read();

		return opt;
	}

	/**
	 * Reads two 32-bit counters; a short body leaves the second at its default.
	 */
	public final MsofbtDg readDg(MHeader a_mHeader) {

		MsofbtDg dg = new MsofbtDg(a_mHeader);

		try {
			dg.csp = readUInt32();
			dg.spidCur = readUInt32();
		} catch (Exception e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}

		return dg;
	}

	/**
	 * Keeps the whole body as raw bytes; a short read returns a shorter array.
	 */
	public final MsofbtSpgr readSpgr(MHeader a_mHeader) {

		MsofbtSpgr spgr = new MsofbtSpgr(a_mHeader);

		try {
			spgr.m_anchor = readBytes(spgr.getRecLen());
		} catch (Exception e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}

		return spgr;
	}

	/**
	 * The body is stored unparsed, as in readSpgr.
	 */
	public final MsofbtChildAnchor readChildAnchor(MHeader a_mHeader) {

		MsofbtChildAnchor childAnchor = new MsofbtChildAnchor(a_mHeader);

		try {
			childAnchor.m_anchor = readBytes(childAnchor.getRecLen());
		} catch (Exception e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}

		return childAnchor;
	}

	/**
	 * Throws ClassCastException if the next record is not a container.
	 */
	public final MContainer readContainer() throws EOFException {
		return (MContainer)readRecord(readHeader());
	}

	/**
	 * Only the 8-byte header block is decrypted through the shared decryptor. The body is then
	 * read through readRecord straight from the stream. The header is parsed little-endian, as in
	 * readHeader.
	 */
	public final MRecord readDecryptedRecord(int i) throws IOException {
		byte[] abyte = new byte[8];
		stream.read(abyte);

		byte[] abyte1 = OleDocumentDecryptor.getInstance().decryptBlock(abyte, 0);

		int recVer = (int) readUInt16At(abyte1, 0);
		int recInst = (int) readUInt16At(abyte1, 2);
		int byte0 = abyte1[4];
		int byte1 = abyte1[5];
		int byte2 = abyte1[6];
		int byte3 = abyte1[7];

		// Example: length bytes 10 00 00 00 give 16.
		long recLen = (byte3 & 0xff) << 24;
		recLen += (byte2 & 0xff) << 16;
		recLen += (byte1 & 0xff) << 8;
		recLen += (byte0 & 0xff);

		return readRecord(new MHeader(
						recVer,
						recInst,
						(int)recLen)
				);
	}

	/**
	 * Each child counts as its 8-byte header plus its declared length. The loop stops once the
	 * total reaches or passes the container length, so an oversized child ends it without error.
	 * EOFException from a child propagates to the caller.
	 */
	public final void readChildren(MContainer a_mContainer)	throws EOFException {

		long totalRead = 0;

		while(totalRead < a_mContainer.getRecLen()) {

			MHeader mHeader = readHeader();

			MRecord mRecord = readRecord(mHeader);
			totalRead += 8 + mRecord.getRecLen();

			// addChild
			a_mContainer.addChild(mRecord);
		}
	}

	/**
	 * The anchor body is kept unparsed; a short read yields a shorter array.
	 */
	public final MsofbtClientAnchor readClientAnchor(MHeader a_mHeader) {

		MsofbtClientAnchor clientAnchor = new MsofbtClientAnchor(a_mHeader);

		try {

			clientAnchor.m_anchor = readBytes(clientAnchor.getRecLen());

		} catch (Exception e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}

		return clientAnchor;
	}

	/**
	 * Six signed 32-bit fields in file order; a short body leaves the rest at defaults.
	 */
	public final MsofbtConnectorRule readConnectorRule(MHeader a_mHeader) {

		MsofbtConnectorRule rule = new MsofbtConnectorRule(a_mHeader);

		try {
			rule.ruid = readInt32();
			rule.spidA = readInt32();
			rule.spidB = readInt32();
			rule.spidC = readInt32();
			rule.cptiA = readInt32();
			rule.cptiB = readInt32();
		} catch (Exception e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}

		return rule;
	}

	/**
	 * Fields are read in file order, and rgbUid is filled in place with one stream.read. Any body
	 * length other than 36 means an embedded blip record follows with its own header. btWin32
	 * values 2–4 select the metafile reader and all others the plain blip reader. Failures are
	 * logged, and the record is returned as filled so far.
	 */
	public final MsofbtBSE readBSE(MHeader a_mHeader) {

		MsofbtBSE bse = new MsofbtBSE(a_mHeader);

		try {
			bse.btWin32 = readUnsignedByte();
			bse.btMacOS = readUnsignedByte();

			byte abyte[] = bse.rgbUid;
			stream.read(abyte);

			bse.tag = readShort();
			bse.size = readUInt32();
			bse.cRef = readUInt32();
			bse.foDelay = readUInt32();
			bse.usage = readUnsignedByte();
			bse.cbName = readUnsignedByte();
			bse.unused2 = readUnsignedByte();
			bse.unused3 = readUnsignedByte();
			if(a_mHeader.getRecLen() != 36L)
			{
				switch(bse.btWin32) {

				// metafile blip types
				case 2:
				case 3:
				case 4:
					bse._blip = readBlipMeta(readHeader());
					break;

				default:
					bse._blip = readBlip(readHeader());
					break;
				}
			}

		} catch (Exception e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}

		return bse;
	}


}
