/*
 * Collects stroke points, hands them to the native TFDrawing shape recognizer and reports the
 * outcome through a ShapeCallback. A caller adds points with addStrokePoint, then calls
 * startRecognize, or startNote for a note made of several strokes. The TFDrawing and note routines
 * clear every buffer before they return. For paths whose ends lie close together, startRecognize
 * first scales and resamples the path into extra buffers, and keeps the scale factors so that
 * results can be mapped back. When recognition is disabled or fails, the raw points are reported
 * instead. The engine-ready flags are static, so all instances share them.
 */
package com.fenvidor.android.recognize.shape;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lordedor.tfdrawing.sdk.engine.TFDrawingSDKManager;
import com.fenvidor.android.recognize.Constants._ShapeType;

import java.util.ArrayList;
import java.util.List;

public class ShapeWrapper
{
	public static final int ERR_NONE = 0;

	/**
	 * Error codes returned by initialize; ERR_SO_LINK matches the 2 that
	 * initializeTFDrawingShapeEngine returns when the native library cannot be linked.
	 */
	public static final int ERR_ERROR = 0x01;

	public static final int ERR_SO_LINK = 0x02;

	/**
	 * Engine selectors compared against mUsedEngine to choose which initialize, recognize and
	 * destroy routines run.
	 */
	private static final int ENGINE_TFDRAWINGSDK = 0;

	private static final int ENGINE_SPENSDK_VO = 1;

	private static final int ENGINE_SPENSDK_TFDRAWINGSDK = 2;

	// ShapeStrokeEngine
	private List<PointF> mShapeStroke = new ArrayList<PointF>();
	/**
	 * Resampled copy of the normalized recognition path, filled by startRecognize when the path's
	 * ends lie close together.
	 */
	private List<PointF> mShapeExStroke = new ArrayList<PointF>();
	/**
	 * Second resampling, made after the shorter side is stretched to match the longer; it is used
	 * to test for rectangles.
	 */
	private List<PointF> mShapeEx2Stroke = new ArrayList<PointF>();

	/**
	 * Static, so an engine started by one instance counts as ready for every other instance, and
	 * destroy on any instance resets it for all of them.
	 */
	private static boolean isInitializeEngineTFDrawingShape;
	private static boolean isInitializeEngineSPenShape;

	private int mUsedEngine = ENGINE_TFDRAWINGSDK;

	private ShapeCallback mShapeCallback;

	private boolean enableShapeRecognize = true;

	/**
	 * Number of trailing points left out of the raw-point fallback; set by startRecognize and
	 * startNote.
	 */
	private int mNPoints = 0;

	/**
	 * Starts the engine at once and records in isLibraryLoading whether initialize returned
	 * ERR_NONE; that flag later decides the raw-point fallback when the engine is not ready.
	 */
	public ShapeWrapper(Context context)
	{
		if (ERR_NONE == initialize())
			isLibraryLoading = true;
		else
			isLibraryLoading = false;
	}

	/**
	 * Only the point is stored and pressure is dropped; the PointF reference itself goes into the
	 * buffer, so later changes to it show up there.
	 */
	public void addStrokePoint(PointF pt, double pressure)
	{
		mShapeStroke.add(pt);
	}

	private void addExStrokePoint(float x, float y, double pressure)
	{
		PointF pt = new PointF(x, y);
		mShapeExStroke.add(pt);
	}

	private void addEx2StrokePoint(float x, float y, double pressure)
	{
		PointF pt = new PointF(x, y);
		mShapeEx2Stroke.add(pt);
	}

	/**
	 * Releases native data only if the flag says it was set up, then marks the engine
	 * uninitialized so that initialize can start it again.
	 */
	private int destroyTFDrawingShapeEngine()
	{
		if(isInitializeEngineTFDrawingShape)
		{
			TFDrawingSDKManager.finishData();
		}

		isInitializeEngineTFDrawingShape = false;		

		return 0;
	}


	private int destroySPenShapeEngine()
	{
		return 0;
	}

	/**
	 * Tears down whichever engine mUsedEngine selects and returns 0 in every case.
	 */
	public int destroy()
	{
		if(mUsedEngine == ENGINE_TFDRAWINGSDK)
		{       
			destroyTFDrawingShapeEngine();
		}
		else if(mUsedEngine == ENGINE_SPENSDK_VO)
		{
			destroySPenShapeEngine();
		}
		else if(mUsedEngine == ENGINE_SPENSDK_TFDRAWINGSDK)
		{
			destroyTFDrawingShapeEngine();
			destroySPenShapeEngine();
		}

		return 0;
	}

	/**
	 * Empties all three buffers so that points from one recognition do not carry into the next.
	 */
	public void clearRecognize()
	{     
		mShapeStroke.clear();
		mShapeExStroke.clear();
		mShapeEx2Stroke.clear();

	}

	public void endStroke()
	{

	}

	public void startStroke()
	{

	}

	/**
	 * Scales recognitionPath so that its shorter side becomes 300 units, then runs the selected
	 * engine. For example, 600x150 bounds give scaleX = scaleY = 2. If the scaled path's start and
	 * end lie within 150 units on both axes, it is resampled into mShapeExStroke.
	 */
	public void startRecognize(int nPoints, Path recognitionPath)
	{
		mNPoints = nPoints;

		if(mUsedEngine == ENGINE_TFDRAWINGSDK )
		{
			// Reset here so that a previous call's closed-path decision does not carry over when
			// recognitionPath is null.
			isExpensionRecog = false;
			if(recognitionPath != null)
			{
				RectF pathRect = new RectF();
				recognitionPath.computeBounds(pathRect, true);

				isExpensionRecog = false;

				Matrix pathMatric =  new Matrix();		
				scaleX = 1f;
				scaleY = 1f;

				// A uniform scale brings the smaller dimension to 300; the factors stay in fields
				// so that recognized coordinates can later be divided back.
				if(pathRect.width() > pathRect.height())
				{
					scaleX = scaleY = 300/pathRect.height();
				}
				else
				{
					scaleY = scaleX = 300/pathRect.width();
				}

				pathMatric.setScale(scaleX, scaleY);

				Path stretchRecognitionPath = new Path();
				recognitionPath.transform(pathMatric,stretchRecognitionPath);

				PathMeasure pathExpensionChecker = new PathMeasure(stretchRecognitionPath, false);
				float[] point = {0,0};

				float[] startPoint = {0,0};
				float[] endPoint = {0,0};

				float length = pathExpensionChecker.getLength();

				pathExpensionChecker.getPosTan(0, startPoint, null);
				pathExpensionChecker.getPosTan(pathExpensionChecker.getLength(), endPoint, null);

				float diffX = Math.abs(startPoint[0] - endPoint[0]);
				float diffY = Math.abs(startPoint[1] - endPoint[1]);

				// Ends within 150 units of each other, half the normalized short side, mark the
				// stroke as closed.
				if((diffX < 150) && (diffY < 150))
				{
					isExpensionRecog = true;

					// The sampling step is length/1000 + 1 with a minimum of 5; a length of 1200
					// gives 2, which is raised to 5.
					int tick = (int)length/1000+1;
					if(tick < 5){
						tick = 5;
					}
					for(int i=0; i<length; i+=tick)
					{
						pathExpensionChecker.getPosTan(i, point, null);
						addExStrokePoint(point[0], point[1], 0);
					}
					// The exact end point is appended and then the start point again, so the
					// sample closes on itself.
					pathExpensionChecker.getPosTan(pathExpensionChecker.getLength(), point, null);
					addExStrokePoint(point[0], point[1], 0);	

					pathExpensionChecker.getPosTan(0, point, null);
					addExStrokePoint(point[0], point[1], 0);	

					is2ndExpensionRecog = false;

					scaleWidth = 1f;
					scaleHeight = 1f;

					// Non-square bounds trigger a second pass that stretches the shorter axis by
					// the aspect ratio. For 600x150 the already scaled 1200x300 path has its
					// height multiplied by 4, giving 1200x1200.
					if(pathRect.width()/pathRect.height() > 1.0f)
					{
						scaleHeight = pathRect.width()/pathRect.height();
						is2ndExpensionRecog = true;
					}
					else if(pathRect.height()/pathRect.width() > 1.0f)
					{
						scaleWidth = pathRect.height()/pathRect.width();
						is2ndExpensionRecog = true;
					}
					if(is2ndExpensionRecog)
					{
						Matrix c_pathMatric =  new Matrix();		
						c_pathMatric.setScale(scaleWidth, scaleHeight);

						Path c_stretchRecognitionPath = new Path();
						stretchRecognitionPath.transform(c_pathMatric,c_stretchRecognitionPath);

						PathMeasure c_pathExpensionChecker = new PathMeasure(c_stretchRecognitionPath, false);

						float[] c_point = {0,0};
						float c_length = c_pathExpensionChecker.getLength();

						int c_tick = (int)c_length/1000+1;
						if(c_tick < 5){
							c_tick = 5;
						}

						// Uses the same step rule as the first pass, applied to the stretched
						// path's length.
						for(int i=0; i<c_length; i+=c_tick)
						{
							c_pathExpensionChecker.getPosTan(i, c_point, null);
							addEx2StrokePoint(c_point[0], c_point[1], 0);
						}
						c_pathExpensionChecker.getPosTan(c_pathExpensionChecker.getLength(), c_point, null);
						addEx2StrokePoint(c_point[0], c_point[1], 0);	

						c_pathExpensionChecker.getPosTan(0, c_point, null);
						addEx2StrokePoint(c_point[0], c_point[1], 0);	
					}
				}        			
			}

			// Runs even when recognitionPath is null; isExpensionRecog then stays false and the
			// raw mShapeStroke points are recognized.
			startRecognizeTFDrawingShapeEngine(recognitionPath);
		}

		if(mUsedEngine == ENGINE_SPENSDK_VO)
		{
			startRecognizeSPenShapeEngine();    
		}

		if(mUsedEngine == ENGINE_SPENSDK_TFDRAWINGSDK)
		{
			startRecognizeSPenShapeTFDrawingShapeEngine();
		}
	}

	/**
	 * When the SPen flag is set and recognition is disabled, reports the raw points unchanged.
	 * When the flag is not set, defers to the TFDrawing routine with no path.
	 */
	private int startRecognizeSPenShapeTFDrawingShapeEngine()
	{
		if(isInitializeEngineSPenShape)
		{
			if(!enableShapeRecognize)
			{
				ShapeAttributes ty_sty = null;
				// Built from six zero arguments plus the point count and then fed every buffered
				// point, so the callback receives the stroke itself rather than a fitted shape.
				ShapeAttributes ty_sty_val = new ShapeAttributes(0, 0, 0, 0, 0, 0, mShapeStroke.size());

				for (int i=0; i<mShapeStroke.size(); i++)
				{
					PointF point = mShapeStroke.get(i);
					ty_sty_val.setPoints(point.x, point.y);
				}        		

				if (ty_sty_val != null)                 
				{
					ty_sty = ty_sty_val;

					if(mShapeCallback != null) 
					{
						mShapeCallback.onShapeRecognized("SPEN-SHAPE : " + ty_sty.getShapeType(), null, ty_sty.getShapeType(), ty_sty.getMiddlePoint(), ty_sty.getAxisA_Y(), ty_sty.getAxisB_X(),	ty_sty.getAngle(), ty_sty.getPointCount(),	ty_sty.getPoints(), true);
					}

				}
			}
			// end of recognize shape
			clearRecognize();
		}
		else
		{
			// TFDrawing Shape Engine   
			startRecognizeTFDrawingShapeEngine(null);         
		}

		return 0;
	}

	/**
	 * Same raw-point report as above, except that nothing happens, not even clearing the buffers,
	 * when the SPen flag is not set.
	 */
	private int startRecognizeSPenShapeEngine()
	{
		if(isInitializeEngineSPenShape)
		{
			if(!enableShapeRecognize)
			{
				ShapeAttributes ty_sty = null;
				ShapeAttributes ty_sty_val = new ShapeAttributes(0, 0, 0, 0, 0, 0, mShapeStroke.size());
				for (int i=0; i<mShapeStroke.size(); i++)
				{
					PointF point = mShapeStroke.get(i);
					ty_sty_val.setPoints(point.x, point.y);
				}

				if (ty_sty_val != null)                 
				{
					ty_sty = ty_sty_val;
					if(mShapeCallback != null) 
					{
						mShapeCallback.onShapeRecognized("SPEN-SHAPE : " + ty_sty.getShapeType(), null, ty_sty.getShapeType(), ty_sty.getMiddlePoint(), ty_sty.getAxisA_Y(), ty_sty.getAxisB_X(),	ty_sty.getAngle(), ty_sty.getPointCount(),	ty_sty.getPoints(), true);
					}
				}
			}

			// end of recognize shape
			clearRecognize();
		}

		return 0;
	}

	/**
	 * With the engine ready and recognition enabled, tries in order a rectangle on the squared
	 * sample, a match on the normalized closed sample, or a direct match on raw points; errorCode
	 * 1 marks a miss. A miss or disabled recognition falls through to reporting the raw points.
	 * The buffers are cleared at the end and the method returns 0.
	 */
	private int startRecognizeTFDrawingShapeEngine(Path recognitionPath)
	{
		int errorCode = 0;

		if(isInitializeEngineTFDrawingShape)
		{
			if(enableShapeRecognize)
			{
				if(isExpensionRecog)
				{
					ShapeAttributes ty_sty = null;		

					ShapeAttributes ty_3sty = null;

					ShapeAttributes ty_2sty = null;
					if((is2ndExpensionRecog) && (mShapeEx2Stroke.size() > 0))
					{
						ty_2sty = TFDrawingSDKManager.recognizeShape2(mShapeEx2Stroke.toArray(), mShapeEx2Stroke.size());	
					}
					// A rectangle found on the squared sample is reported with recognitionPath's
					// own bounds rather than the recognizer's points, so no scale has to be
					// undone.
					if((is2ndExpensionRecog) && (mShapeCallback != null) && (ty_2sty.getShapeType() == _ShapeType.S_RECTANGLE))
					{
						RectF rect = new RectF();
						recognitionPath.computeBounds(rect, true);
						ArrayList<PointF> ty_ldPoints = new ArrayList<PointF>();

						// When points 0 and 2 differ in both x and y, the four corners of the
						// bounds are emitted. When they share an x or a y, as opposite vertices of
						// a diamond do, the four edge midpoints are emitted instead. In both cases
						// a fifth point repeats the first to close the outline.
						if((ty_2sty.getPoints().get(0).x != ty_2sty.getPoints().get(2).x) && (ty_2sty.getPoints().get(0).y != ty_2sty.getPoints().get(2).y) )
						{						
							ty_ldPoints.add(0, new PointF(rect.left,rect.top));
							ty_ldPoints.add(1, new PointF(rect.left,rect.bottom));
							ty_ldPoints.add(2, new PointF(rect.right,rect.bottom));
							ty_ldPoints.add(3, new PointF(rect.right,rect.top));
							ty_ldPoints.add(4, new PointF(rect.left,rect.top));
						}
						else
						{
							ty_ldPoints.add(0, new PointF(rect.left+Math.abs(rect.right-rect.left)/2,rect.top));
							ty_ldPoints.add(1, new PointF(rect.left,rect.top+Math.abs(rect.bottom-rect.top)/2));
							ty_ldPoints.add(2, new PointF(rect.left+Math.abs(rect.right-rect.left)/2,rect.bottom));
							ty_ldPoints.add(3, new PointF(rect.right,rect.top+Math.abs(rect.bottom-rect.top)/2));
							ty_ldPoints.add(4, new PointF(rect.left+(rect.right-rect.left)/2,rect.top));
						}
						if(mShapeCallback != null)
						{
							// Middle point, axes and angle are passed as zero; only the vertex
							// list carries the shape.
							mShapeCallback.onShapeRecognized("TFDRAWING-EX2-RECT : " + ty_2sty.getShapeType(), null, ty_2sty.getShapeType(), new PointF(0,0), 
									(float) 0, (float)0, 0, ty_ldPoints.size(), ty_ldPoints, true);
						}
						errorCode = 0;
					}
					else if((is2ndExpensionRecog) && (ty_2sty.getShapeType() == _ShapeType.S_UNKNOWN))
					{
						// An unknown result on the squared sample ends the attempt without trying
						// the first-pass sample.
						errorCode = 1;
					}
					else
					{ 	
						// Reached when there was no second pass, or when it found something other
						// than a rectangle or unknown; the first-pass sample is recognized
						// instead.
						ty_3sty = TFDrawingSDKManager.recognizeShape2(mShapeExStroke.toArray(), mShapeExStroke.size());

						if((mShapeCallback == null) || (ty_3sty.getShapeType() == _ShapeType.S_UNKNOWN))
						{
							errorCode = 1;
						}
						else
						{
							ty_sty = ty_3sty;

							ArrayList<PointF> ptArr = new ArrayList<PointF>();

							for(int i=0; i< ty_sty.getPoints().size(); i++)
							{
								// Dividing by scaleX and scaleY undoes the 300-unit normalization;
								// with a scale of 2, a vertex at (400, 200) maps back to (200,
								// 100).
								ptArr.add(i,new PointF(ty_sty.getPoints().get(i).x*1/scaleX,ty_sty.getPoints().get(i).y*1/scaleY) );

							}

							mShapeCallback.onShapeRecognized("TFDRAWING-EX-SHAPE : " + ty_sty.getShapeType(), null, ty_sty.getShapeType(), 
									new PointF(ty_sty.getMiddlePoint().x*1/scaleX, ty_sty.getMiddlePoint().y*1/scaleY), ty_sty.getAxisA_Y()*1/scaleY,
									ty_sty.getAxisB_X()*1/scaleX, ty_sty.getAngle(), ptArr.size(), ptArr, true);

							errorCode = 0;
						}
					}
				}
				else
				{
					ShapeAttributes ty_sty = null;		
					// The path was open or absent, so the unscaled stroke points are recognized
					// directly and reported without any conversion.
					ty_sty = TFDrawingSDKManager.recognizeShape2(mShapeStroke.toArray(), mShapeStroke.size());
					if((mShapeCallback == null) || (ty_sty.getShapeType() == _ShapeType.S_UNKNOWN))
					{
						errorCode = 1;
					}
					else
					{
						mShapeCallback.onShapeRecognized("TFDRAWING-SHAPE : " + ty_sty.getShapeType(), null, ty_sty.getShapeType(), ty_sty.getMiddlePoint(), ty_sty.getAxisA_Y(), ty_sty.getAxisB_X(), ty_sty.getAngle(), ty_sty.getPointCount(), ty_sty.getPoints(), true);

						errorCode = 0;
					}
				}
			}       

			// This fallback runs when recognition is disabled or found nothing; the raw points,
			// minus the trailing mNPoints, are reported as the shape.
			if((!enableShapeRecognize) || errorCode != 0)
			{
				// draw recognized result
				int l_nFrmPoint = 0;		

				// The last mNPoints points are dropped only when more than one point would remain.
				// With 10 points and mNPoints 3, 7 are used; with 4 points and mNPoints 3, all 4
				// are kept.
				if(mShapeStroke.size() - mNPoints > 1)
				{
					l_nFrmPoint = mShapeStroke.size() - mNPoints;
				}
				else
				{
					l_nFrmPoint = mShapeStroke.size();
				}

				ShapeAttributes ty_sty = null;			
				ShapeAttributes ty_sty_val = new ShapeAttributes(0, 0, 0, 0, 0, 0, l_nFrmPoint);
				for (int i=0; i<l_nFrmPoint; i++)
				{
					PointF point = mShapeStroke.get(i);
					ty_sty_val.setPoints(point.x, point.y);
				}

				// A single point is padded with two points half a unit away plus the point itself,
				// so the outline has four points and a visible extent.
				if(l_nFrmPoint == 1)
				{
					PointF point = mShapeStroke.get(0);
					ty_sty_val.setPoints(point.x + 0.5f,point.y + 0.5f);
					ty_sty_val.setPoints(point.x - 0.5f,point.y + 0.5f);
					ty_sty_val.setPoints(point.x,point.y);

					ty_sty_val.setPointCount(ty_sty_val.getPoints().size());
				}

				if (ty_sty_val != null)                 
				{
					ty_sty = ty_sty_val;					

					if(mShapeCallback != null) 
					{
						mShapeCallback.onShapeRecognized("TFDRAWING-SHAPE : " + ty_sty.getShapeType(), null, ty_sty.getShapeType(), ty_sty.getMiddlePoint(), ty_sty.getAxisA_Y(), ty_sty.getAxisB_X(), ty_sty.getAngle(), ty_sty.getPointCount(), ty_sty.getPoints(), true);
					}		
				}
			}
			// end of recognize shape
			clearRecognize();
		}
		else
		{
			// draw recognized result
			if (!isLibraryLoading) {
				// Engine not ready: raw points are reported only when the native library failed to
				// load in the constructor; otherwise nothing is reported.
				int l_nFrmPoint = 0;

				if(mShapeStroke.size() - mNPoints > 1)
				{
					l_nFrmPoint = mShapeStroke.size() - mNPoints;
				}
				else
				{
					l_nFrmPoint = mShapeStroke.size();
				}

				ShapeAttributes ty_sty = null;                  
				ShapeAttributes ty_sty_val = new ShapeAttributes(0, 0, 0, 0, 0, 0, l_nFrmPoint);
				for (int i=0; i<l_nFrmPoint; i++)
				{
					PointF point = mShapeStroke.get(i);
					ty_sty_val.setPoints(point.x, point.y);
				}

				if(l_nFrmPoint == 1)
				{
					PointF point = mShapeStroke.get(0);
					ty_sty_val.setPoints(point.x + 0.5f,point.y + 0.5f);
					ty_sty_val.setPoints(point.x - 0.5f,point.y + 0.5f);
					ty_sty_val.setPoints(point.x,point.y);

					ty_sty_val.setPointCount(ty_sty_val.getPoints().size());
				}

				if (ty_sty_val != null)
				{
					ty_sty = ty_sty_val;				

					if(mShapeCallback != null) 
					{
						mShapeCallback.onShapeRecognized("TFDRAWING-SHAPE : " + ty_sty.getShapeType(), null, ty_sty.getShapeType(), ty_sty.getMiddlePoint(), ty_sty.getAxisA_Y(), ty_sty.getAxisB_X(), ty_sty.getAngle(), ty_sty.getPointCount(), ty_sty.getPoints(), true);
					}
				}
			}
			// The buffers are cleared whether or not anything was reported.
			clearRecognize();
		}

		return 0;
	}

	public void startNote(int nPoints, Path recognitionPath)
	{
		mNPoints = nPoints;

		startRecognizeTFDrawingShapeNote(recognitionPath);
	}

	/**
	 * Walks mShapeStroke and gathers points until a (-1, -1) separator, then reports that group as
	 * raw points and starts a new group. The last-flag argument is true only when the separator is
	 * the final buffered point. mNPoints is not applied here, and the buffers are cleared
	 * afterwards.
	 */
	private int startRecognizeTFDrawingShapeNote(Path recognitionPath)
	{
		ShapeAttributes ty_sty = null;

		ArrayList<PointF> noteRecognitionPoints = new ArrayList<PointF>();


		int pointLengthNote = mShapeStroke.size();

		for(int point_index = 0; point_index < pointLengthNote; point_index++)
		{
			PointF pt = mShapeStroke.get(point_index);

			// (-1, -1) separates the strokes of a note
			if((pt.x == -1) && (pt.y == -1))
			{
				int noteRecognitionPointsSize = noteRecognitionPoints.size();

				// Two separators in a row produce an empty group, which is still reported, with
				// zero points.
				ShapeAttributes ty_sty_val = new ShapeAttributes(0, 0, 0, 0, 0, 0, noteRecognitionPoints.size());

				boolean isLastRecog = false;

				if(point_index == pointLengthNote-1)
				{
					isLastRecog = true;
				}
				for (int i=0; i<noteRecognitionPoints.size(); i++)
				{
					PointF point = noteRecognitionPoints.get(i);
					ty_sty_val.setPoints(point.x, point.y);
				}

				if(noteRecognitionPointsSize == 1)
				{
					PointF onePt = noteRecognitionPoints.get(0);
					ty_sty_val.setPoints(onePt.x + 0.5f,onePt.y + 0.5f);
					ty_sty_val.setPoints(onePt.x - 0.5f,onePt.y + 0.5f);
					ty_sty_val.setPoints(onePt.x,onePt.y);

					ty_sty_val.setPointCount(ty_sty_val.getPoints().size());
				}


				if (ty_sty_val != null)                 
				{
					ty_sty = ty_sty_val;

					if(mShapeCallback != null)
					{              
						mShapeCallback.onShapeRecognized("TFDRAWING-SHAPE-NOTE : " + ty_sty.getShapeType(), null, ty_sty.getShapeType(), ty_sty.getMiddlePoint(), ty_sty.getAxisA_Y(), ty_sty.getAxisB_X(),
								ty_sty.getAngle(), ty_sty.getPointCount(),	ty_sty.getPoints(), isLastRecog);
					}
				}

				noteRecognitionPoints.clear();
			}
			else
			{
				noteRecognitionPoints.add(pt);
			}
		}


		//Clear Point
		clearRecognize();

		return 0;
	}


	public void setEnableShapeRecognize(boolean _enableShapeRecognize) 
	{
		enableShapeRecognize = _enableShapeRecognize;
	}

	public boolean getEnableShapeRecognize() 
	{
		return enableShapeRecognize;
	}

	/**
	 * Starts the engine chosen by mUsedEngine and empties the buffers. Returns 0 on success or 2
	 * when the native library cannot be linked.
	 */
	public int initialize()
	{
		int errorCode = 0;

		if(mUsedEngine == ENGINE_TFDRAWINGSDK)
		{         
			errorCode = initializeTFDrawingShapeEngine();
		}
		if(mUsedEngine == ENGINE_SPENSDK_VO)
		{
			errorCode = initializeSPenShapeEngine();
		}
		if(mUsedEngine == ENGINE_SPENSDK_TFDRAWINGSDK)
		{
			initializeTFDrawingShapeEngine();
			errorCode = initializeSPenShapeEngine();
		}


		mShapeStroke.clear();
		mShapeExStroke.clear();
		mShapeEx2Stroke.clear();

		return errorCode;
	}

	/**
	 * Because the flag is static, initializeData runs only once across all instances until destroy
	 * resets it. An UnsatisfiedLinkError becomes the value 2 and leaves the flag false.
	 */
	private int initializeTFDrawingShapeEngine()
	{
		if(!isInitializeEngineTFDrawingShape)
		{
			try
			{
				TFDrawingSDKManager.initializeData();
			}
			catch(UnsatisfiedLinkError e)
			{
				return 2;
			}

			isInitializeEngineTFDrawingShape = true;
		}        

		return 0;
	}

	private int initializeSPenShapeEngine()
	{    	
		

		return 0;
	}

	// check library loading
	private boolean isLibraryLoading = false;

	/**
	 * Closed-path and non-square decisions made by startRecognize and read by the next
	 * recognition; scaleX and scaleY undo the 300-unit normalization.
	 */
	private boolean isExpensionRecog = false;
	private float scaleX = 1.0f, scaleY = 1.0f;
	private boolean is2ndExpensionRecog = false;
	/**
	 * Stretch factors for the second pass; at least one of them stays 1.
	 */
	private float scaleWidth = 1.0f, scaleHeight = 1.0f;

	/**
	 * True when the initialize call in the constructor returned ERR_NONE.
	 */
	public boolean isShapeLibraryLoading() {
		
		return isLibraryLoading;
	}

	public void setShapeWrapperCallback(ShapeCallback shapeCallback)
	{
		mShapeCallback = shapeCallback;
	}

	/**
	 * Returns the same fixed string whatever nEngineType is.
	 */
	public String getVersion(int nEngineType)
	{
		String version = "Shape Engine version: 1.0";

		return version;
	}    
	
}
