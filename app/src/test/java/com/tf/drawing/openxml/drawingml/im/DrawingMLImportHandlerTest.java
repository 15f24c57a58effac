/*
 * Builds a theme part as an XML string (twelve scheme colours, a major and minor font, one style
 * in each format list), parses it with a namespace-aware SAX parser whose callbacks feed a
 * DrawingMLImportHandler, then checks the resulting style sheet through a DrawingMLTheme. The
 * parse helper adapts SAX events to the handler's start, end and character methods, so the handler
 * sees elements in document order. Colours, fonts and the first line style are each checked after
 * the whole document is read.
 */
package com.tf.drawing.openxml.drawingml.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * A presentation theme part (a:theme) read through the DrawingML import handler, as a .pptx's
 * masters take their colour scheme, fonts and line styles from it.
 */
public class DrawingMLImportHandlerTest {

    @Test
    public void aThemeGivesItsColourSchemeFontsAndLineStyles() throws Exception {
        StringBuilder colors = new StringBuilder();
        // The position in this array sets each colour's value, so reordering the names changes
        // which colour the accent1 assertion reads.
        String[] names = {"dk1", "lt1", "dk2", "lt2", "accent1", "accent2", "accent3", "accent4", "accent5",
                "accent6", "hlink", "folHlink"};
        for (int i = 0; i < names.length; i++) {
            colors.append("<a:").append(names[i]).append(">");
            // dk1 is written as a system colour with lastClr 000000; the dk1 assertion below
            // expects black from it.
            if (names[i].equals("dk1")) {
                colors.append("<a:sysClr val=\"windowText\" lastClr=\"000000\"/>");
            } else {
                // For all twelve entries the product stays under 0x1000000 (the largest, index 11,
                // is 0x102030 * 12 = 0xC18240), so the mask leaves it unchanged and %06X pads it
                // to six hex digits.
                colors.append("<a:srgbClr val=\"").append(String.format("%06X", 0x102030 * (i + 1) & 0xFFFFFF)).append("\"/>");
            }
            colors.append("</a:").append(names[i]).append(">");
        }
        // Every fill, line and background style uses the phClr placeholder; the single line is
        // 9525 EMU wide with a dash preset.
        String xml = "<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" name=\"Test\">"
                + "<a:themeElements><a:clrScheme name=\"Test\">" + colors + "</a:clrScheme>"
                + "<a:fontScheme name=\"Test\"><a:majorFont><a:latin typeface=\"Georgia\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/></a:majorFont>"
                + "<a:minorFont><a:latin typeface=\"Verdana\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/></a:minorFont></a:fontScheme>"
                + "<a:fmtScheme name=\"Test\"><a:fillStyleLst><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill></a:fillStyleLst>"
                + "<a:lnStyleLst><a:ln w=\"9525\" cmpd=\"sng\"><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill>"
                + "<a:prstDash val=\"dash\"/></a:ln></a:lnStyleLst>"
                + "<a:effectStyleLst><a:effectStyle><a:effectLst/></a:effectStyle></a:effectStyleLst>"
                + "<a:bgFillStyleLst><a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill></a:bgFillStyleLst></a:fmtScheme>"
                + "</a:themeElements></a:theme>";

        // The THEME context type is what makes getResultTheme return the parsed style sheet once
        // parsing ends.
        DrawingMLImportHandler handler =
                new DrawingMLImportHandler(new DrawingMLImportContext(DrawingMLImportContext.Type.THEME, null));
        parse(xml, handler);
        DrawingMLCTOfficeStyleSheet sheet = handler.getResultTheme();

        assertNotNull(sheet);
        assertEquals("Test", sheet.name);
        DrawingMLTheme theme = new DrawingMLTheme(sheet);
        // accent1 is the fifth entry: 0x102030 * 5
        assertEquals(0x50A0F0, theme.getColorScheme().getColor(ColorSchemeKey.accent1).getRGB() & 0xFFFFFF);
        assertEquals(0x000000, theme.getColorScheme().getColor(ColorSchemeKey.dk1).getRGB() & 0xFFFFFF);
        assertEquals("Georgia", theme.getFontScheme().majorFont.latin.typeface);
        assertEquals("Verdana", theme.getFontScheme().minorFont.latin.typeface);
        // Line style 1 is the theme's first line (0 is the no-line entry).
        LineFormatContext line = theme.getLineFormat(1);
        // Both values come from the one a:ln entry: its prstDash gives the dash style and its w
        // attribute the width.
        assertNotNull(line.dashStyle);
        assertNotNull(line.width);
    }

    private static void parse(String xml, final DrawingMLImportHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Without namespace awareness SAX may leave uri and localName empty, and the handler is
        // given only those two, not qName.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) {
                handler.start(uri, localName, atts);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                handler.end(uri, localName);
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                // Text content is forwarded as well, so any character data inside elements reaches
                // the handler.
                handler.charactersForNsHandler(ch, start, length);
            }
        });
    }
}
