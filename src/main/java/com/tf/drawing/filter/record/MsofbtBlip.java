/*
 * Reads the body of a blip record. readBlip takes a 16-byte UID, skips a second UID when the
 * instance's low bit is set, reads a one-byte flag and exposes the remaining bytes as image data.
 * When the document decryptor reports stream 2 as encrypted, the UID and the remaining bytes are
 * decrypted first. getBlipType maps the instance, with its low bit cleared, to a type code, and
 * for one instance it refines the code from the image content that readBlip stored.
 */
package com.tf.drawing.filter.record;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.filter.crypto.OleDocumentDecryptor;
import com.tf.common.filter.crypto.DocumentDecryptor;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.io.SeekableStream;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.MSByteArrayRoBinary;
import com.rensanor.io.MSPartialRoBinary;
import com.rensanor.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

public class MsofbtBlip extends MAtom {

	public MsofbtBlip(MHeader header, DocumentSession session) {
		super(header);
		this.session = session;
	}

	public final int getBlipType() {

		int type = -1;
		int instance = this.getRecInstance();
		int headerOption = 0;
		// The low bit marks an extra 16-byte UID and is cleared before matching. Example: 0x046B
		// becomes 0x046A, which gives type 1.
		if ((instance & 0x1) == 0x1) {
			headerOption = 1;
		}

		instance -= headerOption;
		switch (instance) {
		case 0x0216:
			type = 2;
			break;
		case 0x03D4:
			type = 7;
			break;
		case 0x046A:
			type = 1;
			break;
		case 0x0542:
			type = 10;
			break;
		case 0x06E0: {
			type = 4;

			// the actual format is detected from the data when available
			int vectorType = 4;
			// Detection runs only after readBlip has set _imageData; before that this case returns
			// 4.
			if (_imageData != null) {
				vectorType = ImageFormatDetector.detectFormat(_imageData);
			}
			if (4 != vectorType) {
				type = vectorType;
			}
			break;
		}
		case 0x07A8:
			type = 6;
			break;
		default:
			type = -1;
		}

		return type;
	}

	public RoBinary getImageData() {
		if (_imageData != null) {
			return _imageData;
		}

		return null;
	}

	public final RoBinary getRawImageData() {
		return this._imageData;
	}

	public void readBlip(RoBinary imageData) {

		InputStream inputStream = null;
		int instance = this.getRecInstance();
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

			_flag = inputStream.read();

			// The stream must be a SeekableStream; otherwise the ClassCastException is logged and
			// _imageData stays null. Position is 17, or 33 with the second UID.
			int length = (int) ((SeekableStream) inputStream).getPosition();
			int remain = imageData.length() - length;

			if (handler != null && handler.isStreamEncrypted(2)) {
				byte[] decryptedBytes = handler.decryptBytes(imageData.copyBytes(length, remain));
				this._imageData = new MSByteArrayRoBinary(decryptedBytes);
			} else {
				// Unencrypted data is described by its start offset, its source and the remaining
				// length.
				this._imageData = new MSPartialRoBinary(length, imageData, remain);
			}

			// md4 takes the stored UID, or a value computed from the data when the UID is all
			// zero.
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
					e.toString(); // not nice to ignore
				}
			}
		}
	}

	private int _flag = 0xFF;
	protected byte _rgbUid[] = new byte[16];
	protected RoBinary _imageData = null;

	protected DocumentSession session;

	/**
	 * An empty array counts as all zero.
	 */
	public static boolean isAllZero(byte[] bytes) {
		for (byte b : bytes) {
			if (b != 0) {
				return false;
			}
		}
		return true;
	}

}
