/*
 * Turns a finished pen drawing into an editing gesture, such as a space, a line feed, a delete or
 * a merge, and reports it to a callback. Input builds up in one of two buffer sets: the platform
 * gesture points, strokes and point groups, or the graphic points and strokes. Three recognizers
 * read them. One ranks the platform strokes against a raw-resource gesture library and refines the
 * top prediction with score and start/end distance thresholds. One feeds the graphic strokes to
 * the PenGestureManager singleton and runs an elastic match of line sequences against reference
 * shapes. One hands them to HzGestureRecognizer. Each recognizer then calls resetState, which
 * clears the buffer set chosen by mode, so each drawing gets a single recognize call before new
 * input is added.
 */
package com.fenvidor.android.recognize.gesture;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.gesture.Prediction;
import android.graphics.PointF;

import com.jaldevex.pen.core.Line;
import com.jaldevex.pen.core.PenGesture;
import com.jaldevex.pen.core.PenShape;
import com.jaldevex.pen.core.PenStep;
import com.jaldevex.pen.core.PenWiseRecognizer;
import com.jaldevex.pen.core.RecognitionResult;
import com.fenvidor.android.recognize.Constants;
import com.fenvidor.android.recognize.R;
import com.fenvidor.android.recognize.gesture.graphic.GesturePoint2;
import com.fenvidor.android.recognize.gesture.graphic.GestureStroke2;
import com.fenvidor.android.recognize.gesture.graphic.GestureStrokes;

import java.util.ArrayList;

/**
 * All state is in public mutable fields that callers fill directly, so one instance should serve
 * one input source at a time; a recognize call clears the buffers it reads only if mode points
 * resetState at that set.
 */
public final class GestureRecognizer {
	private Context context;
	/**
	 * Receives every reported gesture; each recognize method checks it for null, so recognition
	 * still runs and still resets the buffers when no listener is set.
	 */
	public GestureCallback listener;
	/**
	 * Cleared together with strokes and pointGroups only when mode is 0.
	 */
	public ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
	/**
	 * Platform strokes that recognizeWithLibrary joins into one Gesture for the library lookup.
	 */
	public ArrayList<GestureStroke> strokes = new ArrayList<GestureStroke>();
	/**
	 * Point groups that recognizeWithLibrary scans for the start, end, extreme and mean points;
	 * only the first one or two groups are ever read.
	 */
	public ArrayList<GesturePointList>  pointGroups = new ArrayList<GesturePointList>();

	public ArrayList<GesturePoint2> graphicPoints= new ArrayList<GesturePoint2>();
	/**
	 * Strokes that recognizeWithEngine and recognizeWithMatcher wrap in a GestureStrokes before
	 * recognition.
	 */
	public ArrayList<GestureStroke2> graphicStrokes = new ArrayList<GestureStroke2>();

	/**
	 * Selects the buffers resetState clears: 0 clears the platform lists, 1 and 2 clear the
	 * graphic lists, and any other value clears nothing, so input then carries over into the next
	 * recognition.
	 */
	public int mode = 2;
	/**
	 * Gate for recognizeWithLibrary; while false that method returns 0 without touching or
	 * clearing any buffer.
	 */
	public boolean useLibrary = false;
	/**
	 * Gate for recognizeWithMatcher; while false it returns false without clearing any buffer.
	 */
	public boolean useMatcher = false;
	/**
	 * Set only by the constructor, from the result of the engine init; gates recognizeWithEngine.
	 */
	public boolean engineReady = false;
	/**
	 * Stays null until loadLibrary assigns it; while null, recognizeWithLibrary classifies nothing
	 * and only resets the buffers.
	 */
	GestureLibrary gestureLibrary = null;
	
	public GestureRecognizer(Context context){
		this.context = context;
		// The PenGestureManager singleton is initialised here with the context; if init returns
		// false, engineReady stays false and recognizeWithEngine does nothing.
		if(PenGestureManager.getInstance().init(this.context)){
			engineReady = true;
			graphicPoints.clear();
			graphicStrokes.clear();
		}
	}
	
	/**
	 * Always returns 0; the result reaches the caller only through the listener. It is reported
	 * only when the library is loaded, at least one stroke exists and the library returns
	 * predictions.
	 */
	public int recognizeWithLibrary(){
		// This early exit skips resetState, so the platform buffers keep their contents while the
		// library path is off.
		if(!useLibrary){
			return 0;
		}
		float rightPointX = -1f,rightPointY = -1f;
		float leftPointX = -1f,leftPointY = -1f;
		float topPointX = -1f,topPointY = -1f;
		float bottomPointX = -1f,bottomPointY = -1f;
		float startPointX = -1f,startPointY = -1f;
		float endPointX = -1f,endPointY = -1f;
		float centerPointX = -1f,centerPointY = -1f;
		int gestureResult = 0;
		Constants.GestureType gestureType = Constants.GestureType.GESTURE_UNKNOWN;
		ArrayList<PointF> pointFList = new ArrayList<PointF>();
		Gesture gesture = new Gesture();
		GestureStroke stroke = null;
		int q = 0;
		// Every buffered stroke becomes part of one multi-stroke Gesture, so the library compares
		// the whole drawing, not each stroke.
		if(strokes.size() > 0){
			for(q = 0; q < strokes.size(); q++){
				stroke = strokes.get(q);
				gesture.addStroke(stroke);
			}
		}
		int pointGroupsCount;
		int iPoints = 0;
		int jPoints = 0;
		if(gestureLibrary != null){
			if(strokes.size() > 0){
				ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);
				// The top prediction's name decides how many point groups the geometry scan
				// covers: two for the charsdelete names and one otherwise, capped by the number of
				// groups present.
				if((predictions.get(0).name.equals("charsdelete"))
						|| (predictions.get(0).name.equals("charsdelete1"))
						|| (predictions.get(0).name.equals("charsdelete2"))
						|| (predictions.get(0).name.equals("charsdelete3"))){
					// With three buffered groups and a top prediction of "charsdelete2", groups 0
					// and 1 are scanned; with one group and the same prediction, only group 0 is
					// scanned.
					pointGroupsCount = (2 <= pointGroups.size())? 2:pointGroups.size();
				}else{
					pointGroupsCount = (1 <= pointGroups.size())? 1:pointGroups.size();
				}
				// The totals are floats, so the mean point below is a float average of the scanned
				// points.
				float countPoints = 0f;
				float totalXPoints = 0f;
				float totalYPoints = 0f;
				if(pointGroups.size() > 0){
					for(iPoints = 0; iPoints < pointGroupsCount; iPoints++){
						for(jPoints = 0; jPoints < pointGroups.get(iPoints).points.size();jPoints++){
							// The very first scanned point seeds the start and all four extremes,
							// so later comparisons always have a real coordinate to test against
							// instead of the -1 defaults.
							if(iPoints == 0 && jPoints == 0){
								startPointX = pointGroups.get(iPoints).getPoint(jPoints).x;
								startPointY = pointGroups.get(iPoints).getPoint(jPoints).y;
								leftPointX = pointGroups.get(iPoints).getPoint(jPoints).x;
								leftPointY = pointGroups.get(iPoints).getPoint(jPoints).y;
								topPointX = pointGroups.get(iPoints).getPoint(jPoints).x;
								topPointY = pointGroups.get(iPoints).getPoint(jPoints).y;
								rightPointX = pointGroups.get(iPoints).getPoint(jPoints).x;
								rightPointY = pointGroups.get(iPoints).getPoint(jPoints).y;
								bottomPointX = pointGroups.get(iPoints).getPoint(jPoints).x;
								bottomPointY = pointGroups.get(iPoints).getPoint(jPoints).y;
							}else if(iPoints == pointGroupsCount - 1&& jPoints == pointGroups.get(iPoints).points.size() - 1){
								endPointX = pointGroups.get(iPoints).getPoint(jPoints).x;
								endPointY = pointGroups.get(iPoints).getPoint(jPoints).y;
							}
							// Strict comparisons keep the first point that reaches an extreme, so
							// on ties the earlier point supplies both coordinates; left and right
							// are the smallest and largest x, top and bottom the smallest and
							// largest y.
							if(leftPointX > pointGroups.get(iPoints).getPoint(jPoints).x){
								leftPointX = pointGroups.get(iPoints).getPoint(jPoints).x;
								leftPointY = pointGroups.get(iPoints).getPoint(jPoints).y;
							}
							if(topPointY > pointGroups.get(iPoints).getPoint(jPoints).y){
								topPointX = pointGroups.get(iPoints).getPoint(jPoints).x;
								topPointY = pointGroups.get(iPoints).getPoint(jPoints).y;
							}
							if(rightPointX < pointGroups.get(iPoints).getPoint(jPoints).x){
								rightPointX = pointGroups.get(iPoints).getPoint(jPoints).x;
								rightPointY = pointGroups.get(iPoints).getPoint(jPoints).y;
							}
							if(bottomPointY < pointGroups.get(iPoints).getPoint(jPoints).y){
								bottomPointX = pointGroups.get(iPoints).getPoint(jPoints).x;
								bottomPointY = pointGroups.get(iPoints).getPoint(jPoints).y;
							}
							totalXPoints += pointGroups.get(iPoints).getPoint(jPoints).x;
							totalYPoints += pointGroups.get(iPoints).getPoint(jPoints).y;
							countPoints++;
						}
					}
					// The mean of all scanned points; if no point was scanned, the center stays at
					// -1, -1.
					if(countPoints > 0){
						centerPointX = totalXPoints / countPoints;
						centerPointY = totalYPoints / countPoints;
					}
				}
				if(predictions.size() > 0){
					// A negated less-than, so any score of zero or more passes, and so does NaN; a
					// negative score skips classification but the listener below is still called
					// with an unknown type.
					if(!(predictions.get(0).score < 0.0)){
						// The space and space1 names need no score threshold and anchor the space
						// at the lowest point of the drawing, the one with the largest y.
						if( (predictions.get(0).name.equals("space"))
								|| (predictions.get(0).name.equals("space1"))){
							gestureType = Constants.GestureType.GESTURE_SPACE;
							pointFList.add(new PointF(bottomPointX,bottomPointY));
							gestureResult = 1;
						}else if( (predictions.get(0).name.equals("space2"))
								|| (predictions.get(0).name.equals("space3"))
								|| (predictions.get(0).name.equals("space4"))){
							// A score below 5.0 leaves the type unknown; the listener is still
							// called, with a result of 0.
							if(!(predictions.get(0).score < 5.0)){
								// With score 6, start x 100 and end x 150, the horizontal travel
								// is 50, not above 70, so this is a space at the mean point; with
								// end x 200 and a vertical travel under 70, it becomes a chars
								// delete with no anchor point and a result of 0.
								if(!(Math.abs(startPointX - endPointX) > 70.0f)){
									gestureType = Constants.GestureType.GESTURE_SPACE;
									pointFList.add(new PointF(centerPointX,centerPointY));
									gestureResult = 1;
								}else if(Math.abs(startPointY - endPointY) < 70.0f){
									gestureType = Constants.GestureType.GESTURE_CHARS_DELETE;
								}
							}
						}else if( (predictions.get(0).name.equals("linefeed"))
								|| (predictions.get(0).name.equals("linefeed1"))
								|| (predictions.get(0).name.equals("linefeed2"))
								|| (predictions.get(0).name.equals("linefeed3"))
								|| (predictions.get(0).name.equals("linefeed4"))
								|| (predictions.get(0).name.equals("linefeed5")) ){
							if(!(predictions.get(0).score < 5.0)){
								gestureType = Constants.GestureType.GESTURE_LINEFEED;
								pointFList.add(new PointF(centerPointX,centerPointY));
								gestureResult = 1;
							}
						}else if( (predictions.get(0).name.equals("linefeed6"))
								|| (predictions.get(0).name.equals("linefeed7"))
								|| (predictions.get(0).name.equals("linefeed8"))
								|| (predictions.get(0).name.equals("linefeed9")) ){
							if(!(predictions.get(0).score < 5.0)){
								// For these names a wide horizontal travel of 70 or more makes a
								// line feed anchored at the start; a narrow one with more than 70
								// of vertical travel makes a left line space anchored at the
								// rightmost point.
								if(!(Math.abs(startPointX - endPointX) < 70.0f)){
									gestureType = Constants.GestureType.GESTURE_LINEFEED;
									pointFList.add(new PointF(startPointX,startPointY));
									gestureResult = 1;
								}else if(Math.abs(startPointY - endPointY) > 70.0f){
									gestureType = Constants.GestureType.GESTURE_LINESPACE_LEFT;
									pointFList.add(new PointF(rightPointX,rightPointY));
									gestureResult = 1;
								}
							}
						}else if( (predictions.get(0).name.equals("linespaceleft"))
								|| (predictions.get(0).name.equals("linespaceleft1"))
								|| (predictions.get(0).name.equals("linespaceleft2"))
								|| (predictions.get(0).name.equals("linespaceleft3")) ){
							if(!(predictions.get(0).score < 5.0)){
								// A vertical travel of at least 70 splits on horizontal travel at
								// 30: up to 30 gives a left line space at the rightmost point,
								// more gives a line feed at the start. A short vertical travel
								// with more than 70 of horizontal travel gives a merge with no
								// anchor point.
								if(!(Math.abs(startPointY - endPointY) < 70.0f)){
									if(!(Math.abs(startPointX - endPointX) > 30.0f)){
										gestureType = Constants.GestureType.GESTURE_LINESPACE_LEFT;
										pointFList.add(new PointF(rightPointX,rightPointY));
										gestureResult = 1;
									}else if(Math.abs(startPointX - endPointX) > 30.0f){
										gestureType = Constants.GestureType.GESTURE_LINEFEED;
										pointFList.add(new PointF(startPointX,startPointY));
										gestureResult = 1;
									}
								}else if(Math.abs(startPointX -endPointX) > 70.0f){
									gestureType = Constants.GestureType.GESTURE_MERGE;
								}
							}
						}else if( (predictions.get(0).name.equals("linespaceright"))
								|| (predictions.get(0).name.equals("linespaceright1"))
								|| (predictions.get(0).name.equals("linespaceright2"))
								|| (predictions.get(0).name.equals("linespaceright3")) ){
							// No score threshold here; the line space is anchored at the leftmost
							// point.
							gestureType = Constants.GestureType.GESTURE_LINESPACE_RIGHT;
							pointFList.add(new PointF(leftPointX,leftPointY));
							gestureResult = 1;
						}else if( (predictions.get(0).name.equals("delete") )
								|| (predictions.get(0).name.equals("delete1") )
								|| (predictions.get(0).name.equals("delete2")	)
								|| (predictions.get(0).name.equals("delete3"))
								){
							// Delete carries no anchor point, so gestureResult stays 0 and the
							// listener gets an empty list.
							gestureType = Constants.GestureType.GESTURE_DELETE;
						}else if(predictions.get(0).name.equals("charsdelete")){
							if(!(predictions.get(0).score < 5.0)){
								if(!(Math.abs(startPointY - endPointY) > 70.0f)){
									gestureType = Constants.GestureType.GESTURE_CHARS_DELETE;
								}else if(Math.abs(startPointX - endPointX) < 70.0f){
									gestureType = Constants.GestureType.GESTURE_SPACE;
									pointFList.add(new PointF(centerPointX,centerPointY));
									gestureResult = 1;
								}
							}
						}else if( (predictions.get(0).name.equals("charsdelete1")) || (predictions.get(0).name.equals("charsdelete2")) ){
							// These two names need a score of at least 15 rather than 5. A
							// vertical travel of up to 70 means chars delete; otherwise a
							// horizontal travel under 70 turns it into a space at the mean point.
							if(!(predictions.get(0).score < 15.0)){
								if(!(Math.abs(startPointY - endPointY) > 70.0f)){
									gestureType = Constants.GestureType.GESTURE_CHARS_DELETE;
								}else if(Math.abs(startPointX -endPointX) < 70.0f){
									gestureType = Constants.GestureType.GESTURE_SPACE;
									pointFList.add(new PointF(centerPointX,centerPointY));
									gestureResult = 1;
								}
							}
						}else if( (predictions.get(0).name.equals("merge"))
								|| (predictions.get(0).name.equals("merge1"))
								|| (predictions.get(0).name.equals("merge2"))
								|| (predictions.get(0).name.equals("merge3")) ){
							// No score threshold: a vertical travel of up to 70 gives a merge,
							// otherwise a horizontal travel under 70 gives a left line space at
							// the rightmost point.
							if(!(Math.abs(startPointY - endPointY) > 70.0f)){
								gestureType = Constants.GestureType.GESTURE_MERGE;
							}else if(Math.abs(startPointX - endPointX) < 70.0f){
								gestureType = Constants.GestureType.GESTURE_LINESPACE_LEFT;
								pointFList.add(new PointF(rightPointX,rightPointY));
								gestureResult = 1;
							}
						}else if( predictions.get(0).name.equals("linemergeleft")
								|| predictions.get(0).name.equals("linemergeleft1")){
							gestureType = Constants.GestureType.GESTURE_LINEMERGE_LEFT;
						}else if( predictions.get(0).name.equals("linemergeright")
								|| predictions.get(0).name.equals("linemergeright1")){
							gestureType = Constants.GestureType.GESTURE_LINEMERGE_RIGHT;
						}
					}
					// Called whenever predictions exist, whatever the classification;
					// gestureResult is the number of anchor points added, 0 or 1 on this path.
					if(listener != null){
						listener.onGesture(" " + gestureType,null,gestureType,
								new PointF(startPointX,startPointY),new PointF(endPointX,endPointY),
								gestureResult,pointFList);
					}
				}
			}
		}
		// Reached whenever useLibrary is true, even when the library is null or there are no
		// strokes, so the platform buffers are cleared after every attempt when mode is 0.
		resetState();
		return 0;
	}
	
	/**
	 * Returns true when the engine found at least one candidate and reported a gesture. It returns
	 * false when the engine is not ready, a stroke is too long, no recognizer exists, or the drawn
	 * shape has one line or none.
	 */
	public boolean recognizeWithEngine(){
		float rightPointX = -1f,rightPointY = -1f;
		float leftPointX = -1f,leftPointY = -1f;
		float topPointX = -1f,topPointY = -1f;
		float bottomPointX = -1f,bottomPointY = -1f;
		float startPointX = -1f,startPointY = -1f;
		float endPointX = -1f,endPointY = -1f;
		float centerPointX = -1f,centerPointY = -1f;
		boolean ret = false;
		int pointCount = 0;
		Constants.GestureType gestureType = Constants.GestureType.GESTURE_UNKNOWN;
		ArrayList<PointF> pointFList = new ArrayList<PointF>();
		int i = 0;
		int j = 0;
		int strokeCount = 0;
		if(engineReady){
			// The graphic strokes are wrapped once and used both for feeding the engine and for
			// the geometry scan after recognition, so both see the same points.
			GestureStrokes gestureStrokes = new GestureStrokes(graphicStrokes, 0, 0);

			strokeCount = gestureStrokes.strokes.size();
			if(strokeCount < 0){
				return false;
			}
			ArrayList<GestureStroke2> strokeList = null;
			int len = 0;
			for(i=0;i<strokeCount;i++){
				// Any stroke with more than 2000 points drops the whole drawing: the buffers are
				// reset and nothing is reported.
				if(gestureStrokes.strokes.get(i).pointCount > 2000){
					resetState();
					return false;
				}
			}
			// The manager must receive the strokes before its recognizer, penGesture and result
			// fields are read below.
			PenGestureManager.getInstance().feedStrokes(gestureStrokes);
			PenGestureManager manager = PenGestureManager.getInstance();
			PenWiseRecognizer recognizer = manager.recognizer;
			// Without a recognizer, the fed gesture is reset and false is returned, but the
			// buffers are still cleared below.
			if(recognizer != null){
				PenGesture penGesture = manager.penGesture;
				RecognitionResult result = manager.result;
				PenShape shape = penGesture.shape;
				// start point relative to the centre of the bounds, then width and height
				shape.setBoundInfo(penGesture.startX - (penGesture.left + penGesture.right) / 2.0F,
						penGesture.startY - (penGesture.top + penGesture.bottom) / 2.0F,
						penGesture.right - penGesture.left, penGesture.bottom - penGesture.top);
				// The candidate list is emptied and every error slot set to the largest float, so
				// stale entries from an earlier drawing cannot win.
				result.cntCandidate = 0;
				int codeCount = result.codes.length;
				for(int k = 0; k < codeCount; k++){
					result.errors[k] = Float.MAX_VALUE;
				}
				int candidateCount;
				// A drawn shape of one line or none yields no candidates, so nothing is reported
				// for a tap or a single straight segment.
				if(shape.cntLine <= 1){
					candidateCount = 0;
				}else{
					for(int gestureIndex = 0; gestureIndex < recognizer.cntGesture; gestureIndex++){
						PenShape reference = recognizer.shapes[gestureIndex];
						if(reference != null){
							short strokeCnt = shape.cntStroke;
							short refStrokeCnt = reference.cntStroke;
							// Equal stroke counts always pass. Fewer drawn strokes than the
							// reference pass only when bit 0 of its optionFlags is clear. More
							// drawn strokes never pass: 2 drawn against 3 passes only with the bit
							// clear, and 3 drawn against 2 is skipped.
							if(strokeCnt <= refStrokeCnt && (refStrokeCnt <= strokeCnt || (reference.optionFlags & 1) == 0)){
								PenWiseRecognizer.Compare compare = recognizer.comparer;
								float error;
								if(compare != null){
									// Bit 0 of the reference's flags also switches the visibility
									// penalty below to apply to every line, not just visible
									// reference lines.
									compare.noJoin = (reference.optionFlags & 1) != 0;
									// Both shapes are cut into the same number of lines with the
									// same slice type, so step (refIndex, cmpIndex) pairs lines at
									// matching positions.
									Line[] refLines = reference.getLines(compare.cntStep, compare.SLICE_TYPE);
									Line[] cmpLines = shape.getLines(compare.cntStep, compare.SLICE_TYPE);
									compare.ref = refLines;
									compare.cmp = cmpLines;
									// local error of every step between a reference line and a drawn line
									for(int cmpIndex = 0; cmpIndex < compare.cntStep; cmpIndex++){
										for(int refIndex = 0; refIndex < compare.cntStep; refIndex++){
											PenStep step = compare.getStep(refIndex, cmpIndex);
											if(step != null){
												// Cleared here because the backward pass further
												// down overwrites it; the local pass must run first.
												step.reverse_error = 0.0F;
												Line refLine = compare.getLine(compare.ref, refIndex, 0);
												Line cmpLine = compare.getLine(compare.cmp, cmpIndex, 0);
												Line refPrev = compare.getLine(compare.ref, refIndex, -1);
												Line refNext = compare.getLine(compare.ref, refIndex, 1);
												float visibilityError;
												// A visible line matched with an invisible one, or
												// the reverse, costs a flat 256; unless noJoin is
												// set, an invisible reference line may match either
												// kind.
												if((compare.noJoin || refLine.isVisible) && refLine.isVisible != cmpLine.isVisible){
													visibilityError = 256.0F;
												}else{
													visibilityError = 0.0F;
												}
												int charType = compare.charType;
												float heightError;
												// The height error applies only when charType is
												// non-zero and compares the vertical ranges spanned
												// by the neighbouring lines of each side.
												if(charType != 0){
													Line cmpPrev = compare.getLine(compare.cmp, cmpIndex, -1);
													Line cmpNext = compare.getLine(compare.cmp, cmpIndex, 1);
													float refMax = refPrev.py;
													float refMin = refNext.py;
													float cmpMin = cmpPrev.py;
													float cmpMax = cmpNext.py;
													// After these swaps refMax is at least refMin and
													// cmpMin is at most cmpMax, which the overlap test
													// relies on.
													if(!(refMax > refMin)){
														float swap = refMax;
														refMax = refMin;
														refMin = swap;
													}
													if(cmpMin > cmpMax){
														float swap = cmpMin;
														cmpMin = cmpMax;
														cmpMax = swap;
													}
													// distance between the two vertical ranges, zero when they overlap
													float gap;
													// Standard interval-overlap test; the second clause
													// is the same condition with the ranges swapped, so
													// any overlap or touching gives a zero gap.
													if(refMax >= cmpMin && refMin <= cmpMax || cmpMax >= refMin && cmpMin <= refMax){
														gap = 0.0F;
													}else{
														// With a reference range of 10 to 20 and a drawn
														// range of 35 to 50, gapAbove is 35 - 20 = 15 and
														// the other gap is 10 - 50 = -40, so the gap is 15;
														// one of the two is always negative when the ranges
														// are disjoint.
														float gapAbove = cmpMin - refMax;
														gap = refMin - cmpMax;
														if(gapAbove > gap){
															gap = gapAbove;
														}
													}
													heightError = PenWiseRecognizer.Compare.adjustAbsValue(gap, 10.0F);
												}else{
													heightError = 0.0F;
												}
												float prevRad = refPrev.rad;
												float nextRad = refNext.rad;
												float prevDiff = Line.diffRad256(prevRad, cmpLine.rad);
												float nextDiff = Line.diffRad256(nextRad, cmpLine.rad);
												float spanDiff = Line.diffRad256(prevRad, nextRad);
												float angleError;
												// A drawn line whose angle lies within the angle
												// span of the reference line's two neighbours costs
												// nothing; otherwise the cost is its angle
												// difference to the nearer neighbour.
												if(prevDiff <= spanDiff && nextDiff <= spanDiff){
													angleError = 0.0F;
												}else{
													angleError = Math.min(nextDiff, prevDiff);
													// Between two invisible lines the angle error is
													// adjusted with a 16 allowance, so pen-up moves are
													// matched more loosely.
													if(!refLine.isVisible && !cmpLine.isVisible){
														angleError = PenWiseRecognizer.Compare.adjustAbsValue(angleError, 16.0F);
													}
												}
												float radError;
												// With charType 0 the curvature difference at the
												// two positions adds to the angle error; otherwise 8
												// is subtracted as a tolerance, and the clamp below
												// keeps the result at zero or above.
												if(charType == 0){
													radError = Math.abs(compare.getCurve(compare.ref, refIndex) - compare.getCurve(compare.cmp, cmpIndex)) + angleError;
												}else{
													radError = angleError - 8.0F;
												}
												if(radError < 0.0F){
													radError = 0.0F;
												}
												// The local cost of a step is the sum of the angle,
												// height and visibility parts; the backward pass
												// adds path costs to it.
												step.rad_err = radError + heightError + visibilityError;
											}
										}
									}
									int stepCount = compare.cntStep;
									// accumulate the errors backwards and keep the smallest total on the first row or column
									error = 2.1474836E09F;
									// Both loops start at cntStep - 2, so each step reads
									// neighbours one or two positions further on, whose values the
									// loop order has already settled.
									for(int cmpPos = stepCount - 2; cmpPos >= 0; cmpPos--){
										for(int refPos = compare.cntStep - 2; refPos >= 0; refPos--){
											PenStep step = compare.getStep(refPos, cmpPos);
											if(step != null){
												float diagonalError = compare.getAccumulatedError(refPos + 1, cmpPos + 1);
												float refError = compare.getAccumulatedError(refPos + 2, cmpPos + 1);
												float cmpError = compare.getAccumulatedError(refPos + 1, cmpPos + 2);
												// Each step keeps the cheapest of three moves:
												// diagonal, advance the reference by two, or advance
												// the drawn shape by two. Ties prefer the diagonal,
												// then the drawn-shape move.
												if(diagonalError <= cmpError && diagonalError <= refError){
													step.reverse_error = diagonalError;
												}else if(cmpError <= diagonalError && cmpError <= refError){
													step.reverse_error = cmpError;
												}else{
													step.reverse_error = refError;
												}
												// Only paths that start on the first row or first
												// column count as full matches; the smallest such
												// total is the error of this reference.
												if(refPos == 0 || cmpPos == 0){
													float total = step.rad_err + step.reverse_error;
													if(error > total){
														error = total;
													}
												}
											}
										}
									}
								}else{
									// Without a comparer the reference still enters the list, with
									// the largest error, so it can only fill free slots.
									error = Float.MAX_VALUE;
								}
								// insert the error into the candidate list sorted by error
								char[] codes = result.codes;
								int capacity = codes.length;
								float[] errors = result.errors;
								int position = 0;
								// Stops at the first stored error strictly greater than the new
								// one, so references with equal errors keep the order in which
								// they were compared.
								while(position < result.cntCandidate && !(error < errors[position])){
									position++;
								}
								if(position < result.cntCandidate){
									// With capacity 3, count 3 and errors 5, 9, 12, a new error 7
									// lands at position 1: one entry moves right, 12 falls off,
									// and the list becomes 5, 7, 9 with the count unchanged.
									int moveCount = Math.min(result.cntCandidate, capacity - 1) - position;
									if(moveCount > 0){
										System.arraycopy(errors, position, errors, position + 1, moveCount);
										System.arraycopy(codes, position, codes, position + 1, moveCount);
									}
								}
								// Position equals the count when the error is not smaller than any
								// stored one; a full list then discards it, and a list with room
								// appends it.
								if(position < capacity){
									errors[position] = error;
									codes[position] = reference.kode;
									if(result.cntCandidate < capacity){
										result.cntCandidate = result.cntCandidate + 1;
									}
								}
							}
						}
					}
					candidateCount = result.cntCandidate;
				}
				if(candidateCount > 0){
					// Slot 0 always holds the smallest error, so this is the best-matching
					// reference's code.
					char bestCode = manager.result.codes[0];
					// a best match with too large an error counts as no match
					manager.lastCode = PenGestureManager.mapCode(manager.result.errors[0] > 500.0F ? -1 : (int) bestCode);
					manager.penGesture.reset();
					// True even when the best error exceeded 500 and the code was mapped from -1;
					// the code table below decides what is reported.
					ret = true;
				}else{
					manager.penGesture.reset();
					ret = false;
				}
			}else{
				manager.penGesture.reset();
				ret = false;
			}
			if(ret){
				int preOginCode = PenGestureManager.getInstance().lastCode;
				// The geometry below comes from the wrapped strokes, not from the manager, so it
				// matches the points that were fed.
				strokeList = gestureStrokes.strokes;
				len = strokeCount;
				if(len > 0){
					float countPoints = 0f;
					float totalXPoints = 0f;
					float totalYPoints = 0f;
					for(i = 0; i < len; i++){
						for(j = 0; j < strokeList.get(i).pointCount;j++){
							// The first point seeds the start and all four extremes; as on the
							// library path, a drawing of a single point leaves the end at -1.
							if(i == 0 && j == 0){
								startPointX = strokeList.get(i).points.get(j).x;
								startPointY = strokeList.get(i).points.get(j).y;
								leftPointX = strokeList.get(i).points.get(j).x;
								leftPointY = strokeList.get(i).points.get(j).y;
								topPointX = strokeList.get(i).points.get(j).x;
								topPointY = strokeList.get(i).points.get(j).y;
								rightPointX = strokeList.get(i).points.get(j).x;
								rightPointY = strokeList.get(i).points.get(j).y;
								bottomPointX = strokeList.get(i).points.get(j).x;
								bottomPointY = strokeList.get(i).points.get(j).y;
							}else if(i == len - 1&& j == strokeList.get(i).pointCount - 1){
								endPointX = strokeList.get(i).points.get(j).x;
								endPointY = strokeList.get(i).points.get(j).y;
							}
							// Strict comparisons keep the earliest point on ties; top is the
							// smallest y and bottom the largest.
							if(leftPointX > strokeList.get(i).points.get(j).x){
								leftPointX = strokeList.get(i).points.get(j).x;
								leftPointY = strokeList.get(i).points.get(j).y;
							}
							if(topPointY > strokeList.get(i).points.get(j).y){
								topPointX = strokeList.get(i).points.get(j).x;
								topPointY = strokeList.get(i).points.get(j).y;
							}
							if(rightPointX < strokeList.get(i).points.get(j).x){
								rightPointX = strokeList.get(i).points.get(j).x;
								rightPointY = strokeList.get(i).points.get(j).y;
							}
							if(bottomPointY < strokeList.get(i).points.get(j).y){
								bottomPointX = strokeList.get(i).points.get(j).x;
								bottomPointY = strokeList.get(i).points.get(j).y;
							}
							totalXPoints += strokeList.get(i).points.get(j).x;
							totalYPoints += strokeList.get(i).points.get(j).y;
							countPoints++;
						}
					}
					// Mean of all points; it stays at -1, -1 when the strokes hold no points.
					if(countPoints > 0){
						centerPointX = totalXPoints / countPoints;
						centerPointY = totalYPoints / countPoints;
					}
				}
				// Each code picks a gesture type and the anchor points to report, and pointCount
				// records how many were added; any code not listed, including the one mapped from
				// -1, leaves an unknown type with no points.
				if(preOginCode == 0){
					gestureType = Constants.GestureType.GESTURE_SPACE;
					pointFList.add(new PointF(bottomPointX,bottomPointY));
					pointCount = 1;
				}else if(preOginCode == 1 || preOginCode == 2){
					gestureType = Constants.GestureType.GESTURE_UNKNOWN;
					pointCount = 0;
				}else if(preOginCode == 3){
					gestureType = Constants.GestureType.GESTURE_LINEFEED;
					pointFList.add(new PointF(centerPointX,centerPointY));
					pointCount = 1;
				}else if(preOginCode == 4){
					gestureType = Constants.GestureType.GESTURE_LINESPACE_LEFT;
					pointFList.add(new PointF(rightPointX,rightPointY));
					pointCount = 1;
				}else if(preOginCode == 5){
					gestureType = Constants.GestureType.GESTURE_LINESPACE_RIGHT;
					pointFList.add(new PointF(leftPointX,leftPointY));
					pointCount = 1;
				}else if(preOginCode == 6 || preOginCode == 7){
					gestureType = Constants.GestureType.GESTURE_UNKNOWN;
					pointCount = 0;
				}else if(preOginCode == 8){
					gestureType = Constants.GestureType.GESTURE_DELETE;
					pointFList.add(new PointF(startPointX,startPointY));
					pointCount = 1;
				}else if(preOginCode == 9){
					// Chars delete reports the leftmost point first, then the rightmost, so the
					// listener receives the horizontal span of the stroke.
					gestureType = Constants.GestureType.GESTURE_CHARS_DELETE;
					pointFList.add(new PointF(leftPointX,leftPointY));
					pointFList.add(new PointF(rightPointX,rightPointY));
					pointCount = 2;
				}else if(preOginCode == 10 || preOginCode == 11){
					gestureType = Constants.GestureType.GESTURE_MERGE;
					pointFList.add(new PointF(startPointX,startPointY));
					pointFList.add(new PointF(endPointX,endPointY));
					pointCount = 2;
				}else if(preOginCode == 12){
					gestureType = Constants.GestureType.GESTURE_LINEMERGE_LEFT;
					pointFList.add(new PointF(startPointX,startPointY));
					pointFList.add(new PointF(endPointX,endPointY));
					pointCount = 2;
				}else if(preOginCode == 13){
					gestureType = Constants.GestureType.GESTURE_LINEMERGE_RIGHT;
					pointFList.add(new PointF(startPointX,startPointY));
					pointFList.add(new PointF(endPointX,endPointY));
					pointCount = 2;
				}else if(preOginCode == 14 || preOginCode == 15
						|| preOginCode == 16 || preOginCode == 17
						|| preOginCode == 18 ){
					gestureType = Constants.GestureType.GESTURE_UNKNOWN;
					pointCount = 0;
				}else if(preOginCode == 19){
					gestureType = Constants.GestureType.GESTURE_SAM_CHARS_DELETE;
					pointFList.add(new PointF(endPointX,endPointY));
					pointFList.add(new PointF(startPointX,startPointY));
					pointCount = 2;
				}else if(preOginCode == 20){
					gestureType = Constants.GestureType.GESTURE_DELETE;
					pointFList.add(new PointF(startPointX,startPointY));
					pointCount = 1;
				}else if(preOginCode == 21){
					gestureType = Constants.GestureType.GESTURE_SAM_SPACE_H;
					pointFList.add(new PointF(startPointX,startPointY));
					pointFList.add(new PointF(endPointX,endPointY));
					pointCount = 2;
				}else if(preOginCode == 22){
					gestureType = Constants.GestureType.GESTURE_SAM_SPACE_V;
					pointFList.add(new PointF(centerPointX,centerPointY));
					pointCount = 1;
				}else if(preOginCode == 23){
					gestureType = Constants.GestureType.GESTURE_MERGE;
					pointFList.add(new PointF(startPointX,startPointY));
					pointFList.add(new PointF(endPointX,endPointY));
					pointCount = 2;
				}else if(preOginCode == 24){
					gestureType = Constants.GestureType.GESTURE_SAM_LINEFEED;
					pointFList.add(new PointF(startPointX,startPointY));
					pointCount = 1;
				}
				// Called whenever a candidate was found, including for unknown types, with the
				// start and end points and the anchor list.
				if(listener != null){
					listener.onGesture(" " + gestureType,null,gestureType,
							new PointF(startPointX,startPointY),new PointF(endPointX,endPointY),
							pointCount,pointFList);
				}
			}
			// Runs on every ready-engine path except the early returns above, one of which resets
			// before returning.
			resetState();
		}
		return ret;
	}


	/**
	 * Same geometry scan and code table as recognizeWithEngine, but the code comes from
	 * HzGestureRecognizer and the gate is useMatcher instead of engineReady.
	 */
	public boolean recognizeWithMatcher(){
		float rightPointX = -1f,rightPointY = -1f;
		float leftPointX = -1f,leftPointY = -1f;
		float topPointX = -1f,topPointY = -1f;
		float bottomPointX = -1f,bottomPointY = -1f;
		float startPointX = -1f,startPointY = -1f;
		float endPointX = -1f,endPointY = -1f;
		float centerPointX = -1f,centerPointY = -1f;
		boolean ret = false;
		int pointCount = 0;
		Constants.GestureType gestureType = Constants.GestureType.GESTURE_UNKNOWN;
		ArrayList<PointF> pointFList = new ArrayList<PointF>();
		int i = 0;
		int j = 0;
		int strokeCount = 0;
		if(useMatcher){
			GestureStrokes gestureStrokes = new GestureStrokes(graphicStrokes, 0, 0);

			strokeCount = gestureStrokes.strokes.size();
			if(strokeCount < 0){
				return false;
			}
			// The singleton is fetched before the static feed call, and recognize and resultCode
			// are read from the same instance afterwards.
			HzGestureRecognizer.getInstance();
			HzGestureRecognizer.feed(gestureStrokes);
			// Nothing is reported when recognize returns false, but the buffers are still reset
			// below.
			ret = HzGestureRecognizer.getInstance().recognize();
			if(ret){
				// Read only after a successful recognize, so it belongs to the strokes just fed.
				int preOginCode = HzGestureRecognizer.getInstance().resultCode;
				ArrayList<GestureStroke2> strokeList = gestureStrokes.strokes;
				int len = strokeCount;
				if(len > 0){
					float countPoints = 0f;
					float totalXPoints = 0f;
					float totalYPoints = 0f;
					for(i = 0; i < len; i++){
						for(j = 0; j < strokeList.get(i).pointCount;j++){
							if(i == 0 && j == 0){
								startPointX = strokeList.get(i).points.get(j).x;
								startPointY = strokeList.get(i).points.get(j).y;
								leftPointX = strokeList.get(i).points.get(j).x;
								leftPointY = strokeList.get(i).points.get(j).y;
								topPointX = strokeList.get(i).points.get(j).x;
								topPointY = strokeList.get(i).points.get(j).y;
								rightPointX = strokeList.get(i).points.get(j).x;
								rightPointY = strokeList.get(i).points.get(j).y;
								bottomPointX = strokeList.get(i).points.get(j).x;
								bottomPointY = strokeList.get(i).points.get(j).y;
							}else if(i == len - 1&& j == strokeList.get(i).pointCount - 1){
								endPointX = strokeList.get(i).points.get(j).x;
								endPointY = strokeList.get(i).points.get(j).y;
							}
							if(leftPointX > strokeList.get(i).points.get(j).x){
								leftPointX = strokeList.get(i).points.get(j).x;
								leftPointY = strokeList.get(i).points.get(j).y;
							}
							if(topPointY > strokeList.get(i).points.get(j).y){
								topPointX = strokeList.get(i).points.get(j).x;
								topPointY = strokeList.get(i).points.get(j).y;
							}
							if(rightPointX < strokeList.get(i).points.get(j).x){
								rightPointX = strokeList.get(i).points.get(j).x;
								rightPointY = strokeList.get(i).points.get(j).y;
							}
							if(bottomPointY < strokeList.get(i).points.get(j).y){
								bottomPointX = strokeList.get(i).points.get(j).x;
								bottomPointY = strokeList.get(i).points.get(j).y;
							}
							totalXPoints += strokeList.get(i).points.get(j).x;
							totalYPoints += strokeList.get(i).points.get(j).y;
							countPoints++;
						}
					}
					if(countPoints > 0){
						centerPointX = totalXPoints / countPoints;
						centerPointY = totalYPoints / countPoints;
					}
				}
				// This table matches the one in recognizeWithEngine code for code, so both
				// recognizers report the same type and anchors for the same code; a change to one
				// should be made to both.
				if(preOginCode == 0){
					gestureType = Constants.GestureType.GESTURE_SPACE;
					pointFList.add(new PointF(bottomPointX,bottomPointY));
					pointCount = 1;
				}else if(preOginCode == 1 || preOginCode == 2){
					gestureType = Constants.GestureType.GESTURE_UNKNOWN;
					pointCount = 0;
				}else if(preOginCode == 3){
					gestureType = Constants.GestureType.GESTURE_LINEFEED;
					pointFList.add(new PointF(centerPointX,centerPointY));
					pointCount = 1;
				}else if(preOginCode == 4){
					gestureType = Constants.GestureType.GESTURE_LINESPACE_LEFT;
					pointFList.add(new PointF(rightPointX,rightPointY));
					pointCount = 1;
				}else if(preOginCode == 5){
					gestureType = Constants.GestureType.GESTURE_LINESPACE_RIGHT;
					pointFList.add(new PointF(leftPointX,leftPointY));
					pointCount = 1;
				}else if(preOginCode == 6 || preOginCode == 7){
					gestureType = Constants.GestureType.GESTURE_UNKNOWN;
					pointCount = 0;
				}else if(preOginCode == 8){
					gestureType = Constants.GestureType.GESTURE_DELETE;
					pointFList.add(new PointF(startPointX,startPointY));
					pointCount = 1;
				}else if(preOginCode == 9){
					gestureType = Constants.GestureType.GESTURE_CHARS_DELETE;
					pointFList.add(new PointF(leftPointX,leftPointY));
					pointFList.add(new PointF(rightPointX,rightPointY));
					pointCount = 2;
				}else if(preOginCode == 10 || preOginCode == 11){
					gestureType = Constants.GestureType.GESTURE_MERGE;
					pointFList.add(new PointF(startPointX,startPointY));
					pointFList.add(new PointF(endPointX,endPointY));
					pointCount = 2;
				}else if(preOginCode == 12){
					gestureType = Constants.GestureType.GESTURE_LINEMERGE_LEFT;
					pointFList.add(new PointF(startPointX,startPointY));
					pointFList.add(new PointF(endPointX,endPointY));
					pointCount = 2;
				}else if(preOginCode == 13){
					gestureType = Constants.GestureType.GESTURE_LINEMERGE_RIGHT;
					pointFList.add(new PointF(startPointX,startPointY));
					pointFList.add(new PointF(endPointX,endPointY));
					pointCount = 2;
				}else if(preOginCode == 14 || preOginCode == 15
						|| preOginCode == 16 || preOginCode == 17
						|| preOginCode == 18 ){
					gestureType = Constants.GestureType.GESTURE_UNKNOWN;
					pointCount = 0;
				}else if(preOginCode == 19){
					gestureType = Constants.GestureType.GESTURE_SAM_CHARS_DELETE;
					pointFList.add(new PointF(endPointX,endPointY));
					pointFList.add(new PointF(startPointX,startPointY));
					pointCount = 2;
				}else if(preOginCode == 20){
					gestureType = Constants.GestureType.GESTURE_DELETE;
					pointFList.add(new PointF(startPointX,startPointY));
					pointCount = 1;
				}else if(preOginCode == 21){
					gestureType = Constants.GestureType.GESTURE_SAM_SPACE_H;
					pointFList.add(new PointF(startPointX,startPointY));
					pointFList.add(new PointF(endPointX,endPointY));
					pointCount = 2;
				}else if(preOginCode == 22){
					gestureType = Constants.GestureType.GESTURE_SAM_SPACE_V;
					pointFList.add(new PointF(centerPointX,centerPointY));
					pointCount = 1;
				}else if(preOginCode == 23){
					gestureType = Constants.GestureType.GESTURE_MERGE;
					pointFList.add(new PointF(startPointX,startPointY));
					pointFList.add(new PointF(endPointX,endPointY));
					pointCount = 2;
				}else if(preOginCode == 24){
					gestureType = Constants.GestureType.GESTURE_SAM_LINEFEED;
					pointFList.add(new PointF(startPointX,startPointY));
					pointCount = 1;
				}
				// Called for every successful recognition, including codes reported as unknown.
				if(listener != null){
					listener.onGesture(" " + gestureType,null,gestureType,
							new PointF(startPointX,startPointY),new PointF(endPointX,endPointY),
							pointCount,pointFList);
				}
			}
			// Runs whenever useMatcher is true, whether or not recognition succeeded.
			resetState();
		}
		return ret;
	}


    /**
     * Returns 0 when the library loaded and -1 when loading returned false or anything threw.
     */
    private int loadLibrary(Context context){
    	try{
    		// The field is assigned before load runs, so after a failed load it still holds the
    		// unloaded library and recognizeWithLibrary will query it.
    		gestureLibrary = GestureLibraries.fromRawResource(context,R.raw.gestures);
    		if(gestureLibrary.load()){
    			return 0;
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	// Also reached when fromRawResource throws; the field then keeps its earlier value.
    	return -1;
    }
    
    /**
     * Clears only the buffer set selected by mode, so which input a recognize call consumes
     * depends on mode matching the buffers the caller filled.
     */
    public final void resetState() {
		// Modes 1 and 2 behave identically here; an unmatched mode falls through the switch and
		// clears nothing.
		switch (mode) {
		case 0:
			points.clear();
			strokes.clear();
			pointGroups.clear();
			break;
		case 1:
			graphicPoints.clear();
			graphicStrokes.clear();
			break;
		case 2:
			graphicPoints.clear();
			graphicStrokes.clear();
			break;
		}
		return ;
	}
}
