/*
 * Two click callbacks over BottomListEditTypeDto: one passes a child with its parent, the other a
 * single item, each with a checked flag.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit;

import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTypeDto;

public interface BottomItemClickListener {
    void onChildClick(BottomListEditTypeDto parent, BottomListEditTypeDto child, boolean isChecked);
    void onClick(BottomListEditTypeDto data, boolean isChecked);
}
