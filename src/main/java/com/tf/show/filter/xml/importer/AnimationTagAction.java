/*
 * Builds a tree of animation DocElement objects from SAX callbacks, finding classes and attribute
 * types by reflection. startElement looks in the parent's class for a static field whose value
 * equals the tag name. It constructs the class named by that field's Information annotation, sets
 * its typed attributes and pushes it. endElement pops the element and appends it to the new top.
 * setRoot must seed the stack first, because nothing is created without a parent; closing tags
 * also give CustomElement nodes a fill color and register embedded sounds.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.DocNode;
import com.tf.show.doc.anim.Information;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.filter.drawingml.importer.ShapeProperties;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * Animation TagAction.
 */
public final class AnimationTagAction extends BaseHandler {

	/**
	 * Open elements with the innermost on top, starting from the root given to setRoot; each
	 * element is appended to its parent when it is popped.
	 */
	Stack<DocElement> elementStack = new Stack<DocElement>();

	/** The element whose text is being collected, and the text received for it so far. */
	private DocElement textElement;
	private final StringBuilder textBuffer = new StringBuilder();
	
	public AnimationTagAction(PptxSlideReader cxt) {

		super(cxt, null);
	}

	/**
	 * Converts each attribute to the type that the element class's Information annotation gives
	 * for that attribute name, or stores the raw string when no type is declared. A failing
	 * attribute is logged and skipped, so the remaining attributes are still set.
	 */
	private static void setAttributes(DocElement element, Attributes atts) {

		if (atts != null) {
			for (int idx = 0; idx < atts.getLength(); idx++) {

				String name = atts.getLocalName(idx);
				String value = atts.getValue(idx);
				try {
					String[] typeInfo = getAttributeTypes(element.getClass(), name);
					if (typeInfo.length != 0) {
						Class<?> type = Class.forName(typeInfo[0]);
						Object val = parseValue(value, type);
						element.setAttributeValue(name, val);
					} else {
						element.setAttributeValue(name, value);
					}
				} catch (Exception e) {

					e.printStackTrace();
					TFLog.warn(TFLog.Category.SHOW, 
							"Failed to put attribute '" + name + "=" + value + "' to '" + element.getName() + "("+element.getClass()+")" + "'.");
				}				
			}
		}
	}

	/**
	 * Getting the current element.<br>
	 */
	public final DocElement getCurrentElement() {

		DocElement element = null;
		// An empty stack gives null, and then startElement creates nothing.
		if (!elementStack.isEmpty()) {
			element = elementStack.peek();
		}
		return element;
	}

	/**
	 * Returns null when the parent's class has no static field matching the tag: the empty type
	 * array makes typeInfo[0] throw, which is caught and logged. startElement then pushes nothing,
	 * and that tag's end is ignored unless it shares the top element's name.
	 */
	private static DocElement createElement(String name, DocElement parent, Attributes att) {

		DocElement element = null;
		try {
			String[] typeInfo = null;
			// For hncExtTransition the lookup key is the value of its type attribute, not the tag
			// name.
			if (name.equals("hncExtTransition")) {
				String fieldName = att.getValue("type");
				typeInfo = getAttributeTypes(parent.getClass(), fieldName);
			} else {
				typeInfo = getAttributeTypes(parent.getClass(), name);
			}
			String clazz = typeInfo[0];
			Class<?> cls = Class.forName(clazz);
			Constructor<?> constructor = cls.getConstructor(String.class);
			element = (DocElement)constructor.newInstance(name);
		} catch (Exception e) {
			e.printStackTrace();
			TFLog.warn(TFLog.Category.SHOW, "Failed to create element object for '" + name + "' in '" + parent.getName() + "'.");
		}
		return element;
	}

	/**
	 * Maps a raw attribute string to an instance of the requested type; enums go through their
	 * static fromValue(String), and a type not listed yields null. Malformed numbers throw
	 * NumberFormatException, which setAttributes catches.
	 */
	private static Object parseValue(String value, Class<?> type) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

		Object val = null;
		if (type.isEnum()) {
			Method method = type.getDeclaredMethod("fromValue", new Class<?>[] { String.class });
			val = method.invoke(null, value);
			
		} else if (String.class.equals(type)) {
			val = value;

		} else if (Integer.class.equals(type)) {
			val = new Integer(value);

		} else if (Short.class.equals(type)) {
			val = new Short(value);

		} else if (Long.class.equals(type)) {
			val = new Long(value);

		} else if (Float.class.equals(type)) {
			val = new Float(value);

		} else if (Double.class.equals(type)) {
			val = new Double(value);

		} else if (Boolean.class.equals(type)) {
			// Only "1" and "true" give true; "0", "TRUE" or any other text gives false.
			val = ("1".equals(value) || "true".equals(value)) ? true : false;

		} else if (BigInteger.class.equals(type)) {
			val = new BigInteger(value);

		} else if (BigDecimal.class.equals(type)) {
			val = new BigDecimal(value);

		} else if (Byte.class.equals(type)) {
			val = new Byte(value);

		} else if (AnimTime.class.equals(type)) {
			val = new AnimTime(value);

		} else if (AnimPercentage.class.equals(type)) {
			val = AnimPercentage.valueOf(value);

		} else if (Date.class.equals(type)) {
			try {
				// Uses the default pattern for the default locale and falls back to the current
				// time when the text does not match.
				val = new SimpleDateFormat().parse(value);
			} catch (ParseException e) {
				val = new Date();
			}
		} else if (STRelationshipId.class.equals(type)) {
			val = new STRelationshipId(value);

		} else if (Object.class.equals(type)) {
			val = value;

		}
		return val;
	}

	/**
	 * Returns the first static field declared directly in cls, not inherited, whose value equals
	 * expected, or null. Access is switched on only for the read and then restored, and a field
	 * that cannot be read counts as null.
	 */
	private static Field findFieldByValue(Class<?> cls, Object expected) {

		Field foundField = null;
		Field[] fields = cls.getDeclaredFields();
		for (Field f : fields) {
			if (Modifier.isStatic(f.getModifiers())) {
				boolean accessEnabled = f.isAccessible();
				f.setAccessible(true);
				Object value = null;
				try {
					value = f.get(null);
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				} finally {
					f.setAccessible(accessEnabled);
				}
				if (value != null && value.equals(expected)) {
					foundField = f;
					break;
				}
			}
		}
		return foundField;
	}

	private void pushElement(DocElement element) {

		elementStack.push(element);
	}

	public final void setRoot(DocElement elementInfo, Attributes attrs) {

		elementStack.clear();
		AnimationTagAction.setAttributes(elementInfo, attrs);
		pushElement(elementInfo);
	}

	@Override
	public final void endElement(String tagName) {

		DocNode docElement = getCurrentElement();
		if (docElement != null) {
			if (docElement.getName().equals(tagName)) {
				
				DocElement lastElement = null;
				if (!elementStack.isEmpty()) {
					lastElement = elementStack.pop();
				}
				
				DocElement current = getCurrentElement();
				if (current != null) {
					current.appendChildNode(lastElement);
				}
				
				if (lastElement instanceof CustomElement) {
					
					CustomElement customEle = (CustomElement)lastElement;
					
					// The fill color collected by the drawing handler moves to this element and is
					// cleared there, so a later CustomElement gets null unless a new color is read
					// first.
					ShapeProperties shapeProperties = this.context.drawingHandler;
					DrawingMLMSOColor color = shapeProperties.fillColor;
					if (color != null) {
					    shapeProperties.fillColor = null;
					}
					
			        customEle.custom = color;
				} else {
					
					if ( lastElement instanceof CTEmbeddedWAVAudioFile ) {
						
						// tracking the relations for registering sounds
						final CTEmbeddedWAVAudioFile wav = (CTEmbeddedWAVAudioFile) lastElement;
						wav.setCustomObject(SoundFileImporter.registerSound(context, wav));
					}
				}
			}
		} else {
			
			TFLog.warn(TFLog.Category.SHOW, "AnimationTagAction.end(): Cannot find element for '" + tagName + "'.");
		}
	}

	@Override
	public final void startElement(String tagName, Attributes atts) {

		DocElement parent = getCurrentElement();
		DocElement child = null;
		if (parent != null) {
			child = createElement(tagName, parent, atts);
		}
		if (child != null) {
			AnimationTagAction.setAttributes(child, atts);
			pushElement(child);
		}
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		
		DocElement element = getCurrentElement();
		if (element instanceof StringElement) {
			
			// SAX may split one text node into several chunks, so text builds up per element and
			// the full string is set again after each chunk. The buffer restarts whenever a
			// different element receives text.
			if (element != textElement) {
				textElement = element;
				textBuffer.setLength(0);
			}
			textBuffer.append(ch, start, length);
			element.setTextContent(textBuffer.toString());
		}
	}

	/**
	 * Splits the Information value of the matching static field into a type name followed by its
	 * trimmed generic parameters. For example "java.util.List<java.lang.String,
	 * java.lang.Integer>" gives {"java.util.List", "java.lang.String", "java.lang.Integer"}. A
	 * value without a '<' after position 0 and a final '>' is returned whole as one entry, and a
	 * missing field or annotation gives an empty array.
	 */
	private static String[] getAttributeTypes(Class<? extends DocElement> cls, String name) {

		String[] types = null;
		Field f = findFieldByValue(cls, name);
		if (f != null) {
			Information i = f.getAnnotation(Information.class);
			if (i != null) {
				String info = i.value();
				int tokens1 = info.indexOf('<');
				int tokens2 = info.lastIndexOf('>');
				if (tokens1 > 0 && tokens2 == info.length() - 1) {
					String typeName = info.substring(0, tokens1);
					String params = info.substring(tokens1 + 1, tokens2);
					String[] paramTypes = params.split(",");
					types = new String[paramTypes.length + 1];
					types[0] = typeName;
					for (int idx = 0; idx < paramTypes.length; idx++) {
						types[idx + 1] = paramTypes[idx].trim();
					}
				} else {
					types = new String[1];
					types[0] = info;
				}
			}
		}

		if (types != null) {
			return types;
		}
		
		return new String[0];
	}
	
}
