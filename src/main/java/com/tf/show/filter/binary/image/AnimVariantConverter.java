package com.tf.show.filter.binary.image;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimVariantBooleanVal;
import com.tf.show.doc.anim.CTTLAnimVariantFloatVal;
import com.tf.show.doc.anim.CTTLAnimVariantIntegerVal;
import com.tf.show.doc.anim.CTTLAnimVariantStringVal;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;

import juvu.awt.Color;

/**
 * The converter class for converting binary format animation variant types to DrawingML format animation variant types.
 */
public final class AnimVariantConverter {

	/**
	 * Creates an animation variant object based on the given binary object.
	 * A string value of the form <code>#rrggbb</code> is converted to a color value.
	 * <code>null</code> is returned for an empty string or an unknown type.
	 *
	 * @param variant the variant
	 * @param nodeName the node name
	 * @return the CTTLAnimVariant
	 */
	public static CTTLAnimVariant createAnimVariant(BRAnimVariant variant, String nodeName) {

		// The type byte selects the variant: 3 string, 2 float, 1 integer, 0 boolean. Any other
		// value returns null.
		byte fieldType = variant.type.getValue().byteValue();
		CTTLAnimVariant obj = new CTTLAnimVariant(nodeName);

		switch (fieldType) {
			case 3 : { // string
				String val = readFieldValue(BinaryField.String.class, variant).toString();
				if (val.equals("")) return null;

				if (val.startsWith("#")) {
					char[] chars = val.toCharArray();
					boolean isColorVal = true;
					// Only lower-case hex digits pass, plus space, '#', '[' and ']'. "#FF0000"
					// therefore stays a plain string.
					for (char c : chars) {
						if (!(c == ' ' || c=='#' || c=='[' || c==']' || (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f'))) {
							isColorVal = false;
							break;
						}
					}

					if (isColorVal) {
						String hex;
						hex = val.substring(1);
						// The hex part ends at the first space after '#', or is cut to six
						// characters. For example, "#ff8000 [3]" gives "ff8000", so rgb is
						// 0xFF8000: red 255, green 128, blue 0.
						if (hex.indexOf(" ") > 0) {
							int index = hex.indexOf(" ");
							hex = hex.substring(0, index);
						} else if (hex.length() > 6) {
							int index = 6;
							hex = hex.substring(0, index);
						}
						Integer rgb = parseRgb(hex);
						if (rgb != null) {
							MSOColor color = new MSOColor(new Color(rgb));
							CustomElement<MSOColor> clrVal = new CustomElement<MSOColor>("clrVal");
							clrVal.setCustomObject(color);
							obj.setColorValue(clrVal);
							// This break leaves the switch, so a color value is not also stored as
							// strVal.
							break;
						}
					}


				}

				CTTLAnimVariantStringVal strVal = new CTTLAnimVariantStringVal("strVal");
				strVal.setValue(val);
				obj.setStringValue(strVal);

				break;
			}

			case 2 : // float
				CTTLAnimVariantFloatVal fltVal = new CTTLAnimVariantFloatVal("fltVal");
				fltVal.setValue((Float) readFieldValue(BinaryField.Float.class, variant));
				obj.setFloatValue(fltVal);
				break;

			case 1 : // integer
				CTTLAnimVariantIntegerVal intVal = new CTTLAnimVariantIntegerVal("intVal");
				intVal.setValue((Integer) readFieldValue(BinaryField.SInt.class, variant));
				obj.setIntegerValue(intVal);
				break;

			case 0 : // boolean
				CTTLAnimVariantBooleanVal boolVal = new CTTLAnimVariantBooleanVal("boolVal");
				boolVal.setValue((Boolean) readFieldValue(BinaryField.Bool.class, variant));
				obj.setBooleanValue(boolVal);
				break;
			default :
				obj = null;
		}
		return obj;
	}

	/**
	 * Reads a value of the specified BRAnimVariant. The returned object will be of the type of
	 * the underlying BinaryField.
	 *
	 * @param variant the variant
	 * @return the object
	 */
	public static Object readVariantValue(BRAnimVariant variant) {
		// Type 0 is read here as a single Byte, while createAnimVariant reads it as a 4-byte Bool.
		byte fieldType = variant.type.getValue().byteValue();
		Class<? extends BinaryField> fieldClazz = null;

		switch (fieldType) {
			case 3 : fieldClazz = BinaryField.String.class; break;
			case 2 : fieldClazz = BinaryField.Float.class; break;
			case 1 : fieldClazz = BinaryField.SInt.class; break;
			case 0 : fieldClazz = BinaryField.Byte.class; break;
			default : return null;
		}
		return readFieldValue(fieldClazz, variant);
	}

	private static Integer parseRgb(String hex) {
		try {
			return Integer.valueOf(hex, 16);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Reads the value of a field of the given type from the data of the variant.
	 *
	 * @param fieldClazz the field class
	 * @param variant the variant
	 * @return the object
	 */
	public static Object readFieldValue(Class<? extends BinaryField> fieldClazz, BRAnimVariant variant) {

		// Reading always starts at offset 0 of the variant's value bytes. The bytes-read size of
		// the result is dropped.
		FieldReadResult<? extends BinaryField> result = BinaryFieldReader.readField(fieldClazz, variant.value.getValue(), 0);
		return result !=  null  ? result.field.getValue() : null;
	}


	/**
	 * Appends color element.
	 *
	 * @param colorData the color data
	 * @param clrNode the color node
	 * @param colorScheme the color scheme
	 */
	@SuppressWarnings("unchecked")
	public static void appendColorElement(Integer[] colorData, CustomElement clrNode, ColorSchemeAtom colorScheme) {

		// colorData[0] picks the color kind. An unknown kind appends nothing and leaves
		// clrNode.custom as it was.
		switch (colorData[0]) {
		case 0: // RGB color
			CustomElement<DrawingMLMSOColor> sRgbColor = new CustomElement<DrawingMLMSOColor>("srgbClr");
			sRgbColor.setAttributeValue("r", colorData[1]);
			sRgbColor.setAttributeValue("g", colorData[2]);
			sRgbColor.setAttributeValue("b", colorData[3]);
			clrNode.appendChildNode(sRgbColor);
			// RGB and scheme colors also set clrNode.custom; HSL does not.
			clrNode.custom = new DrawingMLMSOColor(new Color(colorData[1].intValue(), colorData[2].intValue(), colorData[3].intValue()));
			break;

		case 1: // HSL color
			CustomElement<Integer> hslClr = new CustomElement<Integer>("hslClr");
			hslClr.setAttributeValue("h", colorData[1]);
			hslClr.setAttributeValue("s", colorData[2]);
			hslClr.setAttributeValue("l", colorData[3]);
			clrNode.appendChildNode(hslClr);
			break;

		case 2: // scheme color
			CustomElement<Integer> schemeClr = new CustomElement<Integer>("schemeClr");
			schemeClr.setAttributeValue("val", colorData[1]);
			clrNode.appendChildNode(schemeClr);
			// colorData[1] is used both as the written val and as the index into colorScheme.
			clrNode.custom = new DrawingMLMSOColor(colorScheme.getColor(colorData[1].intValue()));
			break;

		default:
			break;
		}
	}

    /**
     * Returns <code>true</code> if the corresponding <code>bit</code> is set on the <code>flag</code> value.
     * Otherwise <code>false</code> is returned. Bit positions are <strong>0</strong> indexed.
     * @param flag the flag value
     * @param bit the bit position
     * @return <code>true</code> if the corresponding <code>bit</code> is set in the <code>flag</code>. <code>false</code> otherwise.
     */
	public static boolean isFlagSet(int flag, int bit) {
		// For example, flag 5 (binary 101) has bits 0 and 2 set and bit 1 clear. Java masks the
		// shift count, so bit 32 tests the same as bit 0.
		return (flag & (1<<bit)) != 0;
	}
}
