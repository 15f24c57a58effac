/*
 * Builds an empty record object for a numeric record type of the binary show format, using a
 * header from RecordFactory.createHeader. For types whose record has a fixed size it presets the
 * record length, and for some types also the version and instance. Types not listed become a
 * generic container or atom, chosen by the header. normalizeShapeId is a separate helper that maps
 * shape ids into a normalized range.
 */
package com.tf.show.filter.binary.util;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.RTFDateTimeMCAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.CommentIndexAtom;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.FooterMCAtom;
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
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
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
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;
import com.tf.show.util.RecordFactory;

/**
 * Factory class to create the real Record object by the record type.
 * 
 * @see com.tf.show.util.RecordFactory
 */
public final class ShowRecordFactory {
	
	/**
	 * Get normalized shapeId from an original shapeId. An id whose high byte is
	 * 0xFE keeps its low 24 bits, any other id becomes 0x08000000 combined with
	 * its high byte.
	 */
	public final static long normalizeShapeId(long orgShpId) {
		// Takes bits 24 to 31 only. For example 0xFE000123 keeps its low bits and becomes 0x123,
		// while 0x05001234 becomes 0x08000005, dropping its low 24 bits entirely.
		long highByte = (orgShpId >> 24) & 0xFF;
		if (highByte == 0xFE) {
			orgShpId = orgShpId & 0xFFFFFF;
		} else {
			orgShpId = (highByte | 0x08000000);
		}
		return orgShpId;
	}
	
	/**
	 * Get the record object by the record type, with its preset record length.
	 * Unknown types become a container or an atom depending on the header.
	 * @param type record type
	 * @return the created record
	 */
	public final static MRecord createRecord(int type) {
		// The header is built before the switch so that every branch, including the default one,
		// wraps the same header for this type.
		MHeader hdr = RecordFactory.createHeader(type);
		MRecord rec = null;

		// Each case ends in one of three ways: it returns the record with whatever length its
		// constructor and header give, it presets a length and then returns, or it breaks and
		// falls through to the shared length below.
		switch (type) {
			case 1000:	return new Document(hdr);
			case 1001:
				rec = new DocumentAtom(hdr);
				rec.setRecLen(40L);
				return rec;
			// These types get a plain atom with no specific class and no preset length.
			case 1002:
			case 4003:
			case 4013:
				return new MAtom(hdr);
			case 1007:
				rec = new SlideAtom(hdr);
				rec.setRecLen(24L);
				return rec;
			case 1009:	return new NotesAtom(hdr);
			case 1011:	return new SlidePersistAtom(hdr);
			case 1015:	return new SSlideLayoutAtom(hdr);
			case 1016:	return new MainMaster(hdr);
			case 1017:	return new SSlideInfoAtom(hdr);
			case 1019:	return new GuideAtom(hdr);
			case 1021:	return new ViewInfoAtom(hdr);
			case 1022:	return new SlideViewInfoAtom(hdr);
			// The version is forced to 1 while the instance from the header is kept, and the
			// length is preset to 80.
			case 1025:
				rec = new SSDocInfoAtom(hdr);
				rec.setRecVerAndInstance(1, rec.getRecInstance());
				rec.setRecLen(80L);
				return rec;
			case 1033:	return new ExObjList(hdr);
			case 1034:
				rec = new ExObjListAtom(hdr);
				rec.setRecLen(4L);
				return rec;
			case 1042:	return new NamedShowSlides(hdr);
			case 2005:	return new FontCollection(hdr);
			// These types, and any unknown type whose header reports a container, are built as
			// plain containers.
			case 2020:
			case 2022:
			case 4055:
			case 4057:
			case 4101:
			case 4103:
			case 4109:
			case 5000:
			case 12000:
			case 12004:
				return new MContainer(hdr);
			case 2021:
				rec = new SoundCollAtom(hdr);
				rec.setRecLen(4L);
				return rec;
			case 2023:	return new SoundData(hdr);
			case 2032:
				rec = new ColorSchemeAtom(hdr);
				rec.setRecLen(32L);
				return rec;
			case 2041:	return new ImageBulletDataAtom(hdr);
			case 3009:
				rec = new ExObjRefAtom(hdr);
				rec.setRecLen(4L);
				return rec;
			case 3011:	return new OEPlaceholderAtom(hdr);
			// A plain atom like the ones above, except that this type also gets a preset one-byte
			// length.
			case 3035:
				rec = new MAtom(hdr);
				rec.setRecLen(1L);
				return rec;
			case 3998:
				rec = new OutlineTextRefAtom(hdr);
				rec.setRecLen(4L);
				return rec;
			case 3999:
				rec = new TextHeaderAtom(hdr);
				rec.setRecLen(4L);
				return rec;
			case 4000:	return new TextCharsAtom(hdr);
			case 4001:	return new StyleTextPropAtom(hdr);
			case 4002:	return new BaseTextPropAtom(hdr);
			case 4008:	return new TextBytesAtom(hdr);
			case 4012:	return new ExBulletInfoAtom(hdr);
			case 4015:	return new OEExInfoAtom(hdr);
			case 4023:
				rec = new FontEntityAtom(hdr);
				rec.setRecLen(68L);
				return rec;
			case 4026:	return new CString(hdr);
			case 4051:
				rec = new ExHyperlinkAtom(hdr);
				rec.setRecLen(4L);
				return rec;
			case 4056:
				rec = new SlideNumberMCAtom(hdr);
				rec.setRecLen(4L);
				return rec;
			case 4058:
				rec = new HeadersFootersAtom(hdr);
				rec.setRecLen(4L);
				return rec;
			// Breaks instead of returning, so it receives the shared length of 8, as do
			// ExMediaAtom, ExWavAudioEmbeddedAtom, CommentIndexAtom, MsofbtDg, MsofbtSp,
			// MsofbtClientAnchor and MsofbtArcRule.
			case 4063:	rec = new TxInteractiveInfoAtom(hdr);	break;
			case 4080:	return new SlideListWithText(hdr);
			case 4081:
				rec = new AnimationInfoAtom(hdr);
				rec.setRecLen(28L);
				return rec;
			case 4083:
				rec = new InteractiveInfoAtom(hdr);
				rec.setRecLen(16L);
				return rec;
			case 4085:	return new UserEditAtom(hdr);
			case 4086:	return new CurrentUserAtom(hdr);
			case 4087:
				rec = new DateTimeMCAtom(hdr);
				rec.setRecLen(8L);
				return rec;
			case 4088:
				rec = new GenericDateMCAtom(hdr);
				rec.setRecLen(4L);
				return rec;
			case 4089:
				rec = new HeaderMCAtom(hdr);
				rec.setRecLen(4L);
				return rec;
			case 4090:
				rec = new FooterMCAtom(hdr);
				rec.setRecLen(4L);
				return rec;
			case 4100:	rec = new ExMediaAtom(hdr);				break;
			case 4115:	rec = new ExWavAudioEmbeddedAtom(hdr);	break;
			case 4117:
				rec = new RTFDateTimeMCAtom(hdr);
				rec.setRecLen(132L);
				return rec;
			case 4120:
				rec = new ExHyperlinkFlags(hdr);
				rec.setRecLen(4L);
				return rec;
			case 5002:	return new ProgBinaryTag(hdr);
			case 5003:	return new BinaryTagData(hdr);
			case 6002:	return new PersistPtrIncrementalBlock(hdr);
			case 12001:
				rec = new CommentAtom(hdr);
				rec.setRecLen(28L);
				return rec;
			case 12005:	rec = new CommentIndexAtom(hdr);		break;
			case 61446:
				return new MsofbtDgg(hdr);
			// Only the version is forced, to 2; the instance from the header is kept and the
			// length is not preset.
			case 61447:
				rec = new MsofbtBSE(hdr);
				rec.setRecVerAndInstance(2, rec.getRecInstance());
				return rec;
			case 61448:
				rec = new MsofbtDg(hdr);
				break;
			case 61449:
				rec = new MsofbtSpgr(hdr);
				// Unlike the other overrides, both values are fixed here, version 1 and instance
				// 0, before the 16-byte length is set.
				rec.setRecVerAndInstance(1, 0);
				rec.setRecLen(16L);
				return rec;
			case 61450:
				rec = new MsofbtSp(hdr);
				break;
			case 61453:
				return new MsofbtClientTextbox(hdr);
			case 61455:
				rec = new MsofbtChildAnchor(hdr);
				rec.setRecLen(16L);
				return rec;
			case 61456:
				rec = new MsofbtClientAnchor(hdr);
				break;
			case 61457:
				return new MsofbtClientData(hdr);
			case 61458:
				rec = new MsofbtConnectorRule(hdr);
				rec.setRecLen(24L);
				return rec;
			case 61460:
				rec = new MsofbtArcRule(hdr);
				break;
			default:
				// Any other type falls back to a container or an atom, decided only by the header
				// that createHeader built for it.
				if (hdr.isContainer()) return new MContainer(hdr);
				return new MAtom(hdr);
		}
		// records that break out of the switch share a length of 8
		rec.setRecLen(8L);
		// rec cannot be null here because every case that breaks has just assigned it.
		return rec;
	}
}
