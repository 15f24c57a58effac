/*
 * Serves the presentation model's English strings by key. The constructor copies the CONTENTS
 * pairs into a map once per instance, and handleGetObject and getKeys answer lookups and key
 * listings from that map.
 */
package com.tf.show.doc.resources;

import com.tf.common.util.AbstractResourceBundle;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * The strings of the presentation model (English, the base of ShowResources' lookup): layout and
 * theme names, the master's placeholder prompt texts, the notes pane prompt and the slide size
 * names.
 */
public class ShowModelResource extends AbstractResourceBundle {

    /**
     * Each row is {key, text}, and only entries 0 and 1 of a row are read, so a row needs at least
     * two. The constructor puts the rows in order, so a key listed twice would keep its last text.
     */
    private static final String[][] CONTENTS = {
        {"IDS_NAME_TITLE_SLIDE_LAYOUT", "Title Slide"},
        {"IDS_NAME_TITLE_BODY_LAYOUT", "Title and Text"},
        {"IDS_NAME_TITLE_ONLY_LAYOUT", "Title Only"},
        {"IDS_NAME_BLANK_LAYOUT", "Blank"},
        {"IDS_NAME_SECTION_HEAD_LAYOUT", "Section Header"},
        {"IDS_NAME_CONTENT_LAYOUT", "Title and Content"},
        {"IDS_NAME_TWO_CONTENTS_LAYOUT", "Two Content"},
        {"IDS_NAME_TWO_TEXT_TWO_CONTENTS_LAYOUT", "Comparison"},
        {"IDS_NAME_CAPTIOIN_CONTENTS_LAYOUT", "Content with Caption"},
        {"IDS_NAME_CAPTION_PICTURE_LAYOUT", "Picture with Caption"},
        {"IDS_NAME_TITLE_VERTICAL_TEXT_LAYOUT", "Title and Vertical Text"},
        {"IDS_NAME_VERTICAL_TITLE_LAYOUT", "Vertical Title and Text"},
        {"IDS_NAME_VERTICAL_TITLE_TEXT_OVER_CONTENT_LAYOUT", "Vertical Title and Text over Content"},
        {"IDS_NAME_TWO_CONTENT_TEXT_LAYOUT", "Two Content and Text"},
        {"IDS_NAME_TWO_CONTENT_OVER_TEXT_LAYOUT", "Two Content over Text"},
        {"IDS_NAME_TWO_CONTENTS_CONTENT_LAYOUT", "Two Content and Content"},
        {"IDS_NAME_TITLE_TABLE_LAYOUT", "Title and Table"},
        {"IDS_NAME_TEXT_TWO_CONTENT_LAYOUT", "Text and Two Content"},
        {"IDS_NAME_TEXT_OVER_CONTENT_LAYOUT", "Text over Content"},
        {"IDS_NAME_TEXT_MEDIA_LAYOUT", "Text and Media Clip"},
        {"IDS_NAME_TEXT_CONTENT_LAYOUT", "Text and Content"},
        {"IDS_NAME_TEXT_CLIPART_LAYOUT", "Text and Clip Art"},
        {"IDS_NAME_MEDIA_TEXT_LAYOUT", "Media Clip and Text"},
        {"IDS_NAME_FOUR_CONTENT_LAYOUT", "Four Content"},
        {"IDS_NAME_CONTENT_TWO_CONTENT_LAYOUT", "Content and Two Content"},
        {"IDS_NAME_CONTENT_TEXT_LAYOUT", "Content and Text"},
        {"IDS_NAME_CONTENT_OVER_TEXT_LAYOUT", "Content over Text"},
        {"IDS_NAME_CLIPART_VERTICAL_TEXT_LAYOUT", "Clip Art and Vertical Text"},
        {"IDS_NAME_CLIPART_TEXT_LAYOUT", "Clip Art and Text"},
        {"IDS_NAME_CUSTOM_LAYOUT", "Custom Layout"},
        {"IDS_NAME_DEFAULT_THEME", "Office Theme"},
        {"IDS_NAME_CUSTOM_THEME", "Custom Theme"},
        {"IDS_TEMPLATE_CLICKTOEDITMASTERTITLE", "Click to edit Master title style"},
        {"IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE", "Click to edit Master subtitle style"},
        {"IDS_TEMPLATE_CLICKTOEDITMASTERTEXT", "Click to edit Master text styles"},
        {"IDS_TEMPLATE_SECONDLEVEL", "Second level"},
        {"IDS_TEMPLATE_THIRDLEVEL", "Third level"},
        {"IDS_TEMPLATE_FORTHLEVEL", "Fourth level"},
        {"IDS_TEMPLATE_FIFTHLEVEL", "Fifth level"},
        {"IDS_ETC_NOTEPANE_CLICKTONOTE", "Click to add notes"},
        {"IDS_PRESENTATION_TARGET_ONSCREENSHOW", "On-screen Show"},
        {"IDS_PRESENTATION_TARGET_LETTERPAPER", "Letter Paper (8.5x11 in)"},
        {"IDS_PRESENTATION_TARGET_A4PAPER", "A4 Paper (210x297 mm)"},
        {"IDS_PRESENTATION_TARGET_A3PAPER", "A3 Paper (297x420 mm)"},
        {"IDS_PRESENTATION_TARGET_35MMSLIDES", "35mm Slides"},
        {"IDS_PRESENTATION_TARGET_OVERHEAD", "Overhead"},
        {"IDS_PRESENTATION_TARGET_BANNER", "Banner"},
        {"IDS_PRESENTATION_TARGET_CUSTOM", "Custom"},
    };

    /**
     * Filled only by the constructor and not changed afterwards, so lookups see a fixed table;
     * being a HashMap, it keeps no row order.
     */
    private final Map<String, String> values = new HashMap<String, String>();

    public ShowModelResource() {
        // Copies every row of CONTENTS into values. For example, the first row makes
        // handleGetObject("IDS_NAME_TITLE_SLIDE_LAYOUT") return "Title Slide".
        for (String[] entry : CONTENTS) {
            values.put(entry[0], entry[1]);
        }
    }

    @Override
    public Object handleGetObject(String key) {
        // Returns the text for key, or null when key is not in the table; a null key also gives
        // null, since no null key is ever stored.
        return values.get(key);
    }

    @Override
    public Enumeration<?> getKeys() {
        // Enumerates the map's key set in HashMap order, not the order of CONTENTS. Because values
        // no longer changes after construction, walking the enumeration meets no concurrent
        // changes.
        return Collections.enumeration(values.keySet());
    }
}
