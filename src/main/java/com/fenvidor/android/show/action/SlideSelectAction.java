/*
 * Share action limited to selected slides. When run in flow mode it copies the slide indices
 * passed in the bundle. It then either shares a lone selected slide directly as a slide image or
 * opens the usual export dialog. Export parameters come from the flow view's selection, falling
 * back to the copied indices, and are null outside flow mode, which ShareFileTask treats as every
 * slide.
 */
package com.fenvidor.android.show.action;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;

import java.util.ArrayList;

public final class SlideSelectAction extends ShareAction {
    private ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    public SlideSelectAction(ShowActivity showActivity, int actionId) {
        super(showActivity, actionId);
    }

    @Override
    public final boolean runWithoutIntent(ActionBundle actionBundle) {
        // The list is cleared on each run, so indices from an earlier run never carry into a later
        // export.
        this.selectedIds.clear();
        ShowActivity showActivity = getShowActivity();
        if (showActivity.getFlowState().flowMode) {
            Object value = actionBundle.getValue("FLOW_VIEW_SELECT_LIST");
            if (value != null && value instanceof ArrayList) {
                ArrayList arrayList = (ArrayList) value;
                for (int i = 0; i < arrayList.size(); i++) {
                    // Each list element is cast to Integer.
                    this.selectedIds.add((Integer) arrayList.get(i));
                }
            }
        }
        showExportDialog();
        return false;
    }

    @Override
    public final void showExportDialog() {
        ShowActivity showActivity = getShowActivity();
        // The single-slide shortcut checks the flow view's own selection, not the bundle list.
        if (!showActivity.getFlowState().flowMode || ((FlowSlideView) showActivity.findViewById(R.id.show_ui_flow)).selectedIndices.size() != 1) {
            super.showExportDialog();
        } else {
            new SlideImageShareAction(getShowActivity(), R.id.show_action_share_slide).action(new ActionBundle());
        }
    }

    @Override
    public final Integer[] getExportParams() {
        if (getShowActivity().getFlowState().flowMode) {
            ArrayList selectedSlideIndexes = ((FlowSlideView) getShowActivity().findViewById(R.id.show_ui_flow)).selectedIndices;
            // An empty flow-view selection falls back to the indices copied from the bundle, which
            // may also be empty.
            if (selectedSlideIndexes.size() == 0) {
                selectedSlideIndexes = this.selectedIds;
            }
            Integer[] numArr = new Integer[selectedSlideIndexes.size()];
            for (int i = 0; i < selectedSlideIndexes.size(); i++) {
                numArr[i] = (Integer) selectedSlideIndexes.get(i);
            }
            return numArr;
        }
        return null;
    }
}
