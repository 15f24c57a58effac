package com.tf.drawing;

import java.util.Set;

import juvu.awt.Insets;
import juvu.awt.Point;

import com.tf.drawing.vml.TextBoxRect;

/**
 * A drawing shape: a property bag whose values are addressed by {@link Key}s, plus the shape's
 * formats, geometry and place in its container.
 * <p>
 * A key's type selects one of the value arrays of {@link DefaultShape} (0 object, 1 boolean,
 * 2 int, 3 long, 4 double), its index the slot in that array and its flag the bit that marks the
 * slot as defined. Within a type the indices run from 0 without gaps and each flag is
 * 1 &lt;&lt; index, so the keys fit DefaultShape's defined masks (64 object, 32 boolean, 16 int,
 * 8 long and 8 double keys). Keys that only name an event or an additional property carry flag 0
 * and index -1.
 */
public interface IShape {

    /** A property key: the defined-mask bit, the value type and the slot in the value array. */
    final class Key implements java.io.Serializable {
        public final long flag;
        public final int type;
        public final int index;

        public Key(long flag, int type, int index) {
            this.flag = flag;
            this.type = type;
            this.index = index;
        }

        /** The index is the position of the flag's bit. */
        public Key(long flag, int type) {
            this(flag, type, Long.numberOfTrailingZeros(flag));
        }

        @Override
        public String toString() {
            return "Key[type=" + type + ", index=" + index + "]";
        }
    }

    // object keys; indices 0 and 1 are Format.RESOLVE_PARENT and Format.STYLE_REFERENCE
    Key FILL_FORMAT = new Key(1L << 2, 0, 2);
    Key LINE_FORMAT = new Key(1L << 3, 0, 3);
    Key TEXT_FORMAT = new Key(1L << 4, 0, 4);
    Key BLIP_FORMAT = new Key(1L << 5, 0, 5);
    Key GEO_TEXT_FORMAT = new Key(1L << 6, 0, 6);
    Key GLOW_FORMAT = new Key(1L << 7, 0, 7);
    Key INNER_SHADOW_FORMAT = new Key(1L << 8, 0, 8);
    Key OUTER_SHADOW_FORMAT = new Key(1L << 9, 0, 9);
    Key REFLECTION_FORMAT = new Key(1L << 10, 0, 10);
    Key SOFT_EDGES_FORMAT = new Key(1L << 11, 0, 11);
    Key SCENE_3D_FORMAT = new Key(1L << 12, 0, 12);
    Key SHAPE_3D_FORMAT = new Key(1L << 13, 0, 13);
    Key EXTRA_FORMAT = new Key(1L << 14, 0, 14);
    Key POSITION_FORMAT = new Key(1L << 15, 0, 15);
    Key PATH = new Key(1L << 16, 0, 16);
    Key FORMULAS = new Key(1L << 17, 0, 17);
    Key ADJUST_HANDLES = new Key(1L << 18, 0, 18);
    Key TEXTBOX_RECT = new Key(1L << 19, 0, 19);
    Key CONNECT_LOCATION = new Key(1L << 20, 0, 20);
    Key CONNECT_ANGLES = new Key(1L << 21, 0, 21);
    Key CONNECT_POINTS = new Key(1L << 22, 0, 22);
    Key CONNECTION_SITES = new Key(1L << 23, 0, 23);
    Key GUIDES = new Key(1L << 24, 0, 24);
    Key WRAP_DISTANCE = new Key(1L << 25, 0, 25);
    Key WRAP_POLYGON_VERTICES = new Key(1L << 26, 0, 26);
    Key COORDINATE_SPACE = new Key(1L << 27, 0, 27);
    Key BOUNDS = new Key(1L << 28, 0, 28);
    Key CLIENT_DATA = new Key(1L << 29, 0, 29);
    Key CLIENT_TEXTBOX = new Key(1L << 30, 0, 30);
    Key ATTACHED_RULE = new Key(1L << 31, 0, 31);
    Key PRESERVED_PROPERTIES = new Key(1L << 32, 0, 32);
    Key SCENE_3D = new Key(1L << 33, 0, 33);
    Key SP_3D = new Key(1L << 34, 0, 34);
    Key SHAPE_STYLE = new Key(1L << 35, 0, 35);
    Key SHAPE_PATH = new Key(1L << 36, 0, 36);
    Key PATH_POINTS = new Key(1L << 37, 0, 37);
    Key PATH_COMMANDS = new Key(1L << 38, 0, 38);
    Key DEFAULT_BOUNDS = new Key(1L << 39, 0, 39);
    Key MISCELLANOUS = new Key(1L << 40, 0, 40);
    Key GEO_TEXT = new Key(1L << 41, 0, 41);
    Key BLIP = new Key(1L << 42, 0, 42);
    Key BODY_TEXT_FORMAT = new Key(1L << 43, 0, 43);
    Key CHART_CONTROL = new Key(1L << 44, 0, 44);
    Key HOST_CONTROL = new Key(1L << 45, 0, 45);
    Key MEDIA_TYPE = new Key(1L << 46, 0, 46);
    Key OWNER_OBJECT = new Key(1L << 47, 0, 47);
    Key PARENT_RECT = new Key(1L << 48, 0, 48);
    Key LINKED_OBJECT = new Key(1L << 49, 0, 49);
    Key COMMENT_INFO = new Key(1L << 50, 0, 50);
    /** A format the group shares with its children, pushed down to them on change. */
    Key SHARED_FORMAT = new Key(1L << 51, 0, 51);
    /** The second fill of a shape (a picture fill beside the solid one). */
    Key SECONDARY_FILL = new Key(1L << 52, 0, 52);
    /** Rectangle of a chart user shape in the chart, in chart pixels (xlsx chart drawings). */
    Key CHART_BOUNDS = new Key(1L << 53, 0, 53);
    /** Reference of a user-defined shape type to its geometry. */
    Key USER_SHAPE_REF = new Key(1L << 54, 0, 54);
    /** The OBJ record (xls) of a sheet or chart drawing's shape, and a shape's macro formula. */
    Key OBJECT_RECORD = new Key(1L << 55, 0, 55);
    Key MACRO_FORMULA = new Key(1L << 56, 0, 56);

    // boolean keys
    Key USER_DRAWN = new Key(1L << 0, 1, 0);
    Key STROKED = new Key(1L << 1, 1, 1);
    Key FILLED = new Key(1L << 2, 1, 2);
    Key HIDDEN = new Key(1L << 3, 1, 3);
    Key FLIP_H = new Key(1L << 4, 1, 4);
    Key FLIP_V = new Key(1L << 5, 1, 5);
    Key STROKE_OK = new Key(1L << 6, 1, 6);
    Key SHADOW_OK = new Key(1L << 7, 1, 7);
    Key ROTATE_OK = new Key(1L << 8, 1, 8);
    Key ARROW_OK = new Key(1L << 9, 1, 9);
    Key FILL_OK = new Key(1L << 10, 1, 10);
    Key LOCK_ASPECT_RATIO = new Key(1L << 11, 1, 11);
    Key LOCK_AGAINST_GROUPING = new Key(1L << 12, 1, 12);
    Key BEHIND_DOCUMENT = new Key(1L << 13, 1, 13);
    Key SELECTED = new Key(1L << 14, 1, 14);
    Key INK_TYPE = new Key(1L << 15, 1, 15);
    Key F_HDR = new Key(1L << 16, 1, 16);
    Key DIAGRAM = new Key(1L << 17, 1, 17);
    Key LOCKED = new Key(1L << 18, 1, 18);
    Key PATRIARCH = new Key(1L << 19, 1, 19);
    Key HAS_BACKGROUND = new Key(1L << 20, 1, 20);
    Key EFFECT_ENABLED = new Key(1L << 21, 1, 21);
    Key FIRST_DEFAULT_TRUE_KEY = new Key(1L << 22, 1, 22);
    Key SECOND_DEFAULT_TRUE_KEY = new Key(1L << 23, 1, 23);
    Key THIRD_DEFAULT_TRUE_KEY = new Key(1L << 24, 1, 24);
    Key ROTATABLE = new Key(1L << 25, 1, 25);
    Key LOCK_ROTATION = new Key(1L << 26, 1, 26);
    Key PICTURE_FLAG = new Key(1L << 27, 1, 27);
    Key SHADE_TO_TITLE = new Key(1L << 28, 1, 28);
    Key MEDIA_LOADED = new Key(1L << 29, 1, 29);
    Key AUTO_PLAY = new Key(1L << 30, 1, 30);
    Key BOOLEAN_SHAPE_FLAG = new Key(1L << 31, 1, 31);
    Key PLAY_FULL_SCREEN = new Key(1L << 32, 1, 32);
    Key HIDE_WHEN_STOPPED = new Key(1L << 33, 1, 33);
    Key LOOP_UNTIL_STOPPED = new Key(1L << 34, 1, 34);
    /** Whether a slide's pictures are drawn from their EMF form (set on the slide's root shape while exporting). */
    Key USE_EMF_IMAGE = new Key(1L << 35, 1, 35);
    /** xlsx clientData fLocksWithSheet / fPrintsWithSheet and sp fLocksText. */
    Key LOCKS_WITH_SHEET = new Key(1L << 36, 1, 36);
    Key PRINTS_WITH_SHEET = new Key(1L << 37, 1, 37);
    Key LOCKS_TEXT = new Key(1L << 38, 1, 38);
    /** sp fOleShape (xls drawings: a chart or other OLE object). */
    Key OLE_SHAPE = new Key(1L << 39, 1, 39);

    // int keys; indices 0-9 are the adjust values
    Key ADJUST_VALUE_1 = new Key(1L << 0, 2, 0);
    Key ADJUST_VALUE_2 = new Key(1L << 1, 2, 1);
    Key ADJUST_VALUE_3 = new Key(1L << 2, 2, 2);
    Key ADJUST_VALUE_4 = new Key(1L << 3, 2, 3);
    Key ADJUST_VALUE_5 = new Key(1L << 4, 2, 4);
    Key ADJUST_VALUE_6 = new Key(1L << 5, 2, 5);
    Key ADJUST_VALUE_7 = new Key(1L << 6, 2, 6);
    Key ADJUST_VALUE_8 = new Key(1L << 7, 2, 7);
    Key ADJUST_VALUE_9 = new Key(1L << 8, 2, 8);
    Key ADJUST_VALUE_10 = new Key(1L << 9, 2, 9);
    Key SHAPE_TYPE = new Key(1L << 10, 2, 10);
    Key CONNECT_TYPE = new Key(1L << 11, 2, 11);
    Key Z_KEY = new Key(1L << 12, 2, 12);
    Key SCALE_FACTOR = new Key(1L << 13, 2, 13);
    Key LINKED_OBJECT_ID = new Key(1L << 14, 2, 14);
    Key DISPLAY_SHAPE_TYPE = new Key(1L << 15, 2, 15);
    Key SHAPE_INT_VALUE = new Key(1L << 16, 2, 16);
    /** Anchoring of a sheet shape: 0 moves and sizes with cells, 1 moves only, 2 absolute. */
    Key OBJECT_POSITION = new Key(1L << 17, 2, 17);
    /** Kind of a shape's bounds; 3 marks a chart user shape placed relative to its chart. */
    Key BOUNDS_TYPE = new Key(1L << 18, 2, 18);
    /** VML clip of a shape: -1 none, 0 rect. */
    Key SHAPE_CLIP = new Key(1L << 19, 2, 19);
    /** xls client anchor's first short, and the OBJ record's object id of a shape. */
    Key CLIENT_ANCHOR_ID = new Key(1L << 20, 2, 20);
    Key OBJECT_ID = new Key(1L << 21, 2, 21);

    // long keys
    Key SHAPE_ID = new Key(1L << 0, 3, 0);
    Key ID_KEY = new Key(1L << 1, 3, 1);
    Key SP_ID_KEY = new Key(1L << 2, 3, 2);

    // double keys
    Key ROTATION = new Key(1L << 0, 4, 0);
    Key NORMALIZED_ROTATION = new Key(1L << 1, 4, 1);

    // keys that name a change or a group of properties in model events; they hold no value
    Key DEFAULT_KEY = new Key(0L, 0, -1);
    Key COMPOUND_PROPERTIES = new Key(0L, 0, -1);
    Key EFFECTS = new Key(0L, 0, -1);
    Key GEOMETRY = new Key(0L, 0, -1);
    Key HYPERLINK = new Key(0L, 0, -1);
    Key PICTURE = new Key(0L, 0, -1);
    Key PROPERTIES = new Key(0L, 0, -1);
    Key SELECTION = new Key(0L, 0, -1);
    Key VISIBLE = new Key(0L, 0, -1);
    Key DRAWING = new Key(0L, 0, -1);
    Key POSITION = new Key(0L, 0, -1);
    Key Z_INDEX = new Key(0L, 0, -1);
    Key SIZE = new Key(0L, 0, -1);
    Key SCALE = new Key(0L, 0, -1);
    Key SHAPE_VISIBLE = new Key(0L, 0, -1);
    Key THREE_D = new Key(0L, 0, -1);
    Key TWO_D = new Key(0L, 0, -1);
    Key TRANSPARENT = new Key(0L, 0, -1);
    Key SHADOW = new Key(0L, 0, -1);
    Key OUTER_SHADOW = new Key(0L, 0, -1);
    Key INNER_SHADOW = new Key(0L, 0, -1);
    Key GLOW = new Key(0L, 0, -1);
    Key SOFT_EDGES = new Key(0L, 0, -1);
    Key REFLECTION = new Key(0L, 0, -1);
    Key BLUR = new Key(0L, 0, -1);
    Key BRIGHTNESS = new Key(0L, 0, -1);
    Key SHADOW_TYPE = new Key(0L, 0, -1);
    Key SHADOW_VISIBLE = new Key(0L, 0, -1);

    // keys of additional properties (Format.putAdditionalProperty); they hold no array slot
    Key ANIMATION_INFO = new Key(0L, 0, -1);
    Key MASTER_SHAPE_ID = new Key(0L, 0, -1);
    Key ALTERNATE_SHAPE_ID = new Key(0L, 0, -1);
    Key BASE_SHAPE_TYPE = new Key(0L, 0, -1);
    Key ORIGINAL_SHAPE_TYPE_KEY = new Key(0L, 0, -1);
    Key ANCHOR_BOUNDS = new Key(0L, 0, -1);
    Key ANCHOR_RECT = new Key(0L, 0, -1);
    Key TRANSLATE_CLASS = new Key(0L, 0, -1);
    Key SIMPLE_SHADOW = new Key(0L, 0, -1);
    Key EX_BULLET_INFO = new Key(0L, 0, -1);
    Key BULLET_INFO = new Key(0L, 0, -1);
    Key GROUP_AS_SHAPE = new Key(0L, 0, -1);
    Key GROUP_FILL_APPLIED = new Key(0L, 0, -1);
    Key LOCK_BOUNDS = new Key(0L, 0, -1);
    Key CONTAINER_CLASS_NAME = new Key(0L, 0, -1);
    Key FIELD_POSITION = new Key(0L, 0, -1);
    Key MEDIA_FILE_NAME = new Key(0L, 0, -1);
    Key MEDIA_LINK_ID = new Key(0L, 0, -1);
    Key PLACEHOLDER_CATEGORY = new Key(0L, 0, -1);
    Key PLACEHOLDER_INDEX_KEY = new Key(0L, 0, -1);
    Key PLACEHOLDER_MATCH_KEY = new Key(0L, 0, -1);
    Key PROP_ANIMATIONS = new Key(0L, 0, -1);
    Key PROP_SOURCE_SHAPE_ID = new Key(0L, 0, -1);

    /** Every key of each type, in index order; DefaultShape sizes its value arrays by these. */
    Key[] OBJECT_KEYS = {Format.RESOLVE_PARENT, Format.STYLE_REFERENCE, FILL_FORMAT, LINE_FORMAT, TEXT_FORMAT, BLIP_FORMAT, GEO_TEXT_FORMAT, GLOW_FORMAT, INNER_SHADOW_FORMAT, OUTER_SHADOW_FORMAT, REFLECTION_FORMAT, SOFT_EDGES_FORMAT, SCENE_3D_FORMAT, SHAPE_3D_FORMAT, EXTRA_FORMAT, POSITION_FORMAT, PATH, FORMULAS, ADJUST_HANDLES, TEXTBOX_RECT, CONNECT_LOCATION, CONNECT_ANGLES, CONNECT_POINTS, CONNECTION_SITES, GUIDES, WRAP_DISTANCE, WRAP_POLYGON_VERTICES, COORDINATE_SPACE, BOUNDS, CLIENT_DATA, CLIENT_TEXTBOX, ATTACHED_RULE, PRESERVED_PROPERTIES, SCENE_3D, SP_3D, SHAPE_STYLE, SHAPE_PATH, PATH_POINTS, PATH_COMMANDS, DEFAULT_BOUNDS, MISCELLANOUS, GEO_TEXT, BLIP, BODY_TEXT_FORMAT, CHART_CONTROL, HOST_CONTROL, MEDIA_TYPE, OWNER_OBJECT, PARENT_RECT, LINKED_OBJECT, COMMENT_INFO, SHARED_FORMAT, SECONDARY_FILL, CHART_BOUNDS, USER_SHAPE_REF, OBJECT_RECORD, MACRO_FORMULA};
    Key[] BOOLEAN_KEYS = {USER_DRAWN, STROKED, FILLED, HIDDEN, FLIP_H, FLIP_V, STROKE_OK, SHADOW_OK, ROTATE_OK, ARROW_OK, FILL_OK, LOCK_ASPECT_RATIO, LOCK_AGAINST_GROUPING, BEHIND_DOCUMENT, SELECTED, INK_TYPE, F_HDR, DIAGRAM, LOCKED, PATRIARCH, HAS_BACKGROUND, EFFECT_ENABLED, FIRST_DEFAULT_TRUE_KEY, SECOND_DEFAULT_TRUE_KEY, THIRD_DEFAULT_TRUE_KEY, ROTATABLE, LOCK_ROTATION, PICTURE_FLAG, SHADE_TO_TITLE, MEDIA_LOADED, AUTO_PLAY, BOOLEAN_SHAPE_FLAG, PLAY_FULL_SCREEN, HIDE_WHEN_STOPPED, LOOP_UNTIL_STOPPED, USE_EMF_IMAGE, LOCKS_WITH_SHEET, PRINTS_WITH_SHEET, LOCKS_TEXT, OLE_SHAPE};
    Key[] INT_KEYS = {ADJUST_VALUE_1, ADJUST_VALUE_2, ADJUST_VALUE_3, ADJUST_VALUE_4, ADJUST_VALUE_5, ADJUST_VALUE_6, ADJUST_VALUE_7, ADJUST_VALUE_8, ADJUST_VALUE_9, ADJUST_VALUE_10, SHAPE_TYPE, CONNECT_TYPE, Z_KEY, SCALE_FACTOR, LINKED_OBJECT_ID, DISPLAY_SHAPE_TYPE, SHAPE_INT_VALUE, OBJECT_POSITION, BOUNDS_TYPE, SHAPE_CLIP, CLIENT_ANCHOR_ID, OBJECT_ID};
    Key[] LONG_KEYS = {SHAPE_ID, ID_KEY, SP_ID_KEY};
    Key[] DOUBLE_KEYS = {ROTATION, NORMALIZED_ROTATION};
    Key[] ADJUST_VALUE_KEYS = {ADJUST_VALUE_1, ADJUST_VALUE_2, ADJUST_VALUE_3, ADJUST_VALUE_4, ADJUST_VALUE_5, ADJUST_VALUE_6, ADJUST_VALUE_7, ADJUST_VALUE_8, ADJUST_VALUE_9, ADJUST_VALUE_10};

    // ---------------------------------------------------------------- property bag (Format)
    Object get(Key key);

    void put(Key key, Object value);

    void remove(Key key);

    boolean isDefined(Key key);

    Set<Key> getKeySet();

    void putAllFrom(Format source);

    Object getAdditionalProperty(Key key);

    boolean isAdditionalPropertyDefined(Key key);

    void putAdditionalProperty(Key key, Object value);

    void removeAdditionalProperty(Key key);

    Object getResolveParent();

    void setResolveParent(Object parent);

    boolean isDefined_BooleanProperty(Key key);

    /** The shape's own value for the key, without resolving parents or styles. */
    boolean getOwnBooleanProperty(Key key);

    boolean getBooleanProperty(Key key);

    void setBooleanProperty(Key key, boolean value);

    void removeBooleanProperty(Key key);

    boolean isDefined_IntProperty(Key key);

    int getIntProperty(Key key);

    void setIntProperty(Key key, int value);

    void removeIntProperty(Key key);

    boolean isDefined_LongProperty(Key key);

    long getLongProperty(Key key);

    void setLongProperty(Key key, long value);

    void removeLongProperty(Key key);

    boolean isDefined_DoubleProperty(Key key);

    double getDoubleProperty(Key key);

    void setDoubleProperty(Key key, double value);

    void removeDoubleProperty(Key key);

    boolean isDefined_ObjectProperty(Key key);

    Object getObjectProperty(Key key);

    /** The object value set on this shape itself, not resolved through its parents. */
    Object getOwnObjectProperty(Key key);

    void setObjectProperty(Key key, Object value);

    void removeObjectProperty(Key key);

    // ---------------------------------------------------------------- model listeners
    void addModelListener(Key key, DrawingModelListener listener);

    void removeModelListener(Key key, DrawingModelListener listener);

    void addModelListener(DrawingModelListener listener);

    void removeModelListener(DrawingModelListener listener);

    void removeAllModelListener();

    // ---------------------------------------------------------------- shape
    IShape copy();

    long getShapeID();

    void setShapeID(long id);

    void setIdKey(long newValue);

    void setSpIdKey(long newValue);

    int getShapeType();

    void setShapeType(int type);

    int getAdjustValue(int index);

    void setAdjustValue(int index, int value);

    double getRotation();

    void setRotation(double rotate);

    ShapeBounds getBounds();

    void setBounds(ShapeBounds shapeBounds);

    DrawingContainer getContainer();

    void setContainer(DrawingContainer container);

    CoordinateSpace getCoordinateSpace();

    void setCoordinateSpace(CoordinateSpace coordinateSpace);

    ShapeClientData getClientData();

    void setClientData(ShapeClientData data);

    ShapeClientTextbox getClientTextbox();

    void setClientTextbox(ShapeClientTextbox tbox);

    TextBoxRect getTextboxRect();

    Insets getWrapDistance();

    void setWrapPolygonVertices(Point[] points);

    boolean isChild();

    boolean isFlipH();

    void setFlipH(boolean b);

    boolean isFlipV();

    void setFlipV(boolean b);

    boolean isHidden();

    void setHidden(boolean b);

    boolean isSelected();

    void setSelected(boolean b);

    boolean isInkType();

    void setInkType(boolean b);

    boolean isUserDrawn();

    boolean isFillOK();

    boolean isStrokeOK();

    boolean isShadowOK();

    boolean isArrowOK();

    boolean isRotateOK();

    void setRotateOK(boolean b);

    void setLockAspectRatio(boolean needLock);

    // ---------------------------------------------------------------- formats
    FillFormat getFillFormat();

    void setFillFormat(FillFormat fillFormat);

    LineFormat getLineFormat();

    void setLineFormat(LineFormat lineFormat);

    TextFormat getTextFormat();

    void setTextFormat(TextFormat textFormat);

    BlipFormat getBlipFormat();

    void setBlipFormat(BlipFormat value);

    GeoTextFormat getGeoTextFormat();

    void setGeoTextFormat(GeoTextFormat newValue);

    GlowFormat getGlowFormat();

    void setGlowFormat(GlowFormat newValue);

    InnerShadowFormat getInnerShadowFormat();

    void setInnerShadowFormat(InnerShadowFormat newValue);

    OuterShadowFormat getOuterShadowFormat();

    void setOuterShadowFormat(OuterShadowFormat newValue);

    ReflectionFormat getReflectionFormat();

    void setReflectionFormat(ReflectionFormat newValue);

    SoftEdgesFormat getSoftEdgesFormat();

    void setSoftEdgesFormat(SoftEdgesFormat newValue);

    Scene3DFormat getScene3DFormat();

    void setScene3DFormat(Scene3DFormat newValue);

    Shape3DFormat getShape3DFormat();

    void setShape3DFormat(Shape3DFormat newValue);
}
