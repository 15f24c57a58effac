// Stand-in for the proprietary Artifex document SDK (com.artifex.solib): its reading of office documents.
// Apache POI reads the text of a Word document, workbook (a formula cell by POI's evaluator) or presentation,
// and a text file is read by its lines; each page (as many as the document says it has: the Word document's own
// page count, or where it gives none its page breaks, one a sheet or slide, 50 lines of a text file) draws its
// text plainly, black on white, into a PDF document that MuPDFDoc shows, searches and prints as it does a PDF file.
package com.artifex.solib;

import com.fenvidor.android.write.ni.WriteEngineDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POIOLE2TextExtractor;
import org.apache.poi.extractor.POITextExtractor;
import org.apache.poi.ooxml.extractor.POIXMLTextExtractor;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.sl.usermodel.Shape;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.sl.usermodel.TextParagraph;
import org.apache.poi.sl.usermodel.TextRun;
import org.apache.poi.ss.formula.eval.NotImplementedException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class OfficePages {
    private static final int TEXT_LINES_PER_PAGE = 50;
    private static final int LINE_LENGTH = 90;

    /** The file (of the kind its extension names) drawn as a PDF; null when it is no kind the SDK opens. */
    static PDDocument load(File file, String ext) throws IOException {
        List<String> pages = new ArrayList<>();
        try {
            if (ext.startsWith("xl")) {
                try (Workbook book = WorkbookFactory.create(file, null, true)) {
                    DataFormatter formatter = new DataFormatter();
                    formatter.setUseCachedValuesForFormulaCells(true);
                    FormulaEvaluator evaluator = book.getCreationHelper().createFormulaEvaluator();
                    for (Sheet sheet : book) {
                        StringBuilder text = new StringBuilder(sheet.getSheetName());
                        for (Row row : sheet) {
                            text.append('\n');
                            for (Cell cell : row) {
                                try {
                                    text.append(formatter.formatCellValue(cell, evaluator)).append(' ');
                                } catch (NotImplementedException e) { // a function POI can't compute: its stored result
                                    text.append(formatter.formatCellValue(cell)).append(' ');
                                }
                            }
                        }
                        pages.add(text.toString());
                    }
                }
            } else if (ext.startsWith("pp") || ext.startsWith("po")) {
                try (SlideShow<?, ?> show = SlideShowFactory.create(file, null, true)) {
                    slides(show, pages);
                }
            } else if (ext.startsWith("do")) {
                try (POITextExtractor extractor = ExtractorFactory.createExtractor(file)) {
                    int count = extractor instanceof POIXMLTextExtractor
                            ? ((POIXMLTextExtractor) extractor).getDocument().getProperties().getExtendedProperties().getPages()
                            : ((POIOLE2TextExtractor) extractor).getSummaryInformation().getPageCount();
                    if (count >= 0) {
                        split(extractor.getText(), count, pages);
                    } else {
                        // no Pages property (POI's -1): the page breaks ('\f' in the word engine's reading) part the pages
                        WriteEngineDocument word = new WriteEngineDocument(0);
                        word.read(file.getPath(), null, WriteEngineDocument.DOCX, null);
                        for (String page : word.text.split("\f", -1)) split(page, 0, pages);
                    }
                }
            } else if (ext.equals("txt") || ext.equals("log")) {
                split(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), 0, pages);
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
        return draw(pages);
    }

    private static <S extends Shape<S, P>, P extends TextParagraph<S, P, ? extends TextRun>> void slides(SlideShow<S, P> show, List<String> pages) {
        SlideShowExtractor<S, P> extractor = new SlideShowExtractor<>(show);
        for (Slide<S, P> slide : show.getSlides()) pages.add(extractor.getText(slide));
    }

    /** Shares the text's lines out over count pages (with no count, a page per 50 lines; at least one page). */
    private static void split(String text, int count, List<String> pages) {
        List<String> lines = lines(text);
        int perPage = count > 0 ? Math.max(1, (lines.size() + count - 1) / count) : TEXT_LINES_PER_PAGE;
        if (count <= 0) count = Math.max(1, (lines.size() + perPage - 1) / perPage);
        for (int i = 0; i < count; i++) {
            int from = Math.min(lines.size(), i * perPage);
            pages.add(String.join("\n", lines.subList(from, Math.min(lines.size(), from + perPage))));
        }
    }

    /** The text's lines, each longer one broken (at a space where there is one) into lines that fit the page. */
    private static List<String> lines(String text) {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\r\n|\r|\n", -1)) {
            while (line.length() > LINE_LENGTH) {
                int cut = line.lastIndexOf(' ', LINE_LENGTH);
                if (cut <= 0) cut = LINE_LENGTH;
                lines.add(line.substring(0, cut));
                line = line.substring(cut).trim();
            }
            lines.add(line);
        }
        if (text.endsWith("\n")) lines.remove(lines.size() - 1);
        return lines;
    }

    /** One A4 page for each text, its lines in black Helvetica (smaller where they would not fit). */
    private static PDDocument draw(List<String> pages) throws IOException {
        PDDocument document = new PDDocument();
        PDType1Font font = PDType1Font.HELVETICA;
        for (String text : pages) {
            PDPage page = new PDPage(PDRectangle.A4);
            document.addPage(page);
            List<String> lines = lines(text);
            float size = Math.min(11f, (PDRectangle.A4.getHeight() - 72f) / Math.max(1, lines.size()) / 1.2f);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.beginText();
                content.setFont(font, size);
                content.setLeading(size * 1.2f);
                content.newLineAtOffset(36f, PDRectangle.A4.getHeight() - 36f - size);
                for (String line : lines) {
                    // the font's encoding has no tab or control characters and no letters beyond its own
                    StringBuilder shown = new StringBuilder();
                    for (char ch : line.toCharArray()) {
                        String one = Character.isWhitespace(ch) ? " " : String.valueOf(ch);
                        try {
                            font.encode(one);
                        } catch (IllegalArgumentException e) {
                            one = "?";
                        }
                        shown.append(one);
                    }
                    content.showText(shown.toString());
                    content.newLine();
                }
                content.endText();
            }
        }
        return document;
    }
}
