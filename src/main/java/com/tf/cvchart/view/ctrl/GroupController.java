package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;

/**
 * A plain container of view nodes: its children are added and built by its owner, so it builds
 * nothing itself.
 */
public class GroupController extends CompositeController {

    public GroupController(ChartDoc model, ViewNode parent) {
        super(model, parent);
    }

    @Override
    public void build() {
    }
}
