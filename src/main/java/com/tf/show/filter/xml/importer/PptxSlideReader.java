/*
 * Reads the slide, layout and master parts of a presentation package into a ShowDoc, driven by the
 * element callbacks start, charactersForNsHandler and end, which look up each element name in
 * actionHandlers and forward the event to the BaseHandler registered for it. The handlers call
 * back into this object, which holds the shared import state: the slide, layout or master being
 * filled, a stack of open group shapes, the current shape's import state and text document,
 * relationship and image-index maps, and diagram point data. The constructor must run before any
 * part is read, because it registers every handler. loadSlides then loads each slide part in id
 * order through pptxHandler. During a part, addShape attaches each new shape to the innermost open
 * group or to the slide, and finishGroupShape closes a group. The class also serves the drawing
 * and chart importers as their image-index provider, chart size source and shape callback.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextKey;
import com.tf.common.framework.context.ItemSet;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.tf.common.openxml.OpenXmlElementHandler;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.PresentationProperties;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.filter.xlsx.chart.IChartShapeInfoLinker;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ImageIndexProvider;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.vml.importer.VmlShapeCallback;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.DebugFlags;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.common.image.UriRegistry;
import com.tf.show.doc.DocumentContext;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextTypeUtils;
import com.tf.show.filter.drawingml.importer.ShapeProperties;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowTextUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.StyleFormats;
import com.tf.xcom.filleffect.PatternResources;
import com.rensanor.io.DocumentSession;
import com.rensanor.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.RectangularShape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PptxSlideReader
  implements OpenXmlElementHandler, IChartShapeInfoLinker, ImageIndexProvider, VmlShapeCallback
{
  public static int defaultCapacity = 10000;
  public PptxHandler pptxHandler;
  /**
   * Keyed by the element name exactly as it reaches start, end and findHandler. Several names
   * share one handler instance (animationHandler, tableHandler and one
   * StyleLabelFillColorHandler), so those names share that handler's state. A name with no entry
   * is ignored on start and end, and its text is only logged.
   */
  HashMap<String, BaseHandler> actionHandlers = new HashMap();
  
  /**
   * The slide, layout or master that shapes and settings are being read into, replaced by newSlide
   * or startSlideList. Many methods dereference it without a null check, so it must be set before
   * shapes or text arrive.
   */
  public Slide currentSlide = null;
  int slideCount = 0;
  /**
   * -1 until loadSlides parses an id from slideIds; newSlide copies it into the slide it creates,
   * so it must be set before the slide part is loaded.
   */
  int currentSlideId = -1;
  int layoutCount = 0;
  /**
   * Masters take this value and then increment it, so the first master gets -2147483647 and the
   * next -2147483646. Masters therefore get negative ids, apart from the layout ids 1, 2, ...
   * taken from layoutCount.
   */
  int masterCount = -2147483647;
  boolean pendingFlag = false;
  public boolean textboxFlag = false;
  boolean skipShapes = false;
  public boolean inTableCell = false;
  /**
   * One entry per group shape still open. addShape pushes an entry only when the added shape is a
   * GroupShape, and finishGroupShape pops it. The top entry's shape is the container for newly
   * added shapes.
   */
  public Stack<ShapeImportState> shapeStack = new Stack();
  
  public SlideShowSettings slideShowSettings;
  /**
   * Name of the last started element, cleared by every end. Text that comes after a child element
   * closes, and before the next start, therefore reaches no handler.
   */
  private String currentElement = null;
  AnimationTagAction animationHandler;
  public TableShapeHandler tableHandler;
  /**
   * slideTargets maps a slide id string to the relationship target passed to
   * loadPartForRelationship. slideIds keeps the ids in the order the slides are loaded.
   */
  HashMap<String, String> slideTargets;
  ArrayList<String> slideIds;
  HashMap<String, URI> relIdToUri;
  /**
   * Looked up by resolveRelId to turn a resolved part URI back into its relationship id.
   */
  HashMap<URI, String> uriToRelId;
  LinkedHashMap<URI, PartRef> uriToPart;
  /**
   * Insertion-ordered, so resolvePendingTargets loads targets in the order they were recorded.
   */
  LinkedHashMap<URI, String> pendingUriTargets;
  HashMap<URI, Integer> uriToPictureIndex;
  HashMap<URI, Integer> uriToImageIndex;
  List<String> pendingIds;
  /**
   * Compared with indexOf(...) == 0, that is, as a prefix test against known layout names.
   * applyDiagramStyles dereferences it on several paths, so it must be set before a diagram shape
   * with separate text bounds is styled.
   */
  String diagramLayoutUrn;
  public ElementHandler<?> shapeListener;
  public ShapeProperties drawingHandler;
  boolean isDiagram;
  /** true while a diagram's layout part is being read */
  boolean loadingLayout;
  /** true when the shapes' body text formats are kept as their own properties, apart from a placeholder's */
  public boolean useOwnObjectProperty;
  int maxShapeId;
  public boolean hasChart;
  public boolean inGroup;
  public boolean hasTextbox;
  boolean inDiagramNode;
  /**
   * Key under which putPointRotation stores a rotation. It is set back to null when
   * setInDiagramNode(false) is called.
   */
  PresLayoutKey currentDiagramPoint;
  HashMap<PresLayoutKey, Integer> pointRotations;
  public String currentModelId;
  public String currentSourceId;
  /**
   * pointsById maps a diagram model id to its layout key. pointTexts maps a style label, or
   * "revTx", to a colour scheme name that ColorSchemeKey.fromName reads in applyDiagramStyles.
   */
  HashMap<String, PresLayoutKey> pointsById;
  HashMap<String, String> pointTexts;
  /**
   * Created on the first endShape call. It holds only shapes that are not children of a group.
   */
  ArrayList<IShape> collectedShapes;
  
  /**
   * Starts the shared storage sized to the slide count if it is not started yet. It then loads
   * each slide part in slideIds order, and the part's handlers build the slide during
   * loadPartForRelationship. currentSlideId is set first so that newSlide can stamp the id on the
   * slide.
   */
  public boolean loadSlides()
  {
    if (!StorageHandlerFactory.isInitialized()) {
      StorageHandlerFactory.initialize(this.slideIds.size());
    }
    try
    {
      for (int i = 0; i < this.slideIds.size(); i++)
      {
        String slideId = (String)this.slideIds.get(i);
        // Integer.valueOf throws NumberFormatException on a non-numeric id, and only
        // OutOfMemoryError is caught below.
        this.currentSlideId = Integer.valueOf(slideId).intValue();
        String target = (String)this.slideTargets.get(slideId);
        
        this.pptxHandler.loadPartForRelationship(target, PackageConstants.slideRel, PackageConstants.slideContentType);
      }
    }
    catch (OutOfMemoryError t)
    {
      t.printStackTrace();
      return false;
    }
    return true;
  }
  
  /**
   * Loads, under the slide-master relationship type and content type, each pending target whose
   * URI has no image index yet. URIs already present in uriToImageIndex are skipped, so a target
   * is not loaded twice.
   */
  public void resolvePendingTargets()
  {
    URI baseUri = PackageConstants.slideMasterRel;
    ContentType contentType = PackageConstants.slideMasterContentType;
    for (URI imageUri : this.pendingUriTargets.keySet()) {
      if (!this.uriToImageIndex.containsKey(imageUri))
      {
        String target = (String)this.pendingUriTargets.get(imageUri);
        this.pptxHandler.loadPartForRelationship(target, baseUri, contentType);
      }
    }
  }
  
  /**
   * Drops the handler, the handler map and the two shared handlers. After this, every element goes
   * unhandled, and getShowDoc or a "bg" lookup can no longer be used.
   */
  public void release()
  {
    this.pptxHandler = null;
    this.actionHandlers.clear();
    this.animationHandler = null;
    this.tableHandler = null;
  }
  
  /**
   * Returns null when the name has no entry, and the callers then skip the event.
   */
  private BaseHandler findHandler(String tagName)
  {
    // a background directly under an animation target belongs to the timing tree
    if (tagName.equals("bg")) {
      // The element at size - 2 is the parent of the current element. For a path ending spTgt, bg,
      // the animation handler is returned instead of the map's CommonSlideDataHandler.
      Stack<String> nameStack = this.pptxHandler.pathStack;
      if (nameStack.size() >= 2)
      {
        String key = nameStack.get(nameStack.size() - 2);
        if (key.equals("spTgt")) {
          return this.animationHandler;
        }
      }
    }
    return (BaseHandler)this.actionHandlers.get(tagName);
  }
  
  @Override
  public void start(String namespace, String name, org.xml.sax.Attributes attrs)
    throws SAXException
  {
    // Recorded so that charactersForNsHandler can route text to the handler of the element just
    // opened.
    this.currentElement = name;
    
    BaseHandler h = findHandler(name);
    if (h != null) {
      h.startElement(name, attrs);
    }
  }
  
  @Override
  public void charactersForNsHandler(char[] ch, int start, int length)
  {
    // Null right after any end, so text between sibling elements or after a closing tag is dropped
    // here.
    if (this.currentElement == null) {
      return;
    }
    BaseHandler handler = findHandler(this.currentElement);
    if (handler != null) {
      handler.characters(ch, start, length);
    } else {
      // Logged once for each text chunk, which can be many times for one element.
      TFLog.warn(TFLog.Category.SHOW, " no mapped action !!! " + this.currentElement);
    }
  }
  
  @Override
  public void end(String namespace, String name)
  {
    BaseHandler handler = findHandler(name);
    if (handler != null) {
      handler.endElement(name);
    }
    // Cleared even when an enclosing element is still open, so the parent does not receive text
    // that follows its child.
    this.currentElement = null;
  }
  
  /**
   * With no open group, returns the current slide. Stack entries are pushed only for GroupShape
   * instances in addShape, which keeps the cast aligned with what the stack holds.
   */
  public final DrawingContainer getCurrentContainer()
  {
    GroupShape currentGroup = (GroupShape)peekShape();
    return currentGroup == null ? this.currentSlide : currentGroup;
  }
  
  /**
   * Creates the shape through the current slide's factory, whatever the container is, and then
   * attaches it to the innermost open group or to the slide through addShape.
   */
  public final DefaultShape addShapeAt(int shapeType)
  {
    DefaultShape shape = (DefaultShape)this.currentSlide.createShape(shapeType, false, false);
    addShape(shape);
    return shape;
  }
  
  /**
   * The new group is pushed onto shapeStack by addShape, so every call must be paired with
   * finishGroupShape once the group's children are read.
   */
  public final DefaultShape addGroupShape()
  {
    GroupShape groupShape = new GroupShape();
    addShape(groupShape);
    return groupShape;
  }
  
  /**
   * Makes a fresh import state the current shape context, replacing the previous one, so
   * getCurrentShape returns this shape from now on.
   */
  public void addShape(IShape shape)
  {
    this.shapeContext = new ShapeImportState(this, shape);
    
    // Taken before any push, so a new group is attached to its parent and not to itself.
    // getCurrentContainer returns either an open group or currentSlide, and Layout and Master are
    // both stored in that Slide-typed field, so one of the two branches below applies.
    DrawingContainer container = getCurrentContainer();
    
    shape.setContainer(container);
    if ((container instanceof GroupShape)) {
      ((GroupShape)container).addChild(shape);
    } else if ((container instanceof Slide)) {
      ((Slide)container).addShape(shape);
    }
    // Pushed only after the group is attached to its parent. From this point its children are
    // added to it.
    if ((shape instanceof GroupShape)) {
      this.shapeStack.push(this.shapeContext);
    }
  }
  
  public PptxSlideReader(PptxHandler handler)
  {
    // The animation and table handlers are created before registerHandlers because it puts
    // this.tableHandler into the map. Created later, a null handler would be registered for the
    // table elements.
    this.animationHandler = new AnimationTagAction(this);
    
    this.tableHandler = new TableShapeHandler(this);
    
    this.slideTargets = new HashMap();
    this.slideIds = new ArrayList();
    
    this.relIdToUri = new HashMap();
    
    this.uriToRelId = new HashMap();
    this.uriToPart = new LinkedHashMap();
    
    this.pendingUriTargets = new LinkedHashMap();
    this.uriToPictureIndex = new HashMap();
    this.uriToImageIndex = new HashMap();
    this.pendingIds = new ArrayList();
    this.diagramLayoutUrn = null;
    this.isDiagram = false;
    
    this.maxShapeId = 10000;
    
    this.hasChart = false;
    
    this.inGroup = false;
    
    this.hasTextbox = false;
    
    this.inDiagramNode = false;
    
    this.currentDiagramPoint = null;
    
    this.pointRotations = new HashMap();
    
    this.currentModelId = null;
    
    this.currentSourceId = null;
    
    this.pointsById = new HashMap();
    this.pointTexts = new HashMap();
    
    this.pptxHandler = handler;
    
    registerHandlers();
    
    // These entries are put after registerHandlers, so any of them would replace an entry of the
    // same name registered there.
    this.actionHandlers.put("sldAll", new AllSlidesHandler(this));
    this.actionHandlers.put("sldRg", new SlideRangeHandler(this));
    
    this.actionHandlers.put("custShow", new CustomShowHandler(this));
    this.actionHandlers.put("custShowLst", new CustShowLstHandler(this));
    
    // Every timing, build and transition element below goes to the one AnimationTagAction, which
    // receives the element name and must tell them apart itself.
    this.actionHandlers.put("anim", this.animationHandler);
    this.actionHandlers.put("animClr", this.animationHandler);
    this.actionHandlers.put("animEffect", this.animationHandler);
    this.actionHandlers.put("animMotion", this.animationHandler);
    this.actionHandlers.put("animRot", this.animationHandler);
    this.actionHandlers.put("animScale", this.animationHandler);
    this.actionHandlers.put("attrName", this.animationHandler);
    this.actionHandlers.put("attrNameLst", this.animationHandler);
    this.actionHandlers.put("audio", this.animationHandler);
    this.actionHandlers.put("bldAsOne", this.animationHandler);
    this.actionHandlers.put("bldDgm", this.animationHandler);
    this.actionHandlers.put("bldGraphic", this.animationHandler);
    this.actionHandlers.put("bldLst", this.animationHandler);
    this.actionHandlers.put("bldOleChart", this.animationHandler);
    this.actionHandlers.put("bldP", this.animationHandler);
    this.actionHandlers.put("bldSub", this.animationHandler);
    this.actionHandlers.put("blinds", this.animationHandler);
    this.actionHandlers.put("boolVal", this.animationHandler);
    this.actionHandlers.put("by", this.animationHandler);
    this.actionHandlers.put("cBhvr", this.animationHandler);
    this.actionHandlers.put("charRg", this.animationHandler);
    this.actionHandlers.put("checker", this.animationHandler);
    this.actionHandlers.put("childTnLst", this.animationHandler);
    this.actionHandlers.put("circle", this.animationHandler);
    this.actionHandlers.put("clrVal", this.animationHandler);
    this.actionHandlers.put("cmd", this.animationHandler);
    this.actionHandlers.put("cMediaNode", this.animationHandler);
    this.actionHandlers.put("comb", this.animationHandler);
    this.actionHandlers.put("cond", this.animationHandler);
    this.actionHandlers.put("cover", this.animationHandler);
    this.actionHandlers.put("cTn", this.animationHandler);
    this.actionHandlers.put("cut", this.animationHandler);
    this.actionHandlers.put("diamond", this.animationHandler);
    this.actionHandlers.put("dissolve", this.animationHandler);
    this.actionHandlers.put("endCondLst", this.animationHandler);
    this.actionHandlers.put("endSnd", this.animationHandler);
    this.actionHandlers.put("endSync", this.animationHandler);
    this.actionHandlers.put("excl", this.animationHandler);
    this.actionHandlers.put("fade", this.animationHandler);
    this.actionHandlers.put("fltVal", this.animationHandler);
    this.actionHandlers.put("from", this.animationHandler);
    this.actionHandlers.put("graphicEl", this.animationHandler);
    this.actionHandlers.put("hsl", this.animationHandler);
    this.actionHandlers.put("inkTgt", this.animationHandler);
    this.actionHandlers.put("intVal", this.animationHandler);
    this.actionHandlers.put("iterate", this.animationHandler);
    this.actionHandlers.put("newsflash", this.animationHandler);
    this.actionHandlers.put("nextCondLst", this.animationHandler);
    this.actionHandlers.put("oleChartEl", this.animationHandler);
    this.actionHandlers.put("par", this.animationHandler);
    this.actionHandlers.put("plus", this.animationHandler);
    this.actionHandlers.put("prevCondLst", this.animationHandler);
    this.actionHandlers.put("pRg", this.animationHandler);
    this.actionHandlers.put("progress", this.animationHandler);
    this.actionHandlers.put("pull", this.animationHandler);
    this.actionHandlers.put("push", this.animationHandler);
    this.actionHandlers.put("random", this.animationHandler);
    this.actionHandlers.put("randomBar", this.animationHandler);
    this.actionHandlers.put("rCtr", this.animationHandler);
    this.actionHandlers.put("rgb", this.animationHandler);
    this.actionHandlers.put("ripple", this.animationHandler);
    this.actionHandlers.put("flash", this.animationHandler);
    this.actionHandlers.put("flip", this.animationHandler);
    this.actionHandlers.put("honeycomb", this.animationHandler);
    this.actionHandlers.put("glitter", this.animationHandler);
    this.actionHandlers.put("vortex", this.animationHandler);
    this.actionHandlers.put("shred", this.animationHandler);
    this.actionHandlers.put("switch", this.animationHandler);
    this.actionHandlers.put("gallery", this.animationHandler);
    this.actionHandlers.put("prism", this.animationHandler);
    this.actionHandlers.put("reveal", this.animationHandler);
    this.actionHandlers.put("doors", this.animationHandler);
    this.actionHandlers.put("warp", this.animationHandler);
    this.actionHandlers.put("pan", this.animationHandler);
    this.actionHandlers.put("ferris", this.animationHandler);
    this.actionHandlers.put("conveyor", this.animationHandler);
    this.actionHandlers.put("window", this.animationHandler);
    this.actionHandlers.put("flythrough", this.animationHandler);
    this.actionHandlers.put("rtn", this.animationHandler);
    this.actionHandlers.put("seq", this.animationHandler);
    this.actionHandlers.put("set", this.animationHandler);
    this.actionHandlers.put("sldTgt", this.animationHandler);
    this.actionHandlers.put("snd", this.animationHandler);
    this.actionHandlers.put("sndAc", this.animationHandler);
    this.actionHandlers.put("sndTgt", this.animationHandler);
    this.actionHandlers.put("split", this.animationHandler);
    this.actionHandlers.put("spTgt", this.animationHandler);
    this.actionHandlers.put("stCondLst", this.animationHandler);
    this.actionHandlers.put("strips", this.animationHandler);
    this.actionHandlers.put("strVal", this.animationHandler);
    this.actionHandlers.put("stSnd", this.animationHandler);
    this.actionHandlers.put("subSp", this.animationHandler);
    this.actionHandlers.put("subTnLst", this.animationHandler);
    this.actionHandlers.put("tav", this.animationHandler);
    this.actionHandlers.put("tavLst", this.animationHandler);
    this.actionHandlers.put("tgtEl", this.animationHandler);
    this.actionHandlers.put("tmAbs", this.animationHandler);
    this.actionHandlers.put("tmPct", this.animationHandler);
    this.actionHandlers.put("tmpl", this.animationHandler);
    this.actionHandlers.put("tmplLst", this.animationHandler);
    this.actionHandlers.put("tn", this.animationHandler);
    this.actionHandlers.put("tnLst", this.animationHandler);
    this.actionHandlers.put("to", this.animationHandler);
    this.actionHandlers.put("txEl", this.animationHandler);
    this.actionHandlers.put("val", this.animationHandler);
    this.actionHandlers.put("video", this.animationHandler);
    this.actionHandlers.put("wedge", this.animationHandler);
    this.actionHandlers.put("wheel", this.animationHandler);
    this.actionHandlers.put("wheelReverse", this.animationHandler);
    this.actionHandlers.put("wipe", this.animationHandler);
    this.actionHandlers.put("zoom", this.animationHandler);
    this.actionHandlers.put("hncExtTransition", this.animationHandler);
    
    this.actionHandlers.put("videoFile", new VideoMediaHandler(this));
    this.actionHandlers.put("audioFile", new AudioHandler(this));
    this.actionHandlers.put("wavAudioFile", new AudioNvPrHandler(this));
  }
  
  /**
   * Public and called by the constructor. Calling it again replaces these entries with fresh
   * handler instances, which drops any state the old ones held.
   */
  public void registerHandlers()
  {
    this.actionHandlers.put("id", new IdHandler(this));
    // Matched as an exact string, so this entry only applies to a name passed with the "r:"
    // prefix.
    this.actionHandlers.put("r:id", new RelIdHandler(this));
    this.actionHandlers.put("contentPart", new InkContentHandler(this));
    this.actionHandlers.put("bold", new BoldFontHandler(this));
    this.actionHandlers.put("boldItalic", new BoldItalicFontHandler(this));
    this.actionHandlers.put("browse", new BrowseHandler(this));
    this.actionHandlers.put("clrMru", new ColorMruHandler(this));
    this.actionHandlers.put("defaultTextStyle", new PresentationTagAction(this));
    this.actionHandlers.put("embeddedFont", new EmbeddedFontHandler(this));
    this.actionHandlers.put("embeddedFontLst", new EmbeddedFontListHandler(this));
    this.actionHandlers.put("font", new EmbeddedFontTypefaceHandler(this));
    this.actionHandlers.put("handoutMasterId", new HandoutMasterIdListHandler(this));
    this.actionHandlers.put("handoutMasterIdLst", new PresentationEmptyHandler(this));
    this.actionHandlers.put("htmlPubPr", new HtmlPubPrHandler(this));
    this.actionHandlers.put("italic", new ItalicFontHandler(this));
    this.actionHandlers.put("kinsoku", new KinsokuHandler(this));
    this.actionHandlers.put("kiosk", new KioskHandler(this));
    this.actionHandlers.put("modifyVerifier", new ModifyVerifierHandler(this));
    this.actionHandlers.put("notesMasterId", new NotesMasterIdListHandler(this));
    this.actionHandlers.put("notesMasterIdLst", new PresentationNoOpHandler(this));
    this.actionHandlers.put("notesSz", new NotesSizeHandler(this));
    this.actionHandlers.put("penClr", new PenColorHandler(this));
    this.actionHandlers.put("photoAlbum", new PhotoAlbumHandler(this));
    this.actionHandlers.put("present", new PresenterShowTypeHandler(this));
    this.actionHandlers.put("presentation", new PresentationRootHandler(this));
    this.actionHandlers.put("presentationPr", new PresentationPrHandler(this));
    this.actionHandlers.put("prnPr", new PrintPrHandler(this));
    this.actionHandlers.put("regular", new RegularFontHandler(this));
    this.actionHandlers.put("showPr", new SlideShowSettingsHandler(this));
    this.actionHandlers.put("sldId", new SlideIdListHandler(this));
    this.actionHandlers.put("sldIdLst", new SldIdLstHandler(this));
    this.actionHandlers.put("sldLst", new SldLstHandler(this));
    this.actionHandlers.put("sldMasterId", new MasterIdListHandler(this));
    this.actionHandlers.put("sldMasterIdLst", new SldMasterIdLstHandler(this));
    this.actionHandlers.put("sldSz", new SlideSizeHandler(this));
    this.actionHandlers.put("smartTags", new PresentationStubHandler(this));
    this.actionHandlers.put("webPr", new WebPrHandler(this));
    
    // Slide, layout and master elements. "bg" can still go to the animation handler through
    // findHandler when its parent is spTgt.
    this.actionHandlers.put("bg", new CommonSlideDataHandler(this));
    this.actionHandlers.put("bgPr", new BackgroundHandler(this));
    this.actionHandlers.put("clrMap", new ColorMappingHandler(this));
    this.actionHandlers.put("cNvPr", new ShapeNvPrHandler(this));
    this.actionHandlers.put("cSld", new SlideNameHandler(this));
    this.actionHandlers.put("cxnSp", new ConnectorShapeHandler(this));
    this.actionHandlers.put("graphicFrame", new GraphicFrameHandler(this));
    this.actionHandlers.put("grpSp", new GroupShapeTreeHandler(this));
    this.actionHandlers.put("grpSpPr", new GroupShapePrHandler(this));
    this.actionHandlers.put("hf", new HeaderFooterHandler(this));
    this.actionHandlers.put("nvPr", new DrawnShapeHandler(this));
    this.actionHandlers.put("oleObj", new ShapeReferenceHandler(this));
    this.actionHandlers.put("ph", new PlaceholderHandler(this));
    this.actionHandlers.put("pic", new PictureFrameHandler(this));
    this.actionHandlers.put("sld", new SlideHandler(this));
    this.actionHandlers.put("sldLayout", new SlideLayoutHandler(this));
    this.actionHandlers.put("sldLayoutId", new LayoutIdListHandler(this));
    this.actionHandlers.put("sldMaster", new MasterHandler(this));
    this.actionHandlers.put("sp", new SpHandler(this));
    this.actionHandlers.put("timing", new SlideTimingHandler(this));
    this.actionHandlers.put("transition", new SlideTransitionHandler(this));
    this.actionHandlers.put("AlternateContent", new SlideFlagsHandler(this));
    this.actionHandlers.put("Choice", new RequiresHandler(this));
    this.actionHandlers.put("txBody", new ShapeTextHandler(this));
    this.actionHandlers.put("txStyles", new MasterTextStylesHandler(this));
    this.actionHandlers.put("overrideClrMapping", new ColorMapOverrideHandler(this));
    this.actionHandlers.put("grpFill", new GroupFillHandler(this));
    
    // The table element itself has its own handler. Its parts share tableHandler, whose element
    // stack initTextDocument reads to find the open cell.
    this.actionHandlers.put("tbl", new TableElementHandler(this));
    this.actionHandlers.put("tblPr", this.tableHandler);
    this.actionHandlers.put("tableStyleId", this.tableHandler);
    this.actionHandlers.put("tblGrid", this.tableHandler);
    this.actionHandlers.put("gridCol", this.tableHandler);
    this.actionHandlers.put("tr", this.tableHandler);
    this.actionHandlers.put("tc", this.tableHandler);
    this.actionHandlers.put("tcPr", this.tableHandler);
    
    this.actionHandlers.put("relIds", new GraphicDataHandler(this));
    
    // Diagram layout and data-model elements, which fill pointsById, pointTexts and pointRotations
    // for applyDiagramStyles.
    this.actionHandlers.put("layoutDef", new UniqueIdHandler(this));
    this.actionHandlers.put("layoutNode", new DiagramStyleHandler(this));
    this.actionHandlers.put("shape", new RotationHandler(this));
    this.actionHandlers.put("prSet", new PresLabelHandler(this));
    this.actionHandlers.put("pt", new ModelIdHandler(this));
    // One instance serves all three names, so the colour state it gathers is shared between them.
    StyleLabelFillColorHandler colorSchemeHandler = new StyleLabelFillColorHandler(this);
    this.actionHandlers.put("styleLbl", colorSchemeHandler);
    this.actionHandlers.put("txFillClrLst", colorSchemeHandler);
    this.actionHandlers.put("schemeClr", colorSchemeHandler);
  }
  
  /**
   * The language of field runs is dropped on masters and layouts, whose date, number and footer
   * fields take the language of the slide that shows them.
   */
  public final boolean isLanguageSkipped()
  {
    return !isPlainSlide();
  }
  
  /**
   * True only for an ordinary slide. currentSlide must be set, since it is dereferenced here.
   */
  public final boolean isPlainSlide()
  {
    return (!this.currentSlide.isMaster()) && (!this.currentSlide.isLayout());
  }
  
  /**
   * Text of the current shape. initTextDocument creates it, and resetState clears it between
   * shapes.
   */
  public DefaultStyledDocument textDocument;
  public ShapeImportState shapeContext;
  
  public final boolean hasTextDocument()
  {
    return this.textDocument != null;
  }
  
  /**
   * Inside a table cell, a new document of text type 4 is made on every call, even when one
   * exists. It is attached as a TextBody to the cell when the top table element is a TableCell,
   * and the TextBody is named after the current element. Outside tables, an existing document is
   * returned as it is, and newLineOnXVTabChar only has an effect when a new one is created. The
   * non-table branch needs a current shape, since the new document is attached to it as its client
   * textbox.
   */
  public final DefaultStyledDocument initTextDocument(boolean newLineOnXVTabChar)
  {
    if (this.inTableCell)
    {
      this.textDocument = new DefaultStyledDocument();
      this.textDocument.setTextType(4);
      this.textDocument.setShapeObject(getCurrentShape());
      TableElement element = this.tableHandler.peekElement();
      if ((element instanceof TableCell))
      {
        TableCell cell = (TableCell)element;
        TextBody textBody = new TextBody(this.currentElement);
        textBody.doc = this.textDocument;
        cell.setTextBody(textBody);
      }
    }
    else if (!hasTextDocument())
    {
      this.textDocument = ShowTextUtil.createStyledDocument(getShowDoc(), newLineOnXVTabChar);
      this.textDocument.setShapeObject(getCurrentShape());
      ShowClientTextbox shapeTextbox = new ShowClientTextbox(this.textDocument);
      getCurrentShape().setClientTextbox(shapeTextbox);
    }
    return this.textDocument;
  }
  
  /**
   * Must run between shapes. Otherwise initTextDocument returns the previous shape's document, and
   * the next shape's text lands in it.
   */
  public final void resetState()
  {
    this.textDocument = null;
    this.shapeContext = null;
  }
  
  /**
   * currentSlide must be a Master, because of the cast. Placeholders on the master resolve their
   * text styles against the master, with a style type classified from the placeholder type. Other
   * shapes resolve against the document with type 7. Shapes without a text document are skipped.
   */
  public final void resolveMasterStyles()
  {
    Master master = (Master)this.currentSlide;
    
    ShapeList shapeList = master.getEnvironment();
    for (int i = 0; i < shapeList.size(); i++)
    {
      IShape shape = shapeList.getShape(i);
      DocumentContext parentCtx;
      int styleType;
      if (ShapePlaceholders.isPlaceholderShape(shape))
      {
        parentCtx = master;
        
        styleType = TextTypeUtils.classify(ShapePlaceholders.getPlaceholderType(shape));
      }
      else
      {
        parentCtx = getShowDoc();
        
        styleType = 7;
      }
      DefaultStyledDocument field = DocTextUtils.getTextDocument(shape);
      if (field != null) {
        field.setResolverStyle(styleType, parentCtx, getShowDoc(), false);
      }
    }
  }
  
  /**
   * The current text document must already exist. A placeholder copies the text styles of the
   * master of the current slide for its placeholder type. Any other shape uses type 0 and the
   * document-level styles. Unlike resolveMasterStyles, the document is passed as its own resolver
   * parent.
   */
  public final void resolveTextStyles()
  {
    DefaultStyledDocument document = this.textDocument;
    
    IShape shape = getCurrentShape();
    
    int type = 0;
    DocumentContext ctx;
    if (ShapePlaceholders.isPlaceholderShape(shape))
    {
      type = ShapePlaceholders.getPlaceholderType(shape);
      ctx = StyleFormats.getMasterOf(getShowDoc(), this.currentSlide);
    }
    else
    {
      ctx = getShowDoc();
    }
    DocTextUtils.copyMasterTextStyles(document, ctx, getShowDoc(), type);
    
    document.setResolverStyle(TextTypeUtils.classify(type), document, getShowDoc(), false);
  }
  
  /**
   * The slide takes currentSlideId, which loadSlides set before loading this slide's part.
   */
  public void newSlide()
  {
    this.currentSlide = new Slide(getShowDoc());
    this.currentSlide.slideId = this.currentSlideId;
    this.slideCount += 1;
  }
  
  /**
   * Per the logged message, 0 starts a slide, 1 a layout and 2 a master. Any other value leaves
   * currentSlide unchanged.
   */
  public final void startSlideList(int lastStartName)
  {
    if (DebugFlags.debugXml) {
      TFLog.info(TFLog.Category.SHOW, " startMakeSlideList state is ( 0:slide 1:layout 2:master ) " + lastStartName);
    }
    switch (lastStartName)
    {
    case 0: 
      newSlide();
      break;
    case 1: 
      this.currentSlide = new Layout(getShowDoc());
      // Incremented before use, so layout ids start at 1.
      this.layoutCount += 1;
      this.currentSlide.slideId = this.layoutCount;
      break;
    case 2: 
      this.currentSlide = new Master(getShowDoc());
      this.currentSlide.slideId = (this.masterCount++);
    }
  }
  
  /**
   * The top of baseUriStack is the URI of the part being read, so the format context is stored as
   * the theme of that part.
   */
  public final void registerDiagramPart(DrawingMLFormatContext ctx)
  {
    URI uri = this.pptxHandler.baseUriStack.peek();
    getShowDoc().addTheme(uri, ctx);
  }
  
  /**
   * Clearing the point when leaving a node means later rotations are stored under a null key, not
   * under the last point.
   */
  public final void setInDiagramNode(boolean inDiagramNode)
  {
    this.inDiagramNode = inDiagramNode;
    if (!inDiagramNode) {
      this.currentDiagramPoint = null;
    }
  }
  
  // only the first rotation recorded for a diagram point is kept
  public final void putPointRotation(Integer rotation)
  {
    if (!this.pointRotations.containsKey(this.currentDiagramPoint)) {
      this.pointRotations.put(this.currentDiagramPoint, rotation);
    }
  }
  
  /**
   * Completes a diagram shape. A layout placeholder that is not a content shape loses its textbox.
   * A shape that is not a placeholder, and has no fill of its own and no fill style reference, is
   * made unfilled. Likewise, its line is hidden when it has no line style reference, line colour
   * or gradient.
   */
  public final void applyDiagramStyles()
  {
    ShowAutoShape sp = (ShowAutoShape)getCurrentShape();
    if ((ShapePlaceholders.isLayoutPlaceholder(sp)) && (!ShapePlaceholders.isContentShape(sp))) {
      sp.setClientTextbox(null);
    }
    if (!ShapePlaceholders.isPlaceholderShape(sp)) {
      if ((!sp.isDefined(IShape.FILL_FORMAT)) && (sp.getStyleRef(StyleType.fillRef) == null))
      {
        FillFormat fillFormat = new FillFormat();
        fillFormat.setFilled(false);
        sp.setFillFormat(fillFormat);
      }
      if ((sp.getStyleRef(StyleType.lnRef) == null) && (!sp.getLineFormat().isDefined(LineFormat.lineColorKey)) && 
        (!sp.getLineFormat().isDefined(LineFormat.gradientKey)))
      {
        LineFormat lineFormat = new LineFormat();
        lineFormat.setVisible(false);
        sp.setLineFormat(lineFormat);
      }
    }
    // a shape with separate text bounds is split into a group of the shape and its own text shape
    ShapeBounds bounds = this.shapeContext.childBounds;
    // childBounds is the separate text area. When it is present, a second shape, linkedAS, carries
    // the text, and both shapes end up in a new group.
    if (bounds != null)
    {
      ShowAutoShape tf = (ShowAutoShape)getCurrentShape();
      
      DrawingContainer container = getCurrentContainer();
      
      ShowAutoShape linkedAS = (ShowAutoShape)container.createShape(1, false, false);
      
      // files written by application versions above 12 are handled differently
      PresentationProperties pPr = this.pptxHandler.presProperties;
      boolean IsNew = false;
      // The major version is the text before the first dot. For example, "14.0000" gives 14, so
      // IsNew is true, while "12.0000" gives 12 and stays false.
      if (pPr.version != null)
      {
        int i = pPr.version.indexOf('.');
        String s = pPr.version.substring(0, i);
        int ver = Integer.valueOf(s).intValue();
        if (ver > 12) {
          IsNew = true;
        }
      }
      // Layout key of the current data-model point, used both for the font colour label and for
      // the rotation lookup at the end.
      PresLayoutKey key = this.pointsById.get(this.currentModelId);
      
      // Fill, line, effect and font style references are carried over to the text shape one by
      // one, each only when the source has it.
      StyleType fillref = StyleType.fillRef;
      StyleRef ref = sp.getStyleRef(fillref);
      if (ref != null) {
        linkedAS.addStyleRef(fillref, ref);
      }
      StyleType lineref = StyleType.lnRef;
      StyleRef ref2 = sp.getStyleRef(lineref);
      if (ref2 != null) {
        linkedAS.addStyleRef(lineref, ref2);
      }
      StyleType effRef = StyleType.effectRef;
      StyleRef ref3 = sp.getStyleRef(effRef);
      if (ref3 != null) {
        linkedAS.addStyleRef(effRef, ref3);
      }
      StyleType fontRef = StyleType.fontRef;
      StyleRef ref4 = sp.getStyleRef(fontRef);
      if (ref4 != null)
      {
        MSOColor msoColor = ref4.color;
        if ((key != null) && (key.styleLabel != null))
        {
          String ref4str = (String)this.pointTexts.get(key.styleLabel);
          // For these three layouts, the font colour comes from the text stored for the point's
          // style label, or failing that from the "revTx" entry. It is made a scheme colour (type
          // 8) whose value is the scheme key's ordinal.
          if ((this.diagramLayoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/pyramid1") == 0) || (this.diagramLayoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/pyramid3") == 0) || (this.diagramLayoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/hProcess11") == 0))
          {
            if (ref4str == null) {
              ref4str = (String)this.pointTexts.get("revTx");
            }
            if (ref4str != null)
            {
              if (msoColor.type != 8) {
                msoColor.type = 8;
              }
              msoColor.value = ColorSchemeKey.fromName(ref4str).ordinal();
            }
          }
        }
        linkedAS.addStyleRef(fontRef, ref4);
      }
      // The text shape draws neither fill nor line, so only its text shows over the original
      // shape.
      FillFormat fill = new FillFormat();
      fill.setFilled(false);
      linkedAS.setFillFormat(fill);
      LineFormat line = new LineFormat();
      line.setVisible(false);
      linkedAS.setLineFormat(line);
      
      linkedAS.setTextFormat(tf.getTextFormat());
      ShapeBounds tfBounds = tf.getBounds();
      // When the text bounds equal the shape's own bounds, the shape's flipped text box rectangle
      // is used instead, so the text keeps its inset area.
      if (tfBounds.equals(bounds)) {
        linkedAS.setBounds(new RectangularBounds(
          tf.getTextboxRect().getTextBoxRectFlipped(tf, ShowUtil.getShapeBounds(tf), false)));
      } else {
        linkedAS.setBounds(bounds);
      }
      // The textbox moves to linkedAS and tf keeps none, so the text is drawn once.
      linkedAS.setClientTextbox(tf.getClientTextbox());
      tf.setClientTextbox(null);
      
      // Mirrored when exactly one flip is set. For example, 30 degrees with only flipH gives 330.
      double anchor = tf.getRotation();
      if ((anchor != 0.0D) && (tf.isFlipH() ^ tf.isFlipV())) {
        anchor = 360.0D - anchor;
      }
      // For older files, certain layouts get their text area turned 270 degrees about its centre,
      // and the bounding box of the result is used. Width and height swap: a 200 by 50 box centred
      // at (100, 25) becomes a 50 by 200 box with the same centre.
      if (!IsNew)
      {
        if (this.diagramLayoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/vList5") == 0)
        {
          boolean setBounds = false;
          DefaultStyledDocument textDoc = DocTextUtils.getTextDocument(linkedAS);
          if (textDoc != null)
          {
            // Only a bulleted first paragraph turns the text area for this layout.
            setBounds = TextAttributes.isBulletOn(textDoc.getParagraphElement(0));
          }
          if (setBounds)
          {
            RectangularShape newBounds = tf.getTextboxRect().getTextBoxRectFlipped(tf, ShowUtil.getShapeBounds(tf), false);
            
            double centerX = newBounds.getCenterX();
            double centerY = newBounds.getCenterY();
            AffineTransform af = AffineTransform.getRotateInstance(Math.toRadians(270.0D), centerX, centerY);
            
            Rectangle newRect = af.createTransformedShape(newBounds).getBounds();
            linkedAS.setBounds(new RectangularBounds(newRect));
          }
        }
        else if ((this.diagramLayoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/hList6") == 0) || (this.diagramLayoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/chevron2") == 0) || ((this.diagramLayoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/matrix1") == 0) && (this.currentSlide.layoutType.idx != 5)) || (this.diagramLayoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/arrow5") == 0))
        {
          RectangularShape newBounds = tf.getTextboxRect().getTextBoxRectFlipped(tf, ShowUtil.getShapeBounds(tf), false);
          
          double centerX = newBounds.getCenterX();
          double centerY = newBounds.getCenterY();
          AffineTransform af = AffineTransform.getRotateInstance(Math.toRadians(270.0D), centerX, centerY);
          
          Rectangle newRect = af.createTransformedShape(newBounds).getBounds();
          linkedAS.setBounds(new RectangularBounds(newRect));
        }
      }
      // The new group takes the place of tf as the context's shape, so getCurrentShape now returns
      // the group.
      GroupShape gs = new GroupShape();
      gs.setContainer(container);
      
      this.shapeContext.shape = gs;
      if ((container instanceof GroupShape))
      {
        GroupShape tempParent = (GroupShape)container;
        // The result of containsChild is not used. Only the group is added to the parent container
        // here, and tf joins the group below.
        tempParent.containsChild(tf);
        
        tempParent.addChild(gs);
      }
      else if ((container instanceof Slide))
      {
        // On a slide, tf is recorded in the environment list while the group is the shape added to
        // the slide.
        Slide slide = (Slide)container;
        slide.getEnvironment().addShape(tf);
        slide.addShape(gs);
      }
      gs.addChild(tf);
      gs.addChild(linkedAS);
      
      // The group takes the text bounds, which must be RectangularBounds for the cast below. Each
      // child's bounds are then turned into ratios of that rectangle.
      gs.setBounds(bounds);
      Rectangle child = ((RectangularBounds)bounds).getBounds();
      
      int length = gs.getChildren().shapes.size();
      Rectangle2D rect = null;
      for (int i = 0; i < length; i++)
      {
        IShape indexElement = gs.getChild(i);
        ShapeBounds childBound = indexElement.getBounds();
        // A child whose bounds are not RectangularBounds reuses the rectangle of the previous
        // child, or null for the first child.
        if ((childBound instanceof RectangularBounds)) {
          rect = ((RectangularBounds)childBound).getRect().getBounds2D();
        }
        ShapeBounds newChildBound = new ChildBounds(ShapeUtil.toRatioBounds(child, rect));
        
        indexElement.setBounds(newChildBound);
      }
      tf.setContainer(gs);
      linkedAS.setContainer(gs);
      
      ShapeImportState shapeContext = this.shapeContext;
      double rotation = shapeContext.rotation;
      Boolean flipH = shapeContext.flipH;
      Boolean flipV = shapeContext.flipV;
      
      // The text shape is never flipped. Any flip of the source is folded into its rotation below.
      linkedAS.setFlipH(false);
      linkedAS.setFlipV(false);
      
      boolean fh = flipH != null ? flipH.booleanValue() : false;
      boolean fv = flipV != null ? flipV.booleanValue() : false;
      // -1 marks that no rotation was read for this shape.
      if (rotation != -1.0D)
      {
        // rotation is stored in 60000ths of a degree
        double at = rotation != 0.0D ? rotation / 60000.0D : 0.0D;
        // Newer files add both angles without normalising. For example, anchor 330 plus 90 gives
        // 420.
        if (IsNew)
        {
          linkedAS.setRotation(anchor + at);
        }
        else
        {
          // When the angles differ, the text angle is adjusted for the flips in order. For
          // example, 30 with only flipH becomes 360 - 30 = 330, then 180 - 330 = -150.
          boolean rot = Double.compare(at, anchor) != 0;
          if (rot)
          {
            if (fv ^ fh) {
              at = 360.0D - at;
            }
            if (fh) {
              at = 180.0D - at;
            }
            if (fv) {
              at = -at;
            }
            linkedAS.setRotation(at);
          }
          else
          {
            // When the angles match, the group carries the rotation and both children are reset to
            // 0. An unrotated shape flipped vertically gives the group 180.
            if ((anchor == 0.0D) && (tf.isFlipV())) {
              anchor = 180.0D - anchor;
            }
            gs.setRotation(anchor);
            tf.setRotation(0.0D);
            linkedAS.setRotation(0.0D);
          }
        }
      }
      // For older files, an offset is subtracted from the text rotation. It is taken from
      // pointRotations for the point's key, then for a key with the same presentation name and an
      // empty label.
      if (!IsNew)
      {
        String srcId = this.currentModelId;
        Integer type = null;
        if ((srcId != null) && (key != null))
        {
          type = (Integer)this.pointRotations.get(key);
          if (type == null)
          {
            PresLayoutKey keys = new PresLayoutKey(this, key.presName, "");
            type = (Integer)this.pointRotations.get(keys);
          }
        }
        // A stored point rotation wins, and the layout-specific defaults below are not used.
        if (type != null)
        {
          linkedAS.setRotation(linkedAS.getRotation() - type.intValue());
          return;
        }
        else
        {
          // With no stored rotation, some layouts pick an offset from the slide's layout type
          // index. For example, arrow5 with index 5 gives -90, so a text rotation of 0 becomes 90.
          // Indexes without a case leave no offset.
          int index = this.diagramLayoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/arrow5");
          if (index == 0)
          {
            int layoutType = this.currentSlide.layoutType.idx;
            switch (layoutType)
            {
            case 5: 
              type = Integer.valueOf(-90);
              break;
            case 3: 
            case 4: 
              type = Integer.valueOf(180);
              break;
            case 2: 
              type = Integer.valueOf(90);
            }
          }
          else if (this.diagramLayoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/arrow1") == 0)
          {
            int layoutType = this.currentSlide.layoutType.idx;
            switch (layoutType)
            {
            case 5: 
              type = Integer.valueOf(-90);
              break;
            case 3: 
            case 4: 
              type = Integer.valueOf(180);
              break;
            case 2: 
              type = Integer.valueOf(90);
            }
          }
          else if (this.diagramLayoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/cycle4") == 0)
          {
            int layoutType = this.currentSlide.layoutType.idx;
            switch (layoutType)
            {
            case 8: 
              type = Integer.valueOf(270);
              break;
            case 7: 
              type = Integer.valueOf(180);
              break;
            case 6: 
              type = Integer.valueOf(90);
            }
          }
          else if (this.diagramLayoutUrn.indexOf("urn:microsoft.com/office/officeart/2005/8/layout/matrix1") == 0)
          {
            int layoutType = this.currentSlide.layoutType.idx;
            switch (layoutType)
            {
            case 1: 
              type = Integer.valueOf(270);
              break;
            case 3: 
              type = Integer.valueOf(180);
              break;
            case 4: 
              type = Integer.valueOf(90);
            }
          }
        }
        if (type != null) {
          linkedAS.setRotation(linkedAS.getRotation() - type.intValue());
        }
      }
    }
  }
  
  /**
   * Must be called with the group's own state on top of shapeStack, after its children are read.
   * It applies the fill and picture gathered for the group.
   */
  public final void finishGroupShape()
  {
    ShapeImportState info = peekShapeState();
    GroupShape gs = (GroupShape)info.shape;
    FillFormat fillFormat = info.fill;
    if (fillFormat != null) {
      gs.setFillFormat(fillFormat);
    }
    BlipFormat blipFormat = info.blip;
    if (blipFormat != null) {
      gs.setBlipFormat(blipFormat);
    }
    Rectangle2D.Double rect = peekShapeState().bounds;
    
    // child bounds are made relative to the group's child coordinate space
    int childNum = gs.getChildren().shapes.size();
    for (int i = 0; i < childNum; i++)
    {
      IShape indexElement = gs.getChild(i);
      if ((indexElement.getBounds() instanceof FloatRectangularBounds))
      {
        FloatRectangularBounds floatRect = (FloatRectangularBounds)indexElement.getBounds();
        
        ChildBounds childBounds = new ChildBounds(ShapeUtil.toRatioBounds(rect, floatRect.getRect2()));
        indexElement.setBounds(childBounds);
      }
    }
    this.shapeStack.pop();
  }
  
  /**
   * Returns null when no group is open.
   */
  public final ShapeImportState peekShapeState()
  {
    if (this.shapeStack.isEmpty()) {
      return null;
    }
    return this.shapeStack.peek();
  }
  
  /**
   * Same as peekShapeState but returns the group shape, or null when no group is open.
   */
  public final IShape peekShape()
  {
    if (this.shapeStack.isEmpty()) {
      return null;
    }
    return this.shapeStack.peek().shape;
  }
  
  /**
   * Null before the first addShape and after resetState. After applyDiagramStyles splits a shape,
   * this is the wrapping group.
   */
  public final IShape getCurrentShape()
  {
    return this.shapeContext != null ? this.shapeContext.shape : null;
  }
  
  /**
   * Reads through pptxHandler, so it cannot be used after release.
   */
  public final ShowDoc getShowDoc()
  {
    return this.pptxHandler.document;
  }
  
  /**
   * Uses the current shape, which must be set. Bounds that are not RectangularBounds give 0.
   */
  @Override
  public int getChartShapeHeight()
  {
    ShapeBounds shapeBounds = getCurrentShape().getBounds();
    if ((shapeBounds instanceof RectangularBounds)) {
      return ((RectangularBounds)shapeBounds).getHeight();
    }
    return 0;
  }
  
  /**
   * Same rules as the height: the current shape must be set, and bounds that are not
   * RectangularBounds give 0.
   */
  @Override
  public int getChartShapeWidth()
  {
    ShapeBounds shapeBounds = getCurrentShape().getBounds();
    if ((shapeBounds instanceof RectangularBounds)) {
      return ((RectangularBounds)shapeBounds).getWidth();
    }
    return 0;
  }
  
  @Override
  public void addImage(TFPicture pict)
  {
    // The picture's media-storage index is kept on a new BlipFormat through setBrightness.
    int index = getShowDoc().getMediaStorage().indexOfPicture(pict);
    
    BlipFormat blip = new BlipFormat();
    blip.setBrightness(index);
    
    getCurrentShape().setBlipFormat(blip);
    
    // The shape is turned into type 75, and the document is flagged as holding an image. The
    // contains check keeps the flag from being added twice.
    getCurrentShape().setShapeType(75);
    ItemSet frameworkContext = getShowDoc().getFrameworkContext();
    ContextKey imageKey = ContextKey.HAS_IMAGE;
    if (!frameworkContext.contains(imageKey)) {
      frameworkContext.add(imageKey);
    }
  }
  
  @Override
  public int addBlip(TFPicture pict)
  {
    return 0;
  }
  
  /**
   * Loads the image bytes for the relationship in the current part through the document session. A
   * missing resource raises SAXException. Otherwise the index is registered against the
   * relationship's target URI when the relationship is found.
   */
  @Override
  public int addBlip(String relationshipId)
    throws IOException, URISyntaxException, SAXException
  {
    Relationships relationships = this.pptxHandler.getCurrentRelationships();
    DocumentSession session = com.tf.common.framework.context.DocumentContext.getSessionOf(this.pptxHandler.document);
    
    RoBinary imageBinary = this.pptxHandler.openXmlPackage.binaryLoader.loadBinary(relationships, relationshipId, session);
    if (imageBinary == null) {
      throw new SAXException("resouce not found");
    }
    int type = ImageFormatDetector.detectFormat(imageBinary);
    
    int imageIndex = getShowDoc().getMediaStorage().indexOfPicture(new TFPicture(imageBinary, type));
    Relationship image = relationships.getRelationship(relationshipId);
    if (image != null) {
      UriRegistry.register(imageIndex, image.targetUri, false);
    }
    return imageIndex;
  }
  
  @Override
  public void addTextbox() {}
  
  /**
   * The parent group is not consulted. The rectangle is wrapped as plain rectangular bounds.
   */
  @Override
  public ShapeBounds createBounds(Rectangle rect, GroupShape parentShape)
  {
    return new RectangularBounds(rect);
  }
  
  /**
   * Resolves the id to a part URI, then maps it back through uriToRelId. The result is null when
   * the id does not resolve or the URI was never recorded.
   */
  public final String resolveRelId(String relId)
  {
    PptxHandler thandler = this.pptxHandler;
    URI baseUri = PackageConstants.officeDocumentRel;
    URI resolved = thandler.resolveRelationshipUri(relId);
    if (resolved == null) {
      return null;
    }
    return (String)this.uriToRelId.get(resolved);
  }
  
  /**
   * Null when no index is recorded for the URI.
   */
  public final Integer getImageIndex(URI uri)
  {
    return (Integer)this.uriToImageIndex.get(uri);
  }
  
  public final Integer getPictureIndex(URI uri)
  {
    return (Integer)this.uriToPictureIndex.get(uri);
  }
  
  /**
   * Only image relationships are loaded. The result is 0 when the relationship is missing, is not
   * an image, cannot be read, has an unknown format (-1), or when anything is thrown, which is
   * logged.
   */
  @Override
  public int getImageIndexFromRelationId(String id)
  {
    Relationships rels = this.pptxHandler.getCurrentRelationships();
    Relationship rel = rels.getRelationship(id);
    if (rel != null) {
      try
      {
        if (rel.typeUri.equals(PackageConstants.imageRel))
        {
          RoBinary imageBinary = null;
          DocumentSession session = com.tf.common.framework.context.DocumentContext.getSessionOf(this.pptxHandler.document);
          // With a session, the package's binary loader is used. Without one, the whole part
          // stream is copied into memory in 4096-byte chunks.
          if (session != null)
          {
            imageBinary = this.pptxHandler.openXmlPackage.binaryLoader.loadBinary(rels, id, session);
          }
          else
          {
            byte[] bytes = null;
            InputStream stream = null;
            try
            {
              stream = this.pptxHandler.openXmlPackage.getPartStream(rels, id, PackageConstants.imageRel, null);
              ByteArrayOutputStream out = new ByteArrayOutputStream();
              byte[] buf = new byte[4096];
              int n;
              while ((n = stream.read(buf)) != -1) {
                out.write(buf, 0, n);
              }
              bytes = out.toByteArray();
            }
            catch (Exception ex)
            {
              TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
              bytes = null;
            }
            finally
            {
              if (stream != null) {
                try
                {
                  stream.close();
                }
                catch (Exception ex)
                {
                  TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
                }
              }
            }
            if (bytes != null) {
              imageBinary = RoBinary.ofBytes(bytes);
            }
          }
          if (imageBinary != null)
          {
            int type = ImageFormatDetector.detectFormat(imageBinary);
            if (type == -1) {
              return 0;
            }
            int imageIdx = getShowDoc().getMediaStorage().indexOfPicture(new TFPicture(imageBinary, type));
            
            UriRegistry.register(imageIdx, rel.targetUri, false);
            
            return imageIdx;
          }
        }
      }
      catch (Throwable ex)
      {
        TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
      }
    }
    return 0;
  }
  
  /**
   * Builds the picture for the given pattern code and returns its media-storage index.
   */
  @Override
  public int getImageIndexFromPatternIndex(int productCode)
  {
    PatternResources patternResource = new PatternResources(productCode, null, null);
    TFPicture pattern = patternResource.getPicture();
    return getShowDoc().getMediaStorage().indexOfPicture(pattern);
  }
  
  @Override
  public void startShape(IShape childShape, int strSgXfrmId) {}
  
  /**
   * Null shapes and shapes that are children of a group are not collected, so the list holds
   * top-level shapes only.
   */
  @Override
  public void endShape(IShape endShape)
  {
    if (this.collectedShapes == null) {
      this.collectedShapes = new ArrayList();
    }
    if ((endShape != null) && (!endShape.isChild())) {
      this.collectedShapes.add(endShape);
    }
  }
}
