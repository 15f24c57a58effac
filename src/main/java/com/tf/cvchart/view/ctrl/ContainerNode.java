/*
 * A node holding a list of SegmentEntry values, drawn by a LeaderLinePainter that replaces the
 * default painter set by ViewNode.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.LeaderLinePainter;
import com.tf.cvchart.view.ctrl.data.SegmentEntry;
import java.util.ArrayList;

final public class ContainerNode extends ViewNode {
    public ArrayList<SegmentEntry> entries = new ArrayList<SegmentEntry>();

    public ContainerNode(ChartDoc model, ViewNode parent) {
        super(model, parent);
        this.view = new LeaderLinePainter(this);
    }
}
