/*
 * Shape client-data container that, once its children are read, records three things: its
 * placeholder atom, whether an animation record is present, and a bullet-info atom found through a
 * fixed chain of nested containers.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.ShapeClientData;

public class MsofbtClientData extends MContainer implements ShapeClientData {
    MAtom m_exBulletInfoAtom;
    OEPlaceholderAtom m_placeHolder;
    public boolean bAnimation = false;

    @Override
    public final void onChildrenReady() {
        for (int i = 0; i < this.childCount; i++) {
            MRecord mRecord = this.children[i];
            int recType = mRecord.getRecType();
            // A 3011 child becomes the placeholder, with the last one winning; a 4116 child sets
            // bAnimation, which this method never resets to false.
            if (recType != 3011) {
                if (recType == 4116) {
                    this.bAnimation = true;
                }
            } else {
                this.m_placeHolder = (OEPlaceholderAtom) mRecord;
            }
        }
        // The path is 5000, then 5002, then 5003, then atom 4012; if any container on it is
        // missing, the atom is set to null.
        MContainer mContainer = (MContainer) findChild(5000);
        if (mContainer != null) {
            MContainer mContainer2 = (MContainer) mContainer.findChild(5002);
            if (mContainer2 != null) {
                MContainer mContainer3 = (MContainer) mContainer2.findChild(5003);
                if (mContainer3 != null) {
                    this.m_exBulletInfoAtom = (MAtom) mContainer3.findChild(4012);
                    return;
                }
            }
        }
        this.m_exBulletInfoAtom = null;
    }

    public MsofbtClientData() {
        super(null);
    }

    public MsofbtClientData(MHeader mHeader) {
        super(mHeader);
    }
}
