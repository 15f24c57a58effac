/*
 * Stores slide show settings as a sparse map from Key to value, where each Key carries its own
 * default. Every typed setter funnels into setSetting, which drops a value equal to the key's
 * default and stores any other. The map therefore holds only values that differ from their
 * defaults, and toString prints just those.
 */
package com.tf.show.doc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Slide show settings.
 */
public class SlideShowSettings implements Serializable {

	/** Serialization. */
	private static final long serialVersionUID = 490862959128809701L;

    /**
     * Sized to the number of keys; it holds only non-default entries, keyed by the enum constant.
     */
    private Map<Key, Object> map = new HashMap<Key, Object>(Key.values().length);

    /**
     * 기본값과 같은 값은 저장하지 않고 제거한다.
     */
    public void setSetting(Key key, Object value) {
        
    	Object defaultValue = key.defaultValue;
    	
    	// The default's equals decides, so a value must be of the default's class to match:
    	// setLoop(Boolean.FALSE) removes LOOP, while setLoop(Boolean.TRUE) stores it. A null value
    	// never equals the default, so it is stored as a null entry.
    	if(defaultValue.equals(value)) {
    		map.remove(key);
    	} else {
    		map.put(key, value);
    	}
    }
    
    public final void setLoop(Boolean value) {
        setSetting(Key.LOOP, value);
    }

    public final void setShowNarration(Boolean value) {
        setSetting(Key.SHOW_NARRATION, value);
    }

    public final void setShowType(ShowType value) {
        setSetting(Key.SHOW_TYPE, value);
    }

    public final void setSlideListChoiceRangeEnd(Integer value) {
        setSetting(Key.SLIDE_LIST_CHOICE_RANGE_END, value);
    }

    public final void setSlideListChoiceCustomshowId(Integer value) {
        setSetting(Key.SLIDE_LIST_CHOICE_CUSTOMSHOW_ID, value);
    }

    public final void setSlideListChoice(SlideListChoice value) {
        setSetting(Key.SLIDE_LIST_CHOICE, value);
    }

    public final void setShowTypeBrowseShowScrollbar(Boolean value) {
        setSetting(Key.SHOW_TYPE_BROWSE_SHOW_SCROLLBAR, value);
    }

    public final void setSlideListChoiceRangeStart(Integer value) {
        setSetting(Key.SLIDE_LIST_CHOICE_RANGE_START, value);
    }

    public final void setShowAnimation(Boolean value) {
        setSetting(Key.SHOW_ANIMATION, value);
    }

    public final void setUseTiming(Boolean value) {
        setSetting(Key.USE_TIMING, value);
    }

    /** The slide show settings a presentation stores, each with the value it has when not set. */
    public enum Key {
        LOOP(Boolean.FALSE), SHOW_NARRATION(Boolean.TRUE), SHOW_ANIMATION(Boolean.TRUE), USE_TIMING(Boolean.TRUE),
        PEN_COLOR(new com.tf.drawing.MSOColor(0xFF0000)), SHOW_TYPE(ShowType.PRESENTER),
        SHOW_TYPE_BROWSE_SHOW_SCROLLBAR(Boolean.TRUE), SHOW_TYPE_KIOSK_RESTART_TIME(Integer.valueOf(300000)),
        SLIDE_LIST_CHOICE(SlideListChoice.ALL_SLIDES), SLIDE_LIST_CHOICE_RANGE_START(Integer.valueOf(1)),
        SLIDE_LIST_CHOICE_RANGE_END(Integer.valueOf(1)), SLIDE_LIST_CHOICE_CUSTOMSHOW_ID(Integer.valueOf(0));

        /**
         * Compared with equals in setSetting, so this object's class sets the type a caller must
         * pass; an Integer default is never matched by a Long of the same number.
         */
        public final Object defaultValue;

        Key(Object defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    /** How the show runs: presented by a speaker, browsed by an individual, or at a kiosk. */
    public enum ShowType {
        PRESENTER, BROWSE, KIOSK
    }

    /** Which slides the show runs through. */
    public enum SlideListChoice {
        ALL_SLIDES, SLIDE_RANGE, CUSTOM_SHOW
    }

	public String toString() {
        return map.toString();
    }
}
