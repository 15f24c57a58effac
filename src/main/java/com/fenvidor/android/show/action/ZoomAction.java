/*
 * Offers a dialog of fixed zoom levels and applies the chosen one. The constructor builds the
 * labels once from the zoom percentages. Each run builds a new list dialog whose click handler
 * either zooms the slide editor through the zoom controller or zooms the flow view about its
 * center. It then shows the resulting percentage and closes the dialog.
 */
package com.fenvidor.android.show.action;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowZoomController;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.common.view.FlowViewScroller;
import com.fenvidor.android.show.common.view.flow.FlowSlideView;

public final class ZoomAction extends ShowAction {
    private Dialog dialog;
    private ArrayAdapter<String> adapter;
    private ListView listView;
    /**
     * Labels and values are parallel arrays: the list position chosen in the dialog indexes both.
     */
    private String[] zoomLabels = new String[5];
    private int[] zoomValues = new int[]{100, 150, 200, 300, 400};

    @Override
    public final boolean runWithoutIntent(ActionBundle actionBundle) {
        final ShowActivity showActivity = getShowActivity();
        this.adapter = new ArrayAdapter<>(showActivity, android.R.layout.simple_list_item_1, this.zoomLabels);
        this.dialog = new Dialog(showActivity);
        this.dialog.setContentView(R.layout.show_layout_zoom_menu);
        this.dialog.setTitle(showActivity.getResources().getString(R.string.zoom));
        this.listView = (ListView) this.dialog.findViewById(R.id.zoom_menu_list);
        this.listView.setAdapter(this.adapter);
        this.listView.setSelector(R.drawable.actionbar_item_bg);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // For example, choosing 150% with a fit zoom of 0.8 gives f = 150 × 0.8 / 100 =
                // 1.2.
                int i2 = ZoomAction.this.zoomValues[i];
                float baseScale;
                float f;
                // The flow-view path is taken only when the flow is both visible and in flow mode.
                if (!showActivity.getFlowState().flowVisible || !showActivity.getFlowState().flowMode) {
                    ShowZoomController zoomController = showActivity.getZoomController();
                    baseScale = zoomController.zoomState.computeFitZoom();
                    f = (((float) i2) * baseScale) / 100.0f;
                    // Position 0, which is 100%, ends text editing and refits through
                    // updateZoomState instead of setting an explicit zoom and locking scroll.
                    if (i == 0) {
                        showActivity.getModeController().endTextEdit();
                        zoomController.updateZoomState(true);
                    } else {
                        zoomController.setZoom(f);
                        zoomController.scrollLocked = true;
                    }
                } else {
                    FlowViewScroller scroller = showActivity.getFlowViewScroller();
                    FlowSlideView flowView = showActivity.getFlowSlideView();
                    baseScale = flowView.getFitScale();
                    f = (((float) i2) * baseScale) / 100.0f;
                    float currentRatio = flowView.getScale() / baseScale;
                    // The flow zoom is relative to the current one: at a current 150% of fit,
                    // choosing 300 gives 300 / 150 = 2, applied about the view's center.
                    float relativeZoom = ((float) i2) / ((float) Math.round(100.0f * currentRatio));
                    if (i == 0) {
                        scroller.zoomToCenter();
                    } else {
                        scroller.zoomBy(relativeZoom, flowView.getWidth() / 2, flowView.getHeight() / 2);
                    }
                    flowView.refresh();
                }
                // Both paths pass f together with the fit scale it was derived from.
                showActivity.showZoomPercent(f, baseScale);
                ZoomAction.this.dialog.dismiss();
            }
        });
        this.dialog.show();
        return false;
    }

    public ZoomAction(final ShowActivity showActivity, int actionId) {
        super(showActivity, actionId);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i2 = 0; i2 < this.zoomLabels.length; i2++) {
            stringBuilder.delete(0, stringBuilder.length());
            // In right-to-left layouts the percent sign comes first, giving "%150" instead of
            // "150%".
            if (showActivity.rtl) {
                stringBuilder.append("%").append(this.zoomValues[i2]);
            } else {
                stringBuilder.append(this.zoomValues[i2]).append("%");
            }
            this.zoomLabels[i2] = stringBuilder.toString();
        }
    }
}
