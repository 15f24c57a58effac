/*
 * Holds one slide's content (shapes, background, notes, comments, transition, timing and link
 * flags). When the slide has no theme key, color map or linked background of its own, it takes
 * them from the related slide that the owning ShowDoc supplies. Content is loaded lazily: the
 * empty flag marks content as not loaded, load asks PartialLoader to fill it, and unload releases
 * an unmodified slide and then restores its defaults through initialize. Shape ids come from the
 * document's DrawingIDMap. getContainerId registers the slide as a cluster on first use, and
 * allocateShapeId takes slots from that map. reassignShapeIds renumbers every shape and carries
 * the old-to-new map into connector rules and timing nodes. isMaster and isLayout answer false
 * here, and they steer findTransition and the type code that load passes to PartialLoader.
 */
package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.TextAttributes;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import juvu.awt.Color;
import juvu.awt.Dimension;
import juvu.awt.Rectangle;

/**
 * 한 슬라이드의 모든 정보를 갖는 클래스
 * 
 */

public class Slide implements DrawingContainer, Serializable {

	private static final long serialVersionUID = -7317368066280928472L;

	// >>>> ------------------------------------------------------------------------------------------------
	// >>>> variables

	public transient ShowDoc showDoc;

	// Slide Linkage Information	
	public SlideLinkInfo linkInfo;
	
	// Slide Transition
	protected SlideTransition transition;
	
	// SlideTiming
	public SlideTiming timing;
	
	/**
	 * Created on demand by setNotesText and getNotes; until then getNotesText and
	 * getNotesDisplayText return null.
	 */
	public Notes notes = null;

	public int slideId;

	/**
	 * Top-level shapes only; shapes inside a GroupShape are reached through the group's own
	 * children.
	 */
	protected ShapeRange shapeList = new ShapeRange();

	/**
	 * Within this class it is read only for the load and unload log messages, which use it for
	 * ordinary slides in place of slideId.
	 */
	public int sourceIndex;

	/**
	 * Slide 표시 유무.
	 */
	protected boolean visible = true;

	public boolean bHideBody = false;
	public SlideLayoutType layoutType = SlideLayoutType.DEFAULT;

	/**
	 * The slide's own background; getEffectiveBackground returns the related slide's background
	 * instead while the background is linked.
	 */
	protected IShape background;
	
	/**
	 * When true, unload leaves the content in place.
	 */
	public boolean modified;

	/**
	 * A null theme key or color map means the value is inherited through getEffectiveThemeKey or
	 * getEffectiveColorMap.
	 */
	protected URI themeKey = null;
	protected ColorMap colorMap = null;

	protected String name = null;

	// Annotations
	public List<ShowComment> commentList = new ArrayList<ShowComment>();

	public StringBuilder title = new StringBuilder("Slide #");

	/**
	 * Transition Effect
	 */
	public SSlideInfoAtom _transition;

	/**
	 * Created lazily by getSolverContainer; its connector rules are rewritten by reassignShapeIds.
	 */
	protected SolverContainer solver;

	/** Header Footer */
	protected ShowHeaderFooter headersFooters;

	/** Slide state a copy carries over as it is. */
	protected int slideFlags;
	/**
	 * These three are stored and returned as they are; nothing in this class reads their contents.
	 */
	protected Object displaySettings;
	protected Object extendedProperties;
	protected Object layoutInfo;

	public final int getSlideFlags() {
		return slideFlags;
	}

	public final void setSlideFlags(int slideFlags) {
		this.slideFlags = slideFlags;
	}

	public final Object getDisplaySettings() {
		return displaySettings;
	}

	public final void setDisplaySettings(Object displaySettings) {
		this.displaySettings = displaySettings;
	}

	public final Object getExtendedProperties() {
		return extendedProperties;
	}

	public final void setExtendedProperties(Object extendedProperties) {
		this.extendedProperties = extendedProperties;
	}

	public final Object getLayoutInfo() {
		return layoutInfo;
	}

	public final void setLayoutInfo(Object layoutInfo) {
		this.layoutInfo = layoutInfo;
	}
	
	// >>>> ------------------------------------------------------------------------------------------------
	// >>>> Functions

	// ----------------------------------------
	// Shape related

	@Override
	public final IShape createShape(int shapeType, boolean assignId, boolean applyDefaultFormat) {
		ShowAutoShape shape = new ShowAutoShape();
		// The result of getContainerId is discarded; the call is made so that the slide's cluster
		// exists in the DrawingIDMap before allocateSlot runs. Both calls need showDoc to be set.
		if (assignId) {
			// container id 를 먼저 얻은 뒤 shape id 를 할당한다.
			getContainerId();
			shape.setShapeID(Long.valueOf(allocateShapeId()));
		}
		if (applyDefaultFormat) {
			// The default format comes from a copy of the document's shape and is applied before
			// the requested type and container are set.
			IShape defaultShape = showDoc.getShape().copy();
			shape.putAllFrom((Format) defaultShape);
		}
		shape.setShapeType(shapeType);
		shape.setContainer(this);
		return shape;
	}

	/**
	 * Needs linkInfo, which initialize creates; the same holds for the other setUm methods.
	 */
	public final void setMasterId(int masterId){
		linkInfo.masterId = masterId;
	}
	
	public final void addShape(IShape shape) {
		shapeList.appendShape(shape);
	}

	public Slide() {
	}

	/**
	 * Only this constructor runs initialize; the no-argument form leaves linkInfo, background and
	 * _transition null.
	 */
	public Slide(ShowDoc showDoc) {
		this();

		this.showDoc = showDoc;
		initialize();
	}

	@Override
	public final IShape getShapeById(long shapeID) {
		// Linear search in list order that returns the first match. A group's children are
		// searched only when the group's own id does not match.
		for (int i = 0; i < shapeList.shapes.size(); i++) {
			IShape shape = shapeList.getShape(i);
			if (shape != null && shape.getShapeID() == shapeID) {
				return shape;
			}
			//group 도 살펴보자.
			else if (shape instanceof GroupShape) {
				IShape groupedShape = ((GroupShape) shape).getShapeById(shapeID);
				if (groupedShape != null) {
					return groupedShape;
				}
			}
		}

		return null;
	}
	
	public final void addShapeEntry(IShape shape) {
		shapeList.addShape(shape);
	}

	public final void setUmObject(boolean umObject) {
		linkInfo.setUmObject(umObject);
	}

	/**
	 * Wraps the rectangle in RectangularBounds without looking at any shapes.
	 */
	public final ShapeBounds findAt(juvu.awt.Rectangle shapeRect) {
		return new RectangularBounds(shapeRect);
	}

	public final void setNotesText(String text) {
		if(notes == null){
			notes = new Notes();
		}
		notes.setText(text);
	}

	public final void setColorMap(ColorMap colorMap) {
		this.colorMap = colorMap;
	}

	public final void setUmBackground(boolean umBackground) {
		linkInfo.setUmBackground(umBackground);
	}

	public final void setBackground(IShape background) {
		this.background = background;
	}

	public final void setSolver(SolverContainer solver) {
		this.solver = solver;
	}

	/**
	 * Depth-first renumbering: a group's children receive new ids before the group itself. Every
	 * old-to-new pair goes into the map, and a repeated old id keeps only the last new id.
	 */
	private void remapShapeIds(ShapeList shapeRange,
			Map<Long, Long> shapeIDMap) {

		for (int i = 0; i < shapeRange.size(); i++) {

			IShape shape = shapeRange.getShape(i);

			// If the shape is a group shape, remap containing shapes also.
			if (shape instanceof GroupShape) {
				GroupShape groupShape = (GroupShape) shape;
				ShapeList gsr = groupShape.getChildren();

				remapShapeIds(gsr, shapeIDMap);
			}

			long oldId = shape.getShapeID();
			// Called on each shape for the side effect of keeping the slide's cluster registered
			// before a slot is taken.
			getContainerId();
			long newId = allocateShapeId();

			// change shape id
			shape.setShapeID(newId);

			shapeIDMap.put(oldId, newId);
		}
	}

	public final void addComment(ShowComment comment) {
		commentList.add(comment);
	}

	public final void setHeadersFooters(ShowHeaderFooter headersFooters) {
		this.headersFooters = headersFooters;
	}

	public final void setTransition(SlideTransition transition) {
		this.transition = transition;
	}

	public void setName(String name) {
		this.name = name;
	}

	public final void setThemeKey(URI themeKey) {
		this.themeKey = themeKey;
	}

	public final void setUmScheme(boolean umScheme) {
		linkInfo.setUmScheme(umScheme);
	}

	/**
	 * Resets linkInfo to ids 0 with all three link flags true, gives the slide a filled default
	 * background shape, and creates a fresh transition atom. The shape list and the empty flag are
	 * left alone.
	 */
	public final void initialize() {
		linkInfo = new SlideLinkInfo();
		background = new ShowAutoShape();

		FillFormat format = new FillFormat();
		format.setFilled(true);
		MSOColor color = new MSOColor(0);
		color.type = 8;
		color.value = 0;
		format.setColor(color);

		background.setFillFormat(format);
		background.setContainer(this);

		_transition = new SSlideInfoAtom();
	}

	/**
	 * Disposes the text documents of table cells and client textboxes, removes model listeners,
	 * disposes ShowAutoShapes and clears the lists. It then nulls the per-slide state and marks
	 * the slide empty; cutBlipReference is not read.
	 */
	private void releaseContent(boolean cutBlipReference) {
		if (shapeList != null) {
			for (int i = 0; i < shapeList.shapes.size(); i++) {
				IShape shape = shapeList.getShape(i);
				
				if (shape instanceof ShowTableShape) {
					ShowTableShape tableShape = (ShowTableShape) shape;
					
					TableElementList<TableRow> tableRowList = tableShape.getTableRowList();
					
					for (int j = 0; j < tableRowList.size(); j++) {
						TableRow tableRow = tableRowList.get(j);
						TableElementList<TableCell> tableCellList = tableRow.getTableCellList();
						
						for (int k = 0; k < tableCellList.size(); k++) {
							TableCell tableCell = tableCellList.get(k);
							
							DefaultStyledDocument textDoc = tableCell.getTextBody().doc;
							
							if (textDoc != null) {
								try {
									// A failure while disposing one cell's document is swallowed,
									// so the remaining cells and shapes are still released.
									textDoc.dispose();
								} catch (Exception e){

								} finally {
									textDoc = null;
								}
							}
						}
					}
				}else{
					// Every shape that is not a table must be a DefaultShape here, or the cast
					// throws ClassCastException.
					ShapeClientTextbox clientTB = (ShapeClientTextbox) ((DefaultShape) shape).getOwnObjectProperty(IShape.CLIENT_TEXTBOX);
					
					DefaultStyledDocument textDoc = null;			
					if(clientTB instanceof ShowClientTextbox ){
						textDoc = ((ShowClientTextbox) clientTB).textDoc;
					}
					
					if(textDoc!=null){
						textDoc.dispose();
						((ShowClientTextbox) clientTB).textDoc = null;
					}
				}
				
				// cut event listeners
				shape.removeAllModelListener();
				
				if(shape instanceof ShowAutoShape){
					ShowAutoShape autoshape = (ShowAutoShape) shape;
					autoshape.dispose();
				}
			}
			// The list is cleared only after each shape has been released.
			shapeList.shapes.clear();
		}

		commentList.clear();

		linkInfo = null;
		timing = null;
		
		if(background != null){
			background.removeAllModelListener();
			background = null;
		}

		transition = null;
		_transition = null;

		solver = null;

		notes = null;
		headersFooters = null;

		name = null;

		layoutType = SlideLayoutType.DEFAULT;
		themeKey = null;
		colorMap = null;

		// Marks the content as not loaded, so load will fetch it again and isBackgroundLinked
		// reports false.
		empty = true;
	}

	public final int getSlideId() {
		synchronized(this) {
			return slideId;
		}
	}

	public final juvu.awt.Dimension getPaperSize() {

		// Without a document, the default paper size of a freshly created PageSetup is used.
		if (showDoc == null) {
			TFLog.debug(TFLog.Category.SHOW, " :::: doc is null");

			return PageSetup.create()._paperSize;
		}

		return showDoc.getPageSetup()._paperSize;
	}

	public final boolean isVisible() {
		return visible;
	}

	/**
	 * 문서 내 슬라이드 위치. 문서가 없으면 -1.
	 */
	public final int getSlideIndex() {
		if (showDoc == null) {
			return -1;
		}
		return showDoc.indexOfSlide(this);
	}

	public final URI getThemeKey() {
		return themeKey;
	}

	public ColorMap getColorMap() {
		return colorMap;
	}

	public final ShapeList getEnvironment() {
		return shapeList;
	}

	/**
	 * The root shape is the effective background, so a linked slide reports its related slide's
	 * background.
	 */
	public final IShape getRootShape() {
		return getEffectiveBackground();
	}

	public final DrawingContext getDrawingContext() {
		return showDoc;
	}

	public final DrawingMLFormatContext getShapeDataContext() {
		return getTheme();
	}

	public IShape getEffectiveBackground() {
		// Recursive: the related slide may itself be linked, so the chain stops at the first slide
		// that is unlinked or still empty. A linked slide needs showDoc and a related slide.
		return isBackgroundLinked() ? showDoc.getRelatedSlide(this).getEffectiveBackground() : background;
	}

	@Override
	public final SolverContainer getSolverContainer() {

		if (solver == null) {
			solver = new SolverContainer();
		}

		return solver;
	}

	public boolean isLayout() {
		return false;
	}

	public boolean isMaster() {
		return false;
	}

	public String getName() {
		return name;
	}

	public ColorMap getEffectiveColorMap() {
		// A null color map is taken from the related slide, recursively, until some slide has one
		// set.
		return colorMap == null ? showDoc.getRelatedSlide(this).getEffectiveColorMap() : colorMap;
	}

	public final ShowDoc getDoc() {
		return showDoc;
	}

	public final DrawingMLFormatContext getTheme() {
		return showDoc.getTheme(getEffectiveThemeKey());
	}

	public URI getEffectiveThemeKey() {
		// Same inheritance as the color map: the first slide in the related chain with a non-null
		// theme key supplies it.
		return themeKey == null ? showDoc.getRelatedSlide(this).getEffectiveThemeKey() : themeKey;
	}

	/**
	 * date(3), slide number(4), footer(5) placeholder 로부터 header footer 정보를 만든다.
	 */
	public ShowHeaderFooter createHeaderFooter() {
		ShowHeaderFooter footer = new ShowHeaderFooter();
		IShape shape = com.tf.show.util.PlaceholderUtil.findPlaceholder(this, 3);
		if (shape != null) {
			footer.dateVisible = true;
			footer.userDateVisible = true;
			// The date placeholder's textbox is cast to ShowClientTextbox. The scan stops at the
			// first character whose field type is 4087 or 4088, which switches the footer from
			// user date to today's date.
			AbstractDocument textDoc = ((ShowClientTextbox) shape.getClientTextbox()).textDoc;
			for (int i = 0; i < textDoc.getLength(); i++) {
				FieldData data = TextAttributes.getFieldData(textDoc.getCharacterElement(i).getAttributes());
				if (data != null) {
					int type = data.type;
					if (type == 4087 || type == 4088) {
						footer.todayDateVisible = true;
						footer.userDateVisible = false;
						break;
					}
				}
			}
		}
		if (com.tf.show.util.PlaceholderUtil.findPlaceholder(this, 5) != null) {
			footer.footerVisible = true;
		}
		if (com.tf.show.util.PlaceholderUtil.findPlaceholder(this, 4) != null) {
			footer.slideNumberVisible = true;
		}
		return footer;
	}

	/**
	 * Walks from slide to layout to master until a transition is set. A master ends the walk even
	 * when its transition is null, and a slide without a layout yields null.
	 */
	public final SlideTransition findTransition() {
		Slide slide = (Slide)this;
		while (true) {
			
			SlideTransition val = slide.transition;
			
			if (val != null) {
				break;
			} else {
				if (slide.isMaster()) {
					break;
				} else {
					if (slide.isLayout()) {
						slide = slide.showDoc.findMasterOfLayout((Layout)slide);
					} else {
						slide = slide.showDoc.findLayoutOfSlide(slide);
						if (slide == null) {
							return null;
						}
					}
				}
			}
		}
		
		return slide.transition;
	}

	/**
	 * @return the transition
	 */
	public final SlideTransition getTransition() {
		return transition;
	}

	/**
	 * Slide 에서 header footer 를 정의할 경우에만 SlideHeadersFooters 가 설정됨.
	 */
	public ShowHeaderFooter getHeadersFooters() {
		return headersFooters;
	}

	/**
	 * An instance field defaults to false, so a newly constructed Slide counts as loaded until
	 * releaseContent sets the flag.
	 */
	public boolean empty;

	public final boolean isBackgroundLinked() {
		boolean _umb = false;
		synchronized(this) {
			// A slide whose content is not loaded, which also has linkInfo null after
			// releaseContent, is never treated as linked. Otherwise the umBackground flag decides.
			_umb = !empty && linkInfo.isUmBackground();
		}
		return _umb;
	}

	public final long getDrawingId() {
		return getContainerId();
	}

	/**
	 * The first call registers the slide at one past the last cluster number; for example, if the
	 * last cluster is 5, the slide gets 6. Later calls find the cluster and return the same first
	 * number.
	 */
	public final long getContainerId() {
		DrawingIDMap idMap = showDoc.getIdMap();
		if (!idMap.hasCluster(this)) {
			idMap.addContainerAt(idMap.getLastClusterNumber() + 1, this);
		}
		return idMap.getClusterNumbers(this)[0];
	}

	public final ColorScheme getColorScheme() {
		ColorScheme ret;

		// When umScheme is set, the master's theme supplies the scheme. Otherwise the effective
		// theme is used, and the master's theme is the fallback when that theme gives no scheme.
		if(linkInfo.isUmScheme()){
			Master linkedMaster = com.tf.show.util.MasterUtil.findMaster(showDoc, this);
			ret = showDoc.getTheme(linkedMaster.getEffectiveThemeKey()).getColorScheme();
		}
		else{
			ret = showDoc.getTheme(getEffectiveThemeKey()).getColorScheme();
			if (ret == null ) { // check slide theme is missing.
				ret = showDoc.getTheme(com.tf.show.util.MasterUtil.findMaster(showDoc, this).getEffectiveThemeKey()).getColorScheme();
			}
		}

		return ret;
	}

	public IShape getBackground() {
		return background;
	}

	public final Notes getNotes() {
		if (notes == null) {
			notes = new Notes();
		}
		return notes;
	}

	public final String getNotesText() {
		if (notes != null) {
			return notes.getText();
		}
		return null;
	}

	/**
	 * Returns null when no notes exist, even though Notes itself offers an empty-text form.
	 */
	public final String getNotesDisplayText() {
		if (notes != null) {
			return notes.getTextOrEmpty();
		}
		return null;
	}

	public final ShapeRange getShapeList() {
		return shapeList;
	}

	public final void load() {
		synchronized(this) {
			// Runs only while empty. A failed load leaves empty true, so the next call tries
			// again; synchronizing on this serializes it with unload and getSlideId.
			if (empty) {
				long st = System.currentTimeMillis();
				StringBuilder buffer = new StringBuilder();

				// 1: master, 2: layout, 3: slide
				int targetType;
				if (isMaster()) {
					buffer.append("Master.load:" + slideId);
					targetType = 1;
				} else if (isLayout()) {
					buffer.append("Layout.load:" + slideId);
					targetType = 2;
				} else {
					buffer.append("Slide.load:" + sourceIndex);
					targetType = 3;
				}
				
				if (com.tf.show.util.PartialLoader.load(targetType, slideId)) {
					TFLog.debug(TFLog.Category.SHOW, buffer.toString() + " " + (System.currentTimeMillis() - st) + " ms.");
					empty = false;

				} else {
					TFLog.debug(TFLog.Category.SHOW, buffer.toString() + " failed. " + (System.currentTimeMillis() - st) + " ms.");
				}
			}
		}
	}

	/** Binds the id clusters of the slide's shapes that no container holds yet to this slide. */
	public final void registerDrawingIds() {
		DrawingIDMap idMap = showDoc.getIdMap();
		ShapeRange shapes = com.tf.drawing.util.ShapeUtil.toShapeRange(getEnvironment());
		for (int i = 0; i < shapes.size(); i++) {
			// The id is narrowed to int before its cluster number is taken; cluster 0 and below
			// are skipped, and clusters that already have a container keep it.
			int cluster = DrawingIDMap.toClusterNumber((int) shapes.getShape(i).getShapeID());
			if (cluster > 0 && idMap.getContainer(cluster) == null) {
				idMap.addContainerAt(cluster, this);
			}
		}
	}

	/** Drops the slide's content and restores its defaults (an empty slide). */
	public final void clear() {
		// releaseContent marks the slide empty, and setting empty back to false afterward keeps
		// load from replacing the cleared content.
		releaseContent(false);
		initialize();
		empty = false;
	}

	public final void unload() {

		synchronized(this) {

			// Skips slides whose content is not loaded and slides that are modified. After
			// release, empty stays true and initialize restores defaults, so a later load can
			// bring the content back.
			if (!empty && !modified) {
				StringBuilder buffer = new StringBuilder();

				if (isMaster()) {
					buffer.append("Master.unload:" + slideId);
				} else if (isLayout()) {
					buffer.append("Layout.unload:" + slideId);
				} else {
					buffer.append("Slide.unload:" + sourceIndex);
				}

				long st = System.currentTimeMillis();

				releaseContent(false);
				initialize();

				TFLog.debug(TFLog.Category.SHOW, buffer.toString() + " " + (System.currentTimeMillis() - st) + " ms.");
			}
		}
	}

	public void release() {
		// Unlike unload, initialize is not called, so linkInfo, background and _transition stay
		// null after this.
		releaseContent(true);
		
		
		if(showDoc != null){
			showDoc = null;
		}
		
	}

	public final int allocateShapeId() {
		// Callers in this class call getContainerId first so that the slide's cluster is
		// registered.
		return showDoc.getIdMap().allocateSlot(this);
	}



	public final Color getColor(int schemeColorVal) {
		// The scheme index becomes a ColorSchemeKey, which is remapped through the effective color
		// map; the mapped key's ordinal indexes the color scheme.
		ColorSchemeKey key = getEffectiveColorMap().getMappedKey(ColorSchemeKey.fromIndex(schemeColorVal));
		return getColorScheme().getColor(key.ordinal());
	}

	public final void reassignShapeIds() {
		// 그냥 containerId 로...
		background.setShapeID(getContainerId());

		// Ids missing from the map, such as ones that belong to other slides, are left unchanged
		// in the connector rules and timing nodes.
		Map<Long, Long> remap = new HashMap<Long, Long>(); // <old, new>
		remapShapeIds(shapeList, remap);

		for (com.tf.drawing.Rule rule : getSolverContainer().getRules()) {
			if (rule instanceof com.tf.drawing.Rule.ConnectorRule) {
				com.tf.drawing.Rule.ConnectorRule cr = (com.tf.drawing.Rule.ConnectorRule) rule;
				if (remap.containsKey(cr.connectorID)) cr.connectorID = remap.get(cr.connectorID);
				if (remap.containsKey(cr.shapeIDA)) cr.shapeIDA = remap.get(cr.shapeIDA);
				if (remap.containsKey(cr.shapeIDB)) cr.shapeIDB = remap.get(cr.shapeIDB);
			}
		}

		// timing 의 shape id 도 바꾼다.
		if (timing != null) {
			timing.remapShapeIds(remap, timing.getChildTimingNode());
			timing.remapShapeIds(remap, timing.getEventTimingNode());
		}
	}
	
	/**
	 * set Slide visibility.
	 * 
	 * @param visible
	 */
	public final void setVisible(boolean visible) {
		this.visible = visible;
		
		// A transition atom is created only when hiding; showing a slide that has no atom leaves
		// it null.
		if (_transition == null && !this.visible) {
			_transition = new SSlideInfoAtom();
		}
		
		if (_transition != null) {
			if (!this.visible) {
				// The hidden state is kept in the bit with value 4. For example, m_mouseClick 1
				// becomes 5 when hidden and returns to 1 when shown.
				_transition.m_mouseClick |= 4;
			} else {
				_transition.m_mouseClick &= ~4;
			}
		}
	}
}
