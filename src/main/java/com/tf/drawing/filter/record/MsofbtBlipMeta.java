/*
 * Reads a metafile blip. readBlip reads the UID, skips a second UID when the instance's low bit is
 * set, then reads a 34-byte header holding _cb, the bounds, the size point, _cbSize, a compression
 * byte and a filter byte, decrypting them when stream 2 is encrypted. The rest of the body becomes
 * the image data. getImageData inflates that data for types 2, 7 and 10 through BlipInflater,
 * under a cache key built from the UID and the header, and returns other types as stored. Any
 * failure falls back to the stored data.
 */
package com.tf.drawing.filter.record;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.filter.crypto.OleDocumentDecryptor;
import com.tf.common.filter.crypto.DocumentDecryptor;
import com.tf.common.util.BlipInflater;
import com.tf.drawing.filter.IntArrayUtil;
import com.tf.drawing.filter.MHeader;
import com.tf.io.SeekableStream;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.PartialRoBinary;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

import juvu.awt.Point;
import juvu.awt.Rectangle;

public class MsofbtBlipMeta extends MsofbtBlip {

	private Rectangle _rcBounds = new Rectangle();
	private Point _ptSize = new Point();
	private int _cbSize;
	private int _cb;
	private int _fCompression;
	/**
	 * Keeps 0xFE until readBlip reads the filter byte.
	 */
	private int _fFilter = 0xFE;

	public MsofbtBlipMeta(MHeader header, DocumentSession session) {
		super(header, session);
	}

	/**
	 * UID hex digits are zero-padded to two. Example: byte 0x0A appends "0a" and 0xFF appends "ff".
	 * The key ends with _cb, _cbSize and _fFilter, separated by dots.
	 */
	private String buildCacheKey() {
		StringBuffer sb = new StringBuffer();
		if (_rgbUid != null) {
			for (int i = 0; i < _rgbUid.length; i++) {
				sb.append(Integer.toHexString((_rgbUid[i] & 0xFF) | 0x100).substring(1));
			}
		}
		// Sizes are written in unpadded hex. Example: _cb 4096 appends "1000".
		sb.append(Integer.toHexString(_cb));
		sb.append('.');
		sb.append(Integer.toHexString(_cbSize));
		sb.append('.');
		sb.append(Integer.toHexString(_fFilter));
		return sb.toString();
	}

	@Override
	public final void readBlip(RoBinary imageData) {
		int instance = getRecInstance();
		InputStream inputStream = null;
		try {
			inputStream = imageData.openStream();
			inputStream.read(_rgbUid);
			DocumentDecryptor handler = OleDocumentDecryptor.getInstance();

			if (handler != null && handler.isStreamEncrypted(2)) {
				_rgbUid = handler.decryptBytes(_rgbUid);
			}

			if ((instance & 0x001) == 1) {
				inputStream.skip(16);
			}

			// 0x22 = 34 header bytes, at offsets 0 through 33.
			byte[] bytes = new byte[0x22];
			inputStream.read(bytes);

			if (handler != null && handler.isStreamEncrypted(2)) {
				bytes = handler.decryptBytes(bytes);
			}

			_cb = IntArrayUtil.composeInt(bytes[0], bytes[1], bytes[2], bytes[3]);
			_rcBounds.x = IntArrayUtil.composeInt(bytes[4], bytes[5], bytes[6], bytes[7]);
			_rcBounds.y = IntArrayUtil.composeInt(bytes[8], bytes[9], bytes[10], bytes[11]);
			_rcBounds.width = IntArrayUtil.composeInt(bytes[12], bytes[13], bytes[14], bytes[15]);
			_rcBounds.height = IntArrayUtil.composeInt(bytes[16], bytes[17], bytes[18], bytes[19]);
			_ptSize.x = IntArrayUtil.composeInt(bytes[20], bytes[21], bytes[22], bytes[23]);
			_ptSize.y = IntArrayUtil.composeInt(bytes[24], bytes[25], bytes[26], bytes[27]);
			_cbSize = IntArrayUtil.composeInt(bytes[28], bytes[29], bytes[30], bytes[31]);
			// Java bytes are signed, so both fields fall between -128 and 127. Example: 0xFE is
			// stored as -2, which the cache key prints as fffffffe.
			_fCompression = bytes[32];
			_fFilter = bytes[33];
			if (handler != null && handler.isStreamEncrypted(2)) {
				// In the encrypted branch the offset comes from the stream position after the
				// header, not from the fixed 50 or 66.
				int length = (int) ((SeekableStream) inputStream).getPosition();
				int remain = imageData.length() - length;
				byte[] decryptedBytes = handler.decryptBytes(imageData.copyBytes(length, remain));
				_imageData = new ByteArrayRoBinary(decryptedBytes);
			} else {
				// 50 = 16 UID bytes + 34 header bytes, plus 16 more when a secondary UID is present.
				int offset = ((instance & 0x001) == 1) ? 66 : 50;
				_imageData = new PartialRoBinary(offset, imageData, imageData.length() - offset);
			}

			if (MsofbtBlip.isAllZero(_rgbUid)) {
				_imageData.md4 = _imageData.computeMd4(true);
			} else {
				_imageData.md4 = _rgbUid;
			}
		} catch (Exception e) {
			TFLog.warn(Category.DRAWING, e.getMessage(), e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}

	}

	@Override
	public final RoBinary getImageData() {
		// Null until readBlip has stored data.
		RoBinary imageData = super.getImageData();
		if (imageData == null) {
			return null;
		} else {
			try {
				int blipType = getBlipType();
				RoBinary deflateBin = null;
				if (blipType == 2 || blipType == 7 || blipType == 10) {
					// The prefix keeps these keys apart from other entries that use the same
					// session.
					String cacheKey = "inflatedBlip/" + buildCacheKey();
					deflateBin = BlipInflater.inflate(imageData, cacheKey, session);

				} else {
					deflateBin = imageData;
				}

				return deflateBin;
			} catch (Throwable e) {
				TFLog.warn(Category.DRAWING, e.getMessage(), e);
				return imageData;
			}
		}
	}

}
