package com.fenvidor.android.show.text;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;

import com.tf.common.font.FontManager;
import com.tf.common.i18n.CharWidthClassifier;
import com.tf.common.i18n.LocaleLcidMap;
import android.util.SparseArray;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextDocument;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowTextUtil;
import com.fenvidor.android.common.util.FontUtils;
import com.fenvidor.android.common.util.LayoutDirectionUtil;
import com.fenvidor.android.show.ShowUtils;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.Locale;

public final class TextLayout extends AbstractCompositeView {
    int alignment;
    boolean hangingIndent;
    boolean keepWords;
    int lineStart;
    boolean rtl;
    float leftIndent;
    float rightIndent;
    AttributeMap paragraph;
    int textDirection;
    IShape shape;
    FontCollection fontList;
    int defaultLocaleId;
    StringBuilder text;
    private Bidi rtlBidi;
    private Bidi ltrBidi;
    SparseArray<Float> heights;
    SparseArray<Float> ascents;
    SparseArray<Float> descents;
    static ArrayList<LayoutLine> linePool = new ArrayList<>();
    static ArrayList<TextRunInfo> runPool = new ArrayList<>();
    public static final float MARGIN;
    
    static {
        MARGIN = ShowUtils.pxToTwips(10.0f);
    }
    
    private static LayoutLine obtainLine() {
        synchronized (TextLayout.linePool) {
            if (TextLayout.linePool.size() > 0) {
                return TextLayout.linePool.remove(0);
            }
        }
        return new LayoutLine();
    }
    
    public static void recycleRun(final TextRunInfo textRunInfo) {
        synchronized (TextLayout.runPool) {
            textRunInfo.start = 0;
            textRunInfo.end = 0;
            textRunInfo.offset = 0.0f;
            textRunInfo.scale = 0.0f;
            TextPaintPool.recycle(textRunInfo.attributes);
            TextLayout.runPool.add(textRunInfo);
        }
    }
    
    private static TextRunInfo obtainRun() {
        synchronized (TextLayout.runPool) {
            if (TextLayout.runPool.size() > 0) {
                return TextLayout.runPool.remove(0);
            }
        }
        return new TextRunInfo();
    }
    
    public TextLayout() {
        this.text = null;
        this.rtlBidi = null;
        this.ltrBidi = null;
        this.heights = new SparseArray<Float>();
        this.ascents = new SparseArray<Float>();
        this.descents = new SparseArray<Float>();
    }
    
    @Override
    public final void resetLayout() {
        super.resetLayout();
    }
    
    public final void recycleLines() {
        int i = 0;
        while (i < this.getChildCount()) {
            final LayoutLine line = (LayoutLine) this.getChild(i);
            for (int j = 0; j < line.runs.size(); ++j) {
                recycleRun(line.runs.get(j));
            }
            line.reset();
            synchronized (TextLayout.linePool) {
                TextLayout.linePool.add(line);
                i++;
            }
        }
    }
    
    public final String getText(final int offset, final int length) {
        final int start = offset - this.getElement().getStartOffset();
        final String s = "";
        String s2;
        try {
            s2 = this.text.substring(start, length + start);
        }
        catch (final Throwable t) {
            t.printStackTrace();
            s2 = s;
        }
        return s2;
    }
    
    private static boolean isBreakChar(final char c) {
        return c == '-' || c == ' ' || c == '\t';
    }
    
    private void layoutLine(final boolean firstLine, int offset, final float width, final LayoutLine line) throws BadLocationException {
        final DefaultStyledDocument document = this.getDocument();
        float availableWidth;
        if (document.textFormat.getWrapMode() == 2) {
            availableWidth = 10.0f * width;
        }
        else {
            availableWidth = width;
        }
        final int relativeStart = offset - this.lineStart;
        line.startOffset = relativeStart;
        this.heights.clear();
        this.ascents.clear();
        this.descents.clear();
        final SparseArray<Float> widths = new SparseArray<Float>();
        final SparseArray<TextStyle> styles = new SparseArray<TextStyle>();
        boolean showBullet = firstLine && this.hangingIndent;
        if (showBullet && ShapePlaceholders.isTitleShape(this.shape)) {
            // title shapes show the bullet only at the very start of the text
            showBullet = offset == 0 && this.lineStart == 0;
        }
        final int lastIndex = this.getElement().getElementCount();
        final int firstElement = this.getElement().getElementIndex(offset);
        int end = relativeStart + 1;
        float x = 0.0f;
        float indent = 0.0f;
        float bulletWidth = 0.0f;
        float bulletX = 0.0f;
        float usedWidth = 0.0f;
        boolean endsWithBreak = false;
        int breakPos = -1;
        int trailingCount = 0;
        char lastChar = '\n';
        int tabIndex = -1;
        int tabAlignment = -1;
        int rtlInsertIndex = -1;
        int ltrInsertIndex = 0;
        elements:
        for (int index = firstElement; index < lastIndex; index++) {
            final TextStyle style = TextPaintPool.obtain();
            final DocumentElement element = this.getElement().getElement(index);
            if (element != null) {
                final AttributeMap attributes = (AttributeMap) element;
                TextFormatUtil.fillCharacterAttributes(attributes, style, this.fontList, (ShowAutoShape) this.shape);
                style.repeatCount = this.textDirection;
                if (index == firstElement) {
                    if (showBullet) {
                        final TextStyle bulletStyle = style.copyStyle();
                        if (bulletStyle.repeatCount != 8) {
                            bulletStyle.repeatCount = 0;
                        }
                        final float fontSize = bulletStyle.getFontSize();
                        bulletStyle.setFontSize(TextFormatUtil.applyCharacterScale(this.getElement(), fontSize));
                        String fontName;
                        String bulletText;
                        if (DocTextUtils.getFieldKind(this.getElement().getAttributes()) != 2) {
                            fontName = ShowTextUtil.resolveRunFontName(this.paragraph, attributes, this.getDocument().getShowFontList(), this.shape);
                            bulletText = String.valueOf((char) TextAttributes.getBulletChar(this.paragraph));
                        }
                        else {
                            fontName = ShowTextUtil.getFontName(attributes, this.getDocument().getShowFontList());
                            final int bulletNumberIndex = this.getDocument().getBulletNumberIndex(this.getElement().getStartOffset());
                            bulletText = ShowTextUtil.formatNumbering(TextAttributes.getBulletNumberKind(this.paragraph), bulletNumberIndex, this.rtl);
                        }
                        bulletStyle.setFontName(fontName);
                        if (FontUtils.isSymbolFont(fontName)) {
                            final char[] symbolChars = bulletText.toCharArray();
                            bulletText = String.valueOf(FontUtils.toPrivateUseChars(symbolChars, 0, symbolChars.length));
                        }
                        final int length = bulletText.length();
                        final SparseArray<Float> bulletWidths = new SparseArray<Float>(length);
                        final char[] chars = bulletText.toCharArray();
                        for (int i = 0; i <= length - 1; i++) {
                            final float charWidth = ShowUtils.pxToTwips(bulletStyle.measureString(String.valueOf(chars[i])));
                            bulletWidth += charWidth;
                            bulletWidths.put(i, Float.valueOf(charWidth));
                        }
                        line.charWidths = bulletWidths;
                        if (bulletWidth > Math.abs(this.rightIndent)) {
                            availableWidth -= Math.min(this.leftIndent, this.rightIndent + this.leftIndent) + bulletWidth;
                            indent = Math.min(this.leftIndent, this.rightIndent + this.leftIndent) + bulletWidth;
                        }
                        else {
                            float overhang;
                            if (this.leftIndent + this.rightIndent < 0.0f) {
                                overhang = Math.abs(this.leftIndent + this.rightIndent);
                            }
                            else {
                                overhang = 0.0f;
                            }
                            availableWidth -= Math.max(this.leftIndent + overhang, this.leftIndent + this.rightIndent);
                            indent = Math.max(overhang + this.leftIndent, this.leftIndent + this.rightIndent);
                        }
                        if (this.leftIndent + this.rightIndent < 0.0f) {
                            bulletX = 0.0f;
                        }
                        else {
                            bulletX = Math.min(this.leftIndent, this.rightIndent + this.leftIndent);
                        }
                    }
                    else {
                        float leftIndent = this.leftIndent;
                        if (firstLine) {
                            leftIndent += this.rightIndent;
                            if (leftIndent > 0.0f) {
                                availableWidth -= leftIndent;
                                indent = leftIndent;
                            }
                        }
                        else {
                            availableWidth -= leftIndent;
                            indent = leftIndent;
                        }
                    }
                }
                final String runText = this.getText(offset, element.getEndOffset() - offset);
                String fieldText;
                if (!runText.equals("\n") && this.isFieldAt(offset)) {
                    fieldText = DocTextUtils.getFieldText(document, attributes);
                }
                else {
                    fieldText = null;
                }
                int pos = 0;
                boolean surrogate = false;
                boolean hasRun = false;
                while (true) {
                    boolean lineEnded;
                    measure: {
                        if (pos < runText.length()) {
                            final char c = runText.charAt(pos);
                            if (pos == 0) {
                                surrogate = ShowTextUtil.isSurrogate(c);
                                if (surrogate) {
                                    style.setFontName("Haan wingdings");
                                }
                            }
                            if (TextDrawer.isLineBreak(c)) {
                                final int breakIndex = offset - this.lineStart + pos;
                                end = breakIndex + 1;
                                widths.put(breakIndex - relativeStart, Float.valueOf(0.0f));
                                lastChar = c;
                                lineEnded = true;
                                endsWithBreak = true;
                                hasRun = true;
                            }
                            else {
                                final boolean isTab = c == '\t';
                                float charWidth;
                                if (isTab) {
                                    final int paragraphStart = this.lineStart;
                                    final float tabPos = usedWidth + indent;
                                    if (tabPos < this.leftIndent) {
                                        charWidth = this.leftIndent - tabPos;
                                    }
                                    else {
                                        charWidth = this.getTabOffset(tabPos, availableWidth);
                                    }
                                    if (usedWidth == 0.0f) {
                                        if (this.rightIndent > 0.0f) {
                                            if (this.rightIndent + this.leftIndent < charWidth) {
                                                charWidth -= this.rightIndent + this.leftIndent;
                                            }
                                        }
                                        else if (this.rightIndent == 0.0f) {
                                            if (this.rightIndent + this.leftIndent < charWidth) {
                                                charWidth -= this.rightIndent + this.leftIndent;
                                            }
                                        }
                                    }
                                    tabAlignment = this.getTabAlignment(usedWidth);
                                    if (tabAlignment == 1 || tabAlignment == 2 || tabAlignment == 3) {
                                        // measure the text up to the next tab or paragraph end
                                        final TextStyle measureStyle = TextPaintPool.obtain();
                                        int next = offset + pos + 1;
                                        final String docText = document.getText(0, document.getLength());
                                        final int docLength = docText.length();
                                        int segmentEnd = next;
                                        while (true) {
                                            if (segmentEnd >= docText.length()) {
                                                segmentEnd = docLength;
                                                break;
                                            }
                                            final char ch = docText.charAt(segmentEnd);
                                            if (ch == '\t' || ch == '\n') {
                                                break;
                                            }
                                            segmentEnd++;
                                        }
                                        final float limit = tabAlignment != 1 && tabAlignment != 3 ? charWidth : charWidth * 2.0f;
                                        float segmentWidth = 0.0f;
                                        int runPos = next;
                                        int overflow = -1;
                                        while (runPos < segmentEnd) {
                                            final AbstractDocument.AbstractElement characterElement = document.getCharacterElement(runPos);
                                            int charPos = characterElement.getStartOffset();
                                            int found = runPos;
                                            runPos = characterElement.getEndOffset();
                                            TextFormatUtil.fillCharacterAttributes(characterElement, measureStyle, document.getShowFontList(),
                                                    (ShowAutoShape) document.getShapeObject());
                                            while (true) {
                                                if (charPos >= Math.min(runPos, segmentEnd)) {
                                                    found = overflow;
                                                    break;
                                                }
                                                segmentWidth = ShowUtils.pxToTwips(measureStyle.measureString(String.valueOf(docText.charAt(charPos)))) + segmentWidth;
                                                if (segmentWidth > limit) {
                                                    break;
                                                }
                                                charPos++;
                                            }
                                            if (found != -1) {
                                                segmentWidth = -1.0f;
                                                break;
                                            }
                                            overflow = found;
                                        }
                                        TextPaintPool.recycle(measureStyle);
                                        if (segmentWidth != -1.0f) {
                                            float shift;
                                            if (tabAlignment == 1) {
                                                shift = segmentWidth / 2.0f;
                                            }
                                            else if (tabAlignment == 2) {
                                                shift = segmentWidth;
                                            }
                                            else if (tabAlignment == 3) {
                                                // decimal tab: measure up to the decimal point
                                                final String decimalText = document.getText(0, document.getLength());
                                                int decimalEnd = decimalText.length();
                                                boolean hasDigit = false;
                                                for (int k = next; k < decimalText.length(); k++) {
                                                    final char ch = decimalText.charAt(k);
                                                    if (Character.isDigit(ch)) {
                                                        hasDigit = true;
                                                    }
                                                    if (ch == '.' || ch == '\t' || ch == '\n'
                                                            || hasDigit && ch == ' ') {
                                                        decimalEnd = k;
                                                        break;
                                                    }
                                                }
                                                final TextStyle decimalStyle = TextPaintPool.obtain();
                                                final String measureText = document.getText(0, document.getLength());
                                                shift = 0.0f;
                                                while (next < decimalEnd) {
                                                    final AbstractDocument.AbstractElement characterElement = document.getCharacterElement(next);
                                                    TextFormatUtil.fillCharacterAttributes(characterElement, decimalStyle, document.getShowFontList(),
                                                            (ShowAutoShape) document.getShapeObject());
                                                    int charPos = characterElement.getStartOffset();
                                                    next = characterElement.getEndOffset();
                                                    final int min = Math.min(next, decimalEnd);
                                                    for (; charPos < min; charPos++) {
                                                        shift += ShowUtils.pxToTwips(decimalStyle.measureString(String.valueOf(measureText.charAt(charPos))));
                                                    }
                                                }
                                                TextPaintPool.recycle(decimalStyle);
                                            }
                                            else {
                                                shift = 0.0f;
                                            }
                                            charWidth -= shift;
                                            if (usedWidth + charWidth + segmentWidth > availableWidth) {
                                                final float remaining = availableWidth - usedWidth;
                                                if (remaining > segmentWidth) {
                                                    charWidth = remaining - (segmentWidth + TextLayout.MARGIN);
                                                }
                                                else {
                                                    charWidth = 0.0f;
                                                }
                                            }
                                        }
                                        else {
                                            charWidth = 0.0f;
                                        }
                                    }
                                    tabIndex = offset - paragraphStart + pos - relativeStart;
                                }
                                else if (style.useTextWidths) {
                                    style.updatePaint();
                                    final float[] textWidths = new float[runText.length()];
                                    style.paint.getTextWidths(runText, 0, runText.length(), textWidths);
                                    charWidth = ShowUtils.pxToTwips(textWidths[pos]);
                                }
                                else if (!ShowTextUtil.isSurrogate(c)) {
                                    if (fieldText != null) {
                                        if (pos != 0) {
                                            charWidth = 0.0f;
                                        }
                                        else {
                                            charWidth = ShowUtils.pxToTwips(style.measureString(fieldText));
                                        }
                                    }
                                    else {
                                        charWidth = ShowUtils.pxToTwips(style.measureString(String.valueOf(c)));
                                    }
                                }
                                else if (Character.isHighSurrogate(c)) {
                                    charWidth = ShowUtils.pxToTwips(style.measureChar(c));
                                }
                                else {
                                    charWidth = 0.0f;
                                }
                                if (availableWidth - usedWidth > charWidth) {
                                    end = offset - this.lineStart + pos + 1;
                                    usedWidth += charWidth;
                                    widths.put(end - relativeStart - 1, Float.valueOf(charWidth));
                                    if (isBreakChar(c)) {
                                        breakPos = end;
                                    }
                                    pos++;
                                    lastChar = c;
                                    hasRun = true;
                                    continue;
                                }
                                if (isTab) {
                                    if (this.hasTabStop(usedWidth)) {
                                        final int next = offset - this.lineStart + pos + 2;
                                        trailingCount = next - end;
                                        end = next;
                                        hasRun = false;
                                        lineEnded = true;
                                        lastChar = '\t';
                                        break measure;
                                    }
                                }
                                else if (tabIndex != -1) {
                                    final int tabEnd = tabIndex + relativeStart;
                                    if (tabEnd == breakPos && tabAlignment != 2 && tabAlignment != 1 && tabAlignment != 3) {
                                        offset = this.lineStart + tabEnd;
                                        end = tabEnd;
                                        hasRun = true;
                                        lineEnded = true;
                                        lastChar = '\t';
                                        breakPos = end;
                                        break measure;
                                    }
                                }
                                if (usedWidth == 0.0f) {
                                    // a line always takes at least one character
                                    end = offset - this.lineStart + pos + 1;
                                    usedWidth += charWidth;
                                    widths.put(end - relativeStart - 1, Float.valueOf(charWidth));
                                    if (isBreakChar(c)) {
                                        breakPos = end;
                                    }
                                    lastChar = c;
                                    hasRun = true;
                                }
                                lineEnded = true;
                            }
                        }
                        else {
                            lineEnded = false;
                        }
                    }
                    if (hasRun) {
                        final int runIndex = offset - this.lineStart - relativeStart;
                        final float scaledSize = style.getFontSize() / TextFormatUtil.pointScale;
                        this.heights.put(runIndex, Float.valueOf(scaledSize * 20.0f * 1.2f));
                        final float ascentRatio = FontManager.getFontInfo(style.getFontName()).getAscentRatio();
                        this.ascents.put(runIndex, Float.valueOf(ascentRatio * 1024.0f));
                        this.descents.put(runIndex, Float.valueOf((1.0f - ascentRatio) * 1024.0f));
                        styles.put(runIndex, style);
                        final TextRunInfo run = obtainRun();
                        run.start = Math.max(relativeStart, element.getStartOffset() - this.lineStart);
                        run.end = end;
                        final Locale locale = style.locale;
                        final int level = style.bidiLevel = (locale != null && TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL ? this.rtlBidi : this.ltrBidi).getLevelAt(run.start);
                        style.surrogate = surrogate;
                        run.attributes = style;
                        TextFormatUtil.fillTextAttributes(this.shape, (AbstractDocument.AbstractElement) element, style);
                        boolean rtlRun;
                        if (locale != null ? TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL : level == 1) {
                            rtlRun = true;
                        }
                        else {
                            rtlRun = false;
                        }
                        if (this.rtl) {
                            if (rtlRun) {
                                line.addRun(0, run);
                                rtlInsertIndex = -1;
                            }
                            else if (rtlInsertIndex == -1) {
                                line.addRun(0, run);
                                rtlInsertIndex = 0;
                            }
                            else {
                                rtlInsertIndex++;
                                line.addRun(rtlInsertIndex, run);
                            }
                        }
                        else if (rtlRun) {
                            line.addRun(ltrInsertIndex, run);
                        }
                        else {
                            line.runs.add(run);
                            ltrInsertIndex = line.runs.size();
                        }
                        if (runText.length() > 0 && runText.charAt(0) != ' ') {
                            line.lastWordRun = line.runs.size() - 1;
                        }
                    }
                    if (!lineEnded) {
                        offset = element.getEndOffset();
                        break;
                    }
                    break elements;
                }
            }
        }
        if (!TextDrawer.isLineBreak(lastChar)) {
            final int nextIndex = this.lineStart + end;
            if (nextIndex >= 0 && nextIndex < document.getLength() && document.getText(nextIndex, 1).length() > 0) {
                final char next = document.getText(nextIndex, 1).charAt(0);
                if (!isBreakChar(lastChar) && !isRtlChar(lastChar) && !isBreakChar(next) && !isRtlChar(next) && breakPos >= 0
                        || !isBreakChar(lastChar) && !isBreakChar(next) && !this.keepWords && breakPos >= 0) {
                    end = breakPos;
                }
                else if (next == ' ') {
                    // trailing spaces stay on this line
                    end++;
                    trailingCount++;
                    int k = nextIndex + 1;
                    while (k < document.getLength()) {
                        final char ch = document.getText(k, 1).charAt(0);
                        if (ch == ' ') {
                            end++;
                            trailingCount++;
                            k++;
                            continue;
                        }
                        if (ch == '\n') {
                            end++;
                            trailingCount++;
                        }
                        break;
                    }
                }
            }
            final int size = line.runs.size();
            int runIndex = 0;
            while (true) {
                if (runIndex < size) {
                    if (line.getRun(runIndex).start != end) {
                        runIndex++;
                        continue;
                    }
                }
                else {
                    runIndex = -1;
                }
                if (runIndex != -1) {
                    line.removeRun(runIndex);
                }
                break;
            }
        }
        line.endIndex = end;
        final int count = end - trailingCount - relativeStart;
        float maxHeight = 0.0f;
        float trailingSpace = 0.0f;
        float maxAscent = 0.0f;
        float textWidth = 0.0f;
        float maxDescent = 0.0f;
        for (int k = 0; k < count && (!endsWithBreak || k <= 0 || k != count - 1); k++) {
            final char ch = this.getText(this.lineStart + relativeStart + k, 1).charAt(0);
            final Float charWidth = widths.get(k);
            final float value = charWidth;
            if (ch == ' ') {
                trailingSpace += value;
            }
            else {
                trailingSpace = 0.0f;
            }
            textWidth += charWidth;
            final Float height = this.heights.get(k);
            if (height != null) {
                maxHeight = Math.max(maxHeight, height.floatValue());
            }
            final Float ascent = this.ascents.get(k);
            if (ascent != null) {
                maxAscent = Math.max(maxAscent, ascent.floatValue());
            }
            final Float descent = this.descents.get(k);
            if (descent != null) {
                maxDescent = Math.max(maxDescent, descent.floatValue());
            }
        }
        if (!this.isNoWrap()) {
            line.setWidth(textWidth);
        }
        else {
            textWidth -= trailingSpace;
        }
        line.textWidth = textWidth;
        line.ascentRatio = maxAscent / (maxDescent + maxAscent);
        line.fontHeight = maxHeight;
        final int paragraphStart = this.getElement().getStartOffset();
        final float spacing = (line.lineSpacing = this.getLeftIndent(maxHeight)) * maxHeight;
        final float contentHeight = spacing == 0.0f ? 1.0f : spacing;
        final float spaceBefore = paragraphStart != 0 && line.getStartOffset() == paragraphStart ? this.getRightIndent(maxHeight) : 0.0f;
        final int paragraphEnd = this.getElement().getEndOffset();
        final float spaceAfter = line.getEndOffset() == paragraphEnd ? this.getFirstLineIndent(maxHeight) : 0.0f;
        line.contentHeight = contentHeight;
        line.spaceBefore = spaceBefore;
        line.spaceAfter = spaceAfter;
        if (this.rtl) {
            if (firstLine) {
                bulletX = indent - bulletX - bulletWidth;
            }
            if (this.isNoWrap()) {
                final int alignment = this.alignment;
                if (alignment == 1) {
                    x = width / 2.0f - (textWidth + indent) / 2.0f;
                }
                else if (alignment != 2) {
                    if (alignment == 0) {
                        x = width - (width - (textWidth + indent) + indent + textWidth);
                    }
                    else if (TextAttributes.getAlignment(this.paragraph) != 3) {
                        if (TextAttributes.getAlignment(this.paragraph) != 4) {
                            x = indent;
                        }
                    }
                    else if (TextDrawer.isLineBreak(lastChar)) {
                        x = width - (textWidth + indent);
                    }
                }
                else {
                    x = width - (textWidth + indent);
                }
            }
            else {
                x = indent;
            }
        }
        else {
            if (this.isNoWrap()) {
                final int alignment = this.alignment;
                if (alignment == 1) {
                    x = width / 2.0f - (textWidth + indent) / 2.0f;
                }
                else if (alignment == 2) {
                    x = width - (textWidth + indent);
                }
            }
            if (firstLine) {
                bulletX += x;
            }
            x = indent + x;
        }
        line.x = x;
        line.bulletX = bulletX;
        line.indent = indent;
        line.widths = widths;
        line.styles = styles;
        line.rtl = this.rtl;
    }
    
    private static boolean isRtlChar(final char c) {
        return CharWidthClassifier.getWidthClass(c) == 1;
    }
    
    @Override
    public final void setHeight(final float width) {
        final DocumentElement element = this.getElement();
        this.paragraph = element.getAttributes();
        this.lineStart = element.getStartOffset();
        this.alignment = TextAttributes.getAlignment(this.paragraph);
        this.hangingIndent = TextAttributes.isBulletOn(this.paragraph);
        this.keepWords = TextAttributes.isLatinLineBreak(this.paragraph);
        this.rtl = ((TextAttributes.getRightToLeft(this.paragraph) & 0x1) != 0x0);
        this.leftIndent = TextAttributes.getLeftMargin(this.paragraph);
        this.rightIndent = TextAttributes.getIndent(this.paragraph);
        final DefaultStyledDocument document = this.getDocument();
        this.shape = document.getShapeObject();
        this.fontList = document.getShowFontList();
        this.textDirection = this.shape.getTextFormat().getIntProperty(TextFormat.textDirection);
        int offset = this.lineStart;
        final DefaultStyledDocument textDocument = this.getDocument();
        final DocumentElement paragraphElement = this.getElement();
        final String s = DocTextUtils.getTextRange((TextDocument) textDocument, offset, paragraphElement.getEndOffset() - offset);
        this.ltrBidi = new Bidi(s, 0);
        this.rtlBidi = new Bidi(s, 1);
        final ArabicShaping arabicShaping = new ArabicShaping(9);
        final char[] source = s.toCharArray();
        final int options = 9;
        char[] shaped;
        if ((options & 0x10003) == 0 && (options & 0x18) == 16) {
            shaped = new char[source.length * 2];
        }
        else {
            shaped = source;
        }
        final int sourceLength = source.length;
        final int destLength = shaped.length;
        if (sourceLength < 0 || sourceLength > source.length) {
            throw new IllegalArgumentException("bad source start (0) or length (" + sourceLength
                    + ") for buffer of length " + source.length);
        }
        if (destLength != 0 && (destLength < 0 || destLength > shaped.length)) {
            throw new IllegalArgumentException("bad dest start (0) or size (" + destLength
                    + ") for buffer of length " + shaped.length);
        }
        if ((options & 0xE0000) > 0 && (options & 0xE0000) != 262144 && (options & 0xE0000) != 393216
                && (options & 0xE0000) != 524288 && (options & 0xE0000) != 786432) {
            throw new IllegalArgumentException("Wrong Tashkeel argument");
        }
        if ((options & 0x10003) > 0 && (options & 0x10003) != 3 && (options & 0x10003) != 2 && (options & 0x10003) != 0
                && (options & 0x10003) != 65536 && (options & 0x10003) != 1) {
            throw new IllegalArgumentException("Wrong Lam Alef argument");
        }
        if ((options & 0xE0000) > 0 && (options & 0x18) == 16) {
            throw new IllegalArgumentException("Tashkeel replacement should not be enabled in deshaping mode ");
        }
        try {
            arabicShaping.shape(source, 0, sourceLength, shaped, 0, destLength);
        } catch (ArabicShapingException e) {
            shaped = source;
        }
        for (int i = 0; i < shaped.length; ++i) {
            final AbstractDocument.AbstractElement charElement = (AbstractDocument.AbstractElement) paragraphElement.getElement(paragraphElement.getElementIndex(offset + i));
            int languageId = TextAttributes.getLanguageId(charElement);
            if (languageId == -1) {
                languageId = this.defaultLocaleId;
            }
            final Locale lcidToLocale = LocaleLcidMap.getLocale(languageId);
            final char c = shaped[i];
            shaped[i] = ShowTextUtil.normalizeArabicChar(c);
            if (Character.isMirrored(c) && lcidToLocale != null && TextUtils.getLayoutDirectionFromLocale(lcidToLocale) == View.LAYOUT_DIRECTION_RTL) {
                shaped[i] = AndroidCharacter.getMirror(shaped[i]);
            }
            if (TextAttributes.getCapitalization(charElement) == 2) {
                shaped[i] = Character.toUpperCase(shaped[i]);
            }
            // symbol fonts keep their Latin letters in the private use area
            if (FontUtils.isSymbolFont(ShowTextUtil.resolveFontName(charElement, this.fontList, (ShowAutoShape) this.shape)) && ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                shaped[i] = (char) (0xF000 | shaped[i]);
            }
        }
        this.text = new StringBuilder(String.valueOf(shaped));
        float verticalOffset = 0.0f;
        boolean firstLine = true;
        try {
            while (true) {
                final LayoutLine line = obtainLine();
                line.setParentAndElement(this, this.getElement());
                this.layoutLine(firstLine, offset, width, line);
                if (this.isNoWrap()) {
                    line.setWidth(TextLayout.MARGIN + width);
                }
                line.y = verticalOffset;
                verticalOffset += line.getHeight();
                this.addChild(line);
                int lineEnd = line.getEndOffset();
                final boolean verticalTab = this.getText(lineEnd - 1, 1).charAt(0) == '\u000b';
                if (offset == lineEnd) {
                    lineEnd++;
                }
                offset = lineEnd;
                line.finishLayout();
                int paragraphEnd = this.getElement().getEndOffset();
                if (!verticalTab) {
                    paragraphEnd = Math.min(document.getLength(), this.getElement().getEndOffset());
                }
                if (offset >= paragraphEnd) {
                    return;
                }
                firstLine = false;
            }
        }
        catch (final BadLocationException ex) {
            ex.printStackTrace();
            return;
        }
    }
}
