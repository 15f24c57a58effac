package com.tf.cvcalc.doc;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;

/***
 * @exclude
 */
public class CVAutoShape extends AutoShape {

    /**
     * @param ownerObject the ownerObject to set
     */
    public final void setOwnerObject(Object ownerObject) {
        setObjectProperty(IShape.OWNER_OBJECT, ownerObject); 
    }

    /** Copies the shape without its owner and linked object. */
    @Override
    public IShape copy() {
        // A copy drops the owner, the linked object and its id, so it is tied to neither the owner
        // nor the link of its source.
        CVAutoShape result = (CVAutoShape) super.copy();
        result.removeObjectProperty(IShape.LINKED_OBJECT);
        result.removeIntProperty(IShape.LINKED_OBJECT_ID);
        result.removeObjectProperty(IShape.OWNER_OBJECT);
        return result;
    }

}
