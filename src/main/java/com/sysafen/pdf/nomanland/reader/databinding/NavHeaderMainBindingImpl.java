/*
 * Concrete navigation header binding that takes its views already resolved from the caller and
 * hands them to the parent's fields. A static table gives the header's view ids slots 1 to 14,
 * with slot 0 left for the root. The dirty flag starts at zero and the constructor does not raise
 * it, so hasPendingBindings stays false until invalidateAll runs. Because no variables are bound,
 * executeBindings only clears the flag.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;

import com.sysafen.pdf.nomanland.reader.R;

public final class NavHeaderMainBindingImpl extends NavHeaderMainBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.homeNavMain_topView, 1);
        sViewsWithIds.put(R.id.homeNav_lnCloud, 2);
        sViewsWithIds.put(R.id.homeNav_userImg, 3);
        sViewsWithIds.put(R.id.homeNav_titleContainer, 4);
        sViewsWithIds.put(R.id.homeNav_title, 5);
        sViewsWithIds.put(R.id.homeNav_des, 6);
        sViewsWithIds.put(R.id.homeNav_signOut, 7);
        sViewsWithIds.put(R.id.homeNav_btnService, 8);
        sViewsWithIds.put(R.id.homeNav_btnDarkMode, 9);
        sViewsWithIds.put(R.id.homeNav_btnFile, 10);
        sViewsWithIds.put(R.id.homeNav_btnLanguage, 11);
        sViewsWithIds.put(R.id.homeNav_btnRateUs, 12);
        sViewsWithIds.put(R.id.homeNav_btnShareApp, 13);
        sViewsWithIds.put(R.id.homeNav_btnPrivacyPolicy, 14);
    }

    public NavHeaderMainBindingImpl(DataBindingComponent bindingComponent, View root,
            TextView homeNavBtnDarkMode, TextView homeNavBtnFile, TextView homeNavBtnLanguage,
            TextView homeNavBtnPrivacyPolicy, TextView homeNavBtnRateUs, SwitchCompat homeNavBtnService,
            TextView homeNavBtnShareApp, TextView homeNavDes, LinearLayout homeNavLnCloud,
            TextView homeNavSignOut, TextView homeNavTitle, ImageView homeNavUserImg) {
        super(bindingComponent, root, homeNavBtnDarkMode, homeNavBtnFile, homeNavBtnLanguage,
                homeNavBtnPrivacyPolicy, homeNavBtnRateUs, homeNavBtnService, homeNavBtnShareApp,
                homeNavDes, homeNavLnCloud, homeNavSignOut, homeNavTitle, homeNavUserImg);
    }

    @Override
    public void invalidateAll() {
        // Sets the single flag bit under the lock that hasPendingBindings and executeBindings also
        // take, then asks for a rebind outside it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, so 0x1 after invalidateAll gives true and 0 after
            // executeBindings gives false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass; no view is changed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
