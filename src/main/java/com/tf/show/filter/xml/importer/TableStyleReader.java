/*
 * SAX handler that reads a table style list into the document's table styles. Each recognised
 * element gets an ElementHandler, which receives onStart and is pushed on a stack; the matching
 * end tag pops it and calls onEnd. tblStyleLst and tblStyle are always handled. A
 * TableStyleDefHandler decides through inTemplate whether a style's parts are read. When they are,
 * part handlers set currentElement, which the accessor methods use to reach the current part of
 * temporaryStyle.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class TableStyleReader extends DefaultHandler {

    /**
     * Slide reader used only to reach the document's table style list.
     */
    private PptxSlideReader context;
    /**
     * Handlers of the open recognised elements, innermost on top.
     */
    private Stack<ElementHandler> elementStack;

    /**
     * Style part addressed by getTableStyleContext and getFontAttributes; set by part handlers
     * such as Band1VerticalHandler.
     */
    TableStyleElement currentElement;
    /**
     * Style being built for a tblStyle without a built-in template; TableStyleDefHandler replaces
     * it for each such style.
     */
    public TemporaryTableStyle temporaryStyle;
    /**
     * True while such a temporary style is being built; TableStyleDefHandler sets it at the start
     * of each tblStyle.
     */
    boolean inTemplate = false;

    public TableStyleReader(PptxSlideReader parser) {
        this.context = parser;
        this.elementStack = new Stack<ElementHandler>();
    }

    public final TableStyleList getTableStyles() {
        return context.getShowDoc().getTableStyles();
    }

    /**
     * Requires temporaryStyle and currentElement to be set, that is, a call from inside a style
     * part of a temporary style.
     */
    public final TableStyleContext getTableStyleContext() {
        return temporaryStyle.getTableStyleContext(currentElement);
    }

    /**
     * The font set for the current part is created from AttributeSetCache on first request; later
     * calls for the same part return that same set.
     */
    public final SimpleAttributeSet getFontAttributes() {
        if (!temporaryStyle.hasFontStyleContext(currentElement)) {
            temporaryStyle.putFontStyleContext(currentElement,
                    AttributeSetCache.obtain());
        }
        return temporaryStyle.getFontStyleContext(currentElement);
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // Whitespace between tags is ignored; other text is only logged, never stored.
        if (length > 0 && new String(ch, start, length).trim().length() > 0) {
            TFLog.info(TFLog.Category.SHOW,
                    "TableStyleReader found unknown element..");
        }
    }

    @Override
    public final void endElement(String u, String localName, String qName) {
        // Elements without a handler were never pushed, so their end tags do not match the top and
        // are ignored. Example: with band1V on top, an unknown child's end tag compares its name
        // with band1V and leaves the stack as is.
        ElementHandler elementHandler = elementStack.peek();
        if (!elementHandler.name.equals(localName)) {
            return;
        }

        elementHandler = elementStack.pop();
        elementHandler.onEnd();
    }

    @Override
    public final void startDocument() {
        // A reused reader starts each document with an empty stack, discarding any handlers left
        // by an earlier parse.
        if (!elementStack.isEmpty()) {
            elementStack.clear();
        }
    }

    @Override
    public final void startElement(String u, String localName, String qName,
            Attributes a) {
        // The current top becomes the new handler's parent; it is null for the first element.
        ElementHandler elementHandler, elementHandler2 = null;

        if (elementStack.isEmpty()) {
            elementHandler = null;
        } else {
            elementHandler = elementStack.peek();
        }

        // These two are handled whatever inTemplate says.
        if (localName.equals("tblStyle")) {
            elementHandler2 = new TableStyleDefHandler(localName, elementHandler, this);
        } else if (localName.equals("tblStyleLst")) {
            elementHandler2 = new TableStyleListHandler(localName, elementHandler, this);
        }

        // the style parts are only read while a temporary style is being built
        if (elementHandler2 == null && inTemplate) {

            // Part handlers such as Band1VerticalHandler set currentElement, and the colour, fill,
            // line and font elements nested in that part are read while it is current.
            if (localName.equals("wholeTbl")) {
                elementHandler2 = new WholeTableStyleHandler(localName, elementHandler, this);
            } else if (localName.equals("band1H")) {
                elementHandler2 = new Band1HorizontalStyleHandler(localName, elementHandler, this);
            } else if (localName.equals("band1V")) {
                elementHandler2 = new Band1VerticalHandler(localName, elementHandler, this);
            } else if (localName.equals("band2H")) {
                elementHandler2 = new Band2HorizontalStyleHandler(localName, elementHandler, this);
            } else if (localName.equals("band2V")) {
                elementHandler2 = new Band2VerticalStyleHandler(localName, elementHandler, this);
            } else if (localName.equals("firstCol")) {
                elementHandler2 = new FirstColumnStyleHandler(localName, elementHandler, this);
            } else if (localName.equals("firstRow")) {
                elementHandler2 = new FirstRowStyleHandler(localName, elementHandler, this);
            } else if (localName.equals("lastCol")) {
                elementHandler2 = new LastColumnStyleHandler(localName, elementHandler, this);
            } else if (localName.equals("lastRow")) {
                elementHandler2 = new LastRowStyleHandler(localName, elementHandler, this);
            } else if (localName.equals("neCell")) {
                elementHandler2 = new NorthEastCellStyleHandler(localName, elementHandler, this);
            } else if (localName.equals("nwCell")) {
                elementHandler2 = new NorthWestCellStyleHandler(localName, elementHandler, this);
            } else if (localName.equals("seCell")) {
                elementHandler2 = new SouthEastCellHandler(localName, elementHandler, this);
            } else if (localName.equals("swCell")) {
                elementHandler2 = new SouthWestCellStyleHandler(localName, elementHandler, this);
            } else if (localName.equals("fillRef")) {
                elementHandler2 = new FillRefHandler(localName, elementHandler, this);
            } else if (localName.equals("schemeClr")) {
                elementHandler2 = new ColorSchemeHandler(localName, elementHandler, this);
            } else if (localName.equals("alpha")) {
                elementHandler2 = new FillAlphaHandler(localName, elementHandler, this);
            } else if (localName.equals("tint")) {
                elementHandler2 = new TintHandler(localName, elementHandler, this);
            } else if (localName.equals("shade")) {
                elementHandler2 = new ShadeHandler(localName, elementHandler, this);
            } else if (localName.equals("lum")) {
                elementHandler2 = new LumHandler(localName, elementHandler, this);
            } else if (localName.equals("lumMod")) {
                elementHandler2 = new LumModHandler(localName, elementHandler, this);
            } else if (localName.equals("satMod")) {
                elementHandler2 = new SatModHandler(localName, elementHandler, this);
            } else if (localName.equals("lnRef")) {
                elementHandler2 = new TableBorderLineRefHandler(localName, elementHandler, this);
            } else if (localName.equals("font")) {
                elementHandler2 = new FontHandler(localName, elementHandler, this);
            } else if (localName.equals("prstClr")) {
                elementHandler2 = new PresetColorHandler(localName, elementHandler, this);
            } else if (localName.equals("fontRef")) {
                elementHandler2 = new FontRefHandler(localName, elementHandler, this);
            } else if (localName.equals("scrgbClr")) {
                elementHandler2 = new RgbColorHandler(localName, elementHandler, this);
            } else if (localName.equals("tblBg")) {
                // Plain ElementHandler entries do nothing themselves; pushing them keeps end tags
                // matched and gives nested elements a parent.
                elementHandler2 = new ElementHandler(localName, elementHandler, this);
            } else if (localName.equals("ln")) {
                elementHandler2 = new TableBorderLineHandler(localName, elementHandler, this);
            } else if (localName.equals("prstDash")) {
                elementHandler2 = new LineDashHandler(localName, elementHandler, this);
            } else if (localName.equals("tcTxStyle")) {
                elementHandler2 = new TextStyleHandler(localName, elementHandler, this);
            } else if (localName.equals("tcBdr")) {
                elementHandler2 = new ElementHandler(localName, elementHandler, this);
            } else if (localName.equals("tcStyle")) {
                elementHandler2 = new ElementHandler(localName, elementHandler, this);
            } else if (localName.equals("fill") || localName.equals("noFill") || localName.equals("solidFill")) {
                elementHandler2 = new ElementHandler(localName, elementHandler, this);
            } else if (localName.equals("top") || localName.equals("bottom") || localName.equals("left") || localName.equals("right")
                            || localName.equals("tl2br") || localName.equals("tr2bl") || localName.equals("insideH") || localName.equals("insideV")) {
                elementHandler2 = new ElementHandler(localName, elementHandler, this);
            } else if (localName.equals("bevel") || localName.equals("effect") ||localName.equals("effectRef")) {
                elementHandler2 = new ElementHandler(localName, elementHandler, this);
            } else {
                // Any other name inside a temporary style is logged and gets no handler, so
                // endElement skips its end tag.
                TFLog.debug(TFLog.Category.SHOW, "Grrrrrrrrrr..");
                TFLog.debug(TFLog.Category.SHOW, " -> " + localName);
                TFLog.debug(TFLog.Category.SHOW, "Grrrrrrrrrr..");
            }
        }

        if (elementHandler2 != null) {
            // onStart runs before the push; the handler's parent was fixed at construction from
            // the previous top.
            elementHandler2.onStart(a);
            elementStack.push(elementHandler2);
        }
    }

}
