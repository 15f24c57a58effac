/*
 * Turns the shape records of a binary presentation into show-document shapes by extending the
 * generic option converter with presentation-specific steps. createShapeInstance and
 * createGroupShapeInstance pick the shape class from the shape record and its client data.
 * createBounds decodes the anchor, keeps the raw rectangle on the shape as ANCHOR_RECT, and
 * returns scaled bounds; convertChildBounds later reads that stored anchor when it re-expresses a
 * child's bounds relative to its group. convertData fills a ShowClientData with animation,
 * placeholder, bullet, OLE, ink and hyperlink details. Every step shares the ShowImporter given to
 * the constructor, which supplies the document, the text resolver and the I/O handle.
 */
package com.tf.show.filter.binary.image;

import com.tf.base.TFLog;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeClientData;
import com.tf.drawing.filter.IntArrayUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ShapeOptionConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.ShapeOptionReader;
import com.tf.drawing.util.BitUtil;
import com.tf.drawing.util.ShapeTransforms;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.util.HyperlinkActionResolver;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.UnitConverter;

import java.net.URISyntaxException;
import java.util.HashSet;

import juvu.awt.Rectangle;

/**
 * Converts the shape records of a binary presentation into show shapes.
 */
public final class ShowShapeFactory extends ShapeOptionConverter {

    /**
     * The importer behind every conversion: it supplies the show document for master and hyperlink
     * lookups and the resolver that attaches text boxes.
     */
    private ShowImporter context;

    /**
     * Replaces a child shape's absolute bounds with ChildBounds expressed as ratios of a group
     * rectangle; parentBds, refBds when used, and the shape's own bounds must all be
     * FloatRectangularBounds or the casts fail.
     */
    @Override
    public final void convertChildBounds(IShape shape, ShapeBounds parentBds, ShapeBounds refBds) {

        Rectangle srcClientRect = ((FloatRectangularBounds) parentBds).getRect();
        double rot = shape.getRotation();
        // Only a near-vertical rotation uses the raw anchor stored by createBounds; a shape
        // without ANCHOR_RECT takes the else branch like any other rotation.
        Rectangle shifted = ShapeTransforms.isNearVertical(rot)
                ? (Rectangle) shape.getAdditionalProperty(IShape.ANCHOR_RECT) : null;
        Rectangle childRect = null;
        if (shifted != null) {
            // The anchor is scaled like createBounds does, taken as ratios of the source client
            // rect, and mapped onto the reference rect so it lands in the destination coordinate
            // space.
            RatioBounds bounds = ShapeUtil.toRatioBounds(
                            srcClientRect,
                            new Rectangle(
                                    UnitConverter.roundScaledLong(shifted.x),
                                    UnitConverter.roundScaledLong(shifted.y),
                                    UnitConverter.roundScaledLong(shifted.width),
                                    UnitConverter.roundScaledLong(shifted.height)));
            Rectangle dstClientRect = ((FloatRectangularBounds) refBds).getRect();
            childRect = bounds.toRectangle(dstClientRect);
            // The result is read back from childRect afterwards, so the call works on that
            // rectangle itself before it is turned into ratios of the destination rect.
            ShapeTransforms.rotateRectangle(childRect);
            shape.setBounds(new ChildBounds(ShapeUtil.toRatioBounds(
                    dstClientRect,
                    childRect)));

        } else {
            // Unrotated or ordinary shapes keep their current bounds, simply re-expressed as
            // ratios of the source client rect.
            shape
                    .setBounds(new ChildBounds(ShapeUtil.toRatioBounds(
                            srcClientRect,
                            ((FloatRectangularBounds) shape.getBounds()).getRect())));
        }
    }

    /**
     * Adds the top and bottom edge (y and y+height) of each child's anchor to ySet, and left and
     * right edges to xSet when it is non-null. The loop starts at index 1, so the first child is
     * not measured, and each measured child must be an MContainer. A child without a 61455 anchor
     * contributes an empty rectangle, adding 0. Sets drop duplicates: children spanning y 100..300
     * and 300..500 give {100, 300, 500}.
     */
    public final void collectEdges(MContainer spContainer, HashSet<Integer> ySet, HashSet<Integer> xSet) {
        Rectangle anchor;
        MRecord anchorRec;
        MRecord[] children = spContainer.getChildren();
        for (int j = 1; j < spContainer.getChildCount(); j++) {
            if ((anchorRec = ((MContainer)children[j]).findChild(61455)) != null) {
                anchor = readAnchorRect((MsofbtAnchor)anchorRec);
            } else {
                anchor = new Rectangle();
            }
            ySet.add(anchor.y);
            ySet.add(anchor.y + anchor.height);
            if (xSet != null) {
                xSet.add(anchor.x);
                xSet.add(anchor.x + anchor.width);
            }
        }
    }

    /**
     * Hands the importer's I/O handle to the superclass and keeps the importer for the conversion
     * steps.
     */
    public ShowShapeFactory(ShowImporter context) {
        super(context.ioHandle);
        this.context = context;
    }

    @Override
    public final void convertData(MRecord spContainerRec, IShape shape) {
        ShowClientData cData = new ShowClientData();
        MContainer spContainer = (MContainer)spContainerRec;

        /*
         * OEPlaceholderAtom. A placeholder atom of a shape inside a GroupShape is ignored. If the
         * shape id is known but the master has no such shape, the placeholder gets idx -3.
         */

        MRecord animationContainer = null;
        // Holds the placeholder either taken from the matching master shape or built from the
        // placeholder atom's fields.
        PlaceholderProperty ph = null;
        if (spContainer != null) {

            Slide slide = ShowUtil.getSlideOfShape(shape);

            // animation info
            animationContainer = spContainer.findChild(4116);
            if (animationContainer != null) {
                MRecord animInfoAtom = ((MContainer)animationContainer)
                        .findChild(4081);
                // The cast result is stored as is, so the property is null when the 4116 container
                // has no 4081 child.
                shape.putAdditionalProperty(IShape.ANIMATION_INFO, (AnimationInfoAtom)animInfoAtom);
            }

            MRecord shapeIdRec = spContainer.findChild(1055);

            int shapeId = 0;
            if (shapeIdRec != null) {

                shapeId = ((MAtom)shapeIdRec).readInt();

                // On a master the record's id becomes the shape's own id; on other slides it is
                // kept as MASTER_SHAPE_ID, and it is the id searched for on the master below.
                if (slide.isMaster()) {
                    shape.setShapeID(shapeId);
                } else {
                    shape.putAdditionalProperty(IShape.MASTER_SHAPE_ID, shapeId);
                }
            }

            OEPlaceholderAtom oePhAtom = (OEPlaceholderAtom)spContainer
                    .findChild(3011);

            if (oePhAtom != null && !(shape.getContainer() instanceof GroupShape)) {

                boolean masterNull = false;

                if (shapeIdRec != null) {

                    // A hit on the master reuses that shape's placeholder and skips the mapping
                    // below; a miss sets masterNull.
                    IShape slideShape = com.tf.show.util.StyleFormats.getMasterOf(context.getShowDoc(), slide).getShapeById(shapeId);

                    if (slideShape != null) {

                        ph = ShapePlaceholders.getPlaceholderProperty(slideShape);
                    } else {
                        // no matching shape on the master
                        masterNull = true;
                    }

                }
                if (ph == null) {
                    // Fallback fields: placeholderID is mapped to the placeholder type, size is
                    // used as the instance and placementID as the orientation.
                    int txPhType = oePhAtom.placeholderID;
                    int inst = oePhAtom.size;
                    int orient = (int)oePhAtom.placementID;

                    // idx is 1 only for atom types 17 and 18, else 0; for example type 18 yields
                    // type 2 with idx 1.
                    int idx = txPhType != 17 && txPhType != 18 ? 0 : 1;

                    int type;
                    // Several atom types share one result (1, 13 and 17 all give 1), and any value
                    // not listed gives 0.
                    switch (txPhType) {
                    case 1:
                    case 13:
                    case 17:
                        type = 1;
                        break;
                    case 2:
                    case 6:
                    case 12:
                    case 14:
                    case 18:
                        type = 2;
                        break;
                    case 3:
                    case 15:
                        type = 7;
                        break;
                    case 4:
                    case 16:
                        type = 8;
                        break;
                    case 5:
                    case 11:
                        type = 15;
                        break;
                    case 7:
                        type = 3;
                        break;
                    case 8:
                        type = 4;
                        break;
                    case 9:
                        type = 5;
                        break;
                    case 10:
                        type = 6;
                        break;
                    case 19:
                    case 20:
                    case 23:
                        type = 9;
                        break;
                    case 21:
                        type = 11;
                        break;
                    case 22:
                        type = 12;
                        break;
                    case 24:
                        type = 14;
                        break;
                    default:
                        type = 0;
                        break;
                    }

                    // these types replace the stored placement
                    switch (type) {
                    // For example, atom type 8 maps to type 4, whose orientation becomes 12
                    // whatever placementID held.
                    case 3:
                        orient = 10;
                        break;
                    case 4:
                        orient = 12;
                        break;
                    case 5:
                        orient = 11;
                        break;
                    }
                    ph = new PlaceholderProperty(type, inst, orient, idx);
                    // A type-0 result is dropped only when the master lookup did not miss; with a
                    // miss the placeholder is kept, type 0 included.
                    if (masterNull) {
                        ph.idx = (short)-3;
                    } else {
                        if (ph.type == 0) {
                            ph = null;
                        }
                    }

                }
                // Reached only when the atom exists and the shape is not inside a group; otherwise
                // phProp keeps the value ShowClientData starts with.
                cData.phProp = ph;

            }

            // reference to a master placeholder: take the placeholder of that category from the master
            MRecord placeholderIdRec = spContainer.findChild(1056);
            if (placeholderIdRec != null) {
                // Only the first data byte is read; 7, 8 and 9 give categories 3, 4 and 5, and any
                // other value leaves category 0.
                byte phID = (byte) ((MAtom)placeholderIdRec).data[0];

                int category = 0;

                switch (phID) {
                case 7:
                    category = 3;
                    break;
                case 8:
                    category = 4;
                    break;
                case 9:
                    category = 5;
                    break;
                }

                // This overrides any placeholder set from the atom above, and the category is also
                // recorded on the shape.
                cData.phProp = ShapePlaceholders.getPlaceholderProperty(ShapePlaceholders.findSlideShape(
                        com.tf.show.util.StyleFormats.getMasterOf(context.getShowDoc(), slide), category));
                shape.putAdditionalProperty(IShape.PLACEHOLDER_CATEGORY, category);

            } else {
                // Without that reference, ordinary slides drop a placeholder whose type
                // ShapePlaceholders counts as another category; master and layout slides keep it.
                if (slide != null && !slide.isMaster() && !slide.isLayout()) {
                    if (ShapePlaceholders.isOtherCategory(cData.phProp != null ? (int)cData.phProp.type : 0)) {
                        cData.phProp = null;
                    }
                }
            }

            // bullet info from the PPT9 programmable tag
            MContainer bulletContainerBase = (MContainer)spContainer.findChild(5000);
            ExBulletInfoAtom exBulletInfo = null;
            if (bulletContainerBase != null) {
                MRecord[] childrenRecord = bulletContainerBase.getChildren();
                // Looks for 5002 children, read as ProgBinaryTag, whose 4026 name ends in PPT9;
                // the first such tag that has a child container supplies the 4012 bullet atom and
                // ends the search.
                for (int i = 0; i < bulletContainerBase.getChildCount(); i++) {
                    if (childrenRecord[i].getRecType() == 5002) {
                        ProgBinaryTag bulletTag = (ProgBinaryTag)childrenRecord[i];
                        String ver = ((CString)bulletTag.findChild(4026)).text;
                        if (ver != null) {

                            if (ver.endsWith("PPT9")) {
                                MContainer tagContainer = bulletTag.getChildContainer();
                                if (tagContainer != null) {
                                    exBulletInfo = (ExBulletInfoAtom)tagContainer
                                            .findChild(4012);
                                    break;
                                }
                            } else if (ver.endsWith("PPT10")) {
                            }
                        }
                    }
                }
            }
            // null is passed here when no matching tag or bullet atom was found.
            shape.putAdditionalProperty(IShape.BULLET_INFO, exBulletInfo);

            // Stays null when the container has no 3009 child.
            cData.oleRef = (ExObjRefAtom)spContainer.findChild(3009);

            if ((MContainer)spContainer.findChild(4082) != null) {
                cData.bInteractiveInfo = true;
            }

            // A 3035 child marks the shape as ink and turns its fill off; the cast requires the
            // shape to be an AutoShape.
            if (spContainer.findChild(3035) != null) {
                shape.setInkType(true);
                ((AutoShape)shape).setFillOK(false);
            }
        }
        ((DefaultShape)shape).setOwnObjectProperty(IShape.CLIENT_DATA, cData);

        // A second pass so each interactive container, for click and for hover, is handled on its
        // own.
        MRecord[] children = spContainer != null ? spContainer.getChildren() : new MRecord[0];
        for (MRecord child : children) {
            if (child != null && child.getRecType() == 4082) { // interactive info

                MContainer interactiveContainer = (MContainer)child;
                InteractiveInfoAtom iiInfoAtom = (InteractiveInfoAtom)interactiveContainer
                        .findChild(4083);
                Integer hlinkID;
                try {
                    // A URI error is logged at info level and treated the same as an unresolved
                    // id.
                    hlinkID = HyperlinkActionResolver.resolveHyperlinkAction(context.getShowDoc(), iiInfoAtom);
                } catch (URISyntaxException e) {
                    TFLog.info(TFLog.Category.SHOW, e.getMessage());
                    hlinkID = null;
                }

                ShapeClientData clientData = shape.getClientData();

                // the container instance selects the click or the hover action
                if (hlinkID != null) {
                    ShowClientData shapeClientData = (ShowClientData)clientData;
                    // Record instance 0 selects the click action; any other instance selects
                    // hover.
                    if (interactiveContainer.getHeader().getRecInstance() == 0) {
                        shapeClientData.setHlinkClickID(hlinkID);
                    } else {
                        shapeClientData.setHlinkHoverID(hlinkID);
                    }
                } else {
                    // hyperlink type 255 is ignored
                    if (iiInfoAtom._hyperlinkType != 255) {
                        // An unresolved link of any other type still records -1 as the id for that
                        // slot.
                        ShowClientData shapeClientData = (ShowClientData)clientData;
                        if (interactiveContainer.getHeader().getRecInstance() == 0) {
                            shapeClientData.setHlinkClickID(-1);
                        } else {
                            shapeClientData.setHlinkHoverID(-1);
                        }
                    }
                }

            }
        }
    }

    @Override
    public final void convertExOpt(MsofbtExOPT opt, IShape shape) {
        // Generic option conversion runs first; this override only adds the USER_DRAWN flag.
        super.convertExOpt(opt, shape);

        // USER_DRAWN is set only when bit 10 of the value held in shadowColor is 1; when it is 0
        // the property is left untouched.
        int shadowColor = ShapeOptionReader.getGroupShapeBooleans(opt);

        if (BitUtil.getBit(shadowColor, 10) == 1) {
            ((DefaultShape)shape).setOwnBooleanProperty(IShape.USER_DRAWN, true);
        }
    }

    @Override
    public final void convertTextbox(MRecord anOfficeArt, IShape dest) {
        // Text attachment is left entirely to the importer's resolver.
        context.getResolver().attachTextbox(anOfficeArt, dest);
    }

    @Override
    public final ShapeBounds createBounds(MsofbtAnchor anchor, IShape shape) {
        // The unscaled anchor is kept as ANCHOR_RECT for convertChildBounds, while the returned
        // bounds pass x, y, width and height through UnitConverter.roundScaledLong.
        Rectangle r = readAnchorRect(anchor);
        shape.putAdditionalProperty(IShape.ANCHOR_RECT, r);
        return new FloatRectangularBounds(
                new Rectangle(UnitConverter.roundScaledLong(r.x), UnitConverter.roundScaledLong(r.y),
                        UnitConverter.roundScaledLong(r.width),
                        UnitConverter.roundScaledLong(r.height)));
    }

    @Override
    public final GroupShape createGroupShapeInstance(MContainer spContainer) {
        GroupShape groupShape;
        // Diagram containers get a group flagged as a diagram; both kinds start with USER_DRAWN
        // false.
        if (isDiagram(spContainer)) {
            groupShape = new GroupShape();
            groupShape.setDiagram(true);
        } else {
            groupShape = new GroupShape();
        }
        groupShape.setOwnBooleanProperty(IShape.USER_DRAWN, false);

        return groupShape;
    }

    /**
     * Creates a media shape for an OLE object whose interactive info has action 6, otherwise an
     * auto shape or a group shape.
     */
    @Override
    public final IShape createShapeInstance(MContainer spContainer) {
        DefaultShape shape = null;

        MsofbtSp sp = (MsofbtSp)spContainer.findChild(61450);

        // Without lock flags no shape is created and null is returned; with them, the persistent
        // flag selects a group shape.
        if (sp.hasLockFlags()) {

            // Check GroupShape
            if (sp.isPersistent()) {
                shape = new GroupShape();
            } else {
                // A media shape needs the 61457 child to hold both a 3009 child and a 4082
                // container whose 4083 atom has action 6; any missing piece yields an auto shape.
                MRecord iContainer = spContainer.findChild(61457);
                MContainer intContainer;
                if (iContainer != null && (intContainer = (MContainer)iContainer).findChild(3009) != null
                        && intContainer.findChild(4082) != null
                        && ((InteractiveInfoAtom)((MContainer)intContainer.findChild(4082)).findChild(4083))._action == 6) {
                    shape = new ShowMediaShape();
                } else {
                    shape = new ShowAutoShape();
                }
            }
        }
        if (shape != null) {
            shape.setOwnBooleanProperty(IShape.USER_DRAWN, false);
        }

        return shape;
    }

    /**
     * Decodes an anchor into a rectangle from its two corner points, for both the 16-byte form and
     * the shorter client-anchor form.
     */
    private static Rectangle readAnchorRect(MsofbtAnchor anchor) {
        Rectangle rect;
        int rx1, ry1, rx2, ry2;
        byte[] anchorData = anchor.m_anchor;

        // a client anchor that is not 16 bytes long holds 16-bit top, left, right, bottom values
        boolean isShortRect = (anchor instanceof MsofbtClientAnchor && anchor.getRecLen() != 16);

        if (isShortRect) {
            // Each 16-bit value is composed from two bytes and widened to int, read in the order
            // top, left, right, bottom.
            ry1 = IntArrayUtil.composeShort(anchorData[0] & 0xFF, anchorData[1] & 0xFF);
            rx1 = IntArrayUtil.composeShort(anchorData[2] & 0xFF, anchorData[3] & 0xFF);
            rx2 = IntArrayUtil.composeShort(anchorData[4] & 0xFF, anchorData[5] & 0xFF);
            ry2 = IntArrayUtil.composeShort(anchorData[6] & 0xFF, anchorData[7] & 0xFF);

        } else {
            // The 16-byte form holds 4-byte left, top, right and bottom values in that order.
            rx1 = IntArrayUtil.composeInt(anchorData[0] & 0xFF, anchorData[1] & 0xFF,
                    anchorData[2] & 0xFF, anchorData[3] & 0xFF);
            ry1 = IntArrayUtil.composeInt(anchorData[4] & 0xFF, anchorData[5] & 0xFF,
                    anchorData[6] & 0xFF, anchorData[7] & 0xFF);
            rx2 = IntArrayUtil.composeInt(anchorData[8] & 0xFF, anchorData[9] & 0xFF,
                    anchorData[10] & 0xFF, anchorData[11] & 0xFF);
            ry2 = IntArrayUtil.composeInt(anchorData[12] & 0xFF, anchorData[13] & 0xFF,
                    anchorData[14] & 0xFF, anchorData[15] & 0xFF);
        }
        // Sizes are absolute differences while x and y stay the first corner: x1 = 500 and x2 =
        // 200 give x 500 and width 300.
        rect = new Rectangle(rx1, ry1, Math.abs(rx2 - rx1), Math.abs(ry2 - ry1));
        return rect;
    }

    /**
     * Drawing records carry nothing this converter uses, so they are ignored.
     */
    @Override
    public final void convertDg(MsofbtDg aDg, DrawingContainer drawingContainer) {
        // do nothing.
    }

    /**
     * Drawing-group records are ignored in the same way.
     */
    @Override
    public final void convertDgg(MsofbtDgg aDgg, DrawingContext drawingContext) {
        // do nothing.
    }
}
