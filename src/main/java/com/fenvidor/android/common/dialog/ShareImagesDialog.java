/*
 * Asks the user to pick an image share type and a quality from two spinners filled from
 * string-array resources. On OK, the zero-based positions of both spinners go to the OnOkListener.
 * Cancel has no handler and simply dismisses. Button backgrounds are restyled in show, because the
 * buttons exist only once the dialog has been shown.
 */
package com.fenvidor.android.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import kr.co.lordedor.hancomviewer.viewer.R;

public final class ShareImagesDialog extends AlertDialog implements DialogInterface.OnClickListener
{
    public OnOkListener listener;
    private Spinner qualitySpinner;
    private Spinner typeSpinner;

    public ShareImagesDialog(Context context)
    {
        super(context);
        setTitle(R.string.share);
        // The positive button (-1) goes to onClick here. The negative button (-2) has a null
        // listener, so it only closes the dialog.
        setButton(-1, context.getText(R.string.ok), this);
        setButton(-2, context.getText(R.string.cancel), (DialogInterface.OnClickListener) null);
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_images_options, null);
        setView(contentView);
        typeSpinner = (Spinner) contentView.findViewById(R.id.share_images_type_spinner);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(context, R.array.image_share_types,
            17367048);
        adapter.setDropDownViewResource(17367049);
        typeSpinner.setAdapter(adapter);
        qualitySpinner = (Spinner) contentView.findViewById(R.id.share_images_quality_spinner);
        ArrayAdapter qualityAdapter = ArrayAdapter.createFromResource(context, R.array.image_quality_items,
            17367048);
        qualityAdapter.setDropDownViewResource(17367049);
        qualitySpinner.setAdapter(qualityAdapter);
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // With no listener set, OK just closes the dialog and nothing is reported.
        if ((which == -1) && (listener != null))
        {
            int whichType = typeSpinner.getSelectedItemPosition();
            int quality = qualitySpinner.getSelectedItemPosition();
            // The indexes follow the order of the resource arrays, so reordering those arrays
            // changes what callers receive.
            listener.onOk(dialog, whichType, quality);
        }
    }

    public final void show()
    {
        // getButton returns null until the dialog is created, so the styling must come after
        // super.show(), and null checks remain.
        super.show();
        View okBtn = getButton(-1);
        View cancelBtn = getButton(-2);
        if (okBtn != null)
        {
            okBtn.setBackgroundResource(R.drawable.actionbar_item_bg);
        }

        if (cancelBtn != null)
        {
            cancelBtn.setBackgroundResource(R.drawable.actionbar_item_bg);
        }
    }
}
