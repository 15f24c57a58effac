/*
 * Converts drawing option records and related shape, anchor, group and drawing records into
 * properties on IShape objects. The static convertOpt does most of the work. It reads each Fopte
 * entry of an MsofbtOPT by property id and sends the value to one of several places: fill, line,
 * shadow, blip, text or geometry-text formats, geometry properties set directly on the shape, a
 * SparseArray of raw miscellaneous values, or a table of 3D values seeded with defaults. After the
 * loop, text-effect shape types get a TextBodyProperties built from adjust values and the 3D
 * table, and a gradient is assembled from the collected fill pieces. Each non-empty format is then
 * attached to the shape. Shared state is clusterIDMap: convertDgg fills it and convertDg reads it,
 * so convertDgg must run first. Subclasses supply bounds, client data and textbox conversion.
 */
package com.tf.drawing.filter;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.BlipInflater;
import android.util.SparseArray;
import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.AutoShapeGeometry;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingConstants;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeOptionReader;
import com.tf.drawing.ShapePath;
import com.tf.drawing.SplitMenuColorHolder;
import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.TextFormat;
import com.tf.drawing.TextParagraph;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.Fopte;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.gradientmodel.GradientUtils;
import com.tf.drawing.util.BitUtil;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.UnitConverter;
import com.tf.drawing.vml.TextBoxRect;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlPathParser;
import com.tf.drawing.vml.VmlUtil;
import com.tf.drawing.vml.util.VmlGeometryUtil;
import com.rensanor.io.RoBinary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import juvu.awt.Color;
import juvu.awt.Insets;
import juvu.awt.Point;

/**
 * The abstract converter class of MS Drawing objects to drawing objects
 *
 */
public abstract class ShapeOptionConverter implements DrawingConstants {

    /**
     * Maps a cluster number (one more than its index in the fidcl array) to the drawing id that
     * owns that cluster. convertDgg writes it and convertDg matches drawing ids against it.
     */
    protected Map<Integer, Integer> clusterIDMap = new HashMap<Integer, Integer>();

    /**
     * Passed to createPictureBoard by the instance convertOpt, so compressed blips can be inflated
     * in the context of this document.
     */
    private com.rensanor.io.DocumentSession session;

    /**
     * Copies extrusion thickness and colour, scene rotation, material, light rig and camera preset
     * from propTable into tBody. The whole body is skipped when has3DEffects reports that keys 718
     * and 719 still hold their default pair, so only a changed rotation or tilt produces 3D
     * output. Every key read here is seeded by setDefault3DModel, so unboxing never meets null.
     */
    private static void setMeasured3DModel(TextBodyProperties tBody,
            HashMap<Integer, Integer> propTable) {
        Integer itemp;
        if (!has3DEffects(propTable)) {
            // extrusion thickness, rounded to whole points (12700 EMU)
            itemp = propTable.get(645);
            final int _640th_inch = 20;
            // Multiplying and dividing by 20 cancels out, so this rounds the EMU value to whole
            // points. For example, 460000 / 12700 = 36.22, which rounds to 36 and gives a height
            // of 36 * 12700 = 457200 EMU.
            long ithickness = (int) Math.round(((((double) itemp) * _640th_inch) / 12700) / _640th_inch);
            tBody.getShape3D().setExtrusionHeight(ithickness * 12700L);

            // convert the color to binary format ("RRGGBB")
            Integer coColor = propTable.get(647);

            itemp = propTable.get(704);
            int rotXinDrawingML = itemp;
            itemp = propTable.get(705);
            int rotYinDrawingML = itemp;

            // The colour is rebuilt with its components reordered by covertColor4BinaryFormat
            // before it is wrapped in an MSOColor.
            MSOColor extrusionColor = new MSOColor(covertColor4BinaryFormat(coColor));

            tBody.getShape3D().setExtrusionColor(extrusionColor);

            // When both angles are zero, longitude and latitude are left unset and the scene keeps
            // its own defaults.
            if (rotXinDrawingML != 0 || rotYinDrawingML != 0) {
                float degree;
                byte upper;
                byte lower;

                // Bits 16 to 23 become a signed whole-degree byte and the low 8 bits a signed
                // fraction over 65536. Adding 360 and folding back keeps the angle in the range 0
                // to 360. For example, 0x002D0000 gives 45 + 360 = 405, then 45, and a longitude
                // of 45 * 60000 = 2700000.
                upper = (byte) (rotXinDrawingML >> 16);
                lower = (byte) rotXinDrawingML;
                degree = (float) lower / 0x10000 + (float) upper + 360;
                degree = degree >= 360 ? degree - 360 : degree;
                tBody.getScene3D().setLongitude(Math.round(degree * 60000));

                upper = (byte) (rotYinDrawingML >> 16);
                lower = (byte) rotYinDrawingML;
                // Latitude is mirrored, 360 minus the angle. An input of 45 degrees gives 315 and
                // a latitude of 18900000.
                degree = 360 - ((float) lower / 0x10000 + (float) upper);
                degree = degree >= 360 ? degree - 360 : degree;
                tBody.getScene3D().setLatitude(Math.round(degree * 60000));
            }

            String strPreset3dMaterial = null;
            // Only the three listed values pick a material. Any other value leaves the name null.
            itemp = propTable.get(722);
            if (itemp == 20000) {
                strPreset3dMaterial = "legacyFlat2";
            } else if (itemp == 10000) {
                strPreset3dMaterial = "legacyNormal2";
            } else if (itemp == 4000) {
                strPreset3dMaterial = "legacyHarsh2";
            }
            tBody.getScene3D().setMaterialName(strPreset3dMaterial);

            String strPreset3dLightRigType = null;
            // Key 723 is passed as the first argument and 724 as the second. The defaults 50000
            // and 0 give "b".
            int fc3dLightFace = propTable.get(724);
            itemp = propTable.get(723);
            strPreset3dLightRigType = getLightDirection(itemp, fc3dLightFace);
            tBody.getScene3D().setLightDirection(strPreset3dLightRigType);

            String strCameraPreset = null;
            int fopr2d = propTable.get(767);

            // The default 22 means no camera preset is set. Otherwise the name starts as oblique,
            // switches to perspective when bit 18 is set, and returns to oblique if bit 2 is also
            // set. The direction suffix follows. For example, 718 = 0 and 719 = 0 give
            // "legacyObliqueFront".
            if (fopr2d != 22) {
                strCameraPreset = "legacyOblique";
                if (((fopr2d >> 18) & 0x01) == 1) {
                    strCameraPreset = "legacyPerspective";
                    if (((fopr2d >> 2) & 0x01) == 1) {
                        strCameraPreset = "legacyOblique";
                    }
                }
                int rotation = propTable.get(718);
                int tilt = propTable.get(719);
                strCameraPreset += getCameraPrstDirection(rotation, tilt);
                tBody.getScene3D().setCameraPreset(strCameraPreset);
            }
        }
    }

    /**
     * Scales one adjust value by 4.62962 using long integer division, which truncates, then caps
     * the result at 10800000. The result is appended as a paragraph named "adj" plus indexStr. For
     * example, 10800 becomes 499998960000000 / 10000000000 = 49999.
     */
    private static void setMesuredAdjustValue4OML(TextBodyProperties tBody, long adjValue,
            String indexStr) {
        long scaledValue = Math.round((adjValue * 46296200000L) / 10000000000L);
        if (scaledValue > 10800000) {
            scaledValue = 10800000;
        }

        TextParagraph tpara = TextBodyProperties.createParagraph();
        tpara.name = "adj" + indexStr;
        tpara.value = Math.round(scaledValue);

        @SuppressWarnings("unchecked")
        ArrayList<TextParagraph> tlists = (ArrayList<TextParagraph>) tBody
                .getObjectProperty(TextBodyProperties.paragraphsKey);

        // The paragraph list is created and stored on tBody the first time, so later adjust values
        // share the same list and keep the preset's order.
        if (tlists == null) { // need to create paragraphs
            tlists = new ArrayList<TextParagraph>();
            tBody.setParagraphs(tlists);
        }

        tlists.add(tpara);
    }

    /**
     * Converts into a fresh instance of outShape's class, created reflectively through its
     * no-argument constructor. It passes outShape's shape type and this converter's session, then
     * copies every converted property onto outShape with putAllFrom. A failed instantiation is
     * only logged.
     */
    public void convertOpt(MsofbtOPT opt, IShape outShape) {
        IShape shape = null;
        try {
            shape = (IShape) outShape.getClass().newInstance();
        } catch (Exception ex) {
            TFLog.debug(TFLog.Category.DRAWING, ex.getMessage(), ex);
        }

        convertOpt(opt, shape, outShape.getShapeType(), session);
        // add all props to 'outShape'
        outShape.putAllFrom((Format) shape);
    }

    /**
     * Converts Opt records
     * 
     * @param opt
     *            the opt records
     * @param outShape
     *            out shape
     * @param shapeType
     *            shape type that helps convert
     * @return true if the 'opt' contains property 769
     */
    public final static boolean convertOpt(MsofbtOPT opt, IShape outShape, int shapeType,
            com.rensanor.io.DocumentSession session) {

        // One accumulator per property group. Each is attached to the shape only if it ends up
        // non-empty, so groups the record never mentions leave the shape without that property.
        FillFormat fillFormat = new FillFormat();
        LineFormat lineFormat = new LineFormat();
        OuterShadowFormat shadowFormat = new OuterShadowFormat();
        BlipFormat blipFormat = new BlipFormat();
        TextFormat textFormat = new TextFormat();
        GeoTextFormat geoTextFormat = new GeoTextFormat();
        // Gradient inputs arrive as separate properties in any order, so they are collected here
        // and combined only after the loop.
        List<GradientColorElement> colors = null;
        int gradStyle = 0;
        int angle = 0;
        // Eight slots for adjust values, where -1 means unset. convertAdjustValues replaces -1
        // with the preset default.
        int[] adjValues = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
        int pathType = -1;
        HashMap<Integer, Integer> _3dPropTable = new HashMap<Integer, Integer>();
        // Seeding first lets record values simply overwrite the defaults while unmentioned keys
        // keep a usable value.
        setDefault3DModel(_3dPropTable);
        RatioBounds focusBound = new RatioBounds(0, 0, 0, 0);
        boolean has3dRotationAngle = false;
        // Keyed by property id. It holds raw values that are not interpreted here: 262, 267, 773,
        // 774, 319, 337, 338, and 325 and 326 for shape type 19.
        SparseArray<Object> misc = new SparseArray<Object>();
        // outShape must be a DefaultShape or this cast throws ClassCastException.
        DefaultShape shapeImpl = (DefaultShape) outShape;
        int value = 0;
        for (Fopte f : opt.getOpt()) {
            // The raw operand is narrowed to int. Boolean property groups are read again through
            // ShapeOptionReader instead of from this value.
            value = (int) f.op;
            int pid = f.PID;

            switch (pid) {
                case 4:
                    shapeImpl.setOwnDoubleProperty(IShape.ROTATION, ShapeUtil.fixedToFloat(value));
                    break;

                case 127: {
                    // Lock state comes from a helper over the whole record, not from value. A
                    // result of -1 means the bit is absent and leaves the property untouched.
                    int locked = ShapeOptionReader.getLockFlag(opt);
                    if (locked != -1) {
                        shapeImpl.setOwnBooleanProperty(IShape.LOCKED, locked != 0);
                    }
                    // Bit 0 of the protection booleans decides locking against grouping. As
                    // elsewhere, -1 means absent.
                    int lockGrouping = BitUtil.getBit(ShapeOptionReader.getProtectionBooleans(opt), 0);
                    if (lockGrouping != -1) {
                        shapeImpl.setOwnBooleanProperty(IShape.LOCK_AGAINST_GROUPING, lockGrouping != 0);
                    }
                    break;
                }

                // *** Text
                case 128:
                    textFormat.setIntProperty(TextFormat.anchor, value);
                    break;
                case 129:
                    // Margins are stored in EMU in the record and converted to twips.
                    textFormat.setLeftMargin(UnitConverter.emuToTwips(value));
                    break;
                case 130:
                    textFormat.setTopMargin(UnitConverter.emuToTwips(value));
                    break;
                case 131:
                    textFormat.setRightMargin(UnitConverter.emuToTwips(value));
                    break;
                case 132:
                    textFormat.setBottomMargin(UnitConverter.emuToTwips(value));
                    break;
                case 133:
                    textFormat.setWordWrap(value);
                    break;
                case 135:
                    textFormat.setAnchor(value);
                    break;
                case 136:
                    textFormat.setTextFlow(value);
                    break;
                case 137:
                    textFormat.setRotation(value);
                    break;
                case 138:
                    textFormat.setIntProperty(TextFormat.fitShape, value);
                    break;
                case 139:
                    textFormat.setTextDirection(value);
                    break;
                case 191: {
                    // Bit 1 gives autofit type 2. Both 0 and an absent bit (-1) give 0.
                    textFormat.setAutoFitType(
                            BitUtil.getBit(ShapeOptionReader.getTextBooleans(opt), 1) == 1 ? 2 : 0);
                    // Bit 3 sets auto margin only when present.
                    int autoMargin = BitUtil.getBit(ShapeOptionReader.getTextBooleans(opt), 3);
                    if (autoMargin != -1) {
                        textFormat.setAutoMargin(autoMargin != 0);
                    }
                    break;
                }

                // *** Geometry text
                case 192:
                    // Complex properties carry their data separately from value, so the text is
                    // fetched from the record by pid.
                    geoTextFormat.setText((String) opt.getComplexProperty(pid));
                    break;
                case 194:
                    geoTextFormat.setAlign(value);
                    break;
                case 195:
                    geoTextFormat.setSize(ShapeUtil.fixedToFloat(value));
                    break;
                case 196: {
                    double spacing = ShapeUtil.fixedToFloat(value);
                    geoTextFormat.putAdditionalProperty(GeoTextFormat.spacingKey, Double.valueOf(spacing));
                    break;
                }
                case 197:
                    geoTextFormat.setFontName((String) opt.getComplexProperty(pid));
                    break;
                case 255: {
                    // The bold, italic, vertical, normalize and kern flags are bits 5, 4, 13, 7
                    // and 12 of the geometry-text booleans. Each is applied only when it is not
                    // -1.
                    int bold = BitUtil.getBit(ShapeOptionReader.getGeoTextBooleans(opt), 5);
                    if (bold != -1) {
                        geoTextFormat.setBold(bold != 0);
                    }
                    int italic = BitUtil.getBit(ShapeOptionReader.getGeoTextBooleans(opt), 4);
                    if (italic != -1) {
                        geoTextFormat.setItalic(italic != 0);
                    }
                    int vertical = BitUtil.getBit(ShapeOptionReader.getGeoTextBooleans(opt), 13);
                    if (vertical != -1) {
                        geoTextFormat.setVertical(vertical != 0);
                    }
                    int normalize = BitUtil.getBit(ShapeOptionReader.getGeoTextBooleans(opt), 7);
                    if (normalize != -1) {
                        geoTextFormat.setNormalize(normalize != 0);
                    }
                    int kern = BitUtil.getBit(ShapeOptionReader.getGeoTextBooleans(opt), 12);
                    if (kern != -1) {
                        geoTextFormat.setKern(kern != 0);
                    }
                    break;
                }

                // *** Blip
                case 256:
                case 257:
                case 258:
                case 259: // crop bounds
                    // Any of the four crop ids makes createCropBounds read all four crop
                    // properties together.
                    if (!textFormat.isDefined(BlipFormat.cropBounds)) {
                        blipFormat.setCropBounds(createCropBounds(opt));
                    }
                    break;
                case 260:
                    // A complex entry holds a blip record, which is turned into a picture and
                    // stored under the picture key. createPictureBoard returns null on failure.
                    if (f.fComplex) {
                        MsofbtBlip msBlip = (MsofbtBlip) opt.getComplexProperty(pid);
                        blipFormat.putAdditionalProperty(BlipFormat.pictureKey,
                                createPictureBoard(msBlip, session));
                    } else {
                        blipFormat.setBrightness(value & 0xFFFF);
                    }
                    break;
                case 263: {
                    int[] rgb = MSOColor.splitRgb(value);
                    // The components are passed in the reverse order of the array returned by
                    // splitRgb.
                    blipFormat.setTransparentColor(new Color(rgb[2], rgb[1], rgb[0]));
                    break;
                }
                case 264:
                    blipFormat.setContrast(ShapeUtil.fixedToFloat(value));
                    break;
                case 265:
                    blipFormat.setBrightness(ShapeUtil.fixedToFloat(value));
                    break;
                case 262:
                case 267:
                case 773:
                case 774:
                    misc.put(pid, Integer.valueOf(value));
                    break;
                case 319: {
                    misc.put(pid, Integer.valueOf(value));
                    // Bit 2 of the blip booleans sets grayscale when present.
                    int gray = BitUtil.getBit(ShapeOptionReader.getBlipBooleans(opt), 2);
                    if (gray != -1) {
                        blipFormat.setGrayscale(gray != 0);
                    }
                    int biLevel = BitUtil.getBit(ShapeOptionReader.getBlipBooleans(opt), 1);
                    // Only a set bit 1 applies the 0.5 threshold. A clear or absent bit leaves it
                    // unset.
                    if (biLevel == 1) {
                        blipFormat.setThreshold(0.5);
                    }
                    break;
                }

                // *** Geometry
                case 320:
                case 321:
                case 322:
                case 323:
                    // The four coordinate ids build one CoordinateSpace from all of them. The
                    // guard stops the later ids from rebuilding it.
                    if (!shapeImpl.isDefined_ObjectProperty(IShape.COORDINATE_SPACE)) {
                        shapeImpl.setOwnObjectProperty(IShape.COORDINATE_SPACE, createCoordSpace(opt));
                    }
                    break;
                case 325:
                case 326:
                    // shape type 19 keeps the raw path data in the miscellaneous properties
                    if (shapeType == 19) {
                        misc.put(pid, opt.getComplexProperty(pid));
                        break;
                    }
                    // The path comes from 325 and 326 together and is built only once. When 325 is
                    // missing, createPath returns null and no path is set.
                    if (!shapeImpl.isDefined_ObjectProperty(IShape.PATH)) {
                        ShapePath path = createPath(opt);
                        if (path != null) {
                            shapeImpl.setOwnObjectProperty(IShape.PATH, path);
                        }
                    }
                    break;
                case 327:
                case 328:
                case 329:
                case 330:
                case 331:
                case 332:
                case 333:
                case 334:
                case 335:
                case 336: {
                    // Ids 327 to 336 map to indexes 0 to 9. All ten reach the shape, but only
                    // indexes 0 to 7 fit adjValues. For example, pid 335 gives index 8, which is
                    // skipped here.
                    int adjIndex = pid - 327;
                    if (adjIndex < adjValues.length) {
                        adjValues[adjIndex] = value;
                    }
                    shapeImpl.setOwnAdjustValue(adjIndex, value);
                    break;
                }
                case 337:
                case 338:
                    misc.put(pid, opt.getComplexProperty(pid));
                    break;
                case 341:
                    shapeImpl.setOwnObjectProperty(IShape.ADJUST_HANDLES,
                            VmlGeometryUtil.toAdjustHandles((MsoBytesArray) opt.getComplexProperty(341)));
                    break;
                case 342:
                    shapeImpl.setOwnObjectProperty(IShape.GUIDES,
                            VmlGeometryUtil.toFormulas((MsoBytesArray) opt.getComplexProperty(342)));
                    break;
                case 343: {
                    MsoIntegerArray inscribe = (MsoIntegerArray) opt.getComplexProperty(pid);
                    // At least 22 entries are needed because the four arguments read indexes 6 to
                    // 21. Shorter or missing data sets no text box.
                    if (inscribe != null && inscribe.data != null && inscribe.data.length >= 22) {
                        int[] data = inscribe.data;
                        TextBoxRect.TextBoxBounds[] textBoxBounds = new TextBoxRect.TextBoxBounds[1];
                        // four little-endian 32-bit arguments starting at index 6
                        textBoxBounds[0] = new TextBoxRect.TextBoxBounds(
                                new Argument(data[6] & 0xff | data[7] << 8 & 0xff00
                                        | data[8] << 16 & 0xff0000 | data[9] << 24 & 0xff000000),
                                new Argument(data[10] & 0xff | data[11] << 8 & 0xff00
                                        | data[12] << 16 & 0xff0000 | data[13] << 24 & 0xff000000),
                                new Argument(data[14] & 0xff | data[15] << 8 & 0xff00
                                        | data[16] << 16 & 0xff0000 | data[17] << 24 & 0xff000000),
                                new Argument(data[18] & 0xff | data[19] << 8 & 0xff00
                                        | data[20] << 16 & 0xff0000 | data[21] << 24 & 0xff000000));
                        TextBoxRect rect = new TextBoxRect();
                        rect.textBoxBounds = textBoxBounds;
                        shapeImpl.setOwnObjectProperty(IShape.TEXTBOX_RECT, rect);
                    }
                    break;
                }

                // *** Fill
                case 384: // fillType
                    // Fill types 4 to 7 are all remapped to 10, which marks a gradient after the
                    // loop. Type 5 also selects path type 2 and type 6 path type 0. Types 4 and 7
                    // keep pathType at -1, the linear case.
                    if (value == 4) {
                        value = 10;
                    } else if (value == 5) {
                        pathType = 2;
                        value = 10;
                    } else if (value == 6) {
                        pathType = 0;
                        value = 10;
                    } else if (value == 7) {
                        value = 10;
                    }
                    fillFormat.setSecondaryIntValue(value);
                    break;
                case 385: // fillColor
                    fillFormat.setColor(new MSOColor(value));
                    break;
                case 386: // fillOpacity
                    fillFormat.setStartOpacity(ShapeUtil.fixedToFloat(value));
                    break;
                case 387: // fillBackColor
                    fillFormat.setBackColor(new MSOColor(value));
                    break;
                case 388: // fillBackOpacity
                    fillFormat.setEndOpacity(ShapeUtil.fixedToFloat(value));
                    break;
                case 390: // fillBlip
                    if (f.fComplex) {
                        // A primary value of -1 signals that the picture sits under primaryIntKey
                        // as an additional property. convertExOpt treats only values above 0 as
                        // picture indexes.
                        fillFormat.setPrimaryIntValue(-1);
                        MsofbtBlip msBlip = (MsofbtBlip) opt.getComplexProperty(pid);
                        fillFormat.putAdditionalProperty(FillFormat.primaryIntKey,
                                createPictureBoard(msBlip, session));
                    } else {
                        fillFormat.setPrimaryIntValue(value & 0xFFFF);
                    }

                    break;
                case 395:

                    // The fixed-point angle is truncated to whole degrees.
                    angle = (int) ShapeUtil.fixedToFloat(value);
                    break;
                case 396:
                    gradStyle = (int) value;
                    break;
                case 397:
                case 398:
                case 399:
                case 400:
                    // Any of the four focus ids rebuilds focusBound from all four properties.
                    focusBound = createFocusBounds(opt);
                    break;
                case 407:
                    // Stays null when the array is missing or empty, and then the gradient falls
                    // back to the fill's two colours.
                    colors = createGradientColors(opt);
                    break;
                case 447: {
                    // Bit 4 of the fill booleans gives the filled flag when present.
                    int filled = BitUtil.getBit(ShapeOptionReader.getFillBooleans(opt), 4);
                    if (filled != -1) {
                        fillFormat.setFilled(filled != 0);
                    }
                    break;
                }

                // *** Line
                case 448:
                    lineFormat.setLineColor(new MSOColor(value));
                    break;
                case 449:
                    lineFormat.setStartScale(ShapeUtil.fixedToFloat(value));
                    break;
                case 450:
                    lineFormat.setFillColor(new MSOColor(value));
                    break;
                case 452:
                    lineFormat.setCompound(value);
                    break;
                case 453:
                    if (f.fComplex) {
                        lineFormat.setDash(-1);
                        MsofbtBlip msBlip = (MsofbtBlip) opt.getComplexProperty(pid);
                        lineFormat.putAdditionalProperty(LineFormat.dashKey,
                                createPictureBoard(msBlip, session));
                    } else {
                        lineFormat.setDash(value & 0xFFFF);
                    }

                    break;
                case 459:
                    // Width in EMU is converted to twips, like the text margins.
                    lineFormat.setWidth(UnitConverter.emuToTwips(value));
                    break;
                case 460:
                    lineFormat.setMiterLimit(ShapeUtil.fixedToFloat(value));
                    break;
                case 461:
                    lineFormat.setHead(value);
                    break;
                case 462:
                    lineFormat.setDashing(value);
                    break;
                case 464:
                    lineFormat.setStartArrow(value);
                    break;
                case 465:
                    lineFormat.setEndArrow(value);
                    break;
                case 466:
                    lineFormat.setStartArrowWidth(value);
                    break;
                case 467:
                    lineFormat.setStartArrowLength(value);
                    break;
                case 468:
                    lineFormat.setEndArrowWidth(value);
                    break;
                case 469:
                    lineFormat.setEndArrowLength(value);
                    break;
                case 470:
                    lineFormat.setJoin(value);
                    break;
                case 471:
                    lineFormat.setCap(value);
                    break;
                case 511: {
                    // Line booleans are read straight from property 511. Bit 3 sets visibility
                    // when present.
                    int lined = BitUtil.getBit((int) opt.getProperty(511L), 3);
                    if (lined != -1) {
                        lineFormat.setVisible(lined != 0);
                    }
                    break;
                }

                // *** Shadow
                case 512:
                    shadowFormat.setAlignment(value);
                    break;
                case 513:
                    shadowFormat.setColor(new MSOColor(value));
                    break;
                case 514: // shadow highlight color
                    shadowFormat.setSecondaryColor(new MSOColor(value));
                    break;
                case 516:
                    shadowFormat.setOpacity(ShapeUtil.fixedToFloat(value));
                    break;
                case 517:
                    shadowFormat.setOffsetX(value);
                    break;
                case 518:
                    shadowFormat.setOffsetY(value);
                    break;
                case 519:
                    shadowFormat.setSizeX(value);
                    break;
                case 520:
                    shadowFormat.setSizeY(value);
                    break;
                case 521:
                    shadowFormat.setScaleX(ShapeUtil.fixedToFloat(value));
                    break;
                case 522:
                    shadowFormat.setSkewY(ShapeUtil.fixedToFloat(value));
                    break;
                case 523:
                    shadowFormat.setSkewX(ShapeUtil.fixedToFloat(value));
                    break;
                case 524:
                    shadowFormat.setScaleY(ShapeUtil.fixedToFloat(value));
                    break;
                case 525:
                    shadowFormat.setPerspectiveX(ShapeUtil.fixedToFloat(value));
                    break;
                case 526:
                    shadowFormat.setPerspectiveY(ShapeUtil.fixedToFloat(value));
                    break;
                case 528:
                    shadowFormat.setTranslateX(ShapeUtil.fixedToFloat(value));
                    break;
                case 529:
                    shadowFormat.setTranslateY(ShapeUtil.fixedToFloat(value));
                    break;
                case 575: {
                    // Bit 1 of property 575 is stored as the shadow's first boolean and bit 0 as
                    // hidden. Each applies only when present.
                    int shadowed = BitUtil.getBit((int) opt.getProperty(575L), 1);
                    if (shadowed != -1) {
                        shadowFormat.setBooleanProperty(OuterShadowFormat.KEY_BOOL_0, shadowed != 0);
                    }
                    int obscured = BitUtil.getBit((int) opt.getProperty(575L), 0);
                    if (obscured != -1) {
                        shadowFormat.setHidden(obscured != 0);
                    }
                    break;
                }

                // *** 3D
                case 639:
                case 640:
                case 641:
                case 645:
                case 647:
                case 700:
                case 701:
                case 702:
                case 703:
                case 704:
                case 705:
                case 715:
                case 716:
                case 718:
                case 719:
                case 720:
                case 722:
                case 723:
                case 724:
                case 725:
                case 726:
                case 727:
                case 728:
                case 729:
                case 730:
                case 763:
                case 764:
                case 765:
                case 766:
                case 767: {
                    // Each of these ids overwrites its seeded default. Only the keys read in
                    // setMeasured3DModel affect the output.
                    _3dPropTable.put(pid, value);
                    break;
                }
                case 769:
                    // Only the presence of 769 is recorded. Its value is ignored and the flag
                    // becomes the return value.
                    has3dRotationAngle = true;
                    break;

                // *** Wrapping
                case 899:
                    shapeImpl.setOwnObjectProperty(IShape.WRAP_POLYGON_VERTICES, createWrapVertices(opt));
                    break;
                case 900:
                case 901:
                case 902:
                case 903:
                    if (!shapeImpl.isDefined_ObjectProperty(IShape.WRAP_DISTANCE)) {
                        // Built once from ids 900 to 903 together, with defaults for any that are
                        // absent.
                        Insets distances = createWrapDistance(opt);
                        shapeImpl.setOwnObjectProperty(IShape.WRAP_DISTANCE, distances);
                    }
                    break;
                case 959: {
                    // Bits 1 and 5 of the group-shape booleans give hidden and behind-document,
                    // each only when present.
                    int hidden = BitUtil.getBit(ShapeOptionReader.getGroupShapeBooleans(opt), 1);
                    if (hidden != -1) {
                        shapeImpl.setOwnBooleanProperty(IShape.HIDDEN, hidden != 0);
                    }
                    int behindDocument = BitUtil.getBit(ShapeOptionReader.getGroupShapeBooleans(opt), 5);
                    if (behindDocument != -1) {
                        shapeImpl.setOwnBooleanProperty(IShape.BEHIND_DOCUMENT, behindDocument != 0);
                    }
                    break;
                }
                default:
            }

        }
        // A shape type of -1, from the three-argument overload, skips text-effect handling. For
        // text-effect types, any exception while building the body properties is printed and
        // swallowed, so the remaining formats are still attached.
        if (shapeType != -1) {
            try {
                if (ShapeTypeUtil.isTextEffectType(shapeType)) {
                    TextBodyProperties tBody = new TextBodyProperties();
                    setMeasuredAdustValue(shapeType, tBody, adjValues);
                    setMeasured3DModel(tBody, _3dPropTable);
                    if (!tBody.isEmpty()) {
                        textFormat.setBodyProperties(tBody);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        Format fill;
        // A gradient is built only when the fill type was remapped to 10. Other fill types keep
        // the plain colour settings.
        if (!fillFormat.isEmpty() && fillFormat.getIntProperty(FillFormat.secondaryIntKey) == 10) {
            GradientProperty gProp = new GradientProperty();
            
            // pathType -1 is the linear case. The angle is adjusted for flipping by GradientUtils,
            // and rotation with the shape is off until convertExOpt sets it.
            if(pathType == -1){
                gProp.scaled = true;
                gProp.angle = GradientUtils.mapAngleForFlip(angle, gradStyle);
                
    
                gProp.setRotWithShape(false);

                if (colors != null) {
                    // Styles 50 and -50 mirror the stops into a symmetric list. Style 50 reverses
                    // first when the angle is non-zero, and -50 when it is zero. For example,
                    // style 50 at angle 0 mirrors the stops without reversing them.
                    if (gradStyle == 50) {
                        if(angle != 0) {
                            GradientUtils.reverseColors(colors);
                        }
                        List<GradientColorElement> superColors = GradientUtils.mirrorStops(colors);
                        gProp.setColorList(superColors);
                    }else if (gradStyle == -50) {
                        if(angle == 0) {
                            GradientUtils.reverseColors(colors);
                        }
                        List<GradientColorElement> superColors = GradientUtils.mirrorStops(colors);
                        gProp.setColorList(superColors);
                    }
                    else {
                        gProp.setColorList(colors);
                    }
                }
                else {
                    // Without explicit stops, GradientUtils derives them from the fill's colours,
                    // style and angle.
                    List<GradientColorElement> superColors = GradientUtils.createGradientColors(fillFormat, gradStyle, angle);
                    gProp.setColorList(superColors);
                }    
            }
            else {
                gProp.path = pathType;
                // Path type 0 keeps a focus of exactly 0.5 on every side as the centre. Any other
                // focus is inverted.
                if(pathType == 0) {
                    if(focusBound.bottom == 0.5 && focusBound.left == 0.5 &&
                       focusBound.right == 0.5 && focusBound.top == 0.5) {
                        focusBound = new RatioBounds(0.5,0.5,0.5,0.5);
                    } 
                    else{
                        focusBound = GradientUtils.invertBounds(focusBound);
                    }
                    gProp.fillToRect = focusBound;
                    if(colors != null) {
                        gProp.setColorList(colors);
                        // Style 0 reverses the explicit stop order.
                        if(gradStyle == 0) GradientUtils.reverseColors(colors);
                    }
                    else {
                        colors = new ArrayList<GradientColorElement>();
                        // The default two stops run from back colour to fill colour for style 0,
                        // and the other way round otherwise.
                        if(gradStyle == 0) {
                            colors.add(new GradientColorElement(fillFormat.getBackColor(), 0.0));
                            colors.add(new GradientColorElement(fillFormat.getColor(), 1.0));
                        }
                        else {
                            colors.add(new GradientColorElement(fillFormat.getColor(), 0.0));
                            colors.add(new GradientColorElement(fillFormat.getBackColor(), 1.0));
                        }
                        
                        gProp.setColorList(colors);
                    }
                }
                else {
                    // Path types other than 0 always invert the focus, and when there are no
                    // explicit stops they run from fill colour to back colour.
                    focusBound = GradientUtils.invertBounds(focusBound);
                    gProp.fillToRect = focusBound;
                    if(colors == null) {
                        colors = new ArrayList<GradientColorElement>();
                        colors.add(new GradientColorElement(fillFormat.getColor(), 0.0));
                        colors.add(new GradientColorElement(fillFormat.getBackColor(), 1.0));
                        gProp.setColorList(colors);
                    }
                    else {
                        gProp.setColorList(colors);
                    }
                }
            }
            
            if(shapeImpl != null) {
                // The start and end opacities from ids 386 and 388 are applied across the stops by
                // scaleColors.
                double opacity1 = fillFormat.getDoubleProperty(FillFormat.startOpacityKey);
                double opacity2 = fillFormat.getDoubleProperty(FillFormat.endOpacityKey);
                 
                List<GradientColorElement> colorList = gProp.colorList;
                colorList = GradientUtils.scaleColors(colorList, opacity1, opacity2);
                gProp.setColorList(colorList);
            }
            
            fillFormat.setGradient(gProp);
        }
        
        // Each format is stored under its own key only when non-empty, so any earlier value on the
        // shape stays untouched for groups this record never sets.
        fill = fillFormat;
        if (!fill.isEmpty()) {
            shapeImpl.setOwnObjectProperty(IShape.FILL_FORMAT, fill);
        }
        Format line = lineFormat;
        if (!line.isEmpty()) {
            shapeImpl.setOwnObjectProperty(IShape.LINE_FORMAT, line);
        }
        Format shadow = shadowFormat;
        if (!shadow.isEmpty()) {
            shapeImpl.setOwnObjectProperty(IShape.OUTER_SHADOW_FORMAT, shadow);
        }
        Format blip = blipFormat;
        if (!blip.isEmpty()) {
            shapeImpl.setOwnObjectProperty(IShape.BLIP_FORMAT, blip);
        }
        Format text = textFormat;
        if (!text.isEmpty()) {
            shapeImpl.setOwnObjectProperty(IShape.TEXT_FORMAT, text);
        }
        Format geoText = geoTextFormat;
        if (!geoText.isEmpty()) {
            shapeImpl.setOwnObjectProperty(IShape.GEO_TEXT_FORMAT, geoText);
        }

        // The miscellaneous array is attached only when at least one raw value was kept.
        if (misc.size() > 0) {
            shapeImpl.setOwnObjectProperty(IShape.MISCELLANOUS, misc);
        }
        return has3dRotationAngle;
    }

    /**
     * Passes -1 as the shape type, so text-effect body properties are never built through this
     * overload.
     */
    public final static boolean convertOpt(MsofbtOPT opt, IShape outShape,
            com.rensanor.io.DocumentSession session) {
        return convertOpt(opt, outShape, -1, session);
    }

    /**
     * The session is kept for picture inflation and returned by getDocumentSession.
     */
    public ShapeOptionConverter(com.rensanor.io.DocumentSession session) {
        this.session = session;
    }

    /**
     * Parses the string from AutoShapeGeometry.getPresetName as an int array of default adjust
     * values. For each entry it uses the recorded value, or the default where the slot holds -1,
     * and appends a scaled paragraph. The warp name is set as text on the first iteration. When
     * there are no defaults, nothing is added.
     */
    private static void convertAdjustValues(int shapeType, TextBodyProperties textBodies,
            int[] adjValues) {
        String adjValuesString = AutoShapeGeometry.getPresetName(shapeType);
        int[] default_adjust_values = null;
        if (adjValuesString != null) {
            default_adjust_values = VmlUtil.parseIntArray(adjValuesString);
        }

        if (default_adjust_values != null) {
            String indexStr = "";
            for (int i = 0; i < default_adjust_values.length; i++) {
                // A single value is named "adj". Several values are numbered from 1, as "adj1",
                // "adj2" and so on.
                if (default_adjust_values.length > 1) {
                    indexStr = String.valueOf(i + 1);
                }
                long adjValue = adjValues[i];
                if (adjValue == -1) {
                    adjValue = default_adjust_values[i];
                }
                if (i == 0) {
                    String textBodyName = getPrstTxWarp(shapeType);
                    textBodies.setText(textBodyName);
                }
                setMesuredAdjustValue4OML(textBodies, adjValue, indexStr);
            }
        }
    }

    /**
     * Reads the upper 16 bits as an unsigned whole part and the lower 16 bits as a fraction over
     * 65536. For example, 0x00018000 gives 1 + 32768 / 65536 = 1.5, and 0xFFFF0000 gives 65535.
     */
    private static float convertFixedPoint(int intVal) {
        byte[] upper = new byte[2];
        byte[] lower = new byte[2];

        upper[0] = (byte) (intVal >> 24);
        upper[1] = (byte) (intVal >> 16);
        lower[0] = (byte) (intVal >> 8);
        lower[1] = (byte) intVal;

        float uppers = ((upper[0] & 0xff) << 8) + (upper[1] & 0xff);
        float lowers = ((lower[0] & 0xff) << 8) + (lower[1] & 0xff);
        float ret = uppers + (lowers / 0x10000);
        return ret;
    }

    /**
     * Builds a "0x" hex string from the third, second and first components returned by splitRgb,
     * in that order, each padded to two digits. Integer.decode then turns it into an int. For
     * example, components {0x12, 0x34, 0x56} give "0x563412".
     */
    private static int covertColor4BinaryFormat(Integer coColor) {
        int[] rgb = MSOColor.splitRgb(coColor);
        int blue = rgb[2];
        int green = rgb[1];
        int red = rgb[0];
        char[] charredvalue = Integer.toHexString(blue).toCharArray();
        char[] chargreenvalue = Integer.toHexString(green).toCharArray();
        char[] charbluevalue = Integer.toHexString(red).toCharArray();

        char[] redvalue = new char[] { 0, 0 };
        char[] greenvalue = new char[] { 0, 0 };
        char[] bluevalue = new char[] { 0, 0 };
        // A one-digit hex string gets a leading '0' so each component takes exactly two
        // characters.
        if (charredvalue.length == 2) {
            redvalue[1] = charredvalue[1];
            redvalue[0] = charredvalue[0];
        } else {
            redvalue[1] = charredvalue[0];
            redvalue[0] = '0';
        }
        if (chargreenvalue.length == 2) {
            greenvalue[1] = chargreenvalue[1];
            greenvalue[0] = chargreenvalue[0];
        } else {
            greenvalue[1] = chargreenvalue[0];
            greenvalue[0] = '0';
        }
        if (charbluevalue.length == 2) {
            bluevalue[1] = charbluevalue[1];
            bluevalue[0] = charbluevalue[0];
        } else {
            bluevalue[1] = charbluevalue[0];
            bluevalue[0] = '0';
        }

        String redValueStr = new String(redvalue);
        String grenValueStr = new String(greenvalue);
        String red_green = redValueStr + grenValueStr;
        String blueStr = new String(bluevalue);
        String red_green_blue = red_green + blueStr;
        red_green_blue = "0x" + red_green_blue;
        return Integer.decode(red_green_blue);
    }

    /**
     * Any absent property (-1) falls back to an origin of 0 and a size of 21600 by 21600.
     */
    public static final CoordinateSpace createCoordSpace(MsofbtOPT opt) {
        // get the bounds of a child coordinate space
        int x = (int) opt.getProperty(320L); // Horizontal offset of client area in child coordinate space
        if (x == -1)
            x = 0;
        int y = (int) opt.getProperty(321L); // Vertical offset of client area in child coordinate space
        if (y == -1)
            y = 0;
        int width = (int) opt.getProperty(322L); // Width of the client area in child coordinate space
        if (width == -1)
            width = 21600;
        int height = (int) opt.getProperty(323L); // Height of the client area in child coordinate space
        if (height == -1)
            height = 21600;

        CoordinateSpace retBounds = new CoordinateSpace(x, y, width, height);
        return retBounds;
    }

    /**
     * Absent sides count as no crop. Right and bottom are stored as 1 minus the crop fraction, so
     * a right crop of 0.25 gives a right edge of 0.75.
     */
    public static final RatioBounds createCropBounds(MsofbtOPT opt) {
        int left = (int) opt.getProperty(258L);
        double cropLeft = ShapeUtil.fixedToFloat(left == -1 ? 0 : left);

        int top = (int) opt.getProperty(256L);
        double cropTop = ShapeUtil.fixedToFloat(top == -1 ? 0 : top);

        int right = (int) opt.getProperty(259L);
        double cropRight = ShapeUtil.fixedToFloat(right == -1 ? 0 : right);

        int bottom = (int) opt.getProperty(257L);
        double cropBottom = ShapeUtil.fixedToFloat(bottom == -1 ? 0 : bottom);

        RatioBounds retBounds = new RatioBounds(cropLeft, cropTop, 1 - cropRight, 1 - cropBottom);

        return retBounds;
    }

    /**
     * Absent sides become 0. Unlike the crop bounds, no side is inverted here; convertOpt decides
     * whether to invert.
     */
    public static final RatioBounds createFocusBounds(MsofbtOPT opt) {
        int left = (int) opt.getProperty(397L);
        double focusLeft = ShapeUtil.fixedToFloat(left == -1 ? 0 : left);

        int top = (int) opt.getProperty(398L);
        double focusTop = ShapeUtil.fixedToFloat(top == -1 ? 0 : top);

        int right = (int) opt.getProperty(399L);
        double focusRight = ShapeUtil.fixedToFloat(right == -1 ? 0 : right);

        int bottom = (int) opt.getProperty(400L);
        double focusBottom = ShapeUtil.fixedToFloat(bottom == -1 ? 0 : bottom);

        RatioBounds retBounds = new RatioBounds(focusLeft, focusTop, focusRight, focusBottom);

        return retBounds;
    }

    /**
     * Returns null when 325 is missing. Otherwise 325 and 326, where 326 may be null, are joined
     * into a path string and parsed as a VmlPath.
     */
    public static final ShapePath createPath(MsofbtOPT opt) {
        RecordContainer r1 = (RecordContainer) opt.getComplexProperty(325);
        RecordContainer r2 = (RecordContainer) opt.getComplexProperty(326);
        if (r1 == null) {
            return null;
        }
        ShapePath p = new VmlPath(new VmlPathParser(VmlGeometryUtil.toPathString(r1, r2)));
        return p;
    }

    /**
     * Each point holds a stop: x is the colour and y the fixed-point position. The list keeps the
     * record's order, and a missing or empty array gives null rather than an empty list.
     */
    public final static List<GradientColorElement> createGradientColors(MsofbtOPT opt) {
        MsoPointArray shadeColors;
        shadeColors = (MsoPointArray) opt.getComplexProperty(407);
        
        if (shadeColors == null || shadeColors.getChildCount() == 0)
        {
            return null;
        }

        ArrayList<GradientColorElement> colorArray = new ArrayList<GradientColorElement>(shadeColors.getChildCount());
        for (int index = 0; index < shadeColors.getChildCount(); index++) {
            GradientColorElement element = null;
            Point retPoint = (Point) shadeColors.getChild(index);
            element = new GradientColorElement(new MSOColor((int) retPoint.x),
                    ShapeUtil.fixedToFloat((int) retPoint.y));
            colorArray.add(index, element);
        }
        return colorArray;
    }

    /**
     * Returns null for a missing or zero-length record. Blip types 0x0a, 0x02 and 7 are inflated
     * first when their data starts with 0x78, the usual zlib header byte. Any Throwable during
     * decoding is printed and gives null.
     */
    public static final TFPicture createPictureBoard(MsofbtBlip msoBlipRecord, com.rensanor.io.DocumentSession session) {
        if (msoBlipRecord == null || msoBlipRecord.getRecLen() <= 0) {
            return null;
        } else {
            try {
                RoBinary bin = msoBlipRecord.getRawImageData();
                int blipFormat = msoBlipRecord.getBlipType();
                if ((blipFormat == 0x0a || blipFormat == 0x02 || blipFormat == 7)
                        && bin.byteAt(0) == 0x78) {
                    bin = BlipInflater.inflate(bin, null, session);
                } 
                TFPicture ret = new TFPicture(bin, blipFormat);
                return ret;
            } 
            catch (java.lang.Throwable e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Absent left and right distances fall back to the ARROW_HEAD_WIDTH and ARROW_HEAD_LENGTH
     * constants, and absent top and bottom to 0. All four are converted from EMU to twips and
     * returned in Insets order: top, left, bottom, right.
     */
    public static final Insets createWrapDistance(MsofbtOPT opt) {
        int i = 0;

        i = (int) opt.getProperty(900L);
        int distLeft = i == -1 ? ARROW_HEAD_WIDTH : i;

        i = (int) opt.getProperty(901L);
        int distTop = i == -1 ? 0 : i;

        i = (int) opt.getProperty(902L);
        int distRight = i == -1 ? ARROW_HEAD_LENGTH : i;

        i = (int) opt.getProperty(903L);
        int distBottom = i == -1 ? 0 : i;

        int left = UnitConverter.emuToTwips(distLeft);
        int top = UnitConverter.emuToTwips(distTop);
        int right = UnitConverter.emuToTwips(distRight);
        int bottom = UnitConverter.emuToTwips(distBottom);
        return new Insets(top, left, bottom, right);
    }

    /**
     * Copies the children of the 899 container into an array sized by the child count, assuming
     * each child is a Point. Returns null when the property is missing.
     */
    public static final Point[] createWrapVertices(MsofbtOPT opt) {
        RecordContainer c = (RecordContainer) opt.getComplexProperty(899);
        if (c == null) {
            return null;
        }
        Point[] ps = new Point[c.getChildCount()];
        Iterator<?> it = c.iterator();
        int i = 0;
        while (it.hasNext()) {
            ps[i] = (Point) it.next();
            i++;
        }
        return ps;
    }

    /**
     * The exact default pair 32768 and -32768 gives "TopRight", and zero on both gives "Front".
     * Otherwise the vertical part comes first and the horizontal second. For example, xRot -100
     * and yRot 200 give "BottomLeft", and xRot 5 with yRot 0 gives "Right".
     */
    private static String getCameraPrstDirection(int xRot, int yRot) {
        if (xRot == 32768 && yRot == -32768) {
            return "TopRight";
        } else if (xRot == 0 && yRot == 0) {
            return "Front";
        } else {
            StringBuilder sb = new StringBuilder();
            if (yRot > 0) {
                sb.append("Bottom");
            } else if (yRot < 0) {
                sb.append("Top");
            }
            if (xRot > 0) {
                sb.append("Right");
            } else if (xRot < 0) {
                sb.append("Left");
            }
            return sb.toString();
        }

    }

    /**
     * Exactly one non-zero argument picks a side from its sign. Both zero, or both non-zero, fall
     * back to "t".
     */
    private static String getLightDirection(int xRot, int yRot) {
        if (xRot < 0 && yRot == 0) {
            return "t";
        } else if (xRot == 0 && yRot < 0) {
            return "r";
        } else if (xRot > 0 && yRot == 0) {
            return "b";
        } else if (xRot == 0 && yRot > 0) {
            return "l";
        } else
            return "t";
    }

    /**
     * Maps text-effect shape types to warp preset names. Several types share "textDoubleWave1",
     * and any unlisted type gives "textPlain".
     */
    private static String getPrstTxWarp(int type) {
        String ret;
        switch (type) {
            case 161:
                ret = "textDeflate";
                break;
            case 163:
                ret = "textDeflateBottom";
                break;
            case 170:
                ret = "textFadeUp";
                break;
            case 171:
                ret = "textFadeDown";
                break;
            case 172:
                ret = "textSlantUp";
                break;
            case 173:
                ret = "textSlantDown";
                break;
            case 174:
                ret = "textCanUp";
                break;
            case 175:
                ret = "textCanDown";
                break;
            case 152:
                ret = "textCurveUp";
                break;
            case 153:
                ret = "textCurveDown";
                break;
            case 144:
                ret = "textArchUp";
                break;
            case 145:
                ret = "textArchDown";
                break;
            case 154:
                ret = "textCascadeUp";
                break;
            case 155:
                ret = "textCascadeDown";
                break;
            case 136:
                ret = "textPlain";
                break;
            case 188:
                ret = "textDoubleWave1";
                break;
            case 138:
                ret = "textTriangle";
                break;
            case 156:
            case 157:
            case 158:
            case 159:
                ret = "textDoubleWave1";
                break;
            default:
                ret = "textPlain";
                break;

        }
        return ret;
    }

    private static boolean has3DEffects(HashMap<Integer, Integer> table) {
        // Both keys are seeded, so unboxing is safe. 0xFFFF8000 equals -32768 as an int, so this
        // is true only when both keys still match the seeded defaults.
        if (table.get(718) == 0x8000 && table.get(719) == 0xFFFF8000) {
            return true;
        }
        return false;
    }

    /**
     * Every key that setMeasured3DModel reads is seeded here, which lets records that carry only
     * some 3D properties still produce complete values.
     */
    private static void setDefault3DModel(HashMap<Integer, Integer> table) {
        table.put(640, 0);
        table.put(641, 65536);
        table.put(645, 457200);
        table.put(647, 268435703);
        table.put(703, 1);
        table.put(704, 0);
        table.put(705, 0);
        table.put(715, 1250000);
        table.put(716, -1250000);
        table.put(718, 32768);
        table.put(719, -32768);
        table.put(720, -8847360);
        table.put(722, 20000);
        table.put(723, 50000);
        table.put(724, 0);
        table.put(726, 38000);
        table.put(727, -50000);
        table.put(728, 0);
        table.put(730, 38000);
        table.put(767, 22);
    }

    private static void setMeasuredAdustValue(int shapeType, TextBodyProperties textBodies,
            int[] adjValues) {
        convertAdjustValues(shapeType, textBodies, adjValues);
    }

    /**
     * Bounds come from the subclass's createBounds and are stored on the shape, which must be a
     * DefaultShape.
     */
    public void convertAnchor(MsofbtAnchor anchor, IShape shape) {
        ShapeBounds bounds = createBounds(anchor, shape);
        DefaultShape shapeImpl = (DefaultShape) shape;
        shapeImpl.setOwnObjectProperty(IShape.BOUNDS, bounds);
    }

    /**
     * Subclasses map a child's bounds within its group's inner coordinate space.
     */
    public abstract void convertChildBounds(IShape shape, ShapeBounds innerBounds,
            ShapeBounds bounds);

    public abstract void convertData(MRecord data, IShape shape);

    /**
     * Ties the drawing container to the clusters that convertDgg recorded for this drawing id,
     * which is read from the record instance. A matched cluster without a container is registered.
     * If none of them is the cluster holding spidCur (spidCur / 1024), the container is removed
     * and re-registered over clusters worked out from the shape count.
     */
    public void convertDg(MsofbtDg dgRecord, DrawingContainer dc) {
        DrawingContext ctx = dc.getDrawingContext();
        DrawingIDMap idMap = ctx.getIdMap();
        int cidcl = dgRecord.getRecInstance();
        Set<Integer> it = clusterIDMap.keySet();
        int lastContainerNumber = (int) dgRecord.spidCur / 1024;

        boolean putChild = false;
        for (Integer clusterNumber : it) {
            if (cidcl == clusterIDMap.get(clusterNumber)) {
                DrawingContainer child = idMap.getContainer(clusterNumber);
                if (child == null) {
                    if (lastContainerNumber == clusterNumber)
                        putChild = true;
                    idMap.addContainerAt(clusterNumber, dc);

                }
            }
        }

        if (!putChild) {
            idMap.removeContainer(dc);
            int fdgSize = (int) dgRecord.csp;
            // The number of clusters is the shape count divided by 1024, rounded up. The clusters
            // end at lastContainerNumber. For example, csp 2500 gives 3 clusters holding 1024,
            // 1024 and 452 shapes. A csp of 0 still gives one cluster with a count of 0.
            int fndf = ((fdgSize - 1) / 1024) + 1;
            int fdf = lastContainerNumber - fndf;
            for (int i = 0; i < fndf; i++) {
                fdf++;

                if (fdgSize > 1024) {
                    fdgSize = 1024;
                }
                int containerNumber = idMap.addContainerAt(fdf, dc);
                idMap.putShapeCount(containerNumber, fdgSize);
                // The remaining count is recomputed from csp on each pass, and the cap of 1024 is
                // applied at the top of the next pass.
                fdgSize = (int) dgRecord.csp;
                fdgSize -= ((i + 1) * 1024);
            }
        }

    }

    /**
     * Records drawing ids and used-shape counts for clusters numbered after the id map's last
     * cluster. Cluster n reads fidcl[n - 1]. The loop stops after cidcl - 1 clusters or at the end
     * of the array, and skips null entries. For example, a last cluster of 0 with cidcl 3 covers
     * clusters 1 and 2.
     */
    public void convertDgg(MsofbtDgg dggRecord, DrawingContext ctx) {
        int firstClusterNumber = ctx.getIdMap().getLastClusterNumber();
        if (dggRecord.fidcl == null) {
            return;
        }
        for (int clusterNumber = firstClusterNumber + 1; clusterNumber < firstClusterNumber
                + dggRecord.cidcl && clusterNumber - 1 < dggRecord.fidcl.length; clusterNumber++) {
            if (clusterNumber - 1 < 0 || dggRecord.fidcl[clusterNumber - 1] == null) {
                continue;
            }
            clusterIDMap.put(clusterNumber, dggRecord.fidcl[clusterNumber - 1].drawingId);
            ctx.getIdMap().putShapeCount(clusterNumber, dggRecord.fidcl[clusterNumber - 1].shapeIdsUsed);
        }
    }

    /**
     * Applies rotate-with-shape from the extended option record and does nothing for a null
     * record. A picture fill, meaning a primary value above 0, gets a new BlipFormat holding only
     * this flag and returns early. Otherwise a defined fill gets a new FillFormat carrying the
     * existing gradient, or a new one, with the flag set.
     */
    public void convertExOpt(MsofbtExOPT exOpt, IShape shape) {
        if (exOpt == null) {
            return;
        }
        // Bit 5 of the fill booleans decides rotate-with-shape; -1 means absent.
        int rotate = BitUtil.getBit(ShapeOptionReader.getFillBooleans(exOpt), 5);
        if (rotate != -1) {
            int primary = shape.getFillFormat().getIntProperty(FillFormat.primaryIntKey);
            if (primary > 0) // for picture shape
            {
                BlipFormat blipFormat = new BlipFormat();
                blipFormat.setRotateWithShape(rotate == 01 ? true : false);
                shape.setBlipFormat(blipFormat);
                return;
            }

            if (shape.isDefined(IShape.FILL_FORMAT)) {
                FillFormat fillFormat = new FillFormat();
                GradientProperty gradientProperty = null;
                if (shape.isDefined(IShape.FILL_FORMAT)) {
                    gradientProperty = shape.getFillFormat().getGradient();
                }
                if (gradientProperty == null) {
                    gradientProperty = new GradientProperty();
                }
                gradientProperty.setRotWithShape(rotate == 01 ? true : false);
                fillFormat.setGradient(gradientProperty);
                shape.setFillFormat(fillFormat);
            }

        }

    }

    /**
     * The shape id is always set. The shape type comes from the record instance and is applied
     * only when flag 0x800 is set or the type is 75 or 20. Flags 0x40 and 0x80 turn on horizontal
     * and vertical flipping. Absent flags leave flipping unset rather than false.
     */
    public void convertSp(MsofbtSp spRecord, IShape shape) {
        DefaultShape shapeImpl = (DefaultShape) shape;

        shapeImpl.setOwnLongProperty(IShape.SHAPE_ID, spRecord.spid); // set Shape Id( our document persistent id)

        int shapeType = spRecord.getRecInstance(); // shape type
        if (spRecord.hasFlag(2048) || shapeType == 75
                || shapeType == 20) { // 0x800
            shape.setShapeType(shapeType);
        }

        if (spRecord.hasFlag(64)) { // 0x40
            shapeImpl.setOwnBooleanProperty(IShape.FLIP_H, true);
        }
        if (spRecord.hasFlag(128)) { // 0x80
            shapeImpl.setOwnBooleanProperty(IShape.FLIP_V, true);
        }
    }

    /**
     * Leaves target unchanged; subclasses may override it to copy the colours.
     */
    public void convertSplitMenuColors(MsofbtSplitMenuColors splitMenu, SplitMenuColorHolder target) {
    }

    public abstract void convertTextbox(MRecord textbox, IShape shape);

    public abstract ShapeBounds createBounds(MsofbtAnchor anchor, IShape shape);

    /**
     * The group is marked as a diagram only when isDiagram accepts its first child container.
     */
    public GroupShape createGroupShapeInstance(MContainer c) {
        GroupShape gp = new GroupShape();
        if (isDiagram(c)) {
            gp.setDiagram(true);
        }
        return gp;
    }

    /**
     * Returns an AutoShape only when the 0xF00A child reports lock flags, and null otherwise, so
     * callers must handle null. A container without that child fails on the call.
     */
    public IShape createShapeInstance(MContainer c) {
        MsofbtSp spRecord = (MsofbtSp) c.findChild(61450); // 0xF00A
        if (spRecord.hasLockFlags()) // shape
        {
            return new AutoShape();
        }
        return null;
    }

    public com.rensanor.io.DocumentSession getDocumentSession() {
        return session;
    }

    /**
     * Inspects only the first child, which must be a container. It counts as a diagram when that
     * child's shape record is persistent and its option record carries property 1280, meaning a
     * value other than -1.
     */
    public boolean isDiagram(MContainer c) {
        MContainer child = (MContainer) c.getChildren()[0];
        MsofbtSp spRecord = (MsofbtSp) child.findChild(61450); // 0xF00A
        MsofbtOPT opt = (MsofbtOPT) child.findChild(61730); // 0xF122
        if(spRecord.isPersistent() && opt != null && opt.getProperty(1280L) != -1){
            return true;
        }
        return false;
    }

}
