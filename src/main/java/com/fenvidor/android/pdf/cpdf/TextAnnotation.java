/*
 * Note annotations are drawn as a speech-bubble icon. Static coordinate tables become Android
 * paths for the screen, while the same shape as PDF operators becomes the form XObject content
 * written on save. A static cache keyed by ARGB colour lets notes of one colour share one
 * appearance stream: parsed notes add kind 1 entries, getChildBody adds kind 2 entries, and
 * resolve, writeAnnotation, getStreamRefCount and getChildRefs consult it. clearIconCache drops
 * only the kind 2 entries, while releaseResources drops every entry. Placement converts between an
 * 83x75 page rect and a 2000x1800 device rect.
 */
package com.fenvidor.android.pdf.cpdf;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfString;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/** 
 * Text (note) annotation, drawn as a speech bubble icon.
 */
public final class TextAnnotation extends MarkupAnnotation{
	
	protected String iconName;
	protected boolean open;
	
	
	
	public TextAnnotation(int pgno,String name,Vector rects,int color,int LW,String subj,int borderStyle, float DS, AnnotManager doc){
		// The DS argument is replaced by 0.
		super(pgno,name,rects,color,LW,subj,borderStyle,0.0F,doc);
		this.subtype = 1;
		this.annotationFlags = 28;
		
		this.iconName = "Comment";
	}
	
	public TextAnnotation(int pgno,PDFDict dc,com.fenvidor.android.pdf.pdf.PdfReference objRef,int cLen,int cStart,AnnotManager doc){
		super(pgno,dc,objRef,cLen,cStart,doc);
		
		
		// typeCode is overridden to return 1, so this repeats the value the superclass constructor
		// already stored.
		this.annotationId = 1;	
		
		Object vName = dc.getResolved("/Name");
		if (vName instanceof PdfString){
			iconName = ((PdfString)vName).value;
		}

		Object vOpen = dc.getResolved("/Open");
		// open is set only when the resolved value is a String equal to "true"; any other form
		// leaves it false.
		if (vOpen instanceof String){
			open = ((String)vOpen).equals("true");
		}

		Integer idx = new Integer(color.toArgb());
		// Only the first parsed note of a colour fills the cache. Its stored reference is null
		// when that note had no usable /N reference, and later notes of the colour switch to this
		// shared entry in resolve and getChildRefs.
		if(!appearanceCache.containsKey(idx)){
			// kind 1: appearance taken from the document
			appearanceCache.put(idx, new IconCacheEntry(this, appearance.normalAppearance, 1));
		}
	}
	
	@Override
	public final int mapSubtype(int wcType) {
	    // Every input type maps to subtype 1.
	    return 1;
	}
	
	/**
	 * Uses the cached icon appearance for this color, if any.
	 */
	@Override
	public final void resolve(int depth) {
		super.resolve(depth);
		
		Integer icoKey = new Integer(color.toArgb());
		
		// The superclass resolve never unwraps here because unwrapsAppearance is false. The stream
		// list then becomes the single cached reference, or null when the colour has no entry.
		appearance.setStreams(appearanceCache.containsKey(icoKey) ? new com.fenvidor.android.pdf.pdf.PdfReference[]{(appearanceCache.get(icoKey)).stream} : null);
	}

	/************************** get property ***************************/

	@Override
	public final boolean decodesAppearance() {
	    return true;
	}

	@Override
	public final boolean containsPoint(int xPos, int yPos, boolean pdfSpace) {
	    // In PDF space, the first rect from getPoints is tested: the setVertices list if set, else
	    // getBounds. Otherwise getBounds is tested directly.
	    return ((pdfSpace ? (XYRect)super.getPoints().elementAt(0) : getBounds()).contains(xPos, yPos));
	}
	
	
	// path verbs: 1 = move to, 2 = line to, 3 = cubic to
	protected static final int[] bubbleOps = {1, 3, 2, 2, 2, 2, 3, 2, 3, 2, 3, 2};	
	
	/**
	 * These are the same coordinates the iconStream operators use for the bubble and its three
	 * bars. The on-screen and saved icons match only while both are edited together.
	 */
	protected static final float[] bubblePoints 	= {19.62f, 7.52f, 19.62f, 5.72f, 18.12f, 4.26f, 16.28f, 4.26f, 9.07f, 4.25f, 4.93f, 0.32f, 6.03f, 4.26f, 3.70f, 4.26f, 1.86f, 4.26f, 0.36f, 5.72f, 0.36f, 7.52f, 0.36f, 14.37f, 0.36f, 16.17f, 1.86f, 17.63f, 3.70f, 17.63f, 16.28f, 17.63f, 18.12f, 17.63f, 19.62f, 16.17f, 19.62f, 14.37f, 19.62f, 7.52f};
	protected static final int[] lineOps 			= {1, 3, 3, 2, 3, 3, 2};
	protected static final float[] line1Points = {3.87f, 14.41f, 3.70f, 14.41f, 3.57f, 14.28f, 3.57f, 14.11f, 3.57f, 13.95f, 3.70f, 13.81f, 3.87f, 13.81f, 16.10f, 13.81f, 16.27f, 13.81f, 16.41f, 13.95f, 16.41f, 14.11f, 16.41f, 14.28f, 16.27f, 14.41f, 16.10f, 14.41f, 3.87f, 14.41f};
	protected static final float[] line2Points = {3.87f, 11.23f, 3.70f, 11.23f, 3.57f, 11.10f, 3.57f, 10.93f, 3.57f, 10.76f, 3.70f, 10.63f, 3.87f, 10.63f, 16.10f, 10.63f, 16.27f, 10.63f, 16.41f, 10.76f, 16.41f, 10.93f, 16.41f, 11.10f, 16.27f, 11.23f, 16.10f, 11.23f, 3.87f, 11.23f};
	protected static final float[] line3Points = {3.87f, 8.05f, 3.70f, 8.05f, 3.57f, 7.91f, 3.57f, 7.75f, 3.57f, 7.58f, 3.70f, 7.45f, 3.87f, 7.45f, 12.84f, 7.45f, 13.01f, 7.45f, 13.15f, 7.58f, 13.15f, 7.75f, 13.15f, 7.91f, 13.01f, 8.05f, 12.84f, 8.05f, 3.87f, 8.05f};
	
	/**
	 * Content stream of the icon; %1 is replaced by the fill color.
	 */
	protected static String iconStream = "0 G\n%1 rg\n0 i\n0.60 w\n4 M\n1 j\n0 J\n[] 0 d\n19.62 7.52 m\n19.62 5.72 18.12 4.26 16.28 4.26 c\n9.07 4.25 l\n4.93 0.32 l\n6.03 4.26 l\n3.70 4.26 l\n1.86 4.26 0.36 5.72 0.36 7.52 c\n0.36 14.37 l\n0.36 16.17 1.86 17.63 3.70 17.63 c\n16.28 17.63 l\n18.12 17.63 19.62 16.17 19.62 14.37 c\n19.62 7.52 l\nh\nB\n0 g\n3.87 14.41 m\n3.70 14.41 3.57 14.28 3.57 14.11 c\n3.57 13.95 3.70 13.81 3.87 13.81 c\n16.10 13.81 l\n16.27 13.81 16.41 13.95 16.41 14.11 c\n16.41 14.28 16.27 14.41 16.10 14.41 c\n3.87 14.41 l\nh\nf\n3.87 11.23 m\n3.70 11.23 3.57 11.10 3.57 10.93 c\n3.57 10.76 3.70 10.63 3.87 10.63 c\n16.10 10.63 l\n16.27 10.63 16.41 10.76 16.41 10.93 c\n16.41 11.10 16.27 11.23 16.10 11.23 c\n3.87 11.23 l\nh\nf\n3.87 8.05 m\n3.70 8.05 3.57 7.91 3.57 7.75 c\n3.57 7.58 3.70 7.45 3.87 7.45 c\n12.84 7.45 l\n13.01 7.45 13.15 7.58 13.15 7.75 c\n13.15 7.91 13.01 8.05 12.84 8.05 c\n3.87 8.05 l\nh\nf";

	/** icon appearance references, keyed by icon color */
	protected static Hashtable<Integer, IconCacheEntry> appearanceCache = new Hashtable<>(); 
	
	/**
	 * @param rects the annotation rectangles; the first one places the icon
	 * @return the 83x75 icon rectangle
	 */
	@Override
	public final XYRect getBoundsFrom(Vector rects, float folderDepth) {
		XYRect boundsRect = normalizeRect((XYRect)rects.elementAt(0));
		int width = 83;
		int height = 75;
		// A rect wider and taller than 1 puts the icon just right of it, with its bottom edge at y
		// + height/4: (100,200,40,20) gives (140,130,83,75). A degenerate rect centres the icon on
		// it with integer halves: (100,200,0,0) gives (59,163,83,75).
		if (boundsRect.width > 1 && boundsRect.height > 1) {
			int dy = boundsRect.y + boundsRect.height / 4 - height;
			return new XYRect(boundsRect.x + boundsRect.width, dy, width, height);
		} else {
			int dx = boundsRect.x + boundsRect.width / 2 - width / 2;
			int dy = boundsRect.y + boundsRect.height / 2 - height / 2;
			return new XYRect(dx, dy, width, height);
		}
	}

	/**
	 * Builds a closed path from the verbs and their points.
	 */
	/** Drops the icon appearances kept per colour; their stream numbers belong to the saved file. */
	public static void releaseResources() {
		// Clears kind 1 entries as well, unlike clearIconCache.
		appearanceCache.clear();
	}

	private static Path buildPath(int[] verbs, PointF[] points) {
		Path resultPath = new Path();
		int vx = 0;
		// vx walks the point array. A verb outside 1–3 consumes no points and draws nothing, and
		// the path is closed once at the end whatever the last verb was.
		for (int i = 0; i < verbs.length; i++) {
			int verb = verbs[i];
			if (verb == 1) {
				resultPath.moveTo(points[vx].x, points[vx].y);
				vx++;
			} else if (verb == 2) {
				resultPath.lineTo(points[vx].x, points[vx].y);
				vx++;
			} else if (verb == 3) {
				resultPath.cubicTo(points[vx].x, points[vx].y, points[vx + 1].x, points[vx + 1].y, points[vx + 2].x, points[vx + 2].y);
				vx += 3;
			}
		}
		resultPath.close();
		return resultPath;
	}
	
	private static void transformPoints(PointF[] points, PointF origin) {
		for (int i = 0; i < points.length; i++) {
			float x = points[i].x;
			// flip within the 18 unit high icon, scale and translate to the origin
			float y = 18.0F - points[i].y;
			// Points are changed in place. Example: (19.62, 7.52) at origin (0, 0) flips to y =
			// 10.48, and scaling both axes by 4.1666665 gives about (81.75, 43.67).
			points[i].x = y * 0.0F + x * 4.1666665F + origin.x;
			points[i].y = y * 4.1666665F + x * 0.0F + origin.y;
		}
	}
	private static PointF[] toPoints(float[] fpoints) {
		// An odd-length table drops its last value. Each call builds new PointF objects, so
		// transformPoints never alters the static tables.
		int totalPoints = fpoints.length / 2;
		PointF[] points = new PointF[totalPoints];
		int index = 0;
		for (int i = 0; i < totalPoints; i++) {
			points[i] = new PointF(fpoints[index],fpoints[index+1]);
			index+=2;
		}
		return points;
	}
	
	/** the icon drawn at the origin of the given rectangle */
	@Override
	public final Vector<RenderElement> createElements(XYRect trView, int mode, boolean localFrame) {
		Vector<RenderElement> annotPaths = new Vector<>();
		
		PointF[] pathPoints;

		pathPoints = toPoints(bubblePoints);
		// add to origin
		PointF localTrans = new PointF(trView.x, trView.y);
		transformPoints(pathPoints, localTrans);
		Path p = buildPath(bubbleOps, pathPoints);
		RectF bounds = new RectF();
		p.computeBounds(bounds, true);
		// The rect is derived from the transformed bubble bounds and is shared by all five shapes
		// below.
		XYRect usr = Annotation.getBoundsFromPoints(bounds.left,bounds.top,bounds.right,bounds.bottom, 1.25f);
		
		// The fill with the annotation color must stay first, because updateAppearance
		// recolours element 0. The dark grey outline reuses the same path.
		annotPaths.addElement( new PathShape(usr, color.toArgb(), 2.5f, p, 1, pathPoints.length, null, null, null));	
		annotPaths.addElement( new PathShape(usr, Color.DKGRAY, 2.5f, p, 2, pathPoints.length, null, null, null));	
		
		pathPoints = toPoints(line1Points);
		// add to origin
		transformPoints(pathPoints, localTrans);
		annotPaths.addElement( new PathShape(usr, Color.DKGRAY, 2.5f, buildPath(lineOps, pathPoints), 1,  pathPoints.length, null, null, null));
		
		pathPoints = toPoints(line2Points);
		transformPoints(pathPoints, localTrans);
		annotPaths.addElement( new PathShape(usr, Color.DKGRAY, 2.5f, buildPath(lineOps, pathPoints), 1,  pathPoints.length, null, null, null));
		
		pathPoints = toPoints(line3Points);
		transformPoints(pathPoints, localTrans);
		annotPaths.addElement(new PathShape(usr, Color.DKGRAY, 2.5f, buildPath(lineOps, pathPoints), 1,  pathPoints.length, null, null, null));
		
		// apply the annotation's opacity
		if (scalePercent != 100) {
			int itemCount = annotPaths.size();
			for (int i = 0; i < itemCount; i++) {
				PathShape path = ((PathShape)annotPaths.elementAt(i));
				path.setStrokeAlpha(scalePercent / 100.0d);
			}
		}
		
		RectBorder.addRectBorder(annotPaths, usr);
		return annotPaths;
	}
	
	@Override
	public final void writeAnnotation(DataOutputStream dos) throws IOException{
		
		// A note without its own /N takes the cached colour appearance before the superclass
		// writes /AP, so it is saved referencing the shared stream. /Name and /Open follow the
		// inherited entries.
		if (appearance.normalAppearance == null) {
			Integer idx = new Integer(color.toArgb());
			if (appearanceCache.containsKey(idx)) {
				appearance.normalAppearance = (appearanceCache.get(idx)).stream;
			}
		}
		super.writeAnnotation(dos);

		if (iconName != null && iconName.length() > 0){
			dos.writeBytes("/Name");
			writer.writeString(iconName, dos);
		}

		if (open) {
			dos.writeBytes("/Open true");
		}

	}
	
	@Override
	public final byte[] getChildBody(int wcType) throws IOException{
		// Only wcType 0 produces a body. The icon form uses a fixed 2000x1800 box and the last
		// stream reference as its object number, then replaces any cache entry for this colour
		// with normalAppearance.
		if (wcType == 0) {
			byte[] pdfBytes = buildFormXObject(new XYRect(0, 0, 2000, 1800));
			// kind 2: built here, dropped again by clearIconCache
			appearanceCache.put(new Integer(color.toArgb()), new IconCacheEntry(this, appearance.normalAppearance, 2));
			return pdfBytes;
		} else {
			return new byte[0];
		}
	}
	public static void clearIconCache() {
		
		Hashtable<Integer, IconCacheEntry> breadcrumbCache = appearanceCache;
		if (breadcrumbCache == null)
			return;
		
		// Removal goes through the iterator, so entries can be deleted during the walk without a
		// ConcurrentModificationException.
		Iterator<IconCacheEntry> entries = breadcrumbCache.values().iterator();
		while(entries.hasNext()) {
			IconCacheEntry ice = entries.next();
			if (ice.kind == 2) {
				entries.remove();
			}
		}
	}
	/**
	 * A cached icon for this color means the built-in appearance is used.
	 */
	@Override
	public final int getStreamRefCount() {
		// While the colour is cached, the count is 0 and getChildRefs returns null, so no own
		// streams are reported. Otherwise the holder's kind of 0, 3 or 1 applies.
		return (appearanceCache.containsKey(new Integer(color.toArgb()))) ? 0 : appearance.getKind();
	}
	@Override
	public final com.fenvidor.android.pdf.pdf.PdfReference[] getChildRefs() {
		return (appearanceCache.containsKey(new Integer(color.toArgb()))) ? null : super.getChildRefs();
	}
	@Override
	public final void updateAppearance() {
		int count = elements.size();
		if (count > 0) {
			// Element 0 is the bubble fill from createElements, so only it takes the new colour,
			// while every element in the list takes the alpha.
			elements.elementAt(0).color = (color.toArgb());
			double alpha = scalePercent / 100.0d;
			for (int i = 0; i < count; i++) {
				RenderElement path = elements.elementAt(i);
				path.setStrokeAlpha(alpha);
			}
		}
	}
	
	@Override
	public final String getContent() {
		// The colour's string form replaces %1 in front of the rg operator, which sets the bubble
		// fill.
		return PdfUtils.replaceString(iconStream, "%1", color.toString());
	}
	
	/**
	 * The icon appearance is never unwrapped on resolve.
	 */
	@Override
	public final boolean unwrapsAppearance() {
		return false;
	}
	

	/**
	 * Returns the bubble outline of the icon at the origin.
	 */
	public final Path getIconPath() {
		
		PointF[] pathPoints;
		pathPoints = toPoints(bubblePoints);
		
		PointF localTrans = new PointF(0.0f, 0.0f);
		transformPoints(pathPoints, localTrans);
		// At origin (0, 0) the bubble spans about 1.5 to 81.75 horizontally and 1.5 to 73.7
		// vertically.
		return buildPath(bubbleOps, pathPoints);
	}

	/**
	 * @return the 2000x1800 form rectangle ending at the converted corner of the given rectangle
	 */
	@Override
	public final XYRect toViewRect(XYRect pdfRect) {
		
		IntPoint devBlCorner = context.doc.convertPointToPage(pdfRect.x, pdfRect.y, pageIndex);
		// The converted point becomes the bottom-left corner, so the rect starts 1800 above it.
		return new XYRect(devBlCorner.x, devBlCorner.y - 1800, 2000, 1800);
	}
	
	@Override
	public final XYRect toPageRect(XYRect devRect) {
		// The device rect's bottom-left corner (y plus height) becomes the page rect origin, with
		// the fixed 83x75 icon size.
		IntPoint pdfTRCorner = context.doc.pointToPage(devRect.x, devRect.y + devRect.height, pageIndex);
		return new XYRect(pdfTRCorner.x, pdfTRCorner.y, 83, 75);
	}
	
	@Override
	public final IntPoint getCenter() {
		XYRect bounds = getViewRect();
		// Returns the bottom-left corner of the view rect, the same corner toPageRect converts,
		// rather than its middle.
		return new IntPoint(bounds.x, bounds.y + bounds.height);
	}
	
	
	@Override
	public final int typeCode(int pageno) {
		return 1;
	}
	
	
	/**
	 * Retrieve the annotation type display name.
	 */
	@Override
	public final String getTypeName() {
		return "Text";
	}

	
	/**
	 * Places the icon from the device rectangle the first time it is needed.
	 */
	@Override
	public final XYRect getBounds() {
		// The page rect is derived once from the device rect when the page is ready. Before that,
		// an empty rect is returned and nothing is cached, so the next call tries again.
		if (!hasCachedRect()) {
			if (context.doc.isPageReady(pageIndex)) {
				setRect(toPageRect(rect));
			} else {
				return new XYRect();
			}
		}
		return super.getBounds();
	}
}
