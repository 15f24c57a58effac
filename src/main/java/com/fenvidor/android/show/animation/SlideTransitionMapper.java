/*
 * Turns a slide's stored transition element into a TransitionInfo record held in a shared
 * TransitionStore, building it only the first time a slide index is asked for. getTransition
 * checks the store first. On a miss it fetches the slide from the ShowDoc and hands the slide's
 * transition to loadTransition. loadTransition picks a TransitionPropertyDefaultSet row from the
 * element name, using special rules for a few names and the transitionIds table for the rest, then
 * derives speed and flag from the element's attributes. createTransition writes the record into
 * the store, and any exception while parsing falls back to the first default set.
 */
package com.fenvidor.android.show.animation;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.TransitionInfo;
import com.tf.show.doc.TransitionStore;
import com.tf.show.doc.anim.CTSlideTransition;
import com.tf.show.doc.anim.DocAttribute;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STDirection;
import com.tf.show.doc.anim.STTransitionClockDirectionLordedorType;
import com.tf.show.doc.anim.STTransitionCornerDirectionLordedorType;
import com.tf.show.doc.anim.STTransitionCornerDirectionType;
import com.tf.show.doc.anim.STTransitionEightDirectionLordedorType;
import com.tf.show.doc.anim.STTransitionEightDirectionType;
import com.tf.show.doc.anim.STTransitionInOutDirectionType;
import com.tf.show.doc.anim.STTransitionPivotDirectionLordedorType;
import com.tf.show.doc.anim.STTransitionSideDirectionLordedorType;
import com.tf.show.doc.anim.STTransitionSideDirectionType;
import com.tf.show.doc.anim.STTransitionSpeed;

import java.util.HashMap;
import java.util.List;

public final class SlideTransitionMapper {

	/** The transition store. */
	private TransitionStore transitionStore;

	/** Default property set index by transition element name. */
	private HashMap<String, Integer> transitionIds = new HashMap<String, Integer>();
	/**
	 * Source of slides, read only when the store has no entry for the requested index.
	 */
	private ShowDoc showDoc;

	/**
	 * A missing slide passes a null transition, which makes loadTransition store the default set,
	 * so a cache miss always produces and caches some record.
	 */
	public final TransitionInfo getTransition(int sIndex) {
		TransitionInfo sTrans = transitionStore.getTransition(sIndex);
		if (sTrans == null) {
			final Slide slide = showDoc.getSlide(sIndex);
			sTrans = loadTransition(sIndex, slide != null ? slide.getTransition() : null);
		}
		return sTrans;
	}

	/**
	 * Creates the transition.
	 *
	 * @param sIndex the s index
	 * @param tid the tid
	 * @param spd the spd
	 * @param flag the flag
	 * @return the transition
	 */
	private TransitionInfo createTransition(final int sIndex, final int tid, final float spd, final int flag) {
		// Only a non-zero type id touches AnimationFlags. An id of 0 leaves the slide's entry as
		// it was rather than clearing it.
		if (tid != 0) {
			AnimationFlags.set(sIndex, true);
		}

		final TransitionStore transPool = transitionStore;
		final TransitionInfo trans = new TransitionInfo(transPool);
		trans.slideIndex = sIndex;
		trans.type = tid;
		trans.duration = spd;
		trans.properties = flag;
		// Keyed by slide index, so a later call for the same slide replaces the earlier record.
		transPool.transitions.put(sIndex, trans);

		// The result is read back from the store instead of returning the local object.
		return transitionStore.getTransition(sIndex);
	}

	/**
	 * Gets the transition.
	 *
	 * @param sIndex the s index
	 * @param trans the trans
	 * @return the transition
	 */
	private TransitionInfo loadTransition(final int sIndex, final SlideTransition trans) {
		TransitionInfo transition = null;
		try {
			// Only the first child of the transition element is read. A null transition or an
			// element with no children takes the default set.
			if (trans != null && trans.element.hasChildNodes()) {
				final DocElement tElem = trans.element.getChildNode(0);
				final TransitionPropertyDefaultSet[] tpds = TransitionPropertyDefaultSet.values();
				final String name = tElem.getName();
				// For the "hncExtTransition" wrapper the lookup name comes from its "type"
				// attribute, and it is used only for the table lookup below. The special cases
				// test the raw element name. A missing "type" attribute throws
				// NullPointerException, which the catch turns into the default set.
				final String typeName = name.equals("hncExtTransition") ? tElem.getAttributeValue("type").toString() : name;
				// -1 means no special rule chose a set yet; it is resolved from the table after
				// the name checks.
				Integer tpdIndex = -1;
				final String elemType = tElem.getName();
				// For fade, the first attribute, whatever its name, is cast to Boolean. If it is
				// true, set 3 is used instead of 2.
				if (elemType.equals("fade")) {
					tpdIndex = 2;
					final List<DocAttribute> attrs = tElem.getAttributes();
					if (attrs != null && attrs.size() != 0) {
						final DocAttribute attr = attrs.get(0);
						final Boolean through = (Boolean) attr.getValue();
						if (through) {
							tpdIndex = 3;
						}
					}
				} else if (elemType.equals("cut")) {
					// An absent "thruBlk" counts as false, giving set 25; true gives 26.
					Object o = tElem.getAttributeValue("thruBlk");
					if(o != null && (Boolean) o) {
						tpdIndex = 26;
					} else {
						tpdIndex = 25;
					}
				} else if (elemType.equals("split")) {
					// Only an "orient" attribute equal to VERTICAL picks set 27. Any other value
					// or no attribute gives 28.
					final List<DocAttribute> attrs = tElem.getAttributes();
					boolean isVertical = false;
				  	if (attrs != null && attrs.size() != 0) {
						for (final DocAttribute attr : attrs) {
		                    String attrName = attr.getName();
		                    if(attrName.equals("orient")) {
		                    	 if((STDirection)attr.getValue() == STDirection.VERTICAL) {
		                    		 isVertical = true;
		                    		 break;
		                    	 }
		                    }
						}
				  	}
				  	if(!isVertical) {
				  		// Horizontal(default)
				  		tpdIndex = 28;
				  	} else {
				  		tpdIndex = 27;
				  	}
				} else if (elemType.equals("wheel")) {
					tpdIndex = 32;
				} else if (elemType.equals("wheel")) {
					tpdIndex = 33;
				} else if (elemType.equals("reveal")) {
					tpdIndex = 38;
				} else if (elemType.equals("prism")) {
					// Both flags are parsed as integer strings and only "1" counts as true.
					// Inverted alone gives 7, content alone 52, and both 54. Neither leaves -1, so
					// the table maps "prism" to 11. A non-numeric value throws and ends in the
					// default set.
					final List<DocAttribute> attrs = tElem.getAttributes();
					boolean isInverted = false;
					boolean isContent = false;
					if (attrs != null && attrs.size() != 0) {
						for (final DocAttribute attr : attrs) {
							String attrName = attr.getName();
							if(attrName.equals("isInverted")) {
								int temp = Integer.parseInt((String)attr.getValue());
								if(temp == 1) {
									isInverted = true;
								}
							} else if(attrName.equals("isContent")) {
								int temp = Integer.parseInt((String)attr.getValue());
								if(temp == 1) {
									isContent = true;
								}
							}
						}
					}
					
					if(isInverted && !isContent) {
						tpdIndex = 7;
					} else if(!isInverted && isContent) {
						tpdIndex = 52;
					} else if(isInverted && isContent) {
						tpdIndex = 54;
					} else {
						tpdIndex = Integer.valueOf(-1);
					}
				}
				
				// Table lookup by typeName; a name the table lacks falls back to set 6. For
				// example, "vortex" gives 47 and an unknown "foo" gives 6.
				if(tpdIndex == -1) {
					tpdIndex = transitionIds.get(typeName);

					if (tpdIndex == null) {
						tpdIndex = 6;
					}
				}
				// An index beyond values() throws, and the catch below then stores the default
				// set.
				final TransitionPropertyDefaultSet tpd = tpds[tpdIndex];
				// The set's own speed stays in force unless the element carries a speed below.
				float spd = tpd.speed;
				final CTSlideTransition ctTrans = trans.element;
				final int lordedorSpeed = ctTrans != null ? ctTrans.getLordedorTransitionSpeed() : -1;
				// A Lordedor speed overrides everything else and is divided by 1000, so 1500 gives
				// 1.5. -1 means absent.
				if (lordedorSpeed != -1) {
					// Integer division is avoided by dividing by 1000.0F, so odd values such as
					// 750 keep their fraction (0.75).
					spd = lordedorSpeed / 1000.0F;
				} else {
					// SLOW gives 2.0, MEDIUM 1.0 and FAST 0.5. With no speed value the set's
					// default speed is kept.
					final STTransitionSpeed tSpeed = ctTrans != null ? ctTrans.getTransitionSpeed() : null;
					if (tSpeed != null) {
						switch (tSpeed) {
						case SLOW:
							spd = 2.0F;
							break;
						case MEDIUM:
							spd = 1.0F;
							break;
						case FAST:
							spd = 0.5F;
							break;
						default:
							spd = 0.0F;
							break;
						}
					}
				}
				// The set's default flag is replaced only when a direction or a pattern attribute
				// is found below.
				int f = tpd.flag;
				final List<DocAttribute> attrs = tElem.getAttributes();
				if (attrs.size() != 0) {
					int attrValue = -1;
					Object pattern = null;
					for (final DocAttribute attr : attrs) {
						final String attrName = attr.getName();
						// "attr" and "dir" are both read as a direction. If several appear, the
						// last one decides, and each one first resets the value to -1.
						if (attrName.equals("attr") || attrName.equals("dir")) {
							final String elemName = tElem.getName();
							// For these element names, side, eight-direction and in/out values are
							// mirrored, so ripple with LEFT gives 2 instead of 1.
							final boolean isReverseSide = elemName.equals("ripple") || elemName.equals("gallery") || elemName.equals("conveyor")
									|| elemName.equals("ferris") || elemName.equals("window") || elemName.equals("flythrough");

							final Object direction = attr.getValue();

							// An unrecognised direction resets the value
							attrValue = -1;

							// Side codes: left 1, right 2, up 3, down 4, with left/right and
							// up/down swapped for mirrored elements.
							if (direction instanceof STTransitionSideDirectionType) {
								if (!isReverseSide) {
									if (direction == STTransitionSideDirectionType.LEFT) {
										attrValue = 1;
									} else if (direction == STTransitionSideDirectionType.RIGHT) {
										attrValue = 2;
									} else if (direction == STTransitionSideDirectionType.UP) {
										attrValue = 3;
									} else if (direction == STTransitionSideDirectionType.DOWN) {
										attrValue = 4;
									}
								} else {
									if (direction == STTransitionSideDirectionType.LEFT) {
										attrValue = 2;
									} else if (direction == STTransitionSideDirectionType.RIGHT) {
										attrValue = 1;
									} else if (direction == STTransitionSideDirectionType.UP) {
										attrValue = 4;
									} else if (direction == STTransitionSideDirectionType.DOWN) {
										attrValue = 3;
									}
								}
							} else if (direction instanceof STTransitionCornerDirectionType) {
								// Corner codes: left-up 5, left-down 6, right-up 7, right-down 8.
								if (direction == STTransitionCornerDirectionType.LEFT_UP) {
									attrValue = 5;
								} else if (direction == STTransitionCornerDirectionType.LEFT_DOWN) {
									attrValue = 6;
								} else if (direction == STTransitionCornerDirectionType.RIGHT_UP) {
									attrValue = 7;
								} else if (direction == STTransitionCornerDirectionType.RIGHT_DOWN) {
									attrValue = 8;
								}
							} else if (direction instanceof STDirection) {
								// Horizontal maps to 12 and vertical to 11.
								if (direction == STDirection.HORIZONTAL) {
									attrValue = 12;
								} else if (direction == STDirection.VERTICAL) {
									attrValue = 11;
								}
							} else if (direction instanceof STTransitionSideDirectionLordedorType) {
								if (direction == STTransitionSideDirectionLordedorType.LEFT) {
									attrValue = 1;
								} else if (direction == STTransitionSideDirectionLordedorType.RIGHT) {
									attrValue = 2;
								} else if (direction == STTransitionSideDirectionLordedorType.DOWN) {
									attrValue = 4;
								} else if (direction == STTransitionSideDirectionLordedorType.UP) {
									attrValue = 3;
								}
							} else if (direction instanceof STTransitionClockDirectionLordedorType) {
								// Only CLOCKWISE gives a code (65536). Any other value leaves -1.
								if(direction == STTransitionClockDirectionLordedorType.CLOCKWISE) {
									attrValue = 65536;
								}
							} else if (direction instanceof STTransitionPivotDirectionLordedorType) {
								// Each OUT variant is its IN corner code plus 1048576. For
								// example, left-down out is 6 + 1048576 = 1048582.
								if(direction == STTransitionPivotDirectionLordedorType.PIVOTLEFTDOWNIN) {
									attrValue = 6;
								} else if (direction == STTransitionPivotDirectionLordedorType.PIVOTLEFTDOWNOUT) {
									attrValue = 1048582;
								} else if (direction == STTransitionPivotDirectionLordedorType.PIVOTLEFTUPIN) {
									attrValue = 5;
								} else if (direction == STTransitionPivotDirectionLordedorType.PIVOTLEFTUPOUT) {
									attrValue = 1048581;
								} else if (direction == STTransitionPivotDirectionLordedorType.PIVOTRIGHTDOWNIN) {
									attrValue = 8;
								} else if (direction == STTransitionPivotDirectionLordedorType.PIVOTRIGHTDOWNOUT) {
									attrValue = 1048584;
								} else if (direction == STTransitionPivotDirectionLordedorType.PIVOTRIGHTUPIN) {
									attrValue = 7;
								} else if (direction == STTransitionPivotDirectionLordedorType.PIVOTRIGHTUPOUT) {
									attrValue = 1048583;
								}
							} else if (direction instanceof STTransitionCornerDirectionLordedorType) {
								if (direction == STTransitionCornerDirectionLordedorType.LEFT_DOWN) {
									attrValue = 6;
								} else if (direction == STTransitionCornerDirectionLordedorType.LEFT_UP) {
									attrValue = 5;
								} else if (direction == STTransitionCornerDirectionLordedorType.RIGHT_DOWN) {
									attrValue = 8;
								} else if (direction == STTransitionCornerDirectionLordedorType.RIGHT_UP) {
									attrValue = 7;
								}
							}  else if (direction instanceof STTransitionEightDirectionLordedorType) {
								if(direction == STTransitionEightDirectionLordedorType.LEFT) {
									attrValue = 1;
								} else if (direction == STTransitionEightDirectionLordedorType.RIGHT) {
									attrValue = 2;
								} else if (direction == STTransitionEightDirectionLordedorType.DOWN) {
									attrValue = 4;
								} else if (direction == STTransitionEightDirectionLordedorType.UP) {
									attrValue = 3;
								} else if (direction == STTransitionEightDirectionLordedorType.LEFT_DOWN) {
									attrValue = 6;
								} else if (direction == STTransitionEightDirectionLordedorType.LEFT_UP) {
									attrValue = 5;
								} else if (direction == STTransitionEightDirectionLordedorType.RIGHT_DOWN) {
									attrValue = 8;
								} else if (direction == STTransitionEightDirectionLordedorType.RIGHT_UP) {
									attrValue = 7;
								}
							} else if (direction instanceof STTransitionEightDirectionType) {
								// The mirrored branch swaps each direction for its opposite, so
								// left-down (6) becomes the right-up code 7.
								if(!isReverseSide) {
									if(direction == STTransitionEightDirectionType.LEFT) {
										attrValue = 1;
									} else if(direction == STTransitionEightDirectionType.RIGHT) {
										attrValue = 2;
									} else if(direction == STTransitionEightDirectionType.DOWN) {
										attrValue = 4;
									} else if(direction == STTransitionEightDirectionType.UP) {
										attrValue = 3;
									} else if(direction == STTransitionEightDirectionType.LEFT_DOWN) {
										attrValue = 6;
									} else if(direction == STTransitionEightDirectionType.LEFT_UP) {
										attrValue = 5;
									} else if(direction == STTransitionEightDirectionType.RIGHT_DOWN) {
										attrValue = 8;
									} else if(direction == STTransitionEightDirectionType.RIGHT_UP) {
										attrValue = 7;
									}
								} else {
									if(direction == STTransitionEightDirectionType.LEFT) {
										attrValue = 2;
									} else if(direction == STTransitionEightDirectionType.RIGHT) {
										attrValue = 1;
									} else if(direction == STTransitionEightDirectionType.DOWN) {
										attrValue = 3;
									} else if(direction == STTransitionEightDirectionType.UP) {
										attrValue = 4;
									} else if(direction == STTransitionEightDirectionType.LEFT_DOWN) {
										attrValue = 7;
									} else if(direction == STTransitionEightDirectionType.LEFT_UP) {
										attrValue = 8;
									} else if(direction == STTransitionEightDirectionType.RIGHT_DOWN) {
										attrValue = 5;
									} else if(direction == STTransitionEightDirectionType.RIGHT_UP) {
										attrValue = 6;
									}
								}
							} else if (direction instanceof STTransitionInOutDirectionType) {
								// IN maps to 10 and OUT to 9, swapped for mirrored elements.
								if(!isReverseSide) {
									if(direction == STTransitionInOutDirectionType.IN) {
										attrValue = 10;
									} else if(direction == STTransitionInOutDirectionType.OUT) {
										attrValue = 9;
									}
								} else {
									if(direction == STTransitionInOutDirectionType.IN) {
										attrValue = 9;
									} else if(direction == STTransitionInOutDirectionType.OUT) {
										attrValue = 10;
									}
								}
							} else if (direction instanceof Boolean) {
								// Boolean values map to 1 for true and 0 for false.
								if (((Boolean) direction).booleanValue()) {
									attrValue = 1;
								} else {
									attrValue = 0;
								}
							}
						} else if(attrName.equals("pattern") || attrName.equals("thruBlk") || attrName.equals("hasBounce")) {
							// "pattern", "thruBlk" and "hasBounce" share one slot, so the last of
							// them wins. The value is compared against strings in the switch
							// below.
							pattern = attr.getValue();
						}
					}
					// If only a pattern is found, f becomes -1 unless a case below maps a missing
					// direction.
					if(attrValue != -1 || pattern != null) {
						// Unless remapped below, the parsed direction is used as the flag
						f = attrValue;
						// Remaps direction codes for specific transition ids. Ids not listed keep
						// the raw code.
						switch (tpd.transitionId) {
						case 5:
						case 20:
							// Ids 5 and 20 swap up (3) and left (1); right and down pass through.
							if (attrValue == 3) {
								f = 1;
							} else if (attrValue == 1) {
								f = 3;
							}
							break;

						case 43:
							// Id 43 maps every direction to its opposite, for example left 1 to 2
							// and left-down 6 to 7.
							if (attrValue == 4) {
								f = 3;
							} else if (attrValue == 3) {
								f = 4;
							} else if (attrValue == 1) {
								f = 2;
							} else if (attrValue == 2) {
								f = 1;
							} else if (attrValue == 6) {
								f = 7;
							} else if (attrValue == 5) {
								f = 8;
							} else if (attrValue == 8) {
								f = 5;
							} else if (attrValue == 7) {
								f = 6;
							}
							break;

						case 48:
							// With pattern "hexagon", id 48 uses codes 24–27, otherwise 20–23. For
							// example, up (3) gives 27 or 23.
							if(pattern != null && pattern.equals("hexagon")) {
								if (attrValue == 4) {
									f = 26;
								} else if (attrValue == 3) {
									f = 27;
								} else if (attrValue == 1) {
									f = 24;
								} else if (attrValue == 2) {
									f = 25;
								}
								
							} else {
								if (attrValue == 4) {
									f = 22;
								} else if (attrValue == 3) {
									f = 23;
								} else if (attrValue == 1) {
									f = 20;
								} else if (attrValue == 2) {
									f = 21;
								}
							}
							break;

						case 46:
							// With pattern "rectangle", id 46 uses 18/19, otherwise 16/17. A
							// missing direction is treated like in (10).
							if(pattern != null && pattern.equals("rectangle")) {
								if (attrValue == 9) {
									f = 19;
								} else if (attrValue == 10 || attrValue == -1) {
									f = 18;
								}
							} else {
								if (attrValue == 9) {
									f = 17;
								} else if (attrValue == 10 || attrValue == -1) {
									f = 16;
								}
							}
							break;

						case 24:
							// Id 24 swaps the in and out codes.
							if (attrValue == 9) {
								f = 10;
							} else if (attrValue == 10) {
								f = 9;
							}
							break;

						case 38:
							// Only pattern "1" remaps id 38: left or no direction gives 13, and
							// right gives 14.
							if(pattern != null && pattern.equals("1")) {
								if (attrValue == 1 || attrValue == -1) {
									f = 13;
								} else if (attrValue == 2) {
									f = 14;
								}
							}
							break;

						case 55:
							// With pattern "1", id 55 gives 9 for out or a missing direction.
							if(pattern != null && pattern.equals("1")) {
								if (attrValue == 9 || attrValue == -1) {
									f = 9;
								}
							}
							break;
						}
					}
				}

				transition = createTransition(sIndex, tpd.transitionId, spd, f);
			} else {
				transition = defaultTransition(sIndex);
			}
		} catch (final Exception e) {
			// Any exception while parsing prints its stack trace and stores the default set, so a
			// malformed element never reaches the caller.
			e.printStackTrace();
			transition = defaultTransition(sIndex);
		}

		return transition;
	}

	/**
	 * Instantiates a new slide transition mapper.
	 *
	 * @param showDoc the show doc
	 * @param transitionStore the transition store
	 */
	public SlideTransitionMapper(ShowDoc showDoc, TransitionStore transitionStore) {
		this.transitionStore = transitionStore;
		this.showDoc = showDoc;

		// Keys must match element names exactly, including case as in "randomBar". Several names
		// share one set, such as scalerotate and newsflash (9). Names with special rules in
		// loadTransition reach this table only through an "hncExtTransition" type.
		transitionIds.put("wipe", 1);
		transitionIds.put("fade", 2);
		transitionIds.put("strips", 4);
		transitionIds.put("checker", 5);
		transitionIds.put("dissolve", 39);
		transitionIds.put("push", 6);
		transitionIds.put("reflection", 7);
		transitionIds.put("helix", 8);
		transitionIds.put("scalerotate", 9);
		transitionIds.put("newsflash", 9);
		transitionIds.put("doorway", 10);
		transitionIds.put("doors", 10);
		transitionIds.put("cube", 11);
		transitionIds.put("pivot", 12);
		transitionIds.put("revolvingdoor", 13);
		transitionIds.put("tileflip", 14);
		transitionIds.put("swap", 15);
		transitionIds.put("pageflip", 17);
		transitionIds.put("cover", 18);
		transitionIds.put("blinds", 19);
		transitionIds.put("comb", 20);
		transitionIds.put("open", 21);
		transitionIds.put("pageroll", 22);
		transitionIds.put("subtraction", 23);
		transitionIds.put("warp", 24);
		transitionIds.put("cut", 25);
		transitionIds.put("split", 28);
		transitionIds.put("randomBar", 30);
		transitionIds.put("wedge", 31);
		transitionIds.put("wheel", 32);
		transitionIds.put("wheelReverse", 33);
		transitionIds.put("circle", 34);
		transitionIds.put("diamond", 35);
		transitionIds.put("plus", 36);
		transitionIds.put("zoom", 37);
		transitionIds.put("ripple", 40);
		transitionIds.put("honeycomb", 41);
		transitionIds.put("gallery", 42);
		transitionIds.put("pull", 43);
		transitionIds.put("switch", 44);
		
		transitionIds.put("flip", 16);
		transitionIds.put("shred", 46);
		transitionIds.put("vortex", 47);
		transitionIds.put("glitter", 48);
		transitionIds.put("reveal", 38);
		transitionIds.put("prism", 11);
		
		transitionIds.put("flash", 29);
		transitionIds.put("pan", 49);
		transitionIds.put("ferris", 50);
		transitionIds.put("conveyor", 51);
		transitionIds.put("window", 53);
		transitionIds.put("flythrough", 55);
	}

	/**
	 * Default transition.
	 *
	 * @param sIndex the s index
	 * @return the transition
	 */
	private TransitionInfo defaultTransition(final int sIndex) {
		// The first set is the fallback for missing elements and for parse failures.
		final TransitionPropertyDefaultSet tpd = TransitionPropertyDefaultSet.values()[0];

		return createTransition(sIndex, tpd.transitionId, tpd.speed, tpd.flag);
	}
}
