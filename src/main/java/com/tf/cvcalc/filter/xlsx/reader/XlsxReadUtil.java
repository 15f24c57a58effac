/*
 * Turns attribute strings and DrawingML colour objects met while reading an XLSX workbook into the
 * spreadsheet model's codes: palette indices, alignment bit flags, border, pattern, underline and
 * filter codes, fonts and external sheet references. Colour attributes are tried in the order
 * theme, rgb, auto, indexed, and theme or scheme colours are resolved against the workbook theme
 * or a drawing container before the format set picks the nearest palette entry. Shape colour
 * conversion works on copies of a shape's fill, line and shadow formats, installs them, and
 * recurses into group children. Every method is static; the only shared state is the FormulaTokens
 * instance used for indexed colours.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.awt.ColorUtil;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.ShapeList;
import com.tf.drawing.openxml.drawingml.defaultImpl.ColorConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ThemeFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.SchemeColorResolver;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.NamedColorTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.image.picture.SystemColorTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontRef;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;
import com.tf.spreadsheet.doc.ExternalSheetRange;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.ReferenceTable;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormatSource;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.util.ObjectTable;
import com.tf.spreadsheet.filter.FormulaTokens;
import com.tf.xcom.filleffect.PatternResources;

import java.util.List;

import juvu.awt.Color;
import juvu.awt.Rectangle;
import juvu.awt.SystemColor;

import org.xml.sax.Attributes;

public class XlsxReadUtil implements CellFormatSource {

	public static final float ADD_COLWIDTH = 0.625f;

	/**
	 * ColorSchemeKey ordinals of the spreadsheet theme colour numbers 0 to 11: lt1, dk1, lt2, dk2
	 * (the light colour first, as CVFilterUtils reads them), accent1 to accent6, hlink, folHlink.
	 */
	private static final int[] THEME_COLOR_ORDER = { 13, 12, 15, 14, 4, 5, 8, 9, 10, 11, 6, 7 };

	/**
	 * Shared by every call to the string overload of getColorIndex, which uses it only to map an
	 * "indexed" palette number through toTokenCode.
	 */
	private static FormulaTokens formatManager = new FormulaTokens(false);
	
	/**
	 * Reads the five colour attributes by name from the importer's map and hands them to the
	 * string overload, so the precedence and the -1 result for a colour-less element are the same
	 * as there.
	 */
	public static byte getColorIndex(CVWorksheetImporter$SimpleArrayMap atts,
			Spreadsheet book	) {
		
		return getColorIndex(atts.get("theme"),
				atts.get("tint"),
				atts.get("rgb"),
				atts.get("auto"),
				atts.get("indexed"),
				book);
	}
	
	/**
	 * If the color is not a scheme color, returns it as is,
	 * else returns a new MSOColor holding its resolved color value.
	 */
	public static MSOColor getMSORGBColor(MSOColor color, IShape shape) {
		// Resolves against the shape's container, which supplies the colour scheme used by the
		// container overload.
		return XlsxReadUtil.getMSORGBColor(color, shape.getContainer());
	}
	

	/**
	 * Accepts only ASCII digits: no sign, no spaces and no range check, so a value beyond int
	 * range wraps silently and an empty string gives 0. Example: "042" builds 0, then 4, then 42.
	 */
	public static final int parseInt(final String s) throws NumberFormatException {
		if (s == null) {
			throw new NumberFormatException("null");
		}
		int result = 0;
		int length = s.length();
		for (int i = 0; i < length; i++) {
			// Any character outside '0' to '9' falls outside 0..9 here, e.g. '-' gives -3, and is
			// rejected.
			int digit = (int) s.charAt(i) - (int) '0';
			if (digit < 0 || digit > 9) {
				throw new NumberFormatException("For input string: \""+s+"\"");
			}
			result = result * 10 + digit;
		}
		return result;
	}

	/**
	 * The cast narrows without a check, so "40000" gives -25536.
	 */
	public static final short parseShort(String s) {
		return (short) parseInt(s);
	}


	/**
	 * Puts a '[' after the last backslash and then deletes the first '[' in the result. With no
	 * earlier '[' the inserted one is deleted and the string comes back unchanged, e.g. "a\b"
	 * gives "a\b"; an earlier '[' is the one deleted, so "[1]x\y" gives "1]x\[y". With no
	 * backslash the '[' goes at index 0 and is deleted again.
	 */
	public static String toStringConverter(String str) {
		int n = str.lastIndexOf('\\') + 1;
		str = str.substring(0, n) + "[" + str.substring(n);

		n = str.indexOf('[');
		str = str.substring(0, n) + str.substring(n + 1);
		return str;
	}

	/**
	 * Tries theme, then rgb, then auto, then indexed, and returns -1 when all four are null.
	 */
	public static byte getColorIndex(String theme, String tint, String rgb,
			String auto, String indexed, Spreadsheet book) {
		if (theme != null) {
			// The strict parser is used, so a theme value holding anything but digits throws
			// NumberFormatException out of this method.
			int themeNo = parseInt(theme);

			com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext theme2 = book.theme;
			// The theme number is resolved through the colour scheme only when the workbook has a
			// theme with one; otherwise the fixed table below is used.
			if (theme2 != null && theme2.getColorScheme() != null) {
				// Numbers 0 to 11 are reordered into scheme-key ordinals, e.g. 0 becomes 13 and 4
				// stays 4; larger numbers are used as ordinals unchanged.
				if (themeNo <= 11) {
					try {
						themeNo = THEME_COLOR_ORDER[themeNo];
					} catch (NumberFormatException e) {
						return 0;
					}
				}

				// Without a tint the scheme colour itself is matched to the nearest palette entry.
				if (tint == null) {
					return book.getFormatSet().findNearestIndex(theme2.getColorScheme().getColor(themeNo));
				}

				Color color = theme2.getColorScheme().getColor(themeNo);

				ColorContext colorContext = new ColorContext();
				colorContext.color = new MSOColor(color);

				// A positive tint lightens with tint(1 - t), so 0.4 gives tint(0.6); a negative
				// one darkens with shade(1 + t), so -0.25 gives shade(0.75). A tint of exactly 0
				// adds no operation and the base colour is matched. A malformed tint string makes
				// parseFloat throw.
				float apercentOperation = Float.parseFloat(tint);
				GroupColorOperation gre = null;
				if (apercentOperation > 0) {
					gre = ColorOperations.tint(1 - apercentOperation);
					colorContext.addOperation(gre);
				} else if (apercentOperation < 0) {
					gre = ColorOperations.shade(1 + apercentOperation);

					colorContext.addOperation(gre);
				}

				MSOColor msoColor = colorContext.toColor();
				Color result = msoColor.toColor((IShape) null);
				return book.getFormatSet().findNearestIndex(result);
			}

			// Fixed palette indices used when no theme colour scheme is available; any number
			// above 11 gets 23.
			switch (themeNo) {
			case 0:
				return (byte) 39;
			case 1:
				return (byte) 0;
			case 2:
				return (byte) 31;
			case 3:
				return (byte) 5;
			case 4:
				return (byte) 13;
			case 5:
				return (byte) 16;
			case 6:
				return (byte) 27;
			case 7:
				return (byte) 24;
			case 8:
				return (byte) 28;
			case 9:
				return (byte) 26;
			case 10:
				return (byte) 13;
			case 11:
				return (byte) 24;
			default:
				return (byte) 23;
			}
		} else if (rgb != null) {
			String strval = rgb;
			// An eight-character value is read as AARRGGBB and its alpha pair is dropped, so
			// "FF00FF00" becomes "00FF00"; other lengths go to getColor as they are.
			if (rgb.length() == 8 ) {
				strval = rgb.substring(2);
			}
			return book.getFormatSet().findNearestIndex(getColor(strval));
		} else if (auto != null) {
			// Only the presence of the attribute is checked, so auto="0" also yields 56.
			return (byte) 56;
		} else if (indexed != null) {
			return formatManager.toTokenCode(parseInt(indexed));
		}
		return -1;
	}

 
	/**
	 * If the color is not a scheme color, returns it as is,
	 * else returns a new MSOColor holding its resolved color value.
	 */
	public static MSOColor getMSORGBColor(MSOColor color, DrawingContainer container) {
		// Type 8 marks a scheme colour; any other type is returned as the same instance, not a
		// copy.
		if ( color.type != 8) {
			return color;
		} 
		// Scheme values 0 to 3 are rewritten in place through convertSchemeIndex, so the caller's
		// MSOColor object is changed as well as being resolved.
		if ( color.value < 4) {
			color.value = XlsxReadUtil.convertSchemeIndex(color.value);
		}
		// Resolved with the container's scheme and alpha 255, so the new MSOColor is opaque.
		Color c = color.toColorWithAlpha(container, 255 );
		return new MSOColor(c);
	}

	/**
	 * Same as the map overload but reads SAX attributes, where getValue returns null for an absent
	 * attribute, so missing ones fall through the precedence.
	 */
	public static byte getColorIndex(Attributes atts, Spreadsheet book) {
		return getColorIndex(atts.getValue("theme"),
				atts.getValue("tint"),
				atts.getValue("rgb"),
				atts.getValue("auto"),
				atts.getValue("indexed"),
				book);
	}

	/**
	 * Returns only the shape's size, always placed at 0,0. An anchored shape is measured from its
	 * start cell, scaled by the sheet's scale; a child shape takes its ratio bounds inside its
	 * group's rectangle, computed by recursion up the group chain; any other bounds type is traced
	 * and yields null. A child shape whose container is not a GroupShape throws ClassCastException
	 * at the cast.
	 */
	public static Rectangle convertChildBoundsToRect(IShape shape, Sheet book) {
		if (shape.getBounds() instanceof ShapeBounds) {
			float scaleX, scaleY;
			scaleX = scaleY = book.getScale();
			ShapeBounds bounds = (ShapeBounds)shape.getBounds();
			AnchorRect rect = bounds.anchor;
			// Both offsets are measured from the start column (and start row), so their difference
			// is the extent: an end offset of 300 and a start offset of 40 give a width of 260.
			return new Rectangle(
				0, 
				0, 
				ShapeBounds.getColumnOffset(rect.startColumn, rect.endColumn, rect.endColumnOffset, book, scaleX)
					- ShapeBounds.getColumnOffset(rect.startColumn, rect.startColumn, rect.startColumnOffset, book, scaleX),
				ShapeBounds.getRowOffset(rect.startRow, rect.endRow, rect.endRowOffset, book, scaleY)
					- ShapeBounds.getRowOffset(rect.startRow, rect.startRow, rect.startRowOffset, book, scaleY));
		} else if (shape.getBounds() instanceof ChildBounds) {
			ChildBounds bounds = (ChildBounds) shape.getBounds();
			Rectangle groupBounds = convertChildBoundsToRect(((GroupShape)shape.getContainer()), book);
			return bounds.ratioBounds.toRectangle(groupBounds);
		}
		TFLog.trace(TFLog.Category.CALC, "shape bounds type : "+shape.getBounds());
		return null;
	}

	public static void convertSchemeColorToRGB(IShape shape) {
		// Fill, line, shadow and picture colours are converted only for shapes that are not host
		// controls; 3D colours and group recursion below apply to every shape.
		if (!(shape instanceof CVHostControlShape)) {
			if (hasFillSchemeColor(shape.getFillFormat())) {
				new FillFormat(false);
				// The format is copied, edited and installed with setFillFormat rather than edited
				// in place.
				FillFormat fmt = (FillFormat)((FillFormat)shape.getFillFormat()).copyFormat();
				if (fmt.getColor().type == 8) {
					fmt.setColor(getMSORGBColor(fmt.getColor(), shape));
				}
				if (fmt.getBackColor().type == 8) {
					fmt.setBackColor(getMSORGBColor(fmt.getBackColor(), shape));
				}
				if (fmt.getGradient() != null && fmt.getGradient().colorList != null) {
					List<GradientColorElement> list = fmt.getGradient().colorList;
					
					// Scheme stops are replaced by new elements that keep the stop position; other
					// stops are left as they are.
					for (int i = 0; i < list.size(); i++) {
						GradientColorElement ele = (GradientColorElement)list.get(i);
						if (ele.color.type == 8) {
							list.set(i, new GradientColorElement(getMSORGBColor(ele.color, shape), ele.pos));
						}
					}
				}
				// A secondary int value of 12 on the original format is set on the copy too before
				// the copy replaces the original.
				if (shape.getFillFormat().getIntProperty(FillFormat.secondaryIntKey) == 12) {
					fmt.setSecondaryIntValue(12);
				}
				shape.setFillFormat(fmt);
			}

			if (hasLineSchemeColor(shape.getLineFormat())) {
				new LineFormat(false);
				LineFormat fmt = (LineFormat)((LineFormat)shape.getLineFormat()).copyFormat();
				if (fmt.getLineColor().type == 8) {
					fmt.setLineColor(getMSORGBColor(fmt.getLineColor(), shape));
				}
				if (fmt.getFillColor().type == 8) {
					fmt.setFillColor(getMSORGBColor(fmt.getFillColor(), shape));
				}
				shape.setLineFormat(fmt);
			}
			OuterShadowFormat shadowFmt = (OuterShadowFormat) shape.getOuterShadowFormat();
			// A missing or constant shadow format is swapped for a fresh one just for the check;
			// it is installed on the shape only when it holds a scheme colour.
			if ((shadowFmt == null) || shadowFmt.isConstant()) {
				shadowFmt = new OuterShadowFormat();
			} 
			if (hasShadowSchemeColor(shadowFmt)) {
				new OuterShadowFormat(false);
				shadowFmt = (OuterShadowFormat) shadowFmt.copyFormat();
				
				if (shadowFmt.getColor().type == 8) {
					shadowFmt.setColor(getMSORGBColor(shadowFmt.getColor(), shape));
				}
				if (shadowFmt.getSecondaryColor().type == 8) {
					shadowFmt.setSecondaryColor(getMSORGBColor(shadowFmt.getSecondaryColor(), shape));
				}
				shape.setOuterShadowFormat(shadowFmt);
			}
			BlipFormat blipFormat = shape.getBlipFormat();
			if (blipFormat != null) {
				// The duotone array is edited in place and needs at least two entries; entries
				// that are not scheme colours come back unchanged.
				if (blipFormat.isDefined_ObjectProperty(BlipFormat.duotoneColors)) {
					MSOColor[] colors = blipFormat.getDuotoneColors();
					if (colors != null) {
						colors[0] = XlsxReadUtil.getMSORGBColor(colors[0], shape);
						colors[1] = XlsxReadUtil.getMSORGBColor(colors[1], shape);
						blipFormat.setDuotoneColors(colors);
					}
				}
			}
		}
		// Contour colour and extra data are each resolved only when defined, and are stored
		// wrapped in DrawingMLMSOColor.
		if (shape.isDefined(IShape.SHAPE_3D_FORMAT)) {
			Shape3DFormat shape3DFormat = shape.getShape3DFormat();
			IShape.Key key = Shape3DFormat.contourColor;
			
			if (shape3DFormat.isDefined(key)) {
				shape3DFormat.setContourColor( new DrawingMLMSOColor(
						XlsxReadUtil.getMSORGBColor(shape3DFormat.getContourColor(), shape)));
			}

			key = Shape3DFormat.extraData;
			if (shape3DFormat.isDefined(key)) {
				shape3DFormat.setExtraData(
						new DrawingMLMSOColor(
								XlsxReadUtil.getMSORGBColor((MSOColor)shape3DFormat.getObjectProperty(key), shape)));
			}
		}

		// Children are converted after their group, each with its own container for resolution.
		if ((shape instanceof GroupShape)) {
			GroupShape group = (GroupShape) shape;
			for (int i = 0; i < group.getChildCount(); i++) {
				XlsxReadUtil.convertSchemeColorToRGB(group.getChild(i));
			}
		}
	}

	/**
	 * Maps 0 to 3 onto ordinals 13, 12, 15 and 14, the same as the first four entries of
	 * THEME_COLOR_ORDER; every other value passes through, so 1 gives 12 and 7 gives 7.
	 */
	public static int convertSchemeIndex(int i) {
		switch (i) {
		case 0:
			return 13;
		case 1:
			return 12;
		case 2:
			return 15;
		case 3:
			return 14;
		}

		return i;
	}

	/**
	 * Only the top-level shapes are visited here; group children are reached by the recursion in
	 * convertSchemeColorToRGB.
	 */
	public static void convertShapesSchemeColorToRGB(ShapeList shapeList) {
		for (int i = 0; i < shapeList.size(); i++) {
			convertSchemeColorToRGB(shapeList.getShape(i) );
		}
	}

	/**
	 * Decodes "_xHHHH_" escapes into their characters; a lone '_' is dropped.
	 */
	public static String convertUnvisibleChar(String str) {
		// Null gives an empty string, and a string without "_x" is returned unchanged, underscores
		// included.
		if (str != null) {
			int i;
			if ((i = str.indexOf("_x")) >= 0) {
				StringBuilder sb = new StringBuilder();
				for (i=0; i<str.length(); i++) {
					char c = str.charAt(i);
					if (c != '_') {
						sb.append(c);
						continue;
					}
					// An escape is decoded only when a character exists at i+6; that character,
					// normally the closing '_', is skipped by the loop's i++. Example: "a_x0041_b"
					// gives "aAb". An "_x0041" at the very end is not decoded: its '_' is dropped
					// and "x0041" kept. Non-hex digits make parseInt throw.
					if (i+6 < str.length() && str.charAt(i+1) == 'x') {
						sb.append(
								(char)Integer.parseInt(str.substring(i+2, i+6), 16));
						i += 6;
					}
				}
				str = sb.toString();
			}
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * Reads a reference such as "[n]Sheet!..." whose bracket holds a one-based external workbook
	 * number, looks that workbook up in sheetTable and the sheet name in its tab names, then adds
	 * an ExternalSheetRange(c, d, e) to cellTable and returns its index. Without a '[' nothing is
	 * looked up and the range is (0, 0, 0).
	 */
	public static int createXTI(String formula, Spreadsheet book) {
		ObjectTable owadd = book.sheetTable;
		char[] ca = formula.toCharArray();
		int c = 0;
		int d = 0;
		int i = 0;

		StringBuffer result = new StringBuffer();
		StringBuffer temp0 = new StringBuffer();
		StringBuffer temp1 = new StringBuffer();
		StringBuffer temp2 = new StringBuffer();
		boolean isRefi = false;
		boolean isInType = false;
		boolean isCo = false;
		ReferenceTable book1 = null;
		while (i < ca.length) {
			char ch = ca[i];
			if ((ch == '[') && (!isRefi)) {
				result.append(ch);
				isRefi = true;
			} else if ((isRefi) && (!isInType) && (ch != ']')) {
				temp0.append(ch);
			} else if ((isRefi) && (!isInType) && (ch == ']')) {
				// The bracket text goes through Integer.parseInt and is made zero-based, so "[1]"
				// selects table entry 0.
				c = Integer.parseInt(temp0.toString()) - 1;
				book1 = (ReferenceTable) owadd.get(c);
				if (book1.lazy) {
					result.delete(0, result.length() - 1);
				} else {
					result.append(book1.getSourceName());
					result.append(ch);
					isInType = true;
					temp0 = null;
				}
			} else if ((isRefi) && (isInType) && (ch != '!') && (!isCo)) {
				// A ':' ends the scan, so only the first sheet name is collected.
				if (ch == ':') {
					result.append(ch);
					break;
				} else if (ch != '\'') {
					temp1.append(ch);
				}
			} else if (ch == '!') {
				if (temp1.toString().length() != 0) {
					// getSupbookTabIndex gives -1 when the name is not among the workbook's tabs.
					d = getSupbookTabIndex(book1, temp1.toString());
					result.append(temp1.toString());
				}
				if (temp2.toString().length() != 0) {
					getSupbookTabIndex(book1, temp2.toString());
					result.append(temp1.toString());
				}
				result.append(ch);
				isCo = true;
			} else {
				result.append(ch);
			}
			i++;
		}
		if (temp1.toString().length() != 0) {
			d = getSupbookTabIndex(book1, temp1.toString());
			result.append(temp1.toString());
		}
		int e = d;
		if (temp2.toString().length() != 0) {
			e = getSupbookTabIndex(book1, temp2.toString());
			result.append(temp1.toString());
		}
		result.append('\'');

		ExternalSheetRange ref = new ExternalSheetRange(c, d, e);
		return book.cellTable.add(ref);
	}

	/**
	 * Returns null for a null context or for a colour whose type is not 0, 4 or 8; callers in this
	 * class turn that null into black.
	 */
	public static Color generateColorObject(ColorContext colorCtx, DrawingContainer dctr) {
		if (colorCtx == null) {
			return null;
		}

		MSOColor color = colorCtx.toColor();
		// A scheme colour is resolved against the container and stored back into the context
		// before the final conversion.
		if (color.type == 8) {
			colorCtx.color = XlsxReadUtil.getMSORGBColor(color, dctr);
		} else if ((color.type != 0) && (color.type != 4)) {
			return null;
		}
		return colorCtx.toColor().toColor((IShape) null);
	}

	/**
	 * A three-character value gives one hex digit per channel with no expansion, so "F00" gives
	 * red 15, and alpha stays 0. Otherwise the string must be AARRGGBB; the alpha pair comes first
	 * in the string but is passed last to Color. Any other length below eight throws
	 * StringIndexOutOfBoundsException.
	 */
	public static Color getARGBColor(String str) {
		int len = str.length();
		int a, r, g, b;
		a = 0;
		if (len == 3) {
			r = Integer.parseInt(str.substring(0, 1), 16);
			g = Integer.parseInt(str.substring(1, 2), 16);
			b = Integer.parseInt(str.substring(2, 3), 16);
		} else {
			a = Math.min(255, Integer.parseInt(str.substring(0, 2), 16));
			r = Math.min(255, Integer.parseInt(str.substring(2, 4), 16));
			g = Math.min(255, Integer.parseInt(str.substring(4, 6), 16));
			b = Math.min(255, Integer.parseInt(str.substring(6, 8), 16));
		}
		return new Color(r, g, b, a);	
	}

	/**
	 * "general" gives 0 on both axes. Horizontal values are single bits from 1<<23 (left) to 1<<29
	 * (distributed); vertical values are 0 for top and bits 1<<19 to 1<<22 for the rest. Null or
	 * an unknown name gives -1.
	 */
	public static int getAlignmentValue(String al, boolean bHorizontal) {
		int align = -1;
		if (al != null) {
			if (al.equals("general")) {
				return 0;
			}
			if (bHorizontal) {
				if (al.equals("left")) {
					align = 8388608;
				} else if (al.equals("center")) {
					align = 16777216;
				} else if (al.equals("right")) {
					align = 33554432;
				} else if (al.equals("fill")) {
					align = 67108864;
				} else if (al.equals("justify")) {
					align = 134217728;
				} else if (al.equals("centerContinuous")) {
					align = 268435456;
				} else if (al.equals("distributed")) {
					align = 536870912; 
				}
			} else {
				if (al.equals("top")) {
					align = 0;
				} else if (al.equals("center")) {
					align = 524288;
				} else if (al.equals("bottom")) {
					align = 1048576;
				} else if (al.equals("justify")) {
					align = 2097152;
				} else if (al.equals("distributed")) {
					align = 4194304;
				}

			}
		}
		return align;
	}

	public static byte getAutoFilterCondition(String condition) {
		// A missing operator counts as "equal"; any unrecognised operator gives -1.
		if (condition == null || condition.equals("equal")) {
			return 2;
		} else if (condition.equals("notEqual")) {
			return 5;
		} else if (condition.equals("greaterThan")) {
			return 4;
		} else if (condition.equals("greaterThanOrEqual")) {
			return 6;
		} else if (condition.equals("lessThan")) {
			return 1;
		} else if (condition.equals("lessThanOrEqual")) {
			return 3;
		} 

		return -1;
	}

	/**
	 * The default applies only to a missing value; a present value is true only for "1", "true" or
	 * "on", so "0" and "TRUE" both give false.
	 */
	public static boolean getBoolean(String str, boolean def) {
		if (str != null) {
			return isTrue(str);
		} else {
			return def;
		}
	}

	/**
	 * Null or an unrecognised style name gives 0.
	 */
	public static byte getBorderIndex(String str) {
		if (str != null) {
			if (str.equals("hair")) {
				return 17;
			}
			if (str.equals("dotted")) {
				return 25;
			}
			if (str.equals("dashDotDot")) {
				return 57;
			}
			if (str.equals("dashDot")) {
				return 49;
			}
			if (str.equals("dashed")) {
				return 33;
			}
			if (str.equals("thin")) {
				return 1;
			}
			if (str.equals("mediumDashDotDot")) {
				return 58;
			}
			if (str.equals("slantDashDot")) {
				return 66;
			}
			if (str.equals("mediumDashDot")) {
				return 50;
			}
			if (str.equals("mediumDashed")) {
				return 42;
			}
			if (str.equals("medium")) {
				return 2;
			}
			if (str.equals("thick")) {
				return 3;
			}
			if (str.equals("double")) {
				return 10;
			}
		}
		return 0;
	}

	/**
	 * A three-character value gives one hex digit per channel, so "FFF" gives (15, 15, 15).
	 * Otherwise only the first six characters are read as RRGGBB and any further ones are ignored;
	 * fewer than six throw StringIndexOutOfBoundsException.
	 */
	public static Color getColor(String str) {
		int r, g, b;
		if (str.length() == 3) {
			r = Integer.parseInt(str.substring(0, 1), 16);
			g = Integer.parseInt(str.substring(1, 2), 16);
			b = Integer.parseInt(str.substring(2, 3), 16);
		} else {
			r = Math.min(255, Integer.parseInt(str.substring(0, 2), 16));
			g = Math.min(255, Integer.parseInt(str.substring(2, 4), 16));
			b = Math.min(255, Integer.parseInt(str.substring(4, 6), 16));
		}
		return new Color(r, g, b);
	}
	
	/**
	 * Indices 8 and 9 take the platform's window text and window colours; any index not listed
	 * gives black.
	 */
	public static Color getColorFromSchemeIndex(int schemeColorIndex) {
		Color color = null;
		if (schemeColorIndex == 8) {
			color = SystemColor.windowText;
		} else if (schemeColorIndex == 9) {
			color = SystemColor.window;
		} else if (schemeColorIndex == 56) {
			color = new Color(0x1F, 0x49, 0x7D);
		} else if (schemeColorIndex == 26) {
			color = new Color(0xEE, 0xEC, 0xE1);
		} else if (schemeColorIndex == 48) {
			color = new Color(0x4F, 0x81, 0xBD);
		} else if (schemeColorIndex == 60) {
			color = new Color(0xC0, 0x50, 0x4D);
		} else if (schemeColorIndex == 50) {
			color = new Color(0x9B, 0xBB, 0x59);
		} else if (schemeColorIndex == 61) {
			color = new Color(0x80, 0x64, 0xA2);
		} else if (schemeColorIndex == 49) {
			color = new Color(0x4B, 0xAC, 0xC6);
		} else if (schemeColorIndex == 52) {
			color = new Color(0xF7, 0x96, 0x46);
		} else if (schemeColorIndex == 12) {
			color = new Color(0x00, 0x00, 0xFF);
		} else if (schemeColorIndex == 20) {
			color = new Color(0x80, 0x80, 0x80);
		} else {
			color =  Color.black;
		}
		return color;
	}

	public static byte getColorIndexByFillProperty(Object fillProperty, Spreadsheet spa, DrawingContainer dctr, SchemeColorResolver nameResolver) {
		// No fill gives 57; a solid fill gives its resolved colour; a gradient gives its first
		// stop's colour; every other case, including an unresolvable colour, gives the palette
		// entry nearest to black.
		if (fillProperty instanceof DrawingMLCTNoFillProperties) {
			return 57;
		} else if (fillProperty instanceof DrawingMLCTSolidColorFillProperties) {
			DrawingMLCTSolidColorFillProperties scfp = (DrawingMLCTSolidColorFillProperties) fillProperty;
			// Only the six known colour-choice types are copied into a fresh choice for
			// resolution; any other object, null included, yields black at once.
			DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();
			Object cc = scfp._EG_ColorChoice.object;
			if ((cc instanceof DrawingMLCTScRgbColor)) {
				colorChoice.object = (DrawingMLCTScRgbColor) cc;
			} else if ((cc instanceof DrawingMLCTSRgbColor)) {
				colorChoice.object = (DrawingMLCTSRgbColor) cc;
			} else if ((cc instanceof DrawingMLCTHslColor)) {
				colorChoice.object = (DrawingMLCTHslColor) cc;
			} else if ((cc instanceof DrawingMLCTSystemColor)) {
				colorChoice.object = (DrawingMLCTSystemColor) cc;
			} else if ((cc instanceof DrawingMLCTSchemeColor)) {
				colorChoice.object = (DrawingMLCTSchemeColor) cc;
			} else if ((cc instanceof DrawingMLCTPresetColor)) {
				colorChoice.object = (DrawingMLCTPresetColor) cc;
			} else {
				return spa.getFormatSet().findNearestIndex(Color.black);
			}
			Color clr = generateColorObject(ThemeFactory.toColorContextWithResolver(colorChoice, nameResolver), dctr);
			if (clr == null) {
				return spa.getFormatSet().findNearestIndex(Color.black);
			}
			return spa.getFormatSet().findNearestIndex(clr);
		} else if ((fillProperty instanceof DrawingMLCTGradientFillProperties)) {
			DrawingMLCTGradientFillProperties gfp = (DrawingMLCTGradientFillProperties) fillProperty;

			DrawingMLCTGradientStopList gsl = gfp.gsLst;
			if (gsl != null) {
				// only the first gradient stop decides the color
				for (DrawingMLCTGradientStop gs : gsl.gss) {
					Color clr = generateColorObject(ThemeFactory.toColorContextWithResolver(gs._EG_ColorChoice, nameResolver), dctr);
					if (clr == null) {
						return spa.getFormatSet().findNearestIndex(Color.black);
					}
					return spa.getFormatSet().findNearestIndex(clr);
				}
			}
		}
		return spa.getFormatSet().findNearestIndex(Color.black);
	}

	/**
	 * Wraps an int colour as an sRGB hex value inside a new colour element.
	 */
	public static DrawingMLCTColor getDrawingMLCTColor(int color) {
		DrawingMLEGColorChoice drawingColor = new DrawingMLEGColorChoice();
		DrawingMLCTSRgbColor srg = new DrawingMLCTSRgbColor();

		DrawingMLSTHexBinary3 oa = new DrawingMLSTHexBinary3();
		oa.setFromInt(color);
		srg.val = oa;
		drawingColor.object = srg;

		DrawingMLCTColor colors = new DrawingMLCTColor();
		colors._EG_ColorChoice = drawingColor;

		return colors;
	}

	public static short getFillEffectPatternIndex(TFPicture picturePattern ) {
		return (short) PatternResources.getPatternIndex(picturePattern);
	}

	/**
	 * Each property falls back to oldfont or to a default when the run does not set it. Since the
	 * family is always read from it, oldfont must not be null.
	 */
	public static CellFont getFontFromTextProperties(Spreadsheet book, DrawingContainer dctr, DrawingMLCTTextCharacterProperties cprop, SchemeColorResolver nameResolver, CellFont oldfont, boolean bTitle, boolean b) {
		byte colorIndex = 0;
		if (cprop._EG_FillProperties != null) {
			colorIndex = getColorIndexByFillProperty(cprop._EG_FillProperties.object, book, dctr, nameResolver);
		} else {
			colorIndex = oldfont.color;
		}

		String name = null;
		if (cprop.cs != null) {
			// Typeface precedence is complex script, then East Asian, then Latin.
			name = cprop.cs.typeface;
		} else if (cprop.ea != null) {
			name = cprop.ea.typeface;
		} else if (cprop.latin != null) {
			name = cprop.latin.typeface;
		}

		if (name == null) {
			name = oldfont.name;
		}

		// Any strike value other than "noStrike" turns strikeout on, e.g. "sngStrike".
		boolean strikeout = (cprop.strike != null && cprop.strike.compareTo("noStrike") != 0) ? true : false;

		byte family = oldfont.family;
		if (cprop.latin != null && cprop.latin.pitchFamily != null) {
			family = cprop.latin.pitchFamily;
		}

		boolean isBold;
		if (cprop.b != null) {
			isBold = (Boolean) cprop.b;
		} else {
			// An unset bold becomes true when either flag is set.
			isBold = (bTitle || b) ? true : false;
		}

		float pointSize;
		if (cprop.sz != null && cprop.sz.value != null) {
			// Size is stored in hundredths of a point, so 1400 gives 14.0; an unset size is 18 for
			// titles and 10 otherwise.
			pointSize = (float) cprop.sz.value / 100;
		} else {
			pointSize = (bTitle) ? 18 : 10;
		}

		boolean isItalic = cprop.i == null ? false : (Boolean) cprop.i;

		byte underlineMode = 0;
		if ((cprop.u != null) && (cprop.u.compareTo("none") != 0)) {
			// "dbl" and "wavyDbl" give double underline (2); any other value except "none" gives
			// single (1).
			underlineMode = (byte) ((cprop.u.compareTo("dbl") == 0 || cprop.u.compareTo("wavyDbl") == 0) ? 2 : 1);
		}

		return new CellFont(name, pointSize, colorIndex, isBold, isItalic, (byte) underlineMode, strikeout,(byte) 0, family);
	}
	
	public static String getLangFontFace(String lang, com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext frmcontext) {
		// Only the exact tags ko-KR, ja-JP, zh-CN and zh-TW select the East Asian minor font; null
		// and every other tag use the Latin one.
		ThemeFontRef ref = ThemeFontRef.MINOR_LATIN;
		if (lang != null && 
				(lang.equals("ko-KR") || lang.equals("ja-JP") || lang.equals("zh-CN") || lang.equals("zh-TW"))) {
			ref = ThemeFontRef.MINOR_EAST_ASIAN;
		}
		return frmcontext.getFormatString(ref, lang);
	}

	public static byte getPatternFillType(String patternType) {
		// Null or an unrecognised pattern name gives -1.
		if (patternType != null) {
			if (patternType.equals("none")) {
				return 0;
			}
			if (patternType.equals("solid")) {
				return 1;
			}
			if (patternType.equals("darkGray")) {
				return 19;
			}
			if (patternType.equals("mediumGray")) {
				return 3;
			}
			if (patternType.equals("lightGray")) {
				return 26;
			}
			if (patternType.equals("gray125")) {
				return 18;
			}
			if (patternType.equals("gray0625")) {
				return 10;
			}
			if (patternType.equals("darkHorizontal")) {
				return 45;
			}
			if (patternType.equals("darkVertical")) {
				return 37;
			}
			if (patternType.equals("darkDown")) {
				return 20;
			}
			if (patternType.equals("darkUp")) {
				return 28;
			}
			if (patternType.equals("darkGrid")) {
				return 25;
			}
			if (patternType.equals("darkTrellis")) {
				return 40;
			}
			if (patternType.equals("lightHorizontal")) {
				return 13;
			}
			if (patternType.equals("lightVertical")) {
				return 5;
			}
			if (patternType.equals("lightDown")) {
				return 4;
			}
			if (patternType.equals("lightUp")) {
				return 12;
			}
			if (patternType.equals("lightGrid")) {
				return 9;
			}
			if (patternType.equals("lightTrellis")) {
				return 34;
			}
		}
		return -1;
	}

	/**
	 * Case-sensitive linear search: the first matching tab wins when names repeat, and -1 means no
	 * match. book must not be null.
	 */
	public static int getSupbookTabIndex(ReferenceTable book, String str) {
		String[] tabName = book.names;
		for (int i = 0; i < tabName.length; i++) {
			if (tabName[i].equals(str)) {
				return i;
			}
		}
		return -1;
	}
	
	public static byte getUnderlineModel(String model) {
		// Null or an unrecognised underline name gives 0.
		byte ret = 0;

		if (model != null) {
			if (model.equals("single"))
				ret = 1;
			else if (model.equals("double"))
				ret = 2;
			else if (model.equals("singleAccounting")) {
				ret = 33;
			} else if (model.equals("doubleAccounting")) {
				ret = 34;
			}
		}
		return ret;
	}

	/**
	 * True when the fore or back colour, or any gradient stop, is a scheme colour (type 8).
	 */
	private static boolean hasFillSchemeColor(FillFormat frm) {
		boolean result = false;
		if ((frm.getColor().type == 8)
				|| (frm.getBackColor().type == 8)) {
			result = true;
		}
		if ((frm.getGradient() != null) && (frm.getGradient().colorList != null)) {
			for (GradientColorElement gge : frm.getGradient().colorList) {
				if (gge.color.type == 8) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	private static boolean hasLineSchemeColor(LineFormat frm) {
		return (frm.getLineColor().type == 8)
				|| (frm.getFillColor().type == 8);
	}

	private static boolean hasShadowSchemeColor(OuterShadowFormat shadowFormat) {
		return (shadowFormat.getColor().type == 8)
				|| (shadowFormat.getSecondaryColor().type == 8);
	}

	/**
	 * Only "path" gives false; every other value, unknown ones included, counts as linear, and
	 * null throws NullPointerException.
	 */
	public static boolean isLinearGradient(String gradientType) {
		if (gradientType.equals("linear"))
			return true;
		if (gradientType.equals("path")) {
			return false;
		}
		return true;
	}

	public static boolean isTrue(String str) {
		return ("1".equals(str)) || ("true".equals(str)) || ("on".equals(str));
	}

	/**
	 * Returns null for scheme colours and for any type not handled here. Preset and system colours
	 * are looked up by name in their tables, scRGB components go through ColorConverter.normalize,
	 * and sRGB uses its stored int value.
	 */
	public static Color makeColorFromCTColor(Object colorObject) {
		Color color = null;

		if ((colorObject instanceof DrawingMLCTHslColor)) {
			DrawingMLCTHslColor hslColor = (DrawingMLCTHslColor) colorObject;
			float[] rgb = ColorUtil.hslToRgb(hslColor.hue.value.value.intValue(),
					hslColor.sat.value.intValue(), hslColor.lum.value.intValue());
			color = new Color(rgb[0], rgb[1], rgb[2]);
		} else if ((colorObject instanceof DrawingMLCTSchemeColor)) {
			// scheme colors are not resolved here
		} else if ((colorObject instanceof DrawingMLCTPresetColor)) {
			int i = NamedColorTable.getNamedColorValue(((DrawingMLCTPresetColor) colorObject).val);
			color = new Color(i);
		} else if ((colorObject instanceof DrawingMLCTScRgbColor)) {
			DrawingMLCTScRgbColor scColor = (DrawingMLCTScRgbColor) colorObject;
			color = new Color(ColorConverter.normalize(scColor.r.value.intValue()),
					ColorConverter.normalize(scColor.g.value.intValue()),
					ColorConverter.normalize(scColor.b.value.intValue()));
		} else if ((colorObject instanceof DrawingMLCTSRgbColor)) {
			DrawingMLCTSRgbColor srgbColor = (DrawingMLCTSRgbColor)colorObject;
			color = new Color(srgbColor.val.value.toInt());
		} else if ((colorObject instanceof DrawingMLCTSystemColor)) {
			int i = SystemColorTable.getSystemColorValue(((DrawingMLCTSystemColor) colorObject).val);
			color = new Color(i);
		}

		return color;
	}
}
