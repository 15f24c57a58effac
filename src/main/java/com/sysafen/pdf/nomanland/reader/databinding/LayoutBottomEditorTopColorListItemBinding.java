/*
 * Abstract binding for one item of the bottom editor's top color list layout, exposing a
 * CommonCircleProgress, a CommRoundRectangleView and a RelativeLayout as final fields. The
 * constructor stores the views it receives. The static methods create the binding from that item
 * layout through DataBindingUtil, either by inflating it or by wrapping an existing view.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.CommRoundRectangleView;
import com.sysafen.pdf.nomanland.reader.base.widget.bottom_edit.top.CommonCircleProgress;

public abstract class LayoutBottomEditorTopColorListItemBinding extends ViewDataBinding {

    public final CommonCircleProgress baseBottomEditColorItemCircle;

    public final CommRoundRectangleView baseBottomEditColorItemRec;

    public final RelativeLayout baseBottomEditColorItemSelect;

    public LayoutBottomEditorTopColorListItemBinding(DataBindingComponent bindingComponent, View root
        , CommonCircleProgress baseBottomEditColorItemCircle, CommRoundRectangleView baseBottomEditColorItemRec, RelativeLayout baseBottomEditColorItemSelect) {
        // Registers zero local observable fields with the base class.
        super(bindingComponent, root, 0);
        this.baseBottomEditColorItemCircle = baseBottomEditColorItemCircle;
        this.baseBottomEditColorItemRec = baseBottomEditColorItemRec;
        this.baseBottomEditColorItemSelect = baseBottomEditColorItemSelect;
    }

    public static LayoutBottomEditorTopColorListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_bottom_editor_top_color_list_item, root, attachToRoot);
    }

    public static LayoutBottomEditorTopColorListItemBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching. With no parent, the root's layout
        // attributes from the XML are not applied until it is added to a container.
        return DataBindingUtil.inflate(inflater, R.layout.layout_bottom_editor_top_color_list_item, null, false);
    }

    public static LayoutBottomEditorTopColorListItemBinding bind(View view) {
        return (LayoutBottomEditorTopColorListItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_bottom_editor_top_color_list_item);
    }
}
