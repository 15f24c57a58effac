/*
 * Lays out a styled document as a vertical stack of paragraph layouts, then shifts them
 * horizontally for no-wrap alignment and for some anchors. setHeight takes one TextLayout per
 * paragraph element from a shared static pool, stacks them by accumulated height and adjusts line
 * and paragraph x positions. recycle resets layouts and returns them to that pool. The document
 * and root view are fixed at construction.
 */
package com.fenvidor.android.show.text;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextLayoutProperties;

import java.util.ArrayList;

public final class ParagraphCompositeView extends AbstractCompositeView {
    private DefaultStyledDocument document;
    private RootView rootView;

    /**
     * The view is configured on the document's default root element, with no parent and a
     * top-to-bottom axis.
     */
    public ParagraphCompositeView(final DefaultStyledDocument document, final RootView rootView) {
        this.configure(null, document.getDefaultRootElement(), Axis.topToBottom);
        this.document = document;
        this.rootView = rootView;
    }

    /**
     * Pool manager for TextLayout objects
     */
    static ArrayList<TextLayout> recyclePool = new ArrayList<TextLayout>();

    /**
     * Recycle TextLayout objects
     * 
     */
    public final static void recycle(final TextLayout textLayout) {

        // The layout is reset before pooling, so obtain hands out a clean instance. The pool is
        // locked as well because obtain locks only the pool, not the class.
        synchronized (ParagraphCompositeView.class) {
            textLayout.resetLayout();
            // put into stock
            synchronized (recyclePool) {
                recyclePool.add(textLayout);
            }
        }
    }

    /**
     * Reuses the oldest pooled layout (index 0) when one is available; otherwise a new one is
     * allocated outside the lock.
     */
    private static TextLayout obtain() {
        synchronized (recyclePool) {
            if (recyclePool.size() > 0) {
                return recyclePool.remove(0);
            }
        }
        return new TextLayout();
    }

    /**
     * Paragraphs stack from y = 0, each at the sum of the earlier heights, so heights 30 and 45
     * put the third paragraph at 75. targetHeight goes to every paragraph and is later the extent
     * for the anchor shift.
     */
    @Override
    public final void setHeight(final float targetHeight) {

        final DefaultStyledDocument document = this.document;

        final DocumentElement rootNode = this.getElement();
        float y = 0;
        float layoutWidth = 0;

        // The cast requires the shape container's drawing context to be a ShowDoc; its locale
        // gives every paragraph the same default language.
        final int defaultLocaleId = TextAttributes.getLanguageId(((ShowDoc) document.getShapeObject().getContainer().getDrawingContext()).getLocaleAttrs());

        for (int i = 0, pCount = rootNode.getElementCount(); i < pCount; i++) {
            final DocumentElement paragraphNode = rootNode.getElement(i);
            // An element not named "paragraph" is reported with a printed stack trace and skipped,
            // adding no layout and no height.
            if (paragraphNode.getName().equals("paragraph")) {
                final TextLayout paragraphLayout = obtain();
                paragraphLayout.configure(this, paragraphNode, Axis.topToBottom);
                paragraphLayout.defaultLocaleId = defaultLocaleId;
                this.addChild(paragraphLayout);

                paragraphLayout.y = y;
                paragraphLayout.setHeight(targetHeight);
                y += paragraphLayout.getHeight();
                if (this.isNoWrap()) {
                    layoutWidth = Math.max(layoutWidth, paragraphLayout.getWidth());
                }
            } else {
                final String name = paragraphNode.getName();
                final Exception e = new Exception("unknown element : " + name);
                e.printStackTrace();
            }
        }

        if (this.isNoWrap()) {
            float x = 0;
            for (int i = 0, pCount = getChildCount(); i < pCount; i++) {
                final TextLayout paragraphLayout = (TextLayout) getChild(i);
                final AttributeMap paraAttrs = paragraphLayout.getElement().getAttributes();
                final int alignment = TextAttributes.getAlignment(paraAttrs);
                final boolean hasBullet = TextAttributes.isBulletOn(paraAttrs);
                final int lineCount = paragraphLayout.getChildCount();
                float bulletWidth = 0;
                // The bullet width is the gap between the first line's bulletX and textX.
                if (hasBullet) {
                    final LayoutLine firstLine = (LayoutLine) paragraphLayout.getChild(0);
                    bulletWidth = firstLine.textX - firstLine.bulletX;
                }
                for (int j = 0; j < lineCount; j++) {
                    final LayoutLine lineRenderer = (LayoutLine) paragraphLayout.getChild(j);
                    final float lineWidth = lineRenderer.getWidth();
                    // 1: centered, 2: right aligned
                    if (alignment == 1) {
                        x = (layoutWidth - (bulletWidth + lineWidth)) / 2;
                    } else if (alignment == 2) {
                        x = layoutWidth - (bulletWidth + lineWidth);
                    } else {
                        x = 0;
                    }

                    if (x != 0) {
                        //line move(above's x)
                        lineRenderer.bulletX += x;
                        lineRenderer.textX += x;
                    }
                }

            }
        }

        // With anchorCenter set on cell properties, anchors 0, 1 and 2 become 3, 4 and 5, and any
        // other anchor is kept.
        final TextLayoutProperties textLayoutPorps = document.textFormat;

        int anchor = textLayoutPorps.getAnchor() ;
        if (textLayoutPorps instanceof TableCellProperties) {
            final TableCellProperties cellProps = (TableCellProperties) textLayoutPorps;
            final Boolean anchorCtr = cellProps.getAnchorCenter();
            if (anchorCtr != null && anchorCtr.booleanValue() == true) {
                anchor = (anchor == 0) ? 3 : (anchor == 1) ? 4 : (anchor == 2) ? 5 : anchor;
            }
        }
        // The shift applies only when the root element's alignment is not 1. alignMet collects
        // bits: 0x1 for alignments 0 or 3, 0x10 for 1 or 4, and 0x100 for 2.
        if (anchor == 3 || anchor == 4 || anchor == 5) {
            if (TextAttributes.getAlignment(this.getElement().getAttributes()) != 1) {
                float maxX = 0;
                float minX = Float.MAX_VALUE;
                int alignMet = 0;
                for (int i = 0, pCnt = getChildCount(); i < pCnt; i++) {
                    final LayoutNode paragraphView = getChild(i);
                    final AttributeMap paraAttrs = paragraphView.getElement().getAttributes();
                    final int alignment = TextAttributes.getAlignment(paraAttrs);
                    switch (alignment) {
                        case 1:
                            alignMet |= 0x10; //1 << 4
                            break;
                        case 4:
                            alignMet |= 0x10; //1 << 4;
                            break;
                        case 0:
                            alignMet |= 0x1;
                            break;
                        case 2:
                            alignMet |= 0x100; //1 << 8
                            break;
                        case 3:
                            alignMet |= 0x1;
                            break;
                    }

                    // textWidth spans from the smallest textX to the largest textX plus
                    // contentWidth over all lines.
                    for (int k = 0, lineCnt = paragraphView.getChildCount(); k < lineCnt; k++) {
                        final LayoutLine lineRenderer = (LayoutLine) paragraphView.getChild(k);
                        maxX = Math.max(lineRenderer.textX + lineRenderer.contentWidth, maxX);
                        minX = Math.min(lineRenderer.textX, minX);
                    }
                }

                final float textWidth = (maxX - minX);

                float x = 0;
                // Bit 0x1 takes precedence over 0x100. With targetHeight 200 and textWidth 120,
                // every paragraph moves by 40 if 0x1 is set, by -40 if only 0x100 is set, and not
                // at all if only 0x10 is set.
                if ((alignMet & 0x1) != 0) {
                    x = (targetHeight - textWidth) / 2;
                } else if ((alignMet & 0x100) != 0) {
                    x = -(targetHeight - textWidth) / 2;
                } else {
                    x = 0;
                }

                if (x != 0) {
                    for (int i = 0, pCnt = getChildCount(); i < pCnt; i++) {
                        final LayoutNode paragraphView = getChild(i);
                        paragraphView.x += x;
                    }
                }
            }
        }
    }

    @Override
    public final void resetLayout() {
        super.resetLayout();
    }

    @Override
    public final RootView getRootView() {
        return rootView;
    }

    @Override
    public final DefaultStyledDocument getDocument() {
        return document;
    }
}
