/*
 * Abstract binding for the bottom editor panel, exposing six views as final fields: a divider
 * View, four RecyclerViews and a ConstraintLayout container. The constructor stores whatever views
 * it is handed, so the concrete subclass decides which mapped view lands in which field. The
 * static methods inflate or bind the panel layout through DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class LayoutBottomEditorBinding extends ViewDataBinding {

    public final View baseDocumentBottomCenterLine;

    public final RecyclerView baseDocumentBottomListAction;

    public final RecyclerView baseDocumentBottomListTopAction;

    public final ConstraintLayout baseDocumentSelectedContainer;

    public final RecyclerView rvLineColorPdf;

    public final RecyclerView rvLineHeightPdf;

    public LayoutBottomEditorBinding(DataBindingComponent bindingComponent, View root
        , View baseDocumentBottomCenterLine, RecyclerView baseDocumentBottomListAction, RecyclerView baseDocumentBottomListTopAction, ConstraintLayout baseDocumentSelectedContainer, RecyclerView rvLineColorPdf, RecyclerView rvLineHeightPdf) {
        // Passes zero observable fields, since the panel binds no data expressions.
        super(bindingComponent, root, 0);
        this.baseDocumentBottomCenterLine = baseDocumentBottomCenterLine;
        this.baseDocumentBottomListAction = baseDocumentBottomListAction;
        this.baseDocumentBottomListTopAction = baseDocumentBottomListTopAction;
        this.baseDocumentSelectedContainer = baseDocumentSelectedContainer;
        this.rvLineColorPdf = rvLineColorPdf;
        this.rvLineHeightPdf = rvLineHeightPdf;
    }

    public static LayoutBottomEditorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new panel is added to root right away. When root is
        // non-null, it also supplies the layout params.
        return DataBindingUtil.inflate(inflater, R.layout.layout_bottom_editor, root, attachToRoot);
    }

    public static LayoutBottomEditorBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_bottom_editor, null, false);
    }

    public static LayoutBottomEditorBinding bind(View view) {
        // Looks up the binding for an existing panel view, using the default component.
        return (LayoutBottomEditorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_bottom_editor);
    }
}
