/*
 * Applies the scheme colour named by the element's val attribute to the table style being read.
 * The names of the element's ancestors decide where the colour goes. Under solidFill it sets a
 * cell or table background or a border line colour. Under tcTxStyle it sets the text fill of the
 * reader's font attributes, and under lnRef it sets a border line colour. Any other placement is
 * logged.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import org.xml.sax.Attributes;

final class ColorSchemeHandler extends ElementHandler {

    public ColorSchemeHandler(String name, ElementHandler parent,
	    TableStyleReader reader) {
	super(name, parent, reader);
    }

    @Override
    public final void onStart(Attributes attrs) {
	// The direct parent's name picks the branch: solidFill, tcTxStyle, lnRef, or one of the
	// ignored references.
	ColorSchemeKey color = ColorSchemeKey.fromName(attrs.getValue("val"));
	String parentName = parent.name;

	if (parentName.equals("solidFill")) {

	    String grandparentName = parent.parent.name;
	    if (grandparentName.equals("fill")) {
		// a:solidFill (Solid Fill)
		MSOColor colorref = new MSOColor(0);
		// The colour is stored by reference, as type 8 with the scheme key's ordinal as its value,
		// rather than as a resolved RGB value; the text colour below uses the same encoding.
		colorref.type = 8;
		colorref.value = color.ordinal();
		// Three levels up is the owner of the fill. For tcStyle > fill > solidFill > schemeClr the
		// cell style context gets the background. For tblBg the temporary table style gets it.
		String desParentName = parent.parent.parent.name;

		if (desParentName.equals("tcStyle"))
		    reader.getTableStyleContext().setBackgroundColor(colorref);
		else if (desParentName.equals("tblBg"))
		    reader.temporaryStyle.setBackgroundFillColor(colorref);
		else
		    logElement();
	    } else if (grandparentName.equals("ln"))// a:solidFill (LineStyle2)
	    {
		// Here the great-grandparent names the border side (side > ln > solidFill > schemeClr). A
		// side name outside the eight listed sets nothing and is not logged.
		String sides = parent.parent.parent.name;
		if (sides.equals("top"))
		    reader.getTableStyleContext().getLineContext(
			    TableStyleBorderType.TopBorder).setLineColor(color);
		else if (sides.equals("bottom"))
		    reader.getTableStyleContext().getLineContext(
			    TableStyleBorderType.BottomBorder).setLineColor(
			    color);
		else if (sides.equals("left"))
		    reader.getTableStyleContext().getLineContext(
			    TableStyleBorderType.LeftBorder)
			    .setLineColor(color);
		else if (sides.equals("right"))
		    reader.getTableStyleContext().getLineContext(
			    TableStyleBorderType.RightBorder).setLineColor(
			    color);
		else if (sides.equals("tl2br"))
		    reader.getTableStyleContext().getLineContext(
			    TableStyleBorderType.TopLefttoBottomRightBorder)
			    .setLineColor(color);
		else if (sides.equals("tr2bl"))
		    reader.getTableStyleContext().getLineContext(
			    TableStyleBorderType.TopRighttoBottomLeftBorder)
			    .setLineColor(color);
		else if (sides.equals("insideH"))
		    reader.getTableStyleContext().getLineContext(
			    TableStyleBorderType.InsideHorizontalBorder)
			    .setLineColor(color);
		else if (sides.equals("insideV"))
		    reader.getTableStyleContext().getLineContext(
			    TableStyleBorderType.InsideVerticalBorder)
			    .setLineColor(color);
	    } else
		logElement();

	    // Each recognised parent returns early, so only unmatched parents reach logElement at the
	    // end.
	    return;
	} else if (parentName.equals("tcTxStyle")) {
	    // <a:tcTxStyle>
	    SimpleAttributeSet attrSetFont = reader.getFontAttributes();

	    // The text colour uses the same type 8 ordinal encoding, wrapped in a FillFormat set on
	    // the reader's font attribute set.
	    MSOColor colorTxRef = new MSOColor(0);
	    colorTxRef.type = 8;
	    colorTxRef.value = color.ordinal();

	    FillFormat fillformat = new FillFormat();
	    fillformat.setColor(colorTxRef);
	    TextAttributes.setTextFillFormat(attrSetFont, fillformat);
	    return;
	} else if (parentName.equals("lnRef")) {
	    // <a:lnRef>
	    String sides = parent.parent.name;
	    // Under lnRef the side is the grandparent, one level shallower than in the ln case.
	    // Unknown sides again set nothing.
	    if (sides.equals("top"))
		reader.getTableStyleContext().getLineContext(
			TableStyleBorderType.TopBorder).setLineColor(color);
	    else if (sides.equals("bottom"))
		reader.getTableStyleContext().getLineContext(
			TableStyleBorderType.BottomBorder).setLineColor(color);
	    else if (sides.equals("left"))
		reader.getTableStyleContext().getLineContext(
			TableStyleBorderType.LeftBorder).setLineColor(color);
	    else if (sides.equals("right"))
		reader.getTableStyleContext().getLineContext(
			TableStyleBorderType.RightBorder).setLineColor(color);
	    else if (sides.equals("tl2br"))
		reader.getTableStyleContext().getLineContext(
			TableStyleBorderType.TopLefttoBottomRightBorder)
			.setLineColor(color);
	    else if (sides.equals("tr2bl"))
		reader.getTableStyleContext().getLineContext(
			TableStyleBorderType.TopRighttoBottomLeftBorder)
			.setLineColor(color);
	    else if (sides.equals("insideH"))
		reader.getTableStyleContext().getLineContext(
			TableStyleBorderType.InsideHorizontalBorder)
			.setLineColor(color);
	    else if (sides.equals("insideV"))
		reader.getTableStyleContext().getLineContext(
			TableStyleBorderType.InsideVerticalBorder).setLineColor(
			color);

	    return;
	} else if (parentName.equals("fillRef")
		|| parentName.equals("effectRef")
		|| parentName.equals("fontRef")) {
	    // Scheme colours inside fillRef, effectRef and fontRef are accepted without being applied
	    // or logged.
	    return;
	}

	logElement();
    }

}
