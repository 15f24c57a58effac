package com.tf.cvcalc.filter.xlsx.chart;

import com.tf.common.imageutil.TFPicture;

/**
 * The host side of a chart drawn as a picture (a pptx slide reader): the size of the current
 * chart shape in twips, and the picture made from the chart, which becomes that shape's image.
 */
public interface IChartShapeInfoLinker {

    int getChartShapeWidth();

    int getChartShapeHeight();

    void addImage(TFPicture picture);
}
