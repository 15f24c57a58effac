/*
 * Applies the results of finished chart DrawingML elements to the importer's shape and to its
 * flags; nothing is applied when the importer is a pivot chart. notifyElementEnd dispatches on the
 * tag name and casts the handler to the matching type. Blip fills, shadows and line properties go
 * straight onto the shape, while gradient, pattern and solid fills are handed to the importer.
 * bodyPr sets the text box's vertical anchor, and each paragraph is appended to the shape's
 * RichText. Paragraphs build up across calls: each new one is joined to the existing text with a
 * newline, and its runs are added after the existing runs.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.RootElementHandler;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.EffectListHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.GradientFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.LinePropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PatternFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.SolidColorFillHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.TextBodyPropertiesHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.ParagraphHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.BlipFillPropertiesHandler;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.text.StringRun;
import com.tf.spreadsheet.doc.util.ObjectTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChartDrawingMLResultHandler extends RootElementHandler {

	/**
	 * Source of precedingImporter and schemeColorGetter.
	 */
	private ChartDrawingMLImportHandler owner = null;
	
	public ChartDrawingMLResultHandler(ChartDrawingMLImportHandler owner) {
		super(owner);
		this.owner = owner;
	}

	/**
	 * Appends one paragraph's text and font runs to the shape's RichText text box, creating the
	 * text box if needed. Run positions are absolute offsets into the whole text, so they stay
	 * valid as later paragraphs are appended.
	 */
	private void processParagraph(ElementHandler obj){		
		if(owner.precedingImporter.shape == null)
			return;
		

		ParagraphHandler paraHandler = (ParagraphHandler)obj;
		DrawingMLCTTextParagraph para = (DrawingMLCTTextParagraph)paraHandler.getObject();
		RichText clientTextbox = (RichText)owner.precedingImporter.shape.getClientTextbox();
		//ClientTextbox가 생성되지 않은 경우
		if(clientTextbox == null){
			// A new text box starts with empty text and a single run at position 0 with font index
			// 0. Because runs is then non-empty, this paragraph's runs are appended after that
			// initial run.
			clientTextbox = new RichText("", new StringRun[]{ new StringRun((short)0, (short)0)});
			owner.precedingImporter.shape.setClientTextbox(clientTextbox);
		}
		
		// style starts at 0 and only one branch matches, so limit ends up holding a single
		// alignment value. dist and thaiDist share one value, and just and justLow share another.
		// An unknown algn leaves limit unchanged.
		int style = 0;		
		if(para.pPr != null){
			DrawingMLCTTextParagraphProperties pr = (DrawingMLCTTextParagraphProperties)para.pPr;
			if(pr.algn != null){
				if(para.pPr.algn.compareTo("ctr") == 0){
					style|= 16777216;
					clientTextbox.limit = style;
				}else if( para.pPr.algn.compareTo("dist") == 0){
					style|= 536870912;
					clientTextbox.limit = style;
				}else if( para.pPr.algn.compareTo("just") == 0 ||
						para.pPr.algn.compareTo("justLow") == 0){
					style|= 134217728;
					clientTextbox.limit = style;
				}else if( para.pPr.algn.compareTo("l") == 0){
					style|= 8388608;
					clientTextbox.limit = style;
				}else if( para.pPr.algn.compareTo("r") == 0){
					style|= 33554432;
					clientTextbox.limit = style;
				}else if( para.pPr.algn.compareTo("thaiDist") == 0){
					style|= 536870912;
					clientTextbox.limit = style; 
				}
			}
		}
		
		Sheet sheet = owner.precedingImporter.getSheet();
		ObjectTable objectTable = sheet.getBook().numberFormats;
		
		String parent = null, grandParent = null;
		// The title test reads the fourth and fifth entries from the end of the importer's trace,
		// so fewer than five entries means no title context. For example, with seven entries it
		// reads index 3 as parent and index 2 as grandParent.
		if(owner.precedingImporter.trace.size() < 5){	// title 이 아닐때...
			parent = null;
			grandParent = null;
		}else{	// title 일때...
			parent = owner.precedingImporter.trace.elementAt(owner.precedingImporter.trace.size()-4);
			grandParent = owner.precedingImporter.trace.elementAt(owner.precedingImporter.trace.size()-5);
		}
		
		boolean isChartTitle = false, isAxisTitle = false;
		// A title under "chart" is the chart title. A title under a name longer than four
		// characters that ends in "Ax", such as "valAx", is an axis title.
		if(parent != null && parent.equals("title") && grandParent != null && grandParent.equals("chart")){
			isAxisTitle = false;
			isChartTitle = true;
		}else if(parent != null && parent.equals("title") && grandParent != null &&
				grandParent.length() > 4 &&
				grandParent.substring(grandParent.length()-2).equals("Ax")){
			isAxisTitle = true;
			isChartTitle = false;
		}
		
		StringBuffer textBuffer = new StringBuffer();
		List<StringRun> stringRunList = new ArrayList<StringRun>(4);
		// The fallback font is taken from the book's numberFormats table at an index derived from
		// the value axis line, with the default style font color applied to it.
		CellFont defaultFont = owner.precedingImporter.applyDefaultStyleFontColorToCellFont((CellFont)sheet.getBook().numberFormats.get(com.tf.cvchart.doc.ChartLabel.resolveSize(owner.precedingImporter.chartDoc.valueAxis.line)));
		// A paragraph-level defRPr adds a run at the start of this paragraph carrying its font.
		if(para.pPr != null && para.pPr.defRPr != null){
			CellFont paraFont = XlsxReadUtil.getFontFromTextProperties(sheet.getBook(), owner.precedingImporter.chartDoc.drawingHost, para.pPr.defRPr, owner.schemeColorGetter, defaultFont, isChartTitle, isAxisTitle);
			// For a later paragraph the run starts one past the old text, skipping the newline
			// added below. For example, if the old text is "Sales" (length 5), this run starts at
			// 6, which is just after "Sales\n". For the first paragraph it starts at 0.
			stringRunList.add(new StringRun((short)(clientTextbox.text != null && clientTextbox.text.length() > 0 ? clientTextbox.text.length() + 1 : 0), (short)objectTable.indexOrAdd(paraFont)));
		}

		Iterator<?> iter = para._EG_TextRuns.iterator();
		
		// Earlier paragraphs are carried into the buffer, followed by a newline, so that run
		// positions computed from the buffer length are absolute.
		if(clientTextbox.text != null && clientTextbox.text.length() > 0)	// 두번째 이상의 paragraph인 경우..
			textBuffer.append(clientTextbox.text+'\n');
		
		while(iter.hasNext()){
			Object runContent = ((DrawingMLEGTextRun)iter.next()).object;
			// A line break adds only a newline character and no run.
			if(runContent instanceof DrawingMLCTTextLineBreak){	
				textBuffer.append('\n');
			}else if(runContent instanceof DrawingMLCTRegularTextRun
					||runContent instanceof DrawingMLCTTextField){
				CellFont textCellFont = null;
				DrawingMLCTTextCharacterProperties textCharProperty = null;
				String text = null;
				if(runContent instanceof DrawingMLCTRegularTextRun){
					textCharProperty = ((DrawingMLCTRegularTextRun)runContent).rPr;
					text = ((DrawingMLCTRegularTextRun)runContent).t;
				}else{
					textCharProperty = ((DrawingMLCTTextField)runContent).rPr;
					text = ((DrawingMLCTTextField)runContent).t;
				}
				
				// Explicit run properties are resolved against the default font. Without them, a
				// chart title gets 18pt bold, an axis title gets 10pt bold, and any other text
				// gets a copy of the default font.
				if(textCharProperty != null){
					
					textCellFont = XlsxReadUtil.getFontFromTextProperties(sheet.getBook(), owner.precedingImporter.chartDoc.drawingHost, textCharProperty, owner.schemeColorGetter, defaultFont,  isChartTitle,isAxisTitle);
				}else{
					
					if(isChartTitle){
						textCellFont = new CellFont(defaultFont.name, 18.0F, defaultFont.color, true, defaultFont.isItalic(), defaultFont.getUnderline(), defaultFont.isStrikeout(), (byte)0, defaultFont.family);
					}else if( isAxisTitle){
						textCellFont = new CellFont(defaultFont.name, 10.0F, defaultFont.color, true, defaultFont.isItalic(), defaultFont.getUnderline(), defaultFont.isStrikeout(), (byte)0, defaultFont.family);
					}else{
						textCellFont = new CellFont(defaultFont.name, defaultFont.size, defaultFont.color, defaultFont.isBold(), defaultFont.isItalic(), defaultFont.getUnderline(), defaultFont.isStrikeout(), (byte)0, defaultFont.family);
					}
				}																					
				
				// Each run begins at the current buffer length, which is exactly where its text is
				// about to be appended.
				short fontIndex = (short)objectTable.indexOrAdd(textCellFont);
				stringRunList.add(new StringRun((short)textBuffer.length(), fontIndex));
				textBuffer.append(text);
			}
		}
		// If there is no content, the text is set to an empty string rather than left as it was.
		clientTextbox.text = textBuffer.length() > 0 ? textBuffer.toString() : "";
		
		// Existing runs are kept first and the new ones follow, which keeps the run array in
		// ascending position order across paragraphs.
		if(stringRunList.size() > 0){
			StringRun[] stringRuns = null;
			if(clientTextbox.runs == null || clientTextbox.runs.length == 0){	// run 값을 추가 해야 함.
				stringRuns = new StringRun[stringRunList.size()];
				for(int i=0; i<stringRunList.size(); i++){
					stringRuns[i] = stringRunList.get(i);
				}
			}else{	// 기존의 run 값을 갖는 경우..(여러개의 paragraph를 갖는 경우)
				stringRuns = new StringRun[stringRunList.size()+clientTextbox.runs.length];
				int i=0;
				for(; i<clientTextbox.runs.length; i++){
					stringRuns[i] = clientTextbox.runs[i];
				}for(int j=0; j<stringRunList.size(); j++, i++){
					stringRuns[i] = stringRunList.get(j);
				}
			}
			clientTextbox.runs = stringRuns;
		}
	}
	
	/**
	 * Called with the tag name and the finished handler, which is cast to the type that
	 * ChartDrawingMLImportHandler created for that tag.
	 */
	@Override
	public void notifyElementEnd(String tag, ElementHandler obj) {

		if(owner.precedingImporter.isPivot()){
			return;
		}
		// The same first-character split as in the import handler; an empty tag would throw here.
		char ch = tag.charAt(0);

		if (ch < 'l') {

			if (tag.equals("blipFill")) {

				BlipFillPropertiesHandler handler = ((BlipFillPropertiesHandler)obj);
				// The parsed blip is converted, set on the shape, and the importer is flagged as
				// having blip information.
				BlipFormat blipFormat = (handler.blipFormat).toBlipFormat();
				owner.precedingImporter.shape.setBlipFormat(blipFormat);
				owner.precedingImporter.setHasBlipFormatInformation(true);
				
			} else if (tag.equals("bodyPr")) {
				
				TextBodyPropertiesHandler bodyPrHandler = (TextBodyPropertiesHandler)obj;
				DrawingMLCTTextBodyProperties bodyPr = bodyPrHandler.getObject();
				// Nothing is done when the body properties did not parse or when there is no shape
				// to hold the text box.
				if(bodyPr == null || owner.precedingImporter.shape == null)
					return;
				RichText clientTextbox = (RichText)owner.precedingImporter.shape.getClientTextbox();
				//ClientTextbox가 생성되지 않은 경우
				if(clientTextbox == null){
					clientTextbox = new RichText();
					owner.precedingImporter.shape.setClientTextbox(clientTextbox);
				}
				
				// b, ctr, dist and just map to fixed offset values, and t resets the offset to 0.
				// An unknown anchor, or a missing one, leaves the existing offset unchanged.
				if(bodyPr.anchor != null){
					int offset;
					if(bodyPr.anchor.equals("b")){
						offset = 1048576;
					}else if(bodyPr.anchor.equals("ctr")){
						offset = 524288;
					}else if(bodyPr.anchor.equals("dist")){
						offset = 4194304;
					}else if(bodyPr.anchor.equals("just")){
						offset = 2097152;
					}else if(bodyPr.anchor.equals("t")){
						clientTextbox.offset = 0;
						return;
					}else{
						return;
					}
					clientTextbox.offset = offset;
					
				}
				
			} else if (tag.equals("effectLst")) {
				
				EffectListHandler handler = (EffectListHandler)obj;
				PictureShapeContext psCtx = handler.pictureContext;
				// Applied only when a shadow was parsed; the shape must be an AutoShape for the
				// cast in applyTo.
				if(psCtx.shadowFormat != null)
				{
					psCtx.applyTo((AutoShape)owner.precedingImporter.shape);
					owner.precedingImporter.setHasShadowFormatInformation(true);
				}
				
			} else if (tag.equals("extLst")) {

			} else if (tag.equals("gradFill")) {
				GradientFillHandler gradHandler = (GradientFillHandler)obj;
				FillFormatContext fillContext = gradHandler.fillContext;
				// Gradient fills, like pattern fills below, are handed to the importer through the
				// same setter instead of being applied to the shape here.
				owner.precedingImporter.setGradPatternFillFormatContext(fillContext);
			} else if (tag.equals("groupFill")) {

			}
		} else if (tag.equals("ln")) {
			
			LinePropertiesHandler linePropHandler = (LinePropertiesHandler)obj;
			LineFormatContext lineFormat = linePropHandler.lineFormat;
			
			if(lineFormat == null)
				return;
			
			// The line format is applied only when at least one of these properties was parsed. If
			// the shape's current line format reports isConstant, it is replaced outright;
			// otherwise the parsed values are applied onto the existing line format.
			if( lineFormat.color != null
					|| lineFormat.secondColor != null 
					|| lineFormat.dashStyle != null 
					|| lineFormat.patternIndex != null
					|| lineFormat.noStroke != null)
			{
				DefaultShape shape = (AutoShape)owner.precedingImporter.shape;
				
				if( (shape).getLineFormat().isConstant() )
					(shape).setLineFormat( lineFormat.toLineFormat());
				else
					lineFormat.applyTo( (shape).getLineFormat() );
				owner.precedingImporter.setHasLineFormatInformation(true);
			}
			
		} else if (tag.equals("noFill")) {

		} else if (tag.equals("p")) {
			
			processParagraph(obj);
			
		} else if (tag.equals("pattFill")) {
			PatternFillHandler pattFillHandler = (PatternFillHandler)obj;
			FillFormatContext fillContext = pattFillHandler.fillFormat;
			owner.precedingImporter.setGradPatternFillFormatContext(fillContext);
			
		} else if (tag.equals("solidFill")) {
			
			SolidColorFillHandler solidFillHandler = (SolidColorFillHandler)obj;
			ColorContext colorCtx = solidFillHandler.colorContext;
			// The solid fill color is handed to the importer rather than set on the shape here.
			owner.precedingImporter.setColorContext(colorCtx);

			
		} else if (tag.equals("sp3d")) {
			
		}
	}
}
