package com.tf.show.filter.xml.im.saxparser;

import com.tf.show.filter.xml.importer.PresentationXmlHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * This parser class is written to support fast SAX-like parsing of OOXML.
 */
public class XmlSaxParser {
	/**
	 * The XML Document as it comes from the file.
	 */
	protected char[] input;
	
	/**
	 * Stores the scope text for the following elements; grows on demand.
	 */
	protected char[] textBuf = new char[1024];
	
	/**
	 * The length of valid chars in textBuf.
	 */
	protected int textLength;
	
	/**
	 * Current position of the parser in input
	 */
	protected int pos;
	
	/**
	 * Offset in textBuf where the local part of the current tag's name
	 * starts.
	 */
	protected int nameStart;
	
	/**
	 * Value of variable <code>pos</code> right after the ':' symbol of the
	 * current tag's name.
	 */
	protected int colonPos;
	
	/**
	 * The current parser state
	 */
	protected byte state;
	
	/**
	 * The name of the current tag.
	 */
	protected String currentTag;
	
	/**
	 * Attributes of the current tag that are stored, until the appropriate
	 * start element is emitted.
	 */
	protected AttributeBuffer attrs = new AttributeBuffer();
	
	/**
	 * Holds the handler, this parser will feed
	 */
	protected PresentationXmlHandler handler;
	
	protected boolean ready = false;
	
	protected InternPool pool = new InternPool();
	
	/**
	 * Creates a new XmlSaxParser based on a XmlHandler that is to
	 * be notified.
	 *
	 * @param h
	 *            The PresentationXmlHandler handling the parsing events
	 */
	public XmlSaxParser(PresentationXmlHandler h) {
		handler = h;
	}
	
	/**
	 * Actually starts parsing.
	 *
	 * @throws SAXException
	 *             The saxexception
	 */
	public final void parse(InputStream in) throws SAXException {
		textLength = 0;
		String currentName = null;
		char quote = '"';
		boolean inValueEscape = false;
		
		InputStreamReader isr = null;
		int len = 0;
		try {
			len = in.available();

			isr = new InputStreamReader(in, "utf8");

			if ((input == null) || (len >= input.length)) {
				input = new char[Math.max(len, 1024)];
			}

			len = 0;
			int n;
			while ((n = isr.read(input, len, input.length - len)) != -1) {
				len += n;
				if (len == input.length) {
					char[] temp = new char[len * 2];
					System.arraycopy(input, 0, temp, 0, len);
					input = temp;
				}
			}
		} catch (IOException ioe) {
			try {
				if (isr != null) {
					isr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			throw new SAXException(ioe);
		}

		char c = 0;
		state = 0; // parser scanner state
		
		for (pos = 0; pos < len;) {
			c = input[pos++];
			switch (state) {
			case 0: // handling scope text
				if (c == '<') {
					state = 1;
				} else if (c == '&') {
					state = 13;
				} else {
					ensureTextCapacity();
					textBuf[textLength++] = c;
				}
				break;
			case 1: // seen < for current tag
				attrs.clear();
				if (isLetter(c)) {
					// current tag is start element
					textBuf[0] = c;
					textLength = 1;
					nameStart = 0;
					colonPos = 0;
					state = 2;
				} else if (c == '/') {
					// current tag is end element
					handler.characters(textBuf, 0, textLength);
					state = 10;
				} else if (c == '?') {
					state = 14;
				} else if (c == '!') {
					if ((charAt(pos, len) == '-') && (charAt(pos + 1, len) == '-')) {
						state = 15;
						pos += 2;
					} else if ((len - pos >= 7) && new String(input, pos, 7).equals("[CDATA[")) {
						state = 17;
						pos += 7;
					} else {
						// other declarations are skipped up to their closing '>'
						state = 18;
					}
				} else {
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 2: // accumulate name of current tag
				if (isLetter(c) || isDigit(c) || (c == ':')) {
					ensureTextCapacity();
					textBuf[textLength++] = c;
					if (c == ':') {
						nameStart = textLength;
						colonPos = pos;
					}
				} else if (c == '/') {
					currentTag = takeName();
					// tag is empty
					state = 9;
				} else if (isWhitespace(c)) {
					currentTag = takeName();
					state = 3;
				} else if (c == '>') {
					// premature '>' found
					currentTag = takeName();
					emitStartElement();
					textLength = 0;
					state = 0;
				} else {
					// illegal tag start
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 3: // first whitespace occurred in current tag
				if (isLetter(c)) {
					// first character of an attribute name
					textBuf[0] = c;
					textLength = 1;
					state = 4;
				} else if (c == '/') {
					// tag is empty
					state = 9;
				} else if (c == '>') {
					// the end has been reached
					emitStartElement();
					textLength = 0;
					state = 0;
				} else if (!isWhitespace(c)) {
					// illegal attribute start
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 4: // get attribute name
				if (isLetter(c) || isDigit(c) || (c == ':')) {
					ensureTextCapacity();
					textBuf[textLength++] = c;
				} else if (isWhitespace(c)) {
					currentName = pool.intern(textBuf, 0, textLength, 1);
					state = 5;
				} else if (c == '=') {
					currentName = pool.intern(textBuf, 0, textLength, 1);
					state = 6;
				} else {
					// illegal character in attribute name
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 5: // whitespace after attribute name
				if (isWhitespace(c)) {
					// skip whitespace
				} else if (c == '=') {
					state = 6;
				} else {
					// = expected but not found
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 6: // whitespace after '=' located
				if ((c == '"') || (c == '\'')) {
					quote = c;
					textLength = 0;
					state = 7;
				}
				break;
			case 7: // accumulate attribute value
				if (c == quote) {
					if (currentName != null) {
						attrs.add(currentName, pool.intern(textBuf, 0, textLength, 2));
					}
					state = 8;
				} else if (c == '&') {
					inValueEscape = true;
					state = 13;
				} else {
					ensureTextCapacity();
					textBuf[textLength++] = c;
				}
				break;
			case 8: // complete attribute found; seek for next attr
				if (isWhitespace(c)) {
					state = 16;
				} else if (c == '/') {
					// tag is empty
					state = 9;
				} else if (c == '>') {
					emitStartElement();
					textLength = 0;
					state = 0;
				}
				break;
			case 16: // whitespace after an attribute
				if (isLetter(c)) {
					textBuf[0] = c;
					textLength = 1;
					state = 4;
				} else if (c == '/') {
					state = 9;
				} else if (c == '>') {
					emitStartElement();
					textLength = 0;
					state = 0;
				}
				break;
			case 9: // locate the last > for an empty tag
				if (c == '>') {
					if (emitStartElement())
						emitEndElement();
					textLength = 0;
					state = 0;
					break;
				} else if (!isWhitespace(c)) { // space allowed between '/' and
					// '>'
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 10: // third character in end tag name
				if (isLetter(c)) {
					textBuf[0] = c;
					textLength = 1;
					nameStart = 0;
					colonPos = 0;
					state = 11;
				} else {
					// illegal character after </
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 11: // accumulate end tag chars
				if (isLetter(c) || isDigit(c) || (c == ':')) {
					ensureTextCapacity();
					textBuf[textLength++] = c;
					if (c == ':') {
						nameStart = textLength;
						colonPos = pos;
					}
				} else if (c == '>') {
					currentTag = takeName();
					emitEndElement();
					textLength = 0;
					state = 0;
				} else if (isWhitespace(c)) {
					currentTag = takeName();
					state = 12;
				} else {
					throw new SAXException("Illegal tag name.");
				}
				break;
			case 12: // locate the closing > of an end tag
				if (c == '>') {
					currentTag = takeName();
					// the real end tag; finally emitEndElement can be emitted.
					emitEndElement();
					textLength = 0;
					state = 0;
				} else if (!isWhitespace(c)) {
					// illegal character after </ at the end of tag
					throw new SAXException("Illegal tag name.");
				}
				break;

			case 13: // '&' processing

				ensureTextCapacity();

				if (c == 'l') {
					if ((charAt(pos, len) == 't') && (charAt(pos + 1, len) == ';')) {
						textBuf[textLength++] = '<';
						pos += 2;
						state = 0;
					} else {
						// escape is not 'lt;', so just copy chars
						state = 0;
						
						textBuf[textLength++] = '&';
						textBuf[textLength++] = c;
					}
				} else if (c == 'g') {
					if ((charAt(pos, len) == 't') && (charAt(pos + 1, len) == ';')) {
						textBuf[textLength++] = '>';
						pos += 2;
						state = 0;
					} else {
						// escape is not 'gt;', so just copy chars
						state = 0;
						textBuf[textLength++] = '&';
						textBuf[textLength++] = c;
					}
				} else if (c == 'q') {
					if ((charAt(pos, len) == 'u') && (charAt(pos + 1, len) == 'o')
							&& (charAt(pos + 2, len) == 't')
							&& (charAt(pos + 3, len) == ';')) {
						textBuf[textLength++] = '\"';
						pos += 4;
						state = 0;
					} else {
						// escape is not 'quot;', so just copy chars
						state = 0;
						textBuf[textLength++] = '&';
						textBuf[textLength++] = c;
					}
				} else if (c == 'a') { // starts with 'a'
					if (charAt(pos, len) == 'm') {
						if ((charAt(pos + 1, len) == 'p') && (charAt(pos + 2, len) == ';')) {
							textBuf[textLength++] = '&';
							pos += 3;
							state = 0;
						} else {
							// escape is not 'amp;', so just copy chars
							state = 0;
							textBuf[textLength++] = '&';
							textBuf[textLength++] = c;
						}
					} else if (charAt(pos, len) == 'p') {
						if ((charAt(pos + 1, len) == 'o') && (charAt(pos + 2, len) == 's')
								&& (charAt(pos + 3, len) == ';')) {
							textBuf[textLength++] = '\'';
							pos += 4;
							state = 0;
						} else {
							// escape is not 'apos;', so just copy chars
							state = 0;
							textBuf[textLength++] = '&';
							textBuf[textLength++] = c;
						}
					}
				} else if (c == '#') { // if the escape starts with #
					int value = 0;
					int count = 0;
					int base = 10;
					int startingPos = pos;

					if (charAt(pos, len) == 'x') {
						base = 16;
						pos++;
					}

					while (pos < len && input[pos] != ';' && count <= 6) {
						if (isDigit(input[pos])) {
							value = value * base + input[pos] - 48;
						} else if (isLetter(input[pos])) {
							if ((input[pos] >= 65) && (input[pos] <= 70)) { // capital letter A ~ F
								value = value * base + input[pos] - 55;
							} else {
								value = value * base + input[pos] - 87;
							}
						}
						pos++;
						count++;
					}

					if ((count > 6) || (pos >= len)) {
						// the escape is lengthier than expected; just copy the
						// characters
						textBuf[textLength++] = '&';
						textBuf[textLength++] = c;
						pos = startingPos;
						state = 0;
						break;
					}

					textBuf[textLength++] = (char) value;
					pos++;
					state = 0;
				}
				break;

			case 14: // ignore chars until ?>
				if ((c == '?') && (charAt(pos, len) == '>')) {
					pos++;
					state = 0;
				}
				break;

			case 15: // inside a comment; ignore chars until -->
				if(c == '-' && charAt(pos, len) == '-') {
					if(charAt(pos + 1, len) != '>')
						throw new SAXException("Illegal comment.");
					pos += 2;
					state = 0;
					textLength = 0;
				}
				
				break;
			case 17: // inside CDATA; copy chars until ]]>
				if ((c == ']') && (charAt(pos, len) == ']') && (charAt(pos + 1, len) == '>')) {
					pos += 2;
					state = 0;
				} else {
					ensureTextCapacity();
					textBuf[textLength++] = c;
				}
				break;
			case 18: // inside a declaration; ignore chars until >
				if (c == '>') {
					state = 0;
				}
				break;
			default:
				throw new SAXException("Illegal state."); // ERROR in parser
			}
			if ((state == 0) && inValueEscape) {
				// an escape inside an attribute value returns to the value
				state = 7;
				inValueEscape = false;
			}
		}
		try {
			isr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Indicates whether a start element event has to be passed to the attached
	 * XmlHandler.
	 *
	 * @return true, if successful
	 * @throws SAXException
	 *             The saxexception
	 */
	public boolean emitStartElement() throws SAXException {
		AttributesImpl attributes = new AttributesImpl();
		if (attrs != null) {
			for (int x = 0; x < attrs.count; x++) {
				String name = attrs.names[x];
				attributes.addAttribute(null, name, name, null, attrs.values[x]);
			}
		}
		handler.startElement(null, currentTag, currentTag, attributes);
		return true;
	}

	/**
	 * Emits an element ending to the attached XmlHandler.
	 * @return true, if successful
	 */
	public boolean emitEndElement() {
		handler.endElement(null, currentTag, currentTag);
		return true;
	}

	/**
	 * Resets the parser internal buffers.
	 */
	public final void reset() {
		textBuf = new char[1024];
		attrs = new AttributeBuffer();
	}
	
	public static boolean isWhitespace(int c) {
		if ((c == ' ') || (c == '\t') || (c == '\r') || (c == '\n')) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isLetter(int c) {
		if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z'))) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isDigit(int c) {
		if ((c >= '0') && (c <= '9')) {
			return true;
		} else {
			return false;
		}
	}

	private char charAt(int index, int limit) {
		if ((index >= 0) && (index < limit) && (index < input.length)) {
			return input[index];
		}
		return 0;
	}

	private void ensureTextCapacity() {
		if (textLength + 1 >= textBuf.length) {
			char[] temp = textBuf;
			int length = textBuf.length;
			textBuf = new char[length + 1024];
			System.arraycopy(temp, 0, textBuf, 0, length);
		}
	}

	private String takeName() {
		return pool.intern(textBuf, nameStart, textLength - nameStart, 0);
	}

}
