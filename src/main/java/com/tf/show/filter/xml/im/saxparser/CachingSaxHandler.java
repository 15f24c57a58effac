package com.tf.show.filter.xml.im.saxparser;

import com.tf.drawing.FillFormat;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.filter.drawingml.importer.ShapeProperties;
import com.tf.show.filter.xml.importer.PresentationXmlHandler;
import com.tf.show.filter.xml.importer.TableShapeHandler;

import java.util.HashMap;

import org.xml.sax.SAXException;

/**
 * Caching SAX Handler<br>
 * <br>
 * 동일한 Property를 저장해 놓고 재사용한다.
 */
public final class CachingSaxHandler extends XmlSaxParser {
	/**
	 * cache of attribute sets for pPr, rPr and endParaRPr
	 */
	protected HashMap<Integer, SimpleAttributeSet> attrSetCache = new HashMap<>();
	
	/**
	 * cache of table cell properties
	 */
	protected HashMap<Integer, TableCellProperties> tableCellCache = new HashMap<>();
	
	protected String pendingName = null; // one of "tcPr", "pPr", "rPr", "endParaRPr"
	protected int pendingKey;
	
	/**
	 * text of the block each cached entry was made from, by hash value
	 */
	protected HashMap<Integer, String> cacheKeyText = new HashMap<>();
	protected String pendingText;
	
	/**
	 * Creates a new instance of CachingSaxHandler
	 * 
	 * @param handler The handler receiving the parsing events
	 */
	public CachingSaxHandler(PresentationXmlHandler handler) {
		super(handler);
	}
	
	/**
	 * Indicates whether a start element event has to be passed to the attached
	 * XmlHandler.
	 *
	 * @throws SAXException
	 *             The saxexception
	 *
	 * @return true, if successful
	 */
	@Override
	public final boolean emitStartElement() throws SAXException {
		if (currentTag.equals("pPr") || currentTag.equals("rPr")
				|| currentTag.equals("endParaRPr") || currentTag.equals("tcPr")) {
			// Look for the matching end tag of currentTag; only whitespace
			// is allowed between '<' and '/'
			int i = 0;
			if (state == 9) {
				i = pos;
			} else {
				int j = pos;
				while (j < input.length) {
					if (input[j] == '/') {
						boolean endTag = (input[j - 1] == '<');
						if (!endTag && isWhitespace(input[j - 1])) {
							int back = j - 2;
							while (isWhitespace(input[back])) {
								back--;
							}
							endTag = (input[back] == '<');
						}

						if (endTag) {
							int start = j + 1;
							while (start < input.length && input[start++] != ':') {
								;
							}

							boolean match = true;
							for (int x = 0; x < currentTag.length(); x++) {
								if (start + x >= input.length
										|| input[colonPos + x] != input[start + x]) {
									match = false;
									break;
								}
							}
							if (match) {
								i = start + currentTag.length() + 1;
								break;
							}
						}
					}
					j++;
				}
			}

			if (i != 0 && i != colonPos && i <= input.length) {
				// hash the text from the local name of the start tag up to
				// the end of its end tag
				int hashCode = 0;
				for (int x = 0; x < (i - colonPos); x++) {
					hashCode = ((hashCode * 101) + input[colonPos + x]);
				}
				String blockText = new String(input, colonPos, i - colonPos);
				boolean sameText = blockText.equals(cacheKeyText.get(hashCode));

				if (this.currentTag.equals("tcPr")) {
					// try to find cached tcPr
					TableCellProperties tableCellProps = sameText ? this.tableCellCache
							.get(hashCode) : null;
					if (tableCellProps != null) {
						// distribute the cached cell props to
						// TableShapeHandler.
						TableShapeHandler tableShapeHandler = this.handler
								.context.tableHandler;
						tableShapeHandler
								.pushElement((TableCellProperties) tableCellProps
										.clone());
						// end tcPr element
						tableShapeHandler.endElement(this.currentTag);

						pos = i;
						state = 0;
						textLength = 0;
						return false; // do not emit
					} else { // cache not found
						pendingName = currentTag;
						this.pendingKey = hashCode;
						this.pendingText = blockText;
					}
				} else {
					SimpleAttributeSet target = sameText ? attrSetCache.get(hashCode) : null;
					if (target != null) {
						ShapeProperties sp = this.handler.context.drawingHandler;
						if (this.currentTag.equals("pPr")) {
							sp.paragraphAttributes = AttributeSetCache.obtain((AttributeMap) target);
						} else { // rPr, endParaRPr
							boolean flag = true;
							if (this.currentTag.equals("rPr")) {
								if ((sp.runAttributes != null)
										|| (this.handler.context.pptxHandler.getParentPath().equals("fld"))) {
									flag = false;
								}
							}
							if (flag) {
								sp.runAttributes = AttributeSetCache.obtain((AttributeMap) target);
								if (this.currentTag.equals("endParaRPr")) {
									this.handler.drawingMLHandler.end(null,
											this.currentTag);
								}
							}
							if (!flag) {
								return super.emitStartElement();
							}
						}

						pos = i;
						textLength = 0;
						state = 0;
						return false; // do not emit
					} else { // cache not found
						pendingName = this.currentTag;
						this.pendingKey = hashCode;
						this.pendingText = blockText;
					}
				}
			}
		}

		return super.emitStartElement();
	}

	/**
	 * Caches the properties of a pending element, then emits an element
	 * ending to the attached XmlHandler.
	 * @return true, if successful
	 */
	@Override
	public final boolean emitEndElement() {
		if ((pendingName != null) && pendingName.equals(currentTag)) {
			ShapeProperties sp = this.handler.context.drawingHandler;
			
			Object cachedValue = null;
			HashMap cacheStorage = null;
			
			if (pendingName.equals("tcPr")) {
				TableCellProperties cellProps = (TableCellProperties) this.handler
						.context.tableHandler.peekElement();
				cachedValue = (TableCellProperties) cellProps.clone();
				cacheStorage = this.tableCellCache;
			} else {
				boolean getAttrs = true;
				SimpleAttributeSet attrSet;
				if (this.currentTag.equals("pPr")) {
					attrSet = sp.paragraphAttributes;
					if (attrSet == null || TextAttributes.isBulletImageOn(attrSet)) {
						getAttrs = false;
					}
				} else {
					attrSet = sp.runAttributes;
					if ( attrSet == null || 
							TextAttributes.getTextFillFormat(attrSet).getIntProperty(FillFormat.secondaryIntKey) > 0){
						getAttrs = false;
					}
				}
				
				if(getAttrs){
					cachedValue = AttributeSetCache.obtain((AttributeMap) attrSet);
					cacheStorage = this.attrSetCache;
				}
			}
			
			if (cacheStorage != null) {
				cacheStorage.put(Integer.valueOf(this.pendingKey), cachedValue);
				cacheKeyText.put(Integer.valueOf(this.pendingKey), pendingText);
			}
			pendingName = null;
		}

		return super.emitEndElement();
	}

}
