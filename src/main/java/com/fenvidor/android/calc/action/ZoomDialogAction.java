/*
 * Shows a list of preset zoom levels and applies the chosen one. The constructor turns the integer
 * percentages from a resource array into scale fractions once. doIt formats those fractions as
 * labels, and onClick maps the tapped index back to its fraction.
 */
package com.fenvidor.android.calc.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.tf.common.i18n.LocaleDefaults;
import com.fenvidor.android.calc.CalcAction;
import com.fenvidor.android.calc.viewer.R;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.TFActivity;

/**
 * 
 * An action for showing a zoom dialog.
 */
final public class ZoomDialogAction extends CalcAction implements DialogInterface.OnClickListener {
    
    /**
     * Zoom fractions in resource order; each array index matches a dialog item index.
     */
    private float[] zoomValues;
    
    public ZoomDialogAction(TFActivity activity, int actionID) {
        super(activity, actionID);
        
        int[] values = activity.getResources().getIntArray(R.array.calc_extended_zoom_values);
        
        this.zoomValues = new float[values.length];
        
        // For example, 150 in the resource array becomes 1.5.
        for (int i=0; i < values.length; i++) this.zoomValues[i] = values[i] / 100f;
    }

    @Override
    public final void doIt(ActionBundle data) {
        // show a zoom dialog
        String[] items = new String[zoomValues.length];
        
        for (int i=0; i < items.length; i++) {
            // For Arabic, Hebrew (iw) and Persian, the percent sign goes first, so 1.5 reads
            // "%150" rather than "150%".
            if (!LocaleDefaults.getLocale().getLanguage().equals("ar") &&
                !LocaleDefaults.getLocale().getLanguage().equals("iw") &&
                !LocaleDefaults.getLocale().getLanguage().equals("fa")) {
                items[i] = (int) (zoomValues[i] * 100) + "%";
            } else {
                items[i] = "%" + (int) (zoomValues[i] * 100);
            }            
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getCalcActivity());
        
        builder.setTitle(R.string.zoom);
        builder.setItems(items, this);
        
        AlertDialog dialog = builder.create();
        
        dialog.getListView().setSelector(getCalcActivity().getResources().getDrawable(R.drawable.actionbar_item_bg));
        Window window = dialog.getWindow();
        // Keeps the dialog window full screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        dialog.show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        float zoomValue;
        try {
            // An index outside the array is logged and ignored; the finally block dismisses the
            // dialog in every case.
            zoomValue = zoomValues[which];
        } catch (final RuntimeException rex) {
            Log.e("ShowZoomDialog", "unexpected exception", rex);
            return;
        } finally {
            dialog.dismiss();
        }
        
        this.getCalcActivity().getBookView().pivotZoomPending = false;
        
        // Choosing the sheet's current scale only calls updateZoom; any other value goes through
        // setZoom.
        if (zoomValue == this.getCalcActivity().getFilterWorkbook().getActiveSheet2().getScale()) {
            this.getCalcActivity().updateZoom(zoomValue);
            return;
        }
        this.getCalcActivity().setZoom(zoomValue);
    }
    
}
