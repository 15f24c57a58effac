/*
 * Top-level presentation container that picks out the master, slide and notes lists once its
 * children are read, and answers lookups by walking fixed record-type paths with findChild.
 * getSlideCount reads the slide list's grouped slides, and getBseRecord counts picture entries in
 * the blip store. getExBulletData and getImageBulletCollection cache their first non-empty result
 * in fields, so later calls skip the search.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;

public class Document extends MContainer {
    private MContainer m_imageBulletCollection;
    public SlideListWithText _noteList;
    private BinaryTagData _exBulletData;
    public SlideListWithText m_masterList;
    public SlideListWithText m_slideList;

    @Override
    public final void onChildrenReady() {
        for (int i = 0; i < getChildCount(); i++) {
            // Only 4080 children are considered; the instance value 31, 15 or 47 picks the field,
            // and a later child with the same value overwrites an earlier one.
            if (this.children[i].getRecType() == 4080) {
                if (this.children[i].getHeader().getVerAndInstance() == 31) {
                    this.m_masterList = (SlideListWithText) this.children[i];
                } else if (this.children[i].getHeader().getVerAndInstance() == 15) {
                    this.m_slideList = (SlideListWithText) this.children[i];
                } else if (this.children[i].getHeader().getVerAndInstance() == 47) {
                    this._noteList = (SlideListWithText) this.children[i];
                }
            }
        }
    }

    public final MContainer getBlipStore() {
        // Walks 1035, then 61440 under it, then 61441; the last step may give null, which
        // getBseRecord checks.
        return (MContainer) ((MContainer) ((MContainer) findChild(1035)).findChild(61440)).findChild(61441);
    }

    public Document(MHeader mHeader) {
        super(mHeader);
        this.m_masterList = null;
        this.m_slideList = null;
        this._noteList = null;
        this.m_imageBulletCollection = null;
        this._exBulletData = null;
    }

    public final int getSlideCount() {
        if (this.m_slideList != null) {
            // Counts the per-slide groups that SlideListWithText built in its onChildrenReady.
            return this.m_slideList._slideList.size();
        }
        return 0;
    }

    public final MsofbtBSE getBseRecord(int id) {
        MContainer bStore = getBlipStore();
        int imageIndex = 0;
        if (bStore == null) {
            return null;
        }
        MRecord[] children = bStore.getChildren();
        int count2 = bStore.getChildCount();
        for (int i = 0; i < count2; i++) {
            MRecord rec = children[i];
            // id is a 1-based position among MsofbtBSE children only. For children [BSE, other,
            // BSE], id 2 returns the third child, and an id of 0 or below never matches.
            if (rec instanceof MsofbtBSE && (imageIndex = imageIndex + 1) == id) {
                return (MsofbtBSE) rec;
            }
        }
        return null;
    }

    public final BinaryTagData getExBulletData() {
        if (this._exBulletData != null) {
            return this._exBulletData;
        }
        // Looks for the 5000 container inside the 2000 child; when 5000 is missing, this returns
        // null and nothing is cached.
        MContainer mContainer = (MContainer) ((MContainer) findChild(2000)).findChild(5000);
        if (mContainer == null) {
            return null;
        }
        MRecord[] children = mContainer.getChildren();
        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (children[i].getRecType() == 5002) {
                ProgBinaryTag progBinaryTag = (ProgBinaryTag) children[i];
                BinaryTagData docInfoList = progBinaryTag.getDocInfoList();
                // A tag whose doc info list and ex obj list are both null is skipped, and the
                // first other 5002 tag's data is cached.
                if (!(docInfoList.getDocInfoList() == null && docInfoList.getExObjList() == null)) {
                    this._exBulletData = progBinaryTag.getDocInfoList();
                    return this._exBulletData;
                }
            }
        }
        return null;
    }

    public final MContainer getImageBulletCollection() {
        if (this.m_imageBulletCollection != null) {
            return this.m_imageBulletCollection;
        }
        if (getExBulletData() == null) {
            return null;
        }
        // getExBulletData has set _exBulletData whenever it returns non-null, so the field read
        // here is that cached value.
        this.m_imageBulletCollection = this._exBulletData.getDocInfoList();
        return this.m_imageBulletCollection;
    }
}
