/*
 * Turns each plotted cell and its paired second cell into a flat 2D rectangle in output
 * coordinates, with one pass for vertical bars and one for horizontal bars. Bars of zero length or
 * lying wholly off the range view are dropped, and bars that overhang it are shrunk. Each kept bar
 * is added to the owner as a DrawableCtrl child.
 */
package com.tf.cvchart.view.ctrl.render;

import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.Point2D;

import com.tf.cvchart.view.ctrl.DrawableCtrl;
import com.tf.cvchart.view.ctrl.PlotAreaNode;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateMapper;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;

public final class RectRenderer extends FlatBarRenderer {
	
	public RectRenderer(PlotAreaNode owner) {
		super(owner);
	}
	
	/**
	 * This function is to find out the rectangle which the one column would bring and decide whether this rectangle is in the chart area.
	 */
	@Override
	public final void createVerticalBars(){
		CoordinateMapper cm = super.getCoordinateSpace();
		int seriesCount = getRowCount();
		int categoryCount = getColumnCount();
		
		for(int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++){
			for(int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++){
				
				PlotPoint plotPoint = super.getCell(seriesIndex, categoryIndex);
				if(plotPoint == null) continue;
				
				PlotPoint prevPlotPoint = super.getSecondCell(seriesIndex, categoryIndex);
				
				Point2D curCoord = cm.toOutputShape(plotPoint);
				Point2D prevCoord = cm.toOutputShape(prevPlotPoint);

				double x0 = curCoord.getX();
				double y0 = Math.min(curCoord.getY(), prevCoord.getY());
				// The height is the vertical distance between the two cells' output points,
				// narrowed to float precision; a result that is zero or NaN skips the bar.
				double height = (float)Math.abs(prevCoord.getY() - curCoord.getY());
				
				if(!(height > 0)) continue;
				
				double width = super.gap;
				int chartAreaRight = super.getAxisSet().getRangeView().width;
				
				// Invisible rectangle check
				Rectangle2D.Double r = null;
				
				double right = x0 + width;
				
				// A bar lying wholly left of the range view (right <= 0), or starting at or beyond
				// the view's width, is dropped.
				if(right <= 0){
					continue;
				}

				if(!(x0 >= chartAreaRight)){
					// Left side of the rectangle will be positioned within the chart area, but the width of rectangle may be partially out of chart area.
					if(x0 < 0){
						// x0 is clamped to 0, and an overhanging bar is halved in width instead of
						// being cut at the edge: gap 20 at x0 = -5 becomes x0 0 with width 10.
						x0 = 0;
						width /= 2;
					} else if(right > chartAreaRight){
						width /= 2;
					}
					
					r = new Rectangle2D.Double(x0, y0, width, height);
				} else {
					// Left side of the rectangle is out of chart area
					continue;
				}
				
				if(r != null){
					// Each kept rectangle becomes a DrawableCtrl tied to the chart model's data
					// point at this series and category, and is added as a child of the owner.
					DrawableCtrl sshape = new DrawableCtrl(getChartModel().getDataPoint(seriesIndex, categoryIndex), super.owner);
					sshape.setShapeAt(seriesIndex, categoryIndex, r);
					super.owner.addChild(sshape);
				}				
			}
		}
	}
	
	@Override
	public final void createHorizontalBars(){
		CoordinateMapper cm = super.getCoordinateSpace();
		int seriesCount = getRowCount();
		int categoryCount = getColumnCount();
		super.getMinPath();
		
		for(int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++){
			for(int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++){
				
				PlotPoint plotPoint = super.getCell(seriesIndex, categoryIndex);
				if(plotPoint == null) continue;
				
				PlotPoint prevPlotPoint = super.getSecondCell(seriesIndex, categoryIndex);
				
				Point2D curCoord = cm.toOutputShape(plotPoint);
				Point2D prevCoord = cm.toOutputShape(prevPlotPoint);
				
				double y0 = curCoord.getY();
				// Horizontal bars span between the two cells' x values and take gap as their
				// thickness, measured up from y0.
				double x0 = Math.min(curCoord.getX(), prevCoord.getX());
				double width = (float)Math.abs(prevCoord.getX() - curCoord.getX());
				
				if(!(width > 0)) continue;
				
				double height = super.gap;
				int chartAreaHeight = super.getAxisSet().getRangeView().height;
				
				// Invisible rectangle check
				Rectangle2D.Double r = null;
				
				double top = y0 - height;
				double bottom = y0;
				
				// Drops the bar when its span from top to bottom lies wholly outside 0 to the
				// range view's height.
				if(top >= chartAreaHeight || bottom <= 0){
					continue;
				}
				
				// The rectangle may be partially out of chart area.
				if(bottom > chartAreaHeight){
					// An overhang halves the thickness: gap 20 with y0 = 310 in a view 300 high
					// gives y0 300 and a rectangle from y 290 to y 300.
					y0 = chartAreaHeight;
					height /= 2;
				} else if(top < 0){
					height /= 2;
				}
				
				r = new Rectangle2D.Double(x0, y0 - height, width, height);
				
				if(r != null){
					DrawableCtrl sshape = new DrawableCtrl(getChartModel().getDataPoint(seriesIndex, categoryIndex), super.owner);
					sshape.setShapeAt(seriesIndex, categoryIndex, r);
					super.owner.addChild(sshape);
				}				
			}
		}
	}
}
