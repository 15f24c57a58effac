/*
 * Stand-in for the document model and layout of the native word engine libTfoWrite_v (used by the
 * Robolectric shadows ShadowNativeInterface, ShadowAndroidInterface and ShadowWriteInterface). It
 * reads the real file: .docx through Apache POI XWPF, .doc through POI HWPF (both with their
 * encryption), .rtf by its control words and .txt in the encoding asked. Its paragraphs are laid
 * out in lines and pages of the document's page size (A4 where the file names none); '\f' and
 * Word page breaks start a new page. Positions are twips (1/1440 inch) on the page.
 */
package com.fenvidor.android.write.ni;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WriteEngineDocument {
    /** Result codes of a filter run (AbstractWriteActivity.onFilterEnded). */
    public static final int OK = 0, NOT_FOUND = 1, FAILED = 2, ENCRYPTED = 3, WRONG_PASSWORD = 4;
    /** File type codes (DocumentSessionManager.FILTER_TYPE_*). */
    public static final int TXT = 0, RTF = 1, DOC = 2, DOCX = 3, DOC_ENCRYPTED = 6, DOCX_ENCRYPTED = 7,
            HTML = 14, UNKNOWN = 16, FILE_NOT_EXIST = 17;
    /** Gap between pages and around them, in twips. */
    public static final int GAP = 240;
    private static final int FONT = 240; // 12 pt
    private static final int LINE = 288;

    public final int docId;
    public String title;
    public String text = "";
    public int pageWidth = 11906;
    public int pageHeight = 16838;
    public int margin = 1440;
    /** Lines: start and end offsets in text, page and top (twips on the page). */
    public final List<int[]> lines = new ArrayList<>();
    public int pageCount;
    public int selStart = -1;
    public int selEnd = -1;
    public String clip;

    public WriteEngineDocument(int docId) {
        this.docId = docId;
    }

    public static int detect(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return FILE_NOT_EXIST;
        }
        try {
            byte[] head = new byte[512];
            int n;
            try (InputStream in = Files.newInputStream(file.toPath())) {
                n = Math.max(0, in.read(head));
            }
            if (n >= 8 && (head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF && (head[2] & 0xFF) == 0x11) {
                try (POIFSFileSystem fs = new POIFSFileSystem(file, true)) {
                    if (fs.getRoot().hasEntry("EncryptionInfo")) {
                        return DOCX_ENCRYPTED;
                    }
                    if (fs.getRoot().hasEntry("WordDocument")) {
                        try (InputStream in = fs.createDocumentInputStream("WordDocument")) {
                            byte[] fib = new byte[12];
                            // FibBase.fEncrypted is bit 8 of the flags at offset 10
                            return in.read(fib) == 12 && (fib[11] & 0x01) != 0 ? DOC_ENCRYPTED : DOC;
                        }
                    }
                }
                return UNKNOWN;
            }
            String start = new String(head, 0, n, StandardCharsets.ISO_8859_1);
            if (start.startsWith("PK")) {
                return start.contains("word/") || containsZipEntry(file, "word/document.xml") ? DOCX : UNKNOWN;
            }
            if (start.startsWith("{\\rtf")) {
                return RTF;
            }
            if (start.trim().toLowerCase(Locale.ROOT).startsWith("<html")) {
                return HTML;
            }
            return TXT;
        } catch (IOException e) {
            return UNKNOWN;
        }
    }

    private static boolean containsZipEntry(File file, String name) throws IOException {
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(file)) {
            return zip.getEntry(name) != null;
        }
    }

    /** Reads the file; answers one of the result codes. */
    public int read(String path, String password, int fileType, String encoding) {
        File file = new File(path);
        if (!file.isFile()) {
            return NOT_FOUND;
        }
        title = file.getName();
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            int type = detect(path);
            if (type == DOCX_ENCRYPTED || type == DOC_ENCRYPTED) {
                if (password == null || password.isEmpty()) {
                    return ENCRYPTED;
                }
            }
            if (type == DOCX_ENCRYPTED) {
                try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(bytes))) {
                    Decryptor decryptor = Decryptor.getInstance(new EncryptionInfo(fs));
                    if (!decryptor.verifyPassword(password)) {
                        return WRONG_PASSWORD;
                    }
                    try (InputStream in = decryptor.getDataStream(fs)) {
                        readDocx(in);
                    }
                } catch (java.security.GeneralSecurityException e) {
                    return WRONG_PASSWORD;
                }
            } else if (type == DOCX) {
                readDocx(new ByteArrayInputStream(bytes));
            } else if (type == DOC || type == DOC_ENCRYPTED) {
                if (type == DOC_ENCRYPTED) {
                    org.apache.poi.hssf.record.crypto.Biff8EncryptionKey.setCurrentUserPassword(password);
                }
                try {
                    readDoc(new ByteArrayInputStream(bytes));
                } catch (org.apache.poi.EncryptedDocumentException e) {
                    return WRONG_PASSWORD;
                } finally {
                    org.apache.poi.hssf.record.crypto.Biff8EncryptionKey.setCurrentUserPassword(null);
                }
            } else if (type == RTF) {
                text = rtfText(new String(bytes, StandardCharsets.ISO_8859_1));
            } else if (type == TXT || type == HTML) {
                Charset charset = encoding == null || encoding.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(encoding);
                text = new String(bytes, charset).replace("\r\n", "\n").replace('\r', '\n');
                if (text.startsWith("\uFEFF")) {
                    text = text.substring(1);
                }
            } else {
                return FAILED;
            }
        } catch (IOException | RuntimeException e) {
            return FAILED;
        }
        return OK;
    }

    private void readDocx(InputStream in) throws IOException {
        try (XWPFDocument doc = new XWPFDocument(in)) {
            StringBuilder sb = new StringBuilder();
            for (IBodyElement element : doc.getBodyElements()) {
                if (element instanceof XWPFParagraph) {
                    XWPFParagraph p = (XWPFParagraph) element;
                    if (p.isPageBreak()) {
                        sb.append('\f');
                    }
                    for (XWPFRun run : p.getRuns()) {
                        // text() writes each break as '\n' where it stands among the run's text; a page break is '\f'
                        StringBuilder runText = new StringBuilder(run.text());
                        int at = -1;
                        for (org.openxmlformats.schemas.wordprocessingml.x2006.main.CTBr br : run.getCTR().getBrList()) {
                            at = runText.indexOf("\n", at + 1);
                            if (at >= 0 && br.getType() != null && br.getType().intValue() == BreakType.PAGE.getValue()) {
                                runText.setCharAt(at, '\f');
                            }
                        }
                        sb.append(runText);
                    }
                    sb.append('\n');
                } else if (element instanceof XWPFTable) {
                    for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                        List<String> cells = new ArrayList<>();
                        for (XWPFTableCell cell : row.getTableCells()) {
                            cells.add(cell.getText());
                        }
                        sb.append(String.join("\t", cells)).append('\n');
                    }
                }
            }
            text = sb.toString();
            if (doc.getProperties().getCoreProperties().getTitle() != null) {
                title = doc.getProperties().getCoreProperties().getTitle();
            }
            org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr sect = doc.getDocument().getBody().getSectPr();
            if (sect != null && sect.getPgSz() != null && sect.getPgSz().getW() != null && sect.getPgSz().getH() != null) {
                pageWidth = Integer.parseInt(sect.getPgSz().getW().toString());
                pageHeight = Integer.parseInt(sect.getPgSz().getH().toString());
            }
        }
    }

    private void readDoc(InputStream in) throws IOException {
        try (HWPFDocument doc = new HWPFDocument(in)) {
            Range range = doc.getRange();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < range.numParagraphs(); i++) {
                String p = range.getParagraph(i).text();
                sb.append(p.replace('\u0007', '\t').replace("\r", "")).append('\n');
            }
            text = sb.toString();
            if (doc.getSummaryInformation() != null && doc.getSummaryInformation().getTitle() != null) {
                title = doc.getSummaryInformation().getTitle();
            }
        }
    }

    /** The text of an RTF file: groups of destinations are skipped, \par and \page break. */
    static String rtfText(String rtf) {
        StringBuilder sb = new StringBuilder();
        List<Boolean> skip = new ArrayList<>();
        boolean skipping = false;
        int i = 0;
        while (i < rtf.length()) {
            char c = rtf.charAt(i);
            if (c == '{') {
                skip.add(skipping);
                i++;
            } else if (c == '}') {
                skipping = skip.isEmpty() ? skipping : skip.remove(skip.size() - 1);
                i++;
            } else if (c == '\\') {
                int j = i + 1;
                if (j < rtf.length() && !Character.isLetter(rtf.charAt(j))) {
                    char s = rtf.charAt(j);
                    if (s == '\'' && j + 2 < rtf.length()) {
                        if (!skipping) {
                            sb.append(new String(new byte[]{(byte) Integer.parseInt(rtf.substring(j + 1, j + 3), 16)}, Charset.forName("windows-1252")));
                        }
                        i = j + 3;
                    } else {
                        if (s == '*') {
                            skipping = true;
                        } else if (!skipping && (s == '\\' || s == '{' || s == '}')) {
                            sb.append(s);
                        }
                        i = j + 1;
                    }
                    continue;
                }
                while (j < rtf.length() && Character.isLetter(rtf.charAt(j))) {
                    j++;
                }
                String word = rtf.substring(i + 1, j);
                int k = j;
                while (k < rtf.length() && (rtf.charAt(k) == '-' || Character.isDigit(rtf.charAt(k)))) {
                    k++;
                }
                String arg = rtf.substring(j, k);
                if (k < rtf.length() && rtf.charAt(k) == ' ') {
                    k++;
                }
                i = k;
                switch (word) {
                    case "fonttbl": case "colortbl": case "stylesheet": case "info": case "pict": case "header": case "footer":
                        skipping = true;
                        break;
                    case "par": case "line":
                        if (!skipping) sb.append('\n');
                        break;
                    case "page":
                        if (!skipping) sb.append('\f');
                        break;
                    case "tab": case "cell":
                        if (!skipping) sb.append('\t');
                        break;
                    case "u":
                        if (!skipping && !arg.isEmpty()) {
                            sb.append((char) Integer.parseInt(arg));
                            if (i < rtf.length() && rtf.charAt(i) == '?') i++;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                if (!skipping && c != '\r' && c != '\n') {
                    sb.append(c);
                }
                i++;
            }
        }
        return sb.toString();
    }

    /** Lays the text out in lines and pages. */
    public void layout() {
        lines.clear();
        Paint paint = textPaint(1f);
        float width = pageWidth - 2 * margin;
        int page = 0;
        int y = margin;
        int pos = 0;
        while (pos <= text.length()) {
            int end = text.indexOf('\n', pos);
            if (end < 0) {
                end = text.length();
            }
            int start = pos;
            while (true) {
                int ff = text.indexOf('\f', start);
                if (ff >= 0 && ff < end) {
                    if (ff > start) {
                        y = addLines(paint, width, start, ff, page, y);
                    }
                    page++;
                    y = margin;
                    start = ff + 1;
                    continue;
                }
                if (start < end || start == pos) {
                    y = addLines(paint, width, start, end, page, y);
                }
                break;
            }
            page = lines.isEmpty() ? page : Math.max(page, lines.get(lines.size() - 1)[2]);
            pos = end + 1;
            if (end == text.length()) {
                break;
            }
        }
        pageCount = Math.max(page + 1, 1);
    }

    private int addLines(Paint paint, float width, int start, int end, int page, int y) {
        int s = start;
        do {
            int e = s;
            int lastSpace = -1;
            while (e < end && paint.measureText(text, s, e + 1) <= width) {
                if (text.charAt(e) == ' ') {
                    lastSpace = e;
                }
                e++;
            }
            if (e < end && lastSpace > s) {
                e = lastSpace + 1;
            } else if (e == s && e < end) {
                e++;
            }
            if (y + LINE > pageHeight - margin) {
                page++;
                y = margin;
            }
            lines.add(new int[]{s, e, page, y});
            y += LINE;
            s = e;
        } while (s < end);
        return y;
    }

    private static Paint textPaint(float scale) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(FONT * scale);
        return paint;
    }

    /** Top of a page in document twips. */
    public int pageTop(int page) {
        return GAP + page * (pageHeight + GAP);
    }

    public int totalHeight() {
        return pageTop(pageCount);
    }

    public int totalWidth() {
        return pageWidth + 2 * GAP;
    }

    /** Page of a text offset. */
    public int pageOf(int offset) {
        int page = 0;
        for (int[] line : lines) {
            if (line[0] > offset) {
                break;
            }
            page = line[2];
        }
        return page;
    }

    /** The line holding an offset. */
    public int[] lineOf(int offset) {
        int[] found = lines.isEmpty() ? null : lines.get(0);
        for (int[] line : lines) {
            if (line[0] > offset) {
                break;
            }
            found = line;
        }
        return found;
    }

    /**
     * The text offset at (x, y), twips on the given page: on the last line that starts at or above
     * the point (the first line when none does), the character under x (the line's end past it);
     * -1 below that line's bottom, where there is no text.
     */
    public int offsetAt(int page, float x, float y) {
        int[] found = lines.isEmpty() ? null : lines.get(0);
        for (int[] line : lines) {
            if (line[2] > page || (line[2] == page && line[3] > y)) {
                break;
            }
            found = line;
        }
        if (found == null) {
            return 0;
        }
        if (found[2] < page || y >= found[3] + LINE) {
            return -1;
        }
        Paint paint = textPaint(1f);
        int offset = found[0];
        while (offset < found[1] && margin + paint.measureText(text, found[0], offset + 1) <= x) {
            offset++;
        }
        return offset;
    }

    /** Left end (twips from the page's left) of an offset on its line. */
    public float xOf(int offset) {
        int[] line = lineOf(offset);
        return margin + (line == null ? 0 : textPaint(1f).measureText(text, line[0], Math.max(line[0], Math.min(offset, line[1]))));
    }

    /**
     * Draws the part of the document seen from (scrollX, scrollY) (pixels) at the given scale
     * (pixels a twip) into clip of the bitmap.
     */
    public void drawView(Bitmap bitmap, float scale, float scrollX, float scrollY, Rect clip) {
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        canvas.clipRect(clip);
        canvas.drawColor(0xFFE0E0E0);
        Paint paper = new Paint();
        paper.setColor(Color.WHITE);
        Paint paint = textPaint(scale);
        float left = GAP * scale - scrollX;
        for (int page = 0; page < pageCount; page++) {
            float top = pageTop(page) * scale - scrollY;
            if (top > clip.bottom || top + pageHeight * scale < clip.top) {
                continue;
            }
            canvas.drawRect(left, top, left + pageWidth * scale, top + pageHeight * scale, paper);
            drawLines(canvas, paint, page, left, top, scale);
        }
        canvas.restore();
    }

    /** Draws one page to fill the bitmap's width. */
    public void drawPage(Bitmap bitmap, int page) {
        float scale = bitmap.getWidth() / (float) pageWidth;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawLines(canvas, textPaint(scale), page, 0, 0, scale);
    }

    private void drawLines(Canvas canvas, Paint paint, int page, float left, float top, float scale) {
        Paint mark = new Paint();
        mark.setColor(0x663399FF);
        for (int[] line : lines) {
            if (line[2] != page) {
                continue;
            }
            float x = left + margin * scale;
            float base = top + (line[3] + FONT) * scale;
            if (selStart >= 0 && selEnd > line[0] && selStart < line[1]) {
                float sx = left + xOf(Math.max(selStart, line[0])) * scale;
                float ex = left + xOf(Math.min(selEnd, line[1])) * scale;
                canvas.drawRect(sx, top + line[3] * scale, ex, top + (line[3] + LINE) * scale, mark);
            }
            String s = text.substring(line[0], line[1]).replace('\t', ' ');
            canvas.drawText(s, x, base, paint);
        }
    }

    /** Offsets of every match of query. */
    public List<Integer> findAll(String query, boolean matchCase, boolean wholeWord) {
        List<Integer> found = new ArrayList<>();
        if (query == null || query.isEmpty()) {
            return found;
        }
        String hay = matchCase ? text : text.toLowerCase(Locale.ROOT);
        String needle = matchCase ? query : query.toLowerCase(Locale.ROOT);
        for (int i = hay.indexOf(needle); i >= 0; i = hay.indexOf(needle, i + 1)) {
            boolean before = i == 0 || !Character.isLetterOrDigit(hay.charAt(i - 1));
            int e = i + needle.length();
            boolean after = e >= hay.length() || !Character.isLetterOrDigit(hay.charAt(e));
            if (!wholeWord || (before && after)) {
                found.add(i);
            }
        }
        return found;
    }

    /** Bounds (twips on the page, then page index) of the text range start..end on its first line. */
    public float[] rangeBox(int start, int end) {
        int[] line = lineOf(start);
        if (line == null) {
            return null;
        }
        return new float[]{xOf(start), line[3], xOf(Math.min(end, line[1])), line[3] + LINE, line[2]};
    }
}
