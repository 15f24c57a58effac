/*
 * Copies the six page margins of the pageMargins element into the owner sheet's layout model,
 * multiplying each one by 71.1. Nothing is written when the sheet has no layout model, and an
 * absent attribute leaves that margin as it was.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * Imports the <pageMargins> element.
 */
public class CVSheetImporter$PageMargins extends TagAction {
	final CVSheetImporter owner;

	public CVSheetImporter$PageMargins(CVSheetImporter owner) {
		this.owner = owner;
	}

	@Override
	public void end(String localName) {
	}

	/** {@inheritDoc} */
	@Override
	public void start(String localName, Attributes attributes) {
		String left = attributes.getValue("left");
		if (owner.sheet.getLayoutModel() != null) {
 			if (left != null) {
 				// For example, left="0.7" becomes 0.7 × 71.1 = 49.77; a non-numeric value makes
 				// Double.parseDouble throw NumberFormatException.
 				double val = Double.parseDouble(left);
 				val *= 71.1;
 				owner.sheet.getLayoutModel().setLeftMargin(val);
 			}

 			String right = attributes.getValue("right");
 			if (right != null) {
 				double val = Double.parseDouble(right);
 				val *= 71.1;
 				owner.sheet.getLayoutModel().setRightMargin(val);
 			}

 			String top = attributes.getValue("top");
 			if (top != null) {
 				double val = Double.parseDouble(top);
 				val *= 71.1;
 				owner.sheet.getLayoutModel().setTopMargin(val);
 			}

 			String bottom = attributes.getValue("bottom");
 			if (bottom != null) {
 				double val = Double.parseDouble(bottom);
 				val *= 71.1;
 				owner.sheet.getLayoutModel().setBottomMargin(val);
 			}

 			String header = attributes.getValue("header");
 			if (header != null) {
 				double val = Double.parseDouble(header);
 				val *= 71.1;
 				owner.sheet.getLayoutModel().setHeaderMargin(val);
 			}

 			String footer = attributes.getValue("footer");
 			if (footer != null) {
 				double val = Double.parseDouble(footer);
 				val *= 71.1;
 				owner.sheet.getLayoutModel().setFooterMargin(val);
 			}
		}
	}
}
