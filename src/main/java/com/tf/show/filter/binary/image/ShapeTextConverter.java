package com.tf.show.filter.binary.image;

import com.tf.base.TFLog;
import com.tf.common.i18n.CharWidthClassifier;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.filter.IntArrayUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.common.ShowResources;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.RTFDateTimeMCAtom;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AbstractDocument.BranchElement;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextTypeUtils;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.util.HyperlinkActionResolver;
import com.tf.show.filter.binary.util.ShowRecordFactory;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowTextUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.StyleFormats;

import java.io.CharArrayWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;

public final class ShapeTextConverter {

    private ShowDoc showDoc;

    public ArrayList masterDocuments;

    protected PersistDirectory filterContext;

    public final DefaultStyledDocument buildDocument(MContainer ch,
                                                     IShape shape,
                                                     boolean isTableCell) {
        DefaultStyledDocument doc = new DefaultStyledDocument();
 
        
        String text = BinaryTextStyles.readTextContent(ch);
        
        int[] pStyles = null;
        MAtom pStylesAtom = (MAtom)ch.findChild(4001);
        if (pStylesAtom != null) {
            pStyles = pStylesAtom.data;
        }
        
        {
            if (text != null) {
                DocTextUtils.insertBufferString(doc, 0, text, null);
            }
            
            if (pStyles != null) {
                ExBulletInfoAtom exBulletAtom = null;
                if (null != shape && shape.isAdditionalPropertyDefined(IShape.EX_BULLET_INFO)) {
                	exBulletAtom = (ExBulletInfoAtom)shape.getAdditionalProperty(IShape.EX_BULLET_INFO);
				}
                boolean isNoBulletToShow = isTableCell;
                if (exBulletAtom != null) {
                    isNoBulletToShow = true;
                }
                
                
                try {
                    int len = text==null? 1: text.length()+1;
                    int pos = 0;
                    SimpleAttributeSet as = AttributeSetCache.obtain();
                    // each run: char count (4), indent level (2), property mask (4), then the masked values
                    for (int ii = 0; pos < len;) {
                        int count = IntArrayUtil.readInt(pStyles, ii);
                        pos += count;
                        ii += 4;
						int level = pStyles[ii];
						level  = level> 4? 4:level;
                        ii += 2;
						int maskData = IntArrayUtil.readInt(pStyles, ii);
						ii += 4;
						if((maskData & 0xf) !=0){
							int character = IntArrayUtil.readShort(pStyles, ii);
							BinaryTextStyles.applyTextFlags(as, maskData, character);
							ii += 2;
						}
						
						if((maskData & 0x80) == 0x80){
							int bulletChar = IntArrayUtil.readShort(pStyles, ii);
							TextAttributes.setBulletChar(as, bulletChar);
							ii += 2;
						}
						if((maskData & 0x10) == 0x10){
							int fontIndex = IntArrayUtil.readShort(pStyles, ii);
							TextAttributes.setBulletFontIndex(as, fontIndex);
							ii += 2;
						}
						if((maskData & 0x40) == 0x40){
							int fontSize = IntArrayUtil.readShort(pStyles, ii);
							TextAttributes.setBulletSize(as, fontSize);
							ii += 2;
						}
						if((maskData & 0x20) == 0x20){
							long colorArgb = ShowRecordFactory.normalizeShapeId(IntArrayUtil.readLong(pStyles, ii));
							MSOColor msoColor = new MSOColor((int)colorArgb);
							// scheme colors outside the known scheme keys are ignored
							if(msoColor.type == 8 && msoColor.value >= ColorSchemeKey.values().length) {
							}else {
							    TextAttributes.setBulletColor(as, msoColor);								
							}
							ii += 4;
						}
						  
						if((maskData & 0x800) !=0){
							int align = IntArrayUtil.readShort(pStyles, ii);
							TextAttributes.setAlignment(as, align);
							ii +=2;
						}
						  
						if((maskData & 0x1000) !=0){
							int lineSpace = IntArrayUtil.readShort(pStyles, ii);
							TextAttributes.setLineSpacing(as, lineSpace);
							ii +=2;
						}
						  
						if((maskData & 0x2000) !=0){
							int spaceBefore = IntArrayUtil.readShort(pStyles, ii);
							TextAttributes.setSpaceAbove(as, spaceBefore);
							ii +=2;
						}
						  
						if((maskData & 0x4000) !=0){
							int sapceAfter = IntArrayUtil.readShort(pStyles, ii);
							TextAttributes.setSpaceBelow(as, sapceAfter);
							ii +=2;
						}
						  
						if((maskData & 0x8000) !=0){
							ii +=2;
						}
						  
						if((maskData & 0x100000) !=0){
							ii +=2;           
						}
						  
						if((maskData & 0x10000) !=0){
							int fontAlign = (IntArrayUtil.readShort(pStyles, ii));
							TextAttributes.setFontAlignment(as, fontAlign);
							ii +=2;
						} 
						if((maskData & 0x40000) != 0
								|| (maskData & 0x20000) != 0
									|| (maskData & 0x80000) != 0
									) {
						    int japaneseMask = IntArrayUtil.readShort(pStyles, ii);
						    if ((japaneseMask&0x1) == 0x1){
 	                            TextAttributes.setEastAsianLineBreak(as, true);
 	                        }else{
 	                            TextAttributes.setEastAsianLineBreak(as, false);
 	                        }
						    if ((japaneseMask&0x2) == 0x2){
 	                            TextAttributes.setLatinLineBreak(as, true);
 	                        }else{
 	                            TextAttributes.setLatinLineBreak(as, false);
 	                        }
						    if ((japaneseMask&0x4) == 0x4){
 	                            TextAttributes.setHangingPunctuation(as, true);
 	                        }else{
 	                            TextAttributes.setHangingPunctuation(as, false);
 	                        }
						    ii +=2;
						} 
						if((maskData & 0x200000) !=0){
							int rightTol = (IntArrayUtil.readShort(pStyles, ii));
							TextAttributes.setRightToLeft(as, rightTol);
							ii +=2;
						}
                        if (text == null) {
                            doc.setParagraphAttributes(0, 1, as, true);
                        } else {
                            as.setLevel(level);
                            doc.setParagraphAttributes(pos-count, count, as, true);
                        }
                        as.removeAttributes(as);
                    }
                    AttributeSetCache.release(as);
                } catch (Exception e) {
                    TFLog.debug(TFLog.Category.SHOW, "Text Error"+ text);
                    TFLog.debug(TFLog.Category.SHOW,e.getMessage() ,e);
                }
            
                BinaryTextStyles.applyCharacterStyles(text, pStyles, doc,isNoBulletToShow);
                if (exBulletAtom != null) {
                    BinaryTextStyles.applyBulletInfo(doc,exBulletAtom, this.filterContext.getDocument().getImageBulletCollection(),this.showDoc);
                }
            }
        }
        
        {
            doc.setShapeObject(shape);
            applyCharacterRecords(ch, doc, shape);
            
            applyScriptAttributes(doc, text);
        }
        
        MRecord inter = ch.findChild(4082);
        if(inter != null){
            MRecord[] ca = ch.getChildren();
            for(int i = 0; i < ch.getChildCount(); i++){
                MRecord rec = ca[i];
                if(rec != null && rec.getRecType() == 4082){
                    // the text range atom follows the interactive container
                    if(ch.getChildCount() > i+1){
                        MRecord[] children = ch.getChildren();
                        MRecord record = ((MContainer)children[i]).findChild(4083);
                        MRecord txiRec = children[i+1];
                        if(record!=null && txiRec instanceof TxInteractiveInfoAtom){
                            Integer hyperlinkIndex = null;
                            InteractiveInfoAtom inInfAt = (InteractiveInfoAtom)record;
                            try {
                                hyperlinkIndex = HyperlinkActionResolver.resolveHyperlinkAction(showDoc, inInfAt);
                            } catch (URISyntaxException e) {
                                TFLog.warn(TFLog.Category.SHOW, e.getMessage());
                            }
                            if(hyperlinkIndex != null){
                                TxInteractiveInfoAtom txInAt = (TxInteractiveInfoAtom) txiRec;
                                SimpleAttributeSet attr = AttributeSetCache.obtain();
                                TextAttributes.setHyperlinkIndex(attr, hyperlinkIndex.intValue());
                                doc.setCharacterAttributes(txInAt.begin, txInAt.end-txInAt.begin, attr, false);
                                AttributeSetCache.release(attr);
                            }
                        }
                    }
                }
            }
        }
        return doc;
    }
    
    private static void applyCharacterRecords(MContainer ch, DefaultStyledDocument doc, IShape sp) {
        
        MRecord[] children = ch.getChildren();
        if (children == null || children.length == 0) {
            return;
        }
        
        SimpleAttributeSet as = AttributeSetCache.obtain();
        for (int i = 0; i < ch.getChildCount(); i++) {
            int recType = children[i].getRecType();
            switch (recType) {
            case 4089: 
            case 4088: 
            case 4056: 
                as.removeAttributes(as);
                HeaderFooterMCAtom hf = (HeaderFooterMCAtom)children[i];
                TextAttributes.setFieldData(as, new FieldData(hf.getMetaCharRecType(), -1));
                doc.setCharacterAttributes(hf.position, 1, as, false);
                break;
            case 4090:
                if (sp != null) {
                    sp.putAdditionalProperty(IShape.FIELD_POSITION, ((HeaderFooterMCAtom)children[i]).position);
                }
                break;
            case 4087 : {
                as.removeAttributes(as);
                DateTimeMCAtom dt = (DateTimeMCAtom)children[i];
                int dtIndex = dt.index;
                TextAttributes.setFieldData(as, new FieldData(4087, dtIndex));
                DateTimeMCAtom atom = (DateTimeMCAtom)children[i];
                doc.setCharacterAttributes(atom.position, 1, as, false);
                break;
            }
            case 4117 : {
                as.removeAttributes(as);
                RTFDateTimeMCAtom dtRTF = (RTFDateTimeMCAtom)children[i];
                String format = dtRTF.format;
                TextAttributes.setFieldData(as, new FieldData(4117, -1, format));
                RTFDateTimeMCAtom rtfAtom = (RTFDateTimeMCAtom)children[i];
                doc.setCharacterAttributes(rtfAtom.position, 1, as, false);
                break;
            }
            case 4010: {
               
                MAtom indentLevelAtom = (MAtom) children[i];
                int[] levelArray = indentLevelAtom.data;
                int levelStartPos = 0;
                for (int ii = 0; ii < levelArray.length;) {
                    as.removeAttributes(as);
                    int levelLen = IntArrayUtil.readInt(indentLevelAtom, ii);
                    
                    ii += 4;
                    ii = BinaryTextStyles.readIndentFlags(indentLevelAtom, as, ii);
                    
                    if (as.getAttributeCount() > 0) {
                        doc.getCharacterElement(levelStartPos);
                        doc.setCharacterAttributes(levelStartPos, levelLen, as, false);
                    }
                    levelStartPos += levelLen;
                }
                break;
            }
            default : 
                break;
            }
            as.removeAttributes(as);
            
        }
        AttributeSetCache.release(as);
        
    }
    

    
    public final void attachTextbox(MRecord spContainer, IShape sh) {
        
        DefaultShape shape = (ShowAutoShape) sh;
        DefaultStyledDocument doc = null;
        // true when the document was taken from the master documents
        boolean existed = false;
        
        // 0: own text props, 1: placeholder candidate, 2: plain text
        int textCreationMode = 0;
        MContainer ch = (MContainer)spContainer;
        if (ch.findChild(4002) != null) {
            textCreationMode = 0;
        } else if(ShapePlaceholders.isPlaceholderCandidate(shape)) {
            textCreationMode = 1;
        } else {
            textCreationMode = 2;
        }
        switch (textCreationMode) {
        case 0:
            if(this.filterContext.loaded){
                doc = new DefaultStyledDocument();
                String text = BinaryTextStyles.readTextContent(ch);
                int placeType = BinaryTextStyles.getTextType(ch);
                
                MAtom textStyle = (MAtom)ch.findChild(4002);
                int [] style = textStyle.data;
                BinaryTextStyles.applyMasterTextStyles(placeType, text, style, doc, sh);
            }else{
                
                doc = new DefaultStyledDocument();
       
                String text = null;
                int placeType = BinaryTextStyles.getTextType(ch);
                switch(placeType) {
                
                case 0: {
                    text = ShowResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTITLE");
                    break;
                }
                case 6: {
                    text = ShowResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTITLE");
                    break;
                }
                case 5: {
                    text = ShowResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE");
                    break;
                }
                case 1: {
                    text = ShowResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT") + "\n"+
                           ShowResources.getString("IDS_TEMPLATE_SECONDLEVEL") + "\n"+
                           ShowResources.getString("IDS_TEMPLATE_THIRDLEVEL") + "\n"+
                           ShowResources.getString("IDS_TEMPLATE_FORTHLEVEL") + "\n"+
                           ShowResources.getString("IDS_TEMPLATE_FIFTHLEVEL");
                    
                    
                    break;
                }
                default: {
                    TFLog.debug(TFLog.Category.SHOW, " 마스터 템플릿 개체 생성 실패 ");
                }
                }
                
                // build a paragraph style run (length, level) for each line
                CharArrayWriter writer = new CharArrayWriter();
                if (placeType == 1) {
                    int length = ShowResources.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT").length();
                    IntArrayUtil.writeInt(writer, length+1);
                    IntArrayUtil.writeShort(writer, 0);
                    
                    length = ShowResources.getString("IDS_TEMPLATE_SECONDLEVEL").length();
                    IntArrayUtil.writeInt(writer,  length+1);
                    IntArrayUtil.writeShort(writer, 1);
                    
                    length = ShowResources.getString("IDS_TEMPLATE_THIRDLEVEL").length();
                    IntArrayUtil.writeInt(writer,  length+1);
                    IntArrayUtil.writeShort(writer, 2);
                    
                    length = ShowResources.getString("IDS_TEMPLATE_FORTHLEVEL").length();
                    IntArrayUtil.writeInt(writer, length+1);
                    IntArrayUtil.writeShort(writer, 3);
                    
                    length = ShowResources.getString("IDS_TEMPLATE_FIFTHLEVEL").length();
                    IntArrayUtil.writeInt(writer, length);
                    IntArrayUtil.writeShort(writer, 4);
                }else {
                    IntArrayUtil.writeInt(writer,  text == null ? 1 : text.length());
                    IntArrayUtil.writeShort(writer, 0);
                }
                
                BaseTextPropAtom at = (BaseTextPropAtom) ShowRecordFactory.createRecord(4002);
                int[] data = new int[writer.size()];
                char[] cData = writer.toCharArray();
                for(int i =0; i < writer.size();i++){
                    data[i] = cData[i];
                }
                at.data = data;
                at.setRecLen(writer.size());
                
                BinaryTextStyles.applyMasterTextStyles(placeType, text, at.data, doc, sh);
                applyScriptAttributes(doc, text);
            }
            break;
            
        case 1:
            if (ShapePlaceholders.isContentShape(sh)) {
                OutlineTextRefAtom master = (OutlineTextRefAtom)ch.findChild(3998);
                int styleid = (master != null)? master.index: -1;
                existed = true;
                if (this.masterDocuments != null && styleid >= 0 && styleid < this.masterDocuments.size()) {
                    doc = (DefaultStyledDocument) this.masterDocuments.get(styleid);
                } else {
                    doc = buildDocument(ch, sh, false);
                    existed = false;
                }
                
                int type = ShapePlaceholders.getPlaceholderType(sh);
                if (ShapePlaceholders.isOtherCategory(type) || ShapePlaceholders.isMasterPlaceholder(sh)) {
                    
                    Slide slide = ShowUtil.getSlideOfShape(sh);
                    Master master1 = StyleFormats.getMasterOf(slide.showDoc, slide);
                    
                    int level = TextTypeUtils.classify(type);
                    if (master1.getMasterTextStyle(level, 0) == null || (slide.isMaster() && ShapePlaceholders.isOtherCategory(type))) {
                        
                        AttributeMap mAttr = doc.getCharacterElement(0).getAttributes();
                        BranchElement paragraph = doc.getParagraphElement(0);
                        TextStyle textStyle = master1.showDoc.getMasterTextStyle(7, 0);
                        MutableAttributeSet oTa = master1.addMasterTextStyle(level, 0, textStyle);
                        
                        DocTextUtils.mergeAttributes(oTa, paragraph);
                        DocTextUtils.mergeAttributes(oTa, mAttr);
                        DocTextUtils.mergeAttributes(oTa, textStyle);
                        oTa.removeAttribute(21);
                    }
                }
            } else {
                doc = buildDocument(ch, sh, false);
            }
            break;
            
        case 2:
            doc = buildDocument(ch, sh, false);
            
            break;
        }
        
        if (doc == null) {
            return;
        }

        if (!existed) {
            doc.setTextType(BinaryTextStyles.getTextType(ch));    
        }

        
        doc.setShapeObject(sh);
        
        
        MAtom paraStyleAtom = (MAtom)ch.findChild(4006);
        int[] paraStyleData =  null;
        if(paraStyleAtom != null)
        {
            paraStyleData = paraStyleAtom.data;
            
        }
      if(paraStyleData != null)
        {
            BinaryTextStyles.applyParagraphStyles(doc, paraStyleData);
        }
        
        ShowClientTextbox textbox = new ShowClientTextbox(doc);
        shape.setOwnObjectProperty(IShape.CLIENT_TEXTBOX, textbox);
    }
    
   
    
    
    private static void applyScriptAttributes(DefaultStyledDocument doc, String text) {
        
        if (text != null) {
            String wholeText = DocTextUtils.getTextRange(doc, 0, doc.getLength());
            boolean isTitle = doc.isTitleText();
            int lastCharType = -1;
            int frontStart = 0;
            int length = 0;
            for (int i = 0; i < wholeText.length(); ++i) {
                char ch = wholeText.charAt(i);
                if (isTitle && ch == '\n') {
                    try {
                        AttributeMap attributes = doc.getCharacterElement(i).getAttributes();
                        doc.remove(i, 1);
                        doc.insertString(i, "\u000B", attributes);
                    } catch (BadLocationException e) {
                        TFLog.debug(TFLog.Category.SHOW,e.getMessage(),e);
                    }
                }
                int currentCharType = 0;
                if (ch != '\u2019') {
                    if (ShowTextUtil.isSurrogate(ch)) {
                        currentCharType = 5;
                    } else {
                        byte widthClass = CharWidthClassifier.getWidthClass(ch);
                        switch (widthClass) {
                        case 1: {
                            currentCharType = 1;
                            break;
                        }
                        case 6: {
                            currentCharType = 3;
                            break;
                        }
                        case 5: {
                            if (Character.isDigit(ch)) {
                                currentCharType = 4;
                            } else {
                                currentCharType = 2;
                            }
                            break;
                        }
                        }
                    }
                }
                    
                    if (i == 0 && wholeText.length() != 1) {
                        lastCharType = currentCharType;
                    }
                    
                    // close the run when the character type changes
                    if (lastCharType != currentCharType) {
                        SimpleAttributeSet las = AttributeSetCache.obtain();
                        
                        TextAttributes.setViewBreak(las, lastCharType);
                        doc.setCharacterAttributes(frontStart, length, las, false);
                        AttributeSetCache.release(las);
                        
                        lastCharType = currentCharType;
                        frontStart = i;
                        length = 1;
                    } else {
                        length++;
                    }
                    
            }
            if (length > 0 && ! TextAttributes.hasFieldData(doc.getCharacterElement(frontStart))) {
                SimpleAttributeSet las = AttributeSetCache.obtain();
                TextAttributes.setViewBreak(las, lastCharType);
                doc.setCharacterAttributes(frontStart, length, las, false);
                AttributeSetCache.release(las);
            }
            
            wholeText = DocTextUtils.getTextRange(doc, 0, doc.getLength());
            SimpleAttributeSet attrs = AttributeSetCache.obtain();
            for (int i = 0; i < wholeText.length(); i++) {
                DocumentElement eachChar = doc.getCharacterElement(i);
                boolean latinWB = false;
                char ch = wholeText.charAt(i);
                switch (ch) {
                case '-':
                case '.':
                case '%':
                case '(':
                case ')':
                case ':':
                case '\\':
                {
                    latinWB = true;
                    break;
                }
                }
                if (latinWB) {
                    attrs.addAttributes(eachChar.getAttributes());
                    attrs.setAttribute(201, Boolean.TRUE);
                    doc.setCharacterAttributes(i, 1, attrs, true);
                } 
                attrs.removeAttributes(attrs);
            }
            
            AttributeSetCache.release(attrs);
        
        } else {
            SimpleAttributeSet las = AttributeSetCache.obtain();
            if(LocaleDefaults.isLatinLocale(ShowUtil.getDefaultLocale())) {
                TextAttributes.setViewBreak(las, 1);
                doc.setCharacterAttributes(0, 1, las, false);
            }
            AttributeSetCache.release(las);
        }
    }
    

    public ShapeTextConverter(ShowDoc showDoc,PersistDirectory persistDirectory) {
        this.showDoc = showDoc;
        this.filterContext = persistDirectory;
    }
    
}
