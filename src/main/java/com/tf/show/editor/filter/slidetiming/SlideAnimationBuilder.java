/*
 * Builds a slide's animation model from its timing data. The constructor walks the time node tree
 * and then the build list once, turning preset effects into AnimationInfo entries and paragraph
 * builds into BuildInfo entries. The same walk writes playback settings for video, audio and
 * media-call nodes straight onto the slide's media shapes. parseTimeNode recurses depth-first,
 * passing down whether the current branch is an interactive sequence and which shape ID triggers
 * it or is the media target. Sound sub-entries attach to the most recently added AnimationInfo, so
 * they depend on an effect being visited before its sub time node list.
 */
package com.tf.show.editor.filter.slidetiming;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTTLBuildParagraph;
import com.tf.show.doc.anim.CTTLCommandBehavior;
import com.tf.show.doc.anim.CTTLCommonMediaNodeData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLMediaNodeAudio;
import com.tf.show.doc.anim.CTTLMediaNodeVideo;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeNodeSequence;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STTLParaBuildType;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodeType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.editor.filter.slidetiming.type.AnimationEffectType;
import com.tf.show.editor.filter.slidetiming.type.AnimationInfoBuildType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import juvu.awt.Color;

public final class SlideAnimationBuilder {
    /**
     * Source of the time node list and build list; may be null, in which case nothing is parsed.
     */
    private SlideTiming timing;
    /**
     * Slide whose shape list resolves every shape ID met during parsing.
     */
    private Slide slide;
    public static final Color animationColor = new Color(130, 10, 160);
    /**
     * Effects in the order the depth-first walk meets nodes that carry a presetID attribute; the
     * last entry also receives sound sub-info from a following subTnLst.
     */
    public LinkedList<AnimationInfo> animationInfos;
    /**
     * One Paragraph-type entry per build paragraph node, added only while the build list is
     * parsed.
     */
    private LinkedList<BuildInfo> buildInfos;

    /**
     * Resolves a shape ID by a linear scan of the slide's shape list and returns the first match.
     * A null ID or no match gives null. With createCopy the caller gets a copy, so later changes
     * do not touch the slide's own shape.
     */
    private IShape findShape(Long shapeID, boolean createCopy) {
        ShapeList shapeList = this.slide.getShapeList();
        IShape iShape = null;
        if (shapeID != null) {
            int i = 0;
            while (true) {
                if (i >= shapeList.size()) {
                    break;
                }
                IShape shape = shapeList.getShape(i);
                if (shape.getShapeID() == shapeID.longValue()) {
                    iShape = createCopy ? shape.copy() : shape;
                    break;
                } else {
                    i++;
                }
            }
        }
        return iShape;
    }

    /**
     * Copies one media node's timing settings onto the target ShowMediaShape found by ID. It works
     * on the slide's shape itself, not a copy. Nothing happens when the target is missing or is
     * not a media shape. fullScreen is null for audio nodes, which leaves the full-screen property
     * as it was.
     */
    private void applyMediaSettings(CTTLCommonMediaNodeData mediaNodeData, Boolean fullScreen) {
        boolean stopOnNext;
        Integer volumePercent;
        CTTLShapeTargetElement shapeTarget;
        CTTLTimeTargetElement targetElement = mediaNodeData.getTargetElement();
        // Any missing link in the target chain yields a null ID, which findShape turns into no
        // shape.
        Long shapeID = (targetElement == null || (shapeTarget = targetElement.getShapeTarget()) == null) ? null : shapeTarget.getShapeID();
        IShape findShape = findShape(shapeID, false);
        if (findShape != null && (findShape instanceof ShowMediaShape)) {
            ShowMediaShape showMediaShape = (ShowMediaShape) findShape;
            if (fullScreen != null) {
                showMediaShape.setBooleanProperty(IShape.PLAY_FULL_SCREEN, fullScreen.booleanValue());
            }
            Boolean showWhenStopped = mediaNodeData.getShowWhenStopped();
            if (showWhenStopped != null) {
                // The document stores whether to show the shape when stopped, and the shape stores
                // the opposite flag, hence the negation.
                showMediaShape.setBooleanProperty(IShape.HIDE_WHEN_STOPPED, !showWhenStopped.booleanValue());
            }
            AnimTime repeatCount = mediaNodeData.getTimeNodeData().getRepeatCount();
            // Only an indefinite repeat count turns looping on; other repeat counts leave the
            // property unchanged.
            if (repeatCount != null && repeatCount.equals(AnimTime.INDEFINITE)) {
                showMediaShape.setBooleanProperty(IShape.LOOP_UNTIL_STOPPED, true);
            }
            STTLTimeNodeFillType fill = mediaNodeData.getTimeNodeData().getFill();
            // A REMOVE fill sets the shape flag; a missing fill or any other fill clears it.
            if (fill == null || !fill.equals(STTLTimeNodeFillType.REMOVE)) {
                showMediaShape.setBooleanShapeFlag(false);
            } else {
                showMediaShape.setBooleanShapeFlag(true);
            }
            // stopOnNext becomes true if any end condition fires on ON_NEXT, whatever its position
            // in the list.
            DocElement endConditionList = mediaNodeData.getTimeNodeData().getEndConditionList();
            if (endConditionList != null) {
                Iterator<DocElement> it = endConditionList.getChildNodes().iterator();
                boolean nextTriggerFound = false;
                while (it.hasNext()) {
                    DocElement next = it.next();
                    if (next instanceof CTTLTimeCondition) {
                        STTLTriggerEvent triggerEvent = ((CTTLTimeCondition) next).getTriggerEvent();
                        if (triggerEvent != null && triggerEvent == STTLTriggerEvent.ON_NEXT) {
                            nextTriggerFound = true;
                        }
                    }
                }
                stopOnNext = nextTriggerFound;
            } else {
                stopOnNext = false;
            }
            // stopOption encoding: -1 means stop on the next click; otherwise it holds the number
            // of slides from the node, or 0 when that count is absent.
            if (stopOnNext) {
                showMediaShape.stopOption = -1;
            } else if (mediaNodeData.getNumberOfSlides() == null) {
                showMediaShape.stopOption = 0;
            } else {
                showMediaShape.stopOption = mediaNodeData.getNumberOfSlides().intValue();
            }
            AnimPercentage volume = mediaNodeData.getVolume();
            if (volume != null) {
                // The percentage is truncated to an int, so 62.9 becomes 62; without a volume
                // element the default is 50.
                volumePercent = Integer.valueOf((int) volume.percent());
            } else {
                volumePercent = 50;
            }
            showMediaShape.setShapeIntegerValue(volumePercent.intValue());
            // Any mute value present overwrites the volume just written with 0.
            if (mediaNodeData.getMute() != null) {
                showMediaShape.setShapeIntegerValue(0);
            }
        }
    }

    /**
     * Handles one document element by type, then recurses into its children with the same
     * isInteractive and mediaShapeID. Both are parameters, so a change made here reaches only this
     * node's subtree and not its siblings. The one exception is a subTnLst list, which returns
     * before its children are walked.
     */
    private void parseTimeNode(DocElement node, boolean isInteractive, Long mediaShapeID) {
        if (node instanceof CTTLTimeNodeSequence) {
            boolean interactiveSequence = false;
            CTTLCommonTimeNodeData timeNodeData = ((CTTLTimeNodeSequence) node).getTimeNodeData();
            Iterator<DocAttribute> it = timeNodeData.getAttributes().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DocAttribute next = it.next();
                // Only a nodeType attribute equal to INTERACTIVE_SEQUENCE marks the sequence as
                // interactive.
                if (next.getName().equals("nodeType") && next.getValue() == STTLTimeNodeType.INTERACTIVE_SEQUENCE) {
                    interactiveSequence = true;
                    break;
                }
            }
            // The incoming flag is replaced, not combined, so a plain sequence nested under an
            // interactive one resets its subtree to non-interactive.
            isInteractive = interactiveSequence;
            if (isInteractive) {
                // The first start condition's shape target is the trigger shape for every effect
                // in this sequence; with no condition the trigger ID is null.
                CTTLTimeCondition cTTLTimeCondition = (CTTLTimeCondition) timeNodeData.getStartConditionList().getChildNode("cond");
                mediaShapeID = cTTLTimeCondition != null ? cTTLTimeCondition.getTargetElement().getShapeTarget().getShapeID() : null;
            }
        } else if (node instanceof CTTLCommonTimeNodeData) {
            CTTLCommonTimeNodeData cTTLCommonTimeNodeData = (CTTLCommonTimeNodeData) node;
            Iterator<DocAttribute> it2 = cTTLCommonTimeNodeData.getAttributes().iterator();
            while (true) {
                if (!it2.hasNext()) {
                    // Attributes other than presetID are skipped; only a node that carries a
                    // presetID produces an effect.
                    break;
                } else if (!it2.next().getName().equals("presetID")) {
                } else {
                    AnimationInfoBuilder emphasisPropertyFilter = null;
                    if (cTTLCommonTimeNodeData.getPresetClass() != null) {
                        // Emphasis and motion-path effects use their own builder subclasses, while
                        // entrance, exit and media-call effects share the base builder.
                        switch (cTTLCommonTimeNodeData.getPresetClass()) {
                            case ENTRANCE:
                                emphasisPropertyFilter = new AnimationInfoBuilder(cTTLCommonTimeNodeData, this.slide);
                                break;
                            case EXIT:
                                emphasisPropertyFilter = new AnimationInfoBuilder(cTTLCommonTimeNodeData, this.slide);
                                break;
                            case EMPHASIS:
                                emphasisPropertyFilter = new EmphasisPropertyFilter(cTTLCommonTimeNodeData, this.slide);
                                break;
                            case PATH:
                                emphasisPropertyFilter = new MotionPathFilter(cTTLCommonTimeNodeData, this.slide);
                                break;
                            case MEDIA_CALL:
                                emphasisPropertyFilter = new AnimationInfoBuilder(cTTLCommonTimeNodeData, this.slide);
                                break;
                        }
                    }
                    AnimationInfo animationInfo = emphasisPropertyFilter.getAnimationInfo();
                    if (animationInfo != null) {
                        // In a non-interactive branch a media-call effect reads its cmd child to
                        // set the media shape's start option. The target shape ID from that cmd
                        // becomes mediaShapeID for the children; when the cmd or child list is
                        // absent, mediaShapeID is cleared.
                        if (!isInteractive && animationInfo.getPresetClass() == AnimationEffectType.MediaCall) {
                            if (node instanceof CTTLCommonTimeNodeData) {
                                DocElement childTimeNodeList = cTTLCommonTimeNodeData.getChildTimeNodeList();
                                if (childTimeNodeList != null) {
                                    DocElement childNode = childTimeNodeList.getChildNode("cmd");
                                    if (childNode != null) {
                                        CTTLCommandBehavior commandBehavior = (CTTLCommandBehavior) childNode;
                                        Long shapeID = commandBehavior.getTargetElementSpecifier().getShapeTarget().getShapeID();
                                        String command = commandBehavior.getCommand();
                                        if (command != null) {
                                            IShape findShape = findShape(shapeID, false);
                                            if (findShape instanceof ShowMediaShape) {
                                                // A command equal to play gives start option -1.
                                                if (command.equals("play")) {
                                                    ((ShowMediaShape) findShape).startOption = -1;
                                                } else {
                                                    // otherwise the start option is the number between the parentheses
                                                    int indexOf = command.indexOf(40);
                                                    // For a command such as x(3.7), the text between the
                                                    // parentheses, 3.7, is parsed as a float and
                                                    // truncated to start option 3. A command lacking
                                                    // either parenthesis gives 0.
                                                    int indexOf2 = command.indexOf(41);
                                                    if (indexOf >= 0 && indexOf2 >= 0) {
                                                        ((ShowMediaShape) findShape).startOption = Float.valueOf(command.substring(indexOf + 1, indexOf2)).intValue();
                                                    } else {
                                                        ((ShowMediaShape) findShape).startOption = 0;
                                                    }
                                                }
                                            }
                                        }
                                        mediaShapeID = shapeID;
                                    } else {
                                        mediaShapeID = null;
                                    }
                                } else {
                                    mediaShapeID = null;
                                }
                            } else {
                                mediaShapeID = null;
                            }
                        }
                        // Interactive effects keep a copy of their trigger shape, so the info does
                        // not share the slide's shape object. With a null trigger ID the stored
                        // value is null.
                        if (isInteractive) {
                            IShape findShape2 = findShape(mediaShapeID, true);
                            animationInfo.setValue(AnimationInfo.Key.triggerShape, findShape2);
                        }
                        this.animationInfos.add(animationInfo);
                    }
                    // Stops after the first presetID attribute, so a node yields at most one
                    // effect.
                    break;
                }
            }
        } else if (node instanceof CTTimeNodeList) {
            // A time node list under any other name gets no handling of its own and falls through
            // to the child walk below.
            if (node.getName().equals("subTnLst")) {
                CTTimeNodeList cTTimeNodeList = (CTTimeNodeList) node;
                DocElement childNode2 = cTTimeNodeList.getChildNode("audio");
                if (childNode2 != null && (childNode2 instanceof CTTLMediaNodeAudio)) {
                    CTTLCommonMediaNodeData mediaNodeData = ((CTTLMediaNodeAudio) childNode2).getMediaNodeData();
                    Object customObject = mediaNodeData.getTargetElement().getSoundTarget().getCustomObject();
                    if (customObject != null) {
                        // The sound target's custom object must be a decimal integer string; its
                        // parsed value becomes the sound ID.
                        Integer valueOf = Integer.valueOf(customObject.toString());
                        AnimationSubInfo animationSubInfo = new AnimationSubInfo();
                        if (valueOf == null) {
                            animationSubInfo.hasSoundID = false;
                        } else {
                            if (animationSubInfo.properties.containsKey(AnimationSubInfo.Key.Sound_ID)) {
                                animationSubInfo.properties.remove(AnimationSubInfo.Key.Sound_ID);
                            }
                            animationSubInfo.properties.put(AnimationSubInfo.Key.Sound_ID, valueOf);
                            animationSubInfo.hasSoundID = true;
                        }
                        AnimPercentage volume = mediaNodeData.getVolume();
                        // A missing volume is stored as 0 here, unlike the media-shape default of
                        // 50.
                        int percent = volume != null ? (int) volume.percent() : 0;
                        if (animationSubInfo.properties.containsKey(AnimationSubInfo.Key.Sound_Volume)) {
                            animationSubInfo.properties.remove(AnimationSubInfo.Key.Sound_Volume);
                        }
                        animationSubInfo.properties.put(AnimationSubInfo.Key.Sound_Volume, Integer.valueOf(percent));
                        LinkedList<AnimationInfo> linkedList = this.animationInfos;
                        // Attaches to the last collected effect, so at least one AnimationInfo
                        // must already be in the list when a subTnLst with audio is reached.
                        linkedList.get(linkedList.size() - 1).setSubInfo(animationSubInfo);
                    }
                }
                DocElement childNode3 = cTTimeNodeList.getChildNode("cmd");
                // An onstopaudio command builds a separate sub-info with Stop_Sound set and calls
                // setSubInfo again on the same last effect.
                if (childNode3 != null && (childNode3 instanceof CTTLCommandBehavior) && ((CTTLCommandBehavior) childNode3).getCommand().equals("onstopaudio")) {
                    AnimationSubInfo animationSubInfo2 = new AnimationSubInfo();
                    if (animationSubInfo2.properties.containsKey(AnimationSubInfo.Key.Stop_Sound)) {
                        animationSubInfo2.properties.remove(AnimationSubInfo.Key.Stop_Sound);
                    }
                    animationSubInfo2.properties.put(AnimationSubInfo.Key.Stop_Sound, true);
                    LinkedList<AnimationInfo> linkedList2 = this.animationInfos;
                    linkedList2.get(linkedList2.size() - 1).setSubInfo(animationSubInfo2);
                    // Both exits skip the child walk, so nodes nested under a subTnLst are never
                    // parsed.
                    return;
                }
                return;
            }
        } else if (node instanceof CTTLMediaNodeVideo) {
            CTTLMediaNodeVideo cTTLMediaNodeVideo = (CTTLMediaNodeVideo) node;
            CTTLCommonMediaNodeData mediaNodeData2 = cTTLMediaNodeVideo.getMediaNodeData();
            if (mediaNodeData2 != null) {
                // Video passes its full-screen attribute; audio below passes null.
                applyMediaSettings(mediaNodeData2, cTTLMediaNodeVideo.getFullScreen());
            }
        } else if (node instanceof CTTLMediaNodeAudio) {
            CTTLCommonMediaNodeData mediaNodeData3 = ((CTTLMediaNodeAudio) node).getMediaNodeData();
            if (mediaNodeData3 != null) {
                applyMediaSettings(mediaNodeData3, null);
            }
        } else if (node instanceof CTTLBuildParagraph) {
            CTTLBuildParagraph cTTLBuildParagraph = (CTTLBuildParagraph) node;
            BuildInfo buildInfo = new BuildInfo(AnimationInfoBuildType.Paragraph);
            Long shapeID = null;
            // WHOLE is the paragraph build type used when the node gives none.
            STTLParaBuildType sTTLParaBuildType = STTLParaBuildType.WHOLE;
            if (cTTLBuildParagraph.getShapeID() != null) {
                shapeID = cTTLBuildParagraph.getShapeID();
            }
            Long groupID = null;
            if (cTTLBuildParagraph.getGroupID() != null) {
                groupID = cTTLBuildParagraph.getGroupID();
            }
            if (cTTLBuildParagraph.getBuildTypes() != null) {
                sTTLParaBuildType = cTTLBuildParagraph.getBuildTypes();
            }
            buildInfo.setValue(BuildInfo.Key.shapeID, shapeID);
            buildInfo.setValue(BuildInfo.Key.groupID, groupID);
            buildInfo.setValue(BuildInfo.Key.paraBuildType, sTTLParaBuildType);
            if (cTTLBuildParagraph.getBuildLevel() != null) {
                buildInfo.setValue(BuildInfo.Key.buildLevel, cTTLBuildParagraph.getBuildLevel());
            }
            if (cTTLBuildParagraph.getAutoAdvanceTime() != null) {
                buildInfo.setValue(BuildInfo.Key.autoAdvanceTime, Long.valueOf(cTTLBuildParagraph.getAutoAdvanceTime().value()));
            }
            // set when an effect targets this shape and group without a paragraph or character range
            Boolean bool = Boolean.FALSE;
            // For example, a build with group ID 0 matches an effect on the same shape that has no
            // groupID value, because a missing group counts as 0. A build whose group ID is null
            // never matches. An effect that is limited to a paragraph or character range does not
            // set the flag.
            for (AnimationInfo animationInfo2 : this.animationInfos) {
                if (shapeID.equals(animationInfo2.getShapeID())) {
                    Object value = animationInfo2.getValue(AnimationInfo.Key.groupID);
                    Long infoGroupID = value == null ? Long.valueOf(0L) : (Long) value;
                    if (infoGroupID.equals(groupID)) {
                        Long paragraphRange = (Long) animationInfo2.getValue(AnimationInfo.Key.paragraphTextRange);
                        if (paragraphRange == null) {
                            Long characterRange = (Long) animationInfo2.getValue(AnimationInfo.Key.characterRange);
                            if (characterRange == null) {
                                bool = Boolean.TRUE;
                            }
                        }
                    }
                }
            }
            // All three background and attached-shape options take the same computed flag.
            buildInfo.setValue(BuildInfo.Key.animateAttachedShapeOption, bool);
            buildInfo.setValue(BuildInfo.Key.autoUpdateAnimationBackground, bool);
            buildInfo.setValue(BuildInfo.Key.animateBackground, bool);
            this.buildInfos.add(buildInfo);
        }
        // Recursion visits children in document order. Each effect node is added before its own
        // subTnLst is seen, which the sub-info attachment relies on.
        List<DocElement> list = node.getChildNodes();
        if (!list.isEmpty()) {
            for (DocElement docElement : list) {
                parseTimeNode(docElement, isInteractive, mediaShapeID);
            }
        }
    }

    /**
     * Parses everything up front, so animationInfos is complete once construction returns.
     */
    public SlideAnimationBuilder(SlideTiming timing, Slide slide) {
        this.timing = timing;
        this.slide = slide;
        this.animationInfos = new LinkedList<>();
        this.buildInfos = new LinkedList<>();
        SlideTiming slideTiming = this.timing;
        if (slideTiming != null) {
            CTTimeNodeList timeNodeList = slideTiming.getTimeNodeList();
            if (timeNodeList != null) {
                parseTimeNode(timeNodeList, false, null);
            }
            // The build list is parsed after the time node list because each build paragraph
            // compares itself against the effects already collected.
            CTBuildList buildList = this.timing.getBuildList();
            if (buildList != null) {
                parseTimeNode(buildList, false, null);
            }
        }
    }
}
