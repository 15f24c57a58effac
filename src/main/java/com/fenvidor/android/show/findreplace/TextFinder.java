/*
 * Finds the next or previous occurrence of a string across a presentation's slides, shapes,
 * grouped shapes and table cells, and returns it as a FindMatch. find uses the per-slide text
 * elements to pick a slide, and searchSlide walks that slide's shapes through searchShapeRange.
 * searchShapeRange recurses into groups and hands each leaf shape to searchShape, which searches a
 * text box or table cells through searchDocument and searchText. The position that lets repeated
 * calls continue past the previous hit is kept in instance fields: the shape ID, the offsets
 * within that shape's text, and the table row and column. Calls on one instance therefore depend
 * on each other. When a slide yields nothing, the search moves to the neighbouring slide and wraps
 * around the ends.
 */
package com.fenvidor.android.show.findreplace;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.extra.simple.ElementList;
import com.tf.show.extra.simple.TextElement;

import java.util.LinkedList;

/**
 * 모든 도형(표 포함)에서 특정문자열을 찾고, 결과를 반환한다.
 *     - matchCase 대소문자를 정확히 지켜서 검색
 *     - matchWhole 단어별로만 검색, 공백을 구분자로 token처리하여 일치하면 true
 *
 * 표는 좌측상단에서 우측하단 순서로(이전 방향이면 역순으로) 셀 단위로 검색한다.
 */
public final class TextFinder{

    /**
     * Supplies the per-slide text elements used to pick a slide and the document whose slides are
     * searched; find replaces a null element list with an empty one.
     */
    private SearchContext context;
    /**
     * Shape cursor: searchShape skips shapes whose ID lies before it in the search direction, then
     * moves it to the shape it searches. -1 means start from the first shape going forward and
     * Long.MAX_VALUE means start from the last shape going backward.
     */
    private long lastShapeId = -1;
    /** The shape ID last reported for a match, and the ID of the shape whose text matched. */
    private long reportedShapeId = -1, matchedShapeId = -1;
    /**
     * matchStart and matchEnd hold the last hit's offsets in the current shape's text, or -1 when
     * searching there starts fresh. rowIndex and columnIndex mark the table cell that hit came
     * from.
     */
    private int matchStart = -1, matchEnd = -1, rowIndex = 0, columnIndex = 0;

    public TextFinder(SearchContext sc){
        context = sc;
    }

    /**
     * 다음 or 이전 검색
     * @param text : 찾을 문자열
     * @param slideId : 검색을 시작할 슬라이드 위치
     * @param shapeId : 현재 선택된 도형
     * @param direction : 검색 방향
     * @param matchCase : 대소문자 일치유무
     * @param wholeWord : 단어 단위 일치 유무
     * @return 찾은 결과, 없으면 null
     */
    public final FindMatch find(String text, int slideId, long shapeId, FindTextDirection direction, boolean matchCase, boolean wholeWord){

        // A group ID reported for a match resumes at the child shape that matched.
        this.lastShapeId = shapeId == reportedShapeId ? matchedShapeId : shapeId;
        FindMatch fm = null;

        if (context.simpleSearch == null)
            context.simpleSearch = new ElementList();
        LinkedList<TextElement> slides = context.simpleSearch.elements;
        // The loop picks the first index at or after slideId (forward) or at or before it
        // (backward) whose text element reports the text. It does not wrap, so i ends as -1 when
        // no slide qualifies and find returns null.
        int i = FindTextDirection.ON_NEXT == direction ? 0 : slides.size() - 1;

        // 텍스트의 해당 슬라이드에서 시작한다.
        while (true){
            if (FindTextDirection.ON_NEXT == direction){
                if (i >= slides.size()){
                    i = -1;
                    break;
                }
            }else{
                if (i < 0)
                    break;
            }

            TextElement el = slides.get(i);
            if (FindTextDirection.ON_NEXT == direction){
                if ((i >= slideId) && el.containsText(text, matchCase, wholeWord))
                    break;
            }else{
                if ((i <= slideId) && el.containsText(text, matchCase, wholeWord))
                    break;
            }

            i += FindTextDirection.ON_NEXT == direction ? 1 : -1;
        }

        // 슬라이드가 하나인 경우 예외처리 한다.
        if (i != -1){

            ShowDoc document = context.doc;
            // A later slide (going backward, an earlier one) is searched from its start (its end):
            // a .pptx numbers its shapes again on each slide, so the start shape's ID means nothing there.
            if (i != slideId) {
                lastShapeId = isForward(direction) ? -1 : Long.MAX_VALUE;
                resetTableCursor();
                clearMatch();
            }
            // Up to here slideId is a slide index compared against i. From here on it holds the
            // slide's own ID, which searchSlide and FindMatch use.
            slideId = document.getSlideAt(i).getSlideId();
            fm = searchSlide(text, slideId, matchCase, wholeWord, direction);

            if(fm == null){
                
                int nSlideCount = document.getSlideCount();
                
                // With one slide, the same slide is searched again from its first shape (its last
                // going backward), so the search wraps inside it. That second result is returned
                // even when it is null, with no further recursion.
                if (nSlideCount == 1) {
                    if (direction == FindTextDirection.ON_NEXT){
                        lastShapeId = -1;
                    } else {
                        lastShapeId = Long.MAX_VALUE;
                    }
                    
                    return searchSlide(text, slideId, matchCase, wholeWord, direction);
                }else{
                    if (FindTextDirection.ON_NEXT == direction)
                        lastShapeId = -1;
                    else
                        lastShapeId = Long.MAX_VALUE;

                    resetTableCursor();
                    clearMatch();

                    // The neighbour index wraps: with 5 slides, forward from index 4 goes to 0 and
                    // backward from index 0 goes to 4.
                    int newSlideId = 0;
                    if (isForward(direction)) {
                        newSlideId = i + 1;
                        if (newSlideId >= nSlideCount)
                            newSlideId = 0;
                    } else {
                        newSlideId = i - 1;
                        if (newSlideId < 0) {
                            newSlideId = nSlideCount - 1;
                        }
                    }
                    fm = find(text, newSlideId, lastShapeId, direction, matchCase, wholeWord);
                }
            }
        }

        return fm;
    }

    /**
     * Reads the whole text of one document and runs searchText from the stored offsets, but only
     * when matches says the text is present at all. The FindMatch takes the offsets that
     * searchText has just stored. A BadLocationException is printed and gives null.
     */
    private final FindMatch searchDocument(String searchText, int slideId, boolean matchCase, boolean wholeWord, long shapeId, DefaultStyledDocument document, FindTextDirection direction){

        String documentText;
        FindMatch fm = null;

        try {
            documentText = document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            e.printStackTrace();
            return fm;
        }

        if (matches(searchText, documentText, matchCase, wholeWord)){
            searchText = matchCase ? searchText : searchText.toLowerCase();
            documentText = matchCase ? documentText : documentText.toLowerCase();

            if (searchText(searchText, documentText, matchCase, wholeWord, matchStart, matchEnd, direction))
                fm = new FindMatch(document, slideId, shapeId, matchStart, matchEnd);
        }

        return fm;
    }

    /**
     * Searches one non-group shape. Tables are searched cell by cell from the stored row and
     * column; other shapes use their client text box document, and a shape without one gives null.
     */
    private final FindMatch searchShape(String searchText, int slideId, boolean matchCase, boolean wholeWord, IShape shape, FindTextDirection direction){

        FindMatch fm = null;

        // 이미 지나간 도형은 건너뛴다.
        if (isForward(direction) ? (lastShapeId <= shape.getShapeID()) : (lastShapeId >= shape.getShapeID())) {
            // Entering a different shape clears the offsets and the table cursor, so its text is
            // searched from the start (or end). Staying on the same shape keeps them, so the next
            // hit comes after the last one. Example going forward with lastShapeId 5: shape 3 is
            // skipped, shape 5 resumes after its previous hit, and shape 7 starts fresh and
            // becomes the new cursor.
            if (lastShapeId != shape.getShapeID()) {
                clearMatch();
                resetTableCursor();
            }

            lastShapeId = shape.getShapeID();
        } else {
            return fm;
        }

        if (shape instanceof ShowTableShape){

            ShowTableShape tableShape = (ShowTableShape)shape;
            TableElementList<TableRow> rows = ((ShowTableShape)shape).getTableRowList();

            if (isForward(direction)) {
                // Forward walk: the first row starts at the stored column and later rows start at
                // column 0. Example: in a 2x3 table with a hit at row 0, column 2, the next call
                // searches that cell past the hit, then clears the offsets and continues at row 1,
                // column 0.
                int i = rowIndex;
                for (; i < rows.size(); i++) {
                    TableElementList<TableCell> cells = rows.get(i).getTableCellList();
                    int j = columnIndex;
                    for (; j < cells.size(); j++) {
                        DefaultStyledDocument document2 = cells.get(j).getTextBody().doc;
                        if(document2 != null){
                            fm = searchDocument(searchText, slideId, matchCase, wholeWord, tableShape.getShapeID(), document2, direction);
                            if (fm != null) {
                            	rowIndex = i;
                            	columnIndex = j;
                                return fm;
                            }else{
                                // A cell with no further hit must clear the offsets so that the
                                // next cell is searched from its start.
                                clearMatch();
                            }
                        }
                    }
                    columnIndex = 0;
                }

                rowIndex = 0;
                columnIndex = 0;
            } else {
            	int i = rowIndex;
            	// Row 0, column 0 with no stored offsets means backward searching has not begun in
            	// this table, so it starts at the last cell taken from the table's row and column
            	// sizes. A hit stored in cell (0,0) keeps its offsets and resumes there instead.
            	// Each earlier row is then entered at its last column.
            	if (columnIndex == 0 && rowIndex == 0 && matchStart == -1 && matchEnd == -1) {
            		
            		columnIndex = tableShape.getColumnSize().intValue() - 1;
            		rowIndex = tableShape.getRowSize().intValue() - 1;
            		
            		i = rowIndex;
            	}
            	
            	for (; i >= 0; i--) {
            		TableElementList<TableCell> cells = rows.get(i).getTableCellList();
            		int j = columnIndex;
            		for (; j >= 0; j--) {
            			DefaultStyledDocument document2 = cells.get(j).getTextBody().doc;
            			if(document2 != null){
            				fm = searchDocument(searchText, slideId, matchCase, wholeWord, tableShape.getShapeID(), document2, direction);
            				if (fm != null) {
            					rowIndex = i;
            					columnIndex = j;
            					return fm;
            				}else{
            					clearMatch();
            				}
            			}
            		}
            		columnIndex = tableShape.getColumnSize().intValue() - 1;
            	}

            	rowIndex = 0;
            	columnIndex = 0;

            }

        }else{
            ShapeClientTextbox sct = shape.getClientTextbox();
            if(sct != null){
                DefaultStyledDocument document2 = ((ShowClientTextbox) sct).textDoc;
                fm = searchDocument(searchText, slideId, matchCase, wholeWord, shape.getShapeID(), document2, direction);
            }
        }

        if (fm == null)
            clearMatch();

        return fm;
    }

    /**
     * Walks one shape list, recursing into group children and passing each other shape to
     * searchShape, and returns the first hit. Going forward, it walks list order when firstId is
     * not above lastId and reverse order otherwise, so the walk runs from the lower end ID to the
     * higher, as the skip test in searchShape expects. Going backward it always walks in reverse
     * and never reads the two IDs. Empty groups are skipped.
     */
    private final FindMatch searchShapeRange(String searchText, int slideId, boolean matchCase, boolean wholeWord, ShapeList shapelist, long firstId, long lastId, FindTextDirection direction){

        if (isForward(direction)) {

            IShape shape;
            if (firstId <= lastId) {
                int i = 0;
                while(i < shapelist.size()){
                    shape = shapelist.getShape(i);
                    FindMatch fm;

                    if(shape instanceof GroupShape){
                        ShapeRange range = ((GroupShape)shape).getChildren();
                        if(range.shapes.size() == 0){
                            i++;
                            continue;
                        }
                        fm = searchShapeRange(searchText, slideId, matchCase, wholeWord, range, range.getShape(0).getShapeID(), range.getShape(range.shapes.size() - 1).getShapeID(), direction);
                    }else{
                        fm = searchShape(searchText, slideId, matchCase, wholeWord, shape, direction);
                    }

                    // On a hit, lastShapeId is the leaf shape that matched and is saved in
                    // matchedShapeId. fm.shapeId is replaced by the shape in this list, so with
                    // nested groups the outermost call reports the top-level group ID. find maps
                    // that reported ID back to the leaf on the next call.
                    if(fm != null){
                        matchedShapeId = lastShapeId;
                        fm.shapeId = shape.getShapeID();
                        reportedShapeId = fm.shapeId;
                        return fm;
                    }
                    i++;
                }
            } else {
                for (int i = shapelist.size() - 1; i >= 0; i--) {
                    shape = shapelist.getShape(i);
                    FindMatch fm;

                    if(shape instanceof GroupShape){
                        ShapeRange range = ((GroupShape)shape).getChildren();
                        if(range.shapes.size() == 0){
                            continue;
                        }
                        fm = searchShapeRange(searchText, slideId, matchCase, wholeWord, range, range.getShape(0).getShapeID(), range.getShape(range.shapes.size() - 1).getShapeID(), direction);
                    }else{
                        fm = searchShape(searchText, slideId, matchCase, wholeWord, shape, direction);
                    }

                    if(fm != null){
                        matchedShapeId = lastShapeId;
                        fm.shapeId = shape.getShapeID();
                        reportedShapeId = fm.shapeId;
                        return fm;
                    }
                }
            }
        } else {
            for (int i = shapelist.size() - 1; i >= 0; i--) {
                IShape shape = shapelist.getShape(i);
                FindMatch fm;

                if(shape instanceof GroupShape){
                    ShapeRange range = ((GroupShape)shape).getChildren();
                    if(range.shapes.size() == 0){
                        continue;
                    }
                    fm = searchShapeRange(searchText, slideId, matchCase, wholeWord, range, range.getShape(range.shapes.size() - 1).getShapeID(), range.getShape(0).getShapeID(), direction);
                }else{
                    fm = searchShape(searchText, slideId, matchCase, wholeWord, shape, direction);
                }

                if(fm != null){
                    matchedShapeId = lastShapeId;
                    fm.shapeId = shape.getShapeID();
                    reportedShapeId = fm.shapeId;
                    return fm;
                }
            }
        }

        return null;
    }

    /**
     * Loads the slide's content when its empty flag is set, then searches its shape list. The end
     * IDs passed on follow the direction: first then last going forward, last then first going
     * backward.
     */
    private final FindMatch searchSlide(String searchText, int slideId, boolean matchCase, boolean wholeWord, FindTextDirection direction){

        Slide slide = context.doc.getSlide(slideId);
        if (slide.empty) {
        	slide.load();
        }
        ShapeList shapes = slide.getEnvironment();

        long startId;
        long endId;
        if (isForward(direction)) {
            startId = shapes.getShape(0).getShapeID();
            endId = shapes.getShape(shapes.size() - 1).getShapeID();
        } else {
            startId = shapes.getShape(shapes.size() - 1).getShapeID();
            endId = shapes.getShape(0).getShapeID();
        }

        return searchShapeRange(searchText, slideId, matchCase, wholeWord, shapes, startId, endId, direction);
    }

    private void clearMatch() {
    	matchStart = -1; 
        matchEnd = -1;
    }

    /**
     * Returns the word, split on single spaces, whose span contains index. The end of the span
     * counts as inside, so an index on the following space still gives the word before it. Example
     * for "ab cd": index 2 gives "ab" and index 3 gives "cd". It returns null when no span
     * contains index.
     */
    private static final String wordAt(String text, int index) {
    	String[] words = text.split(" ");
    	int startPos = 0;
    	int len = 0;
    	for (String word : words) {
    		len = word.length() + startPos;
    		if (index >= startPos && index <= len)
    			return word;
    		startPos = len + 1;
    	}
    	return null;
    }
    
    private final void resetTableCursor(){
    	columnIndex = 0;
    	rowIndex = 0;
    }
    
    private static boolean isForward(FindTextDirection direction){
        return direction == FindTextDirection.ON_NEXT;
    }

    /**
     * Pre-check on a whole text: a plain contains test, case-folded when matchCase is false. With
     * matchToken it also needs a space-separated token equal to the pattern after both are
     * lower-cased and trimmed, so that token test ignores case either way. Example: pattern "sat"
     * in "Cat sat" passes, while "at" fails the token test.
     */
    private static final boolean matches(String pattern, String matcher, boolean matchCase, boolean matchToken){

        boolean matchesExactly;
        if (matchCase)
            matchesExactly = matcher.contains(pattern);
        else
            matchesExactly = matcher.toLowerCase().contains(pattern.toLowerCase());

        if (matchesExactly && matchToken){
            String[] tokens = matcher.split(" ");
            for (String token : tokens){
                matchesExactly = token.toLowerCase().trim().equals(pattern.toLowerCase().trim());
                if (matchesExactly)
                    break;
            }
        }
        return matchesExactly;
    }

    /**
     * Finds the next hit beyond the previous one (start, end) and stores it in matchStart and
     * matchEnd; when there is none it clears them and returns false. Going forward, indexOf
     * searches from the previous end, where -1 acts as 0. Going backward, lastIndexOf returns a
     * hit that ends at or before the previous start. A hit that fails the whole-word test moves
     * start and end onto it, and the loop searches again.
     */
    private final boolean searchText(String pattern, String matcher, boolean matchCase, boolean matchToken, int start, int end, FindTextDirection direction){

        int start2, end2;
        do {

            if (isForward(direction)) {
                start2 = matcher.indexOf(pattern, end);
                end2 = start2 + pattern.length();
                if (start2 == -1) {
                    clearMatch();
                    return false;
                }// 텍스트를 끝까지 검색하였으나 발견하지 못함.
            } else {
                if (start == -1 && end == -1) {
                    start = matcher.length();
                    end = matcher.length();
                }

                // Backward example on the 14-character "cat concat cat": with no previous hit the
                // search starts at 14, and lastIndexOf from 11 gives 11..14. The next call,
                // starting at 11, looks back from 8 and finds 7.
                start2 = matcher.lastIndexOf(pattern, start - pattern.length());
                end2 = start2 + pattern.length();
                if (start2 < 0) {
                    clearMatch();
                    return false;
                } // 텍스트를 처음까지 검색하였으나 발견하지 못함.
            }

            // Accept only a match beyond the previous one in the search direction
            if (isForward(direction) ? (start < start2 || end < end2) : (start > start2 || end > end2)) {

                // Forward example with "cat concat cat" after a hit at 0..3: indexOf from 3 gives
                // 7, whose word is "concat", so that hit is rejected. The next indexOf from 10
                // gives 11, which is accepted as 11..14.
                if (matchToken) { // 단어 단위 검색: 찾은 위치의 단어가 일치해야 한다.
                    String token = wordAt(matcher, start2);
                    if (token != null && matches(pattern, token, matchCase, matchToken)) {
                        this.matchStart = start2;
                        this.matchEnd = end2;
                        return true;
                    }
                } else {
                    this.matchStart = start2;
                    this.matchEnd = end2;
                    return true;
                }

            }
            // Perform next search
            start = start2;
            end = end2;
        } while (true);

    }


}
