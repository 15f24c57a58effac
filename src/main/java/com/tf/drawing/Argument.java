package com.tf.drawing;

import java.io.Serializable;
import java.util.HashMap;

import juvu.awt.Rectangle;

/**
 * General class that represents an argument.
 * Arguments can be like '@1', '#0', 'width', 'height' ... etc.
 */
public class Argument implements Serializable {
	/**
	 * For most subclasses this holds the number parsed after the name, or -1 when none was given.
	 */
	public int value;
    
	/**
	 * An array position is both the createForIndex selector and the index each subclass's toString
	 * uses, so the three must stay aligned. The empty last name matches any text.
	 */
	public static final String[] argumentNames = {
		"@",    /* Formula  */
		"#",    /* Adjust value*/
		"width", 
		"height", 
		"topLeft", 
		"bottomRight", 
		"center",
		"xcenter",
		"ycenter",
		"xlimo", 
		"ylimo", 
		"hasstroke", 
		"hasfill", 
		"pixellinewidth", 
		"pixelwidth",
		"pixelheight",
		"emuwidth",
		"emuheight", 
		"emuwidth2",
		"emuheight2",
		"lineDrawn", 
		""
	};
	
	/**
	 * Default Constructor.
	 */
	public Argument() {
		this(-1);
	}

	/**
	 * Constructor.
	 * @param aValue
	 */
	public Argument(int aValue) {
		this.value = aValue;
	}
	
	/**
	 * The base argument is a plain constant; the direction, rectangle and cache variants below
	 * ignore their extra inputs.
	 */
	public double evaluate(IShape shape) {
		return value;
	}
	
	/**
	 * Evaluate this formula.
	 * @param shape Shape object that can help with the evaluation.
	 * @param horizDir The direction the shape is being sized horizontally or vertically.
	 * @param rc The Rectangle holding the shapes current x,y,width,height.
	 * @return The evaluated value.
	 */
	public double evaluate(IShape shape, boolean horizDir, Rectangle rc) {
		return evaluate(shape);
	}

	public double evaluateWithCache(IShape shape, boolean horizDir, Rectangle rc, HashMap<Integer, Double> cache) {
		return evaluate(shape);
	}
	
	/**
	 * Creates a predefined argument for the specified index.
	 * @param selector 0-20
	 * @return Predefined argument widget. 
	 */
	public static final Argument createForIndex(int selector) {
		switch(selector) {
		case 0: return new Argument$FormulaIndex();
		case 1: return new Argument$AdjustIndex();
		case 2: return new Argument$Width();
		case 3: return new Argument$Height();
		case 4: return new Argument$TopLeft();
		case 5: return new Argument$BottomRight();
		case 6: return new Argument$Center();
		case 7: return new Argument$XCenter();
		case 8: return new Argument$YCenter();
		case 9: return new Argument$XLimo();
		case 10: return new Argument$YLimo();
		case 11: return new Argument$HasStroke();
		case 12: return new Argument$HasFill();
		case 13: return new Argument$PixelLineWidth();
		case 14: return new Argument$PixelWidth();
		case 15: return new Argument$PixelHeight();
		case 16: return new Argument$EmuWidth();
		case 17: return new Argument$EmuHeight();
		case 18: return new Argument$EmuWidth2();
		case 19: return new Argument$EmuHeight2();
		case 20: return new Argument$LineDrawn();
		default: return new Argument();
		}
	}
	
	/**
	 * This is an exact, case-sensitive match, so only ss counts.
	 */
	public static boolean isSquareShape(String str) {
		if(str.equals("ss")) {
			return true;
		} else {
			return false;
		}
	}
	
	//////////////////////////////////////////////////////////////////////
	//
	//	Static methods
	//
	//////////////////////////////////////////////////////////////////////
	/**
	 * Parses the argument objects.
	 * @param argument
	 * @return the parsed argument
	 */
	public static final Argument parse(String argument) {
		// Names are compared in lower case, so topLeft also matches topleft.
		argument = argument.toLowerCase();
		Argument retArg = null;
		
		// we first match the name.
		int matchedPosition = argumentNames.length;
		// The longest name that prefixes the text wins. Text with no known name
		// matches the empty name and yields a plain Argument, so 123 becomes the constant 123.
		for(int argIdx = 0; argIdx < argumentNames.length; ++argIdx) {
			if(argument.startsWith(argumentNames[argIdx].toLowerCase()) && !hasLongerMatch(argument, argIdx)){
				retArg = createForIndex(argIdx);
				matchedPosition = argIdx;
				break;
			}
		}
		
		if(retArg == null){
			return retArg;
		}
		
		// we got a matched Argument and the found arguments length
		// 1. check for any values
		int start_Position = argumentNames[matchedPosition].length(), limit = argument.length();
		// the value ends at the last character that is neither a digit nor '-'
		for (int i = start_Position; i < argument.length(); i++) {
			char c = argument.charAt(i);
			if (!Character.isDigit(c) && c != '-') {
				limit = i;
			}
		}
		if(start_Position == limit)
			return retArg;
		
		// With nothing after the name, value keeps its default of -1; #3 gives adjust index 3.
		retArg.value = Integer.parseInt(argument.substring(start_Position, limit));
		
		return retArg;
	}
	
	private static boolean hasLongerMatch(String argument, int argIdx) {
		for (int i = argIdx + 1; i < argumentNames.length; ++i) {
			if (argumentNames[i].length() > argumentNames[argIdx].length()
					&& argument.startsWith(argumentNames[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
