package com.tf.show.doc.external;

import java.io.Serializable;

/** An object a presentation refers to from outside its slides: a hyperlink, an OLE object. */
public abstract class ExternalObject implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    @Override
    public abstract Object clone();
}
