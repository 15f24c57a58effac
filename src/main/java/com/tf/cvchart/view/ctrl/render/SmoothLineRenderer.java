/*
 * Builds a marker control for each plotted data point, then gives each marker the line piece that
 * leads to it from the previous point. renderChart first adds MarkerCtrls holding output positions
 * to the owner; a second pass per series either joins consecutive markers with straight Line2D
 * shapes or collects runs of present markers for drawSmoothPath. That method fills the shared
 * static spline with Bezier control points and traces each piece as short line segments, finding
 * markers by series and point index.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.common.util.PathPool;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.MarkerCtrl;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.DataSource;
import com.tf.cvchart.view.ctrl.util.PointGroups;

import java.util.ArrayList;

import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Line2D;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.Point2D;

/**
 * Creates the markers of a line chart and joins them with straight or smoothed paths.
 *
 */
public class SmoothLineRenderer extends ChartRenderer {
	
	/**
	 * Shared by every instance, so drawSmoothPath writes and reads it only while holding the class
	 * lock.
	 */
	private static final PointGroups spline = new PointGroups();
	/**
	 * Holds the output positions of the current run of present markers in one series; cleared
	 * before and after each run.
	 */
	private final ArrayList<Point2D> pathBuffer = new ArrayList<Point2D> ();
	
	public SmoothLineRenderer(PlotAreaNode c) {
		super(c);
	}

	// Builds the Bezier control points of the given points and hands each marker
	// from start + 1 to end the curve piece that leads to it.
	private void drawSmoothPath(Point2D[] ary, int index, int start, int end){
		synchronized(SmoothLineRenderer.class){
			spline.points = ary;
			if(ary==null || ary.length<2){
				// nothing to smooth
			}else if(ary.length==2){
				// With two points the single piece uses the midpoint as both control points, so
				// the curve is a straight line.
				spline.pointGrid = new Point2D[ary.length][2];
				spline.pointGrid[0][1] = spline.pointGrid[1][0] = new Point2D.Double((spline.points[0].getX()+spline.points[1].getX())/2.0, (spline.points[0].getY()+spline.points[1].getY())/2.0);
			}else if(ary.length>=3){
				
		        int midLength 	= ary.length - 1;
		        Point2D[] midPoints 	= new Point2D[midLength];
		        for (int i = 0; i < midPoints.length; i++)
		        {
		            midPoints[i] = new Point2D.Double(((spline.points[i].getX() + spline.points[(i + 1)].getX()) / 2.0), ((spline.points[i].getY() + spline.points[(i + 1)].getY()) / 2.0));
		        }//fend i
		        
		        int distLength	= spline.points.length - 1;
		        double[] dists 		= new double[distLength];
		        for (int i = 0; i < dists.length; i++)
		        {
		            dists[i] = Point2D.distance(spline.points[i].getX(), spline.points[i].getY(), spline.points[(i + 1)].getX(), spline.points[(i + 1)].getY());
		        }//fend i
		        
		        int vecLength	= spline.points.length - 1;
		        Point2D[] vectors 		= new Point2D[vecLength];
		        for (int i = 1; i < vectors.length; i++)
		        {
		            double pp0, pp1;
		            double _t2 	= 0.0;
		            // vectors[0] stays null and is never read; _t2 stays 0 when both neighbouring
		            // segments have zero length, avoiding a division by zero.
		            if ((dists[(i - 1)] + dists[i]) > 0.0)
		            {
		                _t2 = (dists[(i - 1)] / (dists[i] + dists[(i - 1)]));
		            }//end if
		            // The vector lies on the line between the two midpoints, split in the ratio of
		            // the two segment lengths.
		            pp0 = (midPoints[i].getX() - midPoints[(i - 1)].getX()) * _t2 + midPoints[(i - 1)].getX();
		            pp1 = (midPoints[i].getY() - midPoints[(i - 1)].getY()) * _t2 + midPoints[(i - 1)].getY();
		            vectors[i] = new Point2D.Double(pp0, pp1);
		        }//fend i
		        
		        spline.pointGrid = new Point2D[spline.points.length][2];
		        for (int i = 1; i < spline.pointGrid.length - 1; i++)
		        {
		            // Interior control points sit at the point plus 0.8 times the offset of the
		            // adjacent midpoint from the vector; for (0,0), (10,0), (20,0) the vector is
		            // (10,0) and the controls land at x 6 and 14.
		            double bp0 = (midPoints[(i - 1)].getX() - vectors[i].getX()) * 0.8 + spline.points[i].getX();
		            double bp1 = (midPoints[(i - 1)].getY() - vectors[i].getY()) * 0.8 + spline.points[i].getY();
		            spline.pointGrid[i][0] = new Point2D.Double(bp0, bp1);
		            double ap0 = (midPoints[i].getX() - vectors[i].getX()) * 0.8 + spline.points[i].getX();
		            double ap1 = (midPoints[i].getY() - vectors[i].getY()) * 0.8 + spline.points[i].getY();
		            spline.pointGrid[i][1] = new Point2D.Double(ap0, ap1);
		        }//fend i
		        // The end points get one control each, their adjacent midpoint; pointGrid[0][0]
		        // and the last point's [1] stay null and are not read.
		        spline.pointGrid[0][1] =  midPoints[0];
		        spline.pointGrid[spline.pointGrid.length - 1][0] =
		            midPoints[midPoints.length - 1];
			
			}//end if
			
			PlotAreaNode ctrl3 = owner;
			int cpoint_index = 0;
	        // Marker start + 1 + c receives the piece from buffer point c to c + 1, which matches
	        // data indices because a run holds only consecutive present points.
	        for (int point_index = start + 1; point_index <= end; point_index++)
	        {
		        MarkerCtrl pivot = (MarkerCtrl) ctrl3.findSeriesItem(index, point_index);
		        GeneralPath dashStr 		= PathPool.obtain();
				if(spline.points != null){
					int p_index1	= cpoint_index;
	
					if (p_index1 < 0)
					{
						p_index1 = 0;
			        }//end if
			
					// For the runs renderChart passes, cpoint_index stays below the last point
					// index, so last_index equals p_index1 and the loop below draws one piece per
					// marker.
					int last_index = cpoint_index > spline.points.length - 1 ? spline.points.length - 1 : cpoint_index;
			        
			        dashStr.moveTo((float)spline.points[p_index1].getX(), (float)spline.points[p_index1].getY());
	
			        if (p_index1 != spline.points.length - 1)
			        {
				        while (p_index1 <= last_index)
				        {
				            double startX = spline.points[p_index1].getX();
				            double startY = spline.points[p_index1].getY();
				            double dx = spline.pointGrid[p_index1][1].getX() - spline.points[p_index1].getX();
				            double dy = spline.pointGrid[p_index1][1].getY() - spline.points[p_index1].getY();
				            // Coefficients of the cubic Bezier from this point over its outgoing
				            // control and the next point's incoming control to the next point, so
				            // that B(t) = P0 + 3t·dx + 3t²·curve + t³·cubic, evaluated in Horner
				            // form below.
				            double curveX = spline.points[p_index1].getX() - spline.pointGrid[p_index1][1].getX() * 2.0 + spline.pointGrid[(p_index1 + 1)][0].getX();
				            double curveY = spline.points[p_index1].getY() - spline.pointGrid[p_index1][1].getY() * 2.0 + spline.pointGrid[(p_index1 + 1)][0].getY();
				            double cubicX = spline.pointGrid[p_index1][1].getX() * 3.0 - spline.points[p_index1].getX() - spline.pointGrid[(p_index1 + 1)][0].getX() * 3.0 + spline.points[(p_index1 + 1)].getX();
				            double cubicY = spline.pointGrid[p_index1][1].getY() * 3.0 - spline.points[p_index1].getY() - spline.pointGrid[(p_index1 + 1)][0].getY() * 3.0 + spline.points[(p_index1 + 1)].getY();
				
				            // Step count from the Manhattan distance between the two points: under
				            // 4 units gives 5 steps, otherwise 25.
				            int trycnt = (int)(Math.abs(spline.points[p_index1].getX() - spline.points[(p_index1 + 1)].getX()) + Math.abs(spline.points[p_index1].getY() - spline.points[(p_index1 + 1)].getY()));
			
				            if (trycnt < 4)
				            {
				                trycnt = 5;
				            }
				            else
				            {
				                trycnt = 25;
				            }//end if
				            
				            int k_index = 1;
				            
				            // cubic Bezier from the point over both control points to the next point
				            while (k_index <= trycnt)
				            {
				                // t runs from 1/trycnt up to exactly 1, so the last lineTo lands
				                // on the next point while the start was set by moveTo.
				                double c_i = (double)k_index / (double)trycnt;
				                double pt0x = (dx * 3.0 + (curveX * 3.0 + cubicX * c_i) * c_i) * c_i + startX;
				                double pt0y = (dy * 3.0 + (curveY * 3.0 + cubicY * c_i) * c_i) * c_i + startY;
				                dashStr.lineTo((float)pt0x, (float)pt0y);
				                k_index++;
				            }//end while
			
				            p_index1 += 1;
				        }//end while
			        }
				}//end if
	        pivot.setMarkerShape(dashStr);
			cpoint_index++;
	        }//fend point_index
			
		}//end sync block
		
	}//fend drawSmoothPath()
	
	
	/**
	 * Copies the buffer into a new array so the run can be handed on while pathBuffer is cleared
	 * and reused.
	 */
	private static Point2D[] toPointArray(ArrayList<Point2D> list){
		int size = list.size();
		Point2D[] ary = new Point2D[size];
		for (int i = 0; i < size; i++){
		    ary[i] = list.get(i);
		}//fend i
		return ary;
	}//fend toPointArray()
	
	
	@Override
	public final void renderChart() {
		//마커 컨트롤 생성
		CoordinateMapper coords = getCoordinateSpace();
		DataSource ds = getChartModel().dataModel;
		
		// Create all the markers for the chart
		int series = getRowCount();
		for (int i = 0; i < series; i++) {
			
			if (ds.isEmptyRow(i))
				continue;
			
			for (int j = 0; j < ds.getPointCount(i); j++) {
	
				// skip empty points if we need to do so.
				if(getChartDocument().context.styleInfo.blankDisplayMode == 0){
					ChartSeries2 document = getChartDocument();
					// A null point is skipped unless the document is a pie type whose chart-type
					// record, read as a line record, has flag 1 set.
					if((document.isPieType() ? !((ChartTypeLineRecord)document.chartType).isFlag1() : true) && ds.isNull(i,j))
						continue;
				}
				
				//용지 최소값이 0보다 큰 상태인 경우, 실제값이 0인 경우에 대해서는 스팟을 생성하지 않는다.
				if(!isLogAxis() || ds.getValue((byte) 0, i, j) != 0.0){
					// getCell may return null, in which case the point gets no marker and the path
					// pass treats it as a gap.
					PlotPoint dataCell = getCell(i, j);
					if (dataCell != null){
						Point2D pivot = coords.toOutputShape(dataCell);
						MarkerCtrl m = new MarkerCtrl(getChartModel().getDataPoint(i, j), owner);
						
						//좌표 기록
						m.seriesIndex = i;
						m.pointIndex = j;
						m.markerPath = pivot;
						owner.addChild(m);
					}//end if
				}//end if
			}//fend j
		}//fend i
		
		//스플라인 생성(매 라인마다 생성)
		series = getChartModel().dataModel.getSeriesCount();
		// With labels, smoothing is never checked and the series gets straight lines that close
		// back to its first point.
		boolean inverted = getChartModel().hasLabels();
		for (int i = 0; i < series; i++) {
			int k = 1;
			if(!inverted){
				// The series' own frame decides smoothing through its first flag; without one the
				// chart's data label frame is used, and with neither the line stays straight.
				FlagsRec frame = getChartModel().getDataPoint(i, -1).frame;
				boolean smooth;
				if (frame == null){
					ChartElement dataLabels = ((ChartSeries2) getChartModel().model).dataLabels;
					if(dataLabels != null){
						frame = dataLabels.frame;
						if (frame != null) {
							smooth = frame.getFirstFlag();
						} else{
							smooth = false;
						}//end if
			        } else{
			            smooth = false;
			        }//end if
				} else{
					smooth = frame.getFirstFlag();
				}//end if

				if (smooth)
				{
					PlotAreaNode ctrl2 = owner;
					int point_count = getChartModel().dataModel.getPointCount(i);

					pathBuffer.clear();
					int lastIndex = 0;
					int firstIndex = -1;
					// Present markers build one run and a missing marker ends it; with markers at
					// 0, 1, 2, 4, 5 and none at 3, the runs 0..2 and 4..5 give curves to markers
					// 1, 2 and 5, and a run of one point gets no path.
					for (int j = 0; j < point_count; j++)
					{
						MarkerCtrl pt = (MarkerCtrl) ctrl2.findSeriesItem(i, j);
						if(firstIndex<0){
							firstIndex = j;
						}
						if(pt==null){//관측 데이터가 없을 경우 버퍼에 누적된 point로 앞의 path를 만들어준다
							if(pathBuffer.size()>1){
							    drawSmoothPath(toPointArray(pathBuffer), i, firstIndex, lastIndex);
							}
							pathBuffer.clear();
							firstIndex = -1;
						}else{
							pathBuffer.add(pt.markerPath);//버퍼에 path 누적
							lastIndex = j;
						}
					}
					//버퍼에 위의 path 할당
					if(pathBuffer.size()>1){
					    drawSmoothPath(toPointArray(pathBuffer), i, firstIndex, lastIndex);
						pathBuffer.clear();
					}
					continue;
				}//end if
			}//end if

            ChartSeriesController areaCtrl = getChartModel();
            PlotAreaNode valueCtrl = areaCtrl.getValueController();

            int point_count = areaCtrl.dataModel.getPointCount(i);
            // With labels the loop runs one extra step, and k % point_count wraps that step to
            // point 0, joining the last marker back to the first.
            int end = areaCtrl.hasLabels() ? point_count + 1 : point_count;

            while (k < end)
            {
                MarkerCtrl ptctrl1 = (MarkerCtrl) valueCtrl.findSeriesItem(i, k - 1);
                MarkerCtrl ptctrl2 = (MarkerCtrl) valueCtrl.findSeriesItem(i, k % point_count);

                // A marker gets a straight piece from its predecessor only when both markers
                // exist, so gaps stay open.
                if(ptctrl1 != null && ptctrl2 != null) {
                	ptctrl2.setMarkerShape(new Line2D.Float(ptctrl1.markerPath, ptctrl2.markerPath));
                }//end if
                k++;
            }//end while
		}//fend i
		
	}//fend renderChart()

}
