// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.SOSearchListener).
package com.artifex.solib;

import android.graphics.RectF;

public interface SOSearchListener {
    void found(int page, RectF box);

    void notFound();

    void cancelled();
}
