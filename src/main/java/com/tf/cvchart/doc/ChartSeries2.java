package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ChartDataRec;
import com.tf.cvchart.doc.rec.ChartFormatRecord;
import com.tf.cvchart.doc.rec.DataArrayRec;
import com.tf.cvchart.doc.rec.ShortArrayRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeBarRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAreaRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeLineRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;
import com.tf.cvchart.doc.rec.charttype.ChartTypePieRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSingleFlagRecord;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRecord;
import com.tf.cvchart.doc.rec.charttype.SurfaceRecord;

/**
 * Chart data and formatting of one series in a chart
 */
public final class ChartSeries2 extends ChartObject
{
    public ChartFormatRecord formatRecord;
    /** cached code of the chart type */
    public transient byte chartTypeCode;

    public DataArrayRec chartSpec;
    /**
     * chart type data
     */
    public ChartTypeRecord chartType;
    public ChartDataRec formulaSource;
    public LineSeries dataRef;

    public ShortArrayRec extension;

    public FontFormat xAxis;
    public FontFormat yAxis;
    public ChartLineFormat xAxisLabels;
    public ChartLineFormat yAxisLabels;
    public ChartLineFormat zAxisLabels;
    public ChartLineFormat seriesLabels;
    public ChartElement dataLabels;
    public DataPoint errorBars;

    public ChartAxis marker;

    public DataPoint dropLines;

    /**
     * Transient and false by default; isVisible also needs a formula source.
     */
    public transient boolean visible = false;
    /** Set to 4 by the xls chart reader for a chart type that can be drawn in 3-D and has a 3-D record. */
    public transient byte renderType;

    /**
     * Chart data series constructor with a new format record
     * @param cd  ChartData
     */
    public ChartSeries2(ChartData cd) {
        this(cd, new ChartFormatRecord());
    }

    /**
     * Chart data series constructor
     * @param cd  ChartData
     * @param record format record of the series
     */
    public ChartSeries2(ChartData cd, ChartFormatRecord record) {
        super(cd);
        formatRecord = record;
        // A fresh series has code 0, the same code setChartType gives a bar record without flag 2.
        chartTypeCode = 0;
    }

    /**
     * Deep copy of this chart series object
     *
     * @param cd ChartData the copy belongs to
     * @return ChartSeries2 new series
     */
    @Override
    public final Object copy(ChartData cd) {
        // Each part is cloned or copied against the new chart; parts that are null stay null in
        // the copy.
        ChartSeries2 ld = new ChartSeries2(cd);
        ld.formatRecord = null;

        if(this.formatRecord != null) {
            ld.formatRecord = (ChartFormatRecord) this.formatRecord.clone();
        }
        
        if(this.chartType != null) {
            ld.chartType = (ChartTypeRecord) this.chartType.clone();
        }
        
        if(this.formulaSource != null) {
            ld.formulaSource = (ChartDataRec) this.formulaSource.clone();
        }
        
        if(this.dataRef != null) {
            ld.dataRef = (LineSeries) this.dataRef.copy(cd);
        }
        
        if(this.extension != null) {
            ld.extension = (ShortArrayRec) this.extension.clone();
        }
        
        if(this.xAxis != null) {
            ld.xAxis = (FontFormat) this.xAxis.copy(cd);
        }
        
        if(this.yAxis != null) {
            ld.yAxis = (FontFormat) this.yAxis.copy(cd);
        }
        
        if(this.xAxisLabels != null) {
            ld.xAxisLabels = (ChartLineFormat) this.xAxisLabels.clone();
        }
        
        if(this.yAxisLabels != null) {
            ld.yAxisLabels = (ChartLineFormat) this.yAxisLabels.clone();
        }
        
        if(this.zAxisLabels != null) {
            ld.zAxisLabels = (ChartLineFormat) this.zAxisLabels.clone();
        }
        
        if(this.seriesLabels != null) {
            ld.seriesLabels = (ChartLineFormat) this.seriesLabels.clone();
        }
        
        if(this.dataLabels != null) {
            ld.dataLabels = (ChartElement) dataLabels.copy(cd);
        }
        
        if(this.errorBars != null) {
            ld.errorBars = (DataPoint) this.errorBars.copy(cd);
        }
        
        if(this.dropLines != null) {
            ld.dropLines = (DataPoint) this.dropLines.copy(cd);
        }
 
        if(this.marker != null) {
            ld.marker = (ChartAxis) this.marker.copy(cd);
        }
        
        if(this.chartSpec != null) {
            ld.chartSpec = (DataArrayRec) this.chartSpec.clone();
        }
        
        // The type code is copied rather than recomputed, because the cloned chart type is
        // assigned directly instead of going through setChartType.
        ld.chartTypeCode = this.chartTypeCode;
        ld.visible = this.visible;
        ld.renderType = this.renderType;
        return ld;
    }

    /**
     * Sets chart type object and type code for fast access
     *
     * @param record ChartTypeRecord Can be subclassed
     */
    public final void setChartType(ChartTypeRecord record){
        byte code;
        // The class tests run in this order, so a record that matches more than one class gets the
        // code of the first match.
        this.chartType = record;

        // the type code depends on the record class and its flags
        if(record instanceof ChartTypeBarRecord) {
            // Codes: bar 0 or 1, ChartTypeLineRecord 2 or 3, pie 4 without explosion and 8 with
            // it, ext 15, ChartTypeAreaRecord 6 or 7, single flag 9, radar area 14, surface 10,
            // ChartTypeInfo 5, or 11 when smoothed.
            code = (byte)(((ChartTypeBarRecord) record).isFlag2() ? 1 : 0);
        } else if(record instanceof ChartTypeLineRecord) {
            code = (byte)(((ChartTypeLineRecord) record).isFlag1() ? 3 : 2);
        }
        else if(record instanceof ChartTypePieRecord){
            code = (byte)((((ChartTypePieRecord) record).explosion == 0) ? 4 : 8);
        } else if(record instanceof ChartTypeExtRecord) {
            code = 15;
        } else if(record instanceof ChartTypeAreaRecord) {
            code = (byte)(((ChartTypeAreaRecord) record).isFlag1() ? 7 : 6);
        } else if(record instanceof ChartTypeSingleFlagRecord) {
            code = 9;
        } else if(record instanceof RadarAreaRecord) {
            code = 14;
        } else if(record instanceof SurfaceRecord) {
            code = 10;
        } else if(record instanceof ChartTypeInfo) {
            code = (byte)(((ChartTypeInfo) record).smoothed ? 11 : 5);
        } else {
            // Any other record, null included, gives 18.
            code = 18;
        }
        this.chartTypeCode = code;
    }

    /** Bar, line, pie, area and surface charts can be drawn in 3-D. */
    public final boolean canBe3D() {
        switch(chartTypeCode) {
        case 0: case 1: case 2: case 3: case 4: case 6: case 7: case 10:
            return true;
        }
        return false;
    }

    public boolean isVisible() {
        return visible && formulaSource != null;
    }

    /**
     * True if y axis labels are set and the type code is 2 or 3
     */
    public final boolean isLineLike() {
        // Codes 2 and 3 are the ones setChartType gives ChartTypeLineRecord records, the same
        // class isPieType tests.
        return yAxisLabels == null ? false :
            (chartTypeCode == 2 || chartTypeCode == 3);
    }

    public final boolean isAreaType() {
        return chartType instanceof ChartTypeAreaRecord;
    }

    /**
     * @return boolean
     */
    public final boolean isBarType(){
        return this.chartType instanceof ChartTypeBarRecord;
    }

    public final boolean isStacked() {
        // Each cast in these tests follows an instanceof test on the same record, so a
        // non-matching type returns false instead of throwing.
        return this.isBarType() ?
                ((ChartTypeBarRecord) this.chartType).isFlag1() : false;
    }

    /**
     * @return boolean
     */
    public final boolean isPieType(){
        return this.chartType instanceof ChartTypeLineRecord;
    }

    /**
     * @return boolean
     */
    public final boolean isDoughnutType(){
        return this.chartType instanceof ChartTypePieRecord;
    }

    /**
     * Explosion is zero, or for other types whether it is a radar type
     */
    public final boolean isNotOffset(){
        return this.isDoughnutType() ?
                ((ChartTypePieRecord) this.chartType).explosion == 0 : this.isRadarType();
    }

    public final boolean hasPositiveOffset(){
        return this.isDoughnutType() ?
                ((ChartTypePieRecord) this.chartType).explosion > 0 : false;
    }

    /**
     * @return boolean
     */
    public final boolean isScatterOrRadar(){
        return this.chartType instanceof ChartTypeSingleFlagRecord ||
                this.chartType instanceof RadarAreaRecord;
    }

    public final boolean isBubbleType(){
        return this.chartType instanceof RadarAreaRecord;
    }

    /**
     * @return boolean
     */
    public final boolean isSurfaceOrStock(){
        return this.chartType instanceof ChartTypePieRecord ||
            this.chartType instanceof ChartTypeExtRecord;
    }

    /**
     * Is smoothed type?
     * @return boolean
     */
    public final boolean isSmoothed(){
        return this.chartType instanceof ChartTypeInfo ? ((ChartTypeInfo) this.chartType).smoothed : false;
    }

    /**
     * @return
     */
    public final boolean hasMarkers() {
        // Classes are tested in the order bar, ChartTypeLineRecord, ChartTypeAreaRecord; the
        // first match decides which flag is read, and any other type gives false.
        return this.isBarType() ? ((ChartTypeBarRecord) this.chartType).isFlag4() :
               this.isPieType() ? ((ChartTypeLineRecord) this.chartType).isFlag2() :
               this.isAreaType() ? ((ChartTypeAreaRecord) this.chartType).isFlag2() : false;
    }

    /**
     * Markers are drawn unless the series' marker format is set to none.
     */
    public final boolean isMarkerVisible() {
        return dataLabels == null || dataLabels.shapeInfo == null || !dataLabels.shapeInfo.isNone;
    }

    /**
     * @return
     */
    public final boolean hasLabels(){
        // Reads flag 2 on bar records but flag 1 on the other two classes; any other type gives
        // false.
        return this.isBarType() ? ((ChartTypeBarRecord) this.chartType).isFlag2() :
               this.isPieType() ? ((ChartTypeLineRecord) this.chartType).isFlag1() :
               this.isAreaType() ? ((ChartTypeAreaRecord) this.chartType).isFlag1() : false;
    }

    public final boolean isExploded(){
        return this.isPieType() ?
                ((ChartTypeLineRecord) this.chartType).isFlag1() : false;
    }

    /**
     * Has trend line?
     * Test bit 1
     */
    public final boolean hasTrendLine(){
        return this.chartType instanceof ChartTypeSingleFlagRecord ?
            ChartMath.isBitSet(((ChartTypeSingleFlagRecord) this.chartType).flags, (short) 1, 0) : false;
    }

     /**
      * Has error bars?
      * Test bit 1
      */
     public final boolean hasErrorBars(){
         return this.isBubbleType() ?
             ChartMath.isBitSet(((RadarAreaRecord) this.chartType).flags, (short) 1, 0) : false;
     }

     /**
       * Has drop lines?
       */
      public final boolean hasDropLines(){
          // isPieChart tests for SurfaceRecord, the class this cast needs.
          return this.isPieChart() ?
              ((SurfaceRecord) this.chartType).enabled : false;
      }

      public final boolean isPieChart(){
          return this.chartType instanceof SurfaceRecord;
      }

      public final boolean isLineChart(){
          return this.chartType instanceof ChartTypeInfo;
      }
      
      public final boolean isRadarType(){
          return this.chartType instanceof ChartTypeExtRecord;
      }
}
