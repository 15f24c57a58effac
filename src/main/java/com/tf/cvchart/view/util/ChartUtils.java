/*
 * Static helpers the chart view uses to turn chart data into text for labels and legends, to round
 * values and to reject data too thin to draw. Number formatting reads the series format table and
 * the cell format context from the ChartDataSource. Date values use three date formats held in
 * static fields; they are created on the first formatting call and then shared by every view.
 * Label text is resolved in a fixed order: explicit layout text first, then the cell-reference
 * modes, then the referenced cell's own text.
 */
package com.tf.cvchart.view.util;

import com.tf.common.manager.MacroManager;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.exception.InsufficientBubbleDataException;
import com.tf.cvchart.doc.exception.InsufficientSurfaceDataException;
import com.tf.cvchart.doc.rec.LegendInfo;
import com.tf.cvchart.doc.util.ItemNameResources;
import com.tf.cvchart.view.ChartDataSource;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.FormatContext;
import com.tf.spreadsheet.doc.format.FormatEntry;
import com.tf.spreadsheet.doc.util.ObjectTable2;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ChartUtils {

	//////////////////////////////////////////////////////////////////////
	//
	//	Fields
	//
	//////////////////////////////////////////////////////////////////////

	/**
	 * format entry for date, year, month formatting
	 */
	private static FormatEntry dayFormat, monthFormat, yearFormat;

	//////////////////////////////////////////////////////////////////////
	//
	//	Static Methods
	//
	//////////////////////////////////////////////////////////////////////

	public static byte getLabelType(ChartDataSource dataSource, ChartSeries2 series, int point, boolean isdate){
		boolean hasText = series.formatRecord.isVaryColors();
		boolean isoffset = series.hasPositiveOffset();
		boolean isNotPlaceOffset = series.isNotOffset();
		boolean isPie = series.isPieChart();
		
		// The first test that holds decides the code. More than one series gives 0, a non-offset
		// series gives 1 and a pie gives 2. A positive offset gives 1 only with vary colors, as
		// does point 1 on a non-date axis; anything else stays 0. For example, a single non-pie
		// series with a positive offset but no vary colors returns 0.
		byte result = 0;
		if(dataSource.getDataModel().seriesList.size() > 1){
			result = 0;
		}else if(isNotPlaceOffset){
			result = 1;
		}else if(isPie){
			result = 2;
		}else if(isoffset){
			if(hasText){
				result = 1;
			}
		}else if(point == 1 && !isdate){
			if(hasText){
				result = 1;
			}
		}
		
		return result;
	}

    /**
     * rounds the 'value' by the scale.
     */
    public static final double roundToScale(double value, double scale) {
        // values of magnitude 1 or more are returned as they are.
        if (Math.abs(value) >= 1) {
            return value;
        } else {
            BigDecimal big = new BigDecimal(value);
            // The number of decimal places is minus the floor of log10(scale). Scale 0.01 gives
            // -2, so two places and 0.4567 becomes 0.46; scale 5 gives zero places.
            double power10  = Math.floor(Math.log10(scale));
            int    scaleVal = -(int)power10;
            big = big.setScale(scaleVal, RoundingMode.HALF_EVEN);
            return big.doubleValue();
        }
    }
    
	public static String formatValue(int seriesIndex, double value, boolean isDate, ViewNode node, short dateAxisUnit) {
		ChartDataSource chartView = node.getChartView();
		ObjectTable2 datFormats 	= chartView.getFormatSetting(); 
		FormatContext cellFormat 	= chartView.getCellFormat();
		
		// The lock keeps concurrent first calls from creating the shared formats twice. Only
		// dayFormat is tested, so all three are assigned together, compiled with the cell format
		// context of whichever view called first.
		synchronized (ChartUtils.class) {
			if(dayFormat == null){
				dayFormat = new FormatEntry("yy-mm-dd", cellFormat.compileOrEmpty("yy-mm-dd"));
				monthFormat = new FormatEntry("yyyy-mm", cellFormat.compileOrEmpty("yyyy-mm"));
				yearFormat = new FormatEntry("yyyy", cellFormat.compileOrEmpty("yyyy"));
			}
		}
		
		// A series index past the end of the format table falls back to entry 0: with 3 entries,
		// index 5 uses entry 0.
		int idx = datFormats.getCount()-1 < seriesIndex ? 0 : seriesIndex;
		
		FormatEntry formatEntry;
		if(isDate){
			switch (dateAxisUnit) {
			case 0:
				formatEntry = dayFormat;
				break;
			case 1:
				formatEntry = monthFormat;
				break;
			default : formatEntry = yearFormat;
				break;
			}
		}else{
			formatEntry = (FormatEntry) datFormats.get(idx);
		}
		
		char[] value_text = cellFormat.formatNumber(formatEntry.bytes, value, chartView.isEnabled());

		return value_text != null ? new String(value_text) : "";
	}
	
	public static String getPointText(ChartLabel label, ChartDataSource view){
		ChartData data = view.getDataModel();
		Spreadsheet book = view.getSheet().getBook();
		String result = null;

		// Layout text always wins; the cell reference is read only without it, and a label with
		// neither yields an empty string.
		if(label.layoutInfo != null){
			return label.layoutInfo.text;

		}else if(label.cellRef != null){
            short  colIdx = label.cellRef.first;
            short  rowIdx = label.cellRef.second;
            short  mode   = label.cellRef.mode;

		    if (mode == 4){
		        Double[] catvals = data.getCategoryValues(colIdx);
		        // A missing category array or a row past its end returns an empty string, and a
		        // null entry within range also formats as empty text.
		        if (catvals != null && catvals.length - 1 >= rowIdx){
		            Double catv = catvals[rowIdx];
		            String catText = "";
		            if (catv != null){
		                catText = FormatEntry.formatNumber(catv, false);
		            }

		            return catText;
		        }
		        return "";
		    }else if(mode == 3
		    		|| mode == 2
		    		|| mode == 7){

				// Item name 8 is used with its PRIMARY and TYPE macros blanked; the lines below
				// strip leading and trailing spaces and shorten the space runs the blanked macros
				// leave behind.
				String st = ItemNameResources.itemNames[8];
				st = MacroManager.replaceMacro(st, "PRIMARY", "");
				st = MacroManager.replaceMacro(st, "TYPE", "");
				while(st.startsWith(" ")) st = st.substring(1, st.length());
				while(st.endsWith(" ")) st = st.substring(0, st.length()-1);
				if(st.contains("   ")) st = st.replace("   ", " ");
				if(st.contains("  ")) st = st.replace("  ", " ");

				return st;
		    }else if(label.cellRef.isEnabled()){
		        // Item name 5 is returned with more than one series, or with a single series of
		        // more than one cell whose type is neither 4 nor 15; otherwise control falls
		        // through to the cell text.
		        if (data.seriesList.size() != 1){
		            result = ItemNameResources.itemNames[5];
		        }else {
		            byte seriesType = data.getSeries(0).getSeriesType();
		            if (data.getCellCount() > 1
		            		&& seriesType != 4
		            		&& seriesType != 15){
		                result = ItemNameResources.itemNames[5];
		            }
		        }

		        if (result != null){
		            return result;
		        }
		    }
		    // Any mode not handled above, and the enabled case that found no item name, reads the
		    // cell text for colIdx; a null there ends in the empty string below.
		    result = data.getCellText(book, colIdx, true);
		    if (result != null){
		        return result;
		    }
		}

		return "";
	}

	public static String getPeriodText(ChartDataSource view, LegendInfo legendInfo, int trendlineType){
		String text = "";
		String val = String.valueOf(legendInfo.order);

		// Type 0 uses name 1 when the order is 1 and name 0 otherwise, and type 4 puts the order
		// into PERIOD. An unknown type leaves the name empty, but the formatted value is still
		// appended in parentheses.
		switch(legendInfo.type){
		case 0:
			text = ItemNameResources.trendlineNames[legendInfo.order == 1 ? 1 : 0];
			break;
		case 1:
			text = ItemNameResources.trendlineNames[2];
			break;
		case 2:
			text = ItemNameResources.trendlineNames[3];
			break;
		case 3:
			text = ItemNameResources.trendlineNames[4];
			break;
		case 4:
			text = MacroManager.replaceMacro(ItemNameResources.trendlineNames[5], "PERIOD", val);
			break;
		}
		return text+" ("+view.formatValue(trendlineType, true)+")";
	}

    /**
     * Check if it has enough data for each chart.
     * @param data
     * @throws InsufficientSurfaceDataException
     * @throws InsufficientBubbleDataException
     */
    public static void checkChartData(ChartData data) throws InsufficientSurfaceDataException, InsufficientBubbleDataException {
        // Only the first item of the first series decides the rule. A pie needs at least two
        // cells. A smoothed series fails with no cells, or with one cell whose style holds exactly
        // one value. Other series are not checked.
        ChartSeries2 series2 = data.getSeries(0).getItem(0);
        int point_count = data.getCellCount();
        if(series2.isPieChart()) {
            if(point_count < 2) {//at least 2 point_data.
                throw new InsufficientSurfaceDataException();
            }
        } else if(series2.isSmoothed()) {
            if(point_count > 0) {
                if(point_count == 1 && data.getCellAt(0).styleInfo.valueCount == 1) {
                    throw new InsufficientBubbleDataException();
                }
            } else {
                throw new InsufficientBubbleDataException();
            }
        }
    }
}
