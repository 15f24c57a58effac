/*
 * Marks the chart space element: start does nothing and end only writes a trace message that chart
 * parsing has completed.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagChartSpaceAction extends TagAction {
	
	public TagChartSpaceAction() {}

	public void start(String localName, Attributes atts) {
	}
	
	public void end(String localName) {
		TFLog.trace(TFLog.Category.CALC, "breakpoint - chart parsing completed.");
	}
}
