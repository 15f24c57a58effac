package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

import java.io.Serializable;

/**
 * A relationship id (r:id, r:embed, r:link) as an element names it; the part it points at is looked
 * up in the part's relationships.
 */
public class RelationshipIdRef implements Serializable {
    public String id;

    public static RelationshipIdRef parse(String text) {
        RelationshipIdRef ret = new RelationshipIdRef();
        ret.id = text;
        return ret;
    }
}
