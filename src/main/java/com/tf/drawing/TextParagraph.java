package com.tf.drawing;

import java.io.Serializable;

/**
 * A named value kept with a text body, such as an adjust value of a text warp ("adj", "adj2").
 */
public class TextParagraph implements Serializable {

    public String name;

    public int value;
}
