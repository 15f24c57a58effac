/*
 * Bridges Java document objects to a native document engine through JNI-style native methods. A
 * process-wide instance is kept in a static field behind class-level locks. The instance keeps a
 * registry of open NativeDocument objects and one active document. Public wrappers take a
 * NativeDocument and unpack its doc type and doc id into the native calls, while other natives
 * take those numbers directly. Incoming events arrive through the two onNativeEvent overloads,
 * which look up the target document by id and forward to its callbacks. open registers and
 * activates a document before the native open; close resets its load state, closes it natively,
 * then unregisters it.
 */
package com.tf.ni;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses must implement getDocType; everything else, including event dispatch and document
 * bookkeeping, is shared here.
 */
public abstract class NativeInterface implements NativeEvent, NativeEventListener {

	private static final String TAG = "NativeInterface";
	
	private static final boolean DEBUG = false;
	
	/**
	 * Three distinct codes: SYSTEM_FONT is 0, DOCUMENT_FONT is 1, and VIRTUAL_FONT is
	 * DOCUMENT_FONT shifted left once, which is 2.
	 */
	public static final int SYSTEM_FONT = 0;
	public static final int DOCUMENT_FONT = 1;
	public static final int VIRTUAL_FONT = DOCUMENT_FONT << 1;

	/**
	 * Shared singleton slot; it stays null until setInstance is called and is never created
	 * lazily.
	 */
	private static NativeInterface instance;

	/**
	 * Locks on the class object so a thread sees the value most recently passed to setInstance;
	 * the result may be null.
	 */
	public static NativeInterface getInstance() {

		synchronized (NativeInterface.class) {

			return (instance);
		}
	}

	/**
	 * Replaces any previous instance outright; passing null clears the slot, and later getInstance
	 * calls then return null.
	 */
	public static void setInstance(NativeInterface instance) {

		synchronized (NativeInterface.class) {

			NativeInterface.instance = instance;
		}
	}

	public NativeInterface() {

	}
	
	public String resourceBasePath;
	
	/**
	 * Cached copy of the active document's type, written by setActiveDocument and open; close
	 * clears activeDocument but leaves this value as it was.
	 */
	protected int activeDocType;
	/**
	 * Null before the first open and after the active document is closed; setActiveDocument can
	 * also point it at a document that is not in the documents list.
	 */
	protected NativeDocument activeDocument;
	/**
	 * Registry of opened documents; open adds each document only once (contains uses equals),
	 * close removes it, and lookups scan it in insertion order.
	 */
	protected List<NativeDocument> documents = new ArrayList<NativeDocument>();
	
	public abstract int getDocType();
	
	// get
	
	public NativeDocument getActiveDocument() {
		
		return (activeDocument);
	}
	
	/**
	 * The active document is checked first, so it is found even when it was never added to the
	 * list; otherwise the first listed document with a matching id wins. Example: with the active
	 * document's id 7 and a request for 7, no scan happens; a request for 9 with no match returns
	 * null.
	 */
	public NativeDocument getDocument(int docId) {
		
		if ((activeDocument != null) && (docId == activeDocument.getDocId())) {
			return activeDocument;
		}
		
		NativeDocument document;
		for (Iterator<NativeDocument> iterator = documents.iterator(); iterator.hasNext();) {
			
			document = iterator.next();
			
			if (docId == document.getDocId()) {
				
				return (document);
			}
		}
		return (null);
	}
	
	/**
	 * Counts only registered documents, so an active document set through setActiveDocument alone
	 * is not included.
	 */
	public int getDocumentsSize() {
		
		return (documents.size());
	}
	
	/**
	 * Returns the first listed document whose id is still negative, or the active document if none
	 * is, which may be null. Example: with ids [3, -1, -1] the first -1 entry is returned.
	 */
	public NativeDocument getEmptyDocument() {
		
		NativeDocument document;
		for (Iterator<NativeDocument> iterator = documents.iterator(); iterator.hasNext();) {
			
			document = iterator.next();
			
			if (document.getDocId() < 0) {
				
				return (document);
			}
		}
		return (activeDocument);
	}

	// Method
	
	public void setActiveDocument(NativeDocument activeDocument) {
		
		// The argument must be non-null, because its type is read right away; this does not
		// register the document in the documents list.
		this.activeDocument = activeDocument;
		this.activeDocType = activeDocument.getDocType();
	}

	/**
	 * Registration and activation come before the native call, so an event 44 that arrives later,
	 * which is handed to activeDocument without a lookup, reaches this document. The native
	 * overload receives the document's type instead of the document object.
	 */
	public void open(NativeDocument document, String fileDirName, String fileName, int fileId, String password, String id, boolean handleNumOfReloadFlag) {
		
		if (!documents.contains(document)) {
			
			documents.add(document);
		}
		
		activeDocument = document;
		activeDocType = document.getDocType();
		
		open(document.getDocType(), fileDirName, fileName, fileId, password, id, handleNumOfReloadFlag);
	}

	/**
	 * Load state is set to 0 before the native close, and the document is unregistered only after
	 * it, so getDocument still finds it while the native close runs.
	 */
	public void close(NativeDocument document) {

		document.setLoadState(0);
		
		close(document.getDocType(), document.getDocId());
		
		documents.remove(document);
		
		// Identity comparison, unlike the equals-based remove above; only the exact active object
		// clears the active slot.
		if (document == (activeDocument)) {
			activeDocument = null;
		}		
	}
	
	/**
	 * Only event code 5 is acted on here, forwarding both float offsets to onMovedBy; unknown ids
	 * and any other code are ignored.
	 */
	@Override
	public void onNativeEvent(int eventType, int docId, float offsetX, float offsetY) {
		
		NativeDocument document = getDocument(docId);
		
		if (document == null) {
			return;
		}
		
		if (eventType == 5) {
			document.onMovedBy(offsetX, offsetY);
		}
	}
	
	/**
	 * Integer-payload events: code 44 skips the id lookup, and every other code is dropped when no
	 * document matches docId.
	 */
	@Override
	public void onNativeEvent(int eventType, int docId, int data1, int data2) {
		
		// the document is created: the id is handed to the active document
		if (eventType == 44) {
			// activeDocument must already be set, since it is used here without a null check.
			activeDocument.onDocumentCreated(docId);
			return;
		}
		
		NativeDocument document = getDocument(docId);
		
		if (document == null) {
			return;
		}
		
		// Codes 0 to 2 and 23 to 25 call the same three filter callbacks, with a first argument of
		// 0 for the lower group and 1 for the upper group; data1, docId and data2 follow in that
		// order.
		switch (eventType) {
		case 0:
			document.onFilterStarted(0, data1, docId, data2);
			break;
		case 1:
			document.onFiltering(0, data1, docId, data2);
			break;
		case 2:
			document.onFilterEnded(0, data1, docId, data2);
			break;
		case 4:
			document.onRendered();
			break;
		case 8:
			document.onZoomChanged();
			break;
		case 12:
			document.onMoved();
			break;
		case 13:
			document.onTextSearchSucessed();
			break;
		case 14:
			document.onTextSearchFailed();
			break;
		case 15:
			// Only data1 equal to 1 becomes true; any other value, including 2 or -1, becomes
			// false.
			document.onNextTextSearchItem(data1 == 1);
			break;
		case 16:
			document.onPreviousTextSearchItem(data1 == 1);
			break;
		case 21:
			document.onPositionSelected();
			break;
		case 22:
			document.onDocumentModified();
			break;
		case 23:
			document.onFilterStarted(1, data1, docId, data2);
			break;
		case 24:
			document.onFiltering(1, data1, docId, data2);
			break;
		case 25:
			document.onFilterEnded(1, data1, docId, data2);
			break;
		case 27:
			document.onDrawingCached();
			break;
		case 32:
			document.onChartLoading();
			break;
		case 33:
			document.onChartLoaded();
			break;
		case 34:
			// Both payload integers are passed through unchanged.
			document.onActionErrorHappened(data1, data2);
			break;
		case 35:
			// The boolean here is true when data1 is 0, the reverse test from codes 15 and 16;
			// data2 is passed as is.
			document.onUndoRedo(data1 == 0, data2);
			break;
		case 42:
			document.onPasted();
			break;
		case 43:
			document.onHyperlinkRemoved();
			break;
		case 45:
			document.onLowNativeMemory();
			break;
		// Codes with no case, for example 3, 6 or 44 after the early return, are ignored.
		default:
			break;
		}
	}
	
	/**
	 * Private natives take a raw doc type and doc id; each one has a public wrapper below that
	 * takes a NativeDocument instead.
	 */
	private native void open(int docType, String fileDirName, String fileName, int fileId, String password, String id, boolean handleNumOfReloadFlag);
	
	private native int getFontSize(int docType, int docId);
	
	private native void setFontSize(int docType, int docId, int fontSize);
	
	private native void setFontName(int docType, int docId, String fontName);
	
	private native void setFontBold(int docType, int docId, boolean bold);
	
	private native void setFontItalic(int docType, int docId, boolean italic);
	
	private native void setFontColor(int docType, int docId, int color);

	private native boolean moveBy(int docType, int docId, float offsetX, float offsetY);

	private native void moveTo(int docType, int docId, float offsetX, float offsetY);

	/**
	 * Returns a Position object produced by the native side, while getPosition2 fills a
	 * caller-supplied Position and reports a boolean.
	 */
	private native Position getPosition(int docType, int docId);
	
	private native boolean getPosition2(int docType, int docId, Position position);

	private native float getZoom(int docType, int docId);

	private native String getTitle(int docType, int docId);
	
	private native void stopBackgroundJob(int docType, int docId);
	
	private native void pauseBackgroundJob(int docType, int docId);
	
	private native void resumeBackgroundJob(int docType, int docId);
	
	private native void setBackgroundColor(int docType, int docId, int color);
	
	/**
	 * Takes a file name with only a doc type and no doc id.
	 */
	private native int getFileType(int docType, String fileName);
	
	private native void search(int docType, int docId, String keyword);
	
	private native void deleteSearchResult(int docType, int docId);
	
	private native void nextSearchItem(int docType, int docId);
	
	private native void previousSearchItem(int docType, int docId);
	
	/**
	 * Each wrapper reads the document's type and id at call time, so the document must be non-null
	 * and its id should be current; no registry state is touched.
	 */
	public int getFontSize(NativeDocument document) {

		return (getFontSize(document.getDocType(), document.getDocId()));
	}
	
	public void setFontSize(NativeDocument document, int fontSize) {

		setFontSize(document.getDocType(), document.getDocId(), fontSize);
	}
	
	public void setFontName(NativeDocument document, String fontName) {

		setFontName(document.getDocType(), document.getDocId(), fontName);
	}
	
	public void setFontBold(NativeDocument document, boolean bold) {

		setFontBold(document.getDocType(), document.getDocId(), bold);
	}
	
	public void setFontItalic(NativeDocument document, boolean italic) {

		setFontItalic(document.getDocType(), document.getDocId(), italic);
	}
	
	public void setFontColor(NativeDocument document, int color) {

		setFontColor(document.getDocType(), document.getDocId(), color);
	}

	public boolean moveBy(NativeDocument document, float offsetX, float offsetY) {

		return (moveBy(document.getDocType(), document.getDocId(), offsetX, offsetY));
	}

	/**
	 * Only the x and y fields of the Position are passed on, so position must be non-null.
	 */
	public void moveTo(NativeDocument document, Position position) {
		
		moveTo(document.getDocType(), document.getDocId(), position.x, position.y);
	}

	public Position getPosition(NativeDocument document) {
		
		return (getPosition(document.getDocType(), document.getDocId()));
	}
	
	/**
	 * Overload that writes into the caller's Position through getPosition2 and returns the native
	 * boolean.
	 */
	public boolean getPosition(NativeDocument document, Position position) {
		
		return (getPosition2(document.getDocType(), document.getDocId(), position));
	}

	public float getZoom(NativeDocument document) {
		
		return (getZoom(document.getDocType(), document.getDocId()));
	}
	
	/**
	 * Delegates to the public native changeZoom declared further down.
	 */
	public void changeZoom(NativeDocument document, float zoom) {
		
		changeZoom(document.getDocType(), document.getDocId(), zoom);
	}

	public String getTitle(NativeDocument document) {

		return (getTitle(document.getDocType(), document.getDocId()));
	}
	
	public void stopBackgroundJob(NativeDocument document) {
		
		stopBackgroundJob(document.getDocType(), document.getDocId());
	}
	
	public void pauseBackgroundJob(NativeDocument document) {
		
		pauseBackgroundJob(document.getDocType(), document.getDocId());
	}
	
	public void resumeBackgroundJob(NativeDocument document) {
		
		resumeBackgroundJob(document.getDocType(), document.getDocId());
	}
	
	public void setBackgroundColor(NativeDocument document, int color) {
		
		setBackgroundColor(document.getDocType(), document.getDocId(), color);
	}
	
	/**
	 * The document supplies only its type; the native lookup works on fileName.
	 */
	public int getFileType(NativeDocument document, String fileName) {
		
		return (getFileType(document.getDocType(), fileName));
	}
	
	public void search(NativeDocument document, String keyword) {
		
		search(document.getDocType(), document.getDocId(), keyword);
	}
	
	public void deleteSearchResult(NativeDocument document) {
		
		deleteSearchResult(document.getDocType(), document.getDocId());
	}
	
	public void nextSearchItem(NativeDocument document) {
		
		nextSearchItem(document.getDocType(), document.getDocId());
	}
	
	public void previousSearchItem(NativeDocument document) {
		
		previousSearchItem(document.getDocType(), document.getDocId());
	}
	
	/**
	 * Natives from here on are public and take doc type and doc id directly; callers unpack them
	 * from a NativeDocument themselves, and none of these calls update documents or
	 * activeDocument.
	 */
	public native void onSizeChanged(int docType, int docId, int width, int height);
	
	public native void setMode(int docType, int docId, int mode);
	
	public native void setSystemLocale(int docType, int docId, boolean keepNumberLanguage);
	
	public native void setLocale(String locale, String resourceBasePath, String dictionaryBasePath);
	
	public native void setUILocale(String locale);
	
	public native void setSystemLocale(String locale);
	
	public native void setConstantFileStoragePath(String dir);
	
	public native void setFileStoragePath(String dir);
	
	public native void setApplicationLocale(String locale);
	
	public native void setApplicationName(String name);
	
	public native void changeZoom(int docType, int docId, float zoom);
	
	public native void setDisplayCaret(int docType, int docId, boolean display);
	
	public native void setDisplayComment(int docType, int docId, boolean display);
	
	public native void setDisplaySelection(int docType, int docId, boolean display);
	
	public native void setMainUndoMode(int docType, int docId, boolean undoMode);

	public native void setUndoMode(int docType, int docId, boolean undoMode);

	public native void load(int docType, int docId, int loadState, String fileDirName, String fileName, String password, boolean reload);
	
	/**
	 * Takes no doc type or doc id.
	 */
	public native void unload();
	
	/**
	 * Calling this directly skips the load-state reset and registry removal that
	 * close(NativeDocument) performs.
	 */
	public native void close(int docType, int docId);
	
	public native boolean isLargeFile(int docType, String fileName, int fileId, int mode);
	
	public native void requestStopFiltering(int docType, int docId);
	
	public native int getUndoCount(int docType, int docId);
	
	public native int getMode(int docType, int docId);
	
	/**
	 * undoCount and redoCount give how many steps to apply in one call; getString is passed to the
	 * native side unchanged.
	 */
	public native void undo(int docType, int docId, int undoCount, boolean getString);
	
	public native void redo(int docType, int docId, int redoCount, boolean getString);
	
	/**
	 * Returns a list built by the native side.
	 */
	public native ArrayList<UndoActionEdit> getUndoableActionEditList(int docType, int docId);
	
	public native void setPreviewUndoMode(int docType, int docId);
	
	public native boolean isPreviewUndoMode(int docType, int docId);
	
	// Word
	
	// Property
	
	public native void changeFontPosition(int docType, int docId, float fontPosition);
	
	public native void increaseFontPosition(int docType, int docId, int value);
	
	public native void decreaseFontPosition(int docType, int docId, int value);
	
	public native void changeFontSize(int docType, int docId, float fontSize);
	
	public native void increaseFontSize(int docType, int docId, float value);
	
	public native void decreaseFontSize(int docType, int docId, float value);
	
	public native void changeFontSpacing(int docType, int docId, float fontSpacing);
	
	public native void increaseFontSpacing(int docType, int docId, int value);
	
	public native void decreaseFontSpacing(int docType, int docId, int value);
	
	public native void changeFontWidth(int docType, int docId, float fontWidth);
	
	public native void increaseFontWidth(int docType, int docId, int value);
	
	public native void decreaseFontWidth(int docType, int docId, int value);
	
	public native void changeFontName(int docType, int docId, String fontName);
	
	public native String[] getFontNames(int docType, int docId, int fontType);
	
	public native void changeAllCaps(int docType, int docId, boolean allCaps);
	
	public native void changeSmallCaps(int docType, int docId, boolean smallCaps);
	
	public native void changeBold(int docType, int docId, boolean bold);
	
	public native void changeItalic(int docType, int docId, boolean italic);
	
	public native void changeUnderline(int docType, int docId, int underline, boolean wordOnly, int color);
	
	public native void changeDoubleStrike(int docType, int docId, boolean doubleStrike);
	
	public native void changeStrike(int docType, int docId, boolean strike);
	
	public native void changeOutline(int docType, int docId, boolean outline);
	
	public native void changeShadow(int docType, int docId, boolean shadow);
	
	public native void changeEmboss(int docType, int docId, boolean emboss);
	
	public native void changeImprint(int docType, int docId, boolean imprint);
	
	public native void changeEmphasis(int docType, int docId, int emphasis);
	
	public native void changeFontColor(int docType, int docId, boolean autoColor, int color);
	
	public native void changeVertAlign(int docType, int docId, int align);
	
	public native void changeHighlightColor(int docType, int docId, int color);
	
	public native void changeParagraphAlign(int docType, int docId, int align);
	
	public native void changeParagraphDirection(int docType, int docId, boolean ltr);
	
	public native void changeMargin(int docType, int docId, int full, int side, int status);
	
	public native void changeParagraphSpacingLine(int docType, int docId, int floatLine, int line);
	
	public native void changeParagraphSpacingBefore(int docType, int docId, int floatLine, int line, int getString);
	
	public native void changeParagraphSpacingAfter(int docType, int docId, int floatLine, int line, int getString);
	
	// Edit
	
	public native void navigate(int docType, int docId, int key, boolean extend, boolean control);
	
	public native boolean informPosition(int docType, int docId, float x, float y, boolean extend, boolean control, boolean drag);
	
	public native void updateHyperlink(int docType, int docId, boolean bookmark, String folder, String name, String anchor);
	
	public native void insertHyperlink(int docType, int docId, boolean bookmark, String url, String target, String description);
	
	public native void deleteHyperlink(int docType, int docId);
	
	public native void insertText(int docType, int docId, String text);
	
	public native void selectWord(int docType, int docId);
	
	public native void selectParagraph(int docType, int docId);
	
	public native void selectAll(int docType, int docId);
	
	public native void selectPosition(int docType, int docId);
	
	public native void indent(int docType, int docId);
	
	public native void outdent(int docType, int docId);
	
	public native void copyContents(int docType, int docId);
	
	public native void copyFormat(int docType, int docId);
	
	public native void pasteContents(int docType, int docId, int index, String text);
	
	public native void pasteFormat(int docType, int docId);
	
	public native boolean removeText(int docType, int docId);
	
	public native void cutContents(int docType, int docId);
	
	public native HyperlinkInfo getHyperlinkInfo(int docType, int docId, boolean forShowing);
	
	public native void setCaretBlink(int docType, int docId, boolean caretBlink);
	
	public native boolean checkHyperlink(int docType, int docId, float x, float y);
	
	public native boolean isHyperlink(int docType, int docId);
	
	public native boolean isComposingText(int docType, int docId);
	
	/**
	 * Fills the caller-supplied ScrollInfo and returns the native boolean; the caret and
	 * modified-bounds calls below likewise write into a caller-supplied Bounds.
	 */
	public native boolean getScrollInfo(int docType, int docId, ScrollInfo scrollInfo);
	
	public native void getCaretBounds(int docType, int docId, Bounds bounds);
	
	public native void getModifiedBounds(int docType, int docId, Bounds bounds);
	
	public native boolean isCaretVisible(int docType, int docId);
	
	public native void visitHyperlink(int docType, int docId);
	
	// Insert
	
	public native void insertTextbox(int docType, int docId, int mode);
	
	public native void insertPicture(int docType, int docId, String fileName, int format, int quality);
	
	public native void insertAutoShape(int docType, int docId, int type);
	
	public native void addTextInShape(int docType, int docId);
	
	public native void editTextInShape(int docType, int docId);
	
	public native boolean canDocumentBePreviewed(int docType, int docId);
	
	public native boolean password(int docType, int docId, String password, int undoCount);
	
	// Chart
	
	public native void insertChart(int docType, int docId, int type);
	
	public native void updateChart(int docType, int docId, int type);
	
	/**
	 * The C-style String data[][] declaration is the same type as String[][], which getChartData
	 * returns.
	 */
	public native void setChartData(int docType, int docId, String data[][]);
	
	public native void setChartTitleProperty(int docType, int docId, Object property, int type);
	
	public native void setChartLegend(int docType, int docId, Object property);
	
	public native void setChartAxis(int docType, int docId, int type, Object property);
	
	public native void setChartDataLabel(int docType, int docId, int type, Object property);
	
	public native boolean changeChartType(int docType, int docId, int type, int typeDetail);
	
	public native void changeChartElement(int docType, int docId, int type);
	
	public native void changeChartFormat(int docType, int docId);
	
	public native void changeChartLayout(int docType, int docId, int type);
	
	public native void changeChartStyle(int docType, int docId, int type);
	
	public native void switchChartRowColumnData(int docType, int docId);
	
	public native void changeChartColor(int docType, int docId, int type, int startingColor);
	
	public native boolean getChartElementStatus(int docType, int docId, int type);
	
	public native String[][] getChartData(int docType, int docId);
	
	/**
	 * Each tile-image call renders into the caller's image object at the given width and height
	 * and reports the native boolean.
	 */
	public native boolean getChartStyleTileImage(int docType, int docId, Object image, int type, int width, int height);
	
	public native boolean getChartQuickLayoutTileImage(int docType, int docId, Object image, int type, int width, int height);
	
	public native boolean getChartSeriesChangeColorTileImage(int docType, int docId, Object image, int type, int width, int height, int color);
	
	public native void getChartTitleProperty(int docType, int docId, Object property, int type);
	
	// Hide
	
	public native void changeDisplayFormattingMarks(int docType, int docId, int type);
	
	// Shape
	
	public native void distributeShape(int docType, int docId, int type);
	
	public native void alignShape(int docType, int docId, int type, int align);
	
	public native void changeImageStyle(int docType, int docId, int type);
	
	public native void changeShapeFillColor(int docType, int docId, int color);
	
	public native void changeShapeFillImage(int docType, int docId, String fileName);
	
	public native void changeShapeFillGradientByIndex(int docType, int docId, int type, int type2, int bisShapeBase);
	
	public native void changeShapeFillGradientByIndexEx(int docType, int docId, int type, int type2);
	
	public native void changeShapeFillGradientStopsByIndex(int docType, int docId, int type);
	
	public native void changeShapeFillLinearGradient(int docType, int docId, int angle, boolean scaled);
	
	public native void clearShapeFill(int docType, int docId);
	
	public native void changeShapeLineStyle(int docType, int docId, int width, int type, int style);
	
	public native void changeShapeLineColor(int docType, int docId, int color);
	
	public native void changeShapeLineEnd(int docType, int docId, int width, int type);
	
	public native void changeShapeLineEndArrow(int docType, int docId, int length, int style, int width);
	
	public native void changeShapeLineWidth(int docType, int docId, float lineWidth);
	
	public native void changeShapeLineGradientByIndex(int docType, int docId, int type, int bisShapeBase);
	
	public native void changeShapeLineGradientStopsByIndex(int docType, int docId, int type);
	
	public native void changeShapeLineLinearGradient(int docType, int docId, int angle, boolean scaled);
	
	public native void changeShapePresetStyle(int docType, int docId, int type);
	
	public native void changeShapeBottomBevelByIndex(int docType, int docId, int type);
	
	public native void changeShapeTopBevelByIndex(int docType, int docId, int type);
	
	public native void changeShapeOuterShadow(int docType, int docId, int color, float blur, float offset, int angle, int sizeX, int sizeY, int blurRadius, boolean shadowObjectOnly);
	
	public native void changeShapeOuterShadowByIndex(int docType, int docId, int type);
	
	public native void changeShapeInnerShadow(int docType, int docId, int color, float blur, float offset, int angle);
	
	public native void changeShapeInnerShadowByIndex(int docType, int docId, int type);
	
	public native void changeShapeReflection(int docType, int docId, float offset, int alpha, float blur);
	
	public native void changeShapeReflectionByIndex(int docType, int docId, int type);
	
	public native void changeShapeGlow(int docType, int docId, int color, float radius);
	
	public native void changeShapeGlowByIndex(int docType, int docId, int type);
	
	public native void changeShapeSoftEdge(int docType, int docId, float radius);
	
	public native void changeShapeSoftEdgeByIndex(int docType, int docId, int type);
	
	public native void clearShapeBevel(int docType, int docId);
	
	public native void clearShapeOuterShadow(int docType, int docId);
	
	public native void clearShapeInnerShadow(int docType, int docId);

	public native void clearShapeReflection(int docType, int docId);

	public native void clearShapeGlow(int docType, int docId);

	public native void clearShapeSoftEdge(int docType, int docId);

	public native void clearShapeLine(int docType, int docId);
	
	public native void changeShapeStyle(int docType, int docId, int index);
	
	public native void changeShapeLineStartArrow(int docType, int docId, int length, int style, int width);
	
	public native void changeShapeLinePairArrow(int docType, int docId, int startLength, int startStyle, int startWidth, int endLength, int endStyle, int endWidth);
	
	public native void changeShapeLockAspectRatio(int docType, int docId, boolean fixedRatio);
	
	// Image
	
	public native boolean changeImageSourceRectangle(int docType, int docId, float top, float left, float bottom, float right, boolean relative);
	
	public native void changeImageEffectsSepia(int docType, int docId);
	
	public native void changeImageEffectsGrayscale(int docType, int docId);
	
	public native void changeImageEffectsBiLevel(int docType, int docId, int threshold);
	
	public native void changeImageEffectsBiLevelDefault(int docType, int docId);
	
	public native void changeImageEffectsLuminance(int docType, int docId, int brightness, int contrast);
	
	public native void changeImageEffectsDuotone(int docType, int docId, int color1, int color2);
	
	public native void changeImageEffectsDuotoneByIndex(int docType, int docId, int index);
	
	public native void changeImageEffect(int docType, int docId, int effect, int gain);
	
	public native void clearImageEffects(int docType, int docId);
	
	public native void changePicture(int docType, int docId, String fileName);
	
	public native boolean compressPictures(int docType, int docId, boolean keepPictureSize, boolean resample, boolean onlyApplicable);
	
	// Drawing
	
	public native void insertScribbleShape(int docType, int docId, float opacity, float minimumWidth, String name, int points, boolean smooth);
	
	/**
	 * Points arrive packed in a single String, with count passed beside it.
	 */
	public native void insertScribbleShapeEx(int docType, int docId, float opacity, float minimumWidth, String points, int count, int lineColor, float lineWidth, boolean fillUpShape, boolean closedDrawing, boolean smoothDrawing, int fillColor);
	
	// Clip
	
	public native void setClipboardPath(String path);
	
	// Preview
	
	public native int saveAsPDF(int docType, int docId, String path, int quality, int handleNumOfReloadFlag, boolean addBookmark);
	
	/**
	 * Takes an explicit array of pages, while saveAsPDF takes a quality and a reload flag; both
	 * return an int from the native side.
	 */
	public native int saveAsPDFPage(int docType, int docId, String path, int[] pageArray, boolean addBookmark);
	
	// Lock
	
	public native boolean hasWritePassword(int docType, int docId);
	
	// Cell
	
	public native void goToWhatNumber(int docType, int docId, int row, int column, int handleNumOfReloadFlag);
	
	/**
	 * Identifies the target by doc type and bookmark name, with no doc id.
	 */
	public native void moveToBookmark(int docType, String bookmark);

	public native void cloneChartData(int docType, int docId, int fromIndex, int toIndex, int move);
	
	public native void save(int docType, int docId, String path, int action);

	public native int getDocumentBackgroundColor(int docType, int docId);
	
	public native int getDocumentViewBackgroundColor(int docType, int docId);
	
	public native void setDocumentViewBackgroundColor(int docType, int docId, int color);
	
	/**
	 * Count reported by the native side, kept separately from the Java registry that
	 * getDocumentsSize measures.
	 */
	public native int getDocumentOpenCount();
}
