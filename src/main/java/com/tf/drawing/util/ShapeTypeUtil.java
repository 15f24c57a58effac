package com.tf.drawing.util;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingConstants;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.ShapePath;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.vml.VmlPath;

/**
 * ShapeType에 대해서 정보를 제공하고 몇 가지 정보의 처리를 한다.
 * 
 */
public final class ShapeTypeUtil implements DrawingConstants {

    /**
     * 해당 숫자의 가장 높은 자리 위를 확인만 한다. 값을 조작하지 않으므로 값 자체에 에러가 없다.
     * 
     * @param value : 확인할 값
     * @return 가장 높은 bit가 1이면 true, 아니면 false
     */
    public static final boolean isHighBitSet(int value) {
        // Bit 31 is the sign bit, so this is true exactly for negative values.
        return ((value & 0x80000000) != 0);
    }

    /**
     * 해당 숫자 2번째 자리 위를 확인만 한다. 값을 조작하지 않으므로 값 자체에 에러가 없다.
     * 
     * @param value : 확인할 값
     * @return 두번째로 높은 bit가 1이면 true, 아니면 false
     */
    public static final boolean isSecondBitSet(int value) {
        // Tests bit 30 (0x40000000), which is independent of the sign bit.
        return ((value & 0x40000000) != 0);
    }

    /**
     * Special shape 으로 분류되는 Shape Type 인지 확인한다.
     * 
     * @param shapeType shape type
     * @return Special 으로 분류되는 쉐이프 타입이면 true. (Group Shape은 여기에 포함하지 않도록 하자.)
     */
    public static final boolean isSpecialType(int shapeType) {
        // Group shapes are not included. Only type 20 and the effect range 32 to 40 count.
        return shapeType == 20 || isEffectType(shapeType);
    }

    /**
     * ShapeType이 NONE(0)인지 확인한다.
     * 
     * @param shapeType shape type
     * @return NONE이면 true
     */
    public static final boolean isNoneType(int shapeType) {
        return (shapeType == 0);
    }

    /**
     * autoShape 속성중 shadow나 effect를 제어하는 속성인지 알 수 있는 method.
     */
    public static final boolean isEffectType(int shapeType) {
        // The effect types are the contiguous range 32 through 40.
        switch (shapeType) {
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
            return true;
        }
        return false;
    }

    /**
     * IShape.Key가 effect 계열의 IShape.Key인지 확인
     * 
     * @param key 확인할 KEY
     * @return effect 계열의 IShape.Key면 true
     */
    public static boolean isEffectKey(IShape.Key key) {
        return (key == IShape.SHAPE_VISIBLE || key == IShape.THREE_D || key == IShape.TWO_D
                || key == IShape.TRANSPARENT || key == IShape.SHADOW || key == IShape.OUTER_SHADOW
                || key == IShape.INNER_SHADOW || key == IShape.GLOW || key == IShape.SOFT_EDGES
                || key == IShape.REFLECTION || key == IShape.BLUR || key == IShape.BRIGHTNESS
                || key == IShape.SHADOW_TYPE || key == IShape.SHADOW_VISIBLE);
    }

    /**
     * IShape.Key가 GroupShape에서 도형자체의 동일성을 나타내는 계열의 IShape.Key인지
     * 결정한다.
     * 
     * @param key : 설정된 KEY
     * @return Group Shape의 동일성을 나타내는 IShape.Key이면 false, 속성이면 true
     */
    public static boolean isPropertyKey(IShape.Key key) {
        // Any key other than these seven counts as a property, including any key not listed here.
        return (key != IShape.VISIBLE
                && key != IShape.DRAWING
                && key != IShape.POSITION
                && key != IShape.Z_INDEX
                && key != IShape.SIZE
                && key != IShape.SCALE
        && key != IShape.ROTATION);
    }

    /**
     * 도형이 outershadow를 가지고 있는지 여부를 반환
     * 
     * @param shape
     * 
     * @return
     */
    public static boolean hasOuterShadow(IShape shape) {
        // A visible outer shadow or any soft effect both count.
        return shape.getOuterShadowFormat().getBooleanProperty(OuterShadowFormat.KEY_BOOL_0)
                || hasSoftEffects(shape);
    }

    /**
     * 도형이 가지고 있는 soft effect계열이 있는지
     * 
     * @param shape
     * @return
     */
    public static boolean hasSoftEffects(IShape shape) {
        // True if any one of inner shadow, glow, soft edges or the reflection's start-position
        // flag is set.
        return shape.getInnerShadowFormat().getBooleanProperty(InnerShadowFormat.visibleKey)
                || shape.getGlowFormat().getBooleanProperty(GlowFormat.glowVisibleKey)
                || shape.getSoftEdgesFormat().getBooleanProperty(SoftEdgesFormat.enabledKey)
                || shape.getReflectionFormat().getBooleanProperty(ReflectionFormat.startPosition);
    }

    /**
     * shadow 존재 여부
     * 
     * @param shape
     * @return
     */
    public static boolean hasShadowDefined(IShape shape) {
        return (shape.isDefined(IShape.SHADOW_VISIBLE) || shape.isDefined(IShape.SHADOW_TYPE));
    }

    /**
     * AutoShape type인 shape가 포함되었는지 여부를 체크한다.
     * 
     * @param shape 
     *            IShape객체
     * @return 해당 Shape이 AutoShape type인 shape를 포함하고 있으면 true.
     */
    public static final boolean hasPolylineShape(IShape shape) {
        // A null shape gives false, and a plain shape is judged by its type alone. A group is true
        // as soon as one descendant at any depth qualifies, and an empty group is false.
        if (shape != null) {
            if (!(shape instanceof GroupShape)) {
                return isAutoShapeType(shape.getShapeType());
            } else {
                ShapeRange range = ((GroupShape)shape).getChildren();
                int size = range.shapes.size();

                for (int i = 0; i < size; i++) {
                    if (hasPolylineShape(range.getShape(i))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 선 끝에 화살표를 붙일 수 있는 쉐잎인지 결정한다.<br>
     * ShapeType이 NONE이고 VML Path를 가지면 Path의 segment로 판단한다.<br>
     * Group Shape을 고려한다.
     * 
     * @param shape
     * @return 화살표를 붙일 수 있으면 true
     */
    public static final boolean canHaveArrow(IShape shape) {
        int shapeType = shape.getShapeType();

        // A group is true when any child can have an arrow. Otherwise the group's own isArrowOK()
        // decides.
        if (shape instanceof GroupShape) {
            ShapeRange range = ((GroupShape)shape).getChildren();
            int size = range.shapes.size();
            for (int i = 0; i < size; i++) {
                if (canHaveArrow(range.getShape(i))) {
                    return true;
                }
            }
        } else {
            // additional case for shapes with NONE type
            if (isNoneType(shapeType) && (shape instanceof AutoShape)) {
                ShapePath path = ((AutoShape)shape).getPath();

                if (path != null && path instanceof VmlPath) {
                    return !VmlPathUtil.containsClosePath((VmlPath)path);
                }
            }
        }
        return shape.isArrowOK();
    }

    /**
     * PictureType을 가지고 있는지 여부를 반환한다.
     * 
     * @param shapeType shape type
     * @return 해당 shape type이 Picture Type이면 true, 아니면 false
     */
    /**
     * True for the text box shape type (202).
     */
    public static final boolean isTextBoxType(int shapeType) {
        return (shapeType == 202);
    }

    public static final boolean isPictureType(int shapeType) {
        return (shapeType == 75);
    }

    /**
     * Chart type 여부를 반환한다.
     * 
     * @param shapeType
     * @return
     */
    public static final boolean isChartType(int shapeType) {
        // Chart types are the contiguous range 136 through 175.
        switch (shapeType) {
        case 136:
        case 137:
        case 138:
        case 139:
        case 140:
        case 141:
        case 142:
        case 143:
        case 144:
        case 145:
        case 146:
        case 147:
        case 148:
        case 149:
        case 150:
        case 151:
        case 152:
        case 153:
        case 154:
        case 155:
        case 156:
        case 157:
        case 158:
        case 159:
        case 160:
        case 161:
        case 162:
        case 163:
        case 164:
        case 165:
        case 166:
        case 167:
        case 168:
        case 169:
        case 170:
        case 171:
        case 172:
        case 173:
        case 174:
        case 175:
            return true;
        default:
            return false;
        }
    }

    /**
     * line, polyline, curve 중 하나인지 확인한다.
     * 
     * @param shapeType
     * @return
     */
    public static final boolean isLineLikeType(int shapeType) {
        // Covers 106, 41 to 52, 61 to 63 and 178 to 181, all of which are also listed as not
        // fillable.
        switch (shapeType) {
        case 106:

        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:

        case 61:
        case 62:
        case 63:

        case 178:
        case 179:
        case 180:
        case 181:
            return true;
        default:
            return false;
        }
    }

    /**
     * {@link IShape#getShapeType()} 결과의 상태가 유져 지정 shape type인지 여부를 반환한다.
     * 
     * @param shapeType shape type
     * @return 해당 shape type이 유져 shape type이면 true
     */
    public static final boolean isUserDefined(int shapeType) {
        // Every value from 400 up counts, with no upper limit.
        return shapeType >= 400;
    }

    /**
     * special type과 PictureType이 아닌지 확인한다.
     * 
     * @param shapeType shape type
     * @return
     */
    public static final boolean isAutoShapeType(int shapeType) {
        // This includes type 0 and the chart types, since only special types and 75 are excluded.
        return isSpecialType(shapeType) == false && shapeType != 75;
    }

    /**
     * fill, grdFill이 채울 수 있는 Shape인지 확인한다.
     * 
     * @param shapeType
     * @return
     */
    public static final boolean isFillable(int shapeType) {
        // The listed types are never fillable. Any other type is fillable unless it is an effect,
        // NONE or chart type.
        switch (shapeType) {
        case 16:
        case 57:
        case 65:
        case 93:
        case 115:
        case 126:
        case 183:
        case 22:
        case 23:
        case 53:
        case 54:
        case 112:
        case 113:
        case 123:
        case 124:
        case 132:
        case 133:
        case 185:
        case 186:
        case 84:
        case 85:
        case 86:
        case 87:
        case 88:
        case 96:
        case 97:
        case 98:
        case 102:
        case 103:
        case 104:
        case 105:
        case 106:
        case 107:
        case 108:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 178:
        case 179:
        case 180:
        case 181:
        case 100:
            return false;
        default:
            if (isEffectType(shapeType) || isNoneType(shapeType) || isChartType(shapeType)) {
                return false;
            }
            return true;
        }
    }

    /**
     * AdjustValuePosition 을 반환한다.
     * 
     * @param shapeType shape type
     * @return 0 부터 5까지
     */
    public static final int getAdjustmentMode(int shapeType) {

        // Every result lies in 0 to 5. Unlisted types, including 20, 75 and anything from 400 up,
        // get 0.
        switch (shapeType) {
        case 0:
        case 13:
            return 4;
        case 1:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
            return 1;
        case 2:
            return 5;
        case 3:
            return 2;
        case 15:
            return 1;
        case 19:
            return 5;
        case 21:
        case 22:
            return 5;
        case 23:
            return 4;
        case 53:
        case 54:
        case 55:
        case 57:
        case 61:
        case 62:
        case 63:
        case 64:
            return 4;
        case 56:
        case 58:
        case 59:
        case 60:
            return 1;
        case 66:
        case 67:
        case 68:
        case 69:
        case 70:
        case 73:
            return 4;
        case 71:
        case 72:
            return 1;
        case 74:
            return 5;
        case 76:
        case 77:
        case 78:
        case 79:
        case 80:
        case 81:
            return 4;
        case 83:
            return 4;
        case 85:
        case 86:
            return 3;
        case 87:
        case 88:
        case 89:
        case 90:
        case 91:
        case 93:
        case 94:
        case 95:
        case 96:
        case 97:
        case 98:
        case 99:
            return 4;
        case 92:
            return 1;
        case 101:
        case 102:
        case 103:
        case 104:
        case 105:
        case 106:
        case 107:
        case 108:
            return 4;
        case 110:
        case 111:
            return 1;
        case 114:
        case 115:
        case 122:
        case 132:
        case 134:
            return 4;
        case 116:
        case 120:
        case 123:
        case 124:
        case 130:
        case 131:
        case 133:
            return 2;
        case 117:
        case 118:
        case 119:
        case 121:
        case 125:
        case 126:
        case 127:
        case 128:
            return 1;
        case 129:
        case 135:
            return 5;
        case 176:
            return 5;
        case 177:
            return 1;
        case 182:
        case 183:
        case 184:
        case 186:
        case 188:
            return 4;
        case 185:
            return 5;
        case 187:
            return 1;
        case 300:
        case 301:
        case 302:
            return 1;
        case 303:
        case 304:
        case 305:
        case 306:
            return 2;
        case 308:
        case 309:
        case 310:
            return 2;
        case 314:
        case 315:
        case 317:
            return 1;
        case 318:
            return 4;
        case 320:
            return 4;
        case 321:
        case 322:
        case 323:
        case 324:
        case 325:
        case 326:
        case 327:
            return 1;
        case 328:
        case 329:
            return 2;
        default:
            return 0;
        }
    }

    /** True for the WordArt text effect shape types (plain text 136 to can down 175). */
    public static final boolean isTextEffectType(int shapeType) {
        return shapeType >= 136 && shapeType <= 175;
    }
}
