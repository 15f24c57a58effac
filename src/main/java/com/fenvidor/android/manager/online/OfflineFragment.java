package com.fenvidor.android.manager.online;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.android.manager.R;

/**
 * Stands for an online account that can't be reached (signed out, or no connection): the list's
 * empty view with that message.
 */
public class OfflineFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_filelist, container, false);
        view.findViewById(R.id.manager_empty_message).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.manager_empty_label)).setText(
                OnlineServiceFactory.getService().getCurrentService() == null
                        ? R.string.msg_online_no_account : R.string.msg_uploader_connection_fail);
        return view;
    }
}
