/*
 * Builds, sizes and places the label items of a chart's legend-style item group, where each item
 * is a text label with an optional symbol node. buildItems sets the axis label step, and when the
 * root's entryMode is 2 it replaces the items with one label per tick range before calling
 * layoutBounds. layoutBounds sizes each symbol, item and the enclosing container, either as rows
 * that wrap within the available width or as one column. positionItems then places the container
 * by its legend position and calls arrangeItems, which orders the items series by series and sets
 * their locations from the sizes layoutBounds stored.
 */
package com.tf.cvchart.view.ctrl.layout;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.IndexedValue;
import com.tf.cvchart.doc.LineSeries;
import com.tf.cvchart.doc.rec.ChartTextFormat;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.AxisGroupNode;
import com.tf.cvchart.view.ctrl.AxisView;
import com.tf.cvchart.view.ctrl.ChartGroupController;
import com.tf.cvchart.view.ctrl.ChartRootNode;
import com.tf.cvchart.view.ctrl.ChartViewController;
import com.tf.cvchart.view.ctrl.CompositeController;
import com.tf.cvchart.view.ctrl.DataLabelCtrl;
import com.tf.cvchart.view.ctrl.SeriesLabelCtrl;
import com.tf.cvchart.view.ctrl.SeriesLabelCtrl2;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.util.ChartUtils;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.util.UnitConverter;

import java.util.ArrayList;
import java.util.List;

import juvu.awt.Rectangle;

public class BarLayout extends AxisLabelLayout
{
  /**
   * Does nothing without an axis root node; layoutBounds runs only when the item group ends up
   * non-empty.
   */
  public void buildItems(ChartViewController parentController)
  {
    AxisView axis;
    if(parentController.getAxis() == null)
      return;
    
    if(isFirstSeriesEnabled(parentController))
    {
      AxisGroup seriesGroup = parentController.getSeriesGroup().getAxisGroup(0);
      int n = 1;
      axis = seriesGroup.getAxisView((byte) 1);
      axis.getText();
      axis.getText().labels.size();
      AxisGroup seriesGrp = parentController.getSeriesGroup().getAxisGroup(0);
      // Both counts drop one from the total length; only an exact zero is replaced by 1, so the
      // divisions below are not by zero.
      int dataPts = seriesGrp.getTotalLength(false) - 1;
      if (dataPts == 0)
        dataPts = 1;
      int seriesCnt = seriesGrp.getTotalLength(true)-1;
      if (seriesCnt == 0)
        seriesCnt = 1;
      // Uses the smaller per-cell size so both counts scale alike, e.g. width 400, height 300,
      // dataPts 4, seriesCnt 2 give unit min(100, 150) = 100, so the scaled counts are 400 and
      // 200.
      int unit = Math.min(parentController.width / dataPts, parentController.height / seriesCnt);
      dataPts = dataPts * unit;
      seriesCnt = unit * seriesCnt;
      double higher = Math.max(dataPts, seriesCnt);
      double lower = Math.min(dataPts, seriesCnt);
      double diff = higher / lower;      
      int reqLabels;
      // With 400 and 200 the ratio is 2, so reqLabels is 200 / 2 = 100; with 500 and 100 the ratio
      // is 5, so it is (500 + 100) / 4 = 150.
      if (diff <= 3) {
       reqLabels = Math.min(dataPts, seriesCnt) / 2 ;
      } else {
       reqLabels = (dataPts + seriesCnt) /2 / 2;
      }
      axis.layout.adjustStep(reqLabels);
      
      ChartRootNode axisNode = parentController.getAxis();
      AxisGroupNode axisGrp = axisNode.getItemGroup();
      ChartRootNode chartGrp = (ChartRootNode) axisGrp.parent;
      // In entry mode 2 the existing items are dropped and rebuilt from the refreshed axis scale,
      // one label per tick interval.
      if(chartGrp.entryMode == 2) {
        // Rebuild the items as one label per category range
        axisGrp.clearChildren();
        
        ChartDataSource cne = axisGrp.getChartView();
        ChartViewController controller = cne.getControl();
        axis.layout.refresh();
        AxisGroup axisGroup = controller.getSeriesGroup().getAxisGroup(0);
        axis = axisGroup.getAxisView((byte) 1);
        double min = axis.axisMin, max = axis.axisMax, tickInterval = axis.majorUnit;
        short tickPosition = axis.getCrossOffset();
        // The item index n starts at the interval count minus one and counts down, e.g. min 0, max
        // 100, tick 20 give count 4 and five ranges indexed 4 to 0; when count is not positive n
        // stays 1.
        int count = (int) (Math.abs(max - min) / tickInterval) - 1;
        if (count > 0)
          n = count;
        ChartGroup series1 = ((ChartData) controller.model).getCellAt(0);
        // Both branches emit the same ranges with the same falling index n; this one walks down
        // from max, the other walks up from min.
        if (!axis.isLabelShown()) {
          double next;
          for (; max >= min + tickInterval; max = next) {
            next = max - tickInterval;
            IndexedValue aModel = new IndexedValue(axisGrp.getChartView().getDataModel(), n,
                series1);
            String labelText = axisGrp.formatRange(ChartUtils.roundToScale(next, tickInterval),
                ChartUtils.roundToScale(max, tickInterval), tickPosition, axis
                    .isLengthBased(), axis.tickMarkType);
            DataLabelCtrl ai1 = axisGrp.createItem(n, aModel, labelText);            
            axisGrp.addChildAndBuild(ai1);
            ai1.build();
            n--;
          }
        } else {
          for (double value = min + tickInterval; value <= max; value += tickInterval) {
            IndexedValue aModel = new IndexedValue(axisGrp.getChartView().getDataModel(), n,
                series1);
            String labelText = axisGrp.formatRange(ChartUtils.roundToScale(value - tickInterval, tickInterval),
                ChartUtils.roundToScale(value, tickInterval), tickPosition, axis
                    .isLengthBased(), axis.tickMarkType);
            DataLabelCtrl ai = axisGrp.createItem(n, aModel, labelText);
            axisGrp.addChildAndBuild(ai);
            ai.build();
            n--;
          }          
        }       
      }
    }
    if(parentController.getAxis().getItemGroup().size() > 0)
    {
      layoutBounds(parentController.getAxis(), false);
    }
  }
  
  /**
   * Half of the widest symbol size, used as the gap on each side of an item's symbol.
   */
  private int halfSpacing(ChartRootNode rn) {
    return maxBarWidth(rn) / 2;    
  }
  
  /**
   * Returns the largest symbol size derived from the fonts of the items.
   * @param rn
   * @return
   */
  private final static int maxBarWidth(ChartRootNode rn) {
    int max = 0;
    CompositeController g1 = rn.getItemGroup();    
    int count = g1.size();
    ChartDrawer p = rn.getChartView().getPainter();
    for(int i=0; i < count; i++){
      DataLabelCtrl lb = (DataLabelCtrl) g1.getChild(i);
      // Symbol size is 0.63 of the font's pixel size at the painter's scale, e.g. a 16 px font
      // gives round(10.08) = 10; the result is 0 when there are no items.
      int size = Math.round(((CellFont) (lb.getChartView().getFormat().get(lb.getFormatAttr()))).getPixelSize(p.scale) * 0.63f); 
      if(max < size) {
        max = size;
      }
    }
    return max;
  }
  
  public BarLayout(ChartLayoutManager m)
  {
    super(m);
  }
 
  /**
   * Largest item width when h is true, otherwise largest height; 0 for an empty group.
   */
  private final static int maxSize(AxisGroupNode g, boolean h){
    int max = 0;
    int len = g.size();
    for(int i=0; i<len; i++){
      DataLabelCtrl item= (DataLabelCtrl) g.getChild(i);
      int size = h ? item.width : item.height;
      if(size > max) {
        max = size;
      }
    }
    return max;
    
  }
  /**
   * Sum of the item widths when h is true, otherwise of their heights.
   */
  private final static int totalSize(AxisGroupNode g, boolean h){
    int max = 0;
    int len = g.size();
    for(int i=0; i<len; i++){
      DataLabelCtrl item= (DataLabelCtrl) g.getChild(i);
      max += h ? item.width : item.height;
    }
    return max;
  }
  
  /**
   * Sizes must be set here before arrangeItems runs, since it reads item.bounds and each symbol's
   * width and height to place them.
   */
  public final void layoutBounds(ChartRootNode rn, boolean xAxis)
  {
    int barWidth = maxBarWidth(rn);
    Rectangle bds = new Rectangle(barWidth, barWidth);
    CompositeController g1 = rn.getItemGroup();
    int len = g1.size();
    for (int i=0;i<len; i++) {
      SeriesLabelCtrl series = ((DataLabelCtrl) g1.getChild(i)).getDepth();
      // If any symbol node has alignment 1 or 3, the symbol width is doubled for every item, so
      // all symbols share one size.
      if(series != null && (series.alignment == 1 || series.alignment == 3)) {
        bds.width = barWidth * 2;        
        break;
      } 
    }
    
    g1 = rn.getItemGroup();
    len = g1.size();
    for(int i=0; i<len; i++){
      ViewNode series = ((DataLabelCtrl) g1.getChild(i)).getDepth();
      if(series != null) { // There may be series not assigned to the axis.
        series.setBounds(bds);
      }
    }
    
    g1 = rn.getItemGroup();
    // Gaps come from the symbol size, e.g. a size of 10 gives halfSpace 5 and vSpace 3.
    int halfSpace = halfSpacing(rn);
    int vSpace = maxBarWidth(rn)/3;
    len = g1.size();
    Rectangle r = new Rectangle();
    ChartViewController cne = rn.getChartView().getControl();
    for (int i = 0; i < len; i++) {
      DataLabelCtrl item = (DataLabelCtrl) g1.getChild(i);
      ViewNode series = item.getDepth();
      Rectangle t = measureText(item, item.getFormatAttr(), item.text);
      Rectangle rect = LayoutBounds.getItemRect(cne, (ChartRootNode) item.parent.parent);
      fitToBounds(t, rect);
      t.width += 2;
      r.setBounds(t);
      int w = r.width;
      // Text of width 40 becomes 42; with a symbol of width 10 the item is 42 + 15 + 10 = 67 wide,
      // and without one it is 42 + 10 = 52. item.bounds keeps only the text rectangle.
      r.width = w + (series == null ? halfSpace << 1 : halfSpace * 3) + (series == null ? 0 : series.width);     
      r.height += vSpace;
      item.setBounds(r);
      item.bounds.setBounds(t);
    }
    
    AxisGroupNode axisGrp = rn.getItemGroup();
    Rectangle conRect = new Rectangle();
    ViewNode par = rn.parent;
    Rectangle vt = null;
    // The available area vt comes from half the chart when xAxis is set, otherwise from the item
    // rectangle of the parent controller.
    if (xAxis) {
      par = par.parent;
      vt = LayoutBounds.getHalfChartRect((ChartViewController)par.parent);
    } else {
      vt = LayoutBounds.getItemRect((ChartViewController)par, rn);
    }

    // In wrapped mode the items first get one row: the sum of widths by the tallest height.
    if (isWrapped(rn)) {
      int cMax = totalSize(axisGrp, true);
      conRect.width =cMax;
      conRect.height = maxSize(axisGrp, false);
      
      if (vt.width < conRect.width) {
        int axisGrpCount = axisGrp.size();
        conRect = new Rectangle();
        if(axisGrpCount != 0) {
          // Wrap the items into rows that fit the available width
          int maxHeight = ((DataLabelCtrl) axisGrp.getChild(0)).height;
          int chtMax = 0;
          int wid = 0;
          int hgt = 0;
          
          for(int j=0; j< axisGrpCount; j++) {
            ViewNode axisNode = (DataLabelCtrl) axisGrp.getChild(j);
            int axisHgt = axisNode.height;
            if(hgt < axisHgt)
              hgt = axisHgt;
            // A new row starts when the row already holds an item and adding this one reaches or
            // passes the available width; chtMax keeps the widest finished row.
            if(wid != 0 && axisNode.width + wid >= vt.width) {
              if(chtMax < wid) {
                chtMax = wid;
              }
              wid = axisNode.width;
              maxHeight += hgt;
              hgt = 0;
            } else {
              wid += axisNode.width;
            }
          }
          if(chtMax < wid)
            chtMax = wid;
          
          conRect.width = chtMax;
          // Height begins with the first item's height, gains the running tallest height at each
          // row break, and adds the last row's tallest height; both sides are then clipped to vt.
          conRect.height = maxHeight + hgt;
          if(vt.height < conRect.height) {
            conRect.height = vt.height;
          }
          if(vt.width < chtMax) {
            conRect.width = vt.width;
          }
        }
      }
    } else {
      // In a single column the width is the widest item and the height is the sum of heights,
      // clipped to the available height.
      conRect.width = maxSize(axisGrp, true);
      conRect.height = Math.min(vt.height , totalSize(axisGrp, false)) ;
    }
    rn.setBounds(conRect);
  }
  
  /**
   * True for legend positions 0 and 2, and for custom position 7 when bit 4 of the series flags,
   * tested with mask 16, is clear; always false under a SeriesLabelCtrl2.
   */
  public static boolean isWrapped(ChartRootNode rn) {
    byte outlineLoc = rn.getLegendPosition();
    // Series labels are never wrapped
    if(rn.parent instanceof SeriesLabelCtrl2) {
      return false;
    }
    boolean direction = outlineLoc == 0
        || outlineLoc == 2
        || (outlineLoc == 7 && !ChartMath
            .isBitSet(((LineSeries) rn.model).properties.flags, (short) 16, 4));
    
    // For position 7 the header width, converted from points to pixels, must be at least twice the
    // widest item, e.g. widest 60 needs 120 px, or the items stack in one column.
    if(outlineLoc == 7) {
      LineSeries se = (LineSeries) rn.model;
      int width = UnitConverter.twipsToPixels(UnitConverter.pointsToTwips(se.header.width));
      
      int refWidth = maxSize(rn.getItemGroup() , true);
      if(width < (refWidth * 2)) {
        direction = false;
      }
    }
    return direction;
  }// end of isWrapped
  
  /**
   * Places the container inside the parent controller's width and height using the range view's
   * absolute origin, then arranges the items within it.
   */
  public void positionItems(ChartViewController parentController)
  {
    ChartRootNode axisNode = parentController.getAxis();
    if(axisNode != null){
      LineSeries ar =  (LineSeries) axisNode.model;
      ChartGroupController cgt = parentController.getSeriesGroup();
      int x = 0;
      AxisGroup axisGrp = cgt.getAxisGroup(0);
      ViewNode root = axisGrp.getRangeView();
      int r0 = root.getAbsoluteX() + root.x;
      int b0 = root.getAbsoluteY() + root.y;
      int offset = scaleToPixels(5.0);
      int aw = axisNode.width;
      int ah = axisNode.height;
      int cw = parentController.width;
      int ch = parentController.height;
      int y;
      
      byte location = axisNode.getLegendPosition();
      switch (location) {
        case 7:
        {
          // Custom position, given in 1/4000 of the chart size
          ChartTextFormat pt = ar.header;
          // Custom coordinates are in 1/4000 of the chart size, e.g. pt.x 1000 with width 800
          // gives 200; both are kept at least one offset from the top-left corner.
          int locX = (int)(pt.x * cw/4000f);
          int locY = (int)(pt.y * ch/4000f);
          x = Math.max(locX, offset);
          y = Math.max(locY, offset);
          // If the container reaches the right or bottom edge it moves back by one offset only; it
          // is not clamped fully.
          if(x + aw >= cw)
            x -= offset;
          if(y + ah >= ch)
            y -= offset;
        }
          break;
        case 0:
          // Bottom placement: centered on the range view, above the tick area, and recentered on
          // the whole chart if it breaks the offset margin.
          x = (root.width - aw) / 2 + r0;
          y = ch - getDefaultTickSize() - ah - 1;
          if(x < offset || ((x + aw) > (cw - offset)))
            x = (cw - aw) / 2;
          break;
        case 1:
          // Right placement near the top, pushed below the label when it overlays the chart, and
          // recentered vertically if outside the margins.
          x = cw - getDefaultTitleSize() - aw - 1;
          if (hasOverlay(parentController)) {
            y = getLabelOffset(parentController) + parentController.getLabel().height
                + getAxisSize(parentController);
          } else {
            y = getAxisSize(parentController);
          }
          if (y < offset || (y + ah) > (ch - offset))
            y = (ch - ah) / 2;
          break;
        case 2:
          x = (root.width - aw) / 2 + r0;
          if (hasOverlay(parentController)) {
            y = getLabelOffset(parentController) + parentController.getLabel().height
                + getAxisSize(parentController);
          } else {
            y = getAxisSize(parentController);
          }
          if(x < offset || ((x + aw) > (cw - offset)))
            x = (cw - aw) / 2;
          break;
        case 3:
          // Right placement centered on the range view's height, falling back to the chart's
          // center.
          x = cw - getDefaultLabelSize() - aw - 1;
          y = (root.height - ah) / 2 + b0;
          if (y < offset || (y + ah) > (ch - offset))
            y = (ch - ah) / 2;
          break;
        case 4:
          x = getDefaultTitleSize();
          y = (root.height - ah) / 2 + b0;
          if (y < offset || (y + ah) > (ch - offset))
            y = (ch - ah) / 2;
          break;
        // Any other position puts the container at the origin, since x stays 0.
        default:
          y = 0;
          break;
      } // end switch
      
      axisNode.setLocation(x, y);
      arrangeItems(axisNode);
    }     
  }
  
  /**
   * Arranges the items of the given node.
   * @param node
   */
  public final void arrangeItems(ChartRootNode node) {
    AxisGroupNode axisGroupNode = node.getItemGroup();
    int axisGroupCount = axisGroupNode.size();
    int halfSpace = halfSpacing(node); 
    boolean fullLabel = isWrapped(node);    
    // newList receives the items in display order; runs of items are found by a rise in the short
    // from getChartType on each item's value.
    List<Object> newList = new ArrayList<>();
    int itemCount = axisGroupNode.size();
    short lastSerIdx = 0;
    int startIdx = 0;    
    int endIdx   = 0;    
    // Orders the items series by series, reversed where the series runs the other way
    for(int i=0; i < itemCount; i++) {
      short serIndex = ((IndexedValue) axisGroupNode.findItem(i).model).value.getChartType(); 
      if (lastSerIdx < serIndex)  {        
        ChartSeries2 leSeries = ((ChartData) axisGroupNode.model).findSeriesByIndex(lastSerIdx);
        boolean hasLabels = leSeries.hasLabels();
        // A run is reversed when exactly one of isStacked and hasLabels holds, and only if the
        // items do not wrap.
        if (leSeries.isStacked() ^ hasLabels && !fullLabel) {
          for(; endIdx >= startIdx; endIdx--)  {            
            newList.add(axisGroupNode.findItem(endIdx));
          }
        } else {
          for(; startIdx <= endIdx; startIdx++)  {            
            newList.add(axisGroupNode.findItem(startIdx));
          }          
        }
        startIdx = i;        
        lastSerIdx = serIndex;
      }
      // Handles last series
      if(i == (itemCount - 1)) {
        ChartSeries2 leSeries = ((ChartData) axisGroupNode.model).findSeriesByIndex(serIndex);   
        boolean hasLabels = leSeries.hasLabels();
        if (leSeries.isStacked() ^ hasLabels && !fullLabel) {
          for(int idx = i; idx >= startIdx; idx--)  {
            newList.add(axisGroupNode.findItem(idx));
          }
        } else {
          for(int idx = startIdx; idx <= i; idx++)  {
            newList.add(axisGroupNode.findItem(idx));
          }
        }
        lastSerIdx = serIndex;
      }
      // endIdx trails i so a flush at a later rise ends at the previous item.
      endIdx = i;
    }
    int orgX = 0;
    int orgY = 0;
    int maxItemHgt = 0;
    for(int i=0; i < axisGroupCount ; i++ ){
       DataLabelCtrl item= (DataLabelCtrl)newList.get(i);
       ViewNode series    = item.getDepth();
       Rectangle bounds   = item.bounds;
       item.setLocation(orgX, orgY);
       if(series != null) {
         // The symbol sits halfSpace in from the item's left edge and is centered vertically; e.g.
         // halfSpace 5 and symbol width 10 put the text at orgX + 20.
         series.setLocation(halfSpace, ((item.height -series.height) /2));
       }              
       bounds.setLocation(orgX + halfSpace + (series == null ? 0 : series.width + halfSpace),
           orgY + (item.height - bounds.height)/2);

       int h0 = item.height;
       if(maxItemHgt < h0)
           maxItemHgt =h0;
       // Wrapped items advance along the row and start a new row, dropping by the tallest height
       // in the row, when the next item would pass the container width.
       if(fullLabel && i< (axisGroupCount -1)) {
         DataLabelCtrl ni =  (DataLabelCtrl) newList.get(i+1);
         orgX += item.width;
         int nextWidth = ni.width;
         if((orgX + nextWidth) >  node.width) {      
           orgY += maxItemHgt;
           orgX = 0;
           maxItemHgt = 0;
         }   
       } else {
         // Otherwise each item goes directly below the previous one.
         orgY += h0;
       }
    }    
  }
}
