/*
 * Holds one presentation: three slide lists (masters, layouts and ordinary slides) linked upward
 * through each slide's linkInfo.masterId, plus themes keyed by URI, maps of shapes, media and
 * external objects, lazily built storages and default text attributes. Lookups such as
 * findLayoutOfSlide and findMasterOfLayout follow those links and fall back to the first master
 * and its default layout when an id is missing. addSlide, insertSlide and removeSlide send a slide
 * to its list by kind. execute releases the lists and storages and leaves them null; reset calls
 * it and then rebuilds empty lists.
 */
package com.tf.show.doc;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.ItemSet;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.i18n.LocaleLcidMap;
import com.tf.common.util.PlatformUtil;
import android.util.SparseArray;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.PictureTable;
import com.tf.drawing.ShapeList;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.common.image.ImageDataStore;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.ShowMediaFile;
import com.tf.show.doc.media.SoundFile;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextTypeUtils;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.SlidePlaceholders;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.SlideCopier;
import com.rensanor.io.DocumentSession;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import juvu.awt.Color;

/**
 * Only non-transient fields, such as themeList, the three slide lists and pageSet, are serialized.
 * On deserialization the initializers of transient fields do not run, so maps such as slideInfoMap
 * or externalObjectMap are null at that point. Lazily built values such as storages and attribute
 * sets are recreated on first use.
 */
public class ShowDoc implements
		com.tf.common.api.ApiTask
		, DrawingContext, com.tf.show.doc.DocumentContext, Serializable, Cloneable {

	private static final long serialVersionUID = 6425478110467261256L;

	@Override
	public final int getCount() {
		return 3;
	}

	/** slide info map */
	public transient SparseArray<CommentAuthor> slideInfoMap = new SparseArray<CommentAuthor>();

	/** Drawing container */
	public transient MContainer slideDrawing = null;
	public transient MContainer notesDrawing = null;
	public transient MContainer handoutDrawing = null;
	/** Records of a binary file kept as read: notes header and footer, list and extended list. */
	public transient MContainer notesHeaderFooter = null;
	public transient MContainer listContainer = null;
	public transient MContainer extendedListContainer = null;
	/** set when a binary file says its text reads right to left */
	public transient boolean rtlDocument;
	public transient MContainer masterDrawing = null;
	public transient MContainer layoutDrawing = null;
	
	/**
	 * The id is the one returned by getObjectId or passed to putExternalObject for that object.
	 */
	public ExternalObject getExternalObject(Integer id) {
		return (ExternalObject) this.externalObjectMap.get(id);
	}

	/**
	 * Keyed by format URI; clone stores each entry's parent context instead of the entry, and
	 * reset clears the table.
	 */
	public Hashtable<URI, DrawingMLFormatContext> themeList = new Hashtable<URI, DrawingMLFormatContext>();

	public transient URI baseUri = null;
	
	public DrawingMLFormatContext getTheme(URI formatId) {
		return themeList.get(formatId);
	}

	public final void addTheme(URI formatId, DrawingMLFormatContext theme) {
		themeList.put(formatId, theme);
	}
	
	/**
	 * Ordinary slides keep their layout's id in linkInfo.masterId and layouts keep their master's
	 * id there; every link lookup below relies on that.
	 */
	private SlideList<Layout> layoutList;
	public SlideList<Master> masterList;
	private SlideList<Slide> slideList;
	public transient ShowHeaderFooter headerFooter;
	public transient FontCollection fontCollection;// maintain font Information..
	public transient SlideShowSettings slideShowSettings;
	public transient DocumentProperties miscSettings;
	private transient DefaultShape backgroundShape;
	private PageSetup pageSet;

	/**
	 * idx is a slide id matched by findSlideById, not a position in the list.
	 */
	public final Master getMaster(int idx) {
		return (Master) masterList.findSlideById(idx);
	}

	public final CommentAuthor getSlideInfo(int id) {
		return slideInfoMap.get(id);
	}

	public final void putSlideInfo(int id, CommentAuthor info) {
		slideInfoMap.put(id, info);
	}

	/**
	 * Goes one level up the chain: a layout gives its master, an ordinary slide gives its layout
	 * and a master gives null; both lookups fall back to defaults when the linked id is not found.
	 */
	public final Slide getRelatedSlide(Slide relatedSlide) {
		if (relatedSlide.isLayout()) {
			return findMasterOfLayout((Layout) relatedSlide);
		} else if (!relatedSlide.isMaster()) {
			return findLayoutOfSlide(relatedSlide);
		} else {
			return null;
		}
	}

	public final int indexOfSlide(Slide slide) {
		if (slide == null) {
			return -1;
		}
		// The list is chosen by the slide's kind, so a master's index counts only masters.
		SlideList list = (slide.isMaster() ? masterList : slide.isLayout() ? layoutList : slideList);
		return list.indexOfSlide(slide);
	}

	public final ArrayList<Slide> getSlides() {
		// Hands out the list's own ArrayList, so callers that change it change the document; null
		// only after execute until reset rebuilds the lists.
		return (slideList == null) ? null : slideList.slideList;
	}

	public final ArrayList<Layout> getLayouts() {
		return (layoutList == null) ? null : layoutList.slideList;
	}

	public final ArrayList<Master> getMasters() {
		return masterList.slideList;
	}

	public final Layout findLayoutByMaster(Master master) {
		ArrayList<Integer> layoutIds = findLayoutIdsForMaster(master);
		// Ids come in layout-list order, so this is the first linked layout; null when the master
		// has none.
		if (layoutIds.size() > 0) {// find the first layout
			return getLayout(((Integer) layoutIds.get(0)).intValue());
		} else {
			return null;
		}
	}

	public final ArrayList<Integer> findSlideIdsForLayout(Layout layout) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ArrayList<Slide> slides = getSlides();
		if (slides != null) {
			for (final Slide slide : slides) {
				// A slide belongs to the layout whose slideId equals its linkInfo.masterId; the
				// result is empty when nothing matches or the slide list is null.
				if (slide.linkInfo.masterId == layout.slideId) {
					ids.add(Integer.valueOf(slide.slideId));
				}
			}
		}
		return ids;
	}

	public final Layout getLayout(int idx) {
		return (Layout) layoutList.findSlideById(idx);
	}

	/** The slide with the given slide id, or null. */
	public final Slide findSlide(int id) {
		return (slideList == null) ? null : (Slide) slideList.findSlideById(id);
	}

	public final void removeSlide(Slide slide) {
		SlideList l;

		if (slide.isMaster()) {
			l = masterList;
			slide = (Master) slide;
		}
		else if (slide.isLayout()) {
			l = layoutList;
			slide = (Layout) slide;
		}
		else {
			l = slideList;
		}

		l.removeSlide(slide);
		// Change kind 1 is recorded here and in insertSlide but not in addSlide, which clone uses
		// to fill the new document.
		this.changeTracker.markChanged(1);
	}

	public final void addSlide(Slide slide) {
		SlideList l;

		if (slide.isMaster()) {
			l = masterList;
			slide = (Master) slide;
		}
		else if (slide.isLayout()) {
			l = layoutList;
			slide = (Layout) slide;
		}
		else {
			l = slideList;
		}

		l.addSlide(slide);
	}

	public final void insertSlide(Slide slide, int index) {
		SlideList l;

		if (slide.isMaster()) {
			l = masterList;
			slide = (Master) slide;
		}
		else if (slide.isLayout()) {
			l = layoutList;
			slide = (Layout) slide;
		}
		else {
			l = slideList;
		}

		l.insertSlide(slide, index);
		this.changeTracker.markChanged(1);
	}

	public final CustomShow getObject(int shapeId) {
		// Reads shapeMap, which is keyed by shape id.
		return (CustomShow) shapeMap.get(shapeId);
	}

	public final Layout findLayoutOfSlide(Slide slide) {
		Layout layout = (Layout) layoutList.findSlideById(slide.linkInfo.masterId);
		if (layout == null) {
			// Falls back to getDefaultLayout, which itself returns null when the first master has
			// no layouts.
			layout = getDefaultLayout();
		}
		return layout;
	}

	public final ArrayList<Integer> findLayoutIdsForMaster(Master master) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ArrayList<Layout> layouts = getLayouts();
		if (layouts != null) {
			for (final Layout layout : layouts) {
				if (layout.linkInfo.masterId == master.slideId) {
					ids.add(Integer.valueOf(layout.slideId));
				}
			}
		}
		return ids;
	}

	public final Master findMasterOfLayout(Layout layout) {
		Master master = (Master) (masterList.findSlideById(layout.linkInfo.masterId));
		if (master == null) {
			// Falls back to the first master when the layout's master id is not found.
			master = getDefaultMaster();
		}

		return master;
	}

	public transient IntegerIdentityMap<ExternalObject> externalObjectMap = new IntegerIdentityMap<ExternalObject>(
			false, true);

	public final Integer getObjectId(ExternalObject obj) {
		// The Integer that the map's addValue returns is handed back as the object's id.
		return (Integer) externalObjectMap.addValue(obj);
	}

	public final void putExternalObject(Integer id, ExternalObject obj) {
		externalObjectMap.put(id, obj);
	}

	transient public IntegerIdentityMap<CustomShow> shapeMap = new IntegerIdentityMap<CustomShow>(false, false);

	/** sound list. */
	public transient IntegerIdentityMap<SoundFile> mediaMap = new IntegerIdentityMap<SoundFile>(false, false);
    public transient Vector<ShowMediaFile> mediaList = new Vector<ShowMediaFile>();
	
	private transient ImageDataStore mediaStorage = null;

	/**
	 * Named showDoc here and showDoc_clean when reset replaces it; execute disposes it and sets it
	 * to null.
	 */
	private transient MasterStyleContext masterStyleContext = new MasterStyleContext("showDoc");

	public transient ChangeTracker changeTracker;// change tracking

	private transient TableStyleList tableStyleList; //Theme table style list
	private transient ItemSet frameworkContext;
	private transient ImageDataStore imageStorage;

	private transient SSDocInfoAtom docInfoAtom = null;

	public transient boolean loaded = false;

	public transient boolean initialized = false;
	
	public transient long revision = 0;

	public transient MutableAttributeSet textAttrs = null;
	public transient MutableAttributeSet defaultTextAttrs = null;

	public transient MutableAttributeSet localeAttrs = null;

	public ShowDoc() {
		// Only the lists, page setup and change tracker are made here; storages, attribute sets,
		// table styles and the background shape are built on first request.
		initLists();
	}

	private void initLists() {
		this.pageSet = PageSetup.create();
		this.masterList = new SlideList<Master>();
		this.layoutList = new SlideList<Layout>();
		this.slideList = new SlideList<Slide>();
		this.changeTracker = new ChangeTracker();
	}

	/** Associates a master style with a document. */
	@Override
	public TextStyle addMasterTextStyle(int type, int level, TextStyle pStyle) {
		// The key is built from the constant 7 and the level only, so every type with the same
		// level maps to the same key; the style that putStyle returns gets the level.
		int key = TextTypeUtils.hashPair(7, level);
		TextStyle col = masterStyleContext.putStyle(key, pStyle);
		col.setLevel(level);
		return col;
	}

	/**
	 * Returns a copy of the receiver. (slide, master, layout)
	 */
	@Override
	public Object clone() {
		ShowDoc showDoc = new ShowDoc();
		
		// The getters first build defaults when a field is still null, so each copy has a source.
		showDoc.defaultTextAttrs = (MutableAttributeSet) getDefaultTextAttrs().copyAttributes();
		showDoc.textAttrs = (MutableAttributeSet) getTextAttrs().copyAttributes();
		showDoc.localeAttrs = (MutableAttributeSet) getLocaleAttrs().copyAttributes();
		showDoc.masterStyleContext = (MasterStyleContext) masterStyleContext.clone();
		
		// fontCollection must already be set, because it is cloned here.
		showDoc.fontCollection = (FontCollection) fontCollection.clone();
		// The same PageSetup object is shared with the copy, not copied.
		showDoc.pageSet = getPageSetup();
			
		// master
		for (int i = 0; i < masterList.slideList.size(); i++) {
			Master master = (Master) SlideCopier.cloneSlide(this, (Master) masterList.getSlideAt(i));
			// cloneSlide is given this document, so the copy is pointed at the new one afterwards,
			// and its placeholder shapes then have their text styles resolved against the new
			// document.
			master.showDoc = showDoc;
			
			ShapeList masterShapes = master.getEnvironment();
			// apply master styles.
			for (int s = 0; s < masterShapes.size(); s++) {
				final IShape pShape = masterShapes.getShape(s);
				if (ShapePlaceholders.isPlaceholderShape(pShape)) {
					DocTextUtils.applyStyleResolver(pShape, master, showDoc, true);
				}
			}
			showDoc.addSlide(master);
		}
		
		// layout
		for (int j = 0; j < layoutList.slideList.size(); j++) {
			Slide layout = layoutList.getSlideAt(j);
			
			// Layouts are cloned straight against the new document. Ordinary slides are not copied
			// at all.
			Slide copy = SlideCopier.cloneSlide(showDoc, layout);
			// The master is looked up in the new document by the original layout's master id.
			Master master = showDoc.getMaster(layout.linkInfo.masterId);
			SlidePlaceholders.linkLayoutToMaster((Layout) copy, master);
			
			showDoc.addSlide(copy);
		}
		
		showDoc.baseUri = this.baseUri;
		
		// theme
		for (URI id:this.themeList.keySet()) {
			DrawingMLFormatContext dmlc = (DrawingMLFormatContext) themeList.get(id);
			// Each theme is stored in the copy as its parent context.
			showDoc.themeList.put(id, dmlc.getParentContext());
		}
		
		return showDoc;
	}

	/**
	 * Returns default master slide.
	 */
	public final Master getDefaultMaster() {
		return (Master) masterList.getSlideAt(0);
	}

	/** Returns a master style. */
	@Override
	public TextStyle getMasterTextStyle(int type, int level) {
		int key = TextTypeUtils.hashPair(7, level);
		return masterStyleContext.getStyle(key);
	}

	/**
	 * return default layout for the default master.
	 */
	public final Layout getDefaultLayout() {
		// Prefers the second layout linked to the first master and otherwise the first one. Linked
		// ids [4, 7, 9] give the layout with id 7, [4] gives id 4, and none gives null.
		ArrayList<Integer> list = findLayoutIdsForMaster(getDefaultMaster());
		int idx;
		if (list.size() > 1) {
			idx = ((Integer) list.get(1)).intValue();
		} else if (list.size() == 1) {
			idx = ((Integer) list.get(0)).intValue();
		} else {
			return null;
		}

		return getLayout(idx);
	}

	public final ImageDataStore getImageStorage() {
		// Made once, under the session's transient path when the document has a session and with a
		// null path otherwise.
		if (imageStorage == null) {
			DocumentSession session = DocumentContext.getSessionOf(this);
			String tempPath = (session != null) ? session.getTransientPath() : null;
			imageStorage = StorageHandlerFactory.createStorage(tempPath);
		}
		return imageStorage;
	}

	public final PageSetup getPageSetup() {
		if (pageSet == null) {
			pageSet = PageSetup.create();
		}
		return pageSet;
	}

	public final ImageDataStore getMediaStorage() {
		// use persistence path for medias.
		if (mediaStorage == null) {
			DocumentSession session = DocumentContext.getSessionOf(this);
			String rootPath = (session != null) ? session.getRootPath() : null;
			mediaStorage = StorageHandlerFactory.createStorage(rootPath);
		}
		return mediaStorage;
	}

	public final TableStyleList getTableStyles() {
		if (tableStyleList == null) {
			tableStyleList = com.tf.show.doc.table.style.factory.TableStyleList.newInstance();
		}
		return tableStyleList;
	}

	public final MutableAttributeSet getDefaultTextAttrs() {
		// Built once and then returned as the same object, so changes made by callers persist;
		// clone copies the result.
		if (defaultTextAttrs == null) {
			defaultTextAttrs = AttributeSetCache.obtain();
			TextAttributes.setBold(defaultTextAttrs, false);
			TextAttributes.setItalic(defaultTextAttrs, false);
			TextAttributes.setUnderlineType(defaultTextAttrs, 0);
			TextAttributes.setShadow(defaultTextAttrs, false);
			TextAttributes.setFontSize(defaultTextAttrs, 18f);
		}
		return defaultTextAttrs;
	}

	public final MutableAttributeSet getTextAttrs() {
		if (textAttrs == null) {
			textAttrs = AttributeSetCache.obtain();
			// The locale is checked only on the first call. An alignment of 2 is set for
			// right-to-left default locales and 0 otherwise, and bullets start off.
			if (ShowUtil.isRightToLeftLocale(ShowUtil.getDefaultLocale())) {
				TextAttributes.setAlignment(textAttrs, 2);
			} else {
				TextAttributes.setAlignment(textAttrs, 0);
			}
			TextAttributes.setBulletOn(textAttrs, false);
		}
		return textAttrs;
	}

	/** {@inheritDoc} */
	@Override
	public final PictureTable getPictureTable() {
		return getMediaStorage();
	}

	/** {@inheritDoc} */
	@Override
	public final void execute() {
		// Each list is released and nulled. Afterwards getSlides and getLayouts return null until
		// reset rebuilds the lists.
		if (slideList != null) {
			slideList.release();
			slideList = null;
		}
		
		if (layoutList != null) {
			layoutList.release();
			layoutList = null;
		}
		
		if (masterList != null) {			
			masterList.release();
			masterList = null;
		}
		
		if (mediaStorage != null) {
			mediaStorage.clear();
			mediaStorage = null;
		}
		
		if (tableStyleList != null) {
			tableStyleList.dispose();
			tableStyleList = null;
		}
		
		if (imageStorage != null) {
			imageStorage.clear();
			imageStorage = null;
		}

		if (layoutDrawing != null) {
			layoutDrawing.removeAllChildren();
			layoutDrawing = null;
		}

		if (drawingIdMap != null) {
			drawingIdMap.clear();
			drawingIdMap = null;
		}
		
		if (masterStyleContext != null) {
			masterStyleContext.dispose();
			masterStyleContext = null;
		}
		
		// Each media file releases its file before the list is emptied. mediaMap, shapeMap and the
		// other maps are left for reset to clear.
		for (int i = 0, size = mediaList.size(); i < size; i++) {
			((ShowMediaFile)mediaList.get(i)).releaseFile();
		} 
		mediaList.clear();
	}

	public final ShowMediaFile findMediaFile(String name) {
		for (int i = 0, size = mediaList.size(); i < size; i++) {
			ShowMediaFile file = mediaList.get(i);
			// Returns the first exact, case-sensitive match in list order; name must not be null.
			if (name.equals(file.getName())) {
				return file;
			}
		}
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public final IShape getShape() {
		// Built once and cached. On a mobile runtime the fill and line use fixed RGB colors.
		// Elsewhere they use type 8 colors whose value is a ColorSchemeKey ordinal: accent1 for
		// the fill and tx1 for the line. The back color is bg1 either way.
		if (backgroundShape == null) {
			backgroundShape = new DefaultShape();

			FillFormat fmt = new FillFormat();
			fmt.setFilled(true);
			MSOColor fillColor = null;
			if(PlatformUtil.isMobileRuntime()) {
				fillColor = new MSOColor(new Color(0x89B1E1));
			}
			else {
				fillColor = new MSOColor(0);
				fillColor.type = 8;
				fillColor.value = ColorSchemeKey.accent1.ordinal();
			}
			fmt.setColor(fillColor);

			fillColor = new MSOColor(0);
			fillColor.type = 8;
			fillColor.value = ColorSchemeKey.bg1.ordinal();
			fmt.setBackColor(fillColor);

			backgroundShape.setFillFormat(fmt);

			LineFormat lineFmt = new LineFormat();
			lineFmt.setVisible(true);
			MSOColor lineColor = null;
			if(PlatformUtil.isMobileRuntime()) {
				lineColor = new MSOColor(new Color(0x3A70B1));
			}
			else {
				lineColor = new MSOColor(0);
				lineColor.type = 8;
				lineColor.value = ColorSchemeKey.tx1.ordinal();
			}
			lineFmt.setLineColor(lineColor);

			backgroundShape.setLineFormat(lineFmt);
		}

		return backgroundShape;
	}

	/** {@inheritDoc} */
	public final Slide getSlideAt(int slideIdx) {
		// Negative indexes give null; any other value goes to the list as a position.
		if (slideIdx >= 0) {
			return slideList.getSlideAt(slideIdx);
		} else {
			return null;
		}
	}

	/** {@inheritDoc} */
	public final Slide getSlide(int pageIdx) {
		// Unlike getSlideAt, the argument is a slide id, and unlike findSlide there is no null
		// check on slideList.
		return (Slide) slideList.findSlideById(pageIdx);
	}

	/** {@inheritDoc} */
	public final int getSlideCount() {
		return slideList.slideList.size();
	}

	/**
	 * A ShowDrawingIDMap, so slide containers get ids adjusted against the binary drawing records;
	 * execute clears it and sets it to null, and reset makes a new one.
	 */
	public DrawingIDMap drawingIdMap = new ShowDrawingIDMap();
	/** {@inheritDoc} */
	@Override
	public final DrawingIDMap getIdMap() {
		return drawingIdMap;
	}

	public final ItemSet getFrameworkContext() {
		if (frameworkContext == null) {
			frameworkContext = new ItemSet();
		}
		return frameworkContext;
	}

	/** Locale Information. */

	public final MutableAttributeSet getLocaleAttrs() {
		// Computed once per document from the default locale. The alternate language id depends on
		// LocaleDefaults.usesAltLanguage, and clone copies the result.
		if(localeAttrs == null) {
			localeAttrs = AttributeSetCache.obtain();
			Locale currLocale = ShowUtil.getDefaultLocale();
			if (LocaleDefaults.usesAltLanguage(currLocale)) {
				TextAttributes.setLanguageId(localeAttrs, LocaleLcidMap.getLcid(currLocale));
				TextAttributes.setAltLanguageId(localeAttrs, 1033);
			} else {
				TextAttributes.setLanguageId(localeAttrs, LocaleLcidMap.getLcid(currLocale));
				TextAttributes.setAltLanguageId(localeAttrs, 0);
			}
		}
		return localeAttrs;
	}

	/**
	 * For initializing
	 */
	public final void reset() {
		// slide
		this.execute();
		
		// image
		com.tf.show.common.image.UriRegistry.clear();
		// execute left drawingIdMap and masterStyleContext null, so new ones are made here before
		// initLists rebuilds empty lists, the page setup and a new change tracker.
		drawingIdMap = new ShowDrawingIDMap();
		masterStyleContext = new MasterStyleContext("showDoc_clean");
		
		externalObjectMap.clear();
		shapeMap.clear();
		mediaMap.clear();
		
		slideInfoMap.clear();
		themeList.clear();
		initLists();
	}
}
