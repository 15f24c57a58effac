package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.CellValue;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.rec.StringRec;

import org.xml.sax.Attributes;

/**
 * TagVAction.
 */
class TagVAction extends TagAction {

    // The DrawingMLChartImporter
    private final DrawingMLChartImporter drawingMLChartImporter;
    // The characters
    private StringBuilder valueText;

    /**
     * Constructor.
     * @param drawingMLChartImporter
     *          the DrawingMLChartImporter
     */
    public TagVAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * SAX may deliver one value in several chunks, so each chunk is appended to the buffer that
     * start cleared.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        valueText.append(ch, start, length);
    }

    @Override
    public void end(String qName) {
        // This branch is the series name: v directly under ser/tx, or a cached string point with
        // trace entries 5 and 6 equal to tx and ser.
        if((drawingMLChartImporter.getParent().equals("tx")&&drawingMLChartImporter.getAncestor().equals("ser"))||
                (drawingMLChartImporter.trace.size()>6 && ((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 6)).equals("ser") && 
                        ((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 5)).equals("tx") && drawingMLChartImporter.getAncestor().equals("strCache") && 
                        drawingMLChartImporter.getParent().equals("pt"))) {
			String subStrName;
			// The name is cut to 127 chars because its length is stored as a signed byte. 200
			// chars gives 127. 128 would wrap to -128.
			if (valueText.length() > 127) {
				subStrName = valueText.substring(0, 127);
			} else {
				subStrName = valueText.toString();
			}
			StringRec name = new StringRec();
			name.setText(subStrName);
			name.style = 0;
			name.length = (byte) subStrName.length();
			DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).format = name;
        } else if (drawingMLChartImporter.getParent().equals("pt") && !drawingMLChartImporter.getAncestor().equals("lvl")) {
            // A cached string point under chart/title/tx sets the label text. The existing
            // StringRec is reused if there is one, and a new one is made otherwise.
            if(drawingMLChartImporter.trace.size()>5 && ((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 5)).equals("tx") && drawingMLChartImporter.getAncestor().equals("strCache")) {
                if(drawingMLChartImporter.trace.size()>7 && ((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 7)).equals("chart") && ((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 6)).equals("title")) {
        			String subStr;
        			if (valueText.length() > 127) {
        				subStr = valueText.substring(0, 127);
        			} else {
        				subStr = valueText.toString();
        			}
        			ChartLabel label = drawingMLChartImporter.chartDoc.legend;
        			StringRec stringRef = label.layoutInfo;
        			if(stringRef!=null){
        			    stringRef.setText(subStr);
        			} else {
        	            stringRef= new StringRec(subStr);
        	            label.layoutInfo = stringRef;
        			}
                } 
            } else if (drawingMLChartImporter.trace.size()>5 && (((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 5)).equals("cat") 
            		|| ((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 5)).equals("xVal")) && drawingMLChartImporter.getAncestor().equals("strCache") || drawingMLChartImporter.getAncestor().equals("strLit")) {
            		
            	drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, new CellValue(valueText.toString()));
            } else if (drawingMLChartImporter.getAncestor().equals("numCache") || drawingMLChartImporter.getAncestor().equals("numLit")){
                double tempValue;
                try {
                    tempValue = Double.parseDouble(valueText.toString());
                } catch (NumberFormatException nfe) {
                    TFLog.trace(Category.CALC, nfe.getMessage(), nfe);
                    return;
                }
                CellValue value = new CellValue(tempValue,drawingMLChartImporter.axisInformation.formatIndex);
				if (((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 5)).equals("cat")) {
					// When both checks pass, numeric categories are kept as text with the format
					// index instead of as numbers.
					if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX()) {
						drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, new CellValue(valueText.toString(), drawingMLChartImporter.axisInformation.formatIndex));
					} else {
						drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, value);
					}
                } else if (((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 5)).equals("xVal")) {
                    drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, value);
                } else if (((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 5)).equals("val") || ((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 5)).equals("yVal")) {  
                    drawingMLChartImporter.chartDataValue.put(drawingMLChartImporter.pointIndex, value);
                } else {
                	// Literal points not matched by entry 5 are placed by trace entry 4:
                	// bubbleSize, y/val, cat or xVal. Other parents are ignored.
                	if (drawingMLChartImporter.getAncestor().equals("numLit")) {
                		if (((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4)).equals("bubbleSize")) {
                			drawingMLChartImporter.chartDataBubble.put(drawingMLChartImporter.pointIndex, value);
                		} else if (((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4)).equals("yVal") || ((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4)).equals("val")) {
                			drawingMLChartImporter.chartDataValue.put(drawingMLChartImporter.pointIndex, value);
                		} else if (((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4)).equals("cat")) {
                			if (drawingMLChartImporter.isAnotherModuleSupported() && drawingMLChartImporter.haveNoXLSX()) {
								drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, new CellValue(valueText.toString(), drawingMLChartImporter.axisInformation.formatIndex));
							} else {
								drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, value);
							}
                		} else if (((String) DRMLUtil.peekFromTop(drawingMLChartImporter.trace, 4)).equals("xVal")) {
                			drawingMLChartImporter.chartDataCategory.put(drawingMLChartImporter.pointIndex, value);
                		}
                	}
                }
            } 
        }
    }

    /**
     * The buffer is cleared on each start, so text from an earlier v never leaks into this one.
     */
    @Override
    public void start(String qName, Attributes attributes) {
        if (valueText == null) {
            valueText = new StringBuilder();
        } else {
            // re-use
            valueText.delete(0, valueText.length());
        }
    }
}
