/*
 * Routes SAX element events for DrawingML content to one of two mechanisms. While handlerStack is
 * empty, each start and end is looked up by local name in handlers, whose BaseShapeHandler objects
 * share working state through context, a ShapeProperties also handed to the importer. A theme or
 * themeOverride start pushes a root ElementHandler. From then on, each child start pushes the
 * handler that the top of the stack supplies and each end pops one, so events must arrive in
 * matched document order. Closing a root element registers a built theme or format context with
 * the importer.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.openxml.ElementNameFilter;
import com.tf.common.openxml.OpenXmlElementHandler;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.Labeled;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStylesOverride;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BaseStylesOverrideHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.OfficeStyleSheetHandler;
import com.tf.show.DebugFlags;
import com.tf.show.filter.xml.importer.PptxSlideReader;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * It passes DrawingML elements to the tag handlers and builds themes and theme overrides.
 */
public final class ThemeContentHandler implements OpenXmlElementHandler {

    /**
     * stack for storing current working {@link ElementHandler}.
     */
    protected Stack<ElementHandler> handlerStack = new Stack<ElementHandler>();

    /** the parent ElementHandler given to the theme override handler. */
    private ElementHandler parentHandler = null;

    /** theme name. */
    private String themeName = null;

    /**
     * the shape state shared by the tag handlers; it is also handed to the importer.
     */
    public ShapeProperties context = null;


    /**
     * True between the start and end of an extLst element seen while the stack is empty; while it
     * is set, map handlers receive neither startElement nor endElement calls.
     */
    private boolean inExtLst;

    /**
     * a {@link HashMap} for providing {@link BaseShapeHandler} depending on current working tag's local name.
     */
    public HashMap<String, BaseShapeHandler> handlers = new HashMap<String, BaseShapeHandler>();


    /**
     * The slide reader that receives registered themes, the shared ShapeProperties and, on some
     * root ends, the shapeListener.
     */
    PptxSlideReader importer;

    /**
     * Creates the shared state first and gives it to the importer, then fills the handler table.
     * Several local names map to one shared handler instance, while headEnd and tailEnd, and
     * latin, ea, cs and sym, each get an instance of their own.
     */
    public ThemeContentHandler(PptxSlideReader importer) {
        this.context = new ShapeProperties();
        this.importer = importer;
        // Handing the same ShapeProperties object to the importer lets it see the state that the
        // tag handlers fill in.
        importer.drawingHandler = this.context;


        handlers.put("bgRef", new BackgroundStyleRefHandler(this));

        // xfrm handler
        ShapeXfrmHandler shapeXfrmHandler = new ShapeXfrmHandler(this);
        handlers.put("txXfrm", shapeXfrmHandler);
        handlers.put("xfrm", shapeXfrmHandler);

        handlers.put("off", new PositionHandler(this));
        handlers.put("ext", new TransformTagHandler(this));
        handlers.put("chOff", new OffsetHandler(this));
        handlers.put("chExt", new ChildExtentHandler(this));

        // geoProps handler
        handlers.put("prstGeom", new GeometryHandler(this));
        handlers.put("custGeom", new CustomGeometryHandler(this));

        handlers.put("cxnLst", new ConnectionListHandler(this));
        handlers.put("cxn", new ConnectionSiteHandler(this));
        handlers.put("pos", new AdjPointHandler(this));
        handlers.put("rect", new RectHandler(this));

        handlers.put("pathLst", new PathListHandler(this));
        handlers.put("close", new PathCloseHandler(this));
        handlers.put("lnTo", new LineToHandler(this));
        handlers.put("arcTo", new PathArcToHandler(this));
        handlers.put("quadBezTo", new QuadBezierToHandler(this));
        handlers.put("cubicBezTo", new CubicBezierToHandler(this));
        handlers.put("moveTo", new MoveToHandler(this));
        handlers.put("pt", new PointHandler(this));

        handlers.put("gdLst", new GuideListHandler(this));
        handlers.put("avLst", new ListInitHandler(this));
        handlers.put("gd", new FormulaTagHandler(this));

        // FillProperties handler
        handlers.put("noFill", new NoFillHandler(this));
        handlers.put("solidFill", new SolidFillHandler(this));

        // One LineHandler serves the shape line and every cell border side; it tells them apart by
        // the element name it receives at end.
        LineHandler lineHandler = new LineHandler(this);
        handlers.put("ln", lineHandler);
        handlers.put("lnL", lineHandler);
        handlers.put("lnR", lineHandler);
        handlers.put("lnT", lineHandler);
        handlers.put("lnB", lineHandler);
        handlers.put("lnBlToTr", lineHandler);
        handlers.put("lnTlToBr", lineHandler);
        handlers.put("prstDash", new LineDashHandler(this));
        handlers.put("round", new RoundJoinHandler(this));
        handlers.put("bevel", new BevelJoinHandler(this));
        handlers.put("miter", new MiterJoinHandler(this));
        handlers.put("headEnd", new LineEndHandler(this));
        handlers.put("tailEnd", new LineEndHandler(this));

        handlers.put("pattFill", new PatternFillFormatHandler(this));
        handlers.put("fgClr", new FgColorHandler(this));
        handlers.put("bgClr", new BgColorHandler(this));

        handlers.put("gradFill", new GradientFillTagHandler(this));
        handlers.put("gsLst", new GradientStopListHandler(this));
        handlers.put("gs", new GradientStopTagHandler(this));
        handlers.put("lin", new LinearGradientHandler(this));
        handlers.put("path", new PathHandler(this));
        handlers.put("fillToRect", new FillToRectHandler(this));
        handlers.put("tileRect", new TileRectHandler(this));

        handlers.put("blipFill", new BlipFillFormatHandler(this));
        handlers.put("blip", new BlipEmbedHandler(this));
        handlers.put("clrChange", new ColorChangeHandler(this));
        handlers.put("duotone", new DuotoneHandler(this));
        handlers.put("srcRect", new SourceRectHandler(this));
        handlers.put("tile", new TileHandler(this));
        handlers.put("stretch", new StretchHandler(this));
        handlers.put("fillRect", new FillRectHandler(this));
        handlers.put("biLevel", new BiLevelHandler(this));
        handlers.put("alphaModFix", new AlphaModFixHandler(this));
        handlers.put("grayscl", new GrayscaleHandler(this));


        // ShapeEffects handler
        handlers.put("effectLst", new ShapeEffectsTagHandler(this));
        handlers.put("outerShdw", new OuterShadowHandler(this));
        handlers.put("prstShdw", new PresetShadowHandler(this));
        handlers.put("innerShdw", new InnerShadowTagHandler(this));
        handlers.put("glow", new GlowEffectTagHandler(this));
        handlers.put("reflection", new ReflectionEffectHandler(this));
        handlers.put("softEdge", new SoftEdgeHandler(this));

        // Scene3D handler
        handlers.put("scene3d", new Scene3DHandler(this));
        handlers.put("camera", new CameraHandler(this));
        handlers.put("lightRig", new LightRigHandler(this));
        handlers.put("rot", new RotationHandler(this));
        handlers.put("anchor", new AnchorHandler(this));
        handlers.put("norm", new NormalHandler(this));
        handlers.put("up", new UpHandler(this));

        // Shape3D handler
        handlers.put("extLst", new ExtensionListTagHandler(this));
        handlers.put("sp3d", new Shape3DHandler(this));
        handlers.put("bevelT", new BevelTopHandler(this));
        handlers.put("bevelB", new BevelBottomHandler(this));
        handlers.put("extrusionClr", new ExtrusionColorHandler(this));
        handlers.put("contourClr", new ContourColorHandler(this));


        HyperlinkTagHandler hyperlinkHandler = new HyperlinkTagHandler(this);
        handlers.put("hlinkClick", hyperlinkHandler);
        handlers.put("hlinkHover", hyperlinkHandler);

        ConnectionRefHandler connRefHandler = new ConnectionRefHandler(this);
        handlers.put("stCxn", connRefHandler);
        handlers.put("endCxn", connRefHandler);


        // StyleRefs handler
        handlers.put("style", new StyleRefsHandler(this));
        StyleRefHandler styleHandler = new StyleRefHandler(this);
        handlers.put("lnRef", styleHandler);
        handlers.put("fillRef", styleHandler);
        handlers.put("effectRef", styleHandler);
        handlers.put("fontRef", styleHandler);


        handlers.put("bodyPr", new BodyPropertiesHandler(this));
        handlers.put("prstTxWarp", new PresetTextHandler(this));
        handlers.put("noAutofit", new NoAutofitHandler(this));
        handlers.put("normAutofit", new NormAutofitHandler(this));
        handlers.put("spAutoFit", new ShapeAutofitHandler(this));

        handlers.put("p", new ParagraphHandler(this));
        // it handles only for 'r' element
        handlers.put("r", new TextStateHandler(this));

        handlers.put("t", new RunTypeHandler(this));

        handlers.put("br", new LineBreakHandler(this));
        handlers.put("spcPct", new SpacingPercentHandler(this));
        handlers.put("spcPts", new SpacingPointsHandler(this));

        // Bullet handler
        handlers.put("buClrTx", new BulletColorTextHandler(this));
        handlers.put("buClr", new BulletColorHandler(this));
        handlers.put("buSzTx", new BulletSizeTextHandler(this));
        handlers.put("buSzPct", new BulletSizePercentHandler(this));
        handlers.put("buFontTx", new BulletFontTextHandler(this));
        handlers.put("buFont", new FontTypefaceHandler(this));
        handlers.put("buNone", new BulletNoneHandler(this));
        handlers.put("buAutoNum", new BulletAutoNumHandler(this));
        handlers.put("buChar", new BulletCharHandler(this));
        handlers.put("buBlip", new BulletBlipHandler(this));

        // TabStop handler
        handlers.put("tabLst", new TabSetHandler(this));
        handlers.put("tab", new TabStopHandler(this));

        // Font handler
        handlers.put("latin", new RunFontHandler(this));
        handlers.put("ea", new RunFontHandler(this));
        handlers.put("cs", new RunFontHandler(this));
        handlers.put("sym", new RunFontHandler(this));

        handlers.put("snd", new AudioFileHandler(this));

        // RunProperties handler.
        RunPropertiesHandler runPropertiesHandler = new RunPropertiesHandler(this);
        handlers.put("defRPr", runPropertiesHandler);
        handlers.put("rPr", runPropertiesHandler);
        handlers.put("endParaRPr", runPropertiesHandler);

        // TextStyle handler
        TextStyleHandler textStyleHandler = new TextStyleHandler(this);
        handlers.put("pPr", textStyleHandler);
        handlers.put("defPPr", textStyleHandler);
        handlers.put("lvl1pPr", textStyleHandler);
        handlers.put("lvl2pPr", textStyleHandler);
        handlers.put("lvl3pPr", textStyleHandler);
        handlers.put("lvl4pPr", textStyleHandler);
        handlers.put("lvl5pPr", textStyleHandler);
        handlers.put("lvl6pPr", textStyleHandler);
        handlers.put("lvl7pPr", textStyleHandler);
        handlers.put("lvl8pPr", textStyleHandler);
        handlers.put("lvl9pPr", textStyleHandler);

        // DefaultTextStyle handler
        DefaultTextStyleHandler defTextStyleHandler = new DefaultTextStyleHandler(this);
        handlers.put("defaultTextStyle", defTextStyleHandler);
        handlers.put("otherStyle", defTextStyleHandler);

        handlers.put("fld", new FieldTagHandler(this));

        // Color handler
        handlers.put("schemeClr", new SchemeColorHandler(this));
        handlers.put("scrgbClr", new RgbColorHandler(this));
        handlers.put("srgbClr", new HexColorHandler(this));
        handlers.put("prstClr", new ColorHandler(this));
        handlers.put("sysClr", new ColorValHandler(this));
        handlers.put("hslClr", new HslColorTagHandler(this));
        handlers.put("tint", new TintHandler(this));
        handlers.put("shade", new ShadeHandler(this));
        handlers.put("inv", new InverseHandler(this));
        handlers.put("gray", new GrayHandler(this));
        handlers.put("comp", new ComplementHandler(this));
        handlers.put("alpha", new AlphaColorHandler(this));
        handlers.put("alphaOff", new AlphaOffHandler(this));
        handlers.put("alphaMod", new ColorModifierTagHandler(this));
        handlers.put("hue", new HueHandler(this));
        handlers.put("hueOff", new HueOffHandler(this));
        handlers.put("hueMod", new HueModHandler(this));
        handlers.put("sat", new SaturationHandler(this));
        handlers.put("satOff", new SaturationOffHandler(this));
        handlers.put("satMod", new SaturationModHandler(this));
        handlers.put("lum", new LuminanceHandler(this));
        handlers.put("lumOff", new LuminanceOffHandler(this));
        handlers.put("lumMod", new LuminanceModHandler(this));
        handlers.put("red", new RedHandler(this));
        handlers.put("redOff", new RedOffHandler(this));
        handlers.put("redMod", new RedModHandler(this));
        handlers.put("green", new GreenHandler(this));
        handlers.put("greenOff", new GreenOffHandler(this));
        handlers.put("greenMod", new GreenModHandler(this));
        handlers.put("blue", new BlueHandler(this));
        handlers.put("blueOff", new BlueOffHandler(this));
        handlers.put("blueMod", new BlueModHandler(this));
        handlers.put("gamma", new GammaHandler(this));
        handlers.put("invGamma", new InverseGammaHandler(this));
    }

    /**
     * Returns the table entry for the local name, or null when none is registered. In that case
     * end does nothing and start goes on to check for theme and themeOverride.
     */
    public final BaseShapeHandler getHandler2(String parmName) {
        BaseShapeHandler returnHandler = handlers.get(parmName);
        return returnHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void charactersForNsHandler(char[] ch, int start, int length) {
        // Runs for every character chunk. Text is collected only while a run has started, but it
        // is forwarded to the top stacked handler whenever the stack is non-empty, independent of
        // the run.
        TextRunState textRunState = context.textState;
        // lastCharIndex is recorded before anything is appended, so it is the text offset where
        // this chunk will begin, even when no run is open.
        textRunState.lastCharIndex = textRunState.getLength();

        // Collect the text and its character type runs while a text run is open.
        if (textRunState.started) {
            String s = new String(ch, start, length);
            // -1 marks that no character of this chunk has been classified yet.
            textRunState.lastType = -1;
            int index = textRunState.lastCharIndex;

            // check Type Of Chars.
            if (textRunState.keepTypes) {
                // With keepTypes, the whole chunk becomes one run of type 0, keyed at its start
                // offset.
                textRunState.charTypes.put(index, Integer.valueOf(0));
                textRunState.lastType = 0;
            } else {
                for (int i = start; i < start + length; i++) {
                    char c = ch[i];
                    int pos = textRunState.getCharType(c);
                    // These punctuation characters are shifted by 1000, so they start a new run
                    // even next to characters of the same base type.
                    if (c == '\\' || c == ':' || c == ')' || c == '(' || c == '%' || c == '-' || c == '.') {
                        pos += 1000;
                    }
                    if (textRunState.lastType == -1) {
                        textRunState.lastType = pos;
                    } else if (textRunState.lastType != pos) {
                        // On a type change, the finished run's type is stored at its start index
                        // and the next run starts at this character's offset. For example, with
                        // lastCharIndex 10, chunk "ab-c" and getCharType returning 1 for each
                        // character, '-' becomes 1001. That gives entries 10→1 and 12→1001 here,
                        // plus 13→1 after the loop.
                        textRunState.charTypes.put(index, Integer.valueOf(textRunState.lastType));
                        textRunState.lastType = pos;
                        index = textRunState.lastCharIndex + (i - start);
                    }
                }
            }
            // Stores the run still open at the end of the chunk. For an empty chunk this writes -1
            // at the start offset, since the loop never ran.
            textRunState.charTypes.put(index, Integer.valueOf(textRunState.lastType));
            textRunState.text.append(s);
        }

        // turn over the parsing data to the inner handler.
        if (handlerStack.empty()) {
            // Without a stacked handler, characters are not passed on to the map handlers at all.
            return;
        }

        handlerStack.lastElement().characters(ch, start, length);
    }

    @Override
    public final void end(String uri, String localName) {

        // With no stacked handler, this end belongs to a map handler; names without an entry are
        // ignored.
        if (handlerStack.size() == 0) {
            ElementNameFilter handler2 = getHandler2(localName);

            if (handler2 != null) {
                // Clearing the flag before the check lets the extLst handler's own endElement run,
                // while every mapped element inside it was skipped.
                if (localName.equals("extLst")) {
                    inExtLst = false;
                }

                // A RuntimeException from a handler is logged and swallowed, so the rest of the
                // part keeps parsing.
                try {
                    if (!inExtLst) {
                        handler2.endElement(localName);
                    }
                } catch (RuntimeException e) {
                    TFLog.error(Category.SHOW, "localName is : " + localName + " Action - End : \n" + e);
                }
            }
        } else {
            // Each nested start pushes exactly one handler, so a size of one here means the
            // element being closed is the root that was pushed from an empty stack.
            if (handlerStack.size() <= 1) {
                if (localName.equals("theme")) {
                    // The theme is built only when the root produced a
                    // DrawingMLCTOfficeStyleSheet. Otherwise control falls through to the plain
                    // end and pop below, without setting shapeListener.
                    Object object = handlerStack.lastElement().getObject();
                    if (object instanceof DrawingMLCTOfficeStyleSheet) {
                        handlerStack.lastElement().end(localName);
                        Labeled theme = new DrawingMLTheme((DrawingMLCTOfficeStyleSheet) object);

                        // The name captured at start becomes the label and is then reset, so it
                        // cannot label a later theme.
                        if (themeName != null) {
                            theme.setLabel(themeName);
                            themeName = null;
                        }
                        importer.registerDiagramPart(theme);
                        // This pop and return stand in for the generic end and pop below, so the
                        // root handler receives end exactly once.
                        handlerStack.pop();
                        return;
                    }
                } else if (localName.equals("themeOverride")) {
                    ElementHandler themeOverrideHandler = handlerStack.lastElement();
                    Object object = themeOverrideHandler.getObject();
                    if (object instanceof DrawingMLCTBaseStylesOverride) {
                        handlerStack.lastElement().end(localName);
                        // Once the object is known to be a base styles override, the top handler
                        // is taken to be the BaseStylesOverrideHandler pushed at start and is
                        // converted into a format context.
                        BaseStylesOverrideHandler baseStylesOverrideHandler = (BaseStylesOverrideHandler) handlerStack
                                .lastElement();
                        DrawingMLFormatContext themeCore = baseStylesOverrideHandler.toThemeCore();

                        importer.registerDiagramPart(themeCore);
                        handlerStack.pop();
                        return;
                    }
                } else {
                    // For any other root, the handler about to be closed is handed to the importer
                    // as shapeListener before its end runs.
                    importer.shapeListener = handlerStack.lastElement();
                }

                if (handlerStack.lastElement() == null) {
                    if (DebugFlags.debugXml) {
                        TFLog.info(Category.SHOW, "localName is : " + localName + " - workingHandlers.lastElement() is null ");
                    }
                }
            }

            // Every end with a non-empty stack closes and removes exactly one handler, matching
            // the single push its start made.
            handlerStack.lastElement().end(localName);
            handlerStack.pop();
        }
    }


    @Override
    public final void start(String uri, String localName, Attributes atts) throws SAXException {

        ElementHandler currentHandler = null;

        int handlerStackSize = handlerStack.size();
        // With an empty stack, the map handlers get first claim on the name; theme and
        // themeOverride are only checked when the map has no entry.
        if (handlerStackSize == 0) {
            ElementNameFilter nameFilter = getHandler2(localName);

            if (nameFilter != null) {
                // Setting the flag before the check means the extLst handler's own startElement is
                // skipped, along with every mapped element nested in it.
                if (localName.equals("extLst")) {
                    inExtLst = true;
                }

                try {
                    if (!inExtLst) {
                        nameFilter.startElement(localName, atts);
                    }
                } catch (RuntimeException e) {
                    TFLog.error(Category.SHOW, "localName is : " + localName + " Action - Start : ");
                    e.printStackTrace();
                }
                // Map-handled elements never touch the stack, so their children are dispatched
                // through the map as well.
                return;
            }

            // A name that is in neither the map nor these two cases leaves currentHandler null, so
            // nothing is pushed and the element is ignored.
            if (localName.equals("theme")) {
                currentHandler = new OfficeStyleSheetHandler(new DrawingMLImportContext(DrawingMLImportContext.Type.THEME, importer));
                // The theme name is kept until the matching end uses it as the label.
                String name = atts.getValue("name");
                if (name != null) {
                    themeName = name;
                }
            } else if (localName.equals("themeOverride")) {
                currentHandler = new BaseStylesOverrideHandler(new DrawingMLImportContext(DrawingMLImportContext.Type.THEME, importer));
                currentHandler.setParent(parentHandler);
            }

        } else {
            if (handlerStack.lastElement() != null) {
                // Inside a stacked tree, the current top supplies the child handler by local name.
                currentHandler = handlerStack.lastElement().getHandler(localName);

                // Unknown children get a no-op handler, so the later end still has exactly one
                // entry to pop.
                if (currentHandler == null) {

                    // dummy handler
                    currentHandler = new ElementHandler(null) {

                        @Override
                        public void start(String name, Attributes attr) {
                        }

                        @Override
                        public void end(String name) {
                        }

                        @Override
                        public void characters(char[] ch, int start, int length) {
                        }
                    };
                }
            }
        }

        // start runs before the push, so while a handler's start executes, it is not yet the top
        // of the stack.
        if (currentHandler != null) {
            currentHandler.start(localName, atts);
            handlerStack.push(currentHandler);
        }
    }
}
