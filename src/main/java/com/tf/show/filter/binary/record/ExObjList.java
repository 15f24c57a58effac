/*
 * Container whose clone copies every child deeply into a new list under a cloned header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

public class ExObjList extends MContainer {
    @Override
    public Object clone() {
        ExObjList exObjList = new ExObjList((MHeader) getHeader().clone());
        int i = 0;
        while (true) {
            MRecord[] mRecordArr = this.children;
            if (i >= mRecordArr.length) {
                return exObjList;
            }
            // The child's header flag picks container or atom cloning, and the copies are added in
            // their original order across the whole children array.
            if (mRecordArr[i].getHeader().isContainer()) {
                exObjList.addChild((MContainer) ((MContainer) this.children[i]).clone());
            } else {
                exObjList.addChild((MAtom) ((MAtom) this.children[i]).clone());
            }
            i++;
        }
    }

    public ExObjList(MHeader mHeader) {
        super(mHeader);
    }
}
