/*
 * Typed holder for fifteen views of activity_premium. These are four plain View fields, three of
 * them (SubOne, SubTwo, SubThree) with matching amount TextViews, plus more TextView fields, a
 * ProgressBar and a FrameLayout. The constructor stores each as a public final field, and the
 * static inflate and bind helpers resolve the layout through DataBindingUtil and return this type.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ActivityPremiumBinding extends ViewDataBinding {
   /**
    * Set from the constructor's view parameter, not from _root, so it need not be the binding's
    * root.
    */
   public final View view;
   public final TextView activityPremiumBtnClose;
   public final TextView activityPremiumBtnTrial;
   public final TextView activityPremiumDesTrial;
   public final ProgressBar activityPremiumLoadingBtn;
   public final TextView activityPremiumSaleData;
   public final FrameLayout activityPremiumShimmerContainer;
   public final View activityPremiumSubOne;
   public final TextView activityPremiumSubOneAmount;
   public final View activityPremiumSubThree;
   public final TextView activityPremiumSubThreeAmount;
   public final View activityPremiumSubTwo;
   public final TextView activityPremiumSubTwoAmount;
   public final TextView activityPremiumSubTwoAmountSale;
   public final TextView activityPremiumTrialDes;

   /**
    * Arguments map onto fields strictly by position. Since many share the TextView or View type,
    * swapping two still compiles but wires the wrong view into a field.
    */
   public ActivityPremiumBinding(DataBindingComponent _bindingComponent, View _root, View view, TextView activityPremiumBtnClose, TextView activityPremiumBtnTrial, TextView activityPremiumDesTrial, ProgressBar activityPremiumLoadingBtn, TextView activityPremiumSaleData, FrameLayout activityPremiumShimmerContainer, View activityPremiumSubOne, TextView activityPremiumSubOneAmount, View activityPremiumSubThree, TextView activityPremiumSubThreeAmount, View activityPremiumSubTwo, TextView activityPremiumSubTwoAmount, TextView activityPremiumSubTwoAmountSale, TextView activityPremiumTrialDes) {
      // 0 observable local fields to track.
      super(_bindingComponent, _root, 0);
      this.view = view;
      this.activityPremiumBtnClose = activityPremiumBtnClose;
      this.activityPremiumBtnTrial = activityPremiumBtnTrial;
      this.activityPremiumDesTrial = activityPremiumDesTrial;
      this.activityPremiumLoadingBtn = activityPremiumLoadingBtn;
      this.activityPremiumSaleData = activityPremiumSaleData;
      this.activityPremiumShimmerContainer = activityPremiumShimmerContainer;
      this.activityPremiumSubOne = activityPremiumSubOne;
      this.activityPremiumSubOneAmount = activityPremiumSubOneAmount;
      this.activityPremiumSubThree = activityPremiumSubThree;
      this.activityPremiumSubThreeAmount = activityPremiumSubThreeAmount;
      this.activityPremiumSubTwo = activityPremiumSubTwo;
      this.activityPremiumSubTwoAmount = activityPremiumSubTwoAmount;
      this.activityPremiumSubTwoAmountSale = activityPremiumSubTwoAmountSale;
      this.activityPremiumTrialDes = activityPremiumTrialDes;
   }

    /**
     * With attachToRoot true and a non-null root, the tree is added to root; otherwise root only
     * supplies layout parameters.
     */
    public static ActivityPremiumBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_premium, root, attachToRoot);
    }

    /**
     * Detached inflate, so the caller adds getRoot() to a hierarchy.
     */
    public static ActivityPremiumBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_premium, null, false);
    }

    /**
     * Binds an already inflated activity_premium view with the default component; the cast relies
     * on that layout id.
     */
    public static ActivityPremiumBinding bind(View view) {
        return (ActivityPremiumBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_premium);
    }
}
