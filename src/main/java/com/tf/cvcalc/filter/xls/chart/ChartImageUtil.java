/*
 * Renders a chart-hosting shape to a picture. It picks a platform-specific renderer by class name
 * and loads it by reflection, then works out the chart size in twips from the shape's bounds and
 * converts that to pixels. The rendered bytes are wrapped in a TFPicture flagged as a chart image.
 * Shapes without a chart, empty renders and any thrown error all yield null.
 */
package com.tf.cvcalc.filter.xls.chart;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.PlatformUtil;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.spreadsheet.dex.ChartImageRenderer;
import com.tf.spreadsheet.doc.util.UnitConverter;
import com.rensanor.io.RoBinary;

import java.lang.reflect.Method;

import juvu.awt.Rectangle;

public class ChartImageUtil {
    
    public static TFPicture makeChartImage(CVHostControlShape shape, ShapeBounds shapeBounds) {
        final boolean isMobileRuntime = PlatformUtil.isMobileRuntime();
        String helperClassName = "com.tf.cvchart.view.filter.SwingChartImageHelper";
        if(isMobileRuntime){
            helperClassName = "com.fenvidor.android.calcchart.view.filter.xls.AndroidChartImageHelper";
        }
        try{
            Class swingChartHelperClass = Class.forName(helperClassName);
            // getInstance is looked up with no parameters and invoked statically with a null
            // receiver. The result must implement ChartImageRenderer or the cast throws, which the
            // catch below turns into a null result.
            Method getInstance = swingChartHelperClass.getMethod("getInstance", null);
            ChartImageRenderer imageHelperObj = (ChartImageRenderer) getInstance.invoke(null, null);
            
            if(shape.isChartHost()){
                CvChartCopy chartCopy = (CvChartCopy) shape.getHostControl();
                int width = 0;
                int height = 0;
                if(shapeBounds instanceof RectangularBounds){
                    width  = ((RectangularBounds)shapeBounds).getWidth();
                    height = ((RectangularBounds)shapeBounds).getHeight();
                }else if(shapeBounds instanceof ChildBounds){
                    // Child bounds are ratios of a parent rectangle. That rectangle is the
                    // PARENT_RECT property if set. Otherwise the loop climbs every enclosing
                    // GroupShape and keeps overwriting parent, so the outermost group with
                    // rectangular bounds wins.
                    Rectangle parent = (Rectangle) shape.getObjectProperty(IShape.PARENT_RECT);
                    if(parent == null){
                        // take the bounds of the enclosing group shapes
                        IShape tmpShape = shape;
                        while(tmpShape.getContainer() instanceof GroupShape){
                            tmpShape = (IShape) tmpShape.getContainer();
                            if(tmpShape.getBounds() instanceof RectangularBounds){
                                parent = ((RectangularBounds) tmpShape.getBounds()).getRect();
                            }
                        }
                    }
                    
                    RatioBounds ratioBounds = ((ChildBounds)shapeBounds).ratioBounds;
                    
                    // Example: a parent 10000 twips wide with left 0.25 and right 0.75 gives 5000
                    // twips; the int cast truncates toward zero.
                    width = (int) ( parent.width*(ratioBounds.right-ratioBounds.left) );
                    height = (int) ( parent.height*(ratioBounds.bottom-ratioBounds.top) );
                    
                }
                
                // Long twip to pixel
                width  = UnitConverter.twipsToPixels(width);
                height = UnitConverter.twipsToPixels(height);

                // Bounds of any other type leave width and height at 0, and a size can also
                // convert to 0 pixels. In either case a 100 by 100 pixel image is rendered
                // instead.
                if(width == 0 || height == 0){
                    TFLog.warn(TFLog.Category.CALC, "Chart bounds is invalidate");
                    width = 100;
                    height = 100;
                }

                byte[] imageByteArry = imageHelperObj.makeByteArrayOfChartImage(chartCopy, chartCopy.sheet, width, height);
                
                // A null byte array from the renderer falls through to the null return.
                if(imageByteArry != null){
                    TFPicture tfPic = new TFPicture(RoBinary.ofBytes(imageByteArry), 4);
                    tfPic.chartImage = true;
                    
                    return tfPic;
                }
            }
        }catch (Throwable e) {
            // Catching Throwable also covers a helper class absent on this platform
            // (ClassNotFoundException) and any reflection error.
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
        }
        return null;
    }
}
