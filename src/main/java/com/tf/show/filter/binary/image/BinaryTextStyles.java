package com.tf.show.filter.binary.image;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.filter.IntArrayUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.util.ShowRecordFactory;

import java.util.ArrayList;

/**
 * Reads the text records of a PPT text container ([MS-PPT] TextHeaderAtom, TextCharsAtom,
 * TextBytesAtom, StyleTextPropAtom, TextSpecialInfoAtom, TextRulerAtom, StyleTextProp9Atom) into the
 * attributes of a text document. The int arrays hold one byte per entry, little-endian.
 */
public final class BinaryTextStyles {

    private BinaryTextStyles() {
    }

    /** Whether any bit of the flag is set in the mask. */
    public static boolean hasFlag(int mask, int flag) {
        return (mask & flag) != 0;
    }

    /** The text of a text container (TextCharsAtom or TextBytesAtom), or null without one. */
    public static String readTextContent(MRecord container) {
        if (!(container instanceof MContainer)) {
            return null;
        }
        MRecord chars = ((MContainer) container).findChild(4000);
        if (chars instanceof TextCharsAtom && ((TextCharsAtom) chars).textChars != null) {
            return new String(((TextCharsAtom) chars).textChars);
        }
        MRecord bytes = ((MContainer) container).findChild(4008);
        if (bytes instanceof TextBytesAtom && ((TextBytesAtom) bytes).textBytes != null) {
            return new String(((TextBytesAtom) bytes).textBytes);
        }
        return null;
    }

    /** The text type of a text container's TextHeaderAtom; 4 (other) without one. */
    public static int getTextType(MRecord container) {
        if (container instanceof MContainer) {
            MRecord header = ((MContainer) container).findChild(3999);
            if (header instanceof TextHeaderAtom) {
                return ((TextHeaderAtom) header).TxType;
            }
        }
        return 4;
    }

    /** The bullet flags of a paragraph exception: masks bits 0-3 say which flags are present. */
    public static void applyTextFlags(MutableAttributeSet set, int mask, int flags) {
        if (hasFlag(mask, 0x1)) {
            TextAttributes.setBulletOn(set, (flags & 0x1) != 0);
        }
        if (hasFlag(mask, 0x2)) {
            TextAttributes.setBulletFontOn(set, (flags & 0x2) != 0);
        }
        if (hasFlag(mask, 0x4)) {
            TextAttributes.setBulletColorOn(set, (flags & 0x4) != 0);
        }
        if (hasFlag(mask, 0x8)) {
            TextAttributes.setBulletSizeOn(set, (flags & 0x8) != 0);
        }
    }

    /** The font style of a character exception: bold, italic, underline, shadow, emboss. */
    public static void applyParagraphProps(MutableAttributeSet set, int mask, int style) {
        if (hasFlag(mask, 0x1)) {
            TextAttributes.setBold(set, (style & 0x1) != 0);
        }
        if (hasFlag(mask, 0x2)) {
            TextAttributes.setItalic(set, (style & 0x2) != 0);
        }
        if (hasFlag(mask, 0x4)) {
            TextAttributes.setUnderlineType(set, (style & 0x4) != 0 ? 1 : 0);
        }
        if (hasFlag(mask, 0x10)) {
            TextAttributes.setShadow(set, (style & 0x10) != 0);
        }
        if (hasFlag(mask, 0x200)) {
            TextAttributes.setEmboss(set, (style & 0x200) != 0);
        }
    }

    /**
     * Reads one TextSIException (masks, then spelling, language, alternate language, bidi,
     * pp10 data and smart tags as the masks say) from the given index and returns the index after it.
     */
    public static int readIndentFlags(MAtom atom, MutableAttributeSet set, int index) {
        int[] data = atom.data;
        int mask = IntArrayUtil.readInt(data, index);
        index += 4;
        if (hasFlag(mask, 0x1)) {
            TextAttributes.setSpellingError(set, (IntArrayUtil.readShort(data, index) & 0x1) != 0);
            index += 2;
        }
        if (hasFlag(mask, 0x2)) {
            TextAttributes.setLanguageId(set, IntArrayUtil.readShort(data, index) & 0xFFFF);
            index += 2;
        }
        if (hasFlag(mask, 0x4)) {
            TextAttributes.setAltLanguageId(set, IntArrayUtil.readShort(data, index) & 0xFFFF);
            index += 2;
        }
        if (hasFlag(mask, 0x40)) {
            TextAttributes.setRightToLeft(set, IntArrayUtil.readShort(data, index));
            index += 2;
        }
        if (hasFlag(mask, 0x20)) {
            index += 4;
        }
        if (hasFlag(mask, 0x200)) {
            int count = IntArrayUtil.readInt(data, index);
            index += 4 + 4 * count;
        }
        return index;
    }

    /** The size in bytes of the TextPFException that starts at the given index. */
    private static int paragraphExceptionSize(int[] data, int index) {
        int start = index;
        int mask = IntArrayUtil.readInt(data, index);
        index += 4;
        if ((mask & 0xF) != 0) {
            index += 2;
        }
        if (hasFlag(mask, 0x80)) {
            index += 2;
        }
        if (hasFlag(mask, 0x10)) {
            index += 2;
        }
        if (hasFlag(mask, 0x40)) {
            index += 2;
        }
        if (hasFlag(mask, 0x20)) {
            index += 4;
        }
        if (hasFlag(mask, 0x800)) {
            index += 2;
        }
        if (hasFlag(mask, 0x1000)) {
            index += 2;
        }
        if (hasFlag(mask, 0x2000)) {
            index += 2;
        }
        if (hasFlag(mask, 0x4000)) {
            index += 2;
        }
        if (hasFlag(mask, 0x100)) {
            index += 2;
        }
        if (hasFlag(mask, 0x400)) {
            index += 2;
        }
        if (hasFlag(mask, 0x8000)) {
            index += 2;
        }
        if (hasFlag(mask, 0x100000)) {
            int count = IntArrayUtil.readShort(data, index);
            index += 2 + 4 * count;
        }
        if (hasFlag(mask, 0x10000)) {
            index += 2;
        }
        if (hasFlag(mask, 0x20000 | 0x40000 | 0x80000)) {
            index += 2;
        }
        if (hasFlag(mask, 0x200000)) {
            index += 2;
        }
        return index - start;
    }

    /**
     * Reads one TextCFException from the given index into the set and returns the index after it.
     */
    private static int readCharacterException(int[] data, int index, MutableAttributeSet set) {
        int mask = IntArrayUtil.readInt(data, index);
        index += 4;
        if ((mask & 0xFFFF) != 0) {
            applyParagraphProps(set, mask, IntArrayUtil.readShort(data, index));
            index += 2;
        }
        if (hasFlag(mask, 0x10000)) {
            TextAttributes.setFontIndexLatin(set, IntArrayUtil.readShort(data, index));
            index += 2;
        }
        if (hasFlag(mask, 0x200000)) {
            TextAttributes.setFontIndexAsia(set, IntArrayUtil.readShort(data, index));
            index += 2;
        }
        if (hasFlag(mask, 0x400000)) {
            index += 2;
        }
        if (hasFlag(mask, 0x800000)) {
            TextAttributes.setFontIndexSymbol(set, IntArrayUtil.readShort(data, index));
            index += 2;
        }
        if (hasFlag(mask, 0x20000)) {
            TextAttributes.setFontSize(set, (float) IntArrayUtil.readShort(data, index));
            index += 2;
        }
        if (hasFlag(mask, 0x40000)) {
            long value = IntArrayUtil.readInt(data, index) & 0xFFFFFFFFL;
            FillFormat fill = new FillFormat();
            fill.setFilled(true);
            fill.setColor(new MSOColor((int) ShowRecordFactory.normalizeShapeId(value)));
            TextAttributes.setTextFillFormat(set, fill);
            index += 4;
        }
        if (hasFlag(mask, 0x80000)) {
            TextAttributes.setScriptPercent(set, IntArrayUtil.readShort(data, index));
            index += 2;
        }
        if (hasFlag(mask, 0x100000)) {
            index += 4;
        }
        if (hasFlag(mask, 0x1000000)) {
            TextAttributes.setFontIndexAsia(set, IntArrayUtil.readShort(data, index));
            index += 2;
        }
        if (hasFlag(mask, 0x2000000)) {
            TextAttributes.setFontIndexCs(set, IntArrayUtil.readShort(data, index));
            index += 2;
        }
        if (hasFlag(mask, 0x4000000)) {
            index += 4;
        }
        return index;
    }

    /**
     * Applies the character runs of a StyleTextPropAtom: the paragraph runs that come first are
     * skipped, then each run's exception is set on its characters. The runs cover the text and
     * one more character (the final paragraph mark).
     *
     * @param noBullet whether the text shows no bullets (a table cell, or bullets from
     *        a StyleTextProp9Atom); the bullets of the paragraphs are then turned off
     */
    public static void applyCharacterStyles(String text, int[] styles, DefaultStyledDocument doc,
        boolean noBullet) {
        int length = text == null ? 1 : text.length() + 1;
        int index = 0;
        int pos = 0;
        while (pos < length && index + 10 <= styles.length) {
            pos += IntArrayUtil.readInt(styles, index);
            index += 6;
            index += paragraphExceptionSize(styles, index);
        }
        SimpleAttributeSet set = AttributeSetCache.obtain();
        pos = 0;
        while (pos < length && index + 8 <= styles.length) {
            int count = IntArrayUtil.readInt(styles, index);
            index += 4;
            set.removeAttributes(set);
            index = readCharacterException(styles, index, set);
            int end = Math.min(pos + count, doc.getLength());
            if (end > pos && set.getAttributeCount() > 0) {
                doc.setCharacterAttributes(pos, end - pos, set, false);
            }
            pos += count;
        }
        if (noBullet) {
            set.removeAttributes(set);
            TextAttributes.setBulletOn(set, false);
            applyToParagraphs(doc, set);
        }
        AttributeSetCache.release(set);
    }

    /**
     * Applies a TextRulerAtom: the default tab size and tab stops to every paragraph, and each
     * level's left margin and indent to the paragraphs of that level. Lengths are in master units
     * (576 per inch) and become twips.
     */
    public static void applyParagraphStyles(DefaultStyledDocument doc, int[] ruler) {
        int mask = IntArrayUtil.readInt(ruler, 0);
        int index = 4;
        if (hasFlag(mask, 0x2)) {
            index += 2;
        }
        SimpleAttributeSet all = AttributeSetCache.obtain();
        if (hasFlag(mask, 0x1)) {
            TextAttributes.setDefaultTabSize(all, masterToPixels(IntArrayUtil.readShort(ruler, index)));
            index += 2;
        }
        if (hasFlag(mask, 0x4)) {
            int count = IntArrayUtil.readShort(ruler, index);
            index += 2;
            ArrayList<TabStop> stops = new ArrayList<TabStop>();
            for (int i = 0; i < count; i++) {
                int position = IntArrayUtil.readShort(ruler, index);
                int type = IntArrayUtil.readShort(ruler, index + 2);
                stops.add(new TabStop(masterToPixels(position), type));
                index += 4;
            }
            TextAttributes.setTabSet(all, new TabSet(stops));
        }
        int[] margins = new int[5];
        int[] indents = new int[5];
        boolean[] hasMargin = new boolean[5];
        boolean[] hasIndent = new boolean[5];
        for (int level = 0; level < 5; level++) {
            if (hasFlag(mask, 0x8 << level)) {
                margins[level] = masterToPixels(IntArrayUtil.readShort(ruler, index));
                hasMargin[level] = true;
                index += 2;
            }
            if (hasFlag(mask, 0x100 << level)) {
                indents[level] = masterToPixels(IntArrayUtil.readShort(ruler, index));
                hasIndent[level] = true;
                index += 2;
            }
        }
        if (all.getAttributeCount() > 0) {
            applyToParagraphs(doc, all);
        }
        AbstractDocument.BranchElement root = doc.getDefaultRootElement();
        SimpleAttributeSet set = AttributeSetCache.obtain();
        for (int i = 0; i < root.getElementCount(); i++) {
            DocumentElement paragraph = root.getElement(i);
            int ownLevel = ((AbstractDocument.AbstractElement) paragraph).getLevel();
            int level = Math.max(0, Math.min(4, ownLevel));
            set.removeAttributes(set);
            set.setLevel(ownLevel);
            if (hasMargin[level]) {
                TextAttributes.setLeftMargin(set, margins[level]);
            }
            if (hasIndent[level]) {
                TextAttributes.setIndent(set, indents[level] - (hasMargin[level] ? margins[level] : 0));
            }
            int start = paragraph.getStartOffset();
            int end = Math.min(paragraph.getEndOffset(), doc.getLength());
            if (set.getAttributeCount() > 0 && end > start) {
                doc.setParagraphAttributes(start, end - start, set, false);
            }
        }
        AttributeSetCache.release(set);
        AttributeSetCache.release(all);
    }

    /**
     * Applies the first paragraph exception of a StyleTextProp9Atom (picture bullet, automatic
     * numbering) to every paragraph. A picture bullet is used only when the collection holds it.
     */
    public static void applyBulletInfo(DefaultStyledDocument doc, ExBulletInfoAtom atom,
        MContainer pictures, ShowDoc showDoc) {
        int[] data = atom.data;
        if (data == null || data.length < 4 || doc.getLength() == 0) {
            return;
        }
        int mask = IntArrayUtil.readInt(data, 0);
        int index = 4;
        SimpleAttributeSet set = AttributeSetCache.obtain();
        if (hasFlag(mask, 0x800000)) {
            int blip = IntArrayUtil.readShort(data, index);
            index += 2;
            if (blip >= 0 && pictures != null && blip < pictures.getChildCount()) {
                TextAttributes.setBulletImageOn(set, true);
                TextAttributes.setBulletImageIndex(set, blip + 1);
            }
        }
        if (hasFlag(mask, 0x1000000)) {
            TextAttributes.setBulletNumberOn(set, IntArrayUtil.readShort(data, index) != 0);
            index += 2;
        }
        if (hasFlag(mask, 0x2000000)) {
            TextAttributes.setBulletNumberKind(set, IntArrayUtil.readShort(data, index));
            TextAttributes.setBulletNumberStart(set, IntArrayUtil.readShort(data, index + 2));
            TextAttributes.setBulletNumberOn(set, true);
        }
        if (set.getAttributeCount() > 0) {
            applyToParagraphs(doc, set);
        }
        AttributeSetCache.release(set);
    }

    /**
     * Puts the text into the document and applies a MasterTextPropAtom: runs of a character count
     * (4 bytes) and the outline level (2 bytes) of the paragraphs they cover, which then take
     * their style from that level of the master's text style of the text type.
     */
    public static void applyMasterTextStyles(int textType, String text, int[] runs,
        DefaultStyledDocument doc, IShape shape) {
        if (text != null && doc.getLength() == 0) {
            com.tf.show.doc.text.DocTextUtils.insertBufferString(doc, 0, text, null);
        }
        if (runs == null) {
            return;
        }
        SimpleAttributeSet set = AttributeSetCache.obtain();
        int pos = 0;
        for (int index = 0; index + 6 <= runs.length; index += 6) {
            int count = IntArrayUtil.readInt(runs, index);
            set.removeAttributes(set);
            set.setLevel(IntArrayUtil.readShort(runs, index + 4));
            doc.setParagraphAttributes(pos, Math.max(0, count - 1), set, false);
            pos += count;
        }
        AttributeSetCache.release(set);
    }

    /**
     * Sets the attributes on every paragraph of the document; each paragraph keeps its outline
     * level (setParagraphAttributes gives a paragraph the level of the set it applies).
     */
    private static void applyToParagraphs(DefaultStyledDocument doc, SimpleAttributeSet set) {
        AbstractDocument.BranchElement root = doc.getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            AbstractDocument.AbstractElement paragraph = (AbstractDocument.AbstractElement) root.getElement(i);
            set.setLevel(paragraph.getLevel());
            doc.setParagraphAttributes(paragraph.getStartOffset(), 0, set, false);
        }
    }

    /** Master units (576 per inch) to the model's twips. */
    private static int masterToPixels(int value) {
        return com.tf.show.util.UnitConverter.roundScaledLong(value);
    }
}
