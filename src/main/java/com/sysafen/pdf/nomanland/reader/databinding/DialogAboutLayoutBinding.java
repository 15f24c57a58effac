/*
 * Abstract data-binding base for dialog_about_layout that exposes the path container and five
 * detail text views as final fields. Static inflate and bind helpers reach that layout through
 * DataBindingUtil.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.R;
import com.sysafen.pdf.nomanland.reader.base.widget.CustomEllipsizeTextView;

public abstract class DialogAboutLayoutBinding extends ViewDataBinding {
   public final ConstraintLayout dialogAboutContainerPath;
   /**
    * Four detail views, date, file, file type and size, are CustomEllipsizeTextView, while the
    * path view below is a plain TextView.
    */
   public final CustomEllipsizeTextView dialogAboutTvDetailDate;
   public final CustomEllipsizeTextView dialogAboutTvDetailFile;
   public final CustomEllipsizeTextView dialogAboutTvDetailFileType;
   public final TextView dialogAboutTvDetailPath;
   public final CustomEllipsizeTextView dialogAboutTvDetailSize;

   /**
    * Passes 0 observed local fields to the parent and stores the six views in the order given.
    * Four parameters share the CustomEllipsizeTextView type, so passing them out of order would
    * still compile but fill the wrong fields.
    */
   public DialogAboutLayoutBinding(DataBindingComponent component, View view, ConstraintLayout dialogAboutContainerPath, CustomEllipsizeTextView dialogAboutTvDetailDate, CustomEllipsizeTextView dialogAboutTvDetailFile, CustomEllipsizeTextView dialogAboutTvDetailFileType, TextView dialogAboutTvDetailPath, CustomEllipsizeTextView dialogAboutTvDetailSize) {
      super(component, view, 0);
      this.dialogAboutContainerPath = dialogAboutContainerPath;
      this.dialogAboutTvDetailDate = dialogAboutTvDetailDate;
      this.dialogAboutTvDetailFile = dialogAboutTvDetailFile;
      this.dialogAboutTvDetailFileType = dialogAboutTvDetailFileType;
      this.dialogAboutTvDetailPath = dialogAboutTvDetailPath;
      this.dialogAboutTvDetailSize = dialogAboutTvDetailSize;
   }

    /**
     * With attachToRoot false, root only supplies layout parameters and the caller must add the
     * returned root view.
     */
    public static DialogAboutLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_about_layout, root, attachToRoot);
    }

    /**
     * Inflates with no parent, leaving the caller to attach the returned root view.
     */
    public static DialogAboutLayoutBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_about_layout, null, false);
    }

    /**
     * Binds an inflated view with the default component; the cast narrows the general
     * ViewDataBinding result.
     */
    public static DialogAboutLayoutBinding bind(View view) {
        return (DialogAboutLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_about_layout);
    }
}
