/*
 * Markup annotations read their reply, intent and appearance entries from a parsed dictionary,
 * write them back out, and build a form XObject for their appearance. The parsed constructor puts
 * the /N reference into an AppearanceHolder. resolve and getChildRefs then let the holder unwrap
 * nested forms into its stream list, and buildFormXObject reads that list to number the object it
 * writes. Reply type and intent are parsed first, and they steer getBounds, isTopLevel and
 * typeCode. Subclasses change behaviour through getContent, getProcSet, decodesAppearance and
 * unwrapsAppearance.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.CrossReferenceTable;
import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfString;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

class MarkupAnnotation extends Annotation{

	protected AppearanceStream appearanceStream;
	/**
	 * The parsed constructor creates this only when decodesAppearance() is true, which holds here
	 * and in TextAnnotation. writeAnnotation, getStreamRefCount and getChildRefs dereference it
	 * directly.
	 */
	protected AppearanceHolder appearance;

	//Markup
	protected int replyType;		// 0 none, 1 /Group, 2 /R
	protected int intentType;
	/**
	 * Set only through setVertices. While it is null, getPoints falls back to the single bounds
	 * rect.
	 */
	protected Vector<XYRect> bounds;

	/**
	 * Kept only for intent 8 and returned by getParentRef. getBounds of an intent-4 annotation
	 * matches other annotations' parent refs against its own object ref.
	 */
	protected com.fenvidor.android.pdf.pdf.PdfReference inReplyTo;		// IRT

	public MarkupAnnotation(int page,String name,Vector rects,int color,int LW,String subj,int borderStyle, float DS, AnnotManager doc){
		super(page,name,rects,color,LW,subj,borderStyle,DS,doc);

		this.appearanceStream = AppearanceStream.forAnnotation(this);
		this.appearance = new AppearanceHolder(this);
	}
	
	public MarkupAnnotation(int pgno,PDFDict dc,com.fenvidor.android.pdf.pdf.PdfReference objRef,int cLen,int cStart,AnnotManager doc){
		super(pgno,dc,objRef,cLen,cStart,doc);
		
		String s;
		Object vT = dc.getResolved("/T");
		if(vT instanceof PdfString){
			author = ((PdfString)vT).value;
		}
		Object vCrDt = dc.getResolved("/CreationDate");
		if(vCrDt instanceof PdfString){
			// A date that fails to parse with a RuntimeException is ignored, leaving creationTime
			// at its previous value.
			try{
				creationTime = Annotation.parsePdfDate(((PdfString)vCrDt).value);
			}catch(RuntimeException ex){}
		}
		
		Object vSubj = dc.getResolved("/CA");
		// The /CA fraction is stored as a whole percent with truncation, so 0.5 becomes 50 and
		// 0.333 becomes 33. writeAnnotation and buildFormXObject skip all alpha output when it
		// equals 100.
		if(vSubj instanceof Number){
			scalePercent = (int)(((Number)vSubj).doubleValue() * 100.0);
		}
		
		// 0 none, 1 Group, 2 R
		Object vRT = dc.getResolved("/RT");
		// Names arrive as Strings that keep their leading slash, so /RT is compared with "/Group"
		// and "/R". Any other name sets the type to 0, a non-reply.
		if(vRT instanceof String){
			s = (String)vRT;
			if(s.equals("/Group")){
				replyType = 1;
			}else if(s.equals("/R")){
				replyType = 2;
			}else{
				replyType = 0;
			}
		}else if(dc.getResolved("/IRT") instanceof PDFDict){
			// reply type is inferred if RT entry is missing but IRT exists
			replyType = 2;
		}
		
		Object vIT = dc.getResolved("/IT");
		if(vIT instanceof String){
			intentType = parseIntent((String)vIT);
		}
		if(intentType == 8){
			// we only decode IRT if annot has IT=StrikeOutTextEdit
			Object vIRT = dc.get("/IRT");
			if(vIRT instanceof com.fenvidor.android.pdf.pdf.PdfReference){
				inReplyTo = (com.fenvidor.android.pdf.pdf.PdfReference)vIRT;
			}
		}
		
		// Must run after intentType is set, because subtype 14 yields 6 or 5 depending on intent
		// 4.
		this.annotationId = typeCode(pgno);
		
		this.appearanceStream = AppearanceStream.forAnnotation(this);
		
		if (decodesAppearance()) {
			appearance = new AppearanceHolder(this);
			Object vAppearanceDict = dc.getResolved("/AP");
			if (vAppearanceDict instanceof PDFDict) {
				Object vAS = dc.getResolved("/AS");
				if (vAS instanceof String) {
					String as = (String) vAS;
					// When /AS names a state, /N is treated as a dictionary of state streams. The
					// constructor returns whether or not that lookup succeeds, so the plain /N
					// reference below is never tried for such annotations.
					if (as.startsWith("/")) {
						Object vN = ((PDFDict) vAppearanceDict).getResolved("/N");
						if (vN instanceof PDFDict) {
							Object vNas = ((PDFDict) vN).get(as);
							if (vNas instanceof com.fenvidor.android.pdf.pdf.PdfReference) {
								appearance.normalAppearance = (com.fenvidor.android.pdf.pdf.PdfReference) vNas;
							}
						}
						return;
					}
				}
				// Without a usable /AS, /N is read unresolved, so only an indirect reference is
				// kept and an inline value leaves normalAppearance null.
				Object vN = ((PDFDict) vAppearanceDict).get("/N");
				if (vN instanceof com.fenvidor.android.pdf.pdf.PdfReference) {
					appearance.normalAppearance = (com.fenvidor.android.pdf.pdf.PdfReference) vN;
				}
			}
		}
	}
	
	
	/**
	 * Grows the annotation rectangle on every side by the difference of the two scales.
	 */
	public void inflateRect(float fScaleFactor,float fScale){
		XYRect r = getBounds();
		// Example: fScale 3 and fScaleFactor 1 give nAdd = (int)(2 × 4.1666665) = 8, so x and y
		// move by −8 and width and height grow by 16. A smaller fScale gives a negative nAdd and
		// shrinks the rect.
		int nAdd = (int) ((fScale - fScaleFactor) * 4.1666665F);
		r.x -= nAdd;
		r.y -= nAdd;
		r.width += nAdd * 2;
		r.height += nAdd * 2;
		
		super.setRect(r);
	}

	
	
	/************************** resolve ***************************/
	
	/**
	 * Resolves the wrapped form XObject of the normal appearance when the annotation is visible.
	 */
	@Override
	public void resolve(int depth) {
		super.resolve(depth);
		
		// resolveFirstForm returns at once when streams are already set or no /N reference was
		// read. Otherwise it follows the first /XObject entry of each nested form's /Resources
		// until it reaches a form without them, and stores that one as the single stream.
		if (unwrapsAppearance()) {
			appearance.resolveFirstForm();
		}
	}

	/**
	 * Only annotations that are not replies.
	 */
	@Override
	public boolean isTopLevel() {
		// replyType 1 (/Group) and 2 (/R) both exclude the annotation. This includes one without
		// /RT whose /IRT resolved to a dictionary.
		return (replyType == 0) && super.isTopLevel();
	}


	@Override
	public void writeAnnotation(DataOutputStream dos) throws IOException{
		
		// Entries are appended inside the dictionary the superclass writes, in the order /T,
		// /CreationDate, /Subj, /CA, /AP. Empty author or subject strings and a zero creationTime
		// are omitted.
		super.writeAnnotation(dos);
		
		if(author != null && author.length() > 0){
			dos.writeBytes("/T");
			writer.writeString(author, dos);
		}
		
		if(creationTime != 0){
			dos.writeBytes("/CreationDate");
			writer.writeNumber(creationTime, dos);
		}
		
	
		//Subject
		if(subject != null && subject.length() > 0){
			dos.writeBytes("/Subj");
			writer.writeString(subject, dos);
		}
		
		if (scalePercent!=100) {
			dos.writeBytes("/CA ");
			dos.writeBytes(PdfUtils.formatRatioTrimmed(scalePercent, 10, 100));
		}
		
		// Only the normal appearance is written, as an indirect reference; other appearance states
		// read from the input are not written back.
		if (appearance.normalAppearance != null) {
			dos.writeBytes("/AP<</N ");
			dos.writeBytes(appearance.normalAppearance.toString());
			dos.writeBytes(">>");
		}
	
	}
	

	@Override
	public boolean isMarkup(){
		return true;
	}	

	@Override
	public byte[] getChildBody(int fontType) throws IOException{
		// The form's bounding box is the current view rect; fontType is not read.
		return buildFormXObject(getViewRect());
	}

	/***************************get property ***********************/
	
	@Override
	public void setVertices(Vector<XYRect> shapes){
		this.bounds = shapes;
	}

	@Override
	public void setStreamRefs(com.fenvidor.android.pdf.pdf.PdfReference[] appearances){
		// The first reference becomes normalAppearance, and a null array clears both fields.
		appearance.setStreams(appearances);
	}
	
	
	@Override
	public com.fenvidor.android.pdf.pdf.PdfReference getParentRef(){
		return inReplyTo;
	}
	@Override
	public int getRevision(){
		// Reports the reply type (0, 1 or 2), not a revision count.
		return replyType;
	}

	/**
	 * @return the appearance kind while the annotation is new (its appearance not yet saved), else 0
	 */
	@Override
	public int getStreamRefCount() {
		// This is the same state bit that unwrapsAppearance() reads, so only new annotations
		// report a kind.
		if (isInvisible()) {
			// The kind is 0 with known streams, 3 for subtype 9 without them, and otherwise 1.
			return appearance.getKind();
		}
		return 0;
	}
	@Override
	public com.fenvidor.android.pdf.pdf.PdfReference[] getChildRefs() {
		// Unwraps lazily. The result can still be null when no /N reference was read or the chain
		// hit a non-form object, a non-reference entry or a cycle.
		if(appearance.streams==null){
			appearance.resolveFirstForm();
		}
		return appearance.streams;
	}

	public String getContent(){return "";}

	/** Whether the parsed annotation keeps its /AP appearance. */
	public boolean decodesAppearance() {
		return true;
	}
	
	public boolean unwrapsAppearance(){
		return !isInvisible();
	}
	
	public String getProcSet() {
		return "/ProcSet[/PDF]";
	}
	
	
	/**
	 * Exact names are matched, leading slash included. Both dimension intents share 6, and
	 * anything else yields 0.
	 */
	public int parseIntent(String pstr){
		if (pstr.equals("/Replace"))				{	return 4;	}
		if (pstr.equals("/StrikeOutTextEdit"))		{	return 8;	}
		if (pstr.equals("/PolygonCloud"))			{	return 7;	}
		if (pstr.equals("/PolyLineDimension"))		{	return 6;	}
		if (pstr.equals("/PolygonDimension"))		{	return 6;	}
		
		return 0;
	}
	
	/**
	 * Writes the form XObject holding this annotation's appearance content.
	 */
	public final byte[] buildFormXObject(XYRect bbox) throws IOException{
		
		ByteArrayOutputStream bbos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bbos);
		
		// The last stream reference numbers the object written here, so setStreamRefs must have
		// supplied a non-null array before this is called.
		com.fenvidor.android.pdf.pdf.PdfReference objRef = appearance.getLastStream();
		
		dos.writeBytes(Integer.toString(objRef.objNum));
		dos.write(' ');
		dos.writeBytes(Integer.toString(objRef.genNum));
		dos.writeBytes(" obj" + "\n");
		
		dos.writeBytes("<<");
		
		dos.writeBytes("/Type/XObject");
		
		dos.writeBytes("/Subtype/Form");
		
		dos.writeBytes("/FormType 1");
		
		//Matrix
		dos.writeBytes("/Matrix");
		dos.write('[');
		// A pure translation matrix whose offsets come from the negated bbox origin.
		dos.writeBytes("1.0 0.0" + " 0.0 1.0" + " ");
		dos.writeBytes(PdfUtils.formatRatioTrimmed(-bbox.x, 4, 100));
		dos.write(' ');
		dos.writeBytes(PdfUtils.formatRatioTrimmed(-bbox.y, 4, 100));
		dos.write(']');
	
		//Resources
		dos.writeBytes("/Resources");
		dos.writeBytes("<<");
		dos.writeBytes(getProcSet());
		
		// Below full opacity, the resources gain a graphics state /R0 with equal stroke and fill
		// alpha, and a transparency group is declared after them.
		if (scalePercent!=100) {	//transparency
			dos.writeBytes("/ExtGState");
			dos.writeBytes("<<");
			dos.writeBytes("/R0");
			dos.writeBytes("<<");
			dos.writeBytes("/CA ");
			dos.writeBytes(PdfUtils.formatRatioTrimmed(scalePercent, 10, 100));
			dos.writeBytes("/ca ");
			dos.writeBytes(PdfUtils.formatRatioTrimmed(scalePercent, 10, 100));
			dos.writeBytes("/AIS false");
			dos.writeBytes("/Type/ExtGState");
			dos.writeBytes(">>");
			dos.writeBytes(">>");
		}
		dos.writeBytes(">>");	//Resources
		
		//group
		if (scalePercent!=100) {	//transparency
			dos.writeBytes("/Group<</S/Transparency>>");
		}
		
		writeRect(dos,"/BBox",bbox);
		
		dos.writeBytes("/Filter/FlateDecode");
		
		// getContent() is empty here, and subclasses supply the operators. Compression happens
		// before encryption, and /Length is written afterwards so it counts the final bytes.
		byte[] data = PdfUtils.compress(getContent().getBytes());
		
		CrossReferenceTable xRefObj = xref;
		//if encrypted, the stream is encrypted with its object and generation numbers
		if (xRefObj.encrypted){
			// The stream key is derived from the same object and generation numbers written in the
			// header, so the two must match.
			data = xRefObj.encryptBytes(data, objRef.objNum, objRef.genNum);
		}
		
		dos.writeBytes("/Length ");
		dos.writeBytes(Integer.toString(data.length));
		dos.writeBytes(">>");
		dos.writeBytes("stream" + "\n");
		//content
		dos.write(data);
		dos.write('\n');
		
		dos.writeBytes("endstream" + "\n");
		dos.writeBytes("endobj" + "\n");
		
		dos.flush();
		dos.close();
		bbos.flush();
		bbos.close();
		
		// toByteArray still works after close, because closing a ByteArrayOutputStream has no
		// effect on its buffer.
		return bbos.toByteArray();			
	}

	public int typeCode(int pageno) {
		int result;
		// For example, subtype 14 gives 6 with intent 4 and 5 with intent 8, and unlisted subtypes
		// give 0. pageno is not read.
		switch (subtype) {
			case 13:					result = 17;				break;
			case 14:
				if (intentType == 4) {
					result = 6;
				} else {
					result = 5;
				}
				break;
			case 17:					result = 19;				break;
			case 18:					result = 20;				break;
				
			default:					result = 0;					break;
		}
		return result;
	}
	/***************************set property ***********************/

	@Override
	public XYRect getBounds() {
		XYRect result = null;
		// With intent 4, the rect comes from the first annotation on the same page whose
		// getParentRef equals this annotation's object ref. If none matches or the page has no
		// list, the annotation's own bounds are used.
		if (intentType == 4) {
			// a replacing caret takes the rect of the annotation that replies to it
			Vector<Annotation> fcAnnots = context.pageAnnots.get(getPageIndex());
			Annotation fca = null;
			if (fcAnnots != null) {
				com.fenvidor.android.pdf.pdf.PdfReference inreplyto = getObjectRef();
				int count = fcAnnots.size();
				for (int i = 0; i < count; i++) {
					fca = fcAnnots.elementAt(i);
					com.fenvidor.android.pdf.pdf.PdfReference n = fca.getParentRef();
					// n is tested first, so annotations without a parent ref are skipped.
					if (n != null && inreplyto.equals(n)) {
						break;
					} else fca = null;
				}
			}
			if (fca != null) {
				result = fca.getBounds();
			} else {
				result = super.getBounds();
			}
		} else {
			result = super.getBounds();
		}
		return result;
	}
	@Override
	public Vector<XYRect> getRects() {
		// This always holds exactly one rect, the one from getBounds().
		Vector<XYRect> result = new Vector<XYRect>(1);
		result.addElement(getBounds());
		return result;
	}
	@Override
	public Vector<XYRect> getPoints() {
		// Returns the list given to setVertices itself, not a copy.
		return bounds != null ? bounds : getRects();
	}
	
}
