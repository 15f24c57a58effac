package com.tf.drawing;

import java.io.Serializable;

/**
 * A text transform extension of a text body, identified by its extension uri.
 */
public class TextBodyTransform implements Serializable {

    public String uri;
}
