/*
 * Imports a binary slide-show file from a persist directory into a ShowDoc, firing numbered
 * progress events along the way. initImageCount converts the document-level records and counts
 * blip images. loadMasterList then creates Master and Layout objects but leaves their content as
 * pending records in masterRecords and layoutRecords. loadSlideList loads each slide (text,
 * shapes, notes, local color map and theme) and afterwards finishes the pending masters and
 * layouts, so it depends on loadMasterList having run first. Embedded XML packages for themes,
 * color maps, text styles and layouts are rebuilt from int arrays and parsed through the pptx
 * handler. updateSlideHyperlinks rewrites title-based slide links once the slides exist.
 */
package com.tf.show.filter.binary.image;

import com.tf.base.TFLog;
import com.tf.common.openxml.OpenXmlStrings;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.DrawingRecordConverter;
import com.tf.drawing.filter.IntArrayUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.Labeled;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.util.ColorSchemeUtil;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.io.CachedZipFile;
import com.tf.show.common.ShowResources;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.Notes;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.anim.DocNode;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextTypeUtils;
import com.tf.show.filter.ShowDefaults;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowHandlerFactory;
import com.tf.show.filter.ShowXmlHandler;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.SlidePlaceholders;
import com.tf.show.util.SlideCopier;
import com.tf.show.util.SlideThemeUris;
import com.tf.show.util.StyleFormats;
import com.rensanor.io.ByteArrayRoBinary;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.SAXParser;

import juvu.awt.Color;

/**
 * An importer for ppt. It imports ppt_persist_containers and ppt_slide_containers to slides and
 * some other objects.
 * 
 */
public class ShowImporter extends DocumentEventSource {

    /** A persist directory which reads containers from ppt */
    protected PersistDirectory reader;
    /** A parent IO handle */
    public DocumentSession ioHandle;

    /** map container id and layout */
    protected HashMap<Integer, Layout> layoutsBySlideId = new HashMap<Integer, Layout>();

    /** Records of layouts that are not loaded yet. */
    protected HashMap<Layout, MAtom> layoutRecords = new HashMap<Layout, MAtom>();

    /** Records of masters that are not loaded yet. */
    protected HashMap<Master, SlidePersistAtom> masterRecords = new HashMap<Master, SlidePersistAtom>();

    /** The counter to increase the image index */
    protected int imageCount;
    /** Slide count */
    protected int slideCount;

    /** See {@link RecordLoader} */
    protected RecordLoader recordLoader;
    /** See {@link ShapeTextConverter} */
    protected ShapeTextConverter resolver;
    /** See {@link ShowShapeFactory} */
    protected ShowShapeFactory importContext;
    /** See {@link ShowShapeConverter} */
    protected DrawingRecordConverter drawingFilter;

    /** When set, images of the document are not counted. */
    protected boolean preview;

    /**
     * Creates a {@link ShowImporter} with the specific arguments.
     * 
     * @param reader See {@link #reader}
     * @param doc A SHOW document that will be filled with imported data
     * @param ioHandle See {@link #ioHandle}
     */
    public ShowImporter(final PersistDirectory reader, final ShowDoc doc, final DocumentSession ioHandle) {
        // The helpers built below read this.doc, which comes from the parent class through this
        // call.
        super(doc);

        this.reader = reader;
        this.ioHandle = ioHandle;

        fireEvent(0);
        // createRecordLoader is overridable and is called inside this constructor, so a subclass
        // override runs before that subclass's own field initializers.
        recordLoader = createRecordLoader();
        resolver = new ShapeTextConverter(this.doc, this.reader);
        // The shape factory receives this importer and the converter receives the factory, so the
        // converter works against this importer only through that factory.
        importContext = new ShowShapeFactory(this);
        drawingFilter = new ShowShapeConverter(importContext);
        // While preview stays false, initImageCount and loadTheme keep imageCount up to date.
        preview = false;
    }

    /**
     * Returns the reader.
     * 
     * @return The {@link PersistDirectory} reader
     */
    public final PersistDirectory getReader() {

        return reader;
    }

    /**
     * Initializes image counting.
     */
    public final void initImageCount() {

        // Document-level records are converted before counting, and this happens in preview mode
        // as well.
        recordLoader.convertDocument(doc, reader);

        if (!preview) {
            // counting images...
            int count = 0;
            // Only direct children of the blip store that are MsofbtBSE are counted; three BSE
            // records plus one other child give 3, and a missing blip store gives 0.
            MContainer blipStore = reader.getDocument().getBlipStore();
            if (blipStore != null) {
                int childCount = blipStore.getChildCount();
                MRecord[] children = blipStore.getChildren();
                for (int i = 0; i < childCount; i++) {
                    MRecord child = children[i];

                    if (child instanceof MsofbtBSE) {
                        count++;
                    }
                }
            }
            // loadTheme later adds theme images on top of this value, so calling this after themes
            // are loaded would overwrite those additions.
            imageCount = count;
        }

        // Event 2 fires whether or not images were counted.
        fireEvent(2);
    }

    /**
     * Loads master slides and layouts
     * 
     * @throws ShowFilterException if a slide container cannot be read
     */
    public void loadMasterList() throws ShowFilterException {

        // Walks the master list once. masterMap is keyed by the type id read from the records, and
        // layoutMap by "typeId_layoutId". Layout content is only loaded later by
        // applyLayoutRecord.
        MContainer masterList = reader.getDocument().m_masterList;
        int recordCount = masterList.getChildCount();
        MRecord[] records = masterList.getChildren();
        HashMap<Integer, Master> masterMap = new HashMap<Integer, Master>();
        HashMap<String, Layout> layoutMap = new HashMap<String, Layout>();

        for (int i = 0; i < recordCount; i++) {
            // Only records of type 1011 are processed and each is cast to SlidePersistAtom; a
            // ShowFilterException from loadContainer ends the whole method.
            if (records[i].getRecType() == 1011) {

                MContainer data = loadContainer((SlidePersistAtom)records[i]);
                if (data != null) {
                    // A MainMaster with a 1053 child is taken as a layout, and one without it as a
                    // master; containers of any other class are treated as title layouts.
                    if (data instanceof MainMaster) {
                        MRecord typeAtom = data.findChild(1053);
                        if (typeAtom != null) { // master layout
                            MAtom LayoutTypeAtom = (MAtom)typeAtom;
                            SlidePersistAtom persist = (SlidePersistAtom)records[i];

                            Layout layout = createLayout();
                            // The persist atom is kept as the pending record, so applyLayoutRecord
                            // later loads this container into the same Layout object.
                            layoutRecords.put(layout, persist);
                            // Registering by container id is what lets hasOverriddenShapes
                            // recognize slides that use this layout and lets getLayoutById find
                            // it.
                            layoutsBySlideId.put(((PContainer)data)._nId, layout);
                            layout.slideId = 0;
                            int type = LayoutTypeAtom.readInt();

                            // The first layout of a type id with no master yet gets a default
                            // master; later layouts of the same type reuse it through masterMap.
                            Master master = masterMap.get(type);
                            if (master == null) {
                                // This master is never put in masterRecords, so isRecordLoaded
                                // reports it as loaded and finishMaster is not run for it; its
                                // text styles come only from this layout container.
                                master = ShowDefaults.createMaster(doc);
                                master.slideId = 0;
                                // set a default theme
                                Labeled theme = (Labeled)ShowDefaults.createDefaultTheme();
                                String customThemeName = StyleFormats.getCustomThemeName(doc);
                                theme.setLabel(customThemeName);
                                URI themeUri = SlideThemeUris.slideThemeUri(master);
                                doc.addTheme(themeUri, theme);
                                master.setThemeKey(themeUri);

                                loadMasterTextStyles(data, master);
                                master.preserve = true;
                                doc.addSlide(master);
                                masterMap.put(type, master);
                            }
                            layout.setMasterId(master.slideId);

                            MAtom layoutAtom = (MAtom)data.findChild(1054);
                            // For example, type 2 and record instance 7 give the key "2_7"; a
                            // later layout with the same key replaces this one in layoutMap.
                            int layoutId = layoutAtom.getHeader().getRecInstance();
                            layoutMap.put(type + "_" + layoutId, layout);
                        } else { // no layout type atom

                            registerSlideLayouts(data, masterMap, layoutMap, (SlidePersistAtom)records[i]);
                        }
                    } else { // title slide layout
                        // The title layout is attached to the master added most recently to the
                        // document.
                        SlidePersistAtom persist = (SlidePersistAtom)records[i];

                        Layout layout = createLayout();
                        layoutRecords.put(layout, persist);
                        layoutsBySlideId.put(((PContainer)data)._nId, layout);
                        layout.slideId = 0;
                        layout.layoutType = SlideLayoutType.TITLE;

                        int masterCount = doc.masterList.slideList.size();
                        // The key prefix is the current number of masters, so two masters give
                        // "2_1". Any layout already under that key is dropped from layoutMap and
                        // its pending record is discarded, and the title layout takes its place.
                        String keyName = masterCount + "_1"; // 'title slide layout' id = 1
                        Master target = (Master)this.doc.getMasters().get(masterCount - 1);
                        layout.setMasterId(target.slideId);

                        Layout prev = layoutMap.get(keyName);
                        layoutRecords.remove(prev);
                        layoutMap.remove(keyName);

                        layoutMap.put(keyName, layout);
                    }
                }
            }
        }

        // Insertion sort of the keys, by the master's index in the document and then by the
        // numeric layout id. Because the ids are compared as numbers, "1_10" sorts after "1_9".
        Set<String> keySet = layoutMap.keySet();
        ArrayList<String> sortedKeys = new ArrayList<String>();

        for (String key : keySet) {
            String[] pair = key.split("_");
            int masterId = doc.indexOfSlide(masterMap.get(Integer.valueOf(pair[0])));
            int layoutId = Integer.valueOf(pair[1]);

            // j ends at the first key that sorts after the current one; keys that compare equal
            // keep their arrival order.
            int j = 0;
            for (int i = 0; i < sortedKeys.size(); i++) {
                String[] prevPair = sortedKeys.get(i).split("_");
                int prevId = doc.indexOfSlide(masterMap.get(Integer.valueOf(prevPair[0])));
                int prevLayoutId = Integer.valueOf(prevPair[1]);
                if (masterId < prevId || (masterId == prevId && layoutId < prevLayoutId)) {
                    // insert
                    break;
                }
                j++;
            }

            sortedKeys.add(j, key);
        }

        // Layouts are added only now, after every master created in the loop, in the sorted order.
        for (String key : sortedKeys) {
            Layout layout = layoutMap.get(key);
            doc.addSlide(layout);
        }
    }

    /**
     * Loads slide objects.
     * 
     * @throws ShowFilterException if the slides cannot be parsed
     */
    public void loadSlideList() throws ShowFilterException {

        // slideCount counts only slides added by this call.
        slideCount = 0;
        // parsed and completed decide in the finally block whether event 6 fires.
        boolean parsed = false;
        boolean completed = false;

        try {
            // [1] parse
            int count = reader.getDocument().getSlideCount();
            SlideListWithText slideTextList = reader.getDocument().m_slideList;

            MContainer handoutDrawing = null;
            try {
                // The handout container is optional: an IOException is only logged, and both that
                // case and a null result leave doc.handoutDrawing as it was.
                handoutDrawing = reader.getHandoutContainer();
            } catch (IOException e) {
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
            if (handoutDrawing != null) {
                doc.handoutDrawing = handoutDrawing;
            }

            boolean outOfMemory = false;
            for (int i = 0; i < count; i++) {

                try {
                    // Texts and persist atoms share the same index i in the slide list.
                    ArrayList<?> texts = slideTextList.getSlide(i);
                    SlidePersistAtom persistId = slideTextList.getSlidePersistAtom(i);

                    // An IOException here is not caught by the inner block, which handles only
                    // OutOfMemoryError, so the outer catch ends the whole load with
                    // ShowFilterException 1006.
                    MContainer container = reader.getSlideContainer(persistId, 1006);
                    Slide slide = createSlide(persistId.slideId);
                    // loadSlide catches RuntimeException itself and substitutes an empty slide, so
                    // a broken slide is still added here.
                    loadSlide(texts, container, slide);

                    doc.addSlide(slide);

                    // Update the text field of slide.
                    DocTextUtils.updateFieldTexts(slide);

                    // Event 5 fires once per added slide and carries its zero-based index.
                    fireSlideEvent(5, slide, i);
                    this.slideCount++;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    fireEvent(10);
                    outOfMemory = true;
                    break;
                }
            }

            parsed = !outOfMemory;

            // [2] finish parsing masters and layouts
            if (parsed) {
                // state 3: the slides are read (as the partial reader and the pptx reader send it)
                fireEvent(3);
                // The keys are copied first because finishMaster removes entries from
                // masterRecords; removing entries while iterating its keySet directly would throw
                // ConcurrentModificationException.
                ArrayList<Slide> masterSlides = new ArrayList<Slide>();
                for (Master master : masterRecords.keySet()) {
                    masterSlides.add(master);
                }

                for (Slide master : masterSlides) {
                    finishMaster((Master)master);
                }
                // Clearing also drops records of masters that failed to load, so isRecordLoaded
                // reports them as loaded from here on.
                masterRecords.clear();

                // The keys are copied for the same reason: applyLayoutRecord removes entries from
                // layoutRecords.
                ArrayList<Slide> layouts = new ArrayList<Slide>();
                for (Layout layout : layoutRecords.keySet()) {
                    layouts.add(layout);
                }
                for (Slide layout : layouts) {
                    applyLayoutRecord((Layout)layout);
                }

                layoutRecords.clear();
                fireEvent(4);
            }
            completed = true;
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            throw new ShowFilterException(1006, e);
        } finally {
            // Tracing the cases: a normal run has parsed true, so event 6 fires. An exception
            // leaves completed false, so event 6 fires. An out-of-memory stop gives parsed false
            // and completed true, so only event 10 is sent.
            if (parsed || !completed) {
                fireEvent(6);
            }
        }
    }

    /**
     * Creates a slide with the given id.
     * 
     * @param slideId id
     * @return a slide instance
     */
    public Slide createSlide(final int slideId) {

        // Only the id is set here; loadSlide fills the rest.
        Slide slide = new Slide(doc);
        slide.slideId = slideId;

        return slide;
    }

    /**
     * Creates a master slide.
     * 
     * @return a master instance
     */
    public Master createMaster() {

        // registerSlideLayouts creates masters through this; the default master made for a layout
        // type in loadMasterList comes from ShowDefaults instead.
        return new Master(doc);
    }

    /**
     * Creates a layout slide.
     * 
     * @return a layout instance
     */
    public Layout createLayout() {

        return new Layout(doc);
    }

    /**
     * Returns the number of slides of the document.
     * 
     * @return slide count
     */
    @Override
    public final int getSlideCount() {

        // Reads the count from the persist directory's document rather than slideCount, so it
        // gives the full total even before loading or after an out-of-memory stop.
        return reader.getDocument().getSlideCount();
    }

    /**
     * Returns a drawing filter.
     * 
     * @return {@link #drawingFilter}
     */
    public final DrawingRecordConverter getDrawingFilter() {

        return drawingFilter;
    }

    /**
     * Returns a text resolver.
     * 
     * @return {@link #resolver}
     */
    public final ShapeTextConverter getResolver() {

        return resolver;
    }

    /**
     * Creates a {@link RecordLoader}.
     * 
     * @return a record loader instance
     */
    public RecordLoader createRecordLoader() {

        return new RecordLoader(this);
    }

    /**
     * Loads a master with the given container.
     * 
     * @param master target master
     * @param container a master slide's container
     */
    public final void loadMaster(final Master master, final MContainer container) {

        // [1] color map
        ColorMap colorMap = loadColorMap(container);
        // The color map must be set before loadTheme, whose fallback reads master.getColorMap to
        // place the scheme colors; a parse failure (null) falls back to the default map.
        master.setColorMap(colorMap == null ? ColorSchemeUtil.createDefaultColorMap() : colorMap);

        // [2] master theme
        DrawingMLFormatContext theme = loadTheme(container, master, false);
        // Because a master is passed, a missing or unreadable theme atom yields a default theme
        // built from the master's color schemes instead of null.
        URI themeUri = SlideThemeUris.slideThemeUri(master);
        doc.addTheme(themeUri, theme);
        master.setThemeKey(themeUri);

        // [3] text styles
        loadMasterTextStyles(container, master);

        // [4] master records
        recordLoader.convertSlide(doc, master, reader, container);

        // [5] link placeholders
        SlidePlaceholders.linkMasterShapes(master);
        // Field texts are refreshed only after the shapes are converted and the placeholders
        // linked.
        DocTextUtils.updateFieldTexts(master);
    }

    /**
     * Loads the pending record of the given master.
     * 
     * @param master master to load
     * @return <code>true</code> if the master was loaded, otherwise <code>false</code>
     */
    public boolean finishMaster(final Master master) {

        boolean loaded;
        try {
            // The record is the persist atom stored by registerSlideLayouts. It is removed only
            // after loadMaster returns, so a failed read leaves it pending and returns false;
            // runtime exceptions are not caught.
            loadMaster(master, loadContainer(masterRecords.get(master)));
            masterRecords.remove(master);
            loaded = true;
        } catch (ShowFilterException e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            loaded = false;
        }
        return loaded;
    }

    /**
     * Loads the pending record of the given layout and puts the result into the document.
     * 
     * @param layout
     * @return always <code>true</code>
     */
    public boolean applyLayoutRecord(final Layout layout) {

        // The master is completed first because layout loading links against the master's
        // placeholders and text styles.
        Master master = doc.findMasterOfLayout(layout);

        if (!isRecordLoaded(master)) {
            finishMaster(master);
        }

        // The ids are saved now and restored afterwards, because a replacement layout carries its
        // own ids (loadLayoutFromBytes sets slideId to 0).
        int masterId = layout.linkInfo.masterId;
        int slideId = layout.slideId;

        MRecord record = layoutRecords.get(layout);
        Slide resolved;
        // get returns null both when the layout has no entry and when it was registered with a
        // null record, as the eleven default layouts are; either way resolveLayout builds a
        // default of the layout's type.
        if (record == null) {
            resolved = resolveLayout(layout);
        } else {
            // A persist atom is loaded into the same Layout object, so the document keeps its
            // existing entry.
            if (record instanceof SlidePersistAtom) {
                try {
                    MContainer data = loadContainer((SlidePersistAtom)record);
                    if (data instanceof MainMaster) {
                        loadLayoutContent(layout, data);
                    } else {
                        buildTitleLayout(layout, data);
                    }

                    layout.setMasterId(masterId);
                    layout.slideId = slideId;
                    layoutRecords.remove(layout);
                    return true;
                } catch (ShowFilterException e) {
                    // On failure the record stays pending, and the method still returns true.
                    TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
                    return true;
                }
            }
            // Any other record type is left pending.
            if (!(record instanceof MAtom)) {
                return true;
            }

            int[] blob = ((MAtom)record).data;
            // An MAtom here is a cloned 1054 atom from registerSlideLayouts; a null result leaves
            // the original layout and its record in place.
            resolved = loadLayoutFromBytes(master, blob);
            if (resolved == null) {
                return true;
            }
        }

        resolved.setMasterId(masterId);
        resolved.slideId = slideId;

        // The index is taken before removal, so the replacement takes the old layout's position in
        // the slide order.
        doc.insertSlide(resolved, doc.indexOfSlide(layout));
        doc.removeSlide(layout);
        layoutRecords.remove(layout);
        return true;
    }

    /**
     * Loads a record with the given record's slide persist atom.
     * 
     * @param persistAtom a record's slide persist atom
     * @return a {@link MContainer} instance
     * @throws ShowFilterException if the container cannot be read
     */
    public final MContainer loadContainer(final SlidePersistAtom persistAtom) throws ShowFilterException {

        try {
            // Passes -1 as the type argument where loadSlideList passes 1006; an IOException is
            // logged and rethrown as ShowFilterException 1006.
            return reader.getSlideContainer(persistAtom, -1);
        } catch (IOException e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            throw new ShowFilterException(1006, e);
        }
    }

    /**
     * Checks whether the record of the given master or layout has been loaded.
     * 
     * @param slide master or layout
     * @return <code>true</code> if no record of the master or layout is pending, <code>false</code>
     *         if one is pending or the slide is neither a master nor a layout
     */
    public boolean isRecordLoaded(final Slide slide) {

        if (slide.isMaster()) {
            // containsKey also matches keys mapped to null, so layouts registered with a null
            // record count as pending.
            return !masterRecords.containsKey(slide);
        }
        if (slide.isLayout()) {
            return !layoutRecords.containsKey(slide);
        }

        return false;
    }

    /**
     * Loads a layout whose record is a main master container.
     * 
     * @param layout target layout
     * @param container the layout's container
     */
    public final void loadLayoutContent(final Layout layout, final MContainer container) {

        // The container's drawing records are converted into the layout first; the resulting
        // shapes are then pruned and merged with the embedded layout description.
        recordLoader.convertSlide(doc, layout, reader, container);

        Master master = doc.findMasterOfLayout(layout);
        // The instance of the first 1054 child selects which embedded description belongs to this
        // layout.
        MAtom layoutType = (MAtom)container.findChild(1054);
        int layoutId = layoutType.getHeader().getRecInstance();

        HashMap<Integer, Layout> layoutMap = new HashMap<Integer, Layout>();
        MRecord[] children = container.getChildren();
        // Every 1054 child is parsed as a full package and keyed by instance. A repeated instance
        // keeps the last one, and a failed parse stores null.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (children[i].getRecType() == 1054) {
                MAtom slideViewInfoAtom = (MAtom)children[i];
                int infoId = slideViewInfoAtom.getHeader().getRecInstance();
                Layout info = loadLayoutFromBytes(master, slideViewInfoAtom.data);
                layoutMap.put(infoId, info);
            }
        }

        // The container is expected to hold a description for layoutId, because origin is used
        // below without a null check.
        Layout origin = layoutMap.get(layoutId);
        layout.layoutType = origin.layoutType;
        layout.setUmScheme(origin.linkInfo.isUmScheme());
        layout.setUmObject(origin.linkInfo.isUmObject());
        layout.setName(origin.getName());
        if (origin.getLayoutInfo() != null) {
            layout.setLayoutInfo(origin.getLayoutInfo());
        }

        if (origin.getExtendedProperties() != null) {
            layout.setExtendedProperties(origin.getExtendedProperties());
        }

        ShapeList originShapes = origin.getEnvironment();
        ShapeList layoutShapes = layout.getEnvironment();
        // Pruning runs against the shapes converted from records, before any placeholders are
        // replaced.
        pruneLayoutShapes(layout);

        // Converted placeholders of types 1 and 2 are removed; the loop below then adds each
        // origin shape that isOtherShape rejects.
        IShape title = ShapePlaceholders.findPlaceholderShape(layout, 1);
        if (title != null) {
            layoutShapes.removeShape(title);
        }
        IShape body = ShapePlaceholders.findPlaceholderShape(layout, 2);
        if (body != null) {
            layoutShapes.removeShape(body);
        }

        for (int i = 0; i < originShapes.size(); i++) {
            IShape shape = originShapes.getShape(i);

            if (!ShapePlaceholders.isOtherShape(shape)) {
                // Origin shapes are added to the layout's list by reference; origin itself is not
                // kept.
                layoutShapes.addShape(shape);
            }
        }

        // Linking happens once the shape list is final. After it, each "other" placeholder loses
        // properties equal to those of the master's placeholder of the same type, and text
        // attributes equal to the master styles.
        SlidePlaceholders.linkLayoutToMaster(layout, master);
        for (int i = 0; i < layoutShapes.size(); i++) {
            IShape shape = layoutShapes.getShape(i);

            if (ShapePlaceholders.isOtherShape(shape)) {
                IShape masterShape =
                    ShapePlaceholders.findPlaceholderShape(master, ShapePlaceholders.getPlaceholderType(shape));
                if (masterShape != null) {
                    removeInheritedProperties(shape, masterShape);
                }

                // When the shape's container is a layout, applyTextStyles uses the master as the
                // style source and does not read the null layout argument.
                applyTextStyles(shape, null, master);
            }
        }

        DocTextUtils.updateFieldTexts(layout);
    }

    /**
     * Loads master text styles.
     * 
     * @param data containers
     * @param master a master which is to contain the master text styles
     */
    private void loadMasterTextStyles(final MContainer data, final Master master) {

        // The 1059 child holds an embedded package stored as one int per byte; the (byte) cast
        // keeps the low 8 bits, so 0x1FF becomes 0xFF.
        MRecord styles = data.findChild(1059);
        if (styles != null) {

            int[] blob = ((MAtom)styles).data;
            byte[] bytes = new byte[blob.length];
            for (int i = 0; i < blob.length; i++) {
                bytes[i] = (byte)blob[i];
            }

            ByteArrayRoBinary binary = null;
            CachedZipFile zip = null;
            try {
                // The pptx handler applies the package's master content. An IOException is only
                // logged, and the record-based loading below still runs.
                binary = RoBinary.ofBytes(bytes);
                zip = CachedZipFile.open(binary);

                ShowXmlHandler importer = ShowHandlerFactory.createPptxHandler(zip, ioHandle);
                importer.applyMaster(master);
                importer.finish();
            } catch (IOException e) {
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            } finally {
                // The zip is closed and the binary's source is cleared whether or not parsing
                // succeeded.
                if (zip != null) {
                    zip.close();
                }
                if (binary != null) {
                    binary.source = null;
                }
            }
        }

        RecordLoader recordLoader = this.recordLoader;
        ShowDoc doc = this.doc;
        // Both call paths pass a container whose record was a MainMaster in loadMasterList.
        MainMaster mainMaster = (MainMaster)data;
        MContainer imageBulletCollection = reader.getDocument().getImageBulletCollection();
        MRecord[] record = mainMaster.getChildren();

        // Placeholder loading
        for (int i = 0; i < mainMaster.getChildCount(); i++) {
            // Only 4003 children carry text styles.
            if (record[i].getRecType() != 4003) {
                continue;
            }

            MAtom textStyle = (MAtom)record[i];
            int instance = textStyle.getHeader().getRecInstance();
            // Instances 0, 1, 5, 6, 7 and 8 are accepted. Instances 5–8 are always read, while 0
            // and 1 are read only when the master has no level-0 style for that orientation yet,
            // for example one set by the embedded package above.
            boolean isValidTextStyle =
                (instance == 0) || (instance == 1) || (instance == 5) || (instance == 6) || (instance == 7)
                    || (instance == 8);
            boolean needLoading =
                ((instance != 0) && (instance != 1) && (instance != 4))
                    || (master.getMasterTextStyle(TextTypeUtils.orientation(instance), 0) == null);

            if (isValidTextStyle && needLoading) {
                recordLoader.readMasterTextStyles(textStyle, master, doc.fontCollection);

                // find the text style atom of this instance in the placeholder data
                MContainer ofPlaceholders = (MContainer)mainMaster.findChild(5000);
                MAtom textStyles2 = null;
                if (ofPlaceholders != null) {
                    MRecord[] record2 = ofPlaceholders.getChildren();

                    search:
                    for (int j = 0; j < ofPlaceholders.getChildCount(); j++) {
                        if (record2[j].getRecType() == 5002) {
                            MContainer children00 = (MContainer)record2[j];
                            MRecord[] children01 = children00.getChildren();

                            if (children00.getChildCount() > 1
                                && children01[0].getRecType() == 4026
                                && children01[1].getRecType() == 5003) {
                                MContainer children02 = (MContainer)children01[1];
                                MRecord[] children03 = children02.getChildren();

                                for (int k = 0; k < children02.getChildCount(); k++) {
                                    boolean flag =
                                        (children03[k].getRecType() == 4013)
                                            && (children03[k].getHeader().getRecInstance() == instance);
                                    if (flag) {
                                        textStyles2 = (MAtom)children03[k];
                                        break search;
                                    }
                                }
                            }
                        }
                    }
                }

                // style loading
                if (textStyles2 != null) {
                    // direct loading text style
                    int paraCount = textStyles2.readShort();
                    for (int j = 0; j < paraCount; j++) {
                        TextStyle style = master.getMasterTextStyle(TextTypeUtils.orientation(instance), j);

                        int mask = textStyles2.readInt();
                        if (BinaryTextStyles.hasFlag(mask, 0x800000)) {
                            // loading bullet image
                            int index = textStyles2.readShort();
                            // The index is checked against the collection's size and record class.
                            // The image is stored under index+1, so index 0 gives slot 1 and
                            // bullet image index 1. The short is consumed even when the check
                            // fails, so later fields stay aligned.
                            if ((index >= 0) && (imageBulletCollection != null)
                                && (index < imageBulletCollection.getChildCount())
                                && (imageBulletCollection.getChildren()[index] instanceof ImageBulletDataAtom)) {
                                ImageBulletDataAtom dataAtom =
                                    (ImageBulletDataAtom)imageBulletCollection.getChildren()[index];
                                int fileType = IntArrayUtil.mapValue(dataAtom.winType);
                                RoBinary realBlip = dataAtom._blip.getImageData();
                                doc.getImageStorage().writeBinary(index + 1, fileType, realBlip, 1);
                                TextAttributes.setBulletImageOn(style, true);
                                TextAttributes.setBulletImageIndex(style, index + 1);
                            }
                        }

                        if (BinaryTextStyles.hasFlag(mask, 0x1000000)) {
                            int bulletChar = textStyles2.readInt();
                            // For example, 5 (low bits 01) or 0 turns bullets and numbering on,
                            // while 2 or -1 leaves them off; the kind is set for every value.
                            if (bulletChar != -1 && ((bulletChar & 0x03) == 1 || bulletChar == 0)) {
                                TextAttributes.setBulletOn(style, true);
                                TextAttributes.setBulletNumberOn(style, true);
                            }

                            TextAttributes.setBulletNumberKind(style, bulletChar);
                        }

                        if (BinaryTextStyles.hasFlag(mask, 0x2000000)) {
                            TextAttributes.setBulletNumberStart(style, textStyles2.readShort());
                        }

                        // skip the remaining field
                        textStyles2.readInt();
                    }
                }
            }
        }

        // missing text styles of type 6 are taken from a default master
        if (master.getMasterTextStyle(6, 0) == null) {
            // If type 6 has no level-0 style, all nine levels are built from a throwaway default
            // master with no document. Each addMasterTextStyle call receives the previous level's
            // style as its third argument, and the result gets that default level's attributes.
            Master defaultMaster = ShowDefaults.createMaster(null);
            TextStyle prev = null;
            for (int i = 0; i < 9; i++) {
                prev = master.addMasterTextStyle(6, i, prev);
                prev.addAttributes(defaultMaster.getMasterTextStyle(6, i));
            }
        }
    }

    /**
     * Creates a master and its layouts from a master container
     * 
     * @param data record containers
     * @param masterMap
     * @param layoutMap
     * @param persistAtom the master's persist atom
     */
    private void registerSlideLayouts(final MContainer data, final HashMap<Integer, Master> masterMap,
        final HashMap<String, Layout> layoutMap, final SlidePersistAtom persistAtom) {

        // The master's id is its container id. It joins the document at once, while its content
        // stays pending in masterRecords until finishMaster.
        Master master = createMaster();
        master.slideId = ((PContainer)data)._nId;
        doc.addSlide(master);
        masterRecords.put(master, persistAtom);

        // master type id
        MRecord record = data.findChild(1052);
        // A 1052 child marks a master with custom layouts; its int is the type id that prefixes
        // the layout keys.
        if (record != null) {
            MAtom layoutAtom = (MAtom)record;

            int typeId = layoutAtom.readInt();
            masterMap.put(typeId, master);
            HashMap<Integer, MAtom> ids = new HashMap<Integer, MAtom>();

            MRecord[] srcRecords = data.getChildren();
            // Each 1054 child is cloned, so the stored record is separate from the container, and
            // keyed by instance; a repeated instance keeps the last clone.
            for (int i = 0; i < data.getChildCount(); i++) {
                if (srcRecords[i].getRecType() == 1054) {
                    MAtom child = (MAtom)srcRecords[i];
                    int layoutId = child.getHeader().getRecInstance();
                    ids.put(layoutId, (MAtom)child.clone());
                }
            }

            Set<Integer> keySet = ids.keySet();
            // HashMap iteration order is arbitrary; loadMasterList sorts the keys before adding
            // the layouts.
            for (Integer key : keySet) {
                Layout layout = createLayout();
                layout.setMasterId(master.slideId);
                layout.slideId = 0;
                layoutMap.put(typeId + "_" + key, layout);
                layoutRecords.put(layout, ids.get(key));
            }
            return;
        }

        // if no type(id) exist, there are no custom layouts.
        int typeId = doc.getMasters().indexOf(master) + 1;
        masterMap.put(typeId, master);

        int i = 1;
        // Eleven default layouts are created, with types fromIndex(0) through fromIndex(10) and
        // keys typeId_1 through typeId_11. Their null records make applyLayoutRecord build them
        // with resolveLayout.
        for (int j = 0; j < 11; j++) {
            Layout layout = createLayout();
            layout.layoutType = SlideLayoutType.fromIndex(j);
            layout.setMasterId(master.slideId);
            layout.slideId = 0;
            layoutMap.put(typeId + "_" + i, layout);
            layoutRecords.put(layout, null);

            i++;
        }
    }

    /**
     * Loads a slide with the given texts and container.
     * 
     * @param texts slide texts
     * @param container slide container
     * @param slide slide to load
     */
    public final void loadSlide(final ArrayList<?> texts, final MContainer container, final Slide slide) {

        int slideId = slide.slideId;

        try {
            // Text documents are built from the slide-list texts before the slide's shapes are
            // converted.
            recordLoader.buildDocuments(slideId, texts, doc, reader);
            recordLoader.convertSlide(doc, slide, reader, container);
            int notesId = -1;
            PersistDirectory persistDir = reader;

            SlideAtom atom = (SlideAtom)container.findChild(1007);
            MContainer notesContainer = null;
            try {
                notesId = atom.notesId;
                Document document = persistDir.getDocument();
                MContainer notesList = document._noteList;
                if (notesList != null) {
                    MRecord record = null;
                    MRecord[] records = notesList.getChildren();

                    // The first persist atom in the notes list whose slideId equals the slide
                    // atom's notesId is used, and its notes container is looked up with type 1008.
                    for (int i = 0; i < document._noteList.getChildCount(); i++) {
                        record = records[i];
                        if (record instanceof SlidePersistAtom) {
                            SlidePersistAtom persistAtom = (SlidePersistAtom)record;
                            if (persistAtom.slideId == notesId) {
                                notesContainer =
                                    persistDir.findSlideContainer((int)persistAtom.psrReference, notesId, 1008);
                                break;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // An IOException is only logged, and the slide gets no notes.
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }

            if (notesContainer != null) {
                Notes notes = new Notes();

                // Descends 1036 → 61442 → 61443 without null checks; a missing level throws
                // NullPointerException, which the outer catch turns into an empty slide.
                MContainer ddt = (MContainer)notesContainer.findChild(1036);
                ddt = (MContainer)ddt.findChild(61442);
                ddt = (MContainer)ddt.findChild(61443);

                MContainer shape = null;
                MRecord[] shapes = ddt.getChildren();
                for (int i = 0; i < ddt.getChildCount(); i++) {
                    shape = (MContainer)shapes[i];
                    MContainer shapeProp = (MContainer)shape.findChild(61457);

                    if (shapeProp != null) {
                        OEPlaceholderAtom phAtom = (OEPlaceholderAtom)shapeProp.findChild(3011);

                        // Only shapes whose placeholder atom has ID 12 supply text; with several
                        // matches, the last one's text remains because setText runs again.
                        if ((phAtom != null) && (phAtom.placeholderID == 12)) {
                            MContainer child = (MContainer)shape.findChild(61453);
                            if (child != null) {
                                String content = BinaryTextStyles.readTextContent(child);
                                notes.setText(content);
                            }
                        }
                    }
                }

                slide.notes = notes;
            }
        } catch (RuntimeException e) {
            TFLog.debug(TFLog.Category.SHOW, "Failed to load slide(id=" + slideId + "). "
                + "Empty slide will be placed instead.");
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            slide.clear();

            SlideCopier.initSlide(slide, doc, doc.getDefaultLayout());
        }

        // Slides whose layout has unlinked placeholders inherit fully from the layout; all others
        // only refresh non-placeholder shapes.
        if (hasOverriddenShapes(slide)) {
            SlidePlaceholders.inheritFromLayout(slide, doc.findLayoutOfSlide(slide));
        } else {
            SlidePlaceholders.refreshNonPlaceholders(slide, doc.findLayoutOfSlide(slide), false);
        }

        resolveSlideShapes(doc, slide);

        ShapeList drawing = ShapeUtil.toShapeRange(slide.getEnvironment());
        for (int index = 0; index < drawing.size(); index++) {
            IShape shape = drawing.getShape(index);
            // a picture frame without picture becomes an empty rectangle
            if ((shape.getShapeType() == 75)
                && (Math.max(shape.getFillFormat().getIntProperty(FillFormat.primaryIntKey),
                    shape.getBlipFormat().getIntProperty(BlipFormat.brightness)) <= 0)) {
                shape.setShapeType(1);
                if (!shape.isDefined(IShape.FILL_FORMAT)) {
                    FillFormat ff = new FillFormat();
                    ff.setFilled(false);
                    shape.setFillFormat(ff);
                }
                if (!shape.isDefined(IShape.LINE_FORMAT)) {
                    LineFormat xlf = new LineFormat();
                    xlf.setVisible(false);
                    shape.setLineFormat(xlf);
                }
            }

            // The type check runs after the conversion above, so frames just changed to type 1
            // skip this branch.
            if (shape instanceof ShowTableShape || shape instanceof ShowMediaShape || shape instanceof GroupShape
                || shape.getShapeType() == 75) {
                ShowClientData clientData = (ShowClientData)shape.getClientData();
                if (clientData != null) {
                    PlaceholderProperty ph = clientData.phProp;
                    if (ph != null) {
                        // phProp is dropped in both cases, but the resolve parent is cleared only
                        // for non-object placeholder types.
                        if (!ShapePlaceholders.isObjectType(ph.type)) {
                            shape.setResolveParent(null);
                        }
                        clientData.phProp = null;
                    }
                }
            } else if (ShapePlaceholders.isObjectShape(shape) && !ShapePlaceholders.isContentShape(shape)) {
                // Object placeholders that are not content shapes lose their linked object.
                if (shape.isDefined(IShape.LINKED_OBJECT)) {
                    shape.remove(IShape.LINKED_OBJECT);
                }
            }
        }

        Master master = StyleFormats.getMasterOf(doc, slide);
        // The master's table style is applied to the table shapes in the range.
        TableStyleHandler.applyMasterStyleToDoc(master, drawing);

        // A local color map and theme are read only when the slide does not follow the master
        // scheme.
        if (!slide.linkInfo.isUmScheme()) {
            // local slide color map
            MAtom mapAtom = (MAtom)container.findChild(1039);
            if (mapAtom != null) {
                // loadColorMap returns null when parsing fails, and that null is stored on the
                // slide.
                ColorMap localColorMap = loadColorMap(container);
                slide.setColorMap(localColorMap);
            }

            // local slide theme.
            mapAtom = (MAtom)container.findChild(1038);
            if (mapAtom != null) {
                // No master is passed, so there is no default fallback; a null theme leaves the
                // slide unchanged.
                DrawingMLFormatContext theme = loadTheme(container, null, true);

                if (theme != null) {
                    URI themeUri = SlideThemeUris.slideThemeUri(slide);
                    doc.addTheme(themeUri, theme);

                    slide.setThemeKey(themeUri);
                    slide.setUmScheme(false);
                }
            } else { // empty theme
                // Without a theme atom, an empty theme is built from the slide's 2032 color scheme
                // atom, which is used without a null check.
                DrawingMLThemeCore emptyTheme = new DrawingMLThemeCore();
                URI themeUri = SlideThemeUris.slideThemeUri(slide);
                slide.setThemeKey(themeUri);

                // create temp slide color map
                ColorMap tempColorMap = ColorSchemeUtil.createDarkColorMap();
                slide.setColorMap(tempColorMap);

                // create temp slide color scheme
                ColorSchemeAtom colorAtom = (ColorSchemeAtom)container.findChild(2032);
                Master parentMaster = StyleFormats.getMasterOf(doc, slide);
                ColorScheme dis = parentMaster.getColorScheme();
                ColorScheme src = new ColorScheme();

                // The keys are crossed: dk1 takes the bg2 slot, lt1 the tx1 slot, dk2 the bg1 slot
                // and lt2 the tx2 slot. Accents 1–2 and the two hyperlink colors use their own
                // slots, and accents 3–6 are copied from the parent master's scheme.
                src.setColor(ColorSchemeKey.dk1, colorAtom.getColor(ColorSchemeKey.bg2.ordinal()));
                src.setColor(ColorSchemeKey.lt1, colorAtom.getColor(ColorSchemeKey.tx1.ordinal()));
                src.setColor(ColorSchemeKey.dk2, colorAtom.getColor(ColorSchemeKey.bg1.ordinal()));
                src.setColor(ColorSchemeKey.lt2, colorAtom.getColor(ColorSchemeKey.tx2.ordinal()));
                src.setColor(ColorSchemeKey.accent1, colorAtom.getColor(ColorSchemeKey.accent1.ordinal()));
                src.setColor(ColorSchemeKey.accent2, colorAtom.getColor(ColorSchemeKey.accent2.ordinal()));
                src.setColor(ColorSchemeKey.accent3, dis.getColor(ColorSchemeKey.accent3));
                src.setColor(ColorSchemeKey.accent4, dis.getColor(ColorSchemeKey.accent4));
                src.setColor(ColorSchemeKey.accent5, dis.getColor(ColorSchemeKey.accent5));
                src.setColor(ColorSchemeKey.accent6, dis.getColor(ColorSchemeKey.accent6));

                src.setColor(ColorSchemeKey.hlink, colorAtom.getColor(ColorSchemeKey.hlink.ordinal()));
                src.setColor(ColorSchemeKey.folHlink, colorAtom.getColor(ColorSchemeKey.folHlink.ordinal()));
                emptyTheme.setColorScheme(src);
                // The theme is registered under the same URI already set as the slide's theme key.
                doc.addTheme(themeUri, emptyTheme);
            }
        }
    }

    /**
     * Checks whether the given slide has any overridden shape.
     * 
     * @param slide slide to check
     * @return <code>true</code> if there is at least one, otherwise, <code>false</code>
     */
    private boolean hasOverriddenShapes(final Slide slide) {

        Layout layout = doc.findLayoutOfSlide(slide);
        // Only layouts registered by container id in loadMasterList qualify, so layouts made by
        // registerSlideLayouts always give false. Otherwise the first placeholder without
        // MASTER_SHAPE_ID gives true.
        if (layoutsBySlideId.containsValue(layout)) {
            ShapeList shapes = slide.getEnvironment();
            for (int i = 0; i < shapes.size(); i++) {
                IShape shape = shapes.getShape(i);
                if (ShapePlaceholders.isPlaceholderShape(shape)) {
                    if (shape.isAdditionalPropertyDefined(IShape.MASTER_SHAPE_ID)) {
                        continue;
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Removes layout shapes that match their linked master shapes by shape id and format
     * properties.
     * 
     * @param layout which has a discrete shape list
     */
    private static void pruneLayoutShapes(final Layout layout) {

        ArrayList<IShape> shapesToRemove = new ArrayList<IShape>();

        ShapeList masterShapes = layout.showDoc.findMasterOfLayout(layout).getEnvironment();

        // The check starts from the layout's current UmObject flag; for example, a master with 4
        // shapes and a layout with 3 ends with UmObject false and nothing removed.
        boolean valid = layout.linkInfo.isUmObject();
        ShapeList layoutShapes = layout.getEnvironment();

        // 1. both shape list size are equal.
        if (masterShapes.size() != layoutShapes.size()) {
            valid = false;
        }

        // 2. check whether each linked layout shape's formats are equal with its master shape's.
        if (valid) {
            for (int j = 0; j < layoutShapes.size(); j++) {
                IShape shape = layoutShapes.getShape(j);
                // Only shapes linked to a master shape are compared and collected; unlinked shapes
                // stay.
                if (shape.isAdditionalPropertyDefined(IShape.MASTER_SHAPE_ID)) {
                    int masterShapeId = (Integer)shape.getAdditionalProperty(IShape.MASTER_SHAPE_ID);
                    for (int i = 0; i < masterShapes.size(); i++) {
                        IShape ms = masterShapes.getShape(i);
                        if (ms.getShapeID() == masterShapeId) {
                            Set<IShape.Key> keySet = ms.getKeySet();

                            for (IShape.Key key : keySet) {
                                if (ShapeTypeUtil.isEffectKey(key)) {
                                    // Every effect key of the master shape is compared; a key the
                                    // layout shape lacks gives equals(null), which is false and
                                    // marks the layout invalid.
                                    if (!ms.get(key).equals(shape.get(key))) {
                                        valid = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // A single mismatch stops the scan.
                    if (!valid) {
                        break;
                    }
                    shapesToRemove.add(shape);
                }
            }
        }

        // Removal is deferred so that nothing is removed unless every linked shape matched, and so
        // the list is not changed while it is being indexed.
        if (valid) {
            // prune layout shapes
            layout.setUmObject(true);

            for (int j = 0; j < shapesToRemove.size(); j++) {
                layoutShapes.removeShape(shapesToRemove.get(j));
            }
        } else {
            layout.setUmObject(false);
        }
    }

    /**
     * Returns a {@link Layout} instance with the given container id.
     * 
     * @return {@link #layoutsBySlideId}'s value.
     */
    public Layout getLayoutById(final int id) {

        return layoutsBySlideId.get(id);
    }

    /**
     * Creates a default layout of the given layout's type.
     * 
     * @param layout layout to resolve
     * @return a new layout instance
     */
    public final Layout resolveLayout(final Layout layout) {

        // Builds a default layout of the same type, attached to the same master.
        Layout resolved = ShowDefaults.createLayout(layout.layoutType, doc.findMasterOfLayout(layout));
        // For section headers, attribute 38 is removed from the type-2 styles of the text document
        // of the type-2 placeholder.
        if (resolved.layoutType == SlideLayoutType.SECTION_HEADER) {
            DefaultStyledDocument document =
                DocTextUtils.getTextDocument(ShapePlaceholders.findPlaceholderShape(resolved, 2));
            ArrayList<Object> keys = new ArrayList<Object>();
            keys.add(Integer.valueOf(38));
            removeMasterAttributes(document, 2, keys);
        }

        ShapeList shapes = resolved.getEnvironment();
        for (int i = 0; i < shapes.size(); i++) {
            IShape shape = shapes.getShape(i);
            if (!ShapePlaceholders.isPlaceholderShape(shape)) {
                continue;
            }

            DefaultStyledDocument document = DocTextUtils.getTextDocument(shape);
            int phType = ShapePlaceholders.getPlaceholderType(shape);
            int texttype;
            int source;
            int count_paragraph;
            // Placeholder 7 copies master type 8, level 0, into document source 1; placeholder 8
            // copies master type 9, levels 0–8, into source 2; other placeholders are left as
            // built.
            if (phType == 7) {
                source = 1;
                texttype = 8;
                count_paragraph = 1;
            } else if (phType == 8) {
                count_paragraph = 9;
                source = 2;
                texttype = 9;
            } else {
                source = 0;
                count_paragraph = 0;
                texttype = -1;
            }

            if (texttype != -1) {
                Master master = doc.findMasterOfLayout(resolved);
                for (int j = 0; j < count_paragraph; j++) {
                    TextStyle s = master.getMasterTextStyle(texttype, j);
                    MutableAttributeSet attr_dest = document.getMasterTextStyle(source, j);
                    if (attr_dest != null) {
                        // Removing the set from itself empties it, so after the merge the document
                        // style holds exactly the master's attributes; missing targets are
                        // skipped.
                        attr_dest.removeAttributes(attr_dest);
                        DocTextUtils.mergeAttributes(attr_dest, s);
                    }
                }
            }
        }

        return resolved;
    }

    /**
     * Loads a color map with the given container.
     * 
     * @param container slide container
     * @return {@link ColorMap} instance. A default color map if no color map atom record found in the
     *         given container, <code>null</code> if it cannot be parsed.
     */
    private ColorMap loadColorMap(final MContainer container) {

        ColorMap localColorMap = null;
        // The 1039 atom holds color-map XML stored one int per byte.
        MAtom mapAtom = (MAtom)container.findChild(1039);

        if (mapAtom != null) {
            int[] blob = mapAtom.data;
            byte[] bytes = new byte[blob.length];
            for (int i = 0; i < blob.length; i++) {
                bytes[i] = (byte)blob[i];
            }

            try {
                ColorMapHandler handler = new ColorMapHandler(this);
                InputStream in = new ByteArrayInputStream(bytes);
                BufferedInputStream buff = new BufferedInputStream(in);
                // The parser comes from a shared pool and is released in the finally block even
                // when parsing fails.
                SAXParser parser = OpenXmlStrings.acquireParser();
                try {
                    parser.parse(buff, handler);
                } finally {
                    OpenXmlStrings.releaseParser(parser);
                }

                buff.close();

                localColorMap = handler.colorMap;
                in.close();
            } catch (Exception e) {
                // Any failure leaves the result null rather than the default map; only a missing
                // atom gives the default.
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
        } else {
            localColorMap = ColorSchemeUtil.createDefaultColorMap();
        }

        return localColorMap;
    }

    /**
     * Loads a theme with the given container. If no theme is found and a master is given, a default
     * theme is built from the master's color schemes.
     * 
     * @param container slide container
     * @param master master of the theme, may be <code>null</code>
     * @param slideTheme whether the theme belongs to a slide
     * @return a theme, or <code>null</code>
     */
    private DrawingMLFormatContext loadTheme(final MContainer container, final Master master,
        final boolean slideTheme) {

        MAtom themeAtom = (MAtom)container.findChild(1038);
        DrawingMLFormatContext theme = null;

        if (themeAtom != null) {
            int[] blob = themeAtom.data;
            byte[] bytes = new byte[blob.length];
            for (int i = 0; i < blob.length; i++) {
                bytes[i] = (byte)blob[i];
            }

            ByteArrayRoBinary binary = null;
            CachedZipFile zip = null;
            try {
                binary = RoBinary.ofBytes(bytes);
                zip = CachedZipFile.open(binary);
                ShowXmlHandler importer = ShowHandlerFactory.createPptxHandler(zip, ioHandle);
                // The current imageCount is handed to getTheme together with the document and the
                // slide-theme flag.
                theme = importer.getTheme(doc, imageCount, slideTheme);
                importer.finish();

                // For example, imageCount 4 with image indexes in fill styles 1 and 1002 becomes
                // 6. The same index used by two styles is counted twice, and nothing is counted in
                // preview mode.
                if (theme != null && !preview) {
                    // count the images used by the theme's fill styles
                    int count = imageCount;
                    ArrayList<Integer> imageIndexes = new ArrayList<Integer>();
                    for (int i = 1; i <= 3; i++) {
                        FillFormatContext context = theme.getFillFormat(i);
                        if (context != null) {
                            Integer imageIndex = context.imageIndex;
                            if (imageIndex != null) {
                                imageIndexes.add(imageIndex);
                            }
                        }
                    }
                    for (int i = 1001; i <= 1003; i++) {
                        FillFormatContext context = theme.getFillFormat(i);
                        if (context != null) {
                            Integer imageIndex = context.imageIndex;
                            if (imageIndex != null) {
                                imageIndexes.add(imageIndex);
                            }
                        }
                    }
                    imageCount = count + imageIndexes.size();
                }
            } catch (IOException e) {
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            } finally {
                // The binary's source is cleared and the zip closed on every path.
                if (binary != null) {
                    binary.source = null;
                }
                if (zip != null) {
                    zip.close();
                }
            }
        }

        // The fallback applies only when a master is given; slide themes, loaded with a null
        // master, stay null.
        if (theme == null && master != null) {
            theme = ShowDefaults.createDefaultTheme();
            // The default theme's label comes from the 4026 string when present.
            CString themeName = (CString)container.findChild(4026);
            if (themeName != null) {
                ((Labeled)theme).setLabel(themeName.text);
            }

            ColorMap colorMap = master.getColorMap();
            DrawingMLTheme drawingTheme = (DrawingMLTheme)theme;
            // The container must be a MainMaster here, and the master's color map must already be
            // set, which loadMaster does before calling this.
            MainMaster mainMaster = (MainMaster)container;
            ArrayList<ColorSchemeAtom> schemeList = mainMaster.m_schemeList;
            ArrayList<ExtraColorScheme> extraSchemes = new ArrayList<ExtraColorScheme>();
            // Each scheme atom becomes a copy of the default scheme in which color i goes to
            // colorMap.getMappedKey(fromIndex(i)), paired with a copy of the color map.
            for (ColorSchemeAtom schemeAtom : schemeList) {
                Color[] colors = schemeAtom._color;
                ColorScheme scheme = theme.getColorScheme().copy();
                for (int i = 0; i < colors.length; i++) {
                    scheme.setColor(colorMap.getMappedKey(ColorSchemeKey.fromIndex(i)), colors[i]);
                }
                extraSchemes.add(new ExtraColorScheme(scheme, colorMap.copy()));
            }
            drawingTheme.setExtraColorSchemeList(extraSchemes);

            ColorScheme scheme = theme.getColorScheme();
            // The main scheme gets the master colors with the same mapping. This runs after the
            // extra schemes were copied, so those copies start from the unmodified default scheme.
            Color[] colors = mainMaster.m_masterColor._color;
            for (int i = 0; i < colors.length; i++) {
                scheme.setColor(colorMap.getMappedKey(ColorSchemeKey.fromIndex(i)), colors[i]);
            }
        }

        return theme;
    }

    /**
     * Loads a layout from a set of bytes stream.
     * 
     * @param master
     * @param blob
     * @return a new layout instance. <code>null</code> if some error occurs.
     */
    public final Layout loadLayoutFromBytes(final Master master, final int[] blob) {

        // Each int is narrowed to a byte, keeping its low 8 bits.
        byte[] bytes = new byte[blob.length];
        for (int i = 0; i < blob.length; i++) {
            bytes[i] = (byte)blob[i];
        }

        Layout layout = null;
        ByteArrayRoBinary binary = null;
        CachedZipFile zip = null;
        try {
            binary = RoBinary.ofBytes(bytes);
            zip = CachedZipFile.open(binary);
            ShowXmlHandler importer = ShowHandlerFactory.createPptxHandler(zip, ioHandle);
            layout = importer.getLayout(master);
            importer.finish();

            if (layout != null) {
                // The parsed layout is attached to this document with slideId 0; applyLayoutRecord
                // sets the real ids afterwards.
                layout.showDoc = doc;
                layout.slideId = 0;

                // For each of placeholder types 3, 5 and 4 that the master has, the layout gets
                // one (found or created) with shape ID 0.
                if (ShapePlaceholders.findPlaceholderShape(master, 3) != null) {
                    SlidePlaceholders.findOrCreatePlaceholder(layout, 3).setShapeID(0L);
                }

                if (ShapePlaceholders.findPlaceholderShape(master, 5) != null) {
                    SlidePlaceholders.findOrCreatePlaceholder(layout, 5).setShapeID(0L);
                }

                if (ShapePlaceholders.findPlaceholderShape(master, 4) != null) {
                    SlidePlaceholders.findOrCreatePlaceholder(layout, 4).setShapeID(0L);
                }

                SlidePlaceholders.linkLayoutToMaster(layout, master);
            }
        } catch (IOException e) {
            // An IOException yields null, as does a null result from the importer; runtime
            // exceptions are not caught.
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        } finally {
            if (zip != null) {
                zip.close();
            }
            if (binary != null) {
                binary.source = null;
            }
        }

        return layout;
    }

    /**
     * Builds a title slide layout from the given container and the master's text styles.
     * 
     * @param layout
     * @param data
     */
    public final void buildTitleLayout(final Layout layout, final MContainer data) {

        Master master = doc.findMasterOfLayout(layout);
        SlideLayoutType type = SlideLayoutType.TITLE;
        // A default title layout is built only to see which placeholder types a title layout has;
        // it is removed from its document's drawingIdMap so it does not keep drawing ids
        // registered.
        Slide layout_fmt = ShowDefaults.createLayout(type, master);
        ShowDoc document = layout_fmt.showDoc;
        if (document != null) {
            document.drawingIdMap.removeContainer(layout_fmt);
        }

        recordLoader.convertSlide(doc, layout, reader, data);
        layout.layoutType = type;
        layout.setName(ShowResources.getString("IDS_NAME_TITLE_SLIDE_LAYOUT"));

        DefaultStyledDocument dest;
        MutableAttributeSet attr_dest;

        ShapeList env = layout.getEnvironment();
        for (int i = 0; i < env.size(); i++) {
            IShape shape = env.getShape(i);
            if (!ShapePlaceholders.isPlaceholderShape(shape)) {
                continue;
            }

            dest = DocTextUtils.getTextDocument(shape);

            int phType = ShapePlaceholders.getPlaceholderType(shape);
            int texttype;
            int count_paragraph;
            int source;
            // Same mapping as in resolveLayout, except that the target style is first created with
            // addMasterTextStyle from the master's style of the same source and level, then
            // emptied and refilled from the master's texttype style.
            if (phType == 7) {
                texttype = 8;
                source = 1;
                count_paragraph = 1;
            } else if (phType == 8) {
                texttype = 9;
                source = 2;
                count_paragraph = 9;
            } else {
                texttype = -1;
                source = 0;
                count_paragraph = 0;
            }

            if (texttype != -1) {
                for (int j = 0; j < count_paragraph; j++) {
                    TextStyle s = master.getMasterTextStyle(texttype, j);

                    attr_dest = dest.addMasterTextStyle(source, j, master.getMasterTextStyle(source, j));
                    attr_dest.removeAttributes(attr_dest);
                    DocTextUtils.mergeAttributes(attr_dest, s);
                }
            } else {
                // Other placeholders copy the master text styles only when the default title
                // layout also has that placeholder type.
                texttype = TextTypeUtils.classify(phType);
                if (ShapePlaceholders.findPlaceholderShape(layout_fmt, phType) != null) {
                    DocTextUtils.copyMasterTextStyles(dest, master, doc, phType);
                }
            }

            // Every placeholder's document gets its resolver style with the type chosen above.
            dest.setResolverStyle(texttype, dest, doc, false);
        }

        SlidePlaceholders.linkLayoutToMaster(layout, master);
        for (int i = 0; i < env.size(); i++) {
            IShape shape = env.getShape(i);
            if (!ShapePlaceholders.isPlaceholderShape(shape)) {
                continue;
            }

            // Placeholders with no rotation of their own get an explicit 0 when their resolve
            // parent is rotated, so the parent's rotation is not inherited. This runs after
            // linkLayoutToMaster and reads the resolve parent present at that point.
            TextFormat tf = shape.getTextFormat();
            if (!tf.isDefined(TextFormat.rotation)) {
                IShape parent = (IShape)shape.getResolveParent();
                if (parent != null && parent.getTextFormat().getIntProperty(TextFormat.rotation) != 0) {
                    tf.setRotation(0);
                    shape.setTextFormat(tf);
                }
            }
        }

        for (int i = 0; i < env.size(); i++) {
            IShape shape = env.getShape(i);
            // Like loadLayoutContent, "other" placeholders lose properties and text attributes
            // equal to the master's.
            if (ShapePlaceholders.isOtherShape(shape)) {

                IShape masterShape =
                    ShapePlaceholders.findPlaceholderShape(master, ShapePlaceholders.getPlaceholderType(shape));
                if (masterShape != null) {
                    removeInheritedProperties(shape, masterShape);
                }
                applyTextStyles(shape, null, master);
            }
        }

        IShape layoutshape = layout.getBackground();
        IShape masterbackshape = master.getBackground();
        FillFormat ff = layoutshape.getFillFormat();
        FillFormat ff_2 = masterbackshape.getFillFormat();
        // UmBackground is only set to true when the fills are equal; otherwise it keeps its
        // previous value.
        if (ff.equals(ff_2)) {
            layout.setUmBackground(true);
        }
        // UmObject starts true and becomes false if the master has any non-placeholder shape.
        layout.setUmObject(true);

        ShapeList masterEnv = master.getEnvironment();
        for (int j = 0; j < masterEnv.size(); j++) {
            IShape ms = masterEnv.getShape(j);
            if (!ShapePlaceholders.isPlaceholderShape(ms)) {
                layout.setUmObject(false);
                break;
            }
        }

        DocTextUtils.updateFieldTexts(layout);
    }

    /**
     * Removes property that matches with the master shape's property.
     * 
     * @param layout {@link IShape} instance
     * @param master {@link IShape} instance
     */
    private static void removeInheritedProperties(final IShape layout, final IShape master) {

        Set<IShape.Key> keySet = layout.getKeySet();
        for (IShape.Key key : keySet) {
            // Only keys defined on both shapes are compared.
            if (!master.isDefined(key)) {
                continue;
            }

            Object layoutProp = layout.get(key);
            if (ShapeTypeUtil.isEffectKey(key)) {
                Format layoutFormat = (Format)layoutProp;
                Format masterFormat = (Format)master.get(key);
                boolean remove_format = false;

                // The sub-keys are copied because removing them changes the format's own key set
                // during the loop.
                ArrayList<IShape.Key> k = new ArrayList<IShape.Key>(layoutFormat.getKeySet());
                for (Iterator<IShape.Key> iter = k.iterator(); iter.hasNext();) {
                    IShape.Key subkey = iter.next();
                    Object layoutSubprop = layoutFormat.get(subkey);
                    if (masterFormat.isDefined(subkey)) {
                        // For example, a layout fill {color red, opacity 50} against a master fill
                        // {color red} keeps only opacity; if every sub-property matches, the whole
                        // format is removed.
                        if (layoutSubprop.equals(masterFormat.get(subkey))) {
                            layoutFormat.remove(subkey);
                            remove_format = true;
                        }
                    }
                }
                // The format is removed, stripped of RESOLVE_PARENT, and put back only if
                // something remains.
                if (remove_format) {
                    layout.remove(key);
                    layoutFormat.remove(Format.RESOLVE_PARENT);
                    if (!layoutFormat.isEmpty()) {
                        layout.put(key, layoutFormat);
                    }
                }
            } else {
                // Non-effect properties are removed when equal as a whole.
                if (layoutProp.equals(master.get(key))) {
                    layout.remove(key);
                }
            }
        }
    }

    /**
     * Removes text attributes that are equal to the inherited master text styles.
     * 
     * @param src source shape
     * @param layout layout slide
     * @param master master slide
     */
    private static void applyTextStyles(final IShape src, final Layout layout, final Master master) {

        DocumentContext masterStyle = null;
        DrawingContainer container = src.getContainer();
        Slide slide = null;
        // Only shapes whose container is a Slide are handled.
        if (container instanceof Slide) {
            slide = (Slide)container;
        }

        if (slide == null) {
            return;
        }

        DefaultStyledDocument document = DocTextUtils.getTextDocument(src);
        if (document == null) {
            return;
        }
        // For an ordinary slide, the style source is the text document of the corresponding layout
        // shape. For a layout it is the master, and a master slide has no source.
        boolean isLinkOne = !slide.isLayout() && !slide.isMaster();
        boolean valid = slide.isLayout();

        boolean isOtherShape = ShapePlaceholders.isOtherShape(src);
        if (isLinkOne) {
            IShape master_shape = ShapePlaceholders.findCorrespondingShape(layout, src);
            if (master_shape != null) {
                masterStyle = DocTextUtils.getTextDocument(master_shape);
            }
        } else if (valid) {
            masterStyle = master;
        }
        // Without a style source, only "other" placeholders on ordinary slides still have
        // something to compare against.
        if (masterStyle == null && !isOtherShape) {
            return;
        }

        DocumentElement paraElem, runElem;
        AttributeMap master_attrs, layout_paraAttrs;
        MutableAttributeSet paraAttrs, runAttrs;

        DocumentElement rootElem = document.getDefaultRootElement();

        for (int i = 0; i < rootElem.getElementCount(); i++) {
            paraElem = rootElem.getElement(i);
            int idx = paraElem.getLevel();
            // The style type comes from classifying the placeholder type, and the level from the
            // paragraph.
            int masterStyleOrigin = TextTypeUtils.classify(ShapePlaceholders.getPlaceholderType(src));

            master_attrs = null;
            if (masterStyle != null) {
                master_attrs = masterStyle.getMasterTextStyle(masterStyleOrigin, idx);
            }

            // On ordinary slides, "other" placeholders are also compared with the master's style.
            if (isLinkOne && isOtherShape) {
                layout_paraAttrs = master.getMasterTextStyle(masterStyleOrigin, idx);
            } else {
                layout_paraAttrs = null;
            }

            paraAttrs = (MutableAttributeSet)paraElem.getAttributes();
            int[] attrKeys = paraAttrs.getAttributeKeys();
            if (attrKeys != null) {
                for (int t : attrKeys) {
                    boolean remove = paraAttrs.isDefined(t);
                    if (!remove) {
                        continue;
                    }
                    // The comparison is by identity (==), so only values that are the same object
                    // as in the style are removed; equal but distinct values stay.
                    if (((master_attrs != null) && (paraAttrs.getAttribute(t) == master_attrs.getAttribute(t)))
                        || ((layout_paraAttrs != null)
                            && (paraAttrs.getAttribute(t) == layout_paraAttrs.getAttribute(t)))) {
                        // Each removal happens under the document's write lock.
                        document.writeLock();
                        paraAttrs.removeAttribute(t);
                        document.writeUnlock();
                    }
                }
            }

            for (int j = 0; j < paraElem.getElementCount(); j++) {
                runElem = paraElem.getElement(j);
                runAttrs = (MutableAttributeSet)runElem.getAttributes();
                int[] attrKeys_2 = runAttrs.getAttributeKeys();
                if (attrKeys_2 != null) {
                    for (int k : attrKeys_2) {
                        boolean remove = runAttrs.isDefined(k);
                        // Run attribute 21 is never removed.
                        if (!remove || k == 21) {
                            continue;
                        }
                        if (((master_attrs != null) && (runAttrs.getAttribute(k) == master_attrs.getAttribute(k)))
                            || ((layout_paraAttrs != null)
                                && (runAttrs.getAttribute(k) == layout_paraAttrs.getAttribute(k)))) {
                            document.writeLock();
                            runAttrs.removeAttribute(k);
                            document.writeUnlock();
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves text styles of the shapes of a slide.
     * 
     * @param doc
     * @param slide
     */
    private void resolveSlideShapes(final ShowDoc doc, final Slide slide) {

        Master master = StyleFormats.getMasterOf(doc, slide);
        // Placeholders lose properties equal to their resolve parent's; "other" placeholders are
        // also compared with the master's placeholder of the same type.
        ShapeRange slideShapes = ShapeUtil.toShapeRange(slide.getEnvironment(), true);
        for (int i = 0; i < slideShapes.shapes.size(); i++) {

            IShape shape = slideShapes.getShape(i);
            if (ShapePlaceholders.isPlaceholderShape(shape)) {
                removeInheritedProperties(shape, (IShape)shape.getResolveParent());
                if (ShapePlaceholders.isOtherShape(shape)) {
                    int phType = ShapePlaceholders.getPlaceholderType(shape);
                    IShape masterShape = ShapePlaceholders.findPlaceholderShape(master, phType);
                    if (masterShape != null) {
                        removeInheritedProperties(shape, masterShape);
                    }
                }
            }

            // For tables, the text of every cell is resolved; other shapes are resolved through
            // their own text document, if any.
            if (shape instanceof ShowTableShape) {
                Iterator<TableRow> rit = ((ShowTableShape)shape).getTableRowList().iterator();
                while (rit.hasNext()) {
                    Iterator<TableCell> cit = rit.next().getTableCellList().iterator();

                    while (cit.hasNext()) {
                        resolveTextRuns(doc, slide, shape, cit.next().getTextBody().doc);
                    }
                }
            } else {
                DefaultStyledDocument std = DocTextUtils.getTextDocument(shape);
                if (std != null) {
                    resolveTextRuns(doc, slide, shape, std);
                }
            }
        }
    }

    /**
     * Unifies text's attribute if shapes have common attribute with placeholder.
     * 
     * @param doc the SHOW document.
     * @param slide Slide doc.
     * @param shape Shape doc.
     * @param parent Text doc.
     */
    private static void resolveTextRuns(final ShowDoc doc, final Slide slide, final IShape shape,
        final DefaultStyledDocument parent) {

        DocumentElement rootElem = parent.getDefaultRootElement();

        // fix linked text indent
        for (int i = 0; i < rootElem.getElementCount(); i++) {
            DocumentElement paraElem = rootElem.getElement(i);
            MutableAttributeSet paraAttrs = (MutableAttributeSet)paraElem.getAttributes();
            // Paragraphs that define 78 but not 75 get indent = parent indent + parent left margin
            // − own left margin. For example, -20 + 50 - 30 = 0; with no resolve parent the indent
            // is 0.
            if (paraAttrs.isDefined(78) && !paraAttrs.isDefined(75)) {
                AttributeMap resolveParent = ((AbstractDocument.AbstractElement)paraElem).getResolveParent();
                int indentLeft;
                if (resolveParent != null) {
                    int leftMargin = TextAttributes.getLeftMargin(resolveParent);
                    indentLeft =
                        TextAttributes.getIndent(resolveParent) + leftMargin - TextAttributes.getLeftMargin(paraAttrs);
                } else {
                    indentLeft = 0;
                }

                parent.writeLock();
                TextAttributes.setIndent(paraAttrs, indentLeft);
                parent.writeUnlock();
            }
        }

        int type = parent.getTextType();

        Layout slide_layout = doc.findLayoutOfSlide(slide);
        // Whether the shape has a corresponding layout shape decides which of the two paths below
        // runs.
        IShape master_shape = ShapePlaceholders.findCorrespondingShape(slide_layout, shape);
        Master master = StyleFormats.getMasterOf(doc, slide);
        if (master_shape == null) { // LinkOne with master
            int txtType;
            int txtEnv;

            DocumentContext masterStyle;
            // The text type picks the master style: 0→1, 1→2, 5→9, 6→8, 7→10 with 2 added, 8→11
            // with 2 added. Any other type uses the document's style 7.
            switch (type) {
                case 0:
                    masterStyle = master;
                    txtType = 1;
                    txtEnv = -1;
                    break;

                case 1:
                    masterStyle = master;
                    txtType = 2;
                    txtEnv = -1;
                    break;

                case 5:
                    masterStyle = master;
                    txtType = 9;
                    txtEnv = -1;
                    break;

                case 6:
                    masterStyle = master;
                    txtType = 8;
                    txtEnv = -1;
                    break;

                case 7:
                    masterStyle = master;
                    txtType = 10;
                    txtEnv = 2;
                    break;

                case 8:
                    masterStyle = master;
                    txtType = 11;
                    txtEnv = 2;
                    break;

                default:
                    masterStyle = doc;
                    txtType = 7;
                    txtEnv = -1;
                    break;
            }

            for (int i = 0; i < rootElem.getElementCount(); i++) {
                DocumentElement paraElem = rootElem.getElement(i);
                int idx = paraElem.getLevel();

                MutableAttributeSet attrs = (MutableAttributeSet)paraElem.getAttributes();

                TextStyle mstyle = masterStyle.getMasterTextStyle(txtType, idx);
                TextStyle mstyle_2 = null;

                if (txtEnv != -1) {
                    mstyle_2 = masterStyle.getMasterTextStyle(txtEnv, idx);
                }

                // Paragraph attributes are copied with true and run attributes with false.
                DocTextUtils.copyAttributes(parent, attrs, mstyle, true);
                if (mstyle_2 != null) {
                    DocTextUtils.copyAttributes(parent, attrs, mstyle_2, true);
                }

                for (int j = 0; j < paraElem.getElementCount(); j++) {
                    DocumentElement runElem = paraElem.getElement(j);
                    MutableAttributeSet attr = (MutableAttributeSet)runElem.getAttributes();
                    DocTextUtils.copyAttributes(parent, attr, mstyle, false);
                    if (mstyle_2 != null) {
                        DocTextUtils.copyAttributes(parent, attr, mstyle_2, false);
                    }
                }
            }

            // After copying, text types 5 and 6 become 1 and 0; other types are unchanged.
            switch (type) {

                case 5:
                    parent.setTextType(1);
                    break;

                case 6:
                    parent.setTextType(0);
                    break;
            }

        } else { // add the layout shape's styles on top of the master styles
            int txtEnv;
            // The text type picks an extra master style: 5→9, 6→8, 7→10, 8→11; other types have
            // none.
            switch (type) {
                case 5:
                    txtEnv = 9;
                    break;

                case 6:
                    txtEnv = 8;
                    break;

                case 7:
                    txtEnv = 10;
                    break;

                case 8:
                    txtEnv = 11;
                    break;

                default:
                    txtEnv = -1;
                    break;
            }

            // One cached attribute set is reused: it is emptied after each paragraph and released
            // at the end.
            SimpleAttributeSet putAttrs = AttributeSetCache.obtain();
            for (int i = 0; i < rootElem.getElementCount(); i++) {
                DocumentElement paraElem = rootElem.getElement(i);
                int idx = paraElem.getLevel();

                MutableAttributeSet attrs = (MutableAttributeSet)paraElem.getAttributes();

                if (txtEnv != -1) {
                    putAttrs.addAttributes(master.getMasterTextStyle(txtEnv, idx));
                }

                // Keys present in the layout shape's style take their values from that style's
                // resolve parent, but only where putAttrs has no value yet, so the master's extra
                // style wins.
                AttributeMap corrAttrs =
                    DocTextUtils.getTextDocument(master_shape).getMasterTextStyle(
                        TextTypeUtils.classify(ShapePlaceholders.getPlaceholderType(master_shape)), idx);
                if (corrAttrs != null) {
                    AttributeMap corr = (TextStyle)corrAttrs.getResolveParent();
                    if (corr != null) {
                        int[] attrKeys = corrAttrs.getAttributeKeys();

                        if (attrKeys != null) {
                            for (int t : attrKeys) {
                                Object val = corr.getAttribute(t);
                                if (val != null && !putAttrs.isDefined(t)) {
                                    putAttrs.setAttribute(t, val);
                                }
                            }
                        }
                    }
                }

                DocTextUtils.copyAttributes(parent, attrs, putAttrs, true);

                for (int j = 0; j < paraElem.getElementCount(); j++) {
                    DocumentElement runElem = paraElem.getElement(j);
                    MutableAttributeSet attr = (MutableAttributeSet)runElem.getAttributes();
                    DocTextUtils.copyAttributes(parent, attr, putAttrs, false);
                }

                putAttrs.removeAttributes(putAttrs);
            }

            AttributeSetCache.release(putAttrs);
        }

        // Finally, attributes that duplicate the inherited styles are removed.
        applyTextStyles(shape, slide_layout, master);
    }

    /**
     * Removes the given attributes from the document's master text styles of type 2.
     * 
     * @param document Text document.
     * @param type Style type.
     * @param key Attribute keys to remove.
     */
    private static void removeMasterAttributes(final DefaultStyledDocument document, final int type,
        final ArrayList<Object> key) {

        // Levels 0–8 of style type 2 are changed. contains(k) boxes k to an Integer, so it matches
        // Integer entries such as 38.
        for (int i = 0; i < 9; i++) {
            TextStyle attrs = document.getMasterTextStyle(2, i);

            int[] attrKeys = attrs.getAttributeKeys();
            if (attrKeys != null) {
                for (int k : attrKeys) {
                    boolean isTobeRemoved = key.contains(k);
                    if (isTobeRemoved) {
                        document.writeLock();
                        attrs.removeAttribute(k);
                        document.writeUnlock();
                    }
                }
            }
        }
    }

    /**
     * Replaces hyperlinks that point to a slide by its title with hyperlinks that point to the slide
     * by its id.
     */
    public final void updateSlideHyperlinks() {

        IntegerIdentityMap<ExternalObject> objects = doc.externalObjectMap;
        // Objects are visited in sorted id order.
        for (Integer id : objects.getSortedKeys()) {
            ExternalObject object = (ExternalObject) objects.get(id);
            if (object instanceof ExternalHyperlinkObject) {
                DocNode hyperlink = ((ExternalHyperlinkObject)object).hyperlink;
                if (hyperlink.getCustomObject() instanceof URI) {
                    String target = ((URI)hyperlink.getCustomObject()).toString();
                    if (target.startsWith("presentation://slide?id=*")) {
                        // The text after the first '*' is taken as the slide title.
                        String title = target.substring(target.indexOf("*") + 1);
                        Iterator<Slide> iterator = doc.getSlides().iterator();
                        Slide slide;
                        // The first slide whose type-1 placeholder text equals the title exactly
                        // is chosen; slides without that placeholder are skipped.
                        while (true) {
                            if (!iterator.hasNext()) {
                                slide = null;
                                break;
                            }
                            slide = iterator.next();
                            IShape titleShape = ShapePlaceholders.findPlaceholderShape(slide, 1);
                            if (titleShape == null) {
                                continue;
                            }
                            AbstractDocument document = DocTextUtils.getTextDocument(titleShape);
                            if (title.equals(DocTextUtils.getTextRange(document, 0, document.getLength()))) {
                                break;
                            }
                        }

                        if (slide == null) {
                            // fall back to the slide number after the first space
                            String number = title.substring(title.indexOf(' ') + 1);
                            int slideNumber = 1;
                            try {
                                slideNumber = Integer.valueOf(number);
                            } catch (NumberFormatException e) {
                                // keep the first slide
                            }
                            slide = doc.getSlide(slideNumber - 1);
                        }

                        if (slide != null) {
                            try {
                                // The link is rewritten to the slide's id; when no slide is found,
                                // the custom object is cleared.
                                hyperlink.setCustomObject(new URI("presentation://slide?id=" + slide.slideId));
                            } catch (URISyntaxException e) {
                                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
                            }
                        } else {
                            hyperlink.setCustomObject(null);
                        }
                    }
                }
            }
        }
    }
}
