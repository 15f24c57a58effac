/*
 * Builds a ShowHeaderFooter from the element's dt, ftr, hdr and sldNum flags and stores it on the
 * reader's current slide. When the date flag is on, it looks up the slide shape that
 * ShapePlaceholders.findSlideShape returns for 3. If any character of that shape's text carries
 * field data of type 4087 or 4088, the date is marked as today's date; otherwise it is marked as
 * user text.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.IShape;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.util.ShapePlaceholders;

import org.xml.sax.Attributes;

final class HeaderFooterHandler extends BaseHandler
{
    public HeaderFooterHandler(PptxSlideReader context)
    {
        super(context, new String[] {"handoutMaster", "notesMaster", "sldLayout", "sldMaster"});
    }

    /**
     * Parses header/footer flags.
     * Flags are assumed to be "1" by default.
     * @param value value of attribute
     * @return parsed boolean value with default applied.
     */
    private static boolean parseFlag(String value)
    {
        // Only the exact string "0" turns a flag off. For example, dt="0" gives false, while a
        // missing dt or dt="false" gives true.
        return (value == null || !value.equals("0"));
    }

    @Override
    public final void startElement(String name, Attributes attributes)
    {
        boolean dt     = parseFlag(attributes.getValue("dt"));
        boolean ftr    = parseFlag(attributes.getValue("ftr"));
        boolean hdr    = parseFlag(attributes.getValue("hdr"));
        boolean sldNum = parseFlag(attributes.getValue("sldNum"));

        ShowHeaderFooter hf = new ShowHeaderFooter();
        hf.dateVisible = dt;
        hf.footerVisible = ftr;
        hf.headerVisible = hdr;
        hf.slideNumberVisible = sldNum;

        // context.currentSlide must already be set when this element starts, because
        // setHeadersFooters is called on it in every path.
        Slide slide = context.currentSlide;
        if (dt)
        {
            IShape dateShape = ShapePlaceholders.findSlideShape(slide, 3);
            // A date field in the date shape means today's date, otherwise the date is user text
            if (dateShape != null)
            {
                AbstractDocument dateDoc = DocTextUtils.getTextDocument(dateShape);
                // Scans the characters one at a time. The first matching field stores the settings
                // and returns at once, so the setHeadersFooters call at the end is not reached a
                // second time.
                for (int i=0; i<dateDoc.getLength(); ++i)
                {
                    FieldData fd = TextAttributes.getFieldData(dateDoc.getCharacterElement(i).getAttributes());
                    if (fd != null && (fd.type == 4088 || fd.type == 4087))
                    {
                        hf.todayDateVisible = true;
                        slide.setHeadersFooters(hf);
                        return;
                    }
                }
                // Reached only when no character carries a matching field. If there is no date
                // shape at all, neither todayDateVisible nor userDateVisible is set.
                hf.userDateVisible = true;
            }
        }

        slide.setHeadersFooters(hf);
    }
}
