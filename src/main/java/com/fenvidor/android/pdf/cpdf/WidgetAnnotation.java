/*
 * Models the widget annotation of a form field. The constructor reads /AP, the /MK colours,
 * caption and rotation, /DA, /AS, /AA and /Parent from the widget dictionary, and setFieldInfo
 * later chooses a renderer and an appearance writer by field type. Colour, font, size and leading
 * lookups try the widget's own /DA first and then fall back to the field's default appearance.
 * Text and choice fields whose value has text or was modified get their appearance rebuilt in one
 * of two ways: without an existing /AP, getStreamRefCount reserves a stream that getChildBody
 * fills as a new Form XObject; with one, getPendingRefs exposes the existing stream and
 * getPendingBody overwrites its content.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.CrossReferenceTable;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Widget annotation of an interactive form field.
 */
public final class WidgetAnnotation extends Annotation {

    /**
     * Stream references handed in by setStreamRefs. Only streams[0] is used, as the object number
     * of the generated appearance stream written by getChildBody and referenced by
     * GeneratedAppearanceWriter.
     */
    com.fenvidor.android.pdf.pdf.PdfReference[] streams;

    /**
     * Parsed from the widget's own /DA; null when that entry is absent, in which case the getters
     * consult the field's default appearance.
     */
    FontState defaultAppearance;
    /**
     * The raw /AS name from the dictionary. AppearanceWriter writes it back only when the field
     * value has no name form.
     */
    PdfName appearanceState;
    /**
     * Null when /AP is absent or has no normal appearance; the constructor discards an
     * AppearanceDict whose normal entry is null.
     */
    AppearanceDict normalAppearance;

    String caption;
    /**
     * Filled from /MK /BG. The constructor replaces a missing value with PdfColor(0), so after
     * construction this field is never null.
     */
    PdfColor backgroundColor;
    /**
     * Filled from /MK /BC and defaulted the same way as the background colour, so after
     * construction it is never null.
     */
    PdfColor borderColor;

    PdfReference parent;
    /**
     * The renderer and writer below stay null until setFieldInfo runs. Both createElements and
     * getChildBody depend on the renderer.
     */
    RenderPart appearance;
    AppearanceWriter appearanceWriter;
    public FormField fieldInfo;
    PdfDictionary additionalActions;
    /**
     * Stays at -1 unless /AA contains a non-empty format script. writeAnnotation writes /AA only
     * when this value is not -1.
     */
    int triggerIndex;
    boolean actionFlag;


    /**
     * The cross-reference table of the widget dictionary. It is used to resolve /AP /N references
     * and to encrypt the generated stream.
     */
    CrossReferenceTable document;

    /**
     * The first normal-appearance state name found that is not Off; null when no such name is
     * found.
     */
    PdfName onState;


    private static boolean containsName( PdfArray d, String name ) {
        // Returns false for a null or empty array and for an empty name. Each element is cast to
        // PdfName and compared by its value.
        if( d == null || d.items.size() <= 0 || name.length() <= 0 ) return false;
        for (PdfValue pdfValue : d) {
            PdfName n = (PdfName) pdfValue;
            if (n.value.equals(name))
                return true;
        }
        return false;
    }




    /** Get the best available text color. */
    public final PdfColor getTextColor() {
        // Lookup order: the widget /DA fill colour, then the field's default-appearance fill
        // colour, then PdfColor(0).
        PdfColor c = null;
        if( defaultAppearance != null ) c = defaultAppearance.fillColor;
        if( c == null ) {
            FontState eq = fieldInfo.getDefaultAppearance();
            if( eq != null ) c = eq.fillColor;
        }
        return c != null ? c : new PdfColor(0);
    }

    /** Get the best available font name. */
    public final String getFontName() {
        // The same lookup order as getTextColor, with "Helv" as the final fallback.
        String name = null;
        if( defaultAppearance != null ) name = defaultAppearance.fontName;
        if( name == null ) {
            FontState eq = fieldInfo.getDefaultAppearance();
            if( eq != null ) name = eq.fontName;
        }
        return name != null ? name : "Helv";
    }

    /** Get the best available font size. */
    public final float getFontSize() {
        Float f = null;
        // The same lookup order; if neither appearance gives a size, the result is 0.0f.
        if( defaultAppearance != null ) f = defaultAppearance.fontSize;
        if( f == null ) {
            FontState eq = fieldInfo.getDefaultAppearance();
            if( eq != null ) f = eq.fontSize;
        }
        return f != null ? f.floatValue() : 0.0f;
    }

    /** Get the best available leading (TL) value. */
    private int getLeading() {
        // Leading is stored as an integer. writeAnnotation divides it by 100, so a stored 1250
        // becomes "12.5 TL".
        Integer leading = null;
        if( defaultAppearance != null ) leading = defaultAppearance.leading;
        if( leading == null ) {
            FontState eq = fieldInfo.getDefaultAppearance();
            if( eq != null ) leading = eq.leading;
        }
        return leading != null ? leading.intValue() : 0;
    }

    /** Does this widget contain text to render?*/
    public final boolean isRenderable() {
        if( fieldInfo == null ) return false;
        // Any of field flag 1, annotation flag bit 2, field flag 1048576 or field flag 8192 makes
        // the widget non-renderable, whatever its field type.
        if( fieldInfo.hasFlag(1) || ( annotationFlags & 2 ) != 0 ||
                fieldInfo.hasFlag( 1048576 ) || fieldInfo.hasFlag( 8192 ) )
            return false;
        if( fieldInfo.getFieldType() == 2 || fieldInfo.getFieldType() == 3 )
            return true;
        // A type 1 field renders only when allowsToggleOff(65536) holds; any type other than 1, 2
        // or 3 does not render.
        return fieldInfo.getFieldType() == 1 &&
                fieldInfo.allowsToggleOff( 65536 );
    }

    @Override
    public final int getStreamRefCount() {
        // Reserves one new stream only for a type 2 or 3 field that has no existing normal
        // appearance and whose value has text or was modified. GeneratedAppearanceWriter and
        // getChildBody depend on exactly this condition.
        if((fieldInfo.getFieldType() == 2 || fieldInfo.getFieldType() == 3 ) && normalAppearance == null ) {
            FieldValue v = fieldInfo.getEffectiveValue();
            if( v != null && ( v.hasText() || v.modified ) ) return 1;
        }
        return 0;
    }

    @Override
    public final com.fenvidor.android.pdf.pdf.PdfReference[] getPendingRefs() {
        // The counterpart of getStreamRefCount: when an appearance already exists, this returns
        // the one stream reference that getPendingBody rewrites. It returns null when nothing
        // needs rewriting.
        if((fieldInfo.getFieldType() == 2 || fieldInfo.getFieldType() == 3 ) && normalAppearance != null ) {
            FieldValue v = fieldInfo.getEffectiveValue();
            if( v != null && ( v.hasText() || v.modified ) ) {
                com.fenvidor.android.pdf.pdf.PdfReference[] r = new com.fenvidor.android.pdf.pdf.PdfReference[1];
                Object ap = normalAppearance.normalAppearance.value;
                if( ap instanceof PDFDict ){
                    PDFDict d = (PDFDict)ap;
                    // For a dictionary of appearance states, the first value in the map's
                    // iteration order is taken. An empty dictionary leaves r[0] null.
                    if( d.size() > 0 ) r[0] = (com.fenvidor.android.pdf.pdf.PdfReference)(d.values().iterator().next());
                    return r;
                }
                if( ap instanceof com.fenvidor.android.pdf.pdf.PdfReference )
                    r[0] = (com.fenvidor.android.pdf.pdf.PdfReference)ap;
                return r;
            }
        }
        return null;
    }

    @Override
    public final com.fenvidor.android.pdf.pdf.PdfReference[] getChildRefs() {
        return streams;
    }

    @Override
    public final void setStreamRefs( com.fenvidor.android.pdf.pdf.PdfReference[] streamRefs ) {
        // A null or empty array is ignored, so any references set earlier are kept.
        if( streamRefs == null || streamRefs.length == 0 ) return;
        streams = streamRefs;
    }

    @Override
    public final void refresh() {
        // Refreshes only a renderable widget that has something to draw: a border with non-zero
        // width and a set colour, a set background, or a field value. Because the constructor
        // defaults the colours, neither colour can be null here.
        if( isRenderable() && ((borderWidth != 0.0f && this.borderColor.isSet()) ||
                backgroundColor.isSet() || fieldInfo.getEffectiveValue() != null ))
            super.refresh();
    }

    @Override
    public final int mapSubtype( int pageCount ) {
        // Returns a fixed code and ignores pageCount.
        return 20;
    }

    @Override
    public final XYRect readRect( PDFDict dict, String key ) {
        return Annotation.normalizeRect( super.readRect( dict, key ) );
    }

    @Override
    public final boolean isInteractive() {
        return true;
    }

    @Override
    public final Vector<RenderElement> createElements( XYRect cropBox, int rotation, boolean forPrinting ) {
        // Delegates to the renderer chosen by setFieldInfo, so setFieldInfo must have been called
        // first.
        return appearance.createRenderObjects( cropBox, rotation, forPrinting );
    }

    /** Test if a specified font is available in the parent's /DR dictionary. */
    public final PdfReference findFont( String name ) {
        // Use the first default resources dictionary found along the field chain
        Iterator<FormField> it = fieldInfo.getAncestors().iterator();
        // Holds the first /DR found while walking the ancestors returned by getAncestors; it stays
        // null when none of them has one.
        PdfDictionary dr = null;
        while( it.hasNext() ) {
            // The first field in the chain with a non-null defaultResources dictionary serves as
            // the default resources; later ones are ignored.
            PdfDictionary resources = it.next().defaultResources;
            if( resources != null ){
                dr = resources;
                break;
            }
        }
        PdfReference ret = null;
        if( dr != null ) {
            PdfValue fonts = dr.get("/Font");
            PdfDictionary df = null;
            // An indirect /Font entry is resolved through the cross-reference table of the /DR
            // dictionary. If the resolved object is not a dictionary, no font is found.
            if( fonts instanceof PdfReference ) {
                com.fenvidor.android.pdf.pdf.PdfReference ref = (com.fenvidor.android.pdf.pdf.PdfReference) fonts.value;
                Object resolved = ((PDFDict) dr.value).xref.getObject( ref );
                if( resolved != null && resolved instanceof PDFDict ) df = new PdfDictionary( resolved );
            }
            else if( fonts instanceof PdfDictionary ) df = (PdfDictionary) fonts;
            // Looks up the key "/" + name, so findFont("Helv") reads /Helv. The entry found is
            // cast to PdfReference, and a missing entry gives null.
            if( df != null ) ret = (PdfReference) df.get( "/" + name );
        }
        return ret;
    }

    @Override
    public final Vector<XYRect> getPoints() {
        // A one-element vector that holds the bounds rectangle.
        Vector<XYRect> v = new Vector<XYRect>(1);
        v.addElement(getBounds());
        return v;
    }

    @Override
    public final XYRect getBounds() {
        return new XYRect(rect);
    }

    public final PdfColor getBackgroundColor() {
        return backgroundColor;
    }

    /** The border colour from /MK /BC (not set: no border is drawn). */
    public final PdfColor getBorderColor() {
        return borderColor;
    }

    @Override
    public final String getTypeName() {
        return "Widget";
    }

    public final void setFieldInfo( FormField fi ) {
        // Chooses the renderer/writer pair by field type: type 1 gets FormFont with the plain
        // writer, type 2 gets TextFieldAppearance and type 3 gets KeywordHighlighter, both with
        // the generated writer, and any other type gets RenderPart with the plain writer.
        fieldInfo = fi;
        if( fi.getFieldType() == 1 ) {
            appearance = new FormFont(this);
            appearanceWriter = new AppearanceWriter( this,this );
            // A caption already read from /MK /CA is kept. Otherwise flag 32768 gives "l", else
            // allowsToggleOff(65536) gives "4", else the caption stays null.
            if( caption == null )
                if( fi.hasFlag(32768) )
                    caption = "l";
                else if( fi.allowsToggleOff( 65536 ) )
                    caption = "4";
        }
        else if( fi.getFieldType() == 2 ) {
            appearance = new TextFieldAppearance(this);
            appearanceWriter = new GeneratedAppearanceWriter(this,this);
        }
        else if( fi.getFieldType() == 3 ) {
            appearance = new KeywordHighlighter(this);
            appearanceWriter = new GeneratedAppearanceWriter( this,this );
        }
        else {
            appearance = new RenderPart(this);
            appearanceWriter = new AppearanceWriter( this,this );
        }


    }

    public final String getDisplayText() {
        String value = null;
        int t = fieldInfo.getFieldType();
        if( t == 1 ) {
            FieldValue fieldValue = fieldInfo.getEffectiveValue();
            // A type 1 field shows its caption only when the field has a value, any name value
            // matches the on state, and any text value is non-empty.
            if( caption != null ) {
                if( fieldValue == null ) return null;
                if( fieldValue.hasPdfValue() ) {
                    if( onState == null || !fieldValue.pdfValue.matches(onState.toSlashedString()) ) return null;
                }
                if( fieldValue.hasText() && fieldValue.text.length() == 0 ) return null;
                // Because && binds tighter than ||, this reads as (radio and caption "l") or
                // caption "8". A caption of "8" therefore hides the text for every type 1 field,
                // not only radio buttons.
                if( fieldInfo.isRadioButton() && caption.equals("l") || caption.equals("8") ) return null;
                return caption;
            }
            return null;
        }
        if( fieldInfo.getFieldType() == 2 ) {
            FieldValue eq = fieldInfo.getEffectiveValue();
            if( eq != null && eq.hasText() ) {
                String text = eq.text;
                // replaceAll(".", "*") masks each character except line terminators, so "abc"
                // becomes "***".
                return fieldInfo.hasFlag(8192) ? text.replaceAll(".","*") : text;
            }
            return null;
        }
        if( fieldInfo.getFieldType() == 3 ) {
            if( fieldInfo.isCombo() ) {
                FieldValue eq = fieldInfo.getEffectiveValue();
                if( eq == null ) return null;
                String s;
                if( eq.hasPdfValue() ) s = eq.pdfValue.toSlashedString();
                else s = eq.hasText() ? eq.text : null;
                if( s == null ) return null;
                Object[] displayValues = fieldInfo.options;
                String[] exportValues = fieldInfo.exportValues;
                // Maps the export value to the display value at the same index. With export values
                // ["a","b"], options ["Apple","Banana"] and value "b", the loop stops at index 1
                // and the result is "Banana". A value not found among the exports makes eqi equal
                // the array length, and the result is null.
                if( displayValues != null && exportValues != null && exportValues[0] != null ) {
                    int eqi = 0;
                    for( String exportValue : exportValues ) {
                        if( exportValue != null && exportValue.equals( s ) ) break;
                        eqi++;
                    }
                    if( eqi < exportValues.length ) return (String)displayValues[eqi];
                    return null;
                }
                // Without an export-value table, the raw value is shown as it is.
                return s;
            }
            else {
                Object[] options = fieldInfo.options;
                if( options == null ) return null;
                int r = 0;
                String line = new String();
                // A non-combo choice field shows all of its String options, one per line, not just
                // the selected one. For options ["x", 5, "y"] the result is "x\ny"; non-String
                // entries are skipped.
                for( Object option : options )
                    if( option instanceof String ) {
                        if( r > 0 ) line = line + "\n";
                        line = line + (String) option;
                        r++;
                    }
                value = line;
            }
        }
        return value;
    }

    @Override
    public final void writeAnnotation( DataOutputStream out ) throws IOException {
        // The superclass entries come first.
        super.writeAnnotation(out);
        // /BS is omitted when width is 1 and style is 1. Width 1 with style 2 gives "/BS<</S/D>>";
        // a style code not mapped here is written as /S.
        if( borderWidth != 1.0f || borderStyle != 1 ) {
            out.writeBytes( "/BS<<" );
            if( borderWidth != 1.0f ) {
                out.writeBytes( "/W ");
                out.writeBytes( formatFloat( borderWidth, 3 ) );
            }
            if( borderStyle != 1 ) {
                out.writeBytes("/S");
                out.writeBytes(borderStyle == 3 ? "/B" : borderStyle == 4 ? "/I" :
                        borderStyle == 5 ? "/U" :
                        borderStyle == 2 ? "/D" : "/S");
            }
            out.writeBytes(">>");
        }
        // The chosen writer writes /AP and, for the plain writer, /AS. Before setFieldInfo runs,
        // no writer exists and both entries are skipped.
        if( appearanceWriter != null ) appearanceWriter.writeAppearance(out);
        // /MK is always written, even as an empty "<<>>", and each entry in it is optional.
        out.writeBytes( "/MK <<" );
        if( borderColor.isSet() ) out.writeBytes( "/BC "+borderColor.toPdfArray() );
        if( backgroundColor.isSet() ) out.writeBytes( "/BG "+backgroundColor.toPdfArray()+" " );
        if( caption != null && caption.length() > 0 ) {
            out.writeBytes( "/CA" );
            writer.writeString( caption, out );
        }
        if( rotation != 0 ) out.writeBytes( String.format(java.util.Locale.ROOT,"/R %d ",rotation) );
        out.writeBytes(">> ");
        // A field that has its own widget writes its entries itself. Otherwise /DA is rebuilt from
        // the widget's /DA through the resolved colour, leading, renderer font name and size; a
        // leading of 1200 appends " 12.0 TL".
        if( fieldInfo != null && fieldInfo.hasSelfWidget() ) fieldInfo.writeEntries(out);
        else if( defaultAppearance != null ) {
            out.writeBytes( "/DA" );
            StringBuffer da = new StringBuffer();
            da.append(PdfUtils.buildFillColorOperator( getTextColor(),false ) );
            int ldg = getLeading();
            if( ldg != 0 ) {
                da.append(' ');
                da.append(ldg/100.0f);
                da.append(" TL");
            }
            da.append(" /");
            da.append( appearance.getName() );
            da.append(' ');
            da.append( formatFloat( getFontSize(),2 ) );
            da.append(" Tf");
            writer.writeString(da.toString(),out);
        }
        if( triggerIndex != -1 && additionalActions != null ) {
            out.writeBytes("/AA");
            additionalActions.write(out, writer);
        }
        // /Parent is left out when the field has its own widget.
        if( parent != null && !fieldInfo.hasSelfWidget() ) {
            out.writeBytes( "/Parent " );
            parent.write(out,null);
        }
    }

    @Override
    public final byte[] getChildBody( int index ) throws IOException {
        // The index is ignored, and the body is always built for streams[0].
        com.fenvidor.android.pdf.pdf.PdfReference pr = streams[0];
        ByteArrayOutputStream array = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(array);
        dos.writeBytes(String.format(java.util.Locale.ROOT,"%d %d obj\n",pr.objNum,pr.genNum ));
        dos.writeBytes("<<");
        dos.writeBytes("/Type/XObject");
        dos.writeBytes("/Subtype/Form");
        dos.writeBytes("/FormType 1");
        dos.writeBytes("/Matrix");
        String r = "[1.0 0.0 0.0 1.0 0.0 0.0]";
        // The matrix offsets the form by its own extent for a quarter turn: rotation 90 gives [0.0
        // 1.0 -1.0 0.0 <width> 0.0], and 270 or -90 gives [0.0 -1.0 1.0 0.0 0.0 <height>]. Any
        // other rotation keeps the identity matrix.
        if( rotation == 90 ) {
            dos.writeBytes("[0.0 1.0 -1.0 0.0 ");
            dos.writeBytes(PdfUtils.formatRatio( rect.width,4,100 ));
            r = " 0.0]";
        }
        else if( rotation == 270 || rotation == -90 ) {
            dos.writeBytes("[0.0 -1.0 1.0 0.0 0.0 ");
            dos.writeBytes(PdfUtils.formatRatio( rect.height,4,100 ));
            r = "]";
        }
        dos.writeBytes(r);
        dos.writeBytes("/Resources ");
        PdfDictionary pdfDictionary = new PdfDictionary(null);
        FontState eq = fieldInfo.getDefaultAppearance();
        // The font name comes from the field's default appearance, not the widget's /DA. /Font is
        // added to the resources only when findFont finds that name in /DR.
        String fontName = eq != null ? eq.fontName : "Helv";
        PdfReference refer = findFont( fontName );
        if( refer != null ) {
            PdfDictionary fontDict = new PdfDictionary(null);
            fontDict.putByName("/"+fontName,refer);
            pdfDictionary.putByName("/Font",fontDict);
        }
        PdfArray pdfArray = (PdfArray)pdfDictionary.get("/ProcSet");
        if( pdfArray == null ) {
            PdfValue[] pdfValues = new PdfValue[2];
            pdfValues[0] = new PdfName("/PDF");
            pdfValues[1] = new PdfName("/Text");
            pdfArray = new PdfArray(pdfValues);
            pdfDictionary.putByName("/ProcSet",pdfArray);
        }
        else if( !containsName(pdfArray,"Text") ) {
            PdfValue pm = new PdfName("/Text");
            pdfArray.addItem(null,pm);
        }
        pdfDictionary.write(dos,null);
        XYRect rr;
        // For rotated widgets the width and height are swapped, so the bounding box matches the
        // rotated matrix.
        if( rotation == 90 || rotation == 270 || rotation == -90 )
            rr = new XYRect(0,0,rect.height,rect.width);
        else
            rr = new XYRect(0,0,rect.width,rect.height);
        writeRect(dos,"/BBox",rr);
        dos.writeBytes("/Filter/FlateDecode");
        ByteArrayOutputStream cs = new ByteArrayOutputStream();
        DataOutputStream bacsdos = new DataOutputStream( cs );
        appearance.writeChild(bacsdos);
        bacsdos.flush();
        bacsdos.close();
        byte[] steam = cs.toByteArray();
        // The content is compressed first and then encrypted with this object's number and
        // generation. /Length is the size after both steps, so it has to be computed after the
        // encryption.
        byte[] bytes = PdfUtils.compress( steam != null ? steam : new byte[0] );
        if( document.encrypted ) bytes = document.encryptBytes( bytes, pr.objNum, pr.genNum );
        dos.writeBytes("/Length ");
        dos.writeBytes(Integer.toString(bytes.length));
        dos.writeBytes(">>\n");
        dos.writeBytes("stream\n");
        dos.write( bytes );
        dos.write('\n' );
        dos.writeBytes("endstream\n");
        dos.writeBytes("endobj\n");
        dos.flush();
        dos.close();
        array.flush();
        array.close();
        return array.toByteArray();
    }

    @Override
    public final byte[] getPendingBody( int n ) throws IOException {
        // Only index 0 is handled here; any other index goes to the superclass. This path requires
        // a non-null normalAppearance, which getPendingRefs returns references only for.
        if( n == 0 ) {
            ByteArrayOutputStream array = new ByteArrayOutputStream();
            // This local variable shadows the annotation's writer field; the this.writer below
            // still refers to the field.
            DataOutputStream writer = new DataOutputStream(array);

            Object ap = normalAppearance.normalAppearance.value;
            com.fenvidor.android.pdf.pdf.PdfReference pr = null;
            // The stream is found the same way getPendingRefs found its reference: the first state
            // value, or a direct reference.
            if( ap instanceof PDFDict ) {
                pr = (com.fenvidor.android.pdf.pdf.PdfReference)((PDFDict)ap).values().iterator().next();
            }
            else if( ap instanceof com.fenvidor.android.pdf.pdf.PdfReference )
                pr = (com.fenvidor.android.pdf.pdf.PdfReference)ap;
            PdfStream stream = (PdfStream)PdfValue.wrap( normalAppearance.dict.xref.getObject(pr) );

            // Regenerate the appearance content
            ByteArrayOutputStream cs = new ByteArrayOutputStream();
            DataOutputStream bacsdos = new DataOutputStream( cs );
            RenderPartChild child = appearance.writeChild( bacsdos );
            bacsdos.flush();
            bacsdos.close();
            byte[] steam = cs.toByteArray();
            // The old stream data is replaced by the freshly rendered content, and /Filter and
            // /Length are updated to match the new bytes.
            byte[] bytes = PdfUtils.compress( steam != null ? steam : new byte[0] );
            stream.data = bytes;
            PdfDictionary pdfDictionary = stream.dict;
            pdfDictionary.putByName("/Filter",new PdfName("/FlateDecode"));
            pdfDictionary.putByName("/Length",new PdfInteger((long)bytes.length));
            PdfValue value = pdfDictionary.get("/Resources");
            PdfDictionary dictionary;
            // Inline resources are edited in place, and missing resources get a new dictionary. An
            // indirect /Resources entry is resolved and wrapped before it is edited.
            if( value instanceof PdfDictionary ) {
                dictionary = (PdfDictionary)value;
            }
            else if( value == null ) {
                dictionary = new PdfDictionary(null);
                pdfDictionary.putByName("/Resources",dictionary);
            }
            else {
                Object resolved = normalAppearance.dict.xref.getObject((com.fenvidor.android.pdf.pdf.PdfReference)value.value);
                dictionary = new PdfDictionary(resolved);
            }
            PdfReference pdfReference = findFont( child.name );
            // When the renderer's font is found in /DR, /Font is replaced with a dictionary
            // holding only that font.
            if( pdfReference != null ) {
                PdfDictionary pdfDictionary1 = new PdfDictionary(null);
                pdfDictionary1.putByName("/"+ child.name,pdfReference);
                dictionary.putByName("/Font",pdfDictionary1);
            }
            PdfArray arr = (PdfArray)dictionary.get("/ProcSet");
            if( arr == null ) {
                PdfValue[] pdfValueP = new PdfValue[2];
                pdfValueP[0] = new PdfName("/PDF");
                pdfValueP[1] = new PdfName("/Text");
                dictionary.putByName("/ProcSet",new PdfArray(pdfValueP));
            }
            else if( !containsName(arr,"Text") ) {
                arr.addItem(null,new PdfName("/Text"));
            }

            CrossReferenceTable encoder = this.writer.fontEncoder;
            // The string writer is keyed to this object's number and generation, and the stream is
            // written under the same reference it was read from.
            PdfStringWriter writer1 = new PdfStringWriter( encoder, pr.objNum, pr.genNum );
            new PdfReference(pr).writeObject(writer,writer1, stream );

            writer.flush();
            return array.toByteArray();
        }
        return super.getPendingBody( n );
    }

    public WidgetAnnotation(int ann, PDFDict dict, com.fenvidor.android.pdf.pdf.PdfReference appearanceDict, int pageIndex, int annotIndex, AnnotManager mgr ) {
        super( ann, dict, appearanceDict, pageIndex, annotIndex, mgr );
        // triggerIndex starts at -1, so /AA is not written unless a format script is found.
        subtype = 21;
        document = dict.xref;
        triggerIndex = -1;
        Object pdfValue;
        //  Create AppearanceDict (may be empty)
        pdfValue = dict.getResolved("/AP");
        if( pdfValue instanceof PDFDict ) {
            normalAppearance = new AppearanceDict((PDFDict)pdfValue);
            // An /AP that has no normal appearance is treated as if /AP were absent.
            if( normalAppearance.normalAppearance == null ) normalAppearance = null;
        }
        //   Get appearance characteristics
        pdfValue = dict.getResolved("/MK");
        if( pdfValue instanceof PDFDict ) {
            PDFDict d = (PDFDict)pdfValue;
            double x = 0.0;
            double y = 0.0;
            double z = 0.0;
            pdfValue = d.getResolved("/BC");
            if( pdfValue instanceof com.fenvidor.android.pdf.pdf.PdfArray ) {
                com.fenvidor.android.pdf.pdf.PdfArray a = (com.fenvidor.android.pdf.pdf.PdfArray)pdfValue;
                pdfValue = a.getResolved(0);
                x = pdfValue instanceof Number ? ((Number)pdfValue).doubleValue() : 0.0;
                pdfValue = a.getResolved(1);
                y = pdfValue instanceof Number ? ((Number)pdfValue).doubleValue() : 0.0;
                pdfValue = a.getResolved(2);
                z = pdfValue instanceof Number ? ((Number)pdfValue).doubleValue() : 0.0;
                // One component gives a grey colour and three give an RGB colour. Any other count
                // leaves the colour null, and it is then defaulted below.
                if( a.items.size() == 1 ) borderColor = new PdfColor( x,x,x );
                else if( a.items.size() == 3 ) borderColor = new PdfColor( x,y,z );
            }
            pdfValue = d.getResolved("/BG");
            if( pdfValue instanceof com.fenvidor.android.pdf.pdf.PdfArray ) {
                com.fenvidor.android.pdf.pdf.PdfArray a = (com.fenvidor.android.pdf.pdf.PdfArray)pdfValue;
                // Components that are not numbers keep the border color values
                pdfValue = a.getResolved(0);
                // For example, /BC [0 0 1] followed by a three-element /BG whose middle entry is
                // not a number gives a background of (first BG value, 0, 1).
                if( pdfValue instanceof Number ) x = ((Number)pdfValue).doubleValue();
                pdfValue = a.getResolved(1);
                if( pdfValue instanceof Number ) y = ((Number)pdfValue).doubleValue();
                pdfValue = a.getResolved(2);
                if( pdfValue instanceof Number ) z = ((Number)pdfValue).doubleValue();
                if( a.items.size() == 1 ) backgroundColor = new PdfColor( x,x,x );
                else if( a.items.size() == 3 ) backgroundColor = new PdfColor( x,y,z );
            }
            pdfValue = d.getResolved("/CA");
            if( pdfValue instanceof com.fenvidor.android.pdf.pdf.PdfString ) caption = ((com.fenvidor.android.pdf.pdf.PdfString)pdfValue).value;
            pdfValue = d.getResolved("/R");
            // /R is taken only when it resolves to an Integer.
            if( pdfValue instanceof Integer ) rotation = (Integer)pdfValue;
        }
        // These defaults guarantee that both colours are non-null for refresh and writeAnnotation.
        if( borderColor == null ) borderColor = new PdfColor(0);
        if( backgroundColor == null ) backgroundColor = new PdfColor(0);
        //   Get default appearance
        pdfValue = dict.getResolved("/DA");
        if( pdfValue instanceof com.fenvidor.android.pdf.pdf.PdfString ) {
            String s = ((com.fenvidor.android.pdf.pdf.PdfString)pdfValue).value;
            defaultAppearance = new FontState();
            defaultAppearance.parseContent(s);
        }
       // Set the widget-specific appearance state
        pdfValue = dict.getResolved("/AS");
        // /AS is accepted only when it resolves to a String.
        if( pdfValue instanceof String ) appearanceState = new PdfName(pdfValue);
        pdfValue = dict.getResolved("/AA");
        if( pdfValue instanceof PDFDict ) {
            additionalActions = (PdfDictionary)PdfValue.wrap(pdfValue);
            String format = FormField.getFormatScript((PDFDict)pdfValue);
            if( format != null && format.length() > 0 ) triggerIndex = FormField.parseFormatType(format);
            String calculate = FormField.getCalculateScript((PDFDict)pdfValue);
            if( calculate != null && calculate.length() > 0 ) actionFlag = FormField.hasSimpleCalculate(calculate);
        }
        // Read with get, not getResolved, so that the indirect reference itself is kept for
        // writing /Parent.
        pdfValue = dict.get("/Parent");
        if( pdfValue instanceof com.fenvidor.android.pdf.pdf.PdfReference ) parent = new com.fenvidor.android.pdf.cpdf.PdfReference( (com.fenvidor.android.pdf.pdf.PdfReference)pdfValue );
        if( normalAppearance != null ) {
            PdfValue t = normalAppearance.normalAppearance;
            // With a dictionary of states, the on state is the first key other than "Off" in the
            // map's iteration order; keys {Off, Yes} give Yes. Without such a key, onState stays
            // null.
            if( t instanceof PdfDictionary ) {
                Iterator<String> it = ((PdfDictionary)t).entries.keySet().iterator();
                while( it.hasNext() ) {
                    String state = it.next();
                    if( !state.equals("Off") ) {
                        onState = new PdfName(state);
                        break;
                    }
                }
            }
            else {
                // Otherwise the raw /AP /N entry is read again, an indirect reference is resolved
                // through the document, and the first key other than "/Off" becomes the on state.
                // Only onState remains to be set at this point, so the early returns skip nothing
                // else.
                pdfValue = dict.getResolved("/AP");
                if( !( pdfValue instanceof PDFDict ) ) return;
                Hashtable states = null;
                pdfValue = ((PDFDict)pdfValue).getResolved("/N");
                if( pdfValue instanceof PDFDict ) states = (PDFDict)pdfValue;
                else if( pdfValue instanceof com.fenvidor.android.pdf.pdf.PdfReference ) {
                    pdfValue = document.getObject((com.fenvidor.android.pdf.pdf.PdfReference)pdfValue);
                    states = (PDFDict)pdfValue;
                }
                if( states == null ) return;
                Iterator names = states.keySet().iterator();
                while( names.hasNext() ) {
                    String name = (String)names.next();
                    if( !name.equals("/Off") ) {
                        onState = new PdfName(name);
                        break;
                    }
                }
            }
        }
    }
}
