/*
 * Builds the built-in defaults of a new presentation: the default DrawingML theme, the
 * document-level text styles, a master slide with its text styles and five placeholders, and a
 * layout for each SlideLayoutType. initDocument sets up the font collection, stores the theme
 * under doc.baseUri and adds the document text styles; createMaster later reads doc.baseUri and
 * doc.getPageSetup(), so a document passed to it should already have gone through initDocument.
 * createLayout takes such a master, appends the master's date, footer and slide-number
 * placeholders, links to it and places its category-2 placeholders from the master's body
 * rectangle. applyTextStyle is the shared base of every text style built here, and checks on
 * ShowUtil.getDefaultLocale() change alignment, text direction, language ids and theme fonts.
 */
package com.tf.show.filter;

import com.tf.common.font.FontManager;
import com.tf.common.i18n.LocaleDefaults;
import com.tf.common.i18n.LocaleLcidMap;
import com.tf.common.util.PlatformUtil;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.ThemeFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontRef;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.util.ColorSchemeUtil;
import com.tf.show.common.ShowResources;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.DefaultShapeConstants;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocTextUtils;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.util.PlaceholderLinker;
import com.tf.show.util.PlaceholderShapeFactory;
import com.tf.show.util.RecordFactory;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.SlideThemeUris;

import java.util.ArrayList;

import juvu.awt.Color;
import juvu.awt.Rectangle;
import juvu.awt.geom.RectangularShape;

/**
 * Has no fields and only static methods, so calls share no state; each call builds new objects,
 * and only the document, master or layout passed in is changed.
 */
public final class ShowDefaults {

    /**
     * Builds the theme bottom up: each nested block creates one model object and stores it in its
     * parent before the block closes, so names such as property, fill, choice and color refer to a
     * new object in every block. The style sheet gets a font scheme, a format scheme of three
     * fill, three background fill, three line and three effect styles, and empty object defaults;
     * the wrapper then gets a twelve-entry color scheme, twenty-one extra color schemes and a
     * label. Nothing is cached, so every call returns a newly built theme object.
     */
    public static DrawingMLFormatContext createDefaultTheme() {

        DrawingMLCTOfficeStyleSheet theme = new DrawingMLCTOfficeStyleSheet();

        {
            DrawingMLCTBaseStyles base = new DrawingMLCTBaseStyles();

            {
                // Major and minor font collections come from two separate
                // createDefaultFontCollection calls; the East Asian and mobile branch at the end
                // of this method overwrites the fonts in both of them.
                DrawingMLCTFontScheme scheme = new DrawingMLCTFontScheme();

                scheme.majorFont = ThemeFactory.createDefaultFontCollection();
                scheme.minorFont = ThemeFactory.createDefaultFontCollection();
                scheme.name = "Office";

                base.fontScheme = scheme;
            }

            {
                DrawingMLCTStyleMatrix matrix = new DrawingMLCTStyleMatrix();

                {
                    // Three fill styles are added in this order: a solid fill, then two linear
                    // gradients of three stops each.
                    DrawingMLCTFillStyleList list = new DrawingMLCTFillStyleList();

                    {
                        DrawingMLEGFillProperties property = new DrawingMLEGFillProperties();
                        {
                            DrawingMLCTSolidColorFillProperties fill = new DrawingMLCTSolidColorFillProperties();
                            {
                                DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                {
                                    // The solid fill is only a scheme color with the DrawingML
                                    // placeholder value phClr and no transforms; every scheme
                                    // color in the fill and background lists of this theme uses
                                    // phClr.
                                    DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                    color.val = "phClr";
                                    choice.object = color;
                                }
                                fill._EG_ColorChoice = choice;
                            }
                            property.object = fill;
                        }
                        list.addFillProperties(property);
                    }

                    {
                        DrawingMLEGFillProperties property = new DrawingMLEGFillProperties();
                        {
                            DrawingMLCTGradientFillProperties fill = new DrawingMLCTGradientFillProperties();

                            {
                                DrawingMLCTGradientStopList stopList = new DrawingMLCTGradientStopList();

                                {
                                    // Each gradient stop pairs a position with a phClr scheme
                                    // color carrying two transforms added in sequence; the two
                                    // fill gradients differ only in the transform kinds and
                                    // amounts and in the middle stop position.
                                    DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                                    {
                                        DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                        {
                                            DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                            color.val = "phClr";
                                            color.addColorTransform(ThemeFactory.createFixedPercentageTransform(50000));
                                            color.addColorTransform(ThemeFactory.createPercentageTransform(300000));
                                            choice.object = color;
                                        }
                                        stop._EG_ColorChoice = choice;
                                    }
                                    // Stop positions 0, 35000 and 100000 rise in the same order in
                                    // which the stops are added to the list.
                                    stop.pos = ThemeFactory.createPositiveFixedPercentage(0);
                                    stopList.addGradientStop(stop);
                                }
                                {
                                    DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                                    {
                                        DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                        {
                                            DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                            color.val = "phClr";
                                            color.addColorTransform(ThemeFactory.createFixedPercentageTransform(37000));
                                            color.addColorTransform(ThemeFactory.createPercentageTransform(300000));
                                            choice.object = color;
                                        }
                                        stop._EG_ColorChoice = choice;
                                    }
                                    stop.pos = ThemeFactory.createPositiveFixedPercentage(35000);
                                    stopList.addGradientStop(stop);
                                }
                                {
                                    DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                                    {
                                        DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                        {
                                            DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                            color.val = "phClr";
                                            color.addColorTransform(ThemeFactory.createFixedPercentageTransform(15000));
                                            color.addColorTransform(ThemeFactory.createPercentageTransform(350000));
                                            choice.object = color;
                                        }
                                        stop._EG_ColorChoice = choice;
                                    }
                                    stop.pos = ThemeFactory.createPositiveFixedPercentage(100000);
                                    stopList.addGradientStop(stop);
                                }
                                fill.gsLst = stopList;
                            }

                            // Both fill gradients call createLinearShadeProperties with the same
                            // angle argument; this one passes true as the second argument and the
                            // next gradient passes false, which is the only difference in their
                            // shade settings.
                            fill._EG_ShadeProperties = ThemeFactory.createLinearShadeProperties(16200000, true);
                            // rotWithShape is set to Boolean.TRUE rather than left null on all
                            // four gradients in this theme.
                            fill.rotWithShape = Boolean.TRUE;

                            property.object = fill;
                        }
                        list.addFillProperties(property);
                    }

                    {
                        DrawingMLEGFillProperties property = new DrawingMLEGFillProperties();
                        {
                            // The second gradient uses createSecondaryFixedPercentageTransform
                            // where the first used createFixedPercentageTransform, with stops at
                            // 0, 80000 and 100000.
                            DrawingMLCTGradientFillProperties fill = new DrawingMLCTGradientFillProperties();

                            {
                                DrawingMLCTGradientStopList stopList = new DrawingMLCTGradientStopList();

                                {
                                    DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                                    {
                                        DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                        {
                                            DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                            color.val = "phClr";
                                            color.addColorTransform(ThemeFactory.createSecondaryFixedPercentageTransform(51000));
                                            color.addColorTransform(ThemeFactory.createPercentageTransform(130000));
                                            choice.object = color;
                                        }
                                        stop._EG_ColorChoice = choice;
                                    }
                                    stop.pos = ThemeFactory.createPositiveFixedPercentage(0);
                                    stopList.addGradientStop(stop);
                                }
                                {
                                    DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                                    {
                                        DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                        {
                                            DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                            color.val = "phClr";
                                            color.addColorTransform(ThemeFactory.createSecondaryFixedPercentageTransform(93000));
                                            color.addColorTransform(ThemeFactory.createPercentageTransform(130000));
                                            choice.object = color;
                                        }
                                        stop._EG_ColorChoice = choice;
                                    }
                                    stop.pos = ThemeFactory.createPositiveFixedPercentage(80000);
                                    stopList.addGradientStop(stop);
                                }
                                {
                                    DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                                    {
                                        DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                        {
                                            DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                            color.val = "phClr";
                                            color.addColorTransform(ThemeFactory.createSecondaryFixedPercentageTransform(94000));
                                            color.addColorTransform(ThemeFactory.createPercentageTransform(135000));
                                            choice.object = color;
                                        }
                                        stop._EG_ColorChoice = choice;
                                    }
                                    stop.pos = ThemeFactory.createPositiveFixedPercentage(100000);
                                    stopList.addGradientStop(stop);
                                }
                                fill.gsLst = stopList;
                            }

                            fill._EG_ShadeProperties = ThemeFactory.createLinearShadeProperties(16200000, false);
                            fill.rotWithShape = Boolean.TRUE;

                            property.object = fill;
                        }
                        list.addFillProperties(property);
                    }

                    matrix.fillStyleLst = list;
                }

                {
                    // The background list follows the same pattern as the fill list: a solid phClr
                    // fill, then a three-stop and a two-stop gradient, both with path shading
                    // instead of linear shading.
                    DrawingMLCTBackgroundFillStyleList list = new DrawingMLCTBackgroundFillStyleList();

                    {
                        DrawingMLEGFillProperties property = new DrawingMLEGFillProperties();
                        {
                            DrawingMLCTSolidColorFillProperties fill = new DrawingMLCTSolidColorFillProperties();
                            {
                                DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                {
                                    DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                    color.val = "phClr";
                                    choice.object = color;
                                }
                                fill._EG_ColorChoice = choice;
                            }
                            property.object = fill;
                        }
                        list.addFillProperties(property);
                    }

                    {
                        DrawingMLEGFillProperties property = new DrawingMLEGFillProperties();
                        {
                            DrawingMLCTGradientFillProperties fill = new DrawingMLCTGradientFillProperties();

                            {
                                DrawingMLCTGradientStopList stopList = new DrawingMLCTGradientStopList();

                                {
                                    DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                                    {
                                        DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                        {
                                            DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                            color.val = "phClr";
                                            color.addColorTransform(ThemeFactory.createFixedPercentageTransform(40000));
                                            color.addColorTransform(ThemeFactory.createPercentageTransform(350000));
                                            choice.object = color;
                                        }
                                        stop._EG_ColorChoice = choice;
                                    }
                                    stop.pos = ThemeFactory.createPositiveFixedPercentage(0);
                                    stopList.addGradientStop(stop);
                                }
                                {
                                    DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                                    {
                                        DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                        {
                                            DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                            color.val = "phClr";
                                            color.addColorTransform(ThemeFactory.createFixedPercentageTransform(45000));
                                            // The middle stop of this gradient is the only
                                            // gradient stop in the theme whose color has three
                                            // transforms; all other stops have two.
                                            color.addColorTransform(ThemeFactory.createSecondaryFixedPercentageTransform(99000));
                                            color.addColorTransform(ThemeFactory.createPercentageTransform(350000));
                                            choice.object = color;
                                        }
                                        stop._EG_ColorChoice = choice;
                                    }
                                    stop.pos = ThemeFactory.createPositiveFixedPercentage(40000);
                                    stopList.addGradientStop(stop);
                                }
                                {
                                    DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                                    {
                                        DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                        {
                                            DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                            color.val = "phClr";
                                            color.addColorTransform(ThemeFactory.createSecondaryFixedPercentageTransform(20000));
                                            color.addColorTransform(ThemeFactory.createPercentageTransform(255000));
                                            choice.object = color;
                                        }
                                        stop._EG_ColorChoice = choice;
                                    }
                                    stop.pos = ThemeFactory.createPositiveFixedPercentage(100000);
                                    stopList.addGradientStop(stop);
                                }
                                fill.gsLst = stopList;
                            }

                            // Both path-shaded backgrounds pass 1 as the first
                            // createPathShadeProperties argument; this one passes 50000, -80000,
                            // 50000 and 180000 as the other four, the next passes 50000 for all
                            // four.
                            fill._EG_ShadeProperties = ThemeFactory.createPathShadeProperties(1, 50000, -80000, 50000, 180000);
                            fill.rotWithShape = Boolean.TRUE;

                            property.object = fill;
                        }
                        list.addFillProperties(property);
                    }

                    {
                        DrawingMLEGFillProperties property = new DrawingMLEGFillProperties();
                        {
                            DrawingMLCTGradientFillProperties fill = new DrawingMLCTGradientFillProperties();

                            {
                                DrawingMLCTGradientStopList stopList = new DrawingMLCTGradientStopList();

                                {
                                    DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                                    {
                                        DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                        {
                                            DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                            color.val = "phClr";
                                            color.addColorTransform(ThemeFactory.createFixedPercentageTransform(80000));
                                            color.addColorTransform(ThemeFactory.createPercentageTransform(300000));
                                            choice.object = color;
                                        }
                                        stop._EG_ColorChoice = choice;
                                    }
                                    stop.pos = ThemeFactory.createPositiveFixedPercentage(0);
                                    stopList.addGradientStop(stop);
                                }
                                {
                                    DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
                                    {
                                        DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
                                        {
                                            DrawingMLCTSchemeColor color = new DrawingMLCTSchemeColor();
                                            color.val = "phClr";
                                            color.addColorTransform(ThemeFactory.createSecondaryFixedPercentageTransform(30000));
                                            color.addColorTransform(ThemeFactory.createPercentageTransform(200000));
                                            choice.object = color;
                                        }
                                        stop._EG_ColorChoice = choice;
                                    }
                                    stop.pos = ThemeFactory.createPositiveFixedPercentage(100000);
                                    stopList.addGradientStop(stop);
                                }
                                fill.gsLst = stopList;
                            }

                            fill._EG_ShadeProperties = ThemeFactory.createPathShadeProperties(1, 50000, 50000, 50000, 50000);
                            fill.rotWithShape = Boolean.TRUE;

                            property.object = fill;
                        }
                        list.addFillProperties(property);
                    }

                    matrix.bgFillStyleLst = list;
                }

                {
                    // Three line styles are added in order of growing width argument, 9525, 25400
                    // and 38100; only the first gets extra color transforms after the factory
                    // builds it.
                    DrawingMLCTLineStyleList list = new DrawingMLCTLineStyleList();

                    DrawingMLCTLineProperties property = ThemeFactory.createLineProperties(9525);
                    {
                        // The two casts assume createLineProperties builds its line fill as a
                        // solid fill whose color choice is a scheme color; any other result would
                        // throw ClassCastException here.
                        DrawingMLCTSolidColorFillProperties fill = (DrawingMLCTSolidColorFillProperties) property._EG_LineFillProperties.object;
                        DrawingMLCTSchemeColor color = (DrawingMLCTSchemeColor) fill._EG_ColorChoice.object;
                        color.addColorTransform(ThemeFactory.createSecondaryFixedPercentageTransform(95000));
                        color.addColorTransform(ThemeFactory.createPercentageTransform(105000));
                    }
                    list.add(property);

                    // The second and third line styles are the factory results with no changes
                    // beyond their width argument.
                    list.add(ThemeFactory.createLineProperties(25400));
                    list.add(ThemeFactory.createLineProperties(38100));

                    matrix.lnStyleLst = list;
                }
                {
                    // Effect list: two unchanged default effect styles, then a third default style
                    // that gets a 3-D scene and a top bevel added.
                    DrawingMLCTEffectStyleList list = new DrawingMLCTEffectStyleList();

                    list.addEffectStyle(ThemeFactory.createDefaultEffectStyle());
                    list.addEffectStyle(ThemeFactory.createDefaultEffectStyle());

                    DrawingMLCTEffectStyleItem item = ThemeFactory.createDefaultEffectStyle();
                    {
                        DrawingMLCTScene3D scene3D = new DrawingMLCTScene3D();
                        {
                            DrawingMLCTCamera camera = new DrawingMLCTCamera();
                            {
                                // The camera uses the preset orthographicFront and a rotation
                                // whose three angles are all set to 0 explicitly rather than left
                                // null.
                                camera.prst = "orthographicFront";
                                {
                                    DrawingMLCTSphereCoords rot = new DrawingMLCTSphereCoords();
                                    {
                                        DrawingMLSTPositiveFixedAngle angle = new DrawingMLSTPositiveFixedAngle();
                                        angle.setValue(0);
                                        rot.lat = angle;
                                    }
                                    {
                                        DrawingMLSTPositiveFixedAngle angle = new DrawingMLSTPositiveFixedAngle();
                                        angle.setValue(0);
                                        rot.lon = angle;
                                    }
                                    {
                                        DrawingMLSTPositiveFixedAngle angle = new DrawingMLSTPositiveFixedAngle();
                                        angle.setValue(0);
                                        rot.rev = angle;
                                    }

                                    camera.rot = rot;
                                }
                                scene3D.camera = camera;
                            }
                            {
                                DrawingMLCTLightRig lightRig = new DrawingMLCTLightRig();
                                // The light rig uses preset threePt with direction t; its rotation
                                // differs from the camera's only in rev, set to 1200000.
                                lightRig.rig = "threePt";
                                lightRig.dir = "t";
                                {
                                    DrawingMLCTSphereCoords rot = new DrawingMLCTSphereCoords();
                                    {
                                        DrawingMLSTPositiveFixedAngle angle = new DrawingMLSTPositiveFixedAngle();
                                        angle.setValue(0);
                                        rot.lat = angle;
                                    }
                                    {
                                        DrawingMLSTPositiveFixedAngle angle = new DrawingMLSTPositiveFixedAngle();
                                        angle.setValue(0);
                                        rot.lon = angle;
                                    }
                                    {
                                        DrawingMLSTPositiveFixedAngle angle = new DrawingMLSTPositiveFixedAngle();
                                        angle.setValue(1200000);
                                        rot.rev = angle;
                                    }

                                    lightRig.rot = rot;
                                }

                                scene3D.lightRig = lightRig;
                            }

                            item.scene3d = scene3D;
                        }
                        {
                            // The shape-3D part carries only a top bevel, width 63500 and height
                            // 25400 as long coordinates; no other 3-D field is set.
                            DrawingMLCTShape3D sd3 = new DrawingMLCTShape3D();
                            {
                                DrawingMLCTBevel bevelT = new DrawingMLCTBevel();
                                {
                                    DrawingMLSTPositiveCoordinate w = new DrawingMLSTPositiveCoordinate();
                                    w.value = 63500L;
                                    bevelT.w = w;
                                }
                                {
                                    DrawingMLSTPositiveCoordinate h = new DrawingMLSTPositiveCoordinate();
                                    h.value = 25400L;
                                    bevelT.h = h;
                                }

                                sd3.bevelT = bevelT;
                            }
                            item.sp3d = sd3;
                        }
                    }

                    list.addEffectStyle(item);

                    matrix.effectStyleLst = list;
                }

                matrix.name = "Office";

                base.fmtScheme = matrix;
            }

            theme.themeElements = base;
        }

        // Object defaults are an empty model object, not null, so code reading
        // theme.objectDefaults gets an object with nothing set.
        theme.objectDefaults = new DrawingMLCTObjectStyleDefaults();

        // The style sheet is wrapped in a DrawingMLTheme here; the color scheme, extra schemes and
        // label below are set on this wrapper, not on the style sheet built above.
        DrawingMLTheme formatSourceTheme = new DrawingMLTheme(theme);

        {
            // Sets one color per key from dk1 to folHlink, twelve in all, each given as an RGB hex
            // value wrapped in a DrawingMLMSOColor.
            ColorScheme scheme = new ColorScheme();

            scheme.setMSOColor(ColorSchemeKey.dk1, new DrawingMLMSOColor(new Color(0x000000)));
            scheme.setMSOColor(ColorSchemeKey.lt1, new DrawingMLMSOColor(new Color(0xFFFFFF)));
            scheme.setMSOColor(ColorSchemeKey.dk2, new DrawingMLMSOColor(new Color(0x1F497D)));
            scheme.setMSOColor(ColorSchemeKey.lt2, new DrawingMLMSOColor(new Color(0xEEECE1)));
            scheme.setMSOColor(ColorSchemeKey.accent1, new DrawingMLMSOColor(new Color(0x4F81BD)));
            scheme.setMSOColor(ColorSchemeKey.accent2, new DrawingMLMSOColor(new Color(0xC0504D)));
            scheme.setMSOColor(ColorSchemeKey.accent3, new DrawingMLMSOColor(new Color(0x9BBB59)));
            scheme.setMSOColor(ColorSchemeKey.accent4, new DrawingMLMSOColor(new Color(0x8064A2)));
            scheme.setMSOColor(ColorSchemeKey.accent5, new DrawingMLMSOColor(new Color(0x4BACC6)));
            scheme.setMSOColor(ColorSchemeKey.accent6, new DrawingMLMSOColor(new Color(0xF79646)));
            scheme.setMSOColor(ColorSchemeKey.hlink, new DrawingMLMSOColor(new Color(0x0000FF)));
            scheme.setMSOColor(ColorSchemeKey.folHlink, new DrawingMLMSOColor(new Color(0x800080)));

            formatSourceTheme.setColorScheme(scheme);
        }

        {
            // There are twenty-one extra schemes of the default colors: the first five with the
            // default color map, the others with the map for dark backgrounds.
            ArrayList<ExtraColorScheme> extraColorSchemeList = new ArrayList<ExtraColorScheme>();

            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDefaultColorMap()));

            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDefaultColorMap()));

            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDefaultColorMap()));

            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDefaultColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDefaultColorMap()));

            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));

            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));

            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));
            extraColorSchemeList.add(new ExtraColorScheme(ColorSchemeUtil.createDefaultColorScheme(), ColorSchemeUtil.createDarkColorMap()));

            formatSourceTheme.setExtraColorSchemeList(extraColorSchemeList);
        }

        // The label is a localized resource string, so the theme's display name follows the
        // running locale.
        formatSourceTheme.setLabel(ShowResources.getString("IDS_NAME_DEFAULT_THEME"));

        // East Asian default locales and mobile runtimes replace the fonts of both collections.
        // One DrawingMLCTTextFont holding FontManager's default show font fills latin and ea in
        // both major and minor, and one Arial font fills cs in both; since these objects are
        // shared, a later change to the typeface of one slot changes all slots holding it.
        if (LocaleDefaults.isEastAsianLocale(ShowUtil.getDefaultLocale())
                || PlatformUtil.isMobileRuntime()) {
            String defaultFontName = FontManager.getDefaultFontNameForShow();
            DrawingMLCTFontScheme fs = formatSourceTheme.getFontScheme();
            DrawingMLCTTextFont defaultLatinFont = new DrawingMLCTTextFont();
            defaultLatinFont.typeface = defaultFontName;

            DrawingMLCTTextFont defaultCsFont = new DrawingMLCTTextFont();
            defaultCsFont.typeface = "Arial";

            DrawingMLCTFontCollection majorFont = fs.majorFont;
            majorFont.latin = defaultLatinFont;
            majorFont.ea = defaultLatinFont;
            majorFont.cs = defaultCsFont;

            DrawingMLCTFontCollection minorFont = fs.minorFont;
            minorFont.latin = defaultLatinFont;
            minorFont.ea = defaultLatinFont;
            minorFont.cs = defaultCsFont;
        }

        return formatSourceTheme;
    }

    /**
     * Builds a master with a background, its text styles and five placeholders, in that order, and
     * attaches it to doc when doc is not null. Without a document the master gets no showDoc,
     * theme key, background shape id, scaling or bullet font fallback; field texts are refreshed
     * in both cases. With a document, doc.baseUri becomes the theme key, so initDocument should
     * have run on that document first.
     */
    public static Master createMaster(ShowDoc doc) {
        Master master = new Master();
        // Master link info has all three flags false, while createLayout passes true for all
        // three.
        master.linkInfo = new SlideLinkInfo(0, 0, false, false, false);
        // The slide id is fixed at -2147483647, which is Integer.MIN_VALUE + 1; createLayout gives
        // its layouts id 0 instead.
        master.slideId = -2147483647;

        // The background is an auto shape whose fill is given only through a bgRef style
        // reference, not through a FillFormat as createLayout does for layouts.
        ShowAutoShape slide = new ShowAutoShape();
        slide.setContainer(master);

        StyleRef ref = new StyleRef();

        ref.refIdx = 1001;

        // Color type 8 with a ColorSchemeKey ordinal as value is the form every scheme-bound color
        // in this class takes; here it ties the reference to bg1.
        DrawingMLMSOColor color = new DrawingMLMSOColor(0);
        color.type = 8;
        color.value = ColorSchemeKey.bg1.ordinal();
        ref.color = color;

        slide.addStyleRef(StyleType.bgRef, ref);

        master.setBackground(slide);

        // Category 1 has a single level, level 0, which gets the base attributes plus the
        // category-1 overrides from applyTextStyle: alignment 1, size 44, font indices 1000 to
        // 1002 and no bullet.
        applyTextStyle(1, master.addMasterTextStyle(1, 0, null));

        // Each of the nine category-2 levels i starts from the base category-2 style, then gets
        // its left margin and bullet character from the two tables, indent min(90·i − 540, −360)
        // and size max(32 − 4·i, 20). Worked: i = 0 gives indent −540 and size 32, i = 1 gives
        // −450 and 28, i = 2 gives −360 and 24; from i = 3 on, −270 is capped to −360 and 20 stays
        // the floor.
        for (int i = 0; i < 9; i++) {
            TextStyle style = master.addMasterTextStyle(2, i, null);
            applyTextStyle(2, style);

            // Both inline tables have exactly nine entries, one per level, so raising the loop
            // bound above 9 would throw ArrayIndexOutOfBoundsException here.
            TextAttributes.setLeftMargin(style, new int[] { 540, 1170, 1800, 2520, 3240, 3960, 4680, 5400, 6120 }[i]);
            TextAttributes.setBulletChar(style,
                    new int[] { 0x2022, 0x2013, 0x2022, 0x2013, 0x00BB, 0x2022, 0x2022, 0x2022, 0x2022 }[i]);
            TextAttributes.setIndent(style, Math.min((i * 90) - 540, -360));
            TextAttributes.setFontSize(style, (float) Math.max(32 - 4 * i, 20));
        }

        // Category 6 also has nine levels, with left margins 720·i (0, 720, 1440 up to 5760) and
        // otherwise only base attributes; it is built before categories 3, 4 and 5 because those
        // take its level 0 as their parent.
        for (int i = 0; i < 9; i++) {
            TextStyle style = master.addMasterTextStyle(6, i, null);
            applyTextStyle(6, style);

            TextAttributes.setLeftMargin(style, 720 * i);
        }

        // otherStyle can only be fetched after the category-6 loop, since that loop is what adds
        // its level 0; it is passed as the third argument for categories 3, 5 and 4.
        TextStyle otherStyle = master.getMasterTextStyle(6, 0);

        // Categories 3, 5 and 4 each have one level and share applyTextStyle's size 12, left
        // margin 0 and tinted tx1 color; only 5 and 4 then override alignment with 1 and 2, while
        // 3 keeps the locale-based alignment from the base.
        applyTextStyle(3, master.addMasterTextStyle(3, 0, otherStyle));
        {
            TextStyle style = master.addMasterTextStyle(5, 0, otherStyle);
            applyTextStyle(5, style);
            TextAttributes.setAlignment(style, 1);
        }
        {
            TextStyle style = master.addMasterTextStyle(4, 0, otherStyle);
            applyTextStyle(4, style);
            TextAttributes.setAlignment(style, 2);
        }

        // Placeholders are added for categories 1, 2, 3, 5 and 4 in that order, and
        // addMasterPlaceholder calls master.addShape in the same order; the categories map to
        // TITLE, BODY, DATEANDTIME, FOOTER and SLIDENUMBER.
        addMasterPlaceholder(master, 1);
        addMasterPlaceholder(master, 2);
        addMasterPlaceholder(master, 3);
        addMasterPlaceholder(master, 5);
        addMasterPlaceholder(master, 4);

        // The background shape's id is allocated only in this branch, after the five placeholders
        // have been added.
        if (doc != null) {
            master.showDoc = doc;
            master.setThemeKey(doc.baseUri);

            slide.setShapeID(master.allocateShapeId());
            // Scales the master from the size of a freshly created PageSetup to the document's
            // page setup, after all placeholders and styles exist.
            SlideScaleUtil.scaleSlide(master, PageSetup.create(), doc.getPageSetup());

            // Bullet font fallback is applied to category 1 and to all nine levels of categories 2
            // and 6; the single-level styles of categories 3, 4 and 5 are not checked.
            applyFontFallback(master.getMasterTextStyle(1, 0), doc);

            for (int i = 0; i < 9; i++) {
                applyFontFallback(master.getMasterTextStyle(2, i), doc);
                applyFontFallback(master.getMasterTextStyle(6, i), doc);
            }
        }

        // Runs with or without a document, after the date and slide-number placeholders have
        // inserted their field characters.
        DocTextUtils.updateFieldTexts(master);

        return master;
    }

    /**
     * Creates a placeholder auto shape from the constant's placeholder type, size, index and
     * orientation plus its text type, sets shape type 1, marks it not hidden and stores a
     * FloatRectangularBounds built from the constant's bounds as DEFAULT_BOUNDS. Master and layout
     * placeholders both come from here; the callers in this class add the returned shape to their
     * slide themselves.
     */
    private static IShape createPlaceholderShape(Slide slide, DefaultShapeConstants item) {
        ShowAutoShape shape = PlaceholderShapeFactory.createPlaceholderShape(slide, new PlaceholderProperty(item.phType,
                item.phSize,
                item.phIdx,
                item.phOrient), item.txType);

        shape.setShapeType(1);
        shape.setOwnBooleanProperty(IShape.HIDDEN, false);

        shape.setOwnObjectProperty(IShape.DEFAULT_BOUNDS, new FloatRectangularBounds(item.bounds.getBounds2D()));

        return shape;
    }

    /**
     * Creates one layout placeholder, sets its text rotation or anchor from the constant, gives
     * its text document master-style levels, applies locale language ids and appends it to the
     * layout. It returns the shape so createLayout can change its type or index afterwards.
     * Because the shape is appended here, the order of these calls in createLayout fixes the order
     * in which later position-based lookups find the shapes.
     */
    private static IShape initLayoutShape(Layout layout, Master master, DefaultShapeConstants shapeItem) {
        IShape shape = createPlaceholderShape(layout, shapeItem);

        // When a master is given and already has a placeholder of category 1 (for TITLE) or
        // category 2 (for BODY, OBJECT and VERTICAL_BODY), the new shape's own bounds are cleared
        // with null while DEFAULT_BOUNDS stays set. Other constants, and all constants when master
        // is null, keep the bounds the factory gave them.
        if (master != null) {
            switch (shapeItem) {
            case TITLE:
                if (ShapePlaceholders.findPlaceholderShape(master, 1) != null) {
                    shape.setBounds(null);
                }
                break;
            case BODY:
            case OBJECT:
            case VERTICAL_BODY:
                if (ShapePlaceholders.findPlaceholderShape(master, 2) != null) {
                    shape.setBounds(null);
                }
                break;
            default:
                break;
            }
        }

        // One TextFormat is built and attached only for the constants listed; vertical ones get
        // rotation 1, SECTION_TITLE anchor 0 and the five others anchor 2, and all remaining
        // constants get no TextFormat from this method.
        TextFormat format = new TextFormat();
        switch (shapeItem) {
        case VERTICAL_BODY:
        case VERTICAL_TITLE:
        case VERTICAL_BODY_2:
        case VERTICAL_BODY_3:
        case VERTICAL_RIGHT_HALF_BODY:
            format.setRotation(1);
            shape.setTextFormat(format);
            break;
        case SECTION_TITLE:
            format.setAnchor(0);
            shape.setTextFormat(format);
            break;
        case SECTION_BODY:
        case QUARTER_BODY_1:
        case QUARTER_BODY_3:
        case CAPTION_TITLE:
        case PICTURE_TITLE:
            format.setAnchor(2);
            shape.setTextFormat(format);
            break;
        default:
            break;
        }

        DefaultStyledDocument doc = DocTextUtils.getTextDocument(shape);
        // Per-constant styling runs for TITLE and VERTICAL_TITLE always, and for other constants
        // only when the layout type's idx is not -1; otherwise the shape just gets nine plain
        // category-2 levels, so in that case a title constant such as CENTER_TITLE also gets body
        // levels and no category-1 level.
        if (shapeItem == DefaultShapeConstants.TITLE || shapeItem == DefaultShapeConstants.VERTICAL_TITLE ||
                layout.layoutType.idx != -1) {
            switch (shapeItem) {
            case TITLE:
            case VERTICAL_TITLE:
            case CENTER_TITLE:
                // Plain title constants get a category-1 level with no attributes set here.
                doc.addMasterTextStyle(1, 0, null);
                break;

            case SECTION_TITLE: {
                // Section and caption titles override size, alignment 0 and bold on their
                // category-1 level: 40 for section titles, 20 for caption and picture titles.
                TextStyle style9 = doc.addMasterTextStyle(1, 0, null);
                TextAttributes.setFontSize(style9, 40.0F);
                TextAttributes.setAlignment(style9, 0);
                TextAttributes.setBold(style9, true);
                break;
            }

            case CAPTION_TITLE:
            case PICTURE_TITLE: {
                TextStyle style8 = doc.addMasterTextStyle(1, 0, null);
                TextAttributes.setFontSize(style8, 20.0F);
                TextAttributes.setAlignment(style8, 0);
                TextAttributes.setBold(style8, true);
                break;
            }

            case SECTION_BODY: {
                // Nine category-2 levels with indent 0, left margin 720·i, no bullet and size
                // max(20 − 2·i, 14): 20, 18, 16, then 14 from level 3 on. Each level gets its own
                // tx1 color with a 0.75 tint in a new FillFormat, so no two levels share a color
                // object.
                for (int i = 0; i < 9; i++) {
                    TextStyle style2 = doc.addMasterTextStyle(2, i, null);
                    TextAttributes.setIndent(style2, 0);
                    TextAttributes.setLeftMargin(style2, 720 * i);
                    TextAttributes.setBulletOn(style2, false);
                    TextAttributes.setFontSize(style2, (float) Math.max(20 - 2 * i, 14));

                    DrawingMLMSOColor fillColor = new DrawingMLMSOColor(0);
                    fillColor.type = 8;
                    fillColor.value = ColorSchemeKey.tx1.ordinal();
                    fillColor.addOperations(ColorOperations.tint(0.75f));

                    FillFormat fillFormat = new FillFormat();
                    fillFormat.setColor(fillColor);
                    TextAttributes.setTextFillFormat(style2, fillFormat);
                }
                // keep only the first paragraph
                int start = doc.getDefaultRootElement().getElement(1).getStartOffset() - 1;
                // start is one before the second paragraph's start offset, so the removal begins
                // at the first paragraph's end and runs to the end of the text. Example: first
                // paragraph of 4 characters, second starting at 5, gives start 4 and removes
                // length − 4 characters from offset 4. The placeholder's text must have at least
                // two paragraphs for getElement(1) to exist.
                DocTextUtils.removeBufferRange(doc, start, doc.getLength() - start);
                break;
            }

            case QUARTER_BODY_1:
            case QUARTER_BODY_3: {
                // Nine category-2 levels with indent 0, left margin 720·i, bold, no bullet and
                // size max(22 − 2·i, 16): 22, 20, 18, then 16 from level 3 on.
                for (int i = 0; i < 9; i++) {
                    TextStyle style2 = doc.addMasterTextStyle(2, i, null);
                    TextAttributes.setIndent(style2, 0);
                    TextAttributes.setLeftMargin(style2, 720 * i);
                    TextAttributes.setFontSize(style2, (float) Math.max(22 - 2 * i, 16));
                    TextAttributes.setBold(style2, true);
                    TextAttributes.setBulletOn(style2, false);
                }
                // keep only the first paragraph
                int start = doc.getDefaultRootElement().getElement(1).getStartOffset() - 1;
                // Same one-paragraph trim as the SECTION_BODY case, with the same need for a
                // second paragraph.
                DocTextUtils.removeBufferRange(doc, start, doc.getLength() - start);
                break;
            }

            case CAPTION_HALF_BODY:
            case PICTURE_BODY: {
                // Sizes are max(14 − 2·i, 9): 14, 12, 10, then 9 from level 3 on, where 14 − 6 = 8
                // is raised to 9; indent 0, left margin 720·i and no bullet as in the cases above.
                for (int i = 0; i < 9; i++) {
                    TextStyle style2 = doc.addMasterTextStyle(2, i, null);
                    TextAttributes.setIndent(style2, 0);
                    TextAttributes.setLeftMargin(style2, 720 * i);
                    TextAttributes.setFontSize(style2, (float) Math.max(14 - 2 * i, 9));
                    TextAttributes.setBulletOn(style2, false);
                }
                // keep only the first paragraph
                int start = doc.getDefaultRootElement().getElement(1).getStartOffset() - 1;
                DocTextUtils.removeBufferRange(doc, start, doc.getLength() - start);
                break;
            }

            // Sizes are max(32 − 2·i, 20): 32, 30 and so on down to 20 at level 6, with levels 7
            // and 8 raised from 18 and 16 to 20. Unlike the body cases above, the text is not
            // trimmed.
            case PICTURE:
                for (int i = 0; i < 9; i++) {
                    TextStyle style2 = doc.addMasterTextStyle(2, i, null);
                    TextAttributes.setIndent(style2, 0);
                    TextAttributes.setLeftMargin(style2, 720 * i);
                    TextAttributes.setFontSize(style2, (float) Math.max(32 - 2 * i, 20));
                    TextAttributes.setBulletOn(style2, false);
                }
                break;

            case CENTER_SUBTITLE:
                // No size is set here; every level gets alignment 1, no bullet, indent 0, left
                // margin 720·i and its own 0.75-tinted tx1 color. The text is not trimmed.
                for (int i = 0; i < 9; i++) {
                    TextStyle style2 = doc.addMasterTextStyle(2, i, null);
                    TextAttributes.setIndent(style2, 0);
                    TextAttributes.setLeftMargin(style2, 720 * i);
                    TextAttributes.setAlignment(style2, 1);
                    TextAttributes.setBulletOn(style2, false);

                    DrawingMLMSOColor fillColor = new DrawingMLMSOColor(0);
                    fillColor.type = 8;
                    fillColor.value = ColorSchemeKey.tx1.ordinal();
                    fillColor.addOperations(ColorOperations.tint(0.75f));

                    FillFormat fillFormat = new FillFormat();
                    fillFormat.setColor(fillColor);
                    TextAttributes.setTextFillFormat(style2, fillFormat);
                }
                break;

            case QUARTER_BODY_2:
            case QUARTER_BODY_4:
                for (int i = 0; i < 9; i++) {
                    TextStyle style2 = doc.addMasterTextStyle(2, i, null);
                    // Level 0 gets 24; later levels get max(20 − 2·i, 16), which is 18 at level 1
                    // and 16 from level 2 on. The int branch of the conditional is widened to
                    // float, so no cast is needed.
                    TextAttributes.setFontSize(style2, i == 0 ? 24.0F : Math.max(20 - 2 * i, 16));
                }
                break;

            case LEFT_HALF_OBJECT:
            case RIGHT_HALF_OBJECT:
                for (int i = 0; i < 9; i++) {
                    TextStyle style2 = doc.addMasterTextStyle(2, i, null);
                    // Only sizes are set: max(28 − 4·i, 18) gives 28, 24, 20, then 18 from level 3
                    // on, where 16 is raised.
                    TextAttributes.setFontSize(style2, (float) Math.max(28 - 4 * i, 18));
                }
                break;

            case CAPTION_BODY:
                for (int i = 0; i < 9; i++) {
                    TextStyle style2 = doc.addMasterTextStyle(2, i, null);
                    // Only sizes are set: max(32 − 4·i, 20) gives 32, 28, 24, then 20 from level 3
                    // on.
                    TextAttributes.setFontSize(style2, (float) Math.max(32 - 4 * i, 20));
                }
                break;

            case BODY:
            case OBJECT:
            case VERTICAL_BODY:
            case VERTICAL_BODY_2:
                // These four constants get the same nine plain category-2 levels as the else
                // branch.
                addDefaultTextStyles(doc);
                break;

            // Constants not listed, among them the QUARTER_OBJECT, TOP_HALF_OBJECT,
            // BOTTOM_HALF_OBJECT, CHART, VERTICAL_BODY_3 and VERTICAL_RIGHT_HALF_BODY ones, get no
            // master text style from this branch, while the else branch would give them nine
            // category-2 levels.
            default:
                break;
            }
        } else {
            addDefaultTextStyles(doc);
        }

        // Language ids are applied after the styles and trims, so they cover the text that
        // remains; only then is the shape appended to the layout.
        applyDefaultCharacterAttributes(doc);
        layout.addShape(shape);

        return shape;
    }

    /**
     * Adds nine category-2 levels, 0 to 8, with no attributes and no parent style.
     */
    private static void addDefaultTextStyles(DefaultStyledDocument doc) {
        for (int i = 0; i < 9; i++)
            doc.addMasterTextStyle(2, i, null);
    }

    /**
     * Builds a layout of the given type: a solid bg1 background, the type's placeholders, emptied
     * text in non-content shapes and a localized name. With a master it also takes the master's
     * document, appends the master's date, footer and slide-number placeholders, links and scales
     * the layout and places its category-2 placeholders from the master's body bounds. With master
     * null it stops right after naming.
     */
    public static Layout createLayout(SlideLayoutType layoutType, Master master) {
        Layout layout = new Layout();
        layout.layoutType = layoutType;
        // Layout link info has all three flags true, the opposite of the master's link info in
        // createMaster.
        layout.linkInfo = new SlideLinkInfo(0, 0, true, true, true);

        // the background style
        IShape bgStyleShape = new ShowAutoShape();

        // A plain MSOColor, not the DrawingMLMSOColor used elsewhere in this class, tied to bg1 in
        // the type-8 scheme form; setFilled(true) turns the fill on so the color is used.
        MSOColor solidFillColor = new MSOColor(0);
        solidFillColor.type = 8;
        solidFillColor.value = ColorSchemeKey.bg1.ordinal();

        FillFormat fillFormat = new FillFormat();
        fillFormat.setFilled(true);
        fillFormat.setColor(solidFillColor);
        bgStyleShape.setFillFormat(fillFormat);

        layout.setBackground(bgStyleShape);

        // Each case adds placeholders in a fixed order and then changes the type or index of some
        // returned shapes through ShapePlaceholders; the bounds switch further down relies on that
        // creation order. Several types reuse LEFT_HALF_OBJECT or RIGHT_HALF_OBJECT and retype
        // them with 2, 12 or 14 instead of using constants of their own. BLANK and unlisted types
        // add no placeholders.
        switch (layoutType) {
        case TITLE: {
            initLayoutShape(layout, master, DefaultShapeConstants.CENTER_TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.CENTER_SUBTITLE);
            break;
        }
        case TITLE_AND_OBJECT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.OBJECT);
            break;
        }
        case SECTION_HEADER: {
            initLayoutShape(layout, master, DefaultShapeConstants.SECTION_TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.SECTION_BODY);
            break;
        }
        case TWO_OBJECTS: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            initLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            break;
        }
        case TWO_TEXT_AND_TWO_OBJECTS: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_BODY_1);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_BODY_2);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_BODY_3);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_BODY_4);
            break;
        }
        case TITLE_ONLY: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            break;
        }
        case TITLE_OBJECT_AND_CAPTION: {
            initLayoutShape(layout, master, DefaultShapeConstants.CAPTION_TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.CAPTION_BODY);
            initLayoutShape(layout, master, DefaultShapeConstants.CAPTION_HALF_BODY);
            break;
        }
        case PICTURE_AND_CAPTION: {
            initLayoutShape(layout, master, DefaultShapeConstants.PICTURE_TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.PICTURE);
            initLayoutShape(layout, master, DefaultShapeConstants.PICTURE_BODY);
            break;
        }
        case VERTICAL_TEXT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_BODY);
            break;
        }
        case VERTICAL_TITLE_AND_TEXT: {
            initLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_BODY_2);
            break;
        }
        case OBJECT: {
            initLayoutShape(layout, master, DefaultShapeConstants.OBJECT);
            break;
        }
        case OBJECT_AND_TWO_OBJECT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_2);
            // Only the QUARTER_OBJECT_4 shape's index is changed, to 3; the other shapes keep the
            // index from their constant.
            IShape thirdContentsShape = initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_4);
            ShapePlaceholders.setPlaceholderIdx(thirdContentsShape, 3);
            break;
        }
        case TWO_OBJECTS_AND_OBJECT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_1);
            // The QUARTER_OBJECT_3 shape gets index 2 and the RIGHT_HALF_OBJECT shape index 3, set
            // right after each is created.
            ShapePlaceholders.setPlaceholderIdx(initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_3), 2);
            IShape contentShape = initLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            ShapePlaceholders.setPlaceholderIdx(contentShape, 3);
            break;
        }
        case FOUR_OBJECTS: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_1);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_2);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_3);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_4);
            break;
        }
        case TEXT_AND_OBJECT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            // Only the left half is retyped to 2; the right half keeps its constant's type.
            ShapePlaceholders.setPlaceholderType(initLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT), 2);
            initLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            break;
        }
        case OBJECT_AND_TEXT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            ShapePlaceholders.setPlaceholderType(initLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT), 2);
            break;
        }
        case TEXT_AND_TWO_OBJECTS: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            ShapePlaceholders.setPlaceholderType(initLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT), 2);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_2);
            IShape secondContentShape = initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_4);
            ShapePlaceholders.setPlaceholderIdx(secondContentShape, 3);
            break;
        }
        case TWO_OBJECTS_AND_TEXT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_1);
            ShapePlaceholders.setPlaceholderIdx(initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_3), 2);
            IShape textShape = initLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            // This right half gets both type 2 and index 3, the only shape in this switch that has
            // both changed.
            ShapePlaceholders.setPlaceholderType(textShape, 2);
            ShapePlaceholders.setPlaceholderIdx(textShape, 3);
            break;
        }
        case TEXT_OVER_OBJECT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            ShapePlaceholders.setPlaceholderType(initLayoutShape(layout, master, DefaultShapeConstants.TOP_HALF_OBJECT), 2);
            initLayoutShape(layout, master, DefaultShapeConstants.BOTTOM_HALF_OBJECT);
            break;
        }
        case OBJECT_OVER_TEXT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.TOP_HALF_OBJECT);
            ShapePlaceholders.setPlaceholderType(initLayoutShape(layout, master, DefaultShapeConstants.BOTTOM_HALF_OBJECT), 2);
            break;
        }
        case TWO_OBJECTS_OVER_TEXT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_1);
            initLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_2);
            ShapePlaceholders.setPlaceholderType(initLayoutShape(layout, master, DefaultShapeConstants.BOTTOM_HALF_OBJECT), 2);
            break;
        }
        case VERTICAL_TITLE_AND_TEXT_OVER_CHART: {
            initLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_TITLE);
            initLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_BODY_3);
            // The CHART shape is retyped to 9 right after it is created.
            ShapePlaceholders.setPlaceholderType(initLayoutShape(layout, master, DefaultShapeConstants.CHART), 9);
            break;
        }
        case CLIP_ART_AND_VERTICAL_TEXT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            IShape clipartShape = initLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            // The left half is retyped to 12, while the right side uses the separate
            // VERTICAL_RIGHT_HALF_BODY constant, which initLayoutShape gives rotation 1.
            ShapePlaceholders.setPlaceholderType(clipartShape, 12);
            initLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_RIGHT_HALF_BODY);
            break;
        }
        case TEXT_AND_CLIP_ART: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            ShapePlaceholders.setPlaceholderType(initLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT), 2);
            IShape clipartShape = initLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            ShapePlaceholders.setPlaceholderType(clipartShape, 12);
            break;
        }
        case CLIP_ART_AND_TEXT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            IShape clipartShape = initLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            ShapePlaceholders.setPlaceholderType(clipartShape, 12);
            IShape textShape = initLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            ShapePlaceholders.setPlaceholderType(textShape, 2);
            break;
        }
        case TEXT_AND_MEDIA: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            IShape contentShape = initLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            ShapePlaceholders.setPlaceholderType(contentShape, 2);
            // contentShape is reused for the second shape; the first shape's type is already set,
            // so the reassignment loses nothing.
            contentShape = initLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            ShapePlaceholders.setPlaceholderType(contentShape, 14);
            break;
        }
        case MEDIA_AND_TEXT: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            IShape contentShape = initLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
            ShapePlaceholders.setPlaceholderType(contentShape, 14);
            contentShape = initLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
            ShapePlaceholders.setPlaceholderType(contentShape, 2);
            break;
        }
        case TABLE: {
            initLayoutShape(layout, master, DefaultShapeConstants.TITLE);
            IShape contentShape = initLayoutShape(layout, master, DefaultShapeConstants.OBJECT);
            // The OBJECT placeholder is retyped to 11 only after initLayoutShape has already given
            // it the OBJECT text styles, since styling happens before this retype.
            ShapePlaceholders.setPlaceholderType(contentShape, 11);
            break;
        }
        case BLANK: {
            break;
        }
        default:
            break;
        }

        // Runs after all retyping, so isContentShape sees every shape with its final type and
        // index; each shape it rejects has its whole text removed from offset 0 to the document
        // length.
        ShapeList shapeList = layout.getShapeList();
        for (int i = 0; i < shapeList.size(); i++) {
            IShape shape = shapeList.getShape(i);
            if (!ShapePlaceholders.isContentShape(shape)) {
                DefaultStyledDocument document = DocTextUtils.getTextDocument(shape);
                DocTextUtils.removeBufferRange(document, 0, document.getLength());
            }
        }

        // Without a master the layout is only named and returned: it gets no showDoc, no
        // background shape id, no slideId change, no appended master placeholders, no linking and
        // no scaling.
        if (master == null) {
            layout.setName(getLayoutName(layout));
            return layout;
        }

        // The scaling and master lookup below read master.showDoc, so the master needs a document
        // here, which createMaster sets only when it is given one; layouts then get slide id 0.
        layout.showDoc = master.showDoc;
        bgStyleShape.setShapeID(layout.allocateShapeId());
        layout.slideId = 0;
        layout.showDoc = master.showDoc;

        // The master's placeholders of categories 3, 5 and 4 are appended through
        // PlaceholderLinker in that order when present, and missing ones are skipped; titleMaster
        // is reused for all three lookups.
        IShape titleMaster = ShapePlaceholders.findPlaceholderShape(master, 3);
        if (titleMaster != null) {
            PlaceholderLinker.appendShape(layout, titleMaster);
        }
        titleMaster = ShapePlaceholders.findPlaceholderShape(master, 5);
        if (titleMaster != null) {
            PlaceholderLinker.appendShape(layout, titleMaster);
        }
        titleMaster = ShapePlaceholders.findPlaceholderShape(master, 4);
        if (titleMaster != null) {
            PlaceholderLinker.appendShape(layout, titleMaster);
        }

        // link shape to master.
        PlaceholderLinker.linkLayoutToMaster(layout, master);
        // Scale translate shapes in slide depend on slide size
        SlideScaleUtil.scaleSlide(layout, PageSetup.create(), master.showDoc.getPageSetup());

        // The parent master is looked up through the document rather than taken from the argument;
        // masterTitle and masterBody are its category 1 and 2 placeholders, and either may be
        // null.
        Master parentMaster = layout.showDoc.findMasterOfLayout(layout);
        IShape masterTitle = ShapePlaceholders.findPlaceholderShape(parentMaster, 1);
        IShape masterBody = ShapePlaceholders.findPlaceholderShape(parentMaster, 2);

        // Each shapes.getShape(n) here pairs with the order in which the first switch added the
        // category-2 placeholders for this layout type. Reordering those initLayoutShape calls, or
        // adding another category-2 shape, moves rectangles onto other shapes. Each case is
        // skipped when the master has no body placeholder, and the shapes then keep the bounds
        // from initLayoutShape.
        switch (layout.layoutType) {
        case TWO_OBJECTS:
        case TEXT_AND_OBJECT:
        case OBJECT_AND_TEXT:
        case CLIP_ART_AND_VERTICAL_TEXT:
        case TEXT_AND_CLIP_ART:
        case CLIP_ART_AND_TEXT:
        case TEXT_AND_MEDIA:
        case MEDIA_AND_TEXT: {
            // Needs at least two category-2 shapes; the first gets inset code 2 and the second
            // code 8, both computed from the same master body rectangle r1.
            if (masterBody != null) {
                ShapeList shapes = ShapePlaceholders.findShapesByCategory(layout, 2);
                IShape targetBoundShape1 = shapes.getShape(0);
                IShape targetBoundShape2 = shapes.getShape(1);

                Rectangle r1 = ShowUtil.getShapeBounds(masterBody);
                targetBoundShape1.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(r1, 2)));
                targetBoundShape2.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(r1, 8)));
            }
            break;
        }
        case TEXT_OVER_OBJECT:
        case OBJECT_OVER_TEXT: {
            // Needs at least two category-2 shapes; the first gets inset code 1 and the second
            // code 4 from the master body rectangle.
            if (masterBody != null) {
                ShapeList shapes = ShapePlaceholders.findShapesByCategory(layout, 2);
                IShape topBaseShape = shapes.getShape(0);
                IShape bottomBaseShape = shapes.getShape(1);
                Rectangle masterBodyRect = ShowUtil.getShapeBounds(masterBody);
                topBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(masterBodyRect, 1)));
                bottomBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(masterBodyRect, 4)));
            }
            break;
        }
        case TWO_OBJECTS_OVER_TEXT: {
            // Needs at least three category-2 shapes; in creation order they get inset codes 3, 9
            // and 4 from the master body rectangle.
            if (masterBody != null) {
                ShapeList shapes = ShapePlaceholders.findShapesByCategory(layout, 2);
                IShape leftTopBaseShape = shapes.getShape(0);
                IShape rightTopBaseShape = shapes.getShape(1);
                IShape lastBaseShape = shapes.getShape(2);

                Rectangle masterBodyRect = ShowUtil.getShapeBounds(masterBody);
                leftTopBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(masterBodyRect, 3)));
                rightTopBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(masterBodyRect, 9)));
                lastBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(masterBodyRect, 4)));
            }
            break;
        }
        case OBJECT_AND_TWO_OBJECT:
        case TEXT_AND_TWO_OBJECTS: {
            // Needs at least three category-2 shapes; in creation order they get inset codes 2, 9
            // and 12 from the master body rectangle.
            if (masterBody != null) {
                ShapeList shapes = ShapePlaceholders.findShapesByCategory(layout, 2);
                IShape leftBaseShape = shapes.getShape(0);
                IShape rightTopBaseShape = shapes.getShape(1);
                IShape rightBottomBaseShape = shapes.getShape(2);

                Rectangle masterBodyRect = ShowUtil.getShapeBounds(masterBody);
                leftBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(masterBodyRect, 2)));
                rightTopBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(masterBodyRect, 9)));
                rightBottomBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(masterBodyRect, 12)));
            }
            break;
        }
        case TWO_OBJECTS_AND_OBJECT:
        case TWO_OBJECTS_AND_TEXT: {
            // Needs at least three category-2 shapes; in creation order they get inset codes 3, 6
            // and 8 from the master body rectangle.
            if (masterBody != null) {
                ShapeList shapes = ShapePlaceholders.findShapesByCategory(layout, 2);
                IShape leftTopBaseShape = shapes.getShape(0);
                IShape leftBottomBaseShape = shapes.getShape(1);
                IShape rightBaseShape = shapes.getShape(2);

                Rectangle masterBodyRect = ShowUtil.getShapeBounds(masterBody);
                leftTopBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(masterBodyRect, 3)));
                leftBottomBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(masterBodyRect, 6)));
                rightBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(masterBodyRect, 8)));
            }
            break;
        }
        case FOUR_OBJECTS: {
            // Needs four category-2 shapes, added as QUARTER_OBJECT_1 to QUARTER_OBJECT_4; they
            // get inset codes 3, 6, 9 and 12 in that order.
            if (masterBody != null) {
                ShapeList shapes = ShapePlaceholders.findShapesByCategory(layout, 2);

                IShape firstBaseShape = shapes.getShape(0);
                IShape secondBaseShape = shapes.getShape(1);
                IShape thirdBaseShape = shapes.getShape(2);
                IShape fourthBaseShape = shapes.getShape(3);

                Rectangle r = ShowUtil.getShapeBounds(masterBody);

                firstBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(r, 3)));
                secondBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(r, 6)));
                thirdBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(r, 9)));
                fourthBaseShape.setBounds(new RectangularBounds(SlideScaleUtil.insetRectangle(r, 12)));
            }
            break;
        }
        case VERTICAL_TITLE_AND_TEXT:
        case VERTICAL_TITLE_AND_TEXT_OVER_CHART: {
            // Skipped only when the master has neither placeholder. The area starts from the
            // master title's bounds or, with no master title, from the TITLE constant scaled to
            // the page, each coordinate cast to int, which drops the fraction (12.9 becomes 12);
            // it is then grown to include the master body or the scaled BODY constant.
            if (masterTitle == null && masterBody == null) {
                break;
            }
            Rectangle area;
            if (masterTitle != null) {
                area = ShowUtil.getShapeBounds(masterTitle);
            } else {
                RectangularShape titleBounds = DefaultShapeConstants.TITLE.scaleBounds(parentMaster.showDoc.getPageSetup());
                area = new Rectangle();
                area.x = (int) titleBounds.getX();
                area.y = (int) titleBounds.getY();
                area.width = (int) titleBounds.getWidth();
                area.height = (int) titleBounds.getHeight();
            }
            if (masterBody != null) {
                area.add(ShowUtil.getShapeBounds(masterBody));
            } else {
                area.add(DefaultShapeConstants.BODY.scaleBounds(parentMaster.showDoc.getPageSetup()));
            }

            // the vertical title takes the right quarter, the body the rest
            IShape textBaseShape = ShapePlaceholders.findPlaceholderShape(layout, 1);
            // With area x 500 and width 8000: the title gets x = min((int)(7760 × 0.75) + 500 +
            // 240, 8499) = 6560 and width (int)(7760 × 0.25) = 1940, ending at 8500; the content
            // keeps x 500 with width 5820, ending at 6320, which leaves a 240 gap. The min and max
            // keep the title inside the area and both widths at least 1 when the area is narrower
            // than 240.
            Rectangle textRect = new Rectangle(area);
            int x = area.x;
            int width = area.width;
            textRect.x = Math.min((int) ((width - 240) * 0.75) + x + 240, x + width - 1);
            textRect.width = Math.max((int) ((area.width - 240) * 0.25), 1);
            textBaseShape.setBounds(new RectangularBounds(textRect));

            Rectangle contentRect = new Rectangle(area);
            contentRect.width = Math.max((int) ((area.width - 240) * 0.75), 1);
            // VERTICAL_TITLE_AND_TEXT gives the whole content rectangle to its first category-2
            // shape; the over-chart variant splits it between the first two with inset codes 1 and
            // 4, the same codes the TEXT_OVER_OBJECT case uses.
            ShapeList contentBaseShapes = ShapePlaceholders.findShapesByCategory(layout, 2);
            if (layout.layoutType == SlideLayoutType.VERTICAL_TITLE_AND_TEXT) {
                contentBaseShapes.getShape(0).setBounds(new RectangularBounds(contentRect));
            } else {
                IShape contentBaseShape1 = contentBaseShapes.getShape(0);
                IShape contentBaseShape2 = contentBaseShapes.getShape(1);
                contentBaseShape1.setBounds(new RectangularBounds(
                        SlideScaleUtil.insetRectangle(contentRect, 1)));
                contentBaseShape2.setBounds(new RectangularBounds(
                        SlideScaleUtil.insetRectangle(contentRect, 4)));
            }
            break;
        }
        // Runs only when the master has a title: the layout's title gets the TITLE constant's
        // bounds scaled to the page, but only if these differ from the master title's bounds; when
        // they are equal, the title keeps the null bounds initLayoutShape gave it.
        case TITLE_ONLY: {
            if (masterTitle != null) {
                FloatRectangularBounds targetBounds = new FloatRectangularBounds(
                        DefaultShapeConstants.TITLE.scaleBounds(parentMaster.showDoc.getPageSetup()));

                // The cast assumes the master title's bounds are RectangularBounds; the comparison
                // uses its equals against a FloatRectangularBounds.
                if (!((RectangularBounds) masterTitle.getBounds()).equals(targetBounds)) {
                    ShapePlaceholders.findPlaceholderShape(layout, 1).setBounds(targetBounds);
                }
            }
            break;
        }
        default:
            break;
        }

        // Named last, after all bounds work; types that getLayoutName does not list keep their
        // current name.
        layout.setName(getLayoutName(layout));

        return layout;
    }

    /**
     * Writes the base attributes every default text style in this class starts from, then applies
     * category overrides. Base: font indices 1003 to 1005, size 18, indent 0, line spacing 100,
     * default tab 1440, bullet color and size flags off with bullet size 100, and no bold, shadow,
     * emboss, underline or italic. Categories 6 and 7 hit the default branch and keep only the
     * base.
     */
    private static void applyTextStyle(int category, TextStyle style) {
        TextAttributes.setFontIndexLatin(style, 1003);
        TextAttributes.setFontIndexAsia(style, 1004);
        TextAttributes.setFontIndexCs(style, 1005);
        TextAttributes.setVerticalTextNumber(style, false);
        TextAttributes.setLatinLineBreak(style, false);
        TextAttributes.setIndent(style, 0);
        TextAttributes.setLineSpacing(style, 100);
        TextAttributes.setDefaultTabSize(style, 1440);
        TextAttributes.setFontSize(style, 18.0F);
        TextAttributes.setBulletColorOn(style, false);
        TextAttributes.setBulletSizeOn(style, false);
        TextAttributes.setBulletSize(style, 100);
        TextAttributes.setBold(style, false);
        TextAttributes.setShadow(style, false);
        TextAttributes.setEmboss(style, false);
        TextAttributes.setUnderlineType(style, 0);
        TextAttributes.setItalic(style, false);

        // Right-to-left default locales get alignment 2 and direction 1, others alignment 0 and
        // direction 0; category 1 later overrides the alignment with 1 but keeps the direction.
        if (ShowUtil.isRightToLeftLocale(ShowUtil.getDefaultLocale())) {
            TextAttributes.setAlignment(style, 2);
            TextAttributes.setRightToLeft(style, 1);
        } else {
            TextAttributes.setAlignment(style, 0);
            TextAttributes.setRightToLeft(style, 0);
        }

        // A new tx1 color and FillFormat are made on every call, so no two styles get the same
        // fill object from this method.
        DrawingMLMSOColor fillColor = new DrawingMLMSOColor(0);
        fillColor.type = 8;
        fillColor.value = ColorSchemeKey.tx1.ordinal();

        FillFormat fillFormat = new FillFormat();
        fillFormat.setColor(fillColor);
        TextAttributes.setTextFillFormat(style, fillFormat);

        switch (category) {
        // Title category: alignment 1 whatever the locale, font indices 1000 to 1002 in place of
        // 1003 to 1005, no bullet, no space above or left margin, and size 44 over the base 18.
        case 1:
            TextAttributes.setAlignment(style, 1);

            TextAttributes.setFontIndexLatin(style, 1000);
            TextAttributes.setFontIndexAsia(style, 1001);
            TextAttributes.setFontIndexCs(style, 1002);

            TextAttributes.setBulletOn(style, false);
            TextAttributes.setSpaceAbove(style, 0);
            TextAttributes.setLeftMargin(style, 0);
            TextAttributes.setFontSize(style, 44.0F);
            break;
        case 2:
            // Body category: space above 20 and bullets on with bullet font index 0; margins,
            // bullet characters, indents and sizes per level are left to the caller.
            TextAttributes.setSpaceAbove(style, 20);
            TextAttributes.setBulletOn(style, true);
            TextAttributes.setBulletFontOn(style, true);
            TextAttributes.setBulletFontIndex(style, 0);
            break;
        case 3:
        case 4:
        case 5:
            TextAttributes.setFontSize(style, 12.0F);
            TextAttributes.setLeftMargin(style, 0);
            // The tint is added to the tx1 color object created above, after that object was
            // already placed in the FillFormat given to the style.
            fillColor.addOperations(ColorOperations.tint(0.75f));
            break;
        default:
            break;
        }
    }

    /**
     * Prepares a new document: a font collection to which Arial is added, the default theme stored
     * under the theme1 URI that also becomes doc.baseUri, and nine document-level category-7 text
     * levels with left margins 720·i. It should run before createMaster, which copies doc.baseUri
     * onto the master as its theme key.
     */
    public static void initDocument(ShowDoc doc) {

        FontCollection fontList = new FontCollection(RecordFactory.createHeader(2005));
        fontList.addFont("Arial");
        doc.fontCollection = fontList;

        // baseUri is set before addTheme because it is the key the default theme is added under,
        // and the same key createMaster later reads.
        doc.baseUri = SlideThemeUris.parseUri("ppt/theme/theme1.xml");
        doc.addTheme(doc.baseUri, createDefaultTheme());

        for (int i = 0; i < 9; i++) {
            TextStyle style = doc.addMasterTextStyle(7, i, null);
            applyTextStyle(7, style);
            TextAttributes.setLeftMargin(style, 720 * i);
        }

        // Only right-to-left default locales set the initialized flag; for other locales it stays
        // as it was.
        if (ShowUtil.isRightToLeftLocale(ShowUtil.getDefaultLocale())) {
            doc.initialized = true;
        }
    }

    /**
     * Applies, over the whole text, the default locale's LCID (held in fontSizeLevel) as language
     * id and 0x0409 as alternate language id for East Asian locales, 0 otherwise. Math.max(length,
     * 1) gives an empty document a one-character range instead of zero. The attribute set is
     * borrowed from AttributeSetCache and released at the end, so it must not be kept after this
     * method returns.
     */
    private static void applyDefaultCharacterAttributes(DefaultStyledDocument doc) {
        SimpleAttributeSet ca = AttributeSetCache.obtain();

        int fontSizeLevel = LocaleLcidMap.getLcid(ShowUtil.getDefaultLocale());
        TextAttributes.setLanguageId(ca, fontSizeLevel);

        int langId = LocaleDefaults.isEastAsianLocale(ShowUtil.getDefaultLocale()) ? 0x0409 : 0x0;
        TextAttributes.setAltLanguageId(ca, langId);

        doc.setCharacterAttributes(0, Math.max(doc.getLength(), 1), ca, false);

        AttributeSetCache.release(ca);
    }

    /**
     * Same language-id logic as applyDefaultCharacterAttributes, written into a set the caller
     * supplies; the caller obtains and releases that set.
     */
    private static void applyLocaleAttributes(MutableAttributeSet ca) {
        int fontSizeLevel = LocaleLcidMap.getLcid(ShowUtil.getDefaultLocale());
        TextAttributes.setLanguageId(ca, fontSizeLevel);

        int langId = LocaleDefaults.isEastAsianLocale(ShowUtil.getDefaultLocale()) ? 0x0409 : 0x0;
        TextAttributes.setAltLanguageId(ca, langId);
    }

    /**
     * Maps category 1 to 5 to a DefaultShapeConstants entry, builds the placeholder, sets anchor
     * and autofit, inserts field characters for the date and slide number, resolves styles against
     * the master and adds the shape to it. Only these five categories are mapped; any other leaves
     * item null, and createPlaceholderShape then throws on item.phType.
     */
    private static void addMasterPlaceholder(Master master, int category) {

        DefaultShapeConstants item = null;
        switch (category) {
        case 1:
            item = DefaultShapeConstants.TITLE;
            break;
        case 2:
            item = DefaultShapeConstants.BODY;
            break;
        case 3:
            item = DefaultShapeConstants.DATEANDTIME;
            break;
        case 4:
            item = DefaultShapeConstants.SLIDENUMBER;
            break;
        case 5:
            item = DefaultShapeConstants.FOOTER;
            break;
        }

        final IShape shape = createPlaceholderShape(master, item);

        TextFormat format = new TextFormat();
        // Every placeholder except the body gets anchor 1; all five get autofit type 1.
        if (category != 2) {
            format.setAnchor(1);
        }

        format.setAutoFitType(1);
        shape.setTextFormat(format);

        final DefaultStyledDocument document = DocTextUtils.getTextDocument(shape);

        FieldData fieldData = null;
        switch (category) {
        // The date and slide-number placeholders each get one "*" character carrying FieldData and
        // the locale language ids; the two differ only in the FieldData arguments, and
        // createMaster later calls updateFieldTexts on the master with these fields in place.
        case 3: {
            SimpleAttributeSet ca = AttributeSetCache.obtain();
            fieldData = new FieldData(4088, 0);
            TextAttributes.setFieldData(ca, fieldData);
            applyLocaleAttributes(ca);
            DocTextUtils.insertBufferString(document, 0, "*", ca);
            AttributeSetCache.release(ca);
            break;
        }
        case 4: {
            SimpleAttributeSet ca = AttributeSetCache.obtain();
            fieldData = new FieldData(4056, -1);
            TextAttributes.setFieldData(ca, fieldData);
            applyLocaleAttributes(ca);
            DocTextUtils.insertBufferString(document, 0, "*", ca);
            AttributeSetCache.release(ca);
            break;
        }
        // Title, body and footer get no field text; they go through the same style resolution and
        // addShape as the field placeholders and return early.
        default:
            DocTextUtils.applyStyleResolver(shape, master, master, true);
            master.addShape(shape);
            return;
        }

        DocTextUtils.applyStyleResolver(shape, master, master, true);
        master.addShape(shape);
    }

    /**
     * Points a style's bullet font at Arial when the style defines attribute 89 and its bullet
     * font index names another font in doc.fontCollection. An index of -1, or one ThemeFontRef
     * accepts as a theme font code, is left alone. Arial is looked up first and appended only if
     * absent, so the nineteen calls from createMaster add it at most once.
     */
    private static void applyFontFallback(TextStyle textStyle, ShowDoc doc) {
        if (textStyle.isDefined(89)) {
            int fontIndex = TextAttributes.getBulletFontIndex(textStyle);
            if (fontIndex == -1) {
                return;
            }

            if (ThemeFontRef.isValidCode(fontIndex)) {
                return;
            }

            String fontName = doc.fontCollection.getFontName(fontIndex);
            String defaultFontName = "Arial";
            if (!fontName.equals(defaultFontName)) {
                FontCollection fontCollection = doc.fontCollection;
                int newFontIndex = fontCollection.indexOfFont(defaultFontName);
                if (newFontIndex == -1) {
                    newFontIndex = doc.fontCollection.addFont(defaultFontName);
                }
                TextAttributes.setBulletFontIndex(textStyle, newFontIndex);
            }
        }
    }

    /**
     * Maps each listed layout type to one resource key and returns its localized string, so layout
     * names follow the running locale like the theme label; types not listed return the layout's
     * current name, which makes createLayout's setName call leave them unchanged.
     */
    private static String getLayoutName(Layout layout) {
        String name = null;

        SlideLayoutType type = layout.layoutType;
        switch (type) {
        case TITLE: {
            name = ShowResources.getString("IDS_NAME_TITLE_SLIDE_LAYOUT");
            break;
        }
        case TITLE_AND_OBJECT: {
            name = ShowResources.getString("IDS_NAME_TITLE_BODY_LAYOUT");
            break;
        }
        case SECTION_HEADER: {
            name = ShowResources.getString("IDS_NAME_SECTION_HEAD_LAYOUT");
            break;
        }
        case TWO_OBJECTS: {
            name = ShowResources.getString("IDS_NAME_TWO_CONTENTS_LAYOUT");
            break;
        }
        case TWO_TEXT_AND_TWO_OBJECTS: {
            name = ShowResources.getString("IDS_NAME_TWO_TEXT_TWO_CONTENTS_LAYOUT");
            break;
        }
        case TITLE_ONLY: {
            name = ShowResources.getString("IDS_NAME_TITLE_ONLY_LAYOUT");
            break;
        }
        case TITLE_OBJECT_AND_CAPTION: {
            name = ShowResources.getString("IDS_NAME_CAPTIOIN_CONTENTS_LAYOUT");
            break;
        }
        case PICTURE_AND_CAPTION: {
            name = ShowResources.getString("IDS_NAME_CAPTION_PICTURE_LAYOUT");
            break;
        }
        case VERTICAL_TEXT: {
            name = ShowResources.getString("IDS_NAME_TITLE_VERTICAL_TEXT_LAYOUT");
            break;
        }
        case VERTICAL_TITLE_AND_TEXT: {
            name = ShowResources.getString("IDS_NAME_VERTICAL_TITLE_LAYOUT");
            break;
        }
        case OBJECT: {
            name = ShowResources.getString("IDS_NAME_CONTENT_LAYOUT");
            break;
        }
        case OBJECT_AND_TWO_OBJECT: {
            name = ShowResources.getString("IDS_NAME_CONTENT_TWO_CONTENT_LAYOUT");
            break;
        }
        case TWO_OBJECTS_AND_OBJECT: {
            name = ShowResources.getString("IDS_NAME_TWO_CONTENTS_CONTENT_LAYOUT");
            break;
        }
        case FOUR_OBJECTS: {
            name = ShowResources.getString("IDS_NAME_FOUR_CONTENT_LAYOUT");
            break;
        }
        case TEXT_AND_OBJECT: {
            name = ShowResources.getString("IDS_NAME_TEXT_CONTENT_LAYOUT");
            break;
        }
        case OBJECT_AND_TEXT: {
            name = ShowResources.getString("IDS_NAME_CONTENT_TEXT_LAYOUT");
            break;
        }
        case TEXT_AND_TWO_OBJECTS: {
            name = ShowResources.getString("IDS_NAME_TEXT_TWO_CONTENT_LAYOUT");
            break;
        }
        case TWO_OBJECTS_AND_TEXT: {
            name = ShowResources.getString("IDS_NAME_TWO_CONTENT_TEXT_LAYOUT");
            break;
        }
        case TEXT_OVER_OBJECT: {
            name = ShowResources.getString("IDS_NAME_TEXT_OVER_CONTENT_LAYOUT");
            break;
        }
        case OBJECT_OVER_TEXT: {
            name = ShowResources.getString("IDS_NAME_CONTENT_OVER_TEXT_LAYOUT");
            break;
        }
        case TWO_OBJECTS_OVER_TEXT: {
            name = ShowResources.getString("IDS_NAME_TWO_CONTENT_OVER_TEXT_LAYOUT");
            break;
        }
        case VERTICAL_TITLE_AND_TEXT_OVER_CHART: {
            name = ShowResources.getString("IDS_NAME_VERTICAL_TITLE_TEXT_OVER_CONTENT_LAYOUT");
            break;
        }
        case CLIP_ART_AND_VERTICAL_TEXT: {
            name = ShowResources.getString("IDS_NAME_CLIPART_VERTICAL_TEXT_LAYOUT");
            break;
        }
        case TEXT_AND_CLIP_ART: {
            name = ShowResources.getString("IDS_NAME_TEXT_CLIPART_LAYOUT");
            break;
        }
        case CLIP_ART_AND_TEXT: {
            name = ShowResources.getString("IDS_NAME_CLIPART_TEXT_LAYOUT");
            break;
        }
        case TEXT_AND_MEDIA: {
            name = ShowResources.getString("IDS_NAME_TEXT_MEDIA_LAYOUT");
            break;
        }
        case MEDIA_AND_TEXT: {
            name = ShowResources.getString("IDS_NAME_MEDIA_TEXT_LAYOUT");
            break;
        }
        case TABLE: {
            name = ShowResources.getString("IDS_NAME_TITLE_TABLE_LAYOUT");
            break;
        }
        case BLANK: {
            name = ShowResources.getString("IDS_NAME_BLANK_LAYOUT");
            break;
        }
        default:
            name = layout.getName();
            break;
        }

        return name;
    }
}
