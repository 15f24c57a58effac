/*
 * Form field node of a PDF interactive form, built recursively from a field dictionary by create,
 * which picks the ButtonField or ChoiceField subclass from /FT and parses names, values, flags,
 * options and kid fields. Inheritable properties such as type, flags, alignment, appearance and
 * value are resolved by walking getAncestors from the field up to the root and taking the first
 * set value. After the tree is built, linkWidgets attaches widget annotations found through an
 * AcroForm. writeEntries and toBytes write the field back as a PDF object, and the XML methods
 * export its value.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.EncodingTables;
import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfArray;
import com.fenvidor.android.pdf.pdf.PdfReference;
import com.fenvidor.android.pdf.pdf.PdfString;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FormField {
    public PdfReference objectRef;
    private PDFDict dict;
    /**
     * 0 means unset; create stores 1 for /Btn, 2 for /Tx, 3 for /Ch and 4 for /Sig, and
     * getFieldType inherits the first non-zero value up the chain.
     */
    private int fieldType;
    String partialName;
    FormField parent;
    /**
     * Kids keyed by reference string in insertion order, holding child fields from create and
     * widgets added by linkWidgets; a repeated key replaces the value but keeps its position.
     */
    Map<String, FieldKid> children;
    private String tooltip;
    private String mappingName;
    /**
     * Raw /Ff value; 0 counts as unset, so a field whose own /Ff is 0 takes its nearest ancestor's
     * non-zero flags through getFlags.
     */
    private int flags;
    public FieldValue value;
    private FieldValue defaultValue;
    /**
     * 0 when no format script was recognized, otherwise a code from parseFormatType; writeEntries
     * writes /AA only when this is non-zero.
     */
    int formatType;
    PdfDictionary additionalActions;
    PdfDictionary defaultResources;
    /**
     * Filled by readOptions, which returns a String[]; writeEntries casts it back to String[].
     */
    Object[] options;
    String[] exportValues;
    /**
     * -1 means unset, so getAlignment skips this field and keeps looking further up.
     */
    private int alignment;
    private Integer maxLength;
    private PdfBoolean comb;
    /**
     * Built in create from the dictionary's xref and this object's numbers; writeEntries needs it
     * for /DA, /T, /TU, /TM, /Opt and string values, so a field made only through the constructor
     * cannot write those entries.
     */
    private PdfStringWriter stringWriter;
    private FieldRefs refs;
    private FontState defaultAppearance;
    /**
     * Used by getDefaultAppearance when no field in the chain has /DA; this class never assigns
     * it.
     */
    FontState fallbackAppearance;
    private boolean simpleCalculate;

    /**
     * Example: a kid with no /FT under a parent created from /Tx returns 2, taken from the parent;
     * 0 when no field in the chain has a type.
     */
    public final int getFieldType() {
        int result = 0;
        Iterator ancestors = this.getAncestors().iterator();

        while(ancestors.hasNext()) {
            FormField f = (FormField)ancestors.next();
            if (f.fieldType != 0) {
                result = f.fieldType;
                break;
            }
        }

        return result;
    }

    /**
     * The fallback is this field's own fallbackAppearance, not an ancestor's.
     */
    public final FontState getDefaultAppearance() {
        FontState result = null;
        Iterator ancestors = this.getAncestors().iterator();

        while(ancestors.hasNext()) {
            FormField f = (FormField)ancestors.next();
            if (f.defaultAppearance != null) {
                result = f.defaultAppearance;
                break;
            }
        }

        if (result == null) {
            result = this.fallbackAppearance;
        }

        return result;
    }

    /**
     * Builds the dotted name from this field up to the root, putting each ancestor's name in
     * front. Null or empty names and the name #subform are skipped, and a trailing index such as
     * [0] is removed. Example: self "city[0]", parent "#subform", grandparent "form1" gives
     * "city", then "form1.city". Returns null when no name applies.
     */
    public final String getFullName() {
        String result = null;
        Iterator ancestors = this.getAncestors().iterator();

        while(true) {
            while(true) {
                while(true) {
                    String name;
                    do {
                        do {
                            if (!ancestors.hasNext()) {
                                return result;
                            }

                            FormField f = (FormField)ancestors.next();
                            name = f.partialName;
                        } while(name == null);
                    } while(name.length() <= 0);

                    Pattern p = Pattern.compile("(.+)\\[[0-9]+\\]$");
                    Matcher m = p.matcher(name);
                    if (m.matches()) {
                        name = m.group(1);
                    }

                    boolean isSubform = name.equals("#subform");
                    if (result == null) {
                        if (!isSubform) {
                            result = name;
                        }
                    } else if (!isSubform) {
                        result = name + "." + result;
                    }
                }
            }
        }
    }

    /**
     * True when bit 65536 of the inherited flags is clear.
     */
    public final boolean allowsToggleOff(int flag) {
        return (this.getFlags() & 65536) == 0;
    }

    /**
     * -1 when no field in the chain set /Q.
     */
    public final int getAlignment() {
        int result = -1;
        Iterator ancestors = this.getAncestors().iterator();

        while(ancestors.hasNext()) {
            FormField f = (FormField)ancestors.next();
            if (f.alignment != -1) {
                result = f.alignment;
                break;
            }
        }

        return result;
    }

    /**
     * 0 stands for no /MaxLen; unlike most properties here, it is read from this field only and
     * not inherited.
     */
    public final int getMaxLength() {
        return this.maxLength == null ? 0 : this.maxLength;
    }

    /**
     * The first /V found from this field upward wins; only when the whole chain has no /V is the
     * first /DV up the chain used, so a parent's /V beats this field's own /DV. Null when neither
     * exists.
     */
    public FieldValue getEffectiveValue() {
        FieldValue result = null;
        Iterator ancestors = this.getAncestors().iterator();

        while(ancestors.hasNext()) {
            FormField f = (FormField)ancestors.next();
            if (f.value != null) {
                result = f.value;
                break;
            }
        }

        if (result == null) {
            ancestors = this.getAncestors().iterator();

            while(ancestors.hasNext()) {
                FormField f = (FormField)ancestors.next();
                if (f.defaultValue != null) {
                    result = f.defaultValue;
                    break;
                }
            }
        }

        return result;
    }

    public final Iterable<FieldKid> getKidEntries() {
        return this.children.values();
    }

    /**
     * True only when the single kid is a widget whose reference equals this field's own, the entry
     * linkWidgets adds when field and widget are one object.
     */
    public final boolean hasSelfWidget() {
        if (this.children.size() == 1) {
            FieldKid kid = (FieldKid)this.getKidEntries().iterator().next();
            if (kid != null && kid.widget != null && kid.widget.getObjectRef().equals(this.objectRef)) {
                return true;
            }
        }

        return false;
    }

    public boolean isPushButton() {
        return false;
    }

    public boolean isRadioButton() {
        return false;
    }

    public boolean isCombo() {
        return false;
    }

    /**
     * Comb when bit 16777216 of the inherited flags is set or this field's own /comb entry is
     * true.
     */
    public final boolean isComb() {
        return this.hasFlag(16777216) || this.comb != null && this.comb.boolValue;
    }

    /**
     * Maps a format script to a code by substring, checked in order: AFNumber 1, AFPercent 2,
     * AFDate 3, AFTime 4, so a script naming both AFNumber and AFPercent gives 1. Otherwise the
     * whole script must be exactly AFSpecial_Format(n); with n from 0 to 3, giving 5 to 8; for
     * example "AFSpecial_Format(2);" gives 7. Anything else gives 0.
     */
    public static int parseFormatType(String script) {
        int result = 0;
        if (script.indexOf("AFNumber") != -1) {
            result = 1;
        } else if (script.indexOf("AFPercent") != -1) {
            result = 2;
        } else if (script.indexOf("AFDate") != -1) {
            result = 3;
        } else if (script.indexOf("AFTime") != -1) {
            result = 4;
        } else if (script.indexOf("AFPercent") != -1) {
            result = 2;
        } else {
            String Formula = null;
            Pattern pattern = Pattern.compile("AFSpecial_Format\\(([0-3])\\);");
            Matcher macher = pattern.matcher(script);
            if (macher.matches()) {
                Formula = macher.group(1);
            }

            if (Formula != null && Formula.length() > 0) {
                switch(Formula.charAt(0)) {
                    case '0':
                        result = 5;
                        break;
                    case '1':
                        result = 6;
                        break;
                    case '2':
                        result = 7;
                        break;
                    case '3':
                        result = 8;
                }
            }
        }

        return result;
    }

    /**
     * Returns null when /F is not a dictionary or its /JS is not a string.
     */
    public static String getFormatScript(PDFDict action) {
        String result = null;
        Object f = action.getEntry("/F");
        if (f instanceof PDFDict) {
            PDFDict obj = (PDFDict)f;
            Object js = obj.getEntry("/JS");
            if (js instanceof PdfString) {
                result = ((PdfString)js).value;
            }
        }

        return result;
    }

    /**
     * Reads the JavaScript of the /C action in the given additional-actions dictionary; null when
     * /C is not a dictionary or its /JS is not a string.
     */
    public static String getCalculateScript(PDFDict action) {
        String result = null;
        Object c = action.getEntry("/C");
        if (c instanceof PDFDict) {
            PDFDict obj = (PDFDict)c;
            Object js = obj.getEntry("/JS");
            if (js instanceof PdfString) {
                result = ((PdfString)js).value;
            }
        }

        return result;
    }

    /**
     * The whole script must match, and the dot does not cross line breaks, so a script with more
     * code after the call or one spread over lines gives false.
     */
    public static boolean hasSimpleCalculate(String script) {
        String pattern = "AFSimple_Calculate\\(.*\\);";
        Pattern clac = Pattern.compile(pattern);
        return clac.matcher(script).matches();
    }

    /**
     * Takes the first string of each pair entry in /Opt; plain string entries leave null at their
     * index. Null for a missing or empty array.
     */
    private static String[] getExportValues(PdfArray arr) {
        if (arr != null && arr.items.size() != 0) {
            String[] result = new String[arr.items.size()];

            for(int i = 0; i < arr.items.size(); ++i) {
                Object obj = arr.getResolved(i);
                if (obj instanceof PdfArray) {
                    PdfArray pdfArray = (PdfArray)obj;
                    Object resolved = pdfArray.getResolved(0);
                    PdfString str = (PdfString)resolved;
                    result[i] = str.value;
                }
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Writes this field's dictionary entries in a fixed order, without the << >> delimiters, using
     * this field's own members and never inherited ones. Requires the stringWriter set by create
     * whenever a string entry is present.
     */
    public final void writeEntries(DataOutput out) throws IOException {
        if (this.refs.fieldType != null) {
            out.writeBytes("/FT " + this.refs.fieldType + " ");
        }

        if (this.refs.parentRef != null) {
            out.writeBytes("/Parent " + this.refs.parentRef.toString() + " ");
        }

        // /Kids is written only when a kids array was parsed and the child map is not empty.
        if (this.refs.kidsArray != null && this.children.size() > 0) {
            out.writeBytes("/Kids " + this.refs.kidsArray.toString() + " ");
        }

        if (this.defaultAppearance != null) {
            out.writeBytes("/DA ");
            this.stringWriter.writeString(this.defaultAppearance.content, out);
        }

        // 0 is skipped as well as -1, so an explicit /Q 0 is not written back.
        if (this.alignment != -1 && this.alignment != 0) {
            out.writeBytes(String.format(java.util.Locale.ROOT, "/Q %d ", this.alignment));
        }

        if (this.partialName != null && this.partialName.length() > 0) {
            out.writeBytes("/T ");
            this.stringWriter.writeString(this.partialName, out);
        }

        if (this.tooltip != null && this.tooltip.length() > 0) {
            out.writeBytes("/TU ");
            this.stringWriter.writeString(this.tooltip, out);
        }

        if (this.mappingName != null && this.mappingName.length() > 0) {
            out.writeBytes("/TM ");
            this.stringWriter.writeString(this.mappingName, out);
        }

        if (this.flags != 0) {
            out.writeBytes(String.format(java.util.Locale.ROOT, "/Ff %d ", this.flags));
        }

        if (this.value != null) {
            out.writeBytes("/V ");
            this.value.write(out, this.stringWriter);
        }

        if (this.defaultValue != null) {
            out.writeBytes("/DV ");
            this.defaultValue.write(out, this.stringWriter);
        }

        // /AA is written only when a format script was recognized; otherwise the additional
        // actions are left out of the output.
        if (this.formatType != 0 && this.additionalActions != null) {
            out.writeBytes("/AA");
            this.additionalActions.write(out, null);
        }

        // Each option is written as a string, or as a pair of export string then option string in
        // brackets when a non-empty export value exists at that index.
        if (this.options != null && this.options.length > 0) {
            out.writeBytes("/Opt[");
            String[] opts = (String[])this.options;
            String[] exportValues = this.exportValues;

            for(int i = 0; i < opts.length; ++i) {
                String as = null;
                boolean isPair = exportValues != null && exportValues.length > i && exportValues[i] != null && exportValues[i].length() > 0;
                if (isPair) {
                    out.writeBytes("[");
                    as = exportValues[i];
                    this.stringWriter.writeString(as, out);
                }

                String os = opts[i];
                this.stringWriter.writeString(os, out);
                if (isPair) {
                    // Byte 93 is ']', which closes the pair.
                    out.writeByte(93);
                }
            }

            out.writeBytes("] ");
            // /I lists, for each selected choice, the index of the first equal option. Example:
            // options A, B, C with selection C, A give indexes 2 and 0; choices not among the
            // options are skipped, and /I is omitted when none match.
            if (this.value != null && this.value.hasChoices()) {
                String[] allChoices = (String[])this.options;
                String[] currentChoices = this.value.choices;
                ArrayList<Integer> indexes = new ArrayList();

                for(String choice : currentChoices) {
                    for(int index = 0; index < allChoices.length; ++index) {
                        if (allChoices[index].equals(choice)) {
                            indexes.add(index);
                            break;
                        }
                    }
                }

                if (indexes.size() > 0) {
                    out.writeBytes("/I [");
                    JoinSeparator sep = new JoinSeparator(' ');

                    for( Integer index : indexes) {
                        out.writeBytes(sep.toString() + Integer.toString(index));
                    }

                    out.writeBytes("]");
                }
            }
        }

        if (this.maxLength != null) {
            out.writeBytes("/MaxLen ");
            out.writeBytes(Integer.toString(this.maxLength));
        }

        if (this.comb != null) {
            out.writeBytes("/comb ");
            this.comb.write(out, this.stringWriter);
        }

    }

    /**
     * Wraps the entries as an indirect object: "N G obj", the dictionary, then "endobj", each
     * ended by a newline.
     */
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(baos);
        os.writeBytes(String.format(java.util.Locale.ROOT, "%d %d obj\n", this.objectRef.objNum, this.objectRef.genNum));
        os.writeBytes("<<");
        this.writeEntries(os);
        os.writeBytes(">>\n");
        os.writeBytes("endobj\n");
        os.flush();
        return baos.toByteArray();
    }

    /**
     * A new iterator on each call, because ParentChainIterator can be looped over only once; it
     * yields this field first.
     */
    public final Iterable<FormField> getAncestors() {
        return new ParentChainIterator(this, this);
    }

    /**
     * Builds a field and, recursively, its kid fields from a dictionary. ButtonField is used for
     * /FT /Btn and ChoiceField for /Ch, while /Tx, /Sig and a missing type get the base class.
     * toFieldValue and readOptions dispatch to the subclass, so the type must be chosen before the
     * entries are read.
     */
    public static FormField create(PdfReference objRef, PDFDict dict, FormField parent) {
        FormField result = null;
        int type = 0;
        String fieldType = null;
        Object fieldTypeObj = null;
        if (dict != null) {
            fieldTypeObj = dict.getEntry("/FT");
            if (fieldTypeObj instanceof String) {
                fieldType = (String)fieldTypeObj;
                if (fieldType.startsWith("/Btn")) {
                    type = 1;
                } else if (fieldType.startsWith("/Tx")) {
                    type = 2;
                } else if (fieldType.startsWith("/Ch")) {
                    type = 3;
                } else if (fieldType.startsWith("/Sig")) {
                    type = 4;
                }
            }
        }

        switch(type) {
            case 1:
                result = new ButtonField(objRef, type, parent);
                break;
            case 3:
                result = new ChoiceField(objRef, type, parent);
                break;
            default:
                result = new FormField(objRef, type, parent);
        }

        ((FormField)result).refs.fieldType = (String)fieldTypeObj;
        ((FormField)result).dict = dict;
        ((FormField)result).stringWriter = new PdfStringWriter(dict.xref, ((FormField)result).objectRef.objNum, ((FormField)result).objectRef.genNum);
        // Only an indirect reference is kept, to be written back as /Parent; the in-memory parent
        // link comes from the parent argument.
        fieldTypeObj = dict.get("/Parent");
        if (fieldTypeObj instanceof PdfReference) {
            ((FormField)result).refs.parentRef = (PdfReference)fieldTypeObj;
        }

        fieldTypeObj = dict.getEntry("/T");
        String decodedName;
        int i;
        if (fieldTypeObj instanceof PdfString) {
            decodedName = ((PdfString)fieldTypeObj).value;
            StringBuffer nameSB = new StringBuffer();
            // A leading byte order mark marks a UTF-16BE name
            if (decodedName.startsWith("\u00fe\u00ff")) {
                // Each pair of low bytes forms one char, and a trailing odd byte is dropped.
                // Example: the mark followed by 0x00 0x41 gives "A".
                for(i = 2; i < decodedName.length() - 1; i += 2) {
                    nameSB.append((char)((decodedName.charAt(i) & 255) << 8 | decodedName.charAt(i + 1) & 255));
                }
            } else {
                // Otherwise each char's low byte is mapped through EncodingTables.charTable.
                for(i = 0; i < decodedName.length(); ++i) {
                    nameSB.append((char)EncodingTables.charTable[decodedName.charAt(i) & 255]);
                }
            }

            ((FormField)result).partialName = nameSB.toString();
        }

        fieldTypeObj = dict.getEntry("/TU");
        if (fieldTypeObj instanceof PdfString) {
            ((FormField)result).tooltip = ((PdfString)fieldTypeObj).value;
        }

        fieldTypeObj = dict.getEntry("/TM");
        if (fieldTypeObj instanceof PdfString) {
            ((FormField)result).mappingName = ((PdfString)fieldTypeObj).value;
        }

        // Values go through toFieldValue, so ChoiceField turns an array /V into a choice list;
        // unsupported types give null.
        fieldTypeObj = dict.getEntry("/V");
        if (fieldTypeObj != null) {
            ((FormField)result).value = ((FormField)result).toFieldValue(fieldTypeObj);
        }

        fieldTypeObj = dict.getEntry("/DV");
        if (fieldTypeObj != null) {
            ((FormField)result).defaultValue = ((FormField)result).toFieldValue(fieldTypeObj);
        }

        fieldTypeObj = dict.getEntry("/AA");
        String truncString;
        // The format script sets formatType and the calculate script sets simpleCalculate; missing
        // or empty scripts leave the defaults.
        if (fieldTypeObj instanceof PDFDict) {
            ((FormField)result).additionalActions = (PdfDictionary)PdfValue.wrap(fieldTypeObj);
            decodedName = getFormatScript((PDFDict)fieldTypeObj);
            if (decodedName != null && decodedName.length() > 0) {
                ((FormField)result).formatType = parseFormatType(decodedName);
            }

            truncString = getCalculateScript((PDFDict)fieldTypeObj);
            if (truncString != null && truncString.length() > 0) {
                ((FormField)result).simpleCalculate = hasSimpleCalculate(truncString);
            }
        }

        fieldTypeObj = dict.getEntry("/Ff");
        if (fieldTypeObj instanceof Integer) {
            ((FormField)result).flags = (Integer)fieldTypeObj;
        }

        fieldTypeObj = dict.getEntry("/Opt");
        // readOptions is the subclass version, so a ChoiceField keeps the second string of each
        // pair here while exportValues gets the first.
        if (fieldTypeObj instanceof PdfArray) {
            ((FormField)result).options = ((FormField)result).readOptions((PdfArray)fieldTypeObj);
            ((FormField)result).exportValues = getExportValues((PdfArray)fieldTypeObj);
        }

        fieldTypeObj = dict.getEntry("/DA");
        if (fieldTypeObj instanceof PdfString) {
            ((FormField)result).defaultAppearance = new FontState();
            ((FormField)result).defaultAppearance.parseContent(((PdfString)fieldTypeObj).value);
        }

        fieldTypeObj = dict.getEntry("/Q");
        if (fieldTypeObj instanceof Integer) {
            ((FormField)result).alignment = (Integer)fieldTypeObj;
        }

        fieldTypeObj = dict.getEntry("/MaxLen");
        if (fieldTypeObj instanceof Integer) {
            i = (Integer)fieldTypeObj;
            ((FormField)result).maxLength = i;
        }

        fieldTypeObj = dict.getEntry("/comb");
        if (fieldTypeObj instanceof Boolean) {
            ((FormField)result).comb = new PdfBoolean((Boolean)fieldTypeObj);
        }

        // children is created in the constructor, so this branch runs whenever /Kids is an array.
        // The array is kept in refs even when no kid became a field; writeEntries then omits /Kids
        // because children is empty.
        if (((FormField)result).children != null) {
            fieldTypeObj = dict.getEntry("/Kids");
            if (fieldTypeObj instanceof PdfArray) {
                PdfArray kidsArray = (PdfArray)fieldTypeObj;

                for( i = 0; i < kidsArray.items.size(); ++i) {
                    Object item = kidsArray.getRaw(i);
                    if (item instanceof PdfReference) {
                        Object resolved = kidsArray.getResolved(i);
                        if (resolved instanceof PDFDict) {
                            PDFDict kidDict = (PDFDict)resolved;
                            Object subType = kidDict.getEntry("/Subtype");
                            // An annotation kid (one with a string /Subtype) is made a field only
                            // if it also has /FT; plain widgets are left to linkWidgets. isInChain
                            // keeps a kid that points back to this field or an ancestor from
                            // recursing forever.
                            boolean isAnnot = subType instanceof String;
                            Object ftEntry = kidDict.getEntry("/FT");
                            boolean hasFT = ftEntry instanceof String;
                            PdfReference kidRef = (PdfReference)item;
                            if ((!isAnnot || isAnnot && hasFT) && !((FormField)result).isInChain(kidRef)) {
                                FormField kid = create(kidRef, kidDict, (FormField)result);
                                // The key is the reference string, so the same reference listed
                                // twice yields one entry.
                                truncString = kidRef.toString();
                                ((FormField)result).children.put(truncString, new FieldKid(result, kid));

                            }
                        }
                    }
                }

                ((FormField)result).refs.kidsArray = kidsArray;
            }
        }

        return (FormField)result;
    }

    /**
     * A string starting with '/' becomes a PdfName; any other text becomes a text value, with
     * PdfString text passed through PdfUtils.decodeText first. Other types, such as arrays in this
     * base class, give null.
     */
    public FieldValue toFieldValue(Object obj) {
        FieldValue result = null;
        if (obj instanceof String) {
            String t = (String)obj;
            if (t.charAt(0) == '/') {
                result = new FieldValue(this, new PdfName(PdfUtils.decodeText(t)));
            } else {
                result = new FieldValue(this, t);
            }
        } else if (obj instanceof PdfString) {
            String v = ((PdfString)obj).value;
            if (v.length() != 0 && v.charAt(0) == '/') {
                result = new FieldValue(this, new PdfName(PdfUtils.decodeText(v)));
            } else {
                result = new FieldValue(this, PdfUtils.decodeText(v));
            }
        }

        return result;
    }

    /**
     * Sets the attribute to the text, the name's value or the choices joined by spaces; no value
     * or an empty choice list sets nothing.
     */
    public final void setXmlAttribute(Document doc, Element e, String name) {
        if (this.value != null) {
            String strValue = null;
            if (this.value.hasText()) {
                strValue = this.value.text;
                e.setAttribute(name, strValue);
            } else if (this.value.hasPdfValue()) {
                strValue = this.value.pdfValue.value;
                e.setAttribute(name, strValue);
            } else if (this.value.hasChoices()) {
                String[] choices = this.value.choices;
                if (choices.length > 0) {
                    String separator = " ";
                    strValue = JoinSeparator.joinItems("", "", choices, separator);
                    e.setAttribute(name, strValue);
                }
            }
        }

    }

    /**
     * Writes the value as element text. For a name, a radio button without a self widget writes
     * the name's value parsed as an integer plus one (2 gives 3), and a non-numeric value throws
     * NumberFormatException; otherwise /Off gives 0 and any other name 1. Each choice becomes a
     * child value element.
     */
    public final void appendXmlValue(Document doc, Node e) {
        if (this.value != null) {
            String strValue = null;
            String as = null;
            if (this.value.hasText()) {
                strValue = this.value.text;
                e.setTextContent(strValue);
            } else if (this.value.hasPdfValue()) {
                PdfName value = this.value.pdfValue;
                if (this.isRadioButton() && !this.hasSelfWidget()) {
                    int index = Integer.parseInt(value.value);
                    as = Integer.toString(index + 1);
                    e.setTextContent(as);
                } else if (value.matches("/Off")) {
                    e.setTextContent("0");
                } else {
                    e.setTextContent("1");
                }
            } else if (this.value.hasChoices()) {
                String[] choices = this.value.choices;
                if (choices.length > 0) {
                    for(String choice : choices) {
                        Node element = doc.createElement("value");
                        element.setTextContent(choice);
                        e.appendChild(element);
                    }
                }
            }
        }

    }

    /**
     * Tests against the inherited flags, so a kid with /Ff 0 answers for its nearest ancestor that
     * has flags.
     */
    public final boolean hasFlag(int flag) {
        return (flag & this.getFlags()) != 0;
    }

    /**
     * Attaches widget annotations registered in the AcroForm. If this field's own reference is an
     * unclaimed entry, it becomes the self widget and true is returned. Otherwise child fields are
     * linked recursively, and only when there are none are the /Widget kids in /Kids linked.
     * Setting readOnly claims an entry, so each widget attaches to one field. This branch returns
     * false even when widgets were linked, and the children's results are ignored.
     */
    public final boolean linkWidgets(AcroForm acroForm) {
        FormFieldRef fieldRef = acroForm.findField(this.objectRef);
        if (fieldRef != null && !fieldRef.readOnly) {
            this.children.put(this.objectRef.toString(), new FieldKid(this, fieldRef.fieldAction));
            fieldRef.fieldAction.setFieldInfo(this);
            fieldRef.readOnly = true;
            return true;
        } else {
            boolean linked = false;
            Iterator kidEntries = this.getKidEntries().iterator();

            while(kidEntries.hasNext()) {
                FieldKid kidEntry = (FieldKid)kidEntries.next();
                if (kidEntry.hasChild()) {
                    kidEntry.child.linkWidgets(acroForm);
                    linked = true;
                }
            }

            if (!linked) {
                Object obj = this.dict.getEntry("/Kids");
                if (obj instanceof PdfArray) {
                    PdfArray kidsArray = (PdfArray)obj;

                    for(int i = 0; i < kidsArray.items.size(); ++i) {
                        Object item = kidsArray.getRaw(i);
                        if (item instanceof PdfReference) {
                            Object resolved = kidsArray.getResolved(i);
                            if (resolved instanceof PDFDict) {
                                PDFDict kidDict = (PDFDict)resolved;
                                Object entryObj = kidDict.getEntry("/Subtype");
                                if (entryObj != null && entryObj instanceof String && ((String)entryObj).equals("/Widget")) {
                                    PdfReference kidRef = (PdfReference)item;
                                    fieldRef = acroForm.findField(kidRef);
                                    if (fieldRef != null && !fieldRef.readOnly) {
                                        this.children.put(fieldRef.fieldAction.getObjectRef().toString(), new FieldKid(this, fieldRef.fieldAction));
                                        fieldRef.fieldAction.setFieldInfo(this);
                                        fieldRef.readOnly = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return false;
        }
    }

    /**
     * The base version expects each /Opt entry to resolve to a PdfString; ChoiceField overrides it
     * for pair entries. Null for a missing or empty array.
     */
    public String[] readOptions(PdfArray opt) {
        if (opt != null && opt.items.size() != 0) {
            String[] result = new String[opt.items.size()];

            for(int i = 0; i < opt.items.size(); ++i) {
                Object obj = opt.getResolved(i);
                PdfString str = (PdfString)obj;
                result[i] = str.value;
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Only structural state is set here, and create fills in the rest, including the string
     * writer; alignment -1 and flags 0 mark those as unset for inheritance.
     */
    public FormField(PdfReference objectRef, int fieldType, FormField parent) {
        this.objectRef = objectRef;
        this.fieldType = fieldType;
        this.alignment = -1;
        this.flags = 0;
        this.parent = parent;
        this.children = new LinkedHashMap();
        this.refs = new FieldRefs(this);
    }

    /**
     * The walk includes this field itself, so a kid reference equal to this field is refused.
     */
    private boolean isInChain(PdfReference ref) {
        for (FormField f : this.getAncestors()) {
            if (ref.equals(f.objectRef)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Nearest non-zero /Ff from this field upward; 0 when there is none.
     */
    private int getFlags() {
        int result = 0;
        Iterator ancestors = this.getAncestors().iterator();

        while(ancestors.hasNext()) {
            FormField f = (FormField)ancestors.next();
            if (f.flags != 0) {
                result = f.flags;
                break;
            }
        }

        return result;
    }
}
