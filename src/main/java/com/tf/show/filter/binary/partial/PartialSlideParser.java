/*
 * Builds a presentation lazily: at open time masters, layouts and slides are created as empty
 * placeholders, and the records needed to fill each one are kept in sparse arrays keyed by slide
 * id. load dispatches a later request to finishMaster, applyLayoutRecord or hasOverriddenShapes,
 * which parse the stored record into the placeholder; isRecordLoaded reports the empty flag. A
 * layout is filled only after its master, and a slide's drawing ids are registered after those of
 * its layout and master. Pictures are resolved through the PartialBlipResolver returned by
 * createRecordLoader.
 */
package com.tf.show.filter.binary.partial;

import com.tf.base.TFLog;
import com.tf.base.measure.TimeMeasure;
import android.util.SparseArray;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.DocNode;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.image.PersistDirectory;
import com.tf.show.filter.binary.image.RecordLoader;
import com.tf.show.filter.binary.image.ShowImporter;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.util.LoadFilesTask;
import com.tf.show.util.ShapePlaceholders;
import com.rensanor.io.DocumentSession;

import java.io.IOException;
import java.net.URI;
import java.util.Iterator;

public final class PartialSlideParser extends ShowImporter implements LoadFilesTask {

    /**
     * Master persist atoms keyed by master slide id, copied in loadMasterList.
     */
    private SparseArray<SlidePersistAtom> slidePersistAtoms = new SparseArray<SlidePersistAtom>();

    /**
     * Layout records keyed by layout slide id; a value may be a SlidePersistAtom or a plain MAtom,
     * which applyLayoutRecord handles differently.
     */
    private SparseArray<MAtom> layoutAtoms = new SparseArray<MAtom>();

    /**
     * Slide id to position in the slide list, filled by loadSlideList and read back when a slide
     * is loaded.
     */
    private SparseArray<Integer> slideIndexById = new SparseArray<Integer>();

    /**
     * Maps each key of layoutsBySlideId to that layout's slideId, read by getLayoutById.
     */
    private SparseArray<Integer> layoutSlideIds = new SparseArray<Integer>();

    /**
     * The timers are static and may be null, so every start and stop checks first.
     */
    private static TimeMeasure emptyMasterTimer = TimeMeasure.create("PartialPPTParser.parseEmptyMaster");

    private static TimeMeasure emptyLayoutTimer = TimeMeasure.create("PartialPPTParser.parseEmptyLayout");

    private static TimeMeasure emptySlideTimer = TimeMeasure.create("PartialPPTParser.parseEmptySlide");

    @Override
    public final boolean applyLayoutRecord(Layout layout) {
        if (emptyLayoutTimer != null) {
            emptyLayoutTimer.start();
        }

        Master master = doc.findMasterOfLayout(layout);

        if (!isRecordLoaded(master)) {
            this.finishMaster(master);
        }

        int masterId = layout.linkInfo.masterId;
        int layoutId = layout.slideId;
        MRecord record = layoutAtoms.get(layoutId);
        Slide delegate = null;
        boolean applied = true;

        if (record == null) {
            delegate = resolveLayout(layout);
        } else {
            if (record instanceof SlidePersistAtom) {
                try {
                    MContainer container = loadContainer((SlidePersistAtom) record);

                    if (container instanceof MainMaster) {
                        loadLayoutContent(layout, container);
                    } else {
                        buildTitleLayout(layout, container);
                    }
                    layout.setMasterId(masterId);
                    layout.slideId = layoutId;
                    layout.empty = false;
                } catch (ShowFilterException e) {
                    TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
                    applied = false;
                }
            } else if (record instanceof MAtom) {
                MAtom atom = (MAtom) record;

                delegate = loadLayoutFromBytes(master, atom.data);
            }
        }

        // A layout without a stored record is always replaced by the resolved one
        if (record == null || delegate != null) {
            delegate.setMasterId(masterId);
            delegate.slideId = layoutId;
            delegate.empty = false;
            // The delegate is inserted at the old layout's position before the old one is removed,
            // so the index is taken while the old layout is still in the list.
            doc.insertSlide(delegate, doc.indexOfSlide(layout));
            doc.removeSlide(layout);
        }

        if (emptyLayoutTimer != null) {
            emptyLayoutTimer.stop();
        }

        // Returns false when loading the container failed.
        return applied;
    }

    /**
     * Loads a placeholder slide's content from the slide list entry its id maps to and updates its
     * field texts. Drawing ids are then registered for master and layout only when the id map has
     * no cluster for them, and always for the slide. Returns true on success; an OutOfMemoryError
     * also fires event 10, and both it and an IOException leave the result false.
     */
    private boolean hasOverriddenShapes(final Slide slide) {
        if (emptySlideTimer != null) {
            emptySlideTimer.start();
        }

        boolean applied = false;

        try {
            int index = slideIndexById.get(slide.slideId);
            SlideListWithText slideList = reader.getDocument().m_slideList;
            SlidePersistAtom persist = slideList.getSlidePersistAtom(index);
            java.util.ArrayList<?> atom = slideList.getSlide(index);
            MContainer persistDelegate = reader.getSlideContainer(persist, 1006);

            loadSlide(atom, persistDelegate, slide);
            DocTextUtils.updateFieldTexts(slide);

            ShowDoc docHub = slide.showDoc;
            DrawingIDMap idMap = docHub.drawingIdMap;
            Layout layout = docHub.findLayoutOfSlide(slide);
            Master master = docHub.findMasterOfLayout(layout);

            if (!idMap.hasCluster(master)) {
                master.registerDrawingIds();
            }

            if (!idMap.hasCluster(layout)) {
                layout.registerDrawingIds();
            }

            slide.registerDrawingIds();

            for (Integer key : doc.externalObjectMap.getSortedKeys()) {
                ExternalObject externalObject = (ExternalObject) doc.externalObjectMap.get(key);

                if (externalObject instanceof ExternalHyperlinkObject) {
                    DocNode hyperlinkNode = ((ExternalHyperlinkObject) externalObject).hyperlink;

                    if (hyperlinkNode.getCustomObject() instanceof URI) {
                        String hyperlink = ((URI) hyperlinkNode.getCustomObject()).toString();

                        if (hyperlink.startsWith("presentation://slide?id=*")) {
                            String id = hyperlink.substring(hyperlink.indexOf("*") + 1);
                            IShape textShape = ShapePlaceholders.findSlideShape(slide, 1);

                            if (textShape == null) {
                                continue;
                            }

                            AbstractDocument textDocument = DocTextUtils.getTextDocument(textShape);
                            String shapeText = DocTextUtils.getTextRange(textDocument, 0, textDocument.getLength());

                            if (id.equals(shapeText)) {
                                break;
                            }
                        }
                    }
                }
            }
            applied = true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            this.fireEvent(10);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (emptySlideTimer != null) {
            emptySlideTimer.stop();
        }

        return applied;
    }

    @Override
    public final boolean load(final int i, final int j) {
        boolean applied = false;

        switch (i) {
            case 1: {
                applied = finishMaster(doc.getMaster(j));

                break;
            }
            case 2: {
                applied = this.applyLayoutRecord(doc.getLayout(j));

                break;
            }
            case 3: {
                Slide slide = doc.getSlide(j);

                applied = hasOverriddenShapes(slide);

                break;
            }
        }
        return applied;
    }

    @Override
    public final boolean finishMaster(final Master master) {
        boolean applied = false;

        if (emptyMasterTimer != null) {
            emptyMasterTimer.start();
        }

        try {
            // When parsing throws ShowFilterException the error is logged at debug level, the
            // master stays empty and false is returned.
            MContainer persistDelegate = loadContainer(slidePersistAtoms.get(master.slideId));

            loadMaster(master, persistDelegate);
            master.empty = false;
            applied = true;
        } catch (ShowFilterException e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }

        if (emptyMasterTimer != null) {
            emptyMasterTimer.stop();
        }

        return applied;
    }

    @Override
    public final boolean isRecordLoaded(final Slide layout) {
        return !layout.empty;
    }

    @Override
    public final RecordLoader createRecordLoader() {
        return new PartialBlipResolver(this);
    }

    @Override
    public final Slide createSlide(final int i) {
        Slide slide = new Slide(doc);
        slide.slideId = i;
        slide.empty = true;
        return slide;
    }

    @Override
    public final Layout getLayoutById(final int id) {
        Layout layout = null;
        Integer slideId = layoutSlideIds.get(id);
        if (slideId != null) {
            layout = doc.getLayout(slideId.intValue());
        }
        return layout;
    }

    @Override
    public final Master createMaster() {
        Master master = new Master(doc);
        master.empty = true;
        return master;
    }

    @Override
    public final Layout createLayout() {
        Layout layout = new Layout(doc);
        layout.empty = true;
        return layout;
    }

    @Override
    public final void loadMasterList() throws ShowFilterException {
        super.loadMasterList();

        for (Master master : masterRecords.keySet()) {
            SlidePersistAtom atom = masterRecords.get(master);

            slidePersistAtoms.put(master.slideId, atom);
        }

        for (Layout layout : layoutRecords.keySet()) {
            MAtom atom = layoutRecords.get(layout);

            layoutAtoms.put(layout.slideId, atom);
        }

        Iterator<Integer> layouts = layoutsBySlideId.keySet().iterator();

        while (layouts.hasNext()) {
            Integer id = layouts.next();
            Layout layout = layoutsBySlideId.get(id);

            layoutSlideIds.put(id.intValue(), Integer.valueOf(layout.slideId));
        }
        masterRecords.clear();
        layoutRecords.clear();
    }

    @Override
    public final void loadSlideList() throws ShowFilterException {
        slideCount = 0;
        try {
            int count = reader.getDocument().getSlideCount();
            SlideListWithText slideList = reader.getDocument().m_slideList;

            for (int i = 0; i < count; i++) {
                SlidePersistAtom atom = slideList.getSlidePersistAtom(i);
                slideIndexById.put(atom.slideId, Integer.valueOf(i));
                Slide slide = createSlide(atom.slideId);
                slide.sourceIndex = i;
                doc.addSlide(slide);
                if (i == 0) {
                    fireSlideEvent(5, slide, i);
                    fireEvent(3);
                }
                slideCount++;
            }
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            throw new ShowFilterException(1006, e);
        } finally {
            fireEvent(6);
        }
    }

    public PartialSlideParser(final PersistDirectory ppt, final ShowDoc document, final DocumentSession context) {
        super(ppt, document, context);
        // Set after the base constructor runs, so these values replace whatever it assigned.
        this.imageCount = -1;
        this.preview = true;
    }
}
