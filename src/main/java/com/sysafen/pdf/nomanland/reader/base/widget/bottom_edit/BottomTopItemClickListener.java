/*
 * Click callback that passes a BottomListEditTypeDto, its checked flag and its integer position.
 */
package com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit;

import com.sysafen.pdf.nomanland.reader.base.dto.BottomListEditTypeDto;

public interface BottomTopItemClickListener {
    void onClick(BottomListEditTypeDto data, boolean isChecked, int position);
}
