/*
 * Holds a slide and walks its animation timing tree to record which shapes are targets of entrance
 * effects, so that they can be unhidden later. It can also draw frames of the slide. The caller
 * assigns slide, and assigns hiddenShapeIds before any match is recorded, because it starts null.
 * collectEntranceShapes recurses through par, seq and excl containers and through behaviour nodes.
 * An ENTRANCE container raises a flag that the next visible "set" target consumes.
 * drawAnimationFrame draws each shape from its cached bitmap through SlideRenderer and falls back
 * to ShapeRenderer.
 */
package com.lordedor.show.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.fenvidor.android.show.ShowAndroidMemoryManager;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.SlideShapeCollector;

import java.util.List;
import java.util.Vector;

import juvu.awt.Dimension;

final class SlideAnimationController {
    /** Ids of the shapes targeted by an entrance animation. */
    Vector<Integer> hiddenShapeIds = null;
    Slide           slide          = null;
    SlideTiming     timing         = null;

    /**
     * Kept across recursive calls and between calls, and cleared only when a visible target shape
     * is recorded.
     */
    private boolean entranceSeen = false;

    public SlideAnimationController()
    {
    }

    /**
     * Creates a new bitmap for the slide and view dependant zooming.
     *
     * @param dip The zoom ratio.
     * @return The new bitmap that is zoomed by param dip.
     */
    public Bitmap createSlideBitmap(float dip) {
        Dimension dim = slide.getPaperSize();
        // The zoom is applied in twips before the pixel conversion, and the result is rounded to
        // the nearest pixel.
        int width = Math.round(ShowUtils.twipsToPx((float) dim.getWidth() * dip));
        int height = Math.round(ShowUtils.twipsToPx((float) dim.getHeight() * dip));
        return ShowAndroidMemoryManager.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Scans slide.getEnvironment() in a straight line and returns the first shape whose id
     * matches, or null when none does.
     */
    public IShape findShapeById(long id){
        ShapeList shapeList = slide.getEnvironment();
        for (int i =0; i < shapeList.size(); i ++){
            if(shapeList.getShape(i).getShapeID() == id)
                return shapeList.getShape(i);
        }
        return null;
    }
    /**
     * Sets every recorded shape that is still found on the slide back to visible, and skips ids
     * that match no shape.
     */
    public void unhideAnimatedShapes() {
        if (hiddenShapeIds == null){
            return;
        }

        for(int i = 0; i < hiddenShapeIds.size(); i++){
            IShape shape = findShapeById((int) hiddenShapeIds.get(i));
            if (shape != null){
                shape.setHidden(false);
            }
        }
    }

    public void drawSlideFrame(SlideRenderer slideRenderer_h, float zoom, Canvas canvas){
        slideRenderer_h.drawSlide(canvas, slide, zoom);
    }


    public void drawAnimationFrame(SlideRenderer slideRenderer, ShapeRenderer shapeRenderer, float zoom, Canvas canvas) {
        // The scale stays on the canvas after this method returns, so the caller must save and
        // restore the canvas around the call.
        canvas.scale(zoom, zoom);
        List<IShape> shapes = SlideShapeCollector.getSlideShapes(slide, false);
        for (int i =0; i < shapes.size(); i ++){
            IShape shape = shapes.get(i);
            // drawAnimatedShape returns false for a hidden shape, or for a shape with no cached
            // bitmap or no matrix, and then the plain renderer draws it.
            if(slideRenderer.drawAnimatedShape(canvas, shape) == false){
                shapeRenderer.drawShapeWithAnimation(canvas, slide, shape, null);
            }
        }
    }

    public void collectEntranceShapes(DocElement element) {
        // first, find the cTn element
        DocElement cTn = null;

        // Container nodes keep cTn as a direct child, and behaviour nodes keep it under cBhvr.
        // Audio and video leave cTn null and return.
        if(element.getName().equalsIgnoreCase("par") == true ||
        element.getName().equalsIgnoreCase("seq") == true ||
        element.getName().equalsIgnoreCase("excl") == true ){
            cTn = element.getChildNode("cTn");
        }
        else if(element.getName().equalsIgnoreCase("audio") == true||
        element.getName().equalsIgnoreCase("video") == true){
            // ignore
        }
        else {
            DocElement childNode = element.getChildNode("cBhvr");
            if(childNode != null){
                cTn = childNode.getChildNode("cTn");
            }
        }

        if(cTn == null) {
            return;
        }

        // Check if it is an entrance effect.
        if (element.getName().equals("par") ||
            element.getName().equals("seq") ||
            element.getName().equals("excl")) {
            CTTLCommonTimeNodeData data = (CTTLCommonTimeNodeData)cTn;
            // The presetClass attribute must be present, so a container without it never raises
            // the flag.
            if(cTn.getAttributeNode("presetClass") != null &&
                    data.getPresetClass() == STTLTimeNodePresetClassType.ENTRANCE) {
                entranceSeen = true;
            }
        } else if (element.getName().equals("set")) {
            DocElement cBhvr = element.getChildNode("cBhvr");
            if (cBhvr != null) {
                DocElement tgtEl = cBhvr.getChildNode("tgtEl");
                if (tgtEl != null) {
                    DocElement spTgt = ((CTTLTimeTargetElement)tgtEl).getShapeTarget();
                    if (spTgt != null) {
                        // The shape id comes from the spid attribute text, and a value that is not
                        // a number throws NumberFormatException.
                        Integer keyShapeId = Integer.valueOf(spTgt.getAttributeValue("spid").toString());
                        if (entranceSeen) {
                            IShape matchedShape = findShapeById(keyShapeId.intValue());
                            if (matchedShape != null){
                                // Only a shape that is still visible is recorded and clears the
                                // flag. A hidden target leaves the flag raised, so the next set
                                // target is tried.
                                if( matchedShape.isHidden() == false) {
                                    hiddenShapeIds.add(keyShapeId);
                                    entranceSeen = false;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Recurses depth first through childTnLst in document order, which is the order the flag
        // relies on to pair a container with the set targets that follow it.
        DocElement childTnLst = cTn.getChildNode("childTnLst");
        if(childTnLst != null) {
            List<DocElement> children = childTnLst.getChildNodes();
            if(children != null) {
                for (DocElement child : children) {
                    collectEntranceShapes(child);
                }
            }
        }
    }
}
