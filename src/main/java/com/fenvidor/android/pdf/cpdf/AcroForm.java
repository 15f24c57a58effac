/*
 * Builds a form model from an AcroForm dictionary. create gathers the top-level /Fields entries
 * under a synthetic root FormField and gives that root the form's /DA and /DR defaults. When /XFA
 * holds an array or stream, create also checks that each non-push-button field name matches a name
 * in the parsed XdpForm. The private constructor first records the "AcroFormRef" reference, the
 * /XFA reference and the XdpForm, so this state exists before any field is added. fillXfaData
 * later turns field values into an XFA datasets stream. normalizeXfaTags renames /XFA packet names
 * to the xdp:xdp and </xdp:xdp> names that fillXfaData also accepts.
 */
package com.fenvidor.android.pdf.cpdf;

import android.util.Pair;

import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfArray;
import com.fenvidor.android.pdf.pdf.PdfReference;
import com.fenvidor.android.pdf.pdf.PdfStream;
import com.fenvidor.android.pdf.pdf.PdfString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class AcroForm {
    public PdfReference acroFormXfaRef;
    FormField rootField;
    Map<String, FormFieldRef> fieldMap;
    private boolean fieldsValid;
    public PDFDict dict;
    public PdfReference acroFormRef;
    public PdfStringWriter acroFormIndirect;
    public PdfDictionary resources;

    private PdfReference xfaRef;
    public XdpForm xfaDocument;

    /**
     * Returns null when the dictionary is null or its /Fields is not a non-empty array, so callers
     * must treat null as "no form".
     */
    public static AcroForm create(PDFDict pdfDict) {
        AcroForm acroForm = null;
        if (pdfDict != null) {
            Object fieldsObj = pdfDict.getResolved("/Fields");
            if ((fieldsObj instanceof PdfArray) && ((PdfArray) fieldsObj).items.size() > 0) {
                acroForm = new AcroForm(pdfDict);
                // The root has no reference, dictionary or parent; every real field hangs beneath
                // it, and it carries the form-wide defaults.
                acroForm.rootField = new FormField(null, 0, null);
                FormField formField = acroForm.rootField;
                Object fieldsValue = pdfDict.getResolved("/Fields");
                if (fieldsValue != null && (fieldsValue instanceof PdfArray)) {
                    PdfArray pdfArray = (PdfArray) fieldsValue;
                    for (int i = 0; i < pdfArray.items.size(); i++) {
                        Object raw = pdfArray.getRaw(i);
                        // Only entries stored as indirect references that resolve to dictionaries
                        // become fields. Children are keyed by the reference string, so a
                        // reference listed twice leaves a single child.
                        if (raw instanceof PdfReference) {
                            Object resolved = pdfArray.getResolved(i);
                            if (resolved instanceof PDFDict) {
                                PdfReference pdfReference = (PdfReference) raw;
                                FormField child = FormField.create(pdfReference, (PDFDict) resolved, formField);
                                formField.children.put(pdfReference.toString(), new FieldKid(formField, child));
                            }
                        }
                    }
                }
                Object da = pdfDict.getResolved("/DA");
                if (da instanceof PdfString) {
                    // The /DA default appearance string is parsed once into a FontState on the
                    // root, for fields that lack their own.
                    formField.fallbackAppearance = new FontState();
                    formField.fallbackAppearance.parseContent(((PdfString) da).value);
                }
                Object dr = pdfDict.getResolved("/DR");
                if (dr instanceof PDFDict) {
                    formField.defaultResources = new PdfDictionary(dr);
                }
                // rootField is always set by this point, so validation runs only when the
                // constructor found an XFA array or stream.
                if (!(acroForm.rootField == null || acroForm.xfaDocument == null)) {
                    acroForm.fieldsValid = false;
                    ArrayList names = new ArrayList();
                    for (FormField field : new FieldTreeIterator(acroForm.rootField, null)) {
                        // Fields of type 0 and push buttons take no part in the name check.
                        if (field.getFieldType() != 0 && !field.isPushButton()) {
                            names.add(field.getFullName());
                        }
                    }
                    names.remove(0);
                    HashSet<String> fullNames = new HashSet<>();
                    HashSet<String> shortNames = new HashSet<>();
                    acroForm.xfaDocument.collectFieldNames(fullNames, shortNames);
                    // fieldsValid is set only when every field name has an XFA counterpart
                    Iterator it = names.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            acroForm.fieldsValid = true;
                            break;
                        }
                        String str = (String) it.next();
                        // A name that is not a full XFA name can still match by its last dotted
                        // segment, with a trailing index removed. For example,
                        // "form1.page1.Name[0]" becomes "Name[0]", then "Name", which is then
                        // looked up in shortNames.
                        if (!fullNames.contains(str)) {
                            String[] split = str.split("\\.");
                            if (split.length > 1) {
                                str = split[split.length - 1];
                            }
                            Matcher matcher = Pattern.compile("(.+)\\[[0-9]+\\]$").matcher(str);
                            if (matcher.matches()) {
                                str = matcher.group(1);
                            }
                            if (!shortNames.contains(str)) {
                                // One unmatched name stops the loop with fieldsValid still false,
                                // which makes isXfaValid report false.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return acroForm;
    }

    /**
     * Looks the field up by the reference's string form. It gives null when fieldMap was never
     * filled, when nothing is stored under that reference, or when the stored entry is marked
     * readOnly.
     */
    public final FormFieldRef findField(PdfReference pdfReference) {
        if (this.fieldMap == null) {
            return null;
        }
        FormFieldRef formFieldRef = this.fieldMap.get(pdfReference.toString());
        return (formFieldRef == null || formFieldRef.readOnly) ? null : formFieldRef;
    }

    /**
     * Walks the field tree, never yielding the synthetic root. A null filter accepts every other
     * field; otherwise a field is yielded only when the caller's filter accepts it.
     */
    public final Iterable<FormField> iterateFields(final FieldFilter fieldFilter) {
        FormField formField = this.rootField;
        FieldFilter filter = new FieldFilter() {
            @Override
            public final boolean accept(FormField formField) {
                return (formField == AcroForm.this.rootField || (fieldFilter != null && !fieldFilter.accept(formField))) ? false : true;
            }
        };
        return new FieldTreeIterator(formField, filter);
    }

    /**
     * Calls linkWidgets, with this form, on each direct child of the root; deeper fields are
     * reached only through what linkWidgets itself does.
     */
    public final void executeCalculations() {
        Iterator it = this.rootField.getKidEntries().iterator();
        while (it.hasNext()) {
            ((FieldKid) it.next()).child.linkWidgets(this);
        }
    }

    /**
     * Produces the serialized datasets object for pdfReference. It returns an empty array when
     * there is no XFA document and null when any step throws.
     */
    public final byte[] fillXfaData(PdfReference pdfReference, List<FormField> list) {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(data);
            XdpForm xdpForm = this.xfaDocument;
            if (xdpForm != null) {
                Iterable<FormField> iterateFields = iterateFields(null);
                // Without a datasets packet, a new one is built from the template; otherwise
                // XdpForm rewrites the existing one from the values in list. The first path takes
                // values from every field through iterateFields(null) rather than from list.
                if (xdpForm.getPart("datasets") == null) {
                    List<Pair<String, FormField>> pairs = XdpForm.toPairs(iterateFields);
                    // hasPostamble becomes true only when both preamble and postamble packets
                    // exist. The xdp:xdp / </xdp:xdp> pair, the names that normalizeXfaTags
                    // produces, leaves it false.
                    xdpForm.hasPostamble = false;
                    XdpPart xdpHeader = xdpForm.getPart("preamble");
                    XdpPart xdpFooter;
                    if (xdpHeader != null) {
                        xdpFooter = xdpForm.getPart("postamble");
                        if (xdpFooter != null) {
                            xdpForm.hasPostamble = true;
                        }
                    } else {
                        xdpHeader = xdpForm.getPart("xdp:xdp");
                        if (xdpHeader != null) {
                            xdpFooter = xdpForm.getPart("</xdp:xdp>");
                        } else {
                            xdpFooter = null;
                        }
                    }
                    if (xdpHeader == null || xdpFooter == null) {
                        throw new Exception("no XDP header or footer");
                    }
                    XdpPart xdpTemplate = xdpForm.getPart("template");
                    if (xdpTemplate == null) {
                        throw new Exception("no XDP template");
                    }
                    DocumentBuilderFactory factory = XdpForm.newDocumentBuilderFactory();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Vector vector = new Vector();
                    vector.add(new ByteArrayInputStream(xdpHeader.value.data));
                    vector.add(new ByteArrayInputStream(xdpTemplate.value.data));
                    vector.add(new ByteArrayInputStream(xdpFooter.value.data));
                    // Header, template and footer bytes are concatenated so the parser sees the
                    // template inside the XDP root element as one well-formed document.
                    Document parse = builder.parse(new SequenceInputStream(vector.elements()));
                    Element documentElement = parse.getDocumentElement();
                    Element element = null;
                    NodeList elementsByTagName = documentElement.getElementsByTagName("template");
                    if (elementsByTagName != null && elementsByTagName.getLength() > 0) {
                        element = (Element) elementsByTagName.item(0);
                    }
                    if (element == null) {
                        throw new Exception("did not find XDB template");
                    }
                    Element datasets = parse.createElementNS("http://www.xfa.org/schema/xfa-data/1.0/", "xfa:datasets");
                    documentElement.appendChild(datasets);
                    Element dataElement = parse.createElement("xfa:data");
                    datasets.appendChild(dataElement);
                    // The data element is first shaped from the template's fields, then filled
                    // with the collected name/value pairs.
                    XdpForm.copyFields(parse, dataElement, element);
                    XdpForm.fillData(parse, dataElement, pairs);
                    ByteArrayOutputStream xmlOut = new ByteArrayOutputStream();
                    // Only the new datasets subtree is serialized, not the whole parsed document.
                    XdpForm.serialize(datasets, xmlOut);
                    byte[] compress = PdfUtils.compress(xmlOut.toByteArray());
                    com.fenvidor.android.pdf.cpdf.PdfStream pdfStream = new com.fenvidor.android.pdf.cpdf.PdfStream(null);
                    // /Length must equal the compressed byte count, since the stored data is the
                    // Flate output, not the XML.
                    pdfStream.dict.putByName("/Length", new PdfInteger(compress.length));
                    pdfStream.dict.putByName("/Filter", new PdfName("/FlateDecode"));
                    pdfStream.data = compress;
                    // The stream is written as the object whose number and generation come from
                    // pdfReference, resolved through the XFA source's xref.
                    PdfStringWriter writer = new PdfStringWriter(xdpForm.source.dict.xref, pdfReference.objNum, pdfReference.genNum);
                    new com.fenvidor.android.pdf.cpdf.PdfReference(pdfReference).writeObject(dataOut, writer, pdfStream);
                } else {
                    xdpForm.writeXdpStream(dataOut, XdpForm.toPairs(list));
                }
            }
            return data.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Consumes the "AcroFormRef" entry: it is removed once read, so a second AcroForm built from
     * the same dictionary sees no reference and gets no acroFormIndirect writer.
     */
    private AcroForm(PDFDict pdfDict) {
        this.dict = pdfDict;
        this.acroFormRef = (PdfReference) pdfDict.get("AcroFormRef");
        if (this.acroFormRef != null) {
            pdfDict.remove("AcroFormRef");
            this.acroFormIndirect = new PdfStringWriter(this.dict.xref, this.acroFormRef.objNum, this.acroFormRef.genNum);
        }
        this.resources = (PdfDictionary) PdfValue.wrap(pdfDict);
        Object obj = pdfDict.get("/XFA");
        // The raw lookup keeps xfaRef only when /XFA is stored indirectly; the resolved lookup
        // below decides whether an XdpForm is built at all.
        if (obj instanceof PdfReference) {
            this.xfaRef = (PdfReference) obj;
        }
        Object xfa = pdfDict.getResolved("/XFA");
        if ((xfa instanceof PdfArray) || (xfa instanceof PdfStream)) {
            this.xfaDocument = new XdpForm(this, xfa);
        }
    }

    public final boolean hasAcroFormRef() {
        return this.acroFormRef != null;
    }

    public final boolean hasXfa() {
        return this.xfaDocument != null;
    }

    /**
     * True only when a root exists, an XDP document exists and every checked field name was found
     * in it.
     */
    public final boolean isXfaValid() {
        return (this.rootField == null || !hasXfa() || this.fieldsValid) ? false : true;
    }

    public final boolean hasXfaRef() {
        return this.xfaRef != null;
    }

    /**
     * Expects the resources /XFA entry to be an array of alternating packet names and values. For
     * example, [preamble R1, form R2, template R3] becomes [xdp:xdp R1, template R3].
     */
    public void normalizeXfaTags() {
        com.fenvidor.android.pdf.cpdf.PdfArray xfaArray = (com.fenvidor.android.pdf.cpdf.PdfArray) this.resources.get("/XFA");
        int i = 0;
        int formIndex = -1;
        for (PdfValue pdfValue : xfaArray) {
            if (pdfValue instanceof com.fenvidor.android.pdf.cpdf.PdfString) {
                com.fenvidor.android.pdf.cpdf.PdfString cosString = (com.fenvidor.android.pdf.cpdf.PdfString) pdfValue;
                if (cosString.equals("preamble")) {
                    cosString.value = "xdp:xdp";
                } else if (cosString.equals("postamble")) {
                    cosString.value = "</xdp:xdp>";
                } else if (cosString.equals("form")) {
                    formIndex = i;
                } else if (cosString.equals("datasets") && this.acroFormXfaRef != null) {
                    // The value after "datasets" is taken to be a reference and is redirected in
                    // place to the acroFormXfaRef object.
                    com.fenvidor.android.pdf.cpdf.PdfReference datasetsRef = (com.fenvidor.android.pdf.cpdf.PdfReference) xfaArray.items.get(i + 1);
                    datasetsRef.objectNumber = this.acroFormXfaRef.objNum;
                    datasetsRef.generation = this.acroFormXfaRef.genNum;
                }
            }
            i++;
        }
        // Removal waits until after the loop so the indices in use stay valid. Removing at the
        // same index twice drops the "form" name and the value that follows it; only the last
        // "form" found is removed.
        if (formIndex != -1) {
            xfaArray.removeItem(formIndex);
            xfaArray.removeItem(formIndex);
        }
    }
}
