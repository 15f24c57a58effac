/*
 * Models a highlight text-markup annotation, covering both its screen rendering and its PDF
 * output. getViewRect unions the quad rectangles, maps the union to page space and caches it;
 * adjustBounds and getChildBody build on that rectangle. createElements turns one quad into a
 * translucent filled rectangle with a padded hit box, and getContent emits a fill path with curved
 * caps for every quad. When the annotation is invisible, getChildBody writes a chain of form
 * XObjects: the normal appearance draws the second stream under a Multiply blend state, the second
 * stream wraps the last stream in a transparency group, and the last stream comes from
 * buildFormXObject.
 */
package com.fenvidor.android.pdf.cpdf;

import android.graphics.Path;

import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfReference;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;
import com.fenvidor.android.pdf.render.PathShape;

import java.io.IOException;
import java.util.Vector;

final class HighlightAnnotation extends TextMarkupAnnot
{
    /**
     * Content of the normal appearance stream: it selects the R0 graphics state declared in
     * getChildBody and then draws the RRForm XObject.
     */
    protected static String rrFormOperators = "/R0 gs\n/RRForm Do\n";
    protected static String formDoOperators = "/Form Do\n";

    /**
     * The base class reads the existing dictionary first, and annotationId is set to 2 only
     * afterwards.
     */
    public HighlightAnnotation(int pageNumber, PDFDict dict, PdfReference ref, int width, int height, AnnotManager annotManager) throws Exception
    {
        super(pageNumber, dict, ref, width, height, annotManager);
        annotationId = 2;
    }

    public HighlightAnnotation(int pageNumber, String text, Vector bounds, Vector<Integer> rotations, int r, int g, String caption, int opacity, float scale, AnnotManager annotManager)
    {
        super(pageNumber, text, bounds, rotations, r, g, caption, opacity, 0.0F, annotManager);
    }

    @Override
    public final Vector<RenderElement> createElements(XYRect rect, int index, boolean ignoreRotation)
    {
        // Builds one filled rectangle for the quad at index. Right and bottom are taken as
        // x+width-1 and y+height-1, so the path covers exactly the rectangle's own pixels.
        Vector<RenderElement> items = new Vector<>();
        float left = (float)rect.x;
        float top = (float)rect.y;
        float right = (float)(rect.x + rect.width - 1);
        float bottom = (float)(rect.y + rect.height - 1);
        Path path = new Path();
        int rotation = 0;
        if (!ignoreRotation && this.quadFlags != null) {
            rotation = this.quadFlags.elementAt(index);
        }

        // The outline is padded by a quarter of the quad's thickness on every side
        int horizontalPad;
        int verticalPad;
        // A rotated quad runs vertically, so its width is the line thickness. Both pads use the
        // same value: an unrotated 100x20 quad is padded by 5 on every side.
        if (rotation != 0 && !ignoreRotation) {
            horizontalPad = rect.width / 4;
            verticalPad = rect.width / 4;
        } else {
            horizontalPad = rect.height / 4;
            verticalPad = rect.height / 4;
        }

        XYRect bounds = Annotation.getBoundsFromPoints(rect.x - horizontalPad, rect.y - verticalPad, rect.x + rect.width + horizontalPad, rect.y + rect.height + verticalPad, 0.5F);
        path.moveTo(left, top);
        path.lineTo(right, top);
        path.lineTo(right, bottom);
        path.lineTo(left, bottom);
        path.close();
        RenderElement item = new PathShape(bounds, this.color.toArgb(), 1.0F, path, 1, 8, null, null, null);
        item.setBlendMode(1);
        // At 100 percent the multiply-style blend mode 1 is kept. Any other value switches to mode
        // 0 with a partial fill, so 40 becomes an alpha of 0.4.
        if (this.scalePercent != 100) {
            double alpha = (double)this.scalePercent / 100.0D;
            item.setFillAlpha(alpha);
            item.setBlendMode(0);
        }

        items.addElement(item);
        // The border is drawn around the padded bounds, not the bare quad.
        RectBorder.addRectBorder(items, bounds);
        return items;
    }

    @Override
    public final void setDirty(boolean b)
    {
        // Only the third appearance stream is kept
        if (this.appearance.streams != null && this.appearance.streams.length > 2) {
            // After this the array holds one entry, so later calls leave it unchanged.
            this.appearance.streams = new PdfReference[]{this.appearance.streams[2]};
        }

        super.setDirty(b);
    }

    @Override
    public final String getContent()
    {
        // Writes a fill colour only if one is set, then a line width, then one closed path per
        // quad: a move, a Bezier cap, a straight edge, a second cap, and a fill.
        StringBuffer buffer = new StringBuffer();
        Vector<XYRect> quads = this.getQuadRects();
        int count = quads.size();
        if (this.color.isSet()) {
            buffer.append(this.color.toString());
            buffer.append(" rg\n");
        }

        buffer.append("0.9568 w\n");

        int x1;
        // Each quad is filled as a shape with curved ends
        for(int i = 0; i < count; ++i) {
            XYRect quad = quads.elementAt(i);
            int rotation = 0;
            if (this.quadFlags != null) {
                rotation = this.quadFlags.elementAt(i);
            }

            // The raw quad flag is mapped through getQuadRotation, and the mapped value chooses
            // the shape.
            rotation = this.getQuadRotation(rotation);
            int x0 = quad.x;
            int y0 = quad.y;
            x1 = quad.x + quad.width;
            int y1 = quad.y + quad.height;
            boolean horizontal = rotation != 2 && rotation != 3;
            // The inset is a quarter of the thickness; a horizontal quad 20 high bulges its caps
            // by 5 units.
            int inset = horizontal ? quad.height : quad.width;
            inset /= 4;
            String x0Text = PdfUtils.formatRatioTrimmed(x0, 4, 100);
            String y0Text = PdfUtils.formatRatioTrimmed(y0, 4, 100);
            String x1Text = PdfUtils.formatRatioTrimmed(x1, 4, 100);
            String y1Text = PdfUtils.formatRatioTrimmed(y1, 4, 100);
            // For rotations other than 0 and 1, the caps bulge below y0 and above y1. Otherwise
            // they bulge left of x0 and right of x1.
            if (rotation != 0 && rotation != 1) {
                buffer.append(x1Text).append(' ').append(y0Text).append(" m\n");
                buffer.append(PdfUtils.formatRatioTrimmed(x1 - inset, 4, 100)).append(' ').append(PdfUtils.formatRatioTrimmed(y0 - inset, 4, 100)).append(' ').append(PdfUtils.formatRatioTrimmed(x0 + inset, 4, 100)).append(' ').append(PdfUtils.formatRatioTrimmed(y0 - inset, 4, 100)).append(' ').append(x0Text).append(' ').append(y0Text).append(" c\n");
                buffer.append(x0Text).append(' ').append(y1Text).append(" l\n");
                buffer.append(PdfUtils.formatRatioTrimmed(x0 + inset, 4, 100)).append(' ').append(PdfUtils.formatRatioTrimmed(y1 + inset, 4, 100)).append(' ').append(PdfUtils.formatRatioTrimmed(x1 - inset, 4, 100)).append(' ').append(PdfUtils.formatRatioTrimmed(y1 + inset, 4, 100)).append(' ').append(x1Text).append(' ').append(y1Text);
            } else {
                buffer.append(x0Text).append(' ').append(y0Text).append(" m\n");
                buffer.append(PdfUtils.formatRatioTrimmed(x0 - inset, 4, 100)).append(' ').append(PdfUtils.formatRatioTrimmed(y0 + inset, 4, 100)).append(' ').append(PdfUtils.formatRatioTrimmed(x0 - inset, 4, 100)).append(' ').append(PdfUtils.formatRatioTrimmed(y1 - inset, 4, 100)).append(' ').append(x0Text).append(' ').append(y1Text).append(" c\n");
                buffer.append(x1Text).append(' ').append(y1Text).append(" l\n");
                buffer.append(PdfUtils.formatRatioTrimmed(x1 + inset, 4, 100)).append(' ').append(PdfUtils.formatRatioTrimmed(y1 - inset, 4, 100)).append(' ').append(PdfUtils.formatRatioTrimmed(x1 + inset, 4, 100)).append(' ').append(PdfUtils.formatRatioTrimmed(y0 + inset, 4, 100)).append(' ').append(x1Text).append(' ').append(y0Text);
            }

            // The second curve's operands were appended without an operator, so "c" closes it here
            // before "f" fills the shape.
            buffer.append(" c\nf\n");
        }

        return buffer.toString();
    }

    @Override
    public final XYRect adjustBounds(XYRect rect)
    {
        // If the caller's rectangle differs from the current view rectangle, it is passed through
        // unpadded; padding is applied only when the view rectangle itself comes back.
        XYRect current = this.getViewRect();
        if (current.x != rect.x || current.width != rect.width || current.y != rect.y || current.height != rect.height) {
            return super.adjustBounds(rect);
        } else {
            Vector<XYRect> quads = this.getRects();
            int count = quads.size();
            int maxWidth = Integer.MIN_VALUE;
            int maxHeight = Integer.MIN_VALUE;
            int width = 0;
            int height = 0;
            int orientations = 0;

            for(int i = 0; i < count; ++i) {
                XYRect quad = quads.elementAt(i);
                int rotation = 0;
                if (this.quadFlags != null) {
                    rotation = this.quadFlags.elementAt(i);
                }

                // Unlike getContent, this test uses the raw flag: only flag 1 counts as vertical.
                // Width and height keep their last values across iterations, and the maxima start
                // from 0 once any quad is seen.
                if (1 == rotation) {
                    width = quad.width;
                    orientations |= 2;
                } else {
                    height = quad.height;
                    orientations |= 1;
                }

                maxWidth = Math.max(maxWidth, width);
                maxHeight = Math.max(maxHeight, height);
            }

            int verticalPad = 0;
            int horizontalPad = 0;
            // Bit 1 marks at least one horizontal quad and bit 2 at least one vertical quad. For
            // horizontal quads 12 and 20 high, the horizontal pad is 5, the vertical pad is 0, and
            // the result is 10 wider. With no quads both pads stay 0.
            if ((orientations & 1) != 0) {
                horizontalPad = maxHeight / 4;
            }

            if ((orientations & 2) != 0) {
                verticalPad = maxWidth / 4;
            }

            XYRect padded = new XYRect(rect.x - horizontalPad, rect.y - verticalPad, rect.width + horizontalPad + horizontalPad, rect.height + verticalPad + verticalPad);
            return super.adjustBounds(padded);
        }
    }

    @Override
    public final byte[] getChildBody(int index) throws IOException
    {
        // The last index always gets the full form XObject built from the view rectangle. Indexes
        // 0 and 1 produce bytes only while the annotation is invisible, and every other case
        // returns an empty array.
        if (this.appearance.isLast(index)) {
            XYRect bounds = this.getViewRect();
            return this.buildFormXObject(bounds);
        } else if (this.isInvisible()) {
            StringBuffer buffer;
            XYRect bbox;
            if (index == 0) {
                buffer = new StringBuffer();
                PdfReference normalAppearance = this.appearance.normalAppearance;
                // The object header reuses the normal-appearance reference, so its number matches
                // the reference written elsewhere.
                buffer.append(normalAppearance.objNum).append(' ').append(normalAppearance.genNum).append(" obj\n");
                buffer.append("<</Type/XObject");
                buffer.append("/Subtype/Form");
                buffer.append("/FormType 1");
                buffer.append("/Matrix[1.0 0.0 0.0 1.0 0.0 0.0]");
                buffer.append("/Resources<</XObject<</RRForm ").append(this.appearance.getSecondStream()).append(">>");
                buffer.append("/ProcSet[/PDF]");
                // R0 sets the Multiply blend mode that rrFormOperators applies with "/R0 gs"
                // before drawing RRForm.
                buffer.append("/ExtGState<</R0<</BM/Multiply/AIS false/Type/ExtGState>>>>>>");
                bbox = this.getViewRect();
                // The bounding box keeps the view rectangle's size but moves its origin to zero,
                // because the form is drawn in its own coordinate space.
                bbox.x = 0;
                bbox.y = 0;
                this.appendRect(buffer, "/BBox", bbox);
                // The stored length is one less than the operator string, so the trailing newline
                // falls outside the counted stream data.
                buffer.append("/Length ").append(rrFormOperators.length() - 1).append(">>").append("stream\n").append(rrFormOperators).append("endstream\n").append("endobj\n");
                return buffer.toString().getBytes();
            } else if (index == 1) {
                buffer = new StringBuffer();
                PdfReference secondStream = this.appearance.getSecondStream();
                buffer.append(secondStream.objNum).append(' ').append(secondStream.genNum).append(" obj\n");
                buffer.append("<</Type/XObject");
                buffer.append("/Subtype/Form");
                buffer.append("/FormType 1");
                buffer.append("/Matrix[1.0 0.0 0.0 1.0 0.0 0.0]");
                // The transparency group makes the last stream composite as a single unit when the
                // outer form blends it.
                buffer.append("/Group<</S/Transparency>>");
                buffer.append("/Resources<</XObject<</Form ").append(this.appearance.getLastStream()).append(">>");
                buffer.append("/ProcSet[/PDF]").append(">>");
                bbox = this.getViewRect();
                bbox.x = 0;
                bbox.y = 0;
                this.appendRect(buffer, "/BBox", bbox);
                buffer.append("/Length ").append(formDoOperators.length() - 1).append(">>").append("stream\n").append(formDoOperators).append("endstream\n").append("endobj\n");
                return buffer.toString().getBytes();
            } else {
                return new byte[0];
            }
        } else {
            return new byte[0];
        }
    }

    @Override
    public final int typeCode(int index)
    {
        // Every index gets the same code.
        return 2;
    }

    @Override
    public final int mapSubtype(int index){
        return 9;
    }

    @Override
    public final String getTypeName()
    {
        return "Highlight";
    }

    @Override
    public final XYRect getViewRect()
    {
        if (this.hasCachedRect()) {
            return super.getViewRect();
        } else if (!this.context.doc.hasPageMatrix(this.pageIndex)) {
            return new XYRect();
        } else {
            Vector<XYRect> quads = this.getQuadRects();
            int count = quads.size();
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;

            for(int i = 0; i < count; ++i) {
                XYRect quad = quads.elementAt(i);
                if (minX > quad.x) {
                    minX = quad.x;
                }

                if (minY > quad.y) {
                    minY = quad.y;
                }

                if (maxX < quad.x + quad.width) {
                    maxX = quad.x + quad.width;
                }

                if (maxY < quad.y + quad.height) {
                    maxY = quad.y + quad.height;
                }
            }

            // Width and height add 1 to include both edges. Quads (10,10,50,8) and (10,20,30,8)
            // give minX 10, minY 10, maxX 60 and maxY 28, so the union is (10,10,51,19).
            XYRect union = new XYRect(minX, minY, maxX - minX + 1, maxY - minY + 1);
            union = this.toPageRect(union);
            this.setCachedRect(union);
            // Reading the result back through the base class returns the cached form, so later
            // calls get the same value through the first branch.
            return super.getViewRect();
        }
    }
}
