/*
 * Applies the pageSetup element's print settings to the owner sheet's layout model: paper size,
 * zoom, fit-to-page counts, orientation, DPI, copies and black-and-white. The model is fetched
 * once, when the action is constructed, and start does nothing if it is null. Each numeric
 * attribute is parsed as a short, so a non-numeric or out-of-range value throws
 * NumberFormatException.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.LayoutModel;

import org.xml.sax.Attributes;

/**
 * Imports the <pageSetup> element.
 */
public class CVSheetImporter$PageSetup extends TagAction {
	final CVSheetImporter owner;
	LayoutModel printInfo;

	public CVSheetImporter$PageSetup(CVSheetImporter owner) {
		this.owner = owner;
		printInfo = owner.sheet.getLayoutModel();
	}

	@Override
	public void end(String localName) {
	}

	/** {@inheritDoc} */
	@Override
	public void start(String localName, Attributes attributes) {
		if (printInfo == null)
			return;

		String paperSize = attributes.getValue("paperSize");
		if (paperSize != null) {
			short sz = Short.parseShort(paperSize);
			printInfo.setPaperSize(sz);
		} else { // default paper size 1
			// An absent paperSize always resets the size to 1 rather than keeping the previous
			// value.
			printInfo.setPaperSize((short)1);
		}
		
		String scale = attributes.getValue("scale");
		if (scale != null) {
			short sc = Short.parseShort(scale);
			// A zero or negative scale falls back to 100; for example, scale="0" gives a zoom
			// percent of 100.
			if (sc <= 0) {
				sc = 100;
			}
			printInfo.setZoomPercent((int) sc);
		}
		
		String fitToW = attributes.getValue("fitToWidth");
		if (fitToW != null) {
			short fitWidth = Short.parseShort(fitToW);
			printInfo.setFitWidth(fitWidth);
		}
		
		String fitToH = attributes.getValue("fitToHeight");
		if (fitToH != null) {
			short fitHeight = Short.parseShort(fitToH);
			printInfo.setFitHeight(fitHeight);
		}
		
		String orientation = attributes.getValue("orientation");
		// "portrait" and "default" select portrait; any other value selects landscape.
		if (orientation != null) {
			if (orientation.equals("portrait") || orientation.equals("default"))
				printInfo.setLandscape(false);
			else
				printInfo.setLandscape(true);
		}
		
		String hdpi = attributes.getValue("horizontalDpi");
		if (hdpi != null) {
			// Only the first four characters are kept, so horizontalDpi="12000" is read as 1200.
			short hDpi = Short.parseShort(hdpi.length()>=4?hdpi.substring(0, 4):hdpi);
			printInfo.setHorizontalDpi(hDpi);
		}
		
		String vdpi = attributes.getValue("verticalDpi");
		if (vdpi != null) {
			short vDpi = Short.parseShort(vdpi.length()>=4?vdpi.substring(0, 4):vdpi);
			printInfo.setVerticalDpi(vDpi);
		}
		
		String cps = attributes.getValue("copies");
		if (cps != null) {
			short copies = Short.parseShort(cps);
			printInfo.setCopies(copies);
		}
		
		String bw = attributes.getValue("blackAndWhite");
		if (bw != null) {
			printInfo.setBlackAndWhite(XlsxReadUtil.isTrue(bw));
		}
	}
}
