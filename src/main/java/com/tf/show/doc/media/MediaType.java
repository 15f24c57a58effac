package com.tf.show.doc.media;

import java.util.ArrayList;

/**
 * Type of the media to be embedded into a slide
 */
public enum MediaType {
    
    /**
     * Video file extensions.
     */
    Video("video", "avi", "mpeg", "mpg", "mp4", "m4v", "mov"),
    /**
     * Audio file extensions.
     */
    Audio("audio", "wav", "mp3", "mid", "midi");
    
    private static final MediaType[] allTypes = new MediaType[] {
        Video, Audio
    };

    private String name;
    private ArrayList<String> formatList;

    /**
     * Extensions are kept without a leading dot, in the order given. Name is the lowercase label.
     */
    MediaType(String name, String... formats){
        this.name = name;
        formatList = new ArrayList<String>();
        for(String ext : formats){
            formatList.add(ext);
        }
    }
}
