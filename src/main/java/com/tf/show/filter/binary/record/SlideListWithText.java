/*
 * Splits the flat record list into slides and each slide into text blocks. onChildrenReady starts
 * a slide at every 1011 record and collects the records after it, up to the next 1011, into a new
 * container. groupByTextHeader then starts a block at every 3999 record in that container, and
 * each entry of _slideList is the resulting list of blocks. Records before the first 1011, or
 * before a slide's first 3999, are left out. clone rebuilds the list from copies of three record
 * kinds and regroups them.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.filter.binary.util.ShowRecordFactory;

import java.util.ArrayList;

public class SlideListWithText extends MContainer {
    /**
     * Holds one element per slide, each an ArrayList of MContainer text blocks, filled by
     * onChildrenReady.
     */
    ArrayList _slideList;

    public final ArrayList getSlide(int index) {
        return (ArrayList) this._slideList.get(index);
    }

    public final SlidePersistAtom getSlidePersistAtom(int idx) {
        // idx is 0-based among 1011 children only; the result is null when there are fewer than
        // idx + 1 of them.
        int count = getChildCount();
        int count2 = 0;
        for (int i = 0; i < count; i++) {
            if (this.children[i].getRecType() == 1011) {
                if (count2 == idx) {
                    return (SlidePersistAtom) this.children[i];
                }
                count2++;
            }
        }
        return null;
    }

    @Override
    public final void onChildrenReady() {
        ArrayList<MContainer> arrayList = new ArrayList<>();
        int i = 0;
        int slideCount = 0;
        for (int i3 = 0; i3 < getChildCount(); i3++) {
            if (this.children[i3].getRecType() == 1011) {
                slideCount++;
            }
        }
        int[] groupSizes = new int[slideCount];
        int lastSlide = -1;
        int childIndex = -1;
        // Pass two stores how many records follow each 1011 before the next one. childIndex ends at the
        // index of the last record before the first 1011, or at -1.
        for (int i5 = 0; i5 < getChildCount(); i5++) {
            if (this.children[i5].getRecType() == 1011) {
                groupSizes[lastSlide + 1] = 0;
                lastSlide++;
            } else if (lastSlide >= 0) {
                groupSizes[lastSlide] = groupSizes[lastSlide] + 1;
            } else {
                childIndex++;
            }
        }
        int i6 = 0;
        while (i6 < slideCount) {
            MHeader mHeader = new MHeader();
            MContainer mContainer = new MContainer(mHeader);
            // Steps over the slide's 1011 record, which is not put in the group. Example: for [A,
            // P, X, Y, P, Z] with P the 1011 records, childIndex starts at 0, the sizes are 2 and
            // 1, and the groups are [X, Y] and [Z].
            childIndex++;
            for (int i8 = 0; i8 < groupSizes[i6]; i8++) {
                mContainer.addChild(this.children[childIndex + 1]);
                childIndex++;
            }
            i6++;
            arrayList.add(mContainer);
        }
        while (i < arrayList.size()) {
            // Results are appended to _slideList, which is not cleared here.
            this._slideList.add(groupByTextHeader(arrayList.get(i)));
            i++;
        }
    }

    public SlideListWithText(MHeader mHeader) {
        super(mHeader);
        this._slideList = new ArrayList();
    }

    // splits the records into groups, each starting at a text header atom
    private static ArrayList groupByTextHeader(MContainer mContainer) {
        ArrayList arrayList = new ArrayList();
        MRecord[] children = mContainer.getChildren();
        int childCount = mContainer.getChildCount();
        int i = 0;
        int headerCount = 0;
        for (int i3 = 0; i3 < childCount; i3++) {
            if (children[i3].getRecType() == 3999) {
                headerCount++;
            }
        }
        // An empty container gives an empty list.
        if (mContainer.getChildCount() != 0) {
            // Sized by the child count, which is never below the header count. For [S, H, a, H]
            // with H the 3999 records, S is skipped, the sizes are 1 and 0, and the blocks are [H,
            // a] and [H].
            int[] groupSizes = new int[mContainer.getChildCount()];
            int lastHeader = -1;
            int childIndex = -1;
            for (int i5 = 0; i5 < mContainer.getChildCount(); i5++) {
                if (children[i5].getRecType() == 3999) {
                    groupSizes[lastHeader + 1] = 0;
                    lastHeader++;
                } else if (lastHeader >= 0) {
                    groupSizes[lastHeader] = groupSizes[lastHeader] + 1;
                } else {
                    childIndex++;
                }
            }
            while (i < headerCount) {
                MHeader mHeader = new MHeader();
                MContainer mContainer2 = new MContainer(mHeader);
                int i7 = childIndex + 1;
                // Unlike the slide split, the header record itself opens its block.
                mContainer2.addChild(children[i7]);
                int i8 = i7;
                for (int i9 = 0; i9 < groupSizes[i]; i9++) {
                    mContainer2.addChild(children[i8 + 1]);
                    i8++;
                }
                i++;
                childIndex = i8;
                arrayList.add(mContainer2);
            }
        }
        return arrayList;
    }

    @Override
    public Object clone() {
        SlideListWithText slideListWithText = (SlideListWithText) ShowRecordFactory.createRecord(4080);
        for (int i = 0; i < getChildCount(); i++) {
            MAtom mAtom = null;
            int recType = this.children[i].getRecType();
            // Only 1011, 3999 and 4001 children are copied; any other record type is dropped from
            // the copy.
            if (recType == 1011) {
                mAtom = (MAtom) ((SlidePersistAtom) this.children[i]).clone();
            } else if (recType != 3999) {
                if (recType == 4001) {
                    mAtom = (StyleTextPropAtom) ((StyleTextPropAtom) this.children[i]).clone();
                }
            } else {
                mAtom = (TextHeaderAtom) ((TextHeaderAtom) this.children[i]).clone();
            }
            if (mAtom != null) {
                slideListWithText.addChild(mAtom);
            }
        }
        // Rebuilds the slide groups from the copied children.
        slideListWithText.onChildrenReady();
        return slideListWithText;
    }
}
