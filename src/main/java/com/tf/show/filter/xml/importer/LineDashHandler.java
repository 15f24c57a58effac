/*
 * Reads a preset dash value from val and applies it to one border of the reader's table style
 * context. The element two levels up names the border: top, bottom, left, right, tl2br, tr2bl,
 * insideH or insideV. Any other name leaves every border unchanged and is not logged.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.type.STPresetLineDashVal;

import org.xml.sax.Attributes;

final class LineDashHandler extends ElementHandler
{

	public LineDashHandler(String name, ElementHandler parent, TableStyleReader reader)
	{
		super(name, parent, reader);
	}

	@Override
	public final void onStart(Attributes attrs)
	{
		// The attribute is converted to the preset dash enum before the side is checked, so it is
		// parsed even when no border matches.
		STPresetLineDashVal val = STPresetLineDashVal.getValue(attrs.getValue("val"));
		String sides = parent.parent.name;

		if (sides.equals("top"))
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.TopBorder).setLineDashVal(val);
		else if (sides.equals("bottom"))
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.BottomBorder).setLineDashVal(val);
		else if (sides.equals("left"))
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.LeftBorder).setLineDashVal(val);
		else if (sides.equals("right"))
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.RightBorder).setLineDashVal(val);
		else if (sides.equals("tl2br"))
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.TopLefttoBottomRightBorder)
					.setLineDashVal(val);
		else if (sides.equals("tr2bl"))
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder)
					.setLineDashVal(val);
		else if (sides.equals("insideH"))
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.InsideHorizontalBorder)
					.setLineDashVal(val);
		else if (sides.equals("insideV"))
			reader.getTableStyleContext().getLineContext(TableStyleBorderType.InsideVerticalBorder).setLineDashVal(val);
	}
}
