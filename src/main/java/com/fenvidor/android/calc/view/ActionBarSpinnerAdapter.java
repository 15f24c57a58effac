/*
 * Feeds an action-bar spinner from a list of strings. The collapsed view shows the fixed title
 * with the chosen item beneath it as a subtitle. Each dropdown row shows one item. Both kinds of
 * view are inflated anew on every call, and items and title are public so they can be replaced
 * before the spinner asks again.
 */
package com.fenvidor.android.calc.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvidor.android.calc.CalcViewerActivity;
import com.fenvidor.android.calc.viewer.R;

import java.util.ArrayList;

public final class ActionBarSpinnerAdapter extends BaseAdapter {
    private CalcViewerActivity activity;
    private int dropDownLayout;
    public ArrayList<String> items;

    public String title;

    public ActionBarSpinnerAdapter(CalcViewerActivity activity, int dropDownLayout, String title, ArrayList<String> items) {
        this.activity = activity;
        this.dropDownLayout = android.R.layout.simple_spinner_dropdown_item;
        this.title = title;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the spinner shows no rows instead of failing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = this.activity.getLayoutInflater().inflate(R.layout.calc_actionbar_dropdown_view, null);
        ((TextView) view.findViewById(R.id.calc_actionbar_dropdown_title)).setText(this.items.get(position));
        return view;
    }

    @Override
    public final Object getItem(int position) {
        // A null list or an out-of-range position gives null rather than throwing.
        if (this.items == null || position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Position only picks the subtitle; the title line is the same for every position.
        View view = this.activity.getLayoutInflater().inflate(R.layout.calc_actionbar_main_view, null);
        TextView title = (TextView) view.findViewById(R.id.calc_actionbar_title);
        TextView subtitle = (TextView) view.findViewById(R.id.calc_actionbar_subtitle);
        title.setText(this.title);
        subtitle.setText(this.items.get(position));
        return view;
    }
}
