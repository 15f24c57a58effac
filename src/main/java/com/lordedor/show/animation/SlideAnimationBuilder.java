/*
 * Turns a slide's animation timing tree into a series of calls on an AnimDocFactoryWrapper, which
 * holds a factory object and a handle that is passed with every call. applyAnimations takes the
 * first node of the slide's time node list and, when it is a par node, hands it to applyTimeNode,
 * which walks the tree depth first. For each node it first sends the node kind and id, then sends
 * attributes, targets, conditions and values through applyCommonTimeNode, applyTimeTarget and
 * applyTimeCondition. It then calls SetOK and recurses into the node's children. A shared failed
 * flag collects the structural problems met anywhere in the walk and decides the final result.
 */
package com.lordedor.show.animation;

import com.lordedor.animation.AnimDocFactoryWrapper;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.CTEmpty;
import com.tf.show.doc.anim.CTTLAnimVariant;
import com.tf.show.doc.anim.CTTLAnimateBehavior;
import com.tf.show.doc.anim.CTTLAnimateColorBehavior;
import com.tf.show.doc.anim.CTTLAnimateEffectBehavior;
import com.tf.show.doc.anim.CTTLAnimateMotionBehavior;
import com.tf.show.doc.anim.CTTLAnimateRotationBehavior;
import com.tf.show.doc.anim.CTTLAnimateScaleBehavior;
import com.tf.show.doc.anim.CTTLByAnimateColorTransform;
import com.tf.show.doc.anim.CTTLByRgbColorTransform;
import com.tf.show.doc.anim.CTTLCommonBehaviorData;
import com.tf.show.doc.anim.CTTLCommonTimeNodeData;
import com.tf.show.doc.anim.CTTLPoint;
import com.tf.show.doc.anim.CTTLSetBehavior;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTLTimeAnimateValue;
import com.tf.show.doc.anim.CTTLTimeCondition;
import com.tf.show.doc.anim.CTTLTimeTargetElement;
import com.tf.show.doc.anim.CustomElement;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.DocNode;
import com.tf.show.doc.anim.STTLAnimateBehaviorCalcMode;
import com.tf.show.doc.anim.STTLAnimateColorDirection;
import com.tf.show.doc.anim.STTLAnimateEffectTransition;
import com.tf.show.doc.anim.STTLTimeNodeFillType;
import com.tf.show.doc.anim.STTLTimeNodePresetClassType;
import com.tf.show.doc.anim.STTLTriggerEvent;
import com.tf.show.doc.anim.StringElement;
import com.tf.show.util.ShowUtil;
import com.fenvidor.android.show.SlideShapeCollector;

import java.util.List;

import juvu.awt.Color;

/**
 * Slide의 time animation을 설정
 */
public final class SlideAnimationBuilder {

	/**
	 * Timing data copied from the slide by the constructor; applyAnimations reads its time node
	 * list.
	 */
	protected SlideTiming timing = null;
	/**
	 * Set when a time node lacks a cTn or an id attribute, or when a shape target is not among the
	 * slide's shapes; the walk keeps going after it is set. Nothing in this class clears it again,
	 * so it covers every walk this builder has made.
	 */
	private boolean failed = false;
	/**
	 * Slide whose shapes are searched when shape targets and colours are resolved.
	 */
	protected Slide slide;

	/**
	 * IShape 얻기
	 */
	private IShape findTargetShape(CTTLCommonBehaviorData bhvr) {
		// Returns null when the behaviour has no target element, no shape target or no matching
		// shape; callers pass that result straight to MSOColor.toColor.
		IShape targetShape = null;
		Long id = null;
		CTTLTimeTargetElement tgtEl = bhvr.getTargetElement();
		if (tgtEl != null) {
			CTTLShapeTargetElement stTgtEl = tgtEl.getShapeTarget();
			if (stTgtEl != null) {
				id = stTgtEl.getShapeID();
			}
		}

		// Linear scan of the slide's shape list in which the first shape with a matching id wins.
		// This list is not the one applyTimeTarget searches through SlideShapeCollector.
		if (id != null) {
			ShapeList list = slide.getShapeList();
			for (int i = 0; i < list.size(); ++i) {
				if (list.getShape(i).getShapeID() == id) {
					targetShape = list.getShape(i);
					break;
				}
			}
		}

		return targetShape;
	}

	/**
	 * Handles a cBhvr element in a fixed order: its cTn goes through applyCommonTimeNode first,
	 * then the target element becomes one SetTargetElement call, then each attribute name is
	 * forwarded in document order.
	 */
	private void applyTimeTarget(DocElement timeTargetElement, AnimDocFactoryWrapper docfact) {
		/* time target node */
		DocElement cTn = timeTargetElement.getChildNode("cTn");
		if (cTn != null) {
			applyCommonTimeNode(cTn, docfact);
		}

		/* time target element */
		DocElement tgtEl = timeTargetElement.getChildNode("tgtEl");
		if (tgtEl != null) {
			CTTLTimeTargetElement timeTgtEl = (CTTLTimeTargetElement) tgtEl;
			// The type stays 4 when there is no slide, sound, shape or ink target, and the id
			// stays 0 for anything but a shape. The checks run in a fixed order and a later match
			// overwrites an earlier one, so a node with both a shape and an ink target sends type
			// 3.
			int type = 4;
			int id = 0;

			CTEmpty sldtgt = timeTgtEl.getSlideTarget();
			if (sldtgt != null) type = 0;

			if (timeTgtEl.getSoundTarget() != null) type = 1;

			DocElement shpTgt = timeTgtEl.getShapeTarget();
			if (shpTgt != null) {
				type = 2;
				// spid is read through toString and parsed, so a stored 7 or 7L both give 7, while
				// non-numeric text throws NumberFormatException.
				int shapeId = Integer.valueOf(shpTgt.getAttributeValue("spid").toString());
				id = shapeId;
				// Searches the shapes collected by SlideShapeCollector, called with false as its
				// second argument, and matches ids through ShowUtil.hasShapeId; an index that runs
				// past the end means the shape is missing.
				List<IShape> shapes = SlideShapeCollector.getSlideShapes(slide, false);
				int i = 0;
				for (; i < shapes.size(); ++i) {
					IShape shape = shapes.get(i);
					if (ShowUtil.hasShapeId(shape, shapeId)) {
						break;
					}
				}
				// the target shape is not on the slide
				if (i >= shapes.size()) {
					failed = true;
				}
				// Runs whether or not the shape was found, so the cache is marked for every shape
				// id that a behaviour targets.
				AnimationBitmapCache.markReady((long) shapeId);
			}

			if (timeTgtEl.getInkTarget() != null) type = 3;

			// Exactly one call per tgtEl, made after all four checks so that it carries the final
			// type; for example, a shape target with spid 12 sends type 2 and id 12.
			docfact.docFactory.SetTargetElement(docfact.handle, type, id);
		}

		/* attribute list */
		DocElement attrNameLst = timeTargetElement.getChildNode("attrNameLst");
		if (attrNameLst != null) {
			// Each child is cast to StringElement, so every entry of attrNameLst must be one; its
			// text goes to AddAttrName unchanged.
			List<DocElement> childeren = attrNameLst.getChildNodes();
			if (childeren != null) {
				for (DocElement elem : childeren) {
					StringElement attr = (StringElement) elem;
					String content = attr.getTextContent();
					docfact.docFactory.AddAttrName(docfact.handle, content);
				}
			}
		}
	}

	/**
	 * Forwards the attributes of a common time node. Each attribute is sent only when it is
	 * present on the element, so an absent attribute produces no factory call at all.
	 */
	private void applyCommonTimeNode(DocElement cTn, AnimDocFactoryWrapper docfact) {
		CTTLCommonTimeNodeData node = (CTTLCommonTimeNodeData) cTn;

		if (cTn.getAttributeNode("presetClass") != null) {
			STTLTimeNodePresetClassType timeNodeClass = node.getPresetClass();
			// Values sent: ENTRANCE 0, EXIT 1, EMPHASIS 2, PATH 3, VERB 4, MEDIA_CALL 5; any other
			// value also falls to 0.
			int pc = 0;
			switch (timeNodeClass) {
				case EXIT:
					pc = 1;
					break;

				case EMPHASIS:
					pc = 2;
					break;

				case PATH:
					pc = 3;
					break;

				case VERB:
					pc = 4;
					break;

				case MEDIA_CALL:
					pc = 5;
					break;

				case ENTRANCE:
				default:
					pc = 0;
					break;
			}

			docfact.docFactory.SetPresetClass(docfact.handle, pc);
		}

		if (cTn.getAttributeNode("presetID") != null) {
			// The preset id is sent as the int held by the node.
			int pid = node.getPresetID();
			docfact.docFactory.SetPresetId(docfact.handle, pid);
		}

		// dur is compared case-insensitively with "indefinite", which becomes setDur(0, true). Any
		// other text is parsed as an integer, so "500" becomes setDur(500, false) and a
		// non-numeric value throws NumberFormatException.
		Object dur = cTn.getAttributeValue("dur");
		if (dur != null) {
			String sdur = dur.toString();
			if (sdur.equalsIgnoreCase("indefinite")) {
				docfact.setDur(0, true);
			} else {
				docfact.setDur(Integer.valueOf(sdur).intValue(), false);
			}
		}

		// Uses the same indefinite convention as dur, but the count comes from AnimTime and is
		// cast to int, so any fractional part is dropped.
		if (cTn.getAttributeNode("repeatCount") != null) {
			AnimTime repeatCount = node.getRepeatCount();
			if (repeatCount.isIndefinite()) {
				docfact.setRepeatCount(0, true);
			} else {
				docfact.setRepeatCount((int) repeatCount.value(), false);
			}
		}

		// Speed, acceleration and deceleration are each sent as the int returned by
		// permillicent().
		if (cTn.getAttributeNode("spd") != null) {
			int value = node.getSpeed().permillicent();
			docfact.docFactory.SetSpd(docfact.handle, value);
		}

		if (cTn.getAttributeNode("accel") != null) {
			int value = node.getAcceleration().permillicent();
			docfact.docFactory.SetAccel(docfact.handle, value);
		}

		if (cTn.getAttributeNode("decel") != null) {
			int value = node.getDeceleration().permillicent();
			docfact.docFactory.SetDecel(docfact.handle, value);
		}

		if (cTn.getAttributeNode("autoRev") != null) {
			boolean value = node.getAutoReverse();
			docfact.docFactory.SetAutoRev(docfact.handle, value);
		}

		if (cTn.getAttributeNode("fill") != null) {
			STTLTimeNodeFillType fillType = node.getFill();
			// Values sent: REMOVE 0, FREEZE 1, HOLD 2, TRANSITION 3; any other value falls to 0.
			int type = 0;
			switch (fillType) {
				case HOLD:
					type = 2;
					break;

				case TRANSITION:
					type = 3;
					break;

				case FREEZE:
					type = 1;
					break;

				case REMOVE:
				default:
					type = 0;
					break;
			}

			docfact.docFactory.SetFill(docfact.handle, type);
		}

		if (cTn.getAttributeNode("tmFilter") != null) {
			// The time filter text is forwarded unchanged.
			String value = node.getTimeFilter();
			docfact.docFactory.SetTmFilter(docfact.handle, value);
		}

		/* start condition list */
		DocElement stCondLst = cTn.getChildNode("stCondLst");
		if (stCondLst != null) {
			// Start conditions always use kind 1, which applyTimeCondition routes to AddStartCond;
			// each child of stCondLst produces one call.
			int type = 1;

			List<DocElement> childeren = stCondLst.getChildNodes();
			if (childeren != null) {
				for (DocElement elem : childeren) {
					applyTimeCondition(elem, docfact, type);
				}
			}
		}
	}

	/**
	 * Turns one condition element into a single Add...Cond call. type 1 means start, 2 previous
	 * and 3 next, and any other value produces no call.
	 */
	private void applyTimeCondition(DocElement cond, AnimDocFactoryWrapper docfact, int type) {
		CTTLTimeCondition timeCond = (CTTLTimeCondition) cond;

		// Event 11 is sent when the evt attribute is absent or its trigger is not one of the
		// listed cases.
		int event = 11;
		/* event attr */
		if (cond.getAttributeNode("evt") != null) {
			STTLTriggerEvent trigger = timeCond.getTriggerEvent();
			switch (trigger) {
				case ON_BEGIN:
					event = 0;
					break;

				case ON_END:
					event = 1;
					break;

				case BEGIN:
					event = 2;
					break;

				case END:
					event = 3;
					break;

				case ON_CLICK:
					event = 4;
					break;

				case ON_DOUBLE_CLICK:
					event = 5;
					break;

				case ON_MOUSE_OVER:
					event = 6;
					break;

				case ON_MOUSE_OUT:
					event = 7;
					break;

				case ON_NEXT:
					event = 8;
					break;

				case ON_PREVIOUS:
					event = 9;
					break;

				case ON_STOP_AUDIO:
					event = 10;
					break;

				default:
					event = 11;
					break;
			}
		}

		/* delay attr */
		boolean delayIndefinite = false;
		// An indefinite delay sends delay 0 with the flag set, and a missing delay attribute sends
		// 0 with the flag clear, so only the flag tells the two apart.
		int delay = 0;
		if (cond.getAttributeNode("delay") != null) {
			AnimTime delayTime = timeCond.getTriggerDelay();
			if (delayTime.isIndefinite()) {
				delayIndefinite = true;
			} else {
				delay = (int) delayTime.value();
			}
		}

		/* tgtEl element */
		int targetType = 4;
		// Only the first child of tgtEl is inspected, by its name; an unknown name or no child
		// leaves type 4 and id 0.
		int targetId = 0;
		DocElement tgtEl = cond.getChildNode("tgtEl");
		if (tgtEl != null) {
			DocNode tgt = tgtEl.getChildNode(0);
			if (tgt != null) {
				if (tgt.getName().equals("sldTgt")) {
					targetType = 0;
				} else if (tgt.getName().equals("sndTgt")) {
					targetType = 1;
				} else if (tgt.getName().equals("spTgt")) {
					targetType = 2;
					CTTLShapeTargetElement tgtElement = (CTTLShapeTargetElement) tgt;
					DocAttribute attr = tgtElement.getAttributeNode("spid");
					if (attr != null) {
						// spid may be held as a Long or as an Integer; a Long is narrowed with
						// intValue, so 5L gives 5, and any other type fails the Integer cast.
						Object value = attr.getValue();
						if (value instanceof Long) {
							targetId = ((Long) value).intValue();
						} else {
							targetId = (Integer) value;
						}
					}
				} else if (tgt.getName().equals("inkTgt")) {
					targetType = 3;
				} else {
					targetType = 4;
				}
			}
		}

		// The same values are sent whichever list the condition came from; only the factory method
		// differs.
		if (type == 1) {
			// start
			docfact.docFactory.AddStartCond(docfact.handle, event, delay, delayIndefinite, targetType, targetId);
		} else if (type == 2) {
			// previous
			docfact.docFactory.AddPrevCond(docfact.handle, event, delay, delayIndefinite, targetType, targetId);
		} else if (type == 3) {
			// next
			docfact.docFactory.AddNextCond(docfact.handle, event, delay, delayIndefinite, targetType, targetId);
		}
	}

	/**
	 * Applies one time node and then its subtree. sequence is the id of the parent node, or 0 for
	 * the root, and is handed to SetOK after this node's own calls.
	 */
	private void applyTimeNode(DocElement time, AnimDocFactoryWrapper docfact, int sequence) {
		DocElement cTn = null;

		// Container nodes hold cTn directly, behaviour nodes hold it under cBhvr, and audio or
		// video nodes hold it under cMediaNode.
		if (time.getName().equalsIgnoreCase("par") || time.getName().equalsIgnoreCase("seq")
				|| time.getName().equalsIgnoreCase("excl")) {
			cTn = time.getChildNode("cTn");
		} else if (!time.getName().equalsIgnoreCase("audio")
				&& !time.getName().equalsIgnoreCase("video")) {
			DocElement cBhvr = time.getChildNode("cBhvr");
			if (cBhvr != null) {
				cTn = cBhvr.getChildNode("cTn");
			}
		} else {
			DocElement cMediaNode = time.getChildNode("cMediaNode");
			if (cMediaNode != null) {
				cTn = cMediaNode.getChildNode("cTn");
			}
		}

		// A node whose cTn cannot be found, such as a behaviour without cBhvr, stops here before
		// any factory call, so its children are never visited.
		if (cTn == null) {
			failed = true;
			return;
		}

		/* id attr */
		DocAttribute attr = cTn.getAttributeNode("id");
		if (attr == null) {
			failed = true;
			return;
		}

		// The id is parsed from the attribute's text; a non-numeric value throws
		// NumberFormatException. The id is later passed to every child as its sequence value.
		int id = Integer.valueOf(attr.getValue().toString());

		// Each branch opens with the matching Set call carrying the id, before any attribute of
		// the node is sent.
		if (time.getName().equals("par")) {
			docfact.docFactory.SetParallel(docfact.handle, id);

			// Containers have no cBhvr, so their cTn attributes are sent directly here rather than
			// through applyTimeTarget.
			DocElement parent = time.getChildNode("cTn");
			if (parent != null) {
				applyCommonTimeNode(parent, docfact);
			}
		} else if (time.getName().equals("seq")) {
			docfact.docFactory.SetSequence(docfact.handle, id);

			DocElement parent = time.getChildNode("cTn");
			if (parent != null) {
				applyCommonTimeNode(parent, docfact);
			}

			// Only seq nodes forward previous and next condition lists, using kinds 2 and 3.
			DocElement prevCondLst = time.getChildNode("prevCondLst");
			if (prevCondLst != null) {
				List<DocElement> childeren = prevCondLst.getChildNodes();
				if (childeren != null) {
					for (DocElement cond : childeren) {
						applyTimeCondition(cond, docfact, 2);
					}
				}
			}

			DocElement nextCondLst = time.getChildNode("nextCondLst");
			if (nextCondLst != null) {
				List<DocElement> childeren = nextCondLst.getChildNodes();
				if (childeren != null) {
					for (DocElement cond : childeren) {
						applyTimeCondition(cond, docfact, 3);
					}
				}
			}
		} else if (time.getName().equals("excl")) {
			docfact.docFactory.SetExeclusive(docfact.handle, id);

			DocElement parent = time.getChildNode("cTn");
			if (parent != null) {
				applyCommonTimeNode(parent, docfact);
			}
		} else if (time.getName().equals("anim")) {
			docfact.docFactory.SetAnim(docfact.handle, id);

			DocElement cBhvr = time.getChildNode("cBhvr");
			if (cBhvr != null) {
				applyTimeTarget(cBhvr, docfact);
			}

			// The cast requires any element named anim to be a CTTLAnimateBehavior.
			CTTLAnimateBehavior animate = (CTTLAnimateBehavior) time;

			/* by attr */
			if (time.getAttributeNode("by") != null) {
				// by, from and to are sent as text through toString, whatever their stored type.
				Object by = animate.getBy();
				String value = by.toString();
				docfact.docFactory.SetAnimBy(docfact.handle, value);
			}

			/* from attr */
			if (time.getAttributeNode("from") != null) {
				Object from = animate.getFrom();
				String value = from.toString();
				docfact.docFactory.SetAnimFrom(docfact.handle, value);
			}

			/* to attr */
			if (time.getAttributeNode("to") != null) {
				Object to = animate.getTo();
				String value = to.toString();
				docfact.docFactory.SetAnimTo(docfact.handle, value);
			}

			/* calcmode */
			if (time.getAttributeNode("calcmode") != null) {
				STTLAnimateBehaviorCalcMode mode = animate.getCalculationMode();
				// value starts at 0, so a mode outside the three cases is sent the same as
				// DISCRETE.
				int value = 0;
				switch (mode) {
					case DISCRETE:
						value = 0;
						break;

					case LINEAR:
						value = 1;
						break;

					case FORMULA:
						value = 2;
						break;
				}

				docfact.docFactory.SetAnimCalcMode(docfact.handle, value);
			}

			DocElement tavLst = time.getChildNode("tavLst");
			if (tavLst != null) {
				List<DocElement> childeren = tavLst.getChildNodes();
				if (childeren != null) {
					// tm and indefinite live outside the loop, so an entry without a tm attribute
					// reuses the previous entry's time; before any tm is read, the time is
					// indefinite with tm 0. For example, an entry with tm 0 followed by one
					// without tm sends tm 0 and indefinite false both times.
					boolean indefinite = true;
					int tm = 0;

					for (DocElement cond : childeren) {
						CTTLTimeAnimateValue tav = (CTTLTimeAnimateValue) cond;
						DocAttribute tmAttr = cond.getAttributeNode("tm");
						if (tmAttr != null) {
							if (tmAttr.toString().equalsIgnoreCase("indefinite")) {
								indefinite = true;
							} else {
								tm = tav.getTime();
								indefinite = false;
							}
						}

						// An empty formula is passed when fmla is absent.
						String fmla = "";
						DocAttribute fmlaAttr = cond.getAttributeNode("fmla");
						if (fmlaAttr != null) {
							fmla = tav.getFormula();
						}

						// The variant is tested in the order boolean, float, integer, string,
						// colour, and only the first non-null kind is sent; an entry with none of
						// them adds nothing.
						CTTLAnimVariant value = tav.getValue();
						if (value != null) {
							if (value.getBooleanValue() != null) {
								boolean val = value.getBooleanValue().getValue();
								docfact.docFactory.AddTavBool(docfact.handle, tm, indefinite, fmla, val);
							} else if (value.getFloatValue() != null) {
								float val = value.getFloatValue().getValue();
								docfact.docFactory.AddTavFloat(docfact.handle, tm, indefinite, fmla, val);
							} else if (value.getIntegerValue() != null) {
								int val = value.getIntegerValue().getValue();
								docfact.docFactory.AddTavInt(docfact.handle, tm, indefinite, fmla, val);
							} else if (value.getStringValue() != null) {
								String val = value.getStringValue().getValue();
								docfact.docFactory.AddTavString(docfact.handle, tm, indefinite, fmla, val);
							} else if (value.getColorValue() != null) {
								// Colour values are resolved against the behaviour's target shape,
								// which may be null, and the 0 to 255 channels are passed as char.
								MSOColor msoColor = (MSOColor) value.getColorValue().getCustomObject();
								Color color = msoColor.toColor(findTargetShape((CTTLCommonBehaviorData) cBhvr));
								char red = (char) color.getRed();
								char green = (char) color.getGreen();
								char blue = (char) color.getBlue();

								docfact.docFactory.AddTavColor(docfact.handle, tm, indefinite, fmla, red, green, blue);
							}
						}
					}
				}
			}
		} else if (time.getName().equals("animClr")) {
			docfact.docFactory.SetAnimClr(docfact.handle, id);

			DocElement cBhvr = time.getChildNode("cBhvr");
			if (cBhvr != null) {
				applyTimeTarget(cBhvr, docfact);
			}

			CTTLAnimateColorBehavior animateClr = (CTTLAnimateColorBehavior) time;

			/* clrSpc */
			if (time.getAttributeNode("clrSpc") != null) {
				// The colour space value itself is not read; whenever the attribute is present, 0
				// is sent.
				docfact.docFactory.SetClrSpc(docfact.handle, 0);
			}

			/* dir */
			if (time.getAttributeNode("dir") != null) {
				STTLAnimateColorDirection direction = animateClr.getDirection();
				// Only COUNTER_CLOCKWISE sends 1; every other direction sends 0.
				int dir = 0;

				if (direction == STTLAnimateColorDirection.COUNTER_CLOCKWISE) {
					dir = 1;
				}

				docfact.docFactory.SetDir(docfact.handle, dir);
			}

			/* by */
			DocElement by = time.getChildNode("by");
			if (by != null) {
				CTTLByAnimateColorTransform colorTransform = (CTTLByAnimateColorTransform) by;
				CTTLByRgbColorTransform rgb = colorTransform.getRGB();
				if (rgb != null) {
					// Each channel is percent() scaled by 255 and truncated, so a percent() of 0.5
					// gives (int)127.5, which is 127.
					char red = (char) (int) (rgb.getRed().percent() * 255.0f);
					char green = (char) (int) (rgb.getGreen().percent() * 255.0f);
					char blue = (char) (int) (rgb.getBlue().percent() * 255.0f);
					docfact.setAnimColorBy(red, green, blue);
				}

				// RGB and HSL are checked independently, so when both are present setAnimColorBy
				// is called twice, with RGB first.
				if (colorTransform.getHSL() != null) {
					// HSL transforms are not converted; a fixed mid value is used
					docfact.setAnimColorBy((char) 128, (char) 128, (char) 128);
				}
			}

			/* from */
			DocElement from = time.getChildNode("from");
			if (from != null) {
				// The from and to children must be CustomElements holding an MSOColor; like tav
				// colours, they are resolved against the target shape and sent as three char
				// channels.
				MSOColor msoColor = (MSOColor) ((CustomElement) from).getCustomObject();
				Color color = msoColor.toColor(findTargetShape((CTTLCommonBehaviorData) cBhvr));
				char red = (char) color.getRed();
				char green = (char) color.getGreen();
				char blue = (char) color.getBlue();

				docfact.docFactory.SetAnimClrFrom(docfact.handle, red, green, blue);
			}

			/* to */
			DocElement to = time.getChildNode("to");
			if (to != null) {
				MSOColor msoColor = (MSOColor) ((CustomElement) to).getCustomObject();
				Color color = msoColor.toColor(findTargetShape((CTTLCommonBehaviorData) cBhvr));
				char red = (char) color.getRed();
				char green = (char) color.getGreen();
				char blue = (char) color.getBlue();

				docfact.docFactory.SetAnimClrTo(docfact.handle, red, green, blue);
			}
		} else if (time.getName().equals("animEffect")) {
			docfact.docFactory.SetAnimEffect(docfact.handle, id);

			DocElement cBhvr = time.getChildNode("cBhvr");
			if (cBhvr != null) {
				applyTimeTarget(cBhvr, docfact);
			}

			CTTLAnimateEffectBehavior animateEffect = (CTTLAnimateEffectBehavior) time;

			/* transition */
			if (time.getAttributeNode("transition") != null) {
				STTLAnimateEffectTransition transition = animateEffect.getTransition();
				// t starts at 0, so a transition outside the three cases is sent the same as IN.
				int t = 0;
				switch (transition) {
					case IN:
						t = 0;
						break;

					case OUT:
						t = 1;
						break;

					case NONE:
						t = 2;
						break;
				}
				docfact.docFactory.SetEffectTranstion(docfact.handle, t);
			}

			/* filter */
			if (time.getAttributeNode("filter") != null) {
				String filter = animateEffect.getFilter();
				docfact.docFactory.SetEffectFilter(docfact.handle, filter);
			}
		} else if (time.getName().equals("animMotion")) {
			docfact.docFactory.SetAnimMotion(docfact.handle, id);

			DocElement cBhvr = time.getChildNode("cBhvr");
			if (cBhvr != null) {
				applyTimeTarget(cBhvr, docfact);
			}

			CTTLAnimateMotionBehavior animateMotion = (CTTLAnimateMotionBehavior) time;

			/* path */
			if (time.getAttributeNode("path") != null) {
				String path = animateMotion.getPath();
				docfact.docFactory.SetPath(docfact.handle, path);
			}

			/* by */
			if (time.getChildNode("by") != null) {
				CTTLPoint point = animateMotion.getBy();
				// The by point goes through the wrapper's setMotionBy as floats, whereas from is
				// sent straight to the factory as doubles.
				float x = point.getX().percent();
				float y = point.getY().percent();
				docfact.setMotionBy(x, y);
			}

			/* from */
			if (time.getChildNode("from") != null) {
				CTTLPoint point = animateMotion.getFrom();
				double x = point.getX().percent();
				double y = point.getY().percent();
				docfact.docFactory.SetAnimMotionFrom(docfact.handle, x, y);
			}

			/* to */
			if (time.getChildNode("to") != null) {
				CTTLPoint point = animateMotion.getTo();
				float x = point.getX().percent();
				float y = point.getY().percent();
				docfact.setMotionBy(x, y);
			}
		} else if (time.getName().equals("animRot")) {
			docfact.docFactory.SetAnimRot(docfact.handle, id);

			DocElement cBhvr = time.getChildNode("cBhvr");
			if (cBhvr != null) {
				applyTimeTarget(cBhvr, docfact);
			}

			CTTLAnimateRotationBehavior animateRot = (CTTLAnimateRotationBehavior) time;

			/* by */
			if (time.getAttributeNode("by") != null) {
				// Rotation values are read as ints from the behaviour and sent unchanged.
				int by = animateRot.getBy();
				docfact.docFactory.SetAnimRotationBy(docfact.handle, by);
			}

			/* from */
			if (time.getAttributeNode("from") != null) {
				int from = animateRot.getFrom();
				docfact.docFactory.SetAnimRotationFrom(docfact.handle, from);
			}

			/* to */
			if (time.getAttributeNode("to") != null) {
				int to = animateRot.getTo();
				docfact.docFactory.SetAnimRotationTo(docfact.handle, to);
			}
		} else if (time.getName().equals("animScale")) {
			docfact.docFactory.SetAnimScale(docfact.handle, id);

			DocElement cBhvr = time.getChildNode("cBhvr");
			if (cBhvr != null) {
				applyTimeTarget(cBhvr, docfact);
			}

			CTTLAnimateScaleBehavior animateScale = (CTTLAnimateScaleBehavior) time;

			/* by */
			if (time.getChildNode("by") != null) {
				CTTLPoint point = animateScale.getBy();
				// Scale components are percent() times 1000, so a percent() of 1.5 sends 1500.0.
				double x = (double) (point.getX().percent() * 1000.0f);
				double y = (double) (point.getY().percent() * 1000.0f);
				docfact.docFactory.SetAnimScaleBy(docfact.handle, x, y);
			}

			/* from */
			if (time.getChildNode("from") != null) {
				CTTLPoint point = animateScale.getFrom();
				double x = (double) (point.getX().percent() * 1000.0f);
				double y = (double) (point.getY().percent() * 1000.0f);
				docfact.docFactory.SetAnimScaleFrom(docfact.handle, x, y);
			}

			/* to */
			if (time.getChildNode("to") != null) {
				CTTLPoint point = animateScale.getTo();
				double x = (double) (point.getX().percent() * 1000.0f);
				double y = (double) (point.getY().percent() * 1000.0f);
				docfact.docFactory.SetAnimScaleTo(docfact.handle, x, y);
			}
		} else if (time.getName().equals("cmd")) {
			// Command nodes forward only their id and the cBhvr target; no command attribute is
			// read here.
			docfact.docFactory.SetCmd(docfact.handle, id);

			DocElement cBhvr = time.getChildNode("cBhvr");
			if (cBhvr != null) {
				applyTimeTarget(cBhvr, docfact);
			}
		} else if (time.getName().equals("set")) {
			docfact.docFactory.SetSet(docfact.handle, id);

			DocElement cBhvr = time.getChildNode("cBhvr");
			if (cBhvr != null) {
				applyTimeTarget(cBhvr, docfact);
			}

			CTTLSetBehavior set = (CTTLSetBehavior) time;

			/* to */
			if (time.getChildNode("to") != null) {
				// The to variant is tested in the same order as tav values (boolean, float,
				// integer, string, then colour); when none is set, no call is made.
				CTTLAnimVariant value = set.getTo();

				if (value.getBooleanValue() != null) {
					boolean to = value.getBooleanValue().getValue();
					docfact.docFactory.SetToBool(docfact.handle, to);
				} else if (value.getFloatValue() != null) {
					float to = value.getFloatValue().getValue();
					docfact.docFactory.SetToFloat(docfact.handle, to);
				} else if (value.getIntegerValue() != null) {
					int to = value.getIntegerValue().getValue();
					docfact.docFactory.SetToInt(docfact.handle, to);
				} else if (value.getStringValue() != null) {
					String to = value.getStringValue().getValue();
					docfact.docFactory.SetToString(docfact.handle, to);
				} else if (value.getColorValue() != null) {
					MSOColor msoColor = (MSOColor) value.getColorValue().getCustomObject();
					Color color = msoColor.toColor(findTargetShape((CTTLCommonBehaviorData) cBhvr));
					char red = (char) color.getRed();
					char green = (char) color.getGreen();
					char blue = (char) color.getBlue();

					docfact.docFactory.SetToColor(docfact.handle, red, green, blue);
				}
			}
		} else if (time.getName().equals("audio")) {
			// Audio and video nodes send only their id; their cTn, found under cMediaNode,
			// supplies the id and the children but is not passed through applyCommonTimeNode.
			docfact.docFactory.SetAudio(docfact.handle, id);
		} else if (time.getName().equals("video")) {
			docfact.docFactory.SetVideo(docfact.handle, id);
		}

		// SetOK closes this node with its parent's id before any child is visited, so each node is
		// fully described before the factory receives its children.
		docfact.docFactory.SetOK(docfact.handle, sequence);

		// childTnLst
		DocElement childeren = cTn.getChildNode("childTnLst");
		if (childeren != null) {
			// Each child of childTnLst is applied with this node's id as its sequence, which gives
			// a depth-first walk in document order.
			for (int i = 0; i < childeren.getChildNodes().size(); ++i) {
				applyTimeNode(childeren.getChildNode(i), docfact, id);
			}
		}
	}

	/**
	 * Passes the slide's time node tree to the given factory.
	 * @return false if the slide has no time nodes or a node could not be applied
	 */
	public final boolean applyAnimations(AnimDocFactoryWrapper docfact) {
		// Only the first child of the time node list is looked at, and only when it is named par.
		// Any other root applies nothing, yet the method still returns true unless failed was
		// already set.
		DocElement builds = timing.getTimeNodeList();

		if (builds == null) {
			return false;
		}

		DocElement element = builds.getChildNode(0);
		if (element == null) {
			return false;
		}

		// The root receives sequence 0, which its SetOK call gets as the parent value.
		if (element.getName().equals("par")) {
			applyTimeNode(element, docfact, 0);
		}

		return !failed;
	}

	/**
	 * Caches slide.timing, which applyAnimations reads on every call.
	 */
	public SlideAnimationBuilder(Slide s_slide) {
		slide = s_slide;
		timing = slide.timing;
	}
}
