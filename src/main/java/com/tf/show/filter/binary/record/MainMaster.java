/*
 * Master-slide container that, once its children are read, splits its color scheme records into
 * the master's own scheme and the remaining ones.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

import java.util.ArrayList;

public class MainMaster extends PContainer {
    public ColorSchemeAtom m_masterColor = null;
    public ArrayList<ColorSchemeAtom> m_schemeList = new ArrayList<>();

    @Override
    public final void onChildrenReady() {
        // Clearing first keeps a repeated call from adding the schemes twice.
        this.m_schemeList.clear();
        for (int i = 0; i < this.childCount; i++) {
            MRecord mRecord = this.children[i];
            if (mRecord instanceof ColorSchemeAtom) {
                this.m_schemeList.add((ColorSchemeAtom) mRecord);
            }
        }
        // With three schemes, the third becomes m_masterColor and the first two stay in
        // m_schemeList; with none, m_masterColor keeps its earlier value.
        if (this.m_schemeList.size() != 0) {
            // the last color scheme is the master's own one
            this.m_masterColor = this.m_schemeList.get(this.m_schemeList.size() - 1);
            ArrayList<ColorSchemeAtom> arrayList = this.m_schemeList;
            arrayList.remove(arrayList.size() - 1);
        }
    }

    public MainMaster(MHeader mHeader) {
        super(mHeader);
    }
}
