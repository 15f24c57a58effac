package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

/**
 * A PPT slide-level container (slide, main master, notes), written from its callers: the persist
 * directory stamps the slide id on it in _nId, and the importers read it back.
 */
public class PContainer extends MContainer {
    public int _nId;

    public PContainer(MHeader header) {
        super(header);
    }
}
