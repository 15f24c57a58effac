/*
 * Turns the first series of the data model into pie slice controls and, when the model has bubble
 * sizes, reorders them. renderChart turns each absolute value into a sweep angle, asks a
 * Pie3DSector for the slice geometry and adds a fill control plus up to four part controls per
 * slice to the owner. onRenderStart then bubble-sorts the owner's children by part type and by the
 * sine of a stored angle, so it relies on renderChart having filled the owner with PieShapeCtrl
 * children.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.ChartDataRec;
import com.tf.cvchart.doc.rec.LabelRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypePieRecord;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.CompositeController;
import com.tf.cvchart.view.ctrl.ElementCtrl;
import com.tf.cvchart.view.ctrl.PieShapeCtrl;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.DataSource;
import com.tf.cvchart.view.ctrl.util.Pie3DSector;
import com.tf.cvchart.view.ctrl.util.SectorGeometry;

import java.util.ArrayList;

import juvu.awt.Rectangle;

/**
 * Positions the slices for a pie chart renderer.
 *
 */
public final class PieRenderer extends ChartRenderer {
	public PieRenderer(PlotAreaNode c){
		super(c);
	}
	
	@Override
	public final void renderChart() {
	    DataSource model = getChartModel().dataModel;
	    if(! model.isEmpty()){
		    // A doughnut chart uses its own pie record; any other type gets a fresh default
		    // record, whose mode becomes the starting angle below.
		    ChartTypePieRecord pieFormat = getChartDocument().isDoughnutType() ? (ChartTypePieRecord) getChartDocument().chartType : new ChartTypePieRecord();
					
			// Degrees per unit of value, so a slice sweeps its value times this; with a total of
			// 200, a value of 50 sweeps 50 * 1.8 = 90 degrees.
			double angle = 360.0 / model.getTotal(0);
			
			short index = getMaxLabelSize();
	        // Default explosion for points without their own label record; stays 0 when the chart
	        // has no data labels or no legend record under them.
	        short labelX = 0;
	        
	        if(getChartDocument().dataLabels != null) {
	            if(getChartDocument().dataLabels.legend != null) {
	                labelX = getChartDocument().dataLabels.legend.explosion;
	            }//end if
	        }//end if
	        
			AxisGroup group = getAxisSet();
			ViewNode view = group.getRangeView();
			
			Pie3DSector pie3d = new Pie3DSector(new Rectangle(0, 0, view.width, view.height), index);
			pie3d.startAngle = pieFormat.mode;
			
			// With bubble sizes, the sector's slice angle, gap percent and depth come from the
			// formula source record's start index, count and step.
			if(getChartModel().hasBubbleSizes()){
				ChartDataRec shape = getChartDocument().formulaSource;
				
				pie3d.sliceAngle = shape.startIndex;
				pie3d.gapPercent = shape.count;
				pie3d.depth = shape.step;
			}
			
			pie3d.layout(getChartModel().hasBubbleSizes());
			
			double currAngle = 0.0;
			for (int i = 0; i < model.getPointCount(0); i++) {
				ChartElement m = getChartModel().getDataPoint(0, i);
				LabelRecord lr = (m != null) ? m.legend : null;
				short pointLabel = ((lr != null) ? lr.explosion : labelX);
				
				Number val = model.getValue((byte)0, 0,i);
				// A missing value counts as 0 and a negative one by its magnitude, so no sweep is
				// negative.
				double value = (val != null) ? Math.abs(val.doubleValue()) : 0d;
				double sweepAngle = value * angle;
				
				SectorGeometry geometry = pie3d.buildSectorShape(currAngle, sweepAngle, pointLabel, i, getChartModel().hasBubbleSizes());	//좌표 생성
				ChartElement element = getChartModel().getDataPoint(0, i);
					
				// fill
				PieShapeCtrl pieRender = new PieShapeCtrl(element, owner);
				pieRender.setShapeAt(0, i, geometry.fillShape);
				pieRender.shapeType = 4;
				pieRender.segments = geometry.anchorPoints;
				// endAngle receives the arc's start angle and innerRadius its angular extent;
				// isSteeperThan reads them back in that sense.
				pieRender.startAngle = geometry.offset;
				pieRender.endAngle	 = geometry.arc.getAngleStart();
				pieRender.innerRadius= geometry.arc.getAngleExtent();
				owner.addChild(pieRender);
				
				// Each optional part gets its own control whose shapeType equals its index in
				// segmentShapes; the fill uses 4, and onRenderStart sorts by these codes.
				if(geometry.segmentShapes[2]!=null){
					PieShapeCtrl shadow = new PieShapeCtrl(element, owner);
					shadow.setShapeAt(0, i, geometry.segmentShapes[2]);
					shadow.shapeType = 2;
					shadow.endAngle	 = geometry.arc.getAngleStart();
					shadow.innerRadius= geometry.arc.getAngleExtent();
					owner.addChild(shadow);
				}
				
				if(geometry.segmentShapes[3]!=null){
					PieShapeCtrl cls = new PieShapeCtrl(element, owner);
					cls.setShapeAt(0, i, geometry.segmentShapes[3]);
					cls.shapeType = 3;
					cls.endAngle	 = geometry.arc.getAngleStart();	
					cls.innerRadius= geometry.arc.getAngleExtent();
					owner.addChild(cls);
				}
				
				if(geometry.segmentShapes[0]!=null){
					PieShapeCtrl opn = new PieShapeCtrl(element, owner);
					opn.setShapeAt(0, i, geometry.segmentShapes[0]);
					opn.shapeType = 0;
					opn.endAngle	 = geometry.arc.getAngleStart();
					opn.innerRadius= geometry.arc.getAngleExtent();
					owner.addChild(opn);
				}
				if(geometry.segmentShapes[1]!=null){
					PieShapeCtrl opn = new PieShapeCtrl(element, owner);
					opn.setShapeAt(0, i, geometry.segmentShapes[1]);
					opn.shapeType = 1;
					opn.endAngle	 = geometry.arc.getAngleStart();
					opn.innerRadius= geometry.arc.getAngleExtent();
					owner.addChild(opn);
				}//end if
				currAngle += sweepAngle;
			}//next values item
		}	
	}//fend renderChart()
	
	
	@Override
	public final void onRenderStart() {
		if(!getChartModel().hasBubbleSizes()){
			return;
		}
		
		CompositeController composite = owner;
		int size = composite.size();
		ArrayList sortList = new ArrayList(size);
		
		for (int i = 0; i < size; i++) {
			// Every child is cast, so the owner must hold only PieShapeCtrl children here.
			sortList.add((PieShapeCtrl)composite.getChild(i));
		}//next i
		
		// bubble sort of the pieces into drawing order
		int N = size;
		for (int i = 0, bound = size; i < N; i++) {
			// t keeps the last swap position; after the pass bound drops to it, since everything
			// from there on is already in place.
			int t = bound;
			for (int j = 1; j < bound; j++) {
				
				PieShapeCtrl preRender = (PieShapeCtrl)sortList.get(j - 1);
				PieShapeCtrl currRender = (PieShapeCtrl)sortList.get(j);
				
				boolean swap = false;
				
				// The swaps give parts of types 0 and 1 first, then 2 and 3, then the fills (type
				// 4) last, because a type 4 in front of anything is always moved back; within each
				// group isSteeperThan orders by descending sine.
				if(preRender.shapeType == 4){
					swap = true;
				}else if(currRender.shapeType != 4){
					if(preRender.shapeType == 2 || preRender.shapeType == 3){
						if(currRender.shapeType == 2 || currRender.shapeType == 3) {
							if(isSteeperThan(preRender, currRender)){
								swap = true;
							}
						}else{
							swap = true;
						}
					}else if(preRender.shapeType == 0 || preRender.shapeType == 1) {
						if(currRender.shapeType == 0 || currRender.shapeType == 1) {
							if(isSteeperThan(preRender, currRender)){
								swap = true;
							}
						}
					}
				}
				
				if(swap){	
					sortList.set(j - 1, currRender);
					sortList.set(j, preRender);
					t = j;
				}
			}//next j
			bound = t;
		}//next i
		
		composite.clearChildren();
		
		for (int i = 0; i < size; i++) {
			PieShapeCtrl employee = (PieShapeCtrl)sortList.get(i);
			composite.addChild(employee);
		}//next i
		
	}//end onRenderStart()
	
	private static boolean isSteeperThan(ElementCtrl pre, ElementCtrl curr){
		if(!(pre instanceof PieShapeCtrl && curr instanceof PieShapeCtrl)){
			return false;
		}
		
		PieShapeCtrl preRender = (PieShapeCtrl)pre;
		PieShapeCtrl currRender = (PieShapeCtrl)curr;
		
		// Types 1 and 3 use the end of the arc (start plus extent), other types its start; start
		// 30 and extent 60 give 90 degrees for type 1 but 30 for type 0.
		double degrees1 = (preRender.shapeType != 1 && preRender.shapeType != 3) ? preRender.endAngle : (preRender.endAngle + preRender.innerRadius); 
		degrees1 = Math.toRadians(degrees1);
		double sineValue1 = Math.sin(degrees1);
		
		double degrees2 = (currRender.shapeType != 1 && currRender.shapeType != 3) ? Math.toRadians(currRender.endAngle) : Math.toRadians(currRender.endAngle + currRender.innerRadius); 
		double sineValue2 = Math.sin(degrees2);
		
		// True when the first sine is smaller, so the caller swaps and the piece with the larger
		// sine moves ahead; for 270 against 90 degrees, -(-1) > -1 holds.
		if(-sineValue1 > -sineValue2){
			return true;
		}
		
		return false;
	}//fend isSteeperThan()
	
}
