/*
 * Converts the binary animation records stored in a slide's tag container into a tree of timing
 * elements rooted at a "timing" node that holds a "tnLst" time node list and, when present, a
 * "bldLst" build list. The constructor drives everything: it stores the container, media map and
 * color scheme, then calls readTimeNodes and readBuildList, which both look for the first tag
 * record that carries a timing root. readTimeNodes hands that root to addTimeNode, which recurses
 * through child and sub time nodes. For each node it builds the common time node data, sends
 * behavior records to the matching add*Behaviors method, and attaches conditions and iterate data.
 * Every behavior method calls buildBehaviorData, which nests the node's common time data inside
 * the behavior and resolves shape, paragraph and slide targets.
 */
package com.tf.show.filter.binary.image;

import com.tf.drawing.DrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTIndexRange;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLBehaviorAttributeNameList;
import com.tf.show.doc.anim.CTTLBuildParagraph;
import com.tf.show.doc.anim.CTTLByAnimateColorTransform;
import com.tf.show.doc.anim.CTTLByHslColorTransform;
import com.tf.show.doc.anim.CTTLByRgbColorTransform;
import com.tf.show.doc.anim.CTTLCommandBehavior;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonMediaNodeData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLIterateData;
import com.tf.show.doc.anim.CTTLIterateIntervalPercentage;
import com.tf.show.doc.anim.CTTLIterateIntervalTime;
import com.tf.show.doc.anim.CTTLMediaNodeAudio;
import com.tf.show.doc.anim.CTTLMediaNodeVideo;
import com.tf.show.doc.anim.CTTLPoint;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTextTargetElement;
import com.tf.show.doc.anim.CTTLTimeAnimateValue;
import com.tf.show.doc.anim.CTTLTimeAnimateValueList;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeConditionList;
import com.tf.show.doc.anim.CTTLTimeNodeParallel;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTLTriggerRuntimeNode;
import com.tf.show.doc.anim.CTTLTriggerTimeNodeID;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STIterateType;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateBehaviorValueType;
import com.tf.show.doc.anim.STTLAnimateColorDirection;
import com.tf.show.doc.anim.STTLAnimateColorSpace;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLAnimateMotionBehaviorOrigin;
import com.tf.show.doc.anim.STTLAnimateMotionPathEditMode;
import com.tf.show.doc.anim.STTLBehaviorAccumulateType;
import com.tf.show.doc.anim.STTLBehaviorAdditiveType;
import com.tf.show.doc.anim.STTLBehaviorTransformType;
import com.tf.show.doc.anim.STTLCommandType;
import com.tf.show.doc.anim.STTLNextActionType;
import com.tf.show.doc.anim.STTLParaBuildType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodeMasterRelation;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTimeNodeRestartType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.anim.STTLTriggerRuntimeNode;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.media.SoundFile;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.anim.BRAnimVariant;
import com.tf.show.filter.binary.record.anim.BRAnimateBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateColorBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateEffectBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateMotionBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateRotationBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehavior;
import com.tf.show.filter.binary.record.anim.BRAnimateScaleBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRAttributeList;
import com.tf.show.filter.binary.record.anim.BRBehaviorAttributeNameList;
import com.tf.show.filter.binary.record.anim.BRBuildAttributes;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRBuildParagraph;
import com.tf.show.filter.binary.record.anim.BRBuildParagraphAttributes;
import com.tf.show.filter.binary.record.anim.BRCommandBehavior;
import com.tf.show.filter.binary.record.anim.BRCommandBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorData;
import com.tf.show.filter.binary.record.anim.BRCommonBehaviorDataAttributes;
import com.tf.show.filter.binary.record.anim.BRCommonTimeNodeData;
import com.tf.show.filter.binary.record.anim.BRIterateData;
import com.tf.show.filter.binary.record.anim.BRSequenceAttributes;
import com.tf.show.filter.binary.record.anim.BRSetBehavior;
import com.tf.show.filter.binary.record.anim.BRSetBehaviorAttributes;
import com.tf.show.filter.binary.record.anim.BRShapeTarget;
import com.tf.show.filter.binary.record.anim.BRSlideTarget;
import com.tf.show.filter.binary.record.anim.BRSubTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValue;
import com.tf.show.filter.binary.record.anim.BRTimeAnimateValueList;
import com.tf.show.filter.binary.record.anim.BRTimeCondition;
import com.tf.show.filter.binary.record.anim.BRTimeConditionAttributes;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.record.anim.BRTimeTargetElement;
import com.tf.show.filter.binary.record.anim.BRTimingAttributes;

import java.util.List;

/**
 * Meant to be used once per slide: all the work happens in the constructor, and callers read the
 * result from timing afterwards.
 */
public final class SlideTimingReader {

  /**
   * Holds the result; the constructor sets its element to the built timing node, which gets a time
   * node list only when a timing root was found.
   */
  SlideTiming timing;
  
  /**
   * Record container of the slide; both readers look up its child of type 5000 and walk the tag
   * records below it.
   */
  private MContainer container;
  
  /**
   * Set to true by readTimeNodes or readBuildList once a tag record with a timing root has been
   * converted.
   */
  boolean timingLoaded = false;
  
  boolean buildListLoaded = false;
  
  /**
   * Maps a sound's shape id to its SoundFile; addMediaNode uses it to fill the name and built-in
   * flag of an embedded sound target.
   */
  private IntegerIdentityMap<SoundFile> mediaById;
  
  /**
   * Color scheme handed to AnimVariantConverter.appendColorElement when the from and to colors of
   * a color animation are converted.
   */
  private ColorSchemeAtom colorScheme;
  
  /**
   * Builds the "bldLst" element from the build list of the first tag record that has a timing
   * root. Returns null when the tag container, its first child container or the build list is
   * missing, and also when the build list has no child records at all.
   */
  private CTBuildList readBuildList() {
    // The same lookup as in readTimeNodes, so both readers always reach the same tag record.
    MContainer tagContainer = (MContainer) container.findChild(5000);
    if (tagContainer == null) {
      return null;
    }
    
    MRecord[] children = tagContainer.getChildren();
    
    // Verify if the content is a build list
    if (children == null) {
      return null;
    }
    
    // Only the first child of the tag container is inspected; the timing data is expected inside
    // it.
    MRecord ppt10Magic = children[0];
    if (!(ppt10Magic instanceof MContainer)) {
      return null;
    }
    
    MRecord[] ppt10Children = ((MContainer) ppt10Magic).getChildren();
    
    // Scans the tag records in order. A CString whose text is anything other than "___PPT10" ends
    // the search with null, so the marker has to come before the tag data.
    for (MRecord record : ppt10Children) {
      if ((record instanceof CString) && 
          !((CString) record).text.equals("___PPT10")) {
        return null;
      }
      
      // The first BinaryTagData that has a timing root decides the result; tag data without one is
      // skipped and scanning goes on.
      if (record instanceof BinaryTagData) {
        BinaryTagData binaryTag = (BinaryTagData) record;
        Object timingObj = binaryTag.timingRoot;
        if (timingObj == null) {
          continue; // no timing root in this tag, keep scanning
        }
        
        // A timing root with no build list gives null here even though readTimeNodes will still
        // produce a time node list from the same record.
        BRBuildList buildListObj = (BRBuildList) binaryTag.buildList;
        if (buildListObj == null) {
          return null;
        }
        
        CTBuildList newBuildList = new CTBuildList("bldLst");
        
        // Only BRBuildParagraph children become "bldP" elements; any other kind of build record is
        // ignored.
        for (BinaryRecord rec : buildListObj.children) {
          if (rec instanceof BRBuildParagraph) {
            BRBuildParagraph paragraph = (BRBuildParagraph) rec;
            CTTLBuildParagraph newParagraph = new CTTLBuildParagraph("bldP");
            
            for (BinaryRecord childRec : paragraph.children) {
              // Each paragraph build can carry build attributes (target shape and group) and
              // paragraph attributes (build type, level, background); later records of the same
              // kind overwrite earlier values.
              if (childRec instanceof BRBuildAttributes) {
                BRBuildAttributes ba = (BRBuildAttributes) childRec;
                newParagraph.setShapeID(ba.tgtID.value.longValue());
                newParagraph.setGroupID(ba.groupID.value.longValue());
                
              } else if (childRec instanceof BRBuildParagraphAttributes) {
                BRBuildParagraphAttributes bpAttributes = (BRBuildParagraphAttributes) childRec;
                
                @SuppressWarnings("unchecked")
                BinaryField<Integer> field = (BinaryField<Integer>) bpAttributes.buildType;
                // The stored number is taken as an ordinal of STTLParaBuildType; for example 2
                // picks values()[2]. Numbers outside the enum range leave the build type unset.
                STTLParaBuildType[] buildTypes = STTLParaBuildType.values();
                int buildTypeIndex = field.getValue().intValue();
                if (buildTypeIndex >= 0 && buildTypeIndex < buildTypes.length) {
                  STTLParaBuildType paragraphBuildType = buildTypes[buildTypeIndex];
                  
                  newParagraph.setBuildTypes(paragraphBuildType);
                }
                
                // The build level is copied only when the ordinal equals PARAGRAPH; every other
                // build type leaves the level unset.
                if (field.value.intValue() == STTLParaBuildType.PARAGRAPH.ordinal()) {
                  newParagraph.setBuildLevel(bpAttributes.buildLevel.value);
                }
                
                // A stored 1 sets animateBackground to TRUE. Every other value leaves
                // animateBackground unset and sets autoUpdateAnimationBackground to FALSE.
                Byte animateBgImage = bpAttributes.animateBackground.getValue();
                if (animateBgImage.byteValue() == 1) {
                  newParagraph.setAnimateBackground(Boolean.TRUE);
                } else {
                  newParagraph.setAutoUpdateAnimationBackground(Boolean.FALSE);
                }
              }
              
            }
            
            newBuildList.add(newParagraph);
          }
        }
        
        // Marks the timing as loaded even when the null below is returned for an empty build list.
        timingLoaded = true;
        if (buildListObj.children.size() == 0) {
          return null;
        } else {
          return newBuildList;
        }
      }
    }
    
    return null;
  }
  
  /**
   * Turns each color animation record into an "animClr" element and appends it to timeList. Bits
   * of the attribute flags select the content: bit 0 adds "by", bit 1 "from", bit 2 "to", bit 3
   * picks HSL over RGB and bit 4 picks clockwise over counter-clockwise. Null records are skipped.
   */
  private void addColorBehaviors(Slide slide, List<BRAnimateColorBehavior> list,
      CTTimeNodeList timeList, CTTLCommonTimeNodeData parentData) {
    for (BRAnimateColorBehavior rec : list) {
      if (rec == null) {
        continue;
      }
      
      CTTLAnimateColorBehavior spec = new CTTLAnimateColorBehavior("animClr");
      
      // parse attributes and children attributes
      BRAnimateColorBehaviorAttributes attrs = (BRAnimateColorBehaviorAttributes) rec.getChild(BRAnimateColorBehaviorAttributes.class);
      
      // attrib (color space)
      STTLAnimateColorSpace colorspace = null;
      // The color space is always set, because a clear bit 3 falls back to RGB.
      if (AnimVariantConverter
          .isFlagSet(attrs.flags.getValue().intValue(), 3)) {
        colorspace = STTLAnimateColorSpace.HSL;
      } else {
        colorspace = STTLAnimateColorSpace.RGB;
      }
      if (colorspace != null) {
        spec.setColorSpace(colorspace);
      }
      
      // attrib (direction)
      STTLAnimateColorDirection direction = null;
      if (AnimVariantConverter
          .isFlagSet(attrs.flags.getValue().intValue(), 4)) {
        direction = STTLAnimateColorDirection.CLOCKWISE;
      } else {
        direction = STTLAnimateColorDirection.COUNTER_CLOCKWISE;
      }
      spec.setDirection(direction);
      
      // common behavior data
      BRCommonBehaviorData commonBehaviorData = (BRCommonBehaviorData) rec
          .getChild(BRCommonBehaviorData.class);
      // The behavior's common data also nests parentData, the node's common time data, through
      // buildBehaviorData.
      if (commonBehaviorData != null) {
        spec.setBehaviorData(buildBehaviorData(slide, commonBehaviorData,
            parentData));
      }
      
      ColorSchemeAtom pptColorScheme = colorScheme;
      // One flags value serves all three by/from/to checks below.
      int integers = attrs.flags.getValue().intValue();

      // by
      if (AnimVariantConverter.isFlagSet(integers, 0)) {
        CTTLByAnimateColorTransform byAnim = new CTTLByAnimateColorTransform("by");
        
        Integer[] by = attrs.by.getValue();
        // The first entry selects the model, 0 for RGB and 1 for HSL. The next three hold the
        // components. Any other selector still attaches an empty "by" element.
        switch (by[0].intValue()) {
          case 0: {
            // rgb
            CTTLByRgbColorTransform rgb = new CTTLByRgbColorTransform("rgb");
            // RGB components go to AnimPercentage unscaled, so a stored 50 becomes
            // AnimPercentage.valueOf(50).
            rgb.setRed(AnimPercentage.valueOf(by[1].intValue()));
            rgb.setGreen(AnimPercentage.valueOf(by[2].intValue()));
            rgb.setBlue(AnimPercentage.valueOf(by[3].intValue()));
            byAnim.setRGB(rgb);
          }
            break;
          // HSL components are stored on a 0..255 scale and rescaled with the fixed factors below.
          // For example, by = {1, 255, 128, 0} gives hue 255 * 84705 = 21,599,775, saturation 128
          // * 392 = 50,176 and lightness 0.
          case 1: {
            // hsl
            CTTLByHslColorTransform hsl = new CTTLByHslColorTransform("hsl");
            // h * 360 / 255 * 60000 => h * 84705 (approx)
            hsl.setHue(by[1].intValue() * 84705);
            // s * 100 / 255 * 1000 => s * 392 (approx)
            hsl.setSaturation(AnimPercentage.valueOf(by[2].intValue() * 392));
            // l  * 100 / 255 * 1000 => l * 392 (approx)
            hsl.setLightness(AnimPercentage.valueOf(by[3].intValue() * 392));
            byAnim.setHSL(hsl);
          }
            break;
          }
        
        spec.setBy(byAnim);
      }
      
      // from
      if (AnimVariantConverter.isFlagSet(integers, 1)) {
        // The element is attached to the spec before appendColorElement fills it, so the spec
        // holds the same object that receives the color.
        CustomElement<MSOColor> from = new CustomElement<MSOColor>("from");
        spec.setFrom(from);
        AnimVariantConverter.appendColorElement(attrs.from.getValue(), from, pptColorScheme);
      }
      
      // to
      if (AnimVariantConverter.isFlagSet(integers, 2)) {
        CustomElement<MSOColor> to = new CustomElement<MSOColor>("to");
        spec.setTo(to);
        AnimVariantConverter.appendColorElement(attrs.to.getValue(), to, pptColorScheme);
      }
      
      // Appended to the list given by the caller, which is either the enclosing tnLst/childTnLst
      // or a subTnLst.
      timeList.appendChildNode(spec);
    }
  }
  
  /**
   * Builds the "cBhvr" element of one behavior. It nests parentData, the owning node's common time
   * data, then reads additive, accumulate and transform settings when their bits in propertiesUsed
   * are set. It also resolves target elements, copies the attribute name list and picks up the
   * runtime context from the attribute list.
   */
  private CTTLCommonBehaviorData buildBehaviorData(Slide slide, BRCommonBehaviorData binaryBehaviorData, 
      CTTLCommonTimeNodeData parentData) {
    CTTLCommonBehaviorData cBhvr = new CTTLCommonBehaviorData("cBhvr");    
    // The common time node data becomes a child of the behavior. This is how a behavior node's
    // timing ends up inside each behavior produced from it.
    cBhvr.appendChildNode(parentData);

    STTLBehaviorAdditiveType additiveType = null;
    STTLBehaviorAccumulateType accumulateType = null;
    STTLBehaviorTransformType transformType = null;

    // parse attributes
    BRCommonBehaviorDataAttributes attribs = (BRCommonBehaviorDataAttributes) binaryBehaviorData.getChild(BRCommonBehaviorDataAttributes.class);
    if (attribs != null) {
      // Bits 0, 1 and 3 of this mask guard additive, accumulate and transform type. Bit 2 is not
      // read here.
      int conditionUsed = attribs.propertiesUsed.getValue().intValue();
      
      // additive
      if (AnimVariantConverter.isFlagSet(conditionUsed, 0)) {
        Integer additiveInt = attribs.additive.getValue();
        // Values 0..4 map to base, sum, replace, multiply and none. Any other value leaves
        // additive unset.
        switch (additiveInt.intValue()) {
          case 0: {
            additiveType = STTLBehaviorAdditiveType.BASE;
            cBhvr.setAdditive(additiveType);
          }
            break;
          case 1: {
            additiveType = STTLBehaviorAdditiveType.SUM;
            cBhvr.setAdditive(additiveType);
          }
            break;
          case 2: {
            additiveType = STTLBehaviorAdditiveType.REPLACE;
            cBhvr.setAdditive(additiveType);
          }
            break;
          case 3: {
            additiveType = STTLBehaviorAdditiveType.MULTIPLY;
            cBhvr.setAdditive(additiveType);
          }
            break;
          case 4: {
            additiveType = STTLBehaviorAdditiveType.NONE;
            cBhvr.setAdditive(additiveType);
          }
            break;
        }
      }
      
      // accumulateType
      if (AnimVariantConverter.isFlagSet(conditionUsed, 1)) {
        // Only 0 (none) and 1 (always) are mapped; other values leave accumulate unset.
        Integer accumulateInt = attribs.accumulate.getValue();
        switch (accumulateInt) {
          case 0: {
            accumulateType = STTLBehaviorAccumulateType.NONE;
            cBhvr.setAccumulate(accumulateType);
          }
            break;
          case 1: {
            accumulateType = STTLBehaviorAccumulateType.ALWAYS;
            cBhvr.setAccumulate(accumulateType);
          }
            break;
        }
      }
      
      // transformType
      if (AnimVariantConverter.isFlagSet(conditionUsed, 3)) {
        // 0 maps to point and 1 to image; other values leave the transform type unset.
        Integer transformInt = attribs.transformType.getValue();
        switch (transformInt) {
          case 0: {
            transformType = STTLBehaviorTransformType.POINT;
            cBhvr.setTransformType(transformType);
          }
          break;
          
          case 1: {
            transformType = STTLBehaviorTransformType.IMAGE;
            cBhvr.setTransformType(transformType);
          }
            break;
        }
      }
    }
    
    // parse children
    BRTimeTargetElement targetElement = (BRTimeTargetElement) binaryBehaviorData.getChild(BRTimeTargetElement.class);
    // Without a target element record, cBhvr gets no target at all.
    if (targetElement != null) {
      CTTLTimeTargetElement tgtEl = new CTTLTimeTargetElement("tgtEl");
      // Each shape target calls setShapeTarget on the same tgtEl, one call per record in record
      // order.
      List<BRShapeTarget> tgts = targetElement.getChildren(BRShapeTarget.class);
      for (BRShapeTarget shapeTarget : tgts) {
        CTTLShapeTargetElement spTgt = new CTTLShapeTargetElement("spTgt");
        
        // The stored shape id goes straight to spTgt; it is matched against slide shapes only for
        // paragraph targets.
        BinaryField<Long> shapeID = shapeTarget.shapeID;
        Long shapeIdObj = shapeID.getValue();
        spTgt.setShapeID(shapeIdObj);

        // parse the paragraph index if any
        if (shapeTarget.data0.value.intValue() != -1 
            && shapeTarget.data1.value.intValue() != -1) {
          
          // text
          BinaryField<Integer> field = shapeTarget.type;
          // A type of 2 means the two data fields hold text offsets that must be turned into
          // paragraph indices. Both data fields must differ from -1 to get this far.
          if (field.value == BinaryField.SInt.of(0x00000002).value) {
            long txtStart = shapeTarget.data0.value.intValue();
            long txtEnd = shapeTarget.data1.value.intValue();
            
            // Without a slide there is nothing to resolve offsets against, so the shape target
            // keeps no text element.
            if (slide != null) {
              ShapeRange r = slide.getShapeList();
              
              // Looks for the shape first among the top-level shapes and then inside each group. A
              // top-level shape with the id wins before that shape's own children are searched,
              // and the first hit stops the search.
              IShape matchedShape = null;
              long id = shapeIdObj.longValue();
              for (int i = 0, size = r.shapes.size(); i < size; i++) {
                IShape shp = r.getShape(i);
                
                if (shp.getShapeID() == id) {
                  matchedShape = shp;
                  break;
                }
                
                if (shp instanceof DrawingContainer) {
                  IShape child = ((DrawingContainer) shp).getShapeById(id);
                  if (child != null) {
                    matchedShape = child;
                    break;
                  }
                }
              }
              
              if (matchedShape != null) {
                // Paragraphs are the children of the text document's root element; their offsets
                // are compared with the stored character offsets.
                DocumentElement docElem = ((ShowClientTextbox) matchedShape.getClientTextbox()).textDoc.getDefaultRootElement();
                
                boolean matchFound = false;
                
                // Iterate through paragraph indices so as to determine startOffset and endOffset of a paragraph
                for (int i = 0; i < docElem.getElementCount(); i++) {
                  // Example with paragraphs spanning offsets 0-10, 10-25 and 25-40, txtStart 10
                  // and txtEnd 40: paragraph 1 matches the start, its end 25 is not 40, and the
                  // inner scan finds paragraph 2 ending at 40, giving the range 1..2.
                  DocumentElement elem = docElem.getElement(i);
                  
                  // get startOffset and endOffset
                  int startOffset = elem.getStartOffset();
                  int endOffset = elem.getEndOffset();
                  // Only a paragraph that starts exactly at txtStart counts; an offset inside a
                  // paragraph produces no match and no text element.
                  if (startOffset == txtStart) {
                    matchFound = true;

                    CTTLTextTargetElement txEl = new CTTLTextTargetElement("txEl");

                    CTIndexRange idxRange = new CTIndexRange("pRg");
                    
                    idxRange.setStart((long) i);
                    Long rangeEnd = null;
                    // verify if it is a multi-paragraph shape
                    if (endOffset == txtEnd) {
                      rangeEnd = Long.valueOf(i);
                    } else {
                      // Starts at i, so a paragraph list is scanned forward from the matched
                      // paragraph for the first one whose end equals txtEnd.
                      for (int j = i; j < docElem.getElementCount(); j++) {
                        DocumentElement elem1 = docElem.getElement(j);
                        
                        // get startOffset and endOffset
                        int endOffset1 = elem1.getEndOffset();
                        if (endOffset1 == txtEnd) {
                          rangeEnd = Long.valueOf(j);
                          break;
                        }
                      } // -- end for
                    }
                    
                    // without a paragraph ending at txtEnd the target gets no text element
                    if (rangeEnd != null) {
                      idxRange.setEnd(rangeEnd);
                      txEl.setParagraphTextRange(idxRange);
                      
                      spTgt.setTextElement(txEl);
                    }
                  }
                  
                  // Only the first paragraph that starts at txtStart is used.
                  if (matchFound) {
                    break;
                  }
                }
              }
            }
            
          } else if (field.value == BinaryField.SInt.of(0x00000008).value) {
            // A type of 8 produces a character range whose start and end both get the same fixed
            // value, whatever the data fields held.
            CTTLTextTargetElement txtEl = new CTTLTextTargetElement("txEl");
            
            CTIndexRange charRangeObj = new CTIndexRange("charRg");
            charRangeObj.setStart(0xFFFFFFFFL);
            charRangeObj.setEnd(0xFFFFFFFFL);
            txtEl.setCharacterRange(charRangeObj);
            
            spTgt.setTextElement(txtEl);
          }
        }
        
        tgtEl.setShapeTarget(spTgt);
      }
      
      // Check if the slide is a target for the animation
      List<BRSlideTarget> sldTgt = targetElement.getChildren(BRSlideTarget.class);
      // Any slide target record adds an empty "sldTgt" to the same tgtEl, alongside whatever shape
      // targets were set.
      if (sldTgt.size() > 0) {
        CTEmpty t = new CTEmpty("sldTgt");
        tgtEl.setSlideTarget(t);
      }
      
      cBhvr.setTargetElement(tgtEl);
    }
    
    // Every variant in the name list is read and cast to String, one "attrName" per variant in
    // record order.
    BRBehaviorAttributeNameList bhvrAttrNameLst = (BRBehaviorAttributeNameList) binaryBehaviorData.getChild(BRBehaviorAttributeNameList.class);
    if (bhvrAttrNameLst != null) {
      // attrNameLst
      CTTLBehaviorAttributeNameList attrNameLst = new CTTLBehaviorAttributeNameList("attrNameLst");
      
      List<BRAnimVariant> children = bhvrAttrNameLst.getChildren(BRAnimVariant.class);
      for (BRAnimVariant attrName : children) {
        Object attrValue = AnimVariantConverter.readVariantValue(attrName);
        StringElement element = new StringElement("attrName");
        element.setTextContent((String) attrValue);
        attrNameLst.add(element);
      }
      
      cBhvr.setAttributeNameList(attrNameLst);
    }
    
    BRAttributeList attributeList = binaryBehaviorData.getAttributeList();
    if (attributeList != null) {      
      // Only string variants with instance 2 count, and each one overwrites the runtime context,
      // so the last such variant wins.
      List<BRAnimVariant> children = attributeList.getVariants();
      for (BRAnimVariant v : children) {  
        Object value = AnimVariantConverter.readVariantValue(v);
        if (value != null && value instanceof String) {
          if (v.header.instance == 2) {
            cBhvr.setRuntimeContext((String) value);
          }
        }
      }
    }
    
    return cBhvr;
  }
  
  /**
   * Converts the time condition records of one node and files each result by its record instance.
   * Instance 1 goes to stCondLst, 2 to endCondLst, 3 to nextCondLst and 4 to prevCondLst. Instance
   * 5 becomes an endSync copy. An empty list returns at once, and records without condition
   * attributes are skipped.
   */
  private static void addTimeConditions(List<BRTimeCondition> bcList, DocElement parent) {
    if (bcList.size() == 0) {
      return;
    }
    
    for (BRTimeCondition bc : bcList) {
      BRTimeConditionAttributes attributes = bc.getChild(BRTimeConditionAttributes.class);
      if (attributes == null) {
        continue;
      }
      
      CTTLTimeCondition cond = new CTTLTimeCondition("cond");
      
      // The condition type picks the extra content: 1 a target element, 2 a trigger time node id,
      // 3 a runtime trigger node. Other types add nothing but the event and delay below.
      int intValue = ((Number) attributes.type.getValue()).intValue();
      List<DocElement> nextCondLst = null;
      
      switch (intValue) {
        case 1:
          // A slide target and a shape target can both be present. setTargetElement is then called
          // a second time with the shape target, and only the first shape target record is used.
          BRTimeTargetElement tgt = (BRTimeTargetElement) bc.getChild(BRTimeTargetElement.class);
          if (tgt != null) {
            if (tgt.getChildren(BRSlideTarget.class).size() > 0) {
              CTTLTimeTargetElement tgtEl = new CTTLTimeTargetElement("tgtEl");
              CTEmpty slideTarget = new CTEmpty("sldTgt");
              tgtEl.setSlideTarget(slideTarget);
              cond.setTargetElement(tgtEl);
            }
            
            List<BRShapeTarget> shpTgtList = tgt.getChildren(BRShapeTarget.class);
            if (shpTgtList.size() > 0) {
              BRShapeTarget t = shpTgtList.get(0);
              
              CTTLTimeTargetElement tgtEl = new CTTLTimeTargetElement("tgtEl");
              CTTLShapeTargetElement spTgt = new CTTLShapeTargetElement("spTgt");
              spTgt.setShapeID(t.shapeID.value);
              tgtEl.setShapeTarget(spTgt);
              cond.setTargetElement(tgtEl);
            }
          }
          
          break;
          
        case 2:
          // The trigger node field holds a time node id here and a runtime node code in type 3. A
          // null value adds no "tn".
          BinaryField<Integer> triggerNodeID = attributes.triggerNode;
          Integer triggerNodeIDVal = triggerNodeID.getValue();
          if (triggerNodeIDVal != null) {
            CTTLTriggerTimeNodeID tn = new CTTLTriggerTimeNodeID("tn");
            tn.setValue(triggerNodeIDVal.longValue());
            cond.setTimeNode(tn);
          }
          
          break;
          
        case 3:
          @SuppressWarnings("unchecked")
          BinaryField<Integer> trigNodeField = (BinaryField<Integer>) attributes.triggerNode;
          Integer trigNodeIntValue = trigNodeField.getValue();
          if (trigNodeIntValue != null) {
            CTTLTriggerRuntimeNode rtn = new CTTLTriggerRuntimeNode("rtn");
            STTLTriggerRuntimeNode rtnType = null;
            // 0, 1 and 2 map to first, last and all; other codes add no "rtn".
            switch (trigNodeIntValue.intValue()) {
              case 0:
                rtnType = STTLTriggerRuntimeNode.FIRST;
                break;
              case 1:
                rtnType = STTLTriggerRuntimeNode.LAST;
                break;
              case 2:
                rtnType = STTLTriggerRuntimeNode.ALL;
                break;
            }
            
            if (rtnType != null) {
              rtn.setValue(rtnType);
              cond.setRuntimeTriggerNode(rtn);
            }
          }
          
          break;
      }
      
      @SuppressWarnings("unchecked")
      BinaryField<Integer> eventField = (BinaryField<Integer>) attributes.event;
      STTLTriggerEvent triggerEvent = null;
      
      // Event codes 1..11 are mapped one to one; any other code leaves the condition without a
      // trigger event.
      switch (eventField.getValue().intValue()) {
        case 1:
          triggerEvent = STTLTriggerEvent.ON_BEGIN;
          break;
        case 2:
          triggerEvent = STTLTriggerEvent.ON_END;
          break;
        case 3:
          triggerEvent = STTLTriggerEvent.BEGIN;
          break;
        case 4:
          triggerEvent = STTLTriggerEvent.END;
          break;
        case 5:
          triggerEvent = STTLTriggerEvent.ON_CLICK;
          break;
        case 6:
          triggerEvent = STTLTriggerEvent.ON_DOUBLE_CLICK;
          break;
        case 7:
          triggerEvent = STTLTriggerEvent.ON_MOUSE_OVER;
          break;
        case 8:
          triggerEvent = STTLTriggerEvent.ON_MOUSE_OUT;
          break;
        case 9:
          triggerEvent = STTLTriggerEvent.ON_NEXT;
          break;
        case 10:
          triggerEvent = STTLTriggerEvent.ON_PREVIOUS;
          break;
        case 11:
          triggerEvent = STTLTriggerEvent.ON_STOP_AUDIO;
          break;
      }
      
      if (triggerEvent != null) {
        cond.setTriggerEvent(triggerEvent);
      }
      
      // A negative delay becomes "indefinite"; otherwise the value goes in as an int, for example
      // 500 becomes AnimTime(500).
      Long offset = attributes.delay.getValue();
      if (offset.longValue() < 0) {
        cond.setTriggerDelay(new AnimTime("indefinite"));
      } else {
        cond.setTriggerDelay(new AnimTime(((Number) offset).intValue()));
      }
      
      CTTLTimeConditionList conditionList = null;
      // The record instance decides which list of the parent receives the condition. An existing
      // list of that name is reused, and its first occurrence is taken.
      switch (bc.header.instance) {
        case 2: {
          if (parent.getChildNodes("endCondLst").size() == 0) {
            conditionList = new CTTLTimeConditionList("endCondLst");
            conditionList.add(cond);
            parent.appendChildNode(conditionList);
          } else {
            conditionList = (CTTLTimeConditionList) parent.getChildNodes("endCondLst").get(0);
            conditionList.add(cond);
          }
        }
        break;
        
        case 1:
          // Looks only directly on parent for an existing stCondLst. A new list goes to parent
          // when parent has no children; otherwise it is appended to each common time data child.
          // For a "seq" parent the list therefore lands inside its cTn.
          if (parent.getChildNodes("stCondLst").size() == 0) {
            conditionList = new CTTLTimeConditionList("stCondLst");
            conditionList.add(cond);
            List<DocElement> children = parent.getChildNodes();
            if (children.size() == 0) {
              parent.appendChildNode(conditionList);
            } else {
              for (DocElement docElem : children) {
                if (docElem instanceof CTTLCommonTimeNodeData) {
                  docElem.appendChildNode(conditionList);
                }
              }
            }
          } else {
            conditionList = (CTTLTimeConditionList) parent.getChildNodes("stCondLst").get(0);
            conditionList.add(cond);
          }
          break;
          
        case 3: {
          if (parent.getChildNodes("nextCondLst").size() == 0) {
            conditionList = new CTTLTimeConditionList("nextCondLst");
            conditionList.add(cond);
            parent.appendChildNode(conditionList);
          } else {
            conditionList = (CTTLTimeConditionList) parent.getChildNodes("nextCondLst").get(0);
            conditionList.add(cond);
          }
        }
        break;
          
        case 4:
          // Any existing nextCondLst is taken out and appended again after prevCondLst, so the
          // previous-condition list always comes before the next-condition list.
          if (parent.getChildNodes("nextCondLst").size() > 0) {
            nextCondLst = parent.getChildNodes("nextCondLst");
            parent.removeChildNode("nextCondLst");
          }
          
          if (parent.getChildNodes("prevCondLst").size() == 0) {
            conditionList = new CTTLTimeConditionList("prevCondLst");
            conditionList.add(cond);
            parent.appendChildNode(conditionList);
          } else {
            conditionList = (CTTLTimeConditionList) parent.getChildNodes("prevCondLst").get(0);
            conditionList.add(cond);
          }
          
          if (nextCondLst != null) {
            DocElement elementAt = nextCondLst.get(0);
            parent.appendChildNode(elementAt);
          }
          break;

        // The endSync carries only the trigger event and delay of the condition, not its target or
        // trigger node. It is appended to every common time data child of parent; a parent without
        // such children gets none.
        case 5: {
          CTTLTimeCondition endSync = new CTTLTimeCondition("endSync");
          
          STTLTriggerEvent triggerEventType = cond.getTriggerEvent();            
          AnimTime triggerDelay = cond.getTriggerDelay();
          
          endSync.setTriggerEvent(triggerEventType);
          endSync.setTriggerDelay(triggerDelay);
          
          List<DocElement> parentChildren = parent.getChildNodes();
          for (DocElement p : parentChildren) {
            if (p instanceof CTTLCommonTimeNodeData) {
              p.appendChildNode(endSync);
            }
          }
        }
          break;
      }
    }
  }
    
  /**
   * Builds a "cTn" element from common time node data and returns null for null input. Bits of
   * propertiesSet guard fill (bit 0), restart (bit 1) and duration (bit 4). Sub time nodes skip
   * the duration, get the next-click master relation and become after effects.
   */
  private static CTTLCommonTimeNodeData buildCommonTimeNode(
      BRCommonTimeNodeData binaryCommonTimeNode, boolean isSubTimeNode) {
    if (binaryCommonTimeNode != null) {
      CTTLCommonTimeNodeData commonTN = new CTTLCommonTimeNodeData("cTn");
      
      int conditionUsed = binaryCommonTimeNode.propertiesSet.getValue().intValue();
      
      // fill
      if (AnimVariantConverter.isFlagSet(conditionUsed, 0)) {
        @SuppressWarnings("unchecked")
        BinaryField<Integer> field = (BinaryField<Integer>) binaryCommonTimeNode.fillType;
        int filly = field.getValue().intValue();
        STTLTimeNodeFillType fillType = null;
        // Codes 1..4 map to remove, freeze, hold and transition; 0 and other codes leave fill
        // unset.
        switch (filly) {
          case 1:
            fillType = STTLTimeNodeFillType.REMOVE;
            break;
          case 2:
            fillType = STTLTimeNodeFillType.FREEZE;
            break;
          case 3:
            fillType = STTLTimeNodeFillType.HOLD;
            break;
          case 4:
            fillType = STTLTimeNodeFillType.TRANSITION;
            break;
        }
        if (fillType != null) {
          commonTN.setFill(fillType);
        }
      }
      
      // restart
      if (AnimVariantConverter.isFlagSet(conditionUsed, 1)) {
        @SuppressWarnings("unchecked")
        BinaryField<Integer> field = (BinaryField<Integer>) binaryCommonTimeNode.restartType;
        int retr = field.getValue().intValue();
        STTLTimeNodeRestartType restartType = null;
        // Both 0 and 1 map to always. Other codes leave restartType null, and setRestart still
        // receives that null.
        switch (retr) {
          case 0:
            restartType = STTLTimeNodeRestartType.ALWAYS;
            break;
          case 1:
            restartType = STTLTimeNodeRestartType.ALWAYS;
            break;
          case 2:
            restartType = STTLTimeNodeRestartType.WHEN_NOT_ACTIVE;
            break;
          case 3:
            restartType = STTLTimeNodeRestartType.NEVER;
            break;
        }
        commonTN.setRestart(restartType);
      }
      
      if (isSubTimeNode) {
        commonTN.setMasterRelation(STTLTimeNodeMasterRelation.NEXT_CLICK);
        commonTN.setAfterEffect(Boolean.TRUE);
        
      } else {
        // duration
        if (AnimVariantConverter.isFlagSet(conditionUsed, 4)) {
          @SuppressWarnings("unchecked")
          BinaryField<Long> field = (BinaryField<Long>) binaryCommonTimeNode.duration;
          Long dur = field.getValue();
          // A negative duration becomes "indefinite" and a positive one its value, for example
          // 2000 becomes AnimTime(2000). A duration of 0 leaves the attribute unset.
          if (dur.longValue() < 0) {
            commonTN.setDuration(new AnimTime("indefinite"));
          } else if (dur.longValue() > 0) {
            commonTN.setDuration(new AnimTime(((Number) dur).intValue()));
          }
        }
      }
      
      return commonTN;
    }
    
    return null;
  }
  
  /**
   * Reads the time node list from the PPT10 tag data of the slide.
   */
  private CTTimeNodeList readTimeNodes(Slide slide) {
    // Locates the timing root the same way readBuildList does. Null comes back for a missing tag
    // container or first child container, a CString other than "___PPT10", or tag data without a
    // timing root.
    MContainer tagContainer = (MContainer) container.findChild(5000);
    if (tagContainer == null) {
      return null;
    }
    
    MRecord[] children = tagContainer.getChildren();
    
    // Verify if the content is a time node
    if (children == null) {
      return null;
    }
    
    MRecord ppt10Magic = children[0];
    if (!(ppt10Magic instanceof MContainer)) {
      return null;
    }
    
    MRecord[] ppt10Children = ((MContainer) ppt10Magic).getChildren();
    
    for (MRecord record : ppt10Children) {
      if ((record instanceof CString) && 
          !((CString) record).text.equals("___PPT10")) {
        return null;
      }
      
      if (record instanceof BinaryTagData) {
        Object timingObj = ((BinaryTagData) record).timingRoot;
        if (timingObj == null) {
          continue;
        }
        
        // The root record is converted into a new "tnLst" element; every deeper node is filled in
        // by the recursion in addTimeNode.
        CTTimeNodeList timeNodeList = new CTTimeNodeList("tnLst");
        BRTimeNode rootNode = (BRTimeNode) timingObj;
        
        // parse the time nodes now
        addTimeNode(slide, rootNode, timeNodeList);
        
        // Only the first tag record with a timing root is converted; any later ones are never
        // visited.
        timingLoaded = true;
        return timeNodeList;
      }
    }
    return null;
  }
  
  /**
   * Converts one time node and appends it to childTnLst, then recurses into its child and sub time
   * nodes. A node with sequence attributes becomes a "seq" element. Otherwise it becomes the first
   * kind of behavior it holds, a media node or a plain "par". Timing attributes and the attribute
   * list are then applied to its cTn.
   */
  private void addTimeNode(Slide slide, BRTimeNode timeNode, CTTimeNodeList childTnLst) {
    
    BRCommonTimeNodeData commonDataRec = (BRCommonTimeNodeData) timeNode
      .getChild(BRCommonTimeNodeData.class);
    // This cTn is shared. It sits inside the seq or par, or inside the media node, or is nested by
    // buildBehaviorData into each behavior built from this node.
    CTTLCommonTimeNodeData commonTimeNode = buildCommonTimeNode(commonDataRec, false);
    
    DocElement par = null;
        
    // The sequence path: the seq goes into the list first and the cTn inside it. Conditions then
    // go to the seq, so addTimeConditions places stCondLst inside the cTn and the other condition
    // lists on the seq.
    if (timeNode.getSequenceAttributes() != null) {
      BRSequenceAttributes seqAttrs = timeNode.getSequenceAttributes();
      if (seqAttrs != null) {
        CTTLTimeNodeSequence seq = new CTTLTimeNodeSequence("seq");
        STTLNextActionType nextActionType = null;
                
        @SuppressWarnings("unchecked")
        BinaryField<Boolean> concurrentField = (BinaryField<Boolean>) seqAttrs.concurrent;
        seq.setConcurrent(concurrentField.getValue());
        
        @SuppressWarnings("unchecked")
        BinaryField<Integer> nextActionField = (BinaryField<Integer>) seqAttrs.nextAction;
        
        // 0 maps to none and 1 to seek; other values leave nextAction unset.
        switch (nextActionField.getValue().intValue()) {
          case 0:
            nextActionType = STTLNextActionType.NONE;
            break;
            
          case 1:
            nextActionType = STTLNextActionType.SEEK;
            break;
        }
        
        if (nextActionType != null) {
          seq.setNextAction(nextActionType);
        }
        
        par = seq;
      }
      
      childTnLst.appendChildNode(par);      
      par.appendChildNode(commonTimeNode);
      
      addTimeNodeConditions(timeNode, par);
      
    } else {
      // Only the first behavior kind found is converted, in the order set, animate, color, effect,
      // motion, rotation, scale, command. A node holding two kinds keeps only the earlier one.
      if (timeNode.getChildren(BRSetBehavior.class).size() > 0) {
        addSetBehaviors(slide, timeNode.getChildren(BRSetBehavior.class), childTnLst, commonTimeNode);
        
      } else if (timeNode.getChildren(BRAnimateBehavior.class).size() > 0) {
        addAnimateBehaviors(slide, timeNode.getChildren(BRAnimateBehavior.class), childTnLst, commonTimeNode);
        
      } else if (timeNode.getChildren(BRAnimateColorBehavior.class).size() > 0) {
        addColorBehaviors(slide, timeNode.getChildren(BRAnimateColorBehavior.class), childTnLst, commonTimeNode);
        
      } else if (timeNode.getChildren(BRAnimateEffectBehavior.class).size() > 0) {
        addEffectBehaviors(slide, timeNode.getChildren(BRAnimateEffectBehavior.class), childTnLst, commonTimeNode);
        
      } else if (timeNode.getChildren(BRAnimateMotionBehavior.class).size() > 0) {
        addMotionBehaviors(slide, timeNode.getChildren(BRAnimateMotionBehavior.class), childTnLst, commonTimeNode);
        
      } else if (timeNode.getChildren(BRAnimateRotationBehavior.class).size() > 0) {
        addRotationBehaviors(slide, timeNode.getChildren(BRAnimateRotationBehavior.class), childTnLst, commonTimeNode);
        
      } else if (timeNode.getChildren(BRAnimateScaleBehavior.class).size() > 0) {
        addScaleBehaviors(slide, timeNode.getChildren(BRAnimateScaleBehavior.class), childTnLst, commonTimeNode);
        
      } else if (timeNode.getChildren(BRCommandBehavior.class).size() > 0) {
        addCommandBehaviors(slide, timeNode.getChildren(BRCommandBehavior.class), childTnLst, commonTimeNode);
        
      } else if (! addMediaNode(timeNode, childTnLst, commonTimeNode)) {
        // neither a behavior nor a media node: wrap the common time node in a 'par' element
        CTTLTimeNodeParallel timeNodePar = new CTTLTimeNodeParallel("par");
        timeNodePar.appendChildNode(commonTimeNode);
        childTnLst.add(timeNodePar);
      }
      
      // Conditions attach to the cTn itself. Here the cTn has no children of its own yet, so a new
      // stCondLst is appended to it directly.
      addTimeNodeConditions(timeNode, commonTimeNode);
    }
    
    // accelerate, decelerate, autoReverse, repeatCount, speed
    List<BRTimingAttributes> tmgAttrs = timeNode.getChildren(BRTimingAttributes.class);
    // Each timing attribute pairs a numeric name with a float value, and later records overwrite
    // earlier ones with the same name.
    if (tmgAttrs != null && tmgAttrs.size() > 0) {
      for (BRTimingAttributes tmgAttr : tmgAttrs) {
        BinaryField<Float> valField = tmgAttr.value;
        Float value = valField.getValue();
        
        BinaryField<Integer> nameField = tmgAttr.name;
        Integer name = nameField.getValue();
        
        switch (name.intValue()) {
          case 0: { // repeatCount
            // Repeat counts are scaled by 1000 after truncation, so 3.0 becomes 3000. Values at or
            // above AnimTime.INDEFINITE's value become INDEFINITE.
            if (value.longValue() >= AnimTime.INDEFINITE.value()) {
              commonTimeNode.setRepeatCount(AnimTime.INDEFINITE);
            } else {
              commonTimeNode.setRepeatCount(AnimTime.valueOf(value.longValue() * 1000));
            }
          }
            break;
          case 1: { // repeatDur
            // The repeat duration is truncated to a long with no scaling, so 2.9 becomes 2.
            commonTimeNode.setRepeatDuration(AnimTime.valueOf(value.longValue()));
          }
            break;
          // Speed is scaled by 100000 and truncated, so 1.5 becomes 150000 and 0.5 becomes 50000.
          case 2: { // spd (speed)
            // round off the percentage
            commonTimeNode.setSpeed(AnimPercentage.valueOf((int) (value.floatValue() * 100000)));
          }
            break;
          // Acceleration uses the same scale, so 0.25 becomes 25000. A result of 0 or less is not
          // stored.
          case 3: { // accelerate
            // round off the percentage
            int acceleration = (int) (value.floatValue() * 100000);
            if (acceleration > 0) {
              commonTimeNode.setAcceleration(AnimPercentage.valueOf(acceleration));
            }
          }
            break;
          // Deceleration works like acceleration, so 0.3 becomes 30000 and non-positive results
          // are dropped.
          case 4: { // decelerate
            // round off the percentage
            int deceleration = (int) (value.floatValue() * 100000);
            if (deceleration > 0) {
              commonTimeNode.setDeceleration(AnimPercentage.valueOf(deceleration));
            }
          }
            break;
          case 5: { // autoReverse
            // autoReverse is set only for a value of exactly 1.0; other values leave it unset.
            if (value.floatValue() == 1.0f) {
              commonTimeNode.setAutoReverse(Boolean.TRUE);
            }
          }
            break;
        }
      }
    }
    
    // properties
    applyAttributeList((BRAttributeList) timeNode.getChild(BRAttributeList.class), commonTimeNode);
    
    // pars, seqs
    CTTimeNodeList newChildTnLst = null;
    // The childTnLst is created on the first non-null child and hung under this node's cTn.
    // Children are then converted in record order by recursion, so the list mirrors the binary
    // nesting.
    List<BRTimeNode> childTNs = timeNode.getChildren(BRTimeNode.class);
    for (BRTimeNode childTN : childTNs) {
      if (childTN != null) {
        if (newChildTnLst == null) {
          newChildTnLst = new CTTimeNodeList("childTnLst");
          commonTimeNode.appendChildNode(newChildTnLst);
        }
        
        addTimeNode(slide, childTN, newChildTnLst);
      }
    }
    
    CTTimeNodeList newSubTnLst = null;
    // Sub time nodes go to a separate subTnLst. Each builds its own cTn with isSubTimeNode set and
    // uses the same behavior dispatch as ordinary nodes, but does not recurse into further
    // children.
    List<BRSubTimeNode> subTNs = timeNode.getChildren(BRSubTimeNode.class);
    for (BRSubTimeNode eachSubTN : subTNs) {
      if (eachSubTN != null) {
        // The subTnLst is created and passed to setSubTimeNodeList on the first sub node, including
        // one that is then skipped for lacking common data.
        if (newSubTnLst == null) {
          newSubTnLst = new CTTimeNodeList("subTnLst");
          commonTimeNode.setSubTimeNodeList(newSubTnLst);
        }
        
        BRCommonTimeNodeData commonTimeData = (BRCommonTimeNodeData) eachSubTN.getChild(BRCommonTimeNodeData.class);
        if (commonTimeData == null) {
          continue;
        }
        // For a sub node the attribute list is applied only on the media path inside addMediaNode;
        // other sub nodes get no applyAttributeList call.
        CTTLCommonTimeNodeData parsedCommonTimeData = buildCommonTimeNode(commonTimeData, true);
        
        if (eachSubTN.getChildren(BRSetBehavior.class).size() > 0) {
          addSetBehaviors(slide, eachSubTN.getChildren(BRSetBehavior.class), newSubTnLst, parsedCommonTimeData);
          
        } else if (eachSubTN.getChildren(BRAnimateBehavior.class).size() > 0) {
          addAnimateBehaviors(slide, eachSubTN.getChildren(BRAnimateBehavior.class), newSubTnLst, parsedCommonTimeData);
          
        } else if (eachSubTN.getChildren(BRAnimateColorBehavior.class).size() > 0) {
          addColorBehaviors(slide, eachSubTN.getChildren(BRAnimateColorBehavior.class), newSubTnLst, parsedCommonTimeData);
          
        } else if (eachSubTN.getChildren(BRAnimateEffectBehavior.class).size() > 0) {
          addEffectBehaviors(slide, eachSubTN.getChildren(BRAnimateEffectBehavior.class), newSubTnLst, parsedCommonTimeData);
          
        } else if (eachSubTN.getChildren(BRAnimateMotionBehavior.class).size() > 0) {
          addMotionBehaviors(slide, eachSubTN.getChildren(BRAnimateMotionBehavior.class), newSubTnLst, parsedCommonTimeData);
          
        } else if (eachSubTN.getChildren(BRAnimateRotationBehavior.class).size() > 0) {
          addRotationBehaviors(slide, eachSubTN.getChildren(BRAnimateRotationBehavior.class), newSubTnLst, parsedCommonTimeData);
          
        } else if (eachSubTN.getChildren(BRAnimateScaleBehavior.class).size() > 0) {
          addScaleBehaviors(slide, eachSubTN.getChildren(BRAnimateScaleBehavior.class), newSubTnLst, parsedCommonTimeData);
          
        } else {
          if (eachSubTN.getChildren(BRCommandBehavior.class).size() > 0) {
            addCommandBehaviors(slide, eachSubTN.getChildren(BRCommandBehavior.class), newSubTnLst, parsedCommonTimeData);
            
          } else if (! addMediaNode(eachSubTN, newSubTnLst, parsedCommonTimeData)) {
            // the common time node data is wrapped in a 'par' element
            CTTLTimeNodeParallel timeNodePar = new CTTLTimeNodeParallel("par");
            timeNodePar.appendChildNode(parsedCommonTimeData);
            newSubTnLst.add(timeNodePar);
          }
          
        }
        // Conditions and iterate data of a sub node attach to its own cTn, not to the parent's.
        addSubTimeNodeConditions(eachSubTN, parsedCommonTimeData);
        
      }
    }
  }
    
  /**
   * Turns each generic animate record into an "anim" element. It copies calc mode, value type, the
   * by/from/to strings, the behavior data and the time/value table, and appends the element to
   * timeList. Null records are skipped.
   */
  private void addAnimateBehaviors(Slide slide, List<BRAnimateBehavior> list,
      CTTimeNodeList timeList, CTTLCommonTimeNodeData parentData) {
    for (BRAnimateBehavior rec : list) {
      if (rec == null) {
        continue;
      }
      
      CTTLAnimateBehavior spec = new CTTLAnimateBehavior("anim");
      
      // parse attributes and children attributes
      BRAnimateBehaviorAttributes attrs = (BRAnimateBehaviorAttributes) rec.getChild(BRAnimateBehaviorAttributes.class);
      
      // calcMode
      STTLAnimateBehaviorCalcMode calcMode = null;
      @SuppressWarnings("unchecked")
      BinaryField<Integer> calcField = (BinaryField<Integer>) attrs.calculationMode;
      // 0, 1 and 2 map to discrete, linear and formula; other values leave calcmode unset.
      switch (calcField.getValue().intValue()) {
        case 0:
          calcMode = STTLAnimateBehaviorCalcMode.DISCRETE;
          break;
        case 1:
          calcMode = STTLAnimateBehaviorCalcMode.LINEAR;
          break;
        case 2:
          calcMode = STTLAnimateBehaviorCalcMode.FORMULA;
          break;
      }
      if (calcMode != null) {
        spec.setAttributeValue("calcmode", calcMode);
      }
      
      // valueType
      STTLAnimateBehaviorValueType valueType = null;
      @SuppressWarnings("unchecked")
      BinaryField<Integer> valueTypeField = (BinaryField<Integer>) attrs.valueType;
      // 0, 1 and 2 map to string, number and color; other values leave valueType unset.
      switch (valueTypeField.getValue().intValue()) {
        case 0: {
          valueType = STTLAnimateBehaviorValueType.STRING;
        }
          break;
        case 1: {
          valueType = STTLAnimateBehaviorValueType.NUMBER;
        }
          break;
        case 2: {
          valueType = STTLAnimateBehaviorValueType.COLOR;
        }
          break;
      }
      if (valueType != null) {
        spec.setAttributeValue("valueType", valueType);
      }
      
      // parse the child variants (by, from, to)
      @SuppressWarnings("unchecked")
      List<BinaryRecord> children = rec.children;
      // Each direct variant child is read as a string. The variant's instance picks by (1), from
      // (2) or to (3), and null or empty strings are skipped.
      for (BinaryRecord binaryRec : children) {
        if (binaryRec instanceof BRAnimVariant) {
          Class<BinaryField.String> fieldRef = BinaryField.String.class;
          BRAnimVariant variant = (BRAnimVariant) binaryRec;
          
          Object value = AnimVariantConverter.readFieldValue(fieldRef, variant);
          String valueStr = null;
          if (value != null) {
            valueStr = String.valueOf(value);
          }
          if (valueStr == null || valueStr.equals("")) {
            continue;
          }
          
          switch (variant.header.instance) {
            case 1:
              spec.setBy(valueStr);
              break;
            case 2:
              spec.setFrom(valueStr);
              break;
            case 3:
              spec.setTo(valueStr);
              break;
          }
        }
      }
      
      // common behavior data
      BRCommonBehaviorData commonBehaviorData = (BRCommonBehaviorData) 
          rec.getChild(BRCommonBehaviorData.class);
      if (commonBehaviorData != null) {
        spec.setBehaviorData(buildBehaviorData(slide, commonBehaviorData, parentData));
      }
      
      // parse time animation table
      BRTimeAnimateValueList timeAnimateVal = (BRTimeAnimateValueList) rec.getChild(BRTimeAnimateValueList.class);
      // The table is a flat list in which each time/value record is followed by its variants. For
      // example [t0, v0, v1, t1, v2] gives two "tav" entries, the first taking v0 and v1 and the
      // second v2.
      if (timeAnimateVal != null) {
        CTTLTimeAnimateValueList tavLst = new CTTLTimeAnimateValueList("tavLst");
        
        List<BinaryRecord> tavs = timeAnimateVal.children;
        int tavIndex = 0;
        BRTimeAnimateValue tav = null;
        BinaryRecord val = null;
        while (tavIndex < tavs.size()) {
          val = (BinaryRecord) tavs.get(tavIndex);
          if (val instanceof BRTimeAnimateValue) {
            tav = (BRTimeAnimateValue) val;
            
            CTTLTimeAnimateValue tav1 = new CTTLTimeAnimateValue("tav");
            // The stored time is multiplied by 100, so a stored 500 becomes 50000.
            tav1.setTime(((tav.time.getValue().intValue())) * 100);
            
            // consume the variants following this entry up to the next entry
            int valIndex = tavIndex + 1;
            // The inner loop consumes the variants after the current entry and stops at the next
            // time/value record. tavIndex moves to each consumed variant, so the outer loop does
            // not visit them again.
            while (valIndex < tavs.size()) {
              val = (BinaryRecord) tavs.get(valIndex);
              if ((val instanceof BRTimeAnimateValue) == false) {
                if (val instanceof BRAnimVariant) {
                  BRAnimVariant variant = (BRAnimVariant) val;
                  
                  // Instance 0 is the value and instance 1 the formula. A later variant with the
                  // same instance overwrites the earlier one, and an empty formula string is
                  // ignored.
                  int instance = variant.header.instance;
                  if (instance == 0) { // 'val' element
                    CTTLAnimVariant parsedVal = AnimVariantConverter.createAnimVariant(variant, "val");
                    if (parsedVal != null) {
                      tav1.setValue(parsedVal);
                    }
                  } else if (instance == 1) { // 'fmla' element
                    Class<BinaryField.String> fieldRef = BinaryField.String.class;
                    Object value = AnimVariantConverter.readFieldValue(fieldRef, variant);
                    if (value.equals("") == false) {
                      tav1.setFormula(value.toString());
                    }
                  }
                  tavIndex = valIndex;
                }
                
              } else {
                break;
              }
              
              valIndex = tavIndex + 1;
            }
            
            tavLst.add(tav1);
          }
          
          // After the inner loop tavIndex points at the last consumed variant, so this step lands
          // on the next time/value record.
          tavIndex++;
        }
        
        // The list is attached even when no time/value record was found, in which case it is
        // empty.
        spec.setTimeAnimateValueList(tavLst);
      }
      
      timeList.appendChildNode(spec);
    }
  }
  
  /**
   * Applies the property variants of one attribute list to a cTn, keyed by variant instance. The
   * media properties (full screen, show when stopped, volume, mute) go to the cTn's parent or
   * grandparent, so the cTn must already be attached to its media node before this runs.
   */
  private static void applyAttributeList(BRAttributeList list, CTTLCommonTimeNodeData out) {
    List<BRAnimVariant> variants = list.getChildren(BRAnimVariant.class);
    for (int i = 0; i < variants.size(); i++) {
      BRAnimVariant variant = (BRAnimVariant) variants.get(i);
      Object value = AnimVariantConverter.readVariantValue(variant);
      
      switch (variant.header.instance) {
        // The master relation becomes same-click whenever this instance is present; the variant's
        // value is not read.
        case 5: { // masterRel
          out.setMasterRelation(STTLTimeNodeMasterRelation.SAME_CLICK);
          break;
        }
        // The stored value is a hide flag: 0 sets display TRUE and any other value sets FALSE.
        case 2: { // display
          Integer hideAttr = (Integer) value;  
          if (hideAttr.intValue() == 0) {
            out.setDisplay(Boolean.TRUE);
          } else {
            out.setDisplay(Boolean.FALSE);
          }
          break;
        }
        case 26: { // fullScrn
          // The grandparent of the cTn is checked, because the cTn sits inside a cMediaNode that
          // belongs to the video element. A stored "0" turns full screen off and anything else
          // turns it on.
          DocElement parentData = out.getParentNode().getParentNode();
          if (parentData instanceof CTTLMediaNodeVideo) {
            if (value.toString().equals("0")) {
              ((CTTLMediaNodeVideo) parentData).setFullScreen(Boolean.FALSE);
            } else {
              ((CTTLMediaNodeVideo) parentData).setFullScreen(Boolean.TRUE);
            }
          }
          break;
        }
        // presetID, presetSubtype and presetClass parse the value's string form as an integer, so
        // a non-numeric string throws NumberFormatException.
        case 9: { // presetID
          out.setPresetID((Integer) (Integer.valueOf(value.toString())));
          break;
        }
        // Codes 1..9 map to the node types; any other code leaves the node type unset.
        case 20: { // nodeType
          STTLTimeNodeType timing = null;
          switch (((Integer) value).intValue()) {
            case 9:
              timing = STTLTimeNodeType.TIMING_ROOT;
              break;
            case 4:
              timing = STTLTimeNodeType.MAIN_SEQUENCE;
              break;
            case 5:
              timing = STTLTimeNodeType.INTERACTIVE_SEQUENCE;
              break;
            case 1:
              timing = STTLTimeNodeType.CLICK_EFFECT;
              break;
            case 2:
              timing = STTLTimeNodeType.WITH_EFFECT;
              break;
            case 3:
              timing = STTLTimeNodeType.AFTER_EFFECT;
              break;
            case 6:
              timing = STTLTimeNodeType.CLICK_PARAGRAPH;
              break;
            case 7:
              timing = STTLTimeNodeType.WITH_GROUP;
              break;
            case 8:
              timing = STTLTimeNodeType.AFTER_GROUP;
              break;
          }
          if (timing != null) {
            out.setNodeType(timing);
          }
          break;
        }
        // Only Integer values are copied as the group id; a value of another type is ignored.
        case 19: { // grpId
          if (value instanceof Integer) {
            out.setGroupID((long) ((Integer) value).intValue());
          }
          break;
        }
        case 17: { // evtFilter
          out.setEventFilter(value.toString());
          break;
        }
        case 16: { // tmFilter
          out.setTimeFilter(value.toString());
          break;
        }
        // Codes 1..6 map to entrance, exit, emphasis, path, verb and media call; other codes leave
        // the class unset.
        case 11: { // presetClass
          STTLTimeNodePresetClassType presetClass = null;
          
          switch (Integer.valueOf(value.toString()).intValue()) {
            case 1:
              presetClass = STTLTimeNodePresetClassType.ENTRANCE;
              break;
            case 2:
              presetClass = STTLTimeNodePresetClassType.EXIT;
              break;
            case 3:
              presetClass = STTLTimeNodePresetClassType.EMPHASIS;
              break;
            case 4:
              presetClass = STTLTimeNodePresetClassType.PATH;
              break;
            case 5:
              presetClass = STTLTimeNodePresetClassType.VERB;
              break;
            case 6:
              presetClass = STTLTimeNodePresetClassType.MEDIA_CALL;
              break;
          }
          
          if (presetClass != null) {
            out.setPresetClass(presetClass);
          }
          break;
        }
        case 10: { // presetSubtype
          out.setPresetSubtype(Integer.valueOf(value.toString()));
          break;
        }
        // A stored "0" yields TRUE and anything else FALSE, the opposite polarity to mute below.
        case 18: { // showWhenStopped
          DocElement parentData = out.getParentNode();
          if (parentData instanceof CTTLCommonMediaNodeData) {
            ((CTTLCommonMediaNodeData) parentData).setShowWhenStopped(value.toString().equals("0") ? Boolean.TRUE : Boolean.FALSE);
          }
          break;
        }
        // The value is cast to Float and passed to AnimPercentage.valueOf unscaled.
        case 22: { // volume
          DocElement parentData = out.getParentNode();
          if (parentData instanceof CTTLCommonMediaNodeData) {
            ((CTTLCommonMediaNodeData) parentData).setVolume(AnimPercentage.valueOf(((Float) value).floatValue()));
          }
          break;
        }
        // A stored "0" yields FALSE and anything else TRUE.
        case 23: { // mute
          DocElement parentData = out.getParentNode();
          if (parentData instanceof CTTLCommonMediaNodeData) {
            ((CTTLCommonMediaNodeData) parentData).setMute(value.toString().equals("0") ? Boolean.FALSE : Boolean.TRUE);
          }
          break;
        }
      }
    }
  }
  
  /**
   * Gives sub time nodes the same condition and iterate handling as ordinary time nodes, targeting
   * the sub node's own cTn.
   */
  private void addSubTimeNodeConditions(BRSubTimeNode subTimeNode, DocElement par) {
    addTimeConditions(subTimeNode.getChildren(BRTimeCondition.class), par);
    addIterateData(subTimeNode.getChildren(BRIterateData.class), par);
  }
    
  /**
   * Both steps append to par, so the conditions come before any iterate elements among its
   * children.
   */
  private void addTimeNodeConditions(BRTimeNode timeNode, DocElement par) {
    // stCondLst
    addTimeConditions(timeNode.getChildren(BRTimeCondition.class), par);
    
    // iterate
    addIterateData(timeNode.getChildren(BRIterateData.class), par);
  }
  
  /**
   * Converts each iterate record into an "iterate" element appended to par. Bits of propertiesUsed
   * guard backwards (0), type (1), interval value (2) and interval kind (3). An empty list adds
   * nothing.
   */
  private static void addIterateData(List<BRIterateData> iterateList, DocElement par) {
    CTTLIterateData iterateData;
    
    if (iterateList.size() == 0) {
      return;
    }
    
    for (BRIterateData iterData : iterateList) {
      iterateData = new CTTLIterateData("iterate");
      
      // backwards
      if (AnimVariantConverter.isFlagSet(iterData.propertiesUsed.getValue().intValue(), 0)) {
        // Backwards is set only when the direction value is 0; other values leave the attribute
        // unset.
        if (iterData.iterateDirection.getValue().intValue() == 0) {
          iterateData.setBackwards(Boolean.TRUE);
        }
      }
      
      // iterateType
      if (AnimVariantConverter.isFlagSet(iterData.propertiesUsed.getValue().intValue(), 1)) {
        // 0, 1 and 2 map to element, word and letter; other values leave the iterate type unset.
        @SuppressWarnings("unchecked")
        BinaryField<Integer> field = (BinaryField<Integer>) iterData.type;
        Integer typeIntValue = field.getValue();
        
        STIterateType iterType = null;
        switch (typeIntValue.intValue()) {
          case 0:
            iterType = STIterateType.ELEMENT;
            iterateData.setIterateType(iterType);
            break;
          case 1:
            iterType = STIterateType.WORD;
            iterateData.setIterateType(iterType);
            break;
          case 2:
            iterType = STIterateType.LETTER;
            iterateData.setIterateType(iterType);
            break;
        }
      }
      
      // The interval value is read only under bit 2, and it is used only when bit 3 also says
      // which kind it is; with bit 3 alone there is no value to use.
      Float value = null;
      
      // interval
      if (AnimVariantConverter.isFlagSet(iterData.propertiesUsed.getValue().intValue(), 2)) {
        value = iterData.interval.getValue();
      }
      
      // interval as absolute time or percentage
      if (AnimVariantConverter.isFlagSet(iterData.propertiesUsed.getValue().intValue(), 3)) {
        if (value != null) {
          // An absolute interval is scaled by 1000 and truncated, so 0.5 becomes AnimTime 500.
          if (iterData.intervalType.getValue().intValue() == 0) {
            CTTLIterateIntervalTime timeAbsolute = new CTTLIterateIntervalTime("tmAbs");
            timeAbsolute.setTime(AnimTime.valueOf(((long) (value.floatValue() * 1000))));
            iterateData.setTimeAbsolute(timeAbsolute);
            
          } else if (iterData.intervalType.getValue().intValue() == 1) {
            // A percentage interval is divided by 100 before AnimPercentage.valueOf, so 10.0
            // becomes 0.1.
            CTTLIterateIntervalPercentage percentage = new CTTLIterateIntervalPercentage("tmPct");
            percentage.setValue(AnimPercentage.valueOf(value.floatValue() / 100));
            iterateData.setTimePercentage(percentage);
          }
        }
      }
      
      par.appendChildNode(iterateData);
    }
  }
  
  /**
   * Tries to convert timeNode into an audio or video node appended to parent. It returns true only
   * when the node has a shape target of type 3 (audio) or 4 (video). For any other shape the
   * caller falls back to wrapping the cTn in a "par".
   */
  private boolean addMediaNode(BinaryContainer timeNode, CTTimeNodeList parent, DocElement commonTimeData) {
    // The time target element and its shape target are looked up by record type; a missing record
    // or a non-shape record means "not media".
    BinaryRecord recTTE = timeNode.getChild(BinaryRecordType.TIME_TARGET_ELEMENT);
    if (recTTE == null) {
      return false;
    }
    
    // Find the audio/video target
    BinaryRecord recSpTgt = ((BRTimeTargetElement) recTTE).getChild(BinaryRecordType.SHAPE_TARGET);
    if (recSpTgt == null) {
      return false;
    }
    
    if (! (recSpTgt instanceof BRShapeTarget)) {
      return false;
    }
    
    BRShapeTarget spTgt = (BRShapeTarget) recSpTgt;
    DocElement par = null;
    CTTLCommonMediaNodeData parentData = null;
    
    boolean commonDataAdded = false;
    // The shape target's type decides the media kind: 3 builds "audio", 4 builds "video", and any
    // other value leaves parentData null so nothing is appended.
    int targetTypeVal = spTgt.type.getValue().intValue();

    switch (targetTypeVal) {
    // The media node goes into the list first and the cTn into its cMediaNode. applyAttributeList
    // below depends on the cTn already having this parent.
    case 3: { // sound
      CTTLMediaNodeAudio audio = new CTTLMediaNodeAudio("audio");
      par = audio;
      parentData = new CTTLCommonMediaNodeData("cMediaNode");
      audio.setMediaNodeData(parentData);
      parent.add(par);
      parentData.appendChildNode(commonTimeData);
      commonDataAdded = true;
      break;
    } case 4: { // video
      CTTLMediaNodeVideo video = new CTTLMediaNodeVideo("video");
      par = video;
      parentData = new CTTLCommonMediaNodeData("cMediaNode");
      video.setMediaNodeData(parentData);
      parent.add(par);
      parentData.appendChildNode(commonTimeData);
      commonDataAdded = true;
      break;
    }
    } // -- end switch
    
    if (parentData != null) {
      // apply the attribute lists of the node
      List<BRAttributeList> props = timeNode.getChildren(BRAttributeList.class);
      // Every attribute list of the node is applied here, not only the first, so media properties
      // reach cMediaNode and the video element.
      for (BRAttributeList rec : props) {
        applyAttributeList(rec, (CTTLCommonTimeNodeData) commonTimeData);
      }
      
      CTTLTimeTargetElement timeTgt = new CTTLTimeTargetElement("tgtEl");
      // A reference type of 2 turns the target into an embedded sound looked up by shape id; every
      // other reference type becomes a plain shape target with the same id.
      if (spTgt.refType.getValue().intValue() == 2) {
        Long shapeIdObj = spTgt.shapeID.getValue();
        int id = shapeIdObj.intValue();
        // An id missing from the map leaves the sound name and built-in flag unset, though the
        // relationship id is still written.
        SoundFile media = (SoundFile) mediaById.get(id);
        
        CTEmbeddedWAVAudioFile wavFile = new CTEmbeddedWAVAudioFile("sndTgt");
        timeTgt.setSoundTarget(wavFile);
        
        // the shape id serves as relationship id and is also kept as custom object
        STRelationshipId sTRelationshipId = new STRelationshipId(shapeIdObj.toString());
        wavFile.setTargetAudioRelationshipID(sTRelationshipId);
        wavFile.setCustomObject(Integer.valueOf(shapeIdObj.toString()));
        
        if (media != null) {
          wavFile.setSoundName(media.fileName);
          // Any non-null builtInId counts as recognized; the id's value itself is not copied.
          if (media.builtInId != null) {
            // set the recognised built in flag
            wavFile.setRecognizedBuiltInSound(Boolean.TRUE);
          }
        }
      } else {
        CTTLShapeTargetElement spTgtEl = new CTTLShapeTargetElement("spTgt");
        timeTgt.setShapeTarget(spTgtEl);
        
        Long shapeIdObj = spTgt.shapeID.getValue();
        spTgtEl.setShapeID(shapeIdObj);
      }
      // The target goes on the cMediaNode, not on the cTn.
      parentData.setTargetElement(timeTgt);
    }
    
    return commonDataAdded;
  }
  
  /**
   * Turns each effect record into an "animEffect" element. It reads transition (bit 0) and
   * progress (bit 2) from the attributes, the behavior data with its property list, and the filter
   * and runtime context from its own variant children. Null records are skipped.
   */
  private void addEffectBehaviors(Slide slide, List<BRAnimateEffectBehavior> list,
      CTTimeNodeList childTnLst, CTTLCommonTimeNodeData parentData) {
    for (BRAnimateEffectBehavior rec : list) {
      if (rec == null) {
        continue;
      }
      
      CTTLAnimateEffectBehavior spec = new CTTLAnimateEffectBehavior("animEffect");
      
      // parse attributes and children attributes
      BRAnimateEffectBehaviorAttributes attrs = (BRAnimateEffectBehaviorAttributes) rec.getChild(BRAnimateEffectBehaviorAttributes.class);
      
      int conditionUsed = attrs.propertiesUsed.getValue().intValue();
      
      // transition
      if (AnimVariantConverter.isFlagSet(conditionUsed, 0)) {
        @SuppressWarnings("unchecked")
        BinaryField<Integer> field = (BinaryField<Integer>) attrs.transition;
        STTLAnimateEffectTransition transitionType = null;
        
        // 0, 1 and 2 map to in, out and none; other values leave the transition unset.
        switch (field.getValue().intValue()) {
          case 0:
            transitionType = STTLAnimateEffectTransition.IN;
            spec.setTransition(transitionType);
            break;
          case 1:
            transitionType = STTLAnimateEffectTransition.OUT;
            spec.setTransition(transitionType);
            break;
          case 2:
            transitionType = STTLAnimateEffectTransition.NONE;
            spec.setTransition(transitionType);
            break;
        }
      }
      
      // progress
      if (AnimVariantConverter.isFlagSet(conditionUsed, 2)) {
        // Progress comes from the first variant child of the record, whatever its instance.
        BRAnimVariant progress = (BRAnimVariant) rec.getChild(BRAnimVariant.class);
        spec.setProgress(AnimVariantConverter.createAnimVariant(progress, "progress"));
      }
      
      // common behavior data
      BRCommonBehaviorData commonBehaviorData = (BRCommonBehaviorData) 
        rec.getChild(BRCommonBehaviorData.class);
      
      if (commonBehaviorData != null) {
        spec.setBehaviorData(buildBehaviorData(slide, commonBehaviorData, parentData));
        
        // propertyList
        BRAttributeList propertyList = commonBehaviorData.getAttributeList();
        // A string variant with instance 1 in the common behavior data's attribute list becomes
        // the property list, and the last such variant wins.
        if (propertyList != null) {
          List<BRAnimVariant> anims = propertyList.getChildren(BRAnimVariant.class);
          for (BRAnimVariant variant : anims) {
            Object value = AnimVariantConverter.readVariantValue(variant);
            if (value != null && value instanceof String) {
              if (variant.header.instance == 1) {
                spec.setPropertyList((String) value);
              }
            }
          }
        }
      }
      
      for (BinaryRecord binaryRecord : rec.children) {
        if (binaryRecord != null && binaryRecord instanceof BRAnimVariant) {
          BRAnimVariant variant = (BRAnimVariant) binaryRecord;
          // Instance 1 variants set the filter. Instance 3 variants set the runtime context on the
          // behavior data built above, overriding anything buildBehaviorData took from the
          // attribute list.
          switch (variant.header.instance) {
            case 1: // filter
              Object value = AnimVariantConverter.readVariantValue(variant);
              if (value != null && value instanceof String) {
                spec.setFilter((String) value);
              }
              
              break;
            case 3: // runtimeContext
              value = AnimVariantConverter.readVariantValue(variant);
              if (value != null && value instanceof String) {
                spec.getBehaviorData().setRuntimeContext((String) value);
              }
              
              break;
          }
        }
      }
      
      childTnLst.appendChildNode(spec);
    }
  }
  
  /**
   * Turns each motion record into an "animMotion" element. It sets the origin, a relative path
   * edit mode, the behavior data and the path string, then appends it to childTnLst. Null records
   * are skipped.
   */
  private void addMotionBehaviors(Slide slide, List<BRAnimateMotionBehavior> list,
      CTTimeNodeList childTnLst, CTTLCommonTimeNodeData parentData) {
    for (BRAnimateMotionBehavior rec : list) {
      if (rec == null) {
        continue;
      }
      
      CTTLAnimateMotionBehavior spec = new CTTLAnimateMotionBehavior("animMotion");
      
      // origin
      BRAnimateMotionBehaviorAttributes attributes = (BRAnimateMotionBehaviorAttributes) 
        rec.getChild(BRAnimateMotionBehaviorAttributes.class);
      
      STTLAnimateMotionBehaviorOrigin originType = null;
      @SuppressWarnings("unchecked")
      BinaryField<Integer> field = (BinaryField<Integer>) attributes.origin;
      // 1 maps to parent and 2 to layout; other values leave the origin unset.
      switch (field.getValue().intValue()) {
        case 1:
          originType = STTLAnimateMotionBehaviorOrigin.PARENT;
          break;
        case 2:
          originType = STTLAnimateMotionBehaviorOrigin.LAYOUT;
          break;
      }
      
      if (originType != null) {
        spec.setOrigin(originType);
      }
      
      // The path edit mode is always relative; no field of the record is read for it.
      spec.setPathEditMode(STTLAnimateMotionPathEditMode.RELATIVE);
      
      // common behavior data
      BRCommonBehaviorData commonBehaviorData = (BRCommonBehaviorData) 
        rec.getChild(BRCommonBehaviorData.class);
      
      if (commonBehaviorData != null) {
        spec.setBehaviorData(buildBehaviorData(slide, commonBehaviorData, parentData));
      }
      
      // path
      BRAnimVariant variant = (BRAnimVariant) rec.getChild(BRAnimVariant.class);
      // The path is taken from the first variant child and kept only when it reads as a String.
      Object value = AnimVariantConverter.readVariantValue(variant);
      if (value instanceof String) {
        String path = (String) value;
        spec.setPath(path);
      }
      
      childTnLst.appendChildNode(spec);
    }
  }
  
  /**
   * Turns each rotation record into an "animRot" element. Flag bits 0, 1 and 2 select by, from and
   * to, and each angle is multiplied by 60000 and truncated to int. Null records are skipped.
   */
  private void addRotationBehaviors(Slide slide, List<BRAnimateRotationBehavior> list,
      CTTimeNodeList timeList, CTTLCommonTimeNodeData parentData) {
    for (BRAnimateRotationBehavior rec : list) {
      if (rec == null) {
        continue;
      }
      
      CTTLAnimateRotationBehavior spec = new CTTLAnimateRotationBehavior("animRot");
      
      // attributes
      BRAnimateRotationBehaviorAttributes attrs = (BRAnimateRotationBehaviorAttributes) rec.getChild(BRAnimateRotationBehaviorAttributes.class);
      Integer flags = attrs.flags.getValue();
      
      // by
      if (AnimVariantConverter.isFlagSet(flags, 0)) {
        // For example, a stored 90 becomes 5,400,000 and -45.5 becomes -2,730,000.
        spec.setBy((int) (60000 * attrs.by.getValue()));
      }
      
      // from
      if (AnimVariantConverter.isFlagSet(flags, 1)) {
        spec.setFrom((int) (60000 * attrs.from.getValue()));
      }
      
      // to
      if (AnimVariantConverter.isFlagSet(flags, 2)) {
        spec.setTo((int) (60000 * attrs.to.getValue()));
      }
      
      // common behavior data
      BRCommonBehaviorData commonBehaviorData = (BRCommonBehaviorData) 
          rec.getChild(BRCommonBehaviorData.class);
      
      if (commonBehaviorData != null) {
        spec.setBehaviorData(buildBehaviorData(slide, commonBehaviorData, parentData));
      }
      
      timeList.appendChildNode(spec);
    }
  }
  
  /**
   * Turns each command record into a "cmd" element with an optional command type, the command text
   * from its first variant and the behavior data, then appends it to childTnLst. Null records are
   * skipped.
   */
  private void addCommandBehaviors(Slide slide, List<BRCommandBehavior> list,
      CTTimeNodeList childTnLst, CTTLCommonTimeNodeData parentData) {
    for (BRCommandBehavior rec : list) {
      if (rec == null) {
        continue;
      }
      
      CTTLCommandBehavior spec = new CTTLCommandBehavior("cmd");
      
      // parse attributes and children attributes
      BRCommandBehaviorAttributes attrs = (BRCommandBehaviorAttributes) rec.getChild(BRCommandBehaviorAttributes.class);
      
      attrs.propertiesUsed.isBitSet(0);
      
      if (attrs.propertiesUsed.isBitSet(1)) {
        STTLCommandType cmdType = null;
        
        BinaryField<Long> field = attrs.commandType;
        // Read only when bit 1 of propertiesUsed is set: 0, 1 and 2 map to event, call and verb;
        // other values leave the type unset.
        switch (field.getValue().intValue()) {
          case 0:
            cmdType = STTLCommandType.EVENT;
            break;
          case 1:
            cmdType = STTLCommandType.CALL;
            break;
          case 2:
            cmdType = STTLCommandType.VERB;
            break;
        }
        
        if (cmdType != null) {
          spec.setCommandType(cmdType);
        }
      }
      
      // command
      BRAnimVariant variant = (BRAnimVariant) rec.getChild(BRAnimVariant.class);
      // The command text is the string field of the first variant child, converted with toString.
      Object value = AnimVariantConverter.readFieldValue(BinaryField.String.class, variant);
      spec.setCommand(value.toString());
      
      // common behavior data
      BRCommonBehaviorData commonBehaviorData = (BRCommonBehaviorData) 
          rec.getChild(BRCommonBehaviorData.class);
      if (commonBehaviorData != null) {
        spec.setBehaviorData(buildBehaviorData(slide, commonBehaviorData, parentData));
      }
      
      childTnLst.appendChildNode(spec);
    }
  }
  
  /**
   * Turns each scale record into an "animScale" element. Flag bits 0, 1 and 2 select by, from and
   * to points, and bit 3 the zoom-contents flag. Null records are skipped.
   */
  private void addScaleBehaviors(Slide slide, List<BRAnimateScaleBehavior> list,
      CTTimeNodeList childTnLst, CTTLCommonTimeNodeData parentData) {
    for (BRAnimateScaleBehavior rec : list) {
      if (rec == null) {
        continue;
      }

      CTTLAnimateScaleBehavior spec = new CTTLAnimateScaleBehavior("animScale");
      BRAnimateScaleBehaviorAttributes attrs = (BRAnimateScaleBehaviorAttributes) rec.getChild(BRAnimateScaleBehaviorAttributes.class);
      
      // common behavior data
      BRCommonBehaviorData commonBehaviorData = (BRCommonBehaviorData) 
          rec.getChild(BRCommonBehaviorData.class);
      if (commonBehaviorData != null) {
        spec.setBehaviorData(buildBehaviorData(slide, commonBehaviorData, parentData));
      }
      
      // parse all the flags set
      Integer flagsObj = attrs.flags.getValue();
      
      // by
      if (AnimVariantConverter.isFlagSet(flagsObj, 0)) {
        CTTLPoint pt = new CTTLPoint("by");
        
        Float[] values = attrs.by.getValue();
        // Each stored pair is divided by 100 before AnimPercentage.valueOf, so {150, 50} becomes x
        // 1.5 and y 0.5; from and to use the same scale.
        pt.setX(AnimPercentage.valueOf(values[0] / 100));
        pt.setY(AnimPercentage.valueOf(values[1] / 100));
        
        spec.setBy(pt);
      }
      
      // from
      if (AnimVariantConverter.isFlagSet(flagsObj, 1)) {
        CTTLPoint pt = new CTTLPoint("from");
        
        Float[] values = attrs.from.getValue();
        pt.setX(AnimPercentage.valueOf(values[0] / 100));
        pt.setY(AnimPercentage.valueOf(values[1] / 100));
        
        spec.setFrom(pt);
      }
      
      // to
      if (AnimVariantConverter.isFlagSet(flagsObj, 2)) {
        CTTLPoint pt = new CTTLPoint("to");
        
        Float[] values = attrs.to.getValue();
        pt.setX(AnimPercentage.valueOf(values[0] / 100));
        pt.setY(AnimPercentage.valueOf(values[1] / 100));
        
        spec.setTo(pt);
      }
      
      // zoomContents
      if (AnimVariantConverter.isFlagSet(flagsObj, 3)) {
        // Zoom contents is set only for a stored 1; other values leave it unset.
        if (attrs.zoomContents.getValue().intValue() == 1) {
          spec.setZoomContent(Boolean.TRUE);
        }
      }
      
      childTnLst.appendChildNode(spec);
    }
  }
  
  /**
   * Turns each set record into a "set" element holding the behavior data and a "to" value built
   * from the first variant child, then appends it to timeList. Null records are skipped.
   */
  private void addSetBehaviors(Slide slide, List<BRSetBehavior> list,
      CTTimeNodeList timeList, CTTLCommonTimeNodeData parentData) {
    for (BRSetBehavior rec : list) {
      if (rec == null) {
        continue;
      }
      
      CTTLSetBehavior spec = new CTTLSetBehavior("set");
      
      // parse attributes and children attributes
      @SuppressWarnings("unused")
      BRSetBehaviorAttributes attrs = (BRSetBehaviorAttributes) rec.getChild(BRSetBehaviorAttributes.class);
      
      // common behavior data
      BRCommonBehaviorData commonBehaviorData = (BRCommonBehaviorData) 
          rec.getChild(BRCommonBehaviorData.class);
      if (commonBehaviorData != null) {
        spec.setBehaviorData(buildBehaviorData(slide, commonBehaviorData, parentData));
      }
      
      // to
      BRAnimVariant variant = (BRAnimVariant) rec.getChild(BRAnimVariant.class);
      spec.setTo(AnimVariantConverter.createAnimVariant(variant, "to"));
      
      timeList.appendChildNode(spec);
    }
  }
  
  /**
   * Converts the whole slide timing during construction. The fields must be assigned before the
   * readers run, because readTimeNodes and readBuildList read container, and the behavior code
   * reads mediaById and colorScheme.
   */
  public SlideTimingReader(MContainer container, Slide slide, IntegerIdentityMap<SoundFile> mediaById, ColorSchemeAtom colorScheme) {
    this.container = container;
    this.mediaById = mediaById;
    this.colorScheme =  colorScheme;
    
    timing = new SlideTiming();
    
    // Time nodes are read before the build list; both read the same tag record, and each sets
    // timingLoaded when it finds a timing root.
    CTTimeNodeList readTimeNodes = readTimeNodes(slide);
    CTBuildList buildList = readBuildList();
    
    // create a new container
    CTSlideTiming slideTiming = timing.element;
    // A fresh "timing" element is created when the new SlideTiming does not already carry one.
    if (slideTiming == null) {
      slideTiming = new CTSlideTiming("timing");
    }
    
    // A build list is attached only after a time node list; without time nodes the timing element
    // stays empty even if a build list was read.
    if (readTimeNodes != null) {
      slideTiming.appendChildNode(readTimeNodes);
      
      if (buildList != null) {
        slideTiming.appendChildNode(buildList);
      }
    }
    
    timing.element = slideTiming;
  }
}
