/*
 * Gives typed access to the two buttons of the storage permission request layout. It also offers
 * ways to inflate that layout or bind an already inflated view, each going through DataBindingUtil
 * with the same layout resource.
 */
package com.sysafen.pdf.nomanland.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.sysafen.pdf.nomanland.reader.R;

public abstract class ActivityRequestStoragePmsBinding extends ViewDataBinding {

    public final TextView btnLater;

    public final TextView btnRequest;

    /**
     * Stores the two button views as given; the 0 passed up is the count of observed local fields.
     */
    public ActivityRequestStoragePmsBinding(DataBindingComponent _bindingComponent, View _root, TextView btnLater, TextView btnRequest) {
        super(_bindingComponent, _root, 0);
        this.btnLater = btnLater;
        this.btnRequest = btnRequest;
    }

    /**
     * attachToRoot decides whether the inflated view is added to root; the next overload always
     * returns a detached view.
     */
    public static ActivityRequestStoragePmsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_request_storage_pms, root, attachToRoot);
    }

    public static ActivityRequestStoragePmsBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_request_storage_pms, null, false);
    }

    /**
     * Binds an already inflated view using the default component. The cast holds only for a view
     * inflated from activity_request_storage_pms.
     */
    public static ActivityRequestStoragePmsBinding bind(View view) {
        return (ActivityRequestStoragePmsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_request_storage_pms);
    }
}
