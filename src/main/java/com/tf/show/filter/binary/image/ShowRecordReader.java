/*
 * Turns a presentation's binary record stream into MRecord objects. readRecord reads the type from
 * each header and hands the body to a private helper. Each helper reads that record's fixed fields
 * in stream order, logs any failure at debug level and returns the record as far as it was filled.
 * Container records read their children at once, recursively, through readChildren, and
 * BinaryTagData walks its own sub-records. Sound data and OLE storage payloads are kept as windows
 * into the shared binary and skipped by seeking. Drawing property tables are copied out of the
 * binary instead.
 */
package com.tf.show.filter.binary.image;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.drawing.filter.EmbeddedRecordReader;
import com.tf.drawing.filter.IntArrayUtil;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.bytebased.record.ByteBasedMsofbtExOPT;
import com.tf.drawing.filter.bytebased.record.ByteBasedMsofbtOPT;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.io.SeekableStream;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.RTFDateTimeMCAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.CommentIndexAtom;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExEmbedAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMasterStyleAtom;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.FooterMCAtom;
import com.tf.show.filter.binary.record.GScalingAtom;
import com.tf.show.filter.binary.record.GenericDateMCAtom;
import com.tf.show.filter.binary.record.GuideAtom;
import com.tf.show.filter.binary.record.HeaderMCAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.MsofbtClientData;
import com.tf.show.filter.binary.record.MsofbtClientTextbox;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.NotesAtom;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.tf.show.filter.binary.record.PointAtom;
import com.tf.show.filter.binary.record.RatioAtom;
import com.tf.show.filter.binary.record.SSlideLayoutAtom;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlideNumberMCAtom;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SlideViewInfoAtom;
import com.tf.show.filter.binary.record.SoundCollAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.StyleTextPropAtom;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.record.TxMasterStyleAtom;
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.util.ShowRecordFactory;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.PartialRoBinary;
import com.rensanor.io.RoBinary;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import juvu.awt.Color;

/**
 * A reader to convert binaryData to MRecords
 */
public final class ShowRecordReader extends EmbeddedRecordReader {

	/**
	 * The stream and the binary must describe the same bytes: several helpers take the stream's
	 * current position as an offset into binary.
	 */
	public ShowRecordReader(InputStream stream, RoBinary binary, DocumentSession session) {
		super(stream, binary, session);
	}

	/**
	 * Reads five 32-bit values, 20 bytes, in the order the fields are assigned. If a read fails,
	 * the fields not yet reached keep their defaults.
	 */
	private SlidePersistAtom readSlidePersistAtom(MHeader header) {
		SlidePersistAtom spa = new SlidePersistAtom(header);

		try {
			spa.psrReference = this.readUInt32();
			spa.flags = this.readUInt32();
			spa.numberTexts = this.readInt32();
			spa.slideId = this.readInt32();
			spa.reserved = this.readUInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return spa;
	}

	private SSlideLayoutAtom readSlideLayoutAtom(MHeader header) {
		SSlideLayoutAtom ssla = new SSlideLayoutAtom(header);
		// The placeholder array is created before the try, so it exists with zeros even when
		// reading fails.
		ssla.PlaceHolderId = new short[8];

		try {
			// Reads 12 bytes: a 32-bit geometry value, then eight single bytes. Each byte is
			// widened to a short, so every placeholder id lies in 0..255.
			ssla.Geom = (int) this.readInt32();
			for (int x = 0; x < 8; x++) {
				ssla.PlaceHolderId[x] = (short) this.readUnsignedByte();
			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return ssla;
	}

	private ColorSchemeAtom readColorSchemeAtom(MHeader header) {
		ColorSchemeAtom csa = new ColorSchemeAtom(header);

		try {
			for (int x = 0; x < 8; x++) {
				// Each 32-bit entry holds red in its low byte, then green, then blue; the top byte
				// is dropped. For example 0x00332211 becomes Color(0x11, 0x22, 0x33). Eight
				// entries take 32 bytes.
				int col = (int) this.readUInt32();
				csa._color[x] = new Color((col & 0xff), ((col >> 8) & 0xff), ((col >> 16) & 0xff));
			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return csa;
	}

	private TextHeaderAtom readTextHeaderAtom(MHeader header) {
		TextHeaderAtom tha = new TextHeaderAtom(header);
		try {
			tha.TxType = (int) this.readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return tha;
	}

	/**
	 * A TextBytesAtom record that specifies a text string. The string is stored as one 8-bit
	 * character to a byte.
	 */
	private TextBytesAtom readTextBytesAtom(MHeader header) {
		TextBytesAtom tba = new TextBytesAtom(header);
		// One byte per character, so the record length is the character count.
		int textLength = (int) tba.getRecLen();
		tba.textBytes = new char[textLength];

		try {
			for (int x = 0; x < textLength; x++) {
				// The unsigned byte is widened straight to a char, so values stay in 0..255.
				tba.textBytes[x] = (char) this.readUnsignedByte();
				// the renderer uses "\n" instead of "\r"; curly single quotes become plain ones
				if (tba.textBytes[x] == '\r') {
					tba.textBytes[x] = '\n';
				} else if (tba.textBytes[x] == '\u2018'
						|| tba.textBytes[x] == '\u2019') {
					tba.textBytes[x] = '\'';
				}
			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}

		return tba;
	}

	/**
	 * A TextCharsAtom record that specifies a text string. The string is stored as one 16-bit
	 * character to two bytes.
	 */
	private TextCharsAtom readTextCharsAtom(MHeader header) {
		TextCharsAtom tba = new TextCharsAtom(header);
		// Two bytes per character, so the record length is halved: a 10-byte body gives 5
		// characters.
		int textLength = (int) tba.getRecLen() / 2;
		tba.textChars = new char[textLength];

		try {
			for (int x = 0; x < textLength; x++) {
				// Each 16-bit value becomes one UTF-16 code unit; a surrogate pair stays as two
				// separate units.
				tba.textChars[x] = (char) this.readUInt16();
				// the renderer uses "\n" instead of "\r"; curly single quotes become plain ones
				if (tba.textChars[x] == '\r') {
					tba.textChars[x] = '\n';
				}else if(tba.textChars[x] == '\u2018'
						|| tba.textChars[x] == '\u2019') {
					tba.textChars[x] = '\'';
				}

			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}

		return tba;
	}

	private StyleTextPropAtom readStyleTextPropAtom(MHeader header) {
		StyleTextPropAtom stpa = new StyleTextPropAtom(header);
		// The whole body is kept as unsigned byte values, one int per byte, and is not parsed
		// here.
		int size = (int) stpa.getRecLen();
		stpa.data = new int[size];
		try {
			for (int x = 0; x < size; x++) {
				stpa.data[x] = this.readUnsignedByte();
			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return stpa;
	}

	/**
	 * An OutlineTextRefAtom record that specifies an offset to the text associated with a
	 * placeholder.
	 */
	private OutlineTextRefAtom readOutlineTextRefAtom(MHeader mh) {
		OutlineTextRefAtom ref = new OutlineTextRefAtom(mh);

		try {
			ref.index = (int) this.readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return ref;
	}

	private BaseTextPropAtom readBaseTextPropAtom(MHeader mh) {
		BaseTextPropAtom datas = new BaseTextPropAtom(mh);
		// Copies the body byte for byte into ints without interpreting it, like the other raw
		// atoms in this reader.
		int size = (int) datas.getRecLen();
		datas.data = new int[size];

		try {
			for (int x = 0; x < size; x++) {
				datas.data[x] = this.readUnsignedByte();
			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return datas;
	}

	private TxMasterStyleAtom readTxMasterStyleAtom(MHeader mh) {
		TxMasterStyleAtom datas = new TxMasterStyleAtom(mh);
		// Raw copy of the body; the level and style layout is not decoded by this reader.
		int size = (int) datas.getRecLen();
		datas.data = new int[size];

		try {
			for (int x = 0; x < size; x++) {
				datas.data[x] = this.readUnsignedByte();
			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return datas;
	}

	private ExMasterStyleAtom readExMasterStyleAtom(MHeader mh) {
		ExMasterStyleAtom datas = new ExMasterStyleAtom(mh);
		// Raw copy of the body, one int per unsigned byte.
		int size = (int) datas.getRecLen();
		datas.data = new int[size];

		try {
			for (int x = 0; x < size; x++) {
				datas.data[x] = this.readUnsignedByte();
			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return datas;
	}

	private HeadersFootersAtom readHeadersFootersAtom(MHeader mh) {
		HeadersFootersAtom hfa = new HeadersFootersAtom(mh);
		try {
			// Both 16-bit values are read into locals first and stored only after both reads
			// succeed. A failure on the second therefore leaves both fields at their defaults.
			short dateFormatId = this.readShort();
			short flags = this.readShort();

			hfa._dateFormatId = dateFormatId;
			hfa._flags = flags;
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return hfa;
	}

	private HeaderMCAtom readHeaderMCAtom(MHeader mh) {
		HeaderMCAtom hma = new HeaderMCAtom(mh);
		try {
			// The header, footer, date and slide-number MC atoms read only one 32-bit position
			// each and ignore any further bytes.
			hma.position = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return hma;
	}

	private FooterMCAtom readFooterMCAtom(MHeader mh) {
		FooterMCAtom fma = new FooterMCAtom(mh);
		try {
			fma.position = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return fma;
	}

	private GenericDateMCAtom readGenericDateMCAtom(MHeader mh) {
		GenericDateMCAtom gdma = new GenericDateMCAtom(mh);
		try {
			gdma.position = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return gdma;
	}

	private SlideNumberMCAtom readSlideNumberMCAtom(MHeader mh) {
		SlideNumberMCAtom snma = new SlideNumberMCAtom(mh);
		try {
			snma.position = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return snma;
	}

	private DateTimeMCAtom readDateTimeMCAtom(MHeader mh) {
		DateTimeMCAtom dtma = new DateTimeMCAtom(mh);
		try {
			dtma.position = (int) readInt32();
			// Only the low byte of the second 32-bit value is kept: 0x00000105 gives index 5.
			dtma.index = (int) (readInt32() & 0xFF);
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return dtma;
	}

	private RTFDateTimeMCAtom readRTFDateTimeMCAtom(MHeader mh) {
		RTFDateTimeMCAtom rtfdtma = new RTFDateTimeMCAtom(mh);
		try {
			rtfdtma.position = (int) readInt32();
			// Always reads exactly 64 UTF-16 units, 128 bytes, whatever the record length is.
			// Trailing zero characters stay in the format string; the buffer capacity of 32 only
			// sizes the first allocation.
			StringBuffer strBuf = new StringBuffer(32);
			for (int i = 0; i < 64; i++) {
				int c = readUInt16();
				strBuf.append((char) c);
			}
			rtfdtma.format = strBuf.toString();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return rtfdtma;
	}

	private SSDocInfoAtom readDocInfoAtom(MHeader mh) {
		SSDocInfoAtom atom = new SSDocInfoAtom(mh);
		try {
			// The pen color goes through ShowRecordFactory.normalizeShapeId before it is stored.
			// Its 32 unsigned bits are read as a long first.
			atom.penColor = ShowRecordFactory.normalizeShapeId(readUInt32());
			atom.restartTime = (int) readInt32();
			atom.startSlide = readShort();
			atom.endSlide = readShort();
			StringBuffer buf = new StringBuffer(16);
			// The named show is a fixed 32-unit field, 64 bytes. Zero padding is kept in namedShow
			// rather than trimmed.
			for (int i = 0; i < 32; i++) {
				int d = readUInt16();
				buf.append((char) d);
			}
			atom.namedShow = buf.toString();
			atom.flags = readUInt16();
			atom.unknown = readUInt16();
			// isExport is set only when every preceding read succeeded, because a failure jumps to
			// the catch before this line.
			atom.isExport = true;
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private SSlideInfoAtom readSlideInfoAtom(MHeader mh) {
		SSlideInfoAtom atom = new SSlideInfoAtom(mh);
		try {
			// Reads 16 bytes into locals and copies them into the atom only at the end. A short
			// record therefore leaves the atom entirely at its defaults, not half filled.
			int m_slideTime = (int) this.readInt32();
			int m_soundRef = (int) this.readInt32();
			int m_direction = this.readUnsignedByte();
			int m_method = this.readUnsignedByte();
			int m_mouseClick = this.readUnsignedByte();
			int m_time = this.readUnsignedByte();
			int m_effectSpeed = this.readUnsignedByte();
			int m_unknown1 = this.readUnsignedByte();
			int m_unknown2 = this.readUnsignedByte();
			int m_unknown3 = this.readUnsignedByte();

			atom.m_slideTime = m_slideTime;
			atom.m_soundRef = m_soundRef;
			atom._direction = m_direction;
			atom._method = m_method;
			atom.m_mouseClick = m_mouseClick;
			atom.m_time = m_time;
			atom.m_effectSpeed = m_effectSpeed;
			atom.m_unknown1 = m_unknown1;
			atom.m_unknown2 = m_unknown2;
			atom.m_unknown3 = m_unknown3;
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private AnimationInfoAtom readAnimationInfoAtom(MHeader mh) {
		AnimationInfoAtom atom = new AnimationInfoAtom(mh);
		try {
			// Reads 28 bytes: three unsigned 32-bit values, one signed 32-bit delay, two 16-bit
			// values, six single bytes and a trailing 16-bit value. All fields are assigned only
			// after the last read succeeds.
			long m_dimColor = this.readUInt32();
			long m_flags = this.readUInt32();
			long m_soundRef = this.readUInt32();
			int m_delaytime = (int) this.readInt32();
			int m_orderID = this.readUInt16();
			int m_slideCount = this.readUInt16();
			int m_buildType = this.readUnsignedByte();
			int m_flyMethod = this.readUnsignedByte();
			int m_flyDirection = this.readUnsignedByte();
			int m_afterEffect = this.readUnsignedByte();
			int m_subEffect = this.readUnsignedByte();
			int m_oleVerb = this.readUnsignedByte();
			int m_unknown = this.readUInt16();

			atom.m_dimColor = m_dimColor;
			atom.m_flags = m_flags;
			atom.m_soundRef = m_soundRef;
			atom.m_delaytime = m_delaytime;
			atom.m_orderID = m_orderID;
			atom.m_slideCount = m_slideCount;
			atom.m_buildType = m_buildType;
			atom.m_flyMethod = m_flyMethod;
			atom.m_flyDirection = m_flyDirection;
			atom.m_afterEffect = m_afterEffect;
			atom.m_subEffect = m_subEffect;
			atom.m_oleVerb = m_oleVerb;
			atom.unknown = m_unknown;

		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private OEPlaceholderAtom readOePlaceholderAtom(MHeader mh) {
		OEPlaceholderAtom atom = new OEPlaceholderAtom(mh);
		try {
			// Eight bytes: a 32-bit placement id, two single bytes and a 16-bit value.
			atom.placementID = readUInt32();
			atom.placeholderID = readUnsignedByte();
			atom.size = readUnsignedByte();
			atom.unknown = readUInt16();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private InteractiveInfoAtom readInteractiveInfoAtom(MHeader mh) {
		InteractiveInfoAtom atom = new InteractiveInfoAtom(mh);
		try {
			// Same all-or-nothing pattern as the slide and animation atoms: 16 bytes are read into
			// locals before any field is set.
			int _soundRef = (int) this.readInt32();
			int _exHyperlinkID = (int) this.readInt32();
			int _action = this.readUnsignedByte();
			int _oleVerb = this.readUnsignedByte();
			int _jump = this.readUnsignedByte();
			int _flags = this.readUnsignedByte();

			int _hyperlinkType = this.readUnsignedByte();
			int _unknown1 = this.readUnsignedByte();
			int _unknown2 = this.readUnsignedByte();
			int _unknown3 = this.readUnsignedByte();

			atom._soundRef = _soundRef;
			atom._exHyperlinkID = _exHyperlinkID;
			atom._action = _action;
			atom._oleVerb = _oleVerb;
			atom._jump = _jump;
			atom._flags = _flags;
			atom._hyperlinkType = _hyperlinkType;
			atom._unknown1 = _unknown1;
			atom._unknown2 = _unknown2;
			atom._unknown3 = _unknown3;
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private TxInteractiveInfoAtom readTxInteractiveInfoAtom(MHeader mh) {
		TxInteractiveInfoAtom atom = new TxInteractiveInfoAtom(mh);
		try {
			// Only IOException is caught here, so any other runtime exception from the reads
			// propagates to the caller of readRecord.
			atom.begin = (int) this.readInt32();
			atom.end = (int) this.readInt32();
		} catch (IOException e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private NotesAtom readNotesAtom(MHeader mh) {
		NotesAtom atom = new NotesAtom(mh);
		try {
			// Reads a 32-bit slide id and two signed 16-bit values, eight bytes, and assigns them
			// only after all three reads succeed.
			int x0 = (int) this.readInt32();
			short x1 = this.readShort();
			short x2 = this.readShort();

			atom.slideId = x0;
			atom.Flags = x1;
			atom.unknown = x2;
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private OEExInfoAtom readOeExInfoAtom(MHeader mh) {
		OEExInfoAtom atom = new OEExInfoAtom(mh);
		try {
			atom.slideId = (int) this.readInt32();
			atom.textIndex = (int) this.readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private ImageBulletDataAtom readImageBulletDataAtom(MHeader mh) {
		ImageBulletDataAtom atom = new ImageBulletDataAtom(mh);
		try {
			atom.winType = (int) readUnsignedByte();
			atom.macType = (int) readUnsignedByte();
			// A body of exactly 4 bytes means no picture follows the two type bytes. Any other
			// length means a nested header and picture record follow in the stream.
			long bytesLength = mh.getRecLen();
			if (bytesLength != 4) {
				// Window types 2, 3 and 4 are read through readBlipMeta and all other types
				// through readBlip; both first consume the nested record header via readHeader.
				boolean isMetafile = (atom.winType == 2 || atom.winType == 3 || atom.winType == 4);
				atom._blip = isMetafile ? readBlipMeta(readHeader()) : readBlip(readHeader());
			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private ExBulletInfoAtom readExBulletInfoAtom(MHeader mh) {
		ExBulletInfoAtom atom = new ExBulletInfoAtom(mh);
		try {
			// The array length comes from the record length and the loop re-reads it as a long
			// each pass. A zero-length record yields an empty array.
			atom.data = new int[(int) atom.getRecLen()];
			for (int x = 0; x < atom.getRecLen(); x++) {
				atom.data[x] = readUnsignedByte();
			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private ExHyperlinkAtom readExHyperlinkAtom(MHeader mh) {
		ExHyperlinkAtom atom = new ExHyperlinkAtom(mh);
		try {
			atom.ObjectID = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private ExObjListAtom readExObjListAtom(MHeader mh) {
		ExObjListAtom atom = new ExObjListAtom(mh);
		try {
			atom.ObjectID = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private ExEmbedAtom readExEmbedAtom(MHeader mh) {
		ExEmbedAtom atom = new ExEmbedAtom(mh);
		try {
			// Eight bytes: one 32-bit value, then four single bytes stored as ints in 0..255.
			atom.followColorScheme = (int) readInt32();
			atom.cantLockServerB = (int) readUnsignedByte();
			atom.noSizeToServerB = (int) readUnsignedByte();
			atom.isTable = (int) readUnsignedByte();
			atom.unknown = (int) readUnsignedByte();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private ExOleObjAtom readExOleObjAtom(MHeader mh) {
		ExOleObjAtom atom = new ExOleObjAtom(mh);
		try {
			// Reads 24 bytes: five 32-bit values, the first kept unsigned as a long, then two
			// signed 16-bit values.
			atom.drawAspect = readUInt32();
			atom.type = (int) readInt32();
			atom.objID = (int) readInt32();
			atom.subType = (int) readInt32();
			atom.objStgDataRef = (int) readInt32();
			atom.isBlank = readShort();
			atom.unknown = readShort();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private ExObjRefAtom readExObjRefAtom(MHeader mh) {
		ExObjRefAtom atom = new ExObjRefAtom(mh);
		try {
			atom.index = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private ExOleObjStg readExOleObjStg(MHeader mh) {
		ExOleObjStg oleStg = new ExOleObjStg(mh);
		try {
			// The first 4 bytes are the id. The rest of the body, record length minus 4, is the
			// storage payload: a 104-byte record leaves 100 payload bytes.
			int id = (int) this.readInt32();
			int size = (int) oleStg.getRecLen() - 4;
			PartialRoBinary dataBinary = null;
			int startPosition = 0;
			try {
				SeekableStream in = (SeekableStream) this.stream;
				startPosition = (int) in.getPosition();
				// The payload is not copied. PartialRoBinary addresses binary starting at the
				// stream's current offset, and the seek that follows moves the stream past it so
				// the next header is read correctly.
				dataBinary = new PartialRoBinary(startPosition, binary, size);

				in.seek(startPosition + size);
				if (DebugLog.isDebugEnabled()) {
					DebugLog.log("[ShowRecordReader] create ExOleObjStg" + " - " + binary.getClass().getSimpleName() + "(offset:" + startPosition + ",size:" + size
							+ ")");
				}
			} catch (IOException ioException) {
				// This RuntimeException is caught by the outer catch below and only logged, so id
				// and dataBinary then stay unset.
				throw new RuntimeException(ioException);
			}
			oleStg.id = id;
			oleStg.dataBinary = dataBinary;
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return oleStg;
	}

	private ExMediaAtom readExMediaAtom(MHeader mh) {
		ExMediaAtom atom = new ExMediaAtom(mh);
		try {
			atom.exObjId = readUInt32();
			atom.flags = readUInt16();
			atom.unknown = readUInt16();
		} catch (IOException e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private ExWavAudioEmbeddedAtom readExWavAudioAtom(MHeader mh) {
		ExWavAudioEmbeddedAtom atom = new ExWavAudioEmbeddedAtom(mh);
		try {
			atom.soundID = (int) readInt32();
			atom.soundLength = (int) readInt32();
		} catch (IOException e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return atom;
	}

	private BinaryTagData readBinaryTagData(MHeader mh) throws EOFException {
		BinaryTagData btd = new BinaryTagData(mh);

		long readSize = 0;
		// Walks the container's body by hand. Each sub-record adds 8 bytes for its header plus its
		// own length, and the loop ends once that total reaches the record length: a 40-byte body
		// holding one 32-byte child takes one pass (8 + 32).
		while (readSize < btd.getRecLen()) {
			MHeader header = readHeader();
			readSize += 8;

			int recType = header.getRecType();
			// Hash-code, time-node and build-list sub-records are parsed by BinaryRecordReader
			// into BinaryRecord objects. All other types go through the MRecord path further down.
			if (BinaryRecordType.HASH_CODE.id == recType) {

				try {
					BRHashCodeAtom hashCode = (BRHashCodeAtom) readBinaryRecord(header);
					btd.hashCode = hashCode;
					long recSize = hashCode.header.length;
					readSize += recSize;
				} catch (Exception e) {
					TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
				}

			} else if (BinaryRecordType.TIME_NODE.id == recType) {

				try {
					BRTimeNode timeNode = (BRTimeNode) readBinaryRecord(header);
					BRHashCodeAtom hashCode = null;
					try {
						// Builds a hash-code atom with a 4-byte header and value 0 to pair with
						// the timing root. If creating it fails, setTimingRoot receives null for
						// the hash code.
						BRHashCodeAtom created = (BRHashCodeAtom) BinaryRecordType.create(BinaryRecordType.HASH_CODE, BinaryRecordHeader.create(
								BinaryRecordType.HASH_CODE.id, 4));
						created.value = BinaryField.SInt.of(0);
						hashCode = created;
					} catch (Exception e) {
						TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
					}
					btd.setTimingRoot(timeNode, hashCode);

					long recSize = timeNode.header.length;
					readSize += recSize;
				} catch (Exception e) {
					TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
				}

			} else if (BinaryRecordType.BUILD_LIST.id == recType) {
				try {
					BRBuildList buildList = (BRBuildList) readBinaryRecord(header);
					btd.buildList = buildList;
					long recSize = buildList.header.length;
					readSize += recSize;
				} catch (Exception e) {
					TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
				}

			} else {
				// Other sub-records are read through the normal dispatch, added as children, and
				// onChildrenReady is called after each one is added.
				MRecord rec = readRecord(header);
				long recSize = rec.getRecLen();
				readSize += recSize;
				btd.addChild(rec);
				btd.onChildrenReady();
			}

		}
		return btd;
	}

	private BinaryRecord readBinaryRecord(MHeader mh) throws ShowFilterException, IOException {
		// Copies version, instance, type and length from the MHeader into a BinaryRecordHeader,
		// then BinaryRecordReader reads the body from the same stream.
		BinaryRecordHeader header = new BinaryRecordHeader(mh.getRecVer(), mh.getRecInstance(), mh.getRecType(), mh.getRecLen());
		BinaryRecord record = BinaryRecordReader.readRecord(stream, header);
		return record;
	}

	private UserEditAtom readUserEditAtom(MHeader mh) {
		UserEditAtom uea = new UserEditAtom(mh);
		try {
			uea.LastSlideID = readInt32();
			uea.Version = readUInt32();
			uea.OffsetLastEdit = readUInt32();
			uea.OffsetPersistDirectory = readUInt32();
			uea.DocumentRef = readUInt32();
			uea.MaxPersistWritten = readUInt32();
			uea.LastViewType = readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return uea;
	}

	private PersistPtrIncrementalBlock readPersistPtrBlock(MHeader mh) {
		PersistPtrIncrementalBlock ppie = new PersistPtrIncrementalBlock(mh);
		// The persist pointer block is kept as raw bytes; its entries are decoded elsewhere, not
		// here.
		int size = (int) ppie.getRecLen();
		ppie.data = new int[size];

		try {
			for (int x = 0; x < size; x++) {
				ppie.data[x] = readUnsignedByte();
			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return ppie;
	}

	private CurrentUserAtom readCurrentUserAtom(MHeader mh) {
		CurrentUserAtom cua = new CurrentUserAtom(mh);
		try {
			// Reads 20 bytes in order: 32-bit size, 32-bit signed magic, 32-bit offset, two 16-bit
			// values, two single-byte version numbers and a signed 16-bit trailer.
			cua.Size = readUInt32();
			cua.Magic = readInt32();
			cua.OffsettoCurrentEdit = readUInt32();
			cua.LenUserName = readUInt16();
			cua.DocFileVersion = readUInt16();
			cua.majorVersion = (int) readUnsignedByte();
			cua.minorVersion = (int) readUnsignedByte();
			cua.unknown = readShort();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return cua;
	}

	private SoundData readSoundData(MHeader mh) {
		SoundData soundData = new SoundData(mh);
		// Like the OLE storage payload, the sound bytes are addressed as a window of recLen bytes
		// at the current stream offset and skipped by seeking, so the next header follows on.
		int size = (int) soundData.getRecLen();
		PartialRoBinary dataBinary = null;
		int startPosition = 0;
		try {
			SeekableStream in = (SeekableStream) this.stream;
			startPosition = (int) in.getPosition();
			dataBinary = new PartialRoBinary(startPosition, binary, size);

			in.seek(startPosition + size);
			if (DebugLog.isDebugEnabled()) {
				DebugLog.log("[ShowRecordReader] create SoundData" + " - " + binary.getClass().getSimpleName() + "(offset:" + startPosition + ",size:" + size + ")");
			}
		} catch (IOException ioException) {
			// Unlike most helpers, a seek or position failure here is not caught locally but
			// leaves readRecord as a RuntimeException.
			throw new RuntimeException(ioException);
		}
		soundData.soundBinary = dataBinary;
		return soundData;
	}

	private PointAtom readPointAtom() {
		PointAtom pa = new PointAtom();
		try {
			pa.x = (int) readInt32();
			pa.y = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return pa;
	}

	private RatioAtom readRatioAtom() {
		RatioAtom ra = new RatioAtom();
		try {
			ra.numer = (int) readInt32();
			ra.denom = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return ra;
	}

	private GScalingAtom readGScalingAtom() {
		GScalingAtom gsa = new GScalingAtom();
		try {
			gsa.x1 = (int) readInt32();
			gsa.x2 = (int) readInt32();
			gsa.y1 = (int) readInt32();
			gsa.y2 = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return gsa;
	}

	private DocumentAtom readDocumentAtom(MHeader mh) {
		DocumentAtom uda = new DocumentAtom(mh);

		// The point and ratio helpers catch their own read errors, so the reads below still run
		// even if one of the first 24 bytes fails.
		uda.slideSize = readPointAtom();
		uda.noteSize = readPointAtom();
		uda.serverZoom = readRatioAtom();
		try {
			uda.notesMasterPersist = readUInt32();
			uda.handoutMasterPersist = readUInt32();
			uda.firstSlideNum = readUInt16();
			uda.slideSizeType = readShort();
			// Each flag byte counts as true for any non-zero value.
			uda.saveWithFonts = readUnsignedByte() != 0;
			uda.omitTitlePlace = readUnsignedByte() != 0;
			uda.rightToLeft = readUnsignedByte() != 0;
			uda.showComment = readUnsignedByte() != 0;
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}

		return uda;
	}

	// The font name ends at the first zero character; without one the name stays empty.
	private FontEntityAtom readFontEntityAtom(MHeader mh) {
		FontEntityAtom fa = new FontEntityAtom(mh);
		try {
			StringWriter sw = new StringWriter();
			// The whole body is buffered before the name is extracted, so the stream always
			// advances by the full record length.
			fa.data = new int[(int) fa.getRecLen()];
			for (int x = 0; x < (int) fa.getRecLen(); x++) {
				fa.data[x] = readUnsignedByte();
			}

			int length = 0;

			// Scans two-byte units for the first unit whose bytes are both zero; its index is the
			// name length. For example, with the zero unit at byte offset 6 the length is 3. If no
			// zero unit exists, length stays 0 and fontName is empty.
			for (int i = 0, len = (int) fa.getRecLen() / 2; i < len; i++) {
				if (fa.data[i * 2] == 0 && fa.data[i * 2 + 1] == 0) {
					length = i;
					break;
				}
			}

			for (int i = 0; i < length; i++) {
				// Each pair of bytes is combined by IntArrayUtil.composeShort into one character
				// code for the writer.
				sw.write(IntArrayUtil.composeShort(fa.data[i * 2], fa.data[i * 2 + 1]));
			}
			fa.fontName = sw.toString();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return fa;
	}

	private ViewInfoAtom readViewInfoAtom(MHeader mh) {
		ViewInfoAtom via = new ViewInfoAtom(mh);

		// Two scaling atoms (16 bytes each) and two points (8 bytes each) come first, then 4 more
		// bytes, 52 in total.
		via.CurScale = readGScalingAtom();
		via.PrevScale = readGScalingAtom();
		via.ViewSize = readPointAtom();
		via.Origin = readPointAtom();

		try {
			via.varScale = readUnsignedByte();
			via.draftMode = readUnsignedByte();
			via.padding = readUInt16();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}

		return via;
	}

	private GuideAtom readGuideAtom(MHeader mh) {
		GuideAtom ga = new GuideAtom(mh);
		try {
			ga.type = (int) readInt32();
			ga.position = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}

		return ga;
	}

	private ExHyperlinkFlags readExHyperlinkFlags(MHeader mh) {
		ExHyperlinkFlags ehf = new ExHyperlinkFlags(mh);
		try {
			ehf.flags = readUInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return ehf;
	}

	private SlideViewInfoAtom readSlideViewInfoAtom(MHeader mh) {
		SlideViewInfoAtom ra = new SlideViewInfoAtom(mh);
		try {
			ra.showGuides = readUnsignedByte();
			ra.snapToGrid = readUnsignedByte();
			ra.snapToShape = readUnsignedByte();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return ra;
	}

	private CString readCStringAtom(MHeader mh) {
		CString cs = new CString(mh);

		try {
			// The body is read as UTF-16 units, so the text is half the record length: 12 bytes
			// give a 6-character string.
			int length = (int) cs.getRecLen() / 2;
			char[] buf = new char[length];
			for (int i = 0; i < length; i++) {
				buf[i] = (char) readUInt16();
			}

			cs.text = new String(buf);
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return cs;
	}

	private CommentAtom readCommentAtom(MHeader header) {
		CommentAtom atom = new CommentAtom(header);
		try {
			// Reads a 32-bit index, eight 16-bit date and time parts and two 32-bit coordinates,
			// 28 bytes in all.
			atom.commentIndex = (int) readInt32();
			atom.year = readUInt16();
			atom.month = readUInt16();
			atom.date = readUInt16();
			atom.day = readUInt16();
			atom.hour = readUInt16();
			atom.minute = readUInt16();
			atom.second = readUInt16();
			atom.milliseconds = readUInt16();
			atom.x = (int) readInt32();
			atom.y = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}

		return atom;
	}

	private CommentIndexAtom readCommentIndexAtom(MHeader header) {
		CommentIndexAtom listAtom = new CommentIndexAtom(header);
		try {
			listAtom.colorIndex = (int) readInt32();
			listAtom.commentIndexSeed = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return listAtom;
	}

	private NamedShowSlides readNamedShowSlides(MHeader header) {
		NamedShowSlides atom = new NamedShowSlides(header);
		long recSize = header.getRecLen();
		// Each slide id is 4 bytes, so a 12-byte body holds three ids.
		int slideCount = (int) recSize / 4;
		atom.slideIDs = new Integer[slideCount];

		for (int i = 0; i < slideCount; i++) {
			try {
				// Each id is caught separately, so a failed read leaves that slot null and the
				// loop goes on to the next.
				long slideId = readUInt32();
				atom.slideIDs[i] = Long.valueOf(slideId).intValue();
			} catch (IOException e) {
				TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		return atom;
	}

	private SlideAtom readSlideAtom(MHeader mh) {
		SlideAtom csa = new SlideAtom(mh);
		// Same 12-byte layout as the slide layout atom, then three more 32-bit values: 24 bytes in
		// all.
		csa.PlaceHolderId = new short[8];

		try {
			csa.Geom = (int) readInt32();
			for (int x = 0; x < 8; x++) {
				csa.PlaceHolderId[x] = (short) readUnsignedByte();
			}

			csa.masterId = (int) readInt32();
			csa.notesId = (int) readInt32();
			csa.Flags = (int) readInt32();
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
		}

		return csa;
	}

	@Override
	public final MsofbtOPT readOpt(MHeader header) {
		// The properties are copied as raw bytes from binary at the stream's position, and the
		// stream is then moved past them. opt.read() runs even if the copy failed, with
		// byteBasedData left unset.
		ByteBasedMsofbtOPT opt = new ByteBasedMsofbtOPT(header, session);
		int size = (int) opt.getRecLen();

		try {
			SeekableStream in = (SeekableStream) this.stream;
			int startPosition = (int) in.getPosition();
			byte[] byteBasedData = binary.copyBytes(startPosition, size);
			in.seek(startPosition + size);
			opt.byteBasedData = byteBasedData;
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.DRAWING, e.getMessage(), e);
		}
		opt.read();

		return opt;
	}

	@Override
	public final MsofbtExOPT readExOpt(MHeader header) {
		// Same copy-and-seek scheme as readOpt, except the bytes are stored on the nested
		// byteBasedExOPT object.
		ByteBasedMsofbtExOPT opt = new ByteBasedMsofbtExOPT(header, session);
		int size = (int) opt.getRecLen();

		try {
			SeekableStream in = (SeekableStream) this.stream;
			int startPosition = (int) in.getPosition();
			byte[] byteBasedData = binary.copyBytes(startPosition, size);
			in.seek(startPosition + size);
			opt.byteBasedExOPT.byteBasedData = byteBasedData;
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.DRAWING, e.getMessage(), e);
		}
		opt.read();

		return opt;
	}

	@Override
	public final MRecord readRecord(MHeader header) throws EOFException {
		MRecord record;

		// Dispatches on the record type. Most cases call one helper that consumes exactly the
		// bytes it reads. Container types just create the object; their children are read after
		// the switch.
		switch (header.getRecType()) {
			default: {
				// An unlisted type whose header marks a container becomes a generic MContainer, so
				// its children are still read below.
				if (header.isContainer()) {
					record = new MContainer(header);
					break;
				}
				// unknown records that are not containers are read generically
			}
			// A non-container default falls through to here, so unknown atoms and these listed
			// types are all read by readAtom.
			case 14003:
			case 1038:
			case 1039:
			case 1064:
			case 1063:
				{
					record = readAtom(header);
					break;
				}

			// These two types are always treated as generic containers, whatever the header says.
			case 2022:
			case 5000: {
				record = new MContainer(header);
				break;
			}

			case 1042: {
				record = this.readNamedShowSlides(header);
				break;
			}

			case 2032: {
				record = this.readColorSchemeAtom(header);
				break;
			}

			case 1021: {
				record = this.readViewInfoAtom(header);
				break;
			}

			case 2005: {
				record = new FontCollection(header);
				break;
			}

			case 4023: {
				record = this.readFontEntityAtom(header);
				break;
			}

			case 2023: {
				record = this.readSoundData(header);
				break;
			}

			case 1022: {
				record = this.readSlideViewInfoAtom(header);
				break;
			}

			case 1025: {
				record = this.readDocInfoAtom(header);
				break;
			}

			case 4085: {
				record = this.readUserEditAtom(header);
				break;
			}

			case 6002: {
				record = this.readPersistPtrBlock(header);
				break;
			}

			case 4086: {
				record = this.readCurrentUserAtom(header);
				break;
			}

			case 1016: {
				record = new MainMaster(header);
				break;
			}

			case 1015: {
				record = this.readSlideLayoutAtom(header);
				break;
			}

			case 1000: {
				record = new Document(header);
				break;
			}

			case 1001: {
				record = this.readDocumentAtom(header);
				break;
			}

			case 1006: {
				record = new PContainer(header);
				break;
			}

			case 1007: {
				record = this.readSlideAtom(header);
				break;
			}

			case 1009: {
				record = this.readNotesAtom(header);
				break;
			}

			case 1011: {
				record = this.readSlidePersistAtom(header);
				break;
			}

			case 1017: {
				record = this.readSlideInfoAtom(header);
				break;
			}

			case 4080: {
				record = new SlideListWithText(header);
				break;
			}

			case 4026: {
				record = this.readCStringAtom(header);
				break;
			}
			case 1019: {
				record = this.readGuideAtom(header);
				break;
			}

			case 4063: {
				record = this.readTxInteractiveInfoAtom(header);
				break;
			}

			case 4051: {
				record = this.readExHyperlinkAtom(header);
				break;
			}

			case 4120: {
				record = this.readExHyperlinkFlags(header);
				break;
			}

			case 5003: {
				// Returns at once and skips the container step after the switch, because
				// readBinaryTagData has already consumed its children.
				return this.readBinaryTagData(header);
			}

			case 5002: {
				record = new ProgBinaryTag(header);
				break;
			}

			case 4100: {
				record = this.readExMediaAtom(header);
				break;
			}

			case 4115: {
				record = this.readExWavAudioAtom(header);
				break;
			}

			case 4081: {
				record = this.readAnimationInfoAtom(header);
				break;
			}

			case 4083: {
				record = this.readInteractiveInfoAtom(header);
				break;
			}

			case 3998: {
				record = this.readOutlineTextRefAtom(header);
				break;
			}

			case 3999: {
				record = this.readTextHeaderAtom(header);
				break;
			}

			case 4000: {
				record = this.readTextCharsAtom(header);
				break;
			}

			case 4002: {
				record = this.readBaseTextPropAtom(header);
				break;
			}

			case 4001: {
				record = this.readStyleTextPropAtom(header);
				break;
			}

			case 4003: {
				record = this.readTxMasterStyleAtom(header);
				break;
			}

			case 3011: {
				record = this.readOePlaceholderAtom(header);
				break;
			}

			case 4015: {
				record = this.readOeExInfoAtom(header);
				break;
			}

			case 2041: {
				record = this.readImageBulletDataAtom(header);
				break;
			}

			case 1033: {
				record = new ExObjList(header);
				break;
			}

			case 1034: {
				record = this.readExObjListAtom(header);
				break;
			}

			case 2021: {
				// The single 32-bit reference is read directly here, outside any try, so a read
				// failure propagates from readRecord.
				SoundCollAtom atom = new SoundCollAtom(header);
				record = atom;
				atom.refID = this.readInt32();
				break;
			}

			case 4035: {
				record = this.readExOleObjAtom(header);
				break;
			}

			case 4045: {
				record = this.readExEmbedAtom(header);
				break;
			}

			case 4089: {
				record = this.readHeaderMCAtom(header);
				break;
			}
			case 4090: {
				record = this.readFooterMCAtom(header);
				break;
			}
			case 4087: {
				record = this.readDateTimeMCAtom(header);
				break;
			}
			case 4117: {
				record = this.readRTFDateTimeMCAtom(header);
				break;
			}
			case 4088: {
				record = this.readGenericDateMCAtom(header);
				break;
			}
			case 4056: {
				record = this.readSlideNumberMCAtom(header);
				break;
			}

			case 4008: {
				record = this.readTextBytesAtom(header);
				break;
			}
			case 4012: {
				record = this.readExBulletInfoAtom(header);
				break;
			}
			case 4013: {
				record = this.readExMasterStyleAtom(header);
				break;
			}
			case 4058: {
				record = this.readHeadersFootersAtom(header);
				break;
			}
			case 12001: {
				record = this.readCommentAtom(header);
				break;
			}
			case 12005: {
				record = this.readCommentIndexAtom(header);
				break;
			}

			case 3009: {
				record = this.readExObjRefAtom(header);
				break;
			}

			case 4113: {
				record = this.readExOleObjStg(header);
				break;
			}
			case 61447: {
				// The drawing types from here on are read by the inherited EmbeddedRecordReader
				// helpers, except the two property tables, which go through the overridden readOpt
				// and readExOpt.
				record = readBSE(header);
				break;
			}
			case 61446: {
				record = readDgg(header);
				break;
			}
			case 61449: {
				record = readSpgr(header);
				break;
			}
			case 61448: {
				record = readDg(header);
				break;
			}

			case 61450: {
				record = readSp(header);
				break;
			}
			case 61453: {
				record = new MsofbtClientTextbox(header);
				break;
			}
			case 61451: {
				record = readOpt(header);
				break;
			}

			case 61455: {
				record = readChildAnchor(header);
				break;
			}
			case 61456: {
				record = readClientAnchor(header);
				break;
			}

			case 61458: {
				record = readConnectorRule(header);
				break;
			}

			case 61457: {
				record = new MsofbtClientData(header);
				break;
			}

			case 61726: {
				record = readSplitMenuColors(header);
				break;
			}

			case 61730: {
				record = readExOpt(header);
				break;
			}
		}
		// containers read their children right away
		if (record instanceof MContainer) {
			// Children are read from the stream right after the container's header, and
			// onChildrenReady runs only after all of them are attached.
			MContainer container = (MContainer) record;
			readChildren(container);
			container.onChildrenReady();
		}

		return record;
	}

}
