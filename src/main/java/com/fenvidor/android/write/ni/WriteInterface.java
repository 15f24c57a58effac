/*
 * Connects document objects on the Java side to a native engine in both directions. Outgoing calls
 * go through the native methods declared below, each keyed by an int document id. Incoming events
 * arrive at onNativeEvent, which looks up the WriteDocument for that id and hands the integer
 * parameters to a handler chosen by the event code. Event 44 is the one exception: it goes to the
 * empty document object before any lookup is made. The two onNativeEvent overloads differ in which
 * codes they accept and in how they map their parameters, and only the four-argument one passes
 * unlisted codes on to AndroidInterface. The layout wrapper and the overridden getters adapt
 * WriteDocument objects to the id-based API and narrow the types returned by the superclass
 * lookups.
 */
package com.fenvidor.android.write.ni;

import android.graphics.Bitmap;

import com.tf.ni.Bounds;
import com.tf.ni.PageHyperlinkInfo;
import com.tf.ni.Range;
import com.tf.ni.StyleInfo;
import com.fenvidor.android.ni.AndroidInterface;
import com.fenvidor.android.write.ni.preferences.WriteNativePreferences;
import com.fenvidor.android.write.ni.ui.CellFormatStatus;
import com.fenvidor.android.write.ni.ui.CommentInfo;
import com.fenvidor.android.write.ni.ui.FormatStatus;
import com.fenvidor.android.write.ni.ui.PageInfo;
import com.fenvidor.android.write.ni.ui.ParagraphFormatStatus;
import com.fenvidor.android.write.ni.ui.RunFormatStatus;
import com.fenvidor.android.write.ni.ui.ShapeInfo;
import com.fenvidor.android.write.ni.ui.TOCInfo;
import com.fenvidor.android.write.ni.ui.TableFormatStatus;
import com.fenvidor.android.write.ni.ui.TableTrackerInfo;
import com.fenvidor.android.write.ni.ui.TitleParagraphInfo;
import com.fenvidor.android.write.ni.util.WaterMarkInfo;

import java.util.ArrayList;

/**
 * Extends AndroidInterface and reuses its getDocument and getActiveDocument lookups and its
 * default event handling, while narrowing the document type to WriteDocument.
 */
public class WriteInterface extends AndroidInterface {
	private final static boolean DEBUG = false;
	private final static String TAG = "WriteInterface";

	/**
	 * Turns the document object into its id with getDocId and calls the native layout overload.
	 * Overload resolution selects the native method because its first parameter is an int rather
	 * than a WriteDocument. Passing a null document fails with a NullPointerException on the Java
	 * side, before any native code runs.
	 */
	public void layout(WriteDocument d, boolean isLong, int startPageIndex) {
		layout(d.getDocId(), isLong, startPageIndex);
	}

	/**
	 * 네이티브 객체로부터 이벤트 호출을 받아 이로부터 문서 객체를 찾아 해당 이벤트 처리 메소드를 호출합니다.
	 * @param event 이벤트 코드
	 * @param docId 문서 객체 아이디
	 * @param param0 매개변수0
	 * @param param1 매개변수1
	 */
	@Override
	public void onNativeEvent(int event, int docId, int param0, int param1) {
		// 44: document created
		if (event == 44) {
			// Handled before the lookup and sent to the empty document object instead of one found
			// by docId, with docId passed as the argument. Because it comes first, this event is
			// delivered even when getDocument(docId) would return null, and the return keeps it
			// from also reaching the switch.
			getEmptyDocument().onDocumentCreated(docId);
			return;
		}

		// 문서 객체를 구한다.
		WriteDocument d = getDocument(docId);
		// An event for an id with no registered document is dropped without any notice. That
		// includes codes the switch does not list, so such codes reach super.onNativeEvent only
		// when the document exists.
		if (d == null) {
			return;
		}

		// Each case passes param0 and param1 to the handler unchanged, with one exception: event
		// 18 turns param1 into a boolean. The order of the case labels has no effect, since each
		// label matches only its own code.
		switch (event) {
			// Only param0 is forwarded here, and param1 is ignored.
			case 17: {
				d.onLayoutStarted(param0);
				break;
			}
			case 18: {
				// Only a value of exactly 1 becomes true. For example, param1 = 1 gives true,
				// while param1 = 2 or -1 gives false.
				d.onLayouting(param0, param1 == 1);
				break;
			}
			case 19: {
				// Both values are passed as raw ints. The five-argument overload, by contrast,
				// reduces its flag to 0 or 1 before calling this same handler.
				d.onLayoutEnded(param0, param1);
				break;
			}
			case 47: {
				d.onReplaceFinished(param0, param1);
				break;
			}
			// Listed after 47, but it is a separate code, and its handler takes no parameters, so
			// param0 and param1 are discarded.
			case 46: {
				d.onReplaceStarted();
				break;
			}
			// Forwards param0 only, and param1 is unused.
			case 20: {
				d.onPageChanged(param0);
				break;
			}
			// Forwards only param0, while the matching code 29 below forwards both parameters.
			case 28: {
				d.onFindStarted(param0);
				break;
			}
			case 29: {
				d.onFindFinished(param0, param1);
				break;
			}
			// The shape events 41, 37, 38, 39 and 40 each pass both ints through unchanged to
			// their own handler.
			case 41: {
				d.onShapeSelected(param0, param1);
				break;
			}
			case 37: {
				d.onShapeInserted(param0, param1);
				break;
			}
			case 38: {
				d.onShapeChanged(param0, param1);
				break;
			}
			case 39: {
				d.onShapeGrouped(param0, param1);
				break;
			}
			case 40: {
				d.onShapeUngrouped(param0, param1);
				break;
			}
			// The chart events 30 and 31 and the clip event 36 also forward param0 and param1 as
			// they are.
			case 30: {
				d.onChartInserted(param0, param1);
				break;
			}
			case 31: {
				d.onChartCloned(param0, param1);
				break;
			}
			case 36: {
				d.onReadyInternalClip(param0, param1);
				break;
			}
			// Any code not listed above goes to the superclass with the original four arguments
			// untouched. This only happens after a document was found for docId.
			default: {
				super.onNativeEvent(event, docId, param0, param1);
				break;
			}
		}
	}

	public void onNativeEvent(int event, int docId, int param0, int param1, int param2) {
		// Mirrors the four-argument overload, so a document-created event reaches the empty
		// document whichever overload receives it.
		if (event == 44) {
			getEmptyDocument().onDocumentCreated(docId);
			return;
		}

		WriteDocument d = getDocument(docId);
		if (d == null) {
			return;
		}

		if (event == 18) {
			// The parameters shift here: param1 fills the slot that param0 fills in the
			// four-argument overload, and param2 == 1 becomes the flag. For example, (event 18,
			// param1 = 3, param2 = 1) calls onLayouting(3, true).
			d.onLayouting(param1, param2 == 1);
		} else if (event == 19) {
			// The order is swapped, with param2 passed first and param1 reduced to 0 or 1. For
			// example, param1 = 5 and param2 = 7 give onLayoutEnded(7, 1), and param1 = 0 gives
			// onLayoutEnded(7, 0).
			d.onLayoutEnded(param2, param1 != 0 ? 1 : 0);
		}
	}

	@Override
	public WriteDocument getActiveDocument() {
		// The cast narrows the superclass result. A null result passes through as null, and an
		// object that is not a WriteDocument throws ClassCastException.
		return (WriteDocument)super.getActiveDocument();
	}

	@Override
	public WriteDocument getDocument(int docId) {
		// A null result survives the cast, and both onNativeEvent overloads depend on that for
		// their null checks. A stored object of another type throws ClassCastException here
		// instead.
		return (WriteDocument)super.getDocument(docId);
	}

	@Override
	public int getDocType() {
		// Returns the same constant 0 for every instance, regardless of which document is active.
		return 0;
	}

	///////////////////////////////////////////////////////////////////////////
	// native methods
	///////////////////////////////////////////////////////////////////////////
	public native int getFindTotalCount(int docId);

	/**
	 * The methods declared native from here on have no Java body. The JVM links each one to a
	 * native function by class, method name and parameter signature. Renaming one, changing its
	 * parameters, or moving the class breaks that link, and the call then fails with
	 * UnsatisfiedLinkError. Every one of these methods takes the document id as its first int
	 * argument.
	 */
	public native ArrayList<Bounds> getVisibleHeaderFooterFindAreas(int docId);

	public native ArrayList<Bounds> getVisibleBodyFindAreas(int docId);

	public native boolean hasSelection(int docId);

	public native boolean hasCaret(int docId);

	public native boolean hasClipContents(int docId);

	public native boolean hasClipFormat(int docId);

	public native String getClipContents(int docId, int format);

	public native boolean canUndo(int docId);

	public native boolean canRedo(int docId);

	/**
	 * This is the target of the layout(WriteDocument, ...) wrapper above. Callers that already
	 * hold an id can call it directly.
	 */
	public native void layout(int docId, boolean isLong, int startPageIndex);

	public native void setDisplayFormattingMarks(int docId, int displayAnotations);

	/**
	 * Takes a preferences object together with a flag. getWritePreference below returns an object
	 * of the same class, so a caller can read, modify and write back the same type.
	 */
	public native void setWritePreference(int docId, WriteNativePreferences prefs, boolean fullOption);

	public native WriteNativePreferences getWritePreference(int docId);

	/**
	 * Takes eleven positional arguments, ten of them floats (a zoom value followed by two groups
	 * of four). Swapping any two of them still compiles, so callers must keep the exact order. The
	 * boolean return is the only outcome visible from Java.
	 */
	public native boolean drawFrame(int docId, Bitmap b, float zoom, float left, float top, float right, float bottom, float sx, float sy, float ex, float ey);

	public native boolean findHyperlinkFormatAndInsert(int docId, int start);

	// action modifier methods
	public native void setDocInfo(int docId, int docType, String modifier);

	public native void setAuthor(int docId, String author);

	public native String getDocInfo(int docId, int docType);

	// macro methods
	public native boolean isContainedMacro(int docId);

	public native void removeMacro(int docId);

	// image effect properties methods
	public native float getBrightness(int docId);

	public native float getContrast(int docId);

	public native boolean isDontcareBrightness(int docId);

	public native boolean isDontcareContrast(int docId);

	public native boolean isDontcareImageSourceRectangle(int docId, int tlbr);

	public native boolean isGrayscale(int docId);

	public native boolean isImageEffectsNone(int docId);

	public native boolean isSepia(int docId);
	
	public native float getImageSourceRectangle(int docId, int tlbr);

	// 3d properties methods
	public native boolean is3DShape(int docId);

	public native boolean isContained3DShape(int docId);

	public native int getBottomBevelIndex(int docId);

	public native int getTopBevelIndex(int docId);

	public native int getDuotoneIndex(int docId);

	public native int getGradientIndex(int docId, int index, boolean isFront);

	public native int getGradientAngle(int docId, boolean isFront);

	public native int getGradientType(int docId, boolean isFront);

	public native int getAuthorColor(int docId, String Author);

	public native void enableHeaderFooter(int docId, boolean header, boolean goBodyViewMode);

	/**
	 * Like several methods below, this takes a Bounds, Range, ShapeInfo or status object that the
	 * caller creates, instead of returning a new one. The caller must allocate the object before
	 * the call, because nothing on the Java side creates it.
	 */
	public native boolean getLayoutBounds(int docId, Bounds bounds);

	public native float getContainerLayoutHeight(int docId);

	public native float getFittedZoomAtScreen(int docId);

	public native int getLineContentWidth(int docId, int pixelY);

	public native void changePageInfo(int docId, PageInfo pageInfo, int flags);

	public native void getSelectedShapeInfo(int docId, ShapeInfo outInfo);

	public native void updateSelectedShapeInfo(int docId, ShapeInfo inInfo);

	public native void getCopiedShapeInfo(int docId, ShapeInfo outInfo);

	public native void getTableFormatStatus(int docId, TableFormatStatus status);

	public native boolean updateFormatStatus(int docId, FormatStatus status);

	public native String getSelectedText(int docId);

	public native ArrayList<StyleInfo> getStyleList(int docId);

	public native void applyList(int docId, int listType, String styleName, String listName);

	public native void drawPreviewList(int docId, int listType, String listName, Bitmap b);

	public native void applyPageNumber(int docId, boolean isAlignLeft, int format, boolean isShow, int imagePosition);

	public native boolean changePageSize(int docId, float pageWidth, float pageHeight);

	public native boolean changePageOrientation(int docId, boolean isLandscape);

	public native boolean changePageMargin(int docId, float top, float bottom, float left, float right, float header, float footer, float gutter);

	public native boolean changePageBorder(int docId, int borderType, int lineStyle, int color, int applyTo, int measureFrom, int sides, float lineWidth, int artStyle);

	public native int getCurrentPage(int docId);

	public native void changePage(int docId, int pageIndex);

	public native int getTotalPageCount(int docId);

	public native int getCurrentViewPage(int docId, boolean isUppermost);

	/**
	 * Takes a screen point as two floats and a caller-owned Range. The boolean return is the only
	 * result signal visible in the signature.
	 */
	public native boolean screenToModel(int docId, float x, float y, Range r);

	public native void resetFindItemVisitedInfo(int docId);

	public native boolean insertPageBreak(int docId);

	public native boolean insertPageBreakFromKeypad(int docId);

	public native boolean insertColumnBreak(int docId);

	public native boolean insertFootnote(int docId);

	public native boolean insertEndnote(int docId);

	public native boolean drawPage(int doc, Bitmap b, int pageIndex, float zoom, float documentDpi);

	public native boolean savePicturePage(int docId, String filePath, int pageIndex, float zoom, float documentDpi);

	public native boolean drawShape(int docId, Bitmap b, int shapeId, float zoom, float documentDpi);

	public native boolean drawShapeGradient(int docId, int shapeId, boolean isFront, int index, Bitmap b);

	public native boolean resizeTableColumnWidth(int docId, float x, float y, boolean isColumnWidthSame);

	public native boolean resizeTableRowHeight(int docId, float docX, float docY, boolean isRowHeightSame);

	public native boolean canApplyDropCap(int docId);

	public native void changeParagraphDropCap(int docId, int dropCapType);

	public native void removeSelection(int docId);

	public native void goToFindStartRange(int docId);

	public native void goToFindRange(int docId);

	public native void changeRunFormat(int docId, RunFormatStatus info);
	
	public native void changeParagraphStyle(int docId, String styleId);

	public native void changeParagraphFormat(int docId, ParagraphFormatStatus status);
	
	public native void changeParagraphOutlineLevel(int docId, int outlineLevel);

	public native boolean removeScribbleShape(int docId, int argb, int t, int halfDpi, boolean isInk);

	public native boolean getRunFormatStatus(int docId, RunFormatStatus status);

	public native boolean getParagraphFormatStatus(int docId, ParagraphFormatStatus status);

	public native boolean isModificableForSelectedText(int docId);

	public native void changeTextBoxVAlign(int docId, int textBoxVAlign);

	public native void changeTextBoxTextFlow(int docId, int textFlow);

	public native boolean deleteTable(int docId);

	public native void updateBookmarkHyperlink(int docId, boolean isHPlusSelected, String address, String subAddress);

	public native void updateTitleHyperlink(int docId, int startIndex, int length, boolean isHPlusSelected, String address, String subAddress);

	public native int checkSelectionType(int docId, float docX, float docY);

	public native boolean mergeCells(int docId);

	public native boolean splitCells(int docId, int moveX, int moveY);

	public native boolean canCellsBeMerged(int docId);

	public native boolean canCellsBeSplitted(int docId);

	public native int selectTable(int docId, float x, float y, boolean add);

	public native int getSelectionType(int docId);

	public native void getCellFormatStatus(int docId, CellFormatStatus status);

	public native boolean deleteRow(int docId);

	public native boolean deleteColumn(int docId);

	public native boolean insertColumnRight(int docId);

	public native boolean insertColumnLeft(int docId);

	public native boolean insertRowAbove(int docId);

	public native boolean insertRowBelow(int docId);

	public native boolean distributeTableRows(int docId);

	public native boolean distributeTableColumns(int docId);

	public native void getWaterMarkInfo(int docId, WaterMarkInfo info);

	public native boolean insertTextWaterMark(int docId, String text, String font, int rotation, int color, boolean semitransparent, boolean changingHeaderFullZoomWidth);

	public native boolean insertPictureWaterMark(int docId, String filePath, int washout, boolean changingHeaderFullZoomWidth);

	public native boolean changeTableProperties(int docId, TableFormatStatus status);

	public native boolean changeTableCellOptions(int docId, boolean isTable, TableFormatStatus tableStatus, CellFormatStatus cellStatus);

	public native void changeTableDirection(int docId, boolean isRightToLeft);

	public native boolean removeWaterMark(int docId);

	public native void setTracking(int docId, boolean tracking);

	public native boolean isTracking(int docId);

	public native boolean isIncludeRevisions(int docId);

	public native boolean changeTextFlow(int docId, int textFlow);

	public native void setRevisionViewInsDel(int docId, boolean viewMode);

	public native void setRevisionViewFormatting(int docId, boolean viewMode);

	public native void setRevisionViewCommentAuthor(int docId, boolean viewMode);

	public native void setRevisionViewComments(int docId, boolean viewMode);

	public native void setRevisionViewInkAnnotation(int docId, boolean viewMode);

	public native void setRevisionViewMarkup(int docId, boolean viewMode);

	public native boolean isRevisionViewInsDel(int docId);

	public native boolean isRevisionViewFormatting(int docId);

	public native boolean isRevisionViewCommentAuthor(int docId);

	public native boolean isRevisionViewComments(int docId);

	public native boolean isRevisionViewInkAnnotation(int docId);

	public native boolean isRevisionViewMarkup(int docId);

	/**
	 * getRange works through a Range object, while setRange just below takes a start and a length
	 * as plain ints. The two do not share a parameter type.
	 */
	public native void getRange(int docId, Range range);

	public native void setRange(int docId, int startPosition, int length);

	public native boolean adjustDeleteRange(int docId, int start, int length, Range outRange);

	public native void getWhitespaceRange(int docId, int start, int limit, Range range);

	public native void getInformedRange(int docId, Range range);

	public native char getChar(int docId, int readChar);

	public native String getText(int docId, int start, int limit);

	public native String getTextInBody(int docId, int start, int limit);

	public native void replace(int docId, String text, int start);

	public native void replaceAll(int docId, String text);

	public native void replaceSelectedWord(int docId, String text);

	/**
	 * 찾기
	 * @param queryString 찾을 텍스트
	 * @param isMatchCase 대소문자 따지기 여부
	 * @param isMatchWholeWordsOnly 전체 단어 매치 여부
	 * @param direction 검색 방향
	 */
	public native void find(int docId, String queryString, boolean isMatchCase, boolean isMatchWholeWordsOnly, int direction);

	/**
	 * Has exactly the same parameters after docId as find, so a caller can pass the same query
	 * arguments to both methods.
	 */
	public native boolean isFindInfoChanged(int docId, String queryString, boolean isMatchCase, boolean isMatchWholeWordsOnly, int direction);

	/**
	 * Most of these parameters are booleans passed by position, ten of them in a row. The compiler
	 * cannot catch two of them being swapped, so any change must keep the order identical on both
	 * the Java and native sides.
	 */
	public native boolean replaceText(int docId, int id2, int start, String text, int limit, int value0, boolean isMatchCase, boolean discardOverlappedResult,
									  boolean isMatchWholeWordsOnly, boolean isPositionCursorAfterReplacing, boolean bidiModeForSearchBmp, boolean hasMoreIndices,
									  boolean reversedSearch, boolean replaceAll);

	public native boolean isInFirstFindItem(int docId);

	public native boolean isInLastFindItem(int docId);

	public native boolean isAllFindItemVisited(int docId);

	public native void resetFindContext(int docId);

	public native int[] getBulletedNumberingList(int docId);

	public native int[] getNumberedNumberingList(int docId);

	public native int[] getMultiLevelNumberingList(int docId);

	public native void changeColumns(int docId, int value);

	public native void changeColumnsSeperater(int docId, boolean isOn);

	public native void changeColumnProperties(int docId, int columnCount, boolean isEqualWidth, int applyTo, boolean isSeparatorOn);

	public native int[] getChangeColumnApplyToList(int docId);

	public native ArrayList<Bounds> getVisibleTableSelectionAreas(int docId);

	public native ArrayList<Bounds> getVisibleTextSelectionAreas(int docId);

	public native ArrayList<Bounds> getVisibleShapeSelectionAreas(int docId);

	public native ArrayList<Bounds> getVisibleTextComposingLine(int docId);

	// Comment methods
	public native boolean getCommentInfo(int docId, int commentIndex, CommentInfo info);

	public native void deleteComment(int docId, int commentIndex);

	public native void insertComment(int docId, String text, String author, String authorInitial, boolean commentMode);

	public native boolean changeNotes(int docId);

	public native boolean isComment(int docId);

	public native void modifyComment(int docId, int commentIndex, String text);

	public native int getCommentIndex(int docId);

	public native String[] getCommentNames(int docId);

	public native boolean checkShape(int docId, float pixelX, float pixelY, ShapeInfo outInfo);

	public native boolean selectShape(int docId, float pixelX, float pixelY, boolean add);

	public native boolean selectIntersectedShapes(int docId, float left, float top, float right, float bottom);

	public native int selectCell(int docId, float pixelX, float pixelY, boolean isPinch);

	public native boolean canEditTable(int docId);

	public native boolean changeCellAlignment(int docId, int cellAlignment);

	public native boolean changeCellShadeColor(int docId, int color);

	public native boolean changeCellBorder(int docId, int borderType, float size, int color, int style);

	public native boolean changeTableBounds(int docId, float pixelX, float pixelY, boolean isStart);

	public native int checkTableHandler(int docId, float pixelX, float pixelY);

	/**
	 * Takes an ArrayList supplied by the caller rather than returning a list, so the caller owns
	 * the list and passes it in already created.
	 */
	public native void getTableHandlerBoundsList(int docId, int handlerType, ArrayList<Bounds> outList);

	public native void checkAuthor(int docId, String author, boolean isCheck);

	public native void checkAllAuthor(int docId, boolean isCheck);

	public native boolean isCheckedAuthor(int docId, String author);

	public native void changeTrackChangeDisplayOption(int docId, int revisionDisplayOption);

	public native int getTrackChangeDisplayOption(int docId);

	public native int applyRevisions(int docId, int revisionProcessType, int documentRevisionOnly, int applyToList);

	public native boolean isHeaderFooterMode(int docId);

	public native boolean isCaretInBody(int docId);

	public native boolean isCaretInNote(int docId);

	public native boolean isCaretInTable(int docId);

	public native String[] getBookmarkNames(int docId, boolean sortByName, boolean includeHidden);

	public native void deleteBookmark(int docId, String bookName);

	public native void insertBookmark(int docId, String bookMark);

	public native void insertBookmarkHyperlink(int docId, boolean isHPlus, String reference, String errorAlertMessage);

	public native boolean modelToScreen(int docId, boolean isBoundingBodyFrame, Bounds pixelBounds);

	public native int getStoryType(int docId);

	public native int getStoryLength(int docId);

	public native boolean isInMathContainer(int docId);

	public native void moveToDotOrMark(int docId, boolean isFromDot);

	public native void moveToSelectionWordStart(int docId);

	public native boolean selectNextWord(int docId);

	public native int moveSelection(int docId, float pixelX, float pixelY, int rootShapeId);

	public native boolean moveSelectionHandler(int docId, float pixelX, float pixelY, int handlerType, boolean isEnd);

	public native int getCharSizeOnCaret(int docId, boolean isScreen);

	public native boolean processSpecialKey(int docId, int keyCode, boolean ctrl, boolean shift, boolean alt);

	public native boolean isBiLevel(int docId);

	public native String[] getAuthorNames(int docId);

	/**
	 * Also takes a caller-owned list of Bounds, with isWindow as an extra flag that follows the
	 * list.
	 */
	public native void getPageBoundsListInScreen(int docId, ArrayList<Bounds> outList, boolean isWindow);

	public native ArrayList<PageHyperlinkInfo> makePageHyperlinkInfo(int docId, int pageIndex, String refChar);

	public native boolean isTopFirstLine(int docId);

	public native boolean isTopLastLine(int docId);

	public native boolean isFocusedTextBox(int docId);

	public native boolean getPageInfo(int docId, PageInfo out);

	public native ArrayList<TitleParagraphInfo> makeTitleParagraphInfo(int docId);

	public native boolean getMathBounds(int docId, Bounds pixelBounds);

	public native ArrayList<ShapeInfo> getSelectedShapeList(int docId);

	public native void goToBookmark(int docId, String bookmarkName);

	public native boolean isTOCExist(int docId);

	public native boolean isTOCEntryExist(int docId);

	public native boolean getCurrentTOCInfo(int docId, TOCInfo info);

	public native int[] getThemeColors(int docId);

	public native void updateTableHandler(int docId, float pixelX, float pixelY, boolean dragEnd);

	public native TableTrackerInfo getTableTrackerInfos(int docId);

	public native int getChartTypeIndex(int docId);

	public native int getChartStyleIndex(int docId);

	public native int getChartColorIndex(int docId);

	/**
	 * These chart methods take a plain Object, so the compiler accepts any argument here. The
	 * class the native side expects is not checked in Java.
	 */
	public native void getChartLegend(int docId, Object mChartInfo);

	public native int getChartAxis(int docId, int type, Object mChartInfo);

	public native int getChartDataLabel(int docId, int type, Object mChartInfo);

	public native int getChartTypeChangeDisable(int docId, int type, int subtype);

	public native int[] getChartFormIndexes(int docId);

	public native boolean getChartElementEnableStatus(int docId, int index);

	public native boolean getChartElementCheckStatus(int docId, int index);

	public native boolean canInsertTable(int docId);

	public native boolean canInsertRows(int docId, int rows);

	public native boolean canInsertCols(int docId, int cols);

	public native void insertTable(int docId, int rows, int cols);

	public native void drawPreviewTable(int docId, String tableStyleId, int tableStyleOption, int color, Bitmap b);

	public native boolean canInsertTextbox(int docId);

	public native void getContentLayoutBounds(int docId, Bounds outBounds);

	public native boolean getPageBounds(int docId, int pageIndex, Bounds outBounds);

	/**
	 * 텍스트 캐럿 위치를 구한다.
	 * @param x 화면 X 좌표
	 * @param y 화면 Y 좌표
	 * @param isTopLeftDefaultModelPosition 기본 모델 위치 사용 여부
	 * @param outCaretRect 캐럿이 위치한 사각형 결과 객체
	 */
	public native boolean getAdjustedCaretLoaction(int docId, float x, float y, boolean isTopLeftDefaultModelPosition, Bounds outCaretRect);

	public native boolean canDoGroupingShapes(int docId);

	public native boolean canDoUngroupingShapes(int docId);

	public native int getKindOfGroupShape(int docId, int shapeId);

	/**
	 * Takes an old and a new ShapeInfo for the same shapeId, followed by three positional
	 * booleans. Passing the two info objects in the wrong order still compiles.
	 */
	public native boolean changeShapeBounds(int docId, int shapeId, ShapeInfo oldShapeInfo, ShapeInfo newShapeInfo, boolean keepAspectRatio, boolean isGrouping, boolean isRoot);

	public native boolean changeShapeRotation(int docId, int shapeId, ShapeInfo oldShapeInfo, ShapeInfo newShapeInfo, boolean isGrouped, boolean isRoot, boolean isCompleted);

	public native boolean changeShapeInlinePosition(int docId, int shapeId, ShapeInfo oldShapeInfo, ShapeInfo newShapeInfo);

	public native boolean positionShapeWithTextWrapping(int docId, int position, int wrapType);

	public native boolean changeShapeWrapType(int docId, int wrapType);

	public native boolean changeShapeZIndex(int docId, int diffZIndex);

	public native boolean changeShapeGrouping(int docId);

	public native boolean changeShapeUngrouping(int docId);

	/**
	 * Returns a new ShapeInfo, whereas getSelectedShapeInfo and getCopiedShapeInfo above take one
	 * from the caller. Both styles exist side by side for the same type.
	 */
	public native ShapeInfo getActiveShapeInfo(int docId);

	public native void selectTOC(int docId);

	public native boolean changeTableStyle(int docId, String tableStyleId);

	public native boolean changeTableStyleOption(int docId, int tableStyleOption);

	public native boolean isShapeSelected(int docId, int intersectObjectsOnly, int pageIndex);

	public native boolean insertSamePageSectionBreak(int docId);

	public native boolean insertNextPageSectionBreak(int docId);

	public native boolean insertEvenPageSectionBreak(int docId);

	public native boolean insertOddPageSectionBreak(int docId);

	public native void insertTOC(int docId, boolean isHirachi, boolean isAutoGenerate, int tocStyle, boolean isChapNum, int leaderStyle);

	public native void updateTOC(int docId, boolean isPageChanged);

	public native void removeTOC(int docId);

	public native boolean drawOverlayShape(int docId, Bitmap bitmap, int pageIndex, float dpi, float documentRatio);

	public native boolean removeShape(int docId, int arg1, int arg2, int arg3, boolean arg4);

	public native float getShapeImageSourceRectangle(int docId, int shapeId, int ltrb);

	public native int getShapeGradientIndex(int docId, int shapeId, boolean isPreviousSlide);

	public native int getShapeGradientAngle(int docId, int shapeId, boolean isPreviousSlide);

	public native int getShapeGradientType(int docId, int shapeId, boolean isPreviousSlide);

	/**
	 * changeHeaderFooterOption and getHeaderFooterOptionStatus take the same int type key, so a
	 * value set through one is read back through the other with the same key.
	 */
	public native boolean changeHeaderFooterOption(int docId, int type, boolean value);

	public native boolean getHeaderFooterOptionStatus(int docId, int type);

	public native boolean changeRangeForInputOnShape(int docId);

	/**
	 * Takes two int levels followed by a boolean and two strings, all passed by position.
	 */
	public native void insertTitleHyperlink(int docId, int startLevel,int endLevel, boolean start, String refString, String comAddress);

}
