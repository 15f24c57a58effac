package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysafen.pdf.nomanland.reader.base.widget.CustomEllipsizeTextView;

/**
 * Detail views for a file: name, type, size, date and path. The path view is a plain TextView
 * while the other details are CustomEllipsizeTextView, so code that handles all details alike must
 * not cast the path view to that type.
 */
public abstract class DialogAboutLayoutBinding extends ViewDataBinding {
   public final ConstraintLayout dialogAboutContainerPath;
   public final CustomEllipsizeTextView dialogAboutTvDetailDate;
   public final CustomEllipsizeTextView dialogAboutTvDetailFile;
   public final CustomEllipsizeTextView dialogAboutTvDetailFileType;
   public final TextView dialogAboutTvDetailPath;
   public final CustomEllipsizeTextView dialogAboutTvDetailSize;

   public DialogAboutLayoutBinding(DataBindingComponent component, View view, ConstraintLayout dialogAboutContainerPath, CustomEllipsizeTextView dialogAboutTvDetailDate, CustomEllipsizeTextView dialogAboutTvDetailFile, CustomEllipsizeTextView dialogAboutTvDetailFileType, TextView dialogAboutTvDetailPath, CustomEllipsizeTextView dialogAboutTvDetailSize) {
      // With 0 local fields, no observable data is tracked and nothing here triggers a rebind.
      super(view, 0, component);
      this.dialogAboutContainerPath = dialogAboutContainerPath;
      this.dialogAboutTvDetailDate = dialogAboutTvDetailDate;
      this.dialogAboutTvDetailFile = dialogAboutTvDetailFile;
      this.dialogAboutTvDetailFileType = dialogAboutTvDetailFileType;
      this.dialogAboutTvDetailPath = dialogAboutTvDetailPath;
      this.dialogAboutTvDetailSize = dialogAboutTvDetailSize;
   }
}
